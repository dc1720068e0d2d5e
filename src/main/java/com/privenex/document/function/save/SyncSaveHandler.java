/*
 * Adds sync storage to the document save flow. A plain save of a document with a sync path and
 * storage id saves locally and marks a pending sync, and a save-as result intent may carry sync
 * targets. After a successful result (-19 or 1), onResult updates doc state, scans media and
 * records recent files. It then launches the sync activity with request code 50 for a pending
 * sync, or closes the document if a close was requested; docInfo must be both a DocInfo and a
 * SyncDocumentInfo for these casts.
 */
package com.privenex.document.function.save;

import android.content.Intent;
import android.os.Handler;

import com.privenex.common.toast.ToastHelper;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docview.DocumentSaver;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.filemanager.recent.RecentFileMgr;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.SyncDocumentInfo;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import app.util.ClassLoaderUtil;

public class SyncSaveHandler extends DocumentSaveHandler {

	public SyncSaveHandler(DocumentFragment baseFragment) {
		super(baseFragment);
	}

	@Override
	public void onActivityMsg(ActivityMsg msg, Object... params) {

		switch (msg) {
		case ON_SAVE:
		case ON_SAVE_MULTIINSTANCE:
			// Falls through to the base handling when trySyncSave declines.
			if (trySyncSave())
				return;
			break;
		}

		super.onActivityMsg(msg, params);
	}

	@Override
	public void onCommand(CmdFunction func, Object... params) {
		if (func == CmdFunction.DOC_SAVEAS) {
			// Sync extras are stored before the base save-as starts the write.
			readSyncExtras((Intent) params[0]);
			super.onCommand(func, params);
		}
		else {
			super.onCommand(func, params);
		}
	}

	@Override
	public void onResult(DocumentSaver saver, Object... params) {
		// The base handling runs first, so progress, orientation and ON_SAVE_AFTER are done before
		// the sync state changes.
		super.onResult(saver, params);

		DocInfo doc = (DocInfo) docInfo;
		SyncDocumentInfo syncInfo = (SyncDocumentInfo) docInfo;

		// Same early case as the base: -19 or 1 clears only the saved-as and changed flags, and
		// -18 shows the memory toast.
		if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU && saver != null && saver.isSaveStarted()) {
			int errorId = 0;
			int result = (int)params[0];

			if (result == -19) {
				docInfo.setSavedAs(false);
				docInfo.setChanged(false);
			} else if (result == -18) {
				errorId = StringRes.fm_err_insufficient_memory;
			} else if (result == 1) {
				docInfo.setSavedAs(false);
				docInfo.setChanged(false);
			}
			if (errorId > 0) {
				ToastHelper.ToastUtil.show(fragment, errorId);
			}
			return;
		}

		// Codes other than -18, -19 and 1 change nothing and show no toast.
		int result = (int)params[0];
		int errorId = 0;

		switch (result) {
		case -18	: errorId = StringRes.fm_err_insufficient_memory; break;
		case -19			:
		case 1					:
		{
			int type = doc.getSaveMode();
			
			// Save mode 1 or 2 returns to 0 after a non-autosave of a document without an original
			// path.
			if ((type == 2 || type == 1)
					&& !docInfo.isAutoSaveRunning() && !docInfo.hasOriginalPath()) {
				doc.setSaveMode(0);
			}
			
			doc.setLastSavedPath(docInfo.getFilePath());
			if(doc.isSavedAs()) {
				doc.setLastSavedPath(docInfo.getSaveAsPath());
			}
			
			if (!fragment.isViewerMode() && !docInfo.hasOriginalPath()) {
				syncInfo.setEditSaved(true);
			}

			// The media scan targets the original path first, then the save-as path, then the
			// current path.
			if( !B2BConfig.isExternalStorageEnabled() )
			{
				if(doc.hasOriginalPath())
					scanMediaFile(doc.getOriginalPath());
				else if(doc.isSavedAs())
					scanMediaFile(doc.getSaveAsPath());
				else
					scanMediaFile(doc.getFilePath());
			}

			if (fragment instanceof PdfEditorFragment && docInfo.isNewDocument()) {
				docInfo.setNewDocument(false);
			}
			// savedAs stays set while a sync is pending because startSyncActivity sends it as
			// key_saveas; it is cleared right after that launch.
			if (!((SyncDocumentInfo)docInfo).isPendingSync())
				docInfo.setSavedAs(false);
			fragment.onActivityMessage(ActivityMsg.ON_ACTIONBAR_TITLE_RENAME, 0, 0, 0, 0);

			// Only documents with no sync service (-1) are added to the recent-file list.
			if(doc.getFilePath() != null && doc.getSyncServiceType() == -1 && !docInfo.hasOriginalPath()) {
				RecentFileMgr.getInstance().addRecentFile(fragment.getActivity(), docInfo.getFilePath());
			}
			
			if(!docInfo.isAutoSaveRunning() && !docInfo.hasOriginalPath()) {
				((DocInfo) docInfo).setSaveMode(0);
			}
			docInfo.setChanged(false);

			// A requested close waits while a sync is pending. Otherwise it either requests a pen
			// thumbnail or closes the document through the handler.
			if (fragment.isCloseRequested() && !((SyncDocumentInfo)docInfo).isPendingSync()) {
				fragment.setCloseRequested(false);
				if (((SyncDocumentInfo)docInfo).getSyncServiceType() == -1
						&& B2BConfig.isFeatureAvailable()) {
					fragment.sendFunction(CmdFunction.GET_PAGE_THUMBNAIL_WITH_PEN);
				} else {
					handler.sendEmptyMessage(0);
				}
			}

			if (((SyncDocumentInfo)docInfo).isPendingSync()) {
				startSyncActivity();
				docInfo.setSavedAs(false);
			}
		} break;
		}

