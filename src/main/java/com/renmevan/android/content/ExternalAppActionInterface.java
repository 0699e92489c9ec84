package com.renmevan.android.content;

import android.app.Activity;
import android.content.Intent;

import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.search.AsyncTaskContentLookup;
import com.renmevan.android.search.SearchResultsActivity;
import com.renmevan.android.settings.ContactUsActivity;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.useractivity.UserBookmarksAndHistoryActivity;
import com.renmevan.app.client.UtdClient;
import com.renmevan.tools.JsonTool;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.api.content.TocInfo;
import com.renmevan.web.api.content.TopicInfo;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExternalAppActionInterface {

  /**
   * Receives the action that was taken. The payload is null for most actions. For Contents without
   * a known item type it is an unexecuted AsyncTaskContentLookup, which the receiver must start
   * itself. For the two Lexi modal actions it is the matching result object.
   */
  public static interface ExternalAppActionInterfaceCallBack{
    void didOverride(ExternalAppActionEnum action, Object _params);
  }
  private Activity activity;
  private ExternalAppActionInterfaceCallBack callBack;
  private boolean isHandled;
  /**
   * True only when the input began with UTD_PROTOCOL; execute() acts only when this is set.
   */
  private boolean customProtocol;
  /**
   * Stays null when parsing fails, which makes execute() return false.
   */
  private URL url;

  /**
   * Parsing failures are swallowed here, so construction never throws for a bad URL; the failure
   * shows up only as execute() returning false.
   */
  public ExternalAppActionInterface(Activity activity, String urlString, ExternalAppActionInterfaceCallBack callBack) {
    this.activity = activity;
    this.callBack = callBack;
    try {
      if (isExternalAppAction(urlString)) {
        customProtocol = true;
        urlString = "http://" + urlString.substring(UTD_PROTOCOL.length());
      }
      this.url = new URL(urlString);
    } catch (MalformedURLException e) {

    }
  }
  private static final String UTD_PROTOCOL = "uptodate://";

  /**
   * Splits the query on "&" and then on the first "=" in each pair, URL-decoding keys and values
   * as UTF-8. A pair with no "=" maps to an empty value, and a repeated key keeps its last value.
   * For example, "a=1&b&a=x%20y" gives {a="x y", b=""}.
   */
  private static Map<String, String> getQuery(URL url)
      throws UnsupportedEncodingException {
    Map<String, String> query_pairs = new LinkedHashMap<String, String>();
    String query = url.getQuery();
    // A null or empty query yields an empty map, so every later lookup returns null.
    if (!StringTool.isEmpty(query)) {
      String[] pairs = query.split("&");
      for (String pair : pairs) {
        int idx = pair.indexOf("=");
        query_pairs.put(URLDecoder.decode(idx < 0 ? pair : pair.substring(0, idx), "UTF-8"),
                        URLDecoder.decode(idx < 0 ? "" : pair.substring(idx + 1), "UTF-8"));
      }
    }
    return query_pairs;
  }

  /**
   * Uses a case-sensitive prefix check, and null returns false.
   */
  public static boolean isExternalAppAction(String urlString) {
    return urlString!=null && urlString.startsWith(UTD_PROTOCOL);
  }

  /**
   * Returns true when the link was consumed by the app. Any UnsupportedEncodingException thrown
   * during decoding falls through to false.
   */
  public boolean execute() {
    try {
      if (url != null && customProtocol) {
        String host = url.getHost();
        String path = url.getPath();
        Map<String, String> query = getQuery(url);

        String contentId = query.get("contentId");
        String itemType = query.get("itemType");
        String source = query.get("source");
        String languageCode = query.get("languageCode");
        // Falls back to the EN_US common name when languageCode is missing or empty.
        languageCode = StringTool.isEmpty(languageCode)? LanguageCode.EN_US.getCommonName() : languageCode;

        if (ExternalAppActionEnum.Contents.value.equals(host)) {

          String subType = query.get("itemSubtype");
          String anchor = query.get("anchor");
          String title = query.get("title");
          // When both the item type and the subtype are present, the item loads immediately; this
          // path requires the activity to be a UtdActivityBase. Otherwise a lookup task is built
          // but not run here; it is handed to the callback to execute.
          if (itemType != null && subType != null) {
            ItemInfo iInfo = new ItemInfo(contentId, itemType, subType, title);
            iInfo.setLanguageCode(languageCode);
            ((UtdActivityBase) activity).loadItemInfo(activity, iInfo, anchor, source);
            callBack.didOverride(ExternalAppActionEnum.Contents, null);
          } else {
            AsyncTaskContentLookup contentLookup = new AsyncTaskContentLookup(activity, contentId, languageCode, anchor, source);
            callBack.didOverride(ExternalAppActionEnum.Contents, contentLookup);
          }

          return true;
        } else if (ExternalAppActionEnum.External.value.equals(host)) {
          String externalUrl = query.get("external");
          DialogFactory.externalLinkDialogOpenDialog(activity, externalUrl);
          callBack.didOverride(ExternalAppActionEnum.External, null);
          return true;
        } else if (ExternalAppActionEnum.Feedback.value.equals(host)) {
          String subject = query.get("subject");
          Intent intent = new Intent(activity, QualtricsFeedbackActivity.class);
          // The subject is expected as "id:title". For example, "123: Heart failure" gives the
          // title "Heart failure", and a subject with no colon gives an empty title.
          String idTitle[] = subject == null ? new String[0] : subject.split(":");
          String title = "";
          if (idTitle.length > 1) {
            title = idTitle[1].trim();
          }

          // Only the title is filled in; the TopicInfo is passed to the feedback screen as JSON
          // under the "tocInfo" extra.
          intent.putExtra("tocInfo", JsonTool.toJson(new TopicInfo("", "", "", title, "", new HashSet<>())));
          activity.startActivity(intent);
          callBack.didOverride(ExternalAppActionEnum.Feedback, null);
          return true;
        } else if (ExternalAppActionEnum.Resource.value.equals(host)) {
          final String resourceId = query.get("resourceId");
          final String title = query.get("title");
          Intent intent = new Intent(activity, ViewResourceActivity.class);
          intent.putExtra("resource", resourceId);
          // The title extra is added only when it is non-empty, so the receiving screen sees no
          // "title" key otherwise.
          if (!StringTool.isEmpty(title)) {
            intent.putExtra("title", title);
          }
          activity.startActivity(intent);
          callBack.didOverride(ExternalAppActionEnum.Resource, null);

          return true;
        } else if (ExternalAppActionEnum.MyUpToDate.value.equals(host)) {
          Intent intent = new Intent(activity, UserBookmarksAndHistoryActivity.class);
          activity.startActivity(intent);
          callBack.didOverride(ExternalAppActionEnum.MyUpToDate, null);
          return true;
        } else if (ExternalAppActionEnum.Search.value.equals(host)) {
          String search = query.get("search");
          String sp = query.get("sp");
          UtdClientAndroid utdClientAndroid = (UtdClientAndroid) UtdClient.getInstance();
          // The search term is forwarded with the search_result source name.
          activity.startActivity(SearchResultsActivity.createIntentWithBundle(activity,search, TopicViewIntentWrapper.Source.search_result.name()));
          callBack.didOverride(ExternalAppActionEnum.Search, null);
          return true;
        } else if (ExternalAppActionEnum.ContactUs.value.equals(host)) {
          Intent intent = new Intent(activity, ContactUsActivity.class);
          activity.startActivity(intent);
          callBack.didOverride(ExternalAppActionEnum.ContactUs, null);
          return true;
        } else if (ExternalAppActionEnum.Legal.value.equals(host)) {

          // only uptodate://legal/license is handled
          if (!"/license".equals(path)){
            // Any other legal path returns false without calling the callback.
            return false;
          }
          Intent intent = new Intent(activity, AgreementActivity.class);
          intent.putExtra("hideAgreeButtons", true);
          activity.startActivity(intent);
          callBack.didOverride(ExternalAppActionEnum.Legal, null);
          return true;
        } else if (ExternalAppActionEnum.Print.value.equals(host)) {
          // Nothing is done here; the callback alone performs the print.
          callBack.didOverride(ExternalAppActionEnum.Print, null);
          return true;
        } else if (ExternalAppActionEnum.Toc.value.equals(host)) {
          String special = query.get("tocSpecialTag");
          // The match is case-insensitive, so "pathways" also passes; any other tag, or none,
          // returns false.
          if (!"PATHWAYS".equalsIgnoreCase(special)){
            return false;
          }
          Intent intent = new Intent(activity, ViewTableOfContentsActivity.class);
          intent.putExtra("toc_id", "table_of_contents");
          intent.putExtra("toc_special", TocInfo.SpecialTagType.PATHWAYS.toString());
          activity.startActivity(intent);
          callBack.didOverride(ExternalAppActionEnum.Toc, null);
          return true;
        } else if (ExternalAppActionEnum.FormularyInfo.value.equals(host)) {
          String di = query.get("drugIds");

          // Passes contentId, itemType, drugIds and source straight from the link into the
          // formulary screen's extras.
          activity.startActivity(FormularyActivity.intentWithItemInfo(activity,contentId,itemType,di,source));
          callBack.didOverride(ExternalAppActionEnum.FormularyInfo, null);

          return true;
        } else if (ExternalAppActionEnum.LexiModalTable.value.equals(host)) {
          String html = query.get("html");
          String title = query.get("title");

          // The link's "title" parameter becomes the titleHtml of the result.
          ExternalAppActionResultLexiTable result = new ExternalAppActionResultLexiTable(title, html, contentId);
          callBack.didOverride(ExternalAppActionEnum.LexiModalTable, result);
          return true;
        } else if (ExternalAppActionEnum.LexiModalReferences.value.equals(host)) {
          String html = query.get("html");
          // Only the exact lowercase string "true" sets the flag; "TRUE" or a missing value gives
          // false.
          boolean isAnyMissing = "true".equals(query.get("isAnyMissing"));

          ExternalAppActionResultLexiReferences result = new ExternalAppActionResultLexiReferences(html, contentId, isAnyMissing);
          callBack.didOverride(ExternalAppActionEnum.LexiModalReferences, result);
          return true;
        } else if (ExternalAppActionEnum.ShowViewInLanguage.value.equals(host)) {
         callBack.didOverride(ExternalAppActionEnum.ShowViewInLanguage, null);
          return true;
        }
      }
    } catch(UnsupportedEncodingException e){
      // Ignore
    }
    // Reached for non-custom or unparsed links, for unknown hosts, and when decoding fails.
    return false;
  }

}
