/*
 * Describes one language the app offers: a code, an English-facing name, a native name, and three
 * asset keys for autocomplete, unidex and unidex-autocomplete lookups. Equality and hashing use
 * only the code, so two instances with the same code but different names or keys are equal.
 * DEFAULT is built with code "EN" and the three matching default keys. The static helper compares
 * raw code strings and does not need an instance.
 */
package com.renmevan.web.api;

import com.renmevan.vo.LanguageCode;

public class LocalAppLanguage {

    public static LocalAppLanguage DEFAULT = new LocalAppLanguage("EN", "English", "English", AssetKey.AUTOCOMPLETE, AssetKey.UNIDEX, AssetKey.UNIDEX_AUTOCOMPLETE);

    private String code;
    private String name;
    private String nativeName;
    private AssetKey autocompleteAssetKey;
    private AssetKey unidexAssetKey;
    private AssetKey unidexAutocompleteAssetKey;

    public LocalAppLanguage(String code, String name, String nativeName, AssetKey autocompleteAssetKey, AssetKey unidexAssetKey, AssetKey unidexAutocompleteAssetKey) {
        this.code = code;
        this.name = name;
        this.nativeName = nativeName;
        this.autocompleteAssetKey = autocompleteAssetKey;
        this.unidexAssetKey = unidexAssetKey;
        this.unidexAutocompleteAssetKey = unidexAutocompleteAssetKey;
    }

    /**
     * Either null argument is first replaced by the common name of LanguageCode.EN_US. So null
     * against null is true, and null matches any code equal to that name ignoring case.
     */
    public static boolean isSameContentLanguage(String firstLanguageCode, String secondLanguageCode) {
        if (null == firstLanguageCode) {
            firstLanguageCode = LanguageCode.EN_US.getCommonName();
        }
        if (null == secondLanguageCode) {
            secondLanguageCode = LanguageCode.EN_US.getCommonName();
        }
        return (firstLanguageCode.equalsIgnoreCase(secondLanguageCode));
    }

    /**
     * Compares code case-sensitively, unlike isSameContentLanguage. Names and asset keys are
     * ignored.
     */
    public boolean equals(Object o) {
        if (!(o instanceof LocalAppLanguage)) {
            return false;
        }
        LocalAppLanguage language = (LocalAppLanguage) o;
        return code.equals(language.code);
    }

    @Override
    public int hashCode() {
        // Hashes only code to stay consistent with equals; a null code hashes to 0.
        return code == null ? 0 : code.hashCode();
    }

    public AssetKey getAutocompleteAssetKey() {
        return autocompleteAssetKey;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNativeName() {
        return nativeName;
    }

    public AssetKey getUnidexAssetKey() {
        return unidexAssetKey;
    }

    public AssetKey getUnidexAutocompleteAssetKey() {
        return unidexAutocompleteAssetKey;
    }

}
