/*
 * Bridges Unity and Android in both directions. The call* methods take string arguments, turn them
 * into enums or JSON, and hand them to SendShushuEvent, AdMgr or the running UnityPlayerActivity.
 * The send* methods push results back with UnitySendMessage to the AndroidStudioControl object.
 * Unrecognised names are dropped quietly, and JSON parse errors are only printed.
 */
package com.unity3d.player.Datas;

import android.util.Log;

import com.taldalor.rqgame.RqGame;
import com.taldalor.rqshushu.Datas.RqShushuMgr;
import com.unity3d.player.Ad.AdMgr;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityApi {

    public static void callSendTrackEvent(String event, String property){
        try {
            SendShushuEvent.trackEventName eventName = SendShushuEvent.getTrackEventName(event);
            // The JSON is parsed before the name check, so a malformed property string is reported
            // even for an unknown event. A null property becomes an empty object, and unmatched
            // names are then dropped without sending anything.
            JSONObject _property = property == null ? new JSONObject() : new JSONObject(property);
            if (eventName != null) {
                SendShushuEvent.sendTrackEvent(eventName, _property);
            }

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public static void callSendUserEvent(String event, String property){
        try {
            JSONObject _property = new JSONObject(property);
            switch (event) {
                case "max_level_id": {
                    // Expects the value to be stored as an int. Reaching level 2 also sends
                    // RqGame's target event with "1" before the property is set.
                    int level = (int) _property.get("max_level_id");
                    if (level == 2) {
                        RqGame.instance.sendEvent(RqGame.SendEventName.target, "1");
                    }
                    break;
                }
                case "total_diamond_amount": {
                    break;
                }
                default:
                    // Only the listed user properties are forwarded
                    return;
            }


            // Reached only for the two listed names. The whole parsed object is set as user
            // properties, with no userEventName.
            SendShushuEvent.sendUserEvent(RqShushuMgr.userEventType.set, _property, null);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    public static void callShowAd(String type, String situation) {
        AdMgr.adType adType = AdMgr.getAdType(type);
        AdMgr.adSituation adSituation = AdMgr.getAdSituation(situation);
        // Only the ad type is required; an unmatched situation reaches AdMgr as null.
        if (adType == null) { return; }

        AdMgr.showAd(adType, adSituation);
    }

    public static void callCloseAd(String type, String situation) {

        AdMgr.adType adType = AdMgr.getAdType(type);
        AdMgr.adSituation adSituation = AdMgr.getAdSituation(situation);
        if (adType == null) { return; }

        AdMgr.closeAd(adType, adSituation);
    }

    public static void callShowUserAgreement(){
        UnityPlayerActivity.instance.showUserAgreementActivity();
    }

    public static void callPrivacyAgreement(){
        UnityPlayerActivity.instance.showPricacyAgreementActivity();
    }

    public static void callRemoveInitAppLayout(){
        UnityPlayerActivity.instance.removeInitAppLayout();
    }


    // RqShushu
    public static void sendPid(String info){
        // Each send* method calls a Call-prefixed method on the Unity object AndroidStudioControl,
        // so renaming the object or the method on either side stops delivery.
        UnityPlayer.UnitySendMessage("AndroidStudioControl", "CallPid", info);
    }

    public static void sendVer(String info) {
        UnityPlayer.UnitySendMessage("AndroidStudioControl", "CallVer", info);
    }

    // AdMgr
    public static void sendReward(AdMgr.rewardType type) {
        UnityPlayer.UnitySendMessage("AndroidStudioControl", "CallReward", type.toString());
    }

    public static void sendNoAd(AdMgr.adType type) {
        UnityPlayer.UnitySendMessage("AndroidStudioControl", "CallNoAd", type.toString());
    }


    //App
    public static void sendIsAgreenAgreement() {
        Log.e("测试", "同意");
        // Carries no payload; the empty string only signals that the agreement was accepted.
        UnityPlayer.UnitySendMessage("AndroidStudioControl", "CallIsAgreenAgreement", "");
    }
}
