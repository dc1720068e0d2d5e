/*
 * Wheel button that widens the arrow step for the opacity wheel when it leaves either end, then
 * lets WheelButton handle the click.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.common.widget.WheelButton;
import com.privenex.polarisoffice6.R;

public class WheelPanelButton extends WheelButton{

	public WheelPanelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelPanelButton(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		
		// Opacity wheel: step by a tenth of the range when moving away from either end
		if (this.getId() == R.id.lineOpacityAll) {
			if ((gallery.getSelectedItemPosition() == 0 && v.getId() == R.id.sb_next)
					|| (gallery.getSelectedItemPosition() == 100 && v.getId() == R.id.sb_prev)) {
				// With bounds 0 and 100 the step becomes 10, and the cast truncates any fraction.
				// The end test compares position 100 as an index, not as a value.
				this.scrollStep = (int) ((maxValue - minValue) * 0.1);
			} else {
				this.scrollStep = this.stepSize;
			}

		}

		// scrollStep is set before delegating, so the chosen step applies to this click.
		super.onClick(v);
	}
	
	
}
