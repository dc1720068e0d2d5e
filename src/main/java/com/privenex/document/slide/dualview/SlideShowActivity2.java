/*
 * Runs a slide show on the device screen while mirroring it to an external display, and lets the
 * presenter switch between slide navigation, a coloured pointer, pen/highlighter/ruler ink and an
 * eraser. onCreate opens the presentation through SlideShowExternalDisplay and wires the views. It
 * also reads earlier pointer and pen settings from the launching intent and, for PPS files,
 * initializes the engine and opens the document itself. The engine calls back through the listener
 * methods: onDrawBitmap and getBitmap feed the internal surface, while OnPptSlideShowDrawBitmap
 * and OnPptSlideShowGetBitmap feed the external one. setMode is the only place mMode changes, and
 * it also sets toolbar visibility and the pointer overlay; finishWithResult turns pen drawing off
 * and returns the current settings as the activity result.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.config.AppPaths;
import app.config.FileUtils;
import app.log.BitmapActivity;
import app.util.ActionBarTooltip;
import app.util.DisplayUtil;
import app.util.FileUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.slide.SlideShowSurfaceView;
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

/**
 * 외부모니터 연결시 쓰기위한 Slide Show SlideShowActivity2.
 * 
 *
 */
public class SlideShowActivity2 extends BitmapActivity implements 
		EvListener.EngineDrawListener, 
		EvListener.EngineViewExtListener,
		EvListener.PptEditorListener,
		E.EV_MOVE_TYPE,
		E.EV_PEN_MODE,
		E.EV_SLIDESHOW_PLAY_TYPE {


	/**
	 * Mode별 View Show/Hide 에 Visibility.
	 * 
	 */
	public static class ModeVisibility {
		// 0: Mode 아이콘, 1: Settings, 2: Eraser/EraserAll, 3: (미사용), 4: Mode Options, 5: Pointer Options, 6: Pen Options
		public static final int[] 	defaultVisibility  = {View.VISIBLE, View.GONE,    View.GONE, View.GONE, View.GONE, View.GONE, View.GONE };
		/**
		 * Applied by setMode for mode 2 (pointer): the mode icon and settings button show, and the
		 * eraser buttons and all option panels stay hidden.
		 */
		public static final int[] 	penVisibility      = {View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE };
		/**
		 * Applied for mode 3 (pointer options): same as pointer mode, plus index 5, the pointer
		 * colour option layout.
		 */
		public static final int[] 	highlightVisibility= {View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE };
		/**
		 * Applied for mode 4 (pen): the settings button and both eraser buttons (index 2) are
		 * visible.
		 */
		public static final int[] 	pointerVisibility  = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE };
		/**
		 * Applied for mode 5 (pen options): pen mode's buttons plus index 6, the pen options view.
		 */
		public static final int[]	rulerVisibility    = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE };
		/**
		 * Applied for mode 6 (eraser); it matches the pen-mode layout, and the selected eraser
		 * button marks the difference.
		 */
		public static final int[]	eraserVisibility   = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE };
		/**
		 * Applied for mode 7 (mode selection): only the mode option layout (index 4) shows, and
		 * the mode icon itself is hidden.
		 */
		public static final int[]	markerVisibility   = {View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE };
	}

	/**
	 * Added to the engine's current page in updateNote to form the page whose note is shown; it is
	 * 0 here, so the engine page is used as it is.
	 */
	protected int pageOffset = 0;

	/**
	 * Assigned in onCreate from EvInterface.getInterface() and used for most engine calls in this
	 * class.
	 */
	protected EvInterface mEvInterface		= null;

	/**
	 * 터치에 이벤트를 처리를 담당({@link SlideShowExternalGestureHandler})
	 */
	private SlideShowExternalGestureHandler mModeController = null;

	/**
	 * Parent layout that every ActionBarTooltip in this class is anchored to.
	 */
	private RelativeLayout mSlideContainer = null;
	// Slide Show OutputView
	protected SlideShowExternalSurfaceView externalSurface = null;
	/**
	 * Internal preview surface; onDrawBitmap redraws it and getBitmap hands out its bitmap once
	 * slideReady is set.
	 */
	private SlideShowSurfaceView surfaceView = null;
	
	// 포인터 그리기를 담당 OutputView
	private PointerDrawView mPointerDrawView = null;

	// 공유 페이지 이동 버튼
	private ImageView mPagePrevButton	 = null;
	private ImageView mPageNextButton	 = null;

	// 컨트롤러 Option(Slide/Pointer/Marker/Ink 선택)
	private LinearLayout mModeOptionLayout = null;
	/**
	 * Buttons inside the mode option layout; in mode 7 their selected state marks the mode that
	 * was active before the selector opened, and onBackPressed reads it to return there.
	 */
	private ImageView mSlideModeButton	 = null;
	private ImageView mPointerModeButton = null;
	private ImageView mMarkerModeButton  = null;
	private ImageView mInkModeButton  = null;
	/**
	 * updateInkButton switches its image between the ink-on and ink-off selectors.
	 */
	private ImageView mInkOnOffButton  = null;

	// 포인터 Option(Color 선택)
	private LinearLayout pointerOptionLayout = null;
	/**
	 * The colours applied to these five views in initPointerOptions are the reference values that
	 * findSelectedColorView and updateModeImage compare mPointerColor against by exact int
	 * equality.
	 */
	private MarkerColorImageView pointerColorView1 = null;
	private MarkerColorImageView pointerColorView2 = null;
	private MarkerColorImageView pointerColorView3 = null;
	private MarkerColorImageView pointerColorView4 = null;
	private MarkerColorImageView pointerColorView5 = null;

	// 펜/형광펜/Ruler Option(Color/Depth 선택)
	private PenDrawOptionsView penOptionsView = null;

	// 컨트롤러 Modes(Marker/Pen/Highlight/Ruler/Pointer 아이콘)
	private MarkerModeImageView  mMarkerModeView  = null;
	
	// 펜,형광펜,Ruler Options
	private ImageView mSettingsButton	 = null;
	
	// 펜 Eraser All,Eraser Mode
	private ImageView mEraseAllButton	 = null;
	private ImageView mEraserButton	 = null;

	// 노트페이지 버튼
	private ImageView mControllerPrevButton = null;
	private ImageView mControllerNextButton  = null;
	private ImageView mNoteCloseButton  = null;

	// 노트페이지
	protected LinearLayout mNoteLayout	 = null;
	/**
	 * Filled by updateNote with the note of the current page.
	 */
	private EditText mNoteEditText	 = null;
	
	/**
	 * Built in onCreateDialog for dialog id 37, the confirmation shown before leaving with pen
	 * drawings present.
	 */
	private AlertDialog confirmDialog = null;

	// 현재 포인터 칼라
	private int mPointerColor = 0;

	// 현재 Mode
	private int mMode = 0;

	// 페이지(1 Base)
	protected int mPage = 0;
	
	// 슬라이드 쇼 중지후 재실행 하는 경우에 시작 페이지 지정
	private int startPage = 0;

	// Page Note
	private String mPageNote = null;

	/**
	 * Path from key_pps_file_path; onCreate opens it and onDestroy removes it from the engine's
	 * opened-file list.
	 */
	private String m_strPPSFilePath = null;
	/**
	 * True when this activity opened the document itself; it decides where slide info is set up,
	 * whether the engine is closed in onDestroy and whether the native handle is re-set in
	 * onResume.
	 */
	private boolean m_bPpsFile = false;

	/**
	 * While true, onResume leaves the external surface disconnected.
	 */
	protected boolean suspended = false;
	
	/**
	 * Mirrors the engine's pen-frame visibility after refreshInkState; while false the marker mode
	 * button is disabled.
	 */
	private boolean inkOn = true;
	
	/**
	 * Taken from the INTCMD extra (default -1) and forwarded unchanged to the colour picker.
	 */
	private int intCmd = 0;
	
	/**
	 * 외부 모니터를 연결한다.
	 */
	private SlideShowExternalDisplay slideHelper;

	/**
	 * 내부 Message Handler
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Message codes: 1 sets up slide info after a PPS load, 2 syncs the note to the engine
			// page, 3 discards pen data and finishes, 4 opens the note window.
			switch (msg.what) {

			// PPS 파일 Load 완료 시 Slide Show 시작 정보 설정
			case 1: {
				// Setting this lets getBitmap and onDrawBitmap start serving the internal surface.
				slideReady = true;

				// For PPS files the slide size comes from the default display rather than from the
				// surface callback, because onSurfaceCreated returns early in that case.
				Point size = new Point();
				Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
				display.getSize(size);
				SlideAPI.SlideEffectInfo params = SlideAPI.getInstance().newSlideInfo();
				params.width = size.x;
				params.height = size.y;
				params.pageNum = startPage;
				// The offsets are the external surface's width and height, the same values
				// onSurfaceCreated passes.
				params.offsetX = externalSurface.getWidth();
				params.offsetY = externalSurface.getHeight();
				params.effectType = 0;
				params.redraw = false;
				SlideAPI.getInstance().updateSlideInfo(params);

				break;
			}

	    	// 현재 페이지에 MemoWindow에 Sync시키기 위한 부분
			case 2:
				// Runs on the handler so the EditText is updated here rather than inside
				// getBitmap.
				updateNote();
				break;

			// Pen 데이터 삭제 후 종료
			case 3:
				// Pen data is deleted before finishing, so drawings made during the show are
				// discarded.
				mEvInterface.IDeletePenDataForSlideShow();
				SlideShowActivity2.this.finishWithResult();
				break;

			// Note Window를 출력하기 위한 부분
			case 4:
				// Sent 300 ms after onCreate ends; it opens the note window and loads the current
				// page's note.
				mNoteLayout.setVisibility(View.VISIBLE);
				updateNote();
				break;
				
			default:
				break;
			}
		}
	};

	/**
	 * 출력 Surface의 생성, 회전에 따라 Size가 변경될 때, 이에 맞춰 처리할 코드를 넣어 줄 Listener
	 */
	private SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener() {

		@Override
		public void onSurfaceCreated(int width, int height) {
			// For PPS files, handler message 1 sets up slide info once the engine reports the load
			// complete in onTotalLoadComplete.
			if (m_bPpsFile) {
				// PPS 파일일 경우 Slideshow를 초기화 하지 않음.
				return;
			}
			
			slideReady = true;
			
			// The engine is told the new screen size before the slide info for startPage is
			// pushed.
			mEvInterface.IChangeScreen(1, width, height, 0);
			
			SlideAPI.SlideEffectInfo params = SlideAPI.getInstance().newSlideInfo();
			params.width = width;
			params.height = height;
			params.pageNum = startPage;
			params.offsetX = externalSurface.getWidth();
			params.offsetY = externalSurface.getHeight();
			params.effectType = 0;
			params.redraw = false;
			SlideAPI.getInstance().updateSlideInfo(params);
		}

		@Override
		public void onSurfaceResized(int width, int height) {
			// A resize only updates the engine's screen size; the slide info is not sent again.
			mEvInterface.IChangeScreen(1, width, height, 0);
		}

		@Override
		public void onSurfaceDestroyed() {
		}
	};

	// 포인터 상태에서 Double Tap Callback (동작 없음)
	private SlideShowExternalGestureHandler.DoubleTapCallback presenterListener = new SlideShowExternalGestureHandler.DoubleTapCallback() {
		@Override
		public void onDoubleTapAction() {
		}
	};

	/**
	 * Shared long-click handler for the settings, mode-icon and eraser buttons; it shows a tooltip
	 * for the pressed view.
	 */
	private View.OnLongClickListener toolLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (v == mSettingsButton) {
				// The settings tooltip appears only in pointer (2) and pen (4) modes; in other
				// modes the long click is still consumed with nothing shown.
				switch ( mMode) {
				case 2:
				case 4:
					ActionBarTooltip.show(SlideShowActivity2.this, mSlideContainer, mSettingsButton, StringRes.slide_show_tooltip_pen_setting, true);
					break;
				}
			} else if (v == mMarkerModeView) {
				//Show Tooltip...
				if (v != null) {
					ActionBarTooltip.show(SlideShowActivity2.this, mSlideContainer, mMarkerModeView, StringRes.slide_show_tooltip_change_mode, true);
				}
			} else if (v == mEraserButton) {
				ActionBarTooltip.show(SlideShowActivity2.this, mSlideContainer, mEraserButton, StringRes.cm_action_bar_pendraw_erase, true);
			} else if (v == mEraseAllButton) {
				ActionBarTooltip.show(SlideShowActivity2.this, mSlideContainer, mEraseAllButton, StringRes.cm_action_bar_pendraw_eraseall, true);
			}
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	};

	/**
	 * Assigns penOptionsView, so it must run before restorePenThickness and setMode, which both
	 * use it; type, thickness and colour default to 0, 10 and marker_color01.
	 */
	private void initMarkerOptions() {
		penOptionsView = (PenDrawOptionsView) findViewById(IdRes.slide_show_marker_option);
		penOptionsView.setStyleType(GUIStyleInfo.StyleType.eSlide);
		
		Bundle bundle = getIntent().getExtras();
		int type = bundle.getInt("MARKER_TYPE", 0);
		int thickness = bundle.getInt("MARKER_THICKNESS", 10);
		int color = bundle.getInt("MARKER_COLOR", getResources().getColor(ColorRes.marker_color01));
		penOptionsView.initPenModeWithColor(type, thickness, color);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The panel sits 44 dp below the top of its parent, converted to pixels for the screen
		// density.
		params.topMargin = DisplayUtil.dpToPx(this, 44);
		penOptionsView.setLayoutParams(params);
	}

	/**
	 * Must run before setMode(1) in onCreate, because setMode and updateModeImage read these
	 * colour views and pointerOptionLayout.
	 */
	private void initPointerOptions() {
		// 포인터 Options Layout
		pointerOptionLayout = ((LinearLayout) findViewById(IdRes.slide_show_pointer_option));

		// 포인터 Color 5종 생성
		pointerColorView1 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color01);
		pointerColorView2 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color02);
		pointerColorView3 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color03);
		pointerColorView4 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color04);
		pointerColorView5 = (MarkerColorImageView) findViewById(IdRes.slide_show_pointer_color05);
		pointerColorView1.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color01));
		pointerColorView2.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color02));
		pointerColorView3.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color03));
		pointerColorView4.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color04));
		pointerColorView5.applyColor(getResources().getColor(ColorRes.slideshow_pointer_color05));		
		
		// 발표자 모드에서 전달된 포인터 컬러로 세팅
		Bundle bundle = getIntent().getExtras();
		// Falls back to the first pointer colour, so a fresh launch selects pointerColorView1.
		mPointerColor = bundle.getInt( "POINTER_COLOR", getResources().getColor(ColorRes.slideshow_pointer_color01) );
		MarkerColorImageView colorView = findSelectedColorView();
		colorView.setSelected(true);
	}

	/**
	 * Disabling the marker button while ink is hidden keeps pen mode from being chosen in the mode
	 * selector.
	 */
	private void updateInkButton() {
		if (inkOn) {
			mInkOnOffButton.setImageResource(DrawableRes.slideshow_mode_btn_inkon_selector);
		} else {
			mInkOnOffButton.setImageResource(DrawableRes.slideshow_mode_btn_inkoff_selector);
		}
		
		mMarkerModeButton.setEnabled(inkOn);
	}
	
	private void refreshInkState() {
		// The engine's state is the source of truth; the local flag is only re-read from it.
		inkOn = mEvInterface.IsPenDrawFrameShow();
		updateInkButton();
	}
	
	/**
	 * Thicknesses are stored per pen type (0 pen, 1 highlighter, 3 ruler), with defaults 5, 31 and
	 * 5 when the extras are absent.
	 */
	private void restorePenThickness() {
		Bundle bundle = getIntent().getExtras();
		penOptionsView.setThicknessForType(0, bundle.getInt( "PEN_THICKNESS", 5 ));
		penOptionsView.setThicknessForType(1, bundle.getInt( "HIGHLIGHT_THICKNESS", 31 ));
		penOptionsView.setThicknessForType(3, bundle.getInt( "RULER_THICKNESS", 5 ));
	}
	
	private void applyPenSettings() {
		// Integer math scales the option thickness by 7.2 and drops the fraction: thickness 5
		// gives 36, 31 gives 2232 / 10 = 223.
		int penSize = penOptionsView.getThickness() * 72 / 10;
		
		// Turns infra pen drawing on; finishWithResult sets it back to 0 on exit.
		mEvInterface.ISetInfraPenDrawMode(1);
		
		// Pen 종류(0: 펜, 1: 형광펜, 3: Ruler)에 따른 엔진 Pen Mode
		switch (penOptionsView.getType()) {
		case 0:
			mEvInterface.ISetPenMode(2, true);
			break;
		case 1:
			mEvInterface.ISetPenMode(5, true);
			break;
		case 3:
			mEvInterface.ISetPenMode(8, true);
			break;
		}
		// Size, colour and transparency are sent after the pen mode, so they apply to the pen just
		// selected.
		mEvInterface.ISetPenSize(penSize);
		mEvInterface.ISetPenColor(penOptionsView.getColor());
		mEvInterface.ISetPenTransparency(penOptionsView.getTransparency());
	}
	
	/**
	 * 현재 포인터 색에 해당하는 Color View 검색
	 */
	private MarkerColorImageView findSelectedColorView() {
		// Checks the views in order and returns the first whose colour equals mPointerColor, or
		// null when none match.
		if ( mPointerColor == pointerColorView1.getColor()) {
			return pointerColorView1;
		} else if (mPointerColor == pointerColorView2.getColor()) {
			return pointerColorView2;
		} else if (mPointerColor == pointerColorView3.getColor()) {
			return pointerColorView3;
		} else if (mPointerColor == pointerColorView4.getColor()) {
			return pointerColorView4;
		} else if (mPointerColor == pointerColorView5.getColor()) {
			return pointerColorView5;
		}
		
		return null;
	}
	
	@Override
	public void OnPptSlideShowDrawBitmap() {
		// The external surface is disconnected in onPause, so frames the engine produces while
		// paused do not redraw it.
		if ( externalSurface.getConnected() ) {
			externalSurface.redraw();
		}
	}
	
	@Override
	public Bitmap OnPptSlideShowGetBitmap(int width, int height) {
		// The engine renders slides into a bitmap sized by the external surface.
		return externalSurface.createSlideBitmap(width, height);
	}

	// 옵션 View 바깥을 터치하면 옵션을 닫는다.
	@Override
	public boolean dispatchTouchEvent( MotionEvent event) {
		// Only ACTION_DOWN is inspected; the pointer colour panel is checked before the pen
		// options panel, and at most one of them is visible at a time.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Rect rect = new Rect();
			View optionView = null;
			if (pointerOptionLayout.getVisibility() == View.VISIBLE) {
				optionView = pointerOptionLayout;
			} else if (penOptionsView.getVisibility() == View.VISIBLE) {
				optionView = penOptionsView;
			}
			
			if (optionView != null) {
				optionView.getGlobalVisibleRect(rect);
				// A press outside the open panel closes it by stepping back from the options mode
				// (3 to 2, 5 to 4) and is consumed, so it does not also reach the slide
				// underneath.
				if (!rect.contains((int)event.getX(), (int)event.getY())) {
					if (mMode == 3){
						setMode(2);
					} else if (mMode == 5) {
						setMode(4);
					}
					return true;
				}
			}
		}
		
		return super.dispatchTouchEvent(event);
	}
	
	// 엔진과의 동기화가 맞지 않을 경우 현재 페이지를 강제 동기화 시킨다.
	@Override
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean fill) {
		// The sync is posted as message 2 only while the note window is open and the engine's page
		// differs from the page last shown.
		if ( mNoteLayout.getVisibility() == View.VISIBLE ) {
			if ( mPage != mEvInterface.IGetConfig().nCurPage ) {
				mHandler.sendEmptyMessage(2);
			}
		}
		
		// Returns null until the surface or the PPS load has set slideReady.
		if (slideReady) {
			return surfaceView.getOrCreateBitmap(width, height, config);
		}
		
		return null;
	}

	/*
	 * 현재 페이지에 MemoWindow에 Sync시키기 위한 부분
	 */
	protected void updateNote() {
		// Example: with pageOffset 0 and the engine on page 3, the note of page 3 is fetched and
		// shown.
		mPage = mEvInterface.IGetConfig().nCurPage + pageOffset;
		mPageNote = SlideAPI.getInstance().getSlideNote(mPage);
		mNoteEditText.setText(mPageNote);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 21 comes from onClickColorPicker; if the picker returns no colour,
		// marker_color01 is used.
		if (resultCode == RESULT_OK && requestCode == 21) {
			int color = data.getIntExtra("color_value", getResources().getColor(ColorRes.marker_color01));
			penOptionsView.setOtherColor(color);
		}
	}
	
	/*
	 * BackKey 처리(Draw Controller Mode / NoteWindow / Over Activity...)
	 */
	@Override
	public void onBackPressed() {
		// NoteWindow 처리
		if (mNoteLayout.getVisibility() == View.VISIBLE) {
			// Back first closes the note window, then leaves a temporary mode, and only then ends
			// the show.
			onClickNote(mNoteCloseButton);
			return;
		}

		// In the mode selector, back returns to the mode whose button setMode(7) marked as
		// selected.
		if (mMode == 7) {
			if (mEraserButton.isSelected()) {
				setMode(6);
			} else if (mSlideModeButton.isSelected()) {
				setMode(1);
			} else if (mPointerModeButton.isSelected()) {
				setMode(2);
			} else if (mMarkerModeButton.isSelected()) {
				setMode(4);
			}
		} else if (mMode == 3) {
			setMode(2);
		} else if (mMode == 5) {
			setMode(4);
		} else {
			// Draw 처리
			if (mEvInterface.IIsPenDataForSlideShow() == 0) {
				finishWithResult();
			}else{
				showDialog(37);
			}
		}

	}

	/*
	 * 포인터 시작 색 선택
	 */
	public void onClickColor(View view) {
		// The previous view is looked up before mPointerColor changes, since the lookup matches by
		// colour.
		MarkerColorImageView prev = findSelectedColorView();
		mPointerColor = ((MarkerColorImageView) view).getColor();
		// The colour views are shown in mode 3, so this normally moves 3 to 2, and setMode then
		// pushes the new colour into both pointer overlays.
		setMode(2);
		prev.setSelected(false);
		view.setSelected(true);
	}
	
	/*
	 * 펜 색상 선택 화면 호출
	 */
	public void onClickColorPicker(View view) {
		// The picker gets the current pen colour, intCmd and the slide style; its result returns
		// with request code 21.
		Intent intent = new Intent(SlideShowActivity2.this, ColorPickerActivity.class);
		intent.putExtra("color_value", penOptionsView.getColor());
		intent.putExtra("INTCMD", intCmd);
		intent.putExtra("style_type", GUIStyleInfo.StyleType.eSlide.getInt());
		startActivityForResult(intent, 21);
		
	}
	
	/*
	 * 이전/다음 페이지 이동
	 */
	public void onClickController(View view) {
		// Same page calls as onClickPage, but the pointer trail is not reset here.
		if (view == mControllerPrevButton) {
			SlideAPI.getInstance().slideShowPlay(1, 1, -1, false);
		} else if (view == mControllerNextButton) {
			SlideAPI.getInstance().slideShowPlay(2, 1, -1, false);
		}
	}

	/*
	 * 펜 그리기 삭제 선택
	 */
	public void onClickEraserAll(View view) {
		// Erases all infra pen strokes on the current slide through the engine.
		mEvInterface.IInfraPenAllErase(false);
	}

	// Mode 버튼 처리
	public void onClickMode(View view) {
	
		if( view == mMarkerModeView) {
			setMode(7);
		} else if( view == mSettingsButton) {
			// Settings opens the options of the current mode (2 to 3, 4 to 5) and leaves eraser
			// mode back to pen; in the other modes it does nothing.
			switch( mMode) {
			case 2:
				setMode(3);
				break;
			case 4:
				setMode(5);
				break;
			case 6:
				setMode(4);
				break;
			}
		} else if (view == mEraserButton) {
			setMode(6);
		} else if (view == mSlideModeButton) {
			setMode(1);
		} else if (view == mPointerModeButton) {
			setMode(2);
		} else if (view == mMarkerModeButton) {
			setMode(4);
		} else if (view == mInkModeButton) {
			// Toggles ink visibility; it does not change the mode.
			setInkVisible(!inkOn);
		}
	}

	@SuppressLint("NewApi")
	/*
	 * NoteWindow Open/Close
	 */
	public void onClickNote(View view) {
		// The close button's background switches between the open and close selectors so that it
		// matches the window state.
		if (mNoteLayout.getVisibility() == View.VISIBLE) {
			mNoteLayout.setVisibility(View.GONE);
			
			mNoteCloseButton.setBackground(getResources().getDrawable(DrawableRes.slideshow_controller_open_selector));
		} else {
			mNoteLayout.setVisibility(View.VISIBLE);
			
			mNoteCloseButton.setBackground(getResources().getDrawable(DrawableRes.slideshow_controller_close_selector));

			// The note is loaded each time the window opens, so it reflects the current page.
			updateNote();
		}
	}

	/*
	 * 이전/다음 페이지 이동
	 */
	public void onClickPage(View view) {
		if (view == mPagePrevButton) {
			SlideAPI.getInstance().slideShowPlay(1, 1, -1, false);
		} else if (view == mPageNextButton) {
			SlideAPI.getInstance().slideShowPlay(2, 1, -1, false);
		}

		// In pointer mode a page change clears the pointer trail and has the external display
		// redrawn without it.
		if (mMode == 2) {
			mPointerDrawView.reset();
			externalSurface.requestRedraw();
		}
	}

	/*
	 * Activity Created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutRes.slide_show_external_display);
		
		// Engine Listener Register
		mEvInterface = EvInterface.getInterface();
		// Registers this activity as the engine's draw and view listeners; onResume registers
		// ISetListener again.
		EvInterface.getInterface().ISetEngineListener(null, this, null);
		EvInterface.getInterface().ISetListener(null, this, null);
		
		// 외부모니터 연결
		slideHelper = new SlideShowExternalDisplay(this, 1);
		slideHelper.setCallback(new SlideShowDisplayController.DisplayCallback() {
			
			@Override
			public void onDismissed() {
				
				// When the presentation is dismissed, the activity rebinds to the helper's current
				// surface if there is one; otherwise it discards pen data and ends the show.
				if ( slideHelper.getSurfaceView() != null ) {
					externalSurface = slideHelper.getSurfaceView();
					externalSurface.setEvInterface(mEvInterface);
					externalSurface.setConnected(true);
					
					// 외부 화면을 한번 다시 그린 후 내부 Surface 화면을 다시 그려줌.
					externalSurface.redraw();
					
					// The external screen is redrawn first, then the engine is given the internal
					// surface size and the internal surface is redrawn.
					mEvInterface.IChangeScreen(1, surfaceView.getWidth(), surfaceView.getHeight(), 0);
					surfaceView.drawToSurface();
				} else {
					mEvInterface.IDeletePenDataForSlideShow();
					SlideShowActivity2.this.finishWithResult();
				}
			}
		});
		slideHelper.showPresentation();
		
		externalSurface = slideHelper.getSurfaceView();
		// Without an external surface the activity finishes at once, before any view fields are
		// assigned.
		if ( externalSurface == null ) {
			finish();
			return;
		}
		
		mSlideContainer = (RelativeLayout) findViewById(IdRes.slide_show_slide);
		surfaceView = (SlideShowSurfaceView)findViewById(IdRes.slide_show_image);
		mPointerDrawView = (PointerDrawView) findViewById(IdRes.slide_show_pointer_draw);
		mPagePrevButton = (ImageView) findViewById(IdRes.slide_show_page_prev);
		mPageNextButton = (ImageView) findViewById(IdRes.slide_show_page_next);

		// 컨트롤러 Option
		mModeOptionLayout = (LinearLayout) findViewById(IdRes.slide_show_mode_option);
		mSlideModeButton = (ImageView) findViewById(IdRes.slide_show_mode_slide);
		mPointerModeButton = (ImageView) findViewById(IdRes.slide_show_mode_pointer);
		mMarkerModeButton = (ImageView) findViewById(IdRes.slide_show_mode_marker);
		FrameLayout mInkModeButtonContainer = (FrameLayout) findViewById(IdRes.broadcast_mode_ink_view);
		mInkModeButton = (ImageView) findViewById(IdRes.slide_show_mode_ink);
		mInkOnOffButton = (ImageView) findViewById(IdRes.slide_show_mode_ink_onoff);
		mSlideModeButton.setOnLongClickListener( new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				ActionBarTooltip.show(SlideShowActivity2.this, mSlideContainer, mSlideModeButton, StringRes.string_free_drawing_scroll_mode, true);
				return true;
			}
		} );
		mMarkerModeButton.setOnLongClickListener( new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				ActionBarTooltip.show(SlideShowActivity2.this, mSlideContainer, mMarkerModeButton, StringRes.freedraw_mode_pen, true);
				return true;
			}
		} );
		mPointerModeButton.setOnLongClickListener( new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				ActionBarTooltip.show(SlideShowActivity2.this, mSlideContainer, mPointerModeButton,StringRes.string_free_drawing_pointer, true);
				return true;
			}
		} );
		mInkModeButton.setOnLongClickListener( new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				ActionBarTooltip.show(SlideShowActivity2.this, mSlideContainer, mInkModeButton, StringRes.slide_show_tooltip_ink_onoff, true);
				return true;
			}
		} );

		// Mode별 하단 Icon View
		mControllerPrevButton = (ImageView) findViewById(IdRes.slide_show_controller_previous);
		mControllerNextButton = (ImageView) findViewById(IdRes.slide_show_controller_next);
		mNoteCloseButton = (ImageView) findViewById(IdRes.slide_show_note_close);

		mSettingsButton = (ImageView) findViewById(IdRes.slide_show_settings);
		mMarkerModeView = (MarkerModeImageView) findViewById(IdRes.slide_show_mode);
		mEraseAllButton = (ImageView) findViewById(IdRes.slide_show_eraserall);
		mEraserButton = (ImageView) findViewById(IdRes.slide_show_eraser);

		// 항목별 Long Tab 처리
		mMarkerModeView.setOnLongClickListener(toolLongClickListener);
		mSettingsButton.setOnLongClickListener(toolLongClickListener);
		mEraserButton.setOnLongClickListener(toolLongClickListener);
		mEraseAllButton.setOnLongClickListener(toolLongClickListener);

		// 노트 Window View 생성
		mNoteLayout = (LinearLayout) findViewById(IdRes.slide_show_note);
		mNoteEditText = (EditText) findViewById(IdRes.slide_show_note_edittext);
		// Needs surfaceView, the pointer view and the external surface, so it is created after
		// they are looked up.
		mModeController = new SlideShowExternalGestureHandler(this, presenterListener, surfaceView, mPointerDrawView, externalSurface);

		surfaceView.setSlideShowSurfaceViewListener(surfaceListener);
		
		// PPS 관련
		Intent intent = getIntent();
		Bundle bundle = getIntent().getExtras();
		
		// 재실행시 넘어오는 시작 슬라이드 정보
		startPage = getIntent().getIntExtra("START_PAGE_NUM", 0);
		
		// Order matters: the colour views and pen options must exist before setMode(1) reads them,
		// and restorePenThickness needs penOptionsView.
		initPointerOptions();
		initMarkerOptions();
		restorePenThickness();
		
		setMode(1);

		// The external surface takes its size from the WIDTH and HEIGHT extras, which default to
		// 0.
		ViewGroup.LayoutParams params = externalSurface.getLayoutParams();
		params.width  = bundle.getInt("WIDTH",  0);
		params.height = bundle.getInt("HEIGHT", 0);
		externalSurface.setLayoutParams(params);
		externalSurface.setEvInterface(mEvInterface);
		externalSurface.setConnected(true);

		intCmd = getIntent().getIntExtra("INTCMD", -1);
		
		Point size = new Point();
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		display.getSize(size);
		
		m_bPpsFile = intent.getBooleanExtra("key_pps_file", false);

		// In PPS mode this activity opens the document itself instead of using one already loaded
		// by the caller.
		if (m_bPpsFile) {
			
			// PPS 파일의 경우 Marker 모드 버튼 숨김
			ViewGroup.LayoutParams slideBmp = mPointerModeButton.getLayoutParams();
			ViewGroup.LayoutParams markerBmp = mMarkerModeButton.getLayoutParams();
			slideBmp.width = markerBmp.width;
			slideBmp.height = markerBmp.height;
			mPointerModeButton.setLayoutParams(slideBmp);
			mPointerModeButton.setBackgroundResource(DrawableRes.slideshow_mode_select_right_selector);
			mMarkerModeButton.setVisibility(View.GONE);

			int nDisplayType = DisplayUtil.getDisplayType(this.getResources());
			m_strPPSFilePath = intent.getStringExtra("key_pps_file_path");
			
			// Rollback path fallback: the configured temp dir if set, then tempFolder,
			// tempDirectory and finally rootFolder, then normalized.
			String strPathRollback = null;
			if ( FileUtils.tempDirPath.length() > 0 ) {
				strPathRollback = FileUtil.resolvePath(FileUtils.tempDirPath, true, this);
			}
			if ( strPathRollback == null ) {
				strPathRollback = FileUtil.resolvePath(AppPaths.Folders.tempFolder, false, this);
				if ( strPathRollback == null ) {
					strPathRollback = FileUtil.resolvePath(AppPaths.Folders.tempDirectory, true, this);
					if ( strPathRollback == null ) {
						strPathRollback = AppPaths.Folders.rootFolder;
					}
				}
			}
			strPathRollback = FileUtil.normalizePath(strPathRollback);

			// Bookmark path uses the same fallback chain: the configured bookmark dir,
			// bookmarkFolder, bookmarkPath and then rootFolder.
			String strPathBookmark = null;
			if ( FileUtils.bookmarkDirPath.length() > 0 ) {
				strPathBookmark = FileUtil.resolvePath(FileUtils.bookmarkDirPath, true, this);
			}
			if ( strPathBookmark == null ) {
				strPathBookmark = FileUtil.resolvePath(AppPaths.Folders.bookmarkFolder, false, this);
				if ( strPathBookmark == null ) {
					strPathBookmark = FileUtil.resolvePath(AppPaths.Folders.bookmarkPath, true, this);
					if ( strPathBookmark == null ) {
						strPathBookmark = AppPaths.Folders.rootFolder;
					}
				}
			}
			strPathBookmark = FileUtil.normalizePath(strPathBookmark);
			
			// A native handle is created and registered only when none exists yet.
			if ( mEvInterface.getNativeInterfaceHandle() == 0) {
				mEvInterface.setNativeInterfaceHandle(mEvInterface.IInitInterfaceHandleAddress());
				mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
			}
			
			// 전달된 화면 Size를 그대로 사용
			mEvInterface.IInitialize(size.x, size.y, 200);
			// Opening starts the load; completion arrives through onTotalLoadComplete, which posts
			// message 1 to set up the slide info.
			mEvInterface.IOpen(m_strPPSFilePath, size.x, size.y, 32, nDisplayType, 1, strPathRollback, strPathBookmark);
		}

		// Both lookups use the same key, so the effective default when PEN_SHOW is absent is
		// false.
		mEvInterface.ISetInfraPenShow( intent.getBooleanExtra( "PEN_SHOW", intent.getBooleanExtra( "PEN_SHOW", false ) ) );
		
		mHandler.sendEmptyMessageDelayed(4, 300);
	}
	
	/**
	 * Dialog 생성.
	 * 
	 * @see android.app.Activity#onCreateDialog(int, Bundle)
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// Dialog 37: Yes finishes and keeps the pen data, No deletes the pen data first.
		if ( id == 37 ) {

			StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());

			builder.setMessageText(getString(StringRes.dm_slide_show_draw_conform));
			
			confirmDialog = builder
			.setPositiveButton(StringRes.cm_btn_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SlideShowActivity2.this.finishWithResult();
				}
			})
			.setNegativeButton(StringRes.cm_btn_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mEvInterface.IDeletePenDataForSlideShow();
					SlideShowActivity2.this.finishWithResult();
				}
			})
			.show();
			
			// Touching outside cannot dismiss it; one of the two buttons must be chosen.
			confirmDialog.setCanceledOnTouchOutside(false);
			
			return confirmDialog;			
		} else {
			return super.onCreateDialog(id, args);			
		}
	}
	
	
	/*
	 * Activity Destroy
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {

		// 화면 터치 Listener 초기화
		if (surfaceView != null) {
			// Detaches the touch listener from the internal surface before teardown.
			surfaceView.setOnTouchListener(null);
		}
		
		// Only a PPS show closes and finalizes the engine document, because only that path opened
		// it.
		if (m_bPpsFile)
		{
			mEvInterface.DeleteOpenedFileList(m_strPPSFilePath);
			mEvInterface.IClose();
			mEvInterface.IFinalize();
		}
		// Dismisses the external display for all shows, PPS or not.
		slideHelper.dismissPresentation();
		super.onDestroy();
		
	}

	@Override
	public void onDrawBitmap(int nTopStartX, int nTopStartY, int nWidth, int nHeight, int[] bitmap) {
		// The engine's pixel arguments are ignored; the internal surface redraws from its own
		// bitmap once slideReady is set.
		if (slideReady) {
			surfaceView.drawToSurface();
		}
	}

	@Override
	public int[] GetPageList() {
		// No page list is offered during the show.
		return new int[0];
	}

	@Override
	public int GetPageListCount() {
		return 0;
	}

	/**
	 * The editor callbacks from here on have no role in the show and are left empty.
	 */
	@Override
	public void GiveWarning(int warningID) {
	}

	@Override
	public void OnPPTMasterFuncEvent(int type, boolean bOn) {
	}

	@Override
	public void OnPPTPreviewTimerStop() {
	}

	@Override
	public void OnPPTSlideHideCheck(boolean bHide) {
	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int nIndex1, int nIndex2) {
	}

	@Override
	public void OnPptDrawSlidesBitmap(int nViewWidth, int nViewHeight) {
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean bMaster, int index1, int index2, int nWidth, int nHeight, int nType, boolean bDrawEmpty, String strColor) {
		return null;
	}

	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int nPage, int nType) {
		return null;
	}

	@Override
	public Bitmap OnPptGetSlidesBitmap(int nIndex, int nWidth, int nHeight, int nType, boolean bDrawEmpty, String strColor) {
		return null;
	}

	@Override
	public void OnPptInsertchart(int type) {
	}

	@Override
	public void OnPptOnDrawSlidenote(int nPage) {
	}

	@Override
	public void OnPptSlideAnimationPreview() {
	}

	@Override
	public void OnPptSlideDelete() {
	}

	@Override
	public void OnPptSlideMoveNext() {
	}

	@Override
	public void OnPptSlideMovePrev() {
	}

	@Override
	public void OnPptSlideShowEffectEnd(int aniProcedureID) {
	}

	@Override
	public void OnPptSlideexInsert() {
	}

	@Override
	public void OnPptSlidenoteStart() {
	}

	@Override
	public void OnSpellCheck(String cAttr, int nAttrLen, int x, int y, int nFocusWidth, int nFocusHeight, int nIndex,
			int nTop, int nLeft) {
	}

	@Override
	public void OnSpuitColor(int type, long color) {
	}

	@Deprecated
	@Override
	public void onCloseDoc() {
	}

	@Deprecated
	@Override
	public void onCoreNotify(int notyfy) {
	}

	@Deprecated
	@Override
	public void onDrawGetPageThumbnail(int pagenum) {
	}

	@Deprecated
	@Override
	public void onEditCopyCut(int type, int x, int y, String szSelect, String szText, int rowCount) {
	}

	@Deprecated
	@Override
	public void onLoadComplete(int loadCount) {
	}

	@Deprecated
	@Override
	public void onLoadFail(int errorCode) {
	}

	@Deprecated
	@Override
	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY svalue) {
	}

	@Deprecated
	@Override
	public void onPageMove(int pHandle, int nCur, int nRow) {
	}

	@Deprecated
	@Override
	public void onSaveDoc(int reason) {
	}

	@Deprecated
	@Override
	public void onSearchMode(int type, int mode, int count, int bSkip) {
	}

	@Deprecated
	@Override
	public void onTerminate() {
	}

	/*
	 * Activity Pause処理
	 */
	@Override
	protected void onPause() {
		// Pausing stops the external presentation and disconnects the surface, so engine draw
		// callbacks stop redrawing it until onResume.
		super.onPause();

		if (slideHelper != null) {
			slideHelper.unregisterListener();
			slideHelper.hidePresentation();
		}
		
		if ( externalSurface != null ) {
			externalSurface.setConnected(false);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		// Removing dialog 37 after it is prepared makes the next showDialog(37) build a fresh one
		// through onCreateDialog.
		if ( id == 37) {
			removeDialog(id);
		}
	}
	
	/*
	 * Activity Resume処理
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (slideHelper != null) {
			// Shows the presentation again and registers the helper's listener, undoing onPause.
			slideHelper.refreshPresentation();
			slideHelper.registerListener();
		}
		
		// Re-binds the engine to this activity's native handle for a PPS show.
		if (m_bPpsFile) {
			mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
		}
		
		mEvInterface.ISetListener(null, this, null);
		
		// The external surface reconnects only when the activity is not suspended.
		if (externalSurface != null && !suspended) {
			externalSurface.setConnected(true);
		}
	}

	/**
	 * Total Load Complete시 호출.
	 */
	@Override
	public void onTotalLoadComplete() {
		
		// Only a PPS show waits for this event; otherwise slide setup happens in onSurfaceCreated.
		if( m_bPpsFile ) {
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Activity 종료
	 */
	public void finishWithResult() {
		
		// Infra Pen Draw Off
		mEvInterface.ISetPenMode( 0, false);
		mEvInterface.ISetInfraPenDrawMode(0);
		
		// The same extras keys that initPointerOptions, initMarkerOptions and restorePenThickness
		// read, so the caller can pass them back to restore these settings next launch.
		Intent intent = getIntent();
		intent.putExtra("POINTER_COLOR", mPointerColor);
		intent.putExtra("MARKER_TYPE", penOptionsView.getType());
		intent.putExtra("MARKER_THICKNESS", penOptionsView.getThickness());
		intent.putExtra("MARKER_COLOR", penOptionsView.getColor());
		intent.putExtra("PEN_THICKNESS", penOptionsView.getPencleThickness());
		intent.putExtra("HIGHLIGHT_THICKNESS", penOptionsView.getHighlighterThickness());
		intent.putExtra("RULER_THICKNESS", penOptionsView.getRulerThickness());
		
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Set by message 1 or onSurfaceCreated; until then getBitmap returns null and onDrawBitmap
	 * skips drawing.
	 */
	private boolean slideReady = false;
	/**
	 * 컨트롤러 Mode 변경
	 * (1: 슬라이드, 2: 포인터, 3: 포인터 옵션, 4: 펜, 5: 펜 옵션, 6: 지우개, 7: Mode 선택)
	 * 
	 * @param mode 설정 Mode
	 */
	private void setMode(int mode) {
		// 1. 이전 Mode와 동일하다면... Skip
		if (mMode == mode) {
			// Re-entering the current mode does nothing, so colour and pen settings are not pushed
			// again.
			return;
		}

		// Both highlight states are cleared first; only the option and eraser modes turn them back
		// on.
		mSettingsButton.setSelected(false);
		mEraserButton.setSelected(false);

		// 2. Controller Mode 변경
		updateModeImage(mode);

		// 3. Controller Mode에 따른 View 처리 필요.
		int[] visibility = ModeVisibility.defaultVisibility;
		
		switch ( mode) {
		case 2:
			visibility = ModeVisibility.penVisibility;
			
			// The pointer colour goes to both the local overlay and the external surface so that
			// the trails match.
			mPointerDrawView.setColor(mPointerColor);
			externalSurface.setColor(mPointerColor);
			break;
		case 3:
			visibility = ModeVisibility.highlightVisibility;
			mSettingsButton.setSelected(true);
			break;
		case 4:
			visibility = ModeVisibility.pointerVisibility;
			
			applyPenSettings();
			
			// Entering pen mode makes the ink frame visible if the engine has it hidden.
			if (!mEvInterface.IsPenDrawFrameShow()) {
				mEvInterface.ISetInfraPenShow(true);
			}
			
			break;
		case 5:
			visibility = ModeVisibility.rulerVisibility;
			mSettingsButton.setSelected(true);
			break;
		case 6:
			visibility = ModeVisibility.eraserVisibility;
			mEraserButton.setSelected(true);
			// Eraser mode switches the engine pen mode to 10 while infra drawing stays on.
			mEvInterface.ISetPenMode(10, true);
			break;
		case 7:
			visibility = ModeVisibility.markerVisibility;
			mSlideModeButton.setSelected(false);
			mPointerModeButton.setSelected(false);
			mMarkerModeButton.setSelected(false);
			// mMode still holds the previous mode here, because the assignment comes later; it
			// picks which button to mark as selected.
			if (mMode == 1) {
				mSlideModeButton.setSelected(true);
			} else if (mMode == 2) {
				mPointerModeButton.setSelected(true);
			} else if (mMode == 4 || mMode == 6) {
				mMarkerModeButton.setSelected(true);
			}
				
			break;
		}
		
		// 4. Mode 전환
		mMode = mode;
		// The gesture handler gets the same mode number, so touch handling follows the toolbar.
		mModeController.setMode(mode);

		// 5. Visibility 처리
		mMarkerModeView.setVisibility(visibility[0]);
		mSettingsButton.setVisibility(visibility[1]);
		mEraseAllButton.setVisibility(visibility[2]);
		// Erase-all and eraser share index 2, so they always show or hide together.
		mEraserButton.setVisibility(visibility[2]);
		mModeOptionLayout.setVisibility(visibility[4]);
		pointerOptionLayout.setVisibility(visibility[5]);
		penOptionsView.setVisibility(visibility[6]);

		// 6. 포인터 Draw View Enable/Disable (Mode 선택 중에는 유지)
		switch (mMode) {
		case 2:
		case 3:
			mPointerDrawView.setVisibility(View.VISIBLE);
			externalSurface.setPointerMode(true);
			break;
		case 7:
			break;
		default:
			mPointerDrawView.setVisibility(View.GONE);
			externalSurface.setPointerMode(false);
			break;
		}
	}

	/*
	 * Mode 아이콘 변경
	 */
	private void updateModeImage(int mode) {
		// Modes 7 and other values leave the icon unchanged, so the selector keeps showing the
		// last mode's icon.
		switch (mode) {
		case 1:
			mMarkerModeView.setMarker(false);
			mMarkerModeView.setImageResource(DrawableRes.show_ico_general_n);
			break;
		case 2:
		case 3:
			mMarkerModeView.setMarker(false);
			if ( mPointerColor == pointerColorView2.getColor() ) {
				mMarkerModeView.setImageResource(DrawableRes.show_ico_pointer_yellow_n);
			} else if ( mPointerColor == pointerColorView3.getColor() ) {
				mMarkerModeView.setImageResource(DrawableRes.show_ico_pointer_green_n);
			} else if ( mPointerColor == pointerColorView4.getColor() ) {
				mMarkerModeView.setImageResource(DrawableRes.show_ico_pointer_blue_n);
			} else if ( mPointerColor == pointerColorView5.getColor() ) {
				mMarkerModeView.setImageResource(DrawableRes.show_ico_pointer_violet_n);
			} else {
				mMarkerModeView.setImageResource(DrawableRes.show_ico_pointer_red_n);
			}
			
			break;
		case 4:
		case 5:
		case 6:
			// The pen icon is tinted with the current pen colour for pen, pen-options and eraser
			// modes.
			mMarkerModeView.setColor(penOptionsView.getColor());
			mMarkerModeView.setImageResource(DrawableRes.slideshow_pen_selector);
			break;
		}
	}
		
	/**
	 * Ink Show/Hide
	 * 
	 * @param isInkVisible 보이기 여부
	 */
	protected void setInkVisible(boolean isInkVisible) {
		// The engine is changed only when its visibility differs; the local flag and button are
		// refreshed either way.
		if (EvInterface.getInterface().IsPenDrawFrameShow() != isInkVisible) {
			mEvInterface.ISetInfraPenShow( isInkVisible );
		}
		refreshInkState();
	}
	
	/**
	 * Gives callers access to mHandler so they can post the message codes handled above.
	 */
	public Handler getHandler() {
		return this.mHandler;
	}
}
