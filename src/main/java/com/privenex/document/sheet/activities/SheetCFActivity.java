/*
 * Shows a conditional-format picker for a sheet: four grids of rule icons, three radio buttons,
 * and buttons to delete one rule or all rules. Grid icons and radio buttons post Handler messages.
 * In each message, what is the rule type (0–3 for the grids, 4 for the radios) and arg1 is the
 * item index. The handler either opens a second activity that collects a value, or finishes at
 * once. Every result goes back as a SheetCFData parcel under "key_sheet_cf_data". Its sheet-index
 * field carries the type, its start-row field the index, and its start and end columns the numeric
 * values. The previous choice arrives in the launching intent and is highlighted when the screen
 * is built.
 */
package com.privenex.document.sheet.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.log.BitmapActivity;
import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only for the radio buttons; grid icons get their own listeners inside
 * ConditionalAdapter, and the two delete buttons get anonymous listeners.
 */
public class SheetCFActivity extends BitmapActivity implements View.OnClickListener
{
    // Field
    private GridView cellHighlightGrid = null;
    /**
     * Each grid is filled by its own ConditionalAdapter whose rule type (0 to 3, in field order)
     * becomes msg.what for its icons.
     */
    private GridView parentChildRuleGrid = null;
    private GridView dataBarGrid = null;
    private GridView hueGrid = null;

    /**
     * Both delete buttons finish the activity immediately with selection type 5 and no
     * confirmation.
     */
    private Button ruleDeleteButton = null;
    private Button ruleDeleteAllButton = null;

    /**
     * -1 means nothing chosen; 0–3 name a grid, 4 the radio group, and 5 a delete action. It is
     * returned as the sheet index.
     */
    private int selectedType = -1;
    /**
     * Position inside the chosen grid or radio list; for type 5, 0 means delete the selected rule
     * and 1 means delete all rules. It is returned as the start row.
     */
    private int selectedIndex = -1;

    /**
     * Read from the "INTCMD" extra (default -1) and passed unchanged to whichever input activity
     * is opened.
     */
    private int intCmd = 0;

    // For RadioButton field. ArrayList<RadioButton> radioButtons contain known three Button.
    // And this type have mutually exclusive property
    private ArrayList<RadioButton> radioButtons;

    // If type relate to numbers
    private int fieldValue = -1;
    /**
     * Taken from the incoming end column and only echoed back unchanged by finishWithResult.
     */
    private int secondaryValue = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // DisplayUtil is attached here only when saving is disabled, but onDestroy detaches it
        // unconditionally.
        if(FeatureFlags.isSaveDisabled())
        {
            DisplayUtil.attach(this);
        }
        setContentView(LayoutRes.sheet_conditional_format);

        // The numbered steps below must keep their order: setupAdapters uses the grid and button
        // fields that bindViews fills, and applySelection needs those adapters in place.
        intCmd = getIntent().getIntExtra("INTCMD", -1);
        // ------------------------------------------------------------------------------------------
        // 1. Bind view
        // ------------------------------------------------------------------------------------------
        bindViews();

        // ------------------------------------------------------------------------------------------
        // 2. Set Action bar
        // ------------------------------------------------------------------------------------------
        setupActionBar();

        // ------------------------------------------------------------------------------------------
        // 3. Set SeparateTool
        // ------------------------------------------------------------------------------------------
        setupSeparatorLines();
        // ------------------------------------------------------------------------------------------
        // 4. Set Adapter
        // ------------------------------------------------------------------------------------------
        setupAdapters();

        // ------------------------------------------------------------------------------------------
        // 5. Restore selection state from the intent
        // ------------------------------------------------------------------------------------------
        SheetCFData intentData = getIntent().getExtras().getParcelable("key_sheet_cf_data");
        // The launching intent must carry a SheetCFData under "key_sheet_cf_data"; the lookup has
        // no null check. Sheet index maps to type, start row to index, and start and end columns
        // to the two values.
        selectedType = intentData.getSheetIndex();
        selectedIndex = intentData.getStartRow();
        fieldValue = intentData.getStartCol();
        secondaryValue = intentData.getEndCol();

