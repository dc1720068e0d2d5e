/*
 * Keeps a title and up to five named binary entries in one file named _brclipboard.dat, under
 * basePath or under the session's configured clipboard path. open picks get or set mode and a key.
 * In get mode, getText and getEntry call load once to parse the file into the slots. In set mode,
 * putEntry fills the slots and close calls save when something changed, writing the key as the
 * title. The names array and data0 to data4 are parallel slots filled from index 0, and the first
 * null data slot marks the end of the list.
 */
package com.privenex.document.clipboard;

import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.FileCopyInputStream;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.sdk.SdkSession;

import app.log.AppLog;

import app.util.FileUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClipboardStorage {
	  
	/**
	 * Width in bytes of every name field and every length field in the file; names longer than
	 * this are cut to this many bytes.
	 */
	final int RECORD_SIZE  = 10;
	/**
	 * Width of the title header at the start of the file; open cuts keys to this many bytes so
	 * they fit it.
	 */
	final int TITLE_SIZE   = 16;
    final int GET_MODE     = 1;
	final int SET_MODE     = 2;
	/**
	 * Slot count, matching the five data fields below.
	 */
	final int MAX_CLIPENUM = 5;
	  
	String key;
	String title;
	boolean loaded;
	/**
	 * Set by putEntry or markModified; close checks it to decide whether to save, and getEntry
	 * returns null while it is set.
	 */
	boolean modified;
  
	/**
	 * names[i] is only meaningful while the matching data field is non-null.
	 */
	String names[];
  
	byte data0[];
	byte data1[];
	byte data2[];
	byte data3[];
	byte data4[];
  
	/**
	 * 0 means no usable mode, and every load, save, putEntry and getEntry call then returns
	 * without doing anything.
	 */
	int mode;
	protected String basePath;
  
    public ClipboardStorage(String model) {
    	this.key = "";
    	this.title = "";
    	this.loaded = false;
    	this.modified = false;
    	this.names = new String[MAX_CLIPENUM];
    	this.data0 = null;
    	this.data1 = null;
    	this.data2 = null;
    	this.data3 = null;
    	this.data4 = null;
    	this.mode = 0;
      
    	this.modified = false;
    	this.loaded = false;
    	this.mode = 0; // unknown
      
    	this.basePath = model;
    }

	/**
	 * Clears the slots first, so nothing from an earlier session survives. Any mode string other
	 * than exactly "get" or "set" leaves mode at 0.
	 */
	public void open(String mode, String key)
	{
		reset();
		
		if (key == null || key.length() == 0)
			this.key = "";
		else
		{
			// The key is measured in bytes of the default charset, so a 20-byte key keeps only its
			// first 16 bytes.
			byte[] temp = key.getBytes();
			if (temp.length > TITLE_SIZE)
				this.key = new String(temp, 0, TITLE_SIZE);
			else
				this.key = key;
		}
		
		this.mode = 0;
		if(mode != null)
		{
			if(mode.compareTo("get") == 0)
				this.mode = GET_MODE;
			else if(mode.compareTo("set") == 0)
				this.mode = SET_MODE;
		}
		this.loaded = false;
		this.modified = false;
	}
  
    void markModified()
    { 
    	reset();
    	modified = true;
    }
  
    /**
     * In get mode this returns the title read from the file, loading it first if needed; in any
     * other mode it returns the key given to open.
     */
    String getText()
    {
    	if(mode == GET_MODE)
    	{
    		if(loaded == false)
    		{
    			load();
    		}
    		return title;
    	}
    	return key;
    }
  
    /**
     * Clears only the slots and the title; key, mode, loaded and modified are left for callers to
     * set.
     */
    void reset()
    {
    	names[MAX_CLIPENUM-1] = "";
    	names[3] = "";
    	names[2] = "";
    	names[1] = "";
    	names[0] = "";
      
    	data0 = null;
    	data1 = null;
    	data2 = null;
    	data3 = null;
    	data4 = null;
      
    	title = "";
    }
  
    /**
     * Returns false outside get mode, or when the file is missing, can't be opened or is shorter
     * than 16 bytes. Otherwise it returns true and sets loaded even if parsing stops early,
     * keeping the entries accepted up to that point.
     */
    boolean load()
  	{
  		if(mode != GET_MODE)
  			return false;
  		
  		reset();
  		
  		byte tmp[] = new byte[TITLE_SIZE];
  		InputStream input = null;
  		
  		String path = this.basePath;
  		// When hasCustomClipboardPath is set, the session data path replaces basePath. The file name is the same
  		// either way.
  		if(B2BConfig.hasCustomClipboardPath() == true)
  			path = SdkSession.getInstance().getConfig().userConfig.clipboardPath;
  		path += "/";
  		
  		String filepath = path+"_brclipboard.dat";
  		PLFile file = new PLFile(filepath);
  		int filesize = 0;
  		
  		// When hasFileSystemAccess is set, the session storage is used for the existence check, the read and
  		// the size instead of the local file.
  		if(B2BConfig.hasFileSystemAccess() == true)
  		{
  			if(SdkSession.getInstance().getConfig().fileSystem.exists(filepath) == false)
  	  			return false;
  			
  			input = SdkSession.getInstance().getConfig().fileSystem.openInput(filepath);
  			filesize = SdkSession.getInstance().getConfig().fileSystem.getFileSize(filepath);
  		}
  		else
  		{
  			if(file.exists() == false)
  				return false;
  			
  			try 
  			{ 
  				input = new FileCopyInputStream(file); 
  			} 
  			catch(IOException e)
  			{ 
  				AppLog.logStackTrace(e.getStackTrace()); 
  			}

  			if(null == input)
  				return false;

  			filesize = (int)file.length();
  		}
  		
  		// pos counts the bytes consumed so far and starts just past the title.
  		int pos = TITLE_SIZE;
  		if(filesize < TITLE_SIZE)
  		{
  			try
  			{
  				input.close();
  			}
  			catch(IOException e){ AppLog.logStackTrace(e.getStackTrace()); }
  			
  			return false;
  		}
  		
  		byte record[] = new byte[RECORD_SIZE];
  		byte[] ck = new byte[4];
  		
  		// File layout: a 16-byte title, then per entry a 10-byte name, a 10-byte decimal length,
  		// the data and the FF FE FD FC end marker.
  		int n = 0;
  		// a length that fails to parse keeps the previous entry's value
  		int bytes = 0;
  		try
  		{
  			input.read(tmp);
  			
  			title = null;
  			title = decodeString(tmp);
  			
  			// Another entry is started only while a full name field remains.
  			while (pos <= filesize - RECORD_SIZE)
  			{
  				input.read(record);
  				String name = decodeString(record);
  				pos += RECORD_SIZE;

  				// The length field must also fit completely, or parsing ends with this name
  				// discarded.
  				if (pos + RECORD_SIZE > filesize)
  					break;
  				
  				try 
  				{
  					input.read(record);
  					String str = decodeString(record);
  					bytes = Integer.parseInt(str);
  				} 
  				catch(Exception e)
  				{
  					AppLog.logStackTrace(e.getStackTrace());
  				}

  				pos += RECORD_SIZE;
  				
  				// Example: a 43-byte file holding one entry with length "3" reaches pos 36 here;
  				// 36+3 is within 43, so the data is read, pos becomes 39, the marker fits, and pos
  				// ends at 43.
  				if (bytes < 1 || pos + bytes > filesize)
  					break;
  				
  				byte data[] = new byte[bytes];
  				input.read(data);
  				
  				pos += bytes;
  				
	  	    	// Four bytes must remain for the end marker.
	  	    	if(pos > filesize - 4)
	  	    		break;
	  	    	
	  			input.read(ck);
	  	    		
	  	    	pos += 4;
		
	  	    	// A wrong marker ends parsing, and the entry just read is dropped.
	  	    	if((ck[0] != (byte)0xFF) || (ck[1] != (byte)0xFE) || (ck[2] != (byte)0xFD) || (ck[3] != (byte)0xFC))
	  	    		break;
		  
	  			// An entry is stored only after its marker checks out, so slots stay packed from
	  			// 0.
	  			switch (n)
	  			{
	  				case 0: 	
	  					names[0] = name;
	  					data0 = data.clone();
	  					break;
	  				case 1: 	
	  					names[1] = name;
	  					data1 = data.clone();
	  					break;
	  				case 2: 	
	  					names[2] = name;
	  					data2 = data.clone();
	  					break;
	  				case 3: 	
	  					names[3] = name;
	  					data3 = data.clone();
	  					break;
	  				case 4: 	
	  					names[4] = name;
	  					data4 = data.clone();
	  					break;
	  			}
	  			
	  			n += 1;
	  			// Any data after the fifth entry is ignored.
	  			if(n == MAX_CLIPENUM)
	  				break;
  			}
  		}
		catch(IOException e){ AppLog.logStackTrace(e.getStackTrace()); }
		finally
  		{
  			if (input != null)
				try {input.close();} catch (IOException e){ AppLog.logStackTrace(e.getStackTrace()); }
  		}
  		  		
  		loaded = true;
  		return true;
  	}
  
  	/**
  	 * Writes the title and then each filled slot in order, stopping at the first null slot. It
  	 * returns true once a stream exists, even if a write failed, because IOExceptions here are
  	 * only logged.
  	 */
  	boolean save()
  	{
  		if(mode != SET_MODE)
  			return false;
  	  
  		OutputStream output = null;
  		String path = this.basePath;
  		if(B2BConfig.hasCustomClipboardPath() == true)
  			path = SdkSession.getInstance().getConfig().userConfig.clipboardPath;
  		path += "/";

	  	String filepath = path+"_brclipboard.dat";
	  	
	  	if(B2BConfig.hasFileSystemAccess() == true)
	  	{
	  		boolean isFileExist = SdkSession.getInstance().getConfig().fileSystem.exists(filepath);
	  		// The second argument is true only when the file does not exist yet.
	  		output = SdkSession.getInstance().getConfig().fileSystem.openOutput(filepath, !isFileExist);
	  	}
	  	else
	  	{
	  		PLFile file = new PLFile(filepath);
	  		if(file.exists() == false)
		  	{
		  		try
				{
					file.createNewFile();
				}
				catch(IOException e){ AppLog.logStackTrace(e.getStackTrace()); return false; }
		  	}
	  		
	  		FileUtil.setFileAccess(file, true, true, true, false);
	  		
			try 
			{ 
				output = new FileCopyOutputStream(file); 
			} 
			catch (FileNotFoundException e)
			{ 
				AppLog.logStackTrace(e.getStackTrace()); 
				return false; 
			}
	  	}
  	  
		byte tmp[] = new byte[TITLE_SIZE];
		byte[] bytes = null;
		byte data[] = null;
		int pos = 0;
		String str = "";
		
		try
		{
			// The key is at most 16 bytes after open, and zero bytes pad it out; for example,
			// "memo" writes 4 bytes and then 12 zeros.
			if(key.length() > 0)
			{
				bytes = key.getBytes();
				pos = bytes.length;
				
				output.write(bytes);
			}
			
			if(pos < TITLE_SIZE)
			{
				// tmp is never written to, so it supplies the zero padding that decodeString stops
				// at when reading.
				output.write(tmp, 0, TITLE_SIZE-pos);
			}

			for(int n = 0; n < MAX_CLIPENUM; ++n)
			{
	  		  	switch (n)
	  		  	{
	  		  	case 0: 
	  		  		data = data0; 		  	
	  		  		break;
	  		  	case 1: 
	  		  		data = data1;
	  		  		break;
	  		  	case 2: 
	  		  		data = data2;
	  		  		break;
	  		  	case 3: 
	  		  		data = data3;
	  		  		break;
	  		  	case 4: 
	  		  		data = data4;
	  		  		break;
	  		 	}
	  		 	if(data == null)
	  		  		break;
	  		
	  		 	pos = names[n].length();
	  		 	bytes = names[n].getBytes();
	  		 	// The name is padded with zeros to 10 bytes; putEntry has already cut it to at
	  		 	// most 10.
	  		 	pos = bytes.length;
	  		 	output.write(bytes);
	  		 	if(pos < RECORD_SIZE)
	  			{
	  				output.write(tmp, 0, RECORD_SIZE-pos);
	  			}

	  		 	// The length is written as decimal text; for example, 250 becomes "250" plus 7
	  		 	// zero bytes, which load turns back into a number with parseInt.
	  		 	str = Integer.toString(data.length);
	  		 	bytes = str.getBytes();
	  		 	pos = bytes.length;
	  		 	output.write(bytes);
	  		 	
	  		 	if(pos < RECORD_SIZE)
	  			{
	  		 		output.write(tmp, 0, RECORD_SIZE-pos);
	  			}

	  		 	output.write(data);

	  		 	// end marker of the entry
	  		 	output.write(0xFF);
	  		 	output.write(0xFE);
	  		 	output.write(0xFD);
	  		 	output.write(0xFC);
	  		}
		}
		catch(IOException e) { AppLog.logStackTrace(e.getStackTrace()); }
		finally
		{
	  		if (output != null)
	  			try { output.close(); } 
	  			catch (IOException e) { AppLog.logStackTrace(e.getStackTrace()); }
		}
  		
  		return true;
    }
  
    /**
     * Returns false outside set mode, or when the name or data is null or empty. The first call
     * after open clears all slots. The name is cut to 10 bytes, and a matching name replaces its
     * data in the same slot. Otherwise the entry goes into the first empty slot. A clone is
     * stored, so later changes to the caller's array don't reach it.
     */
    boolean putEntry(String pname, byte[] data)
    {
  		if(mode != SET_MODE)
  			return false;
  	  
  		if (pname == null || pname.length() == 0 || data == null || data.length == 0)
  			return false;
  		
  		if(!modified)
  		{
  			reset();
  			modified = true;
  		}
  		
  		String name;
  		
  		byte[] temp = pname.getBytes();
  		if (temp.length > RECORD_SIZE)
  			name = new String(temp, 0, RECORD_SIZE);
  		else
  			name = pname;
  		
  		int n = 0;
  		byte idata[] = null;;
  		// Slots are packed, so the scan stops at the first null slot.
  		while (n < MAX_CLIPENUM)
  		{
  			switch (n)
  			{
  			case 0:	
  				idata = data0; 
  				break;
  		  	case 1: 
  		  			idata = data1; 
  		  			break;
  		  	case 2: 
  		  			idata = data2; 
  		  			break;
  		  	case 3: 
  		  			idata = data3; 
  		  			break;
  		  	case 4: 
  		  			idata = data4; 
  		  			break;
  		 	}
  		 	if(idata == null)
  		  		break;

  		 	if (names[n].compareTo(name) == 0)
  		 	{
  		 		switch (n)
  		 		{
  		 		case 0: 
  		 			data0 = null; 
  		 			data0 = data.clone(); 
  		 			break;
  		 		case 1: 
  		 			data1 = null;
  		 			data1 = data.clone(); 
  		 			break;
  		 		case 2: 
  		 			data2 = null; 
  		 			data2 = data.clone(); 
  		 			break;
  		 		case 3: 
  		 			data3 = null; 
  		 			data3 = data.clone(); 
  		 			break;
  		 		case 4: 
  		 			data4 = null; 
  		 			data4 = data.clone(); 
  		 			break;
  		 		}
  		 		
  		 		names[n] = name;
  		 		return true;
  		 	}
  		 	
  		 	++n;
  		}
  		
  		// Here n is the index of the first empty slot.
  		names[n] = name;
  		switch (n)
  		{
  		case 0: 
  			data0 = data.clone(); 
  			break;
  		case 1: 
  			data1 = data.clone(); 
  			break;
  		case 2: 
  			data2 = data.clone(); 
  			break;
  		case 3: 
  			data3 = data.clone(); 
  			break;
  		case 4: 
  			data4 = data.clone(); 
  			break;
  		}
  		
  		return true;
    }
    
    /**
     * Saves only in set mode after a change, then clears all state, so open must be called again
     * before any further get or set.
     */
    public boolean close()
    {
    	if((mode == SET_MODE) && (modified))
    	{
    		save();
    	}
    	
    	reset();
    	this.key = "";
    	this.loaded=false;
    	this.modified = false;
    	this.mode = 0;
    	
    	return true;
    }
  
    /**
     * Returns null outside get mode, after a change, or for an empty name. It loads the file once
     * and returns the stored array itself, not a copy.
     */
    byte[] getEntry(String n0)
    {
    	if(mode != GET_MODE)
    		return null;
    	if(modified)
    		return null;
    	
    	if(loaded == false)
    	{
    		load();
    	}
    	
    	if(n0 == null || n0.length() == 0)
    		return null;
    	
    	String n;
  		
  		// The name is cut to 10 bytes just as putEntry and save cut it, so lookups match the
  		// stored names.
  		byte[] temp = n0.getBytes();
  		if(temp.length > RECORD_SIZE)
  			n = new String(temp, 0, RECORD_SIZE);
  		else
  			n = n0;
    	
    	int i = 0;
  		boolean emptyslot=false;
  		while ((i < MAX_CLIPENUM) && (emptyslot == false))
  		{
  			switch(i)
  			{
  				case 0: 
  					if (data0 == null) 
  						emptyslot = true; 
  					break;
  				case 1: 
  					if(data1 == null) 
  						emptyslot = true; 
  					break;
  				case 2: 
  					if(data2 == null) 
  						emptyslot = true; 
  					break;
  				case 3: 
  					if(data3 == null) 
  						emptyslot = true; 
  					break;
  				case 4: 
  					if (data4 == null) 
  						emptyslot = true; 
  					break;
  			}

  			if (emptyslot)
  			{
  				break;
  			}

  			if (names[i].compareTo(n) == 0)
  			{
  				// entry found
  				if(i == 0)
  					return data0;
  				else if (i == 1)
  					return data1;
  				else if (i == 2)
  					return data2;
  				else if (i == 3)
  					return data3;
  				else if (i == 4)
  					return data4;
  			}
  			
  			++i;
  		}
  		
  		return null;
  	}
  
    /**
     * Returns the text before the first zero byte, the whole array when there is none, and "" when
     * the array is empty; for example, the bytes 'a','b',0 give "ab".
     */
    private String decodeString(byte [] mem)
    {
    	String convertedStr = "";
    	
    	if(mem == null || mem.length == 0)
    		return convertedStr;
    	
    	// index of the first NUL byte, -1 when there is none
    	int tempint = -1;
    	for(int ll = 0, maxj = mem.length; ll < maxj; ll++)
    	{
    		if(mem[ll] == 0)
    		{
    			tempint = ll;
    			break;
    		}
    	}

    	// When the first byte is zero, tempint is 0 and the result stays "".
    	if(tempint > 0)
    		convertedStr = new String(mem, 0, tempint);
    	else if(tempint < 0)
    		convertedStr = new String(mem);
    	
    	return convertedStr;
    }
}
