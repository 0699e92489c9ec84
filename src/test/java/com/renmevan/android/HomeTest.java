/*
 * Robolectric tests of the home activity, each opened from AppStartTest.start's intent after
 * AppHarness signs a client in. The tests click home's views and read the next started activity
 * from the shadow to check which screen each control opens. openHome and next are shared helpers
 * that SearchTest and SettingsTest also call. The tests cover the drawer links, a server info
 * message in the preview line, the remote-config promo, log out from two screens, and voice search
 * through a shadowed speech recognizer. Every controller sits in try-with-resources, so each
 * activity is torn down when its block ends.
 */
package com.renmevan.android;

import static com.renmevan.android.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.content.InternalLinkActivity;
import com.renmevan.android.content.ViewTableOfContentsActivity;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.android.login.NewLoginActivity;
import com.renmevan.android.search.SearchResultsActivity;
import com.renmevan.android.search.SpeechHandlerDialog;
import com.renmevan.android.settings.AccountSettingsActivity;
import com.renmevan.android.settings.ManageMyDevicesActivity;
import com.renmevan.android.settings.SettingsPreferenceActivity;
import com.renmevan.android.ui.RenalDosingUtilKt;
import com.renmevan.android.useractivity.UserBookmarksAndHistoryActivity;
import com.renmevan.vo.AppType;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.InfoMessage;
import com.renmevan.web.api.MessageBundle;

