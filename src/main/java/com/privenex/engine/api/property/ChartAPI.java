/*
 * Declares the chart-editing contract on top of ObjectAPI's generic object operations, and hands
 * out one shared implementation through getChartInstance, which lazily builds a ChartPropertyImpl.
 * Callers read chart state as small mutable holder objects (layout, labels, axis options, series
 * data). They push changes back through setters that take ints, booleans or Strings. The enums
 * name chart kinds, sub-kinds, legend places and border targets, but most setters take plain ints
 * rather than these enums. The holder classes are non-static inner classes, so each must be
 * created from an existing ChartAPI instance.
 */
package com.privenex.engine.api.property;

import app.sheet.control.CellRange;
import com.privenex.office.evengine.EV;

import java.util.ArrayList;

public abstract class ChartAPI extends ObjectAPI {
    /**
     * Written once by getChartInstance; volatile makes the fully built instance visible to threads
     * that read it without taking the lock.
     */
    private static volatile ChartAPI chartInstance = null;

    /**
     * Package-private, so subclassing and direct construction are limited to classes in this
     * package.
     */
    ChartAPI() {}

    /**
     * Double-checked locking: the first null test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads that both saw null from each building a
     * ChartPropertyImpl, so every later call returns the same object.
     */
    public static ChartAPI getChartInstance() {
        if (chartInstance == null) {
            synchronized (ChartAPI.class) {
                if (chartInstance == null) {
                    chartInstance = new ChartPropertyImpl();
                }
            }
        }
        return chartInstance;
    }

    /**
     * Passed to setChartText, the only method here that takes a ChartModifyType.
     */
    public enum ChartModifyType {
        MODIFY_CHART_TITLE,
        MODIFY_CHART_XTITLE,
        MODIFY_CHART_YTITLE,
        MODIFY_CHART_LEGEND
    };

    public enum ChartBorderType {
        CHART_BORDER_PLOT,
        CHART_BORDER_FRAME
    };
    
    public enum ChartDataLabelType {
        DATALABEL_TYPE1,
        DATALABEL_TYPE2,
        DATALABEL_TYPE3,
        DATALABEL_TYPE4,
        DATALABEL_TYPE5,
        DATALABEL_TYPE6
    };

    public enum ChartSlopeType {
        DATALABEL_XAXIS_SLOPE,
        DATALABEL_YAXIS_SLOPE
    };

    /**
     * ordinal() runs from 0 for CHART_LEGEND_NONE to 4 for CHART_LEGEND_ON_BOTTOM; inserting or
     * reordering constants shifts every value derived from ordinal().
     */
    public enum CHART_LEGEND {
        CHART_LEGEND_NONE,
        CHART_LEGEND_ON_LEFT,
        CHART_LEGEND_ON_TOP,
        CHART_LEGEND_ON_RIGHT,
        CHART_LEGEND_ON_BOTTOM
    };
    
    /**
     * SHEET_CHART_TYPE_UNKNOWN is last here with ordinal 9, and each sub-type enum below has its
     * own separate constant of the same name, for example ordinal 7 in the column enum and 2 in
     * the pie enum, so compare values within one enum type, never by name across types.
     */
    public enum SHEET_CHART_TYPE {
        SHEET_CHART_TYPE_COLUMN,        // Column Chart
        SHEET_CHART_TYPE_BAR,           // Bar Chart
        SHEET_CHART_TYPE_PIE,           // Pie Chart
        SHEET_CHART_TYPE_LINE,          // Line Chart
        SHEET_CHART_TYPE_SCATTER,       // Scatter Chart
        SHEET_CHART_TYPE_AREA,          // Area Chart
        SHEET_CHART_TYPE_DOUGHNUT,      // Doughnut Chart
        SHEET_CHART_TYPE_RADAR,         // Radar Chart
        SHEET_CHART_TYPE_SURFACE,       // Surface Chart
        SHEET_CHART_TYPE_UNKNOWN        // N/A
    };

    public enum SHEET_COLUMN_SUB_CHART_TYPE {
        SHEET_CHART_CLUSTERD_COLUMN,
        SHEET_CHART_STACKED_COLUMN,
        SHEET_CHART_PERCENT_COLUMN,
        SHEET_CHART_3D_CLUSTERD_COLUMN,
        SHEET_CHART_3D_STACKED_COLUMN,
        SHEET_CHART_3D_PERCENT_COLUMN,
        SHEET_CHART_3D_COLUMN,
        SHEET_CHART_TYPE_UNKNOWN        // N/A
    };

