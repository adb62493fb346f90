/*
 * Runs the plug-ins in one sequence on a single activity and prints one numbered line per result.
 * The numbers follow a fixed scheme rather than the order of the calls. The restart goes last
 * because it finishes the activity that every other step uses. The ignore file, the decor view
 * flags and the clipboard carry state from step to step.
 */
package jp.co.cyberagent.gfonpu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.view.View;

import com.torlano.alto.AndroidScreenSize;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Arrays;

import jp.co.cyberagent.gn.plugin.FullScreenMisc;
import jp.co.cyberagent.gn.plugin.NavigationBarControll;
import jp.co.cyberagent.gn.plugin.PluginMisc;
import jp.co.torlano.clipboardplugin.ClipboardPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBuild;

/**
 * Plays Unity's part: launches the player activity, then calls each plug-in from a script thread
 * as a game's C# scripts would, and prints what each one gave or did.
 * Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void play() throws Exception {
		UnityPlayerActivity activity = UnityScript.launch();

		ShadowBuild.setModel("SO-04J");
		UnityScript.writeIgnoreFile(activity, "SC-02K,F-01L,\nSO-04J");
		String[] list = UnityScript.call(() -> FullScreenMisc.getFullScreenModelListByFile(activity));
		System.out.println("1 full screen on SO-04J: " + UnityScript.call(() -> FullScreenMisc.isFullScreenModel(activity)));
		System.out.println("2 ignore list from the file: " + Arrays.toString(list));

		View decor = activity.getWindow().getDecorView();
		// Read before the call so the line shows the change.
		String before = Integer.toHexString(decor.getSystemUiVisibility());
		// The result depends on NavigationBarControll.isApplicationInImmersiveMode, which this
		// class never sets.
		UnityScript.call(() -> { NavigationBarControll.TransparentBars(); return null; });
		System.out.println("4 decor flags: 0x" + before + " -> 0x" + Integer.toHexString(decor.getSystemUiVisibility()));
		UnityScript.call(() -> { NavigationBarControll.SetUpChangetransparentBars(); return null; });
		decor.setSystemUiVisibility(0);
		decor.dispatchSystemUiVisibilityChanged(0);
		System.out.println("5 flags after the bars were shown: 0x" + Integer.toHexString(decor.getSystemUiVisibility()));

		ClipboardPlugin clipboard = new ClipboardPlugin();
		// The second copy replaces the first, so each paste should echo the text just copied.
		for (String text : new String[] {"first copy", "second copy"}) {
			UnityScript.call(() -> { clipboard.copyToClipboard(text); return null; });
			System.out.println("6,7 copied \"" + text + "\", pasted \"" + UnityScript.call(clipboard::copyFromCllipboard) + "\"");
		}

		// No @Config here, so the width comes from Robolectric's default display.
		System.out.println("8 screen width: " + UnityScript.call(new AndroidScreenSize()::AndroidScreenSizeWidth) + " px");
		System.out.println("9 permission declared: "
				+ activity.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).name);

		// Rounding to whole seconds hides the time the call itself takes, so restart(5) should
		// print about 5 s.
		long now = System.currentTimeMillis();
		UnityScript.call(() -> { PluginMisc.restart(5); return null; });
		ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// Any type other than RTC is printed as its raw number.
		System.out.println("3 restart alarm: " + (alarm.getType() == AlarmManager.RTC ? "RTC" : alarm.getType())
				+ " in about " + Math.round((alarm.getTriggerAtMs() - now) / 1000.0) + " s, starting "
				+ shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
				+ "; activity finishing: " + activity.isFinishing());
	}
}
