/*
 * Wraps an inflated layout holding one text view and exposes its contents as a text property. The
 * setter stores the value and pushes it into that view, while the getter returns the stored value
 * rather than reading the view.
 */
package com.fenbeza.android.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.fenbeza.android.R

class SelectedSearchFiltersView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val valuesView: TextView

    var text: String? = null
        set(value) {
            field = value
            valuesView.text = value
        }

    init {
        inflate(context, R.layout.search_filters_view_layout, this)
        valuesView = findViewById(R.id.filtersValues)
    }
}
