package com.privenex.document.sheet.functions.sheettabbar;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine.SheetTabBarCmd;
import com.privenex.polarisoffice6.R;

import app.config.FileUtils.FeatureFlags;
import app.sheet.control.SheetControl;

/**
 * The sheet tabs of the spreadsheet editor. A tap moves to the sheet, a long press opens a field
 * that renames it, and the add button appends a sheet. Taps on tabs and on the add button are
 * reported to the editor as SheetTabBarCmd commands. While the bar is inactive or its tabs are
 * disabled, taps are ignored.
 */
public class SheetEditorTabBar extends BaseSheetTabBar {

	private final SheetEditorFragment fragment;
	private final View addButton;
	private boolean active = true;
	private boolean tabsEnabled = true;
	private PopupWindow popupWindow;
	private EditText renameEditText;

	public SheetEditorTabBar(SheetEditorFragment frg) {
		super(frg);
		fragment = frg;
		addButton = activity.findViewById(R.id.btn_addsheet);
		if (addButton != null) {
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (active && tabsEnabled && !isLocked())
						fragment.onSheetTabBarCommand(SheetTabBarCmd.CLICK_ADD_BUTTON);
				}
			});
		}
	}

	@Override
	protected void setupTabClick(LinearLayout button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!active || !tabsEnabled)
					return;
				// The tag holds a 0-based index, and movePage takes a 1-based page number.
				int index = (Integer) v.getTag();
				if (index != selectedIndex)
					EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, index + 1);
				selectSheet(index);
				fragment.onSheetTabBarCommand(SheetTabBarCmd.CLICK_TAB_BUTTON);
			}
		});
		button.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!active || !tabsEnabled || isLocked())
					return false;
				showRenamePopup(v, (Integer) v.getTag());
				return true;
			}
		});
	}

	@Override
	protected void onTabsUpdated(boolean isDrawEnable, int nMaxTabWidth) {
		if (addButton != null)
			addButton.setEnabled(tabsEnabled);
	}

	/** A protected document (as the engine reports it) or the viewer mode keeps every tab as it is. */
	@Override
	protected boolean isLocked() {
		return fragment.isViewerMode() || FeatureFlags.isProtected();
	}

	@Override
	protected boolean isSingleTabMode() {
		return false;
	}

	/** Marks the tab of the sheet the engine shows and scrolls it into view; the engine is not told. */
	public void selectSheet(int index) {
		if (tabItems == null || index < 0 || index >= tabItems.size())
			return;
		selectedIndex = index;
		setSelectedTab(index);
		final View tab = tabItems.get(index).button;
		tabScrollView.post(new Runnable() {
			@Override
			public void run() {
				tabScrollView.requestChildFocus(tabButtonContainer, tab);
			}
		});
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	public void setTabsEnabled(boolean enabled) {
		tabsEnabled = enabled;
		if (tabItems != null) {
			for (TabItem item : tabItems)
				item.button.setEnabled(enabled);
		}
		if (addButton != null)
			addButton.setEnabled(enabled);
	}

	public boolean isShown() {
		return tabLayout != null && tabLayout.isShown();
	}

	public View getAddButton() {
		return addButton;
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public boolean isPopupShown() {
		return popupWindow != null && popupWindow.isShowing();
	}

	public EditText getRenameEditText() {
		return renameEditText;
	}

	public void focusSelectedTab() {
		if (tabItems != null && selectedIndex >= 0 && selectedIndex < tabItems.size()) {
			LinearLayout button = tabItems.get(selectedIndex).button;
			button.setFocusable(true);
			button.requestFocus();
		}
	}

	public void scrollToEnd() {
		tabScrollView.post(new Runnable() {
			@Override
			public void run() {
				tabScrollView.fullScroll(View.FOCUS_RIGHT);
			}
		});
	}

	/** Ends a pending tab animation: every tab is shown again. */
	public void cancelDrag() {
		animationState = ANIMATION_SHEET_TAB.NONE;
		if (tabItems != null) {
			for (TabItem item : tabItems) {
				item.button.clearAnimation();
				item.button.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void release() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		popupWindow = null;
		renameEditText = null;
		super.release();
	}

	/**
	 * Opens a field over the tab holding its name. Done renames the sheet through the engine's sheet
	 * edit (mode 1: the sheet of the index takes the name) and rebuilds the tabs.
	 */
	private void showRenamePopup(View anchor, final int index) {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
		renameEditText = new EditText(activity);
		renameEditText.setId(R.id.edt_sheet_tap_rename);
		renameEditText.setSingleLine(true);
		renameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		renameEditText.setText(tabItems.get(index).name);
		renameEditText.selectAll();
		renameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String name = v.getText().toString().trim();
				if (name.length() > 0 && !name.equals(tabItems.get(index).name)) {
					SheetControl.getInstance().editCell(1, name, index, 0, 0, 0);
					reloadTabs();
				}
				popupWindow.dismiss();
				return true;
			}
		});
		popupWindow = new PopupWindow(renameEditText, Math.max(anchor.getWidth(), 200), LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight());
		renameEditText.requestFocus();
	}
}
