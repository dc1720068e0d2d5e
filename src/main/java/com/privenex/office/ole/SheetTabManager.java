/*
 * Builds and drives a horizontal tab strip with one tab per sheet name from SheetControl. The
 * constructor finds the tab bar, container and scroll views in the activity and calls reloadTabs,
 * which rebuilds the tabs through addTab and then marks the current sheet with selectTab. Each tab
 * stores its index as its view tag; a click reads it back, leaves multi-select mode if active,
 * asks EditAPI to move to that sheet as a 1-based page, sends hide messages for locked sheets and
 * reselects. release drops the tab list and view references, so methods that use them must not run
 * afterwards.
 */
package com.privenex.office.ole;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import app.log.AppLog;
import app.sheet.control.SheetControl;
import app.util.DisplayUtil;

import java.util.ArrayList;

public class SheetTabManager implements EvConstants.EV_MOVE_TYPE, EvConstants.EV_SHEET_EDIT {
    /**
     * Set when a click hits the already selected tab and cleared again at the end of that same
     * click handler.
     */
    private boolean tabReselected;
    private DocumentFragment documentFragment;
    private Activity activity;
    /**
     * Kept in tab order: entry i holds the views for sheet i and matches child i of tabContainer.
     */
    private ArrayList<SheetTab> tabs;
    private LinearLayout tabBar;
    private LinearLayout tabContainer;
    private HorizontalScrollView tabScroll;

    SheetTabManager(DocumentFragment fragment) {
        this.documentFragment = fragment;
        activity = fragment.getActivity();
        tabs = new ArrayList<>();
        tabBar = (LinearLayout) activity.findViewById(IdRes.tabLayout);
        tabContainer = (LinearLayout) activity.findViewById(IdRes.sheet_tab);
        tabScroll = (HorizontalScrollView) activity.findViewById(IdRes.sheet_tab_scroll);
        reloadTabs();
    }

    private void reloadTabs() {

        // Old tabs and views are cleared first, so every early return below leaves an empty strip
        // rather than stale tabs.
        tabs.clear();
        tabContainer.removeAllViews();

        String[] sheetNames = SheetControl.getInstance().getSheetNameList();
        // An empty name array or a null first name means there is nothing to show; the empty case
        // surfaces as ArrayIndexOutOfBoundsException, which is logged before returning.
        if (sheetNames != null) {
            try {
                if (sheetNames[0] == null) {
                    return;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                AppLog.logStackTrace(e.getStackTrace());
                return;
            }
        }
        if (sheetNames == null) {
            return;
        }
        // -1 means there is no current sheet, so no tab is built or selected.
        int currentIndex = SheetControl.getInstance().getCurrentSheetIndex();
        if (currentIndex == -1)
            return;

        SheetControl.SheetInfo sheetInfo = SheetControl.getInstance().getSheetInfo();

        // Tabs are added in order from 0, so tab index i always corresponds to sheet name i.
        for (int i = 0; i < sheetNames.length; i++) {
            SheetControl.getInstance().setSheetInfo(sheetInfo);

            boolean bProtected = (sheetInfo.protectedSheet > 0);

            addTab(sheetNames[i], i, bProtected);
        }

        // currentIndex must be below sheetNames.length, otherwise tabs.get in selectTab throws.
        selectTab(currentIndex);
    }

    public void setTabBarVisible(boolean bVisible) {
        if (bVisible) {
            if (tabBar.getVisibility() != View.VISIBLE) {
                tabBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (tabBar.getVisibility() != View.GONE) {
                tabBar.setVisibility(View.GONE);
            }
        }
    }

    private void selectTab(int index) {
        // Every tab is cleared first, then only the tab at index is marked; index must be a valid
        // position in tabs.
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).tabView.setSelected(false);
            tabs.get(i).selected = false;
            if (tabs.get(i).locked == true) {
                // The lock image is shown selected while its tab is not selected.
                tabs.get(i).nameView.setSelected(true);
            }
        }

        tabs.get(index).tabView.setSelected(true);
        tabs.get(index).selected = true;
        // A locked tab that is selected gets the opposite name view state from locked tabs that
        // are not, which flips its lock image selector.
        if (tabs.get(index).locked == true) {
            tabs.get(index).nameView.setSelected(false);
        }
    }

