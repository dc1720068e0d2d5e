/*
 * Connects the document engine's copy and paste with a file-backed store under cachePath and the
 * shared PhClipboardManager. copyContent writes text, html or image-path entries into
 * ClipboardStorage and puts plain text on the clipboard. paste reads those entries back and
 * compares the clipboard text with the stored text. It then either passes null to the engine's
 * insert calls, inserts the stored data, or inserts the clipboard text. A listener registered in
 * the constructor uses copyPending and lastCopied to tell a change caused by copyContent from one
 * made elsewhere. Methods that use clipboard without a null check must run before release, which
 * nulls it.
 */
package com.privenex.document.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.BaseDocInfo;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSession;

import app.config.AppPaths;
import app.log.AppLog;
import app.util.FileUtil;

public class OfficeClipboard {
    private PhClipboardManager clipboard;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    private String copiedData;
    private String copiedText;
    /**
     * True after copyContent and until a clipboard change that copyContent did not cause; paste
     * needs it, together with the caret's clip-data bit, to call the insert methods with null and
     * flag 0 instead of stored data.
     */
    private boolean lastCopied;
    private boolean lastPasteImage = false;

    protected Activity activity;
    protected BaseDocInfo officeView;

    /**
     * Static, so each constructor call overwrites the value every instance sees; all storage reads
     * and writes here open ClipboardStorage on it.
     */
    protected static String cachePath;

    /**
     * Set by copyContent just before it applies the clip, so the next change callback keeps
     * lastCopied; that callback then clears it again.
     */
    private boolean copyPending;

    /**
     * Changed only when partner notification is on: true for copytype 2, false for 0 or 1; any
     * other copytype leaves it as it was.
     */
    private boolean imageCopied = false;

    /**
     * Takes cachePath and the view's clipboard path from two separate generateSessionKey calls,
     * then prepares the directory and registers the listener, so clipboard is non-null once
     * construction ends.
     */
    public OfficeClipboard(Activity activity, BaseDocInfo view) {
        this.activity = activity;
        this.cachePath = generateSessionKey();

        this.officeView = view;
        this.officeView.setClipboardPath(generateSessionKey());

        prepareCacheDir();
        registerListener();
    }

    /**
     * With hasCustomClipboardPath this prepares the SDK's configured clipboardPath, not cachePath. A plain file
     * at the path is deleted and replaced by a directory. mkdir creates no parents. Permission
     * failures are only logged.
     */
    private void prepareCacheDir() {
        PLFile cacheDir = null;
        if (B2BConfig.hasCustomClipboardPath() == true) {
            cacheDir = new PLFile(SdkSession.getInstance().getConfig().userConfig.clipboardPath);
        } else {
            cacheDir = new PLFile(this.cachePath);
        }
        if (cacheDir.exists()) {
            if (cacheDir.isDirectory()) {
                try {
                    FileUtil.setFileAccess(cacheDir, true, true, true, false);
                } catch (Exception e) {
                    AppLog.logStackTrace(new Throwable().getStackTrace());
                }
            } else {
                if (cacheDir.delete()) {
                    if (cacheDir.mkdir()) {
                        try {
                            FileUtil.setFileAccess(cacheDir, true, true, true, false);
                        } catch (Exception e) {
                            AppLog.logStackTrace(new Throwable().getStackTrace());
                        }
                    }
                }
            }
        } else {
            if (cacheDir.mkdir()) {
                try {
                    FileUtil.setFileAccess(cacheDir, true, true, true, false);
                } catch (Exception e) {
                    AppLog.logStackTrace(new Throwable().getStackTrace());
                }
            }
        }
    }

    /**
     * Reads only the first item's text; a null clip, no items or an item without text give an
     * empty string, so the result is never null. clipboard must not be null here.
     */
    public String getClipboardText() {
        ClipData clip = clipboard.getClipData();

        AppLog.logMessage(B2BConfig.companyType.toString(),"getText data : "+clip);
        String cliptext = "";
        if( clip != null && clip.getItemCount() > 0 ) {
            ClipData.Item item = clip.getItemAt(0);
            if( item != null ) {
                CharSequence ctext = item.getText();
                if (ctext != null)
                    cliptext = ctext.toString();
            }
        }

        AppLog.logMessage(B2BConfig.companyType.toString(),"getText text : "+cliptext);
        return cliptext;
    }

