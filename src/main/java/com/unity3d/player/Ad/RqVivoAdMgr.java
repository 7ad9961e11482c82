/*
 * Connects the Unity game activity to the RqVivo ad wrapper: it initializes the wrapper, handles
 * login and the exit dialog, registers each ad slot with a callback listener, and forwards show,
 * close and reposition requests by slot id. The listeners log every callback under one tag and
 * send analytics events through SendShushuEvent. Each event carries the ad type and, for most
 * types, the current situation read from AdMgr. Some callbacks also steer the game: splash end
 * opens the agreement layout, a finished reward video lets the close callback grant the reward,
 * and a native no-fill falls back to another ad type. init must run with the Application first;
 * setAdActivity then builds the listeners before it registers the slots that use them.
 */
package com.unity3d.player.Ad;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.taldalor.rqvivo.Data.RqVivoAdListener;
import com.taldalor.rqvivo.RqVivo;
import com.unity3d.player.Datas.SendShushuEvent;
import com.unity3d.player.Datas.UnityApi;
import com.unity3d.player.MyApplication;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.unionsdk.open.VivoExitCallback;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so there is one set of slots, listeners and timing values per process,
 * shared by every caller.
 */
public class RqVivoAdMgr {

    // ad id
    public static String splashId = "YOUR_SPLASH_AD_ID";
    /**
     * Slot ids are keys: initAd registers each slot under its id, and the show and close methods
     * below take the same id to pick a slot.
     */
    public static String bannerId = "YOUR_BANNER_AD_ID";
    public static String interVideoId = "YOUR_INTER_VIDEO_AD_ID";
    public static String interImageId = "YOUR_INTER_IMAGE_AD_ID";
    public static String rewardId = "YOUR_REWARD_AD_ID";
    public static String floatId = "YOUR_FLOAT_AD_ID";
    public static String nativeId = "YOUR_NATIVE_AD_ID";
    /**
     * A second native slot, registered with the same listener as nativeId but at a different
     * vertical position.
     */
    public static String nativeId2 = "YOUR_NATIVE_AD_ID_2";

    // ad listeners
    private static RqVivoAdListener.SplashAdListener splashAdListener;
    /**
     * These stay null until setAdListener runs, so a slot registered before setAdActivity would
     * get a null listener.
     */
    private static RqVivoAdListener.BannerAdListener bannerAdListener;
    private static RqVivoAdListener.InterAdListener interVideoAdListener;
    private static RqVivoAdListener.InterAdListener interImageAdListener;
    private static RqVivoAdListener.RewardAdListener rewardAdListener;
    private static RqVivoAdListener.FloatAdListener floatAdListener;
    private static RqVivoAdListener.NativeAdListener nativeAdListener;

    /**
     * Reads MyApplication.instance, so that instance must already be set when this is called, and
     * passes its isDebug flag to the wrapper.
     */
    public static void init(Application application){
        RqVivo.initRqVivo(application, "YOUR_VIVO_APP_ID", "YOUR_VIVO_APP_KEY", MyApplication.instance.isDebug);
    }

    public static void login(Activity activity){
        RqVivo.loginActivity(activity);
    }

