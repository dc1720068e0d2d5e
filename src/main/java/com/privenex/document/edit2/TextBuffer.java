/*
 * Keeps a text document editable without holding all of it in memory. Loading decodes the file and
 * copies it into a temp file as pieces of about 3000 characters, each recorded as a byte range in
 * one of a series of temp files together with its character count. A window of neighbouring
 * pieces, grown to about 21000 characters around a requested piece, is held in a StringBuffer;
 * insert, replace and delete change that buffer and the piece's character count, and mark the
 * buffer dirty. When the net change reaches 3000 characters, the window moves or the text is
 * saved, the dirty window is written back, and saving then concatenates every piece's bytes in
 * list order into the target file. Every I/O step has two branches chosen by
 * SdkSession.hasSecureFile(): java.nio channels on the document source's paths, or the engine's
 * file calls on this object's own temp paths.
 */
package com.privenex.document.edit2;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.privenex.common.StoragePaths;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.edit.EditUi;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.StatFsWrapper;
import com.privenex.sdk.SdkSession;

import app.config.AppPaths;
import app.log.AppLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The cancel flag is the only field kept in an atomic, so setCancel can stop a running initBuffer
 * from another thread; no other field has any synchronization.
 */
public class TextBuffer {
	
	/**
	 * Charset name used for every decode and encode of piece bytes; the save step compares it with
	 * UTF-16BE and UTF-16LE to decide which byte order mark to write.
	 */
	private String			encoding = null;
	
	/**
	 * Used only by the engine-file branch; the channel branch uses the document source's text
	 * buffer paths. A numbered temp file is this path with the number appended.
	 */
	private String tempPath;
	private String secondaryTempPath;
	
	/**
	 * Kept in document order. fileIndex picks the temp file (0 is the base path, n the base path
	 * with n appended), startOffset to endOffset is the byte range in it, and charLength the
	 * character count, which edits change before the bytes are rewritten.
	 */
	private LinkedList<IntRect>			pieces = null;			// pieces of up to 3000 characters
	
	public			EvInterface		evInterface;
	/**
	 * Scratch copy of the last short chunk's character count; only the splitting loops set and
	 * read it.
	 */
	private int		chunkLength = 0;
	
	/**
	 * Running character totals per piece, built by rebuildLineIndex only when a file is loaded, so
	 * later edits do not change it.
	 */
	private ArrayList<Integer>	lineOffsets;
	
	/**
	 * Text of pieces windowStart through windowEnd, concatenated. Several methods declare a local
	 * named buffer that shadows this field.
	 */
	private StringBuffer		buffer = new StringBuffer();
	/**
	 * Buffer length right after the last window load; getPendingChangeLength measures edits
	 * against it.
	 */
	private int					cachedLength;
	/**
	 * Inclusive piece indexes of the loaded window.
	 */
	private int					windowStart = 0;
	private int					windowEnd = 0;
	/**
	 * True when the buffer holds edits not yet written to a temp file; piece charLength values are
	 * already updated then, but their byte ranges are not.
	 */
	private boolean				dirty = false;
	/**
	 * Set by the load and in-place rewrite loops, and recomputed by getTotalLength after a dirty
	 * buffer.
	 */
	private int 				totalLength = 0;		// total character count
	/**
	 * Checked before each read pass of a load; nothing here resets it, so a set flag also stops
	 * later loads until setCancel(false).
	 */
	private AtomicBoolean		cancelFlag = null;
	
	/**
	 * Piece index last passed to readBufferFromFile; getTotalLength reloads the window around it.
	 */
	private int					currentIndex = 0;
	private boolean				needsReload = false;
	/**
	 * Highest number appended to a temp path so far; 0 means only the base temp file is in use.
	 * Loading, and saving with removal, delete files 0 through this value and reset it.
	 */
	private int					tempFileIndex = 0;
	
	
	private boolean busy = false;
	private Activity activity = null;
	
	
	private EditUi documentSource = null;
	
	/**
	 * The context is cast to Activity, so passing anything else throws; the activity supplies the
	 * files directory and the UI thread for the low-space toast. The piece list starts with one
	 * empty piece so index 0 is valid before any load.
	 */
	public TextBuffer(Context context, EditUi documentSource, String encoding)
	{
		if(B2BConfig.hasCustomClipboardPath()) {
			tempPath = AppPaths.Folders.getClipboardFolder(false) + "/tempfile";
			secondaryTempPath = AppPaths.Folders.getClipboardFolder(false) + "/tempfile2";
		} else {
			tempPath = AppPaths.Folders.getClipboardFolder(true) + "/tempfile";
			secondaryTempPath = AppPaths.Folders.getClipboardFolder(true) + "/tempfile2";
		}
		
		this.activity = (Activity) context;
		this.documentSource = documentSource;
		this.encoding = encoding;
		
		pieces = new LinkedList<IntRect>();
		pieces.add(new IntRect());
		
		File dir = new PLFile(AppPaths.Folders.appDataRoot);
		if(!dir.exists()) {
			dir.mkdirs();
		}
        
		cancelFlag = new AtomicBoolean(false);
        
		evInterface = EvInterface.getInterface();
		lineOffsets = new ArrayList<>();
	}
	
	/************************************************************************
	 * 
	 * Read Method
	 * 
	 ************************************************************************/
	
