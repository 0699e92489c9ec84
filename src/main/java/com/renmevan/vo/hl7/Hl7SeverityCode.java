/*
 * Maps HL7 result severity codes, such as abnormal, high, low or positive, to their display words,
 * with NONE meaning no severity was given. isName checks constant names, and
 * findBySeveritUnit-style lookup goes by display word.
 */
package com.renmevan.vo.hl7;

import com.renmevan.vo.QueryEnum;

public enum Hl7SeverityCode implements QueryEnum{
   A("Abnormal"),
   H("High"),
   L("Low"),
   N("Normal"),
   NEG("Negative"),
   POS("Positive"),
   NONE("NONE"),
   ;
   private final String severityUnit;

   private Hl7SeverityCode(final String ageUnit){
      this.severityUnit = ageUnit;

   }


   /**
    * Ignores this constant and checks every constant name, case-sensitively; "NEG" is true, "neg"
    * is false.
    */
   @Override
   public Boolean isName(final String nm) {
      for(final Hl7SeverityCode aa : Hl7SeverityCode.values()){
         if(aa.name().equals(nm)){
            return Boolean.valueOf(true);
         }
      }
      return Boolean.valueOf(false);
   }

   /**
    * Matches the display word exactly, so "Negative" gives NEG, while an unmatched string or null
    * gives null.
    */
   public static Hl7SeverityCode findBySeverityUnit(final String severityUnit){
      for(final Hl7SeverityCode aa : Hl7SeverityCode.values()){
         if(aa.getSeverityUnit().equals(severityUnit)){
            return aa;
         }
      }
      return null;
   }

   /**
    * @return the severityUnit
    */
   public String getSeverityUnit() {
      return severityUnit;
   }

}
