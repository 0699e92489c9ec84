/*
 * Holds one interacting pair bound through JAXB: a document id, two InteractItem entries and a
 * risk rating string. Field access means JAXB reads and writes the private fields directly, so the
 * field names become the child element names.
 */
package com.renmevan.vo.druginteraction.lexicomp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "interactPair")
@XmlAccessorType(XmlAccessType.FIELD)
public class InteractPair {

   private String docId;
   private InteractItem item1;
   private InteractItem item2;
   private String riskRating;

   public String getDocId() {
      return docId;
   }

   public InteractItem getItem1() {
      return item1;
   }

   public InteractItem getItem2() {
      return item2;
   }

   public String getRiskRating() {
      return riskRating;
   }

   public void setDocId(String docId) {
      this.docId = docId;
   }

   public void setItem1(InteractItem item) {
      item1 = item;
   }

   public void setItem2(InteractItem item) {
      item2 = item;
   }

   public void setRiskRating(String riskRating) {
      this.riskRating = riskRating;
   }

}