/** The home screen with its drawer and promo box, log out, voice search. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest
{
	/**
	 * Signs in a fresh client first, so that the start intent resolves to home. Without that, it
	 * resolves to NewLoginActivity, as the log-out test shows. setup() then runs home through
	 * create, start, resume and visible. A null extra means a plain launch.
	 */
	static ActivityController<HomeWithMenuActivity> openHome(Intent extra) throws Exception
	{
		AppHarness.signIn(AppHarness.client());
		return Robolectric.buildActivity(HomeWithMenuActivity.class, AppStartTest.start(extra)).setup();
	}

	/**
	 * Pops the next started intent from the activity's shadow queue and returns its class name, or
	 * null if nothing was started. Each call consumes one entry, so a second read after one click
	 * gives null.
	 */
	static String next(android.app.Activity activity)
	{
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void homeAndItsDrawerOpenTheirScreens() throws Exception
	{
		try (ActivityController<HomeWithMenuActivity> c = openHome(null))
		{
			HomeWithMenuActivity activity = c.get();
			// The check only requires VERSION_NAME to appear in the label, not to be its whole
			// text.
			assertTrue(((TextView) activity.findViewById(R.id.build_version_tag)).getText().toString().contains(BuildConfig.VERSION_NAME));
			// the server's renal dosing tool, as the stand-in serves it, opens on its (non-production) page
			View renalDosing = activity.findViewById(R.id.imageRenalDosing);
			assertEquals(View.VISIBLE, renalDosing.getVisibility());
			renalDosing.performClick();
			// The intent is read from the shadow rather than through next, because its string
			// extra is checked as well as its class.
			Intent tool = Shadows.shadowOf(activity).getNextStartedActivity();
			assertEquals(InternalLinkActivity.class.getName(), tool.getComponent().getClassName());
			// The resource extra carries the tool's page with a hideNav=true query, which the
			// embedded view is opened with.
			assertEquals("https://kidneydosing.lab.example/app?hideNav=true", tool.getStringExtra("resource"));
			// the tool's own pages are trusted; another host that names the tool in its path is not
			assertTrue(RenalDosingUtilKt.isWhitelistedUrl("https://kidneydosing.lab.example/app/dose"));
			// The second URL fails because the check goes by the host, not by a path that happens
			// to contain the tool's name.
			assertFalse(RenalDosingUtilKt.isWhitelistedUrl("https://other.example/kidneydosing"));
			// Each row pairs a view id with the activity its click must start; the content and
			// calculator buttons both go to the table of contents.
			Object[][] items = { { R.id.contentButton, ViewTableOfContentsActivity.class }, { R.id.imageButtonCalculator, ViewTableOfContentsActivity.class },
					{ R.id.imageButtonSettings, SettingsPreferenceActivity.class }, { R.id.bookmarks_and_history, UserBookmarksAndHistoryActivity.class },
					{ R.id.history_link, UserBookmarksAndHistoryActivity.class } };
			for (Object[] item : items)
			{
				// The ids come back from the Object array as boxed Integers, so they are cast
				// before the lookup.
				activity.findViewById((Integer) item[0]).performClick();
				assertEquals(((Class<?>) item[1]).getName(), next(activity));
			}
			// The loop's last click was history_link, so the private "UpToDate" preferences hold
			// "history"; the most-viewed link then overwrites the same key with "freqused".
			assertEquals("history", activity.getSharedPreferences("UpToDate", 0).getString("HistoryBookmarkViewType", null));
			activity.findViewById(R.id.most_viewed_link).performClick();
			assertEquals("freqused", activity.getSharedPreferences("UpToDate", 0).getString("HistoryBookmarkViewType", null));
			// home from home starts nothing
			next(activity);
			// The call to next above empties the queue first, so the null asserted below can only
			// come from this click.
			activity.findViewById(R.id.homeButton).performClick();
			assertNull(next(activity));
		}
	}

	@Test
	public void homeShowsAServerMessageTheAppHasNoTextFor() throws Exception
	{
		// the info message the server gives a user whose e-mail is not verified, untranslated, in the device info
		UtdClientAndroid client = AppHarness.client();
		// A 403 bundle with the verification key, the title twice, a body and no further data;
		// home has to show it as is.
		MessageBundle unverified = new MessageBundle(403, "EMAIL_VERIFICATION_REQUIRED_MOBILE", "Verify your e-mail", "Verify your e-mail",
				"Open the link we sent you.", null);
		// infoMessages is written by reflection on the client's device info before sign-in, so
		// home finds the message when it first reads that info.
		Field messages = DeviceInfo.class.getDeclaredField("infoMessages");
		messages.setAccessible(true);
		// The single message is wrapped in a mutable ArrayList rather than the fixed-size list
		// Arrays.asList returns.
		messages.set(client.getDeviceInfo(), new ArrayList<InfoMessage>(Arrays.asList(new InfoMessage(AppType.ANDROID_APP, unverified, InfoMessage.InfoMessageType.OTHER))));
		AppHarness.signIn(client);
		try (ActivityController<HomeWithMenuActivity> c = Robolectric.buildActivity(HomeWithMenuActivity.class, AppStartTest.start(null)).setup())
		{
			TextView preview = c.get().findViewById(R.id.single_line_message_area);
			// The preview fills in asynchronously, so await polls until it starts with the title,
			// a newline and the body.
			await(() -> preview.getText().toString().startsWith("Verify your e-mail\nOpen the link we sent you."));
		}
	}

	@Test
	public void homeShowsThePromoOfTheRemoteSettings() throws Exception
	{
		AppHarness.signIn(AppHarness.client());
		// The lifecycle stops after resume instead of calling setup(), so the remote default can
		// be set before visible() shows the promo.
		try (ActivityController<HomeWithMenuActivity> c = Robolectric.buildActivity(HomeWithMenuActivity.class, AppStartTest.start(null))
				.create().start().postCreate(null).resume())
		{
			// the remote value, which the fetch home started on its empty default brings
			FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("PromoBoxContent", "<p>New: renal dosing</p>"));
			// Once visible, the promo WebView loads the value through loadDataWithBaseURL, whose
			// data the assertion searches for the HTML.
			c.visible();
			WebView promo = c.get().findViewById(R.id.promo_box);
			assertTrue(Shadows.shadowOf(promo).getLastLoadDataWithBaseURL().data.contains("<p>New: renal dosing</p>"));
		}
	}

	@Test
	public void logOutFromTheDrawerAndTheAccountScreen() throws Exception
	{
		try (ActivityController<HomeWithMenuActivity> c = openHome(null))
		{
			HomeWithMenuActivity activity = c.get();
			activity.findViewById(R.id.logoutButton).performClick();
			// A one-element array lets the lambda keep the name it read; since next consumes the
			// intent, calling it again outside would give null.
			String[] login = new String[1];
			await(() -> (login[0] = next(activity)) != null);
			assertEquals(NewLoginActivity.class.getName(), login[0]);
			// A utdId of zero or less means the device info no longer holds a signed-in user.
			assertTrue(activity.utdClient.getDeviceInfo().getUtdId() <= 0);
		}
		// the next start routes to sign-in
		assertEquals(NewLoginActivity.class.getName(), AppStartTest.start(null).getComponent().getClassName());

		// The first half left the app signed out, so the account screens need a new sign-in.
		AppHarness.signIn(AppHarness.client());
		// the account's devices, as the account screen's "manage my devices" lists them
		try (ActivityController<ManageMyDevicesActivity> m = Robolectric.buildActivity(ManageMyDevicesActivity.class).setup())
		{
			// The device list loads asynchronously; the account has exactly two devices.
			await(() -> m.get().getListView().getAdapter().getCount() == 2);
		}
		// The settings screen is opened alongside the account screen, only to check that a screen
		// not involved in signing out also ends up at sign-in.
		try (ActivityController<AccountSettingsActivity> c = Robolectric.buildActivity(AccountSettingsActivity.class).setup();
				ActivityController<SettingsPreferenceActivity> other = Robolectric.buildActivity(SettingsPreferenceActivity.class).setup())
		{
			AccountSettingsActivity activity = c.get();
			activity.findViewById(R.id.sign_out).performClick();
			String[] login = new String[1];
			await(() -> (login[0] = next(activity)) != null);
			assertEquals(NewLoginActivity.class.getName(), login[0]);
			// a screen still open learns it from the logged-out broadcast of the next check
			try
			{
				// Any RuntimeException from the check is swallowed and none is required; the test
				// relies only on the broadcast the check leads to.
				activity.utdClient.assertUserOk();
			}
			catch (RuntimeException expected)
			{
			}
			// Idling the main looper delivers the queued broadcast, so the other screen has
			// started sign-in before next reads it.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertEquals(NewLoginActivity.class.getName(), next(other.get()));
		}
	}

	@Test
	public void voiceSearch() throws Exception
	{
		Application app = ApplicationProvider.getApplicationContext();
		// Granting RECORD_AUDIO and registering a service for RecognitionService.SERVICE_INTERFACE
		// make a speech recognizer available, which the trigger button needs.
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.serviceInfo = new ServiceInfo();
		recognizer.serviceInfo.packageName = "com.example.recognizer";
		recognizer.serviceInfo.name = "Recognizer";
		Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);

		// the launcher's voice intent puts the words in home's search box
		try (ActivityController<HomeWithMenuActivity> c = openHome(new Intent("com.google.android.gms.actions.SEARCH_ACTION")
				.putExtra(SearchManager.QUERY, "asthma")))
		{
			HomeWithMenuActivity activity = c.get();
			// The intent home holds carries the launcher's words under the key "query".
			assertEquals("asthma", activity.getIntent().getStringExtra("query"));

			activity.findViewById(R.id.speech_recognition_trigger).performClick();
			// Idling lets the dialog's fragment transaction run, so it can be found by the tag
			// "speech".
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			SpeechHandlerDialog dialog = (SpeechHandlerDialog) activity.getSupportFragmentManager().findFragmentByTag("speech");
			View root = dialog.requireView();
			// nothing recognised: the dialog says so
			Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
			// ERROR_NO_MATCH shows the "not recognised" view in the dialog.
			assertEquals(View.VISIBLE, root.findViewById(R.id.error_not_recognized).getVisibility());
			// Retry starts listening again, so the results below go to the latest recognizer.
			root.findViewById(R.id.retry_speech).performClick();
			Bundle words = new Bundle();
			words.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("chest pain")));
			Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(words);
			Intent results = Shadows.shadowOf(activity).getNextStartedActivity();
			assertEquals(SearchResultsActivity.class.getName(), results.getComponent().getClassName());
			// Only the extras' text form is searched, so the key the words travel under is not
			// pinned.
			assertTrue(results.getExtras().toString().contains("chest pain"));
		}
	}
}
