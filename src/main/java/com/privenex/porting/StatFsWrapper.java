/*
 * Plain StatFs on a path; PLFile.copyFile reads free blocks through it.
 */
package com.privenex.porting;

import android.os.StatFs;

public class StatFsWrapper extends StatFs {

	public StatFsWrapper(String path) {
		super(path);
	}

}
