/*
 * The three String fields are filled either at once by the three-argument constructor or one by
 * one through setters.
 */
package com.renmevan.web.api.feedbacksignature;

/**
 * The user a signed feedback URL is made for.
 */
public class FeedbackSignatureUser {
    /**
     * Kept as a String here, while UserInfo holds its utdId as an int.
     */
    private String utdId;
    private String name;
    private String email;

    public FeedbackSignatureUser() {

    }

    /**
     * Arguments go in the order id, name, email and are stored unchecked.
     */
    public FeedbackSignatureUser(String utdId, String name, String email) {
        this.utdId = utdId;
        this.name = name;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getUtdId() {
        return utdId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUtdId(String utdId) {
        this.utdId = utdId;
    }
}
