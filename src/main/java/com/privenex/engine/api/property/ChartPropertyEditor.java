/*
 * Edits chart properties by reading the current chart state from the engine interface, changing
 * fields or bits in it, and writing it back. Title and legend changes take two paths: outside
 * sheet documents a CHART_DATA record is fetched, patched and sent with a modify mask; in sheet
 * documents the current series data and selected cell range are replayed through the long form of
 * IChartCreateModify with one argument replaced. Every axis setter reads getChartRawData, flips
 * bits in its buffers and resends all of them through applyAxes. Data label positions are
 * translated per label type into engine codes before sending.
 */
package com.privenex.engine.api.property;

import app.share.DocTypeBase;
import com.privenex.office.evengine.EV;

public class ChartPropertyEditor extends DocTypeBase {
	public void setAxisTitle(ChartAPI.ChartModifyType eType, String sTitle) {

		// The mask is rebuilt from scratch on each call, and each title that ends up non-empty
		// adds its bit, so a title set to null or empty drops its bit. Example: title "A", X title
		// set to "B" and an empty Y title give 2 | 4 = 6.
		int nModifyMask = 0;
		// 2 = sheet document
		if(detectDocType() != 2)
		{	
			//1.	가져오기
			EV.CHART_DATA xData = evInterface.IGetChartInfo(true);
			//2.	추가/변경/삭제
			if(eType == ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE){
				// Only MODIFY_CHART_XTITLE writes the X title; every other type, including TITLE
				// or LEGEND, falls to the else branch and overwrites the Y title.
				xData.szXAxisTitle = sTitle;
				//3.	마스크 결정
				if(xData.szTitle != null && xData.szTitle.length() > 0){
					nModifyMask |= getModifyMask(ChartAPI.ChartModifyType.MODIFY_CHART_TITLE);
				}
				if(xData.szXAxisTitle != null && xData.szXAxisTitle.length() > 0){
					nModifyMask |= getModifyMask(ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE);
				}
				if(xData.szYAxisTitle != null && xData.szYAxisTitle.length() > 0){
					nModifyMask |= getModifyMask(ChartAPI.ChartModifyType.MODIFY_CHART_YTITLE);
				}
			}else{
				xData.szYAxisTitle = sTitle;
				//3.	마스크 결정
				if(xData.szTitle != null && xData.szTitle.length() > 0){
					nModifyMask |= getModifyMask(ChartAPI.ChartModifyType.MODIFY_CHART_TITLE);
				}
				if(xData.szXAxisTitle != null && xData.szXAxisTitle.length() > 0){
					nModifyMask |= getModifyMask(ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE);
				}
				if(xData.szYAxisTitle != null && xData.szYAxisTitle.length() > 0){
					nModifyMask |= getModifyMask(ChartAPI.ChartModifyType.MODIFY_CHART_YTITLE);
				}
			}

			// Cleared on every call, whatever the fetched record held.
			xData.bPlaceHolder = '\0';

			//4.	적용하기
			evInterface.IChartCreateModify(nModifyMask, xData, true, false);			
		}
		
		else
		{
			//1.	가져오기
			ChartAPI.ChartSeriesData seriesData = ChartAPI.getChartInstance().getSeriesData(false);
			// The range comes from the cell selection at call time, so the chart is resent against
			// whatever is selected now.
			EV.SHEET_CELL_INFO cellData = evInterface.IGetCellInfo();
			//2.	추가/변경/삭제
			if(eType == ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE){
				// The new title replaces valueText here and labelText in the Y case; the trailing
				// 4 and 8 equal getModifyMask for XTITLE and YTITLE.
				evInterface.IChartCreateModify(
						seriesData.seriesIndex
						, seriesData.pointCount
						, cellData.tSelectedRange
						, seriesData.valueIndex
						, seriesData.categoryText
						, sTitle
						, seriesData.labelText
						, seriesData.colorIndex
						, seriesData.markerIndex
						, seriesData.visible ? 1 : 0
						, (char)(seriesData.smooth ? 1 : 0)
						, 4
						, false
						, false);
			}else{
				evInterface.IChartCreateModify(
						seriesData.seriesIndex
						, seriesData.pointCount
						, cellData.tSelectedRange
						, seriesData.valueIndex
						, seriesData.categoryText
						, seriesData.valueText
						, sTitle
						, seriesData.colorIndex
						, seriesData.markerIndex
						, seriesData.visible ? 1 : 0
						, (char)(seriesData.smooth ? 1 : 0)
						, 8
						, false
						, false);
			}			
		}
		
	}
	
