/*
 * Wraps an EditText with a counter of characters left under a length limit read from XML
 * attributes. init inflates the layout, hooks updateCounter to every text change and to the first
 * global layout, then reads the attributes. setMaxLength installs a LengthFilter, so the text
 * cannot grow past the limit, and refreshes the counter. With no limit set, the counter stays
 * hidden.
 */
package com.fenbeza.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.ResponseCallback;

public class LimitedEditView extends LinearLayout {

    private EditText editText;

    private TextView counterView;

    // -100 means no length limit
    private int maxLength = -100;

    /**
     * When true, the counter shows for any text length once a limit exists, instead of only near
     * the limit.
     */
    private boolean allowExceed = false;

    public LimitedEditView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Passing -100 removes every input filter, not just a length filter; any other value replaces
     * all filters with a single LengthFilter.
     */
    private void setMaxLength(int newMaxLength) {
        maxLength = newMaxLength;
        if (maxLength == -100) {
            editText.setFilters(new InputFilter[0]);
            editText.getFilters();
        } else {
            InputFilter[] possibleFilters = {
                    new InputFilter.LengthFilter(newMaxLength)
            };
            editText.setFilters(possibleFilters);
        }
        updateCounter();
    }

    public EditText getEditText() {
        return editText;
    }

    private void readAttributes(@NonNull Context context, AttributeSet attrs) {
        if (attrs == null)
            return;
        // Indexes 2, 1 and 0 of this styleable set the limit, the hint and allowExceed; attributes
        // absent from the XML are not visited.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, ResponseCallback.LimitedEditView);
        int count = attributes.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attributeId = attributes.getIndex(i);
            if (attributeId == 2) {
                setMaxLength(maxLength = attributes.getInt(attributeId, -100));
            } else if (attributeId == 1) {
                String hintText = attributes.getString(attributeId);
                editText.setHint(hintText);
            } else if (attributeId == 0) {
                allowExceed = attributes.getBoolean(attributeId, false);
            }
        }
        attributes.recycle();
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.wdgt_limited_edit_view, this);
        editText = findViewById(R.id.edit);
        counterView = findViewById(R.id.text);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateCounter();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Line count is only known after layout, so the counter is recomputed once on the first
        // layout pass and the listener then removes itself.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateCounter();
            }
        });
        //READ ATTRIBS
        readAttributes(context, attrs);

    }


    public LimitedEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LimitedEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The counter shows when a limit exists and either allowExceed is set, the text spans two or
     * more lines, or at most a fifth of the limit remains. Example with limit 100: 85 characters
     * leave 15, ratio 0.15, shown in yellow. 80 characters leave 20, ratio exactly 0.2, shown in
     * the main colour. 100 characters leave 0, shown in red. 50 characters on one line without
     * allowExceed are hidden.
     */
    private void updateCounter() {
        int emptyCount = maxLength - editText.getText().toString().length();
        if (maxLength != -100 &&
                (allowExceed || editText.getLineCount() >= 2 || !((float) (emptyCount) / (float) (maxLength) > .2f))) {
            counterView.setVisibility(View.VISIBLE);
            counterView.setText(String.valueOf(emptyCount));
            if (emptyCount == 0)
                counterView.setTextColor(ContextCompat.getColor(getContext(), R.color.limit_count_text_view_red));
            else if (((float) (emptyCount) / (float) (maxLength) < .2f))
                counterView.setTextColor(ContextCompat.getColor(getContext(), R.color.limit_count_text_view_yellow));
            else
                counterView.setTextColor(ContextCompat.getColor(getContext(), R.color.limit_count_text_view_main));
        } else {
            counterView.setVisibility(View.GONE);
        }
    }
}
