/*
 * Launches the app as a launcher would and prints what appears: the manifest's launcher intent is
 * resolved, that activity is built, and the activity it starts is built in turn. The second
 * screen's visible texts are collected depth-first, followed by the title and texts of any dialog
 * showing over it.
 */
package com.renmevan.android;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the server stand-in, points the client at it, launches the
 * app through the manifest's launcher intent and prints the screen that opens and what it shows.
 * Not one of the tests (its name does not end in Test); run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		// The domain is printed first so the server the client is pointed at can be seen in the
		// output.
		System.out.println("server stand-in on https://" + AppHarness.server().getDomain());
		AppHarness.client();
		Intent launch = ApplicationProvider.getApplicationContext().getPackageManager()
				.getLaunchIntentForPackage("com.renmevan.android");
		// The activity class is loaded by name through reflection. asSubclass throws if the named
		// class is not an Activity.
		Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Intent next;
		try (ActivityController<? extends Activity> c = Robolectric.buildActivity(first, launch).setup())
		{
			// The first activity is expected to start another screen right away. If it starts
			// none, next is null and the lookup below throws.
			next = Shadows.shadowOf(c.get()).getNextStartedActivity();
		}
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		try (ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, next).setup())
		{
			System.out.println("opened: " + screen.getName());
			List<String> texts = new ArrayList<String>();
			collect(c.get().getWindow().getDecorView(), texts);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing())
			{
				texts.add("[dialog] " + Shadows.shadowOf(dialog).getTitle());
				collect(dialog.getWindow().getDecorView(), texts);
			}
			for (String text : texts)
				System.out.println("  " + text);
		}
	}

	/**
	 * Depth-first in child order. A hidden view is skipped together with its subtree. Every
	 * TextView with text is added, buttons included, and line breaks become spaces so each text
	 * prints on one line.
	 */
	private static void collect(View view, List<String> texts)
	{
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
