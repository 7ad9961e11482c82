package com.taldalor.rqvivo.Data;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * The listeners that RqVivo's ads report to, one for each kind of ad. onNoAd is called when a
 * show finds no ad loaded.
 */
public class RqVivoAdListener {

    public interface SplashAdListener {
        void onADDismissed();

        void onNoAD(AdError adError);

        void onADPresent();

        void onADClicked();
    }

    /** What every ad other than the splash reports. */
    public interface AdListener {
        void onAdReady();

        void onAdFailed(VivoAdError vivoAdError);

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onNoAd();
    }

    /** What an ad that can play a video reports besides. */
    public interface VideoAdListener extends AdListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoPlay();

        void onVideoError(VivoAdError vivoAdError);

        void onVideoCompletion();
    }

    public interface BannerAdListener extends AdListener {
    }

    public interface FloatAdListener extends AdListener {
    }

    public interface InterAdListener extends VideoAdListener {
    }

    public interface RewardAdListener extends VideoAdListener {
    }

    public interface NativeAdListener extends VideoAdListener {
    }
}
