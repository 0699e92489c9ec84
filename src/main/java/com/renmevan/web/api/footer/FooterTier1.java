package com.renmevan.web.api.footer;

import com.renmevan.web.api.LinkInfo;

/**
 * All three links stay null until their setters run. Callers rendering this tier must allow for
 * any of them being missing.
 */
public class FooterTier1 {
    private LinkInfo policies;
    private LinkInfo sla;
    private LinkInfo supportTag;

    /**
     * @return the policies
     */
    public LinkInfo getPolicies() {
        return this.policies;
    }

    /**
     * @return the sla
     */
    public LinkInfo getSla() {
        return this.sla;
    }

    /**
     * @return the supportTag
     */
    public LinkInfo getSupportTag() {
        return this.supportTag;
    }

    /**
     * @param policies
     *            the policies to set
     */
    public void setPolicies(LinkInfo policies) {
        this.policies = policies;
    }

    /**
     * @param sla
     *            the sla to set
     */
    public void setSla(LinkInfo sla) {
        this.sla = sla;
    }

    /**
     * @param supportTag
     *            the supportTag to set
     */
    public void setSupportTag(LinkInfo supportTag) {
        this.supportTag = supportTag;
    }

}
