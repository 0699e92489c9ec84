/*
 * Lists the kinds of graphic, each with a display name equal to its constant's name, which
 * toString returns and from which a lowercase subtype name is built.
 */
package com.renmevan.android

import java.util.Locale

enum class GraphicTypeEnum(private val displayName: String) {
  MOVIE("MOVIE"),
  ALGORITHM("ALGORITHM"),
  TABLE("TABLE"),
  FIGURE("FIGURE"),
  PICTURE("PICTURE"),
  DIAGNOSTICIMAGE("DIAGNOSTICIMAGE"),
  WAVEFORM("WAVEFORM"),
  FORM("FORM");

  fun displayName(): String {
    return displayName
  }

  fun subTypeName(): String {
    // Example: TABLE yields "graphic_table", lowercased with the root locale.
    return "graphic_" + displayName.lowercase(Locale.ROOT)
  }

  /**
   * Returns the same value as displayName(), so string templates and logging show the bare name.
   */
  override fun toString(): String {
    return displayName
  }
}
