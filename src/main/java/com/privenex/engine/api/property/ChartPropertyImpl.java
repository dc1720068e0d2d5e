/*
 * Chart property access for a sheet object, bridging callers to the chart engine reached through
 * evInterface and detectDocType, which this class inherits. Setters pass their arguments to a set
 * of holder editors created with the instance, while getters call evInterface and copy the
 * engine's struct fields into reusable holders. Cell edits follow a two-step order: setSeriesName
 * queues them in bwpEditState, and resetChart sends the whole batch and starts a new list.
 * getChartMode reads the main type and subtype through getSeriesData and folds them into one flat
 * integer code. The object-level overrides at the end have empty bodies or return null or 0.
 */
package com.privenex.engine.api.property;

import app.sheet.control.CellRange;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

/**
 * Chart facade over evInterface. Each getter refills one holder object owned by this instance and
 * returns that same object, so a result kept by a caller changes on the next call of the same
 * getter.
 */
class ChartPropertyImpl extends ChartAPI
{

    /**
     * Setter target for series placement and row or column orientation, also read by
     * isChartEditable and toggled by commitChartEdit.
     */
    private ChartSeriesProperty objectOptions = new ChartSeriesProperty();
    /**
     * Setter target for titles, axis and gridline flags, data label position and slope, tick marks
     * and legend position; most setters in this class end here.
     */
    private ChartPropertyEditor chartOptions = new ChartPropertyEditor();
    /**
     * Setter target for series colour, legend option, series border, font and series range
     * attributes.
     */
    private ChartProperties cellFormatOptions = new ChartProperties();
    /**
     * Receives setLabelType, and also the drawThumbnail call made by queryIntProperty.
     */
    private ChartStyleProperty chartLayoutOptions = new ChartStyleProperty();
    /**
     * Reused result of getAxisOptions; getSeriesNames also writes valueLabels here, and
     * getAxisOptions does not reset that field.
     */
    private ChartAxisOptions chartDataCache = new ChartAxisOptions();
    /**
     * Reused result of getSeriesData, which getChartMode also reads to work out the chart code.
     */
    private ChartSeriesData chartInfo = new ChartSeriesData();
    /**
     * Reused result of getLayoutInfo.
     */
    private ChartLayoutInfo dataLabelInfo = new ChartLayoutInfo();
    /**
     * Reused result of getChartRawData.
     */
    private ChartRawData axesInfo = new ChartRawData();

    private ChartLabelInfo fontInfo;
    private ChartSeriesInfo styleListInfo;
    private ShapeFormatProperty objectAlignOptions;
    private CellEditHolder bwpEditState;

    /**
     * The four holders declared above without initialisers are created here, so every holder field
     * is set before any getter or setter can run.
     */
    ChartPropertyImpl()
    {
        // created but not kept
        new ChartEmptyInfo();
        fontInfo = new ChartLabelInfo();
        styleListInfo = new ChartSeriesInfo();
        objectAlignOptions = new ShapeFormatProperty();
        bwpEditState = new CellEditHolder();
    }

    /**
     * Like the other setters that follow, this does not call evInterface directly; it only hands
     * its arguments to a holder editor.
     */
    @Override
    public void setChartText( ChartModifyType nTitleType, String szChartTitle )
    {
    	chartOptions.setAxisTitle(nTitleType, szChartTitle);
    }

    @Override
    public void applyChartStyle( String szApplyTitle )
    {
    	chartOptions.setChartTitle(szApplyTitle);
    }

    @Override
    public void setDataLabelVisible( int nDataLabelIndex, boolean bNewValue )
    {
    	chartOptions.setAxisLabelVisible(nDataLabelIndex, bNewValue);
    }

    @Override
    public void setSeriesColor( int nSeries, int nColor )
    {
    	cellFormatOptions.setLabelPair(nSeries, nColor);
    }

    @Override
    public void setSeriesPosition( int nSeries, int nFormatId )
    {
        // The third argument is true unless detectDocType() returns 2, so the same call carries a
        // different flag depending on the document kind.
        objectOptions.setChartType(nSeries, nFormatId, detectDocType()!= 2);
    }

    @Override
    public void setAutoScale( boolean bAutoScale )
    {
    	objectOptions.setPlotVisible(bAutoScale);
    }

