// Stand-in for the Umeng SDK (see the README for why the served one is not used): only the
// members this project calls, each logging what it was given under the tag "UMeng".
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    public static void init(Context context) {
        Log.i("UMeng", "game init");
    }

    public static void onResume(Context context) {
        Log.i("UMeng", "game onResume");
    }

    public static void onPause(Context context) {
        Log.i("UMeng", "game onPause");
    }
}
