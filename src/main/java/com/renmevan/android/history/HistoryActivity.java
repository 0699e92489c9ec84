/*
 * Shows viewing history grouped into date sections: today, yesterday, then one section for each
 * long-format date, with a title filter and a clear-all action. executeFilter rebuilds the history
 * field from utdClient.getHistory each time it runs. sectionCount, rowsInSection,
 * itemAtRowInSection and the two view methods read that field for the MultiSectionListAdapter. The
 * static today and yesterday calendars are set at the start of executeFilter and read by isToday
 * and isYesterday, so those helpers need executeFilter to have run. onResume reruns the filter
 * with the current text, and opening a modified entry marks it OK and saves the bookmarks and the
 * history.
 */
package com.renmevan.android.history;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.renmevan.android.ListSection;
import com.renmevan.android.MultiSectionListAdapter;
import com.renmevan.android.MultiSectionedListActivityBase;
import com.renmevan.android.R;
import com.renmevan.android.c.e;
import com.renmevan.android.c.g;
import com.renmevan.android.c.i;
import com.renmevan.android.provider.TopicStack;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.web.api.content.ItemInfo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

import roboguice.inject.InjectView;

public class HistoryActivity extends MultiSectionedListActivityBase {
	
	private static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
	/**
	 * These are null until the first executeFilter and are reset on every rebuild. As a result,
	 * "today" follows the clock at the last rebuild.
	 */
	private static Calendar today;
	private static Calendar yesterday;
	
	/**
	 * Compares year and day of year. The same day-of-year in a different year therefore does not
	 * count as today.
	 */
	private static boolean isToday(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		return cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
			cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
	}
	
	/**
	 * yesterday comes from add(DATE, -1), which rolls back across month and year ends. On the
	 * first day of a year it is the last day of the previous year, and the year check still
	 * matches.
	 */
	private static boolean isYesterday(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		return cal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
			cal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
	}
	
	@Inject private Resources resources;
	@InjectView(android.R.id.list) private ListView listView;
	@InjectView(R.id.empty_list_row) private TextView viewEmpty;
	@Inject private TopicStack stack;
	
	private MultiSectionListAdapter adapter;
	private LayoutInflater inflater;
	private List<ListSection<LocalItemInfo>> history;
	private Menu menuOptions;

