/*
 * Holds the four filter choices, each defaulting to ANY. The class is Serializable so it can
 * travel as an intent extra.
 */
package com.fenbeza.android.activities.search

import android.content.Context
import java.io.Serializable

data class SelectedSearchFilter (
    var type: SelectedSearchType = SelectedSearchType.ANY,
    var size: SelectedSearchSize = SelectedSearchSize.ANY,
    var dateModified: SelectedSearchDateModified = SelectedSearchDateModified.ANY,
    var owner: SelectedSearchOwner = SelectedSearchOwner.ANY

): Serializable {

    /**
     * Joins the localized names of the non-ANY choices in type, size, date, owner order with ", ";
     * for example type PDF with owner ME gives the PDF label, a comma, then the owner label. With
     * everything ANY it returns null instead of an empty string.
     */
    fun getFiltersText(ctx: Context): String? {
        val selectedTypes: MutableList<Int> = mutableListOf<Int>()
        if (type != SelectedSearchType.ANY)
            selectedTypes.add(type.nameId)
        if (size != SelectedSearchSize.ANY)
            selectedTypes.add(size.nameId)
        if (dateModified != SelectedSearchDateModified.ANY)
            selectedTypes.add(dateModified.nameId)
        if (owner != SelectedSearchOwner.ANY)
            selectedTypes.add(owner.nameId)
        val retString = selectedTypes.joinToString(", ") { ctx.resources.getString(it) }
        if (retString.isEmpty())
            return null
        return retString
    }
}
