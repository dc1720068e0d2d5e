/*
 * Callback receiving a CreateDocumentDialog.DocumentType once a document type is selected.
 */
package com.fenbeza.android.dialogs;

public interface DocumentTypeListener {
    void onDocumentTypeSelected(CreateDocumentDialog.DocumentType documentType);
}
