/*
 * Runs the chart-type editing panel: a grid of 35 chart-type buttons held in both a portrait and a
 * landscape layout, plus a row/column switch button and a hidden-cell checkbox. createView lets
 * the parent build the content, wires every view in initViews, and only then applies styles,
 * because the later steps dereference fields that initViews fills. onContentReady, which
 * onEditEvent also calls, reads the current chart through ChartAPI, highlights its button and sets
 * which controls are enabled. A tap on a type button becomes an index from 0 to 34, is looked up
 * in ChartTypeRegistry and passed through isSelectableChartType. That check sends the series
 * position to ChartAPI and can veto the choice, which puts selectedChartIndex back to its previous
 * value.
 */
package com.privenex.polarisoffice6.panel;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.AppLog;
import app.util.DisplayUtil;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.ChartTypeRegistry;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;

public class ChartPanel extends EditPanel implements E.EV_CHART_TYPE,E.EV_CHART_BAR_TYPE,E.EV_CHART_SERIES,E.EV_SHEERT_CHART_DIMENSIONS,E.EV_CHART_LEGEND,E.EV_SHEET_CHART_AXIS,E.EV_COLUMN_SUB_CHART_TYPE,E.EV_BAR_SUB_CHART_TYPE,E.EV_PIE_SUB_CHART_TYPE,E.EV_AREA_SUB_CHART_TYPE,E.EV_LINE_SUB_CHART_TYPE,E.EV_SCATTER_SUB_CHART_TYPE,E.EV_RADAR_SUB_CHART_TYPE,E.EV_DOUGHNUT_SUB_CHART_TYPE,E.EV_SURFACE_SUB_CHART_TYPE,E.EV_STOCK_SUB_CHART_TYPE 
{
	/**
	 * Set only by the constructor. It chooses how the current type is read (getSheetChartType or
	 * getWordSlideChartType), whether the hidden-cell row stays visible, and which ChartAPI flag
	 * drives the checkbox.
	 */
	private boolean isSheet = false;
	/*ResId*/
	final int[] chartButtonIds = 
		{	
		  			IdRes.ico_insert_chart_01
		  		   ,IdRes.ico_insert_chart_02
		  		   ,IdRes.ico_insert_chart_03
		  		   ,IdRes.ico_insert_chart_04
		  		   
		  		   ,IdRes.ico_insert_chart_05
		  		   ,IdRes.ico_insert_chart_06
		  		   ,IdRes.ico_insert_chart_07
		  		   ,IdRes.ico_insert_chart_08
		  		   
		  		   ,IdRes.ico_insert_chart_09
		  		   ,IdRes.ico_insert_chart_10
		  		   ,IdRes.ico_insert_chart_11
		  		   ,IdRes.ico_insert_chart_12
		  		   
		  		   ,IdRes.ico_insert_chart_13
		  		   ,IdRes.ico_insert_chart_14
		  		   ,IdRes.ico_insert_chart_15
		  		   ,IdRes.ico_insert_chart_16
		  		   
		  		   ,IdRes.ico_insert_chart_17
		  		   ,IdRes.ico_insert_chart_18
		  		   ,IdRes.ico_insert_chart_19
		  		   ,IdRes.ico_insert_chart_20
		  		   
		  		   ,IdRes.ico_insert_chart_21
		  		   ,IdRes.ico_insert_chart_22
		  		   ,IdRes.ico_insert_chart_23
		  		   ,IdRes.ico_insert_chart_24
		  		   
		  		   ,IdRes.ico_insert_chart_25
		  		   ,IdRes.ico_insert_chart_26
		  		   ,IdRes.ico_insert_chart_27
		  		   ,IdRes.ico_insert_chart_28
		  		   
		  		   ,IdRes.ico_insert_chart_29
		  		   ,IdRes.ico_insert_chart_30
		  		   ,IdRes.ico_insert_chart_31
		  		   ,IdRes.ico_insert_chart_32
		  		   
		  		   ,IdRes.ico_insert_chart_33
		  		   ,IdRes.ico_insert_chart_34
		  		   ,IdRes.ico_insert_chart_35
		  		   ,IdRes.ico_insert_chart_01_land
		  		   
		  		   ,IdRes.ico_insert_chart_02_land
		  		   ,IdRes.ico_insert_chart_03_land
		  		   ,IdRes.ico_insert_chart_04_land
		  		   ,IdRes.ico_insert_chart_05_land
		  		   
		  		   ,IdRes.ico_insert_chart_06_land
		  		   ,IdRes.ico_insert_chart_07_land
		  		   ,IdRes.ico_insert_chart_08_land
		  		   ,IdRes.ico_insert_chart_09_land
		  		   
		  		   ,IdRes.ico_insert_chart_10_land
		  		   ,IdRes.ico_insert_chart_11_land
		  		   ,IdRes.ico_insert_chart_12_land
		  		   ,IdRes.ico_insert_chart_13_land
		  		   
		  		   ,IdRes.ico_insert_chart_14_land
		  		   ,IdRes.ico_insert_chart_15_land
		  		   ,IdRes.ico_insert_chart_16_land
		  		   ,IdRes.ico_insert_chart_17_land
		  		   
		  		   ,IdRes.ico_insert_chart_18_land
		  		   ,IdRes.ico_insert_chart_19_land
		  		   ,IdRes.ico_insert_chart_20_land
		  		   ,IdRes.ico_insert_chart_21_land
		  		   
		  		   ,IdRes.ico_insert_chart_22_land
		  		   ,IdRes.ico_insert_chart_23_land
		  		   ,IdRes.ico_insert_chart_24_land
		  		   ,IdRes.ico_insert_chart_25_land
		  		   
		  		   ,IdRes.ico_insert_chart_26_land
		  		   ,IdRes.ico_insert_chart_27_land
		  		   ,IdRes.ico_insert_chart_28_land
		  		 
		  		   ,IdRes.ico_insert_chart_29_land
		  		   ,IdRes.ico_insert_chart_30_land
		  		   ,IdRes.ico_insert_chart_31_land

		  		   ,IdRes.ico_insert_chart_32_land
		  		   ,IdRes.ico_insert_chart_33_land
		  		   ,IdRes.ico_insert_chart_34_land
		  		   ,IdRes.ico_insert_chart_35_land
		  		   
		};
	
