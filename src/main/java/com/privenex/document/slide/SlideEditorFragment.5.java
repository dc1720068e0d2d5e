package com.privenex.document.slide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.privenex.common.event.KeyForwarder;
import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.PageInfoPopup;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.slide.dualview.SlideShowActivity2;
import com.privenex.document.slide.dualview.SlideShowExternalDisplay;
import com.privenex.document.slide.dualview.SlideShowSettingsAdapter;
import com.privenex.document.slide.memo.MemoController;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import app.config.FileUtils;
import app.log.AppLog;
import app.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SlideEditorFragment extends BaseEditorFragment implements DocumentActionBar2.ModeChecker,
	EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE,
	E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, KeyForwarder.KeyCallback,
	View.OnLongClickListener, SlideShowCallback, View.OnClickListener {
	public static float THUMBNAIL_SCALE = 0.4f;
	protected SlideShowExternalDisplay dualView = null;
	protected ImageButton toggleButton = null;
	protected boolean slideManageShown = true;
	public boolean isPreviewMode = false;
	private boolean editMode = false;
	private LinearLayout leftPanel = null;
	private LinearLayout landscapeButtonLayout = null;
	private HorizontalListView horizontalList = null;
	private ListView verticalList = null;
	private SlideDragNDropAdapter slideAdapter = null;
	private PopupWindow popupWindow = null;
	private PopupWindow layoutPopup = null;
	private int anchorX = 0;
	private int anchorY = 0;
	private View fadingPanel = null;
	private View bottomPanel = null;
	private ExEditText noteEditText = null;
	private TextView noteTextView = null;
	private TranslateAnimation slideAnimation = null;
	private String documentTitle = null;
	private int listItemWidth = 0;
	private int listItemHeight = 0;
	private boolean dragging = false;
	private boolean animating = false;
	private int anchorX2 = 0;
	private int anchorY2 = 0;
	protected int pointerColor = 0;
	protected int markerType = 0;
	protected int markerThickness = 5;
	protected int markerColor = 0;
	private int penThickness = 5;
	private int highlightThickness = 0x1F;
	private int rulerThickness = 5;
	protected int hdmiMode = 0;
	protected int anchorIndex = 0;
	private int displayMode = 1;
	private boolean popupDismissed = false;
	private ImageView memoIconFirst = null;
	private ImageView downArrow = null;
	private ImageView firstArrow = null;
	private ImageView landscapeAddButton = null;
	private AlertDialog alertDialog = null;
	private boolean autoRotateDisabled = false;
	protected int continuePageMode = 0;
	private int lastPageIndex = -1;
	private int endPageHint = -1;
	private int firstSelectedPage = -1;
	private int endPage = -1;
	private SlideLayoutImageView bodyLayoutImage = null;
	private SlideLayoutImageView captionLayoutView = null;
	private SlideEffectHelper pageDragState = new SlideEffectHelper();
	public MemoController contextMenu = null;
	private TextContentPanel textContentPanel = null;
	private boolean hasPageRange = false;
	private MasterThumbnailRequester bitmapHandler = new MasterThumbnailRequester();
	private ThumbnailRequester autoScroller = new ThumbnailRequester();
	private AnimationHandler mainHandler = new AnimationHandler(this);
	NoteTextWatcher noteTextWatcher = new NoteTextWatcher();
	protected boolean isNoteChanged = false;
	private int lastPage2 = -1;
	protected SlideEventHandler eventHandler = new SlideEventHandler(this);

	public static class SlideItem {
		public int pageNo;
		public int index;
		public int index2;
		public Bitmap thumbnail;
		public boolean selected = false;

		public SlideItem(int pagenum, int pageIndex, boolean sel) {
			super();
			this.pageNo = pagenum;
			this.index = pageIndex;
			selected = sel;
		}

		public void setThumbnail(Bitmap image) {
			this.thumbnail = image;
		}

		public int getIndex2() {
			return this.index2;
		}

		public Bitmap getThumbnail() {
			return thumbnail;
		}

		public boolean isSelected() {
			return selected;
		}

		public int getIndex() {
			return index;
		}

	}

	private List<LayoutAdapter> adapterList;
	private ArrayList<SlideItem> slideItems;
	private PageInfoPopup toolbarWidget;

	private boolean isPopupVisible;

	protected Button actionButton;

	private boolean isLandscapePaper = false;

	/**
	 * Holds the fragment weakly so queued messages don't keep it alive. Messages that arrive after
	 * it is collected are dropped.
	 */
	private static class SlideEventHandler extends Handler {
		private final WeakReference<SlideEditorFragment> owner;

		private SlideEventHandler(SlideEditorFragment owner) {
			this.owner = new WeakReference<SlideEditorFragment>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			SlideEditorFragment owner = this.owner.get();

			if (owner != null) {
				owner.handleInsertPlaceholderMessage(msg);
			}

		}
	}

	@Override
	public void onPause() {
		if ( dualView != null ) {
			dualView.unregisterListener();
		}

		if ( popupWindow != null && popupWindow.isShowing() ) {
			popupWindow.dismiss();
		}

		// An open note panel is saved before the base class pauses.
		if (fadingPanel.getVisibility() == View.VISIBLE) {
			saveNoteText();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		long engineHandle = 0L;

		if ( docFunction.getEngineHandle() != 0L) {
			engineHandle = docFunction.getEngineHandle();
		}
		else if (engineInterface != null && engineInterface.getNativeInterfaceHandle() != 0L) {
			engineHandle = engineInterface.getNativeInterfaceHandle();
		}

		// The slide list is rebuilt when the engine handle changed while paused.
		boolean handleChanged = engineHandle != 0L && engineHandle != engineInterface.getJNIInterfaceHandleValue();

		super.onResume();

		if( dualView != null ) {
			dualView.registerListener();
		}

		if( handleChanged ) {
			setupSlideList();
		}

		popupDismissed = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		AppLog.logMessage("PPTMainFragment", "onScrollStateChanged scrollState:" + scrollState);
		// The raw scroll state is kept in anchorY2; a landscape switch in dialogKey resets it to
		// 0.
		anchorY2 = scrollState;
		// Thumbnails are requested only once scrolling stops. Any pending request is cancelled
		// first so only one remains. Master mode asks at once; slide mode waits 250 ms.
		if (scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (isMasterMode()) {
				bitmapHandler.cancelRequests();
				bitmapHandler.requestNow();
			} else {
				autoScroller.cancelRequests();
				autoScroller.requestDelayed(250);
			}
		}
	}

	public void startCrop() {
        // The adapter position counts from zero, while both engine calls here get position plus
        // one.
        int index = this.slideAdapter.duplicateSelected();
		EV.PPTSLIDE_PAGE_LIST slidePageList = this.engineInterface.EV().getPptslidePageList();
		this.engineInterface.ISlideManage(0, index + 1, 7, 0, 0, slidePageList);
		EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, this.slideAdapter.getSelectedPosition() + 1);
		// Thumbnails are refreshed at once so the duplicated slide shows up without a scroll.
		this.autoScroller.notifyChanged(false);
		this.autoScroller.requestDelayed(0);
	}

	protected void showResizeObject() {
        // Listeners are detached before references are dropped, so the views no longer call back
        // into this fragment.
        if (FileUtils.FeatureFlags.isImportEnabled()) {
             this.dragListener = null;
             if (this.memoIconFirst != null) {
                 this.memoIconFirst.setOnLongClickListener(null);
                 this.memoIconFirst = null;
             }
             if (this.downArrow != null) {
                 this.downArrow.setOnLongClickListener(null);
                 this.downArrow = null;
             }
             if (this.firstArrow != null) {
                 this.firstArrow.setOnLongClickListener(null);
                 this.firstArrow = null;
             }
             if (this.landscapeAddButton != null) {
                 this.landscapeAddButton.setOnLongClickListener(null);
                 this.landscapeAddButton = null;
             }
             if (this.horizontalList != null) {
                 ((SlideDragNDropHorizontalListView) this.horizontalList).release();
                 this.horizontalList.setOnScrollListener(null);
                 ((SlideDragNDropHorizontalListView) this.horizontalList).setParent(null);
                 this.horizontalList = null;
             }
             if (this.slideAdapter != null) {
                 this.slideAdapter = null;
             }
             if (this.noteEditText != null) {
                 this.noteEditText = null;
             }
             if (this.verticalList != null) {
                 this.verticalList.setOnScrollListener(null);
                 // The root view is read before the field is cleared, because it is reached
                 // through the list.
                 View rootView = this.verticalList.getRootView();
                 this.verticalList = null;
                 DisplayUtil.releaseView(rootView);
             }
             this.toggleButton = null;
             this.landscapeButtonLayout = null;
             this.leftPanel = null;
             this.noteTextView = null;
        }
	}

    public Handler showRotateObject() {
        return this.mainHandler;
    }

    public int getLeftInset() {
        return this.slideAdapter.isSelectedDrawn() ? findNextModifiedPage() : 0;
    }

    /**
     * Counts entries whose flag is false, which after buildPageItems is one per master. The
     * five-entry example there gives 2.
     */
    public int countVisibleItems() {
        int count = 0;
        if (this.slideItems != null) {
            for (SlideItem item : this.slideItems) {
                if (!item.selected) {
                    count++;
                }
            }
        }
        return count;
    }

    public int countItems() {
        return this.slideItems != null ? this.slideItems.size() : 0;
    }

    public PopupWindow getManagePopup() {
        return this.popupWindow;
    }

    /**
     * Flattens masters and their layouts into one list. Each master adds one entry (hidden flag
     * false, layout number 1), then one entry per further layout (flag true, numbers from 2 up).
     * The master index goes in index, and pageNo is the list position. Example: masters with 3 and
     * 2 layouts give five entries, (m0,1) (m0,2) (m0,3) (m1,1) (m1,2), with pageNo 0 to 4.
     */
    public void buildPageItems() {
        this.slideItems = new ArrayList<>();
        for (int masterIdx = 0; masterIdx < this.engineInterface.IGetPPTMasterCount(); masterIdx++) {
             SlideItem item2 = new SlideItem(this.slideItems.size(), masterIdx, false);
             item2.index2 = 1;
             this.slideItems.add(item2);
             int layoutIdx = 1;

             while (layoutIdx < this.engineInterface.IGetPPTLayoutCount(masterIdx)) {
                  SlideItem item = new SlideItem(this.slideItems.size(), masterIdx, true);
                  // Incremented before use, so layout entries are numbered from 2; a master with
                  // one layout, or none, adds only its own entry.
                  layoutIdx++;
						item.index2 = layoutIdx;
						this.slideItems.add(item);
             }
        }
    }

    protected Intent createSlideShowIntent() {
        return new Intent(getActivity(), SlideShowActivity.class);
    }

    public int getRightInset() {
        return this.slideAdapter.isSelectedDrawn() ? findVisibleModifiedPage() : 0;
    }

    public boolean isSlideDocument() {
        return ((DocEditFunction) this.docFunction).isSlideDocument();
    }

	private void notifyItemChanged(int position) {
		// Positions at or past the end, or a missing list, are ignored.
		if (this.adapterList == null || this.adapterList.size() <= position) {
			return;
		}
		this.adapterList.get(position).notifyDataSetChanged();
	}

    private void dismissPopups() {
	if (this.layoutPopup != null && this.layoutPopup.isShowing()) {
	    this.layoutPopup.dismiss();
	    }
	if (this.popupWindow != null && this.popupWindow.isShowing()) {
	    this.popupWindow.dismiss();
	    }
	this.popupDismissed = false;
    }

	private void setOrientationLocked(boolean locked) {
		autoRotateDisabled = !locked;
	}
	/**
	 * Order matters: paper direction feeds the item sizes, which feed the layout and then the
	 * slide list.
	 */
	private void onPageLoadComplete(int mode) {
		if (B2BConfig.useLargeMemoIcon())
			engineInterface.ISetMemoIconSize(34 + 1);
		loadPaperDirection();
		computeItemSizes();
		applyPaperLayout();
		setupSlideList();

		if (FileUtils.FeatureFlags.isTrackEnabled()) {
			buildPageItems();
		}

		if (autoScroller != null) {
			// A busy flag left over from before the load is cleared.
			if (autoScroller.busy) {
				autoScroller.setBusy(false);
			}
		}
		// Posted so the engine call runs after this load callback returns, not inside it.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				engineInterface.ISelectAnimationMode(true);
			}
		});

	AppLog.logElapsed("onLoadComplete", this.openStartTime);
    }

	/**
	 * In portrait the slide manager is closed first. An active memo index of -1 means no memo is
	 * open, and then nothing is shown.
	 */
	private void restoreMemoState(final int pageIndex) {
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			closeSlideManage(false,false);  //  Portrait
		}
		this.handleBackPressed();

		this.lastPage2 = MemoAPI.getInstance().getActiveMemoIndex();
		if (this.lastPage2 != -1) {
			// In landscape the memo is shown 300 ms after the soft keyboard is hidden, not at
			// once.
			if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE  ) {
				InputMethodUtil.hideSoftInput(getActivity(), this.docView.getWindowToken());
				Handler deferredHandler = new Handler();
				deferredHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						contextMenu.onBackgroundChanged();
						contextMenu.showMemo(lastPage2, pageIndex);
						contextMenu.setMemoVisible(!SlideEditorFragment.this.isSoftInputShown(), pageIndex);
						if (!SlideEditorFragment.this.isSoftInputShown())
							InputMethodUtil.showSoftInput(textContentPanel, getView2());
					}
				}
				, 300
						);
			} else {
				this.contextMenu.onBackgroundChanged();
				this.contextMenu.showMemo(this.lastPage2, pageIndex);
				this.contextMenu.setMemoVisible(!this.isSoftInputShown(), pageIndex);
				if (!this.isSoftInputShown())
					InputMethodUtil.showSoftInput(this.textContentPanel, getView2());
	}
		}
	}

    /**
     * Flicking, the pending message 1 and both thumbnail requesters are stopped first. The show
     * activity is given this engine's native handle, so this fragment must not keep driving it.
     * The range comes from lastPageIndex and endPageHint; the argument only picks the first slide
     * shown.
     */
    private void startSlideShow(final int startPage) {
    	this.engineInterface.IStopFlicking();
		this.mainHandler.removeMessages(1);
		this.autoScroller.cancelRequests();
		this.bitmapHandler.cancelRequests();
		int startPageNo = this.lastPageIndex;
		int endPageNo = this.endPageHint;
		Intent slideShow = createSlideShowIntent();
    	handleCodeResult(slideShow);
		slideShow.putExtra("PPT_FILEPATH", this.docInfo.getFilePath());
		slideShow.putExtra("InterfaceHandleAddress", getNativeHandle());
		slideShow.putExtra("START_PAGE_NUM", startPageNo);
		slideShow.putExtra("LAST_PAGE_NUM", endPageNo);
		slideShow.putExtra("START_CURRENT_PAGE", startPage);
		slideShow.putExtra("SLIDE_THUMBNAIL_IMAGE_WIDTH", this.listItemWidth);
		slideShow.putExtra("SLIDE_THUMBNAIL_IMAGE_HEIGHT", this.listItemHeight);
		slideShow.putExtra("ORIENTATION", getOrientation());
		slideShow.putExtra("INTERFACE_HANDLE", getNativeHandle());
		slideShow.putExtra("PASSWORD_DOCUMENT", this.docInfo.getPassword());
		slideShow.putExtra("PEN_SHOW", this.engineInterface.IsPenDrawFrameShow());
	this.continuePageMode = this.engineInterface.IIsContinuePageView_Editor();
	// Published statically before the activity starts so the show can reach the same adapter.
	SlideDragNDropAdapter.setInstance(this.slideAdapter);
	slideShow.putExtra("INTCMD", ((DocInfo) this.docInfo).getIntCmd());
	// Request code 11 is shared with the dual-view launch.
	startActivityForResult(slideShow, 11);
	}

    private void adjustMemoLayoutHeight(int pageCount) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.fadingPanel.getLayoutParams();
		params.height = getResources().getDimensionPixelSize(DimenIds.memo_layout_height);
	}

	@Override
	public void closeSubBar(boolean saveDocument) {
		super.closeSubBar(saveDocument);
		this.autoScroller.cancelRequests();
		hideFadingPanel();
		dismissDialogIfShowing();
		stopVideoIfPlaying();
		// Saves only when asked and when the document reports a pending change.
		if ((saveDocument) && (((DocEditFunction) this.docFunction).saveDocument().isSaveNeeded())) {
			((DocEditFunction) this.docFunction).saveDocument().save();
		}

		// Leaving the bar in crop mode returns to normal mode and ends cropping.
		if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
			onActionModeChanged(PhBaseDefine.PhActionMode.NORMAL);
			ObjectFormatProperty.getInstance().setCropping(0, 1);
		}
    }

    @Override
    protected void argsKey(int event) {
        this.noteEditText.setHint(StringRes.dm_view_slide_note);
        if (DisplayUtil.isTablet(getActivity())) {
            this.noteTextView.setText(StringRes.dm_view_slide_note);
        } else {
            this.noteTextView.setVisibility(View.GONE);
        }
        
        // 2 is Configuration.ORIENTATION_LANDSCAPE; the engine gets 1 for landscape and 0
        // otherwise.
        boolean isLandScp = this.docView.getResources().getConfiguration().orientation == 2;
        this.engineInterface.IChangeScreen(isLandScp ? 1 : 0, this.docView.getWidth(), this.docView.getHeight(), 0);

        if (this.bottomPanel != null) {
            Button btnHideSlide = (Button) this.bottomPanel.findViewById(IdRes.slide_manage_popup_hide);
            if (btnHideSlide != null) {
                btnHideSlide.setText(StringRes.popup_str_slide_hide);
            }
            Button btnLayout = (Button) this.bottomPanel.findViewById(IdRes.slide_manage_popup_layout);
            if (btnLayout != null) {
                btnLayout.setText(StringRes.dm_layout);
            }
            Button btnBackground = (Button) this.bottomPanel.findViewById(IdRes.slide_manage_popup_background);
            if (btnBackground != null) {
                btnBackground.setText(StringRes.dm_word_page_background);
            }
        }
        
        // The memo menu is released only while its button is shown, before base handling.
        if (this.contextMenu != null && this.contextMenu.isButtonShown()) {
            this.contextMenu.release();
        }
        super.argsKey(event);
    }

	@Override
	protected void dialogKey(int mode) {
        // Drags stop, popups close and the note is saved before the layout for the new mode is
        // built.
        stopVideoIfPlaying();

        AdapterView<ListAdapter> list = getActiveList();
		if (!this.editMode) {
	    refreshSlideList();
			} else {
	    refreshMasterList();
		    }
		if ((list instanceof SlideDragNDropListView)) {
		((SlideDragNDropListView) list).stopDrag();
			} else if ((list instanceof SlideDragNDropHorizontalListView)) {
		((SlideDragNDropHorizontalListView) list).stopDrag();
		    }
		if (this.popupWindow != null) {
			this.popupWindow.dismiss();
		this.popupDismissed = false;
		}
		if (this.layoutPopup != null) {
			this.layoutPopup.dismiss();
		this.popupDismissed = false;
		    }
		if (this.fadingPanel.getVisibility() == View.VISIBLE) {
		saveNoteText();
		    }

		// Mode 1 takes the portrait path (the value of Configuration.ORIENTATION_PORTRAIT); any
		// other value takes the landscape path.
		if (mode == 1) {
			hideLandscapeManage();

			if (this.fadingPanel.getVisibility() != View.VISIBLE) {
		    showSlideMenuButton();

		    // On large screens the portrait manager shows after a full load whenever it is meant
		    // to be shown; elsewhere only while the action panel is hidden.
		    if (DisplayUtil.isLargeScreen(getActivity())) {
			if (this.totalLoadComplete && this.slideManageShown) {
			    showPortraitManage();
			}
		    } else if (this.totalLoadComplete && this.slideManageShown && !this.actionPanel.isShowing()) {
			showPortraitManage();
		    }
		}
	    } else {
			// For this one company type the landscape manager is shown only in preview mode; the
			// general case below skips that type.
			if ((isPreviewMode) && (B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER)) {
		    showLandscapeManage();
		    }

			this.anchorY2 = 0;
			hideSlideMenuButton();

			AppLog.logWarning("PPTMainFragment", "***onChangeScreen: " + mode);

			closeSlideManage(false, false);
			if ((this.totalLoadComplete) && (B2BConfig.companyType != B2BConfig.COMPANY_LIST.KB_VIEWER)) {
		showLandscapeManage();
		    }
			// The action panel wins over the landscape manager.
			if (this.actionPanel.isShowing()) {
		hideLandscapeManage();
	    }
	}

	super.dialogKey(mode);
    }

    @Override
    public void setViewMode(boolean isViewMode) {
		// Document types 11 and 12 always open in view mode, whatever the argument.
		if ((this.docInfo.getDocType() == 11) || (this.docInfo.getDocType() == 12)) {
	    super.setViewMode(true);
	    } else {
	    super.setViewMode(isViewMode);
	    }
	if (this.fadingPanel.getVisibility() == View.VISIBLE) {
	    saveNoteText();
	    this.mainHandler.sendEmptyMessage(1);
	    }
	// 8 is View.GONE; both panels hide in view mode.
	this.leftPanel.setVisibility(isViewMode ? 8 : View.VISIBLE);
	this.landscapeButtonLayout.setVisibility(isViewMode ? View.GONE : View.VISIBLE);
	this.noteEditText.setEnabled(!isViewMode);
    }

    @Override
    public void showSearchMenuIfNeeded(int id) {
		// Ids 4 and 33 send only the id. Ids 23 and 24 also send the current page, 3 and the
		// document type.
		if ((id == 4) || (id == 33)) {
		this.docFunction.dispatchEvent(PhBaseDefine.CmdType.INLINEMENU_EVENT, new Object[] { Integer.valueOf(id) });
		} else if (id == 23) {
			this.docFunction.dispatchEvent(PhBaseDefine.CmdType.INLINEMENU_EVENT, Integer.valueOf(23),
				Integer.valueOf(getView2().getPageIndex()), Integer.valueOf(3),
				Integer.valueOf(this.docInfo.getDocType()));
	} else if (id == 24) {
			this.docFunction.dispatchEvent(PhBaseDefine.CmdType.INLINEMENU_EVENT, Integer.valueOf(24),
				Integer.valueOf(getView2().getPageIndex()), Integer.valueOf(3),
				Integer.valueOf(this.docInfo.getDocType()));
	} else {
	    super.showSearchMenuIfNeeded(id);
	    }
    }

    @Override
    public boolean stopVideoIfPlaying() {
	if (this.videoFrame == null) {
			return false;
	    }
	AppLog.logDebug("PPTMainFragment", "mVideoFrameLayout.getVideoStatus() " + this.videoFrame.getVideoStatus());
		// Statuses 0 and 1 count as not playing; any other status is stopped and reported as true.
		if ((this.videoFrame.getVideoStatus() != 0) && (this.videoFrame.getVideoStatus() != 1)) {
	    this.videoFrame.stopPlayback();
	    return true;
	    }

	return false;
    }

    /**
     * Gives 0 when there is no list or the index is outside it, negative included. Layout numbers
     * start at 1, so 0 never names a real layout.
     */
    public int getLayoutNumber(int index) {
		if (this.slideItems != null) {
			try
			{
				return this.slideItems.get(index).getIndex2();
			}
			catch (IndexOutOfBoundsException e)
			{
				return 0;
			}
	}
			return 0;
	}

    @Override
    public boolean isLastSlide() {
		// instanceof is also false when there is no adapter. Otherwise the check is true when the
		// selected position is count - 1.
		return ((this.slideAdapter instanceof SlideDragNDropAdapter))
				&& (this.slideAdapter.getCount() - 1 == this.slideAdapter.getSelectedPosition());
    }

    protected void startDualViewActivity(int startPage) {
		// hdmiMode takes precedence over anchorIndex; when both are 0, neither resolution extra is
		// set.
		Intent dualView = new Intent(getActivity(), SlideShowActivity2.class);
		if (this.hdmiMode != 0) {
	    dualView.putExtra("HDMI_RESOLUTION", true);
	    dualView.putExtra("WIFIDISPLAY_RESOLUTION", false);
		} else if (this.anchorIndex != 0) {
	    dualView.putExtra("HDMI_RESOLUTION", false);
	    dualView.putExtra("WIFIDISPLAY_RESOLUTION", true);

			new Intent("android.intent.action.WIFI_DISPLAY_REQ").putExtra("res",
					this.dualView.getPresentationHeight());
	    }
	dualView.putExtra("WIDTH", this.dualView.getDisplayWidth());
	dualView.putExtra("HEIGHT", this.dualView.getDisplayHeight());
	dualView.putExtra("START_PAGE_NUM", startPage);
		dualView.putExtra("PEN_SHOW", this.engineInterface.IsPenDrawFrameShow());
	handleCodeResult(dualView);
	dualView.putExtra("INTCMD", ((DocInfo) this.docInfo).getIntCmd());
	startActivityForResult(dualView, 11);
	}

    public void startSlideShowAt(int mode) {
    	this.displayMode = mode;
    	startSlideShow(mode);
    }

	/**
	 * Choice 0 runs the show on this device. Any other choice starts the dual view only when an
	 * external display exists. The range is reset to -1, -1 unless one was set just before, and
	 * the flag is cleared, so a set range serves a single launch. The dialog closes on any choice.
	 */
	public void showSlideShowChooser(final int mode) {
		SlideShowSettingsAdapter adapter = new SlideShowSettingsAdapter(getActivity());
		StyledAlertDialog.StyledBuilder b = new StyledAlertDialog.StyledBuilder(getActivity(), StyledAlertDialog.getDialogStyle());
	b.setStyledTitle(StringRes.dm_slide_show);
	b.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int position) {
			if (position == 0) {
		if( hasPageRange == false ) {
			setSlideShowRange(-1, -1);
		}
		hasPageRange = false;
		startSlideShowAt(mode);
			} else {
		if( hasPageRange == false ) {
		    setSlideShowRange(-1, -1);
		}
		hasPageRange = false;
		if (SlideEditorFragment.this.dualView.hasExternalDisplay()) {
		    startDualViewActivity( mode );
		    }
		}
			SlideEditorFragment.this.alertDialog.dismiss();
		}
	    });
	b.setNegativeButton(StringRes.cm_btn_cancel, null);
		this.alertDialog = b.show();
		// Only a choice or the cancel button closes it.
		this.alertDialog.setCanceledOnTouchOutside(false);
	}

	private void saveBeforeOpen(String filePath) {
		Drawable d = getResources().getDrawable(DrawableRes.video_thumbnail);
		// The cast expects the thumbnail resource to decode as a bitmap drawable.
		Bitmap bImage = ((BitmapDrawable) d).getBitmap();
		this.engineInterface.IMediaInsert(null, bImage, 0, 0, false, filePath, true, false);
    }

    /**
     * Pointer, marker, pen, highlight and ruler settings go to both show activities through this
     * method.
     */
    protected void handleCodeResult(Intent intent) {
	intent.putExtra("POINTER_COLOR", this.pointerColor);
	intent.putExtra("MARKER_TYPE", this.markerType);
	intent.putExtra("MARKER_THICKNESS", this.markerThickness);
	intent.putExtra("MARKER_COLOR", this.markerColor);
	intent.putExtra("PEN_THICKNESS", this.penThickness);
	intent.putExtra("HIGHLIGHT_THICKNESS", this.highlightThickness);
	intent.putExtra("RULER_THICKNESS", this.rulerThickness);
    }

    /**
     * Also gives 0 when there is no list or the index is outside it. Here 0 is also a real master
     * index, so callers cannot tell the two apart.
     */
    public int getMasterIndex(int layoutindex) {
		if (this.slideItems != null) {
			try
			{
				return this.slideItems.get(layoutindex).getIndex();
			}
			catch (IndexOutOfBoundsException e)
			{
				return 0;
			}
	}
			return 0;
	}

    /**
     * The position must lie inside the list whenever the list exists; only a missing list gives
     * false.
     */
    public boolean isHiddenAt(int position) {
		if (this.slideItems != null) {
			return this.slideItems.get(position).isSelected();
	}
	return false;
    }
}
