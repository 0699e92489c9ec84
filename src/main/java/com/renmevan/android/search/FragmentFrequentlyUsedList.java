/*
 * Shows the user's most viewed topics in a list backed by a FrequentlyUsedTracker, keyed by the
 * device's id, and opens a topic when its row is tapped. onCreateView binds the views and builds
 * the tracker. Only when the tracker exists does it wire a delegate, a MultiSectionListAdapter, a
 * footer row and the click listener. filter passes text to the delegate and refreshes the adapter,
 * and onStart re-applies the callback's current filter text. A click maps the list position
 * through the adapter's index path and the delegate's filtered ids to a matching history entry.
 */
package com.renmevan.android.search;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.MultiSectionListAdapter;
import com.renmevan.android.R;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.FrequentlyUsedTracker;
import com.renmevan.android.tools.GenericUIMethods;
import com.renmevan.android.useractivity.IFilter;
import com.renmevan.android.useractivity.UserBookmarksAndHistoryActivityCallBack;
import com.renmevan.android.useractivity.UserFragmentBase;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.web.api.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FragmentFrequentlyUsedList extends UserFragmentBase implements IFilter {
    @BindView(R.id.frequently_used_list) protected ListView frequentlyUsedList;
    @BindView(R.id.empty_suggestion_row) protected View viewSuggestionRow;
    @BindView(R.id.tablet_check) protected View tabletCheck;
    /**
     * Set through setUserBooksAndHistoryActivityCallback; getFilterValue needs it set first, while
     * onStart checks it for null.
     */
    UserBookmarksAndHistoryActivityCallBack callback;

    private FrequentlyUsedTracker frequentlyUsedTopics = null;
    private MultiSectionListAdapter adapterFrequentlyUsed = null;
    private FrequentlyUsedMultiSectionListAdapterDelegate delegate;
    /**
     * Defaults to true; it is applied to the delegate when the adapter is built and again on each
     * setHideHeader.
     */
    private boolean bHideheader = true;

    class FrequentlyUsedOnClickListener implements AdapterView.OnItemClickListener {
        /**
         * Resolves a list position to a history entry: header positions give null, a row index
         * selects an id from the delegate's filtered list, and FrequentlyUsedTracker splits that
         * id into topic id and language code. For example, row 2 takes ids.get(2), and the entry
         * returned is the first history item whose id and language both match, ignoring case.
         */
        private LocalItemInfo getItemFromClick(int position) {
            MultiSectionListAdapter.IndexPath index = adapterFrequentlyUsed.indexForPosition(position);
            if (index.isRow() == false) {
                return null;
            }
            List<String> ids = delegate.getFilteredValues();
            int itemPosition = index.getRow();
            // Without a client the history is empty, so the loop is skipped and null is returned.
            List<LocalItemInfo> history = utdClient != null ? utdClient.getHistory() : new ArrayList<LocalItemInfo>();
            for (LocalItemInfo info : history) {
                String idAtPosition = ids.get(itemPosition);
                String topicId = FrequentlyUsedTracker.getTopicId(idAtPosition);
                String langCode = FrequentlyUsedTracker.getLangCode(idAtPosition);
                String infoLang = info.getLanguageCode();
                // A history entry with no language is treated as "en-US", so it matches only ids
                // whose language part equals that, ignoring case.
                String infoLangCode = infoLang == null ? "en-US" : infoLang;
                if (info.getId().equalsIgnoreCase(topicId)
                        && infoLangCode.equalsIgnoreCase(langCode)) {
                    return info;
                }
            }
            // Reached when no history entry matches the tracked id and language, and the click is
            // then ignored.
            return null;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            LocalItemInfo localItem = getItemFromClick(pos);
            if (localItem != null) {
                FragmentActivity activity = getActivity();
                    // The keyboard is hidden only when the host activity is a SearchActivity.
                    if(activity instanceof SearchActivity){
                    ((SearchActivity)activity).hideSoftKeyboard();
                    }
                UtdActivityBase.loadItemInfo(getActivity(), localItem, "frequently_viewed", false, true,"");
                if(utdClient != null) {
                    // The analytics event is sent only when a client exists.
                    FirebaseAnalyticEvents.reportGenericEvent("SEARCH", "FREQUENTLY USED","");
                }
            }
        }
    }

    private void setTopTenTextView() {
        TextView row = new TextView(context);
        row.setText(getResources().getString(R.string.displaying_your_most_viewed_content_top_10_links));
        row.setBackgroundColor(getResources().getColor(R.color.top_ten_most_viewed_row));
        // Converts 25 dp to pixels for the left padding; at density 2.0 this gives 50 px. The
        // other padding values are raw pixels.
        int paddingdp = (int) (25 * context.getResources().getDisplayMetrics().density);
        // the tablet check view only exists in the tablet layout
        if (tabletCheck != null) {
            // The larger text size applies only when the tablet layout supplied tabletCheck.
            row.setTextSize(20);
        }
        row.setPadding(paddingdp, 40, 20, 40);
        // Called from onCreateView before setAdapter, so the footer is in place before the adapter
        // is attached.
        frequentlyUsedList.addFooterView(row);
    }

    @Override
    public void filter(String value) {
        // Both are null until onCreateView has built them with a tracker, so filtering before
        // then, or without a tracker, does nothing.
        if (delegate != null) {
            delegate.filter(value);
        }
        if (adapterFrequentlyUsed != null) {
            adapterFrequentlyUsed.notifyDataSetChanged();
        }
    }

    public String getFilterValue() {

        return callback.getFilterText();
    }

    /**
     * Builds the tracker for the "topics" category, named by the device's id, only when both the
     * client and its device info exist. On JSONException the error is logged and the field keeps
     * its earlier value, which is null on the first call.
     */
    public void getFreqUsedList() {
        try {
            if (utdClient != null) {
                DeviceInfo deviceInfo = utdClient.getDeviceInfo();
                if(deviceInfo != null) {
                    frequentlyUsedTopics = new FrequentlyUsedTracker(getActivity(), "topics",
                            String.valueOf(deviceInfo.getUtdId()));
                }
            }
        }catch (JSONException e) {
            Log.e(getClass().getSimpleName(), "Failed to create topics frequency tracker", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_frequently_used, container, false);
        ButterKnife.bind(this, v);

        getFreqUsedList();
        // Without a tracker the list is left with no adapter, empty view or click listener, and
        // the footer is not added.
        if (frequentlyUsedTopics != null) {
            delegate = new FrequentlyUsedMultiSectionListAdapterDelegate(getActivity(), frequentlyUsedTopics, utdClient);
            adapterFrequentlyUsed = new MultiSectionListAdapter(delegate);
            // Applies any value set through setHideHeader before the view existed.
            delegate.setHeaderVisibility(bHideheader);
            frequentlyUsedList.setEmptyView(viewSuggestionRow);
            setTopTenTextView();
            frequentlyUsedList.setAdapter(adapterFrequentlyUsed);
            frequentlyUsedList.setOnItemClickListener(new FrequentlyUsedOnClickListener());
            frequentlyUsedList.setDivider(null);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        getFreqUsedList();
        // Runs only when a callback with a filter field is present; it hides the keyboard for that
        // field and re-applies its current text to the list.
        if (callback != null && callback.getFilterTextField() != null) {
            GenericUIMethods.hideKeyboard(getActivity(), callback.getFilterTextField());
            String filterVal = callback.getFilterText();
            filter(filterVal);
        }
    }

    public void requestFocus() {
        frequentlyUsedList.requestFocus();
    }

    public void setHideHeader(boolean value) {
        bHideheader = value;
        // Before the adapter exists the value is only stored, and onCreateView applies it later.
        if (delegate != null && adapterFrequentlyUsed != null) {
            delegate.setHeaderVisibility(bHideheader);
            adapterFrequentlyUsed.notifyDataSetChanged();

        }
    }

    @Override
    public void setUserBooksAndHistoryActivityCallback(UserBookmarksAndHistoryActivityCallBack callback) {
        this.callback = callback;
    }
}
