/*
 * Builds a shape-picker panel: a scroll view holding up to eight grid sections of shape icons,
 * plus a row of shortcut buttons that scroll to a section. createView chooses layoutMode from the
 * document type (and, for type 2, from the engine's compatibility-mode version). It then fills the
 * grids from paired resource arrays of icons and integer shape values through ShapeGridAdapter,
 * and hides shortcut buttons to suit the mode. A tap on a grid cell maps the cell's position to
 * its integer value and hands any nonzero value to ShapeAPI. layoutMode must be set before the
 * grids and shortcuts are built, since both read it, and the shortcut listener reads it again on
 * every click.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.common.SymbolGridView;

import java.util.ArrayList;

/**
 * Relies on fields it does not declare (gridViews, contentView, scrollView, fragment, activity,
 * inflated, styleType), so their setup in the superclass comes before any method here that touches
 * them.
 */
public class ShapeReplacePanel extends GridPanel
{
    /**
     * Holds eight buttons in the order showcut_02 to showcut_09; filled by initShortcutButtons and
     * read by applyStyle, which therefore must run after it.
     */
    private ArrayList<ImageButton> shortcutButtons;

    // 0: full shape set, 1: 2003 shape set, 2: HWP shape set
    public int layoutMode;

    /**
     * Keeps the fragment's activity so attachContent can check the screen orientation later.
     */
    public ShapeReplacePanel(DocumentFragment fragment, EditPanelCommand command)
    {
        super(fragment, command, LayoutRes.panel_edit_shape_replace);
        activity = fragment.getActivity();
    }

