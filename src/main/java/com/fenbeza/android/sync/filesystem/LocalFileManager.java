package com.fenbeza.android.sync.filesystem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fenbeza.android.R;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.utils.ExternalStorage;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves paths in local file system
 */
public class LocalFileManager {

    /**
     * Matched by plain substring search. Since "/" and "\\" are listed, any value containing a
     * separator matches, so these suit single names only. sanitizeName removes them in this order.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String[] forbiddenPathParts = {
            "../", "..\\",      // Forbidden path substrings:
            "/", "\\", ":",     // Forbidden symbols *nix BS
            "<", ">", ":",      // Forbidden symbols Win BS
            ";", "?", "*",      // Forbidden symbols Other BS
    };

    private static final String[] ignoredFileNames = {
            ".ds_store",
            "thumbs.db",
    };

    private static final String[] ignoredExtensions = {
            "pst",         // Outlook storage
            "ost",         // Offline Outlook storage
            "part",        // Partial downloading
    };

    // list of patterns of names that contain control characters or a "~$" prefixed part
    private static final Pattern[] invalidNamePatterns = {
            Pattern.compile(".*[\\x00-\\x1f\\x7f-\\x9f].*"),
            Pattern.compile(".*~\\$[^/]+$"),
            Pattern.compile("~\\$[^/]+$"),
    };

    private Context context;
    private TemporaryFileManager tempFiles;
    private ExternalStorage storageState;

    /**
     * Instantiate file manager using context given
     *
     * @param context local application context
     */
    public LocalFileManager(final Context context,
                            final TemporaryFileManager tempFiles,
                            final ExternalStorage storageState) {
        this.context = context;
        this.tempFiles = tempFiles;
        this.storageState = storageState;
    }

    private File encryptedFileFallback(final int endpointId, final long accessPointId, final long fileId) {
        return new File(
                getEncryptedStorageDir(),
                String.format((Locale) null, "%d/%d/%d", endpointId, accessPointId, fileId));
    }

    public File getEncryptedStorageDir() {
        return new File(getExternalRootPath() + "/encrypted_storage/");
    }

    /**
     * Null when external storage is not mounted or has no cache dir. The external paths below are
     * built from this value.
     */
    private String getExternalRootPath() {
        return isExternalStorageAvailable() ? context.getExternalFilesDir(null).getAbsolutePath() : null;
    }

    @NonNull
    public String getCanonicalPathOrAbsolute(@NonNull final File file) {
        // The canonical form resolves ".", ".." and symbolic links. On IOException the unresolved
        // absolute path is returned instead, so the result is never null.
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    public String getTempDocProviderDir() {
        File tempDocProviderFiles = new File(getNonEncryptedDir(), "temp_doc_provider_files");
        if (!tempDocProviderFiles.exists()) {
            tempDocProviderFiles.mkdirs();
        }
        return tempDocProviderFiles.getAbsolutePath();
    }

    public String getNonEncryptedDir() {
        return new File(getExternalRootPath() + "/non_encrypted_files/").getAbsolutePath();
    }

    public String getTempPolarisDir() {
        // Lives under internal app storage, so it works without external storage, unlike the
        // directories built from getExternalRootPath.
        File tempPolarisFiles = new File(context.getFilesDir(), "temp_polaris_files");
        if (!tempPolarisFiles.exists()) {
            tempPolarisFiles.mkdirs();
        }
        return tempPolarisFiles.getAbsolutePath();
    }

    public String getTempUploadDir() {
        File tempUploadFiles = new File(context.getFilesDir(), "temp_upload_files");
        if (!tempUploadFiles.exists()) {
            tempUploadFiles.mkdirs();
        }
        return tempUploadFiles.getAbsolutePath();
    }

    public File getDownloadTempDir() {
        // Null when external storage is unavailable. Unlike the other temp dirs, this one is not
        // created here.
        File result = null;
        if (isExternalStorageAvailable()) {
            result = new File(getExternalRootPath() + "/files_temp_download/");
        }
        return result;
    }

    /**
     * Check if external storage is available
     *
     * @return is external storage is available
     */
    public boolean isExternalStorageAvailable() {
        String externalStorageState = storageState.getStorageState();

        // Both conditions are needed: a mounted state with a null external cache dir still counts
        // as unavailable.
        File externalCacheDir = context.getExternalCacheDir();
        return (Environment.MEDIA_MOUNTED.equals(externalStorageState) && externalCacheDir != null);
    }

    /**
     * Writable means mounted read-write; MEDIA_MOUNTED_READ_ONLY and every other state give false.
     */
    public boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(storageState.getStorageState());
    }

