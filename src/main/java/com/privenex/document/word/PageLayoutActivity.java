/*
 * Shows a page-setup screen for a word document and returns the chosen margins, paper size,
 * orientation, columns and apply range to the caller as result extras. On start it reads the
 * current layout from the PageLayoutAPI singleton into plain fields, then sets the radio buttons
 * and the four margin wheels from those fields. User input flows back into the same fields: radio
 * groups and click handlers for the presets, and Handler messages from the wheels for custom
 * margins. A second layer holds the custom-margin wheels; the action bar button either closes that
 * layer or, on the main layer, builds a change mask and a result Intent and finishes. Column
 * widths are edited in PageColumnActivity under request code 70, and wheel scrolling disables the
 * action bar button until every wheel has stopped.
 */
package com.privenex.document.word;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.toast.ToastHelper;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.common.widget.WheelScroll;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI.PageLayoutInfo;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.PageLayoutRadioButton;
import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.log.BitmapActivity;
import app.util.DisplayUtil;

import java.math.BigDecimal;

public class PageLayoutActivity extends BitmapActivity implements EvConstants, ActionBarMenuCallback.ActionBarEventListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, EvConstants.EV_PAGELAYOUT_SCOPE, EvConstants.EV_PAGEBREAK_TYPE, WheelScroll.ScrollListener {

	/**
	 * False while restoreRadioStates sets the buttons from loaded values and true afterwards;
	 * setColumnEqual only takes effect while it is true.
	 */
	private boolean mLayoutReady;
	/**
	 * Read from the "key_filename" Intent extra in initViews, defaulting to 0; checkMarginType
	 * branches on it.
	 */
	private int mDocType;
	/**
	 * Sent back as "PAPER_MenuType_TYPE": set to 1 on create and on any radio change, and to 3
	 * after a column-count change or a column result.
	 */
	private int mMenuType;

	/**
	 * Engine paper-size code: 35 Letter, 13 A3, 14 A4 and 15 A5 as mapped by the size buttons; any
	 * other code is kept but leaves every size button unchecked.
	 */
	private int mPaperSize;
	/**
	 * Engine margin code: 0 custom, 1 default, 2 narrow, 4 wide; getAvailableWidth also handles 5
	 * and 6.
	 */
	private int mMarginType;
	/**
	 * 0 for the vertical button, 1 for the horizontal one.
	 */
	private int mOrientation;
	private int mColumnCount;
	/**
	 * Per-column spaces and widths in the units the engine info uses; null is possible when a
	 * column result lacks these extras.
	 */
	private int[] mColumnSpaces;
	private int[] mColumnWidths;
	/**
	 * Passed to each WheelButton.setup: 3 in portrait, 2 in landscape.
	 */
	private int mWheelMode;

	/**
	 * Custom margins held in inches when mIsInchUnit is set and in millimetres otherwise; they
	 * feed the wheels and the twips conversion in onActionSelected.
	 */
	private float m_nCustomTop;
	private float m_nCustomLeft;
	private float m_nCustomBottom;
	private float m_nCustomRight;

	/**
	 * Column settings mirrored from the engine or from the PageColumnActivity result and written
	 * back into the layout info on confirm.
	 */
	private boolean mColumnEqual;
	private boolean mColumnBorder;

	// layout
	private TextView mMarginsLabel;
	private TextView mSizeLabel;
	private TextView mOrientationLabel;
	private TextView mColumnLabel;
	private TextView m_oTopLabel;
	private TextView m_oBottomLabel;
	private TextView m_oRightLabel;
	private TextView m_oLeftLabel;
	private TextView mApplyLabel;

	/**
	 * Margin preset buttons; each click goes through checkMarginType, which unchecks all four
	 * before checking the clicked one.
	 */
	private PageLayoutRadioButton mMarginDefaultButton = null;
	private PageLayoutRadioButton mMarginNarrowButton = null;
	private PageLayoutRadioButton mMarginWideButton = null;
	private PageLayoutRadioButton mMarginCustomButton = null;

	private PageLayoutRadioButton mSizeLetterButton = null;
	private PageLayoutRadioButton mSizeA3Button = null;
	private PageLayoutRadioButton mSizeA4Button = null;
	private PageLayoutRadioButton mSizeA5Button = null;

	private PageLayoutRadioButton mOrientationVerticalButton = null;
	private PageLayoutRadioButton mOrientationHorizontalButton = null;

	private PageLayoutRadioButton mColumns1Button = null;
	private PageLayoutRadioButton mColumns2Button = null;
	private PageLayoutRadioButton mColumns3Button = null;
	private Button mColumnCustomButton = null;

	private RadioButton mCurrentPageButton = null;
	private RadioButton mCurrentSectionButton = null;
	private RadioButton mAllPagesButton = null;

	/**
	 * Radio groups whose change events all arrive in onCheckedChanged, told apart by identity.
	 */
	private RadioGroup mSizeGroup = null;
	private RadioGroup mOrientationGroup = null;
	private RadioGroup mColumnGroup= null;
	private RadioGroup mApplyGroup = null;

	/**
	 * Main settings layer; only it or mCustomLayerLayout is visible, and which one decides what
	 * Back and the action bar button do.
	 */
	private LinearLayout mLayerLayout = null;

	// custom layout
	private LinearLayout mCustomLayerLayout = null;

	/**
	 * Custom margin wheels; each is given an id (2 top, 3 bottom, 4 left, 5 right) that returns as
	 * msg.what in mHandler and as nType in the scroll callbacks.
	 */
	private WheelButton m_oTopWheel = null;
	private WheelButton m_oBottomWheel = null;
	private WheelButton m_oLeftWheel = null;
	private WheelButton m_oRightWheel = null;

	/**
	 * Guards the four busy flags, which onScrollStart and onScrollEnd read and write together.
	 */
	private Object m_oLock = new Object();
	private boolean m_bTopWheelBusy = false;
	private boolean m_bLeftWheelBusy = false;
	private boolean m_bBottomWheelBusy = false;
	private boolean m_bRightWheelBusy = false;

	/**
	 * 1 current section, 2 current page, 3 all pages; 3 also forces every part of the layout to be
	 * marked changed in onActionSelected.
	 */
	private int mApplyRange = 3;
	/**
	 * True while the custom-margin layer is shown; saved across recreation so the same layer comes
	 * back.
	 */
	private boolean m_bIsStyle = false;

	/**
	 * Set only when the custom layer opens with all four wheels non-zero; while set, confirming
	 * with any zero wheel raises the zero-margin dialog.
	 */
	boolean mHasCustomMarginFlag = false;
	/**
	 * Id and wheel-scale value of the last wheel message with a non-zero value, used by the
	 * dialog's cancel button.
	 */
	int mLastWheelIndex = 0;
	float mLastWheelValue = 0.0f;
	/**
	 * True for a US locale as reported by FeatureFlags; it selects inch or metric for every margin
	 * conversion.
	 */
	private boolean mIsInchUnit = false;


	/**
	 * Receives value messages from the four wheels, with msg.what being the wheel id and msg.arg1
	 * the wheel value times 100.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive while the custom layer is hidden are dropped, so wheel resets
			// in initViews do not overwrite loaded margins.
			if (mCustomLayerLayout.getVisibility() == View.GONE) {
				return;
			}
			AppLog.logMessage("PageLayoutActivity", "msg.what:" + msg.what + ", msg.arg1:" + msg.arg1);

			// Zero values are not recorded, so the cancel button in the zero-margin dialog
			// restores the last non-zero change.
			if (msg.arg1 != 0) {
				mLastWheelIndex = msg.what;
				if(mIsInchUnit) {
					mLastWheelValue = msg.arg1 / 100.0f;
				} else {
					mLastWheelValue = msg.arg1 / 100.0f;
				}
			}
			// Example: arg1 = 254 on wheel 2 gives a top margin of 2.54 in inch mode, or 25.4 mm
			// in metric mode where the wheel shows 2.54 cm.
			switch (msg.what) {
				case 2:
					m_nCustomTop = mIsInchUnit ? (msg.arg1 / 100.0f) : (msg.arg1 / 10.0f);
					break;

				case 3:
					m_nCustomBottom = mIsInchUnit ? (msg.arg1 / 100.0f) : (msg.arg1 / 10.0f);
					break;

				case 4:
					m_nCustomLeft = mIsInchUnit ? (msg.arg1 / 100.0f) : (msg.arg1 / 10.0f);
					break;

				case 5:
					m_nCustomRight = mIsInchUnit ? (msg.arg1 / 100.0f) : (msg.arg1 / 10.0f);
					break;
			}
		}
	};

	// ActionBar
	private Runnable m_oEnableRunnable = new Runnable() {
		@Override
		public void run() {
			// Skipped while mIsDelayed is set, so the button state is not changed during the
			// rotation window opened by applyOrientation.
			if ( !mIsDelayed ){
				actionBarMenu.sendCommand(ActionBarCmd.SET_BTN_ENABLE);
			}
		}
	};

	/**
	 * Posted at once when a wheel starts scrolling, so the action bar button cannot confirm a
	 * value that is still moving.
	 */
	private Runnable m_oDisableRunnable = new Runnable() {
		@Override
		public void run() {
			if ( !mIsDelayed ){
				actionBarMenu.sendCommand(ActionBarCmd.SET_BTN_DISABLE);
			}
		}
	};

