/*
 * Shows the search filters as an expandable list with four groups (type, size, date modified,
 * owner), each listing its options as child rows. Every row reads the shared SelectedSearchFilter
 * when it is bound, so a row always shows the filter's values at that moment. A collapsed group
 * shows the chosen option as a summary. An expanded group marks the chosen child and disables any
 * child that isChildSelectable rejects. Group and child rows use different layouts. Each row is
 * tagged through isGroup so that a recycled view is reused only for the same kind of row. Child
 * labels come from FilterGroup.filters, but selection and selectability are worked out from the
 * enums' values(). The code therefore relies on both listing options in the same order.
 */
package com.fenbeza.android.activities.search

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.fenbeza.android.R
import com.fenbeza.android.activities.search.FilterGroup.DATE
import com.fenbeza.android.activities.search.FilterGroup.OWNER
import com.fenbeza.android.activities.search.FilterGroup.SIZE
import com.fenbeza.android.activities.search.FilterGroup.TYPE

class SearchFilterExpandableAdapter(
    private val context: Context,
    private val searchFilter: SelectedSearchFilter
) : BaseExpandableListAdapter() {

    @SuppressLint("InflateParams")
    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view: SearchFilterItemLayout?
        if (null == convertView || !(convertView as SearchFilterItemLayout).isGroup) {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view =
                inflater.inflate(R.layout.search_filter_group, null) as SearchFilterItemLayout
        } else {
            view = convertView
        }

        view?.run {
            // Tagging the row lets the recycling checks in getGroupView and getChildView tell the
            // two layouts apart.
            isGroup = true
            val tvTitle = (findViewById<View>(R.id.groupTitle) as TextView)
            tvTitle.text = getGroup(groupPosition) as String
            val tvValue = (findViewById<View>(R.id.selected) as TextView)
            // An expanded group hides the summary, because its child rows already mark the
            // selection.
            if (isExpanded) {
                tvValue.visibility = View.GONE
            } else {
                tvValue.visibility = View.VISIBLE
                // The summary is the label of the selected child. For example, if
                // searchFilter.owner is the second SelectedSearchOwner value,
                // getSelectedChildIndex returns 1 and the label of child 1 is shown.
                tvValue.text = getChild(groupPosition, getSelectedChildIndex(groupPosition)) as String
                // With type FOLDERS, the Size and Date summaries get currentState false. Every
                // other combination sets true. This is only assigned while the group is collapsed.
                currentState = when (searchFilter.type) {
                    SelectedSearchType.FOLDERS -> {
                        when (FilterGroup.fromOrdinal(groupPosition)) {
                            SIZE, DATE -> false
                            else -> true
                        }
                    }
                    else -> true
                }
            }
        }
        return view!!
    }

    @SuppressLint("InflateParams")
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChildRow: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view: SearchFilterItemLayout?
        if (null == convertView || (convertView as SearchFilterItemLayout).isGroup) {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.search_filter_item, null) as SearchFilterItemLayout
        } else {
            view = convertView
        }

        view?.run {
            isGroup = false
            val selectedChildIndex = getSelectedChildIndex(groupPosition)
            // Exactly one child per group matches the selected index, so at most one row has
            // currentState true.
            currentState = selectedChildIndex == childPosition
            // In practice this only disables the FOLDERS option, and only while size or date
            // modified is not ANY.
            disabledState = !isChildSelectable(groupPosition, childPosition)
            val tvTitle = (findViewById<View>(R.id.item) as TextView)
            tvTitle.text = getChild(groupPosition, childPosition) as String
            val bottomDivider = findViewById<View>(R.id.bottom_divider)!!
            // Only the group's final child shows its divider. The others are INVISIBLE, so they
            // keep the divider's space.
            bottomDivider.visibility = if (!isLastChild(groupPosition, childPosition)) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
        return view!!
    }

    /**
     * This turns the current selection into a child position by finding the selected enum value's
     * index in values(). For example, the first value of SelectedSearchType gives 0.
     */
    private fun getSelectedChildIndex(groupPosition: Int): Int =
        when (FilterGroup.fromOrdinal(groupPosition)) {
            TYPE -> SelectedSearchType.values().asList().indexOf(searchFilter.type)
            SIZE -> SelectedSearchSize.values().asList().indexOf(searchFilter.size)
            DATE -> SelectedSearchDateModified.values().asList().indexOf(searchFilter.dateModified)
            OWNER -> SelectedSearchOwner.values().asList().indexOf(searchFilter.owner)
        }

    override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

    /**
     * The count comes from the group's label list. The !! throws if FilterGroup.filters has no
     * entry for that group name.
     */
    override fun getChildrenCount(groupPosition: Int) =
        FilterGroup.filters[FilterGroup.nameOf(groupPosition)]!!.size

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val nameId = FilterGroup.filters[FilterGroup.nameOf(groupPosition)]!![childPosition]
        return context.resources.getString(nameId)
    }

    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

    override fun getGroupCount() = FilterGroup.size

    override fun getGroup(groupPosition: Int): Any {
        val nameId = FilterGroup.fromOrdinal(groupPosition).nameId
        return context.resources.getString(nameId)
    }

    /**
     * IDs are bare positions, so they identify no particular option across data changes.
     */
    override fun hasStableIds() = false

    /**
     * FOLDERS can be chosen only while size and date modified are both ANY. childPosition indexes
     * SelectedSearchType.values() directly, so the TYPE children must follow that enum's order.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int) =
        when (FilterGroup.fromOrdinal(groupPosition)) {
            TYPE ->
                when (SelectedSearchType.values()[childPosition]) {
                    SelectedSearchType.FOLDERS ->
                        searchFilter.size == SelectedSearchSize.ANY &&
                                searchFilter.dateModified == SelectedSearchDateModified.ANY
                    else -> true
                }
            else -> true
        }

    /**
     * The last child is judged by the enum's value count, not by getChildrenCount. For example, if
     * SelectedSearchSize had four values, only childPosition 3 would count as last.
     */
    private fun isLastChild(groupPosition: Int, childPosition: Int) =
        (when (FilterGroup.fromOrdinal(groupPosition)) {
            TYPE -> SelectedSearchType.values().size
            SIZE -> SelectedSearchSize.values().size
            DATE -> SelectedSearchDateModified.values().size
            OWNER -> SelectedSearchOwner.values().size
        } - 1) == childPosition
}
