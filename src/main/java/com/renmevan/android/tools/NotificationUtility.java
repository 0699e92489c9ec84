package com.renmevan.android.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.renmevan.android.R;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.web.api.InfoMessage;

import java.util.Calendar;
import java.util.List;

/**
 * This class abstracts the notification manager and handles sending of message based
 * on proper time stamps as well as the generation of standard notifications.
 */
public class NotificationUtility {
	
	public final static String NOTIFY_ACTION = "NOTIFY_ACTION";
	/**
	 * Prefix of the preference key that stores the last send time of each status token.
	 */
	public final static String PREF_NOTIFICATION = "Notification";
	/**
	 * Server-message ids are this base plus the 1-based position of the matching token in the
	 * messages array. They stay below NOTIFICATION_BASE_PROMOTIONS only while that array has fewer
	 * than 1000 tokens.
	 */
	public final static int NOTIFICATION_BASE_SERVER = 12000;
	public final static int NOTIFICATION_BASE_PROMOTIONS = 13000;
	public final static int NOTIFICATION_DOWNLOAD_COMPLETE = 11001;
	public final static int NOTIFICATION_CONTENT_EXPIRED = 11003;
	public final static int NOTIFICATION_CONTENT_STALE = 11002;
	public static final int NOTIFICATION_OFFLINE_CONTENT_EVEN = 11004;
	public static final int NOTIFICATION_OFFLINE_CONTENT_ODD = 11005;
	/**
	 * The channel these notifications are posted on; without one the platform drops them (API 26+).
	 */
	public static final String CHANNEL_ID = "offline_content";

	private Context context;
	private NotificationManager notificationManager;
	private SharedPreferences prefs;
	private Resources resources;

