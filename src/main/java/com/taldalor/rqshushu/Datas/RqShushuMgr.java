/*
 * Wraps one ThinkingAnalyticsSDK instance behind a singleton: init creates it, logs in the
 * account, identifies the visitor, sets super properties, then replays the calls that arrived
 * before it. userEvent, timeEvent and trackEvent each queue into parallel lists while not
 * initialized and call the SDK directly afterwards. The replay sends all queued user events first,
 * then timers, then tracked events, so the order between kinds is not the order of the original
 * calls. Logging goes to Logcat only when init was given isLog true.
 */
package com.taldalor.rqshushu.Datas;

import android.content.Context;
import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.taldalor.rqshushu.RqShushu;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class RqShushuMgr {

    /**
     * Set by init and passed to the SDK.
     */
    public Context mContext;



    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    public static RqShushuMgr instance = new RqShushuMgr();

    private RqShushuMgr() {

    }



    // 延迟插入事件的调用记录
    private List<userEventType> tempUserEventType = new ArrayList<>();
    /**
     * Index i of the type, object and key lists together describe one queued userEvent, so all
     * three are added and cleared together.
     */
    private List<JSONObject> tempUserEventObject = new ArrayList<>();
    private List<String> tempUserEventKeyName = new ArrayList<>();

    private List<String> tempTimeEvent = new ArrayList<>();

    private List<String> tempTrackEventName = new ArrayList<>();
    /**
     * Index i of these two lists is one queued trackEvent, name and properties.
     */
    private List<JSONObject> tempTrackEventObject = new ArrayList<>();


    /**
     * Null until init succeeds.
     */
    public ThinkingAnalyticsSDK thinkingAnalyticsSDK = null;

    /**
     * Set only after init's arguments pass the null check, so a rejected init can be retried and a
     * second accepted init is refused.
     */
    private boolean isInit = false;
    private boolean isLog = false;

    // 初始化
    public void init(Context context, String appId, String serverUrl, String accountId, String distinctId, JSONObject superEventProperties, ThinkingAnalyticsSDK.DynamicSuperPropertiesTracker superEventPropertiesTracker,boolean isLog) {

        // Assigned before the checks, so even a refused or rejected init call changes whether
        // messages are logged.
        this.isLog = isLog;

        if (isInit) {
            log(logType.error, "友盟已经初始过了");
            return;
        }


        // The Context is not checked here, only the four strings.
        if (appId == null || serverUrl == null || accountId == null || distinctId == null) {
            log(logType.error, "appId或者url或账号id或访客id有误");
            return;
        }
        // Set before the replay below, so replayed calls go straight to the SDK instead of being
        // queued again.
        isInit = true;

        mContext = context;

        thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(mContext, appId, serverUrl);


        thinkingAnalyticsSDK.login(accountId);
        thinkingAnalyticsSDK.identify(distinctId);

        // Runs before the replay, so the properties are set on the SDK before any queued event is
        // sent.
        setSuperProperties(superEventProperties, superEventPropertiesTracker);

        spendTempEvent();
    }

    // 设置常设参数
    private void setSuperProperties(JSONObject properties, ThinkingAnalyticsSDK.DynamicSuperPropertiesTracker tracker) {
        if (properties != null) {
            thinkingAnalyticsSDK.setSuperProperties(properties);
        }
        if (tracker != null) {
            thinkingAnalyticsSDK.setDynamicSuperPropertiesTracker(tracker);
        }
    }

    private void spendTempEvent(){
        log(logType.info,"--- 发送初始前上报事件 ---");
        for (int i = 0;i < tempUserEventType.size();i++) {
            // With isInit now true, each queued call goes straight to the SDK.
            userEvent(tempUserEventType.get(i),tempUserEventObject.get(i),tempUserEventKeyName.get(i));
        }
        tempUserEventType.clear();
        tempUserEventObject.clear();
        tempUserEventKeyName.clear();

        for (int i = 0;i < tempTimeEvent.size();i++) {
            timeEvent(tempTimeEvent.get(i));
        }
        tempTimeEvent.clear();


        // trackEvent stamps each replayed event with the time of the replay, not the time of the
        // original call.
        for (int i = 0;i < tempTrackEventName.size();i++) {
            trackEvent(tempTrackEventName.get(i),tempTrackEventObject.get(i));
        }
        tempTrackEventName.clear();
        tempTrackEventObject.clear();
        log(logType.info,"--- 发送初始前上报事件结束 ---");
    }

    /********************************************************************************/
    /*                               用户属性事件                                       */
    /********************************************************************************/

    // 用户属性事件
    public void userEvent(userEventType type, JSONObject value, String keyName) {
        // Null becomes an empty object before queueing, so a replay never passes null on.
        if (value == null) {
            value = new JSONObject();
        }
        if (!isInit) {
            tempUserEventType.add(type);
            tempUserEventObject.add(value);
            tempUserEventKeyName.add(keyName);
            return;
        }


        /* 设置用户属性 */
        log(logType.info, "发送用户属性事件：" + keyName + " - " + value.toString());
        switch (type) {
            case set:
                thinkingAnalyticsSDK.user_set(value);
                break;

            case setOnce:
                thinkingAnalyticsSDK.user_setOnce(value);
                break;

            case add:
                thinkingAnalyticsSDK.user_add(value);
                break;

            case unset:
                // unset uses only keyName, and delete ignores both value and keyName.
                thinkingAnalyticsSDK.user_unset(keyName);
                break;

            case delete:
                thinkingAnalyticsSDK.user_delete(); // 删除该条用户信息
                break;

            case append:
                thinkingAnalyticsSDK.user_append(value);
                break;

            default:
                break;
        }
    }

    /********************************************************************************/
    /*                               计时事件                                        */
    /********************************************************************************/
    // 计时事件，未初始化时先缓存
    public void timeEvent(String eventName) {
        // Only the event name is queued; the SDK timer starts when init replays it.
        if (!isInit) {
            tempTimeEvent.add(eventName);
            return;
        }
        log(logType.info, "记录事件时长:" + eventName);
        thinkingAnalyticsSDK.timeEvent(eventName);
    }
    /********************************************************************************/
    /*                               常规事件                                        */
    /********************************************************************************/

    public void trackEvent(String eventName, JSONObject value) {
        if (value == null) {
            value = new JSONObject();
        }
        if (!isInit) {
            tempTrackEventName.add(eventName);
            tempTrackEventObject.add(value);
            return;
        }

        log(logType.info, "上报事件：" + eventName + " - " + value.toString());
        // Each event carries the current time and the device's default time zone.
        thinkingAnalyticsSDK.track(eventName, value, new Date(), TimeZone.getDefault());
    }

    private enum logType {
        info, error
    }

    /**
     * 输出日志
     *
     * @param type 日志类型
     * @param logs 日志内容
     */
    private void log(logType type, String logs) {
        // With logging off nothing is printed, errors from init included.
        if (!isLog) {
            return;
        }

        switch (type) {
            case info:
                Log.i(RqShushu.TAG, logs); break;
            case error:
                Log.e(RqShushu.TAG, logs); break;
        }
    }



    public enum userEventType {
        set, // 设置用户属性
        setOnce,  // 给用户属性只设置一次
        add,  // 给用户数字类型的属性叠加指定数值
        unset, // 清空某个用户属性
        delete, // 删除用户信息
        append // 用户属性数值添加
    }

}
