/*
 * Chooses which save flow a request takes and prepares the save-as screen. onActivityMsg rewrites
 * the message to save-back or save-as before passing it to SyncSaveHandler. startSaveAsActivity
 * works out the suggested path and content mode, picks an SDK or built-in screen, and launches it
 * with request code 12. onResult marks the document unchanged and shows a toast for engine error
 * codes.
 */
package com.privenex.document.function.save;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.settings.AppPreferences;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docview.DocumentSaver;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.SyncDocumentInfo;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.SdkSession;
import app.config.AppPaths;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.FileUtil;

public class SaveAsFunction extends SyncSaveHandler {

	private static final String TAG = "c";

	public SaveAsFunction(DocumentFragment fragment) {
		super(fragment);
	}

	@Override
	public void onActivityMsg(ActivityMsg msg, Object... args) {

		boolean isMultiInstance = msg == ActivityMsg.ON_SAVE_MULTIINSTANCE;

		boolean isNewDocument = ((DocInfo) docInfo).isNewDocument();

		boolean isSave = false;
		switch(docInfo.getDocType()) {
			case 1:
			case 2:
			case 3:
			case 4:
				// Doc types 1 to 4 are forced to save-as only when saving is forced.
				if (B2BConfig.isSaveForced()) {
					isSave = true;
				}
			default:
				break;
		}

		ActivityMsg newMsg = msg;
		// The save-back rule is checked first. Otherwise a new or force-saved document becomes
		// ON_SAVEAS unless the request is multi-instance; for example, ON_SAVE for a new document
		// outside managed storage becomes ON_SAVEAS.
		if(msg == ActivityMsg.ON_SAVE && B2BConfig.isManagedStorage() && B2BConfig.isSaveBackEnabled()){
			newMsg = ActivityMsg.ON_SAVE_BACK;
		}else if(!isMultiInstance && (isSave || isNewDocument)){
			newMsg = ActivityMsg.ON_SAVEAS;
		}

		// Only the message is passed on, not the original args.
		super.onActivityMsg(newMsg);
	}

	@Override
	protected boolean needsSavePrompt() {
		int docType = ((DocInfo)docInfo).getDocType();
		// Preference 12 defaults to false, so the prompt stays off unless it is set.
		return (docType == 0 || docType == 4) && AppPreferences.getInstance().getBoolean(fragment.getActivity(), 12, false);
	}

	@Override
	protected void startSaveAsActivity() {

		int contentMode = docInfo.getDocType();

		// Type 7 in reflow mode shows a toast and opens no screen.
		if(contentMode == 7 && fragment.isReflowMode()) {
			ToastUtil.show(fragment.getActivity(), fragment.getString(StringRes.pdf_can_not_save_in_reflowtext));
			return;
		}

		// A local type 0 document gets 65536 added, so its mode becomes 65536.
		if(((DocInfo)docInfo).getDocType() == 0 && FileUtil.isLocalPath(docInfo.getFilePath()))
			contentMode += 65536;

		String currentFile = docInfo.getFilePath();
		// Remote files get a local suggestion: the folder from preference 15, falling back to the
		// share folder or external storage, plus the remote name.
		if(FileUtil.isLocalPath(docInfo.getFilePath()) == false){

			String path = B2BConfig.isManagedStorage() ? AppPaths.Folders.shareDirectory : Environment.getExternalStorageDirectory().toString();
			currentFile = AppPreferences.getInstance().getString(fragment.getActivity(), 15, path) + "/" + FileUtil.getFileName(docInfo.getFilePath());
		}

		// default save path
		String savePath = SdkSession.getInstance().getConfig().userConfig.defaultSavePath;
		// A configured SDK default path overrides this, but only when it is a non-empty local
		// directory.
		if(!TextUtils.isEmpty(savePath) && FileUtil.isDirectoryPath(savePath) && FileUtil.isLocalPath(savePath)){
			currentFile =  FileUtil.resolveSavePath(savePath, docInfo.getFilePath());
		}

		// 사용자 커스텀 저장 모드인지 확인.
		Intent intent = null;
		// saveMenu is inherited; when it is 1 and a custom save action exists, the SAVE intent
		// wins over the save-as one.
		if (B2BConfig.hasSaveAction() && saveMenu == 1) {
			intent = SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.SAVE);
		} else if (B2BConfig.hasSaveAsAction()) {
			intent = SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);
		}

		// 사용자 커스텀 없거나 폴라리스 기본 UI.
		if (intent == null) {
			intent = createCustomIntent();
		}

		// key_filename carries the getDocTypeCode() value.
		intent.putExtra("key_filename", docInfo.getDocTypeCode());
		intent.putExtra("key_current_file", currentFile);
		intent.putExtra("key_content_mode", contentMode);
		intent.putExtra("key_save_menu", saveMenu);

		SyncDocumentInfo syncInfo = (SyncDocumentInfo) docInfo;
		if(syncInfo.getSyncServiceType() != -1) {
			intent.putExtra("key_sync_file_path", syncInfo.getSyncFilePath());
			intent.putExtra("key_sync_service_type", syncInfo.getSyncServiceType());
			intent.putExtra("key_sync_target_id", syncInfo.getSyncTargetId());
			intent.putExtra("key_sync_storage_id", syncInfo.getSyncStorageId());
		}

		if(intent != null) {
			// Tablets and custom screens open as an activity, while phones with the built-in
			// screen get a dialog; both report back under request code 12.
			if(DisplayUtil.isTablet(fragment.getAppContext()) || B2BConfig.hasSaveAction() || B2BConfig.hasSaveAsAction())
				fragment.startActivityForResult(intent, 12);
			else
				fragment.showDialogForResult(DialogViewType.SAVE_AS_EDIT, intent, 12, new Object[]{"save_as_edit"});
		}
	}

	@Override
	protected Intent createCustomIntent() {
		return new Intent(fragment.getActivity(), SaveAsEditActivity.class);
	}

	@Override
	public void onResult(DocumentSaver saver, Object... args) {
		// The changed flag is cleared before the result code is checked, so error codes clear it
		// too.
		super.onResult(saver, args);

		// 저장이 끝났으므로 저장여부 변경.
		((DocInfo) docInfo).setChanged(false);

		int resID = 0;

		// Map the engine's save result code to an error message.
		switch ((Integer)args[0]) {
			case 1:
				break;
			case -19:
				break;
			case 48:
				AppLog.logMessage(TAG, "kPoRepairedPage = ");
				break;
			case -1:
				AppLog.logMessage(TAG, "kPoErrMemory = ");
				resID = StringRes.cm_not_enough_memory;
				break;
			case -16:
				AppLog.logMessage(TAG, "kPoErrFileCreate = ");
				resID = StringRes.fm_err_insufficient_memory;
				break;
			case -18:
				AppLog.logMessage(TAG, "kPoErrFileStorage = ");
				resID = StringRes.fm_err_insufficient_memory;
				break;
			case -17:
				AppLog.logMessage(TAG, "kPoErrFileWrite = ");
				resID = StringRes.cm_err_file_write;
				break;
			case 32:
				AppLog.logMessage(TAG, "kPoDocumentTruncated = ");
				resID = StringRes.dm_open_document_truncated;
				break;
			default:
				AppLog.logMessage(TAG, "kPoErrInternal = ");
				resID = StringRes.fm_err_unknown;
				break;
		}

		// resID stays 0 for the silent codes, so no toast appears.
		if (resID > 0) {
			ToastUtil.show(fragment, resID);
		}
	}
}
