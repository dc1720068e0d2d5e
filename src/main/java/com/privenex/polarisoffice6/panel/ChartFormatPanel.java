/*
 * Runs the chart format editing panel: border checkboxes, a label font face list and size
 * selector, a decimal-places wheel with two negative-number format buttons, and an arrange
 * section. createView binds the section headers and calls initViews, which looks up and wires the
 * widgets. attachContent then creates the two Handlers that the font and wheel widgets post to,
 * and onContentReady reads the current chart state from ChartAPI into the controls. User actions
 * go back through the click listeners and handlers into ChartAPI setters. The cached font names in
 * fontNameArray and fontNameList are read by selectFontName and the font handler, so loadFontNames
 * must run first.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.porting.B2BConfig;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.Collections;

public class ChartFormatPanel extends EditPanel implements E.EV_CHART_EFFECT {
	
	private PanelKitArrange arrangePanel;
    /**
     * Set once in the constructor when the document type is 2. It makes onContentReady request
     * chart data with false and makes applyTexts retitle the wheel.
     */
    private boolean isDocTypeTwo = false;

    private CheckBox		frameBorderCheck = null;						// Chart Border 버튼
    private CheckBox		plotBorderCheck = null;						// PlotBorder 버튼
    private CheckBox		originalDataCheck = null;						// OriginData 버튼
    private WheelButton		numberSpinButton = null;						// Number Spin 버튼
    private Button			negativeFormat1Button = null;					// Number format 버튼1
    private Button			negativeFormat2Button = null;					// Number format 버튼2
    private PanelButtonImage	fontSizePanel = null;
    private PanelList 	fontFacePanel = null;

    /**
     * Scratch index used by updateFontControls first for the font list position and then for the
     * size step. If a font name is not found, the previous value stays in place.
     */
    private int selectedIndex = 0;
	
	/**
	 * Font of the first non-empty of the six label texts, shared by updateFontControls and
	 * setFontSize.
	 */
	private String currentFontName;
	/**
	 * Filled from the system font list or from getChartTitles, depending on
	 * B2BConfig.useSystemFonts; the font handler indexes it with msg.arg1 - 1.
	 */
	private String fontNameArray[];
	private float  fontScale;
	/**
	 * Same names as fontNameArray, kept as a list for the case-insensitive lookup in
	 * selectFontName.
	 */
	private ArrayList<String> fontNameList;
    /**
     * Created in attachContent; message 0 applies a font face and message 1 applies a size step.
     */
    Handler		fontHandler;
    private Handler		spinHandler;
    
    private String[]	defaultFontNames = {"Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", "Gulim", "Dotum", "Batang", "굴림", "돋움", "바탕"};
    /**
     * Five ascending steps, matching the 5 entries given to the size selector in initViews, so
     * 1-based position p maps to fontSizeScales[p-1].
     */
    private float[] fontSizeScales = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f};	// 폰트 크기 비율

	public ChartFormatPanel(DocumentFragment fragment, EditPanelCommand command) {
    	super(fragment, command, LayoutRes.panel_edit_chart_format);    			

        if (2 == fragment.getDocInfo().getDocType())
        	isDocTypeTwo = true;
    }
	
	/**
	 * Must run after initViews has looked up the widgets, because it dereferences them. Checkboxes
	 * are styled by document type, while the two negative-format buttons get left and right
	 * selectors from styleType so they look like one paired control.
	 */
	private void applyGuiStyle() {
		int type = fragment.getDocInfo().getDocType();
		
        // 버튼 및 Text Typeface 설정
		GUIStyleInfo.setCheckboxDrawableByDocType(frameBorderCheck, type);
		GUIStyleInfo.setCheckboxDrawableByDocType(plotBorderCheck, type);
		GUIStyleInfo.setCheckboxDrawableByDocType(originalDataCheck, type);
    	
    	// multi button selector 설정
    	int left = GUIStyleInfo.getMultiLeftSelector(styleType);
    	negativeFormat1Button.setBackgroundResource(left);
    	
    	int right = GUIStyleInfo.getMultiRightSelector(styleType);
    	negativeFormat2Button.setBackgroundResource(right);
	}
	
	/**
	 * Reuses and clears the existing list so repeated calls do not append duplicate names.
	 */
	private void loadFontNames() {
        if ( fontNameList == null )
            fontNameList = new ArrayList<String>();
        else
        	fontNameList.clear();

		if(B2BConfig.useSystemFonts() == true)
        	fontNameArray = fontFacePanel.getSystemFontNames();
		else
			fontNameArray = ChartAPI.getChartInstance().getChartTitles();
        	
        Collections.addAll(fontNameList, fontNameArray);
	}
	
	/**
	 * Enables or disables the wheel and both negative-format buttons together, and sets
	 * setNeedCallHandler(true) on every call whatever the flag is.
	 */
	private void setChartNumbersUseEnable(boolean enable)
    {
        numberSpinButton.setEnabled(enable);
        negativeFormat1Button.setEnabled(enable);
        negativeFormat2Button.setEnabled(enable);
        numberSpinButton.setNeedCallHandler(true);
        
        return;
    }
	
    /**
     * Reconfigures the wheel on each call from fixed arguments plus info.height, then sets the
     * checkbox and button states from info.width, info.top and info.right.
     */
    public void bindScrollView()
    {
        ChartAPI.ChartLayoutInfo info = ChartAPI.getChartInstance().getLayoutInfo();
        
        AppLog.logMessage("DEVLOG", "bEnableNumFmt = " + info.width);
        AppLog.logMessage("DEVLOG", "nLabelPos = " + info.top);
        
        numberSpinButton.setup(getContext(), 4, 7);
        numberSpinButton.setIntRangeDefault(0, 15, 16, 1, info.height, StringRes.dm_decimal_places);
        numberSpinButton.setMessageHandler(spinHandler, 0);
    	
    	// info.top == 0 always leaves the original-data checkbox unchecked and disabled, along
    	// with the number controls. Otherwise width > 0 gives unchecked with the number controls
    	// enabled, and width <= 0 gives checked with them disabled. For example, width 0 and top 1
    	// gives a checked, enabled checkbox with the wheel and buttons disabled.
    	if( info.width > 0 )
        {
            originalDataCheck.setChecked(false);
            
            if( info.top == 0 )
            {
                originalDataCheck.setEnabled(false);
                this.setChartNumbersUseEnable(false);
                originalDataCheck.setChecked(false);
                contentView.findViewById(IdRes.chartOriData).setEnabled(false);
            }
            else
            {
                originalDataCheck.setEnabled(true);
                this.setChartNumbersUseEnable(true);
                contentView.findViewById(IdRes.chartOriData).setEnabled(true);
            }
        }
        else
        {
            originalDataCheck.setChecked(true);
            this.setChartNumbersUseEnable(false);
            
            if( info.top == 0 )
            {
                originalDataCheck.setEnabled(false);
                this.setChartNumbersUseEnable(false);
                originalDataCheck.setChecked(false);
                contentView.findViewById(IdRes.chartOriData).setEnabled(false);
            }
            else
            {
                originalDataCheck.setEnabled(true);
                contentView.findViewById(IdRes.chartOriData).setEnabled(true);
            }
        }
    	 	
        // Values other than 1 or 2 leave the button selection as it was; 1 and 2 are the same
        // codes that negativeClickListener sends.
        if( info.right == 1)
        {
        	negativeFormat1Button.setSelected(true);
        	negativeFormat2Button.setSelected(false);
        }
        else if( info.right == 2 )
        {
        	negativeFormat1Button.setSelected(false);
        	negativeFormat2Button.setSelected(true);
        }
    }
    
    /**
     * Reflects the current label font and size in the panel, then calls bindScrollView;
     * onContentReady calls bindScrollView again right after.
     */
    public void updateFontControls()
    {
    	ChartAPI.ChartLabelInfo info = ChartAPI.getChartInstance().getLabelInfo();
        String[] fontNames = TextAPI.getInstance().getUseFontNames();
    	fontScale = info.labelSize;

    	// 비어 있지 않은 첫 번째 레이블의 글꼴을 사용
    	for(int i = 0; i < 6; i++)
    	{
    		currentFontName = info.labelTexts[i];

    		if(currentFontName.compareTo("") != 0)
    			break;
    	}

        // Searches TextAPI's used-font list, not fontNameList, and selectFontName below may then
        // choose a different selection.
        for(int i = 0; i < fontNames.length; i++)
        {
            if(fontNames[i].compareTo(currentFontName) == 0)
            {
                selectedIndex = i;
                break;
            }
        }
        fontFacePanel.setSelection(selectedIndex);
        selectFontName(currentFontName);

        // Snaps the scale to a step, defaulting to the middle one. Values at or above 1.5 take
        // step 4, values at or below 0.5 take step 0, and anything else takes the largest step not
        // above it. For example, 1.1 gives 2 (1.0) and 0.8 gives 1 (0.75).
        selectedIndex = 2;
        if(fontScale >= fontSizeScales[4])
            selectedIndex = 4;
        else if(fontScale <= fontSizeScales[0])
            selectedIndex = 0;
        else
        {
            for(int i = fontSizeScales.length-1; i >= 0; i--)
            {
                if(fontScale >= fontSizeScales[i])
                {
                    selectedIndex = i;
                    break;
                }
            }
        }
        fontSizePanel.setSelection(selectedIndex);

        this.bindScrollView();
    
    }

    /**
     * The order matters: the size and face panels are set up before loadFontNames, which may read
     * system font names from the face panel, and all widgets are found before applyGuiStyle uses
     * them.
     */
    public void initViews()
    {
    	frameBorderCheck	= (CheckBox)contentView.findViewById(IdRes.checkframeborderChart);
        plotBorderCheck 	= (CheckBox)contentView.findViewById(IdRes.checkPlotBorderChart);
        frameBorderCheck.setOnClickListener(checkClickListener);
        plotBorderCheck.setOnClickListener(checkClickListener);

        // 글꼴
		fontScale = 1.0f; // default value

    	fontSizePanel = (PanelButtonImage)contentView.findViewById(IdRes.chartfontsize);
    	fontSizePanel.setStyleType(styleType);
		fontSizePanel.initWithTitle(5, true, ArrayRes.chart_font_size_list, StringRes.dm_size);
		
		fontFacePanel = (PanelList)contentView.findViewById(IdRes.chartfontface);
		fontFacePanel.setStyleType(styleType);
		fontFacePanel.setupSystemFontList();
		loadFontNames();
		
		originalDataCheck	= (CheckBox)contentView.findViewById(IdRes.checkOriData);
		originalDataCheck.setOnClickListener(checkClickListener);
        numberSpinButton	= (WheelButton)contentView.findViewById(IdRes.chartNumberSpin);
        numberSpinButton.setStyleType(styleType);
        negativeFormat1Button	= (Button)contentView.findViewById(IdRes.number_negative_01);
        negativeFormat2Button	= (Button)contentView.findViewById(IdRes.number_negative_02);
        negativeFormat1Button.setOnClickListener(negativeClickListener);
        negativeFormat2Button.setOnClickListener(negativeClickListener);
        
        applyGuiStyle();
        
        arrangePanel = (PanelKitArrange)contentView.findViewById(IdRes.formatArrange);
        arrangePanel.setStyleType(styleType);
        arrangePanel.initArrange(fragment, command, 11);
        
        // With system fonts the scroll view's fling is turned off.
        if(B2BConfig.useSystemFonts() == true)
        	scrollView.disableFling();
    }
    
    @Override
	protected void createView()
    {
		super.createView();
		
		// Anchors and title strings pair up by position, with 0 passed in the fifth slot of both
		// calls.
		super.bindTextViews(
			IdRes.anchor_chart_format_outline,
			IdRes.anchor_chart_format_fontface,
			IdRes.anchor_chart_format_numbers,
			IdRes.anchor_arrange,
			0);
		super.setTextResIds(
			StringRes.dm_border,			// Section1
			StringRes.dm_font,	// Section2
			StringRes.dm_number,		// Section3
			StringRes.dm_arrange,		// Section4
			0);		// Section5
			
        // The anchors are added to the scroll view only after initViews has wired their contents.
        initViews();

		// Add Child View
		scrollView.addPanelView(contentView.findViewById(IdRes.anchor_chart_format_outline));
		scrollView.addPanelView(contentView.findViewById(IdRes.anchor_chart_format_fontface));
		scrollView.addPanelView(contentView.findViewById(IdRes.anchor_chart_format_numbers));
		scrollView.addPanelView(contentView.findViewById(IdRes.anchor_arrange));
		
    }

    @Override
	public void applyTexts()
    {
    	// Widgets are null until the layout has been inflated, so nothing is retitled before then.
    	if ( !inflated )
    		return;

    	super.applyTexts();
    	
        TextView v;
        if ( isDocTypeTwo )
        {
            numberSpinButton.setTitle(StringRes.dm_decimal_places, 0);
        }
        
        // Every label is null-checked, so a layout without one of these views is skipped rather
        // than failing.
        v = (TextView)contentView.findViewById(IdRes.chartOriData);
        if ( v != null )
        	v.setText(StringRes.string_panel_chart_initial_value);
        
        fontSizePanel.refreshTitle();
        fontFacePanel.refreshView();
        
        v = (TextView)contentView.findViewById(IdRes.chartframeborderChart);
        if ( v != null )
            v.setText(StringRes.dm_chart_border);
        
        v = (TextView)contentView.findViewById(IdRes.chartPlotBorderChart);
        if ( v != null )
            v.setText(StringRes.dm_plot_border);
        
        v = (TextView)contentView.findViewById(IdRes.chartNegNumText);
        if ( v != null )
            v.setText(StringRes.dm_number_negative_numbers);
        
        v = (TextView)contentView.findViewById(IdRes.chartfontname);
        if ( v != null )
            v.setText(StringRes.dm_font);
        
        if(arrangePanel != null)
            arrangePanel.resetButtons();
    }
    
    @Override
	protected void attachContent()
    {
		super.attachContent();
		
    	// The handlers are built here, after initViews, because the widgets they register with
    	// must already exist.
    	fontHandler = new Handler()
		{
            public void handleMessage(Message msg)
            {
                switch( msg.what )
                {
                    // arg1 is a 1-based list position, so position 1 applies fontNameArray[0] at
                    // the current fontScale.
                    case 0:
                        {
                        	// font 설정
                        	ChartAPI.getChartInstance().setOptionFloat(fontNameArray[msg.arg1 - 1], fontScale);
                            if(B2BConfig.useSystemFonts() == true)
                            	fontFacePanel.setFontNameLabel(fontNameArray[msg.arg1 - 1]);
                        }
                        break;
                    case 1:
                        setFontSize(msg.arg1);
                        break;
                }
		    }
		};
		
        spinHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                // The wheel value reaches the chart only while the wheel is enabled, and applying
                // it clears the original-data check.
                if(numberSpinButton.isEnabled() == true)
                {
                	ChartAPI.getChartInstance().setSeriesColor(1, numberSpinButton.getIntData());
                    originalDataCheck.setChecked(false);	
                }
            }
        };
		
    	// The ids given here are the what codes the handler switches on: size uses 1 and face uses
    	// 0.
    	fontSizePanel.setMessageHandler(fontHandler, 1);
    	fontFacePanel.setMessageHandler(fontHandler, 0);
        // bindScrollView registers the same handler again each time it runs.
        numberSpinButton.setMessageHandler(spinHandler, 0);
        numberSpinButton.reset();
        arrangePanel.initHandler();
    }

    /**
     * Looks for a case-insensitive match in fontNameList first. If none is found, it shows the raw
     * name as the label text when system fonts are in use; otherwise it falls back to
     * defaultFontNames.
     */
    private void selectFontName(String name)
    {
        for ( int i = 0; i < fontNameArray.length; i++ )
        {
            if ( fontNameList.get(i).equalsIgnoreCase(name) )
            {
            	fontFacePanel.setSelection(i);
                return;
            }
        }
        
		if(B2BConfig.useSystemFonts() == true)
		{
			fontFacePanel.setFontNameLabel(name);
			return;
		}
        // 실제 로딩되는 폰트 값은 fontName이 되겠지만, 선택을 추가 적으로 하려면
        // 여기서 선택 해줘야 한다.
        for (int i = 0; i < defaultFontNames.length; i++)
        {
        	if(defaultFontNames[i].equalsIgnoreCase(name) )
        	{
        		// The last three defaults are Korean spellings of entries 5 to 7, so they share
        		// those positions. For example, "굴림" at index 8 selects position 5, the same as
        		// "Gulim". If nothing matches, the selection is left unchanged.
        		if(i > 7){
        			fontFacePanel.setSelection(i-3);
        		}else{
        			fontFacePanel.setSelection(i);
        		}
                return;
            }
        }
    }
    
    @Override
    public void onContentReady()
    {
    	if ( !inflated )
    		return;

    	boolean check;
    	EV.CHART_DATA info = ChartAPI.getChartInstance().getChartData(!isDocTypeTwo);
    	
    	// Any positive flag counts as checked.
    	check = ( info.bPlotBorder > 0)? true : false;
        plotBorderCheck.setChecked(check);
        check = ( info.bFrameBorder > 0)? true : false;
        frameBorderCheck.setChecked(check);

        // 글꼴가져옴
        updateFontControls();
        
        this.bindScrollView();
    	
        if(arrangePanel != null)
        	arrangePanel.updateButtons();
    }
    
    /**
     * Android toggles a CheckBox before calling its click listener, so isChecked already holds the
     * new state. Frame border maps to setSeriesVisible index 1 and plot border to index 0.
     */
    private View.OnClickListener checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == IdRes.checkframeborderChart)
            {
                CheckBox checkVisible = (CheckBox)v;                  
                ChartAPI.getChartInstance().setSeriesVisible(1, checkVisible.isChecked());      // Chart Border
            }
            else if (id == IdRes.checkOriData)
            {
            	CheckBox checkVisible = (CheckBox)v;
            	
                applyOriginalData(checkVisible.isChecked());
            }
            else if (id == IdRes.checkPlotBorderChart)
            {
                CheckBox checkVisible = (CheckBox)v;
                ChartAPI.getChartInstance().setSeriesVisible(0, checkVisible.isChecked());      // Plot Border
            }
        }
    };
    
    private View.OnClickListener negativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Clicks on the already selected button are ignored, which keeps exactly one of the
        	// pair selected.
        	if(!v.isSelected())
        	{
        		int selected = -1;
        		if(v.getId() == IdRes.number_negative_01)
        		{
                	negativeFormat1Button.setSelected(true);
                	negativeFormat2Button.setSelected(false);
                	selected = 1;
        		}
        		else if(v.getId() == IdRes.number_negative_02)
        		{
                	negativeFormat1Button.setSelected(false);
                	negativeFormat2Button.setSelected(true);
                	selected = 2;
        		}
        		if(selected != -1)
        			ChartAPI.getChartInstance().setLegendPosition(selected);
        	}
        }
    };
    
    private void setFontSize(int fontSize)
    {
    	// Accepts only 1-based steps 1 to 5. It reloads the font name cache, then applies the new
    	// scale to the first non-empty label font; for example, 4 gives 1.25.
    	if ( fontSize < 1 || fontSize > fontSizeScales.length )
    		return;
    	int selectedSize = fontSize - 1;
    	ChartAPI.ChartLabelInfo info = ChartAPI.getChartInstance().getLabelInfo();
    	if(B2BConfig.useSystemFonts() == true)
        	fontNameArray = fontFacePanel.getSystemFontNames();
    	else
    		fontNameArray = ChartAPI.getChartInstance().getChartTitles();
    	fontNameList.clear();
    	Collections.addAll(fontNameList, fontNameArray);
    	
    	for(int i = 0; i < 6; i++)
    	{
    		currentFontName = info.labelTexts[i];

    		if(currentFontName.compareTo("") != 0)
    			break;
    	}
    	
        fontScale = fontSizeScales[selectedSize];
        
        ChartAPI.getChartInstance().setOptionFloat(currentFontName, fontScale);
    }

    /**
     * A checked box sends 0 and an unchecked one sends 1. The format code is 1 when the first
     * negative button is selected and 2 otherwise, and the number controls are enabled only when
     * the box is unchecked.
     */
    private void applyOriginalData(boolean ori)
    {
    	int bSourceLinked;

        if ( ori )
        	bSourceLinked = 0;
        else
        	bSourceLinked = 1;
        
        int url = 2;
        
        if(negativeFormat1Button.isSelected() == true)
            url =  1;
        
        ChartAPI.getChartInstance().setSeriesRange(bSourceLinked, url, numberSpinButton.getIntData());
        
    	this.setChartNumbersUseEnable( ( bSourceLinked == 0)? false : true );	
    }
    
    public void onWheelValueChanged(int id, int value)
    {
    	Message msg;
    	AppLog.logMessage("DEVLOG", "updateByWheelButton");
    	// The value is stored with false, and the chart update goes through spinHandler. When this
    	// runs on the handler's own thread, the message is handled after the enable state below
    	// has been set, and spinHandler checks that state.
    	numberSpinButton.setIntValue(value, false);
    	msg = spinHandler.obtainMessage();
    	spinHandler.sendMessage(msg);

    	// Uses the same top == 0 rule as bindScrollView.
    	if ( ChartAPI.getChartInstance().getLayoutInfo().top == 0 )
    	{
    		this.setChartNumbersUseEnable( false );
    	}
    	else
    	{
    		this.setChartNumbersUseEnable( true );
    	}
    }
}
