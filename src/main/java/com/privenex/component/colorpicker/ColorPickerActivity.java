/*
 * Lets the user pick an RGB color in three linked ways (a hue strip, a saturation and value area,
 * and three numeric fields) and returns the result to the caller. The starting color and a type
 * tag come from the intent extras color_value and color_type, and any action bar action sends both
 * back with RESULT_OK and finishes. colorValue is the single shared color. setHue and
 * setSaturationValue rebuild it from HSV and rewrite the fields, while edits to the fields go
 * through inputWatcher into setRed, setGreen or setBlue, which rebuild it from RGB and move the
 * two HSV views. updatingText stops the code's own writes to the fields from being fed back in as
 * user input.
 */
package com.privenex.component.colorpicker;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.FileUtils;
import app.log.BitmapActivity;
import app.util.DisplayUtil;
import app.util.KeyboardUtils;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.toast.ToastHelper;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

public class ColorPickerActivity extends BitmapActivity implements CommandActionBar.ActionListener
{
    private ColorPickerMainView mainView = null;
    private ColorPickerHueView hueView = null;
    private ColorPickerColorView colorView = null;

    private EditText redInput = null;
    private EditText greenInput = null;
    private EditText blueInput = null;

    /**
     * Passed unchanged from the intent to the result, so the caller can tell which color it asked
     * for.
     */
    private int colorType = 0;
    /**
     * The color being edited; the RGB setters and HSVToColor both keep it fully opaque.
     */
    private int colorValue = Color.RED;

    /**
     * True only while applyColor writes the three fields, so inputWatcher ignores those writes
     * instead of treating them as typed values.
     */
    private boolean updatingText = false;
    

