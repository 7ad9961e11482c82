package com.unity3d.player;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.taldalor.rqgame.RqGame;
import com.taldalor.rqgame.RqGameInside;
import com.taldalor.rqshushu.RqShushu;
import com.taldalor.rqumeng.RqUmeng;
import com.unity3d.player.Ad.RqVivoAdMgr;
import com.unity3d.player.Datas.UnityApi;
/**
 * The application: starts the stats SDK, Umeng and vivo's SDKs, and ThinkingData once the stats
 * server has given this device its pid.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    /** The stats server's address: the stand-in from stubs/ listens here on this machine. */
    public static String statsUrl = "http://127.0.0.1:8765";
    public static String umengAppKey = "YOUR_UMENG_APP_KEY";
    public static String shushuAppId = "YOUR_SHUSHU_APP_ID";
    public static String shushuServerUrl = "YOUR_SHUSHU_SERVER_URL";

    public boolean isDebug = false;
    public int screenWidth;
    public int screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.e("MyApplication", e.toString());
        }
        RqGame.instance.init(this, statsUrl, RqGame.Source.vivo, versionCode, isDebug, true);
        RqUmeng.init(this, umengAppKey, RqGameInside.instance.getRqChannel(), isDebug, isDebug);
        RqVivoAdMgr.init(this);

        // The pid comes on the HTTP thread; ThinkingData is started on the main thread, where the
        // game's own events are tracked, so its replay of the queued ones isn't interleaved.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        RqGame.instance.getPid(pid -> mainHandler.post(() -> {
            RqShushu.init(this, shushuAppId, shushuServerUrl, pid, pid, null, null, isDebug);
            UnityApi.sendPid(pid);
        }));
    }
}
