/*
 * Picks a path-indicator drawable for a file path by prefix, matching the device's external
 * storage directory first and then fixed storage mount prefixes.
 */
package com.privenex.common;

import android.os.Environment;

import com.privenex.polarisoffice6.DrawableRes;

/********************************************************
 * [ 사용방법 ]
 * *   사용 Class에 첨부
 * 
 *    PathIcon.getPathIcon(path) 
 * 
 *********************************************************/


public class PathIcon {

	public static int getPathIcon(String path){
		
		int ret = DrawableRes.ico_path_sdcard_n;
		String dPath = Environment.getExternalStorageDirectory().toString();
		// The checks run in order and the first matching prefix wins. "/storage/UsbDrive" also
		// covers "/storage/UsbDriveA" and similar names. Paths that match nothing keep the sdcard
		// icon.
		if(path.startsWith(dPath)) 				ret = DrawableRes.ico_path_device_n;
		else if(path.startsWith("/storage/extSdCard")) ret = DrawableRes.ico_path_sdcard_n;
		else if(path.startsWith("/storage/UsbDrive")) 	ret = DrawableRes.ico_path_usb_n;
		else if(path.startsWith("/storage/PersonalPage")) 	ret = DrawableRes.ico_path_folder_n;
		
		// 이 이외의 tmep_path등은 default 
		
		return ret;
	}
}
