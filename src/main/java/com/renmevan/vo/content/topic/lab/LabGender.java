/*
 * Serializable lab gender as an id plus a display name. MALE and FEMALE take the Hl7GenderCode
 * constant name as the id, for example "M".
 */
package com.renmevan.vo.content.topic.lab;

import com.renmevan.vo.hl7.Hl7GenderCode;

import java.io.Serializable;

public class LabGender implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final LabGender MALE = new LabGender(Hl7GenderCode.M.name(), Hl7GenderCode.M.getGenderUnit());
    public static final LabGender FEMALE = new LabGender(Hl7GenderCode.F.name(), Hl7GenderCode.F.getGenderUnit());
    /**
     * Uses id "1" with a null name, the same "1" code LabAge uses for unspecified.
     */
    public static final LabGender UNSPECIFIED_GENDER = new LabGender("1", null);

    private String labGenderID;
    private String labGenderName;

    /**
     * Leaves both fields null.
     */
    public LabGender() {
    }

    public LabGender(String labGenderID, String labGenderName) {
        this.labGenderID = labGenderID;
        this.labGenderName = labGenderName;
    }

    public String getLabGenderID() {
        return labGenderID;
    }

    public String getLabGenderName() {
        return labGenderName;
    }

    /**
     * The constants above are ordinary mutable objects, so setting fields on them changes them for
     * every holder.
     */
    public void setLabGenderID(String labGenderID) {
        this.labGenderID = labGenderID;
    }

    public void setLabGenderName(String labGenderName) {
        this.labGenderName = labGenderName;
    }
}
