/*
 * Lists the spreadsheet functions of one category as expandable rows, narrows them by a typed
 * prefix and returns the tapped function to the caller. The category number arrives as
 * key_sortType. loadFunctionList then builds title and definition maps from paired string arrays,
 * or reads them from RecentFunctionStore for the Recent category. mainAdapter shows the full list
 * at start, and filterAdapter shows filteredFunctions, which filterFunctions refills in place on
 * every keystroke. Tapping a row stores it as recent if it is new, returns its title and
 * definition, and finishes; the detail button on each row instead expands or collapses a single
 * child row that holds the definition.
 */
package com.privenex.document.sheet.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.sheet.input.RecentFunctionStore;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ListImgRightButton;

import app.log.AppLog;
import app.log.BitmapActivity;
import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.TreeMap;

public class SheetFunctionListActivity extends BitmapActivity implements E.EV_SHEET_EDITOR_STATUS {

    private ArrayList<TreeMap<String, String>> allFunctions = new ArrayList<TreeMap<String, String>>(); // all functions
    /**
     * The group click reads this list and filterAdapter shows it; filterFunctions clears and
     * refills this same object, so the adapter's reference stays valid.
     */
    private ArrayList<TreeMap<String, String>> filteredFunctions = new ArrayList<TreeMap<String, String>>(); // filtered functions
    private ArrayList<TreeMap<String, String>> recentFunctions = new ArrayList<TreeMap<String, String>>(); // recent functions

    private ExpandableListView functionListView = null;
    private FunctionExpandableAdapter mainAdapter = null;
    private FunctionExpandableAdapter filterAdapter = null;

    /**
     * Category number from the caller: 0 All, 1 Recent, and 2 to 12 the named categories. It stays
     * 0 when the intent has no extras.
     */
    private int sortType = 0;
    private EditText searchEdit = null;

    /**
     * Kept after loading because filterFunctions matches against these titles by index.
     */
    private String[] titles = null; // function names
    private String[] definitions = null; // function definitions

    /**
     * Holds the functions picked from this screen; a tap saves an entry only when contains reports
     * it absent.
     */
    private RecentFunctionStore functionStore = null;

    @Override
    protected void onLocaleChanged(int newLocale) {
        setTitle(StringRes.dm_insert_function);
    }

    public void loadFunctionList() {
        Bundle data = getIntent().getExtras();

        if (data != null) {
            sortType = data.getInt("key_sortType");
        }

        Resources res = this.getResources();
        if (sortType == 0) { // All
            titles = res.getStringArray(ArrayRes.all);
            definitions = res.getStringArray(ArrayRes.sub_all);
        } else if (sortType == 1) { // Recent
            // Recent entries come from the store, not from resources, so titles and definitions
            // stay unset and the loop below is skipped; the two lists come from separate calls.
            recentFunctions = functionStore.getRecentFunctions();
            filteredFunctions = functionStore.getRecentFunctions();
        } else if (sortType == 2) { // Finantial
            titles = res.getStringArray(ArrayRes.finantial);
            definitions = res.getStringArray(ArrayRes.sub_finantial);
        } else if (sortType == 3) { // Math
            titles = res.getStringArray(ArrayRes.math);
            definitions = res.getStringArray(ArrayRes.sub_math);
        } else if (sortType == 4) { // Date & Time
            titles = res.getStringArray(ArrayRes.date_time);
            definitions = res.getStringArray(ArrayRes.sub_date_time);
        } else if (sortType == 5) { // Statistical
            titles = res.getStringArray(ArrayRes.statistical);
            definitions = res.getStringArray(ArrayRes.sub_statistical);
        } else if (sortType == 6) { // Lookup
            titles = res.getStringArray(ArrayRes.lookup);
            definitions = res.getStringArray(ArrayRes.sub_lookup);
        } else if (sortType == 7) { // Database
            titles = res.getStringArray(ArrayRes.database);
            definitions = res.getStringArray(ArrayRes.sub_database);
        } else if (sortType == 8) { // Text
            titles = res.getStringArray(ArrayRes.text);
            definitions = res.getStringArray(ArrayRes.sub_text);
        } else if (sortType == 9) { // Logical
            titles = res.getStringArray(ArrayRes.logical);
            definitions = res.getStringArray(ArrayRes.sub_logical);
        } else if (sortType == 10) { // Information
            titles = res.getStringArray(ArrayRes.info);
            definitions = res.getStringArray(ArrayRes.sub_info);
        } else if (sortType == 11) { // Engineering
            titles = res.getStringArray(ArrayRes.engineering);
            definitions = res.getStringArray(ArrayRes.sub_engineering);
        } else if (sortType == 12) { // Compatibility
            titles = res.getStringArray(ArrayRes.compatibility);
            definitions = res.getStringArray(ArrayRes.sub_compatibility);
        }

        // Each map goes into both lists, so index i in allFunctions matches titles[i], which
        // filterFunctions depends on. definitions needs at least as many entries as titles.
        if (sortType != 1) {
                int length = titles.length;
                for(int i = 0;i < length; i++) {
                    TreeMap<String, String> temp = new TreeMap<String, String>();

                    temp.put("title", titles[i]);
                    temp.put("definition", definitions[i]);

                    allFunctions.add(temp);
                    filteredFunctions.add(temp);
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.sheet_function_list);

        actionBarMenu = new DocumentActionBarManager(this, null, ActionBarDefine.ActionBarType.SHEET_INSERT_FUNCTION, GUIStyleInfo.StyleType.eSheet);
        actionBarMenu.show();

        setTitle(StringRes.dm_insert_function);

        functionListView = (ExpandableListView)findViewById(IdRes.ListFunction);

        searchEdit = (EditText)findViewById(IdRes.EditFunction);
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged (Editable s) {
                AppLog.logMessage("SheetInsertFunction", "onTextChanged s=" + s);
            }
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {
                AppLog.logMessage("SheetInsertFunction", "beforeTextChanged s=" + s);
            }
            public void onTextChanged (CharSequence s, int start, int before, int count) {
                AppLog.logMessage("SheetInsertFunction", "afterTextChanged s=" + s);
                // The returned list is the same object filterAdapter already holds; setting the
                // adapter again makes the view rebuild its rows from the refilled contents, and
                // filterAdapter stays in place even after the text is cleared.
                filteredFunctions = filterFunctions(s.toString());
                if (filteredFunctions != null) {
                    functionListView.setAdapter(filterAdapter);
                }
            }
        });

