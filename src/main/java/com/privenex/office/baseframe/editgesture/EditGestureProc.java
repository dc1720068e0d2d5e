/*
 * Turns touch gestures and soft-keyboard text changes on an editable document view into engine
 * calls (EvInterface, ShapeAPI, HyperLinkAPI, EditAPI) and into UI actions on the owning fragment.
 * Most branches test three things: the view's action mode, the document type from getDocInfo(),
 * and the integer from docController.getOffsetX(). Input-method changes arrive in onCharInput,
 * which uses prevText, prevComposing and savedCaretPos, kept between calls, to choose how many
 * characters deleteString removes and where insertString puts composing text. Pen drags are
 * batched through four reused 256-entry arrays into setPenPosition. drawOverlay paints the caret
 * and the object overlays each frame, and release frees the caret renderer and the spell popup.
 */
package com.privenex.office.baseframe.editgesture;

import com.privenex.office.docview.gesture.EngineBridge;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.SlideEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.editobject.ObjectGroupInfo;
import com.privenex.office.docview.gesture.CaretRenderer;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.gesture.GestureStateControl;
import com.privenex.office.docview.gesture.PageGestureProcessor;
import com.privenex.office.docview.keyinput.DocKeyHandler;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.common.SpellSuggestionPopup;
import com.privenex.polarisoffice6.panel.TabbedEditPanel;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.KeyboardUtils;

/**
 * Gesture processor for editing. Its GestureStateControl overrides hold the text-input state
 * shared between onCharInput, insertString, deleteString and the key handler.
 */
public class EditGestureProc extends PageGestureProcessor implements GestureStateControl {

    /**
     * The owning fragment. Several paths cast it to BaseViewerFragment or BaseEditorFragment
     * whatever the document type, to SheetEditorFragment for document type 2, and to
     * SlideEditorFragment for type 3, so the concrete fragment has to match these casts or a
     * ClassCastException follows.
     */
    protected DocumentFragment documentFragment;
    /**
     * Created by initKeyProc during construction. updateCaretPos and onCharInput call into it
     * after each text change.
     */
    protected DocKeyHandler keyProc;

    /**
     * Released in release() only when non-null.
     */
    private SpellSuggestionPopup docViewHelper = null;
    /**
     * Caret position recorded by setPanMode. deleteString subtracts it from start + before to work
     * out how many caret moves to make before deleting.
     */
    int savedCaretPos = 0;

    /**
     * Whether the previous onCharInput call was composing. isZoomEnabled() returns it and
     * setSelectionEnabled clears it.
     */
    private boolean prevComposing = false;

    /**
     * Caret renderer. release() sets it to null, and onTouchDown, drawOverlay and the tap handlers
     * dereference it.
     */
    protected CaretRenderer selectionHandler = null;

    /**
     * The composing text as last stored by onTextInput. Its length gives the composition offset in
     * onCharInput, and a non-empty value makes setSelectionEnabled send an empty commit.
     */
    protected String prevText = null;

    /**
     * Scratch buffers reused by every pen drag event. For each call only the first nPointCnt
     * entries passed to setPenPosition belong to that call; later entries keep stale data.
     */
    private int[] penXs = new int[256];
    private int[] penYs = new int[256];
    private int[] penTimes = new int[256];
    private int[] penPressures = new int[256];

    /**
     * Written only by setZoomEnabled and read only by isSelectionEnabled.
     */
    private boolean inputAllowed = false;

    protected HyperLinkAPI.LinkInfo hyperLink = null;

    /**
     * The fragment argument is used both as the fragment and as the caret renderer's source.
     * keyProc is created before it is handed to the doc view's setInputOnKeyProc, so that order
     * must stay.
     */
    public EditGestureProc(DocumentFragment eventCallback, DocSurfaceView view) {
        super(view);

        documentFragment = eventCallback;

        EngineBridge.setEnabled(true);

        AppLog.logMessage("EvEditGestureProc", "EvEditGestureProc(EvGestureCallback listener, View view)");

        selectionHandler = new CaretRenderer(eventCallback);
        selectionHandler.setCursorListener(docController);

        docViewHelper = new SpellSuggestionPopup(documentFragment.getActivity(), view.getDocInfo(), view, view.getGestureCallback());

        // initKeyProc can be overridden and is called from inside this constructor. An override
        // therefore runs before the subclass's own field initializers, and those fields still hold
        // default values.
        initKeyProc(eventCallback, view);

        ((EvBaseView) documentFragment.getDocView()).setInputOnKeyProc(keyProc);
    }

