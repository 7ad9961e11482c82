/*
 * Thin public facade whose methods each forward to SdkState: logging, JsonStrObject pool access
 * and the channel name.
 */
package com.taldalor.rqgame;

import com.taldalor.rqgame.Datas.JsonStrObject;

public class RqGameInside {

    public static RqGameInside instance = new RqGameInside();

    private RqGameInside() {
    }

    //日志类型枚举
    public enum LogType {
        info,
        error
    }

    /**
     * Prints only when RqGame.DEBUG is true, via SdkState.logMessage.
     */
    public static void log(LogType log, String tag, String content) {
        SdkState.logMessage(log, tag, content);
    }

    public JsonStrObject getJsonStrObject() {
        return SdkState.obtainJsonStrObject();
    }

    public void revertJsonStrObject(JsonStrObject jsonStrObject) {
        SdkState.recycleJsonStrObject(jsonStrObject);
    }

    /**
     * Empty string until DeviceInfo.setChannel runs.
     */
    public String getRqChannel() {
        return SdkState.getChannel();
    }

}
