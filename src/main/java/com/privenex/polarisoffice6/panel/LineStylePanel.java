/*
 * Shows 24 line-style buttons in four colour rows of six. A click marks one button as selected,
 * tells an optional listener about it and applies the style through the panel command.
 * onContentReady works the other way: getStyle reads the current shape's line colour, dash type
 * and width, maps them to the same 1-based index and selects the matching button. lineStyleIds and
 * defaultIcons are index-aligned, so button i uses icon i.
 */
package com.privenex.polarisoffice6.panel;

import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;

import app.log.AppLog;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;

import java.util.Hashtable;

public class LineStylePanel extends EditPanel implements E.EV_BORDER_STYLE {
	
	/**
	 * This is a 1-based button index from 1 to 24. 0 means nothing is selected, which is why every
	 * lookup subtracts 1.
	 */
	private int selectedStyle = 0;
	
	/**
	 * Index = colour row × 6 + column. Rows run black, red, blue, green, and getStyle uses the
	 * same order.
	 */
	private final int[] lineStyleIds = {
			// black
			R.id.line_style1,
			R.id.line_style2,
			R.id.line_style3,
			R.id.line_style4,
			R.id.line_style5,
			R.id.line_style6,
			// red
			R.id.line_style7,
			R.id.line_style8,
			R.id.line_style9,
			R.id.line_style10,
			R.id.line_style11,
			R.id.line_style12,
			// blue
			R.id.line_style13,
			R.id.line_style14,
			R.id.line_style15,
			R.id.line_style16,
			R.id.line_style17,
			R.id.line_style18,
			// green
			R.id.line_style19,
			R.id.line_style20,
			R.id.line_style21,
			R.id.line_style22,
			R.id.line_style23,
			R.id.line_style24
		};
	
	private final int[] defaultIcons = {
			// black
			R.drawable.panel_icon_style_line_black_01_n,
			R.drawable.panel_icon_style_line_black_02_n,
			R.drawable.panel_icon_style_line_black_03_n,
			R.drawable.panel_icon_style_line_black_04_n,
			R.drawable.panel_icon_style_line_black_05_n,
			R.drawable.panel_icon_style_line_black_06_n,
			// red
			R.drawable.panel_icon_style_line_red_01_n,
			R.drawable.panel_icon_style_line_red_02_n,
			R.drawable.panel_icon_style_line_red_03_n,
			R.drawable.panel_icon_style_line_red_04_n,
			R.drawable.panel_icon_style_line_red_05_n,
			R.drawable.panel_icon_style_line_red_06_n,
			// blue
			R.drawable.panel_icon_style_line_blue_01_n,
			R.drawable.panel_icon_style_line_blue_02_n,
			R.drawable.panel_icon_style_line_blue_03_n,
			R.drawable.panel_icon_style_line_blue_04_n,
			R.drawable.panel_icon_style_line_blue_05_n,
			R.drawable.panel_icon_style_line_blue_06_n,
			// green
			R.drawable.panel_icon_style_line_green_01_n,
			R.drawable.panel_icon_style_line_green_02_n,
			R.drawable.panel_icon_style_line_green_03_n,
			R.drawable.panel_icon_style_line_green_04_n,
			R.drawable.panel_icon_style_line_green_05_n,
			R.drawable.panel_icon_style_line_green_06_n
		};	
	
	/**
	 * The same array is used, so the focused and pressed states show the normal icons.
	 */
	private final int[] highlightIcons = defaultIcons;	// 하이라이트 없는버전
	
	InsertShapePanel.StyleChangeListener styleChangeListener = null;
	
	/**
	 * The 1-based style index is passed as the option value.
	 */
	public void setStyle(int Option) {
		AppLog.logMessage("#####", "setStyle " + Option);
		command.applyEffectOption(48, Option, 1 );
	}
	
	public LineStylePanel(DocumentFragment _fragment, EditPanelCommand _cmd) {
		super(_fragment, _cmd, R.layout.panel_edit_line_style);
	}
	
