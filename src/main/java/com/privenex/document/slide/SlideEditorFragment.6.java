package com.privenex.document.slide;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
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
import android.widget.ScrollView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyForwarder;
import com.privenex.common.toast.ToastHelper;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.PhBaseDefine$CmdFunction;
import com.privenex.office.PhBaseDefine$CmdType;
import com.privenex.office.PhBaseDefine$PhActionMode;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.polarisoffice6.common.contextmenu.DocumentContextMenu;
import com.privenex.polarisoffice6.common.marker.MarkerColorPalette;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

import app.log.AppLog;
import app.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class SlideEditorFragment extends BaseEditorFragment
        implements DocumentActionBar2.ModeChecker,
                   EvListener.PptEditorListener,
                   AbsListView.OnScrollListener,
                   E.EV_SCREENMODE_TYPE,
                   E.EV_SLIDE_TEMPLATE_TYPE,
                   E.EV_MOVE_TYPE,
                   KeyForwarder.KeyCallback,
                   View.OnLongClickListener,
                   SlideShowCallback,
                   View.OnClickListener {
    /**
     * thumbnail stays null until setThumbnail is called, and the constructor never sets index2.
     */
    public static class SlideItem {
        public int index;
        public int index2;
        public int pageNo;
        public boolean selected = false;
        public Bitmap thumbnail;

        public SlideItem(int pageNo, int index, boolean selected) {
            this.pageNo = pageNo;
            this.index = index;
            this.selected = selected;
        }

        public int getIndex() { return this.index; }
        public int getIndex2() { return this.index2; }
        public Bitmap getThumbnail() { return this.thumbnail; }
        public boolean isSelected() { return this.selected; }
        public void setThumbnail( Bitmap _bmp ) { this.thumbnail = _bmp; }
    }

    private KeyForwarder eventHelper2;
    protected Button currentPageButton;
    protected ImageButton toggleButton = null;
    protected boolean slideManageShown = true;
    public boolean isPreviewMode = false;
    protected boolean isSelectionMode = false;
    private boolean editMode = false;
    private View topPanel = null;
    private LinearLayout slideManageLayout = null;
    private View dragView = null;
    private HorizontalListView horizontalList = null;
    private ListView verticalList = null;
    private SlideDragNDropAdapter slideAdapter = null;
    private PopupWindow popupWindow = null;
    private int callbackId = 65535;
    private View fadingPanel = null;
    private TranslateAnimation slideAnimation = null;
    protected int markerType = 0;
    private int threshold = 31;
    private boolean dragActive = false;
    private boolean smartGuideEnabled = true;
    private ImageView memoIconFirst = null;
    private ImageView downArrow = null;
    private ImageView firstArrow = null;
    private ImageView landscapeAddButton = null;
    private AlertDialog alertDialog = null;
    protected int continuePageMode = 0;
    /**
     * These page markers stay -1 until setSlideShowRange runs.
     */
    private int lastPageIndex = -1;
    private int endPageHint = -1;
    private int firstSelectedPage = -1;
    private int endPage = -1;
    private SlideLayoutImageView layoutImageA = null;
    private SlideLayoutImageView contentLayoutView = null;
    private SlideLayoutImageView layoutImageC = null;
    private SlideLayoutImageView bodyLayoutImage = null;
    private SlideLayoutImageView masterLayoutImage5 = null;
    private SlideLayoutImageView blankLayoutView = null;
    private SlideLayoutImageView footerLayoutImage = null;
    private SlideLayoutImageView dateLayoutImage = null;
    private SlideLayoutImageView masterLayoutImage9 = null;
    private SlideLayoutImageView masterLayoutImage10 = null;
    private SlideLayoutImageView captionLayoutView = null;
    private SlideEffectHelper pageDragState = new SlideEffectHelper();
    private SlideAnimHandler bitmapHandler = new SlideAnimHandler();
    private SlideListHandler autoScroller = new SlideListHandler();
    private AnimationHandler mainHandler = new AnimationHandler(this);
    protected boolean isNoteChanged = false;
    private DragHandler commandHandler = new DragHandler(this);
    private int lastPage2 = -1;
    private ScrollView slideScrollView = null;
    private MarkerColorPalette markerPalette;
    private View.OnClickListener slideClickListener;
    private List<LayoutItemAdapter> layoutAdapters;
    private boolean masterOptionEnabled;

    /**
     * The handler holds the fragment weakly, so a queued message does not keep it alive. Messages
     * that arrive after it is collected are dropped.
     */
    private static class DragHandler extends Handler {
        private final WeakReference<SlideEditorFragment> owner;

        @Override
        public void handleMessage(final Message msg) {
            SlideEditorFragment fragment = owner.get();
            if (fragment != null) {
                fragment.applySlideShowSettings(msg);
            }
        }

        private DragHandler(SlideEditorFragment slideEditorFragment) {
            owner = new WeakReference<SlideEditorFragment>(slideEditorFragment);
        }
    }

    /**
     * Both (-1, -1) and (1, total pages) mean the whole deck. The engine is written only when its
     * stored range is neither of those, so a full-range request over a stored full range changes
     * nothing. Example: with 10 pages, a request of (1, 10) over a stored (-1, -1) skips the write
     * and only sets the hints to 1 and 10.
     */
    public void setSlideShowRange(int nStartPage, int nEndPage) {
        EV.SLIDE_SHOW_SETTING slideShowSetting = evInterface.IGetSlideShowSetting();
        final int nStartPage2 = slideShowSetting.nStartPage;
        final int nEndpage2 = slideShowSetting.nEndpage;
        if (nStartPage == -1 && nEndPage == -1 || nStartPage == 1 && nEndPage == evInterface.IGetConfig().nTotalPages) {
            if (nStartPage2 != -1 || nEndpage2 != -1) {
                if (nStartPage2 != 1 || nEndpage2 != evInterface.IGetConfig().nTotalPages) {
                    slideShowSetting.nStartPage = nStartPage;
                    slideShowSetting.nEndpage = nEndPage;
                    evInterface.ISetSlideShowSetting(slideShowSetting);
                }
            }
            this.lastPageIndex = 1;
            this.endPageHint = evInterface.IGetConfig().nTotalPages;
            // The full-range path returns here, so firstSelectedPage and endPage keep their old
            // values.
            return;
        }
        // A partial range is written only when it differs from the stored one, and lastPageIndex
        // and endPageHint change only on that write.
        if (slideShowSetting.nStartPage != nStartPage || slideShowSetting.nEndpage != nEndPage) {
            slideShowSetting.nStartPage = nStartPage;
            slideShowSetting.nEndpage = nEndPage;
            evInterface.ISetSlideShowSetting(slideShowSetting);
            this.lastPageIndex = nStartPage;
            this.endPageHint = nEndPage;
        }
        // This always mirrors the engine's stored range, which equals the request once the write
        // above has run.
        this.firstSelectedPage = slideShowSetting.nStartPage;
        this.endPage = slideShowSetting.nEndpage;
    }

    @Override
    public boolean canChangeMode(boolean toSlideShow) {
        // A showing action panel blocks the mode change. Otherwise crop mode is left first, so the
        // switch does not happen mid-crop.
        if (this.actionPanel != null && this.actionPanel.isShowing()) {
            return false;
        }
        if (getActionMode() == PhBaseDefine$PhActionMode.CROP) {
            onActionModeChanged(PhBaseDefine$PhActionMode.NORMAL);
            ObjectFormatProperty.getInstance().setCropping(0, 1);
        }
        dismissDialogIfShowing();
        isSlideShowMode();
        return true;
    }

    public void onRefreshMessage(Message message) {
        refreshLayouts();
    }

    @Override
    public void handleActivityMsg(PhBaseDefine$ActivityMsg msg, int arg1, int arg2, int arg3, int arg4, Object... objArr) {
        // Insert requests are ignored while the slide master is being edited.
        if (!editMode || msg != PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_IMAGE && msg != PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_MOVIE && msg != PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_GALLERY && msg != PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_CAMERA && msg != PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_CHART && msg != PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_TABLE && msg != PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_VIDEO) {
            switch (msg) {
                case eOnShowEditPanel:
                    this.editFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_SHOW, Integer.valueOf(arg1));
                    return;
                default:
                    super.handleActivityMsg(msg, arg1, arg2, arg3, arg4, objArr);
                    return;
                case eOnInfraPenDrawing:
                    // Both branches only enable views; with arg1 == 1 the down arrow and landscape
                    // add button keep their state.
                    if (arg1 == 1) {
                        this.memoIconFirst.setEnabled(true);
                        this.firstArrow.setEnabled(true);
                        return;
                    }
                    this.memoIconFirst.setEnabled(true);
                    this.downArrow.setEnabled(true);
                    this.firstArrow.setEnabled(true);
                    this.landscapeAddButton.setEnabled(true);
                    return;
                case eOnHideEditPanel:
                    this.editFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_HIDE, Integer.valueOf(arg1));
                    return;
                case eOnHideComponentEditPanel:
                    this.editFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_HIDE_COMPONENT, Integer.valueOf(arg1));
                    return;
                case eOnHidePPTCheckEditPanel:
                    this.editFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_HIDE_PPT_CHECK, Integer.valueOf(arg1));
                    return;
                case eOnLocaleChangedEditPanel:
                    this.editFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_ONOCALECHANGED);
                    return;
                case eOnSetFontStyleEditPanel:
                    this.editFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_SETFONTSTYLE, Integer.valueOf(arg1), Integer.valueOf(arg2));
                    return;
                case eOnSetFontSizeEditPanel:
                    this.editFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_SETFONTSIZE, Integer.valueOf(arg1));
                    return;
                case eOnSetPAlignEditPanel:
                    this.editFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_SETPALIGN, Integer.valueOf(arg1));
                    return;
                case eOnTemplateDocument:
                case eOnNewDocument:
                case ON_INITIALIZED:
                    return;
                case ON_NEW_DOCUMENT:
                    onPageLoadComplete(arg1);
                    return;
                case ON_LOAD_COMPLETE:
                    // Settings load only after the page load is handled, and smart guide is
                    // reapplied last. New documents skip both.
                    onPageLoadComplete(arg1);
                    loadSettings();
                    reapplySmartGuide();
                    return;
                case ON_INSERT_BLANK_IMAGE: {
                    boolean insertFlag = false;
                    try {
                        // A missing, null or non-Boolean first argument leaves the flag false.
                        insertFlag = ((Boolean) objArr[0]).booleanValue();
                    } catch (Exception ignored) {
                    }
                    this.editFunction.sendEvent(PhBaseDefine$CmdType.ACTIVITY_EVENT, msg, Boolean.valueOf(insertFlag));
                    return;
                }
                case ON_INSERT_BLANK_MOVIE: {
                    boolean insertFlag = false;
                    try {
                        insertFlag = ((Boolean) objArr[0]).booleanValue();
                    } catch (Exception ignored) {
                    }
                    // Movie inserts reach the edit function only for document type 6; for any
                    // other type they are dropped.
                    if (this.docInfo.getDocType() == 6) {
                        ((DocEditFunction) this.editFunction).sendEvent(PhBaseDefine$CmdType.ACTIVITY_EVENT, msg, Boolean.valueOf(insertFlag), Boolean.valueOf(false));
                        return;
                    }
                    return;
                }
                case ON_INSERT_BLANK_GALLERY: {
                    boolean insertFlag = false;
                    try {
                        insertFlag = ((Boolean) objArr[0]).booleanValue();
                    } catch (Exception ignored) {
                    }
                    ((DocEditFunction) this.editFunction).sendEvent(PhBaseDefine$CmdType.ACTIVITY_EVENT, msg, Boolean.valueOf(insertFlag), Boolean.valueOf(false));
                    return;
                }
                case ON_INSERT_BLANK_CAMERA:
                case ON_INSERT_BLANK_CHART:
                case ON_INSERT_BLANK_TABLE: {
                    boolean insertFlag = false;
                    try {
                        insertFlag = ((Boolean) objArr[0]).booleanValue();
                    } catch (Exception ignored) {
                    }
                    ((DocEditFunction) this.editFunction).sendEvent(PhBaseDefine$CmdType.ACTIVITY_EVENT, msg, Boolean.valueOf(insertFlag));
                    return;
                }
                case ON_INSERT_BLANK_VIDEO: {
                    boolean insertFlag = false;
                    try {
                        insertFlag = ((Boolean) objArr[0]).booleanValue();
                    } catch (Exception ignored) {
                    }
                    ((DocEditFunction) this.editFunction).sendEvent(PhBaseDefine$CmdType.ACTIVITY_EVENT, msg, Boolean.valueOf(insertFlag), Boolean.valueOf(true));
                    return;
                }
            }
        }
    }

    protected void checkLayoutChanged(int width, int height, int oldWidth, int oldHeight) {
        // A height drop of exactly 100 dp is ignored; any other change, including growth, goes on
        // to the space check.
        if (oldHeight - height == DisplayUtil.dipToPx(this, 100.0f)) {
            return;
        }
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int displayHeight = point.y;
        int viewBottom = this.documentView.getBottom();
        int minSpace = toggleButton.getHeight() + DisplayUtil.dipToPx(this, 100.0f);
        final SlideEditorFragment slideEditorFragment = this;
        // Runs only when the orientation is 1, the width is unchanged and too little room is left
        // below the document view. Example: display height 1920, view bottom 1800, toggle 96 px
        // and 100 dp = 200 px gives 120 < 296, so the panel is scheduled.
        if (getScreenOrientation() == 1 && oldWidth == width && displayHeight - viewBottom < minSpace) {
            this.isSelectionMode = true;
            // The flag is read again after the 300 ms delay, so clearing isSelectionMode in the
            // meantime cancels the work.
            slideEditorFragment.toggleButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (slideEditorFragment.isSelectionMode) {
                        slideEditorFragment.showSlideMenuButton();
                        if (!slideEditorFragment.isPreviewMode && B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
                            return;
                        }
                        // A pending note change while the manager is hidden forces it shown again
                        // and consumes the note flag.
                        if (slideEditorFragment.isNoteChanged && !slideEditorFragment.slideManageShown) {
                            SlideEditorFragment editorFragment = slideEditorFragment;
                            editorFragment.slideManageShown = true;
                            editorFragment.isNoteChanged = false;
                        }
                        if (slideEditorFragment.slideManageShown) {
                            AppLog.logWarning("PPTMainFragment", "***onSurfaceChanged calling onShowPSlideManage()");
                            if (!slideEditorFragment.actionPanel.isShowing()) {
                                slideEditorFragment.showPortraitManage();
                            }
                            slideEditorFragment.hideLandscapeManage();
                        }
                    }
                }
            }, 300);
        }
    }

    public void handleInsertPlaceholderMessage(Message message) {
        int placeholderType;
        int what = message.what;
        // Only values 0 to 4 are passed on, unchanged; any other value is ignored.
        if (what == 0) {
            placeholderType = 0;
        } else if (what == 1) {
            placeholderType = 1;
        } else if (what == 2) {
            placeholderType = 2;
        } else if (what == 3) {
            placeholderType = 3;
        } else if (what == 4) {
            placeholderType = 4;
        } else {
            return;
        }
        int width = this.documentView.getWidth();
        int height = this.documentView.getHeight();
        // The offsets are 100 across and 200 down. Example: a 1080 x 1600 view gives left 440 and
        // top 600.
        int left = width / 2 - 100;
        int top = height / 2 - 200;
        evInterface.ISetInsertPlaceHolderType(placeholderType, left, top, 200, 200);
    }

    private void launchColorPicker(int colorType, int colorValue) {
        Intent intent = new Intent(getActivity(), ColorPickerActivity.class);
        intent.putExtra("color_type", colorType);
        intent.putExtra("color_value", colorValue);
        intent.putExtra("style_type", GUIStyleInfo.StyleType.eSlide.getInt());
        // The chosen color comes back under request code 21.
        startActivityForResult(intent, 21);
    }

    /**
     * Layout views that are still null are skipped, so this can run before all of them exist.
     */
    private void setLayoutImagesEnabled(boolean enabled) {
        if (layoutImageA != null) {
            layoutImageA.setEnable(enabled);
        }
        if (contentLayoutView != null) {
            contentLayoutView.setEnable(enabled);
        }
        if (layoutImageC != null) {
            layoutImageC.setEnable(enabled);
        }
        if (bodyLayoutImage != null) {
            bodyLayoutImage.setEnable(enabled);
        }
        if (masterLayoutImage5 != null) {
            masterLayoutImage5.setEnable(enabled);
        }
        if (blankLayoutView != null) {
            blankLayoutView.setEnable(enabled);
        }
        if (footerLayoutImage != null) {
            footerLayoutImage.setEnable(enabled);
        }
        if (dateLayoutImage != null) {
            dateLayoutImage.setEnable(enabled);
        }
        if (masterLayoutImage9 != null) {
            masterLayoutImage9.setEnable(enabled);
        }
        if (masterLayoutImage10 != null) {
            masterLayoutImage10.setEnable(enabled);
        }
        if (captionLayoutView != null) {
            captionLayoutView.setEnable(enabled);
        }
    }

    private void applySlideManage(int type, int layoutIndex) {
        // Document type 5 shifts the layout index by 1 and other types by 2. Example: index 0
        // becomes 1 or 2.
        int position = docInfo.getDocType() == 5 ? layoutIndex + 1 : layoutIndex + 2;
        EV.PPTSLIDE_PAGE_LIST pptslidePageList = com.privenex.office.evengine.EV().getPptslidePageList();
        // The adapter position is 0-based and the engine gets it 1-based. Thumbnails are refreshed
        // only after the engine call.
        evInterface.ISlideManage(6, slideAdapter.getSelectedPosition() + 1, 0, type, position, pptslidePageList);
        refreshThumbnails();
    }

    public void handleUiMessage(Message message) {
        // UI messages that arrive after the fragment starts finishing are dropped.
        if (isFinishing()) {
            return;
        }
        switch (message.what) {
            case 1:
                loadNoteText();
                setupNoteInput();
                break;
            case 2:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case 3:
                if (alertDialog != null && alertDialog.isShowing()) {
                    ToastHelper.show(getActivity(), StringRes.external_display_disconnect);
                    alertDialog.dismiss();
                }
                break;
            case 4:
                if (fadingPanel != null) {
                    fadingPanel.startAnimation(slideInAnimation);
                    fadingPanel.setVisibility(0);
                }
                break;
            case 5:
                // The panel animates in before it becomes visible. The parent re-lays out and the
                // adapter is rebound to the horizontal list. Case 6 does the same for the vertical
                // list.
                if (slideManageLayout != null) {
                    slideManageLayout.startAnimation(slideInAnimation);
                    slideManageLayout.setVisibility(0);
                    updateSlideButtons();
                    slideManageShown = true;
                    toggleButton.setImageDrawable(getResources().getDrawable(DrawableRes.slidemanage_close_btn_image));
                    toggleButton.setContentDescription(getString(StringRes.popup_str_slide_hide));
                    topPanel.getParent().requestLayout();
                    refreshSlideAdapter(horizontalList);
                }
                break;
            case 6:
                if (dragView != null) {
                    dragView.startAnimation(slideAnimation);
                    dragView.setVisibility(0);
                    updateSlideButtons();
                    if (dragView.getParent() != null) {
                        dragView.getParent().requestLayout();
                    }
                    refreshSlideAdapter(verticalList);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionItem(int itemId) {
        switch (itemId) {
            case 8:
                toggleMemo();
                break;
            case 41:
                if (slideManageShown) {
                    closeSlideManage(true, true);
                } else {
                    showPortraitManage();
                }
                break;
            case 117:
                startSlideTransition();
                break;
            case 121:
                insertOnlineVideo();
                break;
            case 132:
                penController.setPenMode(true);
                // Both pen on and pen off send arg1 == 1, so only the memo icon and the first
                // arrow are re-enabled.
                handleActivityMsg(PhBaseDefine$ActivityMsg.eOnInfraPenDrawing, 1, 0, 0, 0, Integer.valueOf(0));
                break;
            case 292:
                penController.setPenMode(false);
                handleActivityMsg(PhBaseDefine$ActivityMsg.eOnInfraPenDrawing, 1, 0, 0, 0, Integer.valueOf(0));
                break;
            case 295:
                updatePanelVisibility();
                break;
            case 18:
            case 19:
                editFunction.sendEvent(PhBaseDefine$CmdType.ACTIONBAR_EVENT, Integer.valueOf(itemId), Boolean.valueOf(false));
                break;
            case 48:
                toggleScreenMode();
                break;
            case 49:
                showOptionsPopup();
                break;
            case 337:
                // Toggles the pen drawing frame.
                if (EvInterface.getInterface().IsPenDrawFrameShow()) {
                    EvInterface.getInterface().ISetInfraPenShow(0, 1);
                } else {
                    EvInterface.getInterface().ISetInfraPenShow(1, 1);
                }
                refreshLayouts();
                break;
            case 338:
                setMasterLayoutMode(true);
                break;
            default:
                super.onActionItem(itemId);
                break;
        }
    }

    @Override
    public boolean isDragActive() {
        // Orientation 2 always reports false, whatever dragActive holds.
        return getScreenOrientation() != 2 && dragActive;
    }

    /**
     * editMode is set before anything else, so insert messages are filtered as soon as master
     * editing starts.
     */
    public void setMasterLayoutMode(boolean masterMode) {
        editMode = masterMode;
        updateToolbar();
        ((DocumentContextMenu) contextMenu).setMasterMode(masterMode);
        if (masterMode) {
            // Auto scrolling is stopped before the engine switches into master layout mode.
            autoScroller.cancel();
            autoScroller.setActive(false);
            // The continuous-page state is saved here so that leaving master mode can restore the
            // screen mode.
            continuePageMode = evInterface.IIsContinuePageView_Editor();
            evInterface.ISetMasterLayoutMode();
            horizontalList.setLayoutMode(masterMode, masterOptionEnabled, false);
            setupMasterList();
            resetThumbnailScroll();
        } else {
            bitmapHandler.reset();
            // When the saved state was continuous and the engine now reports 0, screen mode
            // becomes 0 in orientation 1 and 1 in orientation 2. If the engine still reports
            // continuous, no screen mode is set. If the saved state was 0, mode 1 is always set.
            if (continuePageMode != 0) {
                if (evInterface.IIsContinuePageView_Editor() == 0 && getScreenOrientation() == 1) {
                    evInterface.ISetScreenMode(0);
                } else if (evInterface.IIsContinuePageView_Editor() == 0 && getScreenOrientation() == 2) {
                    evInterface.ISetScreenMode(1);
                }
            } else {
                evInterface.ISetScreenMode(1);
            }
            evInterface.ISetViewMode(4);
            // The saved state is cleared so that a later exit does not reuse it.
            continuePageMode = 0;
            horizontalList.setLayoutMode(masterMode, masterOptionEnabled, false);
            setupSlideList();
        }
    }

    @Override
    protected void onEditResult(Intent intent) {
        super.onEditResult(intent);
        // Only table edits force the edit page to redraw its bitmap.
        if (intent.getStringExtra("type").equals("table")) {
            evInterface.IEditPageRedrawBitmap();
        }
    }

    @Override
    public boolean isSmartGuideEnabled() {
        return smartGuideEnabled;
    }

    @Override
    public void requestDefaultFocus() {
        // Orientation 1 focuses the memo icon; any other orientation focuses the first arrow.
        if (getScreenOrientation() == 1) {
            memoIconFirst.requestFocus();
        } else {
            firstArrow.requestFocus();
        }
    }

    private void bindSlideAdapter(AdapterView<ListAdapter> view) {
        if (view != null) {
            SlideDragNDropAdapter adapter = this.slideAdapter;
            // The current position is reselected before the adapter is attached. The list is then
            // told the same position, so both stay in step.
            if (adapter != null && evInterface != null && mainHandler != null && adapter instanceof SlideDragNDropAdapter) {
                adapter.selectItem(adapter.getSelectedPosition(), false);
                view.setAdapter(this.slideAdapter);
                if (view instanceof SlideDragNDropListView) {
                    ((SlideDragNDropListView) view).setSelectedItem(this.slideAdapter.getSelectedPosition());
                } else if (view instanceof HorizontalListView) {
                    ((SlideDragNDropHorizontalListView) view).setSelectedItem(this.slideAdapter.getSelectedPosition());
                }
            }
        }
    }

    public void applySlideShowSettings(Message message) {
        // Only message 48 is handled. Bundle.getBoolean returns false for a missing key, so absent
        // options compare as false.
        if (message.what == 48) {
            Bundle data = message.getData();
            Boolean singleSlideView = data.getBoolean("SINGLE_SLIDE_VIEW");
            boolean continuousView = false;
            if (singleSlideView) {
                continuousView = !singleSlideView;
            }
            Boolean smartGuide = data.getBoolean("SMART_GUIDE");
            Boolean spellCheck = data.getBoolean("SPELL_CHECK");
            Boolean memo = data.getBoolean("MEMO");
            // Each option is toggled only when it differs from the current state, so sending the
            // same settings twice is harmless.
            if (memo != null && MemoAPI.getInstance().isMemoShown() != memo.booleanValue()) {
                onActionItem(8);
            }
            if (singleSlideView != null && dragActive != continuousView) {
                toggleScreenMode();
            }
            if (smartGuide != null && smartGuideEnabled != smartGuide.booleanValue()) {
                toggleSmartGuide();
            }
            if (spellCheck != null && spellCheckEnabled != spellCheck.booleanValue()) {
                toggleSpellCheck();
            }
        }
    }

    public boolean playVideo(int x, int y) {
        // For FASOO with a secure file, true means handled: a notice is shown and nothing plays.
        if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.FASOO && SdkSession.getInstance().hasSecureFile()) {
            ToastHelper.show(getActivity(), getString(StringRes.string_not_support_playing_video));
            return true;
        }
        // Network video plays through the engine path and always reports true.
        if (this.pageDragState.hasNetworkVideo()) {
            boolean z2 = B2BConfig.isB0Enabled();
            playVideoFile(evInterface.IGetVideoPath(z2));
            return true;
        }
        // The video frame is looked up once and then reused.
        if (this.videoFrame == null) {
            this.videoFrame = (VideoFrameLayout) findView(IdRes.video_framelayout);
        }
        this.videoFrame.setFragment(this);
        boolean played = false;
        // Playback starts only when the frame status is 0; otherwise false is returned.
        if (this.videoFrame.getVideoStatus() == 0) {
            this.videoFrame.setRepeatition(this.pageDragState.getRepetition());
            played = this.videoFrame.playVideo(x, y);
        }
        return played;
    }
}
