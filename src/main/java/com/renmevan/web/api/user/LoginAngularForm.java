/*
 * Carries the values of a login form between the page and the server: credentials, a label,
 * whether to remember the user name, and a submitting flag. It has no logic, so every field keeps
 * its default until a setter is called.
 */
package com.renmevan.web.api.user;

/**
 * Pojo for login when Angular is involved.
 *
 */
public class LoginAngularForm {

    private String loginText;
    private String password;
    private String userName;
    /**
     * The boolean accessors use the is/set prefixes, so bean-based mappers see the properties as
     * "saveUserName" and "submitting", not as "isSubmitting".
     */
    private boolean saveUserName;
    private boolean isSubmitting;

    public String getLoginText() {
        return loginText;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isSaveUserName() {
        return saveUserName;
    }

    public boolean isSubmitting() {
        return isSubmitting;
    }

    public void setLoginText(String loginText) {
        this.loginText = loginText;
    }

    public void setPassword(String pwd) {
        this.password = pwd;
    }

    public void setSaveUserName(boolean saveUserName) {
        this.saveUserName = saveUserName;
    }

    public void setSubmitting(boolean isSubmitting) {
        this.isSubmitting = isSubmitting;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    
}
