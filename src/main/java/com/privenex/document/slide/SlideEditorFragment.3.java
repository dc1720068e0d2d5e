package com.privenex.document.slide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.KeyForwarder;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.slide.dualview.SlideShowExternalDisplay;
import com.privenex.document.slide.memo.MemoController;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.PhBaseDefine$PhActionMode;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.baseframe.MainLinearLayout;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.layout.InflaterWrapper;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.PopupManager;
import com.privenex.polarisoffice6.common.contextmenu.DocumentContextMenu;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.porting.B2BConfig;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.KeyboardUtils;

// Slide editor fragment: slide manage panels, the slide note editor, the slide menu popup
// and the engine callbacks of the presentation editor.
public class SlideEditorFragment extends BaseEditorFragment implements DocumentActionBar2.ModeChecker, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, KeyForwarder.KeyCallback, View.OnLongClickListener, SlideShowCallback, View.OnClickListener
{	
    // Scale passed to the engine when a slide object is started
    public static float THUMBNAIL_SCALE = 0.4f;

    private KeyForwarder eventHelper2;
    
    protected SlideShowExternalDisplay dualView = null;                // For dual view

    protected ImageButton toggleButton = null;                       // Open/close button of the slide manage view
    protected boolean slideManageShown = true;                       // The slide management view is shown/hidden
    public boolean isPreviewMode = false;
    protected boolean isSelectionMode = false;
    private View topPanel = null;                             // Portrait slide management view
    private LinearLayout slideManageLayout = null;                    // Layout that contains slide management view
    private LinearLayout leftPanel = null;                    // Button layout of the portrait view
    private LinearLayout landscapeButtonLayout = null;                // Layout that contains buttons
    private View dragView = null;                             // Landscape slide management view
    private HorizontalListView horizontalList = null;                        // Horizontal list
    private ListView verticalList = null;                               // Vertical list
    private SlideDragNDropAdapter slideAdapter = null;
    private PopupWindow popupWindow = null;                           // Main popup window
    private View anchorView = null;                           // The anchor view for the popup window
    /**
     * -1 means no slide is anchored for the popup.
     */
    private int popupAnchorIndex = -1;                           // Target page to edit (Anchor index)
    private int anchorX = 0, anchorY = 0;
    /**
     * 65535 matches no special ID in requestCellEvent, so touches there depend only on
     * touchLocked.
     */
    private int callbackId = 65535;                           // callback ID
    private View fadingPanel = null;
    private View bottomPanel = null;
    private ExEditText noteEditText = null;                           // The Edittext view for memo
    private TextView noteTextView = null;                              // The label view for memo
    private TranslateAnimation slideAnimation = null;
    private int listItemWidth = 0, listItemHeight = 0;
    private boolean dragging = false;
    private boolean animating = false;
    private int anchorX2 = 0, anchorY2 = 0;
    protected int pointerColor = 0;                       // Slide show pointer color
    protected int markerType = 0;
    protected int markerColor = 0;                 // Marker color

    private boolean popupDismissed = false;                      // Internal variable for checking if the next touch event can be processed
    private boolean dragActive = false;
    private boolean isEditLocked = false;
    private ImageView memoIconFirst=null;
    private ImageView 	downArrow=null;
    private ImageView firstArrow=null;
    private ImageView landscapeAddButton=null;
    private android.app.AlertDialog alertDialog=null;
    private boolean 		autoRotateDisabled=false;
    protected int           continuePageMode = 0;
    private int lastPageIndex = -1;
    private int endPageHint = -1;
    private int firstSelectedPage=-1;
    private int endPage=-1;
    private SlideLayoutImageView layoutImageA = null;
    private SlideLayoutImageView contentLayoutView = null;
    private SlideLayoutImageView layoutImageC = null;
    private SlideLayoutImageView bodyLayoutImage = null;
    private SlideLayoutImageView masterLayoutImage5 = null;
    private SlideLayoutImageView blankLayoutView = null;
    private SlideLayoutImageView dateLayoutImage = null;
    private SlideLayoutImageView masterLayoutImage9 = null;
    private SlideLayoutImageView masterLayoutImage10 = null;
    public MemoController contextMenu = null;
    private TextContentPanel textContentPanel = null;
    private View.OnKeyListener keyListener=null;

