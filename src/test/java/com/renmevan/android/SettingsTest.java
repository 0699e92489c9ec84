/*
 * Tests the settings screen that the home drawer opens: the search language choice, the entries
 * that start other screens, and the text-size dialog, plus a start-up check of the developers
 * screen. preferences finds the preference fragment so entries can be clicked by key. Each intent
 * a click starts is passed to a new controller, set up and closed.
 */
package com.renmevan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.renmevan.android.content.ViewResourceActivity;
import com.renmevan.app.client.tools.ContentTextSize;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.android.settings.AccountSettingsActivity;
import com.renmevan.android.settings.ContactUsActivity;
import com.renmevan.android.settings.DevelopersActivity;
import com.renmevan.android.settings.SelectLanguageActivity;
import com.renmevan.android.settings.SettingsPreferenceActivity;
import com.renmevan.android.settings.menu.MenuActivity;

/** The settings screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * Returns the first PreferenceFragmentCompat among the activity's fragments; if there is none,
	 * the AssertionError fails the test.
	 */
	static PreferenceFragmentCompat preferences(SettingsPreferenceActivity activity)
	{
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (f instanceof PreferenceFragmentCompat)
				return (PreferenceFragmentCompat) f;
		throw new AssertionError("no preferences");
	}

	/** The settings screen the home drawer opens. */
	static Intent settingsFromTheDrawer() throws Exception
	{
		// Home is closed after its intent is taken; the returned intent can still start the
		// settings screen.
		try (ActivityController<HomeWithMenuActivity> c = HomeTest.openHome(null))
		{
			c.get().findViewById(R.id.imageButtonSettings).performClick();
			return Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
	}

	@Test
	public void theSettingsScreen() throws Exception
	{
		Intent settings = settingsFromTheDrawer();
		try (ActivityController<SettingsPreferenceActivity> c = Robolectric.buildActivity(SettingsPreferenceActivity.class, settings).setup())
		{
			SettingsPreferenceActivity activity = c.get();
			PreferenceFragmentCompat prefs = preferences(activity);
			// the search language: the screen lists the server's languages, a pick applies at once
			prefs.findPreference("search_lang").performClick();
			Intent languages = Shadows.shadowOf(activity).getNextStartedActivity();
			try (ActivityController<SelectLanguageActivity> l = Robolectric.buildActivity(SelectLanguageActivity.class, languages).setup())
			{
				ListView list = l.get().findViewById(R.id.select_language_list);
				// The server offers two languages; clicking position 1 picks the second, which
				// becomes "ES", and the list screen finishes.
				assertEquals(2, list.getAdapter().getCount());
				list.performItemClick(null, 1, 1);
				assertTrue(l.get().isFinishing());
			}
			assertEquals("ES", activity.utdClient.getContentService().getCurrentSearchLanguage().getCode());

			// Each entry pairs a preference key with the activity its click must start.
			Object[][] entries = { { "account", AccountSettingsActivity.class }, { "contact_us", ContactUsActivity.class },
					{ "policy_and_legal", MenuActivity.class }, { "launch_about", ViewResourceActivity.class } };
			for (Object[] entry : entries)
			{
				prefs.findPreference((String) entry[0]).performClick();
				Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
				assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
				// asSubclass turns the stored Class into an Activity class for buildActivity; set
				// up and closed, each screen only has to start without throwing.
				Robolectric.buildActivity(((Class<?>) entry[1]).asSubclass(Activity.class), next).setup().close();
			}

			// the largest text size
			ContentTextSize before = UtdApplication.getContentTextSize();
			prefs.findPreference("text_size").performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			SeekBar sizes = dialog.findViewById(R.id.size_values);
			// The seek bar's maximum has to select the last ContentTextSize constant once Done is
			// pressed.
			sizes.setProgress(sizes.getMax());
			dialog.findViewById(R.id.done).performClick();
			assertNotEquals(before, UtdApplication.getContentTextSize());
			assertEquals(ContentTextSize.values()[ContentTextSize.values().length - 1], UtdApplication.getContentTextSize());
		}
	}

	@Test
	public void theDevelopersScreenWithNoContentInstalled() throws Exception
	{
		AppHarness.signIn(AppHarness.client());
		// With no content downloaded, the developers screen only has to get through setup and
		// close without throwing.
		Robolectric.buildActivity(DevelopersActivity.class).setup().close();
	}
}
