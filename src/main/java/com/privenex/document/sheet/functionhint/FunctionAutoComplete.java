/*
 * Shows a drop-down list of function names that start with the typed prefix and writes the chosen
 * name into the formula. The name list and its syntax list come from two string-array resources
 * read once and indexed in step. updateSuggestions refills the shared items list, tells the
 * adapter, sets the view's left and top margins from the given rectangle and shows the list only
 * when it has entries. A click or Enter replaces the trailing name in the formula with the name
 * plus "()" and hides the list. The view is added hidden to the document layout when the object is
 * built, and each row shows the syntax string.
 */
package com.privenex.document.sheet.functionhint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;

public class FunctionAutoComplete implements AdapterView.OnItemClickListener, View.OnKeyListener, AdapterView.OnItemSelectedListener {
    private SheetEditorFragment fragment;
    private View view;
    private ListView listView;
    private ArrayList<FunctionItem> items;
    private FunctionAdapter adapter;
    private RelativeLayout parent;
    /**
     * functions and subnames are parallel arrays: entry i of subnames is the syntax text for entry
     * i of functions, so subnames must be at least as long as functions.
     */
    private String[] functions;
    private String[] subnames;
    private Activity activity;

    /**
     * Row index from the last onItemSelected, or -1 after onNothingSelected; onKey uses it for
     * Enter and Up.
     */
    private int currentPosition = -1;

    public FunctionAutoComplete(SheetEditorFragment frag) {
        fragment = frag;
        activity = fragment.getActivity();
        functions = fragment.getResources().getStringArray(ArrayRes.all);
        subnames = fragment.getResources().getStringArray(ArrayRes.sub_all);
        items = new ArrayList<FunctionItem>();

        createView();
    }

    private void createView() {
        // Inflated without a parent; the layout params are supplied when it is added to
        // docViewLayout below.
        view = View.inflate(activity, LayoutRes.popover_function_auto_complete, null);
        listView = (ListView) view.findViewById(IdRes.function_list);

        adapter = new FunctionAdapter(activity, LayoutRes.listitem_function_auto_complete, items);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        parent = (RelativeLayout) fragment.findView(IdRes.docViewLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parent.addView(view, params);
        // A freshly inflated view is VISIBLE, so this call sets it to GONE until there are
        // suggestions.
        hide();
    }

    public boolean isShowing() {
        return (view != null) && (view.getVisibility() == View.VISIBLE);
    }

    /**
     * An empty list is never made visible, even if asked.
     */
    public void show() {
        if (view != null) {
            if (items.size() > 0) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        // With formula "=A1+SU" and the item "SUM" chosen, the new text is "=A1+" + "SUM()" =
        // "=A1+SUM()"; with a null or empty formula it becomes "=SUM()".
        String originalText = fragment.getFormulaText();
        String newText = "";
        if (originalText != null && originalText.length() > 0) {
            newText = FunctionAssist.getLeadingText(originalText) + items.get(pos).getName() + "()";
        } else {
            newText += "=" + items.get(pos).getName() + "()";
        }

        fragment.setFormulaText(newText);
        hide();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
        currentPosition = pos;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Pressing Up on the first row hands focus back to the function edit field instead
                // of letting the list move.
                if (currentPosition == 0) {
                    fragment.onActivityMessage(PhBaseDefine.ActivityMsg.REQUEST_FOCUS_MAIN_FUNCTION_EDIT, 0, 0, 0, 0);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                // Enter picks whatever row currentPosition holds, just as a click on that row
                // would.
                onItemClick(listView, v, currentPosition, 0);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {
        currentPosition = -1;
    }

    /**
     * Matching ignores case and a leading '=', so "su" or "=SU" would both list a function named
     * SUM; an empty prefix leaves the list empty, which hides the view.
     */
    public void updateSuggestions(String str, Rect rc) {
        if (items != null) {
            items.clear();

            if (str.startsWith("=")) {
                str = str.substring(1);
            }

            if (!str.equals("")) {
                for (int fnIndex = 0; fnIndex < functions.length; fnIndex++) {
                    if (functions[fnIndex].toLowerCase().startsWith(str.toLowerCase())) {
                        items.add(new FunctionItem(functions[fnIndex], subnames[fnIndex]));
                    }
                }
            }

            if (adapter != null) {
                // The adapter holds this same items list, so notifying it is enough to redraw the
                // rows.
                adapter.notifyDataSetChanged();
            }

            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Left comes from rc.left and top from rc.bottom, which FunctionAssist sets to either
            // the guide's height or 0.
            l.leftMargin = rc.left;
            l.topMargin = rc.bottom;
            view.setLayoutParams(l);

            if (items.size() == 0) {
                hide();
            } else {
                show();
            }
        }
    }

    /**
     * Only moves the view; the rows and visibility are left as they are.
     */
    public void updatePosition(Rect rc) {
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) view.getLayoutParams();
        l.leftMargin = rc.left;
        l.topMargin = rc.bottom;
        view.setLayoutParams(l);
    }

    public void hide() {
        if (view != null && isShowing()) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * name is what gets inserted into the formula; syntax is the text shown in the row.
     */
    class FunctionItem {
        private String name;
        private String syntax;

        public FunctionItem(String name, String syntax) {
            this.name = name;
            this.syntax = syntax;
        }

        public String getSyntax() {
            return syntax;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Keeps a reference to the outer items list, so it always shows the current suggestions.
     */
    class FunctionAdapter extends ArrayAdapter<FunctionItem> {
        private ArrayList<FunctionItem> items;
        private int itemLayoutId;

        public FunctionAdapter(Context context, int itemLayoutId, ArrayList<FunctionItem> items) {
            super(context, itemLayoutId, items);
            this.items = items;
            this.itemLayoutId = itemLayoutId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // Reuses a recycled row when one is given, and sets only its syntax text.
            if (v == null) {
                v = View.inflate(activity, itemLayoutId, null);
            }

            TextView textFormat = (TextView) v.findViewById(IdRes.functionFormat);
            textFormat.setText(items.get(position).getSyntax());

            return v;
        }
    }
}
