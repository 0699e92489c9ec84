/*
 * Acts as the app's home screen: it binds its views with ButterKnife, installs the CME, menu,
 * version and error-message fragments, and wires up the floating search bar, the side drawer and
 * the promotional banners. Each onResume runs a gate sequence. The agreement screen comes first,
 * then a minimal content sync if content is missing, otherwise initializeAndShowAppropriateScreen,
 * which tries a fixed list of checks and stops at the first one that shows a dialog or starts
 * another screen. A private preferences file holds the last seen version code, the pending-install
 * flag, coachmark versions and per-user, per-message banner state. When the search bar gains
 * focus, toggleSearchMode hides the home controls; when focus leaves, it restores them and
 * refreshUI recomputes what should be visible.
 */
package com.renmevan.android.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.UtdApplication;
import com.renmevan.android.UtdExceptionHandler;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.client.InAppFeedbackSettingsInterface;
import com.renmevan.android.content.AgreementActivity;
import com.renmevan.android.content.ViewTableOfContentsActivity;
import com.renmevan.android.search.SearchHandler;
import com.renmevan.android.search.SearchHandlerBuilder;
import com.renmevan.android.search.SearchHandlerCallBack;
import com.renmevan.android.settings.ContentVersionActivity;
import com.renmevan.android.settings.SelectLanguageActivity;
import com.renmevan.android.sync.DownloadOptionsActivity;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.android.tools.AppOsStaleChecker;
import com.renmevan.android.tools.CoachmarkFactory;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.NotificationUtility;
import com.renmevan.android.tools.SettingsUserManager;
import com.renmevan.android.ui.FragmentVersionBuildTag;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;
import com.renmevan.android.ui.floatingsearchview.util.Util;
import com.renmevan.android.useractivity.UserBookmarksAndHistoryActivity;
import com.renmevan.android.util.AppUtil;
import com.renmevan.android.util.NavUtil;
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
import com.renmevan.web.api.content.SearchRequest;
import com.renmevan.web.api.content.TocInfo;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class Home_with_menu extends UtdActivityBase {

  private static final String VERSION_CODE = "VersionCode";
  /**
   * Extras key written by createBundle and read, then reset to false, by showSearchIfFocusOn.
   */
  private final static String kFocusOnSearch = "kFocusOnSearch";
  private static final String TAG = "Home";
  private static final String FRAG_CME_DISPLAY_ONLY = "fragCMEDisplayOnly";
  private static final String FRAG_ERROR_MESSAGES = "fragErrorMessages";
  private static final String FRAG_MENU = "fragMENU";
  private static final String FRAG_COPYRIGHT = "fragCopyright";
  /**
   * 12 × 60 × 60 × 1000 = 43,200,000 ms; showContentDownloadPageIfPaused uses it to judge whether
   * a RUNNING sync has gone on too long.
   */
  private static final long TWELVE_HOURS_MILLI = 12 * 60 * 60 * 1000L;

  private static final String FRAG_KEY_RESULTS = "FragResults";
  private static final String FRAG_KEY_TABLE_OF_CONTENTS = "FragContents";
  private static final String FRAG_KEY_FREQ_USED = "FragFrequentlyUsed";
  private static final String FRAG_KEY_SUGGESTIONS = "FragSuggestions";
  @BindView(R.id.options_panel)
  protected FrameLayout options_panel;
  @BindView(R.id.banner_place_holder)
  protected LinearLayout promotionalBannerArea;
  @BindView(R.id.history_bookmarks_link)
  protected TextView historyAndBookmark;
  @BindView(R.id.home_with_menu_download_layout)
  protected LinearLayout download_linear_layout;
  @BindView(R.id.home_with_menu_download_close_button)
  protected ImageButton close_label;
  @BindView(R.id.home_with_menu_download_button)
  protected TextView download_label;
  @BindView(R.id.copywrite_label)
  protected FrameLayout copyright_label;
  @BindView(R.id.copywrite_linearlayout)
  protected LinearLayout copywrite_linear_layout;
  @BindView(R.id.text_wk)
  protected TextView textWK;
  @BindView(R.id.uptodate_logo)
  protected ImageView uptodateLogo;
  @BindView(R.id.pending_cme)
  protected TextView altPending;
  @BindView(R.id.drawer_layout)
  protected DrawerLayout drawerLayout;
  @BindView(R.id.left_drawer)
  protected View drawerLeft;
  @BindView(R.id.stub)
  protected View stubView;
  private boolean mIsDarkSearchTheme = false;
  private ImageView drawerIcon = null;
  private SearchRequest searchRequest;
  private Context context;
  private FloatingSearchView mSearchView;
  private View mDimSearchViewBackground;
  private boolean blockTextChangeListener = false;
  private SharedPreferences prefs;
  /**
   * Holds the start time in ms while a minimal sync runs; onSuccessMinimalSync then overwrites it
   * with the elapsed time in seconds.
   */
  private long minimalSyncDownloadTime = 0L;
  /**
   * True while the external-link dialog is on screen; saved in onSaveInstanceState so a recreated
   * activity can show it again.
   */
  private boolean linkPromptActive = false;
  /**
   * Set in onCreate from the saved state and consumed once in onResume to reopen the link dialog.
   */
  private boolean linkPromptRestored = false;
  /**
   * Guards doMinimalSyncIfNecessary against starting a second sync; the callback clears it on both
   * success and failure.
   */
  private boolean minimalSyncRunning = false;
  private NotificationUtility notifyUtil;
  private Resources resources;
  private SearchHandler searchHandler;

  protected FrameLayout viewCMEFrame;
  private FragmentCMEDisplayOnly fragmentCMEDisplayOnly;


  private FragmentCMEMessagesOnly fragmentErrorMessages;
  private FragmentHomeMenu fragmentHomeMenu;
  private FragmentVersionBuildTag fragmentVersion;

  private AppOsStaleChecker checker;

  private final Handler handler = new Handler();
  /**
   * Time of the previous logo tap and the length of the current run of quick taps, used only by
   * tapTapClickListener.
   */
  private long lastTap = 0;
  private long numTaps = 0;

  // Three quick taps on the logo open the content version screen.
  private final View.OnClickListener tapTapClickListener = new View.OnClickListener() {

    public void onClick(View v) {

      // A tap within 300 ms of the last one extends the run, and a slower tap starts a new run at
      // 1. Taps at 0, 200 and 450 ms give counts 1, 2 and 3, so the third opens the screen. A
      // fourth quick tap opens it again.
      if (lastTap > System.currentTimeMillis() - 300) {
        numTaps++;
      } else {
        numTaps = 1;
      }
      lastTap = System.currentTimeMillis();

      if (numTaps > 2) {
        Intent i = new Intent(Home_with_menu.this, ContentVersionActivity.class);
        startActivity(i);
      }
    }
  };

  private final View.OnLongClickListener tapOnLongClickListener = new View.OnLongClickListener() {
    @Override
    public boolean onLongClick(View v) {
      // The long press opens the app settings; returning false leaves the event unconsumed, so the
      // view can still treat it as a click.
      NavUtil.launchAppSettings(Home_with_menu.this, false);
      return false;
    }
  };

  @Override
  public void onBackPressed() {
    // Back first closes an active search. Otherwise the task moves to the background instead of
    // finishing, so this activity stays alive for the next launch.
    if (mSearchView.isSearchBarFocused()) {
      mSearchView.clearFocus();
    } else {
      moveTaskToBack(true);
      AnimationMethods.slideAnimationToTheRightFromTheLeft(this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UtdApplication.getApplication().hostnameUpdate();
    int systemVersion = android.os.Build.VERSION.SDK_INT;
    // Event processing is initialized only on API 18 (Jelly Bean MR2) and later.
    if (systemVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      utdClient.initializeEventProcessing();
    }

    resources = this.getResources();
    context = this;
    // The same named preferences file is opened again by processPromotionalBanners and both banner
    // listeners, so their keys share one store.
    prefs = getSharedPreferences("UpToDate", MODE_PRIVATE);
    setContentView(R.layout.home_with_menu);
    ButterKnife.setDebug(true);
    // Binding must come after setContentView; every @BindView field stays null until this call.
    ButterKnife.bind(this);
    this.notifyUtil = new NotificationUtility(this);

    this.broadcastKillOtherActivities();


    // Kept in a field because initializeAndShowAppropriateScreen later asks it whether to show the
    // expiring-OS message.
    checker = new AppOsStaleChecker(this, utdClient);
    if (checker.isOSVersionDeprecated()) {
      utdClient.setOSDeprecated(true);
    }

    ActionBar supportActionBar = this.getSupportActionBar();
    //Always leave checking for actionbar, for new devices actionbar may be null.
    if (supportActionBar != null) {
      // Hide the back button on the left.
      supportActionBar.setDisplayHomeAsUpEnabled(false);
      supportActionBar.setHomeButtonEnabled(false);
      supportActionBar.setDisplayShowHomeEnabled(false);

      // Allow changing the layout XML and set the title.
      supportActionBar.setDisplayShowCustomEnabled(true);
      supportActionBar.setDisplayShowTitleEnabled(false);

      View actionbarView = getLayoutInflater().inflate(R.layout.home_actionbar_with_menu, null);
      supportActionBar.setCustomView(actionbarView);
      // The drawer icon toggles the left drawer and hides the search keyboard when opening it, so
      // the keyboard doesn't cover the drawer.
      drawerIcon = (ImageView) actionbarView.findViewById(R.id.drawer_icon);
      drawerIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (drawerLayout.isDrawerOpen(drawerLeft)) {
            drawerLayout.closeDrawer(drawerLeft);
          } else {
            drawerLayout.openDrawer(drawerLeft);
            mSearchView.hideSoftKeyboard();
          }
        }
      });
      // The CME frame is inside the custom action bar view, so it exists only when an action bar
      // is present; installCMEFragmentInActionBar targets this container id.
      viewCMEFrame = (FrameLayout) actionbarView.findViewById(R.id.actionbar_fragment_cme);
      drawerLayout.bringToFront();
    }

    // Restores the link-prompt flag only when it was saved; linkPromptRestored tells onResume to
    // reopen the dialog.
    if (savedInstanceState != null && savedInstanceState.containsKey("LinkPrompt")) {
      linkPromptActive = savedInstanceState.getBoolean("LinkPrompt");
      linkPromptRestored = linkPromptActive;
    }

    // Fragment installs run before installErrorMessages and setUpUI. setUpUI must run before
    // setupFloatingSearch, because the latter sets a background on mDimSearchViewBackground, which
    // setUpUI assigns.
    processPromotionalBanners();
    installCMEFragmentInActionBar();
    installMenuFragment();
    installVersionFragment();
    installErrorMessages();

    if (utdClient.isUCCUser()) uptodateLogo.setImageResource(R.drawable.logo_uptodate_ucc);
    this.getIntent().removeExtra("showTOC");
    setUpUI();
    // searchHandler is created here, and onPause, onResume and onActivityResult call it
    // unconditionally, so this call must stay in onCreate.
    setupFloatingSearch();

    // Closing is posted 50 ms later on the main thread, so it runs after onCreate has returned and
    // the layout has started, and the drawer ends up closed.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        drawerLayout.closeDrawers();
      }
    }, 50);

  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent lets the getIntent-based checks in
    // initializeAndShowAppropriateScreen, which run in the following onResume, see the new extras.
    setIntent(intent);
    checkForNotificationActions(intent);
  }

  @Override
  public void onPause() {
    super.onPause();
    searchHandler.onActivityPause();
  }

  private boolean isFragmentInUse() {
    boolean inUse = (getSupportFragmentManager().findFragmentById(R.id.fragment_display) != null);
    return inUse;
  }

  private void installCMEFragmentInActionBar() {
    FragmentManager manager = getSupportFragmentManager();
    fragmentCMEDisplayOnly = new FragmentCMEDisplayOnly();
    FragmentTransaction t = manager.beginTransaction();
    t.replace(R.id.actionbar_fragment_cme, fragmentCMEDisplayOnly, FRAG_CME_DISPLAY_ONLY);
    // commitAllowingStateLoss does not throw if the state has already been saved; the transaction
    // may then be lost when the activity is restored.
    t.commitAllowingStateLoss();
  }

  private void installErrorMessages() {
    // This fragment is looked up from the inflated layout rather than created, so it depends on
    // setContentView having run. The later show and hide calls assume the lookup found it.
    fragmentErrorMessages = (FragmentCMEMessagesOnly) getSupportFragmentManager().findFragmentById(R.id.error_message_area);
    if (altPending != null) {
      fragmentErrorMessages.setPendingAlt(altPending);
    }
  }

  private void installMenuFragment() {
    FragmentManager manager = getSupportFragmentManager();
    fragmentHomeMenu = new FragmentHomeMenu();
    FragmentTransaction t = manager.beginTransaction();
    t.replace(R.id.options_panel, fragmentHomeMenu, FRAG_MENU);
    t.commitAllowingStateLoss();
  }

  private void installVersionFragment() {
    FragmentManager manager = getSupportFragmentManager();
    fragmentVersion = new FragmentVersionBuildTag();
    FragmentTransaction t = manager.beginTransaction();
    t.replace(R.id.copywrite_label, fragmentVersion, FRAG_COPYRIGHT);
    t.commitAllowingStateLoss();
  }


  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The flag is written before super so it is part of the bundle that onCreate reads back.
    outState.putBoolean("LinkPrompt", linkPromptActive);
    super.onSaveInstanceState(outState);
  }


  private void initializeWKLink() {
    View.OnClickListener httpClick = new View.OnClickListener() {
      public void onClick(View v) {
        // If this activity is finishing then show nothing.
        if (isFinishing()) {
          return;
        }

        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
              // Only the positive button opens the browser. Any button dismisses the dialog,
              // clears the flag and logs the analytics event.
              Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.publisher.example"));

              startActivity(myIntent);
            }
            DialogFactory.dismissDialog(Home_with_menu.this, dialog);
            linkPromptActive = false;
            FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "PUBLISHER CLICKED","");
          }
        };

        Dialog dialog = DialogFactory.createYesNoDialog(Home_with_menu.this, R.string.external_link, R.string.external_link_open, onClick);
        // Cancelling with back or an outside tap bypasses the click listener, so the flag has to
        // be cleared here as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
          public void onCancel(DialogInterface d) {
            linkPromptActive = false;
          }
        });

        // Show the dialog.
        DialogFactory.showDialog(Home_with_menu.this, dialog);
        // Set after the dialog is shown, so a recreation while it is open saves true and onResume
        // reopens it through performClick.
        linkPromptActive = true;
      }
    };

    textWK.setOnClickListener(httpClick);

  }


  @Override
  public void onStop() {
    super.onStop();
    DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft);
  }

  @Override
  public void onResume() {
    super.onResume();
    // If we don't have the agreement then show it.
    if (showAgreementScreenIfNeeded()) {
      return;
    }

    // Start a minimal sync if content is missing,
    // otherwise show the appropriate screen.
    if (this.doMinimalSyncIfNecessary()) {
      // Download has started.
    } else {
      initializeAndShowAppropriateScreen();
    }

    sendAnySettingsErrorsToAnalytics();
    utdClient.getCmeLogService().saveCurrentCmeSearch();
    // Reopens the external-link prompt that was showing before the activity was recreated.
    // linkPromptRestored is set in onCreate and reopens the prompt once.
    if (linkPromptRestored) {
      linkPromptRestored = false;
      textWK.performClick();
    }
    searchHandler.onActivityResume();
    // While searching, the home controls stay hidden; refreshUI would make the download promotion
    // and error messages visible again.
    if (!searchHandler.isInSearchMode()) refreshUI();
    showCoachmarkIfNecessary();
  }

  private void showCoachmarkIfNecessary() {
    // Users for whom isUCCUser is true never get this coachmark.
    if (utdClient.isUCCUser()) return;

    final Home_with_menu context = this;
    Handler mainHandler = new Handler(getMainLooper());
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        String appVersion = AppUtil.getAppVersionName(context);
        // The key is per user id. The stored value is the app version name at the last showing,
        // and "1.00" is the default meaning it has never been shown. The coachmark appears when
        // nothing is stored or the version has changed, then the current version is saved, so it
        // shows once per version per user.
        String savedAppVersion = prefs.getString("RedeemCreditsCoachMark" + utdClient.getDeviceInfo().getUtdId(), "1.00");
        if (savedAppVersion.equals("1.00") || !appVersion.equals(savedAppVersion)) {
          CoachmarkFactory coachmark = CoachmarkFactory.getInstance(context);
          // The runnable runs 1000 ms after onResume and reads fragmentCMEDisplayOnly.layoutCME at
          // that moment, after the fragment transaction from onCreate has had time to run.
          coachmark.setAnchorView(fragmentCMEDisplayOnly.layoutCME);
          coachmark.setText(R.string.coachmark_redeem_credits);
          coachmark.setTimeoutInSeconds(5);
          coachmark.create(CoachmarkFactory.Direction.Up).show();
          SharedPreferences.Editor editor = prefs.edit();
          editor.putString("RedeemCreditsCoachMark" + utdClient.getDeviceInfo().getUtdId(), appVersion);
          editor.commit();
        }
      }
    }, 1000);

  }

  private void checkForNotificationActions(Intent intent) {
    // Called only from onNewIntent, so a notification tap that creates a fresh activity does not
    // pass through this switch.
    Bundle extras = intent.getExtras();
    if (null == extras) {
      return;
    }

    if (!extras.containsKey("NOTIFY_ACTION")) return;

    switch (extras.getInt("NOTIFY_ACTION")) {
      case NotificationUtility.NOTIFICATION_CONTENT_STALE:
        // Resetting the last-warned marker to -1 before cancelling the stale-content notification
        // allows a later stale warning to be raised again.
        utdClient.setLastWarnedStaleContent(-1);
        notifyUtil.cancelNotification(NotificationUtility.NOTIFICATION_CONTENT_STALE);
        break;
      case NotificationUtility.NOTIFICATION_CONTENT_EXPIRED:
        notifyUtil.cancelNotification(NotificationUtility.NOTIFICATION_CONTENT_EXPIRED);
        break;
      case NotificationUtility.NOTIFICATION_OFFLINE_CONTENT_EVEN:
        notifyUtil.cancelNotification(NotificationUtility.NOTIFICATION_OFFLINE_CONTENT_EVEN);
        FirebaseAnalyticEvents.reportGenericEvent("OS_NOTIFICATIONS","OFFLINE_CONTENT_DOWNLOADED", "SHORT");
        // Tapping the offline-content notification goes straight to DownloadOptionsActivity with
        // automatic topic and graphics install.
        this.startTopicsAndGraphicsDownload();
        break;
    }

  }

  private void sendAnySettingsErrorsToAnalytics() {
    // The settings error is reported once and then cleared, so later resumes do not report it
    // again.
    Throwable t = Settings.getInstance().getLastException();
    if (t != null) {
      FirebaseAnalyticEvents.reportCaughtException(Settings.class, t);
      Settings.getInstance().clearLastException();
    }
  }

  /**
   * The order is a priority list: content check, pending install, paused download, feedback,
   * expiring OS, ignored SSO, missing language pack, query search, shortcut, widget history item,
   * then search focus. Each helper returns true once it has shown a dialog or started a screen,
   * and later checks are then skipped until the next call.
   */
  void initializeAndShowAppropriateScreen() {

    // Show a dialog if there is a content problem.
    checkContent();
    // If this activity is finishing, let the finishing continue.
    if (isFinishing()) {
      return;
    }

    if (installDownloadedContentIfNeeded()) {
      return;
    }
    // If an initial download was paused then
    // bring it up on the download page
    // and return.
    if (showContentDownloadPageIfPaused()) {
      return;
    }

    // Show a dialog asking the user for feedback
    // if the server says we should.
    if (showFeedbackIfNeeded()) {
      return;
    }
    if (checker.showExpiringOSVersionMessageIfNeeded()) {
      return;
    }

    if (showSSOIgnoredIfNeeded()) {
      return;
    }

    if (showLanguagePackMissingIfNeeded()) {
      return;
    }
    if (showSearchIfQueryStringFound()) {
      return;
    }

    if (showSearchIfShortcutForSearchInvoked()) {
      return;
    }

    if (showTopicIfExtraHasHistoryItem()) {
      return;
    }

    //show home screen if focus == on
    if (showSearchIfFocusOn()) {
      return;
    }
  }

  private boolean showSearchIfFocusOn() {
    Boolean focusOnSearch = false;
    // Intent.getExtras returns a copy, so writing false into it alone would not change the intent.
    // Putting the bundle back and calling setIntent is what stops the flag from firing again on
    // the next resume.
    if (getIntent().getExtras() != null) {
      Bundle bundle = getIntent().getExtras();
      focusOnSearch = bundle.getBoolean(kFocusOnSearch, false);
      bundle.putBoolean(kFocusOnSearch, false);
      // reset so it will not trigger twice
      Intent intent = getIntent();
      intent.putExtras(bundle);
      setIntent(intent);
      // Called whenever extras exist, so with the flag false it explicitly unfocuses the search
      // bar.
      mSearchView.setSearchFocused(focusOnSearch);
    }
    return focusOnSearch;
  }

  public boolean showTopicIfExtraHasHistoryItem() {
    Intent intent = this.getIntent();
    if (intent.hasExtra("history_type")) {
      String targetItemId = intent.getExtras().getString("history_type");
      String targetLanguageCode = intent.getExtras().getString("languageCode");
      // The extras are removed before the search, so a history item is handled at most once even
      // when no matching entry is found.
      intent.removeExtra("history_type");
      intent.removeExtra("languageCode");
      List<LocalItemInfo> historyItemList = utdClient.getHistory();
      for (LocalItemInfo itemInfo : historyItemList) {
        String languageCode = itemInfo.getLanguageCode();
        // A null language code on a history item is compared as "". Ids match case-insensitively,
        // but the language match is exact, so a missing languageCode extra (null) matches no item.
        languageCode = languageCode == null?"":languageCode;
        if (itemInfo.getId().equalsIgnoreCase(targetItemId) && languageCode.equals(targetLanguageCode)) {
          UtdActivityBase.loadItemInfo(this, itemInfo, "widget");
          return true;
        }
      }
    }
    return false;

  }

  public boolean showSearchIfShortcutForSearchInvoked() {
    Intent intent = this.getIntent();
    String shortcut;
    if (intent.hasExtra("shortcut_type")) {
      shortcut = intent.getExtras().getString("shortcut_type");
      // Only "search" and "calculators" are recognised, in any letter case. Any other value leaves
      // the extra in place and returns false.
      if ("search".equalsIgnoreCase(shortcut)) {
        intent.removeExtra("shortcut_type");
        mSearchView.setSearchFocused(true);
        return true;
      } else if ("calculators".equalsIgnoreCase(shortcut)) {
        intent.removeExtra("shortcut_type");
        Intent i = new Intent(this, ViewTableOfContentsActivity.class);
        // Opens the contents screen filtered to the calculators special tag.
        i.putExtra("toc_id", "table_of_contents");
        i.putExtra("toc_special", TocInfo.SpecialTagType.CALCULATORS.toString());
        startActivity(i);
        return true;
      }
    }
    return false;
  }

  public boolean showSearchIfQueryStringFound() {
    Intent intent = this.getIntent();
    if (intent.hasExtra("query")) {
      // The query is placed in the search bar after focusing it; unlike the other extras-driven
      // helpers, the "query" extra is not removed here.
      mSearchView.setSearchFocused(true);
      mSearchView.setSearchText(intent.getStringExtra("query"));
      return true;
    }
    return false;
  }

  public void startTopicsAndGraphicsDownload() {
    Intent intent = new Intent(this, DownloadOptionsActivity.class);
    intent.putExtra("automaticallyInstallTopicsAndGraphics", true);
    this.startActivity(intent);
  }

  private boolean installDownloadedContentIfNeeded() {

    // If the user is NOT allowed to sync, return false and
    // let the initializeAndShowAppropriateScreen() method
    // continue trying to choose the screen to show the user.
    if (!utdClient.isUserAbleToSync()) {
      return false;
    }

    // The NeedToApplyDownload flag is only read here. The OK button hands over to
    // DownloadOptionsActivity with the install extras, and the method returns true as soon as the
    // dialog is shown, whether or not the user taps it.
    boolean needToApplyDownload = prefs.getBoolean("NeedToApplyDownload", false);
    if (needToApplyDownload) {
      DialogFactory.showDialog(this,
          DialogFactory.createOkDialog(this,
              R.string.mobile_complete,
              R.string.download_ready_to_install,
              R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                  Intent intent = new Intent(Home_with_menu.this, DownloadOptionsActivity.class);
                  intent.putExtra("automaticallyDoSync", true);
                  intent.putExtra("InstallDownloadedContent", true);
                  startActivity(intent);
                }
              }));
      return true;
    } else {
      return false;
    }
  }

  // Utility method for initializeAndShowAppropriateScreen().
  private boolean showContentDownloadPageIfPaused() {
    // If the user is NOT allowed to sync, return false and
    // let the initializeAndShowAppropriateScreen() method
    // continue trying to choose the screen to show the user.
    if (!utdClient.isUserAbleToSync()) {
      return false;
    }

    // When no pause time is stored, the default is now, so the 12-hour test below fails and the
    // method returns false.
    long lastPausedTime = prefs.getLong("LastPausedTime", System.currentTimeMillis());

    // Check if we have passed 12 hours since we were paused.
    Calendar current = GregorianCalendar.getInstance();
    Calendar lastPausedTimePlus12Hours = GregorianCalendar.getInstance();
    Date tempDate = new Date(lastPausedTime);
    lastPausedTimePlus12Hours.setTime(tempDate);
    // Example: a pause stored at 08:00 gives 20:00; at 15:00 the current time is before that, so
    // the method returns false and the download page is not shown.
    lastPausedTimePlus12Hours.add(Calendar.HOUR, 12);

    // Check if the current time is before 12 hours past the last pause time. In
    // other words.. has 12 hours not passed yet?
    if (current.before(lastPausedTimePlus12Hours)) {
      return false;
    }
    // This local SyncContext shadows the activity's context field within this method.
    SyncContext context = SyncContext.deserializeFromSettings();
    if (context != null && context.isPaused()) {
      // paused download found. Resume paused download
      Intent intent = new Intent(this, DownloadOptionsActivity.class);
      intent.putExtra("automaticallyDoSync", true);
      intent.putExtra("ResumePausedDownload", true);
      startActivity(intent);
      return true;
    } else if (context != null && context.isRunning()) {
      // if status is still running > 12 hours
      // let the user resume the interrupted download
      Date downloadStartDate = context.getStateDate();
      Date now = new Date();
      long diff = now.getTime() - downloadStartDate.getTime();

      if (diff > TWELVE_HOURS_MILLI) {
        Intent intent = new Intent(this, DownloadOptionsActivity.class);
        intent.putExtra("automaticallyDoSync", true);
        intent.putExtra("ResumeInterruptedDownload", true);
        startActivity(intent);
        return true;
      }
    }
    return false;
  }

  private boolean showAgreementScreenIfNeeded() {
    int versionFromApk = getVersionCodeFromPackageManager();
    int versionFromSharedPreferences = getVersionCodeFromSharedPreferences();

    // If we don't have the agreement then show it.
    boolean UTDLicenseUnknown = !utdClient.isHasAgreedToUTDLicense();
    // A package version of -1 disables the version test. On first launch the stored value is -1,
    // so any real version differs and the agreement is shown.
    boolean versionChanged = versionFromApk != -1 && (versionFromApk != versionFromSharedPreferences);

    if (versionChanged || UTDLicenseUnknown) {
      // The new version is stored before AgreementActivity starts, so after returning only the
      // license flag can trigger the agreement again.
      storeVersionCodeToSharedPreferences(versionFromApk);
      Intent intent = new Intent(this, AgreementActivity.class);
      startActivity(intent);
      return true;
    } else {
      return false;
    }
  }

  // Utility method for initializeAndShowAppropriateScreen().
  private boolean showInitialDownloadPageIfNeeded() {
    // Sends a user who can sync, has no downloaded content and has not viewed the mobile-complete
    // page to the download options screen.
    boolean userAbleToSync = utdClient.isUserAbleToSync();
    boolean hasDownloadedContent = utdClient.hasDownloadedContent();
    boolean hasUserViewedMobileComplete = utdClient.hasUserViewedMobileCompletePage();

    // If the user is allowed to sync
    if (userAbleToSync && !hasDownloadedContent && !hasUserViewedMobileComplete) {
      // Start the local downloader.
      Intent intent = new Intent(this, DownloadOptionsActivity.class);
      startActivity(intent);

      // Return true to tell initializeAndShowAppropriateScreen()
      // that it should not try to continue to figure out which
      // screen to show after this.
      return true;
    } else {
      return false;
    }
  }


  private boolean showSSOIgnoredIfNeeded() {
    // If the user is in the process of going through single sign on
    // then tell them the sign in is ignored.
    Intent intent = this.getIntent(); // Home Activity gets ssoToken if present from app.
    String token = intent.getStringExtra("ssoToken");
    // Any non-empty ssoToken extra means a sign-in was attempted while this user is already signed
    // in, so the user is told it was ignored. The extra is not removed here.
    boolean tokenPresent = !StringTool.isEmpty(token);
    if (tokenPresent) {
      Dialog dialog = DialogFactory.createOkDialog(this, R.string.already_signed_in,
          R.string.institution_sign_in_ignored);
      DialogFactory.showDialog(this, dialog);
      return true;
    } else {
      return false;
    }
  }


  private boolean showFeedbackIfNeeded() {
    ApplicationInfo appInfo = utdClient.getApplicationInfo();
    // Shown only when application info exists and the feedback settings say the prompt is due for
    // this application version.
    if (appInfo != null && InAppFeedbackSettingsInterface.shouldShowInAppFeedbackNow(appInfo.getApplicationVersion())) {
      final String[] items = resources.getStringArray(R.array.in_app_feedback_prompts);
      DialogFactory.showDialog(this, DialogFactory.createArrayDialog(this, R.string.in_app_feedback_prompt,
          items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              DialogFactory.dismissDialog(Home_with_menu.this, dialog);
              FirebaseAnalyticEvents.reportApplicationFeedbackChoice(items[which]);
              // Choice 0 opens a chooser for the app's download URL to rate it, except for UCC
              // users, for whom 0 does nothing. Choice 1 opens FeedbackActivity as criticism; any
              // other index only dismisses.
              if (which == 0 && !utdClient.isUCCUser()) {
                // Send the user to the market to rate the application.
                Uri uri = Uri.parse(utdClient.getApplicationDownloadUrl());
                Intent goToMarket = Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri),
                    resources.getString(R.string.rate_us));
                startActivity(goToMarket);
              } else if (which == 1) {
                // Send the user to feedback activity.
                Intent intent = new Intent(Home_with_menu.this, FeedbackActivity.class);
                intent.putExtra("feedbackType", "Criticism");
                startActivity(intent);
              }
            }
          }));

      // Marked as viewed as soon as the prompt is shown, not when a choice is made.
      InAppFeedbackSettingsInterface.setHasViewedInAppFeedbackPrompt(true);

      return true;
    } else {
      return false;
    }
  }

  private boolean showLanguagePackMissingIfNeeded() {
    final UnidexService unidexService = utdClient.getUnidexService();
    final ContentService contentService = utdClient.getContentService();
    boolean searchLanguagePackExist = unidexService.isLanguagePackExist(utdClient.getContentService().getCurrentSearchLanguage().getCode());
    boolean hasDownloadedContent = utdClient.hasDownloadedContent();
    // Nothing is shown when the current search language has a pack, or when no content has been
    // downloaded yet.
    if (searchLanguagePackExist || !hasDownloadedContent) return false;
    String[] items = {
        resources.getString(R.string.choose_search_language)
    };
    // The "use default" option is offered only if the default language's pack exists. The list is
    // then ["use default", "choose language"]; otherwise it holds only "choose language".
    if (unidexService.isLanguagePackExist(LocalAppLanguage.DEFAULT.getCode())) {
      items = new String[]{resources.getString(R.string.use_english),
          resources.getString(R.string.choose_search_language)};
    }

    final String[] finalItems = items;
    DialogFactory.showDialog(this, DialogFactory.createArrayDialog(this, R.string.app_require_newer_language,
        items, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // With one item, any choice goes to language selection. With two, index 1 goes there
            // and index 0 switches to the default language.
            if (finalItems.length == 1 || which == 1) {
              // Send the user to change the default search language.
              Intent intent = new Intent(Home_with_menu.this, SelectLanguageActivity.class);
              intent.putExtra("screenLocked", true);
              startActivity(intent);
            } else {
              contentService.setCurrentSearchLanguage(LocalAppLanguage.DEFAULT.getCode());
              // After the search language changes, the index service is re-initialized and the
              // search hint refreshed, so searches and the hint use the default language.
              unidexService.init();
              searchHandler.refreshSearchHint();
            }
          }
        }));
    return true;
  }

  protected void checkContent() {
    try {
      utdClient.assertContentOk();
    } catch (UtdRuntimeException e) {
      MessageBundle bundle = e.getMessageBundle();
      if (bundle != null) {
        DialogFactory.showDialog(this, new UtdExceptionHandler(this).getDialog(bundle));
      }
    }
  }

  protected boolean doMinimalSyncIfNecessary() {
    // Returns true in both sync branches, so onResume skips screen selection; the success callback
    // runs it later through allDownloadsCompleted.
    if (!utdClient.isContentPresent()) {
      // A resume while the sync is still running must not start a second one.
      if (minimalSyncRunning) {
        return true;
      }
      minimalSyncRunning = true;
      minimalSyncDownloadTime = System.currentTimeMillis();
      AsyncTaskMinimalSync sync = new AsyncTaskMinimalSync(this);
      sync.addCallBack(minimalSyncCallBack);
      // The callback is registered before execute, so the result reaches minimalSyncCallBack.
      sync.setMessageProcessor(getMessageProcessor());
      sync.execute();

      return true;
    } else {
      return false;
    }
  }

  /**
   * Runs after a successful minimal sync. It re-checks content, reloads the CME and message
   * bundles, shows the error fragment only if it has messages, re-runs screen selection and
   * updates the menu.
   */
  protected void allDownloadsCompleted() {
    checkContent();
    fragmentCMEDisplayOnly.setCMEAndMessageBundles();
    if (fragmentErrorMessages.showAnyErrorMessages()) {
      hideErrorMessages(false);
    } else {
      hideErrorMessages(true);
    }
    initializeAndShowAppropriateScreen();
    fragmentHomeMenu.update();
  }

  private AsyncMessageTaskCallBack minimalSyncCallBack = new AsyncMessageTaskCallBack() {
    @Override
    public void didStart(AsyncMessageTaskEvent event) {
    }

    @Override
    public void didShowProgress(AsyncMessageTaskEvent event) {
    }

    @Override
    public void didFinishSuccess(AsyncMessageTaskEvent event) {
      minimalSyncRunning = false;
      // The success result is expected to be a MinimalSyncSuccessEvent, and on failure the event
      // itself is cast to MinimalSyncFailureRetryEvent.
      onSuccessMinimalSync((MinimalSyncSuccessEvent) event.getResult());
    }

    @Override
    public void didFinishFailure(AsyncMessageTaskEvent event) {
      minimalSyncRunning = false;
      promptRetryMinimalSync((MinimalSyncFailureRetryEvent) event);
    }
  };

  public void onSuccessMinimalSync(MinimalSyncSuccessEvent event) {
    Log.d(TAG, "updating ui minimal sync complete");
    allDownloadsCompleted();
    // Converts the start time into elapsed seconds. For example, a 150,000 ms sync gives 150 s,
    // which is reported as "Minutes: 2" because of the integer division by 60.
    minimalSyncDownloadTime = (System.currentTimeMillis() - minimalSyncDownloadTime) / 1000;
    FirebaseAnalyticEvents.reportGenericEvent("DOWNLOAD_MINIMAL_SYNC","DOWNLOAD TIME", "Minutes: " + (int) (minimalSyncDownloadTime/60) );
  }

  public void promptRetryMinimalSync(MinimalSyncFailureRetryEvent event) {
    Log.d(TAG, "prompt minimal sync failed.");
    DialogFactory.showDialog(this, DialogFactory.createOkDialog(this, "Network connection was lost", "Unable to retrieve content needed to run this application", "Retry", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // The retry goes through the same check, so it does nothing if content has since appeared;
        // minimalSyncRunning was already cleared by the failure callback.
        doMinimalSyncIfNecessary();
      }
    }));
  }

  private void setUpUI() {
    mDimSearchViewBackground = findViewById(R.id.dim_background);
    // The tap and long-press listeners on the logo unlock the content version screen and the app
    // settings.
    uptodateLogo.setOnClickListener(tapTapClickListener);
    uptodateLogo.setOnLongClickListener(tapOnLongClickListener);


    initializeWKLink();
    download_label.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "Offline Content");
        startTopicsAndGraphicsDownload();
      }
    });
    close_label.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Closing the promotion stores false under the display key, and refreshUI then hides the
        // download layout.
        SettingsUserManager.put("PREF_PROMO_SETUP_MOBILE_COMPLETE_CLOSE_SHOULD_DISPLAY", false);
        refreshUI();
      }
    });

    historyAndBookmark.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {

        // The rectangle is in the parent's coordinates, while event coordinates are relative to
        // the view, so adding left and top maps the touch into the same space. The button stays
        // highlighted only while the finger is inside.
        Rect rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        boolean containedIn = rect.contains(v.getLeft()+(int)event.getX(), v.getTop()+(int)event.getY());
        if(containedIn){
          historyAndBookmark.setBackgroundResource(R.drawable.background_default_gray_buttons_pressed_no_border);
        }else{
          historyAndBookmark.setBackgroundResource(android.R.color.transparent);
        }

        // The screen opens only when the finger lifts inside the bounds. Returning true consumes
        // every event, so no click listener on this view would ever fire.
        if(event.getAction() == MotionEvent.ACTION_UP ){
          if(containedIn) {
            historyAndBookmark.setBackgroundResource(android.R.color.transparent);
            Intent intent = new Intent(Home_with_menu.this, UserBookmarksAndHistoryActivity.class);
            FirebaseAnalyticEvents.reportGenericEvent("HOME_SCREEN", "BUTTON", "MyUpToDate");
            startActivity(intent);
          }
        }
        return true;
      }
    });
  }

  private void refreshUI() {

    Boolean devCloseStatusSetting =true;
    // A missing setting counts as true, so the promotion can show until the close button stores
    // false.
    if(SettingsUserManager.getObject("PREF_PROMO_SETUP_MOBILE_COMPLETE_CLOSE_SHOULD_DISPLAY",Boolean.class)!=null)devCloseStatusSetting = SettingsUserManager.getObject("PREF_PROMO_SETUP_MOBILE_COMPLETE_CLOSE_SHOULD_DISPLAY",Boolean.class);
    SyncContext syncContext = utdClient.getCurrentSyncContext();
    if (syncContext == null) {
      syncContext = SyncContext.deserializeFromSettings();
    }

    Boolean isSyncContext = false;

    // Show app initial download promotion unless a download is in progress.
    if (syncContext != null) {
      // A sync in NEW, RUNNING or PAUSED state suppresses the promotion; COMPLETED and ERROR do
      // not.
      switch (syncContext.getState()) {
        case NEW:
          isSyncContext = true;
          break;
        case RUNNING:
          isSyncContext = true;
          break;
        case PAUSED:
          isSyncContext = true;
          break;
        case COMPLETED:
          isSyncContext = false;
          break;
        case ERROR:
          isSyncContext = false;
      }
    }

    // The download promotion needs all of these: a user who can sync, not a UCC user, not closed,
    // no downloaded content, and no sync in progress.
    if (utdClient != null && utdClient.isUserAbleToSync() &&  !utdClient.isUCCUser() && devCloseStatusSetting && !utdClient.hasDownloadedContent() && isSyncContext != true) {
      download_linear_layout.setVisibility(View.VISIBLE);
    } else {
      download_linear_layout.setVisibility(View.GONE);
    }

    fragmentCMEDisplayOnly.setCMEAndMessageBundles();
    if (fragmentErrorMessages.showAnyErrorMessages()) {
      hideErrorMessages(false);
    } else {
      hideErrorMessages(true);
    }
  }


  // click search handled by the appropriate interface
  public boolean onSearchRequested() {
    mSearchView.setSearchFocused(true);
    // Focuses the in-app search bar; returning false tells the system no search was started.
    return false;
  }

  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Close the drawer
    DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft);
  }


  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    searchHandler.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Returning false from both menu callbacks means this activity shows no options menu.
    return false;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return false;
  }

  /*
   * Gets the current version code from the application manifest.
   * Relies on version code updating correctly !important
   * returns -1 if a package name of this applicaation is not found.
   */
  public int getVersionCodeFromPackageManager() {
    try {
      int versionCode = this.getPackageManager()
          .getPackageInfo(this.getPackageName(), 0).versionCode;
      Log.d(TAG, "App Version From Package:" + versionCode);
      return versionCode;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return -1;
  }

  /*
   * Gets the version code from the shared preferences for the application.
   *
   * returns -1 if we can't find a last saved version
   */
  public int getVersionCodeFromSharedPreferences() {
    // Get version code from shared preferences.
    return prefs.getInt(VERSION_CODE, -1);
  }

  public void storeVersionCodeToSharedPreferences(int versionCode) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(VERSION_CODE, versionCode);
    editor.commit();
  }

  /*
   *  Show any promotional banners we have for the user.
   */
  private void processPromotionalBanners() {
    List<InfoMessage> promotionalBanners = utdClient.getPromotionalMessages();

    //If there are no promotional banners just exit.
    if (promotionalBanners == null || promotionalBanners.size() == 0)
      return;

    // Uses the same named file as prefs; all banner writes go through one editor, committed once
    // after the loop.
    SharedPreferences prefs = this.getSharedPreferences("UpToDate", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();

    // Add the promotional banners to the home page.
    for (InfoMessage message : promotionalBanners) {
      boolean show = false;

      if (message.isShowAppBanner()) {

        // Keys combine the user id and the message id, so each user tracks dismissal and
        // first-shown time separately per message.
        boolean bannerDismissed = prefs.getBoolean("PromoBanner" + utdClient.getDeviceInfo().getUtdId() + message.getMessageId(), false);

        // Get the time that we started showing the promotional banner.  If we haven't stored it yet
        // store it as the current time.  This is so we can check if it should be displayed again.
        long timeStartedShowing = prefs.getLong("PromoDuration" + utdClient.getDeviceInfo().getUtdId() + message.getMessageId(), -1);
        // At the first sighting the start time is recorded and the banner is shown. Later it shows
        // while now ≤ start + duration: start 1,000 ms with a 5,000 ms duration shows until 6,000
        // ms.
        if (timeStartedShowing == -1) {
          editor.putLong("PromoDuration" + utdClient.getDeviceInfo().getUtdId() + message.getMessageId(), System.currentTimeMillis());
          show = true;
        } else {//Check if we have passed the duration required to show the message
          long durationMilli = message.getAppBannerDurationMs();
          long endDate = timeStartedShowing + durationMilli;
          long currentTimeMilli = System.currentTimeMillis();
          show = currentTimeMilli <= endDate;
          if (!show) {
            // Once the display period has ended, the notification with id 13000 plus this message
            // id is cancelled.
            this.notifyUtil.cancelNotification(NotificationUtility.NOTIFICATION_BASE_PROMOTIONS + message.getMessageId());
          }
        }

        // Clicking through or dismissing sets the dismissal flag, which hides the banner even
        // within its duration.
        if (!bannerDismissed && show) {
          addBanner(message);
        }
      }
    }

    editor.commit();
  }

  public void addBanner(final InfoMessage message) {
    final String url = message.getActionUrl();
    MessageBundle bundle = message.getMessageBundle();

    final String title = bundle.getTitle();
    // Inflated with the banner area as parent for layout parameters but not attached yet; addView
    // at the end attaches it.
    final View view = getLayoutInflater().inflate(R.layout.promotional_home_banner, promotionalBannerArea, false);

    TextView titleTextViewLink = (TextView) view.findViewById(R.id.title);

    if (title != null) {
      titleTextViewLink.setText(title);
    } else {
      titleTextViewLink.setVisibility(View.GONE);
    }

    String message2 = bundle.getMessage();
    // Double quotes are turned into single quotes before the text is parsed as HTML.
    message2 = message2.replace("\"", "'");

    TextView messageTextView = (TextView) view.findViewById(R.id.message);
    messageTextView.setText(Html.fromHtml(message2));

    final String idBannerPref = "PromoBanner" + utdClient.getDeviceInfo().getUtdId() + message.getMessageId();
    final String idOsNotificationPref = "PromoOSMsg" + utdClient.getDeviceInfo().getUtdId() + message.getMessageId();
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));

    // Title and message share one listener that asks for confirmation before opening the URL.
    StartIntentListener l = new StartIntentListener(Home_with_menu.this, intent, view, idBannerPref, idOsNotificationPref, message.getMessageId());

    messageTextView.setOnClickListener(l);
    titleTextViewLink.setOnClickListener(l);

    view.findViewById(R.id.dismiss_banner).setOnClickListener(new BannerDismissListener(this, view, message.getMessageId(), idBannerPref, idOsNotificationPref));

    promotionalBannerArea.addView(view);
  }

  private void setupFloatingSearch() {

    mSearchView = (FloatingSearchView) findViewById(R.id.floating_search_view);
    // The callback lets the handler switch the home controls. Losing focus restores them only when
    // the drawer was not opened, and the results area is positioned 200 dp down.
    searchHandler = SearchHandlerBuilder.aSearchHandler()
        .withSearchView(mSearchView)
        .withActivity(this)
        .withUtdClient(utdClient)
        .withDrawerLayoutAndDrawerLeft(drawerLayout, drawerLeft)
        .withSearchHandlerCallBack(new SearchHandlerCallBack() {
          @Override
          public void hasFocus() {
            toggleSearchMode(true);
          }

          @Override
          public void hasClearedFocus(Boolean drawerOpened) {
            if (!drawerOpened) toggleSearchMode(false);
          }

          @Override
          public int translationYPosition() {
            return Util.dpToPx(200);
          }
        }).build();

    mDimSearchViewBackground.setBackground(searchHandler.getDimDrawable());
  }

  private void hideErrorMessages(Boolean clear) {
    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    // true hides the error fragment and false shows it; the parameter name reads inverted against
    // the method name.
    if (clear) t.hide(fragmentErrorMessages);
    else t.show(fragmentErrorMessages);
    t.commitAllowingStateLoss();
  }


  /**
   * Entering search hides the action bar and home controls. Leaving restores them, but the
   * download layout and error messages are left to refreshUI, which decides again whether they
   * belong on screen.
   */
  private void toggleSearchMode(boolean toggle) {
    if (toggle) {
      getSupportActionBar().hide();
      uptodateLogo.setVisibility(View.GONE);
      textWK.setVisibility(View.GONE);

      historyAndBookmark.setVisibility(View.GONE);
      hideErrorMessages(true);
      download_linear_layout.setVisibility(View.GONE);
      copywrite_linear_layout.setVisibility(View.GONE);
    } else {
      getSupportActionBar().show();
      uptodateLogo.setVisibility(View.VISIBLE);
      textWK.setVisibility(View.VISIBLE);

      historyAndBookmark.setVisibility(View.VISIBLE);
      copywrite_linear_layout.setVisibility(View.VISIBLE);
      refreshUI();
    }
  }

  /**
   * Callers put this bundle in the intent extras; with true, the next screen selection focuses the
   * search bar once.
   */
  public static Bundle createBundle(Boolean focusOnSearch) {
    Bundle b = new Bundle();
    b.putBoolean(kFocusOnSearch, focusOnSearch);
    return b;
  }

  /**
   * Click handler for a banner's title and message. After the user confirms the external-link
   * dialog, it opens the URL, hides the banner, stores both dismissal flags and cancels the
   * banner's notification.
   */
  class StartIntentListener implements View.OnClickListener {

    Activity act = null;
    Intent intent = null;
    View viewToHide = null;
    String idBanner = null;
    String idOSNofication = null;
    int idMessage = -1;

    public StartIntentListener(Activity act, Intent intent, View viewToHide, String idBanner, String idOSNofication, int idMessage) {
      this.act = act;
      this.intent = intent;
      this.viewToHide = viewToHide;
      this.idBanner = idBanner;
      this.idOSNofication = idOSNofication;
      this.idMessage = idMessage;
    }

    @Override
    public void onClick(View v) {
      Dialog dialog = DialogFactory.createYesNoDialog(Home_with_menu.this, R.string.external_link, R.string.external_link_open, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (which == DialogInterface.BUTTON_POSITIVE) {
            act.startActivity(intent);
            viewToHide.setVisibility(View.GONE);
            SharedPreferences prefs = act.getSharedPreferences("UpToDate", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(idBanner, true);
            editor.putBoolean(idOSNofication, true);
            editor.commit();

            // -1 is the field's initial value; the notification is cancelled only for other ids.
            if (idMessage != -1) {
              NotificationUtility util = new NotificationUtility(act);
              util.cancelNotification(NotificationUtility.NOTIFICATION_BASE_PROMOTIONS + idMessage);
            }
          }
          // Any button dismisses the dialog; only the positive one opens the URL and records
          // dismissal.
          dialog.dismiss();
        }
      });
      DialogFactory.showDialog(Home_with_menu.this, dialog);
    }
  }

  /**
   * Close handler for a banner. It hides the banner and records the same two dismissal flags as
   * StartIntentListener, without opening the link.
   */
  class BannerDismissListener implements View.OnClickListener {
    Activity act = null;
    View viewToHide = null;
    int idMessage = -1;
    String idBannerPref = null;
    String idOsPref = null;

    public BannerDismissListener(Activity act, View viewToHide, int idMessage, String idBannerPref, String idOsPref) {
      this.act = act;
      this.viewToHide = viewToHide;
      this.idBannerPref = idBannerPref;
      this.idOsPref = idOsPref;
      this.idMessage = idMessage;
    }

    @Override
    public void onClick(View v) {
      viewToHide.setVisibility(View.GONE);
      SharedPreferences prefs = act.getSharedPreferences("UpToDate", MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(idBannerPref, true);
      editor.putBoolean(idOsPref, true);
      editor.commit();
      NotificationUtility util = new NotificationUtility(act);
      // Unlike StartIntentListener, this cancels the notification without checking for -1.
      util.cancelNotification(NotificationUtility.NOTIFICATION_BASE_PROMOTIONS + idMessage);
    }
  }

}
