/*
 * Shows search results for a term passed in the launching Intent. onCreate binds the views and
 * wires the custom action bar controls. It builds a SearchRequest from the extras, the current
 * search language and a passed or saved priority, then installs the results fragment. Last, it
 * builds a SearchHandler whose callback shows or hides the action bar and the search overlay.
 * Activity results, pause and resume are forwarded to that handler, and a Handler holds a delayed
 * drawer close that onStop drops.
 */
package com.renmevan.android.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.content.TopicViewIntentWrapper;
import com.renmevan.android.expertclinician.ExpertAILauncher;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;
import com.renmevan.android.util.EventUtil;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.LocalAppFeature;
import com.renmevan.web.api.content.SearchBundle;
import com.renmevan.web.api.content.SearchRequest;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class SearchResultsActivity extends UtdActivityBase {
	private static final String FRAG_KEY_RESULTS = "FragResults";
	/**
	 * Bundle keys shared by the intent factories and by the readers in onCreate and
	 * installSearchResultsFragment; writers and readers must use the same names.
	 */
	private static String kSearchTerm = "SearchTerm";
	private static String kSource = "Source";
	private static String kForcedErrorType = "ForcedErrorType";
	private static String kResponseDelayMs = "ResponseDelayMs";
	/**
	 * Public fields that start empty; logPracticePointsEvents picks its category suffix from
	 * bqpVersion and sends panelId.
	 */
	public HashMap<String, SearchResultInfo> rankingInfoList = new HashMap<>();
	public String bqpVersion = "";
	public String bqpTabTitle = "";
	public String panelId = "";
	@BindView(R.id.fragment_display)
	protected FrameLayout fragmentLayout;
	@BindView(R.id.dim_background)
	protected FrameLayout dimBackgroundLayout;
	@BindView(R.id.floating_search_view)
	protected FloatingSearchView floatingSearchView;
	@BindView(R.id.content_view)
	protected LinearLayout contentView;
	@BindView(R.id.speech_recognition_trigger)
	protected ImageButton speechTrigger;
	protected DrawerLayout drawerLayout;
	protected View drawerLeft;
	protected FrameLayout options_panel;
	/**
	 * Created along with the activity, so it posts to the looper of the thread that constructed
	 * it; onStop clears its pending callbacks.
	 */
	private final android.os.Handler handler = new android.os.Handler();
	private Resources resources;
	private ImageView drawerIcon;
	private ImageView searchIcon;
	private ContentService contentService;
	private SearchRequest searchRequest;

	private SearchHandler searchHandler;

	/**
	 * Carries only the search term and the source; without the forced-error keys, the plain
	 * results fragment is used.
	 */
	public static Intent createIntentWithBundle(Activity caller, String searchTerm, String source) {
		Intent intent = new Intent(caller, SearchResultsActivity.class);
		Bundle sourceBundle = new Bundle();
		sourceBundle.putString(kSearchTerm, searchTerm);
		sourceBundle.putString(kSource, source);
		intent.putExtras(sourceBundle);
		return intent;
	}

	/**
	 * The source is fixed to user_input. Storing both the forced error value and the delay makes
	 * installSearchResultsFragment build the forced-error variant of the fragment.
	 */
	public static Intent createIntentWithBundle(Activity caller, String searchTerm, ForcedErrorType forcedErrorType, long responseDelayMs) {
		Intent intent = new Intent(caller, SearchResultsActivity.class);
		Bundle sourceBundle = new Bundle();
		sourceBundle.putString(kSearchTerm, searchTerm);
		sourceBundle.putString(kSource, TopicViewIntentWrapper.Source.user_input.name());
		sourceBundle.putString(kForcedErrorType, forcedErrorType.getValue());
		sourceBundle.putLong(kResponseDelayMs, responseDelayMs);
		intent.putExtras(sourceBundle);
		return intent;
	}

	/**
	 * Static bridge that lets the anonymous callback in onCreate reach the private
	 * toggleSearchView.
	 */
	static void toggleActivitySearchView(SearchResultsActivity searchResultsActivity, Boolean state) {
		searchResultsActivity.toggleSearchView(state);
	}

	private void closeDrawer() {
		// Closes after 150 ms rather than at once; onStop removes the pending close if the
		// activity stops first.
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				drawerLayout.closeDrawers();
			}
		}, 150);
	}

	/**
	 * The priority comes from a one-shot string extra, then from the saved setting, and otherwise
	 * is ALL. The extra is removed after parsing, so a later call falls through to the setting. A
	 * non-numeric value such as "abc" throws in Integer.valueOf before the removal and yields ALL.
	 */
	private SearchBundle.SearchPriority getSearchPriorityFromIntent() {
		if (getIntent().hasExtra("search_priority")) {
			try {
				int value = Integer.valueOf(getIntent().getStringExtra("search_priority"));
				getIntent().removeExtra("search_priority");
				return SearchBundle.SearchPriority.getSearchPriority(value);
			} catch (Exception e) {
				return SearchBundle.SearchPriority.ALL;
			}
		}

		String savedSearchPriority = Settings.getInstance().getString(SearchBundle.SearchPriority.class.getName());
		if (!StringUtils.isEmpty(savedSearchPriority)) {
			return SearchBundle.SearchPriority.getSearchPriority(savedSearchPriority);
		}

		return SearchBundle.SearchPriority.ALL;
	}

	private void installSearchResultsFragment(SearchRequest searchRequest) {
		if (searchRequest == null) {
			return;
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment;
		// Test if there is error type on bundle
		Bundle bundle = getIntent().getExtras();
		// Both keys must be present, as the four-argument factory provides; the two-string factory
		// sets neither, which gives the plain fragment.
		if (bundle.containsKey(kForcedErrorType) && bundle.containsKey(kResponseDelayMs)) {
			fragment = FragmentSearchResults.Companion.newInstance(searchRequest,
					bundle.getString(kForcedErrorType),
					bundle.getLong(kResponseDelayMs));
		} else {
			fragment = FragmentSearchResults.Companion.newInstance(searchRequest);
		}
		// Keeps the fragment instance across activity recreation instead of rebuilding it.
		fragment.setRetainInstance(true);

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_display, fragment, FRAG_KEY_RESULTS);
		fragmentTransaction.commit();

	}

	/**
	 * true hides the speech trigger, search icon and results content, shows the dim background and
	 * focuses the search field; false reverses each step.
	 */
	private void toggleSearchView(Boolean showSearchView) {
		if (showSearchView) {
			this.speechTrigger.setVisibility(View.GONE);
			this.searchIcon.setVisibility(View.GONE);
			this.contentView.setVisibility(View.GONE);
			this.dimBackgroundLayout.setVisibility(View.VISIBLE);
			this.floatingSearchView.setSearchFocused(true);
		} else {
			this.speechTrigger.setVisibility(View.VISIBLE);
			this.searchIcon.setVisibility(View.VISIBLE);
			this.contentView.setVisibility(View.VISIBLE);
			this.dimBackgroundLayout.setVisibility(View.GONE);
			this.floatingSearchView.setSearchFocused(false);
		}
	}

	@Override
	public void logPracticePointsEvents(String category, String action) {
		// Example: category "Search" becomes "SearchBQP" when bqpVersion is non-empty and
		// "SearchKPP" when it is empty; the language sent is always EN_US.
		category = !bqpVersion.isEmpty() ? category + "BQP" : category + "KPP";
		EventUtil.Companion.logPracticePointsEvents(category, action, LanguageCode.EN_US.getCommonName(), panelId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// searchHandler is assigned at the end of onCreate, so it is set before any result is
		// delivered here.
		this.searchHandler.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// A focused search bar takes the first back press: focus is cleared and the overlay
		// hidden, and only a later press leaves the activity.
		if (this.floatingSearchView.isSearchBarFocused()) {
			this.floatingSearchView.clearFocus();
			toggleSearchView(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		closeDrawer();
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.resources = getResources();

		setContentView(R.layout.search_results);
		// Fills the @BindView fields; they are null before this call.
		ButterKnife.bind(this);

		this.options_panel = (FrameLayout) findViewById(R.id.options_panel);
		this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		this.drawerLeft = findViewById(R.id.left_drawer);

		ActionBar actionBar = getSupportActionBar();
		// Every control below, including the searchIcon that toggleSearchView uses, is wired only
		// when an action bar exists.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setTitle(R.string.search);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);

			View customActionBarView = getLayoutInflater().inflate(R.layout.search_results_actionbar_with_menu, null);
			actionBar.setCustomView(customActionBarView);

			this.drawerIcon = (ImageView) customActionBarView.findViewById(R.id.drawer_icon);
			// Toggles the left drawer; opening it also ends any action mode and hides the
			// keyboard.
			this.drawerIcon.setOnClickListener(view -> {
				if (drawerLayout.isDrawerOpen(drawerLeft)) {
					drawerLayout.closeDrawer(drawerLeft);
				} else {
					drawerLayout.openDrawer(drawerLeft);
					clearActionMode();
					hideKeyboard();
				}
			});

			this.searchIcon = (ImageView) findViewById(R.id.search_icon);
			// Returning false leaves the touch unconsumed, so the view's own handling still runs
			// after the overlay opens.
			this.searchIcon.setOnTouchListener((v, event) -> {
				toggleSearchView(true);
				return false;
			});

			ImageView expertClinician = findViewById(R.id.expert_clinician_icon);
			// Shown only when the device info reports the expert clinician feature; a GONE view
			// receives no clicks, so the listener below fires only when the icon is shown.
			if (this.utdClient.getDeviceInfo().isHasFeature(LocalAppFeature.FeatureCodeType.EXPERT_CLINICIAN)) {
				expertClinician.setVisibility(View.VISIBLE);
			} else {
				expertClinician.setVisibility(View.GONE);
			}

			expertClinician.setOnClickListener(view -> ExpertAILauncher.launch(SearchResultsActivity.this));

			this.speechTrigger.setOnClickListener(v -> {
				SpeechHandlerDialog speechHandlerDialog = new SpeechHandlerDialog(SearchResultsActivity.this);
				speechHandlerDialog.show(getSupportFragmentManager(), "speech");
			});
		}

		Bundle bundle = getIntent().getExtras();
		String searchTerm = bundle.getString(kSearchTerm);
		// The source defaults to search_result when the extra is missing.
		String source = bundle.getString(kSource, TopicViewIntentWrapper.Source.search_result.name());


		this.contentService = this.utdClient.getContentService();

		// The priority given here is replaced a few lines below by getSearchPriorityFromIntent, so
		// that later call decides the request's priority.
		this.searchRequest = new SearchRequest(UtdSearchManager.getSearchPriority(),
				this.contentService.getCurrentSearchLanguage().getCode());
		this.searchRequest.setAutocompleteDisplay(searchTerm);
		this.searchRequest.setSource(source);
		this.searchRequest.setAutocompleteInternal(searchTerm);
		this.searchRequest.setSearchPriority(getSearchPriorityFromIntent());

		this.installSearchResultsFragment(this.searchRequest);
		DrawerTools.installMenuFragment(this);

		// The handler receives the drawer fields found above, and build() runs its setup
		// immediately.
		this.searchHandler = SearchHandlerBuilder.aSearchHandler().withActivity(this).withUtdClient(this.utdClient)
				.withDrawerLayoutAndDrawerLeft(this.drawerLayout, this.drawerLeft)
				.withSearchHandlerCallBack(new SearchHandlerCallBack() {
					@Override
					public void hasClearedFocus(Boolean isInEditMode) {
						if (!isInEditMode) {
							getSupportActionBar().show();
							SearchResultsActivity.toggleActivitySearchView(SearchResultsActivity.this, false);
						}
					}

					@Override
					public void hasFocus() {
						SearchResultsActivity.this.getSupportActionBar().hide();
					}

					@Override
					public int translationYPosition() {
						return 0;
					}
				}).withSearchView(this.floatingSearchView).build();
		this.floatingSearchView.updatePhiWarningPillVisibility();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		this.searchHandler.onActivityPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.searchHandler.onActivityResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops the delayed drawer close so it cannot run after the activity stops.
		this.handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Forced error modes, passed through the intent as their string values via getValue.
	 */
	public enum ForcedErrorType {
		NO_RESULTS("NoResults"),
		DECISION_GATE_NO("DecisionGateNo"),
		FORBIDDEN_ACCESS("ForbiddenAccess"),
		LANGUAGE_NOT_ENGLISH("LanguageNotEnglish"),
		ALL_RESULTS_FILTERED_OUT("AllResultsFilteredOut"),
		NONE("None");

		private final String value;

		ForcedErrorType(String value) {
			this.value = value;
		}

		String getValue() {
			return value;
		}
	}
}
