/*
 * Contract for a search panel that reports its panel type and a status string.
 */
package com.renmevan.web.api.content;

public interface CustomSearchPanel
{

    CustomSearchPanelType getType();

    String getStatus();
}
