/*
 * Immutable payload for the table modal, built by ExternalAppActionInterface from a link's
 * "title", "html" and contentId parameters and delivered through didOverride; any of the three may
 * be null.
 */
package com.renmevan.android.content;

import org.jetbrains.annotations.Nullable;

public final class ExternalAppActionResultLexiTable {

  public static final int $stable = 0;
  /**
   * Filled from the link's "title" parameter.
   */
  @Nullable
  private final String titleHtml;
  @Nullable
  private final String html;
  @Nullable
  private final String contentId;

  public ExternalAppActionResultLexiTable(@Nullable String titleHtml, @Nullable String html, @Nullable String contentId) {
    super();
    this.titleHtml = titleHtml;
    this.html = html;
    this.contentId = contentId;
  }

  @Nullable
  public final String getContentId() {
    return this.contentId;
  }

  @Nullable
  public final String getHtml() {
    return this.html;
  }

  @Nullable
  public final String getTitleHtml() {
    return this.titleHtml;
  }
}
