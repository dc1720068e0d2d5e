/*
 * A settings row with a title and a details line, both set from XML attributes. The constructor
 * must inflate, then find the child views, then read the attributes, since the setters write into
 * those views. Clicks on the inner row are forwarded to this widget's performClick, so a listener
 * set on the widget itself fires.
 */
package com.fenbeza.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeza.android.R;
import com.fenbeza.android.ResponseCallback;

public class SettingsRowWithTitleAndDetails extends LinearLayout {

    private LinearLayout rowContainer;

    private TextView titleView;

    private TextView detailsView;

    public SettingsRowWithTitleAndDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        getControls();
        readAttributes(context, attrs);
        rowContainer.setOnClickListener(view -> performClick());
    }

    private void getControls() {
        rowContainer = findViewById(R.id.row);
        titleView = findViewById(R.id.title);
        detailsView = findViewById(R.id.details);
    }

    private void setDetails(String details) {
        detailsView.setText(details);
    }


    private void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Passes the state to the inner row and both texts, so their look follows it and the disabled
     * row no longer delivers clicks.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        rowContainer.setEnabled(enabled);
        titleView.setEnabled(enabled);
        detailsView.setEnabled(enabled);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wdgt_settings_row_with_title_and_details, this, true);
    }

    /**
     * Index 2 sets the title, index 0 the details and index 1 the enabled state, read with a
     * default of false. Absent attributes are not visited, so without index 1 the row stays
     * enabled.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, ResponseCallback.SettingsRowWithTitleAndDetails);
        int count = attributes.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attributeId = attributes.getIndex(i);
            if (attributeId == 2) {
                setTitle(attributes.getString(attributeId));
            } else if (attributeId == 0) {
                setDetails(attributes.getString(attributeId));
            } else if (attributeId == 1){
                setEnabled(attributes.getBoolean(attributeId, false));
            }
        }

        attributes.recycle();
    }

}
