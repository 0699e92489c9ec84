/*
 * Carries the SearchBundle of a successful search as a protected field.
 */
package com.renmevan.android.search;

import com.renmevan.web.api.content.SearchBundle;

public class SearchResultSuccessEvent {
    protected SearchBundle bundle;
}
