/*
 * An end-to-end Robolectric test of bookmarks and history. A topic reached by search is bookmarked
 * in the reader. The client's event upload and BookmarkAndHistoryEventProcessingJob then sync with
 * the server, which meanwhile adds a second bookmark for user 7. The screen opened from home lists
 * both bookmarks, deletes them in edit mode and clears history. titles and list read what a page
 * of the screen shows; list only finds a page once its fragment's view exists, so the pager must
 * be laid out first.
 */
package com.renmevan.android;

import static com.renmevan.android.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import com.renmevan.android.client.BookmarkAndHistoryEventProcessingJob;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.content.ViewTopicActivity;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.android.useractivity.FragmentBookmarks;
import com.renmevan.android.useractivity.FragmentHistory;
import com.renmevan.android.useractivity.UserBookmarksAndHistoryActivity;
import com.renmevan.web.api.LocalAppFeature.FeatureCodeType;

/** Bookmarks, history and most viewed, synced with the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest
{
	/** The titles a list of the screen shows. */
	static List<String> titles(ListView list)
	{
		// Each row is built fresh through the adapter and reduced to its first text via
		// SearchTest.firstText. Rows without text are dropped, and a missing adapter gives an
		// empty list rather than an exception.
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
		{
			String text = SearchTest.firstText(adapter.getView(i, null, list));
			if (text != null)
				titles.add(text);
		}
		return titles;
	}

	static ListView list(UserBookmarksAndHistoryActivity activity, Class<?> page)
	{
		// Only a fragment of the wanted class whose view already exists counts. Otherwise the
		// AssertionError names the page, which tells an unbuilt page apart from an empty list.
		for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
			if (page.isInstance(f) && f.getView() != null)
				return f.getView().findViewById(android.R.id.list);
		throw new AssertionError("no " + page.getSimpleName() + " shown");
	}

	@Test
	public void aBookmarkMadeInTheReaderIsListedAndSynced() throws Exception
	{
		Intent topic = TopicTest.topicFromSearch("asthma", "Asthma in adults: Treatment");
		// a subscription with bookmarks and history kept in its profile
		UtdClientAndroid client = UtdClientAndroidProvider.getInstance();
		// The provider's current instance is signed in here; calling AppHarness.client() instead
		// would run resetApp and replace the client the reader uses.
		AppHarness.signIn(client, FeatureCodeType.MY_UPTODATE, FeatureCodeType.MY_UPTODATE_BOOKMARK, FeatureCodeType.MY_UPTODATE_HISTORY);
		// the reader bookmarks the topic
		try (ActivityController<ViewTopicActivity> c = Robolectric.buildActivity(ViewTopicActivity.class, topic).setup())
		{
			TextView title = c.get().findViewById(R.id.title_text);
			// The bookmark button is pressed only once the title text is filled in, that is, once
			// the topic has loaded.
			await(() -> title.getText().length() > 0);
			c.get().findViewById(R.id.topic_bookmark).performClick();
		}
		// the background jobs: the device's events go up, another device's bookmark comes down
		client.getEventService().uploadEvents();
		// User 7 is the id that AppHarness.signIn uses by default, so this bookmark belongs to the
		// signed-in user. It is added after the upload, so only the job run next can bring it
		// down, raising the count to two.
		AppHarness.server().addBookmarkFromAnotherDevice(7, "1005");
		new BookmarkAndHistoryEventProcessingJob(ApplicationProvider.getApplicationContext(), client).run();

		Intent screen;
		// Since the device is signed in, AppStartTest.start(null) yields the home screen's intent.
		try (ActivityController<HomeWithMenuActivity> c = Robolectric.buildActivity(HomeWithMenuActivity.class, AppStartTest.start(null)).setup())
		{
			c.get().findViewById(R.id.bookmark_link).performClick();
			screen = Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
		try (ActivityController<UserBookmarksAndHistoryActivity> c = Robolectric.buildActivity(UserBookmarksAndHistoryActivity.class, screen).setup())
		{
			UserBookmarksAndHistoryActivity activity = c.get();
			// the pager makes its pages once laid out
			SearchTest.layout(activity.getWindow().getDecorView());
			// Idling the main looper for 100 ms runs posted work, such as attaching the pages'
			// fragments, before list looks them up.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			ListView bookmarks = list(activity, FragmentBookmarks.class);
			await(() -> titles(bookmarks).size() == 2);
			// The bookmark from the other device is expected first, ahead of the one made in the
			// reader.
			assertEquals(Arrays.asList("Community-acquired pneumonia in adults: Treatment", "Asthma in adults: Treatment"), titles(bookmarks));
			assertTrue(titles(list(activity, FragmentHistory.class)).contains("Asthma in adults: Treatment"));

			// edit mode deletes them; the last one gone, the empty row shows
			Menu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			activity.onOptionsItemSelected(menu.findItem(R.id.edit_toggle));
			// Edit mode is on once row 0 shows its delete button while both bookmarks are still
			// listed.
			await(() -> bookmarks.getAdapter().getCount() == 2
					&& bookmarks.getAdapter().getView(0, null, bookmarks).findViewById(R.id.delete_button).getVisibility() == View.VISIBLE);
			// Row 0 is fetched anew on each pass because each confirmed delete shrinks the
			// adapter, so two passes empty the two-item list.
			for (int i = 0; i < 2; i++)
			{
				View row = bookmarks.getAdapter().getView(0, null, bookmarks);
				row.findViewById(R.id.delete_button).performClick();
				row.findViewById(R.id.delete_confirm_button).performClick();
			}
			assertEquals(0, bookmarks.getAdapter().getCount());
			assertTrue(client.getBookmarks().isEmpty());
			// The empty row is looked up in the list's parent, next to the list rather than inside
			// it.
			assertEquals(View.VISIBLE, ((View) bookmarks.getParent()).findViewById(R.id.empty_list_row).getVisibility());

			// clear history, confirmed
			activity.onOptionsItemSelected(menu.findItem(R.id.clear_history));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling runs the work that the dialog's positive button posts, before the client's
			// history is checked.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			assertTrue(client.getHistory().isEmpty());
		}
	}
}