	/**
	 * Mask 2 equals getModifyMask(MODIFY_CHART_TITLE); unlike the axis titles, this path has no
	 * document-type branch.
	 */
	public void setChartTitle(String sTitle) {
		//1.	가져오기
		EV.CHART_TITLE xTitleData = evInterface.IGetChartTitleInfo();
		//2.	설정하기
		xTitleData.nModifyMask = 2;
		xTitleData.szTitle = sTitle;
		//3.	적용하기
		evInterface.IChartTitleModify(xTitleData);
	}

	/**
	 * Both axis entries get bit 0x40 set or cleared together; 0xFFFFFFBF is the complement of
	 * 0x40, so all other bits stay intact.
	 */
	public void setMajorGridlines(boolean bShow) {
		ChartAPI.ChartRawData xData = ChartAPI.getChartInstance().getChartRawData();
		if(bShow){
			xData.intBuffer1[0] |= 0x00000040;
			xData.intBuffer1[1] |= 0x00000040;
		}else{
			xData.intBuffer1[0] &= 0xFFFFFFBF;
			xData.intBuffer1[1] &= 0xFFFFFFBF;
		}
		applyAxes(xData);
	}

	/**
	 * Sets or clears bit 0x02 of charBuffer2[1].
	 */
	public void setSecondaryAxis(boolean bShow) {
		ChartAPI.ChartRawData xData = ChartAPI.getChartInstance().getChartRawData();
		if(bShow){
			xData.charBuffer2[1] |= 2;
		}else{
			xData.charBuffer2[1] &= 0xFD;
		}
		applyAxes(xData);
	}

	/**
	 * nAxis indexes intBuffer1 directly, so it must be a valid index; only that one axis has bit
	 * 0x04 changed.
	 */
	public void setAxisLabelVisible(int nAxis, boolean bShow) {
		ChartAPI.ChartRawData xData = ChartAPI.getChartInstance().getChartRawData();
		if(bShow){
			xData.intBuffer1[nAxis] |= 4;
		}else{
			xData.intBuffer1[nAxis] &= 0xFFB;
		}
		applyAxes(xData);

	}
	
	/**
	 * Maps 1 through 6 to the matching label-type constant; any other value yields null.
	 */
	private ChartAPI.ChartDataLabelType getDataLabelType(int nDataLabelType){
		switch(nDataLabelType){
		case 1:return ChartAPI.ChartDataLabelType.DATALABEL_TYPE1;
		case 2:return ChartAPI.ChartDataLabelType.DATALABEL_TYPE2;
		case 3:return ChartAPI.ChartDataLabelType.DATALABEL_TYPE3;
		case 4:return ChartAPI.ChartDataLabelType.DATALABEL_TYPE4;
		case 5:return ChartAPI.ChartDataLabelType.DATALABEL_TYPE5;
		case 6:return ChartAPI.ChartDataLabelType.DATALABEL_TYPE6;
		}
		return null;
	}

