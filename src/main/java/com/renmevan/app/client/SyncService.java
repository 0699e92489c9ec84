/*
 * Runs one content sync described by a SyncContext. performSync wraps go, which fetches a list of
 * SyncAssetBundles for the sync type, checks each size against the CDN, sums the bytes, checks the
 * network, downloads each bundle with a FileDownloader and installs it through the client. While a
 * sync runs, the bundle list is kept in Settings under SYNC_IN_PROGRESS, so a later run can keep
 * earlier files only when its new list matches by asset key and MD5 hash. Thread interruption and
 * an optional ISyncModerator can pause the sync between steps. performSync maps the outcome to the
 * context state and logs events, and its finally block notifies the context that the sync stopped.
 */
package com.renmevan.app.client;

import com.google.gson.reflect.TypeToken;
import com.renmevan.app.client.SyncContext.State;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.app.client.services.UnidexService;
import com.renmevan.app.client.tools.AssetTool;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.app.client.vo.DeltaItem;
import com.renmevan.tools.JsonTool;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetEncoding;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.ContentDatabaseType;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.LocalAppLanguage;
import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.UtdHttpHeader;
import com.renmevan.web.api.content.CdnGetFileSizeRequest;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.api.content.ContentVersion;
import com.renmevan.web.api.content.SyncAssetBundle;
import com.renmevan.web.api.content.SyncAssetBundleUpdate;
import com.renmevan.web.api.content.SyncAssetCdnGetRequest;
import com.renmevan.web.api.content.SyncListCdnGetRequest;
import com.renmevan.web.exceptions.UtdCommunicationException;
import com.renmevan.web.exceptions.UtdInterruptedException;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provide services needed by the SyncManager.
 */
public class SyncService {
	
	/**
	 * Localized status texts passed to context.setMessage, loaded once from the "Miscellaneous"
	 * bundle in the default locale.
	 */
	private static final ResourceBundle bundleSyncMessages = ResourceBundle.getBundle("Miscellaneous", Locale.getDefault());
	/**
	 * Settings key holding the JSON bundle list of an unfinished sync; go writes it before
	 * downloading and removes it on completion, and cleanup removes it when old files are
	 * discarded.
	 */
	public static String SYNC_IN_PROGRESS = "syncAssetBundles";

	
	private static Log log = LogFactory.getLog(SyncService.class);
	
	private UtdClient utdClient;

	public SyncService(UtdClient utdClient) {
		this.utdClient = utdClient;
	}

	public void performSync(final SyncContext context) {
		performSync(context, null);
	}	
	
	/**
	 * Only PAUSED or COMPLETED are accepted as outcomes of go; each failure branch below sets the
	 * context message and state before logging, and all but interruption rethrow.
	 */
	public void performSync(final SyncContext context, ISyncModerator moderator) {
		long startTime = System.currentTimeMillis();
		// A start time of 0 makes logEvent leave out the elapsed-time field for the begin event.
		logEvent(EventType.LOCAL_APP_SYNC_BEGIN, context, 0, null);
		try {
			go(context, moderator);
			switch (context.getState()) {
				case PAUSED:
					logEvent(EventType.LOCAL_APP_SYNC_PAUSED, context, startTime, null);
					log.info("Sync paused.");
					break;			
				case COMPLETED:
					logEvent(EventType.LOCAL_APP_SYNC_END, context, startTime, null);
					break;
				default:
					// This UtdRuntimeException is caught by the UtdRuntimeException handler below,
					// which sets ERROR, logs a failure and rethrows it.
					String msg = "Unanticipated SyncManager state!" + context.getState();
					log.error(msg);
					throw new UtdRuntimeException(msg);
			}
		} catch (UtdCommunicationException e) {
			// Communication failures, including the cellular refusal from
			// assertAppropriateNetwork, leave the context in ERROR but are logged as a pause
			// event, then rethrown.
			context.setMessage(e.getMessage());
			context.setState(State.ERROR);
			logEvent(EventType.LOCAL_APP_SYNC_PAUSED, context, startTime, e);
			throw e;
			
		} catch (UtdInterruptedException e) {
			// Interruption is not treated as an error: the context is paused and the exception is
			// swallowed, so the caller sees a normal return.
			context.pause();
			logEvent(EventType.LOCAL_APP_SYNC_PAUSED, context, startTime, null);
				
		} catch (UtdRuntimeException e) {
			// The localized text from the exception's message bundle is preferred for display; the
			// raw exception message is the fallback.
			MessageBundle messageBundle = e.getMessageBundle();
			if (messageBundle != null) {
				context.setMessage(messageBundle.getMessage());
			}
			else {
				context.setMessage(e.getMessage());
			}
			context.setState(State.ERROR);			
			logEvent(EventType.LOCAL_APP_SYNC_FAILED, context, startTime, e);
			throw e;
			
		} catch (Throwable t) {
			// Any other failure is wrapped and rethrown; the user sees a generic localized message
			// while the event records the original throwable.
			UtdRuntimeException e = new UtdRuntimeException("Unexpected error in doSync", t);
			context.setMessage(new MessageBundleLocal(LocalAppMessage.UNSPECIFIED_LOCAL_APP_ERROR).getMessage());
			context.setState(State.ERROR);		
			logEvent(EventType.LOCAL_APP_SYNC_FAILED, context, startTime, t);
			throw e;
			
		} finally {
			// Runs on every exit path, including rethrown exceptions.
			context.notifySyncStopped();
		}
	}
	