	/**
	 * Constructor takes the application context. Application context is needed
	 * to get to the application's preferences. 
	 * @param context application context
	 */
	public NotificationUtility(Context context) {
		this.context = context;
		resources = context.getResources();
		prefs = context.getSharedPreferences(
				"UpToDate",
				Context.MODE_PRIVATE);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				resources.getString(R.string.offline_content), NotificationManager.IMPORTANCE_DEFAULT));
	}

	/**
	 * Cancels an existing notification identified with the provided notification id.
	 * @param notificationId Id of the notification to be canceled.
	 */
	@SuppressWarnings("unused")
	public void cancelNotification(int notificationId) {
		// This has an effect only when the id matches one passed to notify.
		this.notificationManager.cancel(notificationId);
	}
	
	/**
	 * Sends a basic notification to the user that contains a single message with a title. If a 
	 * message of this type has not been sent before or has been sent longer than the provided 
	 * time limit, the message will be sent.
	 * @param client UtdClientAndroid which provides the active info messages
	 * @param messages Array of message tokens. These must be one of the tokens returned by the server. 
	 * @param timeLimitHours Time limit in hours for the message to be sent on a subsequent basis.
	 */
	@SuppressWarnings("unused")
	public void processMessagesWithTimeLimit(UtdClientAndroid client, String[] messages, int timeLimitHours) {
		List<InfoMessage> tickerMessages = client.getAllActiveInfoMessage();
		for (InfoMessage tickerMessage:tickerMessages ) {
			// This is reset for each ticker message. After the inner loop it holds the 1-based
			// position of the first token matching the status. For example, messages {"A","B"}
			// with status "b" give id 12002. It is used only when a match was found.
			int notificationIndex = 0;
			String actualStatus = tickerMessage.getMessageBundle().getUtdStatus();
			boolean showNew = false;
			for (String status:messages) {
				notificationIndex++;
				if (status.equalsIgnoreCase(actualStatus)) {
					// Duplicate tokens in messages change nothing, because the first match wins.
					showNew = canSendNotification(actualStatus, timeLimitHours);
					break;
				}
			}
			if (showNew) {
				sendBasicNotification(client, NOTIFICATION_BASE_SERVER+notificationIndex, 
						tickerMessage.getMessageBundle().getTitle(), 
						tickerMessage.getMessage(),
						null);
				
				// update the preferences so we don't show the new message for the time period
				SharedPreferences.Editor editor = prefs.edit();
				// The key uses the status exactly as the server sent it, which is the same string
				// canSendNotification reads. commit() writes synchronously, so a later ticker
				// message with the same status in this loop is already held back.
				editor.putLong(PREF_NOTIFICATION+actualStatus, System.currentTimeMillis());
				editor.commit();
			}
		}
	}

	/**
	 * Sends a basic Notification wrapped from a Intent that is then wrapped in a
	 * PendingIntent so that the appropriate Activity is invoked if the user clicks
	 * on this notification. The notification messages are broken up into a 
	 * main title and then a main body. If a sub-textMessage is provided, then it
	 * will show up differently and be right justified so that it can be used
	 * like a caption.
	 * @param notificationId The id associated with the notification. This is used for 
	 * subsequent cancellations (e.g., the user has viewed the very things we were trying to notify them about.
	 * @param titleMessageId The string resource of the title of the message
	 * @param textMessageId The string resource of the main body message
	 * @param subTextMessageId The string resource of the caption for the message, or -1 for none. 
	 */
	public void sendBasicNotification(UtdClientAndroid client, int notificationId, int titleMessageId, int textMessageId, int subTextMessageId) {
			// -1 is the only value meaning no caption; any other value must be a valid string
			// resource.
			sendBasicNotification(client, notificationId, resources.getString(titleMessageId), 
					resources.getString(textMessageId),
					(subTextMessageId != -1) ? resources.getString(subTextMessageId) : null);
	}
	
	/**
	 * Sends a basic Notification wrapped from a Intent that is then wrapped in a
	 * PendingIntent so that the appropriate Activity is invoked if the user clicks
	 * on this notification. The notification messages are broken up into a 
	 * main title and then a main body. If a sub-textMessage is provided, then it
	 * will show up differently and be right justified so that it can be used
	 * like a caption.
	 * @param notificationId The id associated with the notification. This is used for 
	 * subsequent cancellations (e.g., the user has viewed the very things we were trying to notify them about.
	 * @param titleMessage The title of the message
	 * @param textMessage The main body message
	 * @param subTextMessage The caption for the message (if any). 
	 */
	public void sendBasicNotification(UtdClientAndroid client, int notificationId, String titleMessage, String textMessage, String subTextMessage) {
		Intent notificationIntent = new Intent(context, HomeWithMenuActivity.class);
		// CLEAR_TOP together with SINGLE_TOP reuses a running HomeWithMenuActivity, which then
		// receives the extra through onNewIntent instead of being recreated.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra(NOTIFY_ACTION, notificationId);
		// Intents that differ only in extras match, so each notification's id is its request
		// code: every notification keeps a PendingIntent, and a NOTIFY_ACTION, of its own.
		// FLAG_IMMUTABLE is the mutability flag that newer platform releases require.
		PendingIntent pending = PendingIntent.getActivity(
				context, 
				notificationId, 
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);
		sendBasicNotificationWithPendingIntent(notificationId, pending, titleMessage,
				textMessage, subTextMessage);
	}

	/**
	 * Sends a basic Notification wrapped from a Intent that is then wrapped in a
	 * PendingIntent so that the appropriate Activity is invoked if the user clicks
	 * on this notification. The notification messages are broken up into a 
	 * main title and then a main body. If a sub-textMessage is provided, then it
	 * will show up differently and be right justified so that it can be used
	 * like a caption.
	 * @param notificationId The id associated with the notification. This is used for 
	 * subsequent cancellations (e.g., the user has viewed the very things we were trying to notify them about.
	 * @param pendingIntent The intent used to generate an activity when the user clicks on the
	 * notification. 
	 * @param titleMessage The title of the message
	 * @param textMessage The main body message
	 * @param subTextMessage The caption for the message (if any). 
	 */
	public void sendBasicNotificationWithPendingIntent(int notificationId, PendingIntent pendingIntent, String titleMessage, String textMessage, String subTextMessage) {
		Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);
		// A null intent leaves the notification without a tap action.
		if (pendingIntent != null) {
			builder.setContentIntent(pendingIntent);
		}
		builder.setContentTitle(titleMessage);
		builder.setContentText(textMessage);
		if (subTextMessage != null ) {
			builder.setSubText(subTextMessage);
		}
		builder.setSmallIcon(R.drawable.uptodate_notification_icon);
		builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.icon_app_gs));
		builder.setDefaults(20);
		builder.setWhen(System.currentTimeMillis());
		// Repeats the body in the expanded view so long texts are not cut to one line.
		builder.setStyle(new Notification.BigTextStyle().bigText(textMessage));
		
		Notification notification = builder.build();
		// Posting with an id that is already shown replaces that notification.
		notificationManager.notify(notificationId, notification);
	}

	public void sendExpiredContentNotification() {
		int notificationId = NOTIFICATION_CONTENT_EXPIRED;
		int titleMessage = R.string.notification_expired_title;
		// Expired and stale notifications share the body text but use different ids, so both can
		// be shown at once.
		int textMessage = R.string.notification_stale__expired_message; 
		int buttonMessage = R.string.BUTTON_UPDATE_NOW; 
		sendUpdateRequest(notificationId, resources.getString(titleMessage), resources.getString(textMessage),buttonMessage);
	}

	/**
	 * Generates a notification for offline content which includes a specific title
	 * and text. Then these are followed by a download now button.
	 * @param notificationId
	 * @param titleMessage
	 * @param textMessage
	 */
	public void sendOfflineContentRequest(int notificationId, String titleMessage, String textMessage) {
		Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);
		builder.setContentTitle(titleMessage);
		builder.setContentText(textMessage);
		builder.setStyle(new Notification.BigTextStyle().bigText(textMessage));
		builder.setSmallIcon(R.drawable.uptodate_notification_icon);
		builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.icon_app_rounded));
		builder.setDefaults(20);
		builder.setWhen(System.currentTimeMillis());
		
		Intent notificationIntent = new Intent(context, HomeWithMenuActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra(NOTIFY_ACTION, notificationId);
		PendingIntent pending = PendingIntent.getActivity(
				context, 
				notificationId, 
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);
		
		// Only this action button opens the app; tapping the notification body has no content
		// intent.
		builder.addAction(android.R.drawable.ic_menu_upload, resources.getString(R.string.download_now), pending);
		
		Notification notification = builder.build();
		notificationManager.notify(notificationId, notification);

	}
	
	public void sendStaleContentNotification() {
		int notificationId = NOTIFICATION_CONTENT_STALE;
		int titleMessage = R.string.notification_stale_title;
		int textMessage = R.string.notification_stale__expired_message; 
		int buttonMessage = R.string.BUTTON_UPDATE_NOW; 
		sendUpdateRequest(notificationId, resources.getString(titleMessage), resources.getString(textMessage),buttonMessage);
	}

	/**
	 * Shows a message basic message that includes the user action of viewing the
	 * the specified URL (e.g., the newer content) using the techniques of implicit
	 * intents and pending intents.
	 * @param notificationId Id of the notification
	 * @param titleMessage Title message
	 * @param textMessage Body message
	 * @param webURL URL associated with the message
	 */
	public void sendWebURLRequest(int notificationId, String titleMessage, String textMessage, String webURL) {
		Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);
		builder.setContentTitle(titleMessage);
		builder.setContentText(textMessage);
		builder.setStyle(new Notification.BigTextStyle().bigText(textMessage));
		builder.setSmallIcon(R.drawable.uptodate_notification_icon);
		builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.icon_app_rounded));
		builder.setDefaults(20);
		builder.setWhen(System.currentTimeMillis());
		
		// implicit intent that opens the URL in a viewer
		Intent url = new Intent(Intent.ACTION_VIEW, Uri.parse(webURL));
		// Without FLAG_UPDATE_CURRENT, intents with different URLs stay distinct, and an existing
		// PendingIntent for the same URL is reused unchanged.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,0,
				url,	PendingIntent.FLAG_IMMUTABLE);
		
		builder.setContentIntent(pendingIntent);
		
		Notification notification = builder.build();
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Returns true when the token was never sent (the -1 default) or when at least timeLimit hours
	 * have passed since the stored time. For example, a message last sent at 10:00 with a 24 hour
	 * limit is allowed again from 10:00 the next day. A limit of 0 allows sending as soon as the
	 * stored time is not in the future.
	 */
	private boolean canSendNotification(String token, int timeLimit) {
		boolean results = true;
		long lastTime = prefs.getLong(PREF_NOTIFICATION+token, -1);
		if (lastTime != -1) {
			Calendar lastCalendar = Calendar.getInstance();
			lastCalendar.setTimeInMillis(lastTime);
			lastCalendar.add(Calendar.HOUR, timeLimit);		// now check to see if we are after that add time
			Calendar now = Calendar.getInstance();
			// after() is strict, so reaching the limit exactly already allows sending.
			if (lastCalendar.after(now)) {
				// the time limit since the last notification has not passed yet
				results=false;
			}
		} 
		return results;
	}
	
	private void sendUpdateRequest(int notificationId, String titleMessage, String textMessage, int buttonMessage) {
		Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);
		builder.setContentTitle(titleMessage);
		builder.setContentText(textMessage);
		builder.setStyle(new Notification.BigTextStyle().bigText(textMessage));
		builder.setSmallIcon(R.drawable.uptodate_notification_icon);
		builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.icon_app_gs));
		builder.setDefaults(20);
		builder.setWhen(System.currentTimeMillis());
		
		Intent notificationIntent = new Intent(context, HomeWithMenuActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra(NOTIFY_ACTION, notificationId);
		PendingIntent pending = PendingIntent.getActivity(
				context, 
				notificationId, 
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);
		
		builder.addAction(android.R.drawable.ic_menu_upload, resources.getString(buttonMessage), pending);
		
		Notification notification = builder.build();
		notificationManager.notify(notificationId, notification);
	}

}
