/*
 * JAXB binding for an Atom generator element. Field access means JAXB reads and writes the
 * protected fields directly, so the getters and setters serve only Java callers, and none of them
 * checks or converts anything. The text content goes into value. uri and version are unqualified
 * attributes, while base and lang sit in the XML namespace and so appear as xml:base and xml:lang.
 */
package com.renmevan.vo.atom;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The agent that made the feed: its name as text, with optional uri and version attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "generatorType", propOrder = { "value" })
public class GeneratorType {

    // Because @XmlValue is present, JAXB allows this class only attributes besides this text, and
    // no child elements.
    @XmlValue
    protected String value;
    @XmlAttribute
    @XmlSchemaType(name = "anyURI")
    protected String uri;
    @XmlAttribute
    protected String version;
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

    public String getLang() {
        return lang;
    }

    public String getUri() {
        return uri;
    }

    public String getValue() {
        return value;
    }

    public String getVersion() {
        return version;
    }

    public void setBase(String value) {
        base = value;
    }

    public void setLang(String value) {
        lang = value;
    }

    public void setUri(String value) {
        uri = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVersion(String value) {
        version = value;
    }
}
