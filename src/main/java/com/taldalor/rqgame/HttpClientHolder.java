/*
 * Holds one shared OkHttpClient: init creates it the first time, and getClient returns null until
 * init has run.
 */
package com.taldalor.rqgame;

import okhttp3.OkHttpClient;

/**
 * 持有SDK共用的OkHttpClient。
 */
public final class HttpClientHolder {

    private static OkHttpClient client;

    /** 创建共用的客户端，重复调用时沿用已有的。 */
    public static void init() {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