    /**
     * 클립보드에 담긴 데이터가 없을 때 false 반환
     */
    public boolean hasClipboardData() {

        // open
        ClipboardStorage clipStorage = new ClipboardStorage(cachePath);
        clipStorage.open("get", "");

        // read all data
        byte[] byteHtml = clipStorage.getEntry("html");
        byte[] byteImage = clipStorage.getEntry("imgpath");
        byte[] byteText = clipStorage.getEntry("text");
        clipStorage.getText();

        // close
        clipStorage.close();

        // make string
        String strHtml = (byteHtml != null) ? (new String(byteHtml)) : "";
        String strImage = (byteImage != null) ? (new String(byteImage)) : "";
        String strText = (byteText != null) ? (new String(byteText)) : "";

        // True when any of the html, imgpath or text entries is non-empty, and a missing entry
        // counts as empty; for example, only a stored text of "a" gives true.
        if( strHtml.length() == 0 && strImage.length() == 0 && strText.length() == 0 )
            return false;

        return true;
    }

    /**
     * @return boolean - 클립보드가 없거나 텍스트가 없을 때 false 반환
     */
    public boolean hasClipText() {
        boolean bResult = false;

        // Outside system mode hasText may move platform text into PhClipboardManager's own field
        // and clear the platform clipboard, so this check can change clipboard contents.
        if( clipboard != null && clipboard.hasText() )
            bResult = true; // 텍스트가 담겨있음

        return bResult;
    }

    public boolean isImageCopied() {
        return imageCopied;
    }

