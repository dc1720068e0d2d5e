/*
 * Font-size wheel for the preferences screen. Scrolling updates the prev and next buttons at the
 * ends of the range and pushes the size to PreferencesActivity. Tapping the selected item opens a
 * number popup, and the chosen value is written back into the wheel.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.text.main.PreferencesActivity;
import com.privenex.polarisoffice6.StringRes;

public class TextWheelButton extends WheelButton {

    public TextWheelButton(Context context) {
        super(context);
    }

    private PreferencesActivity preferences;
    public TextWheelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Casts its context to PreferencesActivity, so this constructor only works when inflated
        // inside that activity.
        preferences = (PreferencesActivity) context;
    }

    private void sendValueMessage(int position)
    {
        // Position 0 disables prev and the last data index disables next; any middle position
        // re-enables whichever one was off.
        if(position == 0) {
            prevButton.setEnabled(false);
            nextButton.setEnabled(true);
        } else if(position == gallery.getMaxDataIndex()) {
            prevButton.setEnabled(true);
            nextButton.setEnabled(false);
        } else {
            if(prevButton.isEnabled() == false)
                prevButton.setEnabled(true);
            if(nextButton.isEnabled() == false)
                nextButton.setEnabled(true);
        }
    }

    @Override
    public void onItemScrolled(int position)
    {
        sendValueMessage(position);
        // The size is position + 1. The seven listed sizes map to preset indices 0 to 6; for
        // example, position 11 is size 12 and calls setFontSize(3). Any other size, such as
        // position 4 (size 5), passes -99 and records the raw position through setFontSizeIndex.
        switch (position + 1){
        case 8:
        case 9:
        case 10:
        case 12:
        case 14:
        case 16:
        case 20:
            switch (position + 1) {
            case 8:
                preferences.setFontSize(0);
                break;
            case 9:
                preferences.setFontSize(1);
                break;
            case 10:
                preferences.setFontSize(2);
                break;

            case 12:
                preferences.setFontSize(3);
                break;
            case 14:
                preferences.setFontSize(4);
                break;
            case 16:
                preferences.setFontSize(5);
                break;
            case 20:
                preferences.setFontSize(6);
                break;

            }
            break;
        default :
            preferences.setFontSize(-99);
            preferences.setFontSizeIndex(position);
        }

    }

    @Override
    public void onItemSelected(int position)
    {
        // The popup accepts 1 to 20 and starts at the wheel's current value; the float result is
        // truncated to int before setIntValue.
        CommonNumberInputPopupWindow control = CommonNumberInputPopupWindow.create((Activity) getContext());
        control.setDefaultValue(getIntData());
        control.setMinValue(1);
        control.setMaxValue(20);
        control.setTitleResId(StringRes.dm_font_size);
        control.setPopupType(1);
        control.setValueListener(new CommonNumberInputPopupWindow.OnValueSelectedListener() {

            @Override
            public void onValueSelected(float value) {
                setIntValue( (int)value, false);
            }
        });
        control.show();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Refreshes the shared popup instance on every configuration change, after the superclass
        // has handled it.
        CommonNumberInputPopupWindow.refreshInstance();
    }

}
