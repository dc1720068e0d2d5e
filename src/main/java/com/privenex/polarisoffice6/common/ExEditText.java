/*
 * An EditText whose input, IME and text-menu behavior follow the runtime configuration in
 * B2BConfig and the SDK session. The constructors call init, which installs a single input filter,
 * a selection action-mode callback that removes Share and Text Assist items, and any configured
 * input type and IME options. The setImeOptions and setPrivateImeOptions overrides keep enforcing
 * the secure-keyboard rules on later calls. Select-all, cut, copy and paste go from
 * onTextContextMenuItem to handleContextMenuItem, which uses PhClipboardManager, optional
 * clipboard-callback filtering and partner notifications. A paste goes through pasteClipData and
 * adjustSpacing, which insert or remove one space on each side of the pasted text.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.TransformationMethod;
import android.text.style.SuggestionSpan;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.privenex.document.clipboard.PhClipboardManager;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomValue;
import com.privenex.sdk.SdkSession;
import app.util.DisplayUtil;

public class ExEditText extends EditText {

    /**
     * Lets a caller intercept key-down Back and Menu events before the IME gets them. Returning
     * true consumes the event.
     */
    public interface KeyPreImeListener{
        public boolean handleKey(int keyCode, KeyEvent event);
    }

    /**
     * The context given at construction. handleContextMenuItem returns false while it is null, and
     * pasteClipData uses it to coerce clip items to text.
     */
    private Context appContext;
    protected KeyPreImeListener keyPreImeListener;

    /**
     * The platform id of the Share item in the selection menu. The reference sits in its own
     * method so that the API-level annotation covers only this one use.
     */
    @TargetApi(23)
    private int getShareTextId(){
        return android.R.id.shareText;
    }

    /**
     * The platform id of the Text Assist item, at API 26. It is used with getShareTextId to filter
     * both the menu and item clicks.
     */
    @TargetApi(26)
    private int getTextAssistId(){
        return android.R.id.textAssist;
    }

    /**
     * Same as above, for API 23.
     */
    @TargetApi(23)
    private int getPasteAsPlainTextId(){
        return android.R.id.pasteAsPlainText;
    }

    public ExEditText(Context context) {
        this(context, null);
    }
    /**
     * Passes the platform editTextStyle attribute as the default style, so the view takes the same
     * theme defaults as a plain EditText.
     */
    public ExEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }
    public ExEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * This constructor calls the four-argument super constructor, which only newer API levels
     * have. The lint check is suppressed, so callers must check the API level themselves.
     */
    @SuppressLint("NewApi")
    public ExEditText(Context context, AttributeSet attrs, int defStyle, int defaultStyle ) {
        super(context, attrs, defStyle, defaultStyle);
        init(context);
    }

    /**
     * Runs after the superclass constructor has applied the XML attributes. Each setup step
     * therefore overrides what the attributes set.
     */
    private void init(Context context) {
        appContext = context;
        setupFilters();
        setupActionModeCallback();
        applyInputType();
        applyImeOptions();
    }

    /**
     * setFilters replaces the whole filter array, so a length filter set from XML is dropped and
     * only the DisplayUtil filter stays.
     */
    private void setupFilters() {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = DisplayUtil.createInputFilter();
        setFilters(filterArray);
    }

    /**
     * The configured value is OR-ed into the current input type, so flags can be added but never
     * removed. The custom value must be a non-null Integer for the cast and unboxing to work.
     */
    private void applyInputType() {
        if (B2BConfig.hasYInfo()) {
            int inputType = ((Integer) SdkSession.getInstance().getConfig().customValue.getCustomValue(IUserCustomValue.VALUE_TYPE.TEXTEDIT_INPUTTYPE)).intValue();
            setInputType(getInputType() | inputType);
        }
    }
    /**
     * Secure keyboard mode adds the no-personalized-learning flag and sets the private option
     * "nm". Otherwise the private options are cleared. Both setters are overridden below and apply
     * the same rule again.
     */
    private void applyImeOptions() {
        if (B2BConfig.isSecureKeyboard()) {
            setImeOptions(getImeOptions() | EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING);
            setPrivateImeOptions("nm");
        } else {
            setPrivateImeOptions(null);
        }
    }

    private void setupActionModeCallback() {
        // onCreateActionMode returns true so the menu is shown. onActionItemClicked returns false,
        // so the platform handles each click and routes it to onTextContextMenuItem.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return true;
            }
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                if (DisplayUtil.isTextActionFilterRequired()) {
                    final int shareTextId = ExEditText.this.getShareTextId();
                    final int textAssistId = ExEditText.this.getTextAssistId();
                    // With the network disabled, Share and Text Assist are removed whatever the
                    // share and translate settings say. With it enabled, each is removed only when
                    // its own setting forbids it.
                    if (!B2BConfig.isNetworkEnabled()) {
                        if (menu.findItem(shareTextId) != null) menu.removeItem(shareTextId);
                        if (menu.findItem(textAssistId) != null) menu.removeItem(textAssistId);
                    } else {
                        if (!B2BConfig.isShareAllowed() && menu.findItem(shareTextId) != null) {
                            menu.removeItem(shareTextId);
                        }
                        if (!B2BConfig.isTranslateEnabled() && menu.findItem(textAssistId) != null) {
                            menu.removeItem(textAssistId);
                        }
                    }
                }
                return true;
            }
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    @Override
    public void setImeOptions(int imeOptions) {
        // Every caller's options pass through here. In secure mode, for example, IME_ACTION_DONE
        // becomes IME_ACTION_DONE with IME_FLAG_NO_PERSONALIZED_LEARNING OR-ed in.
        imeOptions = B2BConfig.isSecureKeyboard() ? imeOptions | EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING : imeOptions;
        super.setImeOptions(imeOptions);
    }
    @Override
    public void setPrivateImeOptions(String privateImeOptions) {
        // In secure mode the argument is ignored, even null, and "nm" is set instead.
        privateImeOptions = B2BConfig.isSecureKeyboard() ? "nm" : privateImeOptions;
        super.setPrivateImeOptions(privateImeOptions);
    }
    public void setOnKeyPreImeListener(KeyPreImeListener listener){
        keyPreImeListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only key-down Back and Menu events reach the listener. Every other case returns false
        // without calling the superclass, so the event is not consumed here.
        switch(keyCode){
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_MENU:
            if(event.getAction() == KeyEvent.ACTION_DOWN)
                if(keyPreImeListener != null)
                    if(keyPreImeListener.handleKey(keyCode, event))
                        return true;
            break;
        }
        return false;
    }

    /*
     *
     * 클립보드 기능관련 부분
     *
     */
    CharSequence stripSuggestionSpans(CharSequence text) {
        // Removes SuggestionSpans so copied text carries no IME suggestion spans. Text that is not
        // Spanned is returned as is. A Spanned that is not Spannable is first copied into a
        // SpannableString, and that copy is returned. A Spannable has its spans removed in place.
        if( !( text instanceof Spanned ) ) {
            return text;
        }

        Spannable spannable;
        if ( text instanceof Spannable ) {
            spannable = (Spannable) text;
        }
        else {
            spannable = new SpannableString( text );
            text = spannable;
        }

        SuggestionSpan[] spans = spannable.getSpans( 0, text.length(), SuggestionSpan.class );
        for (int i = 0; i < spans.length; i++) {
            spannable.removeSpan( spans[i] );
        }

        return text;
    }

    CharSequence getTextRange( int start, int end ) {
        CharSequence text;

        // Reading through the transformation method means a field with, for example, a password
        // transformation yields the transformed characters, not the raw text.
        TransformationMethod transformationMethod = getTransformationMethod();
        if( transformationMethod == null ) {
            text = getText();
        }
        else {
            text = transformationMethod.getTransformation( getText(), this );
        }

        // start and end must satisfy 0 <= start <= end <= length, or subSequence throws.
        return stripSuggestionSpans( text.subSequence( start, end ) );
    }

    void replaceRange(int start, int end, CharSequence sequence) {
        getText().replace(start, end, sequence);
    }

    protected void deleteRange(int start, int end) {
        getText().delete(start, end);
    }

    // Returns the adjusted start in the high 32 bits and the adjusted end in the low 32 bits.
    long adjustSpacing( int start, int end, CharSequence sequence ) {
        // An empty sequence leaves the text alone and returns start and end unchanged. For
        // example, pasting "x" at offset 2 of "abcd" first inserts a space at 2 and shifts both
        // values to 3. Because "x" and 'c' are both non-space, it then inserts another space at 3,
        // and the replace in pasteClipData yields "ab x cd".
        if( sequence.length() > 0 ) {
            CharSequence originalText;

            TransformationMethod transformationMethod = getTransformationMethod();
            if( transformationMethod == null ) {
                originalText = getText();
            }
            else {
                originalText = transformationMethod.getTransformation( getText(), this );
            }

            // Adjust by prefix
            if( start > 0 ) {
                char prevCh = originalText.charAt( start - 1 );
                char ch = sequence.charAt( 0 );

                // Two adjacent spaces collapse to one: the space before start is deleted, and the
                // length change (-1) shifts start and end back.
                if(Character.isSpaceChar( prevCh ) && Character.isSpaceChar( ch )) {
                    int originalLength = getText().length();
                    deleteRange(start - 1, start);
                    int finalLength = getText().length();
                    start += ( finalLength - originalLength );
                    end += ( finalLength - originalLength );
                } else if( !Character.isSpaceChar( prevCh ) && prevCh != '\n' && !Character.isSpaceChar( ch ) && ch != '\n' ) {
                    int originalLength = getText().length();
                    replaceRange(start, start, " ");
                    int finalLength = getText().length();
                    start += ( finalLength - originalLength );
                    end += ( finalLength - originalLength );
                }
            }

            // Adjust by postfix
            if( end < getText().length() ) {
                char ch = sequence.charAt( sequence.length() - 1 );
                char postCh = originalText.charAt( end );
                if( Character.isSpaceChar( ch ) && Character.isSpaceChar( postCh ) ) {
                    deleteRange( end, end + 1 );
                } else if( !Character.isSpaceChar( ch ) && ch != '\n' && !Character.isSpaceChar( postCh ) && postCh != '\n' ) {
                    replaceRange( end, end, " " );
                }
            }
        }

        // Both values are non-negative offsets, so OR-ing end into the low half leaves start
        // intact in the high half.
        long retValue = start;
        retValue <<= 32;
        retValue |= end;
        return retValue;
    }

    private void pasteClipData( int start, int end, ClipData clipData ) {
        // A null clip does nothing, and items that coerce to null text are skipped. Only the first
        // non-null item gets spacing adjustment and replaces the range.
        if( clipData != null ) {
            boolean pasted = false;
            for( int i = 0; i < clipData.getItemCount(); i++ ) {
                CharSequence paste = clipData.getItemAt( i ).coerceToText( appContext );
                if( paste != null ) {
                    if (!pasted) {
                        long packedRange = adjustSpacing(start, end, paste);
                        start = (int) ((packedRange >>> 32));
                        end = (int) ((packedRange & 0xFFFFFFFFL));
                        // The cursor is placed at end before the replace so that it follows the
                        // pasted text. Later items are then inserted at the cursor, each after a
                        // newline.
                        Selection.setSelection(getText(), end);
                        getText().replace(start, end, paste);
                        pasted = true;
                    } else {
                        getText().insert(getSelectionEnd(), "\n");
                        getText().insert(getSelectionEnd(), paste);
                    }
                }
            }
        }
    }

    boolean selectAllText() {
        int length = getText().length();
        Selection.setSelection(getText(), 0, length);
        // Returns whether there was any text to select. handleContextMenuItem ignores this value.
        return length > 0;
    }

    boolean handleContextMenuItem(int id) {
        if (appContext == null) {
            return false;
        }

        // With no focus, the action applies to the whole text. When focused, the selection is put
        // in order and clamped at 0. For example, selStart 7 and selEnd 3 give 3..7, and a missing
        // selection of -1 becomes 0.
        int start = 0;
        int end = getText().length();
        if (isFocused()) {
            final int selStart = getSelectionStart();
            final int selEnd = getSelectionEnd();

            start = Math.max( 0, Math.min( selStart, selEnd ) );
            end = Math.max( 0, Math.max( selStart, selEnd ) );
        }

        switch( id ) {
            case android.R.id.selectAll:
                selectAllText();
                return true;
            case android.R.id.cut: {
                PhClipboardManager clipboard = PhClipboardManager.getInstance(appContext);
                if (B2BConfig.hasClipboardCallback()) {
                    // filterCopyText receives a plain String, so the clip is stored without spans.
                    // The notification below still sends the unfiltered range.
                    CharSequence text = getTextRange(start, end);
                    clipboard.applyClipData(ClipData.newPlainText(null, SdkSession.getInstance().getConfig().clipboardCallback.filterCopyText(text.toString())));
                } else {
                    clipboard.applyClipData(ClipData.newPlainText(null, getTextRange(start, end)));
                }

                if(B2BConfig.hasPartnerNotification()) {
                    B2BConfig.sendClipboardNotification( true, 0, false, getTextRange(start, end) );
                }
                // The text is deleted only after the clipboard and the notification have both read
                // the range.
                deleteRange(start, end);
                return true;
            }
            case android.R.id.copy: {
                PhClipboardManager clipboard = PhClipboardManager.getInstance(appContext);
                if (B2BConfig.hasClipboardCallback()) {
                    CharSequence text = getTextRange(start, end);
                    clipboard.applyClipData(ClipData.newPlainText(null, SdkSession.getInstance().getConfig().clipboardCallback.filterCopyText(text.toString())));
                } else {
                    clipboard.applyClipData(ClipData.newPlainText(null, getTextRange(start, end)));
                }
                if(B2BConfig.hasPartnerNotification()) {
                    B2BConfig.sendClipboardNotification( true, 0, false, getTextRange(start, end) );
                }
                return true;
            }
            case android.R.id.paste: {
                PhClipboardManager clipboard = PhClipboardManager.getInstance(appContext);
                if (B2BConfig.hasPartnerNotification()) {
                    B2BConfig.sendClipboardNotification(false, 0, true, getFirstClipText(clipboard.getClipData()));
                }

                // When a clipboard callback is present, this branch always returns true, even if
                // canPaste refuses. The plain clipboard path below and the superclass paste never
                // run. Only the clipboard text, filtered, is pasted as a single item.
                if( B2BConfig.hasClipboardCallback() ) {
                    if( SdkSession.getInstance().getConfig().clipboardCallback.canPaste() ) {
                        ClipData clipData = ClipData.newPlainText(null, SdkSession.getInstance().getConfig().clipboardCallback.filterPasteText(clipboard.getText().toString()));
                        pasteClipData(start, end, clipData);
                    }
                    return true;
                }

                if( clipboard.hasText() ) {
                    pasteClipData( start, end, clipboard.getClipData() );
                }
                // Only one configured company type also gets a notification after the paste.
                if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.FASOO && B2BConfig.hasPartnerNotification()) {
                    B2BConfig.sendClipboardNotification(false, 0, false, getFirstClipText(clipboard.getClipData()));
                }

                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // With this company configuration and the network off, every menu item, including copy and
        // paste, returns false.
        if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE && !B2BConfig.isNetworkEnabled()) {
            return false;
        }

        switch(id) {
        case android.R.id.selectAll:
        case android.R.id.cut:
        case android.R.id.copy:
        case android.R.id.paste:
            return handleContextMenuItem(id);
        default:
            // Under clipboard policy the platform's plain-text paste takes the same checked path
            // as paste.
            if (id == getPasteAsPlainTextId() && B2BConfig.hasClipboardCallback()) {
                return handleContextMenuItem(android.R.id.paste);
            }
            // Any other item is blocked while the network is disabled. Share and Text Assist are
            // also blocked when their settings forbid them, matching the filtering in
            // onPrepareActionMode.
            if (!B2BConfig.isNetworkEnabled()) {
                return false;
            }
            if (DisplayUtil.isTextActionFilterRequired()) {
                final int shareTextId = ExEditText.this.getShareTextId();
                final int textAssistId = ExEditText.this.getTextAssistId();
                if (id == shareTextId && !B2BConfig.isShareAllowed()) {
                    return false;
                } else if (id == textAssistId && !B2BConfig.isTranslateEnabled()) {
                    return false;
                }
            }
            return super.onTextContextMenuItem(id);
        }
    }

    // Clip이 여러개일때 첫번때꺼만 필요할 경우
    private String getFirstClipText(ClipData clipData) {
        // Returns an empty string for null clip data, no items, or a first item without text. It
        // uses getText, not coerceToText, so a URI or intent item also gives an empty string.
        String result = "";
        if (clipData != null) {
            int size = clipData.getItemCount();
            if(size > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if(item != null) {
                    CharSequence charSequence = item.getText();
                    if(charSequence != null) {
                        result = charSequence.toString();
                    }
                }
            }
        }
        return result;
    }
}
