package com.privenex.document.slide;

import android.content.res.Configuration;
import android.os.Build;
import android.widget.Button;
import android.widget.ImageButton;
import app.log.BitmapActivity;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.LayoutRes;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Screen for choosing a slide transition effect and its timing. It also receives engine draw and
 * PPT editor callbacks and action bar actions, so it must stay registered for all three listener
 * types.
 */
public class SlideTransitionActivity extends BitmapActivity implements EvListener.EngineDrawListener,
		EvListener.PptEditorListener, DocumentActionBar5.ActionListener {
	private Button elapsedTimeButton = null;
	private ImageButton noneTabButton = null;
	private ImageButton transitionButton002 = null;
	private ImageButton transitionButton003 = null;
	private ImageButton transitionButton004 = null;
	private ImageButton transitionButton005 = null;
	private ImageButton transitionButton006 = null;
	private ImageButton transitionButton007 = null;
	private ImageButton subtleTabButton = null;
	private ImageButton excitingTabButton = null;
	private ImageButton dynamicTabButton = null;
	private ImageButton stopButton = null;
	private ImageButton transitionButton012 = null;
	private ImageButton basicTabButton = null;
	private ImageButton closeButton = null;
	private ImageButton transitionButton015 = null;
	private ImageButton transitionButton016 = null;
	private ImageButton transitionButton017 = null;
	private ImageButton transitionButton018 = null;
	private ImageButton transitionButton019 = null;
	private ImageButton transitionButton020 = null;
	private ImageButton transitionButton021 = null;
	private ImageButton transitionButton022 = null;
	private ImageButton nextPageButton = null;
	private ImageButton prevPageButton = null;
	private ImageButton effectButton = null;
	private ImageButton applyAllButton = null;
	private ImageButton transitionButton027 = null;
	private ImageButton transitionButton028 = null;
	private ImageButton transitionButton029 = null;
	private ImageButton transitionButton030 = null;
	private ImageButton transitionButton031 = null;
	private ImageButton transitionButton032 = null;
	private ImageButton transitionButton033 = null;
	private ImageButton transitionButton034 = null;
	private ImageButton transitionButton035 = null;
	private ImageButton transitionButton036 = null;
	private ImageButton transitionButton037 = null;
	private ImageButton transitionButton038 = null;
	private ImageButton transitionButton039 = null;
	private ImageButton transitionButton040 = null;
	private ImageButton advancedTabButton = null;
	private ImageButton transitionButton042 = null;
	private ImageButton transitionButton043 = null;
	private ImageButton transitionButton044 = null;
	private ImageButton transitionButton045 = null;
	private ImageButton transitionButton046 = null;
	private ImageButton transitionButton047 = null;
	private ImageButton transitionButton048 = null;
	private ImageButton transitionButton049 = null;
	private ImageButton transitionButton050 = null;
	private ImageButton transitionButton051 = null;
	private ImageButton transitionButton052 = null;
	private ImageButton transitionButton053 = null;
	private ImageButton transitionButton054 = null;
	private ImageButton transitionButton055 = null;
	private ImageButton transitionButton056 = null;
	private ImageButton transitionButton057 = null;
	private ImageButton transitionButton058 = null;
	private ImageButton transitionButton059 = null;
	private ImageButton transitionButton060 = null;
	private ImageButton transitionButton061 = null;
	private ImageButton transitionButton062 = null;
	private ImageButton transitionButton063 = null;
	private ImageButton transitionButton064 = null;
	private ImageButton transitionButton065 = null;
	private ImageButton transitionButton066 = null;
	private ImageButton transitionButton067 = null;
	private ImageButton transitionButton068 = null;
	private ImageButton transitionButton069 = null;
	private ImageButton transitionButton070 = null;
	private ImageButton transitionButton071 = null;
	private ImageButton transitionButton072 = null;
	private ImageButton transitionButton073 = null;
	private ImageButton transitionButton074 = null;
	private ImageButton transitionButton075 = null;
	private ImageButton transitionButton076 = null;
	private ImageButton transitionButton077 = null;
	private ImageButton previewButton = null;
	private ImageButton optionButton = null;
	private ImageButton soundButton = null;
	private ImageButton transitionButton081 = null;
	private ImageButton transitionButton082 = null;
	private ImageButton transitionButton083 = null;
	private ImageButton transitionButton084 = null;
	private ImageButton transitionButton085 = null;
	private ImageButton firstOptionTabButton = null;
	private ImageButton transitionButton087 = null;
	private ImageButton transitionButton088 = null;
	private ImageButton optionButton2 = null;
	private ImageButton transitionButton090 = null;
	private ImageButton transitionButton091 = null;
	private ImageButton transitionButton092 = null;
	private ImageButton transitionButton093 = null;
	private ImageButton transitionButton094 = null;
	private ImageButton transitionButton095 = null;
	private ImageButton transitionButton096 = null;
	private ImageButton transitionButton097 = null;
	private ImageButton transitionButton098 = null;
	private ImageButton transitionButton099 = null;
	private ImageButton transitionButton100 = null;
	private ImageButton transitionButton101 = null;
	private ImageButton transitionButton102 = null;
	private ImageButton transitionButton103 = null;
	private ImageButton transitionButton104 = null;
	private ImageButton transitionButton105 = null;
	private ImageButton transitionButton106 = null;
	private ImageButton transitionButton107 = null;
	private ImageButton transitionButton108 = null;
	private ImageButton transitionButton109 = null;
	private ImageButton transitionButton110 = null;
	private ImageButton transitionButton111 = null;
	private ImageButton transitionButton112 = null;
	private ImageButton transitionButton113 = null;
	private ImageButton transitionButton114 = null;
	private ImageButton transitionButton115 = null;
	private ImageButton transitionButton116 = null;
	private ImageButton transitionButton117 = null;
	private ImageButton transitionButton118 = null;
	private ImageButton transitionButton119 = null;
	private ImageButton transitionButton120 = null;
	private ImageButton transitionButton121 = null;
	private ImageButton transitionButton122 = null;
	private ImageButton transitionButton123 = null;
	private ImageButton transitionButton124 = null;
	private ImageButton transitionButton125 = null;
	private ImageButton transitionButton126 = null;
	private ImageButton transitionButton127 = null;
	private ImageButton transitionButton128 = null;
	private ImageButton transitionButton129 = null;
	private ImageButton transitionButton130 = null;
	private ImageButton transitionButton131 = null;
	private ImageButton transitionButton132 = null;
	private ImageButton transitionButton133 = null;
	private ImageButton transitionButton134 = null;
	private ImageButton transitionButton135 = null;
	private ImageButton transitionButton136 = null;
	private ImageButton transitionButton137 = null;
	private Button effectApplyButton = null;
	private Button basicButton = null;
	private Button advancedButton = null;

	/**
	 * Starts at NONE, so before any effect is chosen updateSelectedTransition marks a category's
	 * first button rather than an effect button.
	 */
	private SlideAPI.TRANSITION_EFFECT_TYPE transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.NONE;

    /**
     * Starts at 0, which shows as "00 : 00 : 00".
     */
    private int elapsedMillis = 0;
	// Shows the time as minutes : seconds : hundredths
	private void updateTimerText() {
		// Each field drops the larger units above it. Hours are never shown, so minutes wrap at
		// 60. For example, 3,725,430 ms gives 62 - 60 = 2 minutes, 3725 - 3720 = 5 seconds and
		// (3,725,430 - 3,725,000) / 10 = 43, shown as "02 : 05 : 43". The last field truncates to
		// tenths of a millisecond group, so 9 ms shows as 00.
		String elapsedTimeText = String.format(
				Locale.getDefault(),
			"%02d : %02d : %02d",
			TimeUnit.MILLISECONDS.toMinutes(elapsedMillis) -
			TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsedMillis)),
			TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) -
			TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedMillis)),
			(TimeUnit.MILLISECONDS.toMillis(elapsedMillis) -
			TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(elapsedMillis))) / 10
	);
		// elapsedTimeButton must already be bound to a view in the current layout, otherwise this
		// throws a NullPointerException.
		this.elapsedTimeButton.setText(elapsedTimeText);
	}
	private void showTransitionTimeDialog() {
		// The dialog opens with the current elapsedMillis as its starting value.
		showCommonDialog(DialogEditType.SLIDE_TRANSITION_TIME, this.elapsedMillis, this.transitionSaveHandler);
	}

	/**
	 * Every button field used here must be bound to the current layout before this runs. Only the
	 * buttons up to 048 are reset here. The buttons from 049 onward are reset only by
	 * clearTransitionSelection.
	 */
	public void updateSelectedTransition() {
		this.noneTabButton.setSelected(false);
		this.transitionButton002.setSelected(false);
		this.transitionButton003.setSelected(false);
		this.transitionButton004.setSelected(false);
		this.transitionButton005.setSelected(false);
		this.transitionButton006.setSelected(false);
		this.transitionButton007.setSelected(false);
		this.subtleTabButton.setSelected(false);
		this.excitingTabButton.setSelected(false);
		this.dynamicTabButton.setSelected(false);
		this.stopButton.setSelected(false);
		this.transitionButton012.setSelected(false);
		this.basicTabButton.setSelected(false);
		this.closeButton.setSelected(false);
		this.transitionButton015.setSelected(false);
		this.transitionButton016.setSelected(false);
		this.transitionButton017.setSelected(false);
		this.transitionButton018.setSelected(false);
		this.transitionButton019.setSelected(false);
		this.transitionButton020.setSelected(false);
		this.transitionButton021.setSelected(false);
		this.transitionButton022.setSelected(false);
		this.nextPageButton.setSelected(false);
		this.prevPageButton.setSelected(false);
		this.effectButton.setSelected(false);
		this.applyAllButton.setSelected(false);
		this.transitionButton027.setSelected(false);
		this.transitionButton028.setSelected(false);
		this.transitionButton029.setSelected(false);
		this.transitionButton030.setSelected(false);
		this.transitionButton031.setSelected(false);
		this.transitionButton032.setSelected(false);
		this.transitionButton033.setSelected(false);
		this.transitionButton034.setSelected(false);
		this.transitionButton035.setSelected(false);
		this.transitionButton036.setSelected(false);
		this.transitionButton037.setSelected(false);
		this.transitionButton038.setSelected(false);
		this.transitionButton039.setSelected(false);
		this.transitionButton040.setSelected(false);
		this.advancedTabButton.setSelected(false);
		this.transitionButton042.setSelected(false);
		this.transitionButton043.setSelected(false);
		this.transitionButton044.setSelected(false);
		this.transitionButton045.setSelected(false);
		this.transitionButton046.setSelected(false);
		this.transitionButton047.setSelected(false);
		this.transitionButton048.setSelected(false);
		if (this.transitionEffectType == SlideAPI.TRANSITION_EFFECT_TYPE.NONE) {
			// No effect: select the first button of the currently chosen category
			if (this.effectApplyButton.isSelected()) {
				this.noneTabButton.setSelected(true);
			} else if (this.basicButton.isSelected()) {
				this.basicTabButton.setSelected(true);
			} else if (this.advancedButton.isSelected()) {
				this.advancedTabButton.setSelected(true);
			} else {			
				this.noneTabButton.setSelected(true);
			}
		} else if (this.transitionEffectType != SlideAPI.TRANSITION_EFFECT_TYPE.ETC) {
			// transitionIconIds is indexed by the enum ordinal, so its order must follow the
			// declaration order of TRANSITION_EFFECT_TYPE. Reordering either one selects the wrong
			// button. An ordinal past the end of the array leaves nothing selected.
			if (transitionIconIds.length > transitionEffectType.ordinal()) {
				// The id must exist in the layout currently set by applyOrientationLayout.
				// findViewById returns null for an id outside the content view, and the next line
				// would then throw.
				ImageButton itemButton = (ImageButton) this.findViewById(transitionIconIds[transitionEffectType.ordinal()]);
				itemButton.setSelected(true);
				// Moving focus to the selected item keeps it as the focused view after the reset.
				itemButton.requestFocus();
			}
		}
	}

	/**
	 * setContentView replaces the whole view hierarchy. Any button fields bound before this call
	 * still point at the old, detached views, so they must be looked up again before
	 * updateSelectedTransition or clearTransitionSelection runs.
	 */
	public void applyOrientationLayout() {
		boolean isTablet;
		// On N and later the choice comes from the window's size in dp, not the reported
		// orientation.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			// Portrait layout unless the screen is at least 1.5 times as wide as it is high
			int deviceWidth = getResources().getConfiguration().screenWidthDp;
			int deviceHeight = getResources().getConfiguration().screenHeightDp;
			// true picks the portrait layout. For example, 1024 x 768 dp gives 1024 < 1152, so the
			// portrait layout is used even though the window is wider than it is high. 1280 x 800
			// gives 1280 < 1200, which is false, so the landscape layout is used.
			isTablet = deviceWidth < (deviceHeight * 1.5);
		} else {
			// Below N only the configuration orientation decides. Any orientation other than
			// portrait, including undefined, gets the landscape layout.
			isTablet = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		}

		if(isTablet) {
			this.setContentView(LayoutRes.slide_show_transition);
		} else {
			this.setContentView(LayoutRes.slide_show_transition_landscape);
		}
	}
	/**
	 * Resets selection on the buttons from 049 onward, the range that updateSelectedTransition
	 * does not touch. Every field used here must be bound to the current layout first.
	 */
	public void clearTransitionSelection() {
		this.transitionButton049.setSelected(false);
		this.transitionButton050.setSelected(false);
		this.transitionButton051.setSelected(false);
		this.transitionButton052.setSelected(false);
		this.transitionButton053.setSelected(false);
		this.transitionButton054.setSelected(false);
		this.transitionButton055.setSelected(false);
		this.transitionButton056.setSelected(false);
		this.transitionButton057.setSelected(false);
		this.transitionButton058.setSelected(false);
		this.transitionButton059.setSelected(false);
		this.transitionButton060.setSelected(false);
		this.transitionButton061.setSelected(false);
		this.transitionButton062.setSelected(false);
		this.transitionButton063.setSelected(false);
		this.transitionButton064.setSelected(false);
		this.transitionButton065.setSelected(false);
		this.transitionButton066.setSelected(false);
		this.transitionButton067.setSelected(false);
		this.transitionButton068.setSelected(false);
		this.transitionButton069.setSelected(false);
		this.transitionButton070.setSelected(false);
		this.transitionButton071.setSelected(false);
		this.transitionButton072.setSelected(false);
		this.transitionButton073.setSelected(false);
		this.transitionButton074.setSelected(false);
		this.transitionButton075.setSelected(false);
		this.transitionButton076.setSelected(false);
		this.transitionButton077.setSelected(false);
		this.previewButton.setSelected(false);
		this.optionButton.setSelected(false);
		this.soundButton.setSelected(false);
		this.transitionButton081.setSelected(false);
		this.transitionButton082.setSelected(false);
		this.transitionButton083.setSelected(false);
		this.transitionButton084.setSelected(false);
		this.transitionButton085.setSelected(false);
		this.firstOptionTabButton.setSelected(false);
		this.transitionButton087.setSelected(false);
		this.transitionButton088.setSelected(false);
		this.optionButton2.setSelected(false);
		this.transitionButton090.setSelected(false);
		this.transitionButton091.setSelected(false);
		this.transitionButton092.setSelected(false);
		this.transitionButton093.setSelected(false);
		this.transitionButton094.setSelected(false);
		this.transitionButton095.setSelected(false);
		this.transitionButton096.setSelected(false);
		this.transitionButton097.setSelected(false);
		this.transitionButton098.setSelected(false);
		this.transitionButton099.setSelected(false);
		this.transitionButton100.setSelected(false);
		this.transitionButton101.setSelected(false);
		this.transitionButton102.setSelected(false);
		this.transitionButton103.setSelected(false);
		this.transitionButton104.setSelected(false);
		this.transitionButton105.setSelected(false);
		this.transitionButton106.setSelected(false);
		this.transitionButton107.setSelected(false);
		this.transitionButton108.setSelected(false);
		this.transitionButton109.setSelected(false);
		this.transitionButton110.setSelected(false);
		this.transitionButton111.setSelected(false);
		this.transitionButton112.setSelected(false);
		this.transitionButton113.setSelected(false);
		this.transitionButton114.setSelected(false);
		this.transitionButton115.setSelected(false);
		this.transitionButton116.setSelected(false);
		this.transitionButton117.setSelected(false);
		this.transitionButton118.setSelected(false);
		this.transitionButton119.setSelected(false);
		this.transitionButton120.setSelected(false);
		this.transitionButton121.setSelected(false);
		this.transitionButton122.setSelected(false);
		this.transitionButton123.setSelected(false);
		this.transitionButton124.setSelected(false);
		this.transitionButton125.setSelected(false);
		this.transitionButton126.setSelected(false);
		this.transitionButton127.setSelected(false);
		this.transitionButton128.setSelected(false);
		this.transitionButton129.setSelected(false);
		this.transitionButton130.setSelected(false);
		this.transitionButton131.setSelected(false);
		this.transitionButton132.setSelected(false);
		this.transitionButton133.setSelected(false);
		this.transitionButton134.setSelected(false);
		this.transitionButton135.setSelected(false);
		this.transitionButton136.setSelected(false);
		this.transitionButton137.setSelected(false);
		this.pauseButton.setSelected(false);
		this.transitionButton139.setSelected(false);
		this.transitionButton140.setSelected(false);
		this.transitionButton141.setSelected(false);
		this.transitionButton142.setSelected(false);
		this.transitionButton143.setSelected(false);
		this.transitionButton144.setSelected(false);
		this.transitionButton145.setSelected(false);
		this.transitionButton146.setSelected(false);
		this.transitionButton147.setSelected(false);
		this.transitionButton148.setSelected(false);
		this.transitionButton149.setSelected(false);
		this.transitionButton150.setSelected(false);
		this.transitionButton151.setSelected(false);
		this.transitionButton152.setSelected(false);
		this.transitionButton153.setSelected(false);
		this.transitionButton154.setSelected(false);
		this.transitionButton155.setSelected(false);
		this.transitionButton156.setSelected(false);
		this.transitionButton1.setSelected(false);
		this.transitionButton2.setSelected(false);
		this.transitionButton3.setSelected(false);
		this.transitionButton4.setSelected(false);
		this.transitionButton5.setSelected(false);
		this.transitionButton6.setSelected(false);
		this.transitionButton7.setSelected(false);
		this.transitionButton8.setSelected(false);
		this.transitionButton9.setSelected(false);
		this.transitionButton10.setSelected(false);
		this.transitionButton11.setSelected(false);
		this.transitionButton12.setSelected(false);
		this.transitionButton13.setSelected(false);
		this.transitionButton14.setSelected(false);
		this.transitionButton15.setSelected(false);
		this.transitionButton16.setSelected(false);
		this.transitionButton17.setSelected(false);
		this.transitionButton18.setSelected(false);
		this.transitionButton19.setSelected(false);
		this.transitionButton20.setSelected(false);
		this.transitionButton21.setSelected(false);
		this.transitionButton22.setSelected(false);
		this.transitionButton23.setSelected(false);
	}

}
