/*
 * Builds the symbol insert panel: five grids of symbol icons, each backed by an icon resource
 * array and a parallel array of character codes, plus a row of up to six recently used symbols.
 * Tapping a grid item or a recent button passes the code to insertSymbol, which types the
 * character through InsertController and moves it to the front of the recent list. The recent list
 * is held as two parallel lists, one of characters and one of icon ids. It is saved to preferences
 * under key 200 as a string of characters and read back by bindScrollView. createView must load
 * the code arrays before the saved list is read, because icon lookup searches them.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.insert.InsertController;
import app.log.AppLog;
import app.util.DisplayUtil;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.settings.AppPreferences;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.common.SymbolGridView;

import java.util.ArrayList;

/**
 * EditPanelInsertSymbol.java
 * 편집의 삽입탭의 기호입력 패널을 제공하는 클래스
 *
 */
public class EditPanelInsertSymbol extends EditPanel implements EvConstants.EV_MASK_ATT
{
	/** 기호 타입 */
	private static final int SYMBOL_MARK = 0;
	/**
	 * Each of these values, 0 to 4, indexes the same category in gridViews, symbolTypedArrays and
	 * symbolCodeArrays.
	 */
	private static final int SYMBOL_CURRENCY = 1;
	private static final int SYMBOL_SHAPE = 2;
	private static final int SYMBOL_NUMBER = 3;
	private static final int SYMBOL_ETC = 4;

	/** 기호 표 */
	GridView[] gridViews = null;
	/**
	 * For each category, the character code of each grid item; index j matches icon j in
	 * symbolTypedArrays.
	 */
	private int[][] symbolCodeArrays;
	/**
	 * For each category, the icon resource ids of the grid items, read by SymbolAdapter and by
	 * getSymbolResId.
	 */
	private TypedArray[] symbolTypedArrays;

	/** 최근 입력한 기호 */
	private LinearLayout recentLayer;
	/**
	 * Six buttons in a fixed order; button i shows recentIcons entry i and inserts recentSymbols
	 * entry i.
	 */
	private ArrayList<ImageButton> recentButtons;
	/**
	 * Parallel to recentSymbols; an entry is 0 when its code is in no category.
	 */
	private ArrayList<Integer> recentIcons;
	/**
	 * Most recent first; addRecentSymbol keeps it free of repeats and at most six long.
	 */
	private ArrayList<Character> recentSymbols;

	/** 태블릿 여부 */
	private boolean isTablet = false;

	DocumentFragment fragment = null;
	Activity activity = null;

	///////////////////////////////////////////////////////////////////////////
	// override methods
	///////////////////////////////////////////////////////////////////////////
	public EditPanelInsertSymbol(DocumentFragment fragment, EditPanelCommand control)
	{
		super(fragment, control, LayoutRes.panel_edit_insert_symbol);

		this.fragment = fragment;
		activity = fragment.getActivity();
		isTablet = DisplayUtil.isTablet(activity);
	}

	@Override
	protected void createView()
	{
		super.createView();

		recentSymbols = new ArrayList<Character>(6);
		recentIcons = new ArrayList<Integer>(6);

		// The grids must exist before settingLayout gives them adapters, and recentLayer must be
		// found before bindScrollView can hide it. settingLayout must also fill symbolCodeArrays
		// before bindScrollView looks up icons through getSymbolResId.
		initGridViews();
		initDividers();
		initRecentButtons();
		settingLayout(gridViews);
		bindScrollView();
		updateColumns();

		scrollView.addPanelView(contentView.findViewById(IdRes.title_symbol_used));
		scrollView.addPanelView(contentView.findViewById(IdRes.title_symbol));
		scrollView.addPanelView(contentView.findViewById(IdRes.grid_symbol_list_portrait3));
		scrollView.addPanelView(contentView.findViewById(IdRes.grid_symbol_list_portrait4));
		scrollView.addPanelView(contentView.findViewById(IdRes.grid_symbol_list_portrait5));
	}

	@Override
	protected void attachContent()
	{
		super.attachContent();
	}

