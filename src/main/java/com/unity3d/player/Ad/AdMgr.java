package com.unity3d.player.Ad;

/**
 * Shows and closes ads by type for the game. The situation an ad is shown in is kept in the field
 * of its type, where RqVivoAdMgr's listeners read it.
 */
public class AdMgr {

    public enum adType {
        splash,
        banner,
        inter_image,
        reward_video,
        float_ad,
        native_ad
    }

    public enum adSituation {
        cj_win,            // 胜利界面
        cj_fail,           // 失败界面
        cj_main_interface  // 主界面
    }

    /**
     * What the player earns from a reward video: one for each situation, and other for a video
     * shown without a situation.
     */
    public enum rewardType {
        cj_win,
        cj_fail,
        cj_main_interface,
        other
    }

    public static adSituation interImageSituation;
    public static adSituation rewardVideoSituation;
    public static adSituation floatAdSituation;
    public static adSituation nativeAdSituation;

    /** Set when a reward video has been watched to the end, cleared once the reward is sent. */
    public static boolean canReward = false;

    /** Null for a name that is not an ad type. */
    public static adType getAdType(String type) {
        for (adType value : adType.values()) {
            if (value.name().equals(type)) return value;
        }
        return null;
    }

    /** Null for a name that is not a situation. */
    public static adSituation getAdSituation(String situation) {
        for (adSituation value : adSituation.values()) {
            if (value.name().equals(situation)) return value;
        }
        return null;
    }

    public static rewardType getRewardType() {
        return rewardVideoSituation == null ? rewardType.other : rewardType.valueOf(rewardVideoSituation.name());
    }

    public static void showAd(adType type, adSituation situation) {
        switch (type) {
            case splash:
                RqVivoAdMgr.showSplash(RqVivoAdMgr.splashId);
                break;
            case banner:
                RqVivoAdMgr.showBanner(RqVivoAdMgr.bannerId, true);
                break;
            case inter_image:
                interImageSituation = situation;
                RqVivoAdMgr.showInter(RqVivoAdMgr.interImageId);
                break;
            case reward_video:
                rewardVideoSituation = situation;
                RqVivoAdMgr.showReward(RqVivoAdMgr.rewardId);
                break;
            case float_ad:
                floatAdSituation = situation;
                RqVivoAdMgr.showFloat(RqVivoAdMgr.floatId, false);
                break;
            case native_ad:
                nativeAdSituation = situation;
                RqVivoAdMgr.showNativeAd(getNativeId(situation));
                break;
        }
    }

    public static void closeAd(adType type, adSituation situation) {
        switch (type) {
            case banner:
                RqVivoAdMgr.closeBanner(RqVivoAdMgr.bannerId);
                break;
            case float_ad:
                RqVivoAdMgr.closeFloat(RqVivoAdMgr.floatId);
                break;
            case native_ad:
                RqVivoAdMgr.closeNativeAd(getNativeId(situation));
                break;
            default:
                // splash, inter and reward video close themselves
                break;
        }
    }

    /** The main interface has the upper native slot; the other situations the lower one. */
    private static String getNativeId(adSituation situation) {
        return situation == adSituation.cj_main_interface ? RqVivoAdMgr.nativeId2 : RqVivoAdMgr.nativeId;
    }
}
