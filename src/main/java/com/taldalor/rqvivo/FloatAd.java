/*
 * Wraps one floating-icon ad slot from the vivo ad SDK. The constructor builds fixed request
 * params and one SDK callback, then starts the first load. Each callback forwards its event to the
 * optional game listener and logs it. A failure schedules another load on a new thread after
 * VivoAdSdk's retry delay, and a close calls reload(). The ready and closed flags are shared
 * between the callbacks and reload(), which only goes ahead when closed is false, ready is false
 * and an ad object exists.
 */
package com.taldalor.rqvivo;

import com.taldalor.rqgame.RqGameInside;
import com.taldalor.rqvivo.Data.RqVivoAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloaticonAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloaticonListener;

public final class FloatAd {
    public UnifiedVivoFloaticonAd ad;

    /**
     * Set true by onAdReady; while it is true, reload() does nothing.
     */
    public boolean ready = false;
    /**
     * Starts true; reload() returns early while it is true and sets it back to true before it
     * reloads.
     */
    public boolean closed = true;
    public RqVivoAdListener.FloatAdListener listener;
    public String codeId;
    public int x;
    public int y;

    private AdParams.Builder paramsBuilder;
    private UnifiedVivoFloaticonListener floatListener;

    public FloatAd(String _codeId, RqVivoAdListener.FloatAdListener _listener, int _x, int _y) {
        this.codeId = _codeId;
        this.listener = _listener;

        this.x = _x;
        this.y = _y;

        // One builder per instance; each loadAd() calls build() on it, so every request uses the
        // same code id.
        paramsBuilder = new AdParams.Builder(this.codeId);

        floatListener =new UnifiedVivoFloaticonListener() {
            @Override
            public void onAdShow() {
                if(listener!=null){
                    listener.onAdShow();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Float :onAdShow");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                if(listener!=null) {
                    listener.onAdFailed(vivoAdError);
                }
                RqGameInside.log(RqGameInside.LogType.error,"RqVivo","Float :onAdFailed, vivoAdError:"+ vivoAdError);

                // The wait runs on a new thread so the SDK callback returns at once; after
                // retryDelayMillis (15000 ms by default) loadAd() runs from that background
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
            public void onAdReady() {
                ready = true;
                if(listener!=null) {
                    listener.onAdReady();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Float :onAdReady");
            }

            @Override
            public void onAdClick() {
                if(listener!=null) {
                    listener.onAdClick();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Float :onAdClick");
            }

            @Override
            public void onAdClose() {
                if(listener!=null) {
                    listener.onAdClose();
                }
                // reload() checks the flags to decide whether a fresh ad is requested after the
                // close.
                reload();

                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Float :onAdClose");
            }
        };

        loadAd();
    }

    public void loadAd() {
        // Each call replaces the ad field with a new SDK object bound to the shared activity, so
        // VivoAdSdk.instance.activity must be set before the constructor runs.
        ad =new UnifiedVivoFloaticonAd(VivoAdSdk.instance.activity,paramsBuilder.build(),floatListener);
        ad.loadAd();
    }
    public void reload() {
        // Example: with the defaults closed=true and ready=false, the first test matches and
        // nothing is destroyed; only closed=false, ready=false and a non-null ad continue.
        if(closed || ready ||ad==null) {
            return;
        }
        closed = true;

        // The old ad is destroyed and the field cleared before loadAd() assigns its replacement.
        ad.destroy();
        ad = null;

        loadAd();
    }
}
