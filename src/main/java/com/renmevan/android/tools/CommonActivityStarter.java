/*
 * Static helpers that open the home screen, the login screen or the home screen in search mode
 * from a given activity, each by starting an explicit intent and then running the same slide-in
 * animation.
 */
package com.renmevan.android.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.android.login.NewLoginActivity;

public class CommonActivityStarter
{

	public static final void home(final UtdActivityBase context)
	{
		final Intent i = new Intent(context, HomeWithMenuActivity.class);
		// CLEAR_TOP finishes any activities stacked above an existing home activity, so going home
		// does not pile up copies.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
		AnimationMethods.slideAnimationToTheRightFromTheLeft(context);

	}

	public static final void home(final UtdClientAndroid client, final Activity context)
	{
		final Intent i = new Intent(context, HomeWithMenuActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
		AnimationMethods.slideAnimationToTheRightFromTheLeft(context);

	}

	public static final void login(final Activity context)
	{
		final Intent i = new Intent(context, NewLoginActivity.class);
		// Same clearing as home(), so leaving for login drops the screens above an existing login
		// activity.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
		AnimationMethods.slideAnimationToTheRightFromTheLeft(context);

	}

	/**
	 * Opens HomeWithMenuActivity with the bundle created from Boolean.TRUE.
	 */
	public static final void search(final UtdClientAndroid client, final Activity context)
	{
		final Intent i = new Intent(context, HomeWithMenuActivity.class);
		final Bundle bundle = HomeWithMenuActivity.createBundle(Boolean.TRUE);
		// Unlike home(), no CLEAR_TOP flag is set, so screens above an existing home activity are
		// kept.
		i.putExtras(bundle);
		context.startActivity(i);
		AnimationMethods.slideAnimationToTheRightFromTheLeft(context);

	}

}
