/*
 * Carries one legal agreement's HTML, title and link as a service bundle. Each field stays null
 * until its setter runs, and the link is written through setItemLink but read through getLink.
 */
package com.renmevan.web.api.content;

public class LegalAgreementBundle implements ServiceBundle {

    private String legalAgrementHtml;
    private ItemLink link;
    private String title;

    public String getLegalAgrementHtml() {
        return this.legalAgrementHtml;
    }

    public ItemLink getLink() {
        return this.link;
    }

    public String getTitle() {
        return this.title;
    }

    public void setItemLink(final ItemLink link) {
        this.link = link;
    }

    public void setLegalAgrementHtml(final String legalAgrementHtml) {
        this.legalAgrementHtml = legalAgrementHtml;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
