/*
 * Runs one SearchRequest in the background and hands the resulting SearchBundle to listeners in a
 * SearchResultSuccessEvent. exec logs an analytics event and saves the search term on the
 * application object. It then picks between a local-only search and the content service's
 * Lucene-first search, based on a stored preference and whether the user has local content.
 * onError logs every error for analytics first. It then turns a UtdRuntimeException into a
 * SearchResultFailureEvent in the ERROR state and passes other errors on unchanged.
 */
package com.renmevan.android.search;

import android.content.Context;
import android.util.Log;

import com.renmevan.android.R;
import com.renmevan.android.UtdApplication;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.android.async.AsyncMessageTaskEvent;
import com.renmevan.android.async.AsyncStateEnum;
import com.renmevan.android.util.EventUtil;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.web.api.ContentDatabaseType;
import com.renmevan.web.api.content.SearchBundle;
import com.renmevan.web.api.content.SearchRequest;
import com.renmevan.web.exceptions.UtdRuntimeException;

/**
 * Task to get search results that will update the UI when done.
 */
public class AsyncTaskSearchResults extends AsyncMessageTask2<SearchRequest, SearchResultSuccessEvent> {

    public AsyncTaskSearchResults(Context context) {
        super(context, R.string.searching);
    }

    @Override
    protected SearchResultSuccessEvent exec(SearchRequest... searchRequests) {
        EventUtil.Companion.logSearchResult();
        // Only the first request is searched; the caller must pass at least one.
        SearchRequest request = searchRequests[0];
        Log.i(AsyncTaskSearchResults.class.getSimpleName(),
                request.getSearchPriority().toString() + " search for "
                        + request.getEventFieldText());
        UtdApplication application = UtdApplication.getApplication();
        // The application can be null here, in which case the term is not recorded.
        if (application != null) {
            application.searchTerm = request.getSearchTerm();
        }

        ContentService contentService = utdClient.getContentService();

        SearchBundle bundle = null;
        // Read from the "UpToDate" preferences file; the flag defaults to false when it was never
        // set.
        boolean userRequestsOnlyLocalSearch = context.getSharedPreferences("UpToDate", 0)
                .getBoolean("showAlwaysDoLocalSearch", false);
        // All three must hold: not a UCC user, a content database that isn't small, and able to
        // sync.
        boolean userHasLocalContent = !utdClient.isUCCUser()
                && !ContentDatabaseType.isSmall(contentService.getContentDatabaseType())
                && utdClient.isUserAbleToSync();

        Log.i(getClass().getSimpleName(), "settingsRequestToUserLocalSearchOnly: " + userRequestsOnlyLocalSearch);
        Log.i(getClass().getSimpleName(), "canDoLocalSearch: " + userHasLocalContent);

        // Both the preference and local content are required. For example, the preference on but a
        // small database still takes the Lucene-first branch.
        if (userRequestsOnlyLocalSearch && userHasLocalContent) {
            Log.i(getClass().getSimpleName(), "doing local search only");
            bundle = contentService.doLocalSearch(request);
        } else {
            Log.i(getClass().getSimpleName(), "doing lucene seach only");
            bundle = contentService.doSearchLuceneFirst(request);
        }
        // An event is built whatever the bundle holds, so listeners must handle a null bundle if
        // the service returns one.
        SearchResultSuccessEvent successEvent = new SearchResultSuccessEvent();
        successEvent.bundle = bundle;
        return successEvent;
    }

    @Override
    protected void onSuccess(SearchResultSuccessEvent searchResultSuccessEvent) {
        super.onSuccess(searchResultSuccessEvent);
    }

    protected void onError(Throwable er) {
        // The analytics log runs before the type check, so it covers both connection errors and
        // all others.
        EventUtil.Companion.logSearchResultsError(er);
        if (er instanceof UtdRuntimeException) {
            //handle connection error
            AsyncMessageTaskEvent asyncMessageTaskEvent;
            asyncMessageTaskEvent = new SearchResultFailureEvent(context, AsyncStateEnum.ERROR);
            asyncMessageTaskEvent.setError(er);
            super.onError(asyncMessageTaskEvent);
        } else {
            super.onError(er);
        }
    }
}
