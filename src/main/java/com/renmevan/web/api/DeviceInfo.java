package com.renmevan.web.api;

import com.renmevan.web.api.incidental.IncidentalPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * What the server knows about this device and its user, decoded by Gson from the DEVICE_INFO
 * asset. An instance built with the two-argument constructor carries only the fingerprint and
 * device type: no user (utdId -1), no access (access dates 0, client access not allowed) and no
 * features.
 */
public class DeviceInfo extends ClientInfo {

    /**
     * Parameters the server may send in the clientParameters map. Each has the default used when
     * the server sends no value; a null default means "not set".
     */
    public enum ClientParameter {
        /** Boolean: every request goes over https. */
        ALWAYS_USE_HTTPS("true"),
        /** Int: 1 turns automatic content updates off. */
        AUTO_CONTENT_UPDATE_DISABLE("0"),
        /** String: resource ids matching this regex are only recorded for a later download. */
        INCREMENTAL_SYNC_DEFERRED_DOWNLOAD_RESOURCE_ID_REGEX(null),
        /** Int: more search index deltas than this mark the content stale. */
        MAXIMUM_SEARCH_INDEX_UPDATES("10"),
        /** Int: more stale sync records than this mark the content stale. */
        MAXIMUM_STALE_ASSETS("500"),
        /** Int: days a downloaded search index (unidex) is kept before it is fetched again. */
        MAX_DAYS_KEEP_UNIDEX("30"),
        /** String: a content version; a build content version before it makes content stale. */
        MIN_BASE_CONTENT_VERSION_TO_STALE(null),
        /** String: a content version; a build content version before it makes content expired. */
        MIN_BASE_CONTENT_VERSION_TO_EXPIRE(null),
        /** List: feature names the server supports. */
        SERVER_FEATURES(null),
        /** Int: app version code to cut off; negative turns the check off. */
        APP_VERSION_TO_CUTOFF("-1"),
        /** Int: OS API level at or below which the cut-off app is deprecated; negative turns it off. */
        OS_VERSION_TO_CUTOFF("-1"),
        /** Int: cut-off deadline as yyyyMMdd; -1 means no deadline. */
        APP_TO_CUTOFF_DEADLINE_YYYYMMDD("-1"),
        /** Int: days between reloads of the frequently used tracker. */
        FREQ_USED_TRACKER_RELOAD_DAYS("7"),
        /** Int: milliseconds between profile (bookmark and history) downloads. */
        PROFILE_GET_INTERVAL_MS("3600000"),
        /** Int: negative turns the offline content reminder off. */
        SHOW_OFFLINE_CONTENT_REMINDER("0"),
        /** String: the application version for which the in-app feedback prompt is shown. */
        IN_APP_FEEDBACK_PROMPT_TARGET_VERSION(null),
        /** Int: minimum search index delete rows per second before background work backs off. */
        MINIMUM_SEARCH_DELETE_OPERATIONS_PER_SECOND("100"),
        /** Int: minimum search index insert rows per second before background work backs off. */
        MINIMUM_SEARCH_INSERT_OPERATIONS_PER_SECOND("100"),
        /** Int: minimum graphic updates per second before background work backs off. */
        MINIMUM_GRAPHIC_UPDATE_OPERATIONS_PER_SECOND("10"),
        /** Int: minimum topic updates per second before background work backs off. */
        MINIMUM_TOPIC_UPDATE_OPERATIONS_PER_SECOND("10");

        private String defaultValue;

        private ClientParameter(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public String getDefaultValue() {
            return defaultValue;
        }
    }

    private String fingerPrint;
    private String fingerPrintLegacy;
    private String deviceType;
    private String deviceKey;
    private Integer deviceId;
    /**
     * -1 until a user is activated on this device; callers treat 0 or below as no user.
     */
    private int utdId = -1;
    private long accessThroughDateMs;
    private long userExpirationDateMs;
    private boolean clientAccessAllowed;
    private String accountAccessDescriptor;
    private String name;
    private String email;
    /**
     * 0 is normal; above 0 enables the developer options; -1 asks for a diagnostics upload.
     */
    private int traceLevel;
    private boolean hasPendingOrder;
    private int maxMobileDevicesAllowed;
    private List<LocalAppFeature> features;
    private List<InfoMessage> infoMessages;
    /**
     * Raw values as decoded by Gson: String, Double, Boolean, a list or a map.
     */
    private Map<String, Object> clientParameters;
    private UserProfileInfo userProfileInfo;
    private List<IncidentalPage> legalAgreementPages;
    private IncidentalPage privacyPolicyIncidentalPage;
    private IncidentalPage licenseAgreementIncidentalPage;
    private IncidentalPage contactUsIncidentalPage;
    private IncidentalPage aboutIncidentalPage;

    /**
     * For Gson.
     */
    protected DeviceInfo() {
        super();
    }

    public DeviceInfo(String fingerPrint, String deviceType) {
        this();
        this.fingerPrint = fingerPrint;
        this.deviceType = deviceType;
    }

    public IncidentalPage getAboutIncidentalPage() {
        return aboutIncidentalPage;
    }

    public long getAccessThroughDateMs() {
        return accessThroughDateMs;
    }

    public String getAccountAccessDescriptor() {
        return accountAccessDescriptor;
    }

    /**
     * The raw value the server sent for the named parameter, or null when it sent none. Defaults
     * are not applied here.
     */
    public Object getClientParameter(String name) {
        if (clientParameters == null || name == null) {
            return null;
        }
        return clientParameters.get(name);
    }

