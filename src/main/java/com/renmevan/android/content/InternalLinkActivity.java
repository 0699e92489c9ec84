/*
 * Shows the page named by the intent's "resource" extra inside a retained web view fragment, but
 * only after a handshake run from onResume succeeds. On that success the client's cookies are
 * synced into the web view and the URL is loaded, at most once per activity instance, as the
 * loaded flag guards it. selectedType, read from the "type" extra, steers the action bar style,
 * the print label, the error texts and which clicked links stay inside the web view. For the renal
 * dosing type, the page's sessionStorage "usersProps" item is read back in onStop into a static
 * field. That value is written into sessionStorage again when an allowed page starts, so it
 * carries over to later sessions in the same process.
 */
package com.renmevan.android.content;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.MailTo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.search.AsyncTaskContentLookup;
import com.renmevan.android.search.SearchHandler;
import com.renmevan.android.search.SearchHandlerBuilder;
import com.renmevan.android.search.SearchHandlerCallBack;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.ToastUtility;
import com.renmevan.android.ui.RenalDosingUtilKt;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;
import com.renmevan.android.util.PrintUtil;

import java.net.HttpCookie;
import java.util.List;

public class InternalLinkActivity extends UtdContentActivityBase {

    /**
     * Tag used when the fragment is added; the reuse lookup in installWebViewFragment goes by the
     * container id, not by this tag.
     */
    private static final String FRAG_KEY_WEBVIEW = "WebViewExternalURL";

    private static final String TAG = InternalLinkActivity.class.getName();
    /**
     * Static, so it outlives this activity and is shared by every instance in the process. It
     * holds the raw result string from evaluateJavascript, which is a JSON literal, so a stored
     * string arrives already quoted.
     */
    private static String RENAL_DOSING_USERS_PROPS;
    private FragmentUtdWebView fragWbView;
    private ProgressDialog spinner;
    private Resources resources;
    /**
     * Becomes true only after cookies are synced and loadUrl has run; onResume keeps starting
     * handshakes until then.
     */
    private boolean loaded = false;
    private SearchHandler searchHandler;
    /**
     * Created with the activity, so it posts to the main thread, where closeDrawers must run.
     */
    private final Handler handler = new Handler();
    private ImageView searchIcon = null;
    private TextView doneButton = null;
    /**
     * Stays null when the intent has no "type" extra. Null matches none of the type checks below,
     * so such a page gets the generic print label, the generic error texts and the strictest link
     * rules.
     */
    private Type selectedType = null;

    @BindView(R.id.dim_background) protected FrameLayout dimBackgroundLayout;
    @BindView(R.id.left_drawer) protected View drawerLeft;
    @BindView(R.id.drawer_layout) protected DrawerLayout drawerLayout;
    @BindView(R.id.outer_container) RelativeLayout focusableContainer;
    @BindView(R.id.floating_search_view) protected FloatingSearchView floatingSearchView;

    public enum Type {
        PATHWAYS, RX_TRANSITIONS, RENAL_DOSING
    }
    private class ExternalWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished( WebView view, String url ){
            dismissSpinner();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (isFinishing()) {
                super.onPageStarted(view, url, favicon);
                return;
            }

            if (spinner == null) {
                spinner = new ProgressDialog(InternalLinkActivity.this);
            }

            spinner.setTitle(R.string.loading);
            spinner.show();

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            dismissSpinner();