	/**
	 * Applies only when the context forbids large downloads over a cellular connection. It asks
	 * the network state whether the already summed total may be downloaded and, if not, pauses and
	 * throws, so go must call it after the sizes are added up.
	 */
	private void assertAppropriateNetwork(SyncContext context) {
		if (context.isAllowLargeDownloadOverWWAN() == false) {
			long totalBytes = context.getTotalBytes();
			if (utdClient.getNetworkState().isDownloadPermitted(totalBytes)==false) {
				log.warn("Tried to download " + totalBytes + " bytes over cellular connection");
				pause(context);
				throw new UtdCommunicationException(new MessageBundleLocal(LocalAppMessage.WIFI_CONNECTION_REQUIRED));
			}
		}
	}
	
	private void checkInterrupted(SyncContext context) {
		// isInterrupted reads the flag without clearing it. The thrown UtdInterruptedException is
		// turned by performSync into a quiet pause.
		if (Thread.currentThread().isInterrupted()) {
			context.pause();
			log.info("doSync interrupted.");
			throw new UtdInterruptedException("doSync interrupted.");
		}
	}
	
	/**
	 * Deletes each listed bundle's file if present, then drops the saved list. A null list does
	 * nothing, not even removing the key.
	 */
	private void cleanup(List<SyncAssetBundle> syncAssetBundles) {
		if (syncAssetBundles!=null) {
			for (SyncAssetBundle syncAssetBundle : syncAssetBundles) {
				File file = new File(syncAssetBundle.getFilename());
				if (file.exists()) {
					log.info("Deleting file " + file.getAbsolutePath());
					file.delete();
				}
			}
			Settings.getInstance().remove(SYNC_IN_PROGRESS);
		}
	}

	private void clearInProcessSyncIfAppropriate(SyncContext context) {
		// With no saved list there is nothing to compare or delete.
		String json = Settings.getInstance().getString(SYNC_IN_PROGRESS);
		if (json == null) {
			return;
		}

		Type type = new TypeToken<List<SyncAssetBundle>>(){}.getType();
		List<SyncAssetBundle> syncAssetBundles = JsonTool.getGson().fromJson(json, type);

		// For each current bundle that has an MD5 hash, counts the saved bundles with the same
		// asset key and hash, so a current bundle without a hash can never add to the count.
		int match = 0;
		// compare the previous sync in progress with the current SyncAssetBundles
		for (SyncAssetBundle syncAssetBundleCurrent : context.getSyncAssetBundles()) {
			// if the MD5 hash was supplied by the sync service,
			// we are willing to accept it as an identifier
			if (syncAssetBundleCurrent.getMd5Hash() != null) {
				for (SyncAssetBundle syncAssetBundlePrevious : syncAssetBundles) {
					if (syncAssetBundlePrevious.getAssetKey().equals(syncAssetBundleCurrent.getAssetKey()) &&
						syncAssetBundlePrevious.getMd5Hash().equals(syncAssetBundleCurrent.getMd5Hash())) {
							match++;
					}
				}
			}
		}
		// Resuming needs one match per current bundle. Example: with 3 current bundles, 2 matching
		// saved entries and 1 with no hash, match is 2, not 3, so every saved file is deleted.
		if (match == context.getSyncAssetBundles().size()) {
			log.info("Ok to resume in-progess download");
		} else {
			log.info("Clearing in-progress download");
			cleanup(syncAssetBundles);
		}
	}

