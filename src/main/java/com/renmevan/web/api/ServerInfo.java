/*
 * Pairs the list of offered languages with a default language code. The default comes from
 * LanguageCode.EN and is the same for every instance.
 */
package com.renmevan.web.api;

import com.renmevan.vo.LanguageCode;

import java.util.List;

public class ServerInfo {

    public static final String DEFAULT_LANGUAGE_CODE = LanguageCode.EN.getCommonName();
    private List<LocalAppLanguage> localAppLanguages;

    public ServerInfo(List<LocalAppLanguage> localAppLanguages) {
        // The list is kept as passed, so later changes by the caller show through
        // getLocalAppLanguages.
        this.localAppLanguages = localAppLanguages;
    }

    public String getDefaultLanguageCode() {
        return DEFAULT_LANGUAGE_CODE;
    }

    public List<LocalAppLanguage> getLocalAppLanguages() {
        return localAppLanguages;
    }

}
