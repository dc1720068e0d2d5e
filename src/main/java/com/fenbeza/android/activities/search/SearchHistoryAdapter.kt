/*
 * Binds saved search history entries to list rows, each with a title and a delete button. Both
 * controls forward their clicks to the ListView's item-click handling.
 */
package com.fenbeza.android.activities.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import com.fenbeza.android.R

class SearchHistoryAdapter(context: Context, private val layoutResId: Int, textViewResourceId: Int) :
    ArrayAdapter<SearchHistoryEntry>(context, layoutResId, textViewResourceId) {

    // Forwards the click to the list's item click handler
    private class TitleClickListener(private val group: ViewGroup, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            (group as ListView).performItemClick(v, position, 0)
        }
    }

    // Forwards the click to the list's item click handler
    private class DeleteClickListener(private val group: ViewGroup, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            (group as ListView).performItemClick(v, position, 0)
        }
    }

    /**
     * Both listeners call performItemClick with the same position and an ID of 0. The list's
     * item-click handler can only tell a title tap from a delete tap by the view it receives. The
     * cast to ListView requires the parent to be one.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutResId, parent, false)
        // The !! assumes position is within the adapter's items.
        val historyItem = getItem(position)!!

        val title = view.findViewById<TextView>(R.id.search_history_item_title)!!
        title.text = historyItem.queryTitle
        title.setOnClickListener(TitleClickListener(parent, position))

        val deleteButton = view.findViewById<ImageButton>(R.id.search_history_delete)!!
        deleteButton.setOnClickListener(DeleteClickListener(parent, position))

        return view
    }
}