        // Created before loadFunctionList because the Recent category reads from it.
        functionStore = new RecentFunctionStore(this);

        loadFunctionList();

        // For categories other than Recent, mainAdapter's list and filteredFunctions start with
        // the same maps in the same order, so row positions agree for the group click below.
        if (sortType == 1) {
            mainAdapter = new FunctionExpandableAdapter(this, recentFunctions);
        } else {
            mainAdapter = new FunctionExpandableAdapter(this, allFunctions);
        }

        filterAdapter = new FunctionExpandableAdapter(this, filteredFunctions);

        functionListView.setGroupIndicator(null);
        functionListView.setAdapter(mainAdapter);
        functionListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener () {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // The row is looked up in filteredFunctions whichever adapter is showing, so that
                // list's order must match the visible rows.
                String title = filteredFunctions.get(groupPosition).get("title");
                String definition = filteredFunctions.get(groupPosition).get("definition");

                // contains is given the whole map and save gets the two strings; an entry that is
                // already present is not saved again.
                if (functionStore.contains(filteredFunctions.get(groupPosition)) == false) {
                    functionStore.save(title, definition);
                }

                Intent result = new Intent("result");
                Bundle bnd = new Bundle();
                bnd.putString("functionTitle", title);
                bnd.putString("functionDef", definition);
                // The caller reads functionTitle and functionDef from this bundle under
                // EXTRA_INTENT.
                result.putExtra(android.content.Intent.EXTRA_INTENT, bnd);

                setResult(RESULT_OK, result);
                finish();

                // Returning true consumes the click, so tapping a row never expands it; only the
                // detail button does.
                return true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (searchEdit != null) {
            DisplayUtil.releaseViewResources(searchEdit.getRootView());
        }
        super.onDestroy();
    }

    public ArrayList<TreeMap<String, String>> filterFunctions (String filter) {
        // An empty filter restores the whole source list, for example after the search text is
        // deleted.
        if (filter.equals("")) {
            ArrayList<TreeMap<String, String>> source;
            if (sortType == 1) {
                source = recentFunctions;
            } else {
                source = allFunctions;
            }
            // refill in place so the source list is never cleared by a later filter
            if (filteredFunctions != source) {
                // The identity check matters because clearing a list that is also the source would
                // leave nothing to copy back and empty both.
                filteredFunctions.clear();
                filteredFunctions.addAll(source);
            }
            return filteredFunctions;
        }

        // A non-empty filter rebuilds the list from scratch and keeps only prefix matches.
        filteredFunctions.clear();
        if (sortType != 1) {
            for(int i = 0;i < titles.length; i++) {
                // A title matches when it starts with the filter ignoring case: filter su keeps
                // SUM because sum begins with su. The second test also accepts an exact-case
                // prefix. allFunctions.get(i) is the map built from titles[i].
                if (titles[i].toLowerCase().indexOf(filter.toLowerCase()) == 0 || titles[i].indexOf(filter) == 0) {
                    filteredFunctions.add(allFunctions.get(i));
                }
            }
        } else {
            // Recent entries have no titles array, so the title in each map is tested the same
            // way.
            for(int i = 0;i < recentFunctions.size(); i++) {
                String temp = recentFunctions.get(i).get("title");
                if (temp.toLowerCase().indexOf(filter.toLowerCase()) == 0 || temp.indexOf(filter) == 0) {
                    filteredFunctions.add(recentFunctions.get(i));
                }
            }
        }
        return filteredFunctions;
    }