    @Override
    public void setMarkerStyle( int nNewType, int nDataLabelId )
    {
        chartOptions.setDataLabelPosition(nNewType, nDataLabelId);
    }

    @Override
    public void setLabelBold( boolean bBold )
    {
    	chartOptions.setAxisLineVisible(bBold);
    }

    @Override
    public void setLabelItalic( boolean bItalic )
    {
    	chartOptions.setMajorGridlines(bItalic);
    }

    @Override
    public void setPlotAreaVisible( boolean bShowPlotArea )
    {
    	chartOptions.setSecondaryAxis(bShowPlotArea);
    }

    @Override
    public void setLegendPosition( int nPos )
    {
    	cellFormatOptions.setLabelOption(nPos);
    }

    @Override
    public void setLabelType( int nLabelId )
    {
    	chartLayoutOptions.setChartStyle(nLabelId);;
    }

    @Override
    public void setBorderType( int nBorderIndex )
    {
    	chartOptions.setLegendPosition(nBorderIndex);;
    }

    @Override
    public boolean isSelected()
    {
        // Reports the engine's clicked-object state directly, with nothing cached in this class.
        return evInterface.ISheetIsObjClicked();
    }

    @Override
    public void refreshChart()
    {
        // The data range end call is made only when detectDocType() returns 2; for any other value
        // this method does nothing.
        if (detectDocType() == 2)
        {
            evInterface.IChartDataRangeEnd();
        }
    }

    @Override
    public ChartRawData getChartRawData()
    {
        // The engine struct is read fresh on each call and its fields are assigned one by one into
        // axesInfo, overwriting the previous result.
        EV.CHART_AXES axis = evInterface.IGetChartAxesInfo();

        axesInfo.rawId = axis.nChart;
        axesInfo.charBuffer = axis.bExistAxes;
        axesInfo.intBuffer1 = axis.bAxesInfo;
        axesInfo.intBuffer2 = axis.nAlignment;
        axesInfo.charBuffer2 = axis.bScaleInfo;
        axesInfo.doubleBuffer = axis.dLogBase;
        axesInfo.intBuffer3 = axis.nUnitIndex;
        axesInfo.separator = axis.bHasMinusValue;

        return axesInfo;
    }

    @Override
    public ChartLayoutInfo getLayoutInfo()
    {
        EV.CHART_DATALABEL chartDataLabel = evInterface.IGetChartDataLabelInfo();

        dataLabelInfo.left = chartDataLabel.nFlag;
        dataLabelInfo.top = chartDataLabel.nLabelPos;
        // The boolean flag is stored as an int: true becomes 1 and false becomes 0.
        dataLabelInfo.width = chartDataLabel.bEnableNumFmt ? 1 : 0;
        dataLabelInfo.height = chartDataLabel.nDecPlaces;
        dataLabelInfo.right = chartDataLabel.nNegativeType;
        dataLabelInfo.bottom = chartDataLabel.nSeperatePos;
        dataLabelInfo.padding = chartDataLabel.nShowOption;

        return dataLabelInfo;
    }

    @Override
    public ChartLabelInfo getLabelInfo()
    {
        // Each slot of labelTexts receives the same font name. The loop bound comes from the
        // holder's own array, so a zero-length array leaves only labelSize updated.
        EV.CHART_FONT chartFont = evInterface.IGetChartFontData();

        for (int i = 0; i < fontInfo.labelTexts.length; i++)
        {
            fontInfo.labelTexts[i] = chartFont.fName;
        }
        fontInfo.labelSize = chartFont.fRatio;

        return fontInfo;
    }

    @Override
    public String[] getChartTitles()
    {
        // The array comes straight from the engine, not from a holder in this class.
        return evInterface.IGetUseFontNames();
    }

    @Override
    public int getChartType()
    {
        return evInterface.IGetChartStyleInfo();
    }

    @Override
    public ChartSeriesInfo getSeriesInfo()
    {
        // Count and list are copied as a pair, so the holder reflects one engine call and not a
        // mix of two.
        EV.CHART_STYLE_LIST_INFO chartStyleListInfo = evInterface.IGetChartStyleListInfo();

        styleListInfo.seriesCount = chartStyleListInfo.nChartStyleCnt;
        styleListInfo.seriesIndexes = chartStyleListInfo.nChartStyleList;

        return styleListInfo;
    }

