/*
 * Shows one or more graphics in a retained web-view fragment, with stepping between them,
 * bookmarking, rating, sharing by email, printing and search. onCreate reads the graphic ids,
 * optional language codes and a starting index from the launching intent, and onResume starts
 * loadGraphicContent. That method runs a LoadGraphicTask, which fetches each bundle and any normal
 * counterpart, renders them into one HTML page, writes base64 images to private files and points
 * the page at those files. On success the task replaces graphicBundleMap, and the callback loads
 * the HTML, rebuilds the rating bar, updates the counter and bookmark icon, and logs a view event.
 * The shared currentIndex decides the mode: -1 shows every graphic together, any other value shows
 * only that one and lets taps, long presses, edge taps and flings move through the list.
 * bRunningLoad allows only one load at a time.
 */
package com.renmevan.android.content;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.renmevan.android.R;
import com.renmevan.android.UtdApplication;
import com.renmevan.android.UtdExceptionHandler;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.android.bookmarks.BookmarkToggleListActivity;
import com.renmevan.android.html.HtmlRenderer;
import com.renmevan.android.search.SearchHandler;
import com.renmevan.android.search.SearchHandlerBuilder;
import com.renmevan.android.search.SearchHandlerCallBack;
import com.renmevan.android.tools.AndroidResourceLoader;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.EmailHandler;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.FrequentlyUsedTracker;
import com.renmevan.android.tools.ToastUtility;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;
import com.renmevan.android.util.EventUtil;
import com.renmevan.android.util.PrintUtil;
import com.renmevan.android.util.fivestarfeedback.RatingBarUtil;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.services.EventService;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.tools.JsonTool;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.LocalAppFeature;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.content.ContentStatus;
import com.renmevan.web.api.content.GraphicBundle;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.api.content.TopicInfo;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Requires a "graphicIds" string-array extra, because onCreate and the load path read its length
 * without a null check; "languageCodes" and "ItemIndex" are optional.
 */
public class ViewGraphicActivity extends UtdContentActivityBase {

    static private final String TAG = "ViewGraphicActivity";

    /**
     * Private file name that onStop deletes each time the activity stops.
     */
    static private final String FILENAME = "utdTempFile";
    /**
     * Tag given when the fragment is first added; later lookups find it by container id instead.
     */
    static private final String FRAG_KEY_WEBVIEW = "GraphicWebView";

    /**
     * Hidden while the floating search view has focus, and given focus again on pause when search
     * mode is off.
     */
    @BindView(R.id.outer_container)
    RelativeLayout focusableContainer;

    /**
     * Set by installWebViewFragment; because it is retained, the same instance can be found again
     * after recreation.
     */
    private FragmentUtdWebView fragWbView;
    /**
     * Keyed by graphic id and replaced as a whole by each successful load, so it holds only the
     * bundles from the latest load, including normal counterparts under their own ids.
     */
    private Map<String, GraphicBundle> graphicBundleMap;
    /**
     * The order here is the order of stepping; currentIndex indexes into this array.
     */
    private String[] graphicIdListToLoad;
    /**
     * Matched to graphicIdListToLoad by position; a missing array or a shorter one makes the load
     * fall back to EN_US for the unmatched ids.
     */
    private String[] graphicLanguagesToLoad;
    /**
     * -1 means all graphics are shown on one page; 0 to length-1 selects a single graphic. A saved
     * instance state value takes priority over the intent extra.
     */
    private int currentIndex;
    private LinearLayout nextButton;
    private LinearLayout prevButton;
    private TextView indexText;
    /**
     * Counter row that is hidden for a single graphic and in show-all mode, and shown once a
     * single-index load finishes.
     */
    @BindView(R.id.graphic_counter)
    LinearLayout graphicCounter;
    /**
     * Bottom bar with the iteration controls; onCreate only changes its visibility when it exists
     * in the layout.
     */
    private View multipleAssetBottomBar;
    @BindView(R.id.graphic_bookmark)
    ConstraintLayout bookmarkLayout;
    @BindView(R.id.graphic_bookmark_text)
    TextView bookmarkText;
    @BindView(R.id.graphic_bookmark_icon)
    ImageView bookmarkIcon;
    @BindView(R.id.graphic_rate)
    ConstraintLayout rateLayout;
    @BindView(R.id.graphic_rate_text)
    TextView rateText;
    @BindView(R.id.feedback_window)
    ConstraintLayout rateWindow;
    @BindView(R.id.graphic_share)
    ConstraintLayout shareLayout;
    @BindView(R.id.graphic_share_text)
    TextView shareText;
    @BindView(R.id.graphic_more)
    ConstraintLayout moreLayout;
    @BindView(R.id.graphic_more_text)
    TextView moreText;
    /**
     * True from the moment loadGraphicContent starts a task until that task's onSuccess or onError
     * clears it; taps and repeated load requests are ignored while it is set.
     */
    private boolean bRunningLoad = false;
    /**
     * Direction of the last step: true for previous, so the next page slides in from the left;
     * false for next, so it slides in from the right.
     */
    private boolean bSwipeLeft = false;
    /**
     * Built in onStart; stays null if building it throws, and track then does nothing.
     */
    private FrequentlyUsedTracker frequentlyUsedTopics;
    /**
     * Item keys already added to history in this activity, so history and usage counts grow only
     * once per graphic even across recreation, since the list is saved as JSON.
     */
    private List<String> profileLoggedItemKeys = new ArrayList<>();
    /**
     * Posts the delayed drawer closes from closeDrawer and onStart.
     */
    Handler handler = new Handler();
    /**
     * Rebuilt after each successful load that resolves a single bundle; stays null until then.
     */
    RatingBarUtil ratingBarUtil;
    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;
    @BindView(R.id.left_drawer)
    protected View drawerLeft;
    @BindView(R.id.floating_search_view)
    protected FloatingSearchView floatingSearchView;
    @BindView(R.id.dim_background)
    protected FrameLayout dimBackgroundLayout;
    private SearchHandler searchHandler;
    /**
     * Set by onStarClick; when true, the next successful load keeps the current star selection
     * instead of clearing it.
     */
    boolean preserveRating = false;

