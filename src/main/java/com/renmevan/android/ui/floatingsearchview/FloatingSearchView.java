/*
 * Wires a search field, its action buttons and a suggestion list into one bar whose state turns on
 * searchFocused. Focus changes from the field, the left action, setSearchFocused and clearFocus go
 * through setSearchFocusedInternal. That method shows or hides the suggestions, divider and
 * keyboard, then calls the focus listener. Text changes reach the query listener only while the
 * bar is focused and not muted by setSearchBarTitle, and the flags skipQueryChange and
 * skipFocusChange stop the view's own updates from echoing back as user events.
 */
package com.renmevan.android.ui.floatingsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renmevan.android.R;
import com.renmevan.android.databinding.FloatingSearchLayoutBinding;
import com.renmevan.android.databinding.SearchQuerySectionBinding;
import com.renmevan.android.databinding.SearchSuggestionsSectionBinding;
import com.renmevan.android.ui.floatingsearchview.suggestions.SearchSuggestionsAdapter;
import com.renmevan.android.ui.floatingsearchview.suggestions.model.SearchSuggestion;
import com.renmevan.android.ui.floatingsearchview.util.Util;

import java.util.Collections;
import java.util.List;

/**
 * The search bar of the app's screens (layouts include_searchview*): a text field in a card
 * (search_query_section) with a list of suggestions under it (search_suggestions_section) that
 * shows while the bar has the focus. The screen (search.SearchHandler) supplies the suggestions
 * and is told of text changes, searches, suggestion taps, focus changes and the voice action.
 */
public class FloatingSearchView extends FrameLayout {

    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    public interface OnSearchListener {
        /**
         * @param position the row's place in the list
         * @param offset the row's place among the rows of its own kind
         */
        void onSuggestionClicked(SearchSuggestion searchSuggestion, int position, int offset);

        void onSearchAction(String currentQuery);
    }

    public interface OnFocusChangeListener {
        void onFocus();

        void onFocusCleared();
    }

    public interface OnHomeActionClickListener {
        void onHomeClicked();
    }

    public interface OnClearSearchActionListener {
        void onClearSearchClicked();
    }

    public interface OnMenuItemClickListener {
        void onActionMenuItemSelected(MenuItem item);
    }

    private final FloatingSearchLayoutBinding layoutBinding;
    private final SearchQuerySectionBinding queryBinding;
    private final SearchSuggestionsSectionBinding suggestionsBinding;
    private final SearchSuggestionsAdapter adapter;

    private OnQueryChangeListener queryChangeListener;
    private OnSearchListener searchListener;
    private OnFocusChangeListener focusChangeListener;
    private OnHomeActionClickListener homeActionClickListener;
    private OnClearSearchActionListener clearSearchActionListener;
    private OnMenuItemClickListener menuItemClickListener;

    private Menu menu;
    /**
     * Mirrors whether the bar is in its search state; it drives the action buttons and gates query
     * notifications.
     */
    private boolean searchFocused;
    /**
     * True only while setSearchBarTitle runs, so the text watcher skips the query listener for
     * that change.
     */
    private boolean skipQueryChange;
    /**
     * True only inside setSearchFocusedInternal, so focus moves it makes itself do not re-enter it
     * through the field's focus listener.
     */
    private boolean skipFocusChange;
    /**
     * The last text seen by the watcher, passed as the old query in the next notification.
     */
    private String oldQuery = "";

    public FloatingSearchView(Context context) {
        this(context, null);
    }

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated straight into this FrameLayout; the two sections are then found
        // by id inside it and bound.
        layoutBinding = FloatingSearchLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        queryBinding = SearchQuerySectionBinding.bind(layoutBinding.getRoot().findViewById(R.id.search_query_section));
        suggestionsBinding = SearchSuggestionsSectionBinding.bind(layoutBinding.getRoot().findViewById(R.id.search_suggestions_section));

