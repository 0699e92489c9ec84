/*
 * JAXB binding of an element with a date-time text and the xml:base and xml:lang attributes. Field
 * access means JAXB reads and writes the fields directly, so the getters and setters carry no
 * logic.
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

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The text of an updated or published element: an xs:dateTime such as 2003-12-13T18:30:02Z.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "dateTimeType", propOrder = { "value" })
public class DateTimeType {

    // The element text is read into an XMLGregorianCalendar, which keeps the written offset or
    // marks it undefined when the text has none.
    @XmlValue
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar value;
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
    @XmlSchemaType(name = "anyURI")
    protected String base;
    // CollapsedStringAdapter trims the value and collapses inner whitespace on reading, so " en "
    // becomes "en".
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

    public XMLGregorianCalendar getValue() {
        return value;
    }

    // The parameter named value sets base, not the value field.
    public void setBase(String value) {
        base = value;
    }

    public void setLang(String value) {
        lang = value;
    }

    public void setValue(XMLGregorianCalendar value) {
        this.value = value;
    }
}
