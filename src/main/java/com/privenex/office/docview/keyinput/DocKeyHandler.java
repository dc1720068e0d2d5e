/*
 * Turns hardware key presses in the document view into engine commands and keeps the input
 * method's selection in step with them. onKeyDown sorts each press by modifier state: Ctrl alone
 * and Ctrl+Shift map keys to font style, font size and paragraph-alignment messages on the
 * DocumentEditor or forward them to the view dispatcher, and other presses become caret moves or
 * character inserts through EvInterface. onKeyUp handles Ctrl+Shift format copy and paste. Most
 * handled keys end with updateCaretPos, which reports the IME editable's selection to
 * InputMethodManager. Both key paths and updateCaretPos read and write the GestureStateControl
 * zoom, scroll and selection flags.
 */
package com.privenex.office.docview.keyinput;

import android.app.Activity;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.DocumentEditor;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.docview.gesture.GestureStateControl;
import com.privenex.office.docview.view.EventCallback;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.StringRes;

import app.log.AppLog;

public class DocKeyHandler implements E.EV_DOCTYPE, E.EV_GUI_EVENT, E.EV_STATUS, E.EV_CHAR_INPUT, E.EV_VKEYS, E.EV_EDIT_OBJECT_TYPE
{
    protected DocumentEditor editor = null;
    protected Activity activity = null;
    /**
     * Holds the zoom, scroll and selection flags. They decide whether delete keys reach the
     * engine, whether a key release clears multi-select, whether format paste runs and whether
     * updateCaretPos restarts input.
     */
    protected GestureStateControl gestureController = null; 
    
    /**
     * Fetched from EvInterface.getInterface() when first needed in onKeyDown or updateCaretPos;
     * onKeyUp uses whatever is already stored.
     */
    protected EvInterface evInterface = null;
    /**
     * Re-read from the view on every onKeyDown and on every updateCaretPos call with a non-null
     * view.
     */
    private InputIMEProc imeProcessor = null;
    protected EventCallback viewDispatcher = null;
    protected View view;
    
    /**
     * The view's context is cast to Activity, so the view must be hosted by an Activity. The
     * activity is used only as the context for the toasts in onKeyUp.
     */
    public DocKeyHandler(GestureStateControl gestureController, DocumentEditor documentEditor, View view, EventCallback viewDispatcher)
    {
        this.gestureController = gestureController;
        this.editor = documentEditor;
        this.viewDispatcher = viewDispatcher;
        this.activity = (Activity)view.getContext();
        this.view = view;
    }

    /**
     * Acts only on ACTION_DOWN and returns true when the key was consumed; false leaves it to the
     * platform. The view must implement ImeProvider because it is cast on every call. Branches run
     * in order: Ctrl without Shift, then Ctrl with Shift, then plain or Shift keys. A press not
     * returned by these falls through to the shared Tab, Enter, paste, paging, Home/End and arrow
     * handlers at the end.
     */
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        if (evInterface == null) {
            evInterface = EvInterface.getInterface();
        }
        
        imeProcessor = ((ImeProvider) view).getIMEProc();
        
