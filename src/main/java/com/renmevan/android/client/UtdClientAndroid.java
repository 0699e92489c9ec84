/*
 * Adapts a shared base client to an Android device. It picks storage folders, reads network,
 * telephony and package-signing state, and turns downloaded content and index files into the local
 * database files that the storage and unidex services open. It keeps per-user bookmark and
 * browsing-history lists as JSON in Settings, migrating older keys and JSON shapes when they are
 * read. After an incremental sync it checks those lists against a server manifest. Most feature
 * checks read flags from the DeviceInfo returned by getDeviceInfo. Bookmark and history methods go
 * through Settings.getInstance, which initSettings prepares.
 */
package com.renmevan.android.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.renmevan.android.sync.SyncIntentService;
import com.renmevan.android.sync.SyncRequestTypes;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.FirebaseCrashlyticsLogging;
import com.renmevan.android.tools.SystemDiagnosticsMessage;
import com.renmevan.android.util.AppUtil;
import com.renmevan.android.util.EventUtil;
import com.renmevan.android.util.UtdFileUtil;
import com.renmevan.app.client.DeviceStatus;
import com.renmevan.app.client.MessageBundleLocal;
import com.renmevan.app.client.NetworkState;
import com.renmevan.app.client.SyncContext;
import com.renmevan.app.client.UserAgent;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.services.EventService;
import com.renmevan.app.client.services.StorageService;
import com.renmevan.app.client.services.UnidexService;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.app.client.tools.LocalItemInfo.LocalItemInfoStatus;
import com.renmevan.app.client.tools.ProgressListener;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.tools.CollectionsTool;
import com.renmevan.tools.JsonTool;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.ApplicationVersion;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.InfoMessage;
import com.renmevan.web.api.InfoMessage.InfoMessageType;
import com.renmevan.web.api.LocalAppAction;
import com.renmevan.web.api.LocalAppFeature;
import com.renmevan.web.api.LocalAppFeature.FeatureCodeType;
import com.renmevan.web.api.LocalAppLanguage;
import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.UserProfileInfo;
import com.renmevan.web.api.Version;
import com.renmevan.web.api.VisitorProfile;
import com.renmevan.web.api.content.ApplicationInfo;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.api.content.ManifestItem;
import com.renmevan.web.api.content.ManifestPutRequest;
import com.renmevan.web.api.content.WhatsNewNarrativeInfo;
import com.renmevan.web.exceptions.UtdDecryptionException;
import com.renmevan.web.exceptions.UtdExpiredContentException;
import com.renmevan.web.exceptions.UtdExpiredUserException;
import com.renmevan.web.exceptions.UtdRuntimeException;
import com.renmevan.web.exceptions.UtdStaleContentException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.zip.InflaterInputStream;

import javax.security.auth.x500.X500Principal;

public class UtdClientAndroid extends UtdClient {

	private static final String                  TAG                             = UtdClientAndroid.class.getName();

	/**
	 * Application context used for system services, shared preferences, broadcasts, service starts
	 * and analytics.
	 */
	private Context                              context;

	/**
	 * Hostnames that isQA and isProd compare with the value of the kRequestServer property.
	 */
	public static final String                   QA                              = "qa.app.example";
	public static final String                   PROD                            = "www.app.example";

	/**
	 * Property key whose value is the request server hostname; getHostname returns it, and
	 * getLocalAppWebservice falls back to it.
	 */
	public static final String                   kRequestServer                  = "request.utd.domain";

	public static final String                   kOverrideHostname               = "OverrideHostname";

	// allow the supported devices to talk to all servers
	public static final String                   kRequestAllowHosts              = "request.allowAllHosts";

	public static final String                   kApplicationContentVersionMin   = "application.contentVersion.min";

	public static final String                   kApplicationExpireDate          = "application.expireDate";
	public static final String                   kApplicationStaleDate           = "application.staleDate";

	// if this is true, then allow developer options
	public static final String                   kDeveloperMode                  = "allow.dev.options";

	/**
	 * Resource path of the properties file handed to the base constructor.
	 */
	private static final String                  PROPERTIES_FILE_NAME            = "/com/renmevan/android/resources/localapp.property";
	private static final String                  APP_DOWNLOAD_URL                = "market://details?id=com.renmevan.android";
	private static final String                  APPLICATION_TYPE                = "ANDROID_APP";

    /**
     * Settings key prefixes: getBookmarkKeyForSettings and getHistoryKeyForSettings append the
     * utdId, e.g. "history-42". The bare prefix is the older shared key that getBookmarks and
     * getHistory move to the per-user key.
     */
    private static final String HISTORY_SETTINGS_PREFIX = "history";
    private static final String BOOKMARK_SETTINGS_PREFIX = "bookmarks";

	/**
	 * Folder for content and unidex databases, resolved once in the constructor: the external app
	 * files folder, or the internal files folder when that is unavailable.
	 */
	private File                                 externalStorageDirectory;
	/**
	 * Carrier name read once in the constructor; stays null when there is no telephony service.
	 * getDeviceStatus reports it.
	 */
	private String                               networkOperatorName             = null;

	/**
	 * SharedPreferences key holding the time, in milliseconds, of the last stale-content warning.
	 */
	private static final String                  PREF_WARNED_TIME                = "StaleWarnedTime";

	/**
	 * Bookmark cap checked by canAddBookmark: adding is allowed while the list holds fewer than
	 * 100 entries.
	 */
	public static final int                      MAX_PAGE_LIST_SIZE              = 100;

	private static final String                  ENCRYPT_KEY                     = "MobileExternalKey";

	/**
	 * Static, so it affects every instance. When set, init returns right after computing the
	 * network state, and performHandshake returns null without contacting the server.
	 */
	private static boolean                       testMode                        = false;

	/**
	 * Static, so once the first call to initializeEventProcessing has submitted the recurring job,
	 * later calls skip it.
	 */
	private static boolean                       initilizedEventProcessing       = false;

	/** the default DN that the SDK uses to sign debug builds. It's CN is "Android Debug" */
	private static final X500Principal           DEBUG_DN                        = new X500Principal("CN=Android Debug,O=Android,C=US");

	/**
	 * Computed in init from the package signatures; it stays false before init runs and in test
	 * mode.
	 */
	private boolean                              isDebugBuild                    = false;

	/**
	 * Set by loadDeviceInfo when the base load throws UtdDecryptionException; it stays true until
	 * clearDecryptionFailedDueToInvalidFingerprint resets it.
	 */
	private boolean                              decryptionFailedDueToInvalidFingerprint = false;

	public static void setTestMode(boolean b) {
		testMode = b;
	}

	/** The term and request of the last search shown on the results screen (kept for re-search) */
	private String                               lastSearchResultText            = null;
	private com.renmevan.web.api.content.SearchRequest lastSearchRequest         = null;

	public String getLastSearchResultText() {
		return lastSearchResultText;
	}

	public void setLastSearchResultText(String lastSearchResultText) {
		this.lastSearchResultText = lastSearchResultText;
	}

	public com.renmevan.web.api.content.SearchRequest getLastSearchRequest() {
		return lastSearchRequest;
	}

	public void setLastSearchRequest(com.renmevan.web.api.content.SearchRequest lastSearchRequest) {
		this.lastSearchRequest = lastSearchRequest;
	}

	/**
	 * Sets the inherited uploadEvents flag.
	 */
	public void shouldUploadEvents(boolean shouldUpload) {
		this.uploadEvents = shouldUpload;
	}


