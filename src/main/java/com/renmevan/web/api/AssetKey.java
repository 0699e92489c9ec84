/*
 * Value object naming an asset by a pair of an AssetType and a free-form asset id, plus shared
 * predefined keys for the assets the API exchanges. Two keys are equal exactly when both type and
 * id are equal, and hashCode mixes the same two fields, so keys work in hash maps and sets and can
 * be compared against the constants. Both toString and getKey render the pair as the enum constant
 * name, a slash and the id, for example "SYNCLIST_INC/topic". The predicates classify a key by its
 * id, by its type or by both, and isGraphicAssetKey and isTopicAssetKey need a non-null id.
 */
package com.renmevan.web.api;

import java.io.Serializable;
import java.util.Locale;

/*********************************************************************
 * AssetKey represents the elements of a uniform asset specification or
 * identifier.
 * <p/>
 * An AssetKey consists of an AssetType, which is roughly the content-type or
 * MIME-type of an asset. AssetType also implies an encoding.
 * <p/>
 * An AssetKey also contains an assetId, a human-readable key to the
 * asset, e.g. 'medium' or 'large' for content databases.
 * The concrete syntax of an asset key is AssetType/assetId.
 */
public class AssetKey implements Serializable {

    /***********************************************************************
      * Predefined AssetKeys.
     ***********************************************************************/

    public static final AssetKey  APP_INFO                                = new AssetKey(AssetType.META, "appInfo");
    /**
     * The META keys here differ only by id, so each id string has to stay unique within the META
     * type for equals to tell them apart.
     */
    public static final AssetKey  DEVICE_INFO                             = new AssetKey(AssetType.META, "deviceInfo");
    public static final AssetKey  CLIENT_CONTENT_INFO                     = new AssetKey(AssetType.META, "clientContentInfo");
    public static final AssetKey  BUILD_CONTENT_INFO                      = new AssetKey(AssetType.META, "buildContentInfo");
    public static final AssetKey  SERVER_CONTENT_INFO                     = new AssetKey(AssetType.META, "serverContentInfo");
    public static final AssetKey  CME_INFO                                = new AssetKey(AssetType.META, "cmeInfo");
    public static final AssetKey  CME_MOC_INFO                            = new AssetKey(AssetType.META, "cmeMocInfo");
    public static final AssetKey  TRIAL_INFO                              = new AssetKey(AssetType.META, "trialInfo");
    public static final AssetKey  CME_ACCRUE                              = new AssetKey(AssetType.META, "cmeTrack");
    public static final AssetKey  CME_LASTTOPICID                         = new AssetKey(AssetType.META, "cmeLastTopicId");
    public static final AssetKey  CUSTOMIZED_PATHWAYS                     = new AssetKey(AssetType.META, "customizedPathways");
    /**
     * A key's id does not have to echo its type: this one is filed under SYNCLIST and the next
     * under RESOURCE, which is the only type AssetType.isMinimal accepts.
     */
    public static final AssetKey  SUPPORTED_LANGUAGES                     = new AssetKey(AssetType.SYNCLIST, "supportedLanguages");
    public static final AssetKey  DOWNLOADED_LANGUAGES                    = new AssetKey(AssetType.RESOURCE, "downloadedLanguages");
    /**
     * Ids may contain hyphens; nothing in this class validates or normalizes the id, and toString
     * gives "META/profile-frequently-used-tracker".
     */
    public static final AssetKey  PROFILE_FREQUENTLY_USED_TRACKER         = new AssetKey(AssetType.META, "profile-frequently-used-tracker");
    public static final AssetKey  PROFILE_INCREMENTAL                     = new AssetKey(AssetType.META, "profile-incremental");
    public static final AssetKey  SERVER_INFO                             = new AssetKey(AssetType.META, "serverInfo");
    public static final AssetKey  SETTINGS_INFO                           = new AssetKey(AssetType.META, "settingsInfo");
    public static final AssetKey  SESSION_MANAGER_INFO                    = new AssetKey(AssetType.META, "sessionManagerInfo");
    public static final AssetKey  SURVEY_INFO                             = new AssetKey(AssetType.META, "surveyInfo");
    public static final AssetKey  CONTENT_SHARE_RESPONSE                  = new AssetKey(AssetType.META, "contentShareResponse");
    public static final AssetKey  TWO_FACTOR_BUNDLE                       = new AssetKey(AssetType.AUTHENTICATION, "twoFactorBundle");
    public static final AssetKey  CONTENT_LOOKUP_RESULT                   = new AssetKey(AssetType.CONTENT, "contentLookupResult");
    public static final AssetKey  LOCAL_APP_WEB_SERVICE_REDIRECT_URL = new AssetKey(AssetType.LINK, "localAppWebServiceRedirectUrl");
    public static final AssetKey  RX_TRANSITIONS_REDIRECT_URL = new AssetKey(AssetType.LINK, "rxTransitionsRedirectUrl");
    /**
     * The id stored here is "feedbackSignatureUrl", so equality and toString use that string
     * rather than the constant's name.
     */
    public static final AssetKey  FEEDBACK_SIGNATURE_GENERATE_RESPONSE = new AssetKey(AssetType.META, "feedbackSignatureUrl");

