// Stand-in for vivo's ad SDK, which is not served: only the members this project calls.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A load answers on the main looper: a plain banner view for a non-empty position id, a failure
 * for an empty one. The view reports shown when the player can first see it.
 */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private boolean destroyed = false;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("VivoAd", "banner load " + params);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (TextUtils.isEmpty(params.getPositionId())) {
                listener.onAdFailed(new VivoAdError(40218, "no position id"));
                return;
            }
            TextView view = new TextView(activity) {
                private boolean shown = false;

                @Override
                public void onVisibilityAggregated(boolean isVisible) {
                    super.onVisibilityAggregated(isVisible);
                    // Checked once the current UI work is done, so a view hidden right after it
                    // is added is not counted.
                    post(() -> {
                        if (!shown && isShown()) {
                            shown = true;
                            listener.onAdShow();
                        }
                    });
                }
            };
            view.setText("AD");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.rgb(255, 200, 60));
            view.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
            listener.onAdReady(view);
        });
    }

    /** A destroyed banner answers no load that is still pending. */
    public void destroy() {
        destroyed = true;
    }
}