        if( event.getAction() == KeyEvent.ACTION_DOWN )
        {
            // The Ctrl and Shift bits are forced into the meta state, so ICaretMove and
            // ICharInsert receive them in the combined value even if getMetaState lacks them.
            int metaState = event.getMetaState();
            if( event.isCtrlPressed() )
                metaState |= KeyEvent.META_CTRL_ON;
            if( event.isShiftPressed() )
                metaState |= KeyEvent.META_SHIFT_ON;
            
            // Ctrl without Shift, with Alt either up or down. Keys not matched in this chain fall
            // through to the shared handlers, so Ctrl+Tab and Ctrl+Enter still insert.
            if( event.isCtrlPressed() && !event.isShiftPressed() )
            {
                if( keyCode == KeyEvent.KEYCODE_P )
                {
                    // Shortcuts of this kind (P, S, V, A, C, D, F, H, K, M, X, Y, Z and several
                    // F-keys) are not acted on here. The raw KeyEvent is forwarded to
                    // viewDispatcher.onTouchDraw with the fixed code 48.
                    viewDispatcher.onTouchDraw( 48, 0, 0, 0, 0, event );
                    updateCaretPos( true, true );
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_R )   // ctrl+R : paragraph align 1
                {
                    if( event.isCtrlPressed() )
                    {
                        editor.onActivityMessage( ActivityMsg.eOnSetPAlignEditPanel, 1, 0, 0, 0, 0 );
                        
                        updateCaretPos( true, true );
                        return true;
                    }
                }
                else if( keyCode == KeyEvent.KEYCODE_S )
                {
                    viewDispatcher.onTouchDraw( 48, 0, 0, 0, 0, event );
                    updateCaretPos( true, true );
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_U )   // Underline
                {
                    // Doc type 2 builds the font attributes itself and sets them through TextAPI.
                    // Other types send a font-style message with mask 128 and a value taken from
                    // the current flags.
                    if( editor.getDocInfo().getDocType() == 2 )
                    {
                        SheetCellAPI.SheetCellProperties cellProps = SheetCellAPI.getSheetCellInstance().getCellLayout();
                        TextAPI.FontAttributes attrFont = TextAPI.getInstance().getFontAttributes();
                        // Underline is switched on only when the current type is 0 and the cell
                        // layout's span start and end are both 0; any other state clears it.
                        if( attrFont.underlineType == 0
                            && cellProps.spanStart == 0
                            && cellProps.spanEnd == 0 )
                        {
                            // turn underline on
                            attrFont.underlineType = 1;
                            attrFont.fontAttMask = 128;
                            attrFont.fontAttFlags = 256;
                            attrFont.undoable = true;
                        }
                        else
                        {
                            // clear the underline bit
                            attrFont.underlineType = 0;
                            attrFont.fontAttMask = 128;
                            // Only the 0x100 bit is cleared, and the other flag bits read from the
                            // current attributes are kept, so flags 0x500 become 0x400.
                            attrFont.fontAttFlags &= ~0x100;
                            attrFont.undoable = true;
                        }
                        TextAPI.getInstance().setFontAttributes( attrFont );
                    }
                    else
                    {
                        // Toggles on the current 0x100 bit: when the bit is clear, 256 is sent to
                        // set it; when it is set, 0 is sent to remove it.
                        int paramUnderline = ( TextAPI.getInstance().getFontAttributes().fontAttFlags & 0x100 ) == 0 ? 256 : 0;
                        editor.onActivityMessage( ActivityMsg.eOnSetFontStyleEditPanel, 128, paramUnderline, 0, 0, 0 );
                    }
                    
                    updateCaretPos( true, true );
                    return true;    
                }
                else if( keyCode == KeyEvent.KEYCODE_V )
                {
                    viewDispatcher.onTouchDraw( 48, 0, 0, 0, 0, event );
                    updateCaretPos( true, true );
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_LEFT_BRACKET )   // size - 1, not below 1
                {
                    float fontSize = TextAPI.getInstance().getFontAttributes().fontSize;
                    // The cast truncates fractional sizes and a size of 1 is kept, so 10.5 becomes
                    // 9 and 1 stays 1.
                    int newSize = (int)fontSize == 1 ? (int)fontSize : (int)fontSize - 1;
                    editor.onActivityMessage( ActivityMsg.eOnSetFontSizeEditPanel, newSize, 0, 0, 0, 0 );
                    updateCaretPos( true, true );
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_RIGHT_BRACKET )  // size + 1, not above 127
                {
                    float fontSize = TextAPI.getInstance().getFontAttributes().fontSize;
                    // Mirrors the decrease with 127 as the cap, so 12.0 becomes 13 and 127 stays
                    // 127.
                    int newSize = (int)fontSize == 127 ? (int)fontSize : (int)fontSize + 1;
                    editor.onActivityMessage( ActivityMsg.eOnSetFontSizeEditPanel, newSize, 0, 0, 0, 0 );
                    updateCaretPos( true, true );
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_A || keyCode == KeyEvent.KEYCODE_C
                        || keyCode == KeyEvent.KEYCODE_D || keyCode == KeyEvent.KEYCODE_F )
                {
                    viewDispatcher.onTouchDraw( 48, 0, 0, 0, 0, event );
                    updateCaretPos( true, true );
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_B )  // Bold
                {
                    int paramBold = 0;
                    // For doc type 2 the toggle comes from the cell layout's zoomLevel field
                    // rather than the font flags: a positive value sends 0, otherwise 1024. Other
                    // types send 0 when bit 0x400 is set and 1024 when it is clear. The message
                    // always carries mask 32.
                    if( editor.getDocInfo().getDocType() == 2 )
                    {
                        paramBold = SheetCellAPI.getSheetCellInstance().getCellLayout().zoomLevel > 0 ? 0 : 1024 ;
                    }
                    else
                    {
                        paramBold = ( TextAPI.getInstance().getFontAttributes().fontAttFlags & 0x400 ) != 0 ? 0 : 1024;
                    }
                    
                    editor.onActivityMessage( ActivityMsg.eOnSetFontStyleEditPanel, 32, paramBold, 0, 0, 0 );
                    updateCaretPos( true, true );
                    
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_E )   // ctrl+E : paragraph align 2
                {
                    editor.onActivityMessage( ActivityMsg.eOnSetPAlignEditPanel, 2, 0, 0, 0, 0 );
                    updateCaretPos( true, true );
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_H || keyCode == KeyEvent.KEYCODE_K || keyCode == KeyEvent.KEYCODE_M )
                {
                    viewDispatcher.onTouchDraw( 48, 0, 0, 0, 0, event );
                    updateCaretPos( true, true );
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_I )  // Italic
                {
                    int paramItalic = 0;
                    // Same pattern as bold. Doc type 2 reads the cell layout's rowIndex field
                    // (positive sends 0, otherwise 512). Other types test bit 0x200. The message
                    // carries mask 64.
                    if( editor.getDocInfo().getDocType() == 2 )
                    {
                        paramItalic = SheetCellAPI.getSheetCellInstance().getCellLayout().rowIndex > 0 ? 0 : 512 ; 
                    }
                    else
                    {
                        paramItalic = ( TextAPI.getInstance().getFontAttributes().fontAttFlags & 0x200 ) != 0 ? 0 : 512 ;
                    }
                    
                    editor.onActivityMessage( ActivityMsg.eOnSetFontStyleEditPanel, 64, paramItalic, 0, 0, 0 );
                    updateCaretPos( true, true );
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_J )   // ctrl+J : paragraph align 3
                {
                    editor.onActivityMessage( ActivityMsg.eOnSetPAlignEditPanel, 3, 0, 0, 0, 0 );
                    updateCaretPos( true, true );
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_L )   // ctrl+L : paragraph align 0
                {
                    editor.onActivityMessage( ActivityMsg.eOnSetPAlignEditPanel, 0, 0, 0, 0, 0 );
                    updateCaretPos( true, true );
                    return true;
                }
                else if( keyCode == KeyEvent.KEYCODE_X || keyCode == KeyEvent.KEYCODE_Y || keyCode == KeyEvent.KEYCODE_Z )
                {
                    viewDispatcher.onTouchDraw( 48, 0, 0, 0, 0, event );
                    updateCaretPos( true, true );
                    return true;
                }
            }
            else if( event.isCtrlPressed() && event.isShiftPressed() )
            {
                // Ctrl+Shift+G or H is forwarded to the dispatcher but still returns false, so the
                // platform also sees the press.
                if( keyCode == KeyEvent.KEYCODE_G || keyCode == KeyEvent.KEYCODE_H )
                {
                    viewDispatcher.onTouchDraw( 48, 0, 0, 0, 0, event );
                    return false;
                }
                else if( keyCode == KeyEvent.KEYCODE_COMMA )    // size small
                {
                    if( event.isCtrlPressed() && event.isShiftPressed() )
                    {
                        TextAPI.FontAttributes attrFont = TextAPI.getInstance().getFontAttributes();
                        int newSize = 0;
                        // Sizes step down a ladder. Sizes 2 to 12 drop by 1, so 12 becomes 11.
                        // Sizes 13 to 28 drop to the next lower even size, so 21 becomes 20 and 20
                        // becomes 18. Higher sizes snap down to 28, 36, 48 or 72, and anything
                        // above 120 becomes 120.
                        if( (int)attrFont.fontSize > 1 && (int)attrFont.fontSize <= 12 )
                        {   // 1 ~ 12
                            newSize = (int)attrFont.fontSize - 1;
                        }
                        else if( (int)attrFont.fontSize > 12 && (int)attrFont.fontSize <= 28 )
                        {   // 12 ~ 28
                            newSize = (int)attrFont.fontSize - 2 + (int)attrFont.fontSize % 2;
                        }
                        else if( (int)attrFont.fontSize > 28 && (int)attrFont.fontSize <= 36 )
                        {
                            newSize = 28;
                        }
                        else if( (int)attrFont.fontSize > 36 && (int)attrFont.fontSize <= 48 )
                        {
                            newSize = 36;
                        }
                        else if( (int)attrFont.fontSize > 48 && (int)attrFont.fontSize <= 72 )
                        {   // 48 ~ 72
                            newSize = 48;
                        }
                        else if( (int)attrFont.fontSize > 72 && (int)attrFont.fontSize <= 80 )
                        {
                            newSize = 72;
                        }
                        else if( (int)attrFont.fontSize > 120 )
                        {   // 120 ~
                            newSize = 120;
                        }
                        else
                        {   // 그 외 : 10Point 씩 감소
                            // Covers 81 to 120 and sizes of 1 or less. A multiple of ten drops by
                            // ten, so 120 becomes 110. Other sizes drop to the ten below, so 95
                            // becomes 95 - 10 + 5 = 90. A size of 1 stays 1.
                            newSize = ( int )attrFont.fontSize == 1 ? ( int )attrFont.fontSize : (int)attrFont.fontSize - 10 + (int)attrFont.fontSize % 10;
                        }
                        
                        editor.onActivityMessage( ActivityMsg.eOnSetFontSizeEditPanel, newSize, 0, 0, 0, 0 );
                        updateCaretPos( true, true );
                        return true;
                    }
                }
                else if( keyCode == KeyEvent.KEYCODE_PERIOD )   // size big
                {
                    TextAPI.FontAttributes attrFont = TextAPI.getInstance().getFontAttributes();
                    int newSize = 0;
                    // Mirrors the smaller ladder. Sizes below 12 grow by 1, so 11 becomes 12.
                    // Sizes 12 to 27 rise to the next even size, so 12 becomes 14 and 13 becomes
                    // 14. Higher sizes snap up to 36, 48, 72 or 80, and 120 or more becomes 127.
                    if( (int)attrFont.fontSize < 12 )
                    {   // ~ 12
                        newSize = (int)attrFont.fontSize + 1;
                    }
                    else if( (int)attrFont.fontSize < 28 )
                    {   // 12 ~ 28
                        newSize = (int)attrFont.fontSize + 2 - (int)attrFont.fontSize % 2;
                    }
                    else if( (int)attrFont.fontSize >= 28 && (int)attrFont.fontSize < 36)
                    {
                        //  28 ~ 36
                        newSize = 36;
                    }
                    else if( (int)attrFont.fontSize >= 36 && (int)attrFont.fontSize < 48 )
                    {   
                        newSize = 48;
                    }
                    else if( (int)attrFont.fontSize >= 48 && (int)attrFont.fontSize < 72 )
                    {   // 48 ~ 72
                        newSize = 72;
                    }
                    else if( (int)attrFont.fontSize >= 72 && (int)attrFont.fontSize < 80 )
                    {
                        newSize = 80;
                    }
                    else if( (int)attrFont.fontSize >= 120 )
                    {
                        // 120 ~
                        newSize = 127;
                    }
                    else
                    {   // 그 외 : 10Point 씩 증가
                        // Covers 80 to 119 by rounding up to the next multiple of ten, so 80
                        // becomes 90, 85 becomes 90 and 119 becomes 120.
                        newSize = (int)attrFont.fontSize + 10 - (int)attrFont.fontSize % 10;
                    }
                    editor.onActivityMessage( ActivityMsg.eOnSetFontSizeEditPanel, newSize, 0, 0, 0, 0 );
                    updateCaretPos( true, true );
                    
                    return true;
                }
                
            }
            else if( !event.isAltPressed() || event.isShiftPressed() )
            {
                // With Ctrl up, this is true for plain keys and for Alt+Shift. Shift without Alt
                // goes to the else branch, where only Tab is handled, so Shift+arrows reach the
                // shared arrow handlers with META_SHIFT_ON.
                if( event.isAltPressed() || !event.isShiftPressed() || event.isCtrlPressed() )
                {
                    if( keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT )
                    {
                        viewDispatcher.onTouchDraw( 48, 0, 0, 0, 0, event );
                        return true;
                    }
                    else if( keyCode == KeyEvent.KEYCODE_DEL )
                    {
                        // Delete keys reach the engine only while the zoom flag is off; when it is
                        // on, false is returned. Unlike most keys, these paths do not call
                        // updateCaretPos.
                        if( !this.gestureController.isZoomEnabled() )
                        {
                            evInterface.ICharInsert( 2, 8, 0, 0 );
                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    }
                    else if( keyCode == KeyEvent.KEYCODE_FORWARD_DEL )
                    {
                        if( !this.gestureController.isZoomEnabled() )
                        {
                            EvInterface.getInterface().ICharInsert( 2, 46, 0, 0 );
                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    }
                    else if( keyCode == KeyEvent.KEYCODE_F12 )
                    {
                        viewDispatcher.onTouchDraw( 48, 0, 0, 0, 0, event );
                        updateCaretPos( true, true );
                        return true;
                    }
                    else if( keyCode == 221 || keyCode == 231 )   // paste
                    {
                        editor.onActivityMessage( ActivityMsg.ON_PASTE, 0, 0, 0, 0 );
                        return true;
                    }
                    else if( keyCode == KeyEvent.KEYCODE_F1 || keyCode == KeyEvent.KEYCODE_F2 )
                    {
                        viewDispatcher.onTouchDraw( 48, 0, 0, 0, 0, event );
                        updateCaretPos( true, true );
                        return true;
                    }
                    else if( keyCode == KeyEvent.KEYCODE_DPAD_DOWN )
                    {
                        // For doc type 3 with no caret, Down is returned to the platform when the
                        // engine reports object type 0. Otherwise it moves the caret like the
                        // shared Down handler.
                        if( editor.getDocInfo().getDocType() == 3 && evInterface.IGetCaretInfo_Editor().bCaret == 0 )
                        {
                            if( evInterface.IGetBWPGrapAttrInfo_Editor().eObjectType == 0 )
                                return false;
                        }

                        evInterface.ICaretMove( 1, metaState );
                        updateCaretPos( true, true );
                        return true;
                    }
                    else if( keyCode == KeyEvent.KEYCODE_DPAD_LEFT )
                    {
                        evInterface.ICaretMove( 2, metaState );
                        updateCaretPos( true, true );
                        return true;
                    }
                    else if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT )
                    {
                        evInterface.ICaretMove( 3, metaState );
                        updateCaretPos( true, true );
                        return true;
                    }
                }
                else if( keyCode == KeyEvent.KEYCODE_TAB )   // shift+tab
                {
                    // Shift+Tab passes metaState as the third argument and 1 as the fourth, while
                    // plain Tab below passes 0 and metaState.
                    evInterface.ICharInsert( 0, 9, metaState, 1 );
                    updateCaretPos( true, true );

                    return true;
                }
            }
            
            // Shared handlers for every press not consumed above, including Ctrl-only keys with no
            // shortcut, Alt without Shift, and Shift keys other than Tab.
            if( keyCode == KeyEvent.KEYCODE_TAB )
            {
                evInterface.ICharInsert( 0, 9, 0, metaState );
                updateCaretPos( true, true );
                return true;
            }
            else if( keyCode == KeyEvent.KEYCODE_ENTER )
            {
                evInterface.ICharInsert( 0, 10, 0, 0 );
                updateCaretPos( true, true );
                
                return true;
            }
            else if( keyCode == 221 || keyCode == 231 )   // paste
            {
                editor.onActivityMessage( ActivityMsg.ON_PASTE, 0, 0, 0, 0 );
                return true;
            }
            else if( keyCode == KeyEvent.KEYCODE_PAGE_UP ) // Pgup key
            {
                // Doc type 3 leaves paging to the platform.
                if( editor.getDocInfo().getDocType() == 3 )
                    return false;

                evInterface.ICaretMove( 6, metaState );
                updateCaretPos( true, true );
                return true;
            }
            else if( keyCode == KeyEvent.KEYCODE_PAGE_DOWN ) // Pgdn key
            {
                if( editor.getDocInfo().getDocType() == 3 )
                    return false;

                evInterface.ICaretMove( 7, metaState );
                updateCaretPos( true, true );
                return true;
            }
            else if( keyCode == KeyEvent.KEYCODE_MOVE_HOME )   // home key
            {
                // Home and End are left to the platform for doc type 1 while the engine's editor
                // mode is 0; the same check guards End below.
                if( ( editor.getDocInfo().getDocType() == 1 ) && ( EvInterface.getInterface().IGetEditorMode() == 0 ) )
                    return false;

                evInterface.ICaretMove( 4, metaState );
                updateCaretPos( true, true );
                return true;
            }
            else if( keyCode == KeyEvent.KEYCODE_MOVE_END ) // end Key
            {
                if( ( editor.getDocInfo().getDocType() == 1 ) && ( EvInterface.getInterface().IGetEditorMode() == 0 ) )
                    return false;

                evInterface.ICaretMove( 5, metaState );
                updateCaretPos( true, true );
                return true;
            }
            else if( keyCode == KeyEvent.KEYCODE_DPAD_UP )
            {

                // Up is handled only here. The Down, Left and Right handlers below serve presses
                // with Shift, Ctrl or Alt, because plain presses were taken by the earlier branch.
                evInterface.ICaretMove( 0, metaState );
                updateCaretPos( true, true );
                return true;
            }
            else if( keyCode == KeyEvent.KEYCODE_DPAD_DOWN )
            {
                evInterface.ICaretMove( 1, metaState );
                updateCaretPos( true, true );
                return true;
            }
            else if( keyCode == KeyEvent.KEYCODE_DPAD_LEFT )
            {
                evInterface.ICaretMove( 2, metaState );
                updateCaretPos( true, true );
                return true;
            }
            else if( keyCode == KeyEvent.KEYCODE_DPAD_RIGHT )
            {
                evInterface.ICaretMove( 3, metaState );
                updateCaretPos( true, true );
                return true;
            }
        }

        // Non-ACTION_DOWN events and unmatched keys are left to the platform.
        return false;
    }

