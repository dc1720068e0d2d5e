/*
 * Presents spreadsheet functions in a dropdown popup and reports the chosen one as formula text
 * such as "=SUM()". The source is either one category read from paired title and definition string
 * arrays, or the recently used functions. The constructor runs setupWindow and then buildView,
 * which loads data for the mode and creates two adapters: one over the category or recent list,
 * and one over filtered, which filter() refills in place as the search text changes. Each row is
 * an expandable group whose single child shows the definition, and expanding one group collapses
 * the others. Picking a row saves it to RecentFunctionStore if absent, dismisses the popup and
 * calls the listener.
 */
package com.privenex.document.sheet.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.input.RecentFunctionStore;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.common.ListImgRightButton;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 수식목록 팝업을 보여주기 위한 클래스
 */
public class FunctionListPopup extends PopupWindow {
	protected Activity activity = null;
	protected View anchorView = null;

	private OnFunctionSelectedListener listener = null;

	private ExpandableListView expandableListView = null;
	private EditText searchEditText = null;
	private TextView emptyTextView = null;

	private FunctionListAdapter functionAdapter = null;
	private FunctionListAdapter searchAdapter = null;

	/**
	 * Selects the data source: 1 means recent functions, while 0 and 2 through 12 each pick a
	 * resource category in loadFunctionData.
	 */
	private int mode = -1;
	private String[] titles = null;
	private String[] definitions = null;
	/**
	 * Each entry maps "title" and "definition". For a category, functions and filtered hold the
	 * same map objects, and filtered is the list the search adapter displays.
	 */
	private ArrayList<TreeMap<String, String>> functions = new ArrayList<TreeMap<String, String>>();
	private ArrayList<TreeMap<String, String>> filtered = new ArrayList<TreeMap<String, String>>();
	private ArrayList<TreeMap<String, String>> recent = new ArrayList<TreeMap<String, String>>();

	private RecentFunctionStore recentFunctions = null;

