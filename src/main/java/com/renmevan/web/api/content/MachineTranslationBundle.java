package com.renmevan.web.api.content;

import com.renmevan.vo.LanguageCode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Carries machine translation warnings, labels and translated topic content for one content
 * language.
 */
public class MachineTranslationBundle {

    /**
     * Machine Translated content
     */
    private Map<String, TranslatedTopicContent> translatedTopicContents = new HashMap<String, TranslatedTopicContent>();

    /**
     * Caller's maps are stored as given, not copied. practicePointsLabels and blockedFeatures stay
     * null until their setters run.
     */
    public MachineTranslationBundle(final Map<String, Map<String, Map<String, String>>> machineTranslationWarnings, final Map<String, Map<String, String>> machineTranslationLabels, final LanguageCode contentLanguage, final boolean showWarning) {
        this.machineTranslationWarnings = machineTranslationWarnings;
        this.machineTranslationLabels = machineTranslationLabels;
        this.contentLanguage = contentLanguage;
        this.showWarning = showWarning;
    }

    /**
     * Same as the other constructor, but showWarning keeps its default of false.
     */
    public MachineTranslationBundle(final Map<String, Map<String, Map<String, String>>> machineTranslationWarnings, final Map<String, Map<String, String>> machineTranslationLabels, final LanguageCode contentLanguage) {
        this.machineTranslationWarnings = machineTranslationWarnings;
        this.machineTranslationLabels = machineTranslationLabels;
        this.contentLanguage = contentLanguage;
    }

    /**
     * The warnings to be displayed to the user on Machine Translated Topics
     */
    private Map<String, Map<String, Map<String, String>>> machineTranslationWarnings;

    /**
     * The labels to be displayed with the MT topics
     */
    private Map<String, Map<String, String>> machineTranslationLabels;

    /**
     * Practice Points widget labels
     */
    private Map<String, Map<String, String>> practicePointsLabels;

    /**
     * The language of the MT content
     */
    private LanguageCode contentLanguage;

    /**
     * Indicates if the UI should show the MT warning
     */
    private boolean showWarning;

    /**
     * The features that should be blocked in the UI
     */
    private Set<String> blockedFeatures;

    /**
     * Returns the translated content stored for the given language.
     *
     * @param languageCode
     */
    public TranslatedTopicContent getTranslatedTopicContent(final LanguageCode languageCode) {
        // Looks up by the language's common name. Since setTranslatedTopicContent only stores
        // under contentLanguage, any other language returns null. languageCode must be non-null.
        return this.translatedTopicContents.get(languageCode.getCommonName());
    }

    /**
     * Null unless setBlockedFeatures was called.
     */
    public Set<String> getBlockedFeatures() {
        return this.blockedFeatures;
    }

    /**
     * Return the labels
     */
    public Map<String, Map<String, String>> getMachineTranslationLabels() {
        return this.machineTranslationLabels;
    }

    /**
     * The language of the MT content
     */
    public LanguageCode getMachineTranslationLanguage() {
        return this.contentLanguage;
    }

    /**
     * Return the map of warnings
     */
    public Map<String, Map<String, Map<String, String>>> getMachineTranslationWarnings() {
        return this.machineTranslationWarnings;
    }

    /**
     * Return the Practice Points widget labels for the MT content
     *
     * @return the practicePointsLabels
     */
    public Map<String, Map<String, String>> getPracticePointsLabels() {
        // Null unless setPracticePointsLabels was called.
        return this.practicePointsLabels;
    }

    public boolean isShowWarning() {
        return this.showWarning;
    }

    public void setBlockedFeatures(final Set<String> blockedFeatures) {
        this.blockedFeatures = blockedFeatures;
    }

    /**
     * Add Practice Points widget labels
     *
     * @param practicePointsLabels
     *            the practicePointsLabels to set
     */
    public void setPracticePointsLabels(final Map<String, Map<String, String>> practicePointsLabels) {
        this.practicePointsLabels = practicePointsLabels;
    }

    public void setShowWarning(final boolean showWarning) {
        this.showWarning = showWarning;
    }

    /**
     * Set the machine translated content
     *
     * @param content
     *            - the translated title and outline
     */
    public void setTranslatedTopicContent(final TranslatedTopicContent content) {
        // Stored under the common name of contentLanguage, so a second call replaces the first.
        // contentLanguage must be non-null here.
        this.translatedTopicContents.put(this.contentLanguage.getCommonName(), content);
    }

    /*
     * static inner class to hold translated text of Machine Translated Content Warning feature
     */
    public static class TranslatedTopicContent {
        private String title;
        private String outlineHtml;
        private String bodyHtml;
        private String metaDescription;

        /**
         * metaDescription stays null with this constructor until setMetaDescription is called.
         */
        public TranslatedTopicContent(final String title, final String outlineHtml, final String bodyHtml) {
            super();
            this.title = title;
            this.outlineHtml = outlineHtml;
            this.bodyHtml = bodyHtml;
        }

        /**
         * @param title
         * @param outlineHtml
         * @param bodyHtml
         * @param metaDescription
         */
        public TranslatedTopicContent(final String title, final String outlineHtml, final String bodyHtml, final String metaDescription) {
            super();
            this.title = title;
            this.outlineHtml = outlineHtml;
            this.bodyHtml = bodyHtml;
            this.metaDescription = metaDescription;
        }

        /**
         * @return the bodyHtml
         */
        public String getBodyHtml() {
            return this.bodyHtml;
        }

        /**
         * @return the metaDescription
         */
        public String getMetaDescription() {
            return this.metaDescription;
        }

        /**
         * @return the outlineHtml
         */
        public String getOutlineHtml() {
            return this.outlineHtml;
        }

        /**
         * @return the title
         */
        public String getTitle() {
            return this.title;
        }

        /**
         * @param metaDescription
         *            the metaDescription to set
         */
        public void setMetaDescription(final String metaDescription) {
            this.metaDescription = metaDescription;
        }

    }

}
