/*
 * File subclass whose listing methods return PLFile objects, and which adds a throttled
 * file-to-file copy and random temp-file names. copyFile checks free space on the destination's
 * file system through StatFsWrapper. It then moves 64 KiB chunks from a FileCopyInputStream into a
 * FileCopyOutputStream until the source length is reached.
 */
package com.privenex.porting;

import android.os.StatFs;

import app.util.FileNameFilter;

import java.io.File;
import java.io.FileFilter;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class PLFile extends CustomFile {				
	private static final long serialVersionUID = 1L;
	
	public PLFile(String path){
		super(path);
	}

    /**
     * PLFile의 경우 file to file 복사
     */
    public static boolean copyFile(PLFile src, PLFile dst) {
        
        // A source of length 0 skips the copy loop, leaving an empty destination and returning
        // true.
        long srcFileSize = src.length();
        long availableSpace = 0;
        long blockSize = 0;

        try {
            // When StatFs cannot examine the parent path it throws IllegalArgumentException; the
            // destination is then deleted and false returned.
            StatFs srcStat = new StatFsWrapper(dst.getParent());
            availableSpace = srcStat.getAvailableBlocksLong();
            blockSize = srcStat.getBlockSizeLong();
        } catch(IllegalArgumentException ex) {
            dst.delete();
            return false;
        }
        
        FileCopyInputStream fis = null;
        FileCopyOutputStream fos = null;
        try {
            fis = new FileCopyInputStream(src);
            fos = new FileCopyOutputStream(dst);
            int copied = 0;
            
            int margin = 2621440;   //2.5MB
            if(srcFileSize <= 5242880)  //5MB
                margin = (int)srcFileSize/2;
            
            // Space is compared in blocks: a 4194304-byte file gets a 2097152-byte margin, so with
            // 4096-byte blocks at least 1536 free blocks are needed.
            if(availableSpace < (srcFileSize+margin)/blockSize) {   //여유공간 체크
               fis.close();
               fos.close();
               dst.delete();
               return false;
            }
            
            // copyChunk returns the bytes actually read and sleeps 200 ms per chunk, so a 1 MiB
            // file takes at least 16 chunks and 3.2 seconds; a source that ends early makes it
            // throw, which lands in the catch below.
            while(copied < srcFileSize) {
                copied = copied + fis.copyChunk(copied, 64*1024, fos);
            }
            
            fis.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            try { if (fis != null) fis.close(); } catch (Exception ce) { ce.printStackTrace(); }
            try { if (fos != null) fos.close(); } catch (Exception ce) { ce.printStackTrace(); }
            return false;
        }
        
        return true;
    }
    
    public static PLFile getTempFile(String prefix, String suffix, PLFile dir){

    	// Don't try to create directories
    	SecureRandom sran = null;
    	try {
    		sran = SecureRandom.getInstance("SHA1PRNG");
    	} catch (NoSuchAlgorithmException e) { e.printStackTrace(); }
    	
    	// The number runs from 0 to 999999 without padding, so prefix "img", suffix "tmp" and a
    	// draw of 42 give "img-42.tmp"; the name is not checked for clashes and no file is
    	// created.
    	String uniqueName = prefix + '-' + String.valueOf(sran.nextInt(1000000)) + '.' + suffix;
    	
    	return new PLFile(dir.getAbsolutePath() + "/" + uniqueName);
    }
	
	public PLFile(String parent, String child){
		super(parent, child);
	}
	
	public PLFile(PLFile dir, String name){
		super(dir, name);
	}
	
	@Override
	public PLFile[] listFiles(){
		File[] fileList = super.listFiles();
		
		// super returns null when this is not a directory or cannot be read, and that null is
		// passed on.
		if(fileList == null)
			return null;
		
		PLFile[] plFileList = new PLFile[fileList.length];
		
		for(int i=0; i<plFileList.length; i++){
			// Each entry is rebuilt from its absolute path, so results are absolute even when this
			// PLFile was relative.
			plFileList[i] = new PLFile(fileList[i].getAbsolutePath()); 
		}
		
		return plFileList;
	}
	
	@Override
	public PLFile[] listFiles(FileFilter filter){
		File[] fileList = super.listFiles(filter);
		
		if(fileList == null)
			return null;
		
		PLFile[] plFileList = new PLFile[fileList.length];
		
		for(int i=0; i<plFileList.length; i++){
			plFileList[i] = new PLFile(fileList[i].getAbsolutePath());
		}

		return plFileList;		
	}
	
	/**
	 * Any exception during listing is printed and gives null, the same result as a non-directory;
	 * an empty listing gives an empty array.
	 */
	public PLFile[] listFiles(FileNameFilter filter){
        try {
            File[] fileList = super.listFiles(filter);
            if (fileList == null) {
                return null;
            }

            PLFile[] plFileList = new PLFile[fileList.length];
            if (fileList.length <= 0) {
                return plFileList;
            }
            filter.getFilterName();
            for (int i = 0; i < plFileList.length; i++) {
                plFileList[i] = new PLFile(fileList[i].getAbsolutePath());
            }
            return plFileList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
	}
}
