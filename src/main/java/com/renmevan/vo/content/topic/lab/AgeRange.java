package com.renmevan.vo.content.topic.lab;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Keeps the range in its original units, plus float bounds in weeks and years. The bounds are
 * computed once in the constructor, and since there are no setters they never change afterwards.
 */
public class AgeRange {
    private static final int DAYS_IN_WEEK     = 7;
    private static final int DAYS_IN_YEAR     = 365;
    private static final int MONTHS_IN_YEAR   = 12;
    /**
     * Both factors assume a 365-day year: 365 / 12 / 7 = 4.345238 weeks per month, and 365 / 7 =
     * 52.142857 weeks per year.
     */
    private static final float WEEKS_IN_MONTH = 4.345238f;
    private static final float WEEKS_IN_YEAR  = 52.142857f;

    private float weekIntervalEnd;
    private float weekIntervalStart;
    private float yearIntervalEnd;
    private float yearIntervalStart;
    private int start;
    private AgeRangeUnit startUnits;
    private int end;
    private AgeRangeUnit endUnits;

    public AgeRange(int start, AgeRangeUnit startUnits) {
        // Open-ended range. Integer.MAX_VALUE is the sentinel that isNoUpperLimit tests for.
        this(start, startUnits, Integer.MAX_VALUE, AgeRangeUnit.YEAR);
    }

    public AgeRange(int start, AgeRangeUnit startUnits, int end, AgeRangeUnit endUnits) {
        super();
        this.start = start;
        this.startUnits = startUnits;
        this.end = end;
        this.endUnits = endUnits;

        initIntervals();
    }

    private float convertToWeeks(int sourceValue, AgeRangeUnit sourceUnits) {
        float returnValue = 0;

        // Zero converts to zero in every unit, so a zero value with null units does not throw.
        if (sourceValue == 0) {
            returnValue = 0;
        } else if (sourceValue == Integer.MAX_VALUE) {
            returnValue = sourceValue;
        } else if (sourceUnits == AgeRangeUnit.DAY) {
            // For example, 10 days gives 1.428571 weeks.
            returnValue = (float) sourceValue / DAYS_IN_WEEK;
        } else if (sourceUnits == AgeRangeUnit.MONTH) {
            returnValue = (float) sourceValue * WEEKS_IN_MONTH;
        } else if (sourceUnits == AgeRangeUnit.YEAR) {
            returnValue = (float) sourceValue * WEEKS_IN_YEAR;
        } else {
            // Any nonzero value reaches this branch when its units are null.
            throw new IllegalStateException("Unexpected sourceUnits: " + sourceUnits);
        }

        return returnValue;
    }

    private float convertToYears(int sourceValue, AgeRangeUnit sourceUnits) {
        float returnValue = 0;

        if (sourceValue == 0) {
            returnValue = 0;
        } else if (sourceValue == Integer.MAX_VALUE) {
            returnValue = sourceValue;
        } else if (sourceUnits == AgeRangeUnit.DAY) {
            returnValue = (float) sourceValue / DAYS_IN_YEAR;
        } else if (sourceUnits == AgeRangeUnit.MONTH) {
            // For example, 18 months gives 1.5 years.
            returnValue = (float) sourceValue / MONTHS_IN_YEAR;
        } else if (sourceUnits == AgeRangeUnit.YEAR) {
            // alread in years.
            returnValue = sourceValue;
        } else {
            throw new IllegalStateException("Unexpected sourceUnits: " + sourceUnits);
        }

        return returnValue;
    }

    /**
     * Start and end are converted independently, and nothing checks that start is at or below end.
     */
    private void initIntervals() {
        yearIntervalStart = convertToYears(start, startUnits);
        yearIntervalEnd = convertToYears(end, endUnits);

        weekIntervalStart = convertToWeeks(start, startUnits);
        weekIntervalEnd = convertToWeeks(end, endUnits);
    }

    public int getEnd() {
        return end;
    }

    public AgeRangeUnit getEndUnits() {
        return endUnits;
    }

    public int getStart() {
        return start;
    }

    /**
     * Returns the upper-bound of the Age Range for this instance, expressed as a whole number of weeks.
     * 
     * @return a whole number of weeks.
     */
    public int getWeekEnd() {
        // Rounding the end down keeps the whole-number bound inside the interval. For an open end,
        // the float-to-int cast saturates at Integer.MAX_VALUE.
        return (int) Math.floor(getWeekIntervalEnd());
    }

    public float getWeekIntervalEnd() {
        return weekIntervalEnd;
    }

    public float getWeekIntervalStart() {
        return weekIntervalStart;
    }

    /**
     * Returns the lower-bound of the Age Range for this instance, expressed as a whole number of weeks.
     * 
     * @return a whole number of weeks.
     */
    public int getWeekStart() {
        // Rounding the start up keeps it inside the interval. For example, a start of 18 months is
        // 1.5 years, so getYearStart returns 2.
        return (int) Math.ceil(getWeekIntervalStart());
    }

    /**
     * Returns the upper-bound of the Age Range for this instance, expressed as a whole number of years.
     * 
     * @return a whole number of years.
     */
    public int getYearEnd() {
        return (int) Math.floor(getYearIntervalEnd());
    }

    public float getYearIntervalEnd() {
        return yearIntervalEnd;
    }

    public float getYearIntervalStart() {
        return yearIntervalStart;
    }

    /**
     * Returns the lower-bound of the Age Range for this instance, expressed as a whole number of years.
     * 
     * @return a whole number of years.
     */
    public int getYearStart() {
        return (int) Math.ceil(getYearIntervalStart());
    }

    public boolean isNoUpperLimit() {
        return end == Integer.MAX_VALUE;
    }

    /**
     * @param weeks the age, in weeks.
     * @return true if the supplied age fits within this.weekIntervalStart (inclusive) and this.weekIntervalEnd (exclusive).
     */
    public boolean isWeekInclusive(int weeks) {
        // The interval is half-open. For a range of 0 to 18 years, an age of 18 is not included.
        return ((weeks >= weekIntervalStart) && (weeks < weekIntervalEnd));
    }

    /**
     * @param years the age, in years.
     * @return true if the supplied age fits within this.yearIntervalStart (inclusive) and this.yearIntervalEnd (exclusive).
     */
    public boolean isYearInclusive(int years) {
        return ((years >= yearIntervalStart) && (years < yearIntervalEnd));
    }

    @Override
    public String toString() {
        // Shows at most two decimals, so 52.142857 prints as "52.14".
        NumberFormat format = new DecimalFormat("#.##");
        String rangeString = null;

        // An open range prints only its start, because the end would just be the sentinel.
        if (isNoUpperLimit()) {
            rangeString = "weeks:" + format.format(weekIntervalStart) + ", years:" + format.format(yearIntervalStart);
        } else {
            rangeString =
                            "weeks:" + format.format(weekIntervalStart) + "-" + format.format(weekIntervalEnd) + ", years:" + format.format(yearIntervalStart) + "-"
                                            + format.format(yearIntervalEnd);
        }

        return rangeString;
    }

}
