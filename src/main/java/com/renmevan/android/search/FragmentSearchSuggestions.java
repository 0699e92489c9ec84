/*
 * Shows suggestions while a search term is typed and turns a chosen row into a search or an opened
 * item. Text arrives through showSuggestions, or through setDataAtStart before the view exists.
 * processSuggestions then searches at once for editor-invoked text, fetches at once for a single
 * character, and otherwise waits out a cool-off delay on the handler. A fetch runs
 * AsyncTaskAutoCompleteSuggestion, and its success callback stores the term and hands the rows to
 * SuggestionAdapter. A row click ignores labels, opens bookmark, history, calculator and graphics
 * rows directly, and sends any other row to the search callback, which setSearchCallBack must set
 * first.
 */
package com.renmevan.android.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.UtdFragmentBase;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.content.TopicViewIntentDataObject;
import com.renmevan.android.content.TopicViewIntentWrapper;
import com.renmevan.android.content.ViewGraphicActivity;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.tools.StringTool;
import com.renmevan.web.api.ServerInfo;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.api.content.SearchRequest;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.util.ArrayList;
import java.util.List;

/**
 * Show search suggestions while the user is typing a search query.
 */
public class FragmentSearchSuggestions extends UtdFragmentBase {
	/**
	 * Milliseconds used both as the post delay and as the quiet-time threshold. Example: a key at
	 * 0 posts a check for 500; a key at 300 moves the timestamp; the check at 500 sees 200 and
	 * skips; the check at 800 sees 500 and fetches.
	 */
	private static final long AUTOCOMPLETE_COOL_OFF_INTERVAL = 500;

	private SuggestionAdapter suggestionAdapter;

	/**
	 * Text handed in before the view exists; setup processes it once and then clears it.
	 */
	private SearchSuggestionsData dataFromStart;

	/**
	 * Time of the latest debounced key; each posted runnable compares against it, so only the last
	 * key's runnable fetches.
	 */
	private long lastAutocompleteKeyHandledMs;

	// This is the latest search term.
	private String suggestionTerm;

	/**
	 * The no-argument constructor ties this to the looper of the thread that builds the fragment;
	 * onStop drops everything it has pending.
	 */
	private final Handler handler = new Handler();

	/**
	 * Null until setSearchCallBack runs; the click path and the editor-invoked path call it
	 * without a null check.
	 */
	private SearchActivity.SearchCallBack searchCallBack;

	@BindView(R.id.suggested_search_list) ListView suggestionList;
	@BindView(R.id.empty_suggestion_row) View viewSuggestionRow;
	@BindView(R.id.no_offline_translation_available_view) View noOfflineTranslationView;

	/**
	 * Turns a tapped row into one of three actions: nothing, open the local item, or run a search.
	 */
	class SuggestionsOnItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
			// ArrayAdapter reports each row's position as its id, so the id indexes mData
			// directly.
			AutoCompleteSuggestionLocalItem autoCompleteSuggestionLocalItem = suggestionAdapter.getData().get((int) id);
			// Label rows are section headers and do nothing when tapped.
			if (autoCompleteSuggestionLocalItem.getType() != null && autoCompleteSuggestionLocalItem.getType().equals(AutoCompleteSuggestionLocalItem.SourceType.LABEL)) {
				return;
			}
			if (autoCompleteSuggestionLocalItem.getType() != null && (autoCompleteSuggestionLocalItem.getType().equals(AutoCompleteSuggestionLocalItem.SourceType.BOOKMARKS)
					|| autoCompleteSuggestionLocalItem.getType().equals(AutoCompleteSuggestionLocalItem.SourceType.HISTORY)
					|| autoCompleteSuggestionLocalItem.getType().equals(AutoCompleteSuggestionLocalItem.SourceType.CALCULATOR)
					|| autoCompleteSuggestionLocalItem.getType().equals(AutoCompleteSuggestionLocalItem.SourceType.GRAPHICS))) {
				// Local rows already name an item, so they skip the search and open it directly.
				openLocalItem(autoCompleteSuggestionLocalItem);
				return;
			}
			// Any other row, including one with no type, is a server suggestion, and its fields
			// are copied into the request.
			ContentService contentService = utdClient.getContentService();
			SearchRequest request = new SearchRequest(UtdSearchManager.getSearchPriority(), contentService.getCurrentSearchLanguage().getCode());
			request.setAutocompleteInternal(autoCompleteSuggestionLocalItem.getAutoCompleteSuggestion().getValue());
			request.setAutocompleteDisplay(autoCompleteSuggestionLocalItem.getAutoCompleteSuggestion().getDisplay());
			request.setAutocompleteLeading(autoCompleteSuggestionLocalItem.getAutoCompleteSuggestion().getLeading());
			request.setAutocompleteTranslationProvider(autoCompleteSuggestionLocalItem.getAutoCompleteSuggestion().getTranslationProvider());
			// This is the term from the last successful fetch, so it matches the rows on screen
			// even if the user has typed further.
			request.setAutocompleteTerm(suggestionTerm);

