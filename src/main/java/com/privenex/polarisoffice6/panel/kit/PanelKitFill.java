/*
 * Builds a three-tab fill panel for the selected shape: a solid color tab, a gradient tab and a
 * picture pattern tab, each inflated from its ViewStub the first time it is shown. selectTab is
 * the central path: it hides every tab, builds the requested one if needed, seeds its controls
 * from ShapeAPI's current fill type and details, then runs updateEnabledState. Color panel
 * callbacks and button clicks write back through ShapeAPI (setHandle, setGradientInfo,
 * setFillBitmap) and report to the optional FillListener. The fields patternId, gradientId,
 * gradationType and the gradient color pairs are shared by these handlers, so the gradient tab's
 * current selection decides which direction and colors get written. init must run before any tab
 * is selected, because the tab buttons, activity and fragment it sets are dereferenced without
 * null checks.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ObjectAPI.ObjectFillSelector;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.ShapeAPI.GradientDirection;
import com.privenex.engine.api.property.ShapeAPI.ShapeFillParams;
import com.privenex.engine.api.property.ShapeAPI.ShapeGradientInfo;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.baseframe.editgesture.EditGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.log.AppLog;

import java.util.ArrayList;

/**
 * Callers configure it with setStyleType, init and setPanelFillListener, then drive it with
 * refreshTab or selectTab; its children come from the edit_panel_kit_fill layout.
 */
public class PanelKitFill extends LinearLayout implements E.EV_SHAPE_FILL_SELECTOR, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_GRADIENT_TYPE, E.EV_SHAPE_GRADIENT_DIRECTION, E.EV_DOCTYPE{

    /**
     * Solid color picks pass the panel's color, while gradient picks, pattern picks and
     * clearPatternSelection all pass the constant 9999999.
     */
    public interface FillListener {
        void onFillChanged(long color);
    }
    
    // tab
    private LinearLayout tab1Button = null;
    /**
     * Tab buttons are found in initTabs. The content layouts stay null until the matching init
     * method inflates their stub, which is why selectTab and updateEnabledState null-check them.
     */
    private LinearLayout tab2Button = null;
    private LinearLayout tab3Button = null;
    private LinearLayout tab1Layout = null;
    private LinearLayout tab2Layout = null;
    /**
     * Light and dark rows of gradient buttons and the view between them; updateGradationVisibility
     * shows them according to gradationType.
     */
    private LinearLayout lightLayout = null;
    private LinearLayout darkLayout = null;
    private View gradationCenterView = null;
    private LinearLayout tab3Layout = null;
    
    /**
     * Compared against IdRes.tab1 to tab3. It gates setShapeInfo and updateColorPanel, so gradient
     * writes happen only while the gradient tab is current.
     */
    private int currentTabId = IdRes.tab1;
    /**
     * 1 shows both rows, 2 the light row only, 3 the dark row only, and 4 the light row only for a
     * shape that already has a gradient. applyColorFill leaves it unchanged when neither of its
     * passes succeeds.
     */
    private int gradationType = 1;
    
    /**
     * Pattern 1 to 8, used as patternButtons index patternId - 1; 0 means none.
     */
    private int patternId = 0;
    /**
     * Gradient button id: 1-6 for the first row, 11-16 for the second, 21-26 for the third, and 0
     * for none. setGradientDirection maps it to a direction, and syncGradientSelection maps it to
     * a list index.
     */
    private int gradientId = 0;

    /**
     * Pair last loaded into the gradient buttons; the dark pass in applyColorFill overwrites the
     * light pair stored here.
     */
    private long gradientStartColor, gradientEndColor;
    /**
     * Light pair kept aside by applyColorFill, so setGradationInfo can still write it after the
     * dark pass has replaced gradientStartColor and gradientEndColor.
     */
    private long savedStartColor, savedEndColor;
    
    /**
     * 18 buttons in row order: index 0-5 holds ids 1-6, 6-11 holds ids 11-16, and 12-17 holds ids
     * 21-26. Null until the gradient tab is first built.
     */
    private ArrayList<CommonGradientRadioButton> gradientButtons;
    private ArrayList<CommonImageRadioButton> patternButtons;
    
    private CommonPanelColor solidColorPanel;
    private CommonPanelColor gradientColorPanel;
    
    private DocumentFragment fragment = null;
    private Activity activity = null;

    /**
     * Read by initGradientButtons and getDefaultGradientDirection. The gradient buttons keep
     * whatever value was in force when the gradient tab was first built.
     */
    private boolean isCompact = true;
    FillListener fillListener = null;
    
    protected StyleType styleType = StyleType.eCOMMON;
    
    private Context context;
    /**
     * Last nonzero color passed to applyColorFill. It is reselected in the gradient panel when the
     * gradient tab opens on a gradient fill, and is 0 until then.
     */
    private int selectedColor = 0;
    
