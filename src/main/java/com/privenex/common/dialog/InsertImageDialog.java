/*
 * Shows a list dialog offering gallery and camera as image sources, titled for replacing or
 * inserting an image according to a mode string. handleEvent must run first to store the mode and
 * the click listener; createDialog then sets the title, builds the rows from the gallery and
 * camera feature flags, binds an ImageListAdapter through AlertDialog.Builder.setAdapter and
 * styles the list. updateDialog makes the adapter rebuild its rows from the same flags, and
 * getView picks each row's icon by whether its text is the camera label.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.config.FileUtils;
import app.util.DisplayUtil;

import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InsertImageDialog extends BaseDialogFragment {

    /**
     * Kept so updateDialog can refresh the rows after the dialog is built.
     */
    private ImageListAdapter adapter;
    private String mode; // "replace", "blank" or another mode

    /**
     * Expects arg[0] as the mode string and arg[1] as the listener that createDialog hands to
     * setAdapter; a null mode makes createDialog throw at matches.
     */
    @Override
    public void handleEvent(DialogFactory.DialogType dialogType, Object... arg) {
        mode = (String) arg[0];
        clickListener = (DialogInterface.OnClickListener) arg[1];
    }

    @Override
    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), BaseDialogFragment.getThemeStyle());

        if (FileUtils.FeatureFlags.isZoomEnabled()) {
            View customTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_custom_title, null);
            titleView = (TextView) customTitleView.findViewById(R.id.myTitle);
            // matches treats its argument as a regular expression, but these literals hold no
            // special characters, so each test is an exact whole-string comparison and only
            // "replace" or "blank" gives the replace title.
            if (mode.matches("replace") || mode.matches("blank"))
                titleView.setText(R.string.dm_replace_image);
            else
                titleView.setText(R.string.dm_insert_image);
            builder.setCustomTitle(customTitleView);
        } else {
            if (mode.matches("replace") || mode.matches("blank"))
                builder.setTitle(R.string.dm_replace_image);
            else
                builder.setTitle(R.string.dm_insert_image);
        }

        // Gallery is added before camera, so the listener's which index shifts with the flags:
        // with only the camera enabled, which 0 is the camera, and with neither flag the list is
        // empty.
        List<String> items = new ArrayList<String>();
        if (FileUtils.FeatureFlags.isGallerySupported())
            items.add(getResources().getString(R.string.dm_insert_gallery));
        if (FileUtils.FeatureFlags.isCameraEnabled())
            items.add(getResources().getString(R.string.dm_camera));

        adapter = new ImageListAdapter(getActivity(), R.layout.insert_image_list_item, items);
        builder.setAdapter(adapter, clickListener);

        AlertDialog dialog = builder.create();

        ListView listView = dialog.getListView();

        // The zoom style hides dividers with zero height and a background-coloured drawable;
        // otherwise the divider is half a dip in the divider colour.
        if (FileUtils.FeatureFlags.isZoomEnabled()) {
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.custom_dialog_content_bg_color)));
            listView.setDividerHeight((int) DisplayUtil.dipToPxFloat(getActivity(), 0));
            listView.setSelector(R.drawable.cm_dialog_list_bg_selector);
            listView.setBackgroundColor(getResources().getColor(R.color.custom_dialog_content_bg_color));
        } else {
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.dlg_divideline_color)));
            listView.setDividerHeight(DisplayUtil.dipToPxInt(getActivity(), 0.5f));
            listView.setSelector(R.drawable.list_view_dialog_selector);
        }

        return dialog;
    }

    /**
     * Rebuilds the rows through the adapter's override so a change in the gallery or camera flags
     * shows in the open dialog.
     */
    @Override
    protected void updateDialog() {
        super.updateDialog();
        adapter.notifyDataSetChanged();
    }
    private class ImageListAdapter extends ArrayAdapter<String> {
        private Context context;
        private List<String> items;
        private final int layoutRes;
        private List<String> iconNames;

        /**
         * Keeps the same list object it passes to ArrayAdapter, so clearing and refilling items in
         * notifyDataSetChanged changes what the base adapter counts and returns.
         */
        public ImageListAdapter(Context context, int layoutRes, List<String> items) {
            super(context, layoutRes, items);
            this.context = context;
            this.items = items;
            this.layoutRes = layoutRes;
            // Icons are looked up by which item a row shows: gallery first, then camera.
            this.iconNames = new ArrayList(Arrays.asList(getResources().getStringArray(R.array.insert_image_list_ico)));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageItemHolder holder;

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(layoutRes, null);
                holder = new ImageItemHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.insert_image_list_item_icon);
                holder.label = (TextView) convertView.findViewById(R.id.insert_image_list_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ImageItemHolder) convertView.getTag();
            }

            String item = items.get(position);
            if (item != null) {
                // A row whose text equals the camera string takes the second icon name and any
                // other row the first; the name is resolved to a drawable id in this package on
                // each bind.
                int iconIndex = item.equals(getResources().getString(R.string.dm_camera)) ? 1 : 0;
                int ResId = getResources().getIdentifier(this.iconNames.get(iconIndex), "drawable", context.getPackageName());
                holder.icon.setImageResource(ResId);
                holder.label.setText(item);
                if (FileUtils.FeatureFlags.isZoomEnabled()) {
                    holder.label.setTextColor(getResources().getColor(R.color.custom_dialog_text_color_default));
                }
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Builds the new rows in a temporary list from the current flags, in the same
            // gallery-then-camera order as createDialog, before replacing the shared list's
            // contents.
            ArrayList<String> tempItems = new ArrayList<String>();
            if (FileUtils.FeatureFlags.isGallerySupported())
                tempItems.add(InsertImageDialog.this.getResources().getString(R.string.dm_insert_gallery));
            if (FileUtils.FeatureFlags.isCameraEnabled())
                tempItems.add(InsertImageDialog.this.getResources().getString(R.string.dm_camera));

            items.clear();
            items.addAll(tempItems);
            super.notifyDataSetChanged();
        }
    }

    private class ImageItemHolder {
        TextView label;
        ImageView icon;
    }

}
