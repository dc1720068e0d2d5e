/*
 * Binds the tutorial screen's layout without any data. It locates the views once and exposes them
 * through the base class's fields, and its binding pass only clears the pending flag.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.fenbeza.android.R;

public class TutorialBindingImpl extends AbstractTutorialBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // All four views carry ids rather than binding expressions, so each is located by id into
        // its slot, 1 to 4. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tutorial_indicator_container, 1);
        sViewsWithIds.put(R.id.tutorial_indicator_switcher, 2);
        sViewsWithIds.put(R.id.close_button, 3);
        sViewsWithIds.put(R.id.tutorial_container, 4);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;

    // General
    private long dirtyFlags = -1L;

    public TutorialBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent
        , @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes
            , sViewsWithIds));
    }
    private TutorialBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root
        , @NonNull Object[] bindings) {
        // There are zero observed local fields because no model is bound. The slot casts must
        // match the id map above.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[3]
            , (ViewPager) bindings[4]
            , (RelativeLayout) bindings[1]
            , (RadioGroup) bindings[2]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x1, so hasPendingBindings reports true until the first pass runs.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
    /**
     * No local fields are registered, so every change notification is reported as not handled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    /**
     * Nothing is bound, so the pass only clears the flags under the lock. After that,
     * hasPendingBindings returns false until invalidateAll sets 0x1 again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
