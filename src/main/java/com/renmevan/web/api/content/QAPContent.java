/*
 * Models one QAP content entry, holding its id, label, type string, title, display rank and list
 * of sections. Constructors derive a translation key by matching the label against QapTabs labels,
 * and a static map turns TYPE_* strings into those same labels. Sections are tested or pruned by
 * the size of their item lists.
 */
package com.renmevan.web.api.content;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QAPContent implements Serializable {

    /**
     * Each tab pairs a display label with a translation key; contentLabel is matched against the
     * label.
     */
    public enum QapTabs {
        QAP_UI_LABEL_DRUG_GENERAL("General", "QAP_TABS.drug_general"),
        QAP_UI_LABEL_DRUG_PEDIATRIC("Pediatric", "QAP_TABS.drug_pediatric"),
        QAP_UI_LABEL_DRUG_PATIENT("Patient", "QAP_TABS.drug_patient");

        private String label;
        private String translationKey;

        QapTabs(String label, String translationKey) {
            this.label = label;
            this.translationKey = translationKey;
        }

        /**
         * Linear, case-sensitive scan; e.g. "Pediatric" gives QAP_TABS.drug_pediatric, while
         * "pediatric" or null gives null.
         */
        public static String getTranslationKeyFromLabel(String label) {
            for(QapTabs tab : values()) {
                if(tab.getLabel().equals(label)) {
                    return tab.getTranslationKey();
                }
            }
            return null;
        }

        public String getLabel() {
            return label;
        }

        public String getTranslationKey() {
            return translationKey;
        }

    }

    /**
     * TYPE_DRUG_DXY and TYPE_DRUG_FOREIGN get no entry in contentTypeMap, so getSubTypeLabel
     * returns null for them.
     */
    public static final String TYPE_DRUG_DXY       = "drug_dxy";
    public static final String TYPE_DRUG_FOREIGN   = "drug_foreign";
    public static final String TYPE_DRUG_GENERAL   = "drug_general";
    public static final String TYPE_DRUG_PATIENT  = "drug_patient";
    public static final String TYPE_DRUG_PEDIATRIC = "drug_pediatric";

    public static QapTabs qapTabs;

    /**
     * Filled once by the static block below; maps three of the five type strings to tab labels.
     */
    private static Map<String, String> contentTypeMap = new HashMap<>();

    private String contentId;

    private String contentLabel;

    private int displayRank;

    private String title;

    /**
     * See TYPE_* constants of this class.
     */
    private String type;

    private List<QAPSection> sections;

    /**
     * Indicates if this content has supplemental QAP content.
     */
    private Boolean hasSupplementalQapContent = Boolean.FALSE; // default

    static {
        // setup what to show on UI for certain QAP content
        contentTypeMap.put(QAPContent.TYPE_DRUG_GENERAL, QapTabs.QAP_UI_LABEL_DRUG_GENERAL.getLabel());
        contentTypeMap.put(QAPContent.TYPE_DRUG_PATIENT, QapTabs.QAP_UI_LABEL_DRUG_PATIENT.getLabel());
        contentTypeMap.put(QAPContent.TYPE_DRUG_PEDIATRIC, QapTabs.QAP_UI_LABEL_DRUG_PEDIATRIC.getLabel());
    }

    private String translationKey;

    public QAPContent(String contentId, String contentLabel, String type, List<QAPSection> sections) {
        this.contentId = contentId;
        this.contentLabel = contentLabel;
        this.type = type;
        this.sections = sections;
        this.hasSupplementalQapContent = Boolean.FALSE;
        // Derived from contentLabel only here; setContentLabel does not refresh it, so call
        // setTranslationKey too.
        this.translationKey = QapTabs.getTranslationKeyFromLabel(contentLabel);
    }

    public QAPContent(String contentId, String contentLabel, String type) {
        this(contentId, contentLabel, type, new ArrayList<>());
    }

    public QAPContent(String contentLabel, String type) {
        // The content id stays null until setContentId.
        this(null, contentLabel, type, new ArrayList<QAPSection>());
    }

    public QAPContent(String contentId, String contentLabel, String type, String title, int displayRank, List<QAPSection> sections) {
        this.contentId = contentId;
        this.contentLabel = contentLabel;
        this.type = type;
        // Unlike the four-argument constructor, a null sections list is replaced by an empty one.
        this.sections = (sections == null) ? new ArrayList<QAPSection>() : sections;
        this.title = title;
        this.displayRank = displayRank;
        this.hasSupplementalQapContent = Boolean.FALSE;
        this.translationKey = QapTabs.getTranslationKeyFromLabel(contentLabel);
    }

    /**
     * E.g. TYPE_DRUG_PATIENT returns "Patient"; unknown or null types return null.
     */
    public static String getSubTypeLabel(String type) {
        return contentTypeMap.get(type);
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentLabel() {
        return contentLabel;
    }

    public int getDisplayRank() {
        return displayRank;
    }

    /**
     * Guarantees that this returns a non-null list
     */
    public List<QAPSection> getSections() {
        // Replaces a null list, possible via setSections or the four-argument constructor, with an
        // empty one kept in the field.
        if (sections == null)
            sections = new ArrayList<QAPSection>();
        return sections;
    }

    public String getTitle() {
        return title;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public String getType() {
        return type;
    }

    public boolean isHasNonEmptySections() {
        // Reads the field directly, so a null list counts as empty without being replaced; the
        // first section with items ends the scan.
        if (sections != null) {
            for (QAPSection section : sections) {
                if (section.getItems().size() > 0) {
                    return true; // this is all it takes, return out
                }
            }
        }
        return false;
    }

    public Boolean isHasSupplementalQapContent() {
        return hasSupplementalQapContent;
    }

    public void removeEmptySections() {
        // Goes through getSections so a null list is replaced first; removing via the iterator
        // avoids ConcurrentModificationException and changes the caller's list in place.
        Iterator<QAPSection> it = getSections().iterator();
        while (it.hasNext()) {
            if (it.next().getItems().size() == 0) {
                it.remove();
            }
        }
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentLabel(String contentLabel) {
        this.contentLabel = contentLabel;
    }

    public void setDisplayRank(int displayRank) {
        this.displayRank = displayRank;
    }

    /**
     * Takes a boxed Boolean, so a null passed here is returned as is by
     * isHasSupplementalQapContent.
     */
    public void setHasSupplementalQapContent(Boolean hasQapContent) {
        this.hasSupplementalQapContent = hasQapContent;
    }

    public void setSections(List<QAPSection> sections) {
        this.sections = sections;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTranslationKey(String translationKey) {
        this.translationKey = translationKey;
    }

    public void setType(String type) {
        this.type = type;
    }
}
