/*
 * Builds analytics events and sends them to Firebase Analytics. Each public report method fills a
 * Bundle under the ACTION, DATA or CLASS keys and hands it, with an event name, to logEvent, the
 * single point where events leave the class. logEvent drops the event when there is no application
 * context, tags events from SSO accounts, and turns whitespace in the event name into underscores.
 * The remaining constants are event names and parameter values that callers pass in.
 */
package com.renmevan.android.tools;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renmevan.android.UtdApplication;
import com.renmevan.android.util.PreferencesUtil;
import com.renmevan.vo.logging.EventField;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Every member is static and the class keeps no state, so calls can arrive from anywhere in any
 * order.
 */
public class FirebaseAnalyticEvents {
    public static final String SHORT_MESSAGE = "SHORT";

    /**
     * Category values become event names with only whitespace replaced, so CATEGORY_PATHWAYS keeps
     * its mixed case in the logged name.
     */
    public static final String CATEGORY_ERROR = "ERROR";
    public static final String CATEGORY_HOME_SCREEN = "HOME_SCREEN";
    public static final String CATEGORY_SETTINGS = "SETTINGS";
    public static final String CATEGORY_PATHWAYS = "Pathways";
    public static final String CATEGORY_SEARCH = "SEARCH";
    public static final String CATEGORY_LABI_LIST = "LABI_LIST";
    public static final String CATEGORY_BOOKMARK = "BOOKMARK";
    public static final String CATEGORY_FILTER_USED = "FILTER";
    public static final String CATEGORY_HISTORY = "HISTORY";
    public static final String CATEGORY_TOPIC = "TOPIC";
    public static final String CATEGORY_TOC = "TABLE_OF_CONTENTS";
    public static final String CATEGORY_CALCULATOR = "CALCULATOR";
    public static final String CATEGORY_DRUG_INTERACTIONS = "DRUG_INTERACTIONS";
    public static final String CATEGORY_FEEDBACK = "FEEDBACK";
    public static final String CATEGORY_DOWNLOAD = "DOWNLOAD";
    public static final String CATEGORY_MINIMAL_SYNC = "DOWNLOAD_MINIMAL_SYNC";
    public static final String CATEGORY_RESET = "CONTENT_RESET";
    public static final String CATEGORY_DOWNLOAD_DELTA = "DOWNLOAD_DELTA";
    public static final String CATEGORY_FREQ_USED = "FREQ_USED";
    public static final String CATEGORY_AGREEMENT = "AGREEMENT";
    public static final String CATEGORY_OS_NOTIFICATIONS = "OS_NOTIFICATIONS";
    public static final String CATEGORY_MANAGE_MY_DEVICES = "MANAGE_MY_DEVICES";
    public static final String CATEGORY_SYNC_PERSONALIZATION = "SYNC_PERSONALIZATION";
    public static final String CATEGORY_CONTENT_STALE = "CONTENT_STALE";
    public static final String CATEGORY_SEND_DIAGNOSTIC = "SEND_DIAGNOSTIC";

    /**
     * Used as an event name by reportCaughtException, so its space becomes an underscore and the
     * logged name is CAUGHT_ERROR.
     */
    public static final String CAUGHT_ERROR = "CAUGHT ERROR";
    public static final String APP_THEME_SELECTED = "APP_THEME_SELECTED";
    public static final String SIGN_OUT = "SIGN OUT";
    public static final String CME_INFO = "CME INFO";
    public static final String OFFLINE_CONTENT = "OFFLINE_CONTENT";
    public static final String OFFLINE_CONTENT_DOWNLOADED = "OFFLINE_CONTENT_DOWNLOADED";
    public static final String WK_LINK = "WOLTERSKLUWER CLICKED";
    public static final String VIEW_SELECTED = "VIEW_SELECTED";
    public static final String DETACH_DEVICE = "DETACH DEVICE";
    public static final String STALE_RELOAD = "STALE CONTENT RELOADED";

