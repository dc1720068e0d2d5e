package com.privenex.engine.api.property;

import app.share.DocTypeBase;

public class ChartStyleProperty extends DocTypeBase {
	/**
	 * Returns the same handle it was given.
	 */
	public int drawThumbnail(int nPictureHandle, int nW, int nH){
		EngineBridge.IChartThumbnail(nPictureHandle, nW, nH);
		return nPictureHandle;		
	}
	public void setChartStyle(int nStyleType){		
		EngineBridge.IChartStyleModify(nStyleType);		
	}
}
