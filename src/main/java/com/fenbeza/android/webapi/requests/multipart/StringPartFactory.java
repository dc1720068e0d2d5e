/*
 * Builds a new StringPart on each call from a field name and value.
 */
package com.fenbeza.android.webapi.requests.multipart;

public class StringPartFactory {
    public StringPart create(String name, String value) {
        return new StringPart(name, value);
    }
}
