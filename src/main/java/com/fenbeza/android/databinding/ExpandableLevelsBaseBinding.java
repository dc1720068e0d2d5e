/*
 * Declares the binding shape for a layout with seven level containers, exposing each as a final
 * field and leaving to the concrete subclass how a presenter is bound.
 */
package com.fenbeza.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.widgets.expandable3levellist.SupportPresenter;

public abstract class ExpandableLevelsBaseBinding extends ViewDataBinding {

    /**
     * One container per level, each set once in the constructor and never reassigned.
     */
    public final LinearLayout levelOneContainer;
    public final LinearLayout levelTwoContainer;
    public final LinearLayout levelThreeContainer;
    public final LinearLayout levelFourContainer;
    public final LinearLayout levelFiveContainer;
    public final LinearLayout levelSixContainer;
    public final LinearLayout levelSevenContainer;

    /**
     * Presenter slot for subclasses; nothing in this class writes it, so it stays null until a
     * subclass assigns it.
     */
    protected SupportPresenter mExpandableListModel;

    protected ExpandableLevelsBaseBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout levelOneContainer,
        LinearLayout levelTwoContainer,
        LinearLayout levelThreeContainer,
        LinearLayout levelFourContainer,
        LinearLayout levelFiveContainer,
        LinearLayout levelSixContainer,
        LinearLayout levelSevenContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.levelOneContainer = levelOneContainer;
        this.levelTwoContainer = levelTwoContainer;
        this.levelThreeContainer = levelThreeContainer;
        this.levelFourContainer = levelFourContainer;
        this.levelFiveContainer = levelFiveContainer;
        this.levelSixContainer = levelSixContainer;
        this.levelSevenContainer = levelSevenContainer;
    }
    /**
     * Each concrete binding decides how the presenter is stored, observed and applied to the
     * containers.
     */
    public abstract void setViewModel(SupportPresenter viewModel);
}
