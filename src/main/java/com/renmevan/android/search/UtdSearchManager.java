/*
 * Finds frequently used topics that still appear in the client history and runs autocomplete
 * suggestion lookups, handing results back through AsyncMessageTaskCallBack. getFrequentlyUsedList
 * fills the shared values field from a FrequentlyUsedTracker, prunes tracker rows whose history
 * item is deleted, then filterRows turns the matching history items into SearchItemInfo entries.
 * getSuggestions builds a SearchRequest from the stored search priority and the current search
 * language and starts an autocomplete task. Its inner callback re-wraps a non-empty result into a
 * new success event before passing it on. Both paths get the client from UtdClientAndroidProvider.
 */
package com.renmevan.android.search;

import android.content.Context;
import android.util.Log;

import com.renmevan.android.UtdActivityBase;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.android.tools.FrequentlyUsedTracker;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.tools.CollectionsTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.ServerInfo;
import com.renmevan.web.api.content.SearchBundle;
import com.renmevan.web.api.content.SearchRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UtdSearchManager
{
  private static final String TAG = UtdSearchManager.class.getName();
  private Context context;
  /**
   * Tracker rows written by getFrequentlyUsedList and read by filterRows, so filterRows must only
   * run after this has been assigned; it stays null until then.
   */
  List<String> values ;
  
  /**
   * Search term of the latest successful autocomplete result, set inside the getSuggestions
   * callback and then copied into the event that is forwarded.
   */
  String suggestionTerm;
  
  public UtdSearchManager(UtdActivityBase activity)
  {
    this.context = activity;
  }

  /**
   * Checks the top 15 tracker rows against the given history items and removes the tracker entry
   * for each row whose matching item is flagged as deleted; rows with no matching item, or a
   * matching item that is not deleted, are kept.
   */
  private void cleanupFrequentlyUsed(FrequentlyUsedTracker tracker, List<LocalItemInfo> itemInfos)
  {
    try 
    {
      List<String> mostFrequentlyUsed = tracker.getFrequentlyUsedDesc(15);
      for (String row : mostFrequentlyUsed)
      {
        for(LocalItemInfo itemInfo : itemInfos)
        {
          String id = FrequentlyUsedTracker.getTopicId(row);
          String lang = FrequentlyUsedTracker.getLangCode(row);
          String itemLang = itemInfo.getLanguageCode();
          // An item with no language is treated as EN_US, the same rule filterRows uses, so it can
          // match rows recorded for English.
          if (itemLang == null)
            itemLang = LanguageCode.EN_US.getCommonName();
          // The match is a case-insensitive id comparison plus a prefix test, so a row language
          // that is a prefix of the item language also counts as a match.
          if(id.equalsIgnoreCase(itemInfo.getId()) && itemLang.startsWith(lang)){
            if(itemInfo.isDeleted()){
              tracker.removeItem(id, lang);
            }
          }
        }
      }
    } 
    catch (JSONException ex) 
    {
      // The exception is only printed, so any rows removed before it was thrown stay removed and
      // the caller continues normally.
      ex.printStackTrace();
    }
    
  }
  
  /**
   * keep only those from most frequently list that present in history
   */
  private List<SearchItemInfo> filterRows(List<LocalItemInfo> itemInfos){
    List<SearchItemInfo> frequent = new ArrayList<SearchItemInfo>();
    // Walks values from last to first, so the result is in the reverse order of values; for
    // example rows [a, b, c] that all match give entries for c, b, a. The break stops at the first
    // matching history item, so each row adds at most one entry, and rows with no match add
    // nothing.
    for (int i = values.size() - 1; i >= 0; i--){
      for(LocalItemInfo itemInfo : itemInfos){
        String row = values.get(i);
        String id = FrequentlyUsedTracker.getTopicId(row);
        String lang = FrequentlyUsedTracker.getLangCode(row);
        String itemLang = itemInfo.getLanguageCode();
        
        if (itemLang == null)
          itemLang =LanguageCode.EN_US.getCommonName();

        if(itemInfo.getId().equalsIgnoreCase(id) && itemLang.startsWith(lang)) {
          frequent.add(new SearchItemInfo(itemInfo));
          break;
        }
      }
    }
    return frequent;
  }

  /**
   * search result priority stored in the settings
   * 
   * @return the stored priority, or SearchPriority.ALL if none or invalid
   */
  public static SearchBundle.SearchPriority getSearchPriority()
  {
    // ALL is both the initial value and the value used when reading the setting fails.
    SearchBundle.SearchPriority sp = SearchBundle.SearchPriority.ALL;
    try{
      String name = Settings.getInstance().getString(SearchBundle.SearchPriority.class.getName());
      // A missing setting makes valueOf throw NullPointerException and an unrecognised name makes
      // it throw IllegalArgumentException; both are caught below and give ALL.
      sp = SearchBundle.SearchPriority.valueOf(name);
    }catch(Exception e){
      sp = SearchBundle.SearchPriority.ALL;
    }
    return sp;
  }
  
  private UtdClientAndroid getUTDClient() 
  {
    return UtdClientAndroidProvider.getInstance();
  }
  

  /**
   * Runs on the calling thread and reports the result through the callback. The tracker rows are
   * read, stale tracker entries are pruned, and the remaining rows are matched against history. On
   * success the callback gets a FrequentlyUsedListTaskEvent, and on a JSONException it gets a
   * SearchResultFailureEvent with a generic error.
   */
  public void getFrequentlyUsedList( final AsyncMessageTaskCallBack callback )
  {
    try
    {
      if(getUTDClient() != null)
      {
        DeviceInfo devInfo = getUTDClient().getDeviceInfo();
        if(devInfo != null)
        {
          // The tracker is scoped to the "topics" category and the device's id, so each device id
          // gets its own frequency data.
          final FrequentlyUsedTracker fiu = new FrequentlyUsedTracker(context, "topics", String.valueOf(devInfo.getUtdId()));
          
          try
          {
            // values is read before cleanupFrequentlyUsed runs, so filterRows works on the rows as
            // they were before any removals.
            values = fiu.getFrequentlyUsedDescInHistory(10, getUTDClient()); 
            
            List<LocalItemInfo> localList = getUTDClient().getHistory();
            cleanupFrequentlyUsed(fiu, localList);
            List<SearchItemInfo> frequentList = filterRows(localList);

            FrequentlyUsedListTaskEvent event = new FrequentlyUsedListTaskEvent( context, AsyncStateEnum.SUCCESS );
            event.setHistory( frequentList );
            callback.didFinishSuccess( event );
          }catch(JSONException e){
            e.printStackTrace();
            AsyncMessageTaskEvent event = new SearchResultFailureEvent( context, AsyncStateEnum.ERROR );
            event.setError(new Exception("Unknown error occured"));
            callback.didFinishFailure( event );
          }
        }
      }
    }
    catch ( JSONException ex )
    {
      // This outer handler covers JSONExceptions thrown outside the inner try, such as from
      // creating the tracker; it reports the same generic failure and also logs the cause.
      AsyncMessageTaskEvent event = new SearchResultFailureEvent( context, AsyncStateEnum.ERROR );
      event.setError(new Exception("Unknown error occured"));
      callback.didFinishFailure( event );
      
      Log.e( getClass().getSimpleName(), "Failed to create topics frequency tracker", ex);
    }        
  }  
  
  /**
   * Stores a new SearchRequest holding the user's text in data.request, then starts an
   * autocomplete task. The task's outcome reaches the caller's callback only through
   * eventCallBack.
   */
  public void getSuggestions(SearchSuggestionsData data,final AsyncMessageTaskCallBack asyncMessageTaskCallBack)
  {
    AsyncMessageTaskCallBack eventCallBack = new AsyncMessageTaskCallBack()
    {

      @Override
      public void didStart( AsyncMessageTaskEvent event )
      { 
        
      }

      @Override
      public void didFinishSuccess( AsyncMessageTaskEvent event )
      {
          // getResult() is assumed to hold an AutoCompleteSuggestionSuccessEvent; any other type
          // fails the cast here.
          AutoCompleteSuggestionSuccessEvent results = (AutoCompleteSuggestionSuccessEvent) event.getResult();
          suggestionTerm = results.getSearchTerm();

          ContentService contentService = getClient(UtdSearchManager.this).getContentService();
          SearchRequest searchRequest = new SearchRequest( UtdSearchManager.getSearchPriority(), contentService.getCurrentSearchLanguage().getCode() );
          
          getClient(UtdSearchManager.this).getUnidexService().isSupportsSearch();
          getClient(UtdSearchManager.this).getNetworkState().isOnline();
          searchRequest.getLanguageCode().equals( ServerInfo.DEFAULT_LANGUAGE_CODE );

          // Only search suggestions decide success. An empty or missing list is reported as a
          // failure even if autocomplete suggestions exist, while a non-empty list is copied,
          // together with the term and autocomplete suggestions, into a new event built on the
          // manager's context.
          if ( ! CollectionsTool.isEmpty( results.getSearchSuggestions() ) )
          {
            AutoCompleteSuggestionSuccessEvent newevent = new AutoCompleteSuggestionSuccessEvent( UtdSearchManager.getContext(UtdSearchManager.this), AsyncStateEnum.SUCCESS );
            newevent.setSearchTerm( suggestionTerm );
            newevent.setAutoCompleteSuggestions( results.getAutoCompleteSuggestions() );
            newevent.setSearchSuggestions( results.getSearchSuggestions() );
            
            asyncMessageTaskCallBack.didFinishSuccess( newevent );
          }
          else
          {
            // This failure is sent with a null event, so the caller's didFinishFailure must accept
            // null.
            asyncMessageTaskCallBack.didFinishFailure( null );
          }
      }

      @Override
      public void didFinishFailure( AsyncMessageTaskEvent event )
      {
        asyncMessageTaskCallBack.didFinishFailure( event );
      }

      @Override
      public void didShowProgress( AsyncMessageTaskEvent event )
      {
      }
    };

    ContentService contentService = getUTDClient().getContentService();

    data.request = new SearchRequest( getSearchPriority(), contentService.getCurrentSearchLanguage().getCode() );
    data.request.setUserInput( data.text );
    // Articles in the outline are requested only when the search language equals
    // ServerInfo.DEFAULT_LANGUAGE_CODE.
    boolean wantArticlesInOutline = data.request.getLanguageCode().equals( ServerInfo.DEFAULT_LANGUAGE_CODE );

    AsyncTaskAutoCompleteSuggestion asyncTaskAutoCompleteSuggestion = new AsyncTaskAutoCompleteSuggestion( context, data.text, data.request.getLanguageCode(), wantArticlesInOutline, 4 );
    asyncTaskAutoCompleteSuggestion.addCallBack( eventCallBack );
   
    asyncTaskAutoCompleteSuggestion.execute();
  }
  
  /**
   * These static accessors let the anonymous callback reach the manager's client and context
   * through UtdSearchManager.this.
   */
  static UtdClientAndroid getClient(UtdSearchManager manager)
  {
    return manager.getUTDClient();
  }
  static Context getContext(UtdSearchManager manager){
    return manager.context;
  }

}
