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
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.slide.memo.MemoController;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.PhBaseDefine$ActivityMsg;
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

public class SlideEditorFragment extends BaseEditorFragment implements DocumentActionBar2.ModeChecker, EvListener.PptEditorListener, AbsListView.OnScrollListener, EvConstants.EV_SCREENMODE_TYPE, EvConstants.EV_SLIDE_TEMPLATE_TYPE, EvConstants.EV_MOVE_TYPE, KeyForwarder.KeyCallback, View.OnLongClickListener, SlideShowCallback, View.OnClickListener {


    /**
     * Returns true only when the memo context menu exists and its button is showing. In that case
     * setEditTitle() is called, and the caller should treat the event as consumed.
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
     * Returns false and does nothing when the fading panel is not visible. Otherwise it locks
     * editing and starts the hide animation. The view only becomes GONE when
     * hideFadingPanelListener sees the animation end.
     */
    private boolean hideFadingPanel() {
        if (fadingPanel.getVisibility() == View.VISIBLE) {

            isEditLocked = true;

            hideAnimation.setAnimationListener(hideFadingPanelListener);
            fadingPanel.startAnimation(hideAnimation);

            // The note is saved before the keyboard is hidden, so text typed into the panel is
            // pushed to the engine first.
            saveNoteText();
            hideSoftKeyboard();

            return true;
        }
        return false;
    }

    /**
     * Both paths use request code 65, so the result handling does not depend on which UI was
     * shown. Tablets get a full activity; other devices get a dialog hosted by the
     * DocumentFragment in IdRes.fragment.
     */
    private void insertOnlineVideo() {
        if (DisplayUtil.isTablet(getOwnerContext()) == true) {
            Intent intent = new Intent(getActivity(), InsertOnlineVideoActivity.class);
            startActivityForResult(intent, 65);
        } else {
            Intent intent = new Intent(getActivity(), InsertOnlineVideoDialog.class);

            DocumentFragment document2 = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
            document2.showDialog(DialogViewType.INSERT_ONLINEVIDEO, intent, 65, new Object[]{"insert_online_video"});
        }
    }


    private void showOptionsPopup() {
        ViewSettingDialog dialog = DialogFactory.getInstance().createStyledDialog(this, 48);
        dialog.setOption("MEMO", MemoAPI.getInstance().isMemoVisible());

        // smart guide
        dialog.setOption("SMART_GUIDE", smartGuideEnabled);

        dialog.setOption("SPELL_CHECK", spellCheckEnabled);

        dialog.setHandler(commandHandler);
        dialog.show();
    }


    private void clearMemo() {
        MemoAPI.getInstance().clear();
    }

    /**
     * Order matters here. The popup toolbar and slide manager are closed before the screen mode
     * changes. The memo height is adjusted, and the note is loaded and set up, only after the
     * orientation branch.
     */
    private void handleShowIme() {
        // On small screens the note text view is hidden while the keyboard is up.
        if(DisplayUtil.isSmallScreen(getActivity()))
        {
            noteTextView.setVisibility(View.GONE);
        }

        actionPanel.hide();

        if( editorView != null && getEditorView().getGestureProc().getPopupToolbar().isShowing() )
            getEditorView().getGestureProc().getPopupToolbar().dismiss();

        AppLog.logWarning("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");
        closeSlideManage(false, false);
        hideSlideMenuButton();

        Configuration config = getResources().getConfiguration();

        // In portrait the engine switches to screen mode 1. In landscape editing is locked
        // instead.
        if(config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            evInterface.ISetScreenMode(1);
        }
        else {
            isEditLocked = true;
        }

        onActivityMessage(PhBaseDefine$ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED , 0, 0, 0, 0);

        adjustMemoLayoutHeight(config.orientation);
        mainHandler.sendEmptyMessage(4);
        loadNoteText();
        setupNoteInput();
    }

    /**
     * Flips the flag, pushes it to the engine, then persists it, so the engine and the preference
     * stay in step.
     */
    private void toggleSmartGuide() {
        smartGuideEnabled = !smartGuideEnabled;
        evInterface.ISetGuides(smartGuideEnabled);
        saveSmartGuideSetting();
    }

