/*
 * Describes a single file document. addDescription looks up the item by endpoint, access point,
 * virtual path and name, and addFileRow writes one row whose write flag, size and date come from
 * that item, while the name and MIME type come from the key. Files have no children, so a children
 * query fails.
 */
package com.fenbeza.android.provider.documents;

import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.provider.StatusCursor;
import com.fenbeza.android.provider.documents.keys.VfsDocumentKey;
import com.fenbeza.android.provider.exception.DocumentAccessException;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.webapi.models.File;

import java.util.Locale;

public class FileDocument extends BaseDocument<VfsDocumentKey> {

    private final FilesFoldersDatabaseManager fileSystem;

    public FileDocument(FilesFoldersDatabaseManager filesFoldersManager, VfsDocumentKey location) {
        super(location);
        this.fileSystem = filesFoldersManager;
    }

    @Override
    protected void addDescription(StatusCursor result) throws DocumentAccessException {
        try {
            final VfsDocumentKey key = getDocument();
            final VfsRealItem file = fileSystem.findItemByPath(key.getEndpointId(), key.getAccessPointId(),
                    key.getVirtualPath(), key.getName());
            addFileRow(result, file);
        } catch (EndpointNotValidException e) {
            throw new DocumentAccessException(e);
        }
    }

    protected void addFileRow(StatusCursor result, VfsRealItem file) throws DocumentAccessException {
        try {
            // A missing item, where file is null, still gets the write flag; only an item found
            // and marked read-only gets flags 0.
            int flags = (file != null && file.isReadOnly()) ? 0 : DocumentsContract.Document.FLAG_SUPPORTS_WRITE;
            long clientModifiedDate = -1;
            long length = -1;
            // Size and date are read only when the item is a File; otherwise both stay -1 and the
            // columns below become null.
            boolean isFile = file instanceof File;
            if (isFile) {
                File realFile = (File)file;
                clientModifiedDate = realFile.getServerModifiedTime();
                length = realFile.getServerLength();
            }
            String fileName_ = getDocument().getName();
            String extension = FileUtils.INSTANCE.getExtension(fileName_);
            // The extension is lower-cased so the lookup does not depend on case: "Report.PDF"
            // gives "pdf", which MimeTypeMap maps to "application/pdf". An unknown or missing
            // extension can leave mimeType null.
            String extension_ = TextUtils.isEmpty(extension) ? "" : extension.toLowerCase(Locale.ENGLISH);

            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension_);
            Logger.debug("FileDocument", String.format("File description: fileName_: %s, extension: %s, mimeType: %s, date: %s, size: %s"
                    , fileName_, extension, mimeType, clientModifiedDate, length));
            result.newRow()
                    .add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, getDocument().toKey())
                    .add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, getDocument().getName())
                    .add(DocumentsContract.Document.COLUMN_MIME_TYPE, mimeType)
                    .add(DocumentsContract.Document.COLUMN_SIZE, length < 0 ? null : length)
                    .add(Document.COLUMN_LAST_MODIFIED, clientModifiedDate >= 0 ? clientModifiedDate : null)
                    .add(DocumentsContract.Document.COLUMN_FLAGS, flags);
        } catch (EndpointNotValidException e) {
            throw new DocumentAccessException(e);
        }
    }

    @Override
    protected void addChildren(StatusCursor result, String referencePath) {
        // BaseDocument.getChildren turns this into a DocumentAccessException.
        throw new IllegalArgumentException("Cannot query children for file document");
    }
}
