/*
 * Places a list of button views in a grid of columnCount columns inside a RelativeLayout, tying
 * each button to its neighbours with layout rules. One of the list setters fills buttonViews,
 * spacing is set, and setColumnCount then lays every button out. The order matters because the
 * layout reads the list and spacing at that moment. Each button is removed, its rules reset, given
 * new rules and a margin, and added back.
 */
package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.widget.RelativeLayout;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.IdRes;

import java.util.ArrayList;

public class EditPanelRelativeContentBase extends EditPanel {
	
	private RelativeLayout contentLayout;
	private ArrayList<View> buttonViews;
	
	private int columnCount;
	private int horizontalSpace;
	private int verticalSpace;

	/**
	 * Selects the margin placeButton sets: none, a top gap of verticalSpace, or a left gap of
	 * horizontalSpace.
	 */
	private enum MARGIN_SETTING {
		NONE, VERTICAL, HORIZONTAL
	}

	public EditPanelRelativeContentBase(DocumentFragment fragment, EditPanelCommand command, int layoutResId) {
		super(fragment, command, layoutResId);
	}

	private void resetButtonList(int size) {
		buttonViews = new ArrayList<View>(size);
	}
	
	/**
	 * Returns the value for a rule: 1 for parent alignments, otherwise the id of the anchor view,
	 * or 0, which leaves the rule off. With columnCount 3 and index 4, RIGHT_OF gives view 3,
	 * BELOW gives view 1 and ALIGN_BOTTOM gives view 3.
	 */
	private int findNeighborId(int controlIndex, int neiberPosition) {
		
		switch (neiberPosition) {
		case RelativeLayout.ALIGN_PARENT_LEFT:
		case RelativeLayout.ALIGN_PARENT_TOP:
			// any non-zero value turns a parent alignment rule on
			return 1;
			
		case RelativeLayout.RIGHT_OF:
			if (controlIndex > 0) {
				return buttonViews.get(controlIndex-1).getId();
			}
			break;
		case RelativeLayout.BELOW:
			if (controlIndex >= columnCount) {
				return buttonViews.get(controlIndex-columnCount).getId();			
			}
			break;
		case RelativeLayout.ALIGN_BOTTOM:
			if (controlIndex > 0) {
				// Integer division rounds down to the row's first index, so every cell in a row
				// lines up with that row's first button; index 2 of 3 columns gives 0.
				return buttonViews.get((controlIndex/columnCount) * columnCount).getId();			
			}
			break;
		}
		
		return 0;
	}


	/**
	 * Every rule placeButton may set; clearRules resets each one, so a new layout keeps no rules
	 * from an earlier one.
	 */
	private final int[] layoutRules = {
			RelativeLayout.ALIGN_PARENT_LEFT,
			RelativeLayout.ALIGN_PARENT_TOP,
			RelativeLayout.ALIGN_BOTTOM,
			RelativeLayout.BELOW,
			RelativeLayout.RIGHT_OF,
	};

	/**
	 * Index 0 goes top-left, an index that is a multiple of columnCount starts a new row under the
	 * row above, and every other index sits right of its predecessor. columnCount must be non-zero
	 * once there are two or more buttons, or the modulo throws ArithmeticException.
	 */
	private void bindScrollView() {
		
		if (buttonViews != null) {
			
			for (int index = 0; index < buttonViews.size(); ++index) {
				View view = buttonViews.get(index);
				
				if (index == 0) {
					placeButton(view, index, new int[] { RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT }, MARGIN_SETTING.NONE);
				} else if (index % columnCount == 0) {
					placeButton(view, index, new int[] { RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.BELOW }, MARGIN_SETTING.VERTICAL);
				} else {
					placeButton(view, index, new int[] { RelativeLayout.RIGHT_OF, RelativeLayout.ALIGN_BOTTOM }, MARGIN_SETTING.HORIZONTAL);
				}
			}
		}
	}

	@Override
	protected void createView() {
		super.createView();
		
		contentLayout = (RelativeLayout)contentView.findViewById(IdRes.relative_content);
	}
	
	@Override
	protected void attachContent() {
		super.attachContent();
	}
	
	public void setButtonList(int[] ids) {
		
		resetButtonList(ids.length);
		for (int id : ids) {
			// Ids not found in contentView give null and are skipped, so later buttons move down
			// one grid position each.
			View v = contentView.findViewById(id);
			addButtonView(v);
		}
	}
	
	public void setButtonListResourceId(ArrayList<Integer> ids) {
		resetButtonList(ids.size());
		for(int id: ids) {
			View v = contentView.findViewById(id);
			addButtonView(v);
		}
	}
	
	public void setButtonListView(ArrayList<View> buttons) {
		resetButtonList(buttons.size());
		for(View button: buttons) {
			addButtonView(button);
		}
	}
	
	/**
	 * Setting the count also lays the buttons out, so the list and spacing must be set first;
	 * spacing changed later has no effect until this is called again.
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		bindScrollView();
	}

	public void setHorizontalSpace(int horizontalSpace) {
		this.horizontalSpace = horizontalSpace;
	}

	public void setVerticalSpace(int verticalSpace) {
		this.verticalSpace = verticalSpace;
	}

	/**
	 * Nulls are dropped, and nothing is added before a list setter has created buttonViews.
	 */
	private void addButtonView(View v) {
		if (buttonViews != null && v != null)
			buttonViews.add(v);
	}

	public void setSpacing(int horizontal, int vertical) {
		setHorizontalSpace(horizontal);
		setVerticalSpace(vertical);
	}

	public void setButtonList(View[] array) {
		resetButtonList(array.length);

		for (View view : array) {
			addButtonView(view);
		}
	}
	
	private void clearRules(View view) {
		// The view's layout params must be RelativeLayout.LayoutParams, as the cast requires.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
		
		for (int rule : layoutRules) {
			params.addRule(rule, 0);
		}
		
		view.setLayoutParams(params);
	}

	private void placeButton(View controlView, int controlIndex, int[] rules, MARGIN_SETTING marginSetting) {

		// Removing first and re-adding at the end means a view already in contentLayout is not
		// added twice when the layout is rebuilt.
		contentLayout.removeView(controlView);
		
		clearRules(controlView);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)controlView.getLayoutParams();

		for (int rule : rules) {
			params.addRule(rule, findNeighborId(controlIndex, rule));
		}

		// Only one side gets a gap: HORIZONTAL sets the left margin, VERTICAL sets the top margin,
		// and NONE clears all four.
		switch (marginSetting) {
		case NONE:
			params.setMargins(0, 0, 0, 0);
			break;
		case HORIZONTAL:
			params.setMargins(horizontalSpace, 0, 0, 0);
			break;
		case VERTICAL:
			params.setMargins(0, verticalSpace, 0, 0);
			break;
		}

		contentLayout.addView(controlView, params);
	}
}