	/**
	 * The base class receives the internal files folder and the properties resource. The external
	 * folder is resolved right after, so createStorageService and getDataDirectory can use it.
	 */
	public UtdClientAndroid(Context context, ApplicationVersion applicationVersion) {
		super(context.getFilesDir(), PROPERTIES_FILE_NAME, applicationVersion);
		this.context = context;
		this.externalStorageDirectory = getExternalStorageDirectory(context);

		// determine properties and override if there is environment override
		Properties envVerridesPropetys = AppUtil.overrideProperties(applicationVersion.encoded(), properties);
		// When AppUtil returns a property set for this encoded application version, that set
		// replaces the loaded properties wholesale; null keeps the loaded ones.
		if (envVerridesPropetys != null) {
			properties = envVerridesPropetys;
		}
		// The telephony service can be missing, so the operator name is read only when it exists.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			this.networkOperatorName = telephonyManager.getNetworkOperatorName();
		}
	}

	/**
	 * Shorthand that always posts the add event to the server.
	 */
	public void addBookmark(LocalItemInfo itemInfo) {
		this.addBookmark(itemInfo, true);
	}

	/**
	 * Returns the flag that init computed; it is false before init or in test mode.
	 */
	public boolean isDebuggableBuild() {
		return isDebugBuild;
	}

	/**
	 * Shorthand that always posts the remove event to the server.
	 */
	public void removeBookmark(LocalItemInfo itemInfo) {
		this.removeBookmark(itemInfo, true);
	}

	/**
	 * Checks for debug signature.
	 * 
	 * @param con an {@link Context}.
	 * @return True, if the package is signed with the debug key, false otherwise.
	 */
	private boolean isDebuggableBuild(Context con) {
		// Each signer certificate is parsed as X.509, and the loop stops at the first whose
		// subject equals DEBUG_DN. Any failure, whether in the package lookup or the certificate
		// parsing, is printed and yields false, so unreadable signatures count as a non-debug
		// build.
		boolean res = false;
		try {
			// get the signature certificates
			String pkg = con.getPackageName();
			PackageManager pkgManager = con.getPackageManager();
			int flags = PackageManager.GET_SIGNATURES;
			PackageInfo packageInfo = pkgManager.getPackageInfo(pkg, flags);
			Signature[] signatures = packageInfo.signatures;
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			for (Signature signature : signatures) {
				// read the signature
				InputStream input = new ByteArrayInputStream(signature.toByteArray());
				X509Certificate c = (X509Certificate) cf.generateCertificate(input);

				// check if it is a debug signature.
				X500Principal principal = c.getSubjectX500Principal();
				res = principal.equals(DEBUG_DN);
				if (res) {
					break;
				}
			}
		} catch (Exception e) {
			System.out.println("EXCEPTION:" + e.toString());
		}

		return res;
	}

	/**
	 * Adds a bookmark and optionally records the event for the server.
	 * 
	 * @param itemInfo
	 */
	public void addBookmark(LocalItemInfo itemInfo, boolean postEventToServer) {
		// Moves the item to the front. preserveVersionsInfo first copies the newer version and the
		// narratives from an equal entry already listed; the removal then drops that entry, so the
		// list never holds two equal items. Example: with [A, B, C], adding B gives [B, A, C].
		List<LocalItemInfo> itemInfoList = getBookmarks();
		preserveVersionsInfo(itemInfoList, itemInfo);
		itemInfoList.remove(itemInfo);
		itemInfoList.add(0, itemInfo);
		FirebaseAnalyticEvents.reportBookmarkActivity(true);
		// The item is marked uploaded only when posting is requested and an event service exists;
		// otherwise it is saved with its current flag.
		if (postEventToServer) {
			EventService eventService = this.getEventService();
			if (eventService != null) {
				itemInfo.setUploaded(true);
				eventService.recordBookmarkAddToEventService(itemInfo);
			}
		}

		// Saving comes after posting, so the stored entry carries the uploaded flag set above.
		this.saveBookmarks(itemInfoList);
	}

	public void removeBookmark(LocalItemInfo itemInfo, boolean postEventToServer) {
		List<LocalItemInfo> itemInfoList = this.getBookmarks();
		// Saving and the analytics report happen only when an equal item was present. The server
		// event below is still posted when requested, even if nothing was removed.
		if (itemInfoList.contains(itemInfo)) {
			itemInfoList.remove(itemInfo);
			this.saveBookmarks(itemInfoList);
			FirebaseAnalyticEvents.reportBookmarkActivity(false);
		}
		if (postEventToServer) {
			EventService eventService = this.getEventService();
			if (eventService != null) {
				eventService.recordBookmarkRemoveToEventService(itemInfo);
			}
		}
	}

	/**
	 * Return the bookmark key associated with the active utdId
	 */
	private String getBookmarkKeyForSettings() {
		// Bookmarks are keyed by utdId: id 42 gives "bookmarks-42", and id 0 counts (0 or more)
		// and gives "bookmarks-0". A negative id falls back to the bare "bookmarks" key, the same
		// key that getBookmarks migrates from. Device info must be available here.
		DeviceInfo deviceInfo = this.getDeviceInfo();
		String bookmarkKey = BOOKMARK_SETTINGS_PREFIX;
		if (deviceInfo.getUtdId() >= 0) {
			bookmarkKey = BOOKMARK_SETTINGS_PREFIX + "-" + deviceInfo.getUtdId();
		}
		return bookmarkKey;
	}

	private File getExternalStorageDirectory(Context context) {
		// An exception and a null result both fall back to the internal files folder, so the
		// method never returns null.
		File externalStorageDirectory = null;
		try {
			externalStorageDirectory = context.getExternalFilesDir(null);
		} catch (Exception e) {
			Log.e(UtdClientAndroid.class.getSimpleName(), "Error reading file system", e);
		}

		if (externalStorageDirectory == null) {
			Log.i(UtdClientAndroid.class.getSimpleName(), "ExternalFilesDir() == null, using FilesDir()");
			externalStorageDirectory = context.getFilesDir();
		}

		// mkdirs also returns false when the folder already exists, so this message appears for an
		// existing folder too; the folder is returned either way.
		if (!externalStorageDirectory.mkdirs()) {
			// only comes here on failure
			Log.i(UtdClientAndroid.class.getSimpleName(), "mkdir call reported failure");
		}
		return externalStorageDirectory;
	}

	public List<LocalItemInfo> getBookmarks() {
		// bookmarks are stored per utdId, migrate the old shared key if present
		String sBookmark = Settings.getInstance().getString(this.getBookmarkKeyForSettings());
		if (sBookmark == null) {
			sBookmark = Settings.getInstance().getString(BOOKMARK_SETTINGS_PREFIX);
			if (sBookmark != null) {
				Settings.getInstance().put(this.getBookmarkKeyForSettings(), sBookmark);
				Settings.getInstance().remove(BOOKMARK_SETTINGS_PREFIX);
			}
		}
		List<LocalItemInfo> itemInfoList = new ArrayList<LocalItemInfo>();

		try {
			// Current format: a JSON array of LocalItemInfo. When nothing is stored, Gson returns
			// null for the null string, and that becomes an empty list.
			itemInfoList = JsonTool.getGson().fromJson(sBookmark, new TypeToken<List<LocalItemInfo>>() {}.getType());
			if (itemInfoList == null) {
				itemInfoList = new ArrayList<LocalItemInfo>();
			}
		} catch (JsonSyntaxException jse) {
			// Older format: an object with a "pages" array of asset key and title. TOPIC pages
			// become "calc" when the title starts with "calculator" (case-insensitive, US locale)
			// and "medical" otherwise; other asset types keep their name. Example: "Calculator:
			// BMI" maps to "calc". The converted list is not written back here; the next
			// saveBookmarks call stores it in the new format.
			try {
				Bookmarks bookmarks = JsonTool.getGson().fromJson(sBookmark, Bookmarks.class);
				if (bookmarks != null && bookmarks.pages != null) {
					for (Bookmarks.Page page : bookmarks.pages) {
						String assetType = page.assetKey.getAssetType().toString();
						String itemName = page.title;
						if ("TOPIC".equalsIgnoreCase(assetType)) {
							if (itemName != null && itemName.toLowerCase(Locale.US).startsWith("calculator")) {
								assetType = "calc";
							} else {
								assetType = "medical";
							}
						}
						ItemInfo itemInfo = new ItemInfo(page.assetKey.getAssetId(), assetType, null, itemName);
						itemInfoList.add(new LocalItemInfo(itemInfo));
					}

				}
			} catch (JsonSyntaxException jse2) {// not valid
			}
		}
		return itemInfoList;
	}

	/**
	 * Checks whether the file starts with the SQLite header.
	 */
	private boolean isSqLiteFile(File path) throws Exception {
		// Reads the first six bytes and compares them with a fixed signature. A single read call
		// fills the buffer, and any entries it does not reach stay zero before the comparison.
		int headerSize = 6;
		FileInputStream fis = new FileInputStream(path);
		byte[] bytes = new byte[headerSize];
		fis.read(bytes);
		boolean res = bytes[0] == 0x53 &&
				bytes[1] == 0x51 &&
				bytes[2] == 0x4C &&
				bytes[3] == 0x69 &&
				bytes[4] == 0x74 &&
				bytes[5] == 0x65;
		fis.close();
		return res;
	}

	/**
	 * Keeps the newer version and narrative infos of an item already in the list.
	 */
	public static void preserveVersionsInfo(List<LocalItemInfo> oldItemInfos, LocalItemInfo newItemInfo) {
		// Matching uses LocalItemInfo.equals. When the new item is not already listed, it is left
		// unchanged.
		int idx = oldItemInfos.indexOf(newItemInfo);
		if (idx >= 0) {
			LocalItemInfo oldItemInfo = oldItemInfos.get(idx);
			// inject version as the latest between old and new one
			Version oldVersion = Version.getSafeVersion(oldItemInfo.getVersion());
			Version newVersion = Version.getSafeVersion(newItemInfo.getVersion());
			// Keeps the later of the two versions after passing both through getSafeVersion; on a
			// tie the new one is used. Example: old 2.1 and new 2.0 gives 2.1.
			Version version = newVersion.isBefore(oldVersion) ? oldVersion : newVersion;
			newItemInfo.setVersion(version.encoded());
			WhatsNewNarrativeInfo oldWhatsNewNarrativeInfo = oldItemInfo.getNewestWhatsNewNarrativeInfo();
			WhatsNewNarrativeInfo newWhatsNewNarrativeInfo = newItemInfo.getNewestWhatsNewNarrativeInfo();
			// keep the old narrative infos if the new item has none or the old ones belong to a newer content version
			if (newWhatsNewNarrativeInfo == null ||
					oldWhatsNewNarrativeInfo != null &&
					Version.getSafeVersion(oldWhatsNewNarrativeInfo.getParentContentVersion())
							.compareTo(Version.getSafeVersion(newWhatsNewNarrativeInfo.getParentContentVersion())) == 1) {
				// Only a compareTo result of exactly 1 counts as newer. Example: old narrative
				// parent content version 5 and new version 4 copies the old list over; equal
				// versions keep the new list.
				newItemInfo.setWhatsNewNarrativeInfos(oldItemInfo.getWhatsNewNarrativeInfos());
			}

		}
	}

	/**
	 * Renames a SQLite file to the destination, otherwise inflates it there.
	 */
	private void renameOrInflate(File sourceFile, File destinationFile, ProgressListener progressListener) throws Exception {
		// The destination is cleared first. A source with the database signature is moved as is;
		// anything else is treated as deflate-compressed and inflated into the destination.
		if (destinationFile.exists()) {
			destinationFile.delete();
		}
		if (isSqLiteFile(sourceFile)) {
			sourceFile.renameTo(destinationFile);
			Log.i(UtdClientAndroid.class.getSimpleName(), "Renamed " + sourceFile.getName() + " to " + destinationFile.getName());
		} else {
			inflateFile(sourceFile, destinationFile, progressListener);

		}
	}

	/**
	 * Adds an item to the browsing history. The default size is 99
	 * 
	 * @param itemInfo
	 */
	public void addHistoryItem(LocalItemInfo itemInfo) {
		// Synchronized on the client, the same monitor that saveBookmarks and saveHistory use, so
		// this read-modify-write of history and bookmarks does not interleave with those saves.
		synchronized (this) {
			List<LocalItemInfo> itemInfos = this.getHistory();

			preserveVersionsInfo(itemInfos, itemInfo);

			itemInfos.remove(itemInfo);

			// History entries are marked uploaded before they are stored.
			itemInfo.setUploaded(true);

			itemInfos.add(0, itemInfo);

			// Limits number of history entries
			while (itemInfos.size() >= 100) {
				itemInfos.remove(itemInfos.size() - 1);
			}

			this.saveHistory(itemInfos);

			// If the item is also bookmarked, the bookmark at the same position is replaced by
			// this item, which carries the updated version data, but with the bookmark's own date.
			// The existing comment below explains why the date matters.
			List<LocalItemInfo> bookmarks = this.getBookmarks();
			int idx = bookmarks.indexOf(itemInfo);
			if (idx >= 0) {
				// Because we only highlight bookmarks that appear in history,
				// ensures date of history for bookmarks set to date prior to when
				// bookmarked
				LocalItemInfo bms = bookmarks.get(idx);
				bookmarks.remove(idx);
				itemInfo.setDate(bms.getDate());
				bookmarks.add(idx, itemInfo);
				saveBookmarks(bookmarks);
			}

		}
	}

	/**
	 * On expired content, a SYNC_NOW action is attached to the exception's message bundle before
	 * it is rethrown, so the code showing the message can offer a sync. Other exceptions pass
	 * through untouched.
	 */
	@Override
	public void assertContentOk() {
		try {
			super.assertContentOk();
		} catch (UtdExpiredContentException e) {

			e.getMessageBundle().setActions(new LocalAppAction[] {LocalAppAction.SYNC_NOW});
			throw (e);
		}
	}

	/**
	 * Refreshes the storage figures with checkAvailableStorage before testing sizeBytes. The cast
	 * requires the storage service to be the StorageServiceAndroid that createStorageService
	 * builds. A null asset name is shown as blank in the error text.
	 */
	@Override
	public void assertDownloadPossible(long sizeBytes, String assetName) {
		StorageServiceAndroid storageService = ((StorageServiceAndroid) this.getStorageService());
		storageService.checkAvailableStorage();
		if (!storageService.hasAvailableStorage(sizeBytes)) {
			throw new UtdRuntimeException(new MessageBundleLocal(LocalAppMessage.OUT_OF_STORAGE_ERROR),
					"Insufficient space to write file " + (assetName == null ? "" : assetName));
		}
	}

	/**
	 * On an expired user, it reports to Crashlytics and broadcasts the logout action with the
	 * message bundle as JSON under the extra "messageBundle", when a bundle exists. It then
	 * rethrows, so the caller still sees the failure.
	 */
	@Override
	public void assertUserOk() {
		try {
			super.assertUserOk();
		} catch (UtdExpiredUserException e) {
			FirebaseCrashlyticsLogging firebaseCrashlyticsLogging = new FirebaseCrashlyticsLogging();
			firebaseCrashlyticsLogging.reportUserNotOkayError();
			Intent intent = new Intent("com.renmevan.android.actions.userLoggedOut");
			MessageBundle messageBundle = e.getMessageBundle();
			if (messageBundle != null) {
				intent.putExtra("messageBundle", JsonTool.toJson(messageBundle));
			}
			context.sendBroadcast(intent);
			throw e;
		}
	}

	/**
	 * Calculates and stores the current network state
	 */
	public void calcNetworkState() {
		// The state stays NONE unless an active network is connected. Wi-Fi maps to WIFI, and any
		// other connected type maps to WWAN.
		NetworkState state = NetworkState.NONE;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && ni.isConnected()) {
			state = ni.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.WWAN;
		}

		setNetworkState(state);
	}

	/**
	 * Reads and parses the stored bookmark list on every call.
	 */
	public boolean canAddBookmark() {
		return (this.getBookmarks().size() < MAX_PAGE_LIST_SIZE);
	}

	@Override
	public boolean canUseCachedAsset(AssetType assetType) {
		return this.getDevicePermission().canUseCachedAsset(assetType);
	}

	/**
	 * Clears all WebView cookies; init calls this each time it runs past the test-mode return.
	 */
	public void clearAllCookies() {
		CookieManager cMgr = CookieManager.getInstance();
		cMgr.removeAllCookie();
	}

	public void clearDecryptionFailedDueToInvalidFingerprint() {
		decryptionFailedDueToInvalidFingerprint = false;
	}

	@Override
	public StorageService createStorageService() {
		// The storage service gets both the internal data folder and the external storage folder,
		// and is initialized before it is returned.
		StorageService res = new StorageServiceAndroid(context, this.dataDirectory, this.externalStorageDirectory);
		res.init();
		return res;
	}

	@Override
	public DeviceInfo detachDevice() {
		// After the base detach, CME records are purged. The license flag is set to true for the
		// UCC flavor and reset to false otherwise.
		DeviceInfo res = super.detachDevice();
		this.getCmeLogService().purgeCmeRecords();

		if (AppUtil.isUCCFlavor()) {
			this.setHasAgreedToUTDLicense(true);
		} else {
			this.setHasAgreedToUTDLicense(false);
		}
		return res;
	}

	@Override
	public void doApplicationUpgrade() {
		// remove old search database files
		for (File file : externalStorageDirectory.listFiles()) {
			String fileName = file.getName();
			boolean mustDelete = fileName.equals("qf.sqlite")
					|| fileName.equals("qf.sqlite-journal")
					|| fileName.startsWith("qf") && (fileName.endsWith(".sqlite") || fileName.endsWith(".sqlite-journal"))
					|| fileName.equals("kw.sqlite")
					|| fileName.equals("kw.sqlite-journal")
					|| fileName.equals("searchDelta.sqlite")
					|| fileName.equals("searchDelta.sqlite-journal");
			if (mustDelete) {
				file.delete();
			}
		}

		// The duplicate-event cleanup runs on a new thread, so the upgrade does not wait for it;
		// the cleanup guards itself with a Settings flag.
		Runnable cleanUpTask = new Runnable() {

			@Override
			public void run() {
				runDuplicateProfileEventCleanup(UtdClientAndroid.this);
			}
		};
		Thread cleanUpThread = new Thread(cleanUpTask);
		cleanUpThread.start();
	}

	/**
	 * Runs the one-time cleanup of duplicate profile events.
	 * @param client
	 */
	static void runDuplicateProfileEventCleanup(UtdClientAndroid client) {
		// Package-level static entry point to the private cleanup.
		client.deleteProfileDuplicateEvents();
	}

	/**
	 * Deletes any events that where just views from the users profile.
	 */
	private void deleteProfileDuplicateEvents() {

		//test here if it's executed already
		Settings settings = Settings.getInstance();
		// The "deleteProfileDuplicateEvents" setting makes the job run once. It is written only
		// after the scan finishes, so an interrupted run repeats in full next time.
		String value = settings.getString("deleteProfileDuplicateEvents");
		if ("true".equals(value)) {
			return;// we have run the job already, no need to spend resources
		}

		long startTime = System.currentTimeMillis();
		Set<String> existingTopics = new HashSet<String>();
		int currentRow = 0;
		int deleteCount = 0;

		// Reads events in pages of 100, passing the id of the last event seen as the starting
		// point. The loop ends on the first empty page.
		while (true) {
			List<Event> events = ((StorageServiceAndroid) this.storageService).getEvents(currentRow, 100);
			if (events.size() == 0) {
				break;
			}
			for (Event event : events) {
				currentRow = event.getEventId();

				// Only profile-upgrade events are considered. The key is the asset id plus "-"
				// plus the language, with an empty language defaulting to the EN_US common name.
				// Text and outline topic views use TOPIC_ID and image views use IMAGE_KEY; other
				// types get a null id, giving "null-" plus the language. The first event per key
				// is kept and later ones are deleted. Example: a text view and an outline view of
				// the same topic in the same language share a key, so the second is deleted.
				if (event.isForProfileUpgradeOnly()) {
					String key = (String) event.getEventFields().get(EventField.TOPIC_LANGUAGE);
					if (StringTool.isEmpty(key)) {
						key = LanguageCode.EN_US.getCommonName();
					}
					String id = null;
					if (EventType.TOPIC_VIEW_TEXT.equals(event.getEventType()) || EventType.TOPIC_VIEW_OUTLINE.equals(event.getEventType())) {
						id = (String) event.getEventFields().get(EventField.TOPIC_ID);
					} else {
						if (EventType.IMAGE_VIEW.equals(event.getEventType())) {
							id = (String) event.getEventFields().get(EventField.IMAGE_KEY);
						}
					}
					key = id + "-" + key;

					if (existingTopics.contains(key)) {
						this.storageService.deleteEvent(event.getEventId());
						deleteCount++;
						continue;
					}
					existingTopics.add(key);
				}
			}
		}
		// The flag is written even when nothing was deleted.
		settings.put("deleteProfileDuplicateEvents", "true");

		// Reports only when rows were deleted: a log line plus a LOCAL_APP_INFO event with the
		// count and the elapsed whole seconds, e.g. 2500 ms reported as "2".
		if (deleteCount > 0) {
			long diff = System.currentTimeMillis() - startTime;
			Log.i(UtdClientAndroid.class.getSimpleName(),
					"Finished executing deleteProfileDuplicateEvents, deleted " + deleteCount + " rows, took " + diff / 1000 + " seconds.");
			Event event = eventService.newEvent(EventType.LOCAL_APP_INFO);
			event.addEventField(EventField.FLEX_FLD2, "Deleted duplicate profile events");
			event.addEventField(EventField.FLEX_FLD3, deleteCount + " rows");
			event.addEventField(EventField.ELAPSED_TIME, Long.toString(diff / 1000));
			EventUtil.Companion.logEvent(event);
		}

	}

	@Override
	protected String getAppType() {
		return APPLICATION_TYPE;
	}

	@Override
	public String getApplicationDownloadUrl() {
		return APP_DOWNLOAD_URL;
	}

	public LocalItemInfo getBookmarkOrHistory(String assetId, String language) {
		// An empty language is replaced by the common name of the code that getTopicLanguageCode
		// returns for it. Matching needs both the id and the language code; bookmarks are searched
		// before history, and null means no match in either.
		if (StringTool.isEmpty(language)) {
			language = LanguageCode.getTopicLanguageCode(language).getCommonName();
		}
		// search bookmarks first, then history
		LocalItemInfo res = null;
		for (LocalItemInfo li : getBookmarks()) {
			if (li.getId().equals(assetId) && language.equals(li.getLanguageCode())) {
				res = li;
				break;
			}
		}

		if (res == null) {
			for (LocalItemInfo li : getHistory()) {
				if (li.getId().equals(assetId) && language.equals(li.getLanguageCode())) {
					res = li;
					break;
				}
			}
		}

		return res;
	}

	@Override
	public File getCacheDir() {
		// Creates a subfolder of the app cache on every call. The mkdirs result is ignored because
		// the folder may already exist.
		final File cacheDir = new File(context.getCacheDir(), "utd-cache");
		cacheDir.mkdirs();
		return cacheDir;

	}

	@Override
	public File getDataDirectory(AssetKey assetKey) {
		File dataDirectory;
		// Content and unidex assets live in the external storage folder; every other asset type
		// goes to the internal data folder.
		if (AssetType.UNIDEX.equals(assetKey.getAssetType()) || AssetType.CONTENT.equals(assetKey.getAssetType())) {
			dataDirectory = this.externalStorageDirectory;
		} else {
			dataDirectory = this.dataDirectory;
		}
		return dataDirectory;
	}

	@Override
	protected String getDeviceFingerprint() {
		try {
			// An IOException is wrapped in UtdRuntimeException, so callers get an unchecked
			// failure.
			return GuidManager.getGUIDFromFile();
		} catch (IOException ex) {
			throw new UtdRuntimeException("Error generating fingerprint", ex);
		}
	}

	@Override
	public DeviceStatus getDeviceStatus() {
		// Fields are set directly. If anything after the OS version and carrier throws, the
		// failure is logged and the partly filled status is still returned.
		DeviceStatusAndroid deviceStatus = new DeviceStatusAndroid(this);
		deviceStatus.osVersion = Build.VERSION.RELEASE;
		deviceStatus.carrierName = networkOperatorName;

		try {
			deviceStatus.hardwareDescription =
					Build.BRAND + "/" +
							Build.MANUFACTURER + "/" +
							Build.MODEL + "' ";
			deviceStatus.androidApi = Integer.toString(Build.VERSION.SDK_INT);
			Configuration con = context.getResources().getConfiguration();
			if (con.orientation == Configuration.ORIENTATION_PORTRAIT) {
				deviceStatus.orientation = DeviceStatusAndroid.Orientation.P;
			} else {
				deviceStatus.orientation = DeviceStatusAndroid.Orientation.L;
			}
		} catch (Throwable t) {
			Log.i(UtdClientAndroid.class.getSimpleName(), "Exception reading device status:" + t.getMessage());
		}

		return deviceStatus;
	}

	@Override
	protected String getDeviceType() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceType;
		// A phone type of NONE is reported as a tablet; any other type is reported as a phone.
		if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			deviceType = "LOCAL_ANDROID_TABLET";
		} else {
			deviceType = "LOCAL_ANDROID_PHONE";
		}
		return deviceType;
	}

	@Override
	protected String getLegacyDeviceFingerprint() {
		return "";
	}

	/**
	 * Gets all browsing history items
	 */
	public List<LocalItemInfo> getHistory() {
		// Migrates from the bare "history" key the same way getBookmarks does. If the value is
		// still empty, the older "historyList" key is read, without migration. If that is empty
		// too, an empty list is returned.
		List<LocalItemInfo> itemInfoList = new ArrayList<LocalItemInfo>();
		String sHistory = Settings.getInstance().getString(this.getHistoryKeyForSettings());
		if (sHistory == null) {
			sHistory = Settings.getInstance().getString(HISTORY_SETTINGS_PREFIX);
			if (sHistory != null) {
				Settings.getInstance().put(this.getHistoryKeyForSettings(), sHistory);
				Settings.getInstance().remove(HISTORY_SETTINGS_PREFIX);
			}
		}
		if (StringTool.isEmpty(sHistory)) {
			sHistory = Settings.getInstance().getString("historyList");
			if (StringTool.isEmpty(sHistory)) {
				return itemInfoList;
			}
		}

		try {
			// Tries the older object form first. A JSON array makes Gson throw
			// JsonSyntaxException, so the current LocalItemInfo list form is parsed in the catch.
			// Page dates carry into each LocalItemInfo, and TOPIC pages are mapped as in
			// getBookmarks.
			History history = JsonTool.getGson().fromJson(sHistory, History.class);
			if (history != null && history.pages != null) {
				for (History.Page page : history.pages) {
					String assetType = page.assetKey.getAssetType().toString();
					String itemName = page.title;
					if ("TOPIC".equalsIgnoreCase(assetType)) {
						if (itemName != null && itemName.toLowerCase(Locale.US).startsWith("calculator")) {
							assetType = "calc";
						} else {
							assetType = "medical";
						}
					}
					ItemInfo itemInfo = new ItemInfo(page.assetKey.getAssetId(), assetType, null, itemName);
					itemInfoList.add(new LocalItemInfo(itemInfo, page.date));
				}
			}
		} catch (JsonSyntaxException jse) {
			try {
				itemInfoList = JsonTool.getGson().fromJson(sHistory, new TypeToken<List<LocalItemInfo>>() {}.getType());
				if (itemInfoList == null) {
					itemInfoList = new ArrayList<LocalItemInfo>();
				}
			} catch (JsonSyntaxException jse2) {// not valid
			}
		}

		return itemInfoList;
	}

	public String getHostname() {
		// Returns the property only; unlike getLocalAppWebservice, it ignores any device feature.
		return properties.getProperty(kRequestServer);
	}

	/**
	 * Return the current webservice to use, the default is to check features in device
	 * 
	 * @return
	 */
	public String getLocalAppWebservice() {
		// The property gives the default, and the LOCAL_APP_WEB_SERVICE feature value overrides it
		// when device info lists that feature.
		String localAppWebService = properties.getProperty(kRequestServer);
		DeviceInfo deviceInfo = this.getDeviceInfo();
		if (deviceInfo != null && deviceInfo.isHasFeature(FeatureCodeType.LOCAL_APP_WEB_SERVICE)) {
			LocalAppFeature localAppFeature = deviceInfo.getFeature(FeatureCodeType.LOCAL_APP_WEB_SERVICE);
			localAppWebService = localAppFeature.getValue();
		}
		return localAppWebService;
	}

	@Override
	public NetworkState getNetworkState() {
		// The state is recomputed on every read, so it reflects current connectivity rather than
		// the last stored value.
		this.calcNetworkState();
		return super.getNetworkState();
	}

	/**
	 * @return the currently active promotional messages
	 */
	public List<InfoMessage> getPromotionalMessages() {
		// Keeps, in their original order, only the messages that isPromotionalMessageActive
		// accepts; the list is empty when none pass. Device info must be available.
		List<InfoMessage> promotionalMessages = new ArrayList<InfoMessage>();
		DeviceInfo deviceInfo = this.getDeviceInfo();
		if (!CollectionsTool.isEmpty(deviceInfo.getInfoMessages())) {
			for (InfoMessage im : deviceInfo.getInfoMessages()) {
				if (isPromotionalMessageActive(im)) {
					promotionalMessages.add(im);
				}
			}
		}
		return promotionalMessages;
	}

	public String getRawApplicationVersion() {
		// "1.0.0" is returned when the package lookup fails.
		String res = "1.0.0"; // default
		try {
			res = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public long getRequiredStorageSpaceToProcess(AssetKey assetKey, long size, SyncType syncType) {
		long res;
		// Only unidex assets take the multiplied branch. Example: a 50 MB unidex download needs
		// 200 MB, while 50 MB of content, or any other type, needs 50 MB.
		if (AssetType.CONTENT.equals(assetKey.getAssetType()) || !AssetType.UNIDEX.equals(assetKey.getAssetType())) {
			res = size;
		} else { // requires 4 times as much for unidex as other content
			res = size * 4;
		}
		return res;
	}

	@Override
	public UtdStaleContentException getStaleContentException() {
		UtdStaleContentException res;
		// Devices without downloaded content get the Android-specific stale warning; all others
		// get the general one.
		if (!this.hasDownloadedContent()) {
			res = new UtdStaleContentException(new MessageBundleLocal(LocalAppMessage.CONTENT_STALE_WARNING_ANDROID));
		} else {
			res = new UtdStaleContentException(new MessageBundleLocal(LocalAppMessage.CONTENT_STALE_WARNING));
		}
		return res;
	}

	/**
	 * Return the task flow URL from the device features, or an empty string if there is none
	 * 
	 * @return
	 */
	public String getTaskFlowURL() {
		// Empty string without TASKFLOW_CONTENT; otherwise the feature value with a slash
		// appended, so value V becomes "V/".
		String taskFlowURL = "";
		DeviceInfo deviceInfo = this.getDeviceInfo();
		if (deviceInfo != null && deviceInfo.isHasFeature(FeatureCodeType.TASKFLOW_CONTENT)) {
			LocalAppFeature localAppFeature = deviceInfo.getFeature(FeatureCodeType.TASKFLOW_CONTENT);
			taskFlowURL = localAppFeature.getValue() + "/";
		}
		return taskFlowURL;
	}

	@Override
	public String getUnidexFileName(String code) {
		// The whole name is lower-cased: code "EN" gives "unidex.en.sqlite".
		return ("unidex." + code + ".sqlite").toLowerCase();
	}

	@Override
	public UserAgent getUserAgent() {
		UserAgent res = new UserAgent(this);
		res.osVersion = Build.VERSION.RELEASE;
		return res;
	}

	@Override
	protected void handleApplicationVersionChange(ApplicationVersion previous, ApplicationVersion current) {
		// Logs an info event only when no previous version was recorded but content is already
		// present, and includes the stored LAST_LAUNCHED_VERSION_KEY text.
		if (previous == null && this.hasDownloadedContent()) {
			String lastLaunchedVersion = Settings.getInstance().getString("LAST_LAUNCHED_VERSION_KEY");
			eventService.logInfoEvent("LastLaunchedVersionNull", "Stored JSON: " + lastLaunchedVersion, "INFO", 0L);
		}
	}

	@Override
	protected void handleIncrementalSyncAssets(List<Asset> assets) {
		// The base class handles the assets first; the bookmark and history lists are then checked
		// against the new content.
		super.handleIncrementalSyncAssets(assets);
		this.updateBookmarksAndHistory();
	}

	@Override
	protected void incrementalSyncFinished(boolean changed) {
		DeviceInfo deviceInfo = this.getDeviceInfo();
		// A trace level of -1 triggers a one-off diagnostics upload on the background job service;
		// nothing happens when that service is missing. Failures become error events and are not
		// thrown.
		if ((deviceInfo.getTraceLevel() == -1) && (backgroundJobService != null)) {
			this.backgroundJobService.submitOnce(new Runnable() {

				@Override
				@SuppressWarnings("synthetic-access")
				public void run() {
					try {
						SystemDiagnosticsMessage systemDiagnosticsMessage = new SystemDiagnosticsMessage();
						getFeedbackService().sendLte(systemDiagnosticsMessage);
					} catch (Throwable t) {
						if (eventService != null) {
							eventService.logErrorEvent("SystemDiagnosticsMessage", "failed", 0L, t);
						}
					}
				}
			});
		}
	}

	/**
	 * Inflates a deflate-compressed file into the destination file, reporting progress.
	 */
	public void inflateFile(File source, File destination, ProgressListener progressListener) throws IOException {
		Log.i(UtdClientAndroid.class.getSimpleName(), "Inflating " + source.getName() + " to " + destination.getName() + " ...");
		// Progress is measured against the compressed source length: percent equals inflated bytes
		// times 100, divided by 4, divided by the source size. Example: a 10 MB source with 20 MB
		// inflated so far gives 20 × 100 / 4 / 10 = 50. The listener is called only when that
		// whole number changes.
		long size = source.length();
		InflaterInputStream zis = new InflaterInputStream(new FileInputStream(source));
		if (destination.exists()) {
			destination.delete();
		}
		FileOutputStream fout = new FileOutputStream(destination);
		byte[] buffer = new byte[65536];
		int kbRead;
		long totalRead = 0;
		int lastProgress = 0;
		// Copies in 64 KiB chunks until read returns 0 or -1.
		while ((kbRead = zis.read(buffer)) > 0) {
			fout.write(buffer, 0, kbRead);
			totalRead += kbRead;
			int progress = (int) (totalRead * 100 / 4 / size);
			if (progress != lastProgress) {
				if (progressListener != null) {
					progressListener.setProgress(progress);
				}
				lastProgress = progress;
			}
		}
		fout.close();
		zis.close();
		Log.i(UtdClientAndroid.class.getSimpleName(), "Inflating " + source.getName() + " to " + destination.getName() + " done.");
	}

	@Override
	public void init() {
		// Initializes the base, then the network state. In test mode it returns here, which skips
		// the early bookmark and history reads, the debug check, cookie clearing, analytics and
		// language selection.
		super.init(Boolean.FALSE);
		this.calcNetworkState();

		Log.i(UtdClientAndroid.class.getSimpleName(), "Crashlytics ");

		if (testMode) {
			return;
		}

		Log.i(UtdClientAndroid.class.getSimpleName(), "Bookmarks and History");

		DeviceInfo deviceInfo = this.getDeviceInfo();
		// With a positive utdId, reading bookmarks and history once runs their key migration at
		// startup; the results are discarded.
		if (deviceInfo.getUtdId() > 0) {
			this.getBookmarks();
			this.getHistory();
		}

		this.isDebugBuild = isDebuggableBuild(context);

		this.clearAllCookies();

		updateFirebaseAnalytics();

		Log.i(UtdClientAndroid.class.getSimpleName(), "Content Service");

		// When no app language has been chosen, the search language comes from the device locale.
		// A direct match on the language code is tried first, then the first LanguageCode whose
		// locale synonyms match. With no match the setting stays unchanged.
		if (!this.contentService.isLocalAppLanguageSelected()) {
			Locale defaultLocale = Locale.getDefault();
			// Check for current locale language match with supported languages and use it as search language.
			String languageFromLocale = defaultLocale.getLanguage();
			if (languageFromLocale != null) {
				LanguageCode languageCode = LanguageCode.getLanguageCode(languageFromLocale);
				// if there is no direct match, check language codes with synonyms of the locale.
				if (languageCode == null) {
					for (LanguageCode lc : LanguageCode.values()) {
						if (lc.isMatchLocaleSynonym(defaultLocale)) {
							languageCode = lc;
							break;
						}
					}
				}
				if (languageCode != null) {
					this.contentService.setCurrentSearchLanguage(languageCode.getCommonName());
				}
			}
		}
	}

	@Override
	public void initSettings() {
		// Creates a public folder under the external files path if it is absent, then initializes
		// Settings with the internal data folder, that folder and the named key.
		// Settings.getInstance is used after this call.
		File dir = new File(UtdFileUtil.INSTANCE.getExternalFilesDirPath() + "/UpToDatePublic");
		if (!dir.exists()) {
			dir.mkdir();
		}
		Settings.init(dataDirectory, dir, ENCRYPT_KEY, Settings.class);
		// Restores the last handshake time, which is stored as a decimal string of milliseconds.
		if (Settings.getInstance().getString("lastHandshake") != null) {
			setLastHandshakeTime(Long.parseLong(Settings.getInstance().getString("lastHandshake")));
		}
	}

	public synchronized void initializeEventProcessing() {
		// The flag is set before the submit, so any later call returns without submitting again.
		if (!initilizedEventProcessing) {
			initilizedEventProcessing = true;
			this.backgroundJobService.submitRecurring(new BookmarkAndHistoryEventProcessingJob(context, this));
		}
	}

	public boolean isAllowDevOptions() {
		// Reads kDeveloperMode with "false" as the default. Only "true", in any letter case,
		// enables developer options.
		return new Boolean(properties.getProperty(kDeveloperMode, "false"));
	}

	public boolean isAnyPathwaysEnabled() {
		// True with TASKFLOW_CONTENT or with the PATHWAYS_ENABLED_CONTENT feature.
		return isPathwaysEnabled() || this.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.PATHWAYS_ENABLED_CONTENT);
	}

	public boolean isBookmarked(ItemInfo itemInfo) {
		// Wraps the item so that LocalItemInfo.equals compares it against the stored bookmarks.
		return getBookmarks().contains(new LocalItemInfo(itemInfo));
	}

	public boolean isCMEAvailable() {
		// Needs the CME_UI device feature and the absence of the "CME_UI_DISABLE_2" server
		// feature.
		boolean ans = this.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.CME_UI);
		if (ans) {
			ans = !this.isHasServerFeature("CME_UI_DISABLE_2");
		}
		return ans;
	}

	public boolean isDecryptionFailedDueToInvalidFingerprint() {
		return decryptionFailedDueToInvalidFingerprint;
	}

	@Override
	public boolean isDisplayRoutedDrugs() {
		return true;
	}

	public boolean isFormulinkEnabled() {
		boolean ans = false;
		DeviceInfo deviceInfo = this.getDeviceInfo();
		if (deviceInfo != null && deviceInfo.isHasFeature(FeatureCodeType.FORMULINK_CONTENT)) {
			ans = true;
		}
		return ans;
	}

	@Override
	public boolean isIncludeSnippets() {
		return true;
	}

	public boolean isMOCAvailable() {
		return this.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.CME_MOC);
	}

	public boolean isPathwayEnabled(String pathwayId) {
		DeviceInfo deviceInfo = this.getDeviceInfo();
		if (deviceInfo != null) {
			// With TASKFLOW_CONTENT, every pathway is enabled unless its id is a key in the
			// PATHWAYS_DISABLED_CONTENT settings. Without it, only ids listed in the
			// PATHWAYS_ENABLED_CONTENT settings are enabled. Example: taskflow on with disabled
			// settings {"p1"} gives false for "p1" and true for "p2". Missing device info gives
			// false.
			if (isPathwaysEnabled()) {
				LocalAppFeature feature = deviceInfo.getFeature(FeatureCodeType.PATHWAYS_DISABLED_CONTENT);
				boolean pathwayEnabled = true;
				if (feature != null && feature.getFeatureSettings() != null) {
					pathwayEnabled = !feature.getFeatureSettings().containsKey(pathwayId);
				}

				return pathwayEnabled;
			} else {
				LocalAppFeature feature = deviceInfo.getFeature(FeatureCodeType.PATHWAYS_ENABLED_CONTENT);
				if (feature != null && feature.getFeatureSettings() != null) {
					return feature.getFeatureSettings().containsKey(pathwayId);
				}
			}
		}
		return false;
	}

	public boolean isPathwaysEnabled() {
		DeviceInfo deviceInfo = this.getDeviceInfo();
		boolean ans = false;
		if (deviceInfo != null && deviceInfo.isHasFeature(FeatureCodeType.TASKFLOW_CONTENT)) {
			ans = true;
		}
		return ans;
	}

	public Boolean isProd() {
		// True only when the configured hostname equals PROD.
		return (getHostname().equals(UtdClientAndroid.PROD) ? true : false);
	}

	public boolean isPromotionalMessageActive(InfoMessage message) {
		// Only LOCAL_PROMOTIONAL_MESSAGES can be active.
		if (message.getType() != InfoMessageType.LOCAL_PROMOTIONAL_MESSAGES) {
			return false;
		}
		long now = System.currentTimeMillis();
		long msgstart = message.getStartDate();
		long msgend = message.getEndDate();
		// Start and end are epoch milliseconds, and a value of 0 or less leaves that side open.
		// Example: start 0 with an end in the past is inactive, and a future start is inactive. A
		// message that passes is then rejected if it names a minimum version and the application
		// info is missing or older than that version.
		if ((msgstart <= now || msgstart <= 0) && (msgend >= now || msgend <= 0)) {
			if (message.getMinAppVersion() != null) {
				ApplicationInfo appInfo = this.getApplicationInfo();
				if (appInfo == null || appInfo.getApplicationVersion().isBefore(new ApplicationVersion(message.getMinAppVersion()))) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	public Boolean isQA() {
		// True only when the configured hostname equals QA.
		return (getHostname().equals(UtdClientAndroid.QA) ? true : false);
	}

	/**
	 * The renal (kidney) dosing tool is offered only when the server lists its feature
	 * (KIDNEY_DOSING_TOOL, the session's kidney dosing tool flag) for this device.
	 */
	public boolean isRenalDosingEnabled() {
		return this.isHasServerFeature("KIDNEY_DOSING_TOOL");
	}

	public boolean isRxTransitionsEnabled() {
		DeviceInfo deviceInfo = this.getDeviceInfo();
		boolean ans = false;
		if (deviceInfo != null && deviceInfo.isHasFeature(FeatureCodeType.RX_TRANSITIONS)) {
			ans = true;
		}
		return ans;
	}

	@Override
	public boolean isSupportDrugInteraction() {
		return true;
	}

	@Override
	public boolean isSupportsDrugInfoQAP() {
		return true;
	}

	@Override
	public boolean isSupportsLabI() {
		return true;
	}

	public boolean isUCCUser() {
		boolean ans = false;
		DeviceInfo deviceInfo = this.getDeviceInfo();
		if (deviceInfo != null) {
			LocalAppFeature feature = deviceInfo.getFeature(FeatureCodeType.MOBILE_APP_ICON);
			if (feature != null) {
				ans = "UCC".equalsIgnoreCase(feature.getValue());
			} else {
				if (deviceInfo.getLicenseAgreementIncidentalPage() != null && deviceInfo.getLicenseAgreementIncidentalPage().getAssetKey() != null) {
					ans = "china-license.html".equals(deviceInfo.getLicenseAgreementIncidentalPage().getAssetKey().getAssetId());
				}
			}
		}
		return ans;
	}

	@Override
	public boolean isUserAbleToSync() {
		// Sync is allowed only with the mobile-complete permission.
		return this.getDevicePermission().isHasMobileCompletePermission();
	}

	@Override
	protected boolean isWarnedStaleContent() {
		// -1 means the value is not loaded yet, so the first call reads it from preferences, where
		// -1 also means never stored. The result is true when the last warning was under eight
		// hours ago: a warning 3 h ago gives true, 9 h ago gives false, and -1 gives false.
		if (lastWarnedStaleContent == -1) { // does not know the warned valued
			SharedPreferences sp = context.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
			lastWarnedStaleContent = sp.getLong(PREF_WARNED_TIME, -1);
		}
		final long EIGHT_HOURS = 1000 * 60 * 60 * (long) 8;
		return System.currentTimeMillis() - EIGHT_HOURS < lastWarnedStaleContent;
	}

	/**
	 * This version of loadDeviceInfo() handles a failure of loadDeviceInfo() due to an invalid device fingerprint and sets the flag
	 * decryptionFailedDueToInvalidFingerprint. The caller of UtdClientAndroid should check for decryptionFailedDueToInvalidFingerprint right after
	 * loadDeviceInfo() and take appropriate action.
	 */
	@SuppressWarnings("synthetic-access")
	@Override
	public void loadDeviceInfo() {
		// Only the decryption failure is absorbed; any other exception from the base load
		// propagates.
		try {
			super.loadDeviceInfo();
		} catch (UtdDecryptionException udex) {
			decryptionFailedDueToInvalidFingerprint = true;
			return;
		}
	}

	@Override
	public DeviceInfo performHandshake() {
		// In test mode no handshake request is made and callers receive null.
		if (testMode) {
			return null;
		}
		return performHandshake(null);
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public void processDownloadedFile(SyncType syncType, AssetKey assetKey, File downloadedFile, ProgressListener progressListener) {
		try {
			// For content, a non-FULL sync renames the download to merge.sqlite, merges it into
			// the existing store and deletes it. A FULL sync replaces data.sqlite outright.
			if (AssetType.CONTENT.equals(assetKey.getAssetType())) {
				if (!syncType.equals(SyncType.FULL)) {
					File mergeFile = new File(this.getDataDirectory(assetKey), "merge.sqlite");
					downloadedFile.renameTo(mergeFile);
					this.storageService.mergeContentUpdates(mergeFile);
					mergeFile.delete();
				} else {
					File dataFile = new File(this.getDataDirectory(assetKey), "data.sqlite");
					if (dataFile.exists()) {
						dataFile.delete();
					}
					downloadedFile.renameTo(dataFile);
					Log.i(UtdClientAndroid.class.getSimpleName(), "Renamed " + downloadedFile.getName() + " to " + dataFile.getName());
					// Only the small content asset clears the cached SyncContext and removes all
					// unidex language packs.
					if (assetKey.equals(AssetKey.CONTENT_SMALL)) {
						// For each full sync purge the cached SyncContext
						SyncContext.clearSerializedFromSettings();
						// delete all language packs on new content download
						this.unidexService.removeAllUnidexLanguagePacks();
					}
				}
			} else if (AssetType.UNIDEX.equals(assetKey.getAssetType())) {
				// The target file comes from the app language mapped to this asset key; with no
				// mapping, the download is only logged.
				LocalAppLanguage lang = this.contentService.getAppLanguageForUnidexAssetKey(assetKey);

				if (lang != null) {
					// When the language being replaced is in use, the unidex service is closed
					// before its file is swapped; init below opens it again.
					if (this.unidexService.isLanguageInUse(lang.getCode())) {
						this.unidexService.destroy();
					}
					String fileName = this.getUnidexFileName(lang.getCode());
					File dataFile = new File(this.getDataDirectory(assetKey), fileName);

					this.renameOrInflate(downloadedFile, dataFile, progressListener);

					// After a rename the source no longer exists, so this delete matters only
					// after inflation.
					downloadedFile.delete();
					if (dataFile.exists()) {
						Log.i(UtdClientAndroid.class.getSimpleName(), "Unidex file size = " + dataFile.length());
					}

					this.unidexService.init();
				} else {
					Log.e(UtdClientAndroid.class.getSimpleName(), "Language pack downloaded, but I don't know where to unpack it to: " + assetKey.toString());
					// can't do anything with this data
				}

			} else {
				throw new UtdRuntimeException("Unexpected asset " + assetKey.toString());
			}
		} catch (UtdRuntimeException e) {
			throw e;
		} catch (Throwable e) {
			throw new UtdRuntimeException("Error processing file: " + downloadedFile, e);
		}
	}

	@Override
	public void purgeDataFiles() {
		Log.i(UtdClientAndroid.class.getSimpleName(), "Purging old data files ...");

		// Each legacy file is looked up in the folder that getDataDirectory assigns to its asset
		// key, and is deleted only if it exists.
		File oldKwFile = new File(this.getDataDirectory(AssetKey.SEARCH_INDEX), "kw.sqlite");
		if (oldKwFile.exists()) {
			Log.i(UtdClientAndroid.class.getSimpleName(), "Deleting " + oldKwFile.getAbsolutePath());
			oldKwFile.delete();
		}

		File oldQfFile = new File(this.getDataDirectory(AssetKey.AUTOCOMPLETE), "qf.sqlite");
		if (oldQfFile.exists()) {
			Log.i(UtdClientAndroid.class.getSimpleName(), "Deleting " + oldQfFile.getAbsolutePath());
			oldQfFile.delete();
		}

		File oldLargeDatabaseFile = new File(this.getDataDirectory(AssetKey.CONTENT_LARGE), "data.sqlite");
		if (oldLargeDatabaseFile.exists()) {
			Log.i(UtdClientAndroid.class.getSimpleName(), "Deleting " + oldLargeDatabaseFile.getAbsolutePath());
			oldLargeDatabaseFile.delete();
		}

		Log.i(UtdClientAndroid.class.getSimpleName(), "Purging old data files ... end.");
	}

	public void registerForBackgroundSyncs() {
		Log.d(TAG, "Requesting Registration of Sync Service");

		// Starts SyncIntentService with the SYNC_REQUEST extra set to the name of
		// REQUEST_REGISTER.
		SyncRequestTypes requestType = SyncRequestTypes.REQUEST_REGISTER;
		Intent intent = new Intent(context, SyncIntentService.class);
		intent.putExtra("SYNC_REQUEST", requestType.name());
		context.startService(intent);
	}

	public void removeHistoryItem(LocalItemInfo itemInfo) {
		// Removal uses LocalItemInfo.equals, and the list is saved whether or not anything was
		// removed.
		List<LocalItemInfo> itemInfoList = this.getHistory();
		itemInfoList.remove(itemInfo);

		this.saveHistory(itemInfoList);
	}

	public void resetUnidexService() {
		// Drops the query table, closes the service and replaces it with a new instance on the
		// unidex folder; the new instance is not initialized here.
		this.unidexService.dropQueryTable();
		this.unidexService.destroy();

		this.unidexService = new UnidexService(this.getDataDirectory(AssetKey.UNIDEX));
	}

	public void saveBookmarks(List<LocalItemInfo> itemInfoList) {
		// Same monitor as addHistoryItem. A null list deletes the key for the current utdId
		// instead of storing an empty list.
		synchronized (this) {
			if (itemInfoList != null) {
				Settings.getInstance().put(this.getBookmarkKeyForSettings(), itemInfoList);
			} else {
				Settings.getInstance().remove(this.getBookmarkKeyForSettings());
			}
		}
	}

	/**
	 * Return the history key associated with the active utdId
	 */
	private String getHistoryKeyForSettings() {
		// Same keying as getBookmarkKeyForSettings: utdId 42 gives "history-42", and a negative id
		// gives the bare "history" key.
		DeviceInfo deviceInfo = this.getDeviceInfo();
		String historyKey = HISTORY_SETTINGS_PREFIX;
		if (deviceInfo.getUtdId() >= 0) {
			historyKey = HISTORY_SETTINGS_PREFIX + "-" + deviceInfo.getUtdId();
		}
		return historyKey;
	}

	public void saveHistory(List<LocalItemInfo> itemInfoList) {
		synchronized (this) {
			if (itemInfoList != null) {
				Settings.getInstance().put(this.getHistoryKeyForSettings(), itemInfoList);
			} else {
				Settings.getInstance().remove(this.getHistoryKeyForSettings());
			}
		}
	}

	public void setEndPoint(String endPoint) {
		// Delegates to setDomain.
		this.setDomain(endPoint);
	}

	public void setItems(List<LocalItemInfo> itemInfoList, List<ManifestItem> manifestItems, String settingsKey) {
		try {
			// Builds a fresh list from the server's answer rather than editing itemInfoList, so
			// only items that the response matches end up in the result.
			List<LocalItemInfo> localItemInfoList = new ArrayList<LocalItemInfo>();

			ManifestPutRequest manifestPutRequest = new ManifestPutRequest(manifestItems);
			// Sends the manifest as a PUT request and reads only MANIFEST assets, whose data is a
			// JSON list of ManifestItem.
			for (Asset asset : this.utdRestClient.performRequestOnly(manifestPutRequest).getAssetList()) {
				if (asset.getAssetKey().getAssetType().equals(AssetType.MANIFEST)) {
					List<ManifestItem> manifestItemResponseList = JsonTool.getGson().fromJson((String) asset.getData(),
							new TypeToken<List<ManifestItem>>() {}.getType());

					for (ManifestItem manifestItemResponse : manifestItemResponseList) {
						// find the items metadata at the end of the path if any
						ItemInfo serverItemInfo = manifestItemResponse.getServerItemInfo();
						// When the server returns item info, the matching local item, found by
						// equals, is replaced by the server's item. The local date, version,
						// uploaded flag and status are kept, and the response's narratives are
						// taken.
						if (serverItemInfo != null) {
							// if there is an asset at the end of the path, then we replace the item being manipulated
							for (LocalItemInfo localItemInfo : itemInfoList) {
								if (localItemInfo.equals(manifestItemResponse.getItemInfo())) {
									LocalItemInfo newLocalItemInfo = new LocalItemInfo(serverItemInfo, localItemInfo.getDate());
									newLocalItemInfo.setWhatsNewNarrativeInfos(manifestItemResponse.getWhatsNewNarrativeInfos());
									LocalItemInfoStatus localItemInfoStatus = localItemInfo.getLocalItemInfoStatus();
									newLocalItemInfo.setVersion(localItemInfo.getVersion());
									newLocalItemInfo.setUploaded(localItemInfo.uploaded());
									newLocalItemInfo.setLocalItemInfoStatus(localItemInfoStatus);
									localItemInfoList.add(newLocalItemInfo);
									Log.i(UtdClientAndroid.class.getSimpleName(), "Saw replacement item in " + settingsKey + " list, added " +
											localItemInfo.getAssetKey());
									break;
								}
							}
						} else {
							// otherwise we keep the same item
							for (LocalItemInfo localItemInfo : itemInfoList) {
								// Without server item info, the response's own item is kept with
								// the local date, version and uploaded flag. Its status becomes
								// Deleted when the response says the item does not exist.
								if (localItemInfo.equals(manifestItemResponse.getItemInfo())) {
									Log.i(UtdClientAndroid.class.getSimpleName(), "No replacement item from server, added " + localItemInfo.getAssetKey());
									LocalItemInfo newLocalItemInfo = new LocalItemInfo(manifestItemResponse.getItemInfo(), localItemInfo.getDate());
									LocalItemInfoStatus localItemInfoStatus = localItemInfo.getLocalItemInfoStatus();
									newLocalItemInfo.setWhatsNewNarrativeInfos(manifestItemResponse.getWhatsNewNarrativeInfos());
									// Store Delete status if the item does not exist else found
									if (!manifestItemResponse.isExists()) {
										localItemInfoStatus = LocalItemInfoStatus.Deleted;
									}
									newLocalItemInfo.setLocalItemInfoStatus(localItemInfoStatus);
									newLocalItemInfo.setVersion(localItemInfo.getVersion());
									newLocalItemInfo.setUploaded(localItemInfo.uploaded());
									localItemInfoList.add(newLocalItemInfo);
									break;
								}
							}
						}
					}
				}
			}

			// Only a non-empty result is stored, so an answer matching nothing leaves the saved
			// list as it was. Any failure is logged as an error event with the settings key and is
			// not thrown.
			if (!CollectionsTool.isEmpty(localItemInfoList)) {
				Settings.getInstance().put(settingsKey, localItemInfoList);
			}
		} catch (Throwable t) {
			eventService.logErrorEvent("updateBookmarksAndHistory", settingsKey, 0L, t);
		}
	}

	@Override
	public void setLastWarnedStaleContent(long lastWarnedStaleContent) {
		// The field is updated, so isWarnedStaleContent need not reread preferences after this
		// call.
		this.lastWarnedStaleContent = lastWarnedStaleContent;
		SharedPreferences sp = context.getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putLong(PREF_WARNED_TIME, lastWarnedStaleContent);
		spe.commit(); // this operation is sync
	}

	@Override
	public void setOnline(boolean b) {
		// true recomputes the state from connectivity; false forces NONE without asking the
		// system.
		if (b) {
			this.calcNetworkState();
		} else {
			this.setNetworkState(NetworkState.NONE);
		}
	}

	public boolean showContentFeedback() {
		// True whenever device info lists a TOPIC_FEEDBACK feature, whatever its value.
		return this.getDeviceInfo().getFeature(LocalAppFeature.FeatureCodeType.TOPIC_FEEDBACK) != null;
	}

	/**
	 * Handles content updates made to items in bookmarks and history list due to a content sync update.
	 */
	@Override
	public void updateBookmarksAndHistory() {
		// Bookmarks and history are sent as separate manifest requests, and an empty list skips
		// its request. The per-user settings key is passed so setItems writes back to the same
		// place these lists were read from.
		List<ManifestItem> manifestBookmarkItems = new ArrayList<ManifestItem>();
		List<LocalItemInfo> bookmarksLocalItemInfos = this.getBookmarks();
		for (LocalItemInfo localItemInfo : bookmarksLocalItemInfos) {
			manifestBookmarkItems.add(new ManifestItem(localItemInfo));
		}

		if (!CollectionsTool.isEmpty(manifestBookmarkItems)) {
			this.setItems(bookmarksLocalItemInfos, manifestBookmarkItems, this.getBookmarkKeyForSettings());
		}

		List<LocalItemInfo> historyLocalItemInfos = this.getHistory();
		List<ManifestItem> manifestHistoryItems = new ArrayList<ManifestItem>();
		for (LocalItemInfo localItemInfo : historyLocalItemInfos) {
			manifestHistoryItems.add(new ManifestItem(localItemInfo));
		}
		if (!CollectionsTool.isEmpty(manifestHistoryItems)) {
			this.setItems(historyLocalItemInfos, manifestHistoryItems, this.getHistoryKeyForSettings());
		}
	}

	public void updateFirebaseAnalytics() {
		// Runs only when device info has a user profile. It records product codes, each non-empty
		// visitor field, a YES or NO utdAdvanced flag taken from TASKFLOW_CONTENT, the CME type
		// when set, and the current search language as analytics user properties.
		DeviceInfo deviceInfo = this.getDeviceInfo();
		UserProfileInfo userProfileInfo = deviceInfo.getUserProfileInfo();
		if (userProfileInfo != null) {
			FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
			if (firebaseAnalytics != null) {
				Set<String> productCodes = userProfileInfo.getAccount().getProductCodes();
				if (productCodes != null) {
					for (String productCode : productCodes) {
						firebaseAnalytics.setUserProperty(productCode, "productCode_" + productCode);
					}
				}

				VisitorProfile visitorProfile = userProfileInfo.getVisitor(); 
				if (!StringTool.isEmpty(visitorProfile.getAccountIdSource())) {
					firebaseAnalytics.setUserProperty(visitorProfile.getAccountIdSource(), "accountIdSource");
				}
				if (!StringTool.isEmpty(visitorProfile.getPracticeType())) {
					firebaseAnalytics.setUserProperty(visitorProfile.getPracticeType(), "practiceType");
				}
				if (!StringTool.isEmpty(visitorProfile.getUserSpecialty())) {
					firebaseAnalytics.setUserProperty(visitorProfile.getUserSpecialty(), "specialty");
				}
				if (!StringTool.isEmpty(visitorProfile.getUserCountry())) {
					firebaseAnalytics.setUserProperty(visitorProfile.getUserCountry(), "userCountry");
				}

				String utdAdvanced = deviceInfo.isHasFeature(FeatureCodeType.TASKFLOW_CONTENT) ? "YES" : "NO";
				firebaseAnalytics.setUserProperty(utdAdvanced, "utdAdvanced");

				if (visitorProfile.getCmeType() != null) {
					firebaseAnalytics.setUserProperty(Integer.toString(visitorProfile.getCmeType()), "cmeType");
				}
				firebaseAnalytics.setUserProperty(contentService.getCurrentSearchLanguage().getCode(), "searchLanguage");
			}
		}

	}

	@Override
	public boolean useUnidexFirstIfExists() {
		return true;
	}

	/**
	 * Gson shape of the older bookmark JSON, an object with a pages array of asset key and title;
	 * getBookmarks reads it only when the list form fails to parse.
	 */
	private class Bookmarks {

		private class Page {

			AssetKey assetKey;
			String   title;
		}

		List<Page> pages;
	}

	/**
	 * Gson shape of the older history JSON, like Bookmarks but with a date on each page;
	 * getHistory tries it before the list form.
	 */
	private class History {

		private class Page {

			AssetKey assetKey;
			String   title;
			Date     date;

		}

		List<Page> pages;
	}
}
