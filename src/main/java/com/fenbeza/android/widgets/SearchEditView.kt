/*
 * Builds a search box by inflating a layout with a text field, a clear button and a filter button,
 * then wiring them together in the constructor. Typing toggles the clear button, which empties the
 * field, refocuses it, reopens the soft keyboard and then calls an optional extra callback. The
 * hint gets a search icon and a label, and XML attributes supply the label and decide whether the
 * filter button appears. Callers attach filter clicks and mark the filter as set through small
 * setters.
 */
package com.fenbeza.android.widgets

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout

import com.fenbeza.android.R

class SearchEditView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val editField: EditText
    private val filterButton: ImageButton
    // Called last by the clear button, after the text is cleared and the keyboard requested;
    // setClearButtonClickListener writes this same property.
    var additionalClearBtnListener: (() -> Unit)? = null


    init {
        inflate(context, R.layout.search_edit_view_layout, this)

        editField = findViewById(R.id.txt_search)

        // Bind a clear button
        val clearBtn = findViewById<View>(R.id.clear)
        clearBtn.setOnClickListener {
            editField.text.clear()
            editField.requestFocus()
            val inputMgr = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMgr.showSoftInput(editField, 0)
            additionalClearBtnListener?.invoke()
        }

        // Subscribe to text changes and apply visibility
        editField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Hidden on empty text; this only runs on changes, so the state before the first
                // edit comes from the layout.
                clearBtn.visibility = if (s == null || s.length == 0) View.GONE else View.VISIBLE
            }
        })

        // Read the hint text and the filter button visibility from the view attributes
        val appearAttrs = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SearchEditView, 0, 0
        )

        val label: String?
        val showFilters: Boolean
        try {
            // Indices 0 and 1 are positions within the SearchEditView styleable array; a missing
            // label yields null and a missing flag yields false.
            label = appearAttrs.getString(0)
            showFilters = appearAttrs.getBoolean(1, false)
        } finally {
            appearAttrs.recycle()
        }

        // Format hint string with search icon
        val ssb = SpannableStringBuilder()
        // Two spaces, of which the second (range 1 to 2) is drawn as the icon, so label Files
        // gives a hint of space, icon, space, Files.
        ssb.append("  ")
        ssb.setSpan(
            ImageSpan(context, R.drawable.ic_search_gray),
            1,
            2,
            0
        )
        if (label != null) {
            ssb.append(" $label")
        }
        editField.hint = ssb

        filterButton = findViewById(R.id.filters)
        // Only ever made visible here; when the flag is false, the layout's own visibility is
        // kept.
        if (showFilters) {
            filterButton.visibility = View.VISIBLE
        }
    }

    fun setClearButtonClickListener(listener: () -> Unit) {
        additionalClearBtnListener = listener
    }

    fun setFilterButtonClickListener(listener: () -> Unit) {
        filterButton.setOnClickListener { listener() }
    }

    fun setFilterSet(isSet: Boolean) {
        filterButton.isSelected = isSet
    }
}
