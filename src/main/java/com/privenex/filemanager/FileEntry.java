/*
 * Holds a file's name, path and timestamp for listing, and formats that timestamp for display.
 */
package com.privenex.filemanager;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

public class FileEntry {

    public String name;
    public long timestamp;

    public String path;
    public String dateText;

    public String getPath() {
        return path;
    }

    /**
     * The formatted text is cached in dateText after the first call, and a zero timestamp returns
     * a placeholder without caching; the result is the device-format date and time on two lines.
     */
    public String getDisplayDate(Context context) {
        if ( dateText != null )
            return dateText;
        if (timestamp == 0)
            return "----/--/--";
        DateFormat dateFormatter = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormatter = android.text.format.DateFormat.getTimeFormat(context);
        Date d = new Date(timestamp);
        dateText = dateFormatter.format(d) + "\n" + timeFormatter.format(d);
        return dateText;
    }
    
}
