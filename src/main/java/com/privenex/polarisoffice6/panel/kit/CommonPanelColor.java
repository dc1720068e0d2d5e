/*
 * Builds a color chooser from an inflated layout: 23 palette radio buttons split across three
 * RadioGroups (8, 8, 7), 8 recent-color buttons and a picker button. A shared checked-change
 * listener clears the other groups so one color stays checked panel-wide and records color and
 * prevColor. Choices reach a Handler.Callback as a Message with the color in arg1 and arg2 set to
 * 0 for a click or 1 for a reported check change. initViews runs in every constructor and must
 * finish first, since all other methods index the arrays it fills.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.DocInfo;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.panel.TabbedEditPanel;

import app.log.BitmapProvider;
import app.log.FragmentHolder;

public class CommonPanelColor extends LinearLayout implements FragmentHolder {

    /**
     * Set by setFragment; the picker button reads the document command from it and uses it to
     * start the picker.
     */
    private DocumentFragment fragment;

    /**
     * Lets a host start the picker itself; it receives the prepared intent and request code 21.
     */
    public interface OnStartRecentColorPickerListener {
        void launchActivity(Intent intent, int requestCode);
    }

    /**
     * Panel type from setType; loadPalette uses it to choose the palette, and types 2 and 17 also
     * change which rows are shown.
     */
    int type = 0;
	/**
	 * Currently selected color; the checked-change listener and selectColor copy it into prevColor
	 * before replacing it.
	 */
	int color = 0;
    int prevColor = 0;
    /**
     * While true, the checked-change listener sends a message with arg2 1; selectColor and
     * updateRecentColors flip it around setChecked to decide whether a programmatic check is
     * reported.
     */
    private boolean suppressCallback = false;
	
	RadioGroup recentGroup = null;
	LinearLayout recentArea = null;
    CommonColorRadioButton[] recentButtons = null;
	private RadioGroup[] radioGroups = null;
	CommonColorRadioButton[] colorButtons = null;
    Handler.Callback changeHandler = null;
    Button pickerButton = null;

    /**
     * Color per palette button index; most loadPalette types edit it in place, and buttons past
     * its length are painted white.
     */
    private int[] paletteColors = null;

    private OnStartRecentColorPickerListener startPickerListener;
    /**
     * -1 means the picker takes its command from the fragment's DocInfo instead.
     */
    private int openType = -1;
    private GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

	public CommonPanelColor(Context context) {
		super( context );
        initViews();
    }

	public int getColor()
	{
		return color;
	}

    /**
     * Widens the int color to long, so negative ARGB values stay negative.
     */
    public long getPrevColor()
	{
		return prevColor;
	}
	
	public int getType()
	{
		return type;
	}

    @Override
    public void setEnabled(boolean enabled)
    {
        // Each group and each button is disabled separately, because disabling a RadioGroup does
        // not disable its children; the whole panel is dimmed to 30% alpha when disabled.
        radioGroups[0].setEnabled(enabled);
        radioGroups[1].setEnabled(enabled);
        radioGroups[2].setEnabled(enabled);
        recentGroup.setEnabled(enabled);

        for(CommonColorRadioButton btn : colorButtons) {
            btn.setEnabled(enabled);
        }

        for(CommonColorRadioButton btn : recentButtons) {
            btn.setEnabled(enabled);
        }
        pickerButton.setEnabled(enabled);
        
        super.setEnabled(enabled);
        if (enabled) {
            this.setAlpha(1.f);
        } else {
            this.setAlpha(0.3f);
        }
    }
    
    @Override
    public void setFragment(Fragment fragment) {
        // The cast needs a DocumentFragment or null; only a fragment that is also a BitmapProvider
        // is handed to every button, which then redraws.
        this.fragment = (DocumentFragment) fragment;
        if (fragment instanceof BitmapProvider) {
            for (CommonColorRadioButton button : colorButtons) {
                button.setCommonInterface((BitmapProvider) fragment);
                button.invalidate();
            }
            for (CommonColorRadioButton button : recentButtons) {
                button.setCommonInterface((BitmapProvider) fragment);
                button.invalidate();
            }
        }
    }

	public void setOnChangeColorHandler(Handler.Callback changeHandler)
	{
		this.changeHandler = changeHandler;
	}

    public void setOnStartRecenctColorPickerListener(OnStartRecentColorPickerListener listener) {
        startPickerListener = listener;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }
    
    public void setStyleType(GUIStyleInfo.StyleType type) {
        styleType = type;
    }
    
    public void setType(int in_type)
	{
		type = in_type;
		// Type 17 hides the middle group (buttons 8-15) and gives the other buttons gray outlines;
		// loadPalette(17) then copies the middle row's colors into the bottom row.
		if( type == 17 )
		{
			radioGroups[1].setVisibility( View.GONE );
			colorButtons[0].setGrayOutline( true );
			colorButtons[1].setGrayOutline( true );
			colorButtons[2].setGrayOutline( true );
			colorButtons[3].setGrayOutline( true );
			colorButtons[4].setGrayOutline( true );
			colorButtons[5].setGrayOutline( true );
			colorButtons[6].setGrayOutline( true );
			colorButtons[7].setGrayOutline( true );

			colorButtons[16].setGrayOutline( true );
			colorButtons[17].setGrayOutline( true );
			colorButtons[18].setGrayOutline( true );
			colorButtons[19].setGrayOutline( true );
			colorButtons[20].setGrayOutline( true );
			colorButtons[21].setGrayOutline( true );
			colorButtons[22].setGrayOutline( true );
		}
		else if( type == 2)
		{
			// Type 2 hides the bottom group and the recent area; updateRecentColors keeps that
			// area hidden for this type.
			radioGroups[2].setVisibility( View.GONE );
			recentArea.setVisibility( View.GONE );
		}
		
		loadPalette( type );
	}
    
    /**
     * clearCheck makes the listener fire with isChecked false, which it ignores, so color and
     * prevColor keep their values.
     */
    private void clearAllChecks() {
    	radioGroups[0].clearCheck();
    	radioGroups[1].clearCheck();
    	radioGroups[2].clearCheck();
        recentGroup.clearCheck();
    }
    
    /**
     * Applies per-type edits to paletteColors, then pushes all 23 entries to the buttons, padding
     * with white; any type not listed leaves both the array and the buttons unchanged.
     */
    public void loadPalette(int panelType) {
        boolean loadColor = true;
        switch( panelType )
        {
            // Font background list plus one trailing 0 entry whose button gets a gray outline, so
            // the list may have at most 22 entries. E.g. a 15-entry list gives 16 colors, outlines
            // button 15 and paints buttons 16-22 white.
            case 2:
                int[] list = getContext().getResources().getIntArray(ArrayRes.edit_panel_color_list_font_bg);
                paletteColors = new int[list.length + 1];
                System.arraycopy( list, 0, paletteColors, 0, list.length );
                paletteColors[list.length] = 0;
                colorButtons[list.length].setGrayOutline( true );
                break;
            // Sets index 0 to color 0 and fixed grays at 8, 9, 16 and 17 in the current array, so
            // it must already hold at least 18 entries.
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
            case 19:
                paletteColors[0] = 0;
                paletteColors[8] = getContext().getResources().getColor(ColorRes.colorpalette_white);
                paletteColors[9] = getContext().getResources().getColor(ColorRes.colorpalette_404040);
                paletteColors[16] = getContext().getResources().getColor(ColorRes.colorpalette_bfbfbf);
                paletteColors[17] = getContext().getResources().getColor(ColorRes.colorpalette_808080);
                break;
            // Same edits as the group above, and button 0 also switches to line type.
            case 7:
            case 9:
            case 11:
            case 13:
            case 15:
            case 16:
            case 18:
            case 20:
                paletteColors[0] = 0;
                colorButtons[0].setLineType( true );
                paletteColors[8] = getContext().getResources().getColor(ColorRes.colorpalette_white);
                paletteColors[9] = getContext().getResources().getColor(ColorRes.colorpalette_404040);
                paletteColors[16] = getContext().getResources().getColor(ColorRes.colorpalette_bfbfbf);
                paletteColors[17] = getContext().getResources().getColor(ColorRes.colorpalette_808080);
                break;
            // Writes up to index 22, so the array must hold 23 entries; 18-22 take the colors of
            // 10-14 because group 1 is hidden for this type.
            case 17:
                paletteColors[16] = getContext().getResources().getColor(ColorRes.colorpalette_a8a8a8);
                paletteColors[17] = getContext().getResources().getColor(ColorRes.colorpalette_545454);
                paletteColors[18] = paletteColors[10];
                paletteColors[19] = paletteColors[11];
                paletteColors[20] = paletteColors[12];
                paletteColors[21] = paletteColors[13];
                paletteColors[22] = paletteColors[14];
                break;
            case 21:
                paletteColors[0] = 0;
                break;
            // Replaces the array with a fresh copy of the default list, dropping all earlier
            // in-place edits.
            case 22:
                list = getContext().getResources().getIntArray(ArrayRes.edit_panel_color_list_default);
                paletteColors = new int[list.length];
                System.arraycopy( list, 0, paletteColors, 0, list.length );
                break;
            // Copies into the existing array without resizing, so it must be at least as long as
            // the default list; entries past that keep their old values.
            case 23:
                list = getContext().getResources().getIntArray(ArrayRes.edit_panel_color_list_default);
                System.arraycopy( list, 0, paletteColors, 0, list.length );
                break;
            default:
                loadColor = false;
                break;
        }
        if (loadColor) {
            for( int i = 0 ; i < 23 ; i++ ) {
                if(i < paletteColors.length) {
                    colorButtons[i].setColor(paletteColors[i]);
                }  else {
                    colorButtons[i].setColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Runs from every constructor; the context must be an Activity, because the recent colors are
     * loaded through it.
     */
    public void initViews( ) {
    	LayoutInflater inflater = ( LayoutInflater ) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate( LayoutRes.common_panel_color_layout, this, true );
		
		// Button indices 0-7, 8-15 and 16-22 come from groups 0, 1 and 2; setType, loadPalette and
		// selectColor rely on this mapping.
		radioGroups = new RadioGroup[3];
		recentArea = (LinearLayout) findViewById( IdRes.recent_color_area );
		recentGroup = (RadioGroup)findViewById( IdRes.recent_color_group );
        radioGroups[0] = (RadioGroup)findViewById( IdRes.RadioGroup0 );
        radioGroups[1] = (RadioGroup)findViewById( IdRes.RadioGroup1 );
        radioGroups[2] = (RadioGroup)findViewById( IdRes.RadioGroup2 );
        
        recentButtons = new CommonColorRadioButton[8];
        recentButtons[0] = (CommonColorRadioButton)recentGroup.findViewById( IdRes.recent_color_0 );
        recentButtons[1] = (CommonColorRadioButton)recentGroup.findViewById( IdRes.recent_color_1 );
        recentButtons[2] = (CommonColorRadioButton)recentGroup.findViewById( IdRes.recent_color_2 );
        recentButtons[3] = (CommonColorRadioButton)recentGroup.findViewById( IdRes.recent_color_3 );
        recentButtons[4] = (CommonColorRadioButton)recentGroup.findViewById( IdRes.recent_color_4 );
        recentButtons[5] = (CommonColorRadioButton)recentGroup.findViewById( IdRes.recent_color_5 );
        recentButtons[6] = (CommonColorRadioButton)recentGroup.findViewById( IdRes.recent_color_6 );
        recentButtons[7] = (CommonColorRadioButton)recentGroup.findViewById( IdRes.recent_color_7 );
    	colorButtons = new CommonColorRadioButton[23];      
        colorButtons[0]  = (CommonColorRadioButton)radioGroups[0].findViewById( IdRes.CommonColorRadioButton0 );
    	colorButtons[1]  = (CommonColorRadioButton)radioGroups[0].findViewById( IdRes.CommonColorRadioButton1 );
    	colorButtons[2]  = (CommonColorRadioButton)radioGroups[0].findViewById( IdRes.CommonColorRadioButton2 );
    	colorButtons[3]  = (CommonColorRadioButton)radioGroups[0].findViewById( IdRes.CommonColorRadioButton3 );
    	colorButtons[4]  = (CommonColorRadioButton)radioGroups[0].findViewById( IdRes.CommonColorRadioButton4 );
    	colorButtons[5]  = (CommonColorRadioButton)radioGroups[0].findViewById( IdRes.CommonColorRadioButton5 );
    	colorButtons[6]  = (CommonColorRadioButton)radioGroups[0].findViewById( IdRes.CommonColorRadioButton6 );
    	colorButtons[7]  = (CommonColorRadioButton)radioGroups[0].findViewById( IdRes.CommonColorRadioButton7 );

    	colorButtons[8]  = (CommonColorRadioButton)radioGroups[1].findViewById( IdRes.CommonColorRadioButton8 );
    	colorButtons[9]  = (CommonColorRadioButton)radioGroups[1].findViewById( IdRes.CommonColorRadioButton9 );
    	colorButtons[10] = (CommonColorRadioButton)radioGroups[1].findViewById( IdRes.CommonColorRadioButton10 );
    	colorButtons[11] = (CommonColorRadioButton)radioGroups[1].findViewById( IdRes.CommonColorRadioButton11 );
    	colorButtons[12] = (CommonColorRadioButton)radioGroups[1].findViewById( IdRes.CommonColorRadioButton12 );
    	colorButtons[13] = (CommonColorRadioButton)radioGroups[1].findViewById( IdRes.CommonColorRadioButton13 );
    	colorButtons[14] = (CommonColorRadioButton)radioGroups[1].findViewById( IdRes.CommonColorRadioButton14 );
    	colorButtons[15] = (CommonColorRadioButton)radioGroups[1].findViewById( IdRes.CommonColorRadioButton15 );
    	
    	colorButtons[16] = (CommonColorRadioButton)radioGroups[2].findViewById( IdRes.CommonColorRadioButton16 );
    	colorButtons[17] = (CommonColorRadioButton)radioGroups[2].findViewById( IdRes.CommonColorRadioButton17 );
    	colorButtons[18] = (CommonColorRadioButton)radioGroups[2].findViewById( IdRes.CommonColorRadioButton18 );
    	colorButtons[19] = (CommonColorRadioButton)radioGroups[2].findViewById( IdRes.CommonColorRadioButton19 );
    	colorButtons[20] = (CommonColorRadioButton)radioGroups[2].findViewById( IdRes.CommonColorRadioButton20 );
    	colorButtons[21] = (CommonColorRadioButton)radioGroups[2].findViewById( IdRes.CommonColorRadioButton21 );
    	colorButtons[22] = (CommonColorRadioButton)radioGroups[2].findViewById( IdRes.CommonColorRadioButton22 );
        
    	// Starts from the default palette so the buttons have colors before setType runs.
    	int[] list = getContext().getResources().getIntArray(ArrayRes.edit_panel_color_list_default);
        paletteColors = new int[list.length];
        System.arraycopy( list, 0, paletteColors, 0, list.length );

    	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecks also call this; only a newly checked button changes state.
                if (isChecked) {
                    ViewParent parent = buttonView.getParent();

                    // The old color is saved before the new one is read, which the click listener
                    // then compares against.
                    prevColor = color;
                    color = ((CommonColorRadioButton)buttonView).getColor();

                    // Clearing the other groups keeps a single checked button across the panel;
                    // their own uncheck callbacks do nothing.
                    if (parent != radioGroups[0])
                        radioGroups[0].clearCheck();
                    if (parent != radioGroups[1])
                        radioGroups[1].clearCheck();
                    if (parent != radioGroups[2])
                        radioGroups[2].clearCheck();

                    if (parent != recentGroup)
                        recentGroup.clearCheck();

                    // A message goes out only while suppressCallback is true, so selectColor
                    // decides whether its programmatic checks are reported.
                    if (suppressCallback) {
                        if(changeHandler != null) {
                            Message msg = new Message();
                            msg.arg1 = color;
                            msg.arg2 = 1;
                            changeHandler.handleMessage(msg);
                        }
                    }
                }
            }
        };

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
            	// A click is reported with arg2 0, but only if the button ends up checked and a
            	// handler is set.
            	CommonColorRadioButton btn = (CommonColorRadioButton)view;
				boolean enable = btn.isChecked();
				if( enable ) {
					if( changeHandler != null ) {
					    // Equal values mean the listener did not move the color on this click,
					    // e.g. when the button was already checked; the color is then read from
					    // the clicked button.
					    if (prevColor == color)
					        color = btn.getColor();
						Message msg = new Message();
						msg.arg1 = color;
                        msg.arg2 = 0;
                        changeHandler.handleMessage(msg);
					}
				}
            }
        };
        
		 for( int i = 0 ; i < 23 ; i++ )
		 {
		     if( i < paletteColors.length )
		     {
		    	 colorButtons[i].setColor( paletteColors[i] );
		     }
		     else
		     {
		    	 colorButtons[i].setColor( Color.WHITE );
		     }
		     colorButtons[i].setOnCheckedChangeListener(checkedChangeListener);
		     colorButtons[i].setOnClickListener(clickListener);
		 }

		 // Slots beyond the stored list get 0x135780, so the visibility pass below treats them as
		 // empty.
		 int[] colorValues = TabbedEditPanel.loadRecentColors((Activity)getContext());
	     for( int i = 0 ; i < 8 ; i++ ) {
			if( i < colorValues.length ) {
				recentButtons[i].setColor( colorValues[i] );
			} else {
				recentButtons[i].setColor( 0x135780 );
			}
			
			recentButtons[i].setOnCheckedChangeListener(checkedChangeListener);
			recentButtons[i].setOnClickListener(clickListener);
		 }
	     
	     // 0x135780 marks an empty recent color slot
	     boolean bGone = false;
	     // Walks from the last slot down, hiding empty slots until one holds a real color; that
	     // slot and all before it become visible. E.g. colors only in slots 0 and 1 leave 2-7
	     // invisible and 0-1 visible. bGone ends true only when all 8 slots are empty, and then
	     // the whole area is hidden.
	     for(int i = 7 ; i >= 0 ; i--) {
	    	 int color2 = 0x135780;
	    	 if( i < colorValues.length )
	    		 color2 = colorValues[i];
	    	 
	    	 if(color2 == 0x135780) {
	    		 recentButtons[i].setVisibility(View.INVISIBLE);
	    		 if(i == 0)
	    			 bGone = true;
	    		 else
	    			 bGone = false;
	    	 } else {
	    		 for(int j = i ; j >=0 ; j--) {
	    			 recentButtons[j].setVisibility(View.VISIBLE);
	    		 }
	    		 break;
	    	 }
	     }
	     if( bGone == true ) { 
	    	recentArea.setVisibility( View.GONE );
	     } else {
		    recentArea.setVisibility( View.VISIBLE );
	     }

        pickerButton = (Button) findViewById( IdRes.button_color_picker );
        pickerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the panel type, current color and style as extras; INTCMD comes from
                // openType when it is set, otherwise from the fragment's DocInfo if there is a
                // fragment.
                Intent intent = new Intent( getContext(), ColorPickerActivity.class );
                intent.putExtra( "color_type", type );
                intent.putExtra( "color_value", color );
                intent.putExtra( "style_type", styleType.getInt() );
                if( openType == -1 ) {
                    if(fragment != null) {
                        intent.putExtra( "INTCMD", ((DocInfo) fragment.getDocInfo()).getCommand());
                    }
                } else {
                    intent.putExtra( "INTCMD", openType);
                }

                // The picker is started by the listener first, else the fragment, else the context
                // cast to Activity, always with request code 21.
                if ( startPickerListener != null ) {
                    startPickerListener.launchActivity(intent, 21);
                } else {
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 21);
                    } else {
                        ((Activity)getContext()).startActivityForResult(intent, 21);
                    }
                }
            }
        });
    }

    /**
     * Unlike initViews, slots past the list are painted white, but visibility still treats them as
     * empty, since color2 keeps the marker for those indices.
     */
    public void updateRecentColors( )
	{
        int[] colorValues = TabbedEditPanel.loadRecentColors((Activity)getContext());
	     for( int i = 0 ; i < 8 ; i++ ) {
			if( i < colorValues.length ) {
				recentButtons[i].setColor( colorValues[i] );
			} else {
				recentButtons[i].setColor( Color.WHITE );
			}
		 }

	     boolean bGone = false;
	     for(int i = 7 ; i >= 0 ; i--) {
	    	 int color2 = 0x135780;
	    	 if( i < colorValues.length )
	    		 color2 = colorValues[i];
	    	 
	    	 if(color2 == 0x135780) {
	    		 recentButtons[i].setVisibility(View.INVISIBLE);
	    		 if(i == 0)
	    			 bGone = true;
	    		 else
	    			 bGone = false;
	    	 } else {
	    		 for(int j = i ; j >=0 ; j--) {
	    			 recentButtons[j].setVisibility(View.VISIBLE);
	    		 }
	    		 break;
	    	 }
	     }
	     
	     // For type 2 the area stays hidden; for other types it reappears once any recent color
	     // exists.
	     if( bGone == true ) {
		    recentArea.setVisibility( View.GONE );
	     } else if ( type != 2 ) {
		    recentArea.setVisibility( View.VISIBLE );
	     }

        // Re-checks any recent button holding the current color with suppressCallback false, so no
        // message is sent; it is left true afterwards, so later check changes are reported. If
        // several match, the last one stays checked in the group.
        recentGroup.clearCheck();
        for (CommonColorRadioButton button : recentButtons) {
            if (button.getColor() == color) {
                suppressCallback = false;
                button.setChecked(true);
                suppressCallback = true;
            }
        }
	}
	
    public CommonPanelColor(Context context, AttributeSet attrs) {
        super( context, attrs );
        initViews();
    }
    
    /**
     * Clears every check and sets color to selColor even when nothing matches. It then checks the
     * first palette button, else the first recent button, with that color and returns whether one
     * was found. With each_set true the check is reported and suppressCallback is left false; with
     * false the check is silent and the flag is left true.
     */
    public boolean selectColor(long selColor, boolean each_set) {

        clearAllChecks();

        prevColor = color;
        color = (int) selColor;

        for(int i=0; i<23; ++i) {
        	// For type 17 the hidden middle group is skipped; its colors also appear in the bottom
        	// row.
        	if( type == 17 && (i > 7 && i < 16) )
        		continue;
            if (colorButtons[i].getColor() == selColor) {
            	if (each_set) {	
	            	suppressCallback = true;
	            	colorButtons[i].setChecked(true);
	            	suppressCallback = false;
        		} else {
	            	suppressCallback = false;
	            	colorButtons[i].setChecked(true);
	            	suppressCallback = true;
	            }
                return true;
            } else if( type == 22 ) {
            	suppressCallback = true;
            }
        }

        for (CommonColorRadioButton button : recentButtons) {
            if (button.getColor() == selColor) {
            	if (each_set) {	
                    suppressCallback = true;
                    button.setChecked(true);
                    suppressCallback = false;
            	} else {
	            	suppressCallback = false;
	            	button.setChecked(true);
	            	suppressCallback = true;
	            }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Unchecks every button but leaves color and prevColor as they were.
     */
    public void reset() {
        clearAllChecks();
    }
    
    public void release() {

    }
}
