/*
 * Hosts the PDF viewer and annotation editor, and relays between the rendering engine (through
 * evInterface and its listener callbacks) and the Android views around it: page thumbnails, the
 * note editor, the annotation property panel and context menus. Thumbnails are produced one page
 * at a time. Pages are marked stale, ThumbnailRequester asks the engine for the first stale page,
 * the engine pulls a bitmap through GetThumbnailBitmap, and OnDrawThumbnailBitmap unblocks the
 * requester for the next page. currentAnnot is shared state: engine callbacks such as
 * OnSetCurrAnnot fill it, and the editor, property panel and commit paths read it. Layout changes
 * pass through UiHandler messages and surface-change events, so that portrait or landscape
 * thumbnails are shown or hidden as the orientation and soft keyboard change.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.privenex.common.ByteLengthFilters;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.memo.MemoDialog;
import com.privenex.common.progress.ProgressViewType;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.common.widget.PageInfoPopup;
import com.privenex.common.widget.WheelButton;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.control.DocumentViewController;
import com.privenex.document.docview.DocViewFunction;
import com.privenex.document.docview.ViewExtFunction;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.slide.AllocatePageActivity;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.SyncDocumentInfo;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.popup.PopupController;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.DocumentOptions;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.office.util.InflaterHelper;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.polarisoffice6.common.contextmenu.PdfContextMenu;
import com.privenex.polarisoffice6.panel.TabbedEditPanel;
import com.privenex.polarisoffice6.panel.EditPanelPopupWindow;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.util.DisplayUtil;
import app.util.FileUtil;
import app.util.SoftKeyboard;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the engine's PDF viewer and widget listeners so that refreshEngine can register this
 * fragment for the engine's callbacks; releaseResources unregisters it.
 */