	/**
	 * An index into chartButtonIds, which holds 70 ids: the 35 portrait ids and then the 35
	 * landscape ids, so entries i and i+35 are the same type in the two layouts. The click
	 * listener only writes values from 0 to 34. The value held here is what a rejected tap
	 * restores.
	 */
	private int selectedChartIndex = 0;
										
	/**
	 * Both labels stay null until initViews runs, and createView then adds them to the scroll view
	 * as panel views.
	 */
	private TextView 		chartTypeLabel						= null;
	private TextView 		chartDataLabel						= null;
	/**
	 * Enabled and disabled again by onContentReady and isSelectableChartType, depending on the
	 * chart and on whether a data region exists.
	 */
	private Button			changeRowColButton 					= null;
	private TextView 		showDataHideCellLabel 				= null;
	private CheckBox 		showDataHideCellCheck 				= null;
	
	/**
	 * updateChartTypeLayout and initViews keep exactly one of these two layouts visible.
	 */
	private LinearLayout portraitChartTypeLayout    			= null;
	private LinearLayout landscapeChartTypeLayout   			= null;
	
	public ChartPanel( DocumentFragment  fragment, int styleType)
	{
		super( fragment, styleType );
		
		// Only document type 2 takes the sheet path. Every other type is handled as a word or
		// slide document.
		if( 2 == fragment.getDocInfo().getDocType() )
		{
			isSheet = true;
		}
	}

