/*
 * Wires a FloatingSearchView into a host activity. As the user types it fetches autocomplete
 * suggestions, and when the box gains focus or is emptied it shows a frequently used list. A
 * submitted query, a tapped suggestion or a spoken phrase is routed to the results, graphic or
 * topic screen. setUtdClient must be called before setup, onActivityResume or refreshSearchHint,
 * and setDrawerLayout must come before setup if opening the drawer should close the keyboard.
 * Focus changes drive a slide animation, an alpha fade of a black dim drawable and an orientation
 * lock, while the shared flags wasVoiceUsedToSearch, isAudioActive and inSearchMode change how
 * sources are tagged and which lists appear.
 */
package com.renmevan.android.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.UtdApplication;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.cme.CmeHelper;
import com.renmevan.android.content.TopicViewIntentDataObject;
import com.renmevan.android.content.TopicViewIntentWrapper;
import com.renmevan.android.content.ViewGraphicActivity;
import com.renmevan.android.search.autosuggest.model.ClickableAutoSuggestItem;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.android.tools.DrawerTools;
import com.renmevan.android.ui.Utils;
import com.renmevan.android.ui.floatingsearchview.FloatingSearchView;
import com.renmevan.android.ui.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion;
import com.renmevan.android.ui.floatingsearchview.util.Util;
import com.renmevan.android.util.EventUtil;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.content.ItemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * This is the class takes care of implementing/modifying the behavior of the
 * Floating Search View
 *
 */
public class SearchHandler {

    /**
     * Log tag built from the fully qualified class name.
     */
    private static final String TAG = SearchHandler.class.getName();

    private static final long ANIM_DURATION = 350;
    /**
     * Request code for the speech recognizer; onActivityResult acts only on results carrying this
     * value, so the host activity must forward its results here.
     */
    private final int REQ_CODE_SPEECH_INPUT = 1000;
    private UtdActivityBase activity;
    private UtdClient utdClient;
    private FloatingSearchView searchView;
    private DrawerLayout drawerLayout;
    private View drawerLeft;
    /**
     * Black overlay that starts fully transparent; only fadeDimBackground changes its alpha,
     * raising it to 150 of 255 while the box has focus and back to 0 when focus clears.
     */
    private final ColorDrawable mDimDrawable;
    private SearchHandlerCallBack searchHandlerCallBack;
    private UtdSearchManager utdSearchManager;

    /**
     * Last query that was submitted or picked, whether typed, spoken or taken from a suggestion
     * body; this is the text the results screen receives.
     */
    private String mLastQuery = "";
    /**
     * True from launching the speech recognizer until its result arrives or the launch fails;
     * reported to the callback as whether the widget is still active.
     */
    private Boolean isAudioActive = false;
    private Boolean inSearchMode = false;
    /**
     * Set when a spoken query starts a search, and cleared when focus clears or the text is
     * emptied. While it is set, sources are tagged voice, typed text is not copied into
     * searchQuery and focusing does not load the frequently used list.
     */
    private Boolean wasVoiceUsedToSearch = false;
    /**
     * Last text the user typed, never spoken text; used as the search term and CME log entry when
     * an auto-suggest item is clicked, and in the display event log.
     */
    private String searchQuery = "";
    /**
     * Last suggestion list shown, held as a copy so the next fetch can skip swapping in an
     * unchanged list.
     */
    private List<SearchSuggestion> prevSuggestions = new ArrayList<>();


    public SearchHandler(UtdActivityBase activity, FloatingSearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
        this.mDimDrawable = new ColorDrawable(Color.BLACK);
        // Alpha 0 keeps the overlay invisible until the box is focused.
        mDimDrawable.setAlpha(0);
        utdSearchManager = new UtdSearchManager(activity);
    }

    public void onActivityPause() {
        searchView.hideSoftKeyboard();
    }

    public void onActivityResume() {
        refreshSearchHint();
    }

    public Drawable getDimDrawable() {
        return mDimDrawable;
    }

