package com.renmevan.vo.atom;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "title", "subtitle", "author", "updated", "category",
        "id", "link", "rights", "generator", "entry", "contributor", "icon", "logo" })
@XmlRootElement(name = "feed")
public class Feed {

    // With field access, each unannotated field binds as a child element named after the field. A
    // list binds as that element repeated, with no wrapper element. Output order follows propOrder
    // on the class, not the order of these declarations. A new element field must also be added to
    // propOrder, or building the JAXB context fails.
    protected List<PersonType> author;
    // Bound to xml:base in the XML namespace. As an attribute it is not listed in propOrder.
    @XmlAttribute(name = "base", namespace = "http://www.w3.org/XML/1998/namespace")
    @XmlSchemaType(name = "anyURI")
    protected String base;
    protected List<CategoryType> category;
    protected List<PersonType> contributor;
    protected List<EntryType> entry;
    protected GeneratorType generator;
    protected IconType icon;
    // required only shapes the schema view, and nothing here rejects a missing id. getId can
    // return null after unmarshalling, and a null id is marshalled by leaving the element out.
    @XmlElement(required = true)
    protected IdType id;
    // Bound to xml:lang. The collapsing adapter trims the value and squeezes inner whitespace runs
    // to one space, so "  en  US " reads back as "en US". required is not checked here either, so
    // getLang can return null.
    @XmlAttribute(name = "lang", namespace = "http://www.w3.org/XML/1998/namespace", required = true)
    @XmlSchemaType(name = "language")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String lang;
    protected List<LinkType> link;
    protected LogoType logo;
    protected TextType rights;
    protected TextType subtitle;

    // Like id, title and updated are required only in the schema view. A null value leaves the
    // element out of the output.
    @XmlElement(required = true)
    protected TextType title;

    @XmlElement(required = true)
    protected DateTimeType updated;

    /**
     * Gets the value of the author property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the author property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAuthor().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PersonType }
     */
    public List<PersonType> getAuthor() {
        // Lists stay null until first asked for, whether the element was absent from the input or
        // never touched. The getter then stores an empty list, so callers never see null. Changes
        // made through the returned list are what gets marshalled, and an empty list writes no
        // elements.
        if (author == null) {
            author = new ArrayList<PersonType>();
        }
        return this.author;
    }

    /**
     * Gets the value of the base property.
     * <p>
     * A value of {@link String }
     */
    public String getBase() {
        return base;
    }

    /**
     * Gets the value of the category property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the category property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getCategory().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link CategoryType }
     */
    public List<CategoryType> getCategory() {
        // Same lazy creation as getAuthor. There is no setter, so the returned list is the only
        // way to change the categories.
        if (category == null) {
            category = new ArrayList<CategoryType>();
        }
        return this.category;
    }

    /**
     * Gets the value of the contributor property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the contributor property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getContributor().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link PersonType }
     */
    public List<PersonType> getContributor() {
        // Same lazy creation as getAuthor. Contributors share PersonType with authors and are told
        // apart only by element name.
        if (contributor == null) {
            contributor = new ArrayList<PersonType>();
        }
        return this.contributor;
    }

    /**
     * Gets the value of the entry property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the entry property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getEntry().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link EntryType }
     */
    public List<EntryType> getEntry() {
        // Same lazy creation as getAuthor. Entries are written after generator and before
        // contributor, per propOrder.
        if (entry == null) {
            entry = new ArrayList<EntryType>();
        }
        return this.entry;
    }

    /**
     * Gets the value of the generator property.
     * <p>
     * A value of {@link GeneratorType }
     */
    public GeneratorType getGenerator() {
        return generator;
    }

    /**
     * Gets the value of the icon property.
     * <p>
     * A value of {@link IconType }
     */
    public IconType getIcon() {
        return icon;
    }

    /**
     * Gets the value of the id property.
     * <p>
     * A value of {@link IdType }
     */
    public IdType getId() {
        return id;
    }

    /**
     * Gets the value of the lang property.
     * <p>
     * A value of {@link String }
     */
    public String getLang() {
        return lang;
    }

    /**
     * Gets the value of the link property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot.
     * Therefore any modification you make to the returned list will be present
     * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
     * for the link property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getLink().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link LinkType }
     */
    public List<LinkType> getLink() {
        // Same lazy creation as getAuthor. Links are written between id and rights, per propOrder.
        if (link == null) {
            link = new ArrayList<LinkType>();
        }
        return this.link;
    }

    /**
     * Gets the value of the logo property.
     * <p>
     * A value of {@link LogoType }
     */
    public LogoType getLogo() {
        return logo;
    }

    /**
     * Gets the value of the rights property.
     * <p>
     * A value of {@link TextType }
     */
    public TextType getRights() {
        return rights;
    }

    /**
     * Gets the value of the subtitle property.
     * <p>
     * A value of {@link TextType }
     */
    public TextType getSubtitle() {
        return subtitle;
    }

    /**
     * Gets the value of the title property.
     * <p>
     * A value of {@link TextType }
     */
    public TextType getTitle() {
        return title;
    }

    /**
     * Gets the value of the updated property.
     * <p>
     * A value of {@link DateTimeType }
     */
    public DateTimeType getUpdated() {
        return updated;
    }

    /**
     * Sets the value of the base property.
     * <p>
     * A value of {@link String }
     */
    public void setBase(String value) {
        this.base = value;
    }

    /**
     * Sets the value of the generator property.
     * <p>
     * A value of {@link GeneratorType }
     */
    public void setGenerator(GeneratorType value) {
        this.generator = value;
    }

    /**
     * Sets the value of the icon property.
     * <p>
     * A value of {@link IconType }
     */
    public void setIcon(IconType value) {
        this.icon = value;
    }

    /**
     * Sets the value of the id property.
     * <p>
     * A value of {@link IdType }
     */
    public void setId(IdType value) {
        this.id = value;
    }

    /**
     * Sets the value of the lang property.
     * <p>
     * A value of {@link String }
     */
    public void setLang(String value) {
        this.lang = value;
    }

    /**
     * Sets the value of the logo property.
     * <p>
     * A value of {@link LogoType }
     */
    public void setLogo(LogoType value) {
        this.logo = value;
    }

    /**
     * Sets the value of the rights property.
     * <p>
     * A value of {@link TextType }
     */
    public void setRights(TextType value) {
        this.rights = value;
    }

    /**
     * Sets the value of the subtitle property.
     * <p>
     * A value of {@link TextType }
     */
    public void setSubtitle(TextType value) {
        this.subtitle = value;
    }

    /**
     * Sets the value of the title property.
     * <p>
     * A value of {@link TextType }
     */
    public void setTitle(TextType value) {
        this.title = value;
    }

    /**
     * Sets the value of the updated property.
     * <p>
     * A value of {@link DateTimeType }
     */
    public void setUpdated(DateTimeType value) {
        this.updated = value;
    }

}
