/*
 * Manages one banner slot: the constructor builds layout parameters for the top or bottom edge,
 * creates the SDK listener and starts the first load. When the SDK hands over a ready view, it is
 * attached hidden to the ad activity's content on the UI thread and ready is set; BannerShowTask
 * and BannerHideTask later only change that view's visibility or position. A failure clears ready
 * and starts BannerRetryTask, while a close reloads at once. The activity, refresh interval and
 * retry delay are read from VivoAdSdk.instance, so those must be set before the banner is
 * constructed.
 */
package com.taldalor.rqvivo;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldalor.rqgame.RqGameInside;
import com.taldalor.rqvivo.Data.RqVivoAdListener;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public final class BannerAd {

    /**
     * True from the first onAdReady until an onAdFailed; showBannerAd and closeBannerAd act only
     * while it is true.
     */
    public boolean ready = false;/*广告是否填充好*/
    public boolean bottom = true;/*广告是否在底部*/
    public RqVivoAdListener.BannerAdListener listener = null;

    public String adId;
    /**
     * Null until the first onAdReady; the show and hide tasks read it, which is why they are only
     * queued while ready is true.
     */
    View bannerView;
    /**
     * BannerShowTask replaces this when the banner moves sides, so views from later loads attach
     * on the new side.
     */
    FrameLayout.LayoutParams layoutParams;

    private UnifiedVivoBannerAdListener adListener;
    private UnifiedVivoBannerAd bannerAd;
    private AdParams.Builder adParamsBuilder;

    public BannerAd(String adId, RqVivoAdListener.BannerAdListener listener, boolean bottom) {
        this.adId = adId;
        this.bottom = bottom;
        this.listener = listener;

        // Full width, height of the ad content; the gravity set next pins it to the chosen edge of
        // the content frame.
        layoutParams = new FrameLayout.LayoutParams ( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT );
        if (this.bottom) {
            layoutParams.gravity = Gravity.BOTTOM;//放底部
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.gravity = Gravity.TOP;//放顶部
            layoutParams.topMargin = 0;
        }

        adListener = new UnifiedVivoBannerAdListener () {
            @Override
            public void onAdReady(View view) {
                ready = true;
                // The previous view is captured before the field is overwritten, so the Runnable
                // removes exactly that view from its parent.
                final View oldView = bannerView;
                bannerView = view;
                // The view replaces any earlier one, hidden. Showing and hiding then only
                // toggle its visibility. addContentView must run on the UI thread, and this
                // callback is not guaranteed to arrive there.
                VivoAdSdk.instance.activity.runOnUiThread ( new Runnable() {
                    @Override
                    public void run() {
                        if (oldView != null && oldView.getParent () != null) {
                            ((ViewGroup) oldView.getParent ()).removeView ( oldView );
                        }
                        VivoAdSdk.instance.activity.addContentView ( bannerView, layoutParams );
                        bannerView.setVisibility ( View.GONE );
                    }
                } );
                // ready and the listener are updated right away, possibly before the Runnable has
                // attached the new view.
                if (BannerAd.this.listener != null) {
                    BannerAd.this.listener.onAdReady ();
                }
                RqGameInside.log ( RqGameInside.LogType.info, RqVivo.TAG, "Banner :onAdReady" );
            }

            @Override
            public void onAdShow() {
                if (BannerAd.this.listener != null) {
                    BannerAd.this.listener.onAdShow ();
                }
                RqGameInside.log ( RqGameInside.LogType.info, RqVivo.TAG, "Banner :onAdShow" );
            }

            @Override
            public void onAdClick() {
                if (BannerAd.this.listener != null) {
                    BannerAd.this.listener.onAdClick ();
                }
                RqGameInside.log ( RqGameInside.LogType.info, RqVivo.TAG, "Banner :onAdClick" );
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                ready = false;
                if (BannerAd.this.listener != null) {
                    BannerAd.this.listener.onAdFailed ( vivoAdError );
                }
                RqGameInside.log ( RqGameInside.LogType.error, RqVivo.TAG, "Banner :onAdFailed, vivoAdError:" + vivoAdError );
                // Each failure starts a new thread that sleeps retryDelayMillis and calls loadAd,
                // so retries continue for as long as loads keep failing.
                new Thread ( new BannerRetryTask ( BannerAd.this ) ).start ();
            }

            /**
             * 广告关闭
             */
            @Override
            public void onAdClose() {
                if (BannerAd.this.listener != null) {
                    BannerAd.this.listener.onAdClose ();
                }
                //主动刷新
                loadAd ();
                RqGameInside.log ( RqGameInside.LogType.info, RqVivo.TAG, "Banner :onAdClose" );
            }
        };

        // Loading starts only after adListener is assigned, because loadAd passes that listener to
        // the SDK.
        loadAd ();
    }

    /**
     * Each call destroys the previous UnifiedVivoBannerAd and creates a new one. It reads the
     * current refreshIntervalSeconds and ad activity at that moment.
     */
    final void loadAd() {
        // The old SDK object is destroyed before it is replaced, so only one loader per BannerAd
        // remains.
        if (bannerAd != null) {
            bannerAd.destroy ();
        }
        adParamsBuilder = new AdParams.Builder ( adId );
        adParamsBuilder.setRefreshIntervalSeconds ( VivoAdSdk.instance.refreshIntervalSeconds );
        bannerAd = new UnifiedVivoBannerAd ( VivoAdSdk.instance.activity, adParamsBuilder.build (), adListener );
        bannerAd.loadAd ();
    }
}
