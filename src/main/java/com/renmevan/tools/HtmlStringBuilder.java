package com.renmevan.tools;

import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Utility class that helps generate HTML blocks. It doesn't do anything that
 * would help you generate a whole web-page. Each method returns the object,
 * making it easier to chain methods together. In general, any methods that take
 * a tagName will allow you to define a tag or an empty element. It might not be
 * smart to call both beginTag and emptyElement on the same tag name, but nothing
 * is stopping you.
 */
public class HtmlStringBuilder {
  /**
   * This constant is never read in this class.
   */
  private static final int WBR_LENGTH = 30;
  /**
   * Holds all output. Every method appends to it or inserts into it, then returns this so calls
   * can be chained.
   */
  protected StringBuilder sb;
  
  public HtmlStringBuilder(){
    sb = new StringBuilder();
  }
  public HtmlStringBuilder (int capacity) {
    sb = new StringBuilder(capacity);
  }
  
  /**
   * Appends an anchor tag
   */
  public HtmlStringBuilder anchorElement(String id) {
    return anchorElement(id, null, null);
  }
  
  /**
   * Generates an html begin tag <tag>, can pass null into one or both of the 
   * attribute fields.
   */
  public HtmlStringBuilder beginTag(String tagName, String attributeName, String attributeValue) {
    // These must run in this order, so the attribute lands between "<tag" and ">". A null value
    // writes no attribute.
    beginTagStart(tagName);
    attribute(attributeName, attributeValue);
    beginTagEnd();
    return this;
  }
  
