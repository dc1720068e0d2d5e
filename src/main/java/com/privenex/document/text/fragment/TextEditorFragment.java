/*
 * Holds the shared state and helpers of the text editor: the file name, command and sync details
 * read from the launch intent, the work-file paths under the app data folder, page and row limits,
 * and the list of charsets this runtime supports. loadIntentData compares the file size with the
 * edit size limit and checks the viewer and edit-support flags to choose an open mode. It passes
 * that mode to setOpenMode, which throws here, so a subclass must override it before initCommon is
 * used. The remaining helpers guess a charset from raw bytes, find whole-word matches forwards and
 * backwards, back up a file after a free-space check, and show the editor's dialogs.
 */
package com.privenex.document.text.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.settings.AppPreferences;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.edit.TextEditorHost;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyInputStream;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;
import com.privenex.porting.StatFsWrapper;

import app.config.AppPaths;
import app.config.FileUtils;
import app.log.AppLog;
import app.core.util.charset.CharsetList;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextEditorFragment extends TextFragment implements TextEditorHost {

	/**
	 * Set by showSendEmailDialog to the dialog it shows; that dialog's OK button sets it back to
	 * null.
	 */
	protected AlertDialog dialog = null;
	protected LinearLayout bottomLayout;
	protected ImageButton nextImageButton;
	protected ImageView prevImageView;
	protected ImageView undoImageView;

	protected String defaultText = "";
	/**
	 * getMode reports sourceType and getViewMode reports version; this class never changes either.
	 */
	protected int sourceType = 0;
	protected int version = 1;

	/**
	 * Names from CharsetList that Charset.isSupported accepts, kept in CharsetList's order;
	 * detectCharset reads it with a one-based item number.
	 */
	private ArrayList<String> charsetNames = null;
	/**
	 * Set through setReadOnly2, which loadIntentData calls when the file is at or above the edit
	 * size limit; isLargeFile reports it.
	 */
	private boolean readOnly = false;
	/**
	 * Set by checkAscExtension and never cleared in this class.
	 */
	private boolean isAscFile = false;
	protected int pageCount = 1;
	protected int lastPosition = 0;
	private boolean flagSaved = false;
	private int cursorPos = 0;

	protected String fileName = "";
	protected String syncTargetId;
	protected String syncStorageId;
	protected String syncFileId;
	/**
	 * loadIntentData overwrites this with -1 when the intent has no service type, so the initial 1
	 * holds only before that call.
	 */
	protected int syncServiceType = 1;
	protected long syncUpdateTime = 0;
	protected long syncSize = 0;
	protected String contentSrc;
	protected String syncCurrentFile;

	protected boolean isModified = false;

	private KeyListenerFactory keyListenerFactory;

	protected String searchKey = null;

	protected boolean isDirty = false;
	/**
	 * All four work paths share the app data root, so the single folder that createWorkFolders
	 * makes serves them all. deleteTempFiles removes every one of them except printImagePath.
	 */
	protected String textBufferPath = AppPaths.Folders.appDataRoot + "textbuffer";
	protected String textBufferTempPath = AppPaths.Folders.appDataRoot + "textbuffer_temp";
	protected String printImagePath = AppPaths.Folders.appDataRoot + "TextEditorPrintImage";
	protected String printLineListPath = AppPaths.Folders.appDataRoot + "Print_lineList"; // Print_lineList
	/**
	 * setLineLimit sets pageLimit and turns on isPageLimited, and setRowLimit sets rowLimit and
	 * turns on isRowLimited. setPageLimitValue changes rowLimit without touching either flag.
	 */
	protected boolean isPageLimited = false;
	protected int pageLimit = 10;
	protected boolean isRowLimited = false;
	protected int rowLimit = 10;
	/**
	 * INTCMD extra from the launch intent, or -1 when it is absent.
	 */
	protected int intCmd = 0;

	// Dialog
	private void showSourceNotDefinedDialog() {
		// OK and the back key both call release(). A touch outside does not dismiss the dialog,
		// and other keys pass to the default handling.
		new StyledAlertDialog.StyledBuilder(getActivity(), StyledAlertDialog.getDialogStyle())
				.setMessage(StringRes.fm_err_src_not_defined)
				.setPositiveButton(getResources().getString(StringRes.cm_btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						release();
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// the back key releases the fragment as well
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							release();
							return true;
						}
						return false;
					}
				}).show().setCanceledOnTouchOutside(false);
	}

	@Override
	public KeyListenerFactory getEventListener() {
		return keyListenerFactory;
	}

	@Override
	public boolean isAscii() {
		return isAscFile;
	}

	@Override
	public boolean isLargeFile() {
		// A large file here is one marked read-only, which loadIntentData does when the file
		// reaches the size limit.
		return readOnly;
	}

	// Not supported in this class.
	protected void setOpenMode(int mode) {
		// throw null raises a NullPointerException, so loadIntentData fails unless a subclass
		// overrides this.
		throw null;
	}

	public void setReadOnly2(boolean mode) {
		readOnly = mode;
	}

	@Override
	public int getViewMode() {
		return version;
	}

	@Override
	public int getMode() {
		return sourceType;
	}

	public int getCursorPos() {
		return cursorPos;
	}

	public void setCursorPos(int cursorPos) {
		this.cursorPos = cursorPos;
	}

	public int getLastPosition() {
		return lastPosition;
	}

	@Override
	public int[] getScreenSize()
	{
		// Index 0 holds the width and index 1 the height, in pixels, of the host window's default
		// display.
		int[] nResult = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		getHostWindowManager().getDefaultDisplay().getMetrics(dm);

		nResult[0] = dm.widthPixels;

		nResult[1] = dm.heightPixels;

		return nResult;
	}

	@Override
	public boolean isSaveEnabled() {
		// The buttons are not created in this class, so they must be assigned before this method
		// or setButtonsEnabled runs. Save counts as enabled exactly when the next button is.
		return nextImageButton.isEnabled();
	}

	public boolean isFlagSaved() {
		return flagSaved;
	}

	public void setFlagSaved(boolean flagSaved) {
		this.flagSaved = flagSaved;
	}

	@Override
	public String getPrintLinePath() // Print_lineList
	{
		return printLineListPath;
	}

	@Override
	public String getTextBufferPath() {
		return textBufferPath;
	}

	@Override
	public String getTempTextBufferPath() {
		return textBufferTempPath;
	}

	@Override
	public ArrayList<String> getEncodingList() {
		// EditCtrl.attach asks for it before initCommon runs loadEncodingList.
		if (charsetNames == null) {
			loadEncodingList();
		}
		return charsetNames;
	}

	protected void loadEncodingList() {
		// A new list is built on each call, so initCommon replaces any list that getEncodingList
		// made earlier.
		charsetNames = new ArrayList<>();
		for (String name : CharsetList.getCharsetNames()) {
			if (Charset.isSupported(name)) {
				charsetNames.add(name);
			}
		}
	}

	@Override
	public void setLineLimit(int limit)
	{
		isPageLimited = true;
		pageLimit = limit;
	}

	public void setRowLimit(int limit) {
		isRowLimited = true;
		rowLimit = limit;
	}

	@Override
	public void setPageLimitValue(int limit)
	{
		rowLimit = limit;
	}

	@Override
	public void setButtonsEnabled(boolean enabled) {
		// The three buttons always switch together, so isSaveEnabled returns the last value set
		// here.
		undoImageView.setEnabled(enabled);
		nextImageButton.setEnabled(enabled);
		prevImageView.setEnabled(enabled);
	}

	protected void checkAscExtension(String fullPath) {
		// The extension runs from the last dot to the end, dot included, and is lowercased, so
		// '/sd/Notes.ASC' gives '.asc'. Because contains is used, longer extensions holding asc
		// also match. A path without a dot leaves the flag unchanged.
		final int extSepIdx = fullPath.lastIndexOf('.');
		if (extSepIdx < 0)
			return;
		final String ext = fullPath.substring(extSepIdx).toLowerCase();
		if (ext.contains("asc"))
			isAscFile = true;
	}

	protected boolean containsSpecialChar(String command) {
		// Returns true as soon as any of these eleven symbols appears anywhere in command; for
		// example, 'a(b' gives true and 'a-b' gives false.
		String[] special = { "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "?" };
		for (int i = 0; i < special.length; ++i) {
			if (command.contains(special[i])) {
				return true;
			}
		}
		return false;
	}

	protected void notifyMediaScanner(final String path) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
		getAppContext().sendBroadcast(intent);
		AppPreferences.getInstance().setUpdateFlag(getActivity(), 8, true);
	}

	protected void deleteTempFiles() {
		File file;
		// Each file is removed only if it exists, and the results of delete are ignored.
		file = new PLFile(textBufferPath);
		if (file.exists()) {
			file.delete();
		}

		file = new PLFile(printLineListPath);
		if (file.exists()) {
			file.delete();
		}

		file = new PLFile(textBufferTempPath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Makes the folder that holds the buffer, print and temp files.
	 */
	protected void createWorkFolders() {
		// Only the parent folder of textBufferPath is made, along with any missing ancestors; an
		// existing folder is left as it is.
		File folder = new PLFile(textBufferPath).getParentFile();
		if (folder != null && !folder.exists()) {
			folder.mkdirs();
		}
	}

	/**
	 * Reads the launch intent and the encoding list. The views must exist by then, because the
	 * open mode goes on to the toolbar.
	 */
	protected void initCommon() {
		// loadIntentData runs first and reaches setOpenMode; loadEncodingList then rebuilds the
		// charset list.
		loadIntentData();
		loadEncodingList();
	}

	protected void loadIntentData() {
		Intent intent = getLaunchIntent();
		// The intent must carry key_filename, since checkAscExtension calls lastIndexOf on the
		// value.
		fileName = intent.getStringExtra("key_filename");
		intCmd = intent.getIntExtra("INTCMD", -1);
		checkAscExtension(fileName);
		File file = new PLFile(fileName);
		int sizeLimit = B2BConfig.getEditSizeLimitMb();
		// A limit of -1 from B2BConfig falls back to 5 MB.
		int limitMb = sizeLimit == -1 ? 5 : sizeLimit;
		long length = file.length();
		// With the default 5 MB the limit is 5,242,880 bytes.
		long limitBytes = limitMb * 1024 * 1024;
		// files below the size limit get mode 0, all others mode 2
		if (length < limitBytes && !B2BConfig.isViewerType() && FileUtils.FeatureFlags.isEditSupported()) {
			// Example: with the default limit, a 3 MB file opens in mode 0 when the app is not a
			// viewer type and editing is supported. A 6 MB file always opens in mode 2.
			setOpenMode(0);
		} else {
			setOpenMode(2);
			// Mode 2 can also come from viewer type or missing edit support, but only a file at or
			// over the limit becomes read-only.
			if (file.length() >= limitBytes) {
				setReadOnly2(true);
			}
		}
		syncCurrentFile = intent.getStringExtra("key_sync_current_file");
		intent.getStringExtra("key_sync_file_path");
		syncTargetId = intent.getStringExtra("key_sync_target_id");
		syncFileId = intent.getStringExtra("key_sync_file_id");
		syncStorageId = intent.getStringExtra("key_sync_storage_id");
		contentSrc = intent.getStringExtra("key_contentsrc");
		// Absent extras leave the string fields null, the service type at -1, and the update time
		// and size at 0.
		syncServiceType = intent.getIntExtra("key_sync_service_type", -1);
		syncUpdateTime = intent.getLongExtra("key_sync_updatetime", 0L);
		syncSize = intent.getLongExtra("key_sync_size", 0L);
		searchKey = intent.getStringExtra("search-key");
	}

	/**
	 * Picks the charset for the given bytes: 0 detects it, any other value is an index into the encoding list plus one.
	 */
	protected String detectCharset(byte[] buffer_bytes, int which_item) {
		// UTF-8 is returned whenever detection gives a name this runtime cannot use.
		String charsetName = "UTF-8";
		String defaultCharsetname = "UTF-8";

		if (which_item != 0) {
			// Example: which_item 1 picks the first supported name in the encoding list.
			// which_item must not exceed the list size, or get throws.
			charsetName = getEncodingList().get(which_item - 1);
		} else {
			String detectedName;

			// With fewer than two bytes the zero-byte scans would pass trivially; an empty buffer,
			// for example, would come back as UTF-16BE. Such input therefore takes UTF-8.
			if (buffer_bytes.length >= 2) {
				detectedName = detectUnicodeEncoding(buffer_bytes);
			} else {
				detectedName = defaultCharsetname;
			}

			// CharsetList only guesses when neither UTF-16 pattern matched, and it uses the device
			// locale's language as a hint.
			if (TextUtils.isEmpty(detectedName)) {
				CharsetList charsetList = new CharsetList();
				charsetList.setBytes(buffer_bytes);
				charsetList.setLanguage(getResources().getConfiguration().locale.getLanguage());
				detectedName = charsetList.detect().name();
			}

			if (Charset.isSupported(detectedName)) {
				charsetName = detectedName;
			}
		}
		return charsetName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The factory is made before super.onCreate, so getEventListener is already non-null for
		// anything reached from the parent's creation.
		keyListenerFactory = new KeyListenerFactory();
		super.onCreate(savedInstanceState);
	}

	public void onAction(String action) {
		// The dialog appears only when storage is unmounted and the opened file can no longer be
		// written; other actions are ignored.
		if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED) && !new PLFile(fileName).canWrite()) {
			showSourceNotDefinedDialog();
		}
	}

	protected void showSendEmailDialog() {
		StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(getActivity(),
				StyledAlertDialog.getDialogStyle());
		builder.setTitleText(getResources().getString(StringRes.dm_send_email));
		builder.setMessage(StringRes.dm_save_sendfile).setPositiveButton(getText(StringRes.cm_btn_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the OK button clears the shared dialog field.
						TextEditorFragment.this.dialog = null;
					}
				});
		dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void showNotSupportedEditingDialog() {
		StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(getActivity(),
				StyledAlertDialog.getDialogStyle());
		String text = getResources().getString(StringRes.te_notsupport_editing);
		int sizeLimit = B2BConfig.getEditSizeLimitMb();
		// Uses the same 5 MB fallback as loadIntentData, so the message states the limit that
		// chose the open mode.
		int limit = sizeLimit == -1 ? 5 : sizeLimit;
		text = String.format(text, String.valueOf(limit));
		builder.setMessage(text);
		builder.setPositiveButton(getResources().getString(StringRes.cm_btn_done), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		final AlertDialog tempDialog = builder.show();
		// Back and outside touches are both blocked, so only the done button closes the dialog.
		tempDialog.setCancelable(false);
		tempDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Finds a whole-word occurrence of sub in str, searching backwards from the given position within the first
	 * characters up to 'to'.
	 */
	protected int findWordIndexBefore(String str, String sub, int from, int to) {
		// An empty word, a negative end or a from of -1 returns -1 before any matching is done.
		if (sub.length() <= 0) {
			return -1;
		}
		if (to < 0) {
			return -1;
		}
		if (from == -1) {
			return from;
		}

		// to is clamped to the text length, and only text before it is searched.
		if (to >= str.length()) {
			to = str.length();
		}

		// A letter or digit at either end of sub uses \b at that end. Any other end requires its
		// neighbour to be absent, whitespace or one of , . ! -. Example: '#tag' in 'a #tag.'
		// matches at 2, since a space precedes # and a dot follows g.
		final boolean startsWithAlpha = Character.isLetterOrDigit(sub.charAt(0));
		final boolean endsWithAlpha = Character.isLetterOrDigit(sub.charAt(sub.length() - 1));
		final String startBoundary = startsWithAlpha ? "\\b" : "(?<![^,.!\\-\\s])";
		final String endBoundary = endsWithAlpha ? "\\b" : "(?![^,.!\\-\\s])";

		final Pattern wordPattern = Pattern.compile(startBoundary + Pattern.quote(sub) + endBoundary);
		// Only the text before 'to' is matched, so a hit must end by then.
		Matcher matcher = wordPattern.matcher(str.substring(0, to));
		// find(from) searches forward, so a hit at or after from is tried first.
		if (matcher.find(from)) {
			return matcher.start();
		} else {
			// Otherwise the search steps back through raw occurrences of sub and retries a forward
			// whole-word search from each one. Example: for 'cat concat' with sub 'cat', from 9
			// and to 10, the occurrence at 7 follows 'n' and fails, while the one at 0 matches, so
			// 0 is returned.
			while (from != -1) {
				from = str.lastIndexOf(sub, --from);

				if (from != -1) {
					try {
						if (matcher.find(from)) {
							return matcher.start();
						}
					} catch (IndexOutOfBoundsException ex) {
						// An index past the searched text ends the search, and the method returns
						// -1.
						break;
					}
				}
			}
		}

		return -1;
	}

	protected int findWordIndex(String str, String sub, int from) {
		if (sub.length() <= 0) {
			return -1;
		}
		final boolean startsWithAlpha = Character.isLetterOrDigit(sub.charAt(0));
		final boolean endsWithAlpha = Character.isLetterOrDigit(sub.charAt(sub.length() - 1));
		final String startBoundary = startsWithAlpha ? "\\b" : "(?<![^,.!\\-\\s])";
		final String endBoundary = endsWithAlpha ? "\\b" : "(?![^,.!\\-\\s])";

		final Pattern wordPattern = Pattern.compile(startBoundary + Pattern.quote(sub) + endBoundary);
		final Matcher matcher = wordPattern.matcher(str);

		// Uses the same boundary rules but searches forward over the whole string. A negative from
		// gives -1, while a from past the end of the string makes find throw.
		if (from >= 0 && matcher.find(from)) {
			return matcher.start();
		} else {
			return -1;
		}
	}

	private String detectUnicodeEncoding(byte[] buffer) {
		// UTF-16BE is returned when every even-index byte is zero, and UTF-16LE when every
		// odd-index byte is zero. Example: 00 41 00 42 gives UTF-16BE and 41 00 42 00 gives
		// UTF-16LE. Any other mix gives the empty string, so detectCharset falls back to
		// CharsetList.
		boolean isUTF16BE = true;
		for (int idx = 0; idx < buffer.length; idx += 2) {
			if (buffer[idx] != 0) {
				isUTF16BE = false;
				break;
			}
		}
		if (isUTF16BE == true) {
			return "UTF-16BE";
		}

		boolean isUTF16LE = true;
		for (int idx = 1; idx < buffer.length; idx += 2) {
			if (buffer[idx] != 0) {
				isUTF16LE = false;
				break;
			}
		}
		if (isUTF16LE == true) {
			return "UTF-16LE";
		}

		return "";
	}

	protected boolean backupFile(final PLFile sFile, final PLFile dFile) {
		FileCopyOutputStream destFos = null;
		FileCopyInputStream fcIs = null;
		boolean success = false;
		long availableBlocks;
		long blockSize;

		try {
			StatFs statFs;
			// Free space is read for the destination's folder. If StatFs throws
			// IllegalArgumentException, dFile is deleted, a toast is shown and false is returned
			// before any stream opens.
			statFs = new StatFsWrapper(dFile.getParent());
			availableBlocks = statFs.getAvailableBlocksLong();
			blockSize = statFs.getBlockSizeLong();
		} catch (IllegalArgumentException iae) {
			dFile.delete();
			ToastHelper.ToastUtil.show(this, StringRes.toastpopup_unable_to_create_backup_file);
			return false;
		}

		final int MAX_TRANSFER_SIZE_BYTES = 65536; // max transfer size ~ 64k
		// 5242880 bytes is 5 MB and 2621440 bytes is 2.5 MB.
		final long LARGE_FILE_SIZE_BYTES = 5242880;
		final long MAX_EXTRA_SIZE_BYTES = 2621440;
		boolean copied = false;

		try {
			long fileSize = sFile.length();
			fcIs = new FileCopyInputStream(sFile);
			destFos = new FileCopyOutputStream(dFile);

			// the copy needs the file size plus half of it, the extra part capped for large files
			long requiredSize = fileSize + ((fileSize > LARGE_FILE_SIZE_BYTES) ? MAX_EXTRA_SIZE_BYTES : fileSize / 2);

			// Example: a 4 MB file needs 6 MB free, and a 10 MB file needs 12.5 MB because the
			// extra is capped at 2.5 MB. The need is compared in whole blocks. Too little space
			// deletes dFile and leaves copied false.
			if (availableBlocks < requiredSize / blockSize) {
				// not enough space for the backup
				dFile.delete();
			} else {
				// transfer data from source file to destination file chunk by chunk
				int offset = 0;
				while (offset < fileSize) {
					// Each pass copies up to 64 KB from offset into destFos and advances offset by
					// the count copied.
					final int numTransfer = fcIs.copyChunk(offset, MAX_TRANSFER_SIZE_BYTES, destFos);
					offset += numTransfer;
				}
				copied = true;
			}
		} catch (Exception e) {
			// Any failure while copying shows the backup toast and leaves copied false.
			AppLog.logStackTrace(e.getStackTrace());
			ToastHelper.ToastUtil.show(this, StringRes.toastpopup_unable_to_create_backup_file);
		} finally {
			try {
				if (fcIs != null) {
					fcIs.close();
					fcIs = null;
				}
				if (destFos != null) {
					destFos.close();
					destFos = null;
				}
				// success takes the value of copied only after both streams close, so a close
				// failure reports false even after a full copy.
				success = copied;
			} catch (IOException e) {
				AppLog.logStackTrace(e.getStackTrace());
			}
		}

		if (success) {
			// Only a finished backup is passed to the media scanner.
			notifyMediaScanner(dFile.toString());
		}

		return success;
	}
}
