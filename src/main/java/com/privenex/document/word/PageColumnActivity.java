/*
 * Lets the user set the width of each page column and the gap after it, for at most three columns,
 * and returns the result through the activity result. onCreate reads the page width in pixels, the
 * column count, the equal and border flags, and the initial pixel widths and gaps from the intent.
 * It converts them with pxToDp into the float arrays behind one ColumnSettingsPanel per column,
 * then builds the panels. Each wheel change comes back through onMessage, which runs an equal or
 * unequal routine to rebalance the columns and gaps against the page width, then pushes the arrays
 * back into the panels. Confirming on the action bar converts the arrays back to pixels, puts the
 * rounding leftover into the gaps, and finishes.
 */
package com.privenex.document.word;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.log.BitmapActivity;
import app.util.DisplayUtil;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the action bar listener that commits the result and as the listener that each
 * column panel reports wheel changes to; the column and gap arrays are the state both paths share.
 */
public class PageColumnActivity extends BitmapActivity
        implements CommandActionBar.ActionListener, ColumnSettingsPanel.ColumnMessageListener {
    /**
     * Page width in pixels as passed in the intent; the sum check and the final rounding fill both
     * compare against it.
     */
    private int pageWidth;
    /**
     * Number of columns in use, capped at three in onCreate so it does not exceed the array
     * lengths below.
     */
    private int columnCount;
    /**
     * Whether all columns share one width and all gaps one size; it picks the change routine and
     * the wheel ranges, and loadColumnSizes can overwrite it.
     */
    private boolean equalWidth;
    private boolean border;
    /**
     * Width of each column in the unit returned by pxToDp; sized to the column cap of three.
     */
    private float[] columnWidths = new float[3];
    /**
     * Gap after each column in the same unit; sums and redistribution count only the first
     * columnCount - 1 entries as gaps.
     */
    private float[] columnSpaces = new float[3];
    /**
     * Pixels left over when computeEqualLayout splits the page by integer division; isLayoutValid
     * accepts a total that is off by exactly this amount.
     */
    private int widthRemainder;
    /**
     * One panel per column, in column order; index i matches the request code i + 1 given to that
     * panel when it is built.
     */
    private List<ColumnSettingsPanel> columnItems;
    /**
     * Pixel widths and gaps from the intent, read only by loadColumnSizes.
     */
    private int[] initialWidths;
    private int[] initialSpaces;
    private CheckBox borderCheckBox;
    private CheckBox equalCheckBox;
    /**
     * Page width converted by pxToDp; the equal routines subtract gaps or widths from this total.
     */
    private float pageWidthValue;
    // largest column width for 2~ columns
    private float fullColumnWidth;
    // largest column width for all equaled columns
    private float equalColumnWidth;
    /**
     * Largest single gap in equal mode: the gap area left after every column takes the minimum,
     * split over the gaps.
     */
    private float equalSpace;
    // max space for 2~ columns
    private float unequalSpace;
    /**
     * Guards the column and gap arrays so a checkbox toggle and a wheel message do not
     * redistribute them at the same time.
     */
    private final Object lock = new Object();

    /**
     * Syncs the checkbox before attaching the listener, so setting the initial state does not
     * trigger a layout switch; after that, each toggle rewrites equalWidth and reapplies the
     * ranges under the lock.
     */
    private void bindEqualCheckBox() {
        if (equalCheckBox.isChecked() != equalWidth)
            equalCheckBox.setChecked(equalWidth);
        equalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                synchronized (lock) {
                    PageColumnActivity.this.equalWidth = isChecked;
                    // Switching to equal resets to an even split with the default gap, while
                    // switching to unequal keeps the current values and only widens the ranges.
                    if (isChecked)
                        applyEqualLayout();
                    else
                        applyUnequalLayout();
                }
            }
        });
    }

    /**
     * Derives the wheel maxima from the page width: the minimum width of 3.6 is converted to
     * pixels, and each maximum is what is left when the other columns shrink to that minimum.
     */
    private void computeBaseSizes() {
        int minSpace = DisplayUtil.dpToPx(this, 3.6F);
        pageWidthValue = DisplayUtil.pxToDp(pageWidth);
        // Largest width one column can get when the others are at the minimum and every gap is
        // zero; for example, a 600 px page, three columns and a 10 px minSpace give 580 px.
        int elasticSpace = pageWidth - (columnCount - 1) * minSpace;
        fullColumnWidth = DisplayUtil.pxToDp(elasticSpace);
        // The integer division happens first, then divideStringScaled rounds the converted value
        // to two decimals, half up.
        equalColumnWidth = DecimalMath
                .divideStringScaled(String.valueOf(DisplayUtil.pxToDp(pageWidth / columnCount)),
                        2).floatValue();
        // Page minus every column at the minimum, which is the largest gap possible when only one
        // gap is non-zero; with the numbers above, 600 - 30 = 570 px, so equalSpace comes from 285
        // px per gap.
        int spaceArea = pageWidth - minSpace * columnCount;
        // A single column has no gap, and this guard also prevents a division by zero.
        if (columnCount - 1 > 0) {
            unequalSpace = DisplayUtil.pxToDp(spaceArea);
            equalSpace = DisplayUtil.pxToDp(spaceArea / (columnCount - 1));
        } else
            unequalSpace = equalSpace = 0;
    }

    /**
     * Builds one panel per column into the container, telling each its one-based number and
     * whether it is the last.
     */
    private void initViews() {
        borderCheckBox = (CheckBox) findViewById(IdRes.column_border);
        columnItems = new ArrayList<ColumnSettingsPanel>(columnCount);
        ViewGroup itemContainer = (ViewGroup) findViewById(IdRes.column_item_container);
        for (int i = 0; i < columnCount; i++) {
            // The last panel is flagged because it has no gap after it.
            boolean lastSection = i + 1 == columnCount;
            ColumnSettingsPanel item = new ColumnSettingsPanel(this, getLayoutInflater(), i + 1,
                    lastSection);
            columnItems.add(item);
            itemContainer.addView(item.getView());
        }
        equalCheckBox = (CheckBox) findViewById(IdRes.equal_column_width);
    }

    /**
     * Configures each panel's wheels with a minimum, a maximum and the current value, registers
     * this activity as listener, and enables only the wheels the current mode lets the user move.
     */
    private void applyItemLayouts() {
        int i = 0;
        boolean firstSection;
        boolean lastSection;
        while (i < columnItems.size()) {
            firstSection = i == 0;
            lastSection = i + 1 == columnCount;
            ColumnSettingsPanel item = columnItems.get(i);
            // Message code 33 marks the width wheel and 34 the space wheel; onMessage switches on
            // these same codes, so the two places must stay paired.
            if (equalWidth)
                item.initWidthWheel(3.6F, equalColumnWidth, columnWidths[i], 33);
            else
                item.initWidthWheel(3.6F, fullColumnWidth, columnWidths[i], 33);
            // The last column's gap range is 0 to 0, so that wheel cannot move off zero.
            if (equalWidth)
                item.initSpaceWheel(0, lastSection ? 0 : equalSpace,
                        columnSpaces[i], 34);
            else
                item.initSpaceWheel(0, lastSection ? 0 : unequalSpace,
                        columnSpaces[i], 34);
            item.setListener(this);
            // In equal mode only the first panel stays enabled, since one value drives all
            // columns; in unequal mode only the last column's gap is locked.
            if (equalWidth) {
                if (!firstSection)
                    item.setEnabled(false);
            } else {
                if (lastSection)
                    item.setSpaceEnabled(false);
            }
            i++;
        }
    }

    /**
     * Resets to an even split, with gaps of 2.13 and the rest of the page divided equally, then
     * updates each panel's ranges and disables all but the first.
     */
    private void applyEqualLayout() {
        int space = DisplayUtil.dpToPx(this, 2.13F);
        int elasticSpace = pageWidth - space * (columnCount - 1);
        // This local shadows the page width field and holds the per-column width in pixels; for
        // example, a 600 px page, three columns and 6 px gaps give (600 - 12) / 3 = 196.
        int pageWidth = elasticSpace / columnCount;
        for (int i = 0;i < columnCount; i++) {
            boolean lastSection = i + 1 == columnCount;
            boolean firstSection = i == 0;
            // All columns get the same converted width; unlike computeEqualLayout, this does not
            // record any pixel lost to the integer division.
            columnWidths[i] = DisplayUtil.pxToDp(pageWidth);
            if (i < columnCount - 1)
                columnSpaces[i] = 2.13F;
            ColumnSettingsPanel item = columnItems.get(i);
            item.setWidthRange(3.6F, equalColumnWidth, columnWidths[i]);
            item.setSpaceRange(0, lastSection ? 0 : equalSpace, columnSpaces[i]);
            if (!firstSection)
                item.setEnabled(false);
        }
    }

    /**
     * Keeps the current values and gives every column the full unequal ranges; the last panel gets
     * its width wheel back, but its gap stays locked at zero.
     */
    private void applyUnequalLayout() {
        for (int i = 0; i < columnCount; i++) {
            boolean lastSection = i + 1 == columnCount;
            ColumnSettingsPanel item = columnItems.get(i);
            item.setWidthRange(3.6F, fullColumnWidth, columnWidths[i]);
            item.setSpaceRange(0, lastSection ? 0 : unequalSpace, columnSpaces[i]);
            if (lastSection) {
                item.setWidthEnabled(true);
                item.setSpaceEnabled(false);
            } else
                item.setEnabled(true);
        }
    }

    /**
     * Applies a new width to one column in unequal mode and moves the difference elsewhere so the
     * total stays unchanged. The difference goes first to the columns after the edited one, or to
     * the gaps when the last column was edited. Columns are clamped at 3.6 and gaps at zero, and
     * any part that cannot be placed is carried in spareAreaBuffer to the next stage.
     */
    private void changeUnequalWidth(int i, int columnIndex) {
        float oldWidth = columnWidths[columnIndex];
        // The wheel reports hundredths, so 5625 becomes 56.25.
        BigDecimal newWidthDecimal = DecimalMath.divideStrings(String.valueOf(i), "100");
        // Positive when the column shrank and its space must be given away; negative when it grew
        // and space must be taken from elsewhere.
        BigDecimal difference = DecimalMath.subtractFromString(String.valueOf(oldWidth),
                newWidthDecimal);

        columnWidths[columnIndex] = newWidthDecimal.floatValue();

        BigDecimal spareAreaBuffer;
        BigDecimal differenceDivided;

        int _i = columnIndex + 1;
        spareAreaBuffer = new BigDecimal("0");
        // Example: with widths 50, 6, 50 and the first set to 56, the difference is -6, so each of
        // the two later columns gets -3.
        if (_i < columnCount) {
            int sizeForSharing = columnCount - _i;
            for (int b = _i; b < columnCount; b++) {
                columnWidths[b] = DecimalMath.addToString(String.valueOf(columnWidths[b]),
                        DecimalMath.divideByString(difference, String.valueOf(sizeForSharing)))
                        .floatValue();
                // Continuing the example, the middle column drops to 3, below the minimum, so it
                // is clamped to 3.6 and the buffer holds -0.6. The last column falls to 47 and,
                // with 43.4 of slack, absorbs the debt and ends at 46.4.
                if (columnWidths[b] < 3.6F) {
                    spareAreaBuffer = DecimalMath.add(spareAreaBuffer, DecimalMath.subtractStrings(
                            String.valueOf(columnWidths[b]), String.valueOf(3.6F)));
                    columnWidths[b] = 3.6F;
                } else if (spareAreaBuffer.floatValue() != 0)
                    if (columnWidths[b] > 3.6F) {
                        differenceDivided = DecimalMath.subtractStrings(String.valueOf(columnWidths[b]), String.valueOf(3.6F));
                        // A column with more slack than the debt pays all of it; otherwise it
                        // drops to the minimum, pays only its slack, and leaves the rest in the
                        // buffer. This only reaches columns after one that was clamped.
                        if (differenceDivided.floatValue() > spareAreaBuffer.abs().floatValue()) {
                            columnWidths[b] = DecimalMath.addToString(String.valueOf(columnWidths[b]), spareAreaBuffer).floatValue();
                            spareAreaBuffer = new BigDecimal("0");
                        } else {
                            columnWidths[b] = 3.6F;
                            spareAreaBuffer = DecimalMath.add(differenceDivided, spareAreaBuffer);
                        }
                    }
            }
            // Any debt still left is split over all gaps; gaps that would go negative are cut to
            // zero, and their shortfall becomes the new buffer.
            if (spareAreaBuffer.floatValue() != 0) {
                sizeForSharing = columnCount - 1;
                differenceDivided = DecimalMath.divideByString(spareAreaBuffer, String.valueOf
                        (sizeForSharing));
                // Reset before the loop, because the buffer is rebuilt from the gaps' shortfalls
                // alone.
                spareAreaBuffer = new BigDecimal("0");
                for (int b = 0; b < sizeForSharing; b++) {
                    columnSpaces[b] = DecimalMath.addToString(
                            String.valueOf(columnSpaces[b]),
                            differenceDivided).floatValue();
                    if (columnSpaces[b] < 0) {
                        spareAreaBuffer = DecimalMath.addString(spareAreaBuffer, String.valueOf(columnSpaces[b]));
                        columnSpaces[b] = 0;
                    }
                }
            }
        } else if (_i == columnCount) {
            // The last column was edited, so no column follows it and the whole difference is
            // split evenly over the gaps.
            int sizeForSharing = columnCount - 1;

            for (int b = 0; b < sizeForSharing; b++) {
                columnSpaces[b] = DecimalMath.addToString(String.valueOf(columnSpaces[b]),
                        DecimalMath.divideByString(difference, String.valueOf(sizeForSharing)))
                        .floatValue();
                if (columnSpaces[b] < 0) {
                    spareAreaBuffer = DecimalMath.addString(spareAreaBuffer, String.valueOf(columnSpaces[b]));
                    columnSpaces[b] = 0;
                }
            }
            // A second pass lays the remaining debt on the first gap still above zero, carrying
            // over only what that gap cannot cover.
            if (spareAreaBuffer.floatValue() != 0) {
                for (int b = 0; b < sizeForSharing; b++)
                    if (spareAreaBuffer.floatValue() != 0)
                        if (columnSpaces[b] > 0) {
                            columnSpaces[b] = DecimalMath.addToString(
                                    String.valueOf(columnSpaces[b]),
                                    spareAreaBuffer)
                                    .floatValue();
                            if (columnSpaces[b] < 0) {
                                spareAreaBuffer = new BigDecimal(String.valueOf(columnSpaces[b]));
                                columnSpaces[b] = 0;
                            } else
                                spareAreaBuffer = new BigDecimal("0");
                        }
            }
        }
        /*
         * Share between all.
         */
        if (spareAreaBuffer.floatValue() != 0) {
            // Final stage: spread the debt over the other columns still above the minimum,
            // excluding the edited one. If no such column exists, the share stays zero and nothing
            // changes.
            int widerCount = 0;
            for (int b = 0; b < columnCount; b++)
                if (b != columnIndex && columnWidths[b] > 3.6F)
                    widerCount++;
            differenceDivided = new BigDecimal("0");
            if (widerCount > 0) {
                differenceDivided = DecimalMath.divideByString(spareAreaBuffer, String.valueOf(widerCount));
            }
            BigDecimal finalSpareAreaBuffer = new BigDecimal("0");
            for (int b = 0; b < columnCount; b++) {
                if (b != columnIndex) {
                    if (columnWidths[b] > 3.6F) {
                        columnWidths[b] = DecimalMath.addToString(String.valueOf(columnWidths[b]),
                                differenceDivided).floatValue();
                        if (columnWidths[b] < 3.6F) {
                            finalSpareAreaBuffer = DecimalMath.add(finalSpareAreaBuffer, DecimalMath.subtractStrings(
                                    String.valueOf(columnWidths[b]),
                                    String.valueOf(3.6F)));
                            columnWidths[b] = 3.6F;
                        }
                    }
                }
            }
            // Shortfalls from the previous pass go, in order, to the first other column that can
            // still take them, clamping at 3.6 again.
            if (finalSpareAreaBuffer.floatValue() != 0) {
                for (int b = 0; b < columnCount; b++) {
                    if (finalSpareAreaBuffer.floatValue() != 0)
                        if (b != columnIndex)
                            if (columnWidths[b] > 3.6F) {
                                columnWidths[b] = DecimalMath.addToString(
                                        String.valueOf(columnWidths[b]),
                                        finalSpareAreaBuffer
                                ).floatValue();
                                if (columnWidths[b] < 3.6F) {
                                    finalSpareAreaBuffer = DecimalMath.addToString("0",
                                            DecimalMath.subtractStrings(
                                                    String.valueOf(columnWidths[b]),
                                                    String.valueOf(3.6F))
                                            );
                                    columnWidths[b] = 3.6F;
                                } else
                                    finalSpareAreaBuffer = new BigDecimal("0");
                            }
                }
            }
        }
    }

    /**
     * Pushes the arrays into every panel and redraws the wheels; called after each change because
     * a redistribution can touch any column.
     */
    private void refreshItems() {
        for (int i = 0; i < columnCount; i++) {
            ColumnSettingsPanel item = columnItems.get(i);
            item.setWidthValue(columnWidths[i]);
            item.setSpaceValue(columnSpaces[i]);
            item.invalidateWheels();
        }
    }

    /**
     * Converts every width, and every gap between columns, back to pixels and checks the sum
     * against the page. It allows an error of exactly widthRemainder in either direction to cover
     * the pixels lost in computeEqualLayout; with a 601 px page and a remainder of 1, sums of 600,
     * 601 or 602 pass.
     */
    private boolean isLayoutValid() {
        boolean checkResult = false;
        int widthSum = 0;
        for (int i = 0; i < columnCount; i++) {
            widthSum += DisplayUtil.dpToPx(this, columnWidths[i]);
            if (i < columnCount - 1)
                widthSum += DisplayUtil.dpToPx(this, columnSpaces[i]);
        }
        if (widthSum + widthRemainder == pageWidth || widthSum == pageWidth
                || widthSum - widthRemainder == pageWidth)
            checkResult = true;
        return checkResult;
    }

    /**
     * The order matters: the base sizes feed the wheel ranges, loadColumnSizes may overwrite
     * equalWidth, and the panels must exist before applyItemLayouts and the checkbox binding read
     * that flag.
     */
    private void initLayout() {
        // compute boundaries
        computeBaseSizes();
        // make exceptions for equaled objects
        if (equalWidth)
            computeEqualLayout();
        else
            loadColumnSizes();
        // initialize views
        initViews();
        // apply properties to items
        applyItemLayouts();
        bindEqualCheckBox();
        syncBorderCheckBox();
    }

    /**
     * Calls setChecked only when the state differs.
     */
    private void syncBorderCheckBox() {
        if (borderCheckBox != null && borderCheckBox.isChecked() != border)
            borderCheckBox.setChecked(border);
    }

    /**
     * Builds the initial even split in pixels, with gaps converted from 2.13, and records in
     * widthRemainder the pixels the integer division leaves over.
     */
    private void computeEqualLayout() {
        int widthDecimals = 0;
        int space = DisplayUtil.dpToPx(this, 2.13F);
        int elasticSpace = pageWidth - space * (columnCount - 1);
        // Shadows the field: this is the width of one column in pixels, while this.pageWidth below
        // is still the whole page.
        int pageWidth = elasticSpace / columnCount;
        for (int i = 0; i < columnCount; i++) {
            columnWidths[i] = DisplayUtil.pxToDp(pageWidth);
            widthDecimals += pageWidth;
            if (i < columnCount - 1) {
                columnSpaces[i] = 2.13F;
                widthDecimals += space;
            }
        }
        // Example: a 601 px page, three columns and 6 px gaps give (601 - 12) / 3 = 196; then 3 ×
        // 196 + 12 = 600, so the remainder is 1.
        widthRemainder = (this.pageWidth - widthDecimals);
    }

    /**
     * Copies the intent's pixel sizes into the arrays, stopping at the shorter array of each pair.
     * It then decides equal mode from the values themselves, overriding the equal flag from the
     * intent.
     */
    private void loadColumnSizes() {
        for (int i = 0; i < initialWidths.length && i < columnWidths.length; i++)
            columnWidths[i] = DisplayUtil.pxToDp(initialWidths[i]);
        for (int i = 0; i < initialSpaces.length && i < columnSpaces.length; i++)
            columnSpaces[i] = DisplayUtil.pxToDp(initialSpaces[i]);
        float lastColumnWidth = columnWidths[0];
        float lastColumnSpace = columnSpaces[0];
        // Uses exact float equality, so columns that differ by one converted pixel count as
        // unequal.
        boolean equal = true;
        for (int i = 1; i < columnCount; i++)
            if (lastColumnWidth != columnWidths[i]) {
                equal = false;
                break;
            }
        // Compares only gaps 0 to columnCount - 2, since the last column has no gap after it.
        for (int i = 1; i < columnCount - 1; i++)
            if (lastColumnSpace != columnSpaces[i]) {
                equal = false;
                break;
            }
        equalWidth = equal;
    }

    /**
     * Returns the equal flag, the border state and the pixel sizes as extras with RESULT_OK, then
     * closes; requestCode is not read.
     */
    @Override
    public void onActionSelected(int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("page_column_equal", equalWidth);
        intent.putExtra("page_column_border", borderCheckBox.isChecked());
        // The arrays span all three slots rather than columnCount, matching the loops in
        // fillIntegerWidths that walk every entry.
        int[] widths = new int[columnWidths.length];
        int[] spaces = new int[columnSpaces.length];
        // Must run before the extras are put, because it fills the arrays in place.
        fillIntegerWidths(widths, spaces);
        intent.putExtra("page_column_widths", widths);
        intent.putExtra("page_column_spaces", spaces);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onLocaleChanged(int localeCode) {
        super.onLocaleChanged(localeCode);
        borderCheckBox.setText(StringRes.dm_wrod_pagelayout_etc_column_border);
        equalCheckBox.setText(StringRes.dm_distribute_columns);
        for (ColumnSettingsPanel item : columnItems)
            item.setTitles();
    }

    /**
     * Forwards orientation changes to each panel.
     */
    @Override
    protected void applyOrientation(int orientation) {
        super.applyOrientation(orientation);
        for (ColumnSettingsPanel item : columnItems)
            item.onOrientationChanged(orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before initLayout because initViews looks up views in it.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.word_pagelayout_etc_column);
        pageWidth = getIntent().getExtras().getInt("PageSizeWidth");
        columnCount = getIntent().getExtras().getInt("PageColumns");
        // The width and gap arrays hold three entries, so any larger count is cut to three.
        if (columnCount > 3)
            columnCount = 3;
        equalWidth = getIntent().getExtras().getBoolean("column_equal");
        border = getIntent().getExtras().getBoolean("column_border");
        initialWidths = getIntent().getExtras().getIntArray("page_column_widths");
        initialSpaces = getIntent().getExtras().getIntArray("page_column_spaces");
        actionBarMenu = new DocumentActionBarManager(this, this, ActionBarDefine.ActionBarType.PAGE_COLUMN);
        actionBarMenu.show();
        initLayout();
    }

    @Override
    public void onMessage(Message msg, int requestCode) {
        synchronized (lock) {
            // requestCode'll act as column index
            // beware of the differences between
            // the real column index and the request index
            // zero will not be requestable
            // first column's request code would be one
            // so offset the index by decreasing one
            int columnIndex = requestCode - 1;
            // arg1 carries the wheel value in hundredths; the mode decides between the equal
            // routines, which reset all values at once, and the unequal ones, which move only the
            // difference.
            switch (msg.what) {
                // width wheel changed
                case 33:
                    if (equalWidth)
                        changeEqualWidth(msg.arg1, columnIndex);
                    else
                        changeUnequalWidth(msg.arg1, columnIndex);
                    break;
                // space wheel changed
                case 34:
                    if (equalWidth)
                        changeEqualSpace(msg.arg1, columnIndex);
                    else
                        changeUnequalSpace(msg.arg1, columnIndex);
                    break;
            }
            refreshItems();
            isLayoutValid();
        }
    }

    /**
     * Applies a new gap in unequal mode and balances it like changeUnequalWidth. The difference
     * goes first to the columns right of the gap, then to any column above the minimum, then to
     * the other non-zero gaps. If debt still remains, it falls back to all columns at 3.6 with
     * only the edited gap non-zero.
     */
    private void changeUnequalSpace(int i, int columnIndex) {
        float oldSpace = columnSpaces[columnIndex];
        BigDecimal newSpaceDecimal = DecimalMath.divideStrings(String.valueOf(i), "100");
        BigDecimal difference = DecimalMath.subtractFromString(String.valueOf(oldSpace),
                newSpaceDecimal);

        columnSpaces[columnIndex] = newSpaceDecimal.floatValue();

        BigDecimal spareAreaBuffer;
        BigDecimal differenceDivided;

        int _i = columnIndex + 1;
        spareAreaBuffer = new BigDecimal("0");
        // Example: with widths 50, 50, 50 and gaps 2, 2, setting the first gap to 12 gives a
        // difference of -10, so the second and third columns each lose 5 and end at 45, while the
        // first stays at 50.
        int sizeForSharing = columnCount - _i;
        for (int b = _i; b < columnCount; b++) {
            columnWidths[b] = DecimalMath.addToString(String.valueOf(columnWidths[b]),
                    DecimalMath.divideByString(difference, String.valueOf(sizeForSharing)))
                    .floatValue();
            if (columnWidths[b] < 3.6F) {
                spareAreaBuffer = DecimalMath.add(spareAreaBuffer, DecimalMath.subtractStrings(
                        String.valueOf(columnWidths[b]), String.valueOf(3.6F)));
                columnWidths[b] = 3.6F;
            } else if (spareAreaBuffer.floatValue() != 0)
                if (columnWidths[b] > 3.6F) {
                    differenceDivided = DecimalMath.subtractStrings(String.valueOf(columnWidths[b]), String.valueOf(3.6F));
                    if (differenceDivided.floatValue() > spareAreaBuffer.abs().floatValue()) {
                        columnWidths[b] = DecimalMath.addToString(String.valueOf(columnWidths[b]), spareAreaBuffer).floatValue();
                        spareAreaBuffer = new BigDecimal("0");
                    } else {
                        columnWidths[b] = 3.6F;
                        spareAreaBuffer = DecimalMath.add(differenceDivided, spareAreaBuffer);
                    }
                }
        }
        /*
         * If there's remaining
         */
        if (spareAreaBuffer.floatValue() != 0) {
            // This count includes the columns right of the gap again, as well as those to its
            // left.
            int widerCount = 0;
            for (int b = 0; b < columnCount; b++)
                if (columnWidths[b] > 3.6F)
                    widerCount++;
            // If widerCount is zero, dividing by zero makes DecimalMath.divide return the buffer
            // itself, but the loop below finds no column to change, so the buffer is kept.
            differenceDivided = DecimalMath.divideByString(spareAreaBuffer, String.valueOf(widerCount));
            // Reset only when there are columns to share with, so the debt is not dropped.
            if (widerCount > 0)
                spareAreaBuffer = new BigDecimal("0");
            for (int b = 0; b < columnCount; b++)
                if (columnWidths[b] > 3.6F) {
                    columnWidths[b] = DecimalMath.addToString(String.valueOf(columnWidths[b]),
                            differenceDivided).floatValue();
                    if (columnWidths[b] < 3.6F) {
                        spareAreaBuffer = DecimalMath.add(spareAreaBuffer, DecimalMath.subtractStrings(
                                String.valueOf(columnWidths[b]), String.valueOf(3.6F)));
                        columnWidths[b] = 3.6F;
                    }
                }
            /*
             * If there's remaining again
             */
            if (spareAreaBuffer.floatValue() != 0)
                for (int b = 0; b < columnCount && spareAreaBuffer.floatValue() != 0; b++)
                    if (columnWidths[b] > 3.6F) {
                        columnWidths[b] = DecimalMath.addToString(String.valueOf(columnWidths[b]),
                                spareAreaBuffer)
                                .floatValue();
                        if (columnWidths[b] < 3.6F) {
                            spareAreaBuffer = DecimalMath.addToString("0",
                                    DecimalMath.subtractStrings(
                                            String.valueOf(columnWidths[b]),
                                            String.valueOf(3.6F))
                            );
                            columnWidths[b] = 3.6F;
                        } else
                            spareAreaBuffer = new BigDecimal("0");
                    }
        }
        /*
         * Finally if these two failed
         * then I'll share between all
         * fixed spaces
         */
        if (spareAreaBuffer.floatValue() != 0) {
            // Gaps other than the edited one that are above zero share the remaining debt the same
            // way, with a second pass for any shortfall.
            int spacedCount = 0;
            sizeForSharing = columnCount - 1;
            for (int b = 0; b < sizeForSharing; b++)
                if (b != columnIndex && columnSpaces[b] > 0)
                    spacedCount++;
            differenceDivided = DecimalMath.divideByString(spareAreaBuffer,
                    String.valueOf(spacedCount));
            if (spacedCount > 0)
                spareAreaBuffer = new BigDecimal("0");
            for (int b = 0; b < sizeForSharing; b++)
                if (b != columnIndex && columnSpaces[b] > 0) {
                    columnSpaces[b] = DecimalMath.addToString(String.valueOf(columnSpaces[b]),
                            differenceDivided).floatValue();
                    if (columnSpaces[b] < 0) {
                        spareAreaBuffer = DecimalMath.addString(spareAreaBuffer, String.valueOf(columnSpaces[b]));
                        columnSpaces[b] = 0;
                    }
                }
            if (spareAreaBuffer.floatValue() != 0)
                for (int b = 0; b < sizeForSharing && spareAreaBuffer.floatValue() != 0; b++)
                    if (b != columnIndex && columnSpaces[b] > 0) {
                        columnSpaces[b] = DecimalMath.addToString(String.valueOf(columnSpaces[b]),
                                spareAreaBuffer).floatValue();
                        if (columnSpaces[b] < 0) {
                            spareAreaBuffer = DecimalMath.addStrings("0", String.valueOf(columnSpaces[b]));
                            columnSpaces[b] = 0;
                        } else
                            spareAreaBuffer = new BigDecimal("0");
                    }
        }
        /*
         * Still unresolved: keep the changed space at its maximum,
         * shrink all columns to the minimum width and clear the other spaces
         */
        if (spareAreaBuffer.floatValue() != 0) {
            // Reached only from the unequal branch of onMessage, so unequalSpace is used; it
            // equals the page minus every column at the minimum, so the layout adds back up to the
            // page width apart from rounding.
            if (equalWidth)
                columnSpaces[columnIndex] = equalSpace;
            else
                columnSpaces[columnIndex] = unequalSpace;
            for (int b = 0; b < columnCount; b++) {
                columnWidths[b] = 3.6F;
                if (columnIndex != b)
                    columnSpaces[b] = 0;
            }
        }
    }

    /**
     * Sets every gap to the new value and gives every column an equal share of what is left,
     * rounded to two decimals. Example: a page of 154 with three columns and gaps of 2 gives (154
     * - 4) / 3 = 50.
     */
    private void changeEqualSpace(int i, int columnIndex) {
        float newSpaceWidth = DecimalMath
                .divideStrings(String.valueOf(i), "100").floatValue();
        BigDecimal spaceSumBigDecimal;
        BigDecimal elasticSpace;
        BigDecimal eachColumnWidth;
        spaceSumBigDecimal = new BigDecimal("0");
        int spaceCount = columnCount - 1;
        for (int b = 0; b < spaceCount; b++) {
            columnSpaces[b] = newSpaceWidth;
            spaceSumBigDecimal = DecimalMath.addString(spaceSumBigDecimal, String.valueOf(columnSpaces[b]));
        }

        // Subtracts from the converted page width rather than the pixel field, so the widths stay
        // in wheel units.
        elasticSpace = DecimalMath.subtractFromString(String.valueOf(pageWidthValue),
                spaceSumBigDecimal);

        for (int b = 0; b < columnCount; b++) {
            eachColumnWidth = DecimalMath.divideByString(elasticSpace,
                    String.valueOf(columnCount));
            columnWidths[b] = eachColumnWidth.floatValue();
        }
    }

    /**
     * Sets every column to the new width and splits the rest of the page evenly over the gaps,
     * cutting negatives to zero. Example: a page of 154 with three columns at 50 leaves 4, so each
     * gap is 2. With one column there is no gap, and the loop is skipped, which avoids dividing by
     * zero.
     */
    private void changeEqualWidth(int i, int columnIndex) {
        BigDecimal newWidthDecimal;
        BigDecimal widthSumBigDecimal;
        BigDecimal elasticSpace;
        BigDecimal eachSpaceWidth;

        widthSumBigDecimal = new BigDecimal("0");
        newWidthDecimal = DecimalMath.divideStrings(String.valueOf(i), "100");
        for (int b = 0; b < columnCount; b++) {
            columnWidths[b] = newWidthDecimal.floatValue();
            widthSumBigDecimal = DecimalMath.addString(widthSumBigDecimal, String.valueOf(columnWidths[b]));
        }

        elasticSpace = DecimalMath.subtractFromString(String.valueOf(pageWidthValue),
                widthSumBigDecimal);

        int spaceCount = columnCount - 1;
        for (int b = 0; b < spaceCount; b++) {
            eachSpaceWidth = DecimalMath.divideByString(elasticSpace, String.valueOf(spaceCount));
            columnSpaces[b] = eachSpaceWidth.floatValue();
            if (columnSpaces[b] < 0)
                columnSpaces[b] = 0;
        }
    }

    /**
     * Converts every slot to pixels, then adjusts only the gaps, one pixel at a time, until the
     * total equals pageWidth.
     */
    private void fillIntegerWidths(int[] widths, int[] spaces) {
        int widthDecimals = 0;
        for (int i = 0; i < columnWidths.length; i++) {
            widths[i] = DisplayUtil.dpToPx(this, columnWidths[i]);
            widthDecimals += widths[i];
        }
        for (int i = 0; i < columnSpaces.length; i++) {
            spaces[i] = DisplayUtil.dpToPx(this, columnSpaces[i]);
            widthDecimals += spaces[i];
        }
        if (widthDecimals == pageWidth)
            return;
        // A single column has no gap to absorb the difference, so the total is returned as is.
        if (columnCount == 1)
            return;
        int remaining = pageWidth - widthDecimals;
        int excessIndex = 0;
        int excessIndexLimit = columnCount - 1;
        // Walks gaps 0 to columnCount - 2 in turn, adding or removing one pixel at each step.
        // Example: with three columns 3 px short, gap 0 gets 2 and gap 1 gets 1.
        while (remaining != 0) {
            if (remaining > 0) {
                spaces[excessIndex]++;
                remaining--;
            } else {
                spaces[excessIndex]--;
                remaining++;
            }
            excessIndex++;
            if (excessIndex == excessIndexLimit)
                excessIndex = 0;
        }
    }

    /**
     * BigDecimal helpers; their String arguments come from String.valueOf on floats, so each sum
     * and split works on the decimal text of the float.
     */
    public static class DecimalMath {
        public static BigDecimal add(BigDecimal d1, BigDecimal d2) {
            return d1.add(d2);
        }

        public static BigDecimal addToString(String s1, BigDecimal d2) {
            BigDecimal d1 = new BigDecimal(s1);
            return d1.add(d2);
        }

        public static BigDecimal addString(BigDecimal d1, String s2) {
            BigDecimal d2 = new BigDecimal(s2);
            return d1.add(d2);
        }

        public static BigDecimal addStrings(String s1, String s2) {
            return new BigDecimal(s1).add(new BigDecimal(s2));
        }

        public static BigDecimal subtract(BigDecimal d1, BigDecimal d2) {
            return d1.subtract(d2);
        }

        public static BigDecimal subtractFromString(String s1, BigDecimal d2) {
            BigDecimal d1 = new BigDecimal(s1);
            return d1.subtract(d2);
        }

        public static BigDecimal subtractStrings(String s1, String s2) {
            BigDecimal d1 = new BigDecimal(s1);
            BigDecimal d2 = new BigDecimal(s2);
            return d1.subtract(d2);
        }

        public static BigDecimal divide(BigDecimal d1, BigDecimal d2) {
            try {
                // Divides to two decimals, rounding half up; on an ArithmeticException, such as a
                // zero divisor, the dividend is returned unchanged, which is what
                // changeUnequalSpace gets when no column can take a share.
                return d1.divide(d2, 2, BigDecimal.ROUND_HALF_UP);
            } catch (java.lang.ArithmeticException e) {
                return d1;
            }
        }

        public static BigDecimal divideStrings(String s1, String s2) {
            BigDecimal d1 = new BigDecimal(s1);
            BigDecimal d2 = new BigDecimal(s2);
            return divide(d1, d2);
        }

        public static BigDecimal divideByString(BigDecimal d1, String s2) {
            BigDecimal d2 = new BigDecimal(s2);
            return divide(d1, d2);
        }

        /**
         * Dividing by one only rounds the value to the given scale; for example, 33.333 at scale 2
         * gives 33.33.
         */
        public static BigDecimal divideScaled(BigDecimal d1, int scale) {
            return d1.divide(new BigDecimal("1"), scale, BigDecimal.ROUND_HALF_UP);
        }

        public static BigDecimal divideStringScaled(String s1, int scale) {
            BigDecimal d1 = new BigDecimal(s1);
            return divideScaled(d1, scale);
        }
    }
}
