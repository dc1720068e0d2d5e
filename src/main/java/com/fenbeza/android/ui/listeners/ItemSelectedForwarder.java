/*
 * Adapts the data-binding item-selected listener to a callback. The callback receives both the
 * fixed position supplied at construction and the selected item's position and id.
 */
package com.fenbeza.android.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectedForwarder implements androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected {
    final ItemSelectedCallback callback;
    final int position;

    public interface ItemSelectedCallback {
        void handleItemSelected(int position, AdapterView<?> adapterView, View view, int itemPosition, long id);
    }

    public ItemSelectedForwarder(ItemSelectedCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        this.callback.handleItemSelected(this.position, adapterView, view, position, id);
    }
}
