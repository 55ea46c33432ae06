/* Stand-in for Unity's UnityPlayer (the engine is not rebuilt): UnitySendMessage, through which the game's scripts
 * receive results, logs each call under the tag "Unity" so that a run shows it and a test can read it. */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Unity itself runs the named object's method; this only logs.
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
