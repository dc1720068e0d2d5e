/*
 * Forwards chart thumbnail and style changes to the engine; drawThumbnail returns the handle it
 * was given, not a result of the call.
 */
package com.privenex.engine.api.property;

import app.share.DocTypeBase;

public class ChartStyleProperty extends DocTypeBase {
	public int drawThumbnail(int nPictureHandle, int nW, int nH){
		evInterface.IChartThumbnail(nPictureHandle, nW, nH);
		return nPictureHandle;		
	}
	public void setChartStyle(int nStyleType){		
		evInterface.IChartStyleModify(nStyleType);		
	}
}
