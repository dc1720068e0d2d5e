/*
 * Edits a large text file inside a single EditText by showing only a window of a TextBuffer's
 * pieces (blocks): the current block, with the previous one above it and the next one below it.
 * blockStartOffset and blockEndOffset mark the current block inside that window. View edits
 * reported to handleTextChanged are translated into a block index and a block-relative offset,
 * recorded in the UndoManager and written to the buffer. Scrolling or moving the caret past a
 * block edge trims one block and loads another; window swaps clear enableInsert first so their
 * text is not copied back, and programmatic scrolls clear ignoreNextScroll so onScrollChanged
 * skips them. Touch and key input also drive selection handles, pinch font sizing, a
 * cut/copy/paste popup and a More popup for TTS, share and search, both placed by
 * computePopupPosition. attach must run before most methods, and file loading, large edits and
 * pastes run on worker threads behind progress dialogs.
 */
package com.privenex.document.text.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.settings.AppPreferences;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.clipboard.PhClipboardManager;
import com.privenex.document.edit.EditUi;
import com.privenex.document.edit.TextEditorHost;
import com.privenex.document.edit2.TextBuffer;
import com.privenex.document.edit2.UndoManager;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomValue;
import com.privenex.sdk.ResultListener;
import com.privenex.sdk.SdkSession;
import com.privenex.sdk.SizeListener;
import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.SoftKeyboard;
import app.core.util.charset.CharsetList;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Handles clicks on the items of the More popup inflated by showMorePopup; all other interaction
 * arrives through the touch and key overrides below.
 */
public class EditCtrl extends EditText implements android.view.View.OnClickListener
{
	/**
	 * Index of the buffer piece treated as the current block. setCurBlock keeps blockStartOffset
	 * and blockEndOffset in step with it; openFileAt and FileOpenThread assign it directly and
	 * refresh the offsets later.
	 */
	protected int curBlock = 0;
	/**
	 * Set through setChanged on edits. While true, trimHeadAndAppend and trimTailAndPrepend
	 * rebuild the whole window from the buffer instead of trimming the view text in place.
	 */
	private boolean changed = false;
	/**
	 * One-shot guard for handleTextChanged. Code that changes the view text itself sets it to
	 * false first, and the next handleTextChanged call only sets it back to true instead of
	 * copying that change into the buffer again.
	 */
	private boolean enableInsert = true;
	/**
	 * Set after a block switch so that checkBlockBoundary does not at once switch back the other
	 * way; both are cleared when a scroll crosses neither block edge. suppressUpLoad blocks moves
	 * to the previous block, suppressDownLoad blocks moves to the next.
	 */
	private boolean suppressUpLoad = false;
	private boolean suppressDownLoad = false;
	/**
	 * 0 while the toast popup serves a selection and 1 while it serves a bare caret;
	 * setupPopupButtons sets it and computePopupPosition picks its placement rules from it.
	 */
	private int toastPopupState = 1;
	/**
	 * Range, in view offsets, that drawTtsSelection underlines in view mode 4.
	 */
	private int ttsSelectStart = 0;
	private int ttsSelectEnd = 0;
	/**
	 * Offset in the view text where the current block begins: the length of the previous block
	 * shown above it, or 0 for block 0. blockEndOffset is where the following block begins, or the
	 * view length for the last block.
	 */
	protected int blockStartOffset = 0;
	protected int blockEndOffset = 0;
	/**
	 * When false, onScrollChanged sets it to true and returns, so exactly one scroll event caused
	 * by a programmatic text swap or scrollTo is not treated as user scrolling. isScrollingFlag
	 * exposes it.
	 */
	private boolean ignoreNextScroll = false;
	private boolean startHandleDragging = false;
	private boolean endHandleDragging = false;
	/**
	 * Caret state; drawCursorHandle paints the caret handle only while this and moreMenuShown are
	 * both true.
	 */
	private boolean cursorShown = false;
	/**
	 * Set true by showSoftInput and showSoftInputDelayed, and false by hideSoftInput, on Back, and
	 * in host modes 1 and 2 during onDraw.
	 */
	private boolean moreMenuShown = false;
	protected Activity activity = null;
	protected TextEditorHost textViewInterface = null;
	protected UndoManager undoManager = null;
	protected GestureDetector gestureDetector = null;
	private PhClipboardManager clipboardHelper = null;
	/**
	 * Holds the whole file as pieces; created in attach only when the host is an EditUi, and again
	 * by initBlockBuffer.
	 */
	protected TextBuffer blockBuffer = null;
	/**
	 * Vertical scroll position last taken from onScrollChanged or set by a block switch; the fling
	 * restart in onDraw and flingScroll start from it.
	 */
	private int scrollOffset = 0;
	private Scroller scroller = null;
	/**
	 * Created in attach on the thread that calls it. The worker threads post their UI-side steps
	 * through it, and setFontSize posts the end of a resize to it.
	 */
	protected Handler uiHandler = null;
	/**
	 * Estimated pixel height of the whole file, built by updateScrollHeight from per-block line
	 * counts; getScrollPercent divides by it.
	 */
	private int scrollHeight = 0;
	/**
	 * Estimated position within that whole-file height, set by scrollToOffset.
	 */
	private int scrollPos = 0;
	/**
	 * A touch down during a running fling records the scroller's Y here; the first move after the
	 * fling has finished restarts the scroller at that Y with zero distance.
	 */
	private boolean scrollRestartPending = false;
	private int scrollRestartY = 0;
	private PopupWindowHelper toastPopup = null;
	private PopupWindowHelper morePopup = null;
	/**
	 * scrollToFraction clears it so that the next onDraw stops any running fling once and sets it
	 * back to true.
	 */
	private boolean scrollPending = true;
	/**
	 * True while a worker thread holds a progress dialog. Meanwhile handleTextChanged ignores
	 * changes, onScrollChanged skips host updates and checkBlockBoundary starts no second reload.
	 */
	private boolean loading = false;
	/**
	 * Set from outside through setIsScrolling; on ACTION_UP it lets a changed selection bring up
	 * the toast popup.
	 */
	private boolean isScrolling = false;
	/**
	 * Content-space top of a multi-line selection and bottom of the last painted selection line,
	 * written by drawSelection and compared with the visible rect on ACTION_UP.
	 */
	private int selectionTopY = 0;
	private int selectionBottomY = 0;
	private int backgroundTheme = 0;
	/**
	 * Velocity of the last flingScroll call; its sign tells onDraw which way the fling runs.
	 */
	private int flingVelocity = 0;
	private boolean dialogCancelled = false;
	protected Context context = null;
	/**
	 * While composing is set, composingPending turns on after the first change is copied to the
	 * buffer, and later changes go through replaceSegmentAt, which overwrites the last undo record
	 * instead of adding one.
	 */
	private boolean composing = false;
	private boolean composingPending = false;
	/**
	 * While true, bringPointIntoView does nothing, so caret moves made during a fling or a block
	 * switch do not change the scroll position.
	 */
	private boolean flinging = false;
	/**
	 * Created with the object; the popup updaters are posted to and removed from this handler
	 * only.
	 */
	private Handler mainHandler = new Handler();

	private boolean longTapEvent = false;
	/**
	 * Float.MIN_VALUE marks that no earlier two-finger distance is known for the current pinch.
	 */
	private float lastPinchDistance = Float.MIN_VALUE;
	private boolean pinchZoomingIn = false;
	/**
	 * Steps for pinch sizing; setFontSize doubles the chosen value into dip, so the default index
	 * 3 gives 12 and a 24dip text size.
	 */
	private int[] fontSizes = { 8, 9, 10, 12, 14, 16 };
	private int fontSizeIndex = 3;
	/**
	 * True from a setFontSize call until its posted runnable runs; adjustFontSize still moves the
	 * index but applies no size meanwhile.
	 */
	private boolean fontSizeChanging = false;
	/**
	 * Shared by FileOpenThread and setOpenDialog; the other worker threads keep their own dialogs.
	 */
	private ProgressDialog progressDialog = null;
	private AlertDialog searchDialog = null;
	private boolean selectionChanged = false;
	private Runnable toastPopupUpdater = null;
	private Runnable morePopupUpdater = null;
	/**
	 * While on, drawSelection copies each painted selection rectangle into markedAreaRects, which
	 * onDraw clears at the start of every frame, so the list holds the last frame's rectangles.
	 */
	protected boolean detectingMarkedArea = false;
	protected ArrayList<Rect> markedAreaRects = new ArrayList<Rect>();
	/**
	 * Block last reported to the SizeListener; notifyBlockChanged sends only when the current
	 * block differs from it.
	 */
	private int lastNotifiedBlock = 0;
	private View toastPopupView;
	private View moreMenuView;
	/**
	 * Writes the position the popup helper reports into popupPosition, with negative x clamped to
	 * 0; the More button passes that position on to showMorePopupAt.
	 */
	protected PopupWindowHelper.PositionListener popupPositionListener;
	/**
	 * Allocated once in attach and kept across later attach calls.
	 */
	protected int[] popupPosition;

	public EditCtrl(Context context)
	{
		this(context, null);
	}

