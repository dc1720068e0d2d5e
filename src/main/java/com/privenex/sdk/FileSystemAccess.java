/*
 * Path-based file access: size, deletion and existence checks, plus input streams and output
 * streams with an append flag.
 */
package com.privenex.sdk;

import java.io.InputStream;
import java.io.OutputStream;

public interface FileSystemAccess {
	
	public int getFileSize( String path );
	
	public void deleteFile( String path );

	public boolean exists( String path );
	
	public OutputStream openOutput( String path, boolean append);
	
	public InputStream openInput( String path);
	
}
