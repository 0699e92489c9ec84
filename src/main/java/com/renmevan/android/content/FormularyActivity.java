/*
 * Shows a formulary-info page for a topic or pathway inside a web view. intentWithItemInfo packs
 * the topic id, item type, drug ids and source into intent extras. onCreate copies them into
 * fields before the base class setup runs, and url() uses those fields to build a relative page
 * path with a query string. Links tapped inside the page go through ExternalAppActionInterface.
 * When that produces a content lookup, the lookup is wired to this activity's message processor
 * and callback and then started.
 */
package com.renmevan.android.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmevan.android.R;
import com.renmevan.android.cme.CMEBaseActivity;
import com.renmevan.android.search.AsyncTaskContentLookup;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class FormularyActivity extends BaseContentWithSearchActivity {

  public static final String TAG = CMEBaseActivity.class.getName();
  private static final String kTopicId = "topicId";
  private static final String kItemType = "itemType";
  private static final String kDrugIds = "drugIds";
  private static final String kSource = "source";
  private String topicId;
  private String itemType;
  private String drugIds;
  private String source;

  /**
   * Each value is stored under its own extra key, even when null. onCreate reads them back using
   * the same keys.
   */
  public static Intent intentWithItemInfo(Activity activity,String topicId, String itemType, String drugIds, String source)
  {
    Intent intent = new Intent(activity, FormularyActivity.class);
    intent.putExtra(kTopicId, topicId);
    intent.putExtra(kItemType, itemType);
    intent.putExtra(kDrugIds, drugIds);
    intent.putExtra(kSource, source);
    return intent;
  }

  WebViewClient client = new WebViewClient() {


    @Override
    public void onPageFinished(WebView view, String url) {
      Log.i(TAG, "Detail view finished");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Returning the result of execute() tells the WebView whether the app consumed the link;
      // false lets the page navigate normally.
      ExternalAppActionInterface external = new ExternalAppActionInterface(FormularyActivity.this, url, new ExternalAppActionInterface.ExternalAppActionInterfaceCallBack() {

        @Override
        public void didOverride(ExternalAppActionEnum action, Object _params) {
          // Other actions were already performed inside execute(); only an unexecuted lookup
          // payload needs work here.
          if (action.equals(ExternalAppActionEnum.Contents) && _params!=null){
            AsyncTaskContentLookup contentLookup = (AsyncTaskContentLookup) _params;
            contentLookup.setMessageProcessor(FormularyActivity.this.getMessageProcessor());
            contentLookup.addCallBack(getAsyncTaskContentLookupCallBack());
            contentLookup.execute();
          }
        }
      });
      return external.execute();
    }

  };

  @Override
  protected int getContentView() {
    return R.layout.cme;
  }

  @Override
  protected void initView() {

  }

  @Override
  WebViewClient webViewClient() {
    return this.client;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Intent intent = getIntent();
    // Launching without a topicId extra is rejected outright.
    if (!intent.hasExtra(kTopicId)) {
      throw new IllegalStateException("No Topic Info present");
    }

    topicId = intent.getStringExtra(kTopicId);
    itemType = intent.getStringExtra(kItemType);
    drugIds = intent.getStringExtra(kDrugIds);
    source = intent.getStringExtra(kSource);
    // The fields are assigned before super.onCreate, so any call to url() during base setup sees
    // them.
    super.onCreate(savedInstanceState);

  }



  @Override
  String url() {
    // Example: topicId "123" with source "s" gives "/contents/123/formulary-info?source=s". When
    // itemType is "pathways" in any case, the path becomes "/pathway/123/formulary-info", and
    // drugIds is added when non-empty.
    String url = "/contents/".concat(topicId).concat("/formulary-info");
    Map<String, String> query = new HashMap<String, String>();

    if (!StringUtils.isEmpty(source)) {
      query.put(kSource,source);
    }
    if("PATHWAYS".equalsIgnoreCase(itemType)){
      url = "/pathway/".concat(topicId).concat("/formulary-info");
      if (!StringUtils.isEmpty(drugIds)) {
        query.put(kDrugIds,drugIds);
      }
    }

    // The "?" is appended only when at least one parameter was added, so a bare path has no
    // trailing "?".
    if (!query.isEmpty()) {
      String queryString = BaseContentWithSearchActivity.urlEncodeUTF8(query);
      url = url.concat("?").concat(queryString);
    }
    return url;
  }
}
