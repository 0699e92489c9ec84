/*
 * Mutable bean filled through setters; the id is a primitive int, so it reads 0 until set, while
 * the three name fields read null.
 */
package com.renmevan.web.api.user;

/**
 * The signed-in user as a web client sees it: id, user name and display names.
 */
public class UserInfo {

    private int utdId;
    private String userName;
    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserName() {
        return userName;
    }

    public int getUtdId() {
        return utdId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Any int is accepted, including 0 and negatives.
     */
    public void setUtdId(int utdId) {
        this.utdId = utdId;
    }

    /**
     * Null fields print as the word null, e.g. an unset bean gives UserInfo [utdId=0,
     * userName=null, firstName=null, lastName=null].
     */
    @Override
    public String toString() {
        return "UserInfo [utdId=" + utdId + ", userName=" + userName + ", firstName=" + firstName
                + ", lastName=" + lastName + "]";
    }
}
