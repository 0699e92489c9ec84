package com.renmevan.vo.atom;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "testInterpretation", "labMonographOutline",
        "testsResultsToTrend", "testsForOrdering", "testsForOrderingHtml",
        "additionalTopics", "version", "disclaimer" })
@XmlRootElement(name = "labMonograph")
public class LabMonograph {

    // Fields are declared alphabetically, but propOrder fixes the element order on output:
    // testInterpretation first and disclaimer last. Each of the eight parts is marked required
    // only for the schema view. Nothing here rejects a missing part, so every getter below can
    // return null. A null part is marshalled by leaving its element out.
    @XmlElement(required = true)
    protected LabMonograph.AdditionalTopics additionalTopics;

    @XmlElement(required = true)
    protected LabMonograph.Disclaimer disclaimer;

    @XmlElement(required = true)
    protected LabMonograph.LabMonographOutline labMonographOutline;

    @XmlElement(required = true)
    protected LabMonograph.TestInterpretation testInterpretation;

    @XmlElement(required = true)
    protected LabMonograph.TestsForOrdering testsForOrdering;

    @XmlElement(required = true)
    protected LabMonograph.TestsForOrderingHtml testsForOrderingHtml;

    @XmlElement(required = true)
    protected LabMonograph.TestsResultsToTrend testsResultsToTrend;

    @XmlElement(required = true)
    protected LabMonograph.Version version;

    /**
     * Gets the value of the additionalTopics property.
     * <p>
     * A value of {@link LabMonograph.AdditionalTopics }
     */
    public LabMonograph.AdditionalTopics getAdditionalTopics() {
        return additionalTopics;
    }

    /**
     * Gets the value of the disclaimer property.
     * <p>
     * A value of {@link LabMonograph.Disclaimer }
     */
    public LabMonograph.Disclaimer getDisclaimer() {
        return disclaimer;
    }

    /**
     * Gets the value of the labMonographOutline property.
     * <p>
     * A value of {@link LabMonograph.LabMonographOutline }
     */
    public LabMonograph.LabMonographOutline getLabMonographOutline() {
        return labMonographOutline;
    }

    /**
     * Gets the value of the testInterpretation property.
     * <p>
     * A value of {@link LabMonograph.TestInterpretation }
     */
    public LabMonograph.TestInterpretation getTestInterpretation() {
        return testInterpretation;
    }

    /**
     * Gets the value of the testsForOrdering property.
     * <p>
     * A value of {@link LabMonograph.TestsForOrdering }
     */
    public LabMonograph.TestsForOrdering getTestsForOrdering() {
        return testsForOrdering;
    }

    /**
     * Gets the value of the testsForOrderingHtml property.
     * <p>
     * A value of {@link LabMonograph.TestsForOrderingHtml }
     */
    public LabMonograph.TestsForOrderingHtml getTestsForOrderingHtml() {
        return testsForOrderingHtml;
    }

    /**
     * Gets the value of the testsResultsToTrend property.
     * <p>
     * A value of {@link LabMonograph.TestsResultsToTrend }
     */
    public LabMonograph.TestsResultsToTrend getTestsResultsToTrend() {
        return testsResultsToTrend;
    }

    /**
     * Gets the value of the version property.
     * <p>
     * A value of {@link LabMonograph.Version }
     */
    public LabMonograph.Version getVersion() {
        return version;
    }

    /**
     * Sets the value of the additionalTopics property.
     * <p>
     * A value of {@link LabMonograph.AdditionalTopics }
     */
    public void setAdditionalTopics(LabMonograph.AdditionalTopics value) {
        this.additionalTopics = value;
    }

    /**
     * Sets the value of the disclaimer property.
     * <p>
     * A value of {@link LabMonograph.Disclaimer }
     */
    public void setDisclaimer(LabMonograph.Disclaimer value) {
        this.disclaimer = value;
    }

    /**
     * Sets the value of the labMonographOutline property.
     * <p>
     * A value of {@link LabMonograph.LabMonographOutline }
     */
    public void setLabMonographOutline(LabMonograph.LabMonographOutline value) {
        this.labMonographOutline = value;
    }

