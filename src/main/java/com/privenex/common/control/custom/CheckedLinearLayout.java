/*
 * A LinearLayout with a checked flag that selectors can style through the state_checked drawable
 * state, saved and restored with CheckImageView.SavedState. Unlike CheckImageView it has no
 * listeners, and setChecked refreshes the drawable state on each call, even when the value is
 * unchanged.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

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
    public int[] onCreateDrawableState(int extraSpace) {
            // One extra slot is reserved for the merged state_checked entry.
            int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked())
                    mergeDrawableStates(drawableState, checkedStateSet);
            return drawableState;
    }

    @Override
    protected void onFinishInflate() {
            super.onFinishInflate();
    }
    
    public void onRestoreInstanceState(Parcelable state) {
		// Requires the CheckImageView.SavedState produced by onSaveInstanceState below; any other
		// Parcelable fails the cast.
		CheckImageView.SavedState savedState = (CheckImageView.SavedState)state;
		super.onRestoreInstanceState(savedState.getSuperState());
		setChecked(savedState.checked);
		requestLayout();
	}

	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		CheckImageView.SavedState savedState = new CheckImageView.SavedState(superState);
		savedState.checked = isChecked();
		return savedState;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		refreshDrawableState();
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	public CheckedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
