/*
 * Queues analytics events in a private prefs file and sends them one at a time through
 * LocalEventReporter, keeping device info, registration state and the event counter in a separate
 * local-data prefs file. init must run first, because it sets the Context used by every prefs call
 * and reloads the queue. cacheEvent stores an event and calls flushEvents, which sets flushing and
 * sends the head event; each onEventSent call removes that head and sends the next one until the
 * queue is empty. Two Handler loops also run: one counts online seconds for onlinetime reports,
 * the other retries flushing every interval.
 */
package com.taldalor.rqgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pending events live in the event prefs file under keys "1" to eventIndex. Keys up to sentIndex
 * are already sent and removed. Events go out one at a time, in key order. Events are cached on
 * the caller's thread and the send chain runs on the HTTP thread, so both hold the class lock.
 */
public final class EventCache {
    /**
     * Set by init; saveValue, loadValue and every prefs access here use it.
     */
    public static Context context;

    /**
     * In-memory copy of the event prefs file, keyed by event number as text, with the event JSON
     * text as value.
     */
    private static Map<String, String> eventCache;
    /**
     * Number of the last event removed after sending; the next event to send is key sentIndex+1.
     */
    private static int sentIndex = 0;
    private static int totalOnlineSeconds = 0;
    /**
     * Seconds counted since the last onlinetime report; reset at each full report and on resume.
     */
    private static int onlineSeconds = 0;
    /**
     * A report goes out each time this many counted seconds pass.
     */
    private static int onlineReportSeconds = 60;
    /**
     * Gates the per-second counting; the timer loop keeps running while this is false.
     */
    private static boolean onlineTiming = true;

    /**
     * 事件编号
     */
    public static int eventIndex = 0;
    /**
     * 上传间隔
     */
    private static int uploadIntervalSeconds = 30;
    /**
     * 正在上传中.
     */
    public static boolean flushing = false;
    /**
     * 当本地事件缓存数量达到设定值时,清空所有本地缓存并向服务器发送异常上报
     */
    public static int maxEventCount = 5000;

    public static void saveDeviceInfo() {
        saveValue("product", DeviceInfo.getPackageName());
        saveValue("imei", DeviceInfo.getImei());
        saveValue("mac", DeviceInfo.getMac());
        saveValue("channel", DeviceInfo.getChannel());
    }

    /**
     * Ignores a pid of zero or less; otherwise stores it, marks the device registered and hands
     * the pid as text to the pid callback if one is set.
     */
    public static void onRegistered(int pid) {
        if (pid <= 0) return;

        DeviceInfo.setPid(pid);
        saveValue("isRegistered", true);
        saveValue("pid", pid);
        if (SdkState.instance.pidCallback != null) SdkState.instance.pidCallback.cb(String.valueOf(pid));
    }

