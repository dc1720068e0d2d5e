/*
 * Supplies the concrete classes that DocumentActionBarManager works with for each document kind:
 * action bars, find/replace panels, the pen toolbar, the PDF free-draw bar and the word selection
 * handler. Slide, word, PDF and HWP documents get accessibility-aware action bar subclasses.
 * Sheets and both viewer kinds get plain classes. Every action bar receives this factory as well
 * as its fragment and title.
 */
package com.privenex.document.actionbar;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.FreeDrawToolbar;
import com.privenex.document.extension.actionbar.PenToolbar;
import com.privenex.document.hwp.HwpActionBar;
import com.privenex.document.hwp.AccessibleHwpActionBar;
import com.privenex.document.hwp.WordViewerFragment;
import com.privenex.document.pdf.FindReplacePanel;
import com.privenex.document.pdf.PdfActionBar;
import com.privenex.document.pdf.AccessiblePdfActionBar;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.SheetActionBar;
import com.privenex.document.sheet.BaseSheetActionBar;
import com.privenex.document.sheet.SheetFindReplacePanel;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.SlideActionBar;
import com.privenex.document.slide.SlideEditorFragment;
import com.privenex.document.slide.SlideFindReplaceBar;
import com.privenex.document.slide.AccessibleSlideActionBar;
import com.privenex.document.viewer.DocumentActionBar;
import com.privenex.document.viewer.FileMenuActionBar;
import com.privenex.document.viewer.ViewerBaseFragment;
import com.privenex.document.viewer.ViewerBasicActionBar;
import com.privenex.document.viewer.ViewerFindActionBar;
import com.privenex.document.viewer.ViewerFragment;
import com.privenex.document.word.AccessibleWordActionBar;
import com.privenex.document.word.WordDocumentFragment;
import com.privenex.document.word.WordEditActionBar;
import com.privenex.document.word.WordItemSelectHandler;
import com.privenex.office.baseframe.BaseViewerFragment;

/**
 * Each override returns the concrete class for one document type or bar. Controllers also receive
 * this factory and the title.
 */
public class ActionBarFactory extends DocumentActionBarManager
{

	/**
	 * One constructor per root fragment type. Each passes the fragment and title unchanged to the
	 * base class.
	 */
	public ActionBarFactory(SlideEditorFragment rootFragment, String title ) {
		super( rootFragment, title );
	}

	public ActionBarFactory(SheetEditorFragment rootFragment, String title ) {
		super( rootFragment, title );
	}

	public ActionBarFactory(PdfEditorFragment rootFragment, String title ) {
		super( rootFragment, title );
	}

	public ActionBarFactory(ViewerFragment rootFragment, String title ) {
		super( rootFragment, title );
	}

	public ActionBarFactory(ViewerBaseFragment rootFragment, String title ) {
		super( rootFragment, title );
	}
	
	@Override
	protected SlideActionBar createSlideController( SlideEditorFragment rootFragment, String title )
	{
		// Slides use the accessibility-aware subclass rather than a plain SlideActionBar.
		return new AccessibleSlideActionBar( rootFragment, this, title );
	}

	@Override
	protected WordEditActionBar createWordController( WordDocumentFragment rootFragment, String title )
	{
		return new AccessibleWordActionBar( rootFragment, this, title );
	}

	@Override
	protected SheetActionBar createSheetController( SheetEditorFragment rootFragment, String title )
	{
		// Sheets are the one editor type here without an accessibility subclass; the base
		// SheetActionBar is built as is.
		return new SheetActionBar( rootFragment, this, title );
	}

	@Override
	protected PdfActionBar createPdfController( PdfEditorFragment rootFragment, String title )
	{
		// PDF editing returns the accessibility-aware subclass of PdfActionBar.
		return new AccessiblePdfActionBar( rootFragment, this, title );
	}

	@Override
	protected HwpActionBar createHwpController( WordViewerFragment rootFragment, String title )
	{
		// HWP documents are handled through a WordViewerFragment but get their own
		// accessibility-aware HWP bar.
		return new AccessibleHwpActionBar( rootFragment, this, title );
	}

	@Override
	protected DocumentActionBar createViewerController( ViewerFragment rootFragment, String title )
	{
		// The full viewer fragment gets a bar that includes find, in place of the generic
		// DocumentActionBar type.
		return new ViewerFindActionBar( rootFragment, this, title );
	}

	@Override
	protected FileMenuActionBar createSimpleViewerController( ViewerBaseFragment rootFragment, String title )
	{
		// The simpler ViewerBaseFragment gets the basic viewer bar, typed as a FileMenuActionBar.
		return new ViewerBasicActionBar( rootFragment, this, title );
	}
	//Document마다 WordItemSelectHandler 새로 생성
	@Override
	protected WordItemSelectHandler createWordSelectHandler(BaseViewerFragment rootFragment) {
		return new WordItemSelectHandler(rootFragment);
	}
	
	@Override
	protected SlideFindReplaceBar createSlideFindBar( SlideEditorFragment rootFragment )
	{
		// Each find/replace factory builds its panel from the root fragment alone; unlike the
		// controllers, panels do not receive the factory or a title.
		return new SlideFindReplaceBar( rootFragment );
	}

	@Override
	protected SheetFindReplacePanel createSheetFindBar( SheetEditorFragment rootFragment )
	{
		return new SheetFindReplacePanel( rootFragment );
	}

	@Override
	protected FindReplacePanel createPdfFindBar( PdfEditorFragment rootFragment )
	{
		return new FindReplacePanel( rootFragment );
	}

	@Override
	protected PenToolbar createFragmentBar( DocumentFragment rootFragment )
	{
		// PenActionBar registers its four toolbar button ids on the fragment while it is being
		// constructed, so building it has side effects on the fragment.
		return new PenActionBar( rootFragment );
	}

	@Override
	protected FreeDrawToolbar createPdfBar( PdfEditorFragment rootFragment )
	{
		// The PDF free-draw bar is a DefaultActionBar, whose popups are ButtonActionBar instances.
		return new DefaultActionBar( rootFragment );
	}

	
	
}