	/**
	 * The listener is stored after the main constructor, and it can also be replaced later through
	 * setOnStyleChangeListener.
	 */
	public LineStylePanel(DocumentFragment _fragment, EditPanelCommand _cmd, InsertShapePanel.StyleChangeListener styleChangeListener) {
		this(_fragment, _cmd);
		this.styleChangeListener = styleChangeListener;
	}

	@Override
	protected void createView() {
		super.createView();
		
		int i;
		for (i = 0; i < lineStyleIds.length; i++) {
			ImageButton bt = (ImageButton) contentView.findViewById(lineStyleIds[i]);
			// The tag holds the 1-based index that the click listener reads back.
			bt.setTag(i + 1);
			bt.setOnClickListener(styleClickListener);
			
			StateListDrawable stateList = new StateListDrawable();
			// i % 6 picks the black-row icon of the same column, e.g. i = 8 uses index 2.
			stateList.addState(new int[]{ android.R.attr.state_focused }, getResources().getDrawable(highlightIcons[i % 6]));		// focused는 각 줄의 첫째것 사용
			stateList.addState(new int[]{ android.R.attr.state_pressed }, getResources().getDrawable(highlightIcons[i]));
			stateList.addState(new int[]{ }, getResources().getDrawable(defaultIcons[i]));
			bt.setImageDrawable(stateList);
		}
		
		bindScrollView();
	}
	
	@Override
	protected void attachContent() {
		super.attachContent();
	}
	
	
	private View.OnClickListener styleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 아이콘 선택 toggle
			if (selectedStyle > 0)  {		// 0 값은 선택하지 않은 경우이기 ..때문에 그것처럼 판단하는 경우
				((ImageButton) contentView.findViewById(lineStyleIds[selectedStyle - 1])).setSelected(false);
			}
			// The previous button is cleared first, so at most one button stays selected.
			selectedStyle = (Integer) v.getTag();
			
			// The listener gets the index shifted by 72, e.g. style 3 gives 75.
			if (styleChangeListener != null)
				styleChangeListener.setLineStyle(selectedStyle + 72);
			
			((ImageButton) contentView.findViewById(lineStyleIds[selectedStyle - 1])).setSelected(true);
			
