/*
 * Lets the user view and edit a chart's layout options: the main and axis titles, the legend
 * position, the data label position, the axis label slope, and the axis and gridline checkboxes.
 * After the view is inflated, onContentReady reads the current state from the ChartAPI singleton
 * into the widgets. In sheetMode it goes through refreshChartLayout, and otherwise through
 * refreshSheetLayout. Changes go back to the engine by three routes: the shared click listener,
 * Handlers that receive selection messages from the PanelButtonImage selectors, and a modal
 * title-edit dialog. createView must bind the widgets before attachContent wires the handlers and
 * before any refresh touches them. The dialog, the data label state and the pending title target
 * are held in fields shared between calls.
 */
package com.privenex.polarisoffice6.panel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.StyledAlertDialog;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

/**
 * One panel instance serves both document modes: the sheetMode flag chooses which engine reads and
 * which refresh path are used.
 */
public class ChartLayoutPanel extends EditPanel implements E.EV_CHART_TYPE, E.EV_SHEET_CHART_AXIS, E.EV_CHART_LEGEND {
    /**
     * Created in attachContent and attached to legendButton with what code 0; stays null until
     * then.
     */
    Handler legendHandler;
    /**
     * Created in attachContent and re-attached each time setupDataLabelOptions rebuilds
     * dataLabelButton, always with what code 1.
     */
    Handler dataLabelHandler;
    /**
     * Shared by both slope selectors; the message's what code is the sending button's view id,
     * which tells the handler which axis to change.
     */
    Handler slopeHandler;

    /**
     * Set once in the constructor. It chooses refreshChartLayout over refreshSheetLayout in
     * onContentReady, and it is negated as the argument to getSeriesData.
     */
    private boolean sheetMode = false;

    /**
     * Each title checkbox is paired with the button below it. The checkbox enables its button, and
     * the button opens the edit dialog. All of these fields are null until bindViews runs.
     */
    private CheckBox titleCheck = null;
    private Button titleButton = null;
    private CheckBox xAxisTitleCheck = null;
    private Button xAxisTitleButton = null;
    private CheckBox yAxisTitleCheck = null;
    private Button yAxisTitleButton = null;

    /**
     * Legend position selector. Its selection is set from the engine's legend value in both
     * refresh paths.
     */
    private PanelButtonImage legendButton = null;

    /**
     * Rebuilt by setupDataLabelOptions with a different item set for each detected data label
     * type. It is visible only for types 1, 2, 3 and 5.
     */
    private PanelButtonImage dataLabelButton = null;
    /**
     * Used instead of dataLabelButton when the chart offers only the two-item "None"/"Show" choice
     * (type 4).
     */
    private CheckBox dataLabelCheck = null;

    /**
     * Slope selectors for the two axes. axisLabelCheck's state enables or disables them through
     * setSlopeButtonsEnabled.
     */
    private PanelButtonImage xLabelSlopeButton = null;
    private PanelButtonImage yLabelSlopeButton = null;

    /**
     * Axis and gridline checkboxes. bindScrollView sets them from bit flags in the engine's raw
     * chart data, and the click listener writes user changes back.
     */
    private CheckBox axisLabelCheck = null;
    private CheckBox axisLineCheck = null;
    private CheckBox axisYLogCheck = null;
    private CheckBox majorTickCheck = null;
    private CheckBox guidelinesXCheck = null;
    private CheckBox guidelinesYCheck = null;

    /**
     * Replaced by a new EditText each time showTitleEditDialog inflates its view. titleWatcher and
     * the OK callback read whichever one is current.
     */
    private EditText titleEdit = null;

    /**
     * Holds the view id of the title button that opened the dialog, so that the OK callback knows
     * which title to update. It is -1 before any dialog has been shown.
     */
    private int pendingTarget = -1;
    /**
     * Keeps the most recently shown dialog. It is used to refuse opening a second one while it is
     * showing, and to reach its OK button from titleWatcher.
     */
    private AlertDialog dialog = null;

    /**
     * Selection index within dataLabelButton's current item set. The per-type switches set it to
     * -1 when the engine's position code has no entry in that set.
     */
    int dataLabelIndex = 0;
    /**
     * Scratch list of the label position names that the engine reports as available. It is built
     * and cleared inside setupDataLabelOptions.
     */
    String[] dataLabelItems = null;

    /**
     * Parallel tables. labelPositionNames[i] names bit i of ChartLayoutInfo.left, and
     * labelPositionValues[i] is the position code for that name as found in ChartLayoutInfo.top.
     * For example, bit 5 is "Best Fit", whose code is 9.
     */
    String[] labelPositionNames = {"None", "Center", "Inside End", "Inside Base", "Outside End", "Best Fit", "Left",
            "Right", "Above", "Below", "Show"};
    int[] labelPositionValues = new int[] {0, 3, 2, 4, 1, 9, 7, 8, 5, 6, 10};

    /**
     * Reference lists that detectLabelType compares with the available names, element by element
     * and in bit order, to classify which data label item set applies.
     */
    String[] outsideLabelNames = {"None", "Center", "Inside End", "Inside Base", "Outside End"};
    String[] insideLabelNames = {"None", "Center", "Inside End", "Inside Base"};
    String[] bestFitLabelNames = {"None", "Center", "Inside End", "Outside End", "Best Fit"};
    String[] showLabelNames = {"None", "Show"};
    String[] slopeLabelNames = {"None", "Center", "Left", "Right", "Above", "Below"};

    /**
     * Hint text colour applied to a title button when its title is empty.
     */
    private final int hintColorId = ColorRes.cm_edit_text_hint;

    /**
     * Result of detectLabelType: 1 outside, 2 inside, 3 best fit, 4 show, 5 slope, 6 unsupported,
     * 0 when no list matched. It is also passed as the first argument of setMarkerStyle from the
     * data label handler and the data label checkbox.
     */
    private int dataLabelType = 0;

    /**
     * Fires on every checked-state change, including setChecked calls made by the refresh methods.
     * Its only effect is to keep each title button's enabled state equal to its checkbox; the axis
     * and gridline branches only log.
     */
    private CheckBox.OnCheckedChangeListener checkChangeListener = new CheckBox.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // The checkbox's view id selects the branch. Ids that are not listed fall through with
            // no effect.
            int ResId = buttonView.getId();

