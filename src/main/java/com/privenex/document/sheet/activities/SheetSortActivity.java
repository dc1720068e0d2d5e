/*
 * Lets the user choose up to three sort keys, a direction for each, and whether a sheet range is
 * sorted by columns or by rows, then passes the choice to SheetControl.sortRange and closes. The
 * screen switches between a scroll panel holding three key buttons and a list of the range's
 * column or row names. Tapping a key button shows the list, and picking an entry stores its index
 * in sortKeys and returns to the panel. Per-key direction arrives through keyDirectionHandler into
 * keyReversed, and the orientation radio buttons post to orientationHandler, which rebuilds the
 * names and resets the keys. On confirm, reversed keys are negated, gaps are closed and the
 * nonzero keys are counted.
 */
package com.privenex.document.sheet.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

import app.log.BitmapActivity;
import app.sheet.control.CellRange;
import app.sheet.control.SheetControl;
import app.sheet.control.SheetControl.SheetInfo;
import app.sheet.control.SheetControl.SortState;
import app.util.DisplayUtil;

import java.util.ArrayList;

public class SheetSortActivity extends BitmapActivity implements CommandActionBar.ActionListener, RadioGroup.OnCheckedChangeListener
{
	/**
	 * Key panel; it is visible exactly when sortListView is gone, and that visibility is how
	 * onBackPressed, onActionSelected and keyClickListener decide which state the screen is in.
	 */
	private ScrollView			sortScrollView;
	private ListView			sortListView;
	private TextView[] 			keyTexts = new TextView[3];
	
	private ArrayList<RadioButton>	orientationButtons;
	
	/**
	 * Direction selectors, one per key; each posts to keyDirectionHandler with its key slot as the
	 * message what.
	 */
	private PanelButtonImage[] sortButtons = new PanelButtonImage[3];
	/**
	 * Labels indexed by keyReversed (0 or 1); a key button shows one of them while its picker list
	 * is open.
	 */
	private String[] sortTypes;
	
	private Button[] keyButtons = new Button[3];
	/**
	 * Index 0 is the "none" entry and index i + 1 names the i-th column or row of sheetRange, so
	 * every sortKeys value is an index into this array.
	 */
	private String[] sortNames;
	
	/**
	 * One flag per key. A value of 1 makes onActionSelected send that key negated.
	 */
	private int[] keyReversed = {0, 0, 0};
	
	private int	selectedIndex = 0;
	
	private int sortOrientation; // 0 - 위 -> 아래, 1 - 왼 -> 오
	
	/**
	 * Per slot, 0 means no key and n > 0 means sortNames[n]; the values become negative only in
	 * onActionSelected, just before the sort is sent.
	 */
	private int[] sortKeys = { 1, 0, 0 };
	private ArrayList<String>	detailItems;
	
	private int currentKey = 0;
	/**
	 * Slot that the picker list writes into; SortListAdapter.isEnabled also reads it to grey out
	 * keys taken by the other slots.
	 */
	private int currentKeyIndex = 0;
	
	/**
	 * Read in onCreate before initViews, because buildSortNames and updateKeyState both size their
	 * work from it.
	 */
	private CellRange sheetRange;
	private SortListAdapter sortListAdapter;
	private SheetInfo sheetInfo;
	
	/**
	 * Caches the row's text view; only the field matching the adapter mode is filled.
	 */
	private class ViewHolder 
	{
		TextView orientationText;		 
		TextView detailText;
	}
	
	/**
	 * Used when the orientation changes, since indices picked on one axis have no meaning on the
	 * other.
	 */
	private void resetSortKeys()
	{
		sortKeys[0] = 1;
		sortKeys[1] = 0;
		sortKeys[2] = 0;
	}
	