    /**
     * Sets the portrait panel GONE only when the animation this listener is attached to ends, so
     * the panel stays visible while it runs.
     */
    private Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {	
            if (slideManageLayout != null) {
                slideManageLayout.setVisibility(View.GONE);
            }
        }
        public void onAnimationStart(Animation animation) { }
        public void onAnimationRepeat(Animation animation) { }
    };

    private MasterThumbnailRequester bitmapHandler = new MasterThumbnailRequester();
    private ThumbnailRequester autoScroller = new ThumbnailRequester();
    private AnimationHandler mainHandler = new AnimationHandler(this);
    NoteTextWatcher noteTextWatcher = new NoteTextWatcher();
    private DragHandler dragHandler = new DragHandler(this);
    private View.OnClickListener popupClickListener;

    // One item of the slide list
    public static class SlideItem {
        public int status;
        public Bitmap thumbnail;
        public boolean hidden = false;
        /**
         * index is the list position and pageNumber the shown page number. status is never set in
         * this class, so it stays 0.
         */
        public int index;
        public int pageNumber;

        public SlideItem(int index, int pageNumber, boolean hidden) {
            this.index = index;
            this.pageNumber = pageNumber;
            this.hidden = hidden;
        }

        public void setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getStatus() {
            return status;
        }

        public Bitmap getThumbnail() {
            return thumbnail;
        }

        public boolean isHidden() {
            return hidden;
        }

        public int getPageNumber() {
            return pageNumber;
        }
    }

    // Handle the slide thumbnail image part
    @Override
    public Bitmap OnPptGetSlidesBitmap(int type,int slidenumber,int width,int height,boolean bReset,String adr){
    	Bitmap BitMap = null;
        // Bitmap.createBitmap throws for a zero width or height, so a zero-sized request gets null
        // and the adapter is left unchanged.
        if((width == 0) || (height == 0))
        {
        	AppLog.logMessage("PPTMainFragment", "OnPptGetSlidesBitmap 1" + slidenumber);
        	return null;
        }
    	
    	AppLog.logMessage("PPTMainFragment", "OnPptGetSlidesBitmap pageNum:" + slidenumber);
    	// The engine numbers slides from 1 and the adapter from 0. A cached thumbnail is reused
    	// only when its size matches the request exactly; otherwise it is recycled and a new
    	// RGB_565 bitmap is made.
    	BitMap = slideAdapter.getThumbnail(slidenumber-1);
    	
    	if (BitMap !=null && (BitMap.getWidth() != width || BitMap.getHeight() != height)) {
    		 BitMap.recycle();
    		 BitMap=null;
    	}	
    	if (BitMap == null) {
    		BitMap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    	}
    	
    	boolean slideType = false;
    	
    	// Only type 0 gives false; any other value, negative ones included, gives true.
    	if(type == 0)
    		slideType = false;
    	else
    		slideType = true;
        slideAdapter.setItemImageAndFlag(slidenumber-1, slideType, BitMap, bReset);
    	return BitMap;
    }
    
    @Override
    public void OnPptSlideexInsert(){
    
    	// Inserts the new slide after the item currently selected in the adapter.
    	slideAdapter.insertAfterSelected();
    }
 
    @Override
    public void OnReadEmbedChart(int pageNum,int nObjectShapeID,int nLeft,boolean bSlide){

    	AppLog.logInfo("LOG_CAT", "OnReadEmbedChart(" + pageNum + ", " + nObjectShapeID + ", " + nLeft + ", " + bSlide);
    }
    
    @Override
    public void OnSpellCheck(String wrongSpell, int dispPage, int dispShape,
			int paraIndex, int offset, int nearOffset, int left, int top,
			int right) {
		
    	if (mbSpellCheckEnable == true) {
			// Each spelling hit is queued on the shared PopupManager, with the current activity
			// set before every enqueue.
			popupHelper = PopupManager.getInstance();
			popupHelper.setActivity(getActivity());
			popupHelper.enqueue(wrongSpell, dispPage, dispShape, paraIndex,
					offset, nearOffset, left, top, 0);
		}
	}

    public void showSlideMenuPopup()
    {	
        // Expects a prior selection to have set popupAnchorIndex and anchorView. resetSelection2
        // puts them back to -1 and null.
        int viewIdx = popupAnchorIndex;

        // Basically, dismiss the popup window for performance improvement
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        
        final int scrollBarWidth = 0;
        
        final int popUpWidth = DisplayUtil.dipToPixel(this, 132.33f);
        // Height is the list part plus a 6.67 dp margin, about 180.68 dp in all.
        final int popUpHeight = DisplayUtil.dipToPixel(this, 174.01f) + DisplayUtil.dipToPixel(this,6.67f) ;

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bottomPanel = inflater.inflate(LayoutRes.slide_manage_more_popup, null);
        
        SlideItem item = slideAdapter.getItem(viewIdx);
        // For a hidden slide, the hide button shows the cancel-hide label instead.
        if(item.isHidden())
        {
            final Button hideButton = (Button)bottomPanel.findViewById(IdRes.slide_manage_popup_hide);
            hideButton.setText(getResources().getString(StringRes.popup_str_slide_hide_cancel) );
        }
        
        popupWindow = createPopupWindow(bottomPanel, popUpWidth, popUpHeight);
        
        final int[] anchUnderPos = new int[2];
        computePopupPosition(anchUnderPos, anchorView, popUpWidth, popUpHeight, scrollBarWidth);
        popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, anchUnderPos[0], anchUnderPos[1]);
        
        // Listeners are attached to the newly inflated panel each time, because the old one is
        // discarded.
        bottomPanel.findViewById(IdRes.slide_manage_popup_duplication).setOnClickListener(popupClickListener);
        bottomPanel.findViewById(IdRes.slide_manage_popup_hide).setOnClickListener(popupClickListener);
        bottomPanel.findViewById(IdRes.slide_manage_popup_layout).setOnClickListener(popupClickListener);
        bottomPanel.findViewById(IdRes.slide_manage_popup_background).setOnClickListener(popupClickListener);
    }

	public void hideLandscapeManage() {
		// Pending thumbnail requests are cancelled first so none arrive for the hidden list.
		// requestLayout lets the parent give the freed width to the other views.
		this.autoScroller.cancelRequests();
        this.bitmapHandler.cancelRequests();
		this.dragView.setVisibility(View.GONE);
		this.dragView.getParent().requestLayout();

		if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
			// In this configuration the shown flag mirrors preview mode rather than staying as it
			// was.
			this.slideManageShown = this.isPreviewMode;
        }
	}
    
    public void restoreSlideManage()
    {
        if(this.slideManageShown)
        {
            closeSlideManage(true, false);
        }
        
        // For this company type the panel is closed even when slideManageShown is false. When both
        // hold, closeSlideManage runs twice.
        if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
        	closeSlideManage(true, false);
        }
    }

	@Override
	protected void releaseResources()
	{
		// Clears all engine listeners. refreshEngine registers this fragment again.
		EvInterface.getInterface().ISetEngineListener(null, null, null);
	}
	
	protected void onShowIme(){  
		hideSlideMenuButton();
		AppLog.logWarning("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");
		closeSlideManage(false, false);
	}

	@Override
	public void refreshEngine()
	{
		EvInterface.getInterface().ISetEngineListener(this, this, this.engineCallback);
		EvInterface.getInterface().ISetListener(null, this, null);
	}
	
	public boolean hideSlideMenuButton() {
        // Selection mode is cleared even when there is no toggle button. Returns true only if the
        // button was visible and is now hidden.
        isSelectionMode = false;
        boolean succeed = false;
        if (null == toggleButton) {
            return succeed;
        }
        
        if (toggleButton.getVisibility() == View.VISIBLE) {
            toggleButton.setVisibility(View.GONE);
            succeed = true;
        }
        return succeed;
    }

	public void showAllocatePage()
	{
		// Small screens use a separate activity (request code 66), seeded with the start and end
		// pages from the current slide show settings. Other screens use a dialog with one
		// empty-string argument.
		if (DisplayUtil.isSmallScreen(getBaseActivity())) {
			EV.SLIDE_SHOW_SETTING setting=evInterface.IGetSlideShowSetting();
			endPage=setting.nEndpage;
			firstSelectedPage=setting.nStartPage;
			Intent i2 = new Intent(getActivity(), AllocatePageActivity.class);
			i2.putExtra("START_PAGE", firstSelectedPage);
			i2.putExtra("LAST_PAGE", endPage);
			startActivityForResult(i2, 66);
		} else {
			final Object args[] = new Object[1];
			args[0] = "";
			this.showDialog(DialogViewType.ALLOCATE_PAGE, args);
		}
	}

	// Redraw the slide management view and show it (Landscape mode)
    public void showLandscapeManage()
    {   
        if(dragView.getVisibility() == View.GONE)
        {
            final PhBaseDefine$ActivityMsg msg = PhBaseDefine$ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED;
            sendActivityMsg(msg, 0, 0, 0, 0);
            refreshSlideAdapter(this.verticalList);
            
            // Message 6 goes out 250 ms later, so the list is refreshed before it fires.
            // showPortraitManage cancels it.
            this.mainHandler.sendEmptyMessageDelayed(6, 250);

			if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
				this.isPreviewMode = true;
			}
        }
    }

    // Redraw the slide management view and show it (Portrait mode)
    protected void showPortraitManage()
    {   
        if(slideManageLayout.getVisibility() == View.GONE)
        {
            final PhBaseDefine$ActivityMsg msg = PhBaseDefine$ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED;
            sendActivityMsg(msg, 0, 0, 0, 0);
            refreshSlideAdapter(this.horizontalList);
            
            // Drops a message 6 still pending from showLandscapeManage so it cannot fire after the
            // portrait panel is shown. Message 5 is sent at once.
            this.mainHandler.removeMessages(6);
            this.mainHandler.sendEmptyMessage(5);

			if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
				this.isPreviewMode = true;
			}
        }
    }
    
	@Override
	public void release() 
	{
		super.release();
		// Needed because release() can run from onActivityCreated before slideAdapter is assigned.
		if (null != slideAdapter) {
			slideAdapter.clearSafely();
		}
	}

	public boolean showSlideMenuButton() {
        boolean succeed = false;
        if (null == toggleButton) {
            return succeed;
        }
        
        if (toggleButton.getVisibility() != View.VISIBLE)
        {
            toggleButton.setVisibility(View.VISIBLE);
            succeed = true;
        }
        return succeed;
    }

	protected void startAnimationList()
	{
		// The continue-page mode is recorded before leaving for the animation screens, which
		// report no result here.
		continuePageMode=evInterface.IIsContinuePageView_Editor();
		
		final Intent i1=new Intent(this.getActivity(), SlideAnimationListActivity.class);
    	this.startActivity(i1);  
	}
	
	//ContextMenu의 팝업 윈도에 설정하기 위해서 재정의
	@Override
	public InlinePopupWindow getInlinePopup() {
		// Created on first use, then the same context menu is returned every time.
		if (this.optionsPopup == null) {
			this.optionsPopup = new DocumentContextMenu(this, documentView);
		}
		return this.optionsPopup;
	}

	protected void startAnimationAdd() 
	{
		continuePageMode=evInterface.IIsContinuePageView_Editor();
		
		final Intent i2=new Intent(this.getActivity(), SlideAnimationAddActivity.class);
		i2.putExtra("CREATE_MODE", true);
		// Request code 43 identifies the animation-add result. Request code 41 below is for the
		// transition screen.
		this.startActivityForResult(i2, 43);
	}

	protected void startSlideTransition() 
	{
		final Intent i3=new Intent(this.getActivity(), SlideTransitionActivity.class);
		
		continuePageMode=evInterface.IIsContinuePageView_Editor();
		
		i3.putExtra("INTCMD", ((DocInfo) documentHost).getIntCmd());
		this.startActivityForResult(i3, 41);
	}
	
	public boolean saveIfModified()
	{
		if (this.canSave()) 
		{
			// The engine's modified flag is set from videoFrame only when saving is allowed.
			evInterface.ISetForceDocumentModified(videoFrame.modified);
			return true;
		} 
		else 
		{
			return false;
		}
	}
	
	public void restoreScreenMode()
	{
        // Runs only in portrait while editing is locked, and clears the lock. With the note panel
        // visible the mode is always 1; otherwise dragActive picks 0.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && this.isEditLocked) {
            this.isEditLocked = false;

            if (this.fadingPanel.getVisibility() == View.VISIBLE) {
                this.evInterface.ISetScreenMode(1);
            } else {
                this.evInterface.ISetScreenMode(this.dragActive ? 0 : 1);
            }
        }
	}

	// Enables the slide manage buttons unless the find mode is active
   	public void updateSlideButtons() {
		// Orientation value 1 selects the portrait buttons. Buttons that are not visible keep
		// their enabled state.
		boolean active = this.getActionMode() != PhBaseDefine$PhActionMode.FIND;
		
		if(this.getScreenOrientation() == 1) {
            if(this.memoIconFirst != null && this.memoIconFirst.getVisibility() == View.VISIBLE) {
            	this.memoIconFirst.setEnabled(active);
            }
            if (this.downArrow !=null && this.downArrow.getVisibility() == View.VISIBLE){
            	this.downArrow.setEnabled(active);
            }
		} else {
            if(this.firstArrow != null && this.firstArrow.getVisibility() == View.VISIBLE) {
            	this.firstArrow.setEnabled(active);
            }
			if(this.landscapeAddButton != null && this.landscapeAddButton.getVisibility() == View.VISIBLE) {
				this.landscapeAddButton.setEnabled(active);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When popupDismissed is set and the popup is still showing, only one ACTION_DOWN is
		// swallowed and the flag is cleared, so the next touch passes through.
		if (event.getAction() == MotionEvent.ACTION_DOWN && this.popupDismissed)
		{
			if (this.popupWindow != null && this.popupWindow.isShowing()) {
				this.popupDismissed = false;
				return true;
			}
		}

		return super.dispatchTouchEvent(event);
	}

	public void resetSelection2() 
	{
		this.anchorView = null;
		this.popupAnchorIndex = -1;
		this.anchorX = this.anchorY = 0;
	}

	public void refreshSlideManage()
	{
		// Page items must exist before the master list is built and thumbnails are fetched again.
		this.buildPageItems();
		this.setupMasterList();
		this.resetThumbnailScroll();
	}

	public void resetThumbnailScroll()
	{	
		// Pending requests are cancelled and the busy flag cleared before restarting at page 0, so
		// the restart is not skipped.
		this.bitmapHandler.cancelRequests();
		this.bitmapHandler.setBusy(false);
		this.bitmapHandler.setPageIndex(0);
		this.bitmapHandler.requestDelayed(250); // request the thumbnails again after a short delay
	}
	
	public boolean requestCellEvent()
	{	
		// Cell events are refused while the adapter is missing, in crop mode, during a gesture,
		// drag or animation, or while anchorY2 is set with no popup showing.
		if (this.slideAdapter == null 
				|| this.getActionMode() == PhBaseDefine$PhActionMode.CROP
				|| this.documentView.getGestureProc().getGestureEvent() != CommonGesture.GestureEvent.NONE
				|| this.dragging 
				|| this.animating
				|| (this.anchorY2 != 0 && !this.isPopupShowing())) 
		{
			return false;
		} 		
		else 
		{	
			AppLog.logMessage("HYOHYUN", "mView.mCallBackID " + this.callbackId + " HexString = " + Integer.toHexString(this.callbackId));
			
			switch(this.callbackId)
			{
			case 276:
			case 277:
			case 278:
			case 279:
				return false;
				
			// These two IDs start the slide object at the current page with the list item size and
			// THUMBNAIL_SCALE, but still report false to the caller.
			case 538:
			case 542:
				if (this.evInterface != null)
				{
					this.evInterface.ISlideObjStartEx(
							this.listItemWidth, 
							this.listItemHeight, 
							THUMBNAIL_SCALE,
							this.evInterface.IGetConfig().nCurPage);
				}
				return false;
			// Any other ID, including the initial 65535, depends only on touchLocked.
			default:
				return !this.touchLocked;
			}	
		}
	}
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		// On InitException the fragment is released and nothing below runs, so every view field
		// stays null.
		try{
			super.onActivityCreated(savedInstanceState);
		}catch(DocumentFragment.InitException e){
			this.release();
			return;
		}

		this.dualView = new SlideShowExternalDisplay(this, 0); // For dual view
        this.dualView.registerListener();

		final LayoutInflater realInflater = InflaterWrapper.wrap(LayoutInflater.from(getActivity()), this);
		
		// Initialize slide manage portrait layout
		this.topPanel = realInflater.inflate(LayoutRes.slide_manage_portrait, null);
		this.horizontalList = (HorizontalListView)this.topPanel.findViewById(IdRes.slide_manage_port_list);

		if(this.horizontalList instanceof SlideDragNDropHorizontalListView) { 
			this.horizontalList.setOnScrollListener(this);
			((SlideDragNDropHorizontalListView) this.horizontalList).setParent(this);
			((SlideDragNDropHorizontalListView) this.horizontalList).setSlideDragNDropListener(this.dragListener);
			((SlideDragNDropHorizontalListView) this.horizontalList)
				.setSlideIndicatorView(this.topPanel.findViewById(IdRes.slide_manage_indicator));
		}
			
		this.slideManageLayout = (LinearLayout)this.findView(IdRes.slide_manage);
		this.slideManageLayout.addView(this.topPanel);
    	
		// Portrait button layout
    	this.leftPanel = (LinearLayout)this.topPanel.findViewById(IdRes.slide_manager_btn_layout_portrait);    
    	// Same reason: topPanel gets LinearLayout params only once it is added to
    	// slideManageLayout, so this read must stay after that addView.
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.topPanel.getLayoutParams();
    	params.width = LinearLayout.LayoutParams.MATCH_PARENT;
    	params.height = DisplayUtil.dipToPixel(this.getActivity(), 100f);
    	this.topPanel.setLayoutParams(params);  
		
    	// Initialize slide manage landscape layout
		this.dragView = realInflater.inflate(LayoutRes.slide_manage_landscape, null);	
		
		this.verticalList =(ListView)this.dragView.findViewById(IdRes.slide_manage_land_list);    							
		
		this.landscapeButtonLayout = (LinearLayout)this.dragView.findViewById(IdRes.slide_manager_btn_layout_landscape);
		
		if(this.verticalList instanceof SlideDragNDropListView) { 
			this.verticalList.setOnScrollListener(this);
			((SlideDragNDropListView) this.verticalList).setParent(this);
			((SlideDragNDropListView) this.verticalList).setSlideDragNDropListener(this.dragListener);
			((SlideDragNDropListView) this.verticalList)
				.setSlideIndicatorView(this.dragView.findViewById(IdRes.slide_manage_indicator_landscape));
		}
		
		((RelativeLayout)this.findView(IdRes.docViewLayoutLeft)).addView(this.dragView, 0);	
		// Inflated with a null root, dragView has no layout params until addView gives it default
		// RelativeLayout params, so they are read only after the addView above.
		RelativeLayout.LayoutParams landParams = (RelativeLayout.LayoutParams) this.dragView.getLayoutParams();	
		
		landParams.width =  (DisplayUtil.dipToPixel(this, 130f)); // 130dp
		landParams.height =  RelativeLayout.LayoutParams.MATCH_PARENT;
		this.dragView.setLayoutParams(landParams);

		// Initialize slide manage button
		this.slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		this.slideAnimation.setDuration(300);	
		
		this.toggleButton = (ImageButton)findView(IdRes.slide_manage_open_close_btn);
		this.toggleButton.setVisibility(View.VISIBLE);
		this.toggleButton.setOnLongClickListener(this);
		this.toggleButton.setOnClickListener(this);

		// Initialize memo
		final FrameLayout layout = (FrameLayout)findView(IdRes.slide_note_layout);
		
		this.fadingPanel = findView(IdRes.slide_note);
		this.noteEditText = (ExEditText)this.findView(IdRes.slide_note_edittext);
		this.noteEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		this.noteTextView = (TextView)findView(IdRes.slide_note_text);
		this.noteEditText.addTextChangedListener(this.noteTextWatcher);
		this.noteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus loss the note is saved only if the note panel is visible, and the
				// keyboard is always hidden.
				if(hasFocus == false){
					if (fadingPanel.getVisibility() == View.VISIBLE){
						saveNoteText();
					}
					KeyboardUtils.hideKeyboard(SlideEditorFragment.this, getMainView().getWindowToken());						
				}
			}
		});
		this.noteEditText.setOnKeyPreImeListener(new ExEditText.KeyPreImeListener() {
			
			@Override
			public boolean handleKey(int keyCode, KeyEvent event) {
				if(KeyEvent.KEYCODE_BACK == keyCode) {  //Back키가 눌렸을때.
					if (fadingPanel.getVisibility() == View.VISIBLE) {
						saveNoteText();
					}
				}
				// Returning false lets the back key go on to the IME and the activity after the
				// note is saved.
				return false;
			}
		});
		// Keeps the IME from opening its full-screen extract editor in landscape.
		this.noteEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		int swidth = DisplayUtil.dipToPixel(this, 0);
		int sheight =  DisplayUtil.dipToPixel(this, 0);
		int awidth = DisplayUtil.dipToPixel(this, 86);
		int aheight =  DisplayUtil.dipToPixel(this, 65);

		this.pointerColor = SlideEditorFragment.this.getResources().getColor(ColorRes.slideshow_pointer_color01);
		this.markerColor = getResources().getColor(ColorRes.marker_color01);

		// Main button for slide manage
		this.memoIconFirst = (ImageView)this.findView(IdRes.slide_manage_slideshow_btn_portrait);
		this.memoIconFirst.setOnLongClickListener(this);
		this.memoIconFirst.setOnClickListener(this);

		
		this.downArrow=(ImageView)this.findView(IdRes.slide_manage_add_btn_portrait);
		this.downArrow.setOnLongClickListener(this);
		this.downArrow.setOnClickListener(this);

		this.firstArrow = (ImageView)this.findView(IdRes.slide_manage_slideshow_btn_landscape);

		this.eventHelper2 = new KeyForwarder(this);
		this.keyListener = this.eventHelper2.getKeyListener();
		// Only the landscape slideshow button forwards key events through the KeyForwarder.
		this.firstArrow.setOnKeyListener(this.keyListener);
		this.firstArrow.setOnLongClickListener(this);
		this.firstArrow.setOnClickListener(this);

		this.landscapeAddButton = (ImageView)this.findView(IdRes.slide_manage_add_btn_landscape);
		this.landscapeAddButton.setOnLongClickListener(this);
		this.landscapeAddButton.setOnClickListener(this);

		// When document functions are ready, both the portrait and landscape button rows are
		// hidden.
		if(this.isDocFunctionReady()){ 
			this.leftPanel.setVisibility(View.GONE);
			this.landscapeButtonLayout.setVisibility(View.GONE);
		}
		
		this.applyOrientation(getResources().getConfiguration().orientation);

		if(this.mainLayout != null) {    
			this.mainLayout.attachViews(this.getActivity(), null);
		}
		
		this.documentView.requestFocus();
		
		this.slideAdapter = SlideDragNDropAdapter.getInstance(this.getActivity());

		this.textContentPanel = (TextContentPanel)this.findView(IdRes.text_content_view);
		this.contextMenu = new MemoController(this);

		if (DisplayUtil.isSmallHeight(this)) {
		    this.contextMenu.show();
		}

		if (this.mainLayout != null){
			// Attached again so the text content panel, found only after the first attach, is
			// included.
			this.mainLayout.attachViews(this.getActivity(), this.textContentPanel);

			if (DisplayUtil.isSmallHeight(this)) {
				this.mainLayout.markSmallHeight();
			}
		}

		// Command 1 marks the document as newly created.
		if (((DocInfo)documentHost).getIntCmd() == 1) {
			this.newDocument = true;
		}
		
		this.contextMenu.setOrientation(this.getResources().getConfiguration().orientation);
		this.resetZoomLevels();

		// This company type starts with the slide manage panel closed.
		if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
			this.closeSlideManage(true, false);
		}
	}
}
