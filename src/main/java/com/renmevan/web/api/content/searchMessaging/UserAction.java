/*
 * Describes an action offered to the user after a search: prelude and postlude text plus an
 * optional SearchSuggestion. The suggestion holds a term, its type, a preferred value and the
 * candidates built up through addCandidate.
 */
package com.renmevan.web.api.content.searchMessaging;

import java.util.ArrayList;
import java.util.List;

public class UserAction {

  String postlude;
  String prelude;
  SearchSuggestion suggestion;

  public String getPostlude() {
    return postlude;
  }

  public String getPrelude() {
    return prelude;
  }

  public SearchSuggestion getSuggestion() {
    return suggestion;
  }

  public void setPostlude(String postlude) {
    this.postlude = postlude;
  }

  public void setPrelude(String prelude) {
    this.prelude = prelude;
  }

  public void setSuggestion(SearchSuggestion suggestion) {
    this.suggestion = suggestion;
  }

  /**
   * Immutable once built, since it has no setters.
   */
  public static class SearchCandidate {

    private String name;
    private String value;
    private String url;

    public SearchCandidate(String name, String value) {
      // Defaults url to an empty string rather than null, so getUrl is non-null for candidates
      // made this way.
      this(name, value, "");
    }

    public SearchCandidate(String name, String value, String url) {
      this.name = name;
      this.value = value;
      this.url = url;
    }

    public String getName() {
      return name;
    }

    public String getUrl() {
      return url;
    }

    public String getValue() {
      return value;
    }
  }

  public static class SearchSuggestion {

    /**
     * Stays null until the first addCandidate call, so a suggestion with no candidates returns
     * null, not an empty list.
     */
    private List<SearchCandidate> candidates;
    private String term;
    private String type;
    private String preferred;

    public SearchSuggestion(String term, String type, String preferred) {
      this.term = term;
      this.type = type;
      this.preferred = preferred;
    }

    /**
     * Creates the list on first use, then appends in call order. Duplicates are kept.
     */
    public void addCandidate(String name, String value, String url) {
      if (candidates == null) {
        candidates = new ArrayList<>();
      }

      candidates.add(new SearchCandidate(name, value, url));
    }

    public List<SearchCandidate> getCandidates() {
      return candidates;
    }

    public String getPreferred() {
      return preferred;
    }

    public String getTerm() {
      return term;
    }

    public String getType() {
      return type;
    }
  }
}
