/*
 * Hides the system navigation bar in sticky immersive mode on the current activity, gated by the
 * static isApplicationInImmersiveMode flag. A visibility listener reapplies the flags whenever the
 * system UI changes, so the bar hides again after the user reveals it.
 */
package jp.co.cyberagent.gn.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.unity3d.player.UnityPlayer;

@SuppressLint("NewApi") public class NavigationBarControll {

	// 適用するモード
	public static boolean isApplicationInImmersiveMode = true;

	// 処理実行
	public static void TransparentBars(){
		
		// 通常のコンテキストを指定
		TransparentBars(UnityPlayer.currentActivity);
	}
	public static void TransparentBars(final Activity activity){

		if(isApplicationInImmersiveMode)
		{
			try {
				// The try covers only the posting of the Runnable; any failure while setting the
				// flags happens later on the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.getWindow().getDecorView().setSystemUiVisibility(
								  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						);
					}
				});
			} catch (Exception e) {
				Log.e("altoplugin", "ex", e);
			}
		}
	}

	// 変わったよリスナー設定
	public static void SetUpChangetransparentBars(){
		
		// 通常のコンテキストを指定
		SetUpChangetransparentBars(UnityPlayer.currentActivity);
	}
	public static void SetUpChangetransparentBars(final Activity activity)
	{
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					View view = activity.getWindow().getDecorView();
					view.setOnSystemUiVisibilityChangeListener(
							new View.OnSystemUiVisibilityChangeListener(){
								@Override public void onSystemUiVisibilityChange(int visibility) {
									// Calls the no-argument overload, so the flags go to
									// UnityPlayer.currentActivity at that moment, not to the
									// activity passed in.
									TransparentBars();
								}
							}
					);
				}
			});
		} catch (Exception e) {
			Log.e("altoplugin", "ex", e);
		}
		
	}
}
