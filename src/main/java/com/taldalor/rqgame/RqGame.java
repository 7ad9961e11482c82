package com.taldalor.rqgame;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;

import java.net.URLEncoder;

/**
 * SDK核心类（Singleton）。
 * <p>
 * 提供SDK初始化、用户PID获取、事件上报等核心功能。
 * 通过{@link #init(Context, String, Source, int, boolean, boolean)}完成初始化后，
 * 即可使用{@link #sendEvent(SendEventName, String)}上报各类游戏事件。
 * </p>
 */
public class RqGame {
    /**
     * 日志标签。
     */
    private static final String TAG = "RqGame";

    /**
     * SDK单例实例。
     */
    public static RqGame instance = new RqGame();

    /**
     * 是否开启调试模式。
     * <p>
     * 设置为{@code true}后，SDK将输出调试日志。
     * </p>
     */
    public static boolean DEBUG = false;

    /**
     * SDK是否启用。
     * <p>
     * 设置为{@code false}时，SDK将不会执行任何操作。
     * </p>
     */
    public static boolean OPEN = false;

    /**
     * SDK渠道来源枚举。
     * <p>
     * 用于标识SDK接入的渠道平台。
     * </p>
     */
    public enum Source {
        /** VIVO渠道 */
        vivo;
    }

    /**
     * 字符串结果回调接口。
     */
    public interface Event {
        /**
         * 结果回调。
         *
         * @param result 结果字符串
         */
        void cb(String result);
    }

    /**
     * 事件名称枚举。
     * <p>
     * 定义了SDK支持上报的所有事件类型。
     * </p>
     */
    public enum SendEventName {
        /** 角色ID */
        actorid,
        /** 登录 */
        login,
        /** 异常 */
        exception,
        /** 在线时长 */
        onlinetime,
        /** 开屏 */
        splash,
        /** 插屏视频广告 */
        intervedio,
        /** 插屏广告 */
        inter,
        /** 游戏内目标达成 */
        target,
        /** 提现 */
        cash,
        /** 充值 */
        pay,
        /** 激励视频完成 */
        rewardvediofinish,
        /** 激励视频未完成 */
        rewardvediounfinish,
        /** 通关 */
        maxlevel
    }

    /**
     * 私有构造函数，禁止外部实例化。
     */
    private RqGame() {
    }

    /**
     * 获取用户PID。
     * <p>
     * 保存回调；如果PID已经获取成功，将立即通过回调返回。
     * </p>
     *
     * @param callback PID结果回调，返回包含PID的字符串
     */
    public void getPid(Event callback) {
        // Only one callback is kept, so a later call replaces the earlier one.
        SdkState state = SdkState.instance;
        // 保存回调引用
        state.pidCallback = callback;
        // 如果PID已经可用，立即回调
        if (DeviceInfo.getPid() > 0) {
            // Fires only when the PID is positive; with a PID of -1 or 0 this method returns
            // without calling back. A null callback throws here once a PID exists.
            state.pidCallback.cb(DeviceInfo.getPid() + "");
        }
    }

