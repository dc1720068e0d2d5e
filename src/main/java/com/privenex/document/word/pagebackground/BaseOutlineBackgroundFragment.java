/*
 * Builds and drives a page-border editing panel whose settings live in one
 * PageBackgroundAPI.BorderInfo object fetched from the engine for the subclass's outline type.
 * onCreateView inflates the layout once, loads that object, then wires the border-type radios, the
 * line-style selector, the width wheel, the color panel and the spacing button. Every control
 * writes straight into the shared BorderInfo through the small setters, so the object always holds
 * the latest choices. The docType argument picks between two parallel sets of line styles and
 * width lists: when it is 6 the hwp lists are used and widths are stored as shown, otherwise
 * widths are converted between displayed hundredths of a point and engine codes.
 */
package com.privenex.document.word.pagebackground;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.control.custom.CheckImageView;
import com.privenex.document.word.PageBackgroundOutlineOptionActivity;
import com.privenex.document.word.controls.CheckImageViewGroup;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.WheelButtonOutlineCustom;
import com.privenex.polarisoffice6.panel.TabbedEditPanel;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseOutlineBackgroundFragment extends OrientationAwareFragment implements E.EV_WORD_BORDER_SELECTOR, E.EV_PAGE_BORDER_APPLY_TO, E.EV_BORDER_LINE_WIDTH_PREFIX {
    /**
     * Button ids paired by index with borderLineValues: the view at borderLineIds[i] stands for
     * engine line style borderLineValues[i], so both arrays must keep the same order.
     */
    private int[] borderLineIds = new int[]{ // 테두리 선 스타일
            IdRes.border_line_01, IdRes.border_line_02, IdRes.border_line_03, IdRes.border_line_04, IdRes.border_line_05,
            IdRes.border_line_06, IdRes.border_line_07, IdRes.border_line_08, IdRes.border_line_09, IdRes.border_line_10,
            IdRes.border_line_11, IdRes.border_line_12, IdRes.border_line_13, IdRes.border_line_14, IdRes.border_line_15,
            IdRes.border_line_16, IdRes.border_line_17, IdRes.border_line_18, IdRes.border_line_19, IdRes.border_line_20
    };
    /**
     * Button ids for the docType 6 layout, paired by index with hwpBorderLineValues in the same
     * way as the standard arrays.
     */
    private int[] hwpBorderLineIds = new int[]{
            IdRes.hwp_border_line_01, IdRes.hwp_border_line_02, IdRes.hwp_border_line_03, IdRes.hwp_border_line_04, IdRes.hwp_border_line_05, IdRes.hwp_border_line_06
    };
    private int[] borderLineValues = new int[]{
            1, 6, 22, 7, 8, 9, 3, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 23, 24, 25, 26, 27
    };
    private int[] hwpBorderLineValues = new int[]{
            1, 6, 22, 7, 8, 9
    };
    /**
     * Paired by index with outlineSettingNames; initOutlineSettings hands both arrays to
     * addWatermarkItems together, so their lengths and order must match.
     */
    private int[] outlineSettingIds = new int[] { // 테두리 설정
            IdRes.anchor_pagebackground_outline_setting, IdRes.page_outline_settings_none, IdRes.page_outline_settings_box, IdRes.page_outline_settings_shadow,
            IdRes.anchor_pagebackground_outline_format, IdRes.outline_option
    };
    private int[] outlineSettingNames = new int[] {
            StringRes.cm_btn_sign_up, StringRes.dm_none, StringRes.dm_box, StringRes.dm_shadow,
            StringRes.dm_word_pagebackground_outline_format, StringRes.dm_word_pagebackground_outline_applies_to_options
    };

    protected View rootView;

    /**
     * Shared state for the whole panel; it is null until onCreateView loads it, and every setter
     * below writes into it.
     */
    protected PageBackgroundAPI.BorderInfo pageBackgroundData;

    protected CommonPanelColor colorPanel;
    protected WheelButtonOutlineCustom lineWidthWheel;

    protected RadioGroup borderGroup;
    protected Button outlineOptionButton;

    protected CheckImageViewGroup borderLineSelector;

    /**
     * Subclasses choose which border the panel edits; onCreateView passes this to getBorderInfo to
     * load the matching data.
     */
    public abstract PageBackgroundAPI.OUTLINE_TYPE getOutlineType();

    /**
     * Supplies the default spacing that setOutlineStyle writes into the border data whenever a
     * visible border type is chosen.
     */
    protected abstract Rect getOutlineRect();

    protected void initOutlineSettings() {
        addWatermarkItems(this.rootView, outlineSettingIds, outlineSettingNames);
        pageWatermarkHelper.applyUpdates();
    }

    /**
     * Checks the radio that matches the stored borderType (0 none, 1 box, 2 shadow) before the
     * listener is attached, so restoring the saved state does not call setOutlineStyle. Any other
     * stored value leaves every radio unchecked.
     */
    protected void initOutlineTypeRadio() {
        borderGroup = (RadioGroup) this.rootView.findViewById(IdRes.page_border_group);

        RadioButton    b;

        switch (pageBackgroundData.borderType) {
            case 0:
                b = (RadioButton) borderGroup.findViewById(IdRes.page_outline_settings_none);
                break;
            case 1:
                b = (RadioButton) borderGroup.findViewById(IdRes.page_outline_settings_box);
                break;
            case 2:
                b = (RadioButton) borderGroup.findViewById(IdRes.page_outline_settings_shadow);
                break;
            default:
                b = null;
        }

        if (b != null && b.isChecked() == false) {
            b.setChecked(true);
        }

        // Later user changes, and setChecked calls made from the line-style listeners, arrive here
        // and are mapped back to borderType codes 0, 1 and 2.
        borderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                group.findViewById(checkedId).playSoundEffect(SoundEffectConstants.CLICK);

                if (checkedId == IdRes.page_outline_settings_none) {
                    setOutlineStyle(0);
                } else if (checkedId == IdRes.page_outline_settings_box) {
                    setOutlineStyle(1);
                } else if (checkedId == IdRes.page_outline_settings_shadow) {
                    setOutlineStyle(2);
                }
            }
        });
    }

    /**
     * For a visible border (s is 1 or 2) this resets the color to black, selects the first line
     * style if none is chosen, puts the width wheel at 4 and applies getOutlineRect as the
     * spacing. Choosing none (s is 0) only stores the type and keeps the other settings. It reads
     * colorPanel, borderLineSelector and lineWidthWheel, so it needs initPanels to have finished.
     */
    protected void setOutlineStyle(int s) {
        pageBackgroundData.borderType = s;

        if (s != 0) {
            colorPanel.selectColor(getResources().getColor(android.R.color.black), false);
            if (borderLineSelector.getSelected() == null) {
                borderLineSelector.setCheckedAt(0, true);
            }
            lineWidthWheel.setIntValue(4, true);
            Rect r = getOutlineRect();
            setOutlineSpaces(r.top, r.left, r.right, r.bottom);
        }
    }

    /**
     * @brief initialize wheel for border width
     */
    protected void initWidthWheelPt() {
        // Standard width wheel: it shows widths in hundredths of a point, while the border data
        // stores engine codes.
        lineWidthWheel = (WheelButtonOutlineCustom) this.rootView.findViewById(IdRes.page_color_outline_width);

        int width = pageBackgroundData.widthPrefix;

        lineWidthWheel.setup(getActivity(), 4, 22);
        // The stored code is converted for display, so a widthPrefix of 8 shows as 100, that is 1
        // pt; the width list depends on the current line style.
        lineWidthWheel.setValues(getWidthOptions(pageBackgroundData.lineStyle), fromLineCode(width), StringRes.dm_width_pt);
        lineWidthWheel.setUseKeypad(false);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The wheel posts what 1, matching the id given to setMessageHandler, with
                        // the chosen width in arg1. For example, picking 225 stores code 18.
                        int code = toLineCode(msg.arg1);
                        setLineWidth(code);
                        break;
                }
            }
        };
        lineWidthWheel.setMessageHandler(handler, 1);
        lineWidthWheel.refresh();
    }

    // width in hundredths of a point -> engine width code in eighths of a point
    private int toLineCode(int width) {
        switch (width) {
            case 25:
                return 2;
            case 50:
                return 4;
            case 75:
                return 6;
            case 100:
                return 8;
            case 150:
                return 12;
            case 225:
                return 18;
            case 300:
                return 24;
            case 450:
                return 36;
            case 600:
                return 48;
        }

        return 0;
    }

    /**
     * docType 6 width wheel: unlike initWidthWheelPt, widths are stored and shown as the same
     * numbers with no code conversion.
     */
    protected void initWidthWheelHwp() {
        lineWidthWheel = (WheelButtonOutlineCustom) this.rootView.findViewById(IdRes.page_color_outline_width);

        int width = pageBackgroundData.widthPrefix;

        // Same sixteen values as getHwpWidthOptions gives for the six hwp line styles.
        ArrayList<Integer> widthOptions = new ArrayList<Integer>();
        widthOptions.add(10);
        widthOptions.add(12);
        widthOptions.add(15);
        widthOptions.add(20);
        widthOptions.add(25);
        widthOptions.add(30);
        widthOptions.add(40);
        widthOptions.add(50);
        widthOptions.add(60);
        widthOptions.add(70);
        widthOptions.add(100);
        widthOptions.add(150);
        widthOptions.add(200);
        widthOptions.add(300);
        widthOptions.add(400);
        widthOptions.add(500);

        lineWidthWheel.setup(getActivity(), 4, 22);
        lineWidthWheel.setValues(widthOptions, width, StringRes.dm_width_pt);
        lineWidthWheel.setUseKeypad(false);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The wheel value is stored as it stands, so picking 30 sets widthPrefix
                        // to 30.
                        setLineWidth(msg.arg1);
                        break;
                }
            }
        };
        lineWidthWheel.setMessageHandler(handler, 1);
        lineWidthWheel.refresh();
    }

    // engine width code in eighths of a point -> width in hundredths of a point
    private int fromLineCode(int widthPrefix) {
        switch (widthPrefix) {
            case 2:
                return 25;
            case 4:
                return 50;
            case 6:
                return 75;
            case 8:
                return 100;
            case 12:
                return 150;
            case 18:
                return 225;
            case 24:
                return 300;
            case 36:
                return 450;
            case 48:
                return 600;
        }

        return 0;
    }

    protected void initOptionButton() {
        outlineOptionButton = (Button) this.rootView.findViewById(IdRes.outline_option);
        outlineOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOutlineOptions();
            }
        });
    }

    /**
     * @brief initialize color panel
     */
    protected void initColorPanel() {
        // The color panel is seeded from the stored color, and every later change is copied back
        // into the border data by the change handler.
        colorPanel = (CommonPanelColor) this.rootView.findViewById(IdRes.PageColorSelection);

        colorPanel.selectColor(pageBackgroundData.color, false);
        // The INTCMD extra of the host activity's intent is passed on as the panel's open type, or
        // -1 when the extra is absent.
        colorPanel.setOpenType(getActivity().getIntent().getIntExtra("INTCMD", -1));
        colorPanel.setOnChangeColorHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                setColor(colorPanel.getColor());
                return true;
            }
        });
        colorPanel.setOnStartRecenctColorPickerListener(new CommonPanelColor.OnStartRecentColorPickerListener() {
            @Override
            public void launchActivity(Intent intent, int code) {
                // Starting the picker from this fragment makes its result come back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, code);
            }
        });
    }

    /**
     * Order matters: the radio listener is attached first, but it only fires on later changes,
     * after the line selector, width wheel and color panel it depends on have been created below.
     */
    protected void initPanels() {
        initOutlineTypeRadio();

        // docType 6 switches to the hwp line-style buttons and the hwp width wheel; every other
        // value uses the standard pair.
        if (getArguments().getInt("docType") == 6) {
            initHwpBorderLines();
            initWidthWheelHwp();
        } else {
            initBorderLines();
            initWidthWheelPt();
        }

        initColorPanel();

        initOptionButton();
    }

    /**
     * @brief regist event for border line style buttons
     */
    protected void initBorderLines() {
        // A new selector is built on each call and holds every line-style button, so only one
        // style is checked at a time.
        borderLineSelector = new CheckImageViewGroup();

        View v = rootView.findViewById(IdRes.border_line_group);
        CheckImageView view;
        // A stored style of 0 is replaced by 1 so that some button starts checked; for example, a
        // stored style of 22 checks the button at index 2.
        if (pageBackgroundData.lineStyle == 0) {
            pageBackgroundData.lineStyle = 1;
        }
        int target = pageBackgroundData.lineStyle;

        for (int i = 0; i < borderLineIds.length; i++) {
            view = (CheckImageView) v.findViewById(borderLineIds[i]);
            view.setUserCheckDisable(false);
            view.setFocusable(true);
            if (borderLineValues[i] == target) {
                view.setChecked(true);
            }

            borderLineSelector.addView(view);
        }
        borderLineSelector.setListener(new CheckImageViewGroup.CheckImageViewGroupListener() {
            @Override
            public void onSelectionChanged(CheckImageViewGroup group, boolean isChecked, int checkedId, int position) {
                if (isChecked) {
                    // The checked position is turned back into an engine style through the paired
                    // values array, and the width list is then rebuilt for that style.
                    setBorderLine(borderLineValues[position]);
                    updateLineWidthWheel();
                    // Picking a style while no border is set checks the box radio, which fires the
                    // group listener and so setOutlineStyle(1), applying black, width 4 and the
                    // default spacing.
                    if (pageBackgroundData.borderType == 0) {
                        ((RadioButton) borderGroup.findViewById(IdRes.page_outline_settings_box)).setChecked(true);
                    }
                }
            }
        });

    }

    protected void initHwpBorderLines() {
        borderLineSelector = new CheckImageViewGroup();

        // Hides the standard button group and shows the docType 6 group, so only one set of
        // line-style buttons is visible.
        rootView.findViewById(IdRes.border_line_group).setVisibility(View.GONE);
        View v = rootView.findViewById(IdRes.border_line_group_hwp);
        v.setVisibility(View.VISIBLE);

        CheckImageView view;
        if (pageBackgroundData.lineStyle == 0) {
            pageBackgroundData.lineStyle = 1;
        }
        int target = pageBackgroundData.lineStyle;

        for (int i = 0; i < hwpBorderLineIds.length; i++) {
            view = (CheckImageView) v.findViewById(hwpBorderLineIds[i]);
            view.setUserCheckDisable(false);
            view.setFocusable(true);
            if (hwpBorderLineValues[i] == target) {
                view.setChecked(true);
            }

            borderLineSelector.addView(view);
        }
        borderLineSelector.setListener(new CheckImageViewGroup.CheckImageViewGroupListener() {
            @Override
            public void onSelectionChanged(CheckImageViewGroup group, boolean isChecked, int checkedId, int position) {
                if (isChecked) {
                    setBorderLine(hwpBorderLineValues[position]);
                    updateLineWidthWheel();
                    if (pageBackgroundData.borderType == 0) {
                        ((RadioButton) borderGroup.findViewById(IdRes.page_outline_settings_box)).setChecked(true);
                    }
                }
            }
        });
    }

    /**
     * The TEXT outline type disables the spacing options button; every other type enables it.
     */
    protected void setOutlineType(PageBackgroundAPI.OUTLINE_TYPE type) {
        pageBackgroundData.outlineType = type;
        if (type == PageBackgroundAPI.OUTLINE_TYPE.TEXT) {
            setOptionEnabled(false);
        } else {
            setOptionEnabled(true);
        }
    }

    protected void setBorderLine(int style) {
        pageBackgroundData.lineStyle = style;
    }

    protected void setLineWidth(int width) {
        pageBackgroundData.widthPrefix = width;
    }

    protected void setColor(int color) {
        pageBackgroundData.color = color;
    }

    /**
     * Besides the four spaces, this sets offsetFrom to 1 on every call, whether the spaces come
     * from getOutlineRect or from the options activity.
     */
    protected void setOutlineSpaces(int top, int left, int right, int bottom) {
        pageBackgroundData.topSpace = top;
        pageBackgroundData.leftSpace = left;
        pageBackgroundData.rightSpace = right;
        pageBackgroundData.bottomSpace = bottom;

        pageBackgroundData.offsetFrom = 1;
    }

    @Override
    protected void onLocaleChanged(int orientation) {
        super.onLocaleChanged(orientation);
        lineWidthWheel.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its data are built only once, and later calls, such as after the fragment
        // is re-attached, return the cached view with its current state.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(LayoutRes.word_page_background_outline, null);
            this.pageBackgroundData        = PageBackgroundAPI.getInstance().getBorderInfo(getOutlineType());

            initOutlineSettings();

            initPanels();
        }

        return this.rootView;
    }

    /**
     * Does nothing before initOptionButton has run, and skips setEnabled when the state already
     * matches.
     */
    protected void setOptionEnabled(boolean enable) {
        if( outlineOptionButton == null )
            return;

        if( outlineOptionButton.isEnabled() != enable ){
            outlineOptionButton.setEnabled(enable);
        }
    }

    /**
     * Sends the current four spaces to the options activity under request code 69;
     * onActivityResult reads the edited values back.
     */
    public void openOutlineOptions() {
        Intent i = new Intent(getActivity(), PageBackgroundOutlineOptionActivity.class);
        i.putExtra("TopSpace", pageBackgroundData.topSpace);
        i.putExtra("LeftSpace", pageBackgroundData.leftSpace);
        i.putExtra("RightSpace", pageBackgroundData.rightSpace);
        i.putExtra("BottomSpace", pageBackgroundData.bottomSpace);

        startActivityForResult(i, 69);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored before data is read, so data is only used on
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 69:
                // Values returned from the options activity overwrite all four spaces and also set
                // offsetFrom through setOutlineSpaces.
                setOutlineSpaces(data.getExtras().getInt("top_outline_space"),
                                 data.getExtras().getInt("left_outline_space"),
                                 data.getExtras().getInt("right_outline_space"),
                                 data.getExtras().getInt("bottom_outline_space"));
                break;
            // Handles a color result carrying color_type and color_value: the value is added to
            // the recent colors, the recent list is redrawn only if that add succeeded, and the
            // color is selected either way.
            case 21:
                final int colortype = data.getIntExtra("color_type", 0);
                final int value     = data.getIntExtra("color_value", 0);
                boolean addResult = TabbedEditPanel.addRecentColor(getActivity(), colortype, value);
                if (addResult) {
                    colorPanel.updateRecentColors();
                }
                colorPanel.selectColor(value, true);
                break;
        }
    }

    /**
     * Rebuilds the width list after a line-style change, keeping the current width when the new
     * style allows it and otherwise falling back to the first allowed width.
     */
    private void updateLineWidthWheel() {
        ArrayList<Integer> widthOptions;
        if (getArguments().getInt("docType") == 6) {
            widthOptions = getHwpWidthOptions(pageBackgroundData.lineStyle);
        } else {
            widthOptions = getWidthOptions(pageBackgroundData.lineStyle);
        }

        // For standard documents the stored code is converted to hundredths; for example, code 12
        // becomes 150.
        int curr = getArguments().getInt("docType") == 6 ? pageBackgroundData.widthPrefix : fromLineCode(pageBackgroundData.widthPrefix);
        boolean found = false;
        int result;

        Iterator<Integer> i = widthOptions.iterator();
        while (i.hasNext()) {
            // The list element is unboxed, so this compares numbers rather than Integer objects.
            if (i.next() == curr) {
                found = true;
                break;
            }
        }

        // Example: with style 23 the list is just [300], so a current width of 50 is not found and
        // 300 is chosen instead.
        if (found == false) {
            result = widthOptions.get(0);
        } else {
            result = curr;
        }

        lineWidthWheel.updateValues(widthOptions, result);
        // The wheel's value is read back and stored, converted to a code for standard documents;
        // for example, 300 becomes code 24.
        setLineWidth(getArguments().getInt("docType") == 6 ? lineWidthWheel.getIntData() : toLineCode(lineWidthWheel.getIntData()));
    }

    /**
     * Allowed widths, in hundredths of a point, for each engine line style: style 21 allows only
     * 75 (0.75 pt), style 20 allows 75 and 150, and a style not listed gets an empty list.
     */
    private ArrayList<Integer> getWidthOptions(int borderLine) {
        ArrayList<Integer> options = new ArrayList<Integer>();

        switch (borderLine) {
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 14:
            case 15:
            case 17:
            case 18:
            case 19:
            case 22:
            case 26:
            case 27:
                options.add(25);
                options.add(50);
                options.add(75);
                options.add(100);
                options.add(150);
                options.add(225);
                options.add(300);
                options.add(450);
                options.add(600);
                break;

            case 3:
            case 10:
                options.add(25);
                options.add(50);
                options.add(75);
                options.add(150);
                options.add(225);
                options.add(300);
                break;

            case 11:
            case 12:
            case 13:
                options.add(150);
                options.add(225);
                options.add(300);
                options.add(450);
                options.add(600);
                break;

            case 16:
                options.add(25);
                options.add(50);
                options.add(75);
                options.add(100);
                options.add(150);
                options.add(225);
                options.add(300);
                options.add(450);
                break;

            case 20:
                options.add(75);
                options.add(150);
                break;

            case 21:
                options.add(75);
                break;

            case 23:
                options.add(300);
                break;

            case 24:
            case 25:
                options.add(75);
                options.add(150);
                options.add(225);
                options.add(300);
                options.add(450);
                options.add(600);
                break;

        }

        return options;
    }

    /**
     * Only the six docType 6 line styles get the full sixteen-width list; any other style gets an
     * empty list.
     */
    private ArrayList<Integer> getHwpWidthOptions(int borderLine) {
        ArrayList<Integer> options = new ArrayList<Integer>();

        switch (borderLine) {
            case 1:
            case 22:
            case 6:
            case 7:
            case 8:
            case 9:
                options.add(10);
                options.add(12);
                options.add(15);
                options.add(20);
                options.add(25);
                options.add(30);
                options.add(40);
                options.add(50);
                options.add(60);
                options.add(70);
                options.add(100);
                options.add(150);
                options.add(200);
                options.add(300);
                options.add(400);
                options.add(500);
                break;
            default:
                break;
        }

        return options;
    }
}
