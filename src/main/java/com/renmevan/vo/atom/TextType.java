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
 * Human-readable text of a title, subtitle, summary or rights element. The type attribute says how to read the content: text, html or xhtml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "textType", propOrder = { "content" })
public class TextType {

    // Text runs come back as Strings and child markup (xhtml) as DOM elements, in document order.
    @XmlMixed
    @XmlAnyElement
    protected List<Object> content;
    // text, html or xhtml; a missing type means text.
    @XmlAttribute
    protected String type;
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

    public String getType() {
        return type;
    }

    public void setBase(String value) {
        base = value;
    }

    public void setLang(String value) {
        lang = value;
    }

    public void setType(String value) {
        type = value;
    }
}
