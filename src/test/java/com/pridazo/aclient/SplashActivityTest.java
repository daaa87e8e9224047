/*
 * Checks the launcher screen. It checks that the manifest's MAIN/LAUNCHER entry is SplashActivity,
 * with a portrait, title-less window whose only content is the app name, and that it opens the
 * login or the web screen depending on the stored access flag. The splash waits on its own thread,
 * so these tests poll isFinishing with real sleeps instead of idling the looper.
 */
package com.pridazo.aclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/** Starts the manifest's launcher as Android does, from its MAIN/LAUNCHER intent. */
	private Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Gives null when the manifest declares no launcher activity.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, launcher).setup().get();
	}

	/** Waits for the splash thread to open the next screen, and tells which one. */
	private String nextScreen(Activity splash, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		// Checks every 20 ms until the splash finishes or the timeout passes; the assertion below
		// turns a timeout into a failure.
		while (!splash.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launcherOpensLoginScreenWithNothingStored() throws Exception {
		Activity splash = launch();
		assertTrue(splash instanceof SplashActivity);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.getRequestedOrientation());
		assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		ViewGroup content = splash.findViewById(android.R.id.content);
		// The content view's first child is expected to be a TextView holding app_name.
		assertEquals(splash.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
		assertEquals(MainActivity.class.getName(), nextScreen(splash, 5000));
	}

	@Test
	public void launcherOpensWebScreenWhenAccessIsSaved() throws Exception {
		// commit writes synchronously, so the flag is stored before the splash reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences(Constant.FILE_PREFERENCES, Context.MODE_PRIVATE)
				.edit().putString(Constant.TXT_VAR_SAVED, Constant.TXT_YES).commit();
		assertEquals(WebActivity.class.getName(), nextScreen(launch(), 5000));
	}

	@Test
	public void keyPressSkipsTheWait() throws Exception {
		Activity splash = launch();
		// Gives the splash thread time to start waiting before the key arrives.
		Thread.sleep(200);
		long start = System.currentTimeMillis();
		// The key is not consumed, yet it still ends the wait.
		assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(MainActivity.class.getName(), nextScreen(splash, 1000));
		// The next screen must open less than 1 s after the press.
		assertTrue(System.currentTimeMillis() - start < 1000);
	}
}
