/*
 * Enumerates the kinds of asset an AssetKey can name, each bound at declaration to a set of
 * AssetEncoding values that callers read through getAssetEncoding. Lookups by name go through
 * getAssetType, which ignores case and returns null when nothing matches. A few predicates group
 * the constants into search, minimal and critical sync list categories, and the constants carry no
 * other state.
 */
package com.renmevan.web.api;

import java.util.EnumSet;

public enum AssetType {
    /**
     * Each constant passes one of three sets, CONTENT_ENCODING, SMALLSTUFF_ENCODING or
     * DEFAULT_ENCODING, and the constructor keeps the reference it is given, so constants declared
     * with the same set hold the same object. Only LUCENE and RESOURCE get DEFAULT_ENCODING; every
     * sync list type, along with MESSAGE, LINK, the two result types, TOC, NOT_FOUND_ASSET_LIST,
     * MANIFEST and AUTHENTICATION, gets SMALLSTUFF_ENCODING, and the rest get CONTENT_ENCODING.
     */
    ABSTRACT(AssetEncoding.CONTENT_ENCODING), AUTOCOMPLETE(AssetEncoding.CONTENT_ENCODING), AUTOCOMPLETE_RESULT(
            AssetEncoding.SMALLSTUFF_ENCODING), CONTRIBUTOR(AssetEncoding.CONTENT_ENCODING), CONTRIBUTOR_DRUG(
                    AssetEncoding.CONTENT_ENCODING), GRAPHIC(AssetEncoding.CONTENT_ENCODING), LUCENE(
                            AssetEncoding.DEFAULT_ENCODING), MESSAGE(AssetEncoding.SMALLSTUFF_ENCODING), META(
                                    AssetEncoding.CONTENT_ENCODING), NARRATIVE(AssetEncoding.CONTENT_ENCODING), RESOURCE(
                                            AssetEncoding.DEFAULT_ENCODING), SEARCH(
                                                    AssetEncoding.CONTENT_ENCODING), SEARCHINDEX(
                                                            AssetEncoding.CONTENT_ENCODING), UNIDEX(
                                                                    AssetEncoding.CONTENT_ENCODING), TOPIC(
                                                                            AssetEncoding.CONTENT_ENCODING), TOPIC_SUPPLEMENTAL_INFO(
                                                                                    AssetEncoding.CONTENT_ENCODING), LINK(
                                                                                            AssetEncoding.SMALLSTUFF_ENCODING), FEATURE_SETTING(
                                                                                                    AssetEncoding.CONTENT_ENCODING), SYNCLIST(
                                                                                                            AssetEncoding.SMALLSTUFF_ENCODING), SYNCLIST_INC(
                                                                                                                    AssetEncoding.SMALLSTUFF_ENCODING), SYNCLIST_INC_NEW(
                                                                                                                            AssetEncoding.SMALLSTUFF_ENCODING), SYNCLIST_INC_NEW_CRITICAL(
                                                                                                                                    AssetEncoding.SMALLSTUFF_ENCODING), SYNCLIST_INC_MODIFIED(
                                                                                                                                            AssetEncoding.SMALLSTUFF_ENCODING), SYNCLIST_INC_MODIFIED_CRITICAL(
                                                                                                                                                    AssetEncoding.SMALLSTUFF_ENCODING), SYNCLIST_INC_REMOVED(
                                                                                                                                                            AssetEncoding.SMALLSTUFF_ENCODING), SYNONYM_RESULT(
                                                                                                                                                                    AssetEncoding.SMALLSTUFF_ENCODING), TOC(
                                                                                                                                                                            AssetEncoding.SMALLSTUFF_ENCODING), NOT_FOUND_ASSET_LIST(
                                                                                                                                                                                    AssetEncoding.SMALLSTUFF_ENCODING), MANIFEST(
                                                                                                                                                                                            AssetEncoding.SMALLSTUFF_ENCODING), AUTHENTICATION(
                                                                                                                                                                                                    AssetEncoding.SMALLSTUFF_ENCODING), CONTENT(
                                                                                                                                                                                                            AssetEncoding.CONTENT_ENCODING), CONTENT_UPDATE(
                                                                                                                                                                                                                    AssetEncoding.CONTENT_ENCODING), DRUG_FORMULARY(
                                                                                                                                                                                                                            AssetEncoding.CONTENT_ENCODING), KPP(
                                                                                                                                                                                                                                    AssetEncoding.CONTENT_ENCODING), SCM(
                                                                                                                                                                                                                                            AssetEncoding.CONTENT_ENCODING);

    /**
     * Linear scan over all constants comparing names without regard to case, so "Synclist_Inc"
     * yields SYNCLIST_INC; an unknown or null name yields null instead of throwing, so callers
     * have to check the result.
     */
    public static AssetType getAssetType(String name) {
        for (AssetType a : AssetType.values()){
            if (a.name().equalsIgnoreCase(name)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Java serializes enum constants by name alone, so this set is never written; a deserialized
     * constant is the same instance and still has its set.
     */
    private transient EnumSet<AssetEncoding> encoding;

    /*******************************************************************************
     * Constructor
     ******************************************************************************/

    AssetType(EnumSet<AssetEncoding> encoding) {
        // Stores the reference without copying.
        this.encoding = encoding;
    }

    public EnumSet<AssetEncoding> getAssetEncoding() {
        // Returns the stored set itself, so a change made through it is seen by this constant and
        // by every other constant declared with the same set.
        return this.encoding;
    }

    public boolean isMinimal() {
        // Only RESOURCE counts as minimal; among the predefined keys, only DOWNLOADED_LANGUAGES
        // uses it.
        return this == RESOURCE;
    }

    public boolean isSearch() {
        // SEARCH and LUCENE both count as search types, although only SEARCH appears in a
        // predefined AssetKey.
        return this == SEARCH || this == LUCENE;
    }
    
    public boolean isSyncListCritical() {
        // Same two types as AssetKey.isSyncListIncCritical, which tests a key's type against them.
        return this == SYNCLIST_INC_NEW_CRITICAL || this == SYNCLIST_INC_MODIFIED_CRITICAL;
    }

}
