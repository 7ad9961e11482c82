/*
 * Holds SDK-wide runtime state in one singleton: the init flag, the context, the getPid callback,
 * the dedup value map and the OAID callback, plus static helpers that forward to DeviceInfo,
 * EventCache and JsonStrObjectPool. Registration goes through registerOnce, which both RqGame.init
 * and the OAID callback call, so whichever runs first sends the request and the other is ignored.
 */
package com.taldalor.rqgame;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taldalor.rqgame.Datas.JsonStrObject;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 全局状态管理器。
 * <p>
 * 持有 Application Context、初始化标志、日志输出、回调引用等运行时状态，
 * 通过 {@link #instance} 访问。
 * </p>
 */
public final class SdkState {

    public static SdkState instance = new SdkState();

    private SdkState() {
    }

    /** SDK 是否已执行初始化（防止重复 init）。 */
    public boolean initialized = false;

    /** 全局上下文引用，建议传入 ApplicationContext 避免内存泄漏。 */
    public Context context;

    /** {@link RqGame#getPid} 传入的回调引用。 */
    public RqGame.Event pidCallback = null;

    public static void recycleJsonStrObject(JsonStrObject jsonObj){
        JsonStrObjectPool.recycle(jsonObj);
    }

    public static void logMessage(RqGameInside.LogType log, String tag, String content) {
        // With DEBUG off nothing is printed, so logs appear only if init was given isDebug true.
        if (RqGame.DEBUG) {
            // A null tag falls back to "RqGame". All output goes under the Android tag "TaldaLor",
            // e.g. "RqGame:  进行注册".
            String finalTag = tag == null ? "RqGame" : tag;
            finalTag += ":  ";
            // A null content is replaced by a fixed placeholder message rather than printing
            // "null".
            String finalContent = content == null ? "输出日志内容为null" : content;
            finalContent = finalTag + finalContent;
            if (log == RqGameInside.LogType.info) {
                Log.i("TaldaLor", finalContent);
            } else if (log == RqGameInside.LogType.error) {
                Log.e("TaldaLor", finalContent);
            }
        }
    }


    /** 注册状态标记，确保注册仅执行一次。 */
    private boolean registerDone = false;

    /** OAID 获取成功后的回调。 */
    public OaidListener.OaidCallback oaidCallback = new OaidListener.OaidCallback() {
        @Override
        public final void onOaid(@NonNull String oaid) {
            // Stores, logs and persists the OAID before registering, so the form built by
            // ApiRequests.register includes it when this path is the one that triggers the
            // request.
            DeviceInfo.setOaid(oaid);
            RqGameInside.log(RqGameInside.LogType.info, null, "OAID:" + DeviceInfo.getOaid());
            EventCache.saveValue("oaid", oaid);
            registerOnce();
        }
    };

    /** 事件值去重缓存映射。 */
    public Map<String, String> valueCache = new HashMap<String, String>();

    /** 获取渠道名称。 */
    public static String getChannel() {
        return DeviceInfo.getChannel();
    }

    /** 停止在线时长计时。 */
    public static void stopRecord() {
        EventCache.pauseOnlineTimer();
    }

    /** 恢复在线时长计时。 */
    public static void restartRecord() {
        EventCache.resumeOnlineTimer();
    }

    /** 获取一个可复用的 JsonStrObject 实例。 */
    public static JsonStrObject obtainJsonStrObject(){
        return JsonStrObjectPool.obtain();
    }

    public final void registerOnce() {
        if (!registerDone) {
            // Set before the call and never reset, so every later call does nothing.
            registerDone = true;
            LocalEventReporter.register();
        }
    }

}
