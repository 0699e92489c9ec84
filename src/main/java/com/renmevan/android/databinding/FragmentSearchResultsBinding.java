/*
 * Turns the search results layout into an object with typed references to its views. inflate
 * builds the view tree from R.layout.fragment_search_results and passes the root to bind. bind
 * looks up eleven child views by id in a fixed order. It returns a binding only when every lookup
 * succeeds; otherwise it throws and names the first view it could not find. The private
 * constructor is the only place that sets fields, and every field is final, so a binding never
 * changes after it is built.
 */
package com.renmevan.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.renmevan.android.R;

public final class FragmentSearchResultsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is stored as a RelativeLayout because bind casts the root to
   * that type, and getRoot hands it to the caller to attach or display.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countryCodeTable;

  @NonNull
  public final ImageButton infoButtonOfflineSearch;

  @NonNull
  public final RecyclerView listResults;

  @NonNull
  public final LinearLayout messagesLayout;

  @NonNull
  public final LinearLayout noSearchResults;

  @NonNull
  public final LinearLayout offlineContentBar;

  @NonNull
  public final LinearLayout searchResultsLayout;

  @NonNull
  public final TabLayout searchTabLayout;

  @NonNull
  public final TextView searchtermText;

  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final TextView warningMultipleRecords;

  /**
   * The constructor is private so a binding can only come from bind, which has already checked
   * that every argument is a view found under the root.
   */
  private FragmentSearchResultsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView countryCodeTable, @NonNull ImageButton infoButtonOfflineSearch,
      @NonNull RecyclerView listResults, @NonNull LinearLayout messagesLayout,
      @NonNull LinearLayout noSearchResults, @NonNull LinearLayout offlineContentBar,
      @NonNull LinearLayout searchResultsLayout, @NonNull TabLayout searchTabLayout,
      @NonNull TextView searchtermText, @NonNull ImageView warningIcon,
      @NonNull TextView warningMultipleRecords) {
    this.rootView = rootView;
    this.countryCodeTable = countryCodeTable;
    this.infoButtonOfflineSearch = infoButtonOfflineSearch;
    this.listResults = listResults;
    this.messagesLayout = messagesLayout;
    this.noSearchResults = noSearchResults;
    this.offlineContentBar = offlineContentBar;
    this.searchResultsLayout = searchResultsLayout;
    this.searchTabLayout = searchTabLayout;
    this.searchtermText = searchtermText;
    this.warningIcon = warningIcon;
    this.warningMultipleRecords = warningMultipleRecords;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given here, so the inflater has no parent to build layout params for the root
   * from, and the caller must attach getRoot itself.
   */
  @NonNull
  public static FragmentSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params that suit it. attachToRoot is
    // false so the call returns the layout's own root rather than the parent, and attaching is
    // done explicitly just below only when asked.
    View root = inflater.inflate(R.layout.fragment_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchResultsBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the id of the
    // lookup that failed, which the exception message then reports.
    int id;
    // Each null result breaks out at once. For example, if list_results is missing, the country
    // code and info button lookups succeed, id is left as R.id.list_results, and the later views
    // are never looked up.
    missingId: {
      id = R.id.country_code_table;
      TextView countryCodeTable = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeTable == null) {
        break missingId;
      }

      id = R.id.info_button_offline_search;
      ImageButton infoButtonOfflineSearch = ViewBindings.findChildViewById(rootView, id);
      if (infoButtonOfflineSearch == null) {
        break missingId;
      }

      id = R.id.list_results;
      RecyclerView listResults = ViewBindings.findChildViewById(rootView, id);
      if (listResults == null) {
        break missingId;
      }

      id = R.id.messages_layout;
      LinearLayout messagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (messagesLayout == null) {
        break missingId;
      }

      id = R.id.no_search_results;
      LinearLayout noSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (noSearchResults == null) {
        break missingId;
      }

      id = R.id.offline_content_bar;
      LinearLayout offlineContentBar = ViewBindings.findChildViewById(rootView, id);
      if (offlineContentBar == null) {
        break missingId;
      }

      id = R.id.search_results_layout;
      LinearLayout searchResultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsLayout == null) {
        break missingId;
      }

      id = R.id.search_tab_layout;
      TabLayout searchTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchTabLayout == null) {
        break missingId;
      }

      id = R.id.searchterm_text;
      TextView searchtermText = ViewBindings.findChildViewById(rootView, id);
      if (searchtermText == null) {
        break missingId;
      }

      id = R.id.warning_icon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      id = R.id.warning_multiple_records;
      TextView warningMultipleRecords = ViewBindings.findChildViewById(rootView, id);
      if (warningMultipleRecords == null) {
        break missingId;
      }

      // This line is reached only after all eleven lookups succeed. The cast needs the layout's
      // root to be a RelativeLayout, otherwise it throws a ClassCastException here.
      return new FragmentSearchResultsBinding((RelativeLayout) rootView, countryCodeTable,
          infoButtonOfflineSearch, listResults, messagesLayout, noSearchResults, offlineContentBar,
          searchResultsLayout, searchTabLayout, searchtermText, warningIcon, warningMultipleRecords);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception names
    // the missing view in readable form rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
