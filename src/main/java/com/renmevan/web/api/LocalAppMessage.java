package com.renmevan.web.api;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages the local app shows, one per status. The constant name is the utdStatus the server
 * sends, so server statuses are matched with valueOf. Title, message and short message come from
 * the ResourceBundle "LocalAppMessages" under the keys NAME.title, NAME.message and NAME.short;
 * message and short message are String.format patterns whose %s arguments follow
 * getSortedArgumentTypes.
 */
public enum LocalAppMessage {
    ACCOUNT_INFORMATION_EXPIRED(403, new LocalAppAction[] { LocalAppAction.OK }),
    ACCOUNT_INFORMATION_STALE(200, new LocalAppAction[] { LocalAppAction.OK }),
    ACTIVATION_REQUIRED(401, new LocalAppAction[] { LocalAppAction.LOGIN }),
    APP_EXPIRED(403, new LocalAppAction[] { LocalAppAction.UPDATE_NOW }),
    APP_STALE(200, new LocalAppAction[] { LocalAppAction.UPDATE_NOW, LocalAppAction.UPDATE_LATER }),
    CONNECTION_ERROR(503, new LocalAppAction[] { LocalAppAction.OK }),
    CONTENT_EXPIRED(403, new LocalAppAction[] { LocalAppAction.SYNC_NOW }),
    CONTENT_STALE_MISSING_ASSET(404, new LocalAppAction[] { LocalAppAction.SYNC_NOW, LocalAppAction.SYNC_LATER }),
    CONTENT_STALE_WARNING(200, new LocalAppAction[] { LocalAppAction.SYNC_NOW, LocalAppAction.SYNC_LATER }),
    CONTENT_STALE_WARNING_ANDROID(200, new LocalAppAction[] { LocalAppAction.SYNC_NOW, LocalAppAction.SYNC_LATER }),
    CONTENT_TOO_OLD_FOR_APP(403, new LocalAppAction[] { LocalAppAction.SYNC_NOW }),
    ENTERPRISE_EXPIRED(403, new LocalAppAction[] { LocalAppAction.OK }),
    ENTERPRISE_REMOTE_ACCESS_DISABLED(403, new LocalAppAction[] { LocalAppAction.OK }),
    ENTERPRISE_REMOTE_ACCESS_EXPIRED(403, new LocalAppAction[] { LocalAppAction.OK }),
    GENERIC_ERROR(500, new LocalAppAction[] { LocalAppAction.OK }, ArgumentType.ERROR_DETAILS),
    HANDSHAKE_REQUIRED(401, new LocalAppAction[] { LocalAppAction.LOGIN }),
    INVALID_LOGIN(403, new LocalAppAction[] { LocalAppAction.OK }),
    OUT_OF_STORAGE_ERROR(507, new LocalAppAction[] { LocalAppAction.OK }),
    PERMISSION_DENIED(403, new LocalAppAction[] { LocalAppAction.OK }),
    REMOTE_SERVER_ERROR(500, new LocalAppAction[] { LocalAppAction.OK }),
    STORAGE_DETACHED(503, new LocalAppAction[] { LocalAppAction.OK }),
    SUBSCRIPTION_EXPIRED(403, new LocalAppAction[] { LocalAppAction.RENEW_NOW, LocalAppAction.CLOSE }, ArgumentType.EXPIRATION_DATE),
    SUBSCRIPTION_EXPIRED_NO_DATE(403, new LocalAppAction[] { LocalAppAction.RENEW_NOW, LocalAppAction.CLOSE }),
    SUBSCRIPTION_EXPIRING(200, new LocalAppAction[] { LocalAppAction.RENEW_NOW, LocalAppAction.RENEW_LATER }, ArgumentType.EXPIRATION_DATE),
    SUBSCRIPTION_EXPIRING_TODAY(200, new LocalAppAction[] { LocalAppAction.RENEW_NOW, LocalAppAction.RENEW_LATER }),
    TOO_MANY_MOBILES(403, new LocalAppAction[] { LocalAppAction.OK }),
    TOO_MANY_MOBILES_SINGLE(403, new LocalAppAction[] { LocalAppAction.OK }),
    TWO_FACTOR_AUTHENTICATION_REQUIRED(403, new LocalAppAction[] { LocalAppAction.CONTINUE }),
    UNIDEX_TRANSLATION_UNAVAILABLE(503, new LocalAppAction[] { LocalAppAction.OK }, ArgumentType.LANGUAGE_NAME),
    UNSPECIFIED_LOCAL_APP_ERROR(500, new LocalAppAction[] { LocalAppAction.OK }),
    WIFI_CONNECTION_REQUIRED(503, new LocalAppAction[] { LocalAppAction.OK });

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

    private int httpStatus;
    private LocalAppAction[] actions;
    private ArgumentType[] sortedArgumentTypes;

    private LocalAppMessage(int httpStatus, LocalAppAction[] actions, ArgumentType... sortedArgumentTypes) {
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
