/*
 * Shows the user's saved bookmarks in a list with an edit mode in which entries can be removed or
 * moved, and each change is saved back through utdClient. getData loads the list and also keeps it
 * in the bookmarks field. BookmarkAdapter's deleteRequest and moveRequest change that same list in
 * place, save it and then refresh the rows. toggleEditMode flips the adapter's active state, shows
 * or hides the filter bar and renames the edit menu item, and the back key leaves edit mode before
 * it closes the screen. The first visible row is saved with the instance state, read back in
 * onCreate and scrolled to in onResume.
 */
package com.renmevan.android.bookmarks;

import android.app.ActionBar;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.renmevan.android.R;
import com.renmevan.android.SavedPageListActivity;
import com.renmevan.android.SavedPageListAdapter;
import com.renmevan.android.c.i;
import com.renmevan.android.c.l;
import com.renmevan.android.provider.TopicStack;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.web.api.content.ItemInfo;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

import roboguice.inject.InjectView;

public class BookmarksV2Activity extends SavedPageListActivity<LocalItemInfo> {

	/**
	 * Bundle key for the first visible list position. onSaveInstanceState writes it and onCreate
	 * reads it back.
	 */
	private static final String FIRST_VISIBLE_POSITION = "FirstVisiblePosition";
	
	/**
	 * Holds the three child views of a bookmark row so that a reused row view is searched only
	 * once, not on every bind.
	 */
	private static class ViewHolder {
		private final TextView pageTitle;
		private final TextView dateSavedAt;
		private final View newIndicator;
		
		public ViewHolder(View rowView) {
			pageTitle = (TextView) rowView.findViewById(R.id.page_title);
			dateSavedAt = (TextView) rowView.findViewById(R.id.saved_at_date);
			newIndicator = rowView.findViewById(R.id.new_version);
		}
	}
	
	/**
	 * One long date format in the device's default locale, created when the class loads and shared
	 * by every row.
	 */
	private static final DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
	
	@Inject private Resources resources;
	@InjectView(android.R.id.list) private ListView listView;
	@InjectView(R.id.empty_list_row) private TextView viewEmpty;
	@InjectView(R.id.trashcan_image) private View viewTrashCan;
	@Inject private TopicStack stack;

	/**
	 * The list object last returned by getData. deleteRequest and moveRequest edit it in place and
	 * then save it whole, so it has to be the current list.
	 */
	private List<LocalItemInfo> bookmarks;
	private Menu menuOptions;
	private boolean editMode;
	private BookmarkAdapter adapterBookmarks;
	/**
	 * Makes sure the edit-mode hint message appears only the first time edit mode is turned on in
	 * this activity instance.
	 */
	private boolean didShowEditToast = false;

	private class BookmarkAdapter extends com.renmevan.android.a.a_2 {

		private ViewHolder holder;
		
		public BookmarkAdapter() {
			super(BookmarksV2Activity.this, getListView(), 
					R.layout.bookmark_row, R.integer.dnd_key);
		}

		/**
		 * Reuses the ViewHolder stored in the row's tag. A fresh row view gets a new holder that
		 * is kept there for later binds.
		 */
		public void bindView(LocalItemInfo info, View view) {
		    
		    holder = (ViewHolder)view.getTag();
		    if (holder == null) {
		    	holder = new ViewHolder(view);
		    	view.setTag(holder);
		    }
		    Spanned htm = null;
		    // The title is HTML-escaped first, so any markup in it shows as plain text. Only the
		    // escaped sup and sub tags are then turned back into real tags, so "x<sup>2</sup> & y"
		    // reaches Html.fromHtml as "x<sup>2</sup> &amp; y" and only the superscript renders.
		    htm = Html.fromHtml(
		    		TextUtils.htmlEncode(info.getTitleForHistory())
		    		.replace("&lt;sup&gt;", "<sup>")
		    		.replace("&lt;/sup&gt;", "</sup>")
		    		.replace("&lt;sub&gt;", "<sub>")
		    		.replace("&lt;/sub&gt;", "</sub>")
		    		);
		    holder.pageTitle.setText(htm);   
		    		    
		    // Any exception while reading or formatting the date is logged and the date text is
		    // blanked, so one bad entry does not stop the row from showing.
		    try{
			    holder.dateSavedAt.setText(df.format(info.getDate()));
		    }
		    catch(Exception e) {
		    	Log.w(BookmarksV2Activity.class.getSimpleName(), "Bookmark date problem:" + e.toString());
		    	holder.dateSavedAt.setText("");
		    }
		    
		    // Both branches set a background because row views are reused. Without the else
		    // branch, a recycled view would keep the look of a deleted row it showed before.
		    if (info.isDeleted()) {
		    	view.setBackgroundResource(R.drawable.row_background_selector_deleted);
		    }
		    else {
		    	view.setBackgroundResource(R.drawable.row_background_selector);
		    }
		    
		    if (!info.isModified()) {
		    	holder.newIndicator.setVisibility(View.GONE);
		    }
		    else {
		    	holder.newIndicator.setVisibility(View.VISIBLE);
		    }
		}
		    

		@Override
		public void deleteRequest(int positionToDelete) {
			bookmarks.remove(positionToDelete);
			utdClient.saveBookmarks(bookmarks);
			notifyDataSetChanged();	
			if (menuOptions != null){
				// Checks the stored copy through utdClient, not the local list.
				boolean existBookmark = (utdClient.getBookmarks().size() > 0);
				if (!existBookmark){
					menuOptions.getItem(0).setVisible(false);
					toggleEditMode();
				}
			}
		}