    private int addTab(String name, int index, boolean locked) {

        final LinearLayout tab = (LinearLayout) View.inflate(activity, LayoutRes.sheet_tab_button, null);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Tabs after the first get a -8dp left margin so neighbours overlap; for example tab 1
        // starts 8dp inside the right edge of tab 0.
        int leftMargin = 0;
        if (index != 0) {
            leftMargin = (int) DisplayUtil.dpToPx(activity, -8.0f);
        }

        param.setMargins(leftMargin, 0, 0, 0);

        if (index == 0) {
            tab.setBackgroundResource(DrawableRes.sheet_tab_btn_background_behind);
        }

        // The tag is the sheet index the click listener reads back; it matches this tab's position
        // in tabs.
        tab.setTag(index);

        setTabClickListener(tab);

        TextView nameView = (TextView) tab.findViewById(IdRes.text_sheet_name);
        nameView.setText(name);

        if (locked == true) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.sheet_lock_img_selector, 0, 0, 0);
            nameView.setCompoundDrawablePadding(DisplayUtil.dpToPxOffset(activity, 3.0f));
            // With the lock image the name is aligned to the start instead of the center.
            nameView.setGravity(Gravity.START);
        } else {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nameView.setCompoundDrawablePadding(0);
            nameView.setGravity(Gravity.CENTER);
        }
        // Inserted at index, which equals the current child count because tabs are added in order
        // from 0.
        tabContainer.addView(tab, index, param);
        // Measured with unspecified specs so the returned width is the tab's natural width before
        // any parent layout.
        tab.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        LinearLayout tabIndicatorFront = (LinearLayout) tab.findViewById(IdRes.sheet_tab_indicator_front);
        LinearLayout tabIndicatorBack = (LinearLayout) tab.findViewById(IdRes.sheet_tab_indicator_back);

        SheetTab sheetTab = new SheetTab(name, tab, nameView, index, locked, tabIndicatorFront, tabIndicatorBack);

        tabs.add(sheetTab);

        return tab.getMeasuredWidth();
    }

    private void setTabClickListener(LinearLayout tab) {
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multiselect 상태인 경우 Sheet 이동 전에 MULTI_SELECT상태를 NORMAL상태로 변경한다.
                if (documentFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
                    ShapeAPI.getShapeInstance().setLocked(false);
                    documentFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
                }

                int index = (Integer) v.getTag();

                if (tabs.get(index).selected == true) {
                    tabReselected = true;
                }

                // The tag holds a 0-based sheet index but movePage takes a 1-based page, so sheet
                // 0 is requested as page 1.
                EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, index+1);

                // For a locked sheet the keypad is hidden and the locked flag goes as the last
                // argument of the action bar hide message.
                if (tabs.get(index).locked == true) {
                    documentFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0,0,0,0, 0);
                    /*
                     * Protected Sheet는 ActionBar를 보여주지 않기 위해 hide 시킨다.
                     */
                    documentFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_ACTIONBAR_HIDE_CHILD, 0, 0, 0, 0, tabs.get(index).locked);
                }

                selectTab(index);
                if (tabReselected == true) {
                    // 같은 Sheet를 선택한 경우엔 selectTab이전에 tabReselected가 true가 되므로 여기서 초기화 시켜준다.
                    tabReselected = false;
                }
            }
        });
    }

    void release() {
        // Each reference is nulled after its drawing cache is destroyed, and the null checks mean
        // a second call finds nulls and skips each step.
        if (tabs != null && tabs.size() > 0) {
            tabs.clear();
        }
        tabs = null;

        if (tabBar != null) {
            tabBar.destroyDrawingCache();
        }
        tabBar = null;

        if (tabScroll != null) {
            tabScroll.destroyDrawingCache();
        }
        tabScroll = null;

        if (tabContainer != null) {
            tabContainer.destroyDrawingCache();
        }
        tabContainer = null;
    }

    /**
     * Per-tab state: the tab root view, its name view, and the selected and locked flags that
     * selectTab and the click listener read and update.
     */
    private class SheetTab {

        LinearLayout  tabView;
        TextView     nameView;
        boolean        selected;
        boolean        locked;

        SheetTab(String name, LinearLayout tab, TextView nameTextView, int index,
                boolean locked, LinearLayout leftButton, LinearLayout rightButton) {
            this.tabView = tab;
            this.nameView = nameTextView;
            this.selected = false;
            this.locked = locked;
        }
    }
}
