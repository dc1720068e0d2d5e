/*
 * Implements Serializer on top of a single Gson instance that is built once in the constructor and
 * reused by every call.
 */
package com.fenbeza.android.utils.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.serialization.FileFolderLocationSerializer;
import com.fenbeza.android.sync.filesystem.models.serialization.VfsRealItemSerializer;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.lang.reflect.Type;

/**
 * Gson implementation of serializer
 */

public class GsonSerializer implements Serializer {
    private final Gson gson;

    /**
     * When true, FileFolderLocation and VfsRealItem, including their subclasses because these are
     * hierarchy adapters, go through the custom serializers; when false, Gson's default reflection
     * handles them.
     */
    public GsonSerializer(boolean movingToVfsFormat) {
        GsonBuilder builder = new GsonBuilder();
        if(movingToVfsFormat) {
            builder.registerTypeHierarchyAdapter(FileFolderLocation.class, new FileFolderLocationSerializer());
            builder.registerTypeHierarchyAdapter(VfsRealItem.class, new VfsRealItemSerializer());
        }
        gson = builder.create();
    }

    @Override
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    @Override
    public String serialize(Object object) {
        return gson.toJson(object);
    }

    /**
     * Uses the given Type instead of the runtime class, which keeps generic element types such as
     * List<T> that erasure would lose.
     */
    @Override
    public String serialize(Object object, Type type) {
        return gson.toJson(object, type);
    }
}
