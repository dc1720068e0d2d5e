package com.privenex.document.slide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import com.privenex.polarisoffice6.R;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.InsertOnlineVideoDialog;
import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.event.KeyForwarder;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.PageInfoPopup;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ViewEditActionBar;
import com.privenex.document.slide.memo.MemoController;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.ViewSettingDialog;
import com.privenex.polarisoffice6.common.marker.MarkerColorPalette;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.SoftKeyboard;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.Toast;
import com.privenex.document.baseframe.control.DocumentViewController;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.office.DocInfo;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.common.SymbolGridView;
import com.privenex.porting.B2BConfig;
import app.config.FileUtils.FeatureFlags;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import com.privenex.document.slide.dualview.SlideShowExternalDisplay;
import com.privenex.office.baseframe.MainLinearLayout;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.evengine.EV;
import com.privenex.office.util.InflaterHelper;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.common.PopupManager;
import com.privenex.polarisoffice6.common.contextmenu.DocumentContextMenu;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import app.util.KeyboardUtils;
import android.app.Activity;
import android.view.ViewGroup;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.engine.api.edit.EditAPI;
import app.util.ActionBarTooltip;
import android.graphics.drawable.Drawable;
import com.privenex.document.slide.dualview.SlideShowActivity2;
import com.privenex.document.slide.dualview.SlideShowSettingsAdapter;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.DrawableRes;
import app.config.FileUtils;
import android.graphics.Point;
import android.view.Display;
import com.privenex.common.toast.ToastHelper;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.sdk.SdkSession;
import android.app.Dialog;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.BaseAdapter;
import static com.privenex.common.toast.ToastHelper.ToastUtil;

/**
 * The fragment is its own engine listener, list scroll listener, key callback and click and
 * long-click handler for the slide manager buttons, so most entry points below are callbacks
 * rather than calls made from inside the class.
 */
public class SlideEditorFragment extends BaseEditorFragment implements ViewEditActionBar.ModeChecker, EvListener.PptEditorListener, AbsListView.OnScrollListener, EvConstants.EV_SCREENMODE_TYPE, EvConstants.EV_SLIDE_TEMPLATE_TYPE, EvConstants.EV_MOVE_TYPE, KeyForwarder.KeyCallback, View.OnLongClickListener, SlideShowCallback, View.OnClickListener {


