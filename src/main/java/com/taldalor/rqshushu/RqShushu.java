/*
 * Static entry points that forward each call to RqShushuMgr.instance inside a try block, so any
 * Exception from the manager or the analytics SDK is logged under TAG and never reaches the
 * caller.
 */
package com.taldalor.rqshushu;

import android.content.Context;
import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.taldalor.rqshushu.Datas.RqShushuMgr;

import org.json.JSONObject;

public class RqShushu {

    /**
     * Also used as the Logcat tag for the manager's own messages.
     */
    public static String TAG = "RqShushu";

    public static void init(Context context,
                            String appId,
                            String url,
                            String accountId,
                            String visitorId,
                            JSONObject superEventProperties,
                            ThinkingAnalyticsSDK.DynamicSuperPropertiesTracker superEventPropertiesTracker,
                            boolean isLog) {
        try {
            RqShushuMgr.instance.init(context, appId, url, accountId, visitorId, superEventProperties, superEventPropertiesTracker, isLog);
        } catch (Exception e) {
            // Printed whatever isLog is, unlike the manager's log messages.
            Log.e(TAG, e.toString());
        }
    }

    public static void userEvent(RqShushuMgr.userEventType type, JSONObject value, String key) {
        try {
            RqShushuMgr.instance.userEvent(type, value, key);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void timeEvent(String key) {
        try {
            RqShushuMgr.instance.timeEvent(key);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void trackEvent(String key, JSONObject value) {
        try {
            // The manager also replaces null with an empty object, so the event is sent or queued
            // with empty properties either way.
            if (value == null) value = new JSONObject();
            RqShushuMgr.instance.trackEvent(key, value);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
