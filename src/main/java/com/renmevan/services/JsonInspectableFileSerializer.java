/*
 * Gson serializer that writes a File as its absolute path with forward slashes, e.g. C:\data\a.txt
 * becomes "C:/data/a.txt".
 */
package com.renmevan.services;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.File;
import java.lang.reflect.Type;

public class JsonInspectableFileSerializer implements JsonSerializer<File> {

    @Override
    public JsonElement serialize(File file, Type typeOfSrc, JsonSerializationContext context) {

        // Relative paths are resolved against the working directory first.
        String path = file.getAbsolutePath().replace('\\', '/');

        return new JsonPrimitive(path);
    }
}
