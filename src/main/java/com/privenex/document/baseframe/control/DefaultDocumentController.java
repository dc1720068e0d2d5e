/*
 * Keeps the base controller's setup sequence but picks a different gesture handler class for each
 * fragment type. Each constructor only forwards to the matching DocumentViewController
 * constructor, which calls initView. Because initView is overridden here, these versions run
 * during the base constructor. Each override creates the transform info view, builds its gesture
 * handler, attaches the fragment's inline popup and then calls initEditor, which installs that
 * handler on the document view.
 */
package com.privenex.document.baseframe.control;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.view.TransformInfoView;
import com.privenex.document.hwp.HwpSelectionView;
import com.privenex.document.hwp.WordViewerFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.PdfViewGesture;
import com.privenex.document.sheet.SheetViewGesture;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.SlideEditGestureListener;
import com.privenex.document.slide.SlideEditorFragment;
import com.privenex.document.viewer.BaseViewerGestureProc;
import com.privenex.document.viewer.ViewerFragment;
import com.privenex.document.viewer.ViewerGestureProc;
import com.privenex.document.word.WordDocumentFragment;
import com.privenex.document.word.WordTouchHandler;
import com.privenex.office.baseframe.BaseViewerFragment;

/**
 * Fields declared here with initializers would be assigned only after the base constructor
 * returns, overwriting anything initView stored in them; the overrides therefore write only
 * inherited fields.
 */
public class DefaultDocumentController extends DocumentViewController {
	
	public DefaultDocumentController(DocumentFragment documentFragment) {
		super(documentFragment);
	}
	
	/**
	 * This overload is chosen whenever the constructor argument's static type is DocumentFragment,
	 * even if the object is one of the subclasses below. The cast requires the fragment to be a
	 * BaseViewerFragment.
	 */
	@Override
	protected void initView(DocumentFragment fragment){
		transformView = new TransformInfoView(fragment);
		gestureHandler = new BaseViewerGestureProc(fragment, fragment.getDocView());
		gestureHandler.setToolbarPopup(((BaseViewerFragment)fragment).getInlinePopup());
		// initEditor must follow the gestureHandler assignment, because it hands the editor to the
		// handler and installs the handler on the doc view.
		this.initEditor();
	}
	
    /**
     * The overload is resolved from the argument's static type, so a WordDocumentFragment
     * reference reaches initView(WordDocumentFragment).
     */
    public DefaultDocumentController(WordDocumentFragment wordDocumentFragment) {
        super(wordDocumentFragment);
    }
    
    public DefaultDocumentController(SheetEditorFragment sheetFragment) {
        super(sheetFragment);
    }
	
    public DefaultDocumentController(SlideEditorFragment slideFragment) {
        super(slideFragment);
    }
    
    public DefaultDocumentController(PdfEditorFragment pdfFragment) {
        super(pdfFragment);
    }

	@Override
	protected void initView(WordDocumentFragment fragment){
		transformView = new TransformInfoView(fragment);
		// Word fragments get WordTouchHandler here, where the base controller uses
		// WordTouchController.
		gestureHandler = new WordTouchHandler(fragment, fragment.getDocView());
		gestureHandler.setToolbarPopup(fragment.getInlinePopup());
		this.initEditor();
	}
	
    public DefaultDocumentController(ViewerFragment viewFragment) {
        super(viewFragment);
    }

	public DefaultDocumentController(WordViewerFragment wordViewerFragment) {
        super(wordViewerFragment);
    }
	@Override
	protected void initView(WordViewerFragment fragment){
		transformView = new TransformInfoView(fragment);
		// Word viewer fragments get HwpSelectionView here, where the base controller uses
		// HwpDocumentBase.
		gestureHandler = new HwpSelectionView(fragment, fragment.getDocView());
		gestureHandler.setToolbarPopup(fragment.getInlinePopup());
		this.initEditor();
	}
	@Override
	protected void initView(SheetEditorFragment fragment){
		transformView = new TransformInfoView(fragment);
		// Sheet fragments get SheetViewGesture here, where the base controller uses
		// SheetTouchHandler.
		gestureHandler = new SheetViewGesture(fragment, fragment.getDocView());
		gestureHandler.setToolbarPopup(fragment.getInlinePopup());
		this.initEditor();
	}
	
	@Override
	protected void initView(SlideEditorFragment fragment){
		transformView = new TransformInfoView(fragment);
		// Slide fragments get SlideEditGestureListener here, where the base controller uses
		// SlideGestureProc.
		gestureHandler = new SlideEditGestureListener(fragment, fragment.getDocView());
		gestureHandler.setToolbarPopup(fragment.getInlinePopup());
		this.initEditor();
	}
	
	@Override
	protected void initView(PdfEditorFragment fragment){
		transformView = new TransformInfoView(fragment);
		// PDF fragments get PdfViewGesture here, where the base controller uses PdfGestureProc.
		gestureHandler = new PdfViewGesture(fragment, fragment.getDocView());
		gestureHandler.setToolbarPopup(fragment.getInlinePopup());
		this.initEditor();
	}

	@Override
	protected void initView(ViewerFragment fragment){
		transformView = new TransformInfoView(fragment);
		// Viewer fragments get ViewerGestureProc here, where the base controller uses
		// EditGestureProc.
		gestureHandler = new ViewerGestureProc(fragment, fragment.getDocView());
		gestureHandler.setToolbarPopup(fragment.getInlinePopup());
		this.initEditor();
	}
	
}
