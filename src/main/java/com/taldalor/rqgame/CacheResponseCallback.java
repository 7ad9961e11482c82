package com.taldalor.rqgame;

/**
 * 缓存事件发送响应的回调类。
 * <p>
 * 被{@link LocalEventReporter#sendEventToServer(String, String, String)}使用，
 * 仅打印返回的响应信息用于调试日志。
 * </p>
 */
final class CacheResponseCallback implements RqGame.Event {

    @Override
    public final void cb(String result) {
        // Only logs the reply; send state is handled by the EventSentCallback wrapping this.
        RqGameInside.log(RqGameInside.LogType.info, null, ApiConfig.sendCacheResponseLog + result);
    }
}
