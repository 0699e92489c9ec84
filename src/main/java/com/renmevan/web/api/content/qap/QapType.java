/*
 * Names the kinds of Qap. Lookups by name must match this lowercase spelling.
 */
package com.renmevan.web.api.content.qap;

public enum QapType {
  drug_info,
  drug_formulary,
  routed_drugs,
  pathways,
  medical_pcu,
  narrative_labi,
  drug_dxy,
  drug_foreign,
  ;
}