        intentData.getFormula();

        // Restores the highlight only when both parts are set; for example, type 1 and index 2
        // mark the third parent/child icon, while type 5 only clears the grids.
        if(selectedType != -1 && selectedIndex > -1)
        {
            applySelection(selectedType, selectedIndex);
        }
    }

    @Override
    protected void onResume()
    {
        // The rule count is checked again on every resume, so the disable state follows the
        // current count rather than the count at creation; this code only disables and never
        // re-enables.
        super.onResume();

        // ------------------------------------------------------------------------------------------
        // 6. If no rule, set action bar disabled
        // ------------------------------------------------------------------------------------------
        if(ConditionalFormatAPI.getInstance().getRuleCount() == 0)
        {
            actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_DISABLE, new Object[0]);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // onRestoreInstanceState() 에서 사용할수 있도록 현재 선택 정보를 SheetCFData에 담아 Bundle에 전송
        SheetCFData sendData = new SheetCFData();
        // Only type and index are saved; fieldValue and secondaryValue are read again from the
        // intent in onCreate.
        sendData.setSheetIndex(selectedType);
        sendData.setStartRow(selectedIndex);

        outState.putParcelable("key_sheet_cf_data", sendData);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Runs after onCreate, so these values replace the ones just read from the intent. It
        // expects the parcel written by onSaveInstanceState to be present.
        SheetCFData recvData = savedInstanceState.getParcelable("key_sheet_cf_data");
        selectedType = recvData.getSheetIndex();
        selectedIndex = recvData.getStartRow();

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        // Detaches from the root view before the superclass tears the activity down.
        DisplayUtil.detach(this.findViewById(IdRes.sheet_cf_root_view));
        super.onDestroy();
    }

    private void setupActionBar()
    {
        // The action bar gets no view argument and the sheet style; it is built before the
        // rule-count check so the disable command has a target.
        actionBarMenu = new DocumentActionBarManager(this,
                                                null,
                                                ActionBarType.CONDITIONAL_FORMAT_ACTIONBAR,
                                                GUIStyleInfo.StyleType.eSheet);    // view 가 SheetView 인 경우
        // show() comes before the disable dispatch, so the disabled state is applied to a visible
        // bar.
        actionBarMenu.show();

        // If no rule, set action bar disabled
        if(ConditionalFormatAPI.getInstance().getRuleCount() == 0)
        {
            actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_DISABLE, new Object[0]);
        }
    } 

    /**
     * Routes every selection. If a value must be entered, it opens the one-input screen. For
     * cell-highlight items 2, 4, 5 and 6 it opens the text/date/duplicate screen. For every other
     * pair (data bar, hue, radio, or a parent/child index above 3) it returns the selection at
     * once.
     */
    Handler itemHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) 
        {
            // The selection is stored before branching so onActivityResult can stamp it onto the
            // data returned by the input screen.
            int index = msg.arg1;
            selectedType = msg.what;
            selectedIndex = index;

            // For example, type 0 index 1 opens the one-input screen, type 0 index 4 opens the
            // date/duplicate screen, and type 2 index 7 finishes directly.
            if(isInputRequired(selectedType, selectedIndex) == true)
            {
                Intent intent = createOneInputIntent();
                putRuleExtras(intent, selectedType, selectedIndex);
                intent.putExtra("INTCMD", intCmd);

                // Request code 0 is used for both screens; onActivityResult does not look at it.
                startActivityForResult(intent, 0);
            }
            else if(selectedType == 0 && (selectedIndex == 2 || (selectedIndex >= 4 && selectedIndex <= 6)))
            {
                Intent intent = createDateDuplicateIntent();
                putRuleExtras(intent, selectedType, selectedIndex);
                intent.putExtra("INTCMD", intCmd);

                startActivityForResult(intent, 0);
            }
            else
            {
                finishWithResult();
            }
        }
    };

    /**
     * Protected so a subclass can override it to open a different activity for single-value rules.
     */
    protected Intent createOneInputIntent()
    {
        return new Intent(SheetCFActivity.this, SheetCFOneInputActivity.class);
    }

    /**
     * Protected so a subclass can override it to open a different activity for the between, text,
     * date and duplicate rules.
     */
    protected Intent createDateDuplicateIntent()
    {
        return new Intent(SheetCFActivity.this, SheetCFTextDateDuplicateActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Any result other than OK, such as back being pressed, leaves this picker open so another
        // rule can be chosen.
        if(resultCode != Activity.RESULT_OK)
            return;

        // Expects the input screen to return an intent holding a SheetCFData; neither the intent
        // nor the parcel is null-checked.
        Bundle extras = intent.getExtras();
        SheetCFData recvData = extras.getParcelable("key_sheet_cf_data");

        // Only the type and index are overwritten; the values and formula entered in the input
        // screen are passed through unchanged.
        recvData.setSheetIndex(selectedType);
        recvData.setStartRow(selectedIndex);

        // 값을 담아 보내준다
        Intent retIntent = new Intent();
        retIntent.putExtra("key_sheet_cf_data", recvData);

        // Finishing here hands the completed rule straight back to this activity's caller.
        setResult(Activity.RESULT_OK, retIntent);
        finish();
    }

    private void finishWithResult()
    {
        // Used when no input screen is needed. The formula is always empty, and both numeric
        // values are the ones received at launch.
        SheetCFData sendData = new SheetCFData();

        sendData.setSheetIndex(selectedType);
        sendData.setStartRow(selectedIndex);

        sendData.setStartCol(fieldValue);
        sendData.setEndCol(secondaryValue);
        sendData.setFormula("");

        Intent retIntent = new Intent();
        retIntent.putExtra("key_sheet_cf_data", sendData);

        setResult(Activity.RESULT_OK, retIntent);

        finish();
    }

    private void finishWithDelete()
    {
        // Delete selected rule
        selectedType = 5;
        // Type 5 belongs to no grid or radio button; index 0 here asks the caller to delete the
        // selected rule.
        selectedIndex = 0;
        finishWithResult();
    }

    private void finishWithDeleteAll()
    {
        // Delete all rule
        selectedType = 5;
        // Same type 5 as a single delete, with index 1 meaning every rule.
        selectedIndex = 1;
        finishWithResult();
    }

    public void startRuleManageActivity()
    {
        // Started with startActivity, so nothing it does comes back through onActivityResult.
        Intent intent = new Intent(SheetCFActivity.this, SheetCFRuleManageActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        // Only radio buttons are handled; clicks from any other view are ignored.
        if(v instanceof RadioButton)
        {
            // Exclusion is done by hand: every button is unchecked first, then only the one whose
            // id matches is checked.
            clearRadioSelection();

            int index = 0;

            // The index counts in list order (b1c, b2c, b3c), which matches the index
            // applySelection uses to restore a check.
            for(RadioButton each : radioButtons)
            {
                if(v.getId() == each.getId())
                {
                    each.setChecked(true);
                    // For example, the second button posts what 4 with arg1 1; the handler finds
                    // no input needed and finishes with type 4, index 1.
                    postMessage(itemHandler, 4, index);
                }
                index++;
            }
        }
    }

    // View holder for an item
    public class ItemViewHolder
    {
        /**
         * Stored as the item view's tag so a recycled view reuses these references instead of
         * searching its children again.
         */
        public LinearLayout container;
        public ImageButton icon;
        public TextView text;
    }

    // My Adapter class
    class ConditionalAdapter extends ArrayAdapter<RuleItem>
    {
        /**
         * Layout inflated for each new item view.
         */
        private int layoutId;
        /**
         * Sent as msg.what when an icon is tapped, which tells the handler which grid the tap came
         * from.
         */
        private int ruleType;

        /**
         * Position drawn in the selected state; -1 highlights nothing, and a position past the
         * item count also matches nothing.
         */
        private int selectedPosition;

        /**
         * Reassigned on each getView call, so it only describes the view currently being bound.
         */
        private ItemViewHolder holder;

        private Handler handler;

        public ConditionalAdapter(Context context, 
                                    int textViewResourceId,
                                        List<RuleItem> objects,
                                            int types,
                                                Handler handler)
        {
            // The resource id also goes to ArrayAdapter, but getView is overridden, so the
            // superclass's own text binding is never used.
            super(context, textViewResourceId, objects);

            layoutId = textViewResourceId;
            ruleType = types;
            this.handler = handler;
            selectedPosition = -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View itemView;
            // A null convertView means no recycled view is available; a new view is inflated and
            // its holder filled with the child views.
            if(convertView == null)
            {
                holder = new ItemViewHolder();
                itemView = inflateItemView(layoutId, holder);
            }
            else
            {
                // No need to recreate
                itemView = convertView;
                holder = (ItemViewHolder)itemView.getTag();
            }

            RuleItem item = getItem(position); 

            bindItem(holder, item, position);

            // The tag is set again even for reused views; it is the same holder that was read from
            // them.
            itemView.setTag(holder);

            return itemView;
        }

        public void setSelectedPosition(int position)
        {
            selectedPosition = position;
        }

        private View inflateItemView(int resId, ItemViewHolder holder)
        {
            // Inflated with a null parent, so the grid sizes the item view itself when it adds it.
            LayoutInflater manager = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View itemView = null;

            itemView = manager.inflate(resId, null);

            holder.container = (LinearLayout)itemView.findViewById(IdRes.conditional_item_container);
            holder.icon = (ImageButton)itemView.findViewById(IdRes.ib_conditional_icon);
            holder.text = (TextView)itemView.findViewById(IdRes.tv_conditional_text);

            return itemView;
        }

        private void bindItem(ItemViewHolder holder, RuleItem item, int position)
        {
            // Every field is rebound on each call because a recycled view may still show another
            // item's icon and text.
            holder.icon.setImageResource(item.imageResId);
            holder.text.setText(item.text);

            // If empty text, not use TextView
            if ( item.text.equals("") )
            	holder.text.setVisibility( View.GONE );
		
            // The selected state is recomputed on each bind, so notifyDataSetChanged after
            // setSelectedPosition is what moves the highlight.
            holder.icon.setSelected(selectedPosition == position);
            // The position is kept on the icon so the click listener reads the index from the
            // clicked view, not from the loop variable.
            holder.icon.setTag(position);
            holder.icon.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View v) 
                {
                    // For example, tapping the fourth cell-highlight icon sends what 0 and arg1 3,
                    // and the handler opens the one-input screen for "equal".
                    Message msg = handler.obtainMessage();
                    msg.what = ruleType;
                    msg.arg1 = (Integer)v.getTag();
                    handler.sendMessage(msg);
                }
            });
        }
    } // end class ConditionalAdapter

    /**
     * A null handler is silently skipped. The message comes from the pool and is queued, so the
     * handler runs after this click returns.
     */
    private void postMessage(Handler handler, int what, int arg1)
    {
        if(handler != null)
        {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            handler.sendMessage(msg);
        }
    }

    /**
     * All four adapters share itemHandler; only the rule type passed to each one tells their taps
     * apart.
     */
    private void setupAdapters()
    {
        // --------------------------------------------------------------------------------------
        // 1. Make Adapter
        // --------------------------------------------------------------------------------------
        // Cell Highlight
        ArrayList<RuleItem> list = loadRuleItems(0);

        // loadRuleItems returns null for an unknown type or a failed resource lookup, and this
        // makes startup fail with a message naming the list.
        if(list == null)
            throw new NullPointerException("cell highlight list is NULL");

        // Rule type 0; the same layout is used for every grid.
        ConditionalAdapter adapter = new ConditionalAdapter(this, LayoutRes.conditional_item, list, 0, itemHandler);

        cellHighlightGrid.setAdapter(adapter);

        // Parent child
        list = loadRuleItems(1);

        if(list == null)
            throw new NullPointerException("parent child rule list is NULL");

        // Rule type 1.
        adapter = new ConditionalAdapter(this, LayoutRes.conditional_item, list, 1, itemHandler);

        parentChildRuleGrid.setAdapter(adapter);

        // Data bar
        list = loadRuleItems(2);

        if(list == null)
            throw new NullPointerException("data bar list is NULL");

        // Rule type 2; its items have no text.
        adapter = new ConditionalAdapter(this, LayoutRes.conditional_item, list, 2, itemHandler);

        dataBarGrid.setAdapter(adapter);

        // Hue
        list = loadRuleItems(3);

        if(list == null)
            throw new NullPointerException("hue list is NULL");

        // Rule type 3; its items have no text.
        adapter = new ConditionalAdapter(this, LayoutRes.conditional_item, list, 3, itemHandler);

        hueGrid.setAdapter(adapter);

        // --------------------------------------------------------------------------------------
        // 2. Bottom button
        // --------------------------------------------------------------------------------------
        ruleDeleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishes at once with type 5, index 0.
                finishWithDelete();
            }
        });

        ruleDeleteAllButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishes at once with type 5, index 1.
                finishWithDeleteAll();
            }
        });
    }

    /**
     * View.setBackground needs API 16, which is why the lint check is suppressed.
     */
    @SuppressLint("NewApi") private void setupSeparatorLines()
    {
        ArrayList<View> viewList = new ArrayList<View>();

        viewList.add(findViewById(IdRes.separate_line_01));
        viewList.add(findViewById(IdRes.separate_line_02));
        viewList.add(findViewById(IdRes.separate_line_03));
        viewList.add(findViewById(IdRes.separate_line_04));
        viewList.add(findViewById(IdRes.separate_line_05));

        // The divider bitmap is decoded once, and one tiled drawable is shared as the background
        // of all five lines.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.img_divider);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        // Repeating on both axes tiles the image over each line instead of stretching it.
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        
        for ( View v : viewList )
        	v.setBackground(bitmapDrawable);
    }

    // Load Image and text using from string array resources
    private ArrayList<RuleItem> loadRuleItems(int type)
    {
        Resources resources = getResources();

        String[] stringArray = null;
        TypedArray imageArray = null;

        try
        {
            switch(type)
            {
                case 0:
                    imageArray = resources.obtainTypedArray(ArrayRes.conditional_cell_highlight_image_list);
                    stringArray = resources.getStringArray(ArrayRes.conditional_cell_highlight_text_list);
                    break;
                case 1:
                    imageArray = resources.obtainTypedArray(ArrayRes.conditional_parent_child_rule_image_list);
                    stringArray = resources.getStringArray(ArrayRes.conditional_parent_child_rule_text_list);
                    break;
                case 2:
                    imageArray = resources.obtainTypedArray(ArrayRes.conditional_data_bar_image_list);
                    // No text
                    stringArray = new String[12];
                    // The data bar and hue grids always get exactly 12 items, because the item
                    // count comes from this blank array and not from the image list.
                    for(int i = 0; i < 12; i++)
                    {
                        stringArray[i] = "";
                    }
                    break;
                case 3:
                    imageArray = resources.obtainTypedArray(ArrayRes.conditional_hue_image_list);
                    // No text
                    stringArray = new String[12];
                    for(int i = 0; i < 12; i++)
                    {
                        stringArray[i] = "";
                    }
                    break;
                default:
                    return null;
            }
        }
        catch(Exception err)
        {
            // The typed array may already be obtained when the string lookup throws, so it is
            // recycled before returning null.
            if(imageArray != null)
                imageArray.recycle();
            return null;
        }

        ArrayList<RuleItem> items = new ArrayList<RuleItem>();

        // For cell highlight and parent/child rules the count comes from the text array;
        // getResourceId falls back to 0 for any index with no image.
        for(int i = 0; i < stringArray.length; i++)
            items.add(new RuleItem(stringArray[i], imageArray.getResourceId(i, 0)));

        // RuleItem keeps only the int ids, so nothing reads the typed array after it is recycled.
        imageArray.recycle();

        return items;
    }

    /**
     * True only for cell-highlight indexes 0, 1 and 3 and parent/child indexes 0–3; every other
     * pair, including all data bar, hue and radio items, returns false.
     */
    private boolean isInputRequired(int type, int index)
    {
        boolean ret = false;

        if(type == 0)
        {
            if(index == 0 || index == 1 || index == 3)
                ret = true;
            else if(index == 2 || index == 4 || index == 5 || index == 6)
                ret = false;
        }
        else if(type == 1)
        {
            if(index >= 0 && index <= 3)
                ret = true;
        }

        return ret;
    }

    /**
     * Maps a rule to its title and description strings. The four parent/child rules share the two
     * top/bottom descriptions. Any pair outside cell highlight 0–6 or parent/child 0–3 throws, but
     * the handler only calls it for pairs inside those ranges.
     */
    private void putRuleExtras(Intent intent, int type, int index)
    {
        int resId = -1;
        int descriId = -1;

        if(type == 0)
        {
            if(index >= 0 && index <= 6)
            {
                switch(index)
                {
                    case 0:
                        resId = StringRes.dm_conditional_format_greater_than;
                        descriId = StringRes.dm_conditional_format_greater_than_description;
                        break;
                    case 1:
                        resId = StringRes.dm_conditional_format_less_than;
                        descriId = StringRes.dm_conditional_format_less_than_description;
                        break;
                    case 2:
                        resId = StringRes.dm_conditional_format_between;
                        descriId = StringRes.dm_conditional_format_between_description;
                        break;
                    case 3:
                        resId = StringRes.dm_conditional_format_equal;
                        descriId = StringRes.dm_conditional_format_equal_description;
                        break;
                    case 4:
                        resId = StringRes.dm_conditional_format_include_text;
                        descriId = StringRes.dm_conditional_format_include_text_description;
                        break;
                    case 5:
                        resId = StringRes.dm_conditional_format_date_of_occurrence;
                        descriId = StringRes.dm_conditional_format_date_of_occurrence_description;
                        break;
                    case 6:
                        resId = StringRes.dm_conditional_format_duplicate_value;
                        descriId = StringRes.dm_conditional_format_duplicate_value_description;
                        break;
                }
            }
        }
        else if(type == 1)
        {
            if(index >= 0 && index <= 3)
            {
                if(index == 0)
                {
                    resId = StringRes.dm_conditional_format_top_10;
                    descriId = StringRes.dm_conditional_format_top_10_description;
                }
                else if(index == 1)
                {
                    resId = StringRes.dm_conditional_format_top_10_percent;
                    descriId = StringRes.dm_conditional_format_top_10_description;
                }
                else if(index == 2)
                {
                    resId = StringRes.dm_conditional_format_bottom_10;
                    descriId = StringRes.dm_conditional_format_bottom_10_description;
                }
                else if(index == 3)
                {
                    resId = StringRes.dm_conditional_format_bottom_10_percent;
                    descriId = StringRes.dm_conditional_format_bottom_10_description;
                }
            }
        }

        if(resId != -1 && descriId != -1)
        {
            // The field type is always 35 for every rule this method accepts.
            intent.putExtra("key_filed_type", 35);
            intent.putExtra("key_title_text", resId);
            intent.putExtra("key_description_text", descriId);

            if(type == 0)
            {
                // This check repeats the one above; a type 0 rule reaching here already has an
                // index from 0 to 6.
                if(index >= 0 && index <= 6) 
                {
                    // The incoming start column goes as text, so an unset value of -1 is sent as
                    // "-1".
                    intent.putExtra("key_filed_get_value", Integer.toString(fieldValue));
                }
            }
            else if(type == 1)
            {
                // Parent/child rules always start from "10", whatever fieldValue holds.
                intent.putExtra("key_filed_get_value", Integer.toString(10));
            }
        }
        else
        {
            throw new IllegalArgumentException("No neeed input Activity, type : " + type + " , index : " + index);
        }
    }

    // Method to reset radio button selected state
    private void clearRadioSelection()
    {
        // Unchecks all three; callers check a single button afterwards.
        for(RadioButton button : radioButtons)
        {
            button.setChecked(false);
        }
    }

    /**
     * Resets every grid to no selection so applySelection can then mark exactly one item.
     */
    private void clearAdapterSelections()
    {
        ConditionalAdapter adapter;

        adapter = (ConditionalAdapter)cellHighlightGrid.getAdapter();
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();

        adapter = (ConditionalAdapter)parentChildRuleGrid.getAdapter();
        adapter.setSelectedPosition(-1);

        adapter = (ConditionalAdapter)dataBarGrid.getAdapter();
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();

        adapter = (ConditionalAdapter)hueGrid.getAdapter();
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
    }

    // Bind Views from XML
    private void bindViews()
    {
        // The view ids must exist in sheet_conditional_format, or these fields stay null and
        // setupAdapters fails on them.
        cellHighlightGrid = (GridView)findViewById(IdRes.grid_conditional_cell_highlight);
        parentChildRuleGrid = (GridView)findViewById(IdRes.grid_conditional_parent_child_rule);
        dataBarGrid = (GridView)findViewById(IdRes.grid_conditional_format_data_bar);
        hueGrid = (GridView)findViewById(IdRes.grid_conditional_hue);

        ruleDeleteButton = (Button)findViewById(IdRes.conditional_format_rules_delete_button);
        ruleDeleteAllButton = (Button)findViewById(IdRes.conditional_format_rules_delete_all_button);

        // The order of adding sets the radio indexes: b1c is 0, b2c is 1 and b3c is 2.
        radioButtons = new ArrayList<RadioButton>();

        RadioButton btn = (RadioButton)findViewById(IdRes.b1c);
        radioButtons.add(btn);
        btn = (RadioButton)findViewById(IdRes.b2c);
        radioButtons.add(btn);
        btn = (RadioButton)findViewById(IdRes.b3c);
        radioButtons.add(btn);

        for(RadioButton b : radioButtons)
        {
            // Every radio click goes to this activity's onClick.
            b.setOnClickListener(this);
        }
    }

    /**
     * Types 0–3 highlight the index in that grid, and type 4 checks the radio at that index when
     * it is between 0 and 2. Any other type only clears the grid highlights.
     */
    private void applySelection(int type, int index)
    {
        clearAdapterSelections();
        if(type == 0 ||
                type == 1 ||
                type == 2 ||
                type == 3)
        {
            ConditionalAdapter selectedAdapter = null;

            if(type == 0)
            {
                selectedAdapter = (ConditionalAdapter)cellHighlightGrid.getAdapter();
            }
            else if(type == 1)
            {
                selectedAdapter =  (ConditionalAdapter)parentChildRuleGrid.getAdapter();
            }
            else if(type == 2)
            {
                selectedAdapter = (ConditionalAdapter)dataBarGrid.getAdapter();
            }
            else
            {
                selectedAdapter = (ConditionalAdapter)hueGrid.getAdapter();
            }
            
            selectedAdapter.setSelectedPosition(index);
            selectedAdapter.notifyDataSetChanged();
        }
        else if(type == 4)
        {
            // Out-of-range radio indexes are ignored, so the current checks are left as they are.
            if(index >= 0 && index < radioButtons.size())
            {
                clearRadioSelection();
                radioButtons.get(index).setChecked(true);
            }
        }
    }

    /**
     * Pairs the text and icon for one grid cell; blank text hides the label in bindItem.
     */
    class RuleItem
    {
        public int imageResId;
        public String text;

        public RuleItem(String in_text, int resId)
        {
            imageResId = resId;
            text = in_text;
        }
    }
}
