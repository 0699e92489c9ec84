/*
 * Lets Gson read a JSON array of custom search panels into concrete subclasses chosen by each
 * element's "type" string, and write such a list back through the context.
 */
package com.renmevan.web.api.content.adapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renmevan.web.api.content.CustomSearchPanel;
import com.renmevan.web.api.content.MagMutualPanelBundle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * This <a>JsonElement</a> adapter expects an array of <a>CustomSearchPanel</a> objects and delegates the
 * deserialization to the appropriate bundle type based on the "type" property.
 *
 */
public class CustomSearchPanelAdapter implements JsonDeserializer<List<CustomSearchPanel>>,
    JsonSerializer<List<CustomSearchPanel>> {

  /**
   * Fails on the whole array if any element is bad. getAsJsonArray throws when the input is not an
   * array. An element with no "type" member makes get return null and throws. Any type other than
   * "MAG_MUTUAL" raises JsonParseException, so no partial list is returned.
   */
  @Override
  public List<CustomSearchPanel> deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {

    List<CustomSearchPanel> result = new ArrayList<>();

    JsonArray customSearchPanelArray = json.getAsJsonArray();
    for (JsonElement element : customSearchPanelArray) {
      // Lookup the type.
      String typeString = element.getAsJsonObject().get("type").getAsString();
      // The default branch throws, so this is always non-null by the time it is used.
      Class<? extends CustomSearchPanel> actualType = null;
      switch (typeString) {
        case "MAG_MUTUAL":
          actualType = MagMutualPanelBundle.class;
          break;
        default:
          throw new JsonParseException("Unknown type: " + typeString);
      }

      // Deserializing against the concrete class fills the subclass's own fields, which reading as
      // the abstract CustomSearchPanel type could not do.
      result.add(context.deserialize(element, actualType));
    }

    return result;
  }

  /**
   * Adds no type information of its own and leaves the choice of how to write the list to the
   * context.
   */
  @Override
  public JsonElement serialize(List<CustomSearchPanel> src, Type typeOfSrc,
      JsonSerializationContext context) {
    return context.serialize(src);
  }

}
