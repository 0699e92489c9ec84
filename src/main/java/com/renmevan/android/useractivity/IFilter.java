package com.renmevan.android.useractivity;

/**
 * Lets a list report the filter text it is currently showing.
 */
public interface IFilter {
  /**
   * Used to retrieve the current filter/search query.
   */
  String getFilterValue();
}
