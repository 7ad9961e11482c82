/*
 * Shows a banner on the UI thread, first moving its view to the other edge when the requested side
 * differs from the banner's current side. A move rebuilds the layout parameters, detaches the view
 * and re-adds it to the activity content with the new gravity.
 */
package com.taldalor.rqvivo;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class BannerShowTask implements Runnable {
    final BannerAd banner;
    final boolean bottom;

    public BannerShowTask(BannerAd banner, boolean bottom) {
        this.banner = banner;
        this.bottom = bottom;
    }

    @Override
    public final void run() {
        // Same side: only visibility changes, and the view keeps its place.
        if (banner.bottom == bottom) {
            banner.bannerView.setVisibility ( View.VISIBLE );
        } else {
            /*修改位置代码----------start*/
            banner.bottom = bottom;
            // The new parameters are stored on the banner, so views from later loads attach on the
            // new side as well.
            banner.layoutParams = new FrameLayout.LayoutParams ( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT );
            if (banner.bottom) {
                banner.layoutParams.gravity = Gravity.BOTTOM;//放底部
                banner.layoutParams.bottomMargin = 0;
            } else {
                banner.layoutParams.gravity = Gravity.TOP;//放顶部
                banner.layoutParams.topMargin = 0;
            }

            // A View can have only one parent, so it must be detached before addContentView or
            // Android throws IllegalStateException.
            if (banner.bannerView.getParent () != null) {
                ((ViewGroup) banner.bannerView.getParent ()).removeView ( banner.bannerView );
            }
            VivoAdSdk.instance.activity.addContentView ( banner.bannerView, banner.layoutParams );
            banner.bannerView.setVisibility ( View.VISIBLE );
            /*修改位置代码----------end*/
        }
    }
}