    /**
     * Sync list keys reuse the ids minimal, search, topic and graphic across several sync list
     * types, and only the type tells them apart: MINIMAL_SYNC_LIST and MINIMAL_SYNC_LIST_INC are
     * unequal and render as "SYNCLIST/minimal" and "SYNCLIST_INC/minimal".
     */
    public static final AssetKey  MINIMAL_SYNC_LIST                       = new AssetKey(AssetType.SYNCLIST, "minimal");
    public static final AssetKey  MINIMAL_SYNC_LIST_INC                       = new AssetKey(AssetType.SYNCLIST_INC, "minimal");
    public static final AssetKey  SEARCH_SYNC_LIST                        = new AssetKey(AssetType.SYNCLIST, "search");
    public static final AssetKey  SEARCH_SYNC_LIST_INC                        = new AssetKey(AssetType.SYNCLIST_INC, "search");
    /**
     * Every key in this topic family, along with NOT_FOUND_TOPICS_LIST, has id "topic" and so
     * answers true to isTopicAssetKey whatever its type; the incremental variants are further
     * sorted by isSyncListIncNew, isSyncListIncModified, isSyncListIncRemoved and
     * isSyncListIncCritical.
     */
    public static final AssetKey  TOPIC_SYNC_LIST                         = new AssetKey(AssetType.SYNCLIST, "topic");
    public static final AssetKey TOPIC_SYNC_LIST_INC                      = new AssetKey(AssetType.SYNCLIST_INC, "topic");
    public static final AssetKey TOPIC_SYNC_LIST_INC_NEW                      = new AssetKey(AssetType.SYNCLIST_INC_NEW, "topic");
    /**
     * The critical variant counts as both new and critical: isSyncListIncNew and
     * isSyncListIncCritical both return true for it.
     */
    public static final AssetKey TOPIC_SYNC_LIST_INC_NEW_CRITICAL             = new AssetKey( AssetType.SYNCLIST_INC_NEW_CRITICAL, "topic");
    public static final AssetKey TOPIC_SYNC_LIST_INC_MODIFIED                 = new AssetKey(AssetType.SYNCLIST_INC_MODIFIED, "topic");
    public static final AssetKey TOPIC_SYNC_LIST_INC_MODIFIED_CRITICAL        = new AssetKey( AssetType.SYNCLIST_INC_MODIFIED_CRITICAL, "topic");
    public static final AssetKey TOPIC_SYNC_LIST_INC_REMOVED                  = new AssetKey( AssetType.SYNCLIST_INC_REMOVED, "topic");

    /**
     * Graphic keys mirror the topic family with id "graphic", and isGraphicAssetKey is true for
     * all of them and for NOT_FOUND_GRAPHICS_LIST.
     */
    public static final AssetKey  GRAPHIC_SYNC_LIST                       = new AssetKey(AssetType.SYNCLIST, "graphic");
    public static final AssetKey GRAPHIC_SYNC_LIST_INC                      = new AssetKey(AssetType.SYNCLIST_INC, "graphic");
    public static final AssetKey GRAPHIC_SYNC_LIST_INC_NEW                      = new AssetKey(AssetType.SYNCLIST_INC_NEW, "graphic");
    public static final AssetKey GRAPHIC_SYNC_LIST_INC_NEW_CRITICAL             = new AssetKey( AssetType.SYNCLIST_INC_NEW_CRITICAL, "graphic");
    public static final AssetKey GRAPHIC_SYNC_LIST_INC_MODIFIED                 = new AssetKey(AssetType.SYNCLIST_INC_MODIFIED, "graphic");
    public static final AssetKey GRAPHIC_SYNC_LIST_INC_MODIFIED_CRITICAL        = new AssetKey( AssetType.SYNCLIST_INC_MODIFIED_CRITICAL, "graphic");
    public static final AssetKey GRAPHIC_SYNC_LIST_INC_REMOVED                  = new AssetKey( AssetType.SYNCLIST_INC_REMOVED, "graphic");

