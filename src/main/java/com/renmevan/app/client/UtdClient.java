/*
 * Abstract core of a content client that keeps a device licence record, application info and
 * content status in local storage and brings content up to date from a server. The constructor
 * loads properties and registers the instance that getInstance returns. init must then run once to
 * build settings, storage, device info, event, content, sync and search-index services in
 * dependency order, and to start the background job service. The assert methods gate viewing on
 * licence, app and content state. processStandardResponseAssets saves server assets and may apply
 * an incremental sync inside a storage transaction, while syncs run one at a time under a lock on
 * the sync service, either directly or as queued background jobs.
 */
package com.renmevan.app.client;

import com.google.gson.Gson;
import com.renmevan.app.client.services.BackgroundJobService;
import com.renmevan.app.client.services.CmeLogService;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.app.client.services.EventService;
import com.renmevan.app.client.services.FeedbackService;
import com.renmevan.app.client.services.StorageService;
import com.renmevan.app.client.services.UnidexService;
import com.renmevan.app.client.tools.AssetTool;
import com.renmevan.app.client.tools.LoggingProgressListener;
import com.renmevan.app.client.tools.ProgressListener;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.app.client.tools.UserDataDecryptor;
import com.renmevan.app.client.vo.DeltaItem;
import com.renmevan.app.client.vo.DevicePermission;
import com.renmevan.tools.CollectionsTool;
import com.renmevan.tools.CompressionTool;
import com.renmevan.tools.JsonTool;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.Build;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.ApplicationVersion;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetEncoding;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.ContentDatabaseType;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.HandshakeRequiredInfo;
import com.renmevan.web.api.InfoMessage;
import com.renmevan.web.api.LocalAppAction;
import com.renmevan.web.api.LocalAppFeature;
import com.renmevan.web.api.LocalAppLanguage;
import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.UtdRestRequest;
import com.renmevan.web.api.UtdRestResponseLocal;
import com.renmevan.web.api.Version;
import com.renmevan.web.api.cme.CmeTicker;
import com.renmevan.web.api.content.ApplicationInfo;
import com.renmevan.web.api.content.ApplicationStatus;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.api.content.ContentVersion;
import com.renmevan.web.api.content.CustomPathways;
import com.renmevan.web.api.content.GraphicBundle;
import com.renmevan.web.api.content.MinimalAssetGetRequest;
import com.renmevan.web.api.content.SyncAssetBundle;
import com.renmevan.web.api.content.SyncAssetBundleUpdate;
import com.renmevan.web.api.content.SyncListCdnGetRequest;
import com.renmevan.web.api.content.TocInfo;
import com.renmevan.web.api.content.TopicInfo;
import com.renmevan.web.api.license.ActivationResponse;
import com.renmevan.web.api.license.Base32Encoder;
import com.renmevan.web.api.license.HandshakeDeleteRequest;
import com.renmevan.web.api.license.HandshakeGetFileRequiredInfo;
import com.renmevan.web.api.license.HandshakePutRequest;
import com.renmevan.web.api.license.LoginInfo;
import com.renmevan.web.exceptions.UtdCommunicationException;
import com.renmevan.web.exceptions.UtdDecryptionException;
import com.renmevan.web.exceptions.UtdExpiredAppException;
import com.renmevan.web.exceptions.UtdExpiredContentException;
import com.renmevan.web.exceptions.UtdExpiredUserException;
import com.renmevan.web.exceptions.UtdForbiddenException;
import com.renmevan.web.exceptions.UtdNotFoundException;
import com.renmevan.web.exceptions.UtdRuntimeException;
import com.renmevan.web.exceptions.UtdStaleAppException;
import com.renmevan.web.exceptions.UtdStaleContentException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Subclasses supply the platform parts: the storage service, device fingerprints and type, data
 * and cache directories, downloaded-file processing and feature switches. Many members read
 * deviceInfo, contentService or storageService directly, so they assume init has completed;
 * getDeviceInfo is the accessor that loads device info on demand.
 */
public abstract class UtdClient {
    protected static final int DEFAULT_TIMEOUT_INTERVAL_IN_DAYS = 90;
    /**
     * 8 * 60 * 60 * 1000 = 28,800,000 ms, eight hours. isWarnedStaleApp treats a stale-app warning
     * given within that window as still current, so assertAppOk raises it at most once per window
     * on one client.
     */
    protected static final long APP_STALE_TIMEOUT_INTERVAL = 8 * 60 * 60 * 1000;
    /**
     * Same eight-hour window for content. assertContentOk skips a repeated stale warning inside
     * it, but only when medium or large content is downloaded and the call is not forced.
     */
    protected static final long CONTENT_STALE_TIMEOUT_INTERVAL = 8 * 60 * 60 * 1000;

    /**
     * Settings key under which setLastHandshakeTime stores the handshake time in milliseconds;
     * initSettings reads it back at startup.
     */
    protected static final String LAST_HANDSHAKE_TIME = "lastHandshake";
    private static final String LAST_LAUNCHED_VERSION_SETTINGS_KEY = "LAST_LAUNCHED_VERSION_KEY";
    /**
     * Settings key whose value counts as agreed only when it is the string "true"; clearing the
     * agreement removes the key.
     */
    private static final String HAS_AGREED_TO_UTD_LICENSE_SETTINGS_KEY = "HAS_AGREED_TO_UTD_LICENSE_KEY";
    private static final String HAS_VIEWED_DOWNLOAD_DISCLAIMER_SETTINGS_KEY = "HAS_VIEWED_DOWNLOAD_DISCLAIMER_KEY";

    /**
     * Settings key for a local override of the stale-asset threshold;
     * getMaxStaleAssetsForStaleContentThreshold decides when it takes effect.
     */
    private static final String MAX_STALE_ASSET_OVERRIDE_KEY = "MAX_STALE_ASSET_OVERRIDE_KEY";

    protected static Log log = LogFactory.getLog(UtdClient.class);

    /**
     * Set by every constructor call, so getInstance returns the most recently constructed client;
     * null until one is built.
     */
    private static UtdClient INSTANCE = null;

    /**
     * Built lazily on first use by formatDateGMT and formatDateTimeLocal, then reused by all later
     * calls.
     */
    private static SimpleDateFormat sdfDateGMT = null;
    private static SimpleDateFormat sdfDateTimeLocal = null;

    /**
     * Becomes true only near the end of init, after background services start and just before
     * doApplicationUpgrade runs.
     */
    private boolean initialized = false;

    protected BackgroundJobService backgroundJobService;
    protected StorageService storageService;
    private DeviceInfo deviceInfo;
    private ApplicationInfo appInfo;
    /**
     * When false, the recurring background job skips event uploads; the shown code never changes
     * it.
     */
    protected boolean uploadEvents = true;
    protected EventService eventService;
    protected ContentService contentService;
    protected FeedbackService feedbackService;
    protected CmeLogService cmeLogService;

    protected Properties properties = null;
    protected File dataDirectory = null;
    /**
     * Created in init from the request.utd.domain property, so setDomain must be called before
     * init to affect it.
     */
    protected UtdRestClient utdRestClient = null;

    protected boolean exitSignal = false;

    protected String supportTag = null;

    protected String apacheDye = null;

    /**
     * Millisecond time of the last stale-content warning, or -1 before any. With -1 the window
     * check in isWarnedStaleContent is always false, so the first stale content found is always
     * reported.
     */
    protected long lastWarnedStaleContent = -1;
    protected long lastWarnedStaleApp = -1;

    /**
     * Updated together with the stored settings value by setLastHandshakeTime; -1 until a
     * handshake time is stored or loaded.
     */
    protected long lastHandShakeTime = -1;

    /**
     * Created in init; doSync locks on this object so that only one sync runs at a time.
     */
    private SyncService syncService;

    protected UnidexService unidexService;
	/**
	 * Non-null only while doSync is running: set before performSync and cleared in a finally
	 * block, so getCurrentSyncContext reports the sync in progress.
	 */
	protected SyncContext currentSyncContext;
    /**
     * Remembered by the moderated enqueueSyncTask and returned by getSyncModerator; the plain
     * enqueueSyncTask leaves it unchanged.
     */
    private ISyncModerator syncModerator;

    /**
     * Either the version given to the constructor or, when that is null, the application.version
     * property.
     */
    ApplicationVersion appVersion;

    /**
     * Starts as NONE; setNetworkState updates it and updateUnidexFileIfNecessary reads it to
     * decide whether and what to download.
     */
    private NetworkState networkState = NetworkState.NONE;

    /**
     * When true, assertAppOk never raises the stale-app warning, though an expired app still
     * fails.
     */
    protected boolean isOSDeprecated = false;

    /**
     * Properties are loaded first so that a null appVersion can fall back to the
     * application.version property. The build number is logged only when Build.getInstance returns
     * one. Registering INSTANCE last lets updateDeltaList, which reaches the rest client through
     * getInstance, see this client.
     */
    public UtdClient(File dataDirectory, String propertiesResource, ApplicationVersion appVersion) {
        this.appVersion = appVersion;
        this.dataDirectory = dataDirectory;
        this.properties = new Properties();
        loadProperties(propertiesResource);
        Build build = Build.getInstance();
        if (build != null) {
            log.info("Application Build " + build.getBuildNumber() + " " + build.getBuildDate());
        }
        INSTANCE = this;
    }

    /**
     * Reads the properties resource from the classpath relative to this class. An IOException is
     * logged but not thrown, which leaves properties empty or partly loaded. An explicit
     * constructor version always wins over the property value.
     */
    private void loadProperties(String propertiesResource) {
        try (InputStream propertiesStream = getClass().getResourceAsStream(propertiesResource)) {
            properties.load(propertiesStream);
            if (appVersion == null) {
                appVersion = new ApplicationVersion(properties.getProperty("application.version"));
            }
        } catch (IOException e) {
            log.error("Error reading property file" + propertiesResource, e);
        }
        log.info("Application Version " + appVersion);
    }

    /**
     * Built only after storage and device info exist, because the service is handed the storage
     * service and is initialised here at once.
     */
    private ContentService createContentService() {
        ContentService service = new ContentService(this, storageService);
        service.init();
        return service;
    }

    /**
     * Builds a fresh DevicePermission from the current device info on each call and throws
     * UtdForbiddenException with PERMISSION_DENIED when the topic is not viewable.
     */
    public void assertCanView(TopicInfo topicInfo) {
        DevicePermission devicePermission = getDevicePermission();
        if (!devicePermission.isCanViewTopic(topicInfo)) {
            MessageBundle permissionDeniedMessage = new MessageBundleLocal(LocalAppMessage.PERMISSION_DENIED);
            throw new UtdForbiddenException(permissionDeniedMessage);
        }
    }

    /**
     * A graphic with a null subtype set is always allowed. Otherwise one viewable subtype is
     * enough; failing that, a set containing narrative_icg passes when the device has the
     * ICG_CONTENT feature, and anything else throws UtdForbiddenException. For example
     * {narrative_icg, drug} on a device lacking both subtype permissions but having ICG_CONTENT
     * passes.
     */
    public void assertCanView(GraphicBundle graphicBundle) {
        Set<String> relatedTopicSubTypes = graphicBundle.getRelatedTopicSubTypes();
        if (relatedTopicSubTypes != null) {
            DevicePermission devicePermission = getDevicePermission();
            boolean canView = false;
            for (String topicSubType : relatedTopicSubTypes) {
                if (devicePermission.isCanViewTopicSubtype(topicSubType)) {
                    canView = true;
                    break;
                }
            }
            if (!canView) {
                // ICG graphics are also viewable with the ICG content feature
                DeviceInfo deviceInfo = getDeviceInfo();
                if (relatedTopicSubTypes.contains("narrative_icg")
                        && deviceInfo.isHasFeature(LocalAppFeature.FeatureCodeType.ICG_CONTENT)) {
                    canView = true;
                }
            }
            if (!canView) {
                MessageBundle permissionDeniedMessage = new MessageBundleLocal(LocalAppMessage.PERMISSION_DENIED);
                throw new UtdForbiddenException(permissionDeniedMessage);
            }
        }
    }

