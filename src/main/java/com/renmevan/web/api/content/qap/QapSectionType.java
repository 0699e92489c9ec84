/*
 * Names the kinds of section a Qap can contain, spelled in lowercase.
 */
package com.renmevan.web.api.content.qap;

public enum QapSectionType {
  links,
  drug_landing_links,
  alert,
  accordion,
  drug_interaction,
  rx_transitions,
}