			setStyle(selectedStyle);
		}
	};
	


  	/**
  	 * It returns 0 when the colour matches none of the four constants, when the dash type is not
  	 * 1, 2 or 4, or when the width is neither 20 nor 40. Example: red, dash type 2, width 20 gives
  	 * 9. Each branch is colour row × 6, plus 1 for dash type 1, 3 for type 2 or 5 for type 4, plus
  	 * 1 more when the width is 40.
  	 */
  	public int getStyle() {
  		int nReturn = 0;
  		Hashtable<Integer, Object> shapeInfo = EvShapeInterfaceUtil.getShapeInfo(12);
  		EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR) shapeInfo.get(4);
		EV.SHAPE_LINE_STYLE stylelineStyle = (EV.SHAPE_LINE_STYLE) shapeInfo.get(8);
		final long BLACK = 0xFF000000;
		final long RED = 0xFFFF4D5A;		// rgb(255, 77, 90)
		final long BLUE = 0xFF699AFF;		// rgb(105, 154, 255)
		final long GREEN = 0xFF86C927;		// rgb(134, 201, 39)
		final int LINE_THICK = 20;
		final int LINE_NULL = 40;
		
		if (lineColor.nSolidColor.nColor == BLACK) {
			nReturn = 0;
			if (stylelineStyle.nDashType == 1) {
				if (stylelineStyle.nWidth == LINE_THICK)
					nReturn = 1;
				else if (stylelineStyle.nWidth == LINE_NULL)
					nReturn = 2;
			}
			// Without braces, each else binds to the inner width test, so a dash-type check that
			// matches leaves nReturn unchanged when the width matches neither value.
			if (stylelineStyle.nDashType == 2 )
				if (stylelineStyle.nWidth == LINE_THICK)
					nReturn = 3;
				else if (stylelineStyle.nWidth == LINE_NULL)
					nReturn = 4;
			if (stylelineStyle.nDashType == 4)
				if(stylelineStyle.nWidth == LINE_THICK)
					nReturn = 5;
				else if (stylelineStyle.nWidth == LINE_NULL)
					nReturn = 6;
		} else if(lineColor.nSolidColor.nColor == RED) {
			nReturn = 0;
			if (stylelineStyle.nDashType == 1)
				if(stylelineStyle.nWidth == LINE_THICK)
					nReturn = 7;
				else if (stylelineStyle.nWidth == LINE_NULL)
					nReturn = 8;
			if (stylelineStyle.nDashType == 2)		// 간격이 넓은지 좁은지 width로는 알방법이 없음
				if (stylelineStyle.nWidth == LINE_THICK)
					nReturn = 9;
				else if (stylelineStyle.nWidth == LINE_NULL)
					nReturn = 10;
			if (stylelineStyle.nDashType == 4)
				if(stylelineStyle.nWidth == LINE_THICK)
					nReturn = 11;
				else if (stylelineStyle.nWidth == LINE_NULL)
					nReturn = 12;
		} else if (lineColor.nSolidColor.nColor == BLUE) {
			if (stylelineStyle.nDashType == 1)
				if (stylelineStyle.nWidth == LINE_THICK)
					nReturn = 13;
				else if (stylelineStyle.nWidth == LINE_NULL)
					nReturn = 14;
			if (stylelineStyle.nDashType == 2)
				if (stylelineStyle.nWidth == LINE_THICK)
					nReturn = 15;
				else if (stylelineStyle.nWidth == LINE_NULL)
					nReturn = 16;
			if (stylelineStyle.nDashType == 4)
				if (stylelineStyle.nWidth == LINE_THICK)
					nReturn = 17;
				else if (stylelineStyle.nWidth == LINE_NULL)
					nReturn = 18;
		} else if (lineColor.nSolidColor.nColor == GREEN) {
			if (stylelineStyle.nDashType == 1)
				if (stylelineStyle.nWidth == LINE_THICK)
					nReturn = 19;
				else if (stylelineStyle.nWidth == LINE_NULL)
					nReturn = 20;
			if (stylelineStyle.nDashType == 2)
				if (stylelineStyle.nWidth == LINE_THICK)
					nReturn = 21;
				else if (stylelineStyle.nWidth == LINE_NULL)
					nReturn = 22;
			if (stylelineStyle.nDashType == 4)
				if (stylelineStyle.nWidth == LINE_THICK)
					nReturn = 23;
				else if (stylelineStyle.nWidth == LINE_NULL)
					nReturn = 24;
		}
		return nReturn;
	}	

	/**
	 * Column 0 of each row gets the left-edge background, column 5 the right-edge one and the rest
	 * the centre one.
	 */
	protected void bindScrollView() {
		for (int i = 0; i < lineStyleIds.length; i++) {
			ImageButton bt = (ImageButton) contentView.findViewById(lineStyleIds[i]);
			if (i % 6 == 0)
				GUIStyleInfo.setMultiLeftBackground(bt, styleType);
			else if (i % 6 == 5)
				GUIStyleInfo.setMultiRightBackground(bt, styleType);
			else
				GUIStyleInfo.setMultiCenterBackground(bt, styleType);
		}
	}	

	public void setOnStyleChangeListener( InsertShapePanel.StyleChangeListener listener ) {
		styleChangeListener = listener;
	}

	@Override
	public void onContentReady() {
		// Buttons are only looked up after inflation, because contentView has no buttons before
		// that.
		if ( inflated == false )
			return;
		if (selectedStyle > 0)  {		// 0 값은 선택하지 않은 경우이기 때문에 그것처럼 판단하는 경우
			((ImageButton) contentView.findViewById(lineStyleIds[selectedStyle - 1])).setSelected(false);
		}
		// When the shape matches no panel style, 0 leaves every button unselected and the listener
		// is not called.
		selectedStyle = getStyle();
		if(selectedStyle > 0) {

			if (styleChangeListener != null)
				styleChangeListener.setLineStyle(selectedStyle + 72);

			((ImageButton) contentView.findViewById(lineStyleIds[selectedStyle - 1])).setSelected(true);
		}
	}

}
