/*
 * Shows a grid of frame style choices for the current shape and writes the chosen style back to
 * the shape engine. The constructor stores which style type the panel edits. attachContent fills
 * the grid with an adapter picked by that type, and onContentReady checks the grid item that
 * matches the shape's current value.
 */
package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.common.control.custom.ExpandableGridView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

/**
 * EditPanelFrameStyle.java
 * 사각형개체 테두리의 스타일을 설정하기 위한 패널을 제공하는 클래스
 */
public class EditPanelFrameStyle extends EditPanel implements AdapterView.OnItemClickListener
{
	private ExpandableGridView frameStyleGrid;
	private int selectedPosition = -1;
	private int frameStyleType = -1;

	public EditPanelFrameStyle(DocumentFragment fragment, EditPanelCommand command, int styleType)
	{
		super(fragment, command, LayoutRes.panel_edit_frame_style);

		frameStyleType = styleType;
	}

	@Override
	public void onContentReady()
	{
		if(inflated == false)
			return;

		// The engine value starts at 1 and grid positions start at 0, so a value of 1 checks
		// position 0. A value of 0 gives -1, which leaves the grid unchecked.
		selectedPosition = ShapeAPI.getShapeInstance().getStyleValue(frameStyleType) - 1;

		if (frameStyleGrid != null)
		{
			if (-1 != selectedPosition && frameStyleGrid.getCheckedItemPosition() != selectedPosition)
				frameStyleGrid.setItemChecked(selectedPosition, true);
		}
	}

	@Override
	protected void createView()
	{
		super.createView();

		frameStyleGrid = (ExpandableGridView) contentView.findViewById(IdRes.panel_edit_frame_style);
	}

	@Override
	protected void attachContent()
	{
		super.attachContent();

		bindScrollView();
	}

	private void bindScrollView()
	{
		frameStyleGrid.setExpanded(true);

		// Only style types 4 and 5 get an adapter, with variant 1 or 2; any other type leaves the
		// grid without one.
		if (frameStyleType == 4)
			frameStyleGrid.setAdapter(new EditPanelFrameStyleAdapter(getContext(), 1, styleType));
		else if (frameStyleType == 5)
			frameStyleGrid.setAdapter(new EditPanelFrameStyleAdapter(getContext(), 2, styleType));

		frameStyleGrid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Positions start at 0 and engine values at 1, so tapping the first item sends 1.
		selectedPosition = position + 1;
		ShapeAPI.getShapeInstance().setTextureTile(frameStyleType, selectedPosition);
	}
}
