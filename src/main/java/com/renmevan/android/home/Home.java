/*
 * Builds the home screen activity and decides, on each resume, which follow-up screen or dialog
 * comes first. onCreate binds the views, sets up a custom action bar, shows pending promotional
 * banners and installs three fragments; onResume first checks the license agreement, then wires
 * the UI and either starts a minimal content sync or runs the screen chain directly. The minimal
 * sync callback runs the same chain once content arrives. In that chain the first check that
 * starts an activity or dialog ends the pass. Flags in fields and in a shared preferences file
 * carry state between resumes, recreation and banner clicks.
 */
package com.renmevan.android.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.UtdExceptionHandler;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.client.InAppFeedbackSettingsInterface;
import com.renmevan.android.content.AgreementActivity;
import com.renmevan.android.content.ViewTableOfContentsActivity;
import com.renmevan.android.search.SearchActivity;
import com.renmevan.android.settings.SelectLanguageActivity;
import com.renmevan.android.sync.DownloadOptionsActivity;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.android.tools.AppOsStaleChecker;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.NotificationUtility;
import com.renmevan.android.ui.FragmentVersionBuildTag;
import com.renmevan.app.client.SyncContext;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.app.client.services.UnidexService;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.InfoMessage;
import com.renmevan.web.api.LocalAppLanguage;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.content.ApplicationInfo;
import com.renmevan.web.api.content.TocInfo;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Intent extras that trigger an action here are removed once consumed, so a later resume with the
 * same intent does not repeat the action. This applies to history_type, shortcut_type, query and
 * ssoToken.
 */
public class Home extends UtdActivityBase
{
    private static final String  TAG                    = "Home";
    /**
     * showContentDownloadPageIfPaused compares this against the age of a running sync context; an
     * older context is treated as an interrupted download.
     */
    private final static long    TWELVE_HOURS_MILLI     = 43200000;   // 12 hours * 60 minutes * 60 seconds * 1000
    
    // Fragment Recovery Tags
    private static final String FRAG_CME        = "fragCME";
    /**
     * The install methods pass these tags to replace, so each fragment can be looked up by tag in
     * the support fragment manager.
     */
    private static final String FRAG_MENU       = "fragMENU";
    private static final String FRAG_COPYRIGHT  = "fragCopyright";
    
    
    
    /**
     * Assigned only in onCreate, and only when an action bar exists; setUpUI and setSearchBarHint
     * use it afterwards.
     */
    private EditText searchInput;
  
    private Resources resources;
    
    /**
     * Cancels notifications by id, both from notification actions and when a promotional banner
     * expires or is dismissed.
     */
    private NotificationUtility notifyUtil;
    
    /**
     * Used twice: once in onCreate to flag a deprecated OS, and again in the screen chain to show
     * an expiring OS message.
     */
    private AppOsStaleChecker checker;
    
    /**
     * Package-private; allDownloadsCompleted calls update on it so the menu reflects newly synced
     * content.
     */
    FragmentHomeMenu fragmentHomeMenu;
    private FragmentCMEDisplay fragmentCMEDisplay;
    
    /** view binding */
    @BindView(R.id.fragment_cme)       protected FrameLayout      fragment_cme;
    @BindView(R.id.options_panel)       protected FrameLayout      options_panel;
    @BindView(R.id.copywrite_label)     protected FrameLayout      copyright_label;
    
    @BindView(R.id.feedback_link)    protected TextView feedbackLink;
    @BindView(R.id.text_wk)  protected TextView     textWK;
    @BindView(R.id.banner_place_holder) protected LinearLayout promotionalBannerArea;
    
    /**
     * Holds the start time in milliseconds while a minimal sync runs, then onSuccessMinimalSync
     * overwrites it with the elapsed seconds.
     */
    private long minimalSyncDownloadTime = 0;
    /**
     * Opened in onCreate with mode 0, which is MODE_PRIVATE, on the same file name the banner code
     * uses. It holds the version code, download flags, pause time and banner flags.
     */
    private SharedPreferences prefs;
    
    /**
     * True while the external link dialog is on screen; onSaveInstanceState writes it and onCreate
     * reads it back.
     */
    private boolean linkPromptActive = false;
    /**
     * One-shot copy of the restored flag. onResume consumes it to reopen the prompt once.
     */
    private boolean linkPromptRestored = false;
    /**
     * Guards doMinimalSyncIfNecessary against starting a second task while one is in flight.
     */
    private boolean minimalSyncRunning = false;
    private static final String VERSION_CODE = "VersionCode";

    /**
     * Only the two finish events act. Both clear minimalSyncRunning before dispatching, so a retry
     * from the failure dialog can start a fresh task.
     */
    private AsyncMessageTaskCallBack minimalSyncCallBack = new AsyncMessageTaskCallBack()
    {
        @Override
        public void didStart(AsyncMessageTaskEvent event)
        {
        }

        @Override
        public void didShowProgress(AsyncMessageTaskEvent event)
        {
        }

        @Override
        public void didFinishSuccess(AsyncMessageTaskEvent event)
        {
            minimalSyncRunning = false;
            // The success path casts the event's result, while the failure path below casts the
            // event object itself.
            Home.this.onSuccessMinimalSync((MinimalSyncSuccessEvent)event.getResult());
        }

        @Override
        public void didFinishFailure(AsyncMessageTaskEvent event)
        {
            minimalSyncRunning = false;
            Home.this.promptRetryMinimalSync((MinimalSyncFailureRetryEvent)event);
        }
    };
    
