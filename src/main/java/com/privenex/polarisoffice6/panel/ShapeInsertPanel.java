/*
 * Builds the shape-insertion panel. It is a scrollable stack of icon grids grouped by shape
 * family, a row of up to six recently used shapes, and shortcut buttons that scroll to each grid.
 * createView picks one of three layouts from the document type, fills the grids through
 * ShapeAdapter instances backed by icon and code resource arrays, and loads the recent list from
 * preferences. Tapping a grid cell or a recent button passes a shape code to insertShape, which
 * reports events to the fragment and asks InsertController to insert the shape. addRecent then
 * moves the code to the front of the recent list, refreshes the buttons and saves the list. The
 * recent list is held as two parallel lists, codes and icon resource ids, which must stay
 * index-aligned.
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

import app.log.AppLog;
import app.insert.InsertController;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.settings.AppPreferences;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.SymbolGridView;

import java.util.ArrayList;

public class ShapeInsertPanel extends GridPanel {

    /**
     * The three selection ids start at 0, 50 and 50 and are changed only in insertShape, so the
     * getters below return whatever the last insertion left.
     */
    private int selectedShapeId = 0;
    private int selectedShapeStyleId = 50;
    private int selectedLineStyleId = 50;
    private LinearLayout recentLayer;
    private ArrayList<ImageButton> recentButtons;
    private ArrayList<ImageButton> showcutButtons;
    /**
     * Shape codes of recent insertions, newest first, each kept as one char so that the whole list
     * can be saved as a single string. recentIconIds holds the icon for the same index, and every
     * add or remove changes both lists at the same position.
     */
    private ArrayList<Character> recentChars;
    private ArrayList<Integer> recentIconIds;

    /**
     * Starts at 9, which is the value initShapeGrids reads; createView sets it to 9 or 8
     * afterwards for the full and legacy layouts.
     */
    private int gridCount = 9;
    /**
     * Layout selector set in createView: 0 is the full layout, 1 the legacy layout and 2 the HWP
     * layout. It decides which grids get adapters, which shortcut buttons are hidden, which
     * preference key holds the recent list and which icon lookup loadRecent and addRecent use.
     */
    private int docModeType;
    /**
     * True when the document category is 1 or 3. It picks the basic-shape arrays, the preference
     * key for recents and the offset applied in getShapeResourceId.
     */
    boolean isCompatLayout = false;

    /**
     * One adapter per shape family. Each keeps the resource id of its icon array as its group id,
     * which getShapeResourceId and the getIconId methods use to reopen that array. The full layout
     * fills all nine fields, the legacy layout leaves actionAdapter null, and the HWP layout fills
     * only five.
     */
    ShapeAdapter lineAdapter = null;
    ShapeAdapter rectangleAdapter = null;
    ShapeAdapter basicAdapter = null;
    ShapeAdapter arrowAdapter = null;
    ShapeAdapter formulaAdapter = null;
    ShapeAdapter flowAdapter = null;
    ShapeAdapter bannerAdapter = null;
    ShapeAdapter explanationAdapter = null;
    ShapeAdapter actionAdapter = null;

    /**
     * Only hands the layout to GridPanel; all view lookups happen later in createView.
     */
    public ShapeInsertPanel(DocumentFragment f, EditPanelCommand command)
    {
        super(f, command, LayoutRes.panel_edit_insert_shape);
    }

    @Override
    protected void createView()
    {
        super.createView();

        // Document types map to layouts as follows: 1, 3 and 5 use the legacy layout; 4, 6 and 29
        // the full layout; 16 the HWP layout. Type 2 uses full or legacy depending on the engine's
        // compatibility mode. Any other value leaves docModeType as it was, which is 0 on first
        // creation.
        int docMode = fragment.getDocInfo().getDocType();

        switch (docMode)
        {
            case 1:
            case 3:
            case 5:
                docModeType = 1;
                break;
            case 2:
                docModeType = 0;

                // If the engine interface is missing, docModeType stays 0 and the full layout is
                // used. Example: a compatibility version of 12 gives the legacy layout, and 14 or
                // higher gives the full one.
                EvInterface evInterface = EvInterface.getInterface();
                if (evInterface != null) {
                    int compatibilityMode = evInterface.IGetCompatibilityModeVersion();
                    if (compatibilityMode < 14) { //Legacy layout을 사용해야하는 구간.
                        docModeType = 1;
                    } else { //Full layout을 사용해야하는 구간.
                        docModeType = 0;
                    }
                }
                break;
            case 4:
            case 6:
                docModeType = 0;
                break;
            case 16:
                docModeType = 2;
                break;
            case 29:
                docModeType = 0;
                break;
        }
        boolean isOdtDoc = (docMode == 29);
        isCompatLayout = (fragment.getDocInfo().getCategory() == 3 || fragment.getDocInfo().getCategory() == 1);

        // Capacity 6 matches the six recent buttons; it is only an initial size, not a limit.
        recentChars = new ArrayList<Character>(6);
        recentIconIds = new ArrayList<Integer>(6);

        // Buttons and grids are looked up before the setup methods below, which attach adapters to
        // gridViews. They must also exist before loadRecent, which hides recentLayer and reads the
        // adapters' group ids.
        initRecentButtons();
        // gridCount still holds 9 here, so the array gets nine slots whichever layout follows.
        initShapeGrids();

        // Each branch fills gridViews from its own resource arrays; only the full and legacy
        // branches assign gridCount.
        if(docModeType == 0) {
            setupGridsFull(gridViews, isCompatLayout, isOdtDoc);
            gridCount = 9;
        } else if(docModeType == 1) {
            setupGridsLegacy(gridViews, isCompatLayout);
            gridCount = 8;
        } else if(docModeType == 2) {
            settingHwpLayout(gridViews);
        }
        // Fills the two recent lists from preferences but does not draw the buttons. They are
        // drawn in onContentReady or after the next addRecent.
        loadRecent();

        // setup scroll
        bindScrollView();
        // showcut
        initShowcutButtons();

        // Registers the recent row and the grids with the scroll view as scroll targets, in
        // top-to-bottom order.
        scrollView.addPanelView(contentView.findViewById(IdRes.anchor_insert_shape_recent));
        scrollView.addPanelView(contentView.findViewById(IdRes.grid_shape_line));
        scrollView.addPanelView(contentView.findViewById(IdRes.grid_shape_rectangle));
        scrollView.addPanelView(contentView.findViewById(IdRes.grid_shape_basic));
        scrollView.addPanelView(contentView.findViewById(IdRes.grid_shape_arrow));
        scrollView.addPanelView(contentView.findViewById(IdRes.grid_shape_formulra));
        scrollView.addPanelView(contentView.findViewById(IdRes.grid_shape_flow));
        scrollView.addPanelView(contentView.findViewById(IdRes.grid_shape_banner));
        scrollView.addPanelView(contentView.findViewById(IdRes.grid_shape_action));

        // Runs last because it loops over gridViews, showcutButtons and recentButtons, all of
        // which must exist by now. Null grid slots, such as slot 8 in the legacy layout, are
        // skipped.
        applySelectorStyle();
    }

    @Override
    protected void attachContent() {
        super.attachContent();

        // Posting defers showing the content until the scroll view handles its next queued
        // message, after the current attach work has finished.
        scrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                contentView.findViewById(IdRes.panel_edit_content_linear).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The line style that insertShape last set, 50 until then.
     */
    public int getCurrentSelectedLineStyleID()
    {
        return selectedLineStyleId;
    }

    public int getCurrentSelectedShapeID()
    {
        return selectedShapeId;
    }

    public int getCurrentSelectedShapeStyleID()
    {
        return selectedShapeStyleId;
    }

    /**
     * The interface has no methods; the getter returns this same empty instance every time.
     */
    private StyleChangeListener styleChangeListener = new StyleChangeListener() {};

    public StyleChangeListener getStyleChangeListener()
    {
        return styleChangeListener;
    }

    interface StyleChangeListener
    {
    }

    View.OnClickListener recentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Maps the tapped button to slot 0 to 5; an unknown id falls back to slot 0.
            int index=0;
            int uIntId = v.getId();
            if(uIntId == IdRes.recent_01)        index=0;
            else if(uIntId == IdRes.recent_02)    index=1;
            else if(uIntId == IdRes.recent_03)    index=2;
            else if(uIntId == IdRes.recent_04)    index=3;
            else if(uIntId == IdRes.recent_05)    index=4;
            else if(uIntId == IdRes.recent_06)    index=5;

            // Slots past the current list size are ignored. Tapping a recent shape also moves it
            // to the front, because insertShape calls addRecent.
            if(index<recentChars.size())
                insertShape(recentChars.get(index).charValue());
        }
    };

    View.OnClickListener showcutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            // In the full layout, shortcuts 1 to 9 map straight to grids 0 to 8.
            if(docModeType==0){
                if (id == IdRes.showcut_01) scrollView.scrollToView(gridViews[0]);
                else if (id == IdRes.showcut_02) scrollView.scrollToView(gridViews[1]);
                else if (id == IdRes.showcut_03) scrollView.scrollToView(gridViews[2]);
                else if (id == IdRes.showcut_04) scrollView.scrollToView(gridViews[3]);
                else if (id == IdRes.showcut_05) scrollView.scrollToView(gridViews[4]);
                else if (id == IdRes.showcut_06) scrollView.scrollToView(gridViews[5]);
                else if (id == IdRes.showcut_07) scrollView.scrollToView(gridViews[6]);
                else if (id == IdRes.showcut_08) scrollView.scrollToView(gridViews[7]);
                else if (id == IdRes.showcut_09) scrollView.scrollToView(gridViews[8]);
            }else if(docModeType==1){
                // The legacy layout hides shortcut 5 (see initShowcutButtons), so shortcuts 6 to 9
                // map to grids 4 to 7. Slot 8 is null in this layout.
                if (id == IdRes.showcut_01) scrollView.scrollToView(gridViews[0]);
                else if (id == IdRes.showcut_02) scrollView.scrollToView(gridViews[1]);
                else if (id == IdRes.showcut_03) scrollView.scrollToView(gridViews[2]);
                else if (id == IdRes.showcut_04) scrollView.scrollToView(gridViews[3]);
                else if (id == IdRes.showcut_06) scrollView.scrollToView(gridViews[4]);
                else if (id == IdRes.showcut_07) scrollView.scrollToView(gridViews[5]);
                else if (id == IdRes.showcut_08) scrollView.scrollToView(gridViews[6]);
                else if (id == IdRes.showcut_09) scrollView.scrollToView(gridViews[7]);
            }else if(docModeType == 2){
                // The HWP layout hides shortcuts 5, 6, 8 and 9. Shortcut 7 goes to grid 5, which
                // settingHwpLayout fills with the HWP banner shapes.
                if (id == IdRes.showcut_01) scrollView.scrollToView(gridViews[0]);
                else if (id == IdRes.showcut_02) scrollView.scrollToView(gridViews[1]);
                else if (id == IdRes.showcut_03) scrollView.scrollToView(gridViews[2]);
                else if (id == IdRes.showcut_04) scrollView.scrollToView(gridViews[3]);
                else if (id == IdRes.showcut_07) scrollView.scrollToView(gridViews[5]);
            }
        }
    };

    /**
     * Inserts one shape by code and records it. The code is first added to the recent list, then
     * event 55 is sent, and only after that does the new code replace selectedShapeId. As a
     * result, event 55 carries the previous shape and style ids and event 57 carries the new ones.
     */
    private void insertShape(int shapeId)
    {
        addRecent((char)shapeId);

        fragment.onEvent(55, selectedShapeId, selectedShapeStyleId, 0, 0, null);

        // insert shape
        selectedShapeId = shapeId;
        // Codes 0x65 to 0x70, which are 101 to 112, fall in the group getShapeResourceId reads
        // from the line icons. They use selectedLineStyleId; every other code uses
        // selectedShapeStyleId.
        if (selectedShapeId >= 0x65 && selectedShapeId <= 0x70) {
            // Only category 2 resets the line style, to 13 for a protected document type and to 2
            // otherwise. Other categories keep the previous value.
            if (fragment.getDocInfo().getCategory() == 2) {
                if (fragment.getDocInfo().isProtectedDocType()) {
                    selectedLineStyleId = 13;
                } else {
                    selectedLineStyleId = 2;
                }
            }

            // Codes 110, 111 and 112 only show a toast and are not passed to InsertController;
            // every other code in the range is inserted directly. Event 57 follows in all cases.
            switch(selectedShapeId)
            {
                case 110:
                    ToastUtil.show(activity,    StringRes.dm_shape_insert_curve);
                    break;
                case 111:
                    ToastUtil.show(activity,    StringRes.dm_shape_insert_freestyle);
                    break;
                case 112:
                    ToastUtil.show(activity,    StringRes.dm_shape_insert_freecurve);
                    break;

                default:
                    InsertController.getInstance().insertShapeStyle(selectedShapeId, selectedLineStyleId);
                    break;
            }
            fragment.onEvent(57, selectedShapeId, selectedLineStyleId, 0, 0, null);
        } else {
            // The same rule applies to shape styles: category 2 resets the style to 50 or 9, and
            // other categories keep the last value.
            if (fragment.getDocInfo().getCategory() == 2) {
                if (fragment.getDocInfo().isProtectedDocType()) {
                    selectedShapeStyleId = 50;
                } else {
                    selectedShapeStyleId = 9;
                }
            }
            // Codes 1001 and 1002 bypass InsertController. Event 57 is sent at once, and menu
            // command 119 or 120 is posted to the document view so that it runs after the current
            // event finishes.
            if ( selectedShapeId == 1001 || selectedShapeId == 1002) {
                final int menuCommand = (selectedShapeId == 1001) ? 119 : 120;
                fragment.onEvent(57, selectedShapeId, selectedShapeStyleId, 0, 0, null);
                fragment.getDocView().post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.handleMenuCommand(menuCommand);
                    }
                });
            } else {
                InsertController.getInstance().insertShapeStyle(selectedShapeId, selectedShapeStyleId);
                fragment.onEvent(57, selectedShapeId, selectedShapeStyleId, 0, 0, null);
            }
        }
    }

    private void initShapeGrids()
    {
        // The slot indices fixed here are the ones the shortcut listener and the three setup
        // methods index into. A setup method may later leave a slot without an adapter or set it
        // to null.
        gridViews = new GridView[gridCount];
        gridViews[0] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_line);        //line
        gridViews[1] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_rectangle);//rectangle
        gridViews[2] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_basic);    //basic
        gridViews[3] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_arrow);    //arrow
        gridViews[4] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_formulra);    //formula
        gridViews[5] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_flow);    //flow chart
        gridViews[6] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_banner);    //banner
        gridViews[7] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_explanation);    //explanation
        gridViews[8] = (SymbolGridView)contentView.findViewById(IdRes.grid_shape_action);    //action button
    }

    private void initRecentButtons() {
        recentLayer = (LinearLayout) contentView.findViewById(IdRes.recent_layer);
        // The row stays hidden until updateRecentView finds at least one entry.
        recentLayer.setVisibility(View.GONE);

        recentButtons = new ArrayList<ImageButton>(6);
        recentButtons.add((ImageButton) contentView.findViewById(IdRes.recent_01));
        recentButtons.add((ImageButton) contentView.findViewById(IdRes.recent_02));
        recentButtons.add((ImageButton) contentView.findViewById(IdRes.recent_03));
        recentButtons.add((ImageButton) contentView.findViewById(IdRes.recent_04));
        recentButtons.add((ImageButton) contentView.findViewById(IdRes.recent_05));
        recentButtons.add((ImageButton) contentView.findViewById(IdRes.recent_06));

        // All six buttons share recentClickListener, which tells them apart by view id.
        for(int i = 0; i<recentButtons.size(); i++){
            recentButtons.get(i).setOnClickListener(recentClickListener);
        }
    }

    private void initShowcutButtons() {
        showcutButtons = new ArrayList<ImageButton>(9);
        showcutButtons.add((ImageButton) contentView.findViewById(IdRes.showcut_01));
        showcutButtons.add((ImageButton) contentView.findViewById(IdRes.showcut_02));
        showcutButtons.add((ImageButton) contentView.findViewById(IdRes.showcut_03));
        showcutButtons.add((ImageButton) contentView.findViewById(IdRes.showcut_04));
        showcutButtons.add((ImageButton) contentView.findViewById(IdRes.showcut_05));
        showcutButtons.add((ImageButton) contentView.findViewById(IdRes.showcut_06));
        showcutButtons.add((ImageButton) contentView.findViewById(IdRes.showcut_07));
        showcutButtons.add((ImageButton) contentView.findViewById(IdRes.showcut_08));
        showcutButtons.add((ImageButton) contentView.findViewById(IdRes.showcut_09));

        // The hidden buttons match the gaps in showcutClickListener: button 5 in the legacy
        // layout, and buttons 5, 6, 8 and 9 in the HWP layout. Hidden buttons still receive the
        // listener below.
        if(docModeType == 1){
            View butt05 = contentView.findViewById(IdRes.showcut_05);
            if(butt05!=null)
                butt05.setVisibility(View.GONE);
        }else if(docModeType == 2){
            View butt05 = contentView.findViewById(IdRes.showcut_05);
            View butt06 = contentView.findViewById(IdRes.showcut_06);
            View butt08 = contentView.findViewById(IdRes.showcut_08);
            View butt09 = contentView.findViewById(IdRes.showcut_09);
            if(butt05!=null)
                butt05.setVisibility(View.GONE);
            if(butt06!=null)
                butt06.setVisibility(View.GONE);
            if(butt08!=null)
                butt08.setVisibility(View.GONE);
            if(butt09!=null)
                butt09.setVisibility(View.GONE);
        }

        for(int i = 0; i<showcutButtons.size(); i++){
            showcutButtons.get(i).setOnClickListener(showcutClickListener);
        }
    }

    protected void applySelectorStyle()
    {
        // One selector drawable, chosen from styleType, is shared by every grid and button, so
        // they all show the same pressed state.
        int bg = GUIStyleInfo.getPanelItemBgSelector(styleType);

        for( GridView gridView : gridViews )
        {
            if( gridView != null )
            {
                gridView.setSelector( bg );
            }
        }

        for( ImageButton button : showcutButtons )
        {
            if( button != null )
                button.setBackgroundResource(bg);
        }

        for( ImageButton button : recentButtons )
        {
            if( button != null )
                button.setBackgroundResource(bg);
        }
    }

    /**
     * Reads the saved recent string and appends its codes and icons to the two lists. It does not
     * clear the lists first, so any caller after createView must clear both beforehand, as
     * onContentReady does. Returns false and hides the row when nothing is stored.
     */
    public boolean loadRecent() {
        String recentString;
        // Four preference keys hold separate lists: 210 and 211 for compat layouts, 212 and 213
        // otherwise, with the first key of each pair used by the full layout. The HWP layout
        // shares the legacy key, and saveRecent picks the key by the same rule.
        if (isCompatLayout) {
            if (docModeType == 0) {
                recentString = AppPreferences.getInstance().getString(activity, 210, null);
            } else {
                recentString = AppPreferences.getInstance().getString(activity, 211, null);
            }
        } else {
            if (docModeType == 0) {
                recentString = AppPreferences.getInstance().getString(activity, 212, null);
            } else {
                recentString = AppPreferences.getInstance().getString(activity, 213, null);
            }
        }

        AppLog.logMessage("EditPanelInsertShape","storage : "+ recentString);

        if (null == recentString) {
            recentLayer.setVisibility(View.GONE);
            return false;
        } else {
            // Each char of the string is one shape code. For example, a stored two-char string
            // gives two entries, kept in saved order, newest first.
            for(int i=0; i<recentString.length(); i++) {
                AppLog.logMessage("EditPanelInsertShape","m_RecentAdd : "+ recentString.charAt(i));
                char temp = recentString.charAt(i);
                recentChars.add(temp);
                if(docModeType==0){
                    if('\u03e9' == temp) {
                        recentIconIds.add(DrawableRes.ico_shape_basic_text01);
                    } else if('\u03ea' == temp) {
                        recentIconIds.add(DrawableRes.ico_shape_basic_text02);
                    } else {
                        recentIconIds.add(getShapeResourceId(temp));
                    }
                }else if(docModeType == 2){
                    if('\u03e9' == temp) {
                        recentIconIds.add(DrawableRes.ico_shape_basic_text01);
                    } else if('\u03ea' == temp) {
                        recentIconIds.add(DrawableRes.ico_shape_basic_text02);
                    } else{
                        recentIconIds.add(getIconIdHwp(temp));
                    }
                }else{
                    if('\u03e9' == temp) {
                        recentIconIds.add(DrawableRes.ico_shape_basic_text01);
                    } else if('\u03ea' == temp) {
                        recentIconIds.add(DrawableRes.ico_shape_basic_text02);
                    } else {
                        recentIconIds.add(getIconIdPpt(temp, false));
                    }
                }
            }
        }
        return true;
    }

    /**
     * Shows the row when any entry exists, then sets one icon per entry on the first buttons.
     * Buttons beyond the list size are not changed here.
     */
    public void updateRecentView() {
        if (recentChars.size()==0)
            recentLayer.setVisibility(View.GONE);
        else
            recentLayer.setVisibility(View.VISIBLE);

        for(int i = 0; i < recentButtons.size(); i++) {
            if(i<recentIconIds.size()) {
                recentButtons.get(i).setVisibility(View.VISIBLE);
                recentButtons.get(i).setImageResource( recentIconIds.get(i) );
            }
        }
    }

    /**
     * An empty list returns early, so the stored value is never overwritten with an empty string.
     * Otherwise the codes are joined newest first; for example, codes 305 then 1001 become a
     * two-char string.
     */
    public void saveRecent() {
        if(recentChars.size()==0)
            return;

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i<recentChars.size(); i++)
            sb.append(recentChars.get(i).charValue());

        if (isCompatLayout) {
            if (docModeType == 0) {
                AppPreferences.getInstance().setString(activity, 210, sb.toString());
            } else {
                AppPreferences.getInstance().setString(activity, 211, sb.toString());
            }
        } else {
            if (docModeType == 0) {
                AppPreferences.getInstance().setString(activity, 212, sb.toString());
            } else {
                AppPreferences.getInstance().setString(activity, 213, sb.toString());
            }
        }
    }

    /**
     * Feeds one shape grid from two parallel resource arrays: chartArray gives each cell's icon,
     * and codeArray gives the shape code inserted when that cell is tapped. The cell count comes
     * from the icon array, so cells past the end of codeArray report code 0.
     */
    class ShapeAdapter extends BaseAdapter {
        private Context ctx = null;
        private LayoutInflater inflater;
        private int groupId;
        private TypedArray chartArray;
        private int[] codeArray;

        /*
         * Constructor
         */
        public ShapeAdapter(Context context, int id, TypedArray chartArr, int[] codeArr) {
            this.ctx = context;
            inflater = LayoutInflater.from(context);
            groupId = id;
            chartArray = chartArr;
            codeArray = codeArr;
        }

        /**
         * Returns 0 for any position outside codeArray, and the grid click listeners treat 0 as
         * "no shape" and do nothing.
         */
        public int getCodeAt(int pos) {
            if(0<=pos && pos<codeArray.length)
                return codeArray[pos];
            return 0;
        }

        @Override
        public int getCount() {
            return chartArray.length();
        }

        /**
         * Returns the icon resource id, or 0 if that entry has none.
         */
        @Override
        public Object getItem(int position) {
            return chartArray.getResourceId(position, 0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShapeViewHolder holder;

            // A new item view is inflated only when no convertView is passed in. The icon is set
            // for the current position either way.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.symbol_grid_item, null );
                holder = new ShapeViewHolder();
                FrameLayout set = (FrameLayout)convertView.findViewById(IdRes.symbol_frame);
                holder.icon = (ImageView)convertView.findViewById(IdRes.symbol_image);

                if(position < codeArray.length){
                    int code = codeArray[position];
                }
                holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                convertView.setTag(holder);
            } else {
                holder = (ShapeViewHolder)convertView.getTag();
            }
            holder.icon.setImageResource(chartArray.getResourceId(position,0));
            return convertView;
        }

        /**
         * The resource id of the icon array passed in at construction; the lookup methods reopen
         * that array with obtainTypedArray.
         */
        public int getGroupId() {
            return groupId;
        }
    }

    public class ShapeViewHolder {    // shape card holder
        ImageView icon;
    }

    /**
     * Sets up the HWP layout. Only grids 0, 1, 2, 3 and 5 get adapters and click listeners, and
     * the other slots keep no adapter. Grid 5 is filled from the HWP banner arrays, and its
     * adapter is stored in flowAdapter, which getIconIdHwp reads for codes 700 to 799.
     */
    public void settingHwpLayout(GridView[] gridView){
        TypedArray lineArr =		 getResources().obtainTypedArray(ArrayRes.shape_line_hwp);
        int[] lineCode =			 getResources().getIntArray(ArrayRes.shape_line_value_hwp);

        TypedArray rectArr =         getResources().obtainTypedArray(ArrayRes.shape_rectangle_2003);
        int[] rectCode =             getResources().getIntArray(ArrayRes.shape_rectangle_value_2003);

        TypedArray basicArr =        getResources().obtainTypedArray(ArrayRes.shape_basic_hwp);
        int[] basicCode =            getResources().getIntArray(ArrayRes.shape_basic_value_hwp);

        TypedArray arrowArr =        getResources().obtainTypedArray(ArrayRes.shape_arrow_hwp);
        int[] arrowCode =            getResources().getIntArray(ArrayRes.shape_arrow_value_hwp);

        TypedArray starArr =         getResources().obtainTypedArray(ArrayRes.shape_banner_hwp);
        int[] starCode =             getResources().getIntArray(ArrayRes.shape_banner_value_hwp);

        lineAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_line_hwp, lineArr, lineCode);
        rectangleAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_rectangle_2003, rectArr, rectCode);
        basicAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_basic_hwp, basicArr, basicCode);
        arrowAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_arrow_hwp, arrowArr, arrowCode);
        flowAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_banner_hwp, starArr, starCode);

        gridView[0].setAdapter(lineAdapter);
        gridView[1].setAdapter(rectangleAdapter);
        gridView[2].setAdapter(basicAdapter);
        gridView[3].setAdapter(arrowAdapter);
        gridView[5].setAdapter(flowAdapter);

        // One listener serves all five grids, because it reads the code through the adapter of
        // whichever grid was tapped.
        AdapterView.OnItemClickListener itemSelectedListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

                ShapeAdapter adapter = (ShapeAdapter)parent.getAdapter();
                int id = adapter.getCodeAt(position);

                if(id==0) return;
                insertShape(id);
            }
        };

        gridView[0].setOnItemClickListener(itemSelectedListener);
        gridView[1].setOnItemClickListener(itemSelectedListener);
        gridView[2].setOnItemClickListener(itemSelectedListener);
        gridView[3].setOnItemClickListener(itemSelectedListener);
        gridView[5].setOnItemClickListener(itemSelectedListener);

        // Hides the dividers that follow grids unused in this layout.
        contentView.findViewById(IdRes.last_formulra_divider).setVisibility(View.GONE);
        contentView.findViewById(IdRes.last_flow_divider).setVisibility(View.GONE);
        contentView.findViewById(IdRes.last_flow_divider).setVisibility(View.GONE);
        contentView.findViewById(IdRes.last_banner_divider).setVisibility(View.GONE);
        contentView.findViewById(IdRes.last_explanation_divider).setVisibility(View.GONE);
    }

    /**
     * Finds the icon for a code in the full layout by arithmetic rather than by searching code
     * arrays. The hundreds digit picks the group, and the remainder minus one is the index.
     * Example: code 105 gives group 1, index 4 in the line icons, and code 1001 first becomes 301,
     * giving group 3, index 0.
     */
    private int getShapeResourceId(int shapeId) {
        int intId = 0;

        if(shapeId == 1001)    shapeId = 301;
        else if(shapeId == 1002)    shapeId = 302;
        else if(300<shapeId && shapeId<400) {
            if (isCompatLayout)
                shapeId = shapeId + 2;
            else
                shapeId = shapeId + 1;
        }

        int typeId = shapeId/100;
        int subId=shapeId-(typeId*100)-1;

        TypedArray shapeArray = null;
        switch(typeId) {
            // A hundreds value outside 1 to 9 leaves shapeArray null, and the method returns 0.
            case 1:     shapeArray=getResources().obtainTypedArray(lineAdapter.getGroupId());           break;
            case 2:     shapeArray=getResources().obtainTypedArray(rectangleAdapter.getGroupId());      break;
            case 3:     shapeArray=getResources().obtainTypedArray(basicAdapter.getGroupId());          break;
            case 4:     shapeArray=getResources().obtainTypedArray(arrowAdapter.getGroupId());          break;
            case 5:     shapeArray=getResources().obtainTypedArray(formulaAdapter.getGroupId());    break;
            case 6:     shapeArray=getResources().obtainTypedArray(flowAdapter.getGroupId());         break;
            case 7:     shapeArray=getResources().obtainTypedArray(bannerAdapter.getGroupId());    break;
            case 8:     shapeArray=getResources().obtainTypedArray(explanationAdapter.getGroupId());    break;
            case 9:    if(actionAdapter !=null)
                shapeArray=getResources().obtainTypedArray(actionAdapter.getGroupId());    break;
        }
        if(shapeArray==null)     return intId;

        intId = shapeArray.getResourceId(subId, 0);
        // The TypedArray is opened anew on each call, so it is recycled as soon as its single
        // value has been read.
        shapeArray.recycle();

        return intId;
    }

    /**
     * Sets up the legacy layout, where the adapters hold the family after the one in their name.
     * formulaAdapter gets the flow arrays, flowAdapter the banner arrays, bannerAdapter the
     * explanation arrays and explanationAdapter the action arrays, while actionAdapter stays null.
     * getIconIdPpt relies on this same pairing when it maps hundreds 6 to 9 to these fields.
     */
    public void setupGridsLegacy(GridView[] gridViews, boolean isPPTtype)
    {
        /* Array Setting */
        TypedArray lineArr = getResources().obtainTypedArray(ArrayRes.shape_line_2003);
        int[] lineCode = getResources().getIntArray(ArrayRes.shape_line_value);

        TypedArray rectArr = getResources().obtainTypedArray(ArrayRes.shape_rectangle_2003);
        int[] rectCode = getResources().getIntArray(ArrayRes.shape_rectangle_value_2003);

        // Compatibility Mode Case
        TypedArray basicArr = null;
        int[] basicCode = null;
        int basicHeadIdRescId = 0;

        // isPPTtype is the compat flag from createView; it picks the basic-shape icons, their
        // codes and the group id stored in basicAdapter.
        if (isPPTtype) { //PPT
            basicArr = getResources().obtainTypedArray(ArrayRes.shape_basic_2003_ppt);
            basicCode = getResources().getIntArray(ArrayRes.shape_basic_value_2003_ppt);
            basicHeadIdRescId = ArrayRes.shape_basic_2003_ppt;
        } else { //WORD
            basicArr = getResources().obtainTypedArray(ArrayRes.shape_basic_2003_word);
            basicCode = getResources().getIntArray(ArrayRes.shape_basic_value_2003_word);
            basicHeadIdRescId = ArrayRes.shape_basic_2003_word;
        }

        TypedArray arrowArr = getResources().obtainTypedArray(ArrayRes.shape_arrow_2003);
        int[] arrowCode = getResources().getIntArray(ArrayRes.shape_arrow_value_2003);

        TypedArray formulaArr = getResources().obtainTypedArray(ArrayRes.shape_flow_2003);
        int[] formulaCode = getResources().getIntArray(ArrayRes.shape_flow_value_2003);

        TypedArray flowArr = getResources().obtainTypedArray(ArrayRes.shape_banner_2003);
        int[] flowCode = getResources().getIntArray(ArrayRes.shape_banner_value_2003);

        TypedArray explaArr = null;
        int[] explaCode = null;
        // Document type 5 uses its own explanation icons but the same code array as other types.
        if(fragment.getDocInfo().getDocType() == 5) {
            explaArr = getResources().obtainTypedArray(ArrayRes.shape_explanation_2003_ppt);
            explaCode = getResources().getIntArray(ArrayRes.shape_explanation_value_2003);
        } else {
            explaArr = getResources().obtainTypedArray(ArrayRes.shape_explanation_2003);
            explaCode = getResources().getIntArray(ArrayRes.shape_explanation_value_2003);
        }

        TypedArray actionArr = getResources().obtainTypedArray(ArrayRes.shape_action_2003);
        int[] actionCode = getResources().getIntArray(ArrayRes.shape_action_value_2003);

        lineAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_line_2003, lineArr, lineCode);
        rectangleAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_rectangle_2003, rectArr, rectCode);
        basicAdapter = new ShapeAdapter(getContext(), basicHeadIdRescId, basicArr, basicCode);
        arrowAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_arrow_2003, arrowArr, arrowCode);
        formulaAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_flow_2003, formulaArr, formulaCode);
        flowAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_banner_2003, flowArr, flowCode);
        if(fragment.getDocInfo().getDocType() == 5) {
            bannerAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_explanation_2003_ppt, explaArr, explaCode);
        } else {
            bannerAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_explanation_2003, explaArr, explaCode);
        }
        explanationAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_action_2003, actionArr, actionCode);
        actionAdapter = null;

        gridViews[0].setAdapter(lineAdapter);
        gridViews[1].setAdapter(rectangleAdapter);
        gridViews[2].setAdapter(basicAdapter);
        gridViews[3].setAdapter(arrowAdapter);
        gridViews[4].setAdapter(formulaAdapter);
        gridViews[5].setAdapter(flowAdapter);
        gridViews[6].setAdapter(bannerAdapter);
        gridViews[7].setAdapter(explanationAdapter);
        // Slot 8 is cleared so that applySelectorStyle skips it, and no click listener is set on
        // it below.
        gridViews[8] = null;

        AdapterView.OnItemClickListener itemSelectedListener = new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                ShapeAdapter adapter = (ShapeAdapter)parent.getAdapter();
                int id = adapter.getCodeAt(position);

                if(id==0) return;
                insertShape(id);
            }
        };

        gridViews[0].setOnItemClickListener(itemSelectedListener);
        gridViews[1].setOnItemClickListener(itemSelectedListener);
        gridViews[2].setOnItemClickListener(itemSelectedListener);
        gridViews[3].setOnItemClickListener(itemSelectedListener);
        gridViews[4].setOnItemClickListener(itemSelectedListener);
        gridViews[5].setOnItemClickListener(itemSelectedListener);
        gridViews[6].setOnItemClickListener(itemSelectedListener);
        gridViews[7].setOnItemClickListener(itemSelectedListener);
    }

    /**
     * Sets up the full layout, giving all nine grids an adapter and the shared click listener. The
     * basic group depends on both flags: compat with ODT, compat without ODT, and non-compat each
     * use their own icon array, and the two compat cases share one code array.
     */
    public void setupGridsFull(GridView[] gridViews, boolean isCompatibilityMode, boolean isOdtDoc)
    {
        /* Array Setting */
        TypedArray lineArr = getResources().obtainTypedArray(ArrayRes.shape_line);
        int[] lineCode = getResources().getIntArray(ArrayRes.shape_line_value);

        TypedArray rectArr = getResources().obtainTypedArray(ArrayRes.shape_rectangle);
        int[] rectCode = getResources().getIntArray(ArrayRes.shape_rectangle_value);

        // Compatibility Mode Case
        TypedArray basicArr = null;
        int[] basicCode = null;
        int basicHeadIdRescId = 0;
        if (isCompatibilityMode) {
            if (isOdtDoc) {
                basicArr = getResources().obtainTypedArray(ArrayRes.shape_basic_odt);
                basicCode = getResources().getIntArray(ArrayRes.shape_basic_value_ppt);
                basicHeadIdRescId = ArrayRes.shape_basic_odt;
            } else {
                basicArr = getResources().obtainTypedArray(ArrayRes.shape_basic_ppt);
                basicCode = getResources().getIntArray(ArrayRes.shape_basic_value_ppt);
                basicHeadIdRescId = ArrayRes.shape_basic_ppt;
            }

        } else { //Compatibility Mode for word
            basicArr = getResources().obtainTypedArray(ArrayRes.shape_basic_word);
            basicCode = getResources().getIntArray(ArrayRes.shape_basic_value_word);
            basicHeadIdRescId = ArrayRes.shape_basic_word;
        }

        TypedArray arrowArr = null;
        // ODT documents swap only the arrow icons and keep the same code array, so each cell's
        // code is read from the same position in either case.
        if (isOdtDoc) {
            arrowArr = getResources().obtainTypedArray(ArrayRes.shape_arrow_odt);
        } else {
            arrowArr = getResources().obtainTypedArray(ArrayRes.shape_arrow);
        }
        int[] arrowCode = getResources().getIntArray(ArrayRes.shape_arrow_value);

        TypedArray formulaArr = getResources().obtainTypedArray(ArrayRes.shape_formula);
        int[] formulaCode = getResources().getIntArray(ArrayRes.shape_formula_value);

        TypedArray flowArr = getResources().obtainTypedArray(ArrayRes.shape_flow);
        int[] flowCode = getResources().getIntArray(ArrayRes.shape_flow_value);

        TypedArray starArr = getResources().obtainTypedArray(ArrayRes.shape_banner);
        int[] starCode = getResources().getIntArray(ArrayRes.shape_banner_value);

        TypedArray explaArr = getResources().obtainTypedArray(ArrayRes.shape_explanation);
        int[] explaCode = getResources().getIntArray(ArrayRes.shape_explanation_value);

        TypedArray actionArr = getResources().obtainTypedArray(ArrayRes.shape_action);
        int[] actionCode = getResources().getIntArray(ArrayRes.shape_action_value);

        lineAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_line, lineArr, lineCode);
        rectangleAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_rectangle, rectArr, rectCode);
        basicAdapter = new ShapeAdapter(getContext(), basicHeadIdRescId, basicArr, basicCode);
        arrowAdapter = new ShapeAdapter(getContext(), isOdtDoc ? ArrayRes.shape_arrow_odt : ArrayRes.shape_arrow, arrowArr, arrowCode);
        formulaAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_formula, formulaArr, formulaCode);
        flowAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_flow, flowArr, flowCode);
        bannerAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_banner, starArr, starCode);
        explanationAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_explanation, explaArr, explaCode);
        actionAdapter = new ShapeAdapter(getContext(), ArrayRes.shape_action, actionArr, actionCode);

        gridViews[0].setAdapter(lineAdapter);
        gridViews[1].setAdapter(rectangleAdapter);
        gridViews[2].setAdapter(basicAdapter);
        gridViews[3].setAdapter(arrowAdapter);
        gridViews[4].setAdapter(formulaAdapter);
        gridViews[5].setAdapter(flowAdapter);
        gridViews[6].setAdapter(bannerAdapter);
        gridViews[7].setAdapter(explanationAdapter);
        gridViews[8].setAdapter(actionAdapter);

        AdapterView.OnItemClickListener itemSelectedListener = new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                ShapeAdapter adapter = (ShapeAdapter)parent.getAdapter();
                int id = adapter.getCodeAt(position);

                if (id==0) return;
                insertShape(id);
            }
        };

        gridViews[0].setOnItemClickListener(itemSelectedListener);
        gridViews[1].setOnItemClickListener(itemSelectedListener);
        gridViews[2].setOnItemClickListener(itemSelectedListener);
        gridViews[3].setOnItemClickListener(itemSelectedListener);
        gridViews[4].setOnItemClickListener(itemSelectedListener);
        gridViews[5].setOnItemClickListener(itemSelectedListener);
        gridViews[6].setOnItemClickListener(itemSelectedListener);
        gridViews[7].setOnItemClickListener(itemSelectedListener);
        gridViews[8].setOnItemClickListener(itemSelectedListener);
    }

    /**
     * Finds the icon for a code in the legacy layout by searching a code array. The hundreds digit
     * picks both the adapter, whose group id reopens the icon array, and the code array to search.
     * The position where the code is found indexes the icon array. Example: code 405 found at
     * position 2 of the arrow codes gives the third arrow icon. Hundreds values without a case,
     * including 5, return 0.
     */
    private int getIconIdPpt(int shapeId, boolean isCompatibilityMode) {
        int typeId = shapeId/100;
        TypedArray iconArray = null;
        int[] codeArr = null;
        int iconId = 0;

        if( typeId == 5 && typeId == 9 )
        {
            shapeId += 100;
        }

        switch(typeId)
        {
            case 1:
                iconArray = getResources().obtainTypedArray(lineAdapter.getGroupId());
                codeArr = getResources().getIntArray(ArrayRes.shape_line_value);
                break;
            case 2:
                iconArray = getResources().obtainTypedArray(rectangleAdapter.getGroupId());
                codeArr = getResources().getIntArray(ArrayRes.shape_rectangle_value_2003);
                break;
            case 3: //Compatibility Case
                iconArray = getResources().obtainTypedArray(basicAdapter.getGroupId());
                if (isCompatLayout) {
                    codeArr = getResources().getIntArray(ArrayRes.shape_basic_value_2003_ppt);
                } else { // Compatibility Case for word
                    codeArr = getResources().getIntArray(ArrayRes.shape_basic_value_2003_word);
                }
                break;
            case 4:
                iconArray = getResources().obtainTypedArray(arrowAdapter.getGroupId());
                codeArr = getResources().getIntArray(ArrayRes.shape_arrow_value_2003);
                break;
            case 6:
                iconArray = getResources().obtainTypedArray(formulaAdapter.getGroupId());
                codeArr = getResources().getIntArray(ArrayRes.shape_flow_value_2003);
                break;
            case 7:
                iconArray = getResources().obtainTypedArray(flowAdapter.getGroupId());
                codeArr = getResources().getIntArray(ArrayRes.shape_banner_value_2003);
                break;
            case 8:
                iconArray = getResources().obtainTypedArray(bannerAdapter.getGroupId());
                codeArr = getResources().getIntArray(ArrayRes.shape_explanation_value_2003);
                break;
            case 9:
                iconArray = getResources().obtainTypedArray(explanationAdapter.getGroupId());
                codeArr = getResources().getIntArray(ArrayRes.shape_action_value_2003);
                break;
        }

        if(iconArray == null)
            return iconId;


        // i starts at the array length as a not-found marker. If no code matches, no icon is read
        // and 0 is returned, but the array is still recycled.
        int i = codeArr.length;
        for(int j=0; j<codeArr.length; j++) {
            if(shapeId == codeArr[j]) {
                i = j;
                break;
            }
        }

        if(i<codeArr.length)
            iconId = iconArray.getResourceId(i,  0);
        iconArray.recycle();

        return iconId;

    }

    /**
     * HWP counterpart of getIconIdPpt, using the same search. Only hundreds 1, 2, 3, 4 and 7 have
     * arrays, matching the five adapters settingHwpLayout creates, so any other code returns 0
     * without reading an adapter.
     */
    private int getIconIdHwp(int shapeId) {
        int typeId = shapeId/100;
        TypedArray iconArray = null;
        int[] codeArr = null;
        int iconId = 0;

        switch(typeId)
        {
            case 1:
                iconArray = getResources().obtainTypedArray(lineAdapter.getGroupId());
                codeArr = getResources().getIntArray(ArrayRes.shape_line_value_hwp);
                break;
            case 2:
                iconArray = getResources().obtainTypedArray(rectangleAdapter.getGroupId());
                codeArr = getResources().getIntArray(ArrayRes.shape_rectangle_value_2003);
                break;
            case 3:
                iconArray = getResources().obtainTypedArray(basicAdapter.getGroupId());
                codeArr = getResources().getIntArray(ArrayRes.shape_basic_value_hwp);
                break;
            case 4:
                iconArray = getResources().obtainTypedArray(arrowAdapter.getGroupId());
                codeArr = getResources().getIntArray(ArrayRes.shape_arrow_value_hwp);
                break;
            case 7:
                iconArray = getResources().obtainTypedArray(flowAdapter.getGroupId());
                codeArr = getResources().getIntArray(ArrayRes.shape_banner_value_hwp);
                break;
            default:
                break;
        }

        if(iconArray == null)
            return iconId;


        int i = codeArr.length;
        for(int j=0; j<codeArr.length; j++) {
            if(shapeId == codeArr[j]) {
                i = j;
                break;
            }
        }

        if(i<codeArr.length)
            iconId = iconArray.getResourceId(i,  0);
        iconArray.recycle();

        return iconId;

    }

    @Override
    public void onContentReady()
    {
        // Does nothing until the view has been inflated, since the lists and views used below are
        // created in createView.
        if( inflated == false )
            return;

        // Clearing first stops loadRecent, which only appends, from duplicating the entries that
        // createView already loaded.
        recentChars.clear();
        recentIconIds.clear();
        if(loadRecent())
            updateRecentView();

        // Resets the panel to the top each time the content becomes ready.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Moves the code to the front of the recent list, refreshes the buttons and saves. Example:
     * with the list [a, b, c], adding b again gives [b, a, c], and adding a new code d gives [d,
     * a, b, c].
     */
    public boolean addRecent(char symbol) {
        if(recentChars.size()>6) {
            recentChars.remove(recentChars.size()-1);
            recentIconIds.remove(recentIconIds.size()-1);
        }

        // A duplicate is removed from both lists at the same index before the new front entry goes
        // in, so a code appears at most once.
        if(recentChars.contains(symbol)==true) {
            int pos = recentChars.indexOf(symbol);
            recentChars.remove(pos);
            recentIconIds.remove(pos);
        }
        recentChars.add(0, symbol);
        // The icon choice mirrors loadRecent for each layout, so an entry shows the same icon
        // after a reload.
        if(docModeType==0){
            if('\u03e9' == symbol) {
                recentIconIds.add(0, DrawableRes.ico_shape_basic_text01);
            } else if('\u03ea' == symbol) {
                recentIconIds.add(0, DrawableRes.ico_shape_basic_text02);
            } else {
                recentIconIds.add(0, getShapeResourceId((int)symbol));
            }
        }else if(docModeType == 2){
            if('\u03e9' == symbol) {
                recentIconIds.add(0, DrawableRes.ico_shape_basic_text01);
            } else if('\u03ea' == symbol) {
                recentIconIds.add(0, DrawableRes.ico_shape_basic_text02);
            } else {
                recentIconIds.add(0, getIconIdHwp((int)symbol));
            }
        }else{
            if('\u03e9' == symbol) {
                recentIconIds.add(0, DrawableRes.ico_shape_basic_text01);
            } else if('\u03ea' == symbol) {
                recentIconIds.add(0, DrawableRes.ico_shape_basic_text02);
            } else {
                recentIconIds.add(0, getIconIdPpt((int)symbol, true));
            }
        }

        // The row is redrawn and the list is saved after every insertion.
        updateRecentView();
        saveRecent();
        return true;
    }

}
