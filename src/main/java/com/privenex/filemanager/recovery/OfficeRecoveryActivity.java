/*
 * Runs at startup to offer recovery of documents whose backup copies sit in the app's save
 * directory. Each backup's absolute path is a preference key whose value is the original
 * document's path. With exactly one mapped original, the dialog offers save, open or delete;
 * otherwise it offers save all or delete all. Saving copies a backup next to its original under a
 * unique "[recovery name]" file name after a free-space check, then removes the preference
 * entries. Only the open choice finishes with RESULT_OK; every other path finishes with
 * RESULT_CANCELED.
 */
package com.privenex.filemanager.recovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.settings.AppPreferences;
import com.privenex.common.toast.ToastHelper;
import com.privenex.filemanager.webcache.WebFileCache;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyInputStream;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;
import com.privenex.porting.StatFsWrapper;
import com.privenex.porting.TrackedActivity;

import app.config.AppPaths;
import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class OfficeRecoveryActivity extends TrackedActivity 
{
    /**
     * Preference store holding the backup-path to original-path mapping, read in onCreate and
     * cleared in clearRecoveryFiles.
     */
    private AppPreferences			recoveryManager	= AppPreferences.getInstance();
    private AlertDialog				dialog			= null;

    /**
     * Absolute paths of the non-hidden, non-directory entries in the save directory; they double
     * as preference keys.
     */
    private ArrayList<String>		recoveryFiles	= null;
    /**
     * Original paths found for those keys; keys with no stored value are skipped, so this can be
     * shorter than recoveryFiles.
     */
    private ArrayList<String>		resolvedFiles	= null;

	/**
	 * Locale code last applied, so onConfigurationChanged relabels the dialog only when the
	 * language really changes.
	 */
	private int						languageCode	= 0;
	/**
	 * Name of the single backup file, kept so the message can be rebuilt in a new language.
	 */
	private String					fileName		= null;

	/**
	 * Writes null for every key to drop its mapping; the save directory's contents are deleted
	 * only when the default flag is set.
	 */
	private void clearRecoveryFiles()
	{
		for (int i = 0; i < this.recoveryFiles.size(); i++)
		{
			String key = this.recoveryFiles.get(i);
			this.recoveryManager.setString(this, key, null);
		}
		String filePath = AppPaths.Folders.saveDirectory;
		if( B2BConfig.isDefaultFlag())
		{
			FileUtil.deleteContents(filePath, false);
		}
	}
	
	/**
	 * Shared exit for failed or impossible copies: drop the mappings and close with
	 * RESULT_CANCELED.
	 */
	private void discardAndFinish()
	{
		this.clearRecoveryFiles();
 		setResult(RESULT_CANCELED);
 		finish();
	}
	
	private void saveAllRecoveredFiles()
	{
		String recoverySavePath	= null;
		String recoveryFileName	= null;
		String recoveryFileExt	= null;
		String recoveryFullName	= null;
		String recoveryFilePath	= null;
		String saveAsFilePath	= null;
		
		// A backup whose file is missing clears everything and finishes at once, so later entries
		// in the list are not copied.
		for (int i = 0; i < this.resolvedFiles.size(); i++)
		{
			String resolvedFile = this.resolvedFiles.get(i);

			if (resolvedFile != null)
			{
				int nFolderFind = resolvedFile.lastIndexOf("/");
				// A path like "/a.docx" has its only slash at index 0, so the folder becomes "/"
				// rather than an empty string.
				if(nFolderFind == 0 )
					recoverySavePath = "/";
				else
					recoverySavePath = resolvedFile.substring(0, nFolderFind);
				
				recoveryFullName = resolvedFile.substring(resolvedFile.lastIndexOf("/") + 1);
				// Example: "/sdcard/Docs/report.v2.docx" gives folder "/sdcard/Docs", base
				// "report.v2" and extension ".docx", since both splits use the last separator.
				recoveryFileName = recoveryFullName.substring(0, recoveryFullName.lastIndexOf("."));
				recoveryFileExt = recoveryFullName.substring(recoveryFullName.lastIndexOf("."));
				// The backup is expected in the save directory under the same full name as the
				// original.
				recoveryFilePath = AppPaths.Folders.saveDirectory + '/' + recoveryFullName;
	            saveAsFilePath = this.makeUniqueFileName(recoverySavePath, recoveryFileName, recoveryFileExt, true);

				final PLFile recoveryFile = new PLFile(recoveryFilePath);
	            final PLFile saveAsFile = new PLFile(saveAsFilePath);

	    		if(recoveryFile.exists() == false )
	    		{
	    			this.clearRecoveryFiles();
	    			setResult(RESULT_CANCELED);
	    			finish();
	    			return;
	    		}
	    		
	    		this.copyRecoveredFile(recoveryFile, saveAsFile);
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		int nCode = DisplayUtil.getLocaleCode(newConfig.locale);
		
		if(languageCode != nCode)
		{
			languageCode = nCode;
			
			if(this.dialog != null && this.dialog.isShowing())
			{
		       	// Same size test as onCreate, so the labels match the layout that was built; only
		       	// the single-file dialog has a neutral button.
		       	if(this.resolvedFiles.size() == 1)
		    	{
		    		String message = String.format(getString(StringRes.cm_msg_auto_recovery), fileName);
		    		this.dialog.setTitle(StringRes.cm_setting_auto_recovery);
		    		this.dialog.setMessage(message);
		    		this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(StringRes.dm_save);
		    		this.dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(StringRes.cm_btn_open);
		    		this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(StringRes.cm_btn_delete);
		    	}
		      	else 
		    	{
		      		String message = getString(StringRes.cm_msg_auto_recovery_multiple);
		      		this.dialog.setTitle(StringRes.cm_setting_auto_recovery);
		      		this.dialog.setMessage(message);
		      		this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(StringRes.cm_btn_save_all);
		      		this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(StringRes.cm_btn_delete_all);
		    	}
			}
		}
		
		super.onConfigurationChanged(newConfig);
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		
		if( FeatureFlags.isSaveDisabled() )	{
			DisplayUtil.applyLocale(this);
		}
	
		this.languageCode = DisplayUtil.getLocaleCode(getResources());
		
		String		filePath		= AppPaths.Folders.saveDirectory;
		PLFile		dir				= new PLFile(filePath);				
		PLFile[]	recoveryFiles	= dir.listFiles();		
		String		recoveryKey 	= null;
		
		this.recoveryFiles = new ArrayList<String>();
		// listFiles can return null, which leaves the list empty.
		if (recoveryFiles != null)
		for (File file : recoveryFiles)
		{
			if (file.isDirectory() || file.isHidden())
					continue;
			
			recoveryKey = file.getAbsolutePath();
			this.recoveryFiles.add(recoveryKey);
		}
		
		// With no candidate backups the activity ends before any dialog is shown.
		if (this.recoveryFiles == null || this.recoveryFiles.size() == 0)
		{		
	 		setResult(RESULT_CANCELED);
	 		finish();
			return;
		}

		this.resolvedFiles = new ArrayList<String>();
		for (int i = 0; i < this.recoveryFiles.size(); i++)
		{
			String key = this.recoveryFiles.get(i);
			
			// The backup's absolute path is the key; its value is the original document's path.
			String path = this.recoveryManager.getString(this, key, null);
			if (path != null)
				this.resolvedFiles.add(path);
		}
		
		// Exactly one mapped original gets the per-file dialog; zero or several mapped originals
		// fall through to the save-all dialog.
		if(this.resolvedFiles.size() == 1)
		{
			String	resolveFile	= this.resolvedFiles.get(0);
			
			if (resolveFile == null)
			{
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
			
			String	recoverySavePath	= null;
			String	recoveryFileName	= null;
			String	recoveryFileExt	= null;
			String	recoveryFullName	= null;
			String	recoveryFilePath	= null;
			String	saveAsFilePath		= null;
			
			int nFolderFind = resolveFile.lastIndexOf("/");
			// Unlike saveAllRecoveredFiles, a path with no slash at all maps to the folder "/".
			if(nFolderFind < 0 )
				recoverySavePath = "/";
			else
				recoverySavePath = resolveFile.substring(0, nFolderFind);
			
			recoveryFullName = resolveFile.substring(resolveFile.lastIndexOf("/") + 1);
			recoveryFileName = recoveryFullName.substring(0, recoveryFullName.lastIndexOf("."));
			recoveryFileExt = recoveryFullName.substring(recoveryFullName.lastIndexOf("."));
			recoveryFilePath = AppPaths.Folders.saveDirectory + '/' + recoveryFullName;
            saveAsFilePath = this.makeUniqueFileName(recoverySavePath, recoveryFileName, recoveryFileExt, true);
	        
            final PLFile recoveryFile = new PLFile(recoveryFilePath);
            final PLFile saveAsFile = new PLFile(saveAsFilePath);

    		// A mapping whose backup has vanished is useless, so all mappings are dropped and the
    		// activity ends.
    		if(recoveryFile.exists() == false )
    		{
    			this.clearRecoveryFiles();
    			setResult(RESULT_CANCELED);
    			finish();
    			return;
    		}
    		
    		this.fileName = recoveryFile.getName();

			String message = String.format(getString(StringRes.cm_msg_auto_recovery), recoveryFile.getName());

			StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());
			builder.setIcon(DrawableRes.ico_share);
			builder.setTitle(StringRes.cm_setting_auto_recovery);
			builder.setMessage(message);
			// Together with setCanceledOnTouchOutside(false) below, the dialog can only be left
			// through one of its buttons.
			builder.setCancelable(false);
			builder.setNegativeButton(StringRes.cm_btn_delete, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					clearRecoveryFiles();
			 		setResult(RESULT_CANCELED);
			 		finish();
				}
			});
			builder.setNeutralButton(StringRes.cm_btn_open, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
			 		// Open keeps the preference entries and backup files in place and is the only
			 		// choice returning RESULT_OK.
			 		setResult(Activity.RESULT_OK);
			 		finish();
				}
			});
			builder.setPositiveButton(StringRes.dm_save, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
		    		// When the copy fails, copyRecoveredFile has already discarded the mappings
		    		// and finished, so nothing more is done here.
		    		if (!copyRecoveredFile(recoveryFile, saveAsFile))
		    			return;
		    		clearRecoveryFiles();
			 		// A successful save still reports RESULT_CANCELED; the toast names the new
			 		// file.
			 		setResult(RESULT_CANCELED);
			 		
					ToastHelper.instance.show(OfficeRecoveryActivity.this, String.format(OfficeRecoveryActivity.this.getString(StringRes.cm_msg_auto_recover_files_are_saved), saveAsFile));
			 		finish();
				}
			});
			this.dialog = builder.show();
			this.dialog.setCanceledOnTouchOutside(false);
		}
		else
		{
			String message = getString(StringRes.cm_msg_auto_recovery_multiple);

			StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());
			builder.setIcon(DrawableRes.ico_share);
			builder.setTitle(StringRes.cm_setting_auto_recovery);
			builder.setMessage(message);
			builder.setCancelable(false);
			builder.setNegativeButton(StringRes.cm_btn_delete_all, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					clearRecoveryFiles();
			 		setResult(RESULT_CANCELED);
			 		finish();
				}
			});
			builder.setPositiveButton(StringRes.cm_btn_save_all, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{		    		
		    		// Each backup is copied before clearRecoveryFiles removes the mappings the
		    		// copies were located by.
		    		saveAllRecoveredFiles();
		    		clearRecoveryFiles();
			 		setResult(RESULT_CANCELED);
			 		finish();
				}
			});
			this.dialog = builder.show();
			this.dialog.setCanceledOnTouchOutside(false);
		}
		
		// A placeholder layout sits behind the dialog, which carries all interaction.
		setContentView(LayoutRes.cm_dummy_view);
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Dismissing here keeps the dialog window from outliving the activity.
		if(this.dialog != null)
		{
			this.dialog.dismiss();
			this.dialog = null;
		}
	}
    
	public boolean fileExists(String filePath)
	{
		PLFile plFile = new PLFile(filePath);
		return plFile.exists();
	}
	
	/**
	 * Returns true only when every chunk was copied and both streams closed; on false the activity
	 * has already been finished through discardAndFinish.
	 */
	private boolean copyRecoveredFile(PLFile sourceFile, PLFile targetFile)
	{
		FileCopyInputStream fis = null;
		FileCopyOutputStream fos = null;
		boolean bResult = false;
		try
		{			
			long lFileSize = 0;
			
			String path = targetFile.getParent();

			// Free space is measured on the volume of the target's parent folder.
			StatFsWrapper objStat = new StatFsWrapper(path);
			long lBlock = objStat.getAvailableBlocksLong();
			long lBlockSize = objStat.getBlockSizeLong();

			lFileSize = sourceFile.length();
			int nLen;
			int loffset = 0;
			int nBuffer = 65536;
			fis = new FileCopyInputStream(sourceFile);
			fos = new FileCopyOutputStream(targetFile);
			// The required space is the file size plus a margin of half the file, capped at 2.5 MB
			// for files over 5 MB. Example: a 2 MB file needs 3 MB, which with 4096-byte blocks is
			// 768 blocks; a 10 MB file needs 12.5 MB.
			long lCopyMargin = lFileSize / 2L;
			if (lFileSize > (5 * 1024 * 1024))
				lCopyMargin = 5 * 1024 * 1024 / 2;
			// Integer division rounds the needed block count down before comparing it with the
			// available blocks.
			if ((lBlock < ((lFileSize + lCopyMargin) / lBlockSize)) == true)
			{
				this.discardAndFinish();
			}
			else
			{
				// Each pass copies up to 64 KiB starting at the running offset and advances by the
				// length copyChunk reports.
				while(loffset < lFileSize)
				{
					nLen = fis.copyChunk(loffset, nBuffer, fos);
					loffset += nLen;
				}
				bResult = true;
			}

		}
		catch (Exception e)
		{
			AppLog.logStackTrace(e.getStackTrace());
			this.discardAndFinish();
		}
		finally
		{
			try
			{
				if(fis != null)	fis.close();
				if(fos != null)	fos.close();
				
			}
			catch (IOException e)
			{
				// a copy whose streams fail to close is not reported as saved
				bResult = false;
				AppLog.logStackTrace(e.getStackTrace());
				this.discardAndFinish();
			}
		}
		

		final String sFilePath = targetFile.toString();
        // The media scanner is told about the new file only after a fully successful copy.
        if(bResult)
        	sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + sFilePath)));
		
		return bResult;
	}

	// generate a unique name for a recovered file
    private String makeUniqueFileName(String recoverySavePathName, String recoveryFileName, String recoveryFileExt, boolean bIsHomeStorage)
    {
        String	strUniqueFilePath = null;
        String	strRecoverdFilePath1 = null;
        String	strRecoverdFilePath2 = null;
        String	strRecoverdFilePath3 = null;
        int		strRecoverdFilen = 1;
        // The localized recovery label is embedded in brackets in every candidate name.
        String strRecovery = this.getString(StringRes.cm_default_auto_recovery_name);
        
        // Prevents a doubled slash when the folder is the root.
        if (recoverySavePathName.equals("/") == false)
        	recoverySavePathName = recoverySavePathName + "/";

		// Example: folder "/sdcard/Docs", base "report", extension ".docx" and label R give
		// "/sdcard/Docs/report[R].docx" first.
		strRecoverdFilePath1 = recoverySavePathName + recoveryFileName + "[" + strRecovery + "]" + recoveryFileExt;

        if (checkFileExists(strRecoverdFilePath1, bIsHomeStorage, this, -1, ""))
        {
			strRecoverdFilePath2 = recoverySavePathName + recoveryFileName + "[" + strRecovery + "(1)]" + recoveryFileExt;
			strUniqueFilePath = strRecoverdFilePath2;
            
            // When that name is taken, the counter starts at 1 and rises ("report[R(1)].docx",
            // "report[R(2)].docx", …) until no file has the name.
            while (checkFileExists(strUniqueFilePath, bIsHomeStorage, this, -1, ""))
            {
            	strRecoverdFilen++;
            	strRecoverdFilePath3 = recoverySavePathName + recoveryFileName + "[" + strRecovery + "("+ strRecoverdFilen +")]" + recoveryFileExt;
            	strUniqueFilePath = strRecoverdFilePath3;
            }
        }
        else
        	strUniqueFilePath = strRecoverdFilePath1;
        
        return strUniqueFilePath;
    }
    
	/**
	 * Home storage is checked on the local file system, anything else through WebFileCache by
	 * storage type and key; this class always passes true.
	 */
	public boolean checkFileExists(String filePath, boolean bIsHomeStorage, Context context, int storageType, String storageKey)
	{
		boolean bResult = false;

		if (true == bIsHomeStorage)
			bResult = this.fileExists(filePath);
		else
			bResult = WebFileCache.getInstance(context).containsFile(storageType, storageKey, filePath);

		return bResult;
	}
}
