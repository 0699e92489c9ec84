/*
 * Robolectric tests of where the app goes at launch. start builds the package's launcher intent,
 * merges a test intent's action, data and extras into it, and runs LaunchActivity through setup.
 * It then returns the intent that LaunchActivity started. Each test first prepares the client
 * through AppHarness, either fresh or signed in, because that state decides between the sign-in
 * screen and home.
 */
package com.renmevan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.android.login.NewLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	/** Starts the app as the launcher does and returns the screen it opens next; the splash screen has ended. */
	static Intent start(Intent extra)
	{
		// Starting from the package's own launch intent gives LaunchActivity the component and
		// category that a launcher tap carries.
		Intent launch = ApplicationProvider.getApplicationContext().getPackageManager()
				.getLaunchIntentForPackage("com.renmevan.android");
		// When extra has no action, the launcher's action is kept, so an intent with only data or
		// extras still arrives as a plain launch; putExtras copies every extra of extra on top.
		if (extra != null)
			launch.setAction(extra.getAction() != null ? extra.getAction() : launch.getAction()).setData(extra.getData()).putExtras(extra);
		try (ActivityController<LaunchActivity> c = Robolectric.buildActivity(LaunchActivity.class, launch).setup())
		{
			// LaunchActivity must finish itself during setup; the test fails if it stays open
			// instead of handing off.
			assertTrue(c.get().isFinishing());
			// getNextStartedActivity returns a started intent taken from Robolectric's queue, or
			// null when nothing was started.
			return Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
	}

	@Test
	public void aNewInstallOpensTheSignInScreenWithTheExtras() throws Exception
	{
		AppHarness.client();
		Intent next = start(new Intent().setData(Uri.parse("https://www.app.example/sso/welcome?ssoToken=northfield-7f3a"))
				.putExtra("shortcut_type", "search"));
		// With no signed-in device, the sign-in screen must open, and the ssoToken query parameter
		// and the shortcut extra must reach it.
		assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("northfield-7f3a", next.getStringExtra("ssoToken"));
		assertEquals("search", next.getStringExtra("shortcut_type"));

		// A custom-scheme deep link is passed on whole, as the externalAppActionUrl extra.
		next = start(new Intent().setData(Uri.parse("uptodate://search?term=asthma")));
		assertEquals("uptodate://search?term=asthma", next.getStringExtra("externalAppActionUrl"));

		// a voice search needs a signed-in user: else it is a plain start
		next = start(new Intent("com.google.android.gms.actions.SEARCH_ACTION").putExtra(SearchManager.QUERY, "asthma"));
		assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aSignedInDeviceOpensHome() throws Exception
	{
		AppHarness.signIn(AppHarness.client());
		Intent next = start(null);
		assertEquals(HomeWithMenuActivity.class.getName(), next.getComponent().getClassName());

		next = start(new Intent("com.google.android.gms.actions.SEARCH_ACTION").putExtra(SearchManager.QUERY, "asthma"));
		assertEquals(HomeWithMenuActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("asthma", next.getStringExtra(SearchManager.QUERY));
	}
}