    /** Hands a key to onKeyDown or onKeyUp by its action. */
    public boolean handleKeyEvent( int keyCode, KeyEvent event )
    {
        // Every action other than ACTION_DOWN, including ACTION_MULTIPLE, goes to onKeyUp, which
        // acts beyond its scroll reset only on ACTION_UP.
        if( event.getAction() == KeyEvent.ACTION_DOWN )
            return onKeyDown( keyCode, event );
        return onKeyUp( keyCode, event );
    }

    /**
     * The scroll reset runs first for any action. After it, only ACTION_UP with Ctrl+Shift+V or
     * Ctrl+Shift+C is consumed.
     */
    public boolean onKeyUp( int keyCode, KeyEvent event )
    {
        if( this.gestureController.isScrollEnabled() )
        {
            // Releasing a key with neither Shift nor Ctrl held ends multi-select and clears the
            // scroll flag.
            if( !event.isShiftPressed() && !event.isCtrlPressed() )
            {
                ShapeAPI.getShapeInstance().setMultiSelect( false );
                this.gestureController.setScrollEnabled( false );
            }
        }

        if( event.getAction() == KeyEvent.ACTION_UP )
        {
            switch( keyCode )
            {
                case KeyEvent.KEYCODE_V:
                {   // Format Paste : ctrl+shift
                    if( event.isCtrlPressed() && event.isShiftPressed() )
                    {
                        // Format paste runs only while the selection flag is set, and
                        // updateCaretPos sets that flag on each hard commit.
                        if( this.gestureController.isSelectionEnabled() )
                        {
                            evInterface.ISetFormCopyPaste( 1, 0 );
                            ToastUtil.showToast( activity, StringRes.paste_has_done );
                            return true;
                        }
                    }
                }
                    // nothing pasted: continue with format copy
                case KeyEvent.KEYCODE_C:
                {   // Format Copy : ctrl+shift
                    if( event.isCtrlPressed() && event.isShiftPressed() )
                    {
                        evInterface.ISetFormCopyPaste( 0, 3 );
                        ToastUtil.showToast( activity, StringRes.copy_has_done );
                        // Setting the zoom flag changes later behaviour: delete keys then return
                        // false, and the next updateCaretPos call with both commits restarts the
                        // IME.
                        this.gestureController.setZoomEnabled( true );
                        return true;
                    }
                }
                    // Other keys, and V or C without both Ctrl and Shift, return false.
                    break;
            }
        }
        return false;
    }