    public static final AssetKey  CDN_SYNC_LIST                           = new AssetKey(AssetType.SYNCLIST, "cdn");

    public static final AssetKey  SEARCH_RESULTS                          = new AssetKey(AssetType.SEARCH, "results");
    public static final AssetKey AUTOCOMPLETE_RESULT                    = new AssetKey( AssetType.AUTOCOMPLETE_RESULT, "autocomplete_result");
    public static final AssetKey SYNONYM_RESULT                         = new AssetKey( AssetType.SYNONYM_RESULT, "synonym_result");
    public static final AssetKey AUTOCOMPLETE                           = new AssetKey( AssetType.AUTOCOMPLETE, "autocomplete");
    public static final AssetKey SEARCH_INDEX                           = new AssetKey( AssetType.SEARCHINDEX, "searchindex");
    public static final AssetKey UNIDEX                                 = new AssetKey( AssetType.UNIDEX, "unidex");
    /**
     * UNIDEX and this key share the UNIDEX type and differ only by id.
     */
    public static final AssetKey UNIDEX_AUTOCOMPLETE                    = new AssetKey( AssetType.UNIDEX, "unidex_autocomplete");

    /**
     * The three CONTENT sizes are the content members ContentDatabaseType lists for its small,
     * medium and large variants.
     */
    public static final AssetKey  CONTENT_SMALL                           = new AssetKey(AssetType.CONTENT, "small");
    public static final AssetKey  CONTENT_MEDIUM                          = new AssetKey(AssetType.CONTENT, "medium");
    public static final AssetKey  CONTENT_LARGE                           = new AssetKey(AssetType.CONTENT, "large");
    /**
     * CONTENT_UPDATE reuses the ids medium and large, yet these keys never equal CONTENT_MEDIUM or
     * CONTENT_LARGE because the types differ.
     */
    public static final AssetKey  CONTENT_UPDATE_MEDIUM                   = new AssetKey(AssetType.CONTENT_UPDATE, "medium");
    public static final AssetKey  CONTENT_UPDATE_LARGE                    = new AssetKey(AssetType.CONTENT_UPDATE, "large");
    public static final AssetKey  DELTA_LIST                              = new AssetKey(AssetType.CONTENT, "deltaList");
    /**
     * Shares the id "deviceInfo" with DEVICE_INFO but has type CONTENT, so it renders as
     * "CONTENT/deviceInfo" and is a separate key.
     */
    public static final AssetKey  INITIAL_DEVICE_INFO                     = new AssetKey(AssetType.CONTENT, "deviceInfo");
    public static final AssetKey  ACTIVATION_INFO                         = new AssetKey(AssetType.META, "activationInfo");
    /**
     * The not-found list keys all use NOT_FOUND_ASSET_LIST and are told apart only by id.
     */
    public static final AssetKey NOT_FOUND_TOPICS_LIST                  = new AssetKey( AssetType.NOT_FOUND_ASSET_LIST, "topic");
    public static final AssetKey NOT_FOUND_GRAPHICS_LIST                = new AssetKey( AssetType.NOT_FOUND_ASSET_LIST, "graphic");
    public static final AssetKey NOT_FOUND_ABSTRACT_LIST                = new AssetKey( AssetType.NOT_FOUND_ASSET_LIST, "abstract");
    public static final AssetKey NOT_FOUND_SETTING_CODE                 = new AssetKey( AssetType.NOT_FOUND_ASSET_LIST, "featureSetting");
    public static final AssetKey NOT_FOUND_NLP_CONTENT                  = new AssetKey( AssetType.NOT_FOUND_ASSET_LIST, "nlpContent");
    public static final AssetKey MANIFEST_LIST                          = new AssetKey( AssetType.MANIFEST, "manifest");
    public static final AssetKey LINK_LIST                          = new AssetKey( AssetType.LINK, "link");
    public static final AssetKey AUTHENTICATION_INFO = new AssetKey(AssetType.AUTHENTICATION, "authentication");

