/*
 * Supplies rows for a single-choice list: each row shows one string from the given list beside a
 * radio image, and is marked selected only when its position equals the stored selection. The
 * style type takes effect only when a row is first inflated. After setSelectedPosition, the list
 * must redraw its rows so getView can reapply the selected state.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.List;

public class RadioListAdapter extends ArrayAdapter<String> {

    protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

    private List<String> items;
    private int layoutResId;
    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition is called.
     */
    private int selectedPosition;
    private Context context;

    public RadioListAdapter(Context context, int layoutResourceId, List<String> textViewResourceId) {
        super(context, layoutResourceId, textViewResourceId);
        this.context = context;
        this.layoutResId = layoutResourceId;
        this.items = textViewResourceId;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View listView = convertView;
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listView = inflater.inflate(LayoutRes.listitem_single_radio_button, parent, false);

            // The radio image is set only when a row is first inflated. Recycled rows keep the
            // image they were built with, so a later setStyleType change reaches only newly
            // inflated rows.
            int resId = GUIStyleInfo.getRadioSelector( styleType );

            ImageView view = (ImageView) listView.findViewById(IdRes.radio_btn);
            view.setImageResource( resId );
        }

        String item = items.get(position);

        // The text view is looked up by the id passed to the constructor. When the lookup or the
        // item is null, the row's text is left as it was.
        TextView textView = (TextView)listView.findViewById(layoutResId);
        if(item != null && textView != null) {
            textView.setText(item);
        }

        LinearLayout layout = (LinearLayout) listView.findViewById(IdRes.item);

        // Both branches are needed because a recycled row may still carry the selected state from
        // another position.
        if(position == selectedPosition) layout.setSelected(true);
        else                             layout.setSelected(false);

        return listView;
    }

    public void setStyleType(GUIStyleInfo.StyleType type) {
        styleType = type;
    }
}
