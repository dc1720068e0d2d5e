/*
 * Wraps one platform clipboard manager and, on every call, chooses between it and the in-memory
 * text field by reading the B2BConfig flags anew, so the mode can change between calls. The
 * platform manager comes from the service provider or the first caller's context and can later be
 * replaced by setSystemManager. OfficeClipboard reads through getClipData, getText and hasText and
 * writes through applyClipData. Listeners are attached to the platform manager in every mode.
 */
package com.privenex.document.clipboard;

import android.content.ClipData;
import android.content.Context;
import android.text.ClipboardManager;

import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

import app.log.AppLog;

/**
 * Single process-wide instance. In system mode, where isNetworkEnabled or hasServiceProvider holds, calls go
 * to the platform clipboard. Otherwise text is held in the text field.
 */
public class PhClipboardManager extends ClipboardManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PhClipboardManager instance;

    private CharSequence text;

    android.content.ClipboardManager systemClipboard;

    /**
     * The context is used only when no service provider is configured.
     */
    private PhClipboardManager(Context context) {
        if(B2BConfig.hasServiceProvider() == true) {
            systemClipboard = (android.content.ClipboardManager) SdkSession.getInstance().getConfig().serviceProvider.getSystemService(Context.CLIPBOARD_SERVICE);
        } else {
            systemClipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
    }

    /**
     * Only the first call's context matters; contexts passed later are ignored.
     */
    public static PhClipboardManager getInstance(Context context) {
        if( instance == null ) {
            synchronized (PhClipboardManager.class) {
                if (instance == null) {
                    instance = new PhClipboardManager(context);
                }
            }
        }
        return instance;
    }

    public ClipData getClipData() {
        if (B2BConfig.isNetworkEnabled() == true || B2BConfig.hasServiceProvider() == true) {
            return systemClipboard.getPrimaryClip();
        }
        else {
            // A null field still yields a clip with one item whose text is null, which the readers
            // here turn into an empty string.
            return ClipData.newPlainText("", text);
        }
    }

    @Override
    public CharSequence getText() {
        if( B2BConfig.isNetworkEnabled() == true || B2BConfig.hasServiceProvider() == true ) {
            return systemClipboard.getText();
        } else {
            return text;
        }
    }

    @Override
    public boolean hasText() {
        if( B2BConfig.isNetworkEnabled() == true || B2BConfig.hasServiceProvider() == true ) {
            return systemClipboard.hasText();
        } else {
            // Any platform text is moved into the field and the platform clipboard is cleared, so
            // this query changes state.
            if(systemClipboard.hasText()) {
                text = systemClipboard.getText();
                systemClipboard.setText(null);
            }
            AppLog.logInfo(B2BConfig.companyType.toString(),"PhClipboardManager hasText() mText = " + text);

            if (text != null && !text.equals("")) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void setText(CharSequence text) {
        if( B2BConfig.isNetworkEnabled() == true || B2BConfig.hasServiceProvider() == true ) {
            systemClipboard.setText(text);
        }
        else {
            this.text = text;
        }
    }

    /**
     * Takes the first item's text only; a null clip, no items or null text give an empty string.
     */
    private String extractText(ClipData clip) {
        String cliptext = "";

        if( clip != null && clip.getItemCount() > 0 ) {
            ClipData.Item item = clip.getItemAt(0);
            if( item != null ) {
                CharSequence ctext = item.getText();
                if (ctext != null)
                    cliptext = ctext.toString();
            }
        }
        return cliptext;
    }

    public void removeClipChangedListener(android.content.ClipboardManager.OnPrimaryClipChangedListener cbListener) {
        systemClipboard.removePrimaryClipChangedListener(cbListener);
    }

    public void applyClipData(ClipData clip) {
        AppLog.logMessage(B2BConfig.companyType.toString(), "setPrimaryClip clip : " + clip);
        if( B2BConfig.isNetworkEnabled() == true || B2BConfig.hasServiceProvider() == true ) {
            AppLog.logMessage(B2BConfig.companyType.toString(),"USE_ExternalCopyPaste");
            systemClipboard.setPrimaryClip(clip);
        } else {
            text = extractText( clip );
            AppLog.logMessage(B2BConfig.companyType.toString(),"NO USE_ExternalCopyPaste mText : " + text);
        }
        // With isInternalClipboard false, the field mirrors the applied clip even in system mode. A null
        // clip stores "".
        if( B2BConfig.isInternalClipboard() == false ) {
            text = extractText( clip );
            AppLog.logMessage(B2BConfig.companyType.toString(),"NO USE_InternalCopyPaste mText : " + text);
        }
    }

    public void addClipChangedListener(android.content.ClipboardManager.OnPrimaryClipChangedListener cbListener) {
        systemClipboard.addPrimaryClipChangedListener(cbListener);
    }

    /**
     * Writes to the platform manager whatever the mode.
     */
    public void setSystemText(String text) {
        systemClipboard.setText(text);
    }

    /**
     * Returns the field directly; in system mode only applyClipData sets it, and only when
     * isInternalClipboard is false.
     */
    public String getTextString() {
        if( text != null ) {
            return text.toString();
        }
        return null;
    }

    public void setSystemManager(android.content.ClipboardManager clipboard) {
        // Ignored unless hasServiceProvider holds. Listeners added earlier stay on the previous manager,
        // while removeClipChangedListener acts on the new one.
        if(B2BConfig.hasServiceProvider() == true) {
            systemClipboard = clipboard;
        }
    }
}
