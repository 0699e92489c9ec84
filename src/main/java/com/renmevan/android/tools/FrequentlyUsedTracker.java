package com.renmevan.android.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renmevan.android.client.UtdClientAndroid;
import com.renmevan.app.client.tools.LocalItemInfo;
import com.renmevan.vo.LanguageCode;
import com.renmevan.web.api.profile.FrequentlyViewedTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keep track of where a user visits the most in the app
 */
public class FrequentlyUsedTracker {
    /**
     * Counts are kept as {category: {"itemId:languageCode": count}} and stored as one JSON string
     * in SharedPreferences.
     */
    private static final String TAG = FrequentlyUsedTracker.class.getSimpleName();
    /**
     * This is the key inside the preference file, e.g. "topics.frequency". The file itself is
     * named category plus userId, so each user has separate counts.
     */
    private static final String PREF_FILE_EXTENTION = ".frequency";

    public static final String CATEGORY_CALCULATORS = "calculators";
    public static final String CATEGORY_TOPICS = "topics";

    private final Context context;
    private final String userId;
    private final String category;
    /**
     * objCategory is the nested object held inside objTracker. Edits to it appear when save
     * serializes objTracker.
     */
    private JSONObject objTracker;
    private JSONObject objCategory;



    /**
     * Constructor
     *
     * @param context  A context to load entries
     * @param category A category to track
     */
    public FrequentlyUsedTracker(Context context, String category, String userId) throws JSONException {
        this.context = context;
        this.category = category;
        this.userId = userId;
        // load must run first because patchLanguageCodes works on objCategory. The patch saves
        // only if it changed a key.
        load();
        patchLanguageCodes();
    }

    /**
     * For "123:en-US" this gives "en-US". With no colon, indexOf is -1 and the whole key is
     * returned.
     */
    public static String getLangCode(String key) {
        return key.substring(key.indexOf(":") + 1);
    }

    /**
     * For "123:en-US" this gives "123". A key without a colon throws
     * StringIndexOutOfBoundsException.
     */
    public static String getTopicId(String key) {
        return key.substring(0, key.indexOf(":"));
    }

    /**
     * in the current history list?
     * @param key the key topicId:languageCode
     * @param history the history list
     * @return true means its in the history list
     */
    private boolean inHistory(String key,List<LocalItemInfo> history){
        String topicId = getTopicId(key);
        String langCode = getLangCode(key);
        for (LocalItemInfo li : history){
            String itemLang = li.getLanguageCode();
            if (itemLang == null)
                itemLang = LanguageCode.EN_US.getCommonName();
            if (topicId.equalsIgnoreCase(li.getId()) && langCode.equalsIgnoreCase(itemLang) ){
                return true;
            }
        }
        return false;
    }

