package com.renmevan.android.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.renmevan.android.R;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.content.ApplicationInfo;
import com.renmevan.web.api.content.ApplicationStatus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Responsible for checking if the app or OS version is getting stale or expiring sooner than expected.
 * 
 */
public class AppOsStaleChecker
{

	// cutoff app version and operating system version are deprecated if less than or equal to.
	private static final String TAG = AppOsStaleChecker.class.getSimpleName();
	private static final long MILLISECONDS_IN_AN_HOUR = 1000 * 60 * 60;
	// The key for when we last displayed a "old os" reminder.
	private static final String DateLastReminded = "DateLastOSReminderDisplayed";

	private UtdClientAndroid client;
	private final Context context;

	/**
	 * The context is cast to Activity when the expired dialog's button is pressed, so pass an
	 * Activity whenever showExpiringOSVersionMessageIfNeeded() may run.
	 */
	public AppOsStaleChecker(final Context context, final UtdClientAndroid client)
	{
		super();
		this.context = context;
		this.client = client;
	}

	/**
	 * Returns whole days from now to the cutoff deadline, or -1 when there is no device info.
	 */
	private long daysUntilExpired()
	{
		if (this.client.getDeviceInfo() == null)
		{
			return -1;
		}
		final Date expiredDate = expiresOn();
		final long nowInMilliseconds = new Date().getTime();
		// Integer division truncates toward zero. With 36 hours left, 129,600,000 / 3,600,000 = 36
		// and 36 / 24 = 1 day. Being 20 hours past the deadline also gives 0.
		final long differenceInDays = (expiredDate.getTime() - nowInMilliseconds) / MILLISECONDS_IN_AN_HOUR / 24;
		Log.d(TAG, "Days until expired:" + differenceInDays);
		return differenceInDays;
	}

	/**
	 * Returns null when there is no device info, when the deadline is -1 (not set), or when the
	 * number does not parse.
	 */
	private Date expiresOn()
	{
		final DeviceInfo device = this.client.getDeviceInfo();
		if (device == null)
		{
			return null;
		}
		final int dateNumOfExpired = device
				.getRuntimeIntValue(DeviceInfo.ClientParameter.APP_TO_CUTOFF_DEADLINE_YYYYMMDD);
		if (dateNumOfExpired == -1)
		{
			return null;
		}
		final String yyyymmddDate = String.valueOf(dateNumOfExpired);
		// The date is parsed in the default time zone, so the deadline is the start of that local
		// day. Parsing is lenient, so an out-of-range month or day rolls over instead of failing.
		final DateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date dateExpire = null;
		try
		{
			dateExpire = format.parse(yyyymmddDate);
		}
		catch (final ParseException e)
		{
			return null;
		}
		Log.d(TAG, "Expires on:" + dateExpire);
		return dateExpire;
	}

	/**
	 * Returns the expiration date formatted with the default date format.
	 */
	private String expiresString()
	{
		final Date expireDate = expiresOn();
		// This is only reached after the caller has seen expiresOn() return a date. It is
		// formatted for the default locale.
		return DateFormat.getDateInstance().format(expireDate);
	}

	// space out the reminders based on how far out from the expiration date.
	private float getDelayInDays()
	{
		// Days of 14 or more give 17, 7 to 13 give 3, and 2 to 6 give 1. Anything lower, including
		// past deadlines and -1, gives the 8-hour spacing.
		final long days = daysUntilExpired();
		if (days >= 14)
		{
			return 17.0f;
		}
		if (days >= 7)
		{
			return 3.0f;
		}
		if (days >= 2)
		{
			return 1.00f;
		}

		return .33f; // 8 hours is a third of 24 hours.
	}

	private boolean isAppExpired()
	{
		final ApplicationInfo appInfo = this.client.getApplicationInfo();
		if (appInfo == null)
		{
			return false;
		}
		final ApplicationStatus status = appInfo.getApplicationStatus();
		if (status == null)
		{
			return false;
		}
		// must be expired, not stale!
		if (ApplicationStatus.EXPIRED.equals(status))
		{
			Log.d(TAG, "Application is expired.");
			return true;
		}

		return false;
	}

	private boolean isAppStale()
	{
		final ApplicationInfo appInfo = this.client.getApplicationInfo();
		if (appInfo == null)
		{
			return false;
		}
		final ApplicationStatus status = appInfo.getApplicationStatus();
		if (status == null)
		{
			return false;
		}
		// must be stale, not expired!
		if (ApplicationStatus.STALE.equals(status))
		{
			Log.d(TAG, "Application is stale.");
			return true;
		}

		return false;
	}

