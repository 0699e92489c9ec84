/*
 * Holds the state of one sync run: its kind, lifecycle state, byte counts, progress percentage,
 * message and retry count. It forwards changes to progress and state to a ProgressListener. Each
 * public constructor fixes the sync type (full, single asset or delta item) and stores that run's
 * target. The object can be stored in Settings under one key and read back. The byte counts,
 * listener, bundles and downloader are marked transient. setState, setMessage and
 * addDownloadedBytes all call the listener, so one must be set before them.
 */
package com.renmevan.app.client;

import com.renmevan.app.client.tools.ProgressListener;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.app.client.vo.DeltaItem;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.ContentDatabaseType;
import com.renmevan.web.api.content.ContentVersion;
import com.renmevan.web.api.content.SyncAssetBundle;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class SyncContext {

	public static enum State {
		NEW, RUNNING, PAUSED, COMPLETED, ERROR
	}

	private static final String SyncContextSettingsTag = "sync-context";

	private static final ResourceBundle bundleSyncMessages = ResourceBundle.getBundle("Miscellaneous", Locale.getDefault());

	/**
	 * isExceededMaxErrors turns true once incrementErrorCount has run five times since the last
	 * clearErrorCount.
	 */
	private static final transient int MAX_ERROR_COUNT = 5;

	public static void clearSerializedFromSettings() {
		Settings.getInstance().remove(SyncContextSettingsTag);
	}

	public static SyncContext deserializeFromSettings() {
		SyncContext syncContext = Settings.getInstance().getObject(SyncContextSettingsTag, SyncContext.class);

		return syncContext;
	}

	/**
	 * Units are powers of 1024, and the kb and MB values are truncated: 1536 gives "1kb" and
	 * 5,767,168 gives "5 MB". Exactly 1 GiB takes the MB branch as "1024 MB" because the GB test
	 * is strict. Above that, one decimal is kept, so 1.5 GiB gives "1.5 GB".
	 */
	public static String formatByteString(long byteLen) {
		if (byteLen < 0) {
			throw new UtdRuntimeException("Unknown byte length " + byteLen);
		}
		else if (byteLen < 1024) {
			return byteLen + "b";
		}
		else if (byteLen < 1024 * 1024) {
			int kb = (int)(byteLen / 1024);
			return kb + "kb";
		}
		else if (byteLen > 1024 * 1024 * 1024) {
			return new DecimalFormat("#.0").format(byteLen/(1024f*1024f*1024f)) + " GB";
		}
		else {
			int mb = (int)(byteLen / 1024 / 1024);
			return mb + " MB";
		}
	}

	private ContentVersion contentVersion;

	private State state = State.NEW;

	private Date stateDate = new Date();

	private int progress = 0;

	private boolean allowLargeDownloadOverWWAN;

	private ContentDatabaseType contentDatabaseType;

	private String message;

	private UtdClient.SyncType syncType;

	private DeltaItem deltaItem;

	private AssetKey assetKey;

	private int downloadSpeed;

	private boolean md5Errror;

	private int errorCount;

	transient long totalBytes;

	transient long downloadedBytes;

	private transient ProgressListener progressListener;

	private transient List<SyncAssetBundle> syncAssetBundles;

	private transient FileDownloader fileDownloader;


	/**
	 * Shared by the public constructors. State starts as NEW and stateDate as the construction
	 * time through the field initializers.
	 */
	private SyncContext(UtdClient.SyncType syncType) {

		this.errorCount = 0;
		this.md5Errror = false;
		this.progress = 0;
		this.syncType = syncType;
		this.totalBytes = 0;
		this.downloadedBytes = 0;
	}

	public SyncContext(ContentDatabaseType contentDatabaseType, ProgressListener progressListener) {
		this(UtdClient.SyncType.FULL);
		this.contentDatabaseType = contentDatabaseType;
		this.progressListener = progressListener;
	}

	public SyncContext(AssetKey assetKey, ProgressListener progressListener) {
		this(UtdClient.SyncType.SINGLE_ASSET);
		this.assetKey = assetKey;
		this.progressListener = progressListener;
	}

	public SyncContext(DeltaItem deltaItem, ProgressListener progressListener) {
		this(UtdClient.SyncType.DELTA_ITEM);
		this.deltaItem = deltaItem;
		this.progressListener = progressListener;
	}

	/**
	 * The listener gets whatever message is current. In addDownloadedBytes the new byte text is
	 * built after this call, so the listener sees the previous text with the new percentage.
	 */
	private void setProgress(int progress) {
		this.progress = progress;
		progressListener.setProgress(progress, message);
	}

	void addDownloadedBytes(long downloaded) {
		this.downloadedBytes += downloaded;
		// totalBytes must be above zero, or the long division throws ArithmeticException.
		// Multiplying before dividing keeps precision: 3,145,728 of 12,582,912 bytes gives 25.
		int percentDone = (int)((downloadedBytes * 100) / totalBytes);

		setProgress(percentDone);
		// Needs the message.downloading key in the Miscellaneous bundle, or getString throws
		// MissingResourceException.
		message = bundleSyncMessages.getString("message.downloading") + formatByteString(downloadedBytes) + "/" + formatByteString(totalBytes);
	}

	public void addTotalBytes(long length) {
		totalBytes += length;
	}

	public void clearErrorCount() {
		errorCount = 0;
	}

	AssetKey getAssetKey() {
		return assetKey;
	}

	public ContentDatabaseType getContentDatabaseType() {
		return contentDatabaseType;
	}

	ContentVersion getContentVersion() {
		return contentVersion;
	}

	DeltaItem getDeltaItem() {
		return deltaItem;
	}

	public int getDownloadSpeed() {
		return downloadSpeed;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	@SuppressWarnings("TypeMayBeWeakened")
	FileDownloader getFileDownloader() {
		return fileDownloader;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * With errorCount 2, the message gets a second line reading "Retrying ... (2 of 5)".
	 */
	public String getMessageWithErrorCount() {
		if (errorCount > 0) {
			return message + "\nRetrying ... (" + errorCount + " of " + MAX_ERROR_COUNT + ")";
		}
		else {
			return message;
		}
	}

	public int getProgress() {
		return progress;
	}

	public ProgressListener getProgressListener() {
		return progressListener;
	}

	public State getState() {
		return state;
	}

	public Date getStateDate() {
		return stateDate;
	}

	List<SyncAssetBundle> getSyncAssetBundles() {
		return syncAssetBundles;
	}

	public UtdClient.SyncType getSyncType() {
		return syncType;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	void go() {
		setState(State.RUNNING);
	}

	public void incrementErrorCount() {
		errorCount++;
	}

	public boolean isAllowLargeDownloadOverWWAN() {
		return allowLargeDownloadOverWWAN;
	}

	/**
	 * Every sync type other than FULL counts as background, including SINGLE_ASSET and DELTA_ITEM.
	 */
	public boolean isBackgroundSync() {
		return !(syncType == UtdClient.SyncType.FULL);
	}

	public boolean isError() {
		return (state == State.ERROR);
	}

	public boolean isExceededMaxErrors() {
		return (errorCount >= MAX_ERROR_COUNT);
	}

	public boolean isFinished() {
		return state == State.COMPLETED;
	}

	public boolean isMD5Error() {
		return md5Errror;
	}

	public boolean isNew() {
		return state == State.NEW;
	}

	public boolean isPaused() {
		return state == State.PAUSED;
	}

	public boolean isRunning() {
		return state == State.RUNNING;
	}

	public void notifySyncStopped() {
		try {
			progressListener.dismiss();
		} // ignored when the listener is already dismissed
		catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Only pause refreshes stateDate. setState and go keep the old timestamp, and the listener
	 * here is notified before the date changes.
	 */
	void pause() {
		setState(State.PAUSED);
		stateDate = new Date();
	}

	/**
	 * Leaves state, message and errorCount as they are and does not notify the listener, so a
	 * shown percentage stays until the next update.
	 */
	public void reset() {
		// reset progress, total and downloaded bytes
		progress = 0;
		downloadedBytes = 0;
		totalBytes = 0;
	}

	/**
	 * Uses the same key that deserializeFromSettings reads and clearSerializedFromSettings
	 * removes.
	 */
	public void serializeIntoSettings() {
		Settings.getInstance().put(SyncContextSettingsTag, this);
	}

	public void setAllowLargeDownloadOverWWAN(boolean allowLargeDownloadOverWWAN) {
		this.allowLargeDownloadOverWWAN = allowLargeDownloadOverWWAN;
	}

	public void setContentDatabaseType(ContentDatabaseType contentDatabaseType) {
		this.contentDatabaseType = contentDatabaseType;
	}

	public void setDownloadSpeed(int newDownloadSpeed) {
		downloadSpeed = newDownloadSpeed;
	}

	@SuppressWarnings("TypeMayBeWeakened")
	void setFileDownloader(FileDownloader newFileDownloader) {
		fileDownloader = newFileDownloader;
	}

	public void setMD5Error(boolean md5Error) {
		md5Errror = md5Error;
	}

	public void setMessage(String message) {
		this.message = message;
		progressListener.setMessage(message);
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * Sends the unchanged progress and message so the listener refreshes on every state change. A
	 * null listener makes this throw NullPointerException.
	 */
	public void setState(State state) {
		this.state = state;
		progressListener.setProgress(progress, message);
	}

	void setSyncAssetBundles(List<SyncAssetBundle> syncAssetBundles) {
		this.syncAssetBundles = syncAssetBundles;
	}

	/**
	 * Replaces the total, unlike addTotalBytes, which adds to it.
	 */
	public void setTotalBytes(long size) {
		totalBytes = size;
	}

}
