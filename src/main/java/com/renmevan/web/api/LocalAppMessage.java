package com.renmevan.web.api;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages the local app shows, one per status. The constant name is the utdStatus the server
 * sends, so server statuses are matched with valueOf, which gives null for a status the app has no
 * text for (its callers then show the server's own text); a class, since an enum's valueOf throws.
 * Title, message and short message come from the ResourceBundle "LocalAppMessages" under the keys
 * NAME.title, NAME.message and NAME.short; message and short message are String.format patterns
 * whose %s arguments follow getSortedArgumentTypes.
 */
public final class LocalAppMessage {
    /** The messages by name, in declaration order; filled by the constructor. */
    private static final Map<String, LocalAppMessage> BY_NAME = new LinkedHashMap<>();

    public static final LocalAppMessage ACCOUNT_INFORMATION_EXPIRED = new LocalAppMessage("ACCOUNT_INFORMATION_EXPIRED", 403, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage ACCOUNT_INFORMATION_STALE = new LocalAppMessage("ACCOUNT_INFORMATION_STALE", 200, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage ACTIVATION_REQUIRED = new LocalAppMessage("ACTIVATION_REQUIRED", 401, new LocalAppAction[] { LocalAppAction.LOGIN });
    public static final LocalAppMessage APP_EXPIRED = new LocalAppMessage("APP_EXPIRED", 403, new LocalAppAction[] { LocalAppAction.UPDATE_NOW });
    public static final LocalAppMessage APP_STALE = new LocalAppMessage("APP_STALE", 200, new LocalAppAction[] { LocalAppAction.UPDATE_NOW, LocalAppAction.UPDATE_LATER });
    public static final LocalAppMessage CONNECTION_ERROR = new LocalAppMessage("CONNECTION_ERROR", 503, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage CONTENT_EXPIRED = new LocalAppMessage("CONTENT_EXPIRED", 403, new LocalAppAction[] { LocalAppAction.SYNC_NOW });
    public static final LocalAppMessage CONTENT_STALE_MISSING_ASSET = new LocalAppMessage("CONTENT_STALE_MISSING_ASSET", 404, new LocalAppAction[] { LocalAppAction.SYNC_NOW, LocalAppAction.SYNC_LATER });
    public static final LocalAppMessage CONTENT_STALE_WARNING = new LocalAppMessage("CONTENT_STALE_WARNING", 200, new LocalAppAction[] { LocalAppAction.SYNC_NOW, LocalAppAction.SYNC_LATER });
    public static final LocalAppMessage CONTENT_STALE_WARNING_ANDROID = new LocalAppMessage("CONTENT_STALE_WARNING_ANDROID", 200, new LocalAppAction[] { LocalAppAction.SYNC_NOW, LocalAppAction.SYNC_LATER });
    public static final LocalAppMessage CONTENT_TOO_OLD_FOR_APP = new LocalAppMessage("CONTENT_TOO_OLD_FOR_APP", 403, new LocalAppAction[] { LocalAppAction.SYNC_NOW });
    public static final LocalAppMessage ENTERPRISE_EXPIRED = new LocalAppMessage("ENTERPRISE_EXPIRED", 403, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage ENTERPRISE_REMOTE_ACCESS_DISABLED = new LocalAppMessage("ENTERPRISE_REMOTE_ACCESS_DISABLED", 403, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage ENTERPRISE_REMOTE_ACCESS_EXPIRED = new LocalAppMessage("ENTERPRISE_REMOTE_ACCESS_EXPIRED", 403, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage GENERIC_ERROR = new LocalAppMessage("GENERIC_ERROR", 500, new LocalAppAction[] { LocalAppAction.OK }, ArgumentType.ERROR_DETAILS);
    public static final LocalAppMessage HANDSHAKE_REQUIRED = new LocalAppMessage("HANDSHAKE_REQUIRED", 401, new LocalAppAction[] { LocalAppAction.LOGIN });
    public static final LocalAppMessage INVALID_LOGIN = new LocalAppMessage("INVALID_LOGIN", 403, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage OUT_OF_STORAGE_ERROR = new LocalAppMessage("OUT_OF_STORAGE_ERROR", 507, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage PERMISSION_DENIED = new LocalAppMessage("PERMISSION_DENIED", 403, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage REMOTE_SERVER_ERROR = new LocalAppMessage("REMOTE_SERVER_ERROR", 500, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage STORAGE_DETACHED = new LocalAppMessage("STORAGE_DETACHED", 503, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage SUBSCRIPTION_EXPIRED = new LocalAppMessage("SUBSCRIPTION_EXPIRED", 403, new LocalAppAction[] { LocalAppAction.RENEW_NOW, LocalAppAction.CLOSE }, ArgumentType.EXPIRATION_DATE);
    public static final LocalAppMessage SUBSCRIPTION_EXPIRED_NO_DATE = new LocalAppMessage("SUBSCRIPTION_EXPIRED_NO_DATE", 403, new LocalAppAction[] { LocalAppAction.RENEW_NOW, LocalAppAction.CLOSE });
    public static final LocalAppMessage SUBSCRIPTION_EXPIRING = new LocalAppMessage("SUBSCRIPTION_EXPIRING", 200, new LocalAppAction[] { LocalAppAction.RENEW_NOW, LocalAppAction.RENEW_LATER }, ArgumentType.EXPIRATION_DATE);
    public static final LocalAppMessage SUBSCRIPTION_EXPIRING_TODAY = new LocalAppMessage("SUBSCRIPTION_EXPIRING_TODAY", 200, new LocalAppAction[] { LocalAppAction.RENEW_NOW, LocalAppAction.RENEW_LATER });
    public static final LocalAppMessage TOO_MANY_MOBILES = new LocalAppMessage("TOO_MANY_MOBILES", 403, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage TOO_MANY_MOBILES_SINGLE = new LocalAppMessage("TOO_MANY_MOBILES_SINGLE", 403, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage TWO_FACTOR_AUTHENTICATION_REQUIRED = new LocalAppMessage("TWO_FACTOR_AUTHENTICATION_REQUIRED", 403, new LocalAppAction[] { LocalAppAction.CONTINUE });
    public static final LocalAppMessage UNIDEX_TRANSLATION_UNAVAILABLE = new LocalAppMessage("UNIDEX_TRANSLATION_UNAVAILABLE", 503, new LocalAppAction[] { LocalAppAction.OK }, ArgumentType.LANGUAGE_NAME);
    public static final LocalAppMessage UNSPECIFIED_LOCAL_APP_ERROR = new LocalAppMessage("UNSPECIFIED_LOCAL_APP_ERROR", 500, new LocalAppAction[] { LocalAppAction.OK });
    public static final LocalAppMessage WIFI_CONNECTION_REQUIRED = new LocalAppMessage("WIFI_CONNECTION_REQUIRED", 503, new LocalAppAction[] { LocalAppAction.OK });

    /**
     * Kinds of values a message takes as arguments.
     */
    public enum ArgumentType {
        /** A date, already formatted, e.g. by UtdClient.formatDateGMT. */
        EXPIRATION_DATE,
        /** A language name as shown to the user, e.g. "Deutsch". */
        LANGUAGE_NAME,
        /** Technical details of an error, e.g. the exception's toString. */
        ERROR_DETAILS
    }

    /**
     * Base name of the ResourceBundle holding the texts.
     */
    public static final String BUNDLE_NAME = "LocalAppMessages";

    private static final String TITLE_SUFFIX = ".title";
    private static final String MESSAGE_SUFFIX = ".message";
    private static final String SHORT_MESSAGE_SUFFIX = ".short";

    /**
     * Loaded on first use and reloaded when the default locale changes.
     */
    private static ResourceBundle bundle;
    private static Locale bundleLocale;

    private final String name;
    private int httpStatus;
    private LocalAppAction[] actions;
    private ArgumentType[] sortedArgumentTypes;

    private LocalAppMessage(String name, int httpStatus, LocalAppAction[] actions, ArgumentType... sortedArgumentTypes) {
        this.name = name;
        BY_NAME.put(name, this);
        this.httpStatus = httpStatus;
        this.actions = actions;
        this.sortedArgumentTypes = sortedArgumentTypes;
    }

    /**
     * Null when no bundle can be found for any locale.
     */
    private static synchronized ResourceBundle getBundle() {
        Locale locale = Locale.getDefault();
        if (bundle == null || !locale.equals(bundleLocale)) {
            try {
                bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
                bundleLocale = locale;
            } catch (MissingResourceException e) {
                return null;
            }
        }
        return bundle;
    }

    /**
     * The text under the key, or the fallback when the bundle or the key is missing.
     */
    private static String getText(String key, String fallback) {
        ResourceBundle resourceBundle = getBundle();
        if (resourceBundle != null && resourceBundle.containsKey(key)) {
            return resourceBundle.getString(key);
        }
        return fallback;
    }

    public static LocalAppMessage[] values() {
        return BY_NAME.values().toArray(new LocalAppMessage[0]);
    }

    /**
     * The message of a status, or null for a status without one.
     */
    public static LocalAppMessage valueOf(String name) {
        return BY_NAME.get(name);
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns a copy, so callers cannot change the constant's actions.
     */
    public LocalAppAction[] getActions() {
        return actions == null ? null : actions.clone();
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    /**
     * Pattern with one %s per argument type; falls back to the title.
     */
    public String getMessage() {
        return getText(getMessageKey(), getTitle());
    }

    public String getMessageKey() {
        return name() + MESSAGE_SUFFIX;
    }

    /**
     * Same arguments as the message; falls back to the title.
     */
    public String getShortMessage() {
        return getText(getShortMessageKey(), getTitle());
    }

    public String getShortMessageKey() {
        return name() + SHORT_MESSAGE_SUFFIX;
    }

    /**
     * Argument types in the order the %s placeholders take them. Empty for a message without
     * arguments; returns a copy.
     */
    public ArgumentType[] getSortedArgumentTypes() {
        return sortedArgumentTypes.clone();
    }

    /**
     * Never formatted with arguments; falls back to the constant name.
     */
    public String getTitle() {
        return getText(getTitleKey(), name());
    }

    public String getTitleKey() {
        return name() + TITLE_SUFFIX;
    }
}