	/**
	 * Returns whether this specific version number should show an application expired message if the operating
	 * system is older.
	 */
	private boolean isAppVersionWeWantToKill()
	{
		final DeviceInfo device = this.client.getDeviceInfo();
		if (device == null)
		{
			return false;
		}
		final int appVersionToKill = device.getRuntimeIntValue(DeviceInfo.ClientParameter.APP_VERSION_TO_CUTOFF);
		Log.d(TAG, "App Version To Kill:" + appVersionToKill);
		// A negative cutoff turns the kill check off.
		if (appVersionToKill < 0)
		{
			return false;
		}
		final int appVersionFromPackage;
		try
		{
			appVersionFromPackage = this.context.getPackageManager()
					.getPackageInfo(this.context.getPackageName(), 0).versionCode;
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			return false;
		}
		Log.d(TAG, "App Version From Package:" + appVersionFromPackage);
		// equals or less than the cutoff version is the decision rule.
		if (appVersionFromPackage <= appVersionToKill)
		{
			return true;
		}

		return false;
	}

	/**
	 * Only show the 17 day reminder every 17 days.
	 * 
	 */

	private boolean isTimeFor17DayReminder()
	{
		// All three reminder kinds share this file and key, so showing any of them restarts the
		// wait for the others.
		final SharedPreferences probeFile = this.context.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
		if (!probeFile.contains(AppOsStaleChecker.DateLastReminded))
		{
			Log.d(TAG, "No previous date check.");
			return true;
		}
		final long lastReminderDate = probeFile.getLong(AppOsStaleChecker.DateLastReminded, -1);
		if (lastReminderDate == -1)
		{
			return true;
		}
		// use calendar class- we need to add the delay to the previous time and see if now is after that.
		final Calendar beginCal = Calendar.getInstance();
		beginCal.setTime(new Date(lastReminderDate));
		// 17 day reminder
		beginCal.add(Calendar.DAY_OF_YEAR, (int) 17);
		final Calendar now = Calendar.getInstance();
		Log.d(TAG, "Last reminder date plus 17 days: " + beginCal.toString());
		// The check is strictly after the 17 days, so at exactly that instant no reminder is due
		// yet.
		if (beginCal.before(now))
		{
			return true;
		}
		return false;
	}

	private boolean isTimeForStaleOSMessage()
	{
		final SharedPreferences probeFile = this.context.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
		if (!probeFile.contains(AppOsStaleChecker.DateLastReminded))
		{
			Log.d(TAG, "Is time for stale message true, because there is no previous date entry");
			return true;
		}
		final long lastReminderDate = probeFile.getLong(AppOsStaleChecker.DateLastReminded, -1);
		if (lastReminderDate == -1)
		{
			Log.d(TAG, "Is time for stale message true, because date value is -1");
			return true;
		}
		// use calendar class- we need to add the delay to the previous time and see if now is after that.
		final Calendar beginCal = Calendar.getInstance();
		beginCal.setTime(new Date(lastReminderDate));
		// This reaches expiresOn() through daysUntilExpired(). The only caller checks expiresOn()
		// != null first, so a deadline is present here.
		final float delayInDays = getDelayInDays();
		Log.d(TAG, "Delay in days from stale check:" + delayInDays);
		if (delayInDays >= 1.0f)
		{
			// The cast truncates, so 17.0 adds 17 days. Only 0.33 takes the 8-hour path.
			beginCal.add(Calendar.DAY_OF_YEAR, (int) delayInDays);
		}
		else
		{
			// add 8 hours.
			beginCal.add(Calendar.HOUR, 8);
		}
		final Calendar now = Calendar.getInstance();

		Log.d(TAG, "Is Stale Now:" + now);
		Log.d(TAG, "Next show time:" + beginCal);
		// if right now is after the next show time, then it is time to show the stale OS message.
		final boolean isTime = now.after(beginCal);
		Log.d(TAG, "Is time for stale message:" + isTime);
		return isTime;
	}

	private void saveNowAsDateLastReminded()
	{
		final SharedPreferences.Editor editor = this.context
				.getSharedPreferences("UpToDate", Context.MODE_PRIVATE).edit();
		editor.putLong(AppOsStaleChecker.DateLastReminded, new Date().getTime());
		// commit() writes synchronously, so the new time is stored before any dialog appears.
		editor.commit();
	}

