/*
 * Sends form POSTs through the shared client from HttpClientHolder and turns the outcome into one
 * JSON string for an RqGame.Event. post wraps the raw response body under data with ec 0, or
 * reports ec -1 on network failure; postWithRetry sits on top, resending on ec -1 and passing on
 * only the unwrapped data. Both are asynchronous, so callbacks run on OkHttp's background threads,
 * not the caller's.
 */
package com.taldalor.rqgame;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP请求辅助工具类。
 * <p>
 * 封装了POST请求的发送逻辑，
 * 支持普通POST请求和带重试机制的POST请求。
 * </p>
 */
public final class HttpHelper {

    /**
     * 发送POST请求（不带重试）。
     * <p>
     * 使用共享的OkHttpClient发送异步POST请求，
     * 收到响应后以{"ec":0,"data":响应内容}格式包装回调。
     * 请求失败时以{"ec":-1,"msg":错误描述}格式回调。
     * </p>
     *
     * @param url          请求URL
     * @param formBody     POST请求体
     * @param callback     响应回调接口
     */
    static void post(String url, RequestBody formBody, RqGame.Event callback) {
        try {
            HttpClientHolder.getClient().newCall(
                    new Request.Builder().url(url).post(formBody).build()
            ).enqueue(new Callback() {
                @Override
                public final void onFailure(Call call, IOException e) {
                    callback.cb("{\"ec\":-1,\"msg\":\"网络连接失败，请重试...\"}");
                }

                @Override
                public final void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    // The body is spliced in unquoted and the HTTP status is not checked, so a
                    // body {"pid":5} becomes {"ec":0,"data":{"pid":5}}.
                    callback.cb("{\"ec\":0,\"data\":" + result + "}");
                }
            });
        } catch (Exception e) {
            // Reached when the request can't be built or queued, for example a null url before
            // setBaseUrl; the callback is then never called.
            RqGameInside.log(RqGameInside.LogType.error, null, e.toString());
        }
    }

    /**
     * 发送POST请求（带失败重试）。
     * <p>
     * 发送POST请求，若网络请求失败（ec=-1），
     * 则重新发送，直到请求成功。
     * </p>
     *
     * @param url      请求URL
     * @param formBody POST请求体
     * @param callback 响应回调接口，仅在ec=0时触发
     */
    public static void postWithRetry(final String url, final RequestBody formBody, final RqGame.Event callback) {
        // Each ec -1 enqueues the same url and body again until some response arrives; a body that
        // isn't valid JSON fails parsing below and is only logged, so the callback never fires.
        post(url, formBody, new RqGame.Event() {
            @Override
            public final void cb(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int errorCode = json.optInt("ec", -1);
                    if (errorCode == 0) {
                        // 请求成功，提取data字段并回调
                        String data = json.optString("data", "");
                        if (callback != null) {
                            callback.cb(data);
                        }
                    } else if (errorCode == -1) {
                        // 网络请求失败，重新发送
                        postWithRetry(url, formBody, callback);
                    }
                } catch (JSONException e) {
                    RqGameInside.log(RqGameInside.LogType.error, null, e.toString());
                }
            }
        });
    }
}
