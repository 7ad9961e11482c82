// Stand-in for vivo's ad SDK, which is not served: only the members this project calls.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;

/**
 * A load answers on the main looper: no ad for an empty position id, otherwise the splash is
 * presented and then dismissed, as for a player who waits it out.
 */
public class VivoSplashAd {
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean closed = false;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        Log.i("VivoAd", "splash load " + params.positionId + " title=" + params.appTitle + " desc=" + params.appDesc);
        handler.post(() -> {
            if (closed) return;
            if (TextUtils.isEmpty(params.positionId)) {
                listener.onNoAD(new AdError(40218, "no position id"));
                return;
            }
            listener.onADPresent();
            handler.post(() -> {
                if (!closed) listener.onADDismissed();
            });
        });
    }

    public void close() {
        closed = true;
    }
}
