/*
 * Feeds a list of CFRule objects to an Android list view, one row per rule. getView inflates the
 * layout stored by setItemLayout and caches its child views in a ViewHolder kept as the row's tag.
 * It then fills in the order number, a type-specific swatch and the rule name. Finally, the mode
 * decides whether the row shows a drag handle or a checkbox. The selection helpers read and flip
 * each rule's checked flag directly. setMode redraws the list, but setRules does not.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class RuleListAdapter extends BaseAdapter {
    //  CF rule 목록을 담당하는 Adapter 이다.

    private LayoutInflater inflater = null;
    /**
     * Holds the list passed to setRules by reference, so the adapter and its caller work on the
     * same CFRule objects.
     */
    private List<CFRule> rules = new ArrayList<CFRule>();    // Display목차.
    /**
     * Only stored and returned here. It does not affect how rows are drawn.
     */
    private int selectedPosition = 0;
    private Context context = null;

    /**
     * Any mode value other than MODE_EDITING is drawn like MODE_NORMAL, through the default branch
     * in getView.
     */
    private static final int MODE_NORMAL = 1;
    private static final int MODE_EDITING = 2;

    private int mode = MODE_NORMAL;

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView	            orderText;	/** 순서	*/
        LinearLayout	        iconContainer;/** 아이콘 컨테이너	*/
        View				    gradientView;			/** Gradient	*/
        View				    solidView;			/** Solid Color Swatch	*/
        TextView			    textIcon;			/** Text Icon	*/

        TextView                nameText;			/** Rule text	*/
        TextView                descText;			/** summary text	*/

        View                    moveHandle;    /** 이동을 위한 드래그 핸드 */
        LinearLayout            checkFrame;     /** 체크박스 프레임 */
        CheckBox                checkBox;       /** 체크 박스 */
    }

    /**
     * Layout resource for each row. It must be set through setItemLayout before the list first
     * asks for a view, because getView inflates it.
     */
    private int itemLayout;

    @Override
    public int getCount() {

        // Fails if setRules was passed null. The selection helpers guard against null, but this
        // method does not.
        return rules.size();

    }


    public RuleListAdapter(Context context) {
        this.context = context;
        initInflater(context);
    }


    private void initInflater(Context context) {
        inflater = LayoutInflater.from(context);
    }



    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

    }

    /**
     * Checks every rule if any is unchecked, and otherwise unchecks them all. Example: three rules
     * with one unchecked end up all checked. An empty list leaves allSelected true, and the
     * deselectAll it then runs does nothing. The view is not redrawn here.
     */
    public void toggleAll( ) {
        if (rules == null)
            return;

        boolean allSelected = true;

        for (CFRule item : rules) {
            if (!item.isChecked()) {
                allSelected = false;
                break;
            }
        }

        // allSelected stays true only when the loop finds no unchecked rule.
        if (allSelected)
            deselectAll();
        else
            selectAll();
    }

    public void deselectAll( ) {
        // UNSELECT
        if (rules == null)
            return;

        // Only checked rules are flipped, so the list ends up uniformly unchecked whatever state
        // it started in.
        for (CFRule item : rules) {
            if (item.isChecked()) {
                item.toggle();
            }
        }
    }

    public void selectAll( ) {
        if (rules == null)
            return;

        // The mirror of deselectAll: only unchecked rules are flipped.
        for (CFRule item : rules) {
            if (!item.isChecked()) {
                item.toggle();
            }
        }
    }

    /**
     * Builds or recycles the row for one rule. bindRuleText writes the formatted name into the
     * rule's displayText as a side effect.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is stored as the tag. A recycled row reuses the holder already in its tag.
        if (convertView == null) {

            convertView = inflater.inflate(itemLayout, null);


            viewHolder = new ViewHolder();

            LinearLayout itemFrame = (LinearLayout)convertView.findViewById(IdRes.ll_rule_item);

            viewHolder.orderText =  (TextView)convertView.findViewById(IdRes.tv_order_num);
            viewHolder.iconContainer = (LinearLayout)convertView.findViewById(IdRes.ll_rule_type_icon);
            viewHolder.gradientView = convertView.findViewById(IdRes.v_rule_type_gragient);
            viewHolder.solidView = convertView.findViewById(IdRes.v_rule_type_solid);
            viewHolder.textIcon = (TextView)convertView.findViewById(IdRes.v_rule_type_text);

            viewHolder.nameText = (TextView)convertView.findViewById(IdRes.tv_rule_name);
            viewHolder.descText = (TextView)convertView.findViewById(IdRes.tv_rule_desc);

            viewHolder.moveHandle  = convertView.findViewById(IdRes.v_rule_item_move);  /** 이동을 위한 드래그 핸드 */
            viewHolder.checkFrame  = (LinearLayout) convertView.findViewById(IdRes.v_rule_item_check_frame); /** 체크박스 프레임 */
            viewHolder.checkBox   = (CheckBox) convertView.findViewById( IdRes.v_rule_item_check); /** 체크 박스 */
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The tag is reset on every bind because a recycled checkbox may last have stood for a
        // different position.
        viewHolder.checkBox.setTag(Integer.valueOf(position));


        final CFRule item = (CFRule) rules.get(position);

        // The order number is 1-based: position 0 shows "1".
        viewHolder.orderText.setText(position + 1 + "");

        bindRuleIcon(item, viewHolder);
        bindRuleText(item, viewHolder);

        viewHolder.descText.setText(item.description);


        // Editing mode swaps the drag handle for a checkbox that reflects item.checked. Normal
        // mode does the reverse.
        switch (mode) {
            case MODE_EDITING:
                viewHolder.moveHandle.setVisibility(View.GONE);
                viewHolder.checkFrame.setVisibility(View.VISIBLE);

                // Keeps the checkbox frame from taking focus away from the row itself.
                viewHolder.checkFrame.setFocusable(false);

                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setChecked(item.checked);
                break;
            case MODE_NORMAL:
            default:
                viewHolder.moveHandle.setVisibility(View.VISIBLE);
                viewHolder.checkFrame.setVisibility(View.GONE);
                viewHolder.checkBox.setVisibility(View.GONE);
                break;

        }

        return convertView;
    }

    /**
     * Sets the name line by type. Names with placeholders are formatted with String.format and
     * also stored in item.displayText. Plain names are set straight from the resource id. Types
     * and operators not matched here leave nameText as it was.
     */
    void bindRuleText(CFRule item, ViewHolder viewHolder){
        switch(item.type)
        {
            case 7:     // contains text
                item.displayText = String.format(context.getString(item.textRes), item.value1);
                viewHolder.nameText.setText(item.displayText);
                break;
            case 15:    // not contains text
                item.displayText =  String.format(context.getString( item.textRes), item.value1);
                viewHolder.nameText.setText(item.displayText);
                break;
            case 6:     // contains error
            case 14:    // not contains error
            case 5:     // blanks
            case 13:    // not blanks
                viewHolder.nameText.setText(item.textRes);
                break;
            case 16:    // date occurring
                viewHolder.nameText.setText(item.textRes);
                break;
            case 18:    // unique
            case 9:     // duplicate
                viewHolder.nameText.setText(item.textRes);
                break;
            case 17:    // top / bottom
                item.displayText =  String.format(context.getString( item.textRes), item.value1);
                viewHolder.nameText.setText(item.displayText);
                break;
            case 1:     // above / below average, standard deviation
                // A zero rank uses the plain average string as is. Otherwise the rank fills the
                // string's placeholder, for example rank 1 goes into the std-dev text.
                if (item.rank == 0) {
                    viewHolder.nameText.setText(item.textRes);
                } else {
                    item.displayText = String.format(context.getString(item.textRes), Integer.valueOf(item.rank));
                    viewHolder.nameText.setText(item.displayText);
                }
                break;

            case 3:     // cell value
                // Single-operand operators format value1 alone. Between and not-between format
                // both: value1 "1" and value2 "10" go into the two placeholders in that order.
                switch (item.operator)
                {
                    case 262:
                    case 263:
                    case 264:
                    case 265:
                    case 261:
                    case 268:
                        {
                            item.displayText = String.format(context.getString(item.textRes), item.value1);
                            viewHolder.nameText.setText(item.displayText);
                            break;
                        }
                    case 258:   // between
                    case 266:   // not between
                        {
                            item.displayText = String.format(context.getString(item.textRes), item.value1, item.value2);
                            viewHolder.nameText.setText(item.displayText);
                            break;
                        }
                }
                break;
            case 11:    // expressions
                item.displayText = String.format(context.getString(item.textRes), item.value1);
                viewHolder.nameText.setText(item.displayText);
                break;

            case 2:     // begins with
            case 10:    // ends with
                item.displayText = String.format( context.getString(item.textRes), item.value1);
                viewHolder.nameText.setText(item.displayText);
                break;
            case 4:     // color scale
            case 8:     // data bar
            case 12:    // icon set
                viewHolder.nameText.setText(item.textRes);
                break;

        }
    }


    /**
     * Shows exactly one of four swatches (icon row, gradient, solid bar or text sample) and hides
     * the other three, so a recycled row never keeps the wrong one.
     */
    @SuppressLint("NewApi")
    void bindRuleIcon(CFRule item, ViewHolder viewHolder) {

        if (item.type == 12)
        {
            viewHolder.iconContainer.setVisibility(View.VISIBLE);
            viewHolder.gradientView.setVisibility(View.GONE);
            viewHolder.solidView.setVisibility(View.GONE);
            viewHolder.textIcon.setVisibility(View.GONE);

            // The five slot views match the five entries of CFRule.iconIds, which is always length
            // 5 when the type is 12.
            View[] iconViews = new View[5];
            iconViews[0] = viewHolder.iconContainer.findViewById(IdRes.v_rule_type_icon1);
            iconViews[1] = viewHolder.iconContainer.findViewById(IdRes.v_rule_type_icon2);
            iconViews[2] = viewHolder.iconContainer.findViewById(IdRes.v_rule_type_icon3);
            iconViews[3] = viewHolder.iconContainer.findViewById(IdRes.v_rule_type_icon4);
            iconViews[4] = viewHolder.iconContainer.findViewById(IdRes.v_rule_type_icon5);

            int i = 0;
            for(View v : iconViews)
            {
                // Slots marked -1 get their background cleared, so a recycled row doesn't keep an
                // icon from an earlier rule.
                if (item.iconIds[i] != -1)
                    v.setBackgroundResource(item.iconIds[i]);
                else
                    v.setBackground(null);
                i++;
            }
        }
        else if (item.type == 4)
        {
            viewHolder.iconContainer.setVisibility(View.GONE);
            viewHolder.gradientView.setVisibility(View.VISIBLE);
            viewHolder.solidView.setVisibility(View.GONE);
            viewHolder.textIcon.setVisibility(View.GONE);
            GradientDrawable.Orientation go = GradientDrawable.Orientation.LEFT_RIGHT;
            // Orientation 0 gives a horizontal gradient. Every other value gives a vertical one.
            if (item.orientation == 0)
                go = GradientDrawable.Orientation.LEFT_RIGHT;
            else
                go = GradientDrawable.Orientation.TOP_BOTTOM;

            GradientDrawable g = null;
            // A zero middle color drops the middle stop, giving a two-stop gradient from color1 to
            // color3.
            if (item.color2 != 0){
                g = new GradientDrawable(go, new int[] {item.color1, item.color2, item.color3});
            } else {
                g = new GradientDrawable(go, new int[] {item.color1, item.color3});
            }
            g.setShape(GradientDrawable.RECTANGLE);
            // The 2-pixel outline uses the first scale color.
            g.setStroke(2, item.color1);

            viewHolder.gradientView.setBackground(g);
        }
        else if (item.type == 8)
        {
            viewHolder.iconContainer.setVisibility(View.GONE);
            viewHolder.gradientView.setVisibility(View.GONE);
            viewHolder.solidView.setVisibility(View.VISIBLE);
            viewHolder.textIcon.setVisibility(View.GONE);

            GradientDrawable g;

            // useFill draws fillColor fading to -1 (opaque white). Otherwise the bar is solid,
            // with the same color at both stops. Both variants get a 2-pixel borderColor outline.
            if (item.useFill)
            {

                g = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {item.fillColor, -1});
                g.setShape(GradientDrawable.RECTANGLE);
                g.setStroke(2, item.borderColor);

            }
            else
            {
                g = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {item.fillColor, item.fillColor});
                g.setShape(GradientDrawable.RECTANGLE);
                g.setStroke(2, item.borderColor);
            }


            viewHolder.solidView.setBackground(g);
        }
        else
        {
            viewHolder.iconContainer.setVisibility(View.GONE);
            viewHolder.gradientView.setVisibility(View.GONE);
            viewHolder.solidView.setVisibility(View.GONE);
            viewHolder.textIcon.setVisibility(View.VISIBLE);

            // Every remaining type shows a text sample on a solid fillColor background with a
            // borderColor outline, drawn in textColor.
            GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {item.fillColor, item.fillColor});
            g.setShape(GradientDrawable.RECTANGLE);
            g.setStroke(2, item.borderColor);

            viewHolder.textIcon.setBackground(g);
            viewHolder.textIcon.setTextColor(item.textColor);
            // When B2BConfig.alwaysEnabled() is true and the device language is English, the
            // sample is the literal "AaBbCc". In all other cases it uses the example string
            // resource.
            if (B2BConfig.alwaysEnabled()) {
                if (context.getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                    viewHolder.textIcon.setText("AaBbCc");
                }else {
                    viewHolder.textIcon.setText(StringRes.sheet_conditional_rule_text_example);
                }
            } else {
                viewHolder.textIcon.setText(StringRes.sheet_conditional_rule_text_example);
            }
        }
    }


    @Override
    public CFRule getItem(int position) {

        // Returns null for a position outside 0 to size-1 rather than throwing.
        if (position < 0 || position >= rules.size())
        {
            return null;
        }

        return (CFRule) rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift when rules are reordered.
        return position;
    }

    /**
     * Only the layout id is stored.
     */
    public void setItemLayout(int itemRes, Handler h) {
        itemLayout = itemRes;
    }


    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the view after replacing the
     * list.
     */
    public void setRules(List<CFRule> rules) {
        this.rules = rules;
    }

    /**
     * Redraws the list immediately, so every visible row switches between handle and checkbox.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }


        /**
         * Positions past the end are ignored. The view is not redrawn here.
         */
        public void toggleItem(int position) {
        if (rules == null || (rules.size() - 1) < position) {
            return;
        }

        CFRule item = getItem(position);
        item.toggle();
    }

    /**
     * Counts the rules with checked set, and returns 0 when there is no list.
     */
    public int getCheckedCount() {
        if (rules == null) {
            return 0;
        }

        int count = 0;
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).isChecked()) {
                count++;
            }
        }


        return count;
    }

}