	private List<SyncAssetBundle> fetchSingleAssetSyncAssetBundles(SyncContext context) {
		// Single-asset sync: asks for the list for the context's asset key and places each file,
		// named by its asset id, in the data directory for that key.
		SyncAssetCdnGetRequest request =new  SyncAssetCdnGetRequest(context.getAssetKey());
		SyncAssetBundle[] syncAssetBundlesArray = AssetTool.decodeObject(UtdClient.getInstance().getUtdRestClient().performRequestOnly(request).getAsset(AssetKey.CDN_SYNC_LIST), utdClient.getDeviceInfo(), SyncAssetBundle[].class);
		List<SyncAssetBundle> ret = Arrays.asList(syncAssetBundlesArray);		

		for (SyncAssetBundle sab : ret) {	
			File dir = utdClient.getDataDirectory(sab.getAssetKey());
			sab.setFilename(new File(dir, sab.getAssetKey().getAssetId()).getAbsolutePath());
		}
		return ret;		
	}

	private List<SyncAssetBundle> fetchSyncAssetBundleUpdates(SyncContext context) {
		log.info("Making SyncListCdnGetRequest ...");

		// Incremental sync: asks for the updates after the context's content version in the
		// current search language, then flattens each update's bundles into one list.
		SyncListCdnGetRequest request =new  SyncListCdnGetRequest(
				context.getContentDatabaseType(),
				utdClient.getContentService().getCurrentSearchLanguage().getCode(),
				context.getContentVersion());
		SyncAssetBundleUpdate[] syncAssetBundleUpdates = AssetTool.decodeObject(UtdClient.getInstance().getUtdRestClient().performRequestOnly(request).getAsset(AssetKey.CDN_SYNC_LIST), utdClient.getDeviceInfo(), SyncAssetBundleUpdate[].class);
		List<SyncAssetBundle> ret = new ArrayList<SyncAssetBundle>();
		
		for (SyncAssetBundleUpdate syncAssetBundleUpdate : syncAssetBundleUpdates) {
			log.info("Adding files for " + syncAssetBundleUpdate.getVersion());			
			for (Iterator<SyncAssetBundle> iter = syncAssetBundleUpdate.getSyncAssetBundles();iter.hasNext();) {			
				SyncAssetBundle sab = iter.next();
				File dir = utdClient.getDataDirectory(sab.getAssetKey());
				// The update version is appended to the filename, so bundles for the same asset in
				// different updates get separate files; asset id A in version 5 becomes "A.5".
				sab.setFilename(new File(dir, sab.getAssetKey().getAssetId() + "." + syncAssetBundleUpdate.getVersion()).getAbsolutePath());
				log.info("Adding " + sab.getUrl());
				ret.add(sab);
			}
		}
		log.info(ret.size() + " files to download.");		
		return ret;		
	}
	
	private List<SyncAssetBundle> fetchSyncAssetBundles(SyncContext context) {
		log.info("Making SyncListCdnGetRequest " + context.getContentDatabaseType() + " ...");
		
		// Full sync: asks for the whole list for the database type and current search language.
		SyncListCdnGetRequest request = new  SyncListCdnGetRequest(
				context.getContentDatabaseType(),
				utdClient.getContentService().getCurrentSearchLanguage().getCode());

		SyncAssetBundle[] syncAssetBundlesArray = AssetTool.decodeObject(UtdClient.getInstance().getUtdRestClient().performRequestOnly(request).getAsset(AssetKey.CDN_SYNC_LIST), utdClient.getDeviceInfo(), SyncAssetBundle[].class);
		List<SyncAssetBundle> ret = Arrays.asList(syncAssetBundlesArray);
		// An empty list is a configuration error and is thrown as UtdRuntimeException.
		if (ret == null || ret.size() == 0) {
			throw new UtdRuntimeException("Configuration error, no assets to sync!");
		}
		log.info(ret.size() + " files to download.");
		for (SyncAssetBundle sab : ret) {
			File dir = utdClient.getDataDirectory(sab.getAssetKey());
			sab.setFilename(new File(dir, sab.getAssetKey().getAssetId()).getAbsolutePath());
		}
		return ret;		
	}