	/**
	 * Only for showing message- never call this method unless first checked if the app version is one we
	 * want to kill messages for.
	 */
	public boolean isOSVersionDeprecated()
	{
		final DeviceInfo device = this.client.getDeviceInfo();
		if (device == null)
		{
			Log.d(TAG, "OS version not available, so reporting false for deprecated OS");
			return false;
		}
		final int osVersionCutoff = device.getRuntimeIntValue(DeviceInfo.ClientParameter.OS_VERSION_TO_CUTOFF);
		// A negative cutoff turns the OS check off.
		if (osVersionCutoff < 0)
		{
			Log.d(TAG, "version check disabled, so reporting false for deprecated OS version.");
			return false;
		}
		boolean isDeprecated = false;
		// This compares the API level, not the release string. An API level equal to the cutoff
		// counts as deprecated.
		if (Build.VERSION.SDK_INT <= osVersionCutoff)
		{
			isDeprecated = true;
		}
		Log.d(TAG, "Is OS Deprecated:" + isDeprecated);
		return isDeprecated;
	}

	/**
	 * Shows at most one dialog per call and returns true if it did. Branches are tried in order:
	 * expired, not stale, stale without a deadline, stale with a deadline.
	 */
	public boolean showExpiringOSVersionMessageIfNeeded()
	{
		if (!isAppVersionWeWantToKill())
		{
			Log.d(TAG, "Not an application version we want to kill.");
			return false;
		}
		Log.d(TAG, "Killable app version found");
		// are we expiring?
		if (isAppExpired() && isOSVersionDeprecated())
		{
			// This dialog ignores the reminder timestamp, so it appears on every call while the
			// app stays expired and the OS deprecated.
			Log.d(TAG, "App Expired and OS Version Deprecated");
			final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(final DialogInterface dialog, final int which)
				{

					((Activity) AppOsStaleChecker.this.context).finish();
					// Ends the whole process after finishing the activity, so no other activity of
					// the app stays open.
					System.exit(0);

				}
			};
			final Resources resources = this.context.getResources();
			final String title = resources.getString(R.string.expired);
			// The release is appended here, while the reminder strings below take it through
			// String.format placeholders.
			final String message = resources.getString(R.string.version_os_expired) + " " + Build.VERSION.RELEASE;
			final Dialog dialog = DialogFactory.createOkDialog(this.context, title, message, onClickListener);
			// This one is expired.
			DialogFactory.showDialog(this.context, dialog);
			return true;
		}
		// we are not expired but we may be stale or deprecated.
		if (!isAppStale() && isOSVersionDeprecated() && isTimeFor17DayReminder())
		{
			// This branch is also taken when application info or its status is missing, since
			// isAppStale() then returns false.
			Log.d(TAG, "Not expiring, not stale but OS version is deprecated. show 17 day reminder.");
			// The time is saved before the dialog is shown, so the next reminder waits a full 17
			// days from now.
			saveNowAsDateLastReminded();
			final String message = String.format(this.context.getResources().getString(R.string.version_os_not_stale),
					Build.VERSION.RELEASE);
			DialogFactory.createOkDialog(this.context, R.string.reminder, message).show();
			return true;
		}
		// the app is stale and the OS version is deprecated, and it is time for the reminder,
		// but the expiration date is unknown (expiresOn() returns null).

		if (isAppStale() && isOSVersionDeprecated() && isTimeFor17DayReminder() && (expiresOn() == null))
		{
			Log.d(TAG,
					"Is stale,  OS version is deprecated. no expired date set. Showing soon message");
			saveNowAsDateLastReminded();
			final String message = String.format(
					this.context.getResources().getString(R.string.version_os_stale_soon), Build.VERSION.RELEASE);
			final Dialog dialog = DialogFactory.createOkDialog(this.context, R.string.reminder, message);
			DialogFactory.showDialog(this.context, dialog);

			return true;
		}
		// just stale and OS version is deprecated and it is time to show Stale OS message, spaced out by
		// how far away the expiration date is.

		if (isAppStale() && isOSVersionDeprecated() && (expiresOn() != null) && isTimeForStaleOSMessage())
		{
			Log.d(TAG, "Is stale,  OS version is deprecated. showing stale message.");
			saveNowAsDateLastReminded();
			// stale version message with the expiration date and the OS version.
			final String message = String.format(this.context.getResources().getString(R.string.version_os_stale),
					expiresString(), Build.VERSION.RELEASE);
			// version_os_stale takes the expiry date first and the release second.
			DialogFactory.createOkDialog(this.context, R.string.reminder, message).show();
			return true;
		}
		return false;
	}

}
