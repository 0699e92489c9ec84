/*
 * Shows a pathways web page inside a retained web view fragment, under a custom action bar with a
 * Done button and a search icon that opens a floating search view. Each resume before a successful
 * load runs a handshake task. On success the REST client's cookies are copied into the web view
 * and the intent's "resource" URL is loaded, and the loaded flag then stops this from repeating.
 * Link taps go first through the external app action handler, which may start a content lookup or
 * printing; other links leave the app only through an external link dialog. Back presses close the
 * drawer first, then the search bar, then step back through web history, and only then leave the
 * activity.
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
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;
import com.renmevan.android.util.PrintUtil;

import java.net.HttpCookie;
import java.util.List;

public class PathwaysViewActivity extends UtdContentActivityBase 
{

	private static final String TAG = "com.renmevan.android.content.PathwaysViewActivity";
	private Resources resources;
	/**
	 * Set to true only after cookies are synced and the URL is loaded, so a failed handshake is
	 * tried again on the next onResume.
	 */
	private boolean loaded = false;
	/**
	 * Tag given to a newly added web view fragment; lookups of an existing one go by container id
	 * instead.
	 */
	private static final String FRAG_KEY_WEBVIEW = "WebViewExternalURL";
	private FragmentUtdWebView fragWbView;
	/**
	 * Created on demand and set back to null by dismissSpinner once dismissed, so a later page
	 * start builds a new dialog.
	 */
	private ProgressDialog spinner;
	/**
	 * Created with no looper argument, so it posts to the looper of the thread that constructs the
	 * activity; closeDrawer relies on it.
	 */
	private final Handler handler = new Handler();
	private SearchHandler searchHandler;

	@BindView(R.id.outer_container) RelativeLayout focusableContainer;
	@BindView(R.id.drawer_layout) protected DrawerLayout drawerLayout;
	@BindView(R.id.left_drawer) protected View drawerLeft;
	@BindView(R.id.floating_search_view) protected FloatingSearchView floatingSearchView;
	@BindView(R.id.dim_background) protected FrameLayout dimBackgroundLayout;

	private ImageView searchIcon = null;
	private TextView doneButton = null;
	
	
	@Override
	protected void initView()
	{
		Intent i = getIntent();
		String pageTitle = i.getStringExtra("title");
		// With no "title" extra, or no support action bar, the title is left as it is.
		if( pageTitle != null )
		{
			ActionBar actionBar = getSupportActionBar();
			if( actionBar != null )
				actionBar.setTitle(pageTitle);
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		resources = this.getResources();
		ButterKnife.setDebug(true);
		// Binding looks up each @BindView id in the activity's views, so it must run after
		// super.onCreate and before any use of the bound fields below.
		ButterKnife.bind(this);

		// On recreation this reuses the existing fragment, so fragWbView is never null after this
		// call.
		installWebViewFragment();

		//Setup the action-bar with the search bar...
        ActionBar actionBar = this.getSupportActionBar();

        if( actionBar != null ) {
			actionBar.setDisplayHomeAsUpEnabled(false); //Hide the action-bar home button.
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false); //Hide the home-up button-icon, and app-drawer icon.
			actionBar.setDisplayShowCustomEnabled(true); //Enable the custom layout.
			actionBar.setDisplayShowTitleEnabled(false); //Hide the title, so that View can be placed instead.

			//Show the custom search view layout...
			View actionBarLayout = getLayoutInflater().inflate(R.layout.actionbar_with_done_search_menu, null);
			actionBar.setCustomView(actionBarLayout);

			this.doneButton = (TextView) actionBarLayout.findViewById(R.id.done_button);
			this.searchIcon = (ImageView) actionBarLayout.findViewById(R.id.search_icon);

			// Done finishes the activity outright, skipping the drawer, search and web history
			// steps that onBackPressed goes through.
			doneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PathwaysViewActivity.this.finish();
				}
			});

			searchIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PathwaysViewActivity.this.toggleSearchView(true);//Toggle search bar for edit.
				}
			});
		}

		//InitializeSearchView.
		setupSearchView();
		
        DrawerTools.installMenuFragment(this);
		// Closed after a delay instead of at once, so the drawer is shut once creation has
		// finished.
		closeDrawer();
	}

	/** Installs the web view fragment in the activity. **/
	private void installWebViewFragment() {

		FragmentManager fm = getSupportFragmentManager();
        fragWbView = (FragmentUtdWebView)fm.findFragmentById(R.id.frag_webview);
        if( fragWbView == null ) {
            // Retaining the instance keeps the fragment, and with it the web view and its history,
            // across configuration changes.
            fragWbView = new FragmentUtdWebView();
            fragWbView.setRetainInstance(true);

            FragmentTransaction tx = fm.beginTransaction();
            tx.replace(R.id.frag_webview, fragWbView, FRAG_KEY_WEBVIEW);
            // Allowing state loss stops the commit from throwing if the state has already been
            // saved.
            tx.commitAllowingStateLoss();

        }
    }


	@Override
	public void onBackPressed()
	{
		// The drawer takes priority: when it was open this press only closes it.
		if (DrawerTools.closeDrawerIfOpen(drawerLayout,drawerLeft)) {
			return;
		}

		//If the searchView is focused then close the searchView.
		if( floatingSearchView.isSearchBarFocused() ) {
			floatingSearchView.clearFocus();
			toggleSearchView(false);
		}
		else { //If no focus then check if we can go back in webview history
			// goBack returns true when it stepped back in history; only when there is none does
			// the activity handle back normally.
			if( fragWbView.goBack() ) {
				return;
			}
			else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * The Boolean is unboxed in the test, so a null argument would throw a NullPointerException.
	 */
	private void toggleSearchView(Boolean focused) {
		// Focusing hides the page and shows the dim layer; unfocusing does the reverse. The two
		// branches must stay mirror images.
		if( focused ) {
			//Hide the content, dim the background and focus the search bar.
			focusableContainer.setVisibility(View.GONE);
			dimBackgroundLayout.setVisibility(View.VISIBLE);
			floatingSearchView.setSearchFocused(true);
		}
		else {
			//Show the content, remove the dim background and unfocus the search bar.
			focusableContainer.setVisibility(View.VISIBLE);
			dimBackgroundLayout.setVisibility(View.GONE);
			floatingSearchView.setSearchFocused(false);
		}
	}

	private void setupSearchView() {

		// The callback hides the action bar while the search bar has focus and restores it, with
		// the page, once focus is cleared; a translation offset of 0 keeps the search view
		// unshifted.
		searchHandler = SearchHandlerBuilder.aSearchHandler()
				.withActivity(this)
				.withUtdClient(utdClient)
				.withDrawerLayoutAndDrawerLeft(drawerLayout, drawerLeft)
				.withSearchHandlerCallBack(new SearchHandlerCallBack() {
					@Override
					public void hasFocus() {
						PathwaysViewActivity.this.getSupportActionBar().hide();
					}

					@Override
					public void hasClearedFocus(Boolean focused) {
						if( !focused ) {
							PathwaysViewActivity.this.getSupportActionBar().show();
							PathwaysViewActivity.this.toggleSearchView(false);
						}
					}

					@Override
					public int translationYPosition() {
						return 0;
					}
				})
				.withSearchView(floatingSearchView)
				.build();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	private void closeDrawer()
	{
		// Close the drawers after a short delay.
	    handler.postDelayed(new Runnable() {
	    @Override
	    public void run() 
	    {
  	      drawerLayout.closeDrawers();
	      }
	    }, 150);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		// Closing again after a configuration change keeps the drawer shut on the rebuilt layout.
		closeDrawer();
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Handshake with the server, then sync cookies and load the page
		if( !loaded )
		{
			AsyncHandshake task = new AsyncHandshake(this, utdClient);
			task.setMessageProcessor(getMessageProcessor());
			
			task.addCallBack(new AsyncMessageTaskCallBack () 
			{
				@Override
				public void didStart(AsyncMessageTaskEvent event) 
				{
					// NOP
				}
				@Override
				public void didShowProgress(AsyncMessageTaskEvent event) 
				{
					// NOP
				}
				@Override
				public void didFinishSuccess(AsyncMessageTaskEvent event) 
				{
					// Cookies can only be synced after the handshake has succeeded, which is why
					// loading waits for this callback.
					updateCookiesAndLoadURL();
				}
				@Override
				public void didFinishFailure(AsyncMessageTaskEvent event) 
				{
					// loaded stays false, so the handshake is retried the next time the activity
					// resumes.
					DialogFactory.createOkDialog(PathwaysViewActivity.this, R.string.pathways, R.string.pathways_error).show();
				}
			});
			
			task.execute();
		}
	}

	private void updateCookiesAndLoadURL()
	{
		// Web settings are applied on each call, while the cookie sync and page load happen only
		// once.
		fragWbView.setWebSettingsForExternalUrl();
		if( !loaded )
		{
			// Update cookies for web view's url client
			List<HttpCookie> cookies = utdClient.getUtdRestClient().getAllCookies();
			// Cookies are synced before loadUrl so the first request already carries the REST
			// client's session.
			fragWbView.syncCookies(cookies);
			loadUrl();
			
			// Update the loaded status
			this.loaded = true;
		}
	}
	
	@Override
	public void onStop() 
	{
		dismissSpinner();
		super.onStop();
	}
	
	private class ExternalWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			if(url.startsWith("mailto:"))
			{
				openMailClientToSendToCustomerSupport(url);
				return true;
			}
			else
			{
				return false;
			}
		}
		
		@Override
	    public void onPageFinished(WebView view, String url) 
		{
	    	dismissSpinner();
	        super.onPageFinished(view, url);
	    }
		
	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) 
	    {
			if(isFinishing())
			{
				super.onPageStarted(view, url, favicon);
				return;
			}
			
	        if(spinner == null)
	        {
	        	spinner = new ProgressDialog(PathwaysViewActivity.this);
	        }

	        spinner.setTitle(R.string.loading);
	        spinner.show();
	        
	        super.onPageStarted(view, url, favicon);
	    }
	    
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
	    {
	    	dismissSpinner();
	        if(!isFinishing())
	        {
	            final Dialog dialog = DialogFactory.createOkDialog(PathwaysViewActivity.this, R.string.error_loading, resources.getString(R.string.unknown_error_occured)+description);
	            DialogFactory.showDialog(PathwaysViewActivity.this, dialog);
	        }
	        else
	        {
	        	Log.e("PathwaysViewActivity", "Unable to show loading error because parent activity is finishing");
	        	Log.e("PathwaysViewActivity", "Failing URL:"+failingUrl);
	        	Log.e("PathwaysViewActivity", "Error Code and Description:"+errorCode+","+description);
	        }
	    }
	}

	private void loadUrl()
	{
		WebViewClient webViewClient = new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// If we know how to handle the external action return true indicating that the action has been handled. 
                boolean handled = new ExternalAppActionInterface(PathwaysViewActivity.this,url,new ExternalAppActionInterface.ExternalAppActionInterfaceCallBack() {
                    @Override
                    public void didOverride(ExternalAppActionEnum action, Object passedObject) {
                        // The passed object is trusted to be an AsyncTaskContentLookup for
                        // Contents actions; it gets the same message processor and callback as
                        // other lookups before it runs.
                        if(action.equals(ExternalAppActionEnum.Contents) && passedObject != null) {
                            AsyncTaskContentLookup instance = (AsyncTaskContentLookup) passedObject;
                            instance.setMessageProcessor(getMessageProcessor());
                            instance.addCallBack(getAsyncTaskContentLookupCallBack());
                            instance.execute();
                        } else if(action.equals(ExternalAppActionEnum.Print)) {
                            // Trigger the print logic.
                            showPrint();
                        }
                    }
                }).execute();
				if(!handled) 
				{
                    // Pathways and task flow links stay in the web view; anything else is offered as an external link.
                    boolean isPathways = url.contains("/icg/")||url.contains("pathway")||url.endsWith("print");
					if( !isPathways && !url.contains(utdClient.getTaskFlowURL()) && !url.contains("spectrum-utd-sec") ) {
						DialogFactory.externalLinkDialogOpenDialog(PathwaysViewActivity.this, url);
						handled = true;
					}
				}
				// Returning false lets the web view load the URL itself.
				return handled;
			}
		};

		// The client is set before loading so every later link tap goes through the override
		// above.
		fragWbView.setWebClient(webViewClient);
		String resource = getIntent().getStringExtra("resource");
        fragWbView.loadUrl( resource );
	}

	private void showPrint() {
		// Name passed to the print utility together with the fragment whose page is printed.
		String name = getString(R.string.app_name) + " Pathways=";
		PrintUtil.Companion.print(this, name, fragWbView);
	}
	
	private void openMailClientToSendToCustomerSupport(String url)
	{
		// Only the recipient and body of the mailto link are used; the subject is always replaced
		// by the app's login email subject string.
		MailTo mailTo = MailTo.parse(url);
		
		Intent sendIntent = new Intent(Intent.ACTION_SEND);  
        sendIntent.setType("message/rfc822");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { mailTo.getTo() });  
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.login_email_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());

        try
        {
        	// The chooser lets the user pick any app that accepts a message/rfc822 send intent.
        	startActivity(Intent.createChooser(sendIntent, "Send Email"));
        }
        catch(Exception ex)
        {
        	// If starting the chooser throws, the user sees a toast instead of the activity
        	// failing.
        	ToastUtility.showShortCenterToast(this, R.string.email_client_not_configured);
        }
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intent intent = this.getIntent();
        // Returning false when the intent has a "hide_menu" extra stops the options menu from
        // being shown.
        if(intent != null && intent.hasExtra("hide_menu")){
            return false;
        }else{
            return super.onCreateOptionsMenu(menu);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle back button
        if(item.getItemId() == android.R.id.home)
        {
            // The home item calls the base back handling directly, skipping this class's drawer,
            // search and web history checks.
            super.onBackPressed();
            return true;
        }

        // The keyboard and drawer are closed before the shared drawer command processing decides
        // the result.
        DrawerTools.closeKeyboard(this);
        DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft);

        return DrawerTools.basicMenuProcessingForDrawerCommands(drawerLayout, drawerLeft, this, item);
    }
	
	private void dismissSpinner()
	{
	    try
	    {
		    // The spinner is dismissed and cleared only while it is showing; a hidden dialog is
		    // kept for reuse.
		    if((spinner != null) && spinner.isShowing()) 
		    {
		      spinner.dismiss();
		      spinner = null;
		    }
	    }
	    catch(IllegalArgumentException e)
	    {
	    	Log.e(UtdContentActivityBase.class.getName(),"Dismiss spinner threw illegal argument exception", e);
	    }
	    catch(Exception e)
	    {
	    	Log.e(UtdContentActivityBase.class.getName(),"Dismiss spinner threw exception", e);
	    }
	}

	public UtdWebView getWebView()
	{
		// Delegates to the fragment, so this must not be called before onCreate has installed it.
		return fragWbView.getWebView();
	}

	@Override
	protected int getContentView()
	{
		// The layout must contain every view id bound with @BindView above, as well as the
		// fragment container.
		return R.layout.view_drug_interactions_newui;
	}
}