    public View getDrawerLeft() {
        return drawerLeft;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void setDrawerLeft(View drawerLeft) {
        this.drawerLeft = drawerLeft;
    }

    /**
     * Chooses the hint by comparing the current search language code with the device locale's
     * language, ignoring case. A search language of "en" on an English device gives the plain
     * search hint, while a Spanish search language on an English device formats R.string.search_in
     * with that language's native name. utdClient must already be set.
     */
    public void refreshSearchHint() {
        //Check if should display search in another language hint
        String currentLang = utdClient.getContentService().getCurrentSearchLanguage().getCode();
        if (currentLang.equalsIgnoreCase(activity.getResources().getConfiguration().locale.getLanguage())) {
            searchView.setSearchHint(activity.getString(R.string.search_uptodate));
        } else {
            String hint = String.format(activity.getString(R.string.search_in),
                    utdClient.getContentService().getCurrentSearchLanguage().getNativeName());
            searchView.setSearchHint(hint);
        }
    }


    /**
     * Call to be made from onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the speech request is handled; any other request code falls through with no effect.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT:
                // The recognizer has returned, successfully or not, so the audio flag and
                // orientation lock are released before the result is checked.
                isAudioActive = false;
                unlockOrientation();
                if (resultCode == activity.RESULT_OK && null != data) {
                    // Marked before navigating so getSource tags the search as voice.
                    wasVoiceUsedToSearch = true;
                    ArrayList<String> result =
                            data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Recognizer candidates come best first, and only the first is used as the
                    // query.
                    mLastQuery = result.get(0);
                    UtdApplication.getApplication().searchTerm = mLastQuery;
                    // A blank transcription is still stored as the global search term but starts
                    // no search.
                    if (StringUtils.isEmpty(mLastQuery.trim())) {
                        return;
                    }
                    else {
                        activity.startActivity(SearchResultsActivity.
                                createIntentWithBundle(activity, mLastQuery, getSource(true)));
                        searchView.clearSuggestions();
                        searchView.clearSearchFocus();
                        return;
                    }

                }
                break;
        }
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    public void setSearchHandlerCallBack(SearchHandlerCallBack searchHandlerCallBack) {
        this.searchHandlerCallBack = searchHandlerCallBack;
    }

    public void setUtdClient(UtdClient utdClient) {
        this.utdClient = utdClient;
    }

    public Boolean isInSearchMode() {
        return inSearchMode;
    }

    /**
     * Launches the platform speech recognizer in free-form mode for the default locale, with a
     * fixed prompt; the answer arrives through onActivityResult under REQ_CODE_SPEECH_INPUT.
     */
    public void startVoiceInput() {
        searchView.hideSoftKeyboard();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "What would you like to search?");

        try {
            // The flag and orientation lock are set before launching. If no activity can handle
            // the intent, both are undone and a toast reports voice input as unavailable.
            isAudioActive = true;
            lockOrientation();
            activity.startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException ex) {
            unlockOrientation();
            isAudioActive = false;
            Toast.makeText(activity, "Voice to text is unavailable.",
                    Toast.LENGTH_LONG).show();
        }
        searchView.hideSoftKeyboard();
    }


    /**
     * Attaches a listener that closes the keyboard when the drawer opens; it does nothing unless
     * setDrawerLayout was called before setup.
     */
    private void drawerListener() {
        if (drawerLayout != null) {
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    DrawerTools.closeKeyboard(activity);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
        }
    }

    /**
     * Returns the source tag sent with a search: voice whenever the last search came from speech,
     * otherwise user_input when fromHint is true and auto_complete when it is false. Typing
     * "asthma" and pressing search gives "user_input", and tapping a Suggestion row gives
     * "auto_complete".
     */
    private String getSource(Boolean fromHint) {
        if (fromHint)
            return wasVoiceUsedToSearch ? TopicViewIntentWrapper.Source.voice.name() : TopicViewIntentWrapper.Source.user_input.name();
        return wasVoiceUsedToSearch ? TopicViewIntentWrapper.Source.voice.name() : TopicViewIntentWrapper.Source.auto_complete.name();
    }