	private boolean initBufferFromChannel(String filePath) 
	{
		// Loads filePath through channels, copying its decoded text into the base temp file in
		// pieces; returns false when the file cannot be read, on an I/O error or on cancel.
		// Numbered temp files from earlier edits are deleted first, index 0 being the base path,
		// because every new piece points into the base file with fileIndex 0.
		if(tempFileIndex > 0)
		{
			documentSource.getTextBufferPath();
			for(int i = 0; i <= tempFileIndex; i++) {
				String path;
				if(i == 0) {
					path = documentSource.getTextBufferPath();
				} 
				else {
					path = documentSource.getTextBufferPath() + i;
				}
				PLFile tempFile = new PLFile(path);
				tempFile.delete();
			}
			tempFileIndex = 0;
		}
		
		// The old window text and pieces describe the previous temp file content, so they are
		// dropped before that file is truncated below.
		if(buffer.length() > 0) {
			buffer.delete(0, buffer.length());
		}
		
		pieces.clear();
		dirty = false;
		
		FileChannel sourceChannel = null;
		FileChannel writeChannel = null;
		
		RandomAccessFile writeRandomFile = null;
		
		try {
			PLFile file = new PLFile(filePath);
			PLFile writeFile = new PLFile(documentSource.getTextBufferPath());
			
			if ( file.canRead() == false )
				return false;
						
			// A read-only source is still opened, in read mode; only canRead decides failure.
			if ( file.canWrite() )
				sourceChannel = new RandomAccessFile(file, "rw").getChannel();
			else
				sourceChannel = new RandomAccessFile(file, "r").getChannel();

			writeRandomFile = new RandomAccessFile(writeFile, "rw");
			writeChannel = writeRandomFile.getChannel();
			
			// The base temp file is emptied so piece offsets, taken from its size, start at 0.
			writeChannel.truncate(0);
			writeChannel.position(0);
			
			totalLength = 0;
			
			// Each pass reads up to 12000 bytes, enough for 3000 characters of up to four UTF-8
			// bytes, so a full read normally decodes to more than 3000 characters and takes the
			// split branch.
			ByteBuffer buffer = ByteBuffer.allocateDirect(12000);	// 3000 * 4(utf-8)
			
			// skip a UTF-16 BOM if present
			ByteBuffer headerBuf = ByteBuffer.allocateDirect(2);
			// Without a mark the channel is rewound so the two bytes are read again as text; an
			// empty file returns -1 here and the loop below is skipped.
			int readLength = sourceChannel.read(headerBuf);
			int bomLength = hasBomBuffer(headerBuf) ? 2 : 0;
			if (bomLength == 0) {
				sourceChannel.position(0);
			}
			
			while (readLength >= 0) {
				
				// On cancel the partly written temp file is deleted and the load reports failure;
				// pieces built so far stay in the list.
				if ( this.getCancelFlag().get() ) {
					sourceChannel.close();
					writeChannel.close();
					writeRandomFile.close();
					writeFile.delete();
					return false;
				}
				
				buffer.rewind();
				
				// FileChannel.read returns -1 at end of file, which ends the loop through the else
				// branch.
				readLength = sourceChannel.read(buffer);
				byte[] byteArray;
				if (readLength >= 0) {
					byteArray = new byte[readLength];
					buffer.rewind();
					buffer.get(byteArray);
					String str = new String(byteArray, encoding);
					
					buffer.clear();
					
					// Only the first 3000 characters are kept; the rest of the read, including a
					// character cut at the end of the 12000 bytes, is decoded again on the next
					// pass. With 12000 bytes of ASCII, 3000 bytes are written and the next read
					// starts at byte 3000 plus the mark, as long as re-encoding gives back the
					// source bytes.
					if (str.length() > 3000) {
						byte[] tempByteArray = str.substring(0, 3000).getBytes(encoding);
						ByteBuffer tempBuffer = ByteBuffer.allocateDirect(tempByteArray.length);
						tempBuffer.put(tempByteArray);
						tempBuffer.flip();
						
						// The piece's byte range is the temp file's size before and after this
						// write.
						int startIndex = (int)writeChannel.size();
						writeChannel.write(tempBuffer);
						
						IntRect newPiece = new IntRect();
						newPiece.fileIndex = tempFileIndex;
						newPiece.startOffset = startIndex;
						newPiece.endOffset = (int)writeChannel.size();
						newPiece.charLength = 3000;
						
						pieces.add(newPiece);
						
						// The source is repositioned to the number of bytes written so far plus
						// any skipped byte order mark. This way the characters after the first
						// 3000 are decoded again in the next pass.
						sourceChannel.position(writeChannel.size() + bomLength);
						totalLength += 3000;						
					} else {
						// When a read decodes to 3000 characters or fewer, all of it becomes one
						// piece and the source is left where the read ended.
						int startIndex = (int) writeChannel.size();
						
						chunkLength = str.length();
						
						byte[] tempByteArray = str.getBytes(encoding);
						ByteBuffer tempBuffer = ByteBuffer.allocateDirect(tempByteArray.length);
						tempBuffer.put(tempByteArray);
						tempBuffer.flip();
						writeChannel.write(tempBuffer);
						totalLength += chunkLength;
						
						IntRect newPiece = new IntRect();
						newPiece.fileIndex = tempFileIndex;
						newPiece.startOffset = startIndex;
						newPiece.endOffset = (int)writeChannel.size();
						newPiece.charLength = chunkLength;
						
						pieces.add(newPiece);
					}
				} else {
					// An empty file, or one holding only a byte order mark, still gets one empty
					// piece so index 0 is valid.
					if(pieces.size() == 0) {
						IntRect newPiece = new IntRect();
						pieces.add(newPiece);
					}
					break;
				}
			}
			
			if(pieces.size() == 0) {
				IntRect newPiece = new IntRect();
				pieces.add(newPiece);
			}
			
			// Closing here and again in finally has no further effect, since closing a closed
			// channel or file does nothing.
			sourceChannel.close();
			writeChannel.close();
			writeRandomFile.close();	
		} 
		catch(IOException e) {
			AppLog.logStackTrace( e.getStackTrace( ));
			return false;
		}
		finally {
				
			try {
				if(sourceChannel != null)
					sourceChannel.close();
				if(writeChannel != null)
					writeChannel.close();
				if(writeRandomFile != null)
					writeRandomFile.close();
				
			} catch (IOException e) {
				AppLog.logStackTrace( e.getStackTrace( ));
			}
		}
		
		// This runs after a complete copy and reflects the pieces built.
		rebuildLineIndex();
		
		return true;
	}
	
	/**
	 * Same load as initBufferFromChannel but through the engine's file calls on tempPath. An I/O
	 * error is only printed and logged and the method still returns true with whatever pieces were
	 * built; false comes only from cancel.
	 */
	private boolean initBufferFromFile(String filePath) {
		AppLog.logInfo("", "initBufferFromFile_memory start");
                
		// Old numbered temp files are removed through the engine, index 0 being tempPath itself.
		if(tempFileIndex > 0)
        {
			for(int index = 0; index <= tempFileIndex; index++) {
				String path;
				if(index == 0) {
					path = tempPath;
				}
				else {
					path = tempPath + index;
				}
				evInterface.IRemoveMFile(path);
			}
            tempFileIndex = 0;
        }
        
        if(buffer.length() > 0) {
			buffer.delete(0, buffer.length());
        }
		
        pieces.clear();
        dirty = false;
        
        try {
			long randomFile = evInterface.IOpenMFile(filePath,"r");
			long writeRandomFile = evInterface.IOpenMFile(tempPath,"w");

			totalLength = 0;
			
			// skip a UTF-16 BOM if present
			byte[] buffer = new byte[12000];	// 3000 * 4(utf-8)
			byte[] headerBuf = new byte[2];
			String str = "";
			int readLength = evInterface.IReadMFile(randomFile, headerBuf);
			// rewind
			int bomLength = hasBom(headerBuf) ? 2 : 0;
			if ( bomLength == 0 ) {
				evInterface.ISeekMFile(randomFile , 0 , 0);
			}
			
			while (readLength >= 0) {
				if ( this.getCancelFlag().get() ) {
					evInterface.ICloseMFile(randomFile);
					evInterface.ICloseMFile(writeRandomFile);
					evInterface.IRemoveMFile(tempPath);
					return false;
				}
				
				readLength = evInterface.IReadMFile(randomFile,buffer);
				// Unlike the channel load, a read of 0 bytes also ends the loop, since it falls to
				// the else branch.
				if (readLength > 0) {
					str = new String(buffer, 0, readLength, encoding);
					if (str.length() > 3000) {
						byte[] tempByteArray = str.substring(0, 3000).getBytes(
								encoding);

						int startIndex = evInterface.ITellMFile(writeRandomFile);

						evInterface.IWriteMFile(writeRandomFile,tempByteArray , tempByteArray.length);

						IntRect newPiece = new IntRect();
						newPiece.fileIndex = tempFileIndex;
						newPiece.startOffset = startIndex;
						newPiece.endOffset = evInterface.ITellMFile(writeRandomFile);
						newPiece.charLength = 3000;

						pieces.add(newPiece);

						// The write handle's position equals the bytes written so far, which is
						// how far the kept characters reach in the source when re-encoding gives
						// back the source bytes; the mark length is added because the source still
						// holds it.
						evInterface.ISeekMFile(randomFile, newPiece.endOffset + bomLength, 0);
						totalLength += 3000;
					} 
					else {
						int startIndex = evInterface.ITellMFile(writeRandomFile);
						
						chunkLength = str.length();

						byte[] tempByteArray = str.getBytes(encoding);

						evInterface.IWriteMFile(writeRandomFile,tempByteArray , tempByteArray.length);
						
						totalLength += chunkLength;

						IntRect newPiece = new IntRect();
						newPiece.fileIndex = tempFileIndex;
						newPiece.startOffset = startIndex;
						newPiece.endOffset = evInterface.ITellMFile(writeRandomFile);
						newPiece.charLength = chunkLength;

						pieces.add(newPiece);
					}
				}
				else {
					if(pieces.size() == 0) {
						IntRect newPiece = new IntRect();
						pieces.add(newPiece);
					}
					break;
				}
			}
			
			if(pieces.size() == 0) {
				IntRect newPiece = new IntRect();
				pieces.add(newPiece);
			}
        
			evInterface.ICloseMFile(randomFile);	
            evInterface.ICloseMFile(writeRandomFile);	
		} 
		catch (IOException e) {
			e.printStackTrace();
            AppLog.logInfo("", "initBufferFromFile_memory error");
		}
		
		AppLog.logInfo("", "initBufferFromFile_memory return");
        
		rebuildLineIndex();
		
		return true;
	}
	
	
	/************************************************************************
	 * 
	 * Apply Method
	 * 
	 ************************************************************************/
	
