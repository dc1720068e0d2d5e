/*
 * Thin wrappers that pass chart type, orientation and plot visibility changes to the engine;
 * setChartType patches main and sub type into CHART_DATA and sends mask 1.
 */
package com.privenex.engine.api.property;

import app.share.DocTypeBase;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

public class ChartSeriesProperty extends DocTypeBase implements E.EV_CHART_SERIES {
	public void setChartType(int nMainType, int nSubType, boolean bType){
		EV.CHART_DATA xData = evInterface.IGetChartInfo(bType);
		
		xData.nMainType = (short)nMainType;
		xData.nSubType = (short)nSubType;
		
		evInterface.IChartCreateModify(1, xData, bType, false);
	}

	/**
	 * Answers from the axis options' showAxisLine flag.
	 */
	public boolean isSeriesInRows(){
		return  ChartAPI.getChartInstance().getAxisOptions().showAxisLine;		
	}
	
	public void toggleRowColumn(){
		evInterface.IChartRowColChange();
	}
	public void setPlotVisible(boolean bVisible){
		evInterface.IChartPlotVisModify(bVisible);
	}
}
