/*
 * Builds the user settings screen from an XML preference resource backed by the "UpToDate" shared
 * preferences file. It wires click and change listeners that open other activities, mirror values
 * into the Settings singleton and report analytics events. onCreatePreferences must run first: it
 * fetches the client, names the preferences file before inflating, and hides entries that the
 * build or user should not see. It also copies legacy Yes/No values into the preferences file.
 * onResume then refreshes the search-language and text-size summaries, which change in screens
 * this fragment launches.
 */
package com.renmevan.android.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.renmevan.android.R;
import com.renmevan.android.UtdApplication;
import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.android.cme.CMESettingsActivity;
import com.renmevan.android.cme.CmeHelper;
import com.renmevan.android.content.ViewResourceActivity;
import com.renmevan.android.downloadapk.ApkDownloader;
import com.renmevan.android.expertclinician.ExpertAISessionCookieManager;
import com.renmevan.android.provider.UtdClientAndroidProvider;
import com.renmevan.android.settings.menu.MenuActivity;
import com.renmevan.android.tools.DialogFactory;
import com.renmevan.android.tools.FirebaseAnalyticEvents;
import com.renmevan.android.util.AppUtil;
import com.renmevan.android.util.EventUtil;
import com.renmevan.android.util.OSSupportUtil;
import com.renmevan.app.client.UtdClient;
import com.renmevan.app.client.tools.Settings;
import com.renmevan.tools.StringTool;
import com.renmevan.vo.event.Event;
import com.renmevan.vo.logging.EventField;
import com.renmevan.vo.logging.EventType;
import com.renmevan.web.api.AssetKey;
import com.renmevan.web.api.DeviceInfo;
import com.renmevan.web.api.LocalAppLanguage;
import com.renmevan.web.api.incidental.IncidentalPage;

/**
 * Settings screen fragment; all setup happens in onCreatePreferences, and onResume only refreshes
 * two summaries.
 */
public class FragmentUserPreferences extends PreferenceFragmentCompat {

    /**
     * Assigned from the provider at the start of onCreatePreferences and read later by the about,
     * CME and onResume code paths; it can be null, which only the block at the end of
     * onCreatePreferences checks for.
     */
    private UtdClientAndroid utdClient;

    /**
     * Appends a percent sign to the current content text percentage, so a percentage of 120 gives
     * "120%"; used as the text_size summary on resume and when the text size dialog closes.
     */
    private String getDatumValueForTextSize() {
        return String.valueOf(UtdApplication.getContentTextSize().getTextPercentage() + "%");
    }

    /**
     * The LOCAL_APP_INFO event is logged before the activity starts, tagging the source as "CME"
     * and the referrer as "Settings", so every launch from this screen is recorded.
     */
    private void launchCMESettings(Context ctx) {
        Event e = utdClient.getEventService().newEvent(EventType.LOCAL_APP_INFO);
        e.addEventField(EventField.FLEX_FLD2,"CME");
        e.addEventField(EventField.CUSTOMER_REFERED_BY, "Settings");
        EventUtil.Companion.logEvent(e);
        Intent cmeSettingsIntent = new Intent(ctx, CMESettingsActivity.class);
        startActivity(cmeSettingsIntent);
    }

    /**
     * Does nothing when the inflated XML has no entry with this key; otherwise a click clears the
     * session cookies and reports how many were removed.
     */
    private void setupExpertAICookieResetPreference() {
        Preference preference = findPreference("dev_clear_expert_ai_session_cookies");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(pref -> {
            UtdClient client = UtdClientAndroidProvider.getInstance();
            // Falls back to a null domain when there is no client or no REST client instead of
            // failing; clearSessionCookies decides what null means.
            String domain = client != null && client.getUtdRestClient() != null
                    ? client.getUtdRestClient().getUtdDomain()
                    : null;
            int deletedCount = ExpertAISessionCookieManager.clearSessionCookies(domain);
            // The deleted count is formatted into the string resource, so a result of 3 shows that
            // number in the toast.
            Toast.makeText(
                    getContext(),
                    getString(R.string.dev_clear_expert_ai_session_cookies_complete, deletedCount),
                    Toast.LENGTH_SHORT
            ).show();
            return true;
        });
    }

