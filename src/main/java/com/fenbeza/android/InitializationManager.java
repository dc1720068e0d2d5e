/*
 * Brings stored app data up to the 4.9.0 layout at startup, driven by the version name
 * VersionPreferences saved on the previous run. initialize only calls performUpgrade, which
 * returns at once when that name is already "4.9.0". Otherwise, when no machine id is stored, it
 * restores old keys, deletes old files and checks the passcode salt. It then runs each migration
 * whose version gate the old version falls under, deletes leftover temp files and finally stores
 * "4.9.0". Every collaborator comes from DaggerInitializer.getLegacyComponent(), so that component
 * must be usable before initialize runs. Because the new version is written last, any exception
 * leaves the old name in place and the whole upgrade repeats on the next start.
 */
package com.fenbeza.android;

import android.content.Context;
import android.os.Environment;

import com.android.vending.licensing.ValidationException;
import com.fenbeza.android.activities.helpers.VersionComparator;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.preferences.VersionPreferences;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.webapi.models.SessionBase;
import com.fenbeza.android.webapi.models.syncp.FenbezaSession;
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitializationManager {

    /**
     * Exceptions from the upgrade, including the unchecked UpgradeException from the salt check,
     * propagate to the caller.
     */
    public static void initialize(final Context context) {
        performUpgrade(context);
    }

    /**
     * Performs migration to the most recent version
     *
     * @param context Context object
     */
    private static void performUpgrade(Context context) {
        final String prevVersion = VersionPreferences.getAppVersionName(context);
        LocalFileManager fileManager = DaggerInitializer.getLegacyComponent().getLocalFileManager();

        // The stored version name is the only guard: an exact match with the current name skips
        // every step below, while null or any other value falls through.
        if ("4.9.0".equals(prevVersion)) {
            return;
        }

        // Only installs with no machine id key in auth_prefs get the key restore, file deletion
        // and salt check below.
        if (!AuthStateChecker.hasMachineId(context)) {
            // 1.x versions need no cleanup here
            if (prevVersion == null || !prevVersion.startsWith("1")) {
                // The last condition compares the target's major digit 4 against 3 and so holds. A
                // stored "2.x" version therefore takes the restore-and-delete path, while null or
                // any version not starting with 1 or 2 only loses the encrypted preferences file.
                if (prevVersion != null && prevVersion.startsWith("2") && Character.getNumericValue("4.9.0".charAt(0)) >= 3) {
                    // restore cleared keys from a 2.x build and delete the old files manually
                    DaggerInitializer.getLegacyComponent().getKeyStorage().restoreKeys();
                    DaggerInitializer.getLegacyComponent().getSettingsPreferences().restoreKeys();
                    DaggerInitializer.getLegacyComponent().getAccountPreferences().restoreKeys();
                    DaggerInitializer.getLegacyComponent().getSyncPreferences().restoreKeys();
                    DaggerInitializer.getLegacyComponent().getUploadPreferences().restoreKeys();
                    // When external storage is missing or read-only, nothing is deleted here, not
                    // even the encrypted preferences file, although the keys above have already
                    // been restored.
                    if (fileManager.isExternalStorageAvailable() && fileManager.isExternalStorageWritable()) {
                        FileUtils.deleteQuietly(fileManager.getExternalCacheDir(context));
                        FileUtils.deleteQuietly(fileManager.getEncryptedStorageDir());
                        FileUtils.deleteQuietly(fileManager.getDownloadTempDir());
                        //delete encrypted preferences
                        FileUtils.deleteQuietly(DaggerInitializer.getLegacyComponent().getEncryptedPreferences().getFile());
                    }
                } else {
                    //in other cases just delete old encrypted preferences
                    File file = DaggerInitializer.getLegacyComponent().getEncryptedPreferences().getFile();
                    FileUtils.deleteQuietly(file);
                }
            }
            // This check runs for every stored version, 1.x included, as long as no machine id is
            // stored.
            PasscodePreferences preferences = DaggerInitializer.getLegacyComponent().getPasscodePreferences();
            if (preferences.hasPasscode()) {
                // A salt that fails to load aborts the upgrade through getSalt's UpgradeException
                // before the version is saved; the default salt below is written only when
                // getPasscodeSaltStrict itself returns -1.
                int salt = getSalt(preferences, prevVersion, "4.9.0");
                if (salt == -1) {
                    // if we were unable to obtain the salt value we will use the default one
                    preferences.setSalt(Integer.parseInt(preferences.getDefaultSalt()));
                }
            }
        }

        if ("4.9.0".charAt(0) == '3') {
            if (prevVersion == null || prevVersion.charAt(0) == '1' || prevVersion.charAt(0) == '2') {
                VersionPreferences.setSharePointUpdate(context, true);
            }
        }

        // Major and minor are read as the characters at index 0 and 2, so the stored name needs at
        // least three characters and single-digit parts: "3.5.2" gives major 3 and minor 5, while
        // "3.10" would give minor 1.
        if (prevVersion != null) {
            int prevMajorVersion = Character.getNumericValue(prevVersion.charAt(0));
            int prevMinorVersion = Character.getNumericValue(prevVersion.charAt(2));
            // pre-3.3 -> 3.3 migration
            if (isVersionBefore(prevMajorVersion, prevMinorVersion, 3, 3)) {
                if (fileManager.isExternalStorageWritable()) {
                    migrateLegacyFolders();
                }
            }

            // pre-3.6 -> 3.6 migration
            if (isVersionBefore(prevMajorVersion, prevMinorVersion, 3, 6)) {
                migrateEncryptedStorage();
            }

            // pre-3.2 -> 3.2 migration
            if (isVersionBefore(prevMajorVersion, prevMinorVersion, 3, 2)) {
                // Connector endpoints whose access point type is DEFAULT are removed with reason
                // OTHER; all other endpoints are kept.
                EndpointManager endpointManager = DaggerInitializer.getLegacyComponent().getEndpointManager();
                for (Endpoint endpoint : endpointManager.getEndpoints()) {
                    if (endpoint.isConnector()) {
                        ConnectorEndpoint connectorEndpoint = (ConnectorEndpoint)endpoint;
                        if (connectorEndpoint.getAccessPointType() == AccessPointType.DEFAULT) {
                            endpointManager.removeEndpoint(endpoint, EndpointManager.EndpointRemoveReasonType.OTHER);
                        }
                    }
                }
            }

            // pre-4.9 migration
            if (VersionComparator.compareVersions(prevVersion, "4.9.0") < 0) {
                // Only the active endpoint is read; with none, the auth session and device info
                // stay as they are.
                Endpoint endpoint = DaggerInitializer.getLegacyComponent().getEndpointManager().getActiveEndpoint();
                if (endpoint != null) {
                    AuthSession authSession = DaggerInitializer.getLegacyComponent().getAuthSession();
                    SessionBase authInfo = endpoint.getSession().getAuthInfo();
                    // companyId is null unless the session's auth info is a FenbezaSession with
                    // user info, and machineId is null without a machine token. Both are written
                    // even when null, replacing any value already held.
                    String companyId = authInfo instanceof FenbezaSession && ((FenbezaSession) authInfo).getUserInfo() != null
                            ? ((FenbezaSession) authInfo).getUserInfo().getCompanyId() : null;
                    ObfuscatedToken machineToken = endpoint.getSession().getMachineId();
                    String machineId = machineToken != null ? machineToken.getId() : null;
                    authSession.setCompanyId(companyId);
                    authSession.setAuthToken(machineId);
                    DaggerInitializer.getLegacyComponent().getDeviceInfo().setMachineId(machineId);
                }
            }
        }

        // Temp file cleanup runs on every upgrade that reaches this point, whatever the old
        // version, as long as external storage is available and writable.
        if (fileManager.isExternalStorageAvailable() && fileManager.isExternalStorageWritable()) {
            cleanUpTempFiles();
        }

        VersionPreferences.setAppVersionName(context, "4.9.0");
    }

    /**
     * Moves two folders from fixed paths under the external Android/data directory into the
     * locations LocalFileManager now reports. Each move has its own try block, so a failure on the
     * encrypted storage still lets the download folder move, and failures are only logged. The old
     * folder is deleted only after copyDirectory returns, so a failed copy leaves it in place.
     */
    private static void migrateLegacyFolders() {
        LocalFileManager fileManager = DaggerInitializer.getLegacyComponent().getLocalFileManager();

        try {
            File oldEncryptedStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.fenbeza.android/encrypted_storage/");
            if (oldEncryptedStorage.exists()) {
                File newEncryptedStorage = fileManager.getEncryptedStorageDir();
                if (!newEncryptedStorage.exists()) {
                    if (!newEncryptedStorage.mkdirs())
                        throw new IOException("newEncryptedStorage folder doesn't exist and wasn't created");
                }
                org.apache.commons.io.FileUtils.copyDirectory(oldEncryptedStorage, newEncryptedStorage);
                org.apache.commons.io.FileUtils.deleteDirectory(oldEncryptedStorage);
            }
        } catch (IOException ioe) {
            Logger.error("InitializationManager", "Can't copy oldEncryptedStorage folder into new location. Message: " + ioe.getMessage());
        }

        try {
            File oldFilesTempDownload = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.fenbeza.android/files_temp_download/");
            if (oldFilesTempDownload.exists()) {
                File newFilesTempDownload = fileManager.getDownloadTempDir();
                // A null download temp dir skips this move and leaves the old folder where it is;
                // the encrypted storage dir above gets no such check.
                if (newFilesTempDownload != null) {
                    if (!newFilesTempDownload.exists()) {
                        if (!newFilesTempDownload.mkdirs())
                            throw new IOException("newFilesTempDownload folder doesn't exist and wasn't created");
                    }
                    org.apache.commons.io.FileUtils.copyDirectory(oldFilesTempDownload, newFilesTempDownload);
                    org.apache.commons.io.FileUtils.deleteDirectory(oldFilesTempDownload);
                }
            }
        } catch (IOException ioe) {
            Logger.error("InitializationManager", "Can't copy oldFilesTempDownload folder into new location. Message: " + ioe.getMessage());
        }
    }

    /**
     * Returns the strict salt from preferences. On a ValidationException or NumberFormatException
     * it logs, clears the stored passcode and rethrows as UpgradeException carrying both version
     * names, so the passcode is gone even though the upgrade stops.
     */
    private static int getSalt(final PasscodePreferences preferences, final String oldVersion, final String newVersion) {
        int salt = -1;
        try {
            salt = preferences.getPasscodeSaltStrict();
        } catch (ValidationException | NumberFormatException maybeUpgradeException) {
            Logger.error("InitializationManager", "Can't get salt. Message: " + maybeUpgradeException.getMessage());
            preferences.clearPasscode();
            throw new UpgradeException(oldVersion, newVersion, maybeUpgradeException);
        }
        return salt;
    }

    /**
     * Deletes fixed leftover paths on external storage: a decrypted storage folder, the plain and
     * zipped log files, and an old documents folder. Missing paths are skipped and delete results
     * are ignored, so a second run does no further work.
     */
    private static void cleanUpTempFiles() {
        // Clean up temporary decrypted storage
        org.apache.commons.io.FileUtils.deleteQuietly(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.fenbeza.android/temporary_decrypted_storage"));

        // delete the log file
        File file = new File(Environment.getExternalStorageDirectory(), "fenbeza_logs.log");
        if (file.exists()) {
            file.delete();
        }

        //delete compressed logs
        File file1 = new File(Environment.getExternalStorageDirectory(), "fenbeza_logs.zip");
        if (file1.exists()) {
            file1.delete();
        }

        // Documents used to be saved directly to this path, remove it if it exists
        org.apache.commons.io.FileUtils.deleteQuietly(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Fenbeza/"));
    }

    /**
     * Reorganizes encrypted storage so each old subfolder, matched by name against a connector's
     * first access point, moves under an endpoint id. The root is first renamed to a
     * temp_encrypted sibling as a backup, then each subfolder is copied into a recreated root
     * under its new id. The backup is deleted and the encrypted preferences cleared only after
     * every copy succeeds.
     */
    private static void migrateEncryptedStorage() {
        LocalFileManager fileManager = DaggerInitializer.getLegacyComponent().getLocalFileManager();
        final File encryptedStorageRoot = fileManager.getEncryptedStorageDir();
        if (!encryptedStorageRoot.exists()) {
            //nothing to upgrade
            return;
        }

        String[] anonymousIds = encryptedStorageRoot.list();
        // A null listing or an empty root leaves everything untouched, including the encrypted
        // preferences.
        if (anonymousIds != null && anonymousIds.length > 0) {
            File backup = new File(encryptedStorageRoot.getParentFile(), "temp_encrypted");
            // If the rename fails, the old storage is handed to FileUtils.deleteQuietly and no copy is made.
            if (!encryptedStorageRoot.renameTo(backup)) {
                // backup could not be made: drop the old storage
                org.apache.commons.io.FileUtils.deleteQuietly(encryptedStorageRoot);
                return;
            }
            File newRoot = fileManager.getEncryptedStorageDir();
            // The rename moved the old directory away, so the path from getEncryptedStorageDir is
            // recreated before any copies go into it.
            newRoot.mkdirs();
            // -3 means no default endpoint has been found yet
            int useId = -3;
            Map<String, Integer> idMapping = new HashMap<>();
            // The first Fenbeza endpoint becomes the default target, and each connector endpoint
            // is keyed by the name of its first access point. Example: old subfolders "A" and "B",
            // a Fenbeza endpoint 5 and a connector 7 whose first access point is named "B" send A
            // to 5 and B to 7.
            for (Endpoint endpoint : DaggerInitializer.getLegacyComponent().getEndpointManager().getEndpoints()) {
                if (endpoint.isFenbeza() && useId == -3) {
                    useId = endpoint.getEndpointId();
                }
                if (endpoint.isConnector()) {
                    List<VfsAccessPoint> accessPoints = DaggerInitializer.getLegacyComponent().getAccessPointManager().getAccessPoints(endpoint.getEndpointId());
                    if (!accessPoints.isEmpty()) {
                        idMapping.put(accessPoints.get(0).getAccessPoint().getName(), endpoint.getEndpointId());
                    }
                }
            }
            // Subfolders with no matching access point all go to the default id, so several of
            // them merge into one folder; with no Fenbeza endpoint, that folder is named "-3".
            for (String id : anonymousIds) {
                int endpointId = useId;
                if (idMapping.containsKey(id)) {
                    endpointId = idMapping.get(id);
                }
                try {
                    // The third argument keeps file modification dates on the copies.
                    org.apache.commons.io.FileUtils.copyDirectory(new File(backup, id), new File(newRoot, String.valueOf(endpointId)), true);
                } catch (IOException e) {
                    // On a copy failure both trees go to FileUtils.deleteQuietly and the encrypted preferences
                    // are kept.
                    org.apache.commons.io.FileUtils.deleteQuietly(newRoot);
                    org.apache.commons.io.FileUtils.deleteQuietly(backup);
                    return;
                }
            }
            //Remove backup
            org.apache.commons.io.FileUtils.deleteQuietly(backup);
            // Reached only after every subfolder has been copied and the backup removed.
            DaggerInitializer.getLegacyComponent().getEncryptedPreferences().clear();
        }
    }

    /**
     * True when the previous major is lower, or equal with a lower minor. Example with target 3.3:
     * (2,9) true, (3,2) true, (3,3) false, (4,0) false.
     */
    static boolean isVersionBefore(int prevMajorVersion, int prevMinorVersion, int majorVersion, int minorVersion) {
        return (prevMajorVersion == majorVersion && prevMinorVersion < minorVersion) || (prevMajorVersion < majorVersion);
    }
}
