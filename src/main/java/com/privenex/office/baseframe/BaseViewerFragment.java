/*
 * Base fragment for document viewers that ties the engine interface (evInterface) to the fragment
 * lifecycle. onCreate registers the fragment with ActivityTracker and records an SDK update
 * timestamp. onActivityCreated finds the MainLinearLayout and builds the slide animations.
 * onResume starts a polling timer when B2BConfig.hasDInfo() is set, and that timer reports online
 * and offline changes to the SDK status listener. release() closes and finalizes the engine, sets
 * engineClosed and resets file access under managed storage, while onDestroy repeats the engine
 * teardown only when engineClosed is still false; both clear the tracker registration and the host
 * slot.
 */
package com.privenex.office.baseframe;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.privenex.common.dialog.ConfigChangeDispatcher;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.control.Refreshable;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarHost;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.SyncDocumentInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.SurfaceCallback;
import com.privenex.office.docview.view.EventCallback;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.RulerView;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.porting.ActivityTracker;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BConfig.COMPANY_LIST;
import com.privenex.sdk.SdkSession;

import app.core.CoreApplication;
import app.config.AppPaths;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.FileUtil;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseViewerFragment extends DocumentFragment implements EventCallback, SurfaceCallback {
	public boolean flagEnabled = false;
	public EvInterface evInterface = null;	// SDK java interface
	protected MainLinearLayout mainLayout = null;
	private Rect insetRect;
	/**
	 * SDK update timestamp read in onCreate, and only for non-managed apps, so it stays 0
	 * otherwise. It is written to the saved instance state, and onDestroy compares it with the
	 * current timestamp to decide whether to reset the SdkSession.
	 */
	private long sdkInterfaceId = 0;
	protected Handler uiHandler = new Handler();

	private TimerTask refreshTask = null;
	private Timer timer = null;

	/**
	 * Last state the connection timer reported, so onOnline and onOffline fire only on a
	 * transition and not on every tick. Because it starts false, a first tick that finds tracked
	 * activities reports nothing.
	 */
	private boolean offlineNotified = false;

	/**
	 * Set by release() once the engine is closed. While true, onDestroy skips its own engine
	 * teardown, slot reset and tracker clear, and canChangeScreen returns false.
	 */
	protected boolean engineClosed = false;

	protected InlinePopupWindow inlinePopup = null;

	public ConfigChangeDispatcher configDispatcher = null;

	protected TranslateAnimation slideInAnim = null;
	protected TranslateAnimation slideOutAnim = null;

	public BaseViewerFragment() {
		evInterface = EvInterface.getInterface();
		configDispatcher = new ConfigChangeDispatcher();
	}

	/**
	 * Creates the task only while refreshTask is null, so repeated onResume calls do not stack
	 * timers. The task runs on the Timer thread, first after 500 ms and then every 1000 ms.
	 * Listener calls are posted to uiHandler so they run on the thread that built the handler in
	 * the constructor.
	 */
	private void startConnectionTimer() {
		if ( this.refreshTask == null ) {
			this.refreshTask = new TimerTask() {
				@Override
				public void run() {
					// One or more tracked activities counts as online and zero counts as offline.
					// Example: the count drops from 1 to 0 while offlineNotified is false, so
					// onOffline is posted and the flag becomes true; later ticks at 0 post nothing
					// until the count rises again.
					if (ActivityTracker.getInstance().getTrackedCount() >= 1) {
						if (offlineNotified) {
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									if (SdkSession.getInstance().getConfig().statusListener != null) {
										SdkSession.getInstance().getConfig().statusListener.onOnline();
									}
								}
							});
							offlineNotified = false;
						}
					} else {
						if (offlineNotified == false) {
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									if (SdkSession.getInstance().getConfig().statusListener != null) {
										SdkSession.getInstance().getConfig().statusListener.onOffline();
									}
								}
							});
							offlineNotified = true;
						}
					}
				}
			};
			this.timer = new Timer();
			this.timer.schedule(this.refreshTask, 500, 1000);
		}
	}

	@Override
	public void handleBack() {
		// Outside full screen back passes to the parent. In full screen it leaves full screen, then
		// either dismisses the touch helper or passes back to the parent.
		if (!DisplayUtil.isFullScreen()) {
			super.handleBack();
			return;
		}

		// Full screen is left before the touch helper is checked, so a single back press both
		// exits full screen and closes a showing helper.
		DisplayUtil.exitFullScreen();

		if (getDocView().getGestureProc().getTouchHelper().isShowing())
			getDocView().getGestureProc().getTouchHelper().dismiss();
		else
			super.handleBack();
	}

	@Override
	public void onLoadHook() {
		// Only a renderer that implements Refreshable is refreshed after load; any other renderer
		// is left as is.
		if ( this.frameRenderer instanceof Refreshable ) {
			((Refreshable)this.frameRenderer).refresh();
		}
	}

	@Override
	public void release() {
		AppLog.logMessage("EvBaseViewerFragment", "Called finish");
		// A failed open has no engine to close, so only the parent release runs, and the slot
		// reset and tracker clear below are skipped.
		if (openFailed) {
			super.release();
			return;
		}

		if (!this.engineClosed && evInterface != null)
		{
			// Set before any teardown so that a second release() or onDestroy does not close the
			// engine again. The same value, true at this point, is passed to SdkSession.setReady.
			this.engineClosed = true;
			SdkSession.getInstance().setReady(this.engineClosed);

			// These checks read engine state such as isDocumentModified, so they must run before
			// IClose and IFinalize. After a requested save, only the change flag is cleared.
			// Otherwise a thumbnail with pen strokes is made only for an existing, unmodified file
			// that is neither new nor a sync file.
			if (saveRequested) {
				docInfo.setChanged(false);
				saveRequested = false;
			} else if (docInfo != null &&
					FileUtil.isExistingFile(docInfo.getFilePath()) &&
					!EditAPI.getInstance().isDocumentModified() && !docInfo.isNewDocument() && !docInfo.isSyncFile()) {
				docFunction.executeCommand(CmdFunction.GET_PAGE_THUMBNAIL_WITH_PEN);
			}

			if (evInterface != null) {
				super.setSuppressFlag(true);

				evInterface.IClose();
				evInterface.IFinalize();
				// The opened-file entry is removed only when the document has a path.
				if (docInfo.getFilePath() != null) {
					evInterface.DeleteOpenedFileList(docInfo.getFilePath());
				}
				// evInterface is nulled after the handle is deleted, so updateEngineHandle and
				// isEngineBound then see no engine.
				docFunction.executeCommand(CmdFunction.DELETE_ENGINE_HANDLE);
				evInterface = null;
			}

			// Under managed storage with no session key, the document folder is cleared when it is
			// the app-data root. Access is then turned off for the save path, and for the files
			// dir too unless useDefaultFlag is set, and turned on for the temp path and, for one
			// company type, several app folders.
			if (B2BConfig.isManagedStorage()) {
				if(AppPaths.Folders.appDataRoot.equals(docInfo.getDocFolder()) && SdkSession.getInstance().getConfig().session.key == null){
					FileUtil.clearDirectory(docInfo.getDocFolder());
				}
				if (SdkSession.getInstance().getConfig().session.key == null) {
					if(!B2BConfig.useDefaultFlag) {
						FileUtil.setAccessAllowed(getFilesDir().getAbsolutePath(), false);
					}
					FileUtil.setAccessAllowed(docInfo.getTempPath(), true);
					FileUtil.setAccessAllowed(docInfo.getSavePath(), false);
					if (B2BConfig.companyType == COMPANY_LIST.JISU) {
						FileUtil.setAccessAllowed(AppPaths.Folders.bookmarkPath, true);
						FileUtil.setAccessAllowed(AppPaths.Folders.tempDirectory, true);
						FileUtil.setAccessAllowed(AppPaths.Folders.printDirectory, true);
						FileUtil.setAccessAllowed(AppPaths.Folders.shareDirectory, true);
						FileUtil.setAccessAllowed(AppPaths.Folders.imageShareDirectory, true);
					}
				}
				if(!B2BConfig.useDefaultFlag) {
					// A sync document whose service type is not -1 also gets access to the web
					// temp folder.
					if (docInfo instanceof SyncDocumentInfo && ((SyncDocumentInfo) docInfo).getSyncServiceType() != -1) {
						FileUtil.setAccessAllowed(AppPaths.Folders.webTempDir, true);
					}
				}
			}

			// With secure editing on, the temp path is handed to the session manager when
			// file-system access exists; otherwise it is only made accessible.
			if (B2BConfig.isSecureEditingEnabled()) {
				if (B2BConfig.hasFileSystemAccess()) {
					SdkSession.getInstance().getConfig().sessionManager.markDocument(docInfo.getTempPath());
				} else {
					FileUtil.setAccessAllowed(docInfo.getTempPath(), true);
				}
			}
		}

		// This runs even when the engine was already closed before this call, and it stores an
		// empty slot (null, 0) for the document's command type in the host application.
		if (!B2BConfig.useDefaultFlag) {
			int commandType = docInfo.getCommand();
			CoreApplication application = (CoreApplication) getHostApplication();
			application.storeSlot(null, 0, commandType);
		}

		// Undoes the registration made in onCreate.
		ActivityTracker.getInstance().setSecondaryFragment(null);

		super.release();
	}

	public void setupQuickScroll() {
		if (!docInfo.isNewDocument()) {
			InputMethodUtil.attach(docView, getView2());
		}
	}

	public abstract InlinePopupWindow getInlinePopup();

	/**
	 * Rebinds the shared engine interface to this fragment's native handle. Returns false when
	 * there is no engine or when it already points at this handle. Otherwise it sets the handle,
	 * calls refreshEngine (empty here, overridable) and returns true.
	 */
	public boolean updateEngineHandle(){
		if(evInterface==null)
			return false;

		long handle = getNativeHandle();
		if(evInterface.getJNIInterfaceHandleValue() == handle)
			return false;

		evInterface.SetInterfaceHandleAddress(handle);

		refreshEngine();

		return true;
	}

	/**
	 * These lifecycle hooks are left empty for subclasses to fill.
	 */
	@Override
	protected void releaseResources() {}

	@Override
	protected void loadDocument() {}

	@Override
	protected void refreshEngine() {}

	@Override
	protected void prepareDocument() {}

	/**
	 * Null unless the action bar is an ActionBarHost, so callers check for null before sending
	 * commands.
	 */
	public DocumentActionBar getDocActionBar() {
		if (actionBar instanceof ActionBarHost) {
			return ((ActionBarHost)actionBar).getDocumentActionBar();
		}

		return null;
	}

	@Override
	public void onFileAction(Rect rect, String filePath, String[] options) {}

	public Rect getInsetRect() {
		return insetRect;
	}

	/**
	 * Returns the width field of the gesture processor's pen helper.
	 */
	public int getPenType() {
		return getDocView().getGestureProc().getPenHelper().width;
	}

	/**
	 * True only while the engine interface exists and is bound to this fragment's native handle;
	 * see updateEngineHandle.
	 */
	public boolean isEngineBound() {
		return evInterface != null && evInterface.getJNIInterfaceHandleValue() == getNativeHandle();
	}

	public boolean checkProtection() {
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The parent handles the key first. Menu on key-up opens the right-hand action bar menu
		// anchored to the menu button, and Ctrl+Up on key-down moves focus to the action bar. Both
		// keys are consumed even when there is no action bar.
		if (super.dispatchKeyEvent(event)) {
			return true;
		}

		int type = event.getAction();
		int keyCode = event.getKeyCode();

		if (type == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				ImageButton menuButton = (ImageButton)findView(IdRes.actionbar_menu);
				if (getDocActionBar() != null)
					getDocActionBar().sendCommand(ActionBarCmd.CLICK_RIGHT_MENU, menuButton);
				return true;
			}
		} else if (type == KeyEvent.ACTION_DOWN) {
			if (event.isCtrlPressed() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (getDocActionBar() != null)
					getDocActionBar().sendCommand(ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
				return true;
			}
		}
		return false;
	}

	public boolean isFlagEnabled() {
		return this.flagEnabled;
	}

	/**
	 * Hook run when the document switches between view and edit mode; editors extend it.
	 */
	public void onEditModeChanged(boolean isEdit) {
	}

	public void onEditModeChanged() {
		// Edit mode is true whenever the fragment is not in view mode.
		onEditModeChanged(!isViewMode());
	}

	public boolean isKeyboardShown() {
		return (this.mainLayout != null
				&& this.mainLayout.isKeyboardVisible());
	}

	/** True while a hardware keyboard is attached, so the soft keyboard is not brought up. */
	public boolean isKeyboardSuppressed() {
		android.content.res.Configuration config = getResources().getConfiguration();
		// Example: a device with a physical keyboard that is exposed (keyboard not NOKEYS,
		// hardKeyboardHidden NO) gives true; the same device with the keyboard hidden gives false.
		return config.keyboard != android.content.res.Configuration.KEYBOARD_NOKEYS
				&& config.hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO;
	}

	public void focusDocView() {
		docView.requestFocus();
	}

	@Override
	public void onStateChanged(int newState) {
		// A showing touch helper is dismissed before the state change reaches the parent, and each
		// link of the chain is null-checked first.
		if (getView2() != null && getView2().getGestureProc() != null && getView2().getGestureProc().getTouchHelper() != null) {
			if (getView2().getGestureProc().getTouchHelper().isShowing()) {
				getView2().getGestureProc().getTouchHelper().dismiss();
			}
		}

		super.onStateChanged(newState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.mainLayout = (MainLinearLayout) findView(IdRes.mainLayout);

		// Slide-in moves the view up from one full own height below into place and slide-out moves
		// it back down, with no horizontal motion; both last 300 ms.
		slideInAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		slideOutAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);

		slideInAnim.setDuration(300);
		slideOutAnim.setDuration(300);

		docView.setOpenInfoInterface(this);
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (getView2().getGestureProc().getTouchHelper() != null) {
			if (getView2().getGestureProc().getTouchHelper().isShowing()) {
				getView2().getGestureProc().getTouchHelper().dismiss();
			}
		}

		if (actionBar!=null && actionBar.isShowing() && getView2().getGestureProc().getTouchHelper() != null) {
			if (getView2().getGestureProc().getTouchHelper().isShowing())
				getView2().getGestureProc().getTouchHelper().dismiss();
		}

		// Listeners registered on the dispatcher hear of the change only after any touch helper
		// has been closed.
		if (this.configDispatcher != null) {
			this.configDispatcher.notifyConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The timestamp is read before super.onCreate so it is set before the parent's setup runs;
		// managed apps keep 0.
		if (!B2BConfig.isManagedApp()) {
			this.sdkInterfaceId = SdkSession.getInstance().getLastUpdateTime();
		}

		super.onCreate(savedInstanceState);

		ActivityTracker.getInstance().setSecondaryFragment(this);

		// For one company type with DInfo, the listener is told the viewer is online at creation,
		// and onDestroy sends the matching onOffline.
		if (B2BConfig.hasDInfo() && B2BConfig.companyType == COMPANY_LIST.IBM) {
			if (SdkSession.getInstance().getConfig().statusListener != null) {
				SdkSession.getInstance().getConfig().statusListener.onOnline();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Action bar animations and popups are stopped before the layout reference is dropped and
		// the parent is destroyed.
		if (getDocActionBar() != null) {
			getDocActionBar().cancelPendingAnimation();
			getDocActionBar().dismissPopupIfShowing();
		}
		this.mainLayout = null;
		super.onDestroy();

		// A failed open stops here, with no engine, timer, preference or session cleanup.
		if (openFailed) {
			return;
		}

		AppLog.logMessage("EvBaseViewerFragment", "onDestroy");

		// Teardown runs only if release() did not already close the engine. Unlike release, this
		// path also deletes the native interface handle and resets it to 0.
		if (engineClosed == false) {
			if (evInterface != null) {
				evInterface.IClose();
				evInterface.IFinalize();
				evInterface.DeleteOpenedFileList(docInfo.getFilePath());
				long handle = evInterface.getNativeInterfaceHandle();
				if (handle != 0) {
					evInterface.deleteInterfaceHandle(handle);
					evInterface.setNativeInterfaceHandle(0);
				}
				evInterface = null;
			}
		}

		// Stops the connection timer started in onResume.
		if (B2BConfig.hasDInfo()) {
			if (this.refreshTask != null)
				this.refreshTask.cancel();
			if (this.timer != null)
				this.timer.cancel();
		}

		if(!B2BConfig.useDefaultFlag && !engineClosed){
			int commandType = docInfo.getCommand();
			CoreApplication application = (CoreApplication) getHostApplication();
			application.storeSlot(null, 0, commandType);
		}

		if (inlinePopup != null) {
			inlinePopup.release();
			inlinePopup = null;
		}

		// Clears every stored PENMODE preference.
		if (getPrefs("PENMODE", 0) != null) {
			SharedPreferences.Editor ed = getPrefs("PENMODE", 0).edit();
			ed.clear();
			ed.apply();

		}

		if (!engineClosed) {
			ActivityTracker.getInstance().setSecondaryFragment(null);
		}

		// The SDK session is reset only when its update timestamp still equals the one recorded in
		// onCreate; a changed timestamp leaves the session untouched.
		if(B2BConfig.useDefaultFlag)
		{
			long currentSdkId = SdkSession.getInstance().getLastUpdateTime();
			if ( sdkInterfaceId == currentSdkId ) {
				AppLog.logMessage("EvBaseViewerFragment", "InterfaceManager release! mSdkInterfaceId:" + sdkInterfaceId + "  getSdkInterfaceId:" + currentSdkId );
				SdkSession.reset();
			}
		}

		if (B2BConfig.hasDInfo() && B2BConfig.companyType == COMPANY_LIST.IBM) {
			if (SdkSession.getInstance().getConfig().statusListener != null) {
				SdkSession.getInstance().getConfig().statusListener.onOffline();
			}
		}

		if (B2BConfig.isManagedApp()) {
			B2BConfig.resetFlag55();
		}

		// make GC
		System.gc();
	}

	@Override
	public void onPause() {
		if (getDocActionBar() != null)
			getDocActionBar().cancelPendingAnimation();

		super.onPause();
	}

	@Override
	public void onResume() {
		// The action bar updates its IME state before the parent resumes, and the DInfo timer
		// starts after it.
		if (actionBar != null) {
			actionBar.dispatchCommand(ActionBarCmd.UPDATE_IME);
		}

		super.onResume();

		if (B2BConfig.hasDInfo()) {
			startConnectionTimer();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// File path and command are saved only when document info exists, while the SDK timestamp
		// is always saved.
		if (docInfo != null) {
			outState.putString("key_filename", docInfo.getFilePath());
			outState.putInt("INTCMD", docInfo.getCommand());
		}

		outState.putLong("bundle_key_Isdk_id", sdkInterfaceId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void setupViews() {
		this.docFunction.setActionBarHandler(this.actionBar);
		this.docFunction.setLoadingTask(this.printController);
	}

	@Override
	public EvBaseView getView2() {
		return getDocView();
	}

	@Override
	public EvBaseView getDocView() {
		return (EvBaseView) this.docView;
	}

	/** The ruler of the document layout, or null when the layout has none. */
	public RulerView getRuler() {
		return (RulerView) findView(IdRes.ruler_view);
	}

	/** A document shown in view mode cannot be edited. */
	public boolean isReadOnly() {
		return isViewMode();
	}

	/** Screen and scale changes go to the engine only while it is open. */
	public boolean canChangeScreen() {
		return !engineClosed && !isCloseRequested();
	}

	/** Number of objects in the current multi-object selection. */
	public int getSelectedObjectCount() {
		return getDocView().getGestureProc().getOverlayRenderer().getObjectInfo().count;
	}

	/** True while a shape is being drawn on the page. */
	public boolean isDrawingShape() {
		return getActionMode() == PhActionMode.EDIT_DRAW_SHAPE;
	}

	public void onActionModeChanged(PhActionMode type) {
		setActionMode(type);
	}

	public void setInsetRect(Rect insetRect) {
		// The newly allocated Rect is replaced at once, so the field holds the caller's Rect
		// itself and not a copy.
		this.insetRect = new Rect();
		this.insetRect	=	insetRect;
	}
}