    /**
     * Launches this activity for one graphic with topic context; ItemIndex is not set, so the new
     * instance starts at -1 but still resolves a single bundle because its list has one id.
     * Section, term and topic version are read by sendEvent for referers that contain "bqp" or
     * "NLP_SEARCH".
     */
    public void processGraphicOrFigure(final String graphicId, final String topicId, final String referer, final Context context, final String searchInfo, final String status,final String topicVersion, final String section, final String term) {
        String[] graphicIds = { graphicId };
        // The search term comes from the application-wide field, or null when no application
        // instance is available.
        String searchTerm = (UtdApplication.getApplication() == null) ? null : UtdApplication.getApplication().searchTerm;
        Intent intent = new Intent(context, ViewGraphicActivity.class);
        intent.putExtra("graphicIds", graphicIds);
        intent.putExtra("topicId", topicId);
        intent.putExtra("search_term", searchTerm);
        intent.putExtra("referer", referer);
        intent.putExtra("search_info", searchInfo);
        intent.putExtra("status", status);
        intent.putExtra("section", section);
        intent.putExtra("term", term);
        intent.putExtra("topic_version", topicVersion);
        context.startActivity(intent);
    }

    /**
     * Same launch as the fuller overload but without section, term and topic version, so those
     * event fields stay null.
     */
    public void processGraphicOrFigure(final String graphicId, final String topicId, final String referer, final Context context, final String searchInfo, final String status) {
        String[] graphicIds = { graphicId };
        String searchTerm = (UtdApplication.getApplication() == null) ? null : UtdApplication.getApplication().searchTerm;
        Intent intent = new Intent(context, ViewGraphicActivity.class);
        intent.putExtra("graphicIds", graphicIds);
        intent.putExtra("topicId", topicId);
        intent.putExtra("search_term", searchTerm);
        intent.putExtra("referer", referer);
        intent.putExtra("search_info", searchInfo);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * Adds FLEX_FLD3, which sendEvent copies into the IMAGE_VIEW event.
     */
    public void processGraphicOrFigure(final String graphicId, final String topicId, final String referer, final Context context, final String searchInfo, final String status, final String flexFld3 ) {
        String[] graphicIds = { graphicId };
        String searchTerm = (UtdApplication.getApplication() == null) ? null : UtdApplication.getApplication().searchTerm;
        Intent intent = new Intent(context, ViewGraphicActivity.class);
        intent.putExtra("graphicIds", graphicIds);
        intent.putExtra("topicId", topicId);
        intent.putExtra("search_term", searchTerm);
        intent.putExtra("referer", referer);
        intent.putExtra("search_info", searchInfo);
        intent.putExtra("status", status);
        intent.putExtra("FLEX_FLD3",flexFld3);
        context.startActivity(intent);
    }

    /**
     * The close is delayed by 150 ms and posted to the handler, so it runs after the current
     * configuration-change work.
     */
    private void closeDrawer() {
        handler.postDelayed(() -> drawerLayout.closeDrawers(),150);
    }

    /**
     * Joins the titles of the given ids with a bare comma, skipping ids that have no loaded bundle
     * or no item info. For ids a, b, c where b is not loaded, the result is "TitleA,TitleC"; it is
     * an empty string, not null, when nothing matches.
     */
    private String getGraphicsTitle(final String[] graphicIds) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < graphicIds.length; i++) {
            GraphicBundle gb = graphicBundleMap.get(graphicIds[i]);
            if (gb != null) {
                ItemInfo ii = gb.getGraphicInfo();
                if (ii != null) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(ii.getTitle());
                }
            }
        }

        return builder.toString();
    }

    /**
     * Returns the bundle for currentIndex; at -1 it returns the only bundle when exactly one id
     * was given, and null otherwise. It is also null before the first load, or when the selected
     * id had no bundle. Many callers use a null result to mean several graphics are on screen.
     */
    private GraphicBundle getSingleGraphicBundle() {
        GraphicBundle graphicBundle;
        if (currentIndex >= 0) {
            final String graphicId = graphicIdListToLoad[currentIndex];
            graphicBundle = graphicBundleMap.get(graphicId);
        } else if (graphicIdListToLoad != null && graphicIdListToLoad.length == 1) {
            graphicBundle = graphicBundleMap.get(graphicIdListToLoad[0]);
        } else {
            graphicBundle = null;
        }

        return graphicBundle;
    }

    /**
     * Reuses a fragment already in the container, which is the case after recreation because the
     * fragment is retained, and adds a new one only when there is none.
     */
    private void installWebViewFragment() {
        final FragmentManager fm = getSupportFragmentManager();
        fragWbView = (FragmentUtdWebView) fm.findFragmentById(R.id.frag_webview);

        if  (fragWbView == null) {
            fragWbView = new FragmentUtdWebView();
            fragWbView.setRetainInstance(true);

            final FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frag_webview, fragWbView, FRAG_KEY_WEBVIEW);
            // commit is asynchronous, so the fragment is attached later in the frame, not when
            // this method returns.
            ft.commit();
        }
    }

    /**
     * Reports STALE if any loaded bundle for the listed ids is stale, and CURRENT otherwise; ids
     * with no bundle in the map are ignored, and normal counterparts are not checked.
     */
    @Override
    protected ContentStatus getAssetContentStatus() {
        ContentStatus assetStatus = ContentStatus.CURRENT;
        for (String graphicId : graphicIdListToLoad) {
            GraphicBundle graphicBundle = graphicBundleMap.get(graphicId);
            if (graphicBundle != null && graphicBundle.getContentStatus() == ContentStatus.STALE) {
                assetStatus = graphicBundle.getContentStatus();
            }
        }
        return assetStatus;
    }

    @Override
    public AssetKey getAssetKey() {
        // Every call throws, so callers in the base class must not need a single asset key for
        // this screen.
        throw new NoSuchMethodError("Method not implemented!");
    }

    @Override
    protected String getAssetType() {
        return resources.getString(R.string.graphic_asset_type);
    }

    @Override
    protected int getContentView() {
        return R.layout.view_multiple_assets;
    }

    /**
     * Binds the iteration controls: a tap moves one step through tapPrevNextListener, and a long
     * press jumps to the first or the last graphic.
     */
    @Override
    protected void initView() {
        this.prevButton = findViewById(R.id.back);
        this.nextButton = findViewById(R.id.next);
        this.indexText = findViewById(R.id.index_text);
        multipleAssetBottomBar = findViewById(R.id.multiple_asset_bottom_bar);

        View.OnClickListener clicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapPrevNextListener(v);
                    // Clears the star selection after every prev/next tap once a rating bar
                    // exists, even when the tap did not change the graphic.
                    if(ratingBarUtil != null)
                        RatingBarUtil.Companion.clearRating();

            }
        };
        this.prevButton.setOnClickListener(clicked);
        this.nextButton.setOnClickListener(clicked);

        View.OnLongClickListener longClicked = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String referer = "";
                boolean bChanged = false;
                // In show-all mode a long press is not consumed, so the button gets its normal
                // long-click handling.
                if (currentIndex == -1) {
                    return false;
                }
                String evRef = graphicIdListToLoad[ViewGraphicActivity.this.currentIndex];
                if (v == prevButton) {
                    // The direction is set even when already at the first graphic, so the next
                    // page animation follows the pressed button.
                    bSwipeLeft = true;
                    if (currentIndex > 0) {
                        currentIndex = 0;
                        referer = "long_press_previous";
                        bChanged = true;
                    }
                } else {
                    bSwipeLeft = false;
                    // For a list of 5 at index 2, a long press on next sets index 4; at index 4
                    // nothing changes and false is returned.
                    if (currentIndex < ViewGraphicActivity.this.graphicIdListToLoad.length - 1) {
                        currentIndex = graphicIdListToLoad.length-1;
                        referer = "long_press_next";
                        bChanged = true;
                    }
                }

                if (bChanged) {
                    // Drops the warnStaleRetry extra before switching graphics when the base
                    // reports a stale reload in progress.
                    if (isReloadingStaleAsset()) {
                        getIntent().removeExtra("warnStaleRetry");
                    }
                    // The referer and EV_REF stored in the intent are read by sendEvent once the
                    // new load succeeds.
                    getIntent().putExtra("referer", referer);
                    evRef = graphicIdListToLoad[currentIndex];
                    if (evRef != null) {
                        // EV_REF becomes the id jumped to; plain taps do not set it, so a value
                        // from an earlier long press stays in the intent.
                        getIntent().putExtra("EV_REF", evRef);
                    }
                    loadGraphicContent();
                }
                return bChanged;
            }
        };
        prevButton.setOnLongClickListener(longClicked);
        nextButton.setOnLongClickListener(longClicked);
    }

    /**
     * Only reports a state when a single bundle is resolved; in show-all mode it returns false.
     */
    @Override
    public boolean isBookmarked() {
        boolean bookmarked = false;

        final GraphicBundle graphicBundle = getSingleGraphicBundle();

        if (graphicBundle != null) {
            bookmarked = isBookmarked(graphicBundle.getGraphicInfo());
        }

        return bookmarked;
    }

    /**
     * Locks on the activity so the check and the setting of bRunningLoad happen together; a call
     * made while a load is running is dropped, not queued. The flag is cleared only by the task's
     * onSuccess or onError.
     */
    private void loadGraphicContent() {
        synchronized (this) {
            if (!bRunningLoad) {
                bRunningLoad = true;
                LoadGraphicTask loader = new LoadGraphicTask(this);
                // On failure, the dialog's dismiss listener calls onBackPressed, so a failed load
                // leaves the screen once the user closes the error.
                getMessageProcessor().setBackPressAfterError(true);
                loader.setMessageProcessor(getMessageProcessor());
                loader.addCallBack(new AsyncMessageTaskCallBack() {
                    @Override
                    public void didFinishFailure(AsyncMessageTaskEvent event) {
                        // Results that arrive after the activity started finishing are ignored, so
                        // no dialog is shown on a closing window.
                        if (isFinishing()) {
                            return;
                        }

                        Log.d(TAG, "onError begin ...");
                        Log.w(ViewGraphicActivity.class.getSimpleName(), (Throwable) event.getError());
                        try {
                            // Converts the error into a message bundle and a dialog through the
                            // client and the app's exception handler.
                            MessageBundle mb = UtdClient.getInstance().createMessageBundle((Throwable) event.getError());
                            Dialog dialog = (new UtdExceptionHandler(ViewGraphicActivity.this)).getDialog(mb);
                            dialog.setOnDismissListener(di -> onBackPressed());
                            DialogFactory.showDialog(ViewGraphicActivity.this, dialog);
                        } catch (Exception ex) {
                            // A failure while building or showing the error dialog is only logged;
                            // the screen stays as it was.
                            Log.e("", "Error displaying error message", ex);
                        } finally {
                            Log.d(TAG, "onError end.");
                        }
                    }

                    @Override
                    public void didFinishSuccess(AsyncMessageTaskEvent event) {
                        if (isFinishing()) {
                            return;
                        }

                        LoadGraphicSuccessEvent loadTopicSuccessEvent = (LoadGraphicSuccessEvent) event.getResult();

                        // Without a fragment or HTML there is nothing to show, so the rating,
                        // counter, bookmark and event steps are skipped too.
                        if (ViewGraphicActivity.this.fragWbView == null) {
                            return;
                        }
                        if (loadTopicSuccessEvent.html == null) {
                            return;
                        }
                        // Loading about:blank first clears the previous graphic before the new
                        // HTML is loaded.
                        ViewGraphicActivity.this.fragWbView.getWebView().loadUrl("about:blank");
                        ViewGraphicActivity.this.fragWbView.loadHtml(loadTopicSuccessEvent.html);
                        ViewGraphicActivity.this.fragWbView.setInitialScale(100);

                        // The rating bar is rebuilt only when a single graphic is resolved; in
                        // show-all mode any earlier instance stays.
                        if(getSingleGraphicBundle() != null) {
                            ratingBarUtil = new RatingBarUtil(ViewGraphicActivity.this, rateWindow, rateLayout, utdClient, null, getSingleGraphicBundle(), indexText, getSingleGraphicBundle().getGraphicInfo().getId());
                            ratingBarUtil.showRateLayout();
                        }

                        //Clear rating bar if not preserving the rating
                        if(ratingBarUtil != null && !preserveRating) {
                           RatingBarUtil.Companion.clearRating();
                        }

                        // Runs after the HTML is loaded so the counter and button states match the
                        // index this load used.
                        ViewGraphicActivity.this.reloadIteratorView();

                        injectStaleContentWarning();

                        // Resets the base-class bookmark flag and recomputes it from the single
                        // bundle; in show-all mode it stays false.
                        isBookmarked = false;
                        GraphicBundle graphicBundle = getSingleGraphicBundle();
                        if (graphicBundle != null) {
                            isBookmarked = isBookmarked(graphicBundle.getGraphicInfo());
                        }

                        // Logs the view after the content is in place, using the referer and other
                        // extras that the navigation code put on the intent.
                        ViewGraphicActivity.this.sendEvent(ViewGraphicActivity.this.getIntent());

                        updateFavoriteIndicator();
                    }

                    @Override
                    public void didShowProgress(AsyncMessageTaskEvent event) {
                    }

                    @Override
                    public void didStart(AsyncMessageTaskEvent event) {
                    }
                });
                loader.execute();
            }
        }
    }

    /**
     * Shows or hides the counter only for lists of more than one graphic, then enables each button
     * only if a step in that direction exists.
     */
    private void reloadIteratorView() {

        if (this.graphicIdListToLoad.length > 1) {
            if (currentIndex == -1) {
                graphicCounter.setVisibility(View.GONE);
                rateLayout.setVisibility(View.GONE);
            } else {
                graphicCounter.setVisibility(View.VISIBLE);
                indexText.setVisibility(View.VISIBLE);
            }
        }

        this.prevButton.setClickable(this.currentIndex > 0);
        this.nextButton.setClickable(this.currentIndex < this.graphicIdListToLoad.length - 1);
        // The addition happens before the string joins, so index 2 in a list of 5 shows "3 of 5";
        // at -1 it would read "0 of 5", but the counter is hidden in that mode.
        this.indexText.setText(this.currentIndex + 1 + " " + resources.getString(R.string.of) + " " + this.graphicIdListToLoad.length);
    }

    /**
     * Logs one IMAGE_VIEW event per shown graphic: only the current one when an index is selected,
     * otherwise every listed id. Ids whose bundle is not in the map are skipped, so normal
     * counterparts are never logged here.
     */
    private void sendEvent(Intent intent) {


        for (int i = 0; i < this.graphicIdListToLoad.length; i++) {
            if ((this.currentIndex >= 0) && (this.currentIndex != i)) {
                continue;
            }
            final String graphicId = this.graphicIdListToLoad[i];
            final GraphicBundle bundle = graphicBundleMap.get(graphicId);

            if (bundle != null) {
                final EventService eventService = utdClient.getEventService();
                final Event event = eventService.newEvent(EventType.IMAGE_VIEW, bundle.getGraphicInfo());
                // tocInfo is a JSON TopicInfo; when present it adds the topic id and version, the
                // account access descriptor and the feature licenses, the last two only when
                // non-empty.
                final String tocInfo = intent.getStringExtra("tocInfo");

                if (!StringTool.isEmpty(tocInfo)) {
                    final TopicInfo topicInfo = JsonTool.fromJson(tocInfo, TopicInfo.class);
                    event.addEventField(EventField.TOPIC_ID, topicInfo.getId());
                    event.addEventField(EventField.TOPIC_VERSION, topicInfo.getVersion());
                    final String aad = eventService.getAccountAccessDescriptorForTopicInfo(topicInfo);
                    if (!StringTool.isEmpty(aad)) {
                        event.setAccountAccessDescriptor(aad);
                    }
                    final String licenses = eventService.getLicenseDescriptorForTopicFeature();
                    if (!StringTool.isEmpty(licenses)) {
                        event.addEventField(EventField.FEATURE_LICENSES, licenses);
                    }
                }

                final String referer = intent.getStringExtra("referer");
                event.addEventField(EventField.CUSTOMER_REFERED_BY, referer);

                String evRef = intent.getStringExtra("EV_REF");
                if(evRef != null) {
                    event.addEventField(EventField.EV_REF, evRef);
                }

                // History, usage count and profile permission are handled only the first time an
                // item key is logged in this activity. The event's own EVENT_TIME, stored as a
                // numeric string of milliseconds, becomes the history timestamp so both records
                // carry the same time.
                if(!profileLoggedItemKeys.contains(bundle.getGraphicInfo().getItemKey())) {
                    long eventTime = Long.parseLong((String) event.getEventFields().get(EventField.EVENT_TIME));
                    final LocalItemInfo localItemInfo = new LocalItemInfo(bundle.getGraphicInfo(), new Date(eventTime));
                    utdClient.addHistoryItem(localItemInfo);
                    track(bundle);
                    event.setHasProfilePermission(utdClient.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.MY_UPTODATE_HISTORY));
                }

                final String searchTerm = (UtdApplication.getApplication() == null) ? null : UtdApplication.getApplication().searchTerm;

                // The referer is matched by substring, in order, so one that contains both "kpp"
                // and "bqp" only gets the kpp fields. Topic id and section set here are added
                // after any values taken from tocInfo.
                if (referer != null) {

                    if (referer.contains("kpp")) {
                        event.addEventField(EventField.TOPIC_ID, intent.getStringExtra("topicId"));
                        event.addEventField(EventField.SECTION, intent.getStringExtra("section"));
                    } else if (referer.contains("bqp")) {
                        event.addEventField(EventField.TOPIC_ID, intent.getStringExtra("topicId"));
                        event.addEventField(EventField.SECTION, intent.getStringExtra("section"));
                        event.addEventField(EventField.TOPIC_VERSION, intent.getStringExtra("topic_version"));
                        event.addEventField(EventField.TERM, intent.getStringExtra("term"));

                    } else if (referer.contains("NLP_SEARCH")) {
                        event.addEventField(EventField.TOPIC_ID, intent.getStringExtra("topicId"));
                        event.addEventField(EventField.TOPIC_VERSION, intent.getStringExtra("topic_version"));
                        event.addEventField(EventField.SECTION, intent.getStringExtra("section"));
                        event.addEventField(EventField.SECTION_VALUE, intent.getStringExtra("section_id"));
                        // NLP referers also get the section id and the NLP usage fields added by
                        // EventUtil.
                        EventUtil.Companion.addNlpUsageToEvent(event);
                    }

                }
                // These four fields are always added, even when the extras are missing and the
                // values are null.
                event.addEventField(EventField.SEARCH_TERM, searchTerm);
                event.addEventField(EventField.STATUS, intent.getStringExtra("status"));
                event.addEventField(EventField.SEARCH_INFO, intent.getStringExtra("search_info"));
                event.addEventField(EventField.FLEX_FLD3, intent.getStringExtra("FLEX_FLD3"));

                EventUtil.Companion.logEvent(event);
                // The key is added on every log, so the list can hold repeats; the check above
                // only cares whether a key is present.
                profileLoggedItemKeys.add(bundle.getGraphicInfo().getItemKey());
                FirebaseAnalyticEvents.reportGenericEvent("TOPIC", "IMAGE VIEW", "");
            }
        }
    }

    /**
     * Handles the overflow popup: print goes to showPrint, and feedback opens the feedback
     * activity with the graphic info as JSON.
     */
    public class GraphicsOverflowMenuHandler implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {

            int id = menuItem.getItemId();
            if(id == R.id.topic_print_menu) {
                ViewGraphicActivity.this.showPrint();
                return true;
            } else if(id == R.id.qualtrics_feedback) {
                Intent intent = new Intent(ViewGraphicActivity.this,
                        QualtricsFeedbackActivity.class);
                // This relies on the feedback item being visible only when a single bundle is
                // resolved, which the more-button listener in onCreate enforces.
                intent.putExtra("graphicInfo", JsonTool.toJson(getSingleGraphicBundle().getGraphicInfo()));
                intent.putExtra("type", "graphic");
                ViewGraphicActivity.this.startActivity(intent);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Builds the search handler over the drawer and the floating search view; gaining focus hides
     * the action bar, and losing focus with hasClearedFocus false shows it again and restores the
     * content.
     */
    private void setupSearchView(){
        searchHandler = SearchHandlerBuilder.aSearchHandler()
                .withActivity(this)
                .withUtdClient(utdClient)
                .withDrawerLayoutAndDrawerLeft(drawerLayout,drawerLeft)
                .withSearchHandlerCallBack(new SearchHandlerCallBack() {
                    @Override
                    public void hasClearedFocus(final Boolean hasClearedFocus) {
                        if(!hasClearedFocus) {
                            getSupportActionBar().show();
                            toggleSearchView(false);
                        }
                    }

                    @Override
                    public void hasFocus() {
                        getSupportActionBar().hide();
                    }

                    @Override
                    public int translationYPosition() {
                        // Returns 0, so the search view gets no vertical offset.
                        return 0;
                    }
                })
                .withSearchView(floatingSearchView)
                .build();
    }

    /**
     * Shares only the current graphic when an index is selected, otherwise every listed id. The
     * language code is taken from the first of those ids and is added only when non-empty.
     */
    private void showEmail() {
        Intent intent = new Intent(this, EmailActivity.class);

        String languageCode = null;
        String[] gil = this.graphicIdListToLoad;
        if (this.currentIndex >= 0) {
            gil = new String[] { this.graphicIdListToLoad[this.currentIndex] };
        }
        if (gil.length > 0) {
            // In show-all mode, if the first id has no loaded bundle, no language code is sent
            // even when later graphics have one.
            GraphicBundle gb = graphicBundleMap.get(gil[0]);
            if (gb != null && gb.getGraphicInfo() != null) {
                languageCode = gb.getGraphicInfo().getLanguageCode();
            }
        }

        intent.putExtra("graphicIds", gil);

        if (!StringTool.isEmpty(languageCode)) {
            intent.putExtra("languageCode", languageCode);
        }

        String title = getGraphicsTitle(gil);
        if (title != null) {
            intent.putExtra("title", title);
        }

        String tocInfo = getIntent().getStringExtra( "tocInfo");
        if (tocInfo != null) {
            intent.putExtra("tocInfo", tocInfo);
        }

        this.startActivity(intent);
    }

    /**
     * The print title is the app name followed by the display name of every bundle in the map,
     * normal counterparts included; for names A and B it reads "App A  B ", with the order set by
     * HashMap iteration.
     */
    private void showPrint() {
        String printTitle = getString(R.string.app_name);
        if(this.graphicBundleMap != null) {
            for(Map.Entry<String,GraphicBundle> entry: graphicBundleMap.entrySet()){
                printTitle += " " + entry.getValue().getGraphicInfo().getDisplayName() + " ";
            }
        }
        PrintUtil.Companion.print(this, printTitle, fragWbView);
    }

    /**
     * Synchronized on the activity, like loadGraphicContent. Taps are ignored in show-all mode and
     * while a load is running, so at most one step is taken per finished load.
     */
    private synchronized void tapPrevNextListener(final View v) {
        if (currentIndex == -1) {
            return;
        }

        if (bRunningLoad) {
            return;
        }

        String referer = "";
        boolean bChanged = false;
        if (v == this.prevButton) {
            this.bSwipeLeft = true;
            // At the first graphic a previous tap changes nothing but still sets the slide
            // direction.
            if (this.currentIndex > 0) {
                this.currentIndex--;
                referer = "iterate_previous";
                bChanged = true;
            }
        } else {
            this.bSwipeLeft = false;
            if (this.currentIndex < this.graphicIdListToLoad.length - 1) {
                this.currentIndex++;
                referer = "iterate_next";
                bChanged = true;
            }
        }
        if (bChanged) {
            if (isReloadingStaleAsset()) {
                getIntent().removeExtra("warnStaleRetry");
            }
            getIntent().putExtra("referer", referer);
            loadGraphicContent();
        }
    }

    /**
     * Showing search hides the content and dims the background; hiding it reverses both and drops
     * the search focus.
     */
    private void toggleSearchView(final Boolean showSearchView){
        if(showSearchView) {
            focusableContainer.setVisibility(View.GONE);
            dimBackgroundLayout.setVisibility(View.VISIBLE);
            floatingSearchView.setSearchFocused(true);
        } else {
            focusableContainer.setVisibility(View.VISIBLE);
            dimBackgroundLayout.setVisibility(View.GONE);
            floatingSearchView.setSearchFocused(false);
        }
    }

    /**
     * Adds one to the usage count for the graphic id and language; a JSON error is only logged,
     * and nothing happens when no tracker exists.
     */
    private void track(GraphicBundle graphicBundle) {
        if (this.frequentlyUsedTopics != null) {
            try {
                ItemInfo gi = graphicBundle.getGraphicInfo();
                this.frequentlyUsedTopics.incrementUsageCount(gi.getId(), gi.getLanguageCode());
            } catch (JSONException e) {
                Log.e(ViewGraphicActivity.class.getSimpleName(), "Failed to increment calculator usage count", e);
            }
        }
    }

    /**
     * For a single graphic the icon follows its own state. In show-all mode it is filled only when
     * every loaded bundle, counterparts included, is bookmarked; an empty or null map gives the
     * unfilled icon.
     */
    private void updateFavoriteIndicator() {
        if (this.bookmarkLayout != null) {
            final GraphicBundle graphic = getSingleGraphicBundle();

            //Set bookmark icon
            boolean bookmark = false;
            if (graphic != null) {
                bookmark = this.isBookmarked(graphic.getGraphicInfo());
            } else if (graphicBundleMap != null && graphicBundleMap.size() > 0) {
                bookmark = true;
                for (GraphicBundle gb : graphicBundleMap.values()) {
                    if (!this.isBookmarked(gb.getGraphicInfo())) {
                        bookmark = false;
                        break;
                    }
                }
            }

            if (bookmark) {
                bookmarkIcon.setImageResource( R.drawable.ic_bookmark_filled);
            } else {
                bookmarkIcon.setImageResource(R.drawable.ic_topic_bookmark);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search handler also sees every activity result, after the base class has handled it.
        searchHandler.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes a focused search view and only then falls through to normal back
        // handling.
        if(floatingSearchView.isSearchBarFocused()) {
            floatingSearchView.clearFocus();
            toggleSearchView(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(ratingBarUtil != null) {
            // Lets the rating bar reposition against the web-view frame after rotation or a size
            // change.
            ratingBarUtil.onScreenChange(findViewById(R.id.frag_webview));
        }
        String js = HtmlRenderer.getConfigurationChangeScript();
        // Runs the renderer's configuration-change script in the page, passing 200 as the second
        // argument.
        fragWbView.executeScript(js,200);
        closeDrawer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        graphicBundleMap = new HashMap<>();
        Intent intent = this.getIntent();
        // A missing "ItemIndex" extra gives -1, the show-all mode.
        this.graphicIdListToLoad = intent.getStringArrayExtra("graphicIds");
        this.graphicLanguagesToLoad = intent.getStringArrayExtra("languageCodes");
        this.currentIndex = intent.getIntExtra("ItemIndex", -1);

        // Saved state overrides the intent, so a recreated activity keeps the graphic the user had
        // moved to and the keys it already logged.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("CurrentIndex")) {
                currentIndex = savedInstanceState.getInt("CurrentIndex");
            }
            if (savedInstanceState.containsKey("profileLoggedItemKeys")) {
                // The logged keys were saved as a JSON array in onSaveInstanceState and are read
                // back into a list.
                profileLoggedItemKeys = JsonTool.fromJson(savedInstanceState.getString("profileLoggedItemKeys"), ArrayList.class);
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setTitle(R.string.graphic);
        }

        if (multipleAssetBottomBar != null) {
            // A single graphic shows the bar for its actions but hides the counter and both step
            // buttons.
            if (graphicIdListToLoad.length == 1) {
                multipleAssetBottomBar.setVisibility(View.VISIBLE);
                graphicCounter.setVisibility(View.GONE);
                indexText.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                prevButton.setVisibility(View.GONE);
            }
            // For several graphics with an index, the counter text is blanked until the first load
            // fills it in; in show-all mode the bar keeps its layout default.
            if (currentIndex >= 0 && graphicIdListToLoad.length > 1) {
                multipleAssetBottomBar.setVisibility(View.VISIBLE);
                indexText.setText(null);
            }
        }
        installWebViewFragment();

        //This will add the side menu item fragment to the view
        DrawerTools.installMenuFragment(ViewGraphicActivity.this);


        // One resolved graphic is toggled in place. Otherwise the info of every listed id that has
        // a bundle goes as JSON to the bookmark toggle list, which leaves out counterparts not in
        // the id list.
        bookmarkLayout.setOnClickListener(v -> {
            final GraphicBundle graphicBundle = getSingleGraphicBundle();
            if (graphicBundle != null) {
                toggleBookmark(graphicBundle.getGraphicInfo());
            } else {
                //Several graphics: hand them all to the bookmark toggle list
                List<ItemInfo> graphicInfos = new ArrayList<>();
                for (String graphicId : graphicIdListToLoad) {
                    GraphicBundle gb = graphicBundleMap.get(graphicId);
                    if (gb != null) {
                        graphicInfos.add(gb.getGraphicInfo());
                    }
                }

                String graphicInfosJson = JsonTool.toJson(graphicInfos);
                Intent intent2 = new Intent(ViewGraphicActivity.this, BookmarkToggleListActivity.class);
                intent2.putExtra("graphicInfo", graphicInfosJson);
                startActivity(intent2);
            }
        });

        rateLayout.setOnClickListener(v -> {
            // ratingBarUtil exists only after a successful single-graphic load.
            ratingBarUtil.showRateWindow();
        });

        shareLayout.setOnClickListener(v -> {
            showEmail();
        });

        // Builds the overflow popup on each press; print is hidden unless the device permission
        // allows it.
        moreLayout.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(ViewGraphicActivity.this, moreLayout);
            Menu moreMenu = popupMenu.getMenu();
            popupMenu.getMenuInflater().inflate(R.menu.view_graphic_popup_menu, moreMenu);
            popupMenu.setOnMenuItemClickListener(new ViewGraphicActivity.GraphicsOverflowMenuHandler());

            MenuItem printMenuItem = moreMenu.findItem(R.id.topic_print_menu);
            if(printMenuItem != null) {
                if (!utdClient.getDevicePermission().isPrintEnabled()) {
                    printMenuItem.setVisible(false);
                }
                // The popup is shown only when the print item exists in the inflated menu.
                popupMenu.show();
            }

            boolean showFeedback = utdClient.showContentFeedback();
            MenuItem feedbackItem = moreMenu.findItem(R.id.qualtrics_feedback);
                if (feedbackItem != null) {
                    // Feedback is offered only when the client enables content feedback and a
                    // single bundle is resolved, which GraphicsOverflowMenuHandler relies on.
                    feedbackItem.setVisible(showFeedback && getSingleGraphicBundle() != null);
                }
        });
        // Set up last, after the drawer and search views are bound and onPause and onResume can
        // use searchHandler.
        setupSearchView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_graphic_menu_newui, menu);
        displayAIMenuIcon(menu);
        // Refreshes the bookmark icon whenever the options menu is rebuilt.
        updateFavoriteIndicator();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            // A null item is logged and reported as handled, so it goes no further.
            Log.e(ViewGraphicActivity.class.getName(), "basicMenuProcessingForDrawerCommands item received is null.");
            return true;
        }

        // Any open drawer is closed before any item is handled.
        DrawerTools.closeDrawerIfOpen(drawerLayout,drawerLeft);

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.home_activity) {
            return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
        } else if  (item.getItemId() == R.id.favorite) {
            // Does the same as the bookmark button: toggle one graphic, or open the toggle list
            // for several.
            DrawerTools.closeDrawerIfOpen(drawerLayout,drawerLeft);
            final GraphicBundle graphicBundle = getSingleGraphicBundle();
            if (graphicBundle != null) {
                toggleBookmark(graphicBundle.getGraphicInfo());
            } else {
                //Several graphics: hand them all to the bookmark toggle list
                List<ItemInfo> graphicInfos = new ArrayList<>();
                for ( String graphicId: graphicIdListToLoad) {
                    GraphicBundle gb = graphicBundleMap.get(graphicId);
                    if (gb != null) {
                        graphicInfos.add(gb.getGraphicInfo());
                    }
                }

                String graphicInfosJson = JsonTool.toJson(graphicInfos);
                Intent intent = new Intent(this, BookmarkToggleListActivity.class);
                intent.putExtra("graphicInfo", graphicInfosJson);
                this.startActivity(intent);
            }
            return true;
        } else {
            final int id = item.getItemId();
            if (id == R.id.search) {
                toggleSearchView(true);
                return true;
            }
            // Items not matched here, search included only when it is R.id.search, go to the base
            // class.
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Outside search mode the content container takes focus before the activity pauses.
        if(!searchHandler.isInSearchMode()) {
            focusableContainer.requestFocus();
        }
        searchHandler.onActivityPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load starts on every resume; bRunningLoad makes a repeat while one is running a no-op.
        this.loadGraphicContent();

        // When bundles from an earlier load exist, the stale warning is added again without
        // waiting for the new load.
        if (graphicBundleMap.size() > 0) {
            injectStaleContentWarning();
        }

        if(ratingBarUtil != null) {
            // A pending feedback message is shown once and then its flag is cleared.
            if (ratingBarUtil.getShowFeedbackText()){
                ratingBarUtil.showFeedbackMessage();
                ratingBarUtil.setShowFeedbackText(false);
            }
        }
        searchHandler.onActivityResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Written before the base call so both values go into the same saved bundle.
        savedInstanceState.putInt("CurrentIndex", this.currentIndex);
        savedInstanceState.putString("profileLoggedItemKeys", JsonTool.toJson(profileLoggedItemKeys));
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The clicked view's tag holds the star position as text. A tag of "3" keeps the rating
     * through the next load and "5" lets it be cleared; positions of 4 or more clear it.
     */
    public void onStarClick(View view) {
        int starPosition = Integer.parseInt(view.getTag().toString());
        preserveRating = (starPosition < 4);
        ratingBarUtil.onStarClick(starPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
       // A new gesture detector and a new web client are attached on every start, so they always
       // use the current fragment's web view.
       fragWbView.setOnGestureDetector(new GestureDetector(this, new CustomGestureDetector()));
       fragWbView.setWebViewClient(new AnimationWebViewClient());

        try {
            // The topics tracker is keyed by the device's user id.
            this.frequentlyUsedTopics = new FrequentlyUsedTracker(this, "topics", String.valueOf(this.utdClient.getDeviceInfo().getUtdId()));
        } catch (JSONException e) {
            Log.e(ViewTopicActivity.class.getSimpleName(), "Failed to create topics frequency tracker", e);
        }

        updateFavoriteIndicator();
        // Closes any open drawer 50 ms after start.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawers();
            }

        }, 50);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes that private file each time the activity stops.
        deleteFile(FILENAME);
    }

    /**
     * Looks up the graphic by source as a key in graphicBundleMap, turns its relative movie URL
     * into a full URI through the REST client, and opens the media player with it. Offline it
     * shows the network-required dialog instead; an unknown source does nothing.
     */
    public void playMovie(String source) {
        try {
            if (utdClient.getNetworkState().isOnline()) {
                GraphicBundle graphic = graphicBundleMap.get(source);
                if (graphic != null) {
                    String missingSrc = graphic.getMovieUrl();
                    URI uri = utdClient.getUtdRestClient().getFullUriFromRelativeUri(false, missingSrc, null, null);
                    Intent intent = new Intent(this, MediaPlayerActivity.class);
                    intent.putExtra("video_url", uri.toString());
                    this.startActivity(intent);
                }
            } else {
                Dialog dialog = DialogFactory.createOkDialog(this, R.string.network_unavailable,
                        R.string.network_connection_required);
                DialogFactory.showDialog(this, dialog);
            }
        } catch (URISyntaxException e){
            // A malformed movie URL is only logged, and no player opens.
            Log.e("ViewGraphicActivity","Play movie failed with a syntax exception", e);
        }
    }

    /**
     * The toast reads isBookmarked after the toggle, so it reports the new state of the single
     * resolved graphic.
     */
    @Override
    public void toggleBookmark(ItemInfo itemInfo) {
        super.toggleBookmark(itemInfo);
        updateFavoriteIndicator();
        if(isBookmarked()) {
            ToastUtility.showShortCenterToast(this, R.string.bookmark_added);
        } else {
            ToastUtility.showShortCenterToast(this, R.string.bookmark_removed);
        }
    }


    /**
     * While the rating window is visible, a touch outside its visible bounds closes it and is
     * consumed, so the content under it gets no touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Rect outRect = new Rect();
        rateWindow.getGlobalVisibleRect(outRect);
        if (rateWindow.getVisibility() == View.VISIBLE) {
            if (!outRect.contains((int)motionEvent.getX(), (int)motionEvent.getY())) {
                rateWindow.setVisibility(View.GONE);
                return true;
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Turns horizontal flings and taps near the edges into prev/next clicks.
     */
    private class CustomGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * The web view is captured when the detector is built in onStart, so the fragment must
         * already have its web view at that point.
         */
        final WebView web = fragWbView.getWebView();

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }

            // Ignore multi-touch gestures
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return false;
            }

            try {
                // A fling counts as next when the finger moves left more than 200 pixels, more
                // left than up or down, with horizontal speed above 2000. From x=600 to x=300 with
                // 50 pixels of vertical drift at 2500 px/s it goes to the next graphic.
                if (Math.abs(e1.getY() - e2.getY()) < e1.getX() - e2.getX()
                        && e1.getX() - e2.getX() > 200 && Math.abs(velocityX) > 2000) {
                    // iterate next
                    if (nextButton.isEnabled() && nextButton.getVisibility() == View.VISIBLE) {
                        nextButton.performClick();
                    }
                    // The fling is reported as handled even when the next button is hidden or
                    // disabled.
                    return true;
                } else if (Math.abs(e1.getY() - e2.getY()) < e2.getX() - e1.getX()
                        && e2.getX() - e1.getX() > 200 && Math.abs(velocityX) > 2000) {
                    // iterate previous
                    if (prevButton.isEnabled() && prevButton.getVisibility() == View.VISIBLE) {
                        prevButton.performClick();
                    }
                    // A fling more than 150 pixels up at a speed above 800 is reported as handled
                    // only when the page is scrolled to the bottom, compared with the scaled
                    // content height minus the view height. A similar fling down is always
                    // reported as handled.
                    return true;
                } else if (e1.getY() - e2.getY() > 150 && Math.abs(velocityY) > 800 && web.getScrollY() >= web.getScale()
                        * (web.getContentHeight() - web.getHeight())) {
                    // at the bottom and scrolling down
                    return true;
                } else if (e2.getY() - e1.getY() > 150 && Math.abs(velocityY) > 800) {
                    // scrolling up
                    return true;
                }
            } catch (Exception e) {
            }
            // Flings that match none of the cases above, or that throw, are reported as not
            // handled.
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // For a width of 800, taps left of 100 step back and taps right of 700 step forward;
            // the method returns false in every case.
            float webWidth = web.getWidth();
            float x = e.getX();
            // Taps in the outer eighth of the width on either side iterate
            float toCheckLeft = webWidth / 8;
            float toCheckRight = webWidth - toCheckLeft;
            if (x < toCheckLeft) {
                // iterate previous
                prevButton.performClick();
            }
            if (x > toCheckRight) {
                // iterate next
                nextButton.performClick();
            }
            return false;
        }
    }

    /**
     * Hides the web view while a link is being handled and slides each finished page in from the
     * side that matches the last step.
     */
    private class AnimationWebViewClient extends WebViewClient {
        /**
         * Set after the external-link dialog opens so the next page finish does not animate.
         */
        private boolean skipAnimation = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            animate(view);
            view.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The view is hidden before the link is classified; mail links and http links show it
            // again at once, and other URLs leave it hidden until onPageFinished.
            view.setVisibility(View.GONE);
            boolean handled = EmailHandler.handleMailToTag(ViewGraphicActivity.this, url, null);
            if (handled) {
                view.setVisibility(View.VISIBLE);
                return true;
            }
            // Links starting with http, which also covers https, open a confirm dialog and keep
            // the web view on the current page.
            if (url != null && url.startsWith("http")) {
                DialogFactory.externalLinkDialogOpenDialog(ViewGraphicActivity.this, url);
                view.setVisibility(View.VISIBLE);
                skipAnimation = true;
                return true;
            }
            // Other URLs return false, so the web view loads them itself.
            return false;
        }

        private void animate(WebView wv) {
            if (skipAnimation) {
                skipAnimation = false;
                return;
            }

            Animation animation;
            boolean left = bSwipeLeft;
            // bSwipeLeft is true after a previous step, so the page enters from the left.
            if (left) {
                animation = AnimationUtils.loadAnimation(getBaseContext(),
                        R.anim.slide_on_screen_from_left);
            } else {
                animation = AnimationUtils.loadAnimation(getBaseContext(),
                        R.anim.slide_on_screen_from_right);
            }
            wv.startAnimation(animation);
        }
    }

    /**
     * Wraps a load error with the ERROR state so the callbacks' didFinishFailure gets it through
     * event.getError().
     */
    private class LoadGraphicFailureEvent extends AsyncMessageTaskEvent {
        public LoadGraphicFailureEvent(Context context,AsyncStateEnum ae) {
            super(context,ae);
        }
    }

    /**
     * Carries the rendered page and the new bundle map from exec to onSuccess.
     */
    private class LoadGraphicSuccessEvent {
        String html;
        Map<String, GraphicBundle> bundleMap;
    }

    /**
     * Loads bundles, renders HTML and writes images, with the loading string as its progress
     * message.
     */
    class LoadGraphicTask extends AsyncMessageTask2<Void, LoadGraphicSuccessEvent> {

        LoadGraphicTask(Context context) {
            super(context, R.string.loading);
        }

        @Override
        protected LoadGraphicSuccessEvent exec(Void... param) {
            synchronized (this) {
                // Checked before any fetch, ahead of the per-graphic view checks.
                utdClient.assertAllOk();
                // The bundles are collected into a new map that replaces the shared one on
                // success, so after a load it holds only the bundles from that load. In
                // single-index mode that is one graphic plus its normal
                // counterpart, not every id in graphicIdListToLoad.
                final Map<String, GraphicBundle> loadedBundleMap = new HashMap<>();
                List<GraphicBundle> bundles = new ArrayList<>();
                // Both lists get the same bundles in the same order: one is given to the renderer,
                // the other is walked to write images.
                List<GraphicBundle> additionalBundles = new ArrayList<>();
                for (int i = 0; i < graphicIdListToLoad.length; i++) {
                    if ((currentIndex >= 0) && (currentIndex != i)) {
                        continue;
                    }
                    String graphicId = graphicIdListToLoad[i];
                    // EN_US is used when no language array was passed or it has no entry at this
                    // position.
                    LanguageCode languageCode = LanguageCode.EN_US;
                    if(graphicLanguagesToLoad != null &&
                            graphicLanguagesToLoad.length > i) {
                       languageCode = LanguageCode.getLanguageCode(graphicLanguagesToLoad[i]);
                    }
                    GraphicBundle graphicBundle = utdClient.getContentService().getGraphicBundle(graphicId, languageCode);
                    if(graphicBundle != null){
                        // Each bundle is checked for view rights before it is added to the lists
                        // or the map.
                        utdClient.assertCanView(graphicBundle);
                        bundles.add(graphicBundle);
                        additionalBundles.add(graphicBundle);

                        loadedBundleMap.put(graphicId, graphicBundle);

                        if (graphicBundle.getNormalGraphicId() != null) {
                            // The counterpart is fetched without a language code and stored under
                            // its own id, not under the id from the list.
                            GraphicBundle normalBundle = utdClient.getContentService().getGraphicBundle(graphicBundle.getNormalGraphicId());

                            if (normalBundle != null) {
                                bundles.add(normalBundle);
                                additionalBundles.add(normalBundle);
                                loadedBundleMap.put(normalBundle.getGraphicInfo().getId(), normalBundle);
                            }
                        }
                    }
                }

                // All bundles are rendered into one page, which is what show-all mode displays.
                String html = new HtmlRenderer(new AndroidResourceLoader(ViewGraphicActivity.this), additionalBundles).render().toString();
                for (GraphicBundle bundle : bundles) {
                    String base64Image = bundle.getBase64Image();

                    if (base64Image != null) {
                        try {
                            // Base64 payloads are decoded and written to a private file named
                            // after the image source, replacing any earlier copy.
                            byte[] imageBytes = Base64.decode(base64Image, Base64.DEFAULT);
                            String source = bundle.getImageSource();
                            try (FileOutputStream fos = ViewGraphicActivity.this.openFileOutput(source, MODE_PRIVATE)) {
                                fos.write(imageBytes);
                            }

                            String path = ViewGraphicActivity.this.getFilesDir().getAbsolutePath();

                            bundle.getImageHtml();

                            // Point the image source at the locally written file
                            String newImg = "file://" + path + "/" + source;
                            html = html.replace(bundle.getImageSource(), newImg);

                        } catch (IOException ioe) {
                            // A write failure stops the load with a UtdRuntimeException instead of
                            // returning a page with missing images.
                            throw new UtdRuntimeException("Error preparing graphic for viewing", ioe);
                        }
                    }
                }


                LoadGraphicSuccessEvent loadSuccessEvent = new LoadGraphicSuccessEvent();
                loadSuccessEvent.html = html;
                loadSuccessEvent.bundleMap = loadedBundleMap;
                return loadSuccessEvent;
            }
        }

        @Override
        protected void onSuccess(LoadGraphicSuccessEvent result) {
            // The flag is cleared and the map replaced before super.onSuccess runs the callbacks,
            // so they see the new bundles and may start another load.
            bRunningLoad = false;
            graphicBundleMap = result.bundleMap;
            super.onSuccess(result);
        }

        @Override
        protected void onError(Throwable error) {
            // The flag is cleared first so a later resume or tap can retry after the error dialog.
            bRunningLoad = false;
            AsyncMessageTaskEvent evt = new LoadGraphicFailureEvent(ViewGraphicActivity.this,
                    AsyncStateEnum.ERROR);
            evt.setError(error);
            super.onError(evt);
        }
    }
}
