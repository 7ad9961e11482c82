// Stand-in for vivo's union SDK, which is not served: only the members this project calls.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Records init and login in the log; exit answers on the main looper as a player who confirms. */
public class VivoUnionSDK {
    public static void initSdk(Context context, String appId, boolean debug) {
        Log.i("VivoUnion", "initSdk appId=" + appId + " debug=" + debug);
    }

    public static void login(Activity activity) {
        Log.i("VivoUnion", "login " + activity.getClass().getName());
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        Log.i("VivoUnion", "exit asked");
        new Handler(Looper.getMainLooper()).post(callback::onExitConfirm);
    }
}
