/*
 * Decides how an incoming launch request becomes a document screen, then finishes itself. onCreate
 * checks storage space and, on Android 6.0+, storage permissions; onRequestPermissionsResult
 * resumes at initLaunch. initLaunch either runs the license check, whose result reaches
 * licenseHandler, or goes straight to handleLaunchIntent. handleLaunchIntent reads the INTCMD
 * command and the new-file path, resolves filePath from extras, a file URI or a copied content
 * stream, and passes it to openNewFile or openDocument. openDocument picks the target activity by
 * extension. When document slots are occupied, dialogs and messageHandler message 2 start the
 * prepared launchIntent later.
 */
package com.privenex.polarisoffice6;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.privenex.document.pdf.SecPdfEditFragment;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.text.fragment.TextEditFragment;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.filemanager.TemplateListActivity;
import com.privenex.office.DocumentEditor;
import com.privenex.office.OfficeFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.LicenseManager;
import com.privenex.porting.ActivityTracker;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSession;
import app.core.CoreApplication;
import app.core.CoreApplication.Slot;
import app.log.AppLog;
import app.log.BaseActivity;
import app.config.AppPaths;
import app.config.FileUtils;
import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;
import app.util.FileUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class OfficeLauncher extends BaseActivity
{
	/**
	 * Built by openDocument for the chosen target activity and kept so messageHandler case 2 can
	 * start it after a multi-launch dialog finishes.
	 */
	protected Intent launchIntent;
	/**
	 * Path of a document to create, read from the "key_new_file" extra in handleLaunchIntent;
	 * openNewFile copies it into filePath, and messageHandler case 2 may replace it with a freshly
	 * generated path.
	 */
	protected String newFilePath = null;
	/**
	 * Document path consumed by openDocument, which needs it to be non-null and to contain a dot.
	 */
	private String filePath = null;
	/**
	 * Value of the "INTCMD" extra, -1 when absent: 1 creates a new document and 2 or 3 open
	 * filePath. It also picks the session slot, with -1 mapping to slot 1 and any other value to
	 * slot 0.
	 */
	protected int launchCommand = -1;
	/**
	 * Value of the "key_auto_save_test" extra; openDocument forwards it only when it equals 4 and
	 * sends 0 otherwise.
	 */
	protected int autoSaveFlag = -1;
	/**
	 * Filled from CoreApplication only in openDocument's multi-launch branch; the dialogs,
	 * messageHandler and request code 4227 index into it, so they rely on that branch having run
	 * first.
	 */
	protected Slot[] documentSessions;
	/**
	 * Text file path registered in PathRegistry by openDocument; the cancel and back paths of the
	 * multi-launch dialogs remove it again.
	 */
	protected String lockedFilePath;
	/**
	 * One error dialog shared by showErrorDialog and showErrorMessage; each dismisses the current
	 * one before replacing it, and onDestroy dismisses whatever is still showing.
	 */
	private AlertDialog errorDialog;
	
	// 고정된 내장 저장소 경로
	private String getSdcardRootPath() {
		return "/storage/sdcard0/";
	}
	/**
	 * /storage/sdcard0/ 로 시작하는 경로를 실제 외부 저장소 경로로 바꿔 반환한다.
	 * @param str
	 */
	private String getAbsolutePath(String str) {
		// Example: "/storage/sdcard0/a.docx" with an external root of "/storage/emulated/0"
		// becomes "/storage/emulated/0/a.docx". The path is returned unchanged when it lacks the
		// prefix or the external root equals it ignoring case; String.replace rewrites every
		// occurrence of the prefix.
		if(str.startsWith( getSdcardRootPath() )) {
			String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";			
			if(getSdcardRootPath().equalsIgnoreCase(externalPath) == false) {
				return str.replace( getSdcardRootPath(), externalPath);
			}
		}
		return str;
	}
	
	/**
	 * Routes filePath to a target activity by its lowercased extension after the macro, format and
	 * already-open checks. Most paths finish the launcher without animation; when a multi-launch
	 * dialog is shown it returns early and leaves the launcher open until a dialog button or
	 * message 2 finishes it.
	 */
	protected void openDocument(Bundle savedInstanceState)
	{
		// Forwarded as "key_open_start_time" only when an extras bundle exists.
		long openStartTime = AppLog.currentTimeOf("OPEN");
		
		// get the extension of the new file.
		int pos = filePath.lastIndexOf('.');
		if (pos < 0)
		{
			finishWithoutAnimation();
			return;
		}
		
		// Makes sure the engine interface exists with the application context before ISetAppInfo
		// and CheckOpenedFileList are called on it below.
		EvInterface.getInterface(getApplicationContext());
		
		String strExt = filePath.substring(pos);
		strExt = strExt.toLowerCase();
		
		// Macro-enabled formats are rejected unless B2BConfig.isMacroDocumentAllowed(); the
		// routing below repeats the same condition, so allowed .docm, .pptm and .xlsm files reach
		// the Word, slide and sheet activities.
		if(strExt.equals(".xlsm") && !B2BConfig.isMacroDocumentAllowed()) {
			Toast.makeText(this, R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
			finishWithoutAnimation();
			return;
		}
		
		if(strExt.equals(".pptm") && !B2BConfig.isMacroDocumentAllowed()) {
			Toast.makeText(this, R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
			finishWithoutAnimation();
			return;
		}
		
		if(strExt.equals(".docm") && !B2BConfig.isMacroDocumentAllowed()) {
			Toast.makeText(this, R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
			finishWithoutAnimation();
			return;
		}
		
		/** Jisu 버전에서 지원하지 않는 확장자 */
		if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU)
		{
			if(strExt.equalsIgnoreCase(".pdf") || strExt.equalsIgnoreCase(".hwp"))
			{
				Toast.makeText(this, R.string.dm_file_open_err_unsupport_file, Toast.LENGTH_SHORT).show();
				finishWithoutAnimation();
				return;
			}
		}
		
		// Plain text files are tracked by PathRegistry rather than the engine's open list; addPath
		// returning false means the path is already registered, and lockedFilePath is recorded so
		// the multi-launch cancel paths can release it.
		if(strExt.equals(".txt") || strExt.equals(".asc")){
			// 이미 열린 텍스트 파일인지 PathRegistry로 확인한다.
			boolean bAlreadyOpen = !PathRegistry.addPath(filePath); // Already open 인 경우
			lockedFilePath = filePath;			
			if(bAlreadyOpen) {
				ToastHelper.show(this, R.string.po_already_open);
				finishWithoutAnimation();
				return;
			}
		} else {
			// 이미 열린 문서면 에러 메시지 표시하고 안열기.
			EvInterface.getInterface().ISetAppInfo(this, true, B2BConfig.companyType.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());
			if(EvInterface.getInterface().CheckOpenedFileList(filePath) == false)
			{
				ToastHelper.show(this, R.string.po_already_open);
				finishWithoutAnimation();
				return;
			}
		}
		
		// .odt opens in the Word activity only when FeatureFlags.getCountSetting() is 1; otherwise
		// no branch matches it and it falls to ViewerActivity.
		if (strExt.compareTo(".doc") == 0 || strExt.compareTo(".docx") == 0 
				|| strExt.compareTo(".dot") == 0 || strExt.compareTo(".dotx") == 0 
				|| (strExt.compareTo(".odt") == 0 && (FeatureFlags.getCountSetting() == 1)) 
				|| (strExt.compareTo(".docm") == 0 && B2BConfig.isMacroDocumentAllowed()))
		{
			launchIntent = new Intent(this, WordActivity.class);
		}
		else if (strExt.compareTo(".ppt") == 0 || strExt.compareTo(".pptx") == 0 
				|| strExt.compareTo(".pot") == 0 || strExt.compareTo(".potx") == 0
				|| (strExt.compareTo(".pptm") == 0 && B2BConfig.isMacroDocumentAllowed()))
		{
			// Command 1 (new document) opens the slide layout chooser first instead of the editor;
			// EV_DOCEXTENSION_TYPE is 5 for .ppt and 6 for every other slide extension in this
			// branch.
			if (launchCommand == 1)
			{
				launchIntent = new Intent(this, SecSlideLayoutActivity.class);
				
				if (strExt.compareTo(".ppt") == 0)
					launchIntent.putExtra("EV_DOCEXTENSION_TYPE", 5);
				else
					launchIntent.putExtra("EV_DOCEXTENSION_TYPE", 6);
			}
			else
			{
				launchIntent = new Intent(this, PPTActivity.class);
			}
		}
		else if (strExt.compareTo(".pps") == 0 || strExt.compareTo(".ppsx") == 0)
		{
			// Slide shows get the path twice: under the common "key_filename" extra added below
			// and under their own "key_pps_file_path" key.
			launchIntent = new Intent(this, SecSlideShowActivity.class);
			launchIntent.putExtra("key_pps_file", true);
			launchIntent.putExtra("key_pps_file_path", filePath);
			
		}
		else if (strExt.compareTo(".xls") == 0 || strExt.compareTo(".xlsx") == 0 
				|| strExt.compareTo(".xlt") == 0 || strExt.compareTo(".xltx") == 0
				|| strExt.compareTo(".csv") == 0
				|| (strExt.compareTo(".xlsm") == 0 && B2BConfig.isMacroDocumentAllowed()))
		{
			launchIntent = new Intent(this, SheetActivity.class);
		}
		else if (strExt.compareTo(".pdf") == 0)
		{
			launchIntent = new Intent(this, PdfActivity.class);
		}
		else if (strExt.compareTo(".txt") == 0 || strExt.compareTo(".asc") == 0)
		{
			launchIntent = new Intent(this, TextActivity.class);
		}
		else if (strExt.compareTo(".hwp") == 0)
		{
			launchIntent = new Intent(this, HwpActivity.class);
		}
		else if (strExt.compareTo(".rtf") == 0)
		{
			launchIntent = new Intent(this, RtfActivity.class);
		} 
		else if (strExt.compareTo(".jpg") == 0 || 
				strExt.compareTo(".jpeg") == 0 || 
				strExt.compareTo(".bmp") == 0 || 
				strExt.compareTo(".dib") == 0|| 
				strExt.compareTo(".wbmp") == 0|| 
				strExt.compareTo(".tiff") == 0|| 
				strExt.compareTo(".tif") == 0|| 
				strExt.compareTo(".gif") == 0|| 
				strExt.compareTo(".png") == 0|| 
				strExt.compareTo(".wmf") == 0|| 
				strExt.compareTo(".emf") == 0|| 
				strExt.compareTo(".pcx") == 0) 
		{
			launchIntent = new Intent(this, ImageActivity.class);
		} else {
			// Any extension not matched above ends here.
			launchIntent = new Intent(this, ViewerActivity.class); 
		}
		
		// These extras and flags are added for every target activity, whichever branch chose it.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		launchIntent.putExtra("INTCMD", launchCommand);
		launchIntent.putExtra("key_filename", filePath);
		launchIntent.putExtra("key_new_file", newFilePath);
		
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Value 4 is forwarded and preference entry 214 is reset to 0; any other flag value is
		// sent as 0.
		if( autoSaveFlag == 4 )
		{
			launchIntent.putExtra("key_auto_save_test", autoSaveFlag);
			AppPreferences.getInstance().setInt(this, 214, 0);
		}
		else
			launchIntent.putExtra("key_auto_save_test", 0);
		
		// Sync Cloud 관련 Intent Data
		String syncCurrentFile 	= null;
		String syncFilePath 	= null;
		String syncTargetId 	= null;
		String syncFileId 		= null;
		String syncStorageId 	= null;
		String contentSrc 		= null;
		// Starts at 1, so with no extras bundle the sync block below still runs and sends null
		// strings and zero sizes; with a bundle a missing key yields -1 and the block is skipped.
		int syncServiceType 	= 1;
		long syncUpdatetime 	= 0;
		long syncSize 			= 0;
		
		if(savedInstanceState != null)
		{
			// Sync Cloud 관련 Intent Data
			syncCurrentFile = savedInstanceState.getString("key_sync_current_file");
			syncFilePath 	= savedInstanceState.getString("key_sync_file_path");
			syncTargetId 	= savedInstanceState.getString("key_sync_target_id");
			syncFileId 		= savedInstanceState.getString("key_sync_file_id");
			syncStorageId	= savedInstanceState.getString("key_sync_storage_id");
			contentSrc		= savedInstanceState.getString("key_contentsrc");
			syncServiceType = savedInstanceState.getInt("key_sync_service_type", -1);
			syncUpdatetime 	= savedInstanceState.getLong("key_sync_updatetime");
			syncSize 		= savedInstanceState.getLong("key_sync_size");
						
			String searchKey = savedInstanceState.getString("search-key", null);
			if(searchKey != null) 
				launchIntent.putExtra("search-key", searchKey);
			
			launchIntent.putExtra("key_open_start_time", openStartTime);
		}
		
		// The sync extras are copied as a group; syncServiceType alone decides whether any of them
		// are sent.
		if(syncServiceType != -1) {
			launchIntent.putExtra("key_sync_current_file", 	syncCurrentFile);
			launchIntent.putExtra("key_sync_file_path", 	syncFilePath);
			launchIntent.putExtra("key_sync_target_id", 	syncTargetId);
			launchIntent.putExtra("key_sync_file_id", 		syncFileId);
			launchIntent.putExtra("key_sync_storage_id",	syncStorageId);
			launchIntent.putExtra("key_contentsrc",			contentSrc);
			launchIntent.putExtra("key_sync_service_type", 	syncServiceType);
			launchIntent.putExtra("key_sync_updatetime", 	syncUpdatetime);
			launchIntent.putExtra("key_sync_size", 			syncSize);
		}
				
		// With the flag off, the intent starts at once and the method falls through to the final
		// finishWithoutAnimation.
		if(!FeatureFlags.isRotateDisabled())
		{
			startActivity(launchIntent);
		}
		else
		{
			//Multi-Launch Logic
			CoreApplication core = (CoreApplication)getApplication();
			// The code below reads slots 0 and 1 directly, so the array returned here must hold at
			// least two entries.
			documentSessions = core.getSlots();
			
			if (documentSessions[0] != null || documentSessions[1] != null)
			{
				// Example: a direct file open has launchCommand -1 and checks slot 1; a
				// new-document request (command 1) checks slot 0.
				int index = (launchCommand == -1)? 1 : 0;
				// A slot counts as occupied when its stamp is above 0; only then, and only when it
				// carries data, is the user asked about replacing it.
				if( documentSessions[index] != null && documentSessions[index].getStamp() > 0)
				{
					if (documentSessions[index].getData() != null)
					{
						showMultiLaunchDialog(index);
					}
				}
				else
				{
					// The chosen slot is free, so the document starts normally even if the other
					// slot is busy.
					startActivity(launchIntent);
					finishWithoutAnimation();
				}
				return;
			}
			// Neither slot holds a session, so the launch proceeds as in the non-multi-launch
			// case.
			if(launchIntent != null)
			{
				startActivity(launchIntent);
				finishWithoutAnimation();
			}
		}
		
		finishWithoutAnimation();
	}

	/**
	 * Asks whether to open the new document in place of the one held by the given slot. On
	 * confirm, the engine is pointed at that slot's stamp; a modified document goes to the save
	 * dialog, otherwise it is reloaded and message 2 starts launchIntent after the delay. Cancel
	 * or Back finishes the launcher and releases lockedFilePath.
	 */
	protected void showMultiLaunchDialog(final int index) {
		final Object Fragment;
		try{
			Fragment		= this.documentSessions[index].getData();	
		}catch (ClassCastException e) {
			// ClassCastException 발생시 Dialog를 생성하지 않는다.
			return;
		}
		final int iIndex	= this.documentSessions[index].getIndex();	
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case AlertDialog.BUTTON_POSITIVE:
					// The engine handle is switched to the slot's stamp before EditAPI is asked
					// whether the document is modified.
					EvInterface.getInterface().SetInterfaceHandleAddress(OfficeLauncher.this.documentSessions[index].getStamp());
										
					if(EditAPI.getInstance().isDocumentModified()){
						showMultiLaunchSaveDialog(Fragment, iIndex);
					}
					else
					{
						// The cast is guarded by the DocumentEditor check made before the dialog
						// is shown.
						DocumentEditor editor = (DocumentEditor)Fragment;
						editor.loadDocument(iIndex);
						// Message 2 arrives getDelayMillis() (300 ms) later and starts
						// launchIntent, then finishes the launcher.
						OfficeLauncher.this.messageHandler.sendEmptyMessageDelayed(2, OfficeLauncher.this.getDelayMillis());
					}
					break;

				case AlertDialog.BUTTON_NEGATIVE: // 열지 않는다.
					finish();
					PathRegistry.removePath(lockedFilePath);
					break;
				}
			}
		};

		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning false leaves the Back key to the dialog's default handling after the
				// launcher has been told to finish.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					PathRegistry.removePath(lockedFilePath);
				}
				return false;
			}
		};
		
		// Only DocumentEditor data produces a dialog; any other type returns without showing
		// anything.
		if (!(Fragment instanceof DocumentEditor))
			return;
		// The dialog shows the occupying document's path as formatted by FileUtil.getDisplayPath.
		String filePath = FileUtil.getDisplayPath(((DocumentEditor)Fragment).getDocInfo().getFilePath());
		showCommonDialog(DialogViewType.MULTI_LAUNCH, filePath, l, keyListener);
	}

	/**
	 * Second step of the multi-launch flow for a modified document. Positive saves through the
	 * editor with messageHandler attached, neutral reloads the slot without saving and schedules
	 * message 2, and negative or Back finishes the launcher and releases lockedFilePath.
	 */
	private void showMultiLaunchSaveDialog(final Object fragment, int index) {
		final int iIndex = index;
		DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					PathRegistry.removePath(lockedFilePath);
				}
				return false;
				}
			};
			
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case AlertDialog.BUTTON_POSITIVE: 
					// MultiLaunch의 Save는 아래 명령을 호출 해야 함.
					((DocumentEditor)fragment).onActivityMessage(PhBaseDefine.ActivityMsg.ON_SAVE_MULTIINSTANCE, 0, 0, 0, 0, messageHandler);
					break;
				case AlertDialog.BUTTON_NEUTRAL: 
					((DocumentEditor)fragment).loadDocument(iIndex);
					OfficeLauncher.this.messageHandler.sendEmptyMessageDelayed(2, OfficeLauncher.this.getDelayMillis());
					break;
				case AlertDialog.BUTTON_NEGATIVE: 
					finish();
					PathRegistry.removePath(lockedFilePath);
					break;	
				}
			}
		};
		showCommonDialog(DialogViewType.MULTI_LAUNCH_SAVE, clickListener, keyListener);
	}

	/**
	 * Continues a multi-launch after a dialog. Message 1 reloads the document in the slot picked
	 * by launchCommand; a DocumentEditor then schedules message 2, while an OfficeFragment
	 * receives this handler through openWithHandler. Message 2 starts launchIntent and finishes
	 * the launcher; null messages and other codes are ignored.
	 */
	private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
         
            if(msg == null)
                return;
            
            switch(msg.what){

	            case 1: { // 이전 문서 병합 후 실행
		            // Same slot rule as openDocument: -1 maps to slot 1, any other command to slot
		            // 0.
		            int index = (launchCommand == -1)? 1 : 0;
		            if (documentSessions[index] != null )
		            {
			            Object Fragment = documentSessions[index].getData();
			            if (Fragment != null)
			            {
					             int iIndex = documentSessions[index].getIndex();
					             if (Fragment instanceof DocumentEditor) {
						             DocumentEditor editor = (DocumentEditor)Fragment;
						             editor.loadDocument(iIndex);
						            sendEmptyMessageDelayed(2, OfficeLauncher.this.getDelayMillis());
								     }
					             else if (Fragment instanceof OfficeFragment)
					             {
						             OfficeFragment fragment = (OfficeFragment)Fragment;
						             fragment.openWithHandler(iIndex, messageHandler);		         
							      }	
			            }	
		            }
	            	break;
	            	}
	            case 2: { // 문서 실행
	            	// 새 문서 실행시 new file path 합성해서 보내는 부분
					if(newFilePath != null && launchCommand == 1) {
						String saveExtension = newFilePath.substring(newFilePath.lastIndexOf('.')).toLowerCase();
						String path = newFilePath.substring(0, newFilePath.lastIndexOf("/"));
						newFilePath = FileUtil.createNewFilePath(OfficeLauncher.this, saveExtension, path);
						launchIntent.putExtra("key_filename", newFilePath);
						launchIntent.putExtra("key_new_file", newFilePath);
					}
					
	            	startActivity(launchIntent);
	            	// Uses plain finish, so unlike finishWithoutAnimation no transition override
	            	// is applied here.
	            	finish();
					break;
					}
            }
        }
    };

	// 여유 공간이 1MB 이상이면 외부 저장소 경로를 반환한다.
	private String getWritableStoragePath(){
		long nRet = 0;
		// Without both storage permissions on 6.0+, free space is measured on the data directory,
		// yet the external storage path is still the value returned.
		if(DisplayUtil.isMarshmallowOrLater()){
			if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED 
			|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED )
				nRet = FileUtil.getAvailableSize(Environment.getDataDirectory().getPath());
			else
				nRet = FileUtil.getAvailableSize(Environment.getExternalStorageDirectory().getPath());
		}else{
			nRet = FileUtil.getAvailableSize(Environment.getExternalStorageDirectory().getPath());
		}
		// 1*1024*1024 is 1,048,576 bytes; for example 900 KB of free space returns null.
		if(nRet < 1*1024*1024)
			return null;
		return Environment.getExternalStorageDirectory().getPath();
	}
	
	/**
	 * Walks StoragePaths.getSdCardPaths() in order, skipping roots that do not exist or cannot be
	 * listed, and returns the first with at least 1 MiB free, or null. onCreate only tests whether
	 * both this and getWritableStoragePath are null.
	 */
	private String findStorageWithSpace(){
	    String[] RootPaths = StoragePaths.getSdCardPaths();
	    for(String rootPath : RootPaths){	        
	        final PLFile dir = new PLFile(rootPath);
	        if (dir.exists() && dir.listFiles() != null){
	            long procAvailableSize = FileUtil.getAvailableSize(rootPath);
	            if (procAvailableSize >= 1 * 1024 * 1024) {
	                return rootPath;
	            }
	        }
	    }      
	    return null;
	}
	
	/**
	 * Goes through the overridden finish, so RESULT_OK is set before the transition is disabled.
	 */
	protected void finishWithoutAnimation()
	{
		finish();
		// activity를 제거해야 하므로, activity animation을 끄도록 한다.	
		overridePendingTransition(0,0);	
	}
	
	/**
	 * Creates a new document from newFilePath. handleLaunchIntent sets newFilePath only when the
	 * extras bundle exists, so once the null check passes, savedInstanceState is the non-null
	 * bundle that the getString below dereferences.
	 */
	protected void openNewFile(Bundle savedInstanceState)
	{
		if (newFilePath == null)
		{
			finishWithoutAnimation();
			return;
		}
		
		if (newFilePath.lastIndexOf('.') < 0)
		{
			finishWithoutAnimation();
			return;
		}
		
		String newFile = savedInstanceState.getString("key_new_file");
		// The content type from FileUtil.getContentType decides the route: 1 to 3 finish without
		// opening anything, 4 to 6 go through the template list, and any other value opens
		// newFilePath directly.
		int contentType = FileUtil.getContentType(newFilePath);
		switch (contentType)
		{
		case 1:
		case 2:
		case 3:
			finish();
			break;
		case 4:
		case 5:
		case 6:
			{
				// 템플릿 목록에서 서식을 고른 뒤 열기
				Intent intent = new Intent(this, TemplateListActivity.class);
				intent.putExtra("key_content_type", contentType);
				intent.putExtra("key_current_file", newFile);
				// Request code 4156 brings the chosen template back through onActivityResult.
				startActivityForResult(intent, 4156);
				break;
			}
		default:
			// newFilePath becomes the document to open, and openDocument receives the same extras
			// bundle.
			filePath = newFilePath;
			openDocument(savedInstanceState);
			break;
		}
	}
	
	private String getFilePathFromIntent(Intent intent, Bundle savedInstanceState)
	{
		if(savedInstanceState != null)
		{
			String path = savedInstanceState.getString("key_filename");
			if(path != null)
				return path;
		}
		
		Uri uri = intent.getData();
		if (uri == null)
			return null;
			
		String Scheme = uri.getScheme();
		if (Scheme == null)
			return null;
		
		if (Scheme.equals("file"))
		{
			String temp = uri.getPath();
			
			// check document extension compliance
            int pos = temp.lastIndexOf('.');
            if (pos < 0)
            {
            	return null;
            }
            
			return getAbsolutePath(temp);
		}
		else if (Scheme.equals("content"))
		{
			String[] filePathColumn = {MediaStore.Images.Media.DATA};
			Cursor cursor = null;
			
			try{
				cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
				
				if (cursor != null)
				{
					String lFilePath = null;
					// getColumnIndexOrThrow throws when the column is missing, which the catch
					// below turns into a fall-through to the stream copy.
					int	columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					if(columnIndex != -1)
					{
						cursor.moveToFirst();
						lFilePath = cursor.getString(columnIndex);
					}
					
					cursor.close();
					
					// 경로로 content:// 가 넘어오면 아래에서 스트림으로 복사한다.
					if(!lFilePath.toLowerCase().contains("content://"))
					{
						return lFilePath;
					}
				}
			}catch (Exception e) {
                AppLog.logStackTrace(e.getStackTrace());
			}finally{
				if(cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		
		// Reached for content URIs without a usable DATA path and for any scheme other than file
		// and content; file URIs have always returned above.
		InputStream inStream = null;
		FileOutputStream outStream = null;
		try {
			try {
				// A SecurityException from the resolver returns null without copying anything.
				inStream = getContentResolver().openInputStream(uri);
			} catch (SecurityException e) {
				return null;
			}
			if (inStream == null)
				return null;
			
			// The saved file's extension comes from the intent's MIME type, not from the URI; a
			// missing type returns null, and the finally block still closes the open stream.
			String targetName = intent.getType();
			if (targetName == null)
				return null;
			
			// Example: type "application/pdf" produces "download-<current millis>.pdf"; the
			// millisecond timestamp keeps successive copies distinct.
			String fileName = "download-"+System.currentTimeMillis();
			  
			// compareToIgnoreCase returning 0 means a case-insensitive match; the chain stops at
			// the first match, so an earlier branch takes precedence over a later one testing the
			// same type.
			if (targetName.compareToIgnoreCase("application/msword") == 0 
				|| targetName.compareToIgnoreCase("application/vnd.ms-word") == 0)
			{
				fileName = fileName + ".doc";
			}
			else if (targetName.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document") == 0)
			{
				fileName = fileName + ".docx";
			}
			else if (targetName.compareToIgnoreCase("application/vnd.ms-excel") == 0)
			{
				fileName = fileName + ".xls";
			}
			else if (targetName.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") == 0)
			{
				fileName = fileName + ".xlsx";
			}
			else if (targetName.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0)
			{
				fileName = fileName + ".ppt";
			}
			else if (targetName.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation") == 0)
			{
				fileName = fileName + ".pptx";
			} 
			else if (targetName.compareToIgnoreCase("application/pdf") == 0)
			{
				fileName = fileName + ".pdf";
			} 
			else if (targetName.compareToIgnoreCase("application/hwp") == 0 ||
					targetName.compareToIgnoreCase("application/x-hwp") == 0 ||
					targetName.compareToIgnoreCase("application/haansofthwp") == 0)
			{
				fileName = fileName + ".hwp";
			}
			else if (targetName.compareToIgnoreCase("text/plain") == 0)
			{
				fileName = fileName + ".txt";
			}
			else if (targetName.compareToIgnoreCase("text/plain") == 0)
			{
				fileName = fileName + ".asc";
			}
			else if (targetName.compareToIgnoreCase("text/comma-separated-values") == 0 ||
					targetName.compareToIgnoreCase("text/csv") == 0)
			{
				fileName = fileName + ".csv";
			}
			else if (targetName.compareToIgnoreCase("text/rtf") == 0 ||
					targetName.compareToIgnoreCase("application/rtf") == 0)
			{
				fileName = fileName + ".rtf";
			}
			else if (targetName.compareToIgnoreCase("application/vnd.ms-powerpoint") == 0)
			{
				fileName = fileName + ".pps";
			}
			else if (targetName.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.slideshow") == 0)
			{
				fileName = fileName + ".ppsx";
			} 
			else if (targetName.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.template") == 0)
			{
				fileName = fileName + ".dotx";
			}
			else if (targetName.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.template") == 0)
			{
				fileName = fileName + ".xltx";
			}
			else if (targetName.compareToIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.template") == 0)
			{
				fileName = fileName + ".potx";
			}
			else if (FileUtils.isOfficeExtension("xml") && targetName.compareToIgnoreCase("text/xml") == 0)
			{
				fileName = fileName + ".xml";
			}
			else
			{
				// 알 수 없는 타입은 확장자 대신 "null"이 붙는다.
				fileName = fileName + "null";
			}

			// file open
			PLFile tBuffer = new PLFile(fileName);
			outStream = new FileCopyOutputStream(tBuffer);
			
			int bytesRead;
			byte[] byteArray = new byte[1024];

			// retrieve the file from uri, and save it to the path
			while ((bytesRead = inStream.read(byteArray)) > 0)
			{
				outStream.write(byteArray, 0, bytesRead);
			}

			// Returning inside the try still runs the finally block, so both streams are closed
			// before the caller uses the path.
			return getFilesDir().getAbsolutePath() + "/" + fileName;
			
		} catch (IOException e) {
            AppLog.logStackTrace(e.getStackTrace());
		} finally {
			try {
				if(inStream != null) {
					inStream.close();
				}
				
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
                AppLog.logStackTrace(e.getStackTrace());
			}
		}
		return null;
	}
	
	/**
	 * Shows an error whose only way out finishes the launcher, through OK or Back; nothing happens
	 * when the activity is already finishing or destroyed, and any error dialog still showing is
	 * replaced.
	 */
	public void showErrorDialog(int resId) {

		if(isFinishing() || isDestroyed()) 
			return;
		
		if(errorDialog != null && errorDialog.isShowing() == true) {
			errorDialog.dismiss();
			errorDialog = null;
		}
		errorDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.app_name)
			.setMessage(resId)
			.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
					return;
				}
				})
			.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {					
					switch (keyCode) {
					case KeyEvent.KEYCODE_HOME:
						return false;
					// Back is consumed here (true) after dismissing the dialog and finishing; HOME
					// and other keys return false and keep their normal handling.
					case KeyEvent.KEYCODE_BACK:
						dialog.dismiss();
						finish();
						return true;
					}
					return false;
				}
			})
			.create();
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.setOwnerActivity(this);
			errorDialog.show();
		}
	
	//License 체크 및 에러 메시지 처리 로직
	private void checkLicense() {
		
		// Network type 0 proceeds only for a secure-input partner and shows a network error
		// otherwise. Any other type saves the auto CID from the SDK configuration, registers
		// licenseHandler and starts the check, whose outcome arrives as message 2002.
		LicenseManager licenseManager = LicenseManager.getInstance(this);
		
		if(licenseManager.getNetworkType()==0){
			if(B2BConfig.isSecureInputPartner()) {
				handleLaunchIntent();
			} else {
				showErrorMessage(getResources().getString(R.string.license_network_error));
			}
		} else {
			licenseManager.saveAutoCid(SdkSession.getInstance().getConfig().licenseInfo.autoCid);
			licenseManager.setHandler(licenseHandler);
			licenseManager.startLicenseCheck();
		}
	}
	
	/**
	 * Handles only message 2002, switching on arg1. Results 0 to 3 continue the launch; the listed
	 * error codes show a license error with the code appended, 4101 shows the invalid-license
	 * text, and 4 and 10002 show the plain license error. Any other code leaves the launcher open
	 * on its dummy view.
	 */
	private Handler licenseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 라이선스 체크 완료 메시지의 결과 코드별 처리
			if (msg.what == 2002) {
				int errorCode = msg.arg1;
				switch (errorCode) {
				case 0:
				case 1:
				case 2:
				case 3:
					handleLaunchIntent();
					break;
					
				case 3000:
				case 3101:
				case 4000:
				case 4002:
				case 7000:
				case 7001:
				case 7002:
					// Example: arg1 4000 shows the license error text followed by " [4000]".
					String errorString = getResources().getString(R.string.license_error) + " [" + Integer.toString(msg.arg1) + "]";
					showErrorMessage(errorString);
					break;
					
				case 4101:
					showErrorMessage(getResources().getString(R.string.str_license_error_invalid_license));
					break;
					
				case 4:
				case 10002:
						showErrorMessage(getResources().getString(R.string.license_error));
					break;
				}
			}
		}
	};
	
	/**
	 * Same replacement and finishing-state rules as showErrorDialog, but takes a ready string,
	 * only the OK button finishes the launcher, and there is no key listener.
	 */
	public void showErrorMessage(String errorMsg) {
		if(isFinishing() || isDestroyed()) 
			return;
		
		if(errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
			errorDialog = null;
		}
		
		errorDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.app_name)
			.setMessage(errorMsg)
			.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.create();
			errorDialog.setOwnerActivity(this);
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.show();
	}
	
	/**
	 * Holds the last dialog built by showPreviousDocDeleteDialog.
	 */
	AlertDialog previousDocDialog = null;

	/**
	 * Shown by initLaunch when a tracked document screen has unsaved changes. OK finishes the
	 * tracked screens and then makes the same license-or-launch choice as initLaunch; No or cancel
	 * finishes the launcher.
	 */
	public void showPreviousDocDeleteDialog(boolean flag){
		previousDocDialog = new AlertDialog.Builder(this)
		.setMessage(R.string.str_previous_doc_delete)
		.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 현재 서비스 종료: close.
				ActivityTracker.getInstance().finishTargets();
				int countSetting = LicenseManager.getInstance(OfficeLauncher.this).checkStoredLicense();
				if(B2BConfig.isLicenseCheckEnabled() && countSetting != 2)
					checkLicense();
				else
					handleLaunchIntent();
			}
		})
		.setNeutralButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}) 
		.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		})
		.create();
		previousDocDialog.show();
	}
	
	/**
	 * Every exit, including error and cancel paths, reports RESULT_OK to a caller that started
	 * this activity for a result.
	 */
	@Override
	public void finish()
	{
		setResult(RESULT_OK);
		super.finish();
	}
	
	/**
	 * Re-runs a command after request code 4099 returns. Commands 1, 2 and 3 call openDocument
	 * with the current extras; any other command first resolves a path from the intent and shows a
	 * toast and finishes when none is found, before openDocument runs.
	 */
	private void handleLaunchCommand(int launchCommand)
	{
		Intent intent = getIntent();
		Bundle savedInstanceState = intent.getExtras();
		
		if(launchCommand == 1)
			openDocument(savedInstanceState);
		else if (launchCommand == 2 || launchCommand == 3)
			openDocument(savedInstanceState);
		else
		{
			String filePath = getFilePathFromIntent(intent, savedInstanceState);
			
			if (filePath == null || filePath.length() == 0)
			{
				Toast.makeText(this, R.string.dm_file_open_err, Toast.LENGTH_SHORT).show();
				finish();
			}
			else
			{
				openDocument(savedInstanceState);
			}
		}
	}
	
	/**
	 * Main dispatch once storage, permission and license checks have passed. The INTCMD and
	 * auto-save extras default to -1 when absent.
	 */
	private void handleLaunchIntent()
	{
		Intent intent = getIntent();
		Bundle savedInstanceState = intent.getExtras();
		
		//문서 실행(파일 열기 or 새 문서)
		if (savedInstanceState != null) {
			newFilePath = savedInstanceState.getString("key_new_file");
		}
		
		autoSaveFlag = intent.getIntExtra("key_auto_save_test",-1);
		
		launchCommand = intent.getIntExtra("INTCMD", -1);
		
		// Example: INTCMD 1 with "key_new_file" set goes through openNewFile; a share intent with
		// no INTCMD is -1 and resolves its path from the intent data.
		if (launchCommand == 1) { // 런처에서 새로운 문서작성 요청
			openNewFile(savedInstanceState);
		} else if (launchCommand == 2 || launchCommand == 3) {
			filePath = getFilePathFromIntent(intent, savedInstanceState);
			openDocument(savedInstanceState);
		} else {
			// 런처에서 다이렉트로 파일 실행 요청
			String strfilePath = getFilePathFromIntent(intent, savedInstanceState);

			filePath = strfilePath;
			if (filePath == null || filePath.length() == 0) {
				ToastHelper.show(this, R.string.dm_file_open_err);
				finish();
			} else {
				openDocument(savedInstanceState);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode)
		{
		// 4099 replays the stored command and 4116 simply finishes.
		case 4099:
			handleLaunchCommand(launchCommand);
			break;
		case 4116:
			finishWithoutAnimation();
			break;
		// A non-empty template path opens as command 2; an empty one falls back to newFilePath as
		// command 1, which lets openDocument and message 2 treat it as a new document. A canceled
		// result or missing data finishes the launcher.
		case 4156: // 템플릿 선택 결과
			if (resultCode == RESULT_OK && data != null)
			{
				String templateFile = data.getStringExtra("key_template_file");
				filePath = templateFile;
				if (templateFile != null && templateFile.length() != 0)
				{
					launchCommand = 2;
				}
				else
				{
					filePath = newFilePath;
					launchCommand = 1;
				}
				openDocument(getIntent().getExtras());
			}
			else
			{
				finishWithoutAnimation();
			}
			break;
		case 4227: // Multi-Launch 다른 이름으로 저장 결과
			if (resultCode != RESULT_OK)
			{
				finish();
			}
			else
			{
				// Same slot rule as openDocument; the save-as result is handed to that slot's
				// editor together with messageHandler so the launch can continue.
				int index = (launchCommand == -1)? 1 : 0;
				if (documentSessions[index] != null)
				{
					Object Fragment = documentSessions[index].getData();
					if (Fragment != null)
					{
						if (Fragment instanceof DocumentEditor)
						{
							((DocumentEditor)Fragment).onActivityMessage(PhBaseDefine.ActivityMsg.ON_SAVEAS_RESULT_MULTIINSTANCE, 0, 0, 0, 0, data, messageHandler);
						}
						else if (Fragment instanceof OfficeFragment)
						{
							((OfficeFragment)Fragment).handleSaveAsResult(data, messageHandler);
						}
					}
				}
			}
			break;
		}
	}
	
	@Override
	@TargetApi(23)
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: configuration defaults and engine app info are set before the storage and
		// permission checks, and initLaunch runs only once both pass.
		AppLog.logMessage("OfficeLauncher", "PolarisOffice 8 version " + getString(R.string.office_version));
		
		super.onCreate(savedInstanceState);
		
		B2BConfig.initDefaultFlag();
		EvInterface.getInterface(getApplicationContext());
		EvInterface.getInterface().ISetAppInfo(this, true, B2BConfig.companyType.ordinal(), B2BConfig.COMPANY_LIST.END_OF_LIST.ordinal());
	
		FeatureFlags.defaultEnabled = false;
		
		// The message defaults to insufficient memory; on 6.0+ without read permission, documents
		// are rooted in the private "Document" directory from getDir and the message becomes the
		// no-authority text.
		int iMsg = R.string.fm_err_insufficient_memory;
		
		//Android 6.0 대응(외장메모리에 접근하기 전에 권한이 없는 경우 내부메모리에 접근하도록 함)
		if(DisplayUtil.isMarshmallowOrLater()) { // 현재 안드로이드 버전이 6.0 이상일 경우 getDir을 사용한다
			if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {				
				AppPaths.rootPath = getDir("Document", 0).toString() + "/";
				iMsg = R.string.str_no_authority;
			}
		}
		
		String strPath = getWritableStoragePath();
		String altStrPath = findStorageWithSpace();
		
		// Launch stops only when neither the external path nor any storage root has at least 1 MiB
		// free.
		if(strPath == null && altStrPath == null){
			showErrorDialog(iMsg);
			return;
		}
		
		//Android 6.0 대응
		if(DisplayUtil.isMarshmallowOrLater()) {
			// 외장메모리에 접근 할 수 있는 파일인 경우 접근가능여부 판단하고 권한이 없는 경우 권한 요청 없이는 접근하지 않도록 한다
			if(!canAccessFile()) {
				// 두개의 권한이 모두 부여되어 있는 지 여부 확인
				boolean bPermissionState = false;
				bPermissionState = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
										   == PackageManager.PERMISSION_GRANTED
										   && 
										   checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
										   == PackageManager.PERMISSION_GRANTED;
				
				// Both permissions are requested together even if one is already granted; the
				// answer comes back with request code 100 in onRequestPermissionsResult, which
				// calls initLaunch.
				if(!bPermissionState) { // 부여되어 있지 않은 권한이 있다면 두 권한을 한번에 요청한다.
					ArrayList<String> arrPermission = new ArrayList<String>();
					arrPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
					arrPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					requestPermissions(arrPermission.toArray(new String[0]), 100);
					return;
				}
			}
		}
		
		// 버전 6.0 미만 또는 권한이 이미 있는 경우 이 부분에서 initLaunch가 실행된다.
		initLaunch();
	}
	
	/**
	 * 외부로부터 파일이 열리는 경우 외부저장소에 접근하는 지 여부를 판단한다
	 */
	private boolean canAccessFile() {
		Intent intent = getIntent();
		if(intent == null) return false;
		
		String filePath = "";
		if(getIntent().getIntExtra("INTCMD", -1) != 1) { // create가 아닌 다른 명령
			filePath = getIntent().getStringExtra("key_filename");
		} else { // create 인 경우 new filepath 에서 filepath를 얻어온다
			filePath = getIntent().getStringExtra("key_new_file");
		}
		
		if(TextUtils.isEmpty(filePath)) return false;
		if(filePath.startsWith(Environment.getExternalStorageDirectory().getPath())) {
			PLFile file = new PLFile(filePath);
			if(file.canRead() && file.canWrite()) {
				return true;
			} else {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Prevents screen capture when saving is disabled, then either asks about the modified
	 * document already open or finishes tracked screens and continues with the license check or
	 * handleLaunchIntent. The dummy layout is set in both cases.
	 */
	@TargetApi(23)
	public void initLaunch() {
		if(FeatureFlags.isSaveDisabled()) {
			DisplayUtil.preventScreenCapture( this);	
		}
		
		boolean bLaunch = true;
		// A tracked screen without unsaved changes is finished at once, without asking.
		if (ActivityTracker.getInstance().hasTarget()) {
			if (isDocumentModified()) {
				bLaunch = false;
				showPreviousDocDeleteDialog(false);
			}
		}

		if (bLaunch)
		{
			ActivityTracker.getInstance().finishTargets();
			
			// count == 2이면 checkLicense()를 호출하지 않는다.
			int countSetting =  LicenseManager.getInstance(this).checkStoredLicense();			
			if(B2BConfig.isLicenseCheckEnabled() && countSetting != 2) 
				checkLicense();
			else
				handleLaunchIntent();
		}

		setContentView(R.layout.cm_dummy_view);
	}
	
	/** 문서의 "수정" 상태 체크 */
	public boolean isDocumentModified() {
		if( EvInterface.getInterface().IDocumentModified_Editor()) { 
			return true;
		}
		if(ActivityTracker.getInstance().getMainFragment() instanceof SecPdfEditFragment) {
			return EvInterface.getInterface().IIsPDFSaveAble() && EvInterface.getInterface().IPDFUpdated() ? true : false;
		}
		if(ActivityTracker.getInstance().getSecondaryFragment() instanceof TextEditFragment) {
			return ((TextEditFragment)ActivityTracker.getInstance().getSecondaryFragment()).isModifiedInEditMode();
		}
		return false;
	}
	
	@Override
	protected void onDestroy()
	{
		// The license manager is touched only when it was already initialized, so no instance is
		// created during teardown.
		if (LicenseManager.isInitialized())
		{
			LicenseManager.getInstance().dismissProgressDialog();
		}
			if( errorDialog != null && errorDialog.isShowing() == true) {
				errorDialog.dismiss();
				errorDialog = null;
			}
		
		super.onDestroy();
	}
	
	/**
	 * 권한 요청 결과를 처리한다.
	 * 거부된 권한이 있으면 Toast 와 함께 종료하고, 아니면 initLaunch를 실행한다.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Any denied permission for request 100 shows a toast and finishes; all-granted results,
		// an empty result array and any other request code continue with initLaunch.
		if(requestCode == 100) {
			for(int grantResult : grantResults) {
				if(grantResult == PackageManager.PERMISSION_DENIED) {
					ToastHelper.show(getApplicationContext(), R.string.str_no_authority);
					finish();
					return;
				}
			}
		}
		
		initLaunch();
	}	
	
	/**
	 * Delay in milliseconds before message 2 starts the prepared launch intent.
	 */
	private int getDelayMillis() {
		return 300;
	}
	

}
