/*
 * Base activity that shows an HTML page in a retained web view fragment inside a navigation drawer
 * layout. onCreate installs the fragment and the drawer menu, and onStart configures the web view
 * and calls the subclass's loadData while shouldLoadData allows it. The subclass then hands its
 * markup to loadHtml, which wraps it in a styled document, points image paths at the app assets,
 * shows it, marks the data as loaded and picks the action bar title. ExternalUrlLauncher routes
 * link clicks to a confirmation dialog, an email chooser or the dialer.
 */
package com.renmevan.android.content;

import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.renmevan.android.R;
import com.renmevan.android.UtdApplication;
import com.renmevan.android.html.HtmlDocumentBuilder;
import com.renmevan.android.tools.AndroidResourceLoader;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.util.OSSupportUtil;
import com.renmevan.tools.StringTool;

abstract public class ViewHtmlAssetActivity extends UtdContentActivityBase {
    /**
     * Tag given to the web view fragment when it is added.
     */
    private static final String FRAG_KEY_WEBVIEW="WebViewHtmlAsset";
    @BindView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;
    @BindView(R.id.left_drawer)
    protected View drawerLeft;
    /**
     * Assigned in installWebViewFragment during onCreate, before onStart and loadHtml use it.
     */
    protected FragmentUtdWebView fragWbView;
    /**
     * Set by loadHtml; once true, the default shouldLoadData stops onStart from loading again.
     */
    private boolean dataAlreadyLoaded;
    /**
     * Set by ViewResourceActivity when the CSS_ASSET extra is CONTENT.
     */
    protected boolean isAddContentCss;
    /**
     * Created during field initialisation on the thread that builds the activity, so posted
     * runnables run on that thread's looper.
     */
    Handler handler = new Handler();

    @Override
    protected int getContentView() {
        return R.layout.view_html_asset;
    }

    /**
     * Reuses a fragment already in the frag_webview container, such as a retained one after the
     * activity is recreated; only when none is found does it create, retain and add a new one.
     */
    private void installWebViewFragment() {
        FragmentManager fm=getSupportFragmentManager();
        fragWbView=(FragmentUtdWebView)fm.findFragmentById(R.id.frag_webview);
        if(fragWbView==null) {
            fragWbView=new FragmentUtdWebView();
            fragWbView.setRetainInstance(true);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frag_webview, fragWbView, FRAG_KEY_WEBVIEW);
            ft.commit();
        }
    }

    protected void attemptToAssignTitleFromHTMLIfMissing(String html) {
        //Try to read title from html and set if title is default (app name) or empty
        String title="";
        ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null) {
            CharSequence cs = actionBar.getTitle();
            if(cs!=null) {
                title = cs.toString();
            }
        }
        // Replaces the title only when it is empty or still the app name; for example, '<title>
        // Dosing </title>' sets 'Dosing'.
        if(StringTool.isEmpty(title) || title.equals(resources.getString(R.string.app_name))) {
            String t= StringTool.getSection(html, "<title>", "</title>");
            if (!StringTool.isEmpty(t)) {
                getSupportActionBar().setTitle(t.trim());
            }
        }
    }

    @Override
    protected void initView() {

    }

    protected abstract void loadData();

    /**
     * Builds the page in a fixed order: the stylesheets, the body start, the script, then the
     * caller's markup.
     */
    protected void loadHtml(String html) {
        HtmlDocumentBuilder hb = new HtmlDocumentBuilder(new AndroidResourceLoader(this), UtdApplication.getContentTextSize());
        // Dark mode follows the system setting each time a page is built.
        hb.setDarkMode(OSSupportUtil.isDarkModeEnabled(resources));
        hb.addCss("utd_android.css");

        // The two extra stylesheets are optional; if adding them throws, the error is logged and
        // the page still loads with the base stylesheet.
        try {
            hb.addOptionalCss("UTD_gx_gen.css");
            hb.addOptionalCss("UTD_gx_gen_android.css");
        } catch(Exception e) {
            Log.e(ViewHtmlAssetActivity.class.getSimpleName(), "Unable to load UTD_gx_gen.css from db.", e);
        }

        hb.startBody();
        // The body onload placeholder receives no script.
        hb.replacePlaceholder("$bodyOnloadJavascript$", null);
        hb.addScript("utdandroid.js");

        hb.appendHtml(html);
        // Point relative image paths at the bundled assets
        String bodyHtml=hb.build().toString().replace("../images", "file:///android_asset");
        fragWbView.loadHtml(bodyHtml);

        // Marked as loaded right after the page goes to the fragment, so a later onStart skips
        // loadData under the default shouldLoadData.
        dataAlreadyLoaded=true;

        // Title precedence: the intent's title extra, then the title the web view fragment
        // reports, then the <title> of the caller's markup when the bar shows nothing or the app
        // name.
        String title=getIntent().getStringExtra("title");
        if(title!=null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        } else {
            title = fragWbView.getTitle();
            if(title!=null && title.length()>0) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(title);
                }
            } else {
                //Try to read title from html and set if title is default (app name)
                attemptToAssignTitleFromHTMLIfMissing(html);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        installWebViewFragment();
        DrawerTools.installMenuFragment(this);
        // Closes every drawer 50 ms after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawers();
            }
        }, 50L);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button acts like Back; other items go to the shared drawer menu
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client and web settings are applied on every start, before any loading.
        fragWbView.setWebViewClient(new ExternalUrlLauncher());
        fragWbView.setWebSettingsForHtmlAssets();
        // Subclasses decide through shouldLoadData whether a restart reloads; the default loads
        // once per activity instance.
        if(shouldLoadData()) {
            loadData();
        }
    }

    /*
    Skips reloading once the page has already been loaded.
     */
    protected boolean shouldLoadData() {
        return !dataAlreadyLoaded;
    }

    /**
     * Decides which links leave the web view; returning true means the web view does not load the
     * URL itself.
     */
    private class ExternalUrlLauncher extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any http or https link opens a confirmation dialog instead of loading inside the
            // page.
            if (url != null && url.startsWith("http")) {
                DialogFactory.externalLinkDialogOpenDialog(ViewHtmlAssetActivity.this, url);
                return true;
            }
            if (url != null && url.startsWith("mailto:")) {
                // The address part becomes the recipient; subject and body come from the query.
                MailTo mailTo = MailTo.parse(url);
                String recipient = mailTo.getTo();
                String[] recipients = {recipient};

                // The single recipient, the subject and the body go into a send intent marked with
                // the message/rfc822 type.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                emailIntent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                return true;
            }

            if (url != null && url.startsWith("tel:")) {
                // A tel: link opens the dialer with the number filled in, without placing the
                // call.
                Intent dialintent = new Intent(Intent.ACTION_DIAL);
                dialintent.setData(Uri.parse(url));
                startActivity(dialintent);
                return true;
            }
            // Other schemes and relative links are left to the web view.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

    }
}
