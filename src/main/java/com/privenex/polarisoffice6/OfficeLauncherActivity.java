/*
 * Routes an incoming open request to the activity that handles the file's type. onCreate may first
 * send a domestic build to NotifyPermissionsActivity. checkLicenseAndOpen then checks free storage
 * and the stored license. After that it either asks whether to close what ActivityTracker still
 * tracks, or waits for any splash font load and calls openDocumentFromIntent. That method resolves
 * a path from the command extras or from getFilePathFromIntent, then calls openDocument, which
 * picks an activity by extension and fills launchIntent. With rotation disabled, the two
 * CoreApplication slots can instead lead to multi-launch dialogs, whose choices end in
 * messageHandler starting launchIntent.
 */
package com.privenex.polarisoffice6;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.privenex.common.StoragePaths;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.settings.AppPreferences;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.edit.PathRegistry;
import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.DocumentEditor;
import com.privenex.office.OfficeFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.LicenseCheckActivity;
import com.privenex.office.license.LicenseManager;
import com.privenex.office.permissions.NotifyPermissionsActivity;
import com.privenex.porting.ActivityTracker;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkSession;
import com.privenex.sdk.SecureFileStream;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.core.CoreApplication;
import app.config.AppPaths;
import app.config.FileUtils;
import font.loader.FontLoader;
import app.log.AppLog;
import app.log.BaseActivity;
import app.util.DisplayUtil;
import app.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OfficeLauncherActivity extends BaseActivity
{	
	/**
	 * Value of the key_new_file extra read in openDocumentFromIntent; it is forwarded as
	 * key_new_file, and for command 1 MSG_OPENDOCUMENT replaces it with a unique name in the same
	 * folder before launch.
	 */
	protected String newFilePath = null;
	/**
	 * INTCMD extra, -1 when absent. Command 1 opens key_new_file, 2 and 3 open key_template_file,
	 * and any other value resolves the path from the intent; it also picks the slot that is
	 * checked: slot 1 for -1, slot 0 otherwise.
	 */
	protected int command = -1;
	/**
	 * key_auto_save_test extra; only the value 4 is passed on to the document activity, every
	 * other value is sent as 0.
	 */
	protected int autoSaveTest = -1;

	/**
	 * Built by openDocument and kept as a field because the multi-launch dialogs and
	 * messageHandler start it later, after openDocument has returned.
	 */
	protected Intent launchIntent;
    /**
     * Set only for .txt and .asc files registered with PathRegistry, so a Back or No in the
     * multi-launch dialogs can remove that same path again.
     */
    protected String currentFilePath;
    /**
     * Filled from CoreApplication only on the rotation-disabled path of openDocument;
     * onActivityResult 4227, the dialogs and messageHandler read it afterwards and rely on that
     * having happened first.
     */
    protected CoreApplication.Slot[] documentInstances;
    
    /**
     * Non-null only while the splash layout is in use; the opening thread polls isLoaded every 200
     * ms and does not wait at all when this stays null.
     */
    private FontLoader splashLoader = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Placeholder layout while the launcher decides what to open; the splash layout may
		// replace it later.
		setContentView(LayoutRes.cm_dummy_view);
		B2BConfig.initSdk(this);

		// Domestic builds show NotifyPermissionsActivity until preference 218 is true; its result
		// comes back under request 4228 in onActivityResult.
		if (B2BConfig.isDomesticBuild() && !AppPreferences.getInstance().getBoolean(this, 218, false)) {
			Intent intent = new Intent(this, NotifyPermissionsActivity.class);
			intent.putExtra("open_in", true);
			startActivityForResult(intent, 4228);
		} else {
			checkLicenseAndOpen();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Each request code resumes a different step of the open flow started from onCreate or
		// handleLicenseState.
		switch (requestCode) {
			case 4228:
				// OK from the permission screen continues to the storage and license gate; any
				// other result closes the launcher.
				if (resultCode == Activity.RESULT_OK) {
					checkLicenseAndOpen();
				} else {
					finish();
				}
				break;

			case 4099:

				// Reuses the command already stored in the field instead of reading INTCMD again.
				openDocumentWithCommand(command);
				
				break;

				// Result of LicenseCheckActivity, started under 4101 in handleLicenseState.
				case 4101:
					if (resultCode == RESULT_OK) {
						// Same test as in checkLicenseAndOpen: if a main fragment, secondary
						// fragment or main activity is still tracked, dialog 1 asks whether to
						// close it first; otherwise the document opens directly.
						if (!(ActivityTracker.getInstance().getMainFragment() == null && ActivityTracker.getInstance().getSecondaryFragment() == null && ActivityTracker.getInstance().getMainActivity() == null)) {
							showDialog(1);
						} else {
							if (B2BConfig.isSplashLogoEnabled() && !AppPreferences.getInstance().getBoolean(OfficeLauncherActivity.this, 219, false)) {
								setContentView(LayoutRes.po_main_logo);
								splashLoader = new FontLoader();
								splashLoader.load(OfficeLauncherActivity.this);
							}
							// Opening runs on a worker thread so the splash font load can finish
							// first; the loop checks every 200 ms and breaks at once when
							// splashLoader is null.
							new Thread(new Runnable() {
								@Override
								public void run() {
									while (true) {
										if (splashLoader != null && !splashLoader.isLoaded()) {
											try {
												Thread.sleep(200);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										} else {
											break;
										}
									}
									openDocumentFromIntent();
								}
							}).start();
						}
					} else {
						finish();
					}
					break;

				// Save-as result: the slot is chosen as in openDocument (slot 1 for command -1,
				// else slot 0), and the result goes to whichever type the slot holds, with
				// messageHandler given for follow-up messages.
				case 4227:
				if(resultCode == RESULT_OK) {
					int index = 0;
					if(command == -1) {
						index = 1;
					}
					if (this.documentInstances[index] != null) {
						final Object document = documentInstances[index].getData();
						if(document != null) {
							if(document instanceof DocumentEditor) {
								((DocumentEditor) document).onActivityMessage(PhBaseDefine.ActivityMsg.ON_SAVEAS_RESULT_MULTIINSTANCE, 0, 0, 0, 0, intent, messageHandler);
							} else if(document instanceof OfficeFragment) {
								((OfficeFragment) document).handleSaveAsResult(intent, messageHandler);
							}
						}
					}
				}
				else {
					finish();
				}
				break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle prevState) {

		// Only id 1 is requested in this file; id is not examined, so this always builds the
		// close-previous-documents prompt.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(StringRes.str_previous_doc_delete);
		// Not cancelable, so the user has to pick Yes or No.
		builder.setCancelable(false);

		builder.setPositiveButton(StringRes.cm_btn_yes, new android.content.DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				//액티비티 트렉커에 남아 있는 액티비티가 있다면 finish 한다.
				ActivityTracker.getInstance().finishAllTracked();
				// The new document opens only after the tracked activities have been finished.
				openDocumentFromIntent();
			}
		});

		builder.setNegativeButton(StringRes.cm_btn_no, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// No closes the launcher without opening anything.
				finish();
			}
		});

		return builder.create();
	}

	/**
	 * Fixed legacy SD card prefix that toLocalPath rewrites to the device's external storage root.
	 */
	private String getLegacyStoragePath() {

		return "/storage/sdcard0/";
	}

	//레거시 SD카드 경로를 외부 저장소 경로로 바꾼다.
	private String toLocalPath(String path) {

		String legacyPath = getLegacyStoragePath();

		// Paths outside the legacy prefix come back unchanged.
		if(path.startsWith(legacyPath) == false)
			return path;
		
		// The trailing '/' makes the root directly comparable with the legacy prefix, which also
		// ends in '/'.
		String localPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + '/';

		// When the device's external storage already is the legacy path, no rewrite is needed.
		if (legacyPath.equalsIgnoreCase(localPath))	{
			return path;
		}

		// Example: with root /storage/emulated/0/, /storage/sdcard0/a.docx becomes
		// /storage/emulated/0/a.docx; replace changes every occurrence of the prefix, not just the
		// leading one.
		return path.replace(getLegacyStoragePath(), localPath);
	}

	/**
	 * Reads the command, new-file, auto-save and save-back values from the launching intent into
	 * fields, then opens either a path taken straight from extras (commands 1 to 3) or one
	 * resolved by getFilePathFromIntent.
	 */
	private void openDocumentFromIntent() {

		Intent intent = getIntent();
		Bundle extra = intent.getExtras();

		boolean saveBack = false;

		if(extra != null)
			newFilePath = extra.getString("key_new_file");

		// Both default to -1 when the extra is missing.
		autoSaveTest = intent.getIntExtra("key_auto_save_test", -1);
		command = intent.getIntExtra("INTCMD", -1);

		// Managed-storage builds record the key_save_back flag through B2BConfig for later use.
		if(B2BConfig.isManagedStorage()) {
			saveBack = intent.getBooleanExtra("key_save_back", false);
			B2BConfig.setSaveBack(saveBack);
		}

		// For one company type, a kboffice extra equal to ok switches the SDK config to a
		// SecureFileStream before anything is opened.
		if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER){
			if(TextUtils.equals(intent.getStringExtra("kboffice"), "ok")) {
				SdkConfig sdkConfig	= SdkSession.getInstance().getConfig();
				sdkConfig.secureFile = new SecureFileStream();
				SdkSession.getInstance().setConfig(sdkConfig);
			}
		}

		// Commands 1 to 3 use the extra path without a validity check; every other command, -1
		// included, goes through getFilePathFromIntent and FileUtil.isValidFile.
		switch (command)
		{					
			case 1:
				
				openDocument(extra.getString("key_new_file"), command, extra);
				break;
			case 2:
			case 3:
				
				openDocument(extra.getString("key_template_file"), command, extra);
				break;
			default:
				//명령이 지정되지 않은 경우 인텐트에서 파일 경로를 얻어 문서를 실행한다.
				final String filePath = getFilePathFromIntent(intent, extra);

				// A missing, empty or invalid path shows an error and finishes; the message
				// differs when the request came from the home recent-files list.
				if (filePath == null || filePath.length() == 0 || !FileUtil.isValidFile(filePath)) {
				   boolean bRecentFile = false;

				   if( extra != null ) {
					   bRecentFile = extra.getBoolean("key_home_recent_file", false);
				   }

					if( bRecentFile == true ) {
						ToastHelper.ToastUtil.show(this, StringRes.fm_err_src_removed);
					} else {
						ToastHelper.ToastUtil.show(this, StringRes.dm_file_open_err);
					}

					finish();
				}
				else
				{
					openDocument(filePath, command, extra);
				}
				break;
		}
	}
	
	/**
	 * Same routing as openDocumentFromIntent, but with the given command; it rereads neither the
	 * new-file, auto-save nor save-back extras, and it skips the isValidFile check and the
	 * recent-file message.
	 */
	private void openDocumentWithCommand(int command) 
	{
		Intent intent = getIntent();
		Bundle extra = intent.getExtras();

		switch (command)
		{					
			case 1:

				openDocument(extra.getString("key_new_file"), command, extra);
				break;
			case 2:
			case 3:

				openDocument(extra.getString("key_template_file"), command, extra);
				break;
			default:
				//명령이 지정되지 않은 경우 인텐트에서 파일 경로를 얻어 문서를 실행한다.
				final String filePath = getFilePathFromIntent(intent, extra);

				if (filePath == null || filePath.length() == 0)
				{
					Toast.makeText(this, StringRes.dm_file_open_err, Toast.LENGTH_SHORT).show();
					finish();
				}
				else
					openDocument(filePath, command, extra);

				break;
		}
	}

	/**
	 * Returns the primary storage root (the managed documents folder or external storage), or null
	 * when that root has under 1 MiB (1,048,576 bytes) free.
	 */
	private String getStoragePath()
	{
		String storagePath = null;

		if( B2BConfig.isManagedStorage() )
		{
			storagePath = AppPaths.Folders.documentsDir;
		}
		else
		{
			storagePath = Environment.getExternalStorageDirectory().getPath();
		}

		if( FileUtil.getFreeSpace(storagePath)  < 1024 * 1024 )
		{
			storagePath = null;
		}

		return storagePath;
	}

	/**
	 * Checks each SD card path in index order and returns the first that exists, can be listed and
	 * has at least 1 MiB free, or null when none qualifies.
	 */
	private String findStorageWithSpace() 
	{
		int i = 0 ;
		for( i = 0 ; i < StoragePaths.getCount() ; ++i )
		{
			final PLFile plfile = new PLFile(StoragePaths.getSdCardPath(i));
			// A null listFiles result means the path cannot be listed as a directory, so that card
			// is skipped.
			if (!plfile.exists() || plfile.listFiles() == null)
				continue;

			if (FileUtil.getFreeSpace(StoragePaths.getSdCardPath(i)) >= 1024 * 1024)
				return StoragePaths.getSdCardPath(i);
		}
		
		return null;
	}

	/**
	 * Tells the user storage is short; OK or Back dismisses the dialog and finishes the given
	 * context, which the cast requires to be an Activity.
	 */
	public void showInsufficientMemoryDialog( final Context activityContext ) {

		final AlertDialog alertDialog = new AlertDialog.Builder(activityContext)
				.setTitle(B2BConfig.getAppNameRes())
				.setMessage(StringRes.fm_err_insufficient_memory)
				.setPositiveButton(StringRes.cm_btn_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if( activityContext != null )
							{
								((Activity) activityContext).finish();
							}
						}
				 })
				 .setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							// Returning true consumes Back, so the dialog's own key handling does
							// not also run.
							if( keyCode == KeyEvent.KEYCODE_BACK )
							{
								dialog.dismiss();
								if( activityContext != null )
								{
									((Activity) activityContext).finish();
								}

								return true;
							}
							return false;
						}
				 }).create();

		// Taps outside do not dismiss it, leaving OK or Back as the only ways out.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();

	}

	/**
	 * Takes the extension after the last dot, lower-cased (Report.DOCX gives .docx), refuses a
	 * file already open, picks the target activity, copies the relevant extras into launchIntent
	 * and starts it, directly or through the slot checks.
	 */
	protected void openDocument(String filePath, int command, Bundle extra) 
	{	
		final long startTime = AppLog.currentTimeOf("OPEN");
		
		// Without a path or a dot there is nothing to route on, so the launcher closes.
		if (filePath == null)
		{
			finishWithoutTransition();
			return;
		}

		int rindex = filePath.lastIndexOf('.');
		if (rindex < 0)
		{
			finishWithoutTransition();
			return;
		}
		
		// Initialises the engine interface with the application context before the no-argument
		// getInterface below is used.
		EvInterface.getInterface(getApplicationContext());
		
		String fileExt = filePath.substring(rindex);
		fileExt = fileExt.toLowerCase();

		// Text files are tracked by PathRegistry rather than the engine's open-file list; a
		// duplicate is refused unless command is 1.
		if (fileExt.equals(".txt") || fileExt.equals(".asc"))
		{
			currentFilePath = filePath;
			if ( !PathRegistry.addPath(filePath) && command != 1 )
			{
				ToastHelper.ToastUtil.show(this, StringRes.po_already_open);
				finishWithoutTransition();
				return ;
			}
		}
		else if(EvInterface.getInterface().CheckOpenedFileList(filePath) == false)
		{
			ToastHelper.ToastUtil.show(this, StringRes.po_already_open);
			finishWithoutTransition();
			return ;
		}

		if (fileExt.compareTo(".doc") == 0 || fileExt.compareTo(".docx") == 0 || fileExt.compareTo(".dot") == 0 || fileExt.compareTo(".dotx") == 0 || fileExt.compareTo(".odt") == 0 || fileExt.compareTo(".docm") == 0)
			launchIntent = new Intent(this, WordActivity.class);
		else if (fileExt.compareTo(".ppt") == 0 || fileExt.compareTo(".pptx") == 0 || fileExt.compareTo(".pot") == 0 || fileExt.compareTo(".potx") == 0 || fileExt.compareTo(".pptm") == 0)
		{	
			// Creating a new presentation (command 1) goes to the layout picker first, tagged with
			// extension type 5 for .ppt and 6 for the other slide extensions.
			if(command == 1)
			{
				launchIntent = new Intent(this, SecSlideLayoutActivity.class);
				if(fileExt.compareTo(".ppt") == 0)
					launchIntent.putExtra("EV_DOCEXTENSION_TYPE", 5);
				else
					launchIntent.putExtra("EV_DOCEXTENSION_TYPE", 6);
			}
			else
				launchIntent = new Intent(this, PPTActivity.class);
		}
		else if (fileExt.compareTo(".pps") == 0 || fileExt.compareTo(".ppsx") == 0)
		{
			// Slide-show files go straight to the show activity, which also receives the path
			// under its own pps keys.
			launchIntent = new Intent(this, SecSlideShowActivity.class);
			launchIntent.putExtra("key_pps_file", true);
			launchIntent.putExtra("key_pps_file_path", filePath);
		}
		else if (fileExt.compareTo(".xls") == 0 || fileExt.compareTo(".xlsx") == 0 || fileExt.compareTo(".xlt") == 0 || fileExt.compareTo(".xltx") == 0 || fileExt.compareTo(".csv") == 0 || fileExt.compareTo(".xlsm") == 0)
		{
			launchIntent = new Intent(this, SheetActivity.class);
		}
		else if (fileExt.compareTo(".pdf") == 0)
			launchIntent = new Intent(this, PdfActivity.class);
		else if (fileExt.compareTo(".txt") == 0 || fileExt.compareTo(".asc") == 0)
			launchIntent = new Intent(this, TextActivity.class);
		else if (fileExt.compareTo(".hwp") == 0)
			launchIntent = new Intent(this, HwpActivity.class);
		else if (fileExt.compareTo(".rtf") == 0 )
			launchIntent = new Intent(this, RtfActivity.class);
		else if(fileExt.compareTo(".jpg") == 0 || fileExt.compareTo(".jpeg") == 0 || fileExt.compareTo(".bmp") == 0 ||
				fileExt.compareTo(".dib") == 0 || fileExt.compareTo(".wbmp") == 0 || fileExt.compareTo(".tiff") == 0 ||
				fileExt.compareTo(".tif") == 0 || fileExt.compareTo(".gif") == 0 || fileExt.compareTo(".png") == 0 ||
				fileExt.compareTo(".wmf") == 0 || fileExt.compareTo(".emf") == 0 || fileExt.compareTo(".pcx") == 0)
			launchIntent = new Intent(this, ImageActivity.class);
		else
			launchIntent = new Intent(this, ViewerActivity.class);

		// No animation and CLEAR_TOP are set whatever the target activity is.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);  
		launchIntent.putExtra("INTCMD", command);
		launchIntent.putExtra("key_filename", filePath);		
		launchIntent.putExtra("key_new_file", newFilePath);
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Value 4 is forwarded and also resets preference 214 to 0.
		if (autoSaveTest == 4) {
			launchIntent.putExtra("key_auto_save_test", 4);
			AppPreferences.getInstance().setInt(this, 214, 0); 
		} else {
			launchIntent.putExtra("key_auto_save_test", 0);
		}
		
		String CurrentFile = null;
		String SyncFilePath = null;
		String SyncTargetId = null;
		String SyncFileId = null;
		String SyncStorageId = null;
		String ContentSrc = null;
		long SyncUpdateTime = 0;
		long SyncSize = 0;
		int SyncServiceType = -1;
		
		
		// Sync values, the search text and the open start time are read only when extras exist.
		if(extra != null ) {

			CurrentFile = extra.getString("key_sync_current_file");
			SyncFilePath = extra.getString("key_sync_file_path");
			SyncTargetId = extra.getString("key_sync_target_id");
			SyncFileId = extra.getString("key_sync_file_id");
			SyncStorageId = extra.getString("key_sync_storage_id");
			ContentSrc = extra.getString("key_contentsrc");
			SyncServiceType = extra.getInt("key_sync_service_type", -1);
			SyncUpdateTime = extra.getLong("key_sync_updatetime");
			SyncSize = extra.getLong("key_sync_size");
			final String searchText = extra.getString("search-key", null);
			if (searchText != null) {
				launchIntent.putExtra("search-key", searchText);
			}
			launchIntent.putExtra("key_open_start_time", startTime);
		}
		
		// Sync values are forwarded only when a service type was supplied; -1 is the absent
		// default.
		if (SyncServiceType != -1)
		{
			launchIntent.putExtra("key_sync_current_file", CurrentFile);
			launchIntent.putExtra("key_sync_file_path", SyncFilePath);
			launchIntent.putExtra("key_sync_target_id", SyncTargetId);
			launchIntent.putExtra("key_sync_file_id", SyncFileId);
			launchIntent.putExtra("key_sync_storage_id", SyncStorageId);
			launchIntent.putExtra("key_contentsrc", ContentSrc);
			launchIntent.putExtra("key_sync_service_type", SyncServiceType);
			launchIntent.putExtra("key_sync_updatetime", SyncUpdateTime);
			launchIntent.putExtra("key_sync_size", SyncSize);
		}

		// With rotation enabled, the document activity starts at once and the final
		// finishWithoutTransition closes the launcher.
		if(!FileUtils.FeatureFlags.isRotateDisabled())
		{
			startActivity(launchIntent);
		}
		else
		{
			final CoreApplication app = (CoreApplication)getApplication();
			documentInstances = app.getSlots();

			// Otherwise the two application slots decide; if either is filled, the slot for this
			// command (1 for -1, 0 otherwise) is examined.
			if( this.documentInstances[ 0 ] != null || this.documentInstances[ 1 ] != null )
			{
				int openedIndex = ( command == -1 ) ? 1 : 0;

				// An empty slot or a stamp of 0 or less counts as nothing live there, so the new
				// document starts immediately.
				if( this.documentInstances[ openedIndex ] == null || this.documentInstances[ openedIndex ].getStamp() <= 0 )
				{
					startActivity( this.launchIntent );
					this.finishWithoutTransition();
				}
				else if( this.documentInstances[ openedIndex ].getData() != null )
				{
					// A live slot with data asks the user through the multi-launch dialog; the
					// early return keeps the launcher open while the dialog is up.
					showMultiLaunchDialog( openedIndex );
				}
				return;
            }
			else if ( this.launchIntent != null )
			{
	            startActivity( this.launchIntent );
	            this.finishWithoutTransition();
			}
		}

		finishWithoutTransition();
	}
	
	/**
	 * Asks whether the document already loaded in the slot should be replaced by the one being
	 * opened; the answer either closes the launcher or reloads the slot and later starts
	 * launchIntent.
	 */
	protected void showMultiLaunchDialog( final int slotIndex )
	{	
		Object core;
		try
		{
			core = this.documentInstances[ slotIndex ].getData();
		}
		catch( ClassCastException e )
		{
			return;
		}
		
		// The slot's own index is what loadDocument receives, not slotIndex.
		final int index = this.documentInstances[ slotIndex ].getIndex();
		final Object document = core;
		
		android.content.DialogInterface.OnClickListener buttonListener = new android.content.DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int which )
			{
				switch( which )
				{
				// No closes the launcher and releases the text-file path registered in
				// openDocument.
				case DialogInterface.BUTTON_NEGATIVE :
					OfficeLauncherActivity.this.finish();
					PathRegistry.removePath(currentFilePath);
					break;
				
				case DialogInterface.BUTTON_POSITIVE :
					// Yes first points the engine at this slot's handle, its stamp, so the
					// modified check below applies to that document.
					EvInterface.getInterface().SetInterfaceHandleAddress( documentInstances[ slotIndex ].getStamp());
					if( EditAPI.getInstance().isDocumentModified() )
					{
						showMultiLaunchSaveDialog( document, index );
					}
					else
					{
						((DocumentEditor)document).loadDocument( index ); 
						// Unmodified: reload the slot at its index, then after 300 ms
						// MSG_OPENDOCUMENT starts launchIntent and finishes.
						messageHandler.sendEmptyMessageDelayed( MSG_OPENDOCUMENT, getDelay());						
					}
					break;
				}
			}
		};
		
		android.content.DialogInterface.OnKeyListener keyListener = new android.content.DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
			{
				if( keyCode == KeyEvent.KEYCODE_BACK )
				{
					OfficeLauncherActivity.this.finish();
					PathRegistry.removePath(currentFilePath);
				}
				// Returns false, so Back still reaches the dialog's default handling after the
				// launcher is finished.
				return false;
			}
		};
		
		// The prompt names the slot's current document by its display name.
		String fileName = FileUtil.getDisplayName( ( (DocumentEditor)core ).getDocInfo().getFilePath() );
		showCommonDialog( DialogViewType.MULTI_LAUNCH, fileName, buttonListener, keyListener );
	}
	
	/**
	 * Shown when the slot document has unsaved changes: Yes asks the editor to save with
	 * messageHandler for the follow-up, the neutral button reloads without saving and then
	 * launches, and No or Back closes the launcher.
	 */
	private void showMultiLaunchSaveDialog( final Object document, final int index ) 
	{
		android.content.DialogInterface.OnKeyListener keyListener = new android.content.DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
			{
				if( keyCode == KeyEvent.KEYCODE_BACK )
				{
					OfficeLauncherActivity.this.finish();
					PathRegistry.removePath(currentFilePath);
				}
				return false;
			}
		};
		
		android.content.DialogInterface.OnClickListener buttonListener = new android.content.DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int which )
			{
				switch( which )
				{
				case DialogInterface.BUTTON_NEGATIVE :
					OfficeLauncherActivity.this.finish();
					PathRegistry.removePath(currentFilePath);
					break;
					
				case DialogInterface.BUTTON_NEUTRAL :
					((DocumentEditor)document).loadDocument( index ); 
					messageHandler.sendEmptyMessageDelayed( MSG_OPENDOCUMENT, getDelay());
					break;
					
				case DialogInterface.BUTTON_POSITIVE :
					((DocumentEditor)document).onActivityMessage( PhBaseDefine.ActivityMsg.ON_SAVE_MULTIINSTANCE, 0, 0, 0, 0, messageHandler );
					break;
				}
			}
		};
		
		showCommonDialog( DialogViewType.MULTI_LAUNCH_SAVE, buttonListener, keyListener );
	}
	
	/**
	 * Milliseconds between reloading a slot and starting launchIntent.
	 */
	private int getDelay() {
		return 300;
	}
	
	/**
	 * What-code that starts launchIntent; what-code 1 performs the slot reload step before it.
	 */
	private final static int MSG_OPENDOCUMENT = 2;
	/**
	 * Created with the activity, so its messages run on the activity's thread; it links the
	 * asynchronous slot reload to the final launch.
	 */
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if( msg == null )
				return;
			
			int index;
			Object object;
			switch( msg.what )
			{
			case 1:
				// Message 1 picks the slot the same way as openDocument; a DocumentEditor is
				// reloaded and followed by the delayed launch, while an OfficeFragment is given
				// the handler to carry on itself.
				index = ( command == -1 ) ? 1 : 0;
				
				if( documentInstances[ index ] != null )
				{
					object = documentInstances[ index ].getData();
					if( object != null )
					{
						index = documentInstances[ index ].getIndex();
						if( object instanceof DocumentEditor )
						{
							((DocumentEditor)object).loadDocument( index ); 
							messageHandler.sendEmptyMessageDelayed( MSG_OPENDOCUMENT, getDelay());						
						}
						else if( object instanceof OfficeFragment )
						{
							( (OfficeFragment)object ).openWithHandler( index, messageHandler );
						}
					}
				}
				break;
				
			case MSG_OPENDOCUMENT:
				if( newFilePath != null )
				{

					if( command == 1 )
					{
						// For command 1 a unique name is made in the same folder with the same
						// extension; /docs/New.docx gives extension .docx and folder /docs for
						// getUniqueFileName.
						String newFileExt = newFilePath.substring(newFilePath.lastIndexOf('.')).toLowerCase();
						final String originalPath = newFilePath.substring(0, newFilePath.lastIndexOf("/"));
						newFilePath = FileUtil.getUniqueFileName(OfficeLauncherActivity.this, newFileExt, originalPath);
						launchIntent.putExtra("key_filename", newFilePath);
						launchIntent.putExtra("key_new_file", newFilePath);
					}
				}
				// Starts the document activity with the possibly renamed path, then closes the
				// launcher.
				startActivity( launchIntent );
				finish();
				break;
			}
		}
	};

	/**
	 * finish followed by overridePendingTransition(0, 0), so the launcher closes with no
	 * animation.
	 */
	protected void finishWithoutTransition() {
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Gate before opening: enough storage first, then the stored license, then whether other
	 * documents are still tracked.
	 */
	private void checkLicenseAndOpen() {

	 	String storagePath = getStoragePath();

		// Managed storage needs room in its own folder; otherwise either the primary root or any
		// SD card with at least 1 MiB free is enough.
		if( B2BConfig.isManagedStorage() )
		{
			if( storagePath == null ) {
				showInsufficientMemoryDialog(this);
				return;
			}
		}
		else
		{
			String sdCardPath = findStorageWithSpace();

			if (storagePath == null && sdCardPath == null) {
				showInsufficientMemoryDialog(this);
				return;
			}
		}
		
		// With saving disabled, display flags are applied to this activity before anything opens.
		if(FileUtils.FeatureFlags.isSaveDisabled())
			DisplayUtil.applyDisplayFlags(this);

		// check license
		LicenseManager licenseManager = LicenseManager.getInstance(this);

		final int licenseState = licenseManager.checkStoredLicense();

		// A stored state of 2 lets opening proceed; any other state is handled only when license
		// checking is enabled. After that, when nothing is tracked, or for one company type in any
		// case, the document opens directly.
		if (B2BConfig.isLicenseCheckEnabled() && licenseState != 2) {
			handleLicenseState(licenseState);
		}
		else if (ActivityTracker.getInstance().getMainFragment() == null && ActivityTracker.getInstance().getSecondaryFragment() == null && ActivityTracker.getInstance().getMainActivity() == null
					|| B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY) 
		{
			// The splash logo appears unless preference 219 is true, with fonts loading behind it.
			if (B2BConfig.isSplashLogoEnabled() && !AppPreferences.getInstance().getBoolean(this, 219, false)) {
				setContentView(LayoutRes.po_main_logo);
				splashLoader = new FontLoader();
				splashLoader.load(this);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						if (splashLoader != null && !splashLoader.isLoaded()) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							break;
						}
					}
					openDocumentFromIntent();
				}
			}).start();
		} else {
			showDialog(1);	//이전에 열린 문서를 닫을지 묻는다.
		}
	}

	/**
	 * State 3 starts an online check whose result arrives in licenseHandler, unless network type
	 * is 0, which shows a network error instead; every other state opens LicenseCheckActivity
	 * under request 4101.
	 */
	private void handleLicenseState(final int licenseState) {
		if (licenseState == 3) {
			LicenseManager licenseManager = LicenseManager.getInstance(this);
			final int networkType = licenseManager.getNetworkType();

			if (networkType == 0) {
				showLicenseError(getResources().getString(StringRes.license_network_error));
				return;
			}

			// The auto CID is saved back before the check starts.
			final String autoCid = licenseManager.getAutoCid();
			licenseManager.saveAutoCid(autoCid);
			licenseManager.setHandler(licenseHandler);
			licenseManager.startLicenseCheck();
		} else {
			startActivityForResult(new Intent(this, LicenseCheckActivity.class), 4101);
		}
	}

	/**
	 * Receives the online check as message 2002 with the code in arg1: 2 opens the document, the
	 * listed server codes show the manager's message when it is not empty, and the remaining
	 * listed codes map to fixed error strings. Other codes do nothing.
	 */
	private Handler licenseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2002) {
				final int resultCode = msg.arg1;
				switch (resultCode) {
					case 2:
						openDocumentFromIntent();
						break;
					case 3000:
					case 3101:
					case 4000:
					case 4002:
					case 7000:
					case 7001:
					case 7002:
					{
						String message = LicenseManager.peekInstance().getResultMessage();
						if (!TextUtils.isEmpty(message)) {
							showLicenseError(message);
						}
					}
					break;
					case 0:
					case 3:
					case 4:
					case 4101:
						showLicenseError(getResources().getString(StringRes.str_license_error_invalid_license));
						break;
					case 10002:
						showLicenseError(getResources().getString(StringRes.str_license_error_internal_error));
						break;
					case 1:
						showLicenseError(getResources().getString(StringRes.str_license_error_license_expired));
						break;
				}
			}
		}
	};

	/**
	 * OK passes state 0 to handleLicenseState; 0 is not 3, so the user is sent to
	 * LicenseCheckActivity.
	 */
	private void showLicenseError(String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setTitle(StringRes.license_checking)
				.setMessage(message)
				.setPositiveButton(StringRes.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handleLicenseState(0);
					}
				}).create();
		alertDialog.setOwnerActivity(this);
		// Only OK leaves the dialog through this code; a tap outside does not dismiss it.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * Tries in order the key_filename extra, a file URI's path, the MediaStore DATA column of a
	 * content URI, and finally a copy of the stream into app storage; returns null when none of
	 * these yields a path.
	 */
	private String getFilePathFromIntent(final Intent intent, final Bundle extra) {

		if(extra != null) {
			final String filePath = extra.getString("key_filename");
			if (filePath != null)
				return filePath;
		}

		// get uri owing Intent
		Uri uri = intent.getData();
		if (uri == null || uri.getScheme() == null)
			return null;

		// check if the uri is on file, return File Path
		if (uri.getScheme().equals("file")) {
			String path = uri.getPath();
			// A file URI without a dot has no extension for openDocument to route on.
			int index = path.lastIndexOf('.');
			if (index < 0)
				return null;

			// Managed storage keeps the raw path; otherwise legacy SD card prefixes are rewritten.
			return B2BConfig.isManagedStorage() ? path : toLocalPath(path);
		}

		// check mediastore to find the path linked uri and then return the file path
		if (uri.getScheme().equals("content")) {
			Cursor cursor = null;
			// Any failure in the query is swallowed, and the code falls through to the stream
			// copy.
			try {
				String projection[] = { MediaStore.MediaColumns.DATA };
				cursor = getContentResolver().query(uri, projection, null, null, null);
				if (cursor != null) {
					String filePath = null;
					int index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
					if (index != -1) {
						// uri 의 DATA column의 값으로 file path 를 만들수 있는경우
						cursor.moveToFirst();
						filePath = cursor.getString(index);
					}
					cursor.close();

					// A DATA value that is itself a content URI is not a usable path, so the
					// stream copy below is used.
					if (filePath.toLowerCase().contains("content://") == false) {
						return filePath;
					}
				}
			} catch (Exception e) {
				//DO Nothing
			} finally {
				if(cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		// 위 두방식으로 파일 열기가 실패한경우 stream 내용을 로컬에 복사해 파일을 직접 만들어 오픈하도록 한다.
		InputStream inpStream = null;
		FileOutputStream outStream = null;

		try {
			// The stream copy serves providers that expose no file path.
			inpStream = getContentResolver().openInputStream(uri);
			if (inpStream == null) {
				return null;
			}

			PLFile file;
			String tempName = null;
			try {
				String ext = null;
				String mimeType = intent.getType();

				if (mimeType == null) {
					// Without a MIME type no extension can be chosen, so nothing is copied.
					return null;
				}
				// determine extension string
				else if (mimeType.compareToIgnoreCase("application/msword") == 0
						|| mimeType.compareToIgnoreCase("application/vnd.ms-word") == 0)
					ext = ".doc";
				else if (mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0)
					ext = ".docx";
				else if (mimeType.compareToIgnoreCase("application/vnd.ms-excel") == 0)
					ext = ".xls";
				else if (mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0)
					ext = ".xlsx";
				else if (mimeType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0)
					ext = ".ppt";
				else if (mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0)
					ext = ".pptx";
				else if (mimeType.compareToIgnoreCase("application/pdf") == 0)
					ext = ".pdf";
				else if (mimeType.compareToIgnoreCase("application/hwp") == 0
						|| mimeType.compareToIgnoreCase("application/x-hwp") == 0
						|| mimeType.compareToIgnoreCase("application/haansofthwp") == 0)
					ext = ".hwp";
				else if (mimeType.compareToIgnoreCase("text/plain") == 0)
					ext = ".txt";
				else if (mimeType.compareToIgnoreCase("text/plain") == 0)
					ext = ".asc";
				else if (mimeType.compareToIgnoreCase("text/comma-separated-values") == 0
						|| mimeType.compareToIgnoreCase("text/csv") == 0)
					ext = ".csv";
				else if (mimeType.compareToIgnoreCase("text/rtf") == 0
						|| mimeType.compareToIgnoreCase("application/rtf") == 0)
					ext = ".rtf";
				else if (mimeType.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0)
					ext = ".pps";
				else if (mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0)
					ext = ".ppsx";
				else if (mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0)
					ext = ".dotx";
				else if (mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0)
					ext = ".xltx";
				else if (mimeType.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0)
					ext = ".potx";
				else if (FileUtils.isOfficeExtension("xml") && mimeType.compareToIgnoreCase("text/xml") == 0)
					ext = ".xml";

				// extension set
				tempName = "download-" + java.lang.System.currentTimeMillis() + ext;
				// The copy goes into the app's private files directory as download-<millis><ext>,
				// for example download-123456.pdf.
				File dir = this.getFilesDir();
				file = new PLFile(dir.getAbsolutePath() + "/" + tempName);
				outStream = new FileCopyOutputStream(file);

				// Copied in 1 KiB chunks until read returns 0 or -1.
				byte data[] = new byte[1024];
				int read;

				while ((read = inpStream.read(data)) > 0) {
					outStream.write(data, 0, read);
				}

				// The finally block closes both streams before this value reaches the caller.
				return file.getAbsolutePath();
			} catch (IOException e) {
				AppLog.logStackTrace(new Throwable().getStackTrace());
			}
		} catch (SecurityException e) {
			// A provider refusing access yields null.
			return null;
		} catch (IOException e) {
			AppLog.logStackTrace(new Throwable().getStackTrace());
		} finally {
			try {
				if (inpStream != null) {
					inpStream.close();
				}
				if (outStream != null)
					outStream.close();
			} catch (IOException e) {
				AppLog.logStackTrace(new Throwable().getStackTrace());
			}
		}
		// Reached after an IOException has been logged.
		return null;
	}
}
