/*
 * Turns one SheetCFRule into a flat record of a conditional formatting rule, kept as state for the
 * rule list. The constructor copies the source fields in a fixed order: it builds the icon table
 * only when the type is 12, and it resolves the name string resource last, after every field that
 * step reads has been set. After that the object is mutable. The list adapter reads its fields to
 * draw the swatch and name, writes displayText when it formats the name, and flips checked through
 * toggle.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;

public class CFRule {

    /**
     * One drawable id per icon slot. Only setupIcons fills it, so it stays null unless the type is
     * 12. When set, it always has length 5, and -1 marks a slot with no icon.
     */
    public int[] iconIds;

    /**
     * Icon set code, which setupIcons matches against 513 to 532 to pick the drawables.
     */
    public int iconSet;
    // color scale
    public int color1;
    public int color2;
    public int color3;
    /**
     * Copied from the source's priority field. The adapter draws a left-to-right gradient when
     * this is 0 and a top-to-bottom gradient for any other value.
     */
    public int orientation;

    // data bar
    public int borderColor;
    /**
     * The adapter uses this as the main swatch color for data bars (type 8) and for the text
     * swatch of the remaining types.
     */
    public int fillColor;
    public int textColor;
    /**
     * When true, the data bar swatch fades from fillColor to -1 (opaque white as an ARGB int)
     * instead of being solid.
     */
    public boolean useFill;
    /**
     * bottom and percent pick among the four top/bottom strings for type 17.
     */
    public boolean bottom;
    public boolean percent;
    /**
     * above picks the above or below variant for type 1. includeEqual is read there too, but in
     * the shown branches both of its values lead to the same string.
     */
    public boolean above;
    public boolean includeEqual;
    /**
     * For type 1, a nonzero rank selects the standard deviation strings, and the adapter formats
     * rank into the name. Zero selects the plain average strings.
     */
    public int rank;

    // cellis
    public int operator;
    /**
     * First operand text, formatted into the name for the text, top/bottom, expression and cell
     * value rules.
     */
    public String value1;
    /**
     * Second operand, used only by the between and not-between cell value operators (258 and 266).
     */
    public String value2;

    // date occur
    public String dateKey;

    /**
     * Shown as the row's summary line. It holds the source rule's formula text.
     */
    public String description;
    /**
     * String resource id for the rule name. It stays 0 when resolveTextRes finds no match.
     */
    public int textRes;
    /**
     * Filled in by the adapter each time it formats a name that takes arguments. It is never set
     * here.
     */
    public String displayText;
    public int type;
    /**
     * Selection state in the list's editing mode. It starts false and changes only through toggle.
     */
    public boolean checked;

    public CFRule(SheetCFRule cfRule)
    {
        type = cfRule.ruleType;
        // The source's extraIndex is the cell value operator that resolveTextRes switches on for
        // type 3.
        operator = cfRule.extraIndex;
        // Must be assigned before the setupIcons call below, because setupIcons reads
        // this.iconSet.
        iconSet = cfRule.iconSetType;

        // icon set
        if (type == 12)
        {
            setupIcons();
        }

        color1 = cfRule.colorTop;
        color2 = cfRule.colorMiddle;
        color3 = cfRule.colorBottom;
        // The color scale stops come from the top, middle and bottom colors. A zero middle color
        // makes the adapter draw a two-stop gradient.
        orientation = cfRule.priority;

        // The data bar and text swatch fields come from source fields with different names:
        // value1, value2, fillColor and reverseOrder feed borderColor, fillColor, textColor and
        // useFill.
        borderColor = cfRule.value1;
        fillColor = cfRule.value2;
        textColor = cfRule.fillColor;
        useFill = cfRule.reverseOrder;

        // The top/bottom and average flags and the rank are read from the source's formatting
        // fields, in the pairing shown.
        bottom = cfRule.showValue;
        percent = cfRule.gradient;
        above = cfRule.boldText;
        includeEqual = cfRule.italicText;
        rank = cfRule.textColor;

        value1 = cfRule.operand1Text;
        // value2 comes from operand3Text, and the date key comes from operand2Text.
        value2 = cfRule.operand3Text;
        dateKey = cfRule.operand2Text;
        description = cfRule.formula;

        checked = false;

        // Runs last because it reads type, operator, dateKey, bottom, percent, rank and above, all
        // of which are set above.
        resolveTextRes();
    }

    public void toggle() {
        checked = !checked;
    }

    public boolean isChecked() {
        return checked;
    }


    /**
     * Maps the rule type, plus a sub-key for some types, to the string resource for its name. It
     * is called once, from the constructor. Types not listed leave textRes at 0.
     */
    void resolveTextRes()
    {
        switch(type)
        {
            case 7:
                textRes = StringRes.sheet_conditional_rule_contains_text;
                break;

            case 15:
                textRes = StringRes.sheet_conditional_rule_not_contains_text;
                break;

            case 6:
                textRes = StringRes.sheet_conditional_rule_contains_error;
                break;

            case 14:
                textRes = StringRes.sheet_conditional_rule_not_contains_error;
                break;

            case 5:
                textRes = StringRes.sheet_conditional_rule_blanks;
                break;

            case 13:
                textRes = StringRes.sheet_conditional_rule_not_blanks;
                break;

            case 16:
                // dateKey must be non-null for type 16, because contentEquals is called on it. A
                // key that matches none of the ten names leaves textRes unchanged.
                if (dateKey.contentEquals("yesterday"))
                    textRes = StringRes.sheet_conditional_rule_yesterday;
                else if (dateKey.contentEquals("today"))
                    textRes = StringRes.sheet_conditional_rule_today;
                else if (dateKey.contentEquals("tomorrow"))
                    textRes = StringRes.sheet_conditional_rule_tomorrow;
                else if (dateKey.contentEquals("last7Days"))
                    textRes = StringRes.sheet_conditional_rule_last7days;
                else if (dateKey.contentEquals("lastWeek"))
                    textRes = StringRes.sheet_conditional_rule_lastweek;
                else if (dateKey.contentEquals("thisWeek"))
                    textRes = StringRes.sheet_conditional_rule_thisweek;
                else if (dateKey.contentEquals("nextWeek"))
                    textRes = StringRes.sheet_conditional_rule_nextweek;
                else if (dateKey.contentEquals("lastMonth"))
                    textRes = StringRes.sheet_conditional_rule_lastmounth;
                else if (dateKey.contentEquals("thisMonth"))
                    textRes = StringRes.sheet_conditional_rule_thismounth;
                else if (dateKey.contentEquals("nextMonth"))
                    textRes = StringRes.sheet_conditional_rule_nextmounth;
                break;

            case 18:
                textRes = StringRes.sheet_conditional_rule_unique;
                break;

            case 9:
                textRes = StringRes.dm_conditional_format_duplicate_value;
                break;

            case 17:
                 // Reading the nested if/else: bottom=false with percent=true gives the
                 // top-percent string, and bottom=true with percent=false gives the bottom string.
                 if (!bottom)
                    if (!percent)
                        textRes = StringRes.sheet_conditional_rule_top;
                     else
                         textRes = StringRes.sheet_conditional_rule_top_percent;
                else
                    if (!percent)
                        textRes = StringRes.sheet_conditional_rule_bottom;
                    else
                        textRes = StringRes.sheet_conditional_rule_bottom_percent;
                break;

            case 1:
                // Example: rank=2 with above=true gives the std-dev-above string, and the adapter
                // later formats the 2 into it.
                if (rank != 0)
                {
                    if (above)
                        textRes = StringRes.sheet_conditional_rule_std_dev_above;
                    else
                        textRes = StringRes.sheet_conditional_rule_std_dev_below;

                }
                else
                {
                    if (above)
                        if (includeEqual)
                            textRes = StringRes.dm_conditional_format_excess_average;
                        else
                            textRes = StringRes.dm_conditional_format_excess_average;
                    else
                            if (includeEqual)
                                textRes = StringRes.dm_conditional_format_under_average;
                            else
                                textRes = StringRes.dm_conditional_format_under_average;
                }

                break;

            case 3:
                // Operators not in this list (for example 267) leave textRes at 0.
                switch (operator)
                {
                    case 261:
                        textRes = StringRes.sheet_conditional_rule_equal;
                        break;

                    case 262:
                        textRes = StringRes.sheet_conditional_rule_greater;
                        break;

                    case 263:
                        textRes = StringRes.sheet_conditional_rule_greater_equal;
                        break;

                    case 264:
                        textRes = StringRes.dm_conditional_format_less_than;
                        break;

                    case 265:
                        textRes = StringRes.sheet_conditional_rule_less_equal;
                        break;

                    case 258:
                        textRes = StringRes.sheet_conditional_rule_between;
                        break;

                    case 266:
                        textRes = StringRes.sheet_conditional_rule_not_between;
                        break;

                    case 268:
                        textRes = StringRes.sheet_conditional_rule_not_equal;
                        break;
                }
                break;


            case 11:
                textRes = StringRes.sheet_conditional_rule_expressions;
                break;

            case 2:
                textRes = StringRes.sheet_conditional_rule_begins_with;
                break;

            case 10:
                textRes = StringRes.sheet_conditional_rule_ends_with;
                break;

            case 4:
                textRes = StringRes.sheet_conditional_rule_colorscale;
                break;

            case 8:
                textRes = StringRes.sheet_conditional_format_data_bar;
                break;

            case 12:
                textRes = StringRes.dm_conditional_format_icon;
                break;

            default:
                break;
        }
    }

    /**
     * Picks five drawable ids for the icon set. Three-icon sets pad the last two slots with -1,
     * four-icon sets pad the last slot, and five-icon sets fill all five. An unknown code gives
     * five -1 entries, so the adapter clears every slot.
     */
    void setupIcons()
    {
        // The local copy shadows the field, so every comparison below reads the same value.
        int iconSet = this.iconSet;

        if (iconSet == 514)

            iconIds = new int[] {DrawableRes.sheet_ico_arrow_gray_01, DrawableRes.sheet_ico_arrow_gray_03, DrawableRes.sheet_ico_arrow_gray_05, -1, -1};
        else if (iconSet == 513)
            iconIds = new int[] {DrawableRes.sheet_ico_arrow_color_01, DrawableRes.sheet_ico_arrow_color_03, DrawableRes.sheet_ico_arrow_color_05, -1, -1};
        else if(iconSet == 515)
            iconIds = new int[] {DrawableRes.sheet_ico_flag_01, DrawableRes.sheet_ico_flag_02, DrawableRes.sheet_ico_flag_03, -1, -1};
        else if(iconSet == 516)
            iconIds = new int[] {DrawableRes.sheet_ico_sign_01, DrawableRes.sheet_ico_sign_02, DrawableRes.sheet_ico_sign_03, -1, -1};
        else if(iconSet == 517)
            iconIds = new int[] {DrawableRes.sheet_ico_symbol_01, DrawableRes.sheet_ico_symbol_02, DrawableRes.sheet_ico_symbol_03, -1, -1};
        else if(iconSet == 518)
            iconIds = new int[] {DrawableRes.sheet_ico_symbol_04, DrawableRes.sheet_ico_symbol_05, DrawableRes.sheet_ico_symbol_06, -1, -1};
        else if(iconSet == 519)
            iconIds = new int[] {DrawableRes.sheet_ico_traffic_01, DrawableRes.sheet_ico_traffic_02, DrawableRes.sheet_ico_traffic_03, -1, -1};
        else if(iconSet == 520)
            iconIds = new int[] {DrawableRes.sheet_ico_traffic_06, DrawableRes.sheet_ico_traffic_06, DrawableRes.sheet_ico_traffic_07, -1, -1};
        else if(iconSet == 521)
            iconIds = new int[] {DrawableRes.sheet_ico_arrow_color_01, DrawableRes.sheet_ico_arrow_color_02, DrawableRes.sheet_ico_arrow_color_04, DrawableRes.sheet_ico_arrow_color_05, -1};
        else if(iconSet == 522)
            iconIds = new int[] {DrawableRes.sheet_ico_arrow_gray_01, DrawableRes.sheet_ico_arrow_gray_02, DrawableRes.sheet_ico_arrow_gray_04, DrawableRes.sheet_ico_arrow_gray_05, -1};
        else if(iconSet == 523)
            iconIds = new int[] {DrawableRes.sheet_ico_rate_02, DrawableRes.sheet_ico_rate_03, DrawableRes.sheet_ico_rate_04, DrawableRes.sheet_ico_rate_05, -1};
        else if(iconSet == 524)
            iconIds = new int[] {DrawableRes.sheet_ico_circle_01, DrawableRes.sheet_ico_circle_02, DrawableRes.sheet_ico_circle_03, DrawableRes.sheet_ico_circle_04, -1};
        else if(iconSet == 525)
            iconIds = new int[] {DrawableRes.sheet_ico_traffic_04, DrawableRes.sheet_ico_traffic_01, DrawableRes.sheet_ico_traffic_02, DrawableRes.sheet_ico_traffic_03, -1};
        else if(iconSet == 526)
            iconIds = new int[] {DrawableRes.sheet_ico_arrow_color_01, DrawableRes.sheet_ico_arrow_color_02, DrawableRes.sheet_ico_arrow_color_03, DrawableRes.sheet_ico_arrow_color_04, DrawableRes.sheet_ico_arrow_color_05};
        else if(iconSet == 527)
            iconIds = new int[] {DrawableRes.sheet_ico_arrow_gray_01, DrawableRes.sheet_ico_arrow_gray_02, DrawableRes.sheet_ico_arrow_gray_03, DrawableRes.sheet_ico_arrow_gray_04, DrawableRes.sheet_ico_arrow_gray_05};
        else if(iconSet == 528)
            iconIds = new int[] {DrawableRes.sheet_ico_quarter_01, DrawableRes.sheet_ico_quarter_02, DrawableRes.sheet_ico_quarter_03, DrawableRes.sheet_ico_quarter_04, DrawableRes.sheet_ico_quarter_05};
        else if(iconSet == 529)
            iconIds = new int[] {DrawableRes.sheet_ico_rate_01, DrawableRes.sheet_ico_rate_02, DrawableRes.sheet_ico_rate_03, DrawableRes.sheet_ico_rate_04, DrawableRes.sheet_ico_rate_05};
        else if(iconSet == 530)
            iconIds = new int[] {DrawableRes.sheet_ico_triangle_01, DrawableRes.sheet_ico_triangle_02, DrawableRes.sheet_ico_triangle_03, -1, -1};
        else if(iconSet == 531)
            iconIds = new int[] {DrawableRes.sheet_ico_star_01, DrawableRes.sheet_ico_star_02, DrawableRes.sheet_ico_star_03, -1, -1};
        else if(iconSet == 532)
            iconIds = new int[] {DrawableRes.sheet_ico_box_01, DrawableRes.sheet_ico_box_02, DrawableRes.sheet_ico_box_03, DrawableRes.sheet_ico_box_04, DrawableRes.sheet_ico_box_05};
        else
            iconIds = new int[] {-1, -1, -1, -1, -1};
    }
}
