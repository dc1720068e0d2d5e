/*
 * Handles clicks in annotation list rows. The clicked view's tag holds a PdfAnnotListItemView,
 * whose activity is cast to PdfAnnotListActivity. Clicking the indicator while that activity's
 * deleteText is visible toggles the row's checkbox; otherwise it sends the engine to the
 * annotation and finishes the list with RESULT_OK. Clicking the checkbox only refreshes the
 * selection.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

/**
 * CAUTION: PdfAnnotListItemView 의 액티비티는 PdfAnnotListActivity이다.
 *
 */
public class PdfAnnotClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        if (v.getId() == IdRes.annot_item_indicator)
        {
            PdfAnnotListItemView view = ((PdfAnnotListItemView) v.getTag());

            if(null != ((PdfAnnotListActivity)view.getActivity()).deleteText && ((PdfAnnotListActivity)view.getActivity()).deleteText.getVisibility() == View.VISIBLE)
            {
                // The checkbox is looked up inside the clicked indicator view, toggled by hand,
                // and then the activity recounts the selection.
                CheckBox check = (CheckBox)v.findViewById(IdRes.annot_check);
                check.setChecked(!check.isChecked());
                ((PdfAnnotListActivity)view.getActivity()).updateSelection();
            }
            else
            {
            	EV.PDF_ANNOT_ITEM data = view.getData();
            	
                // Passes the annotation's type, page, index and bounds to the engine before the
                // list closes.
                EvInterface.getInterface().IGotoAnnotation(0, data.nType, data.nPageNum, data.nIndex, data.left, data.top, data.right, data.bottom, false);

                v.invalidate();

                view.getActivity().setResult(Activity.RESULT_OK);
                view.getActivity().finish();
            }
        }
        else if (v.getId() == IdRes.annot_check)
        {
            PdfAnnotListItemView view = ((PdfAnnotListItemView) v.getTag());
            PdfAnnotListActivity activity = (PdfAnnotListActivity)(view.getActivity());
            activity.updateSelection();
        }
    }
}
