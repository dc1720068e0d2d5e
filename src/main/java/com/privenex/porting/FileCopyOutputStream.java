/*
 * FileOutputStream on a PLFile; PLFile.copyFile writes the copied chunks into it.
 */
package com.privenex.porting;

import java.io.FileNotFoundException;

public class FileCopyOutputStream extends CustomFileOutputStream {

	public FileCopyOutputStream(PLFile file) throws FileNotFoundException {
		super(file);
	}
	
}
