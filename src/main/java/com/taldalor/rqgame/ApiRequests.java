package com.taldalor.rqgame;

import okhttp3.FormBody;

/**
 * 服务端接口请求的统一调度器（Singleton）。
 * <p>
 * 封装了与服务端通信的HTTP请求，
 * 包含设备注册、事件上报两类接口调用。
 * </p>
 */
public final class ApiRequests {

    public static ApiRequests instance = new ApiRequests();

    private ApiRequests() {
    }

    /**
     * 发送设备注册请求。
     * <p>
     * 将设备信息（IMEI、MAC、OAID、ANDROID_ID、渠道、包名等）上报服务端进行注册。
     * 服务端返回用户PID，用于后续事件上报。
     * </p>
     *
     * @param callback 注册结果回调，包含服务端返回的PID信息
     */
    static void register(RqGame.Event callback) {
        String baseUrl = ApiConfig.getBaseUrl();
        // Fields are read at call time, so this must run after init fills DeviceInfo. The OAID is
        // "" unless its callback has already fired. The IMEI and ANDROID_ID are null where the
        // system refuses them, which FormBody would not take.
        FormBody body = new FormBody.Builder()
                .add("action", "register")
                .add("channel", DeviceInfo.getChannel())
                .add("product", DeviceInfo.getPackageName())
                .add("imei", String.valueOf(DeviceInfo.getImei()))
                .add("mac", DeviceInfo.getMac())
                .add("oaid", DeviceInfo.getOaid())
                .add("androidid", String.valueOf(DeviceInfo.getAndroidId()))
                .add("ver", DeviceInfo.getVersion() + "")
                .build();
        // Registration is resent until any reply arrives.
        HttpHelper.postWithRetry(baseUrl, body, callback);
    }

    /**
     * 发送事件上报请求。
     * <p>
     * 将游戏事件数据上报至服务端。
     * </p>
     *
     * @param event     事件名称
     * @param param     事件参数值
     * @param timestamp 事件时间戳
     * @param callback  上报结果回调
     */
    static void sendEvent(String event, String param, String timestamp, RqGame.Event callback) {
        String baseUrl = ApiConfig.getBaseUrl();
        FormBody body = new FormBody.Builder()
                .add("action", "event")
                .add("event", event)
                .add("pid", DeviceInfo.getPid() + "")
                .add("value", String.valueOf(param))
                .add("time", String.valueOf(timestamp))
                .build();
        // Single attempt; failure handling and the flushing flag are left to EventSentCallback.
        HttpHelper.post(baseUrl, body, new EventSentCallback(callback));
    }
}
