/*
 * Robolectric tests of the login screen's first steps and of the institution search, together with
 * two helpers that other test classes import statically. await drives the main looper until a
 * condition holds, because the test server answers on other threads. openSignIn accepts the terms
 * dialog that may open with the login screen.
 */
package com.renmevan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.renmevan.android.login.NewLoginActivity;
import com.renmevan.android.login.sso.SignInYourOwnWayActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
	/** Runs the main looper until the condition holds (the stand-in answers on other threads). */
	static void await(BooleanSupplier condition)
	{
		// The 20-second deadline is wall-clock time, while each pass moves Robolectric's simulated
		// clock by 50 ms. Long waits therefore also advance timers in the app under test.
		long end = System.currentTimeMillis() + 20000;
		// A condition that already holds returns at once without idling or advancing the clock.
		while (!condition.getAsBoolean())
		{
			// Passes stop failing only when the condition becomes true. Once 20 s of real time
			// have gone by, the test fails with "timed out".
			assertTrue("timed out", System.currentTimeMillis() < end);
			// This runs posted and delayed main-thread work, including callbacks that background
			// replies queued.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try
			{
				// The real sleep gives worker threads time to produce the replies the condition
				// waits for.
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				// An interrupt turns into a test failure instead of ending the loop silently.
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Clicks the positive button only if the latest dialog is an AlertDialog that is showing.
	 * Otherwise it does nothing, and in either case it returns the controller's activity without
	 * waiting.
	 */
	static NewLoginActivity openSignIn(ActivityController<NewLoginActivity> c)
	{
		NewLoginActivity activity = c.get();
		// the terms of the UCC flavour come first
		Dialog terms = ShadowDialog.getLatestDialog();
		if (terms instanceof AlertDialog && terms.isShowing())
			((AlertDialog) terms).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return activity;
	}

	/**
	 * Empty input is checked on the screen without a server call, so the assertions run
	 * synchronously.
	 */
	@Test
	public void emptyFieldsAreRefusedOnTheScreen() throws Exception
	{
		AppHarness.client();
		try (ActivityController<NewLoginActivity> c = Robolectric.buildActivity(NewLoginActivity.class).setup())
		{
			NewLoginActivity activity = openSignIn(c);
			EditText user = activity.findViewById(R.id.userNameField);
			activity.findViewById(R.id.loginButton).performClick();
			assertEquals(activity.getString(R.string.please_enter_your_username), String.valueOf(user.getError()));
			assertEquals(View.GONE, activity.findViewById(R.id.passwordContainer).getVisibility());
		}
	}

	/**
	 * One user goes through three attempts in order: an empty password caught locally, a wrong
	 * password answered with the incorrect-sign-in view, and the right password ending at the
	 * subscription dialog.
	 */
	@Test
	public void theStandInsRefusalIsShown() throws Exception
	{
		AppHarness.client();
		try (ActivityController<NewLoginActivity> c = Robolectric.buildActivity(NewLoginActivity.class).setup())
		{
			NewLoginActivity activity = openSignIn(c);
			Button login = activity.findViewById(R.id.loginButton);
			View passwordContainer = activity.findViewById(R.id.passwordContainer);
			((EditText) activity.findViewById(R.id.userNameField)).setText("jdoe");
			login.performClick();
			// the stand-in says this user signs in with a password
			await(() -> passwordContainer.getVisibility() == View.VISIBLE);

			// an empty password is refused before anything is sent
			EditText password = activity.findViewById(R.id.passwordField);
			// With no password the click only sets an error on the field, so no await is needed.
			login.performClick();
			assertEquals(activity.getString(R.string.please_enter_your_password), String.valueOf(password.getError()));

			((CheckBox) activity.findViewById(R.id.uccTermAndConditionsCheckbox)).setChecked(true);
			password.setText("wrong");
			await(login::isEnabled);
			login.performClick();
			View incorrect = activity.findViewById(R.id.incorrectSignIn);
			await(() -> incorrect.isShown());

			// the right password: the stand-in licenses nobody
			await(login::isEnabled);
			password.setText("correct-horse");
			await(login::isEnabled);
			login.performClick();
			await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& Shadows.shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString().contains("Subscription"));
			// After the refusal the device info's id stays at zero or below.
			assertTrue(activity.utdClient.getDeviceInfo().getUtdId() <= 0);
		}
	}

	/**
	 * Typing the search text makes the server return two institutions, which are listed in the
	 * order they arrive.
	 */
	@Test
	public void institutionSearchListsTheStandInsMatches() throws Exception
	{
		AppHarness.client();
		try (ActivityController<SignInYourOwnWayActivity> c = Robolectric.buildActivity(SignInYourOwnWayActivity.class).setup())
		{
			SignInYourOwnWayActivity activity = c.get();
			((EditText) activity.findViewById(R.id.search_edit_text)).setText("northf");
			RecyclerView list = activity.findViewById(R.id.recycler_view);
			await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
			// A RecyclerView creates child views only on layout, so without measure and layout
			// getChildAt(0) would be null.
			list.measure(0, 0);
			list.layout(0, 0, 1000, 2000);
			TextView first = list.getChildAt(0).findViewById(R.id.siyow_search_suggestion_text);
			assertEquals("Northfield General Hospital", first.getText().toString());
		}
	}
}
