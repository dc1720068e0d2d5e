/*
 * Colour picker panel of 24 radio buttons spread over three radio groups of eight, acting as one
 * single-choice palette. initViews inflates the layout, gives each button a colour from a resource
 * array and attaches one checked-change listener and one click listener to every button. A newly
 * checked button becomes the current color and clears the other groups. The handler callback hears
 * of a change from the check, or from the click when the tapped button was already checked.
 * setColor checks the matching button with notifications off, so selecting a colour from code
 * sends no message.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import app.log.BitmapProvider;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.panel.kit.CommonColorRadioButton;

public class SlideAnimationAddColorPalette extends LinearLayout {

    /**
     * Holds the colour of the last checked button, or the value passed to setColor; it is 0 until
     * either happens.
     */
    private int color = 0;

    private RadioGroup[] radioGroups = null;

    private CommonColorRadioButton[] colorButtons = null;

    /**
     * Android checks a button before it calls the button's click listener, so this flag lets one
     * tap send only one message: the check sets it and the click clears it.
     */
    private boolean ignoreNextChange = false;

    private Handler.Callback changeColorHandler = null;

    /**
     * Copy of the resource colours; buttons past its length are given white.
     */
    private int[] defaultColors = null;

    private int previousColor;

    /**
     * setColor turns this off around its setChecked call, so checks made from code send no
     * message.
     */
    private boolean notifyEnabled = true;

    public SlideAnimationAddColorPalette(Context context) {
        super(context);
    }

    /**
     * The layout is inflated here, and the methods below depend on the arrays that initViews
     * fills.
     */
    public SlideAnimationAddColorPalette(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public int getColor() {
        return color;
    }

    /**
     * clearChecks runs first, so a colour with no matching button leaves every button unchecked,
     * while color still takes the new value. Only the first matching button is checked. For
     * example, white with 20 resource colours, none of them white, checks index 20.
     */
    public void setColor(int color) {

        clearChecks();
        this.color = color;

        // The bound 24 matches the size of the colorButtons array built in initViews.
        for(int i = 0; i < 24; i++) {
            if( colorButtons[i].getColor() == color ) {
                notifyEnabled = false;
                colorButtons[i].setChecked(true);
                notifyEnabled = true;
                break;
            }
        }
    }

    public void setCommonInterface(BitmapProvider common) {

        for( int i = 0; i < 24; i++ ) {
            colorButtons[i].setCommonInterface(common);
        }
    }

    @Override
    public void setEnabled(boolean enable) {

        // Groups and buttons are set separately because enabling a parent view does not pass down
        // to its children; alpha 0.3 dims the panel while it is disabled.
        radioGroups[0].setEnabled(enable);
        radioGroups[1].setEnabled(enable);
        radioGroups[2].setEnabled(enable);

        for( CommonColorRadioButton colorButton : colorButtons ) {
            colorButton.setEnabled(enable);
        }
        super.setEnabled(enable);

        if( enable ) {
            setAlpha( 1.0f );
        } else {
            setAlpha( 0.3f );
        }
    }

    /**
     * The callback gets an empty Message, so the new colour has to be read through getColor().
     */
    public void setOnChangeColorHandler( Handler.Callback changeColor ) {
        changeColorHandler = changeColor;
    }

    private void initViews() {

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate( LayoutRes.slideanimation_color_panel, this, true );

        radioGroups = new RadioGroup[3];
        radioGroups[0] = (RadioGroup)findViewById(IdRes.RadioGroup0);
        radioGroups[1] = (RadioGroup)findViewById(IdRes.RadioGroup1);
        radioGroups[2] = (RadioGroup)findViewById(IdRes.RadioGroup2);

        colorButtons = new CommonColorRadioButton[24];
        colorButtons[0] = (CommonColorRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton0);
        colorButtons[1] = (CommonColorRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton1);
        colorButtons[2] = (CommonColorRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton2);
        colorButtons[3] = (CommonColorRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton3);
        colorButtons[4] = (CommonColorRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton4);
        colorButtons[5] = (CommonColorRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton5);
        colorButtons[6] = (CommonColorRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton6);
        colorButtons[7] = (CommonColorRadioButton)radioGroups[0].findViewById(IdRes.CommonColorRadioButton7);
        colorButtons[8] = (CommonColorRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton8);
        colorButtons[9] = (CommonColorRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton9);
        colorButtons[10] = (CommonColorRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton10);
        colorButtons[11] = (CommonColorRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton11);
        colorButtons[12] = (CommonColorRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton12);
        colorButtons[13] = (CommonColorRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton13);
        colorButtons[14] = (CommonColorRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton14);
        colorButtons[15] = (CommonColorRadioButton)radioGroups[1].findViewById(IdRes.CommonColorRadioButton15);
        colorButtons[16] = (CommonColorRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton16);
        colorButtons[17] = (CommonColorRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton17);
        colorButtons[18] = (CommonColorRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton18);
        colorButtons[19] = (CommonColorRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton19);
        colorButtons[20] = (CommonColorRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton20);
        colorButtons[21] = (CommonColorRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton21);
        colorButtons[22] = (CommonColorRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton22);
        colorButtons[23] = (CommonColorRadioButton)radioGroups[2].findViewById(IdRes.CommonColorRadioButton23);

        Resources res = getContext().getResources();
        // Resource colours fill the buttons in order; a shorter array leaves the remaining buttons
        // white, and entries past 24 are not used.
        int[] colorValues = res.getIntArray(ArrayRes.slide_animation_color_list_default);
        defaultColors = new int[colorValues.length];
        System.arraycopy(colorValues, 0, defaultColors, 0, colorValues.length);

        CompoundButton.OnCheckedChangeListener colorButtonListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                ViewParent parent = buttonView.getParent();

                // Uncheck events, raised when another button or clearCheck unchecks this one, are
                // ignored.
                if( ! isChecked ) return;

                previousColor = color;

                CommonColorRadioButton radio = (CommonColorRadioButton)buttonView;
                color = radio.getColor();

                // only one group may hold a checked button
                if(parent != radioGroups[0])
                    radioGroups[0].clearCheck();
                if(parent != radioGroups[1])
                    radioGroups[1].clearCheck();
                if(parent != radioGroups[2])
                    radioGroups[2].clearCheck();

                // When this path notifies, ignoreNextChange makes the click that follows skip its
                // own message.
                if( notifyEnabled && changeColorHandler != null ) {
                    ignoreNextChange = true;
                    Message msg = new Message();
                    changeColorHandler.handleMessage(msg);
                }
            }
        };

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonColorRadioButton button = (CommonColorRadioButton)v;

                // A tap on a button that is already checked raises no checked change, so this path
                // sends the message instead, for example when the same colour is picked again.
                if( ! button.isChecked() ) return;

                if(changeColorHandler != null && ! ignoreNextChange ) {
                    Message msg = new Message();
                    changeColorHandler.handleMessage(msg);
                }
                // Cleared on every checked click, so the flag covers only the one click that
                // follows its check.
                ignoreNextChange = false;
            }
        };

        for( int i = 0; i < 24; i++ ) {

            if( i < defaultColors.length ) {
                colorButtons[i].setColor( defaultColors[i] );
            } else {
                colorButtons[i].setColor( Color.WHITE );
            }

            colorButtons[i].setOnCheckedChangeListener(colorButtonListener);
            colorButtons[i].setOnClickListener(clickListener);
        }
    }

    /**
     * Unchecks every button in all three groups; the checked listener ignores these uncheck
     * events.
     */
    private void clearChecks() {
        radioGroups[0].clearCheck();
        radioGroups[1].clearCheck();
        radioGroups[2].clearCheck();
    }
}
