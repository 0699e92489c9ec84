package com.renmevan.vo.atom;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.renmevan.vo.atom package .
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _SourceTypeId_QNAME   = new QName("", "id");
    private final static QName _SourceTypeLogo_QNAME = new QName("", "logo");
    private final static QName _SourceTypeIcon_QNAME = new QName("", "icon");
    private final static QName _SourceTypeAuthor_QNAME = new QName("", "author");
    private final static QName _SourceTypeTitle_QNAME = new QName("", "title");
    private final static QName _SourceTypeCategory_QNAME = new QName("", "category");
    private final static QName _SourceTypeUpdated_QNAME = new QName("", "updated");
    private final static QName _SourceTypeContributor_QNAME = new QName("", "contributor");
    private final static QName _SourceTypeLink_QNAME = new QName("", "link");
    private final static QName _SourceTypeSubtitle_QNAME = new QName("", "subtitle");
    private final static QName _SourceTypeRights_QNAME = new QName("", "rights");
    private final static QName _SourceTypeGenerator_QNAME = new QName("", "generator");
    /**
     * These two names are global elements in the Atom namespace, the same namespace that
     * package-info sets as the package default.
     */
    private final static QName _Entry_QNAME = new QName("http://www.w3.org/2005/Atom", "entry");
    private final static QName _AggregateKnowledgeResponse_QNAME = new QName("http://www.w3.org/2005/Atom", "aggregateKnowledgeResponse");

    /**
     * JAXB instantiates the registry class by reflection, so it needs this public no-argument
     * constructor.
     */
    public ObjectFactory() {
    }

    /**
     * Create a new AggregateKnowledgeResponse instance.
     * 
     * @return the instance
     */
    public AggregateKnowledgeResponse createAggregateKnowledgeResponse() {
        // Returns an empty instance with no fields filled in.
        return new AggregateKnowledgeResponse();
    }

    /**
     * Access a JAXB element representation of an instance for the
     * AggregateKnowledgeResponse type.
     * 
     * @param value the instance
     * @return the element
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2005/Atom", name = "aggregateKnowledgeResponse")
    public JAXBElement<AggregateKnowledgeResponse> createAggregateKnowledgeResponse(AggregateKnowledgeResponse value) {
        // A null scope makes this a global element declaration. The element name written on output
        // comes from the QName constant, not from the annotation, so the two must agree.
        return new JAXBElement<AggregateKnowledgeResponse>(_AggregateKnowledgeResponse_QNAME, AggregateKnowledgeResponse.class, null, value);
    }

    /**
     * Create a new Feed instance.
     * 
     * @return the instance
     */
    public AggregateKnowledgeResponse.Feed createAggregateKnowledgeResponseFeed() {
        // Feed is created without an enclosing AggregateKnowledgeResponse, which means it is a
        // static nested class.
        return new AggregateKnowledgeResponse.Feed();
    }

    /**
     * Create a new CategoryType instance.
     * 
     * @return the instance
     */
    public CategoryType createCategoryType() {
        return new CategoryType();
    }

    /**
     * Create a new ContentType instance.
     * 
     * @return the instance
     */
    public ContentType createContentType() {
        return new ContentType();
    }

    /**
     * Create a new DateTimeType instance.
     * 
     * @return the instance
     */
    public DateTimeType createDateTimeType() {
        return new DateTimeType();
    }

    /**
     * Access a JAXB element representation of an instance for the EntryType
     * type.
     * 
     * @param value the instance
     * @return the element
     */
    @XmlElementDecl(namespace = "http://www.w3.org/2005/Atom", name = "entry")
    public JAXBElement<EntryType> createEntry(EntryType value) {
        // A global "entry" element in the Atom namespace whose content is EntryType. The QName
        // constant and the annotation have to name the same element.
        return new JAXBElement<EntryType>(_Entry_QNAME, EntryType.class, null, value);
    }

    /**
     * Create a new EntryType instance.
     * 
     * @return the instance
     */
    public EntryType createEntryType() {
        return new EntryType();
    }

    /**
     * Create a new GeneratorType instance.
     * 
     * @return the instance
     */
    public GeneratorType createGeneratorType() {
        return new GeneratorType();
    }

    /**
     * Create a new IconType instance.
     * 
     * @return the instance
     */
    public IconType createIconType() {
        return new IconType();
    }

    /**
     * Create a new IdType instance.
     * 
     * @return the instance
     */
    public IdType createIdType() {
        return new IdType();
    }

    /**
     * Create a new LabMonograph instance.
     * 
     * @return the instance
     */
    public LabMonograph createLabMonograph() {
        return new LabMonograph();
    }

    /**
     * Create a new AdditionalTopics instance.
     * 
     * @return the instance
     */
    public LabMonograph.AdditionalTopics createLabMonographAdditionalTopics() {
        return new LabMonograph.AdditionalTopics();
    }

    /**
     * Create a new Disclaimer instance.
     * 
     * @return the instance
     */
    public LabMonograph.Disclaimer createLabMonographDisclaimer() {
        return new LabMonograph.Disclaimer();
    }

    /**
     * Create a new LabMonographOutline instance.
     * 
     * @return the instance
     */
    public LabMonograph.LabMonographOutline createLabMonographLabMonographOutline() {
        return new LabMonograph.LabMonographOutline();
    }

    /**
     * Create a new TestInterpretation instance.
     * 
     * @return the instance
     */
    public LabMonograph.TestInterpretation createLabMonographTestInterpretation() {
        return new LabMonograph.TestInterpretation();
    }

    /**
     * Create a new TestsForOrdering instance.
     * 
     * @return the instance
     */
    public LabMonograph.TestsForOrdering createLabMonographTestsForOrdering() {
        return new LabMonograph.TestsForOrdering();
    }

    /**
     * Create a new Advisory instance.
     * 
     * @return the instance
     */
    public LabMonograph.TestsForOrdering.Advisory createLabMonographTestsForOrderingAdvisory() {
        // Advisory is nested two levels down, inside TestsForOrdering, and is created without any
        // enclosing instance.
        return new LabMonograph.TestsForOrdering.Advisory();
    }

    /**
     * Create a new TestsForOrderingHtml instance.
     * 
     * @return the instance
     */
    public LabMonograph.TestsForOrderingHtml createLabMonographTestsForOrderingHtml() {
        return new LabMonograph.TestsForOrderingHtml();
    }

    /**
     * Create a new TestGroup instance.
     * 
     * @return the instance
     */
    public LabMonograph.TestsForOrdering.TestGroup createLabMonographTestsForOrderingTestGroup() {
        return new LabMonograph.TestsForOrdering.TestGroup();
    }

    /**
     * Create a new Introduction instance.
     * 
     * @return the instance
     */
    public LabMonograph.TestsForOrdering.TestGroup.Introduction createLabMonographTestsForOrderingTestGroupIntroduction() {
        return new LabMonograph.TestsForOrdering.TestGroup.Introduction();
    }

    /**
     * Create a new TestForOrdering instance.
     * 
     * @return the instance
     */
    public LabMonograph.TestsForOrdering.TestGroup.TestForOrdering createLabMonographTestsForOrderingTestGroupTestForOrdering() {
        // The method name spells out the full nesting path so that it cannot collide with
        // similarly named inner classes elsewhere in LabMonograph.
        return new LabMonograph.TestsForOrdering.TestGroup.TestForOrdering();
    }

    /**
     * Create a new Annotation instance.
     * 
     * @return the instance
     */
    public LabMonograph.TestsForOrdering.TestGroup.TestForOrdering.Annotation createLabMonographTestsForOrderingTestGroupTestForOrderingAnnotation() {
        return new LabMonograph.TestsForOrdering.TestGroup.TestForOrdering.Annotation();
    }

    /**
     * Create a new TestsResultsToTrend instance.
     * 
     * @return the instance
     */
    public LabMonograph.TestsResultsToTrend createLabMonographTestsResultsToTrend() {
        return new LabMonograph.TestsResultsToTrend();
    }

    /**
     * Create a new TestResultToTrend instance.
     * 
     * @return the instance
     */
    public LabMonograph.TestsResultsToTrend.TestResultToTrend createLabMonographTestsResultsToTrendTestResultToTrend() {
        return new LabMonograph.TestsResultsToTrend.TestResultToTrend();
    }

    /**
     * Create a new Version instance.
     * 
     * @return the instance
     */
    public LabMonograph.Version createLabMonographVersion() {
        return new LabMonograph.Version();
    }

    /**
     * Create a new LinkType instance.
     * 
     * @return the instance
     */
    public LinkType createLinkType() {
        return new LinkType();
    }

    /**
     * Create a new LogoType instance.
     * 
     * @return the instance
     */
    public LogoType createLogoType() {
        return new LogoType();
    }

    /**
     * Create a new PersonType instance.
     * 
     * @return the instance
     */
    public PersonType createPersonType() {
        return new PersonType();
    }

    /**
     * Create a new SourceType instance.
     * 
     * @return the instance
     */
    public SourceType createSourceType() {
        return new SourceType();
    }

    /** Access a JAXB element representation of an instance scoped to the SourceType type. */
    @XmlElementDecl(namespace = "", name = "author", scope = SourceType.class)
    public JAXBElement<PersonType> createSourceTypeAuthor(PersonType value) {
        // Declarations with scope SourceType apply only inside SourceType content. Author and
        // contributor both wrap PersonType, so in the mixed list only the element name tells them
        // apart.
        return new JAXBElement<PersonType>(_SourceTypeAuthor_QNAME, PersonType.class, SourceType.class, value);
    }

    /** Access a JAXB element representation of an instance scoped to the SourceType type. */
    @XmlElementDecl(namespace = "", name = "category", scope = SourceType.class)
    public JAXBElement<CategoryType> createSourceTypeCategory(CategoryType value) {
        return new JAXBElement<CategoryType>(_SourceTypeCategory_QNAME, CategoryType.class, SourceType.class, value);
    }

    /** Access a JAXB element representation of an instance scoped to the SourceType type. */
    @XmlElementDecl(namespace = "", name = "contributor", scope = SourceType.class)
    public JAXBElement<PersonType> createSourceTypeContributor(PersonType value) {
        // Same value type as author. Callers must check JAXBElement.getName() to tell a
        // contributor from an author.
        return new JAXBElement<PersonType>(_SourceTypeContributor_QNAME, PersonType.class, SourceType.class, value);
    }

    /** Access a JAXB element representation of an instance scoped to the SourceType type. */
    @XmlElementDecl(namespace = "", name = "generator", scope = SourceType.class)
    public JAXBElement<GeneratorType> createSourceTypeGenerator(GeneratorType value) {
        return new JAXBElement<GeneratorType>(_SourceTypeGenerator_QNAME, GeneratorType.class, SourceType.class, value);
    }

    /** Access a JAXB element representation of an instance scoped to the SourceType type. */
    @XmlElementDecl(namespace = "", name = "icon", scope = SourceType.class)
    public JAXBElement<IconType> createSourceTypeIcon(IconType value) {
        return new JAXBElement<IconType>(_SourceTypeIcon_QNAME, IconType.class, SourceType.class, value);
    }

    /** Access a JAXB element representation of an instance scoped to the SourceType type. */
    @XmlElementDecl(namespace = "", name = "id", scope = SourceType.class)
    public JAXBElement<IdType> createSourceTypeId(IdType value) {
        // An "id" element found outside SourceType is not covered by this declaration because of
        // the scope.
        return new JAXBElement<IdType>(_SourceTypeId_QNAME, IdType.class, SourceType.class, value);
    }

    /** Access a JAXB element representation of an instance scoped to the SourceType type. */
    @XmlElementDecl(namespace = "", name = "link", scope = SourceType.class)
    public JAXBElement<LinkType> createSourceTypeLink(LinkType value) {
        return new JAXBElement<LinkType>(_SourceTypeLink_QNAME, LinkType.class, SourceType.class, value);
    }

    /** Access a JAXB element representation of an instance scoped to the SourceType type. */
    @XmlElementDecl(namespace = "", name = "logo", scope = SourceType.class)
    public JAXBElement<LogoType> createSourceTypeLogo(LogoType value) {
        return new JAXBElement<LogoType>(_SourceTypeLogo_QNAME, LogoType.class, SourceType.class, value);
    }

    /** Access a JAXB element representation of an instance scoped to the SourceType type. */
    @XmlElementDecl(namespace = "", name = "rights", scope = SourceType.class)
    public JAXBElement<TextType> createSourceTypeRights(TextType value) {
        // Rights, subtitle and title all carry TextType, so the QName is the only thing that
        // distinguishes them once they are in the list.
        return new JAXBElement<TextType>(_SourceTypeRights_QNAME, TextType.class, SourceType.class, value);
    }

    /** Access a JAXB element representation of an instance scoped to the SourceType type. */
    @XmlElementDecl(namespace = "", name = "subtitle", scope = SourceType.class)
    public JAXBElement<TextType> createSourceTypeSubtitle(TextType value) {
        return new JAXBElement<TextType>(_SourceTypeSubtitle_QNAME, TextType.class, SourceType.class, value);
    }

    /** Access a JAXB element representation of an instance scoped to the SourceType type. */
    @XmlElementDecl(namespace = "", name = "title", scope = SourceType.class)
    public JAXBElement<TextType> createSourceTypeTitle(TextType value) {
        return new JAXBElement<TextType>(_SourceTypeTitle_QNAME, TextType.class, SourceType.class, value);
    }

    /** Access a JAXB element representation of an instance scoped to the SourceType type. */
    @XmlElementDecl(namespace = "", name = "updated", scope = SourceType.class)
    public JAXBElement<DateTimeType> createSourceTypeUpdated(DateTimeType value) {
        // The value type is DateTimeType, not a Java date type, so any date conversion happens
        // elsewhere.
        return new JAXBElement<DateTimeType>(_SourceTypeUpdated_QNAME, DateTimeType.class, SourceType.class, value);
    }

    /**
     * Create a new TextType instance.
     * 
     * @return the instance
     */
    public TextType createTextType() {
        return new TextType();
    }

    /**
     * Create a new UriType instance.
     * 
     * @return the instance
     */
    public UriType createUriType() {
        return new UriType();
    }

}
