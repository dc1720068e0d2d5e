/*
 * Runs the edit-mode function layer of a document fragment. It routes action-bar ids, command
 * enums, activity messages, inline-menu run codes and activity results to insert handlers, the
 * clipboard helper and a TabbedEditPanel. It also handles engine callbacks (core notifications,
 * copy/cut results, undo/redo, chart-insert errors, OLE info) and turns them into toasts,
 * action-mode changes and panel updates. Each insert command stores its handler in
 * hyperlinkHandler, and handleActivityResult later delivers the result to that handler. Panel
 * hides go through refreshHandler message 1. release() tears down the panel and any pending
 * delayed panel opening before the superclass releases.
 */
package com.privenex.document.docview;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.config.FileUtils.FeatureFlags;
import app.config.FileItem;
import app.share.DocTypeDetector;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.KeyboardUtils;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.settings.AppPreferences;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.clipboard.OfficeClipboard;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.function.insert.CameraInsert;
import com.privenex.document.function.insert.GalleryInsert;
import com.privenex.document.function.insert.HyperlinkInsertCommand;
import com.privenex.document.function.insert.PageBackgroundCommand;
import com.privenex.document.function.insert.TableInsertHandler;
import com.privenex.document.function.insert.VideoInsertHandler;
import com.privenex.document.function.save.SaveAsFunction;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.SlideEditorFragment;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.editobject.EditObjectView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.ole.OleActivity;
import com.privenex.office.ole.OleSheetActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.TabbedEditPanel;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;
import com.privenex.sdk.ResultListener.ResultTag;

