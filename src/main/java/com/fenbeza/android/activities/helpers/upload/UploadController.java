/*
 * Contract for uploads started from an Activity. Uploads take either an existing File sent to a
 * FileFolderLocation and UploadDestination, or a new document of a CreateDocumentDialog type. The
 * interface also covers a path check and calls that produce an UploadItem or UploadSnapshot and
 * resume, dismiss or cancel work.
 */
package com.fenbeza.android.activities.helpers.upload;

import android.app.Activity;

import com.fenbeza.android.dialogs.CreateDocumentDialog;
import com.fenbeza.android.utils.UploadDestination;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.File;

public interface UploadController {
    boolean startUpload(Activity act, File file, FileFolderLocation location, UploadDestination destination);
    boolean startUploadWithOption(Activity act, File file, FileFolderLocation location, boolean deviceMode, UploadDestination destination);
    void startCreateDocument(Activity act, UploadDestination destination, CreateDocumentDialog.DocumentType type);
    boolean isPathAllowed(String path);
    UploadItem prepareSwitch();
    void resume();
    UploadSnapshot getUploadSnapshot();
    void onLogoutComplete();
    void dismiss();
    void cancel();
}