	/**
	 * Inputs 0 to 4 become the ordinal of the matching CHART_LEGEND constant, while other values
	 * pass through unchanged; the result is sent by the same two paths as setAxisTitle.
	 */
	public void setLegendPosition(int nPosition) {
		
		switch(nPosition){
		case 0:nPosition = ChartAPI.CHART_LEGEND.CHART_LEGEND_NONE.ordinal();break;
		case 1:nPosition = ChartAPI.CHART_LEGEND.CHART_LEGEND_ON_LEFT.ordinal();break;
		case 2:nPosition = ChartAPI.CHART_LEGEND.CHART_LEGEND_ON_RIGHT.ordinal();break;
		case 3:nPosition = ChartAPI.CHART_LEGEND.CHART_LEGEND_ON_TOP.ordinal();break;
		case 4:nPosition = ChartAPI.CHART_LEGEND.CHART_LEGEND_ON_BOTTOM.ordinal();break;
		}		
		if(detectDocType() != 2){	
			
			EV.CHART_DATA xData = evInterface.IGetChartInfo(true);		
			xData.nLegend = (short)nPosition;
			// Only the legend bit 16 is sent here, with no title bits.
			evInterface.IChartCreateModify(getModifyMask(ChartAPI.ChartModifyType.MODIFY_CHART_LEGEND), xData, true, false);
		}
		else
		{
			EV.SHEET_CELL_INFO cellData = evInterface.IGetCellInfo();
			ChartAPI.ChartSeriesData seriesData = ChartAPI.getChartInstance().getSeriesData(false);

			// The position takes the argument slot that carries colorIndex in setAxisTitle, and 16
			// equals getModifyMask(MODIFY_CHART_LEGEND).
			evInterface.IChartCreateModify(
					seriesData.seriesIndex
					, seriesData.pointCount
					, cellData.tSelectedRange
					, seriesData.valueIndex
					, seriesData.categoryText
					, seriesData.valueText
					, seriesData.labelText
					, nPosition
					, seriesData.markerIndex
					, seriesData.visible ? 1 : 0
					, (char)(seriesData.smooth ? 1 : 0)
					, 16
					, false, false);
		}
	}

	/**
	 * Label types 1 to 5 each map nPosition to an engine code in top; type 6, or a position a type
	 * does not list, leaves top as read. A type outside 1 to 6 makes getDataLabelType return null,
	 * and the switch on it throws NullPointerException.
	 */
	public void setDataLabelPosition(int nDatalabelType, int nPosition){
		//1.	가져오기
		ChartAPI.ChartLayoutInfo xData = ChartAPI.getChartInstance().getLayoutInfo();
		ChartAPI.ChartDataLabelType eDataLabelType = getDataLabelType(nDatalabelType);
		//2.	넣어주기
		switch(eDataLabelType){
		// Example: position 2 stores 4 and position 3 stores 2.
		case DATALABEL_TYPE1:
			switch(nPosition){
			case 0:xData.top = 0;break; 
			case 1:xData.top = 1;break;
			case 2:xData.top = 4;break;
			case 3:xData.top = 2;break;
			case 4:xData.top = 3;break;
			}
			break;
		case DATALABEL_TYPE2:
			switch(nPosition){
			case 0:xData.top = 0;break; 
			case 1:xData.top = 4;break;
			case 2:xData.top = 2;break;
			case 3:xData.top = 3;break;
			}
			break;	
		case DATALABEL_TYPE3:
			switch(nPosition){
			case 0:xData.top = 0;break; 
			case 1:xData.top = 3;break;
			case 2:xData.top = 2;break;
			case 3:xData.top = 1;break;
			case 4:xData.top = 9;break;
			}
			break;
		// Only two outcomes: position 1 gives 10, any other position gives 0.
		case DATALABEL_TYPE4:
			switch(nPosition){
			case 1:xData.top = 10;break;
			default:xData.top = 0;break; 
			}
			break;
		case DATALABEL_TYPE5:
			switch(nPosition){
			case 0:xData.top = 0;break; 
			case 1:xData.top = 3;break;
			case 2:xData.top = 7;break;
			case 3:xData.top = 8;break;
			case 4:xData.top = 5;break;
			case 5:xData.top = 6;break;
			}
			break;		
		}
		// Bit 0x04 of padding is set and bottom zeroed for every type before sending.
		xData.padding |= 0x04;
		xData.bottom = 0;
		//3.	적용하기
		evInterface.IChartDataLabelModify(xData.left, xData.top, xData.width, xData.height, xData.right, xData.padding, xData.bottom);		
	}	
	/**
	 * Same pattern as setMajorGridlines, using bit 0x02 on both axis entries.
	 */
	public void setTickMarks(boolean bShow) {
		ChartAPI.ChartRawData xData = ChartAPI.getChartInstance().getChartRawData();
		if(bShow){
			xData.intBuffer1[0] |= 0x00000002;
			xData.intBuffer1[1] |= 0x00000002;
		}else{
			xData.intBuffer1[0] &= 0xFFFFFFFD;
			xData.intBuffer1[1] &= 0xFFFFFFFD;
		}
		applyAxes(xData);
	}
	
