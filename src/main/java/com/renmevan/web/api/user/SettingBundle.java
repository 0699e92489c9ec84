/*
 * Pairs a setting code with its value. Both are fixed at construction because the class has no
 * setters.
 */
package com.renmevan.web.api.user;

/**
 * Pojo for a user setting.
 */
public class SettingBundle {
    
    private String settingCode;
    private String settingValue;

    public SettingBundle(String settingCode, String settingValue) {
        this.settingCode = settingCode;
        this.settingValue = settingValue;
    }

    public String getSettingCode() {
        return settingCode;
    }

    public String getSettingValue() {
        return settingValue;
    }

    @Override
    public String toString() {
        // Renders as, for example, "SettingBundle [settingCode=A, settingValue=B]", and prints
        // null as "null".
        return "SettingBundle [settingCode=" + settingCode + ", settingValue=" + settingValue + "]";
    }

}
