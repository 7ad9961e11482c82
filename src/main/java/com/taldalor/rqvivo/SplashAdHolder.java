package com.taldalor.rqvivo;

import com.taldalor.rqvivo.Data.RqVivoAdListener;

/**
 * One registered splash ad: what SplashActivity2 builds its request from, and the listener it
 * reports to.
 */
public final class SplashAdHolder {
    public final String codeId;
    public final RqVivoAdListener.SplashAdListener listener;
    public final String appTitle;
    public final String appDesc;
    /** 拉取广告的超时时间，毫秒。 */
    public final int fetchTimeout;

    public SplashAdHolder(String codeId, RqVivoAdListener.SplashAdListener listener, String appTitle, String appDesc, int fetchTimeout) {
        this.codeId = codeId;
        this.listener = listener;
        this.appTitle = appTitle;
        this.appDesc = appDesc;
        this.fetchTimeout = fetchTimeout;
    }
}
