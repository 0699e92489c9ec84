/*
 * Base activity for the app's screens. It wires the shared client, theme, bar scrims, message
 * processor and logged-out receiver in onCreate, registers the receiver in onResume and
 * unregisters it in onPause, so a subclass overriding these must call super. The static
 * loadItemInfo family routes an item to the screen for its type, or offers to drop a stale item
 * from bookmarks and history. applySystemBarColors and restoreSystemBarAppearance share the saved*
 * fields, which hold the bar look from before the first apply until the matching restore.
 */
package com.renmevan.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renmevan.android.async.AsyncMessageProcessor2;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.content.ExternalAppActionEnum;
import com.renmevan.android.content.ExternalAppActionInterface;
import com.renmevan.android.content.TopicViewIntentDataObject;
import com.renmevan.android.content.TopicViewIntentWrapper;
import com.renmevan.android.content.ViewGraphicActivity;
import com.renmevan.android.expertclinician.ExpertAILauncher;
import com.renmevan.android.home.FragmentHomeMenu;
import com.renmevan.android.home.HomeWithMenuActivity;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.android.search.AsyncTaskContentLookup;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.android.tools.CommonActivityStarter;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.ui.PathwaysInteractionsUtil;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.LocalAppFeature;
import com.renmevan.web.api.MessageBundle;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * Subclasses get the lifecycle wiring below for free; onCreate must run before menus, external
 * actions or content lookups, because they rely on utdClient and messageProcessor set there.
 */
public abstract class UtdActivityBase extends AppCompatActivity {
	public UtdApplication utdApplication;
	/**
	 * Filled from UtdClientAndroidProvider in onCreate only when still null, so a value set
	 * earlier is kept.
	 */
	public UtdClientAndroid utdClient = null; // base class gets the utdClient

	public static final String viewMore = "View More";
	public static final String viewLess = "View Less";

	/**
	 * Created in onCreate, registered in onResume and unregistered in onPause, so logged-out
	 * broadcasts reach this screen only while it is in the foreground.
	 */
	private UserLoggedOutActivityBroadcastReceiver userLoggedOutActivityBroadcastReceiver;

	/**
	 * Set by setMenuFragment; while null, refreshSelectedMenuItem does nothing.
	 */
	private FragmentHomeMenu menuFragment;
	/**
	 * Last action mode started on this screen, kept so clearActionMode can finish it.
	 */
	private ActionMode modeCurrent;

	/**
	 * Created in onCreate and set to null in onDestroy; getMessageProcessor returns null outside
	 * that window.
	 */
	private AsyncMessageProcessor2 messageProcessor;

	/** Menu id of the Ask Expert AI entry added by displayAIMenuIcon. */
	private static final int MENU_ITEM_EXPERT_AI = 9001;

	// Bar look from before applySystemBarColors, for restoreSystemBarAppearance.
	private Boolean savedLightStatusBars;
	/**
	 * A null savedLightStatusBars means nothing is saved; it is the flag both apply and restore
	 * check.
	 */
	private Boolean savedLightNavigationBars;
	private Integer savedStatusBarColor;
	private Integer savedNavigationBarColor;

	/**
	 * Leaves utdApplication null when the Application is not a UtdApplication.
	 */
	protected void getUtdApplication() {
		Application application = getApplication();
		if (application instanceof UtdApplication) {
			utdApplication = (UtdApplication) application;
		}
	}

	public AsyncMessageProcessor2 getMessageProcessor() {
		return messageProcessor;
	}

