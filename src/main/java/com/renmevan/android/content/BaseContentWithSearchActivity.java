/*
 * Base activity that shows a web page in FragmentUtdWebView under a custom action bar with done
 * and search controls, plus a drawer and floating search. onCreate sets up the action bar, search
 * handler and, on supported OS versions, the web view. The page URL is built from the domain,
 * url() and a hideNav flag. Each onResume until the page has loaded runs AsyncHandshake. Its
 * success syncs cookies and loads the URL once; its failure shows an error dialog.
 */
package com.renmevan.android.content;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.cme.CMEBaseActivity;
import com.renmevan.android.cme.CmeHelper;
import com.renmevan.android.search.SearchHandler;
import com.renmevan.android.search.SearchHandlerBuilder;
import com.renmevan.android.search.SearchHandlerCallBack;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;
import com.renmevan.android.util.OSSupportUtil;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * An abstract activity that facilitates the display of CME content as
 * well as the associated Search.
 *         <p/>
 *         Subclasses must implement webViewClient() and url()
 */
abstract class BaseContentWithSearchActivity extends UtdContentActivityBase {

	public static final String TAG = CMEBaseActivity.class
		.getName();

	/**
	 * Full page URL, set by setupWebView; stays null on OS versions where setupWebView is skipped.
	 */
	private String url;
	private String baseURL;

	private String topicId;

	private FragmentUtdWebView detailFragment;

	private ImageView searchIcon = null;
	private TextView doneButton = null;

	@BindView(R.id.dim_background)
	protected FrameLayout dimBackgroundLayout;

	@BindView(R.id.drawer_layout)
	protected DrawerLayout drawerLayout;

	@BindView(R.id.left_drawer)
	protected View drawerLeft;

	@BindView(R.id.floating_search_view)
	protected FloatingSearchView floatingSearchView;

	@BindView(R.id.outer_container)
	RelativeLayout focusableContainer;

	private SearchHandler searchHandler;

	Handler handler = new Handler();

	@Override
	protected void initView() {

	}

	@Override
	protected int getContentView() {
		return R.layout.cme;
	}