    public static final String IMAGE_VIEW = "IMAGE VIEW";
    public static final String IMAGE_EMAIL = "IMAGE EMAIL";
    public static final String TOPIC_EMAIL = "TOPIC EMAIL";
    public static final String PRINT_TOPIC = "TOPIC PRINT";
    public static final String FETCH_AUTO_COMPLETE_DATA = "FETCH AUTO COMPLETE DATA";

    /**
     * Action values like these go into the bundle, not the event name, so their spaces are kept:
     * BOOKMARK_ADDED is sent as "BOOKMARK ADDED".
     */
    public static final String BOOKMARKS = "BOOKMARKS";
    public static final String BOOKMARK_ADDED = "BOOKMARK ADDED";
    public static final String BOOKMARK_REMOVED = "BOOKMARK REMOVED";
    public static final String BOOKMARK_EDIT = "BOOKMARK EDIT";

    public static final String DISCLOSURE_VIEW = "DISCLOSURE";
    public static final String CONTRIBUTORS_VIEW = "CONTRIBUTORS";
    public static final String CLASS = "CLASS";
    public static final String PEER_REVIEW_VIEW = "PEER REVIEW";

    public static final String LANGUAGE_SELECT = "LANGUAGE SELECTED";

    public static final String BUTTON_CLICKED = "BUTTON";


    public static final String CALCULATOR_SPECIALTY = "SPECIALTY VIEW";
    public static final String CALCULATOR_A_Z = "A TO Z VIEW";

    public static final String DOWNLOAD_ENABLED            = "AUTOMATIC DOWNLOAD ENABLED";
    public static final String DOWNLOAD_ENABLED_CELLULAR   = "AUTOMATIC DOWNLOAD ENABLED WITH CELLULAR";
    public static final String DOWNLOAD_DISABLED           = "AUTOMATIC DOWNLOAD DISABLED";
    public static final String DOWNLOAD_NO_WIFI            = "NO WIFI";
    public static final String DOWNLOAD_INTERRUPTED        = "INTERRUPTED";
    public static final String DOWNLOAD_COMPLETED          = "COMPLETED";
    /**
     * Has the same value as CATEGORY_ERROR, so a string comparison cannot tell the two apart.
     */
    public static final String DOWNLOAD_ERROR              = "ERROR";
    public static final String DOWNLOAD_INADEQUATE_POWER   = "INADEQUATE POWER";
    public static final String DOWNLOAD_SCREEN_ON          = "SCREEN ON";
    public static final String DOWNLOAD_POWER_LEVEL        = "POWER_LEVEL";
    public static final String DOWNLOAD_TIME               = "DOWNLOAD TIME";
    public static final String DOWNLOAD_REMOVE             = "REMOVE";
    public static final String DOWNLOAD_PAUSED             = "PAUSED";

    public static final String FIND_IN_PAGE                = "FIND IN PAGE";
    public static final String FIND_IN_PAGE_TYPE           = "FIND IN PAGE TYPE";

    public static final String ACCOUNT_ORIGIN              = "ACCOUNT ORIGIN";
    public static final String STARTED                     = "STARTED";
    public static final String FREQUENTLY_USED             = "FREQUENTLY USED";
    public static final String HISTORY = "HISTORY";
    public static final String FILTER_LIST = "FILTER LIST";
    public static final String TOGGLE_TO_TEXT = "TOGGLE TO TEXT";
    public static final String TOGGLE_TO_OUTLINE = "TOGGLE TO OUTLINE";
    public static final String TEXT_SIZE = "TEXT SIZE";
    public static final String LOCAL_SEARCH_ONLY = "LOCAL SEARCH ONLY";
    public static final String FULLSCREEN_READING = "FULLSCREEN READING";
    public static final String CONTENT_FEEDBACK = "CONTENT FEEDBACK";

    public static final String FAILED = "FAILED";
    public static final String VIEWED = "VIEWED";

    /**
     * DATA, ACTION and CLASS are the bundle keys that the report methods write, and they reach
     * Firebase as parameter names.
     */
    public static final String DATA = "DATA";
    public static final String ACTION = "ACTION";
    public static final String PRIORITY = "PRIORITY";
    public static final String ACTION_ACCEPTED = "ACCEPTED";
    public static final String ABSTRACT = "ABSTRACT";

