/*
 * Drives the app under Robolectric and checks what reaches the server returned by
 * AppHarness.server(). It covers CME reading time from ViewTopicActivity that the client's
 * background job uploads, a logged event that is held through a failed offline upload, the CME
 * total label on the home screen, and the page behind the CME settings screen. Each test signs in
 * through AppHarness, with feature codes where it needs them. Asynchronous work is polled with
 * SignInTest.await rather than given a fixed delay. The received helper searches the server's
 * collected events for a marker string.
 */
package com.renmevan.android;

import static com.renmevan.android.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.cme.CMESettingsActivity;
import com.renmevan.android.content.ViewTopicActivity;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.android.settings.SettingsPreferenceActivity;
import com.renmevan.stubs.server.StandInServer;
import com.renmevan.tools.JsonTool;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetEncoding;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.LocalAppFeature.FeatureCodeType;
import com.renmevan.web.api.cme.CmeSearch;
import com.renmevan.web.api.cme.CmeTicker;

/** CME time from reading and usage events, both uploaded by the background job; the CME ticker and settings page. */
@RunWith(RobolectricTestRunner.class)
public class UsageTest
{
	/**
	 * Returns true once any collected event carries marker in its EventField.FLEX_FLD2 field.
	 * Events with no field map are skipped, so the helper can be polled by await until the upload
	 * lands.
	 */
	static boolean received(StandInServer server, String marker)
	{
		for (Event event : server.getEvents())
			if (event.getEventFields() != null && marker.equals(event.getEventFields().get(EventField.FLEX_FLD2)))
				return true;
		return false;
	}

	@Test
	public void readingATopicAccruesCmeTimeThatReachesTheStandIn() throws Exception
	{
		Intent topic = TopicTest.topicFromSearch("asthma", "Asthma in adults: Treatment");
		UtdClientAndroid client = UtdClientAndroidProvider.getInstance();
		// Signs in with the CME_ACCRUE feature code before the topic activity is built from the
		// search intent.
		AppHarness.signIn(client, FeatureCodeType.CME_ACCRUE);
		try (ActivityController<ViewTopicActivity> c = Robolectric.buildActivity(ViewTopicActivity.class, topic).setup())
		{
			TextView title = c.get().findViewById(R.id.title_text);
			// Waits until the title is filled, so the topic has loaded before the first reading
			// span is measured.
			await(() -> title.getText().length() > 0);
			// The 20 ms sleeps give each span between setup or resume and pause a nonzero time,
			// which the viewTimeMs > 0 assertions check.
			Thread.sleep(20);
			c.pause();
			// back on the screen, the reading accrues again
			c.resume();
			Thread.sleep(20);
			c.pause();
		}
		// home stores the reading; the client's background job, its schedule restarted, uploads it once
		Robolectric.buildActivity(HomeWithMenuActivity.class, AppStartTest.start(null)).setup().close();
		client.interruptBackgroundJobs();
		StandInServer server = AppHarness.server();
		// Polls only until the list is non-empty; the size assertion then checks that the job sent
		// exactly one CmeSearch.
		await(() -> !server.getCmeSearches().isEmpty());
		assertEquals(1, server.getCmeSearches().size());
		CmeSearch search = server.getCmeSearches().get(0);
		// Both reading spans arrive as entries of one search, so the list holds two views. Only
		// the first view's topic id is checked.
		assertEquals("1001", search.getTopicViewList().get(0).getTopicInfo().getId());
		assertTrue(search.getTopicViewList().get(0).getViewTimeMs() > 0);
		assertEquals(2, search.getTopicViewList().size());
		assertTrue(search.getTopicViewList().get(1).getViewTimeMs() > 0);
	}

	@Test
	public void eventsReachTheStandInAndAFailedUploadKeepsThem() throws Exception
	{
		UtdClientAndroid client = AppHarness.client();
		AppHarness.signIn(client);
		// the network is gone: the events stay on the device
		AppHarness.networkDown();
		Event event = client.getEventService().newEvent(EventType.LOCAL_APP_INFO);
		event.addEventField(EventField.FLEX_FLD2, "logged while offline");
		client.getEventService().logEvent(event);
		// Runs the job directly on this thread, so the failed upload is over before the client is
		// replaced.
		client.new UtdClientBackgroundJob().run();
		// back on line, the client's next run sends them
		client = AppHarness.client();
		client.interruptBackgroundJobs();
		StandInServer server = AppHarness.server();
		await(() -> received(server, "logged while offline"));
	}

	@Test
	public void homeCapsTheCmeTicker() throws Exception
	{
		UtdClientAndroid client = AppHarness.client();
		AppHarness.signIn(client, FeatureCodeType.CME_ACCRUE);
		// the ticker a handshake leaves
		client.getStorageService().saveAsset(new Asset(AssetKey.CME_INFO, AssetEncoding.SMALLSTUFF_ENCODING,
				JsonTool.toJson(new CmeTicker("CME", "750", System.currentTimeMillis()))));
		try (ActivityController<HomeWithMenuActivity> c = Robolectric.buildActivity(HomeWithMenuActivity.class, AppStartTest.start(null)).setup())
		{
			assertEquals("500.0+", ((TextView) c.get().findViewById(R.id.cme_total_label)).getText().toString());
		}
	}

	@Test
	public void theCmeSettingsScreenLoadsTheStandInsPage() throws Exception
	{
		Intent settings = SettingsTest.settingsFromTheDrawer();
		AppHarness.signIn(UtdClientAndroidProvider.getInstance(), FeatureCodeType.CME_UI);
		Intent cme;
		try (ActivityController<SettingsPreferenceActivity> c = Robolectric.buildActivity(SettingsPreferenceActivity.class, settings).setup())
		{
			// Clicking the "cmeSettings" preference starts an activity. getNextStartedActivity
			// captures that intent, which the second controller is built from.
			SettingsTest.preferences(c.get()).findPreference("cmeSettings").performClick();
			cme = Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
		try (ActivityController<CMESettingsActivity> c = Robolectric.buildActivity(CMESettingsActivity.class, cme).setup())
		{
			// the page its web view loads past the licence check
			HttpURLConnection connection = (HttpURLConnection) new URL(ReflectionHelpers.<String>getField(c.get(), "url")).openConnection();
			assertEquals(200, connection.getResponseCode());
			// The private url field is fetched directly, so the test checks the server's answer
			// without rendering the web view. The body must contain "CME settings".
			assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("CME settings"));
		}
	}
}
