package com.renmevan.vo;

/**
 * This holds find-in-page state for one fragment: search term, flags, result html and hit count.
 */
public class FindInPageInfo {
 public static  final String FRAGMENT_CONTENT = "text";
 public static  final String FRAGMENT_RELATED_GRAPHICS = "graphic";
 public static  final String FRAGMENT_RELATED_TOPICS = "topic";
 public static  final String FRAGMENT_RELATED_CALCULATORS = "calculator";
 public static  final String FRAGMENT_OUTLINE = "outline";
 
  String searchTerm;
  boolean isSearchSynonym;
  String html;
  int foundCount;
  String fragmentType;
  LanguageCode languageCode;

  boolean isMorphologicalFind;

  /**
   * The count starts at zero, html stays null and the morphological flag false until set. Fragment
   * type, term and synonym flag have no setters.
   */
  public FindInPageInfo(String fragmentType, String searchTerm, boolean isSearchSynonym, LanguageCode languageCode) {

    this.fragmentType = fragmentType;
    this.searchTerm = searchTerm;
    this.isSearchSynonym = isSearchSynonym;
    this.languageCode = languageCode;
    this.foundCount = 0;
  }

  /**
   * @return the foundCount
   */
  public int getFoundCount() {
    return foundCount;
  }
  /**
   * @return the fragmentType
   */
  public String getFragmentType() {
    return fragmentType;
  }


  /**
   * @return the html
   */
  public String getHtml() {
    return html;
  }


  /**
   * @return the languageCode
   */
  public LanguageCode getLanguageCode() {
    return languageCode;
  }


  /**
   * @return the searchTerm
   */
  public String getSearchTerm() {
    return searchTerm;
  }


  /**
   * @return the isMorphologicalFind
   */
  public boolean isMorphologicalFind() {
    return isMorphologicalFind;
  }


  /**
   * @return the isSearchSynonym
   */
  public boolean isSearchSynonym() {
    return isSearchSynonym;
  }


  /**
   * @param foundCount the foundCount to set
   */
  public void setFoundCount(int foundCount) {
    this.foundCount = foundCount;
  }


  /**
   * @param html the html to set
   */
  public void setHtml(String html) {
    this.html = html;
  }


  /**
   * @param isMorphologicalFind the isMorphologicalFind to set
   */
  public void setIsMorphologicalFind(boolean isMorphologicalFind) {
    this.isMorphologicalFind = isMorphologicalFind;
  }

  /**
   * @param lc the languageCode to set
   */
  public void setLanguageCode(LanguageCode lc) {
    this.languageCode = lc;
  }
}
