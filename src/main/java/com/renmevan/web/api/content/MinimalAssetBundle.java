/*
 * Pairs one asset's key with its raw bytes; both stay null until set, and the byte array is stored
 * and returned by reference, not copied.
 */
package com.renmevan.web.api.content;

import com.renmevan.web.api.AssetKey;

public class MinimalAssetBundle {

    private AssetKey assetKey;
    private byte[] assetBytes;

    public byte[] getAssetBytes() {
        return assetBytes;
    }

    public AssetKey getAssetKey() {
        return assetKey;
    }

    public void setAssetBytes(byte[] assetBytes) {
        this.assetBytes = assetBytes;
    }

    public void setAssetKey(AssetKey assetKey) {
        this.assetKey = assetKey;
    }

}
