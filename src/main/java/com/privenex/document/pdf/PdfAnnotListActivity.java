/*
 * Shows a PDF's annotations as a list, and lets the user either jump to one annotation or switch
 * to a delete mode that uses check boxes. onResume registers this activity as the engine's
 * annotation listener, shows a search progress and asks the engine for the count.
 * OnPDFAnnotationCount then reloads the list, retitles the action bar and hides the progress.
 * Whether deleteText is visible serves as the delete-mode flag for the back, action-bar and key
 * handlers. Keyboard focus is kept in selectedItem and selectedIndex and cycles through the list
 * rows and the action-bar button; a null selectedItem with index -1 means no row has focus.
 */
package com.privenex.document.pdf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.log.BitmapActivity;
import app.util.DisplayUtil;

public class PdfAnnotListActivity extends BitmapActivity implements EvListener.PdfAnnotListener, ActionBarManager.ActionListener
{
	/**
	 * Last count reported by the engine; it bounds the navigation indices, and onKeyUp ignores
	 * navigation while it is zero.
	 */
	int				annotCount = 0;
	private EvInterface	evInterface = null;
	TextView		noAnnotText = null;
	TextView 		deleteText = null;
	PdfAnnotListView listView = null;

	/**
	 * Row holding keyboard focus, or null. selectedIndex is that row's position among the children
	 * of the list's first child, and is -1 when no row has focus.
	 */
	PdfAnnotListItemView	selectedItem = null;
	int		selectedIndex = -1;
	int		selectedCount = 0;

	/**
	 * Read from the engine in onCreate; when false, the action-bar button stays disabled even when
	 * annotations exist.
	 */
	private boolean addNoteAble = true;
	
