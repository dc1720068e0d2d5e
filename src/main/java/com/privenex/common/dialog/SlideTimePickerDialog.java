/*
 * Lets the user set a slideshow duration in minutes, seconds and hundredths with plus and minus
 * buttons, and posts the result in milliseconds to a Handler. handleEvent must run first,
 * supplying the starting millis and the Handler. Every button press goes through
 * timeChangeListener, which changes millis within bounds and then re-derives and redraws the three
 * display fields. millis is the single value all fields come from. The positive button sends
 * millis in a Message bundle under the key "millisecond".
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;

import com.privenex.polarisoffice6.R;

import java.util.concurrent.TimeUnit;

/**
 * content	: 슬라이드 쇼 시간 선택 Dialog
 */
public class SlideTimePickerDialog extends BaseDialogFragment {

	private TextView minuteText;
	private TextView secondText;
	private TextView hundredthText;
	private Button minutePlusButton;
	private Button secondPlusButton;
	private Button tenthPlusButton;
	private Button minuteMinusButton;
	private Button secondMinusButton;
	private Button tenthMinusButton;

	/**
	 * These are display values derived from millis by updateTimeFields and are not edited
	 * directly.
	 */
	private int minutes;
	private int seconds;
	private int hundredths;
	/**
	 * Total time in milliseconds, kept between 0 and 86,399,000 (24 hours minus one second) by
	 * timeChangeListener.
	 */
	private int millis;
	
	private Handler resultHandler;
	
	public SlideTimePickerDialog() {
		new DialogInterface.OnDismissListener(){
	        @Override
	        public void onDismiss(DialogInterface dialog) {
	        }
		};
	}
	
	@Override
	public void handleEvent(DialogFactory.DialogType dialogArguments, Object... params) {
		// params[0] is unboxed as an Integer and params[1] cast to Handler. Both must be set
		// before createDialog and the OK button use them.
		millis = (Integer)params[0];
		resultHandler = (Handler) params[1];
	}
	
