package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyForwarder;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.PageInfoPopup;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.slide.dualview.SlideShowExternalDisplay;
import com.privenex.document.slide.memo.MemoController;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.layout.LayoutInflaterHelper;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import app.config.FeatureFlags;
import app.log.AppLog;
import app.util.ActionBarTooltip;
import java.util.ArrayList;

/*
 * Editor fragment for presentation (slide) documents.
 */
public class SlideEditorFragment extends BaseEditorFragment
							  implements DocumentActionBar2.ModeChecker, EvListener.PptEditorListener, AbsListView.OnScrollListener
									   , E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE
									   , KeyForwarder.KeyCallback, View.OnLongClickListener, SlideShowCallback, View.OnClickListener
{
	private ArrayList<SlideItem> slideItems;
	private PageInfoPopup toolbarWidget;
	protected Button actionButton;
	protected SlideShowExternalDisplay dualView = null;
	protected boolean slideManageShown = true;
	private View dragView = null;
	private SlideDragNDropAdapter slideAdapter = null;
	private int callbackId = 65535;
	private View fadingPanel = null;
	private TranslateAnimation slideAnimation = null;
	private boolean dragging = false;
	private boolean animating = false;
	protected int pointerColor = 0;
	protected int markerType = 0;
	protected int markerThickness = 5;
	protected int markerColor = 0;
	private int penThickness = 5;
	private int highlightThickness = 31;
	private int rulerThickness = 5;
	private boolean isEditLocked = false;

	/**
	 * Nonzero when a continuous-page view must be restored. onActivityResult reads it and resets
	 * it to 0.
	 */
	protected int continuePageMode = 0;
	private int endPageHint = -1;

	public MemoController contextMenu = null;

	private TextContentPanel textContentPanel = null;
	
	private boolean hasPageRange = false;

	private MasterThumbnailRequester bitmapHandler = new MasterThumbnailRequester();
	private ThumbnailRequester autoScroller = new ThumbnailRequester();
	private AnimationHandler mainHandler = new AnimationHandler(this);

	@Override
	public void onClick( View v )
	{
		int btnId = v.getId();
		
		// Clicks on any other view are ignored.
		if (btnId == IdRes.slide_manage_open_close_btn)
			toggleSlideManage(v);
		else if (btnId == IdRes.slide_manage_add_btn_landscape || btnId == IdRes.slide_manage_add_btn_portrait)
			showLayoutPopup();
		else if (btnId == IdRes.slide_manage_slideshow_btn_landscape || btnId == IdRes.slide_manage_slideshow_btn_portrait)
			showSlideStartPopup(v);
	}
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent dataIntent )
	{
		AppLog.logMessage("PPTMainFragment", "[onActivityResult] requestCode : " + requestCode + ", resultCode : " + resultCode);
		super.onActivityResult(requestCode, resultCode, dataIntent);

		int backgroundcolor = -1;
		int colorType = -1;
		
		// Non-OK results do nothing, except request 11 with "need_terminate" set, which releases
		// the fragment.
		if (resultCode != Activity.RESULT_OK)
		{
			if (requestCode == 11 && dataIntent != null && dataIntent.getBooleanExtra("need_terminate", false))
			{
				release();
				return;
			}
			return;
		}
		
		if (requestCode == 21)
		{
			commandHandler.sendCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, dataIntent);
			if (dataIntent != null)
			{		
				// Both extras default to -1, so the background color is applied only when the
				// caller sent color_type 101.
				backgroundcolor = dataIntent.getIntExtra("color_value", -1);
				colorType = dataIntent.getIntExtra("color_type", -1);
			}
			if (colorType == 101)
				evInterface.ISetSlideBackgroundColor(backgroundcolor);
			
			return;
		}
		else if (requestCode == 43)
		{
			// Registers this fragment with the engine again before the screen-mode calls below.
			evInterface.ISetListener(null, this, null);
			int[] result = dataIntent.getIntArrayExtra("animation_effect");
			
			if (FeatureFlags.isExportEnabled())
			{
				// The array is read only when it has exactly 12 entries (export build) or 15
				// entries (other builds); any other length is ignored. Most entries are ordinals
				// into the matching enum's values(), so an out-of-range value throws
				// ArrayIndexOutOfBoundsException.
				if (result != null && result.length == 12)
				{
					// Starts from the engine's current animation info, so fields not written below
					// keep their present values.
					SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);
					
					info.index = result[0];
					info.extPresetClass = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[result[1]];
					info.extPresetId = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[result[2]];
					info.extPresetSub = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[result[3]];
					info.trigger = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[result[4]];
					info.delay = result[5];
					info.duration = result[6];
					info.repeat = result[7];
					info.transparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[result[8]];
					info.horizontalScale = SlideAPI.ANIMATION_SCALE_TYPE.values()[result[9]];
					info.verticalScale = SlideAPI.ANIMATION_SCALE_TYPE.values()[result[10]];
					info.rotate = SlideAPI.ANIMATION_ROTATE_TYPE.values()[result[11]];
					SlideAPI.getInstance().setAnimationInfo(info, true);
				}
			}
			else
			{
				if (result != null && result.length == 15)
				{
					SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);
					
					info.index = result[0];
					info.type = SlideAPI.ANIMATION_TYPE.values()[result[1]];
					info.direction = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[result[2]];
					info.shape = SlideAPI.ANIMATION_SHAPE_TYPE.values()[result[3]];
					info.spokes = SlideAPI.ANIMATION_SPOKES_TYPE.values()[result[4]];
					info.vanishingPoint = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[result[5]];
					info.preset = SlideAPI.ANIMATION_PRESET_TYPE.values()[result[6]];
					info.trigger = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[result[7]];
					info.delay = result[8];
					info.duration = result[9];
					info.repeat = result[10];
					info.transparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[result[11]];
					info.horizontalScale = SlideAPI.ANIMATION_SCALE_TYPE.values()[result[12]];
					info.verticalScale = SlideAPI.ANIMATION_SCALE_TYPE.values()[result[13]];
					info.rotate = SlideAPI.ANIMATION_ROTATE_TYPE.values()[result[14]];
					SlideAPI.getInstance().setAnimationInfo(info, true);
				}
			}
			// continuePageMode is consumed here. If it is nonzero, screen mode 0 is set only when
			// the editor is not in continuous view and page view mode is 1. If it is zero, screen
			// mode 1 is set only when the editor is in continuous view. It is reset to 0
			// afterwards so this runs once per return.
			if( continuePageMode != 0 )
			{
				if( evInterface.IIsContinuePageView_Editor() == 0 && getPageViewMode() == 1 )
				{
					evInterface.ISetScreenMode(0);
				}
			}
			else
			{
				if( evInterface.IIsContinuePageView_Editor() == 1 )
				{
					evInterface.ISetScreenMode(1);
				}
			}
			continuePageMode = 0;
			// Redraws the slide list so it shows the applied animation.
			slideAdapter.notifyDataSetChanged();
		}
		else if (requestCode == 23
			  || requestCode == 26
			  || requestCode == 29
			  || requestCode == 63
			  || requestCode == 17
			  || requestCode == 18)
		{
			// These results are handled only by the command handler.
			commandHandler.sendCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, dataIntent);
			return;
		}
		else if (requestCode == 42)
		{
			evInterface.ISetListener(null, this, null);

			if( continuePageMode != 0 )
			{
				if( evInterface.IIsContinuePageView_Editor() == 0 && getPageViewMode() == 1 )
				{
					evInterface.ISetScreenMode(0);
				}
			}
			else
			{
				if( evInterface.IIsContinuePageView_Editor() == 1 )
				{
					evInterface.ISetScreenMode(1);
				}
			}
			evInterface.ISetViewMode(4);
			continuePageMode = 0;

			// IChangeScreen을전체 refresh 때는 아래처럼 처리...
			int m_ivwidth = mainView.getWidth();
			int m_ivheight = mainView.getHeight();

			evInterface.IChangeScreen(0
					,m_ivwidth
					,m_ivheight
					,0 );
			// The second call passes height and width swapped. Keep both calls together, in this
			// order, for the full refresh described above.
			evInterface.IChangeScreen(1
					,m_ivheight
					,m_ivwidth
					,0 );
			syncSelectedSlide();
			return;
		} else if(requestCode == 65) {
			saveBeforeOpen(dataIntent.getStringExtra("hyperlink_string_url"));
			return;
		} else if (requestCode == 11)
		{
			evInterface.ISetListener(null, this, null);
			if (dataIntent != null)
			{
				Bundle extras = dataIntent.getExtras();
				int color = getResources().getColor(ColorRes.slideshow_pointer_color01);
				// Missing extras fall back to these defaults. Marker and pen thickness default to
				// 10 here, although the fields start at 5.
				pointerColor = extras.getInt("POINTER_COLOR", color);
				markerType = extras.getInt("MARKER_TYPE", 0);
				markerThickness = extras.getInt("MARKER_THICKNESS", 10);
				markerColor = extras.getInt("MARKER_COLOR", color);
				penThickness = extras.getInt("PEN_THICKNESS", 10);
				highlightThickness = extras.getInt("HIGHLIGHT_THICKNESS", 31);
				rulerThickness = extras.getInt("RULER_THICKNESS", 5);
			}
			AppLog.logMessage("PPTMainFragment",
					"PPTMaintActivity  mView.getWidth() =" + mainView.getWidth() + "mView.getHeight() = " + mainView.getHeight());
			if( continuePageMode != 0 )
			{
				if( evInterface.IIsContinuePageView_Editor() == 0 && getPageViewMode() == 1 )
				{		
					evInterface.ISetScreenMode(0);
				}
			}
			else
			{
				if( evInterface.IIsContinuePageView_Editor() == 1 )
				{
					evInterface.ISetScreenMode(1);
				}
			}
			evInterface.ISetViewMode(4);
			continuePageMode = 0;
			syncSelectedSlide();
			actionBar.refresh();
			return;
		}
		else if (requestCode == 41)
		{
			evInterface.ISetListener(null, this, null);
			if( continuePageMode != 0 )
			{
				if( evInterface.IIsContinuePageView_Editor() == 0 && getPageViewMode() == 1 )
				{
					evInterface.ISetScreenMode(0);
				}
			}
			else
			{
				if( evInterface.IIsContinuePageView_Editor() == 1 )
				{
					evInterface.ISetScreenMode(1);
				}
			}
			evInterface.ISetViewMode(4);
			continuePageMode = 0;
			syncSelectedSlide();
			slideAdapter.notifyDataSetChanged();
		}
		else if (requestCode == 40)
		{
			// Resets the video frame status when the player returns, whatever the result data.
			videoFrame.setVideoStatus(0);
		}
		else if (requestCode == 5
			  || requestCode == 37
			  || requestCode == 38)
		{
			commandHandler.sendCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, dataIntent);
		}

		else if(requestCode == 66)
		{
			// Both page numbers default to 0 when absent. With a presentation display the range is
			// kept (hasPageRange) and the chooser opens. Otherwise the show starts on this
			// fragment's view 300 ms later, so getView() must not be null here.
			int start = dataIntent.getIntExtra("START_PAGE_NUM",0);
			int end = dataIntent.getIntExtra("LAST_PAGE_NUM",0);
			if(dualView.hasPresentationDisplay())
			{
				hasPageRange = true;
				setSlideShowRange(start, end);
				showSlideShowChooser(start);
			}
			else
			{
				View v = this.getView();
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						setSlideShowRange(start, end);
						startSlideShowAt(start);
					}
				}, 300);
			}
		}
	}

	@Override
	public boolean onLongClick( View v )
	{
		int eventId = v.getId();
		
		if( eventId == IdRes.slide_manage_slideshow_btn_landscape )
		{
			ActionBarTooltip.show( getActivity(), v, StringRes.dm_slide_show );
			return true;
		}
		else if( eventId == IdRes.slide_manage_add_btn_landscape )
		{
			ActionBarTooltip.show( getActivity(), v, StringRes.dm_slide_insert );
			return true;
		}
		else if( eventId == IdRes.slide_manage_add_btn_portrait )
		{
			ActionBarTooltip.show( getActivity(), v, StringRes.dm_slide_insert );
			return true;
		}
		else if( eventId == IdRes.slide_manage_slideshow_btn_portrait )
		{
			ActionBarTooltip.show( getActivity(), v, StringRes.dm_slide_show );
			return true;
		}
		else if( eventId == IdRes.slide_manage_open_close_btn )
		{
			// The tooltip text follows the current open or closed state of the slide manager.
			if(slideManageShown)
			{
				ActionBarTooltip.show( getActivity(), v, getString( StringRes.popup_str_slide_hide ) );
			}
			else
			{
				ActionBarTooltip.show( getActivity(), v, getString( StringRes.slide_ani_menu_out ) );
			}

			return true;
		}
		// Other views keep their default long-click handling.
		return false;
	}
	
	@Override
	public boolean onKey( View v, int keyCode, KeyEvent event )
	{
		int viewId = v.getId();
	
		if( viewId == IdRes.slide_manage_slideshow_btn_landscape )
		{
			// Returning false lets DPAD_LEFT fall through to default focus handling. DPAD_UP moves
			// focus to the active list at the selected slide, and every other key is consumed.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			{
				return false;
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
			{
				AdapterView<ListAdapter> lv = getActiveList();
				
				if (lv != null)
				{
					lv.setSelection(slideAdapter.getSelectedPosition());
					lv.requestFocus();
				}
			}
			
			return true;
		}
		else if( viewId == IdRes.slide_manage_add_btn_landscape )
		{
			// Mirror of the slideshow button: DPAD_RIGHT falls through and other keys are
			// consumed.
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			{
				return false;
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
			{
				AdapterView<ListAdapter> lv = getActiveList();
				if (lv != null)
				{
					lv.setSelection(slideAdapter.getSelectedPosition());
					lv.requestFocus();
				}
			}
			
			return true;
		}
		
		return false;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The memo height is adjusted only while the fading panel is shown.
		if (fadingPanel.getVisibility() == View.VISIBLE)
			adjustMemoLayoutHeight(newConfig.orientation);
		
		contextMenu.updateOrientation(getResources().getConfiguration().orientation);
		
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		styleType = GUIStyleInfo.StyleType.eSlide;
		View rootView = LayoutInflaterHelper.wrap(inflater, this).inflate(LayoutRes.main_slide_view, container, false);
		// The layout root must be an OfficeRootFrameLayout so it can forward dispatched touch
		// events to this fragment. Anything else throws.
		if( rootView instanceof OfficeRootFrameLayout )
			( (OfficeRootFrameLayout)rootView ).setOnDispatchTouchEvent(this);
		else
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
		
        return rootView;
	}

	@Override
	public void onDestroy()
	{
		// With skipCleanup set, none of the releases below run.
		if( skipCleanup )
		{
			super.onDestroy();
			return;
		}
		
		// Pending messages with what 1 are removed before the handler reference is dropped.
		mainHandler.removeMessages(1);
		autoScroller.cancelRequests();
		
		mainHandler = null;
		if( videoFrame != null )
		{
			stopVideo();
			videoFrame.release();
			videoFrame = null;
		}
		
		if (FeatureFlags.isImportEnabled()) {
			showResizeObject();
		}
		
		if( this.textContentPanel != null )
		{
			textContentPanel.clearContent();
			textContentPanel = null;
		}

		if( this.toolbarWidget != null )
		{
			this.toolbarWidget.dismiss();
			this.toolbarWidget = null;
		}
		
		super.onDestroy();
	}

	@Override
	public void onDrawBitmap( int Id, int wParam, int hParam, int iCallbackID, int[] arrObjectInfo)
	{
		// Id 1034 is rejected before any state below is touched.
		if (Id == 1034)
		{
			AppLog.logMessage("PPTMainFragment", "Invalid call : onDrawBitmap");
			return;
		}
		
		// In layout type 1 in landscape, every callback except Id 46 brings the landscape slide
		// manager back.
		if( screenConfig.getLayoutType() == 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			if (Id != 46)
				showLandscapeManage();
		}
		if(Id == 2 && documentSurface.getFPS().enabled)
		{
			documentSurface.getFPS().addFrame(System.currentTimeMillis());
		}
		
		// Recomputed on every callback, so each flag is true only while the latest Id is 26 or 61.
		dragging = Id == 26;
		animating = Id == 61;

		// Remembers the last callback Id except 46. It starts at 65535 before any callback.
		if( 46 != Id)
		{
			callbackId = Id;
		}

		// These Ids cancel pending handler messages and thumbnail requests instead of syncing the
		// selection. Ids 44 and 522 do neither.
		if (Id == 262 ||
			Id == 292 ||
			Id == 293 ) {

			mainHandler.removeMessages(1);
			autoScroller.cancelRequests();
			bitmapHandler.cancelRequests();
		} else if (Id != 44 && Id != 522) {
			syncSelectedSlide();
		}

		// Local state is updated before the base class handles the bitmap, and the edit status is
		// read only after it.
		super.onDrawBitmap(Id, wParam, hParam, iCallbackID, arrObjectInfo);

		final long editCheckState = EditAPI.getInstance().getEditStatus();
		
		// actionbar undo/redo ..
		if ( (editCheckState & 2L) == 2L 
			|| (editCheckState & 1L) == 1L
			|| (editCheckState & 0x10L) != 0L)
		{
			actionBar.execute(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO, new Object[0]);
		}

		// Id 11 clears the busy flag and asks for thumbnails at once (delay 0), dropping any
		// delayed reset still pending.
		if( Id == 11 )
		{
			autoScroller.cancelDelayedReset();
			autoScroller.setBusy(false);
			autoScroller.requestDelayed(0);
		}
	}

	@Override
	public void onDrawBlockBitmap( int iCallbackID )
	{
		// The selection is synced before the base class handles the block bitmap.
		syncSelectedSlide();
		super.onDrawBlockBitmap(iCallbackID);
	}

	@Override
	public String onGetResId(int id)
	{
		// Maps engine string ids to localized text. Ids without a case here are passed to the base
		// class.
		switch(id)
		{
		case 1: {
			return getResources().getString(StringRes.po_new_ppt_add_title);
		}
		case 2: {
			return getResources().getString(StringRes.po_new_ppt_add_subtitle);
		}
		case 3: {
			return getResources().getString(StringRes.po_new_ppt_add_text);
		}
		case 22: {
			return getResources().getString(StringRes.string_slide_master_type_master_title);
		}
		case 23: {
			return getResources().getString(StringRes.string_slide_master_type_master_subtitle);
		}
		case 44: {
			return getResources().getString(StringRes.string_slide_master_object_1_depth);
		}
		case 45: {
			return getResources().getString(StringRes.string_slide_master_object_2_depth);
		}
		case 46: {
			return getResources().getString(StringRes.string_slide_master_object_3_depth);
		}
		case 47: {
			return getResources().getString(StringRes.string_slide_master_object_4_depth);
		}
		case 48: {
			return getResources().getString(StringRes.string_slide_master_object_5_depth);
		}
		case 26: {
			return getResources().getString(StringRes.string_slide_master_type_media);
		}
		case 28: {
			return getResources().getString(StringRes.string_slide_master_type_camera);
		}
		case 16: {
			return getResources().getString(StringRes.string_slide_type_chart);
		}
		case 17: {
			return getResources().getString(StringRes.string_slide_type_table);
		}
		case 18: {
			return getResources().getString(StringRes.string_slide_type_media);
		}
		case 19: {
			return getResources().getString(StringRes.string_slide_type_picture);
		}
		case 20: {
			return getResources().getString(StringRes.string_slide_type_camera);
		}
		case 31: {
			return getResources().getString(StringRes.string_slide_master_name_office_theme);
		}
		case 32: {
			return getResources().getString(StringRes.string_slide_master_name_title);
		}
		case 33: {
			return getResources().getString(StringRes.string_slide_master_name_obj);
		}
		case 34: {
			return getResources().getString(StringRes.string_slide_master_name_sechead);
		}
		case 35: {
			return getResources().getString(StringRes.string_slide_master_name_twoobj);
		}
		case 36: {
			return getResources().getString(StringRes.string_slide_master_name_twotext_twoobj);
		}
		case 37: {
			return getResources().getString(StringRes.string_slide_master_name_titleonly);
		}
		case 38: {
			return getResources().getString(StringRes.fm_msg_blank);
		}
		case 39: {
			return getResources().getString(StringRes.string_slide_master_name_objtx);
		}
		case 40: {
			return getResources().getString(StringRes.string_slide_master_name_pictx);
		}
		case 41: {
			return getResources().getString(StringRes.string_slide_master_name_vertx);
		}
		case 42: {
			return getResources().getString(StringRes.string_slide_master_name_vertitle_and_tx);
		}
		case 49: {
			return getResources().getString(StringRes.string_slide_master_name_user_design);
		}
		case 352: {
			return getResources().getString(StringRes.string_chart_data_ver_column);
		}
		case 350: {
			return getResources().getString(StringRes.dm_chart_layout_title);
		}
		case 351: {
			return getResources().getString(StringRes.dm_chart_layout_axis_title);
		}
		case 24: {
			return getResources().getString(StringRes.dm_chart);
		}
		case 25: {
			return getResources().getString(StringRes.dm_table);
		}
		case 27: {
			return getResources().getString(StringRes.slide_ani_frame_picture);
		}
		case 353: {
			return getResources().getString(StringRes.dm_etc);
		}
		case 30 : {
			return getResources().getString(StringRes.dm_page_footer);
		}
		}
		
		return super.onGetResId(id);
	}
	
}
