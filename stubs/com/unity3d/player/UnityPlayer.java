// Stand-in for Unity's player class, which Unity supplies in a game: only the member that the
// plug-ins read. Kept out of the packaged jar.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's class also offers UnitySendMessage for calling scripts, and this stub lacks it.
 */
public class UnityPlayer {
	// The game's activity, set by the player activity when it is created.
	public static Activity currentActivity;
}