    public static void exit(Activity activity) {
        // The wrapper shows its exit prompt and reports the user's choice through this callback.
        RqVivo.exitActivity(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                // Only a confirmed exit closes the activity that asked to exit.
                activity.finish();
            }
        });
    }

    /**
     * Builds one listener per ad type. Every callback reads AdMgr state such as the situation
     * values and canReward at the moment it fires, not when the listener is built.
     */
    private static void setAdListener() {

        splashAdListener = new RqVivoAdListener.SplashAdListener() {
            @Override
            public void onADDismissed() {
                Log.e("RqVivo测试", "splash: onADDismissed");
                // A dismissed splash hands control to the agreement screen, so the game moves on
                // once the splash is done.
                UnityPlayerActivity.instance.showAgreementLayout();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e("RqVivo测试", "splash: onNoAD, adError:" + adError);
                // The failure event is sent inside try/catch, so a JSONException is only printed
                // and the agreement layout below still opens.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.splash.toString());
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_show_failed, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A failed splash leads to the same screen as a dismissed one, so startup goes on
                // whether or not an ad is shown.
                UnityPlayerActivity.instance.showAgreementLayout();
            }

            @Override
            public void onADPresent() {
                // A splash that appears only logs and tracks the show; control passes on later
                // through onADDismissed.
                Log.e("RqVivo测试", "splash: onADPresent");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.splash.toString());
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_show_successed, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onADClicked() {
                Log.e("RqVivo测试", "splash: onADClicked");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.splash.toString());
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_click, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Only show, failure and click are tracked for banners, without a situation field; ready,
        // close and no-ad are just logged.
        bannerAdListener = new RqVivoAdListener.BannerAdListener() {
            @Override
            public void onAdShow() {
                Log.e("RqVivo测试", "banner: onAdShow");
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The enum constant itself goes into the JSON here, while the splash listener
                    // stores its toString() value.
                    jsonObject.put("ad_type", AdMgr.adType.banner);
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_show_successed, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.e("RqVivo测试", "banner: onAdFailed, vivoAdError:" + vivoAdError);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.banner);
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_show_failed, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onAdReady(){
                Log.e("RqVivo测试", "banner: onAdReady");
            }

            @Override
            public void onAdClick() {
                Log.e("RqVivo测试", "banner: onAdClick");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.banner);
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_click, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClose() {
                Log.e("RqVivo测试", "banner: onAdClose");
            }

            @Override
            public void onNoAd() {
                Log.e("RqVivo测试", "banner: onNoAd");
            }
        };

        // Every callback of this listener only logs and sends no analytics.
        interVideoAdListener = new RqVivoAdListener.InterAdListener() {
            @Override
            public void onAdReady() {
                Log.e("RqVivo测试", "interVideo: onAdReady");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.e("RqVivo测试", "interVideo: onAdFailed, vivoAdError:" + vivoAdError);
            }

            @Override
            public void onAdClick() {
                Log.e("RqVivo测试", "interVideo: onAdClick");
            }

            @Override
            public void onAdShow() {
                Log.e("RqVivo测试", "interVideo: onAdShow");
            }

            @Override
            public void onAdClose() {
                Log.e("RqVivo测试", "interVideo: onAdClose");
            }

            @Override
            public void onVideoStart() {
                Log.e("RqVivo测试", "interVideo: onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.e("RqVivo测试", "interVideo: onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                Log.e("RqVivo测试", "interVideo: onVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Log.e("RqVivo测试", "interVideo: onVideoError, vivoAdError:" + vivoAdError);
            }

            @Override
            public void onVideoCompletion() {
                Log.e("RqVivo测试", "interVideo: onVideoCompletion");
            }

            @Override
            public void onNoAd() {
                Log.e("RqVivo测试", "interVideo: onNoAd");
            }
        };

        // Events for image interstitials add ad_situation, read from AdMgr.interImageSituation
        // when the callback fires, so it reflects the last value AdMgr set before the ad.
        interImageAdListener = new RqVivoAdListener.InterAdListener() {
            @Override
            public void onAdReady() {
                Log.e("RqVivo测试", "interImage: onAdReady");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.e("RqVivo测试", "interImage: onAdFailed, vivoAdError:" + vivoAdError);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.inter_image);
                    jsonObject.put("ad_situation", AdMgr.interImageSituation);
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_show_failed, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClick() {
                Log.e("RqVivo测试", "interImage: onAdClick");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.inter_image);
                    jsonObject.put("ad_situation", AdMgr.interImageSituation);
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_click, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdShow() {
                Log.e("RqVivo测试", "interImage: onAdShow");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.inter_image);
                    jsonObject.put("ad_situation", AdMgr.interImageSituation);
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_show_successed, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Closing and the video callbacks are only logged for this type.
            @Override
            public void onAdClose() {
                Log.e("RqVivo测试", "interImage: onAdClose");
            }

            @Override
            public void onVideoStart() {
                Log.e("RqVivo测试", "interImage: onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.e("RqVivo测试", "interImage: onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                Log.e("RqVivo测试", "interImage: onVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Log.e("RqVivo测试", "interImage: onVideoError, vivoAdError:" + vivoAdError);
            }

            @Override
            public void onVideoCompletion() {
                Log.e("RqVivo测试", "interImage: onVideoCompletion");
            }

            @Override
            public void onNoAd() {
                Log.e("RqVivo测试", "interImage: onNoAd");
            }
        };

        // Grants the reward in two steps: completion sets AdMgr.canReward, and close sends the
        // reward to Unity. Closing before the video completes grants nothing.
        rewardAdListener = new RqVivoAdListener.RewardAdListener() {
            @Override
            public void onAdReady() {
                Log.e("RqVivo测试", "reward: onAdReady");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.e("RqVivo测试", "reward: onAdFailed, vivoAdError:" + vivoAdError);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.reward_video);
                    jsonObject.put("ad_situation", AdMgr.rewardVideoSituation);
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_show_failed, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClick() {
                Log.e("RqVivo测试", "reward: onAdClick");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.reward_video);
                    jsonObject.put("ad_situation", AdMgr.rewardVideoSituation);
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_click, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdShow() {
                Log.e("RqVivo测试", "reward: onAdShow");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.reward_video);
                    jsonObject.put("ad_situation", AdMgr.rewardVideoSituation);
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_show_successed, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Marks the start of playback for the play_time value sent in onVideoCompletion.
                videoStartTime = new Date().getTime();
            }
            @Override
            public void onAdClose() {
                Log.e("RqVivo测试", "reward: onAdClose");
                // The flag is cleared after sending, so a second close callback cannot grant the
                // same reward twice.
                if(AdMgr.canReward){
                    // AdMgr.getRewardType() is read at close time, so the reward matches whatever
                    // type AdMgr holds when the player closes the ad.
                    UnityApi.sendReward(AdMgr.getRewardType());
                    AdMgr.canReward = false;
                }
            }

            @Override
            public void onVideoStart() {
                Log.e("RqVivo测试", "reward: onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.e("RqVivo测试", "reward: onVideoPause");
            }

            @Override
            public void onVideoPlay() {
                Log.e("RqVivo测试", "reward: onVideoPlay");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Log.e("RqVivo测试", "reward: onVideoError, vivoAdError:" + vivoAdError);
            }

            @Override
            public void onVideoCompletion() {
                Log.e("RqVivo测试", "reward: onVideoCompletion");
                // The reward is only allowed here; onAdClose does the actual grant.
                AdMgr.canReward = true;

                videoEndTime = new Date().getTime();

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.reward_video);
                    jsonObject.put("ad_situation", AdMgr.rewardVideoSituation);
                    // play_time is measured in milliseconds: a show at 1000 ms and a completion at
                    // 31000 ms give 30000. If onAdShow did not fire first, videoStartTime keeps
                    // its last value, which is 0 before any show.
                    jsonObject.put("play_time", videoEndTime - videoStartTime);
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_video_play_time, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNoAd() {
                Log.e("RqVivo测试", "reward: onNoAd");
                // Tells Unity that no reward video is available, so the game side can react; no
                // analytics event is sent here.
                UnityApi.sendNoAd(AdMgr.adType.reward_video);
            }
        };

        // Float events use AdMgr.floatAdSituation; ready, close and no-ad are only logged.
        floatAdListener = new RqVivoAdListener.FloatAdListener() {
            @Override
            public void onAdShow() {
                Log.e("RqVivo测试", "float: onAdShow");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.float_ad);
                    jsonObject.put("ad_situation", AdMgr.floatAdSituation);

                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_show_successed, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.e("RqVivo测试", "float: onAdFailed, vivoAdError:" + vivoAdError);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.float_ad);
                    jsonObject.put("ad_situation", AdMgr.floatAdSituation);

                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_show_failed, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdReady() {
                Log.e("RqVivo测试", "float: onAdReady");

            }

            @Override
            public void onAdClick() {
                Log.e("RqVivo测试", "float: onAdClick");

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.float_ad);
                    jsonObject.put("ad_situation", AdMgr.floatAdSituation);

                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_click, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClose() {
                Log.e("RqVivo测试", "float: onAdClose");
            }

            @Override
            public void onNoAd() {
                Log.e("RqVivo测试", "float: onNoAd");
            }
        };

        // Both native slots share this listener, so its events and fallback depend on
        // AdMgr.nativeAdSituation, not on which slot fired.
        nativeAdListener = new RqVivoAdListener.NativeAdListener() {

            @Override
            public void onAdReady() {
                Log.e("RqVivo测试", "native: onAdReady");

            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.e("RqVivo测试", "native: onAdFailed, vivoAdError:" + vivoAdError);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.native_ad);
                    jsonObject.put("ad_situation", AdMgr.nativeAdSituation);
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_show_failed, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClick() {
                Log.e("RqVivo测试", "native: onAdClick");

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.native_ad);
                    jsonObject.put("ad_situation", AdMgr.nativeAdSituation);
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_click, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onAdShow() {
                Log.e("RqVivo测试", "native: onAdShow");

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ad_type", AdMgr.adType.native_ad);
                    jsonObject.put("ad_situation", AdMgr.nativeAdSituation);
                    SendShushuEvent.sendTrackEvent(SendShushuEvent.trackEventName.ad_show_successed, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClose() {
                Log.e("RqVivo测试", "native: onAdClose");
            }

            @Override
            public void onVideoStart() {
                Log.e("RqVivo测试", "native: onVideoStart");

            }

            @Override
            public void onVideoPause() {
                Log.e("RqVivo测试", "native: onVideoPause");

            }

            @Override
            public void onVideoPlay() {
                Log.e("RqVivo测试", "native: onVideoPlay");

            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                Log.e("RqVivo测试", "native: onVideoError, vivoAdError:" + vivoAdError);

            }

            @Override
            public void onVideoCompletion() {
                Log.e("RqVivo测试", "native: onVideoCompletion");

            }

            @Override
            public void onNoAd() {
                Log.e("RqVivo测试", "native: onNoAd");
                // Unity is told about the missing native ad before any fallback ad is requested.
                UnityApi.sendNoAd(AdMgr.adType.native_ad);
                // fall back to another ad type when no native ad is available
                switch (AdMgr.nativeAdSituation){
                    case cj_win:
                    case cj_fail:
                        // Win and fail screens show a banner instead, passing the same situation
                        // along to AdMgr.
                        AdMgr.showAd(AdMgr.adType.banner, AdMgr.nativeAdSituation);
                        break;
                    case cj_main_interface:
                        // The main interface shows an image interstitial instead.
                        AdMgr.showAd(AdMgr.adType.inter_image, AdMgr.nativeAdSituation);
                        break;
                }
            }
        };
    }

    /**
     * The order matters: the wrapper needs the activity first, then the listeners must exist
     * before initAd registers slots with them.
     */
    public static void setAdActivity(Activity activity){
        RqVivo.setAdActivity(activity);
        setAdListener();
        initAd();
    }

    /**
     * Computes positions from MyApplication's screen size with integer math, then registers every
     * slot. On a 1080x1920 screen: floatTop 384, floatLeft2 972, native size 1080x864, nativeTop1
     * 1164 and nativeTop2 668.
     */
    private static void initAd(){
        int nativeWidth = 0;
        int nativeHeight = 0;
        int nativeTop1 = 0;
        int nativeTop2 = 0;

        // Places the float ad one fifth of the way down the screen, with the two left values at
        // one tenth and nine tenths of the width.
        floatTop = MyApplication.instance.screenHeight / 5;
        floatLeft1 = MyApplication.instance.screenWidth / 10;
        // Divides before multiplying, so the result is truncated: a width of 1085 gives 108 * 9 =
        // 972.
        floatLeft2 = MyApplication.instance.screenWidth  / 10 * 9;

        nativeWidth = MyApplication.instance.screenWidth;
        // The native height is four fifths of the width, again divided first: a width of 1080
        // gives 216 * 4 = 864.
        nativeHeight = nativeWidth / 5 * 4;

        // Puts the native ad at the bottom edge, then lowers it by one eighth of its height, so
        // part of it extends below the screen: 1920 - 864 + 108 = 1164.
        nativeTop1 = MyApplication.instance.screenHeight - nativeHeight;
        nativeTop1 += nativeHeight / 8;

        nativeTop2 = nativeTop1;
        // The second native slot sits at two thirds of the first slot's top, then moves up by one
        // eighth of the height: 1164 / 3 * 2 - 108 = 668.
        nativeTop2 = nativeTop2 / 3;
        nativeTop2 *= 2;
        nativeTop2 -= nativeHeight / 8;

        // The splash is registered with two display strings and the number 5000, all passed
        // straight to the wrapper.
        RqVivo.addSplashAd(splashId, splashAdListener, "调色大师3D", "超高人气休闲游戏", 5000);
        RqVivo.addBannerAd(bannerId, bannerAdListener, true);
        RqVivo.addInterAd(interImageId, interImageAdListener);
        RqVivo.addRewardAd(rewardId, rewardAdListener);
        // The float slot is registered at the right-hand position, floatLeft2; changeFloatPosition
        // can move it later.
        RqVivo.addFloatAd(floatId, floatAdListener, floatTop, floatLeft2);
        // Both native slots use left 0 and the full screen width, and differ only in their top
        // value.
        RqVivo.addNativeAd(nativeId, nativeAdListener, nativeTop1, 0, nativeWidth, nativeHeight);
        RqVivo.addNativeAd(nativeId2, nativeAdListener, nativeTop2, 0, nativeWidth, nativeHeight);
    }

    /**
     * This and the following methods only forward to the wrapper by slot id; which ad type appears
     * depends on the id the caller passes.
     */
    public static void showSplash(String id){
        RqVivo.showSplashAd(id);
    }

    /**
     * The bottom flag goes straight to the wrapper, which decides where the banner is placed.
     */
    public static void showBanner(String id, boolean bottom){
        RqVivo.showBannerAd(id, bottom);
    }

    public static void closeBanner(String id){
        RqVivo.closeBannerAd(id);
    }

    public static void showInter(String id){
        RqVivo.showInterAd(id);
    }

    public static void showReward(String id){
        RqVivo.showReward(id);
    }

    /**
     * defaultPosition goes straight to the wrapper; positions set by changeFloatPosition are
     * separate calls.
     */
    public static void showFloat(String id, boolean defaultPosition){
        RqVivo.showFloat(id, defaultPosition);
    }

    public static void closeFloat(String id){
        RqVivo.closeFloat(id);
    }

    /**
     * Filled by initAd from the screen size and public so callers can hand them to
     * changeFloatPosition; they stay 0 until setAdActivity has run.
     */
    public static int floatTop = 0;
    public static int floatLeft1 = 0;
    public static int floatLeft2 = 0;
    /**
     * top and left are passed on unchanged, in the same units as the screen sizes used in initAd.
     */
    public static void changeFloatPosition(String id, int top, int left){
        RqVivo.changeFloatPosition(id, top, left);
    }

    public static void showNativeAd(String id){
        RqVivo.showNative(id);
    }

    public static void closeNativeAd(String id){
        RqVivo.closeNative(id);
    }

    /**
     * Lets callers replace the top, left, width and height a native slot got in initAd.
     */
    public static void changeNativeAdSize(String id, int top, int left, int width, int height){
        RqVivo.changeNativeSize(id, top, left, width, height);
    }

    /**
     * Shared by the reward listener only: onAdShow sets the start and onVideoCompletion sets the
     * end before sending their difference.
     */
    private static long videoStartTime;
    private static long videoEndTime;

}
