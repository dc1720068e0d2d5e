/*
 * Base class for the provider's document objects, keyed by an AbstractDocumentKey. getDescription
 * and getChildren each build a StatusCursor with the caller's projection or a default one and let
 * the subclass add rows. Any RuntimeException a subclass throws is logged and converted into a
 * DocumentAccessException naming the key, while a DocumentAccessException the subclass throws
 * passes through unchanged.
 */
package com.fenbeza.android.provider.documents;

import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import com.fenbeza.android.log.Logger;
import com.fenbeza.android.provider.ContentLoader;
import com.fenbeza.android.provider.StatusCursor;
import com.fenbeza.android.provider.documents.keys.AbstractDocumentKey;
import com.fenbeza.android.provider.exception.DocumentAccessException;

public abstract class BaseDocument<T extends AbstractDocumentKey> {

    private static final String[] DEFAULT_PROJECTION = new String[]{
            Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_SUMMARY,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED,
            Document.COLUMN_SIZE, Document.COLUMN_ICON, Document.COLUMN_FLAGS};
    private final T document;

    public BaseDocument(T document) {
        this.document = document;
    }

    protected abstract void addDescription(StatusCursor result) throws DocumentAccessException;

    protected abstract void addChildren(StatusCursor result, String referencePath)
            throws DocumentAccessException;

    public StatusCursor getDescription(String[] projection) throws DocumentAccessException {
        try {
            final StatusCursor result = new StatusCursor(projectionOrDefault(projection));
            addDescription(result);
            return result;
        } catch (RuntimeException e) {
            Logger.errorException("BaseDocument", "Cannot create description cursor", e);
            // The message names the key but drops the original exception, which appears only in
            // the log.
            throw new DocumentAccessException("There is no document with id " + document.toKey());
        }
    }

    public T getDocument() {
        return document;
    }

    private String[] projectionOrDefault(String[] projection) {
        return projection != null ? projection : DEFAULT_PROJECTION;
    }

    public StatusCursor getChildren(String[] projection, String referencePath)
            throws DocumentAccessException {
        try {
            // This happens before any rows are added; the URI is the same one childrenUri builds
            // from the authority and this document's key.
            ContentLoader.getInstance().clearError(childrenUri());
            final StatusCursor result = new StatusCursor(projectionOrDefault(projection));
            addChildren(result, referencePath);
            return result;
        } catch (RuntimeException e) {
            Logger.errorException("BaseDocument", "Cannot create children cursor", e);
            throw new DocumentAccessException(
                    "Cannot create children for " + document.toKey());
        }
    }

    /**
     * Protected, so subclasses can build the same children URI for this document.
     */
    protected Uri childrenUri() {
        return DocumentsContract.buildChildDocumentsUri("com.fenbeza.android.storageprovider.documents",
                    getDocument().toKey());
    }
}
