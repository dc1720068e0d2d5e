/*
 * Connects a document fragment to its gesture handler, its transform info overlay and its editor
 * object. Each constructor first lets the holder build a default editor, then calls the initView
 * overload that matches the argument's static type. Every initView creates a TransformInfoView,
 * picks a gesture handler class for that fragment type, attaches the inline popup and ends with
 * initEditor. initEditor replaces the editor according to the document category and installs the
 * handler on the doc view. Object-point callbacks also switch the sheet action bar's RTL layout,
 * refresh reloads the handler's configuration, and release tears down the editor and the overlay.
 */
package com.privenex.document.baseframe.control;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.view.TransformInfoView;
import com.privenex.document.hwp.HwpDocumentBase;
import com.privenex.document.hwp.WordViewerFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.BaseSheetActionBar;
import com.privenex.document.sheet.SheetTouchHandler;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.SlideEditorFragment;
import com.privenex.document.slide.SlideGestureProc;
import com.privenex.document.viewer.EditGestureProc;
import com.privenex.document.viewer.PdfGestureProc;
import com.privenex.document.viewer.ViewerFragment;
import com.privenex.document.word.WordDocumentFragment;
import com.privenex.document.word.WordTouchController;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.baseframe.editgesture.HandleDrawProc;
import com.privenex.office.baseframe.editgesture.OfficeGestureHandler;
import com.privenex.office.baseframe.editgesture.SelectionOverlay;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.editobject.EditObjectView;
import com.privenex.office.docview.gesture.DocViewGesture;
import com.privenex.office.evengine.EV;

public class DocumentViewController extends DocumentEditorHolder implements Refreshable{

	/**
	 * Created by every initView and set to null by release after it is detached.
	 */
	protected TransformInfoView transformView;
	/**
	 * Set by initView before initEditor runs, and initEditor depends on it being non-null.
	 */
	protected DocViewGesture gestureHandler;	
	
	// constructor
	public DocumentViewController(DocumentFragment documentFragment) {
		super(documentFragment);
        // initView can be overridden, so a subclass version runs here, before the subclass
        // constructor body. This class's fields have no initializers, so they keep whatever
        // initView stores in them.
        this.initView(documentFragment);
	}
	
	protected void initView(DocumentFragment fragment){
		transformView = new TransformInfoView(fragment);
		gestureHandler = new OfficeGestureHandler(fragment, fragment.getDocView());
		// The cast means this overload requires the fragment to be a BaseViewerFragment.
		gestureHandler.setToolbarPopup(((BaseViewerFragment)fragment).getInlinePopup());
		this.initEditor();
	}
	
	@Override
	public void refresh(){
		// Lets the gesture handler reload its configuration info.
		gestureHandler.updateConfigInfo();
	}
		
	/**
	 * Releases the editor directly and then detaches the overlay only while it is non-null. Call
	 * this only once, because the editor is null afterwards.
	 */
	@Override
	public void release() {
		editor.release();
		editor = null;
		if(transformView != null){
			transformView.detach();
			transformView = null;
		}
	}
	
	// Picks the editor implementation matching the document type
	void initEditor() {
		// The category picks the editor: 3 gives a SelectionOverlay, 2 gives a HandleDrawProc and
		// any other value gives an EditObjectView. The result replaces the holder's DocViewBase.
		int docType = fragment.getDocInfo().getCategory();
		if(docType == 3) {
			editor = new SelectionOverlay(fragment);
		} else if(docType == 2) {
			editor = new HandleDrawProc(fragment);
		} else {
			editor = new EditObjectView(fragment.getActivity(), fragment, fragment.getDocView());
		}
		// The handler receives the editor, cast to EditObjectView, before it is installed on the
		// doc view, so the view gets the handler only after its editor has been set.
		gestureHandler.setDocController((EditObjectView)editor);
		
		((EvBaseView)fragment.getDocView()).setGesture(gestureHandler);		
	}
	
