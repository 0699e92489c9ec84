/*
 * Describes one asset to download during sync: its key, source URL, cookie to send, byte counts,
 * whole-file and per-chunk MD5 hashes and an encryption key name. The constructors chain, each
 * adding fields to the previous one. Equality compares assetKey, cookieName and url, while
 * hashCode uses assetKey alone, which keeps equal bundles hashing alike in sets and maps.
 */
package com.renmevan.web.api.content;

import com.renmevan.web.api.AssetKey;

import java.util.ArrayList;
import java.util.List;

public class SyncAssetBundle {
	
	/**
	 * Byte counts are held as strings, not numbers; filename is set only through setFilename.
	 */
	private String filename, url, cookieName, cookieValue, totalBytes, chunkBytes, md5Hash, encryptionKeyName;
	private AssetKey assetKey;
    private List<String> chunkMd5Hashes;

	public SyncAssetBundle(AssetKey assetKey) {
		this.assetKey = assetKey;
	}
	
	public SyncAssetBundle(AssetKey assetKey, String url, String cookieName, String cookieValue) {
		this(assetKey);
		this.url = url;
        this.cookieName = cookieName;
        this.cookieValue = cookieValue;
	}

    public SyncAssetBundle(AssetKey assetKey, String url, String cookieName, String cookieValue, String totalBytes, String chunkBytes,
            String md5Hash, String encryptionKeyName, List<String> chunkMd5Hashes) {
        this(assetKey, url, cookieName, cookieValue);
        this.totalBytes = totalBytes;
        this.chunkBytes = chunkBytes;
        this.md5Hash = md5Hash;
        this.encryptionKeyName = encryptionKeyName;
        this.chunkMd5Hashes = chunkMd5Hashes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SyncAssetBundle other = (SyncAssetBundle)obj;
        // Fields past these three are ignored: two bundles with the same key, URL and cookie name
        // but different cookieValue, hashes or filename are equal.
        if (assetKey == null) {
            if (other.assetKey != null) {
                return false;
            }
        }
        else if (!assetKey.equals(other.assetKey)) {
            return false;
        }
        if (cookieName == null) {
            if (other.cookieName != null) {
                return false;
            }
        }
        else if (!cookieName.equals(other.cookieName)) {
            return false;
        }
        if (url == null) {
            if (other.url != null) {
                return false;
            }
        }
        else if (!url.equals(other.url)) {
            return false;
        }
        return true;
    }

    public AssetKey getAssetKey() {
		return assetKey;
	}

    public String getChunkBytes() {
        return chunkBytes;
    }

    /**
     * Returns null when no hash list was given; a position outside the list throws
     * IndexOutOfBoundsException from List.get.
     */
    public String getChunkMd5Hash(int position) {
        if (chunkMd5Hashes != null) {
            return chunkMd5Hashes.get(position);
        }
        return null;
    }

    public List<String> getChunkMd5Hashes() {
        if (chunkMd5Hashes == null) {
            // The empty list is new on each call and not stored, so adding to it changes nothing
            // here.
            return new ArrayList<String>();
        }
        return chunkMd5Hashes;
    }

    public String getCookieName() {
        return cookieName;
    }

    public String getCookieValue() {
        return cookieValue;
    }

    public String getEncryptionKeyName() {
        return encryptionKeyName;
    }

    public String getFilename() {
        return filename;
    }

    public String getMd5Hash() {
        return md5Hash;
    }

    public String getTotalBytes() {
        return totalBytes;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since equal bundles share assetKey; it needs a non-null assetKey,
        // whereas equals accepts null keys.
        return assetKey.hashCode();
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
    public void setTotalBytes(String totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        // Shows the key and, when set, url, cookieName and cookieValue; filename, sizes and hashes
        // are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(assetKey);
        if ( url != null ) {
            sb.append("; url=").append(url);
        }
        if ( cookieName != null ) {
            sb.append("; cookieName=").append(cookieName);
        }
        if ( cookieValue != null ) {
            sb.append("; cookieValue=").append(cookieValue);
        }
        sb.append("]");
        return sb.toString();
    }
}
