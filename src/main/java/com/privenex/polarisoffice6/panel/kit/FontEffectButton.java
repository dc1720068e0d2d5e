/*
 * Shows the font-effect controls of the font panel and turns each button press into a call on the
 * text engine, then mirrors the engine's current attributes back into the buttons. setExtType
 * picks one of four layouts, and each layout decides which button groups are inflated, which
 * message codes they send and whether an underline style and color area is shown. setPanel
 * inflates the views, and createHandlers builds the two message handlers and wires every button to
 * them, so the calls run in the order setExtType, setFragment, setPanel, then createHandlers.
 * After that, updateSelection is called with the selection's attribute bits to refresh the
 * selection state, the underline area and the enabled state of the letter-case buttons.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.engine.api.text.TextAPI.FontUnderlineType;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.panel.FontPanel;

import app.log.FragmentHolder;

/**
 * Built from XML through the two-argument constructor; the view tree is only inflated later by
 * setPanel, and message handling only exists once createHandlers has run.
 */
public class FontEffectButton extends LinearLayout implements FragmentHolder
{
	private Fragment fragment;
	private Context context;
	private FontPanel panel;

	/**
	 * Raw document-type code passed to setExtType; besides choosing the layout, the value 16
	 * switches the underline button sets and mappings, and 29 drops the sizeEffect2 group.
	 */
	private int extType;
	/**
	 * Layout chosen in setExtType: 1 for sheet, 2 for slide without underline styles, 3 for slide,
	 * and 4 for document; every switch in this class branches on it.
	 */
	private int layoutType;

	// handles the underline button messages
	Handler underlineHandler;
	// handles the font effect button messages
	Handler sizeHandler;

	/**
	 * Both animations are built once, on first use, with the underline area's height at that time,
	 * and are reused afterwards.
	 */
	private TranslateAnimation slideInAnimation = null;
	private TranslateAnimation slideOutAnimation = null;
	
	// Size Effects
	private PanelButtonImage sizeEffect1 = null;
	private PanelButtonImage sizeEffect2 = null;
	private PanelButtonImage sizeEffect3 = null;
	/**
	 * Only assigned in layout 4; for extType 29 it is bound to the fontSizeEffect_3 view instead
	 * of fontSizeEffect_4.
	 */
	private PanelButtonImage sizeEffect4 = null;
	                                                  
	// Underline
	private PanelButtonImage sheetUnderline = null;
	/**
	 * Container that is shown or hidden, while underlineLayout inside it is what slides.
	 */
	private FrameLayout underlineParent = null;
	private LinearLayout underlineLayout = null;
	private CommonPanelColor underlineColor = null;
	/**
	 * Assigned only in layouts 3 and 4, so underline handling in the other layouts must not reach
	 * these.
	 */
	private PanelButtonImage underline1 = null;
	private PanelButtonImage underline2 = null;
	
	// sheet layout
	private boolean sheetMode = false;
	
	// slide layout
	private boolean slideMode = false;
	
	// show the underline color picker
	private boolean showUnderlineColor = true;
	
	/**
	 * Set by scanLetterCase and read by updateCaseButtons to enable the two letter-case buttons.
	 */
	private boolean hasUpperCase = false;
	private boolean hasLowerCase = false;
	
	/**
	 * Negative height of the underline area, used as the start of the slide-in and the end of the
	 * slide-out; 0 means it has not been measured yet.
	 */
	private int underlineOffset = 0;
	
 	/**
 	 * Passed to every button group in initViews, so it must be set by setExtType before setPanel
 	 * runs.
 	 */
 	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON; 
	