    /**
     * True only when the clipboard has text and it matches the stored text entry exactly; a
     * missing entry gives false even if the clipboard has text.
     */
    public boolean isEqualToOfficeClipboard () {

        // open
        ClipboardStorage clipStorage = new ClipboardStorage( cachePath);
        clipStorage.open( "get", "" );

        // read all data
        byte[] byteText = clipStorage.getEntry( "text" );

        // close
        clipStorage.close();

        if( clipboard == null || !clipboard.hasText() ) {
            AppLog.logInfo(B2BConfig.companyType.toString(),"mClipboardManager == null || !mClipboardManager.hasText()");
            return false;
        }

        AppLog.logInfo(B2BConfig.companyType.toString(),"isEqualToOfficeClipboard mClipboardManager.hasText() = " + clipboard.hasText());

        boolean bRet = false;
        String strSystem = clipboard.getText().toString();

        AppLog.logInfo(B2BConfig.companyType.toString(),"isEqualToOfficeClipboard strSystem = " + strSystem);

        if( byteText != null )
            AppLog.logInfo(B2BConfig.companyType.toString(),"isEqualToOfficeClipboard btext = " + new String(byteText));

        if( byteText != null ) {
            if( strSystem.compareTo(new String(byteText)) == 0 ) {
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * Detaches the listener and drops the reference; the shared PhClipboardManager singleton stays
     * alive for other users.
     */
    public void release() {
        clipboard.removeClipChangedListener(clipListener);
        clipListener = null;
        clipboard = null;
    }

    protected void registerListener() {
        clipboard = PhClipboardManager.getInstance(activity);
        // Runs on each primary clip change: a change while copyPending is true is taken as this
        // class's own copy and keeps lastCopied, and any other change clears it.
        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                if (copyPending == false) {
                    lastCopied = false;
                }
                copyPending = false;
            }
        };
        clipboard.addClipChangedListener(clipListener);
    }

    /**
     * Pushes the stored text entry back to the clipboard through setClipboardText; with no entry
     * the clipboard is left unchanged.
     */
    public void loadCopiedText () {
        // open
        ClipboardStorage clipStorage = new ClipboardStorage(cachePath);
        clipStorage.open( "get", "" );

        // read all data
        byte[] byteText = clipStorage.getEntry( "text" );
        // close
        clipStorage.close();
        if( byteText != null ) {
            setClipboardText( new String( byteText ) );
        }
    }

    public void setClipboardText(String text) {
        if (clipboard == null) return;

        ClipData cliptext = null;
        if( text != null ) AppLog.logInfo(B2BConfig.companyType.toString(),"setText text : "+text);
        if( copiedData != null ) AppLog.logInfo(B2BConfig.companyType.toString(),"setText mbCopiedData : "+ copiedData);
        if( text != null ) {
            // copiedData and copiedText are only filled by copyContent under hasResultListener. Text equal
            // to the last copied image or html payload is swapped for the plain text copied with
            // it. A null text applies a null ClipData.
            if (text.equals(copiedData)) {
                cliptext = ClipData.newPlainText("", copiedText);
            } else {
                cliptext = ClipData.newPlainText("", text);
            }
        }

        clipboard.applyClipData(cliptext);
    }

    /**
     * Only forwards to PhClipboardManager, and does nothing while clipboard is null.
     */
    private void setSystemClipboard (ClipboardManager clipboard) {
        if (this.clipboard != null) {
            this.clipboard.setSystemManager(clipboard);
        }
    }

    /**
     * Runs the same open-in-set-mode, markModified, close sequence that paste runs after inserting
     * clipboard text, without putting any entry.
     */
    public void clearCache() {
        // open
        ClipboardStorage clipStorage = new ClipboardStorage( cachePath);
        clipStorage.open( "set", "" );
        clipStorage.markModified();

        // close
        clipStorage.close();
    }

    /**
     * Stores the copied data, publishes plain text, then notifies partners and the result
     * listener. A status at or below zero stops once lastCopied is set, so nothing is stored or
     * published and copyPending stays as it was.
     */
    public void copyContent(int doctype, int copytype, int status, String strText, String strImage) {
        if (B2BConfig.hasServiceProvider() == true) {
            setSystemClipboard((ClipboardManager) SdkSession.getInstance().getConfig().serviceProvider.getSystemService(Context.CLIPBOARD_SERVICE));
        }

        lastCopied = true;
        if (status <= 0) {
            return;
        }

        copyPending = true;

        // check type
        String type = "";
        // doctype 1, 2 and 3 map to word, sheet and slide types; any other value, including 0,
        // opens storage with an empty type.
        if( doctype == 1 )
            type = "po_word";
        else if( doctype == 2 )
            type = "po_sheet";
        else if( doctype == 3 )
            type = "po_slide";

        prepareCacheDir();
        // open
        ClipboardStorage clipStorage = new ClipboardStorage(cachePath);
        clipStorage.open( "set", type );

        // write text
        if(!TextUtils.isEmpty(strText)) {
            clipStorage.putEntry("text", strText.getBytes());
        }
        // write data
        if(!TextUtils.isEmpty(strImage)) {
            // copytype 1 stores strImage as html and 2 as an image path; other copytypes, such as
            // 0, store only the text.
            if (copytype == 1) {
                clipStorage.putEntry("html", strImage.getBytes());
            } else if (copytype == 2) { //ShapeType 그림 복사
                clipStorage.putEntry("imgpath", strImage.getBytes());
            }
        }

        // close
        clipStorage.close();

        // Entries are already written, so storage keeps the unfiltered text while the clipboard
        // gets the filtered one; when the filter changes it, a later paste sees them differ and
        // takes its clipboard-text path.
        if(B2BConfig.hasClipboardCallback() == true) {
            strText = SdkSession.getInstance().getConfig().clipboardCallback.filterCopyText(strText);
        }

        // set text
        ClipData cliptext = ClipData.newPlainText("", strText);
        clipboard.applyClipData(cliptext);

        if( B2BConfig.hasPartnerNotification() == true ) {
            if( copytype == 1 || copytype == 0 ) {
                imageCopied = false;
                B2BConfig.sendClipboardNotification(true, copytype, false, strText);
            } else if( copytype == 2 ) {
                imageCopied = true;
                B2BConfig.sendClipboardNotification( true, copytype, false, strImage );
            }
        }

        if (B2BConfig.hasResultListener() == true) {
            // copiedText keeps the filtered text and copiedData the raw strImage, which
            // setClipboardText later compares against.
            copiedText = strText;
            copiedData = strImage;

            String extractedPath = extractImagePath(strImage);
            // doctype 0 always reports the text; other doctypes report strImage and fall back to
            // text only when it is null, so an empty string is reported as it is. The second
            // argument is the folder taken from strImage, or null.
            if (doctype == 0) {
                SdkSession.getInstance().getConfig().resultListener.handleKeyValue(strText, extractedPath);
            } else {
                if (strImage == null) {
                    SdkSession.getInstance().getConfig().resultListener.handleKeyValue(strText, extractedPath);
                } else {
                    SdkSession.getInstance().getConfig().resultListener.handleKeyValue(strImage, extractedPath);
                }
            }
        }

    }

    /**
     * Acts only with partner notification on and one specific company type; copytype and action
     * are not read. Status 2 or a previous image paste reports the image, otherwise the current
     * clipboard text.
     */
    public void reportPasteResult(int copytype, int status, int action, String orgText, String orgImage) {
        if (B2BConfig.hasPartnerNotification() == true && B2BConfig.companyType == B2BConfig.COMPANY_LIST.FASOO) {
            if( status == 2 || lastPasteImage == true ) {
                B2BConfig.sendClipboardNotification( false, 2, false, orgImage);
            } else {
                B2BConfig.sendClipboardNotification(false, status, false, getClipboardText());
            }
        }
    }

    /**
     * Called twice by the constructor, so a subclass override changes both cachePath and the
     * view's clipboard path.
     */
    protected String generateSessionKey() {
        return AppPaths.Folders.getClipboardFolder(false);
    }

    /**
     * Always returns true. delat picks the insert call in every branch that honours it: 3 uses
     * mode 3, 4 pasteSpecial, 6 insert at end, any other value plain insertText.
     */
    public boolean paste(int docWorkAction, int delat) {
        if (B2BConfig.hasServiceProvider() == true) {
            setSystemClipboard((ClipboardManager) SdkSession.getInstance().getConfig().serviceProvider.getSystemService(Context.CLIPBOARD_SERVICE));
        }
        prepareCacheDir();

        // open ClipboardStorage
        ClipboardStorage clipStorage = new ClipboardStorage(cachePath);
        // open get
        clipStorage.open("get", "");
        // read all data
        byte[] byteHtml = clipStorage.getEntry("html");
        byte[] byteImage = clipStorage.getEntry("imgpath");
        byte[] byteText = clipStorage.getEntry("text");
        clipStorage.getText();
        // close
        clipStorage.close();

        // make string
        String strText = "";
        // status becomes 1 with an html entry and 2 with an image entry; the image check runs
        // last, so with both present it is 2.
        int status = 0;
        if (byteText != null) {
            strText = new String(byteText);
            AppLog.logMessage(B2BConfig.companyType.toString(), "onPaste strText : " + strText);
        }
        String strHtml = "";
        if (byteHtml != null) {
            status = 1;
            strHtml = new String(byteHtml);
            AppLog.logMessage(B2BConfig.companyType.toString(), "onPaste strHtml : " + strHtml);
        }
        String strImage = "";
        if (byteImage != null) {
            status = 2;
            strImage = new String(byteImage);
            AppLog.logMessage(B2BConfig.companyType.toString(), "onPaste strImg : " + strImage);
        }

        if( B2BConfig.hasPartnerNotification() == true ) {
            if( status == 2 ) {
                lastPasteImage = true;
                B2BConfig.sendClipboardNotification( false, status, true, strImage );
            } else {
                lastPasteImage = false;
                B2BConfig.sendClipboardNotification( false, status, true, getClipboardText() );
            }
        }

        // getClipboardText never returns null, but filterPasteText may; a null value skips the
        // matching branch and, with isInternalClipboard false, any insert.
        String strGlobal = "";
        strGlobal = getClipboardText();
        AppLog.logMessage(B2BConfig.companyType.toString(),"onPaste strSystem : "+strGlobal);

        if( B2BConfig.hasClipboardCallback() == true ) {
            strGlobal = SdkSession.getInstance().getConfig().clipboardCallback.filterPasteText(strGlobal);
        }

        // outside document type 2, clip data counts as present only when caret status bit 0x1000000 is set
        boolean isExistClipData = true;
        if (docWorkAction != 2) {
            EditAPI.CaretInfo caretInfo = EditAPI.getInstance().getCaretInfo();
            if(caretInfo != null && (caretInfo.statusOp & 0x1000000) == 0) {
                isExistClipData = false;
            }
        }

        AppLog.logMessage(B2BConfig.companyType.toString(),"onPaste mIsLastCopyed : "+ lastCopied +" isExistClipData : " + isExistClipData );
        // Example: after copying "abc" here, stored and clipboard text are both "abc"; with
        // lastCopied and clip data present the insert gets null and 0, and the storage is not
        // reset because this branch returns early.
        if( strGlobal != null && strGlobal.compareTo(strText) == 0 ) {
            if( lastCopied == true && isExistClipData == true ) {
                if( delat == 3)
                    EditAPI.getInstance().insertTextMode3(null, 0);
                else if( delat == 4)
                    EditAPI.getInstance().pasteSpecial(null, 0);
                else if( delat == 6)
                    EditAPI.getInstance().insertTextAtEnd(null, 0);
                else
                    EditAPI.getInstance().insertText(null, 0);
            } else {
                // Otherwise document type 2 honours delat with the stored text, and only its
                // default case prefers image over html over text; other types ignore delat and
                // always use that preference.
                if( docWorkAction == 2 ){
                    if( delat == 3)
                        EditAPI.getInstance().insertTextMode3(strText, 1);
                    else if( delat == 4)
                        EditAPI.getInstance().pasteSpecial(strText, 1);
                    else if( delat == 6 )
                        EditAPI.getInstance().insertTextAtEnd(strText, 1);
                    else
                    {
                        if( strImage.length() > 0 )
                            EditAPI.getInstance().insertTextMode2(strImage, 1);
                        else if( strHtml.length() > 0 )
                            EditAPI.getInstance().insertTextMode1(strHtml, 1);
                        else
                            EditAPI.getInstance().insertText(strText, 1);
                    }
                } else {
                    if( strImage.length() > 0 )
                        EditAPI.getInstance().insertTextMode2(strImage, 1);
                    else if( strHtml.length() > 0 ) {
                        EditAPI.getInstance().insertTextMode1(strHtml, 1);
                    } else {
                        EditAPI.getInstance().insertText(strText, 1);
                    }
                }
            }
            return true;
        }

        // If isInternalClipboard is false, the system text is inserted only when it differs from the
        // stored text, with flag 0 when no clip data is present. If isInternalClipboard is true, it is
        // always inserted with flag 1.
        if (!B2BConfig.isInternalClipboard()) {
            if( strGlobal != null && strGlobal.compareTo(strText) != 0 ) {
                if( isExistClipData == true ) {
                    if( delat == 3)
                        EditAPI.getInstance().insertTextMode3(strGlobal, 1);
                    else if( delat == 4)
                        EditAPI.getInstance().pasteSpecial(strGlobal, 1);
                    else if( delat == 6 )
                        EditAPI.getInstance().insertTextAtEnd(strGlobal, 1);
                    else
                        EditAPI.getInstance().insertText(strGlobal, 1);
                } else {
                    EditAPI.getInstance().insertText(strGlobal, 0);
                }
            }
        } else {
            if( delat == 3)
                EditAPI.getInstance().insertTextMode3(strGlobal, 1);
            else if( delat == 4)
                EditAPI.getInstance().pasteSpecial(strGlobal, 1);
            else if( delat == 6 )
                EditAPI.getInstance().insertTextAtEnd(strGlobal, 1);
            else
                EditAPI.getInstance().insertText(strGlobal, 1);
        }

        // Reached only when the clipboard text differs from the stored text or is null; the
        // storage is reset here, so a later paste no longer matches the old copy.
        prepareCacheDir();
        // open
        ClipboardStorage clipStorage2 = new ClipboardStorage(cachePath);
        clipStorage2.open("set", "");
        clipStorage2.markModified();
        clipStorage2.close();
        return true;
    }

    public String extractImagePath(String strShape) {
        if(TextUtils.isEmpty(strShape))
            return null;

        String strExtract = null;
        int jpegStart = strShape.indexOf("///");
        if( jpegStart < 0 )
            jpegStart = strShape.indexOf("/");
        int jpegEnd1 = strShape.indexOf(".jpg");
        int pngEnd = strShape.indexOf(".png");

        int jpegEnd = jpegEnd1;
        if( jpegEnd1 < 0 )
            jpegEnd = pngEnd;

        if( jpegStart >= 0 && jpegEnd >= 0 && jpegStart <= jpegEnd )
            strExtract = strShape.substring(jpegStart, jpegEnd);

        if( strExtract != null ) {
            strShape = strExtract;
            // The cut always begins at a slash, so lastIndexOf finds one and the trim cannot go
            // out of range.
            strExtract = strShape.substring(0, strShape.lastIndexOf("/"));
            strExtract = strExtract.replace("///", "/");
        }
        return strExtract;
    }
}