	/**
	 * e.a builds the confirmation dialog. Only the positive button clears the history, and any
	 * other choice leaves it untouched.
	 */
	private void confirmClearHistory() {
		e.a(
				this, 
				R.string.clear_history, 
				R.string.clear_history_message,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							clearHistory();
						}
					}
				}
			).show();
	}
	
	public void clearHistory() {
		// Saving null empties the stored history. The section list is then rebuilt with the
		// current filter text so the screen matches, and the menu item's visibility is worked out
		// again from the store.
		utdClient.saveHistory(null);
		executeFilter(filterInputBox.getText());
		adapter.notifyDataSetChanged();

        if (menuOptions != null){
        	menuOptions.getItem(0).setVisible((utdClient.getHistory().size() > 0));
        }
        // A JSONException while building g is logged and ignored. By this point the history has
        // already been cleared.
        try {
        	g counter = new g(this, "topics", String.valueOf(utdClient.getDeviceInfo().getUtdId()));
        	counter.c();
        }
        catch (JSONException ex){
        	Log.e(HistoryActivity.class.getSimpleName(), "Failed to create topics frequency tracker", ex);
        }
	}
	
	public void refreshHistoryList() {
		executeFilter(filterInputBox.getText());
	}
	
	@Override
	protected void beforeLoadClickedItem(ItemInfo clickedItem) {
		if (clickedItem instanceof LocalItemInfo) {
			LocalItemInfo info = (LocalItemInfo) clickedItem;
			if (info.isModified()) {
				info.setLocalItemInfoStatus(LocalItemInfo.LocalItemInfoStatus.OK);
				List<LocalItemInfo> bookmarks = utdClient.getBookmarks();
				if (bookmarks.contains(info)) {
					int index = bookmarks.indexOf(info);
					bookmarks.remove(info);
					bookmarks.add(index, info);
				}
				utdClient.saveBookmarks(bookmarks);
				
				List<LocalItemInfo> items = utdClient.getHistory();
				if (items.contains(info)) {
					items.remove(info);
					items.add(0, info);
				}
				utdClient.saveHistory(items);
			}
		}
	}
	
	@Override
	protected void executeFilter(CharSequence filter) {
		
		 // Only a non-empty filter is logged through i.a.
		 if (filter.length() > 0){
			 i.a(this, utdClient.isDebuggableBuild(), "FILTER", "FILTER LIST History", filter.toString());
		 }
		
		today = Calendar.getInstance();
		yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		
		// A null filterText means no filtering, so every history entry is kept.
		String filterText = null;
		if (filter != null && filter.length() > 0) {
			filterText = filter.toString().toLowerCase();
		}
		// A new list is built on every call. The map finds a section by its title, and history
		// keeps the order in which sections are first created. For example, entries dated today,
		// today and then an older day give two sections: Today with 2 rows and the older date with
		// 1.
		history = new ArrayList<ListSection<LocalItemInfo>>();
	
		String todayTitle = resources.getString(R.string.today);
		String yesterdayTitle = resources.getString(R.string.yesterday);
		Map<String, ListSection<LocalItemInfo>> sections = new HashMap<String, ListSection<LocalItemInfo>>();
		
		List<LocalItemInfo> items = utdClient.getHistory();
		for (LocalItemInfo next : items) {
			String title = next.getTitleForHistory();
			
			// While a filter is active, an entry with a null title is always left out.
			if (filterText != null &&
					(title == null || !title.toLowerCase(Locale.US).contains(filterText)))
				continue;
			
			String sectionTitle;
			
			if (isToday(next.getDate())) 
				sectionTitle = todayTitle;
			else if (isYesterday(next.getDate()))
				sectionTitle = yesterdayTitle;
			else 
				sectionTitle = dateFormat.format(next.getDate());
			
			ListSection<LocalItemInfo> section = sections.get(sectionTitle);
			if (section == null) {
				section = new ListSection<LocalItemInfo>(sectionTitle, new ArrayList<LocalItemInfo>());
				sections.put(sectionTitle, section);
				history.add(section);
			}
			
			section.getSectionContents().add(next);
		}	
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected ItemInfo getItemInfoAtRowInSection(int section, int row) {
		return (ItemInfo) itemAtRowInSection(section, row);
	}
	
	@Override
	protected MultiSectionListAdapter getMultiSectionListAdapter() {
		return adapter;
	}
	
	/**
	 * Returns null instead of throwing when the section or the row is out of range.
	 */
	public Object itemAtRowInSection(int section, int row) {
		if (section < sectionCount()) {
			ListSection<LocalItemInfo> sectionList = history.get(section);
			if (row < sectionList.getSectionContents().size()) {
				return sectionList.getSectionContents().get(row);
			}
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inflater = LayoutInflater.from(this);
		
		filterParentView.setVisibility(View.VISIBLE);
		referrer = "history";
		logAppActionEvent("activity", referrer);
		filterInputBox.setHint(resources.getString(R.string.filter_by_title));
		viewEmpty.setText(R.string.history_empty_row);
		
		listView.setEmptyView(viewEmpty);
		
		ActionBar actionBar = getActionBar();
		if (actionBar != null)
			actionBar.setTitle(R.string.history);

		// The adapter is created here and attached to the list before onResume's executeFilter
		// notifies it.
		adapter = new MultiSectionListAdapter(this);
		setListAdapter(adapter);
		i.a(this, utdClient.isDebuggableBuild(), "HISTORY", "VIEWED", "");
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menuOptions = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.history_menu, menu);
		menu.getItem(0).setVisible(utdClient.getHistory().size() > 0);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.clear_history) {
			confirmClearHistory();
			return true;
		}
		else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		// The list is rebuilt before super.onResume, so the resumed screen shows the current
		// stored history.
		executeFilter(filterInputBox.getText().toString());
		stack.clear();
		super.onResume();
	}

	@Override
	public int rowsInSection(int section) {
		return history.get(section).size();
	}
	
	public int sectionCount() {
		return (history != null) ? history.size() : 0;
	}
	
	@Override
	public View viewForHeaderInSection(int section, View convertView) {
		View v = convertView;
        if (convertView == null) {
            v = inflater.inflate(R.layout.list_header, null);
        }
        
        TextView text = (TextView) v.findViewById(R.id.text);
        text.setText(history.get(section).getSectionTitle());
        
        return v;
	}

	@Override
	public View viewForRowInSection(int section, int row, View convertView) {
		View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.history_row, null);
        }
        
        TextView pageTitle = (TextView) v.findViewById(R.id.page_title);
        TextView dateSavedAt = (TextView) v.findViewById(R.id.saved_at_date);   
        View newIndicator = v.findViewById(R.id.new_version);

        // The title is escaped and its sup and sub tags are restored in the same way as in the
        // bookmark rows. Both background and indicator branches are set because convertView may be
        // reused.
        LocalItemInfo info = history.get(section).getSectionContents().get(row);
		Spanned htm = null;
		htm = Html.fromHtml(
				TextUtils.htmlEncode(info.getTitleForHistory())
				.replace("&lt;sup&gt;", "<sup>")
	    		.replace("&lt;/sup&gt;", "</sup>")
	    		.replace("&lt;sub&gt;", "<sub>")
	    		.replace("&lt;/sub&gt;", "</sub>")	
				);
        pageTitle.setText(htm);        
        
        if (info.isDeleted()) {
	    	v.setBackgroundResource(R.drawable.row_background_selector_deleted);
	    }
	    else {
	    	v.setBackgroundResource(R.drawable.row_background_selector);
	    }
	    
	    if (!info.isModified()) {
	    	newIndicator.setVisibility(View.GONE);
	    }
	    else {
	    	newIndicator.setVisibility(View.VISIBLE);
	    }
    
	    // The date field is always hidden in history rows, since the section header already names
	    // the day.
	    dateSavedAt.setVisibility(View.GONE);
	    
        return v;
	}
}
