/*
 * Observable view model base that holds its bound view from attachView until detachView. It passes
 * a saved Bundle to onRestoreState only when one exists, so the restore hook runs only when the
 * view is recreated.
 */
package com.fenbeza.android.activities.binding;

import android.os.Bundle;

import androidx.databinding.BaseObservable;

public abstract class BaseViewModel<V extends BindingView> extends BaseObservable {
    private V view;
    public void detachView() { this.view = null; }
    protected V getView() { return this.view; }

    public void attachView(V view, Bundle savedInstanceState) {
        this.view = view;
        if(savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
    }

    public void onRestoreState(Bundle savedInstanceState) { }

    public void onSaveState(Bundle outState) { }
}
