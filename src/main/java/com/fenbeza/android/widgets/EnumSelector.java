/*
 * Row view that shows a title and the label of the current value, and opens a single-choice dialog
 * to pick another. setSelectableItems fills a parallel list and value-to-label map; selection
 * starts at initialItem or the first item. In the dialog a tap only changes pendingSelection; OK
 * commits it through selectItem and then notifies the value listener. A restricted flag greys the
 * text and replaces the dialog with a policy message.
 */
package com.fenbeza.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnumSelector extends LinearLayout {

    /**
     * Pairs a value with the string resource id of its label.
     */
    public static class EnumItem {
        private final Object value;
        private final int labelResId;

        public EnumItem(Object value, int labelResId) {
            this.value = value;
            this.labelResId = labelResId;
        }

        public int getLabelResId() {
            return labelResId;
        }

        public Object getValue() {
            return value;
        }
    }

    /**
     * Keyed by value equality, so equal values share one label; filled together with items, so
     * every listed value has a label.
     */
    private final Map<Object, Integer> itemLabels;
    /**
     * Order here is the order of the dialog rows.
     */
    private final List<Object> items;
    private LinearLayout row;
    private TextView titleView;
    private TextView detailsView;
    private Button pickerButton;
    private Object selectedItem;
    /**
     * Choice made in the open dialog, not yet applied; reset to selectedItem each time the dialog
     * opens.
     */
    private Object pendingSelection;
    private ResultCallback<Object> valueListener;

    private String titleText;
    private Object initialItem;
    private boolean restricted;

    public EnumSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wdgt_enum_selector, this);
        getControls();
        // Runs before the collections are created; it only touches the title and enabled state.
        applyAttributes(context, attrs);
        itemLabels = new HashMap<>();
        items = new ArrayList<>();

        selectedItem = null;

        row.setOnClickListener(view -> showPicker());
        pickerButton.setOnClickListener(view -> showPicker());

        // INVISIBLE rather than GONE, so the button keeps its space in the row.
        pickerButton.setVisibility(INVISIBLE);
        updateTextColor();
    }

    private void updateTextColor() {
        int textColor = ContextCompat.getColor(getContext(), !restricted ? R.color.gray_text : R.color.disabled_text);
        titleView.setTextColor(textColor);
        detailsView.setTextColor(textColor);
    }

    private void getControls() {
        row = findViewById(R.id.row);
        titleView = findViewById(R.id.title);
        detailsView = findViewById(R.id.details);
        pickerButton = findViewById(R.id.picker_button);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        row.setEnabled(isEnabled);
        titleView.setEnabled(isEnabled);
        detailsView.setEnabled(isEnabled);
        pickerButton.setEnabled(isEnabled);
    }

    /**
     * Sets the item selected initially; ignored once an initial item has been set.
     *
     * @param item The item to initially select in the picker dialog.
     */
    public void setInitialItem(Object item) {
        // Only a non-null first value is kept; it is selected at once, and the details text
        // changes only if its label is already known.
        if (item != null && initialItem == null) {
            initialItem = item;
            selectItem(item);
        }
    }

    public void setIsRestricted(boolean isRestricted) {
        restricted = isRestricted;
        updateTextColor();
    }

    public void setOnValueChangedListener(ResultCallback<Object> listener) {
        this.valueListener = listener;
    }

    public void setSelectableItems(List<EnumItem> items) {
        itemLabels.clear();
        this.items.clear();
        for (EnumItem enumItem : items) {
            itemLabels.put(enumItem.getValue(), enumItem.getLabelResId());
            this.items.add(enumItem.getValue());
        }
        if (this.items.size() > 0) {
            // An empty list leaves the current selection untouched; otherwise e.g. [A, B] with no
            // initialItem selects A. The listener is not called.
            selectItem(initialItem == null ? this.items.get(0) : initialItem);
        }
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EnumSelector);

        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attrIndex = ta.getIndex(i);

            if (attrIndex == 1) {
                titleText = ta.getString(attrIndex);
                titleView.setText(titleText);
            } else if (attrIndex == 0) {
                setEnabled(ta.getBoolean(attrIndex, false));
            }
        }
        ta.recycle();
    }

    private void showPicker() {
        if (restricted) {
            Toast.makeText(getContext(), R.string.option_restricted_by_company_policy, Toast.LENGTH_LONG).show();
            return;
        }

        // So OK without tapping a row re-commits the current value.
        pendingSelection = selectedItem;

        AlertDialog.Builder builder = BaseDialog.newBuilderForContext(getContext());
        builder.setTitle(titleText);
        String[] pickerItems = new String[items.size()];
        for (int i = 0; i < pickerItems.length; i++) {
            Object item = items.get(i);
            // Labels are resolved from resources each time the dialog opens.
            pickerItems[i] = getResources().getString(itemLabels.get(item));
        }

        // indexOf gives -1 when the current value is not in the list, leaving no row checked.
        builder.setSingleChoiceItems(pickerItems, items.indexOf(selectedItem), (dialog, index) -> pendingSelection = items.get(index));
        // The listener is notified even when the chosen value equals the current one; closing the
        // dialog without OK discards pendingSelection.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            selectItem(pendingSelection);
            notifyValueChanged();
        });

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> {
            // With a single labelled value, the check mark of the first row is removed.
            if (itemLabels.size() == 1) {
                AlertDialog d = (AlertDialog) dialogInterface;
                View v = d.findViewById(android.R.id.text1);
                if (v instanceof CheckedTextView) {
                    CheckedTextView ctv = ((CheckedTextView) v);
                    ctv.setCheckMarkDrawable(null); //Remove the Android check box
                }
            }
        });
        dialog.show();
    }

    private void selectItem(Object item) {
        // Equal values are skipped, so reselecting leaves the details text as is.
        if (selectedItem == null || !selectedItem.equals(item)) {
            selectedItem = item;

            Integer labelResId = itemLabels.get(item);
            // A value with no known label leaves the previous details text.
            if (labelResId != null) {
                detailsView.setText(labelResId);
            }
        }
    }

    private void notifyValueChanged() {
        if (valueListener != null) {
            valueListener.onResult(selectedItem);
        }
    }
}
