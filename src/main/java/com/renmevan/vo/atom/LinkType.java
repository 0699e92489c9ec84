/*
 * JAXB binding for an Atom link element, bound by field, so the annotations on the fields decide
 * the XML and the accessors are plain Java access. Every field is an attribute. base and lang are
 * qualified with the XML namespace, and the rest are unqualified. Setters store what they are
 * given without checks.
 */
package com.renmevan.vo.atom;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.math.BigInteger;

/**
 * A link element carries everything in attributes: href (required), rel, type, hreflang, title
 * and length. It has no element content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "linkType")
public class LinkType {

    /**
     * required marks href as mandatory in the schema view of this type, but setHref still stores
     * null if it is given one.
     */
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anyURI")
    protected String href;
    @XmlAttribute
    protected String rel;
    @XmlAttribute
    protected String type;
    /**
     * Declared as an NMTOKEN; the adapter trims surrounding whitespace and collapses inner runs
     * when reading.
     */
    @XmlAttribute
    @XmlSchemaType(name = "NMTOKEN")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String hreflang;
    @XmlAttribute
    protected String title;
    /**
     * BigInteger matches the unbounded positiveInteger schema type. setLength does no range check,
     * so zero or a negative value is stored as given.
     */
    @XmlAttribute
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger length;
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
    @XmlSchemaType(name = "anyURI")
    protected String base;
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
    @XmlSchemaType(name = "language")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String lang;

    public String getBase() {
        return base;
    }

    public String getHref() {
        return href;
    }

    public String getHreflang() {
        return hreflang;
    }

    public String getLang() {
        return lang;
    }

    public BigInteger getLength() {
        return length;
    }

    public String getRel() {
        return rel;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setBase(String value) {
        base = value;
    }

    public void setHref(String value) {
        href = value;
    }

    public void setHreflang(String value) {
        hreflang = value;
    }

    public void setLang(String value) {
        lang = value;
    }

    public void setLength(BigInteger value) {
        length = value;
    }

    public void setRel(String value) {
        rel = value;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setType(String value) {
        type = value;
    }
}
