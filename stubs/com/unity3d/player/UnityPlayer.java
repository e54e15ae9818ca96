/*
 * Stand-in for Unity's player (the engine is not rebuilt): an empty view for the ads to sit on, and
 * UnitySendMessage writes each message for the game to the log under the tag "Unity".
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
