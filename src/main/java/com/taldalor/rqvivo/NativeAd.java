/*
 * Manages one native express ad view placed over the activity content at given margins and size.
 * The constructor fixes the request params, builds an ad callback and a video callback, and starts
 * the first load. loadAd() writes the current size into both the request params and the shared
 * layoutParams, then requests a new ad. When an ad arrives, its view is stored and given the video
 * callback. NativeShowTask later adds that view with layoutParams, and NativeSizeTask or reload()
 * remove and destroy it before loading again. A failed load retries on a new thread after
 * VivoAdSdk's delay.
 */
package com.taldalor.rqvivo;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taldalor.rqgame.RqGameInside;
import com.taldalor.rqvivo.Data.RqVivoAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public final class NativeAd {
    /**
     * Replaced on every loadAd(), while view holds the last view delivered by onAdReady.
     */
    private UnifiedVivoNativeExpressAd ad;
    /**
     * Set only when onAdReady delivers a non-null view; reload() skips while it is true.
     */
    public boolean ready = false;
    /**
     * Starts true; reload() leaves while it is true and sets it true again before tearing the view
     * down.
     */
    public boolean closed = true;
    /**
     * Margins and size are read only by loadAd(), so changed values take effect on the next load.
     */
    public int marginTop;
    public int marginLeft;
    public int width;
    public int height;

    public RqVivoAdListener.NativeAdListener listener;
    /**
     * Package-private so the show and size tasks can attach, detach and clear it; null until the
     * first onAdReady with a non-null view.
     */
    VivoNativeExpressView view;
    public String codeId;

    private AdParams.Builder paramsBuilder;
    private UnifiedVivoNativeExpressListener nativeListener;
    /**
     * Package-private; onAdReady attaches it to each new view.
     */
    MediaListener mediaListener;
    /**
     * loadAd() copies the current margins and size into these params, so the next view is placed
     * with whatever changeNativeSize last set.
     */
    FrameLayout.LayoutParams layoutParams;

    public NativeAd(String _codeId, RqVivoAdListener.NativeAdListener _listener,int marginTop,int marginLeft,int width, int height) {
        this.codeId = _codeId;
        this.listener = _listener;
        this.marginTop = marginTop;
        this.marginLeft = marginLeft;
        this.width = width;
        this.height = height;

        paramsBuilder = new AdParams.Builder(this.codeId);
        // The video policy is set once here and kept for every later build().
        paramsBuilder.setVideoPolicy(1);

        nativeListener = new UnifiedVivoNativeExpressListener() {
            @Override
            public void onAdReady(VivoNativeExpressView adView) {
                // A null view is ignored entirely: ready stays unchanged and the listener is not
                // told.
                if(adView!=null){
                    ready = true;

                    view = adView;
                    // mediaListener is assigned later in the constructor, but loadAd() only runs
                    // after both listeners exist, so it is set by the time any callback arrives.
                    view.setMediaListener(mediaListener);

                    if(listener!=null) {
                        listener.onAdReady();
                    }
                    RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Native:onAdReady");
                }
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                if(listener!=null) {
                    listener.onAdFailed(adError);
                }
                RqGameInside.log(RqGameInside.LogType.error,"RqVivo","Native:onAdFailed, vivoAdError:"+ adError);
                // After sleeping retryDelayMillis on a new thread, loadAd() is called from that
                // thread with whatever size and margins are current then.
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
            public void onAdClick(VivoNativeExpressView nativeExpressView) {
                if(listener!=null) {
                    listener.onAdClick();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Native:onAdClick");
            }

            @Override
            public void onAdShow(VivoNativeExpressView nativeExpressView) {
                if(listener!=null) {
                    listener.onAdShow();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Native:onAdShow");
            }

            @Override
            public void onAdClose(VivoNativeExpressView nativeExpressView) {
                if(listener!=null) {
                    listener.onAdClose();
                }
                // reload() only tears down and reloads when closed is false, ready is false and a
                // view exists.
                reload();
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Native:onAdClose");
            }
        };

        mediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
                if(listener!=null) {
                    listener.onVideoStart();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Native:onVideoStart");
            }

            @Override
            public void onVideoPause() {
                if(listener!=null) {
                    listener.onVideoPause();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Native:onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                if(listener!=null) {
                    listener.onVideoPlay();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Native:onVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                if(listener!=null) {
                    listener.onVideoError(vivoAdError);
                }
                RqGameInside.log(RqGameInside.LogType.error,"RqVivo","Native:onVideoError, vivoAdError:"+vivoAdError);
            }

            @Override
            public void onVideoCompletion() {
                if(listener!=null) {
                    listener.onVideoCompletion();
                }
                RqGameInside.log(RqGameInside.LogType.info,"RqVivo","Native:onVideoCompletion");
            }
        };

        // Built with the constructor's width and height; loadAd() applies the margins and size.
        layoutParams = new FrameLayout.LayoutParams(width,height);
        loadAd();
    }

    void loadAd() {
        // The SDK request gets the same width and height as the layout; for example, width 600 and
        // height 300 request a 600x300 ad that is placed in a 600x300 frame.
        paramsBuilder.setNativeExpressWidth(width);
        paramsBuilder.setNativeExpressHegiht(height);

        layoutParams.topMargin = marginTop;
        layoutParams.leftMargin = marginLeft;
        layoutParams.width = width;
        layoutParams.height = height;

        // Each call creates a new SDK ad object and leaves the old view alone; reload() and
        // NativeSizeTask remove and destroy that view before calling this.
        ad = new UnifiedVivoNativeExpressAd(VivoAdSdk.instance.activity,paramsBuilder.build(), nativeListener);
        ad.loadAd();
    }

    public void reload() {
        if(closed || ready ||view==null) {
            return;
        }
        closed = true;

        // Views must be changed on the UI thread, so the teardown and the next load are posted
        // there, while the closed flag is updated before posting.
        VivoAdSdk.instance.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaches the view from its container, if it has one, before destroying it.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
                // Cleared so that view stays null until onAdReady delivers the next one.
                view = null;
                loadAd();
            }
        });
    }
}