	/**
	 * Only keeps the context; no child views exist until setPanel inflates them.
	 */
	public FontEffectButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		this.context = context;
	}

	/**
	 * Must run before setPanel, because initViews reads layoutType, styleType and
	 * showUnderlineColor. For example, 5 gives layout 2 without the color picker, 3 or 4 give the
	 * sheet layout, 29 gives layout 4 without the color picker, and any other value gives layout 4
	 * with the picker and the default eCOMMON style.
	 */
	public void setExtType(int extType) {
		this.extType = extType;
		
			if (this.extType == 5) {
				layoutType = 2;		 
				showUnderlineColor = false;
				slideMode = true;
				styleType = GUIStyleInfo.StyleType.eSlide;
			} else if (this.extType == 6) {
				layoutType = 3;
				showUnderlineColor = true;	
				slideMode = true;
				styleType = GUIStyleInfo.StyleType.eSlide;
			} else {
				if((this.extType == 3) || (this.extType == 4))
				{
					layoutType = 1;
					showUnderlineColor = false;
					sheetMode = true;
					styleType = GUIStyleInfo.StyleType.eSheet;
				}
				else
				{
					layoutType = 4;
					
					if(this.extType == 29)
						showUnderlineColor = false;
					else
						showUnderlineColor = true;
				}
			}
	}
	
	@Override
	public void setFragment(Fragment fragment) 
	{
		this.fragment = fragment;
	}
	
	/**
	 * Binds each button group to a handler and a message code, which becomes msg.what in the
	 * handler's switch; the button groups must already be inflated.
	 */
	private void applyButtonMessages() 
	{
		switch (layoutType) 
		{
		case 1:
			sizeEffect1.setMessageHandler(sizeHandler, 3);
			sizeEffect2.setMessageHandler(sizeHandler, 24);
			sizeEffect3.setMessageHandler(sizeHandler, 25);
			sheetUnderline.setMessageHandler(underlineHandler, 33);
			break;

		case 2:
			sizeEffect1.setMessageHandler(sizeHandler, 26);
			sizeEffect2.setMessageHandler(sizeHandler, 27);
			sizeEffect3.setMessageHandler(sizeHandler, 28);
			break;

		case 3:
			sizeEffect1.setMessageHandler(sizeHandler, 1);
			sizeEffect2.setMessageHandler(sizeHandler, 24);
			sizeEffect3.setMessageHandler(sizeHandler, 25);

			underline1.setMessageHandler(underlineHandler, 31);
			underline2.setMessageHandler(underlineHandler, 32);
			break;

		case 4:
			sizeEffect1.setMessageHandler(sizeHandler, 1);
			// For extType 29, initViews never assigns sizeEffect2, so it gets no handler.
			if (extType != 29) {
				sizeEffect2.setMessageHandler(sizeHandler, 21);
			}
			sizeEffect3.setMessageHandler(sizeHandler, 22);
			sizeEffect4.setMessageHandler(sizeHandler, 23);

			underline1.setMessageHandler(underlineHandler, 31);
			underline2.setMessageHandler(underlineHandler, 32);
			break;
		}
	}
	
	/**
	 * Sets the two case flags from the marked text by testing ASCII A–Z (65–90) and a–z (97–122)
	 * only, and stops as soon as both have been seen; for "aB1", both end up true after the second
	 * character.
	 */
	private void scanLetterCase() {
		String str = EditAPI.getInstance().getMarkString();
		int nLen = (str == null) ? 0 : str.length();
		
		// With no marked text, the flags keep whatever values they held before this call.
		if ((str == null) || (nLen == 0) || (nLen < 0)) 
			return;
		
		char word;	

		hasUpperCase = false;
		hasLowerCase = false;

		for (int i = 0; i < nLen; i++) 
		{
			word = str.charAt(i);
			
			if (word >= 65 && word <= 90) 
			{
				hasUpperCase = true;
				if(hasLowerCase)
					break;
			} 
			else if (word >= 97 && word <= 122) 
			{
				hasLowerCase = true;
				if(hasUpperCase)
					break;
			}
		}
	}
	
	
	/**
	 * Both flags start true, so both case buttons stay enabled unless a scan finds a case to be
	 * missing; for the marked text "abc", the upper-case flag turns false and button 0 is
	 * disabled.
	 */
	private void updateCaseButtons() {
			hasUpperCase = true;
			hasLowerCase = true;
		
		int nStatus = 0;
		// The sheet types 3 and 4 skip the editor status query, so nStatus stays 0 and no scan
		// runs.
		if( extType != 3 && extType != 4 )
			nStatus = EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP;
		
		if ((nStatus & 0x400000) != 0) 
		{
			if( extType != 3 && extType != 4 )
				scanLetterCase();
		
		}
		
		switch (layoutType) 
		{
		case 1:
			sizeEffect3.setButtonEnabled(0, hasUpperCase);
			sizeEffect3.setButtonEnabled(1, hasLowerCase);
			break;

		case 2:
			sizeEffect3.setButtonEnabled(0, hasUpperCase);
			sizeEffect3.setButtonEnabled(1, hasLowerCase);
			break;

		case 3:
			sizeEffect3.setButtonEnabled(0, hasUpperCase);
			sizeEffect3.setButtonEnabled(1, hasLowerCase);
			break;

		case 4:
			// In layout 4 the case buttons sit in sizeEffect4, while the other layouts keep them
			// in sizeEffect3.
			sizeEffect4.setButtonEnabled(0, hasUpperCase);
			sizeEffect4.setButtonEnabled(1, hasLowerCase);
			break;
		}
	}

	/**
	 * Must run after setPanel, since applyButtonMessages dereferences the button groups inflated
	 * there.
	 */
	public void createHandlers() 
	{
		underlineHandler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{
				// For button messages, arg1 is the pressed button's 1-based index, and arg2 is 1
				// on press and something else on release.
				int value = msg.arg1;

				switch (msg.what) 
				{
					// Messages from underline1: on press, the other group is cleared so only one
					// underline style is selected at a time, and index arg1 is mapped through
					// toUnderlineType; on release, the underline button of sizeEffect1 (index 2)
					// is deselected and the underline is removed.
					case 31:
						underline1.clearSelection();
						
						if (1 == msg.arg2 && underline2 != null) 
						{
							underline2.clearSelection();
							underline1.setSelection(msg.arg1 - 1);	
							TextAPI.getInstance().setUnderline(toUnderlineType(msg.arg1), true);
						}
						else
						{
							sizeEffect1.deselectButton(2);
							setUnderlineEnabled(true, false, true, 0);
							TextAPI.getInstance().setUnderline( toUnderlineType( 0 ), false );
						}
						break;
	
					case 32:
						underline2.clearSelection();
						if (1 == msg.arg2) 
						{
							underline1.clearSelection();
							underline2.setSelection(msg.arg1 - 1);
							// underline2 continues the numbering after underline1, so its button
							// arg1 maps to type arg1 + 5; for example, its first button gives 6,
							// which is DOTDASH for both mappings.
							TextAPI.getInstance().setUnderline(toUnderlineType(msg.arg1 + 5), true);
						}
						else
						{
							sizeEffect1.deselectButton(2);
							setUnderlineEnabled(true, false, true, 0);
							TextAPI.getInstance().setUnderline( toUnderlineType( 0 ), false );
						}
						break;

					// Sheet layout underline buttons: press selects index value - 1 and applies
					// the matching type, and release removes the underline.
					case 33:
						if (1 == msg.arg2) 
						{
							sheetUnderline.clearSelection();
							sheetUnderline.setSelection(value - 1);
							TextAPI.getInstance().setUnderline(toUnderlineType(msg.arg1), true);
						} 
						else 
						{
							// release
							TextAPI.getInstance().setUnderline(toUnderlineType(0), false);
						}
						break;
				}
			}
		};
		
		sizeHandler = new Handler() 
		{
			@Override
			public void handleMessage(Message msg) 
			{
				// In this handler, value is the 1-based button index and pos is 1 on press.
				int value = msg.arg1;
				int pos = msg.arg2;

				switch (msg.what) 
				{
					// Messages from sizeEffect1 in layouts 3 and 4, where value is the button
					// index from 1 to 6.
					case 1:
						if (1 == value) 
						{
							TextAPI.getInstance().toggleSuperscript();
						} else if (2 == value) 
						{
							TextAPI.getInstance().toggleSubscript();
						} else if (3 == value) {
							// The underline button opens the underline area with the panel's font
							// color and applies a single underline; releasing it hides the area
							// and removes the underline.
							if (1 == pos) 
							{
								setUnderlineEnabled(true, true, true, panel.getFontColor());
								TextAPI.getInstance().setUnderline( toUnderlineType( 1 ), true );
							} else {
								setUnderlineEnabled(true, false, true, 0);
								TextAPI.getInstance().setUnderline(toUnderlineType(0), false);
							}
							break;
							
						} else if (4 == value) 
						{
							// Buttons 4 and 5 exclude each other: pressing value 4 deselects index
							// 4, which is the value-5 button, and value 5 deselects index 3.
							if (1 == pos) 
							{
								sizeEffect1.deselectButton(4);
							}
							TextAPI.getInstance().toggleStrikeout();
						} else if (5 == value) 
						{
							if (1 == pos) 
							{
								sizeEffect1.deselectButton(3);
							}
							TextAPI.getInstance().toggleDoubleStrikeout();
						} else if (6 == value) 
						{
							// Pressing button 6 first clears both sizeEffect2 buttons and resets
							// super/subscript through setSuperSubscript(0, pos), unless extType 29
							// left sizeEffect2 unassigned.
							if (1 == pos) 
							{
								if( extType != 29 )
								{
									sizeEffect2.deselectButton(0);
									sizeEffect2.deselectButton(1);
									TextAPI.getInstance().setSuperSubscript(0, pos); 
								}
							}
							TextAPI.getInstance().toggleCaps();
						}
						break;

					// Sheet layout sizeEffect1: values 1 and 2 call setSubscript with 1 on press
					// and 0 on release, and value 3 sets strikeout to the pressed state.
					case 3:
						switch (value) 
						{
							case 1:
								TextAPI.getInstance().setSubscript(1, 1 == pos ? 1 : 0);
								break;
			
							case 2:
								TextAPI.getInstance().setSubscript(2, 1 == pos ? 1 : 0);
								break;
			
							case 3:
								TextAPI.getInstance().setStrikeout(1 == pos);
								break;
						}
						break;

					// Document layout sizeEffect2 with two mutually exclusive buttons; pressing
					// one also deselects sizeEffect1 index 5, the value-6 button handled above.
					case 21:
						if (value <= 2) 
						{
							sizeEffect2.deselectButton(0);
							sizeEffect2.deselectButton(1);
	
							if (1 == pos) 
							{
								sizeEffect1.deselectButton(5);
								sizeEffect2.setSelection(value - 1);
								TextAPI.getInstance().setSuperSubscript(value, pos);
							} 
							else
							{
								TextAPI.getInstance().setSuperSubscript(value, pos);
							}
						}
						break;
	
					// sizeEffect2 in layouts 1, 2 and 3: both buttons are cleared and, on press,
					// only the pressed one is selected again before setSubscript gets the index
					// and press state.
					case 24:
					case 27:
						sizeEffect2.clearSelection();
						sizeEffect3.clearSelection();
	
						if (value <= 2) 
						{
							sizeEffect2.deselectButton(0);
							sizeEffect2.deselectButton(1);
	
							if (1 == pos) 
							{
								sizeEffect2.setSelection(value - 1);
	
								if (value == 1) 
								{
									TextAPI.getInstance().setSubscript(value, pos);
								} 
								else 
								{
									TextAPI.getInstance().setSubscript(value, pos);
								}
							} 
							else
							{
								TextAPI.getInstance().setSubscript(value, pos);
							}
						}
						break;
	
					// Letter-case buttons in layouts 1, 2 and 3: value 1 calls setTextCase(false)
					// and disables button 0 while enabling button 1, and value 2 does the reverse.
					case 25:
					case 28:
						sizeEffect3.clearSelection();
	
						if (value <= 2) 
						{
							if (value == 1) 
							{
								TextAPI.getInstance().setTextCase(false);
								sizeEffect3.setButtonEnabled(0, false);
								sizeEffect3.setButtonEnabled(1, true);
							} 
							else 
							{
								TextAPI.getInstance().setTextCase(true);
								sizeEffect3.setButtonEnabled(0, true);
								sizeEffect3.setButtonEnabled(1, false);
							}
						}
						break;
	
					// Document layout sizeEffect3, handled the same way as code 24.
					case 22:
						if (value <= 2) 
						{
							sizeEffect3.deselectButton(0);
							sizeEffect3.deselectButton(1);
	
							if (1 == pos) 
							{
								sizeEffect3.setSelection(value - 1);
	
								if (value == 1) 
								{
									TextAPI.getInstance().setSubscript(value, pos);
								} 
								else 
								{
									TextAPI.getInstance().setSubscript(value, pos);
								}
							} 
							else
							{
								TextAPI.getInstance().setSubscript(value, pos);
							}
						}
						break;
	
					// Slide layout 2 sizeEffect1: value 3 maps arg1 through toUnderlineType; since
					// extType is 5 here, 3 gives THICK, applied on press and removed on release.
					case 26:
						switch (value) {
						case 1:
							TextAPI.getInstance().toggleSuperscript();
							break;
	
						case 2:
							TextAPI.getInstance().toggleSubscript();
							break;
	
						case 3:
							if (1 == pos) 
							{
								FontUnderlineType underline = toUnderlineType(msg.arg1);
								TextAPI.getInstance().setUnderline( underline, true );
							}
							else
							{
								FontUnderlineType underline = toUnderlineType(msg.arg1);
								TextAPI.getInstance().setUnderline( underline, false );
							}
							break;
	
						}
						break;
					// Document layout letter-case buttons in sizeEffect4, with the same enable
					// swap as code 25.
					case 23:
						if (value <= 2) 
						{
							sizeEffect4.deselectButton(value - 1);
	
							if (value == 1) 
							{
								TextAPI.getInstance().setTextCase(false);
								sizeEffect4.setButtonEnabled(0, false);
								sizeEffect4.setButtonEnabled(1, true);
							} 
							else 
							{
								TextAPI.getInstance().setTextCase(true);
								sizeEffect4.setButtonEnabled(0, true);
								sizeEffect4.setButtonEnabled(1, false);
							}
						}
						break;
				}
			}
		};

		applyButtonMessages();
	}
	
	/**
	 * Makes the underline area visible and, if asked, slides its inner layout down from above by
	 * its own height.
	 */
	private void showUnderlineParent(boolean animate) 
	{
		underlineParent.setVisibility(View.VISIBLE);

		if (!animate) 
			return;

		final int ViewHeight = underlineParent.getHeight();
		// A height of 0 means layout has not happened yet, so the call repeats every 100 ms until
		// the view has a height.
		if (ViewHeight == 0) 
		{
			// not laid out yet, retry shortly
			underlineParent.postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					showUnderlineParent(true);
				}
			}, 100);
			return;
		}

		if (slideInAnimation == null)
		{
			// For a measured height of 120, the animation runs from y = -120 to 0 over 500 ms.
			underlineOffset = -1 * ViewHeight;
			slideInAnimation = new TranslateAnimation(0, 0, underlineOffset, 0);
			slideInAnimation.setDuration(500);
			slideInAnimation.setFillBefore(false);
		}

		if( slideInAnimation != null )
		{
			underlineLayout.startAnimation(slideInAnimation);
		}
	}

	/**
	 * Stores the panel and inflates the views; initViews reads the panel's underline color, so the
	 * panel must not be null.
	 */
	public void setPanel( FontPanel panel )
	{
		this.panel = panel;
		initViews(this.context);
	}
	
	/**
	 * Inflates the shared layout into this view, then binds and initializes only the button groups
	 * the current layoutType uses, hiding or showing the spacers and underline areas to match.
	 */
	public void initViews(Context context) 
	{
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(LayoutRes.edit_panel_kit_font_effect, this, true);

		underlineParent = (FrameLayout)findViewById(IdRes.fontUnderlineParent);
		underlineLayout = (LinearLayout)findViewById(IdRes.fontUnderline);
		
		switch (layoutType) 
		{
			case 1: // sheet layout
				sizeEffect1 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_1);
				sizeEffect1.setStyleType( styleType );
				sizeEffect1.initButtons(3, false, ArrayRes.fonteffect_sheet_01);

				sizeEffect2 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_2);
				sizeEffect2.setStyleType( styleType );
				sizeEffect2.initButtons(2, false, ArrayRes.fonteffect_slide_sheet_02);

				sizeEffect3 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_3);
				sizeEffect3.setStyleType( styleType );
				sizeEffect3.initButtons(2, false, ArrayRes.fonteffect_slide_sheet_03);
				sizeEffect3.setVisibility(View.VISIBLE);

				// The sheet layout uses its own underline row (sheetUnderline) and hides the
				// sliding underline area.
				findViewById(IdRes.fontUnderlineSheetParent).setVisibility(View.VISIBLE);

				sheetUnderline = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_5);
				sheetUnderline.setStyleType( styleType );
				sheetUnderline.initButtons(2, false, ArrayRes.underline_sheet, true);

				underlineParent.setVisibility(View.GONE);

				findViewById(IdRes.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
				break;

			case 2: // slide layout without underline styles
				sizeEffect1 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_1);
				sizeEffect1.setStyleType( styleType );
				sizeEffect1.initButtons(3, false, ArrayRes.fonteffect_slide2003);

				sizeEffect2 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_2);
				sizeEffect2.setStyleType( styleType );
				sizeEffect2.initButtons(2, false, ArrayRes.fonteffect_slide2003_2);

				sizeEffect3 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_3);
				sizeEffect3.setStyleType( styleType );
				sizeEffect3.initButtons(2, false, ArrayRes.fonteffect_slide2003_3);
				sizeEffect3.setVisibility(View.VISIBLE);
				findViewById(IdRes.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);

				underlineParent.setVisibility(View.GONE);
				break;

			case 3: // slide layout
				sizeEffect1 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_1);
				sizeEffect1.setStyleType( styleType );
				sizeEffect1.initButtons(5, false, ArrayRes.fonteffect_slide_01);

				sizeEffect2 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_2);
				sizeEffect2.setStyleType( styleType );
				sizeEffect2.initButtons(2, false, ArrayRes.fonteffect_slide_sheet_02);

				sizeEffect3 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_3);
				sizeEffect3.setStyleType( styleType );
				sizeEffect3.initButtons(2, false, ArrayRes.fonteffect_slide_sheet_03);
				sizeEffect3.setVisibility(View.VISIBLE);

				findViewById(IdRes.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);

				underline1 = (PanelButtonImage)findViewById(IdRes.fontUnderline1);
				underline1.setStyleType( styleType );
				underline1.initButtons(5, false, ArrayRes.underline_01, true );
				underline1.setMessageHandler(underlineHandler, 31);
				
				underline2 = (PanelButtonImage)findViewById(IdRes.fontUnderline2);	
				underline2.setStyleType( styleType );
				underline2.initButtons(4, false, ArrayRes.underline_02);
				underline2.setButtonLeft(5);
				break;

			case 4: // document layout
				if( extType == 29 )
				{
					sizeEffect1 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_1);
					sizeEffect1.setStyleType(styleType);
					sizeEffect1.initButtons(6, false, ArrayRes.fonteffect_doc_01);
					
					// For extType 29, sizeEffect3 and sizeEffect4 are bound to the second and
					// third view slots, so the same handler codes 22 and 23 drive different views
					// than in the other document types.
					sizeEffect3 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_2);
					sizeEffect3.setStyleType(styleType);
					sizeEffect3.initButtons(2, false, ArrayRes.fonteffect_slide_sheet_02);
					
					sizeEffect4 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_3);
					sizeEffect4.setStyleType(styleType);
					sizeEffect4.initButtons(2, false, ArrayRes.fonteffect_slide_sheet_03);
					sizeEffect4.setVisibility(View.VISIBLE);
					
					findViewById(IdRes.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
				}
				else
				{
					sizeEffect1 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_1);
					sizeEffect1.setStyleType( styleType );
					sizeEffect1.initButtons(6, false, ArrayRes.fonteffect_doc_01);
					
					sizeEffect2 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_2);
					sizeEffect2.setStyleType( styleType );
					sizeEffect2.initButtons(2, false, ArrayRes.fonteffect_doc_02);
					
					sizeEffect3 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_3);
					sizeEffect3.setStyleType( styleType );
					sizeEffect3.initButtons(2, false, ArrayRes.fonteffect_doc_03);
					sizeEffect3.setVisibility(View.VISIBLE);
					
					findViewById(IdRes.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
	
					sizeEffect4 = (PanelButtonImage)findViewById(IdRes.fontSizeEffect_4);
					sizeEffect4.setStyleType( styleType );
					sizeEffect4.initButtons(2, false, ArrayRes.fonteffect_doc_04);
					sizeEffect4.setVisibility(View.VISIBLE);
					
					findViewById(IdRes.fontSizeEffect_Space_2).setVisibility(View.VISIBLE);
				}
					
				underline1 = (PanelButtonImage)findViewById(IdRes.fontUnderline1);
				underline1.setStyleType( styleType );
				
				if (extType == 16) // hwp format
				{
					underline1.initButtons(4, false, ArrayRes.underline_01_hwp, true );
				} 
				else
				{
					underline1.initButtons(5, false, ArrayRes.underline_01, true );
				}

				underline2 = (PanelButtonImage)findViewById(IdRes.fontUnderline2);
				underline2.setStyleType( styleType );
				
				if (extType == 16) // hwp format
				{ 
					underline2.initButtons(3, false, ArrayRes.underline_02_hwp, true );
				} 
				else
				{
					underline2.initButtons(4, false, ArrayRes.underline_02, true );
				}
				// Begins underline2 at button 5, after the buttons of underline1.
				underline2.setButtonLeft(5);
				break;
		}

		// When shown, the color picker is set to type 17, which updateColor compares against,
		// starts from the panel's underline color and sends every change straight to
		// setUnderlineColor.
		if (showUnderlineColor) 
		{
			underlineColor = (CommonPanelColor)findViewById(IdRes.fontUnderlineColor);
			underlineColor.setFragment(fragment);
			underlineColor.setType(17);
			underlineColor.selectColor(panel.getFontUColor(), false);
			
            underlineColor.setStyleType(styleType);
			
			underlineColor.setOnChangeColorHandler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) 
				{
					int color = underlineColor.getColor();
					TextAPI.getInstance().setUnderlineColor(color);
					return true;
				}
			});
			
		} else {
			findViewById(IdRes.fontUnderlineColor).setVisibility(View.GONE);
		}
	}

	/**
	 * Reflects the engine's underline state into the underline area; slide layout extType 5 and
	 * the sheet layout have no such area, so they return at once.
	 */
	private void applyUnderlineSelection(int stateMask, int underlineStyle, long color) 
	{
		if (extType == 5 || layoutType == 1) 
		{
			return;
		}
		
		// Bit 256 is the same underline bit (0x100) tested in updateSelection; without it the area
		// is hidden and its buttons are disabled without animation.
		if ((stateMask & 256) == 0) 
		{
			setUnderlineEnabled(false, false, true, 0);
			return;
		}

		// The area is shown without animation and with the selection cleared, then only the button
		// matching underlineStyle is selected.
		setUnderlineEnabled(false, true, false, color);
		
		if ((underline1 != null) && (underline2 != null)) {
			switch (underlineStyle) 
			{
				case 1:
					underline1.setSelection(0);
					break;
					
				case 7:
					underline2.setSelection(0);
					break;
	
				case 17:
					underline2.setSelection(2);
					break;
					
				case 3:
					underline1.setSelection(1);
					break;
					
				// Both button sets for extType 16 have fewer buttons, so the same style lands one
				// index lower; style 4 selects index 2 there instead of index 3.
				case 4:
					if (extType == 16) // hwp
					{
						underline1.setSelection(2);
					}
					else
					{
						underline1.setSelection(3);	
					}
					break;

				case 5:
					if (extType == 16) // hwp
					{
						underline1.setSelection(3);
					}
					else
					{
						underline1.setSelection(4);	
					}
					break;
						
				case 9:
					underline2.setSelection(1);
					break;

				case 10:
					if (extType == 16) // hwp
					{
						underline2.setSelection(2);
					}
					else
					{
						underline2.setSelection(3);
					}
					break;		

				case 11:
					underline1.setSelection(2);
					break;
			}
		}
		
		if (underlineColor != null) 
		{
			underlineColor.selectColor(color, false);
		}
	}
	
	/**
	 * Hides the underline area, either at once or by sliding its inner layout up by its height and
	 * hiding it when the slide ends.
	 */
	private void hideUnderlineParent(boolean animate) 
	{
		if (!animate) 
		{
			underlineParent.setVisibility(View.GONE);
			return;
		}

		if (underlineParent.getVisibility() != View.VISIBLE) 
			return;

		// Nothing has been measured and there is nothing to slide, so the area is hidden directly.
		if (underlineOffset == 0	&& underlineParent.getHeight() == 0) 
		{
			underlineParent.setVisibility(View.GONE);
			return;
		}

		if (underlineOffset == 0) 
		{
			underlineOffset = -1 * underlineParent.getHeight();
		}

		if (slideOutAnimation == null) 
		{
			// The slide-out takes 300 ms, and the GONE state is only applied in onAnimationEnd, so
			// the area stays visible while it moves.
			slideOutAnimation = new TranslateAnimation(0, 0, 0, underlineOffset);
			slideOutAnimation.setDuration(300);
			slideOutAnimation.setAnimationListener(new Animation.AnimationListener() 
			{
				@Override
				public void onAnimationStart(Animation animation) 
				{
					
				}

				@Override
				public void onAnimationRepeat(Animation animation) 
				{
					
				}

				@Override
				public void onAnimationEnd(Animation animation) 
				{
					underlineParent.setVisibility(View.GONE);
				}
			});
		}

		if( slideOutAnimation != null )
		{
			underlineLayout.startAnimation(slideOutAnimation);
		}
	}

	/**
	 * Shows or hides the underline area and enables or disables all of its buttons and the color
	 * picker. With enable and setOpacityOnly both true, the first underline1 button is selected
	 * and the picker is set to color; with enable true and setOpacityOnly false, the selection is
	 * cleared and the picker reset. underline1 is dereferenced unconditionally, so this is only
	 * reached in layouts 3 and 4.
	 */
	private void setUnderlineEnabled(boolean animate, boolean enable, boolean setOpacityOnly, long color) {
		PanelButtonImage underline1 = this.underline1;
		PanelButtonImage underline2 = this.underline2; 
				
		CommonPanelColor cpc = underlineColor;

		if (enable) 
		{
			showUnderlineParent(animate);

			if (setOpacityOnly)
			{
				underline1.setSelection(0);

				if (underline2 != null)
				{
					underline2.clearSelection();
				}

				if (cpc != null) 
				{
					cpc.selectColor(color, false);
				}
			}
			else
			{
				underline1.clearSelection();

				if (underline2 != null)
				{
					underline2.clearSelection();
				}

				if (cpc != null) 
				{
					cpc.reset();
				}
			}
			underlineParent.setEnabled(true);
			underline1.setAllEnable(true);

			if (underline2 != null) 
			{
				underline2.setAllEnable(true);
			}

			if (cpc != null) 
			{
				cpc.setEnabled(true);
			}
		} 
		else 
		{
			hideUnderlineParent(animate);

			underline1.clearSelection();

			if (underline2 != null) 
			{
				underline2.clearSelection();
			}

			underlineParent.setEnabled(false);
			underline1.setAllEnable(false);

			if (underline2 != null) 
			{
				underline2.setAllEnable(false);
			}
			
			if (cpc != null) 
			{
				cpc.setEnabled(false);
			}
		}
	}

	// stateMask holds the font attribute bits of the current selection
	public void updateSelection(int stateMask, int underlineStyle, long color) 
	{
		// All groups are cleared first, so only bits that are set now leave buttons selected.
		if( sizeEffect1 != null ) sizeEffect1.clearSelection();
		if( sizeEffect2 != null ) sizeEffect2.clearSelection();
		if( sizeEffect3 != null ) sizeEffect3.clearSelection();
		if( sizeEffect4 != null ) sizeEffect4.clearSelection();
		if( sheetUnderline != null ) sheetUnderline.clearSelection();

		if ((stateMask & 0x400) != 0)
		{
			if( sizeEffect1 != null ) sizeEffect1.setSelection(0);
		}

		if ((stateMask & 0x200) != 0)
		{
			if( sizeEffect1 != null ) sizeEffect1.setSelection(1);
		}

		// Bit 0x100 selects the underline button of sizeEffect1, or, in sheet mode, the
		// sheetUnderline button matching underlineStyle 1 or 3.
		if ((stateMask & 0x100) != 0) 
		{
			if (sheetMode) 
			{
				switch (underlineStyle) 
				{
					case 1:
						if( sheetUnderline != null ) sheetUnderline.setSelection(0);
						break;
	
					case 3:
						if( sheetUnderline != null ) sheetUnderline.setSelection(1);
						break;
				}
				
			}
			else
			{
				if( sizeEffect1 != null ) sizeEffect1.setSelection(2); 
			}
		} 

		// Bits 0x80 and 0x4000 drive the mutually exclusive buttons at indexes 3 and 4 (handler
		// values 4 and 5); in sheet mode, which has only three buttons, 0x80 selects index 2.
		if ((stateMask & 0x80) != 0 && extType != 5) 
		{
			if (sizeEffect1 != null) 
			{
				if (sheetMode) 
				{
					sizeEffect1.setSelection(2);
				} else 
				{
					sizeEffect1.setSelection(3);
					sizeEffect1.deselectButton(4);
				} 
			}
		}

		if ((stateMask & 0x4000) != 0 && !sheetMode && extType != 5) 
		{
			if (sizeEffect1 != null) 
			{
				sizeEffect1.deselectButton(3); // deselect
				sizeEffect1.setSelection(4); // select
			}
		}

		// Bits 0x20, 8 and 4 only apply to the document layout, where sizeEffect1 has a sixth
		// button and sizeEffect2 a separate pair; 8 wins over 4 when both are set.
		if (!sheetMode && !slideMode) 
		{
			if ((stateMask & 0x20) != 0) 
			{
				if (sizeEffect1 != null) 
				{
					sizeEffect1.setSelection(5); // select
				}
			}

			if ((stateMask & 8) != 0) 
			{
				if( sizeEffect2 != null )
				{
					sizeEffect2.deselectButton(1); // deselect 
					sizeEffect2.setSelection(0); // select 
				}
			} 
			else if ((stateMask & 4) != 0) 
			{
				if( sizeEffect2 != null )
				{
					sizeEffect2.deselectButton(0); // deselect 
					sizeEffect2.setSelection(1); // select 
				}
			}
		}

		// Bits 1 and 2 select one of a two-button pair, and bit 1 wins when both are set; layout 4
		// uses sizeEffect3 for this and the other layouts use sizeEffect2.
		if ((stateMask & 1) != 0) 
		{
			if (4 == layoutType && sizeEffect3 != null)
			{
				sizeEffect3.deselectButton(1);
				sizeEffect3.setSelection(0);
			} 
			else if (1 == layoutType && sizeEffect2 != null)
			{
				sizeEffect2.deselectButton(1);
				sizeEffect2.setSelection(0);
			} else
			{
				if( sizeEffect2 != null )
				{
					sizeEffect2.deselectButton(1);
					sizeEffect2.setSelection(0);
				}
			}
		} 
		else if ((stateMask & 2) != 0) 
		{
			if (4 == layoutType && sizeEffect3 != null)
			{
				sizeEffect3.deselectButton(0);
				sizeEffect3.setSelection(1);
			} 
			else if (1 == layoutType && sizeEffect2 != null)
			{
				sizeEffect2.deselectButton(0);
				sizeEffect2.setSelection(1);
			} 
			else
			{
				if( sizeEffect2 != null )
				{
					sizeEffect2.deselectButton(0);
					sizeEffect2.setSelection(1);
				}
			}
		}

		// Re-measures the area whenever it has a height, so a later slide-out uses the current
		// height unless its animation was already built.
		if (underlineParent != null && underlineParent.getHeight() != 0) 
		{
			underlineOffset = -1 * underlineParent.getHeight();
		}

		// Underline state is applied after the flag buttons, and the case buttons are refreshed
		// last from the marked text.
		applyUnderlineSelection(stateMask, underlineStyle, color);
		updateCaseButtons();
	}
	
	/**
	 * Does nothing when the picker was hidden for this type; otherwise it refreshes the recent
	 * colors on request and only selects color when colorType equals the picker's type, 17.
	 */
	public void updateColor(boolean bInitRecentColor, int colorType, int color) 
	{
		if (underlineColor == null) // hide CommonPanelColor
		{
			return;
		}

		if (bInitRecentColor)
		{
			underlineColor.updateRecentColors();
		}
		
		if (colorType == underlineColor.getType()) 
		{
			underlineColor.selectColor(color, true);
		}
	}
	
	public void resetUnderlineSelection()
	{
		if(underline1 != null)
			underline1.clearSelection();
		
		if(sizeEffect3 != null)
			sizeEffect3.clearSelection();
	}

	/**
	 * Turns a 1-based underline button number into an engine underline type, and any unmatched
	 * number, including 0 used for removal, gives NONE. For extType 16 there is no mapping for 5,
	 * THICK or WAVYHEAVY, and 8 gives WAVYDOUBLE instead of WAVYHEAVY; for example, 3 gives DOTTED
	 * there but THICK for other types.
	 */
	private FontUnderlineType toUnderlineType(int type) 
	{
		FontUnderlineType underline = FontUnderlineType.NONE;
		
		if (extType == 16) // hwp
		{
			switch (type) 
			{
				case 1:
					underline = FontUnderlineType.SINGLE;
					break;
					
				case 2:
					underline = FontUnderlineType.DOUBLE;
					break;
					
				case 3:
					underline = FontUnderlineType.DOTTED;	
					break;

				case 4:
					underline = FontUnderlineType.DASH;	
					break;

				case 6:
					underline = FontUnderlineType.DOTDASH;	
					break;
					
				case 7:
					underline = FontUnderlineType.WAVY;	
					break;
					
				case 8:
					underline = FontUnderlineType.WAVYDOUBLE;	
					break;
			}
		} 
		else
		{
			switch (type) 
			{
				case 1:
					underline = FontUnderlineType.SINGLE;
					break;
					
				case 2:
					underline = FontUnderlineType.DOUBLE;
					break;
					
				case 3:
					underline = FontUnderlineType.THICK;	
					break;
					
				case 4:
					underline = FontUnderlineType.DOTTED;	
					break;
					
				case 5:
					underline = FontUnderlineType.DASH;	
					break;
					
				case 6:
					underline = FontUnderlineType.DOTDASH;	
					break;
					
				case 7:
					underline = FontUnderlineType.WAVY;	
					break;
					
				case 8:
					underline = FontUnderlineType.WAVYHEAVY;	
					break;
					
				case 9:
					underline = FontUnderlineType.WAVYDOUBLE;	
					break;			
			}
		}

		return underline;
	}
	
}
