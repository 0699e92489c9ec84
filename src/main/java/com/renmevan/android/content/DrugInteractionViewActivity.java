/*
 * Shows drug interaction content in a web view hosted by a retained FragmentUtdWebView, inside a
 * layout with a navigation drawer. onCreate binds the drawer views and installs the fragment and
 * the drawer menu. Each onResume runs a fresh AsyncHandshake; on success the web settings are
 * applied, the REST client's cookies are synced into the web view and the "resource" extra is
 * loaded, while a failure shows an error dialog instead. The loaded flag limits the cookie sync
 * and the loading to the first successful handshake of this instance. On tablets the screen is
 * locked to portrait from onStart until onStop.
 */
package com.renmevan.android.content;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.GenericUIMethods;
import com.renmevan.android.tools.ToastUtility;

import java.net.HttpCookie;
import java.util.List;

/***
 * Activity wrapper to show the drug interactions content in a web-view.
 */
public class DrugInteractionViewActivity extends UtdContentActivityBase {
    /**
     * Tag under which the web view fragment is added.
     */
    private static final String FRAG_KEY_WEBVIEW = "WebViewExternalURL";
    /**
     * Progress dialog, created lazily and set back to null once dismissed.
     */
    private ProgressDialog spinner;
    private FragmentUtdWebView fragWbView;
    /**
     * Becomes true after the first load, so later resumes neither reload the page nor resync
     * cookies.
     */
    private boolean loaded = false;
    private Resources resources;

    @BindView(R.id.left_drawer)
    protected View drawerLeft;
    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;

    private final Handler handler = new Handler();

