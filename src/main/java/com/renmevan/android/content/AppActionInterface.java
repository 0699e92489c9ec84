/*
 * Bridges the JavaScript of a topic web page to the Android activity that hosts it. The page calls
 * the @JavascriptInterface methods, which read topic data from the activity, log events, update
 * views or start other screens. The main path is appAction: it decodes a URL-encoded JSON
 * AppAction and moves to the UI thread, where it may first show an AI warning dialog.
 * appActionInternal then debounces the action and dispatches on its asset type to one of the
 * process* helpers, which build and start Intents. Behavior depends on the runtime type of the
 * held activity, and some methods cast it without a check, so they must only be reached from that
 * host. The optional TopicViewIntentDataObject is copied into outgoing intents, and
 * lastAppActionExecutedMs is the mutable state shared between calls.
 */
package com.renmevan.android.content;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.renmevan.ViewTopicBottomSheetActivity;
import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.UtdApplication;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.search.SearchResultInfo;
import com.renmevan.android.search.SearchResultsActivity;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.GenericUIMethods;
import com.renmevan.android.ui.DrugInteractionsUtil;
import com.renmevan.android.ui.PathwaysInteractionsUtil;
import com.renmevan.android.ui.RxTransitionsUtil;
import com.renmevan.android.util.EventUtil;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.tools.JsonTool;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.content.AppAction;
import com.renmevan.web.api.content.GraphicRef;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.api.content.RelatedGraphics;
import com.renmevan.web.api.content.TocInfo;
import com.renmevan.web.api.content.TopicBundle;
import com.renmevan.web.api.content.TopicInfo;
import com.renmevan.web.api.incidental.IncidentalPage;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Javascript interface to handle actions in new website code
 * which replaces interactions that would occur in Android activity.
 */
public class AppActionInterface {

    private static final String TAG = "AppActionInterface";
    /**
     * Returned unchanged by getJavaScriptFunctionName.
     */
    private static final String javaScriptFunctionName = "UtdAndroid";
    /**
     * The LIST_* values are the exact resource names that performViewTopicMethodCall maps to
     * panels of the topic screen.
     */
    public static final String LIST_CONTRIBUTORS = "contributors";
    public static final String LIST_CONTRIBUTOR_DISCLOSURES = "contributorsDisclosure";
    public static final String LIST_GRAPHICS = "GRAPHICSLIST";
    public static final String LIST_CITATIONS = "CITATIONSLIST";
    public static final String LIST_RELATED_TOPICS = "RELATEDTOPICSLIST";
    /**
     * ASSET_TYPE_* values are matched against the meta asset type in appActionInternal's switch.
     * ASSET_TYPE_EXTERNAL is also compared with the first data item's type when no asset type is
     * given.
     */
    public static final String ASSET_TYPE_EXTERNAL = "external";
    public static final String ASSET_TYPE_CONTRIBUTOR = "contributor";
    public static final String ASSET_TYPE_CONTRIBUTOR_DRUG = "contributor_drug";
    public static final String ASSET_TYPE_LEGAL = "legal";
    public static final String ASSET_TYPE_RESOURCE = "resource";
    public static final String ASSET_TYPE_CONTRIBUTOR_DISCLOSURE = "contributor_disclosure";
    public static final String ASSET_TYPE_TOC = "toc";
    /**
     * Compared, ignoring case, with the topic subtype in getIsConcise.
     */
    public static final String DRUG_INTERNATIONAL = "drug_international";
    public static final String ASSET_TYPE_GRAPHIC = "graphic";
    public static final String ASSET_TYPE_GRAPHIC_FIGURE = "graphic_figure";
    public static final String ASSET_TYPE_TOPIC = "topic";
    public static final String ASSET_TYPE_ABSTRACT = "abstract";

    public static final String SOURCE_NLP_SEARCH_READMORE = "NLP_SEARCH_READMORE";
    public static final String SOURCE_NLP_SEARCH_BREADCRUMBS = "NLP_SEARCH_BREADCRUMBS";
    public static final String SOURCE_NLP_SEARCH = "NLP_SEARCH";
    /**
     * These three sources switch processGraphicOrGraphicFigure to related-graphic navigation.
     */
    public static final String SOURCE_TOPIC_PANEL = "topic_panel";
    public static final String SOURCE_OUTLINE_LINK = "outline_link";
    public static final String SOURCE_OUTLINE_THUMBNAIL = "outline_thumbnail";

    /**
     * Prefixes of resource names from the page, and the text after a prefix is its payload. For
     * example, PLAYMOVIE-abc passes abc to playMovie.
     */
    public static final String PLAY_MOVIE = "PLAYMOVIE-";
    public static final String OPEN_READMORE = "OPENREADMORE-";
    public static final String SAVE_INJECTABLE_ASSET = "SAVEINJECTABLEASSET-";

    /**
     * Host activity. Most methods choose their behavior from its runtime type, and view work is
     * posted to its UI thread.
     */
    protected Activity activity;

    /**
     * Optional topic view context, null when the one-argument constructor is used. It is copied
     * into outgoing intents and overrides search info, status and referer in new topic data.
     */
    private TopicViewIntentDataObject topicViewIntentDataObject;

    /**
     * Timer for tracking the execution of {@link #appAction}
     * Used to prevent multiple executions that can occur with rapid clicks.
     */
    private long lastAppActionExecutedMs;


    public AppActionInterface(Activity activity) {
        this.activity = activity;
        Log.i(TAG, "Init w Activity");
    }


