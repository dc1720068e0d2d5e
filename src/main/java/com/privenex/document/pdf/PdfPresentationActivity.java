/*
 * Runs a PDF slide show on an engine reached through EvInterface, with three working modes: plain
 * slide navigation, an on-screen pointer, and ink marking with an eraser. One integer mode drives
 * everything. setMode updates the engine pen mode and button states, passes the mode to
 * touchListener and applies one row of ModeVisibility to the toolbar views. The engine calls
 * getBitmap and onDrawBitmap to render frames into surfaceView, which also refreshes the seek bar
 * and eraser buttons, and its notification code 14 brings up the finished screen. Every exit path
 * goes through showSaveDialog, which may apply ink to the document before finishWithResult returns
 * the pointer and marker settings to the caller in the launching intent.
 */
package com.privenex.document.pdf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.log.BitmapActivity;
import app.util.ActionBarTooltip;
import app.util.DisplayUtil;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

/**
 * <PRE>
 * 
 * Pdf Presentation Activity class
 * </PRE>
 */
public class PdfPresentationActivity extends BitmapActivity implements EvListener.EngineDrawListener, EvListener.EngineViewListener, E.EV_PEN_MODE, EvListener.PdfViewerListener {

	/**
	 * Mode values stored in mode. Each one selects a branch of setMode and a visibility row.
	 * MODE_SHOW_POPUP is the mode-switcher popup, which autoHideTimer closes into MODE_SLIDE_SHOW
	 * after three seconds.
	 */
	private static final int		MODE_SLIDE_SHOW			= 1;
	private static final int		MODE_POINTER			= 2;
	private static final int		MODE_POINTER_PROPERTY	= 3;
	private static final int		MODE_MARKER				= 4;
	private static final int		MODE_MARKER_PROPERTY	= 5;
	private static final int		MODE_ERASER				= 6;
	private static final int		MODE_SHOW_POPUP			= 7;
	private static final int		MODE_FINISHED			= 8;

	/**
	 * Each row has seven entries. setMode applies them by index in the order of the trailing
	 * comment, so adding a column means editing the visibility block in setMode as well.
	 */
	interface ModeVisibility {
		int[] defaultVisibility			= {View.VISIBLE,	View.GONE,		View.GONE,		View.GONE,		View.GONE,		View.GONE,		View.GONE};
		int[] pointerVisibility			= {View.VISIBLE,	View.VISIBLE,	View.GONE,		View.VISIBLE,	View.GONE,		View.GONE,		View.GONE};
		int[] pointerSettingsVisibility	= {View.VISIBLE,	View.VISIBLE,	View.GONE,		View.VISIBLE,	View.GONE,		View.VISIBLE,	View.GONE};
		int[] markerVisibility			= {View.VISIBLE,	View.VISIBLE,	View.VISIBLE,	View.VISIBLE,	View.GONE,		View.GONE,		View.GONE};
		int[] markerSettingsVisibility	= {View.VISIBLE,	View.VISIBLE,	View.VISIBLE,	View.VISIBLE,	View.GONE,		View.GONE,		View.VISIBLE};
		int[] eraserVisibility			= {View.VISIBLE,	View.VISIBLE,	View.VISIBLE,	View.VISIBLE,	View.GONE,		View.GONE,		View.GONE};
		int[] popupVisibility			= {View.VISIBLE,	View.GONE,		View.GONE,		View.VISIBLE,	View.VISIBLE,	View.GONE,		View.GONE};
		/**
		 * INVISIBLE rather than GONE keeps each view's space in the layout. setMode makes the
		 * close button visible again after applying this row for MODE_FINISHED.
		 */
		int[] hiddenVisibility			= {View.INVISIBLE,	View.INVISIBLE,	View.INVISIBLE,	View.INVISIBLE,	View.INVISIBLE,	View.INVISIBLE,	View.INVISIBLE};	// hidden, finished..

		//	{modeBtn,close}, {penSettings}, {eraseAll,eraser}, {page}, {modeOption}, {pop:pointer}, {pop:marker}
	}
	
	private RelativeLayout		mainLayout			= null;
	private PdfPresentationSurfaceView	surfaceView			= null;
	public PdfPresentationTouchListener	touchListener		= null;

	/**
	 * Read from the configuration in onCreate and refreshed in onConfigurationChanged. It chooses
	 * the button chain direction, the option popup margins and the tooltip placement.
	 */
	private boolean					portrait			= false;

	private MarkerModeImageView		modeButton			= null;
	private MarkerColorImageView	pointerColor1;
	private MarkerColorImageView	pointerColor2;
	private MarkerColorImageView	pointerColor3;
	private MarkerColorImageView	pointerColor4;
	private MarkerColorImageView	pointerColor5;

	private PointerDrawView			pointerDrawView;

	private ImageView				penSettingsButton;
	private ImageView				eraserButton;
	private ImageView				eraseAllButton;

	private SeekBar					previewSeekBar;

	// last slide
	private SurfaceView				lastSlideView		= null;
	private TextView				finishedText		= null;


	private ImageView				pointerModeButton;
	private ImageView				inkModeButton;
	private ImageView				markerModeButton;
	private ImageView				slideModeButton;
	private ImageView				closeButton;

	private ImageView				nextPageButton;
	private ImageView				prevPageButton;

	private LinearLayout			modeOptionLayout;
	private LinearLayout			pointerOptionLayout;
	private PenDrawOptionsView		penOptionsView;

	/**
	 * Starts at 0, which matches no mode constant, so the first setMode call in onCreate is never
	 * skipped by its equal-mode early return.
	 */
	private int						mode				= 0;
	/**
	 * Snapshot of the marker settings taken once in initMarkerOptions. A markerModeButton click
	 * copies it back into the pen fields before entering MODE_MARKER.
	 */
	private int						savedPenTypeValue	= 0;
	private int						savedTickness		= 0;
	private int						savedColor			= 0;
	private int						savedTransparency	= 255;

	//////////////////////////////////////////////////////////////////////////
	//
	//		Life Cycle
	//
	//////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.pdf_presentation);
		
		DisplayUtil.init(this);
		
		// get user interface
		mainLayout = (RelativeLayout) findViewById(IdRes.pdf_presentation_main);
		surfaceView = (PdfPresentationSurfaceView) findViewById(IdRes.slide_show_image);
		pointerDrawView = (PointerDrawView) findViewById(IdRes.slide_show_pointer_draw);
		penSettingsButton = (ImageView)findViewById(IdRes.slide_show_settings);
		eraserButton = (ImageView)findViewById(IdRes.slide_show_eraser);
		eraseAllButton = (ImageView)findViewById(IdRes.slide_show_eraserall);

		modeButton = (MarkerModeImageView) findViewById(IdRes.slide_show_mode);
		pointerModeButton = (ImageView)findViewById(IdRes.slide_show_mode_pointer);
		inkModeButton = (ImageView)findViewById(IdRes.slide_show_mode_ink);
		markerModeButton = (ImageView)findViewById(IdRes.slide_show_mode_marker);

		prevPageButton = (ImageView)findViewById(IdRes.slide_show_page_prev);
		nextPageButton = (ImageView)findViewById(IdRes.slide_show_page_next);
		previewSeekBar = (SeekBar)findViewById(IdRes.slide_show_preview_seekbar);

