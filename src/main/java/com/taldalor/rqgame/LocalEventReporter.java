/*
 * Bridges the public API to the network layer: register sends the device registration with a
 * RegisterCallback, saveValue hands events to EventCache, and sendEventToServer uploads one cached
 * event once a positive pid exists.
 */
package com.taldalor.rqgame;

public final class LocalEventReporter {


    public static LocalEventReporter instance = new LocalEventReporter();

    private LocalEventReporter() {
    }

    /** 进行注册 */
    public static void register() {
        // 记录注册请求日志
        RqGameInside.log(RqGameInside.LogType.info, null, ApiConfig.registerMessage);
        ApiRequests.register(new RegisterCallback());
    }

    /** 缓存事件数据 */
    public static void saveValue(String eventName, String value) {
        EventCache.cacheEvent(eventName, value);
    }

    /** 发送本地缓存事件 */
    public static void sendEventToServer(String eventName, String value, String time) {
        // 检查pid是否有效
        if (DeviceInfo.getPid() <= 0) {
            // pid is -1 before registration and 0 if the server reply had none; clearing flushing
            // here matches the failure paths in EventSentCallback.
            RqGameInside.log(RqGameInside.LogType.error, null, ApiConfig.sendCacheFailedMessage + "pid:" + DeviceInfo.getPid());
            EventCache.flushing = false;
            return;
        }

        // 记录发送缓存事件日志
        RqGameInside.log(RqGameInside.LogType.info, null, ApiConfig.sendCacheMessage + " 事件名称:" + eventName + ",参数:" + value + ",时间戳:" + time);

        // 发送缓存事件
        ApiRequests.sendEvent(eventName, value, time, new CacheResponseCallback());
    }

}
