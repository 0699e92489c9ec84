/*
 * Robolectric tests of the topic reader, reached through a search from home, and of the graphic
 * viewer. topicFromSearch returns the intent that tapping the first result starts. Each test
 * builds the next screen from the intent the previous one started. page reads the HTML last loaded
 * into a web view, for checks on content and highlighting. The Compose rule is there for the
 * feedback screen's composable content.
 */
package com.renmevan.android;

import static com.renmevan.android.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import com.renmevan.android.content.EmailActivity;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.android.content.GraphicsListActivity;
import com.renmevan.android.content.RelatedTopicsActivity;
import com.renmevan.android.content.TopicContributorsActivity;
import com.renmevan.android.content.ViewReferenceActivity;
import com.renmevan.android.content.TopicViewIntentWrapper;
import com.renmevan.android.content.ViewGraphicActivity;
import com.renmevan.android.content.ViewTopicActivity;
import com.renmevan.android.content.QualtricsFeedbackActivity;
import com.renmevan.android.search.SearchResultsActivity;
import com.renmevan.android.util.fivestarfeedback.RatingBarUtil;
import com.renmevan.web.api.LocalAppFeature.FeatureCodeType;

/** The topic reader and the graphic viewer. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest
{
	/**
	 * An empty rule launches no activity of its own, so it can reach composables in activities
	 * that Robolectric builds here.
	 */
	@Rule
	public final ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule(EmptyCoroutineContext.INSTANCE);

	/** The topic a tap on the first result of a search from home opens. */
	static Intent topicFromSearch(String term, String first) throws Exception
	{
		// Passes the first three characters and the full term, for example "asthma" gives "ast". A
		// term shorter than three characters throws.
		Intent results = SearchTest.searchFromHome(term.substring(0, 3), null, term);
		try (ActivityController<SearchResultsActivity> c = Robolectric.buildActivity(SearchResultsActivity.class, results).setup())
		{
			// The expected first title is passed along so the results list matches it before row 0
			// is tapped.
			RecyclerView list = SearchTest.results(c.get(), first);
			list.getChildAt(0).performClick();
			return Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
	}

	static String page(WebView web)
	{
		// Only content set through loadDataWithBaseURL shows here. If the view has never received
		// such data, the shadow has nothing to return.
		return Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aSearchResultOpensTheTopic() throws Exception
	{
		Intent topic = topicFromSearch("asthma", "Asthma in adults: Treatment");
		try (ActivityController<ViewTopicActivity> c = Robolectric.buildActivity(ViewTopicActivity.class, topic).setup())
		{
			ViewTopicActivity activity = c.get();
			TextView title = activity.findViewById(R.id.title_text);
			await(() -> "Asthma in adults: Treatment".equals(title.getText().toString()));
			WebView text = activity.findViewById(R.id.detailView).findViewById(R.id.webview);
			WebView outline = activity.findViewById(R.id.outlineView).findViewById(R.id.webview);
			assertTrue(page(text).contains("Inhaled glucocorticoids are the basis"));
			assertTrue(page(outline).contains("Initial therapy"));
			// the page tells the screen it has loaded, as the web view does
			Shadows.shadowOf(text).getWebViewClient().onPageFinished(text, null);

			// the outline jumps to a section
			activity.scrollToSectionFromOutline("Initial therapy");
			// Idling runs the posted scroll, which loads a script URL that names the section.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertTrue(Shadows.shadowOf(text).getLastLoadedUrl().contains("Initial therapy"));

			// find in topic: the page marks the matches and hands their ids back
			activity.findViewById(R.id.topic_find).performClick();
			EditText find = activity.findViewById(R.id.find_in_topic_input);
			find.setText("glucocorticoid");
			// The search action sends the term to the page through a findInPage script call.
			find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			assertTrue(Shadows.shadowOf(text).getLastLoadedUrl().contains("findInPage(\"glucocorticoid\")"));
			// This plays the page's answer with three match ids, and the counter then selects the
			// first one.
			activity.setFindInTopicResults(Arrays.asList("fip-0", "fip-1", "fip-2"));
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			TextView found = activity.findViewById(R.id.find_in_topic_iterate_display_label);
			assertEquals("1 / 3", found.getText().toString());
			// Going left from the first match wraps to the last: "3 / 3", and the script scrolls
			// to zero-based result 2.
			activity.findViewById(R.id.find_in_topic_iterate_left_button).performClick();
			assertEquals("3 / 3", found.getText().toString());
			assertTrue(Shadows.shadowOf(text).getLastLoadedUrl().contains("scrollToFindResult(2)"));
			// An empty answer resets the counter to "0 / 0".
			activity.setFindInTopicResults(Collections.<String>emptyList());
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertEquals("0 / 0", found.getText().toString());

			// the rate button, then the 2nd star: two stars fill, the topic keeps 2
			activity.findViewById(R.id.topic_rate).performClick();
			// Tapping star 2 fills stars 1 and 2, and the rating recorded is 2 for this topic's
			// id.
			activity.findViewById(R.id.star_2).performClick();
			assertEquals(2, stars(activity));
			assertEquals("1001", RatingBarUtil.Companion.getRatingObject().getId());
			assertEquals(2, RatingBarUtil.Companion.getRating());

			// bookmark on, then off
			View bookmark = activity.findViewById(R.id.topic_bookmark);
			// The bookmark button toggles, so the first tap adds the topic and the second removes
			// it.
			bookmark.performClick();
			assertTrue(activity.utdClient.getBookmarks().stream().anyMatch(b -> "1001".equals(b.getId())));
			bookmark.performClick();
			assertFalse(activity.utdClient.getBookmarks().stream().anyMatch(b -> "1001".equals(b.getId())));

			// its references and related topics open
			activity.showReferences();
			Intent references = Shadows.shadowOf(activity).getNextStartedActivity();
			assertEquals(ViewReferenceActivity.class.getName(), references.getComponent().getClassName());
			// Each screen is built and closed at once, only to check that it starts from the
			// intent.
			Robolectric.buildActivity(ViewReferenceActivity.class, references).setup().close();
			activity.showRelatedTopics();
			// Related topics are started for a result, so the intent comes from the for-result
			// queue.
			Intent related = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(RelatedTopicsActivity.class.getName(), related.getComponent().getClassName());
			Robolectric.buildActivity(RelatedTopicsActivity.class, related).setup().close();
		}
	}

	/** How many of the rating window's stars are filled. */
	static int stars(android.app.Activity activity)
	{
		int filled = 0;
		for (int star : new int[] { R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5 })
			if (Shadows.shadowOf(((ImageView) activity.findViewById(star)).getDrawable()).getCreatedFromResId() == R.drawable.ic_star_filled)
				filled++;
		return filled;
	}

	@Test
	public void aTopicWithoutRelatedTopicsOpensItsMenu() throws Exception
	{
		Intent topic = topicFromSearch("pneumonia", "Community-acquired pneumonia in adults: Treatment");
		// Signing in with the topic-feedback feature makes the feedback item appear in the topic's
		// menu.
		AppHarness.signIn(UtdClientAndroidProvider.getInstance(), FeatureCodeType.TOPIC_FEEDBACK);
		Intent feedback;
		try (ActivityController<ViewTopicActivity> c = Robolectric.buildActivity(ViewTopicActivity.class, topic).setup())
		{
			TextView title = c.get().findViewById(R.id.title_text);
			await(() -> title.getText().length() > 0);
			c.get().findViewById(R.id.topic_more).performClick();
			// Menu items are chosen by item id and passed straight to the popup's listener, so no
			// menu view is clicked.
			PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
			// share, then contributors
			Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
			assertEquals(EmailActivity.class.getName(), Shadows.shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
			Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
			assertEquals(TopicContributorsActivity.class.getName(), Shadows.shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
			Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.qualtrics_feedback));
			// The feedback intent is kept outside the block so the feedback screen can be built
			// after the topic screen closes.
			feedback = Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
		// content feedback's Provide: the survey, signed by the server on the provider's host, opens
		try (ActivityController<QualtricsFeedbackActivity> c = Robolectric.buildActivity(QualtricsFeedbackActivity.class, feedback).setup())
		{
			// The true argument makes the match a substring match, so any node whose text contains
			// "Provide" is found.
			ActionsKt.performClick(FindersKt.onNodeWithText(compose, "Provide", true, false, false));
			Intent[] survey = new Intent[1];
			// The survey link is fetched from the server before it is started, so the test polls
			// for it.
			await(() -> (survey[0] = Shadows.shadowOf(c.get()).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, survey[0].getAction());
			assertEquals("surveys.example", survey[0].getData().getHost());
			assertEquals("1005", survey[0].getData().getQueryParameter("contentId"));
		}
	}

	@Test
	public void theDrugTopicsContributorsAndFindWithSynonyms() throws Exception
	{
		Intent topic = topicFromSearch("albuterol", "Albuterol (salbutamol): Drug information");
		Intent contributors;
		try (ActivityController<ViewTopicActivity> c = Robolectric.buildActivity(ViewTopicActivity.class, topic).setup())
		{
			ViewTopicActivity activity = c.get();
			TextView title = activity.findViewById(R.id.title_text);
			await(() -> title.getText().length() > 0);
			WebView text = activity.findViewById(R.id.detailView).findViewById(R.id.webview);
			// find with synonyms: the term and its synonyms marked in the page, more than the term alone
			activity.findViewById(R.id.topic_find).performClick();
			((ToggleButton) activity.findViewById(R.id.find_in_topic_synonym_toggle_button)).setChecked(true);
			EditText find = activity.findViewById(R.id.find_in_topic_input);
			find.setText("albuterol");
			find.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			// The mark_text_0 id shows that highlighting has reached the page.
			await(() -> page(text).contains("mark_text_0"));
			// Splitting on the highlight marker yields one more piece than there are marks. For
			// example, five marks of which three read albuterol give marked 5 and term 3. The
			// inline (?i) makes the rest of the pattern case-insensitive.
			int marked = page(text).split("class=\"highlighted\">").length - 1;
			int term = page(text).split("class=\"highlighted\">(?i)albuterol<").length - 1;
			assertTrue(page(text).matches("(?s).*class=\"highlighted\">(?i)salbutamol<.*"));
			assertTrue(marked > term);
			// The counter's total includes synonym matches, so it equals marked and not term.
			assertEquals("1 / " + marked, ((TextView) activity.findViewById(R.id.find_in_topic_iterate_display_label)).getText().toString());

			activity.findViewById(R.id.topic_more).performClick();
			PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
			Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
			contributors = Shadows.shadowOf(activity).getNextStartedActivity();
		}
		try (ActivityController<TopicContributorsActivity> c = Robolectric.buildActivity(TopicContributorsActivity.class, contributors).setup())
		{
			ListView list = c.get().getListView();
			// More than one row is required because row 0 is a heading.
			await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
			// a heading, then its people with their specialties
			View row = list.getAdapter().getView(1, null, list);
			assertEquals("Samuel Adeyemi, PharmD", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
			assertEquals("Clinical Pharmacy", ((TextView) row.findViewById(R.id.detail_text)).getText().toString());
		}
	}

	@Test
	public void aTopicTheServerLacksShowsTheError() throws Exception
	{
		Intent topic = topicFromSearch("asthma", "Asthma in adults: Treatment");
		// Setting a topic id the server lacks, and putting the wrapper back under kCurrentTopic,
		// makes the activity request the changed id.
		TopicViewIntentWrapper.getFromIntent(topic).setTopicId("9999");
		topic.putExtra("kCurrentTopic", TopicViewIntentWrapper.getFromIntent(topic));
		try (ActivityController<ViewTopicActivity> c = Robolectric.buildActivity(ViewTopicActivity.class, topic).setup())
		{
			await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog error = ShadowDialog.getLatestDialog();
			// The server's miss is shown as an AlertDialog whose message says the topic is no
			// longer available.
			assertTrue(String.valueOf(Shadows.shadowOf((android.app.AlertDialog) error).getMessage()).contains("no longer available"));
		}
	}

	@Test
	public void aTopicsGraphicsStepThrough() throws Exception
	{
		Intent topic = topicFromSearch("asthma", "Asthma in adults: Treatment");
		AppHarness.signIn(UtdClientAndroidProvider.getInstance(), FeatureCodeType.TOPIC_FEEDBACK);
		Intent list;
		try (ActivityController<ViewTopicActivity> c = Robolectric.buildActivity(ViewTopicActivity.class, topic).setup())
		{
			TextView title = c.get().findViewById(R.id.title_text);
			await(() -> title.getText().length() > 0);
			c.get().showGraphics();
			list = Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
		Intent graphic;
		try (ActivityController<GraphicsListActivity> c = Robolectric.buildActivity(GraphicsListActivity.class, list).setup())
		{
			ListView rows = c.get().getListView();
			// a heading, then the graphics
			rows.performItemClick(null, 1, 1);
			graphic = Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
		try (ActivityController<ViewGraphicActivity> c = Robolectric.buildActivity(ViewGraphicActivity.class, graphic).setup())
		{
			ViewGraphicActivity activity = c.get();
			TextView index = activity.findViewById(R.id.index_text);
			View previous = activity.findViewById(R.id.back);
			View next = activity.findViewById(R.id.next);
			String of = activity.getString(R.string.of);
			// The label is built as "index of count" with the localised "of", and the buttons stop
			// being clickable at either end.
			await(() -> ("1 " + of + " 3").equals(index.getText().toString()));
			assertFalse(previous.isClickable());
			next.performClick();
			await(() -> ("2 " + of + " 3").equals(index.getText().toString()));
			next.performClick();
			await(() -> ("3 " + of + " 3").equals(index.getText().toString()));
			assertFalse(next.isClickable());
			WebView image = activity.findViewById(R.id.webview);
			// The third graphic's page refers to graphic_2003, and the rating below is recorded
			// under 2003.
			assertTrue(page(image).contains("graphic_2003"));
			// the 5th star fills five and, a second later, shows the thank-you message
			activity.findViewById(R.id.graphic_rate).performClick();
			activity.findViewById(R.id.star_5).performClick();
			assertEquals(5, stars(activity));
			assertEquals("2003", RatingBarUtil.Companion.getRatingObject().getId());
			assertEquals(5, RatingBarUtil.Companion.getRating());
			// The thank-you text appears after one simulated second, so the clock is advanced
			// before the check.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(activity.findViewById(R.id.feedback_text).isShown());
		}
	}
}
