/*
 * Builds a plain-text diagnostics report about the running client and wraps it as a LetterToEditor
 * stamped with the current time. The constructor hands a generated subject (device name and UtdId)
 * and a generated body to the superclass. The body covers application status, expiry date, last
 * sync date, search language and device status as JSON. It also covers CME info, each installed
 * auto-complete language pack's age and version, the build content version, and one block per
 * content delta item. Every date is written through one shared formatter.
 */
package com.renmevan.android.tools;

import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.app.client.vo.DeltaItem;
import com.renmevan.tools.JsonTool;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.LocalAppLanguage;
import com.renmevan.web.api.Version;
import com.renmevan.web.api.cme.CmeTicker;
import com.renmevan.web.api.feedback.LetterToEditor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SystemDiagnosticsMessage extends LetterToEditor {
	/**
	 * Abbreviated month, day, year, then 12-hour time with an AM/PM marker; Locale.US keeps month
	 * names in English whatever the device locale.
	 */
	private static final DateFormat df = new SimpleDateFormat("MMM dd, yyyy, h:mma", Locale.US);

	public SystemDiagnosticsMessage() {
		// The subject and body come from static helpers because they must be evaluated before the
		// superclass constructor runs.
		super(System.currentTimeMillis(), null, null, null, getGeneratedSubject(), getGeneratedMessage());
	}
	
	public static String getGeneratedSubject() {
		DeviceInfo info = UtdClient.getInstance().getDeviceInfo();
		return "System diagnostics for " + info.getName() + " (" + info.getUtdId() + ")";
	}

	private static String getGeneratedMessage() {
		StringBuilder message = new StringBuilder();
		UtdClient utdClientAndroid = UtdClient.getInstance();
		CmeTicker cme = utdClientAndroid.getCmeTicker();
		ContentService contentService = utdClientAndroid.getContentService();
		message.append(getGeneratedSubject() + "\n");
		message.append("Report date: " + df.format(System.currentTimeMillis()) + "\n");
		message.append("Application status: " + utdClientAndroid.getApplicationInfo().getApplicationStatus() + "\n");
		message.append("Application expiration date: " +  df.format(utdClientAndroid.getApplicationInfo().getExpirationDate()) + "\n");
		message.append("Search language: " + utdClientAndroid.getContentService().getCurrentSearchLanguage().getCode() + "\n");
		message.append(JsonTool.toJson(utdClientAndroid.getDeviceStatus()) + "\n");
		if (cme != null) {
			message.append("CME type: " + cme.getName() + " - - " + cme.getCredits() + "\n");
		} else {
			message.append("CMEInfo is null\n");
		}
		message.append("Sync type: " + utdClientAndroid.getContentService().getContentDatabaseType() +"\n");
		message.append("Last sync: " + df.format(utdClientAndroid.getLastSyncDate()) + "\n");
		// Auto complete databases
		StringBuffer buff = new StringBuffer();
		for ( LocalAppLanguage lang : contentService.getAvailableLanguages()) {
			String langCode = lang.getCode();
			if (utdClientAndroid.getUnidexService().isLanguagePackExist(langCode)) {
				long date = utdClientAndroid.getUnidexService().getUnidexDownloadedDateMs(lang);
				Version version = utdClientAndroid.getUnidexService().getUnidexDownloadedVersion(lang);

				// How old the language pack is in whole days
				long now = System.currentTimeMillis();
				// Integer division truncates to whole days, so a pack downloaded 47 hours ago is
				// reported as 1 day old.
				long diffDays = (now - date) / 1000 / 60 / 60 / 24;
				buff.append(lang.getName() + " : " + diffDays + " days old (" + ((version != null) ? version.encoded() : "None") + ")\n");
			}
		}
		message.append("\n\nAuto Completes:\n\n");
		message.append(buff.toString());
		message.append("\n");

		message.append("Build content version: ");
		Version buildVersion = utdClientAndroid.getContentService().getBuildContentVersion();
		// A null build version is printed as "Original download" rather than a version string.
		if (buildVersion == null) {
			message.append("Original download");
		} else {
			message.append(buildVersion.encoded());
		}
		
		message.append("\n\nContent Delta Updates\n\n");
		for ( DeltaItem deltaItem : utdClientAndroid.getContentService().getDeltaItemList()) {
			message.append(deltaItem.getAssetKey() + "/" + deltaItem.getContentVersion().encoded() + "\n");
			message.append("Status: " + deltaItem.getStatus()+ "\n");
			List<String> statements = new ArrayList<String>();
			statements.add("New " + df.format(deltaItem.getCreatedDate()));
			// The download line appears only once an end date exists, and the applied and failed
			// lines depend on status. An item with no download end and neither status shows only
			// its "New" line.
			if (deltaItem.getDownloadEndDate() != null ) {
				statements.add("Downloaded " + getTimeStatement(deltaItem.getDownloadStartDate(), deltaItem.getDownloadEndDate()));
			}
			if (deltaItem.getStatus() == DeltaItem.DeltaItemStatus.APPLIED) {
				statements.add("Applied " + getTimeStatement(deltaItem.getProcessStartDate(), deltaItem.getProcessEndDate()));
			}
			if (deltaItem.getStatus() == DeltaItem.DeltaItemStatus.FAILED) {
				statements.add("Failed");
			}
			for (String statement : statements) {
				message.append(statement + "\n");
			}
			message.append("\n");
		}
		
		return message.toString();
	}
	
	private static String getTimeStatement(Date start, Date end) {
		String result;
		long diff = end.getTime() - start.getTime();
		// One minute is added after truncating, so anything under 60000 ms reports 1 minute and
		// 90000 ms reports 2 minutes.
		long minutes = diff / 60000 + 1;
		result = df.format(end) + " in " + minutes + " minute";
		if (minutes > 1) result += "s";
		return result;
	}
}
