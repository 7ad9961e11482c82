// Stand-in for the MSA OAID SDK, which is not served: only the members this project calls.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;

import com.bun.supplier.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Answers 1008614 (the result comes later), then calls the listener from another thread, as the
 * SDK does on a phone, with an OAID made from the device's build fields.
 */
public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        final String oaid = UUID.nameUUIDFromBytes(
                (Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT).getBytes(StandardCharsets.UTF_8)).toString();
        new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            listener.OnSupport(true, () -> oaid);
        }).start();
        return 1008614;
    }
}
