/*
 * Wraps one interstitial video ad slot from the vivo SDK. The constructor builds a reusable param
 * builder, an ad-event callback and a video-event callback, then starts the first load. Each
 * loadAd() creates a fresh SDK ad object, attaches the video callback and requests a video ad.
 * Every callback forwards to the optional game listener and logs. A failed load retries on a
 * background thread after VivoAdSdk's delay, a close loads the next ad at once, and a show also
 * reports an interstitial event to the game.
 */
package com.taldalor.rqvivo;

import com.taldalor.rqgame.RqGame;
import com.taldalor.rqgame.RqGameInside;
import com.taldalor.rqvivo.Data.RqVivoAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public final class InterAd {
    public UnifiedVivoInterstitialAd ad;

    /**
     * Set true by onAdReady and not cleared in this class, even when a close or a failure starts a
     * new load.
     */
    public boolean ready =false;
    public RqVivoAdListener.InterAdListener listener;
    public String codeId;

    /**
     * Built once from codeId; loadAd() calls build() on it for each request.
     */
    private AdParams.Builder paramsBuilder;
    private UnifiedVivoInterstitialAdListener adListener;
    private MediaListener mediaListener;

    public InterAd(String _codeId, RqVivoAdListener.InterAdListener _listener) {
        this.codeId = _codeId;
        this.listener = _listener;

        paramsBuilder = new AdParams.Builder(this.codeId);

        adListener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                ready =true;
                if(listener!=null) {
                    listener.onAdReady();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Inter: onAdReady");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                if(listener!=null) {
                    listener.onAdFailed(vivoAdError);
                }
                RqGameInside.log(RqGameInside.LogType.error,"RqVivo","Inter: onAdFailed, vivoAdError:"+vivoAdError);
                // Sleeping on a new thread keeps the SDK callback from blocking; after
                // retryDelayMillis (15000 ms unless changed) loadAd() runs on that background
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(VivoAdSdk.instance.retryDelayMillis);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        loadAd();
                    }
                }).start();
            }

            @Override
            public void onAdClick() {
                if(listener!=null) {
                    listener.onAdClick();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Inter: onAdClick");
            }

            @Override
            public void onAdShow() {
                if(listener!=null) {
                    listener.onAdShow();
                }
                // Sent with no payload on every show, after the listener has been told.
                RqGame.instance.sendEvent(RqGame.SendEventName.intervedio,null);
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Inter: onAdShow");
            }

            @Override
            public void onAdClose() {
                if(listener!=null) {
                    listener.onAdClose();
                }
                // Requests the next interstitial right after a close so that one can be loading
                // before the next show; the log line comes after the reload call.
                loadAd();
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Inter: onAdClose");
            }
        };

        // The video callbacks only forward and log; none of them changes ready or starts a load.
        mediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
                if(listener!=null) {
                    listener.onVideoStart();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Inter: onVideoStart");
            }

            @Override
            public void onVideoPause() {
                if(listener!=null) {
                    listener.onVideoPause();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Inter: onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                if(listener!=null) {
                    listener.onVideoPlay();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Inter: onVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                if(listener!=null) {
                    listener.onVideoError(vivoAdError);
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Inter: onVideoError, vivoAdError:"+vivoAdError);
            }

            @Override
            public void onVideoCompletion() {
                if(listener!=null) {
                    listener.onVideoCompletion();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Inter: onVideoCompletion");
            }
        };

        loadAd();
    }

    void loadAd() {
        // Replaces ad with a new object tied to the shared activity, which must already be set
        // when an InterAd is constructed, because the constructor ends by calling this method.
        ad =new UnifiedVivoInterstitialAd(VivoAdSdk.instance.activity,adListener,paramsBuilder.build());
        // The media listener is attached before the load request so video events from this ad
        // reach it.
        ad.setMediaListener(mediaListener);
        ad.loadVideoAd();
    }
}