    private synchronized void loadDataFromServer(FrequentlyViewedTracker data) {
        for (FrequentlyViewedTracker.FrequentlyViewedTrackerItem item : data.getFrequentlyViewedRaw()) {
            try {
                item.getCount();

                // Topics take every server item, while calculators keep only items whose type is
                // CALC, ignoring case.
                if (category.equals(CATEGORY_TOPICS)) {
                    // The server count replaces any local count rather than adding to it, and each
                    // item triggers its own save.
                    setExactUsageCount(item.getItemId(), item.getLanguageCode(), item.getCount());
                } else if (category.equals(CATEGORY_CALCULATORS) && item.getType().equalsIgnoreCase("CALC")) {
                    setExactUsageCount(item.getItemId(), item.getLanguageCode(), item.getCount());
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }

        }
    }

    /**
     * Set an exact value
     *
     * @param itemId       The item Topic within a category
     * @param overallCount The count of times this item was viewed
     */
    private synchronized void setExactUsageCount(String itemId, String languageCode, int overallCount) throws JSONException {
        String keyName = itemId + ":" + languageCode;
        objCategory.put(String.valueOf(keyName), overallCount);
        save();
    }

    /**
     * Add a map of counts to the current counts
     *
     * @param objList A map of counts keyed by topic:languageCode
     */
    public void applyMap(HashMap<String, Integer> objList) throws JSONException {
        int overallCount;
        // Keys must already be in itemId:languageCode form, and a null count throws on unboxing.
        // Counts add to existing ones and are saved once after the loop.
        for (String keyName : objList.keySet()) {
            overallCount = objList.get(keyName);
            incrementUsageCountInternal(keyName, overallCount);
        }
        save();
    }

    /**
     * Remove an item that was pushed back from the server
     *
     * @param itemId       the item Id
     * @param languageCode the language code
     */
    public void clearUsageCount(String itemId, String languageCode) {
        String keyName = getKey(itemId, languageCode);
        // Nothing is saved when the key is absent.
        if (!objCategory.has(keyName))
            return;
        objCategory.remove(keyName);

        save();
    }

    /**
     * Get a list of items in descending order of most visited...
     * keep this as service data topic:languageCode
     *
     * @param maxSize The maximum number of items to return
     * @return A list of JSON keys
     * @throws JSONException can't pull one or more things out of JSONObject
     */
    public List<String> getFrequentlyUsedDesc(int maxSize) throws JSONException {
        //--- load list of objects
        JSONArray names = objCategory.names();
        // names() returns null for an empty object, so an empty tracker yields an empty list.
        if (names == null)
            return new ArrayList<String>(0);

        //--- sort them and keep a collection of the sort
        TreeMap<Float, String> map = new TreeMap<Float, String>();

        String key;
        float sort;
        for (int i = 0; i < names.length(); i++) {
            key = names.getString(i);
            // Counts below 2 are skipped. Equal counts are nudged up by 0.0001 until the float key
            // is free, so counts 3, 3, 5 become keys 3.0, 3.0001 and 5.0. The result then lists
            // the 5, then the second 3 seen, then the first.
            sort = (float) objCategory.getInt(names.getString(i));

            //--- only track items with at least this amount of uses
            if (sort < 2)
                continue;

            //--- make sure it is unique
            while (map.containsKey(sort))
                sort = Math.max(sort + .0001F, Math.nextUp(sort));

            //--- add to the sort collection
            map.put(sort, key);
        }

        //--- pull out the last n descending items
        Object[] descending = map.values().toArray();

        //--- build the result
        List<String> result = new ArrayList<String>(maxSize);

        // TreeMap values come in ascending key order, so walking backwards gives the highest count
        // first. The walk stops once maxSize items are taken.
        for (int i = descending.length - 1; i >= 0; i--) {
            result.add((String) descending[i]);

            if (result.size() == maxSize)
                break;
        }

        return result;
    }

    /**
     * Get a list of items in the history, in descending order of most visited...
     * keep this as service data topic:languageCode
     *
     * @param maxSize The maximum number of items to return
     * @return A list of JSON keys
     * @throws JSONException can't pull one or more things out of JSONObject
     */
    public List<String> getFrequentlyUsedDescInHistory(int maxSize, UtdClientAndroid client) throws JSONException {

        // Keys are filtered to those whose topic id and language appear in the history, ignoring
        // case. The threshold and tie rule match getFrequentlyUsedDesc.
        List<LocalItemInfo> history = client.getHistory();
        JSONArray names = objCategory.names();
        if (names == null)
            return new ArrayList<String>(0);

        //--- sort them and keep a collection of the sort
        TreeMap<Float, String> map = new TreeMap<Float, String>();
        String key;
        float sort;
        for (int i = 0; i < names.length(); i++) {
            key = names.getString(i);
            sort = (float) objCategory.getInt(names.getString(i));

            //--- only track items in the history with at least this amount of uses
            if (!inHistory(key,history) || sort < 2)
                continue;

            //--- make sure it is unique
            while (map.containsKey(sort))
                sort = Math.max(sort + .0001F, Math.nextUp(sort));

            //--- add to the sort collection
            map.put(sort, key);
        }

        //--- pull out the last n descending items
        Object[] descending = map.values().toArray();

        //--- build the result
        List<String> result = new ArrayList<String>(maxSize);

        for (int i = descending.length - 1; i >= 0; i--) {
            result.add((String) descending[i]);

            if (result.size() == maxSize)
                break;
        }

        return result;
    }

    /**
     * Utility to get our key
     *
     * @param itemId       the item ID
     * @param languageCode the language code
     * @return topic:language
     */
    public String getKey(String itemId, String languageCode) {
        return itemId + ":" + languageCode;
    }

    /**
     * Get the usage count for an item in this tracker's category
     *
     * @param itemId The item id within the context of a category
     * @return number of times viewed
     * @throws JSONException cannot pull the value out of the JSONObject
     */
    public int getUsageCount(String itemId, String languageCode) throws JSONException {
        // A key never counted reads as 0.
        String keyValue = String.valueOf(getKey(itemId, languageCode));
        if (objCategory.has(keyValue))
            return objCategory.getInt(keyValue);

        return 0;
    }

    private synchronized void incrementUsageCountInternal(String itemId, String languageCode) throws JSONException {
        Log.d(TAG, "EVENT PROCESSING: INCREMENT USAGE COUNT");
        incrementUsageCountInternal(itemId, languageCode, 1);
    }

    /**
     * Increment the internal usage counters
     *
     * @param itemId       The item Id, used witht he category
     * @param languageCode the language code
     * @param count        the count increment
     */
    private synchronized void incrementUsageCountInternal(String itemId, String languageCode, int count) throws JSONException {
        Log.d(TAG, "EVENT PROCESSING: INCREMENT USAGE COUNT INTER");
        String keyValue = getKey(itemId, languageCode);
        // A new key starts at count, and an existing key has count added to it. For example, 4
        // plus 1 stores 5.
        count = objCategory.has(keyValue) ? (objCategory.getInt(String.valueOf(keyValue))) + count : count;
        objCategory.put(String.valueOf(keyValue), count);
    }
    /**
     * This takes a key already built as itemId:languageCode.
     */
    private synchronized void incrementUsageCountInternal(String keyValue,int count) throws JSONException {
        Log.d(TAG, "EVENT PROCESSING: INCREMENT USAGE COUNT INTER");
        count = objCategory.has(keyValue) ? (objCategory.getInt(String.valueOf(keyValue))) + count : count;
        objCategory.put(String.valueOf(keyValue), count);
    }

    /**
     * Increment the usage count for this instance's type
     * together topic::languageCode
     *
     * @param itemId       The item ID, internal
     * @param languageCode the languageCode of the topic
     * @throws JSONException something went wrong pulling out a name/value or adding a name/pair
     */
    public synchronized void incrementUsageCount(String itemId, String languageCode) throws JSONException {
        // Every single increment is written to preferences.
        incrementUsageCountInternal(itemId, languageCode);
        save();
    }

    /**
     * Is the specified item in the top set?
     *
     * @param itemId       The item Id
     * @param languageCode the language code
     * @param count        The size of the top set
     * @return TRUE we are in the top set of items viewed
     * @throws JSONException error parsing our data object
     */
    public boolean isInTopSet(String itemId, String languageCode, int count) throws JSONException {
        String keyValue = getKey(itemId, languageCode);
        // Items used fewer than twice are never in the top set, because getFrequentlyUsedDesc
        // drops them.
        List<String> frequently = getFrequentlyUsedDesc(count);
        return frequently.contains(keyValue);
    }

    /**
     * Lifecycle hook for loading
     */
    public synchronized void load() throws JSONException {
        Log.d(TAG, "EVENT PROCESSING: LOAD TRACKER");
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences(category + userId, 0);
        // For the topics category the default is "{ topics: {} }". org.json accepts the unquoted
        // key, so a first load gives an empty category object.
        String json = prefs.getString(category + PREF_FILE_EXTENTION, "{ " + category + ": {} }");
        objTracker = new JSONObject(json);
        // This throws JSONException if the stored JSON has no object under the category name.
        objCategory = objTracker.getJSONObject(category);
    }

    /**
     * Give keys without a language code the en-US language code
     */
    protected void patchLanguageCodes() {
        if (objCategory == null)
            return;

        //--- get or array of keys
        JSONArray names = objCategory.names();
        if (names == null)
            return;
        if (names.length() == 0)
            return;

        //--- some changes require a save operation
        boolean mustSave = false;
        try {
            String keyId;
            Integer count;

            //--- use these keys
            for (int i = 0; i < names.length(); i++) {
                // names is a separate array of the keys, so removing entries inside the loop does
                // not disturb iteration.
                keyId = names.getString(i);
                if (!keyId.contains(":")) {
                    count = objCategory.getInt(names.getString(i));
                    objCategory.remove(keyId);

                    //--- set an exact value and plan on saving this
                    objCategory.put(keyId + ":en-US", (Integer) count);
                    // A legacy key "123" becomes "123:en-US" with the same count, replacing any
                    // count already stored under that key.
                    mustSave = true;
                }
            }
        } catch (JSONException err) {
            // A failure stops the loop, but keys moved before it are still saved below.
            err.printStackTrace();
        }

        if (mustSave) {
            save();
        }

    }

    /**
     * Synchronize data between the device and the server...
     * data to device first here
     */
    public synchronized void reloadFromServerData(FrequentlyViewedTracker data) {
        // A null payload leaves local counts untouched.
        if (data == null)
            return;

        //--- clear local data before loading the server's
        reset();

        // reset has already reloaded an empty category, so only the server's items remain
        // afterwards.
        loadDataFromServer(data);
    }

    /**
     * Remove an item from the frequently viewed period
     *
     * @param itemId       the itemId
     * @param languageCode the languageCode
     */
    public void removeItem(String itemId, String languageCode) {
        String keyName = itemId + ":" + languageCode;

        if (objCategory.has(String.valueOf(keyName)))
            objCategory.remove(String.valueOf(keyName));
        // This saves even when nothing was removed.
        save();
    }

    /**
     * Lifecycle hook for resetting persistent storage
     */
    public void reset() {
        Log.d(TAG, "EVENT PROCESSING: RESET TRACKER");
        SharedPreferences prefs = context.getSharedPreferences(category + userId, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(category + PREF_FILE_EXTENTION, "{ " + category + ": {} }");
        // apply updates the in-memory preferences at once, so the load below reads the empty value
        // before the disk write finishes.
        edit.apply();
        try {
            load();
        } catch (JSONException err) {
            // ignored
        }
    }

    /**
     * Lifecycle hook for saving
     */
    public synchronized void save() {
        Log.d(TAG, "EVENT PROCESSING: SAVE TRACKER");
        SharedPreferences prefs = context.getSharedPreferences(category + userId, 0);
        SharedPreferences.Editor edit = prefs.edit();
        // The whole tracker is rewritten on each save.
        edit.putString(category + PREF_FILE_EXTENTION, objTracker.toString());
        edit.apply();
    }

    @Override
    public String toString() {
        if (objTracker == null)
            return "";
        return objTracker.toString();
    }
}