    /**
     * With no client content info the check only logs and returns. Stale content raises the
     * warning exception unless medium or large content is downloaded, force is false and a warning
     * was already given within eight hours; every raised warning restarts that window. Expired
     * content always throws, replacing any stale warning built first.
     */
    public void assertContentOk(boolean force) {
        ContentInfo contentInfo = getContentService().getClientContentInfo();
        if (contentInfo == null) {
            log.error("assertContentOk Content Info is not available.");
        } else {
            UtdRuntimeException staleException = null;
            if (ContentStatus.STALE.equals(contentInfo.getContentStatus())) {
                // force bypasses the eight-hour suppression. Without downloaded content the
                // suppression never applies, so a small-content install is warned on every call.
                if (hasDownloadedContent() && !force) {
                    if (isWarnedStaleContent()) {
                        // already Warned, return.
                        return;
                    }
                }
                setLastWarnedStaleContent(System.currentTimeMillis());
                staleException = getStaleContentException();
                if (!hasDownloadedContent() || !isUserAbleToSync()) {
                    // offer the user a "sync now" action button
                    staleException.getMessageBundle().setActions(new LocalAppAction[] { LocalAppAction.SYNC_NOW });
                }
            }
            if (ContentStatus.EXPIRED.equals(contentInfo.getContentStatus())) {
                staleException = new UtdExpiredContentException(new MessageBundleLocal(LocalAppMessage.CONTENT_EXPIRED));
            }
            if (staleException != null) {
                throw staleException;
            }
        }
    }

    /**
     * Synchronizing on syncService lets only one sync run at a time across threads; a second
     * caller waits for the first to finish. syncService is created in init, and synchronizing on a
     * null reference throws NullPointerException, so this must follow init. currentSyncContext is
     * cleared even when performSync throws.
     */
    public void doSync(SyncContext syncContext) {
        synchronized (syncService) {
			this.currentSyncContext = syncContext;
            try {
                syncService.performSync(syncContext);
            } finally {
			    this.currentSyncContext = null;
            }
        }
    }

    /**
     * Same locking and context handling as doSync(SyncContext), passing the moderator through to
     * the sync service.
     */
    public void doSync(SyncContext syncContext, ISyncModerator moderator) {
        synchronized (syncService) {
            this.currentSyncContext = syncContext;
            try {
                syncService.performSync(syncContext, moderator);
            } finally {
                this.currentSyncContext = null;
            }
        }
    }

    /**
     * Stops and restarts the background job service first, which interrupts running jobs, then
     * submits one UtdSyncJob per context. With no contexts it still restarts the service.
     */
    public void enqueueSyncTask(SyncContext... syncContexts) {
        interruptBackgroundJobs();
        for (SyncContext syncContext : syncContexts) {
            backgroundJobService.submitOnce(new UtdSyncJob(syncContext));
        }
    }

    /**
     * Also records the moderator, so getSyncModerator returns it while the jobs, each given that
     * same moderator, run.
     */
    public void enqueueSyncTask(ISyncModerator syncModerator, SyncContext... syncContexts) {
        interruptBackgroundJobs();
        this.syncModerator = syncModerator;
        for (SyncContext syncContext : syncContexts) {
            backgroundJobService.submitOnce(new UtdSyncJob(syncContext, syncModerator));
        }
    }

    /**
     * Offline-usage messages are included only when no ACTIVATION_INFO asset is stored, that is,
     * when no manually entered activation code has been saved.
     */
    public List<InfoMessage> getAllActiveInfoMessage() {
        return getAllActiveInfoMessage((getStorageService().getAsset(AssetKey.ACTIVATION_INFO) == null));
    }

    /**
     * Keeps the messages active now, dropping the OFFLINE_USAGE_EXPIRING and OFFLINE_USAGE_EXPIRED
     * types unless includeOfflineUsageMessages is true. Returns an empty list, not null, when the
     * device has no messages, and keeps the device info's order.
     */
    public List<InfoMessage> getAllActiveInfoMessage(boolean includeOfflineUsageMessages) {
        List<InfoMessage> activeMessages = new ArrayList<InfoMessage>();
        DeviceInfo deviceInfo = getDeviceInfo();
        if (!CollectionsTool.isEmpty(deviceInfo.getInfoMessages())) {
            for (InfoMessage infoMessage : deviceInfo.getInfoMessages()) {
                if (infoMessage.isActiveNow()
                        && ((infoMessage.getType() != InfoMessage.InfoMessageType.OFFLINE_USAGE_EXPIRING
                        && infoMessage.getType() != InfoMessage.InfoMessageType.OFFLINE_USAGE_EXPIRED)
                        || includeOfflineUsageMessages)) {
                    activeMessages.add(infoMessage);
                }
            }
        }
        return activeMessages;
    }

    /**
     * Same as init(false); init(Boolean) holds the startup order.
     */
    public void init() {
        init(Boolean.FALSE);
    }

    /**
     * Decrypts stored device info with the current fingerprint. When that fails, it retries with
     * the legacy fingerprint if the subclass provides one. After a legacy success the loaded
     * record is given the current fingerprint and keeps the legacy one alongside it. A failure
     * with no legacy fingerprint, or a second failure, rethrows the decryption exception.
     */
    public void loadDeviceInfo() {
        String fingerPrint = getDeviceFingerprint();
        try {
            loadDeviceInfo(fingerPrint);
        } catch (UtdDecryptionException e) {
            String legacyFingerPrint = getLegacyDeviceFingerprint();
            if (legacyFingerPrint == null) {
                log.warn("Decryption of deviceInfo failed, no legacy to try.");
                throw e;
            }
            try {
                log.warn("Decryption of deviceInfo failed, trying legacy ...");
                loadDeviceInfo(legacyFingerPrint);
                log.warn("Decryption of deviceInfo with legacy succeeded.");
                this.deviceInfo.setFingerPrint(fingerPrint);
                this.deviceInfo.setFingerPrintLegacy(legacyFingerPrint);
            } catch (UtdDecryptionException ee) {
                log.error("Decryption of deviceInfo with legacy fingerprint failed, throwing error");
                throw ee;
            }
        }
    }

    /**
     * Handshake with no login details and not from a media install.
     */
    public DeviceInfo performHandshake() {
        return performHandshake(null);
    }

    public DeviceInfo performHandshake(LoginInfo loginInfo) {
        return performHandshake(loginInfo, false);
    }

    /**
     * Steps run in dependency order. The rest client is built from the domain property, Settings
     * is initialised before any stored key is read, storage exists before device info is loaded
     * from it, and app info is decoded with that device info. LOCAL_APP_BEGIN is logged before the
     * content, sync and search-index services are built. The stale/expire check needs both the
     * content service and device info.
     */
    public void init(Boolean partiallyCompleteAlreadyActivatedOffline) {
        log.info("UtdClient init() ...");

        utdRestClient = new UtdRestClient(properties.getProperty("request.utd.domain"), this, partiallyCompleteAlreadyActivatedOffline);

        initSettings();

        storageService = createStorageService();

        loadDeviceInfo();
        initApplicationInfo(); // check if local DB already has it.

        eventService = new EventService(this, storageService);
        getEventService().logEvent(EventType.LOCAL_APP_BEGIN);

        contentService = createContentService();

        syncService = new SyncService(this);

        unidexService = new UnidexService(getDataDirectory(AssetKey.UNIDEX));

        staleOrExpireClientContentInfoIfNecessary();

        // The stored version is null on a first launch or when it cannot be read. When it differs
        // from the running version, the subclass hook runs, an info event is logged and the
        // running version is stored, so the same change is not handled again on the next launch.
        ApplicationVersion lastVersionLaunched = getLastLaunchedVersion();
        ApplicationVersion runningVersion = getApplicationInfo().getApplicationVersion();
        if (!runningVersion.equals(lastVersionLaunched)) {
            handleApplicationVersionChange(lastVersionLaunched, runningVersion);
            String msg = "Application updated from " + lastVersionLaunched + " to " + runningVersion;
            eventService.logInfoEvent("ApplicationVersionChange", msg, "INFO", 0);
            setLastLaunchedVersion(runningVersion);
        }

        this.currentSyncContext = null;
        // Background jobs start only after every service they use exists; initialized turns true
        // after that, just ahead of doApplicationUpgrade.
        initializeBackgroundServices();

        this.initialized = true;
        doApplicationUpgrade();

        log.info("UtdClient init() ... end.");
    }

    /**
     * The put request carries the login info, the media-install flag and whether an
     * INITIAL_DEVICE_INFO asset is stored. After performRequest the method returns the current
     * device info through getDeviceInfo. A runtime failure is logged and rethrown.
     */
    public DeviceInfo performHandshake(LoginInfo loginInfo, boolean onMediaInstall) {
        boolean initialDeviceInfoPresent = getStorageService().getAsset(AssetKey.INITIAL_DEVICE_INFO) != null;

        HandshakePutRequest request = new HandshakePutRequest(loginInfo, initialDeviceInfoPresent, true, onMediaInstall);
        log.info("Handshaking isDVD = " + request.isDVD());
        try {
            utdRestClient.performRequest(request);
            log.info("Handshaking complete");
        } catch (UtdRuntimeException e) {
            log.error("Error performing handshake", e);
            throw e;
        }
        return getDeviceInfo();
    }

    protected abstract String getAppType();

    public abstract void doApplicationUpgrade();

    /* Storage space required to process a downloaded file of the given size.
     */
    public abstract long getRequiredStorageSpaceToProcess(AssetKey assetKey, long contentLength, SyncType syncType);

    public abstract void purgeDataFiles();

    /**
     * This method is to handle the local app functionality when the application
     * is updated to a new version
     */
    protected abstract void handleApplicationVersionChange(ApplicationVersion lastVersionLaunched, ApplicationVersion runningVersion);

    public abstract boolean isDisplayRoutedDrugs();

    public abstract boolean isIncludeSnippets();

    public abstract boolean isSupportsDrugInfoQAP();

    public abstract boolean isSupportsLabI();

    public abstract boolean isSupportDrugInteraction();

    public abstract void setOnline(boolean isOnline);

    public abstract boolean isUserAbleToSync();

    protected void initializeBackgroundServices() {
        // A client initialized again (a redirect, a developer's restore) restarts the service it
        // has, so its jobs keep one thread and a stored upload is not sent by two.
        if (this.backgroundJobService != null) {
            interruptBackgroundJobs();
            return;
        }
        // First call only: creates and starts the service and submits the recurring
        // UtdClientBackgroundJob that uploads events and CME activity.
        this.backgroundJobService = new BackgroundJobService();
        this.backgroundJobService.start();
        this.backgroundJobService.submitRecurring(new UtdClientBackgroundJob());
    }

    /**
     * Runs the app, user and content checks in that order, so the first check that fails supplies
     * the exception; the content check is the non-forced one.
     */
    public void assertAllOk() {
        assertAppOk();
        assertUserOk();
        assertContentOk();

    }

    public void assertContentOk() {
        assertContentOk(false);
    }

