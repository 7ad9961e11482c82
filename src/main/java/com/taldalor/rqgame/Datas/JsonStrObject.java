/*
 * Builds flat JSON object text by appending quoted string or bare int pairs, each followed by a
 * comma that getJsonStr cuts off before adding braces.
 */
package com.taldalor.rqgame.Datas;

public class JsonStrObject {
    private String jsonStr;

    public JsonStrObject() {
        jsonStr = "";
    }

    public void addParameter(String key, String value) {

        jsonStr = jsonStr + "\"" + key + "\":\"" + value + "\",";
    }

    public void addParameter(String key, int value) {

        jsonStr = jsonStr + "\"" + key + "\":" + value + ",";
    }

    public String getJsonStr() {
        // Needs at least one addParameter call since the last clear, because the last character is
        // dropped; one int pair "a",1 gives {"a":1}.
        return "{" + jsonStr.substring(0, jsonStr.length() - 1) + "}";
    }

    public void clear() {
        jsonStr = "";
    }
}