	public AsyncMessageTaskCallBack getAsyncTaskContentLookupCallBack() {
		return asyncTaskContentLookupCallBack;
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	/**
	 * Shortcut with no top-clearing, no launch-from-intent flag and an empty section path.
	 */
	public static void loadItemInfo(Activity activity, ItemInfo item, String referer) {
		loadItemInfo(activity, item, referer, false);
	}

	/**
	 * Load an Item into the UTD6 App
	 *
	 * @param sectionPath the section we want the Asset to open with, e.g. "XXXXX/abstract"
	 */
	public static void loadItemInfo(Activity activity, ItemInfo item, String sectionPath, String referer) {
		// Unlike the other four-argument overload, the String before referer here is the section
		// path; the two overloads differ only in the type of their last parameter.
		loadItemInfo(activity, item, referer, false, false, sectionPath);
	}

	public static void loadItemInfo(final Activity activity, final ItemInfo item,
									String referer, boolean clearTopActivity) {
		loadItemInfo(activity, item, referer, clearTopActivity, false, "");
	}

	/**
	 * Load an Asset (e.g. Topic) into the UpToDate App
	 *
	 * @param activity         this Activity
	 * @param item             the Item of Interest
	 * @param referer
	 * @param clearTopActivity true if the top Activity should be discarded
	 * @param sectionPath      the section we want the Asset to open with, e.g. "XXXXX/abstract"
	 */
	public static void loadItemInfo(final Activity activity, final ItemInfo item,
									String referer, boolean clearTopActivity,
									boolean isLaunchFromIntent, String sectionPath) {

		// Only LocalItemInfo carries a deleted flag; any other ItemInfo is treated as present.
		boolean deleted = false;
		if (item instanceof LocalItemInfo) {
			deleted = ((LocalItemInfo) item).isDeleted();
		}
		// A static method has no instance client, so the process-wide instance is cast to the
		// Android client.
		final UtdClientAndroid utdClient = (UtdClientAndroid)UtdClient.getInstance();
		if (deleted) {
			// On Yes, removes the first bookmark and the first history entry whose id and type
			// match the item, ignoring case, and saves each list; any button then dismisses the
			// dialog.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogFactory.getIndexForYesButton()) {
						List<LocalItemInfo> bookmarks = utdClient.getBookmarks();
						// The loop ends right after remove, so the for-each never advances over
						// the list it just changed, and only the first match is removed and saved.
						for (LocalItemInfo bookMark : bookmarks) {
							if (bookMark.getId().equalsIgnoreCase(item.getId())
									&& bookMark.getType().equalsIgnoreCase(item.getType())) {
								bookmarks.remove(bookMark);
								utdClient.saveBookmarks(bookmarks);
								break;
							}
						}

						List<LocalItemInfo> history = utdClient.getHistory();
						for (LocalItemInfo historyItem : history) {
							if (historyItem.getId().equalsIgnoreCase(item.getId())
									&& historyItem.getType().equalsIgnoreCase(item.getType())) {
								history.remove(historyItem);
								utdClient.saveHistory(history);
								break;
							}
						}
					}
					// Dismissing a dialog whose window is already gone throws
					// IllegalArgumentException, which is swallowed here.
					try {
						dialog.dismiss();
					} catch (IllegalArgumentException e) {
						// if the dialog was already gone, this will be triggered.
						// Can safely ignore
					}
				}
			};

