/*
 * Holds an account profile and a visitor profile. Each getter creates and stores an empty instance
 * the first time it finds none, so neither getter ever returns null, even after its setter was
 * given null.
 */
package com.renmevan.web.api;

public class UserProfileInfo {
    private AccountProfile account;
    private VisitorProfile visitor;

    public AccountProfile getAccount() {
        // The new object is stored, so edits to the returned profile persist, unlike
        // SessionManagerInfo.getUserProfileInfo.
        if (this.account == null) {
            this.account = new AccountProfile();
        }
        return account;
    }

    public VisitorProfile getVisitor() {
        if (this.visitor == null) {
            this.visitor = new VisitorProfile();
        }
        return visitor;
    }

    public void setAccount(AccountProfile account) {
        this.account = account;
    }

    public void setVisitor(VisitorProfile visitor) {
        this.visitor = visitor;
    }
}
