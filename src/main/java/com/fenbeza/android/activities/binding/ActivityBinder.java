/*
 * Static helper that lets code in this package set an activity's protected view model field.
 */
package com.fenbeza.android.activities.binding;

import androidx.databinding.ViewDataBinding;

public final class ActivityBinder {
    public static <B extends ViewDataBinding, M extends BaseViewModel> void setViewModel(DataBindingActivity<B, M> activity, M viewModel) {
        activity.viewModel = viewModel;
    }
}
