package com.privenex.document.pdf;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * Pdf annotation list item의 data class
 */
public class PdfAnnotData
{
    // type of annotation
    public int type = 0;
    // current index in the page
    public int index = 0;
    // page no in document
    public int pageNum = 0;
    // pointer of EvAnnot object
    public long annotPtr = 0;
    // related text for annotation
    public String text = "";
    // 좌표
    public float[] rect = new float[4];

    /**
     * Copies every field from the engine item. rect gets a fresh array, so it never shares storage
     * with an array this object held before.
     */
    public void readFrom(EV.PDF_ANNOT_ITEM item)
    {
        pageNum = item.nPageNum;
        index = item.nIndex;
        type = item.nType;
        text = item.pText;
        annotPtr = item.pAnnot;
        rect = new float[4];
        rect[0] = item.left;
        rect[1] = item.top;
        rect[2] = item.right;
        rect[3] = item.bottom;
    }

    /**
     * 현재 객체가 가진 값으로 채운 PDF_ANNOT_ITEM을 반환
     * @return PDF_ANNOT_ITEM
     */
    public EV.PDF_ANNOT_ITEM toItem()
    {
        // The engine hands out the item, and every field is then overwritten. rect must hold four
        // values in left, top, right, bottom order.
        EV.PDF_ANNOT_ITEM item = EvInterface.getInterface().EV().getPdfAnnotationListItem();

        item.nPageNum = pageNum;
        item.nIndex = index;
        item.nType = type;
        item.pText = text;
        item.pAnnot = annotPtr;
        item.left = rect[0];
        item.top = rect[1];
        item.right = rect[2];
        item.bottom = rect[3];

        return item;
    }
}
