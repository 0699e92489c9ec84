package com.renmevan.web.api.user;

/**
 * Data container for the UTD INVOICE
 *
 *
 */
public class UtdInvoiceInput {
    /**
     * This field is package-private, so same-package code can skip the accessors.
     */
    String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
