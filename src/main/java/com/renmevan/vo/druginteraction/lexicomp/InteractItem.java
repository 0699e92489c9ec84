package com.renmevan.vo.druginteraction.lexicomp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/**
 * One side of an interactPair: the drug or class by id and name. Bound by field, so the field
 * names are the element names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class InteractItem {

   private String id;
   private String name;

   public String getId() {
      return id;
   }

   public String getName() {
      return name;
   }

   public void setId(String id) {
      this.id = id;
   }

   public void setName(String name) {
      this.name = name;
   }

}
