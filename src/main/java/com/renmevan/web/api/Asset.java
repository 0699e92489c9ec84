/*
 * Carries one piece of content keyed by an AssetKey, with the set of encodings applied to its
 * data, an optional content status and a version string. The is* methods report whether a given
 * encoding is in that set. The shorter constructors feed the full one, and the two-argument one
 * takes its encodings from the key's asset type.
 */
package com.renmevan.web.api;

import com.renmevan.web.api.content.ContentStatus;

import java.util.EnumSet;
import java.util.Set;

public class Asset {
    private AssetKey assetKey;
    private Set<AssetEncoding> assetEncoding;
    private Object data;
    private ContentStatus contentStatus;
    private String version;

    /**
     *
     * @param assetKey
     * @param encodings - may be null, in which case the asset gets an empty encoding set;
     * @param data - asset may have null data;
     * @param contentStatus
     * @param version
     */
    public Asset(final AssetKey assetKey, final Set<AssetEncoding> encodings, final Object data, final ContentStatus contentStatus, final String version) {
        this.assetKey = assetKey;
        // A null set is replaced by an empty EnumSet, so the is* checks can run on a freshly built
        // asset.
        this.assetEncoding = encodings == null ? EnumSet.noneOf(AssetEncoding.class) : encodings;
        this.data = data;
        this.contentStatus = contentStatus;
        this.version = version;
    }

    public Asset(final AssetKey assetKey, final Set<AssetEncoding> encodings, final Object data) {
        // Content status and version start as null.
        this(assetKey, encodings, data, null, null);
    }

    public Asset(final AssetKey assetKey, final Object data) {
        // The key must be non-null, since its asset type is read to get the encodings.
        this(assetKey, assetKey.getAssetType().getAssetEncoding(), data);
    }

    public Set<AssetEncoding> getAssetEncoding() {
        return this.assetEncoding;
    }

    public AssetKey getAssetKey() {
        return this.assetKey;
    }

    public ContentStatus getContentStatus() {
        return this.contentStatus;
    }

    public Object getData() {
        return this.data;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * With DEFAULT_ENCODING, isBase64 and isCompressed are true while isEncrypted and isJson are
     * false.
     */
    public boolean isBase64() {
        return this.assetEncoding.contains(AssetEncoding.BASE64);
    }

    public boolean isCompressed() {
        return this.assetEncoding.contains(AssetEncoding.COMPRESSED);
    }

    public boolean isEncrypted() {
        return this.assetEncoding.contains(AssetEncoding.ENCRYPTED);
    }

    public boolean isJson() {
        return this.assetEncoding.contains(AssetEncoding.JSON);
    }

    /**
     * Unlike the constructor, this stores the given set as is, with no substitution for null.
     */
    public void setAssetEncoding(final Set<AssetEncoding> assetEncoding) {
        this.assetEncoding = assetEncoding;
    }

    public void setContentStatus(final ContentStatus contentStatus) {
        this.contentStatus = contentStatus;
    }

    public void setData(final Object data) {
        this.data = data;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // The length is shown only for strings and byte arrays, for example "abc" gives 3 and a
        // 10-byte array gives 10; any other data, or null, gives -1.
        int l = (data instanceof String) ? ((String)data).length() : -1;
        l = (data instanceof byte[]) ? ((byte[])data).length : l;
        return "[Asset key=" + assetKey + " encoding=" + assetEncoding + " contentStatus = " + contentStatus + " version = " + version + " data=" + data + " len=" + l + "]";
    }

}
