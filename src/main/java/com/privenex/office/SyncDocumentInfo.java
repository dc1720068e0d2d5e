/*
 * Adds cloud-sync details to the base document info: identifiers, paths, service type, update time
 * and size copied from the launch options, plus the launch command. These values are filled in
 * during the base constructor through the loadOptions override, and setters change them later.
 * syncEnabled, ownedByUser and pendingSync are not read from options; they stay false until their
 * setters are called.
 */
package com.privenex.office;

import android.content.Context;

public class SyncDocumentInfo extends BaseDocInfo
{
	/**
	 * Fields here have no initializers, so what loadOptions writes before this class's constructor
	 * body is kept; an initializer would overwrite it.
	 */
	private boolean syncEnabled;
	private boolean ownedByUser;

	private String docPath;
	private String syncFileId;
	private String syncStorageId;
	private String syncTargetId;
	private long syncUpdateTime;
	private boolean pendingSync;
	
	private String syncCurrentFile;
	private String syncFilePath;
	private int syncServiceType;
	
	private String contentSource;
	private long syncSize;
	
	public SyncDocumentInfo(Context context, options options)
	{
		super(context, options);
	}

	public String getSyncCurrentFile()
	{
		return syncCurrentFile;
	}
	
	
	public String getContentSource()
	{
		return contentSource;
	}

	public String getSyncFileId()
	{
		return syncFileId;
	}

	public String getSyncFilePath()
	{
		return syncFilePath;
	}

	public int getSyncServiceType()
	{
		return syncServiceType;
	}

	public long getSyncSize() 
	{
		return syncSize;
	}
	
	public String getSyncStorageId()
	{
		return syncStorageId;
	}

	public String getSyncTargetId()
	{
		return syncTargetId;
	}

	public long getSyncUpdateTime()
	{
		return syncUpdateTime;
	}

	public boolean isPendingSync()
	{
		return pendingSync;
	}

	public boolean isOwnedByUser()
	{
		return ownedByUser;
	}
	
	public boolean isSyncEnabled()
	{
		return syncEnabled;
	}

	public String getDocPath()
	{
		return docPath;
	}

	public void setSyncSize(long size) 
	{
		this.syncSize = size;
	}
	
	/**
	 * Writes the command field declared in BaseDocInfo.
	 */
	public void setCommand(int command) 
	{
		// Changing the command later does not re-run DocInfo's editEnabled or displayName
		// handling, which only happens in loadOptions.
		this.command = command;
	}
	
	public void setSyncServiceType(int type)
	{
		this.syncServiceType = type;
	}
	
	public void setDocPath(String str)
	{
		this.docPath = str;
	}
	
	public void setOwnedByUser(boolean bool)
	{
		this.ownedByUser = bool;
	}
	
	public void setSyncEnabled(boolean bool)
	{
		this.syncEnabled = bool;
	}
	
	public void setSyncFileId(String fileId)
	{
		this.syncFileId = fileId;
	}

	public void setSyncFilePath(String filePath)
	{
		this.syncFilePath = filePath;
	}

	public void setSyncStorageId(String storageId)
	{
		this.syncStorageId = storageId;
	}
	
	public void setSyncTargetId(String targetId)
	{
		this.syncTargetId = targetId;
	}
	
	public void setSyncUpdateTime(long updateTime)
	{
		this.syncUpdateTime = updateTime;
	}

	public void setPendingSync(boolean pending)
	{
		this.pendingSync = pending;
	}
	
	public void setSyncCurrentFile(String currentFile)
	{
		this.syncCurrentFile = currentFile;
	}

	public void setContentSource(String contentSource)
	{
		this.contentSource = contentSource;
	}
	
	@Override
	protected void loadOptions()
	{
		// Runs inside the BaseDocInfo constructor, before this class's constructor body. super must
		// go first so filePath is final, possibly remapped to the original path.
		super.loadOptions();
		
		// Snapshot of filePath after any remap to the original path; a later setFilePath does not
		// change it.
		docPath = filePath;
		// DocInfo.loadOptions reads command right after its super call returns, so it must be set
		// here.
		command = options.command;

		syncCurrentFile = options.syncCurrentFile;
		syncFilePath = options.syncFilePath;
		syncServiceType = options.syncServiceType;
		syncStorageId = options.syncStorageId;
		syncTargetId = options.syncTargetId;
		syncFileId = options.syncFileId;
		syncUpdateTime = options.syncUpdateTime;
		contentSource = options.contentSource;
		syncSize = options.syncSize;
	}
}
