package com.privenex.porting;

import java.io.File;

/**
 * A file of the office's storage layer; PLFile builds on it.
 */
public class CustomFile extends File {
	private static final long serialVersionUID = 1L;

	public CustomFile(String path) {
		super(path);
	}

	public CustomFile(String parent, String child) {
		super(parent, child);
	}

	public CustomFile(File parent, String child) {
		super(parent, child);
	}
}
