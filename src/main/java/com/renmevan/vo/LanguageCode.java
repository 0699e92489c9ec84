/*
 * Maps each supported language to its display names, topic directory, locales and text properties,
 * and resolves a language from a code string, a directory name or a Locale. Each constant stores
 * its data in instance fields set once by one of three constructors. The four-argument constructor
 * makes a regional variant and links it to its parent through the parent's child field. Topic
 * lookups go through getLanguageCodeHasTopics, which falls back from a language to its variant and
 * then to EN_US. Locale matching goes through equal, which can also compare a locale's script,
 * read by reflection.
 */
package com.renmevan.vo;

import com.renmevan.tools.StringTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public enum LanguageCode {
    AR("ar", "Arabic", "ar", Boolean.TRUE, new Locale("ar"), true),
    BN("bn", "Bengali", "bn", Boolean.TRUE, new Locale("bn"), false),
    DE("de", "German", "de", Boolean.TRUE, Locale.GERMAN, false),
    EL("el", "Greek", "el", Boolean.TRUE, new Locale("el"), false),
    EN("en", "English", null, Boolean.TRUE, Locale.ENGLISH, false),
    /**
     * Regional variant of EN. It takes EN's English name, word separator and direction, and
     * becomes EN's child. EN has no directory, so topic lookups for English resolve here.
     */
    EN_US("en-US", null, Locale.ENGLISH, EN),
    ES("es", "Spanish", null, Boolean.TRUE, new Locale("es"), false),
    /**
     * Variant of ES with its own directory "es_419", so topic lookups for ES resolve to this
     * constant.
     */
    ES_419("es-419", "es_419", new Locale("es", "419"), ES),
    FR("fr", "French", "fr", Boolean.TRUE, Locale.FRENCH, false),
    HT("ht", "Creole", "ht", Boolean.TRUE, new Locale("ht"), false),
    /**
     * getLanguageCode checks the synonyms of IN and of no other constant, so "id" resolves to IN
     * as well as "in".
     */
    IN("in", "Indonesian", null, Boolean.TRUE, new Locale("in"), new Locale("in"), false, new String[] {"in", "id" }),
    IT("it", "Italian", "it", Boolean.TRUE, Locale.ITALIAN, false),
    JA("ja", "Japanese", "ja", Boolean.FALSE, Locale.JAPANESE, false),
    KO("ko", "Korean", "ko", Boolean.TRUE, Locale.KOREAN, false),
    NL("nl", "Dutch", null, Boolean.TRUE, new Locale("nl"), false),
    PA("pa", "Punjabi", "pa", Boolean.TRUE, new Locale("pa"), false),
    PL("pl", "Polish", "pl", Boolean.TRUE, new Locale("pl"), false),
    PT("pt", "Portuguese", null, Boolean.TRUE, new Locale("pt"), false),
    PT_BR("pt-br", "Portuguese (Brazil)", "pt-br", Boolean.TRUE, new Locale("pt", "BR"), false),
    RU("ru", "Russian", "ru", Boolean.TRUE, new Locale("ru"), false),
    TL("tl", "Tagalog", "tl", Boolean.TRUE, new Locale("tl"), false),
    TR("tr", "Turkish", "tr", Boolean.TRUE, new Locale("tr"), false),
    VI("vi", "Vietnamese", "vi", Boolean.TRUE, new Locale("vi"), false),
    ZH_TW("zh-TW", "Chinese (Traditional)", "zh-TW", Boolean.FALSE, new Locale("zh", "TW"), Locale.TRADITIONAL_CHINESE, false, new String[] {"zh-tw" }),
    /**
     * Synonyms are stored lower-cased, so isMatchLocaleSynonym matches the locale zh_CN through
     * "zh_cn".
     */
    ZH_HANS("zh-Hans", "Simplified Chinese", "zh-Hans", Boolean.FALSE, new Locale("zh", "Hans"), Locale.SIMPLIFIED_CHINESE, false, new String[] {"zh", "zh-rcn", "zh_rcn", "zh-cn", "zh_cn" }),
    ZH_HANT("zh-Hant", "Traditional Chinese", null, Boolean.FALSE, new Locale("zh", "Hant"), Locale.TRADITIONAL_CHINESE, false, new String[] {"zh-rtw", "zh_rtw", "zh-tw", "zh_tw", "zh-rhk", "zh_rhk", "zh-hk", "zh_hk" });

    /**
     * Name of the Locale method that getScript looks up by reflection.
     */
    private static final String JAVA_7_METHOD_NAME = "getScript";
    
    private static transient Log log = LogFactory.getLog(LanguageCode.class);
    /**
     * Equals locale, except for the eight-argument constants, which pass a separate content
     * locale.
     */
    private Locale contentLocale;
    /**
     * Lower-cased aliases. The field is null for every constant built without an alias array, and
     * isMatchLocaleSynonym treats null as no match.
     */
    private Set<String> localeSynonyms;
    private String commonName;

    
    /* The name of directory where the topics for the language are located. */
    private String directoryName;
    private String englishName;
    private Boolean hasWordSeparator;
    private Locale locale;
    private boolean isRightToLeft;
    /**
     * Set on the parent by a variant's constructor, so only EN and ES have one. Read by
     * getLanguageCodeHasTopics and getParent.
     */
    private LanguageCode child;

    /**
     * Base constructor: the content locale equals the locale, and no synonyms are kept.
     */
    private LanguageCode(String commonName, String englishName,
            String directoryName, Boolean hasWordSeparator, Locale locale,
            boolean isRightToLeft) {
        this.commonName = commonName;
        this.englishName = englishName;
        this.directoryName = directoryName;
        this.hasWordSeparator = hasWordSeparator;
        this.locale = locale;
        this.contentLocale = locale;
        this.isRightToLeft = isRightToLeft;
    }

    private LanguageCode(String commonName, String englishName,
            String directoryName, Boolean hasWordSeparator, Locale locale,
            Locale contentLocale, boolean isRightToLeft, String[] aliases) {
        this(commonName, englishName, directoryName, hasWordSeparator, locale,
                isRightToLeft);
        this.contentLocale = contentLocale;

        // Aliases are lower-cased once here, so isMatchLocaleSynonym can compare them against a
        // lower-cased locale string.
        this.localeSynonyms = new HashSet<String>();
        for (String alias : aliases) {
            localeSynonyms.add(alias.toLowerCase());
        }
    }

    /**
     * Constants are built in declaration order, so the parent must be declared above the variant.
     * A parent holds one child, so a second variant of the same parent would replace the first
     * link.
     */
    private LanguageCode(String commonName, String directoryName,
            Locale locale, LanguageCode parent) {
        this.commonName = commonName;
        this.englishName = parent.englishName;
        this.directoryName = directoryName;
        this.hasWordSeparator = parent.hasWordSeparator;
        this.locale = locale;
        this.contentLocale = locale;
        this.isRightToLeft = parent.isRightToLeft();
        parent.child = this;
    }

    /**
     * Checks the IN synonyms first with an exact, case-sensitive test, then each constant's common
     * name ignoring case, in declaration order. "id" gives IN, "EN-us" gives EN_US, and "ID"
     * matches nothing. Unknown or null input returns null.
     */
    public static LanguageCode getLanguageCode(String languageName) {
        LanguageCode indonesian = IN;
        if (indonesian.localeSynonyms.contains(languageName)) {
            return indonesian;
        }

        for (LanguageCode language : values()) {
            if (language.commonName.equalsIgnoreCase(languageName)) {
                return language;
            }
        }

        return null;
    }

    public static LanguageCode getLanguageCode(String languageName, LanguageCode defaultValue) {
        LanguageCode result = getLanguageCode(languageName);
        return result != null ? result : defaultValue;
    }

    /**
     * Matches the exact, case-sensitive directory name among languages that have topics. EN_US has
     * topics but no directory, so the null check skips it. "pt-br" gives PT_BR; "PT-BR" or null
     * gives null.
     */
    public static LanguageCode getLanguageCodeByDirectoryName(String directoryName) {
        if (directoryName != null) {
            for (LanguageCode language : getLanguagesWithTopics()) {
                if (language.getDirectoryName() != null && language.getDirectoryName().equals(directoryName)) {
                    return language;
                }
            }
        }

        return null;
    }

    /**
     * Returns the topic language of the first constant, in declaration order, whose locale matches
     * the given one's. For EN or EN_US the first match is EN, which has no directory, so the
     * result is its child EN_US. With no match, EN_US is returned.
     */
    public static LanguageCode getTopicLanguageCode(LanguageCode languageCode) {
        Locale locale = languageCode.getLocale();

        for (LanguageCode language : values()) {
            if (equal(locale, language.locale)) {
                return language.getLanguageCodeHasTopics();
            }
        }

        return EN_US;
    }

    /**
     * new Locale("pt", "BR") matches PT_BR and returns it. new Locale("nl") matches NL, which has
     * no directory and no variant, so the result is EN_US.
     */
    public static LanguageCode getTopicLanguageCode(Locale locale) {
        for (LanguageCode language : values()) {
            if (equal(locale, language.locale)) {
                return language.getLanguageCodeHasTopics();
            }
        }

        return EN_US;
    }

    /**
     * Resolves the string with getLanguageCode first. "es" gives ES and then its variant ES_419;
     * an unknown string gives EN_US.
     */
    public static LanguageCode getTopicLanguageCode(String languageCode) {
        LanguageCode lang = getLanguageCode(languageCode);
        if (lang != null) {
            return lang.getLanguageCodeHasTopics();
        }
        return EN_US;
    }

    /**
     * EN_US is included without a directory because isHasTopics treats it as a special case.
     */
    public static List<LanguageCode> getLanguagesWithTopics() {
        List<LanguageCode> languages = new ArrayList<LanguageCode>();

        for (LanguageCode language : values()) {
            if (language.isHasTopics()) {
                languages.add(language);
            }
        }

        return languages;
    }

    /* Locales match when equal, or when they share a language and y's country equals x's script. */
    private static boolean equal(Locale x, Locale y) {
        if (y.equals(x)) {
            return true;
        } else if (y.getLanguage().equals(x.getLanguage())) {
            String script = getScript(x);
            if (!StringTool.isEmpty(script) && y.getCountry().equals(script.toUpperCase())) {
                return true;
            }
        }

        return false;
    }

    /* Reads the locale's script by reflection; null when it is not available. */
    private static String getScript(Locale x) {
        // A missing method, a security refusal or a failed call is logged at debug level. Each of
        // these leaves null, which equal treats as no script.
        String result = null;
        Method m;
        try {
            m = x.getClass().getMethod(JAVA_7_METHOD_NAME, new Class[] {});
        } catch (NoSuchMethodException e) {
            log.debug(e);
            return null;
        } catch (SecurityException e) {
            log.debug(e);
            return null;
        }

        try {
            result = (String)m.invoke(x, new Object[] {});
        } catch (IllegalAccessException e) {
            log.debug(e);
        } catch (IllegalArgumentException e) {
            log.debug(e);
        } catch (InvocationTargetException e) {
            log.debug(e);
        }
        return result;
    }

    /**
     * Shortens names of the form "X Chinese" to the part after the first space, so "Simplified
     * Chinese" and "Traditional Chinese" both become "Chinese". "Chinese (Traditional)" stays as
     * it is because of its parenthesis. Other names are returned unchanged.
     */
    public static String prepareLanguageDisplayName(LanguageCode language) {
        String result = language.getEnglishName();

        if (result.contains("Chinese")) {
            if (!result.contains("(")) { //exclude the (Traditional)

                result = result.substring(result.indexOf(" ") + 1);
            }
        }

        return result;

    }

    /**
     * Returns this language if it has topics, then its variant if that has topics, then EN_US. ES
     * has no directory, so ES_419 is used. PT, NL, IN and ZH_HANT have no directory and no
     * variant, so they give EN_US.
     */
    private LanguageCode getLanguageCodeHasTopics() {
        if (isHasTopics()) {
            return this;
        } else if (child != null && child.isHasTopics()) {
            return child;
        }

        return EN_US;
    }

    public String getCommonName() {
        return commonName;
    }

    public Locale getContentLocale() {
        return contentLocale;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public Locale getLocale() {
        return locale;
    }

    /**
     * Finds the reverse of the child link by scanning every constant. EN_US gives EN, ES_419 gives
     * ES, and every other constant gives null.
     */
    public LanguageCode getParent() {
        for (LanguageCode language : LanguageCode.values()) {
            if (language.child == this) {
                return language;
            }
        }

        return null;
    }

    /**
     * EN_US is the only constant counted without a directory. Every other constant needs a
     * non-empty directory name.
     */
    public boolean isHasTopics() {
        if (this.equals(EN_US)) {
            return true;
        }

        return !StringTool.isEmpty(directoryName);
    }

    public Boolean isHasWordSeparator() {
        return hasWordSeparator;
    }

    /**
     * Compares the lower-cased Locale.toString form, which joins language and country with an
     * underscore. Locale("zh", "TW") becomes "zh_tw", which is found only in ZH_HANT's set.
     */
    public boolean isMatchLocaleSynonym(Locale synonym) {
        return localeSynonyms != null
                && localeSynonyms.contains(synonym.toString().toLowerCase());
    }

    public boolean isRightToLeft() {
        return isRightToLeft;
    }

    public String toStringForGenerator() {
        return getCommonName();
    }
}