            if (!isFinishing()) {
                Dialog dialog = DialogFactory.createOkDialog(InternalLinkActivity.this,
                        R.string.error_loading, resources.getString(R.string.unknown_error_occured) + description);

                DialogFactory.showDialog(InternalLinkActivity.this, dialog);
            } else {
                Log.e(InternalLinkActivity.class.getSimpleName(), "Unable to show loading error because parent activity is finishing");
                Log.e(InternalLinkActivity.class.getSimpleName(), "Failing URL:" + failingUrl);
                Log.e(InternalLinkActivity.class.getSimpleName(), "Error Code and Description:" + errorCode + "," + description);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:")) {
                openMailClientToSendToCustomerSupport(url);
                return true;
            }
            return false;
        }
    }

    /**
     * Closes the drawers 150 ms later instead of at once, so the call can be made from onCreate
     * and onConfigurationChanged.
     */
    private void closeDrawer() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawers();
            }
        }, 150);
    }

    /**
     * Drops the reference only when the dialog was showing. A dismiss that throws, for example
     * once the window has gone, is logged and swallowed so callers such as onStop are not
     * interrupted.
     */
    private void dismissSpinner() {

        try {

            if ((spinner != null) && spinner.isShowing()) {
                spinner.dismiss();
                spinner = null;
            }
        } catch (IllegalArgumentException e) {
            Log.e(UtdContentActivityBase.class.getName(), "Dismiss spinner threw illegal argument exception", e);
        } catch (Exception e) {
            Log.e(UtdContentActivityBase.class.getName(), "Dismiss spinner threw exception", e);
        }

    }


    /**
     * Reuses the fragment already in the container, as after a recreation of a retained instance,
     * and builds a new one only when none exists. commit() is asynchronous, so the fragment's view
     * may not exist yet even though fragWbView is set at once.
     */
    private void installWebViewFragment() {
        final FragmentManager manager = getSupportFragmentManager();

        fragWbView = (FragmentUtdWebView) manager.findFragmentById(R.id.frag_webview);

        if (fragWbView == null) {
            fragWbView = new FragmentUtdWebView();

            fragWbView.setRetainInstance(true);
            final FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.frag_webview, fragWbView, FRAG_KEY_WEBVIEW);
            ft.commit();

        }
    }

    /**
     * Installs the link-handling client on the fragment and then loads the URL from the "resource"
     * extra. The client must be set first so that the first page start already sees it.
     */
    private void loadUrl() {
        InternalLinkActivity activity = this;
        WebViewClient client = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // If renal dosing users props variable is not null and we are in a related url then push said user props into session store
                if (RENAL_DOSING_USERS_PROPS != null && selectedType == Type.RENAL_DOSING) {
                    boolean isRenalDosingURL = RenalDosingUtilKt.isWhitelistedUrl(url);
                    if (isRenalDosingURL) {
                        // The stored value is put in unquoted because it is already a JS literal:
                        // a saved string "\"abc\"" becomes sessionStorage.setItem('usersProps',
                        // "abc").
                        String setUsersProps = String.format("sessionStorage.setItem('usersProps', %s)", RENAL_DOSING_USERS_PROPS);
                        view.evaluateJavascript(setUsersProps, null);
                    }
                }

                super.onPageStarted(view, url, favicon);
            }

            // Lets app actions handle the link first, then decides whether it leaves the app
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // execute() reports whether an app action took the URL. The callback then either
                // runs a content lookup wired to this activity's message processor and callback,
                // or prints the current page.
                boolean didOverride = new ExternalAppActionInterface(InternalLinkActivity.this, url, new ExternalAppActionInterface.ExternalAppActionInterfaceCallBack() {

                    @Override
                    public void didOverride(ExternalAppActionEnum action, Object data) {

                        if (action.equals(ExternalAppActionEnum.Contents)) {
                            // A Contents action with no data starts no lookup, yet the URL still
                            // counts as handled according to the value execute() returned.
                            if (data != null) {
                                AsyncTaskContentLookup lookup = (AsyncTaskContentLookup) data;
                                lookup.setMessageProcessor(getMessageProcessor());
                                lookup.addCallBack(getAsyncTaskContentLookupCallBack());
                                lookup.execute();
                            }

                        } else if (action.equals(ExternalAppActionEnum.Print)) {
                            showPrint();
                        }
                    }
                }).execute();
                // Intercept Kidney Dosing user link clicks
                if (!didOverride && selectedType == Type.RENAL_DOSING) {
                    didOverride = RenalDosingUtilKt.shouldOverrideKidneyDosingLinkClick(activity, url);
                }
                if (!didOverride) {
                    // At most one of these flags can be true, because each needs a different
                    // selectedType.
                    boolean pathwaysURL = false;
                    boolean rxTransitionsURL = false;
                    boolean renalDosingURL = false;
                    // Indicates this clicked URL is a pathways internal link
                    if (selectedType == Type.PATHWAYS && url.contains("pathway")) {
                        pathwaysURL = true;
                    }
                    if (selectedType == Type.RX_TRANSITIONS && (url.contains("switchingtool") || url.contains("rxtransitions"))) {
                        rxTransitionsURL = true;
                    }
                    if (selectedType == Type.RENAL_DOSING) {
                        renalDosingURL = RenalDosingUtilKt.isWhitelistedUrl(url);
                    }
                    if (!url.contains("/icg/") && !pathwaysURL && !rxTransitionsURL && !renalDosingURL) {
                        if (url.endsWith("print") || url.contains(utdClient.getTaskFlowURL()) || url.contains("spectrum-utd-sec")) {
                        } else {
                            DialogFactory.externalLinkDialogOpenDialog(InternalLinkActivity.this, url);
                            didOverride = true;
                        }
                    }
                }

                // True stops the web view from loading the URL itself.
                return didOverride;
            }
        };

        fragWbView.setWebClient(client);

        String externalUrl = getIntent().getStringExtra("resource");

        fragWbView.loadUrl(externalUrl);
    }


    /**
     * Opens a chooser for an ACTION_SEND email. The recipient and body come from the parsed mailto
     * URL, and the subject comes from a string resource. Any exception from starting the chooser
     * becomes a toast instead of a crash.
     */
    private void openMailClientToSendToCustomerSupport(String url) {

        String subjectText = resources.getString(R.string.login_email_subject);

        // The address part becomes the recipient; the body comes from the query.
        MailTo mailTo = MailTo.parse(url);
        String email = mailTo.getTo();
        String[] emailArry = {email};

        Intent intent = new Intent(Intent.ACTION_SEND);
        // This MIME type limits the chooser to apps that handle email messages.
        intent.setType("message/rfc822");

        intent.putExtra(Intent.EXTRA_EMAIL, emailArry);
        intent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
        intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());


        try {

            startActivity(Intent.createChooser(intent, "Send Email"));

        } catch (Exception e) {
            ToastUtility.showShortCenterToast(this, R.string.email_client_not_configured);
        }
    }

    /**
     * Does nothing when there is no action bar. Otherwise it shows the up arrow and sets a dark
     * background, then tints both the title and the arrow white so they stay readable on it.
     */
    private void setupKidneyDosingActionBar(ActionBar actionBar) {

        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#003e61")));

        // Set the title to white
        SpannableString s = new SpannableString(actionBar.getTitle() != null ? actionBar.getTitle() : "");
        // The span covers the whole title, from 0 to its length; a null title becomes "", which
        // gives a zero-length span.
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);

        // Set the back button to white
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.baseline_arrow_back);
        if (drawable != null) {
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(drawable);
        }

    }

    /**
     * The callback hides the action bar while the search view has focus. When it reports false for
     * cleared focus, the bar comes back and the layout is restored. It always asks for a Y
     * translation of 0.
     */
    private void setupSearchView() {
        searchHandler = SearchHandlerBuilder.aSearchHandler()
                .withActivity(this)
                .withUtdClient(utdClient)
                .withDrawerLayoutAndDrawerLeft(drawerLayout, drawerLeft)
                .withSearchHandlerCallBack(new SearchHandlerCallBack() {
                    @Override
                    public void hasClearedFocus(Boolean hasClearedFocus) {
                        if (!hasClearedFocus) {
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
                        return 0;
                    }
                })
                .withSearchView(floatingSearchView)
                .build();
    }

    /**
     * The label is the app name plus a suffix for the type. For example, RX_TRANSITIONS gives
     * "<app name> RxTransitions=", and a null type leaves only the app name.
     */
    private void showPrint() {
        String printText = getString(R.string.app_name);
        if (selectedType == Type.PATHWAYS) {
            printText += " Pathways=";
        } else if (selectedType == Type.RX_TRANSITIONS) {
            printText += " RxTransitions=";
        } else if (selectedType == Type.RENAL_DOSING) {
            printText += " KidneyDosing=";
        }

        PrintUtil.Companion.print(this, printText, fragWbView);
    }

    /**
     * true hides the content, shows the dim overlay and focuses the search bar; false undoes all
     * three. The Boolean is unboxed, so a null argument would throw a NullPointerException.
     */
    private void toggleSearchView(Boolean toggle) {
        if (toggle) {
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
     * Web settings are applied on every call, but cookies are synced only before the first load,
     * so the first request already carries the client's session cookies.
     */
    private void updateCookiesAndLoadURL() {
        // Apply web settings for external URLs
        fragWbView.setWebSettingsForExternalUrl();
        //Sync Cookies to webview
        if (loaded == false) {
            List<HttpCookie> allCookies = utdClient.getUtdRestClient().getAllCookies();
            fragWbView.syncCookies(allCookies);
            loadUrl();
            loaded = true;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.view_drug_interactions_newui;
    }

    /**
     * Depends on fragWbView, which installWebViewFragment sets during onCreate.
     */
    public UtdWebView getWebView() {
        return fragWbView.getWebView();
    }

    @Override
    protected void initView() {

        String title = getIntent().getStringExtra("title");

        if (getIntent().hasExtra("type")) {
            selectedType = (Type) getIntent().getSerializableExtra("type");
        }

        if (title != null) {
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft)) {
            return;
        }

        if (floatingSearchView.isSearchBarFocused()) {
            floatingSearchView.clearFocus();
            toggleSearchView(false);
        } else if (fragWbView.goBack()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        closeDrawer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        ButterKnife.setDebug(true);
        ButterKnife.bind(this);

        installWebViewFragment();

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);

            LayoutInflater inflater = (LayoutInflater) this.getLayoutInflater();

            if (selectedType != Type.RENAL_DOSING) {
                View customActionBar = inflater.inflate(R.layout.actionbar_with_done_search_menu, null);
                actionBar.setCustomView(customActionBar);
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);

                doneButton = customActionBar.findViewById(R.id.done_button);
                searchIcon = customActionBar.findViewById(R.id.search_icon);

                doneButton.setOnClickListener((e) -> finish());

                searchIcon.setOnClickListener((e) -> {
                    toggleSearchView(true);
                });
            } else {
                setupKidneyDosingActionBar(actionBar);
            }
        }

        setupSearchView();

        DrawerTools.installMenuFragment(this);

        closeDrawer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        Intent intent = getIntent();

        // Only the presence of "hide_menu" matters, not its value. Returning false here shows no
        // menu at all.
        if ((intent != null) && intent.hasExtra("hide_menu")) {
            return false;
        }

        boolean returnValue = super.onCreateOptionsMenu(menu);

        displayAIMenuIcon(menu);

        MenuItem item = menu.findItem(R.id.home_activity);
        if (item != null) {


            // Change the top right menu icon colors

            Drawable icon = item.getIcon();
            if (icon != null) {
                // White for renal dosing, to match the dark bar set in setupKidneyDosingActionBar;
                // the regular hamburger color otherwise.
                icon.setTint(androidx.core.content.ContextCompat.getColor(this, (selectedType == Type.RENAL_DOSING ?
                        android.R.color.white : R.color.hamburger_icon_color)));

                item.setIcon(icon);
            }

        }

        return returnValue;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // ActionBar back button. Emulate machine back button
            super.onBackPressed();
            return true;
        }

        DrawerTools.closeKeyboard(this);
        DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft);
        return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);

    }

    @Override
    public void onResume() {
        super.onResume();

        if (!loaded) {
            AsyncHandshake handshake = new AsyncHandshake(InternalLinkActivity.this, utdClient);
            getMessageProcessor().setBackPressAfterError(true);
            handshake.setMessageProcessor(getMessageProcessor());
            handshake.addCallBack(new AsyncMessageTaskCallBack() {

                @Override
                public void didFinishFailure(AsyncMessageTaskEvent event) {

                    int titleId = R.string.unknown;
                    int messageId = R.string.unknown_error_occured;
                    // A null type keeps the generic title and message set just above.
                    if (selectedType != null) switch (selectedType) {
                        case PATHWAYS:
                            titleId = R.string.pathways;
                            messageId = R.string.pathways_error;
                            break;
                        case RX_TRANSITIONS:
                            titleId = R.string.rx_transitions;
                            messageId = R.string.rx_transitions_error;
                            break;
                        case RENAL_DOSING:
                            titleId = R.string.renal_dosing;
                            messageId = R.string.renal_dosing_error;
                            break;
                        default:
                            titleId = R.string.unknown;
                            messageId = R.string.unknown_error_occured;
                            break;
                    }
                    Dialog dialog = DialogFactory.createOkDialog(InternalLinkActivity.this, titleId, messageId);
                    // Dismissing goes through this class's onBackPressed, so an open drawer or web
                    // history is handled before the activity itself goes back.
                    dialog.setOnDismissListener((di) -> InternalLinkActivity.this.onBackPressed());
                    dialog.show();
                }

                @Override
                public void didFinishSuccess(AsyncMessageTaskEvent event) {
                    updateCookiesAndLoadURL();
                }

                @Override
                public void didShowProgress(AsyncMessageTaskEvent event) {
                }

                @Override
                public void didStart(AsyncMessageTaskEvent event) {
                }
            });

            handshake.execute();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        dismissSpinner();

        // Save the users props session store item before we leave the session
        if (selectedType == Type.RENAL_DOSING) {
            getWebView().evaluateJavascript("sessionStorage.usersProps", value -> RENAL_DOSING_USERS_PROPS = value);
        }

        super.onStop();
    }

}