    public static void init(Context context) {
        EventCache.context = context;
        // The Integer default makes PrefsHelper read an int; no saved counter gives 0.
        eventIndex = (int) loadValue("eventApiIndex", 0);

        Map<String, ?> all = context.getSharedPreferences(ApiConfig.eventApiPrefsName, Context.MODE_PRIVATE).getAll();
        Map<String, String> map = new HashMap<>();
        // Every stored value is turned into text, so the map holds the same JSON strings
        // cacheEvent wrote.
        for (Map.Entry<String, ?> entry : all.entrySet()) map.put(entry.getKey(), entry.getValue().toString());
        eventCache = map;

        // Moves sentIndex past missing keys so it sits just before the first stored event; with
        // eventIndex 5 and only keys "4" and "5" stored, sentIndex starting at 0 ends at 3.
        while (sentIndex < eventIndex && eventCache.get(sentIndex+1+"")==null) { sentIndex++; }
    }
    public static void saveValue(String key, Object value) { PrefsHelper.putValue(context, ApiConfig.localDataPrefsName, key, value); }
    public static synchronized void cacheEvent(String event, String value) {
        // JSONObject.quote escapes quotes inside event and value, and String.valueOf turns null
        // into "null"; the time is the millisecond clock written as a string.
        String eventStr = "{"
                + "\"event\":" + JSONObject.quote(String.valueOf(event)) + ","
                + "\"value\":" + JSONObject.quote(String.valueOf(value)) + ","
                + "\"time\":\"" + System.currentTimeMillis() + "\""
                + "}";
        eventIndex++;
        // Numbering runs from the last reset, so reaching 5000 means the queue never drained; all
        // pending events and this one are dropped, both counters return to 0 and are saved, and an
        // exception event is sent instead.
        if (eventIndex >= maxEventCount) {
            RqGameInside.log(RqGameInside.LogType.info, null, "发送EventAPI溢出上限,清空所有上报事件");
            SharedPreferences preferences = context.getSharedPreferences(ApiConfig.eventApiPrefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
            EventCache.eventCache.clear();
            eventIndex = 0;
            sentIndex = 0;
            saveValue("eventApiIndex", eventIndex);
            RqGame.instance.sendEvent(RqGame.SendEventName.exception, null);
            return;
        }
        RqGameInside.log(RqGameInside.LogType.info, null, "添加本地缓存事件数据，事件名称:" + event + ",参数:" + value + ",时间戳:" + System.currentTimeMillis() + ",事件编号:" + eventIndex);

        // The event is written to prefs and the map before the counter is saved, so after a
        // restart init finds it under key eventIndex.
        PrefsHelper.putValue(context, ApiConfig.eventApiPrefsName, eventIndex + "", eventStr);
        EventCache.eventCache.put(eventIndex+"", eventStr);
        EventCache.saveValue("eventApiIndex", eventIndex);
        // If a send chain is already running this returns at once and the new event waits its turn
        // in key order.
        EventCache.flushEvents();
    }
    /**
     * The default's runtime type picks the typed getter, so callers must pass a default of the
     * stored type.
     */
    public static Object loadValue(String key, Object defaultValue) { return PrefsHelper.getValue(context, ApiConfig.localDataPrefsName, key, defaultValue); }
    public static void loadDeviceInfo() {
        DeviceInfo.setPackageName((String) EventCache.loadValue("product",""));
        DeviceInfo.setImei((String) EventCache.loadValue("imei", ""));
        DeviceInfo.setMac((String) EventCache.loadValue("mac", ""));
        DeviceInfo.setChannel((String) EventCache.loadValue("channel", ""));
        DeviceInfo.setOaid((String) EventCache.loadValue("oaid", ""));
        // The Integer default makes this an int read; the cast unboxes it.
        DeviceInfo.setPid((int) EventCache.loadValue("pid", 0));
    }

    /**
     * 开启在线时长计时器
     */
    public static void startOnlineTimer() {
        // A Handler built this way posts to the calling thread's Looper, so this must be called on
        // a thread that has one.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reschedules itself before doing the work, so the loop ticks about once a second
                // with no stop; pausing only stops the counting.
                handler.postDelayed(this, 1000); // 每秒执行一次
                if (onlineTiming) {
                    totalOnlineSeconds++;
                    onlineSeconds++;
                    // After 60 counted seconds this sends "60" and starts the next period from 0.
                    if (onlineSeconds == onlineReportSeconds) {
                        onlineSeconds = 0;
                        RqGame.instance.sendEvent(RqGame.SendEventName.onlinetime, onlineReportSeconds+"");
                        RqGameInside.log(RqGameInside.LogType.info, null, "记录在线时长:" + onlineReportSeconds+",总时长："+totalOnlineSeconds);
                    }
                }
            }
        }, 0);
    }

    /**
     * 停止在线时长计时
     */
    public static void pauseOnlineTimer() {
        onlineTiming = false;
        // Sends only the partial period since the last full report, e.g. "25"; resume then clears
        // onlineSeconds so those seconds are not sent again.
        if (onlineSeconds > 0) RqGame.instance.sendEvent(RqGame.SendEventName.onlinetime, onlineSeconds+"");
        RqGameInside.log(RqGameInside.LogType.info, null, "记录在线时长:" + onlineSeconds+",总时长："+totalOnlineSeconds);
    }

    /**
     * 开始在线时长计时
     */
    public static void resumeOnlineTimer() {
        onlineTiming = true;
        // Starts a fresh period, since the partial count was already reported at pause.
        onlineSeconds = 0;
        RqGameInside.log(RqGameInside.LogType.info, null, "继续计时");
    }

    /**
     * 开始发送缓存的事件数据
     */
    public static void startPeriodicFlush() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With the 30 second interval the first flush also waits 30 seconds, then repeats
                // every 30 seconds.
                handler.postDelayed(this, uploadIntervalSeconds * 1000); // 按上传间隔循环执行
                flushEvents();
            }
        }, uploadIntervalSeconds * 1000);
    }
    public static synchronized void flushEvents() {
        // Only one send chain runs at a time; flushing is cleared in sendNextEvent once the queue
        // is empty.
        if (flushing) { return; }
        flushing = true;
        sendNextEvent();
    }
    public static synchronized void onEventSent() {
        // 删除本地数据
        String key = (sentIndex + 1) + "";
        SharedPreferences preferences = context.getSharedPreferences(ApiConfig.eventApiPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
        EventCache.eventCache.remove((sentIndex + 1) + "");
        sentIndex++;
        // 发送下一条
        sendNextEvent();
    }
    private static void sendNextEvent() {
        // Empty queue: the chain ends and numbering restarts, so after events 1 to 3 are sent both
        // counters go from 3 to 0 and the next event gets key "1".
        if (sentIndex == eventIndex) {
            flushing = false;
            eventIndex = 0;
            sentIndex = 0;
            EventCache.saveValue("eventApiIndex", eventIndex);
            return;
        }
        String eventStr = eventCache.get((sentIndex+1)+"");
        // A missing head event means nothing is sent.
        if (eventStr == null) return;
        try {
            JSONObject json = new JSONObject(eventStr);
            // Any field absent from the stored JSON is sent as the text "null".
            String event = json.optString("event", "null");
            String value = json.optString("value", "null");
            String time = json.optString("time", "null");
            LocalEventReporter.instance.sendEventToServer(event, value, time);
        }
        catch (JSONException e) {
            // The event that failed to parse is logged and nothing is sent for it.
            RqGameInside.log(RqGameInside.LogType.error, null, e.toString());
        }
    }
}