    public enum SHEET_LINE_SUB_CHART_TYPE {
        SHEET_CHART_LINE_WITH_MARKERS,
        SHEET_CHART_STACKED_LINE,
        SHEET_CHART_STACKED_LINE_WITH_MARKERS,
        SHEET_CHART_3D_LINE,
        SHEET_CHART_TYPE_UNKNOWN        // N/A
    };

    public enum SHEET_PIE_SUB_CHART_TYPE {
        SHEET_CHART_PIE,
        SHEET_CHART_3D_PIE,
        SHEET_CHART_TYPE_UNKNOWN        // N/A
    };

    public enum SHEET_BAR_SUB_CHART_TYPE {
        SHEET_CHART_CLUSTERD_BAR,
        SHEET_CHART_STACKED_BAR,
        SHEET_CHART_PERCENT_BAR,
        SHEET_CHART_3D_CLUSTERD_BAR,
        SHEET_CHART_3D_STACKED_BAR,
        SHEET_CHART_3D_PERCENT_BAR,
        SHEET_CHART_TYPE_UNKNOWN        // N/A
    };

    public enum SHEET_AREA_SUB_CHART_TYPE {
        SHEET_CHART_AREA,
        SHEET_CHART_STACKED_AREA,
        SHEET_CHART_PERCENT_AREA,
        SHEET_CHART_3D_AREA,
        SHEET_CHART_3D_STACKED_AREA,
        SHEET_CHART_TYPE_UNKNOWN        // N/A
    };

    public enum SHEET_RADAR_SUB_CHART_TYPE {
        SHEET_CHART_RADAR,
        SHEET_CHART_MARKER_RADAR,
        SHEET_CHART_FILLED_RADAR,
        SHEET_CHART_TYPE_UNKNOWN        // N/A
    };

    public enum SHEET_SURFACE_SUB_CHART_TYPE {
        SHEET_CHART_3D_SURFACE,
        SHEET_CHART_3D_WIRE_SURFACE,
        SHEET_CHART_CONTOUR,
        SHEET_CHART_WIRE_CONTOUR,
        SHEET_CHART_TYPE_UNKNOWN        // N/A
    };

    /**
     * Plain mutable holder whose ints all start at 0 until an implementation fills them; as an
     * inner class it is created as chartApi.new ChartLayoutInfo().
     */
    public class ChartLayoutInfo {
        public int left;
        public int top;
        public int width;
        public int height;
        public int right;
        public int bottom;
        public int padding;
    };
    
    /**
     * labelTexts starts as six null slots and labelSize at 0.
     */
    public class ChartLabelInfo {
        public float labelSize;
        public String[] labelTexts = new String[6];
    };
    
    /**
     * Every buffer is allocated with exactly five elements, zero-filled (char zero for the char
     * arrays), so valid indexes are 0 to 4.
     */
    public class ChartRawData {
        public int rawId;
        public char separator;
        public char[] charBuffer = new char[5];
        public int[] intBuffer1 = new int[5];
        public int[] intBuffer2 = new int[5];
        public char[] charBuffer2 = new char[5];
        public double[] doubleBuffer = new double[5];
        public int[] intBuffer3 = new int[5];
    };

    /**
     * seriesIndexes stays null until assigned, so on a fresh instance only seriesCount is safe to
     * read; nothing here ties seriesCount to the array length.
     */
    public class ChartSeriesInfo {
        public int seriesCount;
        public int[] seriesIndexes;
    };

    /**
     * Every String and String[] field starts null and every int and boolean starts at 0 or false,
     * so readers should null-check the text and label fields.
     */
    public class ChartAxisOptions {
        public int axisId;
        public int minValue;
        public int maxValue;
        public int majorUnit;
        public int tickCount;
        public int tickSpacing;
        public int labelOffset;
        public int labelRotation;
        public String titleText;
        public String subtitleText;
        public String numberFormatText;
        public String[] categoryLabels;
        public String[] valueLabels;
        public boolean showGridlines;
        public boolean showTicks;
        public boolean showAxisLine;
        public boolean reverseOrder;
        public boolean logScale;
        public boolean autoScale;
        public boolean bExistHideCell;
    };

    /**
     * The constructor gives cellEditList an empty ArrayList, so callers can add entries without a
     * null check.
     */
    public class CellEditHolder {
        public ArrayList<EV.CHART_BWP_CELL_EDIT_DATA> cellEditList;