    protected StyleType styleType = StyleType.eCOMMON;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.common_colorpicker);

        Intent intent = getIntent();
        colorType = intent.getIntExtra( "color_type", 0 );
        colorValue = intent.getIntExtra("color_value", Color.RED);
        // style_type arrives as an int and is mapped back to a StyleType, with the common style as
        // the default.
        styleType = GUIStyleInfo.getStyleTypeFromInt(intent.getIntExtra("style_type", StyleType.eCOMMON.getInt()));

        actionBarMenu = new ActionBarManager( this, this, ActionBarType.COLOR_PICKER, styleType);
        actionBarMenu.show();

        // A fully transparent start color is replaced by black; for example, 0x00FF0000 opens as
        // black, not red.
        if ( Color.alpha(colorValue) == 0 )
            colorValue = Color.BLACK;

        colorView = (ColorPickerColorView) findViewById(IdRes.colorpicker_color);

        int textSelector = GUIStyleInfo.getTextFieldSelector(styleType);

        redInput    = (EditText) findViewById( IdRes.colorpicker_red_inputfield );
        greenInput  = (EditText) findViewById( IdRes.colorpicker_green_inputfield );
        blueInput   = (EditText) findViewById( IdRes.colorpicker_blue_inputfield );

        redInput.setBackgroundResource(textSelector);
        greenInput.setBackgroundResource(textSelector);
        blueInput.setBackgroundResource(textSelector);

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            redInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            greenInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            blueInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        // The original color is fixed once here and shown under the live color for comparison.
        // applyColor then fills the fields, which is why the watcher is attached only afterwards.
        colorView.setOrgColor( colorValue );
        applyColor( colorValue, false );

        // Puts the caret after the digits that applyColor just wrote.
        redInput.setSelection(redInput.length());
        greenInput.setSelection(greenInput.length());
        blueInput.setSelection(blueInput.length());
        redInput.addTextChangedListener(inputWatcher);
        greenInput.addTextChangedListener(inputWatcher);
        blueInput.addTextChangedListener(inputWatcher);

        mainView = (ColorPickerMainView) findViewById(IdRes.colorpicker_main);
        mainView.setParent(this);
        mainView.init();
        hueView = (ColorPickerHueView) findViewById(IdRes.colorpicker_hue);
        hueView.setParent(this);
        hueView.init();

        // The HSV views start at the initial color's hue, saturation and value; for example, pure
        // red gives hue 0, saturation 1 and value 1.
        float hsv[] = new float[3];
        Color.RGBToHSV(Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue), hsv);
        hueView.setHue(hsv[0]);
        mainView.setHsv(hsv[0], hsv[1], hsv[2]);

        if(!FileUtils.FeatureFlags.isPasteDisabled())
        {
            // Returning true consumes every touch, so the field's own caret and keyboard handling
            // never runs; lifting the finger opens the numeric popup instead.
            redInput.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        showNumberInputPopup(v, event);
                    return true;
                }}); 

            greenInput.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        showNumberInputPopup(v, event);
                    return true;
                }});

            blueInput.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        showNumberInputPopup(v, event);
                    return true;
                }});
        }
        else
        {
            // Without the popup, a touch consumed by the layout focuses an input field and shows
            // the keyboard when the touched view has one of the field ids, and hides the keyboard
            // otherwise.
            LinearLayout colorpickerLayout = (LinearLayout)findViewById(IdRes.colorpickerLinearlayout);
            colorpickerLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if(v.getId() == IdRes.colorpicker_red_inputfield || v.getId() == IdRes.colorpicker_green_inputfield ||
                            v.getId() == IdRes.colorpicker_blue_inputfield)
                    {
                        v.requestFocus();
                        KeyboardUtils.showKeyboard(v);
                    }
                    else
                    {
                        KeyboardUtils.hideKeyboard( ColorPickerActivity.this, v.getWindowToken() );
                    }
                    
                    return true;
                }
            });
        }
        redInput.requestFocus();
    }

    public void showNumberInputPopup(View v, MotionEvent ev)
    {
        final EditText targetView = (EditText)v;
        
        final MotionEvent event = ev;
        
        // The touch event is kept so that each text change can put the caret back where the field
        // was touched.
        v.requestFocus();
        
        final CommonNumberInputPopupWindow.OnTextChangedListener listener = new CommonNumberInputPopupWindow.OnTextChangedListener() {

            @Override
            public void onTextChanged(String changedText) {
                // Setting the text fires inputWatcher, which updates the color exactly as typing
                // would.
                targetView.setText(changedText);

                int offset = getOffsetAtTouch(targetView, event);
                targetView.setSelection( offset );
                
            }
        };
        
        // Picks the popup title from the touched field; it stays -1 for any other view.
        int title = -1;
        if(v.getId() == IdRes.colorpicker_red_inputfield){
            title = StringRes.dm_color_red;
        }
        else if(v.getId() == IdRes.colorpicker_green_inputfield){
            title = StringRes.dm_color_green;
        }
        else if(v.getId() == IdRes.colorpicker_blue_inputfield){
            title = StringRes.dm_color_blue;
        }
        
        CommonNumberInputPopupWindow mPopup = CommonNumberInputPopupWindow.create(ColorPickerActivity.this);
        mPopup.setTextChangedListener(listener);
        // The popup starts at the field's current number and accepts integers from 0 to 255, the
        // range of one color channel.
        mPopup.setDefaultValue(Integer.parseInt(targetView.getText().toString()));
        mPopup.setMinValue(0);
        mPopup.setMaxValue(255);
        mPopup.setTitleResId(title);
        mPopup.setInputType(CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER);
        mPopup.setValueListener(new CommonNumberInputPopupWindow.OnValueSelectedListener() {

            @Override
            public void onValueSelected(float value) {

                int offset = getOffsetAtTouch(targetView, event);
                targetView.setSelection( offset );
            }
        });
        mPopup.show();
    }

    /**
     * Maps the touch point to a character index in the field. Padding is subtracted and scroll
     * added to move from view to text-layout coordinates, and the content area's top offset is
     * subtracted. The layout then picks the line under the vertical position and the character
     * nearest the horizontal one; for example, a touch at x 40 with left padding 10 and no scroll
     * gives layout x 30.
     */
    private int getOffsetAtTouch(TextView widget, MotionEvent ev)
    {
        int offset = -1;

        final MotionEvent event = ev;

        int touchX = (int)event.getX();
        int touchY = (int)event.getY();

        touchX -= widget.getTotalPaddingLeft();
        touchY -= widget.getTotalPaddingTop();

        touchX += widget.getScrollX();
        touchY += widget.getScrollY();

        touchY -= getContentTopOffset();   //statusbar 높이 + Actionbar 높이

        int line = (touchY / widget.getLineHeight());
        if(touchY % widget.getLineHeight() != 0)
            line += 1;

        int lineCount = widget.getLineCount();

        Layout layout = widget.getLayout();

        int lineOffset = layout.getLineForVertical(touchY);
        offset = layout.getOffsetForHorizontal(lineOffset, touchX);

        return offset;
    }

    /**
     * Returns the top of the window's android.R.id.content view, which is where the activity's
     * content begins inside the decor view.
     */
    private int getContentTopOffset()
    {
        Rect r = new Rect();
        Window window = getWindow();

        window.getDecorView().getWindowVisibleDisplayFrame(r);
        View view = window.findViewById(android.R.id.content);

        return view.getTop();
    }

    @Override
    protected void onDestroy() {
        
        // Unbinds the whole view tree, reached through colorView's root, before the activity is
        // destroyed.
        if(colorView != null)
            DisplayUtil.unbindViews(colorView.getRootView());

        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // When the popup mode is active, Enter hides the keyboard from whichever field has focus.
        // Back finishes without setting a result, so the caller receives the default cancelled
        // result.
        if ( event.getAction() == KeyEvent.ACTION_UP )
        {
            switch ( keyCode ) 
            {
                case KeyEvent.KEYCODE_ENTER:
                {
                    if(!FileUtils.FeatureFlags.isPasteDisabled())
                    {
                        if (redInput.isFocused()){
                            KeyboardUtils.hideKeyboard(this, redInput.getWindowToken());
                        }
                        else if (greenInput.isFocused()){
                            KeyboardUtils.hideKeyboard(this, greenInput.getWindowToken());
                        }
                        else if(blueInput.isFocused()){
                            KeyboardUtils.hideKeyboard(this, blueInput.getWindowToken());
                        }
                    }
                }
                break;
                    
                case KeyEvent.KEYCODE_BACK: {
                    finish();
                }
                break;
            }
        }
        
        // Returning false reports the key as not consumed here.
        return false;
    }
    
    @Override
    protected void onPause() {
        if(redInput != null)
            KeyboardUtils.hideKeyboard(this, redInput.getWindowToken());
        
        if(blueInput != null)
            KeyboardUtils.hideKeyboard(this, blueInput.getWindowToken());
        
        if(greenInput != null)
            KeyboardUtils.hideKeyboard(this, greenInput.getWindowToken());

        super.onPause();
    }

    @Override
    protected void onResume() {

        // In multi-window mode on API 24 and up, a split pane more than 1.2 times wider than it is
        // tall uses 7dip text. For example, 900dp by 600dp gives 900 > 720, so the small size
        // applies; every other case uses 16dip.
        if(DisplayUtil.supportsSplitMode(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                isInMultiWindowMode())
        {
            boolean isWideSplitMode = (getResources().getConfiguration().screenWidthDp > getResources().getConfiguration().screenHeightDp * 1.2);
            //현재가 가로모드이면서 분할모드인경우 

            if(isWideSplitMode){
                redInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
                greenInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
                blueInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
            }
            else{
                redInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                greenInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                blueInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
        else
        {
            redInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            greenInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            blueInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        super.onResume();
    }

    @Override
    public void onActionSelected(int id) 
    {
        // Whatever action id arrives, the current color and the unchanged type tag are returned
        // with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra( "color_type", colorType );
        intent.putExtra("color_value", colorValue);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns -1 for text that is not an integer, and callers treat that as out of range, just
     * like 300 or a negative number.
     */
    static int parseComponent(String s) 
    {
        int result = -1;
        try 
        {
            result = Integer.parseInt(s);
        } 
        catch (NumberFormatException e)
        {
        }
        return result;
    }

    /**
     * input is true when the change came from a typed field, so the fields are left alone to keep
     * the user's text and caret. Otherwise all three are rewritten under updatingText and lose
     * focus.
     */
    private void applyColor(int color, boolean input) 
    {
        colorView.setColor(color);

        if ( !input )
        {
            updatingText = true;
            int red = Color.red(color);
            String redInput = "" + red;
            this.redInput.setText(redInput);
            int green = Color.green(color);
            String greenInput = "" + green;
            this.greenInput.setText(greenInput);
            int blue = Color.blue(color);
            String blueInput = "" + blue;
            this.blueInput.setText(blueInput);

            this.redInput.clearFocus();
            this.greenInput.clearFocus();
            this.blueInput.clearFocus();

            updatingText = false;
        }
    }

    /**
     * Keeps the main view's saturation and value and swaps in the new hue; for example, hue 120
     * with saturation 1 and value 1 gives 0xFF00FF00.
     */
    public void setHue(float hue) 
    {
        float hsv[] = new float[3];
        hsv[0] = hue;
        hsv[1] = mainView.getS();
        hsv[2] = mainView.getV();
        colorValue = Color.HSVToColor(hsv);
        mainView.setHsv(hue, hsv[1], hsv[2]);
        applyColor(colorValue, false);
    }

    /**
     * Combines the hue strip's current hue with the new saturation and value; the hue strip itself
     * is not moved.
     */
    public void setSaturationValue(float saturation, float value)
    {
        float hsv[] = new float[3];
        hsv[0] = hueView.getH();
        hsv[1] = saturation;
        hsv[2] = value;
        colorValue = Color.HSVToColor(hsv);
        applyColor(colorValue, false);
    }       

    public void setRed(int red)
    {
        int old_red = Color.red(colorValue);
        int old_green = Color.green(colorValue);
        int old_blue = Color.blue(colorValue);

        // A value equal to the current channel is ignored, so entering the same number again does
        // not recompute HSV. Otherwise the channel is replaced with alpha forced to 255, and the
        // HSV views follow; for example, red going from 255 to 128 on 0xFFFF0000 gives 0xFF800000,
        // hue 0, saturation 1 and value about 0.5.
        if (red != old_red)
        {
            colorValue = Color.argb(255, red, old_green, old_blue);
            float hsv[] = new float[3];
            Color.RGBToHSV(red, old_green, old_blue, hsv);
            mainView.setHsv(hsv[0], hsv[1], hsv[2]);
            hueView.setHue(hsv[0]);
            applyColor(colorValue, true);
        }
    }

    public void setGreen(int green) 
    {
        int old_red = Color.red(colorValue);
        int old_green = Color.green(colorValue);
        int old_blue = Color.blue(colorValue);

        // Follows the same pattern as setRed; for example, green 128 on pure red gives 0xFFFF8000
        // and a hue of 60 times 128/255, about 30.1.
        if (green != old_green) 
        {
            colorValue = Color.argb(255, old_red, green, old_blue);
            float hsv[] = new float[3];
            Color.RGBToHSV(old_red, green, old_blue, hsv);
            mainView.setHsv(hsv[0], hsv[1], hsv[2]);
            hueView.setHue(hsv[0]);
            applyColor(colorValue, true);
        }
    }

    public void setBlue(int blue)
    {
        int old_red = Color.red(colorValue);
        int old_green = Color.green(colorValue);
        int old_blue = Color.blue(colorValue);

        // Follows the same pattern for blue; only the blue channel of colorValue changes.
        if (blue != old_blue) 
        {
            colorValue = Color.argb(255, old_red, old_green, blue);
            float hsv[] = new float[3];
            Color.RGBToHSV(old_red, old_green, blue, hsv);
            mainView.setHsv(hsv[0], hsv[1], hsv[2]);
            hueView.setHue(hsv[0]);
            applyColor(colorValue, true);
        }
    }

    TextWatcher inputWatcher = new TextWatcher() 
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s) 
        {
            // Writes made by applyColor are skipped here. Writes made below, such as the 0 or 255
            // replacements, are not skipped, so they come back through this method and set the
            // channel.
            if (updatingText)
                return;

            String text = null;
            int value = -1;

            // One watcher serves all three fields, so the Editable is compared with each field to
            // find which one changed.
            if (redInput.getEditableText() == s) 
            {
                text = redInput.getText().toString();
                text.trim();
                // An emptied field is rewritten to 0 and fully selected so that the next digit
                // replaces it; the re-entry then sets red to 0.
                if (text.length() == 0) 
                {
                    redInput.setText("0");
                    redInput.setSelection(0, redInput.length());
                } 
                else 
                {
                    value = parseComponent(text);
                    // Red values outside 0 to 255, or text that is not a number, are clamped to
                    // 255 with a toast; for example, typing 300 leaves 255 in the field and red at
                    // 255.
                    if (value < 0 || value > 255) 
                    {
                        redInput.setText("255");
                        redInput.setSelection(0, redInput.length());                       
                        ToastHelper.ToastUtil.show(ColorPickerActivity.this, StringRes.dm_color_limit);
                    } 
                    else 
                    {
                        setRed(value);
                    }
                }
            } 
            else if (greenInput.getEditableText() == s) 
            {
                text = greenInput.getText().toString();
                text.trim();
                if (text.length() == 0) 
                {
                    greenInput.setText("0");
                    greenInput.setSelection(0, greenInput.length());
                }
                else
                {
                    value = parseComponent(text);
                    // Unlike red, an out-of-range green value leaves both the field text and the
                    // color as they were.
                    if (value < 0 || value > 255)
                    {
                    } 
                    else 
                    {
                        setGreen(value);
                    }
                }
            } 
            else if (blueInput.getEditableText() == s)
            {
                text = blueInput.getText().toString();
                text.trim();
                if (text.length() == 0) 
                {
                    blueInput.setText("0");
                    blueInput.setSelection(0, blueInput.length());
                } 
                else 
                {
                    value = parseComponent(text);
                    // An out-of-range blue value is ignored, so the color stays unchanged.
                    if (value < 0 || value > 255) 
                    {

                    } 
                    else 
                    {
                        setBlue(value);
                    }
                }
            }
        }
    };
}