    /**
     * Returns true for a fixed set of seventeen docController.getOffsetX() values and false for
     * all others. drawOverlay uses it only on document type 3, to decide whether adjust handles
     * may be drawn.
     */
    private boolean isPenOrTextKey() {
        int shapeView = docController.getOffsetX();

        switch (shapeView) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 14:
            case 16:
            case 17:
            case 18:
            case 22:
            case 25:
            case 26:
            case 27:
            case 96:
                return true;
        }
        return false;
    }

    //  동영상객체인경우
    private boolean isVideoKey() {
        // onLongPress returns early when this holds. It needs document type 3 and an offset of 128
        // or 144, so a long press on such a selection does nothing further.
        int shapeView = docController.getOffsetX();

        if (view.getDocInfo().getDocType() == 3
                && (shapeView == 128 || shapeView == 144))
            return true;

        return false;
    }

    /**
     * Requires the editing flag to be exactly 1. isEditing accepts any non-zero value.
     */
    private boolean hasSelectionOverlay() {
        return docController != null && docController.getEditing() == 1;
    }

    /**
     * A null selection rectangle counts as a miss, so callers get false rather than an exception.
     */
    private boolean isPointInSelectionRect(int x, int y) {
        Rect rect = getSelectionRect();
        return rect != null && rect.contains(x, y);
    }

    /**
     * While a pinch (CHANGE_SCALE) is in progress the pointer view is hidden and receives no
     * event. Otherwise it is made visible if needed and gets every touch.
     */
    private void handlePointerDraw(MotionEvent event) {
        if (gestureEvent != CommonGesture.GestureEvent.CHANGE_SCALE) {
            if (pointerView.getVisibility() != View.VISIBLE)
                pointerView.setVisibility(View.VISIBLE);
            pointerView.handleTouch(event);
        } else {
            pointerView.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment is passed twice, both times cast to BaseViewerFragment, so any other fragment
     * type fails here at construction.
     */
    protected void initKeyProc(DocumentFragment eventCallback, SurfaceView view)
    {
        keyProc = new DocKeyHandler(this, (BaseViewerFragment) eventCallback, view, (BaseViewerFragment) eventCallback);
    }

    /**
     * Sends editor event 67 first on every call and logs its status. With no selection rectangle
     * it stops there. A point inside the rectangle with status 0 sends event 68 with the
     * coordinates, and event 69 follows only if that call also returns 0. Every path returns true,
     * so the caller treats the tap as consumed.
     */
    public boolean onVideoTap(int x, int y)
    {
        Rect r = getSelectionRect();
        int status = view.getGestureCallback().onEditorEvent(67, 0, 0, 0, 0, null);

        AppLog.logInfo("EvEditGestureProc", "onPlayVideo Status "+status);
        if(r == null)
            return true;

        if (r.contains(x,y))
        {

            if (status == 0)
            {
                status = view.getGestureCallback().onEditorEvent(68, x, y, 0, 0, null);
                if (status == 0)
                    view.getGestureCallback().onEditorEvent(69, 0, 0, 0, 0, 0);
            }
        }
        return true;
    }

    /**
     * Exposes the same getOffsetX() value that the gesture handlers here branch on.
     */
    @Override
    public int getMode()
    {
        return docController.getOffsetX();
    }

    /**
     * Puts the engine's infra pen draw mode to 1 before the base handler runs. onPointerDown sets
     * it to 3.
     */
    @Override
    public boolean onPointerUp(MotionEvent e)
    {
        EvInterface.getInterface().ISetInfraPenDrawMode(1);
        return super.onPointerUp(e);
    }

    /**
     * selectionHandler is released and set to null first. After release, no handler that uses it
     * may run (onTouchDown, drawOverlay, onTapUp and others).
     */
    @Override
    public void release() {
        selectionHandler.release();
        selectionHandler = null;
        if(docViewHelper != null)
            docViewHelper.release();
        super.release();
    }

    public boolean isDocFunctionReady() {
        return documentFragment.isDocFunctionReady();
    };

    public ObjectGroupInfo getGroupInfo() {
        return docController.getObjectInfo();
    };

    public int getObjectSubType()
    {
        return docController.getObjectSubType();
    }

    public Point getObjectSize(){
        return docController.getObjectSize();
    };

    /**
     * When the doc function is ready, document types other than 1 and 3 consume the double tap at
     * once. TTS mode lets it through unhandled by returning false. Modes other than the three
     * listed stop caret blinking and hide the keyboard.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event)
    {
        AppLog.logMessage("EvEditGestureProc", "onDoubleTap");
        if (documentFragment.isDocFunctionReady())
        {
            int DocKind = view.getDocInfo().getDocType();
            if (DocKind != 1 && DocKind != 3)
                return true;
        }
        switch(view.getActionMode())
        {
            case TTS:
                return false;
            case NORMAL:
            case INSERT_FREEFORM_SHAPES:
                // With offset 8 and the doc function not ready, the double tap becomes fragment
                // event 14 and is consumed.
                if (view.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && docController.getOffsetX() == 8 && !documentFragment.isDocFunctionReady())
                {
                    documentFragment.onEvent(14, 0, 0, 0, 0, null);
                    return true;
                }
                else
                {
                    // HID action 3 goes to the engine at the tap point. Marking the gesture
                    // DOUBLE_TAP makes onTouchDown return early and lets onDragScroll treat the
                    // following moves like a drag.
                    sendHidAction(3, (int) event.getX(), (int) event.getY(), 0, (int) event.getEventTime(), DisplayUtil.getPenPressure(event, -1));
                    gestureEvent = CommonGesture.GestureEvent.DOUBLE_TAP;
                }
                return false;
            default :
                allowSelection(false);
                selectionHandler.stopBlink();
                break;
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // the action mode is matched by its position in the enum
        int modeIndex = view.getActionMode().ordinal();
        // Ordinals 2, 3, 4, 8, 9, 16 and 24 consume the fling without scrolling. For example, a
        // mode with ordinal 3 returns true at once. Adding or reordering enum constants changes
        // which modes land here.
        switch(modeIndex)
        {
            case 2:
            case 16:
            case 8:
            case 3:
            case 24:
            case 4:
            case 9:
                return true;
            default :
                // All other modes scroll through the base handler only when offsetDrag is set or
                // docController cannot start editing. On slides a playing video is stopped first.
                // If neither holds, the fling is consumed without scrolling.
                if (offsetDrag || !docController.canStartEdit()) {
                    if(view.getDocInfo().getDocType() == 3)
                    {
                        ((SlideEditorFragment)documentFragment).stopVideoIfPlaying();
                    }
                    return super.onFling(e1, e2, velocityX, velocityY);
                } else
                    return true;
        }
    }

    @Override
    public void onLongPress(MotionEvent event)
    {
        AppLog.logMessage("EvEditGestureProc", "onLongPress");
        if (view.getActionMode() == PhBaseDefine.PhActionMode.TTS)
            return;

        // The touch-exploration flag below is true only when accessibility and explore-by-touch
        // are both on.
        AccessibilityManager am = (AccessibilityManager)activity.getSystemService("accessibility");
        boolean isAccessibilityEnabled = am.isEnabled();
        boolean isExploreByTouchEnabled = am.isTouchExplorationEnabled();

        boolean isTouchWiz = false;

        if( isAccessibilityEnabled && isExploreByTouchEnabled ) {
            isTouchWiz = true;
        }

        boolean isShowPanel = false;

        // The panel from saveDocument() only matters together with EDIT_PANNING or PEN_PANNING.
        // That combination picks the plain HID-action branch further down.
        TabbedEditPanel editPanel = ((DocEditFunction) documentFragment.getDocFunction()).saveDocument();
        if( editPanel != null && (view.getActionMode() == PhBaseDefine.PhActionMode.EDIT_PANNING || view.getActionMode() == PhBaseDefine.PhActionMode.PEN_PANNING))
            isShowPanel = true;

        // with touch exploration on, a long press does not move the object
        if( !isTouchWiz && docController.hitRect((int)event.getX(), (int)event.getY())
                && view.getActionMode() != PhBaseDefine.PhActionMode.CROP
                && view.getActionMode() != PhBaseDefine.PhActionMode.PEN_PANNING) {

            // A long press on the hit rectangle while in multi-select leaves it: the engine's
            // multi-select is turned off, the frame set is cleared and the mode returns to NORMAL.
            if(view.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
                ShapeAPI.getShapeInstance().setMultiSelect(false);
                EvInterface.getInterface().IClearFrameSet();
                view.setActionMode(PhBaseDefine.PhActionMode.NORMAL);

            } else {
                if(isVideoKey())
                    return;

                // Multi-select starts only when the doc function is not ready, the drag state
                // height is 0 and the infra pen draw mode is 0.
                if( !documentFragment.isDocFunctionReady()
                        && docController.getDragState().height == 0
                        && EvInterface.getInterface().IGetInfraPenDrawMode() == 0) {
                    ShapeAPI.getShapeInstance().setMultiSelect(true);
                    view.setActionMode(PhBaseDefine.PhActionMode.MULTI_SELECT);
                }
            }

            gestureEvent = CommonGesture.GestureEvent.LONG_PRESS;
        }
        else if( !isTouchWiz && !documentFragment.isDocFunctionReady() && docController.getOffsetX() == 2 )
        {
            // For offset 2, the table guide is shown at the midpoint of the drag start and end.
            // For example, start (100,40) and end (300,80) give (200,60).
            getTouchHelper().dismiss();

            gestureEvent = CommonGesture.GestureEvent.LONG_PRESS;

            Point start = docController.getDragState().dragStart;
            Point end = docController.getDragState().dragEnd;
            ((BaseEditorFragment)documentFragment).showTableGuideArea( (documentFragment.getDocView()), (start.x+end.x)/2, (start.y+end.y)/2,true );
        }
        else if( isShowPanel )
        {
            // With the panel showing in a panning mode, only HID action 2 is sent and the gesture
            // is cleared, so nothing is treated as a double tap.
            sendHidAction(2, (int) event.getX(), (int) event.getY(), 0, (int) event.getEventTime(), DisplayUtil.getPenPressure(event, -1));
            gestureEvent = CommonGesture.GestureEvent.NONE;
        }
        else
        {
            // Document type 2 ignores the long press unless touch exploration is on. Every other
            // case sends HID actions 2 and then 3 at the same point and marks the gesture
            // DOUBLE_TAP.
            if (view.getDocInfo().getDocType() == 2 && !isTouchWiz) {

                return;

            }
            sendHidAction(2, (int) event.getX(), (int) event.getY(), 0, (int) event.getEventTime(), DisplayUtil.getPenPressure(event, -1));
            sendHidAction(3, (int) event.getX(), (int) event.getY(), 0, (int) event.getEventTime(), DisplayUtil.getPenPressure(event, -1));
            gestureEvent = CommonGesture.GestureEvent.DOUBLE_TAP;
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if(activity == null)
            return true;
        if(EvInterface.getInterface() == null)
            return true;
        // EDIT_PANNING, TTS and INSERT_FREEFORM_SHAPES consume the tap without any effect. FIND
        // and PAGE_MOVE only show the touch helper, for offset 3 or for a sheet with an active
        // cell selection.
        switch(view.getActionMode())
        {
            case EDIT_PANNING:
            case TTS:
            case INSERT_FREEFORM_SHAPES:
                return true;
            case FIND:
            case PAGE_MOVE:
                if(docController.getOffsetX() == 3)
                    getTouchHelper().show();
                else if(view.getDocInfo().getDocType() == 2)
                {
                    if(((SheetEditorFragment)documentFragment).isCellSelectionActive())
                        getTouchHelper().show();
                }
                return true;
            default:
                break;
        }

        // Document types 1, 3 and 6 send fragment event 54 on every confirmed tap that gets this
        // far, the same as in onTapUp.
        int DocKind = view.getDocInfo().getDocType();
        if(DocKind == 1 || DocKind == 3 || DocKind == 6)
            documentFragment.onEvent(54, 0, 0, 0, 0, Integer.valueOf(0));

        // On the ready path, a type 3 document with offset 16 goes straight to onVideoTap.
        // Otherwise links are checked.
        if(documentFragment.isDocFunctionReady()) {

            if(DocKind == 3 && docController.getOffsetX() == 16) {
                return onVideoTap((int)e.getX(),(int)e.getY());
            }

            HyperLinkAPI.LinkInfo linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
            boolean isLinkArea = false;
            // With B2BConfig.isLinkEnabled(), links count on type 1 documents at offset 0 and on
            // every type 3 document. Without it, only on type 3.
            if (B2BConfig.isLinkEnabled()){
                boolean isTextShape = false;
                if( DocKind == 1 && docController.getOffsetX() == 0 )
                {
                    isTextShape = true;
                }
                isLinkArea = isTextShape || DocKind == 3;
            } else {
                isLinkArea = (DocKind == 3);
            }
            if( isLinkArea &&
                    linkInfo != null && linkInfo.isUsed)
            {
                String hyperLink = linkInfo.hyperLink;
                if ( hyperLink != null ) {
                    // Only the lowercased copy is tested, and the original string is what gets
                    // opened. For example, a link starting with "HTTP" matches the first test. The
                    // scheme prefixes win over BOOKMARK, page-link and "://" checks. When none of
                    // the branches matches, the tap is still consumed by the return below.
                    if ( !FeatureFlags.isUnrestricted() && B2BConfig.isLinkEnabled() ) {
                        String link = hyperLink.toLowerCase();
                        if (    link.startsWith("http") ||
                                link.startsWith("mailto:") ||
                                link.startsWith("sms:") ||
                                link.startsWith("smsto:") ||
                                link.startsWith("tel:") ||
                                link.startsWith("telto:")    )
                        {
                            HyperLinkAPI.getInstance().openLink( activity, hyperLink );
                        }
                        else if ( linkInfo.wsLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK ) {
                            EvInterface.getInterface().IBookmarkEditor( 1, hyperLink );
                        }
                        else if ( isPageLink(linkInfo.wsLinkType) ) {
                            HyperLinkAPI.getInstance().movePage( linkInfo.wsLinkType, linkInfo.pageNum );
                        }
                        else if ( B2BConfig.isUrlOpenAllowed() && link.contains("://") ) {
                            HyperLinkAPI.getInstance().openLink( activity, hyperLink );
                        }
                    }
                    return true;
                }
            }
            // On the ready path, types other than 1 and 3 end here with false once no link has
            // handled the tap.
            if(DocKind != 3 && DocKind != 1)
                return false;
        }

        if(docController == null || (selectionHandler == null) || EvInterface.getInterface() == null)
            return true;

        // For slide offset 16, a tap inside the selection plays the video. Outside it, the touch
        // helper is shown unless a video frame exists whose status is non-zero.
        if( view.getDocInfo().getDocType() == 3 && docController.getOffsetX() == 16 )
        {
            if (isPointInSelectionRect((int)e.getX(), (int)e.getY())) {
                return onVideoTap((int)e.getX(),(int)e.getY());
            }
            if(((SlideEditorFragment)documentFragment).getVideoFrame()!=null){
                if ( ((SlideEditorFragment)documentFragment).getVideoFrame().getVideoStatus() == 0 ){
                    getTouchHelper().show();
                }

            }else
                getTouchHelper().show();
        }
        // nShow decides whether updateKeyboard shows or hides the keyboard. nShowPopup decides
        // whether the touch helper is shown.
        boolean nShow = false;
        boolean nShowPopup = false;
        switch(docController.getOffsetX())
        {
            case 0:
            case 4:
            {
                // The caret counts as shown only with a positive height. An open panel in mode 18
                // ends the tap here, before the keyboard is touched.
                EV.CARET_INFO CaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                nShow = selectionHandler.shouldDrawCaret() && (CaretInfo.nHeight > 0);

                if (CaretInfo.bCaret == 1 && CaretInfo.nHeight > 0)
                {
                    nShowPopup = true;
                    TabbedEditPanel panel = ((DocEditFunction) documentFragment.getDocFunction()).saveDocument();
                    if (panel != null)
                    {
                        DocEditFunction docfunc = (DocEditFunction) documentFragment.getDocFunction();
                        panel = docfunc.saveDocument();
                        if (panel != null && panel.isShowing() && panel.getPanelMode() == 18)
                            return true;
                    }
                }
                // The tap point is stored as a zero-size inset rectangle.
                Rect rect = new Rect((int)e.getX(), (int)e.getY(), (int)e.getX(), (int)e.getY());
                ((BaseViewerFragment)documentFragment).setInsetRect(rect);
            }
            break;
            case 2:
                if ( docController.isInObjectBounds((int)e.getX(), (int)e.getY()) )
                    nShowPopup = true;
                break;
            // Keyboard only for the two listed panel modes, and only when the caret info reports
            // bCaret 2.
            case 3:
            {
                TabbedEditPanel panel = ((DocEditFunction) documentFragment.getDocFunction()).saveDocument();

                if ( panel != null &&
                        ( panel.getPanelMode() == 67108864 ||
                        panel.getPanelMode() == 134217728 ) )
                {
                    EV.CARET_INFO CaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                    if ( CaretInfo.bCaret == 2 ) {
                        nShow = true;
                    }
                }
            }
            break;
            // Offset 8 turns into fragment event 13 when the doc function is not ready and the
            // mode is not MULTI_SELECT.
            case 8:
                if (!documentFragment.isDocFunctionReady() && view.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT)
                    documentFragment.onEvent(13, 0, 0, 0, 0, null);
                break;
            // Offset 17 leaves nShow false, so updateKeyboard hides a keyboard that is showing.
            case 17:
                break;
            default:
                nShow = selectionHandler.shouldDrawCaret();
        }
        updateKeyboard( nShow );
        // In MULTI_SELECT the helper is never shown, and show() is skipped when the helper is
        // already visible.
        if ( nShowPopup && view.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT)
        {
            AppLog.logDebug("showFromWaitRunnable", "isShowing");
            if ( !getTouchHelper().isShowing() )
                getTouchHelper().show();
        }

         // show panel
        TabbedEditPanel panel = ((DocEditFunction) documentFragment.getDocFunction()).saveDocument();

        // With a panel present, a wanted keyboard is redirected to the panel. Every offset except
        // 18 also sends eOnHideEditPanel.
        if ( panel != null )
        {
            if ( nShow )
                ((BaseViewerFragment)documentFragment).getDocView().setChangekeyboradtoPanel(true);

            if( docController.getOffsetX()!= 18 )
                documentFragment.onActivityMessage(PhBaseDefine.ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, new Object[]{Integer.valueOf(0)});
        }

        // For example, at zoom ratio 10000 the engine is asked for 14500 with the tap point as the
        // last two arguments. At 15000 the zoom stays as it is.
        if (B2BConfig.alwaysDisabled() && DocKind == 1 && nShow && ( configInfo.nZoomRatio < 14500 ) ) {
            EvInterface.getInterface().ISetZoom(
                    0, 14500, 0, 0, 0, 0,
                    0, 0, 1, (int)e.getX(), (int)e.getY());
        }
        return true;
    }

    /**
     * Commits any pending composition through setSelectionEnabled(true) as a side effect, then
     * always returns true.
     */
    @Override
    public boolean isReadOnly(){
        setSelectionEnabled(true);
        return true;
    }

    /**
     * A null prevText counts as length 0, so onCharInput can compute an offset before any text was
     * stored.
     */
    public int getPrevTextLength(){
        return (prevText!=null)?(prevText.length()):(0);
    }

    public int getCaretState(){
        return docController.getRotateAngle();
    }

    public int getSavedCaretPos() {
        return savedCaretPos;
    }

    /**
     * Can return null. onVideoTap and isPointInSelectionRect check for that.
     */
    public Rect getSelectionRect() {
        return docController.getSelectionRect();
    }

    /**
     * These can* queries read docController.getPropertyInfo() on each call; this class caches
     * nothing.
     */
    public boolean canUndo(){
        return docController.getPropertyInfo().canUndo();
    }

    public boolean canRedo(){
        return docController.getPropertyInfo().canRedo();
    }

    public boolean canCut(){
        return docController.getPropertyInfo().canCut();
    }

    public boolean canCopy(){
        return docController.getPropertyInfo().canCopy();
    }

    public boolean canPaste(){
        return docController.getPropertyInfo().canPaste();
    }

    public boolean canDelete(){
        return docController.getPropertyInfo().canDelete();
    }

    /** True while the engine reports the selected object as being edited (ptObjRange.eEditing). */
    public boolean isEditing(){
        return docController != null && docController.getEditing() != 0;
    }

    /** The selected shape supports 3D rotation (GrapAtt.isSupport3D, kept as the rotating flag). */
    public boolean canApply3dRotation(){
        return docController.getPropertyInfo().isRotating();
    }

    /** The selected shape supports a 3D bevel format (GrapAtt.isSupport3DBevel, the scaling flag). */
    public boolean canApply3dFormat(){
        return docController.getPropertyInfo().isScaling();
    }

    /**
     * A null docController makes the call a no-op.
     */
    @Override
    public void onZoomCommand(int offsetY, int[] bounds) {
        if ( docController != null ) {
            docController.setOffsetYValue(offsetY);
            docController.setMoreButtonBounds(bounds);
        }
    }

    @Override
    public boolean onPointerDown(MotionEvent e) {

        // Infra pen draw mode 3 is set on pointer down and put back to 1 by onPointerUp.
        EvInterface.getInterface().ISetInfraPenDrawMode(3);

        int pointX = (int)e.getX();
        int pointY = (int)e.getY();

        return super.onPointerDown(e);
    }

    @Override
    public boolean onTapUp(MotionEvent e) {
        // Pen, TTS and EDIT_PANNING modes skip all tap handling and just return true.
        if (view.getActionMode() != PhBaseDefine.PhActionMode.PEN_DRAW && view.getActionMode() != PhBaseDefine.PhActionMode.PEN_HIGHLIGHT &&
                view.getActionMode() != PhBaseDefine.PhActionMode.PEN_RULER && view.getActionMode() != PhBaseDefine.PhActionMode.PEN_LASSO && view.getActionMode() != PhBaseDefine.PhActionMode.PEN_EREASE
                && view.getActionMode() != PhBaseDefine.PhActionMode.TTS && view.getActionMode() != PhBaseDefine.PhActionMode.EDIT_PANNING)
        {

            int DocKind = view.getDocInfo().getDocType();
            if(DocKind == 1 || DocKind == 6 || DocKind == 3)
            {
                if(EvInterface.getInterface() != null)
                {
                    // For document types 1, 6 and 3 the active memo is cleared before fragment
                    // event 54 is sent.
                    MemoAPI.getInstance().clearActiveId();
                    documentFragment.onEvent(54, 0, 0, 0, 0, Integer.valueOf(0));
                }
            }

            // This condition is true exactly when the mode is neither FIND nor PAGE_MOVE, whatever
            // isDocFunctionReady returns.
            if((!documentFragment.isDocFunctionReady()
                    && view.getActionMode() != PhBaseDefine.PhActionMode.FIND && view.getActionMode() != PhBaseDefine.PhActionMode.PAGE_MOVE)
                    || (view.getActionMode() != PhBaseDefine.PhActionMode.FIND && view.getActionMode() != PhBaseDefine.PhActionMode.PAGE_MOVE))
            {
                Rect rect = new Rect((int) e.getX(), (int) e.getY(), (int) e.getX(), (int) e.getY());
                ((BaseViewerFragment) documentFragment).setInsetRect(rect);

                // Offset 3 shows the touch helper. For the listed offsets, the keyboard follows
                // shouldDrawCaret (false hides it), and the helper appears when bCaret is 1.
                if (docController.getOffsetX() == 3)
                    getTouchHelper().show();
                else if (docController.getOffsetX() == 0 || docController.getOffsetX() == 6 || docController.getOffsetX() == 4
                        || docController.getOffsetX() == 7 || docController.getOffsetX() == 196 || docController.getOffsetX() == 27
                        || docController.getOffsetX() == 2) {
                    EV.CARET_INFO CaretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                    boolean nShow = selectionHandler.shouldDrawCaret();
                    allowSelection(nShow);
                    if (CaretInfo.bCaret == 1)
                        getTouchHelper().show();
                }


                return true;
            }
            else
            {
                // FIND and PAGE_MOVE only show the helper, for offset 3 or for a sheet with an
                // active cell selection. Every path of onTapUp returns true.
                if (docController.getOffsetX() == 3)
                    getTouchHelper().show();
                else if (view.getDocInfo().getDocType() == 2 && ((SheetEditorFragment)documentFragment).isCellSelectionActive())
                    getTouchHelper().show();
            }
        }
        return true;
    }

    /**
     * Does nothing when the doc function is ready. Otherwise it acts only on a mismatch, showing a
     * hidden keyboard or hiding a shown one, so repeated calls with the same value trigger
     * nothing.
     */
    protected void updateKeyboard( boolean show ){

        if (documentFragment.isDocFunctionReady())
            return;

        if ( !((BaseViewerFragment)documentFragment).isKeyboardShown() && show )
            allowSelection(true);
        else if ( ((BaseViewerFragment)documentFragment).isKeyboardShown() && !show )
            allowSelection(false);
    }

    /**
     * Stores the engine's values in docController and ignores them when docController is null.
     * onEditObjectPoints does the same.
     */
    @Override
    public void onObjectPoints(int offsetX, int[] offsetY, int[] headerSize){
        if(docController!=null)
        {
            docController.setOffsetX(offsetX);
            docController.setScrollOffsets(offsetY);
            docController.setHeaderSizes(headerSize);
        }
    }

    /**
     * Showing the keyboard, and fragment event 9, happen only when the doc function is not ready.
     * Hiding runs unconditionally. The result is always true.
     */
    @Override
    public boolean allowSelection(boolean allow){
        if(allow)
        {
            if(!documentFragment.isDocFunctionReady())
            {
                KeyboardUtils.showKeyboard(documentFragment.getDocView());
                documentFragment.onEvent( 9, 0, 0, 0, 0, null);
            }

        } else {

            KeyboardUtils.hideKeyboard(activity, documentFragment.getDocView().getWindowToken());
        }
        return true;
    }

    @Override
    public void onEditObjectPoints(int offsetX, int[] offsetY, int[] headerSize){
        if(docController!=null)
        {
            docController.setOffsetX(offsetX);
            docController.setScrollOffsets(offsetY);
            docController.setHeaderSizes(headerSize);
        }
    }

    /**
     * Nothing is drawn once the fragment is destroyed.
     */
    @Override
    public void drawOverlay(Canvas c, DocSurfaceView view) {
        if(documentFragment.isDestroyed())
            return;

        if (view.getActionMode() == PhBaseDefine.PhActionMode.NORMAL)
        {
            selectionHandler.shouldDrawCaret();
            // The caret is drawn only in NORMAL mode, with the doc function not ready and both the
            // window and the view focused.
            if (documentFragment.isDocFunctionReady() == false && ((BaseViewerFragment) documentFragment).isWindowFocused() && view.isFocused() )
            {
                selectionHandler.drawCaret(c, view);
            }
        }
        // Object overlays are drawn only when the doc function is not ready and only in the listed
        // modes. super.drawOverlay runs in both branches and after the object overlays, so its
        // drawing ends up on top of them.
        if(!documentFragment.isDocFunctionReady())
        {
            switch(view.getActionMode())
            {
                case NORMAL:
                case INSERT_DRAG_TEXTBOX:
                case SHEET_CHART_DATA_RANGE:
                case TTS:
                case FIND:
                case EDIT_LASSO:
                case PEN_LASSO:
                case MULTI_SELECT:
                case CROP:
                case PAGE_MOVE:
                {
                    // Sheet FIND mode and a null docController draw no object overlay, though
                    // super.drawOverlay still runs.
                    if( ((view.getActionMode() == PhBaseDefine.PhActionMode.FIND ) && view.getDocInfo().getDocType() == 2)
                            || docController == null )
                        break;

                    // This check is independent of the chain below. On a slide, adjust handles and
                    // one of the later overlays can both be drawn in the same frame.
                    if(view.getDocInfo().getDocType() == 3 && view.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && isPenOrTextKey()) {
                        if(docController.hasAdjustHandles())
                            docController.onDrawOverlay(c);

                    }

                    // The chain runs in a set order: slide offset 16 draws the top layer; offset 3
                    // during a FIND not yet started draws nothing; an editing flag of 1 draws
                    // smart guides; lasso modes at offset 6 draw objects only on sheets where
                    // editing is allowed; every other case draws the objects.
                    if(view.getDocInfo().getDocType() == 3 && docController.getOffsetX()== 16)
                    {
                        docController.onDrawTop(c);
                    }
                    else if(docController.getOffsetX() == 3 &&
                            view.getActionMode() == PhBaseDefine.PhActionMode.FIND &&
                            view.getActionSubMode() == PhBaseDefine.ActionSubMode.FIND_NOT_START) // 찾기 모드인데 않했으면 찾기선영 안되도록함...
                        break;
                    else if (hasSelectionOverlay())
                    {
                        docController.drawSmartGuides(c);
                    }
                    else if((view.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO || view.getActionMode() == PhBaseDefine.PhActionMode.EDIT_LASSO) && docController.getOffsetX() == 6)
                    {
                        if(view.getDocInfo().getDocType() == 2)
                        {
                            SheetEditorFragment sheerEditorFragment = (SheetEditorFragment)documentFragment;
                            if(sheerEditorFragment != null && sheerEditorFragment.isEditDenied() == false)
                                docController.drawObjects(c,view);
                        }
                    }
                    else
                        docController.drawObjects(c,view);

                    break;
                }
                default:
                    break;
            }
            super.drawOverlay(c, view);
        }
        else
        {
            super.drawOverlay(c, view);
        }
    }

    @Override
public boolean onTouchDown(MotionEvent ev) {
        // POINTER_DRAW touches go only to the pointer view and never reach the base handler.
        switch(view.getActionMode())
        {
            case POINTER_DRAW:
                handlePointerDraw(ev);
                return true;
        }
        selectionHandler.setEnabled(true);

        // A pending DOUBLE_TAP consumes the touch before the base handler. TTS returns false so
        // the touch stays unhandled.
        if (gestureEvent == CommonGesture.GestureEvent.DOUBLE_TAP)
            return true;
        if (view.getActionMode() == PhBaseDefine.PhActionMode.TTS)
            return false;

        getTouchHelper().refresh();
        // Refreshes the touch helper and resets the recovery timer before the base touch-down
        // runs. The result is true whatever the base returns.
        documentFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_RECOVERY_RESET_TIMER, 0, 0, 0, 0);

        super.onTouchDown(ev);
        return true;
    }

    @Override
    public void onKeyCommand(int caretPos) {
        AppLog.logDebug("EvEditGestureProc", "onUpdateSelection : " + caretPos);
        // savedCaretPos is updated only when the caret actually moved.
        if (caretPos != getSavedCaretPos()) {
            setPanMode(caretPos);
        }
    }

    /**
     * Backed by ignoreSelection.
     */
    @Override
    public boolean isScrollEnabled() {
        return ignoreSelection;
    }

    @Override
    public void setScrollEnabled(boolean bValue) {
        ignoreSelection = bValue;
    }

    /**
     * Returns prevComposing, not the value passed to setZoomEnabled. onCharInput relies on this to
     * ask whether the previous change was composing.
     */
    @Override
    public boolean isZoomEnabled() {
        return prevComposing;
    }

    /**
     * Writes inputAllowed, which only isSelectionEnabled reads, so it does not change what
     * isZoomEnabled returns.
     */
    @Override
    public void setZoomEnabled(boolean bValue) {
        inputAllowed = bValue;
    }

    private boolean ignoreSelection = false;

    /**
     * True for exactly five link types: first, last, next and previous page, and slide go-to-page.
     */
    private boolean isPageLink(HyperLinkAPI.WS_LINKTYPE wsLinkType) {
        if (    wsLinkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE ||
                wsLinkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE ||
                wsLinkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE ||
                wsLinkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE ||
                wsLinkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE
                )
            return true;
        return false;
    }

    @Override
    public boolean onDragScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The base scroll runs first on every call, even in TTS mode where false is then returned.
        // Its result is what the method returns at the end, unless an earlier return is taken.
        final boolean result = super.onDragScroll(e1, e2, distanceX, distanceY);
        if (view.getActionMode() == PhBaseDefine.PhActionMode.TTS)
            return false;
        if (view.getActionMode() == PhBaseDefine.PhActionMode.POINTER_DRAW)
        {
            handlePointerDraw(e2);
            return true;
        }

        if(view.getDocInfo().getDocType() == 3 && ((BaseEditorFragment)documentFragment).getVideoFrame() != null)
        {
            int videoStatus = ((BaseEditorFragment)documentFragment).getVideoFrame().getVideoStatus();
            // While a slide video is in status 2, a drag stops it and is consumed. Status 3
            // consumes the drag without further effect.
            if(videoStatus == 2)
            {
                ((SlideEditorFragment)documentFragment).stopVideoIfPlaying();
                return true;
            }
            else if(videoStatus == 3)
                return true;
        }

        // LATE_DRAG passes this outer check but sends no pen points, because the inner check
        // admits only DRAG and DOUBLE_TAP.
        if(gestureEvent == CommonGesture.GestureEvent.LATE_DRAG || gestureEvent == CommonGesture.GestureEvent.DRAG || gestureEvent == CommonGesture.GestureEvent.DOUBLE_TAP)
        {
            if(gestureEvent == CommonGesture.GestureEvent.DRAG || gestureEvent == CommonGesture.GestureEvent.DOUBLE_TAP)
            {
                int x = (int)e2.getX();
                int y = (int)e2.getY();

                if(!docController.isCaretVisible() || docController.getDragState().height != 1)
                {
                    // Pen points are sent only in PEN_DRAW, PEN_HIGHLIGHT and PEN_RULER, and only
                    // when the caret is hidden or the drag state height is not 1.
                    if (view.getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW
                            || view.getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT
                            || view.getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER ) {

                        // Sheets get one HID move action per event instead of batched history.
                        if(view.getDocInfo().getDocType() == 2)
                        {
                            sendHidAction(1, x, y, 0, (int)e2.getEventTime(), DisplayUtil.getPenPressure(e2, -1));
                            AppLog.logMessage("DAEUN","IHIDACTION MOVE x =  "+x+" y="+y);
                        }
                        else
                        {
                            // Between 1 and 99 historical samples go to the engine as one batch,
                            // followed by the current position of e2. With no history, or with 100
                            // or more samples, only the current position is sent. The pen arrays
                            // hold 256 entries, so the bound keeps the copy in range.
                            int eventCount = e2.getHistorySize();
                            // For example, with 5 historical samples, entries 0 to 4 hold the
                            // history, entry 5 holds the current point, and 6 points are sent.
                            if(eventCount > 0 && eventCount < 100) {
                                for(int i = 0; i < eventCount; i++) {
                                    penXs[i] = (int)e2.getHistoricalX(i);
                                    penYs[i] = (int)e2.getHistoricalY(i);
                                    penTimes[i] = (int)e2.getHistoricalEventTime(i);
                                    penPressures[i] = DisplayUtil.getPenPressure(e2, i);
                                }
                                penXs[eventCount] = (int)e2.getX();
                                penYs[eventCount] = (int)e2.getY();
                                penTimes[eventCount] = (int)e2.getEventTime();
                                penPressures[eventCount] = DisplayUtil.getPenPressure(e2, -1);
                                setPenPosition(penXs, penYs, penTimes, penPressures, eventCount + 1);
                                AppLog.logMessage("DAEUN","ISetPenPosition = "+eventCount);
                            } else if(eventCount == 0) {
                                penXs[0] = (int)e2.getX();
                                penYs[0] = (int)e2.getY();
                                penTimes[0] = (int)e2.getEventTime();
                                penPressures[0] = DisplayUtil.getPenPressure(e2, -1);
                                setPenPosition(penXs, penYs, penTimes, penPressures, 1);
                                AppLog.logMessage("DAEUN","ISetPenPosition = 1");
                            } else {
                                penXs[0] = (int)e2.getX();
                                penYs[0] = (int)e2.getY();
                                penTimes[0] = (int)e2.getEventTime();
                                penPressures[0] = DisplayUtil.getPenPressure(e2, -1);
                                setPenPosition(penXs, penYs, penTimes, penPressures, 1);
                                AppLog.logMessage("DAEUN","ISetPenPosition default ");
                            }
                        }
                    }
                }
            }

        }

        return result;
    }

    @Override
    public boolean onTouchUp(MotionEvent ev) {
        if (view.getActionMode() == PhBaseDefine.PhActionMode.TTS)
            return false;
        if(view.getActionMode() == PhBaseDefine.PhActionMode.POINTER_DRAW)
        {
            handlePointerDraw(ev);
            return true;
        }

        int x = (int)ev.getX();
        int y = (int)ev.getY();

        // Ending a lasso sends action 2 at the lift point and clears offsetDrag and the gesture.
        // It then passes the point to docController.onTouchDown instead of the base touch-up.
        if( view.getActionMode() == PhBaseDefine.PhActionMode.EDIT_LASSO || view.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO )
        {
            // The drag flag is cleared before HID action 2, so a later fling does not take the
            // base-scroll path because of this drag.
            offsetDrag = false;
            sendHidAction(2, x, y, 0, (int)ev.getEventTime(), DisplayUtil.getPenPressure(ev, -1));
            gestureEvent = CommonGesture.GestureEvent.NONE;

            if(view.getActionMode() == PhBaseDefine.PhActionMode.EDIT_LASSO)
            {
                // The first test is always true inside the lasso branch. The helper is made
                // visible unless the offset is 1.
                if(view.getActionMode() != PhBaseDefine.PhActionMode.CROP && docController.getOffsetX() != 1)
                    getTouchHelper().setVisible(true);
                docController.onTouchDown(x, y, false);

                if(view.getDocInfo().getDocType() == 2)
                {
                    SheetEditorFragment sheerEditorFragment = (SheetEditorFragment)documentFragment;
                    // On a sheet, when the helper is showing, no cell is being edited and the mode
                    // is not SHEET_CHART_DATA_RANGE, the cell editor is closed and its popup
                    // dismissed. The helper is then shown again.
                    if(getTouchHelper().isShowing() && sheerEditorFragment.isEditingCell() == false && sheerEditorFragment.getActionMode() != PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE)
                    {
                        sheerEditorFragment.closeCellEditor();
                        if(sheerEditorFragment.getCellPopup() != null)
                            sheerEditorFragment.getCellPopup().dismiss();

                        getTouchHelper().show();
                        getTouchHelper().setVisible(true);
                    }
                }

                else if(docController.getOffsetX() == 16 )
                {
                    getTouchHelper().setVisible(false);
                }
                else if(getTouchHelper().isShowing())
                {
                    getTouchHelper().show();
                    getTouchHelper().setVisible(true);
                }
            }
            else
                docController.onTouchDown(x, y, false);

            return true;
        }
        else
        {
            // hand the currently marked text to the SDK marker
            if(EditAPI.getInstance().getMarkString() != null && !EditAPI.getInstance().getMarkString().equals(""))
            {
                // The marked text goes to the SDK marker only when B2BConfig.hasResultListener() is true;
                // empty marks are skipped.
                if(B2BConfig.hasResultListener())
                    SdkSession.getInstance().getConfig().resultListener.handleMessage(EditAPI.getInstance().getMarkString());
            }
            return super.onTouchUp(ev);
        }
    }

    public void updateCaretPos(boolean bLastedText, boolean bShowKeypad) {
        keyProc.updateCaretPos(bLastedText, bShowKeypad);
    }

    /**
     * An empty string goes to the engine unchanged as a commit or delete marker and skips the
     * caret update and the timer reset.
     */
    public void insertString(String string, int compType, int compPos) {
        AppLog.logDebug("EvEditGestureProc", "[insertString] strText : " + string + ", compType : " + compType + ", compPos : " + compPos);

        int length = string.length();
        if(length == 0) {
            AppLog.logInfo("EvEditGestureProc", "[insertString] commit or delete");
            EvInterface.getInterface().IInsertString(string, compType, compPos);
        } else {
            int index = 0;
            // the text is sent to the engine in chunks of at most 256 chars
            while(length > 0) {
                String temp;
                // For example, a 600-char string goes out as chunks [0,256), [256,512) and
                // [512,600), with compPos + 0, + 256 and + 512. On the last chunk, length becomes
                // its code point count, which is never above 256, so subtracting 256 ends the
                // loop.
                if(length > 256) {
                    temp = string.substring(index, index + 256);
                } else {
                    temp = string.substring(index, index + length);
                    if(length > 1)
                        length = temp.codePointCount(0, length);
                }
                EvInterface.getInterface().IInsertString(temp, compType, compPos + index);
                length -= 256;
                index += 256;
            }
            // The caret is refreshed only while it is visible, and the recovery timer is reset
            // after each non-empty insert.
            if(docController.isCaretVisible()) {
                docController.updateCaret(null);
            }
            documentFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_RECOVERY_RESET_TIMER, 0, 0, 0, 0);
        }

    }

    /**
     * Does nothing to the engine when prevText is empty. Otherwise it optionally clears prevText
     * and then sends an empty string with compType 1 as the commit. prevComposing is cleared in
     * every case.
     */
    @Override
    public void setSelectionEnabled(boolean prevClear) {
        AppLog.logDebug("EvEditGestureProc", "[sendEmptyCommit] bPrevClear : " + prevClear);

        if (TextUtils.isEmpty(prevText) == false) {
            if(prevClear) {
                onTextInput("");
            }

            EvInterface.getInterface().IInsertString("", 1, 0);
        }
        prevComposing = false;
    }

    @Override
    public void onTextInput(CharSequence string) {
        AppLog.logDebug("EvEditGestureProc", "[setPrevText] text : " + string);
        // A null argument throws here, because toString is called on it directly.
        prevText = string.toString();
    }

    @Override
    public void setPanMode(int caretPos) {
        AppLog.logDebug("EvEditGestureProc", "setSavedCaretPos : " + caretPos);
        savedCaretPos = caretPos;
    }

    /**
     * A non-positive before deletes nothing.
     */
    public void deleteString(int start, int before) {
        AppLog.logDebug("EvEditGestureProc", "[deleteString] start : " + start + ", before : " + before);

        if (before <= 0){
            return;
        }

        // For example, start 4, before 2 and savedCaretPos 3 give 3 calls to ICaretMove(3, 0)
        // before the delete. A result of zero or less makes no moves.
        int length = (start + before) - getSavedCaretPos();
        AppLog.logDebug("EvEditGestureProc", "[deleteString] getSavedCaretPos() : " + getSavedCaretPos() + " right : " + length);
        if(length > 0) {
            while(length > 0) {
                EvInterface.getInterface().ICaretMove(3, 0);
                length--;
            }
        }

        if( !TextUtils.isEmpty(EditAPI.getInstance().getMarkString()) ) {
            // If there is selected text when deleting, just delete selected text
            EvInterface.getInterface().ICharInsert(2, 8, 1, 0);
        }
        else {

            // For example, before 2 with a leading code point that needs two chars becomes before
            // 1, so only one character is deleted.
            String deleteBeforeText = EvInterface.getInterface().IGetCaretBeforeString(1);
            if( deleteBeforeText != null ) {
                if( before == 2 && Character.charCount(deleteBeforeText.codePointAt(0)) == 2 ) {
                    // delete only one character when the caret is behind a surrogate pair character
                    before = 1;
                }
            }

            EvInterface.getInterface().ICharInsert(2, 8, before, 0);
        }
    }

    @Override
    public void onCharInput(boolean bComposing, CharSequence editable, int i, int before, int count) {
        AppLog.logWarning("EvEditGestureProc", "=============================================");
        AppLog.logInfo("EvEditGestureProc", "[onTextChanged] bComposing : "+bComposing+", OriginText : [" + editable.toString().replaceAll("\n", "\n") + "], start : " + i + ", before : " + before + ", count : " + count + ", OriginText2Hex: [" + InputMethodUtil.toHexString(editable.toString()) + "]");
        // While any gesture is pending, the text change is not applied. Any composition is
        // committed and the change is dropped.
        if(gestureEvent != CommonGesture.GestureEvent.NONE) {
            setSelectionEnabled(true);
            return;
        }

        // Only the changed region [i, i + count) is used, normalized when non-empty. Empty text
        // with before 0 is a pure commit.
        String text = editable.subSequence(i, i + count).toString();
        if(TextUtils.isEmpty(text) == false) {
            text = DisplayUtil.normalizeText( text, before, count );
        }
        AppLog.logInfo("EvEditGestureProc", "[onTextChanged] modifiedText : [" + text.replaceAll("\n","\n")	+ "], mIsPrevComposing : " + prevComposing+ ", modifiedText2Hex: ["+InputMethodUtil.toHexString(text)+"]");
        if( (text.length() == 0) && before == 0) {
            setSelectionEnabled(true);
            return;
        }

        if(bComposing) {
            int beforeLen = before;
            // The composition offset is the stored composing length minus the replaced count. When
            // the previous change was not composing, before > 0 first deletes the replaced text
            // and the offset becomes 0.
            int compPos = getPrevTextLength() - beforeLen;
            if(before > 0 && !isZoomEnabled()) {
                deleteString(i, before);
                compPos = 0;
            }
            insertString(text, 0, compPos);
            keyProc.updateCaretPos(false, false);
            // For example, prevText "abc" with before 1 and count 0 sends an empty composing
            // insert at offset 2 and stores "ab". When before is at least the stored length,
            // prevText is cleared.
            if(count > 0)
                onTextInput(editable.subSequence(i, i + count).toString());
            else if(prevText != null) {
                int length = prevText.length();
                if(length > 0 && length > beforeLen)
                    onTextInput(prevText.subSequence(0, length - beforeLen).toString());
                else
                    onTextInput("");
            }
        }
        else {
            // A committed change with before 0 inserts the text. If the previous change was
            // composing, it sends an empty commit instead, and the text is not inserted again.
            if(before == 0)
                insertString(prevComposing ? ("") : (text), 1, 0);
            else if(isZoomEnabled()) {
                insertString(text, 0, 0);
                insertString("", 1, 0);
            }
            else {
                deleteString(i, before);
                insertString(text, 1, 0);
            }
            // Every committed change updates the caret and clears prevText.
            keyProc.updateCaretPos(true, false);
            onTextInput ("");
        }
        // For one B2BConfig.companyType value prevComposing is left unchanged here. For all others
        // it follows bComposing.
        if( B2BConfig.companyType != B2BConfig.COMPANY_LIST.MOBILEIRON_SDK )
            prevComposing = bComposing;
    }

    /**
     * The engine reads only the first nPointCnt entries of each array.
     */
    public void setPenPosition(int[] xs, int[] ys, int[] times, int[] pressures, int nPointCnt) {
        EvInterface.getInterface().ISetPenPosition(xs, ys, times, pressures, nPointCnt);
    }

    /**
     * Returns inputAllowed, the value last written by setZoomEnabled.
     */
    @Override
    public boolean isSelectionEnabled() {
        return inputAllowed;
    }
}
