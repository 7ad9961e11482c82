/*
 * Writes and reads single SharedPreferences values in a named private file, picking the typed put
 * or get from the runtime type of the value or default.
 */
package com.taldalor.rqgame;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {
    public static void putValue(Context context, String fileName, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Checks run String, Float, Long, Integer, Boolean; any other type falls to a String cast,
        // which throws ClassCastException for types such as Double, while a null value reaches
        // putString with null, which removes the key.
        if (value instanceof String) editor.putString(key, (String) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, (String) value);
        // apply updates the in-memory prefs at once and writes to disk in the background, so a
        // read right after sees the new value.
        editor.apply();
    }

    /**
     * The default's type picks the getter; a key stored under a different type makes
     * SharedPreferences throw ClassCastException.
     */
    public static Object getValue(Context context, String fileName, String key, Object defaultValue){
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) return preferences.getString(key, (String) defaultValue);
        else if (defaultValue instanceof Float) return preferences.getFloat(key, (Float) defaultValue);
        else if (defaultValue instanceof Long) return preferences.getLong(key, (Long) defaultValue);
        else if (defaultValue instanceof Integer) return preferences.getInt(key, (Integer) defaultValue);
        else if (defaultValue instanceof Boolean) return preferences.getBoolean(key, (Boolean) defaultValue);
        // A null default or one of any other type returns null without reading.
        return null;
    }

}