public class PdfEditorFragment extends BaseViewerFragment implements EvListener.PdfViewerListener, E.EV_PEN_MODE,
		E.EV_MOVE_TYPE, AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener,
		EvListener.PdfWidgetListener {

	// thumbnail request messages
	/**
	 * The document view as an EvBaseView (the same object as docView).
	 */
	protected EvBaseView evBaseView;
	/**
	 * Message codes handled only by ThumbnailRequester. REFRESH_ALL and REFRESH_CURRENT look for a
	 * stale page among the visible thumbnails; the FORCE code searches the whole list. The values
	 * overlap the MSG_ codes below, but the two sets go to different handlers.
	 */
	protected static final int REFRESH_ALL_THUMBNAIL = 0;
	protected static final int REFRESH_CURRENT_TRHUMBNAIL_FORCE = 1;
	protected static final int REFRESH_CURRENT_THUMBNAIL = 2;

	// ui messages
	static final int MSG_PEN_THICKNESS = 1;
	/**
	 * MSG_LAYOUT_PORT_OFF slides the note editor in, not the thumbnails; the PORT_ON and LAND_ON
	 * codes show the portrait strip and the landscape column.
	 */
	static final int MSG_LAYOUT_PORT_OFF = 2;
	static final int MSG_LAYOUT_PORT_ON = 3;
	static final int MSG_LAYOUT_LAND_ON = 4;
	static final int MSG_CALL_ON_SURFACE_CHANGED = 5;
	static final int MSG_REFRESH_THUMBNAIL_LAYOUT = 6;

	/**
	 * Frame around the phone note editor. Its touch listener, set in initAnnotView, passes only
	 * down and up events on to annotEditText.
	 */
	private FrameLayout editAnnotLayout;
	/**
	 * Tells onEditCopyCut what to do with the text the engine copies: 2 share, 3 web search, 4
	 * Wikipedia, 0 the default copy handling.
	 */
	private int pendingCopyAction;
	/**
	 * Presentation settings sent to PdfPresentationActivity and read back from its result in
	 * applyPresentationResult.
	 */
	private int pointerColor;
	private int markerThickness;
	private int markerColor;
	private int markerType;
	private boolean presentationStarted;
	private PageInfoPopup fileNamePopup;
	/**
	 * Set from either save-prompt button in saveBeforeOpen, to the client id chosen in the
	 * document host's recent list.
	 */
	private String m_strPendingSavePath;
	/**
	 * Whether annotations are drawn. annotationShownPrev keeps the earlier state, so reflow, pen
	 * mode exit and the annotation list can restore it.
	 */
	private boolean annotationShown = false;
	private boolean annotationShownPrev = false;
	public MemoDialog annotPopup = null;
	private boolean isPageDrawing = false;
	/**
	 * Set in onDrawBitmap from the draw type. While it or isPageDrawing is true, canRefreshThumbs
	 * holds off thumbnail requests.
	 */
	private boolean isDrawType61 = false;
	/**
	 * Last scroll state reported by a thumbnail list; dialogKey resets it to idle when the layout
	 * turns landscape.
	 */
	private int scrollState2 = 0;
	protected ImageButton thumbToggleButton = null;
	protected boolean thumbVisible = false;
	public boolean landscapeAutoShow = false;
	/**
	 * Set when the thumbnails open during a find; the delayed surface-change handler then shows
	 * the portrait strip once and clears it.
	 */
	protected boolean m_bThmbshow = false;
	protected boolean showPreview = false;
	private LinearLayout portraitThumbContainer = null;
	private PdfThumbnailAdapter thumbAdapter = null;
	private View portraitThumbView = null;
	private HorizontalListView portraitThumbList = null;
	private View landscapeThumbView = null;
	private ListView landscapeThumbList = null;
	private TranslateAnimation slideInAnimation = null;
	/**
	 * Shape of the thumbnails, unknown (-1) until the first GetThumbnailBitmap call: 1 when the
	 * engine asks for a bitmap wider than tall, 0 otherwise.
	 */
	private int thumbOrientation = -1;
	private AnnotItem currentAnnot = null;
	/**
	 * Position of the last single tap, where insertStickyNote creates a new note.
	 */
	private int lastTapX = 0;
	private int lastTapY = 0;
	private String pendingLink = null;
	/**
	 * Set by OnPDFHyperLink so that the single tap delivered after a link hit is swallowed and
	 * does not replace the link menu.
	 */
	private Boolean linkTapped = false;
	private View annotView = null;
	private EditText annotEditText = null;
	private WheelButton thicknessButton = null;
	private float annotThickness = 2.0F;
	private CommonPanelColor penColorPanel = null;
	private CommonPanelColor fillColorPanel = null;
	private LinearLayout annotPropertyView = null;
	/**
	 * Annotation tool chosen through handleMenuCommand. 14, 9, 1 and 0 are the values tested
	 * elsewhere, and 1 turns off the gesture detector.
	 */
	private int penMode = 0;
	/**
	 * 1 or 2, switched by setSinglePageMode and setDualPageMode and passed on to ISetPageMode.
	 */
	private int pageMode = 1;
	/**
	 * While true, the hyperlink, tap and annotation callbacks return at once. Only a non-OK result
	 * for request 12, and release, clear it.
	 */
	private boolean annotLocked = false;
	private boolean bHyperlinkPending = false;
	private boolean bExporting = false;
	/**
	 * Guards onLoadComplete2 so that its one-time setup runs once, even if ON_LOAD_COMPLETE
	 * arrives again.
	 */
	boolean bLoadCompleteCalled = false;
	public boolean annotEnabled = true;
	/**
	 * Set on ON_INITIALIZED. onResume reapplies annotation visibility to the engine only after
	 * this.
	 */
	private boolean bOnInitialized = false;
	/**
	 * Set to null in onDestroy. Delayed code that checks it then stops posting further UI work.
	 */
	protected UiHandler m_uiHandler = new UiHandler(this);
	private ThumbnailRequester m_tnRequestHandler = new ThumbnailRequester();

	/**
	 * Despite its name, this hides the portrait thumbnail container when the slide-out finishes;
	 * hideThumbs attaches it. slideOutAnim is shared, so whoever starts it must attach the
	 * listener they need first.
	 */
	private Animation.AnimationListener showThumbAnimListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			if (portraitThumbContainer != null)
				portraitThumbContainer.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	/**
	 * Hides the phone note editor after its slide-out animation; dismissAnnotEditor and
	 * onActivityCreated attach it to slideOutAnim.
	 */
	private Animation.AnimationListener hideThumbAnimListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			if (annotView != null)
				annotView.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	// portrait thumbnails were hidden because the soft keyboard came up
	protected boolean thumbsHiddenByKeyboard = false;

	/**
	 * Despite the name, returns the 1-based page number of the first stale (dirty) thumbnail
	 * anywhere in the active list, or 0 when none is stale or no list is visible. For example,
	 * with pages 1–2 clean and page 3 dirty it returns 3. ThumbnailRequester uses it for forced
	 * refreshes.
	 */
	private int countUnannotatedBeforeSelection() {
		AdapterView<ListAdapter> thumbList = getActiveThumbList();
		if (thumbList != null) {
			for (int i = 0; i < thumbList.getCount(); i++) {
				PageBitmap pb = (PageBitmap) thumbList.getItemAtPosition(i);
				if (pb != null && pb.isDirty()) {
					return i + 1;
				}
			}
		}

		return 0;
	}

	/**
	 * Same search as above, but limited to the rows the list currently shows. With rows 4–8
	 * visible and rows 6 and 7 dirty it returns 7 (row 6 plus one). A result of 0 tells the
	 * requester that nothing visible needs drawing.
	 */
	private int findFirstUnannotatedVisiblePageInner() {
		AdapterView<ListAdapter> thumbList = getActiveThumbList();
		if (thumbList != null) {
			for (int i = thumbList.getFirstVisiblePosition(); i <= thumbList.getLastVisiblePosition(); i++) {
				PageBitmap pb = (PageBitmap) thumbList.getItemAtPosition(i);
				if (pb != null && pb.isDirty()) {
					return i + 1;
				}
			}
		}

		return 0;
	}

	/**
	 * The portrait strip wins if both are visible; returns null when neither thumbnail view is
	 * visible, and callers then treat the page search as finding nothing.
	 */
	private AdapterView<ListAdapter> getActiveThumbList() {
		if (portraitThumbContainer.getVisibility() == View.VISIBLE)
			return portraitThumbList;

		if (landscapeThumbView.getVisibility() == View.VISIBLE) {
			ListView list = landscapeThumbList;
			if (list instanceof ListView)
				return list;
		}

		return null;
	}

	/**
	 * Prepares the note editor once per layout kind. Tablets show a MemoDialog placed over the
	 * annotation's view rectangle, and do nothing if there is no current annotation. Phones
	 * inflate an inline editor from a ViewStub.
	 */
	private void initAnnotView()
	{
		if (DisplayUtil.isTabletLayout(getActivity())) {
			if (annotPopup == null) {
				annotPopup = new MemoDialog(this, new MemoDialog.MemoDialogListener() {
					@Override
					public void onDismiss() {
						dismissAnnotEditor(true);
					}

					@Override
					public void onPrevious() {
					}

					@Override
					public void onNext() {
					}
				});
			}
			AnnotItem annot = currentAnnot;
			if (annot == null) {
				return;
			}
			// viewRect must already be mapped, which OnReceiveAnnot does through
			// updateAnnotViewRect before the editor opens.
			annotPopup.show(null, annot.contents, annot.viewRect.left, annot.viewRect.top, annot.viewRect.right,
					annot.viewRect.bottom, 0);
			if (!annotEnabled) {
				annotPopup.setEditable(false);
			}
		}
		else {
			// The stub is found only before its first inflate; afterwards findView gives null, and
			// the already-inflated views are looked up directly.
			ViewStub stub = (ViewStub) findView(R.id.stub_pdf_annot_view);
			if (stub != null) {
				stub.inflate();
			}

			annotView = findView(R.id.pdf_annot_view);

			editAnnotLayout = (FrameLayout) findView(R.id.editAnnot);
			// Returning true consumes every event other than down and up. Those two return
			// whatever the edit text's own handling reports, so taps reach the text box while
			// moves are swallowed.
			editAnnotLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// only down/up are forwarded to the edit text, everything else is consumed
					return event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP
							|| annotEditText.onTouchEvent(event);
				}
			});
			annotEditText = (EditText) findView(R.id.pdf_annot_edittext);

			if (DisplayUtil.isRtl(getResources().getConfiguration().locale)) {
				annotEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
			}

			// Caps the note text by encoded byte length (1024 bytes) rather than by character
			// count.
			ByteLengthFilters byteLengthFilter = new ByteLengthFilters(getActivity());
			byteLengthFilter.setMaxBytes(1024);

			annotEditText.setFilters(byteLengthFilter.getFilters());

			if (!annotEnabled) {
				annotEditText.setFocusable(false);
			}
		}
	}

	/**
	 * Rebuilds the thumbnail list from scratch: clears the adapter, then adds one placeholder per
	 * page. Used whenever annotation visibility changes, since the cached thumbnails then show the
	 * wrong content.
	 */
	private void refreshThumbnailList() {
		AppLog.logMessage("ThumbnailRequester", "onCreatePageThumbnailList() Call");

		if (thumbAdapter != null) {
			thumbAdapter.clear();
		}

		loadThumbnails(true);
	}

	/**
	 * Runs on every onDrawBitmap. If the highlighted thumbnail already matches the engine's
	 * current page and that page has no annotations, nothing changes and the method returns early.
	 * Otherwise it moves the highlight to the current page in whichever list is visible and asks
	 * for a thumbnail pass 100 ms later.
	 */
	private void refreshCurrentPageThumb() {
		PdfThumbnailAdapter adapter = thumbAdapter;
		if (adapter instanceof PdfThumbnailAdapter)
		{
			int selectedPage = adapter.getSelectedPosition() + 1;
			int activePage = evInterface.IGetConfig().nCurPage;
			if (selectedPage == activePage)
			{
				if (!evInterface.IHasPDFAnnotsForPage(activePage))
					return;
			}
			else {
				thumbAdapter.setSelectedPosition(activePage - 1, true);

				if (landscapeThumbView.getVisibility() == View.VISIBLE)
					landscapeThumbList.setSelection(thumbAdapter.getSelectedPosition());
				if (portraitThumbContainer.getVisibility() == View.VISIBLE)
					portraitThumbList.setSelectedItem(thumbAdapter.getSelectedPosition());
			}

			// Stops the five-second unblock timer and clears the block by hand, so that the new
			// request is not dropped as still waiting on an earlier one.
			m_tnRequestHandler.cancelHideTimer();
			m_tnRequestHandler.setBlocked(false);
			m_tnRequestHandler.scheduleThumbRequest(100);
		}
	}

	/**
	 * Marks every page stale by passing the numbers 1 to n. For example, three pages give {1, 2,
	 * 3}.
	 */
	private void refreshAllPageThumbs() {
		if (evInterface != null) {
			int totalCount = evInterface.IGetConfig().nTotalPages;
			int[] pages = new int[totalCount];
			for (int idx = 0; idx < totalCount; idx++)
				pages[idx] = idx + 1;
			refreshPageThumbs(pages);
		}
	}

	/**
	 * Applies the thumbnail shape found by GetThumbnailBitmap. For portrait-shaped pages (0), the
	 * strip becomes 126.66 dp tall and the landscape column 106 dp wide, replacing the 100 dp and
	 * 130 dp set in onActivityCreated.
	 */
	private void updateThumbLayout() {
		if (thumbAdapter != null) {
			thumbAdapter.setPortrait(thumbOrientation != 1);
		}
		portraitThumbList.updateItemLayout(false, thumbOrientation == 1, true);
		if (thumbOrientation == 0) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) portraitThumbView.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = DisplayUtil.dpToPx(getActivity(), 126.66F);
			portraitThumbView.setLayoutParams(lp);

			RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) landscapeThumbView.getLayoutParams();
			llp.width = DisplayUtil.dpToPx(getActivity(), 106.0F);
			llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			landscapeThumbView.setLayoutParams(llp);
		}
	}

	/**
	 * Sets the inline property panel to 203 dp tall in landscape and 300 dp in portrait; any other
	 * orientation value leaves the height as it is.
	 */
	private void updateAnnotPropertyHeight() {
		LinearLayout propertyView = annotPropertyView;
		if (propertyView != null) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) propertyView.getLayoutParams();
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				lp.height = (int) DisplayUtil.dpToPxF(getActivity(), 203f);
				annotPropertyView.setLayoutParams(lp);
			}
			else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				lp.height = (int) DisplayUtil.dpToPxF(getActivity(), 300f);
				annotPropertyView.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Gives the adapter the engine handle and the row layout for the current orientation. On the
	 * first load it also fills the adapter with one empty PageBitmap per page and refreshes the
	 * visible list. On later calls it binds the adapter if a list has none yet, restores the
	 * selection and redraws the rows.
	 */
	private void loadThumbnails(boolean firstTime) {
		if (!(thumbAdapter instanceof PdfThumbnailAdapter)) {
			return;
		}

		long evHandle = 0L;
		if (evInterface != null)
			evHandle = evInterface.getJNIInterfaceHandleValue();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			thumbAdapter.setViewIds(evHandle, R.layout.pdf_page_listitem, new int[] { R.id.pdf_page_listitem_view, R.id.pdf_page_listitem_image, R.id.pdf_page_listitem_pagenum, R.id.pdf_page_listitem_image_port });
		} else {
			thumbAdapter.setViewIds(evHandle, R.layout.pdf_page_listitem_land, new int[] { R.id.pdf_page_listitem_view, R.id.pdf_page_listitem_image, R.id.pdf_page_listitem_pagenum, R.id.pdf_page_listitem_image_port });
		}

		if (firstTime) {
			for (int i = 0; i < evInterface.IGetConfig().nTotalPages; ++i) {
				thumbAdapter.addItem(new PageBitmap(false, null));
			}

			// In landscape the landscape list is refreshed even when it is hidden; in portrait,
			// only a visible strip is refreshed.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				refreshThumbView(landscapeThumbList);
			}
			else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
					&& portraitThumbContainer.getVisibility() == View.VISIBLE) {
				refreshThumbView(portraitThumbList);
			}
		}
		else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				ListView list = landscapeThumbList;
				if (list instanceof ListView) {
					if (list.getAdapter() == null) {
						landscapeThumbList.setAdapter(thumbAdapter);
					}
					landscapeThumbList.setSelection(thumbAdapter.getSelectedPosition());
				}
			}
			else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				HorizontalListView list = portraitThumbList;
				if (list instanceof HorizontalListView) {
					if (list.getAdapter() == null) {
						portraitThumbList.setAdapter(thumbAdapter);
					}
					portraitThumbList.setSelection(thumbAdapter.getSelectedPosition());
				}
			}

			thumbAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Cancels queued thumbnail requests before hiding, so no request runs against a list that is
	 * no longer shown.
	 */
	public void hideLandscapeThumbs() {
		m_tnRequestHandler.cancelPendingMessages();

		landscapeThumbView.setVisibility(View.GONE);
		landscapeThumbView.getParent().requestLayout();
		if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER)
			thumbVisible = landscapeAutoShow;
	}

	/**
	 * Also clears showPreview, which stops the delayed reshow in onAfterSurfaceChanged. Returns
	 * true only when the button was visible and has been hidden.
	 */
	public boolean hideOpenCloseButton()
	{
		boolean rc = false;

		showPreview = false;

		if (thumbToggleButton.getVisibility() == View.VISIBLE) {
			thumbToggleButton.setVisibility(View.GONE);
			rc = true;
		}

		return rc;
	}

	/**
	 * One-time setup after the engine finishes loading. Shows a dialog if the PDF cannot be
	 * printed. Turns off the annotation action-bar layout and annotEnabled when the document does
	 * not allow notes or the note feature is off. Turns PDF form widgets off unless the
	 * configuration always enables them and notes are on.
	 */
	public void onLoadComplete2() {
		if (!bLoadCompleteCalled) {
			bLoadCompleteCalled = true;

			String path = Environment.getExternalStorageDirectory().toString() + "/";
			if (!evInterface.IIsPDFPrintAble()) {
				showDialog(DialogViewType.PDF_CANNOT_PRINTING);
			}
			if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE && evInterface.IIsExtractPDFEmbeddedFiles(path)) {
				ToastUtil.show(this, R.string.po_msg_not_support_app);
			}

			if (!evInterface.IIsPDFAddnoteAble() || !FeatureFlags.isNoteEnabled()) {
				actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.CHANGE_ANOTATION_LAYOUT, new Object[] { Boolean.valueOf(false) });
				annotEnabled = false;
			}

			if (!B2BConfig.alwaysEnabled() || !FeatureFlags.isNoteEnabled()) {
				evInterface.ISetPDFWidgetOnOff(false);
			}

			AppLog.logMessage("onLoadComplete", docInfo.getFilePath());
		}
	}

	/**
	 * Small screens pick the page range in AllocatePageActivity, whose result arrives as request
	 * 66 and starts the presentation. Larger screens use an in-place dialog.
	 */
	public void showAllocatePageDialog() {
		if (DisplayUtil.isSmallScreen(getActivity())) {
			Intent intent = new Intent(getActivity(), AllocatePageActivity.class);
			intent.putExtra("LAST_PAGE", EvInterface.getInterface().IGetConfig().nTotalPages);
			intent.putExtra("style_type", GUIStyleInfo.StyleType.ePDF.getInt());
			startActivityForResult(intent, 66);
		} else {
			showDialog(DialogViewType.ALLOCATE_PAGE_PDF, new Object[] { "" });
		}
	}

	/**
	 * Shows the landscape column only if thumbnails are allowed and it is fully gone. The actual
	 * animation runs 250 ms later through MSG_LAYOUT_LAND_ON.
	 */
	public void showLandscapeThumbs() {
		if (B2BConfig.isThumbnailEnabled() && landscapeThumbView.getVisibility() == View.GONE) {
			sendActivityMsg(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			Handler handler = m_uiHandler;
			if (handler != null) {
				handler.sendEmptyMessageDelayed(MSG_LAYOUT_LAND_ON, 250L);
			}
			if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER)
				landscapeAutoShow = true;
		}
	}

	/**
	 * Returns true whenever the button was not visible, even when thumbnails are disabled and the
	 * button stays hidden.
	 */
	public boolean showOpenCloseButton()
	{
		if (thumbToggleButton.getVisibility() != View.VISIBLE) {
			if (B2BConfig.isThumbnailEnabled())
				thumbToggleButton.setVisibility(View.VISIBLE);
			return true;
		}

		return false;
	}

	/**
	 * Unlike the landscape case, the portrait strip is shown at once through MSG_LAYOUT_PORT_ON,
	 * with no delay.
	 */
	protected void showPortraitThumbs() {
		if (B2BConfig.isThumbnailEnabled() && portraitThumbContainer.getVisibility() == View.GONE) {
			sendActivityMsg(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			Handler handler = m_uiHandler;
			if (handler != null) {
				handler.sendEmptyMessage(MSG_LAYOUT_PORT_ON);
			}
			if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER)
				landscapeAutoShow = true;
		}
	}

	/**
	 * Called by the engine to get the bitmap it will draw page pageNum (1-based) into. A cached
	 * bitmap of the same size is reused. One of a different size is recycled and replaced with a
	 * new RGB_565 bitmap. A zero width or height returns null.
	 */
	@Override
	public Bitmap GetThumbnailBitmap(int pageNum, int width, int height) {
		if (width == 0 || height == 0) {
			AppLog.logMessage("PdfEditorFragment", "GetThumbnailBitmap fail : " + pageNum);
			return null;
		}

		AppLog.logMessage("PdfEditorFragment", "GetThumbnailBitmap pageNum:" + pageNum);

		Bitmap bmp = thumbAdapter.getThumbnail(pageNum - 1);

		if (bmp != null && (bmp.getWidth() != width || bmp.getHeight() != height)) {
			try {
				bmp.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
			bmp = null;
		}
		if (bmp == null) {
			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		}

		// Stores the bitmap with the page's entry, passing true along with it, and redraws the
		// rows so the thumbnail appears once the engine has drawn into it.
		thumbAdapter.setThumbnail(pageNum - 1, Boolean.valueOf(true), bmp);
		thumbAdapter.notifyDataSetChanged();

		// The first size request fixes the thumbnail shape. For example, 300×200 gives 1
		// (landscape) and 200×300 gives 0; the list layout is then rebuilt 100 ms later.
		if (thumbOrientation == -1) {
			if (width > height)
				thumbOrientation = 1;
			else
				thumbOrientation = 0;
			Handler handler = m_uiHandler;
			if (handler != null)
				handler.sendEmptyMessageDelayed(MSG_REFRESH_THUMBNAIL_LAYOUT, 100L);
		}

		return bmp;
	}

	/**
	 * Acts only when switching from single to dual page mode, so repeated calls do not resend the
	 * mode to the engine.
	 */
	public void setDualPageMode() {
		if (pageMode == 1) {
			pageMode = 2;
			evInterface.ISetPageMode(2);

			if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER)
				EvInterface.getInterface().ISetViewMode(1);
		}
	}

	/**
	 * Each Back press closes one layer, in this order: the note editor, then the property panel
	 * (on phones this ends the press; on tablets the press continues), then the touch helper
	 * popup, and finally the base class behavior.
	 */
	@Override
	public void handleBack() {
		if (isDestroyed()) {
			return;
		}
		if (annotEditText != null)
			InputMethodUtil.hideKeyboard(getActivity(), annotEditText.getWindowToken());

		if (annotView != null && annotView.getVisibility() == View.VISIBLE) {
			dismissAnnotEditor(true);
			return;
		}

		if (annotPropertyView != null && annotPropertyView.getVisibility() == View.VISIBLE) {
			annotPropertyView.setVisibility(View.GONE);
			currentAnnot = null;

			evInterface.IAnnotationShow(annotationShown);

			if (!DisplayUtil.isTabletLayout(getActivity())) {
				return;
			}
		}

		if (getView2().getGestureProc().getTouchHelper().isShowing()) {
			getView2().getGestureProc().getTouchHelper().dismiss();
			return;
		}
		super.handleBack();
	}

	/**
	 * The copy actions set pendingCopyAction and then ask the engine to copy the selection. The
	 * copied text comes back through onEditCopyCut, which performs the chosen action.
	 */
	public void copyForWebSearch() {
		pendingCopyAction = 3;
		evInterface.IEditDocument(1, 0, null, 0);
	}

	@Override
	public void closeDocument() {
		super.closeDocument();
		dismissAnnotEditor(true);
	}

	/**
	 * Returns false only when hyperlinks are supported and no link is pending; in every other case
	 * it returns true. A configured link handler receives the link and pendingLink is kept.
	 * Otherwise, http and https links (matched without regard to case) open in a viewer, "mailto:"
	 * links (matched case-sensitively) open a send intent, and other schemes are ignored.
	 */
	public boolean openPendingLink() {
		if (FeatureFlags.isHyperlinkSupported()) {
			if (pendingLink == null) {
				return false;
			}
			if (B2BConfig.hasLinkHandler()) {
				SdkSession.getInstance().getConfig().linkHandler.openLink(pendingLink);
			} else {
				String lowerLink = pendingLink.toLowerCase();
				if (!lowerLink.startsWith("http://") && !lowerLink.startsWith("https://")) {
					if (pendingLink.startsWith("mailto:")) {
						Intent intent = new Intent(Intent.ACTION_SENDTO);
						intent.setData(Uri.parse(pendingLink));
						pendingLink = null;
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(pendingLink));
					pendingLink = null;
					startActivity(intent);
				}
			}
		}
		return true;
	}

	@Override
	protected void loadDocument() {
		// The same view object is stored both as the generic docView and as evBaseView, for the
		// EvBaseView-specific calls.
		evBaseView = (EvBaseView) (docView = (EvBaseView) findView(R.id.EvBaseView));
		docInfo = new SyncDocumentInfo(getActivity(), new DocumentOptions(getActivity()).fromActivity(getActivity()));
		docFunction = new ViewExtFunction(this);
		frameRenderer = new DocumentViewController(this);
		printController = new PrintHelper(this);
	}

	public void copyForShare() {
		pendingCopyAction = 2;
		evInterface.IEditDocument(1, 0, null, 0);
	}

	public void copyForWikipedia() {
		pendingCopyAction = 4;
		evInterface.IEditDocument(1, 0, null, 0);
	}

	@Override
	protected void prepareDocument() {
		actionBar = new DocumentActionBarManager(this, docInfo.getFilePath());
	}

	public void selectAll() {
		evInterface.ISelectAll();
	}

	@Override
	protected void onFirstDraw() {
		super.onFirstDraw();
	}

	/**
	 * After the full load, this shows landscape thumbnails when needed, shows a file-name popup if
	 * the document has a bookmarked page, and rebuilds the thumbnail list. Then, after 300 ms, it
	 * applies either the KB_VIEWER dual-page view or view mode 4 when the landscape column is
	 * visible.
	 */
	@Override
	protected void onTotalLoadCompleted() {
		super.onTotalLoadCompleted();

		if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE && B2BConfig.companyType != B2BConfig.COMPANY_LIST.KB_VIEWER) {
			showLandscapeThumbs();
		}

		if (EvInterface.getInterface().IBookmarkInfo().nPage > 0) {
			String fileName = getLaunchIntent().getStringExtra("key_filename");
			// Places the popup just below the status bar and the action bar, plus a fixed top
			// margin.
			int y = DisplayUtil.getStatusBarHeight(getHostWindow()) + actionBar.getHeight()
					+ getResources().getDimensionPixelSize(R.dimen.common_notification_top_margin);

			(fileNamePopup = new PageInfoPopup(getActivity(), fileName, y, getDocInfo().getCommand())).showPopup();
		}

		docFunction.executeCommand(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);

		refreshThumbnailList();
		if (B2BConfig.alwaysDisabled()) {
			toggleAnnotation();
		}
		if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					evInterface.ISetPageMode(2);
					EvInterface.getInterface().ISetViewMode(1);
				}
			}, 300L);
		}
		else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (landscapeThumbView.getVisibility() == View.VISIBLE) {
						EvInterface.getInterface().ISetViewMode(4);
					}
				}
			}, 300L);
		}
	}

	/**
	 * If a thumbnail request was still blocked when the screen change ended, this unblocks it and
	 * retries after 500 ms.
	 */
	@Override
	public void OnChangeScreenEnd() {
		AppLog.logMessage("ThumbnailRequester", "OnChangeScreenEnd() Call");
		if (m_tnRequestHandler.isBlocked()) {
			m_tnRequestHandler.setBlocked(false);
			m_tnRequestHandler.scheduleThumbRequest(500);
		}
	}

	/**
	 * End of one thumbnail round. The engine has drawn the requested page, so the watchdog is
	 * stopped, the block cleared, and the next stale page looked for 100 ms later.
	 */
	@Override
	public void OnDrawThumbnailBitmap(int nConstThis) {
		thumbAdapter.notifyDataSetChanged();

		AppLog.logMessage("PdfEditorFragment", "OnDrawThumbnailBitmap notifyDataSetChanged = " + nConstThis);

		// request the next page only after this page's thumbnail has been drawn
		m_tnRequestHandler.cancelHideTimer();
		m_tnRequestHandler.setBlocked(false);
		m_tnRequestHandler.scheduleThumbRequest(100);

		AppLog.logMessage("ThumbnailRequester", "OnDrawThumbnailBitmap() Callback : " + nConstThis);
	}

	/**
	 * The engine could not draw the thumbnail; unblock and retry after a longer 500 ms wait.
	 */
	@Override
	public void OnPDFCantThumbnail() {
		AppLog.logMessage("ThumbnailRequester", "OnPDFCantThumbnail() Call");
		m_tnRequestHandler.setBlocked(false);
		m_tnRequestHandler.scheduleThumbRequest(500);
	}

	@Override
	public void OnPDFCreateAnnotation(long hAnnot, int nAnnotType, int nAnnotSubType, int nViewIndex, int nPageNum, int nFlag,
			String strContents, String strAuthor, String strCreated, String strModified, int nColor, int nAlpha, int nFillColor,
			int nBorderStyle, float thickness, int nZOrder, int nState, float x1, float y1, float x2, float y2) {
		// Only the page that received the new annotation is marked stale.
		refreshPageThumb(nPageNum);
	}

	/**
	 * Remembers the link and shows a range menu over its rectangle; openPendingLink acts on it
	 * later. linkTapped makes OnSingleTap ignore the tap that produced this callback.
	 */
	@Override
	public void OnPDFHyperLink(String linkURL, int x1, int y1, int x2, int y2) {
		if (FeatureFlags.isHyperlinkSupported()) {
			if (annotLocked)
				return;
			pendingLink = linkURL;
			linkTapped = true;
			bHyperlinkPending = true;

			((PdfContextMenu) inlinePopup).showRangeMenu(x1, y1, x2, y2);
		}
	}

	/**
	 * Refreshes only the page of the current annotation when it is known; otherwise, with no
	 * annotation or a page of 0, it refreshes every page.
	 */
	@Override
	public void OnPDFMoveAnnotation(long hAnnot, float x1, float y1, float x2, float y2) {
		AnnotItem annotItem = currentAnnot;
		if (annotItem != null) {
			int pageNum = annotItem.pageNum;
			if (pageNum != 0) {
				refreshPageThumb(pageNum);
				return;
			}
		}
		refreshAllPageThumbs();
	}

	/**
	 * Takes the removed annotation from PdfAnnotPool. Its page is used when the current annotation
	 * has a known page; otherwise the current annotation's own page is refreshed. Nothing is
	 * refreshed when there is no current annotation.
	 */
	@Override
	public void OnPDFRemoveAnnotation(boolean bRefresh) {
		EV.PDF_ANNOT_ITEM item = PdfAnnotPool.getInstance().pop();

		if (item != null && currentAnnot != null && currentAnnot.pageNum != 0)
			refreshPageThumb(item.nPageNum);
		else if (currentAnnot != null)
			refreshPageThumb(currentAnnot.pageNum);
	}

	@Override
	public void OnPDFRemoveAnnotations(boolean bRefresh, int[] aPages) {
		if (aPages != null)
			refreshPageThumbs(aPages);
	}

	@Override
	public void OnPDFUndoRedoResult(int nPageNum, int[] pages) {
		refreshPageThumbs(pages);
	}

	@Override
	public void OnPDFWidgetChoiceAnnotation(int type, EV.PDF_ANNOT_ITEM item, int hInputed, boolean bMulti) {
		new PdfAnnotChoiceDialog(evInterface, type, item.pAnnot, hInputed, bMulti).show(getFragmentManager(), getString(R.string.cm_btn_select));
	}

	/**
	 * Handles an engine request to edit a form text field. Type 3 opens a date picker and type 4 a
	 * time picker, both starting from the field's current value; other types open a plain text
	 * dialog. Nothing is edited if the document forbids notes.
	 */
	@Override
	public void OnPDFWidgetTxtAnnotation(final EV.PDF_ANNOT_ITEM item) {
		if (evInterface.IIsPDFAddnoteAble()) {
			int editTextType = item.nEditTextType;
			if (editTextType == 3) {
				Date dt = new Date();
				Calendar c = Calendar.getInstance();
				if (!TextUtils.isEmpty(item.szContents)) {
					String extendFormat = item.szEditTextFormat;
					if (!TextUtils.isEmpty(extendFormat)) {
						// Converts the field's format to a SimpleDateFormat pattern. "tt" becomes
						// the AM/PM letter "a", and the case of every m is swapped, so
						// "mm/dd/yyyy" becomes "MM/dd/yyyy" and "hh:MM tt" becomes "hh:mm a".
						if (extendFormat.contains("tt"))
							extendFormat = extendFormat.replace("tt", "a");
						StringBuilder format = new StringBuilder();
						if (extendFormat.toLowerCase().contains("m")) {
							int strLen = extendFormat.length();
							for (int index = 0; index < strLen; index++) {
								char c0 = extendFormat.charAt(index);

								if (c0 == 'm')
									format.append('M');
								else if (c0 == 'M')
									format.append('m');
								else
									format.append(c0);
							}
						}
						else {
							format.append(extendFormat);
						}

						// If parsing fails, it is tried again with "/" and the current year
						// appended. For example, contents "03/15" under "MM/dd/yyyy" become
						// "03/15/" plus the year. If both attempts fail, dt keeps the current date
						// and the picker starts from today.
						try {
							dt = new SimpleDateFormat(format.toString(), Locale.getDefault()).parse(item.szContents);
						} catch (ParseException e) {
							try {
								dt = new SimpleDateFormat(format.toString(), Locale.getDefault()).parse(item.szContents + "/" + c.get(Calendar.YEAR));
							} catch (ParseException e1) {
								AppLog.logStackTrace(e1.getStackTrace());
							}
							AppLog.logStackTrace(e.getStackTrace());
						}
					}
					c.setTime(dt);
				}

				// The chosen date is formatted with the field's converted pattern, or with
				// "yyyy.MM.dd" when the field has none, and written back into the annotation.
				new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Calendar cal = Calendar.getInstance();
						cal.set(year, monthOfYear, dayOfMonth);
						String extendFormat = item.szEditTextFormat;
						String dateForm;

						if (TextUtils.isEmpty(extendFormat))
						{
							dateForm = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(cal.getTime());
						}
						else
						{
							if (extendFormat.contains("tt"))
								extendFormat = extendFormat.replace("tt", "a");
							StringBuilder format = new StringBuilder();
							if (extendFormat.toLowerCase().contains("m")) {
								int strLen = extendFormat.length();
								for (int index = 0; index < strLen; index++) {
									char c0 = extendFormat.charAt(index);

									if (c0 == 'm')
										format.append('M');
									else if (c0 == 'M')
										format.append('m');
									else
										format.append(c0);
								}
							}
							else {
								format.append(extendFormat);
							}
							dateForm = new SimpleDateFormat(format.toString(), Locale.getDefault()).format(cal.getTime());
						}

						evInterface.IModifyPDFAnnotation(item.pAnnot, dateForm, 0L, 0L);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
			else if (editTextType == 4) {
				Date dt = new Date();
				Calendar c = Calendar.getInstance();
				if (!TextUtils.isEmpty(item.szContents)) {
					String extendFormat = item.szEditTextFormat;
					if (!TextUtils.isEmpty(extendFormat)) {
						if (extendFormat.contains("tt"))
							extendFormat = extendFormat.replace("tt", "a");
						StringBuilder format = new StringBuilder();
						if (extendFormat.toLowerCase().contains("m")) {
							int strLen = extendFormat.length();
							for (int index = 0; index < strLen; index++) {
								char c0 = extendFormat.charAt(index);

								if (c0 == 'm')
									format.append('M');
								else if (c0 == 'M')
									format.append('m');
								else
									format.append(c0);
							}
						}
						else {
							format.append(extendFormat);
						}

						try {
							dt = new SimpleDateFormat(format.toString(), Locale.getDefault()).parse(item.szContents);
						} catch (ParseException e) {
							try {
								dt = new SimpleDateFormat(format.toString(), Locale.getDefault()).parse(item.szContents + "/" + c.get(Calendar.YEAR));
							} catch (ParseException e1) {
								AppLog.logStackTrace(e1.getStackTrace());
							}
							AppLog.logStackTrace(e.getStackTrace());
						}
					}
					c.setTime(dt);
				}

				// The time picker runs in 24-hour form. Without a field pattern, the result is
				// written as "HH:mm", for example 14:05.
				new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
						cal.set(Calendar.MINUTE, minute);
						String extendFormat = item.szEditTextFormat;
						String dateForm;

						if (TextUtils.isEmpty(extendFormat)) {
							dateForm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(cal.getTime());
						} else {
							if (extendFormat.contains("tt"))
								extendFormat = extendFormat.replace("tt", "a");
							StringBuilder format = new StringBuilder();
							if (extendFormat.toLowerCase().contains("m")) {
								int strLen = extendFormat.length();
								for (int index = 0; index < strLen; index++) {
									char c0 = extendFormat.charAt(index);

									if (c0 == 'm')
										format.append('M');
									else if (c0 == 'M')
										format.append('m');
									else
										format.append(c0);
								}
							}
							else {
								format.append(extendFormat);
							}
							dateForm = new SimpleDateFormat(format.toString(), Locale.getDefault()).format(cal.getTime());
						}
						evInterface.IModifyPDFAnnotation(item.pAnnot, dateForm, 0L, 0L);
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
			else {
				new PdfTextInputDialog(evInterface, item).show(getFragmentManager(), getString(R.string.dm_text_input));
			}
		} else {
			ToastUtil.show(this, R.string.pdf_cannot_annot_edit);
		}
	}

	/**
	 * Runs after OnSetCurrAnnot has filled currentAnnot. It maps the annotation's bounds to view
	 * coordinates for the menu and also stores the handle-based view rectangle for the tablet
	 * editor. When the pen type calls for it, this goes straight into the note editor instead of
	 * showing the selection menu, and penMode is reset to 0.
	 */
	@Override
	public void OnReceiveAnnot() {
		if (annotLocked)
			return;
		if (getActionMode() == PhBaseDefine.PhActionMode.FIND) {
			return;
		}
		int[] viewRect = new int[4];
		AnnotItem annot = currentAnnot;
		evInterface.IPDFMapRectToView(annot.pageNum, (int) annot.bounds.left, (int) annot.bounds.top, (int) annot.bounds.right, (int) annot.bounds.bottom, annot.viewIndex, viewRect);
		updateAnnotViewRect(currentAnnot);
		boolean bToggleDraw = (penMode == 14 || EvInterface.getInterface().IGetPenType() == 14);
		boolean bToggleSelect = (EvInterface.getInterface().IGetPenType() == 22 && currentAnnot.annotType == 10);

		if (!bToggleDraw && !bToggleSelect) {
			((PdfContextMenu) inlinePopup).showSelectionMenu(viewRect[0], viewRect[1], viewRect[2], viewRect[3], true);
		} else {
			showAnnotEditor(true);
			penMode = 0;
		}
	}

	/**
	 * Only handles multi-selection while penMode is 9. If nothing in the selection can be deleted
	 * or recolored, currentAnnot is cleared, but the annotation menu still appears at the
	 * selection rectangle.
	 */
	@Override
	public void OnSelectAnnots(int x1, int y1, int x2, int y2, boolean bCanDelete, float fMaxThickness, boolean bHasPenColor, int nPenColor, boolean bHasFillColor, int nFillColor, boolean bCanFly, float fMaxFontSize) {
		if (annotLocked)
			return;
		if (getActionMode() == PhBaseDefine.PhActionMode.FIND) {
			return;
		}
		if (penMode != 9)
			return;

		if (!bCanDelete && !bHasPenColor) {
			currentAnnot = null;
		}
		else {
			AnnotItem annot = new AnnotItem();
			currentAnnot = annot;
			annot.bounds.left = x1;
			annot.bounds.right = x2;
			annot.bounds.top = y1;
			annot.bounds.bottom = y2;
			annot.color = nPenColor;
			annot.thickness = fMaxThickness;
			annot.fillColor = nFillColor;
		}
		((PdfContextMenu) inlinePopup).showAnnotMenu(x1, y1, x2, y2);
	}

	/**
	 * Reuses the existing AnnotItem and overwrites its engine-reported fields. viewRect is not set
	 * here; updateAnnotViewRect fills it later.
	 */
	@Override
	public void OnSetCurrAnnot(int nPageNum, int nAnnotSubType, int nViewIndex, int nAnnotType, int nHitType, float x1, float y1, float x2, float y2, String strContents, long hAnnot, int color, float thickness, int nFillColor) {
		if (currentAnnot == null)
			currentAnnot = new AnnotItem();

		AnnotItem annot = currentAnnot;
		annot.pageNum = nPageNum;
		annot.annotSubtype = nAnnotSubType;
		annot.viewIndex = nViewIndex;
		annot.bounds.left = x1;
		annot.bounds.right = x2;
		annot.bounds.top = y1;
		annot.bounds.bottom = y2;
		annot.contents = strContents;
		annot.annotHandle = hAnnot;
		annot.annotType = nAnnotType;
		annot.color = color;
		annot.thickness = thickness;
		annot.fillColor = nFillColor;
	}

	/**
	 * A single tap opens the cursor menu at the tap point, unless the tap belongs to a hyperlink
	 * hit just handled. A tap away from a link drops any pending link. The stored position is used
	 * later by insertStickyNote.
	 */
	@Override
	public void OnSingleTap(int x, int y) {
		if (annotLocked)
			return;
		if (getActionMode() == PhBaseDefine.PhActionMode.FIND) {
			return;
		}
		if (linkTapped) {
			linkTapped = false;
			return;
		}
		if (pendingLink != null) {
			pendingLink = null;
		}

		lastTapX = x;
		lastTapY = y;

		if (isReflowMode()) {
			((PdfContextMenu) inlinePopup).showCursorMenu(x, y, false);
		} else {
			((PdfContextMenu) inlinePopup).showCursorMenu(x, y, true);
		}
	}

	@Override
	protected void releaseResources()
	{
		EvInterface.getInterface().ISetEngineListener(null, null, null);
		EvInterface.getInterface().ISetPdfWidgetListener(null);
	}

	/**
	 * Registers this fragment as the engine's listener, PDF viewer listener and widget listener;
	 * releaseResources clears the engine and widget registrations.
	 */
	@Override
	public void refreshEngine() {
		EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
		EvInterface.getInterface().ISetListener(null, null, this);
		EvInterface.getInterface().ISetPdfWidgetListener(this);
	}

	@Override
	public boolean isEditEnabled() {
		// Editing is enabled only with no pen active (pen type 0).
		return EvInterface.getInterface().IGetPenType() == 0
				&& (B2BConfig.companyType != B2BConfig.COMPANY_LIST.KB_VIEWER || pageMode != 2) && super.isEditEnabled();
	}

	@Override
	protected boolean needsSaveOnExit() {
		// Asks for a save on exit only when annotations are allowed and the engine reports the PDF
		// as changed.
		return annotEnabled && EvInterface.getInterface().IPDFUpdated();
	}

	@Override
	public void release() {
		PdfThumbnailAdapter adapter = thumbAdapter;
		if (adapter != null) {
			adapter.clear();
			thumbAdapter = null;
		}

		annotLocked = false;
		super.release();
	}

	/**
	 * Created lazily. Other methods cast inlinePopup to PdfContextMenu, which matches the type
	 * built here.
	 */
	@Override
	public InlinePopupWindow getInlinePopup() {
		if (inlinePopup == null)
			inlinePopup = new PdfContextMenu(this, evBaseView);
		return inlinePopup;
	}

	/**
	 * While the property panel is open, a touch outside its area closes the panel, drops the
	 * current annotation, reapplies annotation visibility and consumes the event. Touches inside
	 * it pass through as usual.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isDestroyed())
			return false;

		LinearLayout propertyView = annotPropertyView;
		if (propertyView != null && propertyView.getVisibility() == View.VISIBLE) {
			Rect annotPropertyRect = new Rect();
			annotPropertyView.getGlobalVisibleRect(annotPropertyRect);

			// With the feature flag on, the hit area starts at the view's parent-relative left/top but
			// ends at its on-screen right/bottom.
			Rect hitRect = FeatureFlags.isCompanyEnabled()
					? new Rect(annotPropertyView.getLeft(), annotPropertyView.getTop(), annotPropertyRect.right, annotPropertyRect.bottom)
					: annotPropertyRect;
			if (!hitRect.contains((int) ev.getX(), (int) ev.getY())) {
				annotPropertyView.setVisibility(View.GONE);
				currentAnnot = null;
				evInterface.IAnnotationShow(annotationShown);
				return true;
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Flips annotation visibility in the engine, closes any open note editor when hiding, and
	 * rebuilds the thumbnails. The before and after states always differ here, so the rebuild
	 * always happens.
	 */
	public void toggleAnnotation() {
		annotationShownPrev = annotationShown;
		annotationShown = !annotationShownPrev;

		evInterface.IAnnotationShow(annotationShown);

		if (!annotationShown) {
			dismissAnnotEditor(true);
		}

		if (annotationShownPrev != annotationShown) {
			refreshThumbnailList();
		}
	}

	/**
	 * Saves the current visibility before opening the list. Result 72 turns annotations on if they
	 * were off and redraws thumbnails when the PDF has changed.
	 */
	public void openAnnotList() {
		annotationShownPrev = annotationShown;
		startActivityForResult(new Intent(getActivity(), PdfAnnotListActivity.class), 72);
	}

	/**
	 * Appends a bookmark titled with the bookmark label and the count in two digits; for example,
	 * three existing bookmarks give a "…03" suffix. With existing bookmarks, command 1 inserts it
	 * relative to the last one's handle; with none, command 0 creates the first.
	 */
	public void addBookmark() {
		int count = EvInterface.getInterface().IGetPDFBookmarkCount(0L);
		EV.PDF_BOOKMARK_LIST_ITEM pbli = EvInterface.getInterface().EV().getPdfBookmarkListItem();
		pbli.clear();
		pbli.szTitle = getString(R.string.dm_bookmark) + String.format(Locale.getDefault(), "%02d", count);
		pbli.nTitleLen = pbli.szTitle.length();

		if (count > 0) {
			EV.PDF_BOOKMARK_LIST_ITEM[] itemList = new EV.PDF_BOOKMARK_LIST_ITEM[count];
			for (int i = 0; i < count; i++) {
				itemList[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
			}
			EvInterface.getInterface().IGetPDFBookmarkList(0L, count, itemList);

			// appended after the last bookmark
			evInterface.IPDFBmkCmd(1, itemList[count - 1].item, pbli, 0L);
		} else {
			evInterface.IPDFBmkCmd(0, 0L, pbli, 0L);
		}

		ToastUtil.show(this, R.string.dm_result_bookmarkaddd);
	}

	/**
	 * Creates a note at the last tap and forces annotations on, so the new note is visible.
	 * Thumbnails are rebuilt only if annotations were hidden before, because only then do the
	 * cached images lack annotations.
	 */
	public void insertStickyNote() {
		penMode = 14;
		evInterface.ICreatePDFStickyNote(lastTapX, lastTapY);
		boolean wasShown = annotationShown;
		annotationShown = true;
		annotationShownPrev = true;
		evInterface.IAnnotationShow(true);

		if (!wasShown) {
			refreshThumbnailList();
		}
	}

	/**
	 * Opens the property panel for the current annotation or the active pen. Tablets show it in a
	 * popup window, and phones inflate it inline. Its controls depend on the annotation type, and
	 * color and thickness changes go straight to the engine, then mark the affected thumbnail
	 * stale.
	 */
	public void showAnnotPropertyPanel() {
		if (DisplayUtil.isTabletLayout(getActivity())) {
			EditPanelPopupWindow annotPanel = EditPanelPopupWindow.showPopup(getActivity(), this);
			annotPanel.setContentLayoutId(R.layout.pdf_property);

			annotPropertyView = (LinearLayout) annotPanel.getContentView().findViewById(R.id.pdf_property_main);
			annotPropertyView.setVisibility(View.VISIBLE);

			annotPanel.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					annotPropertyView.setVisibility(View.GONE);
				}
			});

			annotPanel.display();

			annotPropertyView.findViewById(R.id.bottom_shadow).setVisibility(View.GONE);
		}
		else {
			ViewStub stub = (ViewStub) findView(R.id.stub_pdf_annot_property);
			if (stub != null) {
				stub.inflate();
			}

			annotPropertyView = (LinearLayout) findView(R.id.pdf_annot_property);

			updateAnnotPropertyHeight();
			annotPropertyView.setVisibility(View.VISIBLE);
		}

		thicknessButton = (WheelButton) annotPropertyView.findViewById(R.id.ThicknessButton);
		thicknessButton.setStyleType(GUIStyleInfo.StyleType.ePDF);
		// WheelButton setup with 4 and 22; the usable thickness range is applied later through
		// setIntRange.
		thicknessButton.setup(getAppContext(), 4, 22);
		thicknessButton.setMessageHandler(m_uiHandler, MSG_PEN_THICKNESS);
		thicknessButton.reset();

		penColorPanel = (CommonPanelColor) annotPropertyView.findViewById(R.id.ColorSelection);
		penColorPanel.setStyleType(GUIStyleInfo.StyleType.ePDF);

		if (currentAnnot != null) {
			penColorPanel.selectColor(currentAnnot.color, false);
			penColorPanel.updateRecentColors();
		} else {
			penColorPanel.reset();
		}

		fillColorPanel = (CommonPanelColor) annotPropertyView.findViewById(R.id.FillColorSelection);
		fillColorPanel.setStyleType(GUIStyleInfo.StyleType.ePDF);

		penColorPanel.setFragment(this);
		fillColorPanel.setFragment(this);

		// Types 26, 2, 3 and 12 show only a pen color (panel type 22), with no thickness and no
		// fill. Types 28, 29, 7 and 10 show fill, pen color and thickness. Any other type, or no
		// annotation, shows pen color and thickness with a starting thickness of 0.
		boolean isLasso = (currentAnnot != null && (
				currentAnnot.annotType == 26
						|| currentAnnot.annotType == 2
						|| currentAnnot.annotType == 3
						|| currentAnnot.annotType == 12));
		if (isLasso) {
			thicknessButton.setVisibility(View.GONE);
			annotPropertyView.findViewById(R.id.anchor_pdf_pen).setVisibility(View.GONE);

			annotPropertyView.findViewById(R.id.anchor_pdf_fill).setVisibility(View.VISIBLE);
			annotPropertyView.findViewById(R.id.anchor_pdf_annot_thickness).setVisibility(View.GONE);

			penColorPanel.setType(22);
			fillColorPanel.setVisibility(View.GONE);
		} else {
			boolean hasFill = (currentAnnot != null && (
					currentAnnot.annotType == 28
							|| currentAnnot.annotType == 29
							|| currentAnnot.annotType == 7
							|| currentAnnot.annotType == 10));

			if (hasFill) {
				annotThickness = currentAnnot.thickness;

				annotPropertyView.findViewById(R.id.anchor_pdf_fill).setVisibility(View.VISIBLE);
				fillColorPanel.setVisibility(View.VISIBLE);
				fillColorPanel.setType(8);

				annotPropertyView.findViewById(R.id.anchor_pdf_pen).setVisibility(View.VISIBLE);
				thicknessButton.setVisibility(View.VISIBLE);

				annotPropertyView.findViewById(R.id.anchor_pdf_annot_thickness).setVisibility(View.VISIBLE);

				// Thickness runs from 1 to 50; the current value is truncated to an int, so 2.7
				// starts at 2.
				thicknessButton.setIntRange(1, 50, 50, 1, (int) annotThickness, -1, true);
				penColorPanel.setType(23);
			} else {
				if (currentAnnot != null) {
					annotThickness = currentAnnot.thickness;
				} else {
					annotThickness = 0.0F;
				}

				thicknessButton.setVisibility(View.VISIBLE);
				annotPropertyView.findViewById(R.id.anchor_pdf_pen).setVisibility(View.VISIBLE);

				annotPropertyView.findViewById(R.id.anchor_pdf_fill).setVisibility(View.GONE);
				fillColorPanel.setVisibility(View.GONE);

				annotPropertyView.findViewById(R.id.anchor_pdf_annot_thickness).setVisibility(View.VISIBLE);
				thicknessButton.setIntRange(1, 50, 50, 1, (int) annotThickness, -1, true);
				penColorPanel.setType(18);
			}
		}

		if (currentAnnot != null) {
			currentAnnot.color = currentAnnot.color;
			penColorPanel.selectColor(currentAnnot.color, false);
			fillColorPanel.selectColor(currentAnnot.fillColor, false);
		}

		// For the pen-color-only types, the color is written straight into the annotation.
		// Otherwise it becomes the pen color, with transparency 0 for color 0 and 100 for any
		// other color. Either way, the annotation's page thumbnail is marked stale, or the current
		// page's when the annotation has no page.
		penColorPanel.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				long color = penColorPanel.getColor();
				boolean isLasso = (currentAnnot != null && (
						currentAnnot.annotType == 26
								|| currentAnnot.annotType == 2
								|| currentAnnot.annotType == 3
								|| currentAnnot.annotType == 12));
				if (isLasso) {
					currentAnnot.color = color;
					evInterface.IModifyPDFAnnotation(currentAnnot.annotHandle, currentAnnot.contents, currentAnnot.color, currentAnnot.fillColor);
				} else {
					if (color == 0L) {
						evInterface.ISetPenColor((int) color, 0, 0);
					} else {
						evInterface.ISetPenColor((int) color, 0, 100);
					}

					if (currentAnnot != null)
						currentAnnot.color = color;
				}

				if (currentAnnot != null && currentAnnot.pageNum != 0)
					refreshPageThumb(currentAnnot.pageNum);
				else {
					if (evInterface != null)
						refreshPageThumb(evInterface.IGetConfig().nCurPage);
				}

				return true;
			}
		});

		// Messages with arg2 equal to 1 are ignored; the other messages set the fill color on the
		// annotation and in the engine.
		fillColorPanel.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.arg2 == 1) {
					return true;
				}

				long color = fillColorPanel.getColor();
				currentAnnot.fillColor = color;
				evInterface.ISetFillColor((int) color);

				if (currentAnnot != null)
					refreshPageThumb(currentAnnot.pageNum);
				else {
					if (evInterface != null)
						refreshPageThumb(evInterface.IGetConfig().nCurPage);
				}

				return true;
			}
		});
	}

	/**
	 * Thumbnails are requested only when the adapter exists, no gesture is in progress, and the
	 * engine is not in one of the two draw states tracked in onDrawBitmap. ThumbnailRequester
	 * retries every 100 ms until this holds.
	 */
	public boolean canRefreshThumbs() {
		return thumbAdapter != null
				&& evBaseView.getGestureProc().getGestureEvent() == CommonGesture.GestureEvent.NONE
				&& !isPageDrawing
				&& !isDrawType61;
	}

	/**
	 * Removes the current annotation by its handle. With no handle but in multi-select mode
	 * (penMode 9), it passes 0 to remove the selection instead.
	 */
	public void removeCurrentAnnot() {
		AnnotItem annot = currentAnnot;
		if (annot != null && annot.annotHandle != 0L) {
			evInterface.IRemovePDFAnnotation(annot.annotHandle);
			currentAnnot = null;
		} else if (penMode == 9) {
			evInterface.IRemovePDFAnnotation(0L);
		}

		evInterface.IAnnotationShow(annotationShown);
	}

	/**
	 * Saves the note text and closes the editor. On tablets, the keyboard is hidden 100 ms later
	 * from a Timer. On phones, this acts only while the inline editor is visible: it slides the
	 * editor out, tells the engine through IGotoAnnotation(3, …), and redraws at the view's size
	 * when redraw is true.
	 */
	public void dismissAnnotEditor(boolean redraw)
	{
		if (DisplayUtil.isTabletLayout(getActivity())) {
			if (annotPopup != null) {
				commitAnnotEdit();
				currentAnnot = null;
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						SoftKeyboard.hideKeyboard(getActivity());
					}
				}, 100L);
			}
		}
		else {
			if (annotView != null && annotView.getVisibility() == View.VISIBLE) {
				commitAnnotEdit();

				// slideOutAnim is shared with hideThumbs, so the editor's end listener must be
				// attached before every start.
				slideOutAnim.setAnimationListener(hideThumbAnimListener);
				annotView.startAnimation(slideOutAnim);
				currentAnnot = null;

				SoftKeyboard.hideKeyboard(getActivity());
				evInterface.IGotoAnnotation(3, 0, 0, 0, 0.0F, 0.0F, 0.0F, 0.0F, false);
				if (redraw) {
					evInterface.IChangeScreen(0,
							findView(R.id.EvBaseView).getWidth(),
							findView(R.id.EvBaseView).getHeight(),
							0);
				}
			}
		}
	}

	/**
	 * In reflow mode, returns the state saved before reflow hid the annotations. Otherwise it
	 * reads the engine's flag and copies it into annotationShown.
	 */
	public boolean isAnnotationShownNow() {
		if (isReflowMode())
			return annotationShownPrev;

		return annotationShown = EvInterface.getInterface().IGetPDFAnnotationShow();
	}

	/**
	 * Builds the thumbnail UI after the base setup. The portrait strip is inflated into the
	 * page_thumbnail container, and the landscape column is inserted first in the left layout. The
	 * open/close button is wired up, the adapter is obtained, and dialogKey applies the starting
	 * orientation. If the base setup throws InitException, everything is released and setup stops.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragment.InitException e) {
			release();
			return;
		}

		pointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
		markerThickness = 5;
		markerType = 0;
		markerColor = getResources().getColor(R.color.marker_color01);

		pendingCopyAction = 0;

		slideOutAnim.setAnimationListener(hideThumbAnimListener);

		// portrait page thumbnail view
		LayoutInflater factory = InflaterHelper.wrap(LayoutInflater.from(getActivity()), this);
		portraitThumbView = factory.inflate(R.layout.pdf_page_thumbnail_portrait, null);
		HorizontalListView portraitList = (HorizontalListView) portraitThumbView.findViewById(R.id.page_thumbnail_port_list);
		portraitThumbList = portraitList;
		if (portraitList instanceof HorizontalListView) {
			portraitList.setOnItemSelectedListener(this);
			portraitThumbList.setOnScrollListener(this);
		}

		portraitThumbContainer = (LinearLayout) findView(R.id.page_thumbnail);
		portraitThumbContainer.addView(portraitThumbView);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) portraitThumbView.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = DisplayUtil.dpToPx(getActivity(), 100.0F);
		portraitThumbContainer.setLayoutParams(lp);

		// landscape page thumbnail view
		landscapeThumbView = factory.inflate(R.layout.pdf_page_thumbnail_landscape, null);
		landscapeThumbList = (ListView) landscapeThumbView.findViewById(R.id.page_thumbnail_land_list);
		landscapeThumbList.setOnItemClickListener(new ThumbClickListener());

		landscapeThumbList.setOnScrollListener(this);

		if (!B2BConfig.isThumbnailEnabled()) {
			landscapeThumbList.setVisibility(View.GONE);
		}

		((RelativeLayout) findView(R.id.docViewLayoutLeft)).addView(landscapeThumbView, 0);

		RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) landscapeThumbView.getLayoutParams();
		llp.width = DisplayUtil.dpToPx(getActivity(), 130.0F);
		llp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		landscapeThumbView.setLayoutParams(llp);

		// Slides in from one full parent width to the left, over 300 ms; used by
		// MSG_LAYOUT_LAND_ON.
		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		slideInAnimation.setDuration(300L);

		thumbToggleButton = (ImageButton) findView(R.id.page_thumbnail_open_close_btn);
		if (B2BConfig.isThumbnailEnabled())
		{
			thumbToggleButton.setVisibility(View.VISIBLE);
			thumbToggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (portraitThumbContainer.getVisibility() == View.VISIBLE) {
						hideThumbs(true, true);
						landscapeAutoShow = false;
					}
					else {
						// show a snapshot of the document while the thumbnails slide in
						ImageView dummy = (ImageView) findView(R.id.EvBaseView_dummy_imgview);
						Bitmap capture = null;

						// Copies the render bitmap while holding bitmapLock, and skips the copy if
						// the bitmap is already recycled. The copy covers the document view while
						// the strip opens and is recycled once the dummy view is hidden.
						synchronized (evBaseView.bitmapLock) {
							Bitmap src = evBaseView.getPrivateBitmap();
							if (src != null && !src.isRecycled()) {
								capture = Bitmap.createBitmap(src);
							}
						}
						if (capture != null) {
							dummy.setImageBitmap(capture);
							dummy.setScaleType(ImageView.ScaleType.MATRIX);
							dummy.setVisibility(View.VISIBLE);
						}

						final Bitmap snapshot = capture;
						// Posted so that the snapshot is drawn before the strip appears. During a
						// find, the find bar is closed first and m_bThmbshow is set.
						m_uiHandler.post(new Runnable() {
							@Override
							public void run() {
								if (getActionMode() == PhBaseDefine.PhActionMode.FIND) {
									actionBar.hideFindBar();
									m_bThmbshow = true;
								}
								showPortraitThumbs();
								ImageView dummyView = (ImageView) findView(R.id.EvBaseView_dummy_imgview);

								if (dummyView != null) {
									dummyView.setVisibility(View.GONE);
								}
								if (snapshot != null) {
									snapshot.recycle();
								}
							}
						});
					}
				}
			});
		}
		else
		{
			thumbToggleButton.setVisibility(View.GONE);
		}

		thumbAdapter = PdfThumbnailAdapter.obtain(getActivity().getApplicationContext());
		thumbAdapter.setPortrait(thumbOrientation != 1);
		dialogKey(getResources().getConfiguration().orientation);
		if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER)
			pageMode = 2;
	}

	/**
	 * Dispatches the results of this fragment's own launches: 21 a picked color, 60 page mode, 66
	 * the page range from AllocatePageActivity (starts the presentation), 71 the presentation's
	 * return, 72 the annotation list. A non-OK result for request 12 unlocks annotation handling.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 21) {
				applyColorFromIntent(data);
			} else if (requestCode == 60) {
				EvInterface.getInterface().ISetPageMode(pageMode);
			} else if (requestCode == 66) {
				startPresentation(data.getIntExtra("START_PAGE_NUM", 0), data.getIntExtra("LAST_PAGE_NUM", 0));
			} else if (requestCode == 71) {
				applyPresentationResult(data);
				refreshAllPageThumbs();
			} else if (requestCode == 72) {
				if (!annotationShownPrev) {
					annotationShown = true;
					annotationShownPrev = true;
					evInterface.IAnnotationShow(true);
				}
				if (needsSaveOnExit()) {
					refreshAllPageThumbs();
				}
			}
		} else if (requestCode == 12) {
			annotLocked = false;
			if (B2BConfig.hasPendingPassword()) {
				B2BConfig.resetFlag55();
			}
		}
	}

	/**
	 * Looks up the phone panel again after the configuration change and resizes it for the new
	 * orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		annotPropertyView = (LinearLayout) findView(R.id.pdf_annot_property);
		updateAnnotPropertyHeight();
	}

	/**
	 * The root must be an OfficeRootFrameLayout, because it forwards its touches to this
	 * fragment's dispatchTouchEvent.
	 */
	@Override
	public View onCreateView(LayoutInflater starterInflater, ViewGroup container, Bundle savedInstanceState) {
		View view = InflaterHelper.wrap(starterInflater, this).inflate(R.layout.main_pdf_stub, container, false);
		if (!(view instanceof OfficeRootFrameLayout))
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");

		((OfficeRootFrameLayout) view).setOnDispatchTouchEvent(this);
		return view;
	}

	/**
	 * Cancels queued thumbnail requests and sets m_uiHandler to null, so delayed UI work checking
	 * it stops. It also dismisses the file-name popup and clears the shared annotation pool.
	 */
	@Override
	public void onDestroy() {
		m_tnRequestHandler.cancelPendingMessages();
		m_uiHandler = null;

		PopupWindow popup = fileNamePopup;
		if (popup != null) {
			popup.dismiss();
			fileNamePopup = null;
		}

		PdfAnnotPool.getInstance().clear();
		super.onDestroy();
	}

	/**
	 * Records the draw state that canRefreshThumbs checks and updates the thumbnail highlight
	 * before the base class draws. It then reads the edit status bits: 2 undo, 1 redo, 0x10 save.
	 * For example, a status of 0x12 means undo and save are set, so the action bar buttons are
	 * refreshed.
	 */
	@Override
	public void onDrawBitmap(int nDrawType, int nViewIdx, int nPageNum, int nUniquePageNum, int[] nFlag) {
		if (nDrawType == 2 && docView.getFPS().running) {
			docView.getFPS().tick(System.currentTimeMillis());
		}
		isPageDrawing = (nDrawType == 26);
		isDrawType61 = (nDrawType == 61);
		refreshCurrentPageThumb();
		super.onDrawBitmap(nDrawType, nViewIdx, nPageNum, nUniquePageNum, nFlag);

		long nUndoState = EditAPI.getInstance().getEditStatus();
		boolean bUndoState = (nUndoState & 2L) == 2L;
		boolean bRedoState = (nUndoState & 1L) == 1L;
		boolean bSave = (nUndoState & 0x10L) != 0L;

		// update action bar button of undo/redo/save
		if (bUndoState || bRedoState || bSave) {
			actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO, new Object[0]);
		}
	}

	/**
	 * Receives text copied by the engine and performs the action recorded in pendingCopyAction,
	 * resetting it to 0 first; with no recorded action, the text goes to docFunction. Empty or
	 * null text is replaced by a single space, so the search intents always get a query.
	 */
	@Override
	public void onEditCopyCut(int errType, int nType, int nLength, String text, String extra, int page) {
		String searchText = (text != null) ? text : "";
		if (searchText.length() == 0) {
			searchText = " ";
		}

		if (pendingCopyAction == 2) {
			pendingCopyAction = 0;
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if (searchText != null && searchText.length() > 0) {
				intent.putExtra(Intent.EXTRA_TEXT, searchText);
			}
			startActivity(Intent.createChooser(intent, getAppContext().getResources().getString(R.string.cm_btn_send)));
		} else if (pendingCopyAction == 3) {
			pendingCopyAction = 0;
			Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
			intent.putExtra("query", searchText);
			startActivity(intent);
		} else if (pendingCopyAction == 4) {
			pendingCopyAction = 0;
			String convPath = null;
			String language = getResources().getConfiguration().locale.getLanguage();
			if (language == null)
				language = "en";

			if (searchText != null) {
				try {
					// URLEncoder writes spaces as '+', which are changed to %20 for the wiki path;
					// for example, "hello world" becomes "hello%20world".
					convPath = "http://" + language + ".wikipedia.org/wiki/" + URLEncoder.encode(searchText, "UTF-8");
					convPath = convPath.replaceAll("\\+", "%20");
				} catch (UnsupportedEncodingException e) {
					AppLog.logStackTrace(new Throwable().getStackTrace());
				}

				Uri uri = Uri.parse(convPath);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		} else {
			DocViewFunction function = docFunction;
			if (function != null) {
				function.onEditCopyCut(errType, nType, nLength, text, extra, page);
			}
		}
	}

	/**
	 * Thumbnail positions are 0-based and engine pages 1-based, so position 0 moves to page 1.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		PdfThumbnailAdapter adapter = thumbAdapter;
		if (adapter instanceof PdfThumbnailAdapter) {
			adapter.setSelectedPosition(position, true);
			if (evInterface != null)
				EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, position + 1);
		}
	}

	/**
	 * The same engine callback ends both an export and a print. bExporting decides which one: an
	 * export hides the progress view and unlocks orientation.
	 */
	@Override
	public void onPrintedCount(int pageCount) {
		if (bExporting) {
			hideProgress(ProgressViewType.PDF_EXPORT);
			DisplayUtil.setOrientationLocked(getActivity(), false);
			setExporting(false);
		} else {
			printController.onPrintFinished(pageCount);
		}
	}

	/**
	 * Annotation visibility is reapplied only after ON_INITIALIZED, outside lasso mode, and with
	 * no annotation in focus. Thumbnails are always rebuilt. For non-portal files, a pending sync
	 * flag is cleared.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (getActionMode() != PhBaseDefine.PhActionMode.PDF_LASSO && currentAnnot == null && bOnInitialized)
			EvInterface.getInterface().IAnnotationShow(annotationShown);

		refreshThumbnailList();

		if (FileUtil.isPortalFile(docInfo.getFilePath())) {
			return;
		}

		DocInfo info = (DocInfo) docInfo;
		if (info.isSyncEnabled() && info.isPendingSync()) {
			info.setPendingSync(false);
		}
	}

	/**
	 * When scrolling stops, different rows may be visible, so a thumbnail pass is queued at once
	 * rather than after a delay.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		AppLog.logMessage("PdfEditorFragment", "onScrollStateChanged scrollState:" + scrollState);
		scrollState2 = scrollState;

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			m_tnRequestHandler.cancelPendingMessages();
			m_tnRequestHandler.requestThumbRefresh();
		}
	}

	/**
	 * Opens the editor for currentAnnot, which must already be set: the editor is created if
	 * needed, the touch popup is closed, the text is loaded, and on phones the editor slides in
	 * through MSG_LAYOUT_PORT_OFF. The keyboard appears only when focusInput is true and
	 * annotations are enabled. IGotoAnnotation(0, …) then moves the engine to the annotation.
	 */
	public void showAnnotEditor(boolean focusInput)
	{
		if (annotView == null)
			initAnnotView();

		PopupController popupController = ((EvBaseView) findView(R.id.EvBaseView)).getGestureProc().getTouchHelper();
		if (popupController.isShowing())
			popupController.dismiss();

		if (!DisplayUtil.isTabletLayout(getActivity())) {
			annotEditText.setText(currentAnnot.contents);

			sendActivityMsg(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			Handler handler = m_uiHandler;
			if (handler != null) {
				handler.sendEmptyMessage(MSG_LAYOUT_PORT_OFF);
			}
			if (focusInput && annotEnabled) {
				annotEditText.requestFocus();
				InputMethodUtil.showKeyboard(editAnnotLayout, getView2());
			}
		}
		AnnotItem annot = currentAnnot;
		evInterface.IGotoAnnotation(0, annot.viewIndex, annot.pageNum, annot.annotSubtype, annot.bounds.left, annot.bounds.top, annot.bounds.right, annot.bounds.bottom, false);
	}

	public int getCurrentAnnotType() {
		AnnotItem annot = currentAnnot;
		if (annot != null)
			return annot.annotType;
		return 0;
	}

	public void setHyperlinkPending(boolean pending) {
		bHyperlinkPending = pending;
	}

	/**
	 * Despite the names, both helpers return the first stale page number, or 0. This one searches
	 * the whole active list, while getNextVisibleStalePage searches only the visible rows.
	 */
	public int getNextStalePage() {
		return countUnannotatedBeforeSelection();
	}

	public void setExporting(boolean exporting) {
		bExporting = exporting;
	}

	public boolean isHyperlinkPending() {
		return bHyperlinkPending;
	}

	public int getPageMode() {
		return pageMode;
	}

	public int getPenMode() {
		return penMode;
	}

	public int getNextVisibleStalePage() {
		return findFirstUnannotatedVisiblePageInner();
	}

	public boolean isAnnotViewShown() {
		View view = annotView;
		return view != null && view.getVisibility() == View.VISIBLE;
	}

	public boolean isAnnotationVisible() {
		return annotationShown;
	}

	/**
	 * Copies the edited text into currentAnnot when it was empty or has changed, then writes the
	 * text and colors to the engine. For every type except 26, the color also becomes the pen
	 * color, with transparency 0 for color 0 and 100 otherwise. The annotation's page thumbnail is
	 * marked stale.
	 */
	public void commitAnnotEdit() {
		if (currentAnnot == null) {
			return;
		}

		if (DisplayUtil.isTabletLayout(getActivity())) {
			if (currentAnnot.contents == null) {
				currentAnnot.contents = annotPopup.getText();
			} else if (annotPopup != null && annotPopup.getText().compareTo(currentAnnot.contents) != 0) {
				currentAnnot.contents = annotPopup.getText();
			}
		}
		else {
			if (currentAnnot.contents == null) {
				currentAnnot.contents = annotEditText.getText().toString();
			} else if (annotEditText != null && annotEditText.getText().toString().compareTo(currentAnnot.contents) != 0) {
				currentAnnot.contents = annotEditText.getText().toString();
			}
		}
		evInterface.IModifyPDFAnnotation(currentAnnot.annotHandle, currentAnnot.contents, currentAnnot.color, currentAnnot.fillColor);
		if (currentAnnot.annotType != 26) {
			long color = currentAnnot.color;
			if (color == 0L)
				evInterface.ISetPenColor((int) color, 0, 0);
			else
				evInterface.ISetPenColor((int) color, 0, 100);
		}
		refreshPageThumb(currentAnnot.pageNum);
	}

	public void openBookmarkList() {
		int fileType = ((DocInfo) docInfo).getCommand();
		Intent intent = new Intent(getActivity(), PdfBookmarkActivity.class);
		intent.putExtra("INTCMD", fileType);
		startActivity(intent);
	}

	/**
	 * Acts only when switching back from dual mode, the reverse of setDualPageMode.
	 */
	public void setSinglePageMode() {
		if (pageMode == 2) {
			pageMode = 1;
			evInterface.ISetPageMode(1);
		}
	}

	/**
	 * Restores the viewer after PdfPresentationActivity returns. It redraws for the current
	 * orientation (1 landscape, 0 otherwise), keeps any returned pointer, marker and visibility
	 * settings (falling back to defaults), and resets the pen. If startPresentation set view mode
	 * 6 because of reflow, that mode is applied again and the flag cleared.
	 */
	private void applyPresentationResult(Intent data) {
		int orientation = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 1 : 0;
		evInterface.IChangeScreen(orientation, docView.getWidth(), docView.getHeight(), 0);
		EvInterface.getInterface().ISetPageMode(pageMode);

		if (data != null) {
			int defaultPointerColor = getResources().getColor(R.color.slideshow_pointer_color01);
			int defaultMarkerColor = getResources().getColor(R.color.marker_color01);

			pointerColor = data.getIntExtra("POINTER_COLOR", defaultPointerColor);
			markerThickness = data.getIntExtra("MARKER_THICKNESS", 5);
			markerColor = data.getIntExtra("MARKER_COLOR", defaultMarkerColor);
			markerType = data.getIntExtra("MARKER_TYPE", 0);
			annotationShown = data.getBooleanExtra("PEN_SHOW", evInterface.IGetPDFAnnotationShow());
		}

		EvInterface.getInterface().ISetPenMode(0, true);
		EvInterface.getInterface().ISetPenColor(-65536);
		EvInterface.getInterface().ISetPenTransparency(100);

		if (presentationStarted) {
			EvInterface.getInterface().ISetViewMode(6);
			presentationStarted = false;
		}
	}

	/**
	 * Before opening another document from the host's recent list, unsaved engine changes are
	 * saved. If the host reports its own unsaved changes, the save starts at once. Otherwise the
	 * user is asked: yes saves, no closes without saving, and both remember the chosen client id.
	 * With nothing to save, the document simply closes.
	 */
	private void saveBeforeOpen(final String clientID) {
		if (evInterface != null && evInterface.IPDFUpdated() && evInterface.IIsPDFSaveAble()) {
			if (SdkSession.getInstance().getConfig().documentHost.hasUnsavedChanges()) {
				sendActivityMsg(PhBaseDefine.ActivityMsg.ON_SAVE, 0, 0, 0, 0);
			} else {
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setMessage(SdkSession.getInstance().getConfig().documentHost.getSaveMessage(clientID));
				alert.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_strPendingSavePath = clientID;
						dialog.dismiss();
						sendActivityMsg(PhBaseDefine.ActivityMsg.ON_SAVE, 0, 0, 0, 0);
					}
				});
				alert.setNegativeButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						m_strPendingSavePath = clientID;
						closeDocument();
					}
				});
				alert.create().show();
			}
		} else {
			closeDocument();
		}
	}

	/**
	 * Runs UiHandler messages on the main thread. The layout messages animate their views in, and
	 * MSG_REFRESH_THUMBNAIL_LAYOUT applies the thumbnail shape and rebinds the lists.
	 */
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_PEN_THICKNESS: {
			// The float thickness is compared with the wheel's int value; for example, 2.0 and 2
			// are equal and nothing is sent.
			if (annotThickness == thicknessButton.getIntData()) {
				return;
			}
			float size = annotThickness = thicknessButton.getIntData();
			evInterface.ISetPenSize((int) size);
			AnnotItem annot = currentAnnot;
			if (annot != null && annot.pageNum != 0) {
				refreshPageThumb(annot.pageNum);
			} else {
				refreshAllPageThumbs();
			}
			thicknessButton.setDoubleValue(annotThickness, false);
		} break;

		case MSG_LAYOUT_PORT_OFF: {
			if (annotView != null)
			{
				annotView.startAnimation(slideInAnim);
				annotView.setVisibility(View.VISIBLE);
			}
		} break;

		case MSG_LAYOUT_PORT_ON: {
			// The strip opens unless the action bar is selected and disabled at the same time.
			if (portraitThumbContainer != null && (!actionBar.isSelected() || actionBar.isEnabled())) {
				portraitThumbContainer.startAnimation(slideInAnim);
				portraitThumbContainer.setVisibility(View.VISIBLE);

				thumbVisible = true;
				thumbToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.slidemanage_close_btn_image));
				thumbToggleButton.setContentDescription(getString(R.string.popup_str_slide_hide));

				portraitThumbView.getParent().requestLayout();
				refreshThumbView(portraitThumbList);
			}
		} break;

		case MSG_LAYOUT_LAND_ON: {
			if (landscapeThumbView != null)
			{
				landscapeThumbView.startAnimation(slideInAnimation);
				landscapeThumbView.setVisibility(View.VISIBLE);
				landscapeThumbView.getParent().requestLayout();

				refreshThumbView(landscapeThumbList);
			}
		} break;

		case MSG_CALL_ON_SURFACE_CHANGED:
			refreshCurrentPageThumb();
			break;

		case MSG_REFRESH_THUMBNAIL_LAYOUT:
			updateThumbLayout();
			loadThumbnails(false);
			break;

		default:
			break;
		}
	}

	/**
	 * Applies a color picked in the color activity (request 21). In pen-option mode, it only sets
	 * the pen color. Otherwise it records the color as recent and selects it in the fill panel
	 * (type 8) or the pen panel. The color is copied into currentAnnot only outside multi-select
	 * mode (penMode 9).
	 */
	public void applyColorFromIntent(Intent data) {
		int colorType = data.getIntExtra("color_type", 0);
		int colorValue = data.getIntExtra("color_value", 0);

		PenDrawOptionsView opt = (PenDrawOptionsView) findView(R.id.freedraw_pendraw_option);

		if (getActionMode() == PhBaseDefine.PhActionMode.PEN_OPTION) {
			opt.setOtherColor(colorValue);
			evInterface.ISetPenColor(colorValue);
		} else {
			opt.setOtherColor(colorValue);
			TabbedEditPanel.addRecentColor(getActivity(), 0, colorValue);

			if (colorType == 8) {
				fillColorPanel.updateRecentColors();
				long color = colorValue;
				fillColorPanel.selectColor(color, true);

				if (currentAnnot != null && penMode != 9)
					currentAnnot.fillColor = color;

				evInterface.ISetFillColor(colorValue);
			} else {
				penColorPanel.updateRecentColors();
				long color = colorValue;
				penColorPanel.selectColor(color, true);

				if (currentAnnot != null && penMode != 9)
					currentAnnot.color = color;
			}
		}
	}

	/**
	 * The reflow command (57) checks isReflowMode before running DOC_REFLOW. If reflow is on, it
	 * is being left, and the saved visibility is restored. If it is off, it is being entered, and
	 * annotations are hidden after saving their state. Command 84 restores visibility after pen
	 * use. 275, 278, 279 and 280 only pick the pen mode. Commands 4096 to 4127 pick an entry from
	 * the host's recent list; for example, 4098 is index 2.
	 */
	@Override
	public void handleMenuCommand(int command) {
		switch (command) {
			case 50:
				annotationShownPrev = annotationShown;
				annotationShown = true;
				EvInterface.getInterface().IAnnotationShow(annotationShown);
				if (annotationShownPrev != annotationShown) {
					refreshThumbnailList();
				}
				break;

			case 57:
				if (isReflowMode()) {
					annotationShown = annotationShownPrev;
				} else {
					annotationShownPrev = annotationShown;
					annotationShown = false;
				}
				evInterface.IAnnotationShow(annotationShown);
				docFunction.executeCommand(PhBaseDefine.CmdFunction.DOC_REFLOW);
				actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[0]);

				if (annotationShownPrev) {
					refreshThumbnailList();
				}
				break;

			case 81:
				B2BConfig.notifyPrint();
				if (isReflowMode()) {
					ToastUtil.show(this, R.string.toastpopup_cannot_print_for_reflow_text);
				} else {
					printController.tryRenderPrint();
				}
				break;

			case 84:
				annotationShown = annotationShownPrev;
				EvInterface.getInterface().ISetPenMode(0, true);
				EvInterface.getInterface().IAnnotationShow(annotationShown);
				penMode = 0;
				if (!annotationShown) {
					refreshThumbnailList();
				}
				break;

			case 275:
				penMode = 14;
				break;

			case 278:
				penMode = 1;
				break;

			case 279:
				penMode = 9;
				break;

			case 280:
				penMode = 0;
				break;

			default:
				// SDK client id menu entries
				if (B2BConfig.hasDocumentHost() && command >= 4096 && command < 4128) {
					saveBeforeOpen((String) SdkSession.getInstance().getConfig().documentHost.getRecentList().get(command - 4096));
					break;
				}
				super.handleMenuCommand(command);
				break;
		}

		// Runs after every command; the gesture detector stays off only while penMode is 1.
		evBaseView.getGestureProc().getTouchListener().setDetectorDisabled(penMode == 1);
	}

	@Override
	public void onEditModeChanged(boolean enabled) {
		super.onEditModeChanged(enabled);
	}

	/**
	 * Makes sure the note editor exists before the base class uses it. Small screens also set the
	 * editor's title and hint.
	 */
	@Override
	protected void argsKey(int orientation) {
		if (annotView == null) {
			initAnnotView();
		}
		if (DisplayUtil.isSmallScreen(getAppContext())) {
			((TextView) findView(R.id.pdf_annot_title)).setText(R.string.dm_pdf_note_title);
			annotEditText.setHint(R.string.dm_pdf_note_title);
		}

		super.argsKey(orientation);
	}

	/**
	 * Portrait hides the landscape column and shows the open/close button. Landscape hides the
	 * button and removes the portrait strip without animation, then shows the landscape column if
	 * landscapeAutoShow is set. KB_VIEWER shows the column before the strip is hidden, other
	 * builds after.
	 */
	@Override
	protected void dialogKey(int orientation) {
		loadThumbnails(false);

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			hideLandscapeThumbs();
			showOpenCloseButton();
		} else {
			if (landscapeAutoShow && B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
				showLandscapeThumbs();
			}

			scrollState2 = 0;
			hideOpenCloseButton();

			AppLog.logWarning("PdfEditorFragment", "***onChangeScreen: " + orientation);
			hideThumbs(false, false);

			// landscapeAutoShow is not defined in this class and comes from a parent.
			if (landscapeAutoShow && B2BConfig.companyType != B2BConfig.COMPANY_LIST.KB_VIEWER) {
				showLandscapeThumbs();
			}
		}
		super.dialogKey(orientation);
	}

	@Override
	public void onActivityMessage(PhBaseDefine.ActivityMsg msgType, int param1, int param2, int param3, int param4, Object... array)
	{
		switch (msgType) {
			case ON_INITIALIZED:
				bOnInitialized = true;

				if (getActionMode() != PhBaseDefine.PhActionMode.PDF_LASSO && currentAnnot == null)
					EvInterface.getInterface().IAnnotationShow(annotationShown);
				break;
			case ON_LOAD_COMPLETE:
				onLoadComplete2();
				break;
			default:
				super.onActivityMessage(msgType, param1, param2, param3, param4, array);
				break;
		}
	}

	/**
	 * Ctrl+A, Ctrl+C, Ctrl+F and Ctrl+S (the last only when the PDF has changes) need Ctrl. F1 and
	 * F12 work without it. Ctrl+C copies with pendingCopyAction left as is, so the text normally
	 * goes to docFunction.
	 */
	protected void handleKeyEvent(KeyEvent event) {
		boolean ctrlPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) != 0;

		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_A:
				if (ctrlPressed) {
					selectAll();
				}
				break;
			case KeyEvent.KEYCODE_C:
				if (ctrlPressed) {
					evInterface.IEditDocument(1, 0, null, 0);
				}
				break;
			case KeyEvent.KEYCODE_F:
				if (ctrlPressed) {
					handleMenuCommand(4);
				}
				break;
			case KeyEvent.KEYCODE_S:
				if (ctrlPressed && EvInterface.getInterface().IPDFUpdated()) {
					sendActivityMsg(PhBaseDefine.ActivityMsg.ON_SAVE, 0, 0, 0, 0);
				}
				break;
			case KeyEvent.KEYCODE_F1:
				docFunction.executeCommand(PhBaseDefine.CmdFunction.DOC_HELP);
				break;
			case KeyEvent.KEYCODE_F12:
				sendActivityMsg(PhBaseDefine.ActivityMsg.ON_SAVEAS, 0, 0, 0, 0);
				break;
			default:
				break;
		}
	}

	private void refreshPageThumb(int nPageNum)
	{
		refreshPageThumbs(new int[] { nPageNum });
	}

	/**
	 * Stores the annotation's rectangle in view pixels, mapped from its handle; the tablet
	 * MemoDialog is placed with it.
	 */
	private void updateAnnotViewRect(AnnotItem annotItem)
	{
		int[] viewRect = new int[4];
		evInterface.IPDFMapRectToViewEX(annotItem.annotHandle, viewRect);
		annotItem.viewRect = new Rect(viewRect[0], viewRect[1], viewRect[2], viewRect[3]);
	}

	/**
	 * Event 3 hides the keyboard and closes the inline editor, without a redraw in pen mode 14.
	 * Events 5 and 12 bracket a surface size change. Event 48 carries a KeyEvent. Every event
	 * returns 1.
	 */
	@Override
	public int onEvent(int nEventType, int param1, int param2, int param3, int param4, Object params) {
		switch (nEventType) {
			case 3:
				if (annotEditText != null) {
					InputMethodUtil.hideKeyboard(getActivity(), annotEditText.getWindowToken());
				}
				if (annotView != null && annotView.getVisibility() == View.VISIBLE) {
					if (penMode != 14) {
						dismissAnnotEditor(true);
					} else {
						dismissAnnotEditor(false);
					}
				}
				break;

			case 5:
				onAfterSurfaceChanged(param1, param2, param3, param4);
				super.onEvent(nEventType, param1, param2, param3, param4, params);
				if (portraitThumbContainer.getVisibility() == View.VISIBLE) {
					portraitThumbContainer.post(new Runnable() {
						@Override
						public void run() {
							portraitThumbContainer.requestLayout();
						}
					});
				}
				break;

			case 9:
				if (actionBar != null && getView2().getGestureProc().getTouchHelper().isShowing()) {
					getView2().getGestureProc().getTouchHelper().dismiss();
				}
				super.onEvent(nEventType, param1, param2, param3, param4, params);
				break;

			case 12:
				onBeforeSurfaceChanged(param1, param2, param3, param4);
				super.onEvent(nEventType, param1, param2, param3, param4, params);
				break;

			case 48:
				handleKeyEvent((KeyEvent) params);
				break;

			default:
				super.onEvent(nEventType, param1, param2, param3, param4, params);
				break;
		}

		return 1;
	}

	/**
	 * After a resize, the thumbnails come back once the keyboard is gone. A growth of exactly 100
	 * dp is treated as the strip's own resize and ignored. Otherwise, in portrait with the same
	 * width, if the screen height minus the view's bottom is below the toggle button height plus
	 * 100 dp, the button and strip come back after 300 ms. For example, a 48 px button and 300 px
	 * for 100 dp give a 348 px threshold.
	 */
	protected void onAfterSurfaceChanged(int oldw, int oldh, int w, int h) {
		// 100dp is the view height change caused by showing the thumbnails
		if (h - oldh == DisplayUtil.dpToPx(getActivity(), 100.0F)) {
			return;
		}
		Display display = getHostWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int keyBoardTop = size.y;
		int viewBottom = evBaseView.getBottom();
		int threshold = thumbToggleButton.getHeight() + DisplayUtil.dpToPx(getActivity(), 100.0F);

		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT && w == oldw && keyBoardTop - viewBottom < threshold) {
			showPreview = true;
			thumbToggleButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (showPreview || m_bThmbshow) {
						showOpenCloseButton();
						if (!landscapeAutoShow && B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
							return;
						}
						if (thumbsHiddenByKeyboard && !thumbVisible) {
							thumbVisible = true;
							thumbsHiddenByKeyboard = false;
						}

						if (thumbVisible || m_bThmbshow) {
							AppLog.logWarning("PdfEditorFragment", "***onSurfaceChanged calling onShowPSlideManage()");
							m_bThmbshow = false;
							showPortraitThumbs();
							hideLandscapeThumbs();
						}
					}
				}
			}, 300L);
		}
	}

	/**
	 * Reflow cannot stay in place during the presentation, so view mode 6 is set and
	 * presentationStarted flags it for applyPresentationResult. The result returns as request 71.
	 */
	public void startPresentation(int nFirst, int nLast) {
		if (isReflowMode()) {
			presentationStarted = true;
			EvInterface.getInterface().ISetViewMode(6);
		}

		Intent intent = new Intent(getActivity(), PdfPresentationActivity.class);
		intent.putExtra("START_PAGE_NUM", nFirst);
		intent.putExtra("LAST_PAGE_NUM", nLast);
		intent.putExtra("POINTER_COLOR", pointerColor);
		intent.putExtra("MARKER_THICKNESS", markerThickness);
		intent.putExtra("MARKER_COLOR", markerColor);
		intent.putExtra("MARKER_TYPE", markerType);
		intent.putExtra("SHOW_ANNOTATION", annotationShown);
		startActivityForResult(intent, 71);
	}

	/**
	 * Binds the adapter to the given list, highlights the engine's current page and queues a
	 * thumbnail pass for 250 ms later. The horizontal list is scrolled to the selection after 250
	 * ms; a plain ListView is scrolled on the next main-thread pass. Nothing happens if the list,
	 * adapter, engine or UI handler is missing.
	 */
	private void refreshThumbView(final AdapterView<ListAdapter> thumbList) {
		if (thumbList == null) {
			return;
		}
		PdfThumbnailAdapter adapter = thumbAdapter;
		if (adapter == null) {
			return;
		}
		if (evInterface == null) {
			return;
		}
		if (m_uiHandler == null) {
			return;
		}
		if (adapter instanceof PdfThumbnailAdapter) {
			adapter.setSelectedPosition(evInterface.IGetConfig().nCurPage - 1, false);
			m_tnRequestHandler.onRedrawStateChanged(false);
			m_tnRequestHandler.scheduleThumbRequest(250);
			thumbList.setAdapter(thumbAdapter);
			if (thumbList instanceof HorizontalListView) {
				m_uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (thumbAdapter != null) {
							((HorizontalListView) thumbList).setSelectedItem(thumbAdapter.getSelectedPosition());
						}
					}
				}, 250L);
			} else {
				m_uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (thumbList != null && thumbAdapter != null) {
							thumbList.setSelection(thumbAdapter.getSelectedPosition());
						}
					}
				});
			}
		}
	}

	/**
	 * Returns true only if the portrait strip was visible. bAni slides it out, and the end
	 * listener hides it; without bAni it is hidden at once. bForDoc also clears thumbVisible, so
	 * later keyboard or resize handling will not bring it back.
	 */
	public boolean hideThumbs(boolean bForDoc, boolean bAni) {
		showPreview = false;

		if (portraitThumbContainer.getVisibility() == View.VISIBLE) {
			if (bAni) {
				slideOutAnim.setAnimationListener(showThumbAnimListener);
				portraitThumbContainer.startAnimation(slideOutAnim);
			}
			else {
				portraitThumbContainer.setVisibility(View.GONE);
			}
			if (bForDoc)
				thumbVisible = false;

			thumbToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.slidemanage_open_btn_image));
			thumbToggleButton.setContentDescription(getString(R.string.slide_ani_menu_out));

			return true;
		}
		return false;
	}

	/**
	 * Before a resize in portrait, a shrink with the same width that is larger than the toggle
	 * button height plus 100 dp is taken as the keyboard appearing. The button and strip are
	 * hidden, and thumbsHiddenByKeyboard is set so they come back later. A width change re-shows
	 * them when little height is left below the view.
	 */
	protected void onBeforeSurfaceChanged(int oldw, int oldh, int w, int h) {
		thumbsHiddenByKeyboard = false;

		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			// soft keyboard appeared
			if (w == oldw && h < oldh && oldh - h > thumbToggleButton.getHeight() + DisplayUtil.dpToPx(getActivity(), 100.0F)) {
				hideOpenCloseButton();

				AppLog.logWarning("PdfEditorFragment", "***onBeforeSurfaceChanged calling onShowPSlideManage(false)");
				if (thumbVisible) {
					thumbsHiddenByKeyboard = true;
					hideThumbs(true, false);
				}

				if (landscapeAutoShow && B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
					showOpenCloseButton();
					showPortraitThumbs();
				}
			}

			if (w != oldw) {
				Display display = getHostWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);

				int threshold = thumbToggleButton.getHeight() + DisplayUtil.dpToPx(getActivity(), 100.0F);
				if (size.y - h < threshold) {
					showOpenCloseButton();
					if (thumbVisible)
						showPortraitThumbs();
				}
			}
		}
	}

	/**
	 * Page numbers are 1-based. Numbers outside 1..count, including 0, are skipped, so an unknown
	 * page cannot mark the wrong thumbnail.
	 */
	private void markPagesStale(int[] pageNums, BaseAdapter adapter) {
		if (adapter == null)
			return;
		if (pageNums == null)
			return;

		for (int page : pageNums) {
			int index = page - 1;
			if (index >= 0 && index < adapter.getCount()) {
				PageBitmap pb = (PageBitmap) adapter.getItem(index);
				if (pb != null) {
					pb.setDirty(true);
				}
			}
		}
	}

	/**
	 * Marks the pages stale and clears any block, then queues a thumbnail pass for 250 ms later.
	 * Pages already queued still wait for their turn one at a time.
	 */
	private void refreshPageThumbs(int[] pages) {
		if (pages == null)
			return;

		if (thumbAdapter != null)
			markPagesStale(pages, thumbAdapter);

		m_tnRequestHandler.setBlocked(false);
		m_tnRequestHandler.scheduleThumbRequest(250);
	}

	/**
	 * Square edge, in dp, of every requested thumbnail.
	 */
	private float getThumbnailSizeDp() {
		return 212.0F;
	}

	@Override
	public void OnPDFIdleStatus() {
	}

	@Override
	public void OnReadEmbedChart(int nView, int nPageNum, int nCurrMajor, boolean bHidden) {
	}

	@Override
	public void OnReceiveNextAnnot(int nPageNum, int nAnnotType, int nViewIndex, int nAnnotSubType, String strContents, float x1, float y1, float x2, float y2, long hAnnot, int color, int nFillColor) {
	}

	@Override
	public void OnReceivePrevAnnot(int nPageNum, int nAnnotType, int nViewIndex, int nAnnotSubType, String strContents, float x1, float y1, float x2, float y2, long hAnnot, int color, int nFillColor) {
	}

	@Override
	public void OnSetNextAnnot(int nPageNum, int nAnnotType, int nViewIndex, int nAnnotSubType, float x1, float y1, float x2, float y2, String strContents, long hAnnot, int color, float thickness, int nFillColor) {
	}

	@Override
	public void OnSetPrevAnnot(int nPageNum, int nAnnotType, int nViewIndex, int nAnnotSubType, float x1, float y1, float x2, float y2, String strContents, long hAnnot, int color, float thickness, int nFillColor) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Sends thumbnail requests to the engine one page at a time. blocked is true from a request
	 * until the engine answers or the five-second hide timer fires. Every schedule call cancels
	 * pending messages first, so bursts of stale marks collapse into one pass.
	 */
	public class ThumbnailRequester extends Handler {
		private boolean blocked = false;
		private ThumbHideTimer m_tnHideTimer = new ThumbHideTimer();

		public boolean isBlocked()
		{
			return blocked;
		}

		public void setBlocked(boolean f)
		{
			blocked = f;
		}

		public void armHideTimer()
		{
			m_tnHideTimer.scheduleHide();
		}

		public void cancelPendingMessages()
		{
			removeMessages(REFRESH_CURRENT_THUMBNAIL);
			removeMessages(REFRESH_ALL_THUMBNAIL);
			removeMessages(REFRESH_CURRENT_TRHUMBNAIL_FORCE);
		}

		public void requestThumbRefresh()
		{
			cancelPendingMessages();

			Message msg = obtainMessage();
			msg.what = REFRESH_ALL_THUMBNAIL;
			sendMessage(msg);
		}

		@Override
		public void handleMessage(Message msg)
		{
			int what = msg.what;
			// Besides the own-document check, the pass stops while a request is outstanding. If
			// the view is busy, the same message is tried again in 100 ms.
			if (what != REFRESH_ALL_THUMBNAIL && what != REFRESH_CURRENT_THUMBNAIL && what != REFRESH_CURRENT_TRHUMBNAIL_FORCE)
				return;

			// document not loaded yet
			if (isDestroyed()) {
				return;
			}

			if (blocked) {
				return;
			}

			if (!canRefreshThumbs()) {
				Message nmsg = obtainMessage();
				nmsg.what = msg.what;
				sendMessageDelayed(nmsg, 100);
				return;
			}

			int pageNum = (what == REFRESH_ALL_THUMBNAIL || what == REFRESH_CURRENT_THUMBNAIL) ? getNextVisibleStalePage() : 0;
			if (msg.what == REFRESH_CURRENT_TRHUMBNAIL_FORCE)
			{
				pageNum = getNextStalePage();
			}

			// No stale page is left in range, so the pass ends here without blocking and with the
			// watchdog stopped.
			if (pageNum == 0)
			{
				AppLog.logMessage("ThumbnailRequester", "mbDrawAllThumbnail == true,  mbUpdateThumbnail == true");
				m_tnHideTimer.cancelHide();
				return;
			}

			// Blocks further requests until OnDrawThumbnailBitmap, OnPDFCantThumbnail or the
			// watchdog unblocks them. The engine then calls GetThumbnailBitmap for this page.
			blocked = true;
			AppLog.logMessage("ThumbnailRequester", "IGetPageThumbnail() Call, page num:" + pageNum);
			armHideTimer();
			evInterface.IGetPageThumbnail(0, pageNum, DisplayUtil.dpToPx(getActivity(), getThumbnailSizeDp()), DisplayUtil.dpToPx(getActivity(), getThumbnailSizeDp()), null);
		}

		public void scheduleThumbRequest(int delay)
		{
			cancelPendingMessages();

			Message msg = obtainMessage();
			msg.what = REFRESH_ALL_THUMBNAIL;
			sendMessageDelayed(msg, delay);
		}

		public void cancelHideTimer() {
			m_tnHideTimer.cancelHide();
		}

		public void onRedrawStateChanged(boolean f)
		{
		}
	}

	/**
	 * Watchdog for a thumbnail request: if no engine callback arrives within 5000 ms, the
	 * requester is unblocked so later passes can run.
	 */
	private class ThumbHideTimer {
		private Handler hideTimerHandler = new Handler();
		private Runnable hideTimerTask = new Runnable() {
			@Override
			public void run() {
				if (m_tnRequestHandler != null) {
					m_tnRequestHandler.setBlocked(false);
				}
			}
		};

		public void cancelHide() {
			hideTimerHandler.removeCallbacks(hideTimerTask);
		}

		public void scheduleHide() {
			hideTimerHandler.removeCallbacks(hideTimerTask); // cancel any existing schedule
			hideTimerHandler.postDelayed(hideTimerTask, 5000L);
		}
	}

	/**
	 * Holds the fragment only weakly, so queued layout messages do not keep a destroyed fragment
	 * alive; messages arriving after it is collected are dropped.
	 */
	protected static class UiHandler extends Handler
	{
		private final WeakReference<PdfEditorFragment> m_UiActivity;

		@Override
		public void handleMessage(Message msg)
		{
			PdfEditorFragment fragment = m_UiActivity.get();
			if (fragment != null) fragment.handleUiMessage(msg);
		}

		private UiHandler(PdfEditorFragment fragment) { m_UiActivity = new WeakReference<PdfEditorFragment>(fragment); }
	}

	/**
	 * The annotation in focus, as filled by OnSetCurrAnnot or OnSelectAnnots. bounds holds the
	 * coordinates the engine reported, and viewRect the view-pixel rectangle from
	 * updateAnnotViewRect. Colors are kept as long values and passed to the engine together with
	 * the contents.
	 */
	class AnnotItem {
		public int      pageNum;
		public int      annotSubtype;
		public int      viewIndex;
		public String   contents;
		public long     annotHandle;
		public int      annotType;
		public long     color;
		public float    thickness;
		public long     fillColor;
		public RectF    bounds = new RectF();
		public Rect     viewRect = new Rect();
	}

	/**
	 * Click handling for the landscape list, matching onItemSelected for the portrait strip: the
	 * 0-based position moves to page position + 1.
	 */
	private class ThumbClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if (thumbAdapter instanceof PdfThumbnailAdapter) {
				thumbAdapter.setSelectedPosition(position, true);
				if (evInterface != null)
					EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, position + 1);
			}
		}
	}
}