	/**
	 * Consumes the touch itself: shows the keyboard, focuses the field and places the caret at the
	 * text offset under the finger, so the EditText's default touch handling does not run.
	 */
	OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			InputMethodUtil.showKeyboard(searchEditText);
			v.requestFocus();
			EditText et = (EditText) v;
			final int position = InputMethodUtil.getOffsetForPosition(et, event, activity);
			et.setSelection(position);
			return true;
		}
	};

	OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				InputMethodUtil.showKeyboard(searchEditText);
			}
		}
	};

	/**
	 * The detail button's tag is the GroupViewHolder set in getGroupView, and its position and
	 * expanded values decide which group to toggle and which way.
	 */
	OnClickListener detailClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == IdRes.icon_DetailFunction) {
				GroupViewHolder holder = (GroupViewHolder) v.getTag();
				int position = holder.position;

				if(holder.expanded) {
					expandableListView.collapseGroup(position);
				} else {
					expandableListView.expandGroup(position);
				}
			}
		}
	};

	public FunctionListPopup(Activity activity, View view, int mode) {
		this.activity = activity;
		this.anchorView = view;
		this.mode = mode;

		// Checked before setupWindow and buildView, both of which read resources through the
		// activity.
		if(this.activity == null) {
			throw new NullPointerException("Sheet - FunctionList popup create failed, activity is NULL");
		}

		setupWindow();
		buildView();
	}

	private void setupWindow() {
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(this.activity.getResources().getDrawable(DrawableRes.popover_bg_03));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
	}

	private void buildView() {
		LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutRes.sheet_selected_function_list, null);

		this.expandableListView = (ExpandableListView)view.findViewById(IdRes.ListFunction);
		this.searchEditText = (EditText) view.findViewById(IdRes.EditFunction);
		this.emptyTextView = (TextView)view.findViewById(IdRes.TextNoItem);

		this.functions.clear();
		this.filtered.clear();
		this.recent.clear();
		this.searchEditText.setOnTouchListener(this.touchListener);
		this.searchEditText.setOnFocusChangeListener(this.focusListener);

		if(this.functionAdapter != null) {
			this.functionAdapter.notifyDataSetChanged();
		}
		if(this.searchAdapter != null) {
			this.searchAdapter.notifyDataSetChanged();
		}

		this.searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// filter mutates filtered in place and returns it, so searchAdapter, which wraps
				// that same list, shows the new matches once it is set on the list again.
				filtered = filter(s.toString());
				expandableListView.setAdapter(searchAdapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}

			@Override
			public void afterTextChanged(Editable e) {}
		});

		this.recentFunctions = new RecentFunctionStore(this.activity);
		loadFunctionData();

		// Mode 1 browses the recent list, and every other mode browses the category list; both
		// switch to searchAdapter on the first text change.
		if(this.mode == 1)
			this.functionAdapter = new FunctionListAdapter(this.activity, this.recent);
		else
			this.functionAdapter = new FunctionListAdapter(this.activity, this.functions);

		// Created after loadFunctionData because mode 1 replaces the filtered list there, and the
		// adapter must wrap the final list object.
		this.searchAdapter = new FunctionListAdapter(activity, this.filtered);

		this.expandableListView.setGroupIndicator(null);
		this.expandableListView.setAdapter(this.functionAdapter);
		this.expandableListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// The clicked row is read from filtered. For a category, filtered starts in the
				// same order as functions, so positions match functionAdapter before any search
				// and searchAdapter after one.
				String title = filtered.get(groupPosition).get("title");
				String def = filtered.get(groupPosition).get("definition");

				// Only functions not already in the store are saved, so repeated picks add no
				// duplicates.
				if(!recentFunctions.contains(filtered.get(groupPosition))) {
					recentFunctions.save(title, def);
				}

				InputMethodUtil.hideKeyboard(searchEditText.getContext(), searchEditText.getWindowToken());

				dismiss();
				// The inserted text is the title with empty parentheses; for example, title "SUM"
				// gives "=SUM()".
				String functionString = "";
				if(hasNoArguments(def)) {
					functionString = "=" + title + "()";
				} else {
					functionString = "=" + title + "()";
				}

				if(listener != null) {
					listener.onFunctionSelected(functionString);
				}
				// Returning true marks the click as handled, so tapping a row inserts the function
				// instead of expanding it; expansion goes through the detail button.
				return true;
			}
		});

		this.expandableListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapsing every other group keeps only one definition open at a time.
				int count = expandableListView.getExpandableListAdapter().getGroupCount();

				for(int i = 0; i < count; i++) {
					if(i != groupPosition) {
						expandableListView.collapseGroup(i);
					}
				}
			}
		});

		setContentView(view);
	}

	/**
	 *  mode에 따라 함수들을 가지고 와서 setting하는 함수
	 */
	private void loadFunctionData() {
		Resources resources = this.activity.getResources();

		if(this.functions != null) {
			this.functions.clear();
		}
		if(this.filtered != null) {
			this.filtered.clear();
		}

		// Each category comes as two parallel arrays, and definitions must be at least as long as
		// titles because the loop below reads both at the same index.
		switch(this.mode) {
		case 0:
			titles = resources.getStringArray(ArrayRes.all);
			definitions = resources.getStringArray(ArrayRes.sub_all);
			break;
		case 1:
			// Recent mode gets recent and filtered as separate lists from two calls to the store.
			recent = recentFunctions.getRecentFunctions();
			filtered = recentFunctions.getRecentFunctions();
			break;
		case 2:
			titles = resources.getStringArray(ArrayRes.finantial);
			definitions = resources.getStringArray(ArrayRes.sub_finantial);
			break;
		case 3:
			titles = resources.getStringArray(ArrayRes.math);
			definitions = resources.getStringArray(ArrayRes.sub_math);
			break;
		case 4:
			titles = resources.getStringArray(ArrayRes.date_time);
			definitions = resources.getStringArray(ArrayRes.sub_date_time);
			break;
		case 5:
			titles = resources.getStringArray(ArrayRes.statistical);
			definitions = resources.getStringArray(ArrayRes.sub_statistical);
			break;
		case 6:
			titles = resources.getStringArray(ArrayRes.lookup);
			definitions = resources.getStringArray(ArrayRes.sub_lookup);
			break;
		case 7:
			titles = resources.getStringArray(ArrayRes.database);
			definitions = resources.getStringArray(ArrayRes.sub_database);
			break;
		case 8:
			titles = resources.getStringArray(ArrayRes.text);
			definitions = resources.getStringArray(ArrayRes.sub_text);
			break;
		case 9:
			titles = resources.getStringArray(ArrayRes.logical);
			definitions = resources.getStringArray(ArrayRes.sub_logical);
			break;
		case 10:
			titles = resources.getStringArray(ArrayRes.info);
			definitions = resources.getStringArray(ArrayRes.sub_info);
			break;
		case 11:
			titles = resources.getStringArray(ArrayRes.engineering);
			definitions = resources.getStringArray(ArrayRes.sub_engineering);
			break;
		case 12:
			titles = resources.getStringArray(ArrayRes.compatibility);
			definitions = resources.getStringArray(ArrayRes.sub_compatibility);
			break;
		default:
			break;
		}

		if(this.mode != 1) {

			for (int i = 0, len = this.titles.length; i < len; i++) {
				// One map per function goes into both lists, so functions and filtered share their
				// entries.
				TreeMap<String, String> temp = new TreeMap<String, String>();
				temp.put("title", this.titles[i]);
				temp.put("definition", this.definitions[i]);

				this.functions.add(temp);
				this.filtered.add(temp);
			}

		} else {
			// 처음 열었는데 recent가 비어있으면 출력하기
			if(!this.recent.isEmpty() && !this.filtered.isEmpty()) {
				this.emptyTextView.setVisibility(TextView.GONE);
			} else {
				this.emptyTextView.setVisibility(TextView.VISIBLE);
			}
		}
	}

	/**
	 * Empty hook that subclasses can override to adjust the window just before show() displays it.
	 */
	protected void prepareShow() {};

	public void show() {

		prepareShow();

		showAsDropDown(this.anchorView);
		// update() applies the window's current settings to the popup now shown under anchorView.
		update();
	}

	public void setListener(OnFunctionSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 *  수식 정의에서 매개변수가 없는 함수인지 parsing하는 함수
	 * @param def
	 */
	private boolean hasNoArguments(String def) {
		// Tests the character right after the first '('. For "PI()", the '(' is at index 2 and
		// index 3 is ')', so the result is true; for "SUM(number1,...)", index 4 is 'n', so the
		// result is false. def must have a character after its first '('.
		if(def.charAt(def.indexOf('(') + 1) == ')') {
			return true;
		} else {
			return false;
		}

	}

	/**
	 *  사용자가 입력한 단어를 기반으로 filter 처리하는 함수
	 * */
	public ArrayList<TreeMap<String, String>> filter(String word) {
		boolean hasItem = false;
		this.filtered.clear();

		if(this.mode != 1) {
			for(int i = 0; i < this.titles.length; i++) {
				// Matches prefixes only, comparing the lowercased text or the exact text. "su"
				// matches "SUM" because "sum" starts with "su", while "um" does not. An empty word
				// matches every entry, since indexOf("") is 0.
				if((this.titles[i].toLowerCase().indexOf(word.toLowerCase()) == 0) || (this.titles[i].indexOf(word) == 0)) {
					// functions.get(i) lines up with titles[i] because loadFunctionData built
					// functions in title order.
					this.filtered.add(this.functions.get(i));
					hasItem = true;
				}
			}
		} else {
			for(int i = 0; i < this.recent.size(); i++) {
				String title = this.recent.get(i).get("title");
				if((title.toLowerCase().indexOf(word.toLowerCase()) == 0) || (title.indexOf(word) == 0)) {
					this.filtered.add(this.recent.get(i));
					hasItem = true;
				}
			}
		}

		// The empty-state label appears whenever nothing matched, which includes an empty source
		// list.
		if(hasItem) {
			this.emptyTextView.setVisibility(TextView.GONE);
		} else {
			this.emptyTextView.setVisibility(TextView.VISIBLE);
		}

		return filtered;
	}

	/**
	 * Each group is one function map and has exactly one child row, which shows that function's
	 * definition. Ids are positions and are reported as stable.
	 */
	public class FunctionListAdapter extends BaseExpandableListAdapter {
		LayoutInflater inflater;
		ArrayList<TreeMap<String, String>> items;

		Drawable openIcon;
		Drawable closeIcon;

		public FunctionListAdapter(Context context, ArrayList<TreeMap<String, String>> items) {
			this.inflater = ((Activity)context).getLayoutInflater();
			this.items = items;
			this.openIcon = context.getResources().getDrawable(DrawableRes.sheet_function_detail_open);
			this.closeIcon = context.getResources().getDrawable(DrawableRes.sheet_function_detail_close);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// The child object is the group's own map, since its only child displays that map's
			// definition.
			return this.items.get(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			if(convertView == null) {
				convertView = inflater.inflate(LayoutRes.sheet_function_itemdetail, parent, false);
				holder = new ChildViewHolder();

				TextView sampleUsage = (TextView) convertView.findViewById(IdRes.TextFunctionDetail);
				holder.detailView = sampleUsage;

				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();

			}

			holder.detailView.setText(this.items.get(groupPosition).get("definition"));

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this.items.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this.items.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder holder;

			if(convertView == null) {
				convertView = inflater.inflate(LayoutRes.sheet_function_item, parent, false);
				holder = new GroupViewHolder();

				holder.titleView = (TextView) convertView.findViewById(IdRes.TextFunctionTitle);
				holder.definitionView = (TextView) convertView.findViewById(IdRes.TextFunctionDef);

				RelativeLayout layout = (RelativeLayout) convertView.findViewById(IdRes.layout_sheet_list_popup);

				holder.detailButton = (ListImgRightButton) convertView.findViewById(IdRes.icon_DetailFunction);
				holder.detailButton.setOnClickListener(detailClickListener);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}

			holder.titleView.setText(this.items.get(groupPosition).get("title"));
			holder.definitionView.setText(this.items.get(groupPosition).get("definition"));

			if(isExpanded) {
				// Shows the open icon while the group is expanded and the closed icon otherwise.
				holder.detailButton.setBackground(this.openIcon);
			} else {
				holder.detailButton.setBackground(this.closeIcon);
			}

			// Position and expansion are written on every bind because recycled rows move between
			// groups, and detailClickListener reads them back from the button's tag.
			holder.position = groupPosition;
			holder.expanded = isExpanded;
			holder.detailButton.setTag(holder);
			holder.detailButton.setClickable(true);
			// A focusable child in a list row would keep the row itself from receiving clicks, so
			// the button stays non-focusable.
			holder.detailButton.setFocusable(false);

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Per-row view cache for a group; position and expanded are refreshed each time the row is
	 * bound.
	 */
	private class GroupViewHolder {
		TextView titleView;
		TextView definitionView;
		ListImgRightButton detailButton;

		int position;
		boolean expanded;
	}

	private class ChildViewHolder {
		TextView detailView;
	}

	/**
	 * Receives the formula text, such as "=SUM()", that is built when a row is picked.
	 */
	public interface OnFunctionSelectedListener {
		public void onFunctionSelected(String function);
	}
}
