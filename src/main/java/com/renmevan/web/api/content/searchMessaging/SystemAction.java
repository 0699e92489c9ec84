/*
 * Describes an action the system took on a search: its type, the search and query text, the
 * prelude and postlude text around it, and a list of name/value expansions.
 */
package com.renmevan.web.api.content.searchMessaging;

import java.util.ArrayList;
import java.util.List;

public class SystemAction {

  String type;
  String searchText;
  String queryText;
  String prelude;
  String postlude;
  /**
   * Starts empty so getExpansions is non-null unless setExpansions is given null. Fields here are
   * package-private, so same-package code can set them directly.
   */
  List<Expansion> expansions = new ArrayList<>();

  public List<Expansion> getExpansions() {
    return expansions;
  }

  public String getPostlude() {
    return postlude;
  }

  public String getPrelude() {
    return prelude;
  }

  public String getQueryText() {
    return queryText;
  }

  public String getSearchText() {
    return searchText;
  }

  public String getType() {
    return type;
  }

  public void setExpansions(List<Expansion> expansions) {
    this.expansions = expansions;
  }

  public void setPostlude(String postlude) {
    this.postlude = postlude;
  }

  public void setPrelude(String prelude) {
    this.prelude = prelude;
  }

  public void setQueryText(String queryText) {
    this.queryText = queryText;
  }

  public void setSearchText(String searchText) {
    this.searchText = searchText;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * A non-static inner class, so each instance needs an enclosing SystemAction, created as
   * systemAction.new Expansion(name, value).
   */
  public class Expansion {

    private String name;
    private String value;

    public Expansion(String name, String value) {
      this.name = name;
      this.value = value;
    }

    public String getName() {
      return name;
    }

    public String getValue() {
      return value;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setValue(String value) {
      this.value = value;
    }
  }
}