public class DocEditFunction extends ViewExtFunction implements EvListener.EngineEditListener
{
    /**
     * Created in the constructor and set to null by release(). showPanel's first check and
     * requestThumbnail test it for null. The other panel methods dereference it directly, so they
     * must only run before release().
     */
    private TabbedEditPanel panelController;
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates this object. Message 1 hides the panel on a later loop pass instead of inside the
     * current callback. The null check covers a message that arrives after release() has cleared
     * panelController.
     */
    private Handler refreshHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if ( msg.what == 1 )
            {
                if(panelController != null)
                    panelController.hidePanel();
            }
        }
    };
    /**
     * Holds the mode index from toggleReflow until delayedRunnable reads it. Because the runnable
     * reads the field when it runs, the latest value stored before it runs is the one opened.
     */
    private int savedPanelMode = 0;

    /**
     * Created lazily in showPanel. release() removes its pending runnable so the runnable cannot
     * call setPanelValue on a cleared panel.
     */
    private Handler delayHandler = null;
    private Runnable delayedRunnable = null;

    /**
     * Shared by the "blank" insert-image dialog and the "replace" dialog. Choice 0 runs the
     * gallery insert with {true, false} when FeatureFlags.isD2Supported() is true. Without that
     * flag, choice 0 runs the camera insert, the same as choice 1.
     */
    private DialogInterface.OnClickListener insertImageListener;

    // 클래스 생성자.
    public DocEditFunction(DocumentFragment fragment)
    {
        super(fragment);

        insertImageListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch( which )
                {
                case 0:
                    // Both branches pass a leading true, while the action-bar camera path passes
                    // false, so the handler can tell a dialog-driven insert from a toolbar one.
                    if ( FeatureFlags.isD2Supported() )
                        executeCommand(CmdFunction.DOC_INSERT_IMAGE, new Object[]{true, false});
                    else
                        executeCommand(CmdFunction.DOC_INSERT_CAMERA, new Object[]{true});
                    break;
                case 1:
                    executeCommand(CmdFunction.DOC_INSERT_CAMERA, new Object[]{true});
                    break;
                }
            }
        };
        // The panel is built last, after the listener, and receives the same fragment the
        // superclass was given.
        panelController = new TabbedEditPanel(fragment);
    }

    /**
     * setFontStyle
     * @brief 폰트스타일을 설정한다.
     * @param nBit - 적용할 폰트 스타일 값
     * @param flag - 적용할 상태
     */
    private void setFontStyle( int nBit,int flag )
    {
        // Only the style bit and its on/off flag vary between calls; every other argument is a
        // fixed constant.
        panelController.getEditCommand().applyTextFormat(7,null,0,0,nBit,flag, 0, 0, 0, 0, 0);
    }

    private void setFontSize(int fontSize)
    {
        // The size travels in the third argument, while the bit argument is fixed at 4 and the
        // flag is 0.
        panelController.getEditCommand().applyTextFormat(0,null,fontSize,0,4, 0, 0, 0, 0, 0, 0);
    }

    /**
     * setParagraphAlign
     * @brief 문단 정렬 타입을 설정한다.
     * @param AlignType - 적용할 정렬 타입
     */
    private void setParagraphAlign( int AlignType )
    {
        panelController.getEditCommand().applyParagraphAlign(10, AlignType);
    }

    /**
     * This cast is valid only while documentFragment is a sheet editor, and callers reach it only
     * for doc type 2. It returns 6 (the table style tab) when the active cell lies in a table and 5 otherwise.
     */
    private int getSheetMode()
    {
        // Starts at 5 and changes to 6 only when the sheet editor's isSheetLocked() returns true.
        int convertMode = 5;
        if(((SheetEditorFragment)documentFragment).isSheetLocked())
            convertMode = 6;

        return convertMode;
    }

    @Override
    public void OnOLEFormatInfo( int nType, String a_strInfo )
    {
        // Nothing opens unless B2BConfig.alwaysEnabled() is true and the info string is non-empty;
        // either failure shows the unsupported-OLE toast. Media items are dropped silently, with
        // no toast: state 3, state 2, or a label starting with "video/" or "audio/". For example,
        // info whose media label is "video/mp4" returns at the second check.
        if ( B2BConfig.alwaysEnabled() )
        {
            if(!TextUtils.isEmpty(a_strInfo))
            {
                FileItem mFileItem = DisplayUtil.getMediaInfo(activity, a_strInfo);
                if ( mFileItem != null )
                {
                    if ( mFileItem.state == 3 )
                    {
                        return;
                    }
                    else if ( mFileItem.label != null && mFileItem.label.startsWith( "video/" ) )
                    {
                        return;
                    }
                    else if ( mFileItem.state == 2 )
                    {
                        return;
                    }
                    else if ( mFileItem.label != null && mFileItem.label.startsWith( "audio/" ) )
                    {
                        return;
                    }
                }

                // A doc type of 0 from the extension means the format is unknown, so the toast is
                // shown and no activity starts.
                int oleDocType = DocTypeDetector.getInstance().getDocTypeFromExtension( a_strInfo );
                if(oleDocType == 0)
                {
                    ToastUtil.showToast(activity, StringRes.string_not_surport_ole);
                    return;
                }

                // The fragment is told about the OLE event before the viewer activity is launched.
                documentFragment.onDocumentEvent(nType, a_strInfo);
                Intent intent = null;

                // Doc types 3, 4, 9 and 10 open in the sheet OLE viewer; every other non-zero type
                // uses the general OLE viewer.
                if ( oleDocType == 3 || oleDocType == 4 || oleDocType == 9 || oleDocType == 10 )
                {
                    intent = new Intent( activity, OleSheetActivity.class);
                }
                else
                {
                    intent = new Intent( activity, OleActivity.class );
                }
                intent.putExtra( "key_filename", a_strInfo );
                intent.putExtra( "key_current_file_doc_type", nType );
                intent.putExtra( "key_is_ole", true );
                // Request code 1000 is not among the codes handleActivityResult routes to
                // hyperlinkHandler, so its result falls through to the superclass.
                documentFragment.startActivityForResult( intent, 1000 );
            }
            else
            {
                ToastUtil.showToast(activity, StringRes.string_not_surport_ole);
                return;
            }
        }
        else
        {
            ToastUtil.showToast(activity, StringRes.string_not_surport_ole);
            return;
        }
    }

    @Override
    public boolean isProtected()
    {
        // The cast requires docInfo to be a DocInfo; any other type throws ClassCastException
        // here.
        DocInfo pdi = (DocInfo)docInfo;
        // A locked document always reports protected, and the lock stays active for later calls.
        if(pdi.isLocked())
        {
            return true;
        }

        return super.isProtected();
    }

    @Override
    public void release()
    {
        // The panel is destroyed before the delayed runnable is cancelled. The cancellation still
        // happens before the runnable can run, because both run on the handler's thread.
        if ( panelController != null )
        {
            panelController.destroy();
            panelController = null;
        }

        if( delayHandler != null )
        {
            if( delayedRunnable != null )
                delayHandler.removeCallbacks(delayedRunnable);
            delayHandler = null;
        }

        if( delayedRunnable != null )
            delayedRunnable = null;


        // The superclass is released last, after this class's own panel and handlers are gone.
        super.release();
    }

