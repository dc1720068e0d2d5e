/*
 * Connects a document fragment to the native document engine: it creates and releases the shared
 * engine handle, receives the engine's callbacks (load, save, page move, copy/cut, search,
 * terminate) and turns them into fragment messages, dialogs and toasts. UI input enters through
 * dispatchEvent, which routes by its first argument to the action-bar, inline-menu,
 * activity-message and activity-result handlers; these call handleCommand or the save handler. The
 * document is opened from onSizeChanged once the surface has a size, and load failures may reopen
 * it with other flags or ask for a password whose answer returns as an activity result. Save
 * results arrive in onSaveDoc, which, for one company type, also drives a save, upload and second
 * save sequence through the encryptionSaved, uploadFailed, uploadReason and passwordRequired
 * fields. setActionBarHandler, setObjectPointsListener and setLoadingTask must be called before
 * the callbacks that use those objects fire.
 */
package com.privenex.document.docview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.FileInfoViewDialog;
import com.privenex.common.dooray.DoorayManager;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.settings.AppPreferences;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.FileInfoViewActivity;
import com.privenex.component.PasswordDialogFragment;
import com.privenex.component.PasswordFragment;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.clipboard.OfficeClipboard;
import com.privenex.document.print.PrintListener;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.function.save.DocumentSaveHandler;
import com.privenex.document.function.save.SaveHandler;
import com.privenex.document.word.WordDocumentFragment;
import com.privenex.office.BaseDocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.editobject.ObjectPointsListener;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.docview.view.SurfaceSizeListener;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel2.PrintTaskManager;
import com.privenex.porting.ActivityTracker;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BLib;
import com.privenex.sdk.ILoadFail;
import com.privenex.sdk.IUserConfig;
import com.privenex.sdk.SdkSession;

import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

/**
 * Implements the engine view callbacks and the surface size callback, so one instance is both the
 * engine's listener and the point where opening starts.
 */
public class DocViewFunction implements EvListener.EngineViewListener, SurfaceSizeListener {

    protected Activity activity;

    protected DocSurfaceView docView;
    protected BaseDocInfo docInfo;

    /**
     * Holds copied content and clipboard state; several query methods below read it, and release()
     * dereferences it without a null check.
     */
    protected OfficeClipboard documentHelper;

    protected SaveHandler saveFunction;
    protected ActionBarManager actionBarHandler;

    /**
     * Created anew on each DOC_RUN_HYPERLINK command; request code 29 in handleActivityResult uses
     * whichever instance was created last.
     */
    protected ExportStrategy hyperlinkHandler;
    protected ObjectPointsListener objectPointsListener;
    /**
     * Set through setLoadingTask; onLoadFail checks it for null, onTerminate does not.
     */
    private PrintListener loadingTask;

    /**
     * Created only by action-bar command 326 (share); until then isShareActive returns false.
     */
    protected DocumentSaver shareHelper;
    protected DocumentFragment documentFragment;

    /**
     * Handler supplied by a multi-instance save message; onSaveDoc sends it message 1 once and
     * then drops it, and release() clears anything still queued on it.
     */
    private Handler resultHandler;

    private DocumentFragment.ViewportListener searchListener;

    private int viewMode;
    /**
     * Starts false and is flipped by toggleReflow; isReflowMode reports it.
     */
    private boolean reflowMode;
    /**
     * Latches to true on load error -5 and is never reset in this class, so later password errors
     * keep the cached password.
     */
    private boolean passwordRequired = false;
    /**
     * Tells onSaveDoc whether the save that just finished was the second save run after an upload
     * (true) or the first save before uploading (false).
     */
    private boolean encryptionSaved = false;
    private boolean uploadFailed = false;
    private String uploadReason = "";

    /**
     * Singleton print task manager; onSaveDoc gives it priority and returns early while a print is
     * active.
     */
    protected PrintTaskManager engineCallbackManager;

    /**
     * Main-thread handler used to defer engine calls and dialogs until the current callback has
     * returned.
     */
    private Handler handler;

    /**
     * The fragment must already have its activity, doc view and doc info, because they are read
     * here and used at once by createHelpers.
     */
    public DocViewFunction(DocumentFragment fragment)
    {
        this.documentFragment = fragment;
        this.activity = fragment.getActivity();
        this.docView = this.documentFragment.getDocView();
        this.docInfo = this.documentFragment.getDocInfo();

        // 0: edit mode, 1: page mode
        if (B2BConfig.isEditableFlag())
            this.viewMode = 0;
        else
            this.viewMode = 1;

        // Starts the frame-timing measurement for the open; handleOpenIntent and
        // openEngineDocument restart it before each later open.
        docView.getFPS().setStartTime(System.currentTimeMillis());

        // Must run before any engine call: it creates the native handle only if none exists yet,
        // so a handle left by another instance is reused.
        initEngine();
        // The helpers need activity and docInfo, which are assigned above.
        createHelpers();

        engineCallbackManager = PrintTaskManager.getInstance();

        handler = new Handler();
    }

    /**
     * Deletes the native handle and sets the stored handle to 0, so a later initEngine creates a
     * new one; with no handle it does nothing.
     */
    private void releaseEngineHandle() {
        if (this.getEngineHandle() != 0)
        {
            EvInterface.getInterface().deleteInterfaceHandle(this.getEngineHandle());
            EvInterface.getInterface().setNativeInterfaceHandle(0);
        }
    }

    /**
     * When the security policy marks the file as secure, the save runs only from the encrypt
     * dialog's callback, so nothing is saved until that dialog completes; otherwise it saves at
     * once.
     */
    private void saveDocument()
    {
        if( SdkSession.getInstance().getConfig().securityPolicy.isSecureFile( docInfo.getFilePath() ) )
        {
            B2BLib.dialogEncrypt( activity, docInfo.getFilePath(), new Runnable()
            {
                @Override
                public void run()
                {
                    saveFunction.onActivityMsg(PhBaseDefine.ActivityMsg.ON_SAVE);
                }
            });
        }
        else
        {
            saveFunction.onActivityMsg(PhBaseDefine.ActivityMsg.ON_SAVE);
        }
    }