		if (errorId > 0)
			ToastHelper.ToastUtil.show(fragment, errorId);
	}
	
	@Override
	public void onDestroy() {
		handler.sendEmptyMessage(0);
	}

	/**
	 * Returns false so the base flow runs, unless both the sync path and the storage id are set. A
	 * non-zero save mode opens save-as; otherwise the document is saved in place, with a backup
	 * when the preference is on, and the sync is marked pending.
	 */
	private boolean trySyncSave() {
		DocInfo doc = (DocInfo) docInfo;

		if (doc.getSyncFilePath() == null || doc.getSyncStorageId() == null)
			return false;

		if (doc.getSaveMode() != 0) {
			saveAsWithKeyboardHide();
		} else {
			if (needsSavePrompt()) {
				SaveBackgroundTask task = new SaveBackgroundTask();
				task.execute();
			}
			else
				saveDocumentNow();
		}
		

		doc.setPendingSync(true);
		
		return true;
	}

	/**
	 * The service type defaults to -1, which stores null for path, target id and storage id and
	 * leaves the pending and enabled flags as they were. Any other type stores the three extras
	 * and sets both flags.
	 */
	protected void readSyncExtras(Intent intent) {
		SyncDocumentInfo syncInfo = (SyncDocumentInfo) docInfo;
		int servieType = intent.getIntExtra("key_sync_service_type", -1);
		String filePath = null;
		String fileId = null;
		String storageId = null;

		if (servieType != -1) {
			filePath = intent.getStringExtra("key_sync_file_path");
			fileId = intent.getStringExtra("key_sync_target_id");
			storageId = intent.getStringExtra("key_sync_storage_id");
			syncInfo.setPendingSync(true);
			syncInfo.setSyncEnabled(true);
		}

		syncInfo.setSyncServiceType(servieType);
		syncInfo.setSyncFilePath(filePath);
		syncInfo.setSyncTargetId(fileId);
		syncInfo.setSyncStorageId(storageId);
	}
	
	/**
	 * Later assignments win, so the original path beats the save-as path, which beats the file
	 * path. After the launch with code 50, the pending and enabled flags are cleared.
	 */
	protected void startSyncActivity() {
		SyncDocumentInfo syncInfo = (SyncDocumentInfo) docInfo;
		String currentFile = syncInfo.getFilePath();

		if(syncInfo.isSavedAs() && docInfo.getSaveAsPath() != null)
			currentFile = docInfo.getSaveAsPath();
		if(docInfo.hasOriginalPath() && docInfo.getOriginalPath() != null)
			currentFile = docInfo.getOriginalPath();

		Class mActivityClass = ClassLoaderUtil.forName("com.privenex.filemanager.FmSyncActivity");//FmSyncActivity.class
		Intent intent = new Intent(fragment.getActivity(), mActivityClass);
		intent.putExtra("key_current_file", currentFile);
		intent.putExtra("key_sync_file_path", syncInfo.getSyncFilePath());
		intent.putExtra("key_sync_current_file", syncInfo.getSyncCurrentFile());
		intent.putExtra("key_sync_file_id", syncInfo.getSyncFileId());
		intent.putExtra("key_sync_target_id", syncInfo.getSyncTargetId());
		intent.putExtra("key_sync_storage_id", syncInfo.getSyncStorageId());
		intent.putExtra("key_contentsrc", syncInfo.getContentSource());
		intent.putExtra("key_sync_service_type", syncInfo.getSyncServiceType());
		intent.putExtra("key_sync_updatetime", syncInfo.getSyncUpdateTime());
		intent.putExtra("key_sync_size", syncInfo.getSyncSize());
		intent.putExtra("key_saveas", syncInfo.isSavedAs());

		fragment.startActivityForResult(intent, 50);


		syncInfo.setPendingSync(false);
		syncInfo.setSyncEnabled(false);
	}

	/**
	 * Bound to the constructing thread's looper. Any message closes the document, so onDestroy and
	 * the close path both end here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			fragment.closeDocument();
		}
	};

}
