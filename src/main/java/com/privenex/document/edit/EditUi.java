/*
 * Declares what the editing screen offers the rest of the document code, on top of TextEditorHost:
 * access to its views and edit controller, switches for ruler, toolbar, menu, grid, spell check,
 * auto-save and read-only state, zoom, keyboard and popup control, and undo and redo.
 */
package com.privenex.document.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privenex.document.edit2.TtsReader;
import com.privenex.document.text.control.EditCtrl;

public interface EditUi extends TextEditorHost{

	public View getContentView();
	public RelativeLayout getRootLayout();
	public EditCtrl getEditCtrl();
	public void refreshView();

	public void clearSelection();
	public void showRuler();
	public void hideRuler();
	public void setEditable(boolean editable);
	/**
	 * Overloaded by the int form below, so callers choose between a plain lock flag and a bar mode
	 * number.
	 */
	public void setLocked(boolean locked);
	/**
	 * Switches the bar: 1 action bar, 2 find, 3 replace, 4 TTS, 5 hidden.
	 */
	public void setLocked(int mode);
	public void setToolbarVisible(boolean visible);
	public void setReadOnly(boolean isReadOnly);
	public void setMenuVisible(boolean visible);
	public void setZoomLevel(int zoomLevel);
	public void resetState();
	public void finishEditing();
	public void setAutoSave(boolean autoSaveEnabled);
	public void setMode(int activityType);

	public void setSpellCheck(boolean spellCheckEnabled);
	public void hideKeyboard();
	public ImageView getImageView();
	public void setShowGrid(boolean showGridEnabled);
	public TtsReader getPageView();
	public void setViewAt(int index, View view);
	public void dismissPopups();
	/**
	 * Called once the loaded file is shown; a pending search from the intent starts here.
	 */
	public void showToolbar();
	public void undo();
	public void redo();
}
