/*
 * Combines a row of preset font-size buttons and a wheel spinner, both inflated from one layout,
 * into one font-size control. The constructor inflates the views, bindPanel sets the mode and the
 * wheel range, and setupHandlers wires both widgets to Handlers. Preset clicks reach buttonHandler
 * and wheel changes reach spinHandler. Each handler settles on a size, refreshes both widgets
 * through showFontSize and pushes the size to TextAPI. The shared fontSize field holds the current
 * size, and panelMode picks which preset table maps sizes to button positions.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.FontPanel;

public class FontSizeButton extends LinearLayout implements EvConstants.EV_DOCTYPE {
    
    private Context context;
    Handler buttonHandler;
    Handler spinHandler;
    
    private FontPanel panel;
    private int panelMode;
    
    private WheelButton fontSizeSpin;
    private PanelButtonText fontSizeButton;

    /**
     * Current size, 12 until changed. It is read and written by both handlers and by the runnable
     * that showFontSize posts.
     */
    private Integer fontSize = 12;

    public FontSizeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
        
        initViews(context);
    }
    
    public void setStyleType(GUIStyleInfo.StyleType styleType) {
    	fontSizeSpin.setStyleType(styleType);
        fontSizeButton.setStyleType(styleType);
    }

    private void updateFontSize() {
        
        showFontSize(fontSize);
    }

    /**
     * Runs later on the wheel view's thread, and does nothing if the wheel was not found. All
     * presets are cleared first, so a size missing from the active table leaves no preset
     * selected. Example: 20 selects index 2 in mode 3 and index 5 otherwise, while 18 selects
     * nothing and only the wheel shows 18.
     */
    private void showFontSize(final int size) {
        
        if(null != fontSizeSpin)
        fontSizeSpin.post(new Runnable() {
            public void run() {
                synchronized (fontSize) {
                    
                    fontSize = size;
                    fontSizeButton.clearSelection();
                    
                    // mode 3 uses the larger preset sizes
                    if(panelMode == 3) {
                        
                        switch(fontSize) {
                        case 12: fontSizeButton.setSelection(0); break;
                        case 14: fontSizeButton.setSelection(1); break;
                        case 20: fontSizeButton.setSelection(2); break;
                        case 24: fontSizeButton.setSelection(3); break;
                        case 32: fontSizeButton.setSelection(4); break;
                        case 44: fontSizeButton.setSelection(5); break;
                        }

                    } else {
                        
                        switch(fontSize) {
                        case 9:  fontSizeButton.setSelection(0); break;
                        case 10: fontSizeButton.setSelection(1); break;
                        case 12: fontSizeButton.setSelection(2); break;
                        case 14: fontSizeButton.setSelection(3); break;
                        case 16: fontSizeButton.setSelection(4); break;
                        case 20: fontSizeButton.setSelection(5); break;
                        }
                    }

                    // The wheel is set after the presets, so both widgets show the same size.
                    fontSizeSpin.setIntValue(fontSize, true);
                }
            }
        });
    }

    /**
     * Updates the display and applies the size to the text engine. selectFontSize below only
     * updates the display.
     */
    public void setFontSize(int size) {
        
        showFontSize(size);

        TextAPI.getInstance().setFontSize(size);
    }
    
    /* ======================================================== */
    /* Initializing UI */
    /* ======================================================== */

    public void initViews(Context context) {
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutRes.edit_panel_kit_font_size, this, true);
        
        fontSizeSpin = (WheelButton)findViewById(IdRes.fontSizeSpin);
        fontSizeButton = (PanelButtonText)findViewById(IdRes.fontSizeButton1);
    }

    /* ======================================================== */
    /* Control */
    /* ======================================================== */

    public void setupHandlers() {

        // msg.arg1 is read as a 1-based preset position, and what 1 matches the value registered
        // in setupHandlers. Any other what, or a position outside 1 to 6, keeps value at the
        // current fontSize and re-applies it. Example: arg1 4 gives 24 in mode 3 and 14 otherwise.
        buttonHandler = new Handler() {
            public void handleMessage(Message msg) {
                
                // Clicks are ignored until bindPanel has stored a panel.
                if(panel == null)
                    return;
                
                int which = msg.arg1;
                int value = fontSize;
                
                if(msg.what == 1) {
                    
                    if(panelMode == 3) {
                        
                        switch(which) {
                        case 1: value = 12; break;
                        case 2: value = 14; break;
                        case 3: value = 20; break;
                        case 4: value = 24; break;
                        case 5: value = 32; break;
                        case 6: value = 44; break;
                        }

                    } else {

                        switch(which) {
                        case 1: value = 9;  break;
                        case 2: value = 10; break;
                        case 3: value = 12; break;
                        case 4: value = 14; break;
                        case 5: value = 16; break;
                        case 6: value = 20; break;
                        }
                    }
                }

                showFontSize(value);
                
                TextAPI.getInstance().setFontSize(value);
            }
        };

        // The wheel value is compared with the boxed field by unboxing. An equal value returns
        // early, so no repeat call reaches TextAPI.
        spinHandler = new Handler() {
            public void handleMessage(Message msg) {
                
            	int value = fontSizeSpin.getIntData();

                if(fontSize == value)
                    return;
                
                // Stored before updateFontSize, which reads the field rather than taking an
                // argument.
                fontSize = value;
                
                updateFontSize();
                
                TextAPI.getInstance().setFontSize(fontSize);
            }
        };
        
        fontSizeSpin.reset();
        fontSizeButton.setMessageTarget(buttonHandler, 1);
        fontSizeSpin.setMessageHandler(spinHandler, 0);
    }

    /**
     * Mode 3 switches the presets to the larger size set, and the wheel's range is set here. Call
     * this before setupHandlers, because buttonHandler ignores clicks while panel is null.
     */
    public void bindPanel(FontPanel panel, int mode) {
        
    	this.panel = panel;
    	this.panelMode = mode;
        
        if(mode == 3)
            fontSizeButton.initSizeButtons(true);
        else
            fontSizeButton.initSizeButtons(false);

        fontSizeSpin.setup(context, 4, 7);
        // The wheel allows sizes 1 to 127 and starts at the current fontSize.
        fontSizeSpin.setIntRange(1, 127, 127, 1, fontSize, StringRes.dm_font_size, true);
        fontSizeSpin.setTitleVisibility(View.GONE);
    }
    
    /**
     * Refreshes the display only; the engine's font size is not changed.
     */
    public void selectFontSize(int size) {

        showFontSize(size);
    }
}