    /**
     * Checks run in order: an EXPIRED status or an expiration date already past; content whose
     * minimum application version compares greater than this app's; content whose version compares
     * below the app's minimum content version; and finally a STALE app, warned at most once per
     * eight hours and never when the OS is marked deprecated. Client content info must be present,
     * as it is read without a null check.
     */
    public void assertAppOk() {
        ContentInfo contentInfo = getContentService().getClientContentInfo();
        ApplicationInfo appInfo = getApplicationInfo();
        Date appExpDate = new Date(appInfo.getExpirationDate());
        if (appInfo.getApplicationStatus().equals(ApplicationStatus.EXPIRED) || appExpDate.before(new Date())) {
            MessageBundle appExpired = new MessageBundleLocal(LocalAppMessage.APP_EXPIRED);
            throw new UtdExpiredAppException(appExpired);
        }

        // check if the app is old enough to be invalidated with new content
        if (contentInfo.getMinimumApplicationVersion().compareTo(appInfo.getApplicationVersion()) > 0) {
            throw new UtdExpiredAppException(new MessageBundleLocal(LocalAppMessage.APP_EXPIRED));
        }

        if (contentInfo.getContentVersion().compareTo(appInfo.getMinimumContentVersion()) < 0) {
            throw new UtdExpiredAppException(new MessageBundleLocal(LocalAppMessage.CONTENT_TOO_OLD_FOR_APP));
        }

        if (appInfo.getApplicationStatus().equals(ApplicationStatus.STALE) && (!isWarnedStaleApp()) && (!isOSDeprecated())) {
            setLastWarnedStaleApp(System.currentTimeMillis());

            MessageBundle appStale = new MessageBundleLocal(LocalAppMessage.APP_STALE);
            throw new UtdStaleAppException(appStale);
        }
    }

    /**
     * A user ID of zero or less means no activation and throws ACTIVATION_REQUIRED. The expiry is
     * the access-through time or, with a manually entered activation code, the later of that and
     * the user expiration time. For example, access-through 1,000 and user expiration 5,000 give
     * 5,000. Once the expiry has passed, or client access is disallowed, the method throws.
     */
    public void assertUserOk() {
        if (deviceInfo.getUtdId() <= 0) {
            log.error("assertUserOk() - user is not logged in");
            MessageBundle noLicensePresentMessage = new MessageBundleLocal(LocalAppMessage.ACTIVATION_REQUIRED);
            throw new UtdExpiredUserException(noLicensePresentMessage);
        }

        long nowMillis = System.currentTimeMillis();
        long userExpMillis = deviceInfo.getAccessThroughDateMs();
        if (getStorageService().getAsset(AssetKey.ACTIVATION_INFO) != null) {
            // for manually entered activation code, also consider
            // userExpirationDateMs.
            userExpMillis = Math.max(deviceInfo.getAccessThroughDateMs(), deviceInfo.getUserExpirationDateMs());
        }

        if ((nowMillis > userExpMillis) || (!getDevicePermission().isClientAccessAllowed())) {
            if (userExpMillis > 0) {
                log.debug("User expired " + new Date(userExpMillis) + ", ");
            } else {
                log.debug("User expired with clientAccessAllowed = false");
            }

            // The active message whose type comes first in declaration order is preferred;
            // otherwise SUBSCRIPTION_EXPIRED carries the expiry as a GMT date, or the no-date
            // variant is used when the expiry is zero or less.
            InfoMessage infoMessage = getActiveInfoMessage();
            if (infoMessage != null) {
                MessageBundle msgBundle = infoMessage.getMessageBundle();
                // translate to local app messages
                if (LocalAppMessage.ENTERPRISE_EXPIRED.name().equals(msgBundle.getUtdStatus()) ||
                        LocalAppMessage.ENTERPRISE_REMOTE_ACCESS_EXPIRED.name().equals(msgBundle.getUtdStatus()) ||
                        LocalAppMessage.ENTERPRISE_REMOTE_ACCESS_DISABLED.name().equals(msgBundle.getUtdStatus())) {
                    // The three enterprise statuses are rebuilt as local app messages from the
                    // status name, keeping the server's message arguments when there are any.
                    // Other statuses are thrown with the server's bundle unchanged.
                    LocalAppMessage appMessage = LocalAppMessage.valueOf(msgBundle.getUtdStatus());
                    if (appMessage != null) {
                        String[] messageArguments = msgBundle.getMessageArguments();
                        if (messageArguments != null && messageArguments.length > 0) {
                            msgBundle = new MessageBundleLocal(appMessage, messageArguments);
                        } else {
                            msgBundle = new MessageBundleLocal(appMessage);
                        }
                    }
                }

                throw new UtdExpiredUserException(msgBundle);
            } else if (userExpMillis > 0) {
                MessageBundle userExpired = new MessageBundleLocal(LocalAppMessage.SUBSCRIPTION_EXPIRED,
                        new String[] { formatDateGMT(new Date(userExpMillis)) });
                throw new UtdExpiredUserException(userExpired);
            } else {
                MessageBundle userExpired = new MessageBundleLocal(LocalAppMessage.SUBSCRIPTION_EXPIRED_NO_DATE);
                throw new UtdExpiredUserException(userExpired);
            }
        }
    }

    /**
     * Uses the exception's own bundle when it is a UtdRuntimeException carrying one. Otherwise a
     * communication error becomes CONNECTION_ERROR and anything else becomes GENERIC_ERROR with
     * the exception text. The bundle is logged as a JSON error event. A failure while logging is
     * only written to the log, so the caller still gets a bundle.
     */
    public MessageBundle createMessageBundle(Throwable e) {

        MessageBundle msg = null;

        if (e instanceof UtdRuntimeException) {
            msg = ((UtdRuntimeException) e).getMessageBundle();
        }
        if (msg == null) {
            if (e instanceof UtdCommunicationException) {
                msg = new MessageBundleLocal(LocalAppMessage.CONNECTION_ERROR, "");
            } else {
                msg = new MessageBundleLocal(LocalAppMessage.GENERIC_ERROR, e.toString());
            }
        }
        try {
            String details = JsonTool.toJson(msg);
            eventService.logErrorEvent("CreateMessageBundle", details, 0, e);
        } catch (Throwable t) {
            log.error("Error creating event", e);
        }

        return msg;
    }

    protected abstract StorageService createStorageService();

    /**
     * Stops background jobs before destroying the event and CME services those jobs call.
     * LOCAL_APP_END is logged before the event service is destroyed. Each service is destroyed
     * only if it was created, so a partly initialised client can still be destroyed, and storage
     * closes after the content, CME and event services built on it.
     */
    public void destroy() {
        log.info("UtdClient destroy ...");

        if (backgroundJobService != null) {
            backgroundJobService.stop();
        }

        if (this.eventService != null) {
            this.eventService.logEvent(EventType.LOCAL_APP_END);
            this.eventService.destroy();
        }

        if (this.cmeLogService != null) {
            this.cmeLogService.destroy();
        }
        if (this.feedbackService != null) {
            this.feedbackService.destroy();
        }
        if (this.contentService != null) {
            this.contentService.destroy();
        }
        if (this.storageService != null) {
            this.storageService.destroy();
        }
        if (this.unidexService != null) {
            this.unidexService.destroy();
        }
        log.info("UtdClient destroy end.");
    }

    /**
     * Sends the handshake delete request and saves every asset in the response. It then clears the
     * licence agreement flag and reloads device info from storage before returning it.
     */
    public DeviceInfo detachDevice() {
        HandshakeDeleteRequest handshakeDeleteRequest = new HandshakeDeleteRequest();
        UtdRestResponseLocal response = utdRestClient.performRequestOnly(handshakeDeleteRequest);
        List<Asset> assets = response.getAssetList();
        for (Asset asset : assets) {
            log.info("Saving " + asset.getAssetKey());
            storageService.saveAsset(asset);
        }
        setHasAgreedToUTDLicense(false);
        loadDeviceInfo();
        return getDeviceInfo();
    }

    public abstract boolean canUseCachedAsset(AssetType assetType);

    /**
     * Runs only when no client content info exists: handshakes, then syncs the small content
     * database on the calling thread. When no listener is given, progress is logged under "sync".
     */
    public void doMinimalSyncIfNecessary(ProgressListener listener) {
        if (!isContentPresent()) {
            performHandshake();
            listener = listener == null ? new LoggingProgressListener("sync") : listener;
            doSync(new SyncContext(ContentDatabaseType.SMALL_UNIDEX, listener));
        }
    }

    /**
     * Reads the whole response body into memory in 4 KB blocks, then deflates it and wraps it as a
     * COMPRESSED asset; isQuick selects the request's fast timeout. The input stream is closed
     * even if reading fails, and an IOException becomes a UtdRuntimeException naming the key.
     */
    protected Asset downloadMinimalAsset(AssetKey assetKey, boolean isQuick) {
        try {
            UtdRestRequest minimalAssetGetRequest = new MinimalAssetGetRequest(assetKey);
            minimalAssetGetRequest.setFastTimeout(isQuick);
            UtdRestResponseLocal trackingGetResponse = utdRestClient.performRequestOnly(minimalAssetGetRequest);
            byte[] block = new byte[1024 * 4];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            InputStream inputStream = trackingGetResponse.getInputStream();
            int count;
            try {
                while ((count = inputStream.read(block)) > 0) {
                    bos.write(block, 0, count);
                }
            } finally {
                inputStream.close();
            }
            bos.close();
            byte[] data = CompressionTool.deflate(bos.toByteArray());
            Asset asset = new Asset(assetKey, EnumSet.of(AssetEncoding.COMPRESSED), data);
            return asset;
        } catch (IOException e) {
            throw new UtdRuntimeException("downloadMinimalAsset(" + assetKey + ")", e);
        }
    }

    /**
     * Includes offline-usage messages, then sorts by the ordinal of the message type, so the type
     * declared first in InfoMessageType wins; returns null when none are active. Subtracting two
     * ordinals cannot overflow because both are small non-negative ints.
     */
    public InfoMessage getActiveInfoMessage() {
        List<InfoMessage> allInfoMessages = getAllActiveInfoMessage(true);
        Collections.sort(allInfoMessages, new Comparator<InfoMessage>() {
            @Override
            public int compare(InfoMessage o1, InfoMessage o2) {
                return (o1.getType().ordinal() - o2.getType().ordinal());
            }
        });
        return (allInfoMessages.size() > 0) ? allInfoMessages.get(0) : null;
    }

    public String getApacheDye() {
        return apacheDye;
    }

    public abstract String getApplicationDownloadUrl();

    public ApplicationInfo getApplicationInfo() {
        return this.appInfo;
    }

    public abstract File getCacheDir();

    /**
     * Creates a new CME Log service if none existed and returns the cme log service.
     *
     * @return the cme log service
     */
    public synchronized CmeLogService getCmeLogService() {
        // The method is synchronized, so concurrent first calls create and initialise only one
        // service.
        if (this.cmeLogService == null) {
            this.cmeLogService = new CmeLogService(this, this.storageService);
            this.cmeLogService.init();
        }
        return cmeLogService;
    }

    /**
     * Decodes the stored CME_INFO asset with the device info. Returns null when the asset is
     * missing or decoding fails, and logs the failure as an error event.
     */
    public CmeTicker getCmeTicker() {
        CmeTicker ticker = null;
        try {
            Asset asset = getStorageService().getAsset(AssetKey.CME_INFO);
            if (asset != null) {
                ticker = AssetTool.decodeObject(asset, getDeviceInfo(), CmeTicker.class);
            }
        } catch (Throwable t) {
            this.eventService.logErrorEvent("getCmeTicker", "error", 0, t);
        }
        return ticker;
    }

    public ContentService getContentService() {
        return this.contentService;
    }

    public SyncContext getCurrentSyncContext() {
        return this.currentSyncContext;
    }