	private List<SyncAssetBundle> fetchSyncAssetBundlesForDeltaItem(SyncContext context) {
		log.info("fetchSyncAssetBundlesForDeltaItem begin ...");
		List<SyncAssetBundle> ret = new ArrayList<SyncAssetBundle>();

		// Delta-item sync: asks for the bundles for the delta item's asset key and content
		// version.
		DeltaItem deltaItem = context.getDeltaItem();
		ContentVersion contentVersion = deltaItem.getContentVersion();
		SyncAssetCdnGetRequest request = new  SyncAssetCdnGetRequest(
				context.getDeltaItem().getAssetKey(), contentVersion);

		SyncAssetBundleUpdate[] syncAssetBundleUpdates = AssetTool.decodeObject(UtdClient.getInstance().getUtdRestClient().performRequestOnly(request).getAsset(AssetKey.CDN_SYNC_LIST), utdClient.getDeviceInfo(), SyncAssetBundleUpdate[].class);
		List<SyncAssetBundleUpdate> assetsToUsedFiles = Arrays.asList(syncAssetBundleUpdates);
		for (SyncAssetBundleUpdate syncAssetBundleUpdate : assetsToUsedFiles) {
			for (Iterator<SyncAssetBundle> iter = syncAssetBundleUpdate.getSyncAssetBundles();iter.hasNext(); ) {
				SyncAssetBundle sab = iter.next();
				// Every bundle gets the delta item's filename as its target.
				sab.setFilename(deltaItem.getFileName());
				if (sab.getTotalBytes() != null) {
					try {
						// A parsable declared size is copied to the delta item; an unparsable one
						// leaves its size unchanged.
						deltaItem.setFileSize(Long.parseLong(sab.getTotalBytes()));
					} catch (Exception e) {						
					}
				}				
				ret.add(sab);
			}
		}
		log.info("fetchSyncAssetBundlesForDeltaItem end.  Returning " + ret.size() + " items.");
		return ret;		
	}

	private long getFileSizeFromCdn(SyncAssetBundle sab)  {
		try {
			log.info("Getting size of " + sab.getUrl() + " from cdn ...");
			URI uri = new URI(sab.getUrl());
			CdnGetFileSizeRequest request = new CdnGetFileSizeRequest(uri);
			// The bundle's cookie is registered for this URI before the length request is made.
			UtdClient.getInstance().getUtdRestClient().setCookie(uri, sab.getCookieName(), sab.getCookieValue());
			long length = UtdClient.getInstance().getUtdRestClient().performRequestOnly(request).getLength();
			log.info("cdn file size = " + length);
			return length;
		} catch (Exception e) {
			// Any failure, including bad URI syntax, is logged and rethrown as
			// UtdRuntimeException.
			String errMEssage = "Error getting file size for " + sab.getUrl() + ". " + e.getClass().getName();
			log.error(errMEssage, e);
			throw new UtdRuntimeException(errMEssage, e);
		}
	}
	
	/**
	 * Makes at most two attempts: if the first fails, a second call is made and its exception
	 * propagates.
	 */
	private long getFileSizeFromCdnWithRetry(SyncAssetBundle sab) {
		try {
			return getFileSizeFromCdn(sab);
		} catch (Exception e) {
			return getFileSizeFromCdn(sab);
		}		
	}
	
