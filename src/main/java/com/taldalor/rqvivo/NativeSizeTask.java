/*
 * Removes the native ad's current view from its container and destroys it, builds fresh layout
 * params from the ad's current width and height, and starts a new load with those values.
 */
package com.taldalor.rqvivo;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class NativeSizeTask implements Runnable {
    final NativeAd nativeAd;
    public NativeSizeTask(NativeAd _nativeAd){
        this.nativeAd=_nativeAd;
    }
    @Override
    public void run() {
        if (this.nativeAd.view.getParent() != null) {
            ((ViewGroup) this.nativeAd.view.getParent()).removeView(this.nativeAd.view);
        }
        this.nativeAd.view.destroy();
        this.nativeAd.view = null;
        this.nativeAd.layoutParams =new FrameLayout.LayoutParams(this.nativeAd.width,this.nativeAd.height);
        this.nativeAd.loadAd();
    }
}