	@Override
	public void onBackPressed()
	{
		// Sends the whole task to the background instead of finishing, so Home stays alive and is
		// resumed rather than recreated.
		moveTaskToBack(true);
        AnimationMethods.slideAnimationToTheRightFromTheLeft(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    
	    // Event processing is initialized only on API 18 and later.
	    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ) 
	    {
            utdClient.initializeEventProcessing();
	    }
	    resources = getResources();
	    prefs = getSharedPreferences("UpToDate",0);
	    setContentView(R.layout.home_v3);
	    ButterKnife.setDebug(true);
	    // Binding must follow setContentView, because the @BindView fields are looked up in the
	    // inflated home layout.
	    ButterKnife.bind(this);
        
        notifyUtil = new NotificationUtility(this);

        broadcastKillOtherActivities();
        
        checker = new AppOsStaleChecker(this, utdClient);
  
        if(checker.isOSVersionDeprecated())
        {
            utdClient.setOSDeprecated(true);
        }
        
        ActionBar actionBar = getSupportActionBar();
        if ( actionBar != null )
        {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            
            // Inflated without a parent because the action bar attaches it through setCustomView.
            View v = getLayoutInflater().inflate(R.layout.home_actionbar, null);
            actionBar.setCustomView(v);
           
            searchInput = (EditText)v.findViewById(R.id.search_input);
            // Not focusable, so a tap opens no keyboard; the click listener set in setUpUI opens
            // the search screen instead.
            searchInput.setFocusable(false);
        }
        
        // Restores whether the external link prompt was open when the activity was destroyed.
        if ( savedInstanceState != null && savedInstanceState.containsKey("LinkPrompt"))
        {
            linkPromptActive = savedInstanceState.getBoolean("LinkPrompt");
            // Copied so onResume knows to reopen the prompt; linkPromptActive itself is reset by
            // the dialog's listeners.
            linkPromptRestored = linkPromptActive;
        }
        
        // Banners are processed once per creation. Dismissed and expired banners are filtered
        // there.
        processPromotionalBanners();
        installCMEFragment();
        installMenuFragment();
        installVersionFragment();
    }
    
    /**
     * A new fragment is created on every onCreate; replace keeps one instance in the container.
     * commitAllowingStateLoss avoids the exception that a plain commit throws after state has been
     * saved.
     */
    private void installCMEFragment()
    {
        FragmentManager fman = getSupportFragmentManager();
        fragmentCMEDisplay = new FragmentCMEDisplay();
        FragmentTransaction ft = fman.beginTransaction();
        ft.replace(R.id.fragment_cme, fragmentCMEDisplay, FRAG_CME);
        ft.commitAllowingStateLoss();
    }

    /**
     * Same pattern as the CME fragment, but for the options panel; the field keeps the instance
     * for later update calls.
     */
    private void installMenuFragment()
    {
        FragmentManager fman = getSupportFragmentManager();
        fragmentHomeMenu = new FragmentHomeMenu();
        FragmentTransaction ft = fman.beginTransaction();
        ft.replace(R.id.options_panel, fragmentHomeMenu, FRAG_MENU);
        ft.commitAllowingStateLoss();
    }
    
    /**
     * Same pattern; this instance is not kept in a field, so only the tag finds it again.
     */
    private void installVersionFragment()
    {
        FragmentManager fman = getSupportFragmentManager();
        FragmentVersionBuildTag fragment = new FragmentVersionBuildTag();
        FragmentTransaction ft = fman.beginTransaction();
        ft.replace(R.id.copywrite_label, fragment, FRAG_COPYRIGHT);
        ft.commitAllowingStateLoss();
    }

