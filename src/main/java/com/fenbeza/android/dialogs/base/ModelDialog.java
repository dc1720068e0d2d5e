package com.fenbeza.android.dialogs.base;

import com.fenbeza.android.activities.binding.BaseViewModel;
import com.fenbeza.android.activities.binding.BindingView;

/**
 * Base view model holding a model object.
 *
 * @param <M> the strongly typed model class
 */
public abstract class ModelDialog<M> extends BaseViewModel<BindingView> {

	/**
	 * Stays null until setModel is called.
	 */
	private M model;

	/**
	 * Gets the model object.
	 *
	 * @return the model object
	 */
	public M getModel() {
		return model;
	}

	/**
	 * Sets the model object.
	 *
	 * @param model the model object
	 */
	public void setModel(M model) {
		this.model = model;
	}
}
