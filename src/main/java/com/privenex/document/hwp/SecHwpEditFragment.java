/*
 * Word viewer fragment that, on load, binds to the EvBaseView and sets up the edit handler,
 * document controller and print helper. It creates its popup menu on the view only when first
 * asked.
 */
package com.privenex.document.hwp;

import com.privenex.document.baseframe.control.DefaultDocumentController;
import com.privenex.document.docview.EditDocumentHandler;
import com.privenex.document.print.PrintHelper;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.polarisoffice6.common.contextmenu.PointContextMenu;

public class SecHwpEditFragment extends WordViewerFragment
{
	@Override
	protected void loadDocument()
	{
		// docView and baseView end up pointing to the same view object.
		docView = (EvBaseView) findView(IdRes.EvBaseView); 
		baseView = (EvBaseView) docView;

		// Document info is set up before the handler, controller and print helper are created from
		// this fragment.
		initDocInfo();
		docFunction		= new EditDocumentHandler(this);
		frameRenderer	= new DefaultDocumentController(this);
		printController	= new PrintHelper(this);
	}
	
	/**
	 * Lazily creates the popup menu bound to the document view.
	 */
	@Override
	public InlinePopupWindow getInlinePopup()
	{
		if(inlinePopup == null)
			inlinePopup = new PointContextMenu(this, baseView);

		return inlinePopup;
	}

}
