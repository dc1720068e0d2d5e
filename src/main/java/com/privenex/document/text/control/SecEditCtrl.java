/*
 * Editor text control that installs its own gesture listener and popup-position handling, and
 * dismisses popups and TTS whenever the view or its window loses focus. It also handles a paste
 * key and turns the menu key into a click on the editor container's image view.
 */
package com.privenex.document.text.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;

public class SecEditCtrl extends EditCtrl
{
    public SecEditCtrl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void initListeners()
    {
        gestureDetector = new GestureDetector(getContext(), new EditGestureListener(this));

        // Records where a popup was placed, clamping a negative x to 0 so the stored position is
        // never negative.
        popupPositionListener = new PopupWindowHelper.PositionListener()
        {
            @Override
            public void onPositioned(int rightTop, int y)
            {
                if( rightTop < 0 )
                    rightTop = 0;

                popupPosition[0] = rightTop;
                popupPosition[1] = y;
            }
        };
    }

    protected void isSelectionVisible()
    {
        dismissPopupsAndTts();
    }

    @Override
    protected void onFocusChanged( boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged( focused, direction, previouslyFocusedRect );
        // Only losing focus dismisses popups; gaining focus just runs the superclass handling.
        if( focused == false )
            isSelectionVisible();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        // After pasting, returns false and does not pass the event to the superclass.
        if( keyCode == 221 )     // key code 221 pastes from the clipboard
            super.pasteFromClipboard();
        else
            return super.onKeyDown( keyCode, event );

        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyUp( int keyCode, KeyEvent event )
    {
        if( keyCode == KeyEvent.KEYCODE_MENU )
        {
            // the menu key acts like a click on the main menu button
            this.getEditorContainer().getImageView().callOnClick();
            return true;
        }
        else
            return super.onKeyUp( keyCode, event );
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        if( hasWindowFocus == false )
            isSelectionVisible();
    }

}
