/*
 * Runs the save of an open document for a DocumentFragment. Activity messages and commands choose
 * between an in-place save, a save-as flow through an intent or dialog, a cache copy and an
 * encrypted save; the writing paths end in an EvInterface ISaveDocument call or a managed-file
 * write. While a save runs, docInfo is marked saving, progress is shown and the screen orientation
 * is locked. onResult receives the engine's result, undoes all three and sends ON_SAVE_AFTER. When
 * the save-prompt preference is on, a background task first copies the file to a _backup copy;
 * saveMenu is shared state set by onActivityMsg and read when the save-as intent is built.
 */
package com.privenex.document.function.save;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;

import com.privenex.common.AppAuthor;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dooray.DoorayManager;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.settings.AppPreferences;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docview.DocumentSaver;
import com.privenex.office.BaseDocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.SaveType;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.ActivityTracker;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.EditState;
import com.privenex.porting.FileCopyInputStream;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;
import com.privenex.porting.StatFsWrapper;
import com.privenex.sdk.ISecureCallBack;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.SdkSession;
import app.config.AppPaths;
import app.config.Defaults;
import app.share.DocTypeDetector;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.FileUtil;
import app.util.KeyboardUtils;

import java.io.File;
import java.io.IOException;

public class DocumentSaveHandler implements SaveHandler {
	protected DocumentFragment fragment;
	protected BaseDocInfo docInfo;
	/**
	 * Set to 1 for a plain save and 0 for save-as; it chooses between the custom SAVE and SAVEAS
	 * intents and is sent to the save screen as key_save_menu.
	 */
	protected int saveMenu = 0;

	public DocumentSaveHandler(DocumentFragment baseFragment){
		fragment = baseFragment;
		docInfo = fragment.getDocInfo();
	}

	@Override
	public void onActivityMsg(PhBaseDefine.ActivityMsg msg, Object... params) {

		switch(msg){
		case ON_SAVE:
		case ON_SAVE_MULTIINSTANCE:
			saveMenu = 1;

			// With a custom save action configured, a document in save mode 1 or 2 goes to the
			// save-as flow even on a plain save, and saveMenu 1 then selects the custom SAVE
			// intent.
			if (B2BConfig.hasSaveAction() && (docInfo.getSaveMode() == 1 || docInfo.getSaveMode() == 2))
				saveAsWithKeyboardHide();
			else
				saveDocument();
			break;
		case ON_SAVEAS:
		case ON_SAVEAS_RESULT_MULTIINSTANCE:
			saveMenu = 0;

			saveAsWithKeyboardHide();
			break;
		case ON_SAVE_BACK:
			saveToCache();
			break;
		case ON_SAVE_ENCRYPTION:
			saveEncrypted();
			break;
		}
	}

	@Override
	public void onCommand(PhBaseDefine.CmdFunction func, Object... params) {
		// DOC_SAVE skips the path checks in saveDocument and writes to the current path, through
		// the backup task when the preference asks for it; DOC_SAVEAS expects the save-as screen's
		// result intent in params[0].
		switch (func) {
		case DOC_SAVE:
			if (needsSavePrompt()) {
				SaveBackgroundTask task = new SaveBackgroundTask();
				task.execute();
			}
			else
				saveDocumentNow();
			break;
		case DOC_SAVEAS:
			saveAsWithIntent((Intent) params[0]);
			break;
		}
	}

	@Override
	public void onResult(DocumentSaver saver, Object... params) {
		// Dismisses both the save and the PDF-export progress, whichever one is showing.
		fragment.dismissProgress(ProgressViewType.SAVE);
		fragment.dismissProgress(ProgressViewType.PDF_EXPORT);


		// For this company type, when a hand-off has started, the method stops after the hand-off
		// and leaves screen, undo data, saving flag, orientation and ON_SAVE_AFTER untouched.
		if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU && saver != null && saver.isSaveStarted()) {
			int result = (int)params[0];
			// saveDocument(false) hands the written copy on; -19 and 1 are the codes the subclass
			// treats as a finished save, and only for these is the share state then cleared.
			saver.saveDocument(false);
			if (result == -19 || result == 1) {
				saver.setSaveStarted(false);
			}
			return;
		}

		DisplayUtil.setKeepScreenOn(fragment.getActivity(), false);

		// Undo data is reset only when the save is not an autosave, wrote a save-as copy or a
		// non-native format, and the document has no original path.
		if(!docInfo.isAutoSaveRunning() && (docInfo.isSavedAs() || !docInfo.isNativeFormat()) 
				&& !docInfo.hasOriginalPath()) {
			if(!B2BConfig.isEmbeddedSdk()) {				
				EvInterface.getInterface().ISetResetUndoData();
			}
		}
		docInfo.setSaving(false);
		unlockScreenOrientation();
		
