/*
 * Gender values, each holding a display name that equals its constant name, returned by
 * getGenderCodeName.
 */
package com.renmevan.vo.content.topic.lab;

public enum GenderCode {
    Female("Female"), Male("Male"), Undifferentiated("Undifferentiated");

    private final String genderCode;

    GenderCode(String genderCode) {
        this.genderCode = genderCode;
    }

    public String getGenderCodeName() {
        return this.genderCode;
    }
}
