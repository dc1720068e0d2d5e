/*
 * Abstract ViewDataBinding base whose constructor only passes the binding component, root view and
 * local field count to its superclass.
 */
package com.fenbeza.android.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseBinding extends ViewDataBinding {
    protected BaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
