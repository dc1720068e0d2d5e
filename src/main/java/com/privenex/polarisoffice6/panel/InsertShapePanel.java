/*
 * Builds and runs a shape picker panel with three parts: up to nine scrollable icon grids of shape
 * groups, a row of jump buttons that scroll to a group, and a row of up to six recently used
 * shapes. createView chooses one of three modes from the document type and fills the grids from
 * paired resource arrays through ShapeGridAdapter. One array holds the icons and one holds the
 * numeric shape ids. A tapped id goes to selectShape, which records it as recent, sends events to
 * the fragment and asks InsertController to insert it with the shape or line style that
 * StyleChangeListener keeps current. Recent shapes are held as parallel lists of chars (each char
 * is a shape id) and icon resource ids, and are saved as one string in AppPreferences under a key
 * chosen by document category and mode. The icon lookups read the adapters' group ids, so the
 * grids must be set up before any recent item is loaded or added.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.insert.InsertController;
import app.log.AppLog;
import com.privenex.common.settings.AppPreferences;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.SymbolGridView;

import java.util.ArrayList;

/**
 * Uses contentView, scrollView, gridViews, fragment, activity and the inflated flag, none of which
 * is declared in this class; they come from its superclass chain.
 */
public class InsertShapePanel extends GridPanel {

    /**
     * Newest entry first, at most six. Each char is a shape id cast to char, and its index matches
     * both recentIconIds and the recent button of the same index.
     */
    private ArrayList<Character>    recentChars         = null;
    /**
     * Drawable resource id for the recentChars entry at the same index, or 0 when the lookup found
     * no icon for that id.
     */
    private ArrayList<Integer>      recentIconIds       = null;
    /**
     * The six recent buttons in display order; a button's index selects the recentChars entry it
     * inserts.
     */
    private ArrayList<ImageButton>  recentButtons       = null;

    // [START] shape picker style variants
    private int selectedShapeId = 0;
    /**
     * Style sent with non-line shapes and text boxes. 50 is the value restored by resetStyleIds
     * and by setLineStyle.
     */
    private int selectedShapeStyleId         = 50;
    /**
     * Style sent with line ids 101 to 112; resetStyleIds also restores it to 50.
     */
    private int selectedLineStyleId       = 50;
    /**
     * Sets the size of gridViews when initShapeGrids runs. createView sets it to 9 for mode 0 and
     * 8 for mode 1 only after the array is built, and mode 2 leaves it unchanged.
     */
    private int gridCount = 9;
    // [END] shape picker style variants

    // 0: default shapes, 1: 2003 shapes, 2: Hwp shapes
    private int     shapeMode;
    /**
     * Row holding the recent buttons. It is hidden when no recent list is stored or the list is
     * empty.
     */
    private LinearLayout    recentLayer;
    /**
     * True for document categories 1 and 3. It selects the ppt basic-shape arrays, the 3xx offset
     * in getShapeResourceId and preference keys 210 and 211.
     */
    boolean isPptDoc = false;

    // [START] grid adapters
    ShapeGridAdapter lineAdapter = null;
    /**
     * Each adapter is replaced by the setup method of the active mode, and a mode leaves the
     * adapters it does not use null. Mode 1 sets no extraAdapter, and mode 2 sets only line,
     * rectangle, basic, arrow and banner.
     */
    ShapeGridAdapter rectangleAdapter = null;
    ShapeGridAdapter basicAdapter = null;
    ShapeGridAdapter arrowAdapter = null;
    ShapeGridAdapter formulaAdapter = null;
    /**
     * In mode 0 this adapter and the three after it hold the flow, banner, explanation and action
     * groups, one group later than their names. The lookups depend on this slot order.
     */
    ShapeGridAdapter bannerAdapter = null;
    ShapeGridAdapter explanationAdapter = null;
    ShapeGridAdapter actionAdapter = null;
    ShapeGridAdapter extraAdapter = null;
    // [END] grid adapters

    private StyleChangeListener      styleChangeListener = null;

    /**
     * Passes the panel layout to the superclass. Views are looked up later in createView, so only
     * the style listener is built here.
     */
    public InsertShapePanel(DocumentFragment fragment, EditPanelCommand controller) {
        super(fragment, controller, LayoutRes.panel_edit_insert_shape);

        // The listener writes straight into the style fields that selectShape reads, so a style
        // change applies to the next shape picked.
        styleChangeListener = new StyleChangeListener() {

            @Override
            public void setAllStyles(int shapeStyle) {
                // One style for both kinds of shape; for example, setAllStyles(7) makes later
                // shapes and lines both use 7.
                selectedShapeStyleId = shapeStyle;
                selectedLineStyleId = shapeStyle;
            }

            @Override
            public void setLineStyle(int lineStyle) {
                // Choosing a line style resets the shape style to 50, so only the line style keeps
                // a custom value.
                selectedShapeStyleId = 50;
                selectedLineStyleId = lineStyle;
            }
        };
    }

    /**
     * Slots follow the layout order: line, rectangle, basic, arrow, formula, flow, banner,
     * explanation, action. This must run before the setup methods, which index gridViews from 0 to
     * 8.
     */
    private void initShapeGrids() {
        gridViews = new GridView[gridCount];
        gridViews[0] = (SymbolGridView) (contentView.findViewById(IdRes.grid_shape_line));
        gridViews[1] = (SymbolGridView) (contentView.findViewById(IdRes.grid_shape_rectangle));
        gridViews[2] = (SymbolGridView) (contentView.findViewById(IdRes.grid_shape_basic));
        gridViews[3] = (SymbolGridView) (contentView.findViewById(IdRes.grid_shape_arrow));
        gridViews[4] = (SymbolGridView) (contentView.findViewById(IdRes.grid_shape_formulra));
        gridViews[5] = (SymbolGridView) (contentView.findViewById(IdRes.grid_shape_flow));
        gridViews[6] = (SymbolGridView) (contentView.findViewById(IdRes.grid_shape_banner));
        gridViews[7] = (SymbolGridView) (contentView.findViewById(IdRes.grid_shape_explanation));
        gridViews[8] = (SymbolGridView) (contentView.findViewById(IdRes.grid_shape_action));
    }

