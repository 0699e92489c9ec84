package com.renmevan.android.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.content.FragmentTableOfContents;
import com.renmevan.android.content.TopicViewIntentDataObject;
import com.renmevan.android.content.TopicViewIntentWrapper;
import com.renmevan.android.home.FragmentHomeMenu;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.tools.GenericUIMethods;
import com.renmevan.android.tools.ToastUtility;
import com.renmevan.android.ui.EditTextWithCloseIcon;
import com.renmevan.android.useractivity.UserBookmarksAndHistoryActivityCallBack;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.api.content.SearchBundle;
import com.renmevan.web.api.content.SearchRequest;

/**
 * Search screen. The fragment_display slot holds one of four fragments: frequently used,
 * suggestions, results or table of contents. The search input lives in the action bar.
 */
public class SearchActivity extends UtdActivityBase implements UserBookmarksAndHistoryActivityCallBack
{
    private static final String FRAG_KEY_TABLE_OF_CONTENTS = "FragContents";
    private static final String FRAG_KEY_FREQ_USED = "FragFrequentlyUsed";
    private static final String FRAG_KEY_SUGGESTIONS = "FragSuggestions";
    private static final String FRAG_KEY_RESULTS = "FragResults";
    private static final String FRAG_MENU = "fragMENU";

    private ContentService contentService;
    private SearchRequest searchRequest;
    private EditTextWithCloseIcon searchInput;

    private FragmentHomeMenu fragmentHomeMenu;
    private FragmentSearchSuggestions fragmentSearchSuggestions;
    private String inputValueFromActionBar;
    
    /**
     * Set to true around text changes made in code, so the text watcher does not treat them as
     * typing and swap fragments.
     */
    private boolean blockTextChangeListener = false;
    private Resources resources;
    /**
     * Runs the delayed drawer and focus tasks. onStop drops everything still pending on it.
     */
    private final Handler handler = new Handler();

    //
    // DRAWER
    //

    protected FrameLayout options_panel;
    protected DrawerLayout drawerLayout;
    protected View drawerLeft;
    private ImageView drawerIcon;

