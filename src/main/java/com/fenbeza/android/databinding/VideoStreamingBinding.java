/*
 * Resolves the views of a video streaming screen (a player view, its control view and a
 * full-screen button under a relative-layout root) and hands them to the base binding. A view
 * model can be passed through setVariable, but executeBindings only clears the dirty flags, so no
 * view takes values from it.
 */
package com.fenbeza.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.VideoStreamingViewModel;

public class VideoStreamingBinding extends AbstractVideoStreamingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each player view id maps to its slot; slot 0 is the root, found by tag.
        sViewsWithIds.put(R.id.streaming_player_view, 1);
        sViewsWithIds.put(R.id.streaming_player_control_view, 2);
        sViewsWithIds.put(R.id.streaming_full_screen_button, 3);
    }

    private final RelativeLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public VideoStreamingBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root and the three ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private VideoStreamingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[3]
                , (PlayerControlView) bindings[2]
                , (PlayerView) bindings[1]
        );
        // The root is kept privately here because the base stores only the three player views; its
        // tag is cleared after lookup.
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full invalidation and keeps hasPendingBindings true until the next pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 39 is accepted; other ids return false.
        if (39 == variableId) {
            setViewModel((VideoStreamingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(VideoStreamingViewModel ViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((VideoStreamingViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(VideoStreamingViewModel ViewModel, int fieldId) {
        // Field id 0 sets 0x1; other ids return false and leave the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags is all this pass does, which ends the pending state set by
        // invalidateAll or a change notification.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
