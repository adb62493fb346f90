/*
 * Runs each plug-in a Unity game calls (full-screen model check, restart alarm, immersive bar
 * flags, clipboard, screen width, declared permission) under Robolectric and checks what it did to
 * the activity, window or system services. Every test starts from a newly launched
 * UnityPlayerActivity, which the stub makes UnityPlayer.currentActivity. Plug-in calls mostly go
 * through UnityScript.call, so work they post to the UI thread has run before the asserts.
 * NavigationBarControll.isApplicationInImmersiveMode is static and shared by all tests, so the
 * @After reset keeps test order from mattering.
 */
package jp.co.cyberagent.gfonpu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.view.View;

import com.torlano.alto.AndroidScreenSize;
import com.unity3d.player.UnityPlayerActivity;

import jp.co.cyberagent.gn.plugin.FullScreenMisc;
import jp.co.cyberagent.gn.plugin.NavigationBarControll;
import jp.co.cyberagent.gn.plugin.PluginMisc;
import jp.co.torlano.clipboardplugin.ClipboardPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
	/**
	 * The exact value both bar tests compare with getSystemUiVisibility, so a flag added or
	 * dropped by the plug-in fails them.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	/**
	 * Replaced inside the restart test, because restart finishes the first activity.
	 */
	private UnityPlayerActivity activity;

	@Before
	public void launch() {
		activity = UnityScript.launch();
	}

	@After
	public void restoreImmersiveMode() {
		// immersiveFlagsOnlyWhileInImmersiveMode sets the static flag to false, and without this
		// reset later tests would see that value.
		NavigationBarControll.isApplicationInImmersiveMode = true;
	}

	private boolean isFullScreen() throws Exception {
		return UnityScript.call(() -> FullScreenMisc.isFullScreenModel(activity));
	}

	@Test
	public void fullScreenUnlessTheModelIsListed() throws Exception {
		ShadowBuild.setModel("SC-02K");
		assertTrue("no file", isFullScreen());
		// Two lines holding only commas give only empty entries, and these must not hide the
		// model.
		UnityScript.writeIgnoreFile(activity, ",\n,");
		assertTrue("empty entries match nothing", isFullScreen());
		// The lines join to "F-01,SC-,", and SC-02K begins with the entry SC-, so a partial entry
		// is enough to list the model.
		UnityScript.writeIgnoreFile(activity, "F-01,\nSC-,");
		assertFalse(isFullScreen());
		// An empty model name stays full screen even though SC- is still listed.
		ShadowBuild.setModel("");
		assertTrue("no model name", isFullScreen());
	}

	@Test
	public void ignoreListJoinsLinesThenSplitsOnCommas() throws Exception {
		// Before any file is written the list is an empty array, not null.
		assertArrayEquals(new String[] {}, FullScreenMisc.getFullScreenModelListByFile(activity));
		// The lines join with nothing between them: "A," + "B" + "C,D" = "A,BC,D", which splits
		// into A, BC and D.
		UnityScript.writeIgnoreFile(activity, "A,\nB\nC,D");
		assertArrayEquals(new String[] {"A", "BC", "D"},
				UnityScript.call(() -> FullScreenMisc.getFullScreenModelListByFile(activity)));
	}

	@Test
	public void restartSetsAnRtcAlarmForTheLaunchActivityAndFinishes() throws Exception {
		assertRestartAfter(3, 3000);
		assertTrue(activity.isFinishing());
		// A fresh activity, since the first one is now finishing.
		activity = UnityScript.launch();
		// Zero seconds still gives a 1000 ms delay, not an alarm for now.
		assertRestartAfter(0, 1000);
	}

	private void assertRestartAfter(int sec, long delayMs) throws Exception {
		// The two clock reads bracket the call, so the trigger must fall in [before + delayMs,
		// after + delayMs]; e.g. with 3 s, before 1000 and after 1004, it lies between 4000 and
		// 4004.
		long before = System.currentTimeMillis();
		UnityScript.call(() -> { PluginMisc.restart(sec); return null; });
		long after = System.currentTimeMillis();
		ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= before + delayMs && alarm.getTriggerAtMs() <= after + delayMs);
		// The alarm's pending intent must start UnityPlayerActivity again.
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void immersiveFlagsOnlyWhileInImmersiveMode() throws Exception {
		View decor = activity.getWindow().getDecorView();
		// With the flag false, TransparentBars must leave every flag cleared.
		NavigationBarControll.isApplicationInImmersiveMode = false;
		UnityScript.call(() -> { NavigationBarControll.TransparentBars(); return null; });
		assertEquals(0, decor.getSystemUiVisibility());
		NavigationBarControll.isApplicationInImmersiveMode = true;
		UnityScript.call(() -> { NavigationBarControll.TransparentBars(); return null; });
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
	}

	@Test
	public void barsAreHiddenAgainWhenSystemUiVisibilityChanges() throws Exception {
		View decor = activity.getWindow().getDecorView();
		UnityScript.call(() -> { NavigationBarControll.SetUpChangetransparentBars(); return null; });
		// Clears the flags as if the bars had been shown, then dispatches the change so that
		// whatever SetUpChangetransparentBars set up gets to hide them again.
		decor.setSystemUiVisibility(0);
		decor.dispatchSystemUiVisibilityChanged(0);
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
	}

	@Test
	public void copyThenPaste() throws Exception {
		ClipboardPlugin plugin = new ClipboardPlugin();
		// Copy and paste both run on the script thread, as a game would call them.
		UnityScript.call(() -> { plugin.copyToClipboard("first"); return null; });
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("text/plain", clipboard.getPrimaryClipDescription().getMimeType(0));
		assertEquals("first", clipboard.getPrimaryClip().getItemAt(0).getText());
		// Reading back through the plug-in must give the same text that the clipboard holds.
		assertEquals("first", UnityScript.call(plugin::copyFromCllipboard));
	}

	@Test
	public void pasteGivesNullWithoutText() throws Exception {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// With no clip at all the plug-in gives null rather than an empty string.
		assertNull("empty", UnityScript.call(new ClipboardPlugin()::copyFromCllipboard));
		// A clip that holds only a URI has no text, and that also gives null.
		clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://x/1")));
		assertNull("no text", UnityScript.call(new ClipboardPlugin()::copyFromCllipboard));
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-mdpi")
	public void screenWidthInPixels() throws Exception {
		// At mdpi one dp is one pixel, so the 400dp wide screen must give 400.
		assertEquals(400, (int) UnityScript.call(new AndroidScreenSize()::AndroidScreenSizeWidth));
	}

	@Test
	public void permissionNameIsDeclared() throws Exception {
		// Manifest is the app's own generated class in this package, not android.Manifest. The
		// permission must be declared with signature protection.
		PermissionInfo info = activity.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
	}
}
