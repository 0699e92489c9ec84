/*
 * Runs a search with the autocomplete value "pcu" and returns the id of the first result as the
 * task's string result. exec picks the search language, builds a SearchRequest with priority ALL,
 * and runs it through the content service. When no results come back it throws
 * UtdNotFoundException instead of returning, so an empty search never reaches onSuccess as a null
 * id.
 */
package com.renmevan.android.search;

import android.content.Context;

import com.renmevan.android.R;
import com.renmevan.android.async.AsyncMessageTask2;
import com.renmevan.app.client.services.ContentService;
import com.renmevan.app.client.services.UnidexService;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.content.SearchBundle;
import com.renmevan.web.api.content.SearchRequest;
import com.renmevan.web.api.content.SearchResult;
import com.renmevan.web.exceptions.UtdNotFoundException;

import java.util.List;

/**
 * {@link AsyncMessageTask2} to find the PCU topic id.
 *
 */
public class AsyncTaskFindAndReturnPracticeChangingUpdatesId extends AsyncMessageTask2<Void, String> {

    public AsyncTaskFindAndReturnPracticeChangingUpdatesId(Context context) {
        super(context, R.string.searching);
    }

    @Override
    protected String exec(Void... voids) {
        UnidexService unidexService = utdClient.getUnidexService();
        ContentService contentService = utdClient.getContentService();
        String localeCode = contentService.getCurrentSearchLanguage().getCode();

        boolean isOnline = utdClient.getNetworkState().isOnline();

        // Falls back to English when the current language isn't in use, search isn't supported, or
        // the device is online with any non-English language. For example, online with a
        // non-English language gives English, while offline with a searchable language in use
        // keeps that language.
        if (!unidexService.isLanguageInUse(localeCode) || !unidexService.isSupportsSearch()
                || (isOnline && !(LanguageCode.EN.getCommonName().equals(localeCode)))) {
            localeCode = LanguageCode.EN.getCommonName();
        }

        String pcuAutoCompleteValue = "pcu";
        // The same "pcu" value is passed both as the user input and as the internal autocomplete
        // value.
        SearchRequest request = new SearchRequest(SearchBundle.SearchPriority.ALL, localeCode);
        request.setUserInput(pcuAutoCompleteValue);
        request.setAutocompleteInternal(pcuAutoCompleteValue);

        List<SearchResult> searchList = utdClient.getContentService().doSearch(request).getSearchResults();
        // A null list and an empty list are treated alike, as not found.
        if (searchList == null || searchList.isEmpty()) {
            throw new UtdNotFoundException("Practice Changing Updates, Not Found");
        }
        // Only the first result's id is used, so the result order set by the search decides which
        // topic is returned.
        return searchList.get(0).getId();
    }

    @Override
    protected void onSuccess(String pcuId) {
        super.onSuccess(pcuId);
    }
}