    /**
     * Per-row state for a group view. groupPosition and expanded are rewritten on every bind, so
     * the detail button acts on the row as last drawn.
     */
    private class GroupViewHolder {
        TextView titleView;
        TextView definitionView;

        ListImgRightButton detailButton;
        boolean expanded;
        int groupPosition;
    }

    /**
     * Tag for child rows; it holds no fields.
     */
    private class ChildRowTag {
    }

    /**
     * Shared by every row's detail button. The holder set as the button's tag gives the group to
     * toggle and whether it is open now.
     */
    View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick (View v) {

            if (v.getId() == IdRes.icon_DetailFunction) {
                GroupViewHolder tag = (GroupViewHolder)v.getTag();

                int groupPosition = tag.groupPosition;
                boolean isExpanded = tag.expanded;

                if (isExpanded) {
                    functionListView.collapseGroup(groupPosition);
                } else {
                    functionListView.expandGroup(groupPosition);
                }
            }
        }
    };

    /**
     * Each group is one function map with exactly one child, the detail row showing its
     * definition; ids equal positions.
     */
    public class FunctionExpandableAdapter extends BaseExpandableListAdapter {
        ArrayList<TreeMap<String, String>> groups;
        LayoutInflater inflater;
        Drawable openIcon;
        Drawable closeIcon;

        public FunctionExpandableAdapter (Context context, ArrayList<TreeMap<String, String>> groups) {
            inflater = getLayoutInflater();
            this.groups = groups;
            openIcon = getResources().getDrawable(DrawableRes.sheet_function_detail_open);
            closeIcon = getResources().getDrawable(DrawableRes.sheet_function_detail_close);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            // The single child shares the group's map, so childPosition is not used.
            return groups.get(groupPosition);
        }

        @Override
        public long getChildId (int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public View getChildView (int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            View v = null;
            ChildRowTag tag;

            // A new child row is inflated against the parent without attaching it; a recycled one
            // is reused with its tag.
            if (convertView == null) {
                v = inflater.inflate(LayoutRes.sheet_function_itemdetail, parent, false);

                tag = new ChildRowTag();

                TextView definition = (TextView)v.findViewById(IdRes.TextFunctionDetail);

                v.setTag(tag);
            } else {
                v = convertView;
                tag = (ChildRowTag)v.getTag();
            }

            ((TextView)v.findViewById(IdRes.TextFunctionDetail)).setText(groups.get(groupPosition).get("definition"));

            return v;
        }

        @Override
        public int getChildrenCount (int groupPosition) {

            return 1;
        }

        @Override
        public Object getGroup (int groupPosition) {

            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {

            return groups.size();
        }

        @Override
        public long getGroupId (int groupPosition) {

            return groupPosition;
        }

        @Override
        public View getGroupView (int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            View v = null;
            GroupViewHolder holder;

            if (convertView == null) {
                v = inflater.inflate(LayoutRes.sheet_function_item, parent, false);

                holder = new GroupViewHolder();

                holder.titleView = (TextView)v.findViewById(IdRes.TextFunctionTitle);
                holder.definitionView = (TextView)v.findViewById(IdRes.TextFunctionDef);

                holder.detailButton = (ListImgRightButton)v.findViewById(IdRes.icon_DetailFunction);
                holder.detailButton.setOnClickListener(detailClickListener);

                v.setTag(holder);
            } else {
                v = convertView;
                holder = (GroupViewHolder)v.getTag();
            }

            holder.titleView.setText(groups.get(groupPosition).get("title"));
            holder.definitionView.setText(groups.get(groupPosition).get("definition"));

            // The button shows the open icon while the group is expanded and the closed icon
            // otherwise.
            if (isExpanded) {
                holder.detailButton.setBackground(openIcon);
            } else {
                holder.detailButton.setBackground(closeIcon);
            }

            // The last row gets the bottom selector and every other row the middle one: with 5
            // groups, position 4 is last.
            if (getGroupCount() - 1 == groupPosition) {
                v.setBackgroundResource(DrawableRes.cm_selection_list_bottom_selector_at_list);
            } else {
                v.setBackgroundResource(DrawableRes.cm_selection_list_middle_selector_at_list);
            }

            holder.groupPosition = groupPosition;
            holder.expanded = isExpanded;

            // Storing the holder on the button lets detailClickListener read position and state
            // directly.
            holder.detailButton.setTag(holder);
            holder.detailButton.setClickable(true);
            // A focusable child would take focus from the row and block its group clicks, so the
            // button stays clickable but not focusable.
            holder.detailButton.setFocusable(false);

            return v;
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }

        @Override
        public boolean isChildSelectable (int groupPosition, int childPosition) {

            return true;
        }
    }
}
