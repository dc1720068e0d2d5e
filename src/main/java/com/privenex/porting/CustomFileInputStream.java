/*
 * FileInputStream opened from a CustomFile or a path string, with no reading behavior of its own.
 */
package com.privenex.porting;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class CustomFileInputStream extends FileInputStream {

	public CustomFileInputStream(CustomFile file) throws FileNotFoundException {
		super(file);
	}

	public CustomFileInputStream(String path) throws FileNotFoundException {
		super(path);
	}
	
}