    /**
     * The shown label falls back in order: the selected entry's label, then the raw stored value,
     * then the default-override string. For example, an entry "On" with base title "WebView"
     * yields the title "WebView (On)" and the summary "On".
     */
    private void updateExpertAIPreferenceTitle(String preferenceKey, String baseTitle) {
        ListPreference preference = findPreference(preferenceKey);
        if (preference == null) {
            return;
        }

        CharSequence currentValue = preference.getEntry();
        if (currentValue == null || currentValue.length() == 0) {
            currentValue = preference.getValue();
            if (currentValue == null || currentValue.length() == 0) {
                currentValue = getString(R.string.expert_ai_flag_override_default);
            }
        }

        preference.setTitle(baseTitle + " (" + currentValue + ")");
        preference.setSummary(currentValue);
        // The label is recomputed from newValue because the listener runs before the new value is
        // stored, so getEntry would still return the old one. A value not found among the values
        // gives index -1 and falls back to the raw value; returning true lets the change be saved.
        preference.setOnPreferenceChangeListener((pref, newValue) -> {
            int index = preference.findIndexOfValue(String.valueOf(newValue));
            CharSequence[] entries = preference.getEntries();
            CharSequence labelValue = entries != null && index >= 0 && index < entries.length
                    ? entries[index]
                    : String.valueOf(newValue);
            preference.setTitle(baseTitle + " (" + labelValue + ")");
            preference.setSummary(labelValue);
            return true;
        });
    }

