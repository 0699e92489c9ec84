/*
 * A plain result of a successful load, holding the language and asset key that onSuccessLoadLang
 * reads.
 */
package com.renmevan.android.settings;

import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.LocalAppLanguage;

public class SelectLanguageLoadEvent {

    public SelectLanguageLoadEvent() {
    }

    protected LocalAppLanguage language;
    protected AssetKey key;

}
