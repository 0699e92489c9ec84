/*
 * Wraps the list of InteractPair entries that JAXB reads from or writes to the root element in the
 * com.lexi.ws.model namespace.
 */
package com.renmevan.vo.druginteraction.lexicomp;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(namespace="com.lexi.ws.model")
@XmlAccessorType(XmlAccessType.FIELD)
public class InteractPairList {

   /**
    * Each repeated interactPair child element becomes one InteractPair in this list, and the
    * getter returns the field itself, not a copy.
    */
   @XmlElement(name = "interactPair")
   private List<InteractPair> interactPairs;

   public List<InteractPair> getInteractPairs() {
      return interactPairs;
   }

   public void setInteractPairs(List<InteractPair> interactPairs) {
      this.interactPairs = interactPairs;
   }
}
