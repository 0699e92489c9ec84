/*
 * Lets Gson write any AbstractEvent subclass so its concrete type survives a round trip, and read
 * it back. serialize wraps the event in an object whose "type" property holds the runtime class
 * name and whose "object" property holds the event's own fields. deserialize expects exactly that
 * shape: it loads the named class, checks that it is an event, and hands the "object" part to the
 * context as that class.
 */
package com.renmevan.web.api.profile;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renmevan.microservice.profile.model.event.AbstractEvent;

import java.lang.reflect.Type;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AbstractEventAdapter implements JsonSerializer<AbstractEvent>, JsonDeserializer<AbstractEvent>
{

    private static final String OBJECT = "object";

    private static final String TYPE = "type";

    private static Log log = LogFactory.getLog(AbstractEventAdapter.class);

    @Override
    public AbstractEvent deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext context) throws JsonParseException
    {
        AbstractEvent event = null;
        final JsonObject jsonObject = jsonElement.getAsJsonObject();
        // If the "type" property is missing or is not a primitive, this line throws instead of
        // returning null.
        final String classType = ((JsonPrimitive) jsonObject.get(TYPE)).getAsString();
        try
        {
            // Passing false loads the class without running its static initializers, and the class
            // is resolved through this adapter's own class loader.
            final Class<?> clazz = Class.forName(classType, false, AbstractEventAdapter.class.getClassLoader());
            // A name that resolves to a class outside the AbstractEvent hierarchy is logged and
            // yields null, so callers must handle a null event.
            if (!AbstractEvent.class.isAssignableFrom(clazz))
            {
                AbstractEventAdapter.log.error("Cannot deserialize object because type is not an event: " + classType);
                return null;
            }
            // Deserializing with the concrete class restores the subclass's extra fields, for
            // example the title of a DetailedBookmarkAddEvent.
            event = context.deserialize(jsonObject.get(OBJECT), clazz);
        }
        catch (final ClassNotFoundException e)
        {
            // An unknown class name is logged and event stays null, which is returned below.
            AbstractEventAdapter.log.error("Cannot deserialize object because missing implementation: " + classType);
        }
        return event;
    }

    @Override
    public JsonElement serialize(final AbstractEvent src, final Type typeOfSrc, final JsonSerializationContext context)
    {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(TYPE, src.getClass().getName());
        jsonObject.add(OBJECT, context.serialize(src));
        return jsonObject;
    }
}