    /**
     * Does nothing unless slideAdapter is a SlideDragNDropAdapter. The item layout comes from two
     * inputs: screen orientation and paper direction.
     */
    private void refreshSlideList() {
        if ( slideAdapter instanceof SlideDragNDropAdapter) {
            // A handle of 0 is passed when there is no engine interface.
            long handle = 0;
            if(evInterface != null)
                handle = evInterface.getJNIInterfaceHandleValue();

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

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (verticalList instanceof SlideDragNDropListView) {
                    // The adapter is attached only the first time. Later calls just refresh data
                    // and selection.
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




    // Moves the list selection to the page being edited and refreshes its thumbnail when it changed.
    private void syncSelectedSlide() {
        // The note text is reloaded only while the note panel is visible.
        if (fadingPanel.getVisibility() == View.VISIBLE)
            loadNoteText();

        if (slideAdapter instanceof SlideDragNDropAdapter) {
            // Selection is 0-based and nCurPage is 1-based, so 1 is added before comparing. For
            // example, selected position 2 gives 3, which matches page 3.
            int focusIndex = slideAdapter.getSelectedPosition() + 1;
            int editIndex = evInterface.IGetConfig().nCurPage;

            // When the list already shows the current page and that page is unmodified, there is
            // nothing to refresh, so the method returns early.
            if (focusIndex == editIndex) {
                if (editMode) {
                    // In master edit mode, modification is checked per master/layout, using the
                    // 0-based list index editIndex-1.
                    if(!evInterface.IIsMasterLayoutPageModified(getMasterIndex(editIndex-1), getLayoutNumber(editIndex-1)))
                        return;
                }
                else {
                    if (!evInterface.IPageModified_Editor(editIndex))
                        return;
                }
            }

            slideAdapter.setSelectedPosition(editIndex - 1, true);

            if (dragView.getVisibility() == View.VISIBLE) {
                ((SlideDragNDropListView) verticalList).setSelectedItem(slideAdapter.getSelectedPosition());
            }

            if (slideManageLayout.getVisibility() == View.VISIBLE) {
                // The horizontal selection is posted, so it runs on a later UI-thread pass instead
                // of inside this call.
                horizontalList.post(new Runnable() {

                    @Override
                    public void run() {
                        ((SlideDragNDropHorizontalListView) horizontalList).setSelectedItem(slideAdapter.getSelectedPosition());
                    }
                });
            }

            if(editMode)
            {
                if(evInterface.IIsMasterLayoutPageModified(getMasterIndex(editIndex-1), getLayoutNumber(editIndex-1))) {
                    isPopupVisible = true;
                    resetThumbnailScroll();
                }
            }
            else {
                // A modified page schedules a thumbnail refresh after 250 ms.
                if (evInterface.IPageModified_Editor(editIndex)) {
                    autoScroller.notifyChanged(false);
                    autoScroller.requestDelayed(250);

                }
            }
        }
    }

    /**
     * Same flow as refreshSlideList, but with master list item layouts and master view ids.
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


    private void loadPaperDirection() {
        // Only direction value 1 means landscape paper. Any other value is treated as portrait.
        if (EvInterface.getInterface().IGetPPTPaperInfo().nPageDirection == 1) {
            isLandscapePaper = true;
        } else {
            isLandscapePaper = false;
        }
    }

    /**
     * Paper direction is pushed to the adapter and both lists. Only portrait paper resizes the
     * panels: top and left panels are 126.66 dp high, the left panel is 40 dp wide, and the drag
     * view and button bar are 106 dp wide. Landscape paper keeps the existing layout params.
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
            lpTopPanel.height = DisplayUtil.dipToPx(this, 126.66f);
            topPanel.setLayoutParams(lpTopPanel);

            LinearLayout.LayoutParams lpLeftPenel = (LinearLayout.LayoutParams) leftPanel.getLayoutParams();
            lpLeftPenel.width = DisplayUtil.dipToPx(this, 40.0f);
            lpLeftPenel.height = DisplayUtil.dipToPx(this, 126.66f);
            leftPanel.setLayoutParams(lpLeftPenel);

            RelativeLayout.LayoutParams lpVertical = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
            lpVertical.width = DisplayUtil.dipToPx(this, 106.0f);
            lpVertical.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            dragView.setLayoutParams(lpVertical);

            LinearLayout.LayoutParams lpButton = (LinearLayout.LayoutParams) landscapeButtonLayout.getLayoutParams();
            lpButton.width = DisplayUtil.dipToPx(this, 106.0f);
            lpButton.height = DisplayUtil.dipToPx(this, 39.5f);
            landscapeButtonLayout.setLayoutParams(lpButton);
        }
    }

    private void updatePanelVisibility() {
        leftPanel.setVisibility(editMode ? View.GONE : View.VISIBLE);
        landscapeButtonLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    /**
     * documentTitle holds the note as last loaded, with null treated as empty. The engine is
     * written only when the edited text differs from it.
     */
    private void saveNoteText() {
        String text = noteEditText.getText().toString();

        if (documentTitle == null)
            documentTitle = "";

        if (documentTitle.compareTo(text) != 0) {
            SlideAPI.getInstance().setNoteText(text);
        }

        // The cursor is moved to the end of non-empty text.
        if (!TextUtils.isEmpty(text))
            noteEditText.setSelection(text.length());
    }

    private void applySmartGuide() {
        evInterface.ISetGuides(smartGuideEnabled);
    }

    private void saveSmartGuideSetting() {
        // Shares the file and key with loadSmartGuideSetting. apply() writes asynchronously.
        SharedPreferences pref = getPrefs("viewsetting_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("preferences_smartguide", smartGuideEnabled);
        editor.apply();
    }

    private void resetAdapter() {
        slideAdapter.clearSelections();
    }

    private void computeItemSizes() {
        // Example: landscape paper gives 120 x 90 dp and portrait paper gives 75 x 90 dp. Both are
        // converted to pixels for this display.
        listItemWidth = DisplayUtil.dipToPx(this, isLandscapePaper ? 120.0f : 75.0f);
        listItemHeight = DisplayUtil.dipToPx(this, 90.0f);
    }

    private void reapplySmartGuide() {
        applySmartGuide();
    }

    //layout 용
    private void showMasterElementsDialog() {

        // The array order matches the element bit mask: bit 0 title, bit 1 text, bit 2 date, bit 3
        // slide number, bit 4 footer.
        CharSequence[] elements = {getString(StringRes.fm_property_item_title), getString(StringRes.dm_text), getString(StringRes.po_menu_item_sort_date), getString(StringRes.dm_slide_number), getString(StringRes.dm_page_footer)};

        int nElement = evInterface.IGetPPTMasterPageElement();
        final boolean[] checkElements = new boolean[elements.length];

        // Example: nElement 0x05 checks items 0 and 2.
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
        builder.setStyledTitle(StringRes.dm_slide_master_layout);
        builder.setMultiChoiceItems(elements, checkElements, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // The full mask is rebuilt from all five flags on every tick and sent at once. OK
                // and Cancel have no listeners of their own, so the choice is already applied by
                // the time the dialog closes.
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

                SlideManagerAPI.getInstance().setMasterPageElements(nReturn);
            }
        });
        builder.setPositiveButton(StringRes.cm_btn_ok, null);
        builder.setNegativeButton(StringRes.cm_btn_cancel, null);
        builder.show();
    }

    //layout 용
    private void showInsertObjectDialog() {
        // The item position is sent as the message code to eventHandler. Reordering this array
        // changes which object each code inserts.
        CharSequence[] contents = {
                getString(StringRes.dm_content),
                getString(StringRes.dm_content_port),
                getString(StringRes.dm_text),
                getString(StringRes.dm_text_port),
                getString(StringRes.slide_ani_frame_picture),
        };

        StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(getActivity(), StyledAlertDialog.getDialogStyle());
        builder.setStyledTitle(StringRes.dm_slide_master_object_insert);
        builder.setItems(contents, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                eventHandler.sendEmptyMessage(which);
            }
        });
        builder.show();
    }

