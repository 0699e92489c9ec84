/*
 * Serves topic, graphic and abstract bundles, searches, synonyms and autocomplete to the client.
 * It chooses between stored assets, a small in-memory LRU cache and REST requests made through
 * UtdClient. Bundle lookups try a local copy first and fetch remotely when that copy is missing,
 * marked by a sync record, or in another language; English fetches are stored when device
 * permission allows. A second path manages content delta items: a persisted list that is loaded
 * lazily, with items downloaded or applied one per call of performBackgroundOperations and the
 * list saved after each step. Bundle and search methods read clientContentInfo, which only init
 * fills from storage, along with server content info, content state and the build content version.
 */
package com.renmevan.app.client.services;

import com.google.gson.reflect.TypeToken;
import com.renmevan.app.client.AutoCompleteSuggestion;
import com.renmevan.app.client.MessageBundleLocal;
import com.renmevan.app.client.ServiceBase;
import com.renmevan.app.client.SyncContext;
import com.renmevan.app.client.SyncContext.State;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.tools.AssetTool;
import com.renmevan.app.client.tools.LoggingProgressListener;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.app.client.vo.DeltaItem;
import com.renmevan.app.client.vo.DeltaItem.DeltaItemStatus;
import com.renmevan.tools.JsonTool;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetEncoding;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.ContentDatabaseType;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.LocalAppFeature;
import com.renmevan.web.api.LocalAppLanguage;
import com.renmevan.web.api.LocalAppMessage;
import com.renmevan.web.api.ServerInfo;
import com.renmevan.web.api.UtdRestRequest;
import com.renmevan.web.api.UtdRestResponse;
import com.renmevan.web.api.content.AbstractBundle;
import com.renmevan.web.api.content.AbstractGetRequest;
import com.renmevan.web.api.content.AutocompleteGetRequest;
import com.renmevan.web.api.content.ContentInfo;
import com.renmevan.web.api.content.ContentLookupGetRequest;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.api.content.ContentVersion;
import com.renmevan.web.api.content.GraphicBundle;
import com.renmevan.web.api.content.GraphicGetRequest;
import com.renmevan.web.api.content.GraphicRef;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.api.content.SearchBundle;
import com.renmevan.web.api.content.SearchGetRequest;
import com.renmevan.web.api.content.SearchRequest;
import com.renmevan.web.api.content.SynonymsGetRequest;
import com.renmevan.web.api.content.TopicBundle;
import com.renmevan.web.api.content.TopicGetRequest;
import com.renmevan.web.api.feedbacksignature.FeedbackSignatureData;
import com.renmevan.web.api.feedbacksignature.FeedbackSignatureGenerateRequestLocal;
import com.renmevan.web.exceptions.UtdCommunicationException;
import com.renmevan.web.exceptions.UtdDecryptionException;
import com.renmevan.web.exceptions.UtdExpiredContentException;
import com.renmevan.web.exceptions.UtdInterruptedException;
import com.renmevan.web.exceptions.UtdNotFoundException;
import com.renmevan.web.exceptions.UtdRetryLaterException;
import com.renmevan.web.exceptions.UtdRuntimeException;
import com.renmevan.web.exceptions.UtdStaleContentException;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.LRUMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ContentService implements ServiceBase {

  protected transient Log log = LogFactory.getLog(getClass());

  /**
   * EMPTY when no client content info asset is stored or it failed to decrypt, PARTIAL once it
   * decoded, and READY whenever a minimal sync list asset exists, whatever the other two found.
   */
  public enum ContentState {
    EMPTY, PARTIAL, READY
  }

  /**
   * Decoded from the CLIENT_CONTENT_INFO asset by init; getClientContentInfo adjusts its status on
   * every read, and the bundle lookups read its status directly.
   */
  ContentInfo clientContentInfo;
  ContentState contentState;
  ServerInfo serverInfo;
  /**
   * Points at the same object as clientContentInfo when no server info asset is stored or it
   * cannot be decrypted.
   */
  ContentInfo serverContentInfo;
  /**
   * Set together with buildContentVersion by calcContentDatabaseType; both become null when no
   * content asset of any size is stored.
   */
  ContentDatabaseType contentDatabaseType = null;
  ContentVersion buildContentVersion = null;
  /**
   * Id of the last topic getTopicBundle returned; getLocalTopicAsset lets this one topic be read
   * locally even when offline and cached assets are not allowed.
   */
  private String currentTopicId = null;

  /**
   * Null means not loaded yet; getDeltaItemList loads it from the DELTA_LIST asset, and
   * saveDeltaItemList writes the whole list back.
   */
  private List<DeltaItem> deltaItemList = null;
  /**
   * Cleared when applying a delta throws UtdRetryLaterException, after which
   * performBackgroundOperations returns false at once; no method in this class sets it back to
   * true.
   */
  boolean applyDeltaFiles = true;

  /**
   * Capacity of assetMemoryCache; once 30 entries are held, adding another evicts the least
   * recently used one.
   */
  static final int ASSET_CACHE_SIZE = 30;
  UtdClient utdClient;

  StorageService storageService;
  /**
   * Holds raw Asset objects, not decoded bundles, keyed by getAssetCacheKey so one id in two
   * languages takes two entries; shared by the graphic and topic lookups.
   */
  private LRUMap assetMemoryCache;

  /**
   * Uses English whenever no language is given.
   */
  public GraphicBundle getGraphicBundle(String graphicId) {
    return getGraphicBundle(graphicId, LanguageCode.EN_US);
  }

  /**
   * Uses the memory cache and sends no extra request parameters.
   */
  public TopicBundle getTopicBundle(String topicId, LanguageCode languageCode) {
    return getTopicBundle(topicId, languageCode, false, null);
  }

  /**
   * Returns the decoded graphic, flagged STALE when the copy came from storage under a sync
   * record, or null when nothing is available in the requested language. Example: a stored copy
   * with a sync record while client content is CURRENT skips the local branch but stays in
   * graphicAsset, so the fetch runs with a fast timeout; on a communication failure that stored
   * copy is returned marked STALE.
   */
  public GraphicBundle getGraphicBundle(String graphicId, LanguageCode languageCode) {
    if (StringTool.isEmpty(graphicId))
      throw new UtdRuntimeException("getGraphicBundle - graphicId is missing.");
    // A null language falls back to English, the same default the single-argument overload passes.
    if (languageCode == null) {
      languageCode = LanguageCode.EN_US;
    }

    this.utdClient.assertUserOk();

    DeviceInfo deviceInfo = utdClient.getDeviceInfo();

    AssetKey key = new AssetKey(AssetType.GRAPHIC, graphicId);
    // Null when offline and cached graphics are not allowed, which forces the remote fetch below.
    Asset graphicAsset = getLocalGraphicAsset(key, languageCode);

    // A sync record for this key marks the stored copy as out of date.
    boolean stale = storageService.hasSyncRecord(key);

    boolean assetIsRemote = true;
    // The stored copy is served when it has no sync record, or when client content is anything but
    // CURRENT, since assertCanUseRemoteContent refuses remote reads for STALE or EXPIRED content.
    if ((graphicAsset != null) && (!stale || !ContentStatus.CURRENT.equals(clientContentInfo.getContentStatus()))) {
      // the local copy is only used if it matches the requested language
      GraphicBundle localGraphic = AssetTool.decodeObject(graphicAsset, deviceInfo, GraphicBundle.class);
      String graphicLanguageCode = localGraphic.getGraphicInfo().getLanguageCode();
      if (LocalAppLanguage.isSameContentLanguage(graphicLanguageCode, languageCode.getCommonName())) {
        assetIsRemote = false;
      } else {
        assetIsRemote = true;
        // Dropping the wrong-language copy means a failed fetch rethrows instead of returning it,
        // and a null fetch result makes the method return null.
        graphicAsset = null;
      }
    }
    if (assetIsRemote) {
      boolean saveFetchedGraphicAsset = false;

      Asset fetchedGraphicAsset = null;
      try {
        // A fast timeout is used only when there is a stored copy to fall back on.
        boolean fastTimeout = stale && graphicAsset != null;
        fetchedGraphicAsset = getRemoteGraphicAsset(key, languageCode, fastTimeout);
        if (fetchedGraphicAsset != null) {
          graphicAsset = fetchedGraphicAsset;
          stale = false;
          saveFetchedGraphicAsset = utdClient.getDevicePermission().isAssetTypeStorable(AssetType
              .GRAPHIC);
        }
      } catch (UtdCommunicationException e) {
        // Rethrows only when nothing local can be returned; otherwise the stale copy is returned
        // below.
        if (graphicAsset == null)
          throw e;
            /*
             * otherwise we have a local copy to return
             */
      }
      // Only English graphics are written to storage; saving also clears the sync record, so the
      // next call treats the stored copy as current.
      if (saveFetchedGraphicAsset && LanguageCode.EN_US.getCommonName().equals(languageCode.getCommonName())) {
        storageService.saveAsset(fetchedGraphicAsset);
        if (stale) {
          storageService.deleteSyncRecord(key);
          stale = false;
        }
      }
    }

    String assetCacheKey = getAssetCacheKey(key, languageCode.getCommonName());
    if (graphicAsset != null) {
      // The returned asset is cached under the requested language, while a lookup that found
      // nothing evicts that key.
      assetMemoryCache.put(assetCacheKey, graphicAsset);
      GraphicBundle graphicBundle = AssetTool.decodeObject(graphicAsset, deviceInfo, GraphicBundle.class);
      if (stale) {
        graphicBundle.setContentStatus(ContentStatus.STALE);
      }
      return graphicBundle;
    } else {
      assetMemoryCache.remove(assetCacheKey);
      return null;
    }
  }

  /**
   * Works like getGraphicBundle with three differences: a null fetch result raises
   * UtdNotFoundException, the need to fetch also depends on the content localization feature and
   * skipAssetMemoryCache, and saving depends on the fetched topic's own language rather than the
   * requested one. It also records the current topic, fills in the literature review date and
   * capitalises graphic labels.
   */
  public TopicBundle getTopicBundle(String topicId, LanguageCode languageCode, boolean skipAssetMemoryCache,
                                    HashMap<String, String> parameters) {
    if (StringTool.isEmpty(topicId))
      throw new UtdRuntimeException("getTopicBundle - topicId is missing.");

    this.utdClient.assertUserOk();

    if (languageCode == null) {
      languageCode = LanguageCode.EN_US;
    }
    DeviceInfo deviceInfo = utdClient.getDeviceInfo();

    AssetKey key = new AssetKey(AssetType.TOPIC, topicId);
    Asset topicAsset = getLocalTopicAsset(key, languageCode);

    boolean stale = storageService.hasSyncRecord(key);
    // With content localization on, being online forces a fetch even when the local copy fits;
    // otherwise a fetch is forced only by skipAssetMemoryCache. Example: feature off, flag false
    // and a matching local copy with no sync record means no request is made.
    boolean assetIsRemote = checkContentLocalizationFeature(deviceInfo) ? utdClient.getNetworkState().isOnline() : skipAssetMemoryCache;
    TopicBundle topicBundle = null;

    // Same rule as for graphics: a copy under a sync record is used only while client content is
    // not CURRENT.
    if ((topicAsset != null) && (!stale || !ContentStatus.CURRENT.equals(clientContentInfo.getContentStatus()))) {
      // the local copy is only used if it matches the requested language
      TopicBundle localTopic = AssetTool.decodeObject(topicAsset, deviceInfo, TopicBundle.class);
      String topicLanguageCode = localTopic.getTopicInfo().getLanguageCode();
      if (LocalAppLanguage.isSameContentLanguage(topicLanguageCode, languageCode.getCommonName())) {
        topicBundle = localTopic;
      } else {
        topicAsset = null;
        assetIsRemote = true;
      }
    } else {
      // topicAsset can still hold a stored copy with a sync record here; it is kept as the
      // fallback if the fetch fails to communicate.
      assetIsRemote = true;
    }
    if (assetIsRemote) {

      Asset fetchedTopicAsset = null;
      boolean saveFetchedTopicAsset = false;
      try {
        boolean fastTimeout = stale && topicAsset != null;
        fetchedTopicAsset = getRemoteTopicAsset(key, languageCode, fastTimeout, parameters);
        // Any null response is an error here, even when a stored copy exists.
        if (fetchedTopicAsset == null)
          throw new UtdNotFoundException("This topic is no longer available.");

        stale = false;
        topicAsset = fetchedTopicAsset;
        saveFetchedTopicAsset = utdClient.getDevicePermission().isAssetTypeStorable(AssetType
            .TOPIC);
      } catch (UtdCommunicationException e) {
        // After a communication failure with a stored copy, stale stays true and the bundle is
        // flagged STALE below.
        if (topicAsset == null)
          throw e;
      }
      topicBundle = AssetTool.decodeObject(topicAsset, deviceInfo, TopicBundle.class);

      // for non-English topics, don't save the remote asset.
      if (LocalAppLanguage.isSameContentLanguage(topicBundle.getTopicInfo().getLanguageCode(), LanguageCode.EN_US.getCommonName())) {
        if (saveFetchedTopicAsset) {
          storageService.saveAsset(topicAsset);
          if (stale) {
            storageService.deleteSyncRecord(key);
            stale = false;
          }
        }
      }
    }

    // Recorded even when the bundle is flagged stale, so getLocalTopicAsset can read this topic
    // again while offline.
    this.currentTopicId = topicId;

    if (stale) {
      topicBundle.setContentStatus(ContentStatus.STALE);
    }

    // Must run on every path, local or remote, since the stored body still holds the date
    // placeholder.
    setLiteratureReviewDate(topicBundle);

    String assetCacheKey = getAssetCacheKey(key, languageCode.getCommonName());
    if (topicAsset != null) {
      // Skipping the cache keeps this result out of it but does not evict an entry already there.
      if (!skipAssetMemoryCache) {
        assetMemoryCache.put(assetCacheKey, topicAsset);
      }
    } else {
      assetMemoryCache.remove(assetCacheKey);
    }

    /*
     * capitalize only first letter of graphic labels.
     */
    List<GraphicRef> inlineGraphics = topicBundle.getInlineGraphics();
    // Graphic labels are rewritten in place on the returned bundle, so each label starts with an
    // upper-case letter.
    if (inlineGraphics != null) {
      for (GraphicRef ref : inlineGraphics) {
        ref.setLabel(StringTool.upperCaseFirstLetter(ref.getLabel()));
      }
    }

    return topicBundle;
  }

  /**
   * Only wires dependencies and creates the cache; init must be called separately to load content
   * state.
   */
  public ContentService(UtdClient utdClient, StorageService storageService) {
    this.utdClient = utdClient;
    this.storageService = storageService;
    this.assetMemoryCache = new LRUMap(ASSET_CACHE_SIZE);
  }

  /**
   * Hands the downloaded file to processDownloadedFile, stamps start and end dates and marks the
   * item APPLIED. An interruption leaves the status unchanged so the item can be applied later, a
   * retry-later error stops all further applying through applyDeltaFiles, and any other runtime
   * error marks the item FAILED and asks the client to stale or expire its content info.
   */
  private void applyDelta(DeltaItem deltaItem) {
    log.info("Apply delta file : " + deltaItem + " begin ...");
    long startTime = System.currentTimeMillis();

    EventService eventService = this.utdClient.getEventService();
    // Used only by the interrupted event; the other events log the whole item as JSON.
    String eventKey = deltaItem.getAssetKey().getKey() + "/" + deltaItem.getContentVersion();
    eventService.logInfoEvent("processContentDelta", JsonTool.toJson(deltaItem), "BEGIN", 0);
    try {
      deltaItem.setProcessStartDate(new Date());
      this.utdClient.processDownloadedFile(UtdClient.SyncType.DELTA_ITEM, deltaItem.getAssetKey(),
          new File(deltaItem.getFileName()), new LoggingProgressListener(UtdClient.SyncType.DELTA_ITEM.name()));
      deltaItem.setProcessEndDate(new Date());
      this.utdClient.updateSyncDate();
      deltaItem.setStatus(DeltaItemStatus.APPLIED);

      // if all prior content delta items are successful, then delete all sync records for this target content version.
      // it is possible (and conceivable) to have multiple delta files for a single target content version.
      for (DeltaItem di : getDeltaItemList()) {
        if (!di.getAssetKey().getAssetType().equals(AssetType.CONTENT))
          continue;
        if (di.getStatus() != DeltaItemStatus.APPLIED)
          break;
        if (deltaItem.getAssetKey().equals(di.getAssetKey())) {
          if (deltaItem.getContentVersion().equals(di.getContentVersion())) {
            // Runs once for each list entry with the same key and version, since the loop does not
            // stop after a match.
            this.storageService.deleteSyncRecordsForTargetContentVersion(deltaItem.getContentVersion().encoded());
          }
        }
      }

      eventService.logInfoEvent("processContentDelta", JsonTool.toJson(deltaItem), deltaItem.getStatus().toString(),
          System.currentTimeMillis() - startTime);
      log.info("Apply delta file : " + deltaItem + " end.");
    } catch (UtdInterruptedException e) { // operation canceled
      log.info("Apply delta file : " + deltaItem + " interrupted.");
      this.utdClient.getEventService().logInfoEvent("processContentDelta", eventKey, "INFO", System.currentTimeMillis
          () - startTime);
    } catch (UtdRetryLaterException e) {
      // The item keeps its status, but performBackgroundOperations will no longer apply anything.
      this.applyDeltaFiles = false;
      log.info("Apply delta file : " + deltaItem + " too slow.");
      this.utdClient.getEventService().logErrorEvent("processContentDelta", JsonTool.toJson(deltaItem),
          System.currentTimeMillis() - startTime, e);
    } catch (UtdRuntimeException e) {
      deltaItem.setStatus(DeltaItemStatus.FAILED);
      log.error("Apply delta file : " + deltaItem + " failed.", e);
      eventService.logErrorEvent("processContentDelta", JsonTool.toJson(deltaItem), System.currentTimeMillis() -
          startTime, e);
      this.utdClient.staleOrExpireClientContentInfoIfNecessary();
    }

  }

  /**
   * Determines the contentDatabaseType from the stored content asset and reads the build content version from it.
   */
  private void calcContentDatabaseType() {
    Asset contentAsset = storageService.getAsset(AssetKey.CONTENT_LARGE);
    if (contentAsset != null) {
      contentDatabaseType = ContentDatabaseType.LARGE;
    } else {
      contentAsset = storageService.getAsset(AssetKey.CONTENT_MEDIUM);
      if (contentAsset != null) {
        contentDatabaseType = ContentDatabaseType.MEDIUM;
      } else {
        contentAsset = storageService.getAsset(AssetKey.CONTENT_SMALL);
        if (contentAsset != null) {
          contentDatabaseType = ContentDatabaseType.SMALL;
        }
      }
    }
    if (contentAsset == null) {
      contentDatabaseType = null;
      buildContentVersion = null;
    } else {
      try {
        Asset asset = new Asset(contentAsset.getAssetKey(), AssetEncoding.NO_ENCODING, contentAsset.getData());
        String temp = AssetTool.decodeString(asset, null);
        buildContentVersion = new ContentVersion(temp);
      } catch (Throwable e) {
        buildContentVersion = null;
      }
    }
  }

  /**
   * False when the device has no content localization feature; otherwise true only when at least
   * one of the three settings is exactly the string "true".
   */
  private boolean checkContentLocalizationFeature(DeviceInfo deviceInfo) {
    LocalAppFeature feature = deviceInfo.getFeature(LocalAppFeature.FeatureCodeType.CONTENT_LOCALIZATION);
    if (feature == null) {
      return false;
    }
    String isMachineTranslation = (String) feature.getFeatureSettings().get("isMachineTranslation");
    String isPracticePoints = (String) feature.getFeatureSettings().get("isPracticePoints");
    String isLocalGuidelines = (String) feature.getFeatureSettings().get("isLocalGuidelines");
    // This feature is enabled if any one of these parameters is true.
    return (isMachineTranslation != null && isMachineTranslation.equals("true")) ||
        (isPracticePoints != null && isPracticePoints.equals("true")) ||
        (isLocalGuidelines != null && isLocalGuidelines.equals("true"));
  }

  /**
   * Download a specific item delta file. Plus, keep track of the item status via the DeltaItem Object.
   *
   * @param deltaItem
   * @return {boolean} successful download.
   */
  private boolean downloadDelta(DeltaItem deltaItem) {

    if (!utdClient.isLoggedIn())
      return false;
    log.info("downloadDelta: " + deltaItem + " begin ...");
    long startTime = System.currentTimeMillis();
    EventService eventService = utdClient.getEventService();
    eventService.logInfoEvent("downloadDelta", JsonTool.toJson(deltaItem), "BEGIN", 0);
    try {
      SyncContext ctx = new SyncContext(deltaItem, new LoggingProgressListener("downloadDelta"));
      deltaItem.setDownloadStartDate(new Date());
      utdClient.doSync(ctx);
      if (ctx.getState().equals(State.COMPLETED)) {
        deltaItem.setDownloadEndDate(new Date());
        deltaItem.setStatus(DeltaItemStatus.DOWNLOADED);
      }
      eventService.logInfoEvent("downloadDelta", JsonTool.toJson(deltaItem), deltaItem.getStatus().toString(),
          System.currentTimeMillis() - startTime);
      log.info("downloadDelta : " + deltaItem + " end.");
      return true;
    } catch (UtdCommunicationException e) {
      deltaItem.setStatus(DeltaItemStatus.NEW);
      log.info("downloadDelta: Communication issue downloading : " + deltaItem, e);
      eventService.logErrorEvent("downloadDelta", JsonTool.toJson(deltaItem), System.currentTimeMillis() - startTime,
          e);
      return false;
    } catch (UtdRuntimeException e) {
      long retryAttempts = deltaItem.getRetryAttempts();
      if (retryAttempts >= 12) {
        deltaItem.setStatus(DeltaItemStatus.FAILED);
        log.error("downloadDelta : " + deltaItem + " failed.", e);
        eventService.logErrorEvent("downloadDelta", JsonTool.toJson(deltaItem), System.currentTimeMillis() -
            startTime, e);
      } else {
        deltaItem.setRetryAttempts(retryAttempts + 1);
        deltaItem.setStatus(DeltaItemStatus.NEW);
      }
      return false;
    }
  }

  /**
   * Joins type, id and language with dashes; a graphic with id 123 gives GRAPHIC-123- followed by
   * the language's common name.
   */
  private static String getAssetCacheKey(AssetKey key, String languageCode) {
    return key.getAssetType().name() + "-" + key.getAssetId() + "-" + languageCode;
  }

  /**
   * Reads storage only, with no status check, no memory cache and no language.
   */
  private Asset getLocalAbstractAsset(String citationId) {
    AssetKey key = new AssetKey(AssetType.ABSTRACT, citationId);
    Asset asset = storageService.getAsset(key);
    return asset;
  }

  /**
   * Returns a copy only when online or when the client allows cached assets of this type, checking
   * the memory cache before storage. The stored copy is keyed without language, so callers must
   * check its language themselves.
   */
  private Asset getLocalGraphicAsset(AssetKey key, LanguageCode languageCode) {
    if (utdClient.getNetworkState().isOnline() || utdClient.canUseCachedAsset(key.getAssetType())) {
      assertCanUseLocalContent();
      String assetCacheKey = getAssetCacheKey(key, languageCode.getCommonName());
      Asset asset = (Asset) assetMemoryCache.get(assetCacheKey);
      return asset == null ? storageService.getAsset(key) : asset;
    } else {
      return null;
    }
  }

  /**
   * Same as getLocalGraphicAsset, but the current topic is also served when neither condition
   * holds.
   */
  private Asset getLocalTopicAsset(AssetKey key, LanguageCode languageCode) {
    if (utdClient.getNetworkState().isOnline() || utdClient.canUseCachedAsset(key.getAssetType())
        || key.getAssetId().equals(this.currentTopicId)) {
      // Expired content throws here even when the memory cache holds a copy.
      assertCanUseLocalContent();
      String assetCacheKey = getAssetCacheKey(key, languageCode.getCommonName());
      Asset asset = (Asset) assetMemoryCache.get(assetCacheKey);
      return asset == null ? storageService.getAsset(key) : asset;
    } else {
      return null;
    }
  }

  /**
   * Always asks for the English abstract.
   */
  private Asset getRemoteAbstractAsset(String abstractId, String topicId) {
    assertCanUseRemoteContent();
    AssetKey key = new AssetKey(AssetType.ABSTRACT, abstractId);
    log.info("Downloading abstract " + abstractId + " for topic " + topicId);
    AbstractGetRequest req = new AbstractGetRequest(abstractId, topicId, LanguageCode.EN_US.getCommonName());
    UtdRestResponse res = this.utdClient.getUtdRestClient().performRequest(req);
    return res.getAsset(key);
  }

  /**
   * @return the downloaded asset, or null if the response does not contain it
   */
  private Asset getRemoteGraphicAsset(AssetKey key, LanguageCode languageCode, boolean fastTimeout) {
    assertCanUseRemoteContent();
    log.info("Downloading " + key);
    UtdRestRequest req = new GraphicGetRequest(key.getAssetId(), languageCode.getCommonName());
    req.setFastTimeout(fastTimeout);
    UtdRestResponse res = this.utdClient.getUtdRestClient().performRequest(req);
    return res.getAsset(key);
  }

  /**
   * Re-reads the stored asset on every call and keeps the decoded value in the field; when nothing
   * is stored it returns the last value held, which may be null. getAvailableLanguages catches the
   * UtdDecryptionException that decoding can throw.
   */
  private ServerInfo getServerInfo() {
    ServerInfo sInfo = serverInfo;
    Asset asset = storageService.getAsset(AssetKey.SERVER_INFO);
    if (asset != null) {
      sInfo = AssetTool.decodeObject(asset, utdClient.getDeviceInfo(), ServerInfo.class);
      serverInfo = sInfo;
    }
    return sInfo;

  }

  /**
   * load the list of deltaitems from storage
   */
  private void loadDeltaItemList() {
    AssetKey assetKey = AssetKey.DELTA_LIST;
    Asset deltaAsset = storageService.getAsset(assetKey);
    if (deltaAsset != null) {
      String temp = AssetTool.decodeString(deltaAsset, null);
      Type listType = new TypeToken<List<DeltaItem>>() {
      }.getType();
      deltaItemList = JsonTool.getGson().fromJson(temp, listType);
      if (deltaItemList.size() > 0 &&
          (deltaItemList.get(0).getAssetKey() == null || deltaItemList.get(0).getContentVersion() == null)) {
        // something has gone wrong here. so let's give up.
        deltaItemList = null;
        storageService.deleteAsset(assetKey);
      }
      if (deltaItemList != null) {
        for (int i = deltaItemList.size() - 1; i >= 0; i--) {
          DeltaItem item = deltaItemList.get(i);
          if (item.getStatus() == DeltaItemStatus.APPLIED || item.getStatus() == DeltaItemStatus.FAILED) continue;
          if (item.getAssetKey().getAssetType() != AssetType.CONTENT) {
            deltaItemList.remove(i);
          }
        }
      }
    }
    // Guarantees callers a non-null list even when nothing is stored or the stored list was
    // discarded.
    if (deltaItemList == null) deltaItemList = new ArrayList<DeltaItem>();
    log.info("Loaded deltaItemList: " + deltaItemList);
  }

  /**
   * Writes the entire list each time; an Error is logged along with the list and rethrown, while
   * exceptions pass through unlogged.
   */
  private synchronized void saveDeltaItemList() {
    try {
      String serialized = JsonTool.toJson(deltaItemList);
      Asset deltaAsset = new Asset(AssetKey.DELTA_LIST, AssetEncoding.SMALLSTUFF_ENCODING, serialized);
      storageService.saveAsset(deltaAsset);
    } catch (Error e) {
      log.error("Error in saveDeltaItemList()", e);
      log.error(deltaItemList);
      throw e;
    }
  }

  /**
   * Fills the date placeholder, picking the first available of the content info's review timestamp
   * when positive, the topic's last major update when it parses to a positive number, the content
   * info's stored string, and finally "Date unavailable". ZH_HANS topics use yyyy-MM and all
   * others use MMM yyyy in the topic language's locale, with English used when that language is
   * unknown. An unparseable update value is ignored, and every occurrence of the placeholder is
   * replaced.
   */
  private void setLiteratureReviewDate(TopicBundle topicBundle) {
    String litReviewDateString = clientContentInfo.getLitReviewDateString();
    LanguageCode languageCode = LanguageCode.getLanguageCode(topicBundle.getTopicInfo().getLanguageCode());
    if (languageCode == null) {
      languageCode = LanguageCode.EN_US;
    }
    String datePattern = LanguageCode.ZH_HANS.equals(languageCode) ? "yyyy-MM" : "MMM yyyy";
    DateFormat sdf = new SimpleDateFormat(datePattern, languageCode.getLocale());
    if (clientContentInfo.getLitReviewDateMs() > 0) {
      litReviewDateString = sdf.format(new Date(clientContentInfo.getLitReviewDateMs()));
    } else if (!StringTool.isEmpty(topicBundle.getTopicInfo().getLastMajorUpdateMs())) {
      try {
        long l = Long.parseLong(topicBundle.getTopicInfo().getLastMajorUpdateMs());
        if (l > 0) {
          litReviewDateString = sdf.format(new Date(l));
        }
      } catch (NumberFormatException nfe) {
      }
    }
    if (StringTool.isEmpty(litReviewDateString)) {
      litReviewDateString = "Date unavailable";
    }
    topicBundle.setBodyHtml(topicBundle.getBodyHtml().replace("$literature-review-date$", litReviewDateString));
  }

  /**
   * Appends the item and persists the whole list; holds the same lock as getDeltaItemList.
   */
  public synchronized void addDeltaItem(DeltaItem deltaItem) {
    getDeltaItemList().add(deltaItem);
    saveDeltaItemList();
  }

  /**
   * Throws if the client content info is expired.
   */
  public void assertCanUseLocalContent() {

    // Going through getClientContentInfo rather than the field runs adjustContentStatus before the
    // check.
    ContentInfo clientContentInfoLocal = getClientContentInfo();
    if (clientContentInfoLocal == null)
      return; // we don't know about the content yet.

    if (ContentStatus.EXPIRED.equals(clientContentInfoLocal.getContentStatus()))
      throw new UtdExpiredContentException(new MessageBundleLocal(LocalAppMessage.CONTENT_EXPIRED));
  }

  /**
   * Throws if the client content info is expired or stale.
   */
  public void assertCanUseRemoteContent() {

    ContentInfo clientContentInfoLocal = getClientContentInfo();
    if (clientContentInfoLocal == null)
      return; // we don't know about the content yet.

    if (ContentStatus.EXPIRED.equals(clientContentInfoLocal.getContentStatus()))
      throw new UtdExpiredContentException(new MessageBundleLocal(LocalAppMessage.CONTENT_EXPIRED));
    else if (ContentStatus.STALE.equals(clientContentInfoLocal.getContentStatus()))
      throw new UtdStaleContentException(new MessageBundleLocal(LocalAppMessage.CONTENT_STALE_MISSING_ASSET));
  }

  public void clearAssetMemoryCache() {
    assetMemoryCache.clear();
  }

  /**
   * deletes the asset and reloads the list
   */
  public void clearDeltaItemList() {
    storageService.deleteAsset(AssetKey.DELTA_LIST);
    deltaItemList = null;
    loadDeltaItemList();
  }

  /**
   * A missing file counts as deleted; the recorded size is zeroed before the delete is attempted,
   * even if that delete then fails.
   */
  public boolean deleteDeltaFile(DeltaItem deltaItem) {
    File file = new File(deltaItem.getFileName());
    if (file.exists()) {
      deltaItem.setFileSize(0);
      boolean status = file.delete();
      return status;
    }
    return true;
  }

  /**
   * Only drops the in-memory delta list; the next getDeltaItemList reloads it from storage.
   */
  public void destroy() {
    log.info("ContentService destroy ...");
    deltaItemList = null;
    log.info("ContentService destroy end.");
  }

  /**
   * Do local (on device) full content searches
   *
   * @param searchRequest
   * @return search results
   */
  public SearchBundle doLocalSearch(SearchRequest searchRequest) {
    assertCanUseLocalContent();

    if (!ServerInfo.DEFAULT_LANGUAGE_CODE.equals(searchRequest.getLanguageCode())
        && StringTool.isEmpty(searchRequest.getAutocompleteInternal())) {
      String nativeName = getAppLanguage(searchRequest.getLanguageCode()).getNativeName();
      MessageBundleLocal msg = new MessageBundleLocal(LocalAppMessage.UNIDEX_TRANSLATION_UNAVAILABLE, new String[]{nativeName});
      throw new UtdRuntimeException(msg);
    }

    UnidexService us = utdClient.getUnidexService();
    String unidexLanguageCodeOrig = null;

    boolean doLocalSearch = true;
    SearchBundle sbo = null;
    try {
      if (!searchRequest.getLanguageCode().equals(getCurrentSearchLanguage().getCode())) {
        if (us.isLanguagePackExist(searchRequest.getLanguageCode())) {
          // set the correct language in unidex langauge pack (if it exists)
          unidexLanguageCodeOrig = getCurrentSearchLanguage().getCode();
          setCurrentSearchLanguage(searchRequest.getLanguageCode());
          us.init();
        } else {
          doLocalSearch = false;
        }
      }

      // The AND-assignment keeps a false set by a missing language pack.
      doLocalSearch &= us.isInitialized() && us.isSupportsSearch();

      if (doLocalSearch) {
        sbo = us.doSearch(searchRequest);
      }
    } finally {
      // Restores only when the language was actually switched.
      if (unidexLanguageCodeOrig != null) {
        /*
        * restore unidex language
        */
        setCurrentSearchLanguage(unidexLanguageCodeOrig);
        us.init();
      }
    }
    return sbo;
  }

  /**
   * Do remote full content searches
   *
   * @param searchRequest
   * @return search results
   */
  public SearchBundle doRemoteSearch(SearchRequest searchRequest, boolean fastTimeout) {
    assertCanUseRemoteContent();
    UtdRestRequest req = new SearchGetRequest(searchRequest, utdClient.isDisplayRoutedDrugs(),
        utdClient.isIncludeSnippets(), utdClient.isSupportDrugInteraction(), utdClient.isSupportsLabI(),
        utdClient.isSupportDrugInteraction(), utdClient.isShowPanelTranslation());
    req.setFastTimeout(fastTimeout);
    UtdRestResponse res = this.utdClient.getUtdRestClient().performRequest(req);
    Asset asset = res.getAsset(AssetKey.SEARCH_RESULTS);
    if (asset == null)
      throw new UtdRuntimeException("Search not available");

    SearchBundle searchBundle = AssetTool.decodeObject(asset, utdClient.getDeviceInfo(), SearchBundle.class);
    return searchBundle;
  }

  /**
   * Does a remoteSearch or localSearch as necessary
   *
   * @param searchRequest
   * @return search results
   */
  public SearchBundle doSearch(SearchRequest searchRequest) {
    this.utdClient.assertUserOk();

    UnidexService us = utdClient.getUnidexService();
    boolean userAbleToSync = utdClient.isUserAbleToSync();
    RuntimeException storedException = null;

    boolean doRemoteSearch = true;
    if (userAbleToSync && us.isSupportsSearch() && !searchRequest.isForceRemoteSearch()) {
      if (!ContentStatus.CURRENT.equals(clientContentInfo.getContentStatus())) {
        doRemoteSearch = false;
      } else if (us.isSupportsSearch() && getCurrentSearchLanguage().getCode().equals(ServerInfo.DEFAULT_LANGUAGE_CODE)) {
        doRemoteSearch = !utdClient.useUnidexFirstIfExists();
      }
    }

    if (doRemoteSearch) {
      try {
        log.info("Performing remote search for " + searchRequest.getSearchTerm());
        return doRemoteSearch(searchRequest, us.isSupportsSearch() && !searchRequest.isForceRemoteSearch());
      } catch (UtdCommunicationException e) {
        storedException = e;
        if (searchRequest.isForceRemoteSearch())
          throw storedException;
      } catch (RuntimeException e) {
        storedException = e;
        log.info("Error performing remoteSearch ", storedException);
      }
    }
    if (!searchRequest.isForceRemoteSearch() && userAbleToSync) {
      try {
        log.info("Performing local search for " + searchRequest.getLocalSearchTerm());
        SearchBundle searchBundle = doLocalSearch(searchRequest);
        // A null local result falls through, so the last stored exception or a final error is
        // thrown.
        if (searchBundle != null) {
          return searchBundle;
        }
      } catch (RuntimeException e) {
        storedException = e;
        log.info("Error performing localSearch ", storedException);
      }
    }
    if (storedException != null)
      throw storedException;
    // With nothing else to report and STALE content, the stale warning time is reset so
    // assertContentOk can report it before the generic error.
    if (ContentStatus.STALE.equals(clientContentInfo.getContentStatus())) {
      utdClient.setLastWarnedStaleContent(0);
      utdClient.assertContentOk();
    }

    throw new UtdRuntimeException("Search is unavaliable");
  }

  /**
   * Always tries remote first, with a fast timeout when the unidex supports search, and falls back
   * to local search only when the user can sync. Reaching the last line needs a caught remote
   * exception, so storedException is never null there.
   */
  public SearchBundle doSearchLuceneFirst(SearchRequest searchRequest) {
    this.utdClient.assertUserOk();

    UnidexService us = utdClient.getUnidexService();
    RuntimeException storedException = null;

    boolean doLocalSearch = utdClient.isUserAbleToSync();

    try {
      log.info("Performing remote search for " + searchRequest.getSearchTerm());
      return doRemoteSearch(searchRequest, us.isSupportsSearch());

    } catch (UtdCommunicationException e) {
      storedException = e;
      if (searchRequest.isForceRemoteSearch())
        throw storedException;
    } catch (RuntimeException e) {
      storedException = e;
      log.info("Error performing remoteSearch ", storedException);
    }

    if (doLocalSearch) {
      try {
        log.info("Performing local search for " + searchRequest.getLocalSearchTerm());
        SearchBundle searchBundle = doLocalSearch(searchRequest);
        if (searchBundle != null) {
          return searchBundle;
        }
      } catch (RuntimeException e) {
        storedException = e;
        log.info("Error performing localSearch ", storedException);
      }
    }
    throw storedException;
  }

  /**
   * Uses the unidex when initialised; otherwise sends performRequestOnly without any content
   * status check, returning null when the response has no synonyms asset.
   */
  public String[] findSynonyms(String term) {
    UnidexService us = utdClient.getUnidexService();
    String[] synonyms = null;
    if (us.isInitialized()) {
      assertCanUseLocalContent();
      synonyms = us.findSynonyms(term);
    } else {
      SynonymsGetRequest fsr = new SynonymsGetRequest(term);
      UtdRestResponse fsres = this.utdClient.getUtdRestClient().performRequestOnly(fsr);
      Asset synonymsAsset = fsres.getAsset(AssetKey.SYNONYM_RESULT);
      if (synonymsAsset != null) {
        synonyms = AssetTool.decodeObject(synonymsAsset, utdClient.getDeviceInfo(), String[].class);
      }
    }
    return synonyms;
  }

  /**
   * Has no remote fallback, so it returns null whenever the unidex is not initialised.
   */
  public String[] findSynonymsUnidex(String term) {
    UnidexService us = utdClient.getUnidexService();
    String[] synonyms = null;
    if (us.isInitialized()) {
      assertCanUseLocalContent();
      synonyms = us.findSynonyms(term);
    }
    return synonyms;
  }

  /**
   * Looks only in storage first, with no status check and no sync record check, then fetches the
   * English abstract and stores it when device permission allows.
   */
  public AbstractBundle getAbstractBundle(String abstractId, String topicId) {
    DeviceInfo deviceInfo = utdClient.getDeviceInfo();
    if (abstractId == null || abstractId.length() == 0)
      throw new UtdRuntimeException("getCitationBundle - citationId is missing.");

    Asset topicAsset = getLocalAbstractAsset(abstractId);
    if (topicAsset == null) {
      topicAsset = getRemoteAbstractAsset(abstractId, topicId);
      if (topicAsset == null)
        throw new UtdRuntimeException("Abstract not available");

      if (utdClient.getDevicePermission().isAssetTypeStorable(AssetType.ABSTRACT)) {
        storageService.saveAsset(topicAsset);
      }
    }
    return AssetTool.decodeObject(topicAsset, deviceInfo, AbstractBundle.class);
  }

  /**
   * Needs at least one id, since the first one seeds the request and the rest are added to it;
   * results come back in the order of the given ids.
   */
  public List<AbstractBundle> getAbstractBundles(String[] abstractIdList, String topicId, String languageCode) {
    assertCanUseRemoteContent();
    log.info("Downloading abstracts " + abstractIdList + " for topic " + topicId);
    AbstractGetRequest req = new AbstractGetRequest(abstractIdList[0], topicId, languageCode);
    for (int i = 1; i < abstractIdList.length; i++) {
      req.addAbstractId(abstractIdList[i]);
    }
    List<AbstractBundle> list = new ArrayList<AbstractBundle>();
    UtdRestResponse res = this.utdClient.getUtdRestClient().performRequest(req);
    DeviceInfo deviceInfo = utdClient.getDeviceInfo();
    for (String abstractId : abstractIdList) {
      Asset asset = res.getAsset(new AssetKey(AssetType.ABSTRACT, abstractId));
      list.add(AssetTool.decodeObject(asset, deviceInfo, AbstractBundle.class));
    }
    return list;
  }

  /**
   * Tries an exact case-insensitive match, then the first two letters, with "zh" mapped to the
   * ZH_HANS common name. Example: "pt-BR" with no exact match is tried as "pt". A null code, or no
   * match at all, returns null.
   */
  public LocalAppLanguage getAppLanguage(String code) {
    if (code != null) {
      // first try for an exact match
      List<LocalAppLanguage> languageList = getAvailableLanguages();
      for (LocalAppLanguage l : languageList) {
        if (l.getCode().equalsIgnoreCase(code)) {
          return l;
        }
      }
      // try for a base language match
      String baseCode = code;
      if (code.length() > 2) {
        baseCode = code.substring(0, 2);
      }
      if ("zh".equalsIgnoreCase(baseCode)) {
        baseCode = LanguageCode.ZH_HANS.getCommonName();
      }
      for (LocalAppLanguage l : languageList) {
        if (l.getCode().equalsIgnoreCase(baseCode)) {
          return l;
        }
      }
    }
    // no match found
    return null;
  }

  /**
   * Returns the first language whose unidex or unidex autocomplete key equals the given key, or
   * null when none does.
   */
  public LocalAppLanguage getAppLanguageForUnidexAssetKey(AssetKey assetKey) {
    LocalAppLanguage localAppLanguage = null;
    List<LocalAppLanguage> languageList = getAvailableLanguages();
    Iterator<LocalAppLanguage> it = languageList.iterator();
    while (it.hasNext()) {
      LocalAppLanguage l = it.next();
      if (l.getUnidexAssetKey().equals(assetKey) || l.getUnidexAutocompleteAssetKey().equals(assetKey)) {
        localAppLanguage = l;
        break;
      }
    }
    return localAppLanguage;
  }

  /**
   * Uses the unidex when it exists and is initialised, where termList is ignored; otherwise sends
   * a remote request, where isForUnidex is ignored. Each remote string becomes a suggestion built
   * with that string passed twice and null, and the result is null when the response has no
   * autocomplete asset.
   */
  public List<AutoCompleteSuggestion> getAutoCompleteList(String firstFewLetters, String termList, boolean isForUnidex, Integer requestSize) {

    UnidexService us = utdClient.getUnidexService();
    List<AutoCompleteSuggestion> autocompleteList = null;

    if (us != null && us.isInitialized()) {
      autocompleteList = us.getAutocompleteSuggestions(firstFewLetters, isForUnidex, requestSize);
    } else {
      AutocompleteGetRequest req = new AutocompleteGetRequest(firstFewLetters, termList, requestSize);
      UtdRestResponse res = this.utdClient.getUtdRestClient().performRequestOnly(req);
      Asset autocompleteAsset = res.getAsset(AssetKey.AUTOCOMPLETE_RESULT);
      if (autocompleteAsset != null) {
        String[] autocompleteStrings = AssetTool.decodeObject(autocompleteAsset, utdClient.getDeviceInfo(),
            String[].class);
        if (autocompleteStrings != null) {
          autocompleteList = new ArrayList<AutoCompleteSuggestion>();
          for (String ac : autocompleteStrings) {
            autocompleteList.add(new AutoCompleteSuggestion(ac, ac, null));
          }
        }
      }
    }
    return autocompleteList;
  }

  /**
   * Never returns an empty list: missing server info, a decryption failure or an empty language
   * list all yield just LocalAppLanguage.DEFAULT.
   */
  public List<LocalAppLanguage> getAvailableLanguages() {
    List<LocalAppLanguage> result = null;

    try {
      ServerInfo serverInfo = getServerInfo();
      if (serverInfo != null) {
        result = serverInfo.getLocalAppLanguages();
      }
    } catch (UtdDecryptionException e) {
      // ignored; the default language is used below
    }

    if (result == null) {
      result = new ArrayList<LocalAppLanguage>();
    }

    // Fall back to the default language when no languages are available.
    if (result.isEmpty()) {
      result.add(LocalAppLanguage.DEFAULT);
    }

    return result;
  }

  public ContentVersion getBuildContentVersion() {
    return buildContentVersion;
  }

  /**
   * Adjusts the status on every read, so repeated calls can see it change.
   */
  public ContentInfo getClientContentInfo() {
    if (clientContentInfo != null) {
      clientContentInfo.adjustContentStatus();
    }
    return clientContentInfo;
  }

  public ContentDatabaseType getContentDatabaseType() {
    return contentDatabaseType;
  }

  public ContentState getContentState() {
    return contentState;
  }

  /**
   * Reads the persisted currentLanguage setting and falls back to the default language when it is
   * unset or matches no available language.
   */
  public LocalAppLanguage getCurrentSearchLanguage() {
    String code = Settings.getInstance().getString("currentLanguage");
    LocalAppLanguage localAppLanguage = getAppLanguage(code);
    if (localAppLanguage == null) {
      localAppLanguage = getDefaultLanguage();
    }
    return localAppLanguage;
  }

  public LocalAppLanguage getDefaultLanguage() {
    return getAppLanguage(ServerInfo.DEFAULT_LANGUAGE_CODE);
  }

  /**
   * Loads lazily under the lock and returns the live list, so later changes made through this
   * service show up in it.
   */
  public synchronized List<DeltaItem> getDeltaItemList() {
    if (deltaItemList == null)
      loadDeltaItemList();
    return deltaItemList;
  }

  /**
   * Decodes a JSON map keyed by external id and returns the entry for extid, or null when the
   * asset or that key is missing.
   */
  public ItemInfo getItemInfo(String extid) {
    DeviceInfo deviceInfo = utdClient.getDeviceInfo();
    UtdRestRequest req = new ContentLookupGetRequest(extid);
    UtdRestResponse res = this.utdClient.getUtdRestClient().performRequest(req);
    Asset contentLookupAsset = res.getAsset(AssetKey.CONTENT_LOOKUP_RESULT);
    ItemInfo itemInfo = null;
    if (contentLookupAsset != null) {
      String json = AssetTool.decodeString(contentLookupAsset, deviceInfo);
      Type mapType = new TypeToken<Map<String, ItemInfo>>() {
      }.getType();
      Map<String, ItemInfo> itemInfoMap = JsonTool.getGson().fromJson(json, mapType);
      itemInfo = itemInfoMap.get(extid);
    }
    return itemInfo;
  }


  /**
   * Returns an empty string without a request when the device lacks the topic feedback feature;
   * otherwise it returns the signed URL from the decoded response.
   */
  public String getQualtricsContentFeedbackUrl(FeedbackSignatureGenerateRequestLocal request) {

    DeviceInfo deviceInfo = utdClient.getDeviceInfo();

    LocalAppFeature feedbackFeature = deviceInfo.getFeature(LocalAppFeature.FeatureCodeType.TOPIC_FEEDBACK);
    if (feedbackFeature == null) {
      return "";
    }

    UtdRestResponse response = this.utdClient.getUtdRestClient().performRequest(request);
    Asset asset = response.getAsset(AssetKey.FEEDBACK_SIGNATURE_GENERATE_RESPONSE);

    FeedbackSignatureData feedbackSignatureData = AssetTool.decodeObject(asset, utdClient.getDeviceInfo(),
        FeedbackSignatureData.class);

    return feedbackSignatureData.getSignedUrl();

  }

  /**
   * Request parameters are added before the language and timeout are set on the request.
   */
  public Asset getRemoteTopicAsset(AssetKey key, LanguageCode languageCode, boolean fastTimeout, HashMap<String, String> parameters) {
    assertCanUseRemoteContent();

    log.info("Downloading " + key);
    TopicGetRequest req = new TopicGetRequest(key.getAssetId());
    if (parameters != null) {
      req.addParameters(parameters);
    }
    req.setLanguageCode(languageCode);
    req.setFastTimeout(fastTimeout);
    UtdRestResponse res = this.utdClient.getUtdRestClient().performRequest(req);
    return res.getAsset(key);
  }

  public ContentInfo getServerContentInfo() {
    return serverContentInfo;
  }

  /**
   * Returns without touching any state when the device key is empty. The order matters: client
   * info loads first, because loadServerContentInfo may fall back to it, then the minimal sync
   * list can raise the state to READY, and the database type is worked out last. A missing client
   * info asset leaves any earlier clientContentInfo in place, while a decryption failure deletes
   * the stored asset.
   */
  public void init() {
    log.info("ContentService init ...");
    DeviceInfo deviceInfo = utdClient.getDeviceInfo();
    if (StringTool.isEmpty(deviceInfo.getDeviceKey())) {
      log.info("ContentService init ... Incomplete deviceInfo object, returning uninitialized.");
      return;
    }
    this.contentDatabaseType = null;
    this.contentState = ContentState.EMPTY;

    // load client content info and server content info

    AssetKey assetKey = AssetKey.CLIENT_CONTENT_INFO;
    Asset infoAsset = storageService.getAsset(assetKey);
    if (infoAsset != null) {
      try {
        this.contentState = ContentState.PARTIAL;
        this.clientContentInfo = AssetTool.decodeObject(infoAsset, deviceInfo, ContentInfo.class);
        log.info("ClientContentInfo: " + clientContentInfo);
      } catch (UtdDecryptionException e) {
        this.contentState = ContentState.EMPTY;
        storageService.deleteAsset(AssetKey.CLIENT_CONTENT_INFO);
      }
    }
    loadServerContentInfo();

    if (storageService.getAsset(AssetKey.MINIMAL_SYNC_LIST) != null) {
      this.contentState = ContentState.READY;
    }
    calcContentDatabaseType();
    log.info("ContentService init end. ");
  }

  /**
   * Any item not APPLIED counts as pending, including FAILED ones; an empty list gives false.
   */
  public boolean isAnyDeltaItemsPending() {
    List<DeltaItem> deltaItemList = getDeltaItemList();
    for (DeltaItem item : deltaItemList) {
      if (DeltaItemStatus.APPLIED == item.getStatus()) {
        continue;
      }
      return true;
    }
    return false;
  }

  public boolean isLocalAppLanguageSelected() {
    String code = Settings.getInstance().getString("currentLanguage");
    LocalAppLanguage language = getAppLanguage(code);
    return language != null;
  }

  /**
   * A decryption failure deletes the stored asset, sets the state to EMPTY and falls back to the
   * client info object.
   */
  public void loadServerContentInfo() {
    AssetKey assetKey = AssetKey.SERVER_CONTENT_INFO;
    Asset asset = storageService.getAsset(assetKey);
    if (asset != null) {
      try {
        serverContentInfo = AssetTool.decodeObject(asset, utdClient.getDeviceInfo(), ContentInfo.class);
        log.info("ServerContentInfo: " + serverContentInfo);
      } catch (UtdDecryptionException e) {
        contentState = ContentState.EMPTY;
        storageService.deleteAsset(assetKey);
        serverContentInfo = clientContentInfo;
      }
    } else {
      log.info("No server content info available, assuming client content info is current");
      serverContentInfo = clientContentInfo;
    }
  }

  /**
   * Downloads one new delta file while fewer than 8 downloaded ones are waiting,
   * otherwise applies one downloaded delta file.
   *
   * @return the download result, or whether downloaded delta files were waiting.
   */
  public boolean performBackgroundOperations() {

    if (!applyDeltaFiles) {
      return false;
    }

    int downloadedCount = 0;
    boolean downloadedDeltaFilesExist = false;

    for (DeltaItem deltaItem : getDeltaItemList()) {
      if (deltaItem != null && DeltaItemStatus.DOWNLOADED.equals(deltaItem.getStatus())) {
        downloadedCount++;
        downloadedDeltaFilesExist = true;
      }
    }
    if (downloadedCount < 8 && utdClient.getNetworkState().isPerformBackgroundSync()) {
      for (DeltaItem deltaItem : getDeltaItemList()) {
        if (deltaItem != null && DeltaItemStatus.NEW.equals(deltaItem.getStatus())) {
          boolean success = downloadDelta(deltaItem);
          // A failed download removes any partial file, and the item's size is reset to zero when
          // the file existed.
          if (!success) {
            boolean deleteSuccess = deleteDeltaFile(deltaItem);
            if (!deleteSuccess) {
              log.error("Failed to delete file: " + deltaItem.getFileName());
            }
          }
          // Saves the status change whether or not the download succeeded.
          saveDeltaItemList();
          return success;
        }
      }
    }
    // download content always is higher priority
    for (DeltaItem deltaItem : getDeltaItemList()) {
      if (!applyDeltaFiles) {
        return downloadedDeltaFilesExist;
      }
      if (deltaItem != null && DeltaItemStatus.DOWNLOADED.equals(deltaItem.getStatus())) {
        // Only one item is applied per call; later DOWNLOADED items wait for the next call.
        applyDelta(deltaItem);
        saveDeltaItemList();
        break;
      }
    }

    return downloadedDeltaFilesExist;
  }

  /**
   * Stores the language's common name; an unrecognised code throws and leaves the setting
   * unchanged.
   */
  public void setCurrentSearchLanguage(String code) {
    LanguageCode languageCode = LanguageCode.getLanguageCode(code);
    if (languageCode == null) {
      throw new UtdRuntimeException("Unrecognized search language " + code);
    }
    Settings.getInstance().put("currentLanguage", languageCode.getCommonName());
  }

  /**
   * saves the client content info asset and reinitializes the service.
   *
   */
  public void updateClientContentInfo(Asset contentInfoAsset) {
    EnumSet<AssetEncoding> encodingSet = EnumSet.copyOf(contentInfoAsset.getAssetEncoding());
    Asset asset = new Asset(AssetKey.CLIENT_CONTENT_INFO, encodingSet, contentInfoAsset.getData());
    storageService.saveAsset(asset);
    init();
    EventService eventService = this.utdClient.getEventService();
    eventService.logInfoEvent("ClientContentInfoUpdated", clientContentInfo.toString(), "INFO", 0);
  }

  /**
   * saves the server content info asset and reloads it.
   *
   */
  public void updateServerContentInfo(Asset contentInfoAsset) {
    storageService.saveAsset(contentInfoAsset);
    loadServerContentInfo();
  }

}