    /**
     * Animates the dim drawable's alpha from start to end over 350 ms, pushing each integer value
     * straight into the drawable; with the default interpolator, 0 to 150 gives an alpha of about
     * 75 halfway through. The optional listener is attached to observe the animation's lifecycle.
     */
    private void fadeDimBackground(int start, int end, android.animation.Animator.AnimatorListener animListener) {
        ValueAnimator anim = ValueAnimator.ofInt(start, end);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mDimDrawable.setAlpha(value);
            }
        });
        if (animListener != null)
            anim.addListener(animListener);
        anim.setDuration(350);
        anim.start();
    }

    /**
     * Asks the search manager for suggestions for newQuery asynchronously, showing the progress
     * indicator until a finish callback hides it.
     */
    private void performQuery(String newQuery, final boolean isEvenShortQuery) {
        searchView.showProgress();
        SearchSuggestionsData searchSuggestionsData = new SearchSuggestionsData();
        searchSuggestionsData.text = newQuery;
        final String query = newQuery;
        utdSearchManager.getSuggestions(searchSuggestionsData, new AsyncMessageTaskCallBack() {
            @Override
            public void didStart(AsyncMessageTaskEvent event) {

            }

            @Override
            public void didShowProgress(AsyncMessageTaskEvent event) {

            }

            @Override
            public void didFinishSuccess(AsyncMessageTaskEvent event) {

                searchView.hideProgress();
                // The success event is cast to AutoCompleteSuggestionSuccessEvent, so
                // getSuggestions must report that type.
                AutoCompleteSuggestionSuccessEvent autoCompleteSuggestionSuccessEvent = (AutoCompleteSuggestionSuccessEvent) event;
                List<SearchSuggestion> suggestions = autoCompleteSuggestionSuccessEvent.getSearchSuggestions();
                boolean changed = Utils.INSTANCE.searchSuggestionsChanged(suggestions, prevSuggestions);
                // The list is swapped in and the display event logged only when it is non-null and
                // differs from the list already shown, so a repeated identical response neither
                // redraws nor logs again.
                if ((suggestions != null) && changed) {
                    prevSuggestions = new ArrayList<>(suggestions);
                    searchView.swapSuggestions(suggestions);
                    EventUtil.Companion.logAutoSuggestDisplayEvent(suggestions, searchQuery);
                }

            }

            @Override
            public void didFinishFailure(AsyncMessageTaskEvent event) {

                // On failure the old suggestions are removed rather than left showing results for
                // an earlier query.
                searchView.hideProgress();
                searchView.clearSuggestions();

                // When isEvenShortQuery is set, a failed request is retried through
                // queryShortString with a shorter query.
                if (isEvenShortQuery)
                    // Retry with a shortened query
                    queryShortString(query);
            }
        });

    }

    /**
     * Replaces the suggestions with the frequently used list. The current list is cleared first so
     * nothing from the previous query stays visible while the request runs, and a null event or
     * null history leaves the list empty.
     */
    private void showFrequentlyUsedList() {
        searchView.showProgress();
        searchView.clearSuggestions();
        utdSearchManager.getFrequentlyUsedList(new AsyncMessageTaskCallBack() {
            @Override
            public void didStart(AsyncMessageTaskEvent event) {

            }

            @Override
            public void didShowProgress(AsyncMessageTaskEvent event) {

            }

            @Override
            public void didFinishSuccess(AsyncMessageTaskEvent event) {
                searchView.hideProgress();
                // The success event is cast to FrequentlyUsedListTaskEvent, so
                // getFrequentlyUsedList must report that type.
                FrequentlyUsedListTaskEvent frequentEvent = (FrequentlyUsedListTaskEvent) event;
                searchView.hideProgress();

                if (frequentEvent != null && frequentEvent.getHistory() != null)
                    searchView.swapSuggestions(frequentEvent.getHistory());

            }

            @Override
            public void didFinishFailure(AsyncMessageTaskEvent event) {
                searchView.hideProgress();

            }
        });

    }

    /**
     * Drops the last two characters and requests again with isEvenShortQuery set, as long as the
     * query has more than one character. "aspirin" is retried as "aspir", then "asp", then "a",
     * and a failure on "a" makes no further request.
     */
    private void queryShortString(String query) {
        if (query.length() > 1) {
            query = query.substring(0, query.length() - 2);
            performQuery(query, true);
        }
    }

    /**
     * Installs the search view's listeners and calls refreshSearchHint, so utdClient must be set
     * first; drawerLayout must also be set beforehand, since drawerListener runs at the end.
     */
    public void setup() {
        refreshSearchHint();
        searchView.setupSearchIME();
        searchView.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, String newQuery) {
                // A change from non-blank to blank text, such as clearing "asp", shows the
                // frequently used list and ends voice mode. Any other change, including one blank
                // string to another, fetches suggestions for the new text.
                if (!oldQuery.trim().equals("") && newQuery.trim().equals("")) {
                    showFrequentlyUsedList();
                    wasVoiceUsedToSearch = false;
                } else {
                    // Spoken text is not copied into searchQuery, so it keeps the last typed text.
                    if (!wasVoiceUsedToSearch)
                        searchQuery = newQuery;

                    performQuery(newQuery, false);
                }
                Log.d(TAG, "onSearchTextChanged()");
            }

        });
        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSearchAction(String currentQuery) {
                mLastQuery = currentQuery;
                // getApplication is checked for null here, so the global search term is set only
                // when an application object exists.
                UtdApplication application = UtdApplication.getApplication();
                if (application != null) {
                    application.searchTerm = mLastQuery;
                }
                // A blank or whitespace-only submission is remembered but opens nothing.
                if (!StringUtils.isBlank(mLastQuery)) {
                    activity.startActivity(SearchResultsActivity.
                            createIntentWithBundle(activity, mLastQuery, getSource(true)));
                    searchView.clearSuggestions();
                    searchView.clearSearchFocus();
                }
                Log.d(TAG, "onSearchAction()");
            }

            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion, int position, int offset) {
                // Three paths follow: clickable auto-suggest items run their own click action,
                // Suggestion rows open the results list for their text, and every other type opens
                // the referenced graphic or topic directly.
                if (searchSuggestion.getSearchSuggestionType().equals(SearchSuggestionType.AutoSuggest)) {
                    if (searchSuggestion instanceof ClickableAutoSuggestItem) {
                        UtdApplication application = UtdApplication.getApplication();
                        if (application != null) {
                            // The term recorded is the typed text, not the suggestion's body, and
                            // CmeHelper logs the same text.
                            application.searchTerm = searchQuery;
                        }
                        CmeHelper.logSearch(
                                utdClient,
                                searchQuery);
                        ((ClickableAutoSuggestItem) searchSuggestion).performClick(
                                activity,
                                (UtdClientAndroid) utdClient);
                    }
                } else {
                    mLastQuery = searchSuggestion.getBody();
                    if (searchSuggestion.getSearchSuggestionType().equals(SearchSuggestionType.Suggestion)) {
                        activity.startActivity(SearchResultsActivity.
                                createIntentWithBundle(activity, mLastQuery, getSource(false)));
                        searchView.clearSuggestions();
                        searchView.clearSearchFocus();
                    } else {

                        String referer = getSource(false);
                        String title = searchSuggestion.getBody();
                        ItemInfo itemInfo = searchSuggestion.getItemInfo();
                        Intent intent = null;

                        // Graphics open in ViewGraphicActivity with one-element id and language
                        // arrays, and the title is added only when it is non-empty.
                        if (LocalItemInfo.isGraphic(itemInfo)) {
                            intent = new Intent(activity, ViewGraphicActivity.class);
                            intent.putExtra("graphicIds", new String[]{itemInfo.getId()});
                            intent.putExtra("languageCodes", new String[]{itemInfo.getLanguageCode()});
                            if (!StringTool.isEmpty(itemInfo.getTitle()))
                                intent.putExtra("displayName", itemInfo.getTitle());
                            intent.putExtra("IS_LOAD_FROM_INTENT", true);
                            activity.startActivity(intent);
                        } else {
                            // Topics open in outline view tagged as a search result. The position
                            // field joins row and offset, so position 3 with offset 0 becomes
                            // "3~0", and the suggestion's language code fills both language slots.
                            TopicViewIntentDataObject topicViewIntentDataObject = new TopicViewIntentDataObject(
                                    TopicViewIntentWrapper.Source.search_result.name(),
                                    itemInfo.getId(),
                                    "",
                                    "",
                                    title,
                                    position + "~" + offset,
                                    searchSuggestion.getLanguageCode(),
                                    searchSuggestion.getLanguageCode(),
                                    "",
                                    "",
                                    "",
                                    "",
                                    TopicViewIntentWrapper.ViewState.outline
                            );
                            intent = TopicViewIntentWrapper.newIntentForSearch(
                                    activity,
                                    topicViewIntentDataObject);
                            intent.putExtra("IS_LOAD_FROM_INTENT", true);

                            // referer comes from getSource(false), so it is either voice or
                            // auto_complete.
                            if (referer != null) {
                                intent.putExtra("referer", referer);
                            }
                            activity.startActivity(intent);
                        }
                        // The slide transition is applied after either the graphic or the topic
                        // screen starts.
                        AnimationMethods.slideAnimationToTheLeftFromTheRight(activity);
                    }
                    searchView.clearSearchFocus();
                }
            }
        });

        searchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                // On focus: marks search mode, notifies the callback, closes the left drawer when
                // both drawer views are set, and locks orientation while the bar is raised.
                inSearchMode = true;
                if (searchHandlerCallBack != null)
                    searchHandlerCallBack.hasFocus();

                if (drawerLayout != null && drawerLeft != null) {
                    DrawerTools.closeDrawerIfOpen(drawerLayout, drawerLeft);
                }

                searchView.inflateOverflowMenu();
                lockOrientation();
                // The view's current on-screen y becomes the start offset, so the bar animates
                // from that translationY to 0 over 350 ms while the dim overlay fades in to alpha
                // 150.
                int[] getPosition = new int[2];
                searchView.getLocationOnScreen(getPosition);
                int translationY = getPosition[1];

                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(searchView, "translationY", translationY, 0);
                objectAnimator.setDuration(350);
                fadeDimBackground(0, 150, null);

                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The frequently used list loads only after the slide ends, and only when
                        // the search did not come from voice.
                        if (!wasVoiceUsedToSearch)
                            showFrequentlyUsedList();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator.start();
                Util.displayLocation(searchView);
                Log.d(TAG, "onFocus()");
            }

            @Override
            public void onFocusCleared() {
                // On focus loss: clears search mode and the voice flag, unlocks orientation, and
                // slides the bar from 0 to the offset the callback supplies. The callback must be
                // set before focus can clear, because translationYPosition is called on it without
                // a null check.
                inSearchMode = false;
                if (drawerLayout != null) {
                }

                wasVoiceUsedToSearch = false;
                unlockOrientation();
                int translationY = searchHandlerCallBack.translationYPosition();
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(searchView, "translationY", 0, translationY);
                objectAnimator.setDuration(350);

                objectAnimator.start();
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                    }
                });
                Util.displayLocation(searchView);
                // Animating from 0 to 0 holds the alpha at 0, which hides the dim overlay.
                fadeDimBackground(0, 0, null);
                // Clearing the title and text resets the box for the next focus.
                searchView.setSearchBarTitle("");
                searchView.setSearchText("");
                Log.d(TAG, "onFocusCleared()");

                // The callback is told, through isWidgetStillActive, whether a voice request is
                // still pending.
                if (searchHandlerCallBack != null)
                    searchHandlerCallBack.hasClearedFocus(isWidgetStillActive());
            }
        });

        searchView.setOnHomeActionClickListener(new FloatingSearchView.OnHomeActionClickListener() {
            @Override
            public void onHomeClicked() {
                if (searchHandlerCallBack != null)
                    searchHandlerCallBack.hasClearedFocus(isWidgetStillActive());
                Log.d(TAG, "onHomeClicked()");

            }
        });


        searchView.setOnBindSuggestionCallback(new SearchSuggestionsAdapter.OnBindSuggestionCallback() {
            @Override
            public void onBindSuggestion(View suggestionView, ImageView leftIcon,
                                         ImageView rightIcon, TextView textView,
                                         SearchSuggestion item, int itemPosition,
                                         ImageView trailingIconImageView) {
                // Each row first gets the same defaults: left icon shown and enabled, right icon
                // disabled and invisible, trailing icon gone. Each case then overrides only what
                // differs.
                leftIcon.setEnabled(true);
                rightIcon.setEnabled(false);
                leftIcon.setVisibility(View.VISIBLE);
                trailingIconImageView.setVisibility(View.GONE);
                rightIcon.setVisibility(View.INVISIBLE);
                // Only clickable AutoSuggest, Bookmark and History rows set this text color; the
                // other types leave the TextView's color unchanged.
                int colorText = textView.getResources().getColor(R.color.autosuggest_clickable_item_text);
                switch (item.getSearchSuggestionType()) {
                    case AutoSuggest:
                        leftIcon.setVisibility(View.GONE);
                        rightIcon.setVisibility(View.GONE);
                        if (item instanceof ClickableAutoSuggestItem) {
                            textView.setTextColor(colorText);
                            // Drug-interaction items are the only AutoSuggest rows that show a
                            // left icon.
                            if (((ClickableAutoSuggestItem) item).isDrugInteraction()) {
                                leftIcon.setVisibility(View.VISIBLE);
                                leftIcon.setImageResource(R.drawable.drug_interaction_search);
                            }
                        }
                        break;
                    case Bookmark:
                        leftIcon.setImageResource(R.drawable.suggestion_icon_star_filled);
                        textView.setTextColor(colorText);
                        break;
                    case History:
                        leftIcon.setImageResource(R.drawable.suggestion_icon_history);
                        textView.setTextColor(colorText);
                        break;
                    case MostViewed:
                        leftIcon.setImageResource(R.drawable.suggestion_icon_frequntly_used);
                        break;
                    // Suggestion is the only type that shows and enables the right icon.
                    case Suggestion:
                        rightIcon.setEnabled(true);
                        leftIcon.setImageResource(R.drawable.suggestion_icon_search);
                        rightIcon.setVisibility(View.VISIBLE);
                        leftIcon.setVisibility(View.VISIBLE);
                        break;
                    case SearchResult:
                        leftIcon.setImageResource(R.drawable.suggestion_icon_search);
                        break;
                }
            }
        });

        searchView.setOnClearSearchActionListener(new FloatingSearchView.OnClearSearchActionListener() {
            @Override
            public void onClearSearchClicked() {
                Log.d(TAG, "onClearSearchClicked()");
            }
        });

        searchView.setOnMenuItemClickListener(new FloatingSearchView.OnMenuItemClickListener() {
            @Override
            public void onActionMenuItemSelected(MenuItem item) {
                // The overflow menu's voice action starts speech input, and other items are
                // ignored.
                if (item.getItemId() == R.id.action_voice) {
                    startVoiceInput();
                }

            }
        });

        drawerListener();

    }

    /**
     * Restores user-controlled rotation after the lock taken during focus or voice input.
     */
    private void unlockOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
    }

    private void lockOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /**
     * Reports whether a voice request is still outstanding, which is the value of isAudioActive.
     */
    private Boolean isWidgetStillActive () {
        return isAudioActive;
    }


}
