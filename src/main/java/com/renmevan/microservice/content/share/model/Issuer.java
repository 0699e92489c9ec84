/*
 * Identifies who issues a share: a set of account ids and a single utd id. The setter for the set
 * is named setAccountId and stores the given set without copying it.
 */
package com.renmevan.microservice.content.share.model;

import java.util.Set;

public class Issuer {

    Set<String> accountIds;
    String utdId;

    public Set<String> getAccountIds() {
        return accountIds;
    }

    public String getUtdId() {
        return utdId;
    }

    public void setAccountId(Set<String> accountIds) {
        this.accountIds = accountIds;
    }

    public void setUtdId(String utdId) {
        this.utdId = utdId;
    }

    @Override
    public String toString() {
        return "Issuer [accountIds=" + accountIds + ", utdId=" + utdId + "]";
    }
}
