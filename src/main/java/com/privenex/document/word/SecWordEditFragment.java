package com.privenex.document.word;

import com.privenex.document.baseframe.control.DefaultDocumentController;
import com.privenex.document.docview.EditDocumentHandler;
import com.privenex.document.print.PrintHelper;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.contextmenu.ChartContextMenu;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;

public class SecWordEditFragment extends WordDocumentFragment
{
	@Override
	protected void loadDocument()
	{
		// editorView and docView both end up referring to the same view found by IdRes.EvBaseView.
		editorView = (EvBaseView)(docView = (EvBaseView)findView(IdRes.EvBaseView));

		initDocInfo();

		docFunction = new EditDocumentHandler(this);
		frameRenderer = new DefaultDocumentController(this);
		printController = new PrintHelper(this);
	}

	/**
	 * The chart context menu is created on the first call and reused after that. It depends on
	 * editorView, which loadDocument sets.
	 */
	@Override
	public InlinePopupWindow getInlinePopup()
	{	if (inlinePopup == null)
			inlinePopup = new ChartContextMenu(this, editorView);
		return inlinePopup;
	}
}