    /**
     * Reports the IME's selection and composing range to InputMethodManager after an engine edit.
     * Every call in this class passes true for both flags, which clears the editable and reports
     * no composing span. Returns without action when the IME processor, gesture controller or view
     * is missing, or when the view is not the active input target.
     */
    public void updateCaretPos( boolean bSoftCommit, boolean bHardCommit )
    {

        if( view != null )
        {
            imeProcessor = ((ImeProvider) view).getIMEProc();
        }
        if( imeProcessor == null )
        {
            return;
        }
        
        if( evInterface == null ) {
            evInterface = EvInterface.getInterface();
        }

        if( gestureController == null )
        {
            return;
        }

        if( view == null )
        {
            return;
        }

        InputMethodManager imm = InputMethodUtil.getInputMethodManager( view.getContext() );
        if( imm != null && imm.isActive( view ) )
        {
            int batchNesting = imeProcessor.getBatchNesting();
            String TAG = "InputOnKeyProc";
            AppLog.logWarning( TAG, "=============================================" );
            AppLog.logInfo( TAG, "[updateCaretPos] bSoftCommit : " + bSoftCommit + ", bHardCommit : " + bHardCommit + ", batchEdit : " + batchNesting );

            // A nonzero batch nesting makes the method return before any IME state is touched.
            if( batchNesting != 0 )
            {
                return;
            }

            if( bSoftCommit && bHardCommit )
            {
                if( gestureController.isZoomEnabled() )
                {   // reset the IME state
                    AppLog.logDebug( TAG, "[updateCaretPos] restartInput" );
                    // Only when the zoom flag is set: reports an empty selection with no composing
                    // span (-1, -1), then restarts input.
                    imm.updateSelection( view, 0, 0, -1, -1 );
                    imm.restartInput( view );
                }
            }

        
            if( bHardCommit )
            {
                // A hard commit empties the IME's editable and sets the selection flag that
                // Ctrl+Shift+V format paste checks in onKeyUp.
                imeProcessor.clearEditable();
                gestureController.setSelectionEnabled( true );
            }

            Editable editable = imeProcessor.getEditable();

            // Read after any clearing, so after a hard commit the offsets come from the emptied
            // editable.
            int selStart = Selection.getSelectionStart( editable );
            int selEnd = Selection.getSelectionEnd( editable );
            int candStart = -1;
            int candEnd = -1;
            // Composing bounds are read only when text is present and the commit is not soft;
            // otherwise -1 tells the IME there is no composing region.
            if( editable.length() > 0 && !bSoftCommit )
            {
                candStart = BaseInputConnection.getComposingSpanStart( editable );
                candEnd = BaseInputConnection.getComposingSpanEnd( editable );
            }

            // The selection end offset is handed to the gesture controller's pan mode before the
            // IME is updated.
            gestureController.setPanMode( selEnd );
            AppLog.logDebug( TAG, "updateCaretPos selStart=" + selStart + " sedEnd=" + selEnd + " candStart=" + candStart + " candEnd="
                    + candEnd );
            imm.updateSelection( view, selStart, selEnd, candStart, candEnd );
        }
    }
}
