/*
 * Shows the list of function categories for a sheet and passes a chosen function back to its
 * caller. onCreate copies the category names from a string array resource into the list adapter.
 * Tapping a row starts SheetFunctionListActivity with the row position as its category number and
 * request code 0. When that activity returns RESULT_OK, onActivityResult wraps its result bundle
 * in a new intent, sets it as this activity's own result and finishes, so both screens close
 * together.
 */
package com.privenex.document.sheet.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.document.extension.actionbar.DoneActionBar;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.log.ActionBarActivity;
import app.util.DisplayUtil;

import java.util.ArrayList;

public class FunctionCategoryActivity extends ActionBarActivity {

    /**
     * Category names in resource order; a name's index is also the category number sent when its
     * row is tapped.
     */
    private ArrayList<String> functionNames = null;
    private FunctionNameAdapter functionAdapter = null;

    private void setupActionBar() {
            actionBarView = new DoneActionBar(this, IdRes.actiontitlebar_layout);
            actionBarView.setTitle(StringRes.dm_function);
            actionBarView.show();
    }

    @Override
    protected void onLanguageChanged(int newLocale) {
        setTitle(StringRes.dm_function);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is started here, in onListItemClick; a cancel leaves this screen
        // open so another category can be picked.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // The picked function arrives as a bundle stored under EXTRA_INTENT; if it is absent,
            // nothing is returned and the screen stays open.
            Bundle bndSubActivityData = data.getBundleExtra(Intent.EXTRA_INTENT);
            if (bndSubActivityData != null) {
                String strFunctionName = bndSubActivityData.getString("function");
                Intent intent = new Intent("result");
                bndSubActivityData.putString("function", strFunctionName);
                intent.putExtra(Intent.EXTRA_INTENT, bndSubActivityData);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.sheet_function_main_list);
        setupActionBar();

        setTitle(StringRes.dm_function);

        String[] strFunctionArray = getResources().getStringArray(ArrayRes.function);
        int nArraySize = strFunctionArray.length;

        // Copying by index keeps list positions equal to array indexes, which onListItemClick
        // relies on.
        functionNames = new ArrayList<String>();
        for (int i = 0;i < nArraySize; i++) {
            functionNames.add(i, strFunctionArray[i]);
        }

        functionAdapter = new FunctionNameAdapter(this, functionNames);
        setListAdapter(functionAdapter);
    }

    @Override
    protected void onDestroy() {
        // Resources are released from the root of the action bar's view tree before the superclass
        // tears the activity down.
        View view = findViewById(IdRes.actiontitlebar_layout);
        if (view != null) {
            DisplayUtil.releaseViewResources(view.getRootView());
        }
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The tapped position becomes key_sortType, so the entry order of the function array must
        // match the numbers SheetFunctionListActivity checks: 0 All, 1 Recent, then 2 through 12.
        Intent intent = new Intent(this, SheetFunctionListActivity.class);
        intent.putExtra("key_sortType", position);
        startActivityForResult(intent, 0);
    }


    private class FunctionNameAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<String> names = new ArrayList<String>();
        TextView popupText = null;

        public FunctionNameAdapter(Context context, ArrayList<String> names) {
            inflater = LayoutInflater.from(context);
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.size();
        }


        @Override
        public Object getItem(int position) {
            // An empty list yields null; otherwise the position must be in range.
            if (names.size() == 0) return null;
            return names.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused and only a missing one is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutRes.sheet_list_popup, null);
            }

            popupText = (TextView)convertView.findViewById(IdRes.tv_sheet_list_popup);
            popupText.setText((String)getItem(position));

            return convertView;
        }
    }
}
