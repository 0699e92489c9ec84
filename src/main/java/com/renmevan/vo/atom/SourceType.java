package com.renmevan.vo.atom;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for sourceType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="sourceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
 *         &lt;any maxOccurs="unbounded" minOccurs="0" processContents='lax'/>
 *         &lt;element ref="{}subtitle" minOccurs="0"/>
 *         &lt;element ref="{}contributor" minOccurs="0"/>
 *         &lt;element ref="{}updated" minOccurs="0"/>
 *         &lt;element ref="{}logo" minOccurs="0"/>
 *         &lt;element ref="{}category" minOccurs="0"/>
 *         &lt;element ref="{}author" minOccurs="0"/>
 *         &lt;element ref="{}title" minOccurs="0"/>
 *         &lt;element ref="{}rights" minOccurs="0"/>
 *         &lt;element ref="{}generator" minOccurs="0"/>
 *         &lt;element ref="{}id" minOccurs="0"/>
 *         &lt;element ref="{}link" minOccurs="0"/>
 *         &lt;element ref="{}icon" minOccurs="0"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sourceType", propOrder = { "authorOrCategoryOrContributor" })
public class SourceType {

    // Child elements named in the refs below come back as JAXBElement wrappers. Because the
    // wildcard is lax, any other element is unmarshalled as a known bound class if JAXB recognises
    // it, and otherwise kept as a DOM Element.
    @XmlAnyElement(lax = true)
    @XmlElementRefs( {
                      // Each ref name needs a matching @XmlElementDecl scoped to SourceType in
                      // ObjectFactory, which supplies its value type. The refs give no namespace,
                      // so they resolve to the empty-namespace declarations.
                      @XmlElementRef(name = "subtitle", required = false, type = JAXBElement.class), @XmlElementRef(name = "contributor", required = false, type = JAXBElement.class),
                      @XmlElementRef(name = "updated", required = false, type = JAXBElement.class), @XmlElementRef(name = "logo", required = false, type = JAXBElement.class),
                      @XmlElementRef(name = "category", required = false, type = JAXBElement.class), @XmlElementRef(name = "author", required = false, type = JAXBElement.class),
                      @XmlElementRef(name = "title", required = false, type = JAXBElement.class), @XmlElementRef(name = "rights", required = false, type = JAXBElement.class),
                      @XmlElementRef(name = "generator", required = false, type = JAXBElement.class), @XmlElementRef(name = "id", required = false, type = JAXBElement.class),
                      @XmlElementRef(name = "link", required = false, type = JAXBElement.class), @XmlElementRef(name = "icon", required = false, type = JAXBElement.class)
    })
    protected List<Object> authorOrCategoryOrContributor;

    /**
     * Gets the value of the authorOrCategoryOrContributor property.
     * 
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the authorOrCategoryOrContributor property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getAuthorOrCategoryOrContributor().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Object }
     * {@link JAXBElement }{@code <}{@link IconType }{@code >}
     * {@link JAXBElement }{@code <}{@link LinkType }{@code >}
     * {@link JAXBElement }{@code <}{@link TextType }{@code >}
     * {@link JAXBElement }{@code <}{@link PersonType }{@code >}
     * {@link JAXBElement }{@code <}{@link LogoType }{@code >}
     * {@link JAXBElement }{@code <}{@link GeneratorType }{@code >}
     * {@link JAXBElement }{@code <}{@link CategoryType }{@code >}
     * {@link JAXBElement }{@code <}{@link DateTimeType }{@code >}
     * {@link JAXBElement }{@code <}{@link IdType }{@code >}
     * 
     * 
     */
    public List<Object> getAuthorOrCategoryOrContributor() {
        // The list stays null until first requested. A source read with no children therefore
        // still returns an empty list here, never null.
        if (authorOrCategoryOrContributor == null) {
            authorOrCategoryOrContributor = new ArrayList<Object>();
        }
        // All children share this one list in document order, so mixed or repeated elements keep
        // the order they had in the document.
        return this.authorOrCategoryOrContributor;
    }

}