	@Override
	public void onContentReady()
	{
		if(inflated == false)
			return;

		// The lists are emptied before bindScrollView reloads them; otherwise the saved symbols
		// would be appended to the ones loaded in createView.
		recentSymbols.clear();
		recentIcons.clear();
		getCurrentFontFace();

		// When nothing has been saved, bindScrollView hides the recent row itself and returns
		// false, so the refresh is skipped.
		if (bindScrollView())
			refreshRecentViews();
	}

	private void initDividers()
	{
		ArrayList<View> dividers = new ArrayList<View>();
		dividers.add(contentView.findViewById(IdRes.symbol_divider1));
		dividers.add(contentView.findViewById(IdRes.symbol_divider2));
		dividers.add(contentView.findViewById(IdRes.symbol_divider3));
		dividers.add(contentView.findViewById(IdRes.symbol_divider4));

		// One tiled drawable, repeating in both directions, is built from the divider bitmap and
		// set as the background of all four dividers.
		Bitmap dividerBmp = BitmapFactory.decodeResource(getResources(), DrawableRes.img_divider);
		BitmapDrawable dividerDraw = new BitmapDrawable(getResources(), dividerBmp);
		dividerDraw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		for (View divider : dividers)
		{
			divider.setBackground(dividerDraw);
		}
	}

	private void initGridViews()
	{
		gridViews = new GridView[5];
		gridViews[0] = (SymbolGridView) contentView.findViewById(IdRes.grid_symbol_list_portrait1);
		gridViews[1] = (SymbolGridView) contentView.findViewById(IdRes.grid_symbol_list_portrait2);
		gridViews[2] = (SymbolGridView) contentView.findViewById(IdRes.grid_symbol_list_portrait3);
		gridViews[3] = (SymbolGridView) contentView.findViewById(IdRes.grid_symbol_list_portrait4);
		gridViews[4] = (SymbolGridView) contentView.findViewById(IdRes.grid_symbol_list_portrait5);

		int id = GUIStyleInfo.getPanelItemBgSelector(styleType);
		gridViews[0].setSelector(id);
		gridViews[1].setSelector(id);
		gridViews[2].setSelector(id);
		gridViews[3].setSelector(id);
		gridViews[4].setSelector(id);
	}

	private void initRecentButtons()
	{
		recentLayer = (LinearLayout) contentView.findViewById(IdRes.symbol_recent_layer);
		recentLayer.setVisibility(View.GONE);

		recentButtons = new ArrayList<ImageButton>(10);
		recentButtons.add((ImageButton) contentView.findViewById(IdRes.symbol_recent_01));
		recentButtons.add((ImageButton) contentView.findViewById(IdRes.symbol_recent_02));
		recentButtons.add((ImageButton) contentView.findViewById(IdRes.symbol_recent_03));
		recentButtons.add((ImageButton) contentView.findViewById(IdRes.symbol_recent_04));
		recentButtons.add((ImageButton) contentView.findViewById(IdRes.symbol_recent_05));
		recentButtons.add((ImageButton) contentView.findViewById(IdRes.symbol_recent_06));

		int selBg = GUIStyleInfo.getPanelItemBgSelector(styleType);
		for (int i = 0; i < recentButtons.size(); i++)
		{
			recentButtons.get(i).setBackgroundResource(selBg);
			recentButtons.get(i).setOnClickListener(recentClickListener);
		}
	}

	/**
	 * Maps the tapped button's id to its position in recentButtons and inserts the symbol at that
	 * position. The Character is unboxed and widened to int for insertSymbol.
	 */
	View.OnClickListener recentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			int index = 0;
			int id = v.getId();

			if (id == IdRes.symbol_recent_01) 		index = 0;
			else if (id == IdRes.symbol_recent_02) 	index = 1;
			else if (id == IdRes.symbol_recent_03) 	index = 2;
			else if (id == IdRes.symbol_recent_04) 	index = 3;
			else if (id == IdRes.symbol_recent_05) 	index = 4;
			else if (id == IdRes.symbol_recent_06) 	index = 5;

