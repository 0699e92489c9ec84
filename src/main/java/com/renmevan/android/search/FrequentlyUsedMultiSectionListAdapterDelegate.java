/*
 * Feeds MultiSectionListAdapter a single section of frequently used topics. The constructor loads
 * tracker entries and the client's history, removes deleted items from the tracker, then copies
 * the entries into the filtered list that the rows read. Each entry is a string from which
 * FrequentlyUsedTracker extracts a topic id and a language code; rows are resolved by finding the
 * history item with the same id and language. A null language on a history item counts as en-US.
 */
package com.renmevan.android.search;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.renmevan.android.MultiSectionListAdapter;
import com.renmevan.android.R;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.tools.FrequentlyUsedTracker;
import com.renmevan.android.util.ShortcutsTextFormatter;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.vo.LanguageCode;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

public class FrequentlyUsedMultiSectionListAdapterDelegate implements MultiSectionListAdapter.MultiSectionListAdapterDelegate {

    private final UtdClientAndroid utdClient;
    private final FrequentlyUsedTracker trackerTopic;
    private final Activity context;

    boolean hideHeader = false;

    /**
     * If the tracker read throws a JSONException, both lists stay empty; if only the history read
     * fails, values is kept and history stays empty.
     */
    List<String> values = new ArrayList<>();
    List<LocalItemInfo> history = new ArrayList<>();
    /**
     * What the rows actually show; filter replaces it with a new list each time.
     */
    List<String> valuesAfterFilter;

