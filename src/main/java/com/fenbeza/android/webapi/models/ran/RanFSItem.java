/*
 * File-system entry whose attributes live as strings in a per-instance map keyed by attribute
 * name. buildItemByKey fills the map and returns this, so calls chain. Typed getters read the
 * strings back and parse them, falling back to 0 or null when a value is missing or malformed.
 * Type strings from the map are turned into RanFSItemType through a static lookup table.
 */
package com.fenbeza.android.webapi.models.ran;

import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.text.ParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RanFSItem extends File {

    private static final long serialVersionUID = 1090938731422602933L;

    private static final String ATTRIBUTE_NAME = "name";
    private static final String ATTRIBUTE_PATH = "path";
    private static final String ATTRIBUTE_SIZE = "size";
    private static final String ATTRIBUTE_MODE = "mode";
    private static final String ATTRIBUTE_OWNER = "owner";
    private static final String ATTRIBUTE_GROUP = "group";
    private static final String ATTRIBUTE_LAST_MODIFIED = "last_modified";
    private static final String ATTRIBUTE_TYPE = "type";
    private static final String ATTRIBUTE_HIDDEN = "is_hidden";
    private static final String ATTRIBUTE_FORCE_CHECKOUT = "force_checkout";

    /**
     * Maps type strings to enum values, e.g. "object" to file and "container" to folder; a string
     * not listed maps to null.
     */
    private static final Map<String, RanFSItemType> ITEM_TYPE_MAP = new HashMap<String,
            RanFSItemType>() {
        {
            put("container", RanFSItemType.folder);
            put("documentlibrary", RanFSItemType.documentlibrary);
            put("site", RanFSItemType.site);
            put("object", RanFSItemType.file);
            put("pipe", RanFSItemType.pipe);
            put("character_device", RanFSItemType.character_device);
            put("block_device", RanFSItemType.block_device);
            put("symbolic_link", RanFSItemType.symbolic_link);
            put("socket", RanFSItemType.socket);
            put("whiteout_file", RanFSItemType.whiteout_file);
        }
    };

    /**
     * Every known name starts out mapped to null, and getAttrValueByName treats a null entry as
     * absent. buildItemByKey replaces an entry and also accepts names outside this set.
     */
    private final Map<String, RanFSItemAttribute> itemMap_ =
            new HashMap<String, RanFSItemAttribute>() {
                {
                    put(ATTRIBUTE_NAME, null);
                    put(ATTRIBUTE_PATH, null);
                    put(ATTRIBUTE_SIZE, null);
                    put(ATTRIBUTE_MODE, null);
                    put(ATTRIBUTE_OWNER, null);
                    put(ATTRIBUTE_GROUP, null);
                    put(ATTRIBUTE_LAST_MODIFIED, null);
                    put(ATTRIBUTE_TYPE, null);
                    put(ATTRIBUTE_HIDDEN, null);
                    put(ATTRIBUTE_FORCE_CHECKOUT, null);
                }
            };

    public RanFSItem() {
        super(null);
    }

    public long getSize() {
        String sizeValue = getAttrValueByName(ATTRIBUTE_SIZE);
        // Missing, empty or non-numeric sizes give 0, e.g. "1024" gives 1024 and "12kb" gives 0.
        if (sizeValue != null && !sizeValue.isEmpty()) {
            try {
                return Long.parseLong(sizeValue);
            } catch (NumberFormatException e) {
                // Do nothing
            }
        }
        return 0;
    }

    public static Set<String> getItemAttributesKey() {
        // A fresh set on every call, so callers may change it; it holds the same ten names that
        // seed itemMap_.
        Set<String> result = new HashSet<>();
        result.add(ATTRIBUTE_NAME);
        result.add(ATTRIBUTE_PATH);
        result.add(ATTRIBUTE_SIZE);
        result.add(ATTRIBUTE_MODE);
        result.add(ATTRIBUTE_OWNER);
        result.add(ATTRIBUTE_GROUP);
        result.add(ATTRIBUTE_LAST_MODIFIED);
        result.add(ATTRIBUTE_TYPE);
        result.add(ATTRIBUTE_HIDDEN);
        result.add(ATTRIBUTE_FORCE_CHECKOUT);
        return result;
    }

    private RanFSItem buildItemByKey(String key, String value, String attrName) {
        // RanFSItemAttribute keeps only the value; key and attrName are not stored in it.
        itemMap_.put(key, new RanFSItemAttribute(key, value, attrName));
        return this;
    }

    public RanFSItem buildItemByKey(String key, String value) {
        // Example: new RanFSItem().buildItemByKey("name", "a").buildItemByKey("size", "10") gives
        // getSize() of 10.
        return buildItemByKey(key, value, null);
    }

    public String getItemPath() {
        return getAttrValueByName(ATTRIBUTE_PATH);
    }

    private String getAttrValueByName(String attrName) {
        RanFSItemAttribute attr = itemMap_.get(attrName);
        return attr != null ? attr.getAttrValue() : null;
    }

    public String getItemName() {
        return getAttrValueByName(ATTRIBUTE_NAME);
    }

    public RanFSItemType getType() {
        // Null when the type attribute is absent or is not a key of ITEM_TYPE_MAP.
        return RanFSItemType.getId(getAttrValueByName(ATTRIBUTE_TYPE));
    }

    public Boolean isForceCheckout() {
        String forceCheckoutString = getAttrValueByName(ATTRIBUTE_FORCE_CHECKOUT);
        // Tri-state: null when absent, true only for the exact text "true", and false for anything
        // else such as "TRUE" or "1".
        return forceCheckoutString != null ?
                forceCheckoutString.equals(Boolean.toString(true)) : null;
    }

    public int getMode() {
        int mode = 0;
        try {
            // A missing mode reaches parseInt as null, which throws NumberFormatException and
            // leaves 0. Text is read as decimal, so "755" gives 755.
            mode = Integer.parseInt(getAttrValueByName(ATTRIBUTE_MODE));
        } catch (NumberFormatException e) {
            //Do nothing
        }
        return mode;
    }

    public String getOwner() {
        return getAttrValueByName(ATTRIBUTE_OWNER);
    }

    public String getGroup() {
        return getAttrValueByName(ATTRIBUTE_GROUP);
    }

    public long getLastModifiedTimeInMillis() {
        String lastModified = getAttrValueByName(ATTRIBUTE_LAST_MODIFIED);
        if (lastModified != null && !lastModified.isEmpty()) {
            try {
                // A parse failure and an absent or empty value all yield 0.
                return DateTimeUtils.parseHttpDate(lastModified);
            } catch (ParseException e) {
                return 0;
            }
        }
        return 0;
    }

    public RanFSItem(FileFolderLocation location, long name, long path, boolean isHidden) {
        super(location, name, path, isHidden);
        // Seeds the name attribute from the location, so location must be non-null.
        itemMap_.put(ATTRIBUTE_NAME, new RanFSItemAttribute(ATTRIBUTE_NAME, location.getName(),
                null));
    }

    public enum RanFSItemType {
        folder,
        documentlibrary,
        site,
        file,
        pipe,
        character_device,
        block_device,
        symbolic_link,
        socket,
        whiteout_file;

        /**
         * Looks up by the table key, not the constant name: getId("object") is file, while
         * getId("file") is null.
         */
        public static RanFSItemType getId(String id) {
            return ITEM_TYPE_MAP.get(id);
        }
    }
}
