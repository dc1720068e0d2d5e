/*
 * Opens, creates and saves office documents through the Polaris Office SDK, and tracks which
 * document an upload or Save As refers to. Every open goes through launchOfficeEditor, which turns
 * a bit mask into SDK button and edit settings. It registers this helper as storage listener and
 * custom-activity source only when Save As is shown. A Save As request calls createCustomIntent,
 * which arms openAfterSave, and the next onFileSaved starts one upload of the saved copy.
 * pendingDocument and activeDocument are static, so all instances share them.
 */
package com.fenbeza.android.activities.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.StorageListener;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.helpers.upload.UploadItem;
import com.fenbeza.android.activities.helpers.upload.UploadSnapshot;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.dialogs.CreateDocumentDialog;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.utils.UploadDestination;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PolarisSdkHelper implements UploadController, StorageListener, IUserCustomActivity {
    /**
     * Extensions are compared in lower case; files with templateExtensions are also accepted but
     * always open read-only.
     */
    private static final List<String> supportedExtensions = Arrays.asList(
            "doc", "docx",
            "ppt", "pptx", "pps", "ppsx",
            "xls", "xlsx", "xlsm", "csv",
            "hwp",
            "pdf",
            "asc", "txt"
    );

    private static final List<String> templateExtensions = Arrays.asList(
            "dot", "dotx",
            "pot", "potx",
            "xlt", "xltx"
    );

    private final Context context;
    private final LocalFileManager storage;
    private final LocalFileManager.TemporaryFileManager cacheDirectory;
    private final PasscodeLock navigator;
    private final IntentHelper intentFactory;
    /**
     * Static, so the document passed to the upload paths stays reachable through prepareSwitch and
     * createCustomIntent from any instance; cancel clears it.
     */
    private static UploadItem pendingDocument;
    /**
     * Static; set only by startCreateDocument and cleared by onLogoutComplete and dismiss.
     */
    private static UploadSnapshot activeDocument;
    /**
     * Armed by createCustomIntent for a Save As and cleared by the next onFileSaved.
     */
    private boolean openAfterSave;

    public PolarisSdkHelper(
            final Context context,
            final LocalFileManager storage,
            final LocalFileManager.TemporaryFileManager cacheDirectory,
            final PasscodeLock navigator,
            final IntentHelper intentFactory
    ) {
        this.context = context;
        this.storage = storage;
        this.cacheDirectory = cacheDirectory;
        this.navigator = navigator;
        this.intentFactory = intentFactory;
    }

    /**
     * createNewFile returns false when the file already exists, and a logged IOException also
     * yields false. A new Word document therefore starts as a zero-byte file, not from a template.
     */
    private boolean createEmptyFile(final String path) {
        boolean result = false;
        try {
            final File fileToCreate = new File(path);
            result = fileToCreate.createNewFile();
        } catch (IOException e) {
            Logger.errorException("PolarisSDKHelper", "Error during creating docs", e);
        }
        return result;
    }

    /**
     * Excel and PowerPoint files are seeded from raw template resources. A copy failure is logged
     * both here and in copyTemplateTo, and is reported as false.
     */
    private boolean createExcelFile(final String path) {
        boolean result = false;
        try {
            result = copyTemplateTo(path, R.raw.xlsx_template);
        } catch (IOException e) {
            Logger.errorException("PolarisSDKHelper", "Error during creating excel", e);
        }
        return result;
    }

    private boolean createPptxFile(final String path) {
        boolean result = false;
        try {
            result = copyTemplateTo(path, R.raw.pptx_template);
        } catch (IOException e) {
            Logger.errorException("PolarisSDKHelper", "Error during creating pptx", e);
        }
        return result;
    }

    private boolean isTemplateExtension(final String extension) {
        // Locale.ENGLISH keeps lower-casing independent of the device language, so "DOTX" always
        // maps to "dotx".
        final String lowerExtension = extension.toLowerCase(Locale.ENGLISH);
        return templateExtensions.contains(lowerExtension);
    }

    /**
     * Hands an Intent naming this class to the passcode lock, but only while its session is
     * active; otherwise nothing is sent.
     */
    private void launchEditor() {
        if (navigator.isSessionActive()) {
            final Intent intent = new Intent(context, PolarisSdkHelper.class);
            navigator.onNewIntent(intent);
        }
    }

    @Override
    public boolean startUpload(final Activity activity,
                               final File file,
                               final FileFolderLocation fileFolderLocation,
                               final UploadDestination uploadDestination) {
        boolean result = isSupportedFile(file);
        if (result) {
            // Mask 9 is 8 | 1: Save As is shown and close is enabled. Bit 2 is clear, so the
            // document opens read-only with no Save button.
            launchOfficeEditor(activity, file.getAbsolutePath(), 667, 9);
            // Stored after the editor is launched; a later Save As reaches it through
            // prepareSwitch.
            pendingDocument = new UploadItem(file, fileFolderLocation, uploadDestination);
            launchEditor();
        }
        return result;
    }

    @Override
    public UploadItem prepareSwitch() {
        return pendingDocument;
    }

    @Override
    public void onFileSaved(final String filePath) {
        Logger.info("PolarisSDKHelper", "Document OnSave " + filePath);
        // Set only by a Save As request in createCustomIntent(). The flag is cleared after one upload, so later
        // saves do not upload again. FLAG_ACTIVITY_NEW_TASK is required when starting an activity
        // from a Context that may not be an Activity.
        if (openAfterSave) {
            final File file = new File(filePath);
            final Intent uploadIntent = intentFactory.createUploadIntent(file, prepareSwitch().getDestination());
            uploadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(uploadIntent);
            openAfterSave = false;
        }
    }

    @Override
    public void onLogoutComplete() {
        activeDocument = null;
    }

    @Override
    public void dismiss() {
        final UploadSnapshot uploadDocument = getUploadSnapshot();
        if (uploadDocument != null) {
            final File uploadFile = uploadDocument.getFile();
            // The file is deleted only if it exists and its path contains the temp Polaris
            // directory, so files from elsewhere are kept. activeDocument is cleared whether or
            // not a file was deleted.
            if (uploadFile.exists() && uploadFile.getAbsolutePath().contains(DaggerInitializer.getLegacyComponent().getLocalFileManager().getTempPolarisDir())) {
                uploadFile.delete();
            }
            onLogoutComplete();
        }
    }

    @Override
    public UploadSnapshot getUploadSnapshot() {
        // Returns activeDocument as it is, which is null when no document was created or it has
        // been cleared.
        final UploadSnapshot uploadDocument = activeDocument;
        if (uploadDocument != null) {
            return uploadDocument;
        }
        return null;
    }

    @Override
    public void resume() {
        OfficeAPI.closeDocument();
    }

    @Override
    public boolean startUploadWithOption(final Activity activity,
                                         final File file,
                                         final FileFolderLocation fileFolderLocation,
                                         final boolean allowSave,
                                         final UploadDestination uploadDestination) {
        boolean result = isSupportedFile(file);
        if (result) {
            DaggerInitializer.getLegacyComponent().getOpenedDocumentTracker().trackDocument(file.getAbsolutePath());
            // Mask 4 | 8 shows Save and Save As, and bit 2 is added only when allowSave is true:
            // 14 for an editable document, 12 for a read-only one. Bit 1 is never set, so close is
            // enabled only for templates.
            launchOfficeEditor(activity, file.getAbsolutePath(), 667, 4 | 8 | (allowSave ? 2 : 0));
            pendingDocument = new UploadItem(file, fileFolderLocation, uploadDestination);
            launchEditor();
        }
        return result;
    }

    private String resolveSaveAsPath(final File sourceFile) {
        // The Save As target has the source's name inside the temp Polaris directory. Any existing
        // file there is deleted first, and the result of the delete is ignored.
        final File destinationFile = new File(storage.getTempPolarisDir(), sourceFile.getName());
        destinationFile.delete();
        return destinationFile.getAbsolutePath();
    }

    @Override
    public void startCreateDocument(final Activity activity,
                                    final UploadDestination uploadDestination,
                                    final CreateDocumentDialog.DocumentType documentType) {
        // Nothing is created when checkExternalStorage returns false.
        if (!storage.checkExternalStorage(activity)) {
            return;
        }
        final String extension;
        switch (documentType) {
            case WORD:
                extension = ".docx";
                break;
            case EXCEL:
                extension = ".xlsx";
                break;
            case POWERPOINT:
                extension = ".pptx";
                break;
            // Other document types get no extension and match no case in the creation switch, so
            // created stays false and the error toast is shown.
            default:
                extension = "";
        }

        final String filename = activity.getString(R.string.create_document_name);
        File result = new File(storage.getTempPolarisDir(), filename + extension);
        // If "Name.docx" and "Name1.docx" both exist, the loop tries "Name1.docx", then
        // "Name2.docx", and stops at the first free name. The counter always goes before the
        // extension.
        if (result.exists()) {
            int counter = 1;
            while (result.exists()) {
                result = new File(storage.getTempPolarisDir(), filename + counter + extension);
                counter++;
            }
        }
        // The temp Polaris directory must exist before writing, because createNewFile and
        // FileOutputStream both fail when the parent directory is missing.
        result.getParentFile().mkdirs();

        boolean created = false;
        switch (documentType) {
            case WORD:
                created = createEmptyFile(result.getAbsolutePath());
                break;
            case EXCEL:
                created = createExcelFile(result.getAbsolutePath());
                break;
            case POWERPOINT:
                created = createPptxFile(result.getAbsolutePath());
                break;
        }
        if (created) {
            // Set only on success, so dismiss can later delete this temp file. The file opens with
            // mask 2 | 4: editable with a Save button but no Save As, so this helper is not
            // registered as SDK listener for it.
            activeDocument = new UploadSnapshot(result, uploadDestination);
            launchOfficeEditor(activity, result.getAbsolutePath(), 666, 2 | 4);
            launchEditor();
        } else {
            Toast.makeText(activity, activity.getString(R.string.create_document_error), Toast.LENGTH_LONG).show();
        }
    }

    private void launchOfficeEditor(final Activity activity,
                                    final String filePath,
                                    final int requestCode,
                                    final int buttonVisibilityFlag) {
        final String extension = FileUtils.INSTANCE.getExtension(filePath);
        final boolean isTemplateDocument = isTemplateExtension(extension);
        // Mask bits: 1 allows close, 2 makes the document editable, 4 shows Save and 8 shows Save
        // As. Template files override them: never editable, no Save or Save As button, and close
        // always enabled.
        final boolean allowSave = (buttonVisibilityFlag & 2) > 0;
        final boolean allowClose = (buttonVisibilityFlag & 1) > 0;
        final boolean allowSaveButton = ((buttonVisibilityFlag & 4) > 0) && !isTemplateDocument;
        final boolean allowSaveAsButton = ((buttonVisibilityFlag & 8) > 0) && !isTemplateDocument;

        final SdkConfig config = new SdkConfig();
        config.userConfig.showSave = allowSaveButton;
        config.userConfig.showSaveAs = allowSaveAsButton;
        // Cloud and upload are switched off in the SDK, and open-in is also switched off when
        // MobileIron management is detected.
        config.userConfig.cloudEnabled = false;
        config.userConfig.editable = allowSave && !isTemplateDocument;
        config.userConfig.closeEnabled = allowClose || isTemplateDocument;
        // The custom storage path is the same temp Polaris directory that dismiss and
        // resolveSaveAsPath work in.
        config.userConfig.customStoragePath = storage.getTempPolarisDir();
        config.userConfig.uploadEnabled = false;
        config.userConfig.fileFilter = "";
        config.userConfig.searchEnabled = true;
        config.userConfig.decryptedTempPath = cacheDirectory.getTemporaryDecryptedDir().getAbsolutePath();
        // This helper is registered on the config only when Save As is shown, which is the path
        // that leads to createCustomIntent() and then onFileSaved().
        if (allowSaveAsButton) {
            config.customActivity = this;
            config.storageListener = this;
        }
        if (MdmManager.getInstance().isMobileIron()) {
            config.userConfig.openInEnabled = false;
        }

        OfficeAPI.setEventListener(config);
        OfficeAPI.openFile(activity, filePath, requestCode);
    }

    private boolean copyTemplateTo(final String filePath,
                                   final int resourceId) throws IOException {
        try (final FileOutputStream out = new FileOutputStream(filePath);
             final InputStream is = context.getResources().openRawResource(resourceId)) {
            final byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream, which ends the loop. FileOutputStream
            // truncates any existing file at the path before the copy.
            for (int read; (read = is.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException exception) {
            // Logged and rethrown; both callers catch it and return false, so true is returned
            // only after a complete copy.
            Logger.errorException("PolarisSDKHelper", "Error during writing to output stream", exception);
            throw exception;
        }
        return true;
    }

    private boolean isSupportedFile(final File file) {
        if (file == null) {
            return false;
        }
        // Directories and hidden files are refused. A name starting with a dot counts as hidden on
        // Android, so ".txt" is rejected.
        if (file.isDirectory() || file.isHidden()) {
            return false;
        }

        // The extension is the text after the last dot: "report.final.XLSX" gives "XLSX", which
        // isPathAllowed lower-cases and accepts. A name with no dot is refused.
        final int index = file.getName().lastIndexOf('.');
        if (index < 0) {
            return false;
        }
        return isPathAllowed(file.getName().substring(index + 1));
    }

    @Override
    public boolean isPathAllowed(final String extension) {
        final String lowerExtension = extension.toLowerCase(Locale.ENGLISH);
        return supportedExtensions.contains(lowerExtension) || templateExtensions.contains(lowerExtension);
    }

    @Override
    public void cancel() {
        // Clears the shared pending upload, so a later Save As request finds nothing and gets no
        // intent.
        pendingDocument = null;
    }

    public static boolean isPrivenexActivity(final Activity activity) {
        // Recognises SDK screens by the package prefix of the activity's class.
        return activity != null && activity.getClass().getPackage().getName().startsWith("com.privenex");
    }

    @Override
    public Intent createCustomIntent(final CUSTOM_TYPE customType) {
        // Only Save As gets an intent; every other custom type returns null.
        if (customType != CUSTOM_TYPE.SAVEAS) {
            return null;
        }
        final UploadItem uploadDocument = prepareSwitch();
        if (uploadDocument != null) {
            final File uploadFile = uploadDocument.getFile();
            if (uploadFile != null && uploadFile.exists()) {
                final String destinationPath = resolveSaveAsPath(uploadFile);
                // The flag is armed only when a pending file exists on disk; otherwise no flag is
                // set and null is returned.
                openAfterSave = true;
                return intentFactory.createSaveAsIntent(destinationPath);
            }
        }
        return null;
    }
}
