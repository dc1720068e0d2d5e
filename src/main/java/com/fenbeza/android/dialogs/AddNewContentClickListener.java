/*
 * Forwards a click to the dialog it was built with, along with every value it holds. The
 * constructor stores the dialog, a create button, the dialog type and five content buttons.
 * onClick hands all of them, plus the clicked view, to AddNewContentDialog.updateButtonVisibility,
 * so the dialog needs no per-button listener state of its own.
 */
package com.fenbeza.android.dialogs;

import android.view.View;
import android.widget.Button;

public final class AddNewContentClickListener implements View.OnClickListener {
    /**
     * All fields are final and set once in the constructor, so one listener instance always passes
     * the same buttons and type on every click.
     */
    private final AddNewContentDialog dialog;
    private final Button createButton;
    private final AddNewContentDialog.AddDialogType addDialogType;
    private final Button createFolderButton;
    private final Button createDocumentButton;
    private final Button createPhotoButton;
    private final Button createVideoButton;
    private final Button createAudioButton;

    public AddNewContentClickListener(AddNewContentDialog dialog, Button createButton, AddNewContentDialog.AddDialogType addDialogType, Button createFolderButton, Button createDocumentButton, Button createPhotoButton, Button createVideoButton, Button createAudioButton) {
        this.dialog = dialog;
        this.createButton = createButton;
        this.addDialogType = addDialogType;
        this.createFolderButton = createFolderButton;
        this.createDocumentButton = createDocumentButton;
        this.createPhotoButton = createPhotoButton;
        this.createVideoButton = createVideoButton;
        this.createAudioButton = createAudioButton;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.updateButtonVisibility(this.createButton, this.addDialogType, this.createFolderButton, this.createDocumentButton, this.createPhotoButton, this.createVideoButton, this.createAudioButton, view);
    }
}
