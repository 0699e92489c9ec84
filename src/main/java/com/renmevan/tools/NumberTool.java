package com.renmevan.tools;

import java.math.BigDecimal;

public class NumberTool {

  public static boolean isEmpty(Number number) {
    if( number == null) {
      return true;
    } else {
      // Compares the long value, so 0.4 counts as empty.
      return number.longValue() == 0;
    }
  }
  /**
   * Rounds a double to the nearest increment, halves rounding up.
   * An increment of zero or less leaves the value unchanged.
   * 
   * @param value the value to round
   * @param nearestIncrement the nearest increment 
   * @return the rounded value
   */
  public static double roundToNearestIncrement(double value, double nearestIncrement) {
    double retVal = value;
    if(nearestIncrement > 0) {
      double ratio = value/nearestIncrement;
      int intRatio = (int) Math.floor(ratio);
      // Floors, then compares the fraction, so halves round up even when negative. For example, 7
      // with increment 5 gives 5, and -2.5 with increment 1 gives -2.
      double ratioRounded = ratio - intRatio >= .5 ? intRatio+1 : intRatio;
      retVal = ratioRounded * nearestIncrement;
    }
    return retVal;
  }

  /**
   * round a double to the nearest precision
   *
   * @param value value
   * @param precision precision
   * @return rounded double
   */
  public static double roundToPrecision(double value, int precision) {
    BigDecimal bg = BigDecimal.valueOf(value);
    // BigDecimal.valueOf uses the double's shortest decimal form, so no binary tail is left to
    // trim before the single HALF_UP.
    return bg.setScale(precision, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

}