            if (ResId == IdRes.checkLabelTitle) {
                titleButton.setEnabled(isChecked);
            }
            else if (ResId == IdRes.check_layout_x_axis_title) {
                xAxisTitleButton.setEnabled(isChecked);
            }
            else if (ResId == IdRes.check_layout_y_axis_title) {
                yAxisTitleButton.setEnabled(isChecked);
            }
            else if (ResId == IdRes.checkAxisLabel) {
                AppLog.logMessage("HYOHYUN", "checkAxisLabel : "+isChecked);
            }
            else if (ResId == IdRes.checkAxisLine) {
                AppLog.logMessage("HYOHYUN", "checkAxisLine : "+isChecked);
            }
            else if (ResId == IdRes.checkAxisYLog) {
                AppLog.logMessage("HYOHYUN", "checkAxisYLog : "+isChecked);
            }
            else if (ResId == IdRes.checkGuideslinesX) {
                AppLog.logMessage("HYOHYUN", "checkGuideslinesX : "+isChecked);
            }
            else if (ResId == IdRes.checkGuideslinesY) {
                AppLog.logMessage("HYOHYUN", "checkGuideslinesY : "+isChecked);
            }
        }
    };

    /**
     * Keeps the dialog's OK button disabled while the title field is empty, and shows a
     * length-limit toast. It runs inside the dialog, so dialog must already be assigned when the
     * text first changes.
     */
    TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The field's current text is read instead of the callback's CharSequence; both hold
            // the same content at this point.
            String str = titleEdit.getText().toString();

            if (str != null && str.length() == 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }
            else if (str.length() > 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            }

            // 31 matches the LengthFilter installed in showTitleEditDialog, so the field can never
            // grow past 31. The toast therefore appears on every change that leaves the text at
            // exactly 31 characters.
            if (str.length() >= 31) {
                ToastUtil.showToast(getContext(), StringRes.chart_name_limit);
            }
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * Handles user clicks only, because setChecked does not trigger OnClickListener. This is why
     * the refresh methods can set checkboxes without writing anything back to the engine.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int ResId = v.getId();

            // The clicked button's id becomes the dialog's pending target. The button's current
            // text is used to prefill the field.
            if (ResId == IdRes.slide_text_label) {
                showTitleEditDialog(v.getId(), StringRes.fm_property_item_title, titleButton.getText().toString());
            }
            else if (ResId == IdRes.slide_text_label_x) {
                showTitleEditDialog(v.getId(), StringRes.dm_chart_x_axis, xAxisTitleButton.getText().toString());
            }
            else if (ResId == IdRes.slide_text_label_y) {
                showTitleEditDialog(v.getId(), StringRes.dm_chart_y_axis, yAxisTitleButton.getText().toString());
            }
            else if (ResId == IdRes.checkLabelTitle) {       // 체크박스 클릭
                // Checking re-applies the text the button already shows. Unchecking passes an
                // empty string, which applyTitleChange uses to clear the button.
                if (((CheckBox) v).isChecked())
                    applyTitleChange(v.getId(), true, titleButton.getText().toString());
                else
                    applyTitleChange(v.getId(), false, "");
            }
            else if (ResId == IdRes.check_layout_x_axis_title) {
                if (((CheckBox) v).isChecked())
                    applyTitleChange(v.getId(), true, xAxisTitleButton.getText().toString());
                else
                    applyTitleChange(v.getId(), false, "");
            }
            else if (ResId == IdRes.check_layout_y_axis_title) {
                if (((CheckBox) v).isChecked())
                    applyTitleChange(v.getId(), true, yAxisTitleButton.getText().toString());
                else
                    applyTitleChange(v.getId(), false, "");
            }
            else if (ResId == IdRes.checkAxisLabel) {
                // Besides the engine call, setLayoutAxisLabel enables or disables both slope
                // selectors to match this checkbox.
                CheckBox check = (CheckBox)v;
                AppLog.logMessage("HYOHYUN", "Checked checkAxisLabel= "+check.isChecked());
                if (check.isChecked()) {
                    setLayoutAxisLabel(true);
                }
                else {
                    setLayoutAxisLabel(false);
                }
            }
            else if (ResId == IdRes.checkAxisLine) {
                CheckBox check = (CheckBox)v;
                AppLog.logMessage("HYOHYUN", "Checked checkAxisLine = "+check.isChecked());
                if (check.isChecked()) {
                    // Clicking the axis-line checkbox calls setLabelBold with the new checked
                    // state.
                    ChartAPI.getChartInstance().setLabelBold(true);
                }
                else {
                    ChartAPI.getChartInstance().setLabelBold(false);
                }
            }
            else if (ResId == IdRes.checkAxisYLog) {
                CheckBox check = (CheckBox)v;
                AppLog.logMessage("HYOHYUN", "checkAxisYLog = "+check.isChecked());
                if (check.isChecked()) {
                    // Clicking the Y-log checkbox calls setPlotAreaVisible with the new checked
                    // state.
                    ChartAPI.getChartInstance().setPlotAreaVisible(true);
                }
                else {
                    ChartAPI.getChartInstance().setPlotAreaVisible(false);
                }
            }
            else if (ResId == IdRes.checkGuideslinesX) {
                AppLog.logMessage("HYOHYUN", "Checked checkGuideslinesX");
                if (((CheckBox)v).isChecked()) {
                    // Gridline index 0 goes with the X gridline checkbox, and index 1 with the Y
                    // gridline checkbox below.
                    ChartAPI.getChartInstance().setGridVisible(0, true);
                }
                else {
                    ChartAPI.getChartInstance().setGridVisible(0, false);
                }
            }
            else if (ResId == IdRes.checkGuideslinesY) {
                AppLog.logMessage("HYOHYUN", "Checked checkGuideslinesY");
                if (((CheckBox)v).isChecked()) {
                    ChartAPI.getChartInstance().setGridVisible(1, true);
                }
                else {
                    ChartAPI.getChartInstance().setGridVisible(1, false);
                }
            }
            else if (ResId == IdRes.checkAxisMajorTick) {
                if (((CheckBox)v).isChecked()) {
                    // Clicking the major-tick checkbox calls setLabelItalic with the new checked
                    // state.
                    ChartAPI.getChartInstance().setLabelItalic(true);
                }
                else {
                    ChartAPI.getChartInstance().setLabelItalic(false);
                }
            }
            else if(ResId == IdRes.checkChartDataLabel) {
                if (((CheckBox)v).isChecked()) {
                    // Uses the type found by the latest setupDataLabelOptions. The checkbox is
                    // shown only for type 4, so this normally passes 4.
                    ChartAPI.getChartInstance().setMarkerStyle(dataLabelType, 1);   //VISIBLE
                }
                else {
                    ChartAPI.getChartInstance().setMarkerStyle(dataLabelType, 0);   //INVISIBLE
                }
            }
            else {
                // Reached for a clicked view whose id has no branch; it only logs.
                AppLog.logMessage("PPTCHARTLAYOUT", "onDrawerRighted View not Exist");
            }
        }
    };

    /**
     * The layout resource is handed to the base class. Views are not available until createView
     * runs.
     */
    public ChartLayoutPanel(DocumentFragment fmInterface, EditPanelCommand evInterface){
        super(fmInterface, evInterface, LayoutRes.panel_edit_chart_layout);

        // Document type 2 switches the panel into sheetMode for all later reads and refreshes.
        if(fmInterface.getDocInfo().getDocType() == 2) {
            sheetMode = true;
        }
    }

    /**
     * Must run after bindViews, because every field it touches is null before that. createView
     * calls it in that order.
     */
    private void applyButtonStyles() {
        int checkSelector = GUIStyleInfo.getCheckboxSelector(styleType);
        titleCheck.setButtonDrawable(checkSelector);
        xAxisTitleCheck.setButtonDrawable(checkSelector);
        yAxisTitleCheck.setButtonDrawable(checkSelector);

        dataLabelCheck.setButtonDrawable(checkSelector);

        axisLabelCheck.setButtonDrawable(checkSelector);
        axisLineCheck.setButtonDrawable(checkSelector);
        axisYLogCheck.setButtonDrawable(checkSelector);
        majorTickCheck.setButtonDrawable(checkSelector);
        guidelinesXCheck.setButtonDrawable(checkSelector);
        guidelinesYCheck.setButtonDrawable(checkSelector);

        int moreButtonSelector = GUIStyleInfo.getMoreButtonSelector(styleType);
        titleButton.setBackgroundResource(moreButtonSelector);
        xAxisTitleButton.setBackgroundResource(moreButtonSelector);
        yAxisTitleButton.setBackgroundResource(moreButtonSelector);
    }

    /**
     * Returns true when the chart type id is 1. In sheetMode the id comes from the series data,
     * and a null series result counts as false; otherwise it comes from the axis options.
     */
    private boolean isSimpleChartType() {
        int axisId;
        if (sheetMode) {
            ChartAPI.ChartSeriesData chartSeriesData = ChartAPI.getChartInstance().getSeriesData(!sheetMode);

            if (chartSeriesData == null) return false;

            axisId = chartSeriesData.seriesIndex;
        }
        else {
            axisId = ChartAPI.getChartInstance().getAxisOptions().axisId;
        }

        return axisId == 1;
    }

    /**
     * Chart type ids 2 and 6 hide the whole axis and gridline block. Every other id shows it, and
     * id 7 then hides a few rows again. setSeparatorVisibility must run first, because it re-shows
     * the very rows that the id-7 branch hides.
     */
    private void setCommonMenuChartType(int axisId) {
        if(axisId == 2 || axisId == 6) {
            setSeparatorVisibility(View.GONE);
        }
        else {
            setSeparatorVisibility(View.VISIBLE);

            if (axisId == 7) {    // this chart type has no label-slope menu
                contentView.findViewById(IdRes.btnchartxlabelslope).setVisibility(View.GONE);

                contentView.findViewById(IdRes.chartGuideslinesXForm).setVisibility(View.GONE);
                contentView.findViewById(IdRes.separate_line_08).setVisibility(View.GONE);
                contentView.findViewById(IdRes.separate_line_09).setVisibility(View.GONE);
            }
            else {  // default
                // setSeparatorVisibility has already made this row visible, so this is a no-op
                // unless other code hid it in between.
                contentView.findViewById(IdRes.separate_line_08).setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Sets the axis and gridline checkboxes from bit flags in intBuffer1[0] and intBuffer1[1]. A
     * combined checkbox is checked when either entry has its bit set: bit 2 for axis label, bit 1
     * for axis line, bit 64 for major tick. For example, {2, 0} checks axisLabelCheck. The
     * gridline checkboxes each read bit 8 from their own entry.
     */
    public void bindScrollView() {
        ChartAPI.ChartRawData chartRawData = ChartAPI.getChartInstance().getChartRawData();

        if ((chartRawData.intBuffer1[0] & 2) == 0 && (chartRawData.intBuffer1[1] & 2) == 0) {
            axisLabelCheck.setChecked(false);
        }
        else {
            axisLabelCheck.setChecked(true);
        }

        if ((chartRawData.intBuffer1[0] & 1) == 0 && (chartRawData.intBuffer1[1] & 1) == 0) {
            axisLineCheck.setChecked(false);
        }
        else {
            axisLineCheck.setChecked(true);
        }

        // When the chart type id is 1, the Y-log row is forced off and disabled, and the raw flags
        // are ignored.
        if (isSimpleChartType()) {
            axisYLogCheck.setChecked(false);
            axisYLogCheck.setEnabled(false);
            contentView.findViewById(IdRes.chartAxisYLog).setEnabled(false);
        }
        else {
            axisYLogCheck.setEnabled(true);
            contentView.findViewById(IdRes.chartAxisYLog).setEnabled(true);
            // Both bit 1 and bit 2 of charBuffer2[1] must be set for the box to be checked. For
            // example, a value of 3 checks it, while 1 or 2 leaves it unchecked.
            if ((chartRawData.charBuffer2[1] & 1) == 0 || (chartRawData.charBuffer2[1] & 2) == 0)
                axisYLogCheck.setChecked(false);
            else
                axisYLogCheck.setChecked(true);
        }
        if ((chartRawData.intBuffer1[0] & 64)==0 && (chartRawData.intBuffer1[1] & 64)==0) {
            majorTickCheck.setChecked(false);
        }
        else {
            majorTickCheck.setChecked(true);
        }

        // X gridlines read only intBuffer1[0] and Y gridlines only intBuffer1[1], unlike the
        // combined checks above.
        if ((chartRawData.intBuffer1[0] & 8)!=0) {
            guidelinesXCheck.setChecked(true);
        }
        else {
            guidelinesXCheck.setChecked(false);
        }

        if ((chartRawData.intBuffer1[1] & 8)!=0) {
            guidelinesYCheck.setChecked(true);
        }
        else {
            guidelinesYCheck.setChecked(false);
        }
    }

    /**
     * Refresh path used when not in sheetMode: it reads everything from getAxisOptions. It runs
     * legend, titles, menu visibility, data label options and then the checkboxes, and each step
     * only writes widgets.
     */
    public void refreshSheetLayout() {
        ChartAPI.ChartAxisOptions axisOptions = ChartAPI.getChartInstance().getAxisOptions();

        // layout get
        int axisLegend = axisOptions.tickCount;
        // Engine legend values 2 and 3 map to selections 3 and 2, swapped, while 0, 1 and 4 map to
        // themselves. For example, tickCount 2 selects item 3. Any other value leaves the previous
        // selection in place.
        switch(axisLegend) {
            case 0:
                legendButton.setSelection(0);
                break;
            case 1:
                legendButton.setSelection(1);
                break;
            case 2:
                legendButton.setSelection(3);
                break;
            case 3:
                legendButton.setSelection(2);
                break;
            case 4:
                legendButton.setSelection(4);
                break;
            default:
                break;
        }

        //1. Axis Title Check
        if (axisOptions.axisId == 2 || axisOptions.axisId == 6 ||
                axisOptions.axisId == 7) {
            // Chart type ids 2, 6 and 7 have no axis title rows, so the stored axis titles are not
            // read for them.
            setTitleGroupVisibility(View.GONE);
        }
        else {
            setTitleGroupVisibility(View.VISIBLE);
            // The X axis title comes from subtitleText and the Y axis title below comes from
            // numberFormatText. An empty or null value unchecks the row, clears and disables the
            // button, and applies the hint colour.
            String axisValue = axisOptions.subtitleText;
            if (axisValue == null || axisValue.length() == 0) {
                xAxisTitleCheck.setChecked(false);
                xAxisTitleButton.setText("");
                xAxisTitleButton.setEnabled(false);
                xAxisTitleButton.setHintTextColor(this.getResources().getColor(hintColorId));
            }
            else {
                xAxisTitleCheck.setChecked(true);
                xAxisTitleButton.setText(axisOptions.subtitleText);
                xAxisTitleButton.setEnabled(true);
            }

            axisValue = axisOptions.numberFormatText;
            if (axisValue == null || axisValue.length() == 0) {
                yAxisTitleCheck.setChecked(false);
                yAxisTitleButton.setText("");
                yAxisTitleButton.setEnabled(false);
                yAxisTitleButton.setHintTextColor(this.getResources().getColor(hintColorId));
            }
            else {
                yAxisTitleCheck.setChecked(true);
                yAxisTitleButton.setText(axisOptions.numberFormatText);
                yAxisTitleButton.setEnabled(true);
            }
        }

        //2. Title Check
        if(axisOptions.titleText == null || axisOptions.titleText.length() == 0) {
            // The main title follows the same empty-or-null rule, using titleText.
            titleCheck.setChecked(false);
            titleButton.setText("");
            titleButton.setEnabled(false);
            titleButton.setHintTextColor(this.getResources().getColor(hintColorId));
        }
        else {
            titleCheck.setChecked(true);
            titleButton.setText(axisOptions.titleText);
            titleButton.setEnabled(true);
        }

        // Menu visibility must be set before setupDataLabelOptions, because
        // updateDataLabelVisibility hides separate_line_04 again after setSeparatorVisibility may
        // have shown it.
        setCommonMenuChartType(axisOptions.axisId);
        setupDataLabelOptions(axisOptions.axisId);

        // Runs last, because onContentReady then reads axisLabelCheck's fresh state to enable the
        // slope selectors.
        bindScrollView();
    }

    /**
     * Refresh path used in sheetMode, where getSeriesData receives false. The checked states of
     * the axis titles come from bit 4 of intBuffer1[0] and intBuffer1[1], not from whether their
     * text is empty. When a title is checked but has no text, the button shows a placeholder
     * resource string.
     */
    public void refreshChartLayout() {
        ChartAPI.ChartRawData chartRawData = ChartAPI.getChartInstance().getChartRawData();
        ChartAPI.ChartSeriesData chartSeriesData = ChartAPI.getChartInstance().getSeriesData(!sheetMode);

        //1. Title Check
        if(TextUtils.isEmpty(chartSeriesData.categoryText))  {
            // TextUtils.isEmpty covers both null and "", so every inner branch here ends with an
            // empty button.
            titleCheck.setChecked(false);
            if(chartSeriesData.categoryText != null) {
                if(chartSeriesData.categoryText.compareTo("") == 0)
                    titleButton.setText("");
                else
                    titleButton.setText(chartSeriesData.categoryText);
            }
            else {
                titleButton.setText("");
            }
            titleButton.setEnabled(false);
            titleButton.setHintTextColor(this.getResources().getColor(hintColorId));
        }
        else {
            // In this branch categoryText is non-empty, so the button shows categoryText itself.
            titleCheck.setChecked(true);
            if(chartSeriesData.categoryText != null) {
                if(chartSeriesData.categoryText.compareTo("") == 0)
                    titleButton.setText(StringRes.dm_chart_layout_title);
                else
                    titleButton.setText(chartSeriesData.categoryText);
            }
            else
                titleButton.setText(StringRes.dm_chart_layout_title);
            titleButton.setEnabled(true);
        }

        //2. Axis Title Check
        if ((chartRawData.intBuffer1[0] & 4)==0) {
            // The X axis title text is valueText. If bit 4 is clear, the row is unchecked even
            // when valueText has content, and that text stays visible on the disabled button.
            xAxisTitleCheck.setChecked(false);
            if(chartSeriesData.valueText != null) {
                if(chartSeriesData.valueText.compareTo("") == 0)
                    xAxisTitleButton.setText("");
                else
                    xAxisTitleButton.setText(chartSeriesData.valueText);
            }
            else
                xAxisTitleButton.setText("");
            xAxisTitleButton.setEnabled(false);
            xAxisTitleButton.setHintTextColor(this.getResources().getColor(hintColorId));
        }
        else {
            xAxisTitleCheck.setChecked(true);
            if(chartSeriesData.valueText != null) {
                if(chartSeriesData.valueText.compareTo("") == 0)
                    xAxisTitleButton.setText(StringRes.dm_chart_layout_axis_title);
                else
                    xAxisTitleButton.setText(chartSeriesData.valueText);
            }
            else
                xAxisTitleButton.setText(StringRes.dm_chart_layout_axis_title);
            xAxisTitleButton.setEnabled(true);
        }
        if ((chartRawData.intBuffer1[1] & 4)==0) {
            // The Y axis title uses labelText with bit 4 of intBuffer1[1], following the same
            // rules as the X axis title.
            yAxisTitleCheck.setChecked(false);
            if(chartSeriesData.labelText != null) {
                if(chartSeriesData.labelText.compareTo("") == 0)
                    yAxisTitleButton.setText("");
                else
                    yAxisTitleButton.setText(chartSeriesData.labelText);
            }
            else
                yAxisTitleButton.setText("");
            yAxisTitleButton.setEnabled(false);
            yAxisTitleButton.setHintTextColor(this.getResources().getColor(hintColorId));
        }
        else {
            yAxisTitleCheck.setChecked(true);
            if(chartSeriesData.labelText != null) {
                if(chartSeriesData.labelText.compareTo("") == 0)
                    yAxisTitleButton.setText(StringRes.dm_chart_layout_axis_title);
                else
                    yAxisTitleButton.setText(chartSeriesData.labelText);
            }
            else
                yAxisTitleButton.setText(StringRes.dm_chart_layout_axis_title);
            yAxisTitleButton.setEnabled(true);
        }

        // Same swapped legend mapping as refreshSheetLayout, here read from colorIndex: engine
        // values 2 and 3 select items 3 and 2.
        switch(chartSeriesData.colorIndex) {
            case 0:
                legendButton.setSelection(0);
                break;
            case 1:
                legendButton.setSelection(1);
                break;
            case 2:
                legendButton.setSelection(3);
                break;
            case 3:
                legendButton.setSelection(2);
                break;
            case 4:
                legendButton.setSelection(4);
                break;
            default:
                break;
        }

        //3. Axis Title Check
        if (chartSeriesData.seriesIndex == 2 || chartSeriesData.seriesIndex == 6 ||
                chartSeriesData.seriesIndex == 7) {
            // seriesIndex plays the role of the chart type id here, so ids 2, 6 and 7 hide the
            // axis title rows just as axisId does in the other path.
            setTitleGroupVisibility(View.GONE);
        }
        else {
            setTitleGroupVisibility(View.VISIBLE);
        }

        setCommonMenuChartType(chartSeriesData.seriesIndex);
        setupDataLabelOptions(chartSeriesData.seriesIndex);

        bindScrollView();
    }

    /**
     * Posting to a Handler bound to the calling thread runs the reset after the current dismiss
     * callback returns. It undoes the ADJUST_PAN mode that showTitleEditDialog put on the activity
     * window and keeps the keyboard hidden.
     */
    public void restoreSoftInputMode() {
        final Handler handler = new Handler();
        handler.post(new Runnable () {
            @Override
            public void run () {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
    }

    /**
     * Must run before any refresh or style call. The title and axis checkboxes get both listeners:
     * the change listener keeps button enabled states in step, and the click listener performs
     * user-initiated engine writes.
     */
    public void bindViews() {
        titleCheck = (CheckBox) contentView.findViewById(IdRes.checkLabelTitle);
        titleButton = (Button) contentView.findViewById(IdRes.slide_text_label);
        xAxisTitleCheck = (CheckBox) contentView.findViewById(IdRes.check_layout_x_axis_title);
        xAxisTitleButton = (Button) contentView.findViewById(IdRes.slide_text_label_x);
        yAxisTitleCheck = (CheckBox) contentView.findViewById(IdRes.check_layout_y_axis_title);
        yAxisTitleButton = (Button) contentView.findViewById(IdRes.slide_text_label_y);

        legendButton = (PanelButtonImage) contentView.findViewById(IdRes.btnchartlegend);
        legendButton.setStyleType(styleType);
        // Legend selector items come from the chartlegends array. attachContent later connects it
        // to legendHandler.
        legendButton.initWithTitle(5, true, ArrayRes.chartlegends, StringRes.dm_chart_legend, true);

        // This row stays hidden for the panel's lifetime; nothing in this class shows it again.
        contentView.findViewById(IdRes.layerAxisDataLabel).setVisibility(View.GONE);
        dataLabelButton = (PanelButtonImage) contentView.findViewById(IdRes.btnchartaxis);
        dataLabelButton.setStyleType(styleType);
        // Initial item set only. setupDataLabelOptions replaces it with the set that matches the
        // chart on every refresh.
        dataLabelButton.initWithTitle(5, true, ArrayRes.axis_circle_datalabel, StringRes.dm_chart_data_label, true);
        dataLabelCheck = (CheckBox) contentView.findViewById(IdRes.checkChartDataLabel);
        // The data label checkbox gets only the click listener, so setting it programmatically
        // sends nothing to the engine.
        dataLabelCheck.setOnClickListener(clickListener);

        xLabelSlopeButton = (PanelButtonImage) contentView.findViewById(IdRes.btnchartxlabelslope);
        xLabelSlopeButton.setStyleType(styleType);
        xLabelSlopeButton.initWithTitle(5, true, ArrayRes.xlabelslope, StringRes.dm_chart_xlabel_slope);
        yLabelSlopeButton = (PanelButtonImage) contentView.findViewById(IdRes.btnchartylabelslope);
        yLabelSlopeButton.setStyleType(styleType);
        yLabelSlopeButton.initWithTitle(5, true, ArrayRes.ylabelslope, StringRes.dm_chart_ylabel_slope);

        axisLabelCheck = (CheckBox) contentView.findViewById(IdRes.checkAxisLabel);
        axisLineCheck = (CheckBox) contentView.findViewById(IdRes.checkAxisLine);
        axisYLogCheck = (CheckBox) contentView.findViewById(IdRes.checkAxisYLog);
        majorTickCheck = (CheckBox) contentView.findViewById(IdRes.checkAxisMajorTick);
        guidelinesXCheck = (CheckBox) contentView.findViewById(IdRes.checkGuideslinesX);
        guidelinesYCheck = (CheckBox) contentView.findViewById(IdRes.checkGuideslinesY);

        titleCheck.setOnCheckedChangeListener(checkChangeListener);
        xAxisTitleCheck.setOnCheckedChangeListener(checkChangeListener);
        yAxisTitleCheck.setOnCheckedChangeListener(checkChangeListener);

        axisLabelCheck.setOnCheckedChangeListener(checkChangeListener);
        axisLineCheck.setOnCheckedChangeListener(checkChangeListener);
        axisYLogCheck.setOnCheckedChangeListener(checkChangeListener);
        majorTickCheck.setOnCheckedChangeListener(checkChangeListener);
        guidelinesXCheck.setOnCheckedChangeListener(checkChangeListener);
        guidelinesYCheck.setOnCheckedChangeListener(checkChangeListener);

        titleButton.setOnClickListener(clickListener);
        xAxisTitleButton.setOnClickListener(clickListener);
        yAxisTitleButton.setOnClickListener(clickListener);
        titleCheck.setOnClickListener(clickListener);
        xAxisTitleCheck.setOnClickListener(clickListener);
        yAxisTitleCheck.setOnClickListener(clickListener);
        axisLabelCheck.setOnClickListener(clickListener);
        axisLineCheck.setOnClickListener(clickListener);
        axisYLogCheck.setOnClickListener(clickListener);
        majorTickCheck.setOnClickListener(clickListener);
        guidelinesXCheck.setOnClickListener(clickListener);
        guidelinesYCheck.setOnClickListener(clickListener);
    }

    /**
     * Calls setSmoothLine with the flag and enables or disables both slope selectors. Enabling
     * reloads their selections from the engine's raw data.
     */
    public void setLayoutAxisLabel(boolean IsFlag) {
        ChartAPI.getChartInstance().setSmoothLine(IsFlag);
        setSlopeButtonsEnabled(IsFlag);
    }

    /**
     * Builds the list of position names available for the chart from bits 0 to 10 of
     * layoutInfo.left, classifies the list with detectLabelType, rebuilds dataLabelButton with the
     * matching items, and maps layoutInfo.top to a selector index. For example, left = 31 gives
     * None, Center, Inside End, Inside Base and Outside End, which is type 1, and top = 3 then
     * selects index 4.
     */
    public void setupDataLabelOptions(int axisId) {
        ChartAPI.ChartLayoutInfo layoutInfo = ChartAPI.getChartInstance().getLayoutInfo();
        // The array is sized by countLabelFlags, which tests the same 11 bits, so index below
        // never runs past its end. When left has none of those bits set, the array is empty and
        // the type becomes 6.
        dataLabelItems = new String[countLabelFlags(layoutInfo)];

        int index = 0;
        for (int i = 0; i < 11; i++) {
            int flag = 1 << i;
            int value = layoutInfo.left & flag;
            if (value == 0) continue;

            // Names are added in bit order, which must match the order of the reference lists,
            // because detectLabelType compares them position by position.
            dataLabelItems[index] = labelPositionNames [ i ];
            index++;
        }

        // Finds where the current position code sits in the available list. For types 1 to 5 the
        // switch below overwrites this result. When nothing matches, dataLabelIndex keeps its
        // earlier value.
        for (int i = 0; i < 11; i++) {
            if (layoutInfo.top == labelPositionValues[ i ]) {
                for (int j = 0; j < dataLabelItems.length; j++) {
                    if (dataLabelItems [ j ].compareTo(labelPositionNames [ i ]) == 0) {
                        dataLabelIndex = j;
                        break;
                    }
                }
            }

        }
        // The scratch list is dropped right after classification; only dataLabelType and
        // dataLabelIndex carry the result forward.
        dataLabelType = detectLabelType(dataLabelItems);
        dataLabelItems = null;

        switch(dataLabelType) {
            case 1: // OUTSIDE
                AppLog.logMessage("HYOHYUN", "DATALABEL_TYPE1" + axisId);
                // Chart type id 1 gets the horizontal-bar item set and any other id gets the
                // vertical-bar set. The old item views are removed first.
                dataLabelButton.removeAllViews();
                if(axisId == 1)
                    dataLabelButton.initWithTitle(5, true, ArrayRes.axis_horizontalbar_datalabel, StringRes.dm_chart_data_label);
                else     // default
                    dataLabelButton.initWithTitle(5, true, ArrayRes.axis_verticalbar_datalabel, StringRes.dm_chart_data_label);

                // For outside labels, position codes map to selector indexes as 0→0, 1→1, 2→3, 3→4
                // and 4→2. Any other code gives -1.
                switch (layoutInfo.top) {
                    case 0: {
                        dataLabelIndex = 0;
                        break;
                    }
                    case 1: {
                        dataLabelIndex = 1;
                        break;
                    }
                    case 2: {
                        dataLabelIndex = 3;
                        break;
                    }
                    case 3: {
                        dataLabelIndex = 4;
                        break;
                    }
                    case 4: {
                        dataLabelIndex = 2;
                        break;
                    }
                    default: {
                        dataLabelIndex = -1;
                        break;
                    }
                }
                // The rebuilt selector gets the data label handler again, with what code 1, so
                // user picks reach setMarkerStyle.
                dataLabelButton.setMessageHandler(dataLabelHandler, 1);
                break;
            case 2: // INSIDE
                AppLog.logMessage("HYOHYUN","DATALABEL_TYPE2"+axisId);
                dataLabelButton.removeAllViews();
                if (axisId == 1) {

                    dataLabelButton.initWithTitle(4, true, ArrayRes.axis_cluster_horizontalbar_datalabel,
                            StringRes.dm_chart_data_label);
                }
                else  // default
                    dataLabelButton.initWithTitle(4, true, ArrayRes.axis_cluster_verticalbar_datalabel,
                            StringRes.dm_chart_data_label);
                dataLabelButton.setMessageHandler(dataLabelHandler, 1);
                // For inside labels, the mapping is 0→0, 4→1, 2→2 and 3→3; any other code,
                // including 1, gives -1.
                switch (layoutInfo.top) {
                    case 0: {
                        dataLabelIndex = 0;
                        break;
                    }
                    case 2: {
                        dataLabelIndex = 2;
                        break;
                    }
                    case 3: {
                        dataLabelIndex = 3;
                        break;
                    }
                    case 4: {
                        dataLabelIndex = 1;
                        break;
                    }
                    default: {
                        dataLabelIndex = -1;
                        break;
                    }
                }
                break;
            case 3: // best fit
                AppLog.logMessage("HYOHYUN","DATALABEL_TYPE3"+axisId);
                dataLabelButton.removeAllViews();
                // Best-fit labels use the circle item set whatever the chart type id is.
                dataLabelButton.initWithTitle(5, true, ArrayRes.axis_circle_datalabel, StringRes.dm_chart_data_label);
                dataLabelButton.setMessageHandler(dataLabelHandler, 1);
                // Best-fit mapping: 0→0, 3→1, 2→2, 1→3 and 9→4. For example, top = 9 selects index
                // 4.
                switch (layoutInfo.top) {
                    case 0: {
                        dataLabelIndex = 0;
                        break;
                    }
                    case 9: {
                        dataLabelIndex = 4;
                        break;
                    }
                    case 2: {
                        dataLabelIndex = 2;
                        break;
                    }
                    case 3: {
                        dataLabelIndex = 1;
                        break;
                    }
                    case 1: {
                        dataLabelIndex = 3;
                        break;
                    }
                    default: {
                        dataLabelIndex = -1;
                        break;
                    }
                }
                break;
            case 4: // show
                AppLog.logMessage("HYOHYUN","DATALABEL_TYPE4"+axisId);
                dataLabelButton.removeAllViews();
                dataLabelButton.initWithTitle(2, true, ArrayRes.sheet_axis_2Btn_datalabel, StringRes.dm_chart_data_label);
                dataLabelButton.setMessageHandler(dataLabelHandler, 1);
                // Code 10 maps to index 1. updateDataLabelVisibility turns that into a checked
                // data label checkbox instead of a selector index.
                switch (layoutInfo.top) {
                    case 0: {
                        dataLabelIndex = 0;
                        break;
                    }
                    case 10: {
                        dataLabelIndex = 1;
                        break;
                    }
                    default: {
                        dataLabelIndex = -1;
                        break;
                    }
                }
                break;
            case 5: // slope
                AppLog.logMessage("HYOHYUN", "DATALABEL_TYPE5"+axisId);
                dataLabelButton.removeAllViews();

                // The item set depends on whether the chart type id is 4; every other id gets the
                // line-chart set.
                if(axisId == 4) // scatter chart
                    dataLabelButton.initWithTitle(6, true, ArrayRes.axis_scatter_datalabel, StringRes.dm_chart_data_label);
                else     // default
                    dataLabelButton.initWithTitle(6, true, ArrayRes.axis_line_datalabel, StringRes.dm_chart_data_label);

                dataLabelButton.setMessageHandler(dataLabelHandler, 1);
                // Slope mapping: 0→0, 3→1, 7→2, 8→3, 5→4 and 6→5. For example, top = 8 selects
                // index 3.
                switch (layoutInfo.top) {
                    case 0: {
                        dataLabelIndex = 0;
                        break;
                    }
                    case 7: {
                        dataLabelIndex = 2;
                        break;
                    }
                    case 8: {
                        dataLabelIndex = 3;
                        break;
                    }
                    case 5: {
                        dataLabelIndex = 4;
                        break;
                    }
                    case 6: {
                        dataLabelIndex = 5;
                        break;
                    }
                    case 3: {
                        dataLabelIndex = 1;
                        break;
                    }
                    default: {
                        dataLabelIndex = -1;
                        break;
                    }
                }
                break;
            case 6: // UNSUPPORT
                AppLog.logMessage("HYOHYUN", "DATALABEL_TYPE6"+axisId);
                // Only the old items are removed. No handler is attached, and
                // updateDataLabelVisibility keeps every data label control hidden.
                dataLabelButton.removeAllViews();
                break;
            default:
                break;
        }

        // Passes the field value. It is read both as the parameter and directly inside
        // updateDataLabelVisibility, and the two are equal in this call.
        updateDataLabelVisibility(dataLabelType, dataLabelIndex);
    }

    /**
     * Shows or hides both axis title rows together, covering their checkboxes, buttons, forms,
     * labels and the two separators between them.
     */
    public void setTitleGroupVisibility(int visibility) {
        xAxisTitleCheck.setVisibility(visibility);
        xAxisTitleButton.setVisibility(visibility);
        yAxisTitleCheck.setVisibility(visibility);
        yAxisTitleButton.setVisibility(visibility);
        contentView.findViewById(IdRes.chart_layout_x_axis_form).setVisibility(visibility);
        contentView.findViewById(IdRes.chart_layout_y_axis_form).setVisibility(visibility);
        contentView.findViewById(IdRes.separate_line_02).setVisibility(visibility);
        contentView.findViewById(IdRes.separate_line_03).setVisibility(visibility);

        contentView.findViewById(IdRes.chart_layout_x_axis_title).setVisibility(visibility);
        contentView.findViewById(IdRes.chart_layout_y_axis_title).setVisibility(visibility);
    }

    /**
     * Order matters here. The base view is built first, then bindViews fills the fields that the
     * anchor, style and padding steps depend on.
     */
    @Override
    protected void createView() {
        super.createView();
        super.bindTextViews(IdRes.anchor_chart_layout_label, IdRes.anchor_chart_layout_axis,
                IdRes.anchor_chart_layout_guidelines , 0, 0);
        super.setTextResIds(StringRes.dm_label, StringRes.dm_axis,
                StringRes.dm_chart_guideslines, 0, 0);

        bindViews();

        // set anchor
        scrollView.addPanelView(contentView.findViewById(IdRes.anchor_chart_layout_label));
        scrollView.addPanelView(contentView.findViewById(IdRes.anchor_chart_layout_axis));
        scrollView.addPanelView(contentView.findViewById(IdRes.anchor_chart_layout_guidelines));

        // Must follow bindViews, because it dereferences the checkbox and button fields.
        applyButtonStyles();

        // The title buttons get 11 dp of left padding and 18 dp of right padding, converted to
        // pixels for the current display.
        int padding0 = DisplayUtil.dipToPixel(activity, 11f);
        int padding2 = DisplayUtil.dipToPixel(activity, 18f);
        titleButton.setPadding(padding0, 0, padding2, 0);
        xAxisTitleButton.setPadding(padding0, 0, padding2, 0);
        yAxisTitleButton.setPadding(padding0, 0, padding2, 0);
    }

    /**
     * Skipped until the view is inflated. It sets localized static labels and re-reads titles on
     * the selector buttons. The three title buttons also get fm_property_item_title as their text,
     * while the refresh methods write the chart's own text into those same buttons.
     */
    @Override
    public void applyTexts() {
        if(inflated == false) return;
        super.applyTexts();

        TextView textLabel =  (TextView)contentView.findViewById(IdRes.chartLabelTitle);
        if(textLabel != null) textLabel.setText(StringRes.fm_property_item_title);
        textLabel =  (TextView)contentView.findViewById(IdRes.chartLabelTitle);
        if(textLabel != null) textLabel.setText(StringRes.fm_property_item_title);
        if(titleButton != null) titleButton.setHint(StringRes.dm_empty);
        if(xAxisTitleButton != null) xAxisTitleButton.setHint(StringRes.dm_empty);
        if(yAxisTitleButton != null) yAxisTitleButton.setHint(StringRes.dm_empty);

        textLabel =  (TextView)contentView.findViewById(IdRes.chart_layout_x_axis_title);
        if(textLabel != null) textLabel.setText(StringRes.dm_chart_x_axis);
        textLabel =  (TextView)contentView.findViewById(IdRes.chart_layout_y_axis_title);
        if(textLabel != null) textLabel.setText(StringRes.dm_chart_y_axis);

        Button buttonLabel =  (Button)contentView.findViewById(IdRes.slide_text_label_x);
        if(buttonLabel != null) buttonLabel.setText(StringRes.fm_property_item_title);
        buttonLabel =  (Button)contentView.findViewById(IdRes.slide_text_label_y);
        if(buttonLabel != null) buttonLabel.setText(StringRes.fm_property_item_title);
        buttonLabel =  (Button)contentView.findViewById(IdRes.slide_text_label);
        if(buttonLabel != null) buttonLabel.setText(StringRes.fm_property_item_title);

        textLabel =  (TextView)contentView.findViewById(IdRes.chartDataLabel);
        if(textLabel != null) textLabel.setText(StringRes.dm_chart_data_label);

        textLabel =  (TextView)contentView.findViewById(IdRes.chartAxisDataLabel);
        if(textLabel != null) textLabel.setText(StringRes.string_panel_chart_axis_label);

        textLabel =  (TextView)contentView.findViewById(IdRes.chartAxisLabel);
        if(textLabel != null) textLabel.setText(StringRes.string_panel_chart_axis_label);

        PanelButtonImage ctrl =  xLabelSlopeButton;
        if(ctrl != null) ctrl.refreshTitle();
        ctrl =  yLabelSlopeButton;
        if(ctrl != null) ctrl.refreshTitle();

        textLabel =  (TextView)contentView.findViewById(IdRes.chartAxisLine);
        if(textLabel != null) textLabel.setText(StringRes.string_panel_chart_axis_line);

        textLabel =  (TextView)contentView.findViewById(IdRes.chartAxisYLog);
        if(textLabel != null) textLabel.setText(StringRes.dm_chart_y_log_gline);
        textLabel =  (TextView)contentView.findViewById(IdRes.chartAxisMajorTick);
        if(textLabel != null) textLabel.setText(StringRes.dm_chart_main_tick);

        textLabel =  (TextView)contentView.findViewById(IdRes.chartGuideslinesX);
        if(textLabel != null) textLabel.setText(StringRes.dm_chart_xgline);
        textLabel =  (TextView)contentView.findViewById(IdRes.chartGuideslinesY);
        if(textLabel != null) textLabel.setText(StringRes.dm_chart_ygline);
        textLabel =  (TextView)contentView.findViewById(IdRes.chartGuideslinesY);
        if(textLabel != null) textLabel.setText(StringRes.dm_chart_ygline);

        // The data label selector title is refreshed only outside sheetMode; the legend selector
        // is refreshed in both modes.
        if(!sheetMode) {
            dataLabelButton.refreshTitle();
        }
        legendButton.refreshTitle();
    }

    /**
     * Creates the message handlers and attaches them to the selectors, so it needs the selector
     * fields that createView bound. Each handler subtracts one from msg.arg1 before calling the
     * engine; for example, arg1 3 becomes setBorderType(2).
     */
    @Override
    protected void attachContent() {
        super.attachContent();

        legendHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int nIndex = msg.arg1;

                ChartAPI.getChartInstance().setBorderType((nIndex-1));
            }
        };

        dataLabelHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int nIndex = msg.arg1;
                // Uses the data label type from the most recent setupDataLabelOptions, so the same
                // arg1 is read against whichever item set is currently shown.
                ChartAPI.getChartInstance().setMarkerStyle(dataLabelType, (nIndex-1));
            }
        };

        Handler xlabelHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int nIndex = msg.arg1;
            }
        };

        Handler ylabelHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int nIndex = msg.arg1;
            }
        };

        // The axis index comes from the what code: the X slope button id gives 0 and the Y slope
        // button id gives 1. Messages with any other what code are ignored.
        slopeHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int nIndex = msg.arg1;

                if (msg.what == IdRes.btnchartxlabelslope || msg.what == IdRes.btnchartylabelslope) {
                    int axisType = -1;

                    if(msg.what == IdRes.btnchartxlabelslope) axisType = 0;
                    else if(msg.what == IdRes.btnchartylabelslope) axisType = 1;

                    ChartAPI.getChartInstance().setPointValue(axisType, (nIndex-1));
                }
            }
        };

        // The what codes registered here are what the handlers receive: 0 for legend, 1 for data
        // label, and the button ids for the slope selectors.
        legendButton.setMessageHandler(legendHandler, 0);
        dataLabelButton.setMessageHandler(dataLabelHandler, 1);
        xLabelSlopeButton.setMessageHandler(slopeHandler, IdRes.btnchartxlabelslope);
        yLabelSlopeButton.setMessageHandler(slopeHandler, IdRes.btnchartylabelslope);
    }

    /**
     * Opens a modal editor for one title. It does nothing while a previous dialog is still
     * showing. On OK it passes the text to setLabelText for the remembered target; on cancel it
     * only hides the keyboard; on dismiss it restores the activity's soft input mode.
     */
    private void showTitleEditDialog(int target, int titleId, String szText) {
        if(dialog != null && dialog.isShowing()) {
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogView = inflater.inflate(LayoutRes.po_common_dialog, null);
        // The shared dialog layout's message text is hidden, so only the edit field shows.
        dialogView.findViewById(IdRes.fm_dialog_text).setVisibility(View.GONE);

        titleEdit = (EditText) dialogView.findViewById(IdRes.fm_dialog_edit);
        // Caps input at 31 characters, the limit titleWatcher reports, and applies the app's name
        // input filter.
        titleEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(31), DisplayUtil.getNameInputFilter() });
        titleEdit.addTextChangedListener(titleWatcher);

        StyledAlertDialog.StyledBuilder Builder = new StyledAlertDialog.StyledBuilder(activity, StyledAlertDialog.getDialogStyle());
        // Stored in a field rather than captured, so the OK callback reads the target of the
        // dialog that is currently open.
        pendingTarget = target;
        Builder.setTitle(titleId);

        Builder.setView(dialogView);

        if(FeatureFlags.isZoomEnabled()) {
            // When the zoom feature flag is on, the same title is set a second time; the dialog's
            // content is unchanged.
            Builder.setTitle(titleId);
        }

        final Resources r = dialogView.getResources();
        Builder.setPositiveButton(r.getString(StringRes.cm_btn_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodUtil.hideSoftInput(activity, dialogView.getWindowToken());
                setLabelText(pendingTarget, titleEdit.getText().toString());
            }
        });

        Builder.setNegativeButton(r.getString(StringRes.cm_btn_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodUtil.hideSoftInput(activity, dialogView.getWindowToken());
            }
        });

        dialog = Builder.show();
        // The dialog's window pans and shows the keyboard, and the activity window is switched to
        // ADJUST_PAN. restoreSoftInputMode undoes the activity change on dismiss.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                restoreSoftInputMode();
            }
        });

        // The text is set only after show, so titleWatcher's first run finds dialog and its OK
        // button. Prefilling an empty title leaves OK disabled. The whole text is selected so
        // typing replaces it.
        titleEdit.setText(szText);
        titleEdit.setSelection(0, titleEdit.length());
    }

    /**
     * Shows or hides the axis and gridline rows, their separators, the guidelines anchor and both
     * slope selectors as one unit, for setCommonMenuChartType.
     */
    public void setSeparatorVisibility(int separatorVisibility) {
        contentView.findViewById(IdRes.separate_line_04).setVisibility(separatorVisibility);
        contentView.findViewById(IdRes.separate_line_05).setVisibility(separatorVisibility);
        contentView.findViewById(IdRes.separate_line_06).setVisibility(separatorVisibility);
        contentView.findViewById(IdRes.separate_line_07).setVisibility(separatorVisibility);
        contentView.findViewById(IdRes.separate_line_08).setVisibility(separatorVisibility);
        contentView.findViewById(IdRes.separate_line_09).setVisibility(separatorVisibility);
        contentView.findViewById(IdRes.chartAxisLabelForm).setVisibility(separatorVisibility);
        contentView.findViewById(IdRes.chartAxisLineForm).setVisibility(separatorVisibility);
        contentView.findViewById(IdRes.chartAxisYLogForm).setVisibility(separatorVisibility);
        contentView.findViewById(IdRes.chartGuideslinesXForm).setVisibility(separatorVisibility);
        contentView.findViewById(IdRes.chartGuideslinesYForm).setVisibility(separatorVisibility);
        contentView.findViewById(IdRes.anchor_chart_layout_guidelines).setVisibility(separatorVisibility);

        contentView.findViewById(IdRes.btnchartxlabelslope).setVisibility(separatorVisibility);

        contentView.findViewById(IdRes.btnchartylabelslope).setVisibility(separatorVisibility);
        contentView.findViewById(IdRes.chartAxisMainLineForm).setVisibility(separatorVisibility);
    }

    /**
     * Skipped until the view is inflated. In sheetMode it runs refreshChartLayout, otherwise
     * refreshSheetLayout. Both end in bindScrollView, whose axisLabelCheck result then enables or
     * disables the slope selectors.
     */
    @Override
    public void onContentReady() {
        if(inflated == false) return;

        if(sheetMode) {
            refreshChartLayout();
        }
        else {
            refreshSheetLayout();
        }

        setSlopeButtonsEnabled(axisLabelCheck.isChecked());
    }

    /**
     * Disabling also clears both selections. Enabling reloads them from intBuffer2[0] for X and
     * intBuffer2[1] for Y.
     */
    private void setSlopeButtonsEnabled(boolean enabled) {
        if(!enabled) {
            xLabelSlopeButton.setAllEnable(false);
            yLabelSlopeButton.setAllEnable(false);
            xLabelSlopeButton.clearSelection();
            yLabelSlopeButton.clearSelection();
        }
        else {
            xLabelSlopeButton.setAllEnable(true);
            yLabelSlopeButton.setAllEnable(true);

            ChartAPI.ChartRawData chartRawData = ChartAPI.getChartInstance().getChartRawData();
            // Values 0 to 4 select the same index, and 5 selects index 2, the same as 2. Any other
            // value leaves the current selection unchanged.
            switch(chartRawData.intBuffer2[0]) {
                case 0:
                    xLabelSlopeButton.setSelection(0);
                    break;
                case 1:
                    xLabelSlopeButton.setSelection(1);
                    break;
                case 2:
                    xLabelSlopeButton.setSelection(2);
                    break;
                case 3:
                    xLabelSlopeButton.setSelection(3);
                    break;
                case 4:
                    xLabelSlopeButton.setSelection(4);
                    break;
                case 5:
                    xLabelSlopeButton.setSelection(2);
                    break;
                default:
            }


            switch(chartRawData.intBuffer2[1]) {
                case 0:
                    yLabelSlopeButton.setSelection(0);
                    break;
                case 1:
                    yLabelSlopeButton.setSelection(1);
                    break;
                case 2:
                    yLabelSlopeButton.setSelection(2);
                    break;
                case 3:
                    yLabelSlopeButton.setSelection(3);
                    break;
                case 4:
                    yLabelSlopeButton.setSelection(4);
                    break;
                case 5:
                    yLabelSlopeButton.setSelection(2);
                    break;
                default:
            }
        }
    }

    /**
     * Classifies the available position names by exact, ordered match against the reference lists.
     * A length of 5 is checked against both the outside and best-fit lists, and a full match gives
     * 1 or 3. Lengths 4, 2 and 6 are checked against inside (2), show (4) and slope (5). If the
     * length fits a list but a name differs, the result is 0. Any other length, including 0, gives
     * 6. For example, {"None", "Show"} returns 4.
     */
    public int detectLabelType(String[] labels) {

        int nType = 0;

        // The outside and best-fit lists both have 5 entries but differ at position 3 ("Inside
        // Base" versus "Outside End"), so at most one of the two checks below can set the type.
        if ((labels.length == outsideLabelNames.length) ||
                (labels.length == bestFitLabelNames.length)) {
            int nEqualsMember = 0;

            for (int i = 0; i < outsideLabelNames.length; i++) {
                if (outsideLabelNames [ i ].compareTo(labels [ i ]) == 0) {
                    nEqualsMember++;
                }
            }

            if (nEqualsMember == outsideLabelNames.length) {
                nType = 1;
            }

            nEqualsMember = 0;

            for (int i = 0; i < bestFitLabelNames.length; i++) {
                if (bestFitLabelNames [ i ].compareTo(labels [ i ]) == 0) {
                    nEqualsMember++;
                }
            }

            if (nEqualsMember == bestFitLabelNames.length) {
                nType = 3;
            }
        } else if(labels.length == insideLabelNames.length) {

            int nEqualsMember = 0;

            for (int i = 0; i < insideLabelNames.length; i++) {
                if (insideLabelNames [ i ].compareTo(labels [ i ]) == 0) {
                    nEqualsMember++;
                }
            }

            if (nEqualsMember == insideLabelNames.length) {
                nType = 2;
            }
        }
        else if (labels.length == showLabelNames.length) {
            int nEqualsMember = 0;

            for (int i = 0; i < showLabelNames.length; i++) {
                if (showLabelNames [ i ].compareTo(labels [ i ]) == 0) {
                    nEqualsMember++;
                }
            }

            if (nEqualsMember == showLabelNames.length) {
                nType = 4;
            }
        }
        else if (labels.length == slopeLabelNames.length) {
            int nEqualsMember = 0;

            for (int i = 0; i < slopeLabelNames.length; i++) {
                if (slopeLabelNames [ i ].compareTo(labels [ i ]) == 0) {
                    nEqualsMember++;
                }
            }

            if (nEqualsMember == slopeLabelNames.length) {
                nType = 5;
            }
        }
        else {
            // Reached only when the length matches no reference list at all.
            nType = 6;
        }

        return nType;
    }

    /**
     * Counts the set bits among bits 0 to 10 of layoutInfo.left, ignoring higher bits. For
     * example, left = 0x403 has bits 0, 1 and 10 set and returns 3.
     */
    public int countLabelFlags(ChartAPI.ChartLayoutInfo layoutInfo) {

        int count = 0;
        for (int i = 0; i < 11; i++) {
            int flag = 1 << i;
            int value = layoutInfo.left & flag;
            if (value != 0) {
                count++;
            }
        }

        return count;
    }

    /**
     * Called from the dialog's OK button. An empty text unchecks the matching checkbox, whose
     * change listener also keeps the button disabled. The button then shows the text.
     * applyTitleChange is called with isCheck true in every case; the empty case shows up only in
     * the widgets.
     */
    public void setLabelText(int target, String targetText) {
        if (target == IdRes.slide_text_label) {
            if (targetText.length() == 0) {
                titleCheck.setChecked(false);
                titleButton.setEnabled(false);
            }
            titleButton.setText(targetText);
        }
        else if(target == IdRes.slide_text_label_x) {
            if (targetText.length() == 0) {
                xAxisTitleCheck.setChecked(false);
                xAxisTitleButton.setEnabled(false);
            }
            xAxisTitleButton.setText(targetText);
        }
        else if(target == IdRes.slide_text_label_y) {
            if (targetText.length() == 0) {
                yAxisTitleCheck.setChecked(false);
                yAxisTitleButton.setEnabled(false);
            }
            yAxisTitleButton.setText(targetText);
        }

        applyTitleChange(target, true, targetText);
    }

    /**
     * Writes a title to the engine. The main title goes to applyChartStyle with the text whatever
     * isCheck is. Each axis title first gets setDataLabelVisible with index 0 for X or 1 for Y,
     * and setChartText only when it is checked and has text. Only calls that come from a checkbox
     * id then update the button text, and for those strChartText must be non-null; every caller
     * passes a button's text or "".
     */
    public void applyTitleChange ( int id, boolean isCheck, String strChartText) {

        if (id== IdRes.slide_text_label || id== IdRes.checkLabelTitle) {
            ChartAPI.getChartInstance().applyChartStyle(strChartText);
        }
        else if (id== IdRes.slide_text_label_x || id== IdRes.check_layout_x_axis_title) {
            ChartAPI.getChartInstance().setDataLabelVisible(0, isCheck);
            // Unchecking, or an empty text, changes visibility but leaves the stored axis title
            // text as it was.
            if(isCheck && strChartText != null && strChartText.length() != 0) {
                ChartAPI.getChartInstance().setChartText(ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE, strChartText);
            }
        } else if (id== IdRes.slide_text_label_y || id== IdRes.check_layout_y_axis_title) {
            ChartAPI.getChartInstance().setDataLabelVisible(1, isCheck);
            if(isCheck && strChartText != null && strChartText.length() != 0) {
                ChartAPI.getChartInstance().setChartText(ChartAPI.ChartModifyType.MODIFY_CHART_YTITLE, strChartText);
            }
        }

        // For the main title checkbox the button echoes the text. For the axis checkboxes,
        // non-empty text is shown as the placeholder resource string, not the text itself.
        if (id== IdRes.checkLabelTitle) {
            if(strChartText.length() == 0) titleButton.setText("");
            else titleButton.setText(strChartText);
        }
        else if (id== IdRes.check_layout_x_axis_title) {
            if(strChartText.length() == 0) xAxisTitleButton.setText("");
            else xAxisTitleButton.setText(StringRes.dm_chart_layout_axis_title);
        }
        else if (id== IdRes.check_layout_y_axis_title) {
            if(strChartText.length() == 0) yAxisTitleButton.setText("");
            else yAxisTitleButton.setText(StringRes.dm_chart_layout_axis_title);
        }
    }

    /**
     * Hides every data label control, then shows only the one that suits the type. Types 1 to 3
     * and 5 use the selector, and type 4 uses the checkbox row. Type 6, and type 0, which has no
     * case, leave everything hidden.
     */
    private void updateDataLabelVisibility(int nDataLabelType, int nDataLabelNo) {
        dataLabelButton.setVisibility(View.GONE);
        contentView.findViewById(IdRes.layerchartDataLabel).setVisibility(View.GONE);
        contentView.findViewById(IdRes.separate_line_04).setVisibility(View.GONE);

        // The checkbox is reset on every call, so it ends up checked only for type 4 with index 1.
        // setChecked here sends nothing to the engine.
        dataLabelCheck.setChecked(false);

        switch (nDataLabelType) {
            case 1:
            case 2:
            case 3:
            {
                dataLabelButton.setVisibility(View.VISIBLE);
                // Types 1 to 3 read the dataLabelIndex field, while type 5 below uses the
                // parameter; setupDataLabelOptions passes the same value to both.
                dataLabelButton.setSelection(dataLabelIndex);
                break;
            }

            case 4: {
                contentView.findViewById(IdRes.layerchartDataLabel).setVisibility(View.VISIBLE);
                ChartAPI.ChartSeriesData chartSeriesData = ChartAPI.getChartInstance().getSeriesData(!sheetMode);
                // The separator above the checkbox row is shown only when the series' chart type
                // equals the radar entry's ordinal. updateDataLabelVisibility has just hidden it.
                if(chartSeriesData.seriesIndex == ChartAPI.SHEET_CHART_TYPE.SHEET_CHART_TYPE_RADAR.ordinal())
                    contentView.findViewById(IdRes.separate_line_04).setVisibility(View.VISIBLE);

                contentView.findViewById(IdRes.chartDataLabel).setEnabled(true);
                dataLabelCheck.setEnabled(true);
                // Index 1 means the engine's position code was 10, so the data label is already
                // shown.
                if(nDataLabelNo == 1) dataLabelCheck.setChecked(true);
            }
            break;

            case 5:
            {
                dataLabelButton.setVisibility(View.VISIBLE);
                dataLabelButton.setSelection(nDataLabelNo);
                break;
            }

            case 6:
            {
                // unsupported: data label controls stay hidden
                break;
            }
        }
    }
}
