// Stand-in for vivo's ad SDK, which is not served: only the members this project calls.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A load answers on the main looper: ready for a non-empty position id, failed for an empty one.
 * A shown icon stays on the activity until destroy() takes it down.
 */
public class UnifiedVivoFloaticonAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoFloaticonListener listener;
    private View icon;

    public UnifiedVivoFloaticonAd(Activity activity, AdParams params, UnifiedVivoFloaticonListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        Log.i("VivoAd", "float load " + params);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(params.getPositionId())) {
                listener.onAdFailed(new VivoAdError(40218, "no position id"));
            } else {
                listener.onAdReady();
            }
        });
    }

    /** Shows the icon at the right edge, halfway down. */
    public void showAd(Activity activity) {
        FrameLayout.LayoutParams layoutParams = iconParams();
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        show(activity, layoutParams);
    }

    /** Shows the icon with its top left corner at x, y. */
    public void showAd(Activity activity, int x, int y) {
        FrameLayout.LayoutParams layoutParams = iconParams();
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        show(activity, layoutParams);
    }

    public void destroy() {
        final View shown = icon;
        icon = null;
        if (shown != null) {
            activity.runOnUiThread(() -> {
                if (shown.getParent() != null) ((ViewGroup) shown.getParent()).removeView(shown);
            });
        }
    }

    private FrameLayout.LayoutParams iconParams() {
        int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
        return new FrameLayout.LayoutParams(size, size);
    }

    private void show(Activity activity, FrameLayout.LayoutParams layoutParams) {
        final View view = new View(activity);
        view.setBackgroundColor(Color.rgb(60, 180, 90));
        icon = view;
        activity.runOnUiThread(() -> {
            if (icon != view) return;
            activity.addContentView(view, layoutParams);
            listener.onAdShow();
        });
    }
}
