/*
 * Lists the kinds of table-of-contents item the code tells apart.
 */
package com.renmevan.vo.content.toc;

public enum TocItemType {
    SPECIALTY, SECTION, SUBSECTION, TOPIC, CONTRIBUTOR, CONTRIBUTOR_SPECIALTY, TOP_LEVEL_TOC
}