//----------------------------------------------------------------------------
// Overridings
//----------------------------------------------------------------------------

    @Override
    protected void showDocInfo()
    {
        // The stored open command is passed to the info screen as INTCMD.
        int openMode = ((DocInfo)docInfo).getCommand();

        Intent intent = new Intent( activity, FileInfoEditActivity.class);
        intent.putExtra( "INTCMD", openMode );
        intent.putExtra( "key_doc_open_info", true);
        intent.putExtra( "key_current_file", docInfo.getFilePath() );

        int   nDocType = docInfo.getDocType();
        // Page, word and character statistics are added only for doc types 1, 2, 3 and 6. Other
        // types get an intent with just the command, the flag and the path.
        if ( nDocType == 1 || nDocType == 2 || nDocType == 3 || nDocType == 6)
        {
            EV.SUMMARY_DATA summaryData = EvInterface.getInterface().IGetSummaryData();

            intent.putExtra( "key_current_file_doc_type", docInfo.getDocType() );
            intent.putExtra( "key_current_file_doc_page", summaryData.nPage  );
            intent.putExtra( "key_current_file_doc_words", summaryData.nWords  );

            EV.WORD_COUNT_STATISTICS wordCountStatis = EvInterface.getInterface().IGetWordCountStatistics(true);

            intent.putExtra( "key_current_file_doc_char_no_space", wordCountStatis.nCharWithoutSpaceCnt  );
            intent.putExtra( "key_current_file_doc_char_space", wordCountStatis.nCharCnt  );
            intent.putExtra( "key_current_file_doc_short", wordCountStatis.nParaCnt  );
            intent.putExtra( "key_current_file_doc_line", wordCountStatis.nLineCnt  );
            intent.putExtra( "key_current_file_doc_select_word", wordCountStatis.nWordCnt  );
        }

        // Tablets open a full activity (its fragment reads the activity's intent); phones show the
        // same intent in a dialog, which hands it to the fragment.
        if(DisplayUtil.isTablet(activity))
            documentFragment.startActivity( intent );
        else
            documentFragment.showDialogWithIntent(DialogViewType.FILE_INFO_EDIT, intent, "fileinfoedit");
    }


    @Override
    protected void createHelpers()
    {
        // documentHelper backs every paste and clipboard query in this class, so it must exist
        // before any inline-menu or paste message arrives.
        documentHelper = new OfficeClipboard( activity, docInfo );
        saveFunction = new SaveAsFunction( documentFragment );
    }

    @Override
    public void onCoreNotify(int nNotifyCode)
    {
        // The slide editor sees each code before the switch, and the sheet editor sees it after
        // the switch. Both run even for codes passed to the superclass.
        if(documentFragment instanceof SlideEditorFragment)
            ((SlideEditorFragment)documentFragment).onEditModeChanged(nNotifyCode);

        ((BaseViewerFragment)documentFragment).getDocView();

        // Only codes without a case here reach super.onCoreNotify.
        switch( nNotifyCode )
        {
        case 1:
            ToastUtil.showToast(activity, StringRes.multi_selection_limit_message);
            break;

        case 5:
            // Codes 5 and 6 change the action mode only in editable documents; read-only documents
            // ignore them completely, with no toast.
            if ( !((BaseViewerFragment)documentFragment).isReadOnly() )
            {
                ToastUtil.showToast(activity, StringRes.toastpopup_single_select);
                documentFragment.setActionMode(PhActionMode.NORMAL);
            }
            break;

        case 6:
            if ( !((BaseViewerFragment)documentFragment).isReadOnly() )
            {
                ToastUtil.showToast(activity, StringRes.toastpopup_multi_select);
                documentFragment.setActionMode(PhActionMode.MULTI_SELECT);
            }
            break;

        case 7:
            // Code 7 leaves crop mode only if crop is active, so it never overrides another mode.
            if ( documentFragment.getActionMode() == PhActionMode.CROP )
                documentFragment.setActionMode(PhActionMode.NORMAL);
            break;

        case 8:
        {
            PhActionMode mode = documentFragment.getActionMode();
            // Code 8 enters crop once; a repeat notification while cropping does not hide the
            // keyboard again.
            if ( mode != PhActionMode.CROP )
            {
                documentFragment.setActionMode(PhActionMode.CROP);
                KeyboardUtils.hideKeyboard(activity);
            }
            break;
        }

        case 9:
            actionBarHandler.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
            break;

        case 11:
        case 12:
            ToastUtil.showToast(activity, StringRes.dm_not_support_3dbevel);
            break;

        case 13:
            // This toast is shown only while the header or footer is being edited (status bits
            // 0x04000000 and 0x08000000).
            if ( (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 0x0C000000) != 0 )
                ToastUtil.showToast(activity, StringRes.header_footer_imageover_message);
            break;

        default:
            super.onCoreNotify(nNotifyCode);
        }

        if(documentFragment instanceof SheetEditorFragment)
            ((SheetEditorFragment)documentFragment).onSheetCoreNotify(nNotifyCode);
    }

    @Override
    public void onEditCopyCut(int nType, int nSubType, int nResult, String strText, String strHtml, int nExtra)
    {
        // Any result other than 1 is checked for -32 or -2, which show the merged-cell toast. The
        // superclass receives the callback in every case.
        if ( nResult != 1 )
        {
            if ( nResult == -32 || nResult == -2 )
                ToastUtil.showToast(activity, StringRes.cm_err_change_part_of_merged_cell);
        }

        super.onEditCopyCut(nType, nSubType, nResult, strText, strHtml, nExtra);
    }

    public boolean updateEngineHandle()
    {
        // Returns only documentHelper.hasClipText(); nothing about an engine handle is updated.
        return documentHelper.hasClipText();
    }

    public boolean hasClipboardData()
    {
        return documentHelper.hasClipboardData();
    }

    /** Something can be pasted when the system or the office clipboard holds content. */
    public boolean canPaste()
    {
        return documentHelper.hasClipText() || documentHelper.hasClipboardData();
    }

    public int toggleReflow()
    {
        // Maps the current gesture mode to a panel mode index, where -1 means no panel opens. Its
        // callers are showPanel with type 0 and requestThumbnail when panel mode 18 is showing.
        // Some cases also show a toast before returning -1.
        int touchedObject = ((BaseViewerFragment)documentFragment).getDocView().getGestureMode();

        switch( touchedObject )
        {
        case 25:
            return 2;
        case 27:
            return 12;
        case 96:
            return 9;
        case 113:
        {
            // Used only when the gesture mode is 113; the overlay renderer's current selection
            // decides the frame's panel mode. For example, a selection of only pictures returns
            // 19.
            EditObjectView editObject = ((BaseViewerFragment)documentFragment).getDocView().getGestureProc().getOverlayRenderer();
            // The frame checks run in this order: all text boxes, all lines, all pictures, chart,
            // then the plain frame value 13. If an object reports more than one kind, the first
            // match decides the mode.
            if ( editObject.isAllTextObjects() )
                return 14;
            if ( editObject.isAllLineObjects() )
                return 15;
            if ( editObject.isAllPictures() )
                return 19;
            if ( editObject.isChartObject() )
                return 16;
            return 13;
        }
        case 196:
            return 4;
        case 0:
        {
            int nMarkType = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
            // The test is true only when the caret mark type is 1 or 2; any other value shows the
            // no-object toast. For example, category 3 with mark type 2 returns -1 without a
            // toast.
            if ( !((nMarkType != 1) && (nMarkType != 2)) )
            {
                // Doc kind (getCategory: the engine format getDocType gives is 6 for .xlsx) 3 opens
                // mode 1 only for mark type 1. Kinds 1 and 6 accept either mark, kind 2 (sheets)
                // defers to getSheetMode(), and anything else yields -1.
                if ( ((docInfo.getCategory() == 3) && (nMarkType == 1)) || (docInfo.getCategory() == 1) || (docInfo.getCategory() == 6))
                    return 1;
                else if(docInfo.getCategory() == 2)
                    return getSheetMode();
                else
                    return -1;
            }
            else
            {
                ToastUtil.showToast(activity, StringRes.dm_no_object);
                return -1;
            }
        }
        case 1:
        case 2:
        case 11:
        case 12:
            // Sheets choose between 5 and 6 through getSheetMode; every other category gets 12 for
            // these four gesture modes.
            if(docInfo.getCategory() == 2)
                return getSheetMode();
            else
                return 12;
        case 3:
            return 1;
        case 4:
            return 12;
        case 5:
            return 2;
        case 6:
            return 4;
        case 7:
            return 3;
        case 8:
            return 11;
        case 9:
            return 9;
        case 10:
            return 8;
        case 14:
            ToastUtil.showToast(activity, StringRes.dm_ole_object_not_panel);
            return -1;
        case 15:
        case 17:
            return 4;
        case 16:
            return 16;
        case 18:
            return 3;
        case 19:
            ToastUtil.showToast(activity, StringRes.dm_pen_object_not_panel);
            return -1;
        case 20:
            ToastUtil.showToast(activity, StringRes.dm_no_object);
            return -1;
        default:
            return -1;
        }
    }

    public void handleDocBitmap()
    {
        // Skipped entirely while freeform shapes are being inserted or when the panel mode is 17
        // or 18. Otherwise the hide message is always queued, after the background-change message
        // if the panel is showing.
        if (documentFragment.getActionMode() != PhActionMode.INSERT_FREEFORM_SHAPES
                && panelController.getPanelMode() != 17 && panelController.getPanelMode() != 18)
        {
            // 패널이 열려있을 경우만, OnSurfaceViewBackgroundChanged 호출하여 렌더뷰가 그려도록..
            if (panelController.isShowing())
            {
                documentFragment.sendActivityMsg( PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0 );
            }

            refreshHandler.sendEmptyMessage( 1 );
        }
    }

    @Override
    public void onPptInsertChart( int errorMsg )
    {
        // Only codes -5 to -1 have a message; 0, positive values and other negatives leave
        // errorString at -1 and do nothing.
        int errorString = -1;
        switch ( errorMsg )
        {
        case -5:
            errorString = StringRes.toastpopup_chart_surface;
            break;
        case -4:
            errorString = StringRes.string_toast_error_vmhle_stock_chart;
            break;
        case -3:
            errorString = StringRes.string_toast_error_vhle_stock_chart;
            break;
        case -2:
            errorString = StringRes.string_toast_error_mhle_stock_chart;
            break;
        case -1:
            errorString = StringRes.string_toast_error_hle_stock_chart;
            break;
        default:
            break;
        }

        if ( errorString != -1 )
        {
            ToastUtil.showLongToast(activity, activity.getString(errorString));
            // After an error toast, the chart-type label on the panel is cleared.
            panelController.setChartLabelText( IdRes.anchor_chart_type, "" );
        }
    }

    @Override
    public void onUndoOrRedo(boolean isUndo, int type, int para0, int para1)
    {
        AppLog.logMessage( "PhDocEditFunction", "[onUndoOrRedo] a_isUndo : " + isUndo + ", a_action : " + type + ", a_page1 : " + para0 + ", a_page2 : " + para1 );

        //현재는 슬라이드에서만..
        if(documentFragment instanceof SlideEditorFragment)
        {
            // The master action bar is refreshed before the slide editor applies the undo or redo.
            actionBarHandler.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_MASTER);
            ((SlideEditorFragment)documentFragment).handleSlideAction(isUndo, type, para0, para1);
        }
    }

    @Override
    public void onNewDoc(int type)
    {
        documentFragment.sendActivityMsg( PhBaseDefine.ActivityMsg.ON_NEW_DOCUMENT, 0, 0, 0, 0 );
    }

    /**
     * Returns the panel controller and saves nothing; after release() it returns null.
     */
    public TabbedEditPanel saveDocument()
    {
        return panelController;
    }

    @Override
    public void onInsertFreeformShapes()
    {
        if (documentFragment.getActionMode() == PhActionMode.INSERT_FREEFORM_SHAPES)
        {
            //자유곡선 그려진후 페인브러쉬가 그리던 동작을 멈추도록. 한개만 그릴수 있게 처리..
            ((BaseViewerFragment)documentFragment).getDocView().getGestureProc().setPenMode( PhActionMode.NORMAL );
        }
    }

    public void resetPanel()
    {
        panelController.refreshPanels();
    }