    /**
     * Closes the drawers after 150 ms; this is used after creation and after a configuration
     * change.
     */
    private void closeDrawer() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawers();
            }
        }, 150);
    }

    private class ExternalWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (isFinishing()) {
                super.onPageStarted(view, url, favicon);
                return;
            }
            if (spinner == null) {
                spinner = new ProgressDialog(DrugInteractionViewActivity.this);
            }
            spinner.setTitle(R.string.loading);
            spinner.show();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissSpinner();
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("mailto:")) {
                openMailClientToSendToCustomerSupport(url);
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
            dismissSpinner();

            if(!isFinishing()) {
                Dialog d = DialogFactory.createOkDialog(
                        DrugInteractionViewActivity.this
                        , R.string.error_loading,
                        resources.getString(R.string.unknown_error_occured) + description
                );
                DialogFactory.showDialog(DrugInteractionViewActivity.this, d);
            } else {
                Log.e(DrugInteractionViewActivity.class.getSimpleName(),
                        "Unable to show loading error because parent activity is finishing");
                Log.e(DrugInteractionViewActivity.class.getSimpleName(),
                        "Failing URL:" + failingUrl);
                Log.e(DrugInteractionViewActivity.class.getSimpleName(),
                        "Error Code and Description:" + errorCode + "," + description);
            }
        }
    }

    /**
     * The field is cleared only when the dialog was showing. Any exception from dismiss is logged
     * rather than thrown, so callers such as onStop carry on.
     */
    private void dismissSpinner() {
        try {
            if (spinner != null && spinner.isShowing()) {
                spinner.dismiss();
                spinner = null;
            }
        } catch (IllegalArgumentException iae) {
            Log.e(UtdContentActivityBase.class.getName(), "Dismiss spinner threw illegal argument exception", iae);
        } catch (Exception e) {
            Log.e(UtdContentActivityBase.class.getName(), "Dismiss spinner threw exception", e);
        }

    }


    private void installWebViewFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the retained fragment is found again by id, so a new one is created
        // only when none exists.
        this.fragWbView = (FragmentUtdWebView) fm.findFragmentById(R.id.frag_webview);

        if (this.fragWbView == null) {
            this.fragWbView = new FragmentUtdWebView();
            // Retaining the instance keeps the fragment across configuration changes.
            this.fragWbView.setRetainInstance(true);
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.frag_webview, this.fragWbView, FRAG_KEY_WEBVIEW);
            fragmentTransaction.commit();
        }
    }

    private void openMailClientToSendToCustomerSupport(String mailto_Url) {
        String[] recipients = new String[1];
        // The address part becomes the recipient, e.g. "mailto:x?subject=y" gives "x".
        MailTo mailTo = MailTo.parse(mailto_Url);
        recipients[0] = mailTo.getTo();


        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, recipients);
        email.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.login_email_subject));
        email.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());

        try {// start an email activity from the users menu of email clients
            startActivity(Intent.createChooser(email, "Send Email"));
        } catch (Exception e) {
            ToastUtility.showShortCenterToast(this, R.string.email_client_not_configured);
        }
    }

    private void updateCookiesAndLoadURL() {
        // Settings are applied on every successful handshake, but cookie sync and loading happen
        // only once.
        this.fragWbView.setWebSettingsForExternalUrl();
        if (!this.loaded) {
            // The REST client's cookies are copied into the web view before the URL is loaded.
            List<HttpCookie> cookieList = this.utdClient.getUtdRestClient().getAllCookies();

            this.fragWbView.syncCookies(cookieList);

            loadUrl();
            // Set only after loadUrl returns, so the next successful handshake skips this block.
            this.loaded = true;
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.view_drug_interactions_newui;
    }

    @Override
    protected void initView() {
        // An optional "title" extra replaces the action bar title; without it the title is left
        // unchanged.
        String titleStr = getIntent().getStringExtra("title");
        if (titleStr != null) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setTitle(titleStr);
            }
        }

    }

    public UtdWebView getWebView() {
        // Relies on installWebViewFragment having run in onCreate; before that, fragWbView is
        // null.
        return this.fragWbView.getWebView();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // An open drawer is only closed; otherwise the default back handling runs.
        if (DrawerTools.closeDrawerIfOpen(this.drawerLayout, this.drawerLeft)) {
            return;
        }
        super.onBackPressed();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer is closed again after a rotation or any other configuration change.
        closeDrawer();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.resources = getResources();

        // Turns on ButterKnife's debug logging of its binding lookups.
        ButterKnife.setDebug(true);
        ButterKnife.bind(this);

        // The web view fragment is installed before the drawer menu, and the drawer is closed
        // last.
        installWebViewFragment();

        DrawerTools.installMenuFragment(this);
        closeDrawer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // The AI menu icon is set up even when the menu is then hidden.
        displayAIMenuIcon(menu);

        Intent intent = getIntent();

        // A "hide_menu" extra with any value makes this return false, so the options menu is not
        // shown.
        if (intent != null && intent.hasExtra("hide_menu")) {
            return false;
        }
        return result;
    }


    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            // For drawer commands, the keyboard and any open drawer are closed before the command
            // is handled.
            DrawerTools.closeKeyboard(this);
            DrawerTools.closeDrawerIfOpen(this.drawerLayout, this.drawerLeft);
            return DrawerTools.basicMenuProcessingForDrawerCommands(this.drawerLayout, this.drawerLeft, this, item);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        // A new handshake task is built on every resume, so returning to the screen repeats the
        // handshake even after the page has loaded.
        AsyncHandshake asyncHandshake = new AsyncHandshake(this, this.utdClient);

        asyncHandshake.setMessageProcessor(getMessageProcessor());
        asyncHandshake.addCallBack(new AsyncMessageTaskCallBack() {

            @Override
            public void didFinishSuccess(AsyncMessageTaskEvent event) {
                // Performs the one-time cookie sync and load; later successes only reapply the web
                // settings.
                updateCookiesAndLoadURL();
            }

            @Override
            public void didStart(AsyncMessageTaskEvent event) {

            }

            @Override
            public void didFinishFailure(AsyncMessageTaskEvent event) {
                // On failure no page is loaded; the user sees only this dialog.
                Dialog alertDialog = DialogFactory.createOkDialog(DrugInteractionViewActivity.this,
                        R.string.drug_interactions, R.string.drug_interactions_error);

                alertDialog.show();

            }

            @Override
            public void didShowProgress(AsyncMessageTaskEvent event) {

            }
        });

        asyncHandshake.execute();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
        // Only tablets are locked to portrait, and onStop releases the lock.
        if (GenericUIMethods.isTablet(this)) {
            GenericUIMethods.lockInPortrait(this);
        }
    }

    @Override
    public void onStop() {
        // The spinner is dismissed and rotation unlocked before the superclass stops.
        dismissSpinner();
        GenericUIMethods.unlockRotationUponExitingTheScreen(this);
        super.onStop();
    }

    private void loadUrl() {
        // The fragment's web client is replaced before loading, so every navigation in the page
        // goes through this client.
        fragWbView.setWebClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                // A URL containing "pubmed" in any letter case, such as one with "PubMed" in its
                // path, goes to the external link dialog. Returning true then stops the web view
                // from loading it, while every other URL, and null, loads in place.
                if (url != null && url.toLowerCase().contains("pubmed")) {
                    DialogFactory.externalLinkDialogOpenDialog(
                            DrugInteractionViewActivity.this,
                            url);
                    result = true;
                }
                return result;
            }
        });

        Intent intent = getIntent();
        // The page to load comes from the "resource" extra of the starting intent.
        String resource = intent.getStringExtra("resource");

        // this will open them up in the webview
        fragWbView.loadUrl(resource);
    }
}