			// Both the numerator and the total count only non-label rows.
			// Example: id 1 in four rows, the first of them a label, gives "1/3".
			int size = 0;
			int rank = 0;
			int index = 0;
			for (AutoCompleteSuggestionLocalItem item : suggestionAdapter.getData()) {
				if (item.getType() == null || !item.getType().equals(AutoCompleteSuggestionLocalItem.SourceType.LABEL)) {
					size++;
					// Using <= counts the tapped row itself, so the rank starts at 1.
					if (index <= id) {
						rank++;
					}
				}
				index++;
			}
			request.setAutocompletePositionInfo(rank + "/" + size);
			getSearchCallBack().requestToProcessSearchRequest(request);
		}
	}

	/**
	 * Only success changes anything; on failure the previous rows stay on screen.
	 */
	private AsyncMessageTaskCallBack autoCompleteCallBack = new AsyncMessageTaskCallBack() {

		@Override
		public void didStart(final AsyncMessageTaskEvent event) {
			// do nothing
		}

		@Override
		public void didShowProgress(final AsyncMessageTaskEvent event) {
			// do nothing
		}

		@Override
		public void didFinishSuccess(final AsyncMessageTaskEvent event) {
			// The task's result must be an AutoCompleteSuggestionSuccessEvent, or this cast
			// throws.
			AutoCompleteSuggestionSuccessEvent autoev = (AutoCompleteSuggestionSuccessEvent) event.getResult();
			// The term is stored before the rows so that a click always pairs these rows with the
			// term that produced them.
			suggestionTerm = autoev.getSearchTerm();
			suggestionAdapter.setData(autoev.getAutoCompleteSuggestions());
		}

		@Override
		public void didFinishFailure(final AsyncMessageTaskEvent event) {
			// do nothing
		}
	};

	/**
	 * Keeps its rows in mData rather than in ArrayAdapter's own list, so getItem and getCount are
	 * overridden to read mData; the superclass is used only to inflate or recycle row views.
	 */
	private class SuggestionAdapter extends ArrayAdapter<AutoCompleteSuggestionLocalItem> {
		private List<AutoCompleteSuggestionLocalItem> mData = new ArrayList<>();

		public AutoCompleteSuggestionLocalItem getItem(int position) {
			return mData.get(position);
		}

		public SuggestionAdapter(final Context context) {
			super(context, R.layout.search_suggestion_row, R.id.suggestion_row);
		}

		/**
		 * Besides emptying the rows, this restores the list and hides the offline notice; setData
		 * may hide the list again right afterwards.
		 */
		@Override
		public void clear() {
			super.clear();
			mData = new ArrayList<>();

			notifyDataSetChanged();

			suggestionList.setVisibility(View.VISIBLE);
			noOfflineTranslationView.setVisibility(View.GONE);
		}

		@Override
		public int getCount() {
			if (mData == null){
				return 0;
			}

			return mData.size();
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			// The superclass inflates the row layout or reuses convertView, and fills its
			// suggestion_row text through the overridden getItem.
			View view = super.getView(position, convertView, parent);

			TextView suggestionRow = (TextView)view.findViewById(R.id.suggestion_row);
			TextView localItemRow = (TextView)view.findViewById(R.id.localitem_row);
			TextView localItemLabel = (TextView)view.findViewById(R.id.localitem_label);

			AutoCompleteSuggestionLocalItem autoCompleteSuggestionLocalItem = getItem(position);

			View topicsThatChanged = view.findViewById(R.id.topic_that_changed);
			// Rows are recycled, so the badge is reset on every bind; otherwise a reused row could
			// keep a badge from an earlier item.
			topicsThatChanged.setVisibility(View.INVISIBLE);

			// Exactly one of the three text views is shown, chosen by the row type.
			if (autoCompleteSuggestionLocalItem.getType() != null && autoCompleteSuggestionLocalItem.getType().equals(AutoCompleteSuggestionLocalItem.SourceType.LABEL)) {
				localItemRow.setVisibility(View.GONE);
				suggestionRow.setVisibility(View.GONE);
				localItemLabel.setVisibility(View.VISIBLE);
			} else if (autoCompleteSuggestionLocalItem.getType() != null && (autoCompleteSuggestionLocalItem.getType().equals(AutoCompleteSuggestionLocalItem.SourceType.GRAPHICS)
					|| autoCompleteSuggestionLocalItem.getType().equals(AutoCompleteSuggestionLocalItem.SourceType.CALCULATOR))) {
				// Unlike the history branch, this one reads the local item info without a null
				// check whenever the permission is granted.
				if (utdClient.getDevicePermission().isHasTopicsThatChangedPermissions() && autoCompleteSuggestionLocalItem.getLocalItemInfo().isHasNewVersion()) {
					topicsThatChanged.setVisibility(View.VISIBLE);
				}

				localItemRow.setVisibility(View.VISIBLE);
				suggestionRow.setVisibility(View.GONE);
				localItemLabel.setVisibility(View.GONE);
			} else if (autoCompleteSuggestionLocalItem.getType() != null && (autoCompleteSuggestionLocalItem.getType().equals(AutoCompleteSuggestionLocalItem.SourceType.HISTORY)
					|| autoCompleteSuggestionLocalItem.getType().equals(AutoCompleteSuggestionLocalItem.SourceType.BOOKMARKS))) {
				localItemRow.setVisibility(View.VISIBLE);
				suggestionRow.setVisibility(View.GONE);
				localItemLabel.setVisibility(View.GONE);
				if (utdClient.getDevicePermission().isHasTopicsThatChangedPermissions()) {
					if (autoCompleteSuggestionLocalItem.getLocalItemInfo() != null && autoCompleteSuggestionLocalItem.getLocalItemInfo().isHasNewVersion()) {
						topicsThatChanged.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// Rows with no type, or with any other type, show as plain suggestions.
				localItemRow.setVisibility(View.GONE);
				suggestionRow.setVisibility(View.VISIBLE);
				localItemLabel.setVisibility(View.GONE);
			}

			// All three views get the same text; only the visible one matters.
			localItemRow.setText(autoCompleteSuggestionLocalItem.getAutoCompleteSuggestion().getDisplay());
			suggestionRow.setText(autoCompleteSuggestionLocalItem.getAutoCompleteSuggestion().getDisplay());
			localItemLabel.setText(autoCompleteSuggestionLocalItem.getAutoCompleteSuggestion().getDisplay());

			return view;
		}

		/**
		 * A null list is ignored and the old rows stay. Before the first local row (bookmark,
		 * history, calculator or graphics), one header row built from the bookmarks_and_history
		 * string is inserted into the caller's list. Example: [S, S, H, B] becomes [S, S, label,
		 * H, B].
		 */
		public void setData(List<AutoCompleteSuggestionLocalItem> data) {
			if (data == null) {
				return;
			}

			for(int i = 0; i< data.size(); i++) {
				if (data.get(i).getType() != null && (data.get(i).getType().equals(AutoCompleteSuggestionLocalItem.SourceType.BOOKMARKS)
						|| data.get(i).getType().equals(AutoCompleteSuggestionLocalItem.SourceType.HISTORY)
						|| data.get(i).getType().equals(AutoCompleteSuggestionLocalItem.SourceType.CALCULATOR)
						|| data.get(i).getType().equals(AutoCompleteSuggestionLocalItem.SourceType.GRAPHICS))) {
					data.add(i, new AutoCompleteSuggestionLocalItem(context.getString(R.string.bookmarks_and_history)));
					// The break is needed: the insert shifts the found row to i + 1, so the loop
					// would otherwise find it again and insert headers without end.
					break;
				}
			}

			// Holds the caller's list itself, the one just modified.
			mData = data;

			if (data.size() > 0) {
 				notifyDataSetChanged();
			}
			else {
				// clear() notifies the list and shows it again; the checks below decide whether to
				// swap it for the offline notice.
				clear();

				ContentService contentService = utdClient.getContentService();
				// The request is built only to read the current search language code.
				SearchRequest request = new SearchRequest(UtdSearchManager.getSearchPriority(), contentService.getCurrentSearchLanguage().getCode());
				boolean isUnidexDownloaded = utdClient.getUnidexService().isSupportsSearch();
				boolean isOnline = utdClient.getNetworkState().isOnline();
				boolean isTranslated = !request.getLanguageCode().equals(ServerInfo.DEFAULT_LANGUAGE_CODE);

				// This is the only case that replaces the list; any other empty result leaves the
				// list with its empty-row view.
				if (isTranslated && isUnidexDownloaded && !isOnline) {
					// We do NOT support search for this language offline.
					suggestionList.setVisibility(View.GONE);
					noOfflineTranslationView.setVisibility(View.VISIBLE);
				}
			}
		}

		private List<AutoCompleteSuggestionLocalItem> getData() {
			return mData;
		}
	}

	/**
	 * isUpToDate is true only for the default language. Nothing is fetched while the fragment is
	 * not visible, and the request is then dropped, not queued.
	 */
	private void fetchAutocomplete(SearchSuggestionsData data) {
		boolean isUpToDate = data.request.getLanguageCode().equals(ServerInfo.DEFAULT_LANGUAGE_CODE);

        if (isVisible()) {
            AsyncTaskAutoCompleteSuggestion search = new AsyncTaskAutoCompleteSuggestion(getActivity(), data.text, data.request.getLanguageCode(), isUpToDate, 4);
            search.addCallBack(autoCompleteCallBack);
            search.execute();
        }
	}

	/**
	 * Requires non-null text. An empty string takes the debounce path, since only length 1 fetches
	 * at once.
	 */
	private void processSuggestions(SearchSuggestionsData data) {
		// If utdClient is null, editor-invoked text falls through to the suggestion path instead.
		if (data.bEditorInvoked && utdClient != null) {
			// Search immediately for what the user requested.
			ContentService contentService = utdClient.getContentService();
			SearchRequest request = new SearchRequest(UtdSearchManager.getSearchPriority(), contentService.getCurrentSearchLanguage().getCode());
			request.setAutocompleteDisplay(data.text);
			getSearchCallBack().requestToProcessSearchRequest(request);
			return;
		}

		if (data.text.length() == 1) {
			// Get suggestions now, for the first character.
			fetchAutocomplete(data);
			return;
		}

		Runnable refreshRunnable = new Runnable() {
			@Override
			public void run() {
				if (System.currentTimeMillis() - lastAutocompleteKeyHandledMs >= AUTOCOMPLETE_COOL_OFF_INTERVAL) {
					// Cool off has passed, and the user has stopped typing
					fetchAutocomplete(data);
				}
			}
		};
		// The timestamp is set before posting, so every runnable posted earlier now sees too
		// little quiet time and skips its fetch.
		lastAutocompleteKeyHandledMs = System.currentTimeMillis();
		handler.postDelayed(refreshRunnable, AUTOCOMPLETE_COOL_OFF_INTERVAL);
	}

	/**
	 * The referer depends on whether the item is bookmarked. Topics open the topic view in outline
	 * state; graphics open ViewGraphicActivity; any other item type throws an unchecked exception
	 * from the click handler.
	 */
	private void openLocalItem(final AutoCompleteSuggestionLocalItem autoCompleteSuggestionLocalItem) {
		ItemInfo localItemInfo = autoCompleteSuggestionLocalItem.getLocalItemInfo();
		String referer = utdClient.isBookmarked(localItemInfo) ? "autocomplete-bookmarks" : "autocomplete-history";
		Intent intent;
		if (LocalItemInfo.isTopic(localItemInfo)) {
			TopicViewIntentDataObject topicViewIntentDataObject = new TopicViewIntentDataObject(
					TopicViewIntentWrapper.Source.history.name(),
					localItemInfo.getId(),
					"",
					"",
					"",
					"",
					localItemInfo.getLanguageCode(),
					"",
					"",
					"",
					"",
					"",
					TopicViewIntentWrapper.ViewState.outline);
			intent = TopicViewIntentWrapper.newIntentForHistory(getActivity(), topicViewIntentDataObject);
		} else if (LocalItemInfo.isGraphic(localItemInfo)) {
			intent = new Intent(getActivity(), ViewGraphicActivity.class);

			// The graphic viewer takes parallel arrays of ids and language codes, each with one
			// entry here.
			String[] graphicIds = {localItemInfo.getId()};
			String[] languageCodes = {localItemInfo.getLanguageCode()};
			intent.putExtra("graphicIds", graphicIds);
			intent.putExtra("languageCodes", languageCodes);
		} else {
			throw new UtdRuntimeException("Unknown asset type: " + localItemInfo.getType() + ", subtype " + localItemInfo.getSubtype());
		}

		if (!StringTool.isEmpty(referer)) {
			intent.putExtra("referer", referer);
		}
		// displayName is added only when the item has a non-empty title.
		if (!StringTool.isEmpty(localItemInfo.getTitle())) {
			intent.putExtra("displayName", localItemInfo.getTitle());
		}
		intent.putExtra("IS_LOAD_FROM_INTENT", true);
		startActivity(intent);
		AnimationMethods.slideAnimationToTheLeftFromTheRight(getActivity());
	}

	/**
	 * Needs the ButterKnife-bound views, so it must run after bind. Pending start data is
	 * processed once and then cleared, so a later view does not replay it.
	 */
	private void setup() {
		suggestionAdapter = new SuggestionAdapter(getActivity());

		// The list shows viewSuggestionRow whenever the adapter count is 0.
		suggestionList.setEmptyView(viewSuggestionRow);

		suggestionList.setAdapter(suggestionAdapter);
		suggestionList.setOnItemClickListener(new SuggestionsOnItemClickListener());
		if (dataFromStart != null) {
			processSuggestions(dataFromStart);
			dataFromStart = null;
		}

		suggestionList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				FragmentActivity fa = getActivity();
				if (fa instanceof SearchActivity) {
					SearchActivity sa = (SearchActivity)fa;
					sa.hideSoftKeyboard();
				}

				// Returning false lets the list still scroll and handle clicks after the keyboard
				// is hidden.
				return false;
			}
		});
	}

	public SearchActivity.SearchCallBack getSearchCallBack() {
		return searchCallBack;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_suggestions, container, false);
		// Binding must come before setup, which uses the bound views.
		ButterKnife.bind(this, view);

		setup();

		return view;
	}

	@Override
	public void onStop() {
		// A null token removes every pending debounce runnable, so no fetch starts after the
		// fragment stops.
		handler.removeCallbacksAndMessages(null);
		super.onStop();
	}

	/**
	 * Read only by setup, so this must be called before the view is created.
	 */
	public void setDataAtStart(SearchSuggestionsData dataFromStart) {
	    this.dataFromStart = dataFromStart;
	}

	public void setSearchCallBack(SearchActivity.SearchCallBack searchCallBack) {
        this.searchCallBack = searchCallBack;
    }

	public void showSuggestions(SearchSuggestionsData data) {
	    processSuggestions(data);
	}
}