	/**
	 * Set by applyOrientation and flipped back by m_oToggleRunnable; while true, both enable and
	 * disable runnables do nothing.
	 */
	boolean mIsDelayed = false;
	/**
	 * Flips rather than clears, so only one pending toggle may exist; applyOrientation removes any
	 * earlier toggle before posting a new one.
	 */
	private Runnable m_oToggleRunnable = new Runnable() {
		@Override
		public void run() {
			mIsDelayed = !mIsDelayed;
		}
	};

	// ------------------------------------------------------------------------
	// override
	// ------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initPageLayout, because restoreRadioStates checks the buttons
		// and sets the wheels that initViews finds; the wheel ranges set in initViews use the
		// margin fields before loadPaperInfo fills them, and applyWheelValues at the end of
		// restoreRadioStates then moves the wheels to the loaded values.
		super.onCreate(savedInstanceState);

		// Create layout
		if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
			mWheelMode = 3;
		} else {
			mWheelMode = 2;
		}

		setContentView(LayoutRes.word_pagelayout);
		// Fixes the margin unit before any margin is loaded, since loadPaperInfo converts twips
		// into inches or millimetres depending on this flag.
		mIsInchUnit = FeatureFlags.checkUsLocale(getApplicationContext());
		initViews();
		initPageLayout();
		mMenuType = 1;
	}

	/**
	 * Reapplies every visible string for the new language and, when the locale switches between US
	 * and other, converts the stored margins and rebuilds the wheel ranges in the new unit.
	 */
	@Override
	protected void onLocaleChanged(int languageType) {
		if (mCustomLayerLayout.getVisibility() == View.VISIBLE) {
			actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringRes.dm_custom);
		} else {
			actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringRes.dm_page_layout);
		}
		setTitle(StringRes.dm_columns);
		mMarginsLabel.setText(StringRes.dm_word_pagelayout_margins);
		mSizeLabel.setText(StringRes.dm_size);
		mOrientationLabel.setText(StringRes.dm_word_pagelayout_orientation);
		mColumnLabel.setText(StringRes.dm_columns);
		mMarginCustomButton.setText(StringRes.dm_custom);

		boolean bWasInchUnit = mIsInchUnit;
		mIsInchUnit = FeatureFlags.checkUsLocale(getApplicationContext());
		// Conversion must come before setWheelRanges, because the ranges take the stored margins
		// as their start values; for example, 1.0 inch becomes 25.4 mm and the wheel shows 2.54.
		if (bWasInchUnit != mIsInchUnit) {
			convertMarginUnits(bWasInchUnit);
			setWheelRanges();
		}

		String sTop = getResources().getString(StringRes.dm_top);
		String sBottom = getResources().getString(StringRes.dm_bottom);
		String sLeft = getResources().getString(StringRes.dm_left);
		String sRight = getResources().getString(StringRes.dm_right);

		// Label strings are format patterns taking the unit word: the lowercased inch string in US
		// locales, the centimetre abbreviation otherwise.
		if ( mIsInchUnit ) {
			m_oTopLabel.setText( String.format( sTop, getResources().getString(StringRes.str_unit_inch).toLowerCase() ) );
			m_oBottomLabel.setText( String.format( sBottom, getResources().getString(StringRes.str_unit_inch).toLowerCase() ) );
			m_oLeftLabel.setText( String.format( sLeft, getResources().getString(StringRes.str_unit_inch).toLowerCase() ) );
			m_oRightLabel.setText( String.format( sRight, getResources().getString(StringRes.str_unit_inch).toLowerCase() ) );
		} else {
			m_oTopLabel.setText( String.format( sTop, getResources().getString(StringRes.str_unit_cm_ab) ) );
			m_oBottomLabel.setText( String.format( sBottom, getResources().getString(StringRes.str_unit_cm_ab) ) );
			m_oLeftLabel.setText( String.format( sLeft, getResources().getString(StringRes.str_unit_cm_ab) ) );
			m_oRightLabel.setText( String.format( sRight, getResources().getString(StringRes.str_unit_cm_ab) ) );
		}

		// The current-section button is hidden when the document reports no sections, so its text
		// is only refreshed when it is shown.
		if (mCurrentSectionButton.getVisibility() == View.VISIBLE) {
			mCurrentSectionButton.setText(StringRes.dm_current_section);
		}
		mCurrentPageButton.setText(StringRes.dm_current_page);
		mAllPagesButton.setText(StringRes.dm_all_pages);
		mColumnCustomButton.setText(StringRes.dm_word_pagebackground_outline_applies_to_options);
		mApplyLabel.setText(StringRes.dm_wrod_pagelayout_apply_range);
	}

	/**
	 * On rotation the main layer is re-inflated and rebuilt from the fields, but the custom layer
	 * is left as it is and only a short window is opened in which the action bar button state is
	 * not touched.
	 */
	@Override
	protected void applyOrientation(int orientation) {

		// custom type이면.. reset 하지 않는다.
		if ( mCustomLayerLayout.getVisibility() == View.VISIBLE ) {
			// The window lasts twice getDelayMillis, 200 ms, after which m_oToggleRunnable clears
			// mIsDelayed again.
			mIsDelayed = true;
			mHandler.removeCallbacks(m_oToggleRunnable);
			mHandler.postDelayed(m_oToggleRunnable, getDelayMillis() * 2);
			return;
		}

		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			mWheelMode = 3;
		} else {
			mWheelMode = 2;
		}

        // Inflating again replaces every view, so initViews has to find all views and attach
        // listeners again before refreshRadioStates touches them.
        setContentView(LayoutRes.word_pagelayout);
        initViews();
        // Radio states come from the fields, not the engine, so unconfirmed choices survive
        // rotation; a preset margin type reloads the margins from the engine through
        // checkMarginType.
        refreshRadioStates();

		CommonNumberInputPopupWindow.refreshInstance();

        super.applyOrientation(orientation);
    }

	/**
	 * Only request code 70 from startColumnActivity is handled; m_bIsStyle is cleared for every
	 * result, including cancelled ones.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The column screen is opened from the main layer, so the custom layer is not showing on
		// return.
		m_bIsStyle = false;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 70:
					readColumnResult(data);
					break;
			}
		}
	}

	/**
	 * Back on the custom layer returns to the main layer instead of closing the screen, keeping
	 * the edited margins.
	 */
	@Override
	public void onBackPressed() {
		if (mCustomLayerLayout.getVisibility() == View.VISIBLE) {
			mCustomLayerLayout.setVisibility(View.GONE);
			mLayerLayout.setVisibility(View.VISIBLE);

			actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringRes.dm_page_layout);

			m_bIsStyle = false;
			// Selecting the custom button sets mMarginType to 0 so the wheel values are the ones
			// sent on confirm.
			checkMarginType(mMarginCustomButton);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Maps each group's checked id onto its field; the buttons are also set by hand so that only
	 * the chosen button in a group shows as checked.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every change resets the menu type to 1; only a column change below raises it to 3.
		mMenuType = 1;
		if (group == mSizeGroup) {
			// Clearing all four first leaves exactly one size checked; an unknown id leaves none
			// checked and mPaperSize unchanged.
			mSizeLetterButton.setChecked(false);
			mSizeA3Button.setChecked(false);
			mSizeA4Button.setChecked(false);
			mSizeA5Button.setChecked(false);
			if (checkedId == IdRes.pagelayout_size_letter) {
				mPaperSize = 35;
				mSizeLetterButton.setChecked(true);
			} else if (checkedId == IdRes.pagelayout_size_a3) {
				mPaperSize = 13;
				mSizeA3Button.setChecked(true);
			} else if (checkedId == IdRes.pagelayout_size_a4) {
				mPaperSize = 14;
				mSizeA4Button.setChecked(true);
			} else if (checkedId == IdRes.pagelayout_size_a5) {
				mPaperSize = 15;
				mSizeA5Button.setChecked(true);
			}
		} else if (group == mOrientationGroup) {
			if (checkedId == IdRes.pagelayout_orientation_vertical) {
				mOrientation = 0;
				mOrientationVerticalButton.setChecked(true);
				mOrientationHorizontalButton.setChecked(false);
			} else {
				mOrientation = 1;
				mOrientationVerticalButton.setChecked(false);
				mOrientationHorizontalButton.setChecked(true);
			}
		} else if (group == mColumnGroup) {
			mColumns1Button.setChecked(false);
			mColumns2Button.setChecked(false);
			mColumns3Button.setChecked(false);
			if (checkedId == IdRes.pagelayout_columns_1) {
				mColumnCount = 1;
				// A new column count resets to equal widths; custom column editing is only offered
				// for 2 or 3 columns.
				setColumnEqual(true);
				setColumnCustomEnabled(false);
				mColumns1Button.setChecked(true);
			} else if (checkedId == IdRes.pagelayout_columns_2) {
				mColumnCount = 2;
				setColumnEqual(true);
				setColumnCustomEnabled(true);
				mColumns2Button.setChecked(true);
			} else if (checkedId == IdRes.pagelayout_columns_3) {
				mColumnCount = 3;
				setColumnEqual(true);
				setColumnCustomEnabled(true);
				mColumns3Button.setChecked(true);
			}
			mMenuType = 3;
		} else if (group == mApplyGroup) {
			// Ids map to 1 section, 2 page, 3 all pages; an unknown id keeps the previous range.
			if (checkedId == IdRes.pagelayout_button_current_section) {
				mApplyRange = 1;
			} else if (checkedId == IdRes.pagelayout_button_current_page) {
				mApplyRange = 2;
			} else if (checkedId == IdRes.pagelayout_button_all_page) {
				mApplyRange = 3;
			}
		}
	}

	/**
	 * Handles the margin buttons and the custom-column button, which are wired up in
	 * setMarginClickListeners.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.pagelayout_margins_default
				|| id == IdRes.pagelayout_margins_narrow
				|| id == IdRes.pagelayout_margins_wide) {
			// Presets reload the margins from the engine inside checkMarginType, discarding any
			// custom values typed earlier.
			checkMarginType((PageLayoutRadioButton) v);
		} else if (id == IdRes.pagelayout_margins_custom) {
			checkMarginType((PageLayoutRadioButton) v);
			actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringRes.dm_custom);
			mLayerLayout.setVisibility(View.GONE);
			mCustomLayerLayout.setVisibility(View.VISIBLE);

			// Shows the stored margins on the wheels before the layer is used, so the wheels and
			// the fields agree.
			applyWheelValues();
			m_bIsStyle = true;

			// If any wheel already reads zero, the zero-margin check on confirm is switched off
			// for this visit.
			mHasCustomMarginFlag = true;
			if (m_oTopWheel.getFloatData() == 0 || m_oLeftWheel.getFloatData() == 0 || m_oBottomWheel.getFloatData() == 0 || m_oRightWheel.getFloatData() == 0) {
				mHasCustomMarginFlag = false;
			}
		} else if (id == IdRes.pagelayout_columns_custom) {
			startColumnActivity();
		}
	}

	/**
	 * Saves the wheel readings into the margin fields before the configuration change is passed
	 * on, so the values survive a rebuild.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		if(mIsInchUnit) {
			m_nCustomTop = m_oTopWheel.getFloatData();
			m_nCustomLeft = m_oLeftWheel.getFloatData();
			m_nCustomRight = m_oRightWheel.getFloatData();
			m_nCustomBottom = m_oBottomWheel.getFloatData();
		} else {
			// Metric wheels show centimetres, so the reading is multiplied by ten to give
			// millimetres, e.g. 2.5 on the wheel stores 25.0.
			m_nCustomTop =  m_oTopWheel.getFloatData() * 10.0f;
			m_nCustomLeft =  m_oLeftWheel.getFloatData() * 10.0f;
			m_nCustomRight =  m_oRightWheel.getFloatData() * 10.0f;
			m_nCustomBottom =  m_oBottomWheel.getFloatData() * 10.0f;
		}

		super.onConfigurationChanged(config);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The saved unit lets onRestoreInstanceState convert margins if the locale changed while the
	 * screen was gone.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("mIsStyle", m_bIsStyle);
		outState.putFloat("m_nCustomTop", m_nCustomTop);
		outState.putFloat("m_nCustomRight", m_nCustomRight);
		outState.putFloat("m_nCustomLeft", m_nCustomLeft);
		outState.putFloat("m_nCustomBottom", m_nCustomBottom);
		outState.putBoolean("mIsInchUnit", mIsInchUnit);
	}

	/**
	 * Runs after onCreate, so the views exist and the restored margins can go straight onto the
	 * wheels.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		m_bIsStyle = savedInstanceState.getBoolean("mIsStyle");
		m_nCustomTop = savedInstanceState.getFloat("m_nCustomTop");
		m_nCustomRight = savedInstanceState.getFloat("m_nCustomRight");
		m_nCustomLeft = savedInstanceState.getFloat("m_nCustomLeft");
		m_nCustomBottom = savedInstanceState.getFloat("m_nCustomBottom");
		// A locale change recreates the screen: margins saved in the other unit are converted.
		boolean bWasInchUnit = savedInstanceState.getBoolean("mIsInchUnit", mIsInchUnit);
		if (bWasInchUnit != mIsInchUnit) {
			convertMarginUnits(bWasInchUnit);
		}

		// Only the custom layer needs the wheels set here; the main layer reads its state from
		// fields set up in onCreate.
		if (m_bIsStyle) {
			actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringRes.dm_custom);
			mLayerLayout.setVisibility(View.GONE);
			mCustomLayerLayout.setVisibility(View.VISIBLE);
			setWheelValues(m_nCustomTop, m_nCustomLeft, m_nCustomRight, m_nCustomBottom);
		} else {
			mLayerLayout.setVisibility(View.VISIBLE);
			mCustomLayerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Action bar confirm: on the custom layer it only closes that layer; on the main layer it
	 * checks the columns, copies the fields into the engine layout info, builds a change mask and
	 * returns everything in the result Intent; the type argument is not used.
	 */
	@Override
	public void onActionSelected(int type) {

		// Zero on any wheel stops the confirm and asks the user; the dialog's done button clears
		// the flag and calls this method again.
		if ( mHasCustomMarginFlag ) {
			if (m_oTopWheel.getIntData() == 0 || m_oLeftWheel.getIntData() == 0 || m_oBottomWheel.getIntData() == 0 || m_oRightWheel.getIntData() == 0) {
				showAllZeroMarginDialog();
				return;
			}
		}

		// Confirming custom margins behaves like Back: the screen stays open and the custom button
		// is selected so the margins are used.
		if (mCustomLayerLayout.getVisibility() == View.VISIBLE) {
			mCustomLayerLayout.setVisibility(View.GONE);
			mLayerLayout.setVisibility(View.VISIBLE);

			m_bIsStyle = false;
			actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringRes.dm_page_layout);
			checkMarginType(mMarginCustomButton);
			return;
		}

		// Unequal columns must fit the usable page width; e.g. A4 portrait with default margins
		// gives 11906 - 2880 = 9026, so widths 4000 and 4000 plus a 1200 space (9200) are
		// rejected.
		if(!mColumnEqual && mColumnCount > 1) {
			int sum = 0;
			for(int i : mColumnWidths) {
				sum += i;
			}
			for(int i : mColumnSpaces) {
				sum += i;
			}
			if(getAvailableWidth() < sum) {
				ToastHelper.show( this, getString( StringRes.toastpopup_pagelayout_size_error ) );
				return;
			}
		}

		// Starts from the engine's current layout so values the user did not change keep their
		// engine values.
		PageLayoutInfo oPageLayoutInfo = PageLayoutAPI.getInstance().getPageLayout();
		int  pageSetMask = 0;

		// Apply range 3 makes every condition below true, so all settings are sent as changed for
		// all pages.
		oPageLayoutInfo.paperApply = mApplyRange;
		float fTopMargin, fBottomMargin, fLeftMargin, fRightMargin;
		// Custom margins are converted from the stored unit to twips with one added, then
		// truncated to int when stored.
		if ( mMarginType == 0 ) {
			if(mIsInchUnit) {
				fTopMargin = DisplayUtil.toTwips(m_nCustomTop) + 1;
				fLeftMargin = DisplayUtil.toTwips(m_nCustomLeft) + 1;
				fBottomMargin = DisplayUtil.toTwips(m_nCustomBottom) + 1;
				fRightMargin = DisplayUtil.toTwips(m_nCustomRight) + 1;
			}
			else {
				fTopMargin = DisplayUtil.metricToTwips(m_nCustomTop) + 1;
				fLeftMargin = DisplayUtil.metricToTwips(m_nCustomLeft) + 1;
				fBottomMargin = DisplayUtil.metricToTwips(m_nCustomBottom) + 1;
				fRightMargin = DisplayUtil.metricToTwips(m_nCustomRight) + 1;
			}


			// Bit 2 in the mask marks margin changes; custom values also set paperMargin to 0 so
			// the engine treats them as custom.
			if ( oPageLayoutInfo.paperApply == 3 ||
					oPageLayoutInfo.topMargin != fTopMargin ||
					oPageLayoutInfo.leftMargin != fLeftMargin ||
					oPageLayoutInfo.bottomMargin != fBottomMargin ||
					oPageLayoutInfo.rightMargin != fRightMargin) {
				oPageLayoutInfo.paperMargin = 0;
				oPageLayoutInfo.topMargin = (int) fTopMargin;
				oPageLayoutInfo.leftMargin = (int) fLeftMargin;
				oPageLayoutInfo.bottomMargin = (int) fBottomMargin;
				oPageLayoutInfo.rightMargin = (int) fRightMargin;

				pageSetMask |= 2;
			}
		} else {
			// Preset margins send only the preset code; the four numeric margins keep their engine
			// values.
			if(oPageLayoutInfo.paperMargin != mMarginType || oPageLayoutInfo.paperApply == 3) {
				oPageLayoutInfo.paperMargin = mMarginType;
				pageSetMask |= 2;
			}
		}
		// Mask bits: 1 paper size, 2 margins, 4 orientation, 8 columns, 0x100 column line style.
		if(oPageLayoutInfo.paperSize != mPaperSize || oPageLayoutInfo.paperApply == 3) {
			pageSetMask |= 1;
			oPageLayoutInfo.paperSize = mPaperSize;
		}
		if(oPageLayoutInfo.pageDirection != mOrientation || oPageLayoutInfo.paperApply == 3) {
			pageSetMask |= 4;
			oPageLayoutInfo.pageDirection = mOrientation;
		}

		// Column count, equal width, border and widths all share bit 8 in the mask and are also
		// flagged in paperMask with 8.
		if(oPageLayoutInfo.columnCount != mColumnCount || oPageLayoutInfo.paperApply == 3) {
			pageSetMask |= 8;
			oPageLayoutInfo.columnCount = mColumnCount;
			oPageLayoutInfo.paperMask |= 8;
		}

		if(oPageLayoutInfo.equalWidth != mColumnEqual || oPageLayoutInfo.paperApply == 3) {
			pageSetMask |= 8;
			oPageLayoutInfo.equalWidth = mColumnEqual;
			// Unequal widths use column type 5; equal widths use count minus one, so three equal
			// columns give type 2.
			if (oPageLayoutInfo.equalWidth == false) {
				oPageLayoutInfo.columnType = 5;
			} else {
				oPageLayoutInfo.columnType = oPageLayoutInfo.columnCount - 1;
			}
			oPageLayoutInfo.paperMask |= 8;
		}

		// The column border flag is written into hasPageBorder, which then decides the line style
		// below.
		if(oPageLayoutInfo.hasPageBorder != mColumnBorder || oPageLayoutInfo.paperApply == 3) {
			pageSetMask |= 8;
			oPageLayoutInfo.hasPageBorder = mColumnBorder;
			oPageLayoutInfo.paperMask |= 8;
		}

		// The line style is only rewritten when the engine has one set or all pages are targeted;
		// it becomes 1 with a border and 0 without, and only the bordered case is flagged in
		// paperMask.
		if(oPageLayoutInfo.columnLineStyle != 0 || oPageLayoutInfo.paperApply == 3) {
			pageSetMask |= 0x100;
			if(oPageLayoutInfo.hasPageBorder) {
				oPageLayoutInfo.columnLineStyle = 1;
				oPageLayoutInfo.paperMask |= 0x100;
			} else {
				oPageLayoutInfo.columnLineStyle = 0;
			}
		}

		// Widths and spaces are copied element by element over the length of the local arrays, so
		// the engine arrays must be at least that long.
		if(mColumnWidths != null && mColumnSpaces != null) {
			if(!oPageLayoutInfo.equalWidth || oPageLayoutInfo.paperApply == 3) {
				boolean bUpdate = false;
				// Bit 8 is only added if at least one width or space actually differs.
				for(int i = 0 ; i < mColumnWidths.length ; i++ ) {
					if(oPageLayoutInfo.columnWidths[i] != mColumnWidths[i]) {
						oPageLayoutInfo.columnWidths[i] = mColumnWidths[i];
						bUpdate = true;
					}
				}
				for(int i = 0 ; i < mColumnSpaces.length ; i++ ) {
					if(oPageLayoutInfo.columnSpaces[i] != mColumnSpaces[i]) {
						oPageLayoutInfo.columnSpaces[i] = mColumnSpaces[i];
						bUpdate = true;
					}
				}
				if(bUpdate) {
					pageSetMask |= 8;
					oPageLayoutInfo.paperMask |= 8;
				}
			}
		}

		AppLog.logMessage("#####", "ISetPaperInfo: mask : " + pageSetMask +
				", oPageLayoutInfo.nPaperMask : " + oPageLayoutInfo.paperMask +
				", oPageLayoutInfo.nPaperMargin :" + oPageLayoutInfo.paperMargin +
				", oPageLayoutInfo.nPaperSize:" + oPageLayoutInfo.paperSize +
				", oPageLayoutInfo.nDirection:" + oPageLayoutInfo.pageDirection +
				", oPageLayoutInfo.nColNum:" + oPageLayoutInfo.columnCount +
				", oPageLayoutInfo.nPageApply:" + oPageLayoutInfo.paperApply +
				", oPageLayoutInfo.nHeader:" + oPageLayoutInfo.headerDistance +
				", oPageLayoutInfo.nFooter:" + oPageLayoutInfo.footerDistance +
				", oPageLayoutInfo.nColWid:" + oPageLayoutInfo.columnWidths[0] +
				", oPageLayoutInfo.nColSpace:" + oPageLayoutInfo.columnSpaces[0]);

		// The extras carry the whole layout, changed or not; the caller uses MASK to tell which
		// parts changed.
		Intent intent = new Intent();
		intent.putExtra("MASK", pageSetMask);

		intent.putExtra("PAPER_BOTTOM", oPageLayoutInfo.bottomMargin);
		intent.putExtra("PAPER_LEFT", oPageLayoutInfo.leftMargin);
		intent.putExtra("PAPER_MARGINTYPE", oPageLayoutInfo.paperMargin);
		intent.putExtra("PAPER_ORIENTATIONTYPE", oPageLayoutInfo.pageDirection);
		intent.putExtra("PAPER_RIGHT", oPageLayoutInfo.rightMargin);
		intent.putExtra("PAPER_SIZETYPE", oPageLayoutInfo.paperSize);
		intent.putExtra("PAPER_TOP", oPageLayoutInfo.topMargin);
		intent.putExtra("PAPER_ALLPAGE", oPageLayoutInfo.paperApply);
		intent.putExtra("PAPER_MASK", oPageLayoutInfo.paperMask);

		intent.putExtra("PAPER_COLUMN", oPageLayoutInfo.columnCount);
		intent.putExtra("PAPER_COLUMN_EQUAL", oPageLayoutInfo.equalWidth);
		intent.putExtra("PAPER_COLUMN_BORDER", oPageLayoutInfo.hasPageBorder);
		intent.putExtra("PAPER_COLUMN_WIDTH", oPageLayoutInfo.columnWidths);
		intent.putExtra("PAPER_COLUMN_SPACE", oPageLayoutInfo.columnSpaces);
		intent.putExtra("PAPER_COLUMN_TYPE", oPageLayoutInfo.columnType);

		// getPageDividing always returns 0, so this extra is always 0.
		intent.putExtra("PAGE_DIVDING", getPageDividing());
		intent.putExtra("PAPER_MenuType_TYPE", mMenuType);

		// The result is only returned here; Back from the main layer leaves the result unset.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Paper widths and heights in twips, matching the twips margins they are reduced by in
	 * getAvailableWidth.
	 */
	enum PAPER {
		A3_WIDTH(16838), A3_HEIGHT(23811), A4_WIDTH(11906), A4_HEIGHT(16838), A5_WIDTH(8391), A5_HEIGHT(11906), LETTER_WIDTH(12246), LETTER_HEIGHT(15817);
		final int value;
		PAPER(int value) {
			this.value = value;
		}
		int GET() {
			return value;
		}
	}

	/**
	 * Usable width in twips: the paper width for the chosen size and orientation minus the left
	 * and right margins, e.g. A4 portrait with narrow margins gives 11906 - 1440 = 10466.
	 */
	private int getAvailableWidth() {
		int width = 0;
		switch(mPaperSize) {
			case 13 : width = mOrientation == 0 ? PAPER.A3_WIDTH.GET() : PAPER.A3_HEIGHT.GET(); break;
			case 14 : width = mOrientation == 0 ? PAPER.A4_WIDTH.GET() : PAPER.A4_HEIGHT.GET(); break;
			case 15 : width = mOrientation == 0 ? PAPER.A5_WIDTH.GET() : PAPER.A5_HEIGHT.GET(); break;
			case 35 : width = mOrientation == 0 ? PAPER.LETTER_WIDTH.GET() : PAPER.LETTER_HEIGHT.GET(); break;
			// Landscape uses the paper height as width; sizes with no button fall back to the
			// engine's own paperWidth regardless of orientation.
			default: width = PageLayoutAPI.getInstance().getPageLayout().paperWidth; break;
		}

		int margin = 0;
		// Margin codes without a case, such as 3, subtract nothing.
		switch(mMarginType) {
			// Custom margins are converted from inches or millimetres the same way
			// onActionSelected converts them, but without the added twip.
			case 0 : margin = mIsInchUnit ? (int)(DisplayUtil.toTwips(m_nCustomLeft) + DisplayUtil.toTwips(m_nCustomRight)) : (int)(DisplayUtil.metricToTwips(m_nCustomLeft) + DisplayUtil.metricToTwips(m_nCustomRight));	break;
			case 1 : margin = 2880;	 																	break;
			case 2 : margin = 1440;	 																	break;
			case 4 : margin = 5760;																	break;
			case 5 : margin = (int)(DisplayUtil.metricToTwips(10.0f) + DisplayUtil.metricToTwips(10.0f));		break;
			case 6 : margin = (int)(DisplayUtil.metricToTwips(40.0f) + DisplayUtil.metricToTwips(40.0f));		break;
		}

		return width - margin;
	}

	/**
	 * Copies the engine layout into the fields; margins are converted from twips into the current
	 * unit and rounded to two decimals.
	 */
	private void loadPaperInfo() {
		int nPaperMargin, nPaperSize, nDirection, nColumnCount;
		int nTopMargin, nLeftMargin, nBottomMargin, nRightMargin;
		boolean bEqualWidth, bHasPageBorder;
		int[] nColumnWidths, nColumnSpaces;

		PageLayoutAPI oPageLayoutAPI  = PageLayoutAPI.getInstance();
		PageLayoutInfo oPageLayoutInfo = oPageLayoutAPI.getPageLayout();

		AppLog.logMessage("#####", ("getPaperInfoEngin: nPaperMargin: " + oPageLayoutInfo.paperMargin +
				", a_pPaper.nPaperSize: " + oPageLayoutInfo.paperSize +
				", a_pPaper.nDirection: " + oPageLayoutInfo.pageDirection +
				", a_pPaper.nColNum: " + oPageLayoutInfo.columnCount +
				", a_pPaper.nTop: " + oPageLayoutInfo.topMargin +
				", a_pPaper.nLeft:" + oPageLayoutInfo.leftMargin +
				", a_pPaper.nRight:" + oPageLayoutInfo.rightMargin +
				", a_pPaper.nBottom:" + oPageLayoutInfo.bottomMargin +
				", a_pPaper.nHeader:" + oPageLayoutInfo.headerDistance +
				", a_pPaper.nFooter:" + oPageLayoutInfo.footerDistance +
				", a_pPaper.bEqualWidth:" + oPageLayoutInfo.equalWidth +
				", a_pPaper.nColWid[0]:" + oPageLayoutInfo.columnWidths[0] +
				", a_pPaper.nColWid[1]:" + oPageLayoutInfo.columnWidths[1] ));

		nPaperMargin = oPageLayoutInfo.paperMargin;
		nPaperSize = oPageLayoutInfo.paperSize;
		nDirection = oPageLayoutInfo.pageDirection;
		nColumnCount = oPageLayoutInfo.columnCount;
		nTopMargin = oPageLayoutInfo.topMargin;
		nLeftMargin = oPageLayoutInfo.leftMargin;
		nBottomMargin = oPageLayoutInfo.bottomMargin;
		nRightMargin = oPageLayoutInfo.rightMargin;
		bEqualWidth = oPageLayoutInfo.equalWidth;
		bHasPageBorder =  oPageLayoutInfo.hasPageBorder;
		nColumnWidths = oPageLayoutInfo.columnWidths;
		nColumnSpaces = oPageLayoutInfo.columnSpaces;

		// The engine codes are taken unchanged; restoreRadioStates maps them onto buttons
		// afterwards.
		mMarginType = nPaperMargin;
		mPaperSize = nPaperSize;
		mOrientation = nDirection;

		mColumnCount = nColumnCount;
		if(mIsInchUnit) {
			m_nCustomTop = DisplayUtil.toInch(nTopMargin);
			m_nCustomLeft = DisplayUtil.toInch(nLeftMargin);
			m_nCustomBottom = DisplayUtil.toInch(nBottomMargin);
			m_nCustomRight = DisplayUtil.toInch(nRightMargin);
		}
		else {
			m_nCustomTop = DisplayUtil.toCm(nTopMargin);
			m_nCustomLeft = DisplayUtil.toCm(nLeftMargin);
			m_nCustomBottom = DisplayUtil.toCm(nBottomMargin);
			m_nCustomRight = DisplayUtil.toCm(nRightMargin);
		}
		//cm 소숫점 자리 처리.
		m_nCustomTop = new BigDecimal(m_nCustomTop).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		// Each margin is rounded half up to two decimal places through BigDecimal, e.g. 0.7875
		// becomes 0.79.
		m_nCustomLeft = new BigDecimal(m_nCustomLeft).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		m_nCustomBottom = new BigDecimal(m_nCustomBottom).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		m_nCustomRight = new BigDecimal(m_nCustomRight).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

		// Equal width and border come straight from the engine and are later changed by the column
		// result or a column-count change.
		mColumnEqual = bEqualWidth;
		mColumnBorder = bHasPageBorder;

		// add for calculate totalwidth.
		mColumnWidths = nColumnWidths;
		// These fields now point at the same array objects as the engine info just read, not at
		// copies.
		mColumnSpaces = nColumnSpaces;
	}

	private int getColumnCount() {
		return mColumnCount;
	}

	/**
	 * Unchecks all size buttons, checks the chosen one and derives mPaperSize from which button
	 * ended up checked.
	 */
	private void checkSize(View selected) {
		mSizeLetterButton.setChecked(false);
		mSizeA3Button.setChecked(false);
		mSizeA4Button.setChecked(false);
		mSizeA5Button.setChecked(false);
		((PageLayoutRadioButton) selected).setChecked(true);

		// now that only one radio button is checked, update member
		if (mSizeLetterButton.isChecked()) {
			mPaperSize = 35;
		} else if (mSizeA3Button.isChecked()) {
			mPaperSize = 13;
		} else if (mSizeA4Button.isChecked()) {
			mPaperSize = 14;
		} else if (mSizeA5Button.isChecked()) {
			mPaperSize = 15;
		}
	}

	/**
	 * Sets the margin code from the chosen button; presets first reload the engine margins so the
	 * wheels and width checks use the preset's real values.
	 */
	private void checkMarginType(View selected) {
		mMarginDefaultButton.setChecked(false);
		mMarginNarrowButton.setChecked(false);
		mMarginWideButton.setChecked(false);
		mMarginCustomButton.setChecked(false);
		((PageLayoutRadioButton) selected).setChecked(true);

		if (mMarginDefaultButton.isChecked()) {
			// Both branches on mDocType set the same code, so the preset alone decides the code.
			loadMarginValues();
			if (mDocType == 6) {
				mMarginType = 1;
			} else {
				mMarginType = 1;
			}
		} else if (mMarginNarrowButton.isChecked()) {
			loadMarginValues();
			if (mDocType == 6) {
				mMarginType = 2;
			} else {
				mMarginType = 2;
			}
		} else if (mMarginWideButton.isChecked()) {
			loadMarginValues();
			if (mDocType == 6) {
				mMarginType = 4;
			} else {
				mMarginType = 4;
			}
		} else if (mMarginCustomButton.isChecked()) {
			// The custom button keeps the current margin fields, which become the values sent on
			// confirm.
			mMarginType = 0;
		}
	}

	/**
	 * Anything but the vertical button is treated as horizontal.
	 */
	private void checkOrientation(View selected) {
		mOrientationVerticalButton.setChecked(false);
		mOrientationHorizontalButton.setChecked(false);
		((PageLayoutRadioButton) selected).setChecked(true);

		if (mOrientationVerticalButton.isChecked()) {
			mOrientation = 0;
		} else {
			mOrientation = 1;
		}
	}

	/**
	 * Only sets mColumnCount; enabling the custom-column button is left to the caller.
	 */
	private void checkColumnCount(View selected) {
		mColumns1Button.setChecked(false);
		mColumns2Button.setChecked(false);
		mColumns3Button.setChecked(false);
		((PageLayoutRadioButton) selected).setChecked(true);

		if (mColumns1Button.isChecked()) {
			mColumnCount = 1;
		} else if (mColumns2Button.isChecked()) {
			mColumnCount = 2;
		} else if (mColumns3Button.isChecked()) {
			mColumnCount = 3;
		}
	}

	/**
	 * Clears all three range buttons before checking one; a hidden section button can still be
	 * checked by this method.
	 */
	private void checkApplyRange(View selected) {
		mCurrentSectionButton.setChecked(false);
		mCurrentPageButton.setChecked(false);
		mAllPagesButton.setChecked(false);
		((RadioButton) selected).setChecked(true);

		if (mCurrentSectionButton.isChecked()) {
			mApplyRange = 1;
		} else if (mCurrentPageButton.isChecked()) {
			mApplyRange = 2;
		} else if (mAllPagesButton.isChecked()) {
			mApplyRange = 3;
		}
	}

	/**
	 * Ignored before the layout is ready, so change events fired while restoreRadioStates checks
	 * buttons cannot reset unequal widths loaded from the engine.
	 */
	private void setColumnEqual(boolean b) {
		if (mLayoutReady)
			mColumnEqual = b;
	}
	/**
	 * Changes the enabled state only when it differs from the wanted one.
	 */
	private void setColumnCustomEnabled(boolean enable) {
		// if we aren't enabled, and we should be, enable
		if (!mColumnCustomButton.isEnabled() && enable)
			mColumnCustomButton.setEnabled(true);
			// if we are enabled and shouldn't be, disable
		else if (mColumnCustomButton.isEnabled() && !enable)
			mColumnCustomButton.setEnabled(false);
	}

	/**
	 * Refreshes only the four margin fields from the engine, with the same unit conversion and
	 * two-decimal rounding as loadPaperInfo.
	 */
	private void loadMarginValues() {
		PageLayoutInfo oPageLayoutInfo = PageLayoutAPI.getInstance().getPageLayout();

		int nTopMargin = oPageLayoutInfo.topMargin;
		int nLeftMargin = oPageLayoutInfo.leftMargin;
		int nBottomMargin = oPageLayoutInfo.bottomMargin;
		int nRightMargin = oPageLayoutInfo.rightMargin;

		if(mIsInchUnit) {
			m_nCustomTop = DisplayUtil.toInch(nTopMargin);
			m_nCustomLeft = DisplayUtil.toInch(nLeftMargin);
			m_nCustomBottom = DisplayUtil.toInch(nBottomMargin);
			m_nCustomRight = DisplayUtil.toInch(nRightMargin);
		}
		else {
			m_nCustomTop = DisplayUtil.toCm(nTopMargin);
			m_nCustomLeft = DisplayUtil.toCm(nLeftMargin);
			m_nCustomBottom = DisplayUtil.toCm(nBottomMargin);
			m_nCustomRight = DisplayUtil.toCm(nRightMargin);
		}
		//cm 소숫점 자리 처리.
		m_nCustomTop = new BigDecimal(m_nCustomTop).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		m_nCustomLeft = new BigDecimal(m_nCustomLeft).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		m_nCustomBottom = new BigDecimal(m_nCustomBottom).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		m_nCustomRight = new BigDecimal(m_nCustomRight).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

	}

	/**
	 * Missing extras default to equal widths and no border; missing arrays become null.
	 */
	private void readColumnResult(Intent data) {
		mColumnEqual = data.getBooleanExtra("page_column_equal", true);
		mColumnBorder = data.getBooleanExtra("page_column_border", false);
		mColumnWidths = data.getIntArrayExtra("page_column_widths");
		mColumnSpaces = data.getIntArrayExtra("page_column_spaces");
		mMenuType = 3;
	}

	/**
	 * Must run after initViews, because restoring the radio states touches the buttons and wheels.
	 */
	public void initPageLayout() {
		loadPaperInfo();
		restoreRadioStates();
	}

	/**
	 * Sets every group from the fields; unknown codes leave their group unchanged, except margins,
	 * where any code other than 1, 2 or 4 selects custom.
	 */
	public void restoreRadioStates() {
		mLayoutReady = false;
		switch (mMarginType) {
			case 1:
				checkMarginType(mMarginDefaultButton);
				break;
			case 2:
				checkMarginType(mMarginNarrowButton);
				break;
			case 4:
				checkMarginType(mMarginWideButton);
				break;
			// Codes 0, 5 and 6 all land here, so they are treated as custom margins from then on.
			default:
				checkMarginType(mMarginCustomButton);
				break;
		}

		switch (mPaperSize) {
			case 35:
				checkSize(mSizeLetterButton);
				break;
			case 13:
				checkSize(mSizeA3Button);
				break;
			case 14:
				checkSize(mSizeA4Button);
				break;
			case 15:
				checkSize(mSizeA5Button);
				break;
		}

		switch (mOrientation) {
			case 0:
				checkOrientation(mOrientationVerticalButton);
				break;
			case 1:
				checkOrientation(mOrientationHorizontalButton);
				break;
		}

		switch (mColumnCount) {
			case 1: {
				checkColumnCount(mColumns1Button);
				setColumnCustomEnabled(false);
				break;
			}
			case 2: {
				checkColumnCount(mColumns2Button);
				setColumnCustomEnabled(true);
				break;
			}
			case 3: {
				checkColumnCount(mColumns3Button);
				setColumnCustomEnabled(true);
				break;
			}
		}

		switch (mApplyRange) {
			case 1:
				checkApplyRange(mCurrentSectionButton);
				break;
			case 2:
				checkApplyRange(mCurrentPageButton);
				break;
			case 3:
				checkApplyRange(mAllPagesButton);
				break;
		}

		// Pushes the current margins onto the wheels before marking the layout ready.
		applyWheelValues();
		mLayoutReady = true;
	}

	/**
	 * Used after rotation; it rebuilds the radio states from the fields without reading the engine
	 * layout again.
	 */
	public void refreshRadioStates() {
		restoreRadioStates();
	}

	/**
	 * Finds all views, attaches listeners and sets up the wheels; called on create and on every
	 * rotation rebuild, so it must not depend on state left over from previous views.
	 */
	private void initViews() {
		// A new action bar manager is created each time the views are rebuilt.
		actionBarMenu = new DocumentActionBarManager(this, null, ActionBarDefine.ActionBarType.PAGE_LAYOUT);
		actionBarMenu.show();

		mMarginsLabel = (TextView) findViewById(IdRes.word_pagelayout_margins);
		mSizeLabel = (TextView) findViewById(IdRes.word_pagelayout_size);
		mOrientationLabel = (TextView) findViewById(IdRes.word_pagelayout_orientation);
		mColumnLabel = (TextView) findViewById(IdRes.word_pagelayout_column);

		mMarginDefaultButton = (PageLayoutRadioButton) findViewById(IdRes.pagelayout_margins_default);
		mMarginNarrowButton = (PageLayoutRadioButton) findViewById(IdRes.pagelayout_margins_narrow);
		mMarginWideButton = (PageLayoutRadioButton) findViewById(IdRes.pagelayout_margins_wide);
		mMarginCustomButton = (PageLayoutRadioButton) findViewById(IdRes.pagelayout_margins_custom);

		mSizeLetterButton = (PageLayoutRadioButton) findViewById(IdRes.pagelayout_size_letter);
		mSizeA3Button = (PageLayoutRadioButton) findViewById(IdRes.pagelayout_size_a3);
		mSizeA4Button = (PageLayoutRadioButton) findViewById(IdRes.pagelayout_size_a4);
		mSizeA5Button = (PageLayoutRadioButton) findViewById(IdRes.pagelayout_size_a5);

		mOrientationVerticalButton = (PageLayoutRadioButton) findViewById(IdRes.pagelayout_orientation_vertical);
		mOrientationHorizontalButton = (PageLayoutRadioButton) findViewById(IdRes.pagelayout_orientation_horizontal);

		mColumns1Button = (PageLayoutRadioButton) findViewById(IdRes.pagelayout_columns_1);
		mColumns2Button = (PageLayoutRadioButton) findViewById(IdRes.pagelayout_columns_2);
		mColumns3Button = (PageLayoutRadioButton) findViewById(IdRes.pagelayout_columns_3);
		mColumnCustomButton = (Button) findViewById(IdRes.pagelayout_columns_custom);

		mCurrentSectionButton = (RadioButton) findViewById(IdRes.pagelayout_button_current_section);
		mCurrentPageButton = (RadioButton) findViewById(IdRes.pagelayout_button_current_page);
		mAllPagesButton = (RadioButton) findViewById(IdRes.pagelayout_button_all_page);

		setMarginClickListeners();

		// With no section information the section option is hidden and the page option takes the
		// top-of-list background.
		if (PageLayoutAPI.getInstance().getSectionInfo() == 0) {
			mCurrentSectionButton.setVisibility(View.GONE);
			mCurrentPageButton.setBackgroundResource(DrawableRes.cm_selection_list_top_selector);
		}

		mCurrentSectionButton.setPadding(0, 0, 20, 0);
		mCurrentPageButton.setPadding(0, 0, 20, 0);
		mAllPagesButton.setPadding(0, 0, 20, 0);


		// All four groups report to onCheckedChanged on this activity.
		mSizeGroup = (RadioGroup) findViewById(IdRes.rg_size);
		mSizeGroup.setOnCheckedChangeListener(this);
		mOrientationGroup = (RadioGroup) findViewById(IdRes.rg_orientation);
		mOrientationGroup.setOnCheckedChangeListener(this);
		mColumnGroup = (RadioGroup)findViewById(IdRes.rg_column);
		mColumnGroup.setOnCheckedChangeListener(this);
		mApplyGroup = (RadioGroup)findViewById(IdRes.rg_apply_group);
		mApplyGroup.setOnCheckedChangeListener(this);

		mLayerLayout = (LinearLayout) findViewById(IdRes.pagelayout_layer);		// layout
		mCustomLayerLayout = (LinearLayout) findViewById(IdRes.pagelayout_custom_layer);	// custom layout

		// Custom Layer
		m_oTopLabel = (TextView) findViewById(IdRes.pagelayout_custom_top_text);
		// Each wheel uses the same id for setup, its handler messages and its scroll listener,
		// which mHandler and the scroll callbacks rely on.
		m_oTopWheel = (WheelButton) findViewById(IdRes.pagelayout_custom_top_spin);
		m_oTopWheel.setup(this, mWheelMode, 2);
		m_oTopWheel.setMessageHandler(mHandler, 2);
		m_oTopWheel.reset();
		m_oTopWheel.getGallery().setScrollListener(this, 2);

		m_oBottomLabel = (TextView) findViewById(IdRes.pagelayout_custom_bottom_text);
		m_oBottomWheel = (WheelButton) findViewById(IdRes.pagelayout_custom_bottom_spin);
		m_oBottomWheel.setup(this, mWheelMode, 3);
		m_oBottomWheel.setMessageHandler(mHandler, 3);
		m_oBottomWheel.reset();
		m_oBottomWheel.getGallery().setScrollListener(this, 3);

		m_oLeftLabel = (TextView) findViewById(IdRes.pagelayout_custom_left_text);
		m_oLeftWheel = (WheelButton) findViewById(IdRes.pagelayout_custom_left_spin);
		m_oLeftWheel.setup(this, mWheelMode, 4);
		m_oLeftWheel.setMessageHandler(mHandler, 4);
		m_oLeftWheel.reset();
		m_oLeftWheel.getGallery().setScrollListener(this, 4);

		m_oRightLabel = (TextView) findViewById(IdRes.pagelayout_custom_right_text);
		m_oRightWheel = (WheelButton) findViewById(IdRes.pagelayout_custom_right_spin);
		m_oRightWheel.setup(this, mWheelMode, 5);
		m_oRightWheel.setMessageHandler(mHandler, 5);
		m_oRightWheel.reset();
		m_oRightWheel.getGallery().setScrollListener(this, 5);

		// Keeps the visible layer consistent with m_bIsStyle after a rebuild.
		if (m_bIsStyle == true) {
			actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringRes.dm_custom);
			mLayerLayout.setVisibility(View.GONE);
			mCustomLayerLayout.setVisibility(View.VISIBLE);
		} else {
			mLayerLayout.setVisibility(View.VISIBLE);
			mCustomLayerLayout.setVisibility(View.GONE);
		}

		if(mIsInchUnit) {
			// The inch maximum is 220 / 101.6 rounded down to two decimals, 2.16, stepping by 0.04
			// from the stored margin.
			final float maxVal = new BigDecimal(220 / 101.6).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
			m_oTopWheel.setFloat2Range(0.0f, maxVal, 56, 0.04f, m_nCustomTop, -1, true);
			m_oBottomWheel.setFloat2Range(0.0f, maxVal, 56, 0.04f, m_nCustomBottom, -1, true);
			m_oLeftWheel.setFloat2Range(0.0f, maxVal, 56, 0.04f, m_nCustomLeft, -1, true);
			m_oRightWheel.setFloat2Range(0.0f, maxVal, 56, 0.04f, m_nCustomRight, -1, true);
		}
		else {
			// Metric wheels run from 0 to 5.5 cm in 0.1 steps; the stored millimetres are divided
			// by ten for display.
			m_oTopWheel.setFloat2Range(0.0f, 5.5f, 56, 0.1f, m_nCustomTop / 10, -1, true);
			m_oBottomWheel.setFloat2Range(0.0f, 5.5f, 56, 0.1f, m_nCustomBottom / 10, -1, true);
			m_oLeftWheel.setFloat2Range(0.0f, 5.5f, 56, 0.1f, m_nCustomLeft / 10, -1, true);
			m_oRightWheel.setFloat2Range(0.0f, 5.5f, 56, 0.1f, m_nCustomRight / 10, -1, true);
		}

		String sTop = getResources().getString(StringRes.dm_top);
		String sBottom = getResources().getString(StringRes.dm_bottom);
		String sLeft = getResources().getString(StringRes.dm_left);
		String sRight = getResources().getString(StringRes.dm_right);

		// Same label formatting as onLocaleChanged, so the unit word matches the wheel values.
		if (mIsInchUnit) {
			m_oTopLabel.setText(String.format(sTop, getResources().getString(StringRes.str_unit_inch).toLowerCase()));
			m_oBottomLabel.setText(String.format(sBottom, getResources().getString(StringRes.str_unit_inch).toLowerCase()));
			m_oLeftLabel.setText(String.format(sLeft, getResources().getString(StringRes.str_unit_inch).toLowerCase()));
			m_oRightLabel.setText(String.format(sRight, getResources().getString(StringRes.str_unit_inch).toLowerCase()));
		} else {
			m_oTopLabel.setText(String.format(sTop, getResources().getString(StringRes.str_unit_cm_ab)));
			m_oBottomLabel.setText(String.format(sBottom, getResources().getString(StringRes.str_unit_cm_ab)));
			m_oLeftLabel.setText(String.format(sLeft, getResources().getString(StringRes.str_unit_cm_ab)));
			m_oRightLabel.setText(String.format(sRight, getResources().getString(StringRes.str_unit_cm_ab)));
		}

		// The wheel's own titles are hidden because the labels above carry the side and unit.
		m_oTopWheel.setTitle(StringRes.dm_top, View.GONE);
		m_oBottomWheel.setTitle(StringRes.dm_bottom, View.GONE);
		m_oLeftWheel.setTitle(StringRes.dm_left, View.GONE);
		m_oRightWheel.setTitle(StringRes.dm_right, View.GONE);

		// In custom mode the wheels are moved to the stored margins right away.
		if (m_bIsStyle == true) {
			setWheelValues(m_nCustomTop, m_nCustomLeft, m_nCustomRight, m_nCustomBottom);
		}

		mApplyLabel = (TextView) findViewById(IdRes.word_pagelayout_apply);

		// Wheels are only linked to a horizontal scroll view when the layout has one.
		HorizontalScrollView hori = (HorizontalScrollView) findViewById(IdRes.hori_scrollview);
		if(hori != null) {
			m_oTopWheel.getGallery().setHorizontalParentView(hori);
			m_oBottomWheel.getGallery().setHorizontalParentView(hori);
			m_oLeftWheel.getGallery().setHorizontalParentView(hori);
			m_oRightWheel.getGallery().setHorizontalParentView(hori);
		}

		// The document type is read from the "key_filename" extra; the "docexttype" value read
		// next is not stored.
		mDocType = getIntent().getIntExtra("key_filename", 0);
		getIntent().getIntExtra("docexttype", 0);
	}

	/**
	 * Preset and custom margin buttons and the custom-column button all go to onClick.
	 */
	private void setMarginClickListeners() {
		mMarginDefaultButton.setOnClickListener(this);
		mMarginNarrowButton.setOnClickListener(this);
		mMarginWideButton.setOnClickListener(this);
		mMarginCustomButton.setOnClickListener(this);
		mColumnCustomButton.setOnClickListener(this);
	}

	/**
	 * Sets the wheels from explicit values, dividing by ten in metric mode to show centimetres.
	 */
	private void setWheelValues(float t, float l, float r, float b) {
		if(mIsInchUnit) {
			m_oTopWheel.setDoubleValue(t, false);
			m_oLeftWheel.setDoubleValue(l, false);
			m_oRightWheel.setDoubleValue(r, false);
			m_oBottomWheel.setDoubleValue(b, false);
		}
		else {
			m_oTopWheel.setDoubleValue(t / 10, false);
			m_oLeftWheel.setDoubleValue(l / 10, false);
			m_oRightWheel.setDoubleValue(r / 10, false);
			m_oBottomWheel.setDoubleValue(b / 10, false);
		}
	}

	/**
	 * Same as setWheelValues but with the stored margin fields.
	 */
	private void applyWheelValues() {
		if(mIsInchUnit) {
			m_oTopWheel.setDoubleValue(m_nCustomTop, false);
			m_oLeftWheel.setDoubleValue(m_nCustomLeft, false);
			m_oRightWheel.setDoubleValue(m_nCustomRight, false);
			m_oBottomWheel.setDoubleValue(m_nCustomBottom, false);
		}
		else {
			m_oTopWheel.setDoubleValue(m_nCustomTop / 10, false);
			m_oLeftWheel.setDoubleValue(m_nCustomLeft / 10, false);
			m_oRightWheel.setDoubleValue(m_nCustomRight / 10, false);
			m_oBottomWheel.setDoubleValue(m_nCustomBottom / 10, false);
		}
	}

	// Inch margins are stored in inches and metric ones in millimetres (the wheel shows cm).
	private float convertMarginUnit(float value, boolean fromInch) {
		// Example: 1 inch becomes 25.4 mm, and 25.4 mm becomes 1 inch.
		return fromInch ? value * 25.4f : value / 25.4f;
	}

	/**
	 * Converts all four margins in one direction; callers pass the previous unit.
	 */
	private void convertMarginUnits(boolean fromInch) {
		m_nCustomTop = convertMarginUnit(m_nCustomTop, fromInch);
		m_nCustomLeft = convertMarginUnit(m_nCustomLeft, fromInch);
		m_nCustomBottom = convertMarginUnit(m_nCustomBottom, fromInch);
		m_nCustomRight = convertMarginUnit(m_nCustomRight, fromInch);
	}

	/**
	 * Same ranges as initViews, applied after a unit change so the wheels match the new unit.
	 */
	private void setWheelRanges() {
		if(mIsInchUnit) {
			final float maxVal = new BigDecimal(220 / 101.6).setScale(2, BigDecimal.ROUND_DOWN).floatValue();
			m_oTopWheel.setFloat2Range(0.0f, maxVal, 56, 0.04f, m_nCustomTop, -1, true);
			m_oBottomWheel.setFloat2Range(0.0f, maxVal, 56, 0.04f, m_nCustomBottom, -1, true);
			m_oLeftWheel.setFloat2Range(0.0f, maxVal, 56, 0.04f, m_nCustomLeft, -1, true);
			m_oRightWheel.setFloat2Range(0.0f, maxVal, 56, 0.04f, m_nCustomRight, -1, true);
		} else {
			m_oTopWheel.setFloat2Range(0.0f, 5.5f, 56, 0.1f, m_nCustomTop / 10, -1, true);
			m_oBottomWheel.setFloat2Range(0.0f, 5.5f, 56, 0.1f, m_nCustomBottom / 10, -1, true);
			m_oLeftWheel.setFloat2Range(0.0f, 5.5f, 56, 0.1f, m_nCustomLeft / 10, -1, true);
			m_oRightWheel.setFloat2Range(0.0f, 5.5f, 56, 0.1f, m_nCustomRight / 10, -1, true);
		}
	}

	/**
	 * Opens the custom layer like the custom branch of onClick, but leaves mHasCustomMarginFlag
	 * unchanged.
	 */
	public void OnClickCustom(View view) {
		checkMarginType((PageLayoutRadioButton) view);

		actionBarMenu.sendCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringRes.dm_custom);
		mLayerLayout.setVisibility(View.GONE);
		mCustomLayerLayout.setVisibility(View.VISIBLE);

		applyWheelValues();
		m_bIsStyle = true;
	}

	/**
	 * Passes the usable width, column count, equality, border and arrays to PageColumnActivity;
	 * the result returns to onActivityResult under code 70.
	 */
	private void startColumnActivity() {
		int mode = getIntent().getIntExtra("INTCMD", -1);

		Intent intent = new Intent(this, PageColumnActivity.class);
		intent.putExtra("INTCMD", mode);

		// The width is computed from the current size, orientation and margins, so unconfirmed
		// choices on this screen are used.
		intent.putExtra("PageSizeWidth", getAvailableWidth()); // input data
		intent.putExtra("PageColumns", getColumnCount()); // input data
		intent.putExtra("column_equal", mColumnEqual);
		intent.putExtra("column_border", mColumnBorder);
		intent.putExtra("page_column_widths", mColumnWidths);
		intent.putExtra("page_column_spaces", mColumnSpaces);
		// The caller's INTCMD value, or -1 when absent, is forwarded unchanged.
		startActivityForResult(intent, 70);
	}


	/**
	 * Always 0; its value is sent back as "PAGE_DIVDING".
	 */
	private int getPageDividing() {
		return 0;
	}

	/**
	 * Marks the wheel with this id as idle and, once none is busy, re-enables the action bar
	 * button after getDelayMillis.
	 */
	@Override
	public void onScrollEnd(int nType) {
		synchronized (m_oLock) {
			switch(nType) {
				case 2 : m_bTopWheelBusy = false; break;
				case 3 : m_bBottomWheelBusy = false; break;
				case 4 : m_bLeftWheelBusy = false; break;
				case 5 : m_bRightWheelBusy = false; break;
			}
			// Enabling waits until all four wheels have stopped.
			if ( !(m_bTopWheelBusy || m_bLeftWheelBusy || m_bBottomWheelBusy || m_bRightWheelBusy) ) {
				mHandler.postDelayed( m_oEnableRunnable, getDelayMillis() );
			}
		}
	}

	/**
	 * Marks the wheel with this id as busy, cancels any pending enable and disables the button at
	 * once.
	 */
	@Override
	public void onScrollStart(int nType) {
		synchronized (m_oLock) {
			switch(nType) {
				case 2 : m_bTopWheelBusy = true; break;
				case 3 : m_bBottomWheelBusy = true; break;
				case 4 : m_bLeftWheelBusy = true; break;
				case 5 : m_bRightWheelBusy = true; break;
			}
			// The pending enable is removed first so a late enable from another wheel cannot
			// follow this disable.
			if ( m_bTopWheelBusy || m_bLeftWheelBusy || m_bBottomWheelBusy || m_bRightWheelBusy ) {
				mHandler.removeCallbacks(m_oEnableRunnable);
				mHandler.post(m_oDisableRunnable);
			}
		}
	}

	/**
	 * Asks whether to keep a zero custom margin, with a done button that confirms anyway and a
	 * cancel button that restores the last wheel.
	 */
	public void showAllZeroMarginDialog() {
		StyledAlertDialog.StyledBuilder oAlertDialog =
				new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());
		oAlertDialog.setMessage( getResources().getString( StringRes.po_msg_pagelayout_custom_maring_all_zero) );
		oAlertDialog.setTitle( getResources().getString(StringRes.dm_custom));

		oAlertDialog.setPositiveButton(StringRes.cm_btn_done, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    // Clearing the flag before calling back skips the zero check, so the confirm goes
			    // through on the second pass.
			    mHasCustomMarginFlag = false;
				onActionSelected(0);
			}
		});

		oAlertDialog.setNeutralButton(StringRes.cm_btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// restore the wheel that was changed last
				switch(mLastWheelIndex) {
					// mLastWheelValue is on the wheel's own scale, so it is set back without unit
					// conversion.
					case 2: m_oTopWheel.setDoubleValue(mLastWheelValue, false); break;
					case 3: m_oBottomWheel.setDoubleValue(mLastWheelValue, false); break;
					case 4: m_oLeftWheel.setDoubleValue(mLastWheelValue, false); break;
					case 5: m_oRightWheel.setDoubleValue(mLastWheelValue, false); break;
				}
			}
		});

		oAlertDialog.show();
	}

	/**
	 * Delay before re-enabling the action bar button; the rotation window in applyOrientation is
	 * twice this.
	 */
	private int getDelayMillis() {
		return 100;
	}
}
