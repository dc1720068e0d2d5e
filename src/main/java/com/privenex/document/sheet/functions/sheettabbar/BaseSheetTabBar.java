/*
 * Builds the row of sheet tab buttons from SheetControl's sheet name list; subclasses supply the
 * click handler, the lock state, single-tab mode and a hook that runs after the rebuild.
 * reloadTabs posts its work to the surface view, clears every tab, adds one button per sheet
 * through addTab in index order, and then selects the tab for the engine's current page. Entries
 * in tabItems line up with sheet indexes, container child positions and each button's tag.
 * animationState is read only by addTab, where the insert and duplicate states keep the newly
 * selected tab invisible. After release the view and list fields are null.
 */
package com.privenex.document.sheet.functions.sheettabbar;

import android.app.Activity;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import app.log.AppLog;
import app.sheet.control.SheetControl;
import app.util.DisplayUtil;

import java.util.ArrayList;

public abstract class BaseSheetTabBar {

	protected Activity activity;
	protected SurfaceView surfaceView;
	
	protected LinearLayout tabLayout;
	protected HorizontalScrollView tabScrollView;
	protected LinearLayout tabButtonContainer;
	
	protected int selectedIndex;
	
	/**
	 * Read only in addTab; in the insert and duplicate states the tab at selectedIndex is built
	 * INVISIBLE instead of VISIBLE.
	 */
	protected ANIMATION_SHEET_TAB animationState = ANIMATION_SHEET_TAB.NONE;
	
	protected ArrayList<TabItem> tabItems;
	
	protected enum ANIMATION_SHEET_TAB {
		NONE,

		TOUCH_ADD_BUTTON,
		TOUCH_DELETE_BUTTON,
		TOUCH_INSERT_BUTTON,
		TOUCH_DUPLICATE_BUTTON,

		NOTIFY_ADD_BUTTON,
		NOTIFY_DELETE_BUTTON,
		NOTIFY_INSERT_BUTTON,
		NOTIFY_DUPLICATE_BUTTON,
	}

	/**
	 * index equals both the sheet index and the child position in tabButtonContainer; locked flips
	 * the selected state of nameView in setSelectedTab.
	 */
	class TabItem {
		String name;
		LinearLayout button;
		TextView nameView;
		LinearLayout frontIndicator;
		LinearLayout backIndicator;
		boolean selected;
		int index;
		boolean locked;
		
		TabItem(String name, LinearLayout button, TextView nameView, int index, boolean locked, LinearLayout frontIndicator, LinearLayout backIndicator) {
			this.name = name;
			this.button = button;
			this.nameView = nameView;
			this.selected = false;
			this.index = index;
			this.locked = locked;
			this.frontIndicator = frontIndicator;
			this.backIndicator = backIndicator;
		}
	}
	
	/**
	 * Called for each new button after its tag is set to the sheet index, so handlers can read the
	 * index from the view's tag.
	 */
	protected abstract void setupTabClick(LinearLayout button);
	/**
	 * Runs after all tabs are built, and only when the bar is not in single-tab mode and
	 * isLocked() is false.
	 */
	protected abstract void onTabsUpdated(boolean isDrawEnable, int nMaxTabWidth);
	/**
	 * When true, every tab shows the lock icon, whatever each sheet's own protection is.
	 */
	protected abstract boolean isLocked();
	protected abstract boolean isSingleTabMode();
	
	public BaseSheetTabBar(SheetEditorFragment frg) {
		this(frg.getActivity(), frg.getDocView());
	}
	
	public BaseSheetTabBar(Activity activity, SurfaceView surfaceView) {
		this.activity = activity;
		this.surfaceView = surfaceView;
		
		tabItems = new ArrayList<TabItem>();
		
		// These ids must be present in the activity's current layout, or the fields are null and
		// later calls fail.
		tabLayout = (LinearLayout) this.activity.findViewById(IdRes.tabLayout);	// whole layer
		tabButtonContainer = (LinearLayout) this.activity.findViewById(IdRes.sheet_tab);	// tab button container
		tabScrollView = (HorizontalScrollView) this.activity.findViewById(IdRes.sheet_tab_scroll);	// tab scroll
	}

	public void release() {
		if(tabItems != null) {
			if(tabItems.size() > 0) {
				tabItems.clear();
			}
			tabItems = null;
		}
		
		if(tabLayout != null) {
			tabLayout.destroyDrawingCache();
		}
		tabLayout = null;
		
		if(tabScrollView != null) {
			tabScrollView.destroyDrawingCache();
		}
		tabScrollView = null;
		
		if(tabButtonContainer != null) {
			tabButtonContainer.destroyDrawingCache();
		}
		tabButtonContainer = null;
	}
	
