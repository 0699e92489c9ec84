package com.renmevan.vo.atom;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlMixed;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of an entry: inline text or markup, or a reference to it through src.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "contentType", propOrder = { "content" })
public class ContentType {

    // Text runs come back as Strings and child markup (xhtml) as DOM elements, in document order.
    @XmlMixed
    @XmlAnyElement
    protected List<Object> content;
    // text, html, xhtml or a media type; a missing type means text.
    @XmlAttribute
    protected String type;
    // Set when the content is out of line; the element is then empty.
    @XmlAttribute
    @XmlSchemaType(name = "anyURI")
    protected String src;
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

    /**
     * The live list, created on first access; add to it to change the content.
     */
    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

    public String getLang() {
        return lang;
    }

    public String getSrc() {
        return src;
    }

    public String getType() {
        return type;
    }

    public void setBase(String value) {
        base = value;
    }

    public void setLang(String value) {
        lang = value;
    }

    public void setSrc(String value) {
        src = value;
    }

    public void setType(String value) {
        type = value;
    }
}