    /**
     * 初始化RqGame SDK。
     * <p>
     * 此方法为SDK入口，必须在业务逻辑之前调用。
     * 初始化时将检测用户注册状态并执行注册或登录流程。
     * </p>
     *
     * @param mContext    全局上下文，建议传入Application级别的Context以避免内存泄漏
     * @param url         服务端接口地址，用于数据上报和用户注册
     * @param source      渠道来源枚举
     * @param version     业务版本号，注册时上报
     * @param isDebug     是否开启调试模式，设置为{@code true}后输出日志
     * @param isopen      SDK功能开启开关，设置为{@code false}时SDK不会执行任何操作
     */
    public void init(Context mContext, String url, Source source, int version, boolean isDebug, boolean isopen) {
        // 保存SDK开关状态
        RqGame.OPEN = isopen;
        // 保存调试模式状态
        RqGame.DEBUG = isDebug;
        // SDK未开启时，直接返回，不执行后续初始化
        if (!OPEN) {
            // OPEN and DEBUG are written before this check, so a disabled init still switches off
            // sendEvent for the rest of the process.
            return;
        }
        try {
            // 保存全局Context引用
            SdkState state = SdkState.instance;
            // The context is replaced on every enabled call, even when initialization has already
            // run.
            state.context = mContext;
            // 避免重复初始化
            if (!state.initialized) {
                // Set before any step runs, so if a later step throws, initialized stays true and
                // calling init again does nothing.
                state.initialized = true;
                try {
                    // 初始化移动安全联盟SDK环境（用于获取OAID）
                    JLibrary.InitEntry(mContext);
                } catch (Exception e) {
                    // Failure here is only logged; initialization continues without it.
                    SdkState.logMessage(RqGameInside.LogType.error, null, e.toString());
                }

                // 初始化设备信息和配置
                DeviceInfo.setSource(source);
                DeviceInfo.setVersion(version);
                // The "/api/v1" suffix is appended here, e.g. a base of "x" becomes "x/api/v1".
                ApiConfig.setBaseUrl(url);

                // 初始化本地缓存模块
                EventCache.init(mContext);
                // 初始化HTTP客户端
                HttpClientHolder.init();

                // 检查用户是否未注册
                if (!(Boolean) EventCache.loadValue("isRegistered", false)) {
                    // 获取IMEI设备标识符
                    String deviceImei = DeviceIdHelper.getImei(mContext);
                    // This branch runs only while the stored isRegistered value is absent or
                    // false. It collects identifiers before registering.
                    DeviceInfo.setImei(deviceImei);
                    
                    // 根据系统版本获取MAC地址
                    String macAddress;
                    // The three ranges cover every SDK_INT value, so the final else is never
                    // reached.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // Android 6.0以下
                        macAddress = DeviceIdHelper.getMacPreM(mContext);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Android 6.0至7.0之间
                        macAddress = DeviceIdHelper.getMacM23();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Android 7.0及以上
                        macAddress = DeviceIdHelper.getMacPostN();
                    } else {
                        // 其他版本：置为"0"
                        macAddress = "0";
                    }
                    // MAC地址无效时置为"0"
                    if (macAddress == null || macAddress.equals("")) {
                        // Null and empty both become "0", so the MAC field sent at registration
                        // always has a value.
                        macAddress = "0";
                    }

                    DeviceInfo.setMac(macAddress);
                    DeviceInfo.setChannel(DeviceIdHelper.getChannel(mContext));
                    DeviceInfo.setPackageName(DeviceIdHelper.getPackageName(mContext));
                    DeviceInfo.setAndroidId(Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));

                    RqGameInside.log(RqGameInside.LogType.info, null, "PACKAGE_NAME:" + DeviceInfo.getPackageName());
                    RqGameInside.log(RqGameInside.LogType.info, null, "IMEI:" + DeviceInfo.getImei());
                    RqGameInside.log(RqGameInside.LogType.info, null, "MAC:" + DeviceInfo.getMac());
                    RqGameInside.log(RqGameInside.LogType.info, null, "CHANNEL:" + DeviceInfo.getChannel());
                    RqGameInside.log(RqGameInside.LogType.info, null, "ANDROIDID:" + DeviceInfo.getAndroidId());
                    // Saved before the OAID is known. The OAID arrives later through oaidCallback,
                    // which stores it separately.
                    EventCache.saveDeviceInfo();

                    // 初始化MDID SDK（获取OAID）
                    final OaidListener oaidListener = new OaidListener(state.oaidCallback);
                    int ret = MdidSdkHelper.InitSdk(mContext, true, oaidListener);

                    // 结果不是延迟返回（1008614）时，直接进行注册
                    if (ret != 1008614) {
                        // Any return other than 1008614 registers now, possibly with an empty
                        // OAID. On 1008614, registration waits for oaidCallback. registerOnce
                        // ensures only one request even if both paths run.
                        SdkState.instance.registerOnce();
                    }
                    RqGameInside.log(RqGameInside.LogType.info, null, "MittHelper:" + ret);

                    // The thread receives the same listener instance that was passed to InitSdk.
                    new Thread(new OaidListenerTask(oaidListener)).start();
                } else {
                    // 恢复本地保存的设备信息
                    EventCache.loadDeviceInfo();
                    // 上报登录事件
                    RqGame.instance.sendEvent(SendEventName.login, null);
                }
                // Timers start in both branches, and only on the first enabled init.
                EventCache.startOnlineTimer();
                EventCache.startPeriodicFlush();
            }
        } catch (Exception e) {
            // Exceptions are only logged, and initialized stays true.
            RqGameInside.log(RqGameInside.LogType.error, null, e.toString());
        }


    }


    /**
     * 恢复在线时长计时。
     * <p>
     * 在{@link #stopRecordTime()}之后调用。
     * </p>
     */
    public void restartRecordTime() {
        SdkState.restartRecord();
    }

    /**
     * 停止在线时长计时。
     */
    public void stopRecordTime() {
        SdkState.stopRecord();
    }



    /**
     * 上报游戏事件。
     * <p>
     * 事件数据交给本地缓存模块保存。
     * 对{@link SendEventName#target}、{@link SendEventName#maxlevel}及wxname事件，
     * 若参数与上次上报的值相同则不再上报；wxname的参数会进行URL编码。
     * </p>
     *
     * @param eventName   事件名称枚举
     * @param eventParams 事件参数值，不同事件类型对应不同含义的参数
     */
    public void sendEvent(SendEventName eventName, String eventParams) {
        // SDK未开启时，直接返回，不执行任何消息上报
        if (!OPEN) {
            return;
        }
        try {
            String name = eventName.toString();
            SdkState state = SdkState.instance;
            
            // 检查SDK是否已初始化
            if (!state.initialized) {
                // Before init, events are not cached; they are only logged and dropped.
                RqGameInside.log(RqGameInside.LogType.error, null, ApiConfig.notInitMessage);
            } else {
                // 事件名称转为小写
                name = name.toLowerCase();
                // 判断是否需要去重（防止重复上报相同数据）
                boolean needDedup = false;
                try {
                    // 对微信名称进行URL编码
                    if (name.equals("wxname")) {
                        eventParams = URLEncoder.encode(eventParams, "utf-8");
                    }
                    // 对特定事件类型进行数据去重检查
                    if (name.equals("wxname") || name.equals("maxlevel") || name.equals("target")) {
                        // 尝试从内存缓存获取上次上报的值
                        String lastValue = state.valueCache.get(name);
                        // On the first use of a name, the value to compare against comes from
                        // local storage, or "" when nothing is stored.
                        if (lastValue == null) {
                            // 内存缓存为空，从本地存储加载
                            lastValue = (String) EventCache.loadValue(name, "");
                            // 更新内存缓存
                            state.valueCache.put(name, eventParams);
                        }
                        // 如果当前值与上次上报的值相同，则跳过上报
                        if (eventParams.equals(lastValue)) {
                            // An equal value is neither cached as an event nor written back to
                            // storage.
                            needDedup = true;
                        } else {
                            // 数据有变化，更新本地存储和内存缓存
                            EventCache.saveValue(name, eventParams);
                            state.valueCache.put(name, eventParams);
                        }
                    }
                } catch (Exception e) {
                    // An exception here, e.g. a null eventParams for a deduplicated name, leaves
                    // needDedup false, so the event is still cached.
                    RqGameInside.log(RqGameInside.LogType.error, null, e.toString());
                }
                
                // 非重复数据才进行本地缓存
                if (!needDedup) {
                    // Events are only queued locally here; sending happens from EventCache.
                    LocalEventReporter.saveValue(name, eventParams);
                }
            }
        } catch (Exception e) {
            RqGameInside.log(RqGameInside.LogType.error, null, e.toString());
        }

    }


}
