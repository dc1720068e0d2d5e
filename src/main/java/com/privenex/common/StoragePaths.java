/*
 * Fixed lists of SD-card and USB-drive mount prefixes with prefix tests, index lookup, and a scan
 * of /storage for writable USB mounts. pathIcons runs parallel to sdCardPaths by index, and
 * getCount reports how many pairs are usable, or 0 when B2BConfig marks a Blackberry-family
 * device.
 */
package com.privenex.common;

import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;

import java.io.File;
import java.util.ArrayList;

/**
 * sdcard(Storage) Path 및 관련 리소스 관리 및 제공
 *
 */
public class StoragePaths {

    private static final String[] sdCardPaths = {
        "/storage/external_sd",
        "/Removable/MicroSD",
        "/storage/extSdCard",
        "/storage/sdcard2",
        "/storage/extstorage",
        "/storage/private",
        "/storage/PersonalPage",
    };

    private static final String[] usbDrivePaths = {
        "/storage/UsbDriveA",
        "/storage/UsbDriveB",
        "/storage/UsbDriveC",
        "/storage/UsbDriveD",
        "/storage/UsbDriveE",
        "/storage/UsbDriveF"
    };

	/**
	 * The entry at index i is the icon for sdCardPaths[i]. Both arrays hold 7 entries, so getCount
	 * returns 7 when storage is enabled.
	 */
	private static final int pathIcons[] = {
				DrawableRes.ico_sdcard,
				DrawableRes.ico_sdcard,
				DrawableRes.ico_sdcard_nosub_normal,
				DrawableRes.ico_sdcard,
				DrawableRes.ico_sdcard,
				DrawableRes.ico_sdcard,
				DrawableRes.ico_folder
	};
	
	public static int getCount() {
        if( isStorageEnabled() == false ) {
            return 0;
        }
		// Takes the shorter of the two arrays so an index below the count is valid in both.
		return sdCardPaths.length > pathIcons.length ? pathIcons.length : sdCardPaths.length;
	}

    public static String[] getSdCardPaths() {
        return sdCardPaths;
    }

    public static ArrayList<String> listExternalStorages() {
        ArrayList<String> storage = new ArrayList<String>();

        // Null from listFiles, when /storage can't be read, gives an empty list.
        PLFile[] storageFiles = new PLFile("/storage").listFiles();
        if (storageFiles == null) {
            return storage;
        }

        for (File file : storageFiles) {
            // Only writable directories whose path starts with a USB-drive prefix are kept, so
            // SD-card mounts are not listed.
            if (file.isDirectory() && file.canWrite() && isUsbDrivePath(file.getPath())) {
                storage.add(file.getPath());
            }
        }
        
        return storage;
    }

    public static boolean isStorageEnabled() {
        if(B2BConfig.isBlackberryFamily()){
            return false;
        }
        return true;
    }

    /**
     * Plain prefix test, so "/storage/privatefoo" also counts as an SD-card path.
     */
    public static boolean isSdCardPath(String folderPath) {
        for (String sdCardPath : sdCardPaths) {
            if( folderPath.startsWith(sdCardPath) )
                return true;
        }
        return false;
    }
    /**
     * Returns null for pos at or beyond the array length.
     */
    public static String getSdCardPath(int pos) {
        if( pos < sdCardPaths.length)
            return sdCardPaths[pos];
        else
            return null;
    }
    public static boolean isUsbDrivePath(String folderPath) {
        for (String usbDriveCardPath : usbDrivePaths) {
            if( folderPath.startsWith(usbDriveCardPath) )
                return true;
        }
        return false;
    }
}