    /**
     * Chains to the one-argument constructor, then keeps the topic view context.
     */
    public AppActionInterface(Activity activity, TopicViewIntentDataObject topicViewIntentDataObject) {
        this(activity);
        this.topicViewIntentDataObject = topicViewIntentDataObject;
    }


    /**
     * Copies eight topic view values into intent extras, and does nothing without a context. A
     * later putExtra with the same key replaces the earlier value, so calling this last lets these
     * values override extras such as referer or topicId set before it.
     */
    private void addTopicViewIntentDataToIntent(Intent intent) {
        if (topicViewIntentDataObject == null) {
            return;
        }
        intent.putExtra("topicId", topicViewIntentDataObject.getTopicId());
        intent.putExtra("topic_version", topicViewIntentDataObject.getTopicVersion());
        intent.putExtra("section_id", topicViewIntentDataObject.getSection());
        intent.putExtra("section", topicViewIntentDataObject.getSectionName());

        intent.putExtra("referer", topicViewIntentDataObject.getReferer());
        intent.putExtra("search_info", topicViewIntentDataObject.getSearchInfo());
        intent.putExtra("status", topicViewIntentDataObject.getStatus());
        intent.putExtra("search_term", topicViewIntentDataObject.getSearchTerm());
    }


    /**
     * Clears the 'What's New' view if it is displaying.
     */
    private void clearWhatsNew() {
        if (activity != null && activity instanceof ViewTopicActivity) {
            ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;
            viewTopicActivity.dismissWhatsNew();
        }
    }


    /**
     * Returns true, hiding the breadcrumbs, when there is no current topic, when the outline
     * drawer is open, or when the graphics tab is showing. Breadcrumbs show only in the text view
     * with the drawer closed.
     */
    private boolean hideBreadcrumbs(ViewTopicActivity viewTopicActivity) {
        TopicViewIntentWrapper topicViewWrapper = viewTopicActivity.getCurrentTopic();
        if (topicViewWrapper == null) {
            return true;
        }
        return !(!viewTopicActivity.outlineDrawerVisible() && topicViewWrapper.getTabState() != TopicViewIntentWrapper.ContentTabState.graphics);
    }


    // copy search info, status and referer from this interface's topic view intent data, if any
    private void mergeTopicViewIntentDataObjects(TopicViewIntentDataObject foundItemTopicViewIntentDataObject) {
        if (topicViewIntentDataObject == null) {
            return;
        }
        // Target values are overwritten even when these getters return null.
        foundItemTopicViewIntentDataObject.setSearchInfo(topicViewIntentDataObject.getSearchInfo());
        foundItemTopicViewIntentDataObject.setStatus(topicViewIntentDataObject.getStatus());
        foundItemTopicViewIntentDataObject.setReferer(topicViewIntentDataObject.getReferer());
    }


    /**
     * Private helper method for calling appropriate method for {@link ViewGraphicActivity}.
     * This replaces some functionality that is based on they type that is specified in resourceName argument.
     *
     * @param resourceName Resource type identifier used to determine what specific method processing will occur.
     */
    private void preformViewGraphicActivityMethodCall(String resourceName) {
        // Cast without a check, so this relies on getResource having confirmed a
        // ViewGraphicActivity host. Only the PLAY_MOVIE prefix is acted on, and null or other
        // names are ignored.
        ViewGraphicActivity viewGraphicActivity = ((ViewGraphicActivity) activity);
        if (resourceName != null) {
            if (resourceName.startsWith(PLAY_MOVIE)) {
                String data = resourceName.substring(PLAY_MOVIE.length());
                viewGraphicActivity.playMovie(data);
            }
        }
    }


    /**
     * Opens the citation screen for one or more references. The id array takes every data item,
     * while the language code sent is the last item's.
     */
    private void processAssetTypeAbstract(AppAction.UrlData urlData, AppAction.UrlMeta urlMeta, List<AppAction.UrlData> urlDataList) {
        Intent citationActivityIntent = new Intent(activity, ViewCitationActivity.class);
        citationActivityIntent.putExtra("title", "Medline\u00ae Abstracts");
        citationActivityIntent.putExtra("topicId", urlMeta.getTopicId());
        int numAbstractIds = urlDataList.size();
        String[] abstractIds = new String[numAbstractIds];
        String languageCode = null;
        for (int i = 0; i < numAbstractIds; i++) {
            abstractIds[i] = urlDataList.get(i).getId();
            languageCode =  urlDataList.get(i).getLanguageCode();
        }
        citationActivityIntent.putExtra("abstractIds", abstractIds);
        citationActivityIntent.putExtra("languageCode", languageCode);
        // One id gives "Abstract for Reference 4", using urlData's number. Ids numbered 2, 5 and 7
        // give "Abstracts for References 2, 5 and 7": a comma before each middle number and " and
        // " before the last. Two ids give "2 and 5".
        StringBuilder subTitleString = new StringBuilder();
        if (numAbstractIds == 1) {
            subTitleString.append("Abstract for Reference ");
            subTitleString.append(urlData.getNumber());
        } else {
            subTitleString.append("Abstracts for References ");
            for (int i = 0; i < numAbstractIds; i++) {
                if (i == numAbstractIds - 1) {
                    subTitleString.append(" and ");
                } else {
                    if (i > 0) {
                        subTitleString.append(", ");
                    }
                }
                subTitleString.append(urlDataList.get(i).getNumber());
            }
        }

        // Exact class match, so a subclass of ViewTopicActivity sends no tocInfo.
        if (activity.getClass() == ViewTopicActivity.class) {
            ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;
            TopicBundle topicBundle = viewTopicActivity.getTopicBundle();
            if (topicBundle != null) {
                String tocInfoStr = JsonTool.toJson(topicBundle.getTopicInfo());
                citationActivityIntent.putExtra("tocInfo", tocInfoStr);
            }
        }

        citationActivityIntent.putExtra("subTitle", subTitleString.toString());
        // Runs last, so a stored context overrides the topicId set above.
        addTopicViewIntentDataToIntent(citationActivityIntent);
        activity.startActivity(citationActivityIntent);
    }