    /**
     * Constructor
     */
    public PanelKitFill(Context context, AttributeSet attrs) {
        // Inflates only the panel frame into this layout; the three tab contents are ViewStubs
        // that are inflated on first selection.
        super(context, attrs);
        this.context = context;
        currentTabId = IdRes.tab1;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.edit_panel_kit_fill, this, true);
    }

    /**
     * Clicking the tab that is already current does nothing; any other tab goes through selectTab,
     * which rebuilds its contents from the shape.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(currentTabId != v.getId()){
                AppLog.logMessage("changeCurTap", "mCurTapId = "+ currentTabId +" tapId =  R.id.tab2");
                selectTab(v.getId());
            }
        }
    };
    
    /**
     * Removes the highlight from the current pattern button but leaves patternId as is; refreshTab
     * zeroes it afterwards. With patternId 0 patternButtons is not touched, so this works before
     * the pattern tab exists.
     */
    private void deselectPattern(){
        if(patternId > 0){
            patternButtons.get(patternId - 1).setChecked(false);
            patternButtons.get(patternId - 1).setSelected(false);
        }
    }
    /**
     * Every gradient button is cleared, the clicked view's id becomes gradientId, and that view is
     * marked selected but left unchecked. setShapeInfo(true) writes the gradient only when the
     * gradient tab is current, and the true flag makes restoreDefaultSelection keep this choice.
     */
    private OnClickListener gradientClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A gradient choice replaces any pattern choice.
            patternId = 0;
            
            for(int i = 0; i < 18; i++){
                gradientButtons.get(i).setSelected(false);
                gradientButtons.get(i).setChecked(false);
            }
            if(v.getId() == IdRes.button_01){
                gradientId = 1;
            }else if(v.getId() == IdRes.button_02){
                gradientId = 2;
            }else if(v.getId() == IdRes.button_03){
                gradientId = 3;
            }else if(v.getId() == IdRes.button_04){
                gradientId = 4;
            }else if(v.getId() == IdRes.button_05){
                gradientId = 5;
            }else if(v.getId() == IdRes.button_06){
                gradientId = 6;
            }else if(v.getId() == IdRes.button_11){
                gradientId = 11;
            }else if(v.getId() == IdRes.button_12){
                gradientId = 12;
            }else if(v.getId() == IdRes.button_13){
                gradientId = 13;
            }else if(v.getId() == IdRes.button_14){
                gradientId = 14;
            }else if(v.getId() == IdRes.button_15){
                gradientId = 15;
            }else if(v.getId() == IdRes.button_16){
                gradientId = 16;
            }else if(v.getId() == IdRes.button_21){
                gradientId = 21;
            }else if(v.getId() == IdRes.button_22){
                gradientId = 22;
            }else if(v.getId() == IdRes.button_23){
                gradientId = 23;
            }else if(v.getId() == IdRes.button_24){
                gradientId = 24;
            }else if(v.getId() == IdRes.button_25){
                gradientId = 25;
            }else if(v.getId() == IdRes.button_26){
                gradientId = 26;
            }
            v.setSelected(true);
            ((CommonGradientRadioButton)v).setChecked(false);
            // Example: with both rows shown (gradationType 1), button_14 writes RIGHT with the
            // dark pair held in gradientStartColor/EndColor, while button_11 writes RIGHT with the
            // saved light pair.
            setShapeInfo(true);
            if(fillListener!=null){
                fillListener.onFillChanged(9999999);
            }
        }
    };
    
    /**
     * The previous pattern button is unchecked, and the clicked one is checked, selected and set
     * as the shape's bitmap through applyPatternBitmap. gradientId is zeroed, but the gradient
     * buttons keep their look.
     */
    private OnClickListener patternClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            gradientId = 0;
            if(patternId > 0) {
                patternButtons.get(patternId - 1).setChecked(false);
                patternButtons.get(patternId - 1).setSelected(false);
            }
            
            if(v.getId() == IdRes.button_01){
                patternId = 1;
            }else if(v.getId() == IdRes.button_02){
                patternId = 2;
            }else if(v.getId() == IdRes.button_03){
                patternId = 3;
            }else if(v.getId() == IdRes.button_04){
                patternId = 4;
            }else if(v.getId() == IdRes.button_05){
                patternId = 5;
            }else if(v.getId() == IdRes.button_06){
                patternId = 6;
            }else if(v.getId() == IdRes.button_07){
                patternId = 7;
            }else if(v.getId() == IdRes.button_08){
                patternId = 8;
            }
            
            ((CompoundButton) v).setChecked(true);
            v.setSelected(true);
            applyPatternBitmap();
            if(fillListener!=null){
                fillListener.onFillChanged(9999999);
            }
        }
    };

    /**
     * Builds the solid tab once. The panel gets type 19, which updateColorPanel later compares
     * against, and starts on white. Its change callback clears the pattern and gradient ids, sends
     * the color to the shape with setHandle and reports it to the listener.
     */
    private void initSolidTab(){
        ViewStub stub = (ViewStub) findViewById(IdRes.stub_tab1_contents);
        // After the first inflate the ViewStub replaces itself in the tree, so later lookups
        // return null and this step is skipped.
        if (stub != null)
            stub.inflate();
        
        tab1Layout = (LinearLayout)findViewById(IdRes.tab1_contents);
        solidColorPanel = (CommonPanelColor)tab1Layout.findViewById(IdRes.color);
        solidColorPanel.setStyleType(styleType);
        solidColorPanel.setFragment(this.fragment);
        solidColorPanel.setType(19);
        solidColorPanel.selectColor(context.getResources().getColor(ColorRes.color_white), false);
        solidColorPanel.setOnChangeColorHandler(new Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // With gradientId zeroed, a later gradient write falls back to DOWN unless a
                // button is chosen.
                patternId = 0;
                gradientId = 0;
                ShapeAPI shapeAPI = ShapeAPI.getShapeInstance();
                shapeAPI.setHandle(solidColorPanel.getColor());
                if(fillListener!=null){
                    fillListener.onFillChanged(solidColorPanel.getColor());
                }
                return true; 
            }
        });
    }
    
    /**
     * Collects the 18 buttons in the order that syncGradientSelection and applyGradientColors
     * index them, and gives them one shared click listener. Each button gets a fixed
     * setGradientType pair. Only indexes 7 and 10 (ids 12 and 15) depend on isCompact, so init
     * must set that flag before this runs.
     */
    private void initGradientButtons(){
        gradientButtons = new ArrayList<CommonGradientRadioButton>(18);
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_01));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_02));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_03));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_04));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_05));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_06));
        
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_11));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_12));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_13));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_14));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_15));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_16));
        
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_21));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_22));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_23));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_24));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_25));
        gradientButtons.add((CommonGradientRadioButton) tab2Layout.findViewById(IdRes.button_26));
        
        // set OnClickListener
        for(int i = 0; i < 18; i++){
            gradientButtons.get(i).setOnClickListener(gradientClickListener);
        }
        
        // set Gradient Type
        gradientButtons.get(0).setGradientType(0, 5);
        gradientButtons.get(1).setGradientType(0, 1);
        gradientButtons.get(2).setGradientType(0, 6);
        
        gradientButtons.get(3).setGradientType(0, 5);
        gradientButtons.get(4).setGradientType(0, 1);
        gradientButtons.get(5).setGradientType(0, 6);
        
        gradientButtons.get(6).setGradientType(0, 4);
        if(isCompact) gradientButtons.get(7).setGradientType(1, 9);
        else gradientButtons.get(7).setGradientType(2, 9);
        gradientButtons.get(8).setGradientType(0, 3);
        
        gradientButtons.get(9).setGradientType(0, 4);
        if(isCompact) gradientButtons.get(10).setGradientType(1, 9);
        else gradientButtons.get(10).setGradientType(2, 9);
        gradientButtons.get(11).setGradientType(0, 3);
        
        gradientButtons.get(12).setGradientType(0, 7);
        gradientButtons.get(13).setGradientType(0, 2);
        gradientButtons.get(14).setGradientType(0, 8);
        
        gradientButtons.get(15).setGradientType(0, 7);
        gradientButtons.get(16).setGradientType(0, 2);
        gradientButtons.get(17).setGradientType(0, 8);
    }

    /**
     * Builds the gradient tab once and returns applyDefaultGradation's result, which tells
     * selectTab to re-read the fill type. The buttons must exist before applyDefaultGradation
     * runs, because it colors them. The color panel is looked up afterward, so on this first call
     * gradientColorPanel is still null and its reset is skipped.
     */
    private boolean initGradationTab(){
        ViewStub stub = (ViewStub) findViewById(IdRes.stub_tab2_contents);
        if (stub != null)
            stub.inflate();
        
        tab2Layout = (LinearLayout) findViewById(IdRes.tab2_contents);
        lightLayout = (LinearLayout) tab2Layout.findViewById(IdRes.light);
        darkLayout = (LinearLayout) tab2Layout.findViewById(IdRes.dark);
        gradationCenterView = tab2Layout.findViewById(IdRes.gradation_center);
        
        if(gradientButtons == null) initGradientButtons();
        boolean isDefaultGradation = applyDefaultGradation();
        
        gradientColorPanel = (CommonPanelColor) tab2Layout.findViewById(IdRes.gradationColor);
        gradientColorPanel.setFragment(this.fragment);
        gradientColorPanel.setType(20);
        gradientColorPanel.setStyleType(styleType);
        
        // The pattern id is dropped, the highlight is redrawn from gradientId, and the color is
        // expanded into light and dark pairs. A nonzero color returns false, so the gradient is
        // written through setShapeInfo(false). Zero returns true after the selection is cleared,
        // and nothing is written.
        gradientColorPanel.setOnChangeColorHandler(new Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                patternId = 0;
                syncGradientSelection();
                if(!applyColorFill(true, gradientColorPanel.getColor()))
                    setShapeInfo(false);
                return true; 
            }
        });
        
        return isDefaultGradation;
    }
    /**
     * Builds the pattern tab once. Buttons are collected in order 1-8 to match patternId - 1, and
     * each gets its portrait and landscape icons.
     */
    private void initPatternTab(){
        ViewStub stub = (ViewStub) findViewById(IdRes.stub_tab3_contents);
        if (stub != null)
            stub.inflate();
        
        tab3Layout = (LinearLayout) findViewById(IdRes.tab3_contents);
        
        if(patternButtons == null){
            patternButtons = new ArrayList<CommonImageRadioButton>(8);
            patternButtons.add((CommonImageRadioButton)tab3Layout.findViewById(IdRes.button_01));
            patternButtons.add((CommonImageRadioButton)tab3Layout.findViewById(IdRes.button_02));
            patternButtons.add((CommonImageRadioButton)tab3Layout.findViewById(IdRes.button_03));
            patternButtons.add((CommonImageRadioButton)tab3Layout.findViewById(IdRes.button_04));
            
            patternButtons.add((CommonImageRadioButton)tab3Layout.findViewById(IdRes.button_05));
            patternButtons.add((CommonImageRadioButton)tab3Layout.findViewById(IdRes.button_06));
            patternButtons.add((CommonImageRadioButton)tab3Layout.findViewById(IdRes.button_07));
            patternButtons.add((CommonImageRadioButton)tab3Layout.findViewById(IdRes.button_08));
            
            for(int i = 0; i < 8; i++)
                patternButtons.get(i).setOnClickListener(patternClickListener);
            
            patternButtons.get(0).setBitmapResIds(DrawableRes.panel_ico_pattern_grid, DrawableRes.panel_ico_pattern_grid_land);
            patternButtons.get(1).setBitmapResIds(DrawableRes.panel_ico_pattern_wall, DrawableRes.panel_ico_pattern_wall_land);
            patternButtons.get(2).setBitmapResIds(DrawableRes.panel_ico_pattern_paper, DrawableRes.panel_ico_pattern_paper_land);
            patternButtons.get(3).setBitmapResIds(DrawableRes.panel_ico_pattern_stripes, DrawableRes.panel_ico_pattern_stripes_land);
            
            patternButtons.get(4).setBitmapResIds(DrawableRes.panel_ico_pattern_light, DrawableRes.panel_ico_pattern_light_land);
            patternButtons.get(5).setBitmapResIds(DrawableRes.panel_ico_pattern_dark, DrawableRes.panel_ico_pattern_dark_land);
            patternButtons.get(6).setBitmapResIds(DrawableRes.panel_ico_pattern_fabric, DrawableRes.panel_ico_pattern_fabric_land);
            patternButtons.get(7).setBitmapResIds(DrawableRes.panel_ico_pattern_wood, DrawableRes.panel_ico_pattern_wood_land);
        }
    }
    
    /**
     * Seeds the gradient tab from the shape and returns whether it did so. From the solid or
     * pattern tab every fill type produces a preview: a solid fill uses the shape color, a
     * gradient reuses its stops, and anything else uses the fixed value 0x4F81BD. From the
     * gradient tab only an existing gradient fill is read; otherwise it returns false and the
     * buttons stay as they were.
     */
    private boolean applyDefaultGradation() {
        EV.SHAPE_FILL objectFormat = (EV.SHAPE_FILL) EvShapeInterfaceUtil.getShapeInfo(2).get(2);
        
        AppLog.logMessage("setDefaultGradationType", "mCurTapId = "+ currentTabId +" tapId =  R.id.tab2");
        if (currentTabId == IdRes.tab1 || currentTabId == IdRes.tab3) {
            ObjectFillSelector fillType = ShapeAPI.getShapeInstance().getFillType();
            if (fillType == ObjectFillSelector.SOLID) {
                applyColorFill(false, (int) ShapeAPI.getShapeInstance().getHandle());
                return true;
            } else if (fillType == ObjectFillSelector.GRADIENT) {
                // End color: the first stop from index 1 that sits at location 100 wins; failing
                // that, at the first stop whose color is 0, the stop before it is used. Example:
                // stops A@0, B@50, C@100 give start A and end C; stops A@0, B@30 and then a
                // 0-colored stop give end B. If neither case occurs, gradientEndColor keeps its
                // previous value.
                gradientStartColor = objectFormat.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                
                for (int i = 1; i < objectFormat.stGradientFill.stGradientStop.length; i++) {
                    if(objectFormat.stGradientFill.stGradientStop[i].nGradientStopLocation == 100) {
                        gradientEndColor = objectFormat.stGradientFill.stGradientStop[i].nGradientStopColor.nColor;
                        break;
                    } else if(objectFormat.stGradientFill.stGradientStop[i].nGradientStopColor.nColor == 0) {
                        gradientEndColor = objectFormat.stGradientFill.stGradientStop[i-1].nGradientStopColor.nColor;
                        break;
                    }
                }
                
                // Type 4 shows only the light row, which is where applyGradientColors(true) has
                // just placed the pair.
                gradationType = 4;
                applyGradientColors(true);
                updateGradationVisibility();
                return true;
            } 
            else {
                // Any other fill type previews the fixed value 0x4F81BD, and applyColorFill picks
                // which rows to show from the result.
                applyColorFill(true, 0x4F81BD);
                return true;
            }
        } else if (currentTabId == IdRes.tab2) {
            if (ShapeAPI.getShapeInstance().getFillType() == ObjectFillSelector.GRADIENT) {
                // Reads stops 0 and 1, so the gradient must have at least two stops. When both are
                // white, the pair is derived by passing that color through applyFillParams with
                // tiled false and taking blendValue and startAlpha.
                if(objectFormat.stGradientFill.stGradientStop[0].nGradientStopColor.nColor == 0xFFFFFFFF && objectFormat.stGradientFill.stGradientStop[1].nGradientStopColor.nColor == 0xFFFFFFFF) {
                    ShapeAPI shapeApi = ShapeAPI.getShapeInstance();
                    ShapeFillParams fillParams = shapeApi.applyFillParams(null);
                    fillParams.tiled = false;
                    fillParams.fillId = objectFormat.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                    fillParams = shapeApi.applyFillParams(fillParams);
                    gradientStartColor = fillParams.blendValue;
                    gradientEndColor = fillParams.startAlpha;
                } else {
                    // The null guard matters because the panel does not exist yet during the first
                    // build.
                    if(gradientColorPanel != null)
                        gradientColorPanel.reset();
                    gradientStartColor = objectFormat.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                    // Same end-stop search as in the solid/pattern branch above.
                    for (int i = 1; i < objectFormat.stGradientFill.stGradientStop.length; i++) {
                        if(objectFormat.stGradientFill.stGradientStop[i].nGradientStopLocation == 100) {
                            gradientEndColor = objectFormat.stGradientFill.stGradientStop[i].nGradientStopColor.nColor;
                            break;
                        } else if(objectFormat.stGradientFill.stGradientStop[i].nGradientStopColor.nColor == 0) {
                            gradientEndColor = objectFormat.stGradientFill.stGradientStop[i-1].nGradientStopColor.nColor;
                            break;
                        }
                    }
                }
                
                gradationType = 4;
                applyGradientColors(true);
                updateGradationVisibility();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Values of gradationType outside 1-4 change nothing. The method does nothing until the
     * gradient tab has been inflated.
     */
    private void updateGradationVisibility(){
        if(lightLayout == null || darkLayout == null) return;
        switch( gradationType ){
        case 1:
            lightLayout.setVisibility( VISIBLE );
            darkLayout.setVisibility( VISIBLE );
            gradationCenterView.setVisibility(VISIBLE);
            break;
        case 2:
        case 4:
            lightLayout.setVisibility( VISIBLE );
            darkLayout.setVisibility( GONE );
            gradationCenterView.setVisibility(GONE);
            break;
        case 3:
            lightLayout.setVisibility( GONE );
            darkLayout.setVisibility( VISIBLE );
            gradationCenterView.setVisibility(GONE);
            break;
        }
    }
    
    /**
     * Clears all buttons, then re-highlights the one for gradientId by converting the id to a list
     * index: ids 1-6 subtract 1, 11-16 subtract 5, 21-26 subtract 9. Example: id 14 gives index 9,
     * and id 23 gives index 14. With gradientId 0 nothing is touched, so existing highlights stay.
     */
    private void syncGradientSelection(){
        if(gradientId == 0) return;
        for(int i = 0; i < 18; i++){
            gradientButtons.get(i).setSelected(false);
            gradientButtons.get(i).setChecked(false);
        }
        if(gradientId < 7){
            if(!gradientButtons.get(gradientId - 1).isSelected()) {
                gradientButtons.get(gradientId - 1).setSelected(true);
                gradientButtons.get(gradientId - 1).setChecked(false);
            }
        }else if(gradientId < 17){
            if(!gradientButtons.get(gradientId - 5).isSelected()) {
                gradientButtons.get(gradientId - 5).setSelected(true);
                gradientButtons.get(gradientId - 5).setChecked(false);
            }
        }else{
            if(!gradientButtons.get(gradientId - 9).isSelected()) {
                gradientButtons.get(gradientId - 9).setSelected(true);
                gradientButtons.get(gradientId - 9).setChecked(false);
            }
        }
    }
    
    /**
     * Gradient writes go through here, so they happen only while the gradient tab is current; the
     * flag is passed on to restoreDefaultSelection.
     */
    private void setShapeInfo(boolean isGradient) {

        if (currentTabId == IdRes.tab2) {
            setGradationInfo(isGradient);
        }
    }

    /**
     * Maps the shape's current gradient to a gradientButtons index, which is always in the light
     * row (0-2, 6-8, 12-14). Compact mode reads startPosition as an angle: 90 gives 1 (id 2, DOWN)
     * and 180 gives 8 (id 13, LEFT), FROM_CENTER overrides to 7, and unlisted angles keep 0.
     * Otherwise the direction enum is mapped, and FROM_CENTER gives 7 only when endPosition is 3,
     * else 0.
     */
    public int getDefaultGradientDirection()
    {
        int state = 0;
        ShapeGradientInfo gradientInfo = ShapeAPI.getShapeInstance().getGradientDetails();
        
        if (isCompact) {     // Compact mode
            switch ((int)gradientInfo.startPosition) {
                case 0:
                    state = 6;
                    break;
                case 45:
                    state = 0;
                    break;
                case 90:
                    state = 1;
                    break;
                case 135:
                    state = 2;
                    break;
                case 180:
                    state = 8;
                    break;
                case 225:
                    state = 14;
                    break;
                case 270:
                    state = 13;
                    break;
                case 315:
                    state = 12;
                    break;
            }
            if (gradientInfo.direction == GradientDirection.FROM_CENTER) {
                state = 7;
            }
        } else {
            // Returning early on null avoids the NullPointerException a switch on a null enum
            // would throw.
            if(gradientInfo.direction == null)
                return 0;
            
            switch (gradientInfo.direction) {
                case TOP_LEFT_TO_BOTTOM_RIGHT:
                    break;
                case DOWN:
                    state = 1;
                    break;
                case TOP_RIGHT_TO_BOTTOM_LEFT:
                    state = 2;
                    break;
                case RIGHT:
                    state = 6;
                    break;
                case LEFT:
                    state = 8;
                    break;
                case BOTTOM_LEFT_TO_TOP_RIGHT:
                    state = 12;
                    break;
                case UP:
                    state = 13;
                    break;
                case BOTTOM_RIGHT_TO_TOP_LEFT:
                    state = 14;
                    break;
                case FROM_CENTER:
                case INVALID:
                default:
                    break;
            }
            if (gradientInfo.endPosition == 3) {
                if (gradientInfo.direction == GradientDirection.FROM_CENTER) {
                    state = 7;
                }
            }
        }
        return state;
    }
    
    /**
     * Chooses the color pair, writes it with setGradientDirection, then lets
     * restoreDefaultSelection adjust the highlight. When both rows are shown (type 1) and a
     * light-row id is chosen, the saved light pair is used, because applyColorFill's dark pass
     * overwrote gradientStartColor/EndColor. Every other case uses the current pair.
     */
    public void setGradationInfo(boolean isGradient) {
        long start = 0, end = 0;
        boolean bSync = false;
        
        if(gradationType == 1){
            if(gradientId == 1 || gradientId == 2 || gradientId == 3 || gradientId == 11 || gradientId == 12 || gradientId == 13 || gradientId == 21 || gradientId == 22 || gradientId == 23){
                start = savedStartColor;
                end = savedEndColor;
                bSync = true;
            }
        }
        if(!bSync) {
            start = gradientStartColor;
            end = gradientEndColor;
        }
        setGradientDirection(start, end);
        restoreDefaultSelection(isGradient);
    }
    
    /**
     * A null listener stops notifications, since every notify site checks for it.
     */
    public void setPanelFillListener(FillListener fillListener) {
        this.fillListener = fillListener;
    }

    /**
     * styleType is read only when the tab buttons and color panels are built, so it has to be set
     * before init and before the tabs first open.
     */
    public void setStyleType(StyleType type) {
        this.styleType = type;
    }
    
    /**
     * Looks up the three tab buttons, styles them as left, center and right segments, and routes
     * their clicks to tabClickListener. selectTab dereferences these buttons, so init must come
     * first.
     */
    private void initTabs(){
        tab1Button = (LinearLayout)findViewById(IdRes.tab1);
        GUIStyleInfo.setMultiLeftBackground(tab1Button, styleType);
        tab1Button.setOnClickListener(tabClickListener);
        tab2Button = (LinearLayout)findViewById(IdRes.tab2);
        GUIStyleInfo.setMultiCenterBackground(tab2Button, styleType);
        tab2Button.setOnClickListener(tabClickListener);
        tab3Button = (LinearLayout)findViewById(IdRes.tab3);
        GUIStyleInfo.setMultiRightBackground(tab3Button, styleType);
        tab3Button.setOnClickListener(tabClickListener);
    }

    /**
     * Reopens the tab that matches the shape's fill type: gradient goes to tab2, picture to tab3,
     * anything else to tab1, and patternId is zeroed in each case. For picture, the old pattern
     * button is unhighlighted first, because deselectPattern needs the old id.
     */
    public void refreshTab() {
        ObjectFillSelector fillType = ShapeAPI.getShapeInstance().getFillType();

        if (fillType == ObjectFillSelector.GRADIENT) {
            currentTabId = IdRes.tab2;       
            patternId = 0;
        } else if (fillType == ObjectFillSelector.PICTURE) {
            currentTabId = IdRes.tab3;
            deselectPattern();
            patternId = 0;
        } else {
            currentTabId = IdRes.tab1;
            patternId = 0;
        }
        selectTab(currentTabId);
    }
    
    /**
     * The third label uses the effrect_tab3_text id; any label whose view is not found is skipped.
     */
    public void setTabTexts(){
        TextView tv = (TextView)findViewById(IdRes.tab1_text);
        if(tv != null)  tv.setText(StringRes.dm_color);
        tv = (TextView)findViewById(IdRes.tab2_text);
        if(tv != null)  tv.setText(StringRes.dm_fill_gradition);
        tv = (TextView)findViewById(IdRes.effrect_tab3_text);
        if(tv != null)  tv.setText(StringRes.dm_fill_pattern);
    }
    
    /**
     * Decodes the full-size pattern drawable for patternId through the activity's resources and
     * sets it as the shape's fill bitmap. patternId 0, or any value outside 1-8, passes null.
     * Needs init to have set activity.
     */
    public void applyPatternBitmap() {
        
        Bitmap bitmap = null;
        switch( patternId )
        {
        case 1:
            bitmap = BitmapFactory.decodeResource( activity.getResources(), DrawableRes.color_pattern_grid);
            break;

        case 2:
            bitmap = BitmapFactory.decodeResource( activity.getResources(), DrawableRes.color_pattern_wall);
            break;

        case 3:
            bitmap = BitmapFactory.decodeResource( activity.getResources(), DrawableRes.color_pattern_paper);
            break;

        case 4:
            bitmap = BitmapFactory.decodeResource( activity.getResources(), DrawableRes.color_pattern_stripes);
            break;
            
            
        case 5:
            bitmap = BitmapFactory.decodeResource( activity.getResources(), DrawableRes.color_pattern_light);
            break;

        case 6:
            bitmap = BitmapFactory.decodeResource( activity.getResources(), DrawableRes.color_pattern_dark);
            break;
            
        case 7:
            bitmap = BitmapFactory.decodeResource( activity.getResources(), DrawableRes.color_pattern_fabric);
            break;
            
        case 8:
            bitmap = BitmapFactory.decodeResource( activity.getResources(), DrawableRes.color_pattern_wood);
            break;
        }
        
        ShapeAPI.getShapeInstance().setFillBitmap( bitmap );
    }
    
    /**
     * Unhighlights and unchecks all eight pattern buttons but leaves patternId unchanged, so the
     * pattern tab must already be built. The listener is told only when ShapeAPI reports the shape
     * as filled.
     */
    public void clearPatternSelection(){
        if(patternId > 0) patternButtons.get( patternId - 1 ).setSelected(false);
        
        for(int i = 0; i < 8; i++) {
            patternButtons.get(i).setSelected(false);
            patternButtons.get(i).setChecked(false);
        }
        if(!ShapeAPI.getShapeInstance().isFilled())
            return;
        
        if(fillListener!=null){
            fillListener.onFillChanged(9999999);
        }
    }
    
    
    /**
     * Because gradientId becomes 0, the next setGradientDirection falls back to DOWN unless a
     * button is picked.
     */
    public void clearGradientSelection(){
        
        for(int i = 0; i < 18; i++){
            gradientButtons.get(i).setSelected(false);
            gradientButtons.get(i).setChecked(false);
        }
        gradientId = 0;
    }
    
    /**
     * The fragment must be a BaseViewerFragment, because of the cast in updateEnabledState.
     * isCompact must be correct before the gradient tab is first built.
     */
    public void init(DocumentFragment fragment, boolean isCompact){
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.isCompact = isCompact;
        initTabs();
    }
    
    /**
     * Loads the current pair into one row of nine buttons: the light row is indexes 0-2, 6-8 and
     * 12-14 (ids 1-3, 11-13, 21-23), and the dark row is the other nine. Colors are truncated to
     * int. Does nothing until the gradient tab is inflated.
     */
    private void applyGradientColors(boolean isLight){
        if(lightLayout == null || darkLayout == null) return;
        
        if(isLight) {
            gradientButtons.get(0).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(1).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(2).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            
            gradientButtons.get(6).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(7).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(8).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            
            gradientButtons.get(12).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(13).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(14).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
        }else{
            gradientButtons.get(3).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(4).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(5).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            
            gradientButtons.get(9).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(10).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(11).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            
            gradientButtons.get(15).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(16).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
            gradientButtons.get(17).setGradientColors((int) gradientStartColor, (int) gradientEndColor);
        }
    }
    
    /**
     * Hides all three contents, builds the requested tab on first use and seeds it from the
     * shape's fill type, then stores tapId and refreshes the enabled state. An id other than the
     * three tabs leaves everything hidden and unselected, but it is still stored as current.
     */
    public void selectTab(int tapId) {

        tab1Button.setSelected(false);
        tab2Button.setSelected(false);
        tab3Button.setSelected(false);

        if(tab1Layout != null) tab1Layout.setVisibility(GONE);
        if(tab2Layout != null) tab2Layout.setVisibility(GONE);
        if(tab3Layout != null) tab3Layout.setVisibility(GONE);
        ObjectFillSelector colorType = ShapeAPI.getShapeInstance().getFillType();
        if( tapId == IdRes.tab1 )
        {
            if(tab1Layout == null)
                initSolidTab();
            
            // A solid fill shows the shape color, a picture or gradient clears the panel, and no
            // fill selects 0.
            if(colorType == ObjectFillSelector.SOLID) {
                solidColorPanel.selectColor((int)ShapeAPI.getShapeInstance().getHandle(), false);
            } else if (colorType == ObjectFillSelector.PICTURE || colorType == ObjectFillSelector.GRADIENT) {
                solidColorPanel.reset();
            } else {
                solidColorPanel.selectColor(0L, false);
            }
            
            solidColorPanel.updateRecentColors();
            
            tab1Button.setSelected(true);
            tab1Layout.setVisibility(VISIBLE);
            
            
        }
        else if( tapId == IdRes.tab2 )
        {
            // When seeding returns true, the fill type read before seeding is replaced by a fresh
            // read from ShapeAPI.
            boolean isRefreshTab = false;
            if(tab2Layout == null)
                isRefreshTab = initGradationTab();
            else{
                isRefreshTab = applyDefaultGradation();
            }
            
            if(isRefreshTab)
                colorType = ShapeAPI.getShapeInstance().getFillType();
            
            // Without a gradient, the panel and highlights are cleared, which also zeroes
            // gradientId. With one, the button matching the shape's direction is highlighted
            // unchecked, and the panel shows selectedColor.
            if(colorType != ObjectFillSelector.GRADIENT) {
                gradientColorPanel.reset();
                clearGradientSelection();
            } else {
                
                for( int loop = 0; loop < 18; loop++ ) {
                    gradientButtons.get(loop).setSelected(false);
                    gradientButtons.get(loop).setChecked(false);
                }
                int direction = getDefaultGradientDirection();
                // direction is a list index from getDefaultGradientDirection, not a gradientId,
                // and gradientId is not updated here.
                gradientButtons.get(direction).setSelected(true);
                gradientButtons.get(direction).setChecked(false);
                
                gradientColorPanel.updateRecentColors();
                gradientColorPanel.selectColor(selectedColor, true);
            }
            
            tab2Button.setSelected(true);
            tab2Layout.setVisibility(VISIBLE);
        }
        else if( tapId == IdRes.tab3 )
        {
            if(tab3Layout == null)
                initPatternTab();
            tab3Button.setSelected(true);
            tab3Layout.setVisibility(VISIBLE);
            
            // Pattern highlights are cleared each time this tab opens, and the listener is
            // notified if the shape is filled.
            clearPatternSelection();
        }

        currentTabId = tapId;
        updateEnabledState();
    
    }
    
    
    
    /**
     * Greys out tabs according to the fragment's gesture processor. When it can undo, the gradient
     * tab is disabled at 0.3 alpha and the pattern tab follows canRedo; when it cannot undo, both
     * are enabled at full alpha. Contents and buttons are touched only once their tab is built,
     * and the solid tab is never changed.
     */
    public void updateEnabledState() {
        
        if(((EditGestureProc)((BaseViewerFragment)fragment).getView2().getGestureProc()).canUndo()) {
            if(tab2Button != null) {
                tab2Button.setEnabled(false);
                tab2Button.setAlpha(0.3f);
                
                if(tab2Layout != null) {
                    tab2Layout.setEnabled(false);
                    tab2Layout.setAlpha( 0.3f );
                    
                    gradientColorPanel.setEnabled(false);
                    
                    for(int i=0; i<18; i++) {
                        gradientButtons.get(i).setEnabled(false);
                    }
                }
            }
            
            if(((EditGestureProc)((BaseViewerFragment)fragment).getView2().getGestureProc()).canRedo()) {
                if(tab3Button != null) {
                    tab3Button.setEnabled(false);
                    tab3Button.setAlpha(0.3f);
                    
                    if(tab3Layout != null) {
                        tab3Layout.setEnabled(false);
                        tab3Layout.setAlpha(0.3f);
                        
                        for(int i=0; i<8; i++) {
                            patternButtons.get(i).setEnabled(false);
                        }
                    }
                }
            } else {
                if(tab3Button != null) {
                    tab3Button.setEnabled(true);
                    tab3Button.setAlpha(1.0f);
                    
                    if(tab3Layout != null) {
                        tab3Layout.setEnabled(true);
                        tab3Layout.setAlpha(1.0f);
                        
                        for(int i=0; i<8; i++) {
                            patternButtons.get(i).setEnabled(true);
                        }
                    }
                }
            }
        } else {
            if(tab2Button != null) {
                tab2Button.setEnabled(true);
                tab2Button.setAlpha(1.0f);
                
                if(tab2Layout != null) {
                    tab2Layout.setEnabled(true);
                    tab2Layout.setAlpha(1.0f);
                    
                    gradientColorPanel.setEnabled(true);
                    for(int i=0; i<18; i++) {
                        gradientButtons.get(i).setEnabled(true);
                    }
                }
            }
            if(tab3Button != null) {
                tab3Button.setEnabled(true);
                tab3Button.setAlpha(1.0f);
                
                if(tab3Layout != null) {
                    tab3Layout.setEnabled(true);
                    tab3Layout.setAlpha(1.0f);
                    
                    for(int i=0; i<8; i++) {
                        patternButtons.get(i).setEnabled(true);
                    }
                }
            }
        }
    }
    
    /**
     * Expands a base color into light and dark gradient pairs by calling applyFillParams twice,
     * first with tiled true and then with tiled false. Each call reports success in rotated and
     * the pair in blendValue and startAlpha, and each successful pass colors its row. A nonzero
     * color returns false so callers write the gradient; zero returns true only for
     * commonPanelColor, after clearing the gradient selection.
     */
    private boolean applyColorFill(boolean commonPanelColor, long color){
        
        AppLog.logMessage("updateGradientDirectionCtrl", "bCommonPanelColor = " + commonPanelColor);
        AppLog.logMessage("updateGradientDirectionCtrl", " R " + Color.red(color) + " G " + Color.green(color) + " B " + Color.blue(color));
        
        // The long is truncated to int, so only its low 32 bits decide the zero test; for example,
        // 0x100000000L counts as zero.
        int intColor = (int)color;
        if(intColor != 0){
            ShapeFillParams fillParams = ShapeAPI.getShapeInstance().applyFillParams(null);
            fillParams.tiled = true;
            fillParams.fillId = color;
            // Remembered so the gradient panel can show it the next time the gradient tab opens.
            selectedColor = intColor;
            fillParams = ShapeAPI.getShapeInstance().applyFillParams(fillParams);
            
            
            // Bright
            boolean isBright = fillParams.rotated;
            if (isBright)
            {
                savedStartColor = fillParams.blendValue;
                savedEndColor = fillParams.startAlpha;
                gradientStartColor = fillParams.blendValue;
                gradientEndColor = fillParams.startAlpha;
                
                applyGradientColors(true);
                
                AppLog.logMessage("Bright StColor ", " R " + Color.red(color) + " G " + Color.green(color) + " B " + Color.blue(color));
                AppLog.logMessage("Bright EdColor ", " R " + Color.red((int) fillParams.startAlpha) + " G " + Color.green((int) fillParams.startAlpha) + " B " + Color.blue((int) fillParams.startAlpha));
            }
            
            
            // Dark
            fillParams.blendValue = 0;
            // Outputs from the light pass are zeroed and rotated is cleared before the dark pass,
            // while fillId still holds the base color.
            fillParams.endAlpha = 0;
            fillParams.startAlpha = 0;
            fillParams.tiled = false;
            fillParams.rotated = false;
            fillParams = ShapeAPI.getShapeInstance().applyFillParams(fillParams);
            boolean isDark = fillParams.rotated;
            if (isDark)
            {
                gradientStartColor = fillParams.blendValue;
                gradientEndColor = fillParams.startAlpha;
                
                applyGradientColors(false);
                
                AppLog.logMessage("Dark StColor ", " R " + Color.red((int) fillParams.blendValue) + " G " + Color.green((int) fillParams.blendValue) + " B " + Color.blue((int) fillParams.blendValue));
                AppLog.logMessage("Dark EdColor ", " R " + Color.red(color) + " G " + Color.green(color) + " B " + Color.blue(color));
            }
            
            // 1: light and dark rows, 2: light row only, 3: dark row only
            if(isBright && isDark){
                gradationType = 1;
            }else if(isBright && !isDark){
                gradationType = 2;
            }else if(!isBright && isDark){
                gradationType = 3;
            }
            // If neither pass succeeded, gradationType keeps its old value, and the previous rows
            // stay visible.
            updateGradationVisibility();
            return false;
        }
        if(commonPanelColor) {
            clearGradientSelection();
            return true;
        }
        return false;
    }
    
    /**
     * For color changes (isGradient false), only ids 0, 2 and 5 are adjusted. The dark DOWN button
     * (id 5, index 4) is checked when the dark row is visible (types 1 and 3); otherwise the light
     * DOWN button (id 2, index 1) is. It runs after the write, but ids 0, 2 and 5 all map to DOWN,
     * so the highlight matches what was written.
     */
    public void restoreDefaultSelection(boolean isGradient) {
        if(isGradient)
            return;
        
        if(gradientId == 0 || gradientId == 2){
            clearGradientSelection();
            if(gradationType == 1 || gradationType == 3){
                gradientId = 5;
                gradientButtons.get(4).setSelected(true);
                gradientButtons.get(4).setChecked(true);
            }else{
                gradientId = 2;
                gradientButtons.get(1).setSelected(true);
                gradientButtons.get(1).setChecked(true);
            }
        }else if(gradientId == 5){
            clearGradientSelection();
            if(gradationType == 1 || gradationType == 3){
                gradientId = 5;
                gradientButtons.get(4).setSelected(true);
                gradientButtons.get(4).setChecked(true);
            }else{
                gradientId = 2;
                gradientButtons.get(1).setSelected(true);
                gradientButtons.get(1).setChecked(true);
            }
        }
    }
    
    /**
     * Turns gradientId into a direction by position in its row: the first and fourth ids of a row
     * share a direction, as do the second and fifth, and the third and sixth. Id 0 falls back to
     * DOWN, and any other unlisted id gives INVALID. The shape's current gradient details are
     * fetched, the direction and both colors are replaced, and the result is written back with
     * setGradientInfo.
     */
    public void setGradientDirection(long start, long end) {
        
        GradientDirection gradientDirection = GradientDirection.INVALID;
        
        switch( gradientId )
        {
            case 0: gradientDirection = GradientDirection.DOWN;                              break;
            case 1: gradientDirection = GradientDirection.TOP_LEFT_TO_BOTTOM_RIGHT;          break;
            case 2: gradientDirection = GradientDirection.DOWN;                              break;
            case 3: gradientDirection = GradientDirection.TOP_RIGHT_TO_BOTTOM_LEFT;          break;
            case 4: gradientDirection = GradientDirection.TOP_LEFT_TO_BOTTOM_RIGHT;          break;
            case 5: gradientDirection = GradientDirection.DOWN;                              break;
            case 6: gradientDirection = GradientDirection.TOP_RIGHT_TO_BOTTOM_LEFT;          break;

            case 11: gradientDirection = GradientDirection.RIGHT;                            break;
            case 12: gradientDirection = GradientDirection.FROM_CENTER;                      break;
            case 13: gradientDirection = GradientDirection.LEFT;                             break;
            case 14: gradientDirection = GradientDirection.RIGHT;                            break;
            case 15: gradientDirection = GradientDirection.FROM_CENTER;                      break;
            case 16: gradientDirection = GradientDirection.LEFT;                             break;
            
            case 21: gradientDirection = GradientDirection.BOTTOM_LEFT_TO_TOP_RIGHT;         break;
            case 22: gradientDirection = GradientDirection.UP;                               break;
            case 23: gradientDirection = GradientDirection.BOTTOM_RIGHT_TO_TOP_LEFT;         break;
            case 24: gradientDirection = GradientDirection.BOTTOM_LEFT_TO_TOP_RIGHT;         break;
            case 25: gradientDirection = GradientDirection.UP;                               break;
            case 26: gradientDirection = GradientDirection.BOTTOM_RIGHT_TO_TOP_LEFT;         break;
            
            default: break;
        }
        
        ShapeGradientInfo gradientInfo = ShapeAPI.getShapeInstance().getGradientDetails();
        gradientInfo.direction = gradientDirection;
        gradientInfo.startColor = start;
        gradientInfo.endColor = end;
        
        ShapeAPI.getShapeInstance().setGradientInfo(gradientInfo);
    }
    
    /**
     * Forwards an outside color change to the current tab's panel. Recent colors are refreshed
     * when requested, and the color is selected only if type matches the panel's type (19 for
     * solid, 20 for gradient, set when each panel is built). The pattern tab ignores the call.
     */
    public void updateColorPanel(boolean isChooseRecentColor, int type, int intColor){
        if(currentTabId == IdRes.tab1)
        {
            if(solidColorPanel == null) return;
            
            if(isChooseRecentColor)
                solidColorPanel.updateRecentColors();
            if(type == solidColorPanel.getType()){
                solidColorPanel.selectColor(intColor, true);
            }
        }
        else if(currentTabId == IdRes.tab2)
        {
            if(gradientColorPanel == null) return;
            if(isChooseRecentColor)
                gradientColorPanel.updateRecentColors();
            
            if(type == gradientColorPanel.getType()){
                gradientColorPanel.selectColor(intColor, true);
            }
            
            // The panel's color is expanded and written as in the panel callback, but without that
            // callback's patternId reset and syncGradientSelection.
            if(!applyColorFill(true, gradientColorPanel.getColor()))
                setShapeInfo(false);
        }
    }

}
