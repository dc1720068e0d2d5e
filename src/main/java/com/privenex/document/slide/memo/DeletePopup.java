/*
 * Builds a three-choice delete popup on DeleteChoicePopup: delete the current item, delete the
 * current page, or delete all. The constructor inflates the layout, binds the inherited views plus
 * the page row, gives all three rows the widest label's width, creates the popup window and
 * applies the slide popover background. measureWidth has to run first because every later step
 * uses the views it binds. One click listener routes each row by view id to DeleteListener and
 * dismisses the popup when the callback returns true. setCloseTrigger swaps in a listener and
 * makes an anchor view hide the soft keyboard and open the popup.
 */
package com.privenex.document.slide.memo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.word.popup.DeleteChoicePopup;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class DeletePopup extends DeleteChoicePopup {

	// member views
	private LinearLayout 		pageAllLayout;
	/**
	 * May be null, as MemoController passes null here; row clicks then do nothing until
	 * setCloseTrigger supplies a listener.
	 */
	private DeleteListener		listener;
	private TextView 			currentPageText;
	// status
	protected int				currentPageTextResId;

    public DeletePopup( Context context
    		, int currentTextResid
    		, int currentPageTextResid
    		, int allTextResid
    		, DeleteListener listener ) {

    	super(context);
    	this.listener = listener;
    	LayoutInflater inflater = LayoutInflater.from(this.context);
        contentView = inflater.inflate(LayoutRes.btn_popupwindow_delete_layout,null);
        // currentCount and allCount receive string resource ids, which refreshContent later passes
        // to setText.
        this.currentCount = currentTextResid;
        this.currentPageTextResId = currentPageTextResid;
        this.allCount = allTextResid;

        measureWidth(  );
		updateDeleteAllEnabled();
		initPopupWindow();
		measureMaxTextWidth();
    }

	/**
	 * Returns the largest natural width of the three labels; measure(0, 0) uses UNSPECIFIED specs,
	 * so each text reports its unconstrained width. Example: widths of 120, 180 and 150 px give
	 * 180.
	 */
	private int measureHeight() {

		// max size
		int max = 0;

    	deleteCurrentText.measure(0, 0);
    	max = deleteCurrentText.getMeasuredWidth();


		currentPageText.measure(0 , 0);
    	if(max < currentPageText.getMeasuredWidth()) { // find max size
    		max = currentPageText.getMeasuredWidth();
    	}

    	deleteAllText.measure(0, 0);
		if(max < deleteAllText.getMeasuredWidth()) { // find max size
		    	max = deleteAllText.getMeasuredWidth();
		}

		return max;
	}

	/**
	 * Must run before updateDeleteAllEnabled and measureMaxTextWidth, which use pageAllLayout and
	 * currentPageText bound here.
	 */
	private void measureWidth(  ) {
		super.bindViews();

		pageAllLayout = (LinearLayout) contentView.findViewById(IdRes.delete_current_page_all);
		pageAllLayout.setVisibility(View.VISIBLE);
		pageAllLayout.setOnClickListener(deleteClickListener);
		deleteCurrentLayout.setOnClickListener(deleteClickListener);
		deleteAllLayout.setOnClickListener(deleteClickListener);

		currentPageText =(TextView) pageAllLayout.findViewById(IdRes.delete_current_page_textview);
		currentPageText.setText(currentPageTextResId);
	}


	/**
	 * Shared by all three rows; the id checks choose the callback, and the popup stays open when
	 * that callback returns false.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(listener != null) {
				boolean dismiss = false;
				int id = v.getId();
				if(id == IdRes.delete_current)
					dismiss = listener.onDeleteCurrent();
				else if(id == IdRes.delete_current_page_all)
					dismiss = listener.deleteCurrentPage();
				else if(id == IdRes.delete_all)
					dismiss = listener.onDeleteAll();
				if(dismiss)
					getPopupWindow().dismiss();
			}
		}
	};

	/**
	 * Sets every row to the widest label's width so the stacked choices line up; requestLayout is
	 * needed for the new widths to take effect.
	 */
	private void updateDeleteAllEnabled() {
		int width = measureHeight();
		deleteCurrentLayout.getLayoutParams().width = width;
		pageAllLayout.getLayoutParams().width = width;
		deleteAllLayout.getLayoutParams().width = width;
		this.contentView.requestLayout();
	}

	/**
	 * Re-applies the stored resource ids, then resizes the rows to the new widest label before
	 * repositioning the popup.
	 */
	@Override
	public void refreshContent() {

		deleteCurrentText.setText(this.currentCount);
		deleteAllText.setText(this.allCount);
		currentPageText.setText(this.currentPageTextResId);

		updateDeleteAllEnabled();
		refreshPosition();
	}

	/**
	 * Sets the slide-style popover background selector on each of the three rows.
	 */
	protected void measureMaxTextWidth()
	{
		int bgSelector = GUIStyleInfo.getPopoverBgSelector( GUIStyleInfo.StyleType.eSlide );
		deleteCurrentLayout.setBackgroundResource(bgSelector);
		pageAllLayout.setBackgroundResource(bgSelector);
		deleteAllLayout.setBackgroundResource(bgSelector);
	}

	/**
	 * The listener given here replaces the one from the constructor, and any earlier click
	 * listener on the anchor is replaced. inputView's window token is read at click time, so
	 * inputView must still be attached then.
	 */
	public void setCloseTrigger(View anchorView, DeleteListener listener, View inputView){
		this.listener = listener;
		this.anchorView = anchorView;

		anchorView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
				showPopup();
			}
		});

	}

	/**
	 * Adds the page-level choice to the inherited callbacks; its boolean result decides dismissal
	 * the same way.
	 */
	public interface DeleteListener extends DeleteCallback {
		public boolean deleteCurrentPage();
	}

}
