/*
 * Collects the asset bundles for one version update. The list is created in the constructor, so it
 * is never null; isHasSyncAssetBundles reports whether any were added and getSyncAssetBundles
 * iterates the live list.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncAssetBundleUpdate {

    private List<SyncAssetBundle> assets;
    
    private String version;

    public SyncAssetBundleUpdate(String version) {
        this.version = version;
        assets = new ArrayList<SyncAssetBundle>();
    }

    public void addSyncAssetBundle(SyncAssetBundle syncAssetBundle) {
        assets.add(syncAssetBundle);
    }

    
    public Iterator<SyncAssetBundle> getSyncAssetBundles() {
        return assets.iterator();
    }

    public String getVersion() {
        return version;
    }

    public boolean isHasSyncAssetBundles() {
        return (assets.size() > 0);
    }
}