	private void writeBufferToFile(String text, int startIndex, int endIndex) 
    {		
        // Seven pieces is the window readBufferFromFile builds from full pieces. Up to that count,
        // while no numbered temp file is in use, the range is rewritten inside the existing temp
        // file and everything from startIndex on is split again. Otherwise, the window text goes
        // to a new numbered temp file and only pieces startIndex to endIndex are replaced.
        if(pieces.size() <= 7 && tempFileIndex == 0) {
            // Both branches rewrite piece bytes but leave the window fields alone;
            // readBufferFromFile then reloads the whole window, because dirty is still set when it
            // calls here.
            updatePiece(text, startIndex, endIndex);
        }
        else {
            writeNewFile(text, startIndex, endIndex);
        }
    }
	
	/**
	 * The same secure-file check picks the branch in save and readPiece, and the two branches use
	 * different temp paths, so the session state has to stay the same between load, reads and
	 * save.
	 */
	public boolean initBuffer(String filePath) {
		if(SdkSession.getInstance().hasSecureFile()) {
			return initBufferFromFile(filePath);
		}
		return initBufferFromChannel(filePath);
	}
	
	/**
	 * writeFile copies the pieces to filePath, flushing a dirty window first; removeTempFiles
	 * deletes the temp files afterwards, leaving the pieces pointing at deleted files until the
	 * next load.
	 */
	public boolean save(String filePath, boolean writeFile, boolean removeTempFiles) {
		if(SdkSession.getInstance().hasSecureFile()) {
			return saveWithMFile(filePath, writeFile, removeTempFiles);
		}
		return saveWithChannel(filePath, writeFile, removeTempFiles);
	}
	
	/**
	 * Returns false when no storage root matches, space is short, or an I/O, null or illegal
	 * argument error is caught; true otherwise, including when writeFile is false.
	 */
	private boolean saveWithChannel(String filePath, boolean writeFile, boolean removeTempFiles)
	{
		FileChannel sourceChannel = null;
		RandomAccessFile randomFile = null;
		
		try {
			if(writeFile) {
				if(dirty) {
					writeBufferToFile(buffer.toString(), windowStart, windowEnd);
				}
				
				// find the storage the target file lives on
				String storageRoot;
				// The storage root only feeds the free-space check below.
				if(B2BConfig.isSecureContainer()) {
					storageRoot = AppPaths.Folders.rootFolder;
				} else {
					File filesDir = new PLFile(activity.getFilesDir().getAbsolutePath());
					// Matching is by substring, so a root counts when its path appears anywhere in
					// filePath. For paths under the parent of the app's files directory, the
					// target's own folder is used.
					if(filePath.contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
						storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
					} else if(filesDir.getParent() != null && filePath.contains(filesDir.getParent())) {
						File targetFile = new PLFile(filePath);
						storageRoot = targetFile.getAbsolutePath();
						if(targetFile.getParent() != null) {
							storageRoot = targetFile.getParent();
						}
					} else {
						storageRoot = null;
					}
					
					if(storageRoot == null) {
						// Removable storage paths are tried only when nothing above matched, and
						// only those that exist and can be listed.
						for(int i = 0; i < StoragePaths.getCount(); i++) {
							PLFile storage = new PLFile(StoragePaths.getSdCardPath(i));
							if(storage.exists() && storage.listFiles() != null
									&& filePath.contains(StoragePaths.getSdCardPath(i))) {
								storageRoot = StoragePaths.getSdCardPath(i);
								break;
							}
						}
					}
				}
				
				if(storageRoot == null) {
					return false;
				}
				
				// check the free space against the size of all pieces
				StatFs statFs = new StatFsWrapper(storageRoot);
				// Needed space is the sum of piece byte lengths rounded up to whole blocks: 10000
				// bytes on 4096-byte blocks are 2 full blocks plus 1 for the 1808-byte rest, so 3
				// must be free. The mark bytes are not counted.
				int totalSize = 0;
				for(int i = 0; i < pieces.size(); i++) {
					IntRect piece = pieces.get(i);
					totalSize += piece.endOffset - piece.startOffset;
				}
				long size = totalSize;
				if(size / statFs.getBlockSizeLong() + (size % statFs.getBlockSizeLong() > 0L ? 1 : 0)
						> statFs.getAvailableBlocksLong()) {
					// runOnUiThread lets this save be called from a worker thread while the toast
					// still shows on the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastHelper.show(activity, StringRes.fm_err_insufficient_memory);
						}
					});
					return false;
				}
				
				PLFile targetFile = new PLFile(filePath);
				randomFile = new RandomAccessFile(targetFile, "rw");
				FileChannel writeChannel = randomFile.getChannel();
				// The target is emptied before any piece is copied, so a failure after this point
				// leaves it partly written.
				writeChannel.truncate(0);
				writeChannel.position(0);
				
				// A pending reload request is cleared here only while busy is not set.
				if(!isBusy() && needsReload()) {
					setNeedsReload(false);
				}
				
				// UTF-16 output starts with a BOM
				int position = 2;
				ByteBuffer bomBuffer = ByteBuffer.allocateDirect(2);
				// Big endian gets FE FF and little endian FF FE; any other encoding writes no mark
				// and the first piece lands at offset 0.
				if(encoding.equals("UTF-16BE")) {
					bomBuffer.put((byte)0xFE);
					bomBuffer.put((byte)0xFF);
					bomBuffer.flip();
					writeChannel.write(bomBuffer);
				}
				else if(encoding.equals("UTF-16LE")) {
					bomBuffer.put((byte)0xFF);
					bomBuffer.put((byte)0xFE);
					bomBuffer.flip();
					writeChannel.write(bomBuffer);
				}
				else {
					position = 0;
				}
				
				// -1 means no source is open yet; a source channel is opened only when fileIndex
				// changes between consecutive pieces, so pieces that alternate between files
				// reopen them each time.
				int fileIndex = -1;
				for(int i = 0; i < pieces.size(); i++) {
					IntRect piece = pieces.get(i);
					int start = piece.startOffset;
					int end = piece.endOffset;
					if(fileIndex != piece.fileIndex) {
						if(fileIndex != -1) {
							sourceChannel.close();
						}
						String path = piece.fileIndex == 0 ? documentSource.getTextBufferPath()
								: documentSource.getTextBufferPath() + piece.fileIndex;
						PLFile sourceFile = new PLFile(path);
						sourceChannel = new RandomAccessFile(sourceFile, "rw").getChannel();
						fileIndex = piece.fileIndex;
					}
					int length = end - start;
					// transferFrom reads from the source's current position, set to the piece
					// start, and writes at an absolute target position that advances by each
					// piece's byte length.
					writeChannel.transferFrom(sourceChannel.position(start), position, length);
					position += length;
				}
				
