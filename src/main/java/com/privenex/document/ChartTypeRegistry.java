/*
 * Maps each supported chart kind to its group, variant, style and dimension codes, and builds
 * sample sheet data for a chart kind. A lazily created single registry holds two fixed tables:
 * chartTypeInfos carries the codes, and chartTypeOrder fixes a list position for each kind. A
 * caller can go from position to kind with findInfoByIndex, from kind to position with indexOf, or
 * from a (group, variant) pair back to an entry with findInfoByGroup. createChartData returns a
 * ChartDataSet whose constructor fills string arrays of values, row names and column names from
 * hard-coded numbers and Android string resources chosen by the chart kind.
 */
package com.privenex.document;

import android.app.Activity;

import com.privenex.document.ChartTypeDefine.ChartTypeList;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.StringRes;

public class ChartTypeRegistry implements 
	EvConstants.EV_CHART_TYPE, EvConstants.EV_CHART_BAR_TYPE, EvConstants.EV_CHART_SERIES, 
	EvConstants.EV_SHEERT_CHART_DIMENSIONS, EvConstants.EV_CHART_LEGEND,
	EvConstants.EV_SHEET_CHART_AXIS, 
	EvConstants.EV_COLUMN_SUB_CHART_TYPE, EvConstants.EV_BAR_SUB_CHART_TYPE,
	EvConstants.EV_PIE_SUB_CHART_TYPE, EvConstants.EV_AREA_SUB_CHART_TYPE,
	EvConstants.EV_LINE_SUB_CHART_TYPE,
	EvConstants.EV_SCATTER_SUB_CHART_TYPE, EvConstants.EV_RADAR_SUB_CHART_TYPE,
	EvConstants.EV_DOUGHNUT_SUB_CHART_TYPE, EvConstants.EV_BUBBLE_SUB_CHART_TYPE,
	EvConstants.EV_SURFACE_SUB_CHART_TYPE, EvConstants.EV_STOCK_SUB_CHART_TYPE
	{
	/**
	 * Shared registry, set on the first getInstance call; nothing else assigns it.
	 */
	private static ChartTypeRegistry instance;

	/**
	 * Creates the registry on the first call and returns that same object on every later call.
	 */
	public static ChartTypeRegistry getInstance()
	{
		if(instance == null)
			instance = new ChartTypeRegistry();
		return instance;
	}
	
	/**
	 * One row of the code table; it is an inner class, so each instance is tied to a
	 * ChartTypeRegistry, and its fields are public and can be reassigned by callers.
	 */
	public final class ChartTypeInfo
	{
		public int group;			// 차트 그룹
		public int variant;			// 차트 타입
		/**
		 * Takes 0 to 3 in the table: plain column, bar and line kinds use 0, stacked ones 1,
		 * percent-stacked ones 2, and the rest 3, including Column_3d, Area and Pie.
		 */
		public int styleIndex;
		/**
		 * 1 on the 3D kinds and on Surface and Wire_Surface; 0 everywhere else.
		 */
		public int dimension;		// 2D, 3D 
		public ChartTypeList chartType;
		
		/**
		 * Shortcut for the 2D entries: passes 0 as the dimension.
		 */
		public ChartTypeInfo(int group, int variant, int styleIndex, ChartTypeList chartType)
		{

			this(group, variant, styleIndex, 0, chartType);	
		}
		
		public ChartTypeInfo(int group, int variant, int styleIndex, int dimension, ChartTypeList chartType)
		{
			this.group = group;
			this.variant = variant;
			this.styleIndex = styleIndex;
			this.dimension = dimension;
			this.chartType = chartType;	
		}
	}
	
	// group, variant, styleIndex, [dimension,] chart type
	private final ChartTypeInfo[] chartTypeInfos =
		{
				new ChartTypeInfo(0, 1, 0, ChartTypeList.Verticalbar),
				new ChartTypeInfo(0, 2, 1, ChartTypeList.Stacked_Verticalbar),
				new ChartTypeInfo(0, 3, 2, ChartTypeList.Percent_Stacked_Verticalbar),
				new ChartTypeInfo(0, 4, 0, 1, ChartTypeList.Verticalbar_3d),
				new ChartTypeInfo(0, 5, 1, 1, ChartTypeList.Stacked_Verticalbar_3d),
				new ChartTypeInfo(0, 6, 2, 1, ChartTypeList.Percent_Stacked_Verticalbar_3d),
				new ChartTypeInfo(0, 7, 3, 1, ChartTypeList.Column_3d),
				
				new ChartTypeInfo(1, 1, 0, ChartTypeList.Horizontalbar),
				new ChartTypeInfo(1, 2, 1, ChartTypeList.Stacked_Horizontalbar),
				new ChartTypeInfo(1, 3, 2, ChartTypeList.Percent_Stacked_Horizontalbar),
				new ChartTypeInfo(1, 4, 0, 1, ChartTypeList.Horizontalbar_3d),
				new ChartTypeInfo(1, 5, 1, 1, ChartTypeList.Stacked_Horizontalbar_3d),
				new ChartTypeInfo(1, 6, 2, 1, ChartTypeList.Percent_Stacked_Horizontalbar_3d),
				
				new ChartTypeInfo(5, 1, 3, ChartTypeList.Area),
				new ChartTypeInfo(5, 2, 1, ChartTypeList.Stacked_Area),
				new ChartTypeInfo(5, 4, 3, 1, ChartTypeList.Area_3d),
				new ChartTypeInfo(5, 5, 1, 1, ChartTypeList.Stacked_Area_3d),
				
				new ChartTypeInfo(2, 1, 3, ChartTypeList.Pie),
				new ChartTypeInfo(2, 2, 3, 1, ChartTypeList.Pie_3d),
				
				new ChartTypeInfo(6, 1, 3, ChartTypeList.Doughnut),
				
				new ChartTypeInfo(4, 1, 3, ChartTypeList.Scatter),
				
				new ChartTypeInfo(12, 2, 3, ChartTypeList.Mhle_Stock),
				new ChartTypeInfo(12, 3, 3, ChartTypeList.Vhle_Stock),
				new ChartTypeInfo(12, 4, 3, ChartTypeList.VMhle_Stock),
				
				new ChartTypeInfo(8, 1, 3, 1, ChartTypeList.Surface),
				new ChartTypeInfo(8, 2, 3, 1, ChartTypeList.Wire_Surface),
				new ChartTypeInfo(8, 3, 3, ChartTypeList.Contour_Surface),
				new ChartTypeInfo(8, 4, 3, ChartTypeList.Wire_Contour_Surface),
				
				new ChartTypeInfo(7, 1, 3, ChartTypeList.Radar),
				new ChartTypeInfo(7, 2, 3, ChartTypeList.Marker_Radar),
				new ChartTypeInfo(7, 3, 3, ChartTypeList.Filled_Radar),
				
				new ChartTypeInfo(3, 2, 1, ChartTypeList.Stacked_Line),
				new ChartTypeInfo(3, 4, 0, ChartTypeList.Marker_Line),
				new ChartTypeInfo(3, 5, 1, ChartTypeList.Stacked_Marker_Line),
				new ChartTypeInfo(3, 7, 0, 1, ChartTypeList.Line_3d),
		};
	
	/**
	 * Fixes the list position of each kind, 0 to 34; it holds the same 35 kinds as chartTypeInfos
	 * but lists Marker_Line before Stacked_Line, so a position here is not an index into
	 * chartTypeInfos. Kinds in neither table, such as None, Line, Bubble or Hle_Stock, have no
	 * position.
	 */
	private final ChartTypeList[] chartTypeOrder = 
		{
				ChartTypeList.Verticalbar,
				ChartTypeList.Stacked_Verticalbar,
				ChartTypeList.Percent_Stacked_Verticalbar,
				ChartTypeList.Verticalbar_3d,
				ChartTypeList.Stacked_Verticalbar_3d,
				ChartTypeList.Percent_Stacked_Verticalbar_3d,
				ChartTypeList.Column_3d,
				
				ChartTypeList.Horizontalbar,
				ChartTypeList.Stacked_Horizontalbar,
				ChartTypeList.Percent_Stacked_Horizontalbar,
				ChartTypeList.Horizontalbar_3d,
				ChartTypeList.Stacked_Horizontalbar_3d,
				ChartTypeList.Percent_Stacked_Horizontalbar_3d,
				
				ChartTypeList.Area,
				ChartTypeList.Stacked_Area,
				ChartTypeList.Area_3d,
				ChartTypeList.Stacked_Area_3d,
				
				ChartTypeList.Pie,
				ChartTypeList.Pie_3d,
				
				ChartTypeList.Doughnut,
				
				ChartTypeList.Scatter,
				
				ChartTypeList.Mhle_Stock,
				ChartTypeList.Vhle_Stock,
				ChartTypeList.VMhle_Stock,
				
				ChartTypeList.Surface,
				ChartTypeList.Wire_Surface,
				ChartTypeList.Contour_Surface,
				ChartTypeList.Wire_Contour_Surface,
				
				ChartTypeList.Radar,
				ChartTypeList.Marker_Radar,
				ChartTypeList.Filled_Radar,
				
				ChartTypeList.Marker_Line,
				ChartTypeList.Stacked_Line,
				ChartTypeList.Stacked_Marker_Line,
				ChartTypeList.Line_3d,
		};
	
	/**
	 * Linear search for the kind's position in chartTypeOrder, e.g. Horizontalbar gives 7 and
	 * Marker_Line gives 31; returns -1 for a kind not listed, such as None or Bubble.
	 */
	public int indexOf(ChartTypeList chartType)
	{
		for(int i = 0; i < chartTypeOrder.length; ++i)
		{
			if(chartTypeOrder[i] == chartType)
				return i;
		}
		return -1;
	}
		
	/**
	 * Returns the first table entry whose kind matches, or null when the kind has no entry (None,
	 * Line, Percent_Stacked_Area, Bubble, Hle_Stock and others), so callers must check for null
	 * before reading fields.
	 */
	public ChartTypeInfo findInfo(ChartTypeList chartType)
	{
		for(ChartTypeInfo info : chartTypeInfos)
		{
			if(info.chartType == chartType)
				return info;
		}
		return null;
	}
	
	/**
	 * Inverse of indexOf: idx must lie in 0..34, otherwise the array access throws
	 * ArrayIndexOutOfBoundsException. For idx 31 the kind is Marker_Line, whose entry has group 3,
	 * variant 4, styleIndex 0. Every listed kind has an entry, so an in-range index never yields
	 * null.
	 */
	public ChartTypeInfo findInfoByIndex(int idx)
	{
		ChartTypeList chartType = chartTypeOrder[idx];
		return findInfo(chartType);
	}
	
	/**
	 * Finds the first entry with both codes equal. Variant numbers have gaps, so not every pair
	 * exists: (2, 2) gives Pie_3d, but (5, 3) and (12, 1) give null.
	 */
	public ChartTypeInfo findInfoByGroup(int group, int variant)
	{
		for(ChartTypeInfo info : chartTypeInfos)
		{
			if(info.group == group && info.variant == variant)
				return info;
		}
		return null;
	}
	
	/**
	 * Sample sheet data for one chart kind: values is a flat array of numbers as text, sized to
	 * match rowNames and columnNames. It is an inner class, so it is built through a registry, for
	 * instance via createChartData.
	 */
	public class ChartDataSet
	{
		private Activity activity;
		private ChartTypeList chartType;
		
		public String[] values;
		public String[] rowNames;
		public String[] columnNames;
		
		/**
		 * Column and row counts for the column, bar, line and surface sample; their product must
		 * not exceed 12, the length of the sample number array in populateDefaults.
		 */
		private int columnCount = 3;
		private int rowCount = 4;
		
		/**
		 * Four pie slice labels; their count decides how many pie values are copied, so it must
		 * not exceed the four sample numbers.
		 */
		private int[] pieLabelResIds = { 
				StringRes.string_chart_data_pie_item1, 
				StringRes.string_chart_data_pie_item2, 
				StringRes.string_chart_data_pie_item3, 
				StringRes.string_chart_data_pie_item4
			};
		/**
		 * Series count for the area and radar sample, each series having five rows; 2 × 5 = 10
		 * matches the ten sample numbers.
		 */
		private int areaColumnCount = 2;
		/**
		 * Two column labels for the bubble sample, one per run of three values.
		 */
		private int[] scatterLabelResIds = { 
				StringRes.string_chart_data_scatter_column1, StringRes.dm_size
			};
		
		/**
		 * Column labels for the stock kinds; each wider list below puts extra labels in front of
		 * these three shared ones, so the label count matches the number of five-value runs in
		 * that kind's sample.
		 */
		private int[] hleStockLabelResIds = {
				StringRes.string_chart_data_vmhle_stock_column3,
				StringRes.string_chart_data_vmhle_stock_column4,
				StringRes.string_chart_data_vmhle_stock_column5
			};

		private int[] mhleStockLabelResIds = { 
				StringRes.cm_btn_open,									// Open
				StringRes.string_chart_data_vmhle_stock_column3,
				StringRes.string_chart_data_vmhle_stock_column4,
				StringRes.string_chart_data_vmhle_stock_column5
			};
		
		private int[] vhleStockLabelResIds = { 
				StringRes.string_chart_data_vmhle_stock_column1,
				StringRes.string_chart_data_vmhle_stock_column3,
				StringRes.string_chart_data_vmhle_stock_column4,
				StringRes.string_chart_data_vmhle_stock_column5
			};
		
		private int[] vmhleStockLabelResIds = { 
				StringRes.string_chart_data_vmhle_stock_column1,
				StringRes.cm_btn_open,									// Open
				StringRes.string_chart_data_vmhle_stock_column3,
				StringRes.string_chart_data_vmhle_stock_column4,
				StringRes.string_chart_data_vmhle_stock_column5
			};
		
		/**
		 * Stores the owner activity for resource lookups and fills the arrays at once, so the
		 * public fields are ready after construction.
		 */
		public ChartDataSet(Activity activity, ChartTypeList chartType)
		{
			this.activity = activity;
			this.chartType = chartType;
			
			populateDefaults();
		}
		
		/**
		 * Replaces values, rowNames and columnNames with fresh arrays chosen by the kind stored at
		 * construction, so calling it again discards any edits to those arrays. A null kind makes
		 * the switch throw NullPointerException.
		 */
		public void populateDefaults()
		{
			float[] tmpValues = null;
			
			switch(chartType)
			{
			case Verticalbar:
			case Stacked_Verticalbar:
			case Percent_Stacked_Verticalbar:
			case Verticalbar_3d:
			case Stacked_Verticalbar_3d:
			case Percent_Stacked_Verticalbar_3d:
			case Column_3d:
			case Horizontalbar:
			case Stacked_Horizontalbar:
			case Percent_Stacked_Horizontalbar:
			case Horizontalbar_3d:
			case Stacked_Horizontalbar_3d:
			case Percent_Stacked_Horizontalbar_3d:
			case Line:
			case Stacked_Line:
			case Percent_Line:
			case Marker_Line:
			case Stacked_Marker_Line:
			case Percent_Marker_Line:
			case Line_3d:
			case Surface:
			case Wire_Surface:
			case Contour_Surface:
			case Wire_Contour_Surface:
				{
					// Twelve numbers for 3 columns × 4 rows; a larger product of the counts would
					// read past this array.
					tmpValues = new float[] { 4.3f, 2.5f, 3.5f, 4.5f, 2.4f, 4.4f, 1.8f, 2.8f, 2.0f, 2.0f, 3.0f, 5.0f };
					values = new String[columnCount*rowCount];
					for(int i = 0; i < columnCount*rowCount; ++i)
						values[i] = Float.toString(tmpValues[i]);
					
					// Each label is the resource string plus a space and a 1-based number, so the
					// first column reads as the label followed by " 1".
					columnNames = new String[columnCount];
					for(int i = 0; i < columnNames.length; ++i)
						columnNames[i] = activity.getResources().getString(StringRes.string_chart_data_ver_column) + " " + (i + 1);

					rowNames = new String[rowCount];
					for(int i = 0; i < rowNames.length; ++i)
						rowNames[i] = activity.getResources().getString(StringRes.string_chart_data_ver_item) + " " + (i + 1);
				}
				break;
				
			case Pie:
			case Pie_Of_Pie:
			case Bar_Of_Pie:
			case Pie_3d:
			case Doughnut:
				{
					// Pie and doughnut kinds share one series: four values, one column name, and
					// one row name per slice label.
					tmpValues = new float[] { 8.2f, 3.2f, 1.4f, 1.2f };
					values = new String[pieLabelResIds.length];
					for(int i = 0; i < pieLabelResIds.length; ++i)
						values[i] = Float.toString(tmpValues[i]);
					
					columnNames = new String[] { activity.getResources().getString(StringRes.string_chart_data_pie_column1) };

					rowNames = new String[pieLabelResIds.length];
					for(int i = 0; i < rowNames.length; ++i)
						rowNames[i] = activity.getResources().getString(pieLabelResIds[i]);
				}
				break;
				
			case Area:
			case Stacked_Area:
			case Percent_Stacked_Area:
			case Area_3d:
			case Stacked_Area_3d:
			case Percent_Stacked_Area_3d:
			case Radar:
			case Marker_Radar:
			case Filled_Radar:
				{
					// Area and radar kinds get two series over five fixed date rows, ten values in
					// all.
					tmpValues = new float[] { 32.0f, 32.0f, 28.0f, 12.0f, 15.0f, 12.0f, 12.0f, 12.0f, 21.0f, 28.0f };
					values = new String[areaColumnCount * 5];
					for(int i = 0; i < areaColumnCount * 5; ++i)
						values[i] = Float.toString(tmpValues[i]);
					
					columnNames = new String[areaColumnCount];
					for(int i = 0; i < columnNames.length; ++i)
						columnNames[i] = activity.getResources().getString(StringRes.string_chart_data_ver_column) + " " + (i + 1);

					rowNames = new String[] { "2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01" };
				}
				break;
				
			case Scatter:
			case Smooth_Line_Marker_Scatter:
			case Smooth_Line_Scatter:
			case Straight_Line_Marker_Scatter:
			case Straight_Line_Scatter:
				{
					// Three values in one column, with three row names that are themselves numbers
					// in text form.
					tmpValues = new float[] { 2.7f, 3.2f, 0.8f };
					values = new String[tmpValues.length];
					for(int i = 0; i < tmpValues.length; ++i)
						values[i] = Float.toString(tmpValues[i]);
					
					columnNames = new String[] { activity.getResources().getString(StringRes.string_chart_data_scatter_column1) };
					rowNames = new String[] { "0.7", "1.8", "2.6" };
				}
				break;
				
			case Bubble:
			case Bubble_3d:
				{
					// Six values for two columns over the same three rows, one column per label in
					// scatterLabelResIds.
					tmpValues = new float[] { 2.7f, 3.2f, 0.8f, 10.0f, 4.0f, 8.0f };
					values = new String[tmpValues.length];
					for(int i = 0; i < tmpValues.length; ++i)
						values[i] = Float.toString(tmpValues[i]);
					
					columnNames = new String[scatterLabelResIds.length];
					for(int i = 0; i < columnNames.length; ++i)
						columnNames[i] = activity.getResources().getString(scatterLabelResIds[i]);

					rowNames = new String[] { "0.7", "1.8", "2.6" };
				}
				break;
			
			case Hle_Stock:
				{
					// Fifteen values: 3 columns × 5 date rows, one column per label in
					// hleStockLabelResIds.
					tmpValues = new float[] { 
						55.0f, 57.0f, 57.0f, 58.0f, 58.0f,
						11.0f, 12.0f, 13.0f, 11.0f, 35.0f,
						32.0f, 35.0f, 34.0f, 35.0f, 43.0f,
					};
					values = new String[tmpValues.length];
					for(int i = 0; i < tmpValues.length; ++i)
						values[i] = Float.toString(tmpValues[i]);
					
					columnNames = new String[hleStockLabelResIds.length];
					for(int i = 0; i < columnNames.length; ++i)
						columnNames[i] = activity.getResources().getString(hleStockLabelResIds[i]);

					rowNames = new String[] { "2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01" };
				}
				break;
			case Mhle_Stock:
				{
					// Twenty values: 4 columns × 5 date rows, matching the four labels in
					// mhleStockLabelResIds.
					tmpValues = new float[] { 
						44f, 25f, 38f, 50f, 34f,
						55.0f, 57.0f, 57.0f, 58.0f, 36.0f,
						11.0f, 12.0f, 13.0f, 11.0f, 5.0f,
						25.0f, 38.0f, 50.0f, 34.0f, 18.0f,
					};
					values = new String[tmpValues.length];
					for(int i = 0; i < tmpValues.length; ++i)
						values[i] = Float.toString(tmpValues[i]);
					
					columnNames = new String[mhleStockLabelResIds.length];
					for(int i = 0; i < columnNames.length; ++i)
						columnNames[i] = activity.getResources().getString(mhleStockLabelResIds[i]);

					rowNames = new String[] { "2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01" };
				}
				break;
				
			case Vhle_Stock:
				{
					// Twenty values: 4 columns × 5 date rows, matching the four labels in
					// vhleStockLabelResIds.
					tmpValues = new float[] { 
						70.0f, 120.0f, 150.0f, 135.0f, 148.0f,
						55.0f, 57.0f, 57.0f, 58.0f, 58.0f,
						11.0f, 12.0f, 13.0f, 11.0f, 35.0f,
						32.0f, 35.0f, 34.0f, 35.0f, 43.0f,
					};
					values = new String[tmpValues.length];
					for(int i = 0; i < tmpValues.length; ++i)
						values[i] = Float.toString(tmpValues[i]);
					
					columnNames = new String[vhleStockLabelResIds.length];
					for(int i = 0; i < columnNames.length; ++i)
						columnNames[i] = activity.getResources().getString(vhleStockLabelResIds[i]);

					rowNames = new String[] { "2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01" };
				}
				break;
				
			case VMhle_Stock:
				{
					// Twenty-five values: 5 columns × 5 date rows for the five labels in
					// vmhleStockLabelResIds.
					tmpValues = new float[] { 
						 70f, 120f, 150f, 135f, 148f,
						 44f, 25f, 38f, 50f, 34f,
						 55f, 57f, 57f, 58f, 58f,
						 11f, 12f, 13f, 11f,  25f,
						 25f, 38f, 50f, 35f, 43f,
					};
					values = new String[tmpValues.length];
					for(int i = 0; i < tmpValues.length; ++i)
						values[i] = Float.toString(tmpValues[i]);
					
					columnNames = new String[vmhleStockLabelResIds.length];
					for(int i = 0; i < columnNames.length; ++i)
						columnNames[i] = activity.getResources().getString(vmhleStockLabelResIds[i]);

					rowNames = new String[] { "2002-05-01", "2002-06-01", "2002-07-01", "2002-08-01", "2002-09-01" };
				}
				break;
				
			// Reached only by None, since every other constant has a case; the arrays keep their
			// previous contents, which are null on a fresh data set.
			default:
				break;
			}
		}
	}
	
	/**
	 * Builds a data set tied to this registry; its arrays are filled in before it is returned.
	 */
	public ChartDataSet createChartData(Activity activity, ChartTypeList chartType)
	{
		return new ChartDataSet(activity, chartType);
	}
}
