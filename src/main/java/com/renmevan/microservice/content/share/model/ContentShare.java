/*
 * Models a request to share content items: the items, the recipients, the issuing account and the
 * policy that limits access. The policy, content list and recipient list each carry a not-null
 * annotation with a message and a reason code. Both lists also carry a minimum-size-1 annotation.
 * The issuer has no annotation.
 */
package com.renmevan.microservice.content.share.model;

import com.renmevan.microservice.core.validation.annotation.CoreNotNull;
import com.renmevan.microservice.core.validation.annotation.CoreSize;

import java.util.List;

public class ContentShare {

    /**
     * Only not-null is declared here; the policy's numeric limits are declared on the
     * AuthorizationPolicy fields themselves.
     */
    @CoreNotNull(message = "Must specify the max days and max number of views.", name = ContentShareValidationConstants.AUTHORIZATION_POLICY, reason = ContentShareValidationConstants.NULL_POLICY)
    private AuthorizationPolicy authorizationPolicy;
    /**
     * Null and empty are covered by separate annotations: a null list by the not-null one with
     * NULL_CONTENT, an empty list by the size one with minimum 1.
     */
    @CoreNotNull(message = "Must specify the content item to be shared.", name = ContentShareValidationConstants.CONTENT, reason = ContentShareValidationConstants.NULL_CONTENT)
    @CoreSize(min = 1, name = ContentShareValidationConstants.CONTENT)
    private List<Content> contents;
    private Issuer issuer;
    @CoreNotNull(message = "Must specify at least one recipient. Recipient can't be blank.", name = ContentShareValidationConstants.RECIPIENTS, reason = ContentShareValidationConstants.NULL_RECIPIENTS)
    @CoreSize(min = 1, name = ContentShareValidationConstants.RECIPIENTS)
    private List<String> recipients;

    public AuthorizationPolicy getAuthorizationPolicy() {
        return authorizationPolicy;
    }

    public List<Content> getContents() {
        return contents;
    }

    public Issuer getIssuer() {
        return issuer;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public void setAuthorizationPolicy(AuthorizationPolicy authorizationPolicy) {
        this.authorizationPolicy = authorizationPolicy;
    }

    public void setContents(List<Content> contents) {
        // Stores the caller's list itself, so later changes to that list show through getContents.
        // The same holds for the recipients setter.
        this.contents = contents;
    }

    public void setIssuer(Issuer issuer) {
        this.issuer = issuer;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;

    }

    @Override
    public String toString() {
        return "ContentShare [content=" + contents + ", recipients=" + recipients + ", issuer=" + issuer
                + ", authorizationPolicy=" + authorizationPolicy + "]";
    }

}