    /**
     * Sets the value of the testInterpretation property.
     * <p>
     * A value of {@link LabMonograph.TestInterpretation }
     */
    public void setTestInterpretation(LabMonograph.TestInterpretation value) {
        this.testInterpretation = value;
    }

    /**
     * Sets the value of the testsForOrdering property.
     * <p>
     * A value of {@link LabMonograph.TestsForOrdering }
     */
    public void setTestsForOrdering(LabMonograph.TestsForOrdering value) {
        this.testsForOrdering = value;
    }

    /**
     * Sets the value of the testsForOrderingHtml property.
     * <p>
     * A value of {@link LabMonograph.TestsForOrderingHtml }
     */
    public void setTestsForOrderingHtml(LabMonograph.TestsForOrderingHtml value) {
        this.testsForOrderingHtml = value;
    }

    /**
     * Sets the value of the testsResultsToTrend property.
     * <p>
     * A value of {@link LabMonograph.TestsResultsToTrend }
     */
    public void setTestsResultsToTrend(LabMonograph.TestsResultsToTrend value) {
        this.testsResultsToTrend = value;
    }

    /**
     * Sets the value of the version property.
     * <p>
     * A value of {@link LabMonograph.Version }
     */
    public void setVersion(LabMonograph.Version value) {
        this.version = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "any" })
    public static class AdditionalTopics {

        // Lax wildcard. A child element whose name matches a root element known to the JAXB
        // context is unmarshalled into that class. Any other child arrives as a DOM Element, so
        // callers must check the runtime type. The field is a single Object, not a list, so it
        // holds one child element rather than several.
        @XmlAnyElement(lax = true)
        protected Object any;

        // required only in the schema view; the field stays null when the attribute is absent from
        // the input.
        @XmlAttribute(name = "type", required = true)
        protected String type;

        /**
         * Gets the value of the any property.
         * <p>
         * A value of {@link Object }
         */
        public Object getAny() {
            return any;
        }

        /**
         * Gets the value of the type property.
         * <p>
         * A value of {@link String }
         */
        public String getType() {
            // The "html" default lives only in this getter. The field itself stays null, and field
            // access marshals from the field, so no type attribute is written for it.
            // setType(null) brings back the default on reads.
            if (type == null) {
                return "html";
            }
            return type;
        }

        /**
         * Sets the value of the any property.
         * <p>
         * A value of {@link Object }
         */
        public void setAny(Object value) {
            this.any = value;
        }

        /**
         * Sets the value of the type property.
         * <p>
         * A value of {@link String }
         */
        public void setType(String value) {
            this.type = value;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "any" })
    public static class Disclaimer {

        // Same lax wildcard as AdditionalTopics: a known root element becomes its bound class,
        // anything else a DOM Element, and only one child is held.
        @XmlAnyElement(lax = true)
        protected Object any;

        @XmlAttribute(name = "type", required = true)
        protected String type;

        /**
         * Gets the value of the any property.
         * <p>
         * A value of {@link Object }
         */
        public Object getAny() {
            return any;
        }

        /**
         * Gets the value of the type property.
         * <p>
         * A value of {@link String }
         */
        public String getType() {
            // Same getter-only "html" default as AdditionalTopics; a null field still writes no
            // attribute.
            if (type == null) {
                return "html";
            }
            return type;
        }

        /**
         * Sets the value of the any property.
         * <p>
         * A value of {@link Object }
         */
        public void setAny(Object value) {
            this.any = value;
        }

        /**
         * Sets the value of the type property.
         * <p>
         * A value of {@link String }
         */
        public void setType(String value) {
            this.type = value;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "any" })
    public static class LabMonographOutline {

        // Same lax wildcard as AdditionalTopics: a known root element becomes its bound class,
        // anything else a DOM Element, and only one child is held.
        @XmlAnyElement(lax = true)
        protected Object any;

        @XmlAttribute(name = "type", required = true)
        protected String type;

        /**
         * Gets the value of the any property.
         * <p>
         * A value of {@link Object }
         */
        public Object getAny() {
            return any;
        }

        /**
         * Gets the value of the type property.
         * <p>
         * A value of {@link String }
         */
        public String getType() {
            // Same getter-only "html" default as AdditionalTopics; a null field still writes no
            // attribute.
            if (type == null) {
                return "html";
            }
            return type;
        }

        /**
         * Sets the value of the any property.
         * <p>
         * A value of {@link Object }
         */
        public void setAny(Object value) {
            this.any = value;
        }

        /**
         * Sets the value of the type property.
         * <p>
         * A value of {@link String }
         */
        public void setType(String value) {
            this.type = value;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "testGroup", "advisory" })
    public static class TestsForOrdering {

        // Optional. It is declared first but written after every testGroup, because propOrder
        // lists testGroup before advisory.
        protected LabMonograph.TestsForOrdering.Advisory advisory;

        // required on a list means at least one group in the schema view only. An input with no
        // testGroup still unmarshals, and the getter then yields an empty list.
        @XmlElement(required = true)
        protected List<LabMonograph.TestsForOrdering.TestGroup> testGroup;

        /**
         * Gets the value of the advisory property.
         * <p>
         * A value of {@link LabMonograph.TestsForOrdering.Advisory }
         */
        public LabMonograph.TestsForOrdering.Advisory getAdvisory() {
            return advisory;
        }

        /**
         * Gets the value of the testGroup property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * Therefore any modification you make to the returned list will be present
         * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
         * for the testGroup property.
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getTestGroup().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link LabMonograph.TestsForOrdering.TestGroup
         * }
         */
        public List<LabMonograph.TestsForOrdering.TestGroup> getTestGroup() {
            // Created empty on first access and never null to callers. There is no setter, so
            // groups are added or removed through this list.
            if (testGroup == null) {
                testGroup = new ArrayList<LabMonograph.TestsForOrdering.TestGroup>();
            }
            return this.testGroup;
        }

        /**
         * Sets the value of the advisory property.
         * <p>
         * A value of {@link LabMonograph.TestsForOrdering.Advisory }
         */
        public void setAdvisory(LabMonograph.TestsForOrdering.Advisory value) {
            this.advisory = value;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "any" })
        public static class Advisory {

            // Same lax wildcard as AdditionalTopics: a known root element becomes its bound class,
            // anything else a DOM Element, and only one child is held.
            @XmlAnyElement(lax = true)
            protected Object any;

            @XmlAttribute(name = "type", required = true)
            protected String type;

            /**
             * Gets the value of the any property.
             * <p>
             * A value of {@link Object }
             */
            public Object getAny() {
                return any;
            }

            /**
             * Gets the value of the type property.
             * <p>
             * A value of {@link String }
             */
            public String getType() {
                // Same getter-only "html" default as AdditionalTopics; a null field still writes
                // no attribute.
                if (type == null) {
                    return "html";
                }
                return type;
            }

            /**
             * Sets the value of the any property.
             * <p>
             * A value of {@link Object }
             */
            public void setAny(Object value) {
                this.any = value;
            }

            /**
             * Sets the value of the type property.
             * <p>
             * A value of {@link String }
             */
            public void setType(String value) {
                this.type = value;
            }

        }

        /**
         * <p>
         * Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "introduction", "testForOrdering" })
        public static class TestGroup {

            // Written before the testForOrdering elements, per propOrder. Required only in the
            // schema view, so it may be null.
            @XmlElement(required = true)
            protected LabMonograph.TestsForOrdering.TestGroup.Introduction introduction;

            // Optional and repeatable. An absent element leaves this null until getTestForOrdering
            // creates an empty list.
            protected List<LabMonograph.TestsForOrdering.TestGroup.TestForOrdering> testForOrdering;

            /**
             * Gets the value of the introduction property.
             * <p>
             * A value of {@link LabMonograph.TestsForOrdering.TestGroup.Introduction }
             */
            public LabMonograph.TestsForOrdering.TestGroup.Introduction getIntroduction() {
                return introduction;
            }

            /**
             * Gets the value of the testForOrdering property.
             * <p>
             * This accessor method returns a reference to the live list, not a snapshot.
             * Therefore any modification you make to the returned list will be present
             * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
             * for the testForOrdering property.
             * <p>
             * For example, to add a new item, do as follows:
             * 
             * <pre>
             * getTestForOrdering().add(newItem);
             * </pre>
             * <p>
             * Objects of the following type(s) are allowed in the list {@link LabMonograph.TestsForOrdering.TestGroup.TestForOrdering
             * }
             */
            public List<LabMonograph.TestsForOrdering.TestGroup.TestForOrdering> getTestForOrdering() {
                if (testForOrdering == null) {
                    testForOrdering = new ArrayList<LabMonograph.TestsForOrdering.TestGroup.TestForOrdering>();
                }
                return this.testForOrdering;
            }

            /**
             * Sets the value of the introduction property.
             * <p>
             * A value of {@link LabMonograph.TestsForOrdering.TestGroup.Introduction }
             */
            public void setIntroduction(LabMonograph.TestsForOrdering.TestGroup.Introduction value) {
                this.introduction = value;
            }

            /**
             * <p>
             * Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "any" })
            public static class Introduction {

                // Same lax wildcard as AdditionalTopics: a known root element becomes its bound
                // class, anything else a DOM Element, and only one child is held.
                @XmlAnyElement(lax = true)
                protected Object any;

                @XmlAttribute(name = "type", required = true)
                protected String type;

                /**
                 * Gets the value of the any property.
                 * <p>
                 * A value of {@link Object }
                 */
                public Object getAny() {
                    return any;
                }

                /**
                 * Gets the value of the type property.
                 * <p>
                 * A value of {@link String }
                 */
                public String getType() {
                    // Same getter-only "html" default as AdditionalTopics; a null field still
                    // writes no attribute.
                    if (type == null) {
                        return "html";
                    }
                    return type;
                }

                /**
                 * Sets the value of the any property.
                 * <p>
                 * A value of {@link Object }
                 */
                public void setAny(Object value) {
                    this.any = value;
                }

                /**
                 * Sets the value of the type property.
                 * <p>
                 * A value of {@link String }
                 */
                public void setType(String value) {
                    this.type = value;
                }

            }

            /**
             * <p>
             * Java class for anonymous complex type.
             */
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "annotation" })
            public static class TestForOrdering {

                // Optional, and the only child element. The remaining fields are attributes and
                // are not listed in propOrder.
                protected LabMonograph.TestsForOrdering.TestGroup.TestForOrdering.Annotation annotation;

                // The Java name differs from the XML name: this field reads and writes the
                // orderCode attribute, and clientResultCode reads and writes resultCode. Renaming
                // the fields or getters leaves the XML unchanged, while changing name= changes
                // which attribute is bound. All four attributes here are optional, unlike the same
                // names on TestResultToTrend.
                @XmlAttribute(name = "orderCode")
                protected String clientOrderCode;

                @XmlAttribute(name = "resultCode")
                protected String clientResultCode;

                @XmlAttribute(name = "loinc")
                protected String loinc;

                @XmlAttribute(name = "name")
                protected String name;

                /**
                 * Gets the value of the annotation property.
                 * <p>
                 * A value of {@link LabMonograph.TestsForOrdering.TestGroup.TestForOrdering.Annotation }
                 */
                public LabMonograph.TestsForOrdering.TestGroup.TestForOrdering.Annotation getAnnotation() {
                    return annotation;
                }

                /**
                 * Gets the value of the clientOrderCode property.
                 * <p>
                 * A value of {@link String }
                 */
                public String getClientOrderCode() {
                    return clientOrderCode;
                }

                /**
                 * Gets the value of the clientResultCode property.
                 * <p>
                 * A value of {@link String }
                 */
                public String getClientResultCode() {
                    return clientResultCode;
                }

                /**
                 * Gets the value of the loinc property.
                 * <p>
                 * A value of {@link String }
                 */
                public String getLoinc() {
                    return loinc;
                }

                /**
                 * Gets the value of the name property.
                 * <p>
                 * A value of {@link String }
                 */
                public String getName() {
                    return name;
                }

                /**
                 * Sets the value of the annotation property.
                 * <p>
                 * A value of {@link LabMonograph.TestsForOrdering.TestGroup.TestForOrdering.Annotation }
                 */
                public void setAnnotation(
                        LabMonograph.TestsForOrdering.TestGroup.TestForOrdering.Annotation value) {
                    this.annotation = value;
                }

                /**
                 * Sets the value of the clientOrderCode property.
                 * <p>
                 * A value of {@link String }
                 */
                public void setClientOrderCode(String value) {
                    this.clientOrderCode = value;
                }

                /**
                 * Sets the value of the clientResultCode property.
                 * <p>
                 * A value of {@link String }
                 */
                public void setClientResultCode(String value) {
                    this.clientResultCode = value;
                }

                /**
                 * Sets the value of the loinc property.
                 * <p>
                 * A value of {@link String }
                 */
                public void setLoinc(String value) {
                    this.loinc = value;
                }

                /**
                 * Sets the value of the name property.
                 * <p>
                 * A value of {@link String }
                 */
                public void setName(String value) {
                    this.name = value;
                }

                /**
                 * <p>
                 * Java class for anonymous complex type.
                 */
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "", propOrder = { "any" })
                public static class Annotation {

                    // Same lax wildcard as AdditionalTopics: a known root element becomes its
                    // bound class, anything else a DOM Element, and only one child is held.
                    @XmlAnyElement(lax = true)
                    protected Object any;

                    @XmlAttribute(name = "type", required = true)
                    protected String type;

                    /**
                     * Gets the value of the any property.
                     * <p>
                     * A value of {@link Object }
                     */
                    public Object getAny() {
                        return any;
                    }

                    /**
                     * Gets the value of the type property.
                     * <p>
                     * A value of {@link String }
                     */
                    public String getType() {
                        // Same getter-only "html" default as AdditionalTopics; a null field still
                        // writes no attribute.
                        if (type == null) {
                            return "html";
                        }
                        return type;
                    }

                    /**
                     * Sets the value of the any property.
                     * <p>
                     * A value of {@link Object }
                     */
                    public void setAny(Object value) {
                        this.any = value;
                    }

                    /**
                     * Sets the value of the type property.
                     * <p>
                     * A value of {@link String }
                     */
                    public void setType(String value) {
                        this.type = value;
                    }

                }

            }

        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "any" })
    public static class TestsForOrderingHtml {

        // Same lax wildcard as AdditionalTopics: a known root element becomes its bound class,
        // anything else a DOM Element, and only one child is held.
        @XmlAnyElement(lax = true)
        protected Object any;

        @XmlAttribute(name = "type", required = true)
        protected String type;

        /**
         * Gets the value of the any property.
         * <p>
         * A value of {@link Object }
         */
        public Object getAny() {
            return any;
        }

        /**
         * Gets the value of the type property.
         * <p>
         * A value of {@link String }
         */
        public String getType() {
            // Same getter-only "html" default as AdditionalTopics; a null field still writes no
            // attribute.
            if (type == null) {
                return "html";
            }
            return type;
        }

        /**
         * Sets the value of the any property.
         * <p>
         * A value of {@link Object }
         */
        public void setAny(Object value) {
            this.any = value;
        }

        /**
         * Sets the value of the type property.
         * <p>
         * A value of {@link String }
         */
        public void setType(String value) {
            this.type = value;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "testResultToTrend" })
    public static class TestsResultsToTrend {

        // Optional and repeatable, with no wrapper per item. An absent element leaves this null
        // until the getter creates an empty list.
        protected List<LabMonograph.TestsResultsToTrend.TestResultToTrend> testResultToTrend;

        /**
         * Gets the value of the testResultToTrend property.
         * <p>
         * This accessor method returns a reference to the live list, not a snapshot.
         * Therefore any modification you make to the returned list will be present
         * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
         * for the testResultToTrend property.
         * <p>
         * For example, to add a new item, do as follows:
         * 
         * <pre>
         * getTestResultToTrend().add(newItem);
         * </pre>
         * <p>
         * Objects of the following type(s) are allowed in the list {@link LabMonograph.TestsResultsToTrend.TestResultToTrend
         * }
         */
        public List<LabMonograph.TestsResultsToTrend.TestResultToTrend> getTestResultToTrend() {
            // Created empty on first access. There is no setter, so changes made to this list are
            // what gets marshalled.
            if (testResultToTrend == null) {
                testResultToTrend = new ArrayList<LabMonograph.TestsResultsToTrend.TestResultToTrend>();
            }
            return this.testResultToTrend;
        }

        /**
         * <p>
         * Java class for anonymous complex type.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class TestResultToTrend {

            @XmlAttribute(name = "loinc", required = true)
            protected String loinc;

            @XmlAttribute(name = "name", required = true)
            protected String name;

            /**
             * Private, unlike loinc and name. Field access binds private fields the same way, so
             * the visibility does not change the XML. Here the Java names match the attribute
             * names orderCode and resultCode.
             */
            @XmlAttribute(name = "orderCode", required = true)
            private String orderCode;

            @XmlAttribute(name = "resultCode", required = true)
            private String resultCode;

            /**
             * Gets the value of the loinc property.
             * <p>
             * A value of {@link String }
             */
            public String getLoinc() {
                return loinc;
            }

            /**
             * Gets the value of the name property.
             * <p>
             * A value of {@link String }
             */
            public String getName() {
                return name;
            }

            /**
             * Gets the value of the orderCode property.
             * <p>
             * A value of {@link String }
             */
            public String getOrderCode() {
                return orderCode;
            }

            /**
             * Gets the value of the resultCode property.
             * <p>
             * A value of {@link String }
             */
            public String getResultCode() {
                return resultCode;
            }

            /**
             * Sets the value of the loinc property.
             * <p>
             * A value of {@link String }
             */
            public void setLoinc(String value) {
                this.loinc = value;
            }

            /**
             * Sets the value of the name property.
             * <p>
             * A value of {@link String }
             */
            public void setName(String value) {
                this.name = value;
            }

            /**
             * Sets the value of the orderCode property.
             * <p>
             * A value of {@link String }
             */
            public void setOrderCode(String value) {
                this.orderCode = value;
            }

            /**
             * Sets the value of the resultCode property.
             * <p>
             * A value of {@link String }
             */
            public void setResultCode(String value) {
                this.resultCode = value;
            }

        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "any" })
    public static class TestInterpretation {

        // Same lax wildcard as AdditionalTopics: a known root element becomes its bound class,
        // anything else a DOM Element, and only one child is held.
        @XmlAnyElement(lax = true)
        protected Object any;

        @XmlAttribute(name = "type", required = true)
        protected String type;

        /**
         * Gets the value of the any property.
         * <p>
         * A value of {@link Object }
         */
        public Object getAny() {
            return any;
        }

        /**
         * Gets the value of the type property.
         * <p>
         * A value of {@link String }
         */
        public String getType() {
            // Same getter-only "html" default as AdditionalTopics; a null field still writes no
            // attribute.
            if (type == null) {
                return "html";
            }
            return type;
        }

        /**
         * Sets the value of the any property.
         * <p>
         * A value of {@link Object }
         */
        public void setAny(Object value) {
            this.any = value;
        }

        /**
         * Sets the value of the type property.
         * <p>
         * A value of {@link String }
         */
        public void setType(String value) {
            this.type = value;
        }

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "any" })
    public static class Version {

        // Same lax wildcard as AdditionalTopics: a known root element becomes its bound class,
        // anything else a DOM Element, and only one child is held.
        @XmlAnyElement(lax = true)
        protected Object any;

        @XmlAttribute(name = "type", required = true)
        protected String type;

        /**
         * Gets the value of the any property.
         * <p>
         * A value of {@link Object }
         */
        public Object getAny() {
            return any;
        }

        /**
         * Gets the value of the type property.
         * <p>
         * A value of {@link String }
         */
        public String getType() {
            // Same getter-only "html" default as AdditionalTopics; a null field still writes no
            // attribute.
            if (type == null) {
                return "html";
            }
            return type;
        }

        /**
         * Sets the value of the any property.
         * <p>
         * A value of {@link Object }
         */
        public void setAny(Object value) {
            this.any = value;
        }

        /**
         * Sets the value of the type property.
         * <p>
         * A value of {@link String }
         */
        public void setType(String value) {
            this.type = value;
        }

    }

}
