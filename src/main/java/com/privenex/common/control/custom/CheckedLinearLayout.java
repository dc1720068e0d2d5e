package com.privenex.common.control.custom;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose checked flag becomes the state_checked drawable state. It has no listeners.
 */
public class CheckedLinearLayout extends LinearLayout implements Checkable {
	
	private boolean checked;
	final private static int[] checkedStateSet = {
		android.R.attr.state_checked 
	};

	public CheckedLinearLayout(Context context) {
		super(context);
	}

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
    public int[] onCreateDrawableState(int i) {
            // The extra slot leaves room for state_checked.
            int[] ai = super.onCreateDrawableState(i + 1);
            if (isChecked())
                    mergeDrawableStates(ai, checkedStateSet);
            return ai;
    }

    @Override
    protected void onFinishInflate() {
            super.onFinishInflate();
    }
    
    /**
     * Uses CheckImageView.SavedState as its saved-state type, so the parcelable passed in must be
     * that class.
     */
    public void onRestoreInstanceState(Parcelable parcelable) {
		CheckImageView.SavedState savedstate = (CheckImageView.SavedState)parcelable;
		super.onRestoreInstanceState(savedstate.getSuperState());
		setChecked(savedstate.checked);
		requestLayout();
	}

	public Parcelable onSaveInstanceState() {
		Parcelable parcelable = super.onSaveInstanceState();
		CheckImageView.SavedState savedstate = new CheckImageView.SavedState(parcelable);
		savedstate.checked = isChecked();
		return savedstate;
	}

	@Override
	public void setChecked(boolean checked) {
		// Unlike CheckImageView, this always refreshes the drawable state, even when the value is
		// unchanged.
		this.checked = checked;
		refreshDrawableState();
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	public CheckedLinearLayout(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	public CheckedLinearLayout(Context context, AttributeSet attributeset, int i) {
		super(context, attributeset, i);
	}

}
