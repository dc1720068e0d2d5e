/*
 * Shows recent names through ArrayAdapter's stock row binding, then adjusts each row: a non-empty
 * name gets its text set and its icon and divider line shown, while an empty name leaves the icon
 * and line invisible but still taking up their space in the layout.
 */
package com.fenbeza.android.activities.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbeza.android.R;

public class RecentNamesAdapter extends ArrayAdapter<String> {

    public RecentNamesAdapter(Context context, int layoutResourceId, int textViewResourceId, String[] objects) {
        super(context, layoutResourceId, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        ImageView imageView = view.findViewById(R.id.recent_file_icon);
        TextView textView = view.findViewById(R.id.folder_name);
        View line = view.findViewById(R.id.hr);

        String name = getItem(position);
        // Visibility is set in both branches because a recycled row may still carry the other
        // state.
        if (name.length() == 0) {
            imageView.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            textView.setText(name);
        }

        return view;
    }
}
