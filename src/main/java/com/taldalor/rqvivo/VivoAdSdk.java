/*
 * Process-wide singleton that holds the activity used to create ads, the retry and refresh timing,
 * the current ad of each kind, and maps of ads by string key. It also offers static pass-throughs
 * to the vivo union SDK for init, login and exit. Its fields are public and filled by callers, and
 * the ad classes read activity and retryDelayMillis each time they load.
 */
package com.taldalor.rqvivo;

import android.app.Activity;
import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.Map;

public final class VivoAdSdk {
    public static VivoAdSdk instance =new VivoAdSdk();

    public Activity activity;
    /**
     * Milliseconds each ad class sleeps before retrying a failed load; 15000 is 15 seconds.
     */
    public int retryDelayMillis =15000;
    public int refreshIntervalSeconds =30;

    public SplashAdHolder splashConfig;
    public BannerAd currentBanner;
    public InterAd currentInter;
    public RewardAd currentReward;
    public FloatAd currentFloat;
    public NativeAd currentNative;

    public Map<String, SplashAdHolder> splashConfigs = new HashMap();
    public Map<String,BannerAd> bannerConfigs =new HashMap();
    public Map<String,InterAd> interConfigs =new HashMap();
    public Map<String,RewardAd> rewardConfigs =new HashMap();
    public Map<String,FloatAd> floatConfigs =new HashMap();
    public Map<String,NativeAd> nativeConfigs =new HashMap();

    private  VivoAdSdk() {
    }

    /**
     * Initializes the union SDK with the application context first, then the ad manager with the
     * application and the ad app id.
     */
    public static void initSdk(Application application, String appId,String vivoAppId,boolean authorityAllow) {
        VivoUnionSDK.initSdk(application.getApplicationContext(), appId, authorityAllow);
        //初始化vivo广告
        VivoAdManager.getInstance().init(application, vivoAppId);
    }

    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        VivoUnionSDK.exit(activity, callback);
    }
}