		// The SDK secure callback receives OPEN_IN while a DocumentSaver hand-off is in progress,
		// and SAVE otherwise.
		if( B2BConfig.hasSecureCallBack() ){
			SdkSession session = SdkSession.getInstance();
			
			if( saver != null && saver.isSaveStarted() )
				session.getConfig().secureCallBack.onCallback( ISecureCallBack.CALLBACK_TYPE.OPEN_IN);
			else
				session.getConfig().secureCallBack.onCallback( ISecureCallBack.CALLBACK_TYPE.SAVE);
		}


		// params[0] is the engine's result code. The saver gets the written file whatever the
		// code, but its started flag is cleared only on -19 or 1, so any other code leaves it set.
		if (saver != null && saver.isSaveStarted()) {
			int result = (int) params[0];
			saver.saveDocument(false);
			if (result == -19 || result == 1) {
				saver.setSaveStarted(false);
			}
		} else
			if (B2BConfig.isBlackberryFamily() &&
				B2BConfig.isFlag56Enabled())
				B2BConfig.registerContext(fragment.getActivity());

		// Sent last, after the saving flag and orientation are restored, with the caller's params
		// passed through unchanged.
		fragment.onActivityMessage(ActivityMsg.ON_SAVE_AFTER, 0, 0, 0, 0, params);
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Reads boolean preference 12, default false. When it is true, each in-place save first copies
	 * the file to a backup through SaveBackgroundTask.
	 */
	protected boolean needsSavePrompt() {
		return AppPreferences.getInstance().getBoolean(fragment.getActivity(), 12, false);
	}

	protected void saveDocument(){
		
		// Either an editor change or a PDF update marks the document modified in EditState before
		// the save.
		if (EvInterface.getInterface().IDocumentModified_Editor())
			EditState.documentModified = true;
		else if(EvInterface.getInterface().IPDFUpdated()){
			EditState.documentModified = true;
		}

		// Saves in place only for a secure SDK file or an existing document on a savable path; new
		// documents and unsavable paths go to save-as so a location is chosen.
		if(SdkSession.getInstance().hasSecureFile() || (FileUtil.isSavablePath(docInfo.getFilePath()) && !docInfo.isNewDocument())){
			if (needsSavePrompt()) {
				SaveBackgroundTask task = new SaveBackgroundTask();
				task.execute();
			}
			else
				saveDocumentNow();
		} else {
			saveAsWithKeyboardHide();
		}
	}

	protected void saveAsWithKeyboardHide() {

		KeyboardUtils.hideKeyboard(fragment, fragment.getDocView().getWindowToken());

		startSaveAsActivity();
	}