    /**
     * Tries handlers in a fixed order, and each ends the method once it acts. A link to a section
     * of the current topic scrolls in place; drug-interaction, pathway (ICG) and rx_transitions
     * links open their own screens. Otherwise a new topic screen starts, built differently for the
     * topic screen and for search results.
     */
    private void processAssetTypeTopic(AppAction.UrlData urlData, AppAction appAction) {

        if (urlData == null) {
            return;
        }
        // Wraps the link data in a LocalItemInfo so the LocalItemInfo type checks below can
        // classify it.
        ItemInfo info = new LocalItemInfo(
                urlData.getId(),
                urlData.getType(),
                urlData.getSubtype(),
                urlData.getTitle(),
                null,
                urlData.getLanguageCode(),
                null);

     // if the link points to a section of the current topic, scroll to that section
     // rather than reloading the same topic.
        if (activity instanceof ViewTopicActivity) {
            ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;
            // The section comes from the first data item, and a missing current topic id compares
            // as empty. A link without a section, or to another topic, falls through to the checks
            // below.
            String section = appAction.getData().get(0).getSection();
            String currentTopicId = viewTopicActivity.getCurrentTopic().getTopicId() != null ? viewTopicActivity.getCurrentTopic().getTopicId() : "";
            //scroll to sectionID from OutlineView
            if (currentTopicId.equals(info.getId()) && (!StringUtils.isBlank(section))) {
                viewTopicActivity.scrollToSectionFromOutline(section);
                return;
            }
        }
        // If the application is not a UtdApplication, this case is skipped and the later checks
        // still run.
        if (LocalItemInfo.isDrugInteraction(info)) {
            Application application = activity.getApplication();

            if (application instanceof UtdApplication) {
                UtdClientAndroid uptodateClient = ((UtdApplication) application).getClient();
                String contentId = urlData.getId();
                DrugInteractionsUtil.displayDrugInteractions(activity, uptodateClient, contentId, null);
                return;
            }
        }

        // Unlike the drug-interaction case, this returns whether or not the pathways screen was
        // shown. Referer starts as the action source, but a stored context replaces it, along with
        // status and search info.
        if (LocalItemInfo.isICGTopic(info)) {
            Application application = activity.getApplication();
            String searchTerm = null;

            if (UtdApplication.getApplication() != null) {
                searchTerm = UtdApplication.getApplication().searchTerm;
            }

            if (application instanceof UtdApplication) {
                UtdClientAndroid uptodateClient = ((UtdApplication) application).getClient();
                String contentId = urlData.getId();
                String referer = appAction.getMeta().getSource();
                String status = null;
                String searchInfo = null;

                if (topicViewIntentDataObject != null) {
                    referer = topicViewIntentDataObject.getReferer();
                    status = topicViewIntentDataObject.getStatus();
                    searchInfo = topicViewIntentDataObject.getSearchInfo();
                }

                PathwaysInteractionsUtil.displayPathwaysTopic(activity, uptodateClient, contentId, searchInfo, searchTerm, referer, status);
            }
            return;
        }

        // Matched by type text ignoring case; the application is cast to UtdApplication without a
        // check.
        if (StringUtils.equalsIgnoreCase(info.getType(), "rx_transitions")) {
            Application application = activity.getApplication();
            UtdClientAndroid uptodateClient = ((UtdApplication) application).getClient();
            RxTransitionsUtil.displayRxTransitionsApp(activity, uptodateClient, appAction.getMeta().getSource());
            return;
        }

        //try to open topic in a new view
        if (activity == null) {
            String clazz = activity != null ? activity.getClass().getName() : "Activity is null";
            throw new UtdRuntimeException("Unknown activity! " + clazz);
        }


        if (activity instanceof ViewTopicActivity) {
            ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;

            // Contributor and disclosure links open panels on the current screen instead of a new
            // topic.
            if (appAction.getMeta().getAssetComponent() == AppAction.AssetComponent.contributors) {
                viewTopicActivity.showContributors();
            } else if (appAction.getMeta().getAssetComponent() == AppAction.AssetComponent.disclosures) {
                viewTopicActivity.showDisclosures();
            } else {

                // The current topic is cloned to read its view state, and the default wrapper
                // stays if cloning throws. Scroll state is saved before the new screen starts.
                AssetKey currentPlace = viewTopicActivity.getAssetKey();
                TopicViewIntentWrapper currentTopicViewIntentWrapper = new TopicViewIntentWrapper();
                try {
                    currentTopicViewIntentWrapper = (TopicViewIntentWrapper) viewTopicActivity.getCurrentTopic().clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                viewTopicActivity.saveScrollState();
                Intent intent;
                // From the outline view, the outline intent gets the link's own id in the ninth
                // constructor slot. Otherwise the see-link intent gets the current asset key's id
                // there.
                if (currentTopicViewIntentWrapper != null && currentTopicViewIntentWrapper.getViewState() == TopicViewIntentWrapper.ViewState.outline) {
                    TopicViewIntentDataObject topicViewIntentDataObject = new TopicViewIntentDataObject(appAction.getMeta().getSource(),
                            urlData.getId(),
                            urlData.getSection(),
                            appAction.getMeta().getSectionName(),
                            null,
                            null,
                            urlData.getLanguageCode(),
                            null,
                            urlData.getId(),
                            null, null, null, null);

                    intent = TopicViewIntentWrapper.newIntentForOutline(this.activity, topicViewIntentDataObject);
                } else {
                    TopicViewIntentDataObject topicViewIntentDataObject = new TopicViewIntentDataObject(appAction.getMeta().getSource(),
                            urlData.getId(),
                            urlData.getSection(),
                            appAction.getMeta().getSectionName(),
                            null,
                            null,
                            urlData.getLanguageCode(),
                            null,
                            currentPlace.getAssetId(),
                            null, null, null, null);

                    intent = TopicViewIntentWrapper.newIntentForSeeLink(this.activity, topicViewIntentDataObject);
                }

                intent.putExtra("IS_LOAD_FROM_INTENT", true);
                intent.putExtra("preserveRating", true);
                this.activity.startActivity(intent);
                // The new screen slides in from the right.
                AnimationMethods.slideAnimationToTheLeftFromTheRight(this.activity);

            }

        } else if (activity instanceof SearchResultsActivity) {
            // A link with a section opens in text view at that section; without one it opens in
            // outline view.
            TopicViewIntentWrapper.ViewState viewState = (urlData.getSection() != null) ? TopicViewIntentWrapper.ViewState.text : TopicViewIntentWrapper.ViewState.outline;

            String searchTerm = null;
            if (UtdApplication.getApplication() != null) {
                searchTerm = UtdApplication.getApplication().searchTerm;
            }

            TopicViewIntentDataObject topicViewIntentDataObject = new TopicViewIntentDataObject(appAction.getMeta().getSource(),
                    urlData.getId(),
                    urlData.getSection(),
                    appAction.getMeta().getSectionName(),
                    searchTerm,
                    null,
                    urlData.getLanguageCode(),
                    null,
                    urlData.getId(),
                    null, null, null, viewState);

            // Ranking info is looked up by the action source and, when found, supplies search info
            // and status. mergeTopicViewIntentDataObjects may then replace these with the stored
            // context's values.
            SearchResultInfo resultInfo = ((SearchResultsActivity) activity).rankingInfoList.get(appAction.getMeta().getSource());
            if (resultInfo != null) {
                topicViewIntentDataObject.setSearchInfo(resultInfo.getSearchInfo());
                topicViewIntentDataObject.setStatus(resultInfo.getStatus());
            }

            mergeTopicViewIntentDataObjects(topicViewIntentDataObject);

            Intent intent = TopicViewIntentWrapper.newIntentForAutoSuggest(this.activity, topicViewIntentDataObject);
            intent.putExtra("IS_LOAD_FROM_INTENT", true);
            // This referer extra is replaced by addTopicViewIntentDataToIntent when a topic view
            // context exists.
            intent.putExtra("referer", appAction.getMeta().getSource());
            intent.putExtra("preserveRating", true);

            addTopicViewIntentDataToIntent(intent);
            this.activity.startActivity(intent);
            AnimationMethods.slideAnimationToTheLeftFromTheRight(this.activity);
        }
    }


    private void processExternal(AppAction.UrlData urlData) {
        // Hands only the link URL to DialogFactory's external-link dialog.
        DialogFactory.externalLinkDialogOpenDialog(this.activity, urlData.getUrl());
    }


    /**
     * Opens the graphic viewer. If the source is an outline link, outline thumbnail or topic panel
     * and the topic has more than one related graphic, the viewer gets all of them plus the
     * clicked one's position. Otherwise it gets only the ids in the action's data list.
     */
    private void processGraphicOrGraphicFigure(AppAction.UrlData urlData, List<AppAction.UrlData> urlDataList, AppAction appAction) {
        String referer = appAction.getMeta().getSource();
        boolean useRelatedGraphicNavigation = SOURCE_OUTLINE_LINK.equals(referer) || SOURCE_OUTLINE_THUMBNAIL.equals(referer) || SOURCE_TOPIC_PANEL.equals(referer);
        String[] graphicIds;
        String[] languageCodes;
        Intent graphicActivityIntent;
        TopicInfo topicInfo = null;
        List<GraphicRef> graphicRefs = new ArrayList<>();

        // Related graphics and topic info are gathered only when the host is exactly
        // ViewTopicActivity.
        if (activity.getClass() == ViewTopicActivity.class) {
            ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;
            TopicBundle topicBundle = viewTopicActivity.getTopicBundle();
            if (topicBundle != null) {
                topicInfo = topicBundle.getTopicInfo();
                if (topicBundle.getRelatedGraphics() != null) {
                    for (RelatedGraphics relatedGraphics : topicBundle.getRelatedGraphics()) {
                        graphicRefs.addAll(relatedGraphics.getGraphics());
                    }
                }
            }
        }
        // Example: related ids g1, g2 and g3 with a link to g2 give ItemIndex 1. If the clicked id
        // is not among them, ItemIndex stays 0.
        if (useRelatedGraphicNavigation && graphicRefs.size() > 1) {
            graphicIds = new String[graphicRefs.size()];
            languageCodes = new String[graphicRefs.size()];
            int itemIndex = 0;

            for (int i = 0; i < graphicIds.length; i++) {
                graphicIds[i] = graphicRefs.get(i).getGraphicInfo().getId();
                languageCodes[i] = graphicRefs.get(i).getGraphicInfo().getLanguageCode();
                if (graphicIds[i].equals(urlData.getId())) {
                    itemIndex = i;
                }
            }
            graphicActivityIntent = new Intent(activity, ViewGraphicActivity.class);
            graphicActivityIntent.putExtra("graphicIds", graphicIds);
            graphicActivityIntent.putExtra("languageCodes", languageCodes);
            graphicActivityIntent.putExtra("ItemIndex", itemIndex);
        } else {
            // Without related navigation, no ItemIndex extra is sent and the arrays follow the
            // action's data order.
            graphicIds = new String[urlDataList.size()];
            languageCodes = new String[urlDataList.size()];
            for (int i = 0; i < graphicIds.length; i++) {
                graphicIds[i] = urlDataList.get(i).getId();
                languageCodes[i] = urlDataList.get(i).getLanguageCode();
            }
            graphicActivityIntent = new Intent(activity, ViewGraphicActivity.class);
            graphicActivityIntent.putExtra("graphicIds", graphicIds);
            graphicActivityIntent.putExtra("languageCodes", languageCodes);
        }

        if (appAction.getMeta().getSource() != null) {
            graphicActivityIntent.putExtra("referer", appAction.getMeta().getSource());
        }
        if (topicInfo != null) {
            String tocInfoStr = JsonTool.toJson(topicInfo);
            graphicActivityIntent.putExtra("tocInfo", tocInfoStr);
        }

        //topic view doesn't matter here since bqp and kpp come from search results
        String searchRefer = appAction.getMeta().getSource();
        // The kpp and bqp sources come from search results, so the activity is cast to
        // SearchResultsActivity. For bqp the version and tab title come from that screen, and the
        // meta section is sent as the term.
        if (searchRefer != null && (searchRefer.equals("kpp") || searchRefer.equals("bqp"))) {
            graphicActivityIntent.putExtra("topicId", appAction.getMeta().getTopicId());
            if (searchRefer.equals("bqp")) {
                SearchResultsActivity searchResultsActivity = (SearchResultsActivity) activity;
                 graphicActivityIntent.putExtra("topic_version", searchResultsActivity.bqpVersion);
                 graphicActivityIntent.putExtra("term", appAction.getMeta().getSection());
                graphicActivityIntent.putExtra("section", searchResultsActivity.bqpTabTitle);
            } else {
                graphicActivityIntent.putExtra("section", appAction.getMeta().getSection());
            }
            // get ranking info for search info
            SearchResultInfo rankingInfo = ((SearchResultsActivity) activity).rankingInfoList.get(searchRefer);
            if (rankingInfo != null) {
                graphicActivityIntent.putExtra("status", rankingInfo.getStatus());
                graphicActivityIntent.putExtra("search_info", rankingInfo.getSearchInfo());
            }
        }
        // Applied last, so a stored context overrides referer, topicId, section, status and search
        // info set above.
        addTopicViewIntentDataToIntent(graphicActivityIntent);

        activity.startActivity(graphicActivityIntent);
    }


    /**
     * Opens the resource viewer. The license agreement resource is swapped for the device's
     * license incidental page id and title when that page exists.
     */
    private void processResourceAndLegalAsset(AppAction.UrlData urlData) {
        Intent assetResourceIntent = new Intent(activity, ViewResourceActivity.class);
        String resource = urlData.getId();
        String title = urlData.getTitle();
        if ("uptodate-sla.html".equals(resource)) {
            IncidentalPage licenseAgreementPage = UtdClient.getInstance().getDeviceInfo().getLicenseAgreementIncidentalPage();

            if (licenseAgreementPage != null) {
                resource = licenseAgreementPage.getAssetKey().getAssetId();
                title = licenseAgreementPage.getTitle();
            }
        }
        assetResourceIntent.putExtra("resource", resource);
        // An empty or null title is not sent.
        if (!StringTool.isEmpty(title)) {
            assetResourceIntent.putExtra("title", title);
        }
        // Grade items get content styling and a default title, based on the link's own title
        // rather than a swapped one.
        if ("grade".equals(urlData.getType())) {
            assetResourceIntent.putExtra("CSS_ASSET", "CONTENT");
            if (urlData.getTitle() == null) {
                assetResourceIntent.putExtra("title", "Grade of Recommendation");
            }
        }
        activity.startActivity(assetResourceIntent);
    }


    /**
     * Sends the link URL, not its id, as the table-of-contents id, and always asks for a
     * section-type listing.
     */
    private void processTOCAsset(AppAction.UrlData urlData) {
        Intent asssetResourceIntent = new Intent(activity, ViewTableOfContentsActivity.class);
        asssetResourceIntent.putExtra("toc_id", urlData.getUrl());
        asssetResourceIntent.putExtra("toc_type", TocInfo.TocInfoType.SECTION.toString());
        activity.startActivity(asssetResourceIntent);
    }


    /**
     * Method to check whether to display an Ai warning message to user.
     * This is done for navigation from the bottom sheet topic view to a link to another topic.
     *
     * @param action {@link AppAction} instance corresponding to requested user action/navigation
     *
     * @return true if AI (text generator) warning should be shown, false if warning should not be displayed.
     */
    private boolean showAiModal(AppAction action) {
        if (!(activity instanceof ViewTopicBottomSheetActivity)) {
            return false;
        }

        ViewTopicBottomSheetActivity viewTopicBottomSheetActivity = (ViewTopicBottomSheetActivity)activity;

        // A missing current topic or id compares as empty. Only the first data item's id is
        // checked, and any id that differs, null included, triggers the warning.
        String currentTopicId = (viewTopicBottomSheetActivity.getCurrentTopic() != null && viewTopicBottomSheetActivity.getCurrentTopic().getTopicId() != null ?
                viewTopicBottomSheetActivity.getCurrentTopic().getTopicId() : "");

        String linkedTopicId = action.getData().get(0).getId();

        return ! Objects.equals(linkedTopicId, currentTopicId);
    }


    /**
     * Puts an icon span over each placeholder. Each three-character "%>%" gets a baseline-aligned
     * chevron, and each seven-character "%ellip%" gets a center-aligned ellipsis. The characters
     * stay in the text; the spans change how they draw. Each search resumes one character past the
     * last match, so every occurrence is handled once.
     */
    public void addSubheadingImages(SpannableStringBuilder subHeadingStringBuilder) {
        int startIndex = 0;
        int locationIndex;

        // add all arrows for subheaders
        while (subHeadingStringBuilder.toString().indexOf("%>%", startIndex) !=-1) {
            // A fresh drawable is loaded for each occurrence, and its bounds are set to its
            // intrinsic size so the span has a size to draw.
            Drawable d = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_subheading_chevron_right, null);
            if (d != null) {
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
            ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            locationIndex = subHeadingStringBuilder.toString().indexOf("%>%", startIndex);
            subHeadingStringBuilder.setSpan(imageSpan, locationIndex, locationIndex + 3,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            startIndex = locationIndex + 1;
        }

        // add all ellipses for collapsed breadcrumbs
        startIndex = 0;
        while (subHeadingStringBuilder.toString().indexOf("%ellip%", startIndex) !=-1) {
            Drawable d = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.ic_subheading_ellipsis, null);
            if (d != null) {
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            }
            ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_CENTER);
            locationIndex = subHeadingStringBuilder.toString().indexOf("%ellip%", startIndex);
            subHeadingStringBuilder.setSpan(imageSpan, locationIndex, locationIndex + 7,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            startIndex = locationIndex + 1;
        }
    }


    /**
     * Entry point for page actions. The JSON arrives URL-encoded and is decoded before parsing.
     * Because JavaScript interface calls arrive off the UI thread, handling is posted there. In
     * the bottom-sheet topic view, a link to another topic first shows the AI warning, and the
     * action then runs only from that dialog's click callback.
     */
    @JavascriptInterface
    public void appAction(String actionJson) {
        String compareJson = Uri.decode(actionJson);
        Log.i(TAG, "appAction: " + compareJson);
        AppAction appAction = JsonTool.fromJson(compareJson, AppAction.class);
        activity.runOnUiThread(() -> {
           if (showAiModal(appAction)) {
               DialogFactory.aiModal(activity, (dialog, which) -> appActionInternal(appAction));
           } else {
               appActionInternal(appAction);
           }
        });
    }


    /**
     * Drops any call made less than 1000 ms after the last accepted one. Accepted at t=5000, a
     * call at 5400 has elapsed 400 and is ignored, while one at 6000 runs. The first call passes
     * because the timestamp starts at zero. Most cases use only the first data item; graphics and
     * abstracts use the whole list.
     */
    public void appActionInternal(AppAction appAction) {
        // Prevent quick double execution which could occur with rapid clicks.
        final int MIN_ELAPSED_MS = 1000;
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - lastAppActionExecutedMs;
        if (elapsed >= MIN_ELAPSED_MS) {
            lastAppActionExecutedMs = currentTimeMillis;

            AppAction.UrlMeta urlMeta = appAction.getMeta();
            List<AppAction.UrlData> urlDataList = appAction.getData();

            // Asset types missing from the switch do nothing but still reach clearWhatsNew.
            if (urlMeta.getAssetType() != null) {
                AppAction.UrlData urlData = urlDataList.get(0);
                switch(urlMeta.getAssetType()) {
                    case ASSET_TYPE_EXTERNAL:
                        processExternal(urlData);
                        break;

                    case ASSET_TYPE_CONTRIBUTOR:
                        if (activity instanceof ViewTopicActivity) {
                            ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;
                            viewTopicActivity.showContributors();
                        }
                        break;

                    // Disclosure links take no action here, while contributor_drug opens the
                    // disclosures panel.
                    case ASSET_TYPE_CONTRIBUTOR_DISCLOSURE:
                        break;

                    case ASSET_TYPE_CONTRIBUTOR_DRUG:
                        if (activity instanceof ViewTopicActivity) {
                            ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;
                            viewTopicActivity.showDisclosures();
                        }
                        break;

                    case ASSET_TYPE_TOC:
                        processTOCAsset(urlData);
                        break;

                    case ASSET_TYPE_RESOURCE:
                    case ASSET_TYPE_LEGAL:
                        processResourceAndLegalAsset(urlData);
                        break;

                    case ASSET_TYPE_TOPIC:
                        processAssetTypeTopic(urlData, appAction);
                        break;

                    case ASSET_TYPE_GRAPHIC:
                    case ASSET_TYPE_GRAPHIC_FIGURE:
                        processGraphicOrGraphicFigure(urlData, urlDataList, appAction);
                        break;

                    case ASSET_TYPE_ABSTRACT:
                        processAssetTypeAbstract(urlData, urlMeta, urlDataList);
                        break;
                }
            } else {
                // without an asset type only external links are handled
                if (urlDataList.get(0).getType().equals(ASSET_TYPE_EXTERNAL)) {
                    AppAction.UrlData urlData = urlDataList.get(0);
                    processExternal(urlData);
                }
                return;
            }
            // Dismisses What's New after any asset-typed action, including unmatched types.
            clearWhatsNew();
        }
    }

    /**
     * True only when the first entry is the "collapse" marker and at least three headings follow
     * it, as in collapse, A, B, C.
     */
    public boolean collapseHeading(String[] headings) {
        return headings[0].equals("collapse") && headings.length > 3;
    }


    /**
     * Logs an expand-all or collapse-all click in the dosing-by-indication accordion. The action
     * is wrapped in a JSON object built by concatenation, and the topic id stays empty outside the
     * topic screen.
     */
    @JavascriptInterface
    public void dosingByIndicationExpandOrCollapseAll(String action) {

        String id = "";
        if (activity instanceof ViewTopicActivity) {
            ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;
            id = viewTopicActivity.getTopicBundle().getTopicInfo().getId();
        }
        String info = "{\"action\":\"" + action + "\"}";

        EventUtil.Companion.logDosingByIndicationClickEvent(info, id, "dosing-by-indication-accordion");
    }

    /**
     * Method called by Drug Monograph JavaScript code to get international brand names (IBNs) that are part of
     * the corresponding topic.
     *
     * The list of international brand names is taken from the {@link TopicInfo}
     * JSON object which has been saved in the {@link TopicBundle}.
     *
     * @return JSON array of international brand names if present, empty JSON array if not
     */
    @JavascriptInterface
    public String getIbnList() {
        List<String> ibnList = new ArrayList<>();

        if (activity instanceof ViewTopicActivity) {
            ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;
            TopicBundle topicBundle = viewTopicActivity.getTopicBundle();
            // Flattens the drug names of every brand name entry, in order, into one list; a
            // non-topic host returns "[]".
            for (com.renmevan.web.api.content.InternationalBrandName ibn : topicBundle.getTopicInfo().getInternationalBrandNames()) ibnList.addAll(ibn.getDrugNames());
        }
        Gson gson = new Gson();

        Log.d(TAG, "Pass internationalBrandNames (size = " + ibnList.size() + ") to drug monograph: " + ibnList.toString());

        return gson.toJson(ibnList);
    }

    /**
     * Returns "true" or "false" as text for the page. The activity is cast without a check, so
     * only a topic screen host works here.
     */
    @JavascriptInterface
    public String getIsConcise() {
        ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;
        return Boolean.toString(viewTopicActivity.getTopicBundle().getTopicInfo().getSubtype().equalsIgnoreCase(DRUG_INTERNATIONAL));
    }


    @JavascriptInterface
    public String getJavaScriptFunctionName() {
        return javaScriptFunctionName;
    }


    /**
     * Stores the section the page reports as current, on any device. On tablets it also asks the
     * outline web view to highlight it; for example, true and Dosing give
     * highlightElement("true","Dosing"), run on the UI thread with 0 as the second argument.
     */
    @JavascriptInterface
    public void getOutlineSection(boolean highlightMenuItem, String sectionText) {
        if (!(activity instanceof ViewTopicActivity)) {
            return;
        }
        ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;
        viewTopicActivity.setTranslationSectionName(sectionText);
        if (!GenericUIMethods.isTablet(activity)) { // highlighting in the outline is only done on tablets
            return;
        }
        FragmentUtdWebView outlineWebView = viewTopicActivity.getOutlineFragment();
        if (outlineWebView == null) {
            return;
        }
        // Both arguments, a boolean and a string, are passed surrounded by double quotes
        String javascript = String.format("highlightElement(\"%s\",\"%s\");", highlightMenuItem, sectionText);
        activity.runOnUiThread(() -> outlineWebView.executeScript(javascript, 0));
    }


    /**
     * Routes a page resource request by host type: topic screens go to performViewTopicMethodCall,
     * graphic screens to the movie handler, and other hosts only log it.
     */
    @JavascriptInterface
    public void getResource(String s) {
        Log.i(TAG, "getResource: " + s);

        if (activity instanceof ViewTopicActivity) {
            performViewTopicMethodCall(s);

        } else if (activity instanceof ViewGraphicActivity) {
            preformViewGraphicActivityMethodCall(s);
        }
        Log.i(TAG, "GetResource: " + s);
    }


    /**
     * Logs a search-result event whose title is the topic title up to its first colon, then "---",
     * then the brand name. For example, "Name: drug information" and "Brand" give "Name---Brand".
     */
    @JavascriptInterface
    public void logIbnSearchResultEvent(String ibn) {
        String id = "";
        String title = "";
        if (activity instanceof ViewTopicActivity) {
            ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;
            id = viewTopicActivity.getTopicBundle().getTopicInfo().getId();
            title = viewTopicActivity.getTopicBundle().getTopicInfo().getTitle().split("\\:")[0] + "---" + ibn;
        }
        EventUtil.Companion.logOnSearchResultEvent(id, title);
        Log.d(TAG, "ibn search result on drug monograph: " + title + "; id = " + id);
    }


    /**
     * Forwards title first, then id, to the base activity's logger; the host must be a
     * UtdActivityBase.
     */
    @JavascriptInterface
    public void logPracticePointsEvent(String id, String title) {
        UtdActivityBase utdActivityBase = (UtdActivityBase)activity;
        utdActivityBase.logPracticePointsEvents (title, id);
    }


    /**
     * Logs a component event with an empty first argument, and does nothing outside the topic
     * screen.
     */
    @JavascriptInterface
    public void logTopicViewComponentEvent(String componentName) {
        if (!(activity instanceof ViewTopicActivity)) {
            return;
        }
        ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;

        viewTopicActivity.logTopicViewLocalizationEvent("", componentName);
    }


    /**
     * Reuses the dosing-by-indication logger, passing the accordion name as the component and a
     * JSON object holding id, title and action.
     */
    @JavascriptInterface
    public void onMonographAccordionClickEvent(String id, String title, String action, String accordionName) {
        String topicId = "";
        if (activity instanceof ViewTopicActivity) {
            ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;
            topicId = viewTopicActivity.getTopicBundle().getTopicInfo().getId();
        }
        String info = "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"action\":\"" + action + "\"}";

        Log.d(TAG, "Accordion click event: " + accordionName + ", info: " + info);
        EventUtil.Companion.logDosingByIndicationClickEvent(info, topicId, accordionName);
    }


    @JavascriptInterface
    public void onTextSelected(String selectedText) {
        // Stores the page's current selection on the topic screen, so this assumes a
        // ViewTopicActivity host.
        ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;
        viewTopicActivity.setSelectedText(selectedText);
    }


    /**
     * Exact names open panels of the topic screen, and the two prefixes carry an id after them;
     * for example, OPENREADMORE-w1 records w1. Null or unmatched names are ignored.
     */
    @JavascriptInterface
    public void performViewTopicMethodCall(String resourceName) {
        ViewTopicActivity viewTopicActivity = (ViewTopicActivity) activity;

        if (LIST_CITATIONS.equals(resourceName)) {
            viewTopicActivity.showReferences();
        } else if (LIST_GRAPHICS.equals(resourceName)) {
            viewTopicActivity.showGraphics();
        } else if (LIST_CONTRIBUTORS.equals(resourceName)) {
            viewTopicActivity.showContributors();
        } else if (LIST_CONTRIBUTOR_DISCLOSURES.equals(resourceName)) {
            viewTopicActivity.showDisclosures();
        } else if (LIST_RELATED_TOPICS.equals(resourceName)) {
            viewTopicActivity.showRelatedTopics();
        } else if (resourceName != null && resourceName.startsWith(SAVE_INJECTABLE_ASSET)) {
            String guid = resourceName.substring(SAVE_INJECTABLE_ASSET.length());
            viewTopicActivity.saveInjectableAsset(guid);
        } else if (resourceName != null && resourceName.startsWith(OPEN_READMORE)) {
            String readMoreWrapperId = resourceName.substring(OPEN_READMORE.length());
            viewTopicActivity.addReadMoreWrapperId(readMoreWrapperId);
        }
    }


    /**
     * On phone-sized topic screens, shows the last heading as the section text and the others as a
     * breadcrumb line; headings[0] is a marker that is never shown. Uncollapsed, x, A, B become "A
     * %>%  B". Collapsed, collapse, A, B, C become A, an ellipsis placeholder and C joined by the
     * same separator.
     */
    @JavascriptInterface
    public void printHeadings(String[] headings) {
        if ((activity instanceof ViewTopicActivity) && !GenericUIMethods.isTablet(activity)) {
            ViewTopicActivity viewTopicActivity = (ViewTopicActivity) this.activity;
            viewTopicActivity.setSectionText(headings[headings.length - 1]);

            if (hideBreadcrumbs(viewTopicActivity)) {
                viewTopicActivity.subHeadingText.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder subHeadingStringBuilder;

                // collapse the middle headings into an ellipsis
                if (collapseHeading(headings)) {
                    String firstSubheading = headings[1];
                    String lastSubheading = headings[headings.length - 1];
                    subHeadingStringBuilder = SpannableStringBuilder.valueOf(StringUtils.join(new String[]{firstSubheading, "   %ellip%   ", lastSubheading}, "  %>%  "));

                } else {
                    subHeadingStringBuilder = SpannableStringBuilder.valueOf(StringUtils.join(Arrays.copyOfRange(headings, 1, headings.length), "  %>%  "));
                }

                // only do the adding logic if the subheading text is different
                if (viewTopicActivity.subHeadingText.getText().equals(subHeadingStringBuilder)) {
                    return;
                }
                addSubheadingImages(subHeadingStringBuilder);
                setSubheadingText(subHeadingStringBuilder);
            }
        }
    }


    /**
     * Parses a JSON array of element ids for find-in-topic results and hands them to the topic
     * screen.
     */
    @JavascriptInterface
    public void setFindInTopicResults(String findInTopicResultsJson) {
        if (activity instanceof ViewTopicActivity) {
            ViewTopicActivity viewTopicActivity = (ViewTopicActivity)activity;
            List<String> ids = JsonTool.fromJsonList(findInTopicResultsJson, String.class);
            viewTopicActivity.setFindInTopicResults(ids);
        }
    }


    /**
     * The view is looked up first, then shown and filled on the UI thread, since JavaScript calls
     * arrive off it; a missing view is ignored.
     */
    public void setSubheadingText(final SpannableStringBuilder subHeadingStringBuilder) {
        final TextView subHeadingText = activity.findViewById(R.id.subheading_text);
        activity.runOnUiThread(() -> {
            if (subHeadingText != null) {
                subHeadingText.setVisibility(View.VISIBLE);
                subHeadingText.setText(subHeadingStringBuilder);
            }
        });
    }

    /**
     * Returns the host's label for view more or view less; the host must be a UtdActivityBase.
     */
    @JavascriptInterface
    public String viewMoreLessLabels(boolean viewMore) {
        UtdActivityBase utdActivityBase = (UtdActivityBase)activity;
        return utdActivityBase.getViewMoreLessLabels(viewMore);
    }
}
