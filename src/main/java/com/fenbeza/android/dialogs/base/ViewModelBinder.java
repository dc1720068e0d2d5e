package com.fenbeza.android.dialogs.base;

import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.binding.BaseViewModel;
import com.fenbeza.android.activities.binding.BindingView;

public final class ViewModelBinder {
	
	/**
	 * A generic typed function to bind a view model to a typed view model dialog fragment
	 *
	 * @param fragment  the dialog fragment
	 * @param viewModel the view model
	 * @param <B>       the strongly typed view binding
	 * @param <VM>      the strongly typed view model
	 */
	public static <B extends ViewDataBinding, VM extends BaseViewModel<BindingView>> void setViewModel(BaseBottomSheetFragment<B, VM> fragment, VM viewModel) {
		// Writes the field directly. The shared type parameter VM means a view model whose type
		// does not match the fragment's is rejected at compile time.
		fragment.viewModel = viewModel;
	}
}
