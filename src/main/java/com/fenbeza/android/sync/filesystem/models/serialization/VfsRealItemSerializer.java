/*
 * Wraps any VfsRealItem in a JSON object that holds its concrete class name and its fields,
 * serialized by a separate Gson instance. Deserialization reverses this by loading the named class
 * and parsing the fields into it. Because the inner Gson is created fresh, adapters registered on
 * the outer Gson are not applied to the item's fields.
 */
package com.fenbeza.android.sync.filesystem.models.serialization;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

import java.lang.reflect.Type;

public class VfsRealItemSerializer implements JsonSerializer<VfsRealItem>,
	JsonDeserializer<VfsRealItem> {
    @Override
    public JsonElement serialize(VfsRealItem src, Type typeOfSrc,
	    JsonSerializationContext context) {
	JsonObject result = new JsonObject();
	result.add("type", new JsonPrimitive(src.getClass().getName()));
	Gson gson = new Gson();
	String process = gson.toJson(src, src.getClass());
	// The inner JSON is stored as a string primitive, so it appears escaped inside the outer
	// object and must be read back with getAsString.
	result.add("properties", new JsonPrimitive(process));
	return result;
    }

    @Override
    public VfsRealItem deserialize(JsonElement jsonElement, Type typeOfT,
	    JsonDeserializationContext context) {
	JsonObject jsonObject = jsonElement.getAsJsonObject();
	String type = jsonObject.get("type").getAsString();
	JsonElement element = jsonObject.get("properties");
	try {
	    Class<VfsRealItem> clazz_ = VfsRealItem.class;
	    Class<?> elementClazz = Class.forName(type);
	    // A class that exists but does not implement VfsRealItem yields null rather than an
	    // exception; a class that cannot be found becomes a JsonParseException.
	    if (clazz_.isAssignableFrom(elementClazz)) {

		Gson gson = new Gson();
		String fromJson = element.getAsString();
		return (VfsRealItem) gson.fromJson(fromJson, elementClazz);
	    } else {
		return null;
	    }
	} catch (ClassNotFoundException cnfe) {
	    throw new JsonParseException("Unknown element type: " + type, cnfe);
	}
    }
}