		lastSlideView	= (SurfaceView)findViewById(IdRes.last_slide_show_image);
		finishedText	= (TextView)findViewById(IdRes.slide_show_finished);

		// On the finished screen, swipe gestures on the last-slide view either return to the
		// slides or open the save dialog.
		lastSlideView.setOnTouchListener(swipeTouchListener);

		pointerOptionLayout = (LinearLayout)findViewById(IdRes.slide_show_pointer_option);
		modeOptionLayout = (LinearLayout)findViewById(IdRes.slide_show_mode_option);
		penOptionsView = (PenDrawOptionsView)findViewById(IdRes.slide_show_marker_option);
		closeButton = (ImageView)findViewById(IdRes.slide_show_close);

		// set event listener
		prevPageButton.setOnClickListener(pageClickListener);
		nextPageButton.setOnClickListener(pageClickListener);
		previewSeekBar.setOnTouchListener(seekTouchListener);
		penSettingsButton.setOnClickListener(clickListener);
		eraserButton.setOnClickListener(clickListener);
		eraseAllButton.setOnClickListener(clickListener);
		modeButton.setOnClickListener(clickListener);
		pointerModeButton.setOnClickListener(clickListener);
		inkModeButton.setOnClickListener(clickListener);
		markerModeButton.setOnClickListener(clickListener);
		closeButton.setOnClickListener(clickListener);

		// set event long click listener
		modeButton.setOnLongClickListener(longClickListener);
		penSettingsButton.setOnLongClickListener(longClickListener);
		eraserButton.setOnLongClickListener(longClickListener);
		eraseAllButton.setOnLongClickListener(longClickListener);

		// Must exist before the first setMode call below, because setMode forwards every mode
		// change to it.
		touchListener = new PdfPresentationTouchListener(this, surfaceView, pointerDrawView);

		// Looked up before the annotation extra is read, since its icon is set from that flag a
		// few lines down.
		inkOnOffButton = (ImageView)findViewById(IdRes.slide_show_mode_ink_onoff);
		
		// set slide show engine
		EvInterface.getInterface().ISetEngineListener(null, this, this);
		// Together with the call above, this routes the engine's draw, view and PDF callbacks to
		// this activity before the slide show settings are pushed.
		EvInterface.getInterface().ISetListener(null, null, this);
		EvInterface.getInterface().ISetPageMode(32);

