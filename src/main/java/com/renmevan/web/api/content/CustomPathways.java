/*
 * Collects pathway ids under an account name. Ids can only be appended, and callers receive a
 * read-only view of the list.
 */
package com.renmevan.web.api.content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pathway ids belonging to an account
 */
public class CustomPathways {

    private String accountName;
    private List<String> pathwayIds = new ArrayList<String>();

    public CustomPathways() {
        super();
    }

    /**
     * Appends every given id in order and keeps duplicates. A null list throws
     * NullPointerException.
     */
    public void addPathwayIds(List<String> pathwayIds) {

        this.pathwayIds.addAll(pathwayIds);
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * The view cannot be modified by the caller but still reflects ids added later through
     * addPathwayIds.
     */
    public List<String> getPathwayIds() {
        return Collections.unmodifiableList(pathwayIds);
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public String toString(){
        // Prints only the count of pathway ids, not the ids themselves.
        return String.format("CustomPathways [accountName=%s, size(pathwayIds)=%s]", accountName, pathwayIds.size());
    }
}
