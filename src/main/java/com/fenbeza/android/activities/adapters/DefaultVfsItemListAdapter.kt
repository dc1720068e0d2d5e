/*
 * Makes VfsItemListAdapter build its item views as PathItemView instances, passing the
 * option-click callback to the base adapter unchanged.
 */
package com.fenbeza.android.activities.adapters

import android.content.Context
import com.fenbeza.android.widgets.PathItemView
import com.fenbeza.android.widgets.VfsItemCallback
import com.fenbeza.android.widgets.VfsItemView

class DefaultVfsItemListAdapter(vfsItemOptionClickListener: VfsItemCallback) : VfsItemListAdapter(vfsItemOptionClickListener) {
    /**
     * Returns a new view on every call and never reuses an earlier one.
     */
    override fun createItemView(context: Context): VfsItemView {
        return PathItemView(context)
    }
}