    public IncidentalPage getContactUsIncidentalPage() {
        return contactUsIncidentalPage;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The first feature with the given code, or null when the device has none.
     */
    public LocalAppFeature getFeature(LocalAppFeature.FeatureCodeType featureCode) {
        if (features != null) {
            for (LocalAppFeature feature : features) {
                if (feature != null && feature.getFeatureCode() == featureCode) {
                    return feature;
                }
            }
        }
        return null;
    }

    public List<LocalAppFeature> getFeatures() {
        return features;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public String getFingerPrintLegacy() {
        return fingerPrintLegacy;
    }

    public List<InfoMessage> getInfoMessages() {
        return infoMessages;
    }

    /**
     * Null when the server sent no legal pages.
     */
    public List<IncidentalPage> getLegalAgreementPages() {
        return legalAgreementPages;
    }

    public IncidentalPage getLicenseAgreementIncidentalPage() {
        return licenseAgreementIncidentalPage;
    }

    public int getMaxMobileDevicesAllowed() {
        return maxMobileDevicesAllowed;
    }

    public String getName() {
        return name;
    }

    public IncidentalPage getPrivacyPolicyIncidentalPage() {
        return privacyPolicyIncidentalPage;
    }

    /**
     * A list value is returned as is; a single value becomes a one-element list and a string is
     * split at commas. Null when neither the server nor the default gives a value.
     */
    public ArrayList<?> getRuntimeArrayListValue(ClientParameter clientParameter) {
        Object value = getClientParameter(clientParameter.name());
        if (value == null) {
            value = clientParameter.getDefaultValue();
        }
        if (value == null) {
            return null;
        }
        if (value instanceof ArrayList) {
            return (ArrayList<?>) value;
        }
        if (value instanceof Collection) {
            return new ArrayList<Object>((Collection<?>) value);
        }
        if (value instanceof Object[]) {
            return new ArrayList<Object>(Arrays.asList((Object[]) value));
        }
        ArrayList<String> result = new ArrayList<String>();
        for (String part : value.toString().split(",")) {
            if (part.trim().length() > 0) {
                result.add(part.trim());
            }
        }
        return result;
    }

    /**
     * Booleans as sent; numbers are true when not 0; strings are true for "true" (any case) or a
     * non-zero number. A missing value gives the parameter's default.
     */
    public boolean getRuntimeBooleanValue(ClientParameter clientParameter) {
        Object value = getClientParameter(clientParameter.name());
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value != null) {
            Boolean parsed = parseBoolean(value.toString());
            if (parsed != null) {
                return parsed.booleanValue();
            }
        }
        Boolean parsedDefault = parseBoolean(clientParameter.getDefaultValue());
        return parsedDefault != null && parsedDefault.booleanValue();
    }

    /**
     * Numbers are truncated to int and strings parsed; a missing or unreadable value gives the
     * parameter's default, and a parameter without a numeric default gives 0.
     */
    public int getRuntimeIntValue(ClientParameter clientParameter) {
        Object value = getClientParameter(clientParameter.name());
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            Integer parsed = parseInt(value.toString());
            if (parsed != null) {
                return parsed.intValue();
            }
        }
        Integer parsedDefault = parseInt(clientParameter.getDefaultValue());
        return parsedDefault != null ? parsedDefault.intValue() : 0;
    }

    /**
     * The value as text; whole numbers are written without a fraction (Gson decodes 5 as 5.0). A
     * missing value gives the parameter's default, which may be null.
     */
    public String getRuntimeValue(ClientParameter clientParameter) {
        Object value = getClientParameter(clientParameter.name());
        if (value == null) {
            return clientParameter.getDefaultValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return Long.toString((long) d);
            }
        }
        return value.toString();
    }

    public int getTraceLevel() {
        return traceLevel;
    }

    public long getUserExpirationDateMs() {
        return userExpirationDateMs;
    }

    /**
     * Never null: an empty profile is created and kept when the server sent none.
     */
    public UserProfileInfo getUserProfileInfo() {
        if (this.userProfileInfo == null) {
            this.userProfileInfo = new UserProfileInfo();
        }
        return userProfileInfo;
    }

    public int getUtdId() {
        return utdId;
    }

    public boolean isClientAccessAllowed() {
        return clientAccessAllowed;
    }

    public boolean isHasFeature(LocalAppFeature.FeatureCodeType featureCode) {
        return getFeature(featureCode) != null;
    }

    public boolean isHasPendingOrder() {
        return hasPendingOrder;
    }

    public void setAccessThroughDateMs(long accessThroughDateMs) {
        this.accessThroughDateMs = accessThroughDateMs;
    }

    public void setClientAccessAllowed(boolean clientAccessAllowed) {
        this.clientAccessAllowed = clientAccessAllowed;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * The list is kept as given, not copied.
     */
    public void setFeatures(List<LocalAppFeature> features) {
        this.features = features;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public void setFingerPrintLegacy(String fingerPrintLegacy) {
        this.fingerPrintLegacy = fingerPrintLegacy;
    }

    public void setUserExpirationDateMs(long userExpirationDateMs) {
        this.userExpirationDateMs = userExpirationDateMs;
    }

    public void setUtdId(int utdId) {
        this.utdId = utdId;
    }

    private static Boolean parseBoolean(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        if ("true".equalsIgnoreCase(trimmed)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(trimmed)) {
            return Boolean.FALSE;
        }
        Integer number = parseInt(trimmed);
        return number == null ? null : Boolean.valueOf(number.intValue() != 0);
    }

    private static Integer parseInt(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            try {
                return Integer.valueOf((int) Double.parseDouble(text.trim()));
            } catch (NumberFormatException ee) {
                return null;
            }
        }
    }
}