    @Override
    public ChartAxisOptions getAxisOptions()
    {
        // Asks the engine for chart info with the refresh flag set to true, then reads the raw
        // data size in a separate call; the two results are combined below.
        EV.CHART_DATA chartData = evInterface.IGetChartInfo(true);
        EV.CHART_RAW_DATA_SIZE chartRawDataSize = evInterface.IGetChartRawDataSize();

        // categoryLabels is cleared on each call, but valueLabels keeps whatever the latest
        // getSeriesNames stored.
        chartDataCache.categoryLabels = null;
        // Derived sums, for example nRowCount 10 and nLTCol 2 give minValue 12, and nRBCol 5 with
        // nLTRow 1 gives maxValue 5 - 1 + 1 = 5.
        chartDataCache.minValue = chartRawDataSize.nRowCount + chartRawDataSize.nLTCol;
        chartDataCache.maxValue = chartRawDataSize.nRBCol - chartRawDataSize.nLTRow + 1;
    	chartDataCache.axisId = chartData.nMainType;
    	// majorUnit keeps the raw bSeriesInRows value, while showAxisLine below is the same field
    	// reduced to a boolean.
    	chartDataCache.majorUnit = chartData.bSeriesInRows;

    	// A null title from the engine becomes an empty string, so callers of this getter never
    	// receive null for titleText, subtitleText or numberFormatText.
    	if (chartData.szTitle != null)
    	{
    		chartDataCache.titleText = chartData.szTitle;
    	}
    	else
    	{
    		chartDataCache.titleText = "";
    	}

        if (chartData.szXAxisTitle != null)
        {
            chartDataCache.subtitleText = chartData.szXAxisTitle;
        }
        else
        {
            chartDataCache.subtitleText = "";
        }

        if (chartData.szYAxisTitle != null)
        {
            chartDataCache.numberFormatText = chartData.szYAxisTitle;
        }
        else
        {
            chartDataCache.numberFormatText = "";
        }

		chartDataCache.tickCount = chartData.nLegend;
    	chartDataCache.labelOffset = chartData.nSubType;
    	chartDataCache.labelRotation = chartData.nStyleID;
    	// Each of these flags is true for any nonzero engine value, not only for 1, so a value of
    	// 2 or -1 also counts as true.
    	chartDataCache.showGridlines = (chartData.bPlotVisOnly != 0) ? true : false;
    	chartDataCache.showAxisLine = (chartData.bSeriesInRows != 0) ? true : false;
    	chartDataCache.reverseOrder = (chartData.bPlaceHolder != 0) ? true : false;
    	chartDataCache.logScale = (chartData.bTitleOverlay != 0) ? true : false;

        return chartDataCache;
    }

    @Override
    public boolean isChartEditable()
    {
    	// The answer comes from the series holder's row or column state, not from the engine.
    	return objectOptions.isSeriesInRows();
    }

    @Override
    public void commitChartEdit()
    {
        // Toggles the row or column orientation held in objectOptions each time it is called, so
        // two calls in a row cancel each other out.
        objectOptions.toggleRowColumn();
    }

    @Override
    public void resetChart()
    {
        // Sends every edit queued by setSeriesName in one engine call. toArray with a zero-length
        // typed array returns an array sized to the list, and an empty queue sends an empty array.
        EV.CHART_BWP_SET_VALUE chartBwpSetValue = EvInterface.getInterface().EV().getChartBwpSetValue();
        chartBwpSetValue.pDataArray = bwpEditState.cellEditList.toArray(new EV.CHART_BWP_CELL_EDIT_DATA[0]);
        evInterface.IChartBWPSetValueEx(chartBwpSetValue);
        // The list is replaced only after it has been turned into the array above, so every queued
        // edit is sent once and later setSeriesName calls start a new batch.
        bwpEditState.cellEditList = new ArrayList<EV.CHART_BWP_CELL_EDIT_DATA>();
    }

    @Override
    public void setSeriesVisible( int border, boolean bShowBorder )
    {
        cellFormatOptions.setChartBorder(border, bShowBorder);
    }

    @Override
    public void setGridVisible( int axis, boolean bGridVisible )
    {
        chartOptions.setAxisBorder(axis, bGridVisible);
    }

