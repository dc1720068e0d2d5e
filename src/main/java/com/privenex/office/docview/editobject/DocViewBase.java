/*
 * Holds the context, view and editor given at construction, plus protected slots for gesture and
 * selection state objects that nothing here creates. getDragState and getOffsetX read the drag
 * slot, and release drops most references.
 */
package com.privenex.office.docview.editobject;

import android.content.Context;

import com.privenex.office.DocumentEditor;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EV;

public class DocViewBase {
    protected Context             context     = null;
    protected DocSurfaceView             docView     = null;
    protected DocumentEditor      editor      = null;

    protected DragState         dragState;
    protected TextSelectionInfo textSelection;
    protected RectangleControlRenderer   rectControl;
    protected PointerState      pointerState;
    protected GestureState      gestureState;
    protected ObjectGroupInfo   objectInfo;
    protected SelectionHandleState selectionHandles;
    protected ToggleFlags       toggleFlags;

    public DocViewBase(Context context, DocumentEditor editor, DocSurfaceView docView) {
        this.editor = editor;
        this.context = context;
        this.docView = docView;
    }

    public DragState getDragState(){
        return this.dragState;
    }


    /**
     * Reads offsetX from the drag slot. Nothing in this class assigns dragState, so this throws
     * NullPointerException until the slot is set, and again after release.
     */
    public int getOffsetX(  ){
        return this.dragState.offsetX;
    }

    /**
     * Leaves editor, objectInfo, selectionHandles and toggleFlags as they are.
     */
    public void release() {
        context     = null;
        docView     = null;
        dragState = null;
        textSelection = null;
        rectControl = null;
        pointerState = null;
        gestureState = null;
    }

    public void onObjectPoints( EV.EDITOR_OBJECT_POINTARRAY pa ){
    }
}
