/*
 * Shows one symbol icon at a time beside an EditText, either a currency sign on the left or a
 * percent sign on the right, and pads the text so it does not run under the icon. The constructor
 * records the field's starting padding and looks up every icon view in the activity. Show and hide
 * calls post their work to the EditText's queue, and a show first queues the hide of the other
 * icon. setCurrencyMode and selectCurrencyIcon only choose which currency view is current;
 * visibility and padding change only through the show and hide methods.
 */
package com.privenex.document.sheet.function;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.util.DisplayUtil;

import com.privenex.polarisoffice6.IdRes;

public class CurrencyIconController {

    private Activity activity;
    private EditText editText;
    /**
     * Padding captured at construction; both hide methods restore it, which takes away any room
     * made for an icon.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Currency view that the show, hide and isCurrencyIconShowing methods act on.
     */
    private ImageView currentIcon;
    private int currencyMode;
    private ImageView krwIcon;
    private ImageView usdIcon;
    private ImageView gbpIcon;
    private ImageView eurIcon;
    private ImageView jpyIcon;
    private ImageView cnyIcon;
    private ImageView percentIcon;

    public CurrencyIconController(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;

        paddingLeft = editText.getPaddingLeft();
        paddingTop = this.editText.getPaddingTop();
        paddingRight = editText.getPaddingRight();
        paddingBottom = this.editText.getPaddingBottom();

        // The value DisplayUtil.getOrientation returns becomes the starting mode, so 1 starts with
        // the KRW view and anything else with USD.
        currencyMode = DisplayUtil.getOrientation(this.activity.getResources());

        krwIcon = (ImageView) this.activity.findViewById(IdRes.sheet_function_curruncy_krw_image_view);
        usdIcon = (ImageView) this.activity.findViewById(IdRes.sheet_function_curruncy_usd_image_view);
        gbpIcon = (ImageView) this.activity.findViewById(IdRes.sheet_function_curruncy_gbp_image_view);
        eurIcon = (ImageView) this.activity.findViewById(IdRes.sheet_function_curruncy_eur_image_view);
        jpyIcon = (ImageView) this.activity.findViewById(IdRes.sheet_function_curruncy_jpy_image_view);
        cnyIcon = (ImageView) this.activity.findViewById(IdRes.sheet_function_curruncy_cny_image_view);
        setCurrencyMode(currencyMode);

        percentIcon = (ImageView) this.activity.findViewById(IdRes.sheet_function_percentage_image_view);
    }

    /**
     * With all four starting paddings at zero, every show and hide call returns at once and
     * changes nothing.
     */
    private boolean hasPadding() {
        return paddingLeft != 0 || paddingTop != 0 || paddingRight != 0 || paddingBottom != 0;
    }

    public void hideCurrencyIcon() {
        if (!hasPadding())
            return;

        // The post waits until the EditText's queued work has run; runOnUiThread then runs right
        // away, since posted work already runs on the UI thread.
        editText.post(new Runnable() {
            @Override
            public void run() {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentIcon.setVisibility(View.GONE);
                        editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    }
                });
            }
        });
    }

    public void hidePercentIcon() {
        if (!hasPadding())
            return;

        editText.post(new Runnable() {
            @Override
            public void run() {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        percentIcon.setVisibility(View.GONE);
                        editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    }
                });
            }
        });
    }

    public void showCurrencyIcon() {
        if (!hasPadding())
            return;

        // This hide is queued ahead of the runnable below, so the padding is back to its starting
        // values before top, right and bottom are read.
        hidePercentIcon();

        editText.post(new Runnable() {
            @Override
            public void run() {
                // measure(0, 0) uses unspecified specs, so the icon reports its natural width even
                // while it is GONE.
                currentIcon.measure(0, 0);
                final int iconMeasuredWidth = currentIcon.getMeasuredWidth();
                final int iconLefttPadding = currentIcon.getPaddingLeft();
                final int iconRightPadding = currentIcon.getPaddingRight();
                // Room for the icon and its own side padding: a 24-pixel icon with 4 pixels on
                // each side gives a left padding of 32.
                final int paddingLeft = iconMeasuredWidth + iconLefttPadding + iconRightPadding;
                final int paddingTop = editText.getPaddingTop();
                final int paddingRight = editText.getPaddingRight();
                final int paddingBottom = editText.getPaddingBottom();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        currentIcon.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    public void showPercentIcon() {
        if (!hasPadding())
            return;

        hideCurrencyIcon();

        editText.post(new Runnable() {
            @Override
            public void run() {
                percentIcon.measure(0, 0);
                final int paddingLeft = editText.getPaddingLeft();
                final int paddingTop = editText.getPaddingTop();
                final int iconMeasuredWidth = percentIcon.getMeasuredWidth();
                final int iconLeftPadding = percentIcon.getPaddingLeft();
                final int iconRightPadding = percentIcon.getPaddingRight();
                // Same width rule as the currency icon, applied to the right side instead.
                final int paddingRight = iconMeasuredWidth + iconLeftPadding + iconRightPadding;
                final int paddingBottom = editText.getPaddingBottom();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        percentIcon.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    public boolean isCurrencyIconShowing() {
        return currentIcon.getVisibility() == View.VISIBLE;
    }

    public boolean isPercentIconShowing() {
        return percentIcon.getVisibility() == View.VISIBLE;
    }

    public void setCurrencyMode(int currencyMode) {
        this.currencyMode = currencyMode;
        // Mode 1 picks KRW and any other value USD; the view that was current keeps its
        // visibility.
        if (currencyMode == 1) {
            currentIcon = krwIcon;
        } else {
            currentIcon = usdIcon;
        }
    }

    public void selectCurrencyIcon(int iconID) {
        // The old view is hidden before switching, padding is left as is, and the new view stays
        // hidden until showCurrencyIcon runs.
        currentIcon.setVisibility(View.GONE);
        // Ids 2, 3, 4, 5, 7 and 8 map to views; any other id keeps the old, now hidden view as
        // current. currencyMode is not updated here.
        switch (iconID) {
            case 2:
                currentIcon = krwIcon;
                break;
            case 3:
                currentIcon = usdIcon;
                break;
            case 4:
                currentIcon = gbpIcon;
                break;
            case 5:
                currentIcon = eurIcon;
                break;
            case 7:
                currentIcon = jpyIcon;
                break;
            case 8:
                currentIcon = cnyIcon;
                break;
        }
    }
}
