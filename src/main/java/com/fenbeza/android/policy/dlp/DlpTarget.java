/*
 * Abstracts the item a file DLP handler checks: its scan result, its display name, and whether a
 * local copy can be opened. Two adapters are nested, one over a synced file and one over a
 * specific file version.
 */
package com.fenbeza.android.policy.dlp;

import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.FileVersion;

import java.io.File;

public interface DlpTarget {

    DasScanResult getScanResult();

    boolean isAvailableOffline();

    String getName();

    public static class VfsFileTarget implements DlpTarget {

        private VfsFenbezaFile file;

        public VfsFileTarget(VfsFenbezaFile file) {
            this.file = file;
        }

        @Override
        public DasScanResult getScanResult() {
            return file.getDasScanResult();
        }

        @Override
        public boolean isAvailableOffline() {
            final File realFileSystemItem = file.getRealFileSystemItem();
            // Offline means favorited and backed by a real file that exists on disk;
            // BaseDlpHandler uses this to let a denied file open locally.
            return file.isFavorite() && realFileSystemItem != null && realFileSystemItem.exists();
        }

        @Override
        public String getName() {
            return file.getName();
        }
    }

    public static class FileVersionTarget implements DlpTarget {

        private FileVersion fileVersion;
        private final String name;

        public FileVersionTarget(String name, FileVersion fileVersion) {
            this.fileVersion = fileVersion;
            this.name = name;
        }

        @Override
        public DasScanResult getScanResult() {
            return fileVersion.getScanResult();
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isAvailableOffline() {
            // A file version is never treated as offline, so a denied version cannot be opened
            // from the error dialog.
            return false;
        }
    }
}
