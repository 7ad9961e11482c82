/*
 * Wraps one rewarded video ad slot from the vivo SDK. The constructor builds a reusable param
 * builder, an ad callback and a video callback, then starts the first load. Each loadAd() makes a
 * new SDK ad object, attaches the video callback and requests the ad. Every callback forwards to
 * the optional game listener and logs. A finished video sets rewarded and reports a finish event,
 * a close without it reports an unfinished event, each close loads the next ad, and a failed load
 * retries on a new thread after VivoAdSdk's delay.
 */
package com.taldalor.rqvivo;

import com.taldalor.rqgame.RqGame;
import com.taldalor.rqgame.RqGameInside;
import com.taldalor.rqvivo.Data.RqVivoAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public final class RewardAd {
    public UnifiedVivoRewardVideoAd ad;

    /**
     * Set by onAdReady; this class does not clear it when a new load starts.
     */
    public boolean ready =false;
    /**
     * Set by onVideoCompletion; onAdClose reads it to decide whether the unfinished event is sent.
     */
    public boolean rewarded=false;
    public RqVivoAdListener.RewardAdListener listener;
    public String codeId;

    private AdParams.Builder paramsBuilder;
    private UnifiedVivoRewardVideoAdListener adListener;
    private MediaListener mediaListener;

    public RewardAd(String _codeId, RqVivoAdListener.RewardAdListener _listener) {
        this.codeId = _codeId;
        this.listener = _listener;

        paramsBuilder = new AdParams.Builder(this.codeId);

        adListener =new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                ready =true;
                if(listener!=null) {
                    listener.onAdReady();
                }

                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Reward:onAdReady");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                if(listener!=null) {
                    listener.onAdFailed(vivoAdError);
                }

                RqGameInside.log(RqGameInside.LogType.error,"RqVivo","Reward:onAdFailed, vivoAdError:"+vivoAdError);

                // Waiting on a new thread keeps the SDK callback from blocking; after
                // retryDelayMillis (15000 ms unless changed) loadAd() runs from that thread.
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

                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Reward:onAdClick");
            }

            @Override
            public void onAdShow() {
                if(listener!=null) {
                    listener.onAdShow();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Reward:onAdShow");
            }

            @Override
            public void onAdClose() {
                // Example: if the user closes before the video completes, rewarded is false and
                // the unfinished event goes out before the listener hears onAdClose; after a
                // completion, only the finish event from onVideoCompletion has been sent.
                if(!rewarded){
                    RqGame.instance.sendEvent(RqGame.SendEventName.rewardvediounfinish, null);
                }

                if(listener!=null) {
                    listener.onAdClose();
                }

                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Reward:onAdClose");
                // Requested after the listener and the log, so a new ad object replaces the closed
                // one.
                loadAd();
            }
        };

        mediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
                if(listener!=null) {
                    listener.onVideoStart();
                }

                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Reward:onVideoStart");
            }

            @Override
            public void onVideoPause() {
                if(listener!=null) {
                    listener.onVideoPause();
                }

                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Reward:onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                if(listener!=null) {
                    listener.onVideoPlay();
                }

                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Reward:onVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                if(listener!=null) {
                    listener.onVideoError(vivoAdError);
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Reward:onVideoError, vivoAdError:"+vivoAdError);
            }

            @Override
            public void onVideoCompletion() {
                // Set first, so a listener that checks rewarded inside onVideoCompletion already
                // sees true.
                rewarded=true;
                // Sent on every completion, before the listener is notified.
                RqGame.instance.sendEvent(RqGame.SendEventName.rewardvediofinish,null);
                if(listener!=null) {
                    listener.onVideoCompletion();
                }

                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Reward:onVideoCompletion");
            }
        };

        loadAd();
    }

    void loadAd() {
        // VivoAdSdk.instance.activity must be set before a RewardAd is constructed, because the
        // constructor ends by calling this method.
        ad =new UnifiedVivoRewardVideoAd(VivoAdSdk.instance.activity,paramsBuilder.build(),adListener);
        ad.setMediaListener(mediaListener);
        ad.loadAd();
    }
}