    @Override
    public String[] getSeriesNames(int nRow, int nCol)
    {
        // The engine returns the cell texts as one string separated by tabs.
        String strCellDataList = evInterface.IGetChartRawData(nRow, nCol).strCellDataList;
        String[] namesList = null;

        if(strCellDataList != null)
        {
            // String.split drops trailing empty pieces, so "A\t\tB" gives three names with an
            // empty middle one, while "A\tB\t" gives two. A null string skips this block, returns
            // null and leaves valueLabels unchanged.
            namesList = strCellDataList.split("\t");
            chartDataCache.valueLabels = namesList;
        }

        return namesList;
    }

    @Override
    public ChartSeriesData getSeriesData(boolean bRefresh)
    {
        // Unlike getAxisOptions, the caller chooses the refresh flag here, and getChartMode passes
        // its own flag through to this call.
        EV.CHART_DATA chartData = evInterface.IGetChartInfo(bRefresh);

        chartInfo.seriesIndex = chartData.nMainType;
        chartInfo.pointCount = chartData.nSubType;

        // A new CellRange is created on each call, so a range a caller got earlier keeps its old
        // values even though chartInfo itself is refilled.
        chartInfo.formatInfo = new CellRange();
        chartInfo.formatInfo.startRow = chartData.tRange.nRow1;
        chartInfo.formatInfo.startCol = chartData.tRange.nCol1;
        chartInfo.formatInfo.endRow = chartData.tRange.nRow2;
        chartInfo.formatInfo.endCol = chartData.tRange.nCol2;
        chartInfo.formatInfo.left = chartData.tRange.nLeft;
        chartInfo.formatInfo.top = chartData.tRange.nTop;
        chartInfo.formatInfo.right = chartData.tRange.nRight;
        chartInfo.formatInfo.bottom = chartData.tRange.nBottom;

    	chartInfo.nameText = chartData.szRange;
    	chartInfo.valueIndex = chartData.bSeriesInRows;
    	chartInfo.categoryText = chartData.szTitle;
        chartInfo.valueText = chartData.szXAxisTitle;
        chartInfo.labelText = chartData.szYAxisTitle;
        chartInfo.colorIndex = chartData.nLegend;
        chartInfo.markerIndex = chartData.nStyleID;
        // visible and smooth are true for any nonzero engine value.
        chartInfo.visible = (chartData.bExternData != 0);

        chartInfo.smooth = (chartData.bPlotVisOnly != 0);

        return chartInfo;
    }

    @Override
    public void setPointValue( int nPointIndex, int nSlope )
    {
    	chartOptions.setDataLabelSlope(nPointIndex, nSlope);
    }

    @Override
    public void setSmoothLine( boolean bSmoothLine )
    {
    	chartOptions.setTickMarks(bSmoothLine);
    }

    @Override
    public void setLegendVisible( boolean bShowLegend )
    {
    	// As in refreshChart, the engine is called only when detectDocType() returns 2, and the
    	// flag is passed through unchanged.
    	if (detectDocType() == 2)
    	{
    		evInterface.IChartDataRangeModify(bShowLegend);
    	}
    }

    @Override
    public void setOptionFloat( String szFontName, float fFontSize )
    {
    	cellFormatOptions.setChartFont(szFontName, fFontSize);

    }

    @Override
    public void setSeriesRange(int seriesindex, int x, int y)
    {
        cellFormatOptions.setLabelAttributes(seriesindex, x ,y);
    }

    @Override
    public void setSeriesName( int nRow, int nCol, String szValue )
    {
        // Nothing reaches the engine here: the row, column and text are packed into an edit record
        // and queued until resetChart sends the batch.
        EV.CHART_BWP_CELL_EDIT_DATA data = EvInterface.getInterface().EV().getChartBwpCellEditData();
        data.nCol = nCol;
        data.nRow = nRow;
        data.szValue = szValue;
        bwpEditState.cellEditList.add(data);
    }

