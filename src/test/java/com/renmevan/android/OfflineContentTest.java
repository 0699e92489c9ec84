/*
 * Tests the offline content download that starts from home's drawer, with the sync service bound
 * in-process and the server's download ranges counted or disrupted. downloadsScreen signs in,
 * fakes free storage and the service binding, and returns the intent that home's button starts.
 * download and downloadTopicsAndGraphics pick a row on that screen, confirm the dialog and run the
 * main looper. The tests then poll client state: hasDownloadedContent, getCurrentSyncContext being
 * null once a sync has ended, and the content database type. They cover a damaged range, resuming
 * after a cut, completion with its notification, switching to graphics, and the background alarm's
 * stale-content notice.
 */
package com.renmevan.android;

import static com.renmevan.android.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Looper;
import android.content.ComponentName;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowStatFs;

import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.android.sync.DownloadOptionsActivity;
import com.renmevan.android.sync.SyncIntentService;
import com.renmevan.android.sync.SyncOfflineContentService;
import com.renmevan.android.tools.NotificationUtility;
import com.renmevan.stubs.server.StandInServer;
import com.renmevan.tools.JsonTool;
import com.renmevan.vo.AppType;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.ContentDatabaseType;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetEncoding;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.InfoMessage;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.LocalAppFeature.FeatureCodeType;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.api.content.TopicBundle;