				writeChannel.close();
				sourceChannel.close();
				randomFile.close();
			}
			
			// Deletes the base temp file and each numbered one up to tempFileIndex, then resets
			// the index.
			if(removeTempFiles) {
				documentSource.getTextBufferPath();
				for(int i = 0; i <= tempFileIndex; i++) {
					String path = i == 0 ? documentSource.getTextBufferPath()
							: documentSource.getTextBufferPath() + i;
					new PLFile(path).delete();
				}
				tempFileIndex = 0;
			}
			
			return true;
		}
		catch(IOException e) {
			AppLog.logStackTrace( e.getStackTrace( ));
			return false;
		}
		catch(NullPointerException e) {
			AppLog.logStackTrace( e.getStackTrace( ));
			return false;
		}
		catch(IllegalArgumentException e) {
			AppLog.logStackTrace( e.getStackTrace( ));
			return false;
		}
		finally {
			try {
				if(sourceChannel != null)
					sourceChannel.close();
				if(randomFile != null)
					randomFile.close();
			} catch (IOException e) {
				AppLog.logStackTrace( e.getStackTrace( ));
			}
		}
	}
	
	/**
	 * Engine-file version of saveWithChannel without the storage and free-space checks; it always
	 * returns true. Zero-length pieces and sources whose open returns handle 0 are skipped, and
	 * ISaveMFile is called on the target at the end.
	 */
	private boolean saveWithMFile(String filePath, boolean writeFile, boolean removeTempFiles)
	{
		if(writeFile) {
			if(dirty) {
				writeBufferToFile(buffer.toString(), windowStart, windowEnd);
			}
			
			long targetFile = evInterface.IOpenMFile(filePath, "w");
			
			if(!isBusy() && needsReload()) {
				setNeedsReload(false);
			}
			
			// UTF-16 output starts with a BOM
			int position = 2;
			byte[] bom = new byte[2];
			if(encoding.equals("UTF-16BE")) {
				bom[0] = (byte)0xFE;
				bom[1] = (byte)0xFF;
				evInterface.IWriteMFile(targetFile, bom, 2);
			}
			else if(encoding.equals("UTF-16LE")) {
				bom[0] = (byte)0xFF;
				bom[1] = (byte)0xFE;
				evInterface.IWriteMFile(targetFile, bom, 2);
			}
			else {
				position = 0;
			}
			
			long sourceFile = -1L;
			int fileIndex = -1;
			for(int i = 0; i < pieces.size(); i++) {
				IntRect piece = pieces.get(i);
				int start = piece.startOffset;
				int end = piece.endOffset;
				if(fileIndex != piece.fileIndex) {
					if(fileIndex != -1) {
						evInterface.ICloseMFile(sourceFile);
					}
					String path = piece.fileIndex == 0 ? tempPath : tempPath + piece.fileIndex;
					sourceFile = evInterface.IOpenMFile(path, "r");
					fileIndex = piece.fileIndex;
				}
				int length = end - start;
				if(length > 0 && sourceFile != 0L) {
					evInterface.ISeekMFile(sourceFile, start, 0);
					evInterface.ITransferFromMFile(targetFile, sourceFile, position, length);
					position += length;
				}
			}
			
			evInterface.ICloseMFile(targetFile);
			if(sourceFile != 0L) {
				evInterface.ICloseMFile(sourceFile);
			}
			evInterface.ISaveMFile(filePath, false);
		}
		
		if(removeTempFiles) {
			for(int i = 0; i <= tempFileIndex; i++) {
				String path = i == 0 ? tempPath : tempPath + i;
				evInterface.IRemoveMFile(path);
			}
			tempFileIndex = 0;
		}
		
		return true;
	}

	/**
	 * Loads a window of about 21000 characters around piece index, reusing whatever overlaps the
	 * current window; an index past the last piece is ignored. A dirty buffer is flushed first.
	 */
	public void readBufferFromFile(int index) {
		if(index > pieces.size() - 1) {
			return;
		}
		
		if(dirty)
		{
			writeBufferToFile(buffer.toString(), windowStart, windowEnd);
		}
		
		IntRect piece;
		
		try {
			piece = pieces.get(index);
		}
		catch(Exception e) {
			// A negative index makes get throw, and piece 0's length then seeds the window size.
			piece = pieces.get(0);
		}
        
		int bufferLength = piece.charLength + 0;
		int nCount = 1;
		int startIndex = index;
		int endIndex = startIndex;
		int scalingIndex = 1;
		boolean dirFlag = true;
		
		// grow the window alternately before and after the index
		while(bufferLength < 21000)
		{
			// scalingIndex runs 1, -1, 2, -2, 3..., so candidates are index-1, index+1, index-2,
			// index+2; out-of-range ones are skipped but still advance the sequence. With full
			// 3000-character pieces seven are gathered, for example 2 to 8 for index 5, or 0 to 6
			// for index 0.
			int candidate = index - scalingIndex;
			 
			if(candidate >= 0 && candidate <= pieces.size()-1)
			{
				bufferLength += pieces.get(candidate).charLength;
				startIndex = Math.min(candidate, startIndex);
				endIndex = Math.max(candidate, endIndex);
				++nCount;
			}
			
			if(dirFlag == true) {
				scalingIndex = -scalingIndex;
				dirFlag = false;
			}
			else {
				scalingIndex = -scalingIndex + 1;
				dirFlag = true;
			}
			
			// Stopping once every piece is counted ends the loop for documents shorter than 21000
			// characters.
			if(nCount >= pieces.size()) break;
		}
		
		// Reached only after the flush at the top; the whole window is read again because the
		// rewrite may have re-split or replaced pieces.
		if(dirty == true)
		{
			buffer.delete(0, buffer.length());
			windowStart = startIndex;
			windowEnd = endIndex;
			
			for(int j = startIndex; j <= endIndex; ++j) {
				buffer.append(readPiece(j));
			}
		}
		else if(startIndex == windowStart && endIndex == windowEnd)
		{
			//window 범위가 바뀌지 않았으면 버퍼가 비어 있을 때만 다시 읽는다.
			if(buffer.length() == 0) {
				for(int j = startIndex; j <= endIndex; ++j)
				{
					buffer.append(readPiece(j));
				}
			}
		}
		else
		{
			// No overlap with the old window: the buffer is discarded and the new range read in
			// full.
			if(startIndex > windowEnd || endIndex < windowStart)
			{
				buffer.delete(0, buffer.length());
				windowStart = startIndex;
				windowEnd = endIndex;
				
				for(int j = startIndex; j <= endIndex; ++j) {
					buffer.append(readPiece(j));
				}
			}
			else
			{
				// The windows overlap, so only the difference is read or dropped, the front first
				// and then the back.
				if(startIndex < windowStart)
				{
					// Missing leading pieces are inserted in order at a growing offset; with full
					// pieces, pieces 2 and 3 before an old window starting at 4 go to offsets 0
					// and 3000.
					int insPosition = 0;
					for(int j = startIndex; j < windowStart; ++j)
					{
						try {
							buffer.insert(insPosition, readPiece(j));
						}
						catch(StringIndexOutOfBoundsException e) {
							buffer.insert(0, readPiece(j));
						}
						insPosition += getPieceLength(j);
					}
				}
				else if(startIndex > windowStart)
				{
					// Leading pieces that leave the window are cut by their character counts,
					// which match the buffer because the buffer is clean here.
					int delLength = 0;
					for(int j = windowStart; j < startIndex; ++j) {
						delLength += getPieceLength(j);
					}
					
					if(buffer.length() > 0) {
						buffer.delete(0, delLength);
					}
				}
				else // (startIndex == windowStart)
				{
					if(buffer.length() == 0) {
						buffer.append(readPiece(startIndex));
					}
				}
				
				// windowStart moves before the tail is trimmed so getPieceStart measures from the
				// new start; windowEnd still holds the old end, so endIndex+1 counts as inside the
				// window.
				windowStart = startIndex;
				
				if(endIndex < windowEnd)
				{
					int delPosition = getPieceStart(endIndex+1);
					try {
						buffer.delete(delPosition, buffer.length());
					}
					catch(StringIndexOutOfBoundsException e)
					{
						if(delPosition > buffer.length()) {
							int temp = delPosition;
							delPosition = buffer.length();
							
							buffer.delete(delPosition, temp);
						}
						else
						{
							buffer.delete(delPosition, buffer.length());
						}
					}
				}
				else if(endIndex > windowEnd)
				{
					for(int j = windowEnd+1; j <= endIndex; ++j) {
						buffer.append(readPiece(j));
					}
				}
				
				windowEnd = endIndex;
			}
		}
		
		// cachedLength becomes the baseline for getPendingChangeLength, so pending edits count
		// from this load.
		currentIndex = index;
		cachedLength = buffer.length();
		dirty = false;
	}

	/**
	 * Checks for either UTF-16 byte order mark, FF FE or FE FF, in the first two bytes read from
	 * an engine file.
	 */
	private boolean hasBom(byte[] byteBuffer) {
		if ((byteBuffer[0] == (byte)0xFF && byteBuffer[1] == (byte)0xFE) || 
				(byteBuffer[0] == (byte)0xFE && byteBuffer[1] == (byte)0xFF)) {
			return true;
		}

		// no Bom
		return false;
	}

	
	/**
	 * Decodes one piece straight from its temp file rather than from the window.
	 */
	public String readPiece(int pieceIndex) {
		if(SdkSession.getInstance().hasSecureFile() == true) {
			return readNewPiece(pieceIndex);
		} else {
			return readOrignPiece(pieceIndex);
		}
		
	}
	
	/**
	 * Splices text over pieces startLine through endLine inside the base temp file and re-splits
	 * everything from startLine to the end.
	 */
	private void updatePiece(String text, int startLine, int endLine) {
		
		if(SdkSession.getInstance().hasSecureFile() == true) {
			pieceUpdateM(text, startLine, endLine);	
		} else {
			pieceUpdate(text, startLine, endLine);
		}
		
	}
	
	/**
	 * Writes text to a new numbered temp file and replaces pieces startLine through endLine with
	 * pieces pointing into it.
	 */
	private void writeNewFile(String text, int startLine, int endLine) {
		if(SdkSession.getInstance().hasSecureFile() == true) {
			fileWriteM(text, startLine, endLine);			
		} else {
			fileWrite(text, startLine, endLine);
		}
	}
	
    /*******************************************************************************************/
    private String readOrignPiece(int pieceIndex) {
    	
    	// An index past the end gives an empty string and a negative one is treated as 0. If the
    	// piece starts at or past the end of its file the read returns -1, the array size is
    	// negative and the caught exception leaves the result empty.
    	if(pieceIndex > pieces.size() - 1) {
    		return "";
    	}
    	
		IntRect piece;
		String sl = "";

		 if (pieceIndex < 0) {
			 pieceIndex = 0;
		 }
		 
		piece = pieces.get(pieceIndex);

		String chName = null;
		FileChannel textbuffer_file = null;
		RandomAccessFile randomFile = null;
		
		try {
			if(piece.fileIndex == 0) {
				chName = documentSource.getTextBufferPath();
			} else {
				chName = documentSource.getTextBufferPath() + piece.fileIndex;
			}
            
			PLFile textFile = new PLFile(chName);
			randomFile = new RandomAccessFile(textFile, "rw");
			textbuffer_file = randomFile.getChannel();

			int start = piece.startOffset;
			ByteBuffer buf = ByteBuffer.allocateDirect(piece.endOffset - start);

			textbuffer_file.position(0);
			// The positional read neither uses nor moves the channel position; near the end of the
			// file it may return fewer bytes than the range, and only the bytes read are decoded.
			int nFactLen = textbuffer_file.read(buf, start);

			byte[] byteArray = new byte[nFactLen];
			buf.rewind();
			
			buf.get(byteArray);
			sl = new String(byteArray,encoding);
			
			textbuffer_file.close();
			randomFile.close();
		} catch (IOException e) {
			AppLog.logStackTrace( e.getStackTrace( ));
		}
		catch(NegativeArraySizeException e)
		{
			AppLog.logStackTrace( e.getStackTrace( ));
		}
		finally {
			try 
			{
				if(textbuffer_file!= null)
                {
                    textbuffer_file.close();
            	    textbuffer_file = null;
                }
                
				if(randomFile != null)
				{
					randomFile.close();
					randomFile = null;
				}
			} catch (IOException e) {
				AppLog.logStackTrace( e.getStackTrace( ));
			}
		}
		
		return sl;
	}
    
    /**
     * Engine-file version of readOrignPiece: an empty string for an index past the end, a piece
     * with no bytes or a handle of 0, and index 0 for a negative index. A decoding failure is
     * printed and also gives an empty string.
     */
    private String readNewPiece(int pieceIndex) {
    	
		String sl = "";
		
    	if(pieceIndex > pieces.size() - 1) {
    		return "";
    	}
    	
		IntRect piece;

		if (pieceIndex < 0) {
			pieceIndex = 0;
		}
		
		piece = pieces.get(pieceIndex);		

		String chName;
		
		if(piece.fileIndex == 0) {
			chName = tempPath;
		} else {
			chName = tempPath + piece.fileIndex;
		}
		
		
		long fileHandle;
		
		fileHandle = evInterface.IOpenMFile(chName, "r");

		int start = piece.startOffset;
		int length = piece.endOffset - start;

		if(length > 0 && fileHandle != 0)
		{
			byte[] readArray = new byte[length];
			evInterface.ISeekMFile(fileHandle, start, 0);
			int readLengths = evInterface.IReadMFile(fileHandle, readArray);
			
			try {
				sl = new String(readArray, 0 , readLengths, encoding);
				
			} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
			}
			
		}
		if(fileHandle != 0) {
			evInterface.ICloseMFile(fileHandle);
		}

		return sl;
	}
    
	/**
	 * The bytes after the edited range go to the document source's temp path, the base file is cut
	 * at the range start, text is written, and the saved tail is appended; pieces from startLine
	 * on are then rebuilt by reading the file again from that start. It is reached only while
	 * tempFileIndex is 0, so every piece here points into the base file. An out-of-range startLine
	 * returns without changes.
	 */
	private void pieceUpdate(String text, int startLine, int endLine)
    {
		FileChannel writeChannel = null;
        FileChannel readChannel = null;
        
        RandomAccessFile writeRandomFile = null;
        RandomAccessFile readRandomFile = null;
        
        try {
        	
            PLFile textBufferFile = new PLFile(documentSource.getTextBufferPath());
            PLFile file = new PLFile(documentSource.getTempTextBufferPath());
            
            writeRandomFile = new RandomAccessFile(textBufferFile, "rw");
            readRandomFile = new RandomAccessFile(file, "rw");

    		writeChannel = writeRandomFile.getChannel();
            readChannel = readRandomFile.getChannel();
            
            IntRect piece;
            try {
            	piece = pieces.get(startLine);        	
            }
            catch(IndexOutOfBoundsException e) {
                return;
            }
            
            int pos = piece.startOffset;
            
            int nPos;
            // An endLine past the last piece means the edit runs to the end of the file, so the
            // tail is empty.
            if(endLine >= pieces.size()) {
            	nPos = (int) writeChannel.size();
            }
            else {
            	nPos = pieces.get(endLine).endOffset;
            }
            
            // move the tail after the edited range to the temp file
            try 
            {
				// If the tail copy throws, the base file has not changed yet, so the method falls
				// back to writing the text to a new numbered file.
				writeChannel.transferTo(nPos, writeChannel.size() - nPos,readChannel);
			} 
            catch(Exception e) {
				writeChannel.close();	
				readChannel.close();	
				writeRandomFile.close();
				readRandomFile.close();
				new PLFile(documentSource.getTempTextBufferPath()).delete();
				fileWrite(text, startLine, endLine);
				return;
			}
            
            writeChannel.truncate(pos);
            
            pos = pieces.get(startLine).startOffset;
            writeChannel.position(pos);

            ByteBuffer writeBuffer = ByteBuffer.allocateDirect(text.getBytes(encoding).length);
            writeBuffer.put(text.getBytes(encoding));
            writeBuffer.flip();
            writeChannel.write(writeBuffer);
            
            // transferFrom writes at the current file size, right after the new text, and reads
            // the tail file from its start.
            writeChannel.transferFrom(readChannel.position(0),writeChannel.size() 
            		, readChannel.size());

            ByteBuffer buffer = ByteBuffer.allocateDirect(12000);
            String readString = "";

            pos = pieces.get(startLine).startOffset;
            writeChannel.position(pos);

            // Pieces before startLine keep their byte ranges; those from startLine on are dropped
            // and re-created from the rewritten bytes, which also re-cuts any piece that grew past
            // 3000 characters.
            if (pieces.size() > startLine) {
                pieces.subList(startLine, pieces.size()).clear();
            }
            
            totalLength = 0;
            int readLength = 0;

            while (readLength >= 0) 
            {
                buffer.rewind();
                readLength = writeChannel.read(buffer);
                byte[] byteArray;
                if(readLength >= 0)
                {
                	byteArray = new byte[readLength];
                	buffer.rewind();
                	buffer.get(byteArray);
                	readString = new String(byteArray, encoding);
                	
                    buffer.clear();
                    byte[] tempByteArray;
                    if(readString.length() > 3000) 
                    {
                        tempByteArray = readString.substring(0, 3000).getBytes(encoding);
                        int startIndex;
                        // Each new piece starts where the previous one ends; the empty-list case
                        // occurs only when startLine is 0. The read position moves to the end of
                        // the kept 3000 characters so the rest is decoded again.
                        if(pieces.size() > 0) {
                            startIndex = pieces.get(pieces.size() - 1).endOffset;
                        }
                        else {
                            startIndex = 0;
                        }
                        
                        IntRect newPiece = new IntRect();
                        newPiece.startOffset = startIndex;
                        newPiece.endOffset = startIndex + tempByteArray.length;
                        newPiece.fileIndex = tempFileIndex;
                        newPiece.charLength = 3000;
                        
                        pieces.add(newPiece);

                        writeChannel.position(newPiece.endOffset);
                        totalLength += 3000;
                    }
                    else {
                    	chunkLength = readString.length();
                    	
                        int startIndex;
                        if(pieces.size() > 0) {
                            startIndex = pieces.get(pieces.size() - 1).endOffset;
                        }
                        else {
                            startIndex = 0;
                        }
                        
                        IntRect newPiece = new IntRect();
                        newPiece.startOffset = startIndex;
                        // The whole read becomes the piece, so the channel is already positioned
                        // after it.
                        newPiece.endOffset = startIndex + byteArray.length;
                        newPiece.fileIndex = tempFileIndex;
                        newPiece.charLength = chunkLength;
                        
                        pieces.add(newPiece);
                        totalLength += chunkLength;
                    }
                } 
                else 
                {
                    break;
                }
            }

            if(pieces.size() == 0) 
            {
                IntRect newPiece = new IntRect();
                pieces.add(newPiece);
            }

            writeChannel.close();
            readChannel.close();
            writeRandomFile.close();
            readRandomFile.close();

            // The tail copy is deleted once it is merged back.
            PLFile tempFile = new PLFile(documentSource.getTempTextBufferPath());
            tempFile.delete();				
			
        } 
	catch(IOException e) {
            AppLog.logStackTrace( e.getStackTrace( ));
        }
	finally {
            try {
				if(writeRandomFile != null) {
					writeRandomFile.close();					
				}
				
				if(readRandomFile != null) {
					readRandomFile.close();
				}
				
                if(readChannel != null) {
                	readChannel.close();
                }
                if(writeChannel != null) {
                    writeChannel.close();
                }
            }
            catch (IOException e) {
                AppLog.logStackTrace( e.getStackTrace( ));
            }	
		}
    }
	
 /*******************************************************************************************/
	private void pieceUpdateM(String text, int startLine, int endLine) 
    {
		// Engine-file version of pieceUpdate, with tempPath as the base file and secondaryTempPath
		// holding the tail. There is no fallback when the tail copy fails, and an I/O error is
		// only printed.
		try
		{
			long randomFile = evInterface.IOpenMFile(tempPath , "r");
			
			// A handle of 0 from the read open is replaced by a write open of the same path.
			if(randomFile == 0)
			{
				randomFile = evInterface.IOpenMFile(tempPath , "w");
			}
			
			long texFile = evInterface.IOpenMFile(secondaryTempPath , "w");
			
			IntRect piece;
			try {
				piece = pieces.get(startLine);
			}
			catch(IndexOutOfBoundsException e)
			{
				return;
			}
			
			int position = piece.startOffset;
			int nPos;
          
			if(endLine >= pieces.size()) {
				nPos = evInterface.IGetLengthMFile(randomFile);
			}
			else {
				nPos = pieces.get(endLine).endOffset;
			}
			
			// move the tail after the edited range to the second temp file
			evInterface.ITransferToMFile(randomFile,nPos,
					evInterface.IGetLengthMFile(randomFile)-nPos,texFile);
			// Same splice as pieceUpdate: cut at the first piece's start, write text, then append
			// the tail from the second file at the current length.
			evInterface.ITruncateMFile(randomFile,position);
			evInterface.ISeekMFile(randomFile, position, 0);
			
			byte[] tempString = text.getBytes(encoding);
			
			evInterface.IWriteMFile(randomFile,tempString , tempString.length);
			evInterface.ITransferFromMFile(randomFile,texFile
					, evInterface.IGetLengthMFile(randomFile), evInterface.IGetLengthMFile(texFile));
			byte[] buffer = new byte[12000];
			
			position = pieces.get(startLine).startOffset;
			evInterface.ISeekMFile(randomFile, position, 0);
			
			if (pieces.size() > startLine) {
				pieces.subList(startLine, pieces.size()).clear();
			}

			totalLength = 0;
			int readLength = 0;
			
			while (readLength >= 0) 
            {	          
                readLength = evInterface.IReadMFile(randomFile, buffer);
                
                // A read of 0 bytes ends the loop, as does -1.
                if(readLength > 0)
                {
                	String tempReadString = new String(buffer , 0, readLength , encoding);
                	
                    byte[] tempByteArray;
                    if(tempReadString.length() > 3000) 
                    {
                        tempByteArray = tempReadString.substring(0, 3000).getBytes(encoding);
                        int startIndex;
                        if(pieces.size() > 0) {
                            startIndex = pieces.get(pieces.size() - 1).endOffset;
                        }
                        else {
                            startIndex = 0;
                        }
                        
                        IntRect newPiece = new IntRect();
                        newPiece.startOffset = startIndex;
                        newPiece.endOffset = startIndex + tempByteArray.length;
                        newPiece.fileIndex = tempFileIndex;
                        newPiece.charLength = 3000;
                        
                        pieces.add(newPiece);

                        evInterface.ISeekMFile(randomFile, newPiece.endOffset, 0);
                        
                        totalLength += 3000;
                    }
                    else 
                    {
                        chunkLength = tempReadString.length();
                    	
                        int startIndex;
                        if(pieces.size() > 0) {
                            startIndex = pieces.get(pieces.size() - 1).endOffset;
                        }
                        else {
                            startIndex = 0;
                        }
                        
                        IntRect newPiece = new IntRect();
                        newPiece.startOffset = startIndex;
                        // Here the piece's byte size is the raw count read, not a re-encoded
                        // length.
                        newPiece.endOffset = startIndex + readLength;
                        newPiece.fileIndex = tempFileIndex;
                        newPiece.charLength = chunkLength;
                        
                        pieces.add(newPiece);
                        totalLength += chunkLength;
                    }
                }
                else
                {
                    break;
                }
			}
            if (pieces.size() == 0) 
            {
                IntRect newPiece = new IntRect();
                pieces.add(newPiece);
            }
            
            evInterface.ICloseMFile(randomFile);	
            evInterface.ICloseMFile(texFile);	
            
			evInterface.IRemoveMFile(secondaryTempPath);
		}
		catch(IOException e) 
		{
			e.printStackTrace();
		}
    }
    
    /*******************************************************************************************/
   
    private void fileWrite(String text, int startLine, int endLine)
    {
        // Raises tempFileIndex, writes text to that numbered file, and puts pieces for it in place
        // of startLine through endLine: full 3000-character pieces, then one for any remainder.
        // For 7500 characters that gives pieces of 3000, 3000 and 1500 at startLine, startLine+1
        // and startLine+2. Empty text removes the range and adds nothing.
        FileChannel textbuffer_file = null;
        RandomAccessFile randomFile = null;
        try 
        {
            int textLength = text.length();
            int quotient = textLength / 3000;
            int remainder = textLength % 3000;
            
            // A range running past the list end throws here; the exception is ignored, no piece is
            // removed, and the new pieces are still inserted.
            if(endLine >= startLine) {
                try {
                    pieces.subList(startLine, endLine + 1).clear();
                }
                catch(IndexOutOfBoundsException e){}
            }
            
            tempFileIndex++;
            
            PLFile textBufferFile = new PLFile(documentSource.getTextBufferPath() + tempFileIndex);
            randomFile = new RandomAccessFile(textBufferFile, "rw");
            textbuffer_file = randomFile.getChannel();
            
            int stop = 0;
            int index = startLine;
            int previousPosition = 0;
            
            for (; index < (startLine + quotient); index++)
            {
                int offset = (index - startLine) * 3000;
                stop = offset + 3000;
                String temp = text.substring(offset, stop);
                int tempLength = temp.getBytes(encoding).length;
                
                // Offsets restart at 0 in the new file; a piece's byte length is its encoded size,
                // so multi-byte text gives ranges wider than 3000 bytes.
                IntRect piece = new IntRect(tempFileIndex, previousPosition,
                        previousPosition + tempLength, 3000);
                pieces.add(index, piece);
                
                ByteBuffer tempBuffer = ByteBuffer.allocateDirect(tempLength);
                tempBuffer.put(temp.getBytes(encoding));
                tempBuffer.flip();
                textbuffer_file.write(tempBuffer);
                
                textbuffer_file.position(piece.endOffset);
                previousPosition = piece.endOffset;
            }
            
            // stop is the end of the last full piece, or 0 when the text is shorter than 3000
            // characters, so the remainder covers the rest.
            if (remainder != 0)
            {
                String temp = text.substring(stop, text.length());
                int tempIntLength = temp.getBytes(encoding).length;
                
                IntRect piece = new IntRect(tempFileIndex, previousPosition,
                        previousPosition + tempIntLength, temp.length());
                pieces.add(index, piece);
                
                ByteBuffer tempBuffer = ByteBuffer.allocateDirect(tempIntLength);
                tempBuffer.put(temp.getBytes(encoding));
                tempBuffer.flip();
                textbuffer_file.write(tempBuffer);        
            }
            textbuffer_file.close();
            randomFile.close();
        } 
        catch (IOException e) {
            AppLog.logStackTrace( e.getStackTrace( ));
        }
        finally {
            try {
                if(textbuffer_file != null) {
                	textbuffer_file.close();
                }
                if(randomFile != null) {
                    randomFile.close();
                }
            } catch (IOException e) {
                AppLog.logStackTrace( e.getStackTrace( ));
            }
        }
    }
    
    /*******************************************************************************************/
    private void fileWriteM(String text, int startLine, int endLine)
    {
        // Engine-file version of fileWrite, writing to tempPath with the new index appended.
        try 
        {
            int textLength = text.length();
            int quotient = textLength / 3000;
            int remainder = textLength % 3000;
            
            // a short remainder is merged into the last piece
            if(remainder > 0 && remainder < 1500) {
                // For 7200 characters, remainder 1200 drops quotient from 2 to 1, giving one
                // 3000-character piece and a final one of 4200. For 1200 characters quotient
                // becomes -1, the loop is skipped and a single 1200-character piece is written.
                quotient--;
            }
            
            if(endLine >= startLine) {
                try {
                    pieces.subList(startLine, endLine + 1).clear();
                }
                catch(IndexOutOfBoundsException e){}
            }
            
            tempFileIndex++;
            
            long textbuffer_file = evInterface.IOpenMFile(tempPath + tempFileIndex,"w");
            
            int index = startLine;
            int stop = 0;
            int previousPosition = 0;
            
            for (; index < (startLine + quotient); index++)
            {
                int offset = (index - startLine) * 3000;
                stop = offset + 3000;
                byte[] tempBytes = text.substring(offset, stop).getBytes(encoding);
                
                IntRect piece = new IntRect(tempFileIndex, previousPosition,
                        tempBytes.length + previousPosition, 3000);
                pieces.add(index, piece);
                
                evInterface.IWriteMFile(textbuffer_file, tempBytes, tempBytes.length);
                evInterface.ISeekMFile(textbuffer_file, piece.endOffset, 0);
                previousPosition = piece.endOffset;
            }
            
            if (remainder != 0)
            {
                String temp = text.substring(stop, text.length());
                byte[] tempBytes = temp.getBytes(encoding);
                
                IntRect piece = new IntRect(tempFileIndex, previousPosition,
                        tempBytes.length + previousPosition, temp.length());
                pieces.add(index, piece);
                
                evInterface.IWriteMFile(textbuffer_file, tempBytes, tempBytes.length);        
            }
            
            evInterface.ICloseMFile(textbuffer_file); 
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/************************************************************************
	 * 	
	 * GET / SET Method
	 * 
	 ************************************************************************/
    
	public String getTextAt(int index) {
		// Loads a window around piece index when needed, then cuts that piece's characters from
		// the buffer; the end is clipped to the buffer and any out-of-range case gives an empty
		// string.
		if(buffer.length() == 0 || windowStart > index || windowEnd < index) {
			readBufferFromFile(index);
		}
		
		int fpos = getPieceStart(index);
		String text = "";
		
		if(fpos >= 0) {
			try {
				if(fpos <= buffer.length()) {
					int lpos = pieces.get(index).charLength + fpos;
					
					if(lpos > buffer.length()) {
						lpos = buffer.length();
					}
					
					if(lpos - fpos > 0) {
						text = buffer.substring(fpos, lpos);
					}
				}
			}
			catch(IndexOutOfBoundsException e) {}
		}
		
		return text;
	}
	
	public String getText(int index, int from, int to) {
		// from and to are columns relative to the piece start and are not limited to the piece, so
		// to may reach into later pieces of the window; only the buffer end clips it. For a piece
		// starting at 3000, from 10 and to 20 give buffer characters 3010 to 3020.
		if(buffer.length() == 0 || windowStart > index || windowEnd < index) {
			readBufferFromFile(index);
		}
		
		int fpos = getPieceStart(index);
		if(fpos + from <= buffer.length()) {
			int lpos = fpos + to;
			
			if(lpos > buffer.length()) {
				lpos = buffer.length();
			}
			
			try {
				return buffer.substring(fpos + from, lpos);
			}
			catch(StringIndexOutOfBoundsException e) {
				AppLog.logStackTrace( e.getStackTrace( ));
			}
		}
		return "";
	}
    
	/**
	 * Returns 0 for an index out of range, including a negative one.
	 */
	public int getPieceLength(int index) {
		if(!pieces.isEmpty() && index <= pieces.size() - 1 && index >= 0) {
			return pieces.get(index).charLength;
		}
		
		return 0;
	}
	
	/**
	 * A clean buffer returns the cached totalLength. For a dirty one, five pieces of 3000 with
	 * window 1 to 3 and a buffer grown to 9050 give 3000 + 9050 + 3000 = 15050.
	 */
	public int getTextLength()
	{
		if(dirty)
		{
			int length = 0;
			
			for(int i = 0; i < pieces.size(); ++i)
			{
				IntRect piece = pieces.get(i);
				// While dirty, the buffer length stands in for the pieces of the window.
				length += (i < windowStart || i > windowEnd) ? piece.charLength :
					(i == windowStart ? buffer.length() : 0);
			}
			
			return length;
		}
		
		return totalLength;
	}
	
	/**
	 * With updateLength and a dirty buffer, the window is first flushed and reloaded around
	 * currentIndex. A buffer dirty at entry makes totalLength be recomputed from all piece counts;
	 * otherwise the cached value is returned.
	 */
	public int getTotalLength(boolean updateLength){
		boolean wasDirty = dirty;
		
		if( wasDirty && updateLength){
			readBufferFromFile(currentIndex);
		}
		
		if( wasDirty ){
			totalLength = 0;

			for(int i = 0; i < pieces.size(); ++i)
			{
				IntRect piece = pieces.get(i);
				totalLength += piece.charLength;
			}
		}
		
		return totalLength;
	}                                                                             
	
	/**
	 * Sums counts from windowStart up to index. The result is 0 when the buffer is empty or index
	 * lies outside the window, the same value as for windowStart itself. For full pieces and
	 * window 2 to 8, index 4 gives 6000.
	 */
	public int getPieceStart(int index)
	{
		int position = 0;
		
		if(buffer.length() == 0 || windowStart > index || windowEnd < index) {
			return position;
		}
		
		for(int i = windowStart; i < index; ++i) {
			try {
				position += pieces.get(i).charLength;
			}
			catch(IndexOutOfBoundsException e) {
				break;
			}
		}
		
		return position;
	}
	
	public int getWindowStart()
	{
		return windowStart;
	}
	
	public int getWindowEnd()
	{
		return windowEnd;
	}
	
	/**
	 * Net growth or shrink since the last load; edits that add and remove the same number of
	 * characters cancel out, so inserting 2000 and deleting 2000 gives 0.
	 */
	public int getPendingChangeLength() {
		return Math.abs(buffer.length() - cachedLength);
	}
	
	public int getPieceCount() {
		return pieces.size();
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public int getLineEndOffset(int line)
	{
		if(lineOffsets == null) {
			return 0;
		}
		
		if(lineOffsets.size() == 0) {
			return 0;
		}
		
		if(line <= 0) {
			return 0;
		}
		
		if(line >= lineOffsets.size()) {
			return lineOffsets.get(lineOffsets.size() - 1);
		}
		
		return lineOffsets.get(line);
	}
	
	public int getLineStartOffset(int line) {
		if(lineOffsets == null) {
			return 0;
		}
		
		if(lineOffsets.size() == 0) {
			return 0;
		}
		
		if(line <= 0) {
			return 0;
		}
		
		if(line >= lineOffsets.size() && line >= 2) {
			return lineOffsets.get(lineOffsets.size() - 2);
		}
		else if(line == 1 && line == lineOffsets.size()) {
			return 0;
		}
		else {
			return lineOffsets.get(line - 1);
		}
	}
	
	
	/**
	 * Returns the first piece whose running total reaches offset, so an offset on a boundary
	 * belongs to the earlier piece; offsets past the end give the last index. With two
	 * 3000-character pieces, 3000 gives 0, 3001 gives 1 and 9000 gives 1. Live piece counts are
	 * used; lineOffsets only gates the early return.
	 */
	public int getPieceIndexAt(int offset)
	{
		if(lineOffsets == null) {
			return 0;
		}
		
		int length = lineOffsets.size();
		int position = 0;
		int index = 0;
		
		for(int i = 0; i < pieces.size(); ++i)
		{
			position += pieces.get(i).charLength;
			
			if(offset <= position) {
				return i;
			}
			
			index = i;
		}
		
		return index;
	}
	
	public AtomicBoolean getCancelFlag() {
		return cancelFlag;
	}
	
	/**
	 * Companion to getPieceIndexAt: subtracts piece counts until offset fits, so with two
	 * 3000-character pieces 4500 gives 1500 and 3000 gives 3000, the end of piece 0. Offsets past
	 * the end give 0.
	 */
	public int getOffsetInPiece(int offset)
	{
		int pos = 0;
		for(int i = 0; i < pieces.size(); ++i) 
		{
			int length = pieces.get(i).charLength;
			if(offset <= length) {
				pos = offset;
				break;
			}
			
			offset -= length;
		}
		
		return pos;
	}
	
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	
	public void setNeedsReload(boolean value){
		this.needsReload = value;
	}
	
	public boolean needsReload() {
		return needsReload;
	}
	
	public boolean isBusy(){
		return busy;
	}
	
	public void setBusy(boolean value) {
		this.busy = value;
	}
	
	public void setCancel(boolean value) {
		this.cancelFlag.set(value);
	}
	
	/************************************************************************
	 * 	
	 * Edit Method
	 * 
	 ************************************************************************/
	
	public void insertText(String text, int offset, int columnOffset) 
	{
		// offset is a piece index and columnOffset a column within it; the piece has to be in the
		// loaded window, since getPieceStart gives 0 otherwise. An out-of-range position leaves
		// the buffer and pieces unchanged.
		dirty = true;
		
		int position = getPieceStart(offset) + columnOffset;

		try {
			buffer.insert(position, text);
		}
		catch(StringIndexOutOfBoundsException e) {
			return;
		}
		
		try {
			pieces.get(offset).charLength += text.length();
		}
		catch(IndexOutOfBoundsException e) {
			return;
		}
		
		// Once the net change reaches 3000 characters the window is flushed to the temp files and
		// reloaded, which also re-cuts grown pieces.
		if(getPendingChangeLength() >= 3000) {
			readBufferFromFile(offset);
		}
	}
	
	public void replaceText(String text, int offset, int startColumn, int endColumn) 
	{
		// The piece's count changes by the length difference: replacing columns 10 to 15 of a
		// 3000-character piece with 2 characters leaves 2997. The buffer is edited before the
		// empty-list guard, which only protects the count update.
		dirty = true;
		int position = getPieceStart(offset);
		
		buffer.replace(position + startColumn, position + endColumn, text);
		
        if(pieces.size() == 0) 
        {
            IntRect newPiece = new IntRect();
            pieces.add(newPiece);
        }        
        
        try {
            int length = pieces.get(offset).charLength + text.length() - (endColumn - startColumn);
            pieces.get(offset).charLength = length;
        }
        catch(IndexOutOfBoundsException e) {
            return;
        }

		if(getPendingChangeLength() >= 3000) {
			readBufferFromFile(offset);
		}
	}
	
	public void deleteText(int line, int startColumn, int endColumn) 
	{
		// Columns are measured from the start of piece line and may reach into the next piece;
		// pieceLength is read before the delete so the split uses the old count.
		dirty = true;
		int position = getPieceStart(line);
		int pieceLength = getPieceLength(line);
        
		try 
        {
            buffer.delete(position + startColumn, position + endColumn);
            
            // With a 3000-character piece, columns 3005 to 3010 take 5 from the next piece, 10 to
            // 20 take 10 from this one, and 2990 to 3010 take 10 from each.
            if(startColumn >= pieceLength) {
                // deletion lies entirely in the next piece
                int length = pieces.get(line + 1).charLength - (endColumn - startColumn);
                pieces.get(line + 1).charLength = length;
            }
            else if(endColumn <= pieceLength) {
                pieces.get(line).charLength = pieces.get(line).charLength - (endColumn - startColumn);
            }
            else {
                // deletion spans this piece and the next one
                pieces.get(line).charLength = pieces.get(line).charLength - (pieceLength - startColumn);
                int length = pieces.get(line + 1).charLength - (endColumn - pieceLength);
                pieces.get(line + 1).charLength = length;
            }
        }
        catch(IndexOutOfBoundsException e) {
            return;
        }
		
		if(getPendingChangeLength() >= 3000) {
			readBufferFromFile(line);
		}
	}

	/************************************************************************
	 * 	
	 * Other Method
	 * 
	 ************************************************************************/
	
	private void rebuildLineIndex(){
		// For pieces of 3000, 3000 and 1200 characters the list becomes 3000, 6000 and 7200.
		int pos = 0;
		lineOffsets.clear();
		
		for(int i = 0; i < pieces.size(); ++i)
		{
			IntRect piece = pieces.get(i); 
			pos += piece.charLength;
			
			lineOffsets.add(pos);
		}
	}
	
	/**
	 * Channel version of hasBom: rewinds the buffer filled by the header read and checks its first
	 * two bytes.
	 */
	private boolean hasBomBuffer(ByteBuffer byteBuffer) {
		byte[] headerBuf = new byte[2];
		byteBuffer.rewind();
		byteBuffer.get(headerBuf);
		
		if ((headerBuf[0] == (byte)0xFF && headerBuf[1] == (byte)0xFE) || (headerBuf[0] == (byte)0xFE && headerBuf[1] == (byte)0xFF)) {
			return true;
		}

		return false;
	}
}
