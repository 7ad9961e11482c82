/*
 * Maps game event names onto fixed enum constants and forwards them to RqShushu for tracking,
 * timing and user properties. Callers first turn a raw string into a trackEventName with
 * getTrackEventName, then pass that constant to sendTrackEvent. Each constant's name, from the
 * enum's default toString, is the exact string RqShushu receives. Tracking game_start also calls
 * timeEvent for game_end, and that call always comes before the game_start record.
 */
package com.unity3d.player.Datas;

import com.taldalor.rqshushu.Datas.RqShushuMgr;
import com.taldalor.rqshushu.RqShushu;

import org.json.JSONObject;

public class SendShushuEvent {

    /**
     * Matches only the system, level and diamond names. game_start, game_end, the ad_ names and
     * any unknown string fall through to null, and a null argument throws NullPointerException
     * from the String switch.
     */
    public static trackEventName getTrackEventName(String eventName){
        switch (eventName) {
            case "system_sigin_open": {
                return trackEventName.system_sigin_open;
            }
            case "system_sigin_use": {
                return trackEventName.system_sigin_use;
            }
            case "system_turntable_open": {
                return trackEventName.system_turntable_open;
            }
            case "system_turntable_use": {
                return trackEventName.system_turntable_use;
            }
            case "system_online_use": {
                return trackEventName.system_online_use;
            }
            case "level_start": {
                return trackEventName.level_start;
            }
            case "level_prop_use": {
                return trackEventName.level_prop_use;
            }
            case "level_revival": {
                return trackEventName.level_revival;
            }
            case "level_result": {
                return trackEventName.level_result;
            }
            case "diamond_get": {
                return trackEventName.diamond_get;
            }
            case "diamond_consume": {
                return trackEventName.diamond_consume;
            }
        }

        return null;
    }

    public static void sendTimeEvent(trackEventName eventName){
        RqShushu.timeEvent(eventName.toString());
    }

    public static void sendTrackEvent(trackEventName eventName, JSONObject property){
        switch (eventName) {
            case game_start: {
                // Runs before trackEvent, so RqShushu receives timeEvent("game_end") ahead of the
                // game_start record; every other constant skips this step.
                sendTimeEvent(trackEventName.game_end);
            }
        }
        RqShushu.trackEvent(eventName.toString(), property);
    }


    public static void sendUserEvent(RqShushuMgr.userEventType eventType, JSONObject userInfo, userEventName eventName){

        // A null eventName is passed on as a null string instead of failing on toString.
        String _eventName = eventName == null ? null : eventName.toString();
        RqShushu.userEvent(eventType, userInfo, _eventName);
    }

    public enum trackEventName {
        game_start,
        game_end,

        /// 系统事件
        system_sigin_open,
        system_sigin_use,
        system_turntable_open,
        system_turntable_use,
        system_online_use,

        /// 关卡事件
        level_start,
        level_prop_use,
        level_revival,
        level_result,

        /// 钻石事件
        diamond_get,
        diamond_consume,

        /// 广告事件
        ad_show_failed,
        ad_video_play_time,
        ad_show_successed,
        ad_click,
    }

    /**
     * Names for user-level properties; UnityApi passes null here instead of one of these
     * constants.
     */
    public enum userEventName {
        channel,
        first_game_start_time,
        last_game_start_time,
        max_level_id,
        total_diamond_amount,
        initial_version,
        current_version,
    }
}
