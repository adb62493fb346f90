// Stand-in for the player activity that a Unity app launches: it only makes itself
// UnityPlayer.currentActivity, as Unity's does. Kept out of the packaged jar.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unity's activity also builds a UnityPlayer view and sets it as content, but this stub
		// sets no content view.
		UnityPlayer.currentActivity = this;
	}
}