    /**
     * Persists the open or closed state of the link prompt before the superclass saves the rest of
     * the instance state.
     */
    @Override
            public void onSaveInstanceState (Bundle outState)
            {
                outState.putBoolean("LinkPrompt", linkPromptActive);
                super.onSaveInstanceState(outState);
            }
    /**
     * Set up the external link that asks before opening the publisher site.
     */
    private void initializeWKLink()
    {
        // Every click builds a new yes/no dialog. The isFinishing check avoids showing a dialog on
        // an activity that is being torn down.
        View.OnClickListener wkListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if ( isFinishing() ) return;
                
                DialogInterface.OnClickListener wkDialogListener = new DialogInterface.OnClickListener() 
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) 
                    {
                        // Only the positive button opens the browser. Both buttons then dismiss,
                        // clear the prompt flag and report the same analytics event.
                        switch (which)
                        {
                          case Dialog.BUTTON_POSITIVE:
                              Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example"));
                              startActivity(i);
                              break;
                        
                          case Dialog.BUTTON_NEGATIVE:
                              break;
                        }
                        DialogFactory.dismissDialog(Home.this, dialog);
                        linkPromptActive = false;
                        FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "PUBLISHER CLICKED", "") ;
                        
                    }
                };
                Dialog dialog = DialogFactory.createYesNoDialog(Home.this, R.string.external_link, R.string.external_link_open, wkDialogListener);
                // Cancelling by back or an outside tap clears the flag but reports no analytics
                // event.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface d) {
                        linkPromptActive = false;
                    }
                });
                DialogFactory.showDialog(Home.this, dialog);
                // Set after the dialog is shown so a save during display records it as open.
                linkPromptActive = true;
            }
        };

        // setUpUI runs on every resume, so this listener is replaced each time rather than
        // stacked.
        textWK.setOnClickListener(wkListener);
    }

    

    /**
     * Initialize the UI after every resume
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // When the agreement screen is launched, the rest of resume is skipped, so no UI wiring,
        // sync or screen chain runs on that pass.
        if( showAgreementScreenIfNeeded() ) return;
        
        setUpUI();
                
        if( ! doMinimalSyncIfNecessary() )    // returns whether we needed a minimal sync.  If it is needed we'll initialize this screen in our callback
        {
            // Runs only when content is present; otherwise the minimal sync success callback
            // reaches the same chain through allDownloadsCompleted.
            initializeAndShowAppropriateScreen();
        }
        
        setSearchBarHint();

        sendAnySettingsErrorsToAnalytics();
        
        // Called on every resume that gets past the agreement check.
        utdClient.getCmeLogService().saveCurrentCmeSearch();
        
        
        // The flag survives recreation through onSaveInstanceState. Clicking the link again
        // rebuilds the prompt so it reappears once after rotation or restore.
        if ( linkPromptRestored ) // Re-show the external link prompt if it was open before.
        { 
            // Cleared before the click so a later resume does not reopen it. performClick runs the
            // listener, which shows the dialog and sets linkPromptActive again.
            linkPromptRestored = false;
        	textWK.performClick();
        }
    }
    
    /**
     * Called only from onNewIntent. It acts on the int NOTIFY_ACTION extra; unknown values and
     * intents without extras are ignored.
     */
    private void checkForNotificationActions(Intent intent)
    {
        Bundle b = intent.getExtras();

        if ( b != null )
        {
            if ( b.containsKey("NOTIFY_ACTION") )
            {
                switch (b.getInt("NOTIFY_ACTION") )
                {
                    case NotificationUtility.NOTIFICATION_CONTENT_STALE:
                        utdClient.setLastWarnedStaleContent(-1L);  // Reset the stale timer.
                        notifyUtil.cancelNotification(NotificationUtility.NOTIFICATION_CONTENT_STALE);
                        break;
                    case NotificationUtility.NOTIFICATION_CONTENT_EXPIRED:
                        notifyUtil.cancelNotification(NotificationUtility.NOTIFICATION_CONTENT_EXPIRED);
                        break;
                    case NotificationUtility.NOTIFICATION_OFFLINE_CONTENT_EVEN:
                        notifyUtil.cancelNotification(NotificationUtility.NOTIFICATION_OFFLINE_CONTENT_EVEN);
                        FirebaseAnalyticEvents.reportGenericEvent("OS_NOTIFICATIONS", "OFFLINE_CONTENT_DOWNLOADED", "SHORT") ;

                        // Offline content downloaded is the only action that also opens another
                        // screen: the download options page in auto-install mode.
                        startTopicsAndGraphicsDownload();
                        break;
                }
            }
        }
    }

    private void setSearchBarHint()
    {
        //if the Unidex search language is the same as OS default language, set the hint to "SEARCH UPTODATE"
        //Else say "SEARCH IN SPANISH" /"SEARCH IN ESPANOL"
        String unidexLanguage = utdClient.getContentService().getCurrentSearchLanguage().getCode();
        // Codes are compared ignoring case. For example, a search language of "es" on an "en"
        // device gives the formatted search_in hint with that language's native name.
        if(unidexLanguage.equalsIgnoreCase(getResources().getConfiguration().locale.getLanguage()))
        {
            searchInput.setHint(resources.getString(R.string.search_uptodate));
        }
        else
        {
            String message = String.format(resources.getString(R.string.search_in),
                    utdClient.getContentService().getCurrentSearchLanguage().getNativeName());
            searchInput.setHint(message);
        }
    }
    
    private void sendAnySettingsErrorsToAnalytics()
    {
        // Reads the last exception the settings singleton kept, if any.
        Throwable t = Settings.getInstance().getLastException();
        if ( t != null )
        {
            FirebaseAnalyticEvents.reportCaughtException(Settings.class,t);
            // Cleared after reporting, so the same exception is sent only once.
            Settings.getInstance().clearLastException();
        }
    }
    
    /**
     * There are other screens to show based on intents/saved stated, this is where we do that.
     */
    void initializeAndShowAppropriateScreen()
    {
        // checkContent may show an error dialog but does not stop the chain; only a finishing
        // activity does.
        checkContent();
        if (isFinishing())
            return;
        // Order sets priority: pending installs, paused downloads, feedback, OS expiry, ignored
        // SSO, missing language pack, then the intent-driven search and topic launches. Each check
        // returns true when it showed something.
        if (installDownloadedContentIfNeeded())
            return;
        if (showContentDownloadPageIfPaused())
            return;

        if( showFeedbackIfNeeded() ) return;
        
        if( checker.showExpiringOSVersionMessageIfNeeded() ) return;
        
        if ( showSSOIgnoredIfNeeded() ) return;
        
        if( showLanguagePackMissingIfNeeded() ) return;
        
        if (showSearchIfQueryStringFound())
            return;

        if (showSearchIfShortcutForSearchInvoked())
            return;

        if (showTopicIfExtraHasHistoryItem())
            return;
    }

    /**
     * When launching the application from the app widget we passed a history type (as a Bundle extra attribute).
     * If we match an item in our history simply load that item into the web view, and the user will have a prebuilt
     * history to navigate.
     */
    public boolean showTopicIfExtraHasHistoryItem()
    {
        // Stays false when the extra is absent or no history item matches.
        boolean showedTopic = false;

        Intent intent = getIntent();
        if (intent.hasExtra("history_type"))
        {
            String topicId = intent.getExtras().getString("history_type");
            String languageCode = intent.getExtras().getString("languageCode");
            
            // Both extras are removed before the search, so a failed lookup is not retried on the
            // next resume.
            intent.removeExtra("history_type");
            intent.removeExtra("languageCode");

            List<LocalItemInfo> history = utdClient.getHistory();
            for (LocalItemInfo historyItem : history)
            {
                String itemLanguageCode = historyItem.getLanguageCode();
                // A history item without a language code is compared as the empty string. Example:
                // item id "ABC" with null language matches extras "abc" and "". IDs compare
                // ignoring case, languages exactly.
                if ( itemLanguageCode == null ) itemLanguageCode = "";
                if (historyItem.getId().equalsIgnoreCase(topicId) && itemLanguageCode.equals(languageCode) )
                {
                    // found a matching history item. load it.
                    loadItemInfo(this, historyItem, "widget");
                    // The first matching item in history order wins.
                    showedTopic = true;
                    break;
                }
            }
        }
        return showedTopic;
    }

    /**
     * Show a search page if the user hit the "Search" shortcut.
     */
    public boolean showSearchIfShortcutForSearchInvoked()
    {
        // Only the values "search" and "calculators" remove the extra and launch a screen; any
        // other value is left in the intent.
        boolean showedSearch = false;

        Intent intent = getIntent();
        if (intent.hasExtra("shortcut_type"))
        {
            String action = intent.getExtras().getString("shortcut_type");
            if ("search".equalsIgnoreCase(action))
            {
                showedSearch = true;
                intent.removeExtra("shortcut_type");

                Intent i = new Intent(this, SearchActivity.class);
                startActivity(i);
            }
            else if ("calculators".equalsIgnoreCase(action))
            {
                showedSearch = true;
                intent.removeExtra("shortcut_type");

                Intent i = new Intent(this, ViewTableOfContentsActivity.class); 
                // The table-of-contents screen is opened with the calculators special tag, so this
                // shortcut lands on calculators rather than search.
                i.putExtra("toc_id", "table_of_contents");
                i.putExtra("toc_special", TocInfo.SpecialTagType.CALCULATORS.toString());
                      
                startActivity(i);
            }
        }
        return showedSearch;
    }

    /**
     * Show the search page if we have a query passed in the intent.
     */
    public boolean showSearchIfQueryStringFound()
    {
        boolean gotoSearchFromQueryString = false;

        Intent intent = getIntent();
        if (intent.hasExtra("query"))
        {
            // The query is forwarded to the search screen and then removed from this intent.
            gotoSearchFromQueryString = true;
            Intent i = new Intent(Home.this, SearchActivity.class);
            i.putExtra("query", intent.getStringExtra("query"));
            intent.removeExtra("query");
            startActivity(i);
        }
        return gotoSearchFromQueryString;
    }

    /**
     * Start the download screen to continue the installation of topic and graphics.
     */
    public void startTopicsAndGraphicsDownload()
    {
        Intent i = new Intent(this, DownloadOptionsActivity.class);
        // Extra that asks the download options screen to install topics and graphics without
        // further input.
        i.putExtra("automaticallyInstallTopicsAndGraphics", true);
        startActivity(i);
    }

    /**
     * Check the application settings for a NeedToApplyDownload flag, and if we find one
     * prompt to open the downloadOptionsActivity screen to "Apply" the downloaded content.
     */
    private boolean installDownloadedContentIfNeeded()
    {
        // Only users able to sync are prompted.
        if (!utdClient.isUserAbleToSync())
            return false;
        
        boolean showedDownload = false;
        
        // This method only reads the flag. The prompt appears on every pass through the chain
        // while it stays set, and OK opens download options in install mode.
        if (prefs.getBoolean("NeedToApplyDownload", false))
        {
            showedDownload = true;
            Dialog d1 = DialogFactory.createOkDialog(this, R.string.mobile_complete, R.string.download_ready_to_install,
            		R.string.ok, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton)
                        {
                            Intent intent = new Intent(Home.this, DownloadOptionsActivity.class);
                            intent.putExtra("automaticallyDoSync", true);
                            intent.putExtra("InstallDownloadedContent", true);
                            startActivity(intent);
                        }
                    });

            DialogFactory.showDialog(this, d1);
        }
        return showedDownload;
    }



    private boolean showContentDownloadPageIfPaused()
    {
        //If the user can't sync, don't show the automated pause message.
        if (!utdClient.isUserAbleToSync())
        {
            return false;
        }
        
        // With no stored pause, the default is now, so the wait ends 12 hours ahead and the method
        // returns false.
        long pausedTime = prefs.getLong("LastPausedTime", System.currentTimeMillis());
        
        Calendar currentTime = GregorianCalendar.getInstance();
        Calendar waitTime = GregorianCalendar.getInstance();
        waitTime.setTime(new Date(pausedTime));
        waitTime.add(Calendar.HOUR, 12);
        
        // Example: paused at 08:00; at 19:00 the wait (20:00) has not passed, so no page is shown,
        // while at 21:00 the checks below run.
        if ( currentTime.before(waitTime )) return false;
        
        SyncContext context = SyncContext.deserializeFromSettings();
        
        // A paused sync context reopens the download screen with a resume flag.
        if ( context != null && context.isPaused() )
        {
            Intent intent = new Intent(this, DownloadOptionsActivity.class);
            intent.putExtra("automaticallyDoSync", true);
            intent.putExtra("ResumePausedDownload", true);               
            
            startActivity(intent);
            return true;

        }
        
        // A context still marked running but older than twelve hours counts as interrupted. For
        // example, a 13-hour gap is 46,800,000 ms, which is over the limit.
        if ( context != null && context.isRunning() )
        {
            Date contextDate = context.getStateDate();
            Date nowDate = new Date();
            long diff = nowDate.getTime() - contextDate.getTime();
            if ( diff > TWELVE_HOURS_MILLI )
            {
                Intent intent = new Intent(this, DownloadOptionsActivity.class);
                intent.putExtra("automaticallyDoSync", true);
                intent.putExtra("ResumeInterruptedDownload", true);               
                
                startActivity(intent);
                return true;
            }
        }

        return false;
    }

    /**
     * Check to see if the app version has changed or the license hasn't been agreed to, if so display the license agreement page
     */
    private boolean showAgreementScreenIfNeeded()
    {
        // Both helpers return -1 when no value is available: a failed package lookup, or a version
        // never stored.
        int currentAppVersion = getVersionCodeFromPackageManager();
        int appVersionFromPrefs = getVersionCodeFromSharedPreferences();

        boolean needToAgree = utdClient.isHasAgreedToUTDLicense();
        
        // Fires when the installed version is known and differs from the stored one, or when
        // isHasAgreedToUTDLicense returns false. Example: first run stores nothing, so a package
        // version of 57 against -1 shows the agreement; once 57 is stored and agreed, it returns
        // false.
        if ( ( currentAppVersion != -1 && currentAppVersion != appVersionFromPrefs ) || ! needToAgree)
        {
            // Stored before launching, so the version difference alone does not trigger the
            // agreement again on the next resume.
            storeVersionCodeToSharedPreferences(currentAppVersion);

            Intent i = new Intent(this, AgreementActivity.class);
            startActivity(i);
            
            return true;
        }
        return false;
    }
    
    /**
     * If the user can sync and we've never downloaded, show download options page.
     */
    private boolean showInitialDownloadPageIfNeeded()
    {
        boolean isUCCUser = utdClient.isUserAbleToSync();
        boolean isContentDownloaded = utdClient.hasDownloadedContent();

        // All three must hold: the user can sync, nothing has been downloaded, and the mobile
        // complete page was never viewed.
        if (isUCCUser && !isContentDownloaded && !utdClient.hasUserViewedMobileCompletePage())
        {
            // Display the getting started screen.

            Intent i = new Intent(this, DownloadOptionsActivity.class);
            startActivity(i);

            return true;
        }
        
        return false;
    }
    
    /** If a single sign on token is provided, tell the user it is ignored.*/
    private boolean showSSOIgnoredIfNeeded()
    {
        boolean result = false;
        
        String ssoToken = getIntent().getStringExtra("ssoToken");
        if ( ! StringTool.isEmpty(ssoToken) )
        {
            // Removed before the dialog so it is shown once per intent.
            getIntent().removeExtra("ssoToken");
            Dialog d = DialogFactory.createOkDialog(this, R.string.already_signed_in, R.string.institution_sign_in_ignored);
            DialogFactory.showDialog(this, d);
            result = true;
        }
        
        return result;
    }
    
    /**
     * Show the feedback and rating dialog if we haven't already rated and is time to ask again.
     */
    private boolean showFeedbackIfNeeded()
    {
        ApplicationInfo info = utdClient.getApplicationInfo();
        // Skipped when there is no application info or the feedback settings say it is not time
        // for this version.
        if (info == null || !InAppFeedbackSettingsInterface.shouldShowInAppFeedbackNow(info.getApplicationVersion()))
            return false;

        // Choice index matters below: 0 opens the rating chooser, 1 opens criticism feedback, and
        // any other index is only reported to analytics.
        final String[] items = resources.getStringArray(R.array.in_app_feedback_prompts);
        Dialog d = DialogFactory.createArrayDialog(this, R.string.in_app_feedback_prompt, items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                DialogFactory.dismissDialog(Home.this, dialog);

                FirebaseAnalyticEvents.reportApplicationFeedbackChoice(items[which]);

                // Index 0 launches the chooser only for users where isUCCUser is false; for others
                // it is only reported.
                if (which == 0 && !utdClient.isUCCUser())
                {
                    Uri uri = Uri.parse(utdClient.getApplicationDownloadUrl());
                    Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), resources.getString(R.string.rate_us));
                    startActivity(intent);
                }
                else if (which == 1 )
                {
                    Intent i = new Intent(Home.this, FeedbackActivity.class);
                    i.putExtra("feedbackType", "Criticism");
                    startActivity(i);
                }
           }
        });

        DialogFactory.showDialog(this, d);

        // Marked as viewed as soon as it is shown, whatever the user later chooses.
        InAppFeedbackSettingsInterface.setHasViewedInAppFeedbackPrompt(true);
        
        return true;
    }


    private boolean showLanguagePackMissingIfNeeded()
    {
        boolean messageShown = false;

        final UnidexService unidexService = utdClient.getUnidexService(); 
        final ContentService contentService = utdClient.getContentService();
        // Shown only when content is downloaded but no language pack exists for the current search
        // language.
        boolean languagePackExists = unidexService.isLanguagePackExist(utdClient.getContentService().getCurrentSearchLanguage().getCode());
        boolean isContentDownloaded = utdClient.hasDownloadedContent();
        
        if ( ! languagePackExists && isContentDownloaded )
        {
            messageShown = true;
            // One choice by default. When the default language's pack exists there are two: index
            // 0 uses the default, index 1 opens the language picker.
            String choices [] = new String[] {resources.getString(R.string.choose_search_language)};
    
            if ( unidexService.isLanguagePackExist(LocalAppLanguage.DEFAULT.getCode()))
            {
                choices = new String[]{resources.getString(R.string.use_english),resources.getString(R.string.choose_search_language)};  
            }
            
            final String[] finalChoices = choices;
            
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // With a single choice, any tap opens the picker; with two, index 1 does.
                    if (finalChoices.length == 1 || which == 1)
                    {
                        Intent i = new Intent(Home.this, SelectLanguageActivity.class);
                        i.putExtra("screenLocked", true);
                        startActivity(i);
                    }
                    else
                    {
                        // Switching the search language needs the unidex service re-initialized
                        // and the hint refreshed.
                        contentService.setCurrentSearchLanguage(LocalAppLanguage.DEFAULT.getCode());
                        unidexService.init();
                        setSearchBarHint();
                    }
                }
            };

            Dialog dialog = DialogFactory.createArrayDialog(this, R.string.app_require_newer_language, choices, listener);
            DialogFactory.showDialog(this, dialog);
        }
        
        return messageShown;
    }
    

    
    /**
     * Shows a dialog only when the exception carries a message bundle; otherwise the failure
     * produces no dialog.
     */
    protected void checkContent()
    {
        try
        {
            utdClient.assertContentOk();
        }
        catch (UtdRuntimeException ex)
        {
            MessageBundle messageBundle = ex.getMessageBundle();

            if (messageBundle != null)
            {
                UtdExceptionHandler handler = new UtdExceptionHandler(this);
                Dialog dialog = handler.getDialog(messageBundle);
                DialogFactory.showDialog(this, dialog);
            }
        }
    }
    
    /**
     * Returns true whenever content is absent, even if a task is already running, so onResume
     * leaves screen setup to the sync callback.
     */
    protected boolean doMinimalSyncIfNecessary()
    {
        boolean needToSync = ! utdClient.isContentPresent();
        
        if ( needToSync )
        {
            if ( minimalSyncRunning )
            {
                return true;
            }
            minimalSyncRunning = true;
            // Start time kept for the elapsed-time report on success.
            minimalSyncDownloadTime = System.currentTimeMillis();
            AsyncTaskMinimalSync task = new AsyncTaskMinimalSync(this);
            task.addCallBack(minimalSyncCallBack);
            task.setMessageProcessor(getMessageProcessor());
            task.execute();
        }
        
        return needToSync;
    }
    
    /**
     * Order: check content, refresh the CME fragment, run the screen chain, then update the menu.
     */
    protected void allDownloadsCompleted()
    {
        checkContent();
        fragmentCMEDisplay.setCMEAndMessageBundles();
        initializeAndShowAppropriateScreen();
        fragmentHomeMenu.update();
    }
    
    public void onSuccessMinimalSync(MinimalSyncSuccessEvent event)
    {
        Log.d(TAG,"updating ui minimal sync complete");
        
        allDownloadsCompleted();
        
        // Milliseconds become seconds here and minutes in the report; 150,000 ms gives 150 s and
        // reports "Minutes: 2" after integer division.
        minimalSyncDownloadTime = (System.currentTimeMillis() - minimalSyncDownloadTime) / 1000L;
        FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD_MINIMAL_SYNC", "DOWNLOAD TIME", "Minutes: " +  (int) (minimalSyncDownloadTime / 60L));
    }

    public void promptRetryMinimalSync(MinimalSyncFailureRetryEvent event)
    {
        Log.d(TAG,"prompt minimal sync failed.");
        
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The running flag is already cleared by the failure callback, and no task starts
                // if content appeared in the meantime.
                Home.this.doMinimalSyncIfNecessary();
            }
        };
        
        Dialog dialog = DialogFactory.createOkDialog(this, "Network connection was lost", "Unable to retrieve content needed to run this application", "Retry", listener );
        
        DialogFactory.showDialog(this, dialog);
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so the next onResume chain reads the new extras through
        // getIntent.
        setIntent(intent);
        
        checkForNotificationActions(intent);
    }
    
    /**
     * Layout the UI with initial settings and configuration options.
     */
    private void setUpUI()
    {
        searchInput.setOnClickListener(listenerSearchBoxClicked);
        
        // Refreshed on every resume, in addition to after downloads.
        fragmentCMEDisplay.setCMEAndMessageBundles();
        
        initializeWKLink();  // external link listener
        
        // Start Feedback handler
        feedbackLink.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        // The rectangle is in parent coordinates, so touch coordinates are offset
                        // by left and top. Example: left 10, top 200, touch at (5, 8) tests (15,
                        // 208), which is inside.
                        Rect rect = new Rect(v.getLeft(), v.getTop(),   v.getRight(), v.getBottom());
                        boolean contains = rect.contains( v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY());
                        if ( contains )
                        {
                            feedbackLink.setBackgroundResource(R.drawable.background_default_gray_buttons_pressed_no_border);
                        }   
                        else
                        {
                            feedbackLink.setBackgroundResource(android.R.color.transparent);
                        }
                        // Opens feedback only on a release inside the view. Returning true
                        // consumes every event, so no click listener on this view would fire.
                        if ( event.getAction() == MotionEvent.ACTION_UP && contains )
                        {
                            feedbackLink.setBackgroundResource(android.R.color.transparent);
                            Intent i = new Intent(Home.this, FeedbackActivity.class);
                            startActivity(i);
                        }
                        return true;
                    }
                } );
        // End Feedback handler
        
    }
    
    /**
     * Goto the search screen when search is pressed.
     */
    @Override
    public boolean onSearchRequested()
    {
        Intent i = new Intent(this, SearchActivity.class);
        startActivity(i);

        // Returns false after starting the search screen itself.
        return false;
    }

    /** Receives all the click events for the search link in the title bar */
    private final View.OnClickListener listenerSearchBoxClicked = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Opens search on every tap of the unfocusable search box.
            Intent i = new Intent(Home.this, SearchActivity.class);
            Home.this.startActivity(i);
        }
    };

    public int getVersionCodeFromPackageManager()
    {
        PackageInfo packageInfo;
        try
        {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A failed lookup returns -1, which showAgreementScreenIfNeeded treats as an unknown
            // version.
            return -1;
        }

        int versionCode = packageInfo.versionCode;
        Log.d(TAG, "App Version From Package:"+versionCode);
        return versionCode;
    }
    
    public int getVersionCodeFromSharedPreferences()
    {
        // Returns -1 when no version has been stored yet.
        return prefs.getInt(VERSION_CODE, -1);
    }
    
    public void storeVersionCodeToSharedPreferences(int versionCode)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(VERSION_CODE, versionCode);
        // commit writes synchronously, so the stored version is in place before the agreement
        // screen starts.
        editor.commit();
    }
    
    
    
    /**
     * Shows a banner for each promotional message flagged for the app banner that hasn't been
     * dismissed and whose display duration hasn't expired.
     */
    private void processPromotionalBanners()
    {
        List<InfoMessage> promotionalMessages = utdClient.getPromotionalMessages();
        // Returns early on null or empty, so no prefs edit is opened.
        if ( promotionalMessages  == null || promotionalMessages.size() == 0 ) return;

        // Shadows the field but opens the same preferences file.
        SharedPreferences prefs = getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        
        for (InfoMessage message : promotionalMessages)
        {
            if (message.isShowAppBanner())
            {
                // The shown flag is written by the open and dismiss listeners under the same key
                // built in addBanner.
                boolean shown = prefs.getBoolean("PromoBanner"+utdClient.getDeviceInfo().getUtdId() + message.getMessageId(), false);
                long bannerStartDate = prefs.getLong("PromoDuration"+utdClient.getDeviceInfo().getUtdId() + message.getMessageId(),-1);
                // The first sighting stores the start time and falls through to show the banner;
                // the duration counts from then.
                if ( bannerStartDate == -1 )
                {
                    edit.putLong("PromoDuration"+utdClient.getDeviceInfo().getUtdId() + message.getMessageId(),System.currentTimeMillis());
                }
                else
                {
                    // Example: start 1,000,000 ms with a duration of 86,400,000 ms ends at
                    // 87,400,000 ms.
                    long bannerEndDate = bannerStartDate + message.getAppBannerDurationMs(); 
                    if ( System.currentTimeMillis() > bannerEndDate )
                    {
                        //if the banner expired, it might have a "stale" notification, cancel that one too.
                        notifyUtil.cancelNotification(NotificationUtility.NOTIFICATION_BASE_PROMOTIONS + message.getMessageId());
                        // Expired banners are skipped, and any promotion notification for the same
                        // message id is cancelled.
                        continue;
                    }
                }
                
                if ( ! shown ) 
                {
                    addBanner(message);
                }
            }
        }
        // A single commit after the loop saves every newly recorded start time.
        edit.commit();
    }
    
    /**
     * Asks for confirmation before opening a banner's link. On yes, it hides the banner and
     * records both flags so processPromotionalBanners skips it later.
     */
    class StartIntentListener implements View.OnClickListener
    {
       Activity act= null;
       Intent intent = null;
       String idBanner = null;
       String isOSNotification = null;
       int idMessage = -1;
       View viewToHide;
        
       public StartIntentListener(Activity act, Intent intent, View viewToHide, String idBanner, String isOSNotification, int idMessage )
       {
          this.act = act;
          this.intent = intent;
          this.viewToHide = viewToHide;
          this.idBanner = idBanner;
          this.isOSNotification = isOSNotification;
          this.idMessage = idMessage;
      }
       
       @Override
       public void onClick(View v)
       {
           Dialog d = DialogFactory.createYesNoDialog(Home.this, R.string.external_link, R.string.external_link_open, 
                   new DialogInterface.OnClickListener()
                           {
                       @Override
                       public void onClick(DialogInterface dialog, int which)
                       {
                           // Only the positive button acts; any other button just dismisses the
                           // dialog.
                           if ( which == DialogInterface.BUTTON_POSITIVE )
                           {
                               act.startActivity(intent);
                               viewToHide.setVisibility(View.GONE);
                               SharedPreferences.Editor edit = act.getSharedPreferences("UpToDate", Context.MODE_PRIVATE).edit();
                               edit.putBoolean(idBanner, true );     //Banner
                               edit.putBoolean(isOSNotification, true );  //Banner turned Notification
                               edit.commit();
                               // Cancels the notification only when a message id other than -1 was
                               // given.
                               if ( idMessage != -1 )
                               {
                                   NotificationUtility util = new NotificationUtility(act);
                                   util.cancelNotification(NotificationUtility.NOTIFICATION_BASE_PROMOTIONS + idMessage);
                               }
                              
                           }
                           dialog.dismiss();
                           
                       }
                           });
           DialogFactory.showDialog(Home.this, d);
       }
    }
    
    
    /**
     * Hides a banner without confirmation, records both flags and cancels the matching promotion
     * notification.
     */
    class BannerDismissListener implements View.OnClickListener
    {
       Activity act = null;
       View viewToHide = null;
       int idMessage = -1;
       String idBannerPref = null;
       String idOsPref = null;
       public BannerDismissListener(Activity act, View viewToHide, int idMessage, String idBannerPref, String idOsPref )
       {
          this.act = act;
          this.viewToHide = viewToHide;
          this.idBannerPref = idBannerPref;
          this.idOsPref = idOsPref;
          this.idMessage = idMessage;
       }
       @Override
       public void onClick(View unused)
       {
           viewToHide.setVisibility(View.GONE);
           SharedPreferences.Editor edit = act.getSharedPreferences("UpToDate", Context.MODE_PRIVATE).edit();
           edit.putBoolean(idBannerPref, true );     //Banner
           edit.putBoolean(idOsPref, true );  //Banner turned Notification
           edit.commit();
           NotificationUtility util = new NotificationUtility(act);
           util.cancelNotification(NotificationUtility.NOTIFICATION_BASE_PROMOTIONS + idMessage);
       }
    }
    
    
    

    
    
    /**
     * Builds one banner view per message and appends it to the banner area; the title is hidden
     * when absent.
     */
    public void addBanner(InfoMessage message)
    {
       
        String url = message.getActionUrl();
        MessageBundle mb = message.getMessageBundle();
        
        String title = mb.getTitle();

        View v = getLayoutInflater().inflate(R.layout.promotional_home_banner, promotionalBannerArea, false);
        TextView titleView = (TextView)v.findViewById(R.id.title);
        if ( title != null )
        {
            titleView.setText(title);
        }
        else
        {
            titleView.setVisibility(View.GONE);
        }
        TextView messageView = (TextView)v.findViewById(R.id.message);
        String htmlMessage = mb.getMessage();
        
        // Double quotes become single quotes before HTML parsing; the message text must not be
        // null here.
        messageView.setText(Html.fromHtml(htmlMessage.replace("\"", "\'")));
        
        // This key must match the one processPromotionalBanners reads, or a dismissed banner would
        // show again; the PromoOSMsg key is only written in this file.
        String idBannerPref = "PromoBanner"+utdClient.getDeviceInfo().getUtdId() + message.getMessageId();
        String idOsPref = "PromoOSMsg"+utdClient.getDeviceInfo().getUtdId() + message.getMessageId();
        
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
     
        
        
        StartIntentListener listener = new StartIntentListener(this, intent, v, idBannerPref, idOsPref,message.getMessageId());
        messageView.setOnClickListener(listener);
        // The title gets the same listener, so a tap on either asks before opening the link.
        titleView.setOnClickListener(listener);    // just in case they clicked on the title.. we'll handle it too..
        
        BannerDismissListener dismissListener = new BannerDismissListener(this, v, message.getMessageId(), idBannerPref, idOsPref );
        View dismissBanner = v.findViewById(R.id.dismiss_banner);
        dismissBanner.setOnClickListener(dismissListener);
        
        // Inflated with attachToRoot false and added here, so the area's layout params apply.
        promotionalBannerArea.addView(v);
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false means no options menu is displayed for this screen.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return false;
    }
    
}
