/*
 * Robolectric tests of the app's system entry points: the search widget, the calculator and search
 * shortcuts, the package download from settings, and how an async task's progress and failure
 * reach a screen. WidgetHost is installed for the whole class, so every AppWidgetManager here uses
 * its provider-wide update.
 */
package com.renmevan.android;

import static com.renmevan.android.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import android.app.Dialog;
import android.os.Looper;
import org.robolectric.shadows.ShadowDialog;
import com.renmevan.android.async.AsyncMessageProcessor2;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.web.exceptions.UtdNotFoundException;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.preference.PreferenceFragmentCompat;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.android.settings.SettingsPreferenceActivity;

/** The widget, the shortcuts, the app package download. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemTest.WidgetHost.class)
public class SystemTest
{
	/** The launcher's part: an update of the provider's widgets reaches each of them. */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager
	{
		/**
		 * A provider-wide update is routed to the per-id update with every id registered for that
		 * provider, so each created widget's view receives the new RemoteViews.
		 */
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views)
		{
			// Without this, a provider-wide update would not reach the views that getViewFor
			// returns, and the search icon would have no click intent.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	@Test
	public void theWidgetsSearchTapOpensSearch() throws Exception
	{
		// The client is signed in before the widget is created.
		AppHarness.signIn(AppHarness.client());
		AppWidgetManager widgets = AppWidgetManager.getInstance(ApplicationProvider.getApplicationContext());
		ShadowAppWidgetManager shadow = Shadows.shadowOf(widgets);
		// createWidget instantiates the provider and inflates the given layout. The returned id is
		// the one the update above is applied to.
		int id = shadow.createWidget(SearchWidgetProvider.class, R.layout.widget_search_layout);
		View widget = shadow.getViewFor(id);
		widget.findViewById(R.id.search_icon).performClick();
		// The tap starts its activity from the application context, not from an activity, so the
		// started intent is read there.
		Intent search = Shadows.shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity();
		assertEquals(HomeWithMenuActivity.class.getName(), search.getComponent().getClassName());
		assertTrue(search.getBooleanExtra("kFocusOnSearch", false));
	}

	@Test
	public void theShortcutsOpenCalculatorsAndSearch() throws Exception
	{
		// ACTION_CREATE_SHORTCUT makes the activity answer with a result whose
		// EXTRA_SHORTCUT_INTENT is the intent the shortcut will fire.
		try (ActivityController<CalculatorShortcutActivity> c = Robolectric.buildActivity(CalculatorShortcutActivity.class,
				new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup())
		{
			Intent shortcut = Shadows.shadowOf(c.get()).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
			assertEquals(LaunchActivity.class.getName(), shortcut.getComponent().getClassName());
			assertEquals("calculators", shortcut.getStringExtra("shortcut_type"));
		}
		// The search shortcut starts the launch activity directly instead of returning a result.
		try (ActivityController<SearchShortcutActivity> c = Robolectric.buildActivity(SearchShortcutActivity.class).setup())
		{
			Intent next = Shadows.shadowOf(c.get()).getNextStartedActivity();
			assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("search", next.getStringExtra("shortcut_type"));
		}
	}

	@Test
	public void theAppPackageDownloadFetchesTheStandInsFile() throws Exception
	{
		// The settings intent comes from the drawer path that SettingsTest walks.
		Intent settings = SettingsTest.settingsFromTheDrawer();
		try (ActivityController<SettingsPreferenceActivity> c = Robolectric.buildActivity(SettingsPreferenceActivity.class, settings).setup())
		{
			Activity activity = c.get();
			PreferenceFragmentCompat prefs = SettingsTest.preferences(c.get());
			prefs.findPreference("download_update").performClick();
			Intent[] view = new Intent[1];
			// The download link is started asynchronously, so the test polls for it.
			await(() -> (view[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, view[0].getAction());
			assertTrue(view[0].getDataString().startsWith("https://" + AppHarness.server().getDomain() + "/downloads/"));
			// A real HTTP request goes to the server URL in the intent. It must answer 200 with a
			// body of at least one byte.
			HttpURLConnection connection = (HttpURLConnection) new URL(view[0].getDataString()).openConnection();
			assertEquals(200, connection.getResponseCode());
			assertTrue(connection.getInputStream().readAllBytes().length > 0);
		}
	}

	/** A screen's task that fails, or shows its progress, with two listeners: the screen tells the user once. */
	@Test
	public void aTasksErrorAndProgressReachTheScreenOnce() throws Exception
	{
		// The same listener is registered twice. The screen must still show one progress dialog
		// and one error dialog, not one per listener.
		try (ActivityController<HomeWithMenuActivity> c = HomeTest.openHome(null))
		{
			HomeWithMenuActivity activity = c.get();
			CountDownLatch release = new CountDownLatch(1);
			AsyncMessageTaskCallBack listener = new AsyncMessageTaskCallBack()
			{
				public void didFinishFailure(AsyncMessageTaskEvent result) { }
				public void didFinishSuccess(AsyncMessageTaskEvent result) { }
				public void didShowProgress(AsyncMessageTaskEvent result) { }
				public void didStart(AsyncMessageTaskEvent result) { }
			};
			// exec blocks on the latch, so the progress dialog can be counted while the task is
			// still running. It then throws, which makes the task fail.
			AsyncMessageTask2<Void, Void> task = new AsyncMessageTask2<Void, Void>(activity, R.string.loading)
			{
				@Override
				protected Void exec(Void... params)
				{
					// An interrupt ends the wait early, and the task still throws.
					try { release.await(); } catch (InterruptedException e) { }
					throw new UtdNotFoundException("The topic is gone.");
				}
			};
			task.setMessageProcessor(new AsyncMessageProcessor2(activity));
			task.addCallBack(listener);
			task.addCallBack(listener);
			// A baseline count, because the home screen may already have shown dialogs of its own.
			int shown = ShadowDialog.getShownDialogs().size();
			task.execute();
			// One simulated second lets the task's start reach the main thread and show its
			// dialog.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// one progress dialog while the task runs
			assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
			Dialog progress = ShadowDialog.getLatestDialog();
			release.countDown();
			// isComplete turns true after the failure has been handled.
			await(task::isComplete);
			// it closes, and one error dialog follows
			assertFalse(progress.isShowing());
			// Two more dialogs in all: the progress dialog and one error dialog.
			assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
		}
	}
}