    /**
     * Starts with the row hidden; refreshRecentView shows it once recentChars has entries.
     */
    private void initRecentPanel() {
        recentLayer = (LinearLayout)(contentView.findViewById(IdRes.recent_layer));
        recentLayer.setVisibility(View.GONE);

        // The order buttons are added here fixes the index that recentClickListener maps each
        // button to.
        recentButtons = new ArrayList<ImageButton>(6);
        recentButtons.add((ImageButton)contentView.findViewById(IdRes.recent_01));
        recentButtons.add((ImageButton)contentView.findViewById(IdRes.recent_02));
        recentButtons.add((ImageButton)contentView.findViewById(IdRes.recent_03));
        recentButtons.add((ImageButton)contentView.findViewById(IdRes.recent_04));
        recentButtons.add((ImageButton)contentView.findViewById(IdRes.recent_05));
        recentButtons.add((ImageButton)contentView.findViewById(IdRes.recent_06));
        // One listener serves all six buttons and tells them apart by view id.
        for (int i = 0; i < recentButtons.size(); i++)
            recentButtons.get(i).setOnClickListener(recentClickListener);
    }

    /**
     * Hides the jump buttons for groups the current mode has no grid for, then wires all nine. A
     * hidden button keeps its listener but is gone from the layout.
     */
    private void initShowcutButtons() {
        // Mode 1 drops the fifth group, so its eight grids map to buttons 01 to 04 and 06 to 09 in
        // showcutClickListener.
        if(shapeMode == 1) contentView.findViewById(IdRes.showcut_05).setVisibility(View.GONE);
        else if(shapeMode == 2)
        {
            // Mode 2 keeps only buttons 01 to 04 and 07, matching the five grids that
            // settingHwpLayout fills.
            contentView.findViewById(IdRes.showcut_05).setVisibility(View.GONE);
            contentView.findViewById(IdRes.showcut_06).setVisibility(View.GONE);
            contentView.findViewById(IdRes.showcut_08).setVisibility(View.GONE);
            contentView.findViewById(IdRes.showcut_09).setVisibility(View.GONE);
        }
        contentView.findViewById(IdRes.showcut_01).setOnClickListener(showcutClickListener);
        contentView.findViewById(IdRes.showcut_02).setOnClickListener(showcutClickListener);
        contentView.findViewById(IdRes.showcut_03).setOnClickListener(showcutClickListener);
        contentView.findViewById(IdRes.showcut_04).setOnClickListener(showcutClickListener);
        contentView.findViewById(IdRes.showcut_05).setOnClickListener(showcutClickListener);
        contentView.findViewById(IdRes.showcut_06).setOnClickListener(showcutClickListener);
        contentView.findViewById(IdRes.showcut_07).setOnClickListener(showcutClickListener);
        contentView.findViewById(IdRes.showcut_08).setOnClickListener(showcutClickListener);
        contentView.findViewById(IdRes.showcut_09).setOnClickListener(showcutClickListener);
    }

    // [START] panel lifecycle override
    @Override
    protected void createView() {
        super.createView();

        super.bindTextViews(IdRes.anchor_insert_shape_recent ,IdRes.anchor_insert_shape, 0, 0, 0);
        // Header text ids are passed in the same slot order as the view ids in the call above.
        super.setTextResIds(StringRes.dm_shape_used, StringRes.dm_shape, 0, 0, 0);

        // Mode by document type: 16 gives mode 2; 1, 3 and 5 give mode 1; 4 and 6 give mode 0; 2
        // gives mode 0 unless the engine reports an older compatibility version. Any other type
        // keeps the current value, which is 0 the first time.
        switch (fragment.getDocInfo().getDocType()) {
            case 16:
                shapeMode = 2;
                break;
            case 1:
            case 3:
            case 5:
                shapeMode = 1;
                break;
            case 2:
            {
                shapeMode = 0;
                // If no engine interface is available, type 2 stays in mode 0.
                EvInterface evInterface = EvInterface.getInterface();
                if( null != evInterface ) {
                    // For example, a compatibility version of 12 switches to mode 1, while 14 or
                    // higher keeps mode 0.
                    if (evInterface.IGetCompatibilityModeVersion() < 14 )
                        shapeMode = 1;
                }
                break;
            }
            case 4:
            case 6:
                shapeMode = 0;
                break;
            default:
                break;
        }
        isPptDoc = (fragment.getDocInfo().getCategory()==3 || fragment.getDocInfo().getCategory()==1) ? true : false;

        // Fresh empty lists each time the view is built, so loadRecentItems below starts with no
        // entries.
        recentChars = new ArrayList<Character>(6);
        recentIconIds = new ArrayList<Integer>(6);
        initRecentPanel();

        // The grid views must be found before the setup call below fills them.
        initShapeGrids();

        // Each branch sets the adapters and click handling, and the icon lookups read those
        // adapters. So this must come before loadRecentItems, which resolves icons.
        if(shapeMode == 0)
        {
            setupGrids(gridViews, isPptDoc);
            // Set after initShapeGrids has already sized the array, so it only affects later
            // calls.
            gridCount = 9;
        }
        else if(shapeMode == 1)
        {
            setupGrids2003(gridViews, isPptDoc);
            // setupGrids2003 clears slot 8, leaving eight grids.
            gridCount = 8;
        }
        else if(shapeMode == 2)
        {
            // Mode 2 fills only slots 0 to 3 and 5; the other grids get no adapter.
            settingHwpLayout(gridViews);
        }

        // Fills recentChars and recentIconIds only. The buttons are updated later, when
        // onContentReady calls refreshRecentView.
        loadRecentItems();
        initEmptyHook();
        bindScrollView();
        initShowcutButtons();

        // [START] add the anchors
        scrollView.addPanelView( contentView.findViewById(IdRes.anchor_insert_shape_recent) );
        // Registers the sections with the scroll view in layout order, after the recent header
        // added just above.
        scrollView.addPanelView( contentView.findViewById(IdRes.grid_shape_line) );
        scrollView.addPanelView( contentView.findViewById(IdRes.grid_shape_rectangle) );
        scrollView.addPanelView( contentView.findViewById(IdRes.grid_shape_basic) );
        scrollView.addPanelView( contentView.findViewById(IdRes.grid_shape_arrow) );
        scrollView.addPanelView( contentView.findViewById(IdRes.grid_shape_formulra) );
        scrollView.addPanelView( contentView.findViewById(IdRes.grid_shape_flow) );
        scrollView.addPanelView( contentView.findViewById(IdRes.grid_shape_banner) );
        scrollView.addPanelView( contentView.findViewById(IdRes.grid_shape_action) );
        // [END]
    }

