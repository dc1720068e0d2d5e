/*
 * Extends the synced document info with editing state: whether editing is enabled, a template type
 * for category 3 documents, and whether the extension is one of a fixed set of template, macro or
 * CSV formats. Editing state is set while the base constructor runs loadOptions, and the format
 * check runs afterwards in this constructor.
 */
package com.privenex.office;

import android.content.Context;

import app.share.DocTypeDetector;
import app.util.FileUtil;

public class DocInfo extends SyncDocumentInfo
{
	/**
	 * Has no initializer, so the value set during the base constructor's loadOptions survives;
	 * adding one would reset it.
	 */
	private boolean editEnabled;
	private boolean specialFormat;
	private int pptTemplateType;
	
	public DocInfo(Context context, options options)
	{
		super(context, options);
		
		checkSpecialFormat();
	}

	/**
	 * 특수 포멧인지 체크한다
	 */
	public void checkSpecialFormat()
	{
		String path = filePath;
		// A filePath that is null or has no '.' gives an empty extension.
		// Example: "Plan.DOTX" yields ".dotx".
		int dot = (path == null) ? -1 : path.lastIndexOf('.');
		String extension = (dot < 0) ? "" : path.substring(dot).toLowerCase();
		if ( (extension.compareTo(".dot"  ) == 0) || (extension.compareTo(".dotx" ) == 0) ||
				 (extension.compareTo(".pot"  ) == 0) || (extension.compareTo(".potx" ) == 0) ||
				 (extension.compareTo(".xlt"  ) == 0) || (extension.compareTo(".xltx" ) == 0) ||
				 (extension.compareTo(".csv"  ) == 0) || (extension.compareTo(".xlsm" ) == 0) ||
				 (extension.compareTo(".pptm" ) == 0) || (extension.compareTo(".docm" ) == 0) )
		{
			specialFormat = true;
		}
		else
			specialFormat = false;
	}

	public int getPptTemplateType()
	{
		return this.pptTemplateType;
	}
	
	public boolean isEditEnabled()
	{
		return this.editEnabled;
	}
	
	public boolean isSpecialFormat()
	{
		return this.specialFormat;
	}
	
	public void setEditEnabled(boolean enabled)
	{
		this.editEnabled = enabled;
	}

	@Override
	protected void loadOptions()
	{
		super.loadOptions();
		
		// command already holds options.command, copied by SyncDocumentInfo.loadOptions inside
		// super. For commands 2 and 3 the type code is detected again, but category keeps the
		// value super computed.
		if( command != 0 )
		{
			if(getCategory() == 3)
				pptTemplateType = options.pptTemplateType;
			
			if(command == 1)
			{
				command = 1;
			}
			else if( (command == 2) || (command == 3) )
			{
				displayName = FileUtil.getFileName(options.displayName);
				
				DocTypeDetector detector = DocTypeDetector.getInstance();
				setDocTypeCode(detector.getDocTypeFromExtension(getFilePath()));	
			}
		}
		
		if( command == 1 )
			editEnabled = true;
		else if( command == 2 )
			editEnabled = true;
		else if( command == 3 )
			editEnabled = true;
	}
	
}
