/*
 * A fragment that hosts a UtdWebView and forwards most calls to it. onCreateView inflates the
 * layout and assigns the webview field; nearly every method dereferences that field, so they must
 * run after the view exists. Only the scroll-percentage pair checks for null first. onResume and
 * onPause are forwarded to the web view. onViewCreated asks an ExternalURLWebViewActivity host to
 * load its URL once the view is ready. The fragment also offers settings presets and pushes
 * cookies into the shared WebView cookie store.
 */
package com.renmevan.android.content;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmevan.android.R;
import com.renmevan.android.UtdFragmentBase;
import com.renmevan.android.tools.FragmentLifeCycleListener;
import com.renmevan.android.util.AppUtil;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

  public class FragmentUtdWebView extends UtdFragmentBase {

    private UtdWebView webview;

    /**
     * Optional; when set, it is given the freshly inflated view at the end of onCreateView.
     */
    private FragmentLifeCycleListener fragmentLifeCycleListener;

    public void loadUrl(String url) {
      // Uses null for the extra headers.
      loadUrl(url, null);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
      webview.loadUrl(url, additionalHttpHeaders);
    }

    public UtdWebView getWebView() {
      return webview;
    }

    public void setWebListener(UtdWebView.UtdWebViewListener listener) {
      webview.setWebListener(listener);
    }

    public void enableCover(boolean enable) {
      webview.enableCover(enable);
    }

    public void setWebClient(WebViewClient webclient) {
      webview.setWebViewClient(webclient);
    }

    /**
     * Silently ignored before onCreateView has assigned the web view.
     */
    public void setScrollPercentage(float value) {
      if (webview == null) {
        return;
      }
      webview.setScrollYByPercentage(value);
    }

    /**
     * Reports 0 until the web view exists.
     */
    public float getScrollPercentage() {
      if (webview == null) {
        return 0;
      }
      return webview.getScrollPercentage();
    }

    public void setWebViewClient(WebViewClient client) {
      webview.setWebViewClient(client);
    }

    public void executeScript(String script, int resourceId) {
      webview.executeScript(script, resourceId);
    }


    public void cleanup() {
      webview.cleanupJSAlerts();
    }

    /**
     * The print adapter API needs KitKat or later; it is returned as Object.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public Object getPrintAdapter() {
      return webview.createPrintDocumentAdapter();
    }

    public boolean isCanGoBack() {
      return webview.canGoBack();
    }

    public boolean isCanGoForward() {
      return webview.canGoForward();
    }

    /**
     * Returns false without navigating when there is no back history; goForward behaves the same
     * way for forward history.
     */
    public boolean goBack() {
      if (isCanGoBack()) {
        webview.goBack();
        return true;
      }
      return false;
    }

    public boolean goForward() {
      if (isCanGoForward()) {
        webview.goForward();
        return true;
      }
      return false;
    }

    public String getTitle() {
      return webview.getTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fragment_utd_webview, container, false);
      webview = v.findViewById(R.id.webview);
      // Because this is a static setting, it applies to every WebView in the process: debugging is
      // enabled on any non-production build.
      WebView.setWebContentsDebuggingEnabled(!AppUtil.isProdBuild());

      // The webview field is already assigned at this point, so the listener may use the
      // fragment's delegating methods.
      if (fragmentLifeCycleListener != null) {
        fragmentLifeCycleListener.onCreatedView(v);
      }
      return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The instanceof check limits this to hosts of that type; any other host loads its content
      // itself.
      if (getActivity() instanceof ExternalURLWebViewActivity) {
        ((ExternalURLWebViewActivity) getActivity()).loadUrl();
      }
    }

    @Override
    public void onResume() {
      super.onResume();
      webview.onResume();
    }

    @Override
    public void onPause() {
      super.onPause();
      webview.onPause();
    }

    public void setOnGestureDetector(GestureDetector detector) {
      webview.setOnGestureDetector(detector);
    }

    public void scrollToAnchor(String anchor) {
      webview.scrollToAnchorName(anchor);
    }

    /**
     * Loads the given data into the web view against the base URL, encoded as UTF-8.
     */
    public void loadDateWithBaseURL(String baseUrl, String data, String mimeType) {
      webview.loadDataWithBaseURL(baseUrl, data, mimeType, "utf-8", null);
    }

    /**
     * Unlike setWebSettingsForExternalUrl, this keeps built-in zoom on and leaves DOM storage
     * unchanged.
     */
    public void setWebSettingsForHtmlAssets() {
      WebSettings settings = webview.getSettings();
      settings.setLoadWithOverviewMode(true);
      settings.setUseWideViewPort(true);
      webview.getSettings().setBuiltInZoomControls(true);
    }

    /**
     * Enables DOM storage and turns built-in zoom off; the overview and viewport settings match
     * the HTML-asset preset.
     */
    public void setWebSettingsForExternalUrl() {
      WebSettings settings = webview.getSettings();
      settings.setLoadWithOverviewMode(true);
      settings.setUseWideViewPort(true);
      settings.setDomStorageEnabled(true);
      webview.getSettings().setBuiltInZoomControls(false);
    }

    /**
     * Changes only the WebSettings flags; disableZoom below delegates to the web view's own method
     * instead.
     */
    public void setWebSettingDisableZoomFeatures() {
      WebSettings settings = webview.getSettings();
      settings.setBuiltInZoomControls(false);
      settings.setDisplayZoomControls(false);
      settings.setSupportZoom(false);
    }

    public void disableZoom() {
      webview.disableZoom();
    }

    public void setInitialScale(int scale) {
      webview.setInitialScale(scale);
    }

    public void loadHtml(CharSequence html) {
      webview.loadHtml(html);
    }

    /**
     * Copies each cookie into the WebView store as "name=value; domain=d", keyed by the https URL of d.
     * For example, sid/abc on domain d gives "sid=abc; domain=d". A null list only enables cookies
     * and syncs.
     */
    public void syncCookies(List<HttpCookie> httpCookies) {

      // createInstance must run before the getInstance call at the end, otherwise getInstance
      // throws.
      CookieSyncManager.createInstance(webview.getContext());
      CookieManager cookieManager = CookieManager.getInstance();

      cookieManager.setAcceptCookie(true);

      if (httpCookies != null) {
        for (HttpCookie cookie : httpCookies) {
          String cookieDomain = cookie.getDomain();
          String cookieSet = "";
          cookieSet += cookie.getName();
          cookieSet += "=";
          cookieSet += cookie.getValue();


          cookieSet += "; ";
          cookieSet += "domain=";
          cookieSet += cookieDomain;

          cookieManager.setCookie("https://" + cookieDomain.replaceFirst("^\\.", ""), cookieSet);
        }
      }
      CookieSyncManager.getInstance().sync();
    }

    public void scrollToBottomPreKitKat() {
      webview.scrollToBottomPreKitKat();
    }

    public void scrollToHighlightedText(){
      // Scrolls the first element with class passage-highlighting to the top, then 100 px back up.
      // It does nothing when no such element exists.
      String javaScript = "javascript:(function() {" +
          "var el = document.querySelector('.passage-highlighting');" +
          "if (el) {" +
          "el.scrollIntoView({behavior: 'auto', block: 'start'});" +
          "window.scrollBy(0, -100);" +
          "}" +
          "})()";
      webview.evaluateJavascript(javaScript, null);
    }

    public void setFragmentLifeCycleListener(FragmentLifeCycleListener fragmentLifeCycleListener) {
      this.fragmentLifeCycleListener = fragmentLifeCycleListener;
    }
  }
