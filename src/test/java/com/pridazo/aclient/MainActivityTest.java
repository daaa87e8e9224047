/*
 * Drives the login screen under Robolectric and checks each way of leaving it: the login button,
 * the register button with a cancelled form, and the Back key. Each test reads its outcome from
 * the shared preferences file and from the intents the shadow recorded. JUnit builds a new
 * instance for each test method, so every test gets a fresh MainActivity with the box unticked.
 */
package com.pridazo.aclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final CheckBox chbSave = main.findViewById(R.id.chbSave);

	/**
	 * Null here means nothing was ever written under TXT_VAR_SAVED.
	 */
	private String saved() {
		return main.getSharedPreferences(Constant.FILE_PREFERENCES, Context.MODE_PRIVATE)
				.getString(Constant.TXT_VAR_SAVED, null);
	}

	/** Clicks the layout's button with the given text, so its android:onClick is what runs. */
	static void click(Activity activity, int text) {
		ArrayList<View> found = new ArrayList<>();
		// Matching is by the visible text of the string resource, so a renamed label makes found
		// empty and get(0) throws instead of clicking something else.
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
		// performClick returns true only when a click listener ran, so a button with no handler
		// fails here.
		assertTrue(found.get(0).performClick());
	}

	@Test
	public void loginWithBoxTickedSavesAccessAndCloses() {
		chbSave.setChecked(true);
		click(main, R.string.btn_login);
		assertEquals(Constant.TXT_YES, saved());
		// getNextStartedActivity gives null when nothing was started, which fails this line with a
		// NullPointerException.
		assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void loginWithBoxUntickedSavesNoAndStays() {
		click(main, R.string.btn_login);
		assertEquals(Constant.TXT_NO, saved());
		assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// With the box unticked the login screen starts the web screen but stays open.
		assertFalse(main.isFinishing());
	}

	@Test
	public void registerOpensFormWithSavedExtra() {
		chbSave.setChecked(true);
		click(main, R.string.btn_register);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(Constant.TXT_YES, started.intent.getStringExtra(Constant.TXT_PUT_SAVED));
		// The flag is already stored when the form opens, not only when it returns.
		assertEquals(Constant.TXT_YES, saved());
	}

	@Test
	public void cancelledRegistrationUnticksTheBox() {
		chbSave.setChecked(true);
		click(main, R.string.btn_register);
		Intent form = shadowOf(main).getNextStartedActivityForResult().intent;
		// The form is built from the very intent main started, so it receives the same
		// TXT_PUT_SAVED extra.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, form).setup().get();
		click(register, R.string.btn_cancel);
		assertTrue(register.isFinishing());
		// receiveResult matches form to the recorded startActivityForResult call and passes the
		// form's code and data to main's onActivityResult.
		shadowOf(main).receiveResult(form, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertFalse(chbSave.isChecked());
	}

	@Test
	public void backStoresNoAndCloses() {
		chbSave.setChecked(true);
		// Keys other than Back are not consumed.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// Back stores TXT_NO even though the box was ticked.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Constant.TXT_NO, saved());
		assertTrue(main.isFinishing());
	}
}
