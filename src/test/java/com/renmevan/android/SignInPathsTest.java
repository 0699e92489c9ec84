/*
 * Robolectric tests that drive the login screen through the paths that follow the user-name step,
 * against the test server that AppHarness.client() sets up. The paths are a single sign-on token,
 * an account over its device limit, a two-factor code, e-mail verification and a merge-account
 * notice. Each test builds its activities one by one: it takes the intent one screen starts and
 * builds the next screen from it, and hands results back itself with receiveResult. Server replies
 * arrive on other threads, so the tests poll with SignInTest.await. Most paths end at the
 * subscription refusal that refusedAsUnsubscribed detects.
 */
package com.renmevan.android;

import static com.renmevan.android.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.renmevan.android.login.EmailVerificationFragment;
import com.renmevan.android.login.MergeAccountNotice;
import com.renmevan.android.login.NewLoginActivity;
import com.renmevan.android.settings.ManageMyDevicesActivity;

/** The sign-in paths past the password: single sign-on, too many devices, two-factor, e-mail, merge. */
@RunWith(RobolectricTestRunner.class)
public class SignInPathsTest
{
	/**
	 * Used as an await condition, so it must not throw: a missing dialog or a hidden dialog gives
	 * false, and the caller keeps idling.
	 */
	static boolean refusedAsUnsubscribed()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && Shadows.shadowOf(d).getTitle().toString().contains("Subscription");
	}

	/** Types the user name, continues to the password step and signs in with the password. */
	static void signInAs(NewLoginActivity activity, String user, String password)
	{
		// Both views are looked up before any click, so the lambdas below capture the same objects
		// while the screen changes.
		Button login = activity.findViewById(R.id.loginButton);
		View passwordContainer = activity.findViewById(R.id.passwordContainer);
		((EditText) activity.findViewById(R.id.userNameField)).setText(user);
		login.performClick();
		// The first click only sends the user name, and the password step exists only once the
		// server's answer makes this container visible.
		await(() -> passwordContainer.getVisibility() == View.VISIBLE);
		((CheckBox) activity.findViewById(R.id.uccTermAndConditionsCheckbox)).setChecked(true);
		((EditText) activity.findViewById(R.id.passwordField)).setText(password);
		// The button is enabled only after the terms box is checked and a password is typed, so
		// the click waits until the screen has caught up.
		await(login::isEnabled);
		// This click is not awaited, so each caller waits for its own outcome: a dialog, a
		// fragment or an error view.
		login.performClick();
	}

	/**
	 * Covers two token sources: a deep link seen at app start and a token the web sign-in page
	 * hands over. The known token reaches the refusal dialog, and the unknown one is shown as an
	 * incorrect sign-in.
	 */
	@Test
	public void singleSignOnTokensReachTheStandInAndAreRefused() throws Exception
	{
		AppHarness.client();
		// the deep link of a known token, from the app's start
		Intent login = AppStartTest.start(new Intent().setData(Uri.parse("https://www.app.example/sso/welcome?ssoToken=lakeside-19c2")));
		// The login intent comes from AppStartTest.start for the deep link, so this screen sees
		// the token as the app's start would deliver it.
		try (ActivityController<NewLoginActivity> c = Robolectric.buildActivity(NewLoginActivity.class, login).setup())
		{
			SignInTest.openSignIn(c);
			await(SignInPathsTest::refusedAsUnsubscribed);
		}
		// the single sign-on page hands an unknown token to the sign-in screen
		Intent sso = new Intent().putExtra("resource", "https://" + AppHarness.server().getDomain() + "/sso/lakeside").putExtra("loginMethod", "sso");
		// Only the web view client's navigation hook is exercised here, and no page is loaded.
		try (ActivityController<com.renmevan.android.login.SsoLoginActivity> c = Robolectric.buildActivity(
				com.renmevan.android.login.SsoLoginActivity.class, sso).setup())
		{
			android.webkit.WebView web = c.get().findViewById(R.id.webview);
			android.webkit.WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
			String welcome = "https://" + AppHarness.server().getDomain() + "/sso/welcome?ssoToken=forged-0000";
			// The request object supplies a main-frame GET that is not a redirect. A return of
			// true means the app takes the welcome URL itself instead of loading it, and it starts
			// the login screen with the token as an extra.
			assertTrue(client.shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
				public Uri getUrl() { return Uri.parse(welcome); }
				public boolean isForMainFrame() { return true; }
				public boolean isRedirect() { return false; }
				public boolean hasGesture() { return false; }
				public String getMethod() { return "GET"; }
				public java.util.Map<String, String> getRequestHeaders() { return null; }
			}));
			// This reassigns login, so the block below builds the sign-in screen with the forged
			// token and not with the deep-link token.
			login = Shadows.shadowOf(c.get()).getNextStartedActivity();
			assertEquals("forged-0000", login.getStringExtra("ssoToken"));
		}
		try (ActivityController<NewLoginActivity> c = Robolectric.buildActivity(NewLoginActivity.class, login).setup())
		{
			NewLoginActivity activity = SignInTest.openSignIn(c);
			View incorrect = activity.findViewById(R.id.incorrectSignIn);
			// The unknown token produces the inline incorrect-sign-in view, not the subscription
			// dialog.
			await(incorrect::isShown);
		}
	}

	/**
	 * The device-limit dialog leads to the device manager, which is opened for a result. Unlinking
	 * one device returns a result that makes the login screen sign in again.
	 */
	@Test
	public void tooManyDevicesListsThemAndUnlinksOne() throws Exception
	{
		AppHarness.client();
		try (ActivityController<NewLoginActivity> c = Robolectric.buildActivity(NewLoginActivity.class).setup())
		{
			NewLoginActivity activity = SignInTest.openSignIn(c);
			signInAs(activity, "mlee", "tide-pool");
			// The dialog is identified by its title matching the too_many_mobile_devices string.
			await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
					&& Shadows.shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString()
							.equals(activity.getString(R.string.too_many_mobile_devices)));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling runs the work the positive button posted before the started activity is read.
			Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			// The device screen is started for a result, so it is read from the for-result queue
			// and not with getNextStartedActivity.
			Intent manage = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(ManageMyDevicesActivity.class.getName(), manage.getComponent().getClassName());

			try (ActivityController<ManageMyDevicesActivity> m = Robolectric.buildActivity(ManageMyDevicesActivity.class, manage).setup())
			{
				ListView list = m.get().getListView();
				// a header, then the account's two devices
				await(() -> list.getAdapter().getCount() == 3);
				ListAdapter adapter = list.getAdapter();
				View row = adapter.getView(1, null, list);
				assertEquals("Android Phone 3.72.1", ((TextView) row.findViewById(R.id.device_title)).getText().toString());
				// The unlink asks for confirmation, and its positive button is clicked next.
				row.findViewById(R.id.unlink_button).performClick();
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
				// The device screen finishes after the unlink, and its result intent carries
				// unlinkSuccessful.
				await(m.get()::isFinishing);
				Intent result = Shadows.shadowOf(m.get()).getResultIntent();
				assertTrue(result.getBooleanExtra("unlinkSuccessful", false));
				// The result is delivered to the login screen by hand, as the platform would on
				// return. This triggers the next sign-in attempt.
				Shadows.shadowOf(activity).receiveResult(manage, Activity.RESULT_OK, result);
			}
			// signed in again with one device less: the stand-in licenses nobody
			await(SignInPathsTest::refusedAsUnsubscribed);
		}
	}

	/**
	 * The code dialog is replaced by a new dialog after a wrong entry. The test checks that the
	 * new dialog keeps the same code and does not offer a new one after the first dialog's five
	 * minutes.
	 */
	@Test
	public void twoFactorCodeDialog() throws Exception
	{
		AppHarness.client();
		try (ActivityController<NewLoginActivity> c = Robolectric.buildActivity(NewLoginActivity.class).setup())
		{
			NewLoginActivity activity = SignInTest.openSignIn(c);
			signInAs(activity, "bchen", "open-sesame");
			// The two-factor dialog is recognised by its entry_area view, because the latest
			// dialog may still be another one.
			await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.entry_area) != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			EditText code = dialog.findViewById(R.id.entry_area);
			View submit = dialog.findViewById(R.id.submit);
			TextView testCode = dialog.findViewById(R.id.test_code);
			assertTrue(((TextView) dialog.findViewById(R.id.message_area_one)).getText().toString().endsWith("0199."));
			// no code, no submit
			assertFalse(submit.isEnabled());
			// The test_code view shows the code, and the test uses it to build a wrong entry and
			// later to enter the right one.
			String first = testCode.getText().toString();

			// a wrong code, late in the code's five minutes, comes back with the error
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
			// Picks whichever of two six-digit strings differs from the shown code: a shown
			// "000000" gives "111111", and any other code gives "000000". The entry is therefore
			// wrong in every case.
			code.setText(first.equals("000000") ? "111111" : "000000");
			assertTrue(submit.isEnabled());
			submit.performClick();
			// The wrong code comes back as a new dialog object with the error text, so the
			// condition also rejects the original dialog.
			await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.error_message) != null
					&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.error_message)).getText().toString().contains("not correct"));
			Dialog again = ShadowDialog.getLatestDialog();
			assertTrue(again.findViewById(R.id.error_message).isShown());
			// An unchanged test code shows that the failed entry did not issue a new code.
			assertEquals(first, ((TextView) again.findViewById(R.id.test_code)).getText().toString());
			// the first dialog's five minutes are up: the new dialog's code is not shown as expired
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
			// After 200 s and then 150 s, 350 s have passed since the first dialog, which is past
			// 300 s, yet the new dialog hides send_new_code.
			assertFalse(again.findViewById(R.id.send_new_code).isShown());
			((EditText) again.findViewById(R.id.entry_area)).setText(first);
			// The correct code completes two-factor sign-in, which ends at the subscription
			// refusal.
			again.findViewById(R.id.submit).performClick();
			await(SignInPathsTest::refusedAsUnsubscribed);
		}
	}

	/**
	 * Two separate screens are used. The first shows the e-mail verification fragment and leaves
	 * it with the back button. The second stops after the user name, opens the merge notice, then
	 * returns to the password step.
	 */
	@Test
	public void emailVerificationAndMergeNotice() throws Exception
	{
		AppHarness.client();
		try (ActivityController<NewLoginActivity> c = Robolectric.buildActivity(NewLoginActivity.class).setup())
		{
			NewLoginActivity activity = SignInTest.openSignIn(c);
			signInAs(activity, "cdavis", "maple-leaf");
			// The fragment replaces the content root, so it is found by android.R.id.content.
			await(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof EmailVerificationFragment);
			activity.findViewById(R.id.back_button).performClick();
			// Idling lets the fragment transaction that the back click posted take effect before
			// the check.
			Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			assertFalse(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof EmailVerificationFragment);
		}
		try (ActivityController<NewLoginActivity> c = Robolectric.buildActivity(NewLoginActivity.class).setup())
		{
			NewLoginActivity activity = SignInTest.openSignIn(c);
			((EditText) activity.findViewById(R.id.userNameField)).setText("dlopez");
			// Only the user name is sent, and the server's answer for this user starts the merge
			// notice instead of showing the password step.
			activity.findViewById(R.id.loginButton).performClick();
			Intent[] notice = new Intent[1];
			// peekNextStartedActivity leaves the intent in the queue. The one-element array
			// carries the value out of the lambda.
			await(() -> (notice[0] = Shadows.shadowOf(activity).peekNextStartedActivity()) != null);
			assertEquals(MergeAccountNotice.class.getName(), notice[0].getComponent().getClassName());
			try (ActivityController<MergeAccountNotice> m = Robolectric.buildActivity(MergeAccountNotice.class, notice[0]).setup())
			{
				// The notice's first bullet names the user that was typed.
				assertTrue(((TextView) m.get().findViewById(R.id.bullet1)).getText().toString().contains("dlopez"));
				m.get().findViewById(R.id.button).performClick();
				// The notice's button result goes back to the login screen, which then shows the
				// password step for the same user.
				Shadows.shadowOf(activity).receiveResult(notice[0], Activity.RESULT_OK, Shadows.shadowOf(m.get()).getResultIntent());
			}
			assertEquals(View.VISIBLE, activity.findViewById(R.id.passwordContainer).getVisibility());
		}
	}
}