    /**
     * Returns true when the memo controller's button is showing, after calling setEditTitle on it.
     * handleBack and closeContextMenu use the result to stop there. The result is false when
     * contextMenu is null or its button is hidden.
     */
    private boolean dismissDialogIfShowing() {
        if (contextMenu != null) {
            if (contextMenu.isButtonShown()) {
                contextMenu.setEditTitle();
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the fade-out of the note panel only when it is visible. hideFadingPanelListener sets
     * the panel GONE when the animation ends, so the panel still reads as VISIBLE until then. The
     * return value tells handleBack whether this press was used up.
     */
    private boolean hideFadingPanel() {
        if (fadingPanel.getVisibility() == View.VISIBLE) {

            // requestCellEvent holds thumbnail requests while isEditLocked is set. In portrait,
            // restoreScreenMode or editor event 5 clears it and then sets the engine's screen
            // mode.
            isEditLocked = true;

            // The listener is attached on every hide because hideAnimation is a single shared
            // object loaded once in onCreateView.
            hideAnimation.setAnimationListener(hideFadingPanelListener);
            fadingPanel.startAnimation(hideAnimation);

            // The note is written before the keyboard goes away. saveNoteText reads noteEditText,
            // so it must run while the editor still holds the user's text.
            saveNoteText();
            hideSoftKeyboard();

            return true;
        }
        return false;
    }

    /**
     * Both routes use request code 65. onActivityResult reads that result's hyperlink_string_url
     * extra and passes it to saveBeforeOpen, which inserts the video. Tablets get a full activity;
     * other devices get a dialog shown through the DocumentFragment found in the host's fragment
     * manager.
     */
    private void insertOnlineVideo() {
        if (DisplayUtil.isTablet(getActivity()) == true) {
            Intent intent = new Intent(getActivity(), InsertOnlineVideoActivity.class);
            startActivityForResult(intent, 65);
        } else {
            Intent intent = new Intent(getActivity(), InsertOnlineVideoDialog.class);

            // The fragment registered under IdRes.fragment is cast to DocumentFragment, so that
            // slot must hold one when this runs.
            DocumentFragment document2 = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
            document2.showDialogForResult(DialogViewType.INSERT_ONLINEVIDEO, intent, 65, new Object[]{"insert_online_video"});
        }
    }


    /**
     * Opens dialog 48 seeded with the current memo, smart guide and spell check states.
     * commandHandler is a DragHandler, which passes its messages to applySlideShowSettings. There
     * a message whose what is 48 is compared with these states, and each option that differs is
     * toggled.
     */
    private void showOptionsPopup() {
        ViewSettingDialog dialog = DialogFactory.getInstance().createStyledDialog(this, 48);
        dialog.setOption("MEMO", MemoAPI.getInstance().isShown());

        // smart guide
        dialog.setOption("SMART_GUIDE", smartGuideEnabled);

        dialog.setOption("SPELL_CHECK", spellCheckEnabled);

        dialog.setHandler(commandHandler);
        dialog.show();
    }


    private void clearMemo() {
        MemoAPI.getInstance().clearActiveId();
    }

    /**
     * Menu command 49. Prepares the note panel for typing: it closes the action panel, the touch
     * helper and the portrait slide manager, fades the panel in and loads the current note into
     * the editor.
     */
    private void handleShowIme() {
        if(DisplayUtil.isSmallScreen(getActivity()))
        {
            // On small screens the note label is removed, leaving more height for the editor.
            noteTextView.setVisibility(View.GONE);
        }

        actionPanel.hidePanel();

        if( docView != null && getDocView().getGestureProc().getTouchHelper().isShowing() )
            getDocView().getGestureProc().getTouchHelper().dismiss();

        AppLog.logWarning("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");
        // closeSlideManage(false, false) hides the strip at once without animation and leaves
        // slideManageShown as it was, so the strip can be reopened later.
        closeSlideManage(false, false);
        hideSlideMenuButton();

        Configuration config = getResources().getConfiguration();

        // In portrait the engine switches to screen mode 1. In other orientations isEditLocked is
        // set instead, which holds thumbnail requests until restoreScreenMode or editor event 5
        // clears it.
        if(config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            evInterface.ISetScreenMode(1);
        }
        else {
            isEditLocked = true;
        }

        onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED , 0, 0, 0, 0);

        adjustMemoLayoutHeight(config.orientation);
        // Message 4 goes through AnimationHandler to handleUiMessage, which starts
        // slideInAnimation on the panel and makes it visible.
        mainHandler.sendEmptyMessage(4);
        // loadNoteText switches the text watcher off while it fills the editor. setupNoteInput
        // then applies the filters and input type for the current view mode, so the two must run
        // in this order.
        loadNoteText();
        setupNoteInput();
    }

    /**
     * Flips the smart guide flag, tells the engine, then persists the new value so
     * loadSmartGuideSetting reads it on the next load.
     */
    private void toggleSmartGuide() {
        smartGuideEnabled = !smartGuideEnabled;
        evInterface.ISetGuides(smartGuideEnabled);
        saveSmartGuideSetting();
    }

    /**
     * Rebinds the slide list for normal (non-master) mode. The item layout depends on two flags.
     * Portrait screen with landscape paper uses slide_listitem; portrait screen with portrait
     * paper uses slide_listitem_paper_port; a landscape screen uses the _land variants. The shared
     * adapter is then attached to the list of the current orientation and its selection restored.
     */
    private void refreshSlideList() {
        // slideAdapter is declared as SlideDragNDropAdapter, so this instanceof is false only when
        // the field is null, for example after showResizeObject cleared it.
        if ( slideAdapter instanceof SlideDragNDropAdapter) {
            long handle = 0;
            // A handle of 0 is passed when the engine interface is not yet set.
            if(evInterface != null)
                handle = evInterface.getJNIInterfaceHandleValue();

            // The view IDs are passed in the order container, image, page number, hidden marker;
            // setLayoutIds receives them together with the chosen item layout.
            int[] resourceIDs = new int[]{IdRes.slide_listitem_view, IdRes.slide_listitem_image, IdRes.slide_listitem_pagenum, IdRes.slide_listitem_ishidepage};

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // port
                // port
                if (isLandscapePaper) { // paper land
                    slideAdapter.setLayoutIds(handle, LayoutRes.slide_listitem, resourceIDs);
                } else // paper port
                    slideAdapter.setLayoutIds(handle, LayoutRes.slide_listitem_paper_port, resourceIDs);
            } else {
                // land
                if (isLandscapePaper) { // paper land
                    slideAdapter.setLayoutIds(handle, LayoutRes.slide_listitem_land, resourceIDs);
                } else // paper port
                    slideAdapter.setLayoutIds(handle, LayoutRes.slide_listitem_land_paper_port, resourceIDs);
            }

            slideAdapter.notifyDataSetChanged();

            // Only the list for the current orientation is touched. In landscape the adapter is
            // set on the vertical list the first time only, and afterwards only the selected row
            // is refreshed.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (verticalList instanceof SlideDragNDropListView) {
                    if (verticalList.getAdapter() == null)
                        verticalList.setAdapter(slideAdapter);

                    ((SlideDragNDropListView) verticalList).setSelectedItem(slideAdapter.getSelectedPosition());
                }
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // horizontalList is declared as HorizontalListView, so this test only rules out
                // null. The cast below expects the SlideDragNDropHorizontalListView that
                // onActivityCreated inflates.
                if (horizontalList instanceof HorizontalListView) {

                    if (horizontalList.adapter == null)
                        horizontalList.setAdapter(slideAdapter);

                    ((SlideDragNDropHorizontalListView) horizontalList).setSelectedItem(slideAdapter.getSelectedPosition());

                }
            }
        }
    }




    // Moves the list selection to the page being edited and refreshes its thumbnail when it changed.
    private void syncSelectedSlide() {
        // While the note panel is open its text is reloaded, so the editor shows the note of the
        // page the engine is now on.
        if (fadingPanel.getVisibility() == View.VISIBLE)
            loadNoteText();

        if (slideAdapter instanceof SlideDragNDropAdapter) {
            // List positions count from 0 and engine pages from 1. With position 2 selected the
            // focus page is 3. If nCurPage is also 3 and the page is unmodified, the method stops
            // here; if nCurPage is 5, the selection moves to position 4.
            int focusIndex = slideAdapter.getSelectedPosition() + 1;
            int editIndex = evInterface.IGetConfig().nCurPage;

            if (focusIndex == editIndex) {
                // In master mode, modification is checked for the master and layout at that list
                // position, both looked up in slideItems. In normal mode the page itself is
                // checked.
                if (editMode) {
                    if(!evInterface.IIsMasterLayoutPageModified(getMasterIndex(editIndex-1), getLayoutNumber(editIndex-1)))
                        return;
                }
                else {
                    if (!evInterface.IPageModified_Editor(editIndex))
                        return;
                }
            }

            slideAdapter.setSelectedPosition(editIndex - 1, true);

            // The landscape list is updated directly. The portrait strip is updated in a post, so
            // the call runs after the strip's pending layout pass.
            if (dragView.getVisibility() == View.VISIBLE) {
                ((SlideDragNDropListView) verticalList).setSelectedItem(slideAdapter.getSelectedPosition());
            }

            if (slideManageLayout.getVisibility() == View.VISIBLE) {
                horizontalList.post(new Runnable() {

                    @Override
                    public void run() {
                        ((SlideDragNDropHorizontalListView) horizontalList).setSelectedItem(slideAdapter.getSelectedPosition());
                    }
                });
            }

            // Only a modified page gets a new thumbnail. In master mode the master thumbnail walk
            // restarts from entry 0 after 250 ms; in normal mode the slide thumbnail requester
            // asks again after 250 ms.
            if(editMode)
            {
                if(evInterface.IIsMasterLayoutPageModified(getMasterIndex(editIndex-1), getLayoutNumber(editIndex-1))) {
                    isPopupVisible = true;
                    resetThumbnailScroll();
                }
            }
            else {
                if (evInterface.IPageModified_Editor(editIndex)) {
                    autoScroller.notifyChanged(false);
                    autoScroller.requestDelayed(250);

                }
            }
        }
    }

    /**
     * Master-mode counterpart of refreshSlideList. It makes the same orientation and
     * paper-direction choice, but uses the slidemaster_listitem layouts and five view IDs that add
     * a layout view and a layout image. refreshSlideManage and OnPPTMasterFuncEvent run
     * buildPageItems before calling it.
     */
    private void refreshMasterList() {
        if (slideAdapter instanceof SlideDragNDropAdapter) {

            long handle = 0;
            if(evInterface != null)
                handle = evInterface.getJNIInterfaceHandleValue();

            int[] resourceIDs = new int[]{
                    IdRes.slide_listitem_master_view,
                    IdRes.slide_listitem_master_layout_view,
                    IdRes.slide_listitem_image,
                    IdRes.slide_listitem_layoutimage,
                    IdRes.slide_listitem_pagenum,
            };

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // port
                // port
                if (isLandscapePaper) { // paper land
                    slideAdapter.setLayoutIds(handle, LayoutRes.slidemaster_listitem, resourceIDs);
                } else // paper port
                    slideAdapter.setLayoutIds(handle, LayoutRes.slidemaster_listitem_paper_port, resourceIDs);
            } else {
                // land
                if (isLandscapePaper) { // paper land
                    slideAdapter.setLayoutIds(handle, LayoutRes.slidemaster_listitem_land, resourceIDs);
                } else // paper port
                    slideAdapter.setLayoutIds(handle, LayoutRes.slidemaster_listitem_land_paper_port, resourceIDs);
            }

            slideAdapter.notifyDataSetChanged();

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (verticalList instanceof SlideDragNDropListView) {
                    if (verticalList.getAdapter() == null)
                        verticalList.setAdapter(slideAdapter);

                    ((SlideDragNDropListView) verticalList).setSelectedItem(slideAdapter.getSelectedPosition());
                }
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (horizontalList instanceof HorizontalListView) {

                    if (horizontalList.adapter == null)
                        horizontalList.setAdapter(slideAdapter);

                    ((SlideDragNDropHorizontalListView) horizontalList).setSelectedItem(slideAdapter.getSelectedPosition());

                }
            }
        }
    }


    /**
     * nPageDirection 1 marks landscape paper and any other value portrait. computeItemSizes,
     * applyPaperLayout and both list rebuilds read isLandscapePaper, so onPageLoadComplete calls
     * this first.
     */
    private void loadPaperDirection() {
        if (EvInterface.getInterface().IGetPPTPaperInfo().nPageDirection == 1) {
            isLandscapePaper = true;
        } else {
            isLandscapePaper = false;
        }
    }

    /**
     * Pushes the paper direction to the shared adapter and both lists. The fixed sizes below apply
     * only to portrait paper: a 126.66 dp tall strip with a 40 dp button column, and a 106 dp wide
     * landscape list with a 106 by 39.5 dp button row. With landscape paper the sizes set in
     * onActivityCreated stay in place.
     */
    private void applyPaperLayout() {
        // for adapter
        slideAdapter.setLandscape(isLandscapePaper);
        ((SlideDragNDropHorizontalListView) horizontalList).setPaperDirection(isLandscapePaper);
        ((SlideDragNDropListView) verticalList).setPaperDirection(isLandscapePaper);

        horizontalList.updateItemLayout(false, isLandscapePaper, false);

        if (!isLandscapePaper) {
            LinearLayout.LayoutParams lpTopPanel = (LinearLayout.LayoutParams) topPanel.getLayoutParams();
            lpTopPanel.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lpTopPanel.height = DisplayUtil.dipToPx(getActivity(), 126.66f);
            topPanel.setLayoutParams(lpTopPanel);

            LinearLayout.LayoutParams lpLeftPenel = (LinearLayout.LayoutParams) leftPanel.getLayoutParams();
            lpLeftPenel.width = DisplayUtil.dipToPx(getActivity(), 40.0f);
            lpLeftPenel.height = DisplayUtil.dipToPx(getActivity(), 126.66f);
            leftPanel.setLayoutParams(lpLeftPenel);

            RelativeLayout.LayoutParams lpVertical = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
            lpVertical.width = DisplayUtil.dipToPx(getActivity(), 106.0f);
            lpVertical.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            dragView.setLayoutParams(lpVertical);

            LinearLayout.LayoutParams lpButton = (LinearLayout.LayoutParams) landscapeButtonLayout.getLayoutParams();
            lpButton.width = DisplayUtil.dipToPx(getActivity(), 106.0f);
            lpButton.height = DisplayUtil.dipToPx(getActivity(), 39.5f);
            landscapeButtonLayout.setLayoutParams(lpButton);
        }
    }

    /**
     * Both button panels are hidden in master layout mode and shown again outside it.
     * setMasterLayoutMode calls this after it has updated editMode.
     */
    private void updatePanelVisibility() {
        leftPanel.setVisibility(editMode ? View.GONE : View.VISIBLE);
        landscapeButtonLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Writes the note only when it differs from documentTitle, which holds the note as
     * loadNoteText last stored it. A null documentTitle counts as empty, so an empty editor with
     * no loaded note writes nothing. The cursor is then moved to the end of the text.
     */
    private void saveNoteText() {
        String text = noteEditText.getText().toString();

        if (documentTitle == null)
            documentTitle = "";

        if (documentTitle.compareTo(text) != 0) {
            SlideAPI.getInstance().setSlideNote(text);
        }

        if (!TextUtils.isEmpty(text))
            noteEditText.setSelection(text.length());
    }

    private void applySmartGuide() {
        evInterface.ISetGuides(smartGuideEnabled);
    }

    /**
     * Stored under preferences_smartguide in viewsetting_preferences. loadSmartGuideSetting reads
     * the same key with a default of true. apply() queues the disk write without waiting for it.
     */
    private void saveSmartGuideSetting() {
        SharedPreferences pref = getPrefs("viewsetting_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("preferences_smartguide", smartGuideEnabled);
        editor.apply();
    }

    private void resetAdapter() {
        slideAdapter.clearSelections();
    }

    /**
     * Thumbnail size asked of the engine: 120 by 90 dp for landscape paper, 75 by 90 dp for
     * portrait paper, converted to pixels for the screen density. loadPaperDirection must run
     * first. requestCellEvent, both requesters and startSlideShow pass these sizes on.
     */
    private void computeItemSizes() {
        listItemWidth = DisplayUtil.dipToPx(getActivity(), isLandscapePaper ? 120.0f : 75.0f);
        listItemHeight = DisplayUtil.dipToPx(getActivity(), 90.0f);
    }

    private void reapplySmartGuide() {
        applySmartGuide();
    }

    //layout 용
    private void showMasterElementsDialog() {

        // The five placeholder elements of a master, in the bit order of IGetPPTMasterPageElement:
        // 0x01 title, 0x02 text, 0x04 date, 0x08 slide number, 0x10 footer.
        CharSequence[] elements = {getString(StringRes.fm_property_item_title), getString(StringRes.dm_text), getString(StringRes.po_menu_item_sort_date), getString(StringRes.dm_slide_number), getString(StringRes.dm_page_footer)};

        // Each bit is tested on its own. A value of 0x0B (1 + 2 + 8) checks title, text and slide
        // number and leaves date and footer clear.
        int nElement = evInterface.IGetPPTMasterPageElement();
        final boolean[] checkElements = new boolean[elements.length];

        if((nElement & 0x01) == 1)
            checkElements[0] = true;

        if((nElement & 0x02) == 2)
            checkElements[1] = true;

        if((nElement & 0x04) == 4)
            checkElements[2] = true;

        if((nElement & 0x08) == 8)
            checkElements[3] = true;

        if((nElement & 0x10) == 16)
            checkElements[4] = true;

        StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(getActivity(), StyledAlertDialog.getDialogStyle());
        builder.setTitleRes(StringRes.dm_slide_master_layout);
        builder.setMultiChoiceItems(elements, checkElements, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Every tap rebuilds the whole mask from the five checks and sends it at once.
                // Unchecking text on 0x0B sends 0x09. OK and Cancel have no listeners and only
                // close the dialog, so changes already sent stay in place.
                checkElements[which] = isChecked;
                int nReturn = 0;
                if(checkElements[0])
                    nReturn |= 0x01;
                if(checkElements[1])
                    nReturn |= 0x02;
                if(checkElements[2])
                    nReturn |= 0x04;
                if(checkElements[3])
                    nReturn |= 0x08;
                if(checkElements[4])
                    nReturn |= 0x10;

                SlideManagerAPI.getInstance().setMasterElement(nReturn);
            }
        });
        builder.setPositiveButton(StringRes.cm_btn_ok, null);
        builder.setNegativeButton(StringRes.cm_btn_cancel, null);
        builder.show();
    }

    //layout 용
    private void showInsertObjectDialog() {
        // Lists five placeholder kinds. The row tapped goes to eventHandler as the message code;
        // SlideEventHandler hands it to handleInsertPlaceholderMessage, which accepts codes 0 to
        // 4.
        CharSequence[] contents = {
                getString(StringRes.dm_content),
                getString(StringRes.dm_content_port),
                getString(StringRes.dm_text),
                getString(StringRes.dm_text_port),
                getString(StringRes.slide_ani_frame_picture),
        };

        StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(getActivity(), StyledAlertDialog.getDialogStyle());
        builder.setTitleRes(StringRes.dm_slide_master_object_insert);
        builder.setItems(contents, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                eventHandler.sendEmptyMessage(which);
            }
        });
        builder.show();
    }

    /**
     * Drops any pending request and clears busy before asking again at once. Without
     * setBusy(false), a request still waiting for OnPptDrawSlidesBitmap would make the new one
     * return immediately.
     */
    private void resetAutoScroll() {
        autoScroller.cancelRequests();
        autoScroller.setBusy(false);
        autoScroller.requestDelayed(0);
    }

    private void setupNoteInput() {
        InputFilter specialCharacterFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned destination, int destinationStart, int destinationEnd) {

                // An empty source means a deletion, which is let through unchanged.
                if (source.length() == 0)
                    return source;

                // Returning null keeps the typed text as it is. A different string replaces it, so
                // only input that filterInvalidChars changes gets rewritten.
                String str = DisplayUtil.filterInvalidChars(source, start, end);

                return str.equals(source.toString()) ? null : str;
            }
        };

        // In edit mode the 3001-character length filter is in place while the stored note is set.
        // The later setFilters call then installs the character filter on its own, and from there
        // NoteTextWatcher keeps the 3000-character cap.
        if (!isViewMode()) {
            noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3000 + 1) });
            if (documentTitle != null) {
                noteEditText.setText(documentTitle);
            }

            // The text and multi-line classes are OR-ed into the existing input type, so flags set
            // earlier, such as no-suggestions from onActivityCreated, are kept.
            int inputType = noteEditText.getInputType();
            inputType |= InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;

            noteEditText.setInputType(inputType);
            noteEditText.setFilters(new InputFilter[] { specialCharacterFilter });

        } else {
            // In view mode the cap is 3000 or the stored note's length, whichever is larger, so a
            // longer note is shown in full. A null key listener stops typing into it.
            int maxlength = 3000;
            if (documentTitle != null && documentTitle.length() > maxlength) {
                maxlength = documentTitle.length();
            }
            noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxlength), specialCharacterFilter });
            noteEditText.setKeyListener(null);
            noteEditText.setText(documentTitle);
        }

    }
    /**
     * Scans the active list from anchorX2, where the previous scan stopped, and returns the
     * 1-based page of the first entry that is unchecked, or checked but modified in the engine.
     * anchorX2 keeps that position so the next call resumes there. Reaching the end resets it to 0
     * and returns 0, which ThumbnailRequester reads as nothing left to draw.
     */
    private int findNextModifiedPage() {

        AdapterView<ListAdapter> activeList = getActiveList();

        if (activeList != null) {
            for (int i = anchorX2; i < activeList.getCount(); ++i) {
                // Example: with anchorX2 at 3, entry 3 checked and unmodified and entry 4
                // unchecked, the call returns page 5 and leaves anchorX2 at 4.
                com.privenex.document.slide.SlideItem item = (com.privenex.document.slide.SlideItem) activeList.getItemAtPosition(i);

                // Null items, such as rows the adapter has not filled, are skipped rather than
                // ending the scan.
                if (item == null)
                    continue;

                if (item.isChecked()) {
                    if (evInterface.IPageModified_Editor(i + 1)) {
                        anchorX2 = i;
                        return i + 1;
                    }
                } else {
                    anchorX2 = i;
                    return i + 1;
                }
            }
        }

        anchorX2 = 0;
        return 0;
    }

    /**
     * Looks only at the rows now on screen and keeps no resume point. It returns the 1-based page
     * of the first visible entry that is unchecked, or whose page is modified in normal mode, or
     * whose master and layout are modified in master mode. It returns 0 when there is none.
     */
    private int findVisibleModifiedPage() {
        AdapterView<ListAdapter> activeList = getActiveList();

        if (activeList != null) {
            int begin = activeList.getFirstVisiblePosition();
            int end = activeList.getLastVisiblePosition();

            for (int i = begin; i <= end; ++i) {
                com.privenex.document.slide.SlideItem item = (com.privenex.document.slide.SlideItem) activeList.getItemAtPosition(i);

                // Example: with rows 4 to 9 visible and row 6 the first unchecked one, page 7 is
                // returned. The master-mode test runs even for a null item, since it reads
                // slideItems and not the list row.
                if ((item != null && (!item.isChecked() || (!editMode && evInterface.IPageModified_Editor(i + 1)))) || (editMode && evInterface.IIsMasterLayoutPageModified(getMasterIndex(i), getLayoutNumber(i)))) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * countVisibleItems counts the entries whose selected flag is false, and buildPageItems clears
     * that flag only for master entries. So this is true when at least two masters exist;
     * showPopup uses it to hide delete on the only master.
     */
    private boolean hasTwoColumns() {
        return countVisibleItems() >= 2;
    }

    private int getMasterCount() {
        return evInterface.IGetPPTMasterCount();
    }

    private void loadNoteText() {
        // documentTitle holds the note text. saveNoteText compares against it later, so it must
        // hold exactly what the editor was filled with.
        documentTitle = SlideAPI.getInstance().getSlideNote(0);

        int inputType = noteEditText.getInputType();
        noteEditText.setInputType(inputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        // keep the watcher from writing the loaded text back to the engine
        noteTextWatcher.enabled = false;
        // Notes over 3000 characters are cut to 3000, and view mode appends "..." to show the cut.
        // A 3200-character note becomes 3000 characters in edit mode and 3003 in view mode.
        // documentTitle keeps the cut text, so an unchanged editor is not written back.
        if (documentTitle != null && documentTitle.length() > 3000) {
            documentTitle = documentTitle.substring(0, 3000);
            if (isViewMode())
                documentTitle = documentTitle + "...";
        }
        noteEditText.setText(documentTitle);
        noteTextWatcher.enabled = true;

        if (!TextUtils.isEmpty(documentTitle))
            noteEditText.setSelection(documentTitle.length());
    }

    /**
     * Smart guides default to on when the preference was never saved.
     */
    private void loadSmartGuideSetting() {
        smartGuideEnabled = getPrefs("viewsetting_preferences", Context.MODE_PRIVATE).getBoolean("preferences_smartguide", true);
    }

    // Total number of list entries in master view: each master plus its layouts.
    private int countMasterLayouts() {
        // Example: two masters with layout counts 11 and 6 give 2 + 10 + 5 = 17. That is also the
        // number of entries buildPageItems makes: one master entry plus count minus one layout
        // entries per master.
        int masterCount = evInterface.IGetPPTMasterCount();
        int total = masterCount;
        for (int i = 0; i < masterCount; i++) {
            total += evInterface.IGetPPTLayoutCount(i) - 1;
        }
        return total;
    }

    private void reloadSmartGuideSetting() {
        loadSmartGuideSetting();
    }

    /**
     * The portrait strip wins when its container is visible. Otherwise the landscape list is
     * returned when its panel is visible and it is the drag-and-drop subclass. Null means neither
     * is shown, and callers then skip their list work.
     */
    private AdapterView<ListAdapter> getActiveList() {
        if (slideManageLayout.getVisibility() == View.VISIBLE)
            return horizontalList;

        if (dragView.getVisibility() == View.VISIBLE) {
            if (verticalList instanceof SlideDragNDropListView)
                return verticalList;
        }
        return null;
    }

    private void hideSoftKeyboard() {
        new SoftKeyboard(getActivity()).hideKeyboardFromDialog();
    }

    /**
     * Defaults for the slide show pen, highlighter and ruler widths that handleCodeResult sends
     * along. onActivityResult for request 11 overwrites them with the values the slide show
     * returns.
     */
    private void resetThicknesses() {
        penThickness = 5;
        highlightThickness = 31;
        rulerThickness = 5;
    }

    private boolean hasLayoutAdapters() {
        return adapterList != null && adapterList.size() > 0;
    }

    /**
     * True when either the manage popup or the layout popup is showing. requestCellEvent lets
     * thumbnail work go on during a scroll while one is open.
     */
    private boolean isPopupShowing() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            if (layoutPopup == null || !layoutPopup.isShowing())
                return false;
        }
        return true;
    }

    /**
     * Acts only when getOrientation() returns 1. It flips dragActive and sets screen mode 0 when
     * dragActive becomes true and 1 when it becomes false. applySlideShowSettings treats
     * dragActive as the continuous-view option, and restoreScreenMode reapplies 0 or 1 from it.
     */
    private void toggleScreenMode() {
        if (getOrientation() == 1) {
            if (dragActive) {
                evInterface.ISetScreenMode(1);
                dragActive = false;
            } else {
                evInterface.ISetScreenMode(0);
                dragActive = true;
            }
        }
    }

    private boolean closeContextMenu() {
        return dismissDialogIfShowing();
    }

    /**
     * Scale sent with every ISlideObjStartEx thumbnail request.
     */
    public static float THUMBNAIL_SCALE = 0.4f;

    /**
     * Master-mode entries in list order, built by buildPageItems: each master (selected false,
     * layoutNumber 1) followed by its layouts (selected true, layoutNumber 2 upward).
     * getMasterIndex, getLayoutNumber, isHiddenAt and toPageIndex all index into it by list
     * position.
     */
    private ArrayList<SlideItem> slideItems;
    private PageInfoPopup pageInfoPopup;
    private KeyForwarder keyForwarder;

    protected Button primaryButton;
    protected Button secondaryButton;
    protected Button tertiaryButton;

    /**
     * Master layout mode flag. setMasterLayoutMode keeps it equal to m_bEditMode. editMode steers
     * the list and thumbnail choices, while m_bEditMode backs isMasterMode and the bitmap
     * callbacks.
     */
    private boolean editMode = false;

    // Views.
    private View topPanel = null;
    /**
     * Container for the portrait strip. Its visibility is what getActiveList, syncSelectedSlide
     * and closeSlideManage test.
     */
    private LinearLayout slideManageLayout = null;
    private LinearLayout leftPanel = null;
    private LinearLayout landscapeButtonLayout = null;
    /**
     * The landscape slide panel, which is added to docViewLayoutLeft in onActivityCreated.
     */
    private View dragView = null;
    private HorizontalListView horizontalList = null;
    private ListView verticalList = null;

    /**
     * A single adapter feeds both lists; only the list on screen has it attached.
     */
    private SlideDragNDropAdapter slideAdapter = null;
    /**
     * The single slot for the slide, master, colour, more and start popups. The dismiss listeners
     * reset it to null, and several show methods return early while it is non-null, so at most one
     * of these popups is open at a time.
     */
    private PopupWindow popupWindow = null;
    private PopupWindow layoutPopup = null;
    /**
     * The 0-based list position of the long-pressed entry that the popup buttons act on;
     * resetSelection2 sets it to -1.
     */
    private int popupAnchorIndex = 0;
    /**
     * The last onDrawBitmap Id other than 46, which requestCellEvent reads. The starting value
     * 0xFFFF falls into its default branch.
     */
    private int callbackId = 0xFFFF;

    /**
     * The note panel, faded in by message 4 and out by hideFadingPanel. Its visibility decides
     * whether the note is saved on pause, focus loss and screen changes.
     */
    private View fadingPanel = null;
    private ExEditText noteEditText = null;
    private TextView noteTextView = null;
    /**
     * Holds the note text as last loaded or set, despite the field name; saveNoteText compares the
     * editor against it.
     */
    private String documentTitle = null;

    /**
     * Thumbnail size in pixels, set by computeItemSizes after the paper direction is known.
     */
    private int listItemWidth = 0;
    private int listItemHeight = 0;
    /**
     * Resume position for findNextModifiedPage; 0 starts the scan from the first row.
     */
    private int anchorX2 = 0;
    protected int markerType = 0;
    private int penThickness = 5;
    private int highlightThickness = 31;
    private int rulerThickness = 5;
    /**
     * Continuous-view state that toggleScreenMode flips and restoreScreenMode and editor event 5
     * map to screen mode 0 (true) or 1 (false).
     */
    private boolean dragActive = false;

    private boolean isEditLocked = false;

    /**
     * Starts as true and is replaced by the saved preference once the load completes.
     */
    private boolean smartGuideEnabled = true;

    /**
     * The value of IIsContinuePageView_Editor saved before leaving for another screen or entering
     * master mode. The return handlers compare it with the engine's current value, set the screen
     * mode to match, then reset it to 0.
     */
    protected int continuePageMode = 0;
    private SlideLayoutImageView masterLayoutImage10 = null;
    private SlideLayoutImageView captionLayoutView = null;


    private SlideEffectHelper pageDragState = new SlideEffectHelper();

    /**
     * Memo controller created in onActivityCreated. Its button state decides whether back,
     * closeSubBar and canChangeMode stop at it.
     */
    public MemoController contextMenu = null;
    private TextContentPanel textContentPanel = null;

    /**
     * Set when the allocate-page result for an external display carried a range, so
     * showSlideShowChooser keeps that range instead of resetting to the whole deck. Each choice
     * clears it.
     */
    private boolean hasPageRange = false;

    // / key callbacks
    private View.OnKeyListener keyListener = null;


    /**
     * Sets the note panel GONE only after the fade-out ends, so the animation is not cut off.
     */
    private Animation.AnimationListener hideFadingPanelListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (fadingPanel != null)
                fadingPanel.setVisibility(View.GONE);
        }
    };

    /**
     * Hides the portrait strip once slideManageCloseAnimation ends. closeSlideManage uses it when
     * asked to animate.
     */
    private Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (slideManageLayout != null)
                slideManageLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Callbacks of both slide manage lists (the portrait strip and the landscape list). Positions
     * count from 0 and the engine's pages from 1. A click or a d-pad step selects that slide and
     * shows it, a drop moves the dragged slide to the drop position, and a long press opens the
     * slide menu on the pressed item (-1 means the press was cancelled).
     */
    private SlideDragNDropListView.DragNDropListener dragListener = new SlideDragNDropListView.DragNDropListener() {

        @Override
        public void onItemClicked(View itemView, int position) {
            // Out-of-range positions, including -1 from selectPrevious at the top and count from
            // selectNext at the bottom, are ignored, so the selection stops at the ends.
            if (slideAdapter == null || position < 0 || position >= slideAdapter.getCount())
                return;
            slideAdapter.setSelectedPosition(position, true);
            // The engine is moved to the 1-based page, and its draw callbacks later resync the
            // list through syncSelectedSlide.
            EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, position + 1);
        }

        @Override
        public void onItemMoved(int startPosition, int endPosition) {
            // A drop on its own start position, or a negative position from a cancelled drag, is
            // ignored.
            if (startPosition == endPosition || startPosition < 0 || endPosition < 0)
                return;
            // Same argument order as the other slide manage calls: type, target page, template,
            // first and last page of the range. 5 is the engine's free move (MOVE_EX).
            EV.PPTSLIDE_PAGE_LIST pageList = evInterface.EV().getPptslidePageList();
            evInterface.ISlideManage(5, endPosition + 1, 0, startPosition + 1, startPosition + 1, pageList);
            // busy is cleared before the delayed request, so the thumbnail walk starts over even
            // if an earlier request is still waiting for its callback.
            autoScroller.setBusy(false);
            autoScroller.requestDelayed(250);
        }

        @Override
        public void onItemLongPressed(int selectedPosition) {
            // A negative position means the long press was cancelled, so open popups are closed.
            if (selectedPosition < 0) {
                dismissPopups();
                return;
            }
            AdapterView<ListAdapter> list = getActiveList();
            // getChildAt takes an index among the rows now attached, so the first visible position
            // is subtracted. Position 7 with row 5 at the top gives child 2.
            View anchor = list == null ? null : list.getChildAt(selectedPosition - list.getFirstVisiblePosition());
            // The pressed slide becomes the selected and shown one, which the popup's entries act on.
            onItemClicked(anchor, selectedPosition);
            // Master mode opens the master popup (delete and more); normal mode opens the slide
            // popup (cut, copy, paste, delete, more).
            if (isMasterMode())
                showPopup(anchor, selectedPosition);
            else
                showSlideManagePopup(anchor, selectedPosition);
        }

        @Override
        public void onPrepareDrag() {
            dismissPopups();
        }

        @Override
        public void selectPrevious() {
            if (slideAdapter != null)
                onItemClicked(null, slideAdapter.getSelectedPosition() - 1);
        }

        @Override
        public void selectNext() {
            if (slideAdapter != null)
                onItemClicked(null, slideAdapter.getSelectedPosition() + 1);
        }

        @Override
        public boolean isMasterMode() {
            return SlideEditorFragment.this.isMasterMode();
        }

        @Override
        public boolean isSubLayoutMode() {
            // In master mode the selected entry is either a master or one of its layouts.
            if (!isMasterMode() || slideItems == null || slideAdapter == null)
                return false;
            int position = slideAdapter.getSelectedPosition();
            // isHiddenAt is true for layout entries, so this reports whether the selected
            // master-mode entry is a layout rather than a master.
            return position >= 0 && position < slideItems.size() && isHiddenAt(position);
        }
    };

    /**
     * Walks the master and layout thumbnails in master mode.
     */
    private MasterThumbnailRequester bitmapHandler = new MasterThumbnailRequester();
    /**
     * Requests slide thumbnails for the list in normal mode.
     */
    private ThumbnailRequester autoScroller = new ThumbnailRequester();

    /**
     * Carries UI messages 1 to 6 to handleUiMessage. onDestroy sets it to null, which
     * bindSlideAdapter and refreshSlideAdapter check for.
     */
    private AnimationHandler mainHandler = new AnimationHandler(this);

    /**
     * Caps the note at 3000 characters. loadNoteText switches it off while it fills the editor.
     */
    NoteTextWatcher noteTextWatcher = new NoteTextWatcher();

    /**
     * The handler given to the options dialog; its messages reach applySlideShowSettings.
     */
    private DragHandler commandHandler = new DragHandler(this);

    /**
     * Memo page from MemoAPI, read by the delayed runnable in restoreMemoState; -1 means there is
     * no memo to show.
     */
    private int lastPage2 = -1;

    /**
     * Receives the insert-object dialog's row as the message code.
     */
    protected SlideEventHandler eventHandler = new SlideEventHandler(this);

    private ScrollView slideScrollView = null;

    private MarkerColorPalette.OnColorSelectedListener colorListener;

    /**
     * The buttons of the master popup (delete, more), its more popup (master layout, object insert) and the slide's
     * more popup (duplication, hide, layout, background), for the long-pressed entry, popupAnchorIndex.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            // page is the 1-based page of the long-pressed entry.
            int id = button.getId(), page = popupAnchorIndex + 1;
            // More, layout and background open follow-up popups, and each of those show methods
            // dismisses this popup itself. The remaining buttons dismiss it here before acting.
            if (id == IdRes.slide_master_popup_more) {
                showMasterMorePopup();
            } else if (id == IdRes.slide_manage_popup_layout) {
                showSlideLayoutPopup();
            } else if (id == IdRes.slide_manage_popup_background) {
                showBackgroundColorPopup();
            } else {
                popupWindow.dismiss();
                if (id == IdRes.slide_manage_popup_duplication) {
                    // duplicateSelected returns a 0-based index, which becomes the 1-based page
                    // used for both arguments of duplicateSlide.
                    int index = slideAdapter.duplicateSelected();
                    SlideManagerAPI.getInstance().duplicateSlide(index + 1, index + 1);
                } else if (id == IdRes.slide_manage_popup_hide) {
                    // The engine receives the opposite of the anchor entry's hidden flag, then the
                    // adapter's selected entry is flipped to match. Both refer to the same slide
                    // because the long press selected it first.
                    SlideManagerAPI.getInstance().setSlideHidden(page, !slideAdapter.getItem(popupAnchorIndex).isHidden());
                    slideAdapter.toggleSelectedHidden();
                } else if (id == IdRes.slide_master_popup_delete) {
                    SlideManagerAPI.getInstance().deleteLayout();
                } else if (id == IdRes.slide_master_popup_master_layout) {
                    showMasterElementsDialog();
                } else if (id == IdRes.slide_master_popup_object_insert) {
                    showInsertObjectDialog();
                }
            }
        }
    };

    /**
     * One LayoutAdapter per master for the layout grids. indexOfAdapter matches a grid's adapter
     * back to its master index by identity.
     */
    private List<LayoutAdapter> adapterList = new ArrayList<LayoutAdapter>();

    /**
     * Set when a modified master or layout page restarts the master thumbnail walk in
     * syncSelectedSlide.
     */
    private boolean isPopupVisible;

    /**
     * Paper direction read by loadPaperDirection; it picks thumbnail sizes and item layouts.
     */
    private boolean isLandscapePaper;


    /**
     * A static handler that holds the fragment only weakly, so queued messages do not keep a
     * destroyed fragment alive. Messages that arrive after it is collected are dropped.
     */
    private static class AnimationHandler extends Handler {
        private final WeakReference<SlideEditorFragment> owner;

        AnimationHandler(SlideEditorFragment activity) {
            owner = new WeakReference<SlideEditorFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SlideEditorFragment activity = owner.get();
            if (activity != null)
                activity.handleUiMessage(msg);
        }
    }
    private PageInfoPopup toolbarWidget;
    /**
     * Backs isMasterMode and the master bitmap callbacks; setMasterLayoutMode keeps it equal to
     * editMode.
     */
    private boolean m_bEditMode = false;
    private View m_faddingPanelView = null;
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
    /**
     * Set when a layout popup was dismissed; handleBack clears it when it closes a popup.
     */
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
    /**
     * scheduleRefresh posts here, and DelayHandler calls onRefreshMessage 200 ms later.
     */
    private DelayHandler m_delayReDraw = new DelayHandler(this);
    /**
     * A second slide thumbnail requester. OnPptDrawSlidesBitmap, cancelThumbnailRequests and the
     * layout popups drive this one, while list events and page events drive autoScroller.
     */
    private ThumbnailRequester threadReset = new ThumbnailRequester();
    private SlideEventHandler m_evHandler = new SlideEventHandler(this);
    private int m_nSelectedIndex = -1;
    protected DragHandler dragHandler = new DragHandler(this);
    private ScrollView m_slideScrollView = null;
    /** The background popup's colours: a colour goes to the shown slide, the picker (11) opens the colour screen. */
    private MarkerColorPalette.OnColorSelectedListener m_OnColorSelectedListener = new MarkerColorPalette.OnColorSelectedListener() {
        @Override
        public void onColorSelected(int index, int color) {
            popupWindow.dismiss();
            // Index 11 is the palette's picker entry. The colour picker opens with the slide's
            // current colour under colour type 101, and onActivityResult for request 21 applies
            // the chosen colour to the slide background.
            if (index == 11)
                launchColorPicker(101, evInterface.IGetSlideBackgroundColor(slideAdapter.getSelectedPosition() + 1));
            else
                evInterface.ISetSlideBackgroundColor(color);
        }
    };
    /**
     * Set by a successful master event, so the next layout popup rebuilds slideItems and its grid
     * adapters.
     */
    private boolean m_bUpdate;

    /**
     * One master or layout entry in slideItems and in the layout grids. The constructor fills both
     * field sets with the same values (m_pageno and pageNo, m_nSlideIndex and index, m_selected
     * and selected). getIndex and isSelected read the m_ fields; countVisibleItems and
     * collectLayouts read the plain ones.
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
            this.pageNo = pageno;
            this.index = index;
            this.selected = selected;
        }

        public void setThumbnail(Bitmap img) {

            this.m_thumbnail = img;
        }

        /**
         * buildPageItems sets layoutNumber after construction: 1 for a master and 2 upward for its
         * layouts.
         */
        public int getLayoutNumber() {
            return layoutNumber;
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
        public int status;
        public Bitmap thumbnail;
        public boolean hidden = false;
        /**
         * index is the master index and pageNumber the shown page number. status is never set in
         * this class, so it stays 0.
         */
        public int index;
        /**
         * pageNumber is read through getPageNumber but is not assigned anywhere in this class.
         */
        public int pageNumber;

        public int getStatus() {
            return status;
        }

        public boolean isHidden() {
            return hidden;
        }

        public int getPageNumber() {
            return pageNumber;
        }
		/**
		 * The entry's position in slideItems at the time it was built; toPageIndex adds the layout
		 * number to it.
		 */
		public int pageNo;
		public int layoutNumber;
		public boolean selected = false;
		public int slideId;
		public boolean checked = false;
		public int position;

		public int getSlideId() {
			return slideId;
		}

		public boolean isChecked() {
			return checked;
		}}

    /**
     * Returns what updateEngineHandle reports on the DocEditFunction that loadDocument installs as
     * docFunction.
     */
    public boolean isMasterModeActive() {
        return ((DocEditFunction) docFunction).updateEngineHandle();
    }

    /**
     * Asks SlideManagerAPI to insert a master while fewer than five master entries exist, counted
     * by countVisibleItems.
     */
    public void loadThumbnails() {

        int nVisibleItemCount = countVisibleItems();
        if (nVisibleItemCount < 5) {
            SlideManagerAPI.getInstance().insertMaster();
        }
    }

    /**
     * Duplicates the adapter's selected item and then asks the slide manager to insert a layout.
     */
    public void releaseThumbnailBitmaps() {

        slideAdapter.duplicateSelected();
        SlideManagerAPI.getInstance().insertLayout();
    }

    /**
     * Clears the adapter's selections and restarts slide thumbnails at once. DelayHandler reaches
     * it through onRefreshMessage, and menu command 337 calls it directly.
     */
    public void refreshLayouts() {
        resetAdapter();
        resetAutoScroll();
    }

    /**
     * The refresh runs 200 ms later through DelayHandler, so several calls in a row still post
     * separate messages.
     */
    public void scheduleRefresh() {

        m_delayReDraw.sendEmptyMessageDelayed(0, 200L);
    }

    public boolean isMasterMode() {
        return m_bEditMode;
    }

    public boolean isThumbnailVisible() {
        return slideManageShown;
    }

    /**
     * The selected slide as a single 1-based page; GetPageListCount reports 1 to match.
     */
    @Override
    public int[] GetPageList() {

        int[] pageList = new int[1];
        pageList[0] = slideAdapter.getSelectedPosition() + 1;
        return pageList;
    }

    public void focusActionBar() {
        actionBar.sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, Boolean.valueOf(true));
    }

    /**
     * Back closes one thing per press, in this order: master mode (when the action panel is
     * hidden), a playing video, the manage popup, the touch helper, the layout popup, the note
     * panel, the memo button. Only when none of these applies does the superclass handle it.
     */
    @Override
    public void handleBack() {

        if ((m_bEditMode == true) && (!actionPanel.isShowing())) {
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
        if (getView2().getGestureProc().getTouchHelper().isShowing()) {
            getView2().getGestureProc().getTouchHelper().dismiss();
            return;
        }

        if (layoutPopup != null) {
            layoutPopup.dismiss();
            m_isPopupDismissed = false;
            return;
        }

        if (hideFadingPanel()) {

            // After the note panel closes with the company feature flag on in orientation 1, the
            // portrait strip comes back if it was open before.
            if (FeatureFlags.isCompanyEnabled() && getOrientation() == 1 && slideManageShown == true) {
                showPortraitManage();
            }
            return;
        }

        if (closeContextMenu()) {
            return;
        }

        super.handleBack();
    }

    public void cancelThumbnailRequests() {

        threadReset.cancelRequests();
        bitmapHandler.cancelRequests();
    }

    /**
     * Besides hiding the keyboard, stops the two thumbnail walks that the layout popups drive,
     * closes the memo button, and resets the edit panel if it is showing.
     */
    @Override
    public void hideKeyboard() {

        super.hideKeyboard();

        threadReset.cancelRequests();
        bitmapHandler.cancelRequests();

        dismissDialogIfShowing();

        if (((DocEditFunction) docFunction).saveDocument().isShowing()) {
            ((DocEditFunction) docFunction).saveDocument().resetState();
        }
    }

    /**
     * docView is the layout's EvBaseView. docFunction is a DocEditFunction from here on,
     * which prepareDocument and the casts elsewhere rely on.
     */
    @Override
    protected void loadDocument() {

        docView = (EvBaseView) findView(IdRes.EvBaseView);

        initDocInfo();
        docFunction = new DocEditFunction(this);
        frameRenderer = new DocumentViewController(this);
        printController = new PrintHelper(this);
    }

    /**
     * Toggles the insert-slide layout grid opened by the add buttons and key M; a second press
     * dismisses the open popup. Tapping a grid cell inserts a slide with that master and layout
     * after the selected slide, through insertSlide.
     */
    public void showLayoutPopup() {

        SoftKeyboard.hideKeyboard(SlideEditorFragment.this.getActivity());

        commitFreeformShape();

        // This branch nulls layoutPopup and records the dismissal itself; the dismiss listener
        // also clears the button highlights.
        if (layoutPopup != null && layoutPopup.isShowing()) {
            layoutPopup.dismiss();
            layoutPopup = null;
            m_isPopupDismissed = true;
            return;
        }

        if (layoutPopup != null) {
            return;
        }

        // Only doc types 6 and 5 get the grid. collectLayouts lists master entries for type 5 and
        // layout entries for the others.
        boolean isPpt = docInfo.getDocType() == 6;
        boolean isPdf = docInfo.getDocType() == 5;

        if (isPpt == false && isPdf == false) {
            return;
        }

        if (docInfo.isPasswordProtected()) {
            Toast.makeText(SlideEditorFragment.this.getActivity(), SlideEditorFragment.this.getString(StringRes.pn_protect_document_information), Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<SlideItem> layoutItems = new ArrayList<SlideItem>();

        // Everything below runs only with the track feature flag on; without it the method ends
        // after these checks and shows no popup.
        if (FeatureFlags.isTrackEnabled()) {
            threadReset.cancelRequests();

            // slideItems is rebuilt when no adapters exist yet, or when a master event has
            // succeeded since the last build (m_bUpdate); the master thumbnails are then requested
            // again from entry 0.
            if (!hasLayoutAdapters() || m_bUpdate) {

                buildPageItems();
                resetThumbnailScroll();
                m_bUpdate = false;
            }

            final LayoutInflater inflater = (LayoutInflater) SlideEditorFragment.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(LayoutRes.slide_layout_popup, null);
            final LinearLayout viewAttach = (LinearLayout) layout.findViewById(IdRes.view_attach_layout);

            m_slideScrollView = (ScrollView) layout.findViewById(IdRes.scrollview);

            int masterCount = getMasterCount();
            for (int i = 0; i < masterCount; i++) {

                final View popupView = inflater.inflate(LayoutRes.slide_layout_popup_gridview_item, null);
                final SymbolGridView gridView = (SymbolGridView) popupView.findViewById(IdRes.gridview);
                final TextView textView = (TextView) popupView.findViewById(IdRes.layout_title);

                gridView.setHorizontalSpacing(DisplayUtil.dpToPx(getActivity(), 1.33f));
                gridView.setVerticalSpacing(DisplayUtil.dpToPx(getActivity(), 1.33f));
                gridView.setExpanded(true);

                // Master 0 gets the office theme title; later masters get the user-design title
                // followed by their index, for example "user design 2".
                if (i == 0) {
                    textView.setText(getString(StringRes.string_slide_master_name_office_theme));
                }
                else {
                    textView.setText(getString(StringRes.string_slide_master_name_user_design) + " " + i);
                }

                textView.setPadding(DisplayUtil.dpToPx(getAppContext(), 6.67f), 0, 0, 0);

                layoutItems = new ArrayList<SlideItem>();
                collectLayouts(i, layoutItems);
                // Inserting at i puts this pass's adapters at indexes 0 to masterCount-1, ahead of
                // any left from earlier opens. indexOfAdapter therefore maps a grid to the right
                // master.
                adapterList.add(i, new LayoutAdapter(getActivity(), layoutItems));
                gridView.setAdapter(adapterList.get(i));

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                        LayoutAdapter layoutAdapter = (LayoutAdapter) parent.getAdapter();
                        // Each grid has its own adapter, so its index identifies the master. -1
                        // means no match, and nothing is inserted.
                        int index = indexOfAdapter(layoutAdapter);
                        if (index > -1) {
                            insertSlide(index, position);
                        }
                    }
                });
                viewAttach.addView(popupView);
            }

            int nOrientation = getOrientation();

            // The popup is 290 dp wide. Its height is fixed at 309.33 dp when the list built last,
            // for the final master, holds more than 10 entries, and wraps otherwise. The exception
            // is non-type-5 documents outside orientation 2 with a view at most 406.67 dp tall,
            // which take the view's height instead.
            if (nOrientation == 2) {
                if (docInfo.getDocType() == 5) {
                    layoutPopup = new PopupWindow(layout, DisplayUtil.dpToPx(getActivity(), 290.0f), layoutItems.size() > 10 ? DisplayUtil.dpToPx(getActivity(), 309.33f) : LayoutParams.WRAP_CONTENT);
                }
                else {
                    layoutPopup = new PopupWindow(layout, DisplayUtil.dpToPx(getActivity(), 290.0f), layoutItems.size() > 10 ? DisplayUtil.dpToPx(getActivity(), 309.33f) : LayoutParams.WRAP_CONTENT);
                }
            }
            else {

                if (docInfo.getDocType() == 5) {
                    layoutPopup = new PopupWindow(layout, DisplayUtil.dpToPx(getActivity(), 290.0f), layoutItems.size() > 10 ? DisplayUtil.dpToPx(getActivity(), 309.33f) : LayoutParams.WRAP_CONTENT);
                }
                else {
                    if (getView2().getHeight() > DisplayUtil.dpToPx(getActivity(), 406.67f)) {
                        layoutPopup = new PopupWindow(layout, DisplayUtil.dpToPx(getActivity(), 290.0f), layoutItems.size() > 10 ? DisplayUtil.dpToPx(getActivity(), 309.33f) : LayoutParams.WRAP_CONTENT);
                    }
                    else {
                        layoutPopup = new PopupWindow(layout, DisplayUtil.dpToPx(getActivity(), 290.0f), layoutItems.size() > 10 ? DisplayUtil.dpToPx(getActivity(), 309.33f) : getView2().getHeight());
                    }
                }
            }

            // A background drawable, even an empty one, is set so that touches outside reach the
            // popup and dismiss it.
            layoutPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            layoutPopup.setOutsideTouchable(true);
            layoutPopup.setFocusable(true);

            layoutPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    landscapeAddButton.setSelected(false);
                    downArrow.setSelected(false);
                    layoutPopup = null;
                    SlideEditorFragment.this.m_isPopupDismissed = true;
                }
            });

            // Orientation 2 places the grid at the bottom left, 64 dp in, and highlights the
            // landscape add button. Otherwise it sits at the bottom right, 100 dp up, with the
            // portrait add button highlighted.
            if (getOrientation() == 2) {
                layoutPopup.showAtLocation(layout, Gravity.LEFT | Gravity.BOTTOM, DisplayUtil.dpToPx(getActivity(), 64.0f), DisplayUtil.dpToPx(getActivity(), 0.0f));
                landscapeAddButton.setSelected(true);
            }
            else {
                layoutPopup.showAtLocation(layout, Gravity.BOTTOM | Gravity.RIGHT, DisplayUtil.dpToPx(getActivity(), 0.0f), DisplayUtil.dpToPx(getActivity(), 100.0f));
                downArrow.setSelected(true);
            }

            // Posted so the scroll happens after the grids are laid out, moving the list one page
            // up toward the first master.
            m_slideScrollView.post(new Runnable() {

                @Override
                public void run() {
                    m_slideScrollView.pageScroll(View.FOCUS_UP);
                }
            });
        }
    }

    /**
     * actionPanel is the panel that saveDocument returns on the DocEditFunction set in
     * loadDocument, so loadDocument must run first.
     */
    @Override
    protected void prepareDocument() {

        actionBar = new DocumentActionBarManager(this, docInfo.getDisplayName());
        actionPanel = ((DocEditFunction) docFunction).saveDocument();
    }

    /**
     * Follow-up popup of the master popup's more button, anchored on the entry showPopup stored. A
     * layout entry is offered object insert; a master entry is offered the master element choice.
     * 51 is Gravity.TOP | Gravity.LEFT (48 + 3), so the computed coordinates give the popup's
     * top-left corner.
     */
    public void showMasterMorePopup() {

        View anchorView = this.anchorView; // the long-pressed entry, as its popup

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        int marginPx = DisplayUtil.dpToPx(getActivity(), 6.67f);
        // 43.33 dp of content plus a 6.67 dp margin.
        int popupHeightPx = DisplayUtil.dpToPx(getActivity(), 43.33f) + marginPx;

        m_bottomPanel = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.slide_master_more_popup, null);

        Button btnMasterLayout = (Button) m_bottomPanel.findViewById(IdRes.slide_master_popup_master_layout);
        Button btnObjectInsert = (Button) m_bottomPanel.findViewById(IdRes.slide_master_popup_object_insert);

        if (isHiddenAt(slideAdapter.getSelectedPosition())) {
            btnMasterLayout.setVisibility(View.GONE);
        }
        else {
            btnObjectInsert.setVisibility(View.GONE);
        }

        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
        popupWindow = createPopupWindow(m_bottomPanel, -2, popupHeightPx);

        int[] loc = new int[2];
        computePopupPosition(loc, anchorView, -2, popupHeightPx, 0);
        popupWindow.showAtLocation(anchorView, 51, loc[0], loc[1]);

        m_bottomPanel.findViewById(IdRes.slide_master_popup_master_layout).setOnClickListener(popupClickListener);
        m_bottomPanel.findViewById(IdRes.slide_master_popup_object_insert).setOnClickListener(popupClickListener);
    }

    /**
     * Command 1 switches the engine to view mode 4 before the first thumbnail request. Read-only
     * and password-protected documents skip the NAVI_SCREEN command. CHANGE_SCREEN_FIRST is posted
     * so it runs after the current draw has returned.
     */
    @Override
    protected void onFirstDraw() {

        super.onFirstDraw();

        if (((DocInfo) docInfo).getCommand() == 1) {
            EvInterface.getInterface().ISetViewMode(4);
        }

        docFunction.executeCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);

        if (!((DocInfo) docInfo).isReadOnly() && !docInfo.isPasswordProtected()) {
            actionBar.sendCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN, new Object[0]);
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                actionBar.sendCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST, new Object[0]);
            }
        });
    }

    /**
     * Colour palette for the selected slide's background, preselected with the engine's current
     * colour for that 1-based page. Aspect 2 places it above the anchor with a 7.5 dp gap in the
     * strip, or beside it in the landscape list.
     */
    public void showBackgroundColorPopup() {

        View anchorView = this.anchorView; // the long-pressed entry, as its popup

        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        int popupWidthPx = DisplayUtil.dpToPx(getActivity(), 274.67f);
        int popupHeightPx = DisplayUtil.dpToPx(getActivity(), 103.33f);

        MarkerColorPalette palette = new MarkerColorPalette(getActivity());
        palette.setOnClickListener(m_OnColorSelectedListener);
        palette.setSelectedColor(evInterface.IGetSlideBackgroundColor(slideAdapter.getSelectedPosition() + 1));

        popupWindow = createPopupWindow(palette, popupWidthPx, -2);

        int[] loc = new int[2];
        computePopupPosition(loc, anchorView, popupWidthPx, popupHeightPx, 2);
        popupWindow.showAtLocation(anchorView, 51, loc[0], loc[1]);
    }

    @Override
    protected void onTotalLoadCompleted() {

        super.onTotalLoadCompleted();

        // New documents in orientation 1 start with the strip closed, without animation and
        // without clearing slideManageShown. Orientation 2 shows the landscape list unless the
        // company type is KB_VIEWER.
        if (docInfo.isNewDocument() && getOrientation() == 1) {
            closeSlideManage(false, false);
        }

        if (getOrientation() == 2 && B2BConfig.companyType != B2BConfig.COMPANY_LIST.KB_VIEWER) {
            showLandscapeManage();
        }

        // scrollState here holds the bookmarked page. A positive one opens a page-info popup with
        // the file name, placed below the status bar, the action bar and the notification margin.
        scrollState = EvInterface.getInterface().IBookmarkInfo().nPage;
        if (scrollState > 0) {
            String fileName = getLaunchIntent().getStringExtra("key_filename");
            int topMargin = DisplayUtil.getStatusBarHeight(getHostWindow()) + actionBar.getHeight() + getResources().getDimensionPixelSize(DimenIds.common_notification_top_margin);

            toolbarWidget = new PageInfoPopup(getActivity(), fileName, topMargin, 3);  // viewer type 3: slide title
            toolbarWidget.showPopup();
        }

        // Animation mode is selected in a post, after the load work on this pass has finished.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {

                evInterface.ISelectAnimationMode(true);
            }
        });
    }

    /**
     * Variant of the layout grid opened from the slide more popup's layout button. It lives in
     * popupWindow rather than layoutPopup, and a tap changes the selected slide's layout through
     * applySlideManage instead of inserting a slide.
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

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        evInterface.IGetSlideLayout(slideAdapter.getSelectedPosition() + 1);

        if (FeatureFlags.isTrackEnabled()) {
            threadReset.cancelRequests();

            if (!hasLayoutAdapters() || m_bUpdate) {

                buildPageItems();
                resetThumbnailScroll();
                m_bUpdate = false;
            }

            View layout = inflater.inflate(LayoutRes.slide_layout_popup, null);
            LinearLayout viewAttach = (LinearLayout) layout.findViewById(IdRes.view_attach_layout);

            m_slideScrollView = (ScrollView) layout.findViewById(IdRes.scrollview);

            // The master count is queried on every pass of the loop.
            for (int i = 0; i < getMasterCount(); i++) {

                final View popupView = inflater.inflate(LayoutRes.slide_layout_popup_gridview_item, null);
                SymbolGridView gridView = (SymbolGridView) popupView.findViewById(IdRes.gridview);
                final TextView textView = (TextView) popupView.findViewById(IdRes.layout_title);

                gridView.setHorizontalSpacing(DisplayUtil.dpToPx(getActivity(), 1.33f));
                gridView.setVerticalSpacing(DisplayUtil.dpToPx(getActivity(), 1.33f));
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
                            applySlideManage(index, position);
                        }
                    }
                });
                viewAttach.addView(popupView);
            }

            int nWidth = DisplayUtil.dpToPx(getActivity(), 292.0f);
            int nHeight;

            // Type 5 always wraps its height. Other types switch to a fixed 309.33 dp once the
            // last master's list has more than 10 entries.
            if (docInfo.getDocType() == 5) {
                popupWindow = new PopupWindow(layout, nWidth, LayoutParams.WRAP_CONTENT);
            }
            else {
                nHeight = layoutItems.size() > 10 ? DisplayUtil.dpToPx(getActivity(), 309.33f) : LayoutParams.WRAP_CONTENT;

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
                popupWindow.showAtLocation(layout, Gravity.LEFT | Gravity.BOTTOM, DisplayUtil.dpToPx(getActivity(), 64.0f), DisplayUtil.dpToPx(getActivity(), 0.0f));
            }
            else {
                popupWindow.showAtLocation(layout, Gravity.BOTTOM | Gravity.RIGHT, DisplayUtil.dpToPx(getActivity(), 0.0f), DisplayUtil.dpToPx(getActivity(), 100.0f));
            }

            m_slideScrollView.post(new Runnable() {

                @Override
                public void run() {
                    m_slideScrollView.pageScroll(View.FOCUS_UP);
                }
            });
        }
    }

    /**
     * Engine result for a master operation. Any success marks the layout popups for a rebuild.
     * Events 1, 6 and 8 also rebuild slideItems and restart the master thumbnails, and all of them
     * except 6 reset the master list layout. A failure shows a short toast.
     */
    @Override
    public void OnPPTMasterFuncEvent(int eventType, boolean result) {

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
                        refreshMasterList();
                    }
                    resetThumbnailScroll();
                }
                break;
        }

        if (result == false) {
            Toast.makeText(getActivity(), "failure", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when a master or layout thumbnail has been drawn. In master mode the list refreshes;
     * otherwise, with a layout popup open, only the grid at index is notified. busy is then
     * cleared and the next entry requested at once, which is how MasterThumbnailRequester moves
     * through the entries.
     */
    @Override
    public void OnPptDrawMasterLayoutBitmap(int index, int result) {

        if (m_bEditMode) {
            slideAdapter.notifyDataSetChanged();
            AppLog.logInfo("PPTMainFragment", "OnPptDrawMasterLayoutBitmap notifyDataSetChanged = " + result);
        }
        else if (isPopupShowing()) {
            notifyItemChanged(index);
        }

        if (result == 0) {
            AppLog.logInfo("MasterThumbnailRequester", "OnPptDrawMasterLayoutBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)");
        }

        bitmapHandler.setBusy(false);
        bitmapHandler.requestDelayed(0);

        AppLog.logInfo("MasterThumbnailRequester", "ISlideObjStartEx() Callback : " + result);
    }

    /**
     * Completion of a slide thumbnail for threadReset. Result 1 resets pageIndex so the next
     * request looks for a modified visible page, then marks drawAll (while m_bAnimation) or
     * refreshes the list. Any other result stores index as pageIndex and sends message 2 at once,
     * so that page is asked for again directly. Both paths first cancel the 5-second busy reset
     * and clear busy.
     */
    @Override
    public void OnPptDrawSlidesBitmap(int index, int result) {

        if (result == 1) {
            threadReset.setPageIndex(0);

            if (m_bAnimation) {
                threadReset.setDrawAll(true);
                AppLog.logInfo("PPTMainFragment", "OnPptDrawSlidesBitmap animation page " + index);
            }
            else {
                slideAdapter.notifyDataSetChanged();
                AppLog.logInfo("PPTMainFragment", "OnPptDrawSlidesBitmap notifyDataSetChanged = " + index);
            }

            if (index == 0) {
                AppLog.logInfo("ThumbnailRequester", "OnPptDrawSlidesBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)");
            }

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

        AppLog.logInfo("ThumbnailRequester", "ISlideObjStartEx() Callback : " + index);
    }

    /**
     * The engine asks for a bitmap to draw a master or layout thumbnail into. toPageIndex turns
     * master and layout into a slideItems position: if master 1's entry sits at position 3, layout
     * 2 maps to 4. A zero width or height returns null, and nothing is drawn.
     */
    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean backgroundFlag, int bitmapWidth, int bitmapHeight, int masterIndex, int layoutIndex, int status, boolean rendered, String masterName) {
        Bitmap mBitmap = null;

        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return mBitmap;
        }

        int pageNumber = toPageIndex(masterIndex, layoutIndex);

        if (m_bEditMode) {
            mBitmap = slideAdapter.getThumbnail(pageNumber);
        }
        else {
            mBitmap = (slideItems.size() > pageNumber) ? slideItems.get(pageNumber).getThumbnail() : null;
        }

        // a cached bitmap is reused only while its size still matches
        if (mBitmap != null) {
            // A cached bitmap is recycled when its size no longer matches, for example after the
            // paper direction changed the item size.
            if (mBitmap.getWidth() != bitmapWidth || mBitmap.getHeight() != bitmapHeight) {
                mBitmap.recycle();
                mBitmap = null;
            }
        }

        if (mBitmap == null) {
            // RGB_565 uses 2 bytes per pixel and has no alpha channel.
            mBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
        }

        if (m_bEditMode) {
            slideAdapter.setItemImage(pageNumber, backgroundFlag, mBitmap);

            // Status 1 shows the entry's marker with the 1-based master number; any other status
            // hides it.
            if (status == 1) {
                slideAdapter.setItemVisible(pageNumber, true, masterIndex + 1);
            }
            else {
                slideAdapter.setItemVisible(pageNumber, false, 0);
            }
        }
        else {
            slideItems.get(pageNumber).setThumbnail(mBitmap);
        }

        return mBitmap;
    }

    private KeyForwarder eventHelper2;
    
    protected SlideShowExternalDisplay dualView = null;                // For dual view

    protected ImageButton toggleButton = null;                       // Open/close button of the slide manage view
    protected boolean slideManageShown = true;                       // The slide management view is shown/hidden
    public boolean isPreviewMode = false;
    protected boolean isSelectionMode = false;                           // Main popup window
    private View anchorView = null;                           // Target page to edit (Anchor index)
    /**
     * Window location of the anchor when its popup opened. computePopupPosition works from these
     * stored values, not from the anchor's current position.
     */
    private int anchorX = 0, anchorY = 0;
    private View bottomPanel = null;                              // The label view for memo
    private TranslateAnimation slideAnimation = null;
    private boolean dragging = false;
    private boolean animating = false;
    /**
     * Last list scroll state from onScrollStateChanged. A non-zero value holds thumbnail requests
     * in requestCellEvent unless a popup is showing.
     */
    private int anchorY2 = 0;
    protected int pointerColor = 0;                 // Marker color

    /**
     * Set by the start popup's dismissal. dispatchTouchEvent uses it to swallow one ACTION_DOWN
     * while the manage popup is showing.
     */
    private boolean popupDismissed = false;
    private ImageView memoIconFirst=null;
    private ImageView firstArrow=null;
    private boolean 		slideCopied=false;                // A slide was copied or cut, so Paste is offered
    /**
     * Range for the slide show, filled by setSlideShowRange and sent by startSlideShow as
     * START_PAGE_NUM and LAST_PAGE_NUM.
     */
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

    // Handle the slide thumbnail image part
    @Override
    public Bitmap OnPptGetSlidesBitmap(int type,int slidenumber,int width,int height,boolean bReset,String adr){
    	// slidenumber is 1-based. The adapter's bitmap for that row is reused when its size
    	// matches and recycled otherwise, so the engine always draws into a bitmap of exactly the
    	// requested size.
    	Bitmap BitMap = null;
        if((width == 0) || (height == 0))
        {
        	AppLog.logMessage("PPTMainFragment", "OnPptGetSlidesBitmap 1" + slidenumber);
        	return null;
        }
    	
    	AppLog.logMessage("PPTMainFragment", "OnPptGetSlidesBitmap pageNum:" + slidenumber);
    	BitMap = slideAdapter.getThumbnail(slidenumber-1);
    	
    	if (BitMap !=null && (BitMap.getWidth() != width || BitMap.getHeight() != height)) {
    		 BitMap.recycle();
    		 BitMap=null;
    	}	
    	if (BitMap == null) {
    		BitMap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    	}
    	
    	boolean slideType = false;
    	
    	// Type 0 maps to a false flag and any other type to true; the adapter stores it with the
    	// image and the reset flag.
    	if(type == 0)
    		slideType = false;
    	else
    		slideType = true;
        slideAdapter.setItemImageAndFlag(slidenumber-1, slideType, BitMap, bReset);
    	return BitMap;
    }
    
    @Override
    public void OnPptSlideexInsert(){
    
    	// The engine reports an inserted slide, and the adapter adds a row after its selected one.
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
		
    	// Misspellings are queued for display only while spell check is on; otherwise the callback
    	// does nothing.
    	if (spellCheckEnabled == true) {
			popupHelper = PopupManager.getInstance();
			popupHelper.setActivity(getActivity());
			popupHelper.enqueue(wrongSpell, dispPage, dispShape, paraIndex,
					offset, nearOffset, left, top, 0);
		}
	}

    /**
     * More popup of the slide popup: duplicate, hide, layout and background for the entry at
     * popupAnchorIndex. For a hidden slide the hide button shows the cancel-hide text;
     * popupClickListener flips the state in either case.
     */
    public void showSlideMenuPopup()
    {	
        int viewIdx = popupAnchorIndex;

        // Basically, dismiss the popup window for performance improvement
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        
        final int scrollBarWidth = 0;
        
        final int popUpWidth = DisplayUtil.dipToPixel(getActivity(), 132.33f);
        // 174.01 dp of buttons plus a 6.67 dp margin.
        final int popUpHeight = DisplayUtil.dipToPixel(getActivity(), 174.01f) + DisplayUtil.dipToPixel(getActivity(),6.67f) ;

        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bottomPanel = inflater.inflate(LayoutRes.slide_manage_more_popup, null);
        
        com.privenex.document.slide.SlideItem item = slideAdapter.getItem(viewIdx);
        if(item.isHidden())
        {
            final Button hideButton = (Button)bottomPanel.findViewById(IdRes.slide_manage_popup_hide);
            hideButton.setText(getResources().getString(StringRes.popup_str_slide_hide_cancel) );
        }
        
        popupWindow = createPopupWindow(bottomPanel, popUpWidth, popUpHeight);
        
        final int[] anchUnderPos = new int[2];
        // Aspect 0 puts the popup above the strip row with a 5 dp gap, or to the right of the
        // landscape row, clamped to the list's height.
        computePopupPosition(anchUnderPos, anchorView, popUpWidth, popUpHeight, scrollBarWidth);
        popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, anchUnderPos[0], anchUnderPos[1]);
        
        bottomPanel.findViewById(IdRes.slide_manage_popup_duplication).setOnClickListener(popupClickListener);
        bottomPanel.findViewById(IdRes.slide_manage_popup_hide).setOnClickListener(popupClickListener);
        bottomPanel.findViewById(IdRes.slide_manage_popup_layout).setOnClickListener(popupClickListener);
        bottomPanel.findViewById(IdRes.slide_manage_popup_background).setOnClickListener(popupClickListener);
    }

	/**
	 * Stops both thumbnail walks, since a hidden list has nothing to draw, hides the landscape
	 * panel and lays out its parent again. For KB_VIEWER, slideManageShown follows isPreviewMode.
	 */
	public void hideLandscapeManage() {
		this.autoScroller.cancelRequests();
        this.bitmapHandler.cancelRequests();
		this.dragView.setVisibility(View.GONE);
		this.dragView.getParent().requestLayout();

		if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
			this.slideManageShown = this.isPreviewMode;
        }
	}
    
    /**
     * closeSlideManage(true, false) hides the strip without animation and clears slideManageShown.
     * That happens when the strip was meant to be shown, and for KB_VIEWER in every case.
     */
    public void restoreSlideManage()
    {
        if(this.slideManageShown)
        {
            closeSlideManage(true, false);
        }
        
        if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
        	closeSlideManage(true, false);
        }
    }

	@Override
	protected void releaseResources()
	{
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
		// Registers this fragment and docFunction as the engine's listeners; releaseResources
		// clears the same slots.
		EvInterface.getInterface().ISetEngineListener(this, this, this.docFunction);
		EvInterface.getInterface().ISetListener(null, this, null);
	}
	
	/**
	 * Hides the open/close toggle and returns true only when it was visible. It also clears
	 * isSelectionMode, so a pending checkLayoutChanged runnable does nothing.
	 */
	public boolean hideSlideMenuButton() {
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

	/**
	 * On small screens the stored show range is passed to AllocatePageActivity with request 66;
	 * onActivityResult then starts or offers the show. Larger screens use the ALLOCATE_PAGE
	 * dialog.
	 */
	public void showAllocatePage()
	{
		if (DisplayUtil.isSmallScreen(getActivity())) {
			EV.SLIDE_SHOW_SETTING setting=evInterface.IGetSlideShowSetting();
			endPage=setting.nEndpage;
			firstSelectedPage=setting.nStartPage;
			Intent intent = new Intent(getActivity(), AllocatePageActivity.class);
			intent.putExtra("START_PAGE", firstSelectedPage);
			intent.putExtra("LAST_PAGE", endPage);
			startActivityForResult(intent, 66);
		} else {
			final Object args[] = new Object[1];
			args[0] = "";
			this.showDialog(DialogViewType.ALLOCATE_PAGE, args);
		}
	}

	// Redraw the slide management view and show it (Landscape mode)
    public void showLandscapeManage()
    {   
        // Nothing happens while the panel is visible. Sending message 6 after 250 ms lets the
        // background change and adapter binding finish before handleUiMessage slides the panel in.
        if(dragView.getVisibility() == View.GONE)
        {
            final PhBaseDefine.ActivityMsg msg = PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED;
            onActivityMessage(msg, 0, 0, 0, 0);
            refreshSlideAdapter(this.verticalList);
            
            this.mainHandler.sendEmptyMessageDelayed(6, 250);

			if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
				this.isPreviewMode = true;
			}
        }
    }

    // Redraw the slide management view and show it (Portrait mode)
    protected void showPortraitManage()
    {   
        // A pending message 6 is removed, so a landscape show queued before a rotation does not
        // run; message 5 then fades the strip in at once.
        if(slideManageLayout.getVisibility() == View.GONE)
        {
            final PhBaseDefine.ActivityMsg msg = PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED;
            onActivityMessage(msg, 0, 0, 0, 0);
            refreshSlideAdapter(this.horizontalList);
            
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

	/**
	 * continuePageMode is saved first, but the list activity is started without a request code, so
	 * no result handler restores the screen mode for it.
	 */
	protected void startAnimationList()
	{
		continuePageMode=evInterface.IIsContinuePageView_Editor();
		
		final Intent i1=new Intent(this.getActivity(), SlideAnimationListActivity.class);
    	this.startActivity(i1);  
	}
	
	//ContextMenu의 팝업 윈도에 설정하기 위해서 재정의
	@Override
	public InlinePopupWindow getInlinePopup() {
		if (this.optionsPopup == null) {
			this.optionsPopup = new DocumentContextMenu(this, docView);
		}
		return this.optionsPopup;
	}

	/**
	 * Request 43 returns the chosen animation as an int array, which onActivityResult applies to
	 * the engine.
	 */
	protected void startAnimationAdd() 
	{
		continuePageMode=evInterface.IIsContinuePageView_Editor();
		
		final Intent intent=new Intent(this.getActivity(), SlideAnimationAddActivity.class);
		intent.putExtra("CREATE_MODE", true);
		this.startActivityForResult(intent, 43);
	}

	/**
	 * Request 41 returns to the shared screen-mode restore and then resyncs the list.
	 */
	protected void startSlideTransition() 
	{
		final Intent intent=new Intent(this.getActivity(), SlideTransitionActivity.class);
		
		continuePageMode=evInterface.IIsContinuePageView_Editor();
		
		intent.putExtra("INTCMD", ((DocInfo) docInfo).getCommand());
		this.startActivityForResult(intent, 41);
	}
	
	/**
	 * Returns true when a playing video was stopped, after telling the engine whether the document
	 * counts as modified according to videoFrame.forceModified; handleBack then ends there.
	 */
	public boolean saveIfModified()
	{
		if (this.stopVideoIfPlaying()) 
		{
			evInterface.ISetForceDocumentModified(videoFrame.forceModified);
			return true;
		} 
		else 
		{
			return false;
		}
	}
	
	/**
	 * Runs only in portrait while isEditLocked is set, and clears it. With the note panel open the
	 * screen mode becomes 1; otherwise it is 0 when dragActive is set and 1 when it is not.
	 */
	public void restoreScreenMode()
	{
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
		boolean active = this.getActionMode() != PhBaseDefine.PhActionMode.FIND;
		
		// Only the buttons for the current orientation are changed, and only those that are
		// visible.
		if(this.getOrientation() == 1) {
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

	/**
	 * One ACTION_DOWN is swallowed when popupDismissed is set and the manage popup is still
	 * showing. The flag is cleared, so the tap that closed a popup does not also reach the
	 * document.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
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

	/**
	 * The entries are rebuilt before the master list is rebound, and the master thumbnails then
	 * restart from entry 0.
	 */
	public void refreshSlideManage()
	{
		this.buildPageItems();
		this.refreshMasterList();
		this.resetThumbnailScroll();
	}

	/**
	 * Restarts the master thumbnail walk from entry 0 after 250 ms. busy is cleared first, so a
	 * walk stalled waiting for a callback starts again.
	 */
	public void resetThumbnailScroll()
	{	
		this.bitmapHandler.cancelRequests();
		this.bitmapHandler.setBusy(false);
		this.bitmapHandler.setPageIndex(0);
		this.bitmapHandler.requestDelayed(250); // request the thumbnails again after a short delay
	}
	
	/**
	 * Gate that both requesters check before asking for a thumbnail; false makes them try again
	 * 100 ms later. Work waits while the adapter is gone, during cropping or a gesture, while the
	 * last draw was dragging (Id 26) or animation (Id 61), or while the list scrolls with no popup
	 * open.
	 */
	public boolean requestCellEvent()
	{	
		if (this.slideAdapter == null 
				|| this.getActionMode() == PhBaseDefine.PhActionMode.CROP
				|| this.getDocView().getGestureProc().getGestureEvent() != CommonGesture.GestureEvent.NONE
				|| this.dragging 
				|| this.animating
				|| (this.anchorY2 != 0 && !this.isPopupShowing())) 
		{
			return false;
		} 		
		else 
		{	
			AppLog.logMessage("HYOHYUN", "mView.mCallBackID " + this.callbackId + " HexString = " + Integer.toHexString(this.callbackId));
			
			// callbackId holds the last draw callback. Ids 276 to 279 wait. Ids 538 and 542
			// request the current page's thumbnail here directly and still return false, so the
			// queued request retries 100 ms later. Any other Id allows the request unless
			// isEditLocked is set.
			switch(this.callbackId)
			{
			case 276:
			case 277:
			case 278:
			case 279:
				return false;
				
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
			default:
				return !this.isEditLocked;
			}	
		}
	}
    
	/**
	 * Builds both forms of the slide manager and the note panel. The strip goes into slide_manage
	 * and the landscape list into docViewLayoutLeft at index 0; both use dragListener and report
	 * scrolls here. The shared adapter, memo controller and text panel come last. An InitException
	 * from the superclass releases the fragment and skips all of this.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		try{
			super.onActivityCreated(savedInstanceState);
		}catch(DocumentFragment.InitException e){
			this.release();
			return;
		}

		// The external display listener is registered here and in onResume, and unregistered in
		// onPause.
		this.dualView = new SlideShowExternalDisplay(this, 0); // For dual view
        this.dualView.registerListener();

		final LayoutInflater realInflater = InflaterHelper.wrap(LayoutInflater.from(getActivity()), this);
		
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
    	// The strip starts 100 dp tall; applyPaperLayout changes it to 126.66 dp for portrait
    	// paper.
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
		RelativeLayout.LayoutParams landParams = (RelativeLayout.LayoutParams) this.dragView.getLayoutParams();	
		
		// The landscape list starts 130 dp wide; applyPaperLayout narrows it to 106 dp for
		// portrait paper.
		landParams.width =  (DisplayUtil.dipToPixel(getActivity(), 130f)); // 130dp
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
		// Losing focus saves the note while the panel is open and always hides the keyboard.
		this.noteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus == false){
					if (fadingPanel.getVisibility() == View.VISIBLE){
						saveNoteText();
					}
					KeyboardUtils.hideKeyboard(SlideEditorFragment.this, getView().getWindowToken());						
				}
			}
		});
		// Back saves the note before the input method handles the key. Returning false lets the
		// key go on to its normal handling.
		this.noteEditText.setOnKeyPreImeListener(new ExEditText.KeyPreImeListener() {
			
			@Override
			public boolean handleKey(int keyCode, KeyEvent event) {
				if(KeyEvent.KEYCODE_BACK == keyCode) {  //Back키가 눌렸을때.
					if (fadingPanel.getVisibility() == View.VISIBLE) {
						saveNoteText();
					}
				}
				return false;
			}
		});
		// IME_FLAG_NO_EXTRACT_UI keeps the keyboard from taking over the screen with its own
		// full-screen editor in landscape.
		this.noteEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		int swidth = DisplayUtil.dipToPixel(getActivity(), 0);
		int sheight =  DisplayUtil.dipToPixel(getActivity(), 0);
		int awidth = DisplayUtil.dipToPixel(getActivity(), 86);
		int aheight =  DisplayUtil.dipToPixel(getActivity(), 65);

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

		// Key events on the landscape slide show button go through KeyForwarder to onKey.
		this.eventHelper2 = new KeyForwarder(this);
		this.keyListener = this.eventHelper2.getKeyListener();
		this.firstArrow.setOnKeyListener(this.keyListener);
		this.firstArrow.setOnLongClickListener(this);
		this.firstArrow.setOnClickListener(this);

		this.landscapeAddButton = (ImageView)this.findView(IdRes.slide_manage_add_btn_landscape);
		this.landscapeAddButton.setOnLongClickListener(this);
		this.landscapeAddButton.setOnClickListener(this);

		// With the doc function ready, both button panels start hidden.
		if(this.isDocFunctionReady()){ 
			this.leftPanel.setVisibility(View.GONE);
			this.landscapeButtonLayout.setVisibility(View.GONE);
		}
		
		this.adjustMemoLayoutHeight(getResources().getConfiguration().orientation);

		if(this.mainLayout != null) {    
			this.mainLayout.attachViews(this.getActivity(), null);
		}
		
		this.docView.requestFocus();
		
		// The adapter comes from a shared instance; startSlideShow puts it back through
		// setInstance before launching the show.
		this.slideAdapter = SlideDragNDropAdapter.getInstance(this.getActivity());

		this.textContentPanel = (TextContentPanel)this.findView(IdRes.text_content_view);
		this.contextMenu = new MemoController(this);

		if (DisplayUtil.isSmallHeight(this)) {
		    this.contextMenu.enableCompactMode();
		}

		if (this.mainLayout != null){
			this.mainLayout.attachViews(this.getActivity(), this.textContentPanel);

			if (DisplayUtil.isSmallHeight(this)) {
				this.mainLayout.markSmallHeight();
			}
		}

		// Command 1 marks the document as new, which onTotalLoadCompleted reads to start with the
		// strip closed.
		if (((DocInfo) docInfo).getCommand() == 1) {
			docInfo.setNewDocument(true);
		}
		
		this.contextMenu.applyLayoutMode(this.getResources().getConfiguration().orientation);
		this.resetThicknesses();

		if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
			this.closeSlideManage(true, false);
		}
	}
	protected Button actionButton;

	@Override
	public void onClick( View v )
	{
		// The toggle opens or closes the strip, the two add buttons open the layout grid, and the
		// two slide show buttons open the start popup.
		int btnId = v.getId();
		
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
		// Results other than RESULT_OK are ignored, except request 11 (slide show) with
		// need_terminate set, which releases the fragment. Codes handled here: 21 colour picker,
		// 43 animation add, 42, 11 slide show, 41 transition, 40 video, 65 online video, 66 page
		// range; several others go to docFunction.
		AppLog.logMessage("PPTMainFragment", "[onActivityResult] requestCode : " + requestCode + ", resultCode : " + resultCode);
		super.onActivityResult(requestCode, resultCode, dataIntent);

		int backgroundcolor = -1;
		int colorType = -1;
		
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
			docFunction.dispatchEvent(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, dataIntent);
			if (dataIntent != null)
			{		
				backgroundcolor = dataIntent.getIntExtra("color_value", -1);
				colorType = dataIntent.getIntExtra("color_type", -1);
			}
			// Type 101 is the one launched from the background colour popup, so the colour goes to
			// the slide background.
			if (colorType == 101)
				evInterface.ISetSlideBackgroundColor(backgroundcolor);
			
			return;
		}
		else if (requestCode == 43)
		{
			// The engine listener is attached again after the other activity had it.
			evInterface.ISetListener(null, this, null);
			int[] result = dataIntent.getIntArrayExtra("animation_effect");
			
			// The extended format carries 12 ints and the basic one 15. Each enum is picked by
			// ordinal through values(), so result[1] = 2 selects the third constant. Arrays of any
			// other length are ignored.
			if (FeatureFlags.isExportEnabled())
			{
				if (result != null && result.length == 12)
				{
					SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);
					
					info.pageNum = result[0];
					info.extPresetClass = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[result[1]];
					info.extPresetId = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[result[2]];
					info.extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[result[3]];
					info.trigger = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[result[4]];
					info.delay = result[5];
					info.duration = result[6];
					info.repeat = result[7];
					info.transparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[result[8]];
					info.scaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[result[9]];
					info.scaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[result[10]];
					info.rotate = SlideAPI.ANIMATION_ROTATE_TYPE.values()[result[11]];
					SlideAPI.getInstance().setAnimationInfo(info, true);
				}
			}
			else
			{
				if (result != null && result.length == 15)
				{
					SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);
					
					info.pageNum = result[0];
					info.type = SlideAPI.ANIMATION_TYPE.values()[result[1]];
					info.direction = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[result[2]];
					info.shape = SlideAPI.ANIMATION_SHAPE_TYPE.values()[result[3]];
					info.spokes = SlideAPI.ANIMATION_SPOKES_TYPE.values()[result[4]];
					info.vanishingPoint = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[result[5]];
					info.presetType = SlideAPI.ANIMATION_PRESET_TYPE.values()[result[6]];
					info.trigger = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[result[7]];
					info.delay = result[8];
					info.duration = result[9];
					info.repeat = result[10];
					info.transparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[result[11]];
					info.scaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[result[12]];
					info.scaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[result[13]];
					info.rotate = SlideAPI.ANIMATION_ROTATE_TYPE.values()[result[14]];
					SlideAPI.getInstance().setAnimationInfo(info, true);
				}
			}
			// continuePageMode was saved before leaving. Saved non-zero and now 0 in orientation 1
			// sets screen mode 0; saved 0 and now 1 sets mode 1; other combinations leave the mode
			// alone. The saved value is then cleared.
			if( continuePageMode != 0 )
			{
				if( evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1 )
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
			slideAdapter.notifyDataSetChanged();
		}
		else if (requestCode == 23
			  || requestCode == 26
			  || requestCode == 29
			  || requestCode == 63
			  || requestCode == 17
			  || requestCode == 18)
		{
			docFunction.dispatchEvent(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, dataIntent);
			return;
		}
		else if (requestCode == 42)
		{
			evInterface.ISetListener(null, this, null);

			if( continuePageMode != 0 )
			{
				if( evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1 )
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
			int m_ivwidth = getView().getWidth();
			int m_ivheight = getView().getHeight();

			evInterface.IChangeScreen(0
					,m_ivwidth
					,m_ivheight
					,0 );
			evInterface.IChangeScreen(1
					,m_ivheight
					,m_ivwidth
					,0 );
			syncSelectedSlide();
			return;
		} else if(requestCode == 65) {
			// The URL from the online video screen is inserted as media with the video thumbnail
			// image.
			saveBeforeOpen(dataIntent.getStringExtra("hyperlink_string_url"));
			return;
		} else if (requestCode == 11)
		{
			evInterface.ISetListener(null, this, null);
			if (dataIntent != null)
			{
				Bundle extras = dataIntent.getExtras();
				// Values the slide show did not return fall back to the pointer colour and the
				// default widths.
				int color = getResources().getColor(ColorRes.slideshow_pointer_color01);
				pointerColor = extras.getInt("POINTER_COLOR", color);
				markerType = extras.getInt("MARKER_TYPE", 0);
				markerThickness = extras.getInt("MARKER_THICKNESS", 10);
				markerColor = extras.getInt("MARKER_COLOR", color);
				penThickness = extras.getInt("PEN_THICKNESS", 10);
				highlightThickness = extras.getInt("HIGHLIGHT_THICKNESS", 31);
				rulerThickness = extras.getInt("RULER_THICKNESS", 5);
			}
			AppLog.logMessage("PPTMainFragment",
					"PPTMaintActivity  mView.getWidth() =" + getView().getWidth() + "mView.getHeight() = " + getView().getHeight());
			if( continuePageMode != 0 )
			{
				if( evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1 )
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
			// The action bar is shown again on return.
			actionBar.show();
			return;
		}
		else if (requestCode == 41)
		{
			evInterface.ISetListener(null, this, null);
			if( continuePageMode != 0 )
			{
				if( evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1 )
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
			videoFrame.setVideoStatus(0);
		}
		else if (requestCode == 5
			  || requestCode == 37
			  || requestCode == 38)
		{
			docFunction.dispatchEvent(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, dataIntent);
		}

		else if(requestCode == 66)
		{
			// Both extras default to 0 when absent.
			int start = dataIntent.getIntExtra("START_PAGE_NUM",0);
			int end = dataIntent.getIntExtra("LAST_PAGE_NUM",0);
			// With an external display the range is kept through hasPageRange and the chooser
			// offered. Otherwise the show starts on this device 300 ms later with that range.
			if(dualView.hasExternalDisplay())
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
		// Long presses show tooltips. The toggle's text depends on slideManageShown: hide while
		// the strip is open, show while it is closed.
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
		return false;
	}
	
	@Override
	public boolean onKey( View v, int keyCode, KeyEvent event )
	{
		// Keys on the slide show button: left passes on, and up moves focus to the active list at
		// the selected slide. The add button does the same, with right passing on. Every other key
		// on these two buttons is consumed.
		int viewId = v.getId();
	
		if( viewId == IdRes.slide_manage_slideshow_btn_landscape )
		{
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
		// The note panel height is reapplied only while the panel is open; the memo controller
		// always takes the new orientation.
		super.onConfigurationChanged(newConfig);

		if (fadingPanel.getVisibility() == View.VISIBLE)
			adjustMemoLayoutHeight(newConfig.orientation);
		
		contextMenu.applyLayoutMode(getResources().getConfiguration().orientation);
		
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// Must run before anything that hides the note panel or opens the strip, since it loads
		// the three animations those paths start. A root view of another type throws, because
		// touches must be routed through OfficeRootFrameLayout to dispatchTouchEvent.
		styleType = GUIStyleInfo.StyleType.eSlide;
		View rootView = InflaterHelper.wrap(inflater, this).inflate(LayoutRes.main_slide_view, container, false);
		if( rootView instanceof OfficeRootFrameLayout )
			( (OfficeRootFrameLayout)rootView ).setOnDispatchTouchEvent(this);
		else
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");

		hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
		slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		slideManageCloseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.disappear);
		
        return rootView;
	}

	/** The fading note panel's hide, the panels' show and the slide manager's close animations. */
	private Animation hideAnimation;
	private Animation slideInAnimation;
	private Animation slideManageCloseAnimation;

	@Override
	public void onDestroy()
	{
		// When the document failed to open, none of the releases below run.
		if( openFailed )
		{
			super.onDestroy();
			return;
		}
		
		// Pending note reloads (message 1) and slide thumbnail requests are removed before
		// mainHandler is set to null.
		mainHandler.removeMessages(1);
		autoScroller.cancelRequests();
		
		mainHandler = null;
		if( videoFrame != null )
		{
			stopVideoIfPlaying();
			videoFrame.releasePlayer();
			videoFrame = null;
		}
		
		// With the import flag on, showResizeObject detaches the listeners and drops the list
		// views and the adapter.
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
		// Id 1034 is logged and ignored without reaching the superclass.
		if (Id == 1034)
		{
			AppLog.logMessage("PPTMainFragment", "Invalid call : onDrawBitmap");
			return;
		}
		
		// On a tablet layout (display type 1) in landscape, every callback except Id 46 brings the
		// landscape slide manager back.
		if( DisplayUtil.getDisplayType(getResources()) == 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			if (Id != 46)
				showLandscapeManage();
		}
		// Id 2 ticks the frame counter when it is running.
		if(Id == 2 && docView.getFPS().running)
		{
			docView.getFPS().tick(System.currentTimeMillis());
		}
		
		// Both flags follow only the latest Id, so the next callback with another Id clears them;
		// requestCellEvent waits while either is set.
		dragging = Id == 26;
		animating = Id == 61;

		if( 46 != Id)
		{
			callbackId = Id;
		}

		// Ids 262, 292 and 293 stop pending note reloads and both thumbnail walks. Every other Id
		// except 44 and 522 resyncs the list selection with the engine's page.
		if (Id == 262 ||
			Id == 292 ||
			Id == 293 ) {

			mainHandler.removeMessages(1);
			autoScroller.cancelRequests();
			bitmapHandler.cancelRequests();
		} else if (Id != 44 && Id != 522) {
			syncSelectedSlide();
		}

		super.onDrawBitmap(Id, wParam, hParam, iCallbackID, arrObjectInfo);

		// Any of the bits 0x1, 0x2 or 0x10 in the edit status refreshes the action bar's undo and
		// redo.
		final long editCheckState = EditAPI.getInstance().getEditStatus();
		
		// actionbar undo/redo ..
		if ( (editCheckState & 2L) == 2L 
			|| (editCheckState & 1L) == 1L
			|| (editCheckState & 0x10L) != 0L)
		{
			actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO, new Object[0]);
		}

		// Id 11 restarts the slide thumbnails at once, cancelling the 5-second busy reset first.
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
		// The selection is synced before the superclass handles the block draw.
		syncSelectedSlide();
		super.onDrawBlockBitmap(iCallbackID);
	}

	@Override
	public String onGetResId(int id)
	{
		// Maps engine text IDs to localized strings for placeholders, master names, object depths
		// and chart labels. Unknown IDs go to the superclass.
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
	protected int hdmiMode = 0;
	private int displayMode = 1;
	/**
	 * The slide show chooser dialog; message 3 closes it with a toast when the external display
	 * disconnects.
	 */
	private AlertDialog alertDialog = null;
	/**
	 * Set by onBeforeSurfaceChanged when a shrinking surface closed the strip; checkLayoutChanged
	 * uses it to reopen the strip.
	 */
	protected boolean isNoteChanged = false;

	/**
	 * Static handler holding the fragment weakly; it passes message codes to
	 * handleInsertPlaceholderMessage.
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
		// Unregisters the external display listener, closes the manage popup and saves an open
		// note before the superclass pauses.
		if ( dualView != null ) {
			dualView.unregisterListener();
		}

		if ( popupWindow != null && popupWindow.isShowing() ) {
			popupWindow.dismiss();
		}

		if (fadingPanel.getVisibility() == View.VISIBLE) {
			saveNoteText();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// The handle comes from docFunction, or from evInterface's native handle when docFunction
		// has none. When it is non-zero and differs from the JNI handle value, the slide list is
		// rebound after the superclass has resumed.
		long engineHandle = 0L;

		if ( docFunction.getEngineHandle() != 0L) {
			engineHandle = docFunction.getEngineHandle();
		}
		else if (evInterface != null && evInterface.getNativeInterfaceHandle() != 0L) {
			engineHandle = evInterface.getNativeInterfaceHandle();
		}

		// The slide list is rebuilt when the engine handle changed while paused.
		boolean handleChanged = engineHandle != 0L && engineHandle != evInterface.getJNIInterfaceHandleValue();

		super.onResume();

		if( dualView != null ) {
			dualView.registerListener();
		}

		if( handleChanged ) {
			refreshSlideList();
		}

		popupDismissed = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		AppLog.logMessage("PPTMainFragment", "onScrollStateChanged scrollState:" + scrollState);
		anchorY2 = scrollState;
		// When scrolling stops, master mode asks for the next master thumbnail at once and normal
		// mode asks for slide thumbnails after 250 ms.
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
        // Bound to key D. It duplicates the selected adapter item, calls slide manage type 0 with
        // page index + 1 and argument 7, shows the selected slide and restarts thumbnails.
        int index = this.slideAdapter.duplicateSelected();
		EV.PPTSLIDE_PAGE_LIST slidePageList = this.evInterface.EV().getPptslidePageList();
		this.evInterface.ISlideManage(0, index + 1, 7, 0, 0, slidePageList);
		EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, this.slideAdapter.getSelectedPosition() + 1);
		this.autoScroller.notifyChanged(false);
		this.autoScroller.requestDelayed(0);
	}

	protected void showResizeObject() {
        // With the import flag on, detaches the long-click, scroll and parent links and drops the
        // views and the adapter. Every field touched here ends up null, and onDestroy is where it
        // runs.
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

    /**
     * Next page for the requester's message 1, but only once the adapter's selected row has been
     * drawn; 0 means nothing to request.
     */
    public int getLeftInset() {
        return this.slideAdapter.isSelectedDrawn() ? findNextModifiedPage() : 0;
    }

    /**
     * Counts entries whose selected flag is false, which buildPageItems gives only to master
     * entries.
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
     * Example: two masters with layout counts 3 and 2 give master 0 at position 0 (layoutNumber
     * 1), its layouts at 1 and 2 (layoutNumber 2 and 3), master 1 at 3 (1), and its layout at 4
     * (2). A layout count of 1 adds the master alone.
     */
    public void buildPageItems() {
        this.slideItems = new ArrayList<>();
        for (int masterIdx = 0; masterIdx < this.evInterface.IGetPPTMasterCount(); masterIdx++) {
             SlideItem masterItem = new SlideItem(this.slideItems.size(), masterIdx, false);
             masterItem.layoutNumber = 1;
             this.slideItems.add(masterItem);
             int layoutIdx = 1;

             while (layoutIdx < this.evInterface.IGetPPTLayoutCount(masterIdx)) {
                  SlideItem item = new SlideItem(this.slideItems.size(), masterIdx, true);
                  layoutIdx++;
						item.layoutNumber = layoutIdx;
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

	/**
	 * An index outside the grid list is ignored, so a redraw for a master without a grid does
	 * nothing.
	 */
	private void notifyItemChanged(int position) {
		if (this.adapterList == null || this.adapterList.size() <= position) {
			return;
		}
		this.adapterList.get(position).notifyDataSetChanged();
	}

    /**
     * Closes whichever popups are showing and clears popupDismissed, so the next tap is not
     * swallowed.
     */
    public void dismissPopups() {
	if (this.layoutPopup != null && this.layoutPopup.isShowing()) {
	    this.layoutPopup.dismiss();
	    }
	if (this.popupWindow != null && this.popupWindow.isShowing()) {
	    this.popupWindow.dismiss();
	    }
	this.popupDismissed = false;
    }

	private void setSlideClipboardEmpty(boolean empty) {
		slideCopied = !empty;
	}
	/**
	 * Runs for ON_NEW_DOCUMENT and ON_LOAD_COMPLETE. The paper direction must be read before item
	 * sizes and panel layout, since both depend on it.
	 */
	private void onPageLoadComplete(int mode) {
		if (B2BConfig.alwaysDisabled())
			evInterface.ISetMemoIconSize(34 + 1);
		loadPaperDirection();
		computeItemSizes();
		applyPaperLayout();
		// one row per page of the loaded deck; the thumbnails fill in through OnPptGetSlidesBitmap
		for (int i = slideAdapter.getCount(), pages = evInterface.IGetConfig().nTotalPages; i < pages; i++)
			slideAdapter.addItem(new com.privenex.document.slide.SlideItem(false, null));
		// After the rows are added, the list layouts are applied and bound. An adapter with 0 rows
		// and a 12-page deck gets 12 blank rows; one that already holds 12 gets none.
		refreshSlideList();

		if (FileUtils.FeatureFlags.isTrackEnabled()) {
			buildPageItems();
		}

		// busy is cleared so that the first thumbnail request after the load is not turned away.
		if (autoScroller != null) {
			if (autoScroller.busy) {
				autoScroller.setBusy(false);
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				evInterface.ISelectAnimationMode(true);
			}
		});

	AppLog.logTiming("onLoadComplete", this.openStartTime);
    }

	/**
	 * Shows the memo of the given page. The strip is closed in portrait and the memo button
	 * released first. Nothing more happens when MemoAPI reports page -1. In landscape the soft
	 * input is hidden and the memo shown 300 ms later; otherwise it is shown at once. The memo is
	 * editable only while the keyboard is hidden, and the keyboard is then opened on the text
	 * panel.
	 */
	private void restoreMemoState(final int pageIndex) {
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			closeSlideManage(false,false);  //  Portrait
		}
		this.closeContextMenu();

		this.lastPage2 = MemoAPI.getInstance().getPageNum();
		if (this.lastPage2 != -1) {
			if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE  ) {
				InputMethodUtil.hideSoftInput(getActivity(), this.docView.getWindowToken());
				Handler deferredHandler = new Handler();
				deferredHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						contextMenu.onBackgroundChanged();
						contextMenu.showMemo(lastPage2, pageIndex);
						contextMenu.setEditable(!SlideEditorFragment.this.isKeyboardShown(), pageIndex);
						if (!SlideEditorFragment.this.isKeyboardShown())
							InputMethodUtil.showSoftInput(textContentPanel, getView2());
					}
				}
				, 300
						);
			} else {
				this.contextMenu.onBackgroundChanged();
				this.contextMenu.showMemo(this.lastPage2, pageIndex);
				this.contextMenu.setEditable(!this.isKeyboardShown(), pageIndex);
				if (!this.isKeyboardShown())
					InputMethodUtil.showSoftInput(this.textContentPanel, getView2());
	}
		}
	}

    /**
     * Stops flicking and all thumbnail work, then launches the show with request 11.
     * START_PAGE_NUM and LAST_PAGE_NUM come from lastPageIndex and endPageHint, so
     * setSlideShowRange must run first; startPage is the page the show opens on. continuePageMode
     * is saved for the return, and the adapter is handed over through setInstance.
     */
    private void startSlideShow(final int startPage) {
    	this.evInterface.IStopFlicking();
		this.mainHandler.removeMessages(1);
		this.autoScroller.cancelRequests();
		this.bitmapHandler.cancelRequests();
		int startPageNo = this.lastPageIndex;
		int endPageNo = this.endPageHint;
		Intent slideShow = createSlideShowIntent();
    	// The pointer and marker settings go out with the intent, and onActivityResult for request
    	// 11 reads them back.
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
		slideShow.putExtra("PEN_SHOW", this.evInterface.IsPenDrawFrameShow());
	this.continuePageMode = this.evInterface.IIsContinuePageView_Editor();
	SlideDragNDropAdapter.setInstance(this.slideAdapter);
	slideShow.putExtra("INTCMD", ((DocInfo) this.docInfo).getCommand());
	startActivityForResult(slideShow, 11);
	}

    private void adjustMemoLayoutHeight(int pageCount) {
		// The note panel takes its height from the memo_layout_height dimension, written into its
		// existing layout params.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.fadingPanel.getLayoutParams();
		params.height = getResources().getDimensionPixelSize(DimenIds.memo_layout_height);
	}

	@Override
	public void closeSubBar(boolean saveDocument) {
		// Cancels slide thumbnails, hides the note panel, releases the memo button and stops
		// video. It then leaves crop mode, resetting the cropping state.
		super.closeSubBar(saveDocument);
		this.autoScroller.cancelRequests();
		hideFadingPanel();
		dismissDialogIfShowing();
		stopVideoIfPlaying();
		// The edit panel is hidden only when asked and when it is showing.
		if ((saveDocument) && (((DocEditFunction) this.docFunction).saveDocument().isShowing())) {
			((DocEditFunction) this.docFunction).saveDocument().hidePanel();
		}

		if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
			onActionModeChanged(PhBaseDefine.PhActionMode.NORMAL);
			ObjectFormatProperty.getInstance().setCropping(0, 1);
		}
    }

    @Override
    protected void argsKey(int event) {
        // Reapplies the note hint and label (the label on tablets only; elsewhere it is hidden)
        // and the slide more popup's texts, then resizes the engine screen for the current
        // orientation. The memo controller is released when its button is showing.
        this.noteEditText.setHint(StringRes.dm_view_slide_note);
        if (DisplayUtil.isTablet(getActivity())) {
            this.noteTextView.setText(StringRes.dm_view_slide_note);
        } else {
            this.noteTextView.setVisibility(View.GONE);
        }
        
        boolean isLandScp = this.docView.getResources().getConfiguration().orientation == 2;
        this.evInterface.IChangeScreen(isLandScp ? 1 : 0, this.docView.getWidth(), this.docView.getHeight(), 0);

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
        
        if (this.contextMenu != null && this.contextMenu.isButtonShown()) {
            this.contextMenu.release();
        }
        super.argsKey(event);
    }

	@Override
	protected void dialogKey(int mode) {
        // Handles a screen change: rebinds the list for the current mode, stops any drag, closes
        // the popups and saves the note. Mode 1 hides the landscape list and, with the note panel
        // closed, shows the toggle and the strip if it was open; large screens skip the
        // action-panel check. Other modes hide the toggle and show the landscape list after the
        // load, hiding it again while the action panel is showing.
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

		if (mode == 1) {
			hideLandscapeManage();

			if (this.fadingPanel.getVisibility() != View.VISIBLE) {
		    showSlideMenuButton();

		    if (DisplayUtil.isLargeScreen(getActivity())) {
			if (this.totalLoadComplete && this.slideManageShown) {
			    showPortraitManage();
			}
		    } else if (this.totalLoadComplete && this.slideManageShown && !this.actionPanel.isShowing()) {
			showPortraitManage();
		    }
		}
	    } else {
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
			if (this.actionPanel.isShowing()) {
		hideLandscapeManage();
	    }
	}

	super.dialogKey(mode);
    }

    @Override
    public void setViewMode(boolean isViewMode) {
		// Doc types 11 and 12 always open in view mode, whatever is asked.
		if ((this.docInfo.getDocType() == 11) || (this.docInfo.getDocType() == 12)) {
	    super.setViewMode(true);
	    } else {
	    super.setViewMode(isViewMode);
	    }
	if (this.fadingPanel.getVisibility() == View.VISIBLE) {
	    saveNoteText();
	    // Message 1 reloads the note and reapplies the input rules for the new mode.
	    this.mainHandler.sendEmptyMessage(1);
	    }
	// 8 is View.GONE, so both button panels hide in view mode.
	this.leftPanel.setVisibility(isViewMode ? 8 : View.VISIBLE);
	this.landscapeButtonLayout.setVisibility(isViewMode ? View.GONE : View.VISIBLE);
	this.noteEditText.setEnabled(!isViewMode);
    }

    @Override
    public void showSearchMenuIfNeeded(int id) {
		// Ids 4 and 33 forward only the id; 23 and 24 also send the gesture mode, the value 3 and
		// the doc type. Other ids go to the superclass.
		if ((id == 4) || (id == 33)) {
		this.docFunction.dispatchEvent(PhBaseDefine.CmdType.INLINEMENU_EVENT, new Object[] { Integer.valueOf(id) });
		} else if (id == 23) {
			this.docFunction.dispatchEvent(PhBaseDefine.CmdType.INLINEMENU_EVENT, Integer.valueOf(23),
				Integer.valueOf(getView2().getGestureMode()), Integer.valueOf(3),
				Integer.valueOf(this.docInfo.getDocType()));
	} else if (id == 24) {
			this.docFunction.dispatchEvent(PhBaseDefine.CmdType.INLINEMENU_EVENT, Integer.valueOf(24),
				Integer.valueOf(getView2().getGestureMode()), Integer.valueOf(3),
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
		// Statuses 0 and 1 count as not playing. Any other status is stopped, and true is
		// returned.
		if ((this.videoFrame.getVideoStatus() != 0) && (this.videoFrame.getVideoStatus() != 1)) {
	    this.videoFrame.stopVideo();
	    return true;
	    }

	return false;
    }

    public int getLayoutNumber(int index) {
		// A null list or a position out of range gives 0 rather than an exception.
		if (this.slideItems != null) {
			try
			{
				return this.slideItems.get(index).getLayoutNumber();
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
		// True when the selected row is the adapter's last.
		return ((this.slideAdapter instanceof SlideDragNDropAdapter))
				&& (this.slideAdapter.getCount() - 1 == this.slideAdapter.getSelectedPosition());
    }

    protected void startDualViewActivity(int startPage) {
		// Starts SlideShowActivity2 with request 11, so its return takes the same restore path as
		// the normal show. A non-zero hdmiMode marks HDMI; otherwise a non-zero anchorIndex marks
		// Wi-Fi display; with both 0 neither flag is added.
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
		dualView.putExtra("PEN_SHOW", this.evInterface.IsPenDrawFrameShow());
	handleCodeResult(dualView);
	dualView.putExtra("INTCMD", ((DocInfo) this.docInfo).getCommand());
	startActivityForResult(dualView, 11);
	}

    public void startSlideShowAt(int mode) {
    	// Records the start page in displayMode, then launches the show.
    	this.displayMode = mode;
    	startSlideShow(mode);
    }

	public void showSlideShowChooser(final int mode) {
		// Position 0 starts the show on this device; any other position uses the external display
		// if one is still attached. Without an allocated range, the show setting is first reset to
		// the whole deck. hasPageRange is cleared in both cases.
		SlideShowSettingsAdapter adapter = new SlideShowSettingsAdapter(getActivity());
		StyledAlertDialog.StyledBuilder b = new StyledAlertDialog.StyledBuilder(getActivity(), StyledAlertDialog.getDialogStyle());
	b.setTitleRes(StringRes.dm_slide_show);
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
		// Taps outside do not close the chooser; only a choice or Cancel does.
		this.alertDialog.setCanceledOnTouchOutside(false);
	}

	private void saveBeforeOpen(String filePath) {
		// The video_thumbnail drawable is cast to BitmapDrawable and its bitmap inserted with the
		// video path.
		Drawable d = getResources().getDrawable(DrawableRes.video_thumbnail);
		Bitmap bImage = ((BitmapDrawable) d).getBitmap();
		this.evInterface.IMediaInsert(null, bImage, 0, 0, false, filePath, true, false);
    }

    protected void handleCodeResult(Intent intent) {
	intent.putExtra("POINTER_COLOR", this.pointerColor);
	intent.putExtra("MARKER_TYPE", this.markerType);
	intent.putExtra("MARKER_THICKNESS", this.markerThickness);
	intent.putExtra("MARKER_COLOR", this.markerColor);
	intent.putExtra("PEN_THICKNESS", this.penThickness);
	intent.putExtra("HIGHLIGHT_THICKNESS", this.highlightThickness);
	intent.putExtra("RULER_THICKNESS", this.rulerThickness);
    }

    public int getMasterIndex(int layoutindex) {
		// A null list or a position out of range gives master 0 rather than an exception.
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
     * True for layout entries, which buildPageItems creates with the selected flag set. The
     * position must lie within slideItems.
     */
    public boolean isHiddenAt(int position) {
		if (this.slideItems != null) {
			return this.slideItems.get(position).isSelected();
	}
	return false;
    }
    protected Button currentPageButton;
    private int threshold = 31;
    private SlideLayoutImageView footerLayoutImage = null;
    private MarkerColorPalette markerPalette;
    private View.OnClickListener slideClickListener;
    private boolean masterOptionEnabled;

    /**
     * Static handler holding the fragment weakly; it passes every message to
     * applySlideShowSettings.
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
     * Example with 20 pages: (-1, -1) with a stored range of 3 to 7 writes (-1, -1) and sets
     * lastPageIndex 1 and endPageHint 20. Stored (-1, -1) or (1, 20) is left unwritten. A partial
     * request of (4, 9) is written unless already stored, and sets the hints to 4 and 9.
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
            return;
        }
        // A partial range is written only when it differs from the stored one; lastPageIndex
        // and endPageHint always take the requested range.
        if (slideShowSetting.nStartPage != nStartPage || slideShowSetting.nEndpage != nEndPage) {
            slideShowSetting.nStartPage = nStartPage;
            slideShowSetting.nEndpage = nEndPage;
            evInterface.ISetSlideShowSetting(slideShowSetting);
        }
        this.lastPageIndex = nStartPage;
        this.endPageHint = nEndPage;
        this.firstSelectedPage = slideShowSetting.nStartPage;
        this.endPage = slideShowSetting.nEndpage;
    }

    @Override
    public boolean canChangeMode(boolean toSlideShow) {
        // An open action panel blocks the mode change. Otherwise crop mode is left, the memo
        // button released and video stopped before agreeing.
        if (this.actionPanel != null && this.actionPanel.isShowing()) {
            return false;
        }
        if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
            onActionModeChanged(PhBaseDefine.PhActionMode.NORMAL);
            ObjectFormatProperty.getInstance().setCropping(0, 1);
        }
        dismissDialogIfShowing();
        stopVideoIfPlaying();
        return true;
    }

    public void onRefreshMessage(Message message) {
        refreshLayouts();
    }

    @Override
    public void onActivityMessage(PhBaseDefine.ActivityMsg msg, int arg1, int arg2, int arg3, int arg4, Object... objects) {
        // Insert requests are ignored while the slide master is being edited.
        if (!editMode || msg != PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_IMAGE && msg != PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE && msg != PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY && msg != PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA && msg != PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART && msg != PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE && msg != PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO) {
            switch (msg) {
                case eOnShowEditPanel:
                    this.docFunction.executeCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SHOW, Integer.valueOf(arg1));
                    return;
                default:
                    super.onActivityMessage(msg, arg1, arg2, arg3, arg4, objects);
                    return;
                case eOnInfraPenDrawing:
                    // arg1 1 enables only the two slide show buttons; other values enable all
                    // four.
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
                    this.docFunction.executeCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE, Integer.valueOf(arg1));
                    return;
                case eOnHideComponentEditPanel:
                    this.docFunction.executeCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_COMPONENT, Integer.valueOf(arg1));
                    return;
                case eOnHidePPTCheckEditPanel:
                    this.docFunction.executeCommand(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_PPT_CHECK, Integer.valueOf(arg1));
                    return;
                case eOnLocaleChangedEditPanel:
                    this.docFunction.executeCommand(PhBaseDefine.CmdFunction.DOC_PANEL_ONOCALECHANGED);
                    return;
                case eOnSetFontStyleEditPanel:
                    this.docFunction.executeCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSTYLE, Integer.valueOf(arg1), Integer.valueOf(arg2));
                    return;
                case eOnSetFontSizeEditPanel:
                    this.docFunction.executeCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSIZE, Integer.valueOf(arg1));
                    return;
                case eOnSetPAlignEditPanel:
                    this.docFunction.executeCommand(PhBaseDefine.CmdFunction.DOC_PANEL_SETPALIGN, Integer.valueOf(arg1));
                    return;
                case eOnTemplateDocument:
                case eOnNewDocument:
                // These three messages are consumed here without reaching the superclass.
                case ON_INITIALIZED:
                    return;
                case ON_NEW_DOCUMENT:
                    onPageLoadComplete(arg1);
                    return;
                // A completed load also reads the smart guide preference and applies it to the
                // engine.
                case ON_LOAD_COMPLETE:
                    onPageLoadComplete(arg1);
                    loadSmartGuideSetting();
                    reapplySmartGuide();
                    return;
                case ON_INSERT_BLANK_IMAGE: {
                    boolean insertFlag = false;
                    try {
                        // objects[0] is read as the insert flag; a missing or non-Boolean value
                        // leaves it false.
                        insertFlag = ((Boolean) objects[0]).booleanValue();
                    } catch (Exception ignored) {
                    }
                    docFunction.dispatchEvent(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, Boolean.valueOf(insertFlag));
                    return;
                }
                case ON_INSERT_BLANK_MOVIE: {
                    boolean insertFlag = false;
                    try {
                        insertFlag = ((Boolean) objects[0]).booleanValue();
                    } catch (Exception ignored) {
                    }
                    // Movie inserts are forwarded only for doc type 6.
                    if (this.docInfo.getDocType() == 6) {
                        docFunction.dispatchEvent(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, Boolean.valueOf(insertFlag), Boolean.valueOf(false));
                        return;
                    }
                    return;
                }
                case ON_INSERT_BLANK_GALLERY: {
                    boolean insertFlag = false;
                    try {
                        insertFlag = ((Boolean) objects[0]).booleanValue();
                    } catch (Exception ignored) {
                    }
                    docFunction.dispatchEvent(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, Boolean.valueOf(insertFlag), Boolean.valueOf(false));
                    return;
                }
                case ON_INSERT_BLANK_CAMERA:
                case ON_INSERT_BLANK_CHART:
                case ON_INSERT_BLANK_TABLE: {
                    boolean insertFlag = false;
                    try {
                        insertFlag = ((Boolean) objects[0]).booleanValue();
                    } catch (Exception ignored) {
                    }
                    docFunction.dispatchEvent(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, Boolean.valueOf(insertFlag));
                    return;
                }
                case ON_INSERT_BLANK_VIDEO: {
                    boolean insertFlag = false;
                    try {
                        insertFlag = ((Boolean) objects[0]).booleanValue();
                    } catch (Exception ignored) {
                    }
                    docFunction.dispatchEvent(PhBaseDefine.CmdType.ACTIVITY_EVENT, msg, Boolean.valueOf(insertFlag), Boolean.valueOf(true));
                    return;
                }
            }
        }
    }

    /**
     * Called for editor event 5. A height change of exactly 100 dp is ignored. In orientation 1
     * with unchanged width, when the space below the document view is smaller than the toggle
     * height plus 100 dp, the toggle and strip return 300 ms later, unless isSelectionMode was
     * cleared in the meantime. Example at 3x density: a 1920 px display, a view bottom at 1700 and
     * a 120 px toggle give 220 < 420, so it runs.
     */
    protected void checkLayoutChanged(int width, int height, int oldWidth, int oldHeight) {
        if (oldHeight - height == DisplayUtil.dipToPx(getActivity(), 100.0f)) {
            return;
        }
        Display defaultDisplay = getHostWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int displayHeight = point.y;
        int viewBottom = this.docView.getBottom();
        int minSpace = toggleButton.getHeight() + DisplayUtil.dipToPx(getActivity(), 100.0f);
        final SlideEditorFragment slideEditorFragment = this;
        if (getOrientation() == 1 && oldWidth == width && displayHeight - viewBottom < minSpace) {
            this.isSelectionMode = true;
            slideEditorFragment.toggleButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (slideEditorFragment.isSelectionMode) {
                        slideEditorFragment.showSlideMenuButton();
                        if (!slideEditorFragment.isPreviewMode && B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
                            return;
                        }
                        // The strip was closed by onBeforeSurfaceChanged, so it is marked as shown
                        // again and reopened below.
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

    /**
     * Codes 0 to 4 become the placeholder type directly; anything else is ignored. The placeholder
     * is 200 by 200 at left width/2 - 100 and top height/2 - 200. With a 1080 by 1920 view, that
     * is left 440 and top 760.
     */
    public void handleInsertPlaceholderMessage(Message message) {
        int placeholderType;
        int what = message.what;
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
        int width = this.docView.getWidth();
        int height = this.docView.getHeight();
        int left = width / 2 - 100;
        int top = height / 2 - 200;
        evInterface.ISetInsertPlaceHolderType(placeholderType, left, top, 200, 200);
    }

    /**
     * Request 21 returns the colour, and colorType decides where it is applied.
     */
    private void launchColorPicker(int colorType, int colorValue) {
        Intent intent = new Intent(getActivity(), ColorPickerActivity.class);
        intent.putExtra("color_type", colorType);
        intent.putExtra("color_value", colorValue);
        intent.putExtra("style_type", GUIStyleInfo.StyleType.eSlide.getInt());
        startActivityForResult(intent, 21);
    }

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

    /**
     * Changes the selected slide's layout through slide manage type 6. type is the master index;
     * layoutIndex is the grid position, mapped as in insertSlide to position + 1 for type 5 and
     * position + 2 otherwise.
     */
    private void applySlideManage(int type, int layoutIndex) {
        int position = docInfo.getDocType() == 5 ? layoutIndex + 1 : layoutIndex + 2;
        EV.PPTSLIDE_PAGE_LIST pptslidePageList = EvInterface.getInterface().EV().getPptslidePageList();
        evInterface.ISlideManage(6, slideAdapter.getSelectedPosition() + 1, 0, type, position, pptslidePageList);
        autoScroller.requestDelayed(0);
    }

    public void handleUiMessage(Message message) {
        // Messages are dropped while the host is finishing. Codes: 1 reloads the note, 2 closes
        // the manage popup, 3 closes the chooser on disconnect, 4 fades the note panel in, 5 fades
        // the strip in, 6 slides the landscape list in.
        if (isHostFinishing()) {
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
                    fadingPanel.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                if (slideManageLayout != null) {
                    slideManageLayout.startAnimation(slideInAnimation);
                    slideManageLayout.setVisibility(View.VISIBLE);
                    updateSlideButtons();
                    // The strip marks itself as shown and turns the toggle into its close form.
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
                    dragView.setVisibility(View.VISIBLE);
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
    public void handleMenuCommand(int itemId) {
        // 8 toggles the memo, 41 toggles the strip, 117 transitions, 121 options, 132 and 292 show
        // or hide the input processor, 295 online video, 18 and 19 go to docFunction, 48 screen
        // mode, 49 note typing, 337 the pen frame, 338 master mode.
        switch (itemId) {
            case 8:
                MemoAPI.getInstance().toggleShow();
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
                showOptionsPopup();
                break;
            case 132:
                imeProc.setVisible(true);
                onActivityMessage(PhBaseDefine.ActivityMsg.eOnInfraPenDrawing, 1, 0, 0, 0, Integer.valueOf(0));
                break;
            case 292:
                imeProc.setVisible(false);
                onActivityMessage(PhBaseDefine.ActivityMsg.eOnInfraPenDrawing, 1, 0, 0, 0, Integer.valueOf(0));
                break;
            case 295:
                insertOnlineVideo();
                break;
            case 18:
            case 19:
                docFunction.dispatchEvent(PhBaseDefine.CmdType.ACTIONBAR_EVENT, Integer.valueOf(itemId), Boolean.valueOf(false));
                break;
            case 48:
                toggleScreenMode();
                break;
            case 49:
                handleShowIme();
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
                super.handleMenuCommand(itemId);
                break;
        }
    }

    @Override
    public boolean isDragActive() {
        // Always false in orientation 2; otherwise follows dragActive.
        return getOrientation() != 2 && dragActive;
    }

    /**
     * Both mode flags change together. Entering stops slide thumbnails, saves continuePageMode,
     * switches the engine and shows the master list from entry 0. Leaving stops master thumbnails,
     * restores the screen mode from the saved value, sets view mode 4 and rebinds the slide list.
     */
    public void setMasterLayoutMode(boolean masterMode) {
        editMode = masterMode;
        m_bEditMode = masterMode;
        updatePanelVisibility();
        ((DocumentContextMenu) getInlinePopup()).setForceShow(masterMode);
        if (masterMode) {
            autoScroller.cancelRequests();
            autoScroller.cancelDelayedReset();
            continuePageMode = evInterface.IIsContinuePageView_Editor();
            evInterface.ISetMasterLayoutMode();
            horizontalList.setLayoutMode(masterMode, masterOptionEnabled, false);
            refreshMasterList();
            resetThumbnailScroll();
        } else {
            bitmapHandler.cancelRequests();
            // Saved non-zero and now 0 sets mode 0 in orientation 1 and mode 1 in orientation 2. A
            // saved 0 always sets mode 1.
            if (continuePageMode != 0) {
                if (evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1) {
                    evInterface.ISetScreenMode(0);
                } else if (evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 2) {
                    evInterface.ISetScreenMode(1);
                }
            } else {
                evInterface.ISetScreenMode(1);
            }
            evInterface.ISetViewMode(4);
            continuePageMode = 0;
            horizontalList.setLayoutMode(masterMode, masterOptionEnabled, false);
            refreshSlideList();
        }
    }

    @Override
    protected void handleResizeResult(Intent intent) {
        // A resized table triggers a redraw of the edited page. The result must carry a type
        // extra.
        super.handleResizeResult(intent);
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
        // Orientation 1 focuses the portrait slide show button; otherwise the landscape one.
        if (getOrientation() == 1) {
            memoIconFirst.requestFocus();
        } else {
            firstArrow.requestFocus();
        }
    }

    /**
     * Binds the shared adapter to the given list and restores its selection; it requires the
     * adapter, the engine interface and mainHandler to be present.
     */
    private void bindSlideAdapter(AdapterView<ListAdapter> view) {
        if (view != null) {
            SlideDragNDropAdapter adapter = this.slideAdapter;
            if (adapter != null && evInterface != null && mainHandler != null && adapter instanceof SlideDragNDropAdapter) {
                adapter.setSelectedPosition(adapter.getSelectedPosition(), false);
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
        // Only message 48 from the options dialog is read. A missing key reads as false. Memo,
        // screen mode, smart guide and spell check are each toggled only when the dialog's value
        // differs from the current state.
        if (message.what == 48) {
            Bundle data = message.getData();
            Boolean singleSlideView = data.getBoolean("SINGLE_SLIDE_VIEW");
            boolean continuousView = false;
            if (singleSlideView != null) {
                continuousView = !singleSlideView;
            }
            Boolean smartGuide = data.getBoolean("SMART_GUIDE");
            Boolean spellCheck = data.getBoolean("SPELL_CHECK");
            Boolean memo = data.getBoolean("MEMO");
            if (memo != null && MemoAPI.getInstance().isShown() != memo.booleanValue()) {
                handleMenuCommand(8);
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

    /**
     * Returns true when handled. Secure files for the FASOO company type are refused with a toast.
     * Network videos open in an external player. Otherwise the embedded player starts at x, y only
     * when its status is 0, and the result reports whether it played.
     */
    public boolean playVideo(int x, int y) {
        if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.FASOO && SdkSession.getInstance().hasSecureFile()) {
            ToastHelper.show(getActivity(), getString(StringRes.string_not_support_playing_video));
            return true;
        }
        if (this.pageDragState.hasNetworkVideo()) {
            boolean useNetworkPath = B2BConfig.useNetworkVideoPath();
            openVideo(evInterface.IGetVideoPath(useNetworkPath));
            return true;
        }
        if (this.videoFrame == null) {
            this.videoFrame = (VideoFrameLayout) findView(IdRes.video_framelayout);
        }
        this.videoFrame.setFragment(this);
        boolean played = false;
        if (this.videoFrame.getVideoStatus() == 0) {
            this.videoFrame.setRepeatition(this.pageDragState.isLooping());
            played = this.videoFrame.playVideo(x, y);
        }
        return played;
    }

	protected Button firstButton;

	private DelayHandler delayHandler = new DelayHandler(this);
	/**
	 * The slide popup's buttons, for the long-pressed slide (the selected one): cut and copy keep it for a paste
	 * after another slide, delete removes it; the list follows, and the slide then selected is shown.
	 */
	private View.OnClickListener slideManagePopupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View button) {
			int id = button.getId(), page = popupAnchorIndex + 1;
			if (id == IdRes.slide_manage_popup_more) {
				showSlideMenuPopup();
				return;
			}
			popupWindow.dismiss();
			if (id == IdRes.slide_manage_popup_cut || id == IdRes.slide_manage_popup_copy) {
				if (id == IdRes.slide_manage_popup_cut) {
					SlideManagerAPI.getInstance().cutSlide(page);
					// A cut removes the adapter row after the engine has taken the slide, and the
					// clipboard flag then offers paste.
					slideAdapter.deleteSelected();
				} else {
					SlideManagerAPI.getInstance().copySlide(page);
				}
				setSlideClipboardEmpty(false);
			} else if (id == IdRes.slide_manage_popup_paste) {
				// The copied slide is pasted after the anchored page.
				SlideManagerAPI.getInstance().pasteSlide(page, 0, 0);
			} else if (id == IdRes.slide_manage_popup_delete) {
				// The row is removed first, so getSelectedPosition gives the slide that is
				// selected after the deletion, which the engine receives as its second argument.
				slideAdapter.deleteSelected();
				SlideManagerAPI.getInstance().deleteSlide(page, slideAdapter.getSelectedPosition() + 1);
			}
			// Every action ends by showing the slide now selected and restarting thumbnails.
			EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, slideAdapter.getSelectedPosition() + 1);
			autoScroller.requestDelayed(0);
		}
	};

	public void onEditModeChanged(int mode) {
		// Mode 7 switches drag, selection and moving back on in both lists and enables all four
		// buttons, undoing editor event 41 with parameter 0.
		if (mode == 7) {
			((SlideDragNDropHorizontalListView) horizontalList).setDragNDropEnable(true);
			((SlideDragNDropHorizontalListView) horizontalList).setSlideSelectEnable(true);
			((SlideDragNDropHorizontalListView) horizontalList).setSlideMoveEnable(true);
			((SlideDragNDropListView) verticalList).setDragNDropEnable(true);
			((SlideDragNDropListView) verticalList).setSlideSelectEnable(true);
			((SlideDragNDropListView) verticalList).setSlideMoveEnable(true);
			memoIconFirst.setEnabled(true);
			downArrow.setEnabled(true);
			firstArrow.setEnabled(true);
			landscapeAddButton.setEnabled(true);
		}
	}

	// Video
	private void openVideo(String path) {
		// Hands the path to whichever installed app handles video views.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse(path), "video/*");
		startActivity(intent);
	}

	private void moveSlide(int from, int to) {
		// Moves one entry within slideItems. Moving from 4 to 1 turns the order A, B, C, D, E into
		// A, E, B, C, D.
		if (slideItems != null) {
			SlideItem item = slideItems.remove(from);
			slideItems.add(to, item);
		}
	}

	public void showSlideStartPopup(View anchor) {
		// Toggle for the start popup. When it is showing, this press closes it and sets
		// popupDismissed, so dispatchTouchEvent swallows the next down event while a popup is
		// open.
		if (this.actionPanel.isShowing()) {
			this.actionPanel.hidePanel();
		}

		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			this.popupWindow = null;
			this.popupDismissed = true;
		} else {
			this.dismissPopups();
			LayoutInflater inflater = (LayoutInflater) this.getSystemService("layout_inflater");
			View contentView = inflater.inflate(LayoutRes.slide_show_start_page_popup, null);
			this.popupWindow = new PopupWindow(contentView);
			this.popupWindow.setBackgroundDrawable(this.getResources().getDrawable(DrawableRes.popover_bg));
			this.popupWindow.setOutsideTouchable(true);
			this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					SlideEditorFragment.this.firstArrow.setSelected(false);
					SlideEditorFragment.this.memoIconFirst.setSelected(false);
					SlideEditorFragment.this.popupWindow = null;
					SlideEditorFragment.this.popupDismissed = true;
				}
			});
			this.firstButton = (Button) contentView.findViewById(IdRes.slide_show_start_first_page);
			this.currentPageButton = (Button) contentView.findViewById(IdRes.slide_show_start_current_page);
			this.actionButton = (Button) contentView.findViewById(IdRes.slide_show_start_allocate_page);
			this.firstButton.setSingleLine();
			this.currentPageButton.setSingleLine();
			this.actionButton.setSingleLine();
			// Measuring with unspecified sizes gives the content's natural size, and the
			// background's padding is added on each side.
			contentView.measure(0, 0);
			int width = contentView.getMeasuredWidth();
			int height = contentView.getMeasuredHeight();
			Rect bg = new Rect();
			this.popupWindow.getBackground().getPadding(bg);
			this.popupWindow.setWidth(bg.left + width + bg.right);
			this.popupWindow.setHeight(bg.top + height + bg.bottom);
			this.firstButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SlideEditorFragment.this.popupWindow.dismiss();
					if (SlideEditorFragment.this.dualView.hasExternalDisplay()) {
						SlideEditorFragment.this.setSlideShowRange(-1, -1);
						SlideEditorFragment.this.showSlideShowChooser(0);
					} else {
						SlideEditorFragment.this.setSlideShowRange(-1, -1);
						SlideEditorFragment.this.startSlideShowAt(0);
					}

				}
			});
			this.currentPageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					SlideEditorFragment.this.popupWindow.dismiss();
					if (SlideEditorFragment.this.dualView.hasExternalDisplay()) {
						SlideEditorFragment.this.setSlideShowRange(-1, -1);
						SlideEditorFragment.this.showSlideShowChooser(SlideEditorFragment.this.evInterface.IGetConfig().nCurPage);
					} else {
						SlideEditorFragment.this.setSlideShowRange(-1, -1);
						SlideEditorFragment.this.startSlideShowAt(SlideEditorFragment.this.evInterface.IGetConfig().nCurPage);
					}

				}
			});
			this.actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SlideEditorFragment.this.popupWindow.dismiss();
					SlideEditorFragment.this.showAllocatePage();
				}
			});
			int[] location = new int[2];
			anchor.getLocationInWindow(location);
			// Orientation 1 right-aligns the popup with the anchor and places it 10 dp above.
			// Example: an anchor at x 900, 120 px wide, with a 300 px popup gives x 720. Otherwise
			// it sits to the anchor's right, bottom-aligned with it.
			if (this.getOrientation() == 1) {
				this.popupWindow.showAtLocation(contentView, Gravity.TOP | Gravity.LEFT, location[0] + anchor.getWidth() - width, location[1] - height - DisplayUtil.dipToPx(getActivity(), 10.0F));
				this.memoIconFirst.setSelected(true);
			} else {
				this.popupWindow.showAtLocation(contentView, Gravity.TOP | Gravity.LEFT, location[0] + anchor.getWidth(), location[1] + anchor.getHeight() - height);
				this.firstArrow.setSelected(true);
			}
			// isSupported returns true, so the onLayoutRefresh hook runs after each show.
			if (this.isSupported()) {
				this.onLayoutRefresh();
			}
		}
	}

	/**
	 * Editor event 12, before the surface changes. In orientation 1, a height loss greater than
	 * the toggle height plus 100 dp without rotation hides the toggle and closes the strip,
	 * setting isNoteChanged so checkLayoutChanged can reopen it. After a rotation, the toggle and
	 * strip return when the space below the surface is small.
	 */
	protected void onBeforeSurfaceChanged(int paramPrevOrientation, int preHeight, int paramCurOrientation, int curHeight) {
		this.isNoteChanged = false;
		if (this.getOrientation() == 1) {
			if (paramPrevOrientation == paramCurOrientation && curHeight < preHeight && preHeight - curHeight > this.toggleButton.getHeight() + DisplayUtil.dipToPx(getActivity(), 100.0F)) {
				this.hideSlideMenuButton();
				AppLog.logWarning("PPTMainFragment", "***onBeforeSurfaceChanged calling onShowPSlideManage(false)");
				if (this.slideManageShown) {
					this.isNoteChanged = true;
					this.closeSlideManage(true, false);
				}

				if (this.isPreviewMode && B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
					this.showPortraitManage();
				}
			}

			if (paramPrevOrientation != paramCurOrientation) {
				Display display = this.getHostWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int hideOffset = this.toggleButton.getHeight() + DisplayUtil.dipToPx(getActivity(), 100.0F);
				if (size.y - curHeight < hideOffset) {
					this.showSlideMenuButton();
					if (this.slideManageShown) {
						AppLog.logWarning("PPTMainFragment", "***onBeforeSurfaceChanged calling onShowPSlideManage()");
						this.showPortraitManage();
					}
				}
			}

		}
	}

	/**
	 * Inserts a slide after the selected one through slide manage type 1. position is the master
	 * index and targetState the grid cell. Type 5 grids list master entries, so cell 0 is layout
	 * 1; other grids start at layout 2, so cell 0 maps to 2.
	 */
	private void insertSlide(int position, int targetState) {
		int t_nSlideDstPage;
		if (docInfo.getDocType() == 5) {
			t_nSlideDstPage = targetState + 1;
		} else {
			t_nSlideDstPage = targetState + 2;
		}

		EV.PPTSLIDE_PAGE_LIST m_sList = this.evInterface.EV().getPptslidePageList();
		this.evInterface.ISlideManage(1, this.slideAdapter.getSelectedPosition() + 1, 0, position, t_nSlideDstPage, m_sList);
		this.resetAutoScroll();
		this.dismissPopups();
	}

	@Override
	public void prepareDialog(int dialogId, Dialog dialog) {
		super.prepareDialog(dialogId, dialog);
		// Dialog 39's record is dropped after the superclass has prepared it, so each show of it
		// builds a fresh dialog instead of reusing the cached one.
		if (dialogId == 39) {
			this.dismissDialog(dialogId);
		}

	}

	/**
	 * Hides the strip when it is visible and returns whether it was. state true plays the close
	 * animation, which hides it at the end, while false hides it at once. anim true records it as
	 * closed in slideManageShown. The toggle switches to its open form either way.
	 */
	public boolean closeSlideManage(boolean anim, boolean state) {
		this.isSelectionMode = false;
		autoScroller.cancelRequests();
		bitmapHandler.cancelRequests();
		if (this.slideManageLayout.getVisibility() == View.VISIBLE) {
			if (state) {
				slideManageCloseAnimation.setAnimationListener(this.animationEndListener);
				this.slideManageLayout.startAnimation(slideManageCloseAnimation);
			} else {
				this.slideManageLayout.setVisibility(View.GONE);
			}

			if (anim) {
				this.slideManageShown = false;
			}

			if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER && this.getOrientation() == 1) {
				this.isPreviewMode = false;
			}

			this.toggleButton.setImageDrawable(this.getResources().getDrawable(DrawableRes.slidemanage_open_btn_image));
			this.toggleButton.setContentDescription(this.getString(StringRes.slide_ani_menu_out));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Binds the shared adapter to the list with the engine's current page selected (nCurPage 5
	 * selects position 4). Slide thumbnails are requested 250 ms later. Nothing happens unless the
	 * adapter, engine interface and mainHandler are all present.
	 */
	private void refreshSlideAdapter(AdapterView<ListAdapter> adapter) {
		if (adapter != null) {
			ListAdapter listAdapter = this.slideAdapter;
			if (listAdapter != null) {
				EvInterface evInterface = this.evInterface;
				if (evInterface != null) {
					Handler handler = this.mainHandler;
					if (handler != null) {
						if (listAdapter instanceof SlideDragNDropAdapter) {
							SlideDragNDropAdapter slideAdapter = (SlideDragNDropAdapter) listAdapter;
							slideAdapter.setSelectedPosition(evInterface.IGetConfig().nCurPage - 1, false);
							autoScroller.setBusy(false);
							autoScroller.requestDelayed(250);
							adapter.setAdapter(slideAdapter);
							if (adapter instanceof SlideDragNDropListView) {
								SlideDragNDropListView dragListview = (SlideDragNDropListView) adapter;
								dragListview.setSelectedItem(slideAdapter.getSelectedPosition());
							} else if (adapter instanceof HorizontalListView) {
								SlideDragNDropHorizontalListView hListView = (SlideDragNDropHorizontalListView) adapter;
								hListView.setSelectedItem(slideAdapter.getSelectedPosition());
							}
						}
					}
				}
			}
		}

	}

	public void showSlideManagePopup(View anchor, int position) {
		// Does nothing unless the anchor is non-null, no popup is already open, the document is
		// not in viewer mode and no save is running.
		if (anchor != null && this.popupWindow == null && !isViewerMode() && !this.docInfo.isSaving()) {
			this.anchorView = anchor;
			this.popupAnchorIndex = position;
			int[] location = new int[2];
			anchor.getLocationInWindow(location);
			this.anchorX = location[0];
			this.anchorY = location[1];
			int popupWidth = DisplayUtil.dipToPx(getActivity(), 322.33002F);
			int popupHeight = DisplayUtil.dipToPx(getActivity(), 40.0F);
			View contentView = ((LayoutInflater) this.getSystemService("layout_inflater"))
					.inflate(LayoutRes.slide_manage_popup, null);
			// A single slide can be neither cut nor deleted
			if (this.slideAdapter.getCount() == 1) {
				contentView.findViewById(IdRes.slide_manage_popup_cut).setVisibility(View.GONE);
				// Cut and delete take 55 dp each, so 322.33 dp drops to 212.33 dp; if paste is
				// also hidden below, the width drops to 157.33 dp.
				int reducedWidth = popupWidth - DisplayUtil.dipToPx(getActivity(), 55.0F);
				contentView.findViewById(IdRes.slide_manage_popup_delete).setVisibility(View.GONE);
				popupWidth = reducedWidth - DisplayUtil.dipToPx(getActivity(), 55.0F);
			}
			// Paste stays visible only once a slide was copied or cut; otherwise it is hidden and
			// its 55 dp slot is removed from the width.
			if (!this.slideCopied) {
				contentView.findViewById(IdRes.slide_manage_popup_paste).setVisibility(View.GONE);
				popupWidth -= DisplayUtil.dipToPx(getActivity(), 55.0F);
			}
			this.popupWindow = this.createPopupWindow(contentView, popupWidth, popupHeight);
			int[] popupLocation = new int[2];
			this.computePopupPosition(popupLocation, anchor, popupWidth, popupHeight, 0);
			this.popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, popupLocation[0], popupLocation[1]);
			contentView.findViewById(IdRes.slide_manage_popup_cut).setOnClickListener(this.slideManagePopupClickListener);
			contentView.findViewById(IdRes.slide_manage_popup_copy).setOnClickListener(this.slideManagePopupClickListener);
			contentView.findViewById(IdRes.slide_manage_popup_paste).setOnClickListener(this.slideManagePopupClickListener);
			contentView.findViewById(IdRes.slide_manage_popup_delete).setOnClickListener(this.slideManagePopupClickListener);
			contentView.findViewById(IdRes.slide_manage_popup_more).setOnClickListener(this.slideManagePopupClickListener);
		}
	}

	@Override
	public int onEditorEvent(int nEvent, int nParam1, int nParam2, int nParam3, int nParam4, Object pParam) {
		// Handled events return 1, and unhandled ones go to the superclass. 5 is a layout change,
		// 9 a keyboard-related hide, 12 a surface change, 15 memo restore, 41 enables or disables
		// the slide controls, 45 reports 0 until the selected row is drawn, 49 relayouts the
		// document view, 53 and 61 open the animation screens, 67 to 69 handle video.
		switch (nEvent) {
		case 5:
			checkLayoutChanged(nParam1, nParam2, nParam3, nParam4);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				if (isEditLocked) {
					isEditLocked = false;
					if (fadingPanel.getVisibility() == android.view.View.VISIBLE) {
						this.evInterface.ISetScreenMode(1);
					} else {
						this.evInterface.ISetScreenMode(!dragActive ? 1 : 0);
					}
				}
			}
			super.onEditorEvent(nEvent, nParam1, nParam2, nParam3, nParam4, pParam);
			// Posted so the strip relayouts after the superclass has handled the change.
			if (this.slideManageLayout.getVisibility() == android.view.View.VISIBLE) {
				this.slideManageLayout.post(new Runnable() {
					@Override
					public void run() {
						SlideEditorFragment.this.slideManageLayout.requestLayout();
					}
				});
			}
			break;
		case 9:
			hideFadingPanel();
			if (!FeatureFlags.isCompanyEnabled()) {
				onShowIme();
			}
			getInlinePopup().dismiss();
			if (this.actionPanel != null) {
				this.getView2().setChangekeyboradtoPanel(true);
				if (this.getView2().getGestureProc().getTouchHelper().isShowing()) {
					this.getView2().getGestureProc().getTouchHelper().dismiss();
				}
			}
			super.onEditorEvent(nEvent, nParam1, nParam2, nParam3, nParam4, pParam);
			break;
		case 12:
			onBeforeSurfaceChanged(nParam1, nParam2, nParam3, nParam4);
			super.onEditorEvent(nEvent, nParam1, nParam2, nParam3, nParam4, pParam);
			break;
		case 15:
			this.hideFadingPanel();
			this.restoreMemoState((Integer) pParam);
			break;
		case 41:
			// Parameter 0 disables dragging, selecting and moving in both lists and all four
			// buttons; any other value enables them.
			if (nParam1 == 0) {
				((SlideDragNDropHorizontalListView) this.horizontalList).setDragNDropEnable(false);
				((SlideDragNDropHorizontalListView) this.horizontalList).setSlideSelectEnable(false);
				((SlideDragNDropHorizontalListView) this.horizontalList).setSlideMoveEnable(false);
				((SlideDragNDropListView) this.verticalList).setDragNDropEnable(false);
				((SlideDragNDropListView) this.verticalList).setSlideSelectEnable(false);
				((SlideDragNDropListView) this.verticalList).setSlideMoveEnable(false);
				this.memoIconFirst.setEnabled(false);
				this.downArrow.setEnabled(false);
				this.firstArrow.setEnabled(false);
				this.landscapeAddButton.setEnabled(false);
				super.onEditorEvent(nEvent, nParam1, nParam2, nParam3, nParam4, pParam);
			} else {
				((SlideDragNDropHorizontalListView) this.horizontalList).setDragNDropEnable(true);
				((SlideDragNDropHorizontalListView) this.horizontalList).setSlideSelectEnable(true);
				((SlideDragNDropHorizontalListView) this.horizontalList).setSlideMoveEnable(true);
				((SlideDragNDropListView) this.verticalList).setDragNDropEnable(true);
				((SlideDragNDropListView) this.verticalList).setSlideSelectEnable(true);
				((SlideDragNDropListView) this.verticalList).setSlideMoveEnable(true);
				this.memoIconFirst.setEnabled(true);
				this.downArrow.setEnabled(true);
				this.firstArrow.setEnabled(true);
				this.landscapeAddButton.setEnabled(true);
			}
			break;
		case 45: {
			if (this.slideAdapter instanceof SlideDragNDropAdapter) {
				SlideDragNDropAdapter adapter = (SlideDragNDropAdapter) this.slideAdapter;
				if (!adapter.isSelectedDrawn()) {
					return 0;
				}
			}
			break;
		}
		case 49:
		{
			if (getOrientation() != 2) {
				// In orientation 1, pen modes always relayout the view and clear its focus; other
				// modes do so only outside find mode with an action panel present.
				if (getActionMode() != PhBaseDefine.PhActionMode.PEN_DRAW && getActionMode() != PhBaseDefine.PhActionMode.PEN_HIGHLIGHT && getActionMode() != PhBaseDefine.PhActionMode.PEN_RULER) {
					if (getActionMode() != PhBaseDefine.PhActionMode.FIND && this.actionPanel != null) {
						docView.requestLayout();
						docView.clearFocus();
					}
				} else {
					docView.requestLayout();
					docView.clearFocus();
				}
			}
			break;
		}
		case 53:
			startAnimationAdd();
			break;
		case 54:
			dismissDialogIfShowing();
			break;
		case 61:
			startAnimationList();
			break;
		case 67:
			if (this.getVideoFrame() != null) {
				return this.getVideoFrame().getVideoStatus();
			}
			return 0;
		case 68:
			return playVideo(nParam1, nParam2) ? 1 : 0;
		case 69:
			if (this.getVideoFrame() != null) {
				this.getVideoFrame().setVideoStatus((Integer) pParam);
			}
			break;
		default:
			return super.onEditorEvent(nEvent, nParam1, nParam2, nParam3, nParam4, pParam);
		}
		return 1;
	}

	public void toggleSlideManage(final View anchor) {
		// Closing tells the engine its screen grows by the strip's height before the strip
		// animates out. Opening shows a copy of the current page in a dummy image view, then opens
		// the strip in a post, hides the image and recycles the copy.
		dismissPopups();
		int orientation = 0;
		if (slideManageLayout.getVisibility() == View.VISIBLE) {
			AppLog.logWarning("PPTMainFragment", "***onClickSlideManageOpenCloseBtn calling onShowPSlideManage(true)");
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				orientation = 1;
			}
			int w = getView2().getBitmapWidth();
			int h = getView2().getBitmapHeight() + slideManageLayout.getHeight();
			evInterface.IChangeScreen(orientation, w, h, 0);
			closeSlideManage(true, true);
		} else {
			AppLog.logWarning("PPTMainFragment", "***OnActionBarEvent calling onShowPSlideManage()");
			if (getInlinePopup().isShowing()) {
				getInlinePopup().dismiss();
			}
			final ImageView imageView = (ImageView) findView(IdRes.EvBaseView_dummy_imgview);
			Bitmap bitmap = null;
			// Show a snapshot of the current page while the panel opens
			synchronized (docView.bitmapLock) {
				// The view's bitmap is copied under its lock, so it is not recycled or redrawn
				// halfway through the copy.
				Bitmap privateBitmap = docView.getPrivateBitmap();
				if (privateBitmap != null && !privateBitmap.isRecycled()) {
					bitmap = Bitmap.createBitmap(privateBitmap);
				}
			}
			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				imageView.setVisibility(View.VISIBLE);
			}
			final Bitmap snapshot = bitmap;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					showPortraitManage();
					ImageView imageView = (ImageView) findView(IdRes.EvBaseView_dummy_imgview);
					if (imageView != null) {
						imageView.setVisibility(View.GONE);
					}
					if(snapshot != null) {
						snapshot.recycle();
					}
				}
			});
		}
	}

    /**
     * Clears autoScroller's busy flag 5 seconds after a request, so a thumbnail callback that
     * never arrives cannot stall the walk. Scheduling again restarts the 5 seconds.
     */
    private class DelayedReset {
        private Handler handler = new Handler();
        private Runnable resetTask = new Runnable() {
            @Override
            public void run() {
                if (autoScroller != null) {
                    autoScroller.setBusy(false);
                }
            }
        };
        public void cancel() {
            handler.removeCallbacks(resetTask);
        }
        public void schedule() {
            handler.removeCallbacks(resetTask);
            handler.postDelayed(resetTask, 5000L);
        }
    }

    /**
     * Slide thumbnail requester. Messages 0, 1 and 2 each try to request one page. While busy they
     * are dropped; while requestCellEvent says no they retry after 100 ms. The page comes from
     * pageIndex, from the first modified visible row (0 and 2), or from the next modified row (1).
     * A page of 0 marks drawAll and stops.
     */
    public class ThumbnailRequester extends Handler {
        private int pageIndex = 0;
        private boolean drawAll = false;
        private boolean busy = false;

        private DelayedReset delayedReset = new DelayedReset();

        public void setBusy(boolean isbusy) {
            this.busy = isbusy;
        }
        public boolean isDrawAll() {
            return this.drawAll;
        }
        public void setDrawAll(boolean drawAll) {
            this.drawAll = drawAll;
        }
        public void cancelDelayedReset() {
            delayedReset.cancel();
        }
        public void postDelayedReset() {
            delayedReset.schedule();
        }
        public void setPageIndex(int page) {
            pageIndex = page;
        }
        public void cancelRequests() {
            removeMessages(2);
            removeMessages(0);
            removeMessages(1);
        }
        /**
         * Any pending message is removed first, so repeated calls leave a single request queued.
         */
        public void requestDelayed(int timeMs) {
            cancelRequests();
            Message msgNext = obtainMessage();
            msgNext.what = 0;
            sendMessageDelayed(msgNext, timeMs);
        }
        public void notifyChanged(boolean start) {}

        @Override
        public void handleMessage(Message msg) {
            AppLog.logMessage("ThumbnailRequester", "Thumbnail handleMessage()");

            if( msg.what == 0 ||
                msg.what == 2 ||
                msg.what == 1 ) {
                if ( isCloseRequested() )
                    return;
                if (busy)
                    return;
                if (!requestCellEvent()) {
                    Message next = obtainMessage();
                    next.what = msg.what;
                    sendMessageDelayed(next, 100);
                    return;
                }

                int nPageIndex = pageIndex;
                if ( nPageIndex == 0
                    && ( msg.what == 0 || msg.what == 2 ) ) {
                    nPageIndex = getRightInset();
                }
                if ( msg.what == 1 ) {
                    nPageIndex = getLeftInset();
                }

                if ( nPageIndex == 0 ) {
                    AppLog.logMessage("ThumbnailRequester", "mbDrawAllThumbnail : true,  mbUpdateThumbnail : true");
                    delayedReset.cancel();
                    drawAll = true;
                    return;
                }

                if ( nPageIndex != 0 ) {
                    busy = true;
                    AppLog.logMessage("PPTMainFragment", "ISlideObjStartEx() Call, page num:"+nPageIndex);
                    AppLog.logMessage("PPTMainFragment", "ISlideObjStartEx() Call, Modified = " + evInterface.IPageModified_Editor(nPageIndex));
                    if( editMode )
                        return;
                    // The busy reset is armed before the engine call, and OnPptDrawSlidesBitmap
                    // cancels it on completion.
                    postDelayedReset();
                    int nErrorCode = evInterface.ISlideObjStartEx(listItemWidth,
                        listItemHeight, THUMBNAIL_SCALE, nPageIndex);
                    // Error -262 releases autoScroller and asks it again after 250 ms.
                    if( nErrorCode == -262 ) {
                        AppLog.logMessage("ThumbnailRequester", "kPoErrEventETC : " + nErrorCode);
                        autoScroller.setBusy( false );
                        autoScroller.requestDelayed( 250 );
                    }
                }
            }
        }
    }//end of ThumbnailRequester

    /**
     * Master thumbnail requester. It walks slideItems from pageIndex, one entry per callback.
     * Layout entries fetch master and layout info; master entries fetch the master only. pageIndex
     * then advances, and OnPptDrawMasterLayoutBitmap clears busy and triggers the next step. The
     * walk stops at countItems.
     */
    public class MasterThumbnailRequester extends Handler {

        private boolean busy = false;
        private int pageIndex = 0;


        public void setBusy( boolean isbusy ) {
            busy = isbusy;
        }
        public void setPageIndex( int page ) {
            pageIndex = page;
        }

        @Override
        public void handleMessage(Message msg) {
            if( msg.what == 0 ||
                msg.what == 2 ||
                msg.what == 1 ) {

                if ( isCloseRequested() )
                    return;

                if( busy )
                    return;
                if (!requestCellEvent()) {
                    Message next = obtainMessage();
                    next.what = msg.what;
                    sendMessageDelayed(next, 100);
                    return;
                }

                if( pageIndex >= countItems() ) {
                    return;
                }

                busy = true;
                AppLog.logMessage("MasterThumbnailRequester", "ISlideObjStartEx() Call, page num:"+pageIndex);
                AppLog.logMessage("MasterThumbnailRequester", "ISlideObjStartEx() Call, Modified = " + evInterface.IPageModified_Editor(pageIndex));
                if ( isHiddenAt( pageIndex ) ) {
                    int nOK = evInterface.IGetPPTMasterPageInfo(getMasterIndex(pageIndex), listItemWidth, listItemHeight);
                    if ( nOK == 0 )
                        return;
                    evInterface.IGetPPTLayoutPageInfo(getMasterIndex(pageIndex), getLayoutNumber(pageIndex),listItemWidth, listItemHeight);
                } else {
                    evInterface.IGetPPTMasterPageInfo(getMasterIndex(pageIndex), listItemWidth, listItemHeight);
                }

                pageIndex++;
            }
        }//end handleMessage

        /**
         * Unlike requestDelayed, this queues the request with no delay; both first remove any
         * pending message.
         */
        public void requestNow() {
            cancelRequests();
            Message msgNext = obtainMessage();
            msgNext.what = 0;
            sendMessage(msgNext);
        }

        public void requestDelayed(int delayMillis) {
            cancelRequests();
            Message msgNext = obtainMessage();
            msgNext.what = 0;
            sendMessageDelayed(msgNext, delayMillis);
        }

        public void cancelRequests() {
            AppLog.logMessage("MasterThumbnailRequester ", "cancel thumbnail request");
            removeMessages(2);
            removeMessages(0);
            removeMessages(1);
        }
    }//end of AnimationHandler

    /**
     * Static handler holding the fragment weakly; it runs onRefreshMessage for messages scheduled
     * by scheduleRefresh.
     */
    private static class DelayHandler extends Handler {

        private final WeakReference<SlideEditorFragment> wrFragment;

        DelayHandler(SlideEditorFragment mf) {
            super();
            wrFragment = new WeakReference<SlideEditorFragment>(mf);
        }

        @Override
        public void handleMessage(Message msg) {
            SlideEditorFragment fragment = wrFragment.get();
            if(fragment != null) {
                fragment.onRefreshMessage(msg);
            }
        }
    }//end of DelayHandler

    /**
     * Keeps the note at 3000 characters in editable documents. onTextChanged warns with a toast,
     * and afterTextChanged cuts the text and puts the cursor at 3000. While enabled is false,
     * loadNoteText can set longer text without the cut.
     */
    public class NoteTextWatcher implements TextWatcher  {
        public boolean enabled = true;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if(s.length() > 3000 && !((DocInfo) docInfo).isReadOnly()) {
                String szTemp = String.format(getString(StringRes.fm_err_limit_filelength), 3000);
                ToastUtil.show(getActivity(), szTemp);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!enabled) {
                return;
            }
            String str = s.toString();

            if(str.length() > 3000 && !((DocInfo) docInfo).isReadOnly()) {
                // Setting the text from inside afterTextChanged calls the watcher again, with 3000
                // characters this time, so the nested pass does nothing.
                noteEditText.setText(str.substring(0, 3000));

                int index = 3000;
                noteEditText.setSelection(index);
            }
        }
    }//end of SlideItem

    /**
     * Adapter for one master's grid in the layout popups. Each cell is a non-focusable,
     * non-clickable ImageView of the slidemaster item size showing the entry's thumbnail, so taps
     * are handled by the grid's item click listener.
     */
    public class LayoutAdapter extends BaseAdapter
    {
        private Context context;
        private ArrayList<SlideItem> slideItems;

        public LayoutAdapter(Context c, ArrayList<SlideItem> items) {
            this.context = c;
            this.slideItems = items;
        }

        @Override
        public int getCount() {
            return slideItems.size();
        }

        @Override
        public Object getItem(int position) {
            return this.slideItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imgViewEmbed;
            if(convertView == null) {
                imgViewEmbed = new ImageView(context);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        getResources().getDimensionPixelSize(DimenIds.slidemaster_layout_item_width),
                        getResources().getDimensionPixelSize(DimenIds.slidemaster_layout_item_height));
                imgViewEmbed.setLayoutParams(params);
                int padding = getResources().getDimensionPixelSize(DimenIds.slidemaster_layout_item_padding);
                imgViewEmbed.setPadding(padding, padding, padding, padding);
                
            } else {
                imgViewEmbed = (ImageView)convertView;
            }

            SlideItem item = slideItems.get(position);
            Bitmap thumbnail = item.getThumbnail();

            imgViewEmbed.setBackgroundResource(DrawableRes.slide_layout_add_selector);

            // A recycled cell keeps its previous image when the entry has no thumbnail yet.
            if(thumbnail != null) {
                imgViewEmbed.setImageBitmap(thumbnail);
            }

            imgViewEmbed.setFocusable(false);
            imgViewEmbed.setTag(position);
            imgViewEmbed.setFocusableInTouchMode(false);
            imgViewEmbed.setClickable(false);

            return imgViewEmbed;
        }
    }

    @Override
    protected void onPageMove(int moveType, int nPos, int nTotalPageCount) {
        super.onPageMove(moveType, nPos, nTotalPageCount);
        // Moving pages resets the memo title while the text panel is shown.
        if(textContentPanel.isShown() && contextMenu != null)
            contextMenu.setEditTitle();
    }

    private boolean isSupported() {
        return true;
    }

    public void clearSelection() {

    }

    public void resetSelection() {

    }

    @Override
    public int GetPageListCount() {
        return 1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void OnSpuitColor(int nIndex, long colorARGB) {
    }

    @Override
    public void OnPPTSlideHideCheck(boolean ischecked) {
    }

    @Override
    public void OnPptSlideMoveNext() {

    }

    @Override
    public void OnPptSlideMovePrev() {

    }

    @Override
    public void OnPPTPreviewTimerStop() {
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {

    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int nType, int nPage) {
        return null;
    }

    @Override
    public void OnPptSlideShowEffectEnd(int nPageNum) {

    }

    @Override
    public void OnPptSlideDelete() {

    }

    @Override
    public void OnPptInsertchart(int nCharttype) {

    }

    @Override
    public void OnPptOnDrawSlidenote(int nDrawType) {

    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int nDrawType, int nPage) {
        return null;
    }

    @Override
    public void OnPptSlidenoteStart() {

    }

    @Override
    public void OnPptSlideAnimationPreview() {

    }

    protected void onLayoutRefresh(){}

    /**
     * Master-mode popup for a long-pressed entry. Copy, cut and paste are always hidden, leaving
     * delete and more. Delete is hidden for the only master, and for a layout that SlideManagerAPI
     * reports as in use. Read-only documents, a save in progress or an open popup skip it.
     */
    public void showPopup(View anchor, int position) {
        if(anchor == null || popupWindow != null || docInfo.isSaving() || ((DocInfo) docInfo).isReadOnly())
            return;
        anchorView = anchor;
        popupAnchorIndex = position;
        int [] location = new int[2];
        anchor.getLocationInWindow(location);
        anchorX = location[0];
        anchorY = location[1];

        int width = DisplayUtil.dpToPx(getActivity(), 322.33f);
        int height = DisplayUtil.dpToPx(getActivity(), 40.0f);
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(LayoutRes.slide_master_popup, null);
        if ( !isHiddenAt(position) && !hasTwoColumns() ) {
            layout.findViewById(IdRes.slide_master_popup_delete).setVisibility(View.GONE);
            width -= DisplayUtil.dpToPx(getActivity(), 55.0f);
        } else if ( isHiddenAt(position) && !SlideManagerAPI.getInstance().isLayoutUnused( getMasterIndex(position), getLayoutNumber(position)) ) {
            layout.findViewById(IdRes.slide_master_popup_delete).setVisibility(View.GONE);
            width -= DisplayUtil.dpToPx(getActivity(), 55.0f);
        }

        layout.findViewById(IdRes.slide_master_popup_copy).setVisibility(View.GONE);
        // Each hidden button removes 55 dp: 322.33 dp minus three gives 157.33 dp, and 102.33 dp
        // if delete is hidden as well.
        width -= DisplayUtil.dpToPx(getActivity(), 55.0f);
        layout.findViewById(IdRes.slide_master_popup_cut).setVisibility(View.GONE);
        width -= DisplayUtil.dpToPx(getActivity(), 55.0f);
        layout.findViewById(IdRes.slide_master_popup_paste).setVisibility(View.GONE);
        width -= DisplayUtil.dpToPx(getActivity(), 55.0f);

        popupWindow = createPopupWindow(layout, width, height);

        int [] coord = new int[2];
        computePopupPosition( coord, anchor, width, height, 0 );
        popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, coord[0], coord[1]);

        layout.findViewById(IdRes.slide_master_popup_cut).setOnClickListener(popupClickListener);
        layout.findViewById(IdRes.slide_master_popup_copy).setOnClickListener(popupClickListener);
        layout.findViewById(IdRes.slide_master_popup_paste).setOnClickListener(popupClickListener);
        layout.findViewById(IdRes.slide_master_popup_delete).setOnClickListener(popupClickListener);
        layout.findViewById(IdRes.slide_master_popup_more).setOnClickListener( popupClickListener );
    }

    /**
     * Builds a non-focusable popup that closes on an outside touch. Its dismiss listener nulls
     * popupWindow and clears popupDismissed. Removing message 2 stops a queued close from
     * dismissing the new popup.
     */
    public PopupWindow createPopupWindow(View contentView,int width, int height) {
        PopupWindow pw = new PopupWindow(contentView, width, height);
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                popupDismissed = false;
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch closes the popup and clears the stored anchor and position.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    resetSelection2();
                }
                return false;
            }
        });

        mainHandler.removeMessages(2);

        return pw;
    }

    /**
     * Writes the top-left corner for a popup into coord. With the strip shown, the popup sits
     * above the anchor's stored position and is clamped inside the window width less 2.5 dp. With
     * the landscape list shown, it sits to the anchor's right and is clamped to the list's height.
     * aspect 0 uses a 5 dp gap above the strip, aspect 2 or 3 a 7.5 dp gap.
     */
    public void computePopupPosition(int [] coord, View anchor, int width, int height, int aspect) {
        if(anchor == null) {
            return;
        }

        int popupX, popupY;
        int margin, margin_2;
        int viewWidthMax;
        int viewHeightMax, viewHeightMin;

        int [] anchorXY = { anchorX, anchorY };
        Point szScreen = new Point();

        getHostWindowManager().getDefaultDisplay().getSize(szScreen);

        int windowWidth = szScreen.x;

        if ( aspect == 0 ){
            if ( horizontalList.isShown() ){
                margin = DisplayUtil.dpToPx(getActivity(), 5.0f);
                margin_2 = DisplayUtil.dpToPx(getActivity(), 2.5f);
                viewWidthMax = windowWidth - DisplayUtil.dpToPx(getActivity(), 2.5f);

                popupX = anchorXY[0];
                popupY = anchorXY[1] - height - margin;

                // Example: anchorX 1000 with a 300 px popup in a 1080 px window less 2.5 dp: 1000
                // + 300 > limit, so x becomes limit - 300.
                if ( popupX < margin_2 )
                    coord[0] = margin_2;
                else if ( popupX + width > viewWidthMax )
                    coord[0] = viewWidthMax - width;
                else
                    coord[0] = popupX;

                coord[1] = popupY;
            } else if( verticalList.isShown() ) {
                margin = DisplayUtil.dpToPx(getActivity(), 5.0f);
                int [] listLocation = new int[2];
                verticalList.getLocationOnScreen(listLocation);

                viewHeightMin = listLocation[1];
                viewHeightMax = listLocation[1] + verticalList.getHeight() - DisplayUtil.dpToPx(getActivity(), 2.5f);
                popupX = anchorXY[0] + anchor.getWidth() + margin;
                popupY = anchorXY[1];

                if ( popupY + height > viewHeightMax )
                    popupY = viewHeightMax - height;
                else if ( popupY < viewHeightMin )
                    popupY = viewHeightMin;

                coord[0] = popupX;
                coord[1] = popupY;
            }
        }
        else if(aspect == 2 || aspect == 3) {
            if ( horizontalList.isShown() ) {
                // above popup
                margin = DisplayUtil.dpToPx(getActivity(), 7.5f);
                margin_2 = DisplayUtil.dpToPx(getActivity(), 2.5f);
                viewWidthMax = windowWidth - DisplayUtil.dpToPx(getActivity(), 2.5f);

                popupX = anchorXY[0];
                popupY = anchorXY[1] - height - margin;

                if ( popupX < margin_2 )
                    coord[0] = margin_2;
                else if ( popupX + width > viewWidthMax )
                    coord[0] = viewWidthMax - width;
                else
                    coord[0] = popupX;

                coord[1] = popupY;
            } else if( verticalList.isShown() ) {
                margin = DisplayUtil.dpToPx(getActivity(), 5.0f);
                int [] listLocation = new int[2];
                verticalList.getLocationOnScreen(listLocation);

                viewHeightMin = listLocation[1];
                viewHeightMax = listLocation[1] + verticalList.getHeight() - DisplayUtil.dpToPx(getActivity(), 2.5f);
                popupX = anchorXY[0] + anchor.getWidth() + margin;
                popupY = anchorXY[1];

                if ( popupY < viewHeightMin )
                    coord[1] = viewHeightMin;
                else if( popupY + height > viewHeightMax )
                    coord[1] = viewHeightMax - height;
                else
                    coord[1] = popupY;

                coord[0] = popupX;
            }
        }
    }

    /**
     * Returns the slideItems position for master masterPageNo and layout sp by finding that
     * master's entry, the first one with its index, and adding sp - 1. A master entry at position
     * 3 with sp 2 gives 4; an unknown master gives -1.
     */
    public int toPageIndex(int masterPageNo, int sp) {
        if(slideItems != null) {
            for(SlideItem item : slideItems) {
                if(item.getIndex() == masterPageNo) {
                    return item.pageNo + sp - 1;
                }
            }
        }
        return -1;
    }

    /**
     * Matches by identity, so only adapters stored in adapterList are found; any other gives -1.
     */
    private int indexOfAdapter(LayoutAdapter indexAdapter) {
        if(adapterList != null) {
            for(int i=0; i < adapterList.size(); i++) {
                if(adapterList.get(i) == indexAdapter) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * For doc type 5 the grid lists master entries of master pageNo; for other types, its layout
     * entries. insertSlide and applySlideManage rely on this order when they map a cell back to a
     * layout number.
     */
    private void collectLayouts(int pageNo, ArrayList<SlideItem> items) {
        if(slideItems != null) {
            if(docInfo.getDocType() == 5) {
                for(SlideItem item : slideItems) {
                    if(item.index == pageNo && !item.selected) {
                        items.add(item);
                    }
                }
            } else {
                for(SlideItem item : slideItems) {
                    if(item.index == pageNo && item.selected) {
                        items.add(item);
                    }
                }
            }
        }
    }

    /**
     * Mirrors an engine slide action on the adapter; pageIndex and value are 1-based. 12 toggles
     * hidden, 2 inserts, 3 moves, 6 deletes. 1 inserts and, with a list shown, selects the new
     * row, restarts thumbnails and moves to the page.
     */
    public void handleSlideAction(boolean success, int actionCode, int pageIndex, int value) {
        if(!(slideAdapter instanceof SlideDragNDropAdapter)) {
            return;
        }

        switch(actionCode) {
            case 12:
                slideAdapter.toggleHidden(pageIndex-1);
                break;
            case 2:
                slideAdapter.insertAt(pageIndex-1);
                break;
            case 3:
                slideAdapter.moveItem(pageIndex-1, value-1);
                break;
            case 6:
                slideAdapter.deleteAt(pageIndex-1);
                break;
            case 1:
                slideAdapter.insertAt(pageIndex-1);
                AdapterView<ListAdapter> curList = getActiveList();
                if(curList != null) {
                    if(curList instanceof SlideDragNDropListView)
                        ((SlideDragNDropListView)curList).setSelectedItem(slideAdapter.getSelectedPosition());
                    if(curList instanceof SlideDragNDropHorizontalListView)
                        ((SlideDragNDropHorizontalListView)curList).setSelectedItem(slideAdapter.getSelectedPosition());

                    // generate the thumbnail
                    autoScroller.notifyChanged( false );
                    autoScroller.requestDelayed(0);

                    SlideManagerAPI.getInstance().moveToPage(pageIndex);
                }
                break;
        }
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        int metaStateCtrl = event.getMetaState() & KeyEvent.META_CTRL_ON;
        boolean isShift = (event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0;

        // D runs startCrop, M opens the layout grid, and F5 starts the show over the whole deck:
        // from page 1, or from the selected slide when Shift is held.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_D:
                startCrop();
                break;

            case KeyEvent.KEYCODE_M:
                showLayoutPopup();
                break;

            case KeyEvent.KEYCODE_F5:
                setSlideShowRange(-1, -1);

                if (!isShift) {
                    startSlideShowAt(1);
                } else {
                    startSlideShowAt(slideAdapter.getSelectedPosition() + 1);
                }
                break;
        }
    }
}
