/*
 * FileOutputStream on a CustomFile, truncating it as the platform constructor does.
 */
package com.privenex.porting;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class CustomFileOutputStream extends FileOutputStream {

	public CustomFileOutputStream(CustomFile file) throws FileNotFoundException {
		super(file);
	}

}