	public EditCtrl(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.editTextStyle);
	}

	/**
	 * Every constructor ends in applyInputTypeFor, which works without attach: it stores the
	 * context, builds the listeners and applies the configured input type and IME options.
	 */
	public EditCtrl(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyInputTypeFor(context);
	}

	/**
	 * flags is not read; this behaves as the three-argument constructor.
	 */
	public EditCtrl(Context context, AttributeSet attrs, int defStyle, int flags)
	{
		super(context, attrs, defStyle);
		applyInputTypeFor(context);
	}

	/**
	 * Returns true when the lines spanned by the selection are at least as tall as the visible
	 * rect; 40 lines of 30px against a 1100px view gives 1200 >= 1100. onPreDraw then skips
	 * TextView's own pre-draw step. Without a layout the NullPointerException is caught and false
	 * is returned.
	 */
	private boolean isSelectionVisible()
	{
		int selectBegin = getSelectBegin();
		int selectEnd = getSelectEnd();
		boolean ret = false;

		int startLineNo;
		int endLineNo;
		int selLineCount;

		try {
			startLineNo = getLayout().getLineForOffset(selectBegin);
			endLineNo = getLayout().getLineForOffset(selectEnd);
			selLineCount = endLineNo - startLineNo + 1;
		} catch (NullPointerException ex) {
			return ret;
		}

		int selHeight = selLineCount * getLineHeight();
		Rect curViewRect = new Rect();
		getDrawingRect(curViewRect);
		if (curViewRect.height() <= selHeight)
			ret = true;
		return ret;
	}

	/**
	 * Its updater calls showMorePopup on every run, so the content is re-inflated and its
	 * visibility rules re-checked each time showMorePopupAt or a layout change posts it; it then
	 * moves the popup if showing, or shows it at the computed position.
	 */
	private void initMorePopup()
	{
		morePopup = new PopupWindowHelper(this);

		// more popup updater
		morePopupUpdater = new Runnable()
		{
			@Override
			public void run()
			{
				showMorePopup();
 
				int popupPosition[] = new int[2];
				
				computePopupPosition(popupPosition, moreMenuView.getMeasuredWidth(), moreMenuView.getMeasuredHeight());

				if (morePopup.isShowing()) {
					morePopup.getPopupWindow().update(popupPosition[0],
							popupPosition[1],
							morePopup.getPopupWindow().getWidth(),
							morePopup.getPopupWindow().getHeight());
				} else {
					morePopup.showAt(2, popupPosition[0], popupPosition[1]);
				}
			}
		};
	}

	/**
	 * Reports only when the current block differs from the last one reported, so repeated scroll
	 * events inside one block send nothing; without a configured listener lastNotifiedBlock is not
	 * updated either.
	 */
	private void notifyBlockChanged()
	{
		SizeListener sizeListener = SdkSession.getInstance().getConfig().sizeListener;
		if (sizeListener != null && lastNotifiedBlock != getCurBlock()) {
			sizeListener.onSizeChanged(lastNotifiedBlock = getCurBlock(), getBlockCount());
		}
	}

	/**
	 * Sends the selected text through an ACTION_SEND chooser, started only when the host is an
	 * EditUi; an empty selection produces an intent without EXTRA_TEXT.
	 */
	private void shareSelectedText()
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		String text = getText().toString().substring(getSelectBegin(), getSelectEnd());
		if (text != null && text.length() > 0) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		if (textViewInterface instanceof EditUi) {
			activity.startActivity(Intent.createChooser(intent,
					getContext().getResources().getString(StringRes.cm_btn_send)));
		}
	}

	/**
	 * Replaces the selection with a single tab. Undo grouping is switched on around the delete and
	 * the insert so both undo as one step; the edits go to the view text, not straight to the
	 * buffer.
	 */
	private void insertTab()
	{
		int selectBegin = getSelectBegin();
		int selectEnd = getSelectEnd();
		setUndoOneAction(true);
		getText().delete(selectBegin, selectEnd);
		getText().insert(selectBegin, String.format("%c", Character.valueOf('\t')));
		setUndoOneAction(false);
	}

	// A negative piece length is treated as a full block of 3000 characters.
	private void updateBlockOffsets()
	{
		// Example: with pieces of 3000, 2800 and 3000 characters and curBlock 2, the start becomes
		// 2800 (length of piece 1) and the end 2800 + 3000 = 5800. On the last piece the end is
		// the view length, since nothing follows it in the view.
		int block = curBlock;
		if (block != 0) {
			block--;
			if ((blockStartOffset = blockBuffer.getPieceLength(block)) < 0) {
				blockStartOffset = 3000;
			}
			if (curBlock != blockBuffer.getPieceCount() - 1) {
				if (blockBuffer.getPieceLength(curBlock) < 0) {
					blockEndOffset = blockStartOffset + 3000;
				} else {
					blockEndOffset = blockStartOffset + blockBuffer.getPieceLength(curBlock);
				}
			} else {
				blockEndOffset = length();
			}
		} else {
			// Block 0 has nothing shown above it; when it is also the only piece, the whole view
			// is the block.
			blockStartOffset = 0;
			if (block != blockBuffer.getPieceCount() - 1) {
				if ((blockEndOffset = blockBuffer.getPieceLength(curBlock)) < 0) {
					blockEndOffset = 3000;
				}
			} else {
				blockEndOffset = length();
			}
		}
	}

	/**
	 * With a secure keyboard configured, adds an extra IME flag and a private option string;
	 * otherwise any private options are cleared.
	 */
	private void applyImeOptions() {
		if (B2BConfig.isSecureKeyboard()) {
			setImeOptions(getImeOptions() | 0x1000000);
			setPrivateImeOptions("nm");
		} else {
			setPrivateImeOptions(null);
		}
	}

	/**
	 * When configured, ORs an integer from the SDK custom-value provider into the current input
	 * type; the cast expects that provider to return an Integer for this key.
	 */
	private void applyInputType()
	{
		if (B2BConfig.hasYInfo()) {
			setInputType(getInputType() | ((Integer) SdkSession.getInstance().getConfig().customValue
					.getCustomValue(IUserCustomValue.VALUE_TYPE.TEXTEDIT_INPUTTYPE)).intValue());
		}
	}

	/**
	 * Inflates a fresh More popup content view, wires its three items to onClick and sizes the
	 * popup; the more-popup updater runs it before each positioning.
	 */
	private void showMorePopup() {
		float density = DisplayUtil.dpToPxFloat(activity, 1.0f);
		moreMenuView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(LayoutRes.te_morepopup, null);
		TextView ttsView = (TextView) moreMenuView.findViewById(IdRes.tvmoreTTS);
		TextView shareView = (TextView) moreMenuView.findViewById(IdRes.tvShare);
		TextView searchView = (TextView) moreMenuView.findViewById(IdRes.tvSearch);
		ttsView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		searchView.setOnClickListener(this);

		// Each item is held between 132.33 and 219.33 dp of width, converted with the display
		// density.
		int maxWidth = (int) (219.33f * density);
		ttsView.setMaxWidth(maxWidth);
		int minWidth = (int) (density * 132.33f);
		ttsView.setMinWidth(minWidth);
		shareView.setMaxWidth(maxWidth);
		shareView.setMinWidth(minWidth);
		searchView.setMaxWidth(maxWidth);
		searchView.setMinWidth(minWidth);

		// With no selection the TTS item shows the te_tts_title_selected label and share and
		// search are hidden; onClick maps that label to zoom level 2.
		if (getSelectEnd() - getSelectBegin() == 0) {
			ttsView.setText(activity.getResources().getString(StringRes.te_tts_title_selected));
			shareView.setVisibility(View.GONE);
			searchView.setVisibility(View.GONE);
		}
		// View modes 2 and 3 never offer TTS, and search also needs an activity that handles
		// WEB_SEARCH.
		if (getShowMode() == 2 || getShowMode() == 3) {
			ttsView.setVisibility(View.GONE);
		}
		if (!DisplayUtil.isIntentAvailable("android.intent.action.WEB_SEARCH", activity)) {
			searchView.setVisibility(View.GONE);
		}

		// measure(0, 0) passes UNSPECIFIED specs, giving the content's natural width.
		moreMenuView.measure(0, 0);
		int measuredWidth = moreMenuView.getMeasuredWidth();
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		// The width cap scales 436 from a 720px reference to the screen's width in portrait or its
		// height in landscape; on a 1080px-wide portrait screen it is 436 * 1080 / 720 = 654.
		int maxPopupWidth = scaleTo720(
				getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
						? getResources().getDisplayMetrics().heightPixels : widthPixels, 436);
		morePopup.setContentView(moreMenuView);
		if (measuredWidth >= maxPopupWidth) {
			morePopup.setWidth(maxPopupWidth);
			moreMenuView.measure(0, 0);
		} else {
			morePopup.setWidth(measuredWidth);
		}

		// These policy switches hide items only after the width has been set from the measurement
		// above.
		if (!B2BConfig.isShareAllowed()) {
			shareView.setVisibility(View.GONE);
		}
		if (!B2BConfig.isSearchEnabled()) {
			searchView.setVisibility(View.GONE);
		}
		if (!B2BConfig.isTtsEnabled()) {
			ttsView.setVisibility(View.GONE);
		}
	}

	/**
	 * Its updater re-inflates the toast content on each run, applies the button rules of
	 * setupPopupButtons and, when some button is visible, moves, shows or dismisses the popup
	 * depending on whether the selection is on screen.
	 */
	private void initToastPopup()
	{
		toastPopup = new PopupWindowHelper(this);

		// selected text edit trigger
		toastPopupUpdater = new Runnable()
		{
			@Override
			public void run()
			{
				LayoutInflater layoutInflater = (LayoutInflater) activity.
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				toastPopupView = layoutInflater.inflate(LayoutRes.te_toastpopup, null);

				toastPopup.setContentView(toastPopupView);
				toastPopup.setPositionListener(popupPositionListener);
				boolean visible = setupPopupButtons(toastPopup, toastPopupView);

				if (visible == true) {
					toastPopupView.measure(0, 0);

					// get toast popup location
					int area[] = new int[2];
					
					boolean shownInsideWindow = computePopupPosition(area, toastPopupView.getMeasuredWidth(),
							toastPopupView.getMeasuredHeight());
					// Showing the toast popup dismisses a visible More popup so both are not up
					// together.
					if (shownInsideWindow == true &&
							morePopup != null && morePopup.isShowing() == true) {
						morePopup.dismissDelayed();
					}
					if (toastPopup.isShowing() && shownInsideWindow == true) {
						toastPopup.getPopupWindow().update(area[0], area[1],
								toastPopup.getPopupWindow().getWidth(),
								toastPopup.getPopupWindow().getHeight());
					}
					else if (shownInsideWindow == true) {
						toastPopup.showAt(0, area[0], area[1]);
					}
					else {
						// When the selection is scrolled out of view, computePopupPosition returns
						// false and the popup is dismissed instead.
						toastPopup.dismissDelayed();
					}
				}
			}
		};
	}

	/**
	 * Returns the selection's bounding box in content coordinates: the top of the first line and
	 * the bottom of the last, both with top padding, and the x of both ends shifted by the left
	 * padding. sort() swaps the edges when the end lies left of the start on a lower line. Without
	 * a layout it stays all zero.
	 */
	private Rect getSelectionRect()
	{
		int selectBegin = getSelectBegin();
		int selectEnd = getSelectEnd();

		Rect selectionRect = new Rect();
		selectionRect.top = 0;
		selectionRect.bottom = 0;
		selectionRect.left  = 0;
		selectionRect.right = 0;

		Layout layout = getLayout();
		if (layout != null) {
			selectionRect.top = getLineTopOffset(selectBegin, true);
			selectionRect.left = (int) layout.getPrimaryHorizontal(selectBegin);
			selectionRect.bottom = getLineBottomOffset(selectEnd, true);
			selectionRect.right = (int) layout.getPrimaryHorizontal(selectEnd);
			selectionRect.offset(getTotalPaddingLeft(), 0);
			selectionRect.sort();
		}

		return selectionRect;
	}

	public boolean isToastPopupShowing()
	{
		if (toastPopup != null && toastPopup.isShowing() == true) {
			return true;
		}
		return false;
	}

	/**
	 * Re-reads the buffer window around curBlock from the file. BlockReplaceThread and
	 * BlockLoadThread call it off the UI thread while their progress dialog blocks input.
	 */
	public void reloadCurrentBlock()
	{
		blockBuffer.isDirty();
		blockBuffer.readBufferFromFile(curBlock);
	}

	/**
	 * Resets the control for an empty document; it uses uiHandler, activity and undoManager, so
	 * attach must have run. Preference 22 (default 0) selects the background theme, and the undo
	 * history is cleared last so anything recorded by the resets is discarded.
	 */
	public void init()
	{
		setFontSize(0);
		setFontColor(Color.BLACK);
		setBackgroundTheme(AppPreferences.getInstance().getInt(activity, 
		22, 0));	// apply background theme
		setSelection(0);
		changed = false;
		setText("");
		setCurBlock(0);
		undoManager.clear();
	}

	/**
	 * Copies the selected view text. When text transformation is enabled, the transformed string
	 * is what the clipboard, the partner notification and the result listener all receive.
	 */
	public void copySelection()
	{
		String text = getText().toString().substring(getSelectBegin(), getSelectEnd());
		ClipData clip;
		
		if (B2BConfig.isTextTransformEnabled()) {
			text = SdkSession.getInstance().getConfig().stringTransformer.convertText(text);
		}
		
		clip = ClipData.newPlainText("", text);
		clipboardHelper.applyClipData(clip);

		if (B2BConfig.hasPartnerNotification() == true) {
			B2BConfig.sendClipboardNotification(true, 0, false, text);
		}

		Toast.makeText(context, getResources().getString(StringRes.copy_has_done), Toast.LENGTH_SHORT).show();

		if (B2BConfig.hasResultListener()) {
			SdkSession.getInstance().getConfig().resultListener.handleKeyValue(text, null);
		}
	}

	public void cutSelection()
	{
		// Follows copySelection but without the toast or the result listener; the clipboard gets
		// the transformed text while the deletion below removes the original text from the view.
		String text = getText().toString().substring(getSelectBegin(), getSelectEnd());
			
		if (B2BConfig.isTextTransformEnabled()) {
			text = SdkSession.getInstance().getConfig().stringTransformer.convertText(text);
		}
		
		ClipData clip;
		clip = ClipData.newPlainText("", text);
		clipboardHelper.applyClipData(clip);

		getText().delete(getSelectBegin(), getSelectEnd());
		undoManager.breakMerge();
		
		if (B2BConfig.hasPartnerNotification() == true) {
			B2BConfig.sendClipboardNotification(true, 0, false, text);
		}
	}

	/**
	 * Runs on the PasteThread worker: it writes the clipboard text into the buffer and undo
	 * history only, leaving the view text alone. PasteThread then calls selectOffset on the UI
	 * thread, which reloads the block so the pasted text appears. Returns -1 when the clip has no
	 * first item or that item has no text.
	 */
	protected int pasteFromClipboard()
	{
		ClipData clip = clipboardHelper.getClipData(); 
		String clipboardText;

		if (clip.getItemCount() == 0 || clip.getItemAt(0) == null || clip.getItemAt(0).getText() == null)
			return -1;
			
		clipboardText = clip.getItemAt(0).getText().toString();
		
		// The notification carries the raw clipboard text, before any transformation.
		if (B2BConfig.hasPartnerNotification() == true) {
			B2BConfig.sendClipboardNotification(false, 0, true, clipboardText);
		}

		// The clip is read again and, when transformation is enabled, passed through processText,
		// while copying uses convertText.
		String text = clipboardHelper.getClipData().getItemAt(0).getText().toString();
		
        if (B2BConfig.isTextTransformEnabled()) {
        	text = SdkSession.getInstance().getConfig().stringTransformer.processText(text);
        }
		
		int insertStart = getSelectBegin();
		int selectEnd = getSelectEnd();
		int cursor;
		
		// Grouping makes removal of the replaced selection and insertion of the pasted text undo
		// as one step.
		setUndoOneAction(true);
		int selectLength = selectEnd - insertStart;
		if(selectLength > 0)
		{
			// These are view offsets; getBlockText, recordRemoval and insertBlockText translate
			// them into the block they fall in.
			String tempText = getBlockText(curBlock, insertStart, selectEnd);
			recordRemoval(curBlock, insertStart, selectEnd, tempText);
		}
		insertBlockText(curBlock, insertStart, text.length(), text);
		setUndoOneAction(false);
		undoManager.breakMerge();
		// The returned offset counts from the file start: for blocks after the first, the
		// cumulative end of the previous block (the current block's start) is added to the
		// offset in the block. selectOffset maps it back to a block.
		cursor = ((curBlock == 0) ? insertStart + text.length() : (blockBuffer.getLineStartOffset(curBlock) + insertStart
				- blockStartOffset + text.length()));
		
		// One configured company type gets a second notification carrying the text actually
		// inserted.
		if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.FASOO && B2BConfig.hasPartnerNotification() == true)
			B2BConfig.sendClipboardNotification(false, 0, false, text);
		return cursor;
	}

	/**
	 * Collapses the selection to its end, dismisses both popups and hides the caret.
	 */
	public void hideCursor()
	{
		cursorShown = false;
		dismissPopupsAndTts();
		setSelection(getSelectEnd());
		setCursorVisible(cursorShown);
		invalidate();
	}

	/**
	 * Before redoing, an active composition that is not yet pending is marked pending; undo does
	 * the reverse. The returned offset comes from the undo manager, and onKeyPreIme treats -1 as
	 * no caret move.
	 */
	public int redo()
	{
		if (composing == true && composingPending == false) {
			composingPending = true;
		}
		return undoManager.redo();
	}

	public void cancelToastPopupUpdate()
	{
		if (toastPopupUpdater != null) {
			mainHandler.removeCallbacks(toastPopupUpdater);
		}
	}

	/**
	 * Counterpart of backupClipboardText: writes the saved text back only when the clipboard holds
	 * no text now. Does nothing when networking is enabled.
	 */
	public void restoreClipboardText()
	{
		if (B2BConfig.isNetworkEnabled() == true) {
			return;
		}

		if (clipboardHelper != null) {
			if (savedClipboardText != null && savedClipboardText.length() > 0) {
				if (clipboardHelper.hasText() == false) {
					clipboardHelper.setSystemText(savedClipboardText);
				}
			}
		}
	}

	/**
	 * Swaps which handle counts as dragged; when neither was dragging, the start handle becomes
	 * the dragged one.
	 */
	public void toggleSelectionHandles() {
		if(startHandleDragging == true) {
			startHandleDragging = false;
			endHandleDragging = true;
		} else {
			startHandleDragging = true;
			endHandleDragging = false;
		}
	}

	/**
	 * Preference 23 (default 1) selects the encoding: 0 means UTF-16LE and any other n takes entry
	 * n - 1 of the host's encoding list, so the default picks the first entry. attach applies the
	 * same rule.
	 */
	public void initBlockBuffer()
	{
		int index = AppPreferences.getInstance().getInt(getActParent(), 23, 1);
		String encoding = "UTF-16LE";
		if (index != 0) {
			encoding = (String) getEditorContainer().getEncodingList().get(index - 1);
		}
		blockBuffer = new TextBuffer(activity, (EditUi)textViewInterface, encoding);
	}

	/**
	 * Runs from the constructors and again from attach; each run creates a new gesture detector
	 * and position listener and registers one more layout-change listener.
	 */
	protected void initListeners()
	{
		gestureDetector = new GestureDetector( 
				getContext(), new EditGestureListener(this) );

		popupPositionListener = new PopupWindowHelper.PositionListener()
		{
			@Override
			public void onPositioned(int x, int y)
			{
				if (x < 0) {
					x = 0;
				}
				popupPosition[0] = x;
				popupPosition[1] = y;
			}
		};

		addOnLayoutChangeListener(new OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom)
			{
				// After a layout change a showing popup is repositioned 200 ms later by re-running
				// its updater.
				if (toastPopup != null && toastPopup.isShowing() == true) {
					mainHandler.postDelayed(toastPopupUpdater, 200);
				}

				if (morePopup != null && morePopup.isShowing() == true) {
					mainHandler.postDelayed(morePopupUpdater, 200);
				}
			}
		});
	}

	public void updateTtsRange()
	{
		int paddingTop = getTotalPaddingTop();
		Rect rect = new Rect();
		getDrawingRect(rect);
		int lineNo = 0;
		if (rect.top > 0) {
			lineNo = getLayout().getLineForVertical(rect.top + paddingTop);
		}
		ttsSelectStart = getLayout().getLineStart(lineNo);
		ttsSelectEnd = getLayout().getLineStart(lineNo);
	}

	/**
	 * Posts the toast popup updater after 650 ms, or at once when moreMenuShown is set and the
	 * show mode is not 1; in show mode 1 the soft keyboard is raised first.
	 */
	public void scheduleMorePopup()
	{
	    int updateDelay = 650;
	
	    if (isMoreMenuShown() == true && getShowMode() != 1) {
	        updateDelay = 0;
		}
	
		if (getShowMode() == 1)
			showSoftInput();
		
		mainHandler.postDelayed(toastPopupUpdater, updateDelay);
    }

	/**
	 * Acts only in host mode 0. Sets moreMenuShown so drawCursorHandle can paint the caret handle,
	 * then shows the keyboard; any exception is logged and reported as false.
	 */
	public boolean showSoftInput()
	{
		if (((EditUi)textViewInterface).getMode() != 0)
			return false;
		
		try
		{
			moreMenuShown = true;
			invalidate();
			SoftKeyboard softHide = new SoftKeyboard(activity);
			softHide.showKeyboardNow();
		}
		catch (Exception e)
		{
			AppLog.logStackTrace(new Throwable().getStackTrace());
			return false;
		}
		return true;
	}

	/**
	 * Stops any running fling.
	 */
	public void stopScroll()
	{
	    if (!scroller.isFinished()) {
	        scroller.abortAnimation();
		}
		flinging = false;
    }

	/**
	 * Undoing inside a pending composition clears the pending mark, so the next composing change
	 * is recorded as a new edit instead of overwriting the last undo record.
	 */
	public int undo()
	{
		if ( (composing == true) && (composingPending == true) ) {
			composingPending = false;
		}
		return undoManager.undo();
	}

	/**
	 * During a fling or block switch the caret is not scrolled into view, and true is returned as
	 * though it were visible.
	 */
	@Override
	public boolean bringPointIntoView(int offset)
	{
		if (flinging == true) {
			return true;
		}
		return super.bringPointIntoView(offset);
	}

	/**
	 * Back while the keyboard flag is set clears the keyboard and caret flags before the IME sees
	 * the key; the event is always passed on.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& isMoreMenuShown() == true) {
			setShowSoftKeyBoard(false);
			cursorShown = false;
		}
		return super.dispatchKeyEventPreIme(event);
	}

	public Activity getActParent()
	{
		return activity;
	}

	public AlertDialog getAlertDialog() {
		return searchDialog;
	}

	public int getBackgroundTheme() {
		return backgroundTheme;
	}

	public int getBlockCount()
	{
		return blockBuffer.getPieceCount();
	}

	public int getBlockStartOffset()
	{
		return blockStartOffset;
	}

	/**
	 * checkBlockBoundary reloads instead of switching blocks while this reports true.
	 */
	public boolean getBufferChanged()
	{
		return blockBuffer.isDirty();
	}

	/**
	 * Returns the first clip item's text, or an empty string when there is no clip, item or text.
	 */
	public String getClipboardText() {
		ClipData clip = clipboardHelper.getClipData();
		if (clip != null && clip.getItemCount() > 0) {
			ClipData.Item item = clip.getItemAt(0);
			if (item != null) {
				CharSequence cs = item.getText();
				if (cs != null) {
					return cs.toString();
				}
			}
		}

		return "";
	}

	public boolean getComposingFlag()
	{
		return composing;
	}

	public int getCurBlock()
	{
		return curBlock;
	}

	/**
	 * Line of the selection start, or -1 when there is no selection or no layout yet.
	 */
	public int getCurrentCursorLine() {
		int selectedLineNo = -1;
		int sst = Selection.getSelectionStart(getText());
		Layout layout = getLayout();

		if (sst != -1 && layout != null)
			selectedLineNo = layout.getLineForOffset(sst);

		return selectedLineNo;
	}

	public int getCurrentTopCaret() {

		int totalTopOfs = 0, vertLineNo = 0;
		int lineStartOfs = -99;
		try {
			totalTopOfs = getTotalPaddingTop();

			Rect drawRect = new Rect();
			getDrawingRect(drawRect);

			// use the visible rect top rather than getScrollY()
			if (drawRect.top != 0) {
				vertLineNo = getLayout().getLineForVertical(
						drawRect.top + totalTopOfs);
				vertLineNo++;
			}

			lineStartOfs = getLayout().getLineStart(vertLineNo);

		} catch (NullPointerException e) {
			lineStartOfs = -1;
		}

		return lineStartOfs;
	}

	public boolean getCursorStatus() {
		return cursorShown;
	}

    public EditUi getEditorContainer()
	{
		return ((EditUi)textViewInterface);
	}

	public boolean getEnableInsert()
	{
		return enableInsert;
	}

	public boolean getLoadingProgress()
	{
		return loading;
	}

	public String getMarkedString() {
		String markStr = null;
		int markStart = getSelectBegin();
		int markEnd = getSelectEnd();
		markStr = getText().toString().substring(markStart, markEnd);

		return markStr;
	}

	public int getScrollHeight()
	{
		return scrollHeight;
	}

	public int getScrollPos()
	{
		return scrollPos;
	}

	/**
	 * Selection anchors may come in either order; this and getSelectEnd give the ordered range, so
	 * a backward drag with start 40 and end 12 yields 12 and 40.
	 */
	public int getSelectBegin()
	{
		return Math.min(getSelectionStart(), getSelectionEnd());
	}

	public int getSelectEnd()
	{
		return Math.max(getSelectionStart(), getSelectionEnd());
	}

	/**
	 * The host's view mode, which gates popups, handles and key handling throughout this class.
	 */
	public int getShowMode()
	{
		return ((EditUi)textViewInterface).getViewMode();
	}

	public int getTTSSelectEnd() {
		return ttsSelectEnd;
	}

	public int getTTSSelectStart() {
		return ttsSelectStart;
	}

	public TextEditorHost getTextViewInterface()
	{
		return this.textViewInterface;
	}

	/**
	 * Maps a file offset, as returned by pasteFromClipboard, to a block and an offset inside it.
	 * With several pieces it divides by a fixed 3000, so 7250 becomes block 2, offset 1250; a
	 * single piece is looked up in the buffer.
	 */
	protected void selectOffset(int pasteOffset) {
		int blockIndex = 0;
		int offsetInBlock = 0;
		if (isMultiBlock()) {
			blockIndex = pasteOffset / 3000;
			offsetInBlock = pasteOffset % 3000;
		} else {
			blockIndex = blockBuffer.getPieceIndexAt(pasteOffset);
			offsetInBlock = blockBuffer.getOffsetInPiece(pasteOffset);
		}
		// switchToBlock reloads the window from the buffer, which brings buffer-only changes such
		// as a paste into the view; an offset past the text end puts the caret at the end.
		switchToBlock(blockIndex, false);
		try {
			setSelection(offsetInBlock + blockStartOffset);
		} catch (IndexOutOfBoundsException e) {
			setSelection(getText().toString().length());
		}
		setChanged(true);
	}

	/**
	 * Like showSoftInput, but the keyboard appears after delay milliseconds through the view's
	 * message queue, while the flag and redraw take effect at once.
	 */
	public boolean showSoftInputDelayed(int delay)
	{
		if (((EditUi)textViewInterface).getMode() != 0)
			return false;

		try
		{
			moreMenuShown = true;
			invalidate();
			final SoftKeyboard softHide = new SoftKeyboard(activity);
			postDelayed(new Runnable() {
				public void run() {
					softHide.showKeyboardNow();
				}
			}, delay);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * The TTS item's current label picks zoom level 1 for the whole-text title or 2 for the
	 * selected-text title before the host page view is started.
	 */
	@Override
	public void onClick(View v)
	{
		int clickedId = v.getId();
		if(clickedId == IdRes.tvmoreTTS) {
			TextView view = (TextView)v;
			String ttsDesc = view.getText().toString();
			if(ttsDesc.equals(getResources().getString(StringRes.te_tts_title_whole))) {
				getEditorContainer().setZoomLevel(1);
			} else if(ttsDesc.equals(getResources().getString(StringRes.te_tts_title_selected))) {
				getEditorContainer().setZoomLevel(2);
			}
			((EditUi)textViewInterface).getPageView().start();
			morePopup.dismissDelayed();
		} else if (clickedId == IdRes.tvShare) {
			morePopup.dismissDelayed();
			// The keyboard is hidden before the share chooser opens.
			InputMethodUtil.hideSoftInput(activity, activity.getCurrentFocus()
					.getWindowToken());
			shareSelectedText();
		} else if (clickedId == IdRes.tvSearch) {
			morePopup.dismissDelayed();
			showSearchDialog();
		}
	}

	/**
	 * super fills outAttrs from the view's settings, then its connection is replaced by an
	 * EditorInputConnection, whose caps mode is used for initialCapsMode.
	 */
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		super.onCreateInputConnection(outAttrs);
		BaseInputConnection ic = new EditorInputConnection(this);
		outAttrs.initialCapsMode = ic.getCursorCapsMode(getInputType());
		return ic;
	}

	/**
	 * Paints the selection behind the text when isPrintDisabled is set and over it otherwise,
	 * advances fling tracking, then draws handles and the TTS underline according to the view
	 * mode.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		// Outside view modes 2 and 3 the control takes focus back whenever it draws without it.
		if (!this.hasFocus() && ((EditUi)textViewInterface).getViewMode() != 2
				&& ((EditUi)textViewInterface).getViewMode() != 3) {
			requestFocus();
		}

		markedAreaRects.clear();

		if ( FeatureFlags.isPrintDisabled() )
			drawSelection(canvas);

		super.onDraw(canvas);

		if ( textViewInterface instanceof EditUi )
		{
			// A pending stop from scrollToFraction halts any fling on this frame.
			if (scrollPending == false) {
				stopScroll();
				scrollPending = true;
			} else {
				if (!scroller.isFinished()) {
					// After a block switch the content under the fling has shifted, so the fling
					// restarts from scrollOffset with the velocity scaled by the time left: 4000
					// px/s with 250 of 1000 ms passed becomes 4000 * 750 / 1000 = 3000.
					if (suppressDownLoad == true || suppressUpLoad == true) {
						if (flinging == true) {
							int velocity = flingVelocity;
	
							int time = scroller.timePassed();
							int dur = scroller.getDuration();
	
							// Use the natural relation of Velocity = Distance / Time to make adjustments
							// to the fling velocity.
							velocity = ((dur - time) * velocity)/dur;
	
							scroller.startScroll(0, scrollOffset, 0, 0);
							flingScroll(velocity);
						}
					}
					
					// While the fling moves past scrollOffset in its own direction,
					// onScrollChanged is called directly so block edge checks keep running during
					// the fling.
					if (flingVelocity < 0) {
						if ((scroller.getCurrY() - scrollOffset) < 0) {
							onScrollChanged(0, scroller.getCurrY(), 0, scrollOffset);
						}
					}
					else if (flingVelocity > 0) {
						if ((scroller.getCurrY() - scrollOffset) > 0) {
							onScrollChanged(0, scroller.getCurrY(), 0, scrollOffset);
						}
					}
				}
			}
		} else {
			flinging = false;
		}

		// Host modes 1 and 2 clear the caret and keyboard flags, which stops drawCursorHandle.
		if(((EditUi)textViewInterface).getMode() == 1 || ((EditUi)textViewInterface).getMode() == 2)
		{
			cursorShown = false;
			moreMenuShown = false;
		}

		if ( FeatureFlags.isPrintDisabled() == false )
			drawSelection(canvas);
		
		int viewMode = ((EditUi)textViewInterface).getViewMode();
		// Selection handles are not drawn in view modes 2 and 3, the caret handle only in mode 1,
		// and mode 4 draws the TTS underline after hiding the keyboard.
		if (viewMode != 2 && viewMode != 3) {
			drawSelectionHandles(canvas);
		}

		if(viewMode == 1) {
			drawCursorHandle(canvas);
		}
		
		if(viewMode == 4) {
			if(isMoreMenuShown() == true) {
				hideSoftInput();
			}

			drawTtsSelection(canvas);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Ctrl is held when the masked meta state equals META_CTRL_ON.
		boolean ctrlPressed = (event.getMetaState() & 0x1000) == KeyEvent.META_CTRL_ON;  
		
		// With a session callback, every key down asks for a session refresh.
		if (B2BConfig.hasSessionCallback() == true) {
			B2BConfig.requestRefresh();
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_TAB:
			// Tab is inserted here and the event is reported unhandled without reaching EditText.
			insertTab();
			return false;

		case KeyEvent.KEYCODE_DEL:
			// Deleting ends any composition so the removal reaches the buffer as a plain delete.
			if (composing == true) {
				composing = false;
			}
			if (composingPending == true) {
				composingPending = false;
			}
			if (isToastPopupShowing() || isMorePopupShowing()) {
				dismissPopupsAndTts();
			}
			break;

		case KeyEvent.KEYCODE_BRIGHTNESS_UP:
			// This key starts a paste on a worker thread.
			new EditCtrl.PasteThread().start();
			return false;

		case KeyEvent.KEYCODE_DPAD_UP:
			// Up on the first line, or with Ctrl or a long press from device 0, makes the host
			// editable and is consumed; otherwise it falls through to the Left handling.
			boolean longPressed = event.getDeviceId() == 0 && event.isLongPress();
			getSelectBegin();
			if(this.getCurrentCursorLine() == 0){
				this.getEditorContainer().setEditable(true);
				return true;
			}
			if(ctrlPressed || longPressed) {
				this.getEditorContainer().setEditable(true);
				return true;
			}
			// continues with the left key handling
		case KeyEvent.KEYCODE_DPAD_LEFT:
			dismissPopupsAndTts();
			// At the very start of the view text, the block above is loaded so the caret can keep
			// moving backward.
			if (getSelectBegin() == 0) {
				if (getCurBlock() > 0) {
					moveToPreviousBlock(true, true);
				}
			}
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			getEditorContainer().setEditable(false);
			dismissPopupsAndTts();
			// In view mode 4, Down and Right clear focusability and call the host's undo before
			// the default handling.
			if (getEditorContainer().getViewMode() == 4)
			{
				setFocusable(false);
				getEditorContainer().undo();
				return super.onKeyDown(keyCode, event);
			}
			// At the end of the view text, the next block is loaded so the caret can keep moving
			// forward.
			if (getSelectBegin() == length()) {
				if (getCurBlock() != getBlockCount() - 1) {
					moveToNextBlock(true, true);
				}
			}
			break;

		default:
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Ctrl shortcuts handled before the IME: F and H set the host lock to 2 and 3, Y redoes and Z
	 * undoes. Y and Z are consumed on both key down and key up but act only on up, so one press
	 * runs once.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		int selectEnd = getSelectEnd();

		boolean isCtrl = (event.getMetaState() & 0x1000) == KeyEvent.META_CTRL_ON;
		switch (keyCode) {
		case KeyEvent.KEYCODE_F:
			if(isCtrl)
			{
				((EditUi)textViewInterface).setLocked(2);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_H:
			if(isCtrl)
			{
				((EditUi)textViewInterface).setLocked(3);
				return true;
			}
			break;

		case KeyEvent.KEYCODE_Y:
			if(isCtrl)
			{
				if(canRedo())
				{
					if(event.getAction() == KeyEvent.ACTION_UP)
					{
						final int tmpSelectEnd = selectEnd;
						final int redoSelectPos = redo();

						// The caret move and host reset are posted to run on a later turn of this
						// thread's message loop.
						Handler h = new Handler();
						h.post(new Runnable()
						{
							public void run()
							{
								if(redoSelectPos != -1)
									selectBlockOffset(tmpSelectEnd, redoSelectPos);
								((EditUi)textViewInterface).resetState();
							}
						});
					}
				}
				return true;
			}
			break;

		case KeyEvent.KEYCODE_Z:
			if(isCtrl)
			{
				if(canUndo())
				{
					if(event.getAction() == KeyEvent.ACTION_UP)
					{
						final int tmpSelectEnd = selectEnd;
						final int undoSelectPos = undo();

						Handler h = new Handler();
						h.post(new Runnable()
						{
							public void run()
							{
								if(undoSelectPos != -1)
									selectBlockOffset(tmpSelectEnd, undoSelectPos);
								((EditUi)textViewInterface).resetState();
							}
						});
					}
				}
				return true;
			}
			break;
		}
		return super.onKeyPreIme(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// The headset hook in view mode 4 hides the host ruler and is consumed.
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK && ((EditUi)textViewInterface).getViewMode() == 4) {
			((EditUi)textViewInterface).hideRuler();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Returning true without calling super skips TextView's pre-draw step whenever the selection
	 * is taller than the view.
	 */
	@Override
	public boolean onPreDraw()
	{
		if (isSelectionVisible()) {
			return true;
		}
		return super.onPreDraw();
	}

	@Override
	protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert)
	{
		int diff;

		// A programmatic scroll clears this flag first; the first event after it is swallowed and
		// the flag set again.
		if(ignoreNextScroll == false) {
			ignoreNextScroll = true;
			return;
		}
		scrollOffset = vert;

		diff = vert - oldVert;
		// The scroll delta decides whether a neighbouring block must be loaded.
		checkBlockBoundary(diff);

		if ( textViewInterface instanceof EditUi )
		{
			// Host updates are skipped while a worker thread is loading; otherwise the host
			// selection is cleared, the new offset goes to setMode, landscape unlocks the host,
			// and outside view mode 4 the keyboard is hidden.
			if (getLoadingProgress() == false) {
				((EditUi)textViewInterface).clearSelection();
				((EditUi)textViewInterface).setMode(scrollOffset);
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
					((EditUi)textViewInterface).setLocked(false);

				if (((EditUi)textViewInterface).getViewMode() != 4)
					((EditUi)textViewInterface).hideKeyboard();
			}
		}

		notifyBlockChanged();
	}

	/**
	 * The result listener receives the selected text only for a forward, non-empty range as
	 * reported by the framework.
	 */
	@Override
	protected void onSelectionChanged(int selectStart, int selectEnd)
	{
		boolean selectionChanged = true;

		invalidate();
		setSelectionChanged(selectionChanged);
		if (B2BConfig.hasResultListener()) {
			if (selectStart >= 0 && selectEnd > 0 && selectStart < selectEnd)
			{
				SdkSession.getInstance().getConfig().resultListener
						.handleMessage(getText().toString().substring(selectStart, selectEnd));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		final int pointerCount = event.getPointerCount();
		final int action = event.getActionMasked();
		
		boolean result = false;
		
		// Unless a long tap is in progress, any touch cancels a pending toast popup update.
		if (isLongTapEvent() == false) {
			cancelToastPopupUpdate();
		}

		boolean isEditUi = (textViewInterface instanceof EditUi);
		
		if(isEditUi == true ) {
				
			// View mode 4 consumes every touch without acting on it.
			if(((EditUi)textViewInterface).getViewMode() == 4)
				return true;
		}

		setFocusableInTouchMode(true);
		
		// Two-finger moves only track whether the fingers are spreading: distances 200 then 230
		// give +30, zooming in. The first sample of a pinch only sets the baseline, so its change
		// is 0 and counts as zooming out.
		if (pointerCount == 2 && action == MotionEvent.ACTION_MOVE) {
			float changeDist = 0;
			float dx = event.getX(1) - event.getX(0);
			float dy = event.getY(1) - event.getY(0);
			float currentDist = (float) Math.sqrt(dx * dx + dy * dy);

			if (lastPinchDistance == Float.MIN_VALUE) {
				lastPinchDistance = currentDist;
			} else {
				changeDist = currentDist - lastPinchDistance;
				lastPinchDistance = currentDist;
			}
			if (changeDist > 0) {
				pinchZoomingIn = true;
			} else {
				pinchZoomingIn = false;
			}
			return false;
		}

		// Lifting one finger applies one font step in the last tracked direction.
		if (action == MotionEvent.ACTION_POINTER_UP) {
			return adjustFontSize(pinchZoomingIn);
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// The start handle can be grabbed only with a selection; the end handle also serves as
			// the caret handle.
			if( getSelectEnd() - getSelectBegin() > 0 && isTouchOnStartHandle((int)event.getX(), (int)event.getY()) == true)
				startHandleDragging = true;
			if( isTouchOnEndHandle((int)event.getX(), (int)event.getY()) == true)
				endHandleDragging = true;
	
			if (scroller.isFinished() == false) {
				scrollRestartPending = true;
				scrollRestartY = scroller.getCurrY();
			}
		}
		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// The up event ending a long tap is consumed so it does not move the caret.
			if (isLongTapEvent() == true) {
				setIsLongTapEvent(false);
				return true;
			}
			
			// After a scroll that changed a selection, view mode 1 brings up the toast popup; its
			// position comes from computePopupPosition, not from the coordinates passed.
			if (isScrolling == true && getSelectEnd() - getSelectBegin() != 0 && isSelectionChanged() == true)
			{
				isScrolling = false;

				Rect rect = new Rect();
				getDrawingRect(rect);

				if (selectionTopY >= rect.top && selectionBottomY <= rect.bottom) {
					if(((EditUi)textViewInterface).getViewMode() == 1)
						showToastPopupAt(event.getX(), event.getY());
				} else if(((EditUi)textViewInterface).getViewMode() == 1) {
					int[] xy = getEditorContainer().getScreenSize();
					showToastPopupAt(xy[0], xy[1]);
				}
			}
			startHandleDragging = false;
			endHandleDragging = false;
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Once the interrupted fling has finished, the scroller is reset to the recorded Y
			// with a zero-length scroll.
			if (scroller.isFinished() && scrollRestartPending == true) {
				scroller.startScroll(0, scrollRestartY, 0, 0);
				scrollRestartPending = false;
			}
			dismissPopupsAndTts();
		}

		// The gesture detector sees every event first; events it leaves unhandled go to EditText,
		// except ACTION_UP and events during a handle drag.
		result = gestureDetector.onTouchEvent(event);

		if (result == false) {
			if (startHandleDragging == true || endHandleDragging == true) {
				result = true;
			} else if (event.getAction() != MotionEvent.ACTION_UP) {
				result = super.onTouchEvent(event);
			}
		}

		// The selection-changed flag lasts for one gesture.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setSelectionChanged(false);
		}
		return result;
	}

	public boolean isLongTapEvent()
	{
		return longTapEvent;
	}

	public boolean isMorePopupShowing() {
		return (morePopup != null) && (morePopup.isShowing());
	}

	public boolean isMultiBlock()
	{
		return blockBuffer.getPieceCount() > 1;
	}

	public boolean isEndHandleDragging()
	{
		return endHandleDragging;
	}

	/**
	 * Only theme 0 sets the colors and the stored theme; every call applies 25px left and right
	 * padding.
	 */
	public void setBackgroundTheme(final int theme) {
		if (theme == 0) {
			backgroundTheme = 0;
			setBackgroundColor(getResources().getColor(ColorRes.te_text_background));
			setFontColor(getResources().getColor(ColorRes.te_textcolor_yellow));
		}

		setPadding(25, 0, 25, 0);
	}

	/**
	 * Ignored while the document is unchanged, empty and has no undo or redo history. Outside view
	 * modes 2 to 5 it also posts a host lock to the UI thread.
	 */
	public void setChanged(boolean changed)
	{
		if (this.changed == false && getText().length() == 0 && hasUndoOrRedo() == false)
			return;
		this.changed = changed;
		
		if(textViewInterface instanceof EditUi)
		{
			if( ((EditUi)textViewInterface).getViewMode() != 2 &&
					((EditUi)textViewInterface).getViewMode() != 3 &&
					((EditUi)textViewInterface).getViewMode() != 4 &&
					((EditUi)textViewInterface).getViewMode() != 5)
			{
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						((EditUi)textViewInterface).setLocked(1);
					}
				});
			}
		}
	}

	public void setClipboardText(String str) {
		ClipData clip;
		clip = ClipData.newPlainText("", str);
		clipboardHelper.applyClipData(clip);
	}

	/**
	 * Turning composition off also clears the pending mark.
	 */
	public void setComposingFlag(boolean value)
	{
		if ( (composing=value) == false) {
			composingPending = false;
		}
	}

	/**
	 * Block moves go through here so the block offsets match curBlock and the view text.
	 */
	public void setCurBlock(int value) {
		curBlock = value;
		updateBlockOffsets();
	}

	/**
	 * Switching detection on or off clears the collected rectangles; setting the same value again
	 * keeps them.
	 */
	public void setDetectingMarkedArea(boolean enable) {

		if (detectingMarkedArea == enable) {
			return;
		}
		markedAreaRects.clear();
		detectingMarkedArea = enable;
	}

	public void setFlingFlag(boolean flag) {
		flinging = flag;
	}

	public void setFontColor(int color) {
		setTextColor(color);
	}

	/**
	 * Moves the pinch index to the entry equal to fontSize: 14 selects index 4, while a size not
	 * in the list, such as 11, leaves the index unchanged.
	 */
	public void setFontPoolSync(final int fontSize) {
		for (int index = 0; index < fontSizes.length; ++index) {
			if (fontSize == fontSizes[index]) {
				fontSizeIndex = index;
				break;
			}
		}
	}

	/**
	 * Applies twice the point value in dip, adding 4 first when alwaysDisabled is set, so 12
	 * becomes 24dip or 32dip. fontSizeChanging stays true until the posted runnable runs, which
	 * needs uiHandler from attach.
	 */
	public void setFontSize(int fontSz)
	{
		fontSizeChanging = true;
		if (B2BConfig.alwaysDisabled() == true) {
			fontSz += 4;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSz * 2);
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				fontSizeChanging = false;
			}
		});
	}

	public void setIsLongTapEvent(boolean value) {
		longTapEvent = value;
	}

	/**
	 * Marks the buffer for reload, resets its encoding to UTF-16LE and sets the host page limit to
	 * 0.
	 */
	public void setIsNewFile(boolean newFile) {
		blockBuffer.setNeedsReload(newFile);
		blockBuffer.setEncoding("UTF-16LE");
		textViewInterface.setPageLimitValue(0);
	}

	public void setIsScrolling(boolean value)
	{
		isScrolling = value;
	}

	public void setLoadingProgress(boolean status)
	{
		loading = status;
	}

	/**
	 * Updates the title and message of the FileOpenThread dialog only while it is showing; the
	 * title is the part of filePath after the last '/'.
	 */
	public void setOpenDialog(String filePath) {
		if (progressDialog != null && progressDialog.isShowing()) {
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
			progressDialog.setTitle(fileName);
			progressDialog.setMessage(getContext().getResources().getString(
					StringRes.dm_progress_loading));
		}
	}

	public void setSelectionChanged(boolean value) {
		selectionChanged = value;
	}

	public void setShowCursor(boolean value)
	{
	    cursorShown = value;
	}

	public void setShowSoftKeyBoard(boolean enable) {
		moreMenuShown = enable;
	}

	/**
	 * TextView's other setText overloads end here, so every loaded block has its NUL characters
	 * stripped; the result is a plain String, so incoming spans are dropped.
	 */
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(removeNullChars(text), type);
	}

	public void setToastPopupState(int state)
	{
		toastPopupState = state;
	}

	public void setUndoOneAction(boolean value) {
		undoManager.setGrouping(value);
	}

	public boolean isStartHandleDragging()
	{
		return startHandleDragging;
	}

	/**
	 * Select All is offered only while the whole file holds at most 9000 characters.
	 */
	public boolean isBufferSmall()
	{
		return (blockBuffer.getTextLength() <= 9000);
	}

	public boolean isSelectionChanged() {
		return selectionChanged;
	}

	public boolean isCursorShown() {
		return cursorShown;
	}

	public boolean isMoreMenuShown() {
		return moreMenuShown;
	}

	public boolean isNewFile()
	{
		return blockBuffer.needsReload();
	}

	public void clearHandles()
	{
		startHandleDragging = false;
		endHandleDragging = false;
		invalidate();
	}

	public boolean canSelectAll()
	{
		return length() > 0;
	}

	public boolean canCopy()
	{
		return hasSelectedText();
	}

	public boolean hasSelectedText()
	{
		return (getSelectEnd() != getSelectBegin());
	}

	public boolean isEditorContainer()
	{
		return ( textViewInterface instanceof EditUi );
	}

	/**
	 * Underlines the TTS range line by line at each line's bottom and scrolls to keep the
	 * underline inside the visible rect, leaving 48dp free at the bottom.
	 */
	private void drawTtsSelection(Canvas canvas)
	{
		int selectStart = getTTSSelectStart();
		int selectEnd = getTTSSelectEnd();
		if(selectEnd - selectStart > 0)
		{
			canvas.save();
			int lineNumStart, lineNumEnd;
			lineNumStart = getLayout().getLineForOffset(selectStart);
			lineNumEnd = getLayout().getLineForOffset(selectEnd);
			int spaceLeft = getTotalPaddingLeft();
			int spaceTop = getTotalPaddingTop();
			Rect cursorRect = new Rect();

			Paint paint = new Paint();
			paint.setColor(activity.getResources().getColor(
					ColorRes.officeview_draw_tts_selection_color));
			paint.setStrokeWidth(2.0f);

			if (lineNumStart == lineNumEnd)
			{
				int startLeft = (int) getLayout().getPrimaryHorizontal(selectStart) + spaceLeft;
				int endRight = (int) getLayout().getPrimaryHorizontal(selectEnd) + spaceLeft;
				int startTop = getLayout().getLineBottom(lineNumStart) + spaceTop;

				getDrawingRect(cursorRect);
				cursorRect.bottom -= DisplayUtil.dpToPx(getContext(), 48.0f);
				// For a single line: if the underline is above the view, it scrolls so that line
				// sits at the top; if it is below the reduced bottom, it scrolls up and draws the
				// underline just above that bottom.
				if (cursorRect.top > startTop - getLineHeight()) {
					scrollTo(0, startTop - getLineHeight());
				} else if (startTop > cursorRect.bottom) {
					scrollTo(0, startTop - cursorRect.height()
							+ (int) paint.getStrokeWidth() * 2);
					startTop = cursorRect.bottom - (int) paint.getStrokeWidth() * 2;
				}
				canvas.drawLine(startLeft, startTop, endRight, startTop, paint);
			}
			else
			{
				int startLeft = 0;
				int endRight = 0;
				int startTop = 0;
				int lineCount = 0;
				for (int line = lineNumStart; line <= lineNumEnd; line++)
				{
					if (line == lineNumStart) {
						startLeft = (int) getLayout().getPrimaryHorizontal(selectStart) + spaceLeft;
						endRight = getWidth() - spaceLeft;
					} else if (line == lineNumEnd) {
						startLeft = spaceLeft;
						endRight = (int) getLayout().getPrimaryHorizontal(selectEnd) + spaceLeft;
					} else {
						startLeft = spaceLeft;
						endRight = getWidth() - spaceLeft;
					}
					
					startTop = getLayout().getLineBottom(line) + spaceTop;
					
					canvas.drawLine(startLeft, startTop, endRight, startTop, paint);
					lineCount++;
				}

				getDrawingRect(cursorRect);
				cursorRect.bottom -= DisplayUtil.dpToPx(getContext(), 48.0f);
				// For several lines the scroll uses the last line's bottom and the span of
				// lineCount line heights.
				if (cursorRect.top > startTop - getLineHeight() * lineCount) {
					scrollTo(0, startTop - getLineHeight() * lineCount);
				} else if (startTop > cursorRect.bottom) {
					scrollTo(0, startTop - cursorRect.height() + getLineHeight()
							* lineCount);
				}
			}
			canvas.restore();
		}
	}

	/*
	 *  Moves to the neighbouring block when the scroll passes the current block's edge.
	 */
	public void checkBlockBoundary(int diff)
	{
		Rect cursorRect = new Rect();
		getDrawingRect(cursorRect);

		int curBlockStartTopOffset = getLineTopOffset(blockStartOffset, true);
		int curBlockEndBottomOffset = getLineBottomOffset(blockEndOffset, true);

		// Moves down once the scroll went more than 5px down and the view bottom passed the bottom
		// of the line holding the current block's end; a dirty buffer instead starts a reload and
		// returns, so the switch waits for a later scroll.
		if (diff > 5 && cursorRect.bottom > curBlockEndBottomOffset
				&& curBlock < (blockBuffer.getPieceCount() - 1) && !suppressDownLoad) {
			if (getBufferChanged() == true) {
				if (getLoadingProgress() == false) {
					new BlockLoadThread().start();
				}
				return;
			}
			moveToNextBlock(true, true);
		} else if (diff < -5 && cursorRect.top < curBlockStartTopOffset
				&& curBlock >= 0 && !suppressUpLoad) {
			if (getBufferChanged() == true) {
				if (getLoadingProgress() == false) {
					new BlockLoadThread().start();
				}
				return;
			}
			moveToPreviousBlock(true, true);
		} else {
			// A scroll that crosses neither edge re-enables switching in both directions.
			suppressUpLoad = false;
			suppressDownLoad = false;
		}
	}
	
	/**
	 * Dismisses both popups without touching the keyboard; dismissPopupsAndTts also hides the
	 * keyboard when the More popup was showing.
	 */
	public void dismissPopups()
	{
		if (toastPopup != null && toastPopup.isShowing() == true) {
			toastPopup.dismissDelayed();
		}
		if (morePopup != null && morePopup.isShowing() == true) {
			morePopup.dismissDelayed();
		}
	}

	public void startPaste()
	{
		new PasteThread().start();
	}

	public boolean hasUndoOrRedo()
	{
		return (undoManager.canRedo()||undoManager.canUndo());
	}

	public boolean canRedo()
	{
		return undoManager.canRedo();
	}

	public boolean canUndo()
	{
		return undoManager.canUndo();
	}

	/**
	 * A configured clipboard callback decides alone; otherwise the clipboard helper is asked, and
	 * false is returned before attach has created it.
	 */
	public boolean hasClipboardText()
	{
		if(B2BConfig.hasClipboardCallback() == true) {
			return SdkSession.getInstance().getConfig().clipboardCallback.canPaste();
		}

		return clipboardHelper != null && clipboardHelper.hasText(); 
	}

	/**
	 * Clears the keyboard and caret flags and hides the keyboard; any exception is logged and
	 * reported as false.
	 */
	public boolean hideSoftInput()
	{
		try
		{
			moreMenuShown = false;
			cursorShown = false;
			SoftKeyboard softHide = new SoftKeyboard(activity);
			softHide.hideKeyboardFromDialog();
			softHide.cancelShow(); 
		}
		catch (Exception e)
		{
			AppLog.logStackTrace(new Throwable().getStackTrace());
			return false;
		}
		return true;
	}

	public boolean isChanged() {
		return changed;
	}

	// compute selection handle area(middle value adding the finger area).
	private Rect computeHandleRect(boolean isStart)
	{
		Rect rect = new Rect();

		if (getLayout() == null) {
			return rect;
		}
		
		// Builds a zero-width rect at the handle's caret x spanning its line, with the top padding
		// added.
		int offset = (isStart == true) ? getSelectBegin() : getSelectEnd();

		rect.top = getLineTopOffset(offset, true);
		rect.bottom = getLineBottomOffset(offset, true);
		rect.right = rect.left = (int) getLayout().getPrimaryHorizontal(offset);

		// handle should get a little bigger for finger interaction
		if (isStart == true) {
			rect.top -= 15;
		} else {
			rect.bottom += 15;
		}
		rect.offset(getTotalPaddingLeft(), 0);

		if (isStart == true) {
			// On the first line the start handle is drawn below the line, so its area moves 15px
			// down.
			if (getLayout().getLineForOffset(getSelectBegin()) == 0) {
				rect.top += 15;
				rect.bottom += 15;
			}
		}
		else
		{
			Rect cursorRect = new Rect();
			getDrawingRect(cursorRect);
			// On the last line of a scrolled multi-line text the end handle is drawn above the
			// line, so its area moves 15px up.
			if (getLayout().getLineForOffset(getSelectEnd()) == getLineCount() - 1
					&& getLineCount() != 1 && cursorRect.top != 0) {
				rect.top -= 15;
				rect.bottom -= 15;
			}
		}

		return rect;
	}

	/**
	 * One pinch step through fontSizes: from index 5, zooming in gives 6, which is set back to 5
	 * and nothing changes. A step inside the range updates the host line limit and fires the
	 * view's click listener. It always returns false, so the pointer-up event counts as unhandled.
	 */
	@SuppressLint("NewApi")
	public boolean adjustFontSize(boolean isZoomIn)
	{
		final int MAX_FONT_SIZE_INDEX = fontSizes.length - 1;

		if (isZoomIn) {
			++fontSizeIndex;
		} else {
			--fontSizeIndex;
		}

		if (fontSizeIndex == MAX_FONT_SIZE_INDEX + 1) {
			fontSizeIndex = MAX_FONT_SIZE_INDEX;
			return false;
		}

		if (fontSizeIndex < 0) {
			fontSizeIndex = 0;
			return false;
		}

		// While a resize is pending the index still moves but no size is applied.
		if (!fontSizeChanging) {
			setFontSize(fontSizes[fontSizeIndex]);
			if ( textViewInterface instanceof EditUi )
			{
				((EditUi)textViewInterface).setLineLimit(fontSizes[fontSizeIndex]);
			}
			callOnClick();
		}
		// The pinch baseline is reset only on this path; at either end of the range the old
		// baseline stays.
		lastPinchDistance = Float.MIN_VALUE;
		return false;
	}

	/**
	 * The x and y arguments are not read; the keyboard is hidden and the More popup updater
	 * computes its own position 300 ms later.
	 */
	public void showMorePopupAt(int x, int y)
	{
		hideSoftInput();
		
		mainHandler.postDelayed(morePopupUpdater, 300);
	}

	/**
	 * Moves to the block holding the given offset and places the cursor there.
	 * 
	 * @param searchOffset cursor offset before the move
	 * @param selectOffset offset to select
	 */
	public void selectBlockOffset(int searchOffset, int selectOffset)
	{
		// Clearing flinging lets the caret be scrolled into view after the move; searchOffset is
		// not read.
		flinging = false;
		int blockIndex = blockBuffer.getPieceIndexAt(selectOffset);
		int offsetInBlock = blockBuffer.getOffsetInPiece(selectOffset);

		switchToBlock(blockIndex, false);
		setSelection(offsetInBlock + blockStartOffset);
	}

	public int getBlockIndex(int offset)
	{
		return blockBuffer.getPieceIndexAt(offset);
	}

	public int getOffsetInBlock(int offset)
	{
		return blockBuffer.getOffsetInPiece(offset);
	}

	public String getBlockContent(int index)
	{
		return blockBuffer.readPiece(index);
	}

	// scales a size given for a 720 pixel wide screen
	private int scaleTo720(int realSize, int size)
	{
		// Integer math: 436 on a 1440px side gives 436 * 1440 / 720 = 872.
		return size * realSize / 720;
	}

	/**
	 * Returns the text of a block together with its neighbouring blocks.
	 *
	 * @param position block number from which to get the string to search
	 * @return string of the entire block
	 */
	public String getBlockTextWithNeighbors(int position)
	{
		int winStart = 0;
		int winEnd = 0;

		// Returns an empty string for a block outside the buffer.
		if (position < 0 || position > getBlockCount() - 1) {
			return "";
		}

		winStart = blockBuffer.getWindowStart();
		winEnd = blockBuffer.getWindowEnd();
		// When a neighbour lies outside the buffer's loaded window, the window is re-read around
		// position first.
		if ((position > 0 && position - 1 < winStart)
				|| (position < (blockBuffer.getPieceCount() - 1) && position + 1 > winEnd)) {
			blockBuffer.readBufferFromFile(position);
		}
		int length = blockBuffer.getPieceLength(position);
		String text = blockBuffer.getText(position, 0, length);

		// The result is the previous, current and next block joined in order, the same layout as
		// the view text.
		if (position > 0) {
			length = blockBuffer.getPieceLength(position - 1);
			text = blockBuffer.getText(position - 1, 0, length) + text;
		}

		if (position < (blockBuffer.getPieceCount() - 1)) {
			length = blockBuffer.getPieceLength(position + 1);
			text += blockBuffer.getText(position + 1, 0, length);
		}
		return text;
	}

	/**
	 * Delegates to the buffer's getLineEndOffset; scrollToOffset and scrollToFraction use it as
	 * the character count up to the end of the given block.
	 */
	public int getCumulativeLength(int index)
	{
		return blockBuffer.getLineEndOffset(index);
	}

	public boolean isScrollFinishedNow()
	{
		return scroller.isFinished();
	}

	private void applyInputTypeFor(Context context) {
		this.context = context;
		initListeners();

		applyInputType();
		applyImeOptions();
	}

	public void setTtsRange(int start, int end) {
		ttsSelectStart = start;
		ttsSelectEnd = end;
	}

	public int getBlockLength(int index)
	{
		return blockBuffer.getPieceLength(index);
	}

	public int getLineStartOffset(int index)
	{
		return blockBuffer.getLineStartOffset(index);
	}

	/**
	 * Records the fling even when it is too slow to start: below 1000 px/s only the fields are
	 * set. Otherwise the range runs from the first line's top to the last line's bottom minus the
	 * inner height, so 20000px of text in a 1200px view allows up to 18800.
	 */
	public void flingScroll(int velocity)
	{
		flinging = true;
		flingVelocity = velocity;
		if (Math.abs(velocity) < 1000)
			return;

		int top = this.getLineTopOffset(0, false);
		int bottom = this.getLineBottomOffset(this.length(), false);
		int height = 0;
		
		try {
			height = (this.getHeight() - (this.getTotalPaddingTop() + this.getTotalPaddingBottom()));
		} catch(NullPointerException ne) {
			return;
		}
		
		bottom -= height;
		scroller.fling(0, scrollOffset, 0, velocity, 0, 0, top, bottom);
	}
	
	public boolean isScrollingFlag() {
    	return ignoreNextScroll;
    }

	/**
	 * Must run before most other methods: it creates the undo manager, clipboard helper, buffer,
	 * scroller, uiHandler and both popups.
	 */
	public void attach(Activity act, TextEditorHost wrapper)
	{
		activity = act;
		textViewInterface = wrapper;
		undoManager = new UndoManager(this);
		
		clipboardHelper = PhClipboardManager.getInstance(activity);

		initListeners();
		
		// With print disabled the selection is shown only by drawSelection, so the framework
		// highlight is made transparent.
		if ( FeatureFlags.isPrintDisabled() )
			setHighlightColor( getResources().getColor(ColorRes.officeview_transparent) );
		else
			setHighlightColor( getResources().getColor(ColorRes.color_white) );
		
		// A host that is not an EditUi gets no buffer here.
		if ( textViewInterface instanceof EditUi )
		{
			int index = AppPreferences.getInstance().getInt(activity, 23, 1);
			String encoding = "UTF-16LE";
			if (index != 0) {
				encoding = (String) ((EditUi)textViewInterface).getEncodingList().get(index - 1);
			}
			
			blockBuffer = new TextBuffer(activity, (EditUi)textViewInterface, encoding);
		}

		scroller = new Scroller(getContext());
		setScroller(scroller);

		uiHandler = new Handler();

		if (popupPosition == null) {
			popupPosition = new int[2];
		}
		// The toast popup updater hands popupPositionListener to its popup, which then writes into
		// the popupPosition array allocated above.
		initToastPopup();
		initMorePopup();
	}

	/**
	 * Percent of scrollHeight reached, truncated: scrollPos 1500 of 6000 gives 25; 0 while
	 * scrollPos is 0.
	 */
	public int getScrollPercent() {
		int val=0;
		
		if( scrollPos!=0)
		{
			val = (int) (((double)scrollPos / (double)scrollHeight) * 100);
		}
		
		return val;
	}

	/**
	 * Draws start and end handle bitmaps for a non-empty selection; all four bitmaps are decoded
	 * on each frame and recycled at its end.
	 */
	private void drawSelectionHandles(Canvas canvas)
	{
		int selectBegin = getSelectBegin();
		int selectEnd = getSelectEnd();
		if (selectEnd - selectBegin > 0) {
			canvas.save();
			Rect startRect = computeHandleRect(true);
			Rect endRect = computeHandleRect(false);

			Bitmap startHandle = BitmapFactory.decodeResource(getResources(),
					DrawableRes.txtselection_start_top_n);
			Bitmap startHandleBitmap = BitmapFactory.decodeResource(
					getResources(), DrawableRes.txtselection_start_top_p);
			Bitmap endHandle = BitmapFactory.decodeResource(getResources(),
					DrawableRes.txtselection_end_bottom_n);
			Bitmap endHandleBitmap = BitmapFactory.decodeResource(
					getResources(), DrawableRes.txtselection_end_bottom_p);

			// Pressed images are used while either handle is being dragged.
			if (startHandleDragging == true || endHandleDragging == true)
			{
				// On the first line the start handle is flipped and drawn below the line, its
				// right edge 2px past the caret; elsewhere it hangs above the line.
				if (getLayout().getLineForOffset(getSelectBegin()) == 0) {
					canvas.drawBitmap(flipVertically(startHandleBitmap), startRect.left
							- startHandleBitmap.getWidth() + 2, startRect.bottom
							- 15, null);
				} else {
					canvas.drawBitmap(startHandleBitmap, startRect.left
							- startHandleBitmap.getWidth() + 2, startRect.top
							- startHandleBitmap.getHeight()
							+ 15, null);
				}

				Rect cursorRect = new Rect();
				getDrawingRect(cursorRect);
				// On the last line of a scrolled multi-line text the end handle is flipped and
				// drawn above the line; elsewhere it hangs below it.
				if (getLayout().getLineForOffset(getSelectEnd()) == getLineCount() - 1
						&& getLineCount() != 1 && cursorRect.top != 0) {
					canvas.drawBitmap(flipVertically(endHandleBitmap), endRect.left - 2, endRect.top
							- endHandleBitmap.getHeight() + 15, null);
				} else {
					canvas.drawBitmap(endHandleBitmap, endRect.left - 2, endRect.bottom
							- 15, null);
				}
			}
			else
			{
				if (getLayout().getLineForOffset(getSelectBegin()) == 0) {
					canvas.drawBitmap(flipVertically(startHandle), startRect.left
							- startHandle.getWidth() + 2, startRect.bottom
							- 15, null);
				} else {
					canvas.drawBitmap(startHandle, startRect.left
							- startHandle.getWidth() + 2, startRect.top
							- startHandle.getHeight()
							+ 15, null);
				}

				Rect cursorRect = new Rect();
				getDrawingRect(cursorRect);
				if (getLayout().getLineForOffset(getSelectEnd()) == getLineCount() - 1
						&& getLineCount() != 1 && cursorRect.top != 0) {
					canvas.drawBitmap(flipVertically(endHandle), endRect.left - 2, endRect.top
							- endHandle.getHeight() + 15, null);
				} else {
					canvas.drawBitmap(endHandle, endRect.left - 2, endRect.bottom
							- 15, null);
				}
			}
			
			startHandle.recycle();
			startHandleBitmap.recycle();
			endHandle.recycle();
			endHandleBitmap.recycle();
			canvas.restore();
		}
	}

	/**
	 * Dismisses both popups; dismissing the More popup also hides the keyboard.
	 */
	public void dismissPopupsAndTts()
	{
		if (toastPopup != null && toastPopup.isShowing() == true) {
			toastPopup.dismissDelayed();
		}
		if (morePopup != null && morePopup.isShowing() == true) {
			morePopup.dismissDelayed();
			hideSoftInput();
		}
	}

	/**
	 * Paints one rectangle per selected line and records selectionTopY and selectionBottomY for
	 * the popup decision in onTouchEvent.
	 */
	private void drawSelection(Canvas canvas) {
		int selectBegin = getSelectBegin();
		int selectEnd = getSelectEnd();
		if (selectEnd - selectBegin > 0) {
			canvas.save();
			int lineNumStart;
			int lineNumEnd;
			lineNumStart = getLayout().getLineForOffset(selectBegin);
			lineNumEnd = getLayout().getLineForOffset(selectEnd);
			int spaceLeft = getTotalPaddingLeft();
			int spaceTop = getTotalPaddingTop();

			Paint paint = new Paint();
			if (!FeatureFlags.isPrintDisabled()) {
				paint.setColor(activity.getResources().getColor(
						ColorRes.officeview_colorlist_4dd56108));
			} else {
				paint.setColor(activity.getResources().getColor(
						ColorRes.officeview_colorlist_dea27d));
			}
			Rect cursorRect = new Rect();

			// A single-line selection spans from the start x to the end x.
			if (lineNumStart == lineNumEnd) {
				cursorRect.left = (int) getLayout().getPrimaryHorizontal(selectBegin) + spaceLeft;
				cursorRect.right = (int) getLayout().getPrimaryHorizontal(selectEnd) + spaceLeft;
				cursorRect.top = getLayout().getLineTop(lineNumStart) + spaceTop;
				cursorRect.bottom = getLayout().getLineBottom(lineNumStart) + spaceTop;
				canvas.drawRect(cursorRect, paint);

				if (detectingMarkedArea == true) {
					markedAreaRects.add(new Rect(cursorRect));
				}
			} else {
				// Across lines, the first runs from the start x to the right edge less the left
				// padding, middle lines span the full width, and the last ends at the end x.
				for (int line = lineNumStart; line <= lineNumEnd; line++) {
					if (line == lineNumStart) {
						cursorRect.left = (int) getLayout().getPrimaryHorizontal(selectBegin) + spaceLeft;
						cursorRect.right = getWidth() - spaceLeft;
						// selectionTopY is updated only for multi-line selections.
						selectionTopY = getLayout().getLineTop(lineNumStart) + spaceTop;
					} else if (line == lineNumEnd) {
						cursorRect.left = spaceLeft;
						cursorRect.right = (int) getLayout().getPrimaryHorizontal(selectEnd) + spaceLeft;
					} else {
						cursorRect.left = spaceLeft;
						cursorRect.right = getWidth() - spaceLeft;
					}
					cursorRect.top = getLayout().getLineTop(line) + spaceTop;
					cursorRect.bottom = getLayout().getLineBottom(line) + spaceTop;
					canvas.drawRect(cursorRect, paint);

					if (detectingMarkedArea == true) {
						markedAreaRects.add(new Rect(cursorRect));
					}
				}
			}
			selectionBottomY = cursorRect.bottom;
			canvas.restore();
		}
	}

	// selects the word around the touched point; words are delimited by spaces and new lines
    public void selectWord(int curX, int curY)
    {
    	// Example: for "ab cd\nef" touched at offset 4, the last space before is at 2 and there is
    	// no newline before, so the word starts at 3; the next newline is at 5 and there is no
    	// later space, so the space end becomes 8 and the nearer newline wins, selecting "cd".
    	int offset = getOffsetAt(curX, curY);
    	getText().length();
    	String text = getText().toString();
    	int lastNewLine = text.lastIndexOf("\n", offset - 1);
    	int lastSpace = getText().toString().lastIndexOf(" ", offset - 1);
    	if (lastNewLine <= lastSpace) {
    		lastNewLine = lastSpace;
    	}
    	int nextNewLine = getText().toString().indexOf("\n", offset);
    	int nextSpace = getText().toString().indexOf(" ", offset);
    	if (nextSpace == -1) {
    		nextSpace = getText().length();
    	}
    	int wordStartOffset = lastNewLine + 1;
    	int wordEndOffset = (nextNewLine >= nextSpace || nextNewLine == -1) ? nextSpace : nextNewLine;

    	setSelection(wordStartOffset, wordEndOffset);
    }

	public Rect getHandleRect(boolean isStart) {
		return computeHandleRect(isStart);
	}

	/**
	 * Draws the caret bar and handle only when there is no selection and both caret flags are set.
	 */
	private void drawCursorHandle(Canvas canvas)
	{
		int selectBegin = getSelectBegin();
		int selectEnd = getSelectEnd();
		boolean isEndHandleOnBottom = false;
		
		Rect cursorRect = new Rect();
		getDrawingRect(cursorRect);

		// On the last line of a scrolled multi-line text the handle goes above the caret, flipped.
		if (selectEnd == selectBegin) {
			if ( getLayout().getLineForOffset(getSelectBegin()) == ( getLineCount() -1 ) &&
 			    getLineCount() != 1 &&
 			    cursorRect.top != 0 ) {
 		    	isEndHandleOnBottom = true;
 	    	}
		}
		
		if (selectEnd - selectBegin == 0 && isMoreMenuShown() == true && cursorShown == true) {
			canvas.save();
			Rect endRect = computeHandleRect(false);

			// A 3 x 46 solid bitmap is stretched into the handle rect widened by 2px on each side,
			// forming the caret bar.
			Bitmap customCaret = Bitmap.createBitmap(3, 46, Bitmap.Config.RGB_565);
			Canvas bcs = new Canvas(customCaret);
			bcs.drawARGB(255, 89, 152, 207);
			
			Bitmap bitMap = BitmapFactory.decodeResource(getResources(),
					DrawableRes.txtselection_center_bottom_n);
			Bitmap bitMapPress = BitmapFactory.decodeResource(getResources(),
					DrawableRes.txtselection_center_bottom_p);
			Rect rect = new Rect(0, 0, customCaret.getWidth(), customCaret.getHeight());

			endRect.right += 2;
			endRect.left -= 2;
			
			canvas.drawBitmap(customCaret, rect, endRect, null);
			customCaret.recycle();
			
			// The pressed image is used while the end handle is dragged.
			if (endHandleDragging == false) {
				// Draw cursor handle
				if (isEndHandleOnBottom == true) {
					canvas.drawBitmap(flipVertically(bitMap), endRect.left - bitMap.getWidth() / 2 + 2, endRect.top
							- bitMap.getHeight() + 15, null);
				} else {
					canvas.drawBitmap(bitMap, endRect.left - bitMap.getWidth() / 2 + 2,
							endRect.bottom - 15, null);
				}
			} else {
				if (isEndHandleOnBottom == true) {
					canvas.drawBitmap(flipVertically(bitMapPress), endRect.left - bitMapPress.getWidth() / 2 + 2, endRect.top
							- bitMapPress.getHeight() + 15, null);
				} else {
					canvas.drawBitmap(bitMapPress, endRect.left - bitMapPress.getWidth() / 2 + 2,
							endRect.bottom - 15, null);
				}
			}
		
			bitMap.recycle();
			bitMapPress.recycle();
			canvas.restore();
		}
	}

	/**
	 * Offsets here are already block-relative and are not translated. An empty range returns
	 * without inserting text. The old text and the new text are recorded as two undo entries
	 * before the buffer is changed.
	 */
	public void replaceRange(int blockIdx, int start, int end, String text)
	{
		if (start == end) {
			return;
		}

		setChanged(true);
		String currentBlockText = blockBuffer.getText(blockIdx, start, end);
		undoManager.record(blockIdx, currentBlockText, start,
				currentBlockText.length(), true);

		undoManager.record(blockIdx, text, start, text.length(), false);
		blockBuffer.replaceText(text, blockIdx, start, end);
	}

	// Plus the scroll position to the block offset.
	public void scrollToOffset(int offset)
	{
		if (curBlock == 0) {
			scrollPos = offset;
		} else {
			int height = (getLineHeight() - 1) * getLayout().getLineForOffset(3000);
			int length = getCumulativeLength(curBlock -1);
			int blockNumber = length / 3000;
			int shift = length % 3000;

			scrollPos = ((height * blockNumber) + offset)
					+ ((getLineHeight() - 1) * getLayout().getLineForOffset(shift));
		}
	}

	/**
	 * Jumps to currentPage / maxPage of the file: 3 of 10 with 30000 characters targets character
	 * 9000 and switches to its block if needed, then turns the same fraction of scrollHeight into
	 * a scroll position inside the loaded blocks.
	 */
	public void scrollToFraction(int currentPage, int maxPage)
	{
		stopScroll();

		flinging = true;

		float position = (float) currentPage / maxPage;

		int updated = (int) ((blockBuffer.getTotalLength(true)) * position);
		int block = blockBuffer.getPieceIndexAt(updated);

		if(block != curBlock)
			switchToBlock(block, true);

		updateScrollHeight();
		// Target pixel position in the whole-file height; the blocks before the loaded window are
		// then subtracted with the same per-block estimate as scrollToOffset, clamped at 0.
		int scrollY = (int) ((scrollHeight - getHeight()) * position);

		int lineHeight = getLineHeight() - 1;
		Layout layout = getLayout();
		int height = layout != null ? layout.getLineForOffset(3000) * lineHeight : 0;

		int length = getCumulativeLength(block - 1);
		int blockNumber = length / 3000;
		int shift = length % 3000;

		int value = scrollY - (height * blockNumber
				+ (layout != null ? getLayout().getLineForOffset(shift) * lineHeight : 0));
		if (value < 0)
			value = 0;

		// The final page of the last block pins the view to the bottom of its layout.
		if (curBlock == getBlockCount() - 1 && position == 1f)
		{
			int paddingLength = getTotalPaddingTop() + getTotalPaddingBottom();
			if (layout != null)
				value = layout.getHeight() - (getHeight() - paddingLength);
		}

		// The scroll event from scrollTo is swallowed, scrollPos is refreshed, and the next onDraw
		// stops any fling.
		ignoreNextScroll = false;
		scrollTo(0, value);
		scrollOffset = value;
		scrollToOffset(value);
		scrollPending = false;
	}

	/**
	 * Prepends the block before the window, drops the last one, and keeps the same content on
	 * screen by scrolling down by the prepended height.
	 */
	public void moveToPreviousBlock(boolean updateState, boolean blockLoad)
	{
		int delta;
		int topOffset;
		
		// With a selection, a toast message is shown before switching.
		if(getSelectEnd() - getSelectBegin() != 0)
		    ToastHelper.ToastUtil.show(getContext(), StringRes.te_changeblockselectedrange);
		
		flinging = true;
		enableInsert = false;
		int prevOffset = getScrollY();

		// delta is the caret's distance from the current block's start. With 3000-character blocks
		// and the caret at view offset 3500, delta is 500; after the switch blockStartOffset is
		// again 3000, so the caret goes to 3500, now 500 into the new current block. Positions
		// past the view end are left alone and negative ones become 0.
		delta = getSelectEnd() - blockStartOffset;
		trimTailAndPrepend(curBlock - 1);
		setCurBlock(curBlock - 1);

		int toPosition = blockStartOffset + delta;
		if (toPosition < length()) {
			toPosition = toPosition < 0 ? 0 : toPosition;
			setSelection(toPosition);
		}
		ignoreNextScroll = false;					

		if(blockLoad)
		{
			// The new current block now starts below the prepended block, so adding its top to the
			// old scroll offset keeps the same text on screen.
			topOffset = getLineTopOffset(blockStartOffset, true);
			scrollTo(0, scrollOffset + topOffset);
			scrollOffset = prevOffset + topOffset;
		}
		// Blocks an immediate switch back down.
		suppressDownLoad = true;
		if ( textViewInterface instanceof EditUi && updateState)
		{
			((EditUi)textViewInterface).clearSelection();
			if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
					((EditUi)textViewInterface).getViewMode() != 2 &&
					((EditUi)textViewInterface).getViewMode() != 3 &&
					((EditUi)textViewInterface).getViewMode() != 4 &&
					((EditUi)textViewInterface).getViewMode() != 5)
			{
				((EditUi)textViewInterface).setLocked(1);
			}
		}
		ignoreNextScroll = false;
		flinging = true;
	}

	/**
	 * Mirrors an insertion: the first before characters of the change overwrite the buffer where
	 * they differ, then the remaining count - before characters are inserted after them. Replacing
	 * "ab" with "abc" at 10 gives before 2 and count 3, so "c" is inserted at 12.
	 */
	public void applyTextChange(CharSequence s, int start, int before, int count)
	{
		syncBlockText(s, start, before);

		CharSequence insertedText = s.subSequence(start + before, start + count);
		insertBlockText(curBlock, start + before, count - before,
				insertedText.toString());

		// Once the view holds more than 3000 characters past blockStartOffset, a caret beyond that
		// point moves on to the next block; otherwise a view longer than blockEndOffset + 6000 is
		// rebuilt around the current block with the caret kept.
		if (getText().length() > blockStartOffset + 3000) {
			if (getSelectBegin() > blockStartOffset + 3000 - 1) {
				moveToNextBlock(false, true);
			} else if (length() > blockEndOffset + 6000) {
				int lastSelect = getSelectBegin();
				switchToBlock(curBlock, false);
				setSelection(lastSelect);
			}
		}
	}

	/**
	 * Returns a new bitmap mirrored top to bottom; the source is left as it was.
	 */
	private Bitmap flipVertically(Bitmap src)
	{
		Matrix matrix = new Matrix();
		matrix.postScale(1, -1);
		Bitmap result = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, false);
		return result;
	}

	/**
	 * The hit area reaches 76px left and 16px right of the handle x and is 95px tall, starting at
	 * the handle's bottom on the first line and 80px above its top elsewhere. Touch coordinates
	 * are shifted by the scroll position into content space before the test.
	 */
	public boolean isTouchOnStartHandle(int curX, int curY)
	{
		Rect viewRect = new Rect();
		getDrawingRect(viewRect);
		Rect handleRect = computeHandleRect(true);
		Rect touchRect = new Rect();
		touchRect.left = handleRect.left - 16 - 60;

		Layout layout = getLayout();
		if (layout == null) {
			return false;
		}

		if (layout.getLineForOffset(getSelectBegin()) == 0) {
			touchRect.top = handleRect.bottom;
		} else {
			touchRect.top = handleRect.top - 55 + 15 - 40;
		}
		touchRect.right = touchRect.left + 32 + 60;
		touchRect.bottom = touchRect.top + 55 + 40;
		return touchRect.contains(viewRect.left + curX, viewRect.top + curY);
	}

	/**
	 * Restores the caret and block saved by setFilePath, picks the encoding and starts
	 * FileOpenThread.
	 */
	public void openFileAt(String filePath, String encoding) {
		SharedPreferences sf = getActParent().getSharedPreferences(
				"textinfo", 0);
		// "notexist" is the default that marks no saved position.
		String storedOffset = sf.getString(
				Base64.encodeToString(DisplayUtil.toPreferenceKey(filePath).getBytes(), 0), "notexist");
		StringTokenizer stringTokenizer = new StringTokenizer(storedOffset, "|");
		int selectOffset = 0;

		if (!storedOffset.equals("notexist")) {
			// A value that fails to parse leaves the caret at 0, and curBlock changes only when
			// both numbers parse.
			try {
				int storedSelectOffset = Integer.parseInt(stringTokenizer.nextToken());
				curBlock = Integer.parseInt(stringTokenizer.nextToken());
				selectOffset = storedSelectOffset;
			} catch (NumberFormatException e) {
			}
		}

		// ASCII files are opened as UTF-8 whatever encoding was passed.
		if (((EditUi)textViewInterface).isAscii()) {
			blockBuffer.setEncoding("UTF-8");
		} else {
			blockBuffer.setEncoding(encoding);
		}

		new FileOpenThread(selectOffset, filePath).start();
	}

	/**
	 * Handles a change inside an active composition. A newline that lengthens the text ends the
	 * composition and is handled as a normal insertion; anything else overwrites the old range
	 * with the new text and updates the last undo record.
	 */
	private void replaceSegmentAt(CharSequence s, int start, int before, int count)
	{
		String addedString = getText().toString().substring(start, start + count);
		if (addedString.compareTo("\n") == 0) {
			if (count > before) {
				composing = false;
				composingPending = false;
				// An insertion that would bring the pending change length to 3000 or more runs
				// through BlockReplaceThread, which reloads first.
				if ((blockBuffer.getPendingChangeLength() + (count - before)) >= 3000) {
					new BlockReplaceThread(true, s, start, before, count).start();
				} else {
					applyTextChange(s, start, before, count);
				}
				return;
			}
		}
		String replacedText = addedString;
		recordEdit(curBlock, start, before + start, replacedText);
	}

	/**
	 * Translates a view offset into a block: before blockStartOffset it belongs to the previous
	 * block, whose view offsets are already block-relative; past blockEndOffset to the next block;
	 * otherwise to the current one. With 3000 and 6000 as the bounds, 1200 stays 1200 in the
	 * previous block, 4500 becomes 1500, and 6200 becomes 200 in the next block. An offset equal
	 * to blockEndOffset stays in the current block.
	 */
	public void recordEdit(int blockIdx, int start, int end, String text)
	{
		if (start < blockStartOffset) {
			blockIdx--;
		} else if (start > blockEndOffset) {
			blockIdx++;
			start -= blockEndOffset;
			end -= blockEndOffset;
		} else {
			start -= blockStartOffset;
			end -= blockStartOffset;
		}

		int length = end - start;

		// The last undo record is updated rather than a new one added, and the offsets are
		// refreshed because the block length may change.
		undoManager.updateLast(blockIdx, text, start, length, false);
		blockBuffer.replaceText(text, blockIdx, start, end);

		updateBlockOffsets();
	}

	/**
	 * encodingIndex counts from 1 into the names of CharsetList that this runtime supports, with 0
	 * treated like 1: index 3 picks the third supported name. The file opens with the caret at 0.
	 */
	public void openFileWithEncoding(String filePath, int encodingIndex) {
		if (encodingIndex != 0) {
			encodingIndex -= 1;
		}

		String[] encodingList = CharsetList.getNames();
		ArrayList<String> encodingWhiteList = new ArrayList<String>(); 

		for (String encoding : encodingList) {
			if (Charset.isSupported(encoding) == true) {
				encodingWhiteList.add(encoding);
			}
		}

		String encoding = encodingWhiteList.get(encodingIndex);
		blockBuffer.setEncoding(encoding);

		new FileOpenThread(0, filePath).start();
	}

	/**
	 * Mirrors a removal: the range start + count to start + before is read from the buffer and
	 * removed; deleting one character at 10 gives before 1 and count 0, so [10, 11) goes. If the
	 * caret now lies above the current block, the previous block is loaded; if the view became
	 * shorter than blockEndOffset, the window is rebuilt with the caret kept.
	 */
	public void onTextRemoved(CharSequence s, int start, int before, int count)
	{
		int removeStart = count + start;
		int removeEnd = start + before;
		String removed = getBlockText(curBlock, removeStart, removeEnd);
		recordRemoval(curBlock, removeStart, removeEnd, removed);

		if (getSelectBegin() < blockStartOffset) {
			moveToPreviousBlock(false, true);
		} else if (length() < blockEndOffset) {
			int lastSelect = getSelectBegin();
			switchToBlock(curBlock, false);
			setSelection(lastSelect);
		}
	}

	/**
	 * Makes blockIdx the current block when moving up. With blocks 4, 5, 6 shown and blockIdx 4,
	 * the text after blocks 4 and 5 is deleted and block 3 inserted at the front, leaving 3, 4, 5.
	 * After an edit the window is rebuilt from the buffer instead.
	 */
	public void trimTailAndPrepend(int blockIdx)
	{
		if (changed == true) {
			setText(blockBuffer.getTextAt(blockIdx));
			prependAndAppendBlocks(blockIdx);
			return;
		}

		if (blockIdx < (blockBuffer.getPieceCount() - 2)) {
			enableInsert = false;
			ignoreNextScroll = false;
			int offset = getBlockLength(blockIdx) + getBlockLength(blockIdx + 1);
			int endOffset = getText().length();
			getText().delete(offset, endOffset);
		}

		if (blockIdx > 0) {
			enableInsert = false;
			ignoreNextScroll = false;
			getText().insert(0, blockBuffer.getTextAt(blockIdx - 1));
		}
	}

	/**
	 * When networking is disabled, saves the clipboard text and then clears the clipboard;
	 * restoreClipboardText writes it back.
	 */
	public void backupClipboardText()
	{
		if (!B2BConfig.isNetworkEnabled()) {
			if (clipboardHelper != null && clipboardHelper.hasText()) {
				savedClipboardText = getClipboardText();
				setClipboardText(null);
			}
		}
	}

	/**
	 * Stores the caret and block for filePath as "selectOffset|block", the value openFileAt reads
	 * back.
	 */
	public void setFilePath(String filePath)
	{
		SharedPreferences.Editor editor = getActParent().getSharedPreferences("textinfo", 0).edit();
		// The same Base64 key is read by openFileAt and removeSavedPosition.
		String key = Base64.encodeToString(DisplayUtil.toPreferenceKey(filePath).getBytes(), 0);
		editor.putString(key, getSelectionEnd() + "|" + curBlock);
		editor.apply();
	}

	/**
	 * Deletes the saved position if there is one, and resets the host state either way.
	 */
	public void removeSavedPosition(String filePath)
	{
		SharedPreferences sf = getActParent().getSharedPreferences("textinfo", 0);
		SharedPreferences.Editor editor = sf.edit();
		String key = Base64.encodeToString(DisplayUtil.toPreferenceKey(filePath).getBytes(), 0);
		if (!sf.getString(key, "notexist").equals("notexist")) {
			editor.remove(key);
			editor.apply();
		}
		((EditUi)textViewInterface).resetState();
	}

	/**
	 * Type 0 starts a WEB_SEARCH with the trimmed text only if some activity handles it; type 1
	 * opens the Wikipedia article URL in the locale's language, falling back to "en".
	 */
	private void searchOrOpenWeb(String keyword, int searchType)
	{
		String query = keyword.trim();
		if (searchType == 0) {
			Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
			if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
				intent.putExtra("query", query);
				getContext().startActivity(intent);
			}
		} else if (searchType == 1) {
			String language = getContext().getResources().getConfiguration().locale.getLanguage();
			String lang = language == null ? "en" : language;
			Uri uri = Uri.parse(buildWikipediaUrl(query.trim(), lang));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(intent);
		}
	}

	/**
	 * Estimates the whole file's height. A view under 3000 characters uses its own line count.
	 * Otherwise each 3000-character block counts as the height of the view's first 3000
	 * characters: with 30px lines, 100 lines per block and 10500 characters, 3 * 3000 plus the
	 * lines of the remaining 1500. In the last two blocks the visible text is counted by its real
	 * lines and only the rest by estimate.
	 */
	public void updateScrollHeight()
	{
		int tempHeight = 0;

		int height = getLineHeight() - 1;

		if (length() < 3000) {
			scrollHeight = (height * getLineCount());
			return;
		}

		tempHeight = height * getLayout().getLineForOffset(3000);

		int length = blockBuffer.getTotalLength(false);
		int shift = 0;

		if (curBlock >= (getBlockCount() - 2)) {
			shift = getLineCount() * height;
			length -= length();
		}

		int blockNumber = length / 3000;
		int trimLength = length % 3000;

		tempHeight *= blockNumber;
		tempHeight += (height * getLayout().getLineForOffset(trimLength));

		scrollHeight = tempHeight + shift;
	}

	public boolean saveFile(String filePath, boolean keepEncoding, boolean overwrite, boolean autoSave)
	{
		// Autosave marks the buffer busy for the duration of the save.
		if (autoSave) {
			blockBuffer.setBusy(true);
		}
		boolean saved = blockBuffer.save(filePath, keepEncoding, overwrite);
		if (autoSave) {
			blockBuffer.setBusy(false);
		}
		if (!saved) {
			return saved;
		}
		// A successful manual save clears undo history, unless alwaysDisabled is set, and ends any
		// composition; a failed save keeps both.
		if (!autoSave) {
			if (!B2BConfig.alwaysDisabled()) {
				undoManager.clear();
			}
			composing = false;
			composingPending = false;
		}
		return saved;
	}

	/**
	 * Spaces encoded by URLEncoder as '+' become %20, so "new york" becomes new%20york. If
	 * encoding fails, the stack trace is logged and null is returned.
	 */
	private String buildWikipediaUrl(String keyword, String language)
	{
		String url = null;
		try {
			url = "http://" + language + ".wikipedia.org/wiki/" + URLEncoder.encode(keyword, "UTF-8");
			url = url.replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			AppLog.logStackTrace(new Throwable().getStackTrace());
		}

		return url;
	}

	/**
	 * Out-of-range indices fall back to block 0. A neighbour is loaded incrementally without
	 * scroll compensation; any other block rebuilds the whole window from the buffer and blocks
	 * switching in both directions until the next plain scroll. The caret ends at view offset 0 in
	 * every case.
	 */
	public void switchToBlock(int blockIdx, boolean updateState)
	{
		if (blockIdx < 0 || blockIdx >= blockBuffer.getPieceCount())
			blockIdx = 0;

		if (blockIdx == (curBlock + 1)) {
			moveToNextBlock(updateState, false);
			setSelection(0);

		} else if (blockIdx == (curBlock - 1)) {
			moveToPreviousBlock(updateState, false);
			setSelection(0);

		} else {
			enableInsert = false;
			setText(blockBuffer.getTextAt(blockIdx));
			setSelection(0);
			prependAndAppendBlocks(blockIdx);
			setCurBlock(blockIdx);
			suppressUpLoad = true;
			suppressDownLoad = true;
			if ( textViewInterface instanceof EditUi && updateState)
			{
				((EditUi)textViewInterface).clearSelection();
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
						((EditUi)textViewInterface).getViewMode() != 2 &&
						((EditUi)textViewInterface).getViewMode() != 3 &&
						((EditUi)textViewInterface).getViewMode() != 4 &&
						((EditUi)textViewInterface).getViewMode() != 5)
				{
					((EditUi)textViewInterface).setLocked(1);
				}
			}
		}
	}

	/**
	 * The hit area runs 76px to each side of the handle x and is 95px tall, starting 40px above
	 * the handle bottom, or 80px above its top when the end handle is drawn above the last line.
	 */
	public boolean isTouchOnEndHandle(int curX, int curY)
	{
		Rect viewRect = new Rect();
		getDrawingRect(viewRect);
		Rect handleRect = computeHandleRect(false);
		Rect touchRect = new Rect();
		touchRect.left = handleRect.left - 16 - 60;
		Rect cursorRect = new Rect();
		getDrawingRect(cursorRect);

		Layout layout = getLayout();
		if (layout == null) {
			return false;
		}

		if (layout.getLineForOffset(getSelectEnd()) == getLineCount() - 1 && getLineCount() != 1
				&& cursorRect.top != 0) {
			touchRect.top = handleRect.top - 55 + 15 - 40;
		} else {
			touchRect.top = handleRect.bottom - 40;
		}
		touchRect.right = handleRect.right + 16 + 60;
		touchRect.bottom = touchRect.top + 55 + 40;
		return touchRect.contains(viewRect.left + curX, viewRect.top + curY);
	}

	/**
	 * Content-space top of the line holding offset, with the top padding when asked; 0 without a
	 * layout.
	 */
	private int getLineTopOffset(int offset, boolean addPadding)
	{
		int offsetLineNum = 0;
		int lineTop = 0;
		if (getLayout() != null) {
		    offsetLineNum = getLayout().getLineForOffset(offset);
		    lineTop = getLayout().getLineTop(offsetLineNum);
		    if (addPadding == true) {
		    	lineTop += getTotalPaddingTop();
		    }
		}
		return lineTop;
	}

	/**
	 * Translates start like recordEdit, records an insertion undo entry and inserts into the
	 * buffer; length is only stored in the undo record.
	 */
	public void insertBlockText(int blockIdx, int start, int length, String text)
	{
		if (start < blockStartOffset) {
			blockIdx--;
		} else if (start > blockEndOffset) {
			blockIdx++;
			start -= blockEndOffset;
		} else {
			start -= blockStartOffset;
		}

		undoManager.record(blockIdx, text, start, length, false);
		blockBuffer.insertText(text, blockIdx, start);
		updateBlockOffsets();
	}

	/**
	 * Drops the first block of the window, appends the next one, and scrolls up by the removed
	 * block's height so the same text stays on screen.
	 */
	public void moveToNextBlock(boolean updateState, boolean blockLoad)
	{
		int delta;
		
		if(getSelectEnd() - getSelectBegin() != 0)
		    ToastHelper.ToastUtil.show(getContext(), StringRes.te_changeblockselectedrange);
		enableInsert = false;
		
		int topOffset = getLineTopOffset(blockStartOffset, true);
		
		// Measured before trimming, topOffset is the height of the block about to be removed.
		int pos = getScrollY() - topOffset;

		// Distance of the TTS end past the current block, added to the new read offset in view
		// mode 4.
		int ttsShift = ttsSelectEnd - blockEndOffset;

		// A caret already inside the next block keeps its offset there; any other caret goes to
		// the start of the new current block. With blockEndOffset 6000 and the caret at 6200,
		// delta is 200, and after the switch blockStartOffset is 3000, so the caret lands at 3200.
		delta = getSelectBegin() > blockEndOffset ? getSelectBegin() - blockEndOffset : 0;

		trimHeadAndAppend(curBlock + 1);
		setCurBlock(curBlock + 1);

		try
		{
			setSelection(delta + blockStartOffset);
		}
		catch(IndexOutOfBoundsException e)
		{
			setSelection(0);
		}
		ignoreNextScroll = false;

		if(((EditUi)textViewInterface).getViewMode() == 4)
		{
			int selectStart = getSelectBegin();
			if(ttsShift > 0)
				selectStart += ttsShift;
			((EditUi)textViewInterface).getPageView().setReadOffset( selectStart );
			setTtsRange(selectStart, selectStart);
		}

		if(blockLoad)
		{
			scrollTo(0, pos);
			scrollOffset = pos;
		}
		// Blocks an immediate switch back up.
		suppressUpLoad = true;
		if ( textViewInterface instanceof EditUi && updateState)
		{
			((EditUi)textViewInterface).clearSelection();
			if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
					((EditUi)textViewInterface).getViewMode() != 2 &&
					((EditUi)textViewInterface).getViewMode() != 3 &&
					((EditUi)textViewInterface).getViewMode() != 4 &&
					((EditUi)textViewInterface).getViewMode() != 5)
			{
				((EditUi)textViewInterface).setLocked(1);
			}
		}
		
		ignoreNextScroll = false;
	}

	/**
	 * Gets text of the blocks being edited currently
	 * 
	 * @param blockIdx block index
	 * @param start
	 *            Starting offset
	 * @param end
	 *            end offset
	 */
	public String getBlockText(int blockIdx, int start, int end)
	{
		String text = "";

		// An empty range returns without touching the buffer; other offsets are translated as in
		// recordEdit.
		if (start == end)
			return text;

		if (start < blockStartOffset) {
			blockIdx--;
		} else if (start > blockEndOffset) {
			blockIdx++;
			start -= blockEndOffset;
			end -= blockEndOffset;
		} else {
			start -= blockStartOffset;
			end -= blockStartOffset;
		}

		return blockBuffer.getText(blockIdx, start, end);
	}

	/**
	 * Makes blockIdx the current block when moving down. With blocks 3, 4, 5 shown and blockIdx 5,
	 * block 3's text is deleted from the front and block 6 appended, leaving 4, 5, 6. After an
	 * edit the window is rebuilt from the buffer instead.
	 */
	public void trimHeadAndAppend(int blockIdx)
	{
		if (changed == true) {
			setText(blockBuffer.getTextAt(blockIdx));
			prependAndAppendBlocks(blockIdx);
			return;
		}

		if (blockIdx > 1) {
			enableInsert = false;
			ignoreNextScroll = false;
			getText().delete(0, getBlockLength(blockIdx - 2));
		}

		if (blockIdx < (blockBuffer.getPieceCount() - 1)) {
			enableInsert = false;
			ignoreNextScroll = false;
			getText().append(blockBuffer.getTextAt(blockIdx + 1));
		}
	}

	/**
	 * Content-space bottom of the line holding offset; only the top padding is added, since
	 * content starts below it.
	 */
	private int getLineBottomOffset(int offset, boolean addPadding)
	{
		int offsetLineNum = 0;
		int lineBottom = 0;
		if (getLayout() != null) {
		    offsetLineNum = getLayout().getLineForOffset(offset);
		    lineBottom = getLayout().getLineBottom(offsetLineNum);
		    if (addPadding == true) {
		    	lineBottom += getTotalPaddingTop();
		    }
		}
		return lineBottom;
	}

	// Mirrors an edit of the visible text into the block buffer.
	public void handleTextChanged(CharSequence s, int start, int before, int count)
	{
		// While enableInsert is false this call only re-arms it, swallowing a change the code made
		// itself; during loading changes are ignored.
		if (enableInsert) {
			if (getLoadingProgress()) {
				return;
			}
			setChanged(true);
			setCurBlock(curBlock);
			// Inside a pending composition the change goes to replaceSegmentAt. Otherwise
			// same-length changes overwrite the buffer range, insertions and removals go to
			// applyTextChange or onTextRemoved, and a change that would bring the pending change
			// length to 3000 or more goes through BlockReplaceThread, which reloads the block
			// first.
			if (composing && composingPending) {
				replaceSegmentAt(s, start, before, count);
				return;
			}
			if (count == before) {
				String text = getText().toString().substring(start, count + start);
				recordEdit(curBlock, start, before + start, text);
			} else if (count > before) {
				if (blockBuffer.getPendingChangeLength() + (count - before) >= 3000) {
					new BlockReplaceThread(true, s, start, before, count).start();
				} else {
					applyTextChange(s, start, before, count);
				}
			} else if (blockBuffer.getPendingChangeLength() + (before - count) >= 3000) {
				new BlockReplaceThread(false, s, start, before, count).start();
			} else {
				onTextRemoved(s, start, before, count);
			}
			// The first change of a composition marks it pending, so the following ones replace
			// it.
			if (composing && !composingPending) {
				composingPending = true;
			}
		} else {
			enableInsert = true;
		}
	}

	// Writes the replaced range back to the block buffer when it differs from the buffer's text.
	private void syncBlockText(CharSequence s, int start, int before)
	{
		// Compares the new text over the replaced length with what the buffer holds there, and
		// overwrites only if they differ.
		int end = start + before;
		CharSequence replacedText = s.subSequence(start, end);

		String screenText = getBlockText(curBlock, start, end);
		if (screenText.compareTo(replacedText.toString()) != 0) {
			recordEdit(curBlock, start, end, replacedText.toString());
		}
	}

	/**
	 * Computes a popup's window position into popupRect from the selection, returning false only
	 * when the selection is scrolled out of the visible rect. Selection y values become
	 * visible-area values by subtracting the scroll top.
	 */
	private boolean computePopupPosition(int[] popupRect, int popupWidth, int popupHeight)
	{
		int editCtrlPos[] = new int[2];

		getLocationInWindow(editCtrlPos);
		
		Rect selectionRect = getSelectionRect();
		Rect curViewRect = new Rect();
		getDrawingRect(curViewRect);

		int centerX = selectionRect.left + selectionRect.width() / 2;
		selectionRect.bottom -= curViewRect.top;
		selectionRect.top -= curViewRect.top;
		
		if (selectionRect.bottom < 0 || selectionRect.top > curViewRect.height()) {
			return false;
		}
		
		int startLineNo = getLayout().getLineForOffset(getSelectBegin());
		int endLineNo = getLayout().getLineForOffset(getSelectEnd());
		
		// Multi-line selections center the popup across the control; single-line ones center it
		// over the selection.
		if (startLineNo != endLineNo) {
			popupRect[0] = (getWidth() - popupWidth) / 2;
		} else {
			popupRect[0] = centerX - popupWidth / 2;
		}

		int caretHeight = DisplayUtil.dpToPx(getContext(), 26.5f);
		int caretWidth = DisplayUtil.dpToPx(getContext(), 13.0f);
		int caretMargin = DisplayUtil.dpToPx(getContext(), 6.0f);
		int spaceBetweenLines = DisplayUtil.dpToPx(getContext(), getTextSize());
		int selStartPositionLeft = (int) getLayout().getPrimaryHorizontal(getSelectionStart()) + getTotalPaddingLeft();
		int selEndPositionRight = (int) getLayout().getPrimaryHorizontal(getSelectionEnd()) + getTotalPaddingLeft();
		int centerXPopup = (getWidth() - popupWidth) / 2;
		int centerYPopup = editCtrlPos[1] + curViewRect.height() / 2 - popupHeight / 2;
		
		// For a selection spanning lines the popup goes above when there is more room above and it
		// fits with the caret allowance, below when it fits there, and otherwise beside the
		// selection's start or end, falling back to the control's center.
		if (toastPopupState == 0) {
			if (startLineNo != endLineNo) {
				if (getHeight() - selectionRect.bottom < selectionRect.top
						&& selectionRect.top > caretHeight + caretMargin + popupHeight) {
					popupRect[1] = selectionRect.top + editCtrlPos[1]
							- popupHeight - caretHeight - caretMargin;
				} else if (getHeight() - selectionRect.bottom > caretHeight + caretMargin + popupHeight) {
					popupRect[1] = selectionRect.bottom + editCtrlPos[1]
							+ caretHeight + caretMargin;
				} else {
					int sideSpace = popupWidth + caretWidth + caretMargin;
					if (selStartPositionLeft > sideSpace) {
						selectionRect.top += spaceBetweenLines;
					}
					if (curViewRect.right - selEndPositionRight > sideSpace) {
						selectionRect.bottom -= spaceBetweenLines;
					}
					if (getHeight() - selectionRect.bottom < selectionRect.top
							&& selectionRect.top > popupHeight) {
						if (selStartPositionLeft > sideSpace) {
							popupRect[0] = selStartPositionLeft - popupWidth - caretWidth - caretMargin;
							popupRect[1] = selectionRect.top + editCtrlPos[1]
									- popupHeight - caretHeight - caretMargin - spaceBetweenLines;
						} else if (getWidth() - selStartPositionLeft > popupWidth + caretMargin) {
							popupRect[0] = selStartPositionLeft + caretMargin;
							popupRect[1] = selectionRect.top + editCtrlPos[1]
									- popupHeight - caretHeight - caretMargin;
						} else {
							popupRect[0] = centerXPopup;
							popupRect[1] = centerYPopup;
						}
					} else if (getHeight() - selectionRect.bottom > popupHeight) {
						if (curViewRect.right - selEndPositionRight > sideSpace) {
							popupRect[0] = selEndPositionRight + caretWidth + caretMargin;
							popupRect[1] = selectionRect.bottom + editCtrlPos[1]
									+ caretHeight + caretMargin + spaceBetweenLines;
						} else if (selEndPositionRight > popupWidth + caretMargin) {
							popupRect[0] = selEndPositionRight - popupWidth - caretMargin;
							popupRect[1] = selectionRect.bottom + editCtrlPos[1]
									+ caretHeight + caretMargin;
						} else {
							popupRect[0] = centerXPopup;
							popupRect[1] = centerYPopup;
						}
					} else {
						popupRect[1] = centerYPopup;
					}
				}

				// Keeps a multi-line popup inside the control; if clamping would cover the
				// selection it is centered instead.
				if (popupRect[1] < editCtrlPos[1]) {
					popupRect[1] = editCtrlPos[1];
					if (popupHeight > selectionRect.top) {
						popupRect[0] = centerXPopup;
						popupRect[1] = centerYPopup;
					}
				}
				if (popupRect[1] + popupHeight > editCtrlPos[1] + curViewRect.height()) {
					popupRect[1] = editCtrlPos[1] + curViewRect.height() - popupHeight;
					if (popupRect[1] < editCtrlPos[1] + selectionRect.bottom) {
						popupRect[0] = centerXPopup;
						popupRect[1] = centerYPopup;
					}
				}
			} else {
				// For a single-line selection: above, below, left or right of it in that order,
				// else against the top or bottom edge.
				if (getHeight() - selectionRect.bottom < selectionRect.top
						&& selectionRect.top > caretHeight + caretMargin + popupHeight) {
					popupRect[1] = selectionRect.top + editCtrlPos[1]
							- popupHeight - caretHeight - caretMargin;
				} else if (getHeight() - selectionRect.bottom > caretHeight + caretMargin + popupHeight) {
					popupRect[1] = selectionRect.bottom + editCtrlPos[1]
							+ caretHeight + caretMargin;
				} else if (getWidth() - selectionRect.right < selectionRect.left
						&& selectionRect.left > popupWidth + caretHeight) {
					popupRect[0] = selectionRect.left
							- popupWidth - caretWidth;
					popupRect[1] = editCtrlPos[1] + selectionRect.bottom
							+ caretHeight - popupHeight;
				} else if (getWidth() - selectionRect.right > popupWidth + caretHeight) {
					popupRect[0] = selectionRect.right + caretWidth;
					popupRect[1] = editCtrlPos[1] + selectionRect.top - caretHeight;
				} else if (getHeight() - selectionRect.bottom < selectionRect.top) {
					popupRect[1] = editCtrlPos[1];
				} else {
					popupRect[1] = editCtrlPos[1] + curViewRect.height()
							- popupHeight;
				}
			}
		} else if (toastPopupState == 1) {
			// For a caret the popup goes above or below, or beside it at the caret's line when
			// neither fits.
			if (getHeight() - selectionRect.bottom < selectionRect.top
					&& selectionRect.top > caretHeight + caretMargin) {
				popupRect[1] = editCtrlPos[1] + selectionRect.top
						- popupHeight - caretMargin;
			} else if (getHeight() - selectionRect.bottom > caretMargin
					+ popupHeight + caretHeight) {
				popupRect[1] = editCtrlPos[1] + selectionRect.bottom
						+ caretMargin + caretHeight;
			} else {
				if (getWidth() - selectionRect.right < selectionRect.left
						&& selectionRect.left > popupWidth + caretHeight) {
					popupRect[0] = selectionRect.left - popupWidth
							- caretWidth;
				} else if (getWidth() - selectionRect.right > popupWidth
						+ caretHeight) {
					popupRect[0] = selectionRect.right + caretWidth;
				}
				popupRect[1] = editCtrlPos[1] + selectionRect.top - caretHeight;
			}
		}

		// Finally the popup is clamped to the control vertically, then to the window width and
		// height.
		if (popupRect[1] < editCtrlPos[1]) {
			popupRect[1] = editCtrlPos[1];
		}
		if (popupRect[1] + popupHeight > editCtrlPos[1] + curViewRect.height()) {
			popupRect[1] = editCtrlPos[1] + curViewRect.height() - popupHeight;
		}

		int winWidth = ((Activity) getContext()).getWindow().getDecorView().
				getWidth();
		int winHeight = ((Activity) getContext()).getWindow().getDecorView().
				getHeight();

		if (popupRect[0] + popupWidth > winWidth) {
			popupRect[0] = winWidth - popupWidth;
		}
		if (popupRect[0] < 0) {
			popupRect[0] = 0;
		}

		if (popupRect[1] + popupHeight > winHeight) {
			popupRect[1] = winHeight - popupHeight;
		}

		return true;
	}

	/**
	 * The coordinates are not read; the updater computes the position. Show mode 1 raises the
	 * keyboard first.
	 */
	public void showToastPopupAt(float width, float height)
	{
		if (getShowMode() == 1)
			showSoftInput();
		mainHandler.post(toastPopupUpdater);		
	}

	/***
	 * launch PopupWindow
	 */
	private boolean setupPopupButtons(final PopupWindowHelper window, View view)
	{
		final LinearLayout selectAll = (LinearLayout) view.findViewById(IdRes.tvSelectAll);
		ImageView selectAllImage = (ImageView) view.findViewById(IdRes.ivSelectAll);
		final LinearLayout cut = (LinearLayout) view.findViewById(IdRes.tvCut);
		final LinearLayout copy = (LinearLayout) view.findViewById(IdRes.tvCopy);
		final LinearLayout paste = (LinearLayout) view.findViewById(IdRes.tvPaste);
		final LinearLayout more = (LinearLayout) view.findViewById(IdRes.tvMore);

		// Shows or hides each button and wires its touch handling; returns false when no button
		// remains visible, so the caller shows nothing.
		boolean onWindow = true;
		// hasSelection is TextView's check for a non-empty selection.
		if( hasSelection() == true )
		{
			toastPopupState = 0;
		}
		else 
		{
			toastPopupState = 1;
		}

		// Select All is disabled for files over 9000 characters and for an empty view.
		if (!isBufferSmall()) {
			selectAll.setEnabled(false);
			selectAllImage.setEnabled(false);
		}

		if ( getText().toString().equals("")) 
		{
			selectAll.setEnabled(false);
			selectAllImage.setEnabled(false);

			if (toastPopupState == 1 && getSelectEnd() - getSelectBegin() == 0) {
				more.setVisibility(View.GONE);
			}
		}

		if (getSelectEnd() - getSelectBegin() == 0) {
			cut.setVisibility(View.GONE);
			copy.setVisibility(View.GONE);
		} else {
			cut.setVisibility(View.VISIBLE);
			copy.setVisibility(View.VISIBLE);
			paste.setVisibility(View.VISIBLE);
			more.setVisibility(View.VISIBLE);
		}

		// In host mode 0 Paste is hidden when there is nothing to paste, and a caret popup without
		// Select All is then dismissed.
		if (((EditUi)textViewInterface).getMode() == 0) {
			try {
				if (!hasClipboardText() == true) {
					paste.setVisibility(View.GONE);
					if (toastPopupState == 1 && selectAll.getVisibility() == View.GONE) {
						window.dismissDelayed();
					}
				}
			} catch (NullPointerException e) {
				paste.setVisibility(View.GONE);
				if (toastPopupState == 1 && selectAll.getVisibility() == View.GONE) {
					window.dismissDelayed();
				}
			}
		}

		// For a selection, host modes 1 and 2 hide Cut and Paste; other modes show Cut and Copy,
		// Paste when there is clipboard text, and Select All outside view modes 2 and 3.
		if (toastPopupState == 0) {
			if ((((EditUi)textViewInterface).getMode() == 1 || ((EditUi)textViewInterface).getMode() == 2)) {
				cut.setVisibility(View.GONE);
				paste.setVisibility(View.GONE);
			} else {
				if (getShowMode() != 2 && getShowMode() != 3) {
					cut.setVisibility(View.VISIBLE);
					selectAll.setVisibility(View.VISIBLE);
				} else {
					cut.setVisibility(View.VISIBLE);
					selectAll.setVisibility(View.GONE);
				}
				if (hasClipboardText() == true) {
					paste.setVisibility(View.VISIBLE);
				}
				copy.setVisibility(View.VISIBLE);
			}
		} else if (toastPopupState == 1) {
			// For a caret, Cut is hidden, and Copy too outside view modes 2 and 3; in those modes
			// Select All and Paste are hidden instead.
			cut.setVisibility(View.GONE);
			if (getShowMode() != 2
					&& getShowMode() != 3) {
				copy.setVisibility(View.GONE);
			} else {
				selectAll.setVisibility(View.GONE);
				paste.setVisibility(View.GONE);
			}
			more.getVisibility();
		}
		
		// Outside host mode 0 a policy without copy permission hides all clipboard actions.
		if (((EditUi)textViewInterface).getMode() != 0 &&
			B2BConfig.isCopyAllowed() == false) {
			copy.setVisibility(View.GONE);
			paste.setVisibility(View.GONE);
			cut.setVisibility(View.GONE);
		}

		// Each button handles raw touches: the pressed background follows the finger, and the
		// action runs only if the finger is lifted inside the button.
		cut.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				int paddingLeft = view.getPaddingLeft();
				int paddingRight = view.getPaddingRight();
				Rect rect = new Rect();
				
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cut.setBackgroundResource(DrawableRes.bg_pressed);
					cut.setPadding(paddingLeft, 0, paddingRight, 0);
					break;
	
				case MotionEvent.ACTION_MOVE:
					view.getDrawingRect(rect);
	
					int curX = (int) motionEvent.getX();
					int curY = (int) motionEvent.getY();
	                
					if (rect.contains(curX, curY) == true ) {
						cut.setBackgroundResource(DrawableRes.bg_pressed);
					} else {
						cut.setBackgroundColor(activity.getResources().getColor(
								ColorRes.officeview_transparent));
					}
	
					break;
	
				case MotionEvent.ACTION_UP:
					// With a service provider configured, the clipboard helper is pointed at that
					// provider's clipboard service before acting.
					if (B2BConfig.hasServiceProvider()) {
						clipboardHelper.setSystemManager((ClipboardManager) SdkSession.getInstance()
								.getConfig().serviceProvider.getSystemService(Context.CLIPBOARD_SERVICE));
					}
	
					cut.setBackgroundColor(activity.getResources().getColor(
							ColorRes.officeview_transparent));
					view.getDrawingRect(rect);
	
					if (rect.contains((int) motionEvent.getX(),
							(int) motionEvent.getY()) == true) {
						cut.playSoundEffect(android.view.SoundEffectConstants.CLICK);
						cutSelection(); 
						dismissPopupsAndTts();
					}
					break;
				}
				return true;
			}
		});

		copy.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				int paddingLeft = view.getPaddingLeft();
				int paddingRight = view.getPaddingRight();
				Rect rect = new Rect();
				
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					copy.setBackgroundResource(DrawableRes.bg_pressed);
					copy.setPadding(paddingLeft, 0, paddingRight, 0);
					break;
	
				case MotionEvent.ACTION_MOVE:
					view.getDrawingRect(rect);
	
					int curX = (int) motionEvent.getX();
					int curY = (int) motionEvent.getY();
	
					if (rect.contains(curX, curY) == true) {
						copy.setBackgroundResource(DrawableRes.bg_pressed);
					} else {
						copy.setBackgroundColor(activity.getResources()
								.getColor(ColorRes.officeview_transparent));
					}
	
					break;
	
				case MotionEvent.ACTION_UP:
					if (B2BConfig.hasServiceProvider()) {
						clipboardHelper.setSystemManager((ClipboardManager) SdkSession.getInstance()
								.getConfig().serviceProvider.getSystemService(Context.CLIPBOARD_SERVICE));
					}
	
					copy.setBackgroundColor(activity.getResources().getColor(
							ColorRes.officeview_transparent));
					view.getDrawingRect(rect);
	
					if (rect.contains((int) motionEvent.getX(), (int) motionEvent.getY()) == true) {
						copy.playSoundEffect(android.view.SoundEffectConstants.CLICK);
						copySelection();
						dismissPopupsAndTts();
					}
					break;
				}
	
				return true;
			}
		});

		paste.setOnTouchListener(new View.OnTouchListener()
		{
			Rect rect = new Rect();
			boolean isPopupInsideWindow = true;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				int paddingLeft = view.getPaddingLeft();
				int paddingRight = view.getPaddingRight();
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					paste.setBackgroundResource(DrawableRes.bg_pressed);
					paste.setPadding(paddingLeft, 0, paddingRight, 0);
					break;

				case MotionEvent.ACTION_MOVE:
					view.getDrawingRect(rect);

					int curX = (int) motionEvent.getX();
					int curY = (int) motionEvent.getY();

					if (isPopupInsideWindow = rect.contains(curX, curY)) {
						paste.setBackgroundResource(DrawableRes.bg_pressed);
					} else {
						paste.setBackgroundColor(activity.getResources().getColor(
								ColorRes.officeview_transparent));
					}

					break;

				case MotionEvent.ACTION_UP:
					if (B2BConfig.hasServiceProvider()) {
						clipboardHelper.setSystemManager((ClipboardManager) SdkSession.getInstance()
								.getConfig().serviceProvider.getSystemService(Context.CLIPBOARD_SERVICE));
					}

					paste.setBackgroundColor(activity.getResources().getColor(
						ColorRes.officeview_transparent));
					view.getDrawingRect(rect);

					isPopupInsideWindow = rect.contains((int) motionEvent.getX(),
							(int) motionEvent.getY());

					// Paste dismisses this popup, starts PasteThread and dismisses both popups.
					if (isPopupInsideWindow == true) {
						window.dismissDelayed();
						paste.playSoundEffect(android.view.SoundEffectConstants.CLICK);
						startPaste();

						dismissPopupsAndTts();

						view.getDrawingRect(rect);
						if (isPopupInsideWindow = rect.contains((int) motionEvent.getX(),
								(int) motionEvent.getY())) {
							paste.setBackgroundResource(DrawableRes.bg_pressed);
						} else {
							paste.setBackgroundColor(activity.getResources().getColor(
									ColorRes.officeview_transparent));
						}
					}
					break;
				}
				return true;
			}
		});

		more.setOnTouchListener(new View.OnTouchListener()
		{
			Rect rect = new Rect();
			boolean isPopupInsideWindow = true;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				int paddingLeft = view.getPaddingLeft();
				int paddingRight = view.getPaddingRight();
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					more.setBackgroundResource(DrawableRes.bg_pressed);
					more.setPadding(paddingLeft, 0, paddingRight, 0);
					break;

				case MotionEvent.ACTION_MOVE:
					view.getDrawingRect(rect);

					int curX = (int) motionEvent.getX();
					int curY = (int) motionEvent.getY();

					if (rect.contains(curX, curY) == true) {
						more.setBackgroundResource(DrawableRes.bg_pressed);
						isPopupInsideWindow = true;
					} else {
						more.setBackgroundColor(activity.getResources().getColor(
								ColorRes.officeview_transparent));
						isPopupInsideWindow = false;
					}
					break;

				case MotionEvent.ACTION_UP:
					more.setBackgroundColor(activity.getResources().getColor(
							ColorRes.officeview_transparent));
					
					view.getDrawingRect(rect);
					
					isPopupInsideWindow = rect.contains((int) motionEvent.getX(),
							(int) motionEvent.getY());

					// More hides this popup and the keyboard, refreshes the host view and opens
					// the More popup.
					if (isPopupInsideWindow == true) {
						window.dismissDelayed();

						getEditorContainer().refreshView();

						hideSoftInput();
						more.playSoundEffect(android.view.SoundEffectConstants.CLICK);
						showMorePopupAt(popupPosition[0], popupPosition[1]);
					}
					break;
				}
				return true;
			}
		});

		selectAll.setOnTouchListener(new View.OnTouchListener()
		{
			Rect rect = new Rect();
			boolean isPopupInsideWindow = true;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				int paddingLeft = view.getPaddingLeft();
				int paddingRight = view.getPaddingRight();
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					selectAll.setBackgroundResource(DrawableRes.bg_pressed);
					selectAll.setPadding(paddingLeft, 0, paddingRight, 0);
					break;

				case MotionEvent.ACTION_MOVE:
					view.getDrawingRect(rect);

					int curX = (int) motionEvent.getX();
					int curY = (int) motionEvent.getY();

					if (rect.contains(curX, curY) == true) {
						selectAll.setBackgroundResource(DrawableRes.bg_pressed);
						isPopupInsideWindow = true;
					} else {
						selectAll.setBackgroundColor(activity.getResources().getColor(
								ColorRes.officeview_transparent));
						isPopupInsideWindow = false;
					}
					break;

				case MotionEvent.ACTION_UP:
					selectAll.setBackgroundColor(activity.getResources().getColor(
							ColorRes.officeview_transparent));
					view.getDrawingRect(rect);
					isPopupInsideWindow = rect.contains((int) motionEvent.getX(),
							(int) motionEvent.getY());

					// Select All selects the whole view text and reopens the popup in selection
					// state.
					if (isPopupInsideWindow == true) {
						window.dismissDelayed();
						selectAll.playSoundEffect(android.view.SoundEffectConstants.CLICK);
						setSelection(0, getText().length());
						dismissPopupsAndTts();
						setToastPopupState(0);
						showToastPopupAt(0, 0);
					}
					break;
				}
				return true;
			}
		});

		// Clipboard policy is applied last and overrides the visibility set above.
		if (B2BConfig.alwaysDisabled() || B2BConfig.isClipboardEnabled() == false) {
			selectAll.setVisibility(View.GONE);
			copy.setVisibility(View.GONE);
			paste.setVisibility(View.GONE);
			cut.setVisibility(View.GONE);
		}

		// More is hidden when share, search and TTS are all disabled.
		if ((B2BConfig.isShareAllowed() || B2BConfig.isSearchEnabled() || B2BConfig.isTtsEnabled()) == false) {
			more.setVisibility(View.GONE);
		}

		if ( more.getVisibility() != View.VISIBLE &&
				selectAll.getVisibility() != View.VISIBLE &&
				cut.getVisibility() != View.VISIBLE &&
				copy.getVisibility() != View.VISIBLE &&
				paste.getVisibility() != View.VISIBLE)
		{
			onWindow = false;
		}

		return onWindow;
	}

	/**
	 * Lists the two search targets in the order searchChoiceListener expects: index 0 web search,
	 * index 1 Wikipedia.
	 */
	public void showSearchDialog() {
		ArrayList<String> searchStringList = new ArrayList<String>();
		SearchAdapter searchAdapter = new SearchAdapter(activity,
				LayoutRes.popup_search_list_item, searchStringList);

		searchStringList.add(activity.getResources().getString(StringRes.dm_google));
		searchStringList.add(activity.getResources().getString(StringRes.dm_wikipedia));

		StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(activity,
				StyledAlertDialog.getDialogStyle());
		builder.setTitle(StringRes.string_filemanager_search_hint);
		builder.setAdapter(searchAdapter, searchChoiceListener);

		searchDialog = builder.show();
		ListView lv = searchDialog.getListView();
		lv.setDivider(new ColorDrawable(getResources().getColor(ColorRes.dlg_divideline_color)));
		lv.setDividerHeight(DisplayUtil.dpToPx(activity, 0.5f));
		searchDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Searches for the selected text with the chosen target while the activity is still set.
	 */
	DialogInterface.OnClickListener searchChoiceListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Activity act = EditCtrl.this.activity;

			switch (which) {
			case 0:
				if (act != null) {
					searchOrOpenWeb(
							getText().toString()
									.substring(getSelectBegin(), getSelectEnd()),
							0);
				}
				break;

			case 1:
				if (act != null) {
					searchOrOpenWeb(
							getText().toString()
									.substring(getSelectBegin(), getSelectEnd()),
							1);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Clipboard text kept by backupClipboardText until restoreClipboardText.
	 */
	private String savedClipboardText = null;

	/**
	 * Converts view-relative touch coordinates into a text offset by adding the scroll position
	 * and removing the padding.
	 */
	public int getOffsetAt(int curX, int curY) {
		int paddingTop = getTotalPaddingTop();
		int paddingLeft = getTotalPaddingLeft();
		Rect rect = new Rect();
		getDrawingRect(rect);
		int lineNo = getLayout().getLineForVertical(rect.top + curY - paddingTop);
		int adjustedX = rect.left + curX - paddingLeft;
		return getLayout().getOffsetForHorizontal(lineNo, adjustedX);
	}

	/**
	 * Translates the view range like recordEdit, records a removal undo entry holding removed,
	 * deletes the range from the buffer and refreshes the block offsets; an empty range does
	 * nothing.
	 */
	public void recordRemoval(int blockIdx, int start, int end, String removed)
	{
		if (start == end) {
			return;
		}

		if (start < blockStartOffset) {
			blockIdx--;
		} else if (start > blockEndOffset) {
			blockIdx++;
			start -= blockEndOffset;
			end -= blockEndOffset;
		} else {
			start -= blockStartOffset;
			end -= blockStartOffset;
		}

		undoManager.record(blockIdx, removed, start, end - start, true);
		blockBuffer.deleteText(blockIdx, start, end);
		updateBlockOffsets();
	}

	/**
	 * Inserts at block-relative offsets, without an undo entry and without refreshing the block
	 * offsets.
	 */
	public void insertIntoBuffer(int blockIdx, int start, String text)
	{
		blockBuffer.insertText(text, blockIdx, start);
	}

	/**
	 * Deletes a block-relative range without an undo entry; an empty range does nothing.
	 */
	public void deleteBlockRange(int blockIdx, int start, int end)
	{
		if (start == end) {
			return;
		}

		blockBuffer.deleteText(blockIdx, start, end);
	}

	/**
	 * Adds the blocks around blockIdx to the view text, which must then hold only blockIdx; each
	 * edit clears enableInsert and ignoreNextScroll first so it is neither mirrored nor taken as a
	 * scroll.
	 */
	public void prependAndAppendBlocks(int blockIdx)
	{
		if (blockIdx > 0) {
			enableInsert = false;
			ignoreNextScroll = false;
			getText().insert(0, blockBuffer.getTextAt(blockIdx - 1));
		}

		if (blockIdx < (blockBuffer.getPieceCount() - 1)) {
			enableInsert = false;
			ignoreNextScroll = false;
			getText().append(blockBuffer.getTextAt(blockIdx + 1));
		}
	}

	/**
	 * Drops every NUL character and returns a plain String, so input "a\0b" gives "ab".
	 */
	public CharSequence removeNullChars(CharSequence s)
	{
	    CharArrayWriter buf = new CharArrayWriter();
	    int i;
	    for (i = 0; i < s.length(); ++i) {
	        char c = s.charAt(i);
	        if (c != '\0') {
	            buf.append(c);
	        }
	    }
	    String result = new String(buf.toCharArray());
	    buf.close();
		
	    return TextUtils.isEmpty(result) ? "" : result; 
	}

	/**
	 * The empty override adds no entries to the context menu.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu) {}

	/**
	 * Reloads the current block before applying an edit too large for the pending change buffer.
	 * The constructor runs on the UI thread and shows a non-cancelable dialog; run reloads in the
	 * background and applies the insertion or removal on the UI thread.
	 */
	private class BlockReplaceThread extends Thread {
		private ProgressDialog progressDialog = null;
		private CharSequence text = null;
		private boolean inserting = true;
		private int startOffset;
		/**
		 * Holds the before count of the change, not an offset.
		 */
		private int endOffset;
		private int count;

		BlockReplaceThread(boolean inserting, CharSequence text, int startOffset, int endOffset,
				int count) {
			this.inserting = inserting;
			this.text = text;
			this.startOffset = startOffset;
			this.endOffset = endOffset;
			this.count = count;

			progressDialog = DialogFactory.getInstance().createProgressDialog((Context) activity,
					0, StringRes.dm_progress_loading);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			setLoadingProgress(true);
		}

		@Override
		public void run() {
			reloadCurrentBlock();

			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					setLoadingProgress(false);
					if (inserting == true) {
						applyTextChange(text, startOffset, endOffset, count);
					} else {
						onTextRemoved(text, startOffset, endOffset, count);
					}
				}
			});
		}
	}

	/**
	 * Reloads the current block on a worker thread behind a non-cancelable dialog;
	 * checkBlockBoundary starts it instead of a block switch while the buffer is dirty.
	 */
	private class BlockLoadThread extends Thread
	{
		private ProgressDialog progressDialog = null;

		BlockLoadThread() {
			progressDialog = DialogFactory.getInstance().createProgressDialog((Context) activity,
					0, StringRes.dm_progress_loading);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			setLoadingProgress(true);
		}

		@Override
		public void run()
		{
			reloadCurrentBlock();

			uiHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					progressDialog.dismiss();
					setLoadingProgress(false);
				}
			});
		}
	}

	/**
	 * Pastes behind a non-cancelable dialog. With a result listener configured, the listener
	 * receives a tag and nothing is pasted here; otherwise pasteFromClipboard runs on this thread
	 * and the caret is placed on the UI thread.
	 */
	public class PasteThread extends Thread {
		private int pasteOffset;
		private ProgressDialog progressDialog = null;

		public PasteThread() {
			progressDialog = DialogFactory.getInstance().createProgressDialog((Context) activity,
					0, StringRes.string_contextmenu_object_paste);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			setLoadingProgress(true);
		}

		@Override
		public void run() {
			if (B2BConfig.hasResultListener()) {
				SdkSession.getInstance().getConfig().resultListener.handleTag(new ResultListener.ResultTag() {});
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						setLoadingProgress(false);
					}
				});
			} else {
				pasteOffset = pasteFromClipboard();
				uiHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (pasteOffset != -1) {
							selectOffset(pasteOffset);
						}
						progressDialog.dismiss();
						setLoadingProgress(false);
					}
				});
				
			}
		}
	}

	/**
	 * Opens filePath into the buffer. The constructor runs on the caller's thread and shows a
	 * cancelable dialog, whose cancel tells the buffer to stop. If initBuffer fails the activity
	 * is finished; otherwise the window around curBlock is loaded on the UI thread and the caret
	 * restored.
	 */
	private class FileOpenThread extends Thread
	{
		private int cursorPosition = 0;
		String filePath = "";

		FileOpenThread(int cursorPosition, String filePath)
		{
			this.cursorPosition = cursorPosition;
			this.filePath = filePath;
			String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
			progressDialog = ProgressDialog.show(getContext(),
					fileName,
					getContext().getResources().
					getString(StringRes.dm_progress_loading));
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					// Dismissing the dialog hides the host ruler unless the load was cancelled.
					if(dialogCancelled == false) {
						((EditUi)textViewInterface).hideRuler();
					}
				}
			});
			progressDialog.setCancelable( true );
			progressDialog.setCanceledOnTouchOutside(false);
	
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					dialogCancelled = true;
					blockBuffer.setCancel( true );
				}
			});
			setLoadingProgress(true);
		}

		@Override
		public void run()
		{
			if( blockBuffer.initBuffer(filePath) == false )
			{
				getActParent().finish();
				return;
			}
			uiHandler.post( new Runnable()
			{
				public void run()
				{
					// A saved block beyond the file's pieces falls back to block 0 with the caret
					// at 0.
					if (curBlock >= blockBuffer.getPieceCount()) {
						curBlock = 0;
						cursorPosition = 0;
					}
					blockBuffer.readBufferFromFile(curBlock);
					String blockText = blockBuffer.getTextAt(curBlock);
	
					// enableInsert stays true only for an empty last block opened at offset 0;
					// otherwise it is false, so the change from setText below is not copied into
					// the buffer.
					enableInsert = (cursorPosition == 0) && (curBlock == (blockBuffer.getPieceCount() - 1))
							&& blockText.equals("");
	
					setText(blockText);
					prependAndAppendBlocks(curBlock);
					try
					{
						setSelection(cursorPosition);
					}
					catch(IndexOutOfBoundsException e)
					{
						setSelection(0);
					}
	
					updateBlockOffsets();
					stopScroll();
	
					((EditUi)textViewInterface).clearSelection();
					// The document starts out unmodified after the load.
					setChanged(false);
					((EditUi)textViewInterface).redo();
	
					progressDialog.dismiss();
					// The large-file notice is posted again so it runs after this load step
					// completes.
					uiHandler.post( new Runnable()
					{
						public void run()
						{
							TextEditorHost host = (EditUi) textViewInterface;
							if (host.isLargeFile()) {
								host.showNotSupportedEditingDialog();
							}
						}
					});
					setLoadingProgress(false);
					notifyBlockChanged();
					
					((EditUi)textViewInterface).showToolbar();						
				}
			});
		}
	}

	/**
	 * View holder cached in each list row's tag.
	 */
	class SearchItemHolder {
		TextView textView;
	}

	/**
	 * Adapter for the search choice list that reuses rows through SearchItemHolder.
	 */
	class SearchAdapter extends ArrayAdapter<String> {
		private Context context;
		private List<String> items;
		private final int itemLayoutId;
		
		public SearchAdapter(Context context, int itemLayoutId, List<String> items) {
			super(context, itemLayoutId, items);
			this.context = context;
			this.items = items;
			this.itemLayoutId = itemLayoutId;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchItemHolder holder;
			
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(itemLayoutId, null);
				
				holder = new SearchItemHolder();
				holder.textView = (TextView) convertView.findViewById(IdRes.popup_search_list_item_tv);
				
				convertView.setTag(holder);
			} else {
				holder = (SearchItemHolder) convertView.getTag();
			}
			
			String item = items.get(position);
			if (item != null) {
				holder.textView.setText(item);
			}
			
			// With zoom enabled the row text uses the default dialog text color.
			if (FeatureFlags.isZoomEnabled()) {
				holder.textView.setTextColor(EditCtrl.this.getResources()
						.getColor(ColorRes.custom_dialog_text_color_default));
			}
			
			return convertView;
		}
	}
}
