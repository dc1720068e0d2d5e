/*
 * Keeps an expandable list's groups open by expanding again any group right after it collapses.
 */
package com.fenbeza.android.activities

import android.widget.ExpandableListView

internal class ExpandOnCollapseListener(private val listView: ExpandableListView) :
        ExpandableListView.OnGroupCollapseListener {
    override fun onGroupCollapse(groupPosition: Int) {
        listView.expandGroup(groupPosition)
    }
}
