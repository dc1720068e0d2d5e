/*
 * Holds the tutorial screen's close button, page pager and page indicator group as final fields,
 * set once from the views a subclass passes in. It keeps no model because the screen binds no
 * data.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class AbstractTutorialBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ViewPager tutorialContainer;
    @NonNull
    public final RadioGroup indicatorSwitcher;

    /**
     * TutorialBindingImpl passes 0 as localFieldCount, since nothing here is observed for changes.
     */
    protected AbstractTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton closeButton, ViewPager tutorialContainer
        , RelativeLayout indicatorContainer, RadioGroup indicatorSwitcher) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.tutorialContainer = tutorialContainer;
        this.indicatorSwitcher = indicatorSwitcher;
    }
}
