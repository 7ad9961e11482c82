// Stand-in for the Umeng SDK (see the README for why the served one is not used): only the
// members this project calls, each logging what it was given under the tag "UMeng".
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i("UMeng", "onEventObject " + eventId + " " + map);
    }

    public static void onResume(Context context) {
        Log.i("UMeng", "onResume");
    }

    public static void onPause(Context context) {
        Log.i("UMeng", "onPause");
    }
}