    /**
     * Same pattern as getCmeTicker for the CUSTOMIZED_PATHWAYS asset: null when missing or
     * undecodable.
     */
    public CustomPathways getCustomizedPathways() {
        CustomPathways customPathways = null;
        try {
            Asset asset = getStorageService().getAsset(AssetKey.CUSTOMIZED_PATHWAYS);
            if (asset != null) {
                customPathways = AssetTool.decodeObject(asset, getDeviceInfo(), CustomPathways.class);
            }
        } catch (Throwable t) {
            this.eventService.logErrorEvent("getCustomizedPathways", "error", 0, t);
        }
        return customPathways;
    }

    protected abstract File getDataDirectory(AssetKey key);

    protected abstract String getDeviceFingerprint();

    /**
     * Loads from storage on first use; a decryption failure propagates from loadDeviceInfo.
     */
    public DeviceInfo getDeviceInfo() {
        if (this.deviceInfo == null) {
            loadDeviceInfo();
        }
        return this.deviceInfo;
    }

    /**
     * Wraps the current device info in a new DevicePermission on every call, so permission checks
     * use the latest loaded record.
     */
    public DevicePermission getDevicePermission() {
        DeviceInfo deviceInfo = getDeviceInfo();
        return new DevicePermission(deviceInfo);
    }

    public abstract DeviceStatus getDeviceStatus();

    protected abstract String getDeviceType();

    public synchronized EventService getEventService() {
        return this.eventService;
    }

    public boolean getExitSignal() {
        return exitSignal;
    }

    public synchronized FeedbackService getFeedbackService() {
        // Created and initialised on first request only, under the method's lock.
        if (this.feedbackService == null) {
            this.feedbackService = new FeedbackService();
            this.feedbackService.init();
        }
        return this.feedbackService;
    }

