/*
 * Shows the saved history as a list grouped into one section per day, which the user can filter,
 * open entries from, or clear. executeFilter rebuilds the history sections from the client's saved
 * history and the static today and yesterday calendars, then notifies the MultiSectionListAdapter.
 * The adapter then calls back into sectionCount, rowsInSection, itemAtRowInSection and the header
 * and row view methods. A row tap runs beforeLoadClickedItem and then loadItemInfo, which opens
 * the topic or graphic, or, for an entry marked deleted, offers to remove it from bookmarks and
 * history. Clearing runs from clearButtonTapped through a confirmation dialog to clearList.
 */
package com.renmevan.android.useractivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmevan.android.ListSection;
import com.renmevan.android.MultiSectionListAdapter;
import com.renmevan.android.R;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.content.TopicViewIntentDataObject;
import com.renmevan.android.content.TopicViewIntentWrapper;
import com.renmevan.android.content.ViewGraphicActivity;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.tools.FrequentlyUsedTracker;
import com.renmevan.android.tools.GenericUIMethods;
import com.renmevan.android.util.EventUtil;
import com.renmevan.android.util.ShortcutsTextFormatter;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.services.EventService;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.content.ItemInfo;
import com.renmevan.web.exceptions.UtdRuntimeException;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

public class FragmentHistory extends UserFragmentBase
implements MultiSectionListAdapter.MultiSectionListAdapterDelegate, IFilter
{
  /**
   * Host screen, set in onActivityCreated and clearButtonTapped; clearList, onStart and the header
   * and row view methods read it.
   */
  UserBookmarksAndHistoryActivity activity;
  /**
   * Source of the filter text; it stays null until set, and every refresh path checks it before
   * reading the text.
   */
  UserBookmarksAndHistoryActivityCallBack callback;
  private MultiSectionListAdapter adapter;
  /**
   * Shared by all instances and set anew at the start of each executeFilter run, so isToday and
   * isYesterday give correct answers only after a run.
   */
  private static Calendar today;
  private static Calendar yesterday;
  /**
   * Built once at class load in the default locale; days older than yesterday get section titles
   * in its long format.
   */
  private static final DateFormat dateFormat =
      DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
  /**
   * Sections in the order their first item appears in the saved history; it stays null until the
   * first executeFilter, and sectionCount counts that as zero sections.
   */
  private List<ListSection<LocalItemInfo>> history;

  /**
   * Passed to the opened screen as the "referer" extra and into the app-action event;
   * onActivityCreated sets it to "history".
   */
  protected String referrer;

  @BindView(android.R.id.list) ListView listView;
  @BindView(R.id.empty_list_row) protected TextView viewEmpty;

  private void clearConfirmation(Activity activity) {
    Dialog dialog = DialogFactory.createYesNoDialog(activity,
        R.string.clear_history,
        R.string.clear_history_message,
        (di, which) -> {
          // Only the positive button clears. The cast makes the host the callback so that
          // clearList's refresh can read its filter text; it throws ClassCastException if the host
          // does not implement the callback.
          if (which == DialogInterface.BUTTON_POSITIVE)
          {
            callback = (UserBookmarksAndHistoryActivityCallBack) activity;
            clearList();
          }
        });
    dialog.show();
  }
  /**
   * Compares year and day-of-year with the calendar set by executeFilter, so the same calendar day
   * in another year does not count as today.
   */
  private static boolean isToday(Date date) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    return cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
           cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
  }

  private static boolean isYesterday(Date date) {
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    return cal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
           cal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
  }

  public static void loadItemInfo(final FragmentHistory fragmentHistory,final ItemInfo item,
      final String referrer)
  {
    // Only LocalItemInfo entries can be marked deleted; any other ItemInfo goes straight to
    // opening.
    boolean changed =
        item instanceof LocalItemInfo ? ((LocalItemInfo) item).isDeleted() : false;

    final UtdClientAndroid utdClient = (UtdClientAndroid) UtdClient.getInstance();
    if (changed)
    {
      DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          if (which == DialogFactory.getIndexForYesButton())
          {
            List<LocalItemInfo> list = utdClient.getBookmarks();
            // Entries match by id and type, ignoring case, and only the first match is removed.
            // The break ends the loop right after the removal, so the iterator never steps over
            // the changed list.
            for (LocalItemInfo existItem : list)
            {
              if (existItem.getId().equalsIgnoreCase(item.getId())
                  && existItem.getType().equalsIgnoreCase(item.getType()))
              {
                list.remove(existItem);
                utdClient.saveBookmarks(list);
                break;
              }
            }
            list = utdClient.getHistory();
            for (LocalItemInfo existItem : list)
            {
              if (existItem.getId().equalsIgnoreCase(item.getId())
                  && existItem.getType().equalsIgnoreCase(item.getType()))
              {
                list.remove(existItem);
                utdClient.saveHistory(list);
                break;
              }
            }
            // This rebuilds the list only when the fragment has a callback that returns filter
            // text.
            fragmentHistory.bookmarkHistoryUpdated();
          }
          // This exception from dismiss is ignored, so a dialog whose window is already gone does
          // not crash the click.
          try {dialog.dismiss(); } catch (IllegalArgumentException iae){}
        }
      };

      // The action word fills the placeholder in the "no longer exists" message; a deleted
      // graphic, for example, gets the word "graphic".
      final String DEFAULT_ACTION = "topic";
      String action;
      if (LocalItemInfo.isGraphic(item))
      {
        action = "graphic";
      }
      else if (LocalItemInfo.isCalculator(item))
      {
        action = "calculator";
      }
      else
      {
        action = DEFAULT_ACTION;
      }

      CharSequence template = fragmentHistory.
          context.getString(R.string.this_nolonger_exists);
      String message = String.format(Locale.US, template.toString(), action);

      Dialog yesNoDialog = DialogFactory.createYesNoDialog(fragmentHistory.getActivity(),
          "",
          message,
          fragmentHistory.context.getString(R.string.yes),
          fragmentHistory.context.getString(R.string.no),
          dialogClickListener);

      DialogFactory.showDialog(fragmentHistory.getActivity(), yesNoDialog);
    }
    else
    {
      Intent intent;
      // Topics open in outline view, tagged with the history source. Graphics open the graphic
      // viewer with one-element id and language arrays. Any other item throws before an intent is
      // built.
      if (LocalItemInfo.isTopic(item))
      {
        TopicViewIntentDataObject topicViewIntentDataObject =
            new TopicViewIntentDataObject(
                TopicViewIntentWrapper.Source.history.name(),
                item.getId(),
                "",
                "",
                "",
                "",
                item.getLanguageCode(),
                "",
                "",
                "",
                "",
                "",
                TopicViewIntentWrapper.ViewState.outline);

        intent = TopicViewIntentWrapper.newIntentForHistory(fragmentHistory.getActivity(), topicViewIntentDataObject);
      }
      else if (LocalItemInfo.isGraphic(item))
      {
        intent = new Intent(fragmentHistory.getActivity(), ViewGraphicActivity.class);
        String[] graphicIds = new String[]{ item.getId()};
        String[] languageCodes = new String[]{ item.getLanguageCode()};
        intent.putExtra("graphicIds", graphicIds);
        intent.putExtra("languageCodes", languageCodes);
      }
      else
      {
        throw new UtdRuntimeException(
            "Unknown asset type: "
                + item.getType()
                + ", subtype "
                + item.getSubtype());
      }

      if (!StringTool.isEmpty(referrer))
      {
        intent.putExtra("referer", referrer);
      }
      if (!StringTool.isEmpty(item.getTitle()))
      {
        intent.putExtra("displayName", item.getTitle());
      }
      intent.putExtra("IS_LOAD_FROM_INTENT", true);

      fragmentHistory.startActivity(intent);
      AnimationMethods.slideAnimationToTheLeftFromTheRight(fragmentHistory.getActivity());
    }
  }

  private void setupVarousListeners()
  {
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> av, View v, int position, long id)
      {
        // Marks the tapped row selected before the item is opened.
        v.setSelected(true);

        MultiSectionListAdapter multiSecAdapter = getMultiSectionListAdapter();
        MultiSectionListAdapter.IndexPath indexPath = multiSecAdapter.indexForPosition(position);
        // Header positions map to index paths that are not rows, and tapping them does nothing.
        if (indexPath.isRow())
        {
          int section = indexPath.getSection();
          int row = indexPath.getRow();

          ItemInfo item = getItemInfoAtRowInSection(section, row);

          beforeLoadClickedItem(item);
          loadItemInfo(FragmentHistory.this, item, referrer);
        }
      }
    });
  }

  protected void beforeLoadClickedItem(ItemInfo itemInfo)
  {
	  if(itemInfo instanceof LocalItemInfo){
		  LocalItemInfo localItemInfo = (LocalItemInfo) itemInfo;

		  // Only entries flagged as modified are changed: their status goes back to OK and both
		  // lists are saved.
		  if(localItemInfo.isModified())
		  {
			  localItemInfo.setLocalItemInfoStatus(LocalItemInfo.LocalItemInfoStatus.OK);

			  List<LocalItemInfo> bookmarks = utdClient.getBookmarks();

			  // Removing the entry and reinserting it at the same index swaps in this updated
			  // object without moving it; an entry at index 3 stays at index 3.
			  if(bookmarks.contains(localItemInfo)){
				  int index = bookmarks.indexOf(localItemInfo);
				  bookmarks.remove(localItemInfo);
				  bookmarks.add(index,localItemInfo);
			  }

			  utdClient.saveBookmarks(bookmarks);

			  List<LocalItemInfo> historyList = utdClient.getHistory();

			  // In history the entry moves to index 0, the front of the list.
			  if(historyList.contains(localItemInfo)){
				  historyList.remove(localItemInfo);
				  historyList.add(0, localItemInfo);
			  }

			  utdClient.saveHistory(historyList);
		  }
	  }
  }

  public void bookmarkHistoryUpdated()
  {
    // force refresh
    if(callback != null && callback.getFilterText()!=null)
    {
        executeFilter(callback.getFilterText());
    }
  }

  public void clearButtonTapped(Activity activity)
  {
    this.activity = (UserBookmarksAndHistoryActivity) activity;
    clearConfirmation(activity);
  }

  /**
   * Can run while the fragment is detached, using the activity stored by clearButtonTapped.
   */
  public void clearList()
  {
    // Handle Dirty case when the singleton instance has been cleared
    if (utdClient == null)
    {
      utdClient = UtdClientAndroidProvider.getInstance();
    }
    if (utdClient == null)
    {
      // Still no client, nothing to clear
      return;
    }

    // Saving null clears the whole history; the refresh below then reads it again.
    utdClient.saveHistory(null);

    // force refresh
    if(callback != null && callback.getFilterText() != null)
    {
        executeFilter(callback.getFilterText());
    }

    // When the fragment is detached, a new adapter is attached to the host's list so that the
    // notify below has a target.
    if(getActivity() == null)
    {
      adapter = new MultiSectionListAdapter(this);
      listView = activity.findViewById(android.R.id.list);
      listView.setAdapter(adapter);
    }

    adapter.notifyDataSetChanged();

    try
    {
      // The "topics" frequency tracker for this device's id is reset as well; a JSON failure is
      // only logged, and clearing goes on.
      FrequentlyUsedTracker tracker = new FrequentlyUsedTracker(activity, "topics",
          String.valueOf(utdClient.getDeviceInfo().getUtdId()));
      tracker.reset();
    }
    catch(JSONException je)
    {
      Log.e(FragmentHistory.class.getSimpleName(), "Failed to create topics frequency tracker",je);
    }

    Event event = utdClient.getEventService().newEvent(EventType.MY_UPTODATE_CLEAR_HISTORY);
    event.setHasProfilePermission(true);
    EventUtil.Companion.logEvent(event);

    activity.clearedHistory();
  }

  /**
   * filterSequence must not be null. Returns without doing anything until onCreateView has created
   * the adapter.
   */
  protected void executeFilter(CharSequence filterSequence) {
    if(adapter == null){
      return;
    }
    if(filterSequence.length() > 0){
      FirebaseAnalyticEvents.reportGenericEvent("FILTER", "FILTER LIST History", filterSequence.toString());
    }
    today = Calendar.getInstance();
    yesterday = Calendar.getInstance();
    yesterday.add(Calendar.DATE, -1);
    // An empty filter becomes null and keeps every item, including untitled ones. Otherwise an
    // item stays only if its history title contains the lowercased filter as a substring, ignoring
    // case.
    String filterText = (filterSequence.length() > 0) ? filterSequence.toString().toLowerCase() : null;
    history = new ArrayList<>();
    final String todayString = context.getString(R.string.today);
    final String yesterdayString = context.getString(R.string.yesterday);
    Map<String,ListSection<LocalItemInfo>> tempMap = new HashMap<>();
    for (LocalItemInfo item : utdClient.getHistory()) {

      String titleForHistory = item.getTitleForHistory();
      if (filterText != null && (titleForHistory == null || !titleForHistory.toLowerCase(Locale.US).contains(filterText))) {
        continue;
      }
      String title;

      if (isToday(item.getDate())) {
        title = todayString;
      } else if (isYesterday(item.getDate())) {
        title = yesterdayString;
      } else {
        title = dateFormat.format(item.getDate());
      }

      // The map is used only to find an existing section by its title. history keeps the order in
      // which sections were first added, so three items dated today, today and an older day give a
      // "today" section with two rows, then a dated section with one.
      ListSection<LocalItemInfo> section = tempMap.get(title);
      if (section == null) {
        section = new ListSection<>(title, new ArrayList<>());
        tempMap.put(title,section);
        history.add(section);
      }
      section.getSectionContents().add(item);
    }
    if(adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void filter(String filterText) {
    executeFilter(filterText);
  }

  @Override
  public String getFilterValue(){
    return callback.getFilterText();
  }

  protected ItemInfo getItemInfoAtRowInSection(int section, int row)
  {
    return (ItemInfo) itemAtRowInSection(section, row);
  }

  protected  MultiSectionListAdapter getMultiSectionListAdapter()
  {
    return adapter;
  }

  /**
   * Any section or row past the end gives null rather than an exception.
   */
  @Override
  public Object itemAtRowInSection(int section, int row)
  {
    ListSection<LocalItemInfo> listSection;
    if (section < sectionCount())
    {
      listSection = history.get(section);
      if (row < listSection.getSectionContents().size())
        return listSection.getSectionContents().get(row);
    }

    return null;
  }

  /**
   * Returns without logging when the client or its event service is missing; the action and the
   * referrer go into flex fields 2 and 3.
   */
  public void logAppActionEvent(String action,String referrer)
  {
    if(utdClient == null)
    {
      return;
    }

    EventService eventService = utdClient.getEventService();
    if(eventService == null)
    {
      return;
    }

    Event event = eventService.newEvent(EventType.LOCAL_APP_ACTION);
    event.addEventField(EventField.FLEX_FLD2, action);
    event.addEventField(EventField.FLEX_FLD3, referrer);
    EventUtil.Companion.logEvent(event);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    this.activity = (UserBookmarksAndHistoryActivity)getActivity();

    referrer = "history";
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    logAppActionEvent("activity", referrer);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_user_bookmark_history, container, false);
    // Views must be bound before viewEmpty and listView are used, and the adapter must exist
    // before executeFilter, which returns early without one.
    ButterKnife.bind(this, view);
    viewEmpty.setText(R.string.history_empty_row);
    listView.setEmptyView(viewEmpty);
    adapter = new MultiSectionListAdapter(this);
    listView.setAdapter(adapter);
    listView.setDivider(null);
    setupVarousListeners();

    // An empty filter loads every history entry.
    executeFilter("");

    return view;
  }

  @Override
  public void onResume()
  {
    super.onResume();  // Always call the superclass method first
  }

  @Override
  public void onStart()
  {
    super.onStart();

      // Only when the host supplies a filter field: hides the keyboard and applies the current
      // filter again.
      if(callback != null && callback.getFilterTextField() != null)
      {
          GenericUIMethods.hideKeyboard(activity, callback.getFilterTextField());
          executeFilter(callback.getFilterText());
      }
    FirebaseAnalyticEvents.reportGenericEvent("HISTORY", "VIEWED", "");

  }

  @Override
  public void requestFocus()
  {
    if (listView != null)
      listView.requestFocus();
  }

  @Override
  public int rowsInSection(int section)
  {
    return history.get(section).size();
  }

  @Override
  public void setUserBooksAndHistoryActivityCallback(UserBookmarksAndHistoryActivityCallBack callback)
  {
    this.callback = callback;
  }

  @Override
  public int sectionCount()
  {
    if(history!=null){
      return history.size();
    }
    return 0;
  }

  @Override
  public View viewForHeaderInSection(int section, @Nullable View convertView)
  {
    if (convertView == null)
    {
      // Inflates a header only when there is no recycled view to reuse.
      convertView = activity.getLayoutInflater().inflate(R.layout.list_header, null);
    }
    TextView headerText = convertView.findViewById(R.id.text);
    headerText.setText(history.get(section).getSectionTitle());
    return convertView;
  }

  @Override
  public View viewForRowInSection(int section, int row, View convertView)
  {
    if (convertView == null)
    {
      convertView = activity.getLayoutInflater().inflate(R.layout.history_row, null);
    }
    TextView pageTitle = convertView.findViewById(R.id.page_title);
    LocalItemInfo item = history.get(section).getSectionContents().get(row);
    String titleForHistory = item.getTitleForHistory();

    if (titleForHistory != null && titleForHistory.length() > 0)
    {
      // Escape the title, then let only sup/sub tags through as markup
      titleForHistory = TextUtils.htmlEncode(titleForHistory);

      // For example, "Na<sup>+</sup> & K" is encoded to "Na&lt;sup&gt;+&lt;/sup&gt; &amp; K" and
      // then turned back into "Na<sup>+</sup> &amp; K", so only the superscript is read as markup.
      titleForHistory = titleForHistory.replace("&lt;sup&gt;", "<sup>");
      titleForHistory = titleForHistory.replace("&lt;/sup&gt;", "</sup>");
      titleForHistory = titleForHistory.replace("&lt;sub&gt;", "<sub>");
      titleForHistory = titleForHistory.replace("&lt;/sub&gt;", "</sub>");
      Spanned content = Html.fromHtml(titleForHistory);

      ShortcutsTextFormatter formatter = new ShortcutsTextFormatter();
      formatter.format(pageTitle, content          , item, context, ShortcutsTextFormatter.getSHORTCUTS());

    }

    View topicThatChangedImageView = convertView.findViewById(R.id.topic_that_changed);
    // Reset on every call because a recycled view may still show the icon from an earlier row;
    // INVISIBLE keeps the icon's space in the layout.
    topicThatChangedImageView.setVisibility(View.INVISIBLE);

    // The icon needs both the device permission and a newer version of the item.
    if(utdClient.getDevicePermission().isHasTopicsThatChangedPermissions() && item.isHasNewVersion() )
    {
      topicThatChangedImageView.setVisibility(View.VISIBLE);
    }

    convertView.setContentDescription(item.getTitleForHistory());

    // Both branches set the background, so a recycled row never keeps the deleted style.
    if(item.isDeleted())
    {
      System.out.println("404ERROR: History row, item marked deleted:" + item.getId());
      convertView.setBackgroundResource(R.drawable.row_background_selector_deleted);
    }else
    {
      convertView.setBackgroundResource( R.drawable.row_background_selector);
    }
    return convertView;
  }

}
