/*
 * Keeps one process-wide stack of PDF_ANNOT_ITEM objects. pop returns the most recently pushed
 * item, or null when the stack is empty, and clear drops every item. The list is wrapped by
 * Collections.synchronizedList, so each single add, remove or clear runs synchronized.
 */
package com.privenex.document.pdf;

import com.privenex.office.evengine.EV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Annotation 오브젝트 풀
 *
 */
public class PdfAnnotPool
{
    private static PdfAnnotPool instance;

    private List<EV.PDF_ANNOT_ITEM> items;

    private PdfAnnotPool()
    {
        this.items = Collections.synchronizedList(new ArrayList<EV.PDF_ANNOT_ITEM>());
    }

    public static PdfAnnotPool getInstance()
    {
        if (instance == null)
        {
            instance = new PdfAnnotPool();
        }
        return instance;
    }

    public void clear()
    {
        this.items.clear();
    }

    public void push(EV.PDF_ANNOT_ITEM item)
    {
        items.add(item);
    }

    public EV.PDF_ANNOT_ITEM pop()
    {
        if (!items.isEmpty())
        {
            return items.remove(items.size() - 1);
        }

        return null;
    }
}
