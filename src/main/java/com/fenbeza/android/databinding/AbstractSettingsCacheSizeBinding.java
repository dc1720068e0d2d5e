/*
 * Base for a cache-size settings row that keeps final references to the size label, the picker
 * container and the root layout, plus a protected view model slot that the concrete binding fills
 * and reads when it binds.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.widgets.SettingsCacheSizeSelector;
import com.fenbeza.android.widgets.expandable3levellist.SettingsCacheSizeViewModel;

public abstract class AbstractSettingsCacheSizeBinding extends ViewDataBinding {

    public final TextView sizeLabel;
    public final LinearLayout pickerContainer;
    public final LinearLayout rootLayout;
    protected SettingsCacheSizeViewModel viewModel;

    protected AbstractSettingsCacheSizeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SettingsCacheSizeSelector bytesPicker
        , TextView sizeLabel
        , LinearLayout pickerContainer
        , LinearLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sizeLabel = sizeLabel;
        this.pickerContainer = pickerContainer;
        this.rootLayout = rootLayout;
    }

    /**
     * SettingsCacheSizeBinding implements this by storing the model in viewModel and scheduling a
     * rebind.
     */
    public abstract void setViewModel(SettingsCacheSizeViewModel ViewModel);

}
