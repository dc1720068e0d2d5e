/*
 * Lists the sheet number formats from a string-array resource and opens the editor fragment's save
 * dialog for the one picked. bindScrollView rebuilds items from the array, dropping the date and
 * time entries when their SheetCellAPI queries return 0, and tags each item with its index in the
 * full array as formatType. initListView and refresh give the adapter a copy of items, so a
 * position and a formatType can differ once entries are dropped; indexOfValue maps one to the
 * other. Item clicks and onContentReady mark a row through selectNumber, which sets the adapter's
 * selectedIndex that getView uses for the selected state.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.util.DisplayUtil;

import java.util.ArrayList;

public class SheetNumberPanel  extends EditPanel implements EvConstants.EV_SHEET_FORMAT {
	private ListView listView				= null;
	/**
	 * The panel's rebuilt list. The adapter keeps its own copy, so changes here show only after
	 * initListView or refresh copies them over.
	 */
	ArrayList<NumberItem> items				= new ArrayList<NumberItem>();
	String[] formatNames					= null;
	private NumberListAdapter	adapter		= null;
	private SheetEditorFragment sheetFragment;

    Activity activity;
	
	/**
	 * The fragment must be a SheetEditorFragment; the cast throws ClassCastException for any other
	 * type.
	 */
	public SheetNumberPanel(DocumentFragment documentFragment) {
		super(documentFragment, LayoutRes.panel_edit_cell_number);
		this.sheetFragment = (SheetEditorFragment)documentFragment;
        this.activity =sheetFragment.getActivity();
	}

    /**
     * Linear search from a format type to a list position, returning -1 when that format was
     * dropped. For example, if the entry at array index 3 is skipped, format type 4 is found at
     * position 3.
     */
    private int indexOfValue(int value)
    {
        for (int i=0; i<items.size(); i++) {
            if (items.get(i).formatType == value)
                return i;
        }
        return -1;
    }
	
	@Override
	protected void createView() {
		super.createView();
		initListView();
	}
	
	@Override
	public void applyTexts() {
		super.applyTexts();
	}
	
	@Override
	protected void attachContent() {
		super.attachContent();
	}
	
	/** List View에 들어가기 위한 데이터를 만든다. */
	public void bindScrollView() {
		// Everything is cleared and reloaded so that repeated calls from refresh do not duplicate
		// items.
		formatNames = null;
		items.clear();
        formatNames = activity.getResources().getStringArray(ArrayRes.numbers);
		int count	= formatNames.length;

        int currDpi = DisplayUtil.getDensityDpi(getResources());

        for (int i=0; i<count; i++) {
			// 날짜, 시간 항목은 현재 cell에서 쓸 수 없으면 목록에서 뺀다.
			if ( getContext().getText(StringRes.po_menu_item_sort_date).equals(formatNames[i]) ) {
				// The date entry is kept only when getCellFormatId(currDpi, 0) returns non-zero,
				// and the time entry only when getRowHeight(currDpi) does. Entries are matched by
				// comparing their text with the context's strings, so the array and those strings
				// must have identical text.
				if ( SheetCellAPI.getSheetCellInstance().getCellFormatId(currDpi, 0) == 0 )
				    continue;
			} else if ( getContext().getText(StringRes.dm_format_time).equals(formatNames[i]) ) {
				if ( SheetCellAPI.getSheetCellInstance().getRowHeight(currDpi) == 0 )
				    continue;
			}
		    
			NumberItem item	= new NumberItem();
			item.text		= formatNames[i];
			// formatType is the index in the full array, not the position after filtering, so it
			// stays the same when date or time entries are dropped.
			item.formatType	= i;
			items.add(item);
		}
	}
	
	/** List View를 초기하 시킨다. */
	public void initListView() {
		
		listView	= (ListView)contentView.findViewById(IdRes.panelNumberList);
		bindScrollView();
		// 데이터들을 이용해서 List View Adapter를 Set 한다.
        adapter		= new NumberListAdapter(activity, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // formatType is read by position from items, which matches the adapter's copy only
                // while refresh keeps both in step.
                int formatType = items.get(position).formatType;
                // Only format types 0 and 9 get a highlighted row; every click, whatever its type,
                // passes formatType to buildSaveDialog.
                if (formatType == 0 || formatType == 9) {
                    selectNumber(formatType);
                }
				sheetFragment.buildSaveDialog(formatType);
			}
		});
	}
	
	/** list view를 Refresh 하는 method -> data를 Binding 한 후에 View를 Refresh 한다. */
	public void refresh() {
		// Does nothing before initListView has created the adapter.
		if ( adapter != null ) {
			bindScrollView();
			adapter.items.clear();
			adapter.items.addAll(items);
			adapter.notifyDataSetChanged();
		}
	}
    
    /** sheet, number 설정 목록에 선택된 값을 표시한다 */
	public void selectNumber(int value)  {
		// The argument is a format type, not a position, so it is mapped first; an unknown type
		// leaves the list untouched.
		int idx = indexOfValue(value);
		if (idx == -1)
			return;
		
		// Only positions 0 to 9 scroll the list. A higher position, for example 12, is still
		// marked selected below, but the list is not scrolled to it.
		switch (idx)
		{
			case	0:
				listView.setSelection(0);
				break;
			case	1:
				listView.setSelection(1);
				break;
			case	2:
				listView.setSelection(2);
				break;
			case	3:
				listView.setSelection(3);
				break;
			case	4:
				listView.setSelection(4);
				break;
			case	5:
				listView.setSelection(5);
				break;
			case	6:
				listView.setSelection(6);
				break;
			case	7:
				listView.setSelection(7);
				break;
			case	8:
				listView.setSelection(8);
				break;
			case	9:
				listView.setSelection(9);
				break;
		}
		adapter.setSelectedIndex(idx);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onContentReady() {

		if( inflated == false )
			return;

        // The current cell's styleId is used as the format type to highlight.
        selectNumber(SheetCellAPI.getSheetCellInstance().getCellLayout().styleId);
	}
	
	// List inner class
	/** Number List Item DTO */
	private class NumberItem {
		public String text;
		public int formatType;
	}
	
	/** List view Adapter */
	private class NumberListAdapter extends BaseAdapter {
		private LayoutInflater			inflater;
		private ArrayList<NumberItem>	items = new ArrayList<NumberItem>();
		/**
		 * -1 marks no row as selected.
		 */
		int selectedIndex = -1;

		/** Adapter CTOR */
		public NumberListAdapter(Context c, ArrayList<NumberItem> items) {
			inflater = LayoutInflater.from( c );
			this.items.addAll(items);
		}
		
		/**
		 * A single-row list counts as the first row, so it shows only the top padding; the same
		 * check order gives it the top background in setItemBackground.
		 */
		private void updateDividerPadding(int position, View convertView)
		{
			int count = getCount();
			int lastIndex = count - 1;

			View toppadding = convertView.findViewById(IdRes.toppadding);
			View bottompadding = convertView.findViewById(IdRes.bottompadding);

			if (position == 0)
			{
				toppadding.setVisibility(View.VISIBLE);
				bottompadding.setVisibility(View.GONE);
			}
			else if (position == lastIndex)
			{
				toppadding.setVisibility(View.GONE);
				bottompadding.setVisibility(View.VISIBLE);
			}
			else
			{
				toppadding.setVisibility(View.GONE);
				bottompadding.setVisibility(View.GONE);
			}


		}

		public void setSelectedIndex(int position)
		{
			selectedIndex = position;
		}
		
		/** List view의 item의 갯수.*/
		@Override public int getCount() { 						
			return items.size(); 	
		}
		
		/** List view의 item을 구한다. */
		@Override 
		public Object getItem(int position) { 
			// Returns null for an empty list instead of throwing.
			if (items.size() == 0)
				return null;
			
			return items.get(position); 
		}
		
		/** position을 ID로 return 한다. */
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;

			// A new row is inflated and its child views are looked up once; recycled rows fetch
			// them from the tag.
			if (convertView == null) {
	            holder = new ItemHolder();
				convertView = inflater.inflate(LayoutRes.edit_panel_sheet_cell_number_item, null);
	            holder.label = (TextView) convertView.findViewById(IdRes.panel_txt_numbersList);
	            holder.icon = (ImageView) convertView.findViewById(IdRes.panel_img_numbersList);
	            holder.container  = (RelativeLayout)convertView.findViewById(IdRes.list_item);
	            convertView.setTag(holder);
	        } 
			else {
	            holder = (ItemHolder) convertView.getTag();
	        }
	        
	        int formatType = items.get(position).formatType;
			
			holder.label.setText(items.get(position).text);
			
			// The icon is hidden only for format types 0 and 9, the same types that get
			// highlighted when clicked.
			if (formatType != 0 && formatType != 9) {
	            holder.icon.setVisibility(View.VISIBLE);
	        }
	        else {
	            holder.icon.setVisibility(View.GONE);
	        }

			// Selection is set or cleared on every call because recycled rows keep the state of
			// the row they showed before.
			if (position == selectedIndex)
			{
				holder.label.setSelected(true);
				holder.icon.setSelected(true);
			} else {
				holder.label.setSelected(false);
				holder.icon.setSelected(false);
			}

			setItemBackground(position, holder.container);
			updateDividerPadding(position, convertView);
			
			return convertView;
		}

		/**
		 * Receives holder.container, which itself carries the list_item id, so findViewById
		 * returns that same view. The first row gets the top drawable, the last row the bottom
		 * one, and the others the middle one.
		 */
		private void setItemBackground(int position, View convertView) {

			int	lastIndex = getCount() - 1;

			if (position == 0)
			{
				convertView.findViewById(IdRes.list_item).setBackgroundResource(DrawableRes.btn_multi_top_selector_sheet);
			} else if (position == lastIndex) {
				convertView.findViewById(IdRes.list_item).setBackgroundResource(DrawableRes.btn_multi_bottom_selector_sheet);
			} else {
				convertView.findViewById(IdRes.list_item).setBackgroundResource(DrawableRes.btn_multi_middle_selector_sheet);
			}
		}
		
	}
	
	/**
	 * Caches a row's child views; it is stored in the row's tag by getView.
	 */
	private class ItemHolder {
		TextView label;
		ImageView icon;
		RelativeLayout container;
	}
}