    /**
     * Applies the label-in-title treatment to the three developer list preferences; keys missing
     * from the XML are skipped.
     */
    private void updateExpertAIPreferenceTitles() {
        updateExpertAIPreferenceTitle(
                "dev_expert_ai_webview",
                getString(R.string.dev_expert_ai_webview_title)
        );
        updateExpertAIPreferenceTitle(
                "dev_expert_ai_new_bottom_sheet",
                getString(R.string.dev_expert_ai_new_bottom_sheet_title)
        );
        updateExpertAIPreferenceTitle(
                "dev_expert_ai_show_skip_button",
                getString(R.string.dev_expert_ai_show_skip_button_title)
        );
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String key) {
        utdClient = UtdClientAndroidProvider.getInstance();
        // The name must be set before addPreferencesFromResource so that the inflated preferences
        // read and write the "UpToDate" file, which the theme listener also opens directly.
        getPreferenceManager().setSharedPreferencesName("UpToDate");
        Log.i("args", "Arguments: " + getArguments());
        addPreferencesFromResource(R.xml.preference_header_user_options);
        updateExpertAIPreferenceTitles();
        setupExpertAICookieResetPreference();

        PreferenceGroup preferenceScreen = getPreferenceScreen();
        // The developer settings category is removed whenever it exists. Its listeners, set up
        // just above, are wired before the removal.
        Preference categoryEvelopersSettings = findPreference("developer_settings_category");
        if (preferenceScreen != null && categoryEvelopersSettings != null) {
            preferenceScreen.removePreference(categoryEvelopersSettings);
        }

        // Prefers an external URL from the device info's about page and, if present, opens it
        // through the link dialog and stops there. Otherwise it shows a bundled resource: the
        // page's asset id when an asset key exists, else "about.html".
        findPreference("launch_about").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                String title = getResources().getString(R.string.about_uptodate);
                IncidentalPage aboutPage = utdClient.getDeviceInfo().getAboutIncidentalPage();

                String aboutAssetId = "about.html";
                if (aboutPage != null) {
                    if(!StringTool.isEmpty(aboutPage.getIncidentalPageUrl())){
                        DialogFactory.externalLinkDialogOpenDialog(getActivity(), aboutPage.getIncidentalPageUrl());
                        return true;
                    }
                    AssetKey aboutAssetKey = aboutPage.getAssetKey();
                    if (aboutAssetKey != null) {
                        aboutAssetId = aboutAssetKey.getAssetId();
                    }
                }
                Intent startNewActivity = new Intent(getActivity(), ViewResourceActivity.class);
                startNewActivity.putExtra("title", title);
                startNewActivity.putExtra("resource", aboutAssetId);
                getActivity().startActivity(startNewActivity);
                return true;
            }
        });

        findPreference("appSelectedTheme").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // The theme is also stored under the separate key "prefAppSelectedTheme". apply()
                // updates the in-memory copy at once while writing to disk in the background,
                // before the theme is applied.
                SharedPreferences sharedPref = getContext().getSharedPreferences("UpToDate", Context.MODE_PRIVATE);
                sharedPref.edit().putString("prefAppSelectedTheme", newValue.toString()).apply();
                OSSupportUtil.applyDefaultTheme(getContext());
                // Add firebase event
                FirebaseAnalyticEvents.reportGenericEvent("SETTINGS", "APP_THEME_SELECTED", newValue.toString());
                return true;
            }
        });

        findPreference("showHideTopic").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // Code for fullscreen readings
                Settings settings = Settings.getInstance();
                String fullscreenReadings = "Yes";
                // The cast assumes a boolean preference. The value is mirrored into Settings as
                // "Yes"/"No", the same form that updatePrefFromSettingsWhenNeeded reads back when
                // the preference key is missing.
                if (((Boolean) newValue).booleanValue()) {
                    settings.put("showHideTopic", "Yes");
                } else {
                    settings.put("showHideTopic", "No");
                    fullscreenReadings = "No";
                }
                // Add firebase event
                FirebaseAnalyticEvents.reportGenericEvent("SETTINGS", "FULLSCREEN READING", fullscreenReadings);
                return true;
            }
        });

        findPreference("showAlwaysDoLocalSearch").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                // Code for Local search only
                Settings settings = Settings.getInstance();
                String localSearch = "Yes";
                // Same Yes/No mirroring as the full-screen reading toggle, here for the
                // local-search-only switch.
                if (((Boolean) newValue).booleanValue()) {
                    settings.put("showAlwaysDoLocalSearch", "Yes");
                } else {
                    settings.put("showAlwaysDoLocalSearch", "No");
                    localSearch = "No";
                }
                // Add firebase event
                FirebaseAnalyticEvents.reportGenericEvent("SETTINGS", "LOCAL SEARCH ONLY", localSearch);
                return true;
            }
        });

        findPreference("policy_and_legal").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                Intent startNewActivity = new Intent(getActivity(), MenuActivity.class);
                getActivity().startActivity(startNewActivity);
                return true;
            }
        });


        Preference downloadUpdate = findPreference("download_update");
        // Outside the UCC flavor the entry is only hidden, not removed, so the click listener
        // below is still attached but unreachable.
        if(!AppUtil.isUCCFlavor()) {
            downloadUpdate.setVisible(false);
        }
        downloadUpdate.setOnPreferenceClickListener(pref -> {
            // The activity can be gone by the time of the click, so the download starts only while
            // the fragment is attached.
            if (getActivity() != null) {
                ApkDownloader apkDownloader = new ApkDownloader();
                apkDownloader.downloadApk(getActivity());
            }
            return true;
        });

        findPreference("search_lang").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                Intent startNewActivity = new Intent(getActivity(), SelectLanguageActivity.class);
                getActivity().startActivity(startNewActivity);
                return true;
            }
        });

        findPreference("account").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                Intent startNewActivity = new Intent(getActivity(), AccountSettingsActivity.class);
                getActivity().startActivity(startNewActivity);
                return true;
            }
        });

        findPreference("contact_us").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                Intent startNewActivity = new Intent(getActivity(), ContactUsActivity.class);
                getActivity().startActivity(startNewActivity);
                return true;
            }
        });

        findPreference("text_size").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference pref) {
                TextSizeDialog dialog = new TextSizeDialog(getActivity(), (UtdApplication) getActivity().getApplication());
                // The dialog changes the size itself; the summary is refreshed on dismiss so it
                // shows the new percentage without waiting for onResume.
                dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(android.content.DialogInterface dialogInterface) {
                        findPreference("text_size").setSummary(getDatumValueForTextSize());
                    }
                });
                dialog.show();
                return true;
            }
        });

        // Runs after inflation and listener setup, and only fills keys that are absent from the
        // preferences file.
        updatePrefFromSettingsWhenNeeded();

        if (utdClient != null) {
            DeviceInfo deviceInfo = utdClient.getDeviceInfo();
            boolean allowDevOptions = utdClient.isAllowDevOptions();
            // The development entry stays only if the build is debuggable, the trace level is
            // nonzero, or dev options are allowed. Removal assumes the entry sits in the second
            // top-level category (index 1).
            if (!utdClient.isDebuggableBuild() && deviceInfo.getTraceLevel() == 0 && !allowDevOptions) {
                Preference developmentPreference = findPreference("launch_development");
                if (developmentPreference != null) {
                    PreferenceCategory category = (PreferenceCategory) getPreferenceScreen().getPreference(1);
                    category.removePreference(developmentPreference);
                }
            }

            // Hide Local Search Only for UCC users and users unable to sync
            if (!utdClient.isUserAbleToSync() || utdClient.isUCCUser()) {
                Preference localSearchOnly = findPreference("showAlwaysDoLocalSearch");
                if (localSearchOnly != null) {
                    PreferenceCategory catogory = (PreferenceCategory) getPreferenceScreen().getPreference(0);
                    catogory.removePreference(localSearchOnly);
                }
            }

            Preference cmeSettings = findPreference("cmeSettings");
            // When CME is unavailable, the entry is removed from the first category. Otherwise its
            // title is formatted with the ticker name and it is wired to launchCMESettings.
            if (!utdClient.isCMEAvailable()) {
                if (cmeSettings != null) {
                    PreferenceCategory catogory = (PreferenceCategory) getPreferenceScreen().getPreference(0);
                    catogory.removePreference(cmeSettings);
                }
            } else {
                cmeSettings.setTitle(String.format(getString(R.string.cme_settings), CmeHelper.getTickerName(getContext())));
                cmeSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference pref) {
                        launchCMESettings(getActivity());
                        return true;
                    }
                });
            }

        }
        // Looked up again after the possible removal above, so a click listener is attached only
        // when the entry is still present.
        Preference developmentPreference = findPreference("launch_development");
        if (developmentPreference != null) {
            developmentPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference pref) {
                    Intent meIntent = new Intent(getActivity(), DevelopersActivity.class);
                    getActivity().startActivity(meIntent);
                    return true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so the summary reflects a language chosen in
        // SelectLanguageActivity, which this screen launches.
        LocalAppLanguage localAppLanguage = this.utdClient.getContentService().getCurrentSearchLanguage();
        findPreference("search_lang").setSummary(localAppLanguage.getNativeName());
        findPreference("text_size").setSummary(getDatumValueForTextSize());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each key is handled the same way. If the preferences file lacks it, a "Yes" in Settings
     * becomes true and a "No" becomes false. Any other value, including null, leaves the key
     * absent. commit() writes synchronously, so the value is on disk before onCreatePreferences
     * continues.
     */
    private void updatePrefFromSettingsWhenNeeded(){

        // Copy legacy Yes/No values from Settings into the shared preferences when they are missing

        SharedPreferences sharedPref = getPreferenceManager().getSharedPreferences();
        if(!sharedPref.contains("showHideTopic")){
            String prefVal = Settings.getInstance().getString("showHideTopic");
            if("Yes".equals(prefVal)){
                SharedPreferences.Editor ed = this.getPreferenceManager().getSharedPreferences().edit();
                ed.putBoolean("showHideTopic",true);
                ed.commit();
            }
            if("No".equals(prefVal)){
                SharedPreferences.Editor ed = this.getPreferenceManager().getSharedPreferences().edit();
                ed.putBoolean("showHideTopic",false);
                ed.commit();
            }
        }

        if(!sharedPref.contains("showAlwaysDoLocalSearch")){
            String prefVal = Settings.getInstance().getString("showAlwaysDoLocalSearch");
            if("Yes".equals(prefVal)){
                SharedPreferences.Editor ed = this.getPreferenceManager().getSharedPreferences().edit();
                ed.putBoolean("showAlwaysDoLocalSearch",true);
                ed.commit();
            }
            if("No".equals(prefVal)){
                SharedPreferences.Editor ed = this.getPreferenceManager().getSharedPreferences().edit();
                ed.putBoolean("showAlwaysDoLocalSearch",false);
                ed.commit();
            }
        }
    }

}
