/*
 * Converts FileFolderLocation values to and from Gson JSON objects, recording the concrete class
 * name under "type" so that deserialize can rebuild either the base location or the
 * SPFileFolderLocation subclass. serialize writes the five shared fields, plus SiteUrl for the
 * subclass; deserialize reads them back and passes them to the matching constructor.
 */
package com.fenbeza.android.sync.filesystem.models.serialization;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import java.lang.reflect.Type;

public class FileFolderLocationSerializer implements
	JsonSerializer<FileFolderLocation>,
	JsonDeserializer<FileFolderLocation> {

    @Override
    public JsonElement serialize(FileFolderLocation src, Type typeOfSrc,
	    JsonSerializationContext context) {
	JsonObject result = new JsonObject();
	// The runtime class name, not the declared type, is stored, so a subclass instance records its
	// own name.
	result.add("type", new JsonPrimitive(src.getClass().getName()));

	result.addProperty("AccessPointId", src.getAccessPointId());
	result.addProperty("AccessPointName", src.getAccessPointName());
	result.addProperty("EndpointId", src.getEndpointId());
	result.addProperty("Name", src.getName());
	result.addProperty("VirtualPath", src.getVirtualPath());
	if (src instanceof SPFileFolderLocation) {
	    result.addProperty("SiteUrl", ((SPFileFolderLocation) src)
		    .getSiteUrl());
	}
	return result;
    }

    @Override
    public FileFolderLocation deserialize(JsonElement json, Type typeOfT,
	    JsonDeserializationContext context) {
	JsonObject jsonObject = json.getAsJsonObject();
	String type = jsonObject.get("type").getAsString();
	// Only these two exact class names are rebuilt; any other type, including other subclasses,
	// returns null.
	if (type.equals(FileFolderLocation.class.getName())
		|| type.equals(SPFileFolderLocation.class.getName())) {
	    JsonElement accessPointId = jsonObject.get("AccessPointId");
	    JsonElement accessPointName = jsonObject.get("AccessPointName");
	    // A missing key makes get return null, and the getAs call below then throws
	    // NullPointerException.
	    JsonElement endpointId = jsonObject.get("EndpointId");
	    JsonElement name = jsonObject.get("Name");
	    JsonElement virtualPath = jsonObject.get("VirtualPath");
	    if (type.equals(FileFolderLocation.class.getName())) {
		// The constructor order differs from the JSON order: endpoint id, access point id, access
		// point name, virtual path, then name.
		return new FileFolderLocation(endpointId.getAsInt(),
			accessPointId.getAsLong(), accessPointName
				.getAsString(), virtualPath.getAsString(), name
				.getAsString());
	    }
	    if (type.equals(SPFileFolderLocation.class.getName())) {
		JsonElement siteUrl = jsonObject.get("SiteUrl");
		return new SPFileFolderLocation(endpointId.getAsInt(),
			accessPointId.getAsLong(), accessPointName
				.getAsString(), virtualPath.getAsString(), name
				.getAsString(), siteUrl.getAsString());
	    }
	}
	return null;
    }
}
