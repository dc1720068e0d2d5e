/*
 * Abstracts JSON reading and writing so callers depend on this contract rather than on a concrete
 * library.
 */
package com.fenbeza.android.utils.json;

import java.lang.reflect.Type;

/**
 * An interface to JSON serializer
 */

public interface Serializer {
    <T> T fromJson(String string, Type type);
    String serialize(Object object);
    String serialize(Object object, Type type);
}