    @Override
    protected void attachContent() {
        // The content container is shown from a posted runnable, not directly, so the change waits
        // for the scroll view's message queue.
        super.attachContent();
        // reveal the content on the scroll view's next UI pass
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                contentView.findViewById(IdRes.panel_edit_content_linear).setVisibility(View.VISIBLE);
            }
        });

    }
    // [END] panel lifecycle override

    public int getCurrentSelectedLineStyleID() {
        return selectedLineStyleId;
    }

    public int getCurrentSelectedShapeID() {
        // Id of the last shape passed to selectShape, or 0 before any pick.
        return selectedShapeId;
    }

    public int getCurrentSelectedShapeStyleID() {
        return selectedShapeStyleId;
    }

    public StyleChangeListener getStyleChangeListener() {
        return styleChangeListener;
    }

    /**
     * Returns both styles to 50 and leaves selectedShapeId as it is.
     */
    public void resetStyleIds() {
        selectedShapeStyleId = 50;
        selectedLineStyleId = 50;
    }

    /**
     * Implemented here by the anonymous listener built in the constructor; other code gets it
     * through getStyleChangeListener.
     */
    interface StyleChangeListener
    {
        public void setAllStyles(int shapeStyle);
        public void setLineStyle(int lineStyle);
    }

    // [START] clickListeners
    View.OnClickListener recentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A view id that is not one of the six leaves index 0, so such a view acts as the
            // first button.
            int index = 0;
            int id = v.getId();
            if( id == IdRes.recent_01) index = 0;
            else if( id == IdRes.recent_02) index = 1;
            else if( id == IdRes.recent_03) index = 2;
            else if( id == IdRes.recent_04) index = 3;
            else if( id == IdRes.recent_05) index = 4;
            else if( id == IdRes.recent_06) index = 5;

            // Buttons past the stored entries do nothing; for example, with three recent shapes
            // the fifth button is ignored.
            if (index < recentChars.size())
            {
                // The stored char is the shape id itself, so widening it back to int in
                // selectShape restores the grid id. selectShape also moves the entry to the front
                // of the list.
                char ch = (char)recentChars.get(index).charValue();
                selectShape(ch);
            }

        }
    };

    /**
     * Jump buttons scroll to a grid slot. The mapping differs per mode because each mode skips
     * different slots.
     */
    View.OnClickListener showcutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (shapeMode == 0)
            {
                if(id == IdRes.showcut_01) scrollView.scrollToView(gridViews[0]);
                else if(id == IdRes.showcut_02) scrollView.scrollToView(gridViews[1]);
                else if(id == IdRes.showcut_03) scrollView.scrollToView(gridViews[2]);
                else if(id == IdRes.showcut_04) scrollView.scrollToView(gridViews[3]);
                else if(id == IdRes.showcut_05) scrollView.scrollToView(gridViews[4]);
                else if(id == IdRes.showcut_06) scrollView.scrollToView(gridViews[5]);
                else if(id == IdRes.showcut_07) scrollView.scrollToView(gridViews[6]);
                else if(id == IdRes.showcut_08) scrollView.scrollToView(gridViews[7]);
                else if(id == IdRes.showcut_09) scrollView.scrollToView(gridViews[8]);
            }
            else if (shapeMode == 1)
            {
                // Button 05 is hidden in mode 1, so buttons 06 to 09 map to slots 4 to 7.
                if(id == IdRes.showcut_01) scrollView.scrollToView(gridViews[0]);
                else if(id == IdRes.showcut_02) scrollView.scrollToView(gridViews[1]);
                else if(id == IdRes.showcut_03) scrollView.scrollToView(gridViews[2]);
                else if(id == IdRes.showcut_04) scrollView.scrollToView(gridViews[3]);
                else if(id == IdRes.showcut_06) scrollView.scrollToView(gridViews[4]);
                else if(id == IdRes.showcut_07) scrollView.scrollToView(gridViews[5]);
                else if(id == IdRes.showcut_08) scrollView.scrollToView(gridViews[6]);
                else if(id == IdRes.showcut_09) scrollView.scrollToView(gridViews[7]);
            }
            else if ( shapeMode == 2)
            {
                // Mode 2 has five grids. Button 07 jumps to slot 5, which holds the banner group
                // in this mode, and the other buttons do nothing.
                if(id == IdRes.showcut_01) scrollView.scrollToView(gridViews[0]);
                else if(id == IdRes.showcut_02) scrollView.scrollToView(gridViews[1]);
                else if(id == IdRes.showcut_03) scrollView.scrollToView(gridViews[2]);
                else if(id == IdRes.showcut_04) scrollView.scrollToView(gridViews[3]);
                else if(id == IdRes.showcut_07) scrollView.scrollToView(gridViews[5]);
            }
        }
    };
    // [END] clickListeners

    // [START] recent panel interface

    private void initEmptyHook() {
    }

    /**
     * Reads the stored string for the current category and mode and appends one entry per char to
     * both lists, without clearing them first. It returns false and hides the row when nothing is
     * stored.
     */
    public boolean loadRecentItems() {
        String storage = null;

        // Keys: 210 for ppt in mode 0, 211 for ppt in modes 1 and 2, 212 for other documents in
        // mode 0 and 213 for other documents in modes 1 and 2. saveRecentItems uses the same keys.
        if( isPptDoc )
        {
            if (shapeMode == 0)
            {
                storage = AppPreferences.getInstance().getString(activity, 210, null);
            }
            else
            {
                storage = AppPreferences.getInstance().getString(activity, 211, null);
            }
        }
        else
        {
            if (shapeMode == 0) {
                storage = AppPreferences.getInstance().getString(activity, 212, null);
            }else{
                storage = AppPreferences.getInstance().getString(activity, 213, null);
            }
        }

        AppLog.logMessage("EditPanelInsertShape", "storage : " + storage);

        // An empty stored string is not null, so that case returns true with no entries added.
        if (storage == null)
        {
            recentLayer.setVisibility(View.GONE);
            return false;
        }

        // For example, a stored string of two chars with values 103 and 1001 gives a line-group
        // entry and a text box entry, in that order.
        for (int i = 0; i < storage.length() ; i++)
        {
            AppLog.logMessage("EditPanelInsertShape", "m_RecentAdd : " + storage.charAt(i));
            char ch = storage.charAt(i);
            recentChars.add(Character.valueOf(ch));

            if (shapeMode == 0) {
                // 'ϩ' and 'Ϫ' are the chars with values 1001 and 1002 (U+03E9 and U+03EA), the two
                // text box ids. They get fixed icons instead of a grid lookup.
                if('ϩ' == ch)
                    recentIconIds.add(DrawableRes.ico_shape_basic_text01);
                else if ('Ϫ' == ch)
                    recentIconIds.add(DrawableRes.ico_shape_basic_text02);
                else
                    recentIconIds.add(getShapeResourceId(ch));
            }
            else if(2 == shapeMode)	{
                if('ϩ' == ch)
                    recentIconIds.add(DrawableRes.ico_shape_basic_text01);
                else if ('Ϫ' == ch)
                    recentIconIds.add(DrawableRes.ico_shape_basic_text02);
                else
                    recentIconIds.add(getShapeResourceIdHwp((int)ch));
            }
            else {
                // Mode 1 resolves icons through the 2003 lookup, and an id not found in its
                // group's id array gets icon 0.
                if('ϩ' == ch)
                    recentIconIds.add(DrawableRes.ico_shape_basic_text01);
                else if ('Ϫ' == ch)
                    recentIconIds.add(DrawableRes.ico_shape_basic_text02);
                else
                    recentIconIds.add(getShapeResourceId2003(ch, false));
            }
        }
        return true;
    }

    /**
     * Syncs the row with the lists. The row is visible only when recentChars has entries, and each
     * button that has an icon at its index is shown with that icon.
     */
    public void refreshRecentView()
    {
        recentLayer.setVisibility( (recentChars.size() == 0) ? View.GONE : View.VISIBLE );
        for (int i = 0; i < recentButtons.size(); i++)
        {
            // Buttons past the end of recentIconIds keep whatever visibility and image they
            // already had.
            if (i < recentIconIds.size())
            {
                ImageButton btn = (ImageButton)recentButtons.get(i);
                btn.setVisibility(View.VISIBLE);
                btn.setImageResource(recentIconIds.get(i));
            }
        }
    }

    /**
     * Saves the list as one string of chars, newest first. An empty list writes nothing, so the
     * stored value stays as it was.
     */
    public void saveRecentItems () {
        if (recentChars.size() == 0) {
            return;
        }

        StringBuilder s = new StringBuilder();
        // For example, entries 205 and 103 become a two-char string whose chars have the values
        // 205 and 103.
        for (int i = 0; i < recentChars.size(); i++ )
            s.append(recentChars.get(i).charValue());

        // Uses the same key choice as loadRecentItems, so saved and loaded lists match.
        if( isPptDoc )
        {
            if(shapeMode == 0 )
                AppPreferences.getInstance().setString(activity, 210, s.toString());
            else
                AppPreferences.getInstance().setString(activity, 211, s.toString());
        }
        else
        {
            if(shapeMode == 0 )
                AppPreferences.getInstance().setString(activity, 212, s.toString());
            else
                AppPreferences.getInstance().setString(activity, 213, s.toString());
        }
    }

    /**
     * Fills the mode 2 grids. Line, basic, arrow and banner use Hwp arrays, and the rectangle grid
     * reuses the 2003 arrays. Each adapter pairs an icon array with an id array in the same order.
     */
    public void settingHwpLayout(GridView[] gridViews)
    {
        TypedArray tarray_shape_line_hwp = getResources().obtainTypedArray(ArrayRes.shape_line_hwp);
        int[] ids_shape_line_hwp = getResources().getIntArray(ArrayRes.shape_line_value_hwp);
        TypedArray tarray_shape_rectangle_hancom = getResources().obtainTypedArray(ArrayRes.shape_rectangle_2003);
        int[] ids_shape_rectangle_hancom = getResources().getIntArray(ArrayRes.shape_rectangle_value_2003);
        TypedArray tarray_shape_basic_hwp = getResources().obtainTypedArray(ArrayRes.shape_basic_hwp);
        int[] ids_shape_basic_hwp = getResources().getIntArray(ArrayRes.shape_basic_value_hwp);
        TypedArray tarray_shape_arrow_hwp = getResources().obtainTypedArray(ArrayRes.shape_arrow_hwp);
        int[] ids_shape_arrow_hwp = getResources().getIntArray(ArrayRes.shape_arrow_value_hwp);
        TypedArray tarray_shape_banner_hwp = getResources().obtainTypedArray(ArrayRes.shape_banner_hwp);
        int[] ids_shape_banner_hwp = getResources().getIntArray(ArrayRes.shape_banner_value_hwp);

        lineAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_line_hwp, tarray_shape_line_hwp, ids_shape_line_hwp);
        rectangleAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_rectangle_2003, tarray_shape_rectangle_hancom, ids_shape_rectangle_hancom);
        basicAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_basic_hwp, tarray_shape_basic_hwp, ids_shape_basic_hwp);
        arrowAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_arrow_hwp, tarray_shape_arrow_hwp, ids_shape_arrow_hwp);
        bannerAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_banner_hwp, tarray_shape_banner_hwp, ids_shape_banner_hwp);

        gridViews[0].setAdapter(lineAdapter);
        gridViews[1].setAdapter(rectangleAdapter);
        gridViews[2].setAdapter(basicAdapter);
        gridViews[3].setAdapter(arrowAdapter);
        // The banner group goes into slot 5, the layout's flow grid, which is the slot jump button
        // 07 scrolls to in this mode.
        gridViews[5].setAdapter(bannerAdapter);

        // Turns the tapped position into a shape id through the grid's own adapter. An id of 0,
        // returned for positions outside the id array, inserts nothing.
        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int gridId = ((ShapeGridAdapter)parent.getAdapter()).getShapeIdAt(position);
                if (gridId == 0)
                    return;
                selectShape(gridId);
            }
        };
        gridViews[0].setOnItemClickListener(itemListener);
        gridViews[1].setOnItemClickListener(itemListener);
        gridViews[2].setOnItemClickListener(itemListener);
        gridViews[3].setOnItemClickListener(itemListener);
        gridViews[5].setOnItemClickListener(itemListener);

        // Hides the dividers of sections that stay empty in this mode.
        contentView.findViewById(IdRes.last_formulra_divider).setVisibility(View.GONE);
        contentView.findViewById(IdRes.last_flow_divider).setVisibility(View.GONE);
        contentView.findViewById(IdRes.last_flow_divider).setVisibility(View.GONE);
        contentView.findViewById(IdRes.last_banner_divider).setVisibility(View.GONE);
        contentView.findViewById(IdRes.last_explanation_divider).setVisibility(View.GONE);

    }

    /**
     * Handles a picked shape id: records it as recent, notifies the fragment, then inserts it with
     * the style that fits its kind.
     */
    private void selectShape(int gridId)	{
        // Runs first, so even curve and freeform picks, which only show a hint, are added to the
        // recent list.
        addRecentChar((char)gridId);

        // Event 55 carries the previous id and the current shape style, because selectedShapeId is
        // overwritten only after it. For example, picking 205 after 103 sends 103.
        fragment.onEvent(55, selectedShapeId, selectedShapeStyleId, 0, 0, null);

        selectedShapeId = gridId;

        // Ids 101 to 112 are treated as lines and use the line style. Ids 110, 111 and 112 are not
        // inserted here; they only show a hint toast.
        if (gridId >= 101 && gridId <= 112) {
            if( gridId != 110 && gridId != 111 && gridId != 112 )
            {
                InsertController.getInstance().insertShapeStyle( gridId, selectedLineStyleId );
            }
            else
            {
                if (gridId == 110)
                    ToastHelper.ToastUtil.show(activity, StringRes.dm_shape_insert_curve);
                else if ( gridId == 111)
                    ToastHelper.ToastUtil.show(activity, StringRes.dm_shape_insert_freestyle);
                else if ( gridId == 112)
                    ToastHelper.ToastUtil.show(activity, StringRes.dm_shape_insert_freecurve);
            }
            // Event 57 reports the new id with the line style for every id in this range,
            // including the three hint-only ones.
            fragment.onEvent(57, gridId, selectedLineStyleId, 0, 0, null);
        } else if (gridId == 1001 || gridId == 1002) {

            // Text box ids: 1001 runs menu command 119 and 1002 runs command 120.
            int commandId = 119;
            if(gridId == 1002){
                commandId = 120;
            }

            // text boxes are finished by the fragment's menu command
            fragment.onEvent(57, gridId, selectedShapeStyleId, 0, 0, null);
            // Copied into a final local so the anonymous Runnable can read it.
            final int resolvedCommand = commandId;
            // Posted to the document view's queue, so the command runs after this click handling
            // has returned.
            fragment.getDocView().post(new Runnable() {
                @Override
                public void run() {
                    fragment.handleMenuCommand(resolvedCommand);
                }
            });
        } else {
            // Every other id is inserted with the shape style and then reported as event 57.
            InsertController.getInstance().insertShapeStyle(gridId, selectedShapeStyleId);
            fragment.onEvent(57, gridId, selectedShapeStyleId, 0, 0, null);


        }
    }

    /**
     * Mode 1 setup: eight groups from 2003 arrays go into slots 0 to 7. The basic group uses ppt
     * or word arrays depending on isPpt.
     */
    public void setupGrids2003(GridView[] gridViews, boolean isPpt) {

        TypedArray tarray_shape_line = getResources().obtainTypedArray(ArrayRes.shape_line_2003);
        // The line icons come from the 2003 array, but the ids come from the shared line id array,
        // which getShapeResourceId2003 also searches.
        int[] ids_shape_line = getResources().getIntArray(ArrayRes.shape_line_value);
        TypedArray tarray_shape_rectangle = getResources().obtainTypedArray(ArrayRes.shape_rectangle_2003);
        int[] ids_shape_rectangle = getResources().getIntArray(ArrayRes.shape_rectangle_value_2003);
        TypedArray tarray_shape_basic = null;
        int basicResId;
        int[] ids_shape_basic;
        if (isPpt) {
            tarray_shape_basic = getResources().obtainTypedArray(ArrayRes.shape_basic_2003_ppt);
            ids_shape_basic = getResources().getIntArray(ArrayRes.shape_basic_value_2003_ppt);
            basicResId = ArrayRes.shape_basic_2003_ppt;
        } else {
            tarray_shape_basic = getResources().obtainTypedArray(ArrayRes.shape_basic_2003_word);
            ids_shape_basic = getResources().getIntArray(ArrayRes.shape_basic_value_2003_word);
            basicResId = ArrayRes.shape_basic_2003_word;
        }

        TypedArray tarray_shape_arrow = getResources().obtainTypedArray(ArrayRes.shape_arrow_2003);
        int[] ids_shape_arrow = getResources().getIntArray(ArrayRes.shape_arrow_value_2003);
        TypedArray tarray_shape_formulra = getResources().obtainTypedArray(ArrayRes.shape_flow_2003);
        int[] ids_shape_formulra = getResources().getIntArray(ArrayRes.shape_flow_value_2003);
        TypedArray tarray_shape_banner = getResources().obtainTypedArray(ArrayRes.shape_banner_2003);
        int[] ids_shape_banner = getResources().getIntArray(ArrayRes.shape_banner_value_2003);
        TypedArray tarray_shape_explanation = null;
        // Document type 5 uses a ppt icon set for the explanation group; its ids still come from
        // the shared explanation id array.
        if( fragment.getDocInfo().getDocType() == 5)
            tarray_shape_explanation = getResources().obtainTypedArray(ArrayRes.shape_explanation_2003_ppt);
        else
            tarray_shape_explanation = getResources().obtainTypedArray(ArrayRes.shape_explanation_2003);
        int[] ids_shape_explanation = getResources().getIntArray(ArrayRes.shape_explanation_value_2003);
        TypedArray tarray_shape_action = getResources().obtainTypedArray(ArrayRes.shape_action_2003);
        int[] ids_shape_action = getResources().getIntArray(ArrayRes.shape_action_value_2003);

        lineAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_line_2003, tarray_shape_line, ids_shape_line);
        rectangleAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_rectangle_2003, tarray_shape_rectangle, ids_shape_rectangle);
        basicAdapter = new ShapeGridAdapter(getContext(), basicResId, tarray_shape_basic, ids_shape_basic);
        arrowAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_arrow_2003, tarray_shape_arrow, ids_shape_arrow);
        // The flow arrays go into formulaAdapter, which getShapeResourceId2003 reads for group 6.
        formulaAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_flow_2003, tarray_shape_formulra, ids_shape_formulra);
        bannerAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_banner_2003, tarray_shape_banner, ids_shape_banner);
        if( fragment.getDocInfo().getDocType() == 5)
            explanationAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_explanation_2003_ppt, tarray_shape_explanation, ids_shape_explanation);
        else
            explanationAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_explanation_2003, tarray_shape_explanation, ids_shape_explanation);
        actionAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_action_2003, tarray_shape_action, ids_shape_action);

        // This mode has no ninth group.
        extraAdapter = null;

        gridViews[0].setAdapter(lineAdapter);
        gridViews[1].setAdapter(rectangleAdapter);
        gridViews[2].setAdapter(basicAdapter);
        gridViews[3].setAdapter(arrowAdapter);
        gridViews[4].setAdapter(formulaAdapter);
        gridViews[5].setAdapter(bannerAdapter);
        gridViews[6].setAdapter(explanationAdapter);
        gridViews[7].setAdapter(actionAdapter);
        // Only the array entry is cleared. The action grid view stays in the layout with no
        // adapter or click handling.
        gridViews[8] = null;

        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same handling as in the other modes: an id of 0 is ignored.
                int gridId = ((ShapeGridAdapter)parent.getAdapter()).getShapeIdAt(position);
                if (gridId == 0)
                    return;
                selectShape(gridId);
            }
        };
        gridViews[0].setOnItemClickListener(itemListener);
        gridViews[1].setOnItemClickListener(itemListener);
        gridViews[2].setOnItemClickListener(itemListener);
        gridViews[3].setOnItemClickListener(itemListener);
        gridViews[4].setOnItemClickListener(itemListener);
        gridViews[5].setOnItemClickListener(itemListener);
        gridViews[6].setOnItemClickListener(itemListener);
        gridViews[7].setOnItemClickListener(itemListener);
    }

    /**
     * Mode 0 setup: nine groups, one per slot from 0 to 8. The basic group uses ppt or word arrays
     * depending on isPpt.
     */
    public void setupGrids(GridView[] gridViews, boolean isPpt) {

        TypedArray tarray_shape_line = getResources().obtainTypedArray(ArrayRes.shape_line);
        int[] ids_shape_line = getResources().getIntArray(ArrayRes.shape_line_value);
        TypedArray tarray_shape_rectangle = getResources().obtainTypedArray(ArrayRes.shape_rectangle);
        int[] ids_shape_rectangle = getResources().getIntArray(ArrayRes.shape_rectangle_value);
        TypedArray tarray_shape_basic = null;
        int basicRes;
        int[] ids_shape_basic;
        if (isPpt) {
            tarray_shape_basic = getResources().obtainTypedArray(ArrayRes.shape_basic_ppt);
            ids_shape_basic = getResources().getIntArray(ArrayRes.shape_basic_value_ppt);
            basicRes = ArrayRes.shape_basic_ppt;
        } else {
            tarray_shape_basic = getResources().obtainTypedArray(ArrayRes.shape_basic_word);
            ids_shape_basic = getResources().getIntArray(ArrayRes.shape_basic_value_word);
            basicRes = ArrayRes.shape_basic_word;
        }

        TypedArray tarray_shape_arrow = getResources().obtainTypedArray(ArrayRes.shape_arrow);
        int[] ids_shape_arrow = getResources().getIntArray(ArrayRes.shape_arrow_value);
        TypedArray tarray_shape_formulra = getResources().obtainTypedArray(ArrayRes.shape_formula);
        int[] ids_shape_formulra = getResources().getIntArray(ArrayRes.shape_formula_value);
        // From here the locals and adapters are named one group behind their contents. The banner
        // locals hold the flow arrays, explanation holds banner, action holds explanation and
        // extra holds action.
        TypedArray tarray_shape_banner = getResources().obtainTypedArray(ArrayRes.shape_flow);
        int[] ids_shape_banner = getResources().getIntArray(ArrayRes.shape_flow_value);
        TypedArray tarray_shape_explanation = getResources().obtainTypedArray(ArrayRes.shape_banner);
        int[] ids_shape_explanation = getResources().getIntArray(ArrayRes.shape_banner_value);
        TypedArray tarray_shape_action = getResources().obtainTypedArray(ArrayRes.shape_explanation);
        int[] ids_shape_action = getResources().getIntArray(ArrayRes.shape_explanation_value);
        TypedArray tarray_shape_extra = getResources().obtainTypedArray(ArrayRes.shape_action);
        int[] ids_shape_extra = getResources().getIntArray(ArrayRes.shape_action_value);

        lineAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_line, tarray_shape_line, ids_shape_line);
        rectangleAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_rectangle, tarray_shape_rectangle, ids_shape_rectangle);
        basicAdapter = new ShapeGridAdapter(getContext(), basicRes, tarray_shape_basic, ids_shape_basic);
        arrowAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_arrow, tarray_shape_arrow, ids_shape_arrow);
        formulaAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_formula, tarray_shape_formulra, ids_shape_formulra);
        bannerAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_flow, tarray_shape_banner, ids_shape_banner);
        explanationAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_banner, tarray_shape_explanation, ids_shape_explanation);
        actionAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_explanation, tarray_shape_action, ids_shape_action);
        extraAdapter = new ShapeGridAdapter(getContext(), ArrayRes.shape_action, tarray_shape_extra, ids_shape_extra);

        gridViews[0].setAdapter(lineAdapter);
        gridViews[1].setAdapter(rectangleAdapter);
        gridViews[2].setAdapter(basicAdapter);
        gridViews[3].setAdapter(arrowAdapter);
        gridViews[4].setAdapter(formulaAdapter);
        gridViews[5].setAdapter(bannerAdapter);
        gridViews[6].setAdapter(explanationAdapter);
        gridViews[7].setAdapter(actionAdapter);
        // Slot 8, the action grid, gets extraAdapter, so group 9 in getShapeResourceId resolves
        // through it.
        gridViews[8].setAdapter(extraAdapter);

        AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same handling as in the other modes: an id of 0 is ignored.
                int gridId = ((ShapeGridAdapter)parent.getAdapter()).getShapeIdAt(position);
                if (gridId == 0)
                    return;
                selectShape(gridId);
            }
        };
        gridViews[0].setOnItemClickListener(itemListener);
        gridViews[1].setOnItemClickListener(itemListener);
        gridViews[2].setOnItemClickListener(itemListener);
        gridViews[3].setOnItemClickListener(itemListener);
        gridViews[4].setOnItemClickListener(itemListener);
        gridViews[5].setOnItemClickListener(itemListener);
        gridViews[6].setOnItemClickListener(itemListener);
        gridViews[7].setOnItemClickListener(itemListener);
        gridViews[8].setOnItemClickListener(itemListener);
    }

    /**
     * Mode 0 icon lookup by arithmetic. The group is id / 100, which picks an adapter by slot, and
     * the icon index is id % 100 - 1. For example, 205 gives group 2 and index 4 in the rectangle
     * icons.
     */
    private int getShapeResourceId(int gridID) {
        int resId = 0;

        // text boxes map to the first entries of the basic group
        if (gridID == 1001)
            gridID = 301;
        else if (gridID == 1002)
            gridID = 302;
        else if (gridID > 300 && gridID < 400)			// PPT는 2개 offset 만큼 뒤에서 부터
        {
            // Basic-group ids skip the text box icons at the front of the array. For example, 305
            // becomes 307 (index 6) in ppt and 306 (index 5) otherwise, while 1001 and 1002 map
            // straight to indexes 0 and 1.
            if(isPptDoc)
                gridID += 2;
            else
                gridID += 1;
        }

        // Ids below 100 give group 0, and ids of 1000 or more other than the two text boxes give
        // group 10 or higher. Neither case has an array, so both return 0.
        int groupID = gridID / 100;
        int col = gridID - groupID * 100 - 1;


        TypedArray tarray = null;
        // Groups 1 to 9 follow slot order, so groups 6 to 9 read the adapters that hold flow,
        // banner, explanation and action in this mode.
        switch (groupID) {
            case 1:
                tarray = getResources().obtainTypedArray(lineAdapter.getGroupId());
                break;
            case 2:
                tarray = getResources().obtainTypedArray(rectangleAdapter.getGroupId());
                break;
            case 3:
                tarray = getResources().obtainTypedArray(basicAdapter.getGroupId());
                break;
            case 4:
                tarray = getResources().obtainTypedArray(arrowAdapter.getGroupId());
                break;
            case 5:
                tarray = getResources().obtainTypedArray(formulaAdapter.getGroupId());
                break;
            case 6:
                tarray = getResources().obtainTypedArray(bannerAdapter.getGroupId());
                break;
            case 7:
                tarray = getResources().obtainTypedArray(explanationAdapter.getGroupId());
                break;
            case 8:
                tarray = getResources().obtainTypedArray(actionAdapter.getGroupId());
                break;
            case 9:
                // Only group 9 checks its adapter for null before reading it.
                if (extraAdapter != null)
                    tarray = getResources().obtainTypedArray(extraAdapter.getGroupId());
                break;
        }

        if (tarray == null)
            return 0;

        // The TypedArray is recycled after this single read; the resource id already read stays
        // usable.
        resId = tarray.getResourceId(col, 0);
        tarray.recycle();
        return resId;
    }

    /**
     * Icon lookup for mode 1 by search. The group (id / 100) picks an icon array and its id array,
     * and the icon is taken at the position where the id matches. An id that matches nowhere gives
     * 0.
     */
    private int getShapeResourceId2003(int gridID, boolean pptAdjust) {

        int groupID = gridID / 100;
        if (5 == groupID && 9 == groupID)
            gridID = gridID + 100;
        int col = 0;

        TypedArray tarray = null;
        int[] shape_ids = null;


        // Group numbers differ from slot numbers here. Group 6 reads formulaAdapter (flow), 7
        // reads banner, 8 explanation and 9 action, and group 5 has no case, so it returns 0.
        switch (groupID) {
            case 1:
                tarray = getResources().obtainTypedArray(lineAdapter.getGroupId());
                shape_ids = getResources().getIntArray(ArrayRes.shape_line_value);
                break;
            case 2:
                tarray = getResources().obtainTypedArray(rectangleAdapter.getGroupId());
                shape_ids = getResources().getIntArray(ArrayRes.shape_rectangle_value_2003);
                break;
            case 3:
                tarray = getResources().obtainTypedArray(basicAdapter.getGroupId());
                // Must make the same ppt or word choice as setupGrids2003 so the id and icon
                // arrays line up.
                if (isPptDoc)
                    shape_ids = getResources().getIntArray(ArrayRes.shape_basic_value_2003_ppt);
                else
                    shape_ids = getResources().getIntArray(ArrayRes.shape_basic_value_2003_word);
                break;
            case 4:
                tarray = getResources().obtainTypedArray(arrowAdapter.getGroupId());
                shape_ids = getResources().getIntArray(ArrayRes.shape_arrow_value_2003);
                break;
            case 6:
                tarray = getResources().obtainTypedArray(formulaAdapter.getGroupId());
                shape_ids = getResources().getIntArray(ArrayRes.shape_flow_value_2003);
                break;
            case 7:
                tarray = getResources().obtainTypedArray(bannerAdapter.getGroupId());
                shape_ids = getResources().getIntArray(ArrayRes.shape_banner_value_2003);
                break;
            case 8:
                tarray = getResources().obtainTypedArray(explanationAdapter.getGroupId());
                shape_ids = getResources().getIntArray(ArrayRes.shape_explanation_value_2003);
                break;
            case 9:
                tarray = getResources().obtainTypedArray(actionAdapter.getGroupId());
                shape_ids = getResources().getIntArray(ArrayRes.shape_action_value_2003);
                break;
        }

        if (tarray == null)
            return 0;

        // Starts past the end, so an id that is not found gives 0 below.
        col = shape_ids.length;

        for (int i = 0; i < shape_ids.length; i++)
        {
            if (gridID == shape_ids[i])
            {
                col = i;
                break;
            }
        }

        // For example, if id 402 is the third entry of the arrow id array, the index is 2 and the
        // third arrow icon is returned.
        int resId = (col < shape_ids.length) ? tarray.getResourceId(col, 0) : 0;

        tarray.recycle();
        return resId;
    }

    /**
     * Icon lookup for mode 2, using the same search over five groups: 1 line, 2 rectangle, 3
     * basic, 4 arrow and 7 banner. Any other group returns 0.
     */
    private int getShapeResourceIdHwp(int gridID)	{
        int groupID = gridID / 100;
        int col = 0;
        TypedArray tarray = null;
        int[] shape_ids = null;

        switch(groupID)	{
            case 1:
            {
                tarray = getResources().obtainTypedArray(lineAdapter.getGroupId());
                shape_ids = getResources().getIntArray(ArrayRes.shape_line_value_hwp);
            }
            break;
            case 2:
            {
                tarray = getResources().obtainTypedArray(rectangleAdapter.getGroupId());
                // Rectangle ids come from the 2003 array, as in settingHwpLayout.
                shape_ids = getResources().getIntArray(ArrayRes.shape_rectangle_value_2003);
            }
            break;
            case 3:
            {
                tarray = getResources().obtainTypedArray(basicAdapter.getGroupId());
                shape_ids = getResources().getIntArray(ArrayRes.shape_basic_value_hwp);
            }
            break;
            case 4:
            {
                tarray = getResources().obtainTypedArray(arrowAdapter.getGroupId());
                shape_ids = getResources().getIntArray(ArrayRes.shape_arrow_value_hwp);
            }
            break;
            case 7:
            {
                tarray = getResources().obtainTypedArray(bannerAdapter.getGroupId());
                shape_ids = getResources().getIntArray(ArrayRes.shape_banner_value_hwp);
            }
            break;
        }

        if (tarray == null)
            return 0;

        col = shape_ids.length;

        for (int i = 0; i < shape_ids.length; i++)
        {
            if (gridID == shape_ids[i])
            {
                col = i;
                break;
            }
        }
        int resId = ( col < shape_ids.length ) ? tarray.getResourceId(col, 0) : 0;

        tarray.recycle();
        return resId;
    }

    /**
     * Rebuilds the recent row from storage each time content is ready. It does nothing until the
     * layout is inflated, because the lists and views are created in createView.
     */
    @Override
    public void onContentReady() {
        if ( inflated == false )
            return;

        // Cleared first because loadRecentItems appends to the lists.
        recentChars.clear();
        recentIconIds.clear();

        // When nothing is stored, loadRecentItems has already hidden the row, so no refresh is
        // needed.
        if (loadRecentItems() == true)
            refreshRecentView();

        // Shows the panel from the top, starting with the recent row.
        scrollView.scrollTo(0, 0);
    }

    /**
     * recentChars 와 recentIconIds 에 최근 사용한 char를 추가하고 저장한다.
     */
    public void addRecentChar(char ch) {

        // Makes room only for a new char: when the list is full, its last and oldest entry is
        // dropped.
        if (recentChars.size() >= 6 && !recentChars.contains(ch)) {
            recentChars.remove(recentChars.size() - 1);
            recentIconIds.remove(recentIconIds.size() - 1);
        }
        // A char already in the list is removed from its place so it moves to the front. For
        // example, [a,b,c] plus b becomes [b,a,c], and a full [a,b,c,d,e,f] plus g becomes
        // [g,a,b,c,d,e].
        if (recentChars.contains(ch)) {
            int idx = recentChars.indexOf(ch);
            recentChars.remove(idx);
            recentIconIds.remove(idx);
        }
        // Both lists insert at index 0 in step, keeping each entry aligned with its icon.
        recentChars.add(0, Character.valueOf(ch));
        // Mode 1 resolves icons through the 2003 lookup and mode 2 through the Hwp lookup, as in
        // loadRecentItems.
        if (shapeMode == 0) {
            if('ϩ' == ch)
                recentIconIds.add(0, DrawableRes.ico_shape_basic_text01);
            else if ('Ϫ' == ch)
                recentIconIds.add(0, DrawableRes.ico_shape_basic_text02);
            else
                recentIconIds.add(0, getShapeResourceId(ch));

        }
        else {
            if('ϩ' == ch)
                recentIconIds.add(0, DrawableRes.ico_shape_basic_text01);
            else if ('Ϫ' == ch)
                recentIconIds.add(0, DrawableRes.ico_shape_basic_text02);
            else
                recentIconIds.add(0, (2 == shapeMode) ? getShapeResourceIdHwp((int)ch) : getShapeResourceId2003(ch, true));
        }
        // Every add refreshes the buttons and saves the new order.
        refreshRecentView();
        saveRecentItems();

    }
    // [END] recent panel interface

    // [START] inner adapters & classes
    public class IconHolder {
        /**
         * Cached on each item view with setTag, so a recycled view skips findViewById.
         */
        ImageView icon;
    }

    /**
     * Grid adapter for one shape group: the icon comes from resourceArray and the id from shapeIds
     * at the same position.
     */
    class ShapeGridAdapter extends BaseAdapter {
        /**
         * Array resource id of the icon array. The three icon lookups obtain that array again from
         * this id to resolve recent icons.
         */
        private int groupId;

        private Context context = null;
        private LayoutInflater inflater;
        /**
         * Kept open for the adapter's whole life, because getCount, getItem and getView read it.
         */
        private TypedArray resourceArray;
        private int[] shapeIds;

        public ShapeGridAdapter(Context context, int groupId, TypedArray typedArray, int[] ids) {
            this.context = context;
            inflater = LayoutInflater.from(context);

            this.groupId = groupId;
            resourceArray = typedArray;
            shapeIds = ids;
        }

        public int getShapeIdAt(int position) {
            // Positions outside the id array return 0, which the click handlers treat as no shape.
            if (position < 0 || position >= shapeIds.length)
                return 0;

            return shapeIds[position];
        }

        @Override
        public int getCount() {
            // The count comes from the icon array, not from shapeIds. If the id array is shorter,
            // the extra icons map to id 0 and taps on them are ignored.
            return resourceArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the icon's drawable resource id, boxed, or 0 if that entry is not a
            // resource.
            return resourceArray.getResourceId(position, 0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IconHolder holder = null;
            View view = convertView;
            // A new item view is inflated only when none is recycled. The icon is set for every
            // position, including on a recycled convertView.
            if (view == null) {
                view = inflater.inflate(LayoutRes.symbol_grid_item, null);
                holder = new IconHolder();

                FrameLayout frame = (FrameLayout) view.findViewById(IdRes.symbol_frame);
                holder.icon = (ImageView)view.findViewById(IdRes.symbol_image);

                if (position < shapeIds.length)
                {
                    int shapeId = shapeIds[position];
                }
                // FIT_XY stretches each icon to fill its image view.
                holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);

                view.setTag(holder);
            } else {
                holder = (IconHolder) view.getTag();
            }
            holder.icon.setImageResource( resourceArray.getResourceId(position, 0) );
            return view;
        }

        /**
         * Read by the icon lookups to find which resource array backs each group.
         */
        public int getGroupId() {
            return groupId;
        }
    }
    // [END] inner adapters & classes

}
