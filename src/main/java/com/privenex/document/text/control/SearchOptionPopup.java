/*
 * Shows a popup of search options, match case and whole word, for replace (popup mode 2) or find
 * (popup mode 3), dropped down from an anchor view. Each call to show rebuilds everything. It
 * dismisses any earlier popup, inflates the layout and builds the items for the editor's mode. It
 * then sizes the list from the item count and wraps a PopupWindow around the list with room for
 * the title button and background padding. The items, adapter, list and popup are shared with the
 * option setters and handleKey, so those depend on show having run first. However the popup
 * closes, its dismiss listener turns four editor flags off.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiAdapterItem;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.edit.EditUi;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.StyleRes;
import com.privenex.porting.B2BConfig;
import app.util.DisplayUtil;
import app.util.SoftKeyboard;

import java.util.ArrayList;

public class SearchOptionPopup implements KeyListenerFactory.KeyAction {

    /**
     * Non-null only between show and dismiss; isShowing and dismiss both test it.
     */
    private PopupWindow popupWindow = null;
    protected Activity activity = null;
    protected EditUi editor = null;

    private ListView listView = null;
    private RelativeLayout optionLayout = null;
    private Button optionButton = null;
    private View contentView = null;
    private MultiAdapter adapter = null;
    /**
     * Both popup modes keep the same order: index 0 is match case and index 1 is whole word.
     * setMatchCaseOption and setWholeWordOption rely on this order.
     */
    protected ArrayList<MultiAdapterItem> items;

    /**
     * Set when an arrow press lands on the end of the list. The next press in the same direction
     * wraps to the other end and clears the flag.
     */
    private boolean wrapPending = false;
    /**
     * Popup mode. Mode 2 uses the replace items (codes 9 and 11) and mode 3 the find items (codes
     * 10 and 12). Any other value builds no items.
     */
    private int mode = 0;

    private View.OnKeyListener keyListener = null;

    public SearchOptionPopup( Activity activity, EditUi _editor, int mode ) {
        this.activity = activity;
        this.editor = _editor;
        this.mode = mode;
        // The listener comes from the editor's event listener with this object as its KeyAction,
        // so key events on the list and the content view reach handleKey.
        keyListener = editor.getEventListener().createOnKeyListener(this);
    }

    /**
     * Any touch on the content view closes the popup. The listener returns true, consuming the
     * touch, only when a popup was open.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return dismiss();
        }
    };

    /**
     * Maps the popup mode to a view code: mode 3 gives 14 and mode 2 gives 13, passed with no
     * view. Other modes leave position at 0, which matches no case, so the click does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = 0;

            if( mode == 3 ) {
                position = 14;
            } else if( mode == 2 ) {
                position = 13;
            }

            switch( position ) {
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    editor.setViewAt( position, null );
                    break;
            }
        }
    };

    /**
     * Must run after buildItems, because the adapter wraps items. Returns the list's width and
     * height for configurePopup.
     */
    private int[] setupListView() {

        adapter = createAdapter();
        listView.setAdapter( adapter );
        listView.setDivider( null );
        listView.setOnKeyListener( keyListener );
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value read back by getCount is the code each item was built with in
                // buildItems (9 to 12). It is passed on with the clicked row's view when it falls
                // in 9 to 14.
                int type = items.get( position ).getCount();
                switch( type ) {
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        editor.setViewAt( type, view );
                        break;
                }
            }
        } );

        listView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Each row takes margin plus one divider. If dpToPx gives 128 and 2 px, two rows are 260
        // px tall, or 258 px in compact mode, which drops the trailing divider.
        int margin =        (int)DisplayUtil.dpToPx( activity, 42.67f );
        int divideSize =    (int)DisplayUtil.dpToPx( activity, 0.67f );

        if( isCompactMode() ) {
            listView.getLayoutParams().height = (margin + divideSize) * items.size() + 0 - divideSize;
        } else {
            listView.getLayoutParams().height = (margin + divideSize) * items.size();
        }

        return new int[] { listView.getLayoutParams().width, listView.getLayoutParams().height };
    }

    /**
     * Editor modes 1 and 2 count as compact. This picks the smaller background, hides the option
     * button and changes the adapter's layout flag.
     */
    protected boolean isCompactMode() {
        if( editor.getMode() == 1 || editor.getMode() == 2 )
            return true;

        return false;
    }

    /**
     * Returns -1 when no row is enabled. With several enabled rows it keeps the last one seen.
     */
    private int lastEnabledIndex() {
        int temp = -1;
        for( int i = 0; i < adapter.getCount(); i++ ) {
            if( adapter.isEnabled( i ) )
                temp = i;
        }
        return temp;
    }

    private int firstEnabledIndex() {
        for( int i = 0; i < adapter.getCount(); i++ ) {
            if( adapter.isEnabled( i ) )
                return i;
        }
        return -1;
    }

    public boolean isShowing() {
        return ( popupWindow != null && popupWindow.isShowing() );
    }

    public boolean dismiss() {
        // The edit control's alert dialog is closed even when no popup is open. The return value
        // reports only whether a popup was closed.
        AlertDialog alertDialog = editor.getEditCtrl().getAlertDialog();
        if (alertDialog != null)
            alertDialog.dismiss();

        if( popupWindow != null ) {
            popupWindow.dismiss();
            popupWindow = null;
            System.gc();
            return true;
        }
        return false;
    }

    public void show( View parent ) {

        // Closing first means each instance holds at most one PopupWindow; show can be called
        // again to rebuild it.
        dismiss();

        LayoutInflater layoutInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(LayoutRes.search_case_window, null);
        contentView.setOnTouchListener( touchListener );

        listView = (ListView)contentView.findViewById(IdRes.ListSearchOption);
        optionButton =  (Button)contentView.findViewById( IdRes.ListSearchOptionButton );
        optionLayout = (RelativeLayout)contentView.findViewById( IdRes.ListSearchOptionLayout );

        // The order matters. buildItems fills items and needs optionButton, setupListView needs
        // items, and configurePopup needs the list size and creates popupWindow.
        buildItems( editor.getMode() );
        int[] widthHeight = setupListView();
        configurePopup( widthHeight[0], widthHeight[1] );

        switch( mode ) {
            case 2:
                editor.setShowGrid(true);
                popupWindow.showAsDropDown(parent, 0, 0);
                break;

            case 3:
                editor.setToolbarVisible(true);
                popupWindow.showAsDropDown(parent, 0, 0);

                // The keyboard is hidden 500 ms later on the current thread's Looper, after the
                // find popup has appeared.
                new Handler().postDelayed( new Runnable() {

                    @Override
                    public void run() {
                        SoftKeyboard softKeyboard = new SoftKeyboard(activity);
                        softKeyboard.hideKeyboardFromDialog();
                    }
                }, 500 );
                break;
        }
        popupWindow.update();
    }

    protected void configurePopup(int width, int height) {
        // The title button's layout height is added to the popup height unless the button ends up
        // hidden.
        int heightTitleName = optionButton.getLayoutParams().height;
        int topBottomPadding;
        int bgID;

        if( isCompactMode() ) {
            bgID = DrawableRes.popover_bg;
        } else {
            bgID = DrawableRes.popover_bg_01;
        }
        optionLayout.setBackgroundResource( bgID );

        Drawable drawable = activity.getResources().getDrawable( bgID );
        Rect rect = new Rect();
        drawable.getPadding(rect);
        // The background drawable's padding is added so the list is not clipped by the popover
        // frame.
        topBottomPadding = rect.bottom + rect.top;
        int removeHeight = (int) DisplayUtil.dpToPx( activity, 9.5f );

        // The total is list height, title height, vertical padding and 9.5 dp. For example, 260 +
        // 120 + 40 + 28 gives 448 px.
        popupWindow = new PopupWindow(contentView, width, height + heightTitleName + topBottomPadding + removeHeight );
        // ColorDrawable(0) is fully transparent, so only the layout's own popover background
        // shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0) );
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

            @Override
            public void onDismiss() {
                editor.setSpellCheck(false);
                editor.setMenuVisible(false);
                editor.setShowGrid(false);
                editor.setToolbarVisible(false);
            }
        });
        // Making the window focusable lets the content view, which is focusable in touch mode,
        // receive the key events sent to keyListener.
        popupWindow.setFocusable( true );
        popupWindow.setTouchable( true );
        popupWindow.setOutsideTouchable( true );
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setOnKeyListener( keyListener );
        popupWindow.setAnimationStyle(StyleRes.CustomLeftPopupAnimation);

        // This runs after buildItems, so it overrides the visibility buildItems set. Compact mode
        // or B2BConfig.alwaysDisabled then hide the button and shrink the popup to list height
        // plus padding, dropping the title height and the 9.5 dp.
        optionButton.setVisibility( View.VISIBLE );
        optionButton.setOnClickListener( clickListener );

        // For a large file the button stays visible but does not respond to clicks.
        if( editor.isLargeFile() ) {
            optionButton.setEnabled( false );
        }

        if( isCompactMode() || B2BConfig.alwaysDisabled() ) {
            optionButton.setVisibility( View.GONE );
            popupWindow.setHeight( height  + topBottomPadding );
        }

        if( mode == 2 )
            optionButton.setText( StringRes.dm_replace_mode );

        if( mode == 3 )
            optionButton.setText( StringRes.dm_find_mode );
    }

    protected MultiAdapter createAdapter() {
        return new MultiAdapter( activity, items, null, isCompactMode() );
    }

    /**
     * The parameter is the editor's mode, while this.mode is the popup mode. An editor mode other
     * than 0, 1 or 2 leaves items empty.
     */
    private void buildItems(int mode) {
        if( items != null )
            items = null;

        items = new ArrayList<MultiAdapterItem>();

        MultiAdapterItem itemMatchCaseForReplace = new MultiAdapterItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, DrawableRes.cm_checkbox_selector_common, activity.getResources().getString(StringRes.dm_searchdlg_matchcase), 9, true );
        // setIndex is given the divider colour value, not a position.
        itemMatchCaseForReplace.setIndex( activity.getResources().getColor(ColorRes.cm_menu_list_divider) );

        MultiAdapterItem itemWholeWordForReplace = new MultiAdapterItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, DrawableRes.cm_checkbox_selector_common, activity.getResources().getString(StringRes.dm_searchdlg_wholeword), 11, true );
        itemWholeWordForReplace.setIndex( activity.getResources().getColor(ColorRes.cm_menu_list_divider) );

        MultiAdapterItem itemMatchCaseForFind = new MultiAdapterItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, DrawableRes.cm_checkbox_selector_common, activity.getResources().getString(StringRes.dm_searchdlg_matchcase), 10, true );
        itemMatchCaseForFind.setIndex( activity.getResources().getColor(ColorRes.cm_menu_list_divider) );

        MultiAdapterItem itemWholeWordForFind = new MultiAdapterItem(MultiAdapter.ITEM_TYPE.POPOVER_TYPE_03, DrawableRes.cm_checkbox_selector_common, activity.getResources().getString(StringRes.dm_searchdlg_wholeword), 12, true );
        itemWholeWordForFind.setIndex( activity.getResources().getColor(ColorRes.cm_menu_list_divider) );

        // The option button is only shown for editor mode 0
        switch( mode ) {
            case 1:
                if( this.mode == 2 ) {
                    items.add( itemMatchCaseForReplace );
                    items.add( itemWholeWordForReplace );
                    optionButton.setVisibility( View.GONE );

                } else if( this.mode == 3 ) {
                    items.add( itemMatchCaseForFind );
                    items.add( itemWholeWordForFind );
                    optionButton.setVisibility( View.GONE );
                }
                break;

            case 0:
                if( this.mode == 2 ) {
                    items.add( itemMatchCaseForReplace );
                    items.add( itemWholeWordForReplace );
                    optionButton.setVisibility( View.VISIBLE );

                } else if( this.mode == 3 ) {
                    items.add( itemMatchCaseForFind );
                    items.add( itemWholeWordForFind );
                    optionButton.setVisibility( View.VISIBLE );
                }
                break;

            case 2:
                if( this.mode == 2 ) {
                    items.add( itemMatchCaseForReplace );
                    items.add( itemWholeWordForReplace );
                    optionButton.setVisibility( View.GONE );

                } else if( this.mode == 3 ) {
                    items.add( itemMatchCaseForFind );
                    items.add( itemWholeWordForFind );
                    optionButton.setVisibility( View.GONE );
                }
                break;
        }
    }

    /**
     * Requires show to have run so that items holds at least one entry and adapter exists. The
     * refresh is posted to the UI thread, so this may be called from another thread.
     */
    public void setMatchCaseOption( boolean checked ) {
        if( checked )
            items.get(0).setRightButtonState( MultiAdapter.STATE_RIGHT_BUTTON.SELECTED );
        else
            items.get(0).setRightButtonState( MultiAdapter.STATE_RIGHT_BUTTON.FALSE );

        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        } );
    }

    /**
     * Requires at least two items, as built for popup modes 2 and 3.
     */
    public void setWholeWordOption( boolean checked ) {
        if( checked )
            items.get(1).setRightButtonState( MultiAdapter.STATE_RIGHT_BUTTON.SELECTED );
        else
            items.get(1).setRightButtonState( MultiAdapter.STATE_RIGHT_BUTTON.FALSE );

        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        } );
    }

    @Override
    public boolean handleKey(View view, int keyCode, KeyEvent key) {

        // Returns false, so the list still moves its own selection. Only the wrap is added here.
        // With two rows, DOWN on row 1 (count minus 1) sets wrapPending, and the next DOWN selects
        // row 0.
        if( listView != null ) {
            switch( keyCode ) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (wrapPending) {
                        listView.setSelection( firstEnabledIndex() );
                        wrapPending = false;

                    } else if( listView.getSelectedItemPosition() == listView.getCount() - 1 ) {
                        wrapPending = true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (wrapPending) {
                        listView.setSelection( lastEnabledIndex() );
                        wrapPending = false;

                    } else if( firstEnabledIndex() != -1 && listView.getSelectedItemPosition() == firstEnabledIndex() ) {
                        wrapPending = true;
                    }
                    break;
            }
            return false;
        }

        if( popupWindow != null ) {
            switch( keyCode ) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    dismiss();
                    return true;

                case KeyEvent.KEYCODE_MENU:
                    this.dismiss();
                    editor.setEditable( false );
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    listView.requestFocus();
                    listView.setSelection( firstEnabledIndex());
                    break;
            }
        }

        return false;
    }
}
