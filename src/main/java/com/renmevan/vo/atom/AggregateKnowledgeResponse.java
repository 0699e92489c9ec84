/*
 * Maps an XML response document to Java objects through Jakarta XML Binding. The outer object
 * carries xml:base and xml:lang attributes and a list of nested Feed objects, and each Feed holds
 * its metadata plus a list of EntryType items. Because access is set to FIELD, the binding runtime
 * reads and writes the fields directly, so unmarshalled values never pass through the setters.
 * Repeated elements have no setter: callers read or fill them through the getter, which creates
 * the list on first use.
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
@XmlType(name = "aggregateKnowledgeResponse", propOrder = {"feed"})
public class AggregateKnowledgeResponse {
    // Bound to the standard xml:base attribute in the XML namespace; anyURI only shapes the
    // generated schema type, and the Java value stays a plain String.
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
    @XmlSchemaType(name = "anyURI")
    protected String base;
    @XmlElement(required = true)
    protected List<Feed> feed;
    // On unmarshal, CollapsedStringAdapter trims the value and turns runs of whitespace into one
    // space, so " en  GB " is read as "en GB"; required marks the attribute mandatory in the
    // schema but is not checked unless validation is enabled.
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace", required = true)
    @XmlSchemaType(name = "language")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String lang;


    public String getBase() {
        return base;
    }

    // Returns the live list, not a copy, so adding to it changes what is marshalled. A null field,
    // as after unmarshalling a document with no feed element, is replaced by an empty list on the
    // first call, so this never returns null.
    public List<Feed> getFeed() {
        if (feed == null) {
            feed = new ArrayList<AggregateKnowledgeResponse.Feed>();
        }
        return this.feed;
    }

    public String getLang() {
        return lang;
    }

    public void setBase(String value) {
        base = value;
    }

    public void setLang(String value) {
        lang = value;
    }

    // The empty type name makes this an anonymous type nested in its parent element; propOrder
    // sets the output order of child elements, title first and logo last, whatever order the
    // fields are declared in.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"title", "subtitle", "author", "updated", "category", "id", "link", "rights", "generator", "entry", "contributor", "icon", "logo"})
    public static class Feed {
        // Fields without annotations are still bound as child elements named after the field,
        // because access is by field.
        protected List<PersonType> author;
        @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
        @XmlSchemaType(name = "anyURI")
        protected String base;
        protected List<CategoryType> category;
        protected List<PersonType> contributor;
        protected List<EntryType> entry;
        protected GeneratorType generator;
        protected IconType icon;
        @XmlElement(required = true)
        protected IdType id;
        @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace", required = true)
        @XmlSchemaType(name = "language")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String lang;
        protected List<LinkType> link;
        protected LogoType logo;
        protected TextType rights;
        protected TextType subtitle;
        @XmlElement(required = true)
        protected TextType title;
        @XmlElement(required = true)
        protected DateTimeType updated;

        // Like every list getter here, lazily creates the list and hands back the live instance;
        // with no setter, replacing authors means clearing and refilling this list.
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

        public List<PersonType> getContributor() {
            if (contributor == null) {
                contributor = new ArrayList<PersonType>();
            }
            return this.contributor;
        }

        public List<EntryType> getEntry() {
            if (entry == null) {
                entry = new ArrayList<EntryType>();
            }
            return this.entry;
        }

        public GeneratorType getGenerator() {
            return generator;
        }

        public IconType getIcon() {
            return icon;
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

        public LogoType getLogo() {
            return logo;
        }

        public TextType getRights() {
            return rights;
        }

        public TextType getSubtitle() {
            return subtitle;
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

        public void setGenerator(GeneratorType value) {
            generator = value;
        }

        public void setIcon(IconType value) {
            icon = value;
        }

        public void setId(IdType value) {
            id = value;
        }

        public void setLang(String value) {
            lang = value;
        }

        public void setLogo(LogoType value) {
            logo = value;
        }

        public void setRights(TextType value) {
            rights = value;
        }

        public void setSubtitle(TextType value) {
            subtitle = value;
        }

        public void setTitle(TextType value) {
            title = value;
        }

        public void setUpdated(DateTimeType value) {
            updated = value;
        }
    }
}