    @SuppressLint("InlinedApi")
    public boolean hasStoragePermissions() {
        // Both read and write must be granted; either one alone gives false.
        return context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check if path given contains any of the forbidden substrings
     *
     * @param path path to check
     * @return does path contain forbidden parts
     */
    public static boolean containsForbiddenPart(String path) {
        // path must not be null. For example, "a:b" and "x/y" both return true.
        for (String forbiddenPart : forbiddenPathParts) {
            if (path.contains(forbiddenPart)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if file given is located under our storage directory
     *
     * @param file file to check
     * @return is file stored under external storage directory
     */
    public boolean isInEncryptedStorage(File file) {
        File dir = getEncryptedStorageDir();
        try {
            // Both sides are canonicalized before the prefix test, so ".." segments and links in
            // file are resolved first. An IOException reports false.
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Check if SD card is available. If not, then we will show message to the user
     *
     * @param context context used to show error message
     * @return is SD storage available
     */
    public boolean checkExternalStorage(Context context) {
        if (isExternalStorageAvailable()) {
            return true;
        } else {
            // Toast.makeText needs a thread with a Looper, so this is meant for the main thread.
            Toast.makeText(context,
                    R.string.could_not_perform_operation_sd_unavailable,
                    Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Get directory that contains user's encrypted files
     *
     * @return directory that will contain user's encrypted files
     */
    public File getEncryptedDir() {
        return new File(getExternalRootPath() + "/encrypted/");
    }

    /**
     * Check if virtual file path is valid in local file system
     *
     * @param path virtual file path from cloud storage
     * @return does it conform to rules
     */
    public boolean isValidFileName(String path) {
        // Null and empty names are invalid. The remaining rules run in this order: forbidden
        // parts, ignored names ("Thumbs.db" matches case-insensitively), ignored extensions
        // ("a.PST" is rejected), then invalidNamePatterns.
        if (path == null || path.length() == 0) {
            return false;
        }
        if (containsForbiddenPart(path)) {
            return false;
        }
        // check ignored names
        for (String ignored : ignoredFileNames) {
            if (path.toLowerCase(Locale.getDefault()).equals(ignored)) {
                return false;
            }
        }
        // check ignored extensions
        String extension = FileUtils.INSTANCE.getExtension(path).toLowerCase(Locale.getDefault());
        if (extension.length() > 0) {
            for (String ignored : ignoredExtensions) {
                if (extension.equals(ignored)) {
                    return false;
                }
            }
        }
        // matches() must cover the whole name. The first pattern rejects any character in
        // 0x00-0x1f or 0x7f-0x9f. The others reject a "~$" part running to the end, e.g.
        // "~$report.docx".
        for (Pattern pattern : invalidNamePatterns) {
            Matcher matcher = pattern.matcher(path);
            if (matcher.matches()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Generate file path under encrypted root path for file
     * with file given by virtual path. This method is called only
     * to support pre-hierarchy downloaded files
     *
     * @param endpointId    endpointId id of storage
     * @param accessPoint   access point name of file
     * @param virtualPath   virtual path to file without first connector (VA/1/2 becomes /1/2)
     * @param fileName      safe file name
     * @return file pointing to the file at current local file manager
     */
    private File encryptedPathFallback(final int endpointId, final String accessPoint,
                                       final String virtualPath, final String fileName) {
        return new File(
                getEncryptedStorageDir(),
                String.format((Locale) null, "%d/%s/%s/%s", endpointId, accessPoint, virtualPath, fileName));
    }

    /**
     * Get path to encrypted location of file given
     *
     * @param endpointId    id of endpoint where the file is
     * @param accessPointId id of access point where the file is
     * @param fileId        id of file in access point
     * @return local path of file given or fall back version
     */
    public File getEncryptedFile(final int endpointId, final long accessPointId, final long fileId) {
        // The primary layout is encrypted/<endpointId>/<accessPointId>/<fileId>, e.g. 2/5/9.
        // (Locale) null keeps the digits unlocalized.
        final File file = new File(getEncryptedDir(), String.format((Locale) null, "%d/%d/%d", endpointId, accessPointId, fileId));
        if (!file.exists()) {
            // The encrypted_storage path with the same layout is used only when the primary file
            // is missing and this one exists. Otherwise the primary path is returned even when
            // absent.
            final File pre37File = encryptedFileFallback(endpointId, accessPointId, fileId);
            if (pre37File.exists()) {
                return pre37File;
            }
        }
        return file;
    }

    public File getLogsDir() {
        File logsDir = new File(getExternalRootPath(), "logs");
        if (!logsDir.exists()) {
            logsDir.mkdirs();
        }
        return logsDir;
    }

    /**
     * Get path to encrypted location of file given
     *
     * @param endpointId  id of endpoint where the file is
     * @param accessPoint access point name of file
     * @param virtualPath virtual path to file without first connector (VA/1/2 becomes /1/2)
     * @param fileName    safe file name
     * @return local path of file given or fall back version
     */
    public File getEncryptedFileByPath(int endpointId, String accessPoint, String virtualPath, String fileName) {
        final File file = new File(getEncryptedDir(), String.format((Locale) null, "%d/%s/%s/%s",
                endpointId, accessPoint, virtualPath, fileName));
        // Same rule as getEncryptedFile: the encrypted_storage location wins only when the primary
        // file is missing and the fallback exists.
        if (!file.exists()) {
            // fallback for cases when virtual path was cleaned up
            final File fallbackFile = encryptedPathFallback(endpointId, accessPoint, virtualPath, fileName);
            if (fallbackFile.exists()) {
                return fallbackFile;
            }
        }
        return file;
    }

    public File getExternalCacheDir(final Context context) {
        final File result;
        if (isExternalStorageAvailable()) {
            // Null when external storage is unavailable.
            result = new File(context.getExternalCacheDir().getAbsolutePath());
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Clean given file name or virtual path from illegal characters
     *
     * @param name name or virtual path to clean
     * @return clean name
     */
    public String sanitizeName(String name) {
        // Removes each forbidden part in array order, e.g. "a:b/c" becomes "abc". name must not be
        // null.
        for (String forbiddenPart : forbiddenPathParts) {
            name = name.replace(forbiddenPart, "");
        }
        return name;
    }

    /**
     * Generate file in local file system. Origin given supposed to be
     * as root to generate path, file and name are parts to generate file under
     * root directory given. I.e. if given file /a/b/c/run.sh and origin root /z/y
     * then file returned will be as /z/y/a/b/c/run.sh if origin root set to /z, then
     * file will be /z/a/b/c/run.sh.
     *
     * @param origin root path to generate a file
     * @param path   path to file to generate, it should ends with a separator
     * @param name   name of file to generate
     * @param type   what type of path is given in parameter "path"
     * @return virtual file of the file requested
     */
    public File buildPath(String origin, String path, String name, final VirtualPathHelper.PathType type) {
        // Only name is sanitized. path keeps its characters apart from the separator conversion.
        name = sanitizeName(name);
        path = convertPathSeparator(path, type);
        final File result = new File(origin, path);
        return new File(result, name);
    }

    public File createUniqueDir(String name) {
        name = sanitizeName(name);
        // Counts up from 1 until mkdirs creates a new directory. An existing directory makes
        // mkdirs return false and moves on to the next suffix. If nothing exists and mkdirs still
        // fails, null is returned.
        for (int i = 1; ; i++) {
            String fileName = getNonEncryptedDir() + VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath) + appendCopySuffix(name, i) + VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath);
            File file = new File(fileName);
            if (file.mkdirs()) {
                return file;
            } else if (!file.exists()) {
                return null;
            }
        }
    }

    /**
     * Deletes the plain copy, then the temporary decrypted copy, and the encrypted copy only when
     * deleteEncrypted is set. Delete results are ignored, so missing files are not an error.
     */
    public void deleteLocalFiles(FileFolderLocation location, boolean deleteEncrypted) {
        // Delete unencrypted files:
        File file = buildPath(location.getAccessPointName(), location.getVirtualPath(), location.getName(), VirtualPathHelper.PathType.ConnectorPath);
        if (file != null) {
            file.delete();
        }
        file = tempFiles.getTempFileForPath(location.getEndpointId(), location.getAccessPointName(),
                location.getVirtualPath(), location.getName());
        if (file != null) {
            file.delete();
        }
        // Delete encrypted files:
        if (deleteEncrypted) {
            getEncryptedFileByPath(location.getEndpointId(), location.getAccessPointName(),
                    location.getVirtualPath(), location.getName()).delete();
        }
    }

    public String validateNames(Context context, String[] names) {
        for (String name : names) {
            // Returns the message for the first invalid name, or null when all pass, including for
            // an empty array.
            if (!isValidFileName(name)) {
                return context.getResources().getString(R.string.file_name_is_not_valid, name);
            }
        }
        return null;
    }

    private String appendCopySuffix(final String name, final int counter) {
        // counter must be at least 1: 1 keeps the name, and 2 gives "name (2)".
        Preconditions.requireNonNegative(counter, new long[0]);
        if (counter < 1) throw new IllegalArgumentException();
        return counter == 1 ? name : name + " (" + counter + ")";
    }

    private String convertPathSeparator(String path, final VirtualPathHelper.PathType from) {
        // Swaps the type's separator for the connector-path one, then drops the first character.
        // path must therefore start with a separator to come out relative to origin, and an empty
        // path throws StringIndexOutOfBoundsException.
        return path.replace(VirtualPathHelper.getSeparator(from), VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath)).substring(1);
    }

    public static class TemporaryFileManager {

        private final Context context;
        private final FileDeletionScheduler cleanupService;

        public TemporaryFileManager(final Context context, final FileDeletionScheduler cleanupService) {
            this.context = context;
            this.cleanupService = cleanupService;
        }

        public File getTemporaryDecryptedDir() {
            // Internal app storage, created on demand so callers can build paths under it.
            File tempDecryptedFiles = new File(context.getFilesDir(), "temporary_decrypted_files");
            if (!tempDecryptedFiles.exists()) {
                tempDecryptedFiles.mkdirs();
            }
            return tempDecryptedFiles;
        }

        boolean isMainThread() {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }

        public void requestCleanup() {
            // Hands the whole temporary decrypted dir to cleanupService.
            this.cleanupService.scheduleDeletion(getTemporaryDecryptedDir());
        }

        public File getTempFileForPath(int endpointId, String accessPoint, String virtualPath, String fileName) {
            return new File(getTemporaryDecryptedDir(), String.format(
                    (Locale) null, "%d/%s/%s/%s", endpointId, accessPoint, virtualPath, fileName));
        }

        public File getTempFileForVersion(int endpointId, long accessPointId, long fileId, long versionId, String oldName, boolean deprecated) {
            String name;
            // deprecated selects the layout without versionId. For endpoint 2, access point 5,
            // file 9, version 4 and name a.txt this gives 2/5/9/a.txt, otherwise 2/5/9_4/a.txt.
            if (deprecated) {
                // storage scheme without version id
                name = String.format((Locale) null, "%d/%d/%d/%s", endpointId, accessPointId, fileId, oldName);
            } else {
                name = String.format((Locale) null, "%d/%d/%d_%d/%s", endpointId, accessPointId, fileId, versionId, oldName);
            }
            return new File(getTemporaryDecryptedDir(), name);
        }

        public boolean hasEnoughSpace(final long bytes) {
            boolean result = true;
            // Free space is that of the partition holding the dir. When space is short, temporary
            // files are cleared once and the check repeats; the result is false only if space is
            // still short.
            if (getTemporaryDecryptedDir().getFreeSpace() < bytes) {
                cleanupTemporaryFiles();
                // Check available space again
                if (getTemporaryDecryptedDir().getFreeSpace() < bytes) {
                    result = false;
                }
            }

            return result;
        }

        public void cleanupTemporaryFiles() {
            // On the main thread, deletion moves to a new thread to keep disk IO off it, so it may
            // still be running when this returns. Elsewhere it finishes before returning.
            if(isMainThread()) {
                new Thread(() -> {
                    FileUtils.deleteQuietly(getTemporaryDecryptedDir());
                }).start();
            } else {
                FileUtils.deleteQuietly(getTemporaryDecryptedDir());
            }
        }

    }

}