	/**
	 * Visibility is set only when it differs from the current value.
	 */
	public void setTabBarVisible(boolean visible) {
		if (visible) {
			if (tabLayout.getVisibility() != View.VISIBLE) {
				tabLayout.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (tabLayout.getVisibility() != View.GONE) {
				tabLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Delete tabs and refresh
	 */
	public void reloadTabs() {
		
		// The rebuild runs later on the view's thread, so the tabs are not rebuilt yet when
		// reloadTabs returns.
		surfaceView.post(new Runnable() {
			
			@Override
			public void run() {
				boolean isDrawEnable = false;
				
				if (tabItems != null)
					tabItems.clear();
				
				if(tabButtonContainer != null)
					tabButtonContainer.removeAllViews();

				// Returning here, or on an empty array or a null first name below, leaves the bar
				// empty because the tabs were already cleared.
				final String[] sheetNames = SheetControl.getInstance().getSheetNameList();
				if(sheetNames == null) {
					return;
				}

				if(sheetNames != null) {
					String firstName;
					try {
						firstName = sheetNames[0];
					} catch (ArrayIndexOutOfBoundsException e) {
						AppLog.logStackTrace(e.getStackTrace());
						return;
					}
					if(firstName == null) {
						return;
					}
				}
				
				// nCurPage is one-based, so page 1 gives index 0; a value of 0 gives -1 and the
				// rebuild stops with no tabs.
				selectedIndex = EvInterface.getInterface().IGetConfig().nCurPage - 1;
				if(selectedIndex == -1) return;
					
				// Each loop pass overwrites this, so it ends up holding the measured width of the
				// last tab added.
				int nMaxTabWidth = 0;
					
				// A single SheetInfo is refilled for each sheet by applySheetInfo(i, ...);
				// protectedSheet > 0 marks that sheet locked.
				SheetControl.SheetInfo sheetInfo = SheetControl.getInstance().getSheetInfo();
					
				for (int i = 0; i < sheetNames.length; i++) {

					SheetControl.getInstance().applySheetInfo(i, sheetInfo);
					
					boolean isEvengineLocked = sheetInfo.protectedSheet > 0 ? true : false;
					
					nMaxTabWidth = addTab(sheetNames[i], i, isLocked() || isEvengineLocked);
				}
				
				if (!isSingleTabMode()) {
					if (isLocked()) {
						// Can not execute onTabsUpdated, delete tab, move tab, because it's protected document.
						
					} else {
						onTabsUpdated(isDrawEnable, nMaxTabWidth);
					}
				}
				
				setSelectedTab(selectedIndex);
			}
		});
	}
	
	/**
	 * Clears selection on every tab, then selects index, which must be within tabItems. Locked
	 * tabs invert nameView: it is selected while the tab is not, and unselected on the selected
	 * tab.
	 */
	public void setSelectedTab(int index) {
		if (tabItems == null || tabItems.isEmpty()) {
			return;
		}
		
		for (int i=0; i<tabItems.size(); i++) {
			tabItems.get(i).button.setSelected(false);
			tabItems.get(i).selected = false;
			
			
			if (tabItems.get(i).locked) {
				tabItems.get(i).nameView.setSelected(true);
			}
		}
		tabItems.get(index).button.setSelected(true);
		tabItems.get(index).selected = true;
		
		
		if (tabItems.get(index).locked) {
			tabItems.get(index).nameView.setSelected(false);
		}
	}
	
	/**
	 * isPosted is the locked flag: it adds the lock icon and is stored as TabItem.locked. Buttons
	 * are inserted at position index, so calls must come in ascending order after the container
	 * was cleared, or addView would get an index past the child count.
	 */
	private int addTab(String title, int index, boolean isPosted) {
		LinearLayout button = (LinearLayout)View.inflate(activity, LayoutRes.sheet_tab_button, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Every tab after the first gets a -8dp left margin so neighbouring tabs overlap; the
		// first gets the background drawn behind instead.
		params.setMargins(index == 0 ? 0: (int)DisplayUtil.dpToPxFloat(activity, -8.0F), 0, 0, 0);

		if (index == 0) {
			button.setBackgroundResource(DrawableRes.sheet_tab_btn_background_behind);
		}

		button.setTag(index);
		
		setupTabClick(button);
		
		TextView nameText = (TextView) button.findViewById(IdRes.text_sheet_name);
		nameText.setText(title);
		
		if (isPosted) {
			nameText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.sheet_lock_img_selector, 0, 0, 0);
			nameText.setCompoundDrawablePadding(DisplayUtil.dpToPx(activity, 3f));
			nameText.setGravity(Gravity.START);
		} else {
			nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			nameText.setCompoundDrawablePadding(0);
			nameText.setGravity(Gravity.CENTER);
		}
			
		tabButtonContainer.addView(button, index, params);
		// Measuring with 0, 0 uses UNSPECIFIED in both directions, so getMeasuredWidth returns the
		// button's natural width.
		button.measure(0, 0);

		// getting indicator
		LinearLayout frontIndicator = (LinearLayout) button.findViewById(IdRes.sheet_tab_indicator_front);
		LinearLayout backIndicator = (LinearLayout) button.findViewById(IdRes.sheet_tab_indicator_back);
		TabItem tabItem = new TabItem(title, button, nameText, index, isPosted, frontIndicator, backIndicator);
		tabItems.add(tabItem);
		
		// INVISIBLE still takes up space, so the row keeps its width while that tab is hidden.
		if ((animationState == ANIMATION_SHEET_TAB.TOUCH_INSERT_BUTTON || 
			 animationState == ANIMATION_SHEET_TAB.TOUCH_DUPLICATE_BUTTON ||
			 animationState == ANIMATION_SHEET_TAB.NOTIFY_INSERT_BUTTON  ||
			 animationState == ANIMATION_SHEET_TAB.NOTIFY_DUPLICATE_BUTTON ) && selectedIndex == index)
			tabItems.get(index).button.setVisibility(View.INVISIBLE);
		else
			tabItems.get(index).button.setVisibility(View.VISIBLE);
		
		button.clearAnimation();

		switch (animationState) {
		case TOUCH_ADD_BUTTON:
			SheetControl.getInstance().getSheetCount();
			break;
		default:
			break;
		}
		
		return button.getMeasuredWidth();
	}
	
}