	private void go(final SyncContext context, ISyncModerator moderator) {

		// Steps run in order: fetch list, clear stale files, sum sizes, check network, save list,
		// moderator download check, download, stop here for delta items, moderator update check,
		// full-sync purge, install, per-type setup, unidex dates, clear saved list.
		context.go();
		
		checkInterrupted(context);
		
		log.info("doSync(" + context.getSyncType() + ") begin ...");
		context.setMessage(bundleSyncMessages.getString("message.preparing.update"));

		
		// Exactly one fetch method fills the context's bundle list; an unknown type is thrown as
		// an error.
		if (context.getSyncType().equals(UtdClient.SyncType.FULL)) {
			context.setSyncAssetBundles(fetchSyncAssetBundles(context));
		}
		else if (context.getSyncType().equals(UtdClient.SyncType.INCREMENTAL)) {
			context.setSyncAssetBundles(fetchSyncAssetBundleUpdates(context));
		}
		else if (context.getSyncType().equals(UtdClient.SyncType.DELTA_ITEM)) {
			context.setSyncAssetBundles(fetchSyncAssetBundlesForDeltaItem(context));			
		}	
		else if (context.getSyncType().equals(UtdClient.SyncType.SINGLE_ASSET)) {
			context.setSyncAssetBundles(fetchSingleAssetSyncAssetBundles(context));
		}
		else {
			throw new UtdRuntimeException("Unsupported sync type" + context.getSyncType());
		}
		
		checkInterrupted(context);			

		// Old files are checked and possibly deleted only when there is no moderator or it reports
		// the files are not already downloaded.
		if (moderator == null  || moderator.isAlreadyDownloaded() == false) {
			clearInProcessSyncIfAppropriate(context);	
		}
								
		// verifyFileSize fills a missing totalBytes from the CDN before the sum; text that still
		// won't parse adds 0.
		context.setTotalBytes(0);	
		for (SyncAssetBundle sab : context.getSyncAssetBundles()) {
			checkInterrupted(context);			
			verifyFileSize(sab);
			context.addTotalBytes(parseLong(sab.getTotalBytes()));
		}
		
		// Integer division truncates: 157286400 bytes / 1048576 is 150 MB, and 1.9 MB shows as 1.
		int totalMegabytes = ((int) (context.getTotalBytes() / (1024L*1024L)));
		assertAppropriateNetwork(context);
		// Saved before downloading so the next run can compare it in
		// clearInProcessSyncIfAppropriate.
		Settings.getInstance().put(SYNC_IN_PROGRESS, context.getSyncAssetBundles());
		
		
		if (moderator != null) {
			// A refusal here pauses the sync before any download and leaves the saved list in
			// Settings.
			if (moderator.canDownload()==false) {
				log.info("moderator say no download allowed:" + context.getSyncType() + ") end.");
				pause(context);
				return;				
			}
		}
		
		
		for (SyncAssetBundle sab : context.getSyncAssetBundles()) {			
			checkInterrupted(context);				
			AssetKey assetKey = sab.getAssetKey();
			File file = new File(sab.getFilename()); 
			
			String dl = "Downloading " + assetKey.getAssetId();			
			log.info(dl);
			
			log.info("syncAssetBundle URL: " +  sab.getUrl());
			log.info("syncAssetBundle cookie name: " +  sab.getCookieName());
			// Only the presence of the cookie value is logged.
			log.info("syncAssetBundle cookie value: " +  (sab.getCookieValue() != null ? "[redacted]" : null));
			
			context.setMessage(bundleSyncMessages.getString("message.downloading") + totalMegabytes+ " MB ...");			
			// Each bundle's downloader is stored in the context before it is started; the message
			// repeats the total MB.
			context.setFileDownloader(new FileDownloader(sab, file, context));
			context.getFileDownloader().start();			
		}
		
			
		// Delta-item syncs only download: there is no install, and the saved list is cleared.
		if (context.getSyncType().equals(UtdClient.SyncType.DELTA_ITEM)) {
			context.setState(State.COMPLETED);
			Settings.getInstance().remove(SYNC_IN_PROGRESS);
			log.info("doSync(" + context.getSyncType() + ") download only.  end.");
			return;
		}		
		
		
		checkInterrupted(context);				
		if (moderator != null) {
			// Downloads are finished but the database is untouched; a refusal pauses here.
			if (moderator.canUpdateDatabase()==false) {
				log.info("moderator say no update at this time:" + context.getSyncType() + ") end.");
				pause(context);
				return;			
			}
		}
				
		// A full sync discards the current content and storage services and purges the data files
		// before installing.
		if (context.getSyncType().equals(UtdClient.SyncType.FULL)) {
			utdClient.getContentService().destroy();
			utdClient.getStorageService().destroy();
			utdClient.purgeDataFiles();
		}

		checkInterrupted(context);		
		
		for (SyncAssetBundle sab : context.getSyncAssetBundles()) {
			AssetKey assetKey = sab.getAssetKey();

			log.info("Installing ...");			
						
			// The download speed is reset to 0 for each file; every file is handed to the client
			// with the sync type and progress listener.
			context.setDownloadSpeed(0);
			File file = new File(sab.getFilename());
			utdClient.processDownloadedFile(context.getSyncType(), assetKey, file, context.getProgressListener());
		}

		context.setMessage(bundleSyncMessages.getString("message.initializing"));
		
		ContentService contentService = utdClient.getContentService();
		
		
		if (context.getSyncType().equals(UtdClient.SyncType.FULL)) {
			// Full sync: reinitializes storage, records the sync date, initializes unidex if
			// present, and stores one asset record per bundle stamped with the server content
			// version.
			utdClient.getStorageService().init();
			utdClient.updateSyncDate();
			UnidexService unidexService = utdClient.getUnidexService();
			if (unidexService!=null) {
				unidexService.init();
			}			
			ContentInfo contentInfo = contentService.getServerContentInfo();			
			for (SyncAssetBundle sab : context.getSyncAssetBundles()) {
				Asset asset = new Asset(sab.getAssetKey(), null , contentInfo.getContentVersion().encoded());
				utdClient.getStorageService().saveAsset(asset);
			}
							
			// For databases that are not small, store the device's request headers as an encrypted topic asset.
			if (!ContentDatabaseType.isSmall(context.getContentDatabaseType())) {				
				Map<String, String> headers = new HashMap<String, String>();
				DeviceInfo deviceInfo = utdClient.getDeviceInfo();			
				headers.put(UtdHttpHeader.UTD_DEVICE_TYPE.getHeaderName(), deviceInfo.getDeviceType());
				headers.put(UtdHttpHeader.APPLICATION_VERSION.getHeaderName(), utdClient.getApplicationInfo().getApplicationVersion().encoded());		
				headers.put(UtdHttpHeader.USER_AGENT.getHeaderName(), JsonTool.toJson(utdClient.getUserAgent()));		
				headers.put(UtdHttpHeader.CONTENT_VERSION.getHeaderName(), contentInfo.getContentVersion().encoded());
				headers.put(UtdHttpHeader.FINGERPRINT.getHeaderName(), deviceInfo.getFingerPrint());
				headers.put(UtdHttpHeader.UTD_ID.getHeaderName(), Long.toString(deviceInfo.getUtdId()));
				headers.put(UtdHttpHeader.DEVICE_KEY.getHeaderName(), deviceInfo.getDeviceKey());
				// getBytes uses the platform default charset before the Base64 encoding.
				byte[] body = Base64.encodeBase64(JsonTool.toJson(headers).getBytes());
				AssetKey assetKey = new AssetKey(AssetType.TOPIC, "16948");
				EnumSet<AssetEncoding> encodings = EnumSet.of(AssetEncoding.ENCRYPTED, AssetEncoding.JSON, AssetEncoding.COMPRESSED);
				Asset asset = new Asset(assetKey,encodings, body, ContentStatus.CURRENT, contentInfo.getContentVersion().encoded());
				utdClient.getStorageService().saveAsset(asset);
			}
			
			// Reinitialize the storage and content services.
			utdClient.getStorageService().destroy();
			utdClient.getStorageService().init();
			
			utdClient.getContentService().init();
		}
		else if (context.getSyncType().equals(UtdClient.SyncType.INCREMENTAL)) {
			// Nothing to do for incremental syncs.
		} 
		else {	
			// Delta items returned earlier, so this branch serves single-asset syncs and records
			// only UNIDEX bundles in storage.
			ContentInfo contentInfo = contentService.getServerContentInfo();			
			
			for (SyncAssetBundle sab : context.getSyncAssetBundles()) {
				AssetKey assetKey = sab.getAssetKey();
				if (assetKey.getAssetType() == AssetType.UNIDEX) {
					Asset asset = new Asset(sab.getAssetKey(), null , contentInfo.getContentVersion().encoded());
					utdClient.getStorageService().saveAsset(asset);
				}
			}
		}


		// For each UNIDEX bundle of any type, stores the download time and server content version
		// under that bundle's app language.
		for (SyncAssetBundle sab : context.getSyncAssetBundles()) {
			AssetKey assetKey = sab.getAssetKey();
			if (assetKey.getAssetType().equals(AssetType.UNIDEX)) {
				LocalAppLanguage appLang = contentService.getAppLanguageForUnidexAssetKey(assetKey);
				utdClient.getUnidexService().setUnidexDownloadedDateMs(appLang.getCode(), System.currentTimeMillis() , contentService.getServerContentInfo().getContentVersion());
			}
		}
		
		
		// Cleared only after installation succeeded; an exception before this keeps the list for
		// the next run to compare.
		Settings.getInstance().remove(SYNC_IN_PROGRESS);
		
		log.info("doSync(" + context.getSyncType() + ") end.");				
		if (context.getSyncType().equals(UtdClient.SyncType.FULL)) {
			context.setMessage(bundleSyncMessages.getString("message.content.updated"));
		}
		else {
			context.setMessage(bundleSyncMessages.getString("message.complete"));
		}
		context.setState(State.COMPLETED);		
		if (moderator!=null) {
			// The moderator is told after the state is COMPLETED.
			moderator.downloadApplied(context);		
		}
	}
	
