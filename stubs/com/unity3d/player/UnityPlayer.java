// Stand-in for Unity's engine view, which is not served: a plain view for the activity to show,
// and UnitySendMessage, which writes what would reach the game to the log under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
