/*
 * Describes a lab patient age as a predefined code plus a LabRange. setPredefined hands the code
 * to initLabRange, which picks the range: "1" gives null, "2" the shared adult range, "3" the
 * shared pediatric range, and no code gives a fresh empty range.
 */
package com.renmevan.vo.content.topic.lab;

import java.io.Serializable;

public class LabAge implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final LabRange ADULT_LAB_RANGE = new LabRange("18", "Years");
    public static final LabRange PEDIATRIC_LAB_RANGE = new LabRange("0", "Years", "18", "Years");

    /**
     * These constants run setPredefined and so read the two range constants above, which must stay
     * declared first or they would still be null here.
     */
    public static final LabAge PEDIATRIC = new LabAge("3");
    public static final LabAge ADULT = new LabAge("2");

    /**
     * The two-argument constructor skips initLabRange, so this range is null only because it is
     * passed in explicitly.
     */
    public static final LabAge UNSPECIFIED_AGE = new LabAge("1", null);

    private LabRange labRange = new LabRange();
    private String predefined;

    public LabAge() {
    }

    /**
     * The code is stored without being checked and without choosing a range, so the range passed
     * in may disagree with the code.
     */
    public LabAge(String predefined, LabRange labRange) {
        this.predefined = predefined;
        this.labRange = labRange;
    }

    public LabAge(String predefined) {
        setPredefined(predefined);
    }

    private void initLabRange(String predefined) {
        LabRange tempLabRange = null;

        if (predefined == null) {
            // no predefined value: start with an empty range
            tempLabRange = new LabRange();
        } else if ("1".equals(predefined)) {
            // AGE UNDEFINED: labRange is set to 'null'.
            tempLabRange = null;
        } else if ("2".equals(predefined)) {
            // ADULT:
            tempLabRange = ADULT_LAB_RANGE;
        } else if ("3".equals(predefined)) {
            // PEDIATRIC:
            tempLabRange = PEDIATRIC_LAB_RANGE;
        } else {
            // An unknown code throws before labRange is assigned, so the old range stays.
            throw new IllegalArgumentException("Unexpected predefined value: " + predefined);
        }

        labRange = tempLabRange;
    }

    public LabRange getLabRange() {
        return labRange;
    }

    public String getPredefined() {
        return predefined;
    }

    public boolean isAdult() {
        return predefined != null && predefined.equals("2");
    }

    public boolean isPediatric() {
        return predefined != null && predefined.equals("3");
    }

    /**
     * Returns true if an adult or pediatric range.
     *
     * @return true if an adult or pediatric range.
     */
    public boolean isRangeImplied() {
        return isAdult() || isPediatric();
    }

    /**
     * True for code "1" or after a null range is set explicitly.
     */
    public boolean isRangeUnspecified() {
        return labRange == null;
    }

    public boolean isUnspecified() {
        return predefined != null && predefined.equals("1");
    }

    public void setLabRange(LabRange labRange) {
        this.labRange = labRange;
    }

    public void setPredefined(String predefined) {
        // An empty string is treated as no code. For example, "" leads to a null code and a new
        // empty LabRange.
        if (predefined == null || predefined.length() != 0) {
            this.predefined = predefined;
        } else {
            this.predefined = null;
        }

        initLabRange(this.predefined);
    }

    @Override
    public String toString() {
        String returnString = null;

        if (isAdult()) {
            returnString = "adult";
        } else if (isPediatric()) {
            returnString = "pediatric";
        } else if (isUnspecified()) {
            returnString = "unspecified";
        } else {
            // Covers no code or a custom code set through the two-argument constructor.
            returnString = "[range: " + getLabRange() + "]";
        }

        return returnString;
    }
}
