/*
 * Builds a file-fetch request for one asset, whose path comes from the asset key's type and id.
 */
package com.renmevan.web.api.content;

import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.UtdRestRequest;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.util.Locale;

public class MinimalAssetGetRequest extends UtdRestRequest {

    private static String SERVICE_URL_BASE = "/services/local/asset";

    private AssetKey assetKey;

    public MinimalAssetGetRequest(AssetKey assetKey) {
        super(RequestType.GETFILE);
        this.assetKey = assetKey;
    }

    public String getResourceUrl() {
        // The constructor accepts a null key; it is only rejected here, when the URL is built.
        if(assetKey == null) {
            throw new UtdRuntimeException("MinimalAssetGetRequest: minimal asset key not specified");
        }
        // E.g. type IMAGE with id 42 gives /services/local/asset/image/42; Locale.ROOT keeps the
        // lowercasing independent of the default locale.
        return SERVICE_URL_BASE + "/" + assetKey.getAssetType().toString().toLowerCase(Locale.ROOT) + "/" + assetKey.getAssetId();
    }

    @Override
    public boolean isAssertUserOkayOnCompletion() {
        return false;
    }

}