        public CellEditHolder() {
            cellEditList = new ArrayList<EV.CHART_BWP_CELL_EDIT_DATA>();
        }
    }

    /**
     * Has no fields or methods.
     */
    public class ChartEmptyInfo {
    };

    /**
     * The constructor sets all four text fields to empty strings and formatInfo to a new
     * CellRange, so these are non-null on a fresh object; the int and boolean fields start at 0
     * and false.
     */
    public class ChartSeriesData {
        public CellRange formatInfo;
        public String nameText;
        public String categoryText;
        public String valueText;
        public String labelText;
        public int markerIndex;
        public int colorIndex;
        public int seriesIndex;
        public int valueIndex;
        public int pointCount;
        public boolean visible;
        public boolean smooth;

        public ChartSeriesData() {
            formatInfo = new CellRange();
            nameText = "";
            categoryText = "";
            valueText = "";
            labelText = "";
        }
    };

    // 각 하위 클래스에서 반드시 구현해야할 함수들
    public abstract int getChartMode(boolean isDefaultMode);        // 현재 차트 모드를 리턴
    public abstract String[] getSeriesNames(int seriesIndex, int pointIndex);       // 시리즈 이름 리스트 리턴
    public abstract void setSeriesName(int seriesIndex, int pointIndex, String seriesName);     // 시리즈 이름 저장
    public abstract void setSeriesPosition(int seriesIndex, int pointIndex);        // 아이템 위치 정보 저장
    public abstract void setSeriesColor(int seriesIndex, int pointIndex);       // 아이템의 색상 정보 저장
    public abstract void setSeriesVisible(int seriesIndex, boolean isVisible);  // 아이템의 표시 여부 저장
    public abstract void setPointValue(int seriesIndex, int pointIndex);        // 아이템의 Point, Value 정보 저장
    public abstract void setMarkerStyle(int seriesIndex, int styleIndex);
    public abstract void setSeriesRange(int targetId, int rowIndex, int columnIndex);       // 선택한 차트의 셀영역
    public abstract ChartSeriesData getSeriesData(boolean isValidate);      // 선택한 차트의 시리즈 정보
    public abstract int queryIntProperty(int seriesIndex, int pointIndex, int propertyId);      // 차트 뷰 관련 속성

    public abstract void setChartText(ChartModifyType option, String text); // 차트의 제목, 타이틀 설정
    public abstract void setOptionFloat(String key, float value);   // 차트 속성 값 전달(Float)
    public abstract void refreshChart();
    public abstract String[] getChartTitles();  // 저장된 차트 이름 리스트 리턴
    public abstract void setBorderType(int borderMult);    // 차트 테두리 설정
    public abstract void setLabelType(int labelType);  // 데이터 레이블 위치 설정
    public abstract void setLegendPosition(int position);       // 새로운 범례 위치 설정
    public abstract void setLegendVisible(boolean visible);  // 범례 레이블 보여주기
    public abstract void setPlotAreaVisible(boolean isVisible);     // 차트 배경 보여주기

    public abstract void setLabelItalic(boolean italic);     // 텍스트에 Italic 적용
    public abstract void setLabelBold(boolean bold);     // 텍스트에 bold 적용
    public abstract void setSmoothLine(boolean smooth);     // 차트 선 smooth 적용
    public abstract void setAutoScale(boolean isAuto);  // 차트의 자동크기조정설정

    /**
     * These getters return the public, mutable holder types declared above; any non-null instance
     * was created through a ChartAPI instance, since the holders are inner classes.
     */
    public abstract ChartLayoutInfo getLayoutInfo();
    public abstract ChartLabelInfo getLabelInfo();
    public abstract ChartRawData getChartRawData();
    public abstract ChartSeriesInfo getSeriesInfo();
    public abstract ChartAxisOptions getAxisOptions();
    /**
     * Like getSeriesData, this takes an isValidate flag, but it returns the engine's EV.CHART_DATA
     * type rather than a ChartAPI holder.
     */
    public abstract EV.CHART_DATA getChartData(boolean isValidate);
    public abstract int getChartType();
    public abstract void applyChartStyle(String styleName);  // 차트 스타일 적용

    // 차트 편집 중 여부
    public abstract boolean isChartEditable();

    public abstract void setDataLabelVisible(int slopeType, boolean visible);       // 데이터 레이블 기울임 설정
    public abstract void setGridVisible(int axisType, boolean visible);     // 축의 눈금선 보이기
    public abstract void commitChartEdit();
    public abstract void resetChart();      // 차트 편집 초기화
}