    /**
     * Flips reflowMode on each call. For document types 1 and 6 it also switches the engine
     * between print mode (leaving reflow) and web mode (entering reflow) and tells the action bar,
     * passing true when leaving and false when entering. Type 5 gets ISetViewMode(6) in both
     * directions; other types only have the flag flipped.
     */
    private void toggleReflow()
    {
        if( this.reflowMode )
        {
            this.reflowMode = false;
            if( this.docInfo.getDocType() == 1 || this.docInfo.getDocType() == 6 )
            {
                EvInterface.getInterface().ISetPrintMode();
                this.actionBarHandler.dispatchCommand(ActionBarDefine.ActionBarCmd.DOC_REFLOW, true);
            }
        }
        else
        {
            this.reflowMode = true;
            if( this.docInfo.getDocType() == 1 || this.docInfo.getDocType() == 6 )
            {
                EvInterface.getInterface().ISetWebMode();
                this.actionBarHandler.dispatchCommand(ActionBarDefine.ActionBarCmd.DOC_REFLOW, false);
            }
        }

        if( this.docInfo.getDocType() == 5 )
            EvInterface.getInterface().ISetViewMode( 6 );
    }

    /**
     * Without a network connection only a notice dialog is shown; with one, the upload dialog's
     * positive button starts the save that leads to the upload in onSaveDoc.
     */
    private void uploadToDooray() {

        if (DisplayUtil.isNetworkConnected(activity)) {
            documentFragment.showDialog(DialogViewType.DOORAY_UPLOAD, doorayUploadListener);
        } else {
            documentFragment.showDialog(DialogViewType.NETWORK_NOT_CONNECTION);
        }
    }