  /**
   * Generates an html begin tag <tag>. Use this method so you can pass lots
   * of attributes.
   */
  public HtmlStringBuilder beginTag(String tagName, Map<String, String> attributes) {
    // Attributes are written in the map's own key order. A null map gives a bare begin tag.
    beginTagStart(tagName);
    if (attributes != null) {
      for (String attributeName : attributes.keySet()) {
        attribute(attributeName, attributes.get(attributeName));
      }
    }
    beginTagEnd();
    return this;
  }
  public HtmlStringBuilder beginTagEnd () {
    sb.append('>');
    return this;
  }
  /**
   * Use after beginTagStart instead of beginTagEnd to get a self-closing tag such as <br/>.
   */
  public HtmlStringBuilder beginTagEndAndClose () {
    sb.append("/>");
    return this;
  }
  /**
   * <tagName - leave the > for the consumer to do 
   */
  public HtmlStringBuilder beginTagStart (String tagName) {
     // The tag name is written as given, without escaping.
     sb.append('<');
     sb.append(tagName);
     return this; 
  }
  /**
   * Add an attribute and its escaped value in double quotes, preceded by a space.
   */
  public HtmlStringBuilder attribute(String attributeName, String attributeValue) {
    //output the attribute only if the value is not null
    if( attributeValue != null ) {
      // Only the value is escaped. The name is written raw, and a null name with a non-null value
      // writes the text null.
      sb
        .append(' ')
        .append(attributeName)
        .append("=\"")
        .append(StringEscapeUtils.escapeHtml(attributeValue))
        .append("\"");
    }
    return this;

  }
  /**
   * Inserts a begin tag with an optional attribute at the given index.
   */
  public HtmlStringBuilder beginTagAtIndex(String tagName, String attributeName, String attributeValue, int index) {
    // The tag is built apart and inserted in one go. The index must be between 0 and length(), or
    // insert throws StringIndexOutOfBoundsException.
    StringBuilder html = new StringBuilder();
    html.append('<').append(tagName);
    if (attributeValue != null) {
      html.append(' ').append(attributeName).append("=\"").append(StringEscapeUtils.escapeHtml(attributeValue)).append("\"");
    }
    html.append('>');
    sb.insert(index, html);
    return this;
  }
  public HtmlStringBuilder comment(String comment) {
    // The text is padded with spaces but not escaped, so comment("x") gives <!-- x -->.
    return commentStart().space().commentText(comment).space().commentEnd();
  }
  public HtmlStringBuilder commentEnd() {
    sb.append("-->");
    return this;
  }
  public HtmlStringBuilder commentStart() {
    sb.append("<!--");
    return this;
  }
  public HtmlStringBuilder commentText(String text) {
    sb.append(text);
    return this;
  }
  public HtmlStringBuilder crLf() {
    sb.append("\r\n");
    return this;
  }
  public HtmlStringBuilder doctypeXhtmlFrameset() {
    sb.append("<!DOCTYPE html PUBLIC"); 
    sb.append(" \"-//W3C//DTD XHTML 1.0 Frameset//EN\""); 
    sb.append(" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd\">");
    return this;
  }
  public HtmlStringBuilder doctypeXhtmlTransitional() {
    sb.append("<!DOCTYPE html PUBLIC"); 
    sb.append(" \"-//W3C//DTD XHTML 1.0 Transitional//EN\""); 
    sb.append(" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
    return this;
  }
  /**
   * Creates an element with escaped content
   */
  public HtmlStringBuilder element(String tagName, String content) {
    return element(tagName, null, content);
  }
  
  /**
   * Creates an element with attributes and content. All of the content will be escaped
   * unless you specifically call elementContentNoEscape()
   */
  public HtmlStringBuilder element(String tagName, Map<String, String> attributes, String content) {
    // Null content still writes both tags, so element("b", null) gives <b></b>.
    beginTag(tagName, attributes);
    elementContent(content);
    endTag(tagName);
    return this;
  }
  /**
   * Creates an empty HTML tag
   */
  public HtmlStringBuilder emptyElement(String tagName) {
    // This writes a self-closing tag with no attributes, such as <br/>.
    sb.append('<').append(tagName).append("/>");
    return this;   
  }
  public HtmlStringBuilder elementContent(String content) {
    if (content != null) {
      // The content is escaped, so <, >, & and " become entities.
      sb.append(StringEscapeUtils.escapeHtml(content));
    }
    return this;
  }
  public HtmlStringBuilder elementContent(char content) {
    return elementContent(String.valueOf(content));
  }
  /**
   * This is effectively an elementContent() without escaping the content.
   */
  public HtmlStringBuilder elementContentNoEscape(String content) {
    if (content != null) {
      sb.append(content);
    }
    return this;
  }
  public HtmlStringBuilder elementContentNoEscape(char content) {
    return elementContentNoEscape(String.valueOf(content));
  }
  public HtmlStringBuilder endTag(String tagName) {
    sb.append("</").append(tagName).append('>');
    return this;
  }
  public HtmlStringBuilder endTagAtIndex(String closingTag, int index) {
    // Same index rule as beginTagAtIndex. Any earlier insert at a lower index has already shifted
    // later positions by the inserted length.
    StringBuilder sb = new StringBuilder().append("</").append(closingTag).append('>');
    this.sb.insert(index, sb);
    return this;
  }
  /**
   * Returns the length of the HTML built so far
   */
  public int length() {
    return sb.length();
  }

  /**
   * Appends an anchor tag
   */
  public HtmlStringBuilder anchorElement(String id, String attributeName, String attributeValue) {
    // The anchor never has content: <a id="..."></a>. A null id leaves out the id attribute.
    beginTagStart("a");
    attribute("id", id);
    // Unlike attribute(), the extra attribute is dropped unless both its name and its value pass
    // StringTool.isEmpty as non-empty.
    if (!StringTool.isEmpty(attributeName) && !StringTool.isEmpty(attributeValue)) {
      attribute(attributeName, attributeValue);
    }
    beginTagEnd();
    endTag("a");
    return this;
  }
  public HtmlStringBuilder space(){
    sb.append(' ');
    return this;
  }
  public HtmlStringBuilder specialChar(SpecialChar specialChar) {
    // The entity is appended unescaped so that it renders as the character.
    sb.append(specialChar.getEscapedHtml());
    return this;
  }
  /**
   * Outputs the content of HtmlStringBuilder.
   */
  @Override
  public String toString() {
    return sb.toString();
  }
  
  /**
   * An enum that lets you add spacer style characters between objects to make 
   * them more readable.
   */
  public enum SpecialChar{
    /**
     * Each value holds a numeric character reference, which specialChar() writes raw.
     */
    COPYRIGHT("&#169;"),
    EMDASH("&#8212;"),
    NBSP("&#160;"),
    SEPERATOR("&#149;"),
    VERTICALBAR("&#124;");
    
    private String escapedHtml;
  
    private SpecialChar(String escapedHtml){
      this.escapedHtml = escapedHtml;
    }
    public String getEscapedHtml() {
      return escapedHtml;
    }
  }
}
