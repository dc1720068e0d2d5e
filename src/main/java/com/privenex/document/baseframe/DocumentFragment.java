/*
 * Base fragment for the document editors. It hosts the engine-drawn document surface, answers the
 * engine's bitmap and draw callbacks, and routes activity messages, menu commands, back presses
 * and lifecycle events to the document function (docFunction) and the action bar. The engine
 * requests bitmaps through getBitmap, getBlockBitmap and getExtBitmap and reports finished frames
 * through the onDraw callbacks, which pass them to docView. The first getBitmap call, or an
 * ON_LOAD_COMPLETE message, runs onFirstDraw, which checks protection and hides the open progress.
 * onActivityCreated calls the subclass hooks loadDocument, prepareDocument, setupViews and
 * refreshEngine in that order, and the engine handle is refreshed again on resume, on regained
 * focus and on activity results. Messages go sendActivityMsg, then handleActivityMsg, then
 * onActivityMessage, whose unhandled cases fall to onActivityMsg and then to docFunction.
 */
package com.privenex.document.baseframe;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.privenex.common.AppAuthor;
import com.privenex.common.StoragePaths;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.settings.AppPreferences;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.component.PasswordFragment;
import com.privenex.document.baseframe.control.DocumentEditorHolder;
import com.privenex.document.docview.DocViewFunction;
import com.privenex.document.clipboard.PhClipboardManager;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.uistate.UiStateFlags;
import com.privenex.document.uistate.onUiStateListener;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.BaseDocInfo;
import com.privenex.office.DocumentEditor;
import com.privenex.office.PhBaseDefine.ActionSubMode;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.office.PhBaseDefine.PERMISSION_TYPE;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.PhBaseDefine.SaveType;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.docview.view.EventCallback;
import com.privenex.office.docview.view.QuickScrollView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.api.OfficeView;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.EditState;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserCustomDialog;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkSession;
import com.privenex.sdk.SizeListener;
import com.privenex.sdk.UIMenu;
import com.privenex.sdk.UIMenuFilter;

import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.log.BitmapFragment;
import app.share.DocTypeDetector;
import app.pen.PenController;
import app.util.DisplayUtil;
import app.util.FileUtil;
import app.util.KeyboardUtils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Acts as the engine's base and drawing listener and as the surface's gesture callback (registered
 * in initDocInfo), so engine events and touch gestures both arrive here.
 */
