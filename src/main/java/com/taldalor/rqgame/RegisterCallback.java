/*
 * Reads pid from the registration reply that postWithRetry has already unwrapped from its data
 * field, and passes it to EventCache.onRegistered.
 */
package com.taldalor.rqgame;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备注册请求的回调处理类。
 * <p>
 * 服务端返回注册响应后，解析响应中的PID（用户唯一标识）并交给{@link EventCache}处理。
 * PID用于后续事件上报。
 * </p>
 */
final class RegisterCallback implements RqGame.Event {

    @Override
    public final void cb(String result) {
        RqGameInside.log(RqGameInside.LogType.info, null, ApiConfig.registerResponseLog);
        try {
            JSONObject json = new JSONObject(result);
            // A reply without pid yields 0, which is still passed on.
            int pid = json.optInt("pid", 0);
            // 处理服务端返回的PID
            EventCache.onRegistered(pid);
        } catch (JSONException e) {
            RqGameInside.log(RqGameInside.LogType.error, null, e.toString());
        }
    }
}