    public static final String ELAPSED_TIME = "ELAPSED TIME";

    /****
     * Event Category for Feedback goals.
     * @param action the button pressed
     */
    public static void reportApplicationFeedbackChoice(String action) {
        String eventCategory = CATEGORY_FEEDBACK;
        Bundle b = new Bundle();
        // The action is stored unchecked, and a null action is put as-is.
        b.putString(ACTION,action);
        logEvent(eventCategory,b);
    }

    /***
     * Event Category for Bookmarks usage.  (added/removed)
     * @param addBookMark
     */
    public static void reportBookmarkActivity(boolean addBookMark) {
        String eventCategory = CATEGORY_BOOKMARK;
        // true maps to "BOOKMARK ADDED" and false to "BOOKMARK REMOVED"; BOOKMARK_EDIT cannot be
        // reported through this method.
        String action = addBookMark ? BOOKMARK_ADDED : BOOKMARK_REMOVED;
        Bundle b = new Bundle();
        b.putString(ACTION,action);
        logEvent(eventCategory,b);
    }

    /***
     * Event Category for storing caught exceptions logs
     * @param caller the calling  class
     * @param t the caught exception
     */
    public static void reportCaughtException(Class caller, Throwable t) {
        // Both t and caller are dereferenced below, so a null argument throws before anything is
        // logged.
        String eventCategory = FirebaseAnalyticEvents.CAUGHT_ERROR;

        StringWriter sw = new StringWriter();
        // The printed trace begins with the throwable's toString, which already holds the message,
        // followed by each stack frame and any causes.
        t.printStackTrace(new PrintWriter(sw));
        String exceptionAsString = sw.toString();
        Bundle b = new Bundle();
        // The message is joined to the trace with a colon, so the message text appears twice; a
        // null message becomes the text "null" through string concatenation.
        b.putString(DATA,t.getMessage() + ":" + exceptionAsString);
        // The simple name is sent without its package.
        b.putString(CLASS,caller.getSimpleName());
        logEvent(eventCategory,b);
    }

    /***
     * Generic call to FB
     * @param eventCategory
     * @param action
     * @param data
     */
    public static void reportGenericEvent(String eventCategory, String action, String data){
        Bundle b = new Bundle();
        // ACTION and DATA are both put even when null, so the bundle always holds both keys.
        b.putString(ACTION,action);
        b.putString(DATA,data);
        logEvent(eventCategory,b);
    }

    /***
     * Generic call to FB
     * @param data the settings category that was selected
     */
    public static void reportSettingsCategorySelected(String data){
        String action = VIEW_SELECTED;
        String eventCategory = CATEGORY_SETTINGS;
        // Produces a SETTINGS event whose ACTION is VIEW_SELECTED and whose DATA is the chosen
        // settings category.
        reportGenericEvent(eventCategory, action, data);
    }

    /**
     * Handles pushing our unique events up to Firebase
     * @param eventCategory  The title of your event
     */
    private static void logEvent(String eventCategory,Bundle bundle) {
        // With no application context the event is dropped silently, with no error, retry or
        // queue.
        if(UtdApplication.getContext() != null && FirebaseAnalytics.getInstance(UtdApplication.getContext()) != null) {
            final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(UtdApplication.getContext());
            // mark the access method on events from SSO accounts
            if (PreferencesUtil.INSTANCE.getIsSSO()) {
                // This writes into the caller's bundle, so the bundle is changed after the call
                // returns; the key comes from the enum constant's name().
                bundle.putString(EventField.ACCT_ACCESS_METHOD.name(), "OI");
            }
            // The event name is trimmed only here, so every report method gets the same whitespace
            // replacement, while bundle values keep theirs.
            mFirebaseAnalytics.logEvent(trimmedLogEvent(eventCategory), bundle);
        }
    }

    private static String trimmedLogEvent(String event){
        // The regex replaces each whitespace character on its own: "STALE CONTENT RELOADED"
        // becomes "STALE_CONTENT_RELOADED", and two spaces in a row give two underscores; a null
        // event name throws.
        return event.replaceAll("\\s", "_");
    }

}