    public FrequentlyUsedMultiSectionListAdapterDelegate(final Activity context, FrequentlyUsedTracker trackerTopic, final UtdClientAndroid utdClient) {
        this.trackerTopic = trackerTopic;
        this.utdClient = utdClient;
        this.context = context;
        try {
            values = trackerTopic.getFrequentlyUsedDescInHistory(10, utdClient);
            history = utdClient.getHistory();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The pruning runs after values is read, so it changes the tracker, not the list already
        // loaded.
        cleanupFrequentlyUsed();

        valuesAfterFilter = new ArrayList<>(values);
    }


    /**
     * Removes a tracker entry whenever a history item with the same id and language (ignoring
     * case) is marked deleted. A JSONException stops the pass and is only printed.
     */
    private void cleanupFrequentlyUsed() {
        try {
            List<String> allFrequentlyUsed = trackerTopic.getFrequentlyUsedDesc(15);

            for (String topic : allFrequentlyUsed) {
                for (LocalItemInfo localItemInfo : history) {
                    String topicId = FrequentlyUsedTracker.getTopicId(topic);
                    String langCode = FrequentlyUsedTracker.getLangCode(topic);
                    if (topicId.equalsIgnoreCase(localItemInfo.getId()) && langCode.equalsIgnoreCase(localItemInfo.getLanguageCode() == null ? "en-US" : localItemInfo.getLanguageCode()) && localItemInfo.isDeleted()) {
                        trackerTopic.removeItem(topicId, langCode);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty text restores every entry. Otherwise an entry is kept when the title of a
     * matching history item contains the text in lowercase, e.g. "card" matches "Cardiac arrest";
     * tracker order is kept.
     */
    public void filter(String searchPhrase) {
        if (searchPhrase == null || searchPhrase.length() == 0) {
            valuesAfterFilter = new ArrayList<>(values);
        } else {
            ArrayList<String> newValuesAfterFilter = new ArrayList<>();
            String filterToApply = searchPhrase.toLowerCase();
            for (String topic : values) {
                for (LocalItemInfo localItemInfo : history) {
                    String topicId = FrequentlyUsedTracker.getTopicId(topic);
                    String langCode = FrequentlyUsedTracker.getLangCode(topic);
                    if (topicId.equalsIgnoreCase(localItemInfo.getId()) && langCode.equalsIgnoreCase(localItemInfo.getLanguageCode() == null ? "en-US" : localItemInfo.getLanguageCode()) && localItemInfo.getTitleForHistory().toLowerCase().contains(filterToApply)) {
                        newValuesAfterFilter.add(topic);
                    }
                }
            }
            valuesAfterFilter = newValuesAfterFilter;
        }
    }


	/**
	 * Returns the live filtered list, not a copy.
	 */
	public List<String> getFilteredValues() {
		return valuesAfterFilter;
	}

    /**
     * The section is ignored. Returns the first history item matching the row's id and language,
     * or null when none matches.
     */
    @Override
    public Object itemAtRowInSection(int section, int row) {
        for (LocalItemInfo localItemInfo : history) {
            String topicId = FrequentlyUsedTracker.getTopicId(valuesAfterFilter.get(row));
            String langCode = FrequentlyUsedTracker.getLangCode(valuesAfterFilter.get(row));
            String lang = localItemInfo.getLanguageCode() == null ? "en-US" : localItemInfo.getLanguageCode();
            if (localItemInfo.getId().equalsIgnoreCase(topicId) && lang.equalsIgnoreCase(langCode)) {
                return localItemInfo;
            }
        }

        return null;
    }

    @Override
    public int rowsInSection(int section) {
        if (valuesAfterFilter == null) {
            return 0;
        }

        return valuesAfterFilter.size();
    }

    /**
     * Zero sections hides even the header when the filter leaves no rows.
     */
    @Override
    public int sectionCount() {
        if (trackerTopic != null && valuesAfterFilter.size() == 0) { // No frequently-used topics.
            return 0;
        }

        return 1; // Always display the header, except when the list is totally empty.
    }

	public void setHeaderVisibility(boolean hide) {
		hideHeader = hide;
	}

	/**
	 * Hiding sets both 1x1 layout params and GONE, so the header takes as little room as possible
	 * in the list.
	 */
	@Override
    public View viewForHeaderInSection(int section, @Nullable View theView) {
        View listRow = theView;

        if (theView == null) {
            listRow = context.getLayoutInflater().inflate(R.layout.list_header, null);
        }

        TextView text = (TextView) listRow.findViewById(R.id.text);
        String frequentlyUsedByYou = context.getResources().getString(R.string.frequently_used_by_you);
        text.setText(frequentlyUsedByYou);

		if (hideHeader) {
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(1, 1);

			listRow.setLayoutParams(param);
			listRow.setVisibility(View.GONE);
		} else {
			listRow.setVisibility(View.VISIBLE);
		}

        return listRow;
    }

    /**
     * Fills the title from the first history item whose id matches and whose language starts with
     * the entry's code; the check on the code is case-sensitive here. The changed-topic badge is
     * reset, then shown only with permission and a newer version.
     */
    @Override
    public View viewForRowInSection(int section, int row, View theView) {
        View convertView = theView;

        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.bookmark_row, null);
        }

        TextView view = (TextView) convertView.findViewById(R.id.page_title);
        view.setVisibility(View.VISIBLE);

        for (LocalItemInfo localItemInfo : history) {
            String topicId = FrequentlyUsedTracker.getTopicId(valuesAfterFilter.get(row));
            String langCode = FrequentlyUsedTracker.getLangCode(valuesAfterFilter.get(row));
            String thisLangCode = localItemInfo.getLanguageCode() == null ? LanguageCode.EN_US.getCommonName() : localItemInfo.getLanguageCode();
            if (localItemInfo.getId().equalsIgnoreCase(topicId) && thisLangCode.startsWith(langCode)) {
                ShortcutsTextFormatter stf = new ShortcutsTextFormatter();
                stf.format(view, Html.fromHtml(localItemInfo.getTitleForHistory()), localItemInfo, context, ShortcutsTextFormatter.getSHORTCUTS());

                View topicsThatChanged = convertView.findViewById(R.id.topic_that_changed);

                topicsThatChanged.setVisibility(View.INVISIBLE);

                if (utdClient.getDevicePermission().isHasTopicsThatChangedPermissions()) {
                    if (localItemInfo.isHasNewVersion()) {
                        topicsThatChanged.setVisibility(View.VISIBLE);
                    }
                }

                break;
            }
        }
        return convertView;
    }


}