public abstract class DocumentFragment extends BitmapFragment
	implements EvListener.EngineBaseListener
			  ,EvListener.EngineSPLDrawListener
			  ,DocumentEditor
			  ,EventCallback
{

	/**
	 * Draws the frames and holds the action mode and the bitmap buffers. Most methods assume it is
	 * set, and onDestroy releases it only when the host is finishing.
	 */
	protected DocSurfaceView docView;
	/**
	 * Receives most commands and events through dispatchEvent or executeCommand. onDestroy nulls
	 * it after release, and only some methods check it for null.
	 */
	protected DocViewFunction docFunction;
	protected DocumentEditorHolder frameRenderer;
	protected BaseDocInfo docInfo;
	protected PrintHelper printController;
	protected QuickScrollView quickScrollBar;

	/**
	 * Guards onFirstDraw so that getBitmap triggers it once per open. ON_CLOSE_DOC resets it.
	 */
	protected boolean firstDrawDone;
	/**
	 * Set from the "search-key" launch extra. It keeps the open progress visible in onFirstDraw
	 * and starts a content search once loading completes.
	 */
	protected boolean openedWithSearch;
	protected boolean windowFocused;
	/**
	 * Set only by onTotalLoadCompleted. needsSaveOnExit requires it, so a back press during
	 * loading never asks to save.
	 */
	protected boolean totalLoadComplete;
	/**
	 * Both flags are set before a save is dispatched on the way out. Other code reads them through
	 * isCloseRequested and isSaveRequested.
	 */
	protected boolean closeRequested;
	protected boolean saveRequested;
	/**
	 * Set when loading throws NullPointerException. onDestroy then returns early and skips the
	 * release steps.
	 */
	protected boolean openFailed;
	protected int scrollState;
	/**
	 * Once ON_CLOSE_DOC sets this, redraw and cursor-draw messages are ignored. Nothing shown here
	 * clears it.
	 */
	protected boolean closingDoc = false;

	/**
	 * True while the pending save is a SAVE_TEMP, as set by setSaveTemp. It stops onDrawBitmap
	 * from requesting the DOC_BITMAP command.
	 */
	boolean saveTemp = false;
	boolean suppressFlag = false;

	/**
	 * Created lazily by either chart-thumbnail callback and emptied by clearChartThumbnails.
	 * getChartThumbnails returns the list itself.
	 */
	private ArrayList<Bitmap> chartThumbnails;
	protected long openStartTime = 0L;
	protected onUiStateListener uiStateListener = new UiStateFlags();

	private TouchListener touchListener;

	/**
	 * Last page number passed to the SDK size listener. Starting at 0 means the first real page
	 * always triggers a notification.
	 */
	private int lastPage = 0;
	/**
	 * Path of the file to open after the current one is saved or discarded. openPendingFile
	 * consumes it and resets it to null.
	 */
	private String pendingPath = null;
	/**
	 * onDestroy sets this to null after removing all queued messages, which is why
	 * resetSurfaceBackground checks it first.
	 */
	protected WeakHandler handler = new WeakHandler( this );
	/**
	 * Stored by requestPermission and run from onRequestPermissionsResult. A new request replaces
	 * both actions.
	 */
	private Runnable permissionGrantedAction;
	private Runnable permissionDeniedAction;
	/**
	 * Handles the generic save prompt. Positive marks a close with save and dispatches ON_SAVEAS
	 * when either B2B flag is set, otherwise ON_SAVE. Neutral closes without saving. Any other
	 * button does nothing.
	 */
	private DialogInterface.OnClickListener saveOrExitListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int button) {
			switch(button) {
			case DialogInterface.BUTTON_POSITIVE: {
				closeRequested = true;
				saveRequested = true;
				if(B2BConfig.alwaysDisabled() || B2BConfig.isFlag56Enabled()) {
					docFunction.dispatchEvent(CmdType.ACTIVITY_EVENT, new Object[] {ActivityMsg.ON_SAVEAS});
				}else {
					docFunction.dispatchEvent(CmdType.ACTIVITY_EVENT, new Object[] {ActivityMsg.ON_SAVE});
				}
				break;
			}
			case DialogInterface.BUTTON_NEUTRAL: {
				closeRequested = true;
				closeDocument();
				break;
			}
			}
		}
	};
	/**
	 * Handles the custom save prompt. Positive closes the document at once without dispatching a
	 * save. Neutral only marks a close as requested and keeps the document open.
	 */
	private DialogInterface.OnClickListener saveAsExitListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick( DialogInterface dialog, int button ) {
			switch ( button ) {
				case DialogInterface.BUTTON_POSITIVE: {
					closeRequested = true;
					closeDocument();

					break;
				}
				case DialogInterface.BUTTON_NEUTRAL: {
					closeRequested = true;
					break;
				}
			}
		}
	};
	/**
	 * Handles the custom save-as prompt. Positive dispatches ON_SAVEAS with close and save marked,
	 * and neutral closes without saving.
	 */
	private DialogInterface.OnClickListener saveAsListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int button) {
			switch ( button ) {
				case DialogInterface.BUTTON_POSITIVE: {
					closeRequested = true;
					saveRequested = true;
					docFunction.dispatchEvent( CmdType.ACTIVITY_EVENT, new Object[] { ActivityMsg.ON_SAVEAS } );
					break;
				}
				case DialogInterface.BUTTON_NEUTRAL: {
					closeRequested = true;
					closeDocument();
					break;
				}
			}
		}
	};

	/**
	 * Positive switches the document from password-protected to encrypted and refreshes the action
	 * bar for editing an encrypted document. Other buttons leave the state unchanged.
	 */
	private DialogInterface.OnClickListener encryptedListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(which == DialogInterface.BUTTON_POSITIVE) {
				docInfo.setPasswordProtected(false);
				docInfo.setEncrypted(true);
				actionBar.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT);
			}
		}
	};

	/**
	 * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment alive.
	 * Messages that arrive after it has been collected are dropped.
	 */
	public static class WeakHandler extends Handler {
		private final WeakReference<DocumentFragment> fragmentRef;


		private WeakHandler(DocumentFragment fragment) {
			this.fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			DocumentFragment eachFragment = fragmentRef.get();
			if(eachFragment != null) {
				eachFragment.onHandlerMessage(msg);
			}
		}
	}

	/**
	 * Decides read-only or password state once drawing has started. A status of 0 means the engine
	 * reports no protection, so only file-system write access is checked.
	 */
	private void checkProtection() {
		int protectStatus = EvInterface.getInterface().IGetBWPProtectStatusInfo();

		if(protectStatus == 0) {
			// A file that exists but cannot be written is treated as password-protected. The
			// read-only dialog appears only when password handling is enabled.
			PLFile checkFile = new PLFile(docInfo.getFilePath());
			if(checkFile.exists() && !checkFile.canWrite()) {
				docInfo.setPasswordProtected(true);
				actionBar.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_PASSWORD);
				if(B2BConfig.isPasswordEnabled())
					showDialog(DialogViewType.PROTECT_READ_ONLY);
			}
			return;
		}

		boolean enableEdit		= false;
		DialogViewType dialog	= null ;
		// Takes the text after the last dot. A path with no dot gives -1 + 1 = 0, so the whole
		// path becomes the extension.
		String ext				= docInfo.getFilePath().substring(docInfo.getFilePath().lastIndexOf(".")+1);
		if(FeatureFlags.isSupportedFileType(ext)) {
			// For these file types the engine bits are not consulted. Editing is marked as
			// protected, with a read-only dialog, only when the write password was skipped.
			if(PasswordFragment.skipWritePassword==false) {
				enableEdit = false;
			}
			else {
				enableEdit = true;
				dialog = DialogViewType.PROTECT_READ_ONLY;
			}
		}
		else {
			// Protection bits: 4 and 32 read-only, 8 write password, 2 read password
			if((protectStatus&4) == 4 || (protectStatus&32) == 32) {
				dialog = DialogViewType.PROTECT_READ_ONLY;
				if((protectStatus&8) != 8) {
					PasswordFragment.skipWritePassword = false;
				}
			}
			else if((protectStatus&8) == 8) {
				dialog =  DialogViewType.WRITE_PASSWORD_ONLY;
			}
			else if((protectStatus&2) == 2) {
				dialog =  DialogViewType.READ_PASSWORD_ONLY;
			}
			enableEdit = true;
		}

		if(enableEdit) {
			docInfo.setPasswordProtected(true);
			actionBar.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_PASSWORD);
		}

		if(dialog!= null && B2BConfig.isPasswordEnabled()) {
			// The dialog is withheld when a password is pending, the write password was not
			// skipped and the extension is a legacy office type.
			if(!(B2BConfig.hasPendingPassword() && !PasswordFragment.skipWritePassword && FeatureFlags.isLegacyOffice(ext)))
				showDialog(dialog);
		}
	}

	abstract protected void setupViews();

	/**
	 * Requires the docViewLayout root to be a RelativeLayout. The bar takes its own width at full
	 * height, pinned top-right with a 10 px right margin, and is handed to docView for scroll
	 * updates.
	 */
	private void setupQuickScroll() {
		quickScrollBar = new QuickScrollView(getActivity());
		RelativeLayout mainRoot = (RelativeLayout) findView(IdRes.docViewLayout);
		RelativeLayout.LayoutParams params=	new RelativeLayout.LayoutParams(quickScrollBar.getScrollWidth(),RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.rightMargin = 10;
		mainRoot.addView(quickScrollBar,params);
		getDocView().setQuickScroll(quickScrollBar);
	}


	/**
	 * Subclasses can override this to stop onDrawBitmap from updating the quick scroll bar.
	 */
	protected boolean isScrollbarVisible() {
		return true;
	}

	/**
	 * Reports to the SDK size listener only when the page changes. Repeated frames on the same
	 * page send nothing, and without a listener nothing is read from the engine.
	 */
	public void updateCurrentPage() {
		SizeListener listener =  SdkSession.getInstance().getConfig().sizeListener;
		if(listener != null) {
			EV.CONFIG_INFO info = EvInterface.getInterface().IGetConfig();
			if(lastPage != info.nCurPage) {
				lastPage = info.nCurPage;
				listener.onSizeChanged(info.nCurPage, info.nTotalPages);
			}
		}
	}

	/**
	 * Steps down to the next preset below the current ratio, or to the minimum under 2500, and
	 * never goes below nMinZoom. For example, 11000 becomes 10000 and 10000 becomes 7500. If the
	 * result equals the current ratio, no engine call is made.
	 */
	private void zoomOutStep() {
		EV.CONFIG_INFO info = EvInterface.getInterface().IGetConfig();
		int newZoom;
		if(info.nZoomRatio > 30000)
			newZoom = 30000;
		else if(info.nZoomRatio > 20000)
			newZoom = 20000;
		else if(info.nZoomRatio > 12500)
			newZoom = 12500;
		else if(info.nZoomRatio > 10000)
			newZoom = 10000;
		else if(info.nZoomRatio > 7500)
			newZoom = 7500;
		else if(info.nZoomRatio > 5000) {
			newZoom = 5000;
		}
		else if(info.nZoomRatio > 2500)
			newZoom = 2500;
		else
			newZoom = info.nMinZoom;

		if(newZoom < info.nMinZoom)
			newZoom = info.nMinZoom;

		if(newZoom != info.nZoomRatio)
			EvInterface.getInterface().ISetZoom(0,newZoom, 0, 0,0,0,0, 0, 0, 0, 0);
	}

	/**
	 * Mirrors zoomOutStep upward. For example, 11000 becomes 12500 and 40000 or more becomes
	 * nMaxZoom. The result is capped at nMaxZoom, and an unchanged ratio is not sent.
	 */
	private void zoomInStep() {
		EV.CONFIG_INFO info = EvInterface.getInterface().IGetConfig();
		int newZoom;
		if(info.nZoomRatio < 2500)
			newZoom = 2500;
		else if(info.nZoomRatio < 5000)
			newZoom = 5000;
		else if(info.nZoomRatio < 7500)
			newZoom = 7500;
		else if(info.nZoomRatio <10000)
			newZoom = 10000;
		else if(info.nZoomRatio <12500)
			newZoom = 12500;
		else if(info.nZoomRatio <20000) {
			newZoom = 20000;
		}
		else if(info.nZoomRatio <30000)
			newZoom = 30000;
		else if(info.nZoomRatio < 40000)
			newZoom = 40000;
		else
			newZoom = info.nMaxZoom;

		if(newZoom > info.nMaxZoom)
			newZoom = info.nMaxZoom;

		if(newZoom != info.nZoomRatio)
			EvInterface.getInterface().ISetZoom(0,newZoom, 0, 0, 0, 0, 0, 0, 0, 0, 0);

	}

	/**
	 * Rules out editing by category, document type, feature mode and count settings, and for sheet
	 * editors by their own edit denial.
	 */
	public boolean isEditEnabled() {
		if (docInfo.getCategory() == 6 && FeatureFlags.getMode() != 2) {
			return false;
		}
		if (docInfo.getDocType() == 29 && FeatureFlags.getCountSetting() != 1) {
			return false;
		}
		if (docInfo.getDocType() == 30
			|| docInfo.getDocType() == 31
			|| docInfo.getDocType() == 32
			|| docInfo.getDocType() == 17) {
			return false;
		}

		if (this instanceof SheetEditorFragment) {
			if (((SheetEditorFragment) this).isEditDenied())
				return false;
			if (((SheetEditorFragment) this).isEditDenied()) {
				if (!B2BConfig.alwaysDisabled())
					return false;
			}
		}
		return true;
	}

	/**
	 * Covers the same set of modes as isPenActionMode, read directly from docView.
	 */
	public boolean isPenMode() {
		PhActionMode mode = docView.getActionMode();
		return mode == PhActionMode.PEN_DRAW
			|| mode == PhActionMode.PEN_HIGHLIGHT
			|| mode == PhActionMode.PEN_RULER
			|| mode == PhActionMode.PEN_OPTION
			|| mode == PhActionMode.PEN_LASSO
			|| mode == PhActionMode.PEN_EREASE
			|| mode == PhActionMode.PEN_EREASE_ALL
			|| mode == PhActionMode.PEN_PANNING
			|| mode == PhActionMode.EDIT_DRAW_SHAPE
			|| mode == PhActionMode.EDIT_DRAW_TABLE
			|| mode == PhActionMode.EDIT_DELETE_TABLE
			|| mode == PhActionMode.EDIT_ALIGNMENT
			|| mode == PhActionMode.EDIT_LASSO
			|| mode == PhActionMode.EDIT_PANNING;
	}

	/**
	 * After a save as, the document becomes the saved file: the title shows its name, the file path
	 * and document type are its own, and the save-as path is cleared. Without a save-as path, the
	 * title is shown only while the document is unmodified.
	 */
	private void updateActionBarTitle() {
		actionBar.dispatchCommand(ActionBarCmd.SHOW_ACTIONBAR_FILENAME, true);
		if(docInfo.getSaveAsPath() != null) {

			actionBar.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_NAME, FileUtil.getDisplayName( docInfo.getSaveAsPath() ));
			actionBar.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_EDITREDOUNDOSTATE, false );
			docInfo.setFilePath( docInfo.getSaveAsPath() );
			docInfo.setDocTypeCode( DocTypeDetector.getInstance().getDocTypeFromExtension( docInfo.getSaveAsPath() ) );

			actionBar.dispatchCommand( ActionBarCmd.SHOW_ACTIONBAR_TITLE, true );
			docInfo.setSaveAsPath( null );
		} else {
			if(!EditAPI.getInstance().isDocumentModified()) {
				actionBar.dispatchCommand(ActionBarCmd.SHOW_ACTIONBAR_TITLE, true);
				actionBar.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_EDITREDOUNDOSTATE, false);
			}
		}
	}

	/**
	 * Sets the document background colour right away and posts message 2, which onHandlerMessage
	 * handles 500 ms later by removing the background again.
	 */
	private void resetSurfaceBackground() {
		if(null != docView) {
			docView.setBackgroundResource(ColorRes.doc_bg_color);
		}
		if(null != handler) {
			handler.sendEmptyMessageDelayed(2, 500L);
		}
	}

	/**
	 * All conditions must hold. A document that is still loading, password-protected, in a
	 * non-normal action mode, read-only, of type 31 or unmodified closes without any save prompt.
	 */
	protected boolean needsSaveOnExit() {
		return totalLoadComplete &&   !docInfo.isPasswordProtected() && getActionMode() == PhActionMode.NORMAL
			   && EditAPI.getInstance().isDocumentModified() && FeatureFlags.isNotReadOnly()
			   && docInfo.getDocType() != 31;
	}

	/**
	 * Each step returns, so one back press does only the first that applies: hide an open sheet,
	 * show a hidden action bar, cancel printing, run a save flow, or close.
	 */
	public void handleBack() {
		boolean alwaysSendBackKey = B2BConfig.sendBackKeyNotification();

		if(actionBar.isShowingAny()) {
			actionBar.hideSheet();
			return;
		}
		if(!actionBar.isShowing()) {
			actionBar.show();
			return;
		}
		if(printController.isPrinting()) {
			printController.cancelPrint();
			return;
		}
		if(needsSaveOnExit()) {
			// When the SDK wants the back key or save-on-back is enabled, the document is saved
			// with close marked instead of prompting.
			if ((B2BConfig.hasSdkNotification() && alwaysSendBackKey ) || B2BConfig.isSaveOnBackEnabled()) {
				closeRequested = true;
				saveRequested = true;
				docFunction.dispatchEvent( CmdType.ACTIVITY_EVENT, new Object[] { ActivityMsg.ON_SAVE } );
				return;
			}
			if ( B2BConfig.hasBackCustomAction() ) {
				SdkSession session = SdkSession.getInstance();
				SdkConfig config = session.getConfig();
				// The custom activity uses request code 12, which onActivityResult handles by
				// re-applying a cached password and forwarding the result. A null intent falls
				// through to the later checks.
				Intent intent = config.customActivity.createCustomIntent( IUserCustomActivity.CUSTOM_TYPE.BACK );
				if ( intent != null ) {
					if ( DisplayUtil.isTablet( this.getAppContext() ) || B2BConfig.hasBackCustomAction() ) {
						this.startActivityForResult( intent, 12 );
					}
					return;
				}
			}
			// The checks below run in order and each shows at most one dialog or event. If none
			// matches, the method falls through to closeDocument and closes without saving.
			if ( B2BConfig.hasSaveAsAction() && !B2BConfig.isSavePromptEnabled() && B2BConfig.isSaveAsRequired() ) {
				showDialog(DialogViewType.CUSTOM_SAVEAS, saveAsListener);
				return;
			}
			if ( B2BConfig.hasSaveAction() && !B2BConfig.isSavePromptEnabled() ) {
				showDialog(DialogViewType.CUSTOM_SAVE, saveAsExitListener);
				return;
			}
			if ( B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY ) {
				docFunction.dispatchEvent( CmdType.ACTIVITY_EVENT, new Object[] { ActivityMsg.ON_DOORAY_EXIT });
				return;
			}
			if ( B2BConfig.isSavePromptEnabled() ) {
				showDialog(DialogViewType.SAVE, saveOrExitListener);
				return;
			}
		}
		closeDocument();
	}


	public void hideKeyboard() {
		KeyboardUtils.hideKeyboard( this, docView.getWindowToken() );
	}

	/**
	 * Deletes the temporary copy of an existing document and the preference entries keyed by its
	 * paths, notifies the SDK of the modified state, clears that state and then releases the base
	 * fragment.
	 */
	public void closeDocument() {
		openedWithSearch = false;

		// New documents keep their temp file. For others the stored temp-path string is cleared
		// and the saved int for the file path is set to -1, unless useDefaultFlag is set.
		if(docInfo!=null && !docInfo.isNewDocument() && (docInfo.getTempPath()!=null)) {
			PLFile file = new PLFile(docInfo.getTempPath());
			if(file.exists()) {
				file.delete();
				if(!B2BConfig.useDefaultFlag) {
					AppPreferences.getInstance().setString(getActivity(), docInfo.getTempPath(),null);
					AppPreferences.getInstance().setInt(getActivity(), docInfo.getFilePath(), -1);
				}
			}
		}

		// The SDK is told the modified state before it is reset below, so it still sees the value
		// from this session.
		if(B2BConfig.hasSdkNotification()) {
			B2BConfig.notifyEditCheck(EditState.documentModified);
		}
		if(EditState.documentModified) {
			EditState.documentModified = false;
		}
		super.release();
	}

	/**
	 * Engine and UI messages enter here. The editors handle their own messages in
	 * onActivityMessage and pass the rest up to this class.
	 */
	public void sendActivityMsg(ActivityMsg msg, int arg1, int arg2, int arg3, int arg4, Object... objs) {
		handleActivityMsg(msg, arg1, arg2, arg3, arg4, objs);
	}

	public void handleActivityMsg(ActivityMsg msg, int arg1, int arg2, int arg3, int arg4, Object... objs) {
		onActivityMessage(msg, arg1, arg2, arg3, arg4, objs);
	}

	/**
	 * The messages onActivityMessage has no case for: the first-draw report drives the fragment's
	 * own step; any other message goes on to the document function with its objects.
	 */
	public void onActivityMsg(ActivityMsg msg, int arg1, int arg2, int arg3, int arg4, Object... objs) {
		// ON_LOAD_COMPLETE runs the first-draw step. This is the path that also fires onFirstDraw
		// when getBitmap has not yet done so.
		switch (msg) {
		case ON_LOAD_COMPLETE:
			onFirstDraw();
			break;
		default:
			if (docFunction != null) {
				// Builds the event array with the message in front of its objects. Two objects
				// give an array of three with msg at index 0. Nothing is sent when docFunction is
				// null.
				Object[] args = new Object[objs.length + 1];
				args[0] = msg;
				System.arraycopy(objs, 0, args, 1, objs.length);
				docFunction.dispatchEvent(CmdType.ACTIVITY_EVENT, args);
			}
			break;
		}
	}

	/**
	 * Needs docView set by loadDocument or prepareDocument. It also registers this fragment as the
	 * surface's gesture callback.
	 */
	protected void initDocInfo() {
		docInfo = getDocView().getDocInfo();
		getDocView().setGestureCallback(this);
	}

	/**
	 * Runs when drawing starts, so protection dialogs and engine frame margins are applied to a
	 * live document. The open progress stays visible when the document was opened for searching.
	 */
	protected void onFirstDraw() {
		checkProtection();
		applyFrameDetectionArea();
		if (!openedWithSearch) {
			hideProgress(ProgressViewType.OPEN);
		}
	}

	/**
	 * Switches a secure file back to normal mode, marks loading as complete so needsSaveOnExit can
	 * return true, and starts the deferred content search.
	 */
	protected void onTotalLoadCompleted() {
		if(B2BConfig.hasSecureFile())
			(SdkSession.getInstance().getConfig()).secureFile.setMode("normal");
		totalLoadComplete = true;

		AppLog.logDebug("***", "setOnTotalLoadComplete:" + System.currentTimeMillis());
		if(openedWithSearch) {
			actionBar.dispatchCommand(ActionBarCmd.START_CONTENT_SEARCH);
		}
		AppLog.logTiming( "onTotalLoadComplete", openStartTime);
	}

	/**
	 * Copies the engine pixels into a new RGB_565 bitmap. The passed config and nBPP are not used,
	 * and data must hold at least width × height × 2 bytes. A zero dimension is ignored.
	 */
	@Override
	public void OnDrawChartThumbnail(int nBPP, int nWidth, int nHeight,
									 Bitmap.Config config, byte[] data) {
		if(nWidth == 0 || nHeight == 0)
			return;

		Bitmap image = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
		image.copyPixelsFromBuffer(ByteBuffer.wrap(data));
		if(chartThumbnails == null)
			chartThumbnails = new ArrayList<>();
		chartThumbnails.add(image);
	}

	/**
	 * Hands the pending path and the current file path to the SDK document host, then clears the
	 * pending path so it is used only once.
	 */
	public void openPendingFile() {
		SdkConfig config = SdkSession.getInstance().getConfig();
		config.documentHost.handleSavedPath(getActivity(), pendingPath, docInfo.getFilePath());
		pendingPath = null;
	}

	/**
	 * Scales the engine's frame-detection margins by display density and sends them back. At
	 * density 2.0 a control-box margin of 20 becomes 40. Category 5 forces that margin to 20
	 * before scaling.
	 */
	protected void applyFrameDetectionArea() {
		EV.FRAME_DETECTION_AREA frameArea = EvInterface.getInterface().IGetFrameDetectionArea();
		DisplayMetrics metrics = new DisplayMetrics();
		getHostWindowManager().getDefaultDisplay().getMetrics(metrics);
		frameArea.m_dDeviceDIP = metrics.density;

		if (docInfo.getCategory() == 5) {
			frameArea.m_nCtrlBoxMargin = 20;
		}
		frameArea.m_nCtrlBoxMargin = (int) ((frameArea.m_nCtrlBoxMargin) * frameArea.m_dDeviceDIP);
		frameArea.m_nRotCtrlBoxHeight = (int) ((frameArea.m_nRotCtrlBoxHeight) * frameArea.m_dDeviceDIP);
		frameArea.m_nFrameDetectionMargin = (int) ((frameArea.m_nFrameDetectionMargin) * frameArea.m_dDeviceDIP);
		// The sheet margin is not taken from the engine. It is always 20 dp in pixels.
		frameArea.m_nSheetDetectionMargin = (int) DisplayUtil.dpToPx(getActivity(), 20.0f);
		frameArea.m_nVMLShapeHandlePosMargin = (int) ((frameArea.m_nVMLShapeHandlePosMargin) * frameArea.m_dDeviceDIP);
		frameArea.m_nAdjustHandleDetectionMargin = (int) ((frameArea.m_nAdjustHandleDetectionMargin) * frameArea.m_dDeviceDIP);

		EvInterface.getInterface().ISetFrameDetectionArea(frameArea);

		// On a 480 dpi display the rotation box height is overwritten after scaling and the area
		// is sent a second time with that value.
		if(DisplayUtil.getDisplayDpi(this) == 480) {
			frameArea.m_nRotCtrlBoxHeight = 90;
		}
		EvInterface.getInterface().ISetFrameDetectionArea(frameArea);
	}

	protected abstract void loadDocument();

	protected abstract void prepareDocument();

	protected abstract void releaseResources();

	protected abstract void refreshEngine();

	/**
	 * Throws if docFunction has not been created yet or has already been released.
	 */
	public boolean isDocFunctionLoaded(){
		return docFunction.isLoaded();
	}

	/** The app's folder for temporary files (AppPaths.Folders.tempDirectory). */
	public String getTempDirectory() {
		return app.config.AppPaths.Folders.tempDirectory;
	}

	/** False while the system reports low memory; true once the fragment has no activity. */
	public boolean isMemoryOk() {
		if (getActivity() == null)
			return true;
		android.app.ActivityManager manager = (android.app.ActivityManager) getActivity().getSystemService(android.content.Context.ACTIVITY_SERVICE);
		android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
		manager.getMemoryInfo(memoryInfo);
		return !memoryInfo.lowMemory;
	}

	public boolean isSaveRequested(){
		return saveRequested;
	}

	/**
	 * Checks both the plain dialog and the progress dialog of the base fragment, counting each
	 * only while it is added.
	 */
	public boolean isDialogShowing() {
		return ((dialog != null && dialog.isAdded()) ||
				(progressDialog != null && progressDialog.isAdded()));
	}

	public boolean isTotalLoadComplete() {
		return totalLoadComplete;
	}

	public boolean isDocFunctionReady() {
		return (docFunction != null) && docFunction.isPageMode();
	}

	public void onPrintMode(String mode) {
		printController.onPrintProgress(mode);
	}

	public void onPrintedCount(int page) {
		printController.onPrintFinished(page);
	}

	/**
	 * loadDocument must create docView and docFunction, since the code below uses them directly.
	 * The saved display name is restored between loading and preparing.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			loadDocument();
			if(null != savedInstanceState && B2BConfig.useDefaultFlag) {
				docInfo.setDisplayName(savedInstanceState.getString("key_filename"));
			}
			prepareDocument();
		} catch (NullPointerException e) {
			e.printStackTrace();
			openFailed = true;
			ToastUtil.show( getActivity(), StringRes.dm_open_document_truncated );
			throw new InitException();
		}

		try {
			docView.setOnCreateContextMenuListener(null);
			docView.setSurfaceListener(docFunction);
			setupViews();
			docFunction.setObjectPointsListener(frameRenderer);
		} catch (IllegalArgumentException e) {
			AppLog.logInfo("DocumentFragment", "Lazy instance has the problem");
			closeDocument();
			return;
		}

		Point size = new Point();
		((WindowManager) getSystemService("window")).getDefaultDisplay().getSize(size);
		AppLog.logMessage("DocumentFragment", "getDefaultDisplay mWidth = "+size.x+"mHeight = "+size.y);

		setupQuickScroll();

		// Starts in NORMAL mode, which needsSaveOnExit requires before a save prompt on back.
		docView.setActionMode(PhActionMode.NORMAL);

		refreshEngine();

		actionBar.show();
		String openArgs = getLaunchIntent().getStringExtra( "search-key" );
		if ( openArgs != null )
			openedWithSearch = true;

		// Shown here and hidden in onFirstDraw. A search-opened document keeps it up.
		showProgress(ProgressViewType.OPEN,  new Object[]{docInfo.getDisplayName()});

		bindKeyListener( docView, this );
		// The launch time from the intent extra, 0 when absent, is used as the base for the timing
		// logs here and in onTotalLoadCompleted.
		openStartTime = getLaunchIntent().getLongExtra( "key_open_start_time", 0L );
		AppLog.logTiming( "onCreate", openStartTime );

		if(SdkSession.getInstance().hasWaterMark())
			findView(IdRes.userWaterMarkImageView).setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Another activity may have used the engine, so the handle is updated and the engine
		// refreshed before anything else.
		docFunction.executeCommand( CmdFunction.UDPATE_ENGINE_HANDLE);
		refreshEngine();

		if(data != null && data.getBooleanExtra("SdCardUnMounted", false)){
			onMediaEvent("android.intent.action.MEDIA_UNMOUNTED");
		}

		if(resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
				// Code 15 restores the print view whatever the result. Codes 12, 29 and 30 are
				// forwarded to docFunction only on RESULT_OK.
				case 15:
					printController.restoreView();
				break;
				case 12:
				case 29:
				case 30:
					// For code 12, the custom back activity, a skipped write password is
					// re-applied to the engine from the cache before the result is forwarded.
					if(requestCode == 12 && docInfo.isPasswordProtected() && PasswordFragment.skipWritePassword) {
						String p = PasswordFragment.getCachedPassword();
						EvInterface.getInterface().ISetDocumentPassword(p, null);
					}
					docFunction.dispatchEvent( CmdType.ACTIVITY_RESULT, new Object[] { requestCode, resultCode, data } );
					// Clears the pending-password flag after the result is used. Only code 12 also
					// turns flag 56 off, which affects whether the save prompt dispatches save-as.
					if ( B2BConfig.hasPendingPassword() ) {
						B2BConfig.resetFlag55();
						if(requestCode == 12)
							B2BConfig.setFlag56( false );
					}
				break;
			}
		} else {
			switch(requestCode) {
				case 15:
					printController.restoreView();
				break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged( newConfig );
		CommonNumberInputPopupWindow.refreshInstance();
		actionBar.onConfigurationChanged( newConfig );
		docFunction.onConfigChanged( newConfig );
	}

	@Override
	public void onDestroy() {

		// The skip-write-password flag is static, so it is reset before the openFailed check to
		// keep it from carrying into the next document.
		super.onDestroy();
		if(docInfo!=null && docInfo.isPasswordProtected()) {
			PasswordFragment.skipWritePassword = false;
		}

		if(openFailed) {
			return;
		}

		if ( FeatureFlags.isImportEnabled() )
			CommonNumberInputPopupWindow.release();
		// Pending messages are removed before the handler is nulled, so the delayed background
		// message cannot run on a destroyed fragment.
		handler.removeCallbacksAndMessages(null);
		handler = null;

		if(quickScrollBar!=null) {
			quickScrollBar.release();
			quickScrollBar = null;
		}

		if(docFunction!=null) {
			// Without external clipboard support, the edit-mode text and any pending state are
			// cleared before release, unless office clipboard data exists.
			if(!B2BConfig.isClipboardEnabled()) {
				if(docFunction.isEditMode())
					docFunction.setTitle(null);
				if(OfficeView.clipboardData == null)
					docFunction.clearPendingState();
			}
			docFunction.release();
			docFunction = null;
		}

		if(null!=actionBar) {
			actionBar.release();
			actionBar = null;
		}

		// The surface is released only when the host activity is finishing. On a configuration
		// change it is left alone.
		if(isHostFinishing()) {
			docView.release();
		}
		if (frameRenderer != null) {
			frameRenderer.release();
			frameRenderer = null;
		}
		releaseResources();

		DisplayUtil.unbindDrawables(findView(IdRes.root_view));
		System.gc();
	}

	/**
	 * Broadcasts the close action with the error code in "INTCMD", then closes the document as a
	 * normal exit does.
	 */
	public void sendCloseIntent(int errCode) {
		Intent broadcast = new Intent();
		broadcast.setAction("com.privenex.polarisoffice7.CLOSE");
		broadcast.putExtra("INTCMD", errCode );
		sendIntent(broadcast);

		closeDocument();
	}

	public boolean isBackBlocked(){
		return false;
	}

	/**
	 * Maps numeric menu commands to save, find, print and action-bar events. For one company type,
	 * export (2) and save-as (3) are dropped when the SDK menu filter hides them.
	 */
	public void handleMenuCommand(int cmd) {
		if(B2BConfig.companyType  ==  B2BConfig.COMPANY_LIST.JISU)
		{
			SdkConfig config = SdkSession.getInstance().getConfig();
			if(config != null)
			{
				UIMenuFilter filter = config.uiMenuFilter;
				if(filter != null)
				{
					if(cmd == 2)
					{
						if(!filter.shouldShow(UIMenu.EXPORT))
							return;
					}
					else if(cmd == 3)
					{
						if(!filter.shouldShow(UIMenu.SAVE_AS))
							return;
					}
				}
			}
		}

		switch(cmd) {
		case 1:
			docFunction.dispatchEvent( CmdType.ACTIVITY_EVENT, new Object[] { ActivityMsg.ON_SAVE } );
			break;
		case 3:
			docFunction.dispatchEvent( CmdType.ACTIVITY_EVENT, new Object[] { ActivityMsg.ON_SAVEAS } );
			break;
		case 4:
			// Selecting find also shows the action bar if it is hidden, so the search field can be
			// seen.
			actionBar.onMenuSelected( IdRes.actionbar_find );
			if ( !actionBar.isShowing() ) {
				actionBar.show();
			}
			break;
		case 81:
			B2BConfig.notifyPrint();
			// Printing is refused with a toast for category 1 documents in web mode. Otherwise an
			// SDK print dialog, if created, handles printing, and its cancel action does nothing.
			if(docInfo.getCategory() == 1 && EvInterface.getInterface().IsWebMode() == 1)
				ToastUtil.showInFragment( this, StringRes.toastpopup_cannot_print_for_reflow_text );
			else {
				if(B2BConfig.hasCustomDialog()) {
					Runnable tryPrintRunnable = new Runnable() {
						@Override
						public void run() {
							printController.tryRenderPrint();
						}
					};
					Runnable cancelBlock = new Runnable() {
						@Override
						public void run() {
						}
					};
					Dialog d = SdkSession.getInstance().getConfig().customDialog.createCustomDialog(IUserCustomDialog.CUSTOM_DIALOG_TYPE.PRINT, getActivity(), tryPrintRunnable, cancelBlock);
					if(d != null) {
						d.show();
						// The break leaves the switch, so a shown custom dialog replaces the
						// direct tryRenderPrint call below. A null dialog prints directly.
						break;
					}
				}
				printController.tryRenderPrint();
			}
			break;
		case 23:
			docFunction.dispatchEvent( CmdType.ACTIONBAR_EVENT, new Object[] { cmd, false, true });
			break;
		case 2:
		case 24:
		case 57:
		case 87:
		case 118:
		case 326:
			docFunction.dispatchEvent( CmdType.ACTIONBAR_EVENT, new Object[] { cmd });
			break;
		case 337:
			// Toggles the pen draw frame against the engine's current state.
			boolean bIsShow = EvInterface.getInterface().IsPenDrawFrameShow();
			if( bIsShow )
				PenController.getInstance().setPenDrawFrameShow( false, true );
			else
				PenController.getInstance().setPenDrawFrameShow( true, true );
			break;
		default:

			// Commands 4096 to 4127 index the host's recent list, so 4098 opens entry 2 after the
			// unsaved-change check in saveBeforeOpen.
			if(B2BConfig.hasDocumentHost() && cmd >= 4096 && cmd < 4128) {
				SdkSession session = SdkSession.getInstance();
				SdkConfig config = session.getConfig();
				saveBeforeOpen((String) config.documentHost.getRecentList().get(cmd - 4096));
			}

			// Commands 1280 to 1296 inclusive index custom menu items. 1283 shows item 3 by its
			// title.
			if( B2BConfig.useUserCustomMenu() && cmd >= 1280 && cmd <= 1296 ) {
				SdkSession session = SdkSession.getInstance();
				SdkConfig config = session.getConfig();
				String itemTitle = ((IUserCustomMenu.CustomMenuItem) config.customMenu.getItems().get( cmd - 1280 )).getTitle();
				SdkSession.getInstance().getConfig().customMenu.showMenu(getActivity(), itemTitle);
			}
			break;
		}
	}

	public void setTouchListener(TouchListener listener) {
		touchListener = listener;
	}

	/**
	 * Without a listener every touch returns false. Coordinates are truncated to int before they
	 * are passed on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return touchListener != null && touchListener.onTouch(event.getAction(), (int)event.getX(), (int)event.getY());
	}


	/**
	 * Returns the buffer the engine draws a full frame into. In edit-enabled builds, block tiles
	 * and extra bitmaps are dropped first and the clip is reset to the whole size.
	 */
	@Override
	public Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config config, boolean isFullRedraw) {
		if ( FeatureFlags.isEditEnabled() ) {

			releaseScreenBitBlock();
			releaseExtBitmap();
			docView.setClipRects( new Rect( 0, 0, nWidth, nHeight ), new Rect( 0, 0, nWidth, nHeight ) );

			// In edit-enabled builds only a partial redraw counts as the first draw. Otherwise the
			// first request of any kind counts.
			if ( !isFullRedraw && !firstDrawDone ) {
				firstDrawDone = true;
				onFirstDraw();
			}
			return docView.obtainPrivateBitmap( nWidth, nHeight, config, false );
		} else {
			if ( firstDrawDone == false ) {
				firstDrawDone = true;
				onFirstDraw();
			}
			return docView.obtainPrivateBitmap( nWidth, nHeight, config, isFullRedraw );
		}
	}

	/**
	 * Receives the engine's frame report. Update types 1 to 4 take the dirty-region path, and
	 * every other type redraws the whole frame with extra handling by the callee code.
	 */
	@Override
	public void onDrawBitmap(int nGUICallee, int isChanged, int nDrawCount, int nRectCount, int[] pClipRect) {
		if ( B2BConfig.hasSessionCallback() ) {
			B2BConfig.requestRefresh();
		}

		docView.x = nGUICallee;
		docView.y = nDrawCount;
		docView.setUpdateActionType(nDrawCount);

		// Update action types 1 to 4 only redraw the dirty region
		if ( nDrawCount != 1
				&& nDrawCount != 2
				&& nDrawCount != 3
				&& nDrawCount != 4 ) {
			docView.clearUpdateRect();
			// Callees 27 and 61 report scrolling, so the quick scroll bar is moved to follow the
			// view height.
			if ( nGUICallee == 27 || nGUICallee == 61 ) {
				if ( isScrollbarVisible() ) {
					quickScrollBar.onDocumentScroll( docView.getHeight() );
				}
			}
			else if ( nGUICallee == 262 && !docInfo.isChanged() && !saveTemp && !docFunction.isShareActive() ) {
				docFunction.executeCommand( CmdFunction.DOC_BITMAP );
			}
			docView.setGuiCallback( nGUICallee );
			docView.drawFrame();
			// Callee 44 hands off to an engine page redraw and returns, skipping the size check
			// and the page notification.
			if ( nGUICallee == 44 ) {
				EvInterface.getInterface().IEditPageRedrawBitmap();
				return;
			}
			if ( nGUICallee == 262 ) {
				// The lock keeps the private bitmap from being swapped during the check. A bitmap
				// sized differently from the view, as after a resize, queues a redraw.
				synchronized (docView.bitmapLock) {
					Bitmap privateBitmap = docView.getPrivateBitmap();
					if (privateBitmap != null) {
						if(docView.getWidth() != privateBitmap.getWidth() || docView.getHeight() != privateBitmap.getHeight())
							docView.postRedraw();
					}
				}
			}
			updateCurrentPage();
		}
		else {
			// A single clip rect (left, top, right, bottom) limits the redraw to that region, and
			// any other count redraws everything. The rect is cleared afterwards so the next frame
			// starts clean.
			if(nRectCount == 1) {
				docView.setUpdateRect(pClipRect[0],pClipRect[1],pClipRect[2],pClipRect[3]);
			}else
				docView.clearUpdateRect();
			docView.drawDirtyRegion();
			docView.clearUpdateRect();
		}
	}

	/**
	 * Leaves block-tile mode, as the frame and extra bitmap paths need.
	 */
	@Override
	public void releaseScreenBitBlock() {
		docView.recycleBlockTiles();
		docView.setBlockFrameFlag(false);
	}

	/**
	 * Switches to block-tile mode and leaves extra-bitmap mode, so only one buffer kind is active.
	 * Any zero or negative dimension returns null.
	 */
	@Override
	public Bitmap getBlockBitmap(int nBPP, int nWidth, int nHeight) {
		if(nWidth >0 && nHeight>0) {
			releaseExtBitmap();
			docView.setBlockFrameFlag(true);
			docView.setExtBitmapFlag(false);
			return docView.obtainBlockBitmap(nBPP, nWidth, nHeight);
		}else
			return null;
	}

	/**
	 * Hands the engine a blank RGB_565 bitmap and keeps it in the thumbnail list. A zero dimension
	 * returns null and adds nothing.
	 */
	@Override
	public Bitmap getChartThumbnailBitmap(int nBPP, int nWidth, int nHeight) {
		if(nWidth == 0 || nHeight == 0)
			return null;

		Bitmap image = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
		if(chartThumbnails == null)
			chartThumbnails = new ArrayList<>();
		chartThumbnails.add(image);
		return image;
	}

	@Override
	public BaseDocInfo getDocInfo() {
		return docInfo;
	}

	/**
	 * Same redraw and size check as the full-frame path of onDrawBitmap, without the update-type
	 * handling or the page notification.
	 */
	@Override
	public void onDrawBlockBitmap(int nGUICallee) {
		docView.setGuiCallback(nGUICallee);
		docView.drawFrame();

		if(nGUICallee == 262) {
			synchronized (docView.bitmapLock) {
				Bitmap privateBitmap = docView.getPrivateBitmap();
				if (privateBitmap != null) {
					if(docView.getWidth() != privateBitmap.getWidth() || docView.getHeight() != privateBitmap.getHeight())
						docView.postRedraw();
				}
			}
		}
	}

	@Override
	public boolean updateBlockBitmap(int pageNum, Point viewSize, Point tileSize, Rect blockRect,  Rect tileRect) {
		return docView.setBlockTileRegions(pageNum, viewSize,tileSize, blockRect,tileRect);
	}

	@Override
	public void releaseExtBitmap() {
		docView.recycleExtBitmaps();
		docView.setExtBitmapFlag(false);
	}

	/**
	 * The reverse of getBlockBitmap: drops block tiles and sets whole-size extra rects before
	 * handing out the buffer.
	 */
	@Override
	public Bitmap getExtBitmap(int nWidth, int nHeight, int nBPP) {
		if(nWidth >0 && nHeight>0) {
			releaseScreenBitBlock();
			docView.setExtRects(new Rect(0,0,nWidth,nHeight),new Rect(0,0,nWidth,nHeight),nBPP);
			docView.setExtBitmapFlag(true);
			return docView.obtainExtBitmap(nWidth, nHeight, nBPP);
		}else
			return null;
	}

	/**
	 * The callee code is recorded even when nothing changed, but rects are updated and a frame
	 * drawn only when isUpdated is true.
	 */
	@Override
	public void onDrawExtBitmap(int nGUICallee, boolean isUpdated, Rect rcClient, Rect clipRect, int bytePerPixel) {
		docView.setGuiCallback(nGUICallee);
		if(isUpdated) {
			docView.setExtRects(rcClient,clipRect,bytePerPixel);
			docView.drawFrame();
		}
	}

	@Override
	public void onDrawRectBitmap(int nGUICallee, boolean isUpdated, Rect rcClient, Rect clipRect) {
		docView.setGuiCallback(nGUICallee);
		if(isUpdated) {
			docView.setClipRects(rcClient,clipRect);
			docView.drawFrame();
		}
	}

	/**
	 * super.onResume runs last, after the engine handle, ext-bitmap flag and overlay are refreshed
	 * and the recovery timer is resumed.
	 */
	@Override
	public void onResume() {

		if ( ( B2BConfig.isClipboardEnabled() == false || ( !B2BConfig.isClipboardEnabled() && docFunction.hasChanges() ) ) && B2BConfig.isInternalClipboard() ) {
			if ( docFunction.isEditing() ) {
				docFunction.clearPendingState();
			} else {
				docFunction.onDocumentPause();
			}
		}

		// With the system clipboard in use, the manager's text is copied to the system clipboard
		// on resume.
		if ( B2BConfig.isInternalClipboard() == false ) {
			PhClipboardManager manager = PhClipboardManager.getInstance( getAppContext() );
			manager.setSystemText( manager.getTextString() );
		}
		docFunction.executeCommand( CmdFunction.UDPATE_ENGINE_HANDLE);

		EvInterface.getInterface().setUseExtBitmap( false);
		refreshEngine();

		docView.refreshOverlay();

		// A document function that is not protected gets an error dialog that exits.
		if(!docFunction.isProtected())
			this.showDialog(DialogViewType.ERROR_EXIT, StringRes.fm_err_src_not_defined);

		docFunction.dispatchEvent( CmdType.ACTIVITY_EVENT, new Object[] { ActivityMsg.ON_RECOVERY_RESUME_TIMER } );

		super.onResume();
	}

	@Override
	public void onPause() {

		// The recovery timer is paused first, to match the resume at the end of onResume.
		docFunction.dispatchEvent( CmdType.ACTIVITY_EVENT, new Object[] { ActivityMsg.ON_RECOVERY_PAUSE_TIMER } );

		if ( B2BConfig.isClipboardEnabled() == false ) {
			AppLog.logInfo( B2BConfig.companyType.toString(), "onPause Not USE_ExternalCopyPaste" );
			AppLog.logInfo( B2BConfig.companyType.toString(), "onPause mDocFunction.isEqualToOfficeClipboard() : " + docFunction.isEditMode() );
			AppLog.logInfo( B2BConfig.companyType.toString(), "onPause m_ClipBoardData : " + OfficeView.clipboardData );
			if ( docFunction.isEditMode() && OfficeView.clipboardData == null ) {
				docFunction.setTitle( null );
				AppLog.logInfo( B2BConfig.companyType.toString(), "onPause mDocFunction.setText(null)" );
			}
		}

		PhClipboardManager manager = PhClipboardManager.getInstance( getAppContext() );
		// Without external clipboard support, and with changes made, the system clipboard text is
		// cleared so it does not leave the app.
		if ( !B2BConfig.isClipboardEnabled() && docFunction.hasChanges() ) {
			manager.setSystemText(null);
		}

		super.onPause();
	}


	/**
	 * Before layout the view size is 0, so nothing is done and windowFocused stays unchanged.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		int w= docView.getWidth();
		int h= docView.getHeight();
		if(w>0 && h>0) {
			if(hasFocus) {
				docFunction.executeCommand( CmdFunction.UDPATE_ENGINE_HANDLE);
				refreshEngine();
				boolean bLandscape 		= (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
				int docType = docInfo.getDocType();
				// Document types 3, 4 and 17 are not told about the screen change. The others get
				// orientation 1 for landscape and 0 for portrait with the view size.
				if(docType != 3 && docType != 4 && docType != 17)
					EvInterface.getInterface().IChangeScreen(bLandscape?1:0, w, h, 0);
			}
			windowFocused = hasFocus;
		}
	}

	protected long getNativeHandle() {
		return EvInterface.getInterface().getNativeInterfaceHandle();
	}

	public boolean isWindowFocused() {
		return windowFocused;
	}

	public long getOpenStartTime() {
		return openStartTime;
	}

	public void sendFunction(CmdFunction functionType) {
		docFunction.executeCommand( functionType);
	}

	public DocSurfaceView getDocView() {
		return docView;
	}

	public onUiStateListener getUiStateListener() {
		return uiStateListener;
	}

	/**
	 * Leaves an empty list rather than null, so getChartThumbnails returns a list after this call.
	 */
	public void clearChartThumbnails() {
		if(chartThumbnails == null)
			chartThumbnails = new ArrayList<>();
		else
			chartThumbnails.clear();
	}

	public boolean isActionBarChildShown() {
		return actionBar.isShowingAny();
	}

	public boolean isCloseRequested() {
		return closeRequested;
	}

	public PhActionMode getActionMode() {
		return docView.getActionMode();
	}

	public boolean isSuppressed() {
		return suppressFlag;
	}

	public void closeSubBar(boolean noAnimation) {
		actionBar.hideSheet();
		KeyboardUtils.hideKeyboard(this.getActivity(), docView.getWindowToken());
	}

	public boolean isPenActionMode() {
		switch(getActionMode()) {
			case PEN_DRAW:
			case PEN_OPTION:
			case PEN_LASSO:
			case PEN_EREASE:
			case PEN_EREASE_ALL:
			case PEN_PANNING:
			case PEN_RULER:
			case PEN_HIGHLIGHT:
			case EDIT_DRAW_SHAPE:
			case EDIT_DRAW_TABLE:
			case EDIT_DELETE_TABLE:
			case EDIT_ALIGNMENT:
			case EDIT_LASSO:
			case EDIT_PANNING:
				return true;
		}
		return false;
	}

	/**
	 * The engine locale follows the key passed to the base fragment, set after the base handling.
	 */
	@Override
	protected void argsKey( int local ) {
		super.argsKey( local );

		EvInterface.getInterface().ISetLocale( local );
	}

	/**
	 * Returns the action bar height, or 0 once onDestroy has released the bar.
	 */
	public int getActionBarState() {
		if ( actionBar != null )
			return actionBar.getHeight();
		else
			return 0;
	}

	/**
	 * Handles mouse-wheel events only and always returns false, so the event is never marked
	 * consumed.
	 */
	public boolean handleScrollEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_SCROLL) {
			int metaState = event.getMetaState();
			// Ctrl or Shift held: the wheel zooms instead of scrolling
			boolean controlKey = metaState == 12288;
			boolean shift = metaState == 20480;

			float velocity = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
			if(controlKey || shift) {
				if(velocity > 0)
					zoomInStep();
				else if(velocity < 0)
					zoomOutStep();
				return false;
			}else {
				// The step is the density value times 40/240, rounded. A value of 480 gives 80,
				// and 3.0 gives Math.round(0.5f) = 1.
				int scrollDp = Math.round(DisplayUtil.getDensity(getActivity()) * 40.0f / 240.0f);

				int curPage = EvInterface.getInterface().IGetConfig().nCurPage;
				int pageCount = EvInterface.getInterface().IGetConfig().nTotalPages;
				// Category 2 scrolls with engine mode 1 for wheel-down and 0 for wheel-up. Every
				// other category uses mode 6, with the sign giving direction.
				if(docInfo.getCategory() == 2) {
					if(velocity < 0) {
						EvInterface.getInterface().IScroll(1, 40, 0, scrollDp, 0);
					}
					else {
						EvInterface.getInterface().IScroll(0, 40, 0, -scrollDp, 0);
					}
				}else if(docInfo.getCategory() == 3) {
					EV.PPT_SCROLLINFO_EDITOR scrollInfo = EvInterface.getInterface().EV().getPptScrollinfoEditor();
					EvInterface.getInterface().IGetPPTScrollInfo_Editor(scrollInfo);
					// At the top with wheel-up and not on page 1, IMovePage(1) is called. At the
					// bottom with wheel-down and not on the last page, IMovePage(3) is called.
					// Either call replaces the scroll.
					if(scrollInfo.nCurPosY <=0 && velocity > 0 && curPage>1) {
						EvInterface.getInterface().IMovePage(1, 0);
						return false;
					}
					else if(scrollInfo.nHeight <= docView.getHeight() + scrollInfo.nCurPosY && velocity <0 && curPage < pageCount  ) {

						EvInterface.getInterface().IMovePage(3, 0);
						return false;
					}
					if (velocity < 0) {
						EvInterface.getInterface().IScroll(6, 40, 0, scrollDp, 0);
					}
					else {
						EvInterface.getInterface().IScroll(6, 40, 0, -scrollDp, 0);
					}

				}else {
					if(velocity < 0) {
						EvInterface.getInterface().IScroll(6, 40, 0, scrollDp, 0);
					}
					else {
						EvInterface.getInterface().IScroll(6, 40, 0, -scrollDp, 0);

					}
				}
				return false;
			}
		}
		return false;
	}

	public void setCloseRequested(boolean val){
		closeRequested = val;
	}

	public void setSuppressFlag(boolean val) {
		suppressFlag = val;
	}

	protected void onSaveCompleted(int saveResult ) {}

	/**
	 * Opens another file through the document host. A modified document is saved first,
	 * automatically when the host reports unsaved changes, otherwise after a prompt.
	 */
	private void saveBeforeOpen( final String path ) {
		boolean modified = EvInterface.getInterface().IDocumentModified_Editor();
		if ( modified ) {
			SdkSession session = SdkSession.getInstance();
			SdkConfig config = session.getConfig();
			if ( config.documentHost.hasUnsavedChanges() ) {
				pendingPath = path;
				// Only the path is stored here. openPendingFile is not called on this path.
				docFunction.dispatchEvent( CmdType.ACTIVITY_EVENT, new Object[] { ActivityMsg.ON_SAVE } );
			} else {
				AlertDialog.Builder prompt = new AlertDialog.Builder( getActivity() );
				prompt.setMessage( config.documentHost.getSaveMessage( path ) );
				prompt.setPositiveButton( StringRes.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
						pendingPath = path;
						dialog.dismiss();
						docFunction.dispatchEvent( CmdType.ACTIVITY_EVENT, new Object[] { ActivityMsg.ON_SAVE } );
					}
				});
				// Declining opens the new file without saving the current one.
				prompt.setNegativeButton( StringRes.cm_btn_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
						dialog.dismiss();
						pendingPath = path;
						openPendingFile();
					}
				});
				AlertDialog dialog = prompt.create();
				dialog.show();
			}
		} else {
			pendingPath = path;
			openPendingFile();
		}
	}

	public void onLoadHook() {}

	/**
	 * Synchronized so concurrent media events do not close the engine twice. Only unmount events
	 * matter, and files elsewhere are not affected.
	 */
	public synchronized void onMediaEvent( String eventName ) {

		if( eventName.equals( Intent.ACTION_MEDIA_UNMOUNTED ) == false )
			return;

		if(StoragePaths.isSdCardPath(docInfo.getFilePath())) {
			EvInterface.getInterface().IClose();
			showDialog(DialogViewType.ERROR_EXIT, StringRes.cm_msg_sdcard_unmonted);

		}  else if( StoragePaths.isUsbDrivePath(docInfo.getFilePath())) {
			EvInterface.getInterface().IClose();
			showDialog(DialogViewType.ERROR_EXIT, StringRes.fm_err_src_not_defined);
		}
	}

	/**
	 * Only action type 81 opens the search menu, which receives the category and this fragment.
	 */
	public void showSearchMenuIfNeeded(int actionType) {
		if(actionType == 81)
			showDialog(DialogViewType.SEARCH_MENU, new Object[] {docInfo.getCategory(),this});
	}

	/**
	 * One event, under whichever name it is sent: the editors' handlers (onEditorEvent) come first and
	 * end in this class's onEditorEvent.
	 */
	@Override
	public int onEvent(int nEventType, int nParam1 , int nParam2 , int nParam3 , int nParam4 , Object data)
	{
		return onEditorEvent(nEventType, nParam1, nParam2, nParam3, nParam4, data);
	}

	/**
	 * Always returns 0 whatever the event. Type 71 must carry a MotionEvent, and type 65 goes
	 * through onActivityMessage as a hyperlink.
	 */
	@Override
	public int onEditorEvent(int nEventType, int nParam1 , int nParam2 , int nParam3 , int nParam4 , Object data)
	{
		switch(nEventType)
		{
		case 71:
			handleScrollEvent((MotionEvent) data);
			break;
		case 65:
			onActivityMessage(ActivityMsg.eOnHyperLink, nParam1 , nParam2 , nParam3 , nParam4 , new Object[] { data });
			break;
		case 62:
			actionBar.dispatchCommand(ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
			break;
		case 12:
			actionBar.dispatchCommand(ActionBarCmd.CHANGE_SCREEN);
			break;
		}
		return 0;
	}



	/**
	 * Cases not listed go to onActivityMsg and from there to docFunction.
	 */
	@Override
	public void onActivityMessage(ActivityMsg eType, int param1, int param2,
			int param3, int param4, Object... objects) {


		switch ( eType ) {
			default:
				onActivityMsg(eType, param1, param2, param3, param4, objects);
				break;
			case eOnNewDocument:
				// When the SDK supplies an author, it is stored first so that new documents get
				// that name.
				if (B2BConfig.useConfiguredAuthor()) {
					String author = SdkSession.getInstance().getConfig().userConfig.authorName;
					AppAuthor.setAuthor(getActivity(), author);
				}
				EvInterface.getInterface().ISetDocAuthor(AppAuthor.getAuthor(getActivity()));
				break;
			case ON_CLOSE_DOC:
				// Resetting firstDrawDone lets the next getBitmap after a reopen run onFirstDraw
				// again.
				firstDrawDone = false;
				closingDoc = true;
				break;
			case ON_TOTOAL_LOAD_COMPLETE:
				onTotalLoadCompleted();
				break;
			case ON_SAVE:
			case ON_SAVEAS:
				docFunction.dispatchEvent( CmdType.ACTIVITY_EVENT, eType, objects );
				break;
			case ON_SAVE_BEFORE:
				// objects[0] must be a SaveType. This records whether the coming save is a temp
				// save.
				setSaveTemp( (SaveType) objects[0] );
				break;
			case ON_SAVE_AFTER:
				onSaveCompleted((Integer) objects[0]);
				break;
			case ON_SAVE_MULTIINSTANCE:
				docFunction.dispatchEvent( CmdType.ACTIVITY_EVENT, eType, (Handler)objects[0]);
				break;
			case ON_SAVEAS_RESULT_MULTIINSTANCE:
				docFunction.dispatchEvent( CmdType.ACTIVITY_EVENT, eType, (Intent)objects[0], (Handler)objects[1]);
				break;
			case eOnNeedToRedraw:
			case eOnNeedToCursorDraw:
				if(closingDoc ) {
					return;
				}
				docView.drawFrame();
				break;
			case eOnHyperLink: {
				String link = (String) objects[0];
				try {
					if ( !link.contains( "http://" ) && !link.contains( "https://" ) )
						link = "http://" + link;

					startActivity( new Intent( android.content.Intent.ACTION_VIEW, Uri.parse( link ) ) );
				} catch ( Exception ex ) {
					ToastUtil.show( getActivity(), StringRes.dm_incorrect_hyperlink );
				}
				break;
			}
			case ON_ACTIONBAR_TITLE_RENAME:
				updateActionBarTitle();
				break;
			case ON_ACTIONBAR_HIDE_CHILD:
				if ( actionBar.isShowingAny() ) {
					actionBar.hideSheet();
				}
				break;
			case ON_RECOVERY_RESET_TIMER:
			case ON_RECOVERY_PAUSE_TIMER:
			case ON_RECOVERY_RESUME_TIMER:
				docFunction.dispatchEvent( CmdType.ACTIVITY_EVENT, new Object[] { eType } );
				break;
			case ON_SURFACE_VIEW_BACKGROUND_CHANGED:
				resetSurfaceBackground();
				break;
			case ON_PAGE_MOVE:
				onPageMove( param1, param2, param3 );
				break;

		}
	}

	protected void onPageMove(int pageNum, int prevNum, int direction) {}


	public boolean isHomeMode() {
		return false;
	}

	public String getLicenseKey() {
		return "";
	}



	@Override
	public String onGetResId( int resid ) {
		return "";
	}

	public DocViewFunction getDocFunction() {
		return docFunction;
	}

	/**
	 * Only message 2, posted by resetSurfaceBackground, is handled. It removes the background from
	 * docView if the view still exists.
	 */
	public void onHandlerMessage( Message msg ) {
		switch( msg.what ) {
			case 2:
				if ( null != docView ) {
					docView.setBackground( null );
				}
				break;
		}
	}

	protected void setSaveTemp(SaveType saveType) {
		saveTemp  = (saveType ==  SaveType.SAVE_TEMP);
	}


	/**
	 * Releases subclass resources for any event, whatever its code or message.
	 */
	public void onDocumentEvent( int documentEvent, String eventMessage) {
		releaseResources();
	}

	/**
	 * Camera requests use code 100 and gallery requests code 200, which onRequestPermissionsResult
	 * maps back to the stored actions. Other types request nothing.
	 */
	@TargetApi(23)
	public void requestPermission(PERMISSION_TYPE type, String[] permissions, Runnable action1, Runnable action2) {
		this.permissionGrantedAction = action1;
		this.permissionDeniedAction = action2;
		if(type.equals(PERMISSION_TYPE.CAMERA)) {
			requestPermissions(permissions, 100);
		} else if(type.equals(PERMISSION_TYPE.GALLERY)) {
			requestPermissions(permissions, 200);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case 100:
				// For the camera, exactly two results with the second denied run the denied
				// action. Otherwise a granted first result runs the granted action, and a single
				// denied result runs neither.
				if(grantResults.length == 2 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
					this.permissionDeniedAction.run();
					return;
				}
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					this.permissionGrantedAction.run();
				}
				break;
			case 200:
				// The gallery path never runs the denied action.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					this.permissionGrantedAction.run();
				}
				break;
		}
	}

	public class InitException extends RuntimeException { }

	@SuppressLint("NewApi")
	public boolean hasPermission(String p) {
		return  (PackageManager.PERMISSION_GRANTED == getActivity().checkSelfPermission(p));
	}

	public void setClipboardText(String text) {
		docFunction.setTitle(text);
	}


	public interface ViewportListener {
		public void onViewportChanged( int x, int y, int w, int h );
	}

	public interface TouchListener {
		public boolean onTouch(int action, int x, int y);
	}

	public void setViewportListener(ViewportListener listener) {
		docFunction.setSearchListener( listener );
	}

	public void setActionMode(PhActionMode actionMode) {
		docView.setActionMode( actionMode );
	}

	public void setActionSubMode( ActionSubMode actionSubMode ) {
		docView.setActionSubMode( actionSubMode );
	}

	public ArrayList<Bitmap> getChartThumbnails() {
		return chartThumbnails;
	}

	public boolean isReflowMode() {
		return docFunction != null && docFunction.isReflowMode();
	}

	/** True once the fragment has lost its activity or the activity is destroyed. */
	public boolean isDestroyed() {
		return getActivity() == null || getActivity().isDestroyed();
	}

	public boolean isViewMode() {
		return docFunction != null && docFunction.isPageMode();
	}

	/**
	 * Same answer as isViewMode, and isDocFunctionReady uses the same test.
	 */
	public boolean isViewerMode() {
		return isViewMode();
	}

	/**
	 * Hides the keyboard of the focused view before switching to view mode. Edit mode is requested
	 * without touching the keyboard.
	 */
	public void setViewMode(boolean b) {
		if(b) {
			if(this.getFocusedView()!= null) {
				KeyboardUtils.hideKeyboard( this, this.getFocusedView().getWindowToken() );
			}
			docFunction.executeCommand( CmdFunction.CHANGE_VIEW_MODE );
		} else {
			docFunction.executeCommand( CmdFunction.CHANGE_EDIT_MODE );
		}
	}

	public DialogInterface.OnClickListener getEncryptedListener() {
		return encryptedListener;
	}

	/**
	 * Binds the toolbar button with this id to the fragment's key helper, as docView is bound in
	 * onActivityCreated. An id with no view in this layout is ignored.
	 */
	public void registerToolbarButton(int id) {
		bindKeyListener( findView(id), this );
	}

}