	protected void startSaveAsActivity() {

		Intent intent = null;

		int nContentMode = docInfo.getDocType();

		if(FileUtil.isSavablePath(docInfo.getFilePath())){
			// Adds 65536 to the doc type when the current path is savable, so doc type 1 becomes
			// 65537 and key_content_mode carries both facts.
			nContentMode += 65536; 
		}

		String currentFile = docInfo.getFilePath();
		// For an unsavable path with local storage allowed, the suggested file keeps its name but
		// moves to the directory in preference 15. That defaults to the public documents folder on
		// that device family, or to external storage.
		if (FileUtil.isSavablePath(docInfo.getFilePath()) == false && B2BConfig.isLocalStorageAllowed()) {
			String strdefaultDir = B2BConfig.isBlackberryFamily() ?
							AppPaths.Folders.documentsPublicDir :
							Environment.getExternalStorageDirectory().toString();

			String strSaveDir = AppPreferences.getInstance().getString(fragment.getActivity(),
					15,
					strdefaultDir);

			currentFile = strSaveDir + "/" + FileUtil.getFileName(docInfo.getFilePath());
		}

		// The SDK's saveDirectory overrides both choices above, but only when it names an existing
		// savable directory.
		String actSavePath = SdkSession.getInstance().getConfig().userConfig.saveDirectory;
		if(!TextUtils.isEmpty(actSavePath)) {
			if(FileUtil.isDirectory(actSavePath) && FileUtil.isSavablePath(actSavePath)) {
				currentFile = FileUtil.joinFileName(actSavePath, docInfo.getFilePath());
			}
		}		
		
		if(B2BConfig.hasSaveAction() && saveMenu == 1)
			intent = SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.SAVE);
		else if(B2BConfig.hasSaveAsAction())
			intent = SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);

		// createCustomIntent returns null here, so without a custom or subclass intent nothing is
		// opened.
		if (intent == null) {
			intent = createCustomIntent();
		}
		
		if(intent != null){
			// Phone mode or a custom action opens a full activity with request code 12. Otherwise
			// the same intent goes to a save-as dialog with that code, and extras are added only
			// for doc type 5 or, in managed storage, type 7.
			if(DisplayUtil.isPhoneMode(fragment.getActivity()) || B2BConfig.hasSaveAction() || B2BConfig.hasSaveAsAction()){

				intent.putExtra("key_filename", docInfo.getDocTypeCode());
				intent.putExtra("key_current_file", currentFile);
				intent.putExtra("key_content_mode", nContentMode);			
				intent.putExtra("key_save_menu", saveMenu);
				fragment.startActivityForResult(intent, 12);
			}
			else{
				if(docInfo.getDocType() == 5){
					intent.putExtra("key_filename", docInfo.getDocTypeCode());
					intent.putExtra("key_current_file", currentFile);
					intent.putExtra("key_content_mode", nContentMode);		
					intent.putExtra("key_save_menu", saveMenu);
				}
				if (B2BConfig.isManagedStorage() && docInfo.getDocType() == 7){
					intent.putExtra("key_filename", docInfo.getDocTypeCode());
					intent.putExtra("key_current_file", currentFile);
					intent.putExtra("key_content_mode", nContentMode);		
					intent.putExtra("key_save_menu", saveMenu);
				}

				fragment.showDialogForResult(DialogViewType.SAVE_AS_VIEW, intent, 12, "save_as_view");
			}
		}
	}

	protected Intent createCustomIntent() {
		return null;
	}

	protected void saveDocumentNow(){

		EvInterface.getInterface().ISetSummaryData(4, null, null,
				AppAuthor.getAuthor(fragment.getActivity()));

		fragment.onActivityMessage( ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, SaveType.SAVE);
		boolean isEncrypt = false;

		// When the prompt preference is on, SaveBackgroundTask.onPreExecute has already shown the
		// save progress, so it is not shown twice.
		if(!B2BConfig.isEmbeddedSdk() && !needsSavePrompt()) {
			fragment.showProgress(ProgressViewType.SAVE, isEncrypt);
		}

		// Locked here and released in onResult, keeping the current portrait or landscape family
		// while the engine writes.
		lockScreenOrientation();

		if( docInfo.getDocType() == 1 && fragment.isReflowMode() )
			fragment.sendFunction( CmdFunction.DOC_REFLOW );

		docInfo.setSaving(true);
		if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY) {    // Dooray Encrypt/Decrypt
			// isEncrypt is false here, so applyZipPassword takes its decrypt branch for an
			// encrypted document.
			this.applyZipPassword(isEncrypt);
		}

		int flag = 0;
		// Flag 2 is passed for non-native formats and 0 otherwise.
		if (!docInfo.isNativeFormat()){
			flag = 2;
		}
		EvInterface.getInterface().ISaveDocument(docInfo.getFilePath(), flag);
	}

	protected void saveEncrypted(){

		if(!B2BConfig.isEmbeddedSdk()) {
			fragment.showProgress(ProgressViewType.SAVE, false);
		}

		lockScreenOrientation();

		String currentFile = docInfo.getFilePath();

		// A document the editor reports as unmodified is forced modified before the encrypted
		// save.
		if(EvInterface.getInterface().IDocumentModified_Editor() == false){
			EvInterface.getInterface().ISetForceDocumentModified(true);
		}
		if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY) {		// Dooray Encrypt/Decrypt
			this.applyZipPassword(true);
		}

		int flag = 0;
		if (!docInfo.isNativeFormat()){
			flag = 2;
		}
		// Flag 8 is added to the format flag, so a non-native document gets 10 and a native one
		// gets 8.
		flag |= 8;
		EvInterface.getInterface().ISaveDocument(currentFile, flag);
	}

	protected void saveAsWithIntent(Intent intent){
		// A null intent or missing doc info returns without any effect.
		if (intent == null || docInfo == null) return;

		String newFile = intent.getStringExtra( "key_new_file" );
		String tempFileString = docInfo.getFilePath();

		int nCurType = DocTypeDetector.getInstance().getDocTypeFromExtension( tempFileString );
		int nSaveType = DocTypeDetector.getInstance().getDocTypeFromExtension( newFile );

		// Continues only when the current extension maps to type 7 or above, or both paths map to
		// the same type; otherwise it returns without saving.
		if( nCurType >= 7 || nCurType >= 12 || nCurType == nSaveType ) {

			EvInterface.getInterface().ISetSummaryData(2, null,
					AppAuthor.getAuthor(fragment.getActivity()), null);

			EvInterface.getInterface().ISetSummaryData(4, null, null,
					AppAuthor.getAuthor(fragment.getActivity()));

			fragment.onActivityMessage(ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, SaveType.SAVE_AS);
			fragment.showProgress(ProgressViewType.SAVE, true);

			lockScreenOrientation();

			if ((docInfo.getDocType() == 1 || docInfo.getDocType() == 6)
					&& fragment.isReflowMode())
				fragment.sendFunction( CmdFunction.DOC_REFLOW );

			docInfo.setSaving(true);

			// savedAs and saveAsPath are set before the write so onResult and the sync subclass
			// can tell which path was written.
			docInfo.setSavedAs(true);
			docInfo.setSaveAsPath(newFile);
			// In managed storage, type codes 18, 30, 31 and 32 are written through the engine's
			// managed-file calls on the current path rather than ISaveDocument on newFile. Their
			// progress is dismissed by a Runnable posted to a Handler on the current thread.
			if((B2BConfig.isManagedStorage() && docInfo.getDocTypeCode() == 18) ||
					(B2BConfig.isManagedStorage() &&
							(docInfo.getDocTypeCode() == 32 ||
									docInfo.getDocTypeCode() == 30 ||
									docInfo.getDocTypeCode() == 31))){
				EvInterface.getInterface().ILoadMFileData(tempFileString);
				long lMFHander = EvInterface.getInterface().IOpenMFile(tempFileString, "r");
				int nLength = EvInterface.getInterface().IGetLengthMFile(lMFHander);
				byte buffer[] = new byte[nLength];
				EvInterface.getInterface().IReadMFile(lMFHander, buffer);
				EvInterface.getInterface().ICloseMFile(lMFHander);
				EvInterface.getInterface().ISaveMFile(tempFileString, false);
				new Handler().post(new Runnable() {
					public void run() {
						fragment.dismissProgress(ProgressViewType.SAVE);
					}
				});
			}else{
				int type = 0;
				if (!docInfo.isNativeFormat()){
					type = 2;
				}
				EvInterface.getInterface().ISaveDocument(newFile, type);
			}
			// The engine's opened-file list swaps the old path for the new one, keeping the
			// document's command.
			EvInterface.getInterface().DeleteOpenedFileList(tempFileString);
			EvInterface.getInterface().AddOpendFileList(newFile, docInfo.getCommand());
		}
	}
	
	protected void scanMediaFile(String path){
		fragment.sendIntent( new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)) );
	}

	/**
	 * Writes a copy with flag 1 under the app's office directory plus /cache, keeping the file
	 * name: /docs/a.docx becomes <office dir>/cache/a.docx. The path is paired with the primary
	 * text in B2BConfig before the write.
	 */
	private void saveToCache()
	{
		String strFilePath = docInfo.getFilePath();
		String strFileName = strFilePath;

		int idx = strFilePath.lastIndexOf(File.separator);
		if(idx != -1) 
			strFileName = strFilePath.substring(idx + 1);

		String savePath =  FileUtil.getAppDirectory("office", true, fragment.getActivity());
		
		PLFile file = new PLFile("/cache");
		if( !file.exists() || !file.isDirectory() )
		file.mkdir();
		savePath += file.getAbsolutePath();
		FileUtil.makeDirectories(savePath);
		savePath += File.separator + strFileName;
		B2BConfig.setStringPair( savePath, B2BConfig.getPrimaryText() );
		EvInterface.getInterface().ISaveDocument(savePath, 1);
	}

	/**
	 * Inserts _backup before the last dot, so /docs/a.docx gives /docs/a_backup.docx.
	 */
	private String getBackupFilePath() {
		String fileFullPath = docInfo.getFilePath();
		String backup = "";

		int dotIndex = fileFullPath.lastIndexOf('.');				//"파일명" + "확장자"로 구성된다고 가정!
		String filePathExceptDot = fileFullPath.substring(0, dotIndex);				//확장자를 제외한 경로+파일명
		String fileExtension = fileFullPath.substring(dotIndex + 1);				//확장자

		StringBuilder sb = new StringBuilder();
		sb.append(filePathExceptDot);
		sb.append("_backup.");
		sb.append(fileExtension);
		backup = sb.toString();

		PLFile file = new PLFile(backup);

		int stringCount = 0;
		// Counts the name together with its leading slash: /docs/a_backup.docx gives 19 - 5 = 14.
		// At Defaults.defaultTimeout + 5 or more, an empty string is returned.
		stringCount = backup.length() - backup.lastIndexOf('/');
		if (stringCount >= Defaults.defaultTimeout + 5) {
			backup = "";
		} else {
			backup = file.getAbsolutePath();
		}
		return backup;
	}

	/**
	 * Checks free space on the backup's parent, then copies in 64 KB chunks. Returns true only
	 * when both the copy and the closes succeed, and only then queues a media scan of the backup.
	 */
	private boolean copyBackup(PLFile srcFile, PLFile backFile) {
		boolean bReturn = false;
		long freeBlocks;
		long blockSize;
		try {
			StatFs stats;
			// When the StatFs wrapper rejects the parent, the backup file is deleted, a toast is
			// shown and false is returned.
			stats = new StatFsWrapper(backFile.getParent());
			freeBlocks = stats.getAvailableBlocksLong();
			blockSize = stats.getBlockSizeLong();
		} catch (IllegalArgumentException e) {
			backFile.delete();
			ToastHelper.ToastUtil.show(fragment, StringRes.toastpopup_unable_to_create_backup_file);
			return false;
		}

		FileCopyInputStream ism = null;
		FileCopyOutputStream osm = null;
		try {
			long filesize = srcFile.length();
			ism = new FileCopyInputStream(srcFile);
			osm = new FileCopyOutputStream(backFile);

			// needs the file size plus half of it, at most 2.5 MB extra
			if (freeBlocks < (filesize + ((filesize > 5 * 1024 * 1024) ? 5 * 1024 * 1024 / 2 : filesize / 2)) / blockSize) {
				// Remove No Space Backup file and EXIT
				backFile.delete();
				// A 10 MB file needs 12.5 MB and a 4 MB file needs 6 MB, converted to blocks by
				// integer division by blockSize. On failure the finally block still closes both
				// streams.
				return false;
			}

			int copyProgress = 0;
			int bufferSize = 64 * 1024;

			// copyChunk copies from offset copyProgress and returns the bytes written, which
			// advances the offset until filesize is reached.
			while (copyProgress < filesize) {
				int writtenSize = ism.copyChunk(copyProgress, bufferSize, osm);
				copyProgress += writtenSize;
			}
			bReturn = true;
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
			ToastHelper.ToastUtil.show(fragment, StringRes.toastpopup_unable_to_create_backup_file);
		} finally {
			try {
				if (ism != null) ism.close();
				if (osm != null) osm.close();
			} catch (IOException e) {
				AppLog.logStackTrace(e.getStackTrace());
				// A failed close turns a finished copy into a failure, so no media scan is sent.
				bReturn = false;
			}
		}

		//backup 성공하면 브로드캐스트 날린다.
		if (bReturn == true){
			scanMediaFile(backFile.toString());
		}

		return bReturn;
	}

	/**
	 * Shows progress on the main thread, copies the backup off it, then starts saveDocumentNow, so
	 * the backup is taken before the file is overwritten. The save proceeds whether or not the
	 * copy succeeded.
	 */
	protected class SaveBackgroundTask extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			fragment.showProgress(ProgressViewType.SAVE, false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			PLFile srcFile = new PLFile(docInfo.getFilePath());
			String backuppath = getBackupFilePath();

			PLFile backFile = new PLFile(backuppath);
			copyBackup(srcFile, backFile);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			saveDocumentNow();
		}
	}

	/**
	 * Acts only on encrypted documents. The crypt key goes in the second argument of
	 * ISetZipPassword when encrypting and in the first when decrypting.
	 */
	private void applyZipPassword(Boolean isEncrypt) {
		if ( !docInfo.isEncrypted() == true ) {
			AppLog.logMessage("Dooray", "setEncryptZipPassword() skip encrypt/decrypt");
			return ;
		}

		AppLog.logMessage("Dooray", "setEncryptZipPassword() isEncrypt=" + isEncrypt );
		try {

			String cryptKey = DoorayManager.getSharedInstance(fragment.getActivity()).fetchCryptKey();

			if ( isEncrypt ) { 	// to Encrypt
				EvInterface.getInterface().ISetZipPassword(null, cryptKey);

			} else { 		// Decrypt
				EvInterface.getInterface().ISetZipPassword(cryptKey, null);
			}

		} catch(Exception e){
			// Any failure to fetch or set the key finishes every tracked activity.
			ActivityTracker.getInstance().finishAllTracked();
		}
	}

	private void lockScreenOrientation() {
		if(fragment.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
			fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		else
			fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	private void unlockScreenOrientation() {
		// Hands orientation back to the system; onResult calls this after each save.
		fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
