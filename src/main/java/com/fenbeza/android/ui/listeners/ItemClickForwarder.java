/*
 * Forwards adapter item clicks to a callback. The callback gets both the fixed position given at
 * construction and the clicked item's own position.
 */
package com.fenbeza.android.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final ItemClickCallback callback;
    final int position;

    public interface ItemClickCallback {
        void handleItemClick(int position, AdapterView<?> adapterView, View view, int itemPosition, long id);
    }

    public ItemClickForwarder(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.callback.handleItemClick(this.position, adapterView, view, position, id);
    }
}
