/*
 * JAXB binding for an Atom person construct, bound by field. name, uri and email are child
 * elements, and propOrder writes them in that order. xml:base and xml:lang are attributes of the
 * person element itself.
 */
package com.renmevan.vo.atom;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * An author or contributor: a name, with an optional uri and email. The element name around it
 * (author or contributor) is what tells the two roles apart.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "personType", propOrder = { "name", "uri", "email" })
public class PersonType {

    // Required in the schema view, but setName still accepts null.
    @XmlElement(required = true)
    protected String name;
    // A UriType rather than a String, so the uri child can carry its own xml:base and xml:lang,
    // separate from those of the person.
    protected UriType uri;
    // Plain text; no address format is checked here.
    protected String email;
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

    public String getEmail() {
        return email;
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public UriType getUri() {
        return uri;
    }

    public void setBase(String value) {
        base = value;
    }

    public void setEmail(String value) {
        email = value;
    }

    public void setLang(String value) {
        lang = value;
    }

    public void setName(String value) {
        name = value;
    }

    public void setUri(UriType value) {
        uri = value;
    }
}
