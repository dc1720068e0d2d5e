/*
 * Adds editing on top of the viewer fragment. Editor events, menu commands and hardware key
 * shortcuts become calls on evInterface and the engine API singletons. Resize, rotate, split-cell
 * and page-layout screens open as an activity or a dialog depending on the device, and their
 * results come back through onActivityResult, sorted by request code. Fields carry state between
 * calls: dialogType and saveDialog link the save dialog's creation, showing and relabelling, and
 * closeRequested links that dialog to the release in onActivityResult. shapeInsertPending and the
 * action mode link editor event 57, dispatchTouchEvent, beginInsertShape and commitFreeformShape,
 * while pageLayoutInfo and pageLayoutMask carry the last applied layout to resetPageLayoutDelayed.
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.ResizeImageDialog;
import com.privenex.common.dialog.RotateObjDialog;
import com.privenex.common.dialog.SplitCellDialog;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.uistate.onUiStateListener;
import com.privenex.document.word.WordDocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.editgesture.EditGestureProc;
import com.privenex.office.docview.DocViewSurfaceCallback;
import com.privenex.office.docview.editobject.EditObjectInfo;
import com.privenex.office.docview.editobject.ObjectGroupInfo;
import com.privenex.office.docview.keyinput.InputIMEProc;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.office.docview.view.ViewportListener;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ChartDataActivity;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.PopupManager;
import com.privenex.polarisoffice6.common.ResizeImageActivity;
import com.privenex.polarisoffice6.common.RotateObjActivity;
import com.privenex.polarisoffice6.common.SpellSuggestionPopup;
import com.privenex.polarisoffice6.common.SplitCellActivity;
import com.privenex.polarisoffice6.common.TableGuideWindow;
import com.privenex.polarisoffice6.common.TableMenuPopup;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.polarisoffice6.panel.TabbedEditPanel;
import com.privenex.polarisoffice6.panel.GridPanel;
import com.privenex.polarisoffice6.panel.InsertSymbolPanel;
import com.privenex.polarisoffice6.panel.ShapeInsertPanel;
import com.privenex.polarisoffice6.panel.ShapeReplacePanel;
import com.privenex.porting.B2BConfig;

import app.config.FileUtils.FeatureFlags;
import app.config.AppPaths;
import app.insert.InsertController;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.FileUtil;

/**
 * Abstract editing base for document fragments. handleKeyDown casts this to WordDocumentFragment
 * for Ctrl+3 on docType 1, so any subclass used with that document type must be one. onKeyEvent is
 * an empty hook that subclasses can fill.
 */
