/*
 * Shows a grid of chart type thumbnails. Tapping one either modifies the selected chart (document
 * type 2) or creates chart data and inserts or updates a chart through InsertController, and then
 * the document is saved and the panel refreshed. The layout holds a portrait and a landscape
 * GridView: setupGrid shows one, hides the other and gives the shown one the adapter, click
 * handler and Tab navigation, and chartGrid tracks which grid is active. createView makes the
 * first choice and bindScrollView repeats it on configuration changes. ChartGridAdapter draws each
 * thumbnail from the chart_grid_list typed array.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.ChartTypeRegistry;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import app.insert.InsertController;
import app.util.DisplayUtil;

public class ChartTypePanel extends EditPanel
		implements E.EV_CHART_SERIES, E.EV_CHART_TYPE, E.EV_CHART_LEGEND, E.EV_SHEERT_CHART_DIMENSIONS,
			E.EV_CHART_BAR_TYPE, E.EV_COLUMN_SUB_CHART_TYPE, E.EV_BAR_SUB_CHART_TYPE, E.EV_PIE_SUB_CHART_TYPE,
	        E.EV_AREA_SUB_CHART_TYPE, E.EV_LINE_SUB_CHART_TYPE, E.EV_SCATTER_SUB_CHART_TYPE,
	        E.EV_RADAR_SUB_CHART_TYPE, E.EV_DOUGHNUT_SUB_CHART_TYPE, E.EV_SURFACE_SUB_CHART_TYPE, E.EV_STOCK_SUB_CHART_TYPE {
	
	private DocumentFragment	fragment2 = null;
	/**
	 * These three are private and never reassigned here, so every modification sends colorIndex 3,
	 * visible false and markerIndex 2 (or labelRotation 2 on the insert path).
	 */
	private int 				seriesOption = 3;
	private boolean				legendFlag = false;
	private int 				dimensionOption = 2;
	private RelativeLayout 		chartListLayout = null;
	private GridView    		chartGrid = null;
	/**
	 * Tablets always use the portrait grid, whatever the orientation.
	 */
	private boolean				isTablet = false;
	 
	public ChartTypePanel(DocumentFragment fragment, EditPanelCommand command) {
		super(fragment, command, LayoutRes.chart_grid_list);
		
		this.fragment2 = fragment;
		this.activity = fragment.getActivity();
		this.isTablet = DisplayUtil.isTablet(activity);
	}
	
	public void bindScrollView() {
		// Does nothing until createView has set chartListLayout, and does nothing while that
		// layout is hidden.
		if( chartListLayout == null )
			return;
		
		if( chartListLayout.getVisibility() != View.VISIBLE )
			return;
		
		GridView portrait = (GridView)contentView.findViewById(IdRes.grid_chart_list);
		GridView landscape = (GridView)contentView.findViewById(IdRes.grid_chart_list_land);
		
		if(isTablet == true || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
			setupGrid(portrait, landscape);
		else
			setupGrid(landscape, portrait);
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
    	
    	bindScrollView();
	}
  
    /**
     * Each call builds a new adapter from the typed array and reattaches the listeners, so it is
     * safe to call on every orientation change.
     */
    public void setupGrid(GridView visible, GridView inVisible) {
    	inVisible.setVisibility(View.GONE);
    	visible.setVisibility(View.VISIBLE);
    	chartGrid = visible;
    	

    	TypedArray ta = this.getResources().obtainTypedArray(ArrayRes.chart_grid_list);
      	visible.setAdapter( new ChartGridAdapter(getContext(), 1, ta) );
	    visible.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
	    	public void onItemClick(AdapterView<?> arg0, View v, int position,long id) {
	    			
	    		// The tapped position is looked up by index in the registry, so the thumbnail
	    		// order in chart_grid_list must match the registry's index order.
	    		ChartTypeRegistry.ChartTypeInfo ct = ChartTypeRegistry.getInstance().findInfoByIndex(position);
	    		
	    		int type = fragment2.getDocInfo().getDocType();
                if(2 == type)
                {
	                ChartAPI.ChartSeriesData seriesData = ChartAPI.getChartInstance().getSeriesData(false);
	                seriesData.seriesIndex = ct.group;
	                seriesData.pointCount = ct.variant;
	                seriesData.colorIndex = seriesOption;
	                seriesData.visible = legendFlag;
	                seriesData.markerIndex = dimensionOption;
	                
	                InsertController.getInstance().modifyChart(seriesData);
	                
                    // After the modify call, the chart data is read again. If its main type did
                    // not become group 12, a toast chosen by variant 2, 3 or 4 is shown; other
                    // variants show nothing.
                    if (ct.group == 12)
                    {
                        EV.CHART_DATA cd = ChartAPI.getChartInstance().getChartData(false);
                        
                        if(cd.nMainType != ct.group)
                        {
                        	switch (ct.variant)
                        	{
                        		case 2:
                				{
                					ToastHelper.showToast(activity, StringRes.string_toast_error_mhle_stock_chart);
                					break;
                				}
                				case 3:
                				{
                					ToastHelper.showToast(activity, StringRes.string_toast_error_vhle_stock_chart);
                					break;
                				}
                				case 4:
                				{
                					ToastHelper.showToast(activity, StringRes.string_toast_error_vmhle_stock_chart);
                					break;
                				}
                        	}
                        	
                        }
                    }
                    else if (ct.group == 8)
                    {
                        // Surface Chart로 메인 타입이 바뀐 경우 Toast 메시지를 출력한다.
                        EV.CHART_DATA cd = ChartAPI.getChartInstance().getChartData(false);
                        
                        if(cd.nMainType != ct.group)
                        	ToastHelper.showToast(activity, StringRes.toastpopup_chart_surface);
                    }
                }
                else
                {
                	int docType = -1;
                	// Selected-object type 18 sets auto-scale with docType 0 and takes the
                	// updateChart path. Type 8 and any other type keep docType -1 and take
                	// insertChart.
                	int mode = ((BaseViewerFragment)fragment2).getDocView().getSelectedObjectType();
                	
                	boolean bAutoScale = false;
                	switch (mode)
                	{
						case 8:
						{
							docType = -1;
							break;
						}
						case 18:
						{
							bAutoScale = true;
							docType = 0;
							break;
						}
                	}
                	
					// Chart data is created for the resolved type before the axis options are read
					// and filled.
					com.privenex.document.ChartTypeDefine.ChartTypeList chartType = ChartTypeRegistry.getInstance().findInfoByGroup(ct.group, ct.variant).chartType;
                	
					ChartTypeRegistry.getInstance().createChartData(activity, chartType);
					
                	ChartAPI.ChartAxisOptions axisOption = ChartAPI.getChartInstance().getAxisOptions();
                	axisOption.axisId = ct.group;
                	axisOption.tickSpacing = ct.dimension;
                	axisOption.labelOffset = ct.variant;
                	axisOption.labelRotation = dimensionOption;
                	axisOption.autoScale = bAutoScale;
                	axisOption.tickCount = 3;
                	
                	if(bAutoScale)
                	{
                		InsertController.getInstance().updateChart(docType, axisOption);
                	}
                	else
                	{
                		InsertController.getInstance().insertChart(docType, axisOption);
                	}
                }
                ((DocEditFunction)fragment2.getDocFunction()).saveDocument().refreshCurrentPanel();
                
	    	}
	    });
	    visible.setFocusable(true);
	    visible.setOnKeyListener(new View.OnKeyListener() {

	    	public boolean onKey(View v, int keyCode, KeyEvent event) {

	    		boolean bShift = (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;

	    		if(event.getAction() == KeyEvent.ACTION_DOWN) {

	    			// Tab / Shift+Tab으로 항목 선택 이동
	    			if(keyCode == KeyEvent.KEYCODE_TAB) {
	    				// Tab moves forward and stops at the last item; Shift+Tab moves back and
	    				// stops at 0. For example, with 10 items, Tab at position 9 gives 10,
	    				// which equals nMax, so it stays at 9. With no selection, which is
	    				// position -1, Tab goes to 0.
	    				int nCur = chartGrid.getSelectedItemPosition();
	    				int nMax = chartGrid.getCount();
	    				if(bShift) {
	    					nCur = nCur == 0 ? nCur : (nCur - 1);
	    				} else {
	    					nCur++;
	    					if(nCur == nMax) {
	    						nCur--;
	    					}
	    				}
	    				chartGrid.setSelection(nCur);

	    				return true;
	    			}
	    		}

	    		// Only Tab key-down events are consumed; everything else goes on to the grid.
	    		return false;
	    	}
	    });
    }

    @Override
    protected void createView() {
    	super.createView();

        chartListLayout = (RelativeLayout)contentView.findViewById(IdRes.grid_chart_main_list);
        GridView portrait = (GridView)contentView.findViewById(IdRes.grid_chart_list);
        GridView landscape = (GridView)contentView.findViewById(IdRes.grid_chart_list_land);
        
        // For document type 3, the landscape grid gets 68dp columns with 15dp spacing.
        if( fragment2.getDocInfo().getDocType() == 3 )
        {
        	landscape.setColumnWidth(DisplayUtil.dipToPixel(getContext(), 68.0f));
        	landscape.setHorizontalSpacing(DisplayUtil.dipToPixel(getContext(), 15.0f));
        }
    
        // Same grid choice as bindScrollView, but with no visibility check, because the layout is
        // being created.
        if( isTablet == true)
        	setupGrid(portrait, landscape);
        else if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        	setupGrid(landscape, portrait);
        else
        	setupGrid(portrait, landscape);
    }
    
    @Override
	protected void attachContent() {
    	super.attachContent();
    }
    
    class ChartGridAdapter extends BaseAdapter
	{
		private Context mContext = null;    
		private LayoutInflater mInflater;
		private TypedArray mIds;
		
	    /**
	     * Each item is one resource id from the typed array; getItem returns that id and getItemId
	     * returns the position.
	     */
	    public ChartGridAdapter(Context c, int gridType, TypedArray ids)
		{
			mContext = c;
			mInflater = LayoutInflater.from(c);
			mIds = ids;
		}
		
		public int getCount() {
			return mIds.length();
		}

		public Object getItem(int position) {
			return mIds.getResourceId(position, 0);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			GridItemHolder holder = null;
			// The selector background is set only when a view is inflated; recycled views keep it
			// through the holder.
			if (convertView == null)
			{
                convertView = mInflater.inflate(LayoutRes.chart_grid_item, null);
                
                holder = new GridItemHolder();
    			holder.frameLayout = (FrameLayout)convertView.findViewById(IdRes.chart_frame);
    			holder.imageView = (ImageView)convertView.findViewById(IdRes.chart_image);
    			
    			int imgDrawable = GUIStyleInfo.getPanelItemBgSelector(styleType);
                holder.imageView.setBackgroundResource(imgDrawable);
    			
    			convertView.setTag(holder);
            }
			else
				holder = (GridItemHolder)convertView.getTag();
			
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.frameLayout.getLayoutParams();
			// Margins depend on the same tablet and orientation test as the grid choice. The first
			// 3 positions (5 in landscape) get 26dp on top, and the last item gets 22dp below.
			// Every other position is reset to 0 because the view may be recycled from a position
			// that had a margin. When the last item falls within the leading group, it gets only
			// the top margin.
			if(isTablet == true || getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
			{
				if( position < 3 )
				{
					lp.topMargin = DisplayUtil.dipToPixel(mContext, 26.0f);
					lp.bottomMargin = 0;
				}
				else if( position == (getCount()-1) )
				{
					lp.topMargin = 0;
					lp.bottomMargin = DisplayUtil.dipToPixel(mContext, 22.0f);	
				}
				else
				{
					lp.topMargin = 0;
					lp.bottomMargin = 0;
				}
			}
			else 
			{
				if( position < 5 )
				{
					lp.topMargin = DisplayUtil.dipToPixel(mContext, 26.0f);
					lp.bottomMargin = 0;
				}
				else if( position == (getCount()-1) )
				{
					lp.topMargin = 0;
					lp.bottomMargin = DisplayUtil.dipToPixel(mContext, 22.0f);	
				}
				else
				{
					lp.topMargin = 0;
					lp.bottomMargin = 0;
				}
			}
			
			holder.frameLayout.setLayoutParams(lp);
    		
    		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		int resId = mIds.getResourceId(position, 0);
    		holder.imageView.setImageResource(resId);
			
			return convertView;
		}
	}
	
	public class GridItemHolder
	{
		FrameLayout frameLayout;
		ImageView	imageView;
	}
}