    private void resetAutoScroll() {
        // Pending requests are dropped and the busy flag cleared before an immediate new request,
        // so the refresh is not skipped as already busy.
        autoScroller.cancelRequests();
        autoScroller.setBusy(false);
        autoScroller.requestDelayed(0);
    }

    private void setupNoteInput() {
        InputFilter specialCharacterFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned destination, int destinationStart, int destinationEnd) {

                // Empty input is a deletion and passes through unchanged.
                if (source.length() == 0)
                    return source;

                String str = DisplayUtil.filterInvalidChars(source, start, end);

                // Returning null keeps the source as typed. A different string replaces it with
                // the filtered text.
                return str.equals(source.toString()) ? null : str;
            }
        };

        if (!isViewMode()) {
            noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3000 + 1) });
            if (documentTitle != null) {
                noteEditText.setText(documentTitle);
            }

            int inputType = noteEditText.getInputType();
            inputType |= InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;

            noteEditText.setInputType(inputType);
            noteEditText.setFilters(new InputFilter[] { specialCharacterFilter });

        } else {
            // In view mode the limit is widened to the loaded text's length. Example: a
            // 3000-character note plus "..." is 3003 characters, so the limit becomes 3003 and
            // nothing is cut.
            int maxlength = 3000;
            if (documentTitle != null && documentTitle.length() > maxlength) {
                maxlength = documentTitle.length();
            }
            noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxlength), specialCharacterFilter });
            // A null key listener makes the field read-only while it still shows the note.
            noteEditText.setKeyListener(null);
            noteEditText.setText(documentTitle);
        }

    }
    /**
     * Resumes scanning at anchorX2. It returns the 1-based page of the first item that is
     * unchecked, or checked but modified. The anchor stays on that item, so the next call examines
     * it again. Items that are null are skipped. When none is found, it returns 0 and the next
     * scan starts from the top.
     */
    private int findNextModifiedPage() {

        AdapterView<ListAdapter> activeList = getActiveList();

        if (activeList != null) {
            for (int i = anchorX2; i < activeList.getCount(); ++i) {
                SlideThumbnailItem item = (SlideThumbnailItem) activeList.getItemAtPosition(i);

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

    private int findVisibleModifiedPage() {
        AdapterView<ListAdapter> activeList = getActiveList();

        if (activeList != null) {
            // Only the currently visible range is scanned. It returns a 1-based page number, or 0
            // when nothing qualifies or no list is active.
            int begin = activeList.getFirstVisiblePosition();
            int end = activeList.getLastVisiblePosition();

            for (int i = begin; i <= end; ++i) {
                SlideThumbnailItem item = (SlideThumbnailItem) activeList.getItemAtPosition(i);

                // In edit mode the master/layout check runs even when the item is null.
                if ((item != null && (!item.isChecked() || (!editMode && evInterface.IPageModified_Editor(i + 1)))) || (editMode && evInterface.IIsMasterLayoutPageModified(getMasterIndex(i), getLayoutNumber(i)))) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    private boolean hasTwoColumns() {
        return countVisibleItems() >= 2;
    }

    private int getMasterCount() {
        return evInterface.IGetPPTMasterCount();
    }

    private void loadNoteText() {
        documentTitle = SlideAPI.getInstance().getNoteText(0);

        int inputType = noteEditText.getInputType();
        noteEditText.setInputType(inputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        // keep the watcher from writing the loaded text back to the engine
        noteTextWatcher.enabled = false;
        // Notes longer than 3000 characters are cut to 3000. View mode adds "..." to show the cut.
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

    private void loadSmartGuideSetting() {
        // Smart guide defaults to on when no preference has been stored.
        smartGuideEnabled = getPrefs("viewsetting_preferences", Context.MODE_PRIVATE).getBoolean("preferences_smartguide", true);
    }

    // Total number of list entries in master view: each master plus its layouts.
    private int countMasterLayouts() {
        int masterCount = evInterface.IGetPPTMasterCount();
        int total = masterCount;
        for (int i = 0; i < masterCount; i++) {
            // This adds each master's layout count minus 1 on top of one per master, so the total
            // equals the sum of layout counts. Example: two masters with 3 and 4 layouts give 2 +
            // 2 + 3 = 7.
            total += evInterface.IGetPPTLayoutCount(i) - 1;
        }
        return total;
    }

    private void reloadSmartGuideSetting() {
        loadSmartGuideSetting();
    }

    private AdapterView<ListAdapter> getActiveList() {
        // The horizontal strip takes priority. The vertical list is used only when the drag view
        // is visible and the list is the drag-and-drop type. Otherwise it returns null, and
        // callers then report 0.
        if (slideManageLayout.getVisibility() == View.VISIBLE)
            return horizontalList;

        if (dragView.getVisibility() == View.VISIBLE) {
            if (verticalList instanceof SlideDragNDropListView)
                return verticalList;
        }
        return null;
    }

    private void hideSoftKeyboard() {
        new SoftKeyboard(getActivity()).hide();
    }

    private void resetThicknesses() {
        // These match the field initializers.
        penThickness = 5;
        highlightThickness = 31;
        rulerThickness = 5;
    }

    private boolean hasLayoutAdapters() {
        return adapterList != null && adapterList.size() > 0;
    }

    private boolean isPopupShowing() {
        // Returns true when either popup is showing.
        if (popupWindow == null || !popupWindow.isShowing()) {
            if (layoutPopup == null || !layoutPopup.isShowing())
                return false;
        }
        return true;
    }

    private void toggleScreenMode() {
        // Acts only in screen mode 1. Successive calls alternate the engine between modes 1 and 0,
        // and dragActive records which one is current.
        if (getScreenMode() == 1) {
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

    public static float THUMBNAIL_SCALE = 0.4f;

    private ArrayList<SlideItem> slideItems;
    private PageInfoPopup pageInfoPopup;
    private KeyForwarder keyForwarder;

    protected Button primaryButton;
    protected Button secondaryButton;
    protected Button tertiaryButton;

    private boolean editMode = false;

    // Views.
    private View topPanel = null;
    private LinearLayout slideManageLayout = null;
    private LinearLayout leftPanel = null;
    private LinearLayout landscapeButtonLayout = null;
    private View dragView = null;
    private HorizontalListView horizontalList = null;
    private ListView verticalList = null;

    private SlideDragNDropAdapter slideAdapter = null;
    private PopupWindow popupWindow = null;
    private PopupWindow layoutPopup = null;
    private int popupAnchorIndex = 0;
    private int callbackId = 0xFFFF;

    private View fadingPanel = null;
    private ExEditText noteEditText = null;
    private TextView noteTextView = null;
    private String documentTitle = null;

    private int listItemWidth = 0;
    private int listItemHeight = 0;
    private int anchorX2 = 0;
    protected int markerType = 0;
    private int penThickness = 5;
    private int highlightThickness = 31;
    private int rulerThickness = 5;
    private boolean dragActive = false;

    private boolean isEditLocked = false;

    private boolean smartGuideEnabled = true;

    protected int continuePageMode = 0;
    private SlideLayoutImageView masterLayoutImage10 = null;
    private SlideLayoutImageView captionLayoutView = null;


    private SlideEffectHelper pageDragState = new SlideEffectHelper();

    public MemoController contextMenu = null;
    private TextContentPanel textContentPanel = null;

    private boolean hasPageRange = false;

    // / key callbacks
    private View.OnKeyListener keyListener = null;


    private Animation.AnimationListener hideFadingPanelListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The null check covers the case where fadingPanel has been cleared before the
            // animation finishes.
            if (fadingPanel != null)
                fadingPanel.setVisibility(View.GONE);
        }
    };

    private Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // slideManageLayout becomes GONE only after its hide animation ends, so the animation
            // stays visible. The null check covers a cleared view.
            if (slideManageLayout != null)
                slideManageLayout.setVisibility(View.GONE);
        }
    };

    private MasterThumbnailRequester bitmapHandler = new MasterThumbnailRequester();
    private ThumbnailRequester autoScroller = new ThumbnailRequester();

    private AnimationHandler mainHandler = new AnimationHandler(this);

    NoteTextWatcher noteTextWatcher = new NoteTextWatcher();

    private DragHandler commandHandler = new DragHandler(this);

    private int lastPage2 = -1;

    protected SlideEventHandler eventHandler = new SlideEventHandler(this);

    private ScrollView slideScrollView = null;

    private MarkerColorPalette.OnColorSelectedListener colorListener;

    private View.OnClickListener popupClickListener;

    private List<LayoutAdapter> adapterList;

    private boolean isPopupVisible;

    private boolean isLandscapePaper;


    /**
     * The fragment is held weakly, so queued messages do not keep it alive. Messages that arrive
     * after it is collected are dropped.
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
                activity.handleAnimationMessage(msg);
        }
    }
}
