/*
 * Loads one CME web page in a WebView fragment after a server handshake, alongside a navigation
 * drawer, a floating search view and a custom action bar; subclasses supply only the page path
 * through url(). onCreate binds the views, builds the CME base URL from the REST client's domain,
 * configures the WebView client when the OS check passes, sets up search and starts the handshake.
 * A successful handshake syncs the shared client's cookies into the fragment and loads the page
 * once, guarded by the loaded flag. The WebViewClient then screens each navigation: login and
 * register URLs raise a re-sign-in dialog, certificate links are downloaded as a PDF, and links
 * outside the CME base are offered for external opening.
 */
package com.renmevan.android.cme;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.content.AsyncHandshake;
import com.renmevan.android.content.ExternalAppActionEnum;
import com.renmevan.android.content.ExternalAppActionInterface;
import com.renmevan.android.content.FragmentUtdWebView;
import com.renmevan.android.content.UtdContentActivityBase;
import com.renmevan.android.login.LogoutHandler;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.android.search.AsyncTaskContentLookup;
import com.renmevan.android.search.SearchHandler;
import com.renmevan.android.search.SearchHandlerBuilder;
import com.renmevan.android.search.SearchHandlerCallBack;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.FirebaseCrashlyticsLogging;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;
import com.renmevan.android.util.OSSupportUtil;
import com.renmevan.android.util.PDFUtil;

import java.net.HttpCookie;
import java.util.List;

/**
 * Base class for showing a CME WebView (With Search). It does not provide a back nor forward button for the user, but relies on {@link WebView#goBack()}
 */
public abstract class CMEBaseActivity extends UtdContentActivityBase {

    /**
     * Drawer panel that is passed with drawerLayout to DrawerTools and to the search handler, so
     * both can check and close it.
     */
    @BindView(R.id.left_drawer)
    protected View drawerLeft;

    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;

    @BindView(R.id.dim_background)
    protected FrameLayout dimBackgroundLayout;

    @BindView(R.id.floating_search_view)
    protected FloatingSearchView floatingSearchView;

    /**
     * Page container that is hidden while search has focus and shown again when it clears; it is
     * package-private, and the view-binding class assigns it directly.
     */
    @BindView(R.id.outer_container)
    RelativeLayout     focusableContainer;
    /**
     * Set in setupWebView to the full page URL, then overwritten by shouldOverrideUrlLoading with
     * every intercepted request; loadUrl loads whatever value it holds at that moment.
     */
    private String url;
    private String cmeBaseURL;

    /**
     * Looked up by tag in onCreate rather than bound, so it is null if the layout has no fragment
     * with that tag.
     */
    private FragmentUtdWebView detailFragment;
    private ImageView          searchIcon = null;
    private TextView           doneButton = null;

    private SearchHandler searchHandler;
    Handler handler = new Handler();
    /**
     * Becomes true after the first load; it stops both a second handshake and a second cookie sync
     * and load.
     */
    private boolean  loaded  = false;

    /**
     * Cleared when the OS check in onCreate fails; performHandshake then does nothing, and the
     * page is never loaded.
     */
    private boolean canSync = true;