	private void updateChartTypeLayout(int orientation)
	{
		// Tablets always use the portrait grid, whatever the orientation. Each setVisibility call
		// is skipped when the view already has the target state.
		if( orientation == Configuration.ORIENTATION_PORTRAIT || DisplayUtil.isTablet( activity) == true  )
		{
			if( portraitChartTypeLayout.getVisibility() != View.VISIBLE )
			{
				portraitChartTypeLayout.setVisibility(View.VISIBLE);
			}
			if( landscapeChartTypeLayout.getVisibility() != View.GONE )
			{
				landscapeChartTypeLayout.setVisibility(View.GONE);
			}
		}
		else
		{
			if( portraitChartTypeLayout.getVisibility() != View.GONE )
			{
				portraitChartTypeLayout.setVisibility(View.GONE);
			}
			if( landscapeChartTypeLayout.getVisibility() != View.VISIBLE )
			{
				landscapeChartTypeLayout.setVisibility(View.VISIBLE);
			}			
		}
	}
	
	@Override
	protected void createView() 
	{
		// The order matters: initViews must fill the label and button fields before addPanelView
		// and applyStyles use them, or those calls hit null fields.
		super.createView();

		initViews();
		
		scrollView.addPanelView(this.chartTypeLabel);	
		scrollView.addPanelView(this.chartDataLabel);
		
		applyStyles();
	}
	
	@Override
	public void destroy() 
	{
		super.destroy();
	}
	
	@Override
	public void applyTexts() 
	{
		// Before inflation the label fields are still null, so setting text would throw.
		if (!this.inflated)
		{
			return;
		}
		
		super.applyTexts();	
			
		chartTypeLabel.setText(StringRes.fm_property_item_type);
		chartDataLabel.setText(StringRes.dm_chart_data);
		this.changeRowColButton.setText(StringRes.dm_chart_change_rowcol);
		this.showDataHideCellLabel.setText(StringRes.dm_chart_show_hiddencell_data);
		
		
	}
	
    /**
     * Makes the type at index the selected one and, once inflated, highlights only its button.
     */
    public void selectChartType(int index)
    {
        selectedChartIndex = index;
        // selectedChartIndex is still stored when the view is not inflated, so a later rejected
        // tap can restore it.
        if (!this.inflated)
            return;
        // Every button in both layouts is cleared, then only chartButtonIds[index] is set. An
        // index outside 0 to 69 throws ArrayIndexOutOfBoundsException.
        for (int buttonId : chartButtonIds)
            ((ImageButton) contentView.findViewById(buttonId)).setSelected(false);
        ((ImageButton) contentView.findViewById(chartButtonIds[index])).setSelected(true);
    }

    public int getSheetChartType()
	{
		// This passes false for sheets, because the argument is !isSheet. onContentReady uses the
		// result directly as an index into chartButtonIds, and -1 there means no button is
		// highlighted.
		return ChartAPI.getChartInstance().getChartMode(!isSheet);		
	}
	
	public int getWordSlideChartType()
	{
		// This local hides the field of the same name, so the method never changes the panel's
		// selection.
		int selectedChartIndex = -1;
		
		ChartAPI.ChartAxisOptions aChart = ChartAPI.getChartInstance().getAxisOptions();
		

		// A value of -1 in either field means there is no usable current type, and the method
		// returns -1 before the registry lookup.
		if(aChart.axisId == -1 || aChart.labelOffset == -1)
			
                return selectedChartIndex;

        // The pair is used as a group key: for example, axisId 3 and labelOffset 1 go to
        // findInfoByGroup(3, 1), and the position of that entry's chartType becomes the result. It
        // stays -1 when no entry matches.
        ChartTypeRegistry.ChartTypeInfo info = ChartTypeRegistry.getInstance().findInfoByGroup(aChart.axisId, aChart.labelOffset);
		if( info != null )
		    selectedChartIndex = ChartTypeRegistry.getInstance().indexOf(info.chartType);
		
		return selectedChartIndex;
	    
	}
		
