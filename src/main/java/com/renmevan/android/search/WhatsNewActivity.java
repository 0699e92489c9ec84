/*
 * Shows a filterable list of "What's New" topics, built from a search request and opened as topic
 * views when tapped. onStart sends the search through LoadSearchResultsTask when no data is loaded
 * yet. It picks either a translated term from dictTranslatedTerms or the English term.
 * loadSearchCallBack keeps only the What's New results, sorts them by title and hands them to the
 * adapter. That adapter strips the prefix from each title and capitalises what is left. The
 * activity's data list and the adapter are shared between the callback, getData and getAdapter.
 */
package com.renmevan.android.search;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.renmevan.android.R;
import com.renmevan.android.SavedPageListActivity;
import com.renmevan.android.SavedPageListAdapter;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskCallBack;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.content.TopicViewIntentDataObject;
import com.renmevan.android.content.TopicViewIntentWrapper;
import com.renmevan.android.tools.AnimationMethods;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.ServerInfo;
import com.renmevan.web.api.content.SearchBundle;
import com.renmevan.web.api.content.SearchRequest;
import com.renmevan.web.api.content.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhatsNewActivity extends SavedPageListActivity<SearchResult>
{
    /**
     * English search term used as the fallback user input and as the internal autocomplete term.
     * It is also the search term passed with every opened topic, even when a translated term was
     * searched.
     */
    private static final String whatsNewSearchTerm = "whats new";
    /**
     * Maps a language's common name to the term searched for that language; filled in the static
     * block at the end of the class.
     */
    private static final Map<String, String> dictTranslatedTerms;

    private Resources resources;
    private TextView  labelList;
    /**
     * Set to an empty list in onCreate and replaced by the filtered, sorted results on success;
     * onStart only searches while it is null or empty.
     */
    private List<SearchResult> data;

    /**
     * Runs the search in exec and returns its SearchBundle wrapped in a SearchResultSuccessEvent,
     * which the registered callback then receives.
     */
    private class LoadSearchResultsTask extends AsyncMessageTask2<Void, SearchResultSuccessEvent>
    {
        private SearchRequest request;

        public LoadSearchResultsTask( Context context, SearchRequest request )
        {
            super(context, R.string.loading);
            this.request = request;
            getMessageProcessor().setBackPressAfterError( true );
        }

        @Override
        protected SearchResultSuccessEvent exec( Void... params )
        {
            SearchBundle bundle = utdClient.getContentService().doSearch( request );
            // This check follows the search so that a client error is raised before a success
            // event is built from the bundle.
            utdClient.assertAllOk();
            
            SearchResultSuccessEvent event = new SearchResultSuccessEvent();
            event.bundle = bundle;
            return event;
        }

        @Override
        protected void onSuccess( SearchResultSuccessEvent result )
        {
            super.onSuccess( result );
        }
    }

    /**
     * Holds the row's text view so findViewById runs once per row view instead of on every bind.
     */
    private class SearchAdapterHolder
    {
        TextView searchResultText;

        SearchAdapterHolder( View v )
        {
            searchResultText = (TextView)v.findViewById( R.id.search_result_text );
        }
    }

    private class SearchResultAdapter extends SavedPageListAdapter<SearchResult>
    {
        private SearchAdapterHolder holder;

        public SearchResultAdapter()
        {
            super( WhatsNewActivity.this, R.layout.search_row );
        }

        @Override
        public void populateView( SearchResult searchItem, View view )
        {
            // Recycled row views already carry a holder in their tag; only a new view gets one
            // created and attached.
            holder = (SearchAdapterHolder)view.getTag();

            if ( holder == null )
            {
                holder = new SearchAdapterHolder( view );
                view.setTag( holder );
            }

            String cleanupText = cleanupText(searchItem);
            holder.searchResultText.setText( cleanupText );
            view.setContentDescription( cleanupText );
        }

        /**
         * Removes every occurrence of "What's new in", trims, and upper-cases the first character;
         * for example "What's new in cardiology" becomes "cardiology" and then "Cardiology". The
         * title must leave at least one character after this, or substring throws.
         */
        private String cleanupText(SearchResult searchItem)
        {
            String cleanupText =  searchItem.getTitle().replace("What's new in", "").trim();
            cleanupText = cleanupText.substring(0, 1).toUpperCase() + cleanupText.substring(1);
            return cleanupText;
        }
    }
    
    private AsyncMessageTaskCallBack loadSearchCallBack = new AsyncMessageTaskCallBack()
    {
        @Override
        public void didStart( AsyncMessageTaskEvent event )
        {   
        }

        @Override
        public void didFinishSuccess( AsyncMessageTaskEvent event )
        {
            SearchResultSuccessEvent result = (SearchResultSuccessEvent)event.getResult();
            data =  result.bundle.getSearchResults();

            // Iterating from the end lets data.remove(i) run without shifting the indices still to
            // be visited.
            for (int i = data.size() - 1; i >= 0; i--)
            {
                boolean remove = false;
                SearchResult searchResult = data.get(i);
                // A result is kept only when it has no subtype and its lower-cased title starts
                // with "what's new", or when its subtype is exactly "medical_whatsnew"; all others
                // are removed.
                if ( StringTool.isEmpty( searchResult.getSubtype() ) )
                {
                    //use title 
                    if ( ! searchResult.getTitle().toLowerCase().startsWith( "what's new" ) )
                        remove = true;
                }
                else
                {
                    //use subtype 
                    if ( ! "medical_whatsnew".equals( searchResult.getSubtype() ) )
                        remove = true;
                }
                
                if ( remove )
                    data.remove( i );
            }
            
            Collections.sort( data, new Comparator<SearchResult>()
            {
                @Override
                public int compare( SearchResult lhs, SearchResult rhs )
                {
                    // String.compareTo is case-sensitive, so titles sort by character code and
                    // uppercase letters come before lowercase.
                    return lhs.getTitle().compareTo( rhs.getTitle() );
                }
            });
            
            adapter.setData( data );
            adapter.notifyDataSetChanged();
            setUtdListAdapter( adapter );
            // Re-applies any text already in the filter box so the new data appears already
            // filtered.
            String searchText = filterInputBox.getText().toString();
            adapter.getFilter().filter( searchText );
            filterParentView.setVisibility( View.VISIBLE );
            labelList.setVisibility( View.VISIBLE );
            labelList.setText(R.string.what_is_new_in);
            labelList.setBackgroundResource(R.drawable.title_background_dark_bottom_line);
            // dps is the pixel size of one density-independent pixel; at a density of 2.0 it is 2,
            // giving top, right and bottom padding of 4 px and left padding of 20 px.
            final float dps = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
            int topPadding = ((int)(2*dps));
            labelList.setPadding((int)(10*dps), topPadding, topPadding, topPadding);
            
            // The label is hidden whenever the list lays out with zero adapter rows, such as when
            // the filter text matches nothing, and shown again otherwise.
            getListView().addOnLayoutChangeListener( new View.OnLayoutChangeListener()
            {
              @Override
              public void onLayoutChange( View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom )
              {
                if ( adapter != null &&
                     adapter.getCount() == 0 )
                  labelList.setVisibility( View.GONE );
                else
                  labelList.setVisibility( View.VISIBLE );
              }
            });
        }

        @Override
        public void didFinishFailure( AsyncMessageTaskEvent event )
        {
        }

        @Override
        public void didShowProgress( AsyncMessageTaskEvent event )
        {
        }
    };

    @Override
    protected List<SearchResult> getData()
    {
        return data;
    }

    @Override
    protected SavedPageListAdapter<SearchResult> getAdapter()
    {
        return adapter;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        resources = getResources();
        labelList = ( TextView )findViewById (R.id.label_for_list);
        referrer = "What's New";
        logAppActionEvent("activity", "What's New");
        setFilterHintText( resources.getString( R.string.filter_by_title ) );
        adapter = new SearchResultAdapter();
        // Starting with an empty list makes the first onStart run the search.
        this.data = new ArrayList<>();
        ActionBar actionBar = getSupportActionBar();

        if ( actionBar != null )
            actionBar.setTitle( R.string.what_is_new );
    }

    @Override
    protected void onListItemClick( ListView l, View v, int position, long id )
    {
        v.setSelected( true );
        SearchResult searchItem = (SearchResult) adapter.getItem(position);
        // The position string is one-based over the current list count; a tap on position 2 with 7
        // rows shown gives "3~7".
        startActivity(TopicViewIntentWrapper.newIntentForSearch(this, new TopicViewIntentDataObject( TopicViewIntentWrapper.Source.search_result.name(), searchItem.getId(), "", null, whatsNewSearchTerm, (position + 1) + "~" + getUtdListAdapter().getCount() , searchItem.getLanguageCode(), ServerInfo.DEFAULT_LANGUAGE_CODE, "", "", "", "", TopicViewIntentWrapper.ViewState.outline )));

        AnimationMethods.slideAnimationToTheLeftFromTheRight( this );
    }

    @Override
    public void onResume()
    {       
        super.onResume();
    }      

    @Override
    public void onStart() 
    {
      super.onStart();

      // Skips the search when results are already loaded, so returning to the activity does not
      // re-run it.
      if ( data == null || data.size() == 0 )
      {
        
        String langCodeForWhatsNew = utdClient.getContentService().getCurrentSearchLanguage().getCode();
        boolean onLine = utdClient.getNetworkState().isOnline();
        String sTermWhatsNew = whatsNewSearchTerm;
        // Searching in the current language requires the language to be in use and searching to be
        // supported.
        boolean doSearch = utdClient.getUnidexService().isLanguageInUse(langCodeForWhatsNew) && utdClient
            .getUnidexService().isSupportsSearch();

        // translated term only when offline or in English; otherwise search in English
        if ( doSearch  && (!onLine||LanguageCode.EN.getCommonName().equals(langCodeForWhatsNew)) && dictTranslatedTerms.containsKey(langCodeForWhatsNew)) {
            sTermWhatsNew = dictTranslatedTerms.get(langCodeForWhatsNew);
        } else {
            langCodeForWhatsNew = LanguageCode.EN.getCommonName();
            sTermWhatsNew = whatsNewSearchTerm;
        }
        SearchRequest searchRequest = new SearchRequest( SearchBundle.SearchPriority.ALL, langCodeForWhatsNew );
        searchRequest.setUserInput( sTermWhatsNew );
        
        // The internal autocomplete term stays in English whichever language and term were chosen
        // above.
        searchRequest.setAutocompleteInternal( whatsNewSearchTerm );
        // Integer.MAX_VALUE lifts the result cap so every What's New result can be returned, and
        // full-text search is turned off for this request.
        searchRequest.setMaxSearchResults( Integer.MAX_VALUE ); 
        searchRequest.setAllowFullTextSearch( false );
        LoadSearchResultsTask task = new LoadSearchResultsTask( this, searchRequest );
        task.setMessageProcessor( getMessageProcessor() );
        task.addCallBack( loadSearchCallBack );
        task.execute();
      }
  }
    /**
     * Fills dictTranslatedTerms once, when the class loads; only languages listed here can be
     * searched with a translated term in onStart.
     */
    static
    {
        dictTranslatedTerms = new HashMap<>();
        dictTranslatedTerms.put(LanguageCode.DE.getCommonName(), "was ist neu");
        dictTranslatedTerms.put(LanguageCode.ES.getCommonName(), "cu\u00e1l es nuevo para adultos");
        dictTranslatedTerms.put(LanguageCode.FR.getCommonName(), "quoi de neuf");
        dictTranslatedTerms.put(LanguageCode.IT.getCommonName(), "che cosa \u00e8 nuovo adulto");
        dictTranslatedTerms.put(LanguageCode.JA.getCommonName(), "\u65b0\u7740\u60c5\u5831");
        dictTranslatedTerms.put(LanguageCode.KO.getCommonName(), "\ubb34\uc2a8 \uc0c8\ub85c\uc6b4");
        dictTranslatedTerms.put(LanguageCode.PT.getCommonName(), "o que h\u00e1 de novo");
        dictTranslatedTerms.put(LanguageCode.ZH_HANS.getCommonName(), "\u6709\u4ec0\u4e48\u65b0\u7684");
        dictTranslatedTerms.put(LanguageCode.ZH_HANT.getCommonName(), "\u4ec0\u9ebc\u662f\u65b0\u7684");
    }
}
