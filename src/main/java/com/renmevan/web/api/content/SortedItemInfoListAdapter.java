/*
 * Converts SortedItemInfoList to and from JSON for Gson, writing each distinct ItemInfo once in
 * itemInfoArray and having the specialty and alphabetized groups refer to items by ID. serialize
 * walks the specialty list then the alphabetized list with one shared seen-ID set, collecting
 * first occurrences, and sorts the collected items by title. deserialize does the reverse: it maps
 * itemInfoArray by ID first, then resolves each group's itemIds against that map, so a repeated ID
 * yields the same ItemInfo instance in every group.
 */
package com.renmevan.web.api.content;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SortedItemInfoListAdapter implements JsonSerializer<SortedItemInfoList>, JsonDeserializer<SortedItemInfoList> {

    /* (non-Javadoc)
     * @see com.google.gson.JsonDeserializer#deserialize(com.google.gson.JsonElement, java.lang.reflect.Type, com.google.gson.JsonDeserializationContext)
     */
    @Override
    public SortedItemInfoList deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        // Deserialize the itemInfoArray into a map keyed by the ID of the corresponding
        // ItemInfo instance. We use this map to resolve the ID references contained
        // in the alphabetized and specialty lists.
        ItemInfo[] itemInfoArray = jsonDeserializationContext.deserialize(jsonObject.getAsJsonArray("itemInfoArray"), ItemInfo[].class);
        Map<String, ItemInfo> itemMap = new HashMap<String, ItemInfo>();
        for (ItemInfo itemInfo : itemInfoArray) {
            // A repeated ID in itemInfoArray keeps the later entry, since put overwrites.
            itemMap.put(itemInfo.getId(), itemInfo);
        }

        // Both lists read the same map, so an item listed under a specialty and under a letter
        // becomes one shared object.
        List<SortedItemInfoListItem> specialtyItemList = deserializeItemList(jsonObject, "specialtyItemList", itemMap, jsonDeserializationContext);
        List<SortedItemInfoListItem> alphabetizedItemList = deserializeItemList(jsonObject, "alphabetizedItemList", itemMap, jsonDeserializationContext);

        SortedItemInfoList sortedItemInfoList = new SortedItemInfoList();
        sortedItemInfoList.setSpecialtyItemList(specialtyItemList);
        sortedItemInfoList.setAlphabetizedItemList(alphabetizedItemList);

        return sortedItemInfoList;
    }

    /* (non-Javadoc)
     * @see com.google.gson.JsonSerializer#serialize(java.lang.Object, java.lang.reflect.Type, com.google.gson.JsonSerializationContext)
     */
    @Override
    public JsonElement serialize(SortedItemInfoList sortedItemInfoList, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject jsonObject = new JsonObject();

        // Example JSON:
        //
        //  {
        //      "itemInfoArray":[{"id":"4:50524", ...},{"id":"4:10149", ...}, ...],
        //      "alphabetizedItemList":[
        //          {"headingTitle":"A",
        //          "itemIds":["4:60818","4:29433"]}, ...
        //      ], ...
        //  }

        // Compose a list of all distinct ItemInfo instances (for itemInfoArray). A set of
        // seen IDs excludes duplicates.
        List<ItemInfo> items = new ArrayList<ItemInfo>();
        Set<String> seenIds = new HashSet<String>();

        // Specialty goes first, so when two different objects share an ID the one from the
        // specialty list is written to itemInfoArray. Both lists must be non-null, as
        // serializeItemList iterates them directly.
        JsonArray specialtyItems = serializeItemList(sortedItemInfoList.getSpecialtyItemList(), seenIds, items);
        JsonArray alphaItems = serializeItemList(sortedItemInfoList.getAlphabetizedItemList(), seenIds, items);

        // Sorting only orders itemInfoArray, since the groups refer by ID. Titles must be
        // non-null; lowercasing puts "Alpha" before "beta", and toLowerCase uses the default
        // locale.
        Collections.sort(items, new Comparator<ItemInfo>() {
            @Override
            public int compare(ItemInfo o1, ItemInfo o2) {
                return o1.getTitle().toLowerCase().compareTo(o2.getTitle().toLowerCase());
            }
        });

        JsonArray itemsArray = new JsonArray();
        for (ItemInfo itemInfo : items) {
            itemsArray.add(jsonSerializationContext.serialize(itemInfo));
        }

        jsonObject.add("itemInfoArray", itemsArray);
        jsonObject.add("specialtyItemList", specialtyItems);
        jsonObject.add("alphabetizedItemList", alphaItems);

        return jsonObject;
    }

    private static List<SortedItemInfoListItem> deserializeItemList(JsonObject jsonObject, String name, Map<String, ItemInfo> itemMap, JsonDeserializationContext jsonDeserializationContext) {
        List<SortedItemInfoListItem> itemList = new ArrayList<SortedItemInfoListItem>();
        // getAsJsonArray yields null for a missing name, which the loop cannot iterate, so both
        // list fields must be present, even if empty.
        JsonArray linkedTopicArray = jsonObject.getAsJsonArray(name);
        for (JsonElement jsonElement2: linkedTopicArray) {
            JsonObject jsonObject2 = jsonElement2.getAsJsonObject();
            String headingTitle = jsonObject2.get("headingTitle").getAsString();
            String[] itemIds = jsonDeserializationContext.deserialize(jsonObject2.get("itemIds").getAsJsonArray(), String[].class);
            List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>();

            // Resolve the individual itemIds to ItemInfo instances.
            for (String itemId : itemIds) {
                // An ID missing from the map gives null, which is still added, so the list keeps
                // one entry per ID.
                ItemInfo itemInfo = itemMap.get(itemId);
                itemInfoList.add(itemInfo);
            }

            SortedItemInfoListItem sortedItemInfoListItem = new SortedItemInfoListItem();
            sortedItemInfoListItem.setHeadingTitle(headingTitle);
            sortedItemInfoListItem.setItemInfoList(itemInfoList);

            itemList.add(sortedItemInfoListItem);
        }
        return itemList;
    }

    private static JsonArray serializeItemList(List<SortedItemInfoListItem> linkedTopicsArray, Set<String> seenIds, List<ItemInfo> items) {
        JsonArray rootArray = new JsonArray();
        for (SortedItemInfoListItem groupsAtIndex : linkedTopicsArray) {
            JsonObject obj = new JsonObject();
            // The object is added before it is filled; as it is held by reference, the later
            // headingTitle and itemIds still appear in the output.
            rootArray.add(obj);
            JsonArray itemIds = new JsonArray();
            obj.add("headingTitle", new JsonPrimitive(groupsAtIndex.getHeadingTitle()));
            obj.add("itemIds", itemIds);
            for (ItemInfo itemInfo : groupsAtIndex.getItemInfoList()) {
                itemIds.add(new JsonPrimitive(itemInfo.getId()));

                // Accumulate the distinct collection of ItemInfo objects associated with the list.
                if (!seenIds.contains(itemInfo.getId())) {
                    items.add(itemInfo);
                    seenIds.add(itemInfo.getId());
                }
            }
        }
        return rootArray;
    }
}
