/*
 * Abstract binding base for a contact-picker layout. It keeps the emptyText view as a public final
 * field and a ContactPickerViewModel reference for subclasses to set.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.ContactPickerViewModel;

public abstract class ContactPickerBinding extends ViewDataBinding {
    public final TextView emptyText;

    protected ContactPickerViewModel mViewModel;

    protected ContactPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ListView eventsList
        , TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyText = emptyText;
    }
}
