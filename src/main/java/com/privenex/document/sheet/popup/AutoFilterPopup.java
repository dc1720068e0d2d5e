/*
 * Drop-down popup for a sheet column's auto filter. It lists the column's values with check boxes
 * and offers sort, clear, cancel and OK buttons that send commands through SheetControl for the
 * stored sheet and column. refreshItems is the entry point: it moves the empty value to the end,
 * localizes the All label and strips the sort and filter-cancel marker entries from the labels and
 * both flag arrays, then builds the window and attaches FilterItemAdapter. The adapter and the OK
 * handler share checkedItems, where slot 0 stands for All, and the fragment is told when the popup
 * closes.
 */
package com.privenex.document.sheet.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.sheet.control.SheetControl;
import app.util.DisplayUtil;

import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoFilterPopup implements KeyListenerFactory.KeyAction{
    
    /**
     * Labels shown in the list; slot 0 is the All entry, and before refreshItems runs slots 1 to 3
     * may hold sort and filter-cancel markers.
     */
    private String[] items;
    private boolean[] checkedItems;
    /**
     * Checks as they were at opening; slot 0 decides whether OK sends clearRange true, and slots 1
     * to 3 mark which marker entries are active.
     */
    private boolean[] initialChecked;
    
    /**
     * Only slots 0 and 3 are read: the x position and the vertical offset added below the bars.
     */
    private int[] anchorOffsets;
    
    private int sheetIndex;
    private int columnIndex;
    
    /**
     * Taken from slot 3 when a filter-cancel marker is stripped; while false the Clear button is
     * disabled.
     */
    private boolean filterCanceled;
    
    private Activity activity;
    private SheetEditorFragment fragment;
    private PopupWindow popup;
    
    private View.OnKeyListener keyListener;
    
    private Button sortAscendingButton;
    private Button sortDescendingButton;
    private Button clearButton;
    private Button cancelButton;
    private Button okButton;
    
    /**
     * Number of meaningful flags; refreshItems shrinks it along with the arrays, and the adapter's
     * loops stop at it.
     */
    private int itemCount;
    
    /**
     * When All is checked the result is the literal All, whatever label slot 0 shows; otherwise it
     * holds each checked label after slot 0, and it is empty when nothing is checked.
     */
    private String[] getSelectedItems() {
        ArrayList<String> selectedItems = new ArrayList<String>();
        
        if (checkedItems[0]) {      // All
            selectedItems.add("All");
            return selectedItems.toArray(new String[] {});
        } 
        
        for (int i = 1; i < checkedItems.length; i++) {
            if (checkedItems[i]) {
                selectedItems.add(items[i]);
            }
        }
        return selectedItems.toArray(new String[] {});
    }
    
    public AutoFilterPopup(SheetEditorFragment fragment, int sheetIndex, int columnIndex, String[] items, boolean[] initialChecked, boolean[] checkedItems, int itemCount, int[] offset) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        this.sheetIndex = sheetIndex;
        this.columnIndex = columnIndex;
        this.items = items;
        this.initialChecked = initialChecked;
        this.checkedItems = checkedItems;
        this.itemCount = itemCount;
        anchorOffsets = offset;
        
        // Key events on the buttons and the list reach handleKey through this listener.
        keyListener = this.fragment.getEventHelper().createOnKeyListener(this);
    }
    
    private View.OnHoverListener hoverListener = new View.OnHoverListener() {
        
        @Override
        public boolean onHover(View v, MotionEvent event) {
            // Disabled views get no hover colour; returning false in every case leaves the event
            // to other handlers.
            if (!v.isEnabled()) return false;
            
            switch (event.getAction())
            {
                case MotionEvent.ACTION_HOVER_ENTER:
                {
                    if (v instanceof Button)
                    {
                        ((Button)v).setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
                    } else if (v instanceof TextView) {
                        ((TextView)v).setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
                    }
                }break;
                
                case MotionEvent.ACTION_HOVER_EXIT:
                {
                    if (v instanceof Button)
                    {
                        ((Button)v).setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
                    } else if (v instanceof TextView) {
                        ((TextView)v).setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
                    }
                }break;
            }
            return false;
        }
    };
    
    private void bindHoverListeners() {
        sortAscendingButton.setOnHoverListener(hoverListener);
        sortDescendingButton.setOnHoverListener(hoverListener);
        clearButton.setOnHoverListener(hoverListener);
        cancelButton.setOnHoverListener(hoverListener);
        okButton.setOnHoverListener(hoverListener);
    }
    
    private void showPopup() {
        // Calling this while the popup is up closes it instead of rebuilding it.
        if (popup != null && popup.isShowing())
        {
            popup.dismiss();
            popup = null;
            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout     = layoutInflater.inflate(LayoutRes.sh_autofilter_popup_window, null);
        
        layout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 팝업 외의 영역을 TouchEvent로 처리한다.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                           
                    // 바깥영역 터치시 닫는다.
                    if ((x < 0) || (y < 0) || (x > popup.getWidth()) || (y > popup.getHeight()) ) {
                        popup.dismiss();
                    }
                }
                return false;   
            }
        });
        
        popup = new PopupWindow(layout);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(null);
        
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                // Clearing the reference lets the next showPopup build a new window rather than
                // close the old one.
                popup = null;
                fragment.setAutoFilterShowing(false);
            }
        });
        
        sortAscendingButton = (Button)layout.findViewById(IdRes.button_autofilter_sort_acending);
        sortDescendingButton = (Button)layout.findViewById(IdRes.button_autofilter_sort_descending);
        clearButton = (Button)layout.findViewById(IdRes.button_autofilter_clear);
        cancelButton = (Button)layout.findViewById(IdRes.button_autofilter_cancel);
        okButton = (Button)layout.findViewById(IdRes.button_autofilter_ok);

        sortAscendingButton.setOnKeyListener(keyListener);
        sortDescendingButton.setOnKeyListener(keyListener);
        clearButton.setOnKeyListener(keyListener);
        cancelButton.setOnKeyListener(keyListener);
        okButton.setOnKeyListener(keyListener);
        
        popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // measure(0, 0) gives the layout's natural width; the three upper buttons are stretched to
        // it so they line up.
        layout.measure(0, 0);
        final int width = layout.getMeasuredWidth();
        
        sortAscendingButton.setWidth(width);
        sortDescendingButton.setWidth(width);
        clearButton.setWidth(width);
        
        popup.setWidth(width);
        
        // Height in dp depends on the fragment: 429.33 when getOrientation returns 1, otherwise
        // 333.33.
        if(fragment.getOrientation() != 1) {
            int height = DisplayUtil.dipToPixel(activity.getApplicationContext(), 333.33f);
            popup.setHeight(height);
        } else {
            int height = DisplayUtil.dipToPixel(activity.getApplicationContext(), 429.33f);
            popup.setHeight(height);
        }
        
        sortAscendingButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Sort and Clear send a one-entry command with clearRange true and leave the popup
                // open.
                String[] result = {"Ascending"};
                SheetControl.getInstance().runFilterCommand(sheetIndex, columnIndex, true, result);
            }
        });
        
        sortDescendingButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String[] result = {"Descending"};
                SheetControl.getInstance().runFilterCommand(sheetIndex, columnIndex, true, result);
            }
        });
        
        clearButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String[] result = new String[] {"All"};
                SheetControl.getInstance().runFilterCommand(sheetIndex, columnIndex, true, result);
            }
        });
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        
        okButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                String[] selectedItems = getSelectedItems();
                
                ArrayList<String> changedArray = new ArrayList<String>(Arrays.asList(selectedItems));
                // refreshItems showed the empty value under the localized empty label, so it goes
                // back to an empty string before being sent.
                int empty_pos = changedArray.indexOf(activity.getText(StringRes.dm_empty).toString());
                
                if(empty_pos != -1) 
                    changedArray.set(empty_pos, "");
                
                String[] changedStr = changedArray.toArray(new String[] {});
                
                // OK is disabled while nothing is selected, so changedStr has at least one entry;
                // clearRange is true only when All is checked now and was checked at opening.
                boolean clearRange = changedStr[0].equals("All") && initialChecked[0] ? true : false;
                
                SheetControl.getInstance().runFilterCommand(sheetIndex, columnIndex, clearRange, changedStr);
            }
        });
        
        if (anchorOffsets != null)
        {
            int statusBarHeight = 0;
            int dragBarHeight = 0;
            if(fragment.getOrientation() == 1) {
                if(fragment.getDocActionBar().isShowing()){
                    dragBarHeight = fragment.getDocActionBar().getHeight();
                }
                statusBarHeight = DisplayUtil.getStatusBarHeight(fragment.getActivity().getWindow());
                
            } else {
                if(fragment.getDocActionBar().isShowing()){
                    dragBarHeight = fragment.getDocActionBar().getHeight();
                }
            }
            
            int x = anchorOffsets[0];
            // The status bar height counts only when getOrientation returns 1, and the action bar
            // only while it shows. Example: bars of 24 and 48 with anchorOffsets[3] of 100 put the
            // top at 172.
            int y = statusBarHeight + dragBarHeight + anchorOffsets[3];
            popup.showAtLocation(fragment.getSheetRootView(), Gravity.NO_GRAVITY, x, y);
        }
        else
        {
            // Without offsets the popup is centred on the sheet root view.
            popup.showAtLocation(fragment.getSheetRootView(), Gravity.CENTER | Gravity.CENTER, 0, 0);
        }
        
        // Clear stays enabled only when a filter-cancel entry was checked.
        if (!filterCanceled) {
            clearButton.setEnabled(false);
        }
        
        if (getSelectedItems().length == 0) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(true);
        }

        if (isHoverEnabled())
        {
            bindHoverListeners();
        }
    }
    
    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }
    
    public void refreshItems() {        
        // Needs items and initialChecked to hold at least four entries, since slots 0 to 3 are
        // read without checks. A sort pair counts only when both slots 1 and 2 carry matching
        // labels and are flagged.
        if (items == null) return;
        
        ArrayList<String> changedArray;
        changedArray = new ArrayList<String>(Arrays.asList(items));

        boolean hasAll = items[0].equals("All") && initialChecked[0] ? true : false;
        boolean isToggleSort = items[1].equals("Ascending") && initialChecked[1] ? true : false;
        isToggleSort = items[2].equals("Descending") && initialChecked[2] ? (isToggleSort ? true : false) : false;
        boolean toggleNumberSort = items[1].equals("AscendingN") && initialChecked[1] ? true : false;
        toggleNumberSort = items[2].equals("DescendingN") && initialChecked[2] ? (toggleNumberSort ? true : false) : false;   
        boolean hasCancel = items[3].equals("FilterCancel") && initialChecked[3] ? true : false;
        
        // The empty value is moved to the end under the localized label, and both flag arrays are
        // rotated the same way so each flag stays with its label.
        int emptyIndex = changedArray.indexOf("");
        
        int temp = itemCount;
        
        if (hasAll) {
            changedArray.set(0, activity.getText(StringRes.dm_all).toString());
        }
        
        if(emptyIndex != -1) {
            // move empty item to last
            changedArray.remove(emptyIndex);
            changedArray.add(activity.getText(StringRes.dm_empty).toString());
            removeFlagAt(temp, initialChecked, emptyIndex);
            removeFlagAt(temp, checkedItems, emptyIndex);
        }
        
        if (isToggleSort || toggleNumberSort) {
            if (hasCancel) {
                // Marker entries are removed from the highest index down so the lower indexes stay
                // valid, and filterCanceled is read before the flags are trimmed.
                temp--;
                filterCanceled = checkedItems[3];
                changedArray.remove(3);
            }
            
            // With FilterCancel present, itemCount 10 becomes 7. resizeFlags drops the slots
            // removed here, starting at slot 1.
            temp -= 2;
            changedArray.remove(2);
            changedArray.remove(1);
        }

        // Both resizes run before itemCount is updated, because resizeFlags reads the old count to
        // find where the kept flags start.
        initialChecked = resizeFlags(temp, initialChecked);
        checkedItems = resizeFlags(temp, checkedItems);
        items = changedArray.toArray(new String[] {});
        itemCount = temp;
        
        // The adapter is built after items is replaced, so it lists the trimmed labels.
        showPopup();
        View popupContent = popup.getContentView();
        ListView resultContainer = (ListView)popupContent.findViewById(IdRes.list_data);
        resultContainer.setAdapter(new FilterItemAdapter());
        resultContainer.setOnKeyListener(keyListener);
    }
    
    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    // Keeps the first flag and copies the remaining ones after the slots dropped from index 1.
    private boolean[] resizeFlags(int newSize, boolean[] oldFlags) {
        boolean[] result = new boolean[newSize];
        
        result[0] = oldFlags[0];
        
        // Arrays with fewer than four flags keep only slot 0; the other slots stay false, as Java
        // initializes them.
        if(oldFlags.length >= 4) {
            // Example: itemCount 10, newSize 7 copies old[4..9] into result[1..6]. oldFlags
            // needs at least itemCount entries.
            System.arraycopy(oldFlags, 1 + itemCount - newSize, result, 1, newSize - 1);
        }
        
        return result;
    }
    
    // Moves the flag at pos to the last slot, shifting the following flags down by one.
    private void removeFlagAt(int oldSize, boolean[] flags, int pos) {
        boolean old = flags[pos];
        // Example: oldSize 5 and pos 2 copy flags[3..4] to flags[2..3] and put the old flags[2] in
        // slot 4. oldSize must not exceed the array length.
        System.arraycopy(flags, pos + 1, flags, pos, oldSize - 1 - pos);
        flags[oldSize - 1] = old;
    }
    
    private class FilterItemAdapter extends BaseAdapter {
        
        /**
         * Arrays.asList gives a fixed-size list backed by the items array that is current when the
         * adapter is made.
         */
        private List<String> itemList = Arrays.asList(items);

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            
            // Recycled rows are reused; text, check state and listeners are set again on every
            // call.
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                rowView = inflater.inflate(LayoutRes.listitem_single_check_button, parent, false);
            }
            
            CheckedTextView itemView = (CheckedTextView)rowView.findViewById(IdRes.autofilter_item);
            itemView.setCheckMarkDrawable(DrawableRes.checkbox_selector_sheet);
            itemView.setText(itemList.get(position));
            // checkedItems needs at least as many flags as there are labels.
            itemView.setChecked(checkedItems[position]);
            
            if (isHoverEnabled())
            {
                itemView.setOnHoverListener(hoverListener);
            }
            
            itemView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    checkedItems[position] = !checkedItems[position];
                    
                    // Clicking a value sets All to whether every slot from 1 to itemCount - 1 is
                    // now checked; clicking All copies its new state to every slot. Example:
                    // itemCount 4 with slots 1 and 2 checked, clicking slot 3 checks All.
                    boolean isAllClicked = position == 0 ? true : false;
                    if (!isAllClicked) {
                        boolean allselected = true;
                        for (int i = 1; i < itemCount; i++) {
                            if (!checkedItems[i]) {
                                allselected = false;
                                break;
                            }
                        }
                        
                        checkedItems[0] = allselected;
                    } else if (checkedItems[0]){
                        for (int i = 0; i < itemCount; i++) {
                            checkedItems[i] = true;
                        }
                    } else if (!checkedItems[0]) {
                        for (int i = 0; i < itemCount; i++) {
                            checkedItems[i] = false;
                        }
                    }
                    
                    // OK is enabled while All or any single value is checked, which matches when
                    // getSelectedItems is non-empty.
                    if (!checkedItems[0]) {
                        boolean isAllUnChecked = true;
                        for (int i = 1; i < itemCount; i++) {
                            if (checkedItems[i]) {
                               isAllUnChecked = false;
                               break;
                            }
                        }
                        
                        if (isAllUnChecked) {
                            okButton.setEnabled(false);
                        } else {
                            okButton.setEnabled(true);
                        }
                    } else {
                        okButton.setEnabled(true);
                    }
                    
                    // Redraws the rows so the check marks show the updated flags.
                    notifyDataSetChanged();
                }
            });
            return rowView;
        }
    }

    @Override
    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_ESCAPE:
            // Back and Escape close the popup and consume the key.
            popup.dismiss();
            return true;
            
        case KeyEvent.KEYCODE_ENTER:
            // Enter on the list clicks the first child of the selected row on key release, and the
            // row must be a LinearLayout. Enter from any other view falls through and is not
            // consumed.
            if (v instanceof ListView) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    ((LinearLayout)((ListView)v).getSelectedView()).getChildAt(0).performClick();
                }
                return false;
            }
            
        default:
            return false;
        }
    }
    
    private boolean isHoverEnabled() {
        // Always true, so hover listeners are bound on every button and row.
        return true;
    }
}
