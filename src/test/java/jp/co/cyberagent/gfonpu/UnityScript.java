/*
 * Imitates the Unity side for tests: it launches the player activity, writes the model ignore file
 * that the full-screen check reads, and calls plug-ins from a separate thread. In call, the test's
 * own main thread waits for the script thread and, while waiting, idles the main looper. That lets
 * UI work posted by a plug-in run before the script returns or before the caller asserts.
 */
package jp.co.cyberagent.gfonpu;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Plays Unity's part: launches the player activity and calls plug-ins from a script thread. */
final class UnityScript {
	private UnityScript() {}

	/** Launches the player activity, which makes itself UnityPlayer.currentActivity. */
	static UnityPlayerActivity launch() {
		return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
	}

	/** Writes the game's model ignore list, which FullScreenMisc reads, under the external files folder. */
	static void writeIgnoreFile(UnityPlayerActivity activity, String text) throws Exception {
		// The path is relative to the external files folder, and mkdirs creates ast/Android first.
		File file = new File(activity.getExternalFilesDir(null), "ast/Android/_fullScreenIgnore.txt");
		file.getParentFile().mkdirs();
		// Overwrites any earlier list.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Runs the call on a thread of its own, as Unity's script thread does, while this (the UI)
	 * thread runs what the call posts to it; then runs what is still posted once the call returns.
	 */
	static <T> T call(Callable<T> script) throws Exception {
		// One-element arrays carry the value and the exception out of the lambda.
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		Thread thread = new Thread(() -> {
			try {
				result[0] = script.call();
			} catch (Exception e) {
				error[0] = e;
			}
		}, "unity-script");
		// A daemon thread, so a hung script cannot keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		// After ten seconds the script is treated as hung.
		long deadline = System.nanoTime() + 10_000_000_000L;
		while (thread.isAlive()) {
			if (System.nanoTime() > deadline) {
				thread.interrupt();
				throw new AssertionError("the script call did not return");
			}
			// Runs what the script posted, then waits at most 5 ms for it to finish, so posts are
			// served while it still runs.
			shadowOf(getMainLooper()).idle();
			thread.join(5);
		}
		shadowOf(getMainLooper()).idle();
		if (error[0] != null) {
			// Rethrown on the test thread so the test fails with the script's own exception.
			throw error[0];
		}
		@SuppressWarnings("unchecked") T value = (T) result[0];
		return value;
	}
}