	/**
	 * UTF-8 is always supported, so the checked exception is rethrown unchecked rather than
	 * declared.
	 */
	protected static String urlEncodeUTF8(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new UnsupportedOperationException(e);
		}
	}

	/**
	 * Joins entries as key=value pairs with &, both sides encoded, in the map's iteration order;
	 * e.g. {q: "a b", n: 1} gives "q=a+b&n=1". A null key or value throws at toString.
	 */
	protected static String urlEncodeUTF8(Map<?, ?> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(String.format("%s=%s",
				urlEncodeUTF8(entry.getKey().toString()),
				urlEncodeUTF8(entry.getValue().toString())
			));
		}
		return sb.toString();
	}

	abstract String url();

	/**
	 * Set after the first load so later resumes and handshakes do not reload the page.
	 */
	private boolean loaded = false;
	private void loadUrl() {
		detailFragment.loadUrl(this.url);
	}

	abstract WebViewClient webViewClient();

	/*
	 * (non-Javadoc)
	 *
	 * @see com.renmevan.android.content.UtdContentActivityBase#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.resources = getResources();

		ButterKnife.bind(this);

		hideKeyboard();

		String tickerName = CmeHelper.getTickerName(this);
		getSupportActionBar().setTitle(tickerName);

		ActionBar appActionBar = getSupportActionBar();
		if (appActionBar != null) {
			appActionBar.setDisplayHomeAsUpEnabled(false);		//Hide the back arrow
			appActionBar.setDisplayShowTitleEnabled(false);	//Hide the title
			appActionBar.setDisplayUseLogoEnabled(false);		//Hide logo.
			appActionBar.setDisplayShowCustomEnabled(true);	//Enable Custom view
			appActionBar.setDisplayShowHomeEnabled(false);
			//Hide icon
			//Inflate custom view
			View actionBarView = getLayoutInflater().inflate(R.layout.actionbar_with_done_search_menu, null);
			appActionBar.setCustomView(actionBarView);

			doneButton = (TextView) actionBarView.findViewById(R.id.done_button);
			searchIcon = (ImageView) actionBarView.findViewById(R.id.search_icon);
			doneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			searchIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If tapped on search icon, trigger focus on SearchView which will set
					// the elevated/drawable background to it.
					toggleSearchView(true);
				}
			});
		}

		DrawerTools.installMenuFragment(this);

		// Scheme plus the REST client's domain; setupWebView appends url() to it directly.
		baseURL = "https://" + utdClient.getUtdRestClient().getUtdDomain();

		// Closes the drawers 50 ms after creation rather than immediately.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				drawerLayout.closeDrawers();
			}
		}, 50);

		// Found by tag in the layout and used unchecked by setupWebView, onBackPressed and the
		// load path.
		detailFragment = (FragmentUtdWebView)getSupportFragmentManager().findFragmentByTag(getString(R.string.cme));

		// On unsupported versions canSync becomes false, so onResume starts no handshake and no
		// page is loaded.
		if((OSSupportUtil.doesSupportLollipopMR1(this, true))) {
			setupWebView();
		} else {
			canSync = false;
		}

		// Search is set up in both cases.
		setupSearchView();

	}

	private void setupSearchView() {
		searchHandler = SearchHandlerBuilder.aSearchHandler()
			.withActivity(this)
			.withUtdClient(utdClient)
			.withDrawerLayoutAndDrawerLeft(drawerLayout, drawerLeft)
			.withSearchHandlerCallBack(new SearchHandlerCallBack() {
				@Override
				public void hasClearedFocus(Boolean hasCleared) {
					// Only when focus was not cleared do the action bar and content come back; a
					// true argument changes nothing here.
					if (!hasCleared) {
						getSupportActionBar().show();
						toggleSearchView(false);
					}
				}

				@Override
				public void hasFocus() {
					// The action bar hides while the search bar has focus.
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

	private void setupWebView() {
		WebViewClient webViewClient = webViewClient();

		// Cookies and the client are set before the URL is built; the URL itself loads only after
		// a handshake.
		List<HttpCookie> currentCookies = utdClient.getUtdRestClient().getAllCookies();
		detailFragment.syncCookies(currentCookies);

		detailFragment.setWebViewClient(webViewClient);
		detailFragment.disableZoom();

		String url = this.url();
		// Picks the separator for hideNav: "/cme/a" becomes "/cme/a?hideNav=true" and "/cme/a?x=1"
		// becomes "/cme/a?x=1&hideNav=true", then baseURL is prefixed.
		url = url.contains("?") ? url.concat("&") : url.concat("?");
		url = url.concat("hideNav=true");
		this.url = baseURL.concat(url);

	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu items go to DrawerTools, and its result is returned as the handled flag.
		boolean success = DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
		return success;
	}

	@Override
	public void onBackPressed() {
		// Order matters: an open drawer is only closed, then a focused search is cleared. Otherwise
		// web history is stepped back, and only when there is none does the activity close.
		if (DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft)) {
			return;
		}
		if (this.floatingSearchView.isSearchBarFocused()) {
			this.floatingSearchView.clearFocus();
			this.toggleSearchView(false);
		} else if(this.detailFragment.goBack()) {
			return;
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Cleared in onCreate on unsupported OS versions; together with loaded it gates the handshake
	 * in onResume.
	 */
	private boolean canSync = true;

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume until a load succeeds, so a failed handshake is tried again on the
		// next resume.
		if(canSync && !loaded) {
			AsyncHandshake task = new AsyncHandshake(this, utdClient);
			// Tells the shared message processor to go back after an error; it is attached before
			// execute.
			getMessageProcessor().setBackPressAfterError(true);
			task.setMessageProcessor(getMessageProcessor());
			task.addCallBack(new AsyncMessageTaskCallBack() {

				@Override
				public void didShowProgress(AsyncMessageTaskEvent pe) {
				}

				@Override
				public void didStart(AsyncMessageTaskEvent e) {

				}


				@Override
				public void didFinishSuccess(AsyncMessageTaskEvent event) {

					updateCookiesAndLoadURL();

				}

				@Override
				public void didFinishFailure(AsyncMessageTaskEvent event) {

					// Failure only shows a dialog; loaded stays false.
					Dialog dialog = DialogFactory.createOkDialog(BaseContentWithSearchActivity.this,
						R.string.pathways, R.string.pathways_error);
					dialog.show();

				}
			});
			task.execute();
		}
	}

	private void updateCookiesAndLoadURL() {
		// Web settings are applied on each call, before the loaded check.
		detailFragment.setWebSettingsForExternalUrl();
		if (!loaded) {
			// Cookies are read again here, after the handshake, rather than reusing those synced
			// in setupWebView.
			List<HttpCookie> currentCookies = utdClient.getUtdRestClient().getAllCookies();
			detailFragment.syncCookies(currentCookies);
			loadUrl();
			loaded = true;
		}
	}

	private void printPage() {
		PrintManager printManager = (PrintManager) this
				.getSystemService(Context.PRINT_SERVICE);

		PrintDocumentAdapter printAdapter = (PrintDocumentAdapter) detailFragment.getPrintAdapter();
		// The print job is named after the app with " Log" appended and uses default print
		// attributes.
		String jobName = getString(R.string.app_name) + " Log";

		printManager.print(jobName, printAdapter, new PrintAttributes.Builder()
				.build());

	}

	/**
	 * true hides the content, shows the dim layer and focuses the search bar; false reverses all
	 * three.
	 */
	private void toggleSearchView(Boolean isApplyFocus) {
		if(isApplyFocus) {
			focusableContainer.setVisibility(View.GONE);
			dimBackgroundLayout.setVisibility(View.VISIBLE);
			floatingSearchView.setSearchFocused(true);
		} else {
			focusableContainer.setVisibility(View.VISIBLE);
			dimBackgroundLayout.setVisibility(View.GONE);
			floatingSearchView.setSearchFocused(false);
		}
	}
}
