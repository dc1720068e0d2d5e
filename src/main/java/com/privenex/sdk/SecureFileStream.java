/*
 * ISecureFile built on FileCopyInputStream and FileCopyOutputStream over a PLFile. Callers open a
 * path in READ or SAVE mode, call read or write, then close; read and write ignore their path and
 * use whichever stream open last stored. Exceptions are caught, so failures show up as null or 0
 * results.
 */
package com.privenex.sdk;

import com.privenex.porting.FileCopyInputStream;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;

public class SecureFileStream implements ISecureFile {

	private FileCopyInputStream inputStream = null;
	private FileCopyOutputStream outputStream = null;
	private byte[] buffer = new byte[64*1024];

	/**
	 * setPath, setBuffered and setMode do nothing here. Paths are taken in open instead, and
	 * plain streams have no access mode.
	 */
	@Override
	public void setMode(String mode) {
	}

	@Override
	public void setPath(String strPath) {
	}

	@Override
	public void setBuffered(boolean bIsBuffered) {
	}

	@Override
	public byte[] read(String strPath) {
		
		byte result[] = null;

		try {
			int readed = inputStream.read(buffer);
			if ( readed> 0 ) {
				// A full 64 KiB read returns the shared buffer itself, which the next read
				// overwrites; a shorter read is copied, so 1000 bytes gives a new 1000-byte array.
				// End of stream or an exception returns null.
				if ( readed == buffer.length ) {
					return buffer;
				}
				result = new byte[readed];
				System.arraycopy(buffer, 0, result, 0, readed);
			}
		} catch (Exception e) {
		}
		
		return result;
	}

	@Override
	public int open(IFT_MODE mode, String strPath) {
		int ret = 0;
		try {
		
			PLFile file = new PLFile(strPath);
			
			if ( mode == IFT_MODE.READ ) {
				inputStream = new FileCopyInputStream( file );
				// READ returns the file length cast to int; SAVE, and any failure, return 0.
				ret = (int)file.length();
			}
			else if ( mode == IFT_MODE.SAVE ) {
				outputStream = new FileCopyOutputStream( file );
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	@Override
	public void write(String strPath, byte[] data, boolean bWriteInBlock) {
		try {
			outputStream.write( data );
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close(IFT_MODE mode, String strPath) {
		
		try {
			try {
				if ( inputStream != null ) {
					inputStream.close();
				}
			}
			finally {
				// Both fields are cleared even when a close throws, so no closed stream is reused;
				// output is flushed before it is closed.
				inputStream = null;
				if ( outputStream != null ) {
					try {
						outputStream.flush();
					}
					finally {
						try {
							outputStream.close();
						}
						finally {
							outputStream = null;
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
