// Stand-in for the ThinkingData SDK, which is not served: only the members this project calls.
// Each call writes one log line (tag "ThinkingAnalytics") with what would be sent.
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public class ThinkingAnalyticsSDK {
    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    private final String appId;
    private String accountId = "";
    private String distinctId = "";
    private JSONObject superProperties = new JSONObject();
    private DynamicSuperPropertiesTracker tracker;
    private final Map<String, Long> timedEvents = new HashMap<>();

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        Log.i("ThinkingAnalytics", "init appId=" + appId + " server=" + serverUrl);
    }

    /**
     * The context is not used, and serverUrl is only written to the log; unlike the ThinkingData
     * SDK, which uploads tracked events and user properties to that server, this stub sends
     * nothing anywhere.
     */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK sdk = instances.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(appId, serverUrl);
            instances.put(appId, sdk);
        }
        return sdk;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void setSuperProperties(JSONObject properties) {
        superProperties = properties;
    }

    public void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        this.tracker = tracker;
    }

    public void user_set(JSONObject properties) {
        send("user_set", null, properties);
    }

    public void user_setOnce(JSONObject properties) {
        send("user_setOnce", null, properties);
    }

    public void user_add(JSONObject properties) {
        send("user_add", null, properties);
    }

    public void user_append(JSONObject properties) {
        send("user_append", null, properties);
    }

    public void user_unset(String property) {
        send("user_unset", property, new JSONObject());
    }

    public void user_delete() {
        send("user_del", null, new JSONObject());
    }

    public void timeEvent(String eventName) {
        timedEvents.put(eventName, System.currentTimeMillis());
    }

    /** Adds the super properties, the dynamic ones and, for a timed event, #duration in seconds. */
    public void track(String eventName, JSONObject properties, Date time, TimeZone timeZone) {
        JSONObject all = new JSONObject();
        try {
            merge(all, superProperties);
            if (tracker != null) merge(all, tracker.getDynamicSuperProperties());
            merge(all, properties);
            Long start = timedEvents.remove(eventName);
            if (start != null) all.put("#duration", (System.currentTimeMillis() - start) / 1000.0);
        } catch (JSONException e) {
            Log.e("ThinkingAnalytics", e.toString());
        }
        send("track", eventName + " time=" + time.getTime() + " zone=" + timeZone.getID(), all);
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        if (from == null) return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }

    /**
     * The real SDK would queue the record for upload here; this stub only logs it, so nothing is
     * kept after the call returns.
     */
    private void send(String type, String name, JSONObject properties) {
        Log.i("ThinkingAnalytics", type + " " + name + " appId=" + appId + " account=" + accountId
                + " distinct=" + distinctId + " properties=" + properties);
    }
}
