/*
 * Shows the document's PDF annotations as a vertical scrolling list of rows, each with a select
 * checkbox. loadAnnotList rebuilds the rows from the engine through EvInterface. setDeleteMode
 * shows the checkboxes, and toggleSelectAll and getSelectCount work on their checked state.
 * deleteSelectedAnnots sends the checked annotations' handles to the engine. Each row is read back
 * by casting a child of listLayout to PdfAnnotListItemView.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class PdfAnnotListView extends ScrollView {

	/**
	 * Passed to every row that loadAnnotList builds; it is null until attachActivity runs.
	 */
	Activity activity = null;
	/**
	 * Holds one row per annotation and stays null until attachActivity or loadAnnotList creates
	 * it; both of those methods discard any earlier one.
	 */
	private LinearLayout listLayout = null;

	public PdfAnnotListView(Context context) {
		super(context);
	}

	public PdfAnnotListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean attachActivity(Activity activity) {
		this.activity = activity;

		if (getChildCount() > 0)
			removeAllViews();

		listLayout = new LinearLayout(getContext());
		listLayout.setOrientation( LinearLayout.VERTICAL);
		addView(listLayout);
		return true;
	}

	public void toggleSelectAll() {
		if ( listLayout == null )
			return;

		int itemCount = getAnnotListCount();
		boolean selectAll = false;

		// Selects all rows when any row is unchecked, and clears them only when every row is
		// checked. With rows checked, unchecked, checked, the loop stops at row 1 and all three
		// become checked.
		for (int i=0; i<itemCount; i++) {
			if ( ((PdfAnnotListItemView)listLayout.getChildAt(i)).getSelectBtn().isChecked() == false ) {
				selectAll = true;
				break;
			}
		}

		for (int i=0; i<itemCount; i++) {
			((PdfAnnotListItemView)listLayout.getChildAt(i)).getSelectBtn().setChecked(selectAll);
		}
	}

	public int getAnnotListCount() {
		int count = 0;

		count = listLayout.getChildCount();

		return count;
	}

	public int getSelectCount() {
		int selectCount = 0;
		if ( listLayout == null )
			return selectCount;

		for (int i=0; i<listLayout.getChildCount(); i++) {
			if ( ((PdfAnnotListItemView)listLayout.getChildAt(i)).getSelectBtn().isChecked() )
				selectCount++;
		}

		return selectCount;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes up and down D-pad presses so ScrollView does not act on them.
		if ( event.getAction() == KeyEvent.ACTION_DOWN && ( keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN )) {
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	public void setDeleteMode(boolean bSelect) {
		if ( listLayout == null )
			return;

		int itemCount = listLayout.getChildCount();
		// Showing or hiding the checkboxes also unchecks them, so no earlier selection carries
		// over.
		int visibility = (bSelect) ? View.VISIBLE : View.GONE;

		for (int i=0; i<itemCount; i++) {
			((PdfAnnotListItemView)listLayout.getChildAt(i)).getSelectBtn().setVisibility(visibility);
			((PdfAnnotListItemView)listLayout.getChildAt(i)).getSelectBtn().setChecked(false);
		}
	}

	public int loadAnnotList(int itemCount) {
		if (getChildCount() > 0)
			removeAllViews();

		listLayout = new LinearLayout(getContext());
		listLayout.setOrientation( LinearLayout.VERTICAL);

		// One item object is refilled by the engine for each index i.
		EV.PDF_ANNOT_ITEM item = EvInterface.getInterface().EV().getPdfAnnotationListItem();

		for (int i=0; i<itemCount; i++) {
			EvInterface.getInterface().IGetPDFAnnotationListItem(i, item);
			if ( item != null ) {
				LinearLayout layout = PdfAnnotListItemView.createItemView(getContext(), LayoutRes.annot_list_item_view, item, activity);			layout.setVisibility(View.VISIBLE);
				listLayout.addView(layout);
			}
		}

		addView(listLayout);

		// Returns the requested count, not the number of rows added.
		return itemCount;
	}

	public void deleteSelectedAnnots() {
		if ( listLayout == null )
			return;

		List<Long> annotList = new ArrayList<Long>();

		int itemCount = listLayout.getChildCount();

		EV.PDF_ANNOT_ITEM item;

		for (int i=0; i<itemCount; i++) {
			PdfAnnotListItemView itemView = (PdfAnnotListItemView) listLayout.getChildAt(i);
			if ( itemView.getSelectBtn().isChecked() ) {
				item = itemView.getData();
				PdfAnnotPool.getInstance().push(item);
				annotList.add(item.pAnnot);
			}
		}

		int length = annotList.size();
		long[] annots = new long[length];
		for (int i=0; i<length; i++) {
			annots[i] = annotList.get(i);
		}
		// All collected handles go to the engine in one call; the rows stay in listLayout.
		EvInterface.getInterface().IRemovePDFAnnotations(annots, annots.length);
	}
}