			insertSymbol(recentSymbols.get(index));
		}
	};

	/**
	 * Reads the string saved under preference key 200 and appends its first six characters to
	 * recentSymbols, with their icon ids to recentIcons. A null string hides the recent row and
	 * returns false; otherwise the method returns true.
	 */
	public boolean bindScrollView()
	{
		String symbols = AppPreferences.getInstance().getString(activity, 200, null);
		AppLog.logMessage("EditPanelInsertShape", "storage : " + symbols);

		if ( symbols == null)
		{
			recentLayer.setVisibility(View.GONE);
			return false;
		}

		int tmpInt = 0;
		// The i<6 bound keeps the lists within the six recent buttons even if a longer string was
		// stored.
		for(int i=0; i<symbols.length() && i<6; i++)
		{
			AppLog.logMessage("EditPanelInsertShape", "m_RecentAdd : " + symbols.charAt(i));
			tmpInt = (int) symbols.charAt(i);
			recentSymbols.add(symbols.charAt(i));
			recentIcons.add(getSymbolResId(tmpInt));
		}
		return true;
	}

	public void updateColumns()
	{
		// Both branches set six columns, so every orientation and device ends up with the same
		// grid width.
		if (!isTablet && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
		{
			for (int i = 0; i < 5; i++)
			{
				gridViews[i].setNumColumns(6);
			}
		}
		else
		{
			for (int i = 0; i < 5; i++)
			{
				gridViews[i].setNumColumns(6);
			}
		}
	}

	/**
	 * Shows the recent row only when it holds symbols and sets each used button's icon from
	 * recentIcons. The lists never hold more than six entries, so every index i has a matching
	 * button.
	 */
	public void refreshRecentViews()
	{
		if (recentSymbols.size() == 0)
		{
			recentLayer.setVisibility(View.GONE);
		}
		else
		{
			recentLayer.setVisibility(View.VISIBLE);
		}


		if (isTablet)
		{
			// do nothing
		}
		else
		{
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				// do nothing
			}
			else
			{
				// do nothing
			}
		}

		for (int i = 0; i < recentIcons.size(); i++)
		{
			recentButtons.get(i).setImageResource(recentIcons.get(i).intValue());

			if (i < 6)
			{
				recentButtons.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Writes one char per symbol, most recent first; for example, symbols a, b, c are stored as
	 * "abc", and bindScrollView later rebuilds the same order. An empty list writes nothing, so
	 * the earlier stored string stays in place.
	 */
	public void saveRecentSymbols()
	{
		if (recentSymbols.size() == 0)
			return;

		StringBuilder storageString = new StringBuilder();
		for (int i = 0; i < recentSymbols.size(); i++)
		{
			storageString.append(recentSymbols.get(i).charValue());
		}

		AppPreferences.getInstance().setString(activity, 200, storageString.toString());
	}

	/**
	 * Loads the icon and code arrays for each category into the fields, then gives each grid its
	 * own adapter and one shared click listener. The gridView argument must hold five grids in
	 * SYMBOL_* order.
	 */
	public void settingLayout(GridView[] gridView)
	{
		symbolTypedArrays = new TypedArray[5];
		symbolTypedArrays[SYMBOL_MARK] = getResources().obtainTypedArray(ArrayRes.symbol_grid_list_mark);
		symbolTypedArrays[SYMBOL_CURRENCY] = getResources().obtainTypedArray(ArrayRes.symbol_grid_list_currency);
		symbolTypedArrays[SYMBOL_SHAPE] = getResources().obtainTypedArray(ArrayRes.symbol_grid_list_shape);
		symbolTypedArrays[SYMBOL_NUMBER] = getResources().obtainTypedArray(ArrayRes.symbol_grid_list_number);
		symbolTypedArrays[SYMBOL_ETC] = getResources().obtainTypedArray(ArrayRes.symbol_grid_list_etc);

		symbolCodeArrays = new int[5][];
		symbolCodeArrays[SYMBOL_MARK] = getResources().getIntArray(ArrayRes.symbol_grid_list_mark_value);
		symbolCodeArrays[SYMBOL_CURRENCY] = getResources().getIntArray(ArrayRes.symbol_grid_list_currency_value);
		symbolCodeArrays[SYMBOL_SHAPE] = getResources().getIntArray(ArrayRes.symbol_grid_list_shape_value);
		symbolCodeArrays[SYMBOL_NUMBER] = getResources().getIntArray(ArrayRes.symbol_grid_list_number_value);
		symbolCodeArrays[SYMBOL_ETC] = getResources().getIntArray(ArrayRes.symbol_grid_list_etc_value);

		SymbolAdapter markAdapter = new SymbolAdapter(getContext(), ArrayRes.symbol_grid_list_mark, symbolTypedArrays[SYMBOL_MARK], symbolCodeArrays[SYMBOL_MARK]);
		SymbolAdapter currencyAdapter = new SymbolAdapter(getContext(), ArrayRes.symbol_grid_list_currency, symbolTypedArrays[SYMBOL_CURRENCY], symbolCodeArrays[SYMBOL_CURRENCY]);
		SymbolAdapter shapeAdapter = new SymbolAdapter(getContext(), ArrayRes.symbol_grid_list_shape, symbolTypedArrays[SYMBOL_SHAPE], symbolCodeArrays[SYMBOL_SHAPE]);
		SymbolAdapter numberAdapter = new SymbolAdapter(getContext(), ArrayRes.symbol_grid_list_number, symbolTypedArrays[SYMBOL_NUMBER], symbolCodeArrays[SYMBOL_NUMBER]);
		SymbolAdapter etcAdapter = new SymbolAdapter(getContext(), ArrayRes.symbol_grid_list_etc, symbolTypedArrays[SYMBOL_ETC], symbolCodeArrays[SYMBOL_ETC]);

		gridView[SYMBOL_MARK].setAdapter(markAdapter);
		gridView[SYMBOL_CURRENCY].setAdapter(currencyAdapter);
		gridView[SYMBOL_SHAPE].setAdapter(shapeAdapter);
		gridView[SYMBOL_NUMBER].setAdapter(numberAdapter);
		gridView[SYMBOL_ETC].setAdapter(etcAdapter);

		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// The code comes from the adapter of whichever grid was tapped; a code of 0 means
				// the position has no code, and nothing is inserted.
				int code = ((SymbolAdapter) parent.getAdapter()).getSymbolCode(position);
				if (code != 0)
				{
					insertSymbol(code);
				}
			}
		};

		gridView[SYMBOL_MARK].setOnItemClickListener(onItemClickListener);
		gridView[SYMBOL_CURRENCY].setOnItemClickListener(onItemClickListener);
		gridView[SYMBOL_SHAPE].setOnItemClickListener(onItemClickListener);
		gridView[SYMBOL_NUMBER].setOnItemClickListener(onItemClickListener);
		gridView[SYMBOL_ETC].setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Feeds one category grid. The item count and the icons come from the typed array, while
	 * getSymbolCode returns the code at the same position, or 0 for a position past the end of the
	 * code array.
	 */
	class SymbolAdapter extends BaseAdapter
	{
		private Context context = null;
		private LayoutInflater inflater;
		private TypedArray symbolTypedArray;
		private int[] symbolCodes;

		public SymbolAdapter (Context ctx, int res, TypedArray typedArray, int[] codes)
		{
			context = ctx;
			inflater = LayoutInflater.from( ctx );
			symbolTypedArray = typedArray;
			symbolCodes = codes;
		}

		public int getSymbolCode(int position)
		{
    		if (0 <= position && position < symbolCodes.length)
    			return symbolCodes[position];
    		else
    			return 0;
		}

		@Override
		public int getCount()
		{
			return symbolTypedArray.length();
		}

		@Override
		public Object getItem(int position)
		{
			return symbolTypedArray.getResourceId(position, 0);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			SymbolHolder holder;

			// A new item view is inflated only when no recycled view is offered. Its holder is
			// stored as the tag so that later calls reuse the ImageView already found.
			if (convertView == null)
			{
				convertView = inflater.inflate( LayoutRes.symbol_grid_item, null);

				holder = new SymbolHolder();
				FrameLayout frame = (FrameLayout) convertView.findViewById( IdRes.symbol_frame);
				holder.icon = ( ImageView )convertView.findViewById(IdRes.symbol_image);
				int code = getSymbolCode(position);

				convertView.setTag( holder );
			}
			else
			{
				holder = ( SymbolHolder )convertView.getTag();
			}

			// The icon is set on every call, because a recycled view may have shown another
			// position.
			holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.icon.setImageResource(symbolTypedArray.getResourceId(position, 0));

			return convertView;
		}
	}

	public class SymbolHolder
	{
		ImageView icon;
	}

	///////////////////////////////////////////////////////////////////////////
	// private method
	///////////////////////////////////////////////////////////////////////////

	private int getSymbolResId(int code)
	{
		// Searches each category in order and returns the icon of the first item whose code
		// matches, or 0 if none does. For example, a code found at index 3 of the currency codes
		// gives the currency array's fourth icon id.
		for (int i = 0; i < 5; i++)
		{
			for (int j = 0; j < symbolCodeArrays[i].length; j++)
			{
				if (symbolCodeArrays[i][j] == code)
				{
					return symbolTypedArrays[i].getResourceId(j, 0);
				}
			}
		}
		return 0;
	}

	/**
	 * Records the symbol as recent before sending it to InsertController; the (char) cast keeps
	 * the low 16 bits of the code.
	 */
	private void insertSymbol(int code)
	{
		addRecentSymbol((char)code);
		InsertController.getInstance().inputChar(code);
	}

	/**
	 * Moves the symbol to the front of the recent lists. A repeat is first removed from its old
	 * index; otherwise, when six are already held, the sixth entry is dropped. For example,
	 * [a,b,c,d,e,f] plus c gives [c,a,b,d,e,f], and plus g gives [g,a,b,c,d,e]. The row is then
	 * redrawn and saved, and the result is always true.
	 */
	public boolean addRecentSymbol(char imageID)
	{
		// contains and indexOf box the char and compare by value, while the int index passed to
		// remove deletes by position.
		if (recentSymbols.contains(imageID))
		{
			int oldIndex = recentSymbols.indexOf(imageID);
			recentSymbols.remove(oldIndex);
			recentIcons.remove(oldIndex);
		}
		else
		{
			if (recentSymbols.size() >= 6)
			{
				recentSymbols.remove(5);
				recentIcons.remove(5);
			}
		}
		recentSymbols.add(0, imageID);
		recentIcons.add(0, getSymbolResId((int)imageID));

		refreshRecentViews();
		saveRecentSymbols();

		return true;
	}

	/**
	 * For document type 2, gesture modes 5, 6, 7, 9 and 18 use the font name from the current text
	 * attributes. Other modes take the cell layout's commentText and, when that is null, the first
	 * name from getUseFontNames. Other document types use the text font name, and for type 2 the
	 * fragment must be a BaseViewerFragment.
	 */
	public String getCurrentFontFace()
	{
		String fontFace = null;
		String[] fontNames = TextAPI.getInstance().getUseFontNames();

		if(fragment.getDocInfo().getDocType() == 2)
		{
			int selectionType = ((BaseViewerFragment)fragment).getDocView().getGestureMode();

			if((selectionType == 6) || (selectionType == 7)
					|| (selectionType == 9) || (selectionType == 5)
					|| (selectionType == 18))
				fontFace = TextAPI.getInstance().getFontAttributes().fontName;
			else
			{
				fontFace = SheetCellAPI.getSheetCellInstance().getCellLayout().commentText;
				if(fontFace == null && fontNames != null)
					fontFace = fontNames[0];
			}
		}
		else
			fontFace = TextAPI.getInstance().getFontAttributes().fontName;

		return fontFace;
	}

	/**
	 * Returns the panel's own array, so the panel sees any change a caller makes to it.
	 */
	public GridView[] getGridViewArray()
	{
		return gridViews;
	}
}
