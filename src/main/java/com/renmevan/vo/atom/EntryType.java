/*
 * Binds one entry inside a Feed. Field access makes the binding runtime fill the fields directly,
 * propOrder fixes the child element order on output, and xml:base and xml:lang arrive as
 * attributes in the XML namespace. Single-valued elements have a getter and a setter; repeated
 * ones such as author, link and category have only a getter, which creates the list on first use
 * and returns it live, so callers add items to the returned list.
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

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "entryType", propOrder = {"title", "link", "id", "updated", "author", "contributor", "summary", "content", "category", "published", "rights", "source"})
public class EntryType {
    protected List<PersonType> author;
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
    @XmlSchemaType(name = "anyURI")
    protected String base;
    protected List<CategoryType> category;
    protected ContentType content;
    protected List<PersonType> contributor;
    // Marked required for schema generation; an entry built in code may still hold a null id,
    // since nothing here checks it.
    @XmlElement(required = true)
    protected IdType id;
    // Whitespace in the language value is collapsed on unmarshal, so " fr " is read as "fr".
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace", required = true)
    @XmlSchemaType(name = "language")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String lang;
    protected List<LinkType> link;
    protected DateTimeType published;
    protected TextType rights;
    protected TextType source;
    protected TextType summary;
    @XmlElement(required = true)
    protected TextType title;
    @XmlElement(required = true)
    protected DateTimeType updated;

    // Never returns null: a missing element leaves the field null after unmarshalling, and the
    // first call swaps in an empty list that later calls share.
    public List<PersonType> getAuthor() {
        if (author == null) {
            author = new ArrayList<PersonType>();
        }
        return this.author;
    }

    public String getBase() {
        return base;
    }

    public List<CategoryType> getCategory() {
        if (category == null) {
            category = new ArrayList<CategoryType>();
        }
        return this.category;
    }

    public ContentType getContent() {
        return content;
    }

    public List<PersonType> getContributor() {
        if (contributor == null) {
            contributor = new ArrayList<PersonType>();
        }
        return this.contributor;
    }

    public IdType getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public List<LinkType> getLink() {
        if (link == null) {
            link = new ArrayList<LinkType>();
        }
        return this.link;
    }

    public DateTimeType getPublished() {
        return published;
    }

    public TextType getRights() {
        return rights;
    }

    public TextType getSource() {
        return source;
    }

    public TextType getSummary() {
        return summary;
    }

    public TextType getTitle() {
        return title;
    }

    public DateTimeType getUpdated() {
        return updated;
    }

    public void setBase(String value) {
        base = value;
    }

    public void setContent(ContentType value) {
        content = value;
    }

    public void setId(IdType value) {
        id = value;
    }

    public void setLang(String value) {
        lang = value;
    }

    public void setPublished(DateTimeType value) {
        published = value;
    }

    public void setRights(TextType value) {
        rights = value;
    }

    public void setSource(TextType value) {
        source = value;
    }

    public void setSummary(TextType value) {
        summary = value;
    }

    public void setTitle(TextType value) {
        title = value;
    }

    public void setUpdated(DateTimeType value) {
        updated = value;
    }
}
