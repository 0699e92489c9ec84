/*
 * Fetches the injectable assets of a topic bundle for one item, keeping decoded lists in the
 * application-wide LRU cache keyed by item id. exec checks the client, then returns the cached
 * list or requests the topic formulary list and decodes the matching asset. onPreExecute and
 * onSuccess bracket the run to log its duration in seconds.
 */
package com.renmevan.android.content;

import android.content.Context;
import android.util.Log;

import com.renmevan.android.UtdApplication;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.app.client.tools.AssetTool;
import com.renmevan.web.api.Asset;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.AssetType;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.api.content.TopicBundleInjectableAsset;
import com.renmevan.web.api.content.TopicFormularyListGetRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AsyncTopicBundleAssetTask extends AsyncMessageTask2<Void, List<TopicBundleInjectableAsset>> {

	private ItemInfo itemInfo;
	/**
	 * Set in onPreExecute and read in onSuccess.
	 */
	long startTime;

	@Override
	protected List<TopicBundleInjectableAsset> exec(Void... voids) {

		List<TopicBundleInjectableAsset> assetList = new ArrayList<>();

		utdClient.assertAllOk();

		// A cache hit skips the request; a miss, or no application instance, goes to the request.
		if (UtdApplication.getApplication() == null || UtdApplication.getApplication().topicBundleInjectableAssetLRUCache.get(itemInfo.getId()) == null) {

			TopicFormularyListGetRequest iReq = new TopicFormularyListGetRequest(itemInfo);

			AssetKey iKey = new AssetKey(AssetType.DRUG_FORMULARY, itemInfo.getId());

			// Only the asset keyed DRUG_FORMULARY with this item's id is decoded; the first match
			// is cached and the loop stops. With no match the empty list is returned and nothing
			// is cached, so the next run requests again.
			for (Asset asset : utdClient.getUtdRestClient().performRequest(iReq).getAssetList()) {
				if (asset.getAssetKey().equals(iKey)) {
					// Arrays.asList gives a fixed-size list backed by the decoded array; that same
					// list is cached and returned.
					assetList = Arrays.asList(AssetTool.decodeObject(asset, utdClient.getDeviceInfo(), TopicBundleInjectableAsset[].class));
					UtdApplication.getApplication().topicBundleInjectableAssetLRUCache.put(itemInfo.getId(), assetList);
					break;
				}
			}
		} else {
			assetList = UtdApplication.getApplication().topicBundleInjectableAssetLRUCache.get(itemInfo.getId());
		}

		return assetList;
	}

	@Override
	protected void onSuccess(List<TopicBundleInjectableAsset> toc) {
		super.onSuccess(toc);
		long stopTime = System.currentTimeMillis();
		// Milliseconds to seconds, e.g. 1500 ms logs 1.5.
		double elapsed = (stopTime - startTime) / 1000.0;
		Log.d(getClass().getSimpleName(), "REQUEST TIME:" + elapsed);
	}


	public AsyncTopicBundleAssetTask(Context context, ItemInfo itemInfo) {
		super(context);
		this.itemInfo = itemInfo;
	}

	/**
	 * Empty override, so the base class's error handling never runs for this task.
	 */
	@Override
	protected void onError(Throwable anError) { }

	@Override
	protected void onPreExecute() {
		startTime = System.currentTimeMillis();
	}

}
