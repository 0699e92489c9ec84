package com.renmevan.android;

import static com.renmevan.android.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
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
import org.robolectric.shadows.ShadowStatFs;

import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.android.sync.DownloadOptionsActivity;
import com.renmevan.android.sync.SyncOfflineContentService;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.LocalAppFeature.FeatureCodeType;
import com.renmevan.web.api.content.TopicBundle;

/** J16: offline content. */
@RunWith(RobolectricTestRunner.class)
public class OfflineContentTest
{
	@Test
	public void aDownloadCompletesAndATopicThenOpensOffline() throws Exception
	{
		UtdClientAndroid client = AppHarness.client();
		AppHarness.signIn(client, FeatureCodeType.MOBILE_COMPLETE);
		// what the device has: room for the content, and the service's own binder for Robolectric
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
		Application app = ApplicationProvider.getApplicationContext();
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncOfflineContentService.class),
				Robolectric.buildService(SyncOfflineContentService.class).create().get().onBind(new Intent()));

		Intent downloads;
		try (ActivityController<HomeWithMenuActivity> c = Robolectric.buildActivity(HomeWithMenuActivity.class, AppStartTest.start(null)).setup())
		{
			c.get().findViewById(R.id.imageButtonMobileComplete).performClick();
			downloads = Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
		try (ActivityController<DownloadOptionsActivity> c = Robolectric.buildActivity(DownloadOptionsActivity.class, downloads).setup())
		{
			c.get().findViewById(R.id.download_topics_and_graphics).performClick();
			// "change offline content?": continue
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			await(client::hasDownloadedContent);
		}
		// the network goes away: the topic comes from the downloaded content
		AppHarness.networkDown();
		TopicBundle topic = client.getContentService().getTopicBundle("1002", LanguageCode.EN_US);
		assertEquals("Asthma in children younger than 12 years: Treatment", topic.getTopicInfo().getTitle());
	}
}
