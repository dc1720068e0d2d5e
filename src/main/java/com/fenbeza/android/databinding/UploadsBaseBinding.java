/*
 * Declares fields for an uploads screen's button container and list container, stored once by the
 * constructor for callers and the concrete binding.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class UploadsBaseBinding extends ViewDataBinding {

    public final LinearLayout uploadsButtonsContainer;
    public final RelativeLayout uploadsListContainer;

    protected UploadsBaseBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout uploadsButtonsContainer,
        RelativeLayout uploadsListContainer,
        RelativeLayout uploadsListLayout,
        Button uploadsLeftBtn,
        ListView uploadsList,
        Button uploadsRightBtn
    ) {
        // Base setup with the binding component, root and observed-field count runs before the two
        // fields are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.uploadsButtonsContainer = uploadsButtonsContainer;
        this.uploadsListContainer = uploadsListContainer;
    }
}