	/**
	 * nSlope must equal the X (0) or Y (1) slope mask, otherwise nothing is written or sent.
	 * nValue 0 to 4 is copied into intBuffer2 at index 0 or 1; other values leave the entry as
	 * read, but applyAxes still resends.
	 */
	public void setDataLabelSlope(int nSlope, int nValue) {
		ChartAPI.ChartRawData xData = ChartAPI.getChartInstance().getChartRawData();
		if(nSlope == getSlopeMask(ChartAPI.ChartSlopeType.DATALABEL_XAXIS_SLOPE) || nSlope == getSlopeMask(ChartAPI.ChartSlopeType.DATALABEL_YAXIS_SLOPE))
		{
			if(nSlope == getSlopeMask(ChartAPI.ChartSlopeType.DATALABEL_XAXIS_SLOPE))
			{
				switch(nValue)
				{
				case 0 : xData.intBuffer2[0] = 0;break;
				case 1 : xData.intBuffer2[0] = 1;break;
				case 2 : xData.intBuffer2[0] = 2;break;
				case 3 : xData.intBuffer2[0] = 3;break;
				case 4 : xData.intBuffer2[0] = 4;break;
				}
			}
			else
			{
				switch(nValue)
				{
				case 0 : xData.intBuffer2[1] = 0;break;
				case 1 : xData.intBuffer2[1] = 1;break;
				case 2 : xData.intBuffer2[1] = 2;break;
				case 3 : xData.intBuffer2[1] = 3;break;
				case 4 : xData.intBuffer2[1] = 4;break;
				}
			}
			applyAxes(xData);
		}		
	}

	/**
	 * nAxisType 0 targets intBuffer1[0] and any other value targets intBuffer1[1]; bit 0x08 is set
	 * or cleared for that axis only.
	 */
	public void setAxisBorder(int nAxisType, boolean bShow)
	{
		ChartAPI.ChartRawData xData = ChartAPI.getChartInstance().getChartRawData();
		if(bShow)
		{
			if(nAxisType == 0)
			{
				xData.intBuffer1[0] |= 0x00000008;
			}
			else
			{
				xData.intBuffer1[1] |= 0x00000008;
			}
		}
		else
		{
			if(nAxisType == 0)
			{
				xData.intBuffer1[0] &= 0x000000F7;
			}
			else
			{
				xData.intBuffer1[1] &= 0x000000F7;
			}
		}
		applyAxes(xData);
	}

	/**
	 * Bit 0x01 is set or cleared on both axis entries together.
	 */
	public void setAxisLineVisible(boolean bShow)
	{
		ChartAPI.ChartRawData xData = ChartAPI.getChartInstance().getChartRawData();
		if(bShow)
		{
			xData.intBuffer1[0] |= 0x00000001;
			xData.intBuffer1[1] |= 0x00000001;
		}
		else
		{
			xData.intBuffer1[0] &= 0xFFFFFFFE;
			xData.intBuffer1[1] &= 0xFFFFFFFE;
		}		
		applyAxes(xData);
	}

	/**
	 * Every buffer is sent back together, so each setter first reads fresh raw data and untouched
	 * fields are resent as they were.
	 */
	private void applyAxes(ChartAPI.ChartRawData data){

		//2.	적용하기
		evInterface.IChartAxesModify(
				 data.rawId
				,data.charBuffer
				,data.intBuffer1
				,data.intBuffer2
				,data.charBuffer2
				,data.doubleBuffer
				,data.intBuffer3
				,data.separator);		
	}

	/**
	 * The values 2, 4, 8 and 16 are distinct bits, so results can be ORed together; any other type
	 * yields 0.
	 */
	private int getModifyMask(ChartAPI.ChartModifyType eType){
		switch (eType) {
		case MODIFY_CHART_TITLE:
			return 2;
		case MODIFY_CHART_XTITLE:
			return 4;
		case MODIFY_CHART_YTITLE:
			return 8;
		case MODIFY_CHART_LEGEND:
			return 16;
		}
		return 0;
	}

	/**
	 * X gives 0 and Y gives 1, which setDataLabelSlope also uses as the intBuffer2 index; other
	 * types fall back to 0, the same as X.
	 */
	private int getSlopeMask(ChartAPI.ChartSlopeType eType)
	{
		switch(eType)
		{
		case DATALABEL_XAXIS_SLOPE:
			return 0;
		case DATALABEL_YAXIS_SLOPE:
			return 1;
		}
		return 0;
	}
}
