/*
 * Interprets the wrapped result of an event upload from HttpHelper.post, moving EventCache on
 * after success or clearing its flushing flag after a network or parse failure, then passing a
 * message to the optional caller callback.
 */
package com.taldalor.rqgame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件发送完成后的回调。
 * <p>
 * 被{@link ApiRequests#sendEvent}使用的内部回调类，
 * 根据ec值判断事件是否发送成功：
 * 成功则调用{@link EventCache#onEventSent()}；
 * 失败则将{@link EventCache#flushing}标记为false。
 * </p>
 */
final class EventSentCallback implements RqGame.Event {

    /**
     * May be null; LocalEventReporter passes a CacheResponseCallback that only logs the message.
     */
    final RqGame.Event callback;

    EventSentCallback(RqGame.Event callback) {
        this.callback = callback;
    }

    @Override
    public final void cb(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // ec is set by HttpHelper.post, not by the server: 0 for any response that arrived, -1
            // for a failed call.
            int errorCode = json.optInt("ec", -1);
            if (errorCode == 0) {
                // 事件发送成功
                EventCache.onEventSent();
                if (callback != null) {
                    callback.cb("重发数据成功");
                }
            } else if (errorCode == -1) {
                // 发送失败，标记为未在发送状态
                EventCache.flushing = false;
                if (callback != null) {
                    callback.cb("{网络连接失败，请重试...}");
                }
            }
        } catch (JSONException e) {
            // 解析异常，标记为未在发送状态
            EventCache.flushing = false;
            RqGameInside.log(RqGameInside.LogType.error, null, e.toString());
        }
    }
}
