/*
 * Key for the provider root: type id "root" with no further parts, so its key string is "root<>".
 */
package com.fenbeza.android.provider.documents.keys;

/**
 * Represents root document.
 */
public class RootDocumentKey extends AbstractDocumentKey {

    public RootDocumentKey() {
        super("root");
    }

    @Override
    protected String[] childrenUri() {
        return new String[0];
    }
}
