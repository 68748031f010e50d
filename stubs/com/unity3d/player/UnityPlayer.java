// Stand-in for Unity's UnityPlayer (the Unity engine is not here): a message meant for the game's
// C# scripts is logged under the tag "Unity" so a reader sees what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