    /***********************************************************************
      * instance data
     ***********************************************************************/

    private AssetType assetType = null;
    /**
     * There are no setters, so a key never changes after construction and its hash stays stable
     * inside maps; neither constructor checks for null, and equals and hashCode treat a null field
     * as an ordinary value.
     */
    private String assetId = null;

    /***********************************************************************
      * methods
     ***********************************************************************/

    private AssetKey() {
    }

    public AssetKey(AssetType type, String id) {
        super();
        this.assetType = type;
        this.assetId = id;
    }

    public AssetKey(String type, String id) {
        super();
        // Uppercases with Locale.ROOT so the result does not depend on the default locale, then
        // needs an exact constant name: "synclist_inc" becomes SYNCLIST_INC, an unknown name
        // throws IllegalArgumentException and a null type throws NullPointerException, unlike
        // AssetType.getAssetType, which returns null.
        this.assetType = AssetType.valueOf(type.toUpperCase(Locale.ROOT));
        this.assetId = id;
    }

    /** 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing runtime classes means an instance of a subclass never equals a plain AssetKey,
        // even with the same type and id.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AssetKey other = (AssetKey)obj;
        // Each field comparison treats two nulls as equal and a null against a non-null as
        // unequal.
        if (assetId == null) {
            if (other.assetId != null) {
                return false;
            }
        } else if (!assetId.equals(other.assetId)) {
            return false;
        }
        if (assetType == null) {
            if (other.assetType != null) {
                return false;
            }
        } else if (!assetType.equals(other.assetType)) {
            return false;
        }
        return true;
    }

    public String getAssetId() {
        return this.assetId;
    }

    public AssetType getAssetType() {
        return this.assetType;
    }

    /**
     * Same text as toString; a null field shows as "null", for example "META/null".
     */
    public String getKey() {
        return this.assetType + "/" + this.assetId;
    }

    /** 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Computes 31 * (31 + idHash) + typeHash with a null field counted as 0, so equal keys
        // hash alike; enum constants use the identity hash, so the number differs from one JVM run
        // to another and must not be persisted.
        result = prime * result + ((assetId == null) ? 0 : assetId.hashCode());
        result = prime * result + ((assetType == null) ? 0 : assetType.hashCode());
        return result;
    }

    public boolean isGraphicAssetKey() {
        // Tests only the id, so any type with id "graphic" qualifies; a null id throws
        // NullPointerException.
        return getAssetId().equals("graphic");
    }
    
    public boolean isSyncListIncCritical() {
        // True only for the two critical incremental types, the same pair
        // AssetType.isSyncListCritical tests.
        return getAssetType() == AssetType.SYNCLIST_INC_NEW_CRITICAL
                || getAssetType() == AssetType.SYNCLIST_INC_MODIFIED_CRITICAL;
    }
    
    public boolean isSyncListIncMinimal() {
        // Needs both parts, so SYNCLIST/minimal and SYNCLIST_INC/search are false; the type test
        // runs first, so the id is read only when the type matches.
        return getAssetType() == AssetType.SYNCLIST_INC && getAssetId().equals("minimal");
    }
    
    public boolean isSyncListIncModified() {
        // Includes the critical modified type, so TOPIC_SYNC_LIST_INC_MODIFIED_CRITICAL is both
        // modified and critical.
        return getAssetType() == AssetType.SYNCLIST_INC_MODIFIED
                || getAssetType() == AssetType.SYNCLIST_INC_MODIFIED_CRITICAL;
    }
    
    public boolean isSyncListIncNew() {
        // Likewise includes the critical new type.
        return getAssetType() == AssetType.SYNCLIST_INC_NEW
                || getAssetType() == AssetType.SYNCLIST_INC_NEW_CRITICAL;
    }
    
    public boolean isSyncListIncRemoved() {
        // Removed has no critical variant, so only one type matches.
        return getAssetType() == AssetType.SYNCLIST_INC_REMOVED;
    }
    
    public boolean isTopicAssetKey() {
        // Tests only the id, like isGraphicAssetKey, and throws on a null id.
        return getAssetId().equals("topic");
    }
    
    @Override
    public String toString() {
        // The type part prints its constant name because AssetType does not override toString.
        return this.assetType + "/" + this.assetId;
    }
}
