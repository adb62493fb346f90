/*
 * Restarts the app by scheduling its own launch intent through AlarmManager and then finishing the
 * current activity.
 */
package jp.co.cyberagent.gn.plugin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class PluginMisc {
	/*アプリ内アプリリスタート*/
	public static void restart(int sec){
		restart(UnityPlayer.currentActivity, sec);
	}
	private static void restart(Activity act,int sec){
		// Delays below 1 second are raised to 1, so restart(0) and restart(-3) both relaunch after
		// 1 second.
		int s = sec <= 0 ? 1 : sec;
		Log.d("", "restarting application!!");
		Intent intent = act.getPackageManager().getLaunchIntentForPackage(act.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getActivity(act, 7667, intent,
				PendingIntent.FLAG_IMMUTABLE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, s);
		AlarmManager alarmManager = (AlarmManager)act.getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake a sleeping device, so the relaunch may come
		// later.
		alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
		act.finish();
	}
}