/** Offline content. */
@RunWith(RobolectricTestRunner.class)
public class OfflineContentTest
{
	/** The downloads screen from home's drawer, with what the device gives: room and the service's binder. */
	static Intent downloadsScreen(UtdClientAndroid client) throws Exception
	{
		// Signs the client in with the MOBILE_COMPLETE feature code; the drawer's mobile-complete
		// button clicked below opens the downloads screen.
		AppHarness.signIn(client, FeatureCodeType.MOBILE_COMPLETE);
		// Registers 1<<20 = 1,048,576 blocks for the root, with 1<<19 = 524,288 free and
		// available, so half the storage reads as free for the size check.
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
		Application app = ApplicationProvider.getApplicationContext();
		// Binding SyncOfflineContentService returns the binder of a real service instance that
		// Robolectric created, so the screen's bindService connects inside the test process.
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncOfflineContentService.class),
				Robolectric.buildService(SyncOfflineContentService.class).create().get().onBind(new Intent()));
		// Home is closed once the intent is taken; the intent stays usable for building the
		// downloads screen.
		try (ActivityController<HomeWithMenuActivity> c = Robolectric.buildActivity(HomeWithMenuActivity.class, AppStartTest.start(null)).setup())
		{
			c.get().findViewById(R.id.imageButtonMobileComplete).performClick();
			return Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
	}

	/** Picks topics and graphics, confirming the change of content. */
	static void downloadTopicsAndGraphics(DownloadOptionsActivity activity)
	{
		download(activity, R.id.download_topics_and_graphics);
	}

	/** Picks the row's content, confirming the change of content. */
	static void download(DownloadOptionsActivity activity, int row)
	{
		// The row click brings up a confirmation dialog, and the helper presses its negative
		// button to confirm. Idling then runs the main-looper work that starts the sync.
		activity.findViewById(row).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aDamagedDownloadIsRefused() throws Exception
	{
		UtdClientAndroid client = AppHarness.client();
		Intent downloads = downloadsScreen(client);
		// The server corrupts the next range it serves, so the finished file fails its check.
		AppHarness.server().damageNextDownloadRange();
		try (ActivityController<DownloadOptionsActivity> c = Robolectric.buildActivity(DownloadOptionsActivity.class, downloads).setup())
		{
			downloadTopicsAndGraphics(c.get());
			String title = c.get().getString(R.string.md5_title);
			// Polls until the latest dialog is showing with the md5_title string as its title;
			// checking isShowing skips dialogs already dismissed.
			await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
					&& title.equals(String.valueOf(Shadows.shadowOf(ShadowDialog.getLatestDialog()).getTitle())));
			assertFalse(client.hasDownloadedContent());
		}
	}

	@Test
	public void aDownloadCutOffResumesWhereItStopped() throws Exception
	{
		UtdClientAndroid client = AppHarness.client();
		Intent downloads = downloadsScreen(client);
		StandInServer server = AppHarness.server();
		// The range counter also counts earlier downloads, so this baseline is taken before the
		// test's own requests.
		int before = server.getRangesServed();
		// the line goes down after two ranges, for longer than the downloader retries
		server.dropDownloadsAfter(2, 10);
		try (ActivityController<DownloadOptionsActivity> c = Robolectric.buildActivity(DownloadOptionsActivity.class, downloads).setup())
		{
			downloadTopicsAndGraphics(c.get());
			// the downloader gives up: the client's sync has ended
			await(() -> server.getRangesServed() == before + 2 && client.getCurrentSyncContext() == null);
			assertFalse(client.hasDownloadedContent());
			// back on line, the same download again
			server.dropDownloadsAfter(-1, 0);
			downloadTopicsAndGraphics(c.get());
			await(client::hasDownloadedContent);
		}
		// only the ranges not yet on the device were asked for
		long chunks = 0;
		// Each file needs ceil(length/16384) ranges; a 40,000-byte file gives (40000+16383)/16384
		// = 3. If the total equals the baseline plus this sum, the two ranges from the cut attempt
		// were not fetched again.
		for (File file : new File[] { new File(client.getDataDirectory(AssetKey.CONTENT_LARGE), "data.sqlite"),
				new File(client.getDataDirectory(AssetKey.UNIDEX), client.getUnidexFileName("EN")) })
			chunks += (file.length() + 16383) / 16384;
		assertEquals(before + chunks, server.getRangesServed());
	}

	@Test
	public void aDownloadCompletesAndATopicThenOpensOffline() throws Exception
	{
		UtdClientAndroid client = AppHarness.client();
		Intent downloads = downloadsScreen(client);
		try (ActivityController<DownloadOptionsActivity> c = Robolectric.buildActivity(DownloadOptionsActivity.class, downloads).setup())
		{
			downloadTopicsAndGraphics(c.get());
			await(client::hasDownloadedContent);
			// the finished download is told on the app's channel; a tap opens home
			ShadowNotificationManager notifications = Shadows.shadowOf(c.get().getSystemService(NotificationManager.class));
			// Polls for exactly one notification, so any extra notification also fails the test.
			await(() -> notifications.getAllNotifications().size() == 1);
			Notification done = notifications.getAllNotifications().get(0);
			// The notification's channel id has to be one of the channels the app registered.
			assertTrue(notifications.getNotificationChannels().stream().anyMatch(channel -> channel.getId().equals(done.getChannelId())));
			// The notification's tap intent, read from its PendingIntent, targets home.
			assertEquals(HomeWithMenuActivity.class.getName(), Shadows.shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
		}
		// the network goes away: the topic comes from the downloaded content
		AppHarness.networkDown();
		// With the network down, topic 1002 is read from the downloaded database.
		TopicBundle topic = client.getContentService().getTopicBundle("1002", LanguageCode.EN_US);
		assertEquals("Asthma in children younger than 12 years: Treatment", topic.getTopicInfo().getTitle());
	}

	@Test
	public void switchingFromTopicsToTopicsAndGraphicsInstallsTheGraphics() throws Exception
	{
		UtdClientAndroid client = AppHarness.client();
		Intent downloads = downloadsScreen(client);
		try (ActivityController<DownloadOptionsActivity> c = Robolectric.buildActivity(DownloadOptionsActivity.class, downloads).setup())
		{
			download(c.get(), R.id.download_topics);
			// Waiting for the sync to end as well, not just for content, keeps the second request
			// from overlapping the first.
			await(() -> client.hasDownloadedContent() && client.getCurrentSyncContext() == null);
			downloadTopicsAndGraphics(c.get());
			// The content database type switches to a large one once the graphics are installed.
			await(() -> ContentDatabaseType.isLarge(client.getContentService().getContentDatabaseType())
					&& client.getCurrentSyncContext() == null);
		}
		AppHarness.networkDown();
		assertEquals("Community-acquired pneumonia in adults: Treatment",
				client.getContentService().getTopicBundle("1005", LanguageCode.EN_US).getTopicInfo().getTitle());
		// Graphic 2001 exists only in the topics-and-graphics download, and it opens offline.
		assertEquals("Stepwise approach to asthma treatment in adults", client.getContentService().getGraphicBundle("2001").getGraphicInfo().getTitle());
	}

	@Test
	public void theBackgroundSyncAlarmTellsOfStaleContent() throws Exception
	{
		UtdClientAndroid client = AppHarness.client();
		// the device info holds a message on the account's information
		MessageBundle account = new MessageBundle(200, "ACCOUNT_INFORMATION_STALE", "Review your account", "Review your account", "Your details need a look.", null);
		// The same reflection step as in HomeTest puts the account message into the device info
		// before sign-in.
		Field messages = DeviceInfo.class.getDeclaredField("infoMessages");
		messages.setAccessible(true);
		messages.set(client.getDeviceInfo(), new ArrayList<InfoMessage>(Arrays.asList(new InfoMessage(AppType.ANDROID_APP, account, InfoMessage.InfoMessageType.OTHER))));
		Intent downloads = downloadsScreen(client);
		try (ActivityController<DownloadOptionsActivity> c = Robolectric.buildActivity(DownloadOptionsActivity.class, downloads).setup())
		{
			download(c.get(), R.id.download_topics);
			await(() -> client.hasDownloadedContent() && client.getCurrentSyncContext() == null);
		}
		// newer content is out: the device's is stale
		ContentInfo info = client.getContentService().getClientContentInfo();
		// The client's content info is marked STALE, saved back as the CLIENT_CONTENT_INFO asset,
		// and init() reloads it, so the content service reads the stale status.
		info.setContentStatus(ContentStatus.STALE);
		client.getStorageService().saveAsset(new Asset(AssetKey.CLIENT_CONTENT_INFO, AssetEncoding.SMALLSTUFF_ENCODING, JsonTool.toJson(info)));
		client.getContentService().init();
		// the app's start registered the background sync; its alarm fires
		Application app = ApplicationProvider.getApplicationContext();
		// Finds the registration intent that app start sent to SyncIntentService; get() throws if
		// there was none.
		Intent register = Shadows.shadowOf(app).getAllStartedServices().stream()
				.filter(i -> SyncIntentService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
		// handleIntent runs the registration synchronously, which schedules the alarm read on the
		// next line.
		Robolectric.buildIntentService(SyncIntentService.class, register).create().handleIntent();
		PendingIntent alarm = Shadows.shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation;
		// Running the alarm's saved intent in a new service instance has the same effect as the
		// alarm firing.
		Robolectric.buildIntentService(SyncIntentService.class, Shadows.shadowOf(alarm).getSavedIntent()).create().handleIntent();
		ShadowNotificationManager notifications = Shadows.shadowOf(app.getSystemService(NotificationManager.class));
		Notification stale = notifications.getNotification(NotificationUtility.NOTIFICATION_CONTENT_STALE);
		assertEquals(app.getString(R.string.notification_stale_title), stale.extras.getString(Notification.EXTRA_TITLE));
		// each notification opens home with its own action; the stale one's "Update Now" clears it
		Intent update = Shadows.shadowOf(stale.actions[0].actionIntent).getSavedIntent();
		assertEquals(NotificationUtility.NOTIFICATION_CONTENT_STALE, update.getIntExtra(NotificationUtility.NOTIFY_ACTION, 0));
		// The account message's notification is looked up by id 12005, and its tap intent carries
		// the same number under NOTIFY_ACTION.
		Notification accountNotice = notifications.getNotification(12005);
		assertEquals(12005, Shadows.shadowOf(accountNotice.contentIntent).getSavedIntent().getIntExtra(NotificationUtility.NOTIFY_ACTION, 0));
		try (ActivityController<HomeWithMenuActivity> c = Robolectric.buildActivity(HomeWithMenuActivity.class, AppStartTest.start(null)).setup())
		{
			// newIntent hands the "Update Now" intent to the running home, which then cancels the
			// stale notification.
			c.newIntent(update);
			assertNull(notifications.getNotification(NotificationUtility.NOTIFICATION_CONTENT_STALE));
		}
	}
}
