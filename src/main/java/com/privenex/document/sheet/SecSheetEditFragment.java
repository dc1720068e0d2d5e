/*
 * Sets up the sheet editor with Sec-specific parts. loadDocument finds the document view, sets up
 * document info and creates the edit, render and print helpers. The context menu, cell popup and
 * formula panel are each created on first use and reused after that. focusInputAfterDismiss brings
 * back the input bar and keyboard after a popup closes, and hides the action bar on tablet
 * layouts.
 */
package com.privenex.document.sheet;

import android.content.Intent;
import android.view.View;

import app.util.DisplayUtil;
import app.util.SoftKeyboard;

import com.privenex.document.actionbar.ActionBarFactory;
import com.privenex.document.baseframe.control.DefaultDocumentController;
import com.privenex.document.docview.EditDocumentHandler;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.sheet.popup.SheetMenuPopup;
import com.privenex.document.sheet.popup.ToolbarPopup;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.polarisoffice6.common.contextmenu.TableContextMenu;

public class SecSheetEditFragment extends SheetEditorFragment {

    @Override
    public void focusInputAfterDismiss() {
        
        // The expand and collapse buttons are swapped, and message 256 sent to the engine message
        // handler, only when showResizeObject reports formula text.
        if (this.showResizeObject()) {
            expandButton.setVisibility(View.GONE);
            collapseButton.setVisibility(View.VISIBLE);
            // 편집모드 CHILD로 변경
            mEngineMsgHandler.sendEmptyMessage(256);
        }

        // On tablet layouts the action bar is hidden while the input bar is in use.
        if (DisplayUtil.isTabletLayout(getActivity())) {
            getDocActionBar().setVisible(false);
        }

        setInputBarVisibility(View.VISIBLE);
        setKeypadFlags(4, false);

        // Posted so that focus and the keyboard request run after the current layout pass, once
        // inputEditText can take focus.
        inputEditText.post(new Runnable() { // for show KeyBoard

                @Override
                public void run() {
                    if (!inputEditText.isFocused()) {
                        inputEditText.requestFocus();
                    }

                    SoftKeyboard.showKeyboard(getActivity());
                }
            });
    }

    @Override
    protected void loadDocument() {   
        // The view is found first, and the three handlers after it are each built around this
        // fragment.
        docView = (EvBaseView) findView(IdRes.EvBaseView);

        initDocInfo();

        docFunction = new EditDocumentHandler(this);
        frameRenderer = new DefaultDocumentController(this);
        printController = new PrintHelper(this);
    }

	@Override
	public InlinePopupWindow getInlinePopup() {
		// Created once and cached, so later calls return the same menu.
		if (contextMenu == null)
			contextMenu = new TableContextMenu(this, docView);
		return contextMenu;
	}
	
	@Override
	protected DocumentActionBarManager createActionBar() {
	    // The action bar title is the document's display name taken from docInfo.
	    return new ActionBarFactory(this, docInfo.getDisplayName());
	}
	
    @Override
    protected Intent createSheetCFIntent() {
        return new Intent(getActivity(), SecSheetCFActivity.class);
    }

    @Override
    public void showCellPopup(int itemId) {
        // Built only on the first call, so the itemId from that call stays in use; later calls
        // just show the existing popup again.
        if (cellPopup == null) {
            cellPopup  = new ToolbarPopup(getActivity(), anchorButton, itemId);
            cellPopup.setListener(formulaCallback);
            cellPopup.setOnDismissListener(popupDismissListener);
        }
        
        cellPopup.show();
    }

    @Override
    public void showFormulaList() {
        // The anchor button is marked selected only when the panel is first created.
        if (floatingPanel == null) {
            floatingPanel = new SheetMenuPopup(this, anchorButton);
            floatingPanel.setListener(popupItemListener);
            floatingPanel.setOnDismissListener(popupDismissListener);
            anchorButton.setSelected(true);
        }
        floatingPanel.show();
    }
}
