/*
 * Sleeps for the listener's timeoutMs on whatever thread runs it, then calls SdkState.registerOnce
 * so registration goes ahead without waiting any longer for an OAID.
 */
package com.taldalor.rqgame;

public final class OaidListenerTask implements Runnable {
    @Override
    public final void run(){
        try {
            Thread.sleep(listener.timeoutMs);
        } catch (InterruptedException e) {
            // An interrupted sleep is only logged, and registration then runs at once.
            RqGameInside.log(RqGameInside.LogType.error, null, e.toString());
        }
        RqGameInside.log(RqGameInside.LogType.info, null, "超过获取oaid等待时长，直接注册。");
        SdkState.instance.registerOnce();
    }

    public OaidListenerTask(OaidListener listener){
        this.listener = listener;
    }
    final OaidListener listener;
}