	private DialogInterface.OnClickListener cancelListener2 = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dismiss();
		}
	};
	
	private View.OnClickListener timeChangeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			if(view.getId() == R.id.time_plus_btn1){
				// Each plus branch adds its step only when the result stays at or below 86,399,000
				// ms; otherwise the press is ignored. Example: at 86,340,000 ms a minute press
				// would give 86,400,000, so nothing changes.
				if ((millis + TimeUnit.MINUTES.toMillis(1)) <= TimeUnit.HOURS.toMillis(24) - TimeUnit.SECONDS.toMillis(1) ) {
					millis += TimeUnit.MINUTES.toMillis(1);
				}	
			}else if(view.getId() == R.id.time_minus_btn1){
				// Minus branches refuse a step that would go below zero rather than clamping. At
				// 30,000 ms a minute press does nothing.
				if((millis - TimeUnit.MINUTES.toMillis(1)) >= 0){
                    millis -= TimeUnit.MINUTES.toMillis(1);
                }
			}else if(view.getId() == R.id.time_plus_btn2){
				if ((millis + TimeUnit.SECONDS.toMillis(1)) <= TimeUnit.HOURS.toMillis(24) - TimeUnit.SECONDS.toMillis(1) ) {
					millis += TimeUnit.SECONDS.toMillis(1);
				}
			}else if(view.getId() == R.id.time_minus_btn2){
				if((millis - TimeUnit.SECONDS.toMillis(1)) >= 0){
                    millis -= TimeUnit.SECONDS.toMillis(1);
                }
			}else if(view.getId() == R.id.time_plus_btn3){
				// The third pair steps by 10 ms, one hundredth of a second, to match the
				// hundredths display.
				if ((millis + TimeUnit.MILLISECONDS.toMillis(10)) <= TimeUnit.HOURS.toMillis(24) - TimeUnit.SECONDS.toMillis(1) ) {
					millis += TimeUnit.MILLISECONDS.toMillis(10);
				}
			}else if(view.getId() == R.id.time_minus_btn3){
                if((millis - TimeUnit.MILLISECONDS.toMillis(10)) >= 0){
                    millis -= TimeUnit.MILLISECONDS.toMillis(10);
                }
            }
			updateTimeFields();
			updateTimeTexts();
		}
	};
	
	private void updateTimeFields() {

		// Minutes within the hour are whole minutes minus whole hours times 60, so hours are not
		// shown. Example: 125,430 ms gives 2 minutes, 5 seconds (125 − 120) and 430 leftover ms.
		// At 86,399,000 ms the display reads 59 minutes and 59 seconds.
		minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis) - (int) TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
		seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millis)- (int) TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
		
		long millionSeconds = (int) TimeUnit.MILLISECONDS.toMillis(millis)- (int) TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis));
		// Integer division truncates the last digit, so 437 leftover ms would show as 43.
		hundredths = (int)millionSeconds / 10 ;
	}
	
	private void updateTimeTexts(){
		minuteText.setText(Integer.toString(minutes));
		secondText.setText(Integer.toString(seconds));
		hundredthText.setText(Integer.toString(hundredths));
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		titleRes = R.string.dm_slide_show_timepicker_title;
		positiveButtonRes = R.string.cm_btn_done;
		negativeButtonRes = R.string.cm_btn_cancel;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public AlertDialog createDialog() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout timePickerView = (LinearLayout)inflater.inflate(R.layout.slide_timepicker, null);
		
		minuteText = (TextView) timePickerView.findViewById(R.id.hour_display1);
		secondText= (TextView) timePickerView.findViewById(R.id.hour_display2);
		hundredthText = (TextView) timePickerView.findViewById(R.id.hour_display3);
		minutePlusButton = (Button) timePickerView.findViewById(R.id.time_plus_btn1);
		minuteMinusButton = (Button) timePickerView.findViewById(R.id.time_minus_btn1);
		secondPlusButton = (Button) timePickerView.findViewById(R.id.time_plus_btn2);
		secondMinusButton = (Button) timePickerView.findViewById(R.id.time_minus_btn2);
		tenthPlusButton = (Button) timePickerView.findViewById(R.id.time_plus_btn3);
		tenthMinusButton = (Button) timePickerView.findViewById(R.id.time_minus_btn3);
		
		minutePlusButton.setOnClickListener(timeChangeListener);
		minuteMinusButton.setOnClickListener(timeChangeListener);
		
		secondPlusButton.setOnClickListener(timeChangeListener);
		secondMinusButton.setOnClickListener(timeChangeListener);
		
		tenthPlusButton.setOnClickListener(timeChangeListener);
		tenthMinusButton.setOnClickListener(timeChangeListener);

		// The fields are filled from the millis passed to handleEvent before the view is shown.
		updateTimeFields();
		updateTimeTexts();
		
		this.setCancelable(true);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getThemeStyle());
		builder.setView(timePickerView);
		builder.setPositiveButton(positiveButtonRes, okListener);
		builder.setNegativeButton(negativeButtonRes, cancelListener2);
		
		// A title is added only when titleRes is positive, and the zoom flag chooses a custom
		// title view over setTitle.
		if (titleRes > 0) {
			if(FeatureFlags.isZoomEnabled()) {
				View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
				this.titleView = (TextView) titleView.findViewById(R.id.myTitle);
				this.titleView.setText(titleRes);
				builder.setCustomTitle(titleView);
			}
			else {				
				builder.setTitle(titleRes);
			}
		}

		return builder.create();
	}

	private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			Bundle data = new Bundle();
			// The duration goes out as a long under "millisecond". The Message's what stays at its
			// default, so the Handler can tell it apart only by the bundle.
			data.putLong("millisecond" , millis);
			Message msg = Message.obtain();
			msg.setData(data);
			resultHandler.sendMessage(msg);
			dialog.dismiss();
		}
	};
}