	private void applyDividerBackground()
	{
		// The decoded bitmap is wrapped and tiled with REPEAT on both axes, so the divider pattern
		// repeats along separate_line_01 instead of being stretched.
		Bitmap imgBmp1 = BitmapFactory.decodeResource(getResources(), DrawableRes.img_divider);
		BitmapDrawable bmdBitmap2Divider = new BitmapDrawable(getResources(), imgBmp1);
		bmdBitmap2Divider.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT );
		contentView.findViewById(IdRes.separate_line_01).setBackground(bmdBitmap2Divider);
	}
	

	protected void applyStyles() 
	{
		
		/*Button Style 값 Panel Style Type에 따라 적용*/
		final int buttonStyleId = GUIStyleInfo.getDefaultButtonSelector(this.styleType);	
		
		// All 70 type buttons, in both layouts, get the same selector for this panel's style type.
		for(int buttonId : chartButtonIds)
		{
			contentView.findViewById(buttonId).setBackgroundResource(buttonStyleId);
		}
		
		final int changeRowColStyleId = GUIStyleInfo.getDefaultButtonSelector(this.styleType);
		this.changeRowColButton.setBackgroundResource(changeRowColStyleId);
		
		// Only sheets style the checkbox, since for other documents initViews hides it.
		if( isSheet )
		{
			final int showDataCheckId = GUIStyleInfo.getCheckboxSelector(this.styleType);
			this.showDataHideCellCheck.setBackgroundResource(showDataCheckId);	
		}
		
	}
	/*View 생성 및 구성*/
	public void initViews()
	{
		// This local scroll view has fling turned off. It is a separate reference from the
		// inherited scrollView that createView uses.
		final EditPanelBodyScrollView scrollView = (EditPanelBodyScrollView) contentView.findViewById(IdRes.panel_edit_scroll_view);
		scrollView.disableFling();		
		
		
		portraitChartTypeLayout 		= (LinearLayout) contentView.findViewById(IdRes.chart_type_portait);
		landscapeChartTypeLayout 		= (LinearLayout) contentView.findViewById(IdRes.chart_type_landscape);
		
		
		landscapeChartTypeLayout.setVisibility(View.GONE); 
		portraitChartTypeLayout.setVisibility(View.VISIBLE);
		
		// This uses the same rule as updateChartTypeLayout: portrait or tablet shows the portrait
		// grid, otherwise the landscape grid. It overrides the defaults set just above.
		if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || DisplayUtil.isTablet( activity) )
		{
			landscapeChartTypeLayout.setVisibility(View.GONE);
			portraitChartTypeLayout.setVisibility(View.VISIBLE);
		}
		else
		{				
			landscapeChartTypeLayout.setVisibility(View.VISIBLE);
			portraitChartTypeLayout.setVisibility(View.GONE);
		}
		/*ChartType Button Click Listener*/
		for(int buttonId : chartButtonIds)
		{
			((ImageButton) contentView.findViewById(buttonId)).setOnClickListener(chartTypeClickListener);
		}
		
		// The click listeners on all 70 type buttons are set just above, so both layouts react to
		// taps.
		chartTypeLabel 					= (TextView) contentView.findViewById(IdRes.anchor_chart_type);				
		chartDataLabel 					= (TextView) contentView.findViewById(IdRes.anchor_chart_data);

		showDataHideCellLabel 			= (TextView) contentView.findViewById(IdRes.chartShowDataHideCell);
		this.changeRowColButton 		= (Button)   contentView.findViewById(IdRes.chartChangeRowCol);
		this.showDataHideCellCheck 		= (CheckBox) contentView.findViewById(IdRes.checkShowDataHideCell);
		
		// The checkbox gets both listeners. rowColClickListener acts only on the chartChangeRowCol
		// id, so for a checkbox tap only hideCellCheckListener changes anything.
		this.changeRowColButton.setOnClickListener(this.rowColClickListener);
		this.showDataHideCellCheck.setOnCheckedChangeListener(this.hideCellCheckListener);
		this.showDataHideCellCheck.setOnClickListener(this.rowColClickListener);
		
		/*색상 Bitmap Style Divider*/
		applyDividerBackground();
		
		// For non-sheet documents the whole hidden-cell row and its divider are hidden, and the
		// linearDocPptMargin spacer is shown in their place.
		if( isSheet == false )
		{
			showDataHideCellLabel.setVisibility(View.GONE);
			showDataHideCellCheck.setVisibility(View.GONE);
			contentView.findViewById(IdRes.checkShowDataHideCellForm).setVisibility(View.GONE);
			contentView.findViewById(IdRes.separate_line_01).setVisibility(View.GONE);
			contentView.findViewById(IdRes.linearDocPptMargin).setVisibility(View.VISIBLE);

		}
		
	}
	
	
	@Override
	public void onContentReady() 
	{
		// Reached again through onEditEvent, so the guard also covers edit events that arrive
		// before inflation.
		if (!this.inflated)
		{
			return;
		}
		
		int prevSelectIndex = -1;
		
		// The layout is refreshed first, so the highlight below is applied in whichever grid is
		// now showing.
		updateChartTypeLayout( getResources().getConfiguration().orientation );
		
		if( isSheet )
		{
			prevSelectIndex = getSheetChartType();
		}
		else
		{
			prevSelectIndex = getWordSlideChartType();
		}
		/*Clear All Button Image*/
		for(int buttonId : chartButtonIds)
		{
			((ImageButton) contentView.findViewById(buttonId)).setEnabled(true);
			((ImageButton) contentView.findViewById(buttonId)).setSelected(false);
		}
		
		// A -1 from either lookup leaves every button unselected after the reset above.
		if ( prevSelectIndex != -1 )
		{
			((ImageButton) contentView.findViewById(chartButtonIds[prevSelectIndex])).setSelected(true);
		}
		
		if(!this.isSheet )
		{
			
			// The axis options are read again here, apart from the read in getWordSlideChartType,
			// to get the hidden-cell flags.
			ChartAPI.ChartAxisOptions aChart = ChartAPI.getChartInstance().getAxisOptions();
			
			AppLog.logMessage( "PanelDebug", "aChart.bExistHideCell = " + aChart.bExistHideCell );
			
			if(aChart.bExistHideCell)
			{
				this.showDataHideCellLabel.setEnabled(true);
				this.showDataHideCellCheck.setEnabled(true);
				// The box is checked when showGridlines is false. setChecked fires
				// hideCellCheckListener when the state changes, so a refresh can itself call
				// setAutoScale.
				this.showDataHideCellCheck.setChecked( aChart.showGridlines == false ? true : false );
			}
			else
			{
				this.showDataHideCellLabel.setEnabled(false);
				this.showDataHideCellCheck.setEnabled(false);
				this.showDataHideCellCheck.setChecked( false );
			}

			// The button is enabled again first, and then each of the two checks below can disable
			// it.
			this.changeRowColButton.setEnabled(true);

			// With hidden cells present and axisId 8, the row/column switch is turned off.
			if(aChart.bExistHideCell == true && aChart.axisId == 8)
			{
				changeRowColButton.setEnabled(false);
			}
			// With no data region there is nothing to swap, so the switch is turned off.
			if(EvInterface.getInterface().IChartGetDataRegion() == null)
			{
				this.changeRowColButton.setEnabled(false);
			}
			
			// When axisId is 10, every type button is disabled, undoing the enable loop above
			// until the next refresh.
			if( aChart.axisId == 10 )
			{
				for(int buttonId : chartButtonIds)
				{
					((ImageButton) contentView.findViewById(buttonId)).setEnabled(false);
				}
			}
		}
		else
		{
			// For sheets the checkbox is checked exactly when the series data's smooth flag is
			// false.
			ChartAPI.ChartSeriesData ChartSeriesData = ChartAPI.getChartInstance().getSeriesData(!isSheet);
			this.showDataHideCellCheck.setChecked( ChartSeriesData.smooth == false ? true : false );
		}
	}
		
	/*Configuration 변경 시 호출*/
	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		// Only the layout swap is needed here; the highlight persists because it lives on buttons
		// in both grids.
		super.onConfigurationChanged(newConfig);
		
		AppLog.logMessage("PanelDebug","Panel Chart Chart onConfigurationChanged");		
		updateChartTypeLayout( newConfig.orientation );
	}
	
	public void onEditEvent(int eventType)
	{
		// eventType is ignored: every edit event triggers a full refresh.
		onContentReady();
	}

	
	public boolean isSelectableChartType(int selectedIndex,int selectedSubIndex ,  int chartOption,int dimension)
	{
		
		// Before the type check, non-sheet documents recompute the row/column button state, using
		// the same rules as onContentReady.
		if(!this.isSheet)
		{
			AppLog.logMessage("EvBaseEditorActivity", "OnEP_Chart_Type = " + selectedIndex );
			this.changeRowColButton.setEnabled(true);
		
			// This tests the candidate index, not the current chart: choosing type 8 while the
			// chart is editable disables the switch.
			if(ChartAPI.getChartInstance().isChartEditable() == true && selectedIndex == 8)
			{
				this.changeRowColButton.setEnabled(false);
			}
			if(EvInterface.getInterface().IChartGetDataRegion() == null)
			{
				this.changeRowColButton.setEnabled(false);			
			}
			
			// Both branches call setSeriesPosition before the checks below, so it runs whether the
			// method then returns true or false.
			ChartAPI.getChartInstance().setSeriesPosition(selectedIndex,selectedSubIndex);
		}
		else
		{
			ChartAPI.getChartInstance().setSeriesPosition(selectedIndex,selectedSubIndex);
		}
		
		// Type 12 is allowed only when the current chart's main type is already 12. Otherwise the
		// choice is refused, with a toast only for sub-indexes 2, 3 and 4.
		if( selectedIndex == 12  )
		{
			/*현재 차트가 같은 유형이면 허용*/
			if(( ChartAPI.getChartInstance().getChartData(!isSheet)).nMainType == selectedIndex)
			{
				return true;
			}
			else
			{
				// Any other sub-index reaches the return false below without a toast.
				switch(selectedSubIndex)
				{
				case 2:
					ToastHelper.ToastUtil.showToast(this.activity, StringRes.string_toast_error_mhle_stock_chart);				
					return false;
				case 3:
					ToastHelper.ToastUtil.showToast(this.activity,StringRes.string_toast_error_vhle_stock_chart);
					return false;					
				case 4:
					ToastHelper.ToastUtil.showToast(this.activity,StringRes.string_toast_error_vmhle_stock_chart);
					return false;					
				}
				return false;
			}
		}
		else if( selectedIndex == 8 )
		{
			// Type 8 follows the same rule: it is accepted only when the current main type is 8;
			// otherwise a toast is shown and it is refused.
			if( selectedIndex ==  ((ChartAPI.getChartInstance().getChartData(!isSheet)).nMainType) )
				return true;
			ToastHelper.ToastUtil.showToast(this.activity,StringRes.toastpopup_chart_surface);		
			return false;
		}
		// Every type other than 8 and 12 is always accepted.
		return true;
	}
	
	/**
	 * Shared by all 70 type buttons. It updates selectedChartIndex and the highlight, and may roll
	 * the index back.
	 */
	private View.OnClickListener chartTypeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			
			/*Save PreSeCo*/
			final int prevIndex = selectedChartIndex;
			
			/*Selected Chart Type Id Setting*/
			if (id == IdRes.ico_insert_chart_01 || id == IdRes.ico_insert_chart_01_land )
			{
				// Each portrait and landscape id pair maps to its number minus one; for example,
				// ico_insert_chart_13_land gives 12. An id matching no branch leaves the index
				// unchanged.
				selectedChartIndex	= 0;
									
			}
			else if (id == IdRes.ico_insert_chart_02 || id == IdRes.ico_insert_chart_02_land )
			{
				selectedChartIndex	= 1;
			}
			else if (id == IdRes.ico_insert_chart_03 || id == IdRes.ico_insert_chart_03_land)
			{
				selectedChartIndex	= 2;
			}
			else if (id == IdRes.ico_insert_chart_04 || id == IdRes.ico_insert_chart_04_land )
			{
				selectedChartIndex	= 3;
			}
			else if (id == IdRes.ico_insert_chart_05 || id == IdRes.ico_insert_chart_05_land )
			{
				selectedChartIndex	= 4;
			}
			else if (id == IdRes.ico_insert_chart_06 || id == IdRes.ico_insert_chart_06_land )
			{
				selectedChartIndex	= 5;
			}
			else if (id == IdRes.ico_insert_chart_07 || id == IdRes.ico_insert_chart_07_land )
			{
				selectedChartIndex	= 6;
			}
			else if (id == IdRes.ico_insert_chart_08 || id == IdRes.ico_insert_chart_08_land )
			{
				selectedChartIndex	= 7;
			}
			else if (id == IdRes.ico_insert_chart_09 || id == IdRes.ico_insert_chart_09_land)
			{
				selectedChartIndex	= 8;
			}
			
			else if ((id == IdRes.ico_insert_chart_10) || (id == IdRes.ico_insert_chart_10_land) )
			{
				selectedChartIndex	= 9;
			}
			else if (id == IdRes.ico_insert_chart_11 || id == IdRes.ico_insert_chart_11_land)
			{
				selectedChartIndex	= 10;
			}
			else if (id == IdRes.ico_insert_chart_12 || id == IdRes.ico_insert_chart_12_land )
			{
				selectedChartIndex	= 11;
			}
			else if (id == IdRes.ico_insert_chart_13 || id == IdRes.ico_insert_chart_13_land )
			{
				selectedChartIndex	= 12;
			}
			
			else if (id == IdRes.ico_insert_chart_14 || id == IdRes.ico_insert_chart_14_land )
			{
				selectedChartIndex	= 13;
			}
			
			else if (id == IdRes.ico_insert_chart_15 || id == IdRes.ico_insert_chart_15_land )
			{
				selectedChartIndex	= 14;
			}
			else if (id == IdRes.ico_insert_chart_16 || id == IdRes.ico_insert_chart_16_land )
			{
				selectedChartIndex	= 15;
			}
			else if (id == IdRes.ico_insert_chart_17 || id == IdRes.ico_insert_chart_17_land )
			{				
				selectedChartIndex	= 16;
			}
			

			else if (id == IdRes.ico_insert_chart_18 || id == IdRes.ico_insert_chart_18_land )
			{
				selectedChartIndex	= 17;
			}
			else if (id == IdRes.ico_insert_chart_19 || id == IdRes.ico_insert_chart_19_land )
			{
				selectedChartIndex	= 18;
			}
			else if (id == IdRes.ico_insert_chart_20 || id == IdRes.ico_insert_chart_20_land )
			{
				selectedChartIndex	= 19;
			}
			
			else if (id == IdRes.ico_insert_chart_21 	|| id == IdRes.ico_insert_chart_21_land )
			{
				selectedChartIndex	= 20;
			}
			else if (id == IdRes.ico_insert_chart_22 	|| id == IdRes.ico_insert_chart_22_land)
			{
				selectedChartIndex	= 21;
			}
			else if (id == IdRes.ico_insert_chart_23 	|| id == IdRes.ico_insert_chart_23_land )
			{
				selectedChartIndex	= 22;
			}
			else if (id == IdRes.ico_insert_chart_24 	|| id == IdRes.ico_insert_chart_24_land)
			{
				selectedChartIndex	= 23;
			}
			else if (id == IdRes.ico_insert_chart_25 	|| id == IdRes.ico_insert_chart_25_land)
			{
				selectedChartIndex	= 24;
			}
			else if (id == IdRes.ico_insert_chart_26 	|| id == IdRes.ico_insert_chart_26_land )
			{
				selectedChartIndex	= 25;
			}
			else if (id == IdRes.ico_insert_chart_27 	|| id == IdRes.ico_insert_chart_27_land )
			{
				selectedChartIndex	= 26;
			}
			else if (id == IdRes.ico_insert_chart_28 	|| id == IdRes.ico_insert_chart_28_land )
			{
				selectedChartIndex	= 27;
			}
			
			else if (id == IdRes.ico_insert_chart_29 || id == IdRes.ico_insert_chart_29_land )
			{
				selectedChartIndex	= 28;
			}
			else if (id == IdRes.ico_insert_chart_30 || id == IdRes.ico_insert_chart_30_land )
			{
				selectedChartIndex	= 29;
			}
			else if (id == IdRes.ico_insert_chart_31 || id == IdRes.ico_insert_chart_31_land )
			{
				selectedChartIndex	= 30;
			}
			else if (id == IdRes.ico_insert_chart_32 || id == IdRes.ico_insert_chart_32_land )
			{
				selectedChartIndex	= 31;
			}
			else if (id == IdRes.ico_insert_chart_33 || id == IdRes.ico_insert_chart_33_land )
			{
				selectedChartIndex	= 32;
			}
			else if (id == IdRes.ico_insert_chart_34 || id == IdRes.ico_insert_chart_34_land )
			{
				selectedChartIndex	= 33;
			}
			else if (id == IdRes.ico_insert_chart_35 || id == IdRes.ico_insert_chart_35_land )
			{
				selectedChartIndex	= 34;
			}
					
			

			/*Chart Type Valid Check*/
			
			ChartTypeRegistry.ChartTypeInfo info = ChartTypeRegistry.getInstance().findInfoByIndex(selectedChartIndex);
			
			// The registry entry's group, variant, styleIndex and dimension fill the four
			// parameters. When the check refuses, the stored index reverts, so the earlier type is
			// re-highlighted below.
			if( isSelectableChartType(info.group, info.variant, info.styleIndex, info.dimension ) == false )
			{
					
				/*PreSeCo 복구*/
				selectedChartIndex = prevIndex;
			}		
			/*All Select Destory*/
			for(int buttonId : chartButtonIds)
			{
				((ImageButton) contentView.findViewById(buttonId)).setSelected(false);
			}
			
			// Only the id at selectedChartIndex, which is from 0 to 34, is highlighted, after
			// every button in both grids was cleared above.
			if ( ((ImageButton) contentView.findViewById(chartButtonIds[selectedChartIndex])) != null )
			{
				((ImageButton) contentView.findViewById(chartButtonIds[selectedChartIndex])).setSelected(true); 
			}
		}
	};

	/*RowCol Button Change*/
	private View.OnClickListener  rowColClickListener = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			// Only chartChangeRowCol triggers an action; any other id, such as the checkbox's,
			// falls through.
			switch(v.getId())
			{
				case IdRes.chartChangeRowCol :
					// A tap on the row/column button commits the chart edit through ChartAPI.
					ChartAPI.getChartInstance().commitChartEdit();
				break;
			}
        }	
    };
                
    /*Show Data In Hidden Cell Value Change*/
    private CompoundButton.OnCheckedChangeListener hideCellCheckListener = new CompoundButton.OnCheckedChangeListener()
    {
    	@Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    	{
            // The flag is inverted: a checked box sends false to setAutoScale, and an unchecked
            // box sends true.
            ChartAPI.getChartInstance().setAutoScale(!isChecked);
        }
    };
}
