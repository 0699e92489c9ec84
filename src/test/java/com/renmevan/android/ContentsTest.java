/*
 * Robolectric tests of screens that fetch from the StandInServer. The table of contents is walked
 * from home's content button down to a topic. The drug-interaction tool's page address is checked
 * and then fetched directly. A topic is shared through EmailActivity after two bad addresses. Each
 * step passes on the intent the previous activity started, and message() reads and then dismisses
 * the latest dialog.
 */
package com.renmevan.android;

import static com.renmevan.android.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import com.renmevan.android.content.DrugInteractionViewActivity;
import com.renmevan.android.content.EmailActivity;
import com.renmevan.android.content.TopicViewIntentWrapper;
import com.renmevan.android.content.ViewTableOfContentsActivity;
import com.renmevan.android.content.ViewTopicActivity;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.stubs.server.StandInServer;
import com.renmevan.web.api.LocalAppFeature.FeatureCodeType;

/** The table of contents, a web-hosted tool, sharing by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ContentsTest
{

	@Test
	public void theDrawerOpensTheContentsAndAnEntryItsTopic() throws Exception
	{
		Intent contents;
		try (ActivityController<HomeWithMenuActivity> c = HomeTest.openHome(null))
		{
			c.get().findViewById(R.id.contentButton).performClick();
			contents = Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
		Intent specialty;
		try (ActivityController<ViewTableOfContentsActivity> c = Robolectric.buildActivity(ViewTableOfContentsActivity.class, contents).setup())
		{
			ListView list = c.get().findViewById(android.R.id.list);
			// The list fills asynchronously from the server, so the titles are polled with await
			// before any comparison.
			await(() -> BookmarksTest.titles(list).size() > 0);
			assertEquals("Adult medicine", BookmarksTest.titles(list).get(0));
			assertTrue(BookmarksTest.titles(list).contains("Calculators"));
			// Clicking row 0, Adult medicine, opens another ViewTableOfContentsActivity for that
			// specialty rather than a topic.
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			specialty = Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
		try (ActivityController<ViewTableOfContentsActivity> c = Robolectric.buildActivity(ViewTableOfContentsActivity.class, specialty).setup())
		{
			ListView list = c.get().findViewById(android.R.id.list);
			await(() -> BookmarksTest.titles(list).size() > 0);
			// The specialty's first entry must be the asthma treatment topic, and clicking it must
			// start ViewTopicActivity with topic id 1001.
			assertEquals("Asthma in adults: Treatment", BookmarksTest.titles(list).get(0));
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			Intent topic = Shadows.shadowOf(c.get()).getNextStartedActivity();
			assertEquals(ViewTopicActivity.class.getName(), topic.getComponent().getClassName());
			assertEquals("1001", TopicViewIntentWrapper.getFromIntent(topic).getTopicId());
		}
		// a contents id the stand-in lacks: the screen's error
		Intent missing = new Intent(specialty).putExtra("toc_id", "table_of_contents_none");
		try (ActivityController<ViewTableOfContentsActivity> c = Robolectric.buildActivity(ViewTableOfContentsActivity.class, missing).setup())
		{
			await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void theDrugInteractionsToolLoadsTheStandInsPage() throws Exception
	{
		// The tool's button on home needs the RESPONSIVE_APP_DRUG_INTERACTION_APP feature in the
		// signed-in state.
		AppHarness.signIn(AppHarness.client(), FeatureCodeType.RESPONSIVE_APP_DRUG_INTERACTION_APP);
		Intent tool;
		try (ActivityController<HomeWithMenuActivity> c = Robolectric.buildActivity(HomeWithMenuActivity.class, AppStartTest.start(null)).setup())
		{
			c.get().findViewById(R.id.imageDrugInterations).performClick();
			tool = Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
		assertEquals(DrugInteractionViewActivity.class.getName(), tool.getComponent().getClassName());
		String page = tool.getStringExtra("resource");
		// The resource must be an https address on the server's own domain, with a query, so the
		// tool loads the test server's page.
		assertTrue(page.startsWith("https://" + AppHarness.server().getDomain() + "/drug-interactions?"));
		try (ActivityController<DrugInteractionViewActivity> c = Robolectric.buildActivity(DrugInteractionViewActivity.class, tool).setup())
		{
			// the page the tool loads is the stand-in's
			HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
			assertEquals(200, connection.getResponseCode());
			assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).toLowerCase().contains("interaction"));
		}
	}

	/** The message of the dialog showing, which it closes. */
	static String message()
	{
		// The cast requires the latest dialog to be an android.app.AlertDialog; String.valueOf
		// turns a null message into the text null.
		Dialog dialog = ShadowDialog.getLatestDialog();
		String message = String.valueOf(Shadows.shadowOf((android.app.AlertDialog) dialog).getMessage());
		// The dialog is dismissed so it is closed before the next send.
		dialog.dismiss();
		return message;
	}

	@Test
	public void aTopicSharedByEmailReachesTheStandIn() throws Exception
	{
		Intent topic = TopicTest.topicFromSearch("asthma", "Asthma in adults: Treatment");
		AppHarness.signIn(UtdClientAndroidProvider.getInstance(), FeatureCodeType.CONTENT_SHARE);
		Intent email;
		try (ActivityController<ViewTopicActivity> c = Robolectric.buildActivity(ViewTopicActivity.class, topic).setup())
		{
			TextView title = c.get().findViewById(R.id.title_text);
			await(() -> title.getText().length() > 0);
			c.get().findViewById(R.id.topic_more).performClick();
			ShadowPopupMenu popup = Shadows.shadowOf(ShadowPopupMenu.getLatestPopupMenu());
			// the overflow menu's share entry
			MenuItem share = ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(1);
			popup.getOnMenuItemClickListener().onMenuItemClick(share);
			email = Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
		try (ActivityController<EmailActivity> c = Robolectric.buildActivity(EmailActivity.class, email).setup())
		{
			EmailActivity activity = c.get();
			((EditText) activity.findViewById(R.id.from_name_field)).setText("Jane Doe");
			EditText to = activity.findViewById(R.id.to_address_field);
			// no address, then a malformed one: the screen says so and sends nothing
			to.setText("");
			// Each send goes through onOptionsItemSelected with a RoboMenuItem carrying
			// send_email, the same path the toolbar item takes.
			activity.onOptionsItemSelected(new RoboMenuItem(R.id.send_email));
			assertTrue(message().contains(activity.getString(R.string.email_error_no_email).trim()));
			to.setText("colleague.test");
			activity.onOptionsItemSelected(new RoboMenuItem(R.id.send_email));
			// The malformed address is echoed in the error, and neither failed try may leave a
			// shared request on the server.
			assertTrue(message().contains("colleague.test"));
			assertEquals(0, AppHarness.server().getSharedRequests().size());
			to.setText("colleague@hospital.test");
			activity.onOptionsItemSelected(new RoboMenuItem(R.id.send_email));
			// The server is held in a local so the polled condition reads one instance without
			// calling server(), which declares Exception.
			StandInServer server = AppHarness.server();
			// Sending is asynchronous, so the server's record is polled until exactly one shared
			// request appears.
			await(() -> server.getSharedRequests().size() == 1);
		}
	}
}