public abstract class BaseEditorFragment extends BaseViewerFragment
	implements
		E.EV_BORDER_STYLE, E.EV_MASK_ATT,
		E.EV_EDIT_OBJECT_TYPE, E.EV_WORD_CELL_MERGE_SEP,
		E.EV_CELL_INSERT_DELETE, E.EV_CELL_INSERT_MODE,
		E.EV_CELL_DELETE_MODE, E.EV_CARET_MARK,
		E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN,
		E.EV_INDENTATION, E.EV_ERROR_CODE, E.EV_STATUS,
		E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE,
		E.EV_REDO_UNDO, E.EV_PARAGRAPH_MASK,
		E.EV_CHART_BAR_TYPE, E.EV_CHART_SERIES,
		E.EV_CHART_LEGEND, E.EV_SHEET_CHART_AXIS,
		E.EV_CHART_TYPE, E.EV_IMAGE_MASK,
		E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT, E.EV_ROTATE_TYPE,
		E.EV_PEN_MODE, E.EV_SELECT_CELL_MODE,
		DocViewSurfaceCallback {

	/**
	 * Id of the save dialog last built or shown, 25 or 31. The positive button and argsKey read it
	 * at the moment they run, not when the dialog was built.
	 */
	private int			dialogType						= 0;
	/**
	 * Latest dialog from buildSaveDialog. onSaveDialogShown and argsKey update its text in place
	 * rather than building a new one.
	 */
	private AlertDialog	saveDialog						= null;

	/**
	 * When true, the next editor event 5 shows the soft keyboard if the caret state is 1 or 2,
	 * clears the flag and returns 0 instead of 1.
	 */
	protected boolean						caretMarkPending		= false;

	/**
	 * Set while a shape picked in the panel waits for the first touch inside the document view.
	 */
	private boolean shapeInsertPending = false;

	/**
	 * Leaves the temp and cache folders in place on release.
	 */
	protected boolean keepTempFiles = false;

	/**
	 * Chooses the branch of the id-31 save dialog's positive button: save-as message when true,
	 * DOC_SAVE command when false.
	 */
	private boolean		useSaveAs						= false;

	/**
	 * Replaced with a new popup each time onFileAction receives suggestions.
	 */
	public SpellSuggestionPopup				spellCheckPopup					= null;
	/**
	 * Rebuilt on every showTableGuideArea call: a TableMenuPopup for docType values other than 2,
	 * a TableGuideWindow for docType 2.
	 */
	public TableMenuPopup					tableMenuPopup					= null;

	/**
	 * Hidden by onFileAction right after the spell suggestion popup is shown.
	 */
	protected PopupManager					popupHelper						= null;

	/**
	 * Layout last built by applyPageLayout. resetPageLayoutDelayed applies it once more after a
	 * viewport change and then sets it back to null.
	 */
	private PageLayoutAPI.PageLayoutInfo	pageLayoutInfo					= null;
	/**
	 * Mask sent with pageLayoutInfo to setPageLayout. It is taken from the result's "MASK" extra.
	 */
	private int								pageLayoutMask					= 0;

	public VideoFrameLayout							videoFrame						= null;

	/**
	 * Screen size capped at 558 per side, sent to the resize screen as "width" and "height".
	 */
	int shapeWidth = 0;
	int shapeHeight = 0;
    /**
     * Text of the last chart field result. It goes to the chart API and to the edit panel.
     */
    String fieldSetValue = null;

    /**
     * Insert-media dialog built for id 46. argsKey dismisses it if it is showing.
     */
    private AlertDialog keyDialog = null;

	/**
	 * Input method processor taken from the document view in onActivityCreated.
	 */
	protected InputIMEProc				imeProc							= null;
	/**
	 * Flipped by toggleSpellCheck. Its new value is passed straight to ISpellCheckScreen.
	 */
	public boolean spellCheckEnabled				= false;
	/**
	 * Tells Ctrl+W which menu command to send next: 7 when false, 66 when true.
	 */
	public boolean							bulletToggle					= false;

	/**
	 * Popup released and set to null in onDestroy before the base class tears down.
	 */
	protected InlinePopupWindow			optionsPopup					= null;

	/**
	 * Panel hidden by handler message 1. onConfigurationChanged checks it on phones to decide how
	 * to treat the action bar.
	 */
	protected TabbedEditPanel actionPanel = null;

	/**
	 * Sent as "style_type" to the split-cell screen.
	 */
	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

	// last touch seen by dispatchTouchEvent, replayed as a release on rotation
	private int lastTouchAction = -1;
	/**
	 * Coordinates are the raw event values truncated to int, in the same space as ev.getX and
	 * ev.getY.
	 */
	private int lastTouchX = 0;
	private int lastTouchY = 0;

	/***** Cell Window Handling *****/
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A no-argument Handler binds to the looper of the thread that creates the fragment.
			// Message 1 hides the action panel. Message 50 comes back from the cell event dialog
			// with the user's choice in arg1.
			switch( msg.what ) {
				case 1:
					if( actionPanel != null )
						actionPanel.hidePanel();
					break;
				case 50:
					// Maps the dialog's choice to ICellInsertDelete's second argument as 0→0, 1→2,
					// 2→1, 3→3. For example, arg1 = 2 sends (2, 1). Any other arg1 sends nothing.
					switch( msg.arg1 ) {
						case 0:
							evInterface.ICellInsertDelete( 2, 0 );
							break;
						case 1:
							evInterface.ICellInsertDelete( 2, 2 );
							break;
						case 2:
							evInterface.ICellInsertDelete( 2, 1 );
							break;
						case 3:
							evInterface.ICellInsertDelete( 2, 3 );
							break;
					}
					break;
			}
		}
	};

	/**
	 * Passes 50 and messageHandler to the dialog, so the dialog can answer with a message whose
	 * what is 50.
	 */
	private void requestCellEvent() {
		showDialog(DialogEditType.CELL_EVENT, new Object[] { Integer.valueOf( 50 ), messageHandler } );
	}

    /**
     * Builds the titled save dialog for id 25 or 31 with Save, Discard and Cancel buttons.
     * createDialogForId calls it, and prepareDialog later resyncs dialogType and the message
     * through onSaveDialogShown.
     */
    private AlertDialog buildSaveDialog( int id ) {
        // The positive button reads dialogType when it is clicked, not the id the dialog was built
        // with. argsKey also reads it to restore the message. If another save dialog is
        // built later, the earlier listener sees the newer type.
        dialogType = id;

        // Stays 0 for any id other than 25 or 31, so such a dialog gets no message text from this
        // switch.
        int messageId = 0;
        switch( id ) {
            case 25:
                messageId = StringRes.dm_save_officex_to_office;
                break;
            case 31:
                messageId = StringRes.dm_lose_column_information;
                break;
        }

        saveDialog = DialogFactory.getInstance().createTitledAlertDialog( getActivity(), StringRes.dm_save, messageId );
        // Save works from dialogType, not id. A dialog built for 25 but last shown as 31 therefore
        // runs the id-31 branch.
        saveDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(StringRes.dm_save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppLog.logError( "EvBaseEditorFragment", "OnSave and Finish : set to call getPageThumbnail()" );

            switch( dialogType ) {
                // Id 31 only saves and leaves closeRequested as it is, so the screen stays open
                // after this branch.
                case 31: {
                    if( useSaveAs ) {
                        onActivityMessage( PhBaseDefine.ActivityMsg.ON_SAVEAS, 0, 0, 0, 0 );
                    } else {
                        docFunction.executeCommand( PhBaseDefine.CmdFunction.DOC_SAVE );
                    }
                }
                    break;
                case 25: {
                    // closeRequested is set before the save request is sent, so the save it
                    // starts can finish the screen.
                    closeRequested = true;
                    // For docType 2, a page thumbnail that includes pen drawing is requested
                    // before the save message goes out.
                    if( docInfo.getDocType() == 2 )
                        docFunction.executeCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL_WITH_PEN);

                    // Plain save only when the document's command is 0 and it does not need
                    // save-as. Otherwise the save-as flow starts.
                    if( ((DocInfo)docInfo).getCommand() == 0 && !docInfo.needsSaveAs() )
                        onActivityMessage( PhBaseDefine.ActivityMsg.ON_SAVE, 0, 0, 0, 0);
                    else
                        onActivityMessage( PhBaseDefine.ActivityMsg.ON_SAVEAS, 0, 0, 0, 0);
                }
                    break;
                default:
                    break;
            }
        }
    });
    // Discard calls release() directly, with no save.
    saveDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(StringRes.dm_discard), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            release();
        }
    });
    saveDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(StringRes.cm_btn_cancel), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cancel clears closeRequested, so a later save result does not close the screen.
            closeRequested = false;
        }
    });
    // Back or another cancel of the dialog clears closeRequested in the same way as the Cancel
    // button.
    saveDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel( DialogInterface dialog ) {
            closeRequested = false;
        }
    });

    // Touches outside do not close the dialog, so it closes only through its buttons or a cancel.
    saveDialog.setCanceledOnTouchOutside( false );
    return saveDialog;
    }

    /**
     * A save dialog built for one id may be shown again for the other one, so the shown id
     * becomes the dialogType the buttons act on, and the message follows it.
     */
    protected void onSaveDialogShown( int id ) {
        dialogType = id;
        if( saveDialog != null )
            saveDialog.setMessage( getString( id == 31 ? StringRes.dm_lose_column_information : StringRes.dm_save_officex_to_office ) );
    }

    /** True while an object (not only a caret or text range) is selected in the overlay. */
    public boolean isObjectSelected() {
        // The overlay's getOffsetX value serves here as the selected object's type code, the same
        // code that showResizeObject and handleKeyDown switch on. Zero means nothing is selected.
        return getDocView().getGestureProc().getOverlayRenderer().getOffsetX() != 0;
    }

	/**
	 * Hides the sheet, enters CROP mode and sets cropping on. handleBack, refreshView and menu
	 * command 70 leave cropping with setCropping(0, ...).
	 */
	private void startCrop()
	{
		actionBar.hideSheet();
		onActionModeChanged(PhBaseDefine.PhActionMode.CROP);
		ObjectFormatProperty.getInstance().setCropping(1, 0);
		RelativeLayout layout = (RelativeLayout)findView(IdRes.docViewLayout);
	}

	/**
	 * Sends the current object's size limits, aspect lock and kind to the resize screen. It uses
	 * request code 27 on phones and a dialog on other devices, and handleResizeResult applies the
	 * answer.
	 */
	private void showResizeObject( )
	{
		Intent i;
        // For example, on a 480×800 screen the result is shapeWidth 480 and shapeHeight 558.
        int width = DisplayUtil.getScreenWidth(getActivity());
        int height = DisplayUtil.getScreenHeight(getActivity());
        // the resize dialog takes at most 558 in each direction
        if (width < 558)
            shapeWidth = width;
        else
            shapeWidth = 558;

        if (height < 558)
            shapeHeight = height;
        else
            shapeHeight = 558;

        // Reads the shape size record stored under key 16384. Only its bNoChangeAspect flag is
        // used, sent as "isNoChangeAspect".
        EV.SHAPE_SIZE shape_info = (EV.SHAPE_SIZE) EvShapeInterfaceUtil.getShapeInfo( 16384 ).get( 16384 );

		if( DisplayUtil.isPhone(getHostActivity()) == true )
        {
        	i = new Intent( getActivity(), ResizeImageActivity.class );
        }
        else
        {
        	i = new Intent( getActivity(), ResizeImageDialog.class );
        }

        i.putExtra( "width", shapeWidth );
        i.putExtra( "height", shapeHeight );
        i.putExtra( "isNoChangeAspect", shape_info.bNoChangeAspect);

		// Object type code to resize kind: 4 gives "table" plus row and column counts, 5 and 13
		// give "image", 9 gives "line", 113 gives "multi", and anything else gives "etc".
		// handleResizeResult treats "table" apart from all the others.
		switch(getDocView().getGestureProc().getOverlayRenderer().getOffsetX())
		{
			case 4:
				int[] rowCol = new int[2];
		    	evInterface.IGetCurrentTableMaxRowColInfo_Editor(rowCol);
		    	// IGetCurrentTableMaxRowColInfo_Editor fills the two-element array. Index 0 is
		    	// used as the column count and index 1 as the row count.
		    	int Col = rowCol[0];
		    	int Row = rowCol[1];

		    	i.putExtra( "col", Col );
				i.putExtra( "row", Row );
				i.putExtra( "type", "table" );
		    	break;
			case 5:
				i.putExtra( "type", "image" );
				break;
			case 9:
				i.putExtra("type", "line");
				break;
			case 13:
				i.putExtra( "type", "image" );
				break;
			case 113:
				i.putExtra( "type", "multi" );
				break;
			default:
				i.putExtra( "type", "etc" );
				break;
		}

        i.putExtra("doc_type", docInfo.getDocType() );

        if( DisplayUtil.isPhone(getHostActivity()) == true ){
            // 27 is the request code that onActivityResult routes to handleResizeResult.
            startActivityForResult(i, 27);
        }
        else
        {
            showDialogForResult(DialogViewType.RESIZE_IMAGE, i, 27, new Object[] { "resize_object" });
        }
	}

	/**
	 * Opens the rotate screen with the current angle, taken from the edit gesture processor's
	 * caret state. Phones use request code 28, other devices a dialog, and applyShapeRotation
	 * applies the answer.
	 */
	private void showRotateObject() {
		Intent intent = null;

		if (DisplayUtil.isPhone(getHostActivity()) == true) {
			intent = new Intent(getActivity(), RotateObjActivity.class);
		} else {
			intent = new Intent(getActivity(), RotateObjDialog.class);
		}
		intent.putExtra("angle", ((EditGestureProc)getDocView().getGestureProc()).getCaretState());

		ObjectGroupInfo groupInfo = ((EditGestureProc)getDocView().getGestureProc()).getGroupInfo();

		// "bMulti" is true for a group of more than one object and false when there is no group
		// info. A group of zero or one object adds no extra at all.
		if ( groupInfo != null )
		{
			if ( groupInfo.count > 1 )
				intent.putExtra( "bMulti", true );
		}
		else
			intent.putExtra( "bMulti", false );

		intent.putExtra( "doc_type", docInfo.getDocType() );
		if (DisplayUtil.isPhone(getHostActivity()) == true) {
			startActivityForResult(intent, 28);
		} else {
			showDialogForResult(DialogViewType.ROTATE_OBJ, intent, 28, new Object[] { "rotate_obj" });
		}
	}

	/** Drops the edit overlay's selection state and redraws the view. */
	@Override
	public void clearSelection() {
		getDocView().getGestureProc().getOverlayRenderer().clearEditState();
		getDocView().drawFrame();
	}

	/**
	 * Returns to NORMAL mode and ends cropping. docType 2 uses setCropping(0, 0) and shows the
	 * action bar again, while other types use setCropping(0, 1) and leave the bar alone.
	 */
	@Override
    public void refreshView() {
        if ( docInfo.getDocType() == 2 ){
        	onActionModeChanged(PhBaseDefine.PhActionMode.NORMAL);
            ObjectFormatProperty.getInstance().setCropping(0, 0);
            ActionBarManager ab = actionBar;
            if( ab != null ) {
            	ab.show();
			}
        }
        else
        {
        	onActionModeChanged(PhBaseDefine.PhActionMode.NORMAL);
            ObjectFormatProperty.getInstance().setCropping(0, 1);
        }
    }

	/**
	 * Back is handled in a fixed order: finish a freeform or drag insert, then leave crop mode,
	 * leave multi-select, dismiss the touch helper, close an open edit panel, leave header/footer
	 * editing, and only then use the base back handling. The earlier steps that end in return keep
	 * back from closing the screen.
	 */
	@Override
	public void handleBack()
	{
		if( getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES ) {
			commitFreeformShape();
			return;
		}
		if( getActionMode() == PhBaseDefine.PhActionMode.CROP ) {
			onActionModeChanged( PhBaseDefine.PhActionMode.NORMAL );
			ObjectFormatProperty.getInstance().setCropping(0, 0);
			ActionBarManager ab = actionBar;
			if( ab != null )
				ab.show();
			return;
		}
		// After leaving multi-select, back stops here only if the edit panel exists and is hidden.
		// When the panel is showing, the later steps still run.
		if( getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT ) {
			ShapeAPI.getShapeInstance().setMultiSelect( false );
			onActionModeChanged( PhBaseDefine.PhActionMode.NORMAL );
			if( ((DocEditFunction)docFunction).saveDocument() != null && !((DocEditFunction)docFunction).saveDocument().isShowing() )
				return;
		}
		if( getDocView().getGestureProc().getTouchHelper() != null && getDocView().getGestureProc().getTouchHelper().isShowing() )
			getDocView().getGestureProc().getTouchHelper().dismiss();

		// With the edit panel open, back restores the view background, hides the panel through
		// handler message 1, and brings the soft keyboard back if a caret was shown in a document
		// whose type is not 2.
		if( actionBar != null && ((DocEditFunction)docFunction).saveDocument() != null && ((DocEditFunction)docFunction).saveDocument().isShowing() ) {
			boolean caretShown = docInfo.getDocType() != 2 && evInterface.IGetCaretInfo_Editor().bCaret == 1;
			super.onActivityMessage( PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0 );
			messageHandler.sendEmptyMessage( 1 );
			if( caretShown )
				InputMethodUtil.showSoftKeyboard(docView);
			return;
		}
		if( actionBar != null && ((DocEditFunction)docFunction).saveDocument() != null && ((DocEditFunction)docFunction).saveDocument().isShowing() ) {
			((DocEditFunction)docFunction).saveDocument().hidePanel();
			return;
		}
		if( !isViewMode() ) {
			ActionBarManager ab = actionBar;
			// A nonzero selected index in the document action bar sends header/footer navigation 2
			// instead of leaving.
			if( ab != null && ((DocumentActionBarManager)ab).getSelectedIndex() != 0 ) {
				evInterface.ISetHeaderFooterNavigation( 2 );
				return;
			}
		}
		super.handleBack();
	}

	/**
	 * Opens chart data editing only if the engine can read the chart's embedded sheet. Otherwise a
	 * not-supported toast is shown. Type codes 5 and 6 add the "edit_chart" and "PPT_CHART"
	 * extras.
	 */
	public void showChartData()
	{
		if( !evInterface.IChartReadEmbededSheet() ) {
			ToastHelper.show( getActivity(), StringRes.toastpopup_not_support_chart );
			return;
		}
		Intent intent = new Intent( getActivity(), ChartDataActivity.class );
		if( docInfo.getDocTypeCode() == 6 || docInfo.getDocTypeCode() == 5 ) {
			intent.putExtra( "edit_chart", true );
			intent.putExtra( "PPT_CHART", true );
		}
		startActivity( intent );
	}

	/**
	 * keepTempFiles skips all folder deletion. Otherwise the temp and web temp folders are deleted
	 * only when B2BConfig.alwaysEnabled() is true, and base release runs in every case.
	 */
	@Override
	public void release()
	{
		if( keepTempFiles ) {
			super.release();
			return;
		}
		if( B2BConfig.alwaysEnabled() ) {
			FileUtil.deletePath( AppPaths.Folders.tempDirectory );
			FileUtil.deletePath( AppPaths.Folders.webTempDir );
		}
		super.release();
	}

	/**
	 * Looks at each touch before normal dispatch. A pending shape pick starts insertion on the
	 * first touch inside the document view. During freeform or drag-textbox insertion, a touch
	 * outside the view finishes the shape first.
	 */
	@Override
	public boolean dispatchTouchEvent( MotionEvent ev )
	{
		if (shapeInsertPending) {
			Rect r = new Rect();
			docView.getGlobalVisibleRect(r);
			// With this flag on, the view's bounds in its parent replace its global visible
			// rectangle as the hit area.
			if (FeatureFlags.isCompanyEnabled()) {
				r = new Rect(docView.getLeft(), docView.getTop(), docView.getRight(), docView.getBottom());
			}

			if(r.contains((int)ev.getX(), (int)ev.getY())) {
				shapeInsertPending = false;
				beginInsertShape();
			}
		}

		if ( getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES ||
				getActionMode( ) == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX ) {
			Rect r = new Rect();
			docView.getGlobalVisibleRect(r);
			if (FeatureFlags.isCompanyEnabled()) {
				r = new Rect(docView.getLeft(), docView.getTop(), docView.getRight(), docView.getBottom());
			}
			if( r.contains( (int)ev.getX(), (int)ev.getY() ) == false )
				commitFreeformShape();
		}

		// Stored for every event, inside the view or not, so that onConfigurationChanged can
		// release a press that is still down.
		lastTouchAction = ev.getAction();
		lastTouchX = (int)ev.getX();
		lastTouchY = (int)ev.getY();
		return super.dispatchTouchEvent( ev );
	}

	/**
	 * Sends inline menu event 24 with the selected object's type code, the document category and
	 * the document type code.
	 */
	public void showInlineMenu()
	{
		docFunction.dispatchEvent( PhBaseDefine.CmdType.INLINEMENU_EVENT, 24, getDocView().getGestureProc().getOverlayRenderer().getOffsetX(),
				docInfo.getCategory(), docInfo.getDocTypeCode() );
	}

	/**
	 * Ends page-layout change mode, then after 300 ms applies the saved layout again. Because
	 * pageLayoutInfo is cleared after use, a second viewport change with no new applyPageLayout
	 * sends nothing.
	 */
	public void resetPageLayoutDelayed( )
	{
		getDocView().setPageLayoutChangeMode( false );
		new Handler( ).postDelayed( new Runnable() {
			@Override
			public void run() {
				if( pageLayoutInfo != null )
				{
					PageLayoutAPI.getInstance().setPageLayout( pageLayoutMask ,pageLayoutInfo );
					pageLayoutInfo = null;
				}
			}
		}, 300L );
	}

    public VideoFrameLayout getVideoFrame() {
        return videoFrame;
    }

	/**
	 * Ends freeform or drag-textbox drawing. It resets the pen mode and sends a HID action at the
	 * gesture processor's last touch point. Shapes 110 and 111 use action 3 and shape 112 uses
	 * action 2. Any other shape id only resets the pen mode.
	 */
	public void commitFreeformShape( ) {
		if( getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES ) {
			getDocView().getGestureProc().setPenMode(PhBaseDefine.PhActionMode.NORMAL);

			ShapeInsertPanel pnl = (ShapeInsertPanel)((DocEditFunction)docFunction).saveDocument().getPanelByItem( 18 );
			// With no shape panel, pen mode is already back to NORMAL and no HID action is sent.
			if( pnl == null )  return;
			int shapeType = pnl.getCurrentSelectedShapeID( );
			PointF point = getDocView().getGestureProc().getLastTouchPoint();

			switch( shapeType ) {
				case 110:
				case 111:
				{
					evInterface.IHIDAction( 3, (int)point.x, (int)point.y, 0, 1 , 1);
					return;
				}
				case 112:
				{
					evInterface.IHIDAction( 2, (int)point.x, (int)point.y, 0, 1, 1);
					return;
				}
			}

		} else if( getActionMode( ) == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX ) {
			getDocView().getGestureProc().setPenMode(PhBaseDefine.PhActionMode.NORMAL);
			PointF point = getDocView().getGestureProc().getLastTouchPoint();
			// A drag-drawn text box ends with action 2 at the last touch point, the same as shape
			// 112.
			evInterface.IHIDAction( 2, (int)point.x, (int)point.y, 0, 1 , 1);
		}
	}

	/**
	 * Runs after base handling. It dismisses the insert-media dialog and relabels a showing save
	 * dialog's message, title and buttons, with the message chosen by dialogType.
	 */
	@Override
	protected void argsKey( int value )
	{
		super.argsKey( value );
		if( keyDialog != null && keyDialog.isShowing() ) {
			keyDialog.dismiss();
			// Both the AlertDialog and the managed dialog id 46 are dismissed.
			dismissDialog( 46 );
		}
		if( saveDialog != null && saveDialog.isShowing() ) {
			switch( dialogType ) {
				case 25:
					saveDialog.setMessage( getString( StringRes.dm_save_officex_to_office ) );
					break;
				case 31:
					saveDialog.setMessage( getString( StringRes.dm_lose_column_information ) );
					break;
			}
			saveDialog.setTitle( StringRes.dm_save );
			saveDialog.getButton( DialogInterface.BUTTON_NEGATIVE ).setText( StringRes.cm_btn_cancel );
			saveDialog.getButton( DialogInterface.BUTTON_NEUTRAL ).setText( StringRes.dm_discard );
			saveDialog.getButton( DialogInterface.BUTTON_POSITIVE ).setText( StringRes.dm_save );
		}
	}

	/**
	 * The notice toast appears only when spell check is being turned on, because the check reads
	 * the value before it is flipped.
	 */
	public void toggleSpellCheck()
	{
		if( !spellCheckEnabled )
			ToastHelper.show( this, StringRes.dm_spell_check_noti );

		spellCheckEnabled = !spellCheckEnabled;
		if( spellCheckEnabled )
			evInterface.ISpellCheckScreen( true );
		else
			evInterface.ISpellCheckScreen( false );
	}

    @Override
    protected void dialogKey( int keyCode )
    {
        super.dialogKey(keyCode);

		// Passes every key code that reaches dialogKey on to the edit panel, once base handling is
		// done.
		if( ((DocEditFunction)docFunction).saveDocument() != null)
			((DocEditFunction)docFunction).saveDocument().onDocumentChanged(keyCode);
    }

	/**
	 * Tablets get SplitCellActivity and other devices get SplitCellDialog, both under request code
	 * 25. onActivityResult sends the result to applyCellMergeSeparate.
	 */
	public void splitCell() {
		if( DisplayUtil.isTablet(getHostActivity()) ){
			Intent intent = new Intent( getActivity(), SplitCellActivity.class );
			intent.putExtra( "style_type", styleType.getInt() );
			startActivityForResult( intent, 25 );
		} else {
			Intent intent = new Intent( getActivity(), SplitCellDialog.class );
			intent.putExtra( "style_type", styleType.getInt() );
			showDialogForResult( DialogViewType.SPLIT_CELL, intent, 25, new Object[] { "split_cell" } );
		}
	}

	/***** Freeform Draw Shape Insert *****/
	public void beginInsertShape()
	{
            // Reads the shape picked in panel item 18. Ids 110 to 112 set the shape style and
            // switch to freeform pen mode, 1001 and 1002 switch to drag-textbox mode, and other
            // ids change nothing.
            ShapeInsertPanel pnl = (ShapeInsertPanel)((DocEditFunction)docFunction).saveDocument().getPanelByItem( 18 );
            if( pnl == null ) return;

			int shapeType = pnl.getCurrentSelectedShapeID();
			// This local holds the panel's line style id. It hides the styleType field inside this
			// method.
			int styleType = pnl.getCurrentSelectedLineStyleID();

            switch( shapeType )
            {
                // freeform shapes are drawn by touch
                case 110:
                case 111:
                case 112:
                {
                	InsertController.getInstance().insertShapeStyle( shapeType, styleType );
                    getDocView().getGestureProc().setPenMode(PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES);
                    break;
                }
                // text boxes are drawn by dragging
                case 1001:
                case 1002:
                {
                    getDocView().getGestureProc().setPenMode(PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX);
                    break;
                }
            }
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );

		imeProc	= getDocView().getIMEProc( );

		if( docView != null ) {
			// When the surface size changes while the view is in page-layout change mode, the
			// layout is reapplied after a delay by resetPageLayoutDelayed.
			getDocView().setDocViewSurfaceChangedListener( new com.privenex.office.docview.view.ViewportListener() {
				@Override
				public void onViewportChanged(int previousWidth, int previousHeight, int currentWidth, int currentHeight) {
					if( getDocView().isPageLayoutChangeMode() == true ) {
						resetPageLayoutDelayed();
					}
				}
			});
		}
	}

	/**
	 * OK results are routed by request code. For other results, 12 clears closeRequested, and 50
	 * passes the result to docFunction and then releases the screen if a close was requested, as
	 * the id-25 save dialog does.
	 */
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );

		if( resultCode == Activity.RESULT_OK )
		{
			switch( requestCode )
			{
				case 20:
                    handleHyperlinkResult( data );
					break;
				case 22:
                    handleChartFieldResult( data );
                    break;
				case 25:
                    applyCellMergeSeparate( data );
                    break;
				case 27:
                    handleResizeResult( data );
                    break;
				case 28:
                    applyShapeRotation( data );
                    break;
				case 31:
                    handleWheelResult( data );
                    break;
				case 33:
                    applyPageLayout( data );
                    break;
				case 36:
					handleCodeResult( data );
					break;
            }
        }
        else
        {
            switch( requestCode )
            {
                case 12:
                    closeRequested = false;
                    break;
                case 50:
                    docFunction.dispatchEvent( PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, data );
                    // Tested after the dispatch, so the forwarded result is handled before
                    // release() runs.
                    if( closeRequested )
                    {
                        closeRequested = false;
                        release();
                    }
                    break;
            }
        }
    }

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		// Before the base class handles rotation, the symbol, shape-insert and shape-replace grids
		// are laid out again and the open edit panel is resized for the new orientation.
		TabbedEditPanel saveDocumentPanel = ((DocEditFunction)docFunction).saveDocument();
		InsertSymbolPanel symbolPanel = (InsertSymbolPanel) ((DocEditFunction)docFunction).saveDocument().getPanelByItem( 17 );
		if( symbolPanel != null && symbolPanel.getGridViewArray() != null )
			symbolPanel.setGridColumns();

		// Panel item 18 is cast to ShapeInsertPanel and item 21 to ShapeReplacePanel. Each is
		// rebound only if its grid views exist.
		GridPanel gridpanel = (ShapeInsertPanel) ((DocEditFunction)docFunction).saveDocument().getPanelByItem( 18 );
		if( gridpanel != null && gridpanel.getGridViewArray() != null )
			gridpanel.bindScrollView();

		GridPanel gridPanel = (ShapeReplacePanel) ((DocEditFunction)docFunction).saveDocument().getPanelByItem( 21 );
		if( gridPanel != null && gridPanel.getGridViewArray() != null )
			gridPanel.bindScrollView();

        if( saveDocumentPanel != null && saveDocumentPanel.isShowing() )
        {
            saveDocumentPanel.setPanelHeight( newConfig.orientation );
        }
        // On phones with the action panel showing, portrait shows the action bar and landscape
        // disables it.
        if( actionPanel != null && actionPanel.isShowing() && DisplayUtil.isPhone(getActivity()) )
        {
            if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
                actionBar.show();
            else
                actionBar.setEnabled(false);
        }

		// a touch still pressed when the screen turns is released at its last position
		int action = lastTouchAction;
		// Only DOWN or MOVE counts as still pressed. After UP or CANCEL, or before any touch (−1),
		// nothing is sent.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
			EvInterface.getInterface().IHIDAction( 2, lastTouchX, lastTouchY, 2, 0, 0 );

		super.onConfigurationChanged( newConfig );
	}

    @Override
    public void onDestroy()
    {
        // Releases the options popup and drops the reference before base teardown.
        if( optionsPopup != null )
        {
            optionsPopup.release();
            optionsPopup = null;
        }

        super.onDestroy();
    }

	/**
	 * Inserts the character code returned under "wCode", with 0 when it is missing. Nothing is
	 * inserted for docType 2.
	 */
	private void handleCodeResult(Intent data)
	{
		if( docInfo.getDocType() != 2 )
		{
			int unicode = data.getIntExtra( "wCode", 0 );
			InsertController.getInstance().inputChar(unicode);
		}
	}

	/**
	 * Closes dialog 44, starts from the engine's current layout and overwrites each field from the
	 * result extras. A missing int extra becomes 0 and a missing boolean becomes false. The layout
	 * is applied at once and kept for resetPageLayoutDelayed.
	 */
	private void applyPageLayout( Intent data )
	{
		dismissDialog( 44 );

		pageLayoutInfo = PageLayoutAPI.getInstance().getPageLayout( );
		pageLayoutInfo.bottomMargin = data.getIntExtra( "PAPER_BOTTOM", 0 );
		pageLayoutInfo.leftMargin = data.getIntExtra( "PAPER_LEFT", 0 );
		pageLayoutInfo.paperMargin = data.getIntExtra( "PAPER_MARGINTYPE", 0 );
		pageLayoutInfo.pageDirection = data.getIntExtra( "PAPER_ORIENTATIONTYPE", 0 );
		pageLayoutInfo.rightMargin = data.getIntExtra( "PAPER_RIGHT", 0 );
		pageLayoutInfo.paperSize = data.getIntExtra( "PAPER_SIZETYPE", 0 );
		pageLayoutInfo.topMargin = data.getIntExtra( "PAPER_TOP", 0 );
		pageLayoutInfo.paperApply = data.getIntExtra( "PAPER_ALLPAGE", 0 );
		pageLayoutInfo.paperMask = data.getIntExtra( "PAPER_MASK", 0 );
		pageLayoutInfo.columnCount = data.getIntExtra( "PAPER_COLUMN", 0 );
		pageLayoutInfo.equalWidth = data.getBooleanExtra( "PAPER_COLUMN_EQUAL", false );
		pageLayoutInfo.hasPageBorder = data.getBooleanExtra( "PAPER_COLUMN_BORDER", false );
		pageLayoutInfo.columnWidths = data.getIntArrayExtra( "PAPER_COLUMN_WIDTH" );
		pageLayoutInfo.columnSpaces = data.getIntArrayExtra( "PAPER_COLUMN_SPACE" );
		pageLayoutInfo.columnType = data.getIntExtra( "PAPER_COLUMN_TYPE", 0 );

		pageLayoutMask = data.getIntExtra( "MASK", 0 );
		// getPageLayout refilled the line style from the engine; mask 0x100 carries the dialog's choice.
		if ( ( pageLayoutMask & 0x100 ) != 0 )
			pageLayoutInfo.columnLineStyle = pageLayoutInfo.hasPageBorder ? 1 : 0;
		// The extra key is read exactly as spelled, "PAGE_DIVDING".
		int columnLineOnTop = data.getIntExtra( "PAGE_DIVDING", 0 );
		pageLayoutInfo.columnLineOnTop = columnLineOnTop;
		pageLayoutInfo.menuType = data.getIntExtra( "PAPER_MenuType_TYPE", 0 );

		PageLayoutAPI.getInstance().setPageLayout( pageLayoutMask ,pageLayoutInfo );
	}

	/**
	 * Sends the "angle" and "preset" extras, each 0 when missing, to the shape API's setSize.
	 */
	private void applyShapeRotation( Intent data )
	{
		int angle = data.getIntExtra("angle", 0);
        int preset = data.getIntExtra("preset", 0);
        ShapeAPI.getShapeInstance().setSize( angle, preset );
	}

	/**
	 * "rows" and "cols" arrive as strings. Integer.parseInt throws NumberFormatException if either
	 * is null or not a decimal number.
	 */
	private void applyCellMergeSeparate( Intent data )
	{
	    String base_row = data.getStringExtra("rows");
	    String base_column = data.getStringExtra("cols");
	    evInterface.ICellMergeSeparate( 1, Integer.parseInt( base_row ), Integer.parseInt( base_column ) );
	}

	/**
	 * Passes the wheel type and value, each 0 when missing, to every panel through notifyPanels.
	 */
	private void handleWheelResult( Intent data )
	{
		int wheelType = data.getIntExtra( "key_wheel_type", 0 );
		int wheelValue = data.getIntExtra( "key_value", 0 );
		AppLog.logMessage( "#####", "onResultWheelButtonActivity: wheel_type: " + wheelType + "wheel_value: " + wheelValue );
		((DocEditFunction)docFunction).saveDocument().notifyPanels( wheelType, wheelValue );
	}

	/**
	 * Link type 0 sets a URL link, 1 a cell link using the bookmark range and page, and 2 a page
	 * link. Types 3 and −1 remove the link, and other types do nothing.
	 */
	public void handleHyperlinkResult(Intent data) {
		int dlgType = data.getIntExtra("hyperlink_int_hyperlink_type", 0);
		String showText = data.getStringExtra("hyperlink_string_text");
		String link = data.getStringExtra("hyperlink_string_url");
		int resultPage = data.getIntExtra("hyperlink_int_bookmark_info_1", 0);
		String resultRange = data.getStringExtra("hyperlink_string_bookmark_info_2");

		switch (dlgType) {
			case 0:
				HyperLinkAPI.getInstance().setUrlLink( showText, link );
				break;
			case 1:
				HyperLinkAPI.getInstance().setCellLink( showText, resultRange, resultPage );
				break;
			case 2:
				int nActivePage = data.getIntExtra("hyperlink_int_slide_num", 0);
				// Here bookmark_info_1 indexes WS_LINKTYPE.values(). A value outside that range
				// throws ArrayIndexOutOfBoundsException.
				HyperLinkAPI.getInstance().setPageLink( showText, HyperLinkAPI.WS_LINKTYPE.values()[resultPage], nActivePage );
				break;
			case -1:
			case 3:
				HyperLinkAPI.getInstance().removeLink();
				break;
		}
	}

	/**
	 * "table" results resize through ISetObjResize. Every other type from showResizeObject goes to
	 * setOffsetLocked with the aspect-lock flag.
	 */
	protected void handleResizeResult(Intent intent)
	{
		int width = intent.getIntExtra("width", 0);
		int height = intent.getIntExtra("height", 0);
		boolean isNoChangeAspect = intent.getBooleanExtra("isNoChangeAspect", false);
		String type = intent.getStringExtra("type");

		AppLog.logMessage("####",  "OnResultResizeObjActivity : result type : " + type );

		if (type.equals("table")) {
			evInterface.ISetObjResize(width, height);
		} else {
			ShapeAPI.getShapeInstance().setOffsetLocked( width, height, isNoChangeAspect );
		}
	}

	/**
	 * Maps hardware shortcuts to engine and menu actions. Some shortcuts are limited to edit mode
	 * or to certain document types.
	 */
	protected void handleKeyDown( KeyEvent event )
	{
		if(B2BConfig.hasSessionCallback()){
			B2BConfig.requestRefresh();
		}

        // 0x1000, 1 and 2 are the values of Android's KeyEvent.META_CTRL_ON, META_SHIFT_ON and
        // META_ALT_ON.
        boolean isCtrlKey  = ( ( event.getMetaState( ) & 0x1000 ) != 0 );
        boolean isShiftKey = ( ( event.getMetaState( ) & 1 ) != 0 );
        boolean isAltKey = ( ( event.getMetaState( ) & 2 ) != 0 );

        switch( event.getKeyCode() )
        {
            case KeyEvent.KEYCODE_1:
                if( isCtrlKey )
                    handleMenuCommand( 121 );
                break;
            case KeyEvent.KEYCODE_2:
                if( isCtrlKey && !isViewMode() && docInfo.getDocType() == 1 )
                    handleMenuCommand( 9 );
                break;
            case KeyEvent.KEYCODE_3:
                if( isCtrlKey && !isViewMode() && docInfo.getDocType() == 1 )
                    ((WordDocumentFragment)this).handleCtrl3Shortcut();
                break;
            case KeyEvent.KEYCODE_A:
                if( isCtrlKey )
                    evInterface.ISelectAll();
                break;
            case KeyEvent.KEYCODE_C:
                if( isCtrlKey )
                    evInterface.IEditDocument( 1, 0, null, 0 );
                break;
            case KeyEvent.KEYCODE_D:
                if( isCtrlKey && !isViewMode() )
                {
                    // With an object selected, Ctrl+D sends edit command 1 and then 2, the same
                    // commands that Ctrl+C and Ctrl+V send, so the object is copied and pasted.
                    // With nothing selected, only docType 3 passes the key to onKeyEvent.
                    if( getDocView().getGestureProc().getOverlayRenderer().getOffsetX() != 0 )
                    {
                        evInterface.IEditDocument( 1, 0, null, 0 );
                        evInterface.IEditDocument( 2, 0, null, 0 );
                    }
                    else if( docInfo.getDocType() == 3 )
                        onKeyEvent( event );
                }
                break;
            case KeyEvent.KEYCODE_F:
                if( isCtrlKey )
                    handleMenuCommand( 4 );
                break;
            case KeyEvent.KEYCODE_G:
                // With a multi-selection (type code 113), Ctrl+Shift+G without Alt runs editor
                // event 38.
                if( isCtrlKey && isShiftKey && !isAltKey && getDocView().getGestureProc().getOverlayRenderer().getOffsetX() == 113 )
                    onEditorEvent( 38, 0, 0, 0, 0, Integer.valueOf( 0 ) );
                break;
            case KeyEvent.KEYCODE_H:
                if( isCtrlKey && !isAltKey && !isShiftKey && !isViewMode() )
                    handleMenuCommand( 5 );
                break;
            case KeyEvent.KEYCODE_K:
                if( isCtrlKey && !isShiftKey && !isAltKey )
                {
                    int docType = docInfo.getDocType();
                    // Ctrl+K works only for docType 1 and 3. On an existing link it opens the
                    // link. Otherwise it opens the hyperlink menu through command 16.
                    if( docType == 1 || docType == 3 )
                    {
                        HyperLinkAPI.LinkInfo rLinkInfo = HyperLinkAPI.getInstance().getLinkInfo();
                        if (rLinkInfo != null && rLinkInfo.isUsed) {
                            String Text = rLinkInfo.hyperLink;
                            if (Text != null) {
                                String tempText = Text.toLowerCase();
                                if ((tempText.startsWith("http") || tempText.startsWith("mailto:") || tempText.startsWith("sms:") || tempText.startsWith("smsto:") || tempText.startsWith("tel:") || tempText.startsWith("telto:"))
                                        && !FeatureFlags.isUnrestricted())
                                    HyperLinkAPI.getInstance().openLink(getActivity(), Text);
                            }
                        } else {
                            handleMenuCommand( 16 );
                        }
                    }
                }
                break;
            case KeyEvent.KEYCODE_M:
                if( isCtrlKey && !isViewMode() && docInfo.getDocType() == 3 )
                    onKeyEvent( event );
                break;
            case KeyEvent.KEYCODE_P:
                if( isCtrlKey )
                    handleMenuCommand( 81 );
                break;
            case KeyEvent.KEYCODE_S:
                // Ctrl+S starts a save only when the document has been modified. With no changes
                // the key does nothing.
                if( isCtrlKey && EditAPI.getInstance().isDocumentModified() )
                    onActivityMessage( PhBaseDefine.ActivityMsg.ON_SAVE, 0, 0, 0, 0 );
                break;
            case KeyEvent.KEYCODE_V:
                if( isCtrlKey )
                    evInterface.IEditDocument( 2, 0, null, 0 );
                break;
            case KeyEvent.KEYCODE_W:
                if( isCtrlKey && !isViewMode() ) {
                    // Successive Ctrl+W presses alternate between command 7 and command 66.
                    if( !bulletToggle ) {
                        handleMenuCommand( 7 );
                        bulletToggle = true;
                    } else {
                        handleMenuCommand( 66 );
                        bulletToggle = false;
                    }
                }
                break;
            case KeyEvent.KEYCODE_X:
                if( isCtrlKey )
                    evInterface.IEditDocument( 0, 0, null, 0 );
                break;
            case KeyEvent.KEYCODE_Y:
                // Ctrl+Y sends IRedoUndo(0) and Ctrl+Z sends IRedoUndo(1).
                if( isCtrlKey )
                    evInterface.IRedoUndo( 0 );
                break;
            case KeyEvent.KEYCODE_Z:
                if( isCtrlKey )
                    evInterface.IRedoUndo( 1 );
                break;
            case KeyEvent.KEYCODE_F2:
            {
                // F2 taps into the selected object
                EditObjectInfo objectInfo = getDocView().getEditObjectInfo();
                int objectType = objectInfo.objectType;
                if( objectType == 2 || objectType == 7 || objectType == 15 )
                {
                    Point start = objectInfo.startPoint;
                    Point end = objectInfo.endPoint;
                    // Types 2, 7 and 15 are tapped at the centre of their bounds. For example,
                    // start (100,40) and end (300,140) give a tap at (200,90).
                    int centerX = (start.x + end.x) / 2;
                    int centerY = (start.y + end.y) / 2;
                    evInterface.IHIDAction( 3, centerX, centerY, 0, 100, 1 );
                }
                else if( objectType == 4 )
                {
                    // Type 4 is tapped one pixel inside its start corner. Type 1 becomes editor
                    // event 1, and other types do nothing.
                    Point start = objectInfo.startPoint;
                    evInterface.IHIDAction( 3, start.x + 1, start.y + 1, 0, 100, 1 );
                }
                else if( objectType == 1 )
                {
                    onEditorEvent( 1, 0, 0, 0, 0, null );
                }
                break;
            }
            case KeyEvent.KEYCODE_F5:
                if( docInfo.getDocType() == 3 )
                    onKeyEvent( event );
                break;
            case KeyEvent.KEYCODE_F10:
                if( !isCtrlKey && isShiftKey && !isAltKey && !isViewMode() )
                    getDocView().getGestureProc().getTouchHelper().show();
                break;
            case KeyEvent.KEYCODE_F12:
                // F12 starts save-as with any modifiers and in any mode.
                onActivityMessage( PhBaseDefine.ActivityMsg.ON_SAVEAS, 0, 0, 0, 0 );
                break;
        }
    }

	/**
	 * The extra keys are read as spelled, "key_filed_…". For type codes 3 and 4, the field id
	 * chooses between applying the chart style and setting the X or Y axis title. The edit panel
	 * receives the value in every case.
	 */
	public void handleChartFieldResult(Intent data)
	{
        int  keyFieldType = data.getIntExtra( "key_filed_type" , 0 );
        fieldSetValue = data.getStringExtra( "key_filed_set_value" );

        if( docInfo.getDocTypeCode() == 3 || docInfo.getDocTypeCode() == 4 )
        {
            if( keyFieldType == IdRes.slide_text_label )
            {
                ChartAPI.getChartInstance().applyChartStyle( fieldSetValue );
            }
            else if( keyFieldType == IdRes.slide_text_label_x )
            {
                ChartAPI.getChartInstance().setChartText( ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE, fieldSetValue );
            }
            else if( keyFieldType == IdRes.slide_text_label_y )
            {
                ChartAPI.getChartInstance().setChartText( ChartAPI.ChartModifyType.MODIFY_CHART_YTITLE, fieldSetValue );
            }
        }

        ( (DocEditFunction) docFunction).saveDocument().setChartLabelText( keyFieldType, fieldSetValue );
    }

	/**
	 * Returns 1 for events handled here and the base class's result for unlisted events. Case 5
	 * returns 0 when it handles a pending caret mark. Several cases run their own step first and
	 * then also call the base handler.
	 */
	@Override
	public int onEditorEvent( int eventType, int partType, int arg2, int arg3, int arg4, Object data )
	{
		switch( eventType )
		{
			case 3:
				docView.requestFocus();
				break;

			case 5:
				if( caretMarkPending )
				{
					int bCaret = evInterface.IGetCaretInfo_Editor().bCaret;
					// A caret state of 1 or 2 brings up the keyboard. Any other state only clears
					// the pending flag.
					if( bCaret == 1 || bCaret == 2 )
                        InputMethodUtil.showSoftKeyboard(docView);
					caretMarkPending = false;
					return 0;
				}
				break;

			case 9:
				((DocEditFunction)docFunction).saveDocument().hidePanel();
				if( getDocView().getGestureProc().getTouchHelper() != null && getDocView().getGestureProc().getTouchHelper().isShowing() )
					getDocView().getGestureProc().getTouchHelper().dismiss();
				break;

			// Event 11 is absorbed: it returns 1 without reaching the base handler.
			case 11:
				break;

			case 12:
				// Any freeform insert in progress is finished before the base class handles event
				// 12.
				commitFreeformShape();
				super.onEditorEvent( eventType, partType, arg2, arg3, arg4, data );
				break;

			case 13:
            	ToastHelper.show(this, StringRes.toastpopup_doubletap_chart);
				break;

			case 14:
				showChartData();
				break;

			case 16:
				EditAPI.getInstance().pasteFormat();
				ToastHelper.show(this, StringRes.copy_has_done);
				break;

			case 17:
            	EditAPI.getInstance().pasteSpecial( null , 0 );
                ToastHelper.show(this, StringRes.paste_has_done);
				break;

			case 25:
				evInterface.ICellMergeSeparate( 0, 0, 0 );
				super.onEditorEvent( eventType, partType, arg2, arg3, arg4, data );
				break;

			case 26:
				evInterface.ICellEqualWidthHeight( 1 );
				super.onEditorEvent( eventType, partType, arg2, arg3, arg4, data );
				break;

			case 27:
				evInterface.ICellEqualWidthHeight( 2 );
				super.onEditorEvent( eventType, partType, arg2, arg3, arg4, data );
				break;

			case 28:
				evInterface.ICaretMark( 3, 4 );
				super.onEditorEvent( eventType, partType, arg2, arg3, arg4, data );
				break;

			case 29:
				splitCell();
				super.onEditorEvent( eventType, partType, arg2, arg3, arg4, data );
				break;

			case 31:
				evInterface.ICaretMark( 3, 2 );
				super.onEditorEvent( eventType, partType, arg2, arg3, arg4, data );
				break;

			case 32:
				evInterface.ICaretMark( 3, 1 );
				super.onEditorEvent( eventType, partType, arg2, arg3, arg4, data );
				break;

			case 34:
				showResizeObject();
				super.onEditorEvent( eventType, partType, arg2, arg3, arg4, data );
				break;

			case 37:
				showRotateObject();
				super.onEditorEvent( eventType, partType, arg2, arg3, arg4, data );
				break;

			case 38:
				ShapeAPI.getShapeInstance().rotate90( true );
				break;

			case 39:
				ShapeAPI.getShapeInstance().rotate90( false );
				break;

			case 40:
				requestCellEvent();
				super.onEditorEvent( eventType, partType, arg2, arg3, arg4, data );
				break;

			case 41:
				startCrop();
				super.onEditorEvent( eventType, partType, arg2, arg3, arg4, data );
				break;

			case 48:
				handleKeyDown( (KeyEvent) data );
				break;

			case 55:
				// Cancels a pick that is still waiting for a touch and finishes any insert already
				// under way.
				shapeInsertPending = false;
				commitFreeformShape();
				break;

			case 57:
				// a shape was picked in the panel; insertion starts on the next touch in the view
				if( partType == 110 || partType == 111 || partType == 112 || partType == 1001 || partType == 1002 ) {
					shapeInsertPending = true;
					((DocEditFunction)docFunction).saveDocument().hidePanel();
				}
				break;

			case 60:
				EditAPI.getInstance().clearAllFormat();
				break;

			default:
				return super.onEditorEvent( eventType, partType, arg2, arg3, arg4, data );
		}

		return 1;
	}

	/**
	 * Handles commands for the editor's own features and passes every other id to the base class.
	 */
	@Override
	public void handleMenuCommand( int menuId )
	{
		switch( menuId )
		{
			// Command 5 dismisses the document action bar and disables it if it is enabled.
			case 5:
				((DocumentActionBarManager)actionBar).dismissActionBar();
				if( actionBar.isEnabled() )
					actionBar.setEnabled(false);
				break;

            case 16:
                // The inline menu opens only when FeatureFlags.isNoteEnabled() is true. Otherwise
                // command 16 does nothing.
                if( FeatureFlags.isNoteEnabled() )
                    showInlineMenu();
				break;

            case 25:
			case 119:
			case 120:
				// Command 120 inserts a vertical text box. Commands 25 and 119 insert a horizontal
				// one.
				final boolean bVertical = menuId == 120;

				// docType 1 inserts the text box at once and shows the keyboard. Other types show
				// a draw-text-box toast and post the insert to uiHandler, so it runs on a later
				// turn of that queue and not inside this call.
				if( docInfo.getDocType() == 1 ) {
					InsertController.getInstance().insertTextBox( bVertical );
					InputMethodUtil.showSoftKeyboard(docView);
				} else {
					ToastHelper.show(this, StringRes.toastpopup_draw_textbox);
					uiHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							InsertController.getInstance().insertTextBox( bVertical );
						}
					});
                    // For docType 2, 3 and 6, drag-textbox pen mode is set so that the next drag
                    // draws the box.
                    if(docInfo.getDocType() == 2 || docInfo.getDocType() == 1 || docInfo.getDocType() == 3 || docInfo.getDocType() == 6){
						getDocView().getGestureProc().setPenMode(PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX);
                    }
				}
				break;

			case 70:
			{
				// Command 70 runs editor event 41, which starts cropping and calls the base
				// handler. It then returns to NORMAL mode with setCropping(0, 1) and shows the
				// action bar.
				onEditorEvent( 41, 70, 0, 0, 0, Integer.valueOf( 0 ) );
				onActionModeChanged( PhBaseDefine.PhActionMode.NORMAL );
				ObjectFormatProperty.getInstance().setCropping(0, 1);
				ActionBarManager ab = actionBar;
				if( ab != null )
					ab.show();
				break;
			}

			case 83:
			{
				// Each of the three branches shows the action bar if it exists. Multi-select is
				// then turned off and the mode set to NORMAL.
				if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
				{
					ActionBarManager ab = actionBar;
					if( ab != null )
						ab.show();
				}
				else if( docInfo.getDocType() == 2 )
				{
					ActionBarManager ab = actionBar;
					if( ab != null )
						ab.show();
				}
				else
				{
					ActionBarManager ab = actionBar;
					if( ab != null )
						ab.show();
				}
				ShapeAPI.getShapeInstance().setMultiSelect( false );
				onActionModeChanged( PhBaseDefine.PhActionMode.NORMAL );
				break;
			}

			case 147:
				// Command 147 uses the selected object's type code: 113 runs event 38, 10 runs
				// event 39, and any other code does nothing.
				if( getDocView().getGestureProc().getOverlayRenderer().getOffsetX() == 113 )
					onEditorEvent( 38, 0, 0, 0, 0, Integer.valueOf( 0 ) );
				else if( getDocView().getGestureProc().getOverlayRenderer().getOffsetX() == 10 )
					onEditorEvent( 39, 0, 0, 0, 0, Integer.valueOf( 0 ) );
				break;

			// Command 259 turns spell check on or off through toggleSpellCheck.
			case 259:
				toggleSpellCheck();
				break;

			default:
				super.handleMenuCommand( menuId );
				break;
        }
    }

	@Override
	public Dialog createDialogForId( int id, Bundle args ) {
		switch( id ) {
            case 25:
            case 31:
            {
            	return buildSaveDialog( id );
            }
			case 44:
			{
				return DialogFactory.getInstance().createPageLayoutDialog( getActivity() );
			}
			case 46:
            {
                keyDialog = DialogFactory.getInstance().createInsertMediaDialog( getActivity(), true );
                keyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
                        // Back dismisses the dialog. DPAD_CENTER and SEARCH are consumed so they
                        // have no effect, and other keys go to default handling.
                        switch( keyCode ) {
                            case KeyEvent.KEYCODE_BACK:
                                keyDialog.dismiss();
                                return true;
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_SEARCH:
                                return true;
                        }
                        return false;
                    }
                });
                keyDialog.setCanceledOnTouchOutside(false);
                return keyDialog;
            }
		}

		return null;
	}

    @Override
    public void prepareDialog( int id, Dialog dialog ) {
    	View v = null;
    	try {
        	if( ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE) != null )
        		v = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        	else if( ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEUTRAL) != null )
        		v = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
        	else if( ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE) != null )
        		v = ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE);

        	if( v != null )
        	{
        		View parent = (View)v.getParent( );
        		if( parent != null )
        		{
        			int id2 = v.getId( );
        			parent.setFocusable(true);
					parent.requestFocus();

					parent.setNextFocusDownId( id2 );
					parent.setNextFocusForwardId( id2 );
					parent.setNextFocusLeftId( id2 );
					parent.setNextFocusRightId( id2 );
					parent.setNextFocusUpId( id2 );
        		}
        	}
    	} catch( Exception e ) {}

    	// Save dialogs 25 and 31 have their dialogType and message set to match the id being
    	// shown.
    	switch( id ) {
            case 25:
            case 31:
                onSaveDialogShown(id);
            break;
    	}
    }

	@Override
    public void onFileAction(Rect anchor, String strSelected, String[] arStrWords ) {
    	super.onFileAction(anchor, strSelected, arStrWords );
		if( arStrWords[0].length() == 0 )
		{
			ToastHelper.show(this, StringRes.dm_spell_no_sugestions);
		}
		else
		{
			spellCheckPopup = new SpellSuggestionPopup(getActivity(), docInfo, getDocView(), getDocView().getGestureCallback());
			spellCheckPopup.showFor(anchor, strSelected, arStrWords);
            popupHelper.hidePopup();
		}
    }

	public void showTableGuideArea( View v, int tableAreaX, int tableAreaY, boolean bShow )
	{
		// In view mode no table menu is shown.
		if( isViewMode() )
			return;

		Rect rt = new Rect();
        v.getGlobalVisibleRect( rt );
        if( docInfo.getDocType() != 2 )
		    tableMenuPopup  = new TableMenuPopup( this );
        else
            tableMenuPopup  = new TableGuideWindow( this );

        Point contentRect = tableMenuPopup.getContentSize();
        getUiStateListener().activate( onUiStateListener.UiType.tocuhTableMenu );
        // Centres the popup on the tap point in screen coordinates. For example, rt.left 0,
        // tableAreaX 200 and content width 120 give x = 0 + 200 − 60 = 140.
        tableMenuPopup.showAtLocation( v, 0, rt.left + tableAreaX - contentRect.x/2, rt.top + tableAreaY - contentRect.y/2 );
		// The touch table menu UI state is active from showing until dismissal, when this listener
		// turns it off.
		tableMenuPopup.setOnDismissListener( new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				getUiStateListener().deactivate( onUiStateListener.UiType.tocuhTableMenu );
			}
		});
	}

    /**
     * Selection in the edit gesture processor is enabled only for PEN_DRAW and disabled for every
     * other mode. The base action mode is then set.
     */
    public void onActionModeChanged(PhBaseDefine.PhActionMode type) {
        if( type.equals( PhBaseDefine.PhActionMode.PEN_DRAW) )
            ((EditGestureProc)getDocView().getGestureProc()).setSelectionEnabled(true);
        else
            ((EditGestureProc)getDocView().getGestureProc()).setSelectionEnabled(false);

        super.setActionMode(type);
    }

	/**
	 * Does nothing here. Ctrl+D and F5 reach it for docType 3, as does Ctrl+M in edit mode.
	 */
	public void onKeyEvent( KeyEvent e ) {}
}
