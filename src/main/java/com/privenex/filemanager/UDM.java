/*
 * Keeps storage directory paths that are fixed once when the class loads, plus an enum of document
 * kinds.
 */
package com.privenex.filemanager;

import android.os.Environment;

public class UDM {
	
	 public static final String baseDir;
	 public static final String externalStorageDir; 
	 
	static {
		 baseDir = null;
		 // Read once in the static initializer, so a later change of storage path is not picked
		 // up.
		 externalStorageDir = Environment.getExternalStorageDirectory().toString();
		 
		 String textureDir = baseDir + "/texture/";
		 String themeDir = baseDir + "/theme/";
	}
	 
	 /**
	  * 문서타입 
	  */
	public static enum DocumentType {
		WORD,
		SHEET,
		SLIDE,
		PDF,
		TEXT,
		HWP,
		RTF
	}
}