		// set default config
		// start slide show
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
		} else {
			// Landscape runs full screen without the status bar; portrait keeps it.
			portrait = false;
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // status 바 제거..
		}
		
		// initPointerOptions must run before the POINTER_COLOR extra is handled, because it finds
		// and colors the five palette views that getSelectedPointerColorView compares against.
		updateButtonLayout();
		initMarkerOptions();
		initModeOptions();
		initPointerOptions();

		Intent intent = getIntent();

		// START_PAGE_NUM defaults to 1. A LAST_PAGE_NUM of 0 means the show runs to the document's
		// last page.
		startPage = intent.getIntExtra("START_PAGE_NUM", 1);
		endPage = intent.getIntExtra("LAST_PAGE_NUM", 0);

		// The extra defaults to the first palette color. Selection moves off pointerColor1 only
		// when the extra matches a palette view; for any other color the lookup returns null and
		// pointerColor1 stays selected.
		pointerColor = intent.getIntExtra("POINTER_COLOR", getResources().getColor(ColorRes.slideshow_pointer_color01));
		if (getSelectedPointerColorView() != null) {
			pointerColor1.setSelected(false);
			getSelectedPointerColorView().setSelected(true);
		}
		pointerDrawView.setColor(pointerColor);
		
		// SHOW_ANNOTATION defaults to true. The engine is told right away, and the ink button icon
		// mirrors the flag.
		annotationShown = intent.getBooleanExtra("SHOW_ANNOTATION", true);
		
		EvInterface.getInterface().IAnnotationShow(annotationShown);
		
		if (annotationShown) {
			inkOnOffButton.setImageResource(DrawableRes.ico_showpen_on);
		} else {
			inkOnOffButton.setImageResource(DrawableRes.ico_showpen_off);
		}

		EV.SLIDE_SHOW_SETTING setting = EvInterface.getInterface().EV().getSlideShowSetting();
		setting.nStartPage = startPage;
		if (endPage != 0) {
			setting.nEndpage = endPage;
			// Example: start 3 and end 7 give pageCount 5. That count is what progressToPage and
			// pageToProgress scale the 0–100 seek bar against.
			pageCount = endPage - startPage + 1;
		} else {

			// Open-ended range: the end page comes from the document's total page count, and the
			// count runs from the start page to it.
			this.endPage = EvInterface.getInterface().IGetConfig().nTotalPages;
			pageCount = endPage - startPage + 1;
			setting.nEndpage = endPage;
		}
		EvInterface.getInterface().ISetSlideShowSetting(setting);

		// The show opens with the mode popup visible, which also starts the three-second auto-hide
		// timer. After that the engine jumps to the start page.
		setMode(MODE_SHOW_POPUP);
		EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, startPage);

		inkModeButton.setEnabled(true);

		// When pens are not allowed, the marker mode entry is removed from the popup entirely.
		if( !B2BConfig.isPenAllowed() ){
			markerModeButton.setVisibility(View.GONE);
		}

		if( SdkSession.getInstance().hasWaterMark() ){
			View userWaterView = findViewById(IdRes.userWaterMarkImageView);
			if( userWaterView != null ){
				userWaterView.setVisibility(View.VISIBLE);
			}
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the orientation-dependent size and position of the pen tool buttons each time
		// the activity comes back to the front.
		updateButtonLayout();
	}

	/**
	 * Checks the palette views in order 1 to 5 and returns the first whose color equals
	 * pointerColor, or null when none matches. onCreate guards against null because the
	 * POINTER_COLOR extra may carry any color.
	 */
	private MarkerColorImageView getSelectedPointerColorView() {
		if (pointerColor == pointerColor1.getColor() ) {
			return pointerColor1;
		}

		if (pointerColor == pointerColor2.getColor() ) {
			return pointerColor2;
		}

		if (pointerColor == pointerColor3.getColor() ) {
			return pointerColor3;
		}

		if (pointerColor == pointerColor4.getColor() ) {
			return pointerColor4;
		}

		if (pointerColor == pointerColor5.getColor() ) {
			return pointerColor5;
		}

		return null;
	}

	/**
	 * Reads MARKER_TYPE (default 0) and MARKER_THICKNESS (default 10) from the extras into the
	 * options view. It then derives the pen fields from that view and copies them into the saved*
	 * snapshot.
	 */
	private void initMarkerOptions() {
		penOptionsView = (PenDrawOptionsView)findViewById(IdRes.slide_show_marker_option);

		penOptionsView.setStyleType(GUIStyleInfo.StyleType.ePDF);

		Bundle bundle = getIntent().getExtras();
		int type = bundle.getInt("MARKER_TYPE", 0);
		int tickness = bundle.getInt("MARKER_THICKNESS", 10);

		penOptionsView.initPenMode(type, tickness);
		layoutOptionView(penOptionsView);

		penType = mapMarkerTypeToPenType();
		// Multiplication happens before the integer division. Thickness 10 gives 720/10 = 72, and
		// thickness 3 gives 216/10 = 21. loadPenSettings later replaces this with the unscaled
		// value.
		penThickness = penOptionsView.getThickness() * 72 / 10;
		penColor = penOptionsView.getColor();
		penTransparency = penOptionsView.getTransparency();

		savedPenTypeValue = penType;
		savedTickness = penThickness;
		savedColor = penColor;
		savedTransparency = penTransparency;

		layoutOptionView(penOptionsView);
	}

	/**
	 * Finds slideModeButton, which onCreate does not, and gives it its only click listener. The
	 * layoutOptionView call on modeOptionLayout deliberately changes nothing.
	 */
	private void initModeOptions() {


		modeOptionLayout		= (LinearLayout)findViewById(IdRes.slide_show_mode_option);

		slideModeButton			= (ImageView)findViewById(IdRes.slide_show_mode_slide);
		pointerModeButton		= (ImageView)findViewById(IdRes.slide_show_mode_pointer);
		markerModeButton		= (ImageView)findViewById(IdRes.slide_show_mode_marker);

		inkModeButton			= (ImageView)findViewById(IdRes.slide_show_mode_ink);

		// set event listener
		slideModeButton.setOnClickListener(clickListener);


		layoutOptionView(modeOptionLayout);

		// long click shows a tooltip

		slideModeButton.setOnLongClickListener(longClickListener);
		markerModeButton.setOnLongClickListener(longClickListener);
		pointerModeButton.setOnLongClickListener(longClickListener);
		inkModeButton.setOnLongClickListener(longClickListener);

	}

	/**
	 * Colors the five palette views from resources, gives each of them colorClickListener, and
	 * selects the first one as the default pointer color.
	 */
	private void initPointerOptions() {

		pointerOptionLayout = (LinearLayout)findViewById(IdRes.slide_show_pointer_option);
		pointerColor1 = (MarkerColorImageView)findViewById(IdRes.slide_show_pointer_color01);
		pointerColor2 = (MarkerColorImageView)findViewById(IdRes.slide_show_pointer_color02);
		pointerColor3 = (MarkerColorImageView)findViewById(IdRes.slide_show_pointer_color03);
		pointerColor4 = (MarkerColorImageView)findViewById(IdRes.slide_show_pointer_color04);
		pointerColor5 = (MarkerColorImageView)findViewById(IdRes.slide_show_pointer_color05);

		pointerColor1.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color01));
		pointerColor2.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color02));
		pointerColor3.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color03));
		pointerColor4.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color04));
		pointerColor5.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color05));

		pointerColor1.setOnClickListener(colorClickListener);
		pointerColor2.setOnClickListener(colorClickListener);
		pointerColor3.setOnClickListener(colorClickListener);
		pointerColor4.setOnClickListener(colorClickListener);
		pointerColor5.setOnClickListener(colorClickListener);

		// This default is the same resource color applied to pointerColor1 above, so the lookup on
		// the next line is expected to find that view.
		pointerColor = getResources().getColor(ColorRes.slideshow_pointer_color01);
		getSelectedPointerColorView().setSelected(true);

		layoutOptionView(pointerOptionLayout);
	}

	/**
	 * Every branch returns true, which consumes the long press so the matching click does not also
	 * fire.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {

			// The pen-settings tooltip appears only in MODE_MARKER or MODE_POINTER. In any other
			// mode the long press is still consumed but nothing is shown.
			if (v == penSettingsButton) {
				if (mode == MODE_MARKER) {
					ActionBarTooltip.show(PdfPresentationActivity.this, mainLayout, penSettingsButton, StringRes.slide_show_tooltip_pen_setting, portrait);
				}
				else if(mode == MODE_POINTER){
					ActionBarTooltip.show(PdfPresentationActivity.this, mainLayout, penSettingsButton, StringRes.slide_show_tooltip_pen_setting, portrait);
				}

			} else if (v == modeButton) {

				if ( v != null) {
					ActionBarTooltip.show(PdfPresentationActivity.this, mainLayout, modeButton, StringRes.slide_show_tooltip_change_mode, portrait);
				}
			} else if (v == eraserButton) {

				ActionBarTooltip.show(PdfPresentationActivity.this, mainLayout, eraserButton, StringRes.cm_action_bar_pendraw_erase, portrait);
			} else if (v == eraseAllButton) {

				ActionBarTooltip.show(PdfPresentationActivity.this, mainLayout, eraseAllButton, StringRes.cm_action_bar_pendraw_eraseall, portrait);
			} else {
				// The popup buttons stop the auto-hide timer so the popup stays open under the
				// tooltip. Nothing restarts the timer here, so the popup remains until the next
				// action.
				autoHideTimer.cancel();

				if (v == slideModeButton) {
					ActionBarTooltip.show(PdfPresentationActivity.this, mainLayout, slideModeButton, StringRes.string_free_drawing_scroll_mode, portrait);

				} else if (v == markerModeButton) {
					ActionBarTooltip.show(PdfPresentationActivity.this, mainLayout, markerModeButton, StringRes.freedraw_mode_pen, portrait);

				} else if (v == pointerModeButton) {
					ActionBarTooltip.show(PdfPresentationActivity.this, mainLayout, pointerModeButton, StringRes.string_free_drawing_pointer, portrait);

				} else if (v == inkModeButton) {
					ActionBarTooltip.show(PdfPresentationActivity.this, mainLayout, inkModeButton, StringRes.slide_show_tooltip_ink_onoff, portrait);

				} 
			}
			return true;
		}
	};

	/**
	 * The current marker settings fed to applyPenSettings. initMarkerOptions, loadPenSettings and
	 * the markerModeButton restore all overwrite them, and finishWithResult reports penColor.
	 */
	private int penType;
	private int penThickness;
	private int penColor;

	private int penTransparency;

	/**
	 * Maps the options view's type index to an engine pen value: 0→2, 1→5, 2→1, 3→8, and anything
	 * else →0. Only initMarkerOptions uses it.
	 */
	private int mapMarkerTypeToPenType() {
		int type = penOptionsView.getType();
		switch (type) {
		case 0:
			return 2;
		case 1:
			return 5;
		case 2:
			return 1;
		case 3:
			return 8;
		default:
			return 0;
		}
	}
	
	/**
	 * Same mapping as mapMarkerTypeToPenType, except that type 2 falls to the default of 0.
	 * loadPenSettings uses it only to test for the value 5, which comes from type 1.
	 */
	private int mapMarkerTypeToDrawType() {
		int type = penOptionsView.getType();
		switch (type) {
		case 0:
			return 2;
		case 1:
			return 5;
		case 3:
			return 8;
		default:
			return 0;
		}
	}

	/**
	 * Overwrites the pen fields from the options view's current state. penType keeps the raw type
	 * index, which is the input applyPenSettings switches on, and penThickness is the unscaled
	 * view thickness.
	 */
	private void loadPenSettings() {

		penType = penOptionsView.getType();
		penColor  = penOptionsView.getColor();
		penTransparency = penOptionsView.getTransparency();
		penThickness = penOptionsView.getThickness();

		// The transparency read from the view is replaced by a fixed 100. Type 1 maps to draw type
		// 5, which halves it to 50.
		penTransparency = 100;
		if (mapMarkerTypeToDrawType() == 5)
			penTransparency /= 2;
	}


	/**
	 * Matches the argument by identity against the three option fields; any other view is left as
	 * it is. The new LayoutParams carry no rules, so only the margins place the popup from the
	 * parent's top-left corner.
	 */
	private void layoutOptionView(Object view) {

		if( view instanceof LinearLayout && modeOptionLayout == (LinearLayout)view ) {
			// the mode option layout keeps its layout
		} else if( view instanceof LinearLayout && pointerOptionLayout == (LinearLayout)view ) {

			if (!portrait) {
				// In landscape the popup sits 61 dp from the left, beside the vertical button
				// column. In portrait it sits 44 dp from the top, below the horizontal row.
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.topMargin = DisplayUtil.dipToPixel(this, 35.33f);
				param.leftMargin = DisplayUtil.dipToPixel(this, 61.0f);
				pointerOptionLayout.setLayoutParams(param);
			} else {
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.topMargin = DisplayUtil.dipToPixel(this, 44.0f);
				param.leftMargin = DisplayUtil.dipToPixel(this, 0.0f);
				pointerOptionLayout.setLayoutParams(param);
			}
		} else if( view instanceof PenDrawOptionsView && penOptionsView == (PenDrawOptionsView)view ) {

			if (!portrait) {
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.topMargin = DisplayUtil.dipToPixel(this, 0.0f);
				param.leftMargin = DisplayUtil.dipToPixel(this, 61.0f);
				penOptionsView.setLayoutParams(param);
			} else {
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.topMargin = DisplayUtil.dipToPixel(this, 44.0f);
				param.leftMargin = DisplayUtil.dipToPixel(this, 0.0f);
				penOptionsView.setLayoutParams(param);
			}
		}
	}
	
	/**
	 * penType arrives as the options view's raw type index. Indexes 0 and 1 select engine pen mode
	 * 1, index 3 selects 16, and anything else selects 0.
	 */
	private void applyPenSettings(int penType, int penDrawSize, int penColor, int penTransparency) {
		int ptType = 0;
		
		switch (penType) {
		case 0:
		case 1:
			ptType = 1;
			break;
		case 3:
			ptType = 16;
			break;
		default:
			ptType = 0;
			break;
		}

		EvInterface.getInterface().ISetPenMode(ptType, true);
		
		// Integer scaling with a floor of 1. Size 10 gives 120/50 = 2, and size 4 gives 48/50 = 0,
		// which becomes 1 so the pen never has zero width.
		penDrawSize = 12 * penDrawSize / 50;
		penDrawSize = penDrawSize != 0 ? penDrawSize : 1;
		
		EvInterface.getInterface().ISetPenSize(penDrawSize);
		EvInterface.getInterface().ISetPenColor(penColor);
		EvInterface.getInterface().ISetPenTransparency(penTransparency);

	}

	/**
	 * Flips the flag, tells the engine and swaps the icon. The next setMode call reads the flag to
	 * enable or disable markerModeButton.
	 */
	private void toggleAnnotationShow() {
		annotationShown = !annotationShown;
		EvInterface.getInterface().IAnnotationShow(annotationShown);
		if (annotationShown) {
			inkOnOffButton.setImageResource(DrawableRes.ico_showpen_on);
		} else {
			inkOnOffButton.setImageResource(DrawableRes.ico_showpen_off);
		}
	}

	/**
	 * Chains the pen-settings, eraser and erase-all buttons after the mode button. In portrait
	 * each sits to the right of the previous one (44×40 dp); in landscape each sits below it
	 * (56×40 dp).
	 */
	private void updateButtonLayout() {

		if (portrait) {
			int buttonWidth = DisplayUtil.dipToPixel(this, 44.0f);
			int buttonHeight = DisplayUtil.dipToPixel(this, 40.0f);
			int topMargin = DisplayUtil.dipToPixel(this, 2.67f);
			int leftMargin = DisplayUtil.dipToPixel(this, 4.0f);

			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);

			param1.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_mode);
			// ALIGN_PARENT_TOP is a boolean rule, so the id passed here only acts as a non-zero
			// "true" value.
			param1.addRule(RelativeLayout.ALIGN_PARENT_TOP, IdRes.slide_show_mode);
			param1.topMargin = topMargin;
			param1.leftMargin = leftMargin;

			param2.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_settings);
			param2.addRule(RelativeLayout.ALIGN_PARENT_TOP, IdRes.slide_show_settings);
			param2.topMargin = topMargin;
			param2.leftMargin = leftMargin;

			param3.addRule(RelativeLayout.RIGHT_OF, IdRes.slide_show_eraser);
			param3.addRule(RelativeLayout.ALIGN_PARENT_TOP, IdRes.slide_show_eraser);
			param3.topMargin = topMargin;
			param3.leftMargin = leftMargin;

			penSettingsButton.setLayoutParams(param1);
			eraserButton.setLayoutParams(param2);
			eraseAllButton.setLayoutParams(param3);
		} else {
			int buttonWidth = DisplayUtil.dipToPixel(this, 56.0f);
			int buttonHeight = DisplayUtil.dipToPixel(this, 40.0f);
			int topMargin = DisplayUtil.dipToPixel(this, 3.33f);
			int leftMargin = DisplayUtil.dipToPixel(this, 3.0f);

			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);

			param1.addRule(RelativeLayout.BELOW, IdRes.slide_show_mode);
			param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, IdRes.slide_show_mode);
			param1.topMargin = topMargin;
			param1.leftMargin = leftMargin;

			param2.addRule(RelativeLayout.BELOW, IdRes.slide_show_settings);
			param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, IdRes.slide_show_settings);
			param2.topMargin = topMargin;
			param2.leftMargin = leftMargin;

			param3.addRule(RelativeLayout.BELOW, IdRes.slide_show_eraser);
			param3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, IdRes.slide_show_eraser);
			param3.topMargin = topMargin;
			param3.leftMargin = leftMargin;

			penSettingsButton.setLayoutParams(param1);
			eraserButton.setLayoutParams(param2);
			eraseAllButton.setLayoutParams(param3);
		}
		
		// New LayoutParams take effect on the next layout pass, which these calls request.
		penSettingsButton.requestLayout();
		eraserButton.requestLayout();
		eraseAllButton.requestLayout();
	}

	/**
	 * Recomputes portrait from the new configuration and reapplies the popup margins and button
	 * chain for that orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;

		layoutOptionView(modeOptionLayout);
		layoutOptionView(pointerOptionLayout);
		layoutOptionView(penOptionsView);

		updateButtonLayout();
	}

	// a touch outside an open option popup closes it
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Rect rect = new Rect();
			View popupView = null;
			// A pointer palette that is open takes priority; otherwise the pen options view is
			// checked. Those views are visible only in the two property modes, so a down-touch
			// outside them returns to the base mode and is consumed instead of reaching the slide.
			if (pointerOptionLayout != null && pointerOptionLayout.getVisibility() == View.VISIBLE) {
				popupView = pointerOptionLayout;
			} else if (modeOptionLayout != null && penOptionsView.getVisibility() == View.VISIBLE) {
				popupView = penOptionsView;
			}

			if (popupView != null) {
				popupView.getGlobalVisibleRect(rect);
				if (!rect.contains((int) event.getX(), (int) event.getY())) {
					if (mode == MODE_POINTER_PROPERTY) {
						setMode(MODE_POINTER);
					} else if (mode == MODE_MARKER_PROPERTY) {
						setMode(MODE_MARKER);
					}
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * A result with request code 21 carries color extras, which go to applyColorResult.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 21){
				applyColorResult(data);
			} 
		}
	}

	public void applyColorResult(Intent data) {
		int color_type	= data.getIntExtra("color_type", 0);
		int color_value	= data.getIntExtra("color_value", 0);
		penOptionsView.setOtherColor(color_value);

		// Both extras default to 0. Color type 8 sends the value to the engine as a fill color;
		// any other type sets the pen transparency to 100 instead.
		if ( color_type == 8 )
			EvInterface.getInterface().ISetFillColor(color_value);
		else
			EvInterface.getInterface().ISetPenTransparency(100);
	}

	// EngineDrawListener
	@Override
	public Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config config, boolean isFull) {
		// The engine asks for the bitmap it renders into, and surfaceView supplies it. The isFull
		// argument is not used.
		return surfaceView.obtainBitmap(nWidth, nHeight, config);
	}

	@Override
	public void onDrawBitmap(int nType, int nDstPageNum, int nEffect, int nProgress, int[] param5) {

		// Draw type 44 only asks the engine to draw again. Any other type presents the frame and
		// then syncs the seek bar and the eraser buttons with the page now shown.
		if( nType == 44 ){
			EvInterface.getInterface().IReDraw();
		}else{
			surfaceView.drawFrame();
			updateSeekBarProgress();
			updateEraserState();
		}
	}

	/**
	 * The first and last pages are pinned to exactly 0 and 100. Pages in between are scaled by
	 * pageToProgress.
	 */
	public void updateSeekBarProgress() {
		int nCurPage = EvInterface.getInterface().IGetConfig().nCurPage;

		if( nCurPage == startPage ){
			previewSeekBar.setProgress(0);
		} else if (nCurPage == endPage){
			previewSeekBar.setProgress(100);
		} else {
			previewSeekBar.setProgress(pageToProgress(nCurPage));
		}
	}

	/**
	 * No thumbnails are supplied to the engine.
	 */
	@Override
	public Bitmap GetThumbnailBitmap(int nPageNum, int nWidth, int nHeight) {
		return null;
	}

	@Override
	public void GiveWarning(int warningCode) {
	}

	/**
	 * Engine code 14 switches to the finished screen; every other code is ignored.
	 */
	@Override
	public void onCoreNotify(int code) {
		switch (code) {
		case 14:
			showFinishedScreen(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Only marker and eraser modes care about this. The eraser buttons are enabled only while the
	 * current page has annotations, and eraser mode drops back to MODE_MARKER once the page has
	 * none.
	 */
	public void updateEraserState() {
		if (mode != MODE_MARKER && mode != MODE_ERASER) {
			return;
		}

		int nCurPage = EvInterface.getInterface().IGetConfig().nCurPage;
		boolean existPenAnnot = false;
		if (EvInterface.getInterface().IGetPDFAnnotCountForSlide(nCurPage) > 0) {
			existPenAnnot = true;
		}

		eraserButton.setEnabled(existPenAnnot);
		eraseAllButton.setEnabled(existPenAnnot);
		if (mode == MODE_ERASER && !existPenAnnot) {
			setMode(MODE_MARKER);
		}
	}

	/**
	 * If no page from startPage to endPage has annotations, the activity finishes at once. If the
	 * engine reports the PDF cannot be saved, the user is told and the activity finishes.
	 * Otherwise Done applies the annotations before finishing, and Cancel finishes without
	 * applying them.
	 */
	public void showSaveDialog() {

		int nCurPage = startPage;
		boolean hasPenAnnot = false;
		// The loop stops at the first page with annotations, so hasPenAnnot ends true exactly when
		// some page in range has them. If startPage exceeds endPage the body never runs and it
		// stays false.
		for (; nCurPage <= endPage; nCurPage++) {
			if (EvInterface.getInterface().IGetPDFAnnotCountForSlide(nCurPage) > 0) {
				hasPenAnnot = true;
			}
			else {
				hasPenAnnot = false;
			}
			if (hasPenAnnot) {
				break;
			}
		}

		if (!hasPenAnnot) {
			finishWithResult();
			return;
		}

		if (!EvInterface.getInterface().IIsPDFSaveAble()) {

			new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle()) 
			.setMessage(StringRes.pdf_cannot_save_ink)
			.setTitle(StringRes.pdf_restrict_editing)
			.setPositiveButton(StringRes.cm_btn_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finishWithResult();
				}
			}).show();

		} else {

			AlertDialog savedlg = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle()) 
			.setMessage(StringRes.dm_slide_show_draw_conform)
			.setTitle(StringRes.dm_slide_show_marker_annotation)
			.setPositiveButton(StringRes.cm_btn_done, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EvInterface.getInterface().IPDFApplySlideAnnot();
					finishWithResult();
				}
			}).setNeutralButton(StringRes.cm_btn_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finishWithResult();
				}
			}).show();
			// An outside touch cannot dismiss the dialog; the user has to pick a button.
			savedlg.setCanceledOnTouchOutside(false);
			// In Android's constants BUTTON1, BUTTON2 and BUTTON3 are the positive, negative and
			// neutral slots. The builder above sets only positive (Done) and neutral (Cancel),
			// hence the null checks. Each button found is limited to one line with an end
			// ellipsis.
			Button cancelButton =  savedlg.getButton(DialogInterface.BUTTON2); 

			if (cancelButton != null) {
				cancelButton.setSingleLine();
				cancelButton.setEllipsize(TextUtils.TruncateAt.END);
			}

			Button disabledDoneButton = savedlg.getButton(DialogInterface.BUTTON3); 

			if (disabledDoneButton != null) {
				disabledDoneButton.setSingleLine();
				disabledDoneButton.setEllipsize(TextUtils.TruncateAt.END);
			}

			Button doneButton = savedlg.getButton(DialogInterface.BUTTON1); 

			if (doneButton != null) {
				doneButton.setSingleLine();
				doneButton.setEllipsize(TextUtils.TruncateAt.END);
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Space, Enter and Page Down send play code 2, and Page Up sends code 1. These are the
		// same codes pageClickListener uses for the next and previous buttons.
		case KeyEvent.KEYCODE_ESCAPE:
			showSaveDialog();
			break;
		case KeyEvent.KEYCODE_SPACE:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_PAGE_DOWN:
			EvInterface.getInterface().ISlideShowPlay(2);
			break;
		// On the finished screen, right and left mirror the swipe gestures: right opens the save
		// dialog and left returns to the slides.
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (mode == MODE_FINISHED)
				showSaveDialog();
			else
				EvInterface.getInterface().ISlideShowPlay(2);
			break;
		case KeyEvent.KEYCODE_PAGE_UP:
			EvInterface.getInterface().ISlideShowPlay(1);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (mode == MODE_FINISHED)
				showFinishedScreen(false);
			else
				EvInterface.getInterface().ISlideShowPlay(1);
			break;
		case KeyEvent.KEYCODE_MOVE_HOME:
			EvInterface.getInterface().IMovePage(0, 0);
			break;
		case KeyEvent.KEYCODE_MOVE_END:
			EvInterface.getInterface().IMovePage(5, 0);
			break;   
		}   
		// Every key, handled above or not, still reaches the default handling.
		return super.onKeyDown(keyCode, event);
	}

	// Pdf PageMove Listener..
	@Override
	public void onPageMove(int fromPage, int toPage, int moveType) {
	}

	/**
	 * A one-shot timer of three seconds whose one-second ticks do nothing. When it finishes, the
	 * popup closes into MODE_SLIDE_SHOW whatever mode it was opened from.
	 */
	private CountDownTimer			autoHideTimer		= new CountDownTimer(3000L, 1000L) {

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			autoHideTimer.cancel();
			setMode(MODE_SLIDE_SHOW);
		}
	};

	/**
	 * Progress의 값에 대응하는 페이지 번호를 반환한다.
	 */
	public int progressToPage() {
		// Example with start 3 and pageCount 5: progress 50 gives 5×0.5 = 2.5, truncated to 2,
		// plus 1 is 3, then 3 + 2 = page 5. Progress 100 gives 6, which is clamped to 5, i.e. page
		// 7.
		int page = (int) (pageCount * (previewSeekBar.getProgress() / 100.0F)) + 1;
		if (page < 1)	page = 1;		// 0인 경우 최소 1
		else if (page > pageCount)	page = pageCount;	// 총 Page를 넘어가는 경우 최대 pageCount
		page += startPage - 1;

		return page;
	}

	/**
	 * 페이지 번호에 대응하는 progress의 값을 반환한다.
	 */
	public int pageToProgress(int page) {
		// pageCount − (endPage − page) − 1 equals page − startPage, so this is 100 × (page −
		// startPage) / (pageCount − 1). Example: start 3, end 7, page 5 gives 25 × 2 = 50, which
		// progressToPage maps back to page 5.
		return (int) (100.0F / (pageCount - 1) * (pageCount - (endPage - page) - 1));
	}

	/**
	 * OnPDFHyperLink records the link reported by the engine, and it is read back through the
	 * accessors below. The flag is cleared only through setHyperlinkFound.
	 */
	private boolean hyperlinkFound = false;
	private String hyperlinkUrl = null;

	/**
	 * The annotation callbacks below are left empty. Annotation presence is queried directly with
	 * IGetPDFAnnotCountForSlide instead.
	 */
	@Override
	public void OnReceiveAnnot() {
	}

	@Override
	public void OnSetCurrAnnot(int nType, int nPageNumber, int left, int top, int right, float x1, float y1,
			float x2, float y2, String strContents, long lAnnotID, int nButton, float fLineWeight, int nStatusFlag) {
	}

	@Override
	public void OnPDFRemoveAnnotation(boolean bSuccess) {
	}

	@Override
	public void OnSelectAnnots(int nAnArrySize, int nLeft, int nTop, int nRight, boolean bIsResized, float fRotationAngle, boolean isPro, int nSize, boolean isTextEdit, int nAnnotType, boolean bResult, float fAdd) {
	}

	@Override
	public void OnPDFIdleStatus() {
	}

	@Override
	public void OnPDFUndoRedoResult(int nUndoRedoType, int[] arrayCurrAnPage) {
	}

	@Override
	public void OnChangeScreenEnd() {
	}

	@Override
	public void OnSetNextAnnot(int nType, int nPageNumber, int nIndex, int nPageCount, float x1, float y1, float x2, float y2,
			String strContents, long lAnnotID, int nButton, float fLineWeight, int flag) {
	}

	@Override
	public void OnSetPrevAnnot(int nType, int nPageNumber, int nIndex, int nPageCount, float x1, float y1, float x2, float y2,
			String strContents, long lAnnotID, int nButton, float fLineWeight, int flag) {
	}

	@Override
	public void OnReceiveNextAnnot(int nType, int nPageNumber, int nIndex, int nPageCount, String strContents, float x1, float y1, float x2,
			float y2, long lAnnotID, int nButton, int nFlag) {
	}

	@Override
	public void OnReceivePrevAnnot(int nType, int nPageNumber, int nIndex, int nPageCount, String strContents, float x1, float y1, float x2,
			float y2, long lAnnotID, int nButton, int nFlag) {
	}

	@Override
	public void OnDrawThumbnailBitmap(int nPageNumber) {
	}

	@Override
	public void OnPDFCantThumbnail() {
	}

	@Override
	public void OnPDFHyperLink(String strHyperLink, int nLeft, int nTop, int nRight, int nBottom) {
		hyperlinkFound = true;
		hyperlinkUrl = strHyperLink;
	}

	@Override
	public void OnPDFRemoveAnnotations(boolean bSuccess, int[] arrayCurrAnPage) {
	}

	@Override
	public void OnPDFMoveAnnotation(long lAnnotID, float arg1, float arg2, float arg3, float arg4) {
	}

	@Override
	public void OnPDFCreateAnnotation(long lAnnotID, int nType, int nLeft, int nTop, int nWidth, int nHeight, String strContents, String strFont, String strBorder, String strOpaci, int nPattern, int nSize, int nDuration, int nDelay, float fRotationAngle, int nTextSize, int nTextRotationAngle, float x1, float y1, float x2, float y2) {
	}

	@Override
	public void OnSingleTap(int nX, int nY) {

	}

	public String getHyperlinkUrl() {
		return hyperlinkUrl;
	}

	public boolean isHyperlinkFound() {
		return hyperlinkFound;
	}

	public void setHyperlinkFound(boolean set) {
		hyperlinkFound = set;
	}

	/**
	 * Set once in onCreate so that pageCount = endPage − startPage + 1. The seek bar conversions
	 * and showSaveDialog depend on this.
	 */
	private int startPage, endPage, pageCount;

	private int pointerColor;

	/**
	 * Returns early when the mode is unchanged. Otherwise it resets the shared button states, runs
	 * the per-mode engine and state setup, stores the mode, forwards it to touchListener and
	 * applies the visibility row.
	 */
	public void setMode(int mode) {

		if (this.mode == mode)
			return;

		penSettingsButton.setSelected(false);
		eraserButton.setSelected(false);

		// Marker mode can be entered from the popup only while annotations are shown.
		markerModeButton.setEnabled(annotationShown);
		inkModeButton.setEnabled(true);

		// Called with the new mode before this.mode changes, so the icon always reflects the mode
		// being entered.
		updateModeIcon(mode);

		int visibilityConfig[] = ModeVisibility.defaultVisibility;
		switch (mode) {
		case MODE_POINTER:
			visibilityConfig = ModeVisibility.pointerVisibility;

			penSettingsButton.setContentDescription(getString(StringRes.slide_show_tooltip_pen_setting));

			pointerDrawView.setColor(pointerColor);
			// Pointer mode puts the engine in pen mode 0, the same value the popup uses, and sends
			// the chosen color to the pointer overlay.
			EvInterface.getInterface().ISetPenMode(0, true);

			// focus
			if (penSettingsButton.getNextFocusDownId() != IdRes.slide_show_pointer_color01) {
				penSettingsButton.setNextFocusDownId(IdRes.slide_show_pointer_color01);
			}
			break;

		case MODE_POINTER_PROPERTY:
			visibilityConfig = ModeVisibility.pointerSettingsVisibility;
			penSettingsButton.setSelected(true);

			break;

		case MODE_MARKER:
		{
			// The mode is stored before the engine calls below, so anything that reads mode during
			// them, such as updateEraserState, already sees MODE_MARKER.
			this.mode = mode;

			visibilityConfig = ModeVisibility.markerVisibility;

			loadPenSettings();

			applyPenSettings(penType, penThickness, penColor, penTransparency);

			// 현재 페이지에 펜 어노테이션이 없는 경우 비활성화 시킴::
			int nCurPage = EvInterface.getInterface().IGetConfig().nCurPage;
			boolean existPenAnnot = false;
			if (EvInterface.getInterface().IGetPDFAnnotCountForSlide(nCurPage) != 0) {
				existPenAnnot = true; 
			}

			eraserButton.setEnabled(existPenAnnot);
			eraseAllButton.setEnabled(existPenAnnot);

			// focus

			if (penSettingsButton.getNextFocusDownId() != IdRes.pendraw_pencle_type) {
				penSettingsButton.setNextFocusDownId(IdRes.pendraw_pencle_type);
			}
		}
		break;

		case MODE_MARKER_PROPERTY:
			visibilityConfig = ModeVisibility.markerSettingsVisibility;

			penSettingsButton.setSelected(true);

			break;

		case MODE_ERASER:
			visibilityConfig = ModeVisibility.eraserVisibility;

			eraserButton.setSelected(true);
			EvInterface.getInterface().ISetPenMode(10, true);

			break;

		case MODE_SHOW_POPUP:
			// Each entry restarts the three-second countdown. The mode buttons are then marked to
			// show which mode the popup was opened from.
			autoHideTimer.start();
			visibilityConfig = ModeVisibility.popupVisibility;
			slideModeButton.setSelected(false);
			pointerModeButton.setSelected(false);
			markerModeButton.setSelected(false);

			// this.mode still holds the previous mode at this point. onBackPressed later reads
			// these selections to return to that mode.
			if (this.mode == MODE_SLIDE_SHOW) {
				slideModeButton.setSelected(true);
			} else if (this.mode == MODE_POINTER) {
				pointerModeButton.setSelected(true);
			} else if (this.mode == MODE_MARKER || this.mode == MODE_ERASER) {
				markerModeButton.setSelected(true);
			}

			// Drawing is switched off in the engine while the popup is open.
			EvInterface.getInterface().ISetPenMode(0, true);
			break;

		case MODE_FINISHED:
			// Every control is hidden and the timer stopped, so the finished screen cannot be
			// replaced by slide show mode on a timeout.
			visibilityConfig = ModeVisibility.hiddenVisibility;
			autoHideTimer.cancel();
			break;

		default:
			break;
		}

		// touchListener receives every mode change, so touches on the slide follow the new mode.
		this.mode = mode;
		touchListener.setMode(mode);

		// Index 0 covers both the mode and close buttons, and index 2 covers both erasers.
		// Together they match the seven-column layout of ModeVisibility.
		modeButton.setVisibility(visibilityConfig[0]);
		closeButton.setVisibility(visibilityConfig[0]);
		penSettingsButton.setVisibility(visibilityConfig[1]);
		eraseAllButton.setVisibility(visibilityConfig[2]);
		eraserButton.setVisibility(visibilityConfig[2]);
		prevPageButton.setVisibility(visibilityConfig[3]);
		nextPageButton.setVisibility(visibilityConfig[3]);
		modeOptionLayout.setVisibility(visibilityConfig[4]);
		pointerOptionLayout.setVisibility(visibilityConfig[5]);
		penOptionsView.setVisibility(visibilityConfig[6]);

		// These overrides come after the table: the finished screen keeps the close button, plain
		// slide show hides the seek bar and close button, and every other mode shows the seek bar.
		if (this.mode == MODE_FINISHED) {
			closeButton.setVisibility(View.VISIBLE);
			previewSeekBar.setVisibility(View.INVISIBLE);
		}
		else if (this.mode == MODE_SLIDE_SHOW) {
			previewSeekBar.setVisibility(View.INVISIBLE);
			closeButton.setVisibility(View.GONE);
			
		} else {
			previewSeekBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Marker modes tint the mode button with the options view color. Pointer modes set a base
	 * image that updatePointerModeIcon then replaces. The popup and finished modes leave the icon
	 * unchanged.
	 */
	private void updateModeIcon(int mode) {
		switch (mode) {
		case MODE_SLIDE_SHOW:
			modeButton.setImageResource(DrawableRes.show_mode_btn_slide_selector);
			break;
		case MODE_POINTER:
		case MODE_POINTER_PROPERTY:
			modeButton.setImageResource(DrawableRes.show_ico_pointer_red_n);
			updatePointerModeIcon();
			break;
		case MODE_MARKER:
		case MODE_MARKER_PROPERTY:
		case MODE_ERASER: {
			modeButton.setColor(penOptionsView.getColor());
			modeButton.setImageResource(DrawableRes.slideshow_pen_selector);
		}
		break;
		default:
			break;
		}

	}

	/**
	 * Palette entries 2 to 5 get their own selectors. pointerColor1, or any color not found in the
	 * palette, falls back to the red selector.
	 */
	private void updatePointerModeIcon() {
		if ( pointerColor == pointerColor2.getColor() ) {
			modeButton.setImageResource(DrawableRes.slideshow_pointer_yellow_selector);
		} else if ( pointerColor == pointerColor3.getColor() ) {
			modeButton.setImageResource(DrawableRes.slideshow_pointer_green_selector);
		} else if ( pointerColor == pointerColor4.getColor() ) {
			modeButton.setImageResource(DrawableRes.slideshow_pointer_blue_selector);
		} else if ( pointerColor == pointerColor5.getColor() ) {
			modeButton.setImageResource(DrawableRes.slideshow_pointer_violet_selector);
		} else {
			modeButton.setImageResource(DrawableRes.slideshow_pointer_red_selector);
		}
	}

	/**
	 * Swaps between surfaceView and the last-slide view with its text. Leaving the finished screen
	 * reopens the popup, which restarts the auto-hide timer.
	 */
	private void showFinishedScreen(boolean finished) {
		if (finished) {
			surfaceView.setVisibility(View.GONE);
			finishedText.setVisibility(View.VISIBLE);
			lastSlideView.setVisibility(View.VISIBLE);

			setMode(MODE_FINISHED);
		} else {
			finishedText.setVisibility(View.GONE);
			lastSlideView.setVisibility(View.GONE);
			surfaceView.setVisibility(View.VISIBLE);

			setMode(MODE_SHOW_POPUP);
		}
	}

	/**
	 * Writes the settings into the launching intent using the same keys that onCreate and
	 * initMarkerOptions read. Thickness and type are the raw values from the options view.
	 */
	public void finishWithResult() {
		Intent intent = getIntent();
		intent.putExtra("POINTER_COLOR", pointerColor);
		intent.putExtra("MARKER_COLOR", penColor);
		intent.putExtra("MARKER_THICKNESS", penOptionsView.getThickness());
		intent.putExtra("MARKER_TYPE", penOptionsView.getType());
		intent.putExtra("PEN_SHOW", annotationShown);

		setResult(RESULT_OK, intent);
		finish();
	}

	private View.OnClickListener colorClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The old selection must be looked up before pointerColor changes, because the lookup
			// matches on pointerColor. The MODE_POINTER branch of setMode then sends the new color
			// to pointerDrawView.
			MarkerColorImageView view = getSelectedPointerColorView();

			pointerColor = ((MarkerColorImageView)v).getColor();

			updatePointerModeIcon();
			setMode(MODE_POINTER);

			view.setSelected(false);
			v.setSelected(true);
		}
	};

	private View.OnClickListener pageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			autoHideTimer.cancel();

			// While the popup is open, each page tap restarts the countdown, so the popup closes
			// three seconds after the last tap.
			if (mode == MODE_SHOW_POPUP)
				autoHideTimer.start();

			if (v == nextPageButton) {
				SlideAPI.getInstance().slideShowPlay(2, 1, -1, false);
			} else if (v == prevPageButton) {
				SlideAPI.getInstance().slideShowPlay(1, 1, -1, false);
			}
		}
	};

	/**
	 * Returns false so the SeekBar still handles the drag itself. The engine jumps to the chosen
	 * page only when the finger lifts.
	 */
	private View.OnTouchListener seekTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			autoHideTimer.cancel();

			if (mode == MODE_SHOW_POPUP)
				autoHideTimer.start();

			if (event.getAction() == MotionEvent.ACTION_UP) {
				EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, progressToPage());
			}

			return false;
		}
	};

	/**
	 * Stops the auto-hide timer before acting. Entering the popup through setMode starts it again.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			autoHideTimer.cancel();

			if (v == modeButton)
				setMode(MODE_SHOW_POPUP);
			else if (v == penSettingsButton) {
				// A tap on this button while a property popup is open normally lands outside the
				// popup, so dispatchTouchEvent handles it first. That is why no property mode
				// appears in this chain.
				if (mode == MODE_SLIDE_SHOW) {
					setMode(MODE_SHOW_POPUP);
				} else if (mode == MODE_POINTER) {
					setMode(MODE_POINTER_PROPERTY);
				} else if (mode == MODE_MARKER) {
					setMode(MODE_MARKER_PROPERTY);
				} else if (mode == MODE_ERASER) {
					setMode(MODE_MARKER);
				}

				layoutOptionView(modeOptionLayout);
				layoutOptionView(pointerOptionLayout);
				layoutOptionView(penOptionsView);


			} else if (v == eraserButton) {
				// The eraser button toggles between eraser and marker mode, using its own selected
				// state.
				if (eraserButton.isSelected())
					setMode(MODE_MARKER);
				else
					setMode(MODE_ERASER);
			} else if (v == slideModeButton) {
				setMode(MODE_SLIDE_SHOW);
			} else if (v == pointerModeButton) {
				getSelectedPointerColorView().setSelected(true);
				setMode(MODE_POINTER);
			} else if (v == markerModeButton) {

				// Restores the snapshot from initMarkerOptions. The MODE_MARKER branch of setMode
				// then reloads the fields from the options view.
				penType			= savedPenTypeValue;
				penThickness	= savedTickness;
				penColor		= savedColor;
				penTransparency	= savedTransparency;
				setMode(MODE_MARKER);
			} else if (v == inkModeButton) {
				toggleAnnotationShow();
				setMode(MODE_SLIDE_SHOW);
			} else if (v == eraseAllButton) {
				// Clears every annotation on the current page. The eraser buttons are disabled
				// because nothing is left to erase, and the mode is unchanged.
				int nCurPage = EvInterface.getInterface().IGetConfig().nCurPage;
				EvInterface.getInterface().IRemoveAllPDFAnnotationForSlide(nCurPage);
				eraserButton.setEnabled(false);
				eraseAllButton.setEnabled(false);
			} else if (v == closeButton) {
				showSaveDialog();
			}
		}
	};
	/**
	 * downX is captured on the down event. On the up event, a travel of more than 40 px to the
	 * right returns to the slides, and more than 40 px to the left opens the save dialog. Smaller
	 * movements do nothing.
	 */
	private View.OnTouchListener swipeTouchListener = new View.OnTouchListener() {
		float downX, deltaX;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				deltaX = event.getX() - downX;
				if (deltaX > 40.0f) {
					// left to right
					showFinishedScreen(false);
				} else if (deltaX < -40.0f) {
					// right to left
					showSaveDialog();
				}
				break;
			}

			return false;
		}
	};

	/**
	 * Set from SHOW_ANNOTATION and flipped by toggleAnnotationShow. setMode reads it to enable
	 * markerModeButton.
	 */
	private boolean					annotationShown;

	private ImageView inkOnOffButton;


	/**
	 * From the popup, goes back to the mode whose button is marked. From a property mode, closes
	 * the property popup. From any other mode, opens the save dialog.
	 */
	@Override
	public void onBackPressed() {

		if (mode == MODE_SHOW_POPUP) {
			if (eraserButton.isSelected()) {
				setMode(MODE_ERASER);
			} else if (slideModeButton.isSelected()) {
				setMode(MODE_SLIDE_SHOW);
			} else if (pointerModeButton.isSelected()) {
				setMode(MODE_POINTER);
			} else if (markerModeButton.isSelected()) {
				setMode(MODE_MARKER);
			} 
			// Returning to pointer or marker mode does not stop the timer, so it is cancelled
			// here. Otherwise the pending timeout would later force MODE_SLIDE_SHOW.
			if (mode != MODE_SHOW_POPUP)
				autoHideTimer.cancel();
			return;
		} else if (mode == MODE_POINTER_PROPERTY) {
			setMode(MODE_POINTER);
			return;
		} else if (mode == MODE_MARKER_PROPERTY) {
			setMode(MODE_MARKER);
			return;
		}

		showSaveDialog();
	}

	// EVER
	@Override
	public void onLoadFail(int nErrorType) { };

	/**
	 * These load, search, edit and save callbacks are left empty. Engine events are handled in
	 * onDrawBitmap, onCoreNotify and OnPDFHyperLink instead.
	 */
	@Override
	@Deprecated
	public void onLoadComplete(int nPageCnt) { };

	@Override
	public void onTotalLoadComplete() { };

	@Override
	public void onTerminate() { };

	@Override
	public void onSearchMode(int arg0, int arg1, int arg2, int nFoundCount) {};

	@Override
	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) { };
	
	@Override
	@Deprecated
	public void onEditCopyCut(int nDocumentType, int nPageNum, int nObjectType, String strCopyText, String strCopyHtml, int bIsCut) {};

	@Override
	@Deprecated
	public void onCloseDoc(){
	};

	@Override
	public void onSaveDoc(int nSaveState) { };

}