//----------------------------------------------------------------------------
// Implementations
//----------------------------------------------------------------------------

    @Override
    protected void handleActionBarEvent(int id, Object... data)
    {
        // Every case that builds an insert or export handler stores it in hyperlinkHandler,
        // including the page-background, video and PDF export cases. A later activity result
        // therefore goes to the last of these.
        switch( id )
        {
        case 18:
            handleCommand(CmdFunction.DOC_INSERT_TABLE, data);
            break;

        case 329:
            hyperlinkHandler = new PageBackgroundCommand( documentFragment );
            hyperlinkHandler.export( new Object[0] );
            break;

        case 19:
            panelController.openInsertPanel(0, 1);
            break;

        case 23:
            handleCommand(CmdFunction.DOC_INSERT_IMAGE, data);
            break;

        case 24:
            // The action-bar camera path passes false, unlike the dialog listener, which passes
            // true.
            handleCommand(CmdFunction.DOC_INSERT_CAMERA, new Object[]{false});

            break;

        case 118:
            hyperlinkHandler = new VideoInsertHandler( documentFragment );
            // The video insert from the action bar passes the fixed pair {false, true}; the
            // command path instead passes the caller's data through unchanged.
            hyperlinkHandler.export(new Object[]{false,true});
            break;

        case 2:
            hyperlinkHandler = new PdfExportHandler( documentFragment );
            hyperlinkHandler.export(data);
            break;

        case 326:
            DocumentSaver fs = null;
            // The handler is stored in shareHelper, not hyperlinkHandler, so activity results
            // never reach it through handleActivityResult.
            shareHelper = fs = new PdfSaveHandler( documentFragment, getEngineHandle() );

            if(B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.companyType)
            {
                // When saveDocument(false) returns true, the case ends immediately. Otherwise the
                // save is marked as started, docInfo is flagged as save-requested, and the save
                // progress view is shown.
                if ( fs.saveDocument(false) )
                    break;

                shareHelper.setSaveStarted(true);
                shareHelper.getFragment().getDocInfo().setSaveRequested(true);
                shareHelper.getFragment().showProgress(ProgressViewType.SAVE, false);
            }
            else
                documentFragment.showDialog(DialogViewType.SHARE, 60, shareHelper.getHandler(), documentFragment.getDocInfo());
            break;

        default:
            super.handleActionBarEvent( id, data );
        }
    }

    /**
     * Each insert command replaces hyperlinkHandler. handleActivityResult therefore delivers a
     * result to the most recently started handler only.
     */
    @Override
    protected void handleCommand(CmdFunction cmd, Object... data)
    {
        switch( cmd )
        {
        case DOC_INSERT_IMAGE:
            hyperlinkHandler = new GalleryInsert( documentFragment );
            hyperlinkHandler.export(data);
            break;

        case DOC_INSERT_CAMERA:
            hyperlinkHandler = new CameraInsert( documentFragment );
            hyperlinkHandler.export(data);
            break;

        // The movie and video commands both build a VideoInsertHandler and differ only in the data
        // they forward.
        case DOC_INSERT_MOVIE:
            hyperlinkHandler = new VideoInsertHandler( documentFragment );
            hyperlinkHandler.export(data);
            break;

        case DOC_INSERT_VIDEO:
            hyperlinkHandler = new VideoInsertHandler( documentFragment );
            hyperlinkHandler.export(data);
            break;

        case DOC_INSERT_TABLE:
            hyperlinkHandler = new TableInsertHandler( documentFragment );
            hyperlinkHandler.export(data);
            break;

        case DOC_EDIT_HYPERLINK:
            hyperlinkHandler = new HyperlinkInsertCommand( documentFragment );
            hyperlinkHandler.export(data);
            break;

        // data[0] must be an Integer for the panel cases; an empty array throws
        // ArrayIndexOutOfBoundsException and another type throws ClassCastException. The
        // background-change message is sent before the panel opens.
        case DOC_PANEL_SHOW:
            documentFragment.sendActivityMsg( PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0 );
            showPanel( (Integer)data[0] );
            break;

        case DOC_PANEL_HIDE:
            // A positive value refreshes the current panel after the hide is queued; zero or a
            // negative value only queues the hide.
            updatePanel( (Integer)data[0] > 0 );
            break;

        case DOC_PANEL_HIDE_COMPONENT:
            requestThumbnail( (Integer)data[0] > 0 );
            break;

        case DOC_PANEL_HIDE_PPT_CHECK:
            handleDocBitmap();
            break;

        case DOC_PANEL_ONOCALECHANGED:
            resetPanel();
            break;

        case DOC_PANEL_SETFONTSTYLE:
            // Needs two Integer entries: the style bit first and its flag second.
            setFontStyle( (Integer)data[0], (Integer)data[1] );
            break;

        case DOC_PANEL_SETFONTSIZE:
            setFontSize((Integer)data[0]);
            break;

        case DOC_PANEL_SETPALIGN:
            setParagraphAlign( (Integer)data[0] );
            break;

        default:
            super.handleCommand( cmd, data );
        }
    }

    @Override
    protected void handleActivityMsg(PhBaseDefine.ActivityMsg msg, Object... data)
    {
        // Every blank-insert message clears the overlay selection first, including chart and
        // image, which do not create an insert handler.
        if(msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_IMAGE || msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY
                || msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE || msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA
                || msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO || msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE || msg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART)
            ((BaseViewerFragment)documentFragment).getDocView().getGestureProc().getOverlayRenderer().resetSelection();

        switch ( msg )
        {
        case ON_PASTE:
            // The panel hide is queued before the paste, which uses mode 0.
            updatePanel( false );
            documentHelper.paste(documentFragment.getDocInfo().getDocType(), 0);
            break;

        case ON_INSERT_BLANK_GALLERY:
            handleCommand( PhBaseDefine.CmdFunction.DOC_INSERT_IMAGE, data );
            break;

        case ON_INSERT_BLANK_MOVIE:
            handleCommand( PhBaseDefine.CmdFunction.DOC_INSERT_MOVIE, data );
            break;

        case ON_INSERT_BLANK_CAMERA:
            handleCommand( PhBaseDefine.CmdFunction.DOC_INSERT_CAMERA, data );
            break;

        case ON_INSERT_BLANK_VIDEO:
            handleCommand( PhBaseDefine.CmdFunction.DOC_INSERT_VIDEO, data );
            break;

        case ON_INSERT_BLANK_TABLE:
            handleCommand( PhBaseDefine.CmdFunction.DOC_INSERT_TABLE, data );
            break;

        case ON_INSERT_BLANK_CHART:
            //Chart Panel 열기
            panelController.openInsertPanel(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART.ordinal(),0);
            break;

        case ON_INSERT_BLANK_IMAGE:
            // The "blank" tag marks a new insertion; the inline-menu replace case opens the same
            // dialog with "replace".
            documentFragment.showDialog(DialogEditType.INSERT_IMAGE, "blank", insertImageListener);
            break;

        default:
            super.handleActivityMsg( msg, data );
        }
    }

    @Override
    protected void handleInlineMenu(int runCode, Object... runData)
    {
        switch (runCode)
        {
        // Every paste variant queues a panel hide first. Run code 4 goes through the SDK paste
        // handler when hasResultListener() is true, and otherwise pastes with mode 0.
        case 4:
            updatePanel( false );
            if(B2BConfig.hasResultListener())
                SdkSession.getInstance().getConfig().resultListener.handleTag(new ResultTag() {});
            else
                documentHelper.paste(documentFragment.getDocInfo().getDocType(), 0);
            break;

        case 24:
            handleCommand( PhBaseDefine.CmdFunction.DOC_EDIT_HYPERLINK, runData );
            break;

        case 33:
            documentFragment.showDialog(DialogEditType.INSERT_IMAGE, "replace", insertImageListener);
            break;
        case 74:
            // Codes 74, 47 and 48 paste with modes 6, 3 and 4 respectively, and always go to
            // documentHelper, never through the SDK result listener.
            updatePanel( false );
            documentHelper.paste(documentFragment.getDocInfo().getDocType(), 6);
            break;
        case 47:
            updatePanel( false );
            documentHelper.paste(documentFragment.getDocInfo().getDocType(), 3);
            break;
        case 48:
            updatePanel( false );
            documentHelper.paste(documentFragment.getDocInfo().getDocType(), 4);
            break;
        default:
            super.handleInlineMenu(runCode, runData);
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // resultCode is not passed on: for the listed request codes the current handler receives
        // the data intent whatever the result was. When no handler exists, only a log line is
        // written.
        switch ( requestCode )
        {
        case 5:
        case 23:
        case 26:
        case 29:
        case 67:
        case 17:
        case 18:
        case 37:
        case 38:
            if( hyperlinkHandler != null )
                hyperlinkHandler.handleExportResult(data);
            else
                AppLog.logInfo("PhDocEditFunction", "[onCmdResultActivity] mFuntionable == null" );
            break;

        default:
            super.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void openEngineDocument(int a_iOffset, int a_iStartPage, boolean a_bReadMode)
    {
        // check ori_mode
        int currentOrientation = documentFragment.getOrientation();
        // Orientation 2 maps to engine orientation 1; every other orientation maps to 0.
        int convertOri = 0;

        if (currentOrientation == 2)
            convertOri = 1;

        int convertMode = DisplayUtil.getDisplayMode( activity.getResources() );

        // get opening data value
        String strSrcFilePath = docInfo.getFilePath();
        String strLoadFilePath = docInfo.getMemoryContent();

        int docType = docInfo.getDocTypeCode();

        int openMode = ((DocInfo)docInfo).getCommand();

        // The guide preference is read with a default of true and affects only the CHANGE_MODE
        // flag on the ordinary open path.
        boolean isGuide = AppPreferences.getInstance().getBoolean( activity.getApplicationContext(), 135, true );

        // Open command 1 creates a new document; commands 2 and 3 open a template; every other
        // command is an ordinary file open.
        if ( openMode == 1 )
        {
            if ( docType == 1 || docType == 2 || docType == 5 || docType == 6 ||
                    docType == 3 || docType == 4 || docType == 16 )
            {
                actionBarHandler.dispatchCommand( ActionBarDefine.ActionBarCmd.CHANGE_MODE, true, true );
            }

            int nORITMODE = ((DocInfo)docInfo).getPptTemplateType();
            // The new document uses the DocInfo template type and the fixed flag 32, together with
            // the same password and memory content as a normal open.
            EvInterface.getInterface().INewDocument(strSrcFilePath, a_iOffset, a_iStartPage, 32, nORITMODE, convertMode, convertOri, docInfo.getPassword(), strLoadFilePath, false, 0, 0, 0 );

            documentFragment.sendActivityMsg( PhBaseDefine.ActivityMsg.eOnNewDocument, 0, 0, 0, 0 );
        }
        else if ( openMode != 2 && openMode != 3 )
        {
            // releaseEngineHandle() is evaluated on every ordinary open. Only when it returns true
            // and useDefaultFlag is false does the file open from the save path, with a stored
            // command possibly restored.
            if ( releaseEngineHandle() && B2BConfig.useDefaultFlag == false )
            {
                String savedPath = AppPreferences.getInstance().getString( activity, docInfo.getSavePath(), null );
                int actualOpen;
                if ( savedPath != null )
                    actualOpen = AppPreferences.getInstance().getInt( activity, savedPath, openMode );
                else
                    actualOpen = openMode;

                // A stored command replaces the current one only if it differs and is 1, 2 or 3.
                // For example, command 0 with a stored 2 becomes 2 in DocInfo, but this call still
                // takes the IOpen branch already chosen.
                if ( actualOpen != openMode && ( actualOpen == 1 || actualOpen == 2 || actualOpen == 3 ))
                    ((DocInfo)docInfo).setCommand( actualOpen );

                strSrcFilePath = docInfo.getSavePath();
                actionBarHandler.dispatchCommand(ActionBarDefine.ActionBarCmd.CHANGE_MODE, true, true);
            }
            else
            {
                // With the guide preference at its default of true, the first CHANGE_MODE argument
                // is false.
                actionBarHandler.dispatchCommand(ActionBarDefine.ActionBarCmd.CHANGE_MODE, !isGuide, true);
            }

            // flag value of engine.
            int nOpenMode = a_bReadMode ? 4 : 0;

            docView.getFPS().setStartTime(System.currentTimeMillis());
            EvInterface.getInterface().IOpen( strSrcFilePath, a_iOffset, a_iStartPage, nOpenMode, convertMode, convertOri, docInfo.getPassword(), strLoadFilePath );
            //Open Doc Check
            AppLog.logTiming("IOpen", documentFragment.getOpenStartTime());
        }
        else
        {
            if ( docType == 1 || docType == 2 || docType == 5 || docType == 6 ||
                    docType == 3 || docType == 4 )
            {
                if ( openMode == 3 )
                {
                    actionBarHandler.dispatchCommand( ActionBarDefine.ActionBarCmd.CHANGE_MODE, false, true );
                }
                else if ( openMode == 2 )
                {
                    actionBarHandler.dispatchCommand( ActionBarDefine.ActionBarCmd.CHANGE_MODE, true, true );
                }
            }

            // Templates open with flag 32, or 36 in read mode, and the save-as path comes from the
            // launching intent's "key_new_file" extra, which may be null.
            int nORITMODE = a_bReadMode ? 36 : 32;

            docView.getFPS().setStartTime(System.currentTimeMillis());

            EvInterface.getInterface().IOpen( strSrcFilePath, a_iOffset, a_iStartPage, nORITMODE, convertMode, convertOri, docInfo.getPassword(), strLoadFilePath );
            documentFragment.sendActivityMsg( PhBaseDefine.ActivityMsg.eOnTemplateDocument, 0, 0, 0, 0 );
            String newPath = activity.getIntent().getStringExtra( "key_new_file" );
            docInfo.setSaveAsPath(newPath);
        }
    }

    public void updatePanel(boolean updatePanel )
    {
        // The hide is only queued, while the refresh below runs at once. With true, the current
        // panel is therefore refreshed before the queued hide takes effect.
        if ( panelController.isShowing() )
        {
            refreshHandler.sendEmptyMessage( 1 );
        }

        if( updatePanel )
            panelController.refreshCurrentPanel();
    }

    public void showPanel(int type)
    {
        // 패널이 이미 열려 있으면 다시 그리기만 한다.
        if (panelController != null && panelController.isShowing())
        {
            updatePanel(false);
            return;
        }

        ((BaseViewerFragment)documentFragment).getDocView().clearFocus();
        // Sheets (doc type 2) hide the keypad before any panel opens.
        if( documentFragment.getDocInfo().getDocType() == 2 )
            documentFragment.sendActivityMsg( PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0 );

        int tempSavedPanelMode = -1;

        // Only type 0 computes a mode through toggleReflow. Types 1 and 2 open insert panels and
        // leave tempSavedPanelMode at -1, type 3 returns at once, and other types open nothing.
        if ( type == 0 )
            tempSavedPanelMode = toggleReflow();

        if ( type == 1 )
        {
            panelController.openInsertPanel( 0, 0 );
        }
        else if ( type == 2 )
        {
            panelController.openInsertPanel( 0, 2);
        }
        else if ( type == 3 )
        {
            panelController.openPanel( 0, 0);
            return;
        }

        // The IME is hidden first, then the panel opens on a later loop pass through delayHandler.
        // The runnable is created once and reused, and savedPanelMode is written before the post
        // so the runnable sees the new value.
        if ( tempSavedPanelMode != -1 )
        {
            ((BaseViewerFragment)documentFragment).getDocView().getIMEProc().setVisible(false);

            if ( delayHandler == null )
                delayHandler = new Handler();

            if ( delayedRunnable == null )
            {
                delayedRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 저장된 패널 모드를 0번째 서브메뉴로 연다.
                        setPanelValue( savedPanelMode, 0 );
                    }
                };
            }

            savedPanelMode = tempSavedPanelMode;
            delayHandler.post( delayedRunnable );
        }
    }

    public void setPanelValue(int panelType, int modeIndex)
    {
        // Opens the given panel type directly, without the checks that showPanel performs.
        panelController.openPanel(panelType, modeIndex);
    }

    public void requestThumbnail( boolean bShowPanel )
    {
        if( panelController != null )
        {
            // Gesture mode 3 disables the panel's font state; every other mode enables it.
            if( ((BaseViewerFragment)documentFragment).getDocView().getGestureMode() == 3 )
                panelController.updateFontState(false);
            else
                panelController.updateFontState(true);

            if ( panelController.isShowing() )
            {
                // Nothing further happens unless the panel is showing. A false argument hides it.
                // A true argument only acts in panel mode 18, which is re-derived from
                // toggleReflow and hidden when the result is -1.
                if ( bShowPanel )
                {
                    if ( 18 == panelController.getPanelMode() )
                    {
                        int iModeIndex = toggleReflow();
                        if ( -1 == iModeIndex )
                            refreshHandler.sendEmptyMessage( 1 );
                        else
                            panelController.setModeIndex(iModeIndex, 0);
                    }
                }
                else
                {
                    refreshHandler.sendEmptyMessage( 1 );
                }
            }
        }
    }

    @Override
    protected void applyPenColor( Intent data )
    {
        // Both extras default to 0 when absent.
        int nPenPaletteMode = data.getIntExtra("color_type", 0);
        int nColor = data.getIntExtra("color_value", 0);

        PenDrawOptionsView penDrawOption = (PenDrawOptionsView) activity.findViewById(IdRes.freedraw_pendraw_option);

        // In the four pen modes the colour goes to the pen option view. The engine pen colour is
        // set directly only when that view is not visible. Every other action mode sends the
        // palette mode and colour to the panel instead.
        if(documentFragment.getActionMode() == PhActionMode.PEN_OPTION
                || documentFragment.getActionMode() == PhActionMode.PEN_DRAW
                || documentFragment.getActionMode() == PhActionMode.PEN_HIGHLIGHT
                || documentFragment.getActionMode() == PhActionMode.PEN_RULER)
        {
            penDrawOption.setOtherColor( nColor );

            if( penDrawOption.getVisibility() != View.VISIBLE )
                EvInterface.getInterface().ISetPenColor(nColor);
        }
        else
            panelController.updateColor(nPenPaletteMode, nColor);
    }

    /** True for a presentation, that is, a document open in the slide editor. */
    public boolean isSlideDocument()
    {
        return documentFragment instanceof SlideEditorFragment;
    }
}
