/*
 * Shows a two-entry list, a web search and a Wikipedia lookup, and on a choice sends a keyword
 * taken from the document to the matching IntentActions call. handleEvent stores the
 * DocumentFragment and the title text before createDialog builds the adapter and a list-style
 * AlertDialog, styled differently when the zoom flag is on. The item click listener reads the
 * keyword only at click time, so it reflects the document's state then.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.config.FileUtils.Limits;
import app.config.FileUtils.FeatureFlags;
import app.share.IntentActions;
import app.util.DisplayUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.StyleRes;

import java.util.ArrayList;
import java.util.List;

public class SearchDialog extends BaseDialogFragment {

    private DocumentFragment  fragment;
    private SearchAdapter adapter;

    @Override
    public void handleEvent(DialogFactory.DialogType arg, Object... values) {
        // values[0] must be an Integer for the unboxing cast, and values[1] the DocumentFragment
        // that supplies the keyword and the Activity for the search intents.
        int actionMode = (Integer) values[0];
        fragment = (DocumentFragment) values[1];
        messageRes = StringRes.string_filemanager_search_hint;
    }

    @Override
    protected AlertDialog createDialog() {
        // The order of this list fixes the `which` indices used by itemClickListener: 0 is the web
        // search and 1 is Wikipedia. Reordering here changes which action each row triggers.
        List<String> items = new ArrayList<String>();
        items.add(getString(StringRes.dm_google));
        items.add(getString(StringRes.dm_wikipedia));
        adapter = new SearchAdapter(getActivity(), LayoutRes.popup_search_list_item, items);

        AlertDialog.Builder builder = null;
        if(FeatureFlags.isZoomEnabled()) {
            builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle);
            // TITLE
            View customtitle = LayoutInflater.from(getActivity()).inflate(LayoutRes.dialog_custom_title, null);
            titleView = (TextView)customtitle.findViewById( IdRes.myTitle );
            titleView.setText(messageRes);
            builder.setCustomTitle(customtitle);
        } else {
            builder = new AlertDialog.Builder(getActivity(), ((Limits) null).getRetryCount());
        }
        builder.setTitle(messageRes);
        builder.setAdapter(adapter, itemClickListener);

        AlertDialog dialog = builder.create();
        // The list view exists once create() has run with an adapter, so its divider and selector
        // can be restyled here.
        ListView listView = dialog.getListView();
        if(FeatureFlags.isZoomEnabled()) {
            listView.setDivider(new ColorDrawable(getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
            // Under the zoom style the divider height is zero, so rows are separated only by the
            // selector background. The plain style uses a 0.5 dp line, and the int cast drops any
            // fraction of a pixel.
            listView.setDividerHeight((int) DisplayUtil.dipToPixel(getActivity(), 0.0f));
            listView.setSelector(DrawableRes.cm_dialog_list_bg_selector);
            listView.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
        } else {
            listView.setDivider(new ColorDrawable(getResources().getColor(ColorRes.dlg_divideline_color)));
            listView.setDividerHeight((int) DisplayUtil.dipToPixel(getActivity(), 0.5f));
            listView.setSelector(DrawableRes.list_view_dialog_selector);
        }

        return dialog;
    }

    @Override
    protected void updateDialog() {
        super.updateDialog();
        // Redraws the rows so text and colour follow the current zoom style.
        adapter.notifyDataSetChanged();
    }

    private class SearchAdapter extends ArrayAdapter<String> {
        private List<String> items;
        private final int layoutRes;

        public SearchAdapter(Context context, int resource, List<String> list) {
            super(context, resource, list);
            this.items = list;
            this.layoutRes = resource;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New rows are inflated once and get a ViewHolder tag. Recycled rows reuse the tagged
            // holder instead of calling findViewById again.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(layoutRes, null);

                viewHolder = new ViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(IdRes.popup_search_list_item_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            String item = items.get(position);
            // A null item leaves the recycled row's previous text in place.
            if (item != null) {
                viewHolder.titleView.setText(item);
            }

            // The text colour is only forced under the zoom style; otherwise the layout's colour
            // applies.
            if(FeatureFlags.isZoomEnabled()) {
                viewHolder.titleView.setTextColor(getResources().getColor(ColorRes.custom_dialog_text_color_default));
            }

            return convertView;
        }
    }

    private class ViewHolder {
        TextView titleView;
    }

    private DialogInterface.OnClickListener itemClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String keyword;
            // Document type 2 takes its keyword from getLicenseKey on the fragment. Every other
            // type uses the current mark string from EditAPI.
            if(fragment.getDocInfo().getDocType() == 2) {
                keyword = fragment.getLicenseKey();
            } else {
                keyword = EditAPI.getInstance().getMarkString();
            }
            // Only indices 0 and 1 act; any other value does nothing.
            switch (which) {
                case 0:
                    IntentActions.getInstance().webSearch(fragment.getActivity(), keyword);
                    break;
                case 1:
                    IntentActions.getInstance().openWikipedia(fragment.getActivity(), keyword);
                    break;
            }
        }
    };
}
