/*
 * Holds one PDF bookmark entry copied out of the engine's list-item struct, plus view state
 * (selection, expansion and tree depth) that the struct does not carry. The constructor copies
 * each engine field, and toListItem writes the same fields into a struct obtained from the engine
 * interface so the entry can be handed back. Depth, selected and expanded stay local and are never
 * written to that struct.
 */
package com.privenex.document.pdf;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class PdfBookmarkItem {
    private long itemId = 0;
    private String title;
    private int titleLength = 0;
    private int bookmarkType = 0;
    private int urlLength = 0;
    private String url;
    /**
     * The three colour components are copied one at a time, both in and out, so this array is
     * never the same object as an engine struct's array.
     */
    private float[] color = new float[3];
    private int fontStyle = 0;
    private boolean hasKids = false;
    private boolean selected;
    private boolean expanded = false;
    private int pageNum = 0;
    private int left = 0;
    private int top = 0;
    private int depth = 0;

    public PdfBookmarkItem(EV.PDF_BOOKMARK_LIST_ITEM item) {
        hasKids = item.HasKids;
        title = item.szTitle;
        itemId = item.item;
        titleLength = item.nTitleLen;
        bookmarkType = item.BookmarkType;
        urlLength = item.nURLLen;
        url = item.szURL;
        color[0] = item.color[0];
        color[1] = item.color[1];
        color[2] = item.color[2];
        this.fontStyle = item.font_style;
        this.pageNum = item.nPageNum;
        this.left = item.left;
        this.top = item.top;
    }

    /**
     * Depth is set by the caller, not read from the engine, and toListItem does not send it back.
     */
    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getBookmarkType() {
        return bookmarkType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public long getItemId() {
        return itemId;
    }

    public int getDepth() {
        return depth;
    }

    public EV.PDF_BOOKMARK_LIST_ITEM toListItem() {
        EV.PDF_BOOKMARK_LIST_ITEM listItem = EvInterface.getInterface().EV().getPdfBookmarkListItem();
        listItem.HasKids = hasKids;
        listItem.szTitle = title;
        listItem.item = itemId;
        listItem.nTitleLen = titleLength;
        listItem.BookmarkType = bookmarkType;
        listItem.nURLLen = urlLength;
        listItem.szURL = url;
        listItem.color[0] = color[0];
        listItem.color[1] = color[1];
        listItem.color[2] = color[2];
        listItem.font_style = fontStyle;
        listItem.nPageNum = pageNum;
        listItem.left = left;
        listItem.top = top;
        return listItem;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A bookmark is a parent when the engine reported that it has kids, whether or not it is
     * currently expanded.
     */
    public boolean isParent() {
        return hasKids;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean isSelected) {
        selected = isSelected;
    }

    public void toggleExpanded() {
        expanded = !expanded;
    }

    /**
     * Keeps titleLength in step with the new title so that toListItem reports the matching length;
     * a null title throws here.
     */
    public void setTitle(String title) {
        this.title = title;
        titleLength = title.length();
    }
}