    @Override
    public int getChartMode(boolean bRefresh)
    {
        // getSeriesData in this class returns the shared chartInfo holder, so this call also
        // refreshes that holder for other callers.
        ChartSeriesData tempSeriesData = getSeriesData(bRefresh);
        if (tempSeriesData == null)
            return -1;

        // Every subtype starts as UNKNOWN, and only the variable for the matching main type can
        // change below. The second switch then reads only that variable.
        SHEET_CHART_TYPE mainType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
        SHEET_COLUMN_SUB_CHART_TYPE columnSubType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
        SHEET_LINE_SUB_CHART_TYPE lineSubType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
        SHEET_PIE_SUB_CHART_TYPE pieSubType = SHEET_PIE_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
        SHEET_BAR_SUB_CHART_TYPE barSubType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
        SHEET_AREA_SUB_CHART_TYPE areaSubType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
        SHEET_RADAR_SUB_CHART_TYPE radarSubType = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;
        SHEET_SURFACE_SUB_CHART_TYPE surfaceSubType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_TYPE_UNKNOWN;

        // Stage one turns the engine's main type (seriesIndex) and subtype (pointCount) into
        // enums. For example, seriesIndex 1 with pointCount 3 selects BAR and PERCENT_BAR.
        switch (tempSeriesData.seriesIndex)
        {
            case 0:
                mainType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_COLUMN;
                switch (tempSeriesData.pointCount)
                {
                    case 1:
                        columnSubType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_CLUSTERD_COLUMN;
                        break;
                    case 2:
                        columnSubType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_STACKED_COLUMN;
                        break;
                    case 3:
                        columnSubType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_PERCENT_COLUMN;
                        break;
                    case 4:
                        columnSubType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_CLUSTERD_COLUMN;
                        break;
                    case 5:
                        columnSubType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_STACKED_COLUMN;
                        break;
                    case 6:
                        columnSubType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_PERCENT_COLUMN;
                        break;
                    case 7:
                        columnSubType = SHEET_COLUMN_SUB_CHART_TYPE.SHEET_CHART_3D_COLUMN;
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                mainType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_BAR;
                switch (tempSeriesData.pointCount)
                {
                    case 1:
                        barSubType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_CLUSTERD_BAR;
                        break;
                    case 2:
                        barSubType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_STACKED_BAR;
                        break;
                    case 3:
                        barSubType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_PERCENT_BAR;
                        break;
                    case 4:
                        barSubType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_3D_CLUSTERD_BAR;
                        break;
                    case 5:
                        barSubType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_3D_STACKED_BAR;
                        break;
                    case 6:
                        barSubType = SHEET_BAR_SUB_CHART_TYPE.SHEET_CHART_3D_PERCENT_BAR;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                mainType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_PIE;
                switch (tempSeriesData.pointCount)
                {
                    case 1:
                        pieSubType = SHEET_PIE_SUB_CHART_TYPE.SHEET_CHART_PIE;
                        break;
                    case 2:
                        pieSubType = SHEET_PIE_SUB_CHART_TYPE.SHEET_CHART_3D_PIE;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                mainType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_LINE;
                switch (tempSeriesData.pointCount)
                {
                    case 4:
                        lineSubType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_LINE_WITH_MARKERS;
                        break;
                    case 5:
                        lineSubType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_STACKED_LINE;
                        break;
                    case 6:
                        lineSubType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_STACKED_LINE_WITH_MARKERS;
                        break;
                    case 7:
                        lineSubType = SHEET_LINE_SUB_CHART_TYPE.SHEET_CHART_3D_LINE;
                        break;
                    default:
                        break;
                }
                break;
            // Scatter and doughnut set no subtype, so stage two returns their codes whatever
            // pointCount is.
            case 4:
                mainType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_SCATTER;
                break;
            case 5:
                mainType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_AREA;
                // Subtype 3 selects PERCENT_AREA here, but stage two lists no case for it, so that
                // pair reaches the final return of -1.
                switch (tempSeriesData.pointCount)
                {
                    case 1:
                        areaSubType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_AREA;
                        break;
                    case 2:
                        areaSubType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_STACKED_AREA;
                        break;
                    case 3:
                        areaSubType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_PERCENT_AREA;
                        break;
                    case 4:
                        areaSubType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_3D_AREA;
                        break;
                    case 5:
                        areaSubType = SHEET_AREA_SUB_CHART_TYPE.SHEET_CHART_3D_STACKED_AREA;
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                mainType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_DOUGHNUT;
                break;
            case 7:
                mainType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_RADAR;
                switch (tempSeriesData.pointCount)
                {
                    case 1:
                        radarSubType = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_RADAR;
                        break;
                    case 2:
                        radarSubType = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_MARKER_RADAR;
                        break;
                    case 3:
                        radarSubType = SHEET_RADAR_SUB_CHART_TYPE.SHEET_CHART_FILLED_RADAR;
                        break;
                    default:
                        break;
                }
                break;
            case 8:
                mainType = SHEET_CHART_TYPE.SHEET_CHART_TYPE_SURFACE;
                switch (tempSeriesData.pointCount)
                {
                    case 1:
                        surfaceSubType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_3D_SURFACE;
                        break;
                    case 2:
                        surfaceSubType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_3D_WIRE_SURFACE;
                        break;
                    case 3:
                        surfaceSubType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_CONTOUR;
                        break;
                    case 4:
                        surfaceSubType = SHEET_SURFACE_SUB_CHART_TYPE.SHEET_CHART_WIRE_CONTOUR;
                        break;
                    default:
                        break;
                }
                break;
        }

        // Stage two turns the enums into flat codes, for example BAR with PERCENT_BAR returns 9. A
        // known main type with a subtype left UNKNOWN breaks out and ends at -1.
        switch (mainType)
        {
            case SHEET_CHART_TYPE_COLUMN:
                switch (columnSubType)
                {
                    case SHEET_CHART_CLUSTERD_COLUMN:
                        return 0;
                    case SHEET_CHART_STACKED_COLUMN:
                        return 1;
                    case SHEET_CHART_PERCENT_COLUMN:
                        return 2;
                    case SHEET_CHART_3D_CLUSTERD_COLUMN:
                        return 3;
                    case SHEET_CHART_3D_STACKED_COLUMN:
                        return 4;
                    case SHEET_CHART_3D_PERCENT_COLUMN:
                        return 5;
                    case SHEET_CHART_3D_COLUMN:
                        return 6;
                    default:
                        break;
                }
                break;
            case SHEET_CHART_TYPE_BAR:
                switch (barSubType)
                {
                    case SHEET_CHART_CLUSTERD_BAR:
                        return 7;
                    case SHEET_CHART_STACKED_BAR:
                        return 8;
                    case SHEET_CHART_PERCENT_BAR:
                        return 9;
                    case SHEET_CHART_3D_CLUSTERD_BAR:
                        return 10;
                    case SHEET_CHART_3D_STACKED_BAR:
                        return 11;
                    case SHEET_CHART_3D_PERCENT_BAR:
                        return 12;
                    default:
                        break;
                }
                break;
            case SHEET_CHART_TYPE_PIE:
                switch (pieSubType)
                {
                    case SHEET_CHART_PIE:
                        return 17;
                    case SHEET_CHART_3D_PIE:
                        return 18;
                    default:
                        break;
                }
                break;
            case SHEET_CHART_TYPE_LINE:
                switch (lineSubType)
                {
                    case SHEET_CHART_LINE_WITH_MARKERS:
                        return 31;
                    case SHEET_CHART_STACKED_LINE:
                        return 32;
                    case SHEET_CHART_STACKED_LINE_WITH_MARKERS:
                        return 33;
                    case SHEET_CHART_3D_LINE:
                        return 34;
                    default:
                        break;
                }
                break;
            case SHEET_CHART_TYPE_SCATTER:
                return 20;
            case SHEET_CHART_TYPE_AREA:
                switch (areaSubType)
                {
                    case SHEET_CHART_AREA:
                        return 13;
                    case SHEET_CHART_STACKED_AREA:
                        return 14;
                    case SHEET_CHART_3D_AREA:
                        return 15;
                    case SHEET_CHART_3D_STACKED_AREA:
                        return 16;
                    default:
                        break;
                }
                break;
            case SHEET_CHART_TYPE_DOUGHNUT:
                return 19;
            case SHEET_CHART_TYPE_RADAR:
                switch (radarSubType)
                {
                    case SHEET_CHART_RADAR:
                        return 28;
                    case SHEET_CHART_MARKER_RADAR:
                        return 29;
                    case SHEET_CHART_FILLED_RADAR:
                        return 30;
                    default:
                        break;
                }
                break;
            case SHEET_CHART_TYPE_SURFACE:
                switch (surfaceSubType)
                {
                    case SHEET_CHART_3D_SURFACE:
                        return 24;
                    case SHEET_CHART_3D_WIRE_SURFACE:
                        return 25;
                    case SHEET_CHART_CONTOUR:
                        return 26;
                    case SHEET_CHART_WIRE_CONTOUR:
                        return 27;
                    default:
                        break;
                }
                break;
            // A main type not listed above, including the UNKNOWN left when seriesIndex falls
            // outside 0 to 8, returns 0, the same code as a clustered column.
            default:
                return 0;
        }

        return -1;
    }

    @Override
    public EV.CHART_DATA getChartData(boolean bRefresh)
    {
        // Returns the engine struct itself, without copying it into chartInfo the way
        // getSeriesData does.
        return evInterface.IGetChartInfo(bRefresh);
    }

    @Override
    public int queryIntProperty( int propertyId, int x, int y )
    {
        // The thumbnail request goes to the style holder, and the method then returns propertyId
        // unchanged, whatever the call did.
        chartLayoutOptions.drawThumbnail(propertyId, x, y);
        return propertyId;
    }

    @Override
    public void setLocked( boolean bLocked )//현재 차트의 multi select( true / false ) 기능을 위해서 넣어놓은 Mehtod
    {
        if( bLocked )
        {
            // The engine takes the flag as an int, 1 for true and 0 for false.
            evInterface.ISetMultiSelect( 1 );
        }
        else
        {
            evInterface.ISetMultiSelect( 0 );
        }
    }

    @Override
    public void setAlignment( ObjectAlign align )
    {
    	// The alignment is stored in the shape holder only; no engine call is made here.
    	objectAlignOptions.setObjectAlign(align);
    }

    /**
     * From here to the end, the setters have empty bodies and the getters return null, 0 or 0.0f,
     * so a caller gets no effect and must handle the null results.
     */
    @Override public void setBorderWidth( int nWithd )
    {
    }

    @Override public ObjectFillSelector getFillType()
    {
        return null;
    }

    @Override public void set3dRotation( Object3dRotation rotation )
    {
    }

    @Override public ObjectAPI.ObjectShadow getShadow()
    {
        return null;
    }

    @Override public void setRotation( int nRotate )
    {
    }

    @Override public int getZIndex()
    {
        return 0;
    }

    @Override public void setVisible(boolean bVisible)
    {
    }

    @Override public ObjectReflection getReflection()
    {
        return null;
    }

    @Override public void setReflection( ObjectReflection reflection )
    {
    }

    @Override public void setGroupIndex( int nGroupIndex )
    {
	}

    @Override public void setOpacity( int nOpacity )
    {
	}

    /**
     * Returns null, like the other object-info getters in this block.
     */
    @Override public ObjectAPI.ObjectScaleInfo getScaleInfo()
    {
		return null;
	}

    @Override public void setOffsetLocked( int x, int y, boolean bLocked )
    {
	}

    @Override public void setFillIndex( int nFillIndex )
    {
	}

    @Override public void setAnchor( int nOLEType )
    {
	}

    @Override public void setDepth( int nDepth )
    {
	}

    @Override public ObjectAPI.ObjectGeometryInfo getGeometryInfo()
    {
		return null;
	}

    @Override public void set3dFormat( Object3dFormat format )
    {
	}

    @Override public void setFlags( long nFlags )
    {
	}

    @Override public void setSize( int nCx, int nCy )
    {
	}

    @Override public void setOffset( int x, int y )
    {
	}

    @Override public void setShadow( ObjectShadow shadow )
    {
	}

    @Override public void setHandle( long nOfficeHandle )
    {
	}

    /**
     * Returns 0 no matter what setHandle was given, because setHandle does not store its argument.
     */
    @Override public long getHandle()
    {
		return 0;
	}

    @Override public void setZOrder( ObjectOrder order )
    {
	}

    @Override public void setMargin(int nLeft)
    {
	}

    @Override public void setLineWidth(int nWidth)
    {
	}

    @Override public void setTextWrap(ObjectTextWrap wrap)
    {
	}

    /**
     * Returns 0 as a float, with no engine call.
     */
    @Override public float getScale()
    {
		return 0;
	}

    @Override public Object3dFormat get3dFormat()
    {
		return null;
	}

    /**
     * Returns null even after set3dRotation, since that setter keeps nothing.
     */
    @Override public Object3dRotation get3dRotation()
    {
		return null;
	}


}
