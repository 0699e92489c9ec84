package com.renmevan.android.search;

import android.content.Context;
import android.util.Log;

import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.app.client.services.ContentService;

/**
 * AsyncMessageTask2 to fetch a synonym for the search term provided
 *
 */
public class AsyncTaskSynonym extends AsyncMessageTask2<Void, SynonymSuccessEvent> {

    /**
     * Creates a new instance of the AsyncTask used to find a synonym to the search term provided
     *
     * @param context    the context where the task was initiated
     * @param searchText the text to locate a synonym
     */
    public AsyncTaskSynonym(Context context, String searchText) {
        // Progress is hidden, so the lookup runs without a loading indicator.
        super(context);
        searchString = searchText;
        setHideProgress(true);
    }
    /**
     * Keep track of the search for the synonym
     */
    private String searchString;
    /**
     * Looks up the synonyms of the search string; if the lookup fails the synonyms are null
     *
     * @param params not used
     * @return the event holding the search string and its synonyms
     */
    @Override
    protected SynonymSuccessEvent exec(Void... params) {
        ContentService contentService = utdClient.getContentService();
        String[] synonyms = null;
        // Catching Throwable means this task never fails: any error, including an Error, leaves
        // synonyms null while the event still carries the search string.
        try {
            synonyms = contentService.findSynonyms(searchString);
        } catch (Throwable e) {
            Log.e(getClass().getSimpleName(), "Exception fetching synonyms list", e);
        }
        return new SynonymSuccessEvent(searchString, synonyms);
    }
    /**
     * After synonym task is complete, send event to any interested listeners
     *
     * @param synonymSuccessEvent event containing the original search term and any synonyms found
     */
    @Override
    protected void onSuccess(SynonymSuccessEvent synonymSuccessEvent) {
        super.onSuccess(synonymSuccessEvent);
    }
}
