/*
 * Maps HL7 age unit codes to their display words, with NONE meaning no age unit was given. Lookups
 * go either by constant name through isName or by display word through findByAgeUnit.
 */
package com.renmevan.vo.hl7;

import com.renmevan.vo.QueryEnum;

public enum Hl7AgeUnit implements QueryEnum{
   a("Years"),
   wk("Weeks"),
   NONE("NONE"),
   ;

   private final String ageUnit;


   private Hl7AgeUnit(final String ageUnit){
      this.ageUnit = ageUnit;
   }



   /**
    * Ignores this constant and compares the argument against every constant name,
    * case-sensitively, so "a" is true and "A" is false.
    */
   @Override
   public Boolean isName(final String nm) {
      for(final Hl7AgeUnit aa : Hl7AgeUnit.values()){
         if(aa.name().equals(nm)){
            return Boolean.valueOf(true);
         }
      }
      return Boolean.valueOf(false);
   }

   /**
    * Matches the display word exactly, so "Years" gives a and an unknown word or null gives null.
    */
   public static Hl7AgeUnit findByAgeUnit(final String ageUnit){
      for(final Hl7AgeUnit aa : Hl7AgeUnit.values()){
         if(aa.getAgeUnit().equals(ageUnit)){
            return aa;
         }
      }
      return null;
   }



   /**
    * @return the ageUnit
    */
   public String getAgeUnit() {
      return ageUnit;
   }




}
