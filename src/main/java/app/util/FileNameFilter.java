/*
 * Listing filter that accepts subdirectories and regular files whose name lacks the getFilterName
 * suffix; all other entries are rejected.
 */
package app.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public class FileNameFilter implements FilenameFilter {
    public boolean accept(File file, String filename) {
        File childFile = new File(file, filename);
        // Lower-casing under Locale.US keeps the suffix match independent of the device locale.
        if (childFile.isFile() && !childFile.getName().toLowerCase(Locale.US).endsWith(getFilterName())) {
            return true;
        }
        if (childFile.isDirectory()) {
            return true;
        }
        return false;
    }

    public String getFilterName() {
        throw null;
    }
}