    /**
     * Sums file lengths recursively through subdirectories; directory entries themselves add
     * nothing. For example, 100- and 200-byte files plus a subfolder holding a 50-byte file give
     * 350.
     */
    public long getFolderSize(File dir) {
        long size = 0;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                size += file.length();
            else
                size += getFolderSize(file);
        }
        return size;
    }

    /**
     * Returns null when nothing is stored or the stored value cannot be read as an
     * ApplicationVersion; every Throwable is swallowed.
     */
    public ApplicationVersion getLastLaunchedVersion() {
        ApplicationVersion version = null;
        try {
            version = Settings.getInstance().getObject(LAST_LAUNCHED_VERSION_SETTINGS_KEY, ApplicationVersion.class);
        } catch (Throwable t) {
        } // Ignore missing version

        return version;
    }

    /**
     * Reads the millisecond string written by updateSyncDate; -1 means no sync date is stored. A
     * non-numeric value would throw NumberFormatException.
     */
    public long getLastSyncDate() {
        String lastSyncStr = Settings.getInstance().getString("lastSyncDateMs");
        if (!StringTool.isEmpty(lastSyncStr)) {
            return Long.parseLong(lastSyncStr);
        }
        return -1;
    }

    protected abstract String getLegacyDeviceFingerprint();

    /**
     * Starts from the device's MAXIMUM_STALE_ASSETS runtime value and replaces it with the stored
     * override only when the override parses as a positive integer. For example, an override of
     * "40" gives 40, while "0", "-3" or "abc" leave the device value in effect.
     */
    public int getMaxStaleAssetsForStaleContentThreshold() {
        int maxStaleAssets = deviceInfo.getRuntimeIntValue(DeviceInfo.ClientParameter.MAXIMUM_STALE_ASSETS);
        String maxStaleOverride = Settings.getInstance().getString(MAX_STALE_ASSET_OVERRIDE_KEY);
        if (maxStaleOverride != null) {
            try {
                int override = Integer.parseInt(maxStaleOverride);
                if (override > 0) {
                    maxStaleAssets = override;
                }
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return maxStaleAssets;
    }

    public NetworkState getNetworkState() {
        return this.networkState;
    }

    /**
     * Scans only the direct children of the table of contents and loads the full entry for the
     * first child with the requested special tag; returns null when no child has it.
     */
    public TocInfo getSpecialFromTopLevelTopc(TocInfo.SpecialTagType tag) throws UtdNotFoundException {
        TocInfo toc = this.getTableOfContents();

        for (TocInfo topCat : toc.getChildrenInfo()) {
            if ((topCat.getSpecialTag() != null) && (topCat.getSpecialTag().equals(tag))) {
                return getSpecificTocInfo(topCat.getId());
            }
        }
        return null;
    }

    /**
     * Tries "<id>.2.json" before "<id>.json"; the second name is used when the first decodes to an
     * empty string. getTextResource throws on its own when a resource cannot be found at all. For
     * "table_of_contents" the names are table_of_contents.2.json and table_of_contents.json.
     */
    public TocInfo getSpecificTocInfo(String tocId) throws UtdNotFoundException {
        String tocJson = getTextResource(tocId + ".2.json");

        if (StringTool.isEmpty(tocJson)) {
            tocJson = getTextResource(tocId + ".json");
        }

        if (StringTool.isEmpty(tocJson)) {
            throw new UtdNotFoundException("Table Of Contents Missing: " + tocId);
        }

        return new Gson().fromJson(tocJson, TocInfo.class);
    }

    /**
     * Returns a new exception with a new bundle each time, so assertContentOk can attach actions
     * to it without affecting later warnings.
     */
    public UtdStaleContentException getStaleContentException() {
        MessageBundle contentStaleMessage = new MessageBundleLocal(LocalAppMessage.CONTENT_STALE_WARNING);
        UtdStaleContentException staleException = new UtdStaleContentException(contentStaleMessage);

        return staleException;
    }

    public StorageService getStorageService() {
        return this.storageService;
    }

    public String getSupportTag() {
        return supportTag;
    }

    public ISyncModerator getSyncModerator() {
        return this.syncModerator;
    }

    public TocInfo getTableOfContents() throws UtdNotFoundException {
        return getSpecificTocInfo("table_of_contents");
    }

    /**
     * A stored copy is used as is unless a sync record marks it for update. With no copy, or with
     * a record, the resource is downloaded and saved, and its record is deleted. A failed download
     * leaves asset holding the stored copy, which is then returned; with no copy the method throws
     * UtdNotFoundException. The result is decoded as a string using the device info.
     */
    public String getTextResource(String filename) {
        AssetKey assetKey = new AssetKey(AssetType.RESOURCE, filename);

        Asset asset = getStorageService().getAsset(assetKey);
        boolean exists = storageService.hasSyncRecord(assetKey);
        if ((asset == null) || (exists)) {

            try {
                // Use fast timeout only when a stored copy can be used as a fallback
                boolean isQuick = (asset != null);
                asset = downloadMinimalAsset(assetKey, isQuick);

                if (asset != null) {
                    log.info("Saving " + asset.getAssetKey());
                    storageService.saveAsset(asset);
                    if (exists) {
                        storageService.deleteSyncRecord(assetKey);
                    }
                }
            } catch (Exception e) {
                System.out.println("");
            }

            // asset is still null only when nothing was stored and the download or save failed.
            if (asset == null) {
                throw new UtdNotFoundException("Cannot find resource for asset " + assetKey.toString());
            }
        }
        return AssetTool.decodeString(asset, deviceInfo);
    }

    public abstract String getUnidexFileName(String localizedFilename);

    public UnidexService getUnidexService() {
        return this.unidexService;
    }

    public UserAgent getUserAgent() {
        return new UserAgent(this);
    }

    /**
     * Also enables the request.allowAllHosts property; init passes the domain property to the rest
     * client it creates, so this must be called before init.
     */
    public void setDomain(String domain) {
        properties.put("request.utd.domain", domain);
        properties.put("request.allowAllHosts", "true");
    }

    public UtdRestClient getUtdRestClient() {
        return utdRestClient;
    }

    /**
     * Sync records are tagged with the server content version reduced to its major and minor parts
     * with build 0; for example major 24, minor 3, build 7 becomes 24, 3, 0. Each incoming list is
     * matched by key: minimal assets are downloaded now and NEW lists record IDs to sync. MODIFIED
     * lists record or delete depending on what this install syncs, critical modified lists delete
     * before re-recording, and REMOVED lists delete.
     */
    protected void handleIncrementalSyncAssets(List<Asset> minimalSyncList) {
        Version syncedContentVersion = contentService.getServerContentInfo().getContentVersion();
        String contentVersion = new ContentVersion(syncedContentVersion.getMajor(), syncedContentVersion.getMinor(),
                0 /* build version. */).encoded();
        log.info("handleIncrementalSyncAssets " + minimalSyncList.size() + " assets ...");
        for (Asset asset : minimalSyncList) {
            log.info("handleIncrementalSyncAssets " + asset.getAssetKey());
            if (AssetKey.MINIMAL_SYNC_LIST_INC.equals(asset.getAssetKey())) {
                SyncAssetBundle[] minimalSyncAssets = JsonTool.fromJson((String) asset.getData(),
                        SyncAssetBundle[].class);
                // defer download of assets whose id matches the configured regex
                String regex = deviceInfo
                        .getRuntimeValue(DeviceInfo.ClientParameter.INCREMENTAL_SYNC_DEFERRED_DOWNLOAD_RESOURCE_ID_REGEX);
                // IDs that fully match the runtime regex, ignoring case, get a sync record instead
                // of an immediate download. For example, with "img_.*" the ID "IMG_01" is deferred
                // and "calc_01" is downloaded now. An empty or missing regex downloads every
                // bundle.
                if (!StringTool.isEmpty(regex)) {
                    Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                    List<SyncAssetBundle> swmsassets = new ArrayList<SyncAssetBundle>();
                    for (SyncAssetBundle bundle : minimalSyncAssets) {
                        AssetKey assetKey = bundle.getAssetKey();
                        if (p.matcher(assetKey.getAssetId()).matches()) {
                            storageService.saveSyncRecords(assetKey.getAssetType(), contentVersion,
                                    new String[] { assetKey.getAssetId() });
                        } else {
                            swmsassets.add(bundle);
                        }
                    }
                    minimalSyncAssets = swmsassets.toArray(new SyncAssetBundle[swmsassets.size()]);
                }
                syncMinimalAssets(minimalSyncAssets);
            }
            if (AssetKey.TOPIC_SYNC_LIST_INC_NEW.equals(asset.getAssetKey())) {
                // Topics are recorded only when medium or large content is stored; graphics need
                // large content.
                if (isSyncTopic()) {
                    String[] ids = AssetTool.decodeObject(asset, deviceInfo, String[].class);
                    log.info(ids.length + " topics to sync.");
                    storageService.saveSyncRecords(AssetType.TOPIC, contentVersion, ids);
                }
            }
            if (AssetKey.GRAPHIC_SYNC_LIST_INC_NEW.equals(asset.getAssetKey())) {
                if (isSyncGraphic()) {
                    String[] ids = AssetTool.decodeObject(asset, deviceInfo, String[].class);
                    log.info(ids.length + " graphics to sync.");
                    storageService.saveSyncRecords(AssetType.GRAPHIC, contentVersion, ids);
                }
            }
            // The critical new lists are handled exactly like the plain NEW lists.
            if (AssetKey.TOPIC_SYNC_LIST_INC_NEW_CRITICAL.equals(asset.getAssetKey())) {
                if (isSyncTopic()) {
                    String[] ids = AssetTool.decodeObject(asset, deviceInfo, String[].class);
                    log.info(ids.length + " topics to sync.");
                    storageService.saveSyncRecords(AssetType.TOPIC, contentVersion, ids);
                }
            }
            if (AssetKey.GRAPHIC_SYNC_LIST_INC_NEW_CRITICAL.equals(asset.getAssetKey())) {
                if (isSyncGraphic()) {
                    String[] ids = AssetTool.decodeObject(asset, deviceInfo, String[].class);
                    log.info(ids.length + " graphics to sync.");
                    storageService.saveSyncRecords(AssetType.GRAPHIC, contentVersion, ids);
                }
            }
            // Without topic sync, modified topics are removed outright together with their sync
            // records.
            if (AssetKey.TOPIC_SYNC_LIST_INC_MODIFIED.equals(asset.getAssetKey())) {
                String[] ids = AssetTool.decodeObject(asset, deviceInfo, String[].class);
                if (isSyncTopic()) {
                    log.info(ids.length + " topics to sync.");
                    storageService.saveSyncRecords(AssetType.TOPIC, contentVersion, ids);
                } else {
                    log.info("Removing " + ids.length + " topics ...");
                    for (String id : ids) {
                        AssetKey assetKey = new AssetKey(AssetType.TOPIC, id);
                        storageService.deleteAsset(assetKey);
                        storageService.deleteSyncRecord(assetKey);
                    }
                }
            }
            if (AssetKey.GRAPHIC_SYNC_LIST_INC_MODIFIED.equals(asset.getAssetKey())) {
                String[] ids = AssetTool.decodeObject(asset, deviceInfo, String[].class);
                if (isSyncGraphic()) {
                    log.info(ids.length + " graphics to sync.");
                    storageService.saveSyncRecords(AssetType.GRAPHIC, contentVersion, ids);
                } else {
                    log.info("Removing " + ids.length + " graphics ...");
                    for (String id : ids) {
                        AssetKey assetKey = new AssetKey(AssetType.GRAPHIC, id);
                        storageService.deleteAsset(assetKey);
                        storageService.deleteSyncRecord(assetKey);
                    }
                }
            }
            // The stored copy and record are deleted before any re-record; the re-record happens
            // only when this install syncs topics.
            if (AssetKey.TOPIC_SYNC_LIST_INC_MODIFIED_CRITICAL.equals(asset.getAssetKey())) {
                String[] ids = AssetTool.decodeObject(asset, deviceInfo, String[].class);
                log.info("Removing " + ids.length + " topics ...");
                for (String id : ids) {
                    AssetKey assetKey = new AssetKey(AssetType.TOPIC, id);
                    storageService.deleteAsset(assetKey);
                    storageService.deleteSyncRecord(assetKey);
                }
                if (isSyncTopic()) {
                    log.info(ids.length + " topics to sync.");
                    storageService.saveSyncRecords(AssetType.TOPIC, contentVersion, ids);
                }
            }

            if (AssetKey.GRAPHIC_SYNC_LIST_INC_MODIFIED_CRITICAL.equals(asset.getAssetKey())) {
                String[] ids = AssetTool.decodeObject(asset, deviceInfo, String[].class);
                log.info("Removing " + ids.length + " graphics ...");
                for (String id : ids) {
                    storageService.deleteAsset(new AssetKey(AssetType.GRAPHIC, id));
                    AssetKey assetKey = new AssetKey(AssetType.GRAPHIC, id);
                    storageService.deleteAsset(assetKey);
                    storageService.deleteSyncRecord(assetKey);
                }
                // As for topics, graphics are re-recorded only when large content is stored.
                if (isSyncGraphic()) {
                    log.info(ids.length + " graphics to sync.");
                    storageService.saveSyncRecords(AssetType.GRAPHIC, contentVersion, ids);
                }
            }

            // Removed lists delete regardless of which asset types this install syncs.
            if (AssetKey.TOPIC_SYNC_LIST_INC_REMOVED.equals(asset.getAssetKey())) {
                String[] ids = AssetTool.decodeObject(asset, deviceInfo, String[].class);
                log.info("Deleting " + ids.length + " topics ...");
                for (String id : ids) {
                    AssetKey assetKey = new AssetKey(AssetType.TOPIC, id);
                    storageService.deleteAsset(assetKey);
                    storageService.deleteSyncRecord(assetKey);
                }
            }

            if (AssetKey.GRAPHIC_SYNC_LIST_INC_REMOVED.equals(asset.getAssetKey())) {
                String[] ids = AssetTool.decodeObject(asset, deviceInfo, String[].class);
                log.info("Deleting " + ids.length + " graphics ...");
                for (String id : ids) {
                    AssetKey assetKey = new AssetKey(AssetType.GRAPHIC, id);
                    storageService.deleteAsset(assetKey);
                    storageService.deleteSyncRecord(assetKey);
                }
            }
        }
    }

    /**
     * True for the medium and large content databases, as decided by
     * ContentDatabaseType.isMediumOrLarge.
     */
    public boolean hasDownloadedContent() {
        return ContentDatabaseType.isMediumOrLarge(contentService.getContentDatabaseType());
    }

    /**
     * True when the stored device info holds an info message with the
     * EMAIL_VERIFICATION_REQUIRED_MOBILE status, the one the server gives a user whose email is not
     * verified yet. Active dates are not checked: the status lasts until the email is verified.
     */
    public boolean hasUnverifiedEmail() {
        DeviceInfo info = getDeviceInfo();
        if (info == null || CollectionsTool.isEmpty(info.getInfoMessages())) {
            return false;
        }
        for (InfoMessage infoMessage : info.getInfoMessages()) {
            MessageBundle bundle = infoMessage.getMessageBundle();
            if (bundle != null && "EMAIL_VERIFICATION_REQUIRED_MOBILE".equals(bundle.getUtdStatus())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the stored string "true" counts; a missing key reads as not viewed.
     */
    public boolean hasUserViewedMobileCompletePage() {
        String hasViewed = Settings.getInstance().getString(HAS_VIEWED_DOWNLOAD_DISCLAIMER_SETTINGS_KEY);
        return "true".equals(hasViewed);
    }

    protected abstract void incrementalSyncFinished(boolean success);

    /**
     * Keeps the stored APP_INFO when it decodes and its encoded version matches the running
     * version. Otherwise a missing, undecodable or differently versioned record is replaced. The
     * new record is CURRENT for the running version, uses the minimum content version from
     * properties and expires one year ahead. adjustApplicationStatus may then revise the status.
     */
    public void initApplicationInfo() {
        Asset asset = getStorageService().getAsset(AssetKey.APP_INFO);
        if (asset != null) {
            try {
                this.appInfo = AssetTool.decodeObject(asset, deviceInfo, ApplicationInfo.class);
                if (appInfo.getApplicationVersion().encoded().equals(appVersion.encoded())) {
                    return;
                }
                log.info("Application update from " + appInfo.getApplicationVersion().encoded() + " to " + appVersion);
            } catch (Throwable t) {
                log.warn("Cannot decode ApplicationInfo asset in DB.", t);
            }
        }
        log.info("Creating appInfo object for " + appVersion.encoded());
        ContentVersion minContentVersion = new ContentVersion(
                properties.getProperty("application.contentVersion.min"));
        // 365 × 24 × 60 × 60 × 1000 = 31,536,000,000 ms added to the current time; the long
        // literal keeps the product from overflowing int.
        long expirationDate = System.currentTimeMillis() + (365L * 24 * 60 * 60 * 1000);
        this.appInfo = new ApplicationInfo(this.appVersion, ApplicationStatus.CURRENT, minContentVersion,
                expirationDate);
        this.appInfo.adjustApplicationStatus();
    }

    /**
     * Settings must be initialised on the data directory before any Settings.getInstance call; the
     * stored handshake time is restored when present.
     */
    public void initSettings() {
        Settings.init(this.dataDirectory);
        if (Settings.getInstance().getString(LAST_HANDSHAKE_TIME) != null) {
            setLastHandshakeTime(Long.parseLong(Settings.getInstance().getString(LAST_HANDSHAKE_TIME)));
        }
    }

    /**
     * Stopping and restarting the service is how the sync and init paths interrupt running
     * background jobs; it needs backgroundJobService, which initializeBackgroundServices creates.
     */
    public void interruptBackgroundJobs() {
        this.backgroundJobService.stop();
        this.backgroundJobService.start();
    }

    /**
     * Returns false before init creates the content service, as well as when no client content
     * info is stored.
     */
    public boolean isContentPresent() {
        ContentService cnt = this.contentService;
        ContentInfo contentInfo = (cnt != null) ? cnt.getClientContentInfo() : null;
        return contentInfo != null;
    }

    public boolean isHasAgreedToUTDLicense() {
        String hasAgreedString = Settings.getInstance().getString(HAS_AGREED_TO_UTD_LICENSE_SETTINGS_KEY);
        return "true".equals(hasAgreedString);
    }

    /**
     * Compares the feature, ignoring case, with each entry of the SERVER_FEATURES runtime list;
     * "search" matches an entry "SEARCH". Returns false for an empty name, no device info or no
     * list.
     */
    public boolean isHasServerFeature(String feature) {
        if (!StringTool.isEmpty(feature) && deviceInfo != null) {
            ArrayList<?> parameters = deviceInfo.getRuntimeArrayListValue(DeviceInfo.ClientParameter.SERVER_FEATURES);
            if (parameters != null) {
                for (Object value : parameters) {
                    if (feature.equalsIgnoreCase(value.toString())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * A positive user ID marks an activated device; null device info gives false.
     */
    public boolean isLoggedIn() {

        DeviceInfo deviceInfo = getDeviceInfo();
        boolean loggedIn = deviceInfo != null && deviceInfo.getUtdId() > 0;
        return loggedIn;
    }

    public boolean isOSDeprecated() {
        return isOSDeprecated;
    }


    public boolean isRequireHttps() {
        return deviceInfo.getRuntimeBooleanValue(DeviceInfo.ClientParameter.ALWAYS_USE_HTTPS);
    }

    /**
     * True when the running version compares equal to or after 3.68.0.
     */
    public boolean isShowPanelTranslation() {
        return appVersion.compareTo(new ApplicationVersion(3, 68, 0)) >= 0;
    }

    /**
     * Graphics are synced only when the large content asset is stored.
     */
    private boolean isSyncGraphic() {
        return (getStorageService().getAsset(AssetKey.CONTENT_LARGE) != null);
    }

    /**
     * Topics are synced when either the large or the medium content asset is stored.
     */
    private boolean isSyncTopic() {
        return ((getStorageService().getAsset(AssetKey.CONTENT_LARGE) != null)
                || (getStorageService().getAsset(AssetKey.CONTENT_MEDIUM) != null));
    }

    /**
     * Example: at 100,000,000 ms the cutoff is 71,200,000, so a warning at 80,000,000 still counts
     * and one at 60,000,000 does not.
     */
    protected boolean isWarnedStaleApp() {
        return (System.currentTimeMillis() - APP_STALE_TIMEOUT_INTERVAL) < lastWarnedStaleApp;
    }

    protected boolean isWarnedStaleContent() {
        return (System.currentTimeMillis() - CONTENT_STALE_TIMEOUT_INTERVAL) < lastWarnedStaleContent;
    }


    /**
     * Synchronized, so two loads on one client do not run at once. A stored DEVICE_INFO asset is
     * decoded using a blank record built from the fingerprint, and any failure is rethrown as a
     * runtime exception. The finally block keeps the previous record, or the blank one if there
     * was none. Without a stored record, an ACTIVATION_INFO asset causes the record to be rebuilt
     * from the activation code and INITIAL_DEVICE_INFO.
     */
    private synchronized void loadDeviceInfo(String fingerPrint) {
        DeviceInfo tempDeviceInfo = new DeviceInfo(fingerPrint, getDeviceType());

        Asset deviceInfoAsset = getStorageService().getAsset(AssetKey.DEVICE_INFO);
        if (deviceInfoAsset != null) {
            try {
                this.deviceInfo = AssetTool.decodeObject(deviceInfoAsset, tempDeviceInfo, DeviceInfo.class);
            } catch (UtdDecryptionException ude) {
                log.info("loadDeviceInfo - Decryption failed");
                throw ude;
            } catch (UtdRuntimeException ure) {
                log.info("loadDeviceInfo - Decryption failed");
                throw ure;
            } catch (Throwable t) {
                log.info("loadDeviceInfo failed - panic.");
                throw new UtdRuntimeException("Decoding deviceInfo", t);
            } finally {
                if (this.deviceInfo == null) {
                    this.deviceInfo = tempDeviceInfo;
                }
            }
            // Copies the client's support tag onto the freshly decoded record.
            this.deviceInfo.setSupportTag(supportTag);
        } else {
            // Without a stored record, an earlier loaded record is kept; a first load starts from
            // the blank one.
            if (this.deviceInfo == null) {
                this.deviceInfo = tempDeviceInfo;
            }

            Asset activationResponseAsset = getStorageService().getAsset(AssetKey.ACTIVATION_INFO);

            // look up old row.
            if (activationResponseAsset != null) {

                Asset initialDeviceInfoAsset = getStorageService().getAsset(AssetKey.INITIAL_DEVICE_INFO);
                if (initialDeviceInfoAsset == null) {
                    throw new UtdRuntimeException("INITIAL_DEVICE_INFO asset missing.");
                }

                // application info is needed below for the application version
                initApplicationInfo();

                // The saved activation code is read back from its byte data with the platform
                // default charset.
                String activationResponseStr = new String((byte[]) activationResponseAsset.getData());
                log.debug("Attempting to build activation response from stored activation data");
                // Validates the checksum and decrypts the code with this fingerprint; a mismatch
                // throws UtdRuntimeException.
                ActivationResponse activationResponse = UtdClient.getActivationResponse(activationResponseStr,
                        fingerPrint);
                // The device key is set before INITIAL_DEVICE_INFO is decoded, because that decode
                // is given this record.
                deviceInfo.setDeviceKey(activationResponse.getDeviceKey());

                this.deviceInfo = AssetTool.decodeObject(initialDeviceInfoAsset, this.deviceInfo, DeviceInfo.class);
                this.deviceInfo.setDeviceType(getDeviceType());
                this.deviceInfo.setFingerPrint(fingerPrint);
                this.deviceInfo.setDeviceKey(activationResponse.getDeviceKey());
                this.deviceInfo.setUtdId(activationResponse.getUtdId());
                this.deviceInfo.setApplicationVersion(getApplicationInfo().getApplicationVersion());

                // The rebuilt record gets a fixed feature set: CME accrual only when the code's
                // flag is set, asset caching and MOBILE_COMPLETE for topics and graphics, and full
                // topic-set viewing for topics.
                List<LocalAppFeature> features = new ArrayList<LocalAppFeature>();
                if (activationResponse.isTrackCme()) {
                    LocalAppFeature feature = new LocalAppFeature();
                    feature.setFeatureCode(LocalAppFeature.FeatureCodeType.CME_ACCRUE);
                    features.add(feature);
                }
                // Always cache Topics and Graphics
                LocalAppFeature assetTypeFeature = new LocalAppFeature();
                assetTypeFeature.setFeatureCode(LocalAppFeature.FeatureCodeType.MOBILE_APPS_CACHE_ASSET_TYPE_SET);
                Map<String, String> assetTypeFeatureValues = new HashMap<String, String>();
                assetTypeFeatureValues.put(AssetType.TOPIC.name(), AssetType.TOPIC.name());
                assetTypeFeatureValues.put(AssetType.GRAPHIC.name(), AssetType.GRAPHIC.name());
                assetTypeFeature.setFeatureSettings(assetTypeFeatureValues);
                features.add(assetTypeFeature);

                LocalAppFeature mobileComplete = new LocalAppFeature();
                mobileComplete.setFeatureCode(LocalAppFeature.FeatureCodeType.MOBILE_COMPLETE);
                Map<String, String> completeFeatureValues = new HashMap<String, String>();
                completeFeatureValues.put(AssetType.TOPIC.name(), AssetType.TOPIC.name());
                completeFeatureValues.put(AssetType.GRAPHIC.name(), AssetType.GRAPHIC.name());
                mobileComplete.setFeatureSettings(completeFeatureValues);
                features.add(mobileComplete);

                LocalAppFeature servicesLocalTopicSetsFullView = new LocalAppFeature();
                servicesLocalTopicSetsFullView
                        .setFeatureCode(LocalAppFeature.FeatureCodeType.SERVICES_LOCAL_TOPIC_SETS_FULL_VIEW);
                Map<String, String> servicesLocalTopicSetsFullViewVal = new HashMap<String, String>();
                servicesLocalTopicSetsFullViewVal.put(AssetType.TOPIC.name(), AssetType.TOPIC.name());
                servicesLocalTopicSetsFullView.setFeatureSettings(servicesLocalTopicSetsFullViewVal);
                features.add(servicesLocalTopicSetsFullView);

                this.deviceInfo.setFeatures(features);

                // Expiry is the code's day count added to a fixed base day in the default
                // calendar, keeping the current time of day since only the date fields are set.
                // User expiration and access-through both take this value and client access is
                // allowed; a count of 30 gives the base day plus 30 days.
                Calendar cal = Calendar.getInstance();
                cal.set(2010, Calendar.JANUARY, 1);
                cal.add(Calendar.DATE, activationResponse.getDate());
                deviceInfo.setUserExpirationDateMs(cal.getTimeInMillis());
                deviceInfo.setAccessThroughDateMs(cal.getTimeInMillis());
                deviceInfo.setClientAccessAllowed(true);

                if (log.isDebugEnabled()) {
                    log.debug("Constructed deviceInfo: UtdId = " + this.deviceInfo.getUtdId() + ", ExpiresMS = "
                            + this.deviceInfo.getUserExpirationDateMs());
                }
            }
        }
    }

    /**
     * Returns null when the response or its body stream is null, otherwise parses the JSON body
     * into HandshakeRequiredInfo. Runtime failures are logged and rethrown.
     */
    public HandshakeRequiredInfo performHandshakeRequired() {
        HandshakeRequiredInfo result = null;
        HandshakeGetFileRequiredInfo request = new HandshakeGetFileRequiredInfo();
        try {
            UtdRestResponseLocal response = utdRestClient.performRequest(request);
            if (response == null) {
                return null;
            }
            InputStream jsonStream = response.getInputStream();
            if (jsonStream == null) {
                return null;
            }
            result = JsonTool.fromJson(new InputStreamReader(jsonStream), HandshakeRequiredInfo.class);
            log.info("Handshaking content version complete");
        } catch (UtdRuntimeException e) {
            log.error("Error performing content version handshake", e);
            throw e;
        }
        return result;
    }

    public abstract void processDownloadedFile(SyncType syncType, AssetKey assetKey, File file,
                                               ProgressListener listener);

    /**
     * Null responses are ignored. Each asset type present is saved: new device info is reloaded
     * and stamps the handshake time, new app info replaces the cached record, and CME and pathway
     * assets are stored for their getters. Content status handling needs the content service, so
     * it is skipped until init has created it.
     */
    public void processStandardResponseAssets(UtdRestResponseLocal response) {
        if (response == null) {
            return;
        }

        Asset newDeviceInfoAsset = response.getAsset(AssetKey.DEVICE_INFO);
        if (newDeviceInfoAsset != null) {
            storageService.saveAsset(newDeviceInfoAsset);
            loadDeviceInfo(); // refresh deviceInfo
            setLastHandshakeTime(System.currentTimeMillis());

            // A runtime value of 1 for AUTO_CONTENT_UPDATE_DISABLE is logged as an info event on
            // every device info received.
            if (deviceInfo.getRuntimeIntValue(DeviceInfo.ClientParameter.AUTO_CONTENT_UPDATE_DISABLE) == 1) {
                eventService.logInfoEvent(DeviceInfo.ClientParameter.AUTO_CONTENT_UPDATE_DISABLE.name(), "disabled", "INFO", 0);
            }
        }
        Asset serverInfoAsset = response.getAsset(AssetKey.SERVER_INFO);
        if (serverInfoAsset != null) {
            storageService.saveAsset(serverInfoAsset);
        }
        Asset appInfoAsset = response.getAsset(AssetKey.APP_INFO);
        if (appInfoAsset != null) {
            storageService.saveAsset(appInfoAsset);
            appInfo = null;
            initApplicationInfo();
        }
        Asset cmeInfoAsset = response.getAsset(AssetKey.CME_INFO);
        if (cmeInfoAsset != null) {
            storageService.saveAsset(cmeInfoAsset);
        }
        Asset customizedPathwaysAsset = response.getAsset(AssetKey.CUSTOMIZED_PATHWAYS);
        if (customizedPathwaysAsset != null) {
            storageService.saveAsset(customizedPathwaysAsset);
        }
        if (contentService != null) { // init not called yet.
            ContentInfo serverContentInfo = null;
            Asset serverContentInfoAsset = response.getAsset(AssetKey.SERVER_CONTENT_INFO);
            if (serverContentInfoAsset != null) {
                // Decoded here for logging and the sync title; the raw asset is what the content
                // service stores.
                serverContentInfo = AssetTool.decodeObject(serverContentInfoAsset, deviceInfo, ContentInfo.class);
                log.info("Saving serverContentInfo: " + serverContentInfo.toString());
                contentService.updateServerContentInfo(serverContentInfoAsset);
            }
            Asset clientContentInfoAsset = response.getAsset(AssetKey.CLIENT_CONTENT_INFO);
            if (clientContentInfoAsset != null) {
                ContentInfo clientContentInfo = AssetTool.decodeObject(clientContentInfoAsset, deviceInfo,
                        ContentInfo.class);
                log.info("Received clientContentInfo: " + clientContentInfo.toString());
                // Acts on the status the server assigns to this client:
                // REQUIRES_INCREMENTAL_UPDATE runs an incremental sync, CURRENT is saved unless
                // the local status is STALE, and STALE and EXPIRED are saved and also drop all
                // pending sync records and delta items.
                switch (clientContentInfo.getContentStatus()) {
                    case REQUIRES_INCREMENTAL_UPDATE:
                        // The incremental update is skipped when the user is not logged in or the
                        // local content is already STALE or EXPIRED.
                        if (!isLoggedIn()) {
                            log.info("User is not logged in, skipping INCREMENTAL_UPDATE");
                            break;
                        }
                        if (contentService.getClientContentInfo() != null) {
                            ContentStatus currentStatus = contentService.getClientContentInfo().getContentStatus();
                            if ((currentStatus == ContentStatus.STALE) || (currentStatus == ContentStatus.EXPIRED)) {
                                log.info("ClientContentInfo.status = " + currentStatus.getTitle() + ", skipping "
                                        + "INCREMENTAL_UPDATE");
                                break;
                            }
                        }
                        // The target version comes from the SERVER_CONTENT_INFO asset in the same
                        // response.
                        String title = "Incremental sync: " + clientContentInfo.getContentVersion().encoded() + " to "
                                + serverContentInfo.getContentVersion().encoded();
                        long startTime = System.currentTimeMillis();
                        try {
                            log.info(title + " begin.");
                            eventService.logInfoEvent("IncrementalSync", title, "BEGIN", 0);
                            List<Asset> minimalSyncList = response.getAssetList();
                            // Asset changes, the delta list and the new client content info are
                            // committed together. Any failure rolls them back, logs an error
                            // event, reports incrementalSyncFinished(false) and rethrows as
                            // UtdRuntimeException. The sync date and the stale check run only
                            // after a commit.
                            storageService.beginTransaction();
                            handleIncrementalSyncAssets(minimalSyncList);
                            updateDeltaList();
                            // The server's content info becomes the client's once the incremental
                            // assets have been applied.
                            contentService.updateClientContentInfo(serverContentInfoAsset);
                            storageService.commitTransaction();

                            updateSyncDate();
                            long durationMs = System.currentTimeMillis() - startTime;
                            log.info(title + " end " + "(" + durationMs + "ms.)");
                            eventService.logInfoEvent("IncrementalSync", title, "END", durationMs);
                            // Rechecks the stale thresholds, since the update can add sync records
                            // and search-index deltas.
                            staleOrExpireClientContentInfoIfNecessary();
                        } catch (Throwable t) {
                            try {
                                // Rollback errors are ignored so that the original failure is the
                                // one reported.
                                storageService.rollbackTransaction();
                            } catch (Throwable ignored) {
                            }
                            try {
                                log.info(title + " failed.", t);
                                eventService.logErrorEvent("IncrementalSync", serverContentInfo.getContentVersion()
                                        .toString(), System.currentTimeMillis() - startTime, t);
                                throw new UtdRuntimeException(t);
                            } finally {
                                incrementalSyncFinished(false);
                            }
                        }
                        incrementalSyncFinished(true);
                        break;
                    case CURRENT:
                        log.info("Saving clientContentInfo: " + clientContentInfo.toString());
                        // A locally STALE status is kept instead of being overwritten by a CURRENT
                        // status from the server.
                        if (contentService.getClientContentInfo() == null
                                || !contentService.getClientContentInfo().getContentStatus()
                                .equals(ContentStatus.STALE)) {
                            contentService.updateClientContentInfo(clientContentInfoAsset);
                        }
                        break;
                    case STALE:
                        log.info("Saving clientContentInfo: " + clientContentInfo.toString());
                        contentService.updateClientContentInfo(clientContentInfoAsset);
                        // Drops every pending sync record and queued delta item along with saving
                        // the new status.
                        storageService.deleteAllSyncRecords();
                        contentService.clearDeltaItemList();
                        break;
                    case EXPIRED:
                        log.info("Saving clientContentInfo: " + clientContentInfo.toString());
                        contentService.updateClientContentInfo(clientContentInfoAsset);
                        storageService.deleteAllSyncRecords();
                        contentService.clearDeltaItemList();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Removes the stored server content info, app info and device info, plus the client content
     * info unless an INITIAL_DEVICE_INFO asset exists. The in-memory deviceInfo and appInfo
     * records are not cleared here.
     */
    public void resetData() {
        log.error("resetData() called.");
        boolean keepContents = storageService.getAsset(AssetKey.INITIAL_DEVICE_INFO) != null;
        storageService.deleteAsset(AssetKey.SERVER_CONTENT_INFO);
        storageService.deleteAsset(AssetKey.APP_INFO);
        storageService.deleteAsset(AssetKey.DEVICE_INFO);
        if (!keepContents) {
            storageService.deleteAsset(AssetKey.CLIENT_CONTENT_INFO);
        }
    }

    /**
     * Saves the code as ACTIVATION_INFO with no encodings, reloads device info and checks the
     * user. The record is rebuilt from the code only when no DEVICE_INFO asset is stored. Any
     * UtdRuntimeException removes the asset and returns false; true means the user check passed.
     */
    public boolean saveManualActivationData(String licenseResponse) {
        log.info("Saving manualActivation asset...");
        try {
            getStorageService().saveAsset(new Asset(AssetKey.ACTIVATION_INFO, new HashSet<AssetEncoding>(), licenseResponse));
            loadDeviceInfo();
            log.debug("Asset saved");
            log.debug("Checking for valid device info...");
            this.assertUserOk();
            return true;
        } catch (UtdRuntimeException ure) {
            log.warn("Manual Activation failed", ure);

            // be safe and remove the bad asset.
            getStorageService().deleteAsset(AssetKey.ACTIVATION_INFO);
            return false;
        }
    }

    public void setApacheDye(String apacheDye) {
        this.apacheDye = apacheDye;
    }

    /**
     * Does nothing without client content info. Otherwise the status is changed on the loaded info
     * and stored again as JSON. The content service is re-initialised to pick up the change, and a
     * LOCAL_APP_INFO event records the message and reason.
     */
    protected void setClientContentInfoStatus(ContentStatus contentStatus, String reason) {
        ContentInfo clientContentInfo = contentService.getClientContentInfo();
        if (clientContentInfo != null) {
            clientContentInfo.setContentStatus(contentStatus);
            Set<AssetEncoding> encodings = new HashSet<AssetEncoding>();
            encodings.add(AssetEncoding.JSON); // Assume originally stored as
            // JSON
            Asset clientContentInfoAsset = new Asset(AssetKey.CLIENT_CONTENT_INFO, encodings,
                    JsonTool.toJson(clientContentInfo));
            storageService.saveAsset(clientContentInfoAsset);
            contentService.init(); // refresh contentService
            String message = "Marking client content to " + contentStatus.name();
            Event logEvent = eventService.newEvent(EventType.LOCAL_APP_INFO);
            logEvent.addEventField(EventField.FLEX_FLD2, message);
            logEvent.addEventField(EventField.FLEX_FLD3, reason);
            eventService.logEvent(logEvent);
            log.info(message + ", " + reason);
        }
    }

    protected void setDataDirectory(File dataDirectory) {
        this.dataDirectory = dataDirectory;
    }

    public void setExitSignal(boolean exitSignal) {
        this.exitSignal = exitSignal;
    }

    /**
     * Agreement is stored as the string "true"; clearing removes the key, which
     * isHasAgreedToUTDLicense then reads as false.
     */
    public void setHasAgreedToUTDLicense(boolean hasAgreed) {
        if (hasAgreed) {
            Settings.getInstance().put(HAS_AGREED_TO_UTD_LICENSE_SETTINGS_KEY, "true");
        } else {
            Settings.getInstance().remove(HAS_AGREED_TO_UTD_LICENSE_SETTINGS_KEY);
        }
    }

    /**
     * Stored and cleared like the licence flag; hasUserViewedMobileCompletePage reads this key.
     */
    public void setHasViewedDownloadDisclaimer(boolean hasViewed) {
        if (hasViewed) {
            Settings.getInstance().put(HAS_VIEWED_DOWNLOAD_DISCLAIMER_SETTINGS_KEY, "true");
        } else {
            Settings.getInstance().remove(HAS_VIEWED_DOWNLOAD_DISCLAIMER_SETTINGS_KEY);
        }
    }

    /**
     * Stores a Long object; initSettings later reads it back with getString and parses it.
     */
    protected void setLastHandshakeTime(long timeMs) {
        Settings.getInstance().put(LAST_HANDSHAKE_TIME, Long.valueOf(timeMs));
        lastHandShakeTime = timeMs;
    }

    /**
     * null removes the key, so getLastLaunchedVersion then returns null.
     */
    public void setLastLaunchedVersion(ApplicationVersion runningVersion) {
        if (runningVersion != null) {
            Settings.getInstance().put(LAST_LAUNCHED_VERSION_SETTINGS_KEY, runningVersion);
        } else {
            Settings.getInstance().remove(LAST_LAUNCHED_VERSION_SETTINGS_KEY);
        }
    }

    public void setLastWarnedStaleApp(long lastWarnedStaleApp) {
        this.lastWarnedStaleApp = lastWarnedStaleApp;
    }

    public void setLastWarnedStaleContent(long lastWarnedStaleContent) {
        this.lastWarnedStaleContent = lastWarnedStaleContent;
    }

    /**
     * Zero or more is stored and a negative value removes the override. The getter applies only
     * values above zero, so storing 0 also leaves the device value in effect.
     */
    public void setMaxStaleAssetsForStaleContentThresholdOverride(int maxStaleAssetsForStaleContentThreshold) {
        if (maxStaleAssetsForStaleContentThreshold >= 0) {
            Settings.getInstance().put(MAX_STALE_ASSET_OVERRIDE_KEY,
                    Integer.toString(maxStaleAssetsForStaleContentThreshold));
        } else {
            Settings.getInstance().remove(MAX_STALE_ASSET_OVERRIDE_KEY);
        }
    }

    /**
     * Logs only real changes; the new value is assigned either way.
     */
    public void setNetworkState(NetworkState networkState) {
        if (!networkState.equals(this.networkState)) {
            log.info("Network change from " + this.networkState + " to " + networkState);
        }
        this.networkState = networkState;
    }

    public void setOSDeprecated(boolean isOSDeprecated) {
        this.isOSDeprecated = isOSDeprecated;
    }

    public void setSupportTag(String supportTag) {
        this.supportTag = supportTag;
    }

    /**
     * Does nothing when there is no client content info or it is already STALE or EXPIRED. Stale
     * reasons are checked in order and the first found wins: a failed search-index delta, more
     * sync records than the threshold, more search-index deltas than MAXIMUM_SEARCH_INDEX_UPDATES,
     * or a build content version before MIN_BASE_CONTENT_VERSION_TO_STALE. The expiry check runs
     * last and overrides any stale result.
     */
    public void staleOrExpireClientContentInfoIfNecessary() {

        ContentInfo clientContentInfo = contentService.getClientContentInfo();
        if (clientContentInfo != null) {

            if ((clientContentInfo.getContentStatus() != ContentStatus.STALE)
                    && (clientContentInfo.getContentStatus() != ContentStatus.EXPIRED)) {

                String staleReason = null;
                ContentStatus newContentStatus = null;
                int searchIndexUpdatesCount = 0;
                try {
                    List<DeltaItem> deltaItemList = contentService.getDeltaItemList();
                    // Counts search-index deltas up to the first failed one, which ends the loop;
                    // three completed deltas followed by a failed one give STALE. An error reading
                    // the list is logged and yields no status from this step.
                    for (DeltaItem deltaItem : deltaItemList) {
                        if (deltaItem.getAssetKey().equals(AssetKey.SEARCH_INDEX)) {
                            if (deltaItem.getStatus() == DeltaItem.DeltaItemStatus.FAILED) {
                                newContentStatus = ContentStatus.STALE;
                                staleReason = "Found failed search index update : "
                                        + deltaItem.getContentVersion().encoded();
                                break;
                            } else {
                                searchIndexUpdatesCount++;
                            }
                        }
                    }
                } catch (Throwable t) {
                    log.error("Error checking search index update", t);
                }

                if (newContentStatus == null) {
                    // With a threshold of 100, 150 sync records mark the content stale, while
                    // exactly 100 do not.
                    int numRecords = storageService.getSyncRecordCount();
                    if (numRecords > getMaxStaleAssetsForStaleContentThreshold()) {
                        newContentStatus = ContentStatus.STALE;
                        staleReason = "Found " + numRecords + " stale sync records, setting content stale";
                    }
                }

                if ((newContentStatus == null)
                        && (searchIndexUpdatesCount > deviceInfo
                        .getRuntimeIntValue(DeviceInfo.ClientParameter.MAXIMUM_SEARCH_INDEX_UPDATES))) {
                    newContentStatus = ContentStatus.STALE;
                    staleReason = "Found " + searchIndexUpdatesCount + " search updates, replacing search index";
                }

                if (newContentStatus == null) {
                    String minContentVersionStr = deviceInfo
                            .getRuntimeValue(DeviceInfo.ClientParameter.MIN_BASE_CONTENT_VERSION_TO_STALE);
                    if (!StringTool.isEmpty(minContentVersionStr)) {
                        ContentVersion minContentVersion = new ContentVersion(minContentVersionStr);
                        ContentVersion buildContentVersion = contentService.getBuildContentVersion();
                        // A missing build content version counts as older than any minimum.
                        if (buildContentVersion == null || buildContentVersion.before(minContentVersion)) {
                            newContentStatus = ContentStatus.STALE;
                            staleReason = "Build content version (" + (buildContentVersion != null ? buildContentVersion.encoded() : "null") + ") is before client parameter min stale version (" + minContentVersion.encoded() + ")";
                        }

                    }
                }

                String minContentVersionStr = deviceInfo
                        .getRuntimeValue(DeviceInfo.ClientParameter.MIN_BASE_CONTENT_VERSION_TO_EXPIRE);
                if (!StringTool.isEmpty(minContentVersionStr)) {
                    ContentVersion minContentVersion = new ContentVersion(minContentVersionStr);
                    ContentVersion buildContentVersion = contentService.getBuildContentVersion();
                    if (buildContentVersion == null || buildContentVersion.before(minContentVersion)) {
                        // Expiry replaces any stale status found above whenever the build version
                        // is missing or before the expire minimum.
                        newContentStatus = ContentStatus.EXPIRED;
                                staleReason = "Build content version to (" + (buildContentVersion != null ? buildContentVersion.encoded() : "null") + ") is before client parameter min expire version (" + minContentVersion.encoded() + ")";
                    }

                }

                if (newContentStatus != null) {
                    setClientContentInfoStatus(newContentStatus, staleReason);
                }
            }
        }
    }

    /**
     * Queues a handshake on the background job service, which must already exist from init.
     */
    public void submitUtdClientInitRunnable() {
        this.backgroundJobService.submitOnce(new UtdClientInitRunnable());
    }

    /**
     * Downloads each bundle with the normal timeout and saves it. A failure ends the loop with the
     * exception; when called from processStandardResponseAssets, the surrounding transaction rolls
     * back the assets already saved.
     */
    private void syncMinimalAssets(SyncAssetBundle[] minimalAssetList) {
        log.info("Syncing " + minimalAssetList.length + " MinimalAssets ...");
        for (SyncAssetBundle syncBundle : minimalAssetList) {
            log.info("Downloading minimalAsset " + syncBundle.getAssetKey());
            Asset minimalAsset = downloadMinimalAsset(syncBundle.getAssetKey(), false);
            log.info("Saving " + minimalAsset.getAssetKey());
            storageService.saveAsset(minimalAsset);
        }
        log.info("Syncing MinimalAssets end.");
    }

    /**
     * Requests the CDN sync list for the current database type, search language code and client
     * content version. It then queues a DeltaItem for each CONTENT-type bundle, with the bundle's
     * data directory and the update's version; other asset types are skipped. The rest client is
     * reached through getInstance, the most recently constructed client.
     */
    private void updateDeltaList() {
        log.info("updateDeltaList() begin ...");
        log.info("Making SyncListCdnGetRequest ...");
        SyncListCdnGetRequest syncListRequest = new SyncListCdnGetRequest(contentService.getContentDatabaseType(),
                contentService.getCurrentSearchLanguage().getCode(),
                contentService.getClientContentInfo().getContentVersion());
        UtdRestResponseLocal syncListResponse = getInstance().getUtdRestClient().performRequestOnly(syncListRequest);
        SyncAssetBundleUpdate[] updates = AssetTool.decodeObject(syncListResponse.getAsset(AssetKey.CDN_SYNC_LIST),
                deviceInfo, SyncAssetBundleUpdate[].class);
        for (SyncAssetBundleUpdate update : updates) {
            Iterator<SyncAssetBundle> syncAssetBundles = update.getSyncAssetBundles();
            while (syncAssetBundles.hasNext()) {
                SyncAssetBundle bundle = syncAssetBundles.next();
                if (bundle.getAssetKey().getAssetType() == AssetType.CONTENT) {
                    log.info("Adding delta for " + bundle.getAssetKey() + "/" + update.getVersion());
                    DeltaItem deltaItem = new DeltaItem(bundle.getAssetKey(), getDataDirectory(bundle.getAssetKey()),
                            new ContentVersion(update.getVersion()));
                    contentService.addDeltaItem(deltaItem);
                }
            }
        }
        log.info("updateDeltaList() end.");
    }

    public abstract void updateBookmarksAndHistory();

    /**
     * Stores the current time as a decimal string, the format getLastSyncDate parses.
     */
    public void updateSyncDate() {
        Settings.getInstance().put("lastSyncDateMs", Long.toString(System.currentTimeMillis()));
    }

    /**
     * Fetch Unidex asset file based on criterias:
     * <li>App is online.
     * <li>There's new Unidex file (per language) and the network is Wi-Fi
     * <li>Unidex file is not present (per language)
     * <li>Search language is loaded which determines which unidex to load.
     */
    public void updateUnidexFileIfNecessary() {
        LocalAppLanguage searchLanguage = this.contentService.getCurrentSearchLanguage();
        if (getNetworkState().isOnline()) {
            boolean unidexFileHasToBeDownloaded = unidexService.shouldDownloadUnidexAsset(searchLanguage);
            boolean isWifi = (getNetworkState() == NetworkState.WIFI);
            boolean isThereNewUnidexVersion = unidexService.isThereNewUnidexVersion(searchLanguage);

            // Downloads when the file is needed at all, or when a newer version exists and the
            // network is Wi-Fi; a new version on another online network waits. The sync runs on
            // the calling thread through doSync.
            if ((isWifi && isThereNewUnidexVersion) || unidexFileHasToBeDownloaded) {
                final String task = "Unidex-Update";

                // Installs without medium or large content get the autocomplete variant of the
                // index instead.
                AssetKey assetKey = searchLanguage.getUnidexAssetKey();
                if (!hasDownloadedContent()) {
                    assetKey = searchLanguage.getUnidexAutocompleteAssetKey();
                }

                SyncContext syncContext = new SyncContext(assetKey, new LoggingProgressListener(task));
                this.doSync(syncContext);
            }
        }
    }

    public abstract boolean useUnidexFirstIfExists();

    public abstract void assertDownloadPossible(long fileSize, String fileName);


    /**
     * Uploads events when enabled, then CME activity if the CME service was ever created.
     * Interruption is checked before each step, so restarting the service stops the job between
     * uploads.
     */
    public class UtdClientBackgroundJob extends BackgroundJobService.RecurringJob {

        @Override
        public void run() {
            if (isInterrupted()) {
                return;
            }
            log.debug("UtdClientBackgroundJob - begin ...");
            if (eventService != null && uploadEvents) {
                eventService.uploadEvents();
            }
            if (isInterrupted()) {
                return;
            }
            if (cmeLogService != null) {
                cmeLogService.uploadCmeActivity();
            }
            log.debug("UtdClientBackgroundJob - end.");
        }

    }

    /**
     * Reports a 5,000 ms interval and performs the content service's background work only while
     * client content is CURRENT.
     */
    public class UtdClientContentUpdateJob extends BackgroundJobService.RecurringJob {

        @Override
        public long getIntervalMs() {
            return 5000L;
        }

        @Override
        public void run() {
            if (isInterrupted()) {
                return;
            }
            log.debug("UtdClientContentUpdateJob - begin ...");
            if (isInterrupted()) {
                return;
            }
            if (contentService != null && contentService.getClientContentInfo() != null
                    && ContentStatus.CURRENT.equals(contentService.getClientContentInfo().getContentStatus())) {
                contentService.performBackgroundOperations();
            }
            log.debug("UtdClientContentUpdateJob - end.");
        }

    }

    /**
     * Background task that runs the no-argument handshake.
     */
    public class UtdClientInitRunnable implements Runnable {
        @Override
        public void run() {
            log.info("UtdClientInitRunnable - begin ...");
            performHandshake();
            log.info("UtdClientInitRunnable - end ...");
        }
    }

    /**
     * Passed to processDownloadedFile and getRequiredStorageSpaceToProcess to say which kind of
     * sync produced a file.
     */
    public enum SyncType {
        FULL, INCREMENTAL, DELTA_ITEM, SINGLE_ASSET
    }

    /**
     * Runs one queued sync and skips it when its thread is already interrupted. Otherwise it takes
     * the doSync lock, so queued syncs still run one at a time. The single-argument constructor
     * leaves the moderator null.
     */
    private class UtdSyncJob implements Runnable {

        private SyncContext syncContext;
        private ISyncModerator syncModerator;

        UtdSyncJob(SyncContext syncContext) {
            this.syncContext = syncContext;
        }

        UtdSyncJob(SyncContext syncContext, ISyncModerator syncModerator) {
            this.syncContext = syncContext;
            this.syncModerator = syncModerator;
        }

        @Override
        public void run() {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            log.info("UtdSyncJob - begin ...");
            doSync(syncContext, syncModerator);
            log.info("UtdClientContentUpdateJob - end.");
        }

    }

    public static UtdClient getInstance() {
        return INSTANCE;
    }

    /**
     * Strips every 'Z' and '-' and takes the last two characters as a checksum over the rest:
     * "AB-CDZ12" becomes message "ABCD" with checksum "12", compared with Base32Encoder's checksum
     * ignoring case. The message is Base32-decoded and decrypted with the fingerprint. Fixed byte
     * ranges then give flags, a day count, a hex device key, a program ID and a content ID. The
     * low bit of flags marks CME tracking and the rest is the user ID: flags 11 give trackCme true
     * and utdId 5.
     */
    public static ActivationResponse getActivationResponse(String activationKey, String deviceFingerprint)
            throws UtdRuntimeException {

        String temp = activationKey.replace("Z", "");
        temp = temp.replace("-", "");

        // check checksum
        String checksum = temp.substring(temp.length() - 2);
        String message = temp.substring(0, temp.length() - 2);

        if (!checksum.equalsIgnoreCase(Base32Encoder.getChecksum(message))) {
            throw new UtdRuntimeException("Checksum did not match in string " + temp);
        }

        byte[] rawBytes;
        rawBytes = UserDataDecryptor.streamCipherDecrypt(deviceFingerprint, Base32Encoder.decode(message));

        int flags = (int) Base32Encoder.byteArrayToLong(rawBytes, 0, 3);
        boolean trackCme = (flags & 0x01) != 0;

        int utdId = flags >> 1;
        log.debug("Utd id: " + utdId);
        int date = (int) (Base32Encoder.byteArrayToLong(rawBytes, 4, 6));
        log.debug("Date: " + date);
        String devKey = Long.toHexString(Base32Encoder.byteArrayToLong(rawBytes, 7, 12));
        int progId = (int) (Base32Encoder.byteArrayToLong(rawBytes, 13, 15));
        log.debug("Program id: " + progId);
        int contentId = (int) (Base32Encoder.byteArrayToLong(rawBytes, 16, 16));
        log.debug("Version: " + contentId);

        return new ActivationResponse(devKey, date, utdId, progId, trackCme, contentId);
    }

    /**
     * One formatter is created on first use with pattern "MMM d, yyyy" in GMT, so the day shown
     * does not depend on the device's zone.
     */
    public static String formatDateGMT(Date time) {
        if (sdfDateGMT == null) {
            sdfDateGMT = new SimpleDateFormat("MMM d, yyyy");
            sdfDateGMT.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return sdfDateGMT.format(time);
    }

    /**
     * The pattern adds hour and minute on a 12-hour clock (hh) and the zone name, in the JVM's
     * default zone.
     */
    public static String formatDateTimeLocal(Date time) {
        // Uses the local time zone
        if (sdfDateTimeLocal == null) {
            sdfDateTimeLocal = new SimpleDateFormat("MMM d, yyyy 'at' hh:mm z");
        }
        return sdfDateTimeLocal.format(time);
    }

}