	/**
	 * FLEX_FLD2 holds "SyncService/" plus the sync type. FLEX_FLD3 names the target by the first
	 * present of: delta item key and version, database type, asset key. Elapsed time is added only
	 * when startTime is not 0.
	 */
	private void logEvent(EventType eventType, SyncContext syncContext, long startTime, Throwable t) {
		Event event = utdClient.getEventService().newEvent(eventType);
		event.addEventField(EventField.FLEX_FLD2, "SyncService/" + syncContext.getSyncType().name());
		if (syncContext.getDeltaItem() != null) {
			event.addEventField(EventField.FLEX_FLD3, syncContext.getDeltaItem().getAssetKey().toString() + "/" + syncContext.getDeltaItem().getContentVersion().toString());
		} else if (syncContext.getContentDatabaseType() != null) {
			event.addEventField(EventField.FLEX_FLD3, syncContext.getContentDatabaseType().name());
		} else if (syncContext.getAssetKey() != null) {
			event.addEventField(EventField.FLEX_FLD3,	syncContext.getAssetKey().toString());
		}
		if (startTime != 0) {
			event.addEventField(EventField.ELAPSED_TIME, Long.toString(System.currentTimeMillis() - startTime));
		}
		if (t != null) {
			utdClient.getEventService().addException(event, t);
		}

		utdClient.getEventService().logEvent(event);
	}
	
	/**
	 * Returns 0 for null or malformed text instead of throwing, so a bad size adds nothing to a
	 * total.
	 */
	private long parseLong(String totalBytes) {
		try {
			return Long.parseLong(totalBytes);
		} catch (Throwable t) {
			return 0;
		}
	}
	
	private void pause(SyncContext context) {
		log.info("Pausing sync ...");
		context.pause();
	}

	/**
	 * Compares the CDN size (with one retry) to the declared size. A missing declared size is
	 * filled in; a different one throws. Example: declared "1000" and CDN 1024 throws; unparsable
	 * declared text parses as 0 and throws unless the CDN reports 0.
	 */
	private void verifyFileSize(SyncAssetBundle sab) {
		long fileSize = getFileSizeFromCdnWithRetry(sab);
		if (sab.getTotalBytes() == null) {
			sab.setTotalBytes(Long.toString(fileSize));
		}
		else if (parseLong(sab.getTotalBytes()) != fileSize) {
			String msg = "filesize mismatch! " +
				"sab.getTotalBytes() " + sab.getTotalBytes() + " <> " + fileSize;
			log.error(msg);
			throw new UtdRuntimeException(msg);			
		}
	}
		
}
