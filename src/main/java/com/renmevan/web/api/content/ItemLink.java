/*
 * Holds a link's relation, media type, URL, optional language and a label that can still be
 * changed later. Equality and hashing both come from toString, so two links match exactly when
 * rel, type, url and languageCode render the same. The label never takes part.
 */
package com.renmevan.web.api.content;

import com.renmevan.web.api.LinkAttributes;

public class ItemLink {

    private String label;

    private String rel;

    private String type;

    private String url;

    private String languageCode;

    /**
     * rel must be non-null because its contents are read at once; the field keeps only that
     * string.
     */
    public ItemLink(final LinkAttributes.Rel rel, final String type, final String url, final String languageCode) {
        super();
        this.rel = rel.getContents();
        this.type = type;
        this.url = url;
        this.languageCode = languageCode;
    }

    public ItemLink(final LinkAttributes.Rel rel, final String type, final String url, final String languageCode, final String label) {
        this(rel, type, url, languageCode);
        this.setLabel(label);
    }

    @Override
    public boolean equals(final Object o) {
        if (super.equals(o)) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Comparing the rendered text keeps equals consistent with hashCode, which hashes the same
        // text.
        return o.toString().equals(this.toString());
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * @return the languageCode
     */
    public String getLanguageCode() {
        return this.languageCode;
    }

    public String getRel() {
        return this.rel;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    /**
     * @param label
     *            the label to set
     */
    public void setLabel(final String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        String retval = "[ItemLink: rel=" + this.rel + " type=" + this.type + " url=" + this.url;
        // With no language the text reads like [ItemLink: rel=r type=t url=u]; a set language adds
        // languageCode=en before the closing bracket.
        if (this.languageCode != null) {
            retval += " languageCode=" + this.languageCode;
        }
        retval += "]";
        return retval;
    }

    /**
     * Builds a unique key for the link based on its relation, type and language.
     */
    public String uniqueKey() {
        // Unlike toString, this leaves out url and always writes the language, e.g. rel=r type=t
        // lang=null, so links that differ only by URL share a key.
        return "rel=" + this.rel + " type=" + this.type + " lang=" + this.languageCode;
    }
}
