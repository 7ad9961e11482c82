/*
 * Static entry points for the vivo SDK wrapper: SDK setup, account login and exit, and management
 * of splash, banner, interstitial, reward, float and native ads. Each ad type follows an
 * add-then-show pattern: an add method builds a holder and stores it in a map on
 * VivoAdSdk.instance keyed by ad id, replacing any holder with the same id. A show method looks
 * the id up, records the holder in the matching current field and shows it only while its ready
 * flag is set, otherwise calling the listener's onNoAd. Every method catches Exception and logs it
 * through RqGameInside instead of throwing. Because banners start loading when added and every
 * show uses the stored activity, setAdActivity should be called before adding banners or showing
 * any ad.
 */
package com.taldalor.rqvivo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.taldalor.rqgame.RqGameInside;
import com.taldalor.rqvivo.Data.RqVivoAdListener;
import com.vivo.unionsdk.open.VivoExitCallback;

public class RqVivo {
    public static final String TAG = "RqVivo";

    /**
     * 初始化vivo广告
     *
     * @param application
     * @param appId
     * @param appKey
     * @param isDebug
     */
    public static void initRqVivo(Application application, String appId, String appKey, boolean isDebug) {
        try {
            VivoAdSdk.instance.initSdk ( application, appId, appKey, isDebug );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * vivo登陆账号接口
     *
     * @param activity
     */
    public static void loginActivity(Activity activity) {
        try {
            VivoAdSdk.instance.login ( activity );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 退出vivo登陆账号
     *
     * @param activity
     * @param callback
     */
    public static void exitActivity(Activity activity, VivoExitCallback callback) {
        try {
            VivoAdSdk.instance.exit ( activity, callback );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 设置广告主界面
     *
     * @param activity
     */
    public static void setAdActivity(Activity activity) {
        try {
            // The activity stored here hosts every ad shown later and is also passed to the SDK
            // each time a banner loads.
            VivoAdSdk.instance.activity = activity;
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 设置广告重新加载时间，毫秒为单位
     *
     * @param millis
     */
    public static void setAgainLoadTime(int millis) {
        try {
            // BannerRetryTask reads this value when its thread starts, so a change applies to
            // retries that have not yet begun sleeping.
            VivoAdSdk.instance.retryDelayMillis = millis;
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    public static void addSplashAd(String adId, RqVivoAdListener.SplashAdListener listener, String appTitle, String appDesc, int timeout) {
        try {
            // Only the holder is stored here, keyed by ad id; a second call with the same id
            // replaces the earlier holder.
            VivoAdSdk.instance.splashConfigs.put ( adId, new SplashAdHolder ( adId, listener, appTitle, appDesc, timeout ) );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    public static void showSplashAd(String adId) {
        try {
            VivoAdSdk sdk = VivoAdSdk.instance;
            // The Intent carries no extras. The chosen holder is left in sdk.splashConfig, which
            // is set on every call, even when the id is unknown.
            sdk.splashConfig = sdk.splashConfigs.get ( adId );
            // An unknown id only logs; no activity is started.
            if (sdk.splashConfig != null) {
                sdk.activity.startActivity ( new Intent ( sdk.activity, SplashActivity2.class ) );
                return;
            }
            RqGameInside.log ( RqGameInside.LogType.error, TAG, "缺少对应的splash广告，广告id:" + adId );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 设置banner刷新时间
     *
     * @param second
     */
    public static void setRefreshBannerIntervalTime(int second) {
        try {
            // BannerAd.loadAd reads this value on every load, including reloads after a close or
            // failure, so a change applies to those later loads only.
            VivoAdSdk.instance.refreshIntervalSeconds = second;
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 支持banner重新加载
     *
     * @param adId      广告id
     * @param listener  加载事件监听器
     * @param bottom    banner的显示位置 true表示底部 falses表示顶部
     */
    public static void addBannerAd(String adId, RqVivoAdListener.BannerAdListener listener, boolean bottom) {
        try {
            // Constructing the BannerAd starts loading at once, so the ad activity and refresh
            // interval must already be set.
            VivoAdSdk.instance.bannerConfigs.put ( adId, new BannerAd ( adId, listener, bottom ) );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 显示banner广告 显示banner广告，若当前已显示，则切换banner的显示位置
     *
     * @param adId      广告id
     * @param bottom    banner的显示位置 true表示底部 falses表示顶部
     */
    public static void showBannerAd(String adId, boolean bottom) {
        try {
            VivoAdSdk sdk = VivoAdSdk.instance;
            // The current banner is overwritten on each call, and is set to null when the id is
            // unknown.
            sdk.currentBanner = sdk.bannerConfigs.get ( adId );
            if (sdk.currentBanner != null) {
                BannerAd banner = sdk.currentBanner;
                // Unlike interstitial and reward ads, ready is not cleared on show, because the
                // same attached view is shown and hidden repeatedly.
                if (banner.ready) {
                    // The view is changed on the UI thread. BannerShowTask moves the banner if
                    // bottom differs from its current side.
                    VivoAdSdk.instance.activity.runOnUiThread ( new BannerShowTask ( banner, bottom ) );
                    return;
                }
                RqGameInside.log ( RqGameInside.LogType.error, TAG, "Banner:广告无填充" );
                if (banner.listener != null) {
                    banner.listener.onNoAd ();
                }
                return;
            }
            RqGameInside.log ( RqGameInside.LogType.error, TAG, "缺少对应的banner广告，广告id:" + adId );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 关闭指定bannner广告
     *
     * @param adId 广告id
     */
    public static void closeBannerAd(String adId) {
        try {
            VivoAdSdk sdk = VivoAdSdk.instance;
            // As in showBannerAd, the current banner is overwritten, and an unknown id is ignored
            // here without any log.
            sdk.currentBanner = sdk.bannerConfigs.get ( adId );
            if (sdk.currentBanner != null) {
                BannerAd banner = sdk.currentBanner;
                // A banner that was never filled has no view to hide, so only a log is written and
                // onNoAd is not called.
                if (banner.ready) {
                    VivoAdSdk.instance.activity.runOnUiThread ( new BannerHideTask ( banner ) );
                    return;
                }
                RqGameInside.log ( RqGameInside.LogType.error, TAG, "Banner:广告无填充" );
            }
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 添加插屏广告
     *
     * @param adId     广告id
     * @param listener 插屏加载事件监听器
     */
    public static void addInterAd(String adId, RqVivoAdListener.InterAdListener listener) {
        try {
            // Replaces any interstitial already stored under the same id.
            VivoAdSdk.instance.interConfigs.put ( adId, new InterAd ( adId, listener ) );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 显示插屏广告
     *
     * @param adId 广告id
     */
    public static void showInterAd(String adId) {
        try {
            VivoAdSdk sdk = VivoAdSdk.instance;
            // The current interstitial is overwritten on each call, even with null when the id is
            // unknown.
            sdk.currentInter = sdk.interConfigs.get ( adId );
            if (sdk.currentInter != null) {
                InterAd inter = sdk.currentInter;
                if (inter.ready) {
                    // ready is cleared before showing, so another show call goes to onNoAd until
                    // the holder reports a new fill.
                    inter.ready = false;
                    inter.ad.showVideoAd ( VivoAdSdk.instance.activity );
                    return;
                }
                RqGameInside.log ( RqGameInside.LogType.error, TAG, "Inter:广告无填充" );
                if (inter.listener != null) {
                    inter.listener.onNoAd ();
                }
                return;
            }
            RqGameInside.log ( RqGameInside.LogType.error, TAG, "缺少对应的inter广告，广告id:" + adId );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 添加激励视频广告
     *
     * @param adId     广告id
     * @param listener 激励视频加载事件监听器
     */
    public static void addRewardAd(String adId, RqVivoAdListener.RewardAdListener listener) {
        try {
            // Replaces any reward holder already stored under the same id.
            VivoAdSdk.instance.rewardConfigs.put ( adId, new RewardAd ( adId, listener ) );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 显示激励视频
     *
     * @param adId 广告id
     */
    public static void showReward(String adId) {
        try {
            VivoAdSdk sdk = VivoAdSdk.instance;
            sdk.currentReward = sdk.rewardConfigs.get ( adId );
            if (sdk.currentReward != null) {
                RewardAd reward = sdk.currentReward;
                if (reward.ready) {
                    reward.ready = false;
                    // rewarded is reset before each showing, so any value left from an earlier
                    // showing is discarded.
                    reward.rewarded = false;
                    reward.ad.showAd ( VivoAdSdk.instance.activity );
                    return;
                }
                RqGameInside.log ( RqGameInside.LogType.error, TAG, "Reward:广告无填充" );
                if (reward.listener != null) {
                    reward.listener.onNoAd ();
                }
                return;
            }
            RqGameInside.log ( RqGameInside.LogType.error, TAG, "缺少对应的reward广告，广告id:" + adId );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 添加悬浮icon广告
     *
     * @param adId
     * @param listener
     * @param x
     * @param y
     */
    public static void addFloatAd(String adId, RqVivoAdListener.FloatAdListener listener, int x, int y) {
        try {
            // x and y are kept for later calls to showFloat with isDefaultPosition false.
            VivoAdSdk.instance.floatConfigs.put ( adId, new FloatAd ( adId, listener, x, y ) );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 改变悬挂icon的位置，已加载好的广告会重新加载
     *
     * @param adId 广告id
     * @param x    横坐标
     * @param y    纵坐标
     */
    public static void changeFloatPosition(String adId, int x, int y) {
        try {
            VivoAdSdk sdk = VivoAdSdk.instance;
            sdk.currentFloat = sdk.floatConfigs.get ( adId );
            if (sdk.currentFloat != null) {
                FloatAd floatAd = sdk.currentFloat;
                // The new position is stored even when the ad is not ready, and takes effect at
                // the next positioned show.
                floatAd.x = x;
                floatAd.y = y;
                if (floatAd.ready) {
                    // A loaded ad is destroyed and loading restarts, so until the new fill arrives
                    // showFloat reports onNoAd.
                    floatAd.ready = false;
                    floatAd.ad.destroy ();
                    floatAd.ad = null;
                    floatAd.loadAd ();
                }
                return;
            }
            RqGameInside.log ( RqGameInside.LogType.error, TAG, "缺少对应的float广告，广告id:" + adId );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 在activity上，显示悬浮广告
     *
     * @param adId              广告id
     * @param isDefaultPosition true 使用默认位置显示，false 使用设置的位置显示
     */
    public static void showFloat(String adId, boolean isDefaultPosition) {
        try {
            VivoAdSdk sdk = VivoAdSdk.instance;
            sdk.currentFloat = sdk.floatConfigs.get ( adId );
            if (sdk.currentFloat != null) {
                FloatAd floatAd = sdk.currentFloat;
                if (floatAd.ready) {
                    // Both flags are cleared before showing; a default-position show ignores the
                    // stored x and y.
                    floatAd.ready = false;
                    floatAd.closed = false;
                    if (isDefaultPosition) {
                        floatAd.ad.showAd ( VivoAdSdk.instance.activity );
                        return;
                    }
                    floatAd.ad.showAd ( VivoAdSdk.instance.activity, floatAd.x, floatAd.y );
                    return;
                }
                RqGameInside.log ( RqGameInside.LogType.error, TAG, "Float:广告无填充" );
                if (floatAd.listener != null) {
                    floatAd.listener.onNoAd ();
                }
                return;
            }
            RqGameInside.log ( RqGameInside.LogType.error, TAG, "缺少对应的float广告，广告id:" + adId );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 在activity上，移除悬浮广告
     *
     * @param adId 广告id
     */
    public static void closeFloat(String adId) {
        try {
            VivoAdSdk sdk = VivoAdSdk.instance;
            sdk.currentFloat = sdk.floatConfigs.get ( adId );
            if (sdk.currentFloat != null) {
                // Closing goes through the holder's reload, with no ready check, and an unknown id
                // is ignored without a log.
                sdk.currentFloat.reload ();
            }
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 添加原生广告
     *
     * @param adId     广告id
     * @param listener 原生广告事件监听
     * @param top      上距离
     * @param left     左距离
     * @param width    广告宽度
     * @param height   广告高度
     */
    public static void addNativeAd(String adId, RqVivoAdListener.NativeAdListener listener, int top, int left, int width, int height) {
        try {
            // The four numbers are stored on the holder and can be changed later with
            // changeNativeSize.
            VivoAdSdk.instance.nativeConfigs.put ( adId, new NativeAd ( adId, listener, top, left, width, height ) );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 显示原生广告
     *
     * @param adId 广告id
     */
    public static void showNative(String adId) {
        try {
            VivoAdSdk sdk = VivoAdSdk.instance;
            sdk.currentNative = sdk.nativeConfigs.get ( adId );
            if (sdk.currentNative != null) {
                NativeAd nativeAd = sdk.currentNative;
                if (nativeAd.ready) {
                    // ready and closed are cleared here, and the view work is done by
                    // NativeShowTask on the UI thread.
                    nativeAd.ready = false;
                    nativeAd.closed = false;
                    VivoAdSdk.instance.activity.runOnUiThread ( new NativeShowTask ( nativeAd ) );
                    return;
                }
                RqGameInside.log ( RqGameInside.LogType.error, TAG, "Native:广告无填充" );
                if (nativeAd.listener != null) {
                    nativeAd.listener.onNoAd ();
                }
                return;
            }
            RqGameInside.log ( RqGameInside.LogType.error, TAG, "缺少对应的native广告，广告id:" + adId );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 关闭原生广告
     *
     * @param adId 广告id
     */
    public static void closeNative(String adId) {
        try {
            VivoAdSdk sdk = VivoAdSdk.instance;
            sdk.currentNative = sdk.nativeConfigs.get ( adId );
            if (sdk.currentNative != null) {
                // As with floats, closing goes through the holder's reload, and an unknown id is
                // ignored without a log.
                sdk.currentNative.reload ();
            }
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }

    /**
     * 修改原生广告大小
     *
     * @param adId   广告id
     * @param top    上距离
     * @param left   左距离
     * @param width  广告宽度
     * @param height 广告高度
     */
    public static void changeNativeSize(String adId, int top, int left, int width, int height) {
        try {
            VivoAdSdk sdk = VivoAdSdk.instance;
            sdk.currentNative = sdk.nativeConfigs.get ( adId );
            if (sdk.currentNative != null) {
                NativeAd nativeAd = sdk.currentNative;
                // The new geometry is always stored, even when the ad is not loaded.
                nativeAd.marginTop = top;
                nativeAd.marginLeft = left;
                nativeAd.width = width;
                nativeAd.height = height;
                // Only a loaded ad is changed at once: ready is cleared and NativeSizeTask runs on
                // the UI thread; otherwise nothing more happens here.
                if (nativeAd.ready) {
                    nativeAd.ready = false;
                    VivoAdSdk.instance.activity.runOnUiThread ( new NativeSizeTask ( nativeAd ) );
                }
                return;
            }
            RqGameInside.log ( RqGameInside.LogType.error, TAG, "缺少对应的native广告，广告id:" + adId );
        } catch (Exception e) {
            RqGameInside.log ( RqGameInside.LogType.error, TAG, e.toString () );
        }
    }
}
