/*
 * Lists the calls that other editor code makes on its host: work file paths, view and edit mode,
 * file flags, the encoding list, line and page limits, button states, an event listener and the
 * editing-limit dialog. TextEditorActivity implements it.
 */
package com.privenex.document.edit;

import com.privenex.common.event.KeyListenerFactory;

import java.util.ArrayList;

public interface TextEditorHost {
    public int getViewMode();
    public int[] getScreenSize();
    public boolean isAscii();
    public void setLineLimit(int limit);
    public String getPrintLinePath();
    public ArrayList<String> getEncodingList();
    public String getTextBufferPath();
    public boolean isLargeFile();
    public String getTempTextBufferPath();
    public boolean isSaveEnabled();
    public void setButtonsEnabled(boolean enabled);
    public int getMode();
    public void setPageLimitValue(int limit);
    public KeyListenerFactory getEventListener();
    public void showNotSupportedEditingDialog();
}
