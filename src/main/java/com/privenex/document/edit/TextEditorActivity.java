/*
 * Holds the shared state and helpers of a text editor screen: it reads the file path and sync
 * details from the launch intent, marks the file as large (5 MB or more) or as ASCII by its
 * extension, and builds the list of charsets the runtime supports. It also picks a charset for a
 * chunk of bytes, finds whole-word matches for search, copies a file to a backup after checking
 * free space, and deletes the buffer and print work files under the app data folder. The
 * TextEditorHost methods hand these paths, flags and button states to other editor code.
 * initCommon must run after the views exist.
 */
package com.privenex.document.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.settings.AppPreferences;
import com.privenex.common.toast.ToastHelper;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.FileCopyInputStream;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;
import com.privenex.porting.StatFsWrapper;

import app.config.AppPaths;
import app.log.AppLog;
import app.log.BitmapActivity;
import app.core.util.charset.CharsetList;

import java.io.IOException;
import java.nio.charset.Charset;
import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextEditorActivity extends BitmapActivity implements TextEditorHost {

    /**
     * The dialog from showSendEmailDialog; its OK handler sets this back to null.
     */
    protected AlertDialog alertDialog = null;
    
    protected ImageButton saveButton;
    protected String defaultText = "";
    
    protected int mode = 0;
    protected int viewMode = 1;
    
    private ArrayList<String> encodingList = null;
    
    /**
     * loadIntent sets it through setLargeFile for files of 5 MB or more, and isLargeFile reads it.
     */
    private boolean largeFile = false;
    /**
     * Only detectAsciiFile sets this, and only ever to true.
     */
    private boolean asciiFile = false;
    protected int zoomFactor = 1;
    protected int pageCount = 1;
    
    private boolean modified = false;
    private int  lastError = 0;

    protected String fileName = "";
	
	protected int syncServiceType = 1;
	protected long syncUpdateTime = 0;
	protected long syncSize = 0;
	protected boolean pendingSave = false;
	
	protected String searchKey = null;
	protected boolean autoWrap = false;
	
	/**
	 * The four work paths each add a name to the same appDataRoot prefix, so they share one parent
	 * folder.
	 */
	protected String textBufferPath = AppPaths.Folders.appDataRoot + "textbuffer";
	protected String tempTextBufferPath = AppPaths.Folders.appDataRoot + "textbuffer_temp";
	protected String printImagePath = AppPaths.Folders.appDataRoot + "TextEditorPrintImage";
	protected String printLinePath = AppPaths.Folders.appDataRoot + "Print_lineList";
	protected LinearLayout bottomBar;
	
	
	/**
	 * setLineLimit turns the flag on together with the value; nothing here turns it off.
	 */
	protected boolean hasLineLimit =  false;
	protected int lineLimit = 10;
	
	/**
	 * setPageLimit sets both flag and value, while setPageLimitValue changes only the value and
	 * leaves the flag as it was.
	 */
	protected boolean hasPageLimit =  false;
	protected int pageLimit = 10;
    
	protected ImageView undoImage;
    protected ImageView redoImage;
	
    protected int intentCommand = 0;

    /**
     * Shown by onAction when storage is unmounted and the file can't be written; OK or Back ends
     * the activity, and a touch outside doesn't dismiss it.
     */
    private void showSourceNotDefinedDialog() {
        final String OK = getResources().getString(StringRes.cm_btn_ok);
        
        StyledAlertDialog.StyledBuilder alertBuilder = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());
        AlertDialog dialog = alertBuilder.setMessage(StringRes.fm_err_src_not_defined).setPositiveButton(OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return true;
                }
                
                return false;
            }
        }).show();
        dialog.setCanceledOnTouchOutside(false);
    }
    
    /**
     * Makes the folder that holds the buffer, print and temp files.
     */
    protected void createWorkFolders() {
        File folder = new PLFile(textBufferPath).getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Reads the launch intent and the encoding list. The views must exist by then, because the
     * view mode goes on to the toolbar.
     */
    protected void initCommon() {
        loadIntent();
        loadEncodings();
    }

    /**
     * The file name must be read first, since the extension check and the size check both use it.
     */
    protected void loadIntent() {
        Intent i = this.getIntent();
        fileName = i.getStringExtra("key_filename");
        intentCommand = i.getIntExtra("INTCMD", -1);
        
        detectAsciiFile(fileName);
        
        PLFile file = new PLFile(fileName);
        
        // 5 * 1024 * 1024 is 5,242,880 bytes; a file of exactly that size already takes the large
        // path with view mode 2, and smaller files get view mode 0.
        if (file.length() >= 5 * 1024 * 1024) {
            setViewMode(2);
            setLargeFile(true);
        } else {
            setViewMode(0);
        }
        
        syncCurrentFile = i.getStringExtra("key_sync_current_file");
        i.getStringExtra("key_sync_file_path");
        syncTargetId = i.getStringExtra("key_sync_target_id");
        syncFileId = i.getStringExtra("key_sync_file_id");
        syncStorageId = i.getStringExtra("key_sync_storage_id");
        contentSource = i.getStringExtra("key_contentsrc");
        // Missing extras default to -1 for the service type and to 0 for the update time and size.
        syncServiceType = i.getIntExtra("key_sync_service_type", -1);
        syncUpdateTime = i.getLongExtra("key_sync_updatetime", 0);
        syncSize = i.getLongExtra("key_sync_size", 0);
        searchKey = i.getStringExtra("search-key");
    }
	
	@Override
    public int[] getScreenSize() {
        // Index 0 holds the width and index 1 the height, both in pixels of the default display.
        int[] screenSize = new int[2];

        DisplayMetrics metricsB = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metricsB);

        screenSize[0] = metricsB.widthPixels;
        screenSize[1] = metricsB.heightPixels;

        return screenSize;
    }
	
	protected void showSendEmailDialog() {
        final CharSequence OK = getText(StringRes.cm_btn_ok);
        
        StyledAlertDialog.StyledBuilder alertBuilder = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());
        alertBuilder.setTitleText(getResources().getString(StringRes.dm_send_email));
        
        alertDialog =  alertBuilder.setMessage(StringRes.dm_save_sendfile).
                setPositiveButton(OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    alertDialog = null;
                } }).show(); 
        alertDialog.setCanceledOnTouchOutside(false);
    }
	
	@Override
    public boolean isSaveEnabled() {
        // Reads the live state of the save button, so saveButton must be set before any call.
        return saveButton.isEnabled();
    }

    @Override
    public String getTextBufferPath() {
        return textBufferPath;
    }
    
    @Override
    public ArrayList<String> getEncodingList() {
        return encodingList;
    }
    
    @Override
    public void setLineLimit(int line) {
        hasLineLimit = true;
        lineLimit = line;
    }
    
    /**
     * The extension runs from the last dot to the end, dot included, and is matched as a
     * substring, so ".asc" and ".ascii" both count; a path with no dot leaves the flag as it was.
     */
    protected void detectAsciiFile(String filePath) {
    	int dot = filePath.lastIndexOf('.');
    	if (dot < 0)
    		return;
    	String ext = filePath.substring(dot);
    	if (ext.toLowerCase().contains("asc"))
    		asciiFile = true;
    }
    
    /**
     * Returns true as soon as the name holds any one of the eleven listed symbols.
     */
    protected boolean hasSpecialCharacter(String fileName) {
        String[] specialCharacterChecker = {
                "!", "@", "#", "$", "%",
                "^", "&", "*", "(", ")",
                "?"
            };
        for (int i=0; i<specialCharacterChecker.length; i++) {
            if (fileName.contains(specialCharacterChecker[i]))
                return true;
        }
        return false;
    }
    
    protected String syncCurrentFile;
    protected String syncTargetId;
    protected String syncFileId;
    protected String syncStorageId;
    protected String contentSource;
    
    public void setModified( boolean modified ) { this.modified = modified; }

    @Override
    public String getPrintLinePath() {
        return printLinePath;
    }
    
    @Override
    public int getMode() {
        return mode;
    }
    
    public void setPageLimit(int page) {
        hasPageLimit = true;
        pageLimit = page;
    }
    
    public void setLastError( int errPart ) { lastError = errPart; }
    
    @Override
    public int getViewMode() {
        return viewMode;
    }
    
    /**
     * Each of the three files is deleted only if it exists, so a missing file is skipped.
     */
    protected void deleteTempFiles() {
        PLFile tempFile = new PLFile(textBufferPath);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        
        tempFile = new PLFile(printLinePath);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        
        tempFile = new PLFile(tempTextBufferPath);
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }
    
    public int getLastError() { return lastError; }
    
    public boolean isModified() { return modified; }
    
    @Override
    public void showNotSupportedEditingDialog() {
        final String DONE = getResources().getString(StringRes.cm_btn_done);
        
        StyledAlertDialog.StyledBuilder alertBuilder = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());

        // The format argument 5 is the same number of megabytes that loadIntent uses as its
        // large-file cut-off.
        alertBuilder.setMessage(String.format(getResources().getString(StringRes.te_notsupport_editing), String.valueOf(5)));
        
        alertBuilder.setPositiveButton(DONE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });
        
        // Neither Back nor a touch outside closes the dialog, so Done is the only way out.
        final AlertDialog dialog = alertBuilder.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }
    
    public int getPageCount() { return pageCount; }
    
    @Override
    public boolean isLargeFile() { return largeFile; }
    
    /**
     * Keeps only the CharsetList names this runtime supports, in CharsetList's order;
     * resolveCharset maps a nonzero index into this list.
     */
    protected void loadEncodings() {
        encodingList = new ArrayList<String>();
        for (String name : CharsetList.getNames()) {
            if (Charset.isSupported(name))
                encodingList.add(name);
        }
    }
    
    protected void notifyMediaScanner(String fileName) {
        this.getApplicationContext().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
        AppPreferences.getInstance().setUpdateFlag(this, 8, true);
    }
    
    @Override
    public boolean isAscii() {
        return asciiFile;
    }
    
    public void setLargeFile( boolean largeFile ) { this.largeFile = largeFile; }
    
    /**
     * Index 0 means detect from the chunk; any other index n picks entry n-1 of encodingList, so
     * the list's first entry is index 1. Detection tries the UTF-16 zero-byte test first and asks
     * CharsetList only when that test returns an empty string; a chunk under two bytes skips both
     * steps and stays UTF-8.
     */
    protected String resolveCharset(byte[] chunk, int index) {
        String charset = "UTF-8";
        
        if (index == 0) {
            String detected = "UTF-8";
            if (chunk.length >= 2) {
                detected = guessUtf16Charset(chunk);
            }
            
            if (TextUtils.isEmpty(detected)) {
                CharsetList cl = new CharsetList();
                cl.feed(chunk);
                // The UI language is passed to the detector as a hint before detect runs.
                cl.setLanguage(getResources().getConfiguration().locale.getLanguage());
                detected = cl.detect().name();
            }
            
            // unsupported detections fall back to UTF-8
            if (Charset.isSupported(detected)) {
                charset = detected;
            }
        } else {
            charset = getEncodingList().get(index - 1);
        }
        return charset;
    }
    
    @Override
    public void setPageLimitValue(int limit) {
        pageLimit = limit;
    }
    
    @Override
    public void setButtonsEnabled(boolean enabled) {
        // Undo, redo and save are switched together, and isSaveEnabled later reads the save state
        // back.
        redoImage.setEnabled(enabled);
        saveButton.setEnabled(enabled);
        undoImage.setEnabled(enabled);
    }
    
    @Override
    public String getTempTextBufferPath() {
        return tempTextBufferPath;
    }
    
    // zero bytes at every even position suggest UTF-16BE, at every odd position UTF-16LE
    private String guessUtf16Charset(byte[] data) {
        boolean bigEndian = true;
        for (int i = 0; i < data.length; i += 2) {
            if (data[i] != 0) {
                bigEndian = false;
                break;
            }
        }
        if (bigEndian) {
            return "UTF-16BE";
        }
        
        boolean littleEndian = true;
        for (int i = 1; i < data.length; i += 2) {
            if (data[i] != 0) {
                littleEndian = false;
                break;
            }
        }
        if (littleEndian) {
            return "UTF-16LE";
        }
        
        return "";
    }
    
    /**
     * Returns the start of the first whole-word match at or after start, or -1 for an empty word,
     * a negative start or no match.
     */
    protected int findWordIndex(String text, String word, int start) {
        if (word.length() <= 0)
            return -1;

        // whole-word match: alphanumeric edges use \b, other edges need punctuation, whitespace or text bounds
        String wordStarting = Character.isLetterOrDigit(word.charAt(0)) ? "\\b" : "(?<![^,.!\\-\\s])";
        String wordTrailing = Character.isLetterOrDigit(word.charAt(word.length()-1)) ? "\\b" : "(?![^,.!\\-\\s])";
        // Pattern.quote makes regex symbols in the word match literally. Example: for "c++" the
        // leading edge is \b, and the trailing edge needs a comma, period, '!', '-', whitespace or
        // the end of text next, so "c++, x" matches and "c++x" does not.
        Pattern p = Pattern.compile(wordStarting + Pattern.quote(word) + wordTrailing);
        Matcher result = p.matcher(text);
        
        if (start >= 0 && result.find(start)) {
            return result.start();
        }
        
        return -1;
    }
    
    /**
     * Searches only text[0, end) for a whole-word match, with end clamped to the length. Returns
     * -1 when end is negative or start is -1.
     */
    protected int findWordIndexBefore(String text, String word, int start, int end) {
        if (word.length() <= 0)
            return -1;
        
        if (end < 0)
            return -1;
        else if (start == -1)
            return start;
        else if (end >= text.length())
            end = text.length();
        
        String wordStarting = Character.isLetterOrDigit(word.charAt(0)) ? "\\b" : "(?<![^,.!\\-\\s])";
        String wordTrailing = Character.isLetterOrDigit(word.charAt(word.length()-1)) ? "\\b" : "(?![^,.!\\-\\s])";
        Pattern p = Pattern.compile(wordStarting + Pattern.quote(word) + wordTrailing);
        // Cutting the text at end keeps out any match that would run past end.
        Matcher result = p.matcher(text.substring(0, end));
        
        // Matcher.find(start) resets the matcher and scans forward from start to the cut.
        if (result.find(start)) {
            return result.start();
        }
        
        // walk backwards through earlier occurrences until one is a whole word
        while (start != -1) {
            try {
                // lastIndexOf searches the whole text, and find then scans forward from that
                // earlier spot, so it returns the first whole-word match at or after it within the
                // cut text; a spot beyond the cut makes find throw, which ends the loop.
                start = text.lastIndexOf(word, start - 1);
                if (start == -1)
                    continue;
                if (result.find(start)) {
                    return result.start();
                }
            } catch (IndexOutOfBoundsException e) {
                break;
            }
        }
        
        return -1;
    }

    @Override
    public void onAction(String action) {
        // Only a media-unmounted action is handled, and the dialog appears only when the open file
        // can no longer be written.
        if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            PLFile file = new PLFile(fileName);
            if(!file.canWrite())
                showSourceNotDefinedDialog();
        }
    }
    
    /**
     * Returns false when free space can't be read or is too small, deleting target in both cases;
     * a copy error or a close error also gives false. On success the media scanner is told about
     * the target.
     */
    protected boolean copyFileWithBackup(PLFile src, PLFile target) {
    
        StatFs fs = null;
        long freeBlocks = 0;
        long blockSize = 0;
        
        try {
            fs = new StatFsWrapper(target.getParent());
            freeBlocks = fs.getAvailableBlocksLong();
            blockSize = fs.getBlockSizeLong();
        } catch (IllegalArgumentException ex) {
            target.delete();
            ToastHelper.ToastUtil.showToast(this, StringRes.toastpopup_unable_to_create_backup_file);
            return false;
        }
        
        FileCopyInputStream inputStream = null;
        FileCopyOutputStream outputStream = null;
        boolean closed = false;

        try {
            final long totalSize = src.length();
            inputStream = new FileCopyInputStream(src);
            outputStream = new FileCopyOutputStream(target);
            
            // needs the file size plus a margin of half of it, capped for files over 5 MB
            long expectedSize = totalSize / 2;
            if (totalSize > 5* 1024 * 1024)
                expectedSize = 5 * 1024 * 1024 / 2;
            
            // Example: a 4 MB file needs 4 + 2 = 6 MB and a 10 MB file needs 10 + 2.5 = 12.5 MB.
            // The sum becomes a block count by integer division, so 6 MB with 4096-byte blocks
            // needs 1536 free blocks.
            if (freeBlocks < (totalSize + expectedSize) / blockSize) {
                target.delete();
                return false;
            }
    
            // Copies 64 KB chunks; offset grows by the count copyChunk returns, and the loop stops
            // once that total reaches the file size.
            final int block_size = 0x10000;
            int offset = 0;
            while (offset < totalSize) {
                offset += inputStream.copyChunk(offset, block_size, outputStream);
            }
        } catch (Exception ex) {
            AppLog.logStackTrace(ex.getStackTrace());
            ToastHelper.ToastUtil.showToast(this, StringRes.toastpopup_unable_to_create_backup_file);
            return false;
        } finally {
            // The finally block also runs on the early return after a failed space check, so both
            // streams get closed there too.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                closed = true;
            } catch (IOException e) {
                AppLog.logStackTrace(e.getStackTrace());
            }
        }
        
        // a copy whose streams failed to close is not reported as done
        if (!closed)
            return false;
        
        notifyMediaScanner(target.toString());
        
        return true;
    }
    
    protected void setViewMode(int viewMode) {
        throw null;
    }
}