		@Override
		public void populateView(Object obj, View rowView) {
			bindView((LocalItemInfo)obj, rowView);
		}

		@Override
		public void moveRequest(Object objToMove, int newLocation) {
			int currentLocation = bookmarks.indexOf(objToMove);
			bookmarks.remove(currentLocation);
			bookmarks.add(newLocation, (LocalItemInfo) objToMove);
			utdClient.saveBookmarks(bookmarks);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Uses menuOptions without a null check, so it needs the options menu to exist already. On
	 * entering edit mode, a visible doneButton is clicked first and the filter bar is hidden.
	 */
	private void toggleEditMode() {
		editMode = !editMode;	
		adapterBookmarks.setActive(editMode);
		
		if (editMode) {
			if (doneButton.getVisibility() == View.VISIBLE)
				doneButton.performClick();
			filterParentView.setVisibility(View.GONE);
			menuOptions.findItem(R.id.edit_toggle).setTitle(R.string.done);
			if (!didShowEditToast) {
				didShowEditToast = true;
				l.a(this, R.string.bookmark_edit_message);
			}
		}
		else {
			filterParentView.setVisibility(View.VISIBLE);
			menuOptions.findItem(R.id.edit_toggle).setTitle(R.string.edit);
		}
		
	}
	
	/**
	 * getData also replaces the bookmarks field, so later adapter edits work on the freshly loaded
	 * list.
	 */
	public void refreshBookmarks() {
		adapterBookmarks.setData(getData());
		adapterBookmarks.notifyDataSetChanged();
	}
	
	@Override
	protected void beforeLoadClickedItem(ItemInfo clickedItem) {
	}
	
	@Override
	protected SavedPageListAdapter<LocalItemInfo> getAdapter() {
		return adapterBookmarks;
	}

	@Override
	public List<LocalItemInfo> getData() {
		bookmarks = utdClient.getBookmarks();
		return bookmarks;
	}
	
	/**
	 * While editing, the back key only leaves edit mode and the activity stays open.
	 */
	@Override
	public void onBackPressed() {
		if (editMode) {
			toggleEditMode();
		}
		else {
			super.onBackPressed();
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// The adapter's constructor calls getListView, so it is built only after super.onCreate
		// has set up the views.
		adapterBookmarks = new BookmarkAdapter();
		adapterBookmarks.registerDeleteTarget(this.findViewById(R.id.delete_bar));
		
		referrer = "bookmark";
		logAppActionEvent("activity", referrer);
				
		editMode = false;
		setFilterHintText(resources.getString(R.string.filter_by_title));
		viewEmpty.setText(R.string.bookmark_empty_row);
		
		listView.setEmptyView(viewEmpty);
		viewTrashCan.setOnClickListener(new TrashCanClickListener());
		
		ActionBar actionBar = getActionBar();
		if (actionBar != null)
			actionBar.setTitle(R.string.bookmarks);
		
		i.a(this, utdClient.isDebuggableBuild(), "BOOKMARK", "VIEWED", "");
		// Restores the position saved by onSaveInstanceState when the activity is recreated.
		if (savedInstanceState != null && savedInstanceState.containsKey(FIRST_VISIBLE_POSITION)){
			firstVisiblePosition  = savedInstanceState.getInt(FIRST_VISIBLE_POSITION);
		}
	}  

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menuOptions = menu;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.bookmarks_menu, menu);
		boolean existBookmark = (utdClient.getBookmarks().size() > 0);
		// The first menu item is shown only while at least one bookmark is stored.
		menuOptions.getItem(0).setVisible(existBookmark);
		return true;
		
	}
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
		// Taps are ignored in edit mode, so a row is not opened while the list is being edited.
		if (!editMode) {
			super.onListItemClick(l, v, position, id);
		}
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.edit_toggle) {
			toggleEditMode();
			return true;
		}
		else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Keeps the edit item's title in step with editMode whenever the menu is prepared again.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		if (editMode) {
			menu.findItem(R.id.edit_toggle).setTitle(R.string.done);
		}
		else {
			menu.findItem(R.id.edit_toggle).setTitle(R.string.edit);
		}
		return true;
	}

	@Override
	public void onResume() {
		if (adapter != null) adapter = null;
		
		// Reloads on every resume so that changes made elsewhere appear. The menu item is hidden
		// only if the menu has already been created.
		bookmarks = getData();
		if ((bookmarks != null) && (bookmarks.size() == 0) && (menuOptions != null)) {
			menuOptions.getItem(0).setVisible(false);
		}
		
		stack.clear();

		super.onResume();
		// A position of 0 is already the top, so no scroll is needed.
		if (firstVisiblePosition != 0)
			listView.smoothScrollToPosition(firstVisiblePosition);
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Reads the position from the list now, so the value saved is current and not an older
		// one.
		firstVisiblePosition = listView.getFirstVisiblePosition();
		outState.putInt(FIRST_VISIBLE_POSITION, firstVisiblePosition);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Tapping the trash-can image deletes nothing. It only passes the delete-reminder string to
	 * l.b.
	 */
	private class TrashCanClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View view) {
			l.b(BookmarksV2Activity.this, R.string.bookmark_delete_reminder);
		}
		
	}
	
}
