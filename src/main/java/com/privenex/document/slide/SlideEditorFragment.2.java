package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.event.KeyForwarder;
import com.privenex.common.widget.PageInfoPopup;
import com.privenex.document.baseframe.control.DocumentViewController;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.SymbolGridView;
import com.privenex.polarisoffice6.common.marker.MarkerColorPalette;
import com.privenex.porting.B2BConfig;
import app.config.FeatureFlags;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.SoftKeyboard;
import java.util.ArrayList;
import java.util.List;

/**
 * Editor fragment for slide documents.
 */
public class SlideEditorFragment extends BaseEditorFragment implements DocumentActionBar2.ModeChecker,
        EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE,
        E.EV_MOVE_TYPE, KeyForwarder.KeyCallback, View.OnLongClickListener, ExtendedDocumentInfo, View.OnClickListener {

    private ArrayList<SlideItem> slideItems;
    private PageInfoPopup toolbarWidget;
    protected boolean m_bSlideManageShown = true;
    private boolean m_bEditMode = false;
    private View m_faddingPanelView = null;
    private SlideGridAdapter m_SlideGridAdapter = null;
    private PopupWindow popupWindow = null;
    private PopupWindow layoutPopup = null;
    private View m_faddingPanelShrinkBtn = null;
    private int m_nListItemHeight = 0;
    private View m_bottomPanel = null;
    private int m_nPastPoisition = 0;
    private int m_nPastTop = 0;
    protected int markerThickness = 5;
    protected int markerColor = 0;
    private int m_nPenRulerWidth = 5;
    private int m_nHighlighterRulerWidth = 0x1f;
    private int m_nRulerRulerWidth = 5;
    protected int anchorIndex = 0;
    protected int m_nJPDFDisplayMode = 0;
    private int m_nDisplayMode = 1;
    private boolean m_bAnimation = false;
    private boolean m_isPopupDismissed = false;
    private boolean m_bPasswordDialog = false;
    private boolean m_isEditable = true;
    private ImageView m_imageViewForHideKeypad = null;
    private ImageView downArrow = null;
    private ImageView landscapeAddButton = null;
    private int m_nMasterIndex = -1;
    private int m_nLayoutIndex = -1;
    private SlideLayoutImageView m_layoutImageView = null;
    private SlideLayoutImageView m_masterImageView = null;
    private boolean m_bMasterChanged = false;
    private DelayHandler m_delayReDraw = new DelayHandler(this);
    private MasterThumbnailRequester bitmapHandler = new MasterThumbnailRequester();
    private ThumbnailRequester threadReset = new ThumbnailRequester();
    private AnimationHandler mainHandler = new AnimationHandler(this);
    NoteTextWatcher noteTextWatcher = new NoteTextWatcher();
    private EvHandler m_evHandler = new EvHandler(this);
    private int m_nSelectedIndex = -1;
    protected DragHandler dragHandler = new DragHandler(this);
    private ScrollView m_slideScrollView = null;
    private MarkerColorPalette.OnColorSelectedListener m_OnColorSelectedListener;
    private View.OnClickListener popupClickListener;
    private List<LayoutAdapter> adapterList;
    private boolean m_bUpdate;

    /**
     * One thumbnail entry. m_pageno and m_nSlideIndex are set at construction, and the bitmap is
     * attached later by the engine callback.
     */
    public static class SlideItem {

        public int m_pageno;
        public int m_nSlideIndex;
        public Bitmap m_thumbnail;
        public boolean m_selected = false;
        public int nIndex2;

        public SlideItem(int pageno, int index, boolean selected) {

            this.m_pageno = pageno;
            this.m_nSlideIndex = index;
            this.m_selected = selected;
        }

        public void setThumbnail(Bitmap img) {

            this.m_thumbnail = img;
        }

        public int getIndex2() {
            return nIndex2;
        }

        public Bitmap getThumbnail() {
            return this.m_thumbnail;
        }

        public boolean isSelected() {
            return this.m_selected;
        }

        public int getIndex() {
            return this.m_nSlideIndex;
        }

    }

    public boolean isMasterModeActive() {
        return ((DocEditFunction) docFunction).updateEngineHandle();
    }

    /**
     * Thumbnails are requested only when fewer than 5 items are visible.
     */
    public void loadThumbnails() {

        int nVisibleItemCount = countVisibleItems();
        if (nVisibleItemCount < 5) {
            SlideManagerAPI.getInstance().requestThumbnails();
        }
    }

    public void releaseThumbnailBitmaps() {

        m_SlideGridAdapter.duplicateSelected();
        SlideManagerAPI.getInstance().releaseThumbnails();
    }

    public void refreshLayouts() {
        resetAdapter();
        resetAutoScroll();
    }

    public void scheduleRefresh() {

        // Each call queues another what=0 message after 200 ms. Earlier queued messages are not
        // removed.
        m_delayReDraw.sendEmptyMessageDelayed(0, 200L);
    }

    public boolean isMasterMode() {
        return m_bEditMode;
    }

    public boolean isThumbnailVisible() {
        return m_bSlideManageShown;
    }

    /**
     * Returns one 1-based page number, the selection. Position 0 gives {1}.
     */
    @Override
    public int[] GetPageList() {

        int[] pageList = new int[1];
        pageList[0] = m_SlideGridAdapter.getSelectedPosition() + 1;
        return pageList;
    }

    public void focusActionBar() {
        getActionBarManager().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, Boolean.valueOf(true));
    }

    /**
     * Back is consumed by the first step that applies, in this order. Master mode (unless the
     * action panel is active), saving, the more/color popup, the context menu, the layout popup,
     * the fading panel, then the base handler.
     */
    @Override
    public void handleBack() {

        if ((m_bEditMode == true) && (!actionPanel.isActive())) {
            actionBar.sendCommand(ActionBarDefine.ActionBarCmd.HIDE_SLIDEMASTER, new Object[0]);
            return;
        }

        if (saveIfModified()) {
            return;
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            m_isPopupDismissed = false;
            return;
        }
        if (getDocumentView().getGestureProc().getContextMenu().isShowing()) {
            getDocumentView().getGestureProc().getContextMenu().hide();
            return;
        }

        if (layoutPopup != null) {
            layoutPopup.dismiss();
            m_isPopupDismissed = false;
            return;
        }

        if (hideFadingPanel()) {

            // When a portrait fading panel closes and the slide manager was shown, the manager is
            // shown again.
            if (FeatureFlags.isCompanyEnabled() && getOrientation() == 1 && m_bSlideManageShown == true) {
                showPortraitManage();
            }
            return;
        }

        if (handleBackPressed()) {
            return;
        }

        super.handleBack();
    }

    public void cancelThumbnailRequests() {

        threadReset.cancelRequests();
        bitmapHandler.cancelRequests();
    }

    /**
     * Pending thumbnail requests for slides and masters are both cancelled when the keyboard
     * hides.
     */
    @Override
    public void hideKeyboard() {

        super.hideKeyboard();

        threadReset.cancelRequests();
        bitmapHandler.cancelRequests();

        dismissDialogIfShowing();

        if (((DocEditFunction) docFunction).saveDocument().isActive()) {
            ((DocEditFunction) docFunction).saveDocument().deactivate();
        }
    }

    /**
     * baseView and docView refer to the same view. docFunction is a DocEditFunction from here on,
     * which prepareDocument and the casts elsewhere rely on.
     */
    @Override
    protected void loadDocument() {

        baseView = (EvBaseView) findView(IdRes.EvBaseView);
        docView = (EvBaseView) baseView;

        initDocInfo();
        docFunction = new DocEditFunction(this);
        frameRenderer = new DocumentViewController(this);
        printController = new PrintHelper(this);
    }

    /**
     * Works as a toggle. A visible popup is dismissed and dropped. A popup that exists but is
     * hidden blocks a new one, so only one layout popup is built at a time.
     */
    public void showLayoutPopup() {

        SoftKeyboard.hideKeyboard(SlideEditorFragment.this.getActivity());

        finishEditing();

        if (layoutPopup != null && layoutPopup.isShowing()) {
            layoutPopup.dismiss();
            layoutPopup = null;
            m_isPopupDismissed = true;
            return;
        }

        if (layoutPopup != null) {
            return;
        }

        // Only document types 6 and 5 get a layout popup. Every other type returns without any
        // popup.
        boolean isPpt = docInfo.getDocType() == 6;
        boolean isPdf = docInfo.getDocType() == 5;

        if (isPpt == false && isPdf == false) {
            return;
        }

        if (docInfo.isProtected()) {
            Toast.makeText(SlideEditorFragment.this.getActivity(), SlideEditorFragment.this.getString(StringRes.pn_protect_document_information), Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<SlideItem> layoutItems = new ArrayList<SlideItem>();

        // The popup is built only when this flag is on. Otherwise the method returns after the
        // checks above and shows nothing.
        if (FeatureFlags.isTrackEnabled()) {
            threadReset.cancelRequests();

            // Page items are rebuilt when nothing is pending or a master event marked them stale.
            // The stale flag is then cleared so the next open does not rebuild again.
            if (!hasPendingItems() || m_bUpdate) {

                buildPageItems();
                resetThumbnailScroll();
                m_bUpdate = false;
            }

            final LayoutInflater inflater = (LayoutInflater) SlideEditorFragment.this.getSystemService2(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(LayoutRes.slide_layout_popup, null);
            final LinearLayout viewAttach = (LinearLayout) layout.findViewById(IdRes.view_attach_layout);

            m_slideScrollView = (ScrollView) layout.findViewById(IdRes.scrollview);

            int masterCount = getMasterCount();
            for (int i = 0; i < masterCount; i++) {

                final View popupView = inflater.inflate(LayoutRes.slide_layout_popup_gridview_item, null);
                final SymbolGridView gridView = (SymbolGridView) popupView.findViewById(IdRes.gridview);
                final TextView textView = (TextView) popupView.findViewById(IdRes.layout_title);

                gridView.setHorizontalSpacing(DisplayUtil.dpToPx(this, 1.33f));
                gridView.setVerticalSpacing(DisplayUtil.dpToPx(this, 1.33f));
                gridView.setExpanded(true);

                // Master 0 gets the fixed theme name. Each later master gets the user design name
                // followed by its index, for example " 2" for i = 2.
                if (i == 0) {
                    textView.setText(getString(StringRes.string_slide_master_name_office_theme));
                }
                else {
                    textView.setText(getString(StringRes.string_slide_master_name_user_design) + " " + i);
                }

                textView.setPadding(DisplayUtil.dpToPx(getAppContext(), 6.67f), 0, 0, 0);

                layoutItems = new ArrayList<SlideItem>();
                collectLayouts(i, layoutItems);
                // add(i, ...) inserts at position i and does not replace it. The click handler
                // looks the adapter up again by identity through indexOfAdapter, and index > -1
                // skips an adapter it cannot find.
                adapterList.add(i, new LayoutAdapter(getActivity(), layoutItems));
                gridView.setAdapter(adapterList.get(i));

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                        LayoutAdapter layoutAdapter = (LayoutAdapter) parent.getAdapter();
                        int index = indexOfAdapter(layoutAdapter);
                        if (index > -1) {
                            insertSlide(index, position);
                        }
                    }
                });
                viewAttach.addView(popupView);
            }

            // layoutItems now holds only the last master's layouts, so only that count decides the
            // height. More than 10 items gives a fixed 309.33dp popup with scrolling. 10 or fewer
            // wraps its content.
            int nOrientation = getOrientation();

            if (nOrientation == 2) {
                if (docInfo.getDocType() == 5) {
                    layoutPopup = new PopupWindow(layout, DisplayUtil.dpToPx(this, 290.0f), layoutItems.size() > 10 ? DisplayUtil.dpToPx(this, 309.33f) : LayoutParams.WRAP_CONTENT);
                }
                else {
                    layoutPopup = new PopupWindow(layout, DisplayUtil.dpToPx(this, 290.0f), layoutItems.size() > 10 ? DisplayUtil.dpToPx(this, 309.33f) : LayoutParams.WRAP_CONTENT);
                }
            }
            else {

                if (docInfo.getDocType() == 5) {
                    layoutPopup = new PopupWindow(layout, DisplayUtil.dpToPx(this, 290.0f), layoutItems.size() > 10 ? DisplayUtil.dpToPx(this, 309.33f) : LayoutParams.WRAP_CONTENT);
                }
                else {
                    // In portrait, a PPT document view of at most 406.67dp gives a popup exactly
                    // as tall as that view when there are 10 or fewer items, instead of wrapping.
                    if (getDocumentView().getHeight() > DisplayUtil.dpToPx(this, 406.67f)) {
                        layoutPopup = new PopupWindow(layout, DisplayUtil.dpToPx(this, 290.0f), layoutItems.size() > 10 ? DisplayUtil.dpToPx(this, 309.33f) : LayoutParams.WRAP_CONTENT);
                    }
                    else {
                        layoutPopup = new PopupWindow(layout, DisplayUtil.dpToPx(this, 290.0f), layoutItems.size() > 10 ? DisplayUtil.dpToPx(this, 309.33f) : getDocumentView().getHeight());
                    }
                }
            }

            // The empty background drawable, together with outside touch, lets a touch outside the
            // popup dismiss it. Focus lets the popup receive the back key.
            layoutPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            layoutPopup.setOutsideTouchable(true);
            layoutPopup.setFocusable(true);

            layoutPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    landscapeAddButton.setSelected(false);
                    downArrow.setSelected(false);
                    // Dropping the reference lets the next call build a fresh popup. The button
                    // selection set when showing is undone here.
                    layoutPopup = null;
                    SlideEditorFragment.this.m_isPopupDismissed = true;
                }
            });

            // In landscape the popup sits bottom-left, 64dp in from the edge. In portrait it sits
            // bottom-right, raised by 100dp.
            if (getOrientation() == 2) {
                layoutPopup.showAtLocation(layout, Gravity.LEFT | Gravity.BOTTOM, DisplayUtil.dpToPx(SlideEditorFragment.this, 64.0f), DisplayUtil.dpToPx(this, 0.0f));
                landscapeAddButton.setSelected(true);
            }
            else {
                layoutPopup.showAtLocation(layout, Gravity.BOTTOM | Gravity.RIGHT, DisplayUtil.dpToPx(SlideEditorFragment.this, 0.0f), DisplayUtil.dpToPx(this, 100.0f));
                downArrow.setSelected(true);
            }

            // Posted so it runs after the popup's first layout. The list then starts at the top
            // rather than at a restored scroll offset.
            m_slideScrollView.post(new Runnable() {

                @Override
                public void run() {
                    m_slideScrollView.pageScroll(View.FOCUS_UP);
                }
            });
        }
    }

    @Override
    protected void prepareDocument() {

        actionBar = new DocumentActionBar3(this, docInfo.getDocFormat());
        actionPanel = ((DocEditFunction) docFunction).saveDocument();
    }

    /**
     * Only one of the two buttons stays visible, chosen by whether the selected slide is hidden.
     * The height is 43.33dp plus a 6.67dp margin, for example 50dp in total. -2 is WRAP_CONTENT,
     * and 51 is TOP | LEFT, so loc holds absolute coordinates.
     */
    public void showMasterMorePopup() {

        View anchorView = m_faddingPanelShrinkBtn;

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        int marginPx = DisplayUtil.dpToPx(this, 6.67f);
        int popupHeightPx = DisplayUtil.dpToPx(this, 43.33f) + marginPx;

        m_bottomPanel = ((LayoutInflater) getSystemService2(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.slide_master_more_popup, null);

        Button btnMasterLayout = (Button) m_bottomPanel.findViewById(IdRes.slide_master_popup_master_layout);
        Button btnObjectInsert = (Button) m_bottomPanel.findViewById(IdRes.slide_master_popup_object_insert);

        if (isHiddenAt(m_SlideGridAdapter.getSelectedPosition())) {
            btnMasterLayout.setVisibility(View.GONE);
        }
        else {
            btnObjectInsert.setVisibility(View.GONE);
        }

        popupWindow = createPopupWindow(m_bottomPanel, -2, popupHeightPx);

        int[] loc = new int[2];
        computePopupPosition(loc, anchorView, -2, popupHeightPx, 0);
        popupWindow.showAtLocation(anchorView, 51, loc[0], loc[1]);

        m_bottomPanel.findViewById(IdRes.slide_master_popup_master_layout).setOnClickListener(popupClickListener);
        m_bottomPanel.findViewById(IdRes.slide_master_popup_object_insert).setOnClickListener(popupClickListener);
    }

    @Override
    protected void onFirstDraw() {

        super.onFirstDraw();

        // View type 1 switches the engine to view mode 4 before the first thumbnails are
        // requested.
        if (((DocInfo) docInfo).getViewType() == 1) {
            EvInterface.getInterface().ISetViewMode(4);
        }

        docFunction.execute(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);

        // The navigation screen is offered only for documents that are neither read-only nor
        // protected.
        if (!((DocInfo) docInfo).isReadOnly() && !docInfo.isProtected()) {
            actionBar.sendCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN, new Object[0]);
        }
        // Posted so the first-screen change runs after the current draw pass finishes.
        handler.post(new Runnable() {

            @Override
            public void run() {
                actionBar.sendCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST, new Object[0]);
            }
        });
    }

    public void showBackgroundColorPopup() {

        View anchorView = m_faddingPanelShrinkBtn;

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        int popupWidthPx = DisplayUtil.dpToPx(this, 274.67f);
        int popupHeightPx = DisplayUtil.dpToPx(this, 103.33f);

        MarkerColorPalette palette = new MarkerColorPalette(getActivity());
        palette.setOnClickListener(m_OnColorSelectedListener);
        // The engine takes a 1-based slide number, so the 0-based selection is shifted by one.
        palette.setSelectedColor(evInterface.IGetSlideBackgroundColor(m_SlideGridAdapter.getSelectedPosition() + 1));

        popupWindow = createPopupWindow(palette, popupWidthPx, -2);

        int[] loc = new int[2];
        computePopupPosition(loc, anchorView, popupWidthPx, popupHeightPx, 2);
        popupWindow.showAtLocation(anchorView, 51, loc[0], loc[1]);
    }

    @Override
    protected void onTotalLoadCompleted() {

        super.onTotalLoadCompleted();

        // A new document opened in portrait starts with the slide manager closed. Landscape shows
        // it, except in the KB_VIEWER build.
        if (isNewDocument && getOrientation() == 1) {
            closeSlideManage(false, false);
        }

        if (getOrientation() == 2 && B2BConfig.companyType != B2BConfig.COMPANY_LIST.KB_VIEWER) {
            showLandscapeManage();
        }

        // A bookmarked page above 0 shows the page-info popup. Its top margin stacks the status
        // bar, the action bar and the notification margin.
        scrollState = EvInterface.getInterface().IBookmarkInfo().nPage;
        if (scrollState > 0) {
            String fileName = getLaunchIntent().getStringExtra("key_filename");
            int topMargin = DisplayUtil.getStatusBarHeight(getHostWindow()) + actionBar.getActionBarHeight() + getResources().getDimensionPixelSize(DimenIds.common_notification_top_margin);

            toolbarWidget = new PageInfoPopup(getActivity(), fileName, topMargin, getDocInfo().getFilePath());
            toolbarWidget.showPopup();
        }

        mainHandler.post(new Runnable() {

            @Override
            public void run() {

                evInterface.ISelectAnimationMode(true);
            }
        });
    }

    /**
     * Same structure as the layout popup, but it uses popupWindow, and a click moves a page
     * instead of inserting a slide. An open popupWindow is dismissed first, not toggled.
     */
    public void showSlideLayoutPopup() {

        ArrayList<SlideItem> layoutItems = new ArrayList<SlideItem>();

        SoftKeyboard.hideKeyboard(getActivity());

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        boolean isPpt = docInfo.getDocType() == 6;
        boolean isPdf = docInfo.getDocType() == 5;

        if (isPpt == false && isPdf == false) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService2(Context.LAYOUT_INFLATER_SERVICE);
        // The engine takes 1-based slide numbers, so the 0-based selected position is shifted by
        // one.
        evInterface.IGetSlideLayout(m_SlideGridAdapter.getSelectedPosition() + 1);

        if (FeatureFlags.isTrackEnabled()) {
            threadReset.cancelRequests();

            if (!hasPendingItems() || m_bUpdate) {

                buildPageItems();
                resetThumbnailScroll();
                m_bUpdate = false;
            }

            View layout = inflater.inflate(LayoutRes.slide_layout_popup, null);
            LinearLayout viewAttach = (LinearLayout) layout.findViewById(IdRes.view_attach_layout);

            m_slideScrollView = (ScrollView) layout.findViewById(IdRes.scrollview);

            for (int i = 0; i < getMasterCount(); i++) {

                final View popupView = inflater.inflate(LayoutRes.slide_layout_popup_gridview_item, null);
                SymbolGridView gridView = (SymbolGridView) popupView.findViewById(IdRes.gridview);
                final TextView textView = (TextView) popupView.findViewById(IdRes.layout_title);

                gridView.setHorizontalSpacing(DisplayUtil.dpToPx(this, 1.33f));
                gridView.setVerticalSpacing(DisplayUtil.dpToPx(this, 1.33f));
                gridView.setExpanded(true);

                if (i == 0) {
                    textView.setText(getString(StringRes.string_slide_master_name_office_theme));
                }
                else {
                    textView.setText(getString(StringRes.string_slide_master_name_user_design) + " " + Integer.toString(i));
                }
                textView.setPadding(DisplayUtil.dpToPx(getAppContext(), 6.67f), 0, 0, 0);

                layoutItems = new ArrayList<SlideItem>();

                collectLayouts(i, layoutItems);
                adapterList.add(i, new LayoutAdapter(getActivity(), layoutItems));
                gridView.setAdapter(adapterList.get(i));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                        LayoutAdapter layoutAdapter = (LayoutAdapter) parent.getAdapter();
                        int index = indexOfAdapter(layoutAdapter);
                        if (index > -1) {
                            movePageInList(index, position);
                        }
                    }
                });
                viewAttach.addView(popupView);
            }

            int nWidth = DisplayUtil.dpToPx(this, 292.0f);
            int nHeight;

            // Type 5 always wraps its content, whatever the layout count. Other types use the same
            // rule as above: more than 10 layouts gives 309.33dp.
            if (docInfo.getDocType() == 5) {
                popupWindow = new PopupWindow(layout, nWidth, LayoutParams.WRAP_CONTENT);
            }
            else {
                nHeight = layoutItems.size() > 10 ? DisplayUtil.dpToPx(this, 309.33f) : LayoutParams.WRAP_CONTENT;

                popupWindow = new PopupWindow(layout, nWidth, nHeight);
            }

            popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    popupWindow = null;
                    SlideEditorFragment.this.m_isPopupDismissed = true;
                }
            });

            if (getOrientation() == 2) {
                popupWindow.showAtLocation(layout, Gravity.LEFT | Gravity.BOTTOM, DisplayUtil.dpToPx(SlideEditorFragment.this, 64.0f), DisplayUtil.dpToPx(this, 0.0f));
            }
            else {
                popupWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.RIGHT, DisplayUtil.dpToPx(SlideEditorFragment.this, 0.0f), DisplayUtil.dpToPx(this, 100.0f));
            }

            m_slideScrollView.post(new Runnable() {

                @Override
                public void run() {
                    m_slideScrollView.pageScroll(View.FOCUS_UP);
                }
            });
        }
    }

    @Override
    public void OnPPTMasterFuncEvent(int eventType, boolean result) {

        // Any successful master event marks the page items stale. The next layout popup then
        // rebuilds them even if nothing is pending.
        if (result) {
            m_bUpdate = true;
        }

        // these master events rebuild the page items; event 6 skips the master list setup
        switch (eventType) {
            case 1:
            case 6:
            case 8:
                if (result == true) {
                    buildPageItems();
                    if (eventType != 6) {
                        setupMasterList();
                    }
                    resetThumbnailScroll();
                }
                break;
        }

        // Failure shows the same toast whatever the event type, including types the switch
        // ignores.
        if (result == false) {
            Toast.makeText(getActivity(), "failure", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * In master mode the whole grid is refreshed. Otherwise only the changed item is refreshed,
     * and only while a popup is showing.
     */
    @Override
    public void OnPptDrawMasterLayoutBitmap(int index, int result) {

        if (m_bEditMode) {
            m_SlideGridAdapter.notifyDataSetChanged();
            AppLog.i("PPTMainFragment", "OnPptDrawMasterLayoutBitmap notifyDataSetChanged = " + result);
        }
        else if (isPopupShowing()) {
            notifyItemChanged(index);
        }

        if (result == 0) {
            AppLog.i("MasterThumbnailRequester", "OnPptDrawMasterLayoutBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)");
        }

        // A result of 0 (a failed thumbnail) still frees the requester and asks for the next one,
        // so one failure does not stall the queue.
        bitmapHandler.setBusy(false);
        bitmapHandler.requestDelayed(0);

        AppLog.i("MasterThumbnailRequester", "ISlideObjStartEx() Callback : " + result);
    }

    /**
     * A result of 1 restarts the slide thumbnail sequence from page 0 and moves on to the next
     * request. Any other result keeps the page index the engine reported and sends message 2
     * instead.
     */
    @Override
    public void OnPptDrawSlidesBitmap(int index, int result) {

        if (result == 1) {
            threadReset.setPageIndex(0);

            // While an animation runs, the adapter is not notified. The requester is told to draw
            // all pages, so no refresh happens in the middle of the animation.
            if (m_bAnimation) {
                threadReset.setDrawAll(true);
                AppLog.i("PPTMainFragment", "OnPptDrawSlidesBitmap animation page " + index);
            }
            else {
                m_SlideGridAdapter.notifyDataSetChanged();
                AppLog.i("PPTMainFragment", "OnPptDrawSlidesBitmap notifyDataSetChanged = " + index);
            }

            if (index == 0) {
                AppLog.i("ThumbnailRequester", "OnPptDrawSlidesBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)");
            }

            // The busy flag must be cleared before requestDelayed(0), or the next thumbnail
            // request stays blocked behind the finished one.
            threadReset.cancelDelayedReset();
            threadReset.setBusy(false);
            threadReset.requestDelayed(0);
        }
        else {
            threadReset.setPageIndex(index);
            threadReset.cancelDelayedReset();
            threadReset.setBusy(false);
            threadReset.sendEmptyMessage(2);
        }

        AppLog.i("ThumbnailRequester", "ISlideObjStartEx() Callback : " + index);
    }

    /**
     * Supplies the bitmap the engine draws a master layout into. It returns null when either size
     * is zero, because Bitmap.createBitmap rejects a zero width or height. In master mode the
     * bitmap is stored in the grid adapter, otherwise in slideItems.
     */
    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean backgroundFlag, int bitmapWidth, int bitmapHeight, int masterIndex, int layoutIndex, int status, boolean rendered, String masterName) {
        Bitmap mBitmap = null;

        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return mBitmap;
        }

        int pageNumber = toPageIndex(masterIndex, layoutIndex);

        if (m_bEditMode) {
            mBitmap = m_SlideGridAdapter.getThumbnail(pageNumber);
        }
        else {
            mBitmap = (slideItems.size() > pageNumber) ? slideItems.get(pageNumber).getThumbnail() : null;
        }

        // a cached bitmap is reused only while its size still matches
        if (mBitmap != null) {
            if (mBitmap.getWidth() != bitmapWidth || mBitmap.getHeight() != bitmapHeight) {
                mBitmap.recycle();
                mBitmap = null;
            }
        }

        // A new bitmap is needed when nothing was cached or the cached one was just recycled for a
        // size change. RGB_565 has no alpha channel.
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
        }

        if (m_bEditMode) {
            m_SlideGridAdapter.setItemImage(pageNumber, backgroundFlag, mBitmap);

            // A status of 1 marks the item with masterIndex + 1. Any other status clears it to
            // false and 0, so 0 never names a master here.
            if (status == 1) {
                m_SlideGridAdapter.updateItemState(pageNumber, true, masterIndex + 1);
            }
            else {
                m_SlideGridAdapter.updateItemState(pageNumber, false, 0);
            }
        }
        else {
            // Unlike the lookup above, this call has no bounds check, so pageNumber must index an
            // existing entry of slideItems.
            slideItems.get(pageNumber).setThumbnail(mBitmap);
        }

        return mBitmap;
    }
}
