/*
 * Tests search: suggestions in home's floating search bar, the results screen and its tabs, the
 * older SearchActivity, and offline search over a downloaded index. layout gives a view a fixed
 * size so a RecyclerView creates its row views without a window; rows and firstText read each
 * row's first visible non-empty text. results polls until the list's first row equals an expected
 * title. searchFromHome drives home's bar and returns the intent it starts, which the tests use to
 * build the results activity.
 */
package com.renmevan.android;

import static com.renmevan.android.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.content.TopicViewIntentWrapper;
import com.renmevan.android.content.ViewTopicActivity;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.android.search.ActivityInfoOfflineSearch;
import com.renmevan.android.search.FragmentSearchResults;
import com.renmevan.android.search.SearchActivity;
import com.renmevan.android.search.SearchResultsActivity;
import com.renmevan.android.sync.SyncIntentService;
import com.renmevan.android.sync.SyncRequestTypes;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;
import com.renmevan.web.api.LocalAppFeature;

/** Suggestions while typing, the results screen, the older search screen, local search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
	static void layout(View view)
	{
		// A RecyclerView only has child views for rows after it has been measured and laid out;
		// 1080 by 4000 pixels, both exact, gives room for every row the tests read.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 4000);
	}

	/** The first text that each row the list shows has. */
	static List<String> rows(RecyclerView list)
	{
		// The layout runs on every call so that rows bound since the last call show up as
		// children.
		layout(list);
		List<String> rows = new ArrayList<String>();
		// Only the rows that fit in the laid-out area are children, so this can be fewer than the
		// adapter's item count.
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(firstText(list.getChildAt(i)));
		return rows;
	}

	/**
	 * Depth-first search for the first TextView that is itself VISIBLE and has non-empty text; a
	 * parent's visibility is not checked. For a row with an empty badge ahead of its title, the
	 * title is returned. Null means there is no such text.
	 */
	static String firstText(View view)
	{
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0)
			return ((TextView) view).getText().toString();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				String text = firstText(((ViewGroup) view).getChildAt(i));
				if (text != null)
					return text;
			}
		return null;
	}

	static RecyclerView results(android.app.Activity activity, String first)
	{
		RecyclerView list = activity.findViewById(R.id.list_results);
		// The null check on the adapter comes first, and the item count must be positive before
		// row 0 is read.
		await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && first.equals(rows(list).get(0)));
		return list;
	}

	/** Types the prefix in home's search box, checks a suggestion, submits the term: the results screen's intent. */
	static Intent searchFromHome(String prefix, String suggestion, String term) throws Exception
	{
		try (ActivityController<HomeWithMenuActivity> c = HomeTest.openHome(null))
		{
			HomeWithMenuActivity activity = c.get();
			FloatingSearchView search = activity.findViewById(R.id.floating_search_view);
			search.setSearchFocused(true);
			// the frequently used list comes once the bar has moved up
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// The left action becoming visible is the signal that the bar is ready for text.
			View progressHides = search.findViewById(R.id.left_action);
			await(() -> progressHides.getVisibility() == View.VISIBLE);
			search.setSearchText(prefix);
			RecyclerView suggestions = search.findViewById(R.id.suggestions_list);
			// A null suggestion skips the suggestions check; the no-match test passes null.
			if (suggestion != null)
			{
				await(() -> suggestions.getAdapter().getItemCount() > 0);
				assertTrue(rows(suggestions).contains(suggestion));
			}
			// The submitted term can differ from the prefix typed for suggestions;
			// IME_ACTION_SEARCH on the bar's EditText then submits it.
			search.setSearchText(term);
			((EditText) search.findViewById(R.id.search_bar_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			Intent results = Shadows.shadowOf(activity).getNextStartedActivity();
			assertEquals(SearchResultsActivity.class.getName(), results.getComponent().getClassName());
			return results;
		}
	}

	@Test
	public void fromHomesSearchBoxToATopic() throws Exception
	{
		// Types "asth", expects "bronchial asthma" among the suggestions, and submits "asthma".
		Intent results = searchFromHome("asth", "bronchial asthma", "asthma");
		try (ActivityController<SearchResultsActivity> c = Robolectric.buildActivity(SearchResultsActivity.class, results).setup())
		{
			SearchResultsActivity activity = c.get();
			RecyclerView list = results(activity, "Asthma in adults: Treatment");
			// The search gives six results, and the first row's click opens topic 1001.
			assertEquals(6, list.getAdapter().getItemCount());
			list.getChildAt(0).performClick();
			Intent topic = Shadows.shadowOf(activity).getNextStartedActivity();
			assertEquals(ViewTopicActivity.class.getName(), topic.getComponent().getClassName());
			assertEquals("1001", TopicViewIntentWrapper.getFromIntent(topic).getTopicId());

			// the pediatric tab asks again: no adult topic
			TabLayout tabs = activity.findViewById(R.id.search_tab_layout);
			// Tab index 2 runs the search again; the same list view is then re-read for the new
			// rows.
			tabs.getTabAt(2).select();
			results(activity, "Asthma in children younger than 12 years: Treatment");
			assertFalse(rows(list).contains("Asthma in adults: Treatment"));
		}
	}

	@Test
	public void aTermWithNoMatchShowsNoResults() throws Exception
	{
		Intent search = searchFromHome("zz", null, "zzqx");
		try (ActivityController<SearchResultsActivity> c = Robolectric.buildActivity(SearchResultsActivity.class, search).setup())
		{
			View none = c.get().findViewById(R.id.no_search_results);
			await(() -> none.getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void theOlderSearchScreen() throws Exception
	{
		AppHarness.signIn(AppHarness.client());
		try (ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup())
		{
			SearchActivity activity = c.get();
			EditText input = activity.findViewById(R.id.search_input);
			input.setText("pneu");
			// Idling runs the text-change work; Thread.sleep then waits in real time, not on the
			// looper's clock, before the suggestion list is polled.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			// the suggestions screen asks once typing has paused
			Thread.sleep(600);
			ListView suggestions = activity.findViewById(R.id.suggested_search_list);
			await(() -> suggestions != null && suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 0);
			input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			// Submitting replaces the display fragment with FragmentSearchResults, whose list
			// results then reads.
			await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_display) instanceof FragmentSearchResults);
			results(activity, "Community-acquired pneumonia in adults: Treatment");
		}
	}

	@Test
	public void offlineSearchUsesTheDownloadedIndex() throws Exception
	{
		UtdClientAndroid client = AppHarness.client();
		AppHarness.signIn(client, LocalAppFeature.FeatureCodeType.MOBILE_COMPLETE);
		Application app = ApplicationProvider.getApplicationContext();
		// the device has room for it
		ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
		// the background sync's alarm, with the screen off and the phone charging
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
		Shadows.shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		// The intent names REQUEST_BACKGROUND_SYNC by its enum name; handleIntent runs the sync
		// synchronously, after which the downloaded index supports search.
		Intent alarm = new Intent(app, SyncIntentService.class).putExtra(SyncIntentService.EXTRA_REQUEST_KEY, SyncRequestTypes.REQUEST_BACKGROUND_SYNC.name());
		Robolectric.buildIntentService(SyncIntentService.class, alarm).create().handleIntent();
		assertTrue(client.getUnidexService().isSupportsSearch());

		// the network goes away
		AppHarness.networkDown();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network and broadcasting CONNECTIVITY_ACTION, then idling to deliver
		// it, moves the client to offline.
		Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(client.getNetworkState().isOnline());
		// The offline autocomplete for "asth" in EN, limited to 4 entries, returns "asthma" first.
		assertEquals("asthma", client.getContentService().getAutoCompleteList("asth", "EN", true, 4).get(0).getDisplay());

		// The results screen is started directly, with the term and source under the extras
		// SearchTerm and Source.
		Intent search = new Intent(app, SearchResultsActivity.class).putExtra("SearchTerm", "asthma").putExtra("Source", "user_input");
		try (ActivityController<SearchResultsActivity> c = Robolectric.buildActivity(SearchResultsActivity.class, search).setup())
		{
			RecyclerView list = results(c.get(), "Asthma in adults: Treatment");
			assertEquals(6, list.getAdapter().getItemCount());
			assertEquals(View.VISIBLE, c.get().findViewById(R.id.offline_content_bar).getVisibility());
			c.get().findViewById(R.id.info_button_offline_search).performClick();
			Intent info = Shadows.shadowOf(c.get()).getNextStartedActivity();
			assertEquals(ActivityInfoOfflineSearch.class.getName(), info.getComponent().getClassName());
			// The info screen is only built and closed, which checks that it starts from that
			// intent.
			Robolectric.buildActivity(ActivityInfoOfflineSearch.class, info).setup().close();
		}
	}
}