    /**
     * Close the drawer after a short delay.
     */
    private void closeDrawer()
    {
        handler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                drawerLayout.closeDrawers();
            }
        }, 150L);
    }

    /**
     * Retrieve the user's default search priority, or all if none
     */
    private SearchBundle.SearchPriority getSearchPriority()
    {
        //
        // Default to all, unless the user has set something else.
        //

        SearchBundle.SearchPriority retval;
        // The setting is keyed by the enum's class name. A missing or unknown value makes valueOf
        // throw, which falls back to ALL.
        try {
            retval = SearchBundle.SearchPriority.valueOf(Settings.getInstance().getString(SearchBundle.SearchPriority.class.getName()));
        } catch (Exception e) {
            retval = SearchBundle.SearchPriority.ALL;
        }
        return retval;
    }


    private SearchBundle.SearchPriority getSearchPriorityFromIntent()
    {
        // The extra is a numeric string and is used only once: it is removed after a successful
        // parse. A missing or non-numeric value leaves the extra in place and yields ALL, not the
        // stored preference.
        if ( getIntent().hasExtra("search_priority") )
        {
            try {
                int retval = Integer.valueOf(getIntent().getStringExtra("search_priority"));
                getIntent().removeExtra("search_priority");
                return SearchBundle.SearchPriority.getSearchPriority(retval);
            } catch (Exception ehandled) {
                //Set to default
            }
        }
        return SearchBundle.SearchPriority.ALL;
    }

    /**
     * Attempt to show the frequently used list fragment. If the suggestion list fragment is active, this does nothing.
     * This method also selects the search text for quick retyping
     */
    private void installFrequentlyUsedFragment()
    {
        FragmentManager fm = this.getSupportFragmentManager();

        Fragment f = fm.findFragmentById(R.id.fragment_display);

        if (f instanceof FragmentFrequentlyUsedList) {
            return; // its already installed
        }

        //
        // If the search box has some text, don't replace the fragment display with
        // the frequently used (it may mean
        // we are hitting the screen to quick!
        //

        if ((f instanceof FragmentSearchSuggestions) && (searchInput.getText().length() > 0)) {
            return;
        }

        FragmentFrequentlyUsedList listFragment = new FragmentFrequentlyUsedList();
        listFragment.setUserBooksAndHistoryActivityCallback(this);

        FragmentTransaction tx = fm.beginTransaction();
        tx.replace(R.id.fragment_display, listFragment, SearchActivity.FRAG_KEY_FREQ_USED);
        tx.commit();

        // Focuses the input after 200 ms with the keyboard shown and the cursor at position 0.
        setSearchInputFocusWithKeyboardShown(200);
    }

    private void installMenuFragment()
    {
        FragmentManager fm = this.getSupportFragmentManager();

        fragmentHomeMenu = new FragmentHomeMenu();

        FragmentTransaction tx = fm.beginTransaction();
        tx.replace(R.id.options_panel, fragmentHomeMenu, SearchActivity.FRAG_MENU);
        tx.commit();
    }

    @SuppressWarnings("synthetic-access")
    private void installSearchResultsFragment(SearchRequest request)
    {
        // A null request is ignored, and the current fragment stays.
        if (request == null) {
            return;
        }

        //
        // Block the text watcher while the search term is set here.
        //
        blockTextChangeListener = true;
        String searchTerm = request.getSearchTerm();
        // A null search term leaves the current input text unchanged.
        if(searchTerm!=null) {
            searchInput.setText(searchTerm);
            searchInput.setSelection(searchTerm.length());
        }
        blockTextChangeListener = false;

        FragmentManager fm = this.getSupportFragmentManager();

        Fragment f = fm.findFragmentById(R.id.fragment_display);

        if (f instanceof FragmentSearchResults) {
            hideSoftKeyboard();
        }

        // A new results fragment is always installed, even when results are already showing.
        Fragment resultsFragment = FragmentSearchResults.Companion.newInstance(request);
        // Retained, so the instance survives configuration changes.
        resultsFragment.setRetainInstance(true);

        FragmentTransaction tx = fm.beginTransaction();
        tx.replace(R.id.fragment_display, resultsFragment, SearchActivity.FRAG_KEY_RESULTS);
        tx.commit();

        hideSoftKeyboard();
    }

    /**
     * Try to install or replace the SearchSuggestionsFragment with new suggestion data
     *
     * @return true if a new fragment was installed, false if the existing fragment was adjusted
     */
    private boolean installSuggestionsFragmentIfNeeded(SearchSuggestionsData request)
    {

        //
        // If the search results are showing or none of the fragments have been
        // created, then replace.
        //

        FragmentManager fm = this.getSupportFragmentManager();

        Fragment f = fm.findFragmentById(R.id.fragment_display);

        // An existing suggestions fragment is kept. The caller must then push the data itself with
        // showSuggestions.
        if (f instanceof FragmentSearchSuggestions) {
            return false;
        }

        //
        // Show suggestions fragment.
        //

        SharedPreferences settings = getSharedPreferences("UpToDate",
                Context.MODE_PRIVATE);
        // commit writes the removal synchronously, before the new fragment is created.
        settings.edit().remove("LastSearchTerm").commit();

        fragmentSearchSuggestions = new FragmentSearchSuggestions();

        // A search picked in the suggestions is routed to the results fragment.
        fragmentSearchSuggestions.setSearchCallBack(new SearchCallBack() {

            @Override
            public void requestToProcessSearchRequest(SearchRequest request)
            {
                installSearchResultsFragment(request);
            }

        });

        // The initial data is given before the fragment is added, so its first display uses it.
        fragmentSearchSuggestions.setDataAtStart(request);

        FragmentTransaction tx = fm.beginTransaction();
        tx.replace(R.id.fragment_display, fragmentSearchSuggestions, SearchActivity.FRAG_KEY_SUGGESTIONS);
        tx.commit();

        return true;
    }

    private void installTableOfContentsFragment()
    {
        FragmentManager fm = this.getSupportFragmentManager();

        Fragment f = fm.findFragmentById(R.id.fragment_display);

        if (f instanceof FragmentTableOfContents) {
            return; // its already installed
        }

        FragmentTableOfContents fragment = new FragmentTableOfContents();

        FragmentTransaction tx = fm.beginTransaction();
        tx.replace(R.id.fragment_display, fragment, SearchActivity.FRAG_KEY_TABLE_OF_CONTENTS);
        tx.commit();

    }

    /**
     * Check if Search Result fragment is being shown
     * 
     * @return true if {@link #FRAG_KEY_RESULTS} is shown
     */
    private boolean isResultFragmentVisible()
    {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.fragment_display);

        if (f instanceof FragmentSearchResults) {
            return true;
        }
        return false;
    }

    /**
     * When user finishes editing of user input by pressing the search button or from tapping directly on an inline
     * suggestion, processMessageFromUserInput re-runs the search in the results view or updates the suggestions with
     * the current text.
     * 
     * @param includeAutoComplete - indicates if a lookup by content id should be tried first
     */
    private void processMessageFromUserInput(boolean includeAutoComplete)
    {
        // Digit-only input may open the content directly. The lookup's callback calls back here
        // with false, so it cannot start a second lookup.
        if (includeAutoComplete && tryLookupByContentId()) {
            return;
        }
        if (isResultFragmentVisible()) {
            // The results fragment reruns the search in place with the current text.
            FragmentSearchResults f = (FragmentSearchResults) getSupportFragmentManager().findFragmentById(R.id.fragment_display);
            f.runSearch(false, searchInput.getText().toString());
        } else {
            SearchSuggestionsData data = new SearchSuggestionsData();
            data.text = searchInput.getText().toString();
            data.request = searchRequest;
            data.bEditorInvoked = true;

            fragmentSearchSuggestions.showSuggestions(data);
        }
    }

    /**
     * Re-send the current search text to the suggestions fragment, if it is shown.
     */
    private void repostSearchRequest()
    {
        if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_display) instanceof FragmentSearchSuggestions)) {
            return;
        }
        SearchSuggestionsData data = new SearchSuggestionsData();
        data.text = searchInput.getText().toString();
        data.request = searchRequest;
        // data.request is the shared searchRequest, so this also updates the activity's request.
        data.request.setUserInput(data.text);

        if (!installSuggestionsFragmentIfNeeded(data)) {
            fragmentSearchSuggestions.showSuggestions(data);
        }
    }

    /**
     * Opens the practice changing update content via the history intent.
     */
    private void routeToPracticeChangingUpdates(String contentId)
    {
        // Always opens in outline view with source history and language "en-US", whatever the
        // search language is.
        TopicViewIntentDataObject topicViewIntentDataObject = new TopicViewIntentDataObject(
                TopicViewIntentWrapper.Source.history.name(), //
                contentId, //
                "", //
                "", //
                "", //
                "", //
                "en-US", //
                "", //
                "", //
                "", //
                "",
                "",
                TopicViewIntentWrapper.ViewState.outline);

        Intent intent = TopicViewIntentWrapper.newIntentForHistory(this, topicViewIntentDataObject);
        intent.putExtra("back_destination", "home");
        intent.putExtra("referer", "home_pcu");

        startActivity(intent);
    }

    /**
     * If the search language code matches the device locale language (ignoring case), the plain
     * hint is used. Otherwise the hint names the language in its native form. The argument is not
     * read.
     */
    private void setLanguageHintInSearchBox(String langauageName)
    {
        // Change the hint text to reflect correct language
        if ((utdClient.getContentService().getCurrentSearchLanguage().getCode()).equalsIgnoreCase(this.getResources()
                .getConfiguration().locale.getLanguage())) {
            searchInput.setHint(resources.getString(R.string.search_uptodate));
        } else {
            String searchInHintText = String.format(resources.getString(R.string.search_in), utdClient.getContentService()
                    .getCurrentSearchLanguage().getNativeName());
            searchInput.setHint(searchInHintText);
        }
    }

    /**
     * The focus and keyboard request run after the delay on the handler. If the activity stops
     * first, onStop drops them.
     */
    private void setSearchInputFocusWithKeyboardShown(long delay)
    {
        Runnable runFocusInput = new Runnable() {
            @Override
            public void run()
            {
                searchInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                searchInput.requestFocus();
                searchInput.setSelection(0);
            }
        };

        this.handler.postDelayed(runFocusInput, delay);
    }

    /**
     * Try to re-direct to lookup content by content ID.
     * 
     * @return true if lookup was dispatched
     */
    private boolean tryLookupByContentId()
    {
        String text = searchInput.getText().toString();

        // Lookup by ID is open only on debuggable builds, with a trace level above 0, or with dev
        // options allowed.
        boolean isDevOrRoot = utdClient.isDebuggableBuild()
                || (utdClient.getDeviceInfo().getTraceLevel() > 0)
                || utdClient.isAllowDevOptions();
        // One or more digits. Empty text never matches.
        boolean isDigitsOnly = text.matches("\\d+");

        if (isDevOrRoot && isDigitsOnly) {
            // The result arrives in contentLookupCallBack, which falls back to a normal search on
            // failure or when nothing is found.
            AsyncTaskContentLookup task = new AsyncTaskContentLookup(this, text);
            task.setMessageProcessor(getMessageProcessor());
            task.addCallBack(this.contentLookupCallBack);
            task.execute();
            return true;
        }
        return false;
    }

    /**
     * This screen only uses the filter text field. The other members of the callback interface
     * return null.
     */
    @Override
    public View getDoneButton()
    {
        // noop
        return null;
    }

    @Override
    public View getFilterParentView()
    {
        // noop
        return null;
    }

    @Override
    public String getFilterText()
    {
        // noop
        return null;
    }

    @Override
    public EditTextWithCloseIcon getFilterTextField()
    {
        return this.searchInput;
    }

    public void hideSoftKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        closeDrawer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The saved state is not passed to the base class. The display fragment is chosen again
        // below from the intent.
        super.onCreate(null);
        resources = getResources();
        this.setContentView(R.layout.search_new);
        ButterKnife.bind(this);

        options_panel = (FrameLayout)findViewById(R.id.options_panel);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLeft = (View) findViewById(R.id.left_drawer);

        // Format the Action Bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setTitle(R.string.search);

            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);

            View actionBarCustomView = this.getLayoutInflater().inflate(R.layout.search_actionbar_with_menu, null);
            actionBar.setCustomView(actionBarCustomView);

            // Pull out the drawer icon and add the onClick listener
            drawerIcon = (ImageView) actionBarCustomView.findViewById(R.id.drawer_icon);
            drawerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (drawerLayout.isDrawerOpen(drawerLeft)) {
                        drawerLayout.closeDrawer(drawerLeft);
                    } else {
                        drawerLayout.openDrawer(drawerLeft);
                        clearActionMode();
                        SearchActivity.this.hideSoftKeyboard();
                    }
                }
            });
            // Give the drawer a gray background
            drawerLeft.setBackgroundResource(R.color.gray_almost_white);


            searchInput = (EditTextWithCloseIcon) actionBarCustomView.findViewById(R.id.search_input);
            // Any touch closes the drawer. Returning false lets the normal focus and cursor
            // handling continue.
            searchInput.setOnTouchListener(new View.OnTouchListener() {
                @SuppressWarnings("synthetic-access")
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft);
                    return false;
                }
            });
        }

        searchInput.setOnEditorActionListener(new UserInputAreaListener());
        searchInput.setAdditionalTextWatcher(new UserInputTextWatcher());
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        //
        // Show either the FrequentlyUsedContent list fragment, or the requested
        // table of contents
        //

        contentService = utdClient.getContentService();

        // Created once with the stored priority and the current search language. The suggestion
        // data shares this object, and the text watcher changes its user input.
        searchRequest = new SearchRequest(getSearchPriority(), // 
                contentService.getCurrentSearchLanguage().getCode());

        // The extra is removed so that later checks of this intent do not install the contents
        // again.
        if (getIntent().hasExtra("showTOC") == true) {
            this.installTableOfContentsFragment();
            getIntent().removeExtra("showTOC");
        } else {
            this.installFrequentlyUsedFragment();
        }

        DrawerTools.installMenuFragment(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Refreshed on every resume, so the hint follows the current search language.
        setLanguageHintInSearchBox(contentService.getCurrentSearchLanguage().getName());

        //
        // See if we have received a request to display PCU.
        //
        Intent intent = getIntent();
        if (intent != null ) {
            Bundle bunny = intent.getExtras();
            // "show_pcu" is removed once read, so the content opens only once per intent.
            if (bunny != null && bunny.containsKey("show_pcu")) {
                String contentId = bunny.getString("show_pcu");
                getIntent().removeExtra("show_pcu");
                routeToPracticeChangingUpdates(contentId);
            }
        }

        // With text present, the suggestions are refreshed, but only when the suggestions fragment
        // is showing.
        if (searchInput.getText().length() > 0) {
            this.repostSearchRequest();
        }

        closeDrawer();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Restoring comes before handling "search_term", so an incoming term overrides the
        // restored text. The unblocked setText below fires the watcher, and the results fragment
        // then replaces the suggestions.
        restoreInputValuesFromActionBar();

        if ( getIntent().hasExtra("search_term") == true ) {
            String queryTerm = getIntent().getStringExtra("search_term");
            getIntent().removeExtra("search_term");

            searchInput.setText(queryTerm);
            ContentService contentService = utdClient.getContentService();
            // This local request hides the field, which stays unchanged. The priority from the
            // intent replaces the stored one, which is kept when the extra is missing.
            SearchRequest searchRequest = new SearchRequest(this.getSearchPriority(), // 
                    contentService.getCurrentSearchLanguage().getCode());

            searchRequest.setAutocompleteDisplay(queryTerm);
            if (getIntent().hasExtra("search_priority")) {
                searchRequest.setSearchPriority(this.getSearchPriorityFromIntent());
            }
            this.installSearchResultsFragment(searchRequest);
        }
        GenericUIMethods.sendWidgetUpdateRequest(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Restored in onStart when the user returns.
        this.saveInputValueFromActionBar();

        // Clear any callbacks and messages
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Method to get saved values from action bar when returning from other activities.
     */
    public void restoreInputValuesFromActionBar()
    {
        // On the first start the saved value is null, which TextView shows as an empty field.
        blockTextChangeListener = true;  // use caution in changing some of the text 
        searchInput.setText(inputValueFromActionBar);
        FragmentManager fm = this.getSupportFragmentManager();
        if (searchRequest != null) {
            Fragment fragment = fm.findFragmentById(R.id.fragment_display);
            if (fragment instanceof FragmentSearchResults) {
                // The results fragment gets the shared request carrying the restored input.
                searchRequest.setUserInput(inputValueFromActionBar);
                ((FragmentSearchResults) fragment).setSearchRequest(searchRequest);
            }
        }
        blockTextChangeListener = false;
    }

    /**
     * When leaving this activity, save the content of the action bar to persist user inputs.
     */
    public void saveInputValueFromActionBar()
    {
        inputValueFromActionBar = searchInput.getText().toString();
    }

    /**
     * Callback interface used to indicate to parent that it needs to process a search request that has changed. It is
     * assumed that the child updated request was set using {@link FragmentSearchResults#setSearchRequest(SearchRequest)}
     */
    public interface SearchCallBack
    {
        /**
         * Indicate that the parent/owner should process this search request.
         *
         * @param request is the request.
         */
        void requestToProcessSearchRequest(SearchRequest request);
    }

    /**
     * Handles the search action of the search input. If text was entered, processMessageFromUserInput is run;
     * otherwise the user is asked to enter text.
     */
    class UserInputAreaListener implements TextView.OnEditorActionListener
    {

        @Override
        public boolean onEditorAction(TextView entryValue, int actionId, KeyEvent event)
        {
            String userString;

            userString = entryValue.getText().toString();
            // The search action with text runs the search, trying a lookup by ID first. Empty text
            // with any action shows a toast and refocuses. Other actions with text do nothing.
            // Returning false leaves the editor's default handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !StringTool.isEmpty(userString)) {
                processMessageFromUserInput(true);
            } else if (StringTool.isEmpty(userString)) {
                //
                // cannot do any work until user enters text in the search area.
                //
                // Toast in the middle if they aren't doing anything
                ToastUtility.showShortCenterToast(SearchActivity.this, R.string.search_args_needed);
                setSearchInputFocusWithKeyboardShown(100);
            }
            return false;
        }
    }

    /**
     * Delegated text handling from the search input
     */
    class UserInputTextWatcher implements TextWatcher
    {

        @Override
        public void afterTextChanged(Editable s)
        {
            // Text set in code while the flag is up is ignored.
            if(blockTextChangeListener) {
                return;
            }
            String text = s.toString();

            // Clearing the input goes back to the frequently used list.
            if (text == null || text.length() == 0) {
                SearchActivity.this.installFrequentlyUsedFragment();
            }
            else {
                SearchSuggestionsData data = new SearchSuggestionsData();
                data.text = text;
                data.request = searchRequest;

                // data.request is this same object, so the suggestions see the new input.
                searchRequest.setUserInput(data.text);

                // The first typed text installs the suggestions fragment with this data. Later
                // changes update the existing fragment.
                if (!SearchActivity.this.installSuggestionsFragmentIfNeeded(data)) {
                    fragmentSearchSuggestions.showSuggestions(data);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            // The drawer closes as soon as the text is about to change.
            DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // no op
        }
    }



    /*
     * ==============================================================
     * MESSAGE Processors
     * ==============================================================
     */

    AsyncMessageTaskCallBack contentLookupCallBack = new AsyncMessageTaskCallBack() {

        @Override
        public void didFinishFailure(AsyncMessageTaskEvent event)
        {
            // The lookup failed, so a normal search runs with the lookup turned off to avoid a
            // loop.
            SearchActivity.this.processMessageFromUserInput(false);
        }

        @Override
        public void didFinishSuccess(AsyncMessageTaskEvent event)
        {
            // The success result is expected to be a ContentLookupSuccessEvent, so the cast
            // depends on AsyncTaskContentLookup.
            AsyncTaskContentLookup.ContentLookupSuccessEvent result = (AsyncTaskContentLookup.ContentLookupSuccessEvent) event.getResult();

            ItemInfo itemInfo = result.getItemInfo();

            if (itemInfo != null) {
                TopicViewIntentDataObject topicViewIntentDataObject = new TopicViewIntentDataObject(
                        "Dev Content Lookup by ID",
                        itemInfo.getId(),//
                        "", "", "", "", itemInfo.getLanguageCode(),// 
                        "",// 
                        "", "", "",
                        "", //
                        TopicViewIntentWrapper.ViewState.outline);

                // Graphic items are flagged so the right viewer opens. A null intent is ignored
                // without a message.
                Intent intent = TopicViewIntentWrapper.newIntentForExternalAppAction(SearchActivity.this, topicViewIntentDataObject,
                        LocalItemInfo.isGraphic(itemInfo));
                if (intent != null) {
                    intent.putExtra("IS_LOAD_FROM_INTENT", true);
                    SearchActivity.this.startActivity(intent);
                }
            } else {
                // No item was found for the ID, so the digits are searched as ordinary text.
                SearchActivity.this.processMessageFromUserInput(false);
            }
        }

        @Override
        public void didShowProgress(AsyncMessageTaskEvent event)
        {
            // no op
        }

        @Override
        public void didStart(AsyncMessageTaskEvent event)
        {
            // no op
        }

    };

}