    /**
     * Perform the handshake with the server, then load the URL in the WebView
     */
    public void performHandshake() {
        // only execute if syncing is possible and we are not already loaded
        if (canSync && !loaded) {
            AsyncHandshake handshake = new AsyncHandshake(this, UtdClientAndroidProvider.getInstance());
            getMessageProcessor().setBackPressAfterError(true);
            handshake.setMessageProcessor(getMessageProcessor());
            handshake.addCallBack(new AsyncMessageTaskCallBack() {

                @Override
                public void didStart(AsyncMessageTaskEvent e) {
                }

                @Override
                public void didShowProgress(AsyncMessageTaskEvent e) {
                }

                @Override
                public void didFinishSuccess(AsyncMessageTaskEvent e) {
                    // The page loads only on success. The WebView stays empty until then.
                    updateCookiesAndLoadURL();
                }

                @Override
                public void didFinishFailure(AsyncMessageTaskEvent e) {
                    // On failure loaded stays false, so a later performHandshake call can try
                    // again.
                    DialogFactory.createOkDialog(CMEBaseActivity.this, R.string.pathways,
                            R.string.pathways_error).show();
                }
            });
            handshake.execute();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.cme;
    }

    @Override
    protected void initView() {
        // Intentionally empty
    }

    /**
     * Loads the current value of the url field, which setupWebView must have filled in first.
     */
    private void loadUrl() {
        detailFragment.loadUrl(url);
    }

    private void logoutUser() {
        LogoutHandler logoutHandler = new LogoutHandler(getMessageProcessor(), this);
        logoutHandler.logoutUser(false);
    }

    private void printPage() {
        PrintManager      printManager       = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        // Gets the print adapter from the fragment. The print job is named after the app name
        // followed by " Log".
        PrintDocumentAdapter documentAdapter = (PrintDocumentAdapter) detailFragment.getPrintAdapter();
        printManager.print(getString(R.string.app_name) + " Log", documentAdapter,
                new PrintAttributes.Builder().build());
    }

    private void setupSearchView() {
        // When search loses focus and focus is not going to the WebView, the action bar returns
        // and the search overlay collapses. When search gains focus, the action bar hides.
        searchHandler = SearchHandlerBuilder.aSearchHandler().withActivity(this)
                .withUtdClient(utdClient)
                .withDrawerLayoutAndDrawerLeft(drawerLayout, drawerLeft)
                .withSearchHandlerCallBack(new SearchHandlerCallBack() {

                    @Override
                    public void hasClearedFocus(Boolean focusToWebView) {
                        if (!focusToWebView) {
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
                        // The search view gets no vertical offset.
                        return 0;
                    }
                })
                .withSearchView(floatingSearchView)
                .build();
    }

    private void setupWebView() {
        WebViewClient client = new WebViewClient() {

            private void handleExternalAction(ExternalAppActionEnum action, Object parameter) {
                // Only the Contents action with a lookup parameter and the Print action are
                // handled; any other action is ignored here.
                if (action.equals(ExternalAppActionEnum.Contents)) {
                    if (parameter != null) {
                        AsyncTaskContentLookup lookup = (AsyncTaskContentLookup) parameter;
                        lookup.setMessageProcessor(getMessageProcessor());
                        lookup.addCallBack(getAsyncTaskContentLookupCallBack());
                        lookup.execute();
                    }
                } else if (action.equals(ExternalAppActionEnum.Print)) {
                    printPage();
                }
            }

            /**
             * get Url after redirect.
             */
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Any visited URL containing "register" raises the re-sign-in dialog, but the
                // history update below still runs.
                if (url.contains("register")) {
                    showLogoutConfirmationAlert(url);
                }
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The shared url field now holds the requested URL.
                url = request.getUrl().toString();
                boolean shouldOverride = false;
                // This is a substring match, so "login" anywhere, including in a query string,
                // blocks the load and prompts re-sign-in.
                if(url.contains("login")){
                    showLogoutConfirmationAlert(url);
                    shouldOverride=true;
                } else {
                    // The result tells whether the external-action interface consumed the URL
                    // itself.
                    ExternalAppActionInterface externalInterface = new ExternalAppActionInterface(CMEBaseActivity.this, url, (action, parameter) -> handleExternalAction(action, parameter));
                    shouldOverride = externalInterface.execute();
                    String baseUrl = "https://" + utdClient.getUtdRestClient().getUtdDomain().concat("/services/app/cme/redemptions");

                    // This check runs even when the external interface has already handled the
                    // URL, and it forces an override.
                    if (url.startsWith(baseUrl) && url.contains("certificate") && url.contains("?mode=view")) {
                        PDFUtil pdf = new PDFUtil("certificate.pdf", url, CMEBaseActivity.this, utdClient);
                        pdf.downloadAndViewFile();
                        shouldOverride = true;
                    }
                    else if (!shouldOverride) {
                        // links outside the CME site are offered to open externally
                        shouldOverride = !url.startsWith(cmeBaseURL);
                        if (shouldOverride) {
                            DialogFactory.externalLinkDialogOpenDialog(CMEBaseActivity.this, url);
                        }
                    }
                }
            // true cancels the WebView's own load of the URL.
            return shouldOverride;
            }

        };
        // Cookies are synced here when the client is installed, and again after the handshake,
        // which may have changed them.
        List<HttpCookie> allCookies = UtdClientAndroidProvider.getInstance()
                .getUtdRestClient()
                .getAllCookies();
        detailFragment.syncCookies(allCookies);
        detailFragment.setWebViewClient(client);
        detailFragment.disableZoom();
        url = cmeBaseURL.concat(url()).concat("?hideNav=true");
    }

    /**
     * Logs the URL to Crashlytics, then shows a dialog that cannot be dismissed, so the user must
     * choose: sign in logs the user out, and cancel closes the activity.
     */
    private void showLogoutConfirmationAlert(String url) {
        //Log CME failure to Firebase
        FirebaseCrashlyticsLogging firebaseCrashlyticsLogging = new FirebaseCrashlyticsLogging();
        firebaseCrashlyticsLogging.reportCMEError(url);

        new AlertDialog.Builder(this).setTitle(R.string.re_sign_in_required)
                .setMessage(R.string.cme_re_sign_in_message)
                .setPositiveButton(R.string.sign_in, (dialog, whichButton) -> logoutUser())
                .setNegativeButton(R.string.cancel, (dialog, whichButton) -> finish())
                .setCancelable(false)
                .show();
    }
    /**
     * Shows either the search overlay (dimmed background, focused search bar, page hidden) or the
     * page, never both.
     */
    private void toggleSearchView(Boolean hasFocus){
        if(hasFocus) {
            focusableContainer.setVisibility(View.GONE);
            dimBackgroundLayout.setVisibility(View.VISIBLE);
            floatingSearchView.setSearchFocused(true);

        }else {
            focusableContainer.setVisibility(View.VISIBLE);
            dimBackgroundLayout.setVisibility(View.GONE);
            floatingSearchView.setSearchFocused(false);
        }
    }

    /**
     * Web settings are applied on every call, but the cookie sync and load happen only the first
     * time.
     */
    private void updateCookiesAndLoadURL() {
        detailFragment.setWebSettingsForExternalUrl();
        if (!loaded) {
            List<HttpCookie> allCookies = UtdClientAndroidProvider.getInstance().getUtdRestClient().getAllCookies();
            detailFragment.syncCookies(allCookies);
            loadUrl();
            loaded = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes an open drawer. Otherwise, in order, it clears search focus, steps back
        // in WebView history, and only then leaves the activity.
        if (DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft)) {
            return;
        }
        if (floatingSearchView.isSearchBarFocused()) {
            floatingSearchView.clearFocus();
            toggleSearchView(false);
            return;
        } else if (detailFragment.goBack()) {
            return;
        }
        super.onBackPressed();
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the resources field inherited from the base class.
        this.resources = this.getResources();
        ButterKnife.bind(this);
        hideKeyboard();

        String tickerName = CmeHelper.getTickerName(this);
        // This title is not displayed, because title display is turned off below in favour of the
        // custom view.
        getSupportActionBar().setTitle(tickerName);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // configure the action bar to show only the custom view
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            // Custom bar with a done button that closes the activity and a search icon that opens
            // the search overlay.
            View customView = getLayoutInflater().inflate(R.layout.actionbar_with_done_search_menu, null);
            actionBar.setCustomView(customView);
            doneButton = (TextView) customView.findViewById(R.id.done_button);
            searchIcon = (ImageView) customView.findViewById(R.id.search_icon);
            doneButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            searchIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleSearchView(true);
                }
            });
        }

        DrawerTools.installMenuFragment(this);

        // Must come before setupWebView, which builds the page URL from it.
        cmeBaseURL = "https://" + utdClient.getUtdRestClient().getUtdDomain().concat("/cme");
        // close the navigation drawer shortly after launch
        handler.postDelayed(() -> drawerLayout.closeDrawers(), 50);

        // Must be assigned before setupWebView and the handshake, because both call methods on it.
        detailFragment = (FragmentUtdWebView) getSupportFragmentManager()
                .findFragmentByTag(getString(R.string.cme));
        // If the OS check fails, the WebView client is never set, url stays null and canSync
        // blocks the load.
        if (OSSupportUtil.doesSupportLollipopMR1(this, true)) {
            setupWebView();
        } else {
            canSync = false;
        }
        setupSearchView();
        // Runs last, so that detailFragment, url and cookies are all ready when the success
        // callback loads the page.
        performHandshake();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

        displayAIMenuIcon(menu);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item goes to the shared drawer command handling.
        return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
    }

    /**
     * @return URL path that gets appended to the CME base URL, e.g.
     *         <em>/settings</em>; the result, followed by
     *         <em>?hideNav=true</em>, is loaded in the WebView.
     */
    public abstract String url();
}
