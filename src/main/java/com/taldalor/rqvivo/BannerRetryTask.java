/*
 * Runs on its own thread, sleeping for the shared retryDelayMillis before reloading the banner; if
 * interrupted, it prints the trace and reloads at once.
 */
package com.taldalor.rqvivo;

final class BannerRetryTask implements Runnable {
    final BannerAd banner;

    BannerRetryTask(BannerAd banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep ( VivoAdSdk.instance.retryDelayMillis );
        } catch (InterruptedException e) {
            e.printStackTrace ();
        }
        banner.loadAd ();
    }
}