    private void initGridViews()
    {
        // Slot order follows the layout's section order, but each layout method decides what goes
        // in a slot: in 2003 mode, slot 3 (the grid_shape_formulra view) shows flow shapes,
        // because that mode has no formula section.
        gridViews = new GridView[8];
        // 사각형, 기본도형, 화살표, 수식, 순서도, 배너와 리본, 설명선, 단추 뷰를 설정하는 루틴
        gridViews[0] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_rectangle);
        gridViews[1] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_basic);
        gridViews[2] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_arrow);
        gridViews[3] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_formulra);
        gridViews[4] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_flow);
        gridViews[5] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_banner);
        gridViews[6] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_explanation);
        gridViews[7] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_action);
    }

    /**
     * Reads layoutMode to decide which buttons to hide, so createView sets the mode first.
     */
    private void initShortcutButtons()
    {
        shortcutButtons = new ArrayList<>(8);
        shortcutButtons.add((ImageButton)contentView.findViewById(IdRes.showcut_02));
        shortcutButtons.add((ImageButton)contentView.findViewById(IdRes.showcut_03));
        shortcutButtons.add((ImageButton)contentView.findViewById(IdRes.showcut_04));
        shortcutButtons.add((ImageButton)contentView.findViewById(IdRes.showcut_05));
        shortcutButtons.add((ImageButton)contentView.findViewById(IdRes.showcut_06));
        shortcutButtons.add((ImageButton)contentView.findViewById(IdRes.showcut_07));
        shortcutButtons.add((ImageButton)contentView.findViewById(IdRes.showcut_08));
        shortcutButtons.add((ImageButton)contentView.findViewById(IdRes.showcut_09));

        // Mode 1 hides showcut_05 because the listener has no mode-1 branch for it; the other
        // seven buttons map in order to slots 0 through 6.
        if(layoutMode == 1){
            View showcut05 = findViewById(IdRes.showcut_05);
            if(showcut05 != null)
                showcut05.setVisibility(View.GONE);
        }else if(layoutMode == 2){
            // Mode 2 hides four buttons, leaving showcut_02, 03, 04 and 07, which map to slots 0,
            // 1, 2 and 4, the only slots settingHwpLayout fills.
            View showcut05 = contentView.findViewById(IdRes.showcut_05);
            View showcut06 = contentView.findViewById(IdRes.showcut_06);
            View showcut08 = contentView.findViewById(IdRes.showcut_08);
            View showcut09 = contentView.findViewById(IdRes.showcut_09);

            if(showcut05 != null) showcut05.setVisibility(View.GONE);
            if(showcut06 != null) showcut06.setVisibility(View.GONE);
            if(showcut08 != null) showcut08.setVisibility(View.GONE);
            if(showcut09 != null) showcut09.setVisibility(View.GONE);
        }

        // Hidden buttons get the listener too; their ids simply match nothing in the current
        // mode's branch.
        for( int i=0; i < shortcutButtons.size(); i++){
            shortcutButtons.get(i).setOnClickListener(shortcutClickListener);
        }
    }

    /**
     * Turns a button id into a grid slot according to layoutMode and scrolls that grid into view;
     * an id with no branch in the current mode does nothing.
     */
    View.OnClickListener shortcutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(layoutMode == 0){
                if ( id == IdRes.showcut_02) {
                    scrollView.scrollToView(gridViews[ 0 ]);
                } else if ( id == IdRes.showcut_03) {
                    scrollView.scrollToView(gridViews[ 1 ]);
                } else if ( id == IdRes.showcut_04) {
                    scrollView.scrollToView(gridViews[ 2 ]);
                } else if ( id == IdRes.showcut_05) {
                    scrollView.scrollToView(gridViews[ 3 ]);
                } else if ( id == IdRes.showcut_06) {
                    scrollView.scrollToView(gridViews[ 4 ]);
                } else if ( id == IdRes.showcut_07) {
                    scrollView.scrollToView(gridViews[ 5 ]);
                } else if ( id == IdRes.showcut_08) {
                    scrollView.scrollToView(gridViews[ 6 ]);
                } else if ( id == IdRes.showcut_09) {
                    scrollView.scrollToView(gridViews[ 7 ]);
                }
            }else if(layoutMode == 1){
                // In mode 1, showcut_06 and later jump one slot earlier than in mode 0 (for
                // example showcut_06 goes to slot 3 instead of 4), matching the shift in
                // setting2003Layout.
                if ( id == IdRes.showcut_02) {
                    scrollView.scrollToView(gridViews[ 0 ]);
                } else if ( id == IdRes.showcut_03) {
                    scrollView.scrollToView(gridViews[ 1 ]);
                } else if ( id == IdRes.showcut_04) {
                    scrollView.scrollToView(gridViews[ 2 ]);
                } else if ( id == IdRes.showcut_06) {
                    scrollView.scrollToView(gridViews[ 3 ]);
                } else if ( id == IdRes.showcut_07) {
                    scrollView.scrollToView(gridViews[ 4 ]);
                } else if ( id == IdRes.showcut_08) {
                    scrollView.scrollToView(gridViews[ 5 ]);
                } else if ( id == IdRes.showcut_09) {
                    scrollView.scrollToView(gridViews[ 6 ]);
                }
            }else if(layoutMode == 2){
                // In mode 2, showcut_07 goes to slot 4, where settingHwpLayout puts the banner
                // adapter; slot 3 is left without content.
                if ( id == IdRes.showcut_02) {
                    scrollView.scrollToView(gridViews[ 0 ]);
                } else if ( id == IdRes.showcut_03) {
                    scrollView.scrollToView(gridViews[ 1 ]);
                } else if ( id == IdRes.showcut_04) {
                    scrollView.scrollToView(gridViews[ 2 ]);
                } else if ( id == IdRes.showcut_07) {
                    scrollView.scrollToView(gridViews[ 4 ]);
                }
            }
        }
    };


    /**
     * Requires gridViews to be filled, which only happens once createView has run initGridViews.
     */
    private void setVisibleForce(int nVisibility){
        for ( GridView gv : gridViews )
            gv.setVisibility(nVisibility);
    }

    @Override
    protected void createView()
    {
        super.createView();
        // A document type with no case here leaves layoutMode unchanged, which is 0 on first
        // creation because an int field starts at 0.
        int documentType = fragment.getDocInfo().getDocType();
        switch(documentType)
        {
            case 1:
            case 3:
            case 5:
                layoutMode = 1;
                break;
            case 2:
            {
                layoutMode = 0;
                EvInterface ev = EvInterface.getInterface();
                // Type 2 falls back to mode 1 when the engine reports a compatibility version
                // below 14; if getInterface returns null, the mode stays 0.
                if(ev != null && ev.IGetCompatibilityModeVersion() < 14)
                    layoutMode = 1;
                break;
            }
            case 4:
            case 6:
                layoutMode = 0;
                break;
            case 16:
                layoutMode = 2;
                break;
        }

        // Must come before the layout methods, which index into gridViews and would fail on a null
        // array.
        initGridViews();
        // custom layouts ============================================== //
        if(layoutMode == 0){
            settingLayout(gridViews);
        }else if(layoutMode == 1){
            setting2003Layout(gridViews);
        }else if(layoutMode == 2){
            settingHwpLayout(gridViews);
        }
        // bindScrollView runs before the sections are registered with scrollView;
        // initShortcutButtons runs after the mode is known.
        bindScrollView();
        initShortcutButtons();

        // scroll sections ============================================== //
        scrollView.addPanelView(contentView.findViewById( IdRes.grid_shape_rectangle ));
        // All eight section views are registered whatever the mode, in the same order as the grid
        // slots.
        scrollView.addPanelView(contentView.findViewById( IdRes.grid_shape_basic ));
        scrollView.addPanelView(contentView.findViewById( IdRes.grid_shape_arrow ));
        scrollView.addPanelView(contentView.findViewById( IdRes.grid_shape_formulra ));
        scrollView.addPanelView(contentView.findViewById( IdRes.grid_shape_flow ));
        scrollView.addPanelView(contentView.findViewById( IdRes.grid_shape_banner ));
        scrollView.addPanelView(contentView.findViewById( IdRes.grid_shape_explanation ));
        scrollView.addPanelView(contentView.findViewById( IdRes.grid_shape_action ));

        // Runs last because it iterates both gridViews and shortcutButtons, which must already
        // exist.
        applyStyle();
    }

    @Override
    public void attachContent() {
        super.attachContent();

        // In landscape, the layout method is posted with zero delay on a Handler bound to the
        // current thread's looper, so it runs after the current message, including this call, has
        // finished. It rebuilds fresh adapters and listeners for the same mode.
        if( DisplayUtil.isLandscape( activity )){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(layoutMode == 0){
                        settingLayout(gridViews);
                    }else if(layoutMode == 1){
                        setting2003Layout(gridViews);
                    }else if(layoutMode == 2){
                        settingHwpLayout(gridViews);
                    }
                }
            }, 0);
        }
    }

    protected void applyStyle()
    {
        // One selector resource, chosen from the panel's style, serves both as the grids' selector
        // and as the shortcut buttons' background.
        int nSelector = GUIStyleInfo.getPanelItemBgSelector( styleType );

        for ( GridView gv : gridViews )
            gv.setSelector( nSelector );

        for( ImageButton ib : shortcutButtons )
            ib.setBackgroundResource(nSelector);
    }

    @Override
    public void setVisibility(int nVisibility)
    {
        super.setVisibility(nVisibility);
        // Before inflation the grids may not exist yet, so only the superclass handles the call.
        if ( !inflated )
            return;
        setVisibleForce(nVisibility);
    }

    /**
     * Fills seven sections in slots 0 to 6, with no formula section; slot 7 is not touched here.
     * Each icon array is paired by index with its value array, so position n in a grid inserts
     * value n.
     */
    public void setting2003Layout(GridView[] gridViews)
    {
        // shape pictures and values ================================================================ //
        TypedArray ShapeRectangle = getResources( ).obtainTypedArray( ArrayRes.shape_rectangle_2003 );
        int[] ShapeRectangleValue = getResources( ).getIntArray(ArrayRes.shape_rectangle_value_2003);
        TypedArray ShapeBasic     = getResources( ).obtainTypedArray( ArrayRes.shape_basic_2003_no_textbox );
        int[] ShapeBasicValue     = getResources( ).getIntArray(ArrayRes.shape_basic_value_2003_no_textbox);
        TypedArray ShapeArrow     = getResources( ).obtainTypedArray( ArrayRes.shape_arrow_2003 );
        int[] ShapeArrowValue     = getResources( ).getIntArray(ArrayRes.shape_arrow_value_2003);
        TypedArray ShapeFlow      = getResources( ).obtainTypedArray( ArrayRes.shape_flow_2003 );
        int[] ShapeFlowValue      = getResources( ).getIntArray(ArrayRes.shape_flow_value_2003);
        TypedArray ShapeBanner    = getResources( ).obtainTypedArray( ArrayRes.shape_banner_2003 );
        int[] ShapeBannerValue    = getResources( ).getIntArray(ArrayRes.shape_banner_value_2003);
        TypedArray ShapeExplanation;
        // Document type 5 takes a different icon array for the explanation section but the same
        // value array, so both icon arrays must line up index for index with
        // shape_explanation_value_2003.
        if( fragment.getDocInfo().getDocType() == 5 ){
            ShapeExplanation = getResources( ).obtainTypedArray( ArrayRes.shape_explanation_2003_ppt );
        }else{
            ShapeExplanation = getResources( ).obtainTypedArray( ArrayRes.shape_explanation_2003 );
        }
        int[] ShapeExplanationValue = getResources( ).getIntArray(ArrayRes.shape_explanation_value_2003);
        TypedArray ShapeAction    = getResources( ).obtainTypedArray( ArrayRes.shape_action_2003 );
        int[] ShapeActionValue    = getResources( ).getIntArray(ArrayRes.shape_action_value_2003);

        // 각 아답터 세팅 ================================================================================ //
        ShapeGridAdapter AdapterGridShapeRectangle = new ShapeGridAdapter(getContext(), ArrayRes.shape_rectangle_2003, ShapeRectangle, ShapeRectangleValue);
        ShapeGridAdapter AdapterGridShapeBasic     = new ShapeGridAdapter(getContext(), ArrayRes.shape_basic_2003_no_textbox, ShapeBasic, ShapeBasicValue);
        ShapeGridAdapter AdapterGridShapeArrow     = new ShapeGridAdapter(getContext(), ArrayRes.shape_arrow_2003, ShapeArrow, ShapeArrowValue);
        ShapeGridAdapter AdapterGridShapeFlow      = new ShapeGridAdapter(getContext(), ArrayRes.shape_flow_2003, ShapeFlow, ShapeFlowValue);
        ShapeGridAdapter AdapterGridShapeBanner    = new ShapeGridAdapter(getContext(), ArrayRes.shape_banner_2003, ShapeBanner, ShapeBannerValue);
        ShapeGridAdapter AdapterGridShapeExplanation;
        if( fragment.getDocInfo().getDocType() == 5 ){
            AdapterGridShapeExplanation = new ShapeGridAdapter(getContext(), ArrayRes.shape_explanation_2003_ppt, ShapeExplanation, ShapeExplanationValue);
        }else{
            AdapterGridShapeExplanation = new ShapeGridAdapter(getContext(), ArrayRes.shape_explanation_2003, ShapeExplanation, ShapeExplanationValue);
        }
        ShapeGridAdapter AdapterGridShapeAction    = new ShapeGridAdapter(getContext(), ArrayRes.shape_action_2003, ShapeAction, ShapeActionValue);

        // 각 그리드뷰에 아답터 연결 ===================================================================== //
        gridViews[0].setAdapter( AdapterGridShapeRectangle );
        gridViews[1].setAdapter( AdapterGridShapeBasic );
        gridViews[2].setAdapter( AdapterGridShapeArrow );
        gridViews[3].setAdapter( AdapterGridShapeFlow );
        gridViews[4].setAdapter( AdapterGridShapeBanner );
        gridViews[5].setAdapter( AdapterGridShapeExplanation );
        gridViews[6].setAdapter( AdapterGridShapeAction );

        // 각 아이템 클릭에 대한 이벤트 설정 ============================================================ //
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // One listener is shared by all grids; it reaches the right value array by asking
                // the tapped grid for its adapter. A value of 0, or a position outside the value
                // array, inserts nothing.
                ShapeGridAdapter adpater = (ShapeGridAdapter)parent.getAdapter();
                int nShapeType = adpater.getShapeId( position );
                if ( nShapeType != 0 )
                    insertShape( nShapeType );
            }
        };

        gridViews[0].setOnItemClickListener(itemClickListener);
        gridViews[1].setOnItemClickListener(itemClickListener);
        gridViews[2].setOnItemClickListener(itemClickListener);
        gridViews[3].setOnItemClickListener(itemClickListener);
        gridViews[4].setOnItemClickListener(itemClickListener);
        gridViews[5].setOnItemClickListener(itemClickListener);
        gridViews[6].setOnItemClickListener(itemClickListener);

        // dummy view settings. ==================================================================== //
        contentView.findViewById(IdRes.last_divider).setVisibility(View.GONE);

    }

    /**
     * Fills only slots 0, 1, 2 and 4; the rectangle section reuses the 2003 arrays, and the banner
     * section goes to slot 4, the slot that showcut_07 targets in mode 2.
     */
    public void settingHwpLayout(GridView[] gridViews){
        // shape pictures and values ================================================================ //
        TypedArray ShapeRectangle = getResources( ).obtainTypedArray( ArrayRes.shape_rectangle_2003 );
        int[] ShapeRectangleValue = getResources( ).getIntArray(ArrayRes.shape_rectangle_value_2003);
        TypedArray ShapeBasic     = getResources( ).obtainTypedArray( ArrayRes.shape_basic_hwp_no_textbox );
        int[] ShapeBasicValue     = getResources( ).getIntArray(ArrayRes.shape_basic_value_hwp_no_textbox);
        TypedArray ShapeArrow     = getResources( ).obtainTypedArray( ArrayRes.shape_arrow_hwp );
        int[] ShapeArrowValue     = getResources( ).getIntArray(ArrayRes.shape_arrow_value_hwp);
        TypedArray ShapeBanner    = getResources( ).obtainTypedArray( ArrayRes.shape_banner_hwp );
        int[] ShapeBannerValue    = getResources( ).getIntArray(ArrayRes.shape_banner_value_hwp);

        // 각 아답터 세팅 ================================================================================ //
        ShapeGridAdapter AdapterGridShapeRectangle = new ShapeGridAdapter(getContext(), ArrayRes.shape_rectangle_2003, ShapeRectangle, ShapeRectangleValue);
        ShapeGridAdapter AdapterGridShapeBasic     = new ShapeGridAdapter(getContext(), ArrayRes.shape_basic_hwp_no_textbox, ShapeBasic, ShapeBasicValue);
        ShapeGridAdapter AdapterGridShapeArrow     = new ShapeGridAdapter(getContext(), ArrayRes.shape_arrow_hwp, ShapeArrow, ShapeArrowValue);
        ShapeGridAdapter AdapterGridShapeBanner    = new ShapeGridAdapter(getContext(), ArrayRes.shape_banner_hwp, ShapeBanner, ShapeBannerValue);

        // 각 그리드뷰에 아답터 연결 ===================================================================== //
        gridViews[0].setAdapter( AdapterGridShapeRectangle );
        gridViews[1].setAdapter( AdapterGridShapeBasic );
        gridViews[2].setAdapter( AdapterGridShapeArrow );
        gridViews[4].setAdapter( AdapterGridShapeBanner );

        // 각 아이템 클릭에 대한 이벤트 설정 ============================================================ //
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Same lookup as the other layouts: the tapped grid's adapter turns the position
                // into a shape value, and 0 means no insert.
                ShapeGridAdapter adpater = (ShapeGridAdapter)parent.getAdapter();
                int nShapeType = adpater.getShapeId( position );
                if ( nShapeType != 0 )
                    insertShape( nShapeType );
            }
        };

        gridViews[0].setOnItemClickListener(itemClickListener);
        gridViews[1].setOnItemClickListener(itemClickListener);
        gridViews[2].setOnItemClickListener(itemClickListener);
        gridViews[4].setOnItemClickListener(itemClickListener);


        // dummy view settings. ==================================================================== //
        contentView.findViewById(IdRes.last_formulra_divider).setVisibility(View.GONE);
        // Hides the divider views named after the formula, flow and banner sections and the last
        // divider, along with the sections this mode leaves empty.
        contentView.findViewById(IdRes.last_flow_divider).setVisibility(View.GONE);
        contentView.findViewById(IdRes.last_banner_divider).setVisibility(View.GONE);
        contentView.findViewById(IdRes.last_divider).setVisibility(View.GONE);
    }

    /**
     * Fills all eight slots. Document type 29 swaps the icon arrays for the basic and arrow
     * sections but keeps the same value arrays, so those icon arrays must match the values index
     * for index.
     */
    public void settingLayout(GridView[] gridViews)
    {
        TypedArray ShapeRectangle = getResources( ).obtainTypedArray( ArrayRes.shape_rectangle );
        int[] ShapeRectangleValue = getResources( ).getIntArray(ArrayRes.shape_rectangle_value);
        TypedArray ShapeBasic     = null;
        if(fragment.getDocInfo().getDocType() == 29)
            ShapeBasic = getResources( ).obtainTypedArray( ArrayRes.shape_basic_odt_no_textbox );
        else
            ShapeBasic = getResources( ).obtainTypedArray( ArrayRes.shape_basic_no_textbox );

        int[] ShapeBasicValue     = getResources( ).getIntArray(ArrayRes.shape_basic_value_no_textbox);
        TypedArray ShapeArrow     = null;
        if(fragment.getDocInfo().getDocType() == 29)
            ShapeArrow = getResources( ).obtainTypedArray( ArrayRes.shape_arrow_odt );
        else
            ShapeArrow = getResources( ).obtainTypedArray( ArrayRes.shape_arrow );

        int[] ShapeArrowValue     = getResources( ).getIntArray(ArrayRes.shape_arrow_value);
        TypedArray ShapeFormula   = getResources( ).obtainTypedArray( ArrayRes.shape_formula );
        int[] ShapeFormulaValue   = getResources( ).getIntArray(ArrayRes.shape_formula_value);

        TypedArray ShapeFlow      = getResources( ).obtainTypedArray( ArrayRes.shape_flow );
        int[] ShapeFlowValue      = getResources( ).getIntArray(ArrayRes.shape_flow_value);
        TypedArray ShapeBanner    = getResources( ).obtainTypedArray( ArrayRes.shape_banner );
        int[] ShapeBannerValue    = getResources( ).getIntArray(ArrayRes.shape_banner_value);
        TypedArray ShapeExplanation = getResources( ).obtainTypedArray( ArrayRes.shape_explanation );
        int[] ShapeExplanationValue = getResources( ).getIntArray(ArrayRes.shape_explanation_value);
        TypedArray ShapeAction    = getResources( ).obtainTypedArray( ArrayRes.shape_action );
        int[] ShapeActionValue    = getResources( ).getIntArray(ArrayRes.shape_action_value);

        // 각 아답터 세팅 ================================================================================ //
        ShapeGridAdapter AdapterGridShapeRectangle = new ShapeGridAdapter(getContext(), ArrayRes.shape_rectangle, ShapeRectangle, ShapeRectangleValue);
        ShapeGridAdapter AdapterGridShapeBasic     = null;
        if(fragment.getDocInfo().getDocType() == 29)
            AdapterGridShapeBasic = new ShapeGridAdapter(getContext(), ArrayRes.shape_basic_odt_no_textbox, ShapeBasic, ShapeBasicValue);
        else
            AdapterGridShapeBasic = new ShapeGridAdapter(getContext(), ArrayRes.shape_basic_no_textbox, ShapeBasic, ShapeBasicValue);
        ShapeGridAdapter AdapterGridShapeArrow     = new ShapeGridAdapter( getContext(), ArrayRes.shape_arrow, ShapeArrow, ShapeArrowValue );
        ShapeGridAdapter AdapterGridShapeFormula   = new ShapeGridAdapter( getContext(), ArrayRes.shape_formula, ShapeFormula, ShapeFormulaValue );
        ShapeGridAdapter AdapterGridShapeFlow      = new ShapeGridAdapter( getContext(), ArrayRes.shape_flow, ShapeFlow, ShapeFlowValue);
        ShapeGridAdapter AdapterGridShapeBanner    = new ShapeGridAdapter( getContext(), ArrayRes.shape_banner, ShapeBanner, ShapeBannerValue);
        ShapeGridAdapter AdapterGridShapeExplanation = new ShapeGridAdapter( getContext(), ArrayRes.shape_explanation, ShapeExplanation, ShapeExplanationValue);
        ShapeGridAdapter AdapterGridShapeAction    = new ShapeGridAdapter( getContext(), ArrayRes.shape_action, ShapeAction, ShapeActionValue);

        // 각 그리드뷰에 아답터 연결 ===================================================================== //
        gridViews[0].setAdapter( AdapterGridShapeRectangle );
        gridViews[1].setAdapter( AdapterGridShapeBasic );
        gridViews[2].setAdapter( AdapterGridShapeArrow );
        gridViews[3].setAdapter( AdapterGridShapeFormula );
        gridViews[4].setAdapter( AdapterGridShapeFlow );
        gridViews[5].setAdapter( AdapterGridShapeBanner );
        gridViews[6].setAdapter( AdapterGridShapeExplanation );
        gridViews[7].setAdapter( AdapterGridShapeAction );


        // 각 아이템 클릭에 대한 이벤트 설정 ============================================================ //
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Shape value lookup for the full layout; any nonzero value goes to insertShape.
                ShapeGridAdapter adpater = (ShapeGridAdapter)parent.getAdapter();
                int nShapeType = adpater.getShapeId( position );
                if ( nShapeType != 0 )
                    insertShape( nShapeType );
            }
        };

        gridViews[0].setOnItemClickListener(itemClickListener);
        gridViews[1].setOnItemClickListener(itemClickListener);
        gridViews[2].setOnItemClickListener(itemClickListener);
        gridViews[3].setOnItemClickListener(itemClickListener);
        gridViews[4].setOnItemClickListener(itemClickListener);
        gridViews[5].setOnItemClickListener(itemClickListener);
        gridViews[6].setOnItemClickListener(itemClickListener);
        gridViews[7].setOnItemClickListener(itemClickListener);

    }

    @Override
    public void onContentReady()
    {
        // Resets the scroll position to the top each time content is ready, but only once the
        // views have been inflated.
        if ( !inflated )
            return;

        scrollView.scrollTo( 0, 0 );
    }

    //////////////////////////////////////////////////////////////////////////
    // Shape Setting
    //////////////////////////////////////////////////////////////////////////
    private void insertShape(int nValue )
    {
        // Reached only from a grid listener, and only with a nonzero value; the value goes
        // unchanged to the shared ShapeAPI instance.
        ShapeAPI api = ShapeAPI.getShapeInstance();
        api.setOutlineWidth( nValue );
    }
    
    /////////////////////////////////////////////////////////////////////
    // Shape Grid Adapter Custom Class
    /////////////////////////////////////////////////////////////////////

    class ShapeGridAdapter extends BaseAdapter 
    {
        /**
         * images and values are parallel arrays: the icon at index n is drawn in cell n, and the
         * value at index n is what a tap on that cell returns.
         */
        private Context context = null;
        private LayoutInflater inflater;
        private TypedArray images;
        private int[] values;

        public ShapeGridAdapter(Context context, int nType, TypedArray lists, int[] values) 
        {
            this.context = context;
            this.inflater = LayoutInflater.from(context);            
            this.images = lists;
            this.values = values;
        }
        
        /**
         * Guards the index: with five values, positions 0 to 4 return values[0] to values[4],
         * while position 5 or -1 returns 0, which the listeners treat as nothing to insert.
         */
        public int getShapeId( int position )
        {
            if ( position < 0 || position >= values.length )
                return 0;

            return values[ position ];
        }
        
        /**
         * The cell count follows the icon array, not the value array, so the two arrays are
         * expected to have the same length.
         */
        public int getCount() 
        {
            return images.length();
        }

        public Object getItem(int position) 
        {
            // Returns the icon's drawable resource id boxed as an Integer, or 0 when the entry is
            // not a resource reference.
            return (Object)images.getResourceId(position, 0);
        }

        public long getItemId(int position) 
        {
            // Cells have no identity beyond their index, so the position doubles as the id.
            return (long)position;
        }

        public View getView(final int position, View v, ViewGroup parent) 
        {
            ItemHolder holder;
            
            // A cell view is inflated only when the grid offers no recycled view; the holder is
            // stored in the view's tag so recycled cells skip the findViewById lookups.
            if(v == null) 
            {
                v = this.inflater.inflate(LayoutRes.symbol_grid_item, null); 
                holder = new ItemHolder();

                FrameLayout frame = (FrameLayout)v.findViewById(IdRes.symbol_frame);
                // 홀더에 객체 매핑
                holder.icon = (ImageView)v.findViewById(IdRes.symbol_image);


                int nFlag = values[ position ];

                // 태그 매핑

                v.setTag(holder);
            } else {
                // A recycled view already carries its holder from the inflation branch above.
                holder = (ItemHolder)v.getTag();
            }

            // The image is set on every call, because a recycled view still shows the icon from
            // whatever position it held before.
            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.icon.setImageResource((Integer)images.getResourceId(position, 0));

            return v;
        }
    }

    /**
     * Caches a cell's icon view so getView can rebind a recycled cell without searching its
     * hierarchy again.
     */
    public class ItemHolder {
        ImageView icon;
    }
}