	@Override
	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointarray) {
		// The holder forwards the points to the editor first; the remaining code only adjusts the
		// sheet action bar.
		super.onObjectPoints(pointarray);
		EV.RANGE ptObjRange = pointarray.ptObjRange;
		// When getDocType() is not 10, a writable document of type 2 gets RTL action bar layout
		// unless formula editing is active or the sheet is protected. When it is 10, a writable
		// type-2 document has RTL layout switched off.
		if(this.getDocType() != 10) {
			// In both branches, document type 2 leads to fragment being cast to
			// SheetEditorFragment, so that type must occur only with sheet fragments.
			if(!fragment.getDocInfo().isReadOnly() && (fragment.getDocInfo().getDocType() == 2)) {
				boolean isFormulaInputable = ((SheetEditorFragment)fragment).isFormulaEditable();
				boolean isReadOnly = fragment.getDocInfo().isReadOnly();
				boolean isProtected = ((SheetEditorFragment)fragment).isSheetProtected();
				
				if(!isFormulaInputable && !isReadOnly && !isProtected) {
					((BaseSheetActionBar)((SheetEditorFragment)fragment).getDocActionBar()).setRtlLayout(true);
				}
			}
		} else if(!fragment.getDocInfo().isReadOnly() && (fragment.getDocInfo().getDocType() == 2)) {
			((BaseSheetActionBar)((SheetEditorFragment)fragment).getDocActionBar()).setRtlLayout(false);
		}
	}

    /**
     * Works like the DocumentFragment constructor, but static overload resolution sends the
     * fragment to initView(WordDocumentFragment).
     */
    public DocumentViewController(WordDocumentFragment wordDocumentFragment) {
        super(wordDocumentFragment);
        this.initView(wordDocumentFragment);
    }
    
    public DocumentViewController(SheetEditorFragment sheetFragment) {
        super(sheetFragment);
        this.initView(sheetFragment);
    }
	
	protected void initView(WordDocumentFragment fragment){
		transformView = new TransformInfoView(fragment);
		// Word fragments use WordTouchController as their gesture handler.
		gestureHandler = new WordTouchController(fragment, fragment.getDocView());
		gestureHandler.setToolbarPopup(fragment.getInlinePopup());
		this.initEditor();
	}
	
    public DocumentViewController(SlideEditorFragment slideFragment) {
        super(slideFragment);
        this.initView(slideFragment);
    }
    
    public DocumentViewController(PdfEditorFragment pdfFragment) {
        super(pdfFragment);
        this.initView(pdfFragment);
    }
    
    public DocumentViewController(ViewerFragment viewFragment) {
        super(viewFragment);
        this.initView(viewFragment);
    }

	public DocumentViewController(WordViewerFragment wordViewerFragment) {
        super(wordViewerFragment);
		this.initView(wordViewerFragment);
	}

	protected void initView(SheetEditorFragment fragment){
		transformView = new TransformInfoView(fragment);
		gestureHandler = new SheetTouchHandler(fragment, fragment.getDocView());
		gestureHandler.setToolbarPopup(fragment.getInlinePopup());
		this.initEditor();
	}
	
	protected void initView(SlideEditorFragment fragment){
		transformView = new TransformInfoView(fragment);
		gestureHandler = new SlideGestureProc(fragment, fragment.getDocView());
		gestureHandler.setToolbarPopup(fragment.getInlinePopup());
		this.initEditor();
	}
	
	protected void initView(PdfEditorFragment fragment){
		transformView = new TransformInfoView(fragment);
		gestureHandler = new PdfGestureProc(fragment, fragment.getDocView());
		gestureHandler.setToolbarPopup(fragment.getInlinePopup());
		this.initEditor();
	}

	protected void initView(ViewerFragment fragment){
		transformView = new TransformInfoView(fragment);
		gestureHandler = new EditGestureProc(fragment, fragment.getDocView());
		gestureHandler.setToolbarPopup(fragment.getInlinePopup());
		this.initEditor();
	}

	protected void initView(WordViewerFragment fragment){
		transformView = new TransformInfoView(fragment);
		gestureHandler = new HwpDocumentBase(fragment, fragment.getDocView());
		gestureHandler.setToolbarPopup(fragment.getInlinePopup());
		this.initEditor();
	}	
	
}