    /**
     * Positive button clears encryptionSaved so the following onSaveDoc treats the save as the
     * first one and begins the upload; other buttons do nothing. Also reused for the retry button
     * of the upload-failure dialog.
     */
    private DialogInterface.OnClickListener doorayUploadListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            if (which == DialogInterface.BUTTON_POSITIVE)
            {
                DocViewFunction.this.encryptionSaved = false;
                DocViewFunction.this.saveFunction.onActivityMsg(PhBaseDefine.ActivityMsg.ON_SAVE);
            }
        }
    };

    /**
     * Neutral button closes every tracked activity; positive button runs the network check and
     * upload dialog again; any other button does nothing.
     */
    private DialogInterface.OnClickListener doorayExitListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                ActivityTracker.getInstance().finishAllTracked();
            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                uploadToDooray();
            }
        }
    };

    /**
     * Points the engine interface at the current handle before calling the fragment's load hook;
     * the hook runs even when there is no handle.
     */
    private void updateEngineHandle()
    {
        long handle = this.getEngineHandle();
        if(handle!= 0)
        {
            EvInterface.getInterface().SetInterfaceHandleAddress(handle);
        }

        this.documentFragment.onLoadHook();
    }

    /**
     * Runs the warning switch on the main thread through handler; if handler is not yet set the
     * warning is dropped.
     */
    @Override
    public void GiveWarning(final int warning)
    {
        if(this.handler == null)
            return;

        this.handler.post(new Runnable() {

            @Override
            public void run()
            {
                switch (warning) {
                    case -10000002:
                        if(DocViewFunction.this.documentFragment instanceof WordDocumentFragment)
                        {
                        }
                        break;
                }
            }
        });
    }

    public boolean isReflowMode() {
        return this.reflowMode;
    }

    /**
     * Checks the current file path first, then the original path when one exists, so a working
     * copy of a protected file also reports true.
     */
    public boolean isProtected()
    {
        if (FileUtil.isProtectedFile(this.docInfo.getFilePath()) == true) {
            return true;
        }

        String strTemp = this.docInfo.getOriginalPath();
        if (strTemp != null && FileUtil.isProtectedFile(strTemp) == true) {
            return true;
        }

        return false;
    }

    public boolean isPageMode() {
        return this.viewMode == 1;
    }

    public void onConfigChanged( Configuration newConfig )
    {

    }

    /**
     * Drops references to the activity, view and helpers; because documentHelper is dereferenced
     * without a null check, call this only once.
     */
    public void release()
    {
        this.activity = null;
        this.docView = null;

        this.actionBarHandler = null;

        this.shareHelper = null;

        this.saveFunction = null;

        this.documentHelper.release();
        this.documentHelper = null;

        if (this.hyperlinkHandler != null) {
            this.hyperlinkHandler.release();
            this.hyperlinkHandler = null;
        }

        // Removes any queued multi-instance save result so it is not delivered after release.
        if( this.resultHandler != null)
            this.resultHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the file-info intent from the engine's summary and word-count statistics. Types 1 to
     * 3 and 6 to 7 get the same full set of extras; type 5 gets only its type; any other type gets
     * only the file path.
     */
    protected void showDocInfo()
    {
        Intent detailFileInfo;
        if (DisplayUtil.isTablet(activity))
            detailFileInfo = new Intent(activity, FileInfoViewActivity.class);
        else
            detailFileInfo = new Intent(activity, FileInfoViewDialog.class);

        detailFileInfo.putExtra("key_current_file", this.docInfo.getFilePath());

        switch (this.docInfo.getDocType())
        {
            case 1:
            case 2:
            case 3:
                // IGetWordCountStatistics is called with true here; the counts are mapped to extra
                // keys as named, e.g. nParaCnt goes to the "doc_short" key.
                EV.SUMMARY_DATA data = EvInterface.getInterface().IGetSummaryData();
                detailFileInfo.putExtra("key_current_file_doc_type", this.docInfo.getDocType());
                detailFileInfo.putExtra("key_current_file_doc_page", data.nPage);
                detailFileInfo.putExtra("key_current_file_doc_words", data.nWords);

                EV.WORD_COUNT_STATISTICS statistics = EvInterface.getInterface().IGetWordCountStatistics(true);
                detailFileInfo.putExtra("key_current_file_doc_char_no_space", statistics.nCharWithoutSpaceCnt);
                detailFileInfo.putExtra("key_current_file_doc_char_space", statistics.nCharCnt);
                detailFileInfo.putExtra("key_current_file_doc_short", statistics.nParaCnt);
                detailFileInfo.putExtra("key_current_file_doc_line", statistics.nLineCnt);
                detailFileInfo.putExtra("key_current_file_doc_select_word", statistics.nWordCnt);

                break;
            case 5:
                detailFileInfo.putExtra("key_current_file_doc_type", this.docInfo.getDocType());
                break;
            case 6:
            case 7:
                EV.SUMMARY_DATA data2 = EvInterface.getInterface().IGetSummaryData();
                detailFileInfo.putExtra("key_current_file_doc_type", this.docInfo.getDocType());
                detailFileInfo.putExtra("key_current_file_doc_page", data2.nPage);
                detailFileInfo.putExtra("key_current_file_doc_words", data2.nWords);

                EV.WORD_COUNT_STATISTICS statistics2 = EvInterface.getInterface().IGetWordCountStatistics(true);
                detailFileInfo.putExtra("key_current_file_doc_char_no_space", statistics2.nCharWithoutSpaceCnt);
                detailFileInfo.putExtra("key_current_file_doc_char_space", statistics2.nCharCnt);
                detailFileInfo.putExtra("key_current_file_doc_short", statistics2.nParaCnt);
                detailFileInfo.putExtra("key_current_file_doc_line", statistics2.nLineCnt);
                detailFileInfo.putExtra("key_current_file_doc_select_word", statistics2.nWordCnt);

                break;
        }

        // Tablets open an activity (its fragment reads the activity's intent); phones show the
        // same intent in a dialog, as Save As does.
        if (DisplayUtil.isTablet(activity))
            documentFragment.startActivity(detailFileInfo);
        else
            documentFragment.showDialogWithIntent(DialogViewType.FILE_INFO_VIEW, detailFileInfo, "fileinfoview");
    }

    /**
     * A y value of 6 shows a loading toast before the move is handled; every move then sets GUI
     * callback 11 on the view and forwards page, x and y to the fragment.
     */
    @Override
    public void onPageMove(int pageno, int x, int y)
    {
    	if(y == 6)
    	{
    		ToastUtil.show(activity, StringRes.dm_progress_loading);
    	}
        docView.setGuiCallback(11);
        documentFragment.sendActivityMsg(PhBaseDefine.ActivityMsg.ON_PAGE_MOVE, pageno, x, y, 0);
    }

    /**
     * True only while a share created by action-bar command 326 has an active save.
     */
    public boolean isShareActive()
    {
        if(this.shareHelper != null)
            return this.shareHelper.isSaveStarted();
        else return false;
    }

    /**
     * Shared through the EvInterface singleton: the handle is created once and reused until
     * releaseEngineHandle sets it back to 0.
     */
    protected void initEngine()
    {
        if( EvInterface.getInterface().getNativeInterfaceHandle() == 0 )
        {
            EvInterface.getInterface().setNativeInterfaceHandle( EvInterface.getInterface().IInitInterfaceHandleAddress() );
        }
    }

    /**
     * Creates the clipboard helper and the save handler that the save paths below forward to;
     * subclasses may override this to supply other helpers.
     */
    protected void createHelpers()
    {
        this.documentHelper = new OfficeClipboard(this.activity, this.docInfo);
        this.saveFunction = new DocumentSaveHandler(this.documentFragment);
    }

    /**
     * Calls loadCopiedText on the clipboard helper when the document pauses; skipped after
     * release().
     */
    public void onDocumentPause()
    {
        if( this.documentHelper != null )
            this.documentHelper.loadCopiedText();
    }

    @Override
    public void onCloseDoc()
    {
        AppLog.logWarning("PhDocViewFunction", "[onCloseDoc]");
        if(this.documentFragment != null)
            this.documentFragment.sendActivityMsg(PhBaseDefine.ActivityMsg.ON_CLOSE_DOC,0,0,0,0);
    }

    /**
     * Codes 3 and 4 refresh the password state on the action bar; every code is logged and the
     * others are ignored.
     */
    @Override
    public void onCoreNotify(int notifyCode)
    {
        AppLog.logWarning("PhDocViewFunction", "[onCoreNotify] code : " + notifyCode);
        switch(notifyCode)
        {
            case 3:
            case 4:
                this.actionBarHandler.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_PASSWORD);
                break;
        }
    }


    /**
     * Modes 0 and 1 show the cut or copy toast and store the selection through the clipboard
     * helper; mode 2 only shows the paste toast; any other mode stores the selection with no
     * toast.
     */
    @Override
    public void onEditCopyCut(int startpage, int startCP, int startLine, String totalText, String contentType, int mode)
    {
        switch(mode)
        {
            case 0:
                ToastUtil.show(this.activity, StringRes.cut_has_done);
                if(this.documentHelper != null)
                    this.documentHelper.copyContent(startpage, startCP, startLine, totalText, contentType);
                break;
            case 1:
                ToastUtil.show(this.activity, StringRes.copy_has_done);
                if(this.documentHelper != null)
                    this.documentHelper.copyContent(startpage, startCP, startLine, totalText, contentType);
                break;
            case 2:
                ToastUtil.show(this.activity, StringRes.paste_has_done);
                break;
            default:
                if(this.documentHelper != null)
                    this.documentHelper.copyContent(startpage, startCP, startLine, totalText, contentType);
                break;
        }
    }

    /**
     * The fragment is told about the load before the zoom preset and media scan, so its handling
     * sees the document in its default zoom.
     */
    @Override
    public void onLoadComplete(int errorCode)
    {
        AppLog.logWarning("PhDocViewFunction", "[onLoadComplete] code : " + errorCode);
        this.documentFragment.sendActivityMsg(PhBaseDefine.ActivityMsg.ON_LOAD_COMPLETE, errorCode,0,0,0);

        int docType = this.docInfo.getDocTypeCode();
        IUserConfig.ZOOM_TYPE zoomType = SdkSession.getInstance().getConfig().userConfig.zoomType;

        // The preset is applied only when running as an embedded SDK with a zoom type other than
        // DEFAULT; it is posted so it runs after this callback returns, and the zoom type is read
        // again at that time.
        if( (docType != 1 || zoomType != IUserConfig.ZOOM_TYPE.DEFAULT) && B2BConfig.isEmbeddedSdk() && zoomType != IUserConfig.ZOOM_TYPE.DEFAULT )
        {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IUserConfig.ZOOM_TYPE zoomType = SdkSession.getInstance().getConfig().userConfig.zoomType;
                    EV.CONFIG_INFO config_info = EvInterface.getInterface().IGetConfig();
                    // Splits the engine's zoom range into four equal steps with integer division.
                    // Example: min 2500 and max 40000 give a step of 9375, so LEVEL1 is 11875,
                    // LEVEL2 21250 and LEVEL3 30625.
                    int nconstant = (config_info.nMaxZoom - config_info.nMinZoom)/4;
                    int zoomRate = 0;
                    switch (zoomType)
                    {
                        case MIN:
                            zoomRate = config_info.nMinZoom;
                            // Each level falls back to a fixed rate when the computed value is 0,
                            // which happens when the engine reports zero limits.
                            if(zoomRate == 0)
                                zoomRate= 10000;
                            break;
                        case LEVEL1:
                            zoomRate = config_info.nMinZoom + nconstant;
                            if(zoomRate == 0)
                                zoomRate = 17500;
                            break;
                        case LEVEL2:
                            zoomRate = config_info.nMinZoom + (nconstant*2);
                            if(zoomRate == 0)
                                zoomRate = 25000;
                            break;
                        case LEVEL3:
                            zoomRate = config_info.nMinZoom + (nconstant*3);
                            if(zoomRate == 0)
                                zoomRate = 32500;
                            break;
                        case MAX:
                            zoomRate = config_info.nMaxZoom;
                            if(zoomRate == 0)
                                zoomRate = 40000;
                            break;
                    }
                    // Applies the chosen rate through ISetZoom; DEFAULT does not reach this
                    // runnable, and zoomRate stays 0 only for a type not handled above.
                    EvInterface.getInterface().ISetZoom(
                            0, zoomRate,
                            0, 0, 0, 0, 0, 0, 0, 0, 0);
                }
            });
        }

        // Only one company type asks for this scan, and only when the file exists on disk.
        if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU)
        {
            if(this.docInfo != null)
            {
                String path = this.docInfo.getFilePath();
                File file = new File(path);
                // Ask the media scanner to index the opened file
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    activity.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Marks the document as failed, then either cancels a running print or calls
     * showProgress(OPEN) (skipped for -38, which reopens at once). Password errors, -41, -110 and
     * -38 are handled and return early; every other code maps to a message and an exit dialog.
     */
    @Override
    public void onLoadFail(final int errorCode) {
        AppLog.logInfo("PhDocViewFunction", "[onLoadFail] code : " + errorCode);

        this.docInfo.setLoadFailed(true);

        if (null != loadingTask && loadingTask.isPrinting() ) {
            loadingTask.cancelPrint();
        }
        else if( -38 != errorCode ) {
            this.documentFragment.showProgress(ProgressViewType.OPEN);
        }

        boolean isPasswordRequest = false;
        boolean isPasswordSetting = false;

        switch (errorCode) {
        // password errors: ask for the password again
        case -5:
        case -22:
        case -39:
        case -40:
            // The stored password is removed so the next attempt does not reuse the one that just
            // failed.
            if( B2BConfig.hasPasswordStore() ) {
                SdkSession.getInstance().getConfig().passwordStore.remove("password");
            }

            // In auto-save test mode the failure is appended to AutoSaveLOG.txt in the file's
            // folder, preference 214 is set to 1 and the activity is finished. Example:
            // "/x/y/a.docx" logs to "/x/y/AutoSaveLOG.txt" with the name "/a.docx". The method
            // then carries on to the password dialog.
            if (this.docInfo.isAutoSaveTestMode()) {
                int pathEndPoint = this.docInfo.getFilePath().lastIndexOf('/');
                String pathFolder = this.docInfo.getFilePath().substring(0, pathEndPoint);
                String logFile = pathFolder + "/AutoSaveLOG.txt";
                String GoalFile = this.docInfo.getFilePath().substring(pathEndPoint);
                FileWriter write = null;
                try {
                    write = new FileWriter(logFile, true);
                    write.append("[AutoSave][").append(GoalFile).append("][Can't save document type]\n");
                } catch (IOException ie) {
                    AppLog.logStackTrace(new Throwable().getStackTrace());
                } finally {
                    try {
                        if (null != write) {
                            write.close();
                            write = null;
                        }
                    } catch (IOException e) {
                        AppLog.logStackTrace(new Throwable().getStackTrace());
                    }
                }

                AppPreferences.getInstance().setInt(activity, 214, 1);
                activity.finish();
            }

            if(errorCode == -5) {
                this.passwordRequired = true;
            }

            // Once -5 has been seen the cached password is kept; before that, every password error
            // clears it.
            if(!this.passwordRequired)
                PasswordFragment.clearCachedPassword();

            // Error code to flags: -5 gives false/false, -22 false/true, -39 true/false, -40
            // true/true. The first flag becomes the key_write_encrypted_doc extra and the second
            // the key_auth_fail extra of the password dialog.
            isPasswordRequest = (errorCode == -39 || errorCode == -40) ? true : false;
            isPasswordSetting = (errorCode == -22 || errorCode == -40) ? true : false;

            // Only -22 and -40 with DRM protection report PASSWORD_DIFF to the host's load-fail
            // listener, and only if one is set.
            if(isPasswordSetting && B2BConfig.isDrmProtected() && SdkSession.getInstance().getConfig().loadFailListener != null)
            {
                SdkSession.getInstance().getConfig().loadFailListener.onLoadFail(ILoadFail.LOADFAIL_TYPE.PASSWORD_DIFF);
            }

            showPasswordDialog(isPasswordRequest, isPasswordSetting);
            return;
        // Removes the stored password and reopens through IOpenEx with no passwords and open mode
        // 3, without a dialog.
        case -41:
            if( B2BConfig.hasPasswordStore() ) {
                SdkSession.getInstance().getConfig().passwordStore.remove("password");
            }
            EvInterface.getInterface().IOpenEx(docInfo.getFilePath(), null, null, 3, docInfo.getOriginalPath(), false, false);
            return;
        // The font dialog's two buttons reopen the file with different values for IOpenEx's last
        // two flags (true,false for positive; false,true for negative); any other button does
        // nothing. The reopen is posted so it runs after the click handler returns.
        case -110:
            this.documentFragment.showDialog(DialogViewType.READ_ONLY_FONT, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE)
                    {
                        DocViewFunction.this.handler.post(new Runnable() {
                            public void run() {
                                EvInterface.getInterface().IOpenEx(DocViewFunction.this.docInfo.getFilePath(),null,null,0,DocViewFunction.this.docInfo.getOriginalPath(),true, false);
                            }});
                    }
                    else if (which == DialogInterface.BUTTON_NEGATIVE)
                    {
                        DocViewFunction.this.handler.post(new Runnable() {
                            public void run() {
                                EvInterface.getInterface().IOpenEx(DocViewFunction.this.docInfo.getFilePath(),null,null,0,DocViewFunction.this.docInfo.getOriginalPath(),false, true);
                            }});
                    }
                }
            }, false);
            return ;
        // Posted so the read-only reopen runs after this failure callback has returned, using the
        // view's current bitmap size.
        case -38:
            // reopen the document read-only
            this.handler.post(new Runnable() {
                public void run() {
                    DocViewFunction.this.openEngineDocument(DocViewFunction.this.docView.getBitmapWidth(), DocViewFunction.this.docView.getBitmapHeight(), true);
                }});
            return ;
        }

        // Codes not listed below keep the generic open-error message and the ETC failure type.
        int messageId = StringRes.dm_file_open_err;
        ILoadFail.LOADFAIL_TYPE fail_type = ILoadFail.LOADFAIL_TYPE.ETC;

        switch (errorCode) {
        case -272:
        case -265:
        case -3:
        case -2:
            messageId = StringRes.dm_file_open_err_unsupport_file;
            fail_type = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
            break;
        case -33:
            messageId = StringRes.po_already_open;
            fail_type = ILoadFail.LOADFAIL_TYPE.ALREADY_OPEN;
            break;
        case -25:
            messageId = StringRes.po_unsupported_encryption;
            fail_type = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
            break;
        // NONE keeps this case from being reported to the load-fail listener below while still
        // showing the edit-protect message.
        case -7:
            messageId = StringRes.dm_document_edit_protect;
            fail_type = ILoadFail.LOADFAIL_TYPE.NONE;
            break;
        case 32:
        case -4:
        case -1:
        case 0:
            messageId = StringRes.dm_file_open_err;
            fail_type = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
            break;
        }

        // The host is told the failure type only under DRM protection, with a listener set and a
        // type other than NONE; the exit dialog is shown in every case that reaches here.
        if(B2BConfig.isDrmProtected() && fail_type != ILoadFail.LOADFAIL_TYPE.NONE && SdkSession.getInstance().getConfig().loadFailListener != null)
        {
            SdkSession.getInstance().getConfig().loadFailListener.onLoadFail(fail_type);
        }

        this.documentFragment.showDialog(DialogViewType.ERROR_EXIT, messageId);
    }

    /**
     * Forwards to the listener set by setObjectPointsListener, which must be set before the engine
     * reports object points.
     */
    @Override
    public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY objInfo){
        this.objectPointsListener.onObjectPoints(objInfo);
    }

    @Override
    public void onSaveDoc(int result)
    {
        AppLog.logWarning("PhDocViewFunction", "[onSaveDoc] code : " + result);
        // A save callback that belongs to printing only releases the print and returns, so none of
        // the save handling below runs for it.
        if( this.engineCallbackManager.isPrintActive() )
        {
            this.engineCallbackManager.releasePrint();
            return;
        }

        // Read before saveFunction.onResult handles the result, so the toast check below uses the
        // share state from before the result was handled.
        boolean isEnded = false;
        if( this.shareHelper != null)
            isEnded = this.shareHelper.isSaveStarted();

        this.saveFunction.onResult(this.shareHelper, result);

        // The multi-instance caller is notified once with message 1, then the handler is dropped
        // so a later save does not notify it again.
        if(this.resultHandler != null)
        {
            this.resultHandler.sendEmptyMessage(1);
            this.resultHandler = null;
        }

        if( B2BConfig.hasDocumentHost() )
            this.documentFragment.openPendingFile();

        if (B2BConfig.isExternalStorageEnabled()) {
            SdkSession.getInstance().getConfig().storageListener.onFileSaved(docInfo.getFilePath());
        }

        // The saved toast is shown only when no share was in progress and the fragment has neither
        // a save nor a close request pending.
        if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU ) {
            if(!isEnded && !this.documentFragment.isSaveRequested() && !this.documentFragment.isCloseRequested())
            {
                ToastUtil.show(activity.getApplicationContext(), StringRes.string_common_filesave_resultmsg_saved);
            }
        }

        // Upload sequence for one company type, only on result 1. First save (encryptionSaved
        // false): upload the file, and in the callback either start ON_SAVE_ENCRYPTION with
        // encryptionSaved true (no password required) or report the upload result at once. Second
        // save (encryptionSaved true): report the stored upload result and reset encryptionSaved.
        if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY)
        {
            AppLog.logMessage("Dooray", "onSaveDoc() result=" + result + ", mIsEncryptionSaved=" + encryptionSaved);

            if (result == 1) {
                if (encryptionSaved) {
                    if (uploadFailed) {
                        // After a failed upload the document is forced to count as modified, so it
                        // can be saved and uploaded again.
                        EvInterface.getInterface().ISetForceDocumentModified(true);

                        // A reason of exactly "user cancel" gets a toast; any other failure shows
                        // the failure dialog, whose positive button starts the save and upload
                        // again.
                        if (uploadReason.contentEquals("user cancel"))
                            Toast.makeText(activity, StringRes.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                        else
                            documentFragment.showDialog(DialogViewType.DOORAY_UPLOAD_FAIL, doorayUploadListener);
                    } else {
                        documentFragment.showDialog(DialogViewType.DOORAY_UPLOAD_SUCCESS);
                    }

                    encryptionSaved = false;
                } else {
                    try {
                        DoorayManager.getSharedInstance(activity).uploadToDooray(new DoorayManager.UploadResultListener() {
                            @Override
                            public void onUploadResult(boolean result, String reason) {
                                AppLog.logMessage("Dooray", "OnUploadResult() result=" + result + ", reason=" + reason);

                                // The outcome is stored in fields because, when no password is
                                // required, it is reported only after the second save finishes and
                                // onSaveDoc runs again.
                                uploadFailed = !result;
                                uploadReason = reason;

                                if (!passwordRequired) {
                                    encryptionSaved = true;
                                    saveFunction.onActivityMsg(PhBaseDefine.ActivityMsg.ON_SAVE_ENCRYPTION);
                                } else {
                                    if (uploadFailed) {
                                        if (uploadReason.contentEquals("user cancel")) {
                                            Toast.makeText(activity, StringRes.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
                                        } else {
                                            documentFragment.showDialog(DialogViewType.DOORAY_UPLOAD_FAIL, doorayUploadListener);
                                        }
                                    } else {
                                        documentFragment.showDialog(DialogViewType.DOORAY_UPLOAD_SUCCESS);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any exception thrown while starting the upload is reported with the same
                        // failure dialog, including its retry button.
                        AppLog.logMessage("Dooray", "uploadToDooray() exception=" + e);
                        documentFragment.showDialog(DialogViewType.DOORAY_UPLOAD_FAIL, doorayUploadListener);
                    }
                }
            }
        }

        // After a successful save of an encrypted document with skipWritePassword set, the
        // document is marked as no longer password protected and the action bar update is posted
        // so it runs after this callback.
        if(result == 1 && this.docInfo.isEncrypted() && PasswordFragment.skipWritePassword)
        {
            this.docInfo.setPasswordProtected(false);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    actionBarHandler.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT);
                }
            });
        }
    }

    /**
     * Ignored until setSearchListener has been called; otherwise the viewport change is forwarded
     * and the fragment returns to the NORMAL sub-mode.
     */
    @Override
    public void onSearchMode(int nPage, int direction, int vert, int hori)
    {
        if( this.searchListener != null )
        {
            this.searchListener.onViewportChanged(nPage, direction, vert, hori);
            this.documentFragment.setActionSubMode(PhBaseDefine.ActionSubMode.NORMAL);
        }
    }

    /**
     * Cancels a running print or calls showProgress(OPEN), then checks the result 100 ms later. A
     * truncated document has its flag cleared first, so the notice is given once. Otherwise
     * showProgress(SEARCH) is scheduled 2000 ms after that check, and an out-of-memory dialog is
     * shown when the fragment reports memory is not OK.
     */
    @Override
    public void onTerminate()
    {
        AppLog.logInfo("PhDocViewFunction", "[onTerminate]");
        if(this.loadingTask.isPrinting()) {
            this.loadingTask.cancelPrint();
        } else {
            this.documentFragment.showProgress(ProgressViewType.OPEN);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if( DocViewFunction.this.docInfo.isTruncated())
                {
                    DocViewFunction.this.docInfo.setTruncated(false);
                    if(!documentFragment.isMemoryOk())
                    documentFragment.showDialog(DialogViewType.ERROR_EXIT, StringRes.dm_open_document_truncated);
                }
                else
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DocViewFunction.this.documentFragment.showProgress(ProgressViewType.SEARCH);
                        }
                    }, 2000);

                    if(!documentFragment.isMemoryOk())
                        documentFragment.showDialog(DialogViewType.ERROR_EXIT, StringRes.cm_not_enough_memory);
                }
            }
        }, 100);
    }

    /**
     * Only forwards the total-load message to the fragment; the message constant keeps its
     * spelling.
     */
    @Override
    public void onTotalLoadComplete()
    {
        AppLog.logWarning("PhDocViewFunction", "[onTotalLoadComplete]");
        this.documentFragment.sendActivityMsg(PhBaseDefine.ActivityMsg.ON_TOTOAL_LOAD_COMPLETE,0,0,0,0);
    }

    /**
     * Returns whether the clipboard helper holds clip text; false after release().
     */
    public boolean isEditing()
    {
        if( this.documentHelper != null )
            return this.documentHelper.hasClipText();

        return false;
    }

    /**
     * Reads isImageCopied from the clipboard helper, with no null check, so it must not be called
     * after release().
     */
    public boolean hasChanges()
    {
        return this.documentHelper.isImageCopied();
    }

    /**
     * Returns whether the clipboard helper's content equals the office clipboard; false after
     * release().
     */
    public boolean isEditMode()
    {
        if( this.documentHelper != null )
            return this.documentHelper.isEqualToOfficeClipboard();

        return false;
    }

    /**
     * Reads the handle held by the EvInterface singleton, so every instance sees the same value; 0
     * means none exists.
     */
    public long getEngineHandle()
    {
        return EvInterface.getInterface().getNativeInterfaceHandle();
    }

    public boolean isPasswordRequired()
    {
        return this.passwordRequired;
    }

    /**
     * CHANGE_VIEW_MODE asks for mode 1 and CHANGE_EDIT_MODE for mode 0, and changeViewMode may
     * still force 1. DOC_SAVE and DOC_SAVEAS go to the save handler with their arguments
     * unchanged; other functions not listed are ignored.
     */
    protected void handleCommand(PhBaseDefine.CmdFunction function, Object... args)
    {
        switch (function)
        {
            case UDPATE_ENGINE_HANDLE:
                updateEngineHandle();
                break;
            case DELETE_ENGINE_HANDLE:
                releaseEngineHandle();
                break;
            case CHANGE_VIEW_MODE:
                this.changeViewMode(1);
                break;
            case CHANGE_EDIT_MODE:
                changeViewMode(0);
                break;
            case DOC_REFLOW:
                toggleReflow();
                break;
            case DOC_HELP:
                showDocInfo();
                break;
            case DOC_SAVE:
                this.saveFunction.onCommand(function, args);
                break;
            case DOC_SAVEAS:
                this.saveFunction.onCommand(function, args);
                break;
            // A new link handler replaces the previous one each time, and the export result for
            // request code 29 goes to this instance.
            case DOC_RUN_HYPERLINK:
                this.hyperlinkHandler = new HyperLinkHandler(this.documentFragment);
                this.hyperlinkHandler.export(args);
                break;
        }
    }

    public void setTitle(String title)
    {
        if( this.documentHelper != null )
            this.documentHelper.setClipboardText(title);
    }

    public void clearPendingState()
    {
        if( this.documentHelper != null )
            this.documentHelper.clearCache();
    }

    /**
     * The engine is initialized with the surface size and its properties are set before
     * openEngineDocument, so the document opens with those colors and thumbnail limits.
     */
    @Override
    public void onSizeChanged( int width, int height )
    {
        EvInterface.getInterface().IInitialize( width, height, 200 );
        this.documentFragment.sendActivityMsg(PhBaseDefine.ActivityMsg.ON_INITIALIZED, 0,0,0,0);

        Resources resource = this.activity.getResources();
        EV.PROPERTIES properties = EvInterface.getInterface().IGetProperties();
        properties.byPageEdgeWidth = 0;
        properties.dwBgColor = resource.getColor( ColorRes.doc_bg_color );
        properties.dwEdgeColor = resource.getColor( ColorRes.doc_edge_color );
        properties.dwOutlineColor = resource.getColor( ColorRes.doc_outline_color );

        // Document type code 15 limits thumbnail creation to 20 pages; every other type uses 100.
        if (documentFragment.getDocInfo().getDocTypeCode() == 15)
        {
            properties.nMakeThumbnailPages = 20;
        }
        else
        {
            properties.nMakeThumbnailPages = 100;
        }
        EvInterface.getInterface().ISetProperties(properties);

        // For one company type the file is passed to the upload manager's encryptDocument before
        // opening; if that throws, every tracked activity is closed, and the open below still
        // runs.
        if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY)
        {
            String fname = documentFragment.getDocInfo().getFilePath();

            try
            {
                DoorayManager.getSharedInstance(activity).encryptDocument(fname);
            }
            catch (Exception e)
            {
                ActivityTracker.getInstance().finishAllTracked();
            }

        }

        openEngineDocument(width, height, false);
    }

    /**
     * Inline menu event 23 runs the hyperlink command with the remaining arguments; other events
     * are ignored.
     */
    protected void handleInlineMenu(int inlineMenuEvent, Object... args) {
        switch (inlineMenuEvent)
        {
            case 23:
                this.handleCommand(PhBaseDefine.CmdFunction.DOC_RUN_HYPERLINK, args);
                break;
        }
    }

    /**
     * Handles the password dialog's result intent. An "exit" read password means the dialog was
     * left: the activity finishes unless the company feature flag is on, and nothing is reopened.
     * Any other value reopens the file through IOpenEx with the entered passwords.
     */
    private void handleOpenIntent(Intent data)
    {
        String extraReadPassword = data.getStringExtra("key_open_password");
        String extraWritePassword = data.getStringExtra("key_write_password");

        // the password dialog was cancelled
        if (TextUtils.equals(extraReadPassword, "exit") == true) {
            if(FeatureFlags.isCompanyEnabled() == false) {
                this.activity.finish();
            }
            return;
        }

        boolean isEncrypted = data.getBooleanExtra( "key_write_encrypted_doc", false );
        this.docView.getFPS().setStartTime(System.currentTimeMillis());

        // Open mode: 1 when the write-encrypted flag is off, 2 when it is on and a write password
        // was given, 3 when it is on and the write password is null or empty.
        int openMode = 1;
        if( isEncrypted )
        {
            openMode = 2;
            if( TextUtils.isEmpty(extraWritePassword) )
                openMode = 3;
        }

        EvInterface.getInterface().IOpenEx(this.docInfo.getFilePath(), extraReadPassword, extraWritePassword, openMode, this.docInfo.getOriginalPath(), false, false);
        AppLog.logMessage("IOpen", String.valueOf(this.documentFragment.getOpenStartTime()));
    }

    /**
     * args[0] selects the handler and the remaining elements are passed on; args must have at
     * least one element, or copyOfRange throws. Example: ACTIVITY_RESULT with (30, RESULT_OK,
     * intent) gives params [RESULT_OK, intent].
     */
    public void dispatchEvent(PhBaseDefine.CmdType type, Object... args) {
        Object[] params = Arrays.copyOfRange(args, 1, args.length, Object[].class);

        switch (type) {
            case ACTIONBAR_EVENT: {
                handleActionBarEvent(((Integer) args[0]).intValue(), params);
                break;
            }
            case INLINEMENU_EVENT: {
                handleInlineMenu(((Integer) args[0]).intValue(), params);
                break;
            }
            case ACTIVITY_EVENT: {
                handleActivityMsg((PhBaseDefine.ActivityMsg) args[0], params);
                break;
            }
            case ACTIVITY_RESULT: {
                // Expects exactly request code, result code and intent in that order; the result
                // code is passed on but not used by handleActivityResult.
                handleActivityResult(((Integer) args[0]).intValue(), ((Integer) params[0]).intValue(), (Intent) params[1]);
                break;
            }
        }
    }

    public void executeCommand(PhBaseDefine.CmdFunction function, Object... args) {
        handleCommand(function, args);
    }

    /**
     * Command 57 toggles reflow, 87 shows document info and 326 starts a share; other commands are
     * ignored.
     */
    protected void handleActionBarEvent(int CommandIndex, Object... args) {
        switch (CommandIndex) {
            case 57:
                toggleReflow();
                return;
            case 87:
                showDocInfo();
                return;
            // The share saver is built on the current engine handle, and its handler goes to the
            // share dialog so the dialog can drive the save; isShareActive and onSaveDoc read this
            // saver afterwards.
            case 326:
                this.shareHelper= new DocumentSaver(this.documentFragment, this.getEngineHandle());
                this.documentFragment.showDialog(DialogViewType.SHARE, 60, this.shareHelper.getHandler(), this.documentFragment.getDocInfo());
                return;
            default:
                return;
        }
    }

    protected void handleActivityMsg(PhBaseDefine.ActivityMsg msg, Object... objs) {
        switch (msg) {
            case ON_SAVE:
            case ON_SAVEAS: {
                // A previous share is reset so its state does not affect this save's result or
                // toast.
                if (this.shareHelper != null) {
                    this.shareHelper.reset();
                }
                // Only plain ON_SAVE with secure editing and DRM both enabled goes through the
                // encrypt check; ON_SAVEAS under those flags falls to the next branches. For one
                // company type both save kinds open the upload dialog instead of saving directly.
                if (B2BConfig.isSecureEditingEnabled() && B2BConfig.isDrmProtected() && msg == PhBaseDefine.ActivityMsg.ON_SAVE) {
                    saveDocument();
                    return;
                } else if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY) {
                    uploadToDooray();
                    return;
                } else {
                    this.saveFunction.onActivityMsg(msg);
                    return;
                }
            }
            // objs[0] must be the Handler to notify when the save completes.
            case ON_SAVE_MULTIINSTANCE:
                this.resultHandler = (Handler) objs[0];
                this.saveFunction.onActivityMsg(msg);
                return;
            // objs[0] must be the Save As result Intent and objs[1] the Handler to notify.
            case ON_SAVEAS_RESULT_MULTIINSTANCE:
                this.resultHandler = (Handler) objs[1];
                this.saveFunction.onCommand(PhBaseDefine.CmdFunction.DOC_SAVEAS, (Intent)objs[0]);
                return;
            case ON_DOORAY_EXIT:
                documentFragment.showDialog(DialogViewType.DOORAY_EXIT, doorayExitListener);
                return;
            case ON_SAVE_ENCRYPTION:
            	this.saveFunction.onActivityMsg(msg);
            	return;
            default:
                return;
        }
    }

    /**
     * Request code 12 completes Save As, 21 applies a pen color, 29 passes an export result to the
     * link handler and 30 handles the password dialog result; other codes are ignored.
     */
    protected void handleActivityResult(int requestCode, int result, Intent data)
    {
        switch (requestCode)
        {
            case 12:
                this.saveFunction.onCommand(PhBaseDefine.CmdFunction.DOC_SAVEAS, data);
                return;
            case 21:
                this.applyPenColor( data );
                break;
            case 29:
                // Requires a prior DOC_RUN_HYPERLINK command, since only that creates
                // hyperlinkHandler.
                this.hyperlinkHandler.handleExportResult(data);
                break;
            case 30:
            	this.handleOpenIntent( data );
                return;
        }
    }

    /**
     * Rejects null, because reflow, password notifications and the encrypted-document update call
     * the action bar without checks.
     */
    public void setActionBarHandler(ActionBarManager actionbar)
    {
        if(actionbar == null) {
            throw new IllegalArgumentException();
        }
        this.actionBarHandler = actionbar;
    }

    public void setObjectPointsListener(ObjectPointsListener listener){
        if(listener == null){
            throw new IllegalArgumentException();
        }
        this.objectPointsListener = listener;
    }

    /**
     * Accepts null, which onLoadFail tolerates but onTerminate does not.
     */
    public void setLoadingTask(PrintListener loadingTask) {
        this.loadingTask = loadingTask;
    }

    /** True once the engine has loaded the document (BaseDocInfo.markLoaded). */
    public boolean isLoaded() {
        return docInfo != null && docInfo.isLoaded();
    }

    /**
     * Passing null turns off search viewport forwarding in onSearchMode.
     */
    public void setSearchListener(DocumentFragment.ViewportListener l) {
        this.searchListener = l;
    }

    /**
     * Opens the file with the given bitmap size, the display type, the orientation, the stored
     * password and any in-memory content; the engine reports the result through onLoadComplete or
     * onLoadFail.
     */
    protected void openEngineDocument(int width, int height, boolean isReadOnly)
    {
        int orientation = this.activity.getResources().getConfiguration().orientation;
        // Landscape is passed as 1; portrait and any other orientation as 0.
        int LoadOrientation = orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        int display = DisplayUtil.getDisplayType( this.activity.getResources() );

        // A read-only open passes flag value 4, a normal open 0.
        int readOnly = isReadOnly ? 4 : 0;

        this.docView.getFPS().setStartTime(System.currentTimeMillis());
        EvInterface.getInterface().IOpen(this.docInfo.getFilePath(), width, height, readOnly, display, LoadOrientation, this.docInfo.getPassword(), this.docInfo.getMemoryContent());
        AppLog.logMessage("IOpen", String.valueOf(this.documentFragment.getOpenStartTime()));
    }

    /**
     * The requested mode is stored first, then forced to 1 when the read-only feature flag applies
     * or the fragment does not allow editing, so isPageMode reflects the final mode. Example:
     * asking for 0 on a read-only build ends with 1.
     */
    protected void changeViewMode(int mode)
    {
        this.viewMode = mode;
        this.docInfo.getDocTypeCode();

        if( !FeatureFlags.isNotReadOnly() || !this.documentFragment.isEditEnabled() )
            this.viewMode = 1;

        // The current orientation is applied to the window unless the save-disabled feature flag
        // is set.
        if( !FeatureFlags.isSaveDisabled() )
        {
            int orientation = this.activity.getResources().getConfiguration().orientation;
            DisplayUtil.applyOrientation(this.activity.getWindow(), orientation);
        }

        EvInterface.getInterface().IChangeViewMode( this.viewMode, this.docView.getBitmapWidth(), this.docView.getBitmapHeight(), 1, 1, 1);
    }

    /**
     * Stops the soft keyboard from resizing the window while the password dialog is up, then shows
     * the dialog with the two flags chosen in onLoadFail.
     */
    private void showPasswordDialog(boolean isEncrypt, boolean isSetPassword)
    {
        Window window = this.activity.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        Intent intent = new Intent(this.activity, PasswordDialogFragment.class);
        intent.putExtra("key_write_encrypted_doc", isEncrypt);
        intent.putExtra("key_auth_fail", isSetPassword);
        this.documentFragment.showDialogWithIntent(DialogViewType.PASSWORD, intent, "password");

    }

    /**
     * Reads the picked color, defaulting to 0 when the extra is missing, and applies it only while
     * the fragment is in pen-option mode; otherwise the result is ignored.
     */
    protected void applyPenColor( Intent intent )
    {
        int result = intent.getIntExtra( "color_value", 0 );
        PenDrawOptionsView penOptionView = (PenDrawOptionsView)this.activity.findViewById( IdRes.freedraw_pendraw_option );

        if( this.documentFragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_OPTION )
        {
            penOptionView.setOtherColor( result );
        }
    }
}