        // The bar's root takes the focus the text field gives up, so clearing the field's focus
        // does not hand it straight back to the field.
        layoutBinding.searchBar.setFocusable(true);
        layoutBinding.searchBar.setFocusableInTouchMode(true);

        adapter = new SearchSuggestionsAdapter(context, new SearchSuggestionsAdapter.Listener() {
            @Override
            public void onItemSelected(SearchSuggestion item, int position) {
                if (searchListener != null) {
                    // position is the adapter index; offsetInGroup turns it into the index within
                    // the run of same-type rows ending there.
                    searchListener.onSuggestionClicked(item, position, offsetInGroup(position));
                }
            }

            @Override
            public void onMoveItemToSearchClicked(SearchSuggestion item) {
                // The suggestion body may hold HTML, so it is reduced to plain trimmed text;
                // setSearchText then notifies the query listener if the bar is focused.
                setSearchText(HtmlCompat.fromHtml(item.getBody(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim());
            }
        });
        suggestionsBinding.suggestionsList.setLayoutManager(new LinearLayoutManager(context));
        suggestionsBinding.suggestionsList.setAdapter(adapter);
        // A tap beside the list leaves the search.
        suggestionsBinding.searchSuggestionsSection.setOnClickListener(v -> clearSearchFocus());

        queryBinding.searchBarText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newQuery = s.toString();
                // Buttons are updated on every change, even one muted by skipQueryChange.
                updateActionButtons();
                if (!skipQueryChange && searchFocused && !newQuery.equals(oldQuery) && queryChangeListener != null) {
                    queryChangeListener.onSearchTextChanged(oldQuery, newQuery);
                }
                // oldQuery advances even when nobody is told; e.g. after
                // setSearchBarTitle("heart") and typing "s" while focused, the listener gets
                // ("heart", "hearts").
                oldQuery = newQuery;
            }
        });
        queryBinding.searchBarText.setOnFocusChangeListener((v, hasFocus) -> {
            // Ignores focus events fired by setSearchFocusedInternal itself and events that match
            // the current state.
            if (!skipFocusChange && hasFocus != searchFocused) {
                setSearchFocusedInternal(hasFocus);
            }
        });
        queryBinding.searchBarText.setOnKeyboardSearchKeyClickListener(this::onSearchKey);

        queryBinding.leftAction.setOnClickListener(v -> {
            if (searchFocused) {
                // The home listener runs before focus is cleared, so it still sees the bar
                // focused.
                if (homeActionClickListener != null) {
                    homeActionClickListener.onHomeClicked();
                }
                clearSearchFocus();
            } else {
                setSearchFocused(true);
            }
        });
        queryBinding.clearBtn.setOnClickListener(v -> {
            // Clearing the text first lets the query listener hear the change to empty, when
            // focused, before the clear listener runs.
            setSearchText("");
            if (clearSearchActionListener != null) {
                clearSearchActionListener.onClearSearchClicked();
            }
        });
        queryBinding.speechRecognitionTriggerSuggestions.setOnClickListener(v -> {
            // Before inflateOverflowMenu the menu is null and the button does nothing.
            MenuItem voice = menu != null ? menu.findItem(R.id.action_voice) : null;
            if (voice != null && menuItemClickListener != null) {
                menuItemClickListener.onActionMenuItemSelected(voice);
            }
        });
        queryBinding.menuView.setOnMenuItemClickListener(item -> {
            if (menuItemClickListener != null) {
                menuItemClickListener.onActionMenuItemSelected(item);
            }
        });

        // The bar starts unfocused, with suggestions and divider hidden, and with no menu yet
        // there is no microphone.
        suggestionsBinding.getRoot().setVisibility(GONE);
        layoutBinding.divider.setVisibility(GONE);
        updateActionButtons();
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        this.queryChangeListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    public void setOnHomeActionClickListener(OnHomeActionClickListener listener) {
        this.homeActionClickListener = listener;
    }

    public void setOnClearSearchActionListener(OnClearSearchActionListener listener) {
        this.clearSearchActionListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnBindSuggestionCallback(SearchSuggestionsAdapter.OnBindSuggestionCallback callback) {
        adapter.setOnBindSuggestionCallback(callback);
    }

    /**
     * The keyboard's action key runs the search.
     */
    public void setupSearchIME() {
        queryBinding.searchBarText.setSingleLine(true);
        queryBinding.searchBarText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryBinding.searchBarText.setOnEditorActionListener((v, actionId, event) -> {
            // DONE is accepted as well as SEARCH; returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                onSearchKey();
                return true;
            }
            return false;
        });
    }

    /**
     * The bar's action menu: the voice search action (R.id.action_voice), offered by the bar's
     * microphone button; any other item would show in the menu view.
     */
    public void inflateOverflowMenu() {
        // The PopupMenu only supplies an empty Menu object; it is never shown here.
        menu = new PopupMenu(getContext(), queryBinding.menuView).getMenu();
        MenuItem voice = menu.add(Menu.NONE, R.id.action_voice, Menu.NONE, R.string.lbl_voice_search);
        voice.setIcon(android.R.drawable.ic_btn_speak_now);
        // Hidden as a menu entry; updateActionButtons below checks only that the item exists,
        // which lets the microphone button show.
        voice.setVisible(false);
        queryBinding.menuView.setMenu(menu);
        updateActionButtons();
    }

    public boolean isSearchBarFocused() {
        return searchFocused;
    }

    /**
     * Focuses the bar (showing the keyboard and the suggestions) or leaves it.
     */
    public boolean setSearchFocused(boolean focused) {
        if (focused == searchFocused) {
            // Returns false when nothing changes, so no listener is called for a repeated request.
            return false;
        }
        setSearchFocusedInternal(focused);
        return true;
    }

    public void clearSearchFocus() {
        setSearchFocused(false);
    }

    @Override
    public void clearFocus() {
        // After the standard focus clear the bar also leaves its search state, hiding the
        // suggestions and keyboard.
        super.clearFocus();
        clearSearchFocus();
    }

    public void hideSoftKeyboard() {
        Util.closeSoftKeyboard(queryBinding.searchBarText);
    }

    public void setSearchHint(String hint) {
        queryBinding.searchBarText.setHint(hint);
    }

    /**
     * Sets the text as if typed: the query listener hears of it while the bar is focused.
     */
    public void setSearchText(CharSequence text) {
        CharSequence value = text == null ? "" : text;
        queryBinding.searchBarText.setText(value);
        // The cursor goes to the end of the new text; a null text is set as empty.
        queryBinding.searchBarText.setSelection(queryBinding.searchBarText.length());
    }

    /**
     * Sets the text shown in the bar without telling the query listener.
     */
    public void setSearchBarTitle(CharSequence title) {
        skipQueryChange = true;
        // The watcher runs synchronously inside setText, so the flag covers it; finally resets it
        // even if setting the text throws.
        try {
            setSearchText(title);
        } finally {
            skipQueryChange = false;
        }
    }

    public void swapSuggestions(List<? extends SearchSuggestion> suggestions) {
        adapter.swapData(suggestions);
        // The list returns to the top for each new set, and its card hides when the set is empty;
        // the section itself still follows the focus state.
        suggestionsBinding.suggestionsList.scrollToPosition(0);
        suggestionsBinding.suggestionsListContainer.setVisibility(adapter.getItemCount() > 0 ? VISIBLE : GONE);
    }

    public void clearSuggestions() {
        swapSuggestions(Collections.<SearchSuggestion>emptyList());
    }

    public void showProgress() {
        // INVISIBLE, unlike GONE, keeps the left action's space in the layout, and the action
        // cannot be tapped while the progress shows.
        queryBinding.leftAction.setVisibility(INVISIBLE);
        queryBinding.searchBarSearchProgress.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        queryBinding.searchBarSearchProgress.setVisibility(GONE);
        queryBinding.leftAction.setVisibility(VISIBLE);
    }

    /**
     * Colours the bar and the suggestion list; the view around them stays transparent.
     */
    @Override
    public void setBackgroundColor(int color) {
        queryBinding.searchQuerySection.setCardBackgroundColor(color);
        suggestionsBinding.suggestionsListContainer.setCardBackgroundColor(color);
    }

    public void setViewTextColor(int color) {
        queryBinding.searchBarText.setTextColor(color);
        adapter.setTextColor(color);
    }

    public void setHintTextColor(int color) {
        queryBinding.searchBarText.setHintTextColor(color);
    }

    /**
     * The search layouts hold no PHI warning pill, so there is nothing to show or hide.
     */
    public void updatePhiWarningPillVisibility() {
    }

    private void setSearchFocusedInternal(boolean focused) {
        // The state is set first so updateActionButtons and the focus listener below see the new
        // value.
        searchFocused = focused;
        // requestFocus and clearFocus fire the field's focus listener at once; this flag makes
        // that listener ignore them.
        skipFocusChange = true;
        try {
            if (focused) {
                queryBinding.searchBarText.requestFocus();
                suggestionsBinding.getRoot().setVisibility(VISIBLE);
                layoutBinding.divider.setVisibility(VISIBLE);
                Util.showSoftKeyboard(queryBinding.searchBarText);
            } else {
                // The keyboard is hidden before the field loses focus, then the bar root takes
                // focus so the field does not regain it.
                hideSoftKeyboard();
                suggestionsBinding.getRoot().setVisibility(GONE);
                layoutBinding.divider.setVisibility(GONE);
                queryBinding.searchBarText.clearFocus();
                layoutBinding.searchBar.requestFocus();
            }
        } finally {
            skipFocusChange = false;
        }
        updateActionButtons();
        // The listener is called after skipFocusChange is reset, so focus changes it causes are
        // handled normally.
        if (focusChangeListener != null) {
            if (focused) {
                focusChangeListener.onFocus();
            } else {
                focusChangeListener.onFocusCleared();
            }
        }
    }

    private void onSearchKey() {
        if (searchListener != null) {
            // A null Editable is sent as an empty query.
            searchListener.onSearchAction(queryBinding.searchBarText.getText() == null ? ""
                    : queryBinding.searchBarText.getText().toString());
        }
    }

    /**
     * With text typed, the clear button shows; without, the microphone (when the menu offers the
     * voice action) while the bar is focused.
     */
    private void updateActionButtons() {
        boolean hasText = queryBinding.searchBarText.length() > 0;
        queryBinding.clearBtn.setVisibility(hasText ? VISIBLE : GONE);
        boolean voice = menu != null && menu.findItem(R.id.action_voice) != null;
        queryBinding.speechRecognitionTriggerSuggestions.setVisibility(!hasText && searchFocused && voice ? VISIBLE : GONE);
        // E.g. focused, empty and with the menu inflated: microphone and menu view show and the
        // clear button is hidden; once text is typed, only the clear button shows.
        queryBinding.menuView.setVisibility(hasText ? GONE : VISIBLE);
    }

    /**
     * The row's place among the rows of its own kind, e.g. 1 for the second history row.
     */
    private int offsetInGroup(int position) {
        List<SearchSuggestion> data = adapter.getDataSet();
        int offset = 0;
        // Counts back over the contiguous rows of the same type just before position. E.g. with
        // types [history, history, history, article], position 2 gives 2 and position 3 gives 0.
        // position must be a valid index of the data set.
        for (int i = position - 1; i >= 0; i--) {
            if (data.get(i).getSearchSuggestionType() != data.get(position).getSearchSuggestionType()) {
                break;
            }
            offset++;
        }
        return offset;
    }
}
