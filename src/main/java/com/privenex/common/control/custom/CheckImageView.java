/*
 * Keeps a checked flag on an ImageView, shows it through the platform state_checked drawable state
 * and in accessibility info, and can flip it on click. Every change goes through setChecked, which
 * refreshes the drawable state (re-running onCreateDrawableState) and then calls the two optional
 * listeners in order. performClick and toggle both use setChecked. The nested SavedState carries
 * the flag across recreation and is reused by CheckedLinearLayout.
 */
package com.privenex.common.control.custom;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.ViewDebug;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckImageView extends ImageView implements Checkable {
	private boolean checked;
	/**
	 * Merged into the drawable state while checked, so selectors keyed on state_checked pick the
	 * checked image.
	 */
	final private static int[] checkedStateSet = {
		android.R.attr.state_checked 
	};
	/**
	 * Set while listeners run, so a listener that calls setChecked changes the flag and the
	 * drawable but causes no nested listener calls.
	 */
	private boolean notifying;
	private OnCheckedChangeListener checkedChangeListener;
	private OnCheckedChangeListener checkedChangeWidgetListener;
	
	/**
	 * Defaults to true, which lets clicks toggle in both directions; see performClick.
	 */
	private boolean userCheckDisable = true;
	
	public CheckImageView(Context context) {
			super(context);
	}
	
	public boolean getUserCheckDisable(){
		return userCheckDisable;
	}
	
	@ViewDebug.ExportedProperty
	public boolean isChecked() {
		return this.checked;
	}
	
	public int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so mergeDrawableStates has room for state_checked.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked())
			mergeDrawableStates(drawableState, checkedStateSet);
		return drawableState;
	}
	
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(CheckImageView.class.getName());
		event.setChecked(checked);
	}

	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(CheckImageView.class.getName());
		info.setCheckable(true);
		info.setChecked(checked);
	}

	
	public void onRestoreInstanceState(Parcelable state) {
		// The cast requires the SavedState written by onSaveInstanceState; any other Parcelable
		// throws.
		SavedState savedState = (SavedState)state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Goes through setChecked, so listeners fire when the restored value differs from the
		// current one.
		setChecked(savedState.checked);
		requestLayout();
	}

	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.checked = isChecked();
		return savedState;
	}
	
	public boolean performClick() {
		// With userCheckDisable true every click toggles; with it false a click only checks:
		// unchecked becomes checked, checked stays checked.
		playSoundEffect(SoundEffectConstants.CLICK);
		// When user unchecking is disabled, a checked view stays checked
		if(userCheckDisable || !isChecked()) 
			toggle();

		// Runs after any toggle, so a registered OnClickListener already sees the new checked
		// state.
		return super.performClick();
	}

	public void setChecked(boolean checked) {
		// Setting the value it already has does nothing: no drawable refresh and no listener
		// calls.
		if(this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
			
			if(!notifying) {
				notifying = true;
				if(checkedChangeListener != null)
					checkedChangeListener.onCheckedChanged(this, this.checked);
				if(checkedChangeWidgetListener != null)
					checkedChangeWidgetListener.onCheckedChanged(this, this.checked);
				notifying = false;
			}
		}
	}
	
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		checkedChangeListener = listener;
	}

	void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
		checkedChangeWidgetListener = listener;
	}

	public void setUserCheckDisable(boolean userCheckDisable) {
		this.userCheckDisable = userCheckDisable;
	}
	
	public void toggle() {
		setChecked(!checked);
	}

	public CheckImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static interface OnCheckedChangeListener {
		abstract void onCheckedChanged(CheckImageView checkedImageView, boolean isChecked);
	}

	static class SavedState extends BaseSavedState {
		public static final Creator<SavedState> CREATOR = new Creator<SavedState> () {
			public SavedState createFromParcel(Parcel parcel) {
				return new SavedState(parcel);
			}
			
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
		
		boolean checked;

		SavedState(Parcelable superState) {
			super(superState);
		}
		
		private SavedState(Parcel parcel) {
			super(parcel);
			// Reads the Boolean that writeToParcel writes after the superclass data; both must
			// keep the same order.
			checked = ((Boolean)parcel.readValue(SavedState.class.getClassLoader())).booleanValue();
		}
		
		public String toString() {
			return (new StringBuilder()).append("CompoundButton.SavedState{").append(Integer.toHexString(System.identityHashCode(this))).append(" checked=").append(checked).append("}").toString();
		}
		
		public void writeToParcel(Parcel parcel, int flags) {
			super.writeToParcel(parcel, flags);
			parcel.writeValue(Boolean.valueOf(checked));
		}
	}
}
