/*
 * Row view pairing a title and a details line with a switch; the details text follows the checked
 * state, and a click anywhere on the row toggles the switch. A restricted flag greys the text and
 * makes user toggles bounce back with a policy message, while settingFromCode lets code-driven
 * changes through. Changes reach a single value listener, which the data-binding adapter methods
 * install and read back through isSelected.
 */
package com.fenbeza.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.InverseBindingListener;

import com.fenbeza.android.R;

public class BooleanSelector extends LinearLayout {

    private LinearLayout row;
    private TextView titleView;
    private TextView detailsView;
    private SwitchCompat checkBox;
    private ResultCallback<Boolean> valueListener;

    /**
     * Details text for the checked and unchecked states; a change shows only at the next
     * setSelected.
     */
    private String trueDetails;
    private String falseDetails;
    private boolean restricted;
    /**
     * True only during setSelected, so the change listener can tell code from a user toggle.
     */
    private boolean settingFromCode;

    public BooleanSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated before getControls and applyAttributes, because both need the child views.
        LayoutInflater.from(context).inflate(R.layout.wdgt_boolean_selector, this);
        getControls();
        applyAttributes(context, attrs);

        // Row clicks go through the switch, so they hit the same restriction check.
        row.setOnClickListener(view -> checkBox.performClick());

        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            // When restricted, a user toggle is undone, the policy message is shown, and
            // valueListener is never told.
            if (restricted && !settingFromCode) {
                Toast.makeText(getContext(), R.string.option_restricted_by_company_policy, Toast.LENGTH_LONG).show();
                button.setChecked(!isChecked);
                return;
            }

            // Refreshes the details text; the switch already holds isChecked, so its checked state
            // is unchanged.
            setSelected(isChecked);

            if (valueListener != null) {
                valueListener.onResult(isChecked);
            }
        });
        updateTextColor();
    }

    private void getControls() {
        row = findViewById(R.id.row);
        titleView = findViewById(R.id.title);
        detailsView = findViewById(R.id.details);
        checkBox = findViewById(R.id.is_selected_check_box);
    }


    /**
     * Private; installed only by bindValueListener, replacing any earlier listener.
     */
    private void setOnValueChangedListener(ResultCallback<Boolean> listener) {
        this.valueListener = listener;
    }

    /**
     * Reports the switch state, not the View's own selected flag.
     */
    @Override
    public boolean isSelected() {
        return checkBox.isChecked();
    }

    public void setDetailsVisibility(int visibility) {
        detailsView.setVisibility(visibility);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        row.setEnabled(isEnabled);
        titleView.setEnabled(isEnabled);
        detailsView.setEnabled(isEnabled);
        checkBox.setEnabled(isEnabled);
    }

    public void setFalseDetails(String details) {
        falseDetails = details;
    }

    public void setIsRestricted(boolean isRestricted) {
        restricted = isRestricted;
        updateTextColor();
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Works even when restricted, because settingFromCode is set around the switch update; if
        // the state changes, the value listener is still called.
        detailsView.setText(isSelected ? trueDetails : falseDetails);
        settingFromCode = true;
        checkBox.setChecked(isSelected);
        settingFromCode = false;
    }

    public void setSelectedWithoutCallingListener(boolean isSelected) {
        // Nulling the listener around setSelected keeps the change callback from notifying anyone;
        // the saved listener is then restored.
        ResultCallback<Boolean> tempListener = valueListener;
        valueListener = null;
        setSelected(isSelected);
        valueListener = tempListener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTrueDetails(String details) {
        trueDetails = details;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Returns the selected state of the given selector.
     */
    public static boolean isItemSelected(BooleanSelector booleanSelector) {
        return booleanSelector.isSelected();
    }

    /**
     * Binds an inverse binding listener that is notified whenever the value changes.
     */
    public static void bindValueListener(BooleanSelector selector, InverseBindingListener listener) {
        // The callback value is ignored; the binding reads the new value back through
        // isItemSelected.
        selector.setOnValueChangedListener(value -> listener.onChange());
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BooleanSelector);

        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attrIndex = ta.getIndex(i);

            // Styleable index 1 sets the title and index 0 the enabled state; other indexes are
            // ignored.
            if (attrIndex == 1) {

                String selectorTitle = ta.getString(attrIndex);
                titleView.setText(selectorTitle);

            } else if (attrIndex == 0) {
                setEnabled(ta.getBoolean(attrIndex, false));
            }
        }
        // Must follow the loop: the TypedArray cannot be read after recycling.
        ta.recycle();
    }

    private void updateTextColor() {
        // Colour depends only on restricted, not on enabled.
        int textColor = ContextCompat.getColor(getContext(), !restricted ? R.color.gray_text : R.color.disabled_text);
        titleView.setTextColor(textColor);
        detailsView.setTextColor(textColor);
    }
}
