// Stand-in for vivo's ad SDK, which is not served: only the members this project calls.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/** A plain native ad view that reports shown when the player can first see it. */
public class VivoNativeExpressView extends FrameLayout {
    private final UnifiedVivoNativeExpressListener listener;
    private MediaListener mediaListener;
    private boolean shown = false;
    private boolean destroyed = false;

    public VivoNativeExpressView(Context context, UnifiedVivoNativeExpressListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.rgb(70, 130, 220));
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The stand-in's creative is a still image, so the media listener is kept but not called. */
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        post(() -> {
            if (!shown && !destroyed && isShown()) {
                shown = true;
                listener.onAdShow(this);
            }
        });
    }
}
