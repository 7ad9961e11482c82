/*
 * Wraps Umeng analytics setup and event reporting behind one shared instance, whose isInit flag
 * gates every other call. init stores the context that reportEvent, onResume and onPause later
 * pass to the SDK. Until an init call gets past its checks, those three methods only log an error
 * and return. All messages go through the private log helper, which prints only when the log flag
 * last given to init is true.
 */
package com.taldalor.rqumeng.Datas;

import android.content.Context;
import android.util.Log;

import com.taldalor.rqumeng.RqUmeng;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RqUmengMgr {
    public static RqUmengMgr instance = new RqUmengMgr ();/*RqUmengMgr 实例*/

    public Context mContext;
    private boolean isInit = false;
    /**
     * Set by each init call, so it governs every message, including those from the init checks.
     */
    private boolean isLog = false;

    private enum logType {
        info,
        error
    }

    private RqUmengMgr() {

    }

    public void init(Context context, String appkey, String channel, boolean isDebug, boolean log) {
        // The flag is stored before the checks, so a repeated or rejected init still switches
        // logging on or off for later calls.
        isLog = log;
        if (isInit) {
            log ( logType.error, "友盟已经初始过了" );
            return;
        }

        // A null key or channel returns before isInit is set, so init can be called again later
        // with valid values.
        if (appkey == null || channel == null) {
            log ( logType.error, "appkey或者channel有误" );
            return;
        }

        // isInit is set before the SDK calls, so if one of them throws, later init calls are
        // refused while the other methods proceed as if initialised.
        isInit = true;
        mContext = context;
        UMConfigure.init ( context, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, null );

        if (isDebug) {
            UMConfigure.setLogEnabled ( true );
        } else {
            UMConfigure.setLogEnabled ( false );
        }

        UMGameAgent.init ( context );
    }

    public void reportEvent(String event) {
        if (!isInit) {
            log ( logType.error, "友盟未初始" );
            return;
        }

        log ( logType.info, "上报友盟事件：" + event );

        // Every event carries exactly one attribute, systemTime, the device's local time formatted
        // with the pattern below at the moment of the call.
        Map<String, Object> map = new HashMap<String, Object> (  );
        SimpleDateFormat df = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" );// 设置日期格式
        String systemTime = df.format ( new Date () );// new Date()为获取当前系统时间
        map.put ( "systemTime", systemTime );
        MobclickAgent.onEventObject ( mContext, event, map );
    }

    public void onResume() {
        if (!isInit) {
            log ( logType.error, "友盟未初始" );
            return;
        }

        log ( logType.info, "友盟继续" );
        MobclickAgent.onResume ( mContext );
        UMGameAgent.onResume ( mContext );
    }

    public void onPause() {
        if (!isInit) {
            log ( logType.error, "友盟未初始" );
            return;
        }

        log ( logType.info, "友盟离开" );
        MobclickAgent.onPause ( mContext );
        UMGameAgent.onPause ( mContext );
    }

    private void log(logType type, String msg) {
        // With logging off, error messages are dropped as well, so a call rejected for missing
        // init fails silently.
        if (isLog) {
            switch (type) {
                case info: {
                    Log.i ( RqUmeng.TAG, msg );
                }
                break;

                case error: {
                    Log.e ( RqUmeng.TAG, msg );
                }
                break;
            }
        }
    }
}
