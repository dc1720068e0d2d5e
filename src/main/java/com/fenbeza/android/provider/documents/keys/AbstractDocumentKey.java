/*
 * Base for the provider's document ids. A key string is the type id followed by each part from
 * childrenUri, all joined by the separator. splitParts and firstPart take such a string apart
 * again. Equality and hashing use the type id and the full key string, so a part containing the
 * separator would break the split.
 */
package com.fenbeza.android.provider.documents.keys;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractDocumentKey {
    private static final String SEPARATOR = "<>";

    private String id;

    public AbstractDocumentKey(String id) {
        this.id = id;
    }

    protected abstract String[] childrenUri();

    /**
     * Drops the type id and returns the remaining parts. String.split drops trailing empty
     * strings, so one empty part is added back when the key ends with the separator. For example,
     * "root<>" gives a single empty part.
     */
    public static String[] splitParts(String uri) {
        List<String> result = new ArrayList<>(Arrays.asList(uri.split(SEPARATOR)));
        result.remove(0);
        if (uri.endsWith(SEPARATOR)) {
            result.add("");
        }
        return result.toArray(new String[result.size()]);
    }

    public static String firstPart(String uri) {
        return uri.split(SEPARATOR)[0];
    }

    public final String toKey() {
        return id + SEPARATOR + TextUtils.join(SEPARATOR, childrenUri());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AbstractDocumentKey)) return false;
        AbstractDocumentKey other = (AbstractDocumentKey) o;
        return id.equals(other.id) && toKey().equals(other.toKey());
    }

    @Override
    public int hashCode() {
        return (id + toKey()).hashCode();
    }

    @Override
    public String toString() {
        return toKey();
    }

    public String getDocument() {
        return id;
    }
}
