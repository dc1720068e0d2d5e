/*
 * Contract for finding the OfficeApp that handles a file, by extension string or by
 * VfsFenbezaFile, plus checks on a download limit, on file openability and on feature state.
 */
package com.fenbeza.android.activities.helpers.officeapps;

import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;

public interface OfficeAppResolver {
    OfficeApp getAppForExtension(String str);

    OfficeApp getAppForFile(VfsFenbezaFile VfsFenbezaFile);

    boolean checkDownloadLimit(String mimeType, int fileCount, long fileSize);

    boolean canOpenFile(VfsFenbezaFile VfsFenbezaFile);

    boolean isEnabled();

    boolean isAvailable();
}
