/*
 * Carries the limits for a content share: how many days it stays valid and how many views it
 * allows. Each limit is annotated with bounds 1 to 10000 under a validation name from
 * ContentShareValidationConstants.
 */
package com.renmevan.microservice.content.share.model;

import com.renmevan.microservice.core.validation.annotation.CoreRange;

public class AuthorizationPolicy {

    /**
     * Both ints default to 0 when never set, which lies outside the declared 1 to 10000 range.
     */
    @CoreRange(max = 10000, min = 1, name = ContentShareValidationConstants.AUTHORIZATION_POLICY_EXPIRATION_PERIOD_IN_DAYS)
    private int expirationPeriodInDays;
    @CoreRange(max = 10000, min = 1, name = ContentShareValidationConstants.AUTHORIZATION_POLICY_MAX_NUMBER_OF_VIEWS)
    private int maxNumberOfViews;

    public int getExpirationPeriodInDays() {
        return expirationPeriodInDays;
    }

    public int getMaxNumberOfViews() {
        return maxNumberOfViews;
    }

    public void setExpirationPeriodInDays(int expirationPeriodInDays) {
        this.expirationPeriodInDays = expirationPeriodInDays;
    }

    public void setMaxNumberOfViews(int maxNumberOfViews) {
        this.maxNumberOfViews = maxNumberOfViews;
    }

    @Override
    public String toString() {
        return "AuthorizationPolicy [expirationPeriodInDays=" + expirationPeriodInDays + ", maxNumberOfViews="
                + maxNumberOfViews + "]";
    }

}