	/**
	 * Cancelling the search progress stops the find/replace search.
	 */
	private BaseDialogFragment.CancelListener cancelListener = new BaseDialogFragment.CancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			FindReplaceAPI.getInstance().stopSearch();
		}
	};
	
	/**
	 * The tooltip names what the button does next: select-all while in delete mode, delete
	 * otherwise. The list view is switched to the same mode.
	 */
	private void updateDeleteMode(boolean isDeleteMode) {
		if(isDeleteMode)
			actionBarMenu.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, new Object[] {StringRes.dm_select_all});
		else
			actionBarMenu.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, new Object[] {StringRes.cm_btn_delete});
		
		listView.setDeleteMode(isDeleteMode);
	}
	
	@Override
	public int OnPDFAnnotationCount(int nCount)
	{
		// Engine callback; it refreshes the list, hides the progress shown by onResume, and
		// returns the count unchanged.
		updateAnnotCount(nCount);
		dismissProgress(ProgressViewType.SEARCH);
		return nCount;
	}
	
	@Override
	public void onActionSelected(int selCount)
	{
		// A button press while already in delete mode toggles select-all instead of entering the
		// mode again.
		if(deleteText.getVisibility() == View.VISIBLE) {
			listView.toggleSelectAll();
			updateSelection();
			return;
		}
		
		// Entering delete mode switches the button to the unchecked icon and the title to a
		// selected-item count, then shows the delete text.
		actionBarMenu.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[] {DrawableRes.title_ico_uncheck_n});
		updateSelection();
		deleteText.setVisibility(View.VISIBLE);
		updateDeleteMode(true);
	}
	
	@Override
	protected void onLocaleChanged(int nResourceMap) {
		setTitle(StringRes.dm_PDFAnnotList_title);
		
		if(noAnnotText != null) 
			noAnnotText.setText(StringRes.dm_annot_list_no_annot);
		if(deleteText != null) 
			deleteText.setText(StringRes.cm_btn_delete);
	}
	
	/**
	 * Resets the button to the delete icon and sets a title such as "title (3)" for a count of 3.
	 * With zero annotations it shows the no-annotations text and disables the button, since there
	 * is nothing to delete.
	 */
	public void updateAnnotCount(int count)
	{
		annotCount = count;
		listView.loadAnnotList(annotCount);

		actionBarMenu.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[] {DrawableRes.cm_title_ico_delete_selector});
		actionBarMenu.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[] {getText(StringRes.dm_PDFAnnotList_title) + " ("+annotCount+")"});
		actionBarMenu.show();

		if (annotCount != 0) {
			noAnnotText.setVisibility(View.INVISIBLE);
			if(addNoteAble)
				actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_ENABLE);
		} else {
			noAnnotText.setVisibility(View.VISIBLE);
			actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_DISABLE);
		}
	}

	/**
	 * Moves focus forward. With no row focused it goes to index 0. Past the last row it moves to
	 * the action bar if that is enabled, otherwise it wraps to 0. For example, with 3 annotations
	 * and index 2 focused, the index becomes 3, and 3 >= 3 sends focus to the bar. Rows are read
	 * as children of the list's first child, which must therefore be a LinearLayout with one child
	 * per annotation.
	 */
	public void selectNext()
	{
		PdfAnnotListItemView old = selectedItem;
		
		if( actionBarMenu.isSelected() ) {
			actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_UNSELECTED);
		}

		if( selectedItem == null ) {
			selectedIndex = 0;
			selectedItem = (PdfAnnotListItemView) ((LinearLayout)listView.getChildAt(0)).getChildAt(selectedIndex);
		} else {
			selectedIndex++;
			if( selectedIndex >= annotCount ) {
				if( actionBarMenu != null && actionBarMenu.isEnabled() ) {
					selectedIndex = -1;
					selectedItem = null;

					actionBarMenu.dispatchCommand(ActionBarCmd.SET_ACTIONBAR_FOCUS, new Object[] {true});
				} else {
					selectedIndex = 0;
					selectedItem = (PdfAnnotListItemView)((LinearLayout)listView.getChildAt(0)).getChildAt(selectedIndex);
				}
			} else {
				selectedItem = (PdfAnnotListItemView) ((LinearLayout)listView.getChildAt(0)).getChildAt(selectedIndex);
			}
		}

		// Focus landed on the action bar, so its button is marked selected.
		if(selectedItem == null)
			actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_SELECTED);
		
		if( old != null && old != selectedItem )
			old.setSelected(false);
		else
			actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_UNSELECTED);
		
		if( selectedItem != null )
			selectedItem.setSelected(true);
		
		//스크롤 제어
		int[] screenPos = new int[2];
		// min and max are the list's top and bottom edges in screen pixels.
		listView.getLocationOnScreen(screenPos);
		int min = screenPos[1];
		int max = screenPos[1] + listView.getHeight();
		int cur = screenPos[1];
		
		// cur becomes the focused row's bottom edge. With no row, cur stays at the list top and
		// screenPos still holds the list position, so no scroll happens.
		if( selectedItem != null ) {
			selectedItem.getLocationOnScreen(screenPos);
			cur = screenPos[1] + selectedItem.getHeight();
		}
		
		// For example, a list spanning y 100 to 900 with a row bottom at 950 scrolls down by 50,
		// and a row top at 80 scrolls up by 20.
		if( max < cur )
			listView.scrollBy(0, cur-max);
		else if( screenPos[1]<min )
			listView.scrollBy(0, screenPos[1]-min);
	}

	/**
	 * Mirrors selectNext: with no row focused it goes to the last row, and before the first row it
	 * goes to the action bar if enabled or wraps to the last row. Unlike selectNext, it sends no
	 * focus command to the bar.
	 */
	public void selectPrevious()
	{
		PdfAnnotListItemView old = selectedItem;

		if( actionBarMenu.isSelected() ) {
			actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_UNSELECTED);
		}

		if( selectedItem == null ) {
			selectedIndex = annotCount - 1;
			selectedItem = (PdfAnnotListItemView) ((LinearLayout)listView.getChildAt(0)).getChildAt(selectedIndex);
		} else {
			selectedIndex--;
			if( selectedIndex < 0 ) {
				if( actionBarMenu != null && actionBarMenu.isEnabled() ) {
					selectedIndex = -1;
					selectedItem = null;
				} else {
					selectedIndex = annotCount - 1;
					selectedItem = (PdfAnnotListItemView) ((LinearLayout)listView.getChildAt(0)).getChildAt(selectedIndex);
				}
			} else {
				selectedItem = (PdfAnnotListItemView) ((LinearLayout)listView.getChildAt(0)).getChildAt(selectedIndex);
			}
		}

		if(selectedItem == null)
			actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_SELECTED);
		
		if( old != null && old != selectedItem )
			old.setSelected(false);
		else
			actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_UNSELECTED);
		
		if( selectedItem != null )
			selectedItem.setSelected(true);
		
		//스크롤 제어
		int[] screenPos = new int[2];
		listView.getLocationOnScreen(screenPos);
		int min = screenPos[1];

		if( selectedItem != null ) {
			selectedItem.getLocationOnScreen(screenPos);
		}

		// Whenever the row top falls outside the list, the list scrolls by the row top's offset
		// from the list top, aligning the row with the top. For example, a list top at 100 and a
		// row top at 40 scrolls by -60.
		int cur = screenPos[1];
		if( min > cur || cur > min + listView.getHeight() )
			listView.scrollBy(0, cur-min);
	}

	/**
	 * Brings the action bar in line with the list's check state. When every row is checked, the
	 * button shows a checked icon with a deselect-all tooltip; otherwise it shows an unchecked
	 * icon with select-all. Delete is enabled only for a nonzero count.
	 */
	public void updateSelection()
	{
		selectedCount = listView.getSelectCount();
		
		if( listView.getAnnotListCount() == selectedCount ) {
			actionBarMenu.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[] {DrawableRes.title_ico_check_n});
			actionBarMenu.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, new Object[] {StringRes.fm_msg_deselect_all});
		} else {
			actionBarMenu.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[] {DrawableRes.title_ico_uncheck_n});
			actionBarMenu.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, new Object[] {StringRes.dm_select_all});
		}
		
		actionBarMenu.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[] {String.format(getString(StringRes.fm_msg_item_select_plural), selectedCount)});
		actionBarMenu.show();
		
		if(selectedCount == 0)
			deleteText.setEnabled(false);
		else
			deleteText.setEnabled(true);
	}

	@Override
	public void onBackPressed() {
		// Back first leaves delete mode and asks the engine for the count again, so the list
		// reloads through the callback. Only outside delete mode does it close, returning the
		// launching intent with RESULT_OK.
		if(deleteText.getVisibility() == View.VISIBLE) {
			EvInterface.getInterface().IGetPDFAnnotationCount();
			updateDeleteMode(false);
			deleteText.setVisibility(View.GONE);
			return;
		}
		
		setResult(RESULT_OK, getIntent());
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		annotCount = 0;
		evInterface = EvInterface.getInterface();
		setContentView(LayoutRes.annot_listview);

		addNoteAble = EvInterface.getInterface().IIsPDFAddnoteAble();
		
		listView = (PdfAnnotListView) findViewById(IdRes.annot_list_view);
		// actionBarMenu is not declared here, so it is inherited. It is created after listView is
		// found and before attachActivity runs.
		actionBarMenu = new DocumentActionBarManager(PdfAnnotListActivity.this, this, ActionBarType.PDF_ANNOT_LIST, GUIStyleInfo.StyleType.ePDF);
		
		if (listView.attachActivity(this)) {
			actionBarMenu.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[] {DrawableRes.cm_title_ico_delete_selector});
			// The title shows a count of 0 until the engine callback arrives.
			actionBarMenu.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[] {getText(StringRes.dm_PDFAnnotList_title) + " ("+annotCount+")"});
			actionBarMenu.show();
		}
		noAnnotText = (TextView) findViewById(IdRes.no_annot_text);
		// Shown until a nonzero count is reported.
		noAnnotText.setVisibility(View.VISIBLE);
		deleteText = (TextView) findViewById(IdRes.annot_btn_delete_text);
		// Deletes the checked annotations, asks for the count again so the list and title reload,
		// and leaves delete mode.
		deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView.deleteSelectedAnnots();
				EvInterface.getInterface().IGetPDFAnnotationCount();
				updateDeleteMode(false);
				deleteText.setVisibility(View.GONE);
			}
		});
		// The button starts disabled; updateAnnotCount enables it once annotations exist.
		actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_DISABLE);
	}
	
	@Override
	protected void onDestroy() {
		// Releases the drawables of the whole view tree before the activity is destroyed.
		DisplayUtil.unbindDrawables(findViewById(IdRes.pdf_annotlist_rootview));
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Navigation keys are consumed on key down so that their handling happens only in onKeyUp.
		// Space or Enter on a focused row in delete mode only shows its check box as pressed; the
		// toggle happens on key up.
		if( event.getAction() == KeyEvent.ACTION_DOWN )
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_TAB:
				return true;

			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
				if(selectedItem != null) {
					if(deleteText.getVisibility() == View.VISIBLE) {
						((PdfAnnotListItemView)selectedItem).getSelectBtn().setPressed(true);
					}
				}
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// While the list is empty, keys get default handling.
		if( event.getAction() != KeyEvent.ACTION_UP || annotCount <= 0 )
			return super.onKeyUp(keyCode, event);

		// Any key other than Enter or Space moves focus off the delete text.
		if(deleteText.isSelected()) {
			if(keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SPACE)
				deleteText.setSelected(false);
		}

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
			selectPrevious();
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			selectNext();
			return true;
		// Alt moves focus from any row to the action-bar button.
		case KeyEvent.KEYCODE_ALT_LEFT:
		case KeyEvent.KEYCODE_ALT_RIGHT:
			if( selectedItem != null )
				selectedItem.setSelected(false);

			selectedIndex = -1;
			selectedItem = null;
			actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_SELECTED);

			return true;
		// Tab from the action bar goes to the delete text when that is visible and enabled.
		// Otherwise it goes to the first row, because selectedItem is nulled so that selectNext
		// starts at 0. Tab from a row goes back to the bar.
		case KeyEvent.KEYCODE_TAB:
			if( actionBarMenu.isSelected() ) {
				if((deleteText.getVisibility() == View.VISIBLE) && deleteText.isEnabled()) {
					actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_UNSELECTED);
					deleteText.setSelected(true);
					selectedIndex = -1;
					selectedItem = null;
				} else {
					selectedItem = null;
					selectNext();
				}
			} else {
				if( selectedItem == null ) {
					selectNext();
				} else {
					if( selectedItem != null )
						selectedItem.setSelected(false);
					
					selectedIndex = -1;
					selectedItem = null;
					
					actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_SELECTED);
				}
			}
			return true;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_SPACE:
			// With no row focused, Enter acts on whichever control has focus: the delete text
			// deletes, and the bar button acts as if pressed.
			if( selectedItem == null ) {
				if(deleteText.isSelected()) {
					listView.deleteSelectedAnnots();
					EvInterface.getInterface().IGetPDFAnnotationCount();
					updateDeleteMode(false);
					deleteText.setVisibility(View.GONE);
				} else if(actionBarMenu.isSelected())
					onActionSelected(0);
				
				return true;
			}
			
			// In delete mode, Enter releases the pressed look set in onKeyDown and flips the row's
			// check.
			if(deleteText.getVisibility() == View.VISIBLE) {
				((PdfAnnotListItemView)selectedItem).getSelectBtn().setPressed(false);
				((PdfAnnotListItemView)selectedItem).getSelectBtn().setChecked(!((PdfAnnotListItemView)selectedItem).getSelectBtn().isChecked());
				updateSelection();
				return true;
			}
	
			// Outside delete mode, Enter jumps to the annotation's page and rectangle in the
			// document, then closes the list with RESULT_OK.
			EV.PDF_ANNOT_ITEM data = ((PdfAnnotListItemView)selectedItem).getData();
			EvInterface.getInterface().IGotoAnnotation(0, data.nType, data.nPageNum, data.nIndex, data.left, data.top, data.right, data.bottom, false);
			listView.invalidate();
			setResult(RESULT_OK, getIntent());
			finish();
			return true;
		// Forward-delete acts as a press of the action-bar button when that is enabled, either
		// entering delete mode or toggling select-all.
		case KeyEvent.KEYCODE_FORWARD_DEL:
			if( actionBarMenu != null && actionBarMenu.isEnabled() ) {
				onActionSelected(0);
			}
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onResume()
	{
		// OnPDFAnnotationCount hides this progress, except in delete mode. There the list is kept
		// as it is, only the selection summary is refreshed, and the progress is hidden directly.
		showProgress(ProgressViewType.SEARCH, cancelListener);
		// Registered before the count request so that the reply reaches this activity.
		evInterface.ISetPdfAnnotListener(this);
		
		if(deleteText.getVisibility() == View.VISIBLE) {
			updateSelection();
			dismissProgress(ProgressViewType.SEARCH);
		} else
			EvInterface.getInterface().IGetPDFAnnotationCount();
		
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		// The listener is cleared here and set again in onResume.
		evInterface.ISetPdfAnnotListener(null);
		super.onPause();
	}
}