	/**
	 * Moves nonzero keys forward so that no gap is left before a set key; only zero is tested, so
	 * negated keys move the same way. For example {0, 2, -3} becomes {2, -3, 0}, and {0, 0, 3}
	 * becomes {3, 0, 0}.
	 */
	private void normalizeSortKeys()
	{
		int primary = sortKeys[0];
		int second = sortKeys[1];
		int third = sortKeys[2];
		
		if (primary == 0)
		{
			if (second != 0)
			{
				primary = second;
				second = 0;
			}
			else
			{
				primary = third;
				third = 0;
			}
		}
		
		if (second == 0 && third != 0)
		{
			second = third;
			third = 0;
		}
		
		sortKeys[0] = primary;
		sortKeys[1] = second;
		sortKeys[2] = third;
	}
	
	private void initViews()
	{
		sortScrollView = (ScrollView) findViewById(IdRes.ScrollSheetSort);
		
		sortListView = (ListView) findViewById(IdRes.sheetSortList);
		
		keyTexts[0] = (TextView) findViewById(IdRes.sheet_sort_text_primary);
		keyTexts[1] = (TextView) findViewById(IdRes.sheet_sort_text_second);
		keyTexts[2] = (TextView) findViewById(IdRes.sheet_sort_text_final);
		
		orientationButtons = new ArrayList<RadioButton>();
		orientationButtons.add((RadioButton) findViewById(IdRes.rbtn_orientation_01));
		orientationButtons.add((RadioButton) findViewById(IdRes.rbtn_orientation_02));

		String[] orientationNames;
		if (isRightToLeft())
		{
			orientationNames = getResources().getStringArray(ArrayRes.sort_direction_rtl);
		}
		else
		{
			orientationNames = getResources().getStringArray(ArrayRes.sort_direction);
		}

		for ( int i = 0; i < orientationButtons.size(); i++ ) {
			orientationButtons.get(i).setText(orientationNames[i]);
		}

		// Orientation is 1 only when both caseSensitive and columnSort are set, and it must be
		// known before buildSortNames picks the axis.
		SortState sortState = SheetControl.getInstance().getSortSettings();
		sortOrientation = sortState.caseSensitive && sortState.columnSort ? 1 : 0;
		RadioGroup rg = (RadioGroup) findViewById(IdRes.rg_orientation);
		orientationButtons.get(sortOrientation).setChecked(true);
		rg.setOnCheckedChangeListener(this);

		// When handle is positive both radio buttons are disabled, and buildSortNames and
		// updateKeyState then always use columns.
		if (sortState.handle > 0) {
			orientationButtons.get(0).setEnabled(false);
			orientationButtons.get(1).setEnabled(false);
			orientationButtons.get(1).setTextColor(getResources().getColor(ColorRes.common_default_btn_text_disabled));
		}

		sortScrollView.setVisibility(View.VISIBLE);
		sortListView.setVisibility(View.GONE);

		sortTypes = getResources().getStringArray(ArrayRes.sort_type);
		sortNames = buildSortNames();

		sortButtons[0] = (PanelButtonImage) findViewById(IdRes.btn_sort_by1);
		sortButtons[0].setStyleType(StyleType.eSheet);
		sortButtons[0].initButtons(2, true, 0, ArrayRes.drawable_sort_by);
		sortButtons[0].setMessageHandler(keyDirectionHandler, 0);

		sortButtons[1] = (PanelButtonImage) findViewById(IdRes.btn_sort_by2);
		sortButtons[1].setStyleType(StyleType.eSheet);
		sortButtons[1].initButtons(2, true, 0, ArrayRes.drawable_sort_by);
		sortButtons[1].setMessageHandler(keyDirectionHandler, 1);

		sortButtons[2] = (PanelButtonImage) findViewById(IdRes.btn_sort_by3);
		sortButtons[2].setStyleType(StyleType.eSheet);
		sortButtons[2].initButtons(2, true, 0, ArrayRes.drawable_sort_by);
		sortButtons[2].setMessageHandler(keyDirectionHandler, 2);

		keyButtons[0] = (Button) findViewById(IdRes.btn_sort_key1);
		keyButtons[1] = (Button) findViewById(IdRes.btn_sort_key2);
		keyButtons[2] = (Button) findViewById(IdRes.btn_sort_key3);

		keyButtons[0].setOnClickListener(keyClickListener);
		keyButtons[1].setOnClickListener(keyClickListener);
		keyButtons[2].setOnClickListener(keyClickListener);

		keyButtons[0].setText(sortNames[sortKeys[0]]);
		keyButtons[1].setText(sortNames[sortKeys[1]]);
		keyButtons[2].setText(sortNames[sortKeys[2]]);

		// Runs before the saved keys are restored, because it resets the direction selections and
		// keyReversed for enabled slots; doing it afterwards would drop a saved descending key.
		updateKeyState();

		// Each nonzero saved entry gives its key as the absolute value and its direction as the
		// sign; for example -3 selects sortNames[3], selection 1 and keyReversed 1.
		if ( sortState.caseSensitive == true ) {
			for ( int i = 0; i < sortState.keyArray.length; i++ ) {
				if ( sortState.keyArray[i] != 0 ) {
					sortKeys[i] = Math.abs(sortState.keyArray[i]) ;
					keyButtons[i].setText(sortNames[sortKeys[i]]);
					if ( sortState.keyArray[i] > 0 ) {
						sortButtons[i].setSelection(0);
					}
					else if ( sortState.keyArray[i] < 0 ) {
						sortButtons[i].setSelection(1);
						keyReversed[i] = 1;
					}
				}
			}
		}
	}
	
