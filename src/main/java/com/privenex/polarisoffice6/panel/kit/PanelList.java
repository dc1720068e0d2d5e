/*
 * Shows a vertical list of selectable rows and reports taps to a Handler as Messages. A setup
 * method must run first: it inflates or builds the rows, sets listMode and buttonCount, and fills
 * the index-aligned lists of row layouts and inner buttons that the other methods walk. Modes 2 to
 * 5 keep selection on the row layouts and the others on the inner buttons, so the selection
 * methods branch on listMode. Taps clear the list, toggle the tapped row and pass a 1-based item
 * number to notifySelection, while getSelection, setSelection and isItemSelected use 0-based
 * indexes.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.StyleRes;
import com.privenex.porting.B2BConfig;

import app.log.AppLog;
import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PanelList extends LinearLayout implements View.OnClickListener
{
	/**
	 * setupSystemFontList and applyItemStyles read this for backgrounds and radio images, so
	 * setStyleType must be called before them for a non-default style to take effect.
	 */
	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	/**
	 * Inner buttons, indexed like linearButtons; in modes other than 2 to 5 their selected state
	 * is the list's selection.
	 */
	private ArrayList<Button> buttons;
	/**
	 * Row layouts, one per item in list order; in modes 2 to 5 their selected state is the list's
	 * selection.
	 */
	private ArrayList<LinearLayout> linearButtons;
	/**
	 * Header button of the system font list, showing the current font name; it stays null in every
	 * other setup, so setFontNameLabel then does nothing.
	 */
	private Button fontNameButton;
	/**
	 * Font names shown by the system font list after filtering; null until setupSystemFontList
	 * builds that list, and refreshView uses the null check to leave the rows' own tag-based
	 * listeners in place.
	 */
	private String[] systemFontNames;
	/**
	 * Row ids in item order; findButtons takes the first buttonCount of them and setupSheetList
	 * assigns them to its generated rows, so both need buttonCount of at most 24.
	 */
	private final int[] buttonIds = {
			IdRes.button_01,
			IdRes.button_02,
			IdRes.button_03,
			IdRes.button_04,
			IdRes.button_05,
			IdRes.button_06,
			IdRes.button_07,
			IdRes.button_08,
			IdRes.button_09,
			IdRes.button_10,
			IdRes.button_11,
			IdRes.button_12,
			IdRes.button_13,
			IdRes.button_14,
			IdRes.button_15,
			IdRes.button_16,
			IdRes.button_17,
			IdRes.button_18,
			IdRes.button_19,
			IdRes.button_20,
			IdRes.button_21,
			IdRes.button_22,
			IdRes.button_23,
			IdRes.button_24 };

	// 목록 종류: 2 = 글꼴, 3 = 글꼴 스타일, 6 = 일반/시트 목록
	private int listMode;
	/**
	 * String-array resource for the row texts, or -1 and -2 as markers that make refreshView
	 * rebuild a sheet date or time list from the engine.
	 */
	private int arrayResId;
	/**
	 * -1 means no title; otherwise refreshView sets it on the view with IdRes.title if the layout
	 * has one.
	 */
	private int titleResId;
	/**
	 * Number of active rows; the loops in the selection, enable and refresh methods run to this
	 * count, so the list they use must hold at least that many entries.
	 */
	private int buttonCount;
	/**
	 * Receives one Message per selection; while null, taps change only the visual state.
	 */
	private Handler messageHandler;
	private int messageWhat;
	/**
	 * Font-name array resource chosen for the font list mode.
	 */
	private int fontListResId;

	private Context context;

	/**
	 * Only stores the context; the list stays empty until a setup method runs.
	 */
	public PanelList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Copies the first buttonCount strings of the array onto the buttons in order, so the array
	 * must have at least buttonCount entries.
	 */
	private void setButtonTexts(int resId)
	{
	    String[] text = context.getResources().getStringArray(resId);

	    AppLog.logMessage("#####", "m_nButtonCount:" + buttonCount + "," + text.length);
	    for(int i=0; i<buttonCount ; i++ )
		{
    	    buttons.get(i).setText(text[i]);
		}
	}

	/**
	 * Loops over the array rather than buttonCount, so there must be at least as many buttons as
	 * strings; a button whose typeface is italic gets its text wrapped in an italic span, so an
	 * italic third button shows the third string slanted.
	 */
	private void setItalicAwareButtonTexts(int resId)
	{
	    String[] text = context.getResources().getStringArray(resId);

	    AppLog.logMessage("#####", "m_nButtonCount:" + buttonCount + "," + text.length);
	    for(int i=0; i<text.length ; i++ )
		{
    	    if(buttons.get(i).getTypeface() != null && buttons.get(i).getTypeface().isItalic())
    	    {
    	    	buttons.get(i).setText(makeItalic(text[i]));
    	    }
    	    else
    	    {
    	    	buttons.get(i).setText(text[i]);
    	    }
		}
	}

	/**
	 * Rebuilds both lists from the first buttonCount ids in buttonIds, making each row visible and
	 * attaching this view as its click listener.
	 */
	private void findButtons()
	{
		linearButtons = new ArrayList<LinearLayout>(buttonCount);
		buttons = new ArrayList<Button>(buttonCount);

		LinearLayout b;
		for( int i=0; i<buttonCount ; i++ )
		{
    	    b = (LinearLayout)findViewById(buttonIds[i]);
    	    b.setVisibility(View.VISIBLE);
    	    linearButtons.add(b);
    	    // The inner button is looked up inside its own row, so every row layout must contain a
    	    // view with IdRes.button_text.
    	    buttons.add((Button)(b.findViewById(IdRes.button_text)));
    	    b.setOnClickListener(this);
		}
	}

	/**
	 * Used by the font style layout, whose rows and centred buttons have separate ids; onClick
	 * maps both ids of an item to the same number.
	 */
	private void findButtonViews()
	{
		linearButtons = new ArrayList<LinearLayout>(buttonCount);
		// Row layouts are looked up only for a count of 16; the listener loop below indexes
		// linearButtons up to buttonCount, so the count must match the rows added here.
		if(buttonCount == 16)
		{
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_01));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_02));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_03));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_04));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_05));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_06));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_07));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_08));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_09));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_10));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_11));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_12));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_13));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_14));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_15));
			linearButtons.add((LinearLayout)this.findViewById(IdRes.button_16));
		}
		for(int i=0; i<buttonCount; i++)
		{
			linearButtons.get(i).setOnClickListener(this);
		}

		// The 16 centred buttons are always added, whatever buttonCount is.
		buttons = new ArrayList<Button>(buttonCount);
		buttons.add((Button)this.findViewById(IdRes.button01center));
		buttons.add((Button)this.findViewById(IdRes.button02center));
		buttons.add((Button)this.findViewById(IdRes.button03center));
		buttons.add((Button)this.findViewById(IdRes.button04center));
		buttons.add((Button)this.findViewById(IdRes.button05center));
		buttons.add((Button)this.findViewById(IdRes.button06center));
		buttons.add((Button)this.findViewById(IdRes.button07center));
		buttons.add((Button)this.findViewById(IdRes.button08center));
		buttons.add((Button)this.findViewById(IdRes.button09center));
		buttons.add((Button)this.findViewById(IdRes.button10center));
		buttons.add((Button)this.findViewById(IdRes.button11center));
		buttons.add((Button)this.findViewById(IdRes.button12center));
		buttons.add((Button)this.findViewById(IdRes.button13center));
		buttons.add((Button)this.findViewById(IdRes.button14center));
		buttons.add((Button)this.findViewById(IdRes.button15center));
		buttons.add((Button)this.findViewById(IdRes.button16center));
	}

	public ArrayList<LinearLayout> getLinearBtnList() {
		return linearButtons;
	}

	/**
	 * Returns the 0-based index of the first selected item, or -1 when none is selected or the
	 * list for the mode is empty.
	 */
	public int getSelection()
	{
	    if(listMode == 4 || listMode == 5 || listMode == 2 || listMode == 3) {
            if(linearButtons.size() == 0)
                return -1;
            for(int i=0; i<buttonCount; i++) {
                if(linearButtons.get(i).isSelected() == true){
                    return i;
                }
            }
        }
        else { // 나머지는 그대로..
            if(buttons.size() == 0)
                return -1;
            for(int i=0; i<buttonCount; i++)
            {
                if( buttons.get(i).isSelected() == true)
                    return i;
            }
        }
		return -1;
	}

	/**
	 * Once the system font list is built this returns the filtered cached names; before that it
	 * asks the engine on each call and returns its unfiltered result.
	 */
	public String[] getSystemFontNames() {
		if(systemFontNames == null) {
			return EvInterface.getInterface().IGetSystemFontNames();
		}
		else {
			return systemFontNames;
		}
	}

	/**
	 * Handles taps on rows and buttons wired by the setup methods; the system font rows and header
	 * use their own listeners instead.
	 */
	@Override
	public void onClick(View view)
	{
		clearSelection();
		// Stays 0 for an id not in the chain below, which notifySelection then reports with arg2
		// of 0 because isItemSelected(-1) is false.
		int value = 0;
		int id = view.getId();
		// Maps the tapped view to a 1-based item number; for example a tap on button_03 or
		// button03center gives 3. For 17 to 22 only the row ids are matched.
		if(id == IdRes.button_01 || id == IdRes.button01center)
			value = 1;
		else if(id == IdRes.button_02 || id == IdRes.button02center)
			value = 2;
		else if(id == IdRes.button_03 || id == IdRes.button03center)
			value = 3;
		else if(id == IdRes.button_04 || id == IdRes.button04center)
			value = 4;
		else if(id == IdRes.button_05 || id == IdRes.button05center)
			value = 5;
		else if(id == IdRes.button_06 || id == IdRes.button06center)
			value = 6;
		else if(id == IdRes.button_07 || id == IdRes.button07center)
			value = 7;
		else if(id == IdRes.button_08 || id == IdRes.button08center)
			value = 8;
		else if(id == IdRes.button_09 || id == IdRes.button09center)
			value = 9;
		else if(id == IdRes.button_10 || id == IdRes.button10center)
			value = 10;
		else if(id == IdRes.button_11 || id == IdRes.button11center)
			value = 11;
		else if(id == IdRes.button_12 || id == IdRes.button12center)
			value = 12;
		else if(id == IdRes.button_13 || id == IdRes.button13center)
			value = 13;
		else if(id == IdRes.button_14 || id == IdRes.button14center)
			value = 14;
		else if(id == IdRes.button_15 || id == IdRes.button15center)
			value = 15;
		else if(id == IdRes.button_16 || id == IdRes.button16center)
			value = 16;
		else if(id == IdRes.button_17)
			value = 17;
		else if(id == IdRes.button_18)
			value = 18;
		else if(id == IdRes.button_19)
			value = 19;
		else if(id == IdRes.button_20)
			value = 20;
		else if(id == IdRes.button_21)
			value = 21;
		else if(id == IdRes.button_22)
			value = 22;

		// If the tapped view is one of the entries clearSelection just reset, it reads false here
		// and becomes selected; otherwise its own state is flipped.
		if(view.isSelected())
		{
			view.setSelected(false);
		}
		else
			view.setSelected(true);
		// Sent after the toggle so that arg2 reflects the new state.
		notifySelection(value);
	}

	/**
	 * Enables or disables every item. Unlike the selection methods, mode 3 takes the else branch
	 * here and changes the inner buttons rather than the rows.
	 */
	public void setAllEnable(boolean arg){
        if(listMode == 4 || listMode == 5 || listMode == 2)
        {
        	for(int i=0; i<buttonCount; i++)
            {
            	linearButtons.get(i).setEnabled(arg);
            }
        }
        else { // 나머지는 그대로..
        	for(int i=0; i<buttonCount; i++)
            {
                buttons.get(i).setEnabled(arg);
            }
        }
	}

	/**
	 * Takes a 0-based index; an out-of-range value leaves the list fully cleared. Unlike a tap, no
	 * Message is sent.
	 */
	public void setSelection(int selected)
	{
		clearSelection();
		if( selected < 0 )
			return;
		if( selected >= buttonCount)
			return;

        if(listMode == 4 || listMode == 5 || listMode == 2 || listMode == 3)
            linearButtons.get(selected).setSelected(true);
        else
    	    buttons.get(selected).setSelected(true);
	}

	public void setStyleType(GUIStyleInfo.StyleType styleType) {
		this.styleType = styleType;
	}

	/**
	 * Inflates the font style layout, switches to mode 3, looks up the rows and centred buttons,
	 * then sets texts from arrayId, italicizing buttons whose typeface is italic.
	 */
	public void setupWithStringArray(int buttonCount, int arrayId)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.panel_list_font_style, this, true);
		listMode = 3;
		this.buttonCount = buttonCount;
		this.arrayResId = arrayId;

		findButtonViews();
		setItalicAwareButtonTexts(arrayResId);
	}

	/**
	 * Builds the font list either from the system fonts, row by row in code, or from a fixed
	 * eight-row layout; both paths use mode 2 with no title.
	 */
	public void setupSystemFontList() {
		if(B2BConfig.useSystemFonts()) {
			fontListResId = ArrayRes.fontfacelist_system;
			// A first count taken from the array; it is replaced below by the number of rows
			// actually built.
			buttonCount = getResources().getStringArray(fontListResId).length;
			listMode = 2;
			titleResId = -1;
			int radioButton = GUIStyleInfo.getRadioSelector(styleType);
			int padding = DisplayUtil.dpToPx(context, 5.0F);
			List<String> fontNameList =  new ArrayList<String>();
			linearButtons = new ArrayList<LinearLayout>();
			setOrientation(LinearLayout.VERTICAL);
			// First row: the header holding fontNameButton, drawn with the text field background.
			LinearLayout ll1 = new LinearLayout(context, null, StyleRes.SelectionCustomListItem_LinearLayout);
			ll1.setOrientation(LinearLayout.HORIZONTAL);
			ll1.setGravity(Gravity.CENTER_VERTICAL);
			ll1.setBackgroundResource(GUIStyleInfo.getTextFieldSelector(styleType));
			fontNameButton = new Button(context, null, StyleRes.SelectionCustomListItem_View_Button);
			fontNameButton.setPadding(padding*2, padding, padding, padding);
			fontNameButton.setText("");
			fontNameButton.setTextColor(Color.BLACK);
			// Tapping the header checks, case-insensitively, whether its shown name is one of the
			// listed system fonts and shows a toast when it is not; it changes no selection.
			fontNameButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean hasFontName = false;
					String fontName = (String)((TextView)v).getText();
					// One fixed name in escaped form is replaced by SimSun before the comparison.
					if(fontName.equals("\u5b8b\u4f53")) {
						fontName = "SimSun";
					}

					for(String name : systemFontNames) {
						if(name.toLowerCase().equals(fontName.toLowerCase())) {
							hasFontName = true;
							break;
						}
					}

					if(!hasFontName) {
						Toast.makeText(context, context.getText(StringRes.font_not_exist_system_font_folder), Toast.LENGTH_SHORT).show();
					}
				}
			});
			ll1.addView(fontNameButton);
			this.addView(ll1);
			// Second row: a fixed label that cannot be clicked and is not added to linearButtons,
			// so item indexes start with the first font row.
			LinearLayout ll2 = new LinearLayout(context, null, StyleRes.SelectionCustomListItem_LinearLayout);
			ll2.setOrientation(LinearLayout.HORIZONTAL);
			ll2.setGravity(Gravity.CENTER_VERTICAL);
			Button b2 = new Button(context, null, StyleRes.SelectionCustomListItem_View_Button);
			b2.setPadding(padding, padding, padding, padding);
			b2.setText(context.getText(StringRes.system_font_label));
			b2.setTextColor(Color.BLACK);
			b2.setClickable(false); // 클릭되지 않도록 처리
			ll2.addView(b2);
			this.addView(ll2);
			int styleRes;
			// 폰트 목록 생성 (시스템 폰트)
			String[] fontNames = EvInterface.getInterface().IGetSystemFontNames();
			// Item number of the next font row; it counts only rows actually added, so skipped
			// names leave no gaps. For names Arial, STIXGeneral, Roboto, Arial gets tag "1" and
			// Roboto tag "2".
			int cnt = 1;
			for(int i = 0; i < fontNames.length; i++)
			{
				// STIXGeneral 폰트는 목록에서 제외한다.
				if( "STIXGeneral".equals( fontNames[i] ) )
				{
					continue;
				}

				styleRes = StyleRes.SelectionCustomListItem_LinearLayout_Middle;
				// The first added row gets the top style and the row at the last array index the
				// bottom one; in the example above Roboto at index 2 gets the bottom style.
				if(cnt == 1)
					styleRes = StyleRes.SelectionCustomListItem_LinearLayout_Top;
				else if(i == fontNames.length - 1)
					styleRes = StyleRes.SelectionCustomListItem_LinearLayout_Bottom;

				ll2 = new LinearLayout(context, null, styleRes);
				ll2.setOrientation(LinearLayout.HORIZONTAL);
				ll2.setGravity(Gravity.CENTER_VERTICAL);
				ImageView iv = new ImageView(context, null, StyleRes.SelectionCustomListItem_View_ImageView);
				iv.setImageResource(radioButton);
				ll2.addView(iv);
				Button b = new Button(context, null, StyleRes.SelectionCustomListItem_View_Button);
				b.setPadding(padding, padding, padding, padding);
				b.setText(fontNames[i]);
				b.setTextColor(Color.BLACK);
				ll2.addView(b);
				// The tag carries the 1-based item number that the listener below reports.
				ll2.setTag(String.valueOf(cnt));
				// Own listener rather than this view's onClick, whose id chain does not cover
				// these rows built in code.
				ll2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						clearSelection();

						// 상태에 따른 selected
						if(view.isSelected())
						{
							view.setSelected(false);
						}
						else
							view.setSelected(true);

						// Layout으로 넘어온 View에 태그가 존재하여 그 태그로 값을 셋팅한다.
						int item = Integer.parseInt((String) view.getTag());

						// Passes the tag value, so for Roboto above arg1 is 2 and arg2 reflects
						// linearButtons entry 1.
						notifySelection(item);
					}

				});
				if(cnt == 1) {
					GUIStyleInfo.setMultiTopBackground(ll2, styleType);
				}
				else if(i == fontNames.length - 1) {
					GUIStyleInfo.setMultiBottomBackground(ll2, styleType);
				}
				else {
					GUIStyleInfo.setMultiMiddleBackground(ll2, styleType);
				}
				this.addView(ll2);
				linearButtons.add(ll2);
				fontNameList.add(fontNames[i]);
				cnt++;
			}
			// Cached names and count now match linearButtons exactly: two entries in the example.
			systemFontNames = fontNameList.toArray(new String[0]);
			buttonCount = fontNameList.size();
		}
		else {
			fontListResId = ArrayRes.fontfacelist;
			// Language type 1 selects the alternative font-name array.
			if(DisplayUtil.getLanguageType(context.getResources()) == 1)
				fontListResId = ArrayRes.fontfacelist_ko;
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(LayoutRes.panel_list_font, this, true);
			listMode = 2;
			// The fixed layout holds eight rows, which findLinearButtonsByCount and the eight
			// radio images set in applyItemStyles rely on.
			buttonCount = 8;
			titleResId = -1;
			findLinearButtonsByCount();
			applyItemStyles(linearButtons);
		}
	}

	/**
	 * Re-applies listeners, texts and title for the current mode; it must run after a setup method
	 * because it indexes the lists up to buttonCount.
	 */
	public void refreshView()
	{
		// Each list, if it exists, must hold at least buttonCount entries. This sets this view as
		// the click listener on every row, except the system-font rows, whose own listeners report
		// their tags.
		for(int i=0; i<buttonCount ; i++ )
		{
			if(buttons != null)
				buttons.get(i).setOnClickListener(this);
			if(linearButtons != null && systemFontNames == null)
				linearButtons.get(i).setOnClickListener(this);
		}
		// Modes 0 and 3 reset the italic-aware texts, mode 6 rebuilds the sheet lists or resets
		// plain texts, and mode 2 resets the font-name array.
		switch (listMode)
		{
		case 0:
			if( arrayResId > 0 )
				setItalicAwareButtonTexts(arrayResId);
			break;
		case 6:
            int languageType = DisplayUtil.getLanguageType(getResources());
            int day_data = 0;
            String[] value = null;
            if( arrayResId == -1 )
            {
                // Date list: the engine supplies the row count and the row strings for the current
                // language, and setupSheetList rebuilds the rows from them with the -1 marker
                // kept.
                day_data = SheetCellAPI.getSheetCellInstance().getCellFormatId( languageType, 0 );
                value = SheetCellAPI.getSheetCellInstance().getRowValues( languageType, 0 );
                setupSheetList( LayoutRes.edit_panel_common_list_sheet_date, day_data, -1, value );
            }
            else if(arrayResId == -2)
            {
                // Time list: same pattern with the -2 marker.
                day_data = SheetCellAPI.getSheetCellInstance().getRowHeight( languageType );
                value = SheetCellAPI.getSheetCellInstance().getColumnValues( languageType );
                setupSheetList( LayoutRes.edit_panel_common_list_sheet_time, day_data, -2, value );
            }
			// Markers -1 and -2 skip this, since only positive ids are treated as string arrays.
			if( arrayResId > 0 )
				setButtonTexts(arrayResId);
			break;
		case 2:
            fontListResId = ArrayRes.fontfacelist;
            break;
		case 3:
			if(arrayResId > 0)
				setItalicAwareButtonTexts(arrayResId);
			break;
		default:
			break;
		}

		// When titleResId is not -1 the title view is looked up, and a layout without one is
		// skipped.
		if( -1 != titleResId )
		{
			TextView title = (TextView)findViewById(IdRes.title);
			if(title != null)
			    title.setText(titleResId);
		}
	}

	/**
	 * Collects the first buttonCount row layouts by id for counts 2 to 8; any other count leaves
	 * the list empty, so the listener loop below needs a count in that range.
	 */
	private void findLinearButtonsByCount()
	{
		linearButtons = new ArrayList<LinearLayout>(buttonCount);
		switch (buttonCount)
		{
		case 2:
			linearButtons.add((LinearLayout)findViewById(IdRes.button_01));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_02));
			break;
		case 3:
			linearButtons.add((LinearLayout)findViewById(IdRes.button_01));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_02));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_03));
			break;
		case 4:
			linearButtons.add((LinearLayout)findViewById(IdRes.button_01));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_02));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_03));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_04));
			break;
		case 5:
			linearButtons.add((LinearLayout)findViewById(IdRes.button_01));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_02));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_03));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_04));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_05));
			break;
		case 6:
			linearButtons.add((LinearLayout)findViewById(IdRes.button_01));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_02));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_03));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_04));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_05));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_06));
			break;
		case 7:
			linearButtons.add((LinearLayout)findViewById(IdRes.button_01));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_02));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_03));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_04));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_05));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_06));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_07));
			break;
		case 8:
			linearButtons.add((LinearLayout)findViewById(IdRes.button_01));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_02));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_03));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_04));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_05));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_06));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_07));
			linearButtons.add((LinearLayout)findViewById(IdRes.button_08));
			break;
		}
		// 클릭 리스너 셋팅
		for(int i=0; i<buttonCount; i++)
			linearButtons.get(i).setOnClickListener(this);
	}

	public void setupWithLayout(int resId, int buttonCount, int arrayId)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(resId, this, true);
		listMode = 6;
		this.buttonCount = buttonCount;
		this.arrayResId = arrayId;

		findButtons();
		setButtonTexts(arrayResId);
	}


	/**
	 * Inflates the frame layout, then generates buttonCount rows with top, middle and bottom
	 * shapes, ids from buttonIds and texts from ArrString, which must hold at least buttonCount
	 * strings.
	 */
	public void setupSheetList( int resId, int count, int arrayId, String[] ArrString )
	{
	      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      // With attachToRoot set, inflate returns the root, so ll is this view and the rows go
	      // into it directly.
	      LinearLayout ll = (LinearLayout) inflater.inflate(resId, this, true);
	      listMode = 6;
	      buttonCount = count;
	      arrayResId = arrayId;
 	      for(int i=0; i<buttonCount ; i++ )
 	      {
			LinearLayout l;
			// A single row uses only the top shape, since the first test wins.
			if( i == 0 )
 	           l = (LinearLayout)inflater.inflate( LayoutRes.edit_panel_common_list_sheet_common_top, null);
			else if( i == ( buttonCount - 1 ) )
                l = (LinearLayout)inflater.inflate( LayoutRes.edit_panel_common_list_sheet_common_bottom, null);
			else
                l = (LinearLayout)inflater.inflate( LayoutRes.edit_panel_common_list_sheet_common_middle, null);

		    // These ids let findButtons find the generated rows.
		    l.setId(buttonIds[i]);
		    l.setOrientation(LinearLayout.VERTICAL);
		    // Inserted at index i, so the generated rows sit at the start of this view's children,
		    // ahead of what was inflated from resId.
		    ll.addView(l,i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
 	      }
 	      ll.setOrientation(LinearLayout.VERTICAL);

	      findButtons();

	      AppLog.logMessage("#####", "m_nButtonCount:" + buttonCount + "," + ArrString.length);
	      for(int i=0; i<buttonCount ; i++ )
	      {
	    	  buttons.get(i).setText(ArrString[i]);
	      }
	}

	/**
	 * Empty or null clears the label; a name equal to simsun in any letter case is shown as the
	 * font_name_simsun string.
	 */
	public void setFontNameLabel(String name) {
		if(fontNameButton != null) {
			if(TextUtils.isEmpty(name)) {
				fontNameButton.setText("");
			}
			else {
				String fName = name;
				if(fName.toLowerCase().equals("simsun")) {
					fName = context.getText(StringRes.font_name_simsun).toString();
				}
				fontNameButton.setText(fName);
			}
		}
	}

	/**
	 * Returns a new SpannableString of the whole text with one italic span from start to end.
	 */
	public static CharSequence makeItalic(CharSequence text) {
	    StyleSpan italic = new StyleSpan(Typeface.ITALIC);
	    SpannableString spanString = new SpannableString(text);
	    spanString.setSpan(italic, 0, text.length(), 0);

	    return spanString;
	}

	/**
	 * 인덱스 번째의 아이템이 선택되었는지 확인한다.
	 * @param index 아이템의 번호
	 * @return 선택되었다면 true 아니라면 false
	 */
	public boolean isItemSelected(int index) {

		// 0-based index; outside 0 to buttonCount-1 it reports false instead of throwing.
		if( index < 0 )
			return false;
		if( index >= buttonCount)
			return false;

		if(listMode == 4 || listMode == 5 || listMode == 2 || listMode == 3) {
			return linearButtons.get(index).isSelected();
		}
		else {
			return buttons.get(index).isSelected();
		}
	}

	/**
	 * 리스트의 모든 항목의 선택을 해제한다.
	 */
	public void clearSelection() {

		// Same mode split as getSelection; the list used for the active mode must hold at least
		// buttonCount entries.
		if(listMode == 4 || listMode == 5 || listMode == 2 || listMode == 3)
        {
        	for(int i=0; i<buttonCount; i++)
            {
            	linearButtons.get(i).setSelected(false);
            }
        }
        else { // 나머지는 그대로..
        	for(int i=0; i<buttonCount; i++)
            {
                buttons.get(i).setSelected(false);
            }
        }
	}

	/**
	 * what is placed in every Message this list sends.
	 */
	public void setMessageHandler(Handler handler, int what) {
		this.messageHandler = handler;
		this.messageWhat = what;
	}

	/**
	 * Gives the first item the top background, the item at buttonCount-1 the bottom one and the
	 * rest the middle one; the bottom test uses buttonCount, not the size of items.
	 */
	protected void applyItemStyles(ArrayList<? extends View> items) {

		int index = 0;
		for(View item : items) {
			if(index == 0) {
				GUIStyleInfo.setMultiTopBackground(item, styleType);
			}
			else if((buttonCount-1) == index){
				GUIStyleInfo.setMultiBottomBackground(item, styleType);
			}
			else {
				GUIStyleInfo.setMultiMiddleBackground(item, styleType);
			}
			index++;
		}
		// In mode 2 the eight check images of the fixed font layout all get the radio selector for
		// the style.
		if(listMode == 2) {
			int resId = GUIStyleInfo.getRadioSelector(styleType);
			((ImageView)findViewById(IdRes.button_01_check)).setImageResource(resId);
			((ImageView)findViewById(IdRes.button_02_check)).setImageResource(resId);
			((ImageView)findViewById(IdRes.button_03_check)).setImageResource(resId);
			((ImageView)findViewById(IdRes.button_04_check)).setImageResource(resId);
			((ImageView)findViewById(IdRes.button_05_check)).setImageResource(resId);
			((ImageView)findViewById(IdRes.button_06_check)).setImageResource(resId);
			((ImageView)findViewById(IdRes.button_07_check)).setImageResource(resId);
			((ImageView)findViewById(IdRes.button_08_check)).setImageResource(resId);
		}
	}

	/**
	 * Posts a Message with what from setMessageHandler, arg1 the 1-based item and arg2 1 if that
	 * item is now selected, else 0; item 3 selected gives arg1 3 and arg2 1.
	 */
	public void notifySelection(int item) {
		if(messageHandler != null) {
			Message msg = Message.obtain();
			msg.what = messageWhat;
			msg.arg1 = item;
			// Converts to the 0-based index that isItemSelected expects.
			if(isItemSelected(item - 1)) {
				msg.arg2 = 1;
			}
			else {
				msg.arg2 = 0;
			}
			messageHandler.sendMessage(msg);
		}
	}
}
