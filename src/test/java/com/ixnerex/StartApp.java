/*
 * Walks the app from its launcher activity through up to five screens it opens on its own,
 * printing each screen's simple name. Each step builds the activity the current intent names and
 * waits until no dialog is showing. It then polls the started-activity queue for the next intent
 * that names a component. The walk ends when no such intent turns up within the polling budget, or
 * after five screens.
 */
package com.ixnerex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite): launches the manifest's launcher
 * activity against the server stand-in, follows the screens the app opens by itself and
 * prints each one it reaches.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The cap of five steps stops the walk if a screen reopens itself or two screens keep
		// opening each other. The inner loop reassigns intent, so a null there ends the walk.
		for (int step = 0; intent != null && intent.getComponent() != null && step < 5; step++) {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			System.out.println("Screen reached: " + screen.getSimpleName());
			// MainPage's start gate (its version check) shows a progress dialog until it has answered.
			waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
			// Skips what is not a screen of the app, such as MainPage's location permission request.
			for (int i = 0; i < 50 && ((intent = shadowOf(activity).getNextStartedActivity()) == null || intent.getComponent() == null); i++) {
				// The loop runs at most 50 rounds of 20 ms real sleep plus 100 ms of main-looper
				// time. Background threads get real time to finish, and the main thread gets
				// simulated time to post their results.
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
		}
	}
}
