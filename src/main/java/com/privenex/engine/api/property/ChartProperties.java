package com.privenex.engine.api.property;

import app.share.DocTypeBase;

/**
 * Chart property setters that forward to the engine interface.
 */
public class ChartProperties extends DocTypeBase {
	
	public void setChartBorder(int nLocation,boolean bRedraw) {
		// Document type 2 passes false as the last flag. Every other type, including unexpected
		// values, passes true.
		if(detectDocType() == 2)
			evInterface.ISetChartBorder(nLocation,bRedraw,false);
		else
			evInterface.ISetChartBorder(nLocation,bRedraw,true);
	}

	/**
	 * Changes the data label option of the current layout info.
	 * @param option data label option
	 */
	public void setLabelOption(int option) {
		// Only the option changes. All other label fields are resent as the current layout info
		// holds them.
		final ChartAPI.ChartLayoutInfo params = ChartAPI.getChartInstance().getLayoutInfo();
		params.right = option;
		applyLabelParams( params );
	}

	/**
	 * Changes the chart font.
	 * @param fontName font name
	 * @param size	font size
	 */
	public void setChartFont(String fontName, float size) {
		evInterface.IChartFontModify(fontName, size);
	}

	/**
	 * Changes position, option and font size of the data labels.
	 * @param topBottomOption position value
	 * @param option data label option
	 * @param fontSize font size
	 */
	public void setLabelAttributes(int topBottomOption,int option,int fontSize) {
		final ChartAPI.ChartLayoutInfo params = ChartAPI.getChartInstance().getLayoutInfo();
		params.width = topBottomOption;
		params.right = option;
		params.height = fontSize;
		applyLabelParams( params );
	}
	
	public void setLabelPair(int leftRightSize, int TopBottomSize) {
		final ChartAPI.ChartLayoutInfo params = ChartAPI.getChartInstance().getLayoutInfo();
		// The first argument becomes the label position and the second the font size, whatever the
		// parameter names suggest. Series, point, option and the other fields keep their current
		// layout values.
		params.width = leftRightSize;
		params.height = TopBottomSize;
		applyLabelParams( params );
	}

	// The engine expects the last two values in swapped order.
	private void applyLabelParams(ChartAPI.ChartLayoutInfo params) {
		evInterface.IChartDataLabelModify(params.left,params.top,params.width,params.height,params.right,params.bottom,params.padding);
	}
}
