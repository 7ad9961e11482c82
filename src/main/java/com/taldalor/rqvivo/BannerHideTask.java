/*
 * Hides a banner by setting its view to GONE on the UI thread, leaving it attached so
 * BannerShowTask can make it visible again.
 */
package com.taldalor.rqvivo;

import android.view.View;

public final class BannerHideTask implements Runnable {
    final BannerAd banner;

    public BannerHideTask(BannerAd banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        banner.bannerView.setVisibility ( View.GONE );
    }
}
