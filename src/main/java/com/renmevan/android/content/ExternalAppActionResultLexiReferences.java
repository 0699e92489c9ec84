/*
 * Immutable payload for the references modal, built by ExternalAppActionInterface from a link's
 * "html" parameter, its contentId and its isAnyMissing flag, then delivered through didOverride.
 */
package com.renmevan.android.content;

import org.jetbrains.annotations.Nullable;

public final class ExternalAppActionResultLexiReferences {

  public static final int $stable = 0;
  /**
   * False unless the link's isAnyMissing parameter was exactly "true".
   */
  private final boolean anyMissing;
  @Nullable
  private final String contentIds;
  @Nullable
  private final String html;

  public ExternalAppActionResultLexiReferences(@Nullable String html, @Nullable String contentIds, boolean anyMissing) {
    super();
    this.html = html;
    this.contentIds = contentIds;
    this.anyMissing = anyMissing;
  }

  public final boolean getAnyMissing() {
    return this.anyMissing;
  }

  @Nullable
  public final String getContentIds() {
    return this.contentIds;
  }

  @Nullable
  public final String getHtml() {
    return this.html;
  }
}
