package com.privenex.sdk;

/**
 * Interface for secure file input and output
 *
 */

public interface ISecureFile {

	public void setPath(String strPath);

	public void setBuffered(boolean bIsBuffered); // Whether to use
													// buffered-input,
													// output stream

	/** The host's access mode for secure files; the office sets "normal" once a document is loaded. */
	public void setMode(String mode);

	public byte[] read(String strPath);

	public void write(String strPath, byte[] data, boolean bWriteInBlock);

	/**
	 * SecureFileStream returns the file length for READ, and 0 for SAVE or on failure. Paths are
	 * passed again to the other methods.
	 */
	public int open(IFT_MODE mode, String strPath);

	public void close(IFT_MODE mode, String strPath);

	/**
	 * Modes in which a secure file is opened
	 * 
	 *
	 */
	enum IFT_MODE {
		READ, SAVE
	}
}
