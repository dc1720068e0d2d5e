/*
 * Popup list of totals-row functions for a sheet table. The position of each view id in
 * totalsRowIds is the type number: show marks that position as selected, and a click looks up the
 * clicked id, dismisses the popup and passes the position to the listener. Calling show while the
 * popup is open only closes it.
 */
package com.privenex.document.sheet.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class TotalsRowPopup {
    /**
     * Order matters: each index is the type value sent to onSelect and accepted by show, with
     * index 0 for none.
     */
    int[] totalsRowIds = {
            IdRes.tv_shtabletotalsrow_none,
            IdRes.tv_shtabletotalsrow_average,
            IdRes.tv_shtabletotalsrow_count,
            IdRes.tv_shtabletotalsrow_count_numbers,
            IdRes.tv_shtabletotalsrow_max,
            IdRes.tv_shtabletotalsrow_min,
            IdRes.tv_shtabletotalsrow_sum,
            IdRes.tv_shtabletotalsrow_stddev,
            IdRes.tv_shtabletotalsrow_var,
    };
    
    Context context = null;
    OnTotalsRowSelectListener listener = null;
    LayoutInflater inflater = null;
    View anchorView = null;
    PopupWindow popup = null;
    
    public TotalsRowPopup(Context context, View anchor, OnTotalsRowSelectListener listener) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.anchorView = anchor;
        this.listener = listener;
    }
    
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // An id not in the table reports type 0.
            int selectedType = 0;
            
            int id = v.getId();
            for (int i = 0; i < totalsRowIds.length; i++) {
                if (totalsRowIds[i] == id) {
                    selectedType = i;
                    break;
                }
            }
            
            // Dismissing first runs onDismiss, so popup is already null when the listener is
            // called.
            popup.dismiss();
            listener.onSelect(selectedType);
        }
    };
    
    public void show(int selectedType, int left, int top) {
        if (popup != null && popup.isShowing())
        {
            popup.dismiss();
            popup = null;
            return;
        }
        
        View popupLayout = inflater.inflate(LayoutRes.sh_table_totals_row_list_popup, null);
        for (int i = 0; i < totalsRowIds.length; i++) {
            View itemView = popupLayout.findViewById(totalsRowIds[i]);
            itemView.setOnClickListener(itemClickListener);
            
            // A selectedType outside 0 to 8 marks no item.
            if (selectedType == i) {
                itemView.setSelected(true);
            }
        }
        
        popup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), ""));
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                // Clearing the reference lets the next show build a fresh window instead of
                // closing the old one.
                popup = null;
            }
        });
        
        popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // With NO_GRAVITY, left and top are offsets from the top-left of the anchor's window.
        popup.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, left, top);
    }
    
    public interface OnTotalsRowSelectListener {
        void onSelect(int type);
    }
}
