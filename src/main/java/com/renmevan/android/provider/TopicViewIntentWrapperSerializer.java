package com.renmevan.android.provider;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.renmevan.android.content.TopicViewIntentWrapper;

import java.io.IOException;

/**
 * Wrappers written through this adapter keep none of their fields.
 */
class TopicViewIntentWrapperSerializer extends TypeAdapter<TopicViewIntentWrapper> {


    @Override
    public TopicViewIntentWrapper read(JsonReader reader) throws IOException {

        return new TopicViewIntentWrapper(); //TODO: implement read in case we need it!
    }

    @Override
    public void write(JsonWriter writer, TopicViewIntentWrapper wrapper) throws IOException {
        // the wrapper's content is not stored; an empty object is written
        writer.beginObject();
        writer.endObject();
    }
}
