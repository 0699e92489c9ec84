/*
 * Maps HL7 administrative gender codes to their display words, with NONE meaning no gender was
 * given. isName checks constant names, and findByGenderUnit looks a constant up by its display
 * word.
 */
package com.renmevan.vo.hl7;

import com.renmevan.vo.QueryEnum;

public enum Hl7GenderCode implements QueryEnum{
   F("Female"),
   M("Male"),
   UN("Undifferentiated"),
   NONE("NONE"),
   ;
   private final String genderUnit;

   private Hl7GenderCode(final String genderUnit){
      this.genderUnit = genderUnit;
   }


   /**
    * Ignores this constant and tests the argument against every constant name, case-sensitively;
    * "UN" is true, "Un" is false.
    */
   @Override
   public Boolean isName(final String nm) {
      for(final Hl7GenderCode aa : Hl7GenderCode.values()){
         if(aa.name().equals(nm)){
            return Boolean.valueOf(true);
         }
      }
      return Boolean.valueOf(false);
   }

   /**
    * Compares display words exactly, so "Male" gives M, while an unmatched string or null gives
    * null.
    */
   public static Hl7GenderCode findByGenderUnit(final String genderUnit){
      for(final Hl7GenderCode aa : Hl7GenderCode.values()){
         if(aa.getGenderUnit().equals(genderUnit)){
            return aa;
         }
      }
      return null;
   }

   /**
    * @return the genderUnit
    */
   public String getGenderUnit() {
      return genderUnit;
   }

}