			// The item type fills the format slot of the string resource, e.g. a deleted graphic
			// gives "graphic"; Locale.US keeps the formatting independent of the device locale.
			Object[] params = { getItemType(item) };
			Resources resources = activity.getResources();
			String message = resources.getString(R.string.this_nolonger_exists);
			Dialog dialog = DialogFactory.createYesNoDialog(activity, "", String.format(
					Locale.US, message, params), resources
					.getString(R.string.yes), resources.getString(R.string.no), listener);
			DialogFactory.showDialog(activity, dialog);
		} else {
			Intent intent;
			// Pathways is tested before topic and returns at once, so pathways items get none of
			// the referer, title or flag extras added below.
			if (LocalItemInfo.isPathways(item)) {
				PathwaysInteractionsUtil.displayPathwaysTopic(activity, utdClient, item.getId(),
					"", "", "", "");
				return;
			} else if (LocalItemInfo.isTopic(item)) {
				TopicViewIntentDataObject topicViewIntentDataObject = new TopicViewIntentDataObject("", item.getId(),
						"", "", "", "", item.getLanguageCode(), "", item.getId(), getItemType(item), "", "", null);

				// An empty section path opens the topic from history in outline state; a given
				// path such as "XXXXX/abstract" opens the outline at that section.
				if(StringUtils.isEmpty(sectionPath)) {
					//NO #sectionPath specified, so don't change where we are in the topic, e.g. "abstract".
					topicViewIntentDataObject.setViewState(TopicViewIntentWrapper.ViewState.outline);
					topicViewIntentDataObject.setSource(TopicViewIntentWrapper.Source.history.name());
					intent = TopicViewIntentWrapper.newIntentForHistory(activity, topicViewIntentDataObject);
				} else {
					topicViewIntentDataObject.setSection(sectionPath);
					intent = 	TopicViewIntentWrapper.newIntentForOutline(activity, topicViewIntentDataObject);
				}
			} else if (LocalItemInfo.isGraphic(item)) {
				// The graphic viewer takes parallel arrays, here each of one element: the item id
				// and its language code.
				intent = new Intent(activity, ViewGraphicActivity.class);
				intent.putExtra("graphicIds", new String[]{item.getId()});
				intent.putExtra("languageCodes", new String[]{item.getLanguageCode()});

			} else if (LocalItemInfo.isDrugSupplementalData(item)) {
				// Drug supplemental data carries the app-wide last search term and uses
				// sectionPath for two of its constructor slots.
				String searchTerm = UtdApplication.getApplication().searchTerm;
				TopicViewIntentDataObject topicViewInfoObject = new TopicViewIntentDataObject(
						"", item.getId(), sectionPath, sectionPath, searchTerm, "", item
						.getLanguageCode(), "", item.getId(),  item.getType(), item.getSubtype(), "", null);
				intent = TopicViewIntentWrapper.newIntentForDXY(activity, topicViewInfoObject);
			} else {
				// Any item matching none of the four type checks ends here with an exception
				// rather than a silent no-op.
				throw new UtdRuntimeException("Unknown asset type: "
						+ item.getType() + ", subtype " + item.getSubtype());
			}

			// Extras are added only when non-empty, so the receiving screen sees them absent
			// rather than blank.
			if (!StringTool.isEmpty(referer)) {
				intent.putExtra("referer", referer);
			}

			if (!StringTool.isEmpty(item.getTitle())) {
				intent.putExtra("displayName", item.getTitle());
			}
			if (clearTopActivity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}

			// Always set, so the receiver can read it without a default for a missing extra.
			intent.putExtra("IS_LOAD_FROM_INTENT", isLaunchFromIntent);

			// When activity is a UtdActivityBase, its startActivity override adds the slide-in
			// animation.
			activity.startActivity(intent);
		}
	}

	/**
	 * Retrieves the type name of the given item.
	 * Used to provide the "this topic/calculator/graphic no longer exists" error
	 *
	 * @param item - the item to get the type name of
	 * @return the type name of the item
	 */
	private static String getItemType(ItemInfo item) {
		// Anything neither graphic nor calculator, including pathways and drug data, is reported
		// as "topic".
		String returnString = "topic";
		if (LocalItemInfo.isGraphic(item)) {
			returnString = "graphic";
		} else if (LocalItemInfo.isCalculator(item)) {
			returnString = "calculator";
		}
		return returnString;
	}

	/**
	 * Failure shows a dialog only for a UtdRuntimeException that carries a MessageBundle; other
	 * errors are dropped silently. Success casts the result to a content-lookup event and opens
	 * its item with an empty referer.
	 */
	private final AsyncMessageTaskCallBack asyncTaskContentLookupCallBack =
			new AsyncMessageTaskCallBack() {
				@Override
				public void didFinishFailure(AsyncMessageTaskEvent event) {
					final Throwable error = (Throwable) event.getError();
					if (error != null && error instanceof UtdRuntimeException) {
						MessageBundle messageBundle = ((UtdRuntimeException) error).getMessageBundle();
						if (messageBundle != null) {
							UtdExceptionHandler handler = new UtdExceptionHandler(UtdActivityBase.this);
							Dialog dialog = handler.getDialog(messageBundle);
							DialogFactory.showDialog(UtdActivityBase.this, dialog);
						}
					}
				}

				@Override
				public void didFinishSuccess(AsyncMessageTaskEvent event) {
					AsyncTaskContentLookup.ContentLookupSuccessEvent successEvent = (AsyncTaskContentLookup.ContentLookupSuccessEvent) event
							.getResult();
					ItemInfo itemInfo = successEvent.getItemInfo();
					UtdActivityBase.loadItemInfo(UtdActivityBase.this, itemInfo, "");
				}

				@Override
				public void didShowProgress(AsyncMessageTaskEvent event) {
				}

				@Override
				public void didStart(AsyncMessageTaskEvent event) {
				}
			};

	/**
	 * Empty hook; subclasses that track practice points override it.
	 */
	public void logPracticePointsEvents(String oldValue, String newValue){
	}

	/**
	 * Logs a LOCAL_APP_ACTION event: the action goes into FLEX_FLD2 and the detail (e.g. the list
	 * shown) into FLEX_FLD3. Nothing is logged without a client.
	 */
	public void logAppActionEvent(String action, String detail) {
		// Both the client and its event service must exist, so a call before onCreate sets
		// utdClient logs nothing.
		if (utdClient != null && utdClient.getEventService() != null) {
			com.renmevan.vo.event.Event event = utdClient.getEventService().newEvent(com.renmevan.vo.logging.EventType.LOCAL_APP_ACTION);
			event.addEventField(com.renmevan.vo.logging.EventField.FLEX_FLD2, action);
			event.addEventField(com.renmevan.vo.logging.EventField.FLEX_FLD3, detail);
			com.renmevan.android.util.EventUtil.Companion.logEvent(event);
		}
	}

	@Override
	public void onActionModeStarted(ActionMode mode) {
		super.onActionModeStarted(mode);
		modeCurrent = mode;
	}

	public void clearActionMode() {
		if (modeCurrent != null) {
			modeCurrent.finish();
			modeCurrent = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the slide applies to the transition back to the previous screen.
		AnimationMethods.slideAnimationToTheRightFromTheLeft(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The client is obtained before setTheme and super.onCreate, so it is ready for anything
		// those trigger.
		if (utdClient == null) {
			UtdClientAndroidProvider.setApplication(this.getApplication());
			utdClient = UtdClientAndroidProvider.getInstance();
		}

		// The theme must be set before super.onCreate so the views built during creation use it;
		// the home screen gets its own theme.
		if (this instanceof HomeWithMenuActivity) {
			setTheme(R.style.HomeScreen2025);
		} else {
			setTheme(R.style.UpToDateAppTheme2025);
		}

		super.onCreate(savedInstanceState);

		// Scrim views stand in for bar colours only on API 35 and up, where the window draws edge
		// to edge.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			applyEdgeBarScrims(getBarColorPair());
		}

		if(UtdApplication.getContext() != null && FirebaseAnalytics.getInstance(UtdApplication.getContext()) != null) {
			FirebaseAnalytics.getInstance(UtdApplication.getContext())
					.setCurrentScreen(this, this.getClass().getSimpleName(), null);
		}
		// Created before the external-action handling below, which hands this processor to content
		// lookups.
		messageProcessor = new AsyncMessageProcessor2(this);

		userLoggedOutActivityBroadcastReceiver = new UserLoggedOutActivityBroadcastReceiver(this);

		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowHomeEnabled(false);
		}

		// common initialization
		getUtdApplication();

		// External app actions run only for a logged-in user who has agreed to the license; the
		// URL extra is removed afterwards so a later onCreate with the same intent does not run it
		// again.
		if (utdClient.isLoggedIn() && utdClient.isHasAgreedToUTDLicense()) {
			// Attempt to check for external app actions since the user should be logged in.
			String externalAppActionUrl = getIntent().getStringExtra("externalAppActionUrl");
			if (!StringTool.isEmpty(externalAppActionUrl)) {
				new ExternalAppActionInterface(this, externalAppActionUrl,
						new ExternalAppActionInterface.ExternalAppActionInterfaceCallBack() {
							@Override
							public void didOverride(ExternalAppActionEnum action, Object result) {
								// Only a Contents action with a non-null result is acted on: the
								// lookup gets this screen's processor and callback, so its success
								// opens the found item here.
								if(action.equals(ExternalAppActionEnum.Contents)) {
									if(result != null) {
										AsyncTaskContentLookup tLookUp = (AsyncTaskContentLookup) result;
										tLookUp.setMessageProcessor(UtdActivityBase.this.getMessageProcessor());
										tLookUp.addCallBack(UtdActivityBase.this.getAsyncTaskContentLookupCallBack());
										tLookUp.execute();
									}
								}
							}
						}).execute();

				// We've handled the external app action, so get rid of the URL so we don't check it again.
				getIntent().removeExtra("externalAppActionUrl");
			}
		}
	}

	/**
	 * Makes the window draw under the system bars and adds two zero-height views tagged
	 * statusBarScrim and navBarScrim; the tag check keeps a second call from adding duplicates.
	 */
	private void applyEdgeBarScrims(Pair<Integer, Integer> barColors) {
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
		FrameLayout rootDecorView = (FrameLayout) getWindow().getDecorView();
		if (rootDecorView.findViewWithTag("statusBarScrim") == null) {
			View statusBarScrim = new View(this);
			statusBarScrim.setTag("statusBarScrim");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.TOP);
			statusBarScrim.setLayoutParams(params);
			statusBarScrim.setBackgroundResource(barColors.first);

			View navBarScrim = new View(this);
			navBarScrim.setTag("navBarScrim");
			FrameLayout.LayoutParams navParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM);
			navBarScrim.setLayoutParams(navParams);
			navBarScrim.setBackgroundResource(barColors.second);
			rootDecorView.addView(statusBarScrim);
			rootDecorView.addView(navBarScrim);
		}
		// Sizes the scrims to the bar insets and pads the content by the same amounts, e.g. top
		// 63px and bottom 48px give a 63px status scrim, a 48px nav scrim and content padding of
		// 63 top and 48 bottom.
		ViewCompat.setOnApplyWindowInsetsListener(rootDecorView, (v, insets) -> {
			Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			View statusBarScrim = rootDecorView.findViewWithTag("statusBarScrim");
			FrameLayout.LayoutParams statusBarParams = (FrameLayout.LayoutParams) statusBarScrim.getLayoutParams();
			statusBarParams.height = systemBarInsets.top;
			statusBarScrim.setLayoutParams(statusBarParams);
			View navBarScrim = rootDecorView.findViewWithTag("navBarScrim");
			FrameLayout.LayoutParams navBarParams = (FrameLayout.LayoutParams) navBarScrim.getLayoutParams();
			navBarParams.height = systemBarInsets.bottom;
			navBarScrim.setLayoutParams(navBarParams);
			View content = findViewById(android.R.id.content);
			content.setPadding(0, systemBarInsets.top, 0, systemBarInsets.bottom);
			return insets;
		});
		// Asks for a fresh insets pass so the listener runs now, not only on the next inset
		// change.
		rootDecorView.requestApplyInsets();
	}

	private Pair<Integer, Integer> getBarColorPair() {
		// Masking uiMode leaves only the night bits, so the comparison below ignores the other
		// mode flags.
		int nightModeFlags = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

		// The home screen keeps its own colours whatever the night mode.
		if (this instanceof HomeWithMenuActivity) {
			return new Pair<>(R.color.home_screen_statusBarColor, R.color.transparent);
		}

		// Dark nav in Night mode
		if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
			return new Pair<>(R.color.black, R.color.black);
		}

		// Transparent nav in Light mode
		return new Pair<>(R.color.statusBarColor, R.color.transparent);
	}


	/**
	 * Adds the Ask Expert AI entry to the action bar menu when the device has the Expert AI
	 * feature; tapping it starts ExpertAILauncher. Added once per menu.
	 */
	public void displayAIMenuIcon(Menu menu) {
		// Without a menu, client or device info there is no feature to check, so nothing is added.
		if (menu == null || utdClient == null || utdClient.getDeviceInfo() == null) {
			return;
		}
		if (!utdClient.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.EXPERT_CLINICIAN)) {
			return;
		}
		// onCreateOptionsMenu can run more than once per screen; the id check stops a second entry
		// being added.
		if (menu.findItem(MENU_ITEM_EXPERT_AI) != null) {
			return;
		}
		MenuItem aiItem = menu.add(Menu.NONE, MENU_ITEM_EXPERT_AI, Menu.NONE, R.string.lbl_ask_expert_ai);
		aiItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		// Returning true marks the tap as handled, so onOptionsItemSelected is not called for it.
		aiItem.setOnMenuItemClickListener(item -> {
			ExpertAILauncher.launch(UtdActivityBase.this);
			return true;
		});
	}

	/**
	 * Colours the status and navigation bars (colour resources) and sets dark or light bar icons
	 * (lightBars true = dark icons on a light bar). The look before the first call is kept for
	 * restoreSystemBarAppearance.
	 */
	public void applySystemBarColors(int statusBarColorRes, int navigationBarColorRes, boolean lightBars) {
		// Only the first call captures the current look; later calls keep the original so restore
		// returns to it, not to an intermediate colour.
		WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
		if (savedLightStatusBars == null) {
			savedLightStatusBars = controller.isAppearanceLightStatusBars();
			savedLightNavigationBars = controller.isAppearanceLightNavigationBars();
			savedStatusBarColor = getWindow().getStatusBarColor();
			savedNavigationBarColor = getWindow().getNavigationBarColor();
		}
		// On API 35 and up the colour goes on the scrim views, since the window draws behind the
		// bars there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			setScrimColors(statusBarColorRes, navigationBarColorRes);
		} else {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarColorRes));
			getWindow().setNavigationBarColor(ContextCompat.getColor(this, navigationBarColorRes));
		}
		controller.setAppearanceLightStatusBars(lightBars);
		controller.setAppearanceLightNavigationBars(lightBars);
	}

	/**
	 * Undoes applySystemBarColors: the bar colours of this screen and the icon look from before.
	 */
	public void restoreSystemBarAppearance() {
		// Without a prior apply there is nothing to undo.
		if (savedLightStatusBars == null) {
			return;
		}
		WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
		// On API 35 and up the scrims go back to this screen's default pair from getBarColorPair
		// rather than to saved window colours.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			Pair<Integer, Integer> barColors = getBarColorPair();
			setScrimColors(barColors.first, barColors.second);
		} else {
			getWindow().setStatusBarColor(savedStatusBarColor);
			getWindow().setNavigationBarColor(savedNavigationBarColor);
		}
		controller.setAppearanceLightStatusBars(savedLightStatusBars);
		controller.setAppearanceLightNavigationBars(savedLightNavigationBars);
		// Clearing the saved look lets the next apply capture a fresh baseline.
		savedLightStatusBars = null;
		savedLightNavigationBars = null;
		savedStatusBarColor = null;
		savedNavigationBarColor = null;
	}

	/**
	 * Each scrim missing from the decor view, e.g. below API 35, is skipped, so the call never
	 * fails.
	 */
	private void setScrimColors(int statusBarColorRes, int navigationBarColorRes) {
		View rootDecorView = getWindow().getDecorView();
		View statusBarScrim = rootDecorView.findViewWithTag("statusBarScrim");
		if (statusBarScrim != null) {
			statusBarScrim.setBackgroundResource(statusBarColorRes);
		}
		View navBarScrim = rootDecorView.findViewWithTag("navBarScrim");
		if (navBarScrim != null) {
			navBarScrim.setBackgroundResource(navigationBarColorRes);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.base_activity_menu_newui, menu);

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releasing the processor here makes getMessageProcessor return null after destruction.
		if(messageProcessor != null) {
			messageProcessor = null;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The action-bar Up button acts like Back, slide animation included.
		if (item.getItemId() == android.R.id.home) {
			this.onBackPressed();
			return true;
		}
		// The home entry sends a user who has not agreed to the license to login instead of home.
		if (item.getItemId() == R.id.home_activity) {
			if (utdClient.isHasAgreedToUTDLicense()) {
				CommonActivityStarter.home(this);
			}
			else {
				CommonActivityStarter.login(this);
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; any Throwable is swallowed so onPause always completes.
			unregisterReceiver(userLoggedOutActivityBroadcastReceiver);
		} catch (Throwable t) {
			// ignore
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-highlights the selected drawer entry when returning to this screen.
		refreshSelectedMenuItem();

		// listen for logged out broadcasts while this Activity is in the foreground
		IntentFilter intentFilter = new IntentFilter(UserLoggedOutActivityBroadcastReceiver.BROADCAST_ACTION_USER_LOGGED_OUT_ACTIVITY);
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
		registerReceiver(userLoggedOutActivityBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
	}

	public void refreshSelectedMenuItem() {
		if (menuFragment != null)
			menuFragment.adjustColorOfSelectedMenuItem();
	}

	public void hideKeyboard() {
		// Without a focused view that has a window token there is no keyboard to hide.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	public FragmentHomeMenu getMenuFragment() {
		return menuFragment;
	}

	public void setMenuFragment(FragmentHomeMenu menuFragment) {
		this.menuFragment = menuFragment;
	}

	public String getViewMoreLessLabels(Boolean isMore) {
		// true gives "View More" and false "View Less".
		return isMore ? viewMore : viewLess;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every start through this override slides the new screen in from the right.
		AnimationMethods.slideAnimationToTheLeftFromTheRight(this);
	}

	public void startActivityNoAnimation(Intent intent) {
		// Calls super directly so the override's slide animation is skipped, and the flag
		// suppresses the system transition too.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// A finishing screen starts nothing; the call is dropped without a result.
		if(isFinishing()) {
			return;
		}

		try {
			super.startActivityForResult(intent, requestCode);
			AnimationMethods.slideAnimationToTheLeftFromTheRight(this);
		} catch (ActivityNotFoundException e) {
			Dialog dialog = DialogFactory.createOkDialog(this, R.string.unknown_error_occured, ""
					+ e.getMessage());
			DialogFactory.showDialog(this, dialog);
		}
	}

	/**
	 * Empty and deprecated; calling it has no effect.
	 */
	@Deprecated
	public void broadcastKillOtherActivities() {
		// Do not use
	}
}
