/*
 * Shows the user's saved bookmarks in a list and lets the user open, filter or delete entries.
 * getData reads the list from the shared client and caches it in the bookmarks field. LoadDataTask
 * calls getData and hands the result to the adapter. BookmarksAdapter draws each row and, in edit
 * mode, offers a two-step delete that removes the entry from that cached list, saves it and
 * records the removal. editBookMark toggles edit mode and hides or shows the host's filter bar;
 * onStop leaves edit mode.
 */
package com.renmevan.android.useractivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.R;
import com.renmevan.android.SavedPageListAdapter;
import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.async.AsyncMessageProcessor2;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.dnd.DragAndDropAdapter;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.GenericUIMethods;
import com.renmevan.android.util.EventUtil;
import com.renmevan.android.util.ShortcutsTextFormatter;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.services.EventService;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FragmentBookmarks extends UserFragmentBase implements AdapterView.OnItemClickListener, IFilter {
    private static final String BOOKMARK_REFERRER = "bookmark";
    /**
     * Set from getAdapter when each load succeeds; filtering and item clicks go through it, so it
     * is null until the first load finishes.
     */
    protected SavedPageListAdapter adapter;
    private BookmarksAdapter adapterBookmarks;
    /**
     * Last list read by getData; deletes index into and save this list, not the adapter's filtered
     * rows.
     */
    private List<LocalItemInfo> bookmarks;
    UserBookmarksAndHistoryActivityCallBack callback;
    private boolean editMode;
    /**
     * Starts as the base context in onCreateView and is replaced by the activity in rebuildList;
     * it is cast to Activity for the message processor and for opening items.
     */
    private Context fragmentContext;
    @BindView(android.R.id.list)
    protected ListView listView;
    protected String referrer = "bookmark";
    @BindView(R.id.empty_list_row)
    protected TextView viewEmpty;

    private void loadData() {
        LoadDataTask loadDataTask = new LoadDataTask(this.fragmentContext);
        // The message processor is created once and reused by every later load.
        if (getMessageProcessor() == null) {
            setMessageProcessor(new AsyncMessageProcessor2((Activity) this.fragmentContext));
        }
        loadDataTask.setMessageProcessor(getMessageProcessor());
        loadDataTask.execute(new Void[0]);
    }

    /**
     * Drag-and-drop adapter bound to this fragment's list and the bookmark_row layout;
     * onActivityCreated turns reordering off on the instance it makes, and moveRequest ignores
     * moves.
     */
    private class BookmarksAdapter extends DragAndDropAdapter {
        /**
         * Holder of the row being filled; each populateView call overwrites it.
         */
        private BookmarkAdapterViewHolder holder;

        public BookmarksAdapter() {
            super(FragmentBookmarks.this.fragmentContext, FragmentBookmarks.this.listView, R.layout.bookmark_row, R.integer.dnd_key);
        }

        /**
         * Does nothing without an event service. Otherwise the entry at position in the cached
         * bookmarks is removed, that list is saved as the user's bookmarks, and the removal is
         * recorded.
         */
        @Override
        public void deleteRequest(int position) {
            EventService eventService = FragmentBookmarks.this.utdClient.getEventService();
            if (eventService != null) {
                // The entry is read before removal so that the recorded event names the removed
                // bookmark.
                LocalItemInfo localItemInfo = FragmentBookmarks.this.bookmarks.get(position);
                FragmentBookmarks.this.bookmarks.remove(position);
                FragmentBookmarks.this.utdClient.saveBookmarks(FragmentBookmarks.this.bookmarks);
                eventService.recordBookmarkRemoveToEventService(localItemInfo);
                // getData may have read the bookmarks anew since this list was set: show the list just saved
                setData(FragmentBookmarks.this.bookmarks);
                notifyDataSetChanged();
            }
        }

        @Override
        public void populateView(Object obj, View view) {
            populateView((LocalItemInfo) obj, view);
        }

        public void moveRequest(Object item, int newPosition) {
        }

        /**
         * Row views are looked up once and kept in the view's tag, so recycled rows reuse the same
         * holder.
         */
        public void populateView(LocalItemInfo localItemInfo, View view) {
            BookmarkAdapterViewHolder bookmarkAdapterViewHolder = (BookmarkAdapterViewHolder) view.getTag();
            this.holder = bookmarkAdapterViewHolder;
            if (bookmarkAdapterViewHolder == null) {
                BookmarkAdapterViewHolder bookmarkAdapterViewHolder2 = new BookmarkAdapterViewHolder(view);
                this.holder = bookmarkAdapterViewHolder2;
                view.setTag(bookmarkAdapterViewHolder2);
            }
            if (FragmentBookmarks.this.editMode) {
                this.holder.arrow.setVisibility(View.GONE);
                this.holder.deleteButton.setVisibility(View.VISIBLE);
                // The confirm button is hidden on every bind, so a half-finished delete resets
                // whenever the row is redrawn.
                this.holder.deleteConfirmButton.setVisibility(View.GONE);
                this.holder.pageTitle.setTextColor(FragmentBookmarks.this.fragmentContext.getResources().getColor(R.color.bookmark_row_edit_mode));
            } else {
                this.holder.deleteButton.setVisibility(View.GONE);
                this.holder.deleteConfirmButton.setVisibility(View.GONE);
                this.holder.arrow.setVisibility(View.VISIBLE);
                this.holder.pageTitle.setTextColor(FragmentBookmarks.this.fragmentContext.getResources().getColor(R.color.history_bookmark_most_viewed_row));
            }
            this.holder.deleteConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    clickedView.setVisibility(View.GONE);
                    // The index is looked up again at click time, so the delete stays correct
                    // after earlier rows were removed or the list was filtered.
                    deleteRequest(FragmentBookmarks.this.bookmarks.indexOf(localItemInfo));
                }
            });
            this.holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // The confirm button is found two parents up from the delete button, so the
                    // row layout must keep that nesting.
                    clickedView.setVisibility(View.GONE);
                    ((View) clickedView.getParent().getParent()).findViewById(R.id.delete_confirm_button).setVisibility(View.VISIBLE);
                }
            });
            // The title is HTML-escaped, then only sup and sub tags in all-lower or all-upper case
            // are restored. For example, H<sub>2</sub>O & <b>x</b> renders as H₂O with a subscript
            // 2, while & and <b>x</b> show as literal text; a mixed-case tag like <Sub> also stays
            // literal.
            Spanned fromHtml = Html.fromHtml(TextUtils.htmlEncode(localItemInfo.getTitleForHistory()).replace("&lt;sup&gt;", "<sup>").replace("&lt;/sup&gt;", "</sup>").replace("&lt;sub&gt;", "<sub>").replace("&lt;/sub&gt;", "</sub>").replace("&lt;SUP&gt;", "<sup>").replace("&lt;/SUP&gt;", "</sup>").replace("&lt;SUB&gt;", "<sub>").replace("&lt;/SUB&gt;", "</sub>"));
            // Accessibility gets the raw title, not the formatted text.
            view.setContentDescription(localItemInfo.getTitleForHistory());
            new ShortcutsTextFormatter().format(this.holder.pageTitle, fromHtml, localItemInfo, FragmentBookmarks.this.context, ShortcutsTextFormatter.getSHORTCUTS());
            View topicThatChanged = view.findViewById(R.id.topic_that_changed);
            // INVISIBLE keeps the marker's space, so titles line up whether or not it shows. It
            // appears only with the permission, outside edit mode, and for an item with a newer
            // version.
            topicThatChanged.setVisibility(View.INVISIBLE);
            if (FragmentBookmarks.this.utdClient.getDevicePermission().isHasTopicsThatChangedPermissions() && !FragmentBookmarks.this.editMode && localItemInfo.isHasNewVersion()) {
                topicThatChanged.setVisibility(View.VISIBLE);
            }
            if (localItemInfo.isDeleted()) {
                view.setBackgroundResource(R.drawable.row_background_selector_deleted);
            } else {
                view.setBackgroundResource(R.drawable.row_background_selector);
            }
        }
    }

    /**
     * exec reads the bookmarks through getData; onSuccess receives that list and installs it in
     * the list view.
     */
    private class LoadDataTask extends AsyncMessageTask2<Void, List<LocalItemInfo>> {
        @Override
        public List<LocalItemInfo> exec(Void... params) {
            return FragmentBookmarks.this.getData();
        }

        public LoadDataTask(Context context) {
            super(context, R.string.loading);
        }

        @Override
        public void onSuccess(List<LocalItemInfo> list) {
            // The adapter is set again on each load, so a rebuilt BookmarksAdapter replaces the
            // previous one.
            FragmentBookmarks.this.adapter = getAdapter();
            FragmentBookmarks.this.adapter.setData(list);
            listView.setAdapter(FragmentBookmarks.this.adapter);
            UserBookmarksAndHistoryActivityCallBack userBookmarksAndHistoryActivityCallBack = FragmentBookmarks.this.callback;
            // Any text already in the host's filter field is applied again, so a reload keeps the
            // list filtered.
            if (userBookmarksAndHistoryActivityCallBack != null && !StringUtils.isEmpty(userBookmarksAndHistoryActivityCallBack.getFilterText())) {
                FragmentBookmarks.this.adapter.getFilter().filter(FragmentBookmarks.this.callback.getFilterText());
                // getClass here is the task's class, so the event label becomes "FILTER
                // LISTLoadDataTask".
                FirebaseAnalyticEvents.reportGenericEvent("FILTER", "FILTER LIST" + getClass().getSimpleName(), FragmentBookmarks.this.callback.getFilterText().toString());
            }
            super.onSuccess(list);
            FragmentBookmarks.this.adapter.notifyDataSetChanged();
        }
    }

    private class BookmarkAdapterViewHolder {
        private final ImageView arrow;
        private final ImageView deleteButton;
        private final TextView deleteConfirmButton;
        private final TextView pageTitle;

        public BookmarkAdapterViewHolder(View view) {
            this.pageTitle = (TextView) view.findViewById(R.id.page_title);
            this.deleteButton = (ImageView) view.findViewById(R.id.delete_button);
            this.deleteConfirmButton = (TextView) view.findViewById(R.id.delete_confirm_button);
            this.arrow = (ImageView) view.findViewById(R.id.arrow);
        }
    }

    /**
     * A null activity skips the rebuild. Otherwise the activity becomes both the context and the
     * callback, so it must implement UserBookmarksAndHistoryActivityCallBack; then a new adapter
     * is made and the data reloaded.
     */
    private void rebuildList(Activity activity) {
        if (activity != null) {
            this.fragmentContext = activity;
            // this page's own list: the pager holds the other pages' lists too
            this.listView = (ListView) getView().findViewById(android.R.id.list);
            this.adapterBookmarks = new BookmarksAdapter();
            this.callback = (UserBookmarksAndHistoryActivityCallBack) activity;
            loadData();
        }
    }

    private void setupVariousListeners() {
        this.listView.setOnItemClickListener(this);
    }

    /**
     * Flips edit mode and marks the adapter active to match; callback must already be set.
     */
    private void switchLayout(Activity activity) {
        rebuildList(activity);
        boolean newEditMode = !this.editMode;
        this.editMode = newEditMode;
        this.adapterBookmarks.setActive(newEditMode);
        if (this.editMode) {
            // Before edit mode is entered, a visible done button on the host is clicked so that
            // its pending action finishes first.
            if (this.callback.getDoneButton().getVisibility() == View.VISIBLE) {
                this.callback.getDoneButton().performClick();
            }
            this.callback.getFilterParentView().setVisibility(View.GONE);
            return;
        }
        this.callback.getFilterParentView().setVisibility(View.VISIBLE);
    }

    public void editBookMark(Activity activity) {
        switchLayout(activity);
    }

    @Override
    public void filter(String str) {
        // Ignored until the first load has set the adapter.
        if (this.adapter != null) {
            this.adapter.getFilter().filter(str);
        }
    }

    protected SavedPageListAdapter<LocalItemInfo> getAdapter() {
        return this.adapterBookmarks;
    }

    /**
     * Creates the client from the provider if none is set. Without a client, an empty list is
     * returned and the cached bookmarks are left unchanged.
     */
    public List<LocalItemInfo> getData() {
        if (this.utdClient == null) {
            this.utdClient = UtdClientAndroidProvider.getInstance();
        }
        UtdClientAndroid utdClientAndroid = this.utdClient;
        if (utdClientAndroid == null) {
            return new ArrayList<>();
        }
        List<LocalItemInfo> bookmarks2 = utdClientAndroid.getBookmarks();
        // The client's own list object is cached, so deleteRequest removes from and saves this
        // same list.
        this.bookmarks = bookmarks2;
        return bookmarks2;
    }

    @Override
    public String getFilterValue() {
        // Needs callback to be set, or this call fails.
        return this.callback.getFilterText();
    }

    /**
     * Action goes to FLEX_FLD2 and detail to FLEX_FLD3; the event is logged through EventUtil, not
     * the event service.
     */
    public void logAppActionEvent(String action, String detail) {
        UtdClient utdClient = this.utdClient;
        if (utdClient != null) {
            Event newEvent = utdClient.getEventService().newEvent(EventType.LOCAL_APP_ACTION);
            newEvent.addEventField(EventField.FLEX_FLD2, action);
            newEvent.addEventField(EventField.FLEX_FLD3, detail);
            EventUtil.Companion.logEvent(newEvent);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Edit mode is forced off and reordering disabled on the fresh adapter each time the
        // activity is created.
        this.adapterBookmarks = new BookmarksAdapter();
        this.adapterBookmarks.setAllowReordering(false);
        this.editMode = false;
        this.viewEmpty.setText(R.string.bookmark_empty_row);
        // The empty row text shows whenever the list has no items.
        this.listView.setEmptyView(this.viewEmpty);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_user_bookmark_history, viewGroup, false);
        // Views are bound before listeners are set, since listView is null until binding.
        ButterKnife.bind(this, rootView);
        setupVariousListeners();
        this.listView.setDivider(null);
        this.fragmentContext = this.context;
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks are ignored in edit mode; position indexes the adapter's possibly filtered rows.
        if (!this.editMode) {
            LocalItemInfo localItemInfo = (LocalItemInfo) this.adapter.getItem(position);
            UtdActivityBase.loadItemInfo((Activity) this.fragmentContext, localItemInfo, this.referrer, false, true, "");
        }
    }

    @Override
    public void onResume() {
        // Bookmarks are read here and again by the load task; the task is what refreshes the list
        // view.
        this.bookmarks = getData();
        loadData();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        UserBookmarksAndHistoryActivityCallBack userBookmarksAndHistoryActivityCallBack = this.callback;
        // The keyboard is hidden for the filter field only when a host callback and its field
        // exist.
        if (userBookmarksAndHistoryActivityCallBack != null && userBookmarksAndHistoryActivityCallBack.getFilterTextField() != null) {
            GenericUIMethods.hideKeyboard(this.fragmentContext, this.callback.getFilterTextField());
        }
        FirebaseAnalyticEvents.reportGenericEvent("BOOKMARK", "VIEWED", "");
    }

    @Override
    public void onStop() {
        if (this.editMode) {
            // Passing null skips the rebuild and only flips the mode back, restoring the filter
            // bar.
            switchLayout(null);
        }
        super.onStop();
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        // Logged on each view-state restore, including the first creation.
        logAppActionEvent("activity", "bookmark");
        super.onViewStateRestored(bundle);
    }

    @Override
    public void requestFocus() {
    }

    @Override
    public void setUserBooksAndHistoryActivityCallback(UserBookmarksAndHistoryActivityCallBack userBookmarksAndHistoryActivityCallBack) {
        // rebuildList later replaces this with the activity it receives.
        this.callback = userBookmarksAndHistoryActivityCallBack;
    }
}
