/*
 * Opens the user's mail app for mailto links and returns whether the link was handed off.
 * Non-mailto hrefs return false, and when no app can take the intent it shows an OK dialog and
 * also returns false.
 */
package com.renmevan.android.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.renmevan.android.R;

public class EmailHandler {
	
	public static boolean handleMailToTag(Activity activity, String href, String subject) {
		if (href == null) {
			return false;
		}
		if (!href.startsWith("mailto:")) {
			return false;
		}
		// we have a mailto
		String strRecipient = href.substring("mailto:".length());
		
		try {
			String email[] = { strRecipient };
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
			emailIntent.setData(Uri.parse(href));
			emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
			if ( subject != null )
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			activity.startActivity(emailIntent);
			return true;
		} catch(ActivityNotFoundException exc) {
			// bring up "sorry" dialog here with OK button...
			DialogFactory.createOkDialog(activity, R.string.no_email_title, R.string.no_email_desc).show();
			// False here means the mail app did not open, even though the notice dialog was shown.
			return false;
		}
	}

}
