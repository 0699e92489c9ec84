/*
 * Binds a category element whose scheme and term come from attributes rather than child elements;
 * both are marked required in the schema, but the plain setters accept null.
 */
package com.renmevan.vo.atom;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "categoryType")
public class CategoryType {
    @XmlAttribute(required = true)
    protected String scheme;
    @XmlAttribute(required = true)
    protected String term;

    public String getScheme() {
        return scheme;
    }

    public String getTerm() {
        return term;
    }

    public void setScheme(String value) {
        scheme = value;
    }

    public void setTerm(String value) {
        term = value;
    }
}
