/*
 * Lets the user insert special characters from five symbol grids and from a row of up to six
 * recently used symbols. createView finds the grids, dividers and recent buttons. settingLayout
 * then loads, for each grid, an icon TypedArray and an index-aligned int array of character codes,
 * and wires an adapter and one shared click listener to every grid. Each grid click or
 * recent-button click goes through insertSymbol, which moves the character to the front of
 * recentChars/recentIconIds (kept parallel, newest first) and passes the code to InsertController.
 * The recent list is stored as one string in AppPreferences, rewritten after each insert and
 * reloaded in onContentReady.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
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

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.settings.AppPreferences;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.SymbolGridView;

import java.util.ArrayList;

public class InsertSymbolPanel extends EditPanel implements E.EV_MASK_ATT {
	
	/**
	 * The activity is taken from the fragment here because loadRecentItems and saveRecentItems
	 * pass it to AppPreferences.
	 */
	public InsertSymbolPanel(DocumentFragment _root, EditPanelCommand _cmd) {
		super(_root, _cmd, R.layout.panel_edit_insert_symbol);
		this.documentFragment = _root;
		this.activity = documentFragment.getActivity();
	}

	private LinearLayout recentLayer;
	
	/** grid icon 값 */
	private TypedArray[] gridIcons;
	/**
	 * Row i holds the character codes for grid i, in the same order as the icons in gridIcons[i],
	 * so one index finds both an icon and its code.
	 */
	private int[][] gridValues;
		
	GridView[] gridViews = null;
	
	/**
	 * recentChars and recentIconIds must stay the same length and order, because button i shows
	 * recentIconIds[i] and inserts recentChars[i].
	 */
	private ArrayList<Character> recentChars;
	private ArrayList<Integer> recentIconIds;
	private ArrayList<ImageButton> recentButtons;
	
	DocumentFragment documentFragment = null;
	Activity activity = null;
	
	/**
	 * The character is recorded in the recent list before it is sent to the document, so the
	 * recent row and the stored preference string update on every insert.
	 */
	private void insertSymbol(int SymbolValue) {
		addRecentChar((char)SymbolValue);
		InsertController.getInstance().inputChar(SymbolValue);
	}
	
	/**
	 * One tiled bitmap drawable is shared as the background of all four divider views, repeating
	 * the image along both axes.
	 */
	private void initDividers() {
		ArrayList<View> arrDividers = new ArrayList<View>();
		arrDividers.add((View)contentView.findViewById(R.id.symbol_divider1));
		arrDividers.add((View)contentView.findViewById(R.id.symbol_divider2));
		arrDividers.add((View)contentView.findViewById(R.id.symbol_divider3));
		arrDividers.add((View)contentView.findViewById(R.id.symbol_divider4));
		
		Bitmap bmDivider = BitmapFactory.decodeResource(getResources(), R.drawable.img_divider);
		BitmapDrawable divider =  new BitmapDrawable(getResources(), bmDivider);
		divider.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		
		for(View divider1: arrDividers) {
			divider1.setBackground(divider);
		}		
	}
	
	private void initGrids() {
		gridViews = new GridView[5];

		gridViews[0] = (SymbolGridView)contentView.findViewById(R.id.grid_symbol_list_portrait1);
		gridViews[1] = (SymbolGridView)contentView.findViewById(R.id.grid_symbol_list_portrait2);
		gridViews[2] = (SymbolGridView)contentView.findViewById(R.id.grid_symbol_list_portrait3);
		gridViews[3] = (SymbolGridView)contentView.findViewById(R.id.grid_symbol_list_portrait4);
		gridViews[4] = (SymbolGridView)contentView.findViewById(R.id.grid_symbol_list_portrait5);
		
		// All five grids use the same item selector, taken from the panel's current style type.
		int selectorId = GUIStyleInfo.getPanelItemBgSelector( styleType );

		gridViews[0].setSelector( selectorId );
		gridViews[1].setSelector( selectorId );
		gridViews[2].setSelector( selectorId );
		gridViews[3].setSelector( selectorId );
		gridViews[4].setSelector( selectorId );
	}
	
	private void initRecentButtons() {
		recentLayer = (LinearLayout)contentView.findViewById(R.id.symbol_recent_layer);
		// The recent row starts hidden, and refreshRecentView shows it only once at least one
		// recent character exists.
		recentLayer.setVisibility(View.GONE);
		
		// Six buttons are looked up, and each index maps to a slot in recentChars through
		// recentClickListener.
		recentButtons = new ArrayList<ImageButton>(10);
		recentButtons.add((ImageButton)contentView.findViewById(R.id.symbol_recent_01));
		recentButtons.add((ImageButton)contentView.findViewById(R.id.symbol_recent_02));
		recentButtons.add((ImageButton)contentView.findViewById(R.id.symbol_recent_03));
		recentButtons.add((ImageButton)contentView.findViewById(R.id.symbol_recent_04));
		recentButtons.add((ImageButton)contentView.findViewById(R.id.symbol_recent_05));
		recentButtons.add((ImageButton)contentView.findViewById(R.id.symbol_recent_06));
		for(int i=0 ; i < recentButtons.size(); i++) {
			recentButtons.get(i).setOnClickListener(recentClickListener);
		}
	}
	
	View.OnClickListener recentClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each button id maps to its slot, e.g. symbol_recent_03 gives 2. The slot is then
			// used to read recentChars.
			int itemType = 0;
			int v_id = v.getId();
			
			if (v_id == R.id.symbol_recent_01)
				itemType = 0;
			else if (v_id == R.id.symbol_recent_02)
				itemType = 1;
			else if (v_id == R.id.symbol_recent_03)
				itemType = 2;
			else if (v_id == R.id.symbol_recent_04)
				itemType = 3;
			else if (v_id == R.id.symbol_recent_05)
				itemType = 4;
			else if (v_id == R.id.symbol_recent_06)
				itemType = 5;
			
			// Re-inserting a recent symbol also moves it to the front of the list through
			// addRecentChar.
			insertSymbol(recentChars.get(itemType));

		}
	};
	
	@Override
	protected void createView() {
		super.createView();

		super.bindTextViews(	R.id.title_symbol_used, R.id.title_symbol, 0, 0, 0);
		super.setTextResIds(	R.string.dm_shape_used, R.string.dm_symbol, 0, 0, 0);

		// Both lists must exist before loadRecentItems appends to them.
		recentChars = new ArrayList<Character>(6);
		recentIconIds = new ArrayList<Integer>(6);
		
		// initGrids must run before settingLayout and setGridColumns, which use gridViews.
		// settingLayout must run before loadRecentItems, whose findResourceId reads gridValues and
		// gridIcons.
		initGrids();
		initDividers();
		initRecentButtons();
		
		settingLayout(gridViews);
		loadRecentItems();
		setGridColumns();
		
		scrollView.addPanelView(contentView.findViewById(R.id.title_symbol_used));
		scrollView.addPanelView(contentView.findViewById(R.id.title_symbol));
		scrollView.addPanelView(contentView.findViewById(R.id.grid_symbol_list_portrait3));
		scrollView.addPanelView(contentView.findViewById(R.id.grid_symbol_list_portrait4));
		scrollView.addPanelView(contentView.findViewById(R.id.grid_symbol_list_portrait5));
	}

	
	@Override
	protected void attachContent() {
		super.attachContent();
	}
	
	// text문서와 sheet/doc 문서타입별로 가져오는 font 다름
	public String getCurrentFontFace() {
		String fontFace;
		String[] fontNames = TextAPI.getInstance().getUseFontNames();
		// For doc type 2, selected object types 5, 6, 7, 9 and 18 read the text font. Other types of that
		// doc type read the current cell font, falling back to the first used font name when the
		// cell has none.
		if (documentFragment.getDocInfo().getDocType() == 2) {
		int nAppType = ((BaseViewerFragment) documentFragment).getView2().getSelectedObjectType();
			if (nAppType == 6 || nAppType == 7 ||
				nAppType == 9 || nAppType == 5 || nAppType == 18)
					fontFace = TextAPI.getInstance().getFontAttributes().fontName;
			else {
				fontFace = SheetCellAPI.getSheetCellInstance().getCellLayout().commentText;
				if (fontFace == null && fontNames != null)
					fontFace = fontNames[0];
				}
		} else {
			fontFace = TextAPI.getInstance().getFontAttributes().fontName;
		}
		return fontFace;
	}
	public GridView[] getGridViewArray() {
		return gridViews;
	}
		
	
	/**
	 * Each character of the stored string becomes one recent entry, and its icon is found by
	 * searching every grid for that code. It returns false and hides the row when nothing is
	 * stored, and it does not clear the lists first.
	 */
	public boolean loadRecentItems() {
		String value = AppPreferences.getInstance().getString(activity, 200, null);
		AppLog.logMessage("EditPanelInsertShape", "storage : " + value );
		if (value == null)
		{
			recentLayer.setVisibility(View.GONE);
			return false;
		}
		
		for(int i=0 ; i < value.length(); i++)
		{
			AppLog.logMessage("EditPanelInsertShape", "m_RecentAdd : " + value.charAt(i));
			
			recentChars.add(value.charAt(i));
			// findResourceId returns 0 when the code appears in no grid.
			recentIconIds.add(findResourceId((int)value.charAt(i)));

		}
		return true;
	}
	
	
	/**
	 * Every grid gets six columns, the same count as the recent row.
	 */
	public void setGridColumns() {
		int column_cnt = 6;
			gridViews[0].setNumColumns(column_cnt);
			gridViews[1].setNumColumns(column_cnt);
			gridViews[2].setNumColumns(column_cnt);
			gridViews[3].setNumColumns(column_cnt);
			gridViews[4].setNumColumns(column_cnt);
	}
	
	/**
	 * Only the first six icons are drawn. Buttons past the list size keep their earlier image and
	 * visibility.
	 */
	public void refreshRecentView() {
		if (recentChars.size() == 0)
			recentLayer.setVisibility(View.GONE);
		else
			recentLayer.setVisibility(View.VISIBLE);
		for (int i=0; i < recentIconIds.size() && i < 6; i++)		
		{
			recentButtons.get(i).setImageResource(recentIconIds.get(i));
			if (i < 6)
				recentButtons.get(i).setVisibility(View.VISIBLE);

		}
	}
	
	/**
	 * The characters are joined into one string in list order, e.g. ['b','a'] is stored as "ba".
	 * An empty list leaves the stored value unchanged.
	 */
	public void saveRecentItems() {
		
		if(recentChars.size() == 0)
			return;
		StringBuilder buf = new StringBuilder();
		for (int i=0 ; i < recentChars.size() ; i++)
		{
			char token1 = recentChars.get(i);
			buf.append(token1);
		}
		AppPreferences.getInstance().setString(activity, 200, buf.toString());
	}
	
	
	/**
	 * The five grids are, in order, mark, currency, shape, number and etc, and each reads its icon
	 * and value arrays at the same index.
	 */
	public void settingLayout(GridView[] symbolGridlist) {	
			
			// 아이콘과 아이콘의 특수문자 정보를 해당 배열에 저장		
		gridIcons = new TypedArray[ 5 ];
		gridIcons[0] = getResources().obtainTypedArray(R.array.symbol_grid_list_mark);
		gridIcons[1] = getResources().obtainTypedArray(R.array.symbol_grid_list_currency);
		gridIcons[2] = getResources().obtainTypedArray(R.array.symbol_grid_list_shape);
		gridIcons[3] = getResources().obtainTypedArray(R.array.symbol_grid_list_number);
		gridIcons[4] = getResources().obtainTypedArray(R.array.symbol_grid_list_etc);
				
		gridValues = new int[5][];		
		gridValues[0] = getResources().getIntArray(R.array.symbol_grid_list_mark_value);
		gridValues[1] = getResources().getIntArray(R.array.symbol_grid_list_currency_value);		
		gridValues[2] = getResources().getIntArray(R.array.symbol_grid_list_shape_value);		
		gridValues[3] = getResources().getIntArray(R.array.symbol_grid_list_number_value);		
		gridValues[4] = getResources().getIntArray(R.array.symbol_grid_list_etc_value);
		
		
		// create grid adapter
		SymbolGridAdapter markAdapter = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_mark, gridIcons[0], gridValues[0]);
		SymbolGridAdapter currencyAdapter = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_currency, gridIcons[1], gridValues[1]);
		SymbolGridAdapter shapeAdapter = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_shape, gridIcons[2], gridValues[2]);
		SymbolGridAdapter numberAdapter = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_number, gridIcons[3], gridValues[3]);
		SymbolGridAdapter etcAdapter = new SymbolGridAdapter(getContext(), R.array.symbol_grid_list_etc, gridIcons[4], gridValues[4]);	
		
		symbolGridlist[0].setAdapter(markAdapter);
		symbolGridlist[1].setAdapter(currencyAdapter);
		symbolGridlist[2].setAdapter(shapeAdapter);
		symbolGridlist[3].setAdapter(numberAdapter);
		symbolGridlist[4].setAdapter(etcAdapter);	

		// set listner

		AdapterView.OnItemClickListener gridListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The adapter is read from the clicked grid, so one listener serves all five
				// grids.
				int symbolSelected = ((SymbolGridAdapter) parent.getAdapter()).valueAt(position);
				// A code of 0 is what valueAt returns for an out-of-range position, so such clicks
				// insert nothing.
				if(symbolSelected != 0)
				{
					insertSymbol(symbolSelected);
				}
			}
		};	
		symbolGridlist[0].setOnItemClickListener(gridListener);
		symbolGridlist[1].setOnItemClickListener(gridListener);
		symbolGridlist[2].setOnItemClickListener(gridListener);
		symbolGridlist[3].setOnItemClickListener(gridListener);
		symbolGridlist[4].setOnItemClickListener(gridListener);
	}

	// symbol grid에 나오는 icon을 실제 입력할  hex값으로 변환
	class SymbolGridAdapter extends BaseAdapter {
		
		/**
		 * The adapter keeps the TypedArray and code array it is given and reads them on every
		 * getView and valueAt call.
		 */
		private LayoutInflater inflater;
		private Context context = null;
		private TypedArray icons;
		private int[] values;
		
		public SymbolGridAdapter(Context context, int arrayid, TypedArray icons, int[] ivalues) {
			this.context = context;
			inflater = LayoutInflater.from( context );
			this.icons = icons;
			this.values = ivalues;
		}
		
		/**
		 * The range check guards positions where the icon array is longer than the code array,
		 * since getCount is based on icons.
		 */
		public int valueAt(int position) {
			if(position >= 0 && position < values.length )
				return values[ position ];
			else
				return 0;
		}
		
		@Override
		public int getCount() {
			// The grid size follows the icon list, not the code list.
			return icons.length();
		}
 
		@Override
		public Object getItem(int position) {
			return icons.getResourceId(position,0);
		}
 
		@Override
		public long getItemId(int position) {
			return position;
		}
 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItemHolder holder;
			// A new item view is inflated only when no recycled view is passed in. Otherwise the
			// holder stored in the view's tag is reused, and either way the icon is set again
			// below.
			if( convertView == null ){
				convertView = inflater.inflate( R.layout.symbol_grid_item, null );
				holder = new GridItemHolder();
				FrameLayout symbolLayout = (FrameLayout)convertView.findViewById(R.id.symbol_frame);
				holder.icon = (ImageView)convertView.findViewById( R.id.symbol_image );
				
				valueAt(position);

				convertView.setTag( holder );
			}
			else{
				holder = (GridItemHolder) convertView.getTag();
			}
 
			// set up row view
			holder.icon.setScaleType( ImageView.ScaleType.FIT_XY );
			// A position with no resource in the TypedArray gives 0.
			holder.icon.setImageResource( icons.getResourceId(position, 0) );
 
			return convertView;
		}
	}
	
	public class GridItemHolder {
		ImageView icon;
	}
	/**
	 * Grids are searched in order and the first match wins. If a code appeared in two grids, the
	 * icon from the earlier grid would be used. It returns 0 when the code is not found.
	 */
	private int findResourceId(int keyValue)
	{
		for (int i=0; i < 5; i++)
		{
			for (int j=0; j < gridValues[i].length; j++)
			{
				if (gridValues[i][j] == keyValue)
					return gridIcons[i].getResourceId(j, 0);
			}
		}
		return 0;
	}
	
	@Override
	public void onContentReady() {
		// Nothing is read before the layout is inflated, because the lists and views are only
		// created in createView.
		if ( inflated == false )
			return;
		// 최근 사용항목 가져옴
		recentChars.clear();
		// The lists are cleared so that reloading from storage replaces the entries rather than
		// appending duplicates.
		recentIconIds.clear();
		String basefontFace = getCurrentFontFace();
		// The row is redrawn only when stored data exists. When there is none, loadRecentItems has
		// already hidden it.
		boolean ret = loadRecentItems();
		if (ret == true)
			refreshRecentView();

	}
	
	/**
	 * Example: with [a,b,c,d,e,f], adding c removes index 2 to give [c,a,b,d,e,f]. Adding g
	 * instead drops f to give [g,a,b,c,d,e]. It always returns true.
	 */
	public boolean addRecentChar(char input) {

		if (recentChars.contains(input))
		{
			int index = recentChars.indexOf(input);
			recentChars.remove(index);		// 기존 item지우고 무조건 맨 첨으로 넣어줌
			recentIconIds.remove(index);
		}else {
			if(recentChars.size() >= 6) {   // 기존 없고 6개 있으면 맨 마지막 삭제
				recentChars.remove(5);
				recentIconIds.remove(5);
			}
		}
		recentChars.add(0, input);			// 무조건 맨 첨으로 넣어줌
		recentIconIds.add(0, findResourceId((int)input));

		// 최근 symbol리스트를 화면에 출력
		refreshRecentView();
		// The list is saved after every add, so it outlasts the panel.
		saveRecentItems();
		
		return true;
	}

}