	/**
	 * Tiles the divider bitmap on both axes across the divider view's background.
	 */
	private void initDivider()
	{
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.img_divider);
		BitmapDrawable divider = new BitmapDrawable(getResources(), bitmap);

		Shader.TileMode tileMode = Shader.TileMode.REPEAT;
		divider.setTileModeXY(tileMode, tileMode);		

		View dividerView = findViewById(IdRes.line_sort_divider);
		dividerView.setBackground(divider);
	}
	
	/**
	 * While the picker list is showing, back returns to the key panel instead of closing,
	 * refreshing the button texts because the list may have changed a key. The item click in
	 * keyClickListener also returns through here. Because updateKeyState resets direction, every
	 * enabled key is set back to selection 0 on return.
	 */
	@Override
	public void onBackPressed()
	{
		if (sortScrollView.getVisibility() == View.GONE && sortListView.getVisibility() == View.VISIBLE) 
		{
			sortScrollView.setVisibility(View.VISIBLE);
			sortListView.setVisibility(View.GONE);

			keyButtons[0].setText(sortNames[sortKeys[0]]);
			keyButtons[1].setText(sortNames[sortKeys[1]]);
			keyButtons[2].setText(sortNames[sortKeys[2]]);

			updateKeyState();
			
			actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_NAME, new Object[]{StringRes.dm_sort});
			return;
		}

		updateKeyState();
		super.onBackPressed();
	}
	
	/**
	 * Maps the two radio ids to 1 and 2; the change reaches sortOrientation only through
	 * orientationHandler.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
		case IdRes.rbtn_orientation_01:
			sendOrientation(1);
			break;
		case IdRes.rbtn_orientation_02:
			sendOrientation(2);
			break;
		}
	}
	
	/**
	 * The action bar is created before initViews, since later handlers send commands to
	 * actionBarMenu.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.sheet_sort_list);
		
		initActionBar();
		
		sheetRange = SheetControl.getInstance().getSortRange();
		initViews();
		initDivider();
	}
	
	@Override
	protected void onDestroy() 
	{
		// Releases the whole view tree before the base class tears the activity down.
		DisplayUtil.releaseViews(findViewById(IdRes.sheet_sort_list_root_view));
		super.onDestroy();
	}
	
	/**
	 * Posts what = 0 with the 1-based choice in arg1, so the update runs later on the handler's
	 * thread and not inside the radio callback.
	 */
	private void sendOrientation(int message)
	{
		if (orientationHandler!= null)
		{
			Message msg = Message.obtain();
			msg.what = 0;
			msg.arg1 = message;
			orientationHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Builds the entries from sheetRange: columns when sortOrientation is 0 or handle is positive,
	 * otherwise rows. Rows are named by 1-based number (startRow + 1), positive-handle columns by
	 * n + 1, and other columns by letters. For example columns 2 to 4 give {none, "Column C",
	 * "Column D", "Column E"}.
	 */
	private String[] buildSortNames()
	{
		int sortCount = 0;
		int sortS = 0;
		int sortE = 0;
		// Zero-filled buffer; trim() strips the trailing '\0' characters, because they are below
		// the space character.
		char [] colChar = new char[10];
		
		boolean isCashEdit = false;
		
		SortState sortState = SheetControl.getInstance().getSortSettings();
		if ( sortState.handle > 0 )
	        isCashEdit = true;
		
		if ( sortOrientation == 0 || isCashEdit == true ) {
			sortS = sheetRange.startCol;
			sortE = sheetRange.endCol;
			sortCount = (sheetRange.endCol - sheetRange.startCol)+1;
		}
		else {
			sortS = sheetRange.startRow + 1;
			sortE = sheetRange.endRow + 1;
			sortCount = (sheetRange.endRow - sheetRange.startRow)+1;
		}

		// One slot more than sortCount, for the "none" entry at index 0.
		String[] sortNames = new String[sortCount + 1];
		
		if ( sortNames.length > 1 ) 
		{
			sortNames[0] = getString(StringRes.dm_none);
		}
		
		if (sortCount > 0)
		{
			for (int i = 0, n = sortS; n <= sortE; n++, i++)
			{
				if ( sortOrientation != 0 && isCashEdit == false) 
				{
					sortNames[i + 1] = getString(StringRes.dm_row) + " " + Integer.toString(n);
				} else {
					
					
					if ( isCashEdit == true ) {
						sortNames[i + 1] = getString(StringRes.dm_column) + " " +  Integer.toString(n + 1).trim();
					} else {
						
						// column letters: 0 -> A, 25 -> Z, 26 -> AA ...
						int k = 0;
						colChar[k] = (char) (n % 26 + 'A');
						int m = n;
						// Each pass moves the letters one slot right and puts the next higher letter in
						// front. For example, n = 27 first gives 'B', then m = 0 prepends 'A',
						// giving "AB".
						while ((m = m / 26 - 1) >= 0)
						{
							for (int j = ++k; j > 0; j--)
								colChar[j] = colChar[j - 1];
							colChar[0] = (char) (m % 26 + 'A');
						}

						sortNames[i + 1] = getString(StringRes.dm_column) + " " + new String(colChar).trim();
					}
				}
			}
		}
		else
		{
			// With no entries, the keys fall back to their defaults.
			sortKeys[0] = 1;
			sortKeys[1] = 0;
			sortKeys[2] = 0;
		}
		
		return sortNames;
	}
	
	private void initActionBar()
	{
		// This activity is passed as the listener, so action bar taps arrive in onActionSelected.
		actionBarMenu = new DocumentActionBarManager(this, this, ActionBarType.SHEET_SORT, StyleType.eSheet);
		actionBarMenu.show();
	}
	
	/**
	 * Enables as many key slots as the current axis has entries, capped at three, counting the
	 * same way as buildSortNames. With 2 entries, the second slot is enabled and reset to
	 * ascending and the third is cleared. With 3 or more, all three are enabled and reset to
	 * ascending. With 1 entry, slots two and three are disabled, and slot one is left as it is.
	 */
	private void updateKeyState()
	{
		int sortCount = 0;
		
		boolean isCashEdit = false;
		
		SortState sortState = SheetControl.getInstance().getSortSettings();
		if ( sortState.handle > 0 )
	        isCashEdit = true;
		
		if ( sortOrientation == 0 || isCashEdit == true) {
			sortCount = sheetRange.endCol - sheetRange.startCol + 1;
		} else {
			sortCount = sheetRange.endRow - sheetRange.startRow + 1;
		}

		if ( sortCount == 1 ) {
			keyButtons[1].setEnabled(false);
			sortButtons[1].clearSelection();
			sortButtons[1].setAllEnable(false);
			keyTexts[1].setEnabled(false);
			keyButtons[2].setEnabled(false);
			sortButtons[2].clearSelection();
			sortButtons[2].setAllEnable(false);
			keyTexts[2].setEnabled(false);
		}
		else if ( sortCount == 2 ) {
			keyButtons[1].setEnabled(true);
			sortButtons[1].setAllEnable(true);
			sortButtons[1].setSelection(0);
			keyReversed[1] = 0;
			keyTexts[1].setEnabled(true);
			keyButtons[2].setEnabled(false);
			sortButtons[2].setAllEnable(false);
			keyTexts[2].setEnabled(false);
			sortButtons[2].clearSelection();
		}
		else if ( sortCount > 2 ) {
			keyButtons[0].setEnabled(true);
			keyButtons[1].setEnabled(true);
			keyButtons[2].setEnabled(true);
			sortButtons[0].setAllEnable(true);
			sortButtons[1].setAllEnable(true);
			sortButtons[2].setAllEnable(true);
			sortButtons[0].setSelection(0);
			sortButtons[1].setSelection(0);
			sortButtons[2].setSelection(0);
			keyReversed[0] = 0;
			keyReversed[1] = 0;
			keyReversed[2] = 0;
			keyTexts[0].setEnabled(true);
			keyTexts[1].setEnabled(true);
			keyTexts[2].setEnabled(true);
		}
	}
	
	/**
	 * Also stores the sheet info in sheetInfo as a side effect.
	 */
	private boolean isRightToLeft() {

		sheetInfo = SheetControl.getInstance().getSheetInfo();
		if ( sheetInfo.arabic > 0 )
			return true;
		else
			return false;
	}
	
	/**
	 * On the key panel this confirms and sorts; on the picker list it acts like back. For example
	 * keys {2, 0, 3} with keyReversed {0, 0, 1} become {2, 0, -3}, are normalized to {2, -3, 0},
	 * and are sent with a count of 2.
	 */
	@Override
	public void onActionSelected(int menuItemId)
	{
		if (sortScrollView.getVisibility() == View.VISIBLE)
		{
			if ( keyReversed[0] == 1) {
				sortKeys[0] = sortKeys[0] * -1;
			}
			if ( keyReversed[1] == 1) {
				sortKeys[1] = sortKeys[1] * -1;
			}
			if ( keyReversed[2] == 1) {
				sortKeys[2] = sortKeys[2] * -1;
			}
			
			// True only for orientation 1, the left-to-right choice.
			boolean upDown = (sortOrientation == 1);
			
			normalizeSortKeys();
			
			int sortArrCount = 0;
			for (int index : sortKeys)
			{
				if (index != 0)
				{
					sortArrCount++;
				}
			}
			
			// At least one key is always reported, even when every slot is "none".
			if (sortArrCount == 0)
			{
				sortArrCount++;
			}
			
			SheetControl.getInstance().sortRange(upDown, sortKeys, sortArrCount);
			finish();
		}
		else
		{
			sortScrollView.setVisibility(View.VISIBLE);
			sortListView.setVisibility(View.GONE);

			keyButtons[0].setText(sortNames[sortKeys[0]]);
			keyButtons[1].setText(sortNames[sortKeys[1]]);
			keyButtons[2].setText(sortNames[sortKeys[2]]);

			updateKeyState();
			
			actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_NAME, new Object[]{StringRes.dm_sort});
		}

	}
	
	@Override
	protected void onLocaleChanged(int nLocaleId)
	{
		// Only the title is refreshed; the names in sortNames keep their old text until they are
		// rebuilt.
		actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_NAME, new Object[]{StringRes.dm_sort});
	}
	
	/**
	 * Copies the names into a new list each time, so each adapter gets its own backing list.
	 */
	private void setDetailItems(String[] sortNames)
	{
		int listCount = sortNames.length;

		detailItems = new ArrayList<String>();

		for ( int i = 0; i < listCount; i++ ) {
			detailItems.add(i, sortNames[i]);
		}
	}
	
	/**
	 * Mode 0 shows orientation rows and mode 1 shows key names; this activity only creates mode 1.
	 * selectedPosition marks the highlighted row.
	 */
	private class SortListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private ArrayList<String> items = new ArrayList<String>();
		int mode;
		int selectedPosition = -1;

		public SortListAdapter(Context context, ArrayList<String> arritems, int mode)
		{
			inflater = LayoutInflater.from(context);
			this.items = arritems;
			this.mode = mode;
		}
		
		public void setSelectedPosition(int pos)
		{
			selectedPosition = pos;
			notifyDataSetChanged();
		}

		public int getCount()
		{
			return this.items.size();
		}

		public Object getItem(int position)
		{
			if (this.items.size() == 0)
				return null;

			return this.items.get(position);
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Reuses convertView through its tagged holder. The mode fixes the layout, so a recycled
		 * view always matches the holder field being read.
		 */
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			ViewHolder holder;
			switch(mode)
			{
			case 0:
				{
					if (view == null)
					{
						holder = new ViewHolder();
						
						view = inflater.inflate(LayoutRes.sheet_sort_item, null);

						holder.orientationText		= (TextView) view.findViewById(IdRes.text_orientationList_item);
						view.setTag(holder);
					}
					else
					{
						holder = (ViewHolder) convertView.getTag();
						view = convertView;
					}

					holder.orientationText.setText((String)getItem(position));
					if (selectedPosition == position)
						view.setBackgroundResource(DrawableRes.list_item_selected_selector_sheet);
					else
						view.setBackgroundResource(DrawableRes.list_item_pressed_selector_sheet);
	
					if(!isEnabled(position))
						holder.orientationText.setEnabled(false);
					else
						holder.orientationText.setEnabled(true);
				}
								
				break;
			case 1:
				{ // Detail Item...
					
					if (view == null)
					{
						holder = new ViewHolder();
						
						view = inflater.inflate(LayoutRes.sheet_sort_detaillist_item, null);

						holder.detailText			= (TextView) view.findViewById(IdRes.text_sort_detail);
						view.setTag(holder);
					}
					else
					{
						holder = (ViewHolder) convertView.getTag();
						view = convertView;
					}

					holder.detailText.setText((String)getItem(position));
					if (selectedPosition == position)
						view.setBackgroundResource(DrawableRes.list_item_selected_selector_sheet);
					else
						view.setBackgroundResource(DrawableRes.list_item_pressed_selector_sheet);

					if(!isEnabled(position))
						holder.detailText.setEnabled(false);
					else
						holder.detailText.setEnabled(true);
				}
				break;
			}
			
			return view;
		}
		
		/**
		 * In mode 1, entries already chosen by the other two slots are disabled, except index 0,
		 * because "none" may fill any number of slots. For example with currentKeyIndex 0 and
		 * sortKeys {1, 3, 0}, index 3 is disabled while 0 and 1 stay enabled.
		 */
		@Override
		public boolean isEnabled(int index)
		{
			if ( mode == 1 ) {
				switch (currentKeyIndex) 
				{
				case 0 :
					if (index == sortKeys[1] || index == sortKeys[2]) 
					{
						if ( index > 0 ) {
							return false;
						}
					}
					break;
				case 1 :
					if ((index == sortKeys[0] || index == sortKeys[2]) && index > 0) 
					{
						return false;
					}
					break;
				case 2 :
					if ((index == sortKeys[0] || index == sortKeys[1]) && index > 0) 
					{
						return false;
					}
					break;
				}
			}

			return super.isEnabled(index);
		}
	}
	
	/**
	 * Records which slot is being edited, shows its direction label on the button and retitles the
	 * action bar. If the panel is showing, it then opens the picker list with a fresh adapter, and
	 * picking an entry writes that position into the slot before returning through onBackPressed.
	 */
	private View.OnClickListener keyClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case IdRes.btn_sort_key1:
				currentKey = sortKeys[0];
				currentKeyIndex = 0;
				selectedIndex = keyReversed[0];
				keyButtons[0].setText(sortTypes[selectedIndex]);
				actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_NAME, new Object[]{StringRes.dm_sheet_select_primary_key});
				break;
			case IdRes.btn_sort_key2:
				currentKey = sortKeys[1];
				currentKeyIndex = 1;
				selectedIndex =  keyReversed[1];
				keyButtons[1].setText(sortTypes[selectedIndex]);

				actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_NAME, new Object[]{StringRes.dm_sheet_select_secondary_key});
				break;
			case IdRes.btn_sort_key3:
				currentKey = sortKeys[2];
				currentKeyIndex = 2;
				selectedIndex =  keyReversed[2];
				keyButtons[2].setText(sortTypes[selectedIndex]);
				
				actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_NAME, new Object[]{StringRes.dm_sheet_select_final_key});
				break;
			}

			if (sortScrollView.getVisibility() == View.VISIBLE && sortListView.getVisibility() == View.GONE)
			{
				sortScrollView.setVisibility(View.GONE);
				sortListView.setVisibility(View.VISIBLE);

				// Rebuilt here because orientation changes replace sortNames, and the list must
				// match the current axis.
				sortNames = buildSortNames(); // 처음 초기화 및 이전 값 가져오기...
				
				setDetailItems(sortNames);

				sortListAdapter = new SortListAdapter(SheetSortActivity.this, detailItems, 1);

				sortListView.setAdapter(sortListAdapter);
				// Highlights the entry the slot already holds.
				sortListAdapter.setSelectedPosition(sortKeys[currentKeyIndex]);
				sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						currentKey = position;
						sortKeys[currentKeyIndex] = currentKey;
						sortListAdapter.setSelectedPosition(position);
						onBackPressed();
					}
				});
			}
		}
	};
	
	/**
	 * The message what is the key slot and arg1 minus one becomes its keyReversed flag, so arg1 =
	 * 2 marks the key reversed. Any other slot number is ignored.
	 */
	private Handler keyDirectionHandler = new Handler()
	{
		@Override
		public void handleMessage(Message message) 
		{
			int direction = message.arg1 - 1;
			switch (message.what) 
			{
				case 0:
					keyReversed[0] = direction;
					break;
				case 1:
					keyReversed[1] = direction;
					break;
				case 2:
					keyReversed[2] = direction;
					break;
			}
		}
	};
	
	private Handler orientationHandler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			// Radio buttons send 1 or 2, and subtracting one maps them onto sortOrientation values 0
			// and 1.
			int msg = message.arg1 - 1;
			switch (message.what)
			{
			case 0:
				// Rebuilding only on a real change keeps the chosen keys when the same button is
				// reported again.
				if (sortOrientation != msg)
				{
					sortOrientation = msg;
					sortNames = buildSortNames();

					resetSortKeys();

					keyButtons[0].setText(sortNames[sortKeys[0]]);
					keyButtons[1].setText(sortNames[sortKeys[1]]);
					keyButtons[2].setText(sortNames[sortKeys[2]]);
				}
				break;
			}
			// Runs for every message, even when the orientation did not change, so direction
			// selections are reset each time.
			updateKeyState();
		}
	};
}
