/*
 * Carries the launch values that the document info classes copy field by field in loadOptions; the
 * fields are package-private, so only code in this package sets or reads them.
 */
package com.privenex.office;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class options
{
	String fileName;
	String displayName;
	int command;
	
	boolean isOle;
	int syncServiceType;
	String syncFileId;
	String syncStorageId;
	String syncTargetId;
	int autoSaveTestMode;
	long syncUpdateTime;
	String syncCurrentFile;
	String syncFilePath;
	
	String contentSource;
	
	long syncSize;
	int pptTemplateType;
	
}
