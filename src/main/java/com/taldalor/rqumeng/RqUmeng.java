/*
 * Static facade over the shared RqUmengMgr instance: each method forwards its arguments and
 * catches any Exception, logging it under TAG instead of letting it reach the caller. Callers are
 * expected to call init first, since the manager rejects the other calls until then.
 */
package com.taldalor.rqumeng;

import android.content.Context;
import android.util.Log;

import com.taldalor.rqumeng.Datas.RqUmengMgr;

public class RqUmeng {

    /**
     * RqUmengMgr's log helper also prints under this tag, and since the field is public and not
     * final, reassigning it changes the tag for both classes.
     */
    public static String TAG = "RqUmeng";

    /**
     * 初始化友盟
     *
     * @param context
     * @param appkey   appkey
     * @param channel  渠道
     * @param isDebug  输出debug
     * @param isLog    输出日志
     */
    public static void init(Context context, String appkey, String channel, boolean isDebug, boolean isLog) {
        try {
            RqUmengMgr.instance.init(context, appkey, channel, isDebug, isLog);
        } catch (Exception e) {
            Log.e ( TAG, e.toString() );
        }
    }

    /**
     * 上报数据到友盟
     *
     * @param event 事件名
     */
    public static void reportEvent(String event) {
        try {
            RqUmengMgr.instance.reportEvent ( event );
        } catch (Exception e) {
            Log.e ( TAG, e.toString() );
        }
    }

    /**
     * 友盟继续
     */
    public static void onResume() {
        try {
            RqUmengMgr.instance.onResume ();
        } catch (Exception e) {
            Log.e ( TAG, e.toString() );
        }
    }

    /**
     * 友盟停止
     */
    public static void onPause() {
        try {
            RqUmengMgr.instance.onPause ();
        } catch (Exception e) {
            Log.e ( TAG, e.toString() );
        }
    }
}
