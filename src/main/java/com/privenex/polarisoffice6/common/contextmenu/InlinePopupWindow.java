/*
 * Shows a floating row of icon buttons next to the selected document object, plus an optional
 * secondary menu window (contentPopup), each placed in free space around the selection. show()
 * closes whatever is open and posts a task that runs rebuild(). rebuild() clears state with
 * resetState, calls the subclass hook onShow, sizes contentPopup through measurePopup, appends the
 * more button in prepareButtons, and lets showButtons build the ImageViews and place the window.
 * Placement reads the shared anchorBounds and visibleRect, which calcPositionInRectBounds fills in
 * screen coordinates. calcPositionAroundRect places the button row and calcPositionInRect places
 * contentPopup. Clicks go to onButtonClick, which runs an editor action and then dismisses.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.common.toast.ToastHelper;
import com.privenex.document.uistate.onUiStateListener;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI.LinkInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.editobject.EditObjectView;
import com.privenex.office.docview.popup.PopupController;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;

/**
 * Implements PopupController by pairing its own window (the button row) with contentPopup, so
 * isShowing is true while either one is open. Most state lives in fields that resetState clears,
 * rather than being passed between methods.
 */
public abstract class InlinePopupWindow extends PopupWindow implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_STATUS_EX, E.EV_DOCTYPE, PopupController {
	Activity activity = null;
	BaseViewerFragment frame = null;

	ActionContextMenu contentPopup = null;
	/**
	 * Selection bounds in screen coordinates, set by calcPositionInRectBounds. Both placement
	 * methods clamp this same Rect to visibleRect in place, so it stays clamped until resetState
	 * zeros it or it is computed again.
	 */
	Rect anchorBounds = new Rect(0, 0, 0, 0);
	View anchorView = null;
	/**
	 * Visible area of anchorView in screen coordinates, written only when calcPositionInRectBounds
	 * finds the view visible. resetState leaves it alone, and while it is still 0x0, showButtons
	 * shows nothing.
	 */
	Rect visibleRect = new Rect(0, 0, 0, 0);

	LinearLayout buttonRow = null;
	HorizontalScrollView scrollView = null;
	FrameLayout rootLayout = null;

	int buttonCount = 0;
	/**
	 * A value of 1 selects the placement branch that pushes the lower region down by the popup
	 * info's position.y; resetState puts it back to 0.
	 */
	int layoutMode = 0;
	/**
	 * Action ids in display order, filled by addButton up to the 10-slot capacity; only the first
	 * buttonCount entries are meaningful.
	 */
	int[] buttonIds = new int[10];

	Handler handler = null;

	/**
	 * Created once by show and then reused. Each show removes the pending post before posting
	 * again, so at most one rebuild is queued.
	 */
	Runnable showTask = null;

	int docType = 0;

	protected EditObjectView objectState = null;

	/**
	 * Passed to contentPopup.show by measurePopup; resetState zeros it before onShow runs.
	 */
	public int state = 0;
	protected boolean measured;
	public PopupSize popupSize;

	/**
	 * Written only by setEnabled in this class.
	 */
	public boolean locked = false;
	private boolean pending = false;
	/**
	 * Set by refresh, cleared by resetState, and read only by showButtons.
	 */
	private boolean suspended;

	public InlinePopupWindow(BaseViewerFragment frame, View parent) {
		super(frame.getActivity());
		this.handler = new Handler();

		activity = frame.getActivity();
		this.frame = frame;
		this.docType = frame.getDocInfo().getDocType();

		anchorView = parent;

		// The window never takes focus, so the document view keeps key input while the row is up.
		setOutsideTouchable(true);
		setFocusable(false);

		// The view tree is rootLayout holding scrollView holding buttonRow. showButtons adds the
		// icons to buttonRow and sizes the window from that row's measurement.
		scrollView = new HorizontalScrollView(activity);
		scrollView.setLayoutParams (new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		buttonRow = new LinearLayout(activity);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setLayoutParams(new FrameLayout.LayoutParams (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		buttonRow.setGravity(Gravity.CENTER);

		rootLayout = new FrameLayout(activity);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// With outside touches enabled, an ACTION_OUTSIDE event that reaches rootLayout dismisses
		// both windows; returning false leaves every event unconsumed.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event){
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
				}
				return false;
			}
		});
		scrollView.addView(buttonRow);
		scrollView.setBackgroundResource(android.R.color.transparent);
		setOutsideTouchable(true);
		rootLayout.addView(scrollView);

		// The window has no background of its own; the per-button selector backgrounds supply the
		// visible shape.
		setBackgroundDrawable(null);
		setContentView(rootLayout);

		rootLayout.setContentDescription(" ");
		scrollView.setContentDescription(" ");
		buttonRow.setContentDescription(" ");
	}
	
	@Override
	public void reset() {
		// This is what show calls before queueing a rebuild: contentPopup is closed first, then
		// the row.
		dismissContent();
		dismiss();
	}

	@Override
	public boolean isEnabled() {
		// Reports the pending flag, which setVisible sets and show clears at its start.
		return this.pending;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.locked = enabled;
	}
	
	/**
	 * <pre>
	 * Popup 이 펜딩된 상태에서 표시를 기다리도록 설정한다.
	 * </pre>
	 * @param visible <code>true</code> 이면, 표시할 수 있도록 펜딩된 상태가 된다.
	 */
	@Override
	public void setVisible(boolean visible) {
		this.pending = visible;
	}

	/**
	 * Plain width and height pair returned by measurePopup and read by showButtons when it places
	 * contentPopup without a button row.
	 */
	class PopupSize {
		int width;
		int height;

		int getWidth() { return this.width; }
		int getHeight() { return this.height; }
	};

	/**
	 * Before the first resetState, state 0 yields a 0x0 size without preparing the content popup;
	 * resetState always sets measured.
	 */
	protected PopupSize measurePopup(int state) {
		PopupSize ret = new PopupSize();
		if(!measured && state == 0) {
			return ret;
		}

		// The size is read from contentPopup right after calling its show with objectState and the
		// current state.
		this.contentPopup.show(objectState, state);

		ret.width = contentPopup.getWidth();
		ret.height = contentPopup.getHeight();

		return ret;
	}
	
	/**
	 * Cancels a queued show and marks the popup suspended. showButtons then still sizes the row
	 * but does not show it, until resetState clears the flag.
	 */
	@Override
	public void refresh() {
		if (this.showTask != null) {
			this.handler.removeCallbacks(this.showTask);
		}

		suspended = true;
	}

	/**
	 * The order matters. resetState clears old buttons and sets state to 0. onShow then fills buttons
	 * and state. measurePopup reads that state, and prepareButtons adds "more" last.
	 */
	public  void rebuild() {
		// canShow is asked again when the task runs, not only when show queued it.
		if (!canShow()) {
			return;
		}

		resetState();

		onShow();

		this.popupSize = measurePopup(this.state);

		// rebuild stops here when prepareButtons finds no buttons, so nothing is placed.
		if (!prepareButtons()) {
			return;
		}

		// shouldReposition gates the first placement as well as later repositioning in update.
		if (shouldReposition()) {
			showButtons();
		}
	}

	/**
	 * Also clears the buttons and anchor via resetState and leaves the inline UI state. A content
	 * popup is left open while the button row shows (More's own dismiss); once the row is gone,
	 * it is closed, so isShowing turns false before PopupWindow.dismiss reads the row's window.
	 */
	@Override
	public void dismiss() {
		// The handler is null after release, and this guard lets dismiss still run on a released
		// instance.
		if ((this.handler != null) && (this.showTask != null)) {
			this.handler.removeCallbacks(this.showTask);
		}

		resetState();

		if (!super.isShowing())
			dismissContent();
		super.dismiss();

		frame.getUiStateListener().deactivate(onUiStateListener.UiType.inline);
	}

	public void resetState() {
		// Readies the instance for a new onShow. visibleRect and contentPopup are not touched
		// here, and setting measured makes measurePopup stop returning 0x0 for state 0.
		suspended = false;
		layoutMode = 0;

		this.anchorBounds.bottom = 0;
		this.anchorBounds.top = 0;
		this.anchorBounds.right = 0;
		this.anchorBounds.left = 0;

		buttonCount = 0;
		if (this.buttonRow != null) {
			this.buttonRow.removeAllViews();
		}

		state = 0;
		measured = true;
	}

	public void dismissContent() {
		if ((contentPopup != null) && (contentPopup.isShowing()))
			contentPopup.dismiss();
	}

	@Override
	public void setState(EditObjectView state) {
		// objectState is required: show returns early while it is null, and both placement methods
		// read its offset, shape, text-mark and popup info.
		this.objectState = state;
	}

	/** 표시 중인 팝업의 위치를 다시 계산한다. */
	@Override
	public void update() {
		// contentPopup takes priority. When it is open it is repositioned inside the anchor area
		// at its current size; otherwise the row is moved around the anchor. Both moves happen
		// only if shouldReposition agrees.
		if ((this.contentPopup != null) && (this.contentPopup.isShowing())) {
			if (shouldReposition()) {
				int width = this.contentPopup.getWidth();
				int height = this.contentPopup.getHeight();

				Point pt = calcPositionInRect(width, height);
				this.contentPopup.update(pt.x, pt.y, width, height);
			}
		}
		else if (super.isShowing()) {
			if (shouldReposition()) {
				int width = getWidth();
				int height = getHeight();

				Point pt = calcPositionAroundRect(width, height);
				update(pt.x, pt.y, width, height);
			}
		}
	}

	public void showButtons() {
		// popupSize must already be set by measurePopup in rebuild; it is used only when there are
		// no buttons.
		int contentWidth = this.popupSize.getWidth();
		int contentHeight = this.popupSize.getHeight();

		Context context = this.anchorView.getContext();
		// barHeight scales every button size. For example, if it is 3.0, a normal button is
		// (int)(55*3)=165 by 120 px and the more button is (int)(47.33*3)=141 px wide.
		float barHeight = DisplayUtil.toPixelsFloat(context, 1.0F);
		int visW = this.visibleRect.width();
		int visH = this.visibleRect.height();
		// Nothing is shown while visibleRect is 0x0, which is its state until
		// calcPositionInRectBounds has found the anchor visible.
		if ((visW == 0) && (visH == 0)) {
			return;
		}

		View.OnClickListener buttonClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				InlinePopupWindow.this.onButtonClick(v.getId());
			}
		};
		int bg1 = DrawableRes.inlinepopup_bg_left_selector_common;
		int bg2 = DrawableRes.inlinepopup_bg_center_selector_common;
		int bg3 = DrawableRes.inlinepopup_bg_right_selector_common;
		// A single button gets the standalone background. Otherwise the first gets the left
		// background, the last the right and the rest the centre one; three buttons give left,
		// centre, right.
		if (this.buttonCount == 1) {
			bg1 = DrawableRes.inlinepopup_bg_selector_common;
		}
		for (int i = 0; i < this.buttonCount; i++) {
			int icoIndex = this.buttonIds[i];
			int icoId = getIconRes(icoIndex);
			ImageView ico = new ImageView(context);
			ico.setId(this.buttonIds[i]);
			ico.setImageResource(icoId);
			ico.setContentDescription(getButtonDescription(this.buttonIds[i]));
			ico.setClickable(true);

			int bg = bg2;
			if (i == 0)
				bg = bg1;
			else if (i == this.buttonCount - 1) {
				bg = bg3;
			}
			ico.setBackgroundResource(bg);

			if (this.buttonIds[i] == 5){	// popup- more
				ico.setLayoutParams(new LinearLayout.LayoutParams((int)(47.33f * barHeight), (int)(40f * barHeight)));
			} else {
				ico.setLayoutParams(new LinearLayout.LayoutParams((int)(55f * barHeight), (int)(40f * barHeight)));
			}
			ico.setOnClickListener(buttonClickListener);
			this.buttonRow.addView(ico);
		}

		// measure(0,0) passes UNSPECIFIED specs, so the row reports the sum of its buttons' fixed
		// widths and the tallest button's height.
		this.buttonRow.measure(0, 0);
		final int buttonRowWidth = this.buttonRow.getMeasuredWidth();
		final int buttonRowHeight = this.buttonRow.getMeasuredHeight();

		final int modWidth = this.scrollView.getPaddingLeft() + this.scrollView.getPaddingRight();
		final int modHeight = this.scrollView.getPaddingTop() + this.scrollView.getPaddingBottom();

		// The window size is the row plus the scrollView padding; for example, three 165 px
		// buttons with no padding give a 495 px wide window.
		final int popupWidth = buttonRowWidth + modWidth;
		final int popupHeight = buttonRowHeight + modHeight;

		setWidth(popupWidth);
		setHeight(popupHeight);

		if (this.suspended) {
			return;
		}

		// With no buttons, the content popup is shown directly inside the anchor area, at the size
		// measured in rebuild.
		if (this.buttonCount > 0) {
			Point pt = calcPositionAroundRect(popupWidth, popupHeight);
			showAtLocation(this.anchorView, Gravity.NO_GRAVITY, pt.x, pt.y);
		} else {
			// Document type 7 keeps contentPopup's focusable setting unchanged; every other type
			// forces it non-focusable before showing.
			if(docType != 7) {
				this.contentPopup.setFocusable(false);
			}

			Point pt = calcPositionInRect(contentWidth, contentHeight);

			this.contentPopup.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, pt.x, pt.y);
		}

		// The inline UI state is activated only after one of the windows has been shown; dismiss
		// deactivates it.
		this.frame.getUiStateListener().activate(onUiStateListener.UiType.inline);
	}

	@Override
	public boolean isShowing() {
		// Covers both windows; dismiss and update use super.isShowing when they need the row
		// alone.
		if (((this.contentPopup != null) && (this.contentPopup.isShowing()))	|| (super.isShowing())) {
			return true;
		}
		return false;
	}

	protected void resumeKeyInput() {
		// Called after a cut. It does nothing for document type 2 or when the view has no
		// key-input processor; otherwise it asks that processor to update the caret position.
		if (this.activity == null) {
			return;
		}

		if (this.frame.getDocInfo().getDocType() != 2)	{
	        if (this.frame.getView2().getInputOnKeyProc() != null) {
	            this.frame.getView2().getInputOnKeyProc().updateCaretPos(true, true);
	        }
		}
	}

	private String getButtonDescription(int actionId) {
		// Ids without a case, such as 17 to 21, leave the description empty; 3 and 14 share the
		// delete text.
		String description = "";

		Resources res = this.anchorView.getContext().getResources();
		switch (actionId) {
			case 1:
				description = res.getString(StringRes.cm_btn_copy);
				break;
			case 2:
				description = res.getString(StringRes.dm_cut);
				break;
			case 3:
				description = res.getString(StringRes.cm_btn_delete);
				break;
			case 4:
				description = res.getString(StringRes.string_contextmenu_object_paste);
				break;
			case 5:
				description = res.getString(StringRes.cm_action_bar_menu);
				break;
			case 12:
				description = res.getString(StringRes.cm_action_bar_sticky_note);
				break;
			case 14:
				description = res.getString(StringRes.cm_btn_delete);
				break;
			case 16:
				description = res.getString(StringRes.dm_select_all);
				break;
			case 100:
				description = res.getString(StringRes.dm_duplicate_slide);
				break;
		}
		return description;
	}

	private int getIconRes(int actionId) {
		// Starts from the copy icon, so id 1 and any unlisted id show it; 3 and 14 share the
		// delete icon.
		int resId = DrawableRes.ico_inline_copy_selector;
		switch(actionId)
		{
			case 2:
				resId = DrawableRes.ico_inline_cut_selector;
				break;
			case 3:
				resId = DrawableRes.ico_inline_delete_selector;
				break;
			case 4:
				resId = DrawableRes.ico_inline_paste_selector;
				break;
			case 5:
				resId = DrawableRes.ico_inline_more_selector;
				break;
			case 12:
				resId = DrawableRes.ico_inline_sticky_selector;
				break;
			case 14:
				resId = DrawableRes.ico_inline_delete_selector;
				break;
			case 100:
				resId = DrawableRes.ico_inline_slide_reproduce_n;
				break;
			case 16:
				resId = DrawableRes.ico_inline_allselect_selector;
				break;
			case 17:
				resId = DrawableRes.ico_inline_editmemo_n;
				break;
			case 18:
				resId = DrawableRes.ico_inline_hyperlink_selector;
				break;
			case 19:
				resId = DrawableRes.ico_inline_memo_selector;
				break;
			case 20:
				resId = DrawableRes.ico_inline_add_bookmark_selector;
				break;
			case 21:
				resId = DrawableRes.ico_inline_memo_view_selector;
				break;
		}

		return resId;
	}

	protected boolean isEditLocked() {
		// View mode counts as edit-locked, which addButton uses to drop copy.
		return this.frame.isViewMode();
	}

	/**
	 * <pre>
	 * buttonRow에 파라미터로 넘어온 actionId를 add 한다.
	 * </pre>
	 *
	 * @param actionId - 버튼 액션 Id
	 */
	protected void addButton(int actionId) {
		// Each check below drops the id silently, and callers can only see the result through
		// buttonCount. This first check drops copy (1) in view mode unless copying is allowed.
		if (isEditLocked() && !B2BConfig.isCopyAllowed() && actionId == 1) {
			return;
		}

		// copy, cut, paste and select all only appear when the clipboard menu is enabled
		if (!(B2BConfig.isClipboardEnabled())) {
			if ((actionId == 1)
				|| (actionId == 2)
				|| (actionId == 4)
				|| (actionId == 16)) {
				return;
			}
		}

		// Memo ids 17, 19 and 21 need memos to be enabled.
		if ((!B2BConfig.isMemoEnabled()) && ((actionId == 17)
			|| (actionId == 19) || (actionId == 21))) {
			return;
		}

		// Ids 12 and 14 need B2BConfig.alwaysEnabled() to be true.
		if (!B2BConfig.alwaysEnabled()) {
			if ((actionId == 12) || (actionId == 14))
				return;
		}

		if (B2BConfig.isBookmarkEnabled() == false && actionId == 20) {
			return;
		}

		// Hyperlink (18) is dropped when FeatureFlags.isUnrestricted() is true. The next check
		// also drops it unless both notes and links are enabled.
		if (actionId == 18 && FeatureFlags.isUnrestricted()) {
			return;
		}

		if (!FeatureFlags.isNoteEnabled() || !B2BConfig.isLinkEnabled()) {
			if (actionId == 18) {
				return;
			}
		}

		// Read-only documents lose cut, delete and paste (2, 3, 4) but keep copy.
		if (this.frame.getDocInfo().isReadOnly())
		{
			if ((actionId == 2) || (actionId == 3) || (actionId == 4))
				return;
		}

		// Capped at the length of buttonIds. Once 10 are queued, later ids are dropped, including
		// the more button that prepareButtons adds last.
		if (this.buttonCount == 10) {
			return;
		}

		this.buttonIds[this.buttonCount] = actionId;
		this.buttonCount += 1;
	}

	@Override
	public  void show() {
		// pending is cleared on every call, even when one of the early returns below fires.
		this.pending = false;

		if (this.anchorView == null || this.activity == null || objectState == null) {
			return;
		}

		// Whatever is open is closed and the buttons are cleared before canShow is asked, so a
		// refused show still leaves nothing visible.
		reset();
		if (!canShow()) {
			return;
		}

		// The rebuild always runs later on the handler, never inside show. Removing the earlier
		// post first collapses rapid calls into one rebuild.
		if (this.showTask == null) {
			this.showTask = new Runnable() {
				@Override
				public void run() {
					// The task is skipped if the frame's view is gone by the time it runs.
					if (frame.getView() == null) {
						return;
					}

					rebuild();
				}
			};
			this.handler.post(this.showTask);
		}
        else {
			this.handler.removeCallbacks(this.showTask);
			this.handler.post(this.showTask);
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

	/**
	 * Subclass hooks. canShow gates both show and rebuild, onShow runs right after resetState in
	 * rebuild, beforeAction runs before most button actions, and shouldReposition gates every
	 * placement.
	 */
	public abstract boolean canShow();

	protected abstract void onShow();

	protected abstract void beforeAction();

	protected abstract boolean shouldReposition();

	/**
	 * The arguments are relative to anchorView; the offset p from getGlobalVisibleRect moves them
	 * to screen coordinates. For example, (10,20,110,60) with p=(0,200) becomes (10,220,110,260).
	 * It returns false, leaving both rects untouched, when the view has no visible part.
	 */
	protected boolean calcPositionInRectBounds(int left, int top, int right, int bottom) {
		Rect r = new Rect();
		Point p = new Point();
		if (this.anchorView.getGlobalVisibleRect(r, p)) {
			this.anchorBounds.left = (left + p.x);
			this.anchorBounds.top = (top + p.y);
			this.anchorBounds.right = (right + p.x);
			this.anchorBounds.bottom = (bottom + p.y);
			this.visibleRect.set(r);

			// When the anchor lies entirely outside the visible area, the result is false, but
			// both fields have already been updated.
			if ((this.anchorBounds.right <= this.visibleRect.left) || (this.anchorBounds.left >= this.visibleRect.right)
				|| (this.anchorBounds.top >= this.visibleRect.bottom) || (this.anchorBounds.bottom <= this.visibleRect.top)) {
				return false;
			}

			return true;
		}
		return false;
	}

	/**
	 * Places the button row. It carves six free regions (above, over and below the anchor; left
	 * of, over and right of it) inside visibleRect with margins. It prefers above, then below,
	 * then over, and falls back to the side columns only when no horizontal region is tall enough.
	 */
	private Point calcPositionAroundRect(int width, int height) {
		Point point = new Point(0, 0);
		Rect upperRect = new Rect();
		Rect centerRect = new Rect();
		Rect lowerRect = new Rect();
		Rect leftRect = new Rect();
		Rect centerVerticalRect = new Rect();
		Rect rightRect = new Rect();
		int adjustSize = 0;
		// marginButton is DisplayUtil.toPixels of 6. It keeps the popup off the anchor and the
		// container edges; in the default branch the gap to the anchor is doubled.
		int marginButton = DisplayUtil.toPixels(this.activity, 6.0F);

		Rect containerRect = this.visibleRect;

		// This container-centred position survives only when no region is chosen, and then only
		// its x.
		point.x = ((containerRect.right + containerRect.left - width) / 2);
		point.y = ((containerRect.top + containerRect.bottom - height) / 2);

		// This is the same Rect object as anchorBounds, so the clamping below changes the field
		// itself.
		Rect anchorBoundsTemp = this.anchorBounds;
		if(anchorBoundsTemp.left < containerRect.left) {
			anchorBoundsTemp.left = containerRect.left;
		}
		if(anchorBoundsTemp.top < containerRect.top) {
			anchorBoundsTemp.top = containerRect.top;
		}
		if(anchorBoundsTemp.right > containerRect.right) {
			anchorBoundsTemp.right = containerRect.right;
		}
		if(anchorBoundsTemp.bottom > containerRect.bottom) {
			anchorBoundsTemp.bottom = containerRect.bottom;
		}

		// free regions around the anchor, widened by the selected object's extra area
		if(objectState.getOffsetX() == 3) {
			// For offset 3, the text start mark's height is also kept free above and below the
			// anchor.
			int arrowSize = objectState.getTextMarkInfo().startBounds.height();

			upperRect.set(containerRect.left + marginButton,
					containerRect.top + marginButton,
					containerRect.right - marginButton,
					anchorBounds.top - arrowSize - marginButton);
			centerRect.set(containerRect.left + marginButton,
					anchorBounds.top + marginButton,
					containerRect.right - marginButton,
					anchorBounds.bottom - marginButton);
			lowerRect.set(containerRect.left + marginButton,
					anchorBounds.bottom + arrowSize + marginButton,
					containerRect.right - marginButton,
					containerRect.bottom - marginButton);
			leftRect.set(containerRect.left + marginButton,
					containerRect.top + marginButton,
					anchorBounds.left - marginButton,
					containerRect.bottom - marginButton);
			centerVerticalRect.set(anchorBounds.left + marginButton,
					containerRect.top + marginButton,
					anchorBounds.right - marginButton,
					containerRect.bottom - marginButton);
			rightRect.set(anchorBounds.right + marginButton,
					containerRect.top + marginButton,
					containerRect.right - marginButton,
					containerRect.bottom - marginButton);
		}
		else if(layoutMode == 1) {
			// The popup info's position.y widens only the gap below the anchor.
			adjustSize = this.objectState.getPopupInfo().position.y;

			upperRect.set(containerRect.left + marginButton,
					containerRect.top + marginButton,
					containerRect.right - marginButton,
					anchorBounds.top - marginButton);
			centerRect.set(containerRect.left + marginButton,
					anchorBounds.top + marginButton,
					containerRect.right - marginButton,
					anchorBounds.bottom - marginButton);
			lowerRect.set(containerRect.left + marginButton,
					anchorBounds.bottom + adjustSize + marginButton,
					containerRect.right - marginButton,
					containerRect.bottom - marginButton);
			leftRect.set(containerRect.left + marginButton,
					containerRect.top + marginButton,
					anchorBounds.left - marginButton,
					containerRect.bottom - marginButton);
			centerVerticalRect.set(anchorBounds.left + marginButton,
					containerRect.top + marginButton,
					anchorBounds.right - marginButton,
					containerRect.bottom - marginButton);
			rightRect.set(anchorBounds.right + marginButton,
					containerRect.top + marginButton,
					containerRect.right - marginButton,
					containerRect.bottom - marginButton);
		}
		else {
			// For shapes with a non-zero pivotIndex, adjustSize is the distance between handle
			// points 5 and 9; for example, (100,50) and (100,10) give 40. That distance is kept
			// free above the anchor, at the bottom of the left column and at the top of the centre
			// column.
			if(objectState.getShapeInfo().pivotIndex != 0){
				Point p[] = objectState.getShapeInfo().handlePoints;
				adjustSize = (int)Math.sqrt(Math.pow(p[5].x - p[9].x, 2.0) + Math.pow(p[5].y - p[9].y, 2.0));
			}

			upperRect.set(containerRect.left + marginButton,
					containerRect.top + marginButton,
					containerRect.right - marginButton,
					anchorBounds.top - (marginButton * 2)  - adjustSize);
			centerRect.set(containerRect.left + marginButton,
					anchorBounds.top + (marginButton * 2)  + adjustSize,
					containerRect.right - marginButton,
					anchorBounds.bottom - (marginButton * 2));
			lowerRect.set(containerRect.left + marginButton,
					anchorBounds.bottom + (marginButton * 2),
					containerRect.right - marginButton,
					containerRect.bottom - marginButton);
			leftRect.set(containerRect.left + marginButton,
					containerRect.top + marginButton,
					anchorBounds.left - (marginButton * 2),
					containerRect.bottom - marginButton  - adjustSize);
			centerVerticalRect.set(anchorBounds.left + (marginButton * 2),
					containerRect.top + marginButton  + adjustSize,
					anchorBounds.right - (marginButton * 2),
					containerRect.bottom - marginButton);
			rightRect.set(anchorBounds.right + (marginButton * 2),
					containerRect.top + marginButton,
					containerRect.right - marginButton,
					containerRect.bottom - marginButton);
		}

		// Inverted regions are flattened so the fit tests fail instead of working with negative
		// sizes. The over-anchor regions collapse to their midpoint; for example, top 700 and
		// bottom 680 both become 690.
		if(upperRect.bottom < upperRect.top) {
			upperRect.bottom = upperRect.top;
		}
		if(centerRect.bottom < centerRect.top) {
			centerRect.bottom = centerRect.top = (centerRect.bottom + centerRect.top) / 2;
		}
		if(leftRect.right < leftRect.left) {
			leftRect.right = leftRect.left;
		}
		if(centerVerticalRect.right < centerVerticalRect.left) {
			centerVerticalRect.right = centerVerticalRect.left = (centerVerticalRect.right + centerVerticalRect.left) / 2;
		}
		if(rightRect.left > rightRect.right) {
			rightRect.left = rightRect.right;
		}

		// Find x, y position of popup window
		int vertical = -1;		// 0: above, 1: over, 2: below the anchor
		int horizontal = -1;	// 3: left of, 4: over, 5: right of the anchor

		// Sides are tried only when no horizontal region fits and all three columns are tall
		// enough; left, then right, then over the anchor is taken if wide enough. If nothing fits,
		// both stay -1 and the row goes to lowerRect.top with the container-centred x.
		if((upperRect.height() < height) && (centerRect.height() < height) && (lowerRect.height() < height)) {
			if((leftRect.height() >= height) && (centerVerticalRect.height() >= height) && (rightRect.height() >= height)) {
				if ((leftRect.width() >= width) && (leftRect.height() >= height)) {
					horizontal = 3;
				}
				else if ((rightRect.width() >= width) && (rightRect.height() >= height)) {
					horizontal = 5;
				}
				else if ((centerVerticalRect.width() >= width) && (centerVerticalRect.height() >= height)) {
					horizontal = 4;
				}
			}
		}
		else if(upperRect.height() >= height) {
			vertical = 0;
		}
		else if(lowerRect.height() >= height) {
			vertical = 2;
		}
		else {
			vertical = 1;
		}

		if (vertical != -1) {
			switch(vertical) {
				case 0:
					point.y = (upperRect.bottom - height);
					break;
				case 1:
					point.y = ((centerRect.bottom + centerRect.top - height) / 2);
					break;
				case 2:
					point.y = (lowerRect.top);
					break;
			}

			// x is centred on the anchor and then clamped so it stays at least marginButton from
			// x=0 and from the container's right edge. For example, with visibleRect
			// (0,0,1080,1920), anchor (100,800,500,1000), margin 18 and a 495x120 row in the
			// default branch, upperRect ends at 764, so y = 764-120 = 644 and x = 300-247 = 53.
			point.x = ((anchorBounds.right + anchorBounds.left) / 2 - width / 2);
			if (point.x < marginButton) {
				point.x = marginButton;
			}

			if (point.x + width > containerRect.right - marginButton) {
				point.x = (containerRect.right - marginButton - width);
			}

			// Offset 18 forces the row below the anchor whenever a horizontal region was chosen.
			if(this.objectState.getOffsetX() == 18) {
				point.y = lowerRect.top;
			}
			return point;
		}

		if (horizontal != -1) {
			switch(horizontal) {
				case 3:
					point.x = (leftRect.right - width);
					break;
				case 4:
					point.x = ((centerVerticalRect.right + centerVerticalRect.left - width) / 2);
					break;
				case 5:
					point.x = (rightRect.left);
					break;
			}

			// In the side cases, y is centred on the anchor and clamped between marginButton and
			// the container bottom minus marginButton.
			point.y = ((anchorBounds.top + anchorBounds.bottom) / 2 - height / 2);
			if (point.y < marginButton) {
				point.y = marginButton;
			}

			if (point.y + height > containerRect.bottom - marginButton) {
				point.y = (containerRect.bottom - marginButton - height);
			}
			return point;
		}

		point.y = lowerRect.top;
		return point;
	}

	/**
	 * Places contentPopup using the same regions as calcPositionAroundRect, without the
	 * shape-handle adjustment. When no horizontal region fits, it picks a side by comparing widths
	 * and may shrink the popup to fit the display height.
	 */
	protected Point calcPositionInRect(int width, int height) {
		Point point = new Point(0, 0);
		Rect upperRect = new Rect();
		Rect centerRect = new Rect();
		Rect lowerRect = new Rect();
		Rect leftRect = new Rect();
		Rect centerVerticalRect = new Rect();
		Rect rightRect = new Rect();
		int adjustSize = 0;
		int marginButton = DisplayUtil.toPixels(this.activity, 6.0F);

		Rect containerRect = this.visibleRect;

		point.x = ((containerRect.right + containerRect.left - width) / 2);
		point.y = ((containerRect.top + containerRect.bottom - height) / 2);

		Rect anchorBoundsTemp = this.anchorBounds;
		if(anchorBoundsTemp.left < containerRect.left) {
			anchorBoundsTemp.left = containerRect.left;
		}
		if(anchorBoundsTemp.top < containerRect.top) {
			anchorBoundsTemp.top = containerRect.top;
		}
		if(anchorBoundsTemp.right > containerRect.right) {
			anchorBoundsTemp.right = containerRect.right;
		}
		if(anchorBoundsTemp.bottom > containerRect.bottom) {
			anchorBoundsTemp.bottom = containerRect.bottom;
		}

		// free regions around the anchor, widened by the selected object's extra area
		if(objectState.getOffsetX() == 3) {
			int arrowSize = objectState.getTextMarkInfo().startBounds.height();

			upperRect.set(containerRect.left + marginButton,
					containerRect.top + marginButton,
					containerRect.right - marginButton,
					anchorBounds.top - arrowSize - marginButton);
			centerRect.set(containerRect.left + marginButton,
					anchorBounds.top + marginButton,
					containerRect.right - marginButton,
					anchorBounds.bottom - marginButton);
			lowerRect.set(containerRect.left + marginButton,
					anchorBounds.bottom + arrowSize + marginButton,
					containerRect.right - marginButton,
					containerRect.bottom - marginButton);
			leftRect.set(containerRect.left + marginButton,
					containerRect.top + marginButton,
					anchorBounds.left - marginButton,
					containerRect.bottom - marginButton);
			centerVerticalRect.set(anchorBounds.left + marginButton,
					containerRect.top + marginButton,
					anchorBounds.right - marginButton,
					containerRect.bottom - marginButton);
			rightRect.set(anchorBounds.right + marginButton,
					containerRect.top + marginButton,
					containerRect.right - marginButton,
					containerRect.bottom - marginButton);
		}
		else if(layoutMode == 1) {
			adjustSize = this.objectState.getPopupInfo().position.y;

			upperRect.set(containerRect.left + marginButton,
					containerRect.top + marginButton,
					containerRect.right - marginButton,
					anchorBounds.top - marginButton);
			centerRect.set(containerRect.left + marginButton,
					anchorBounds.top + marginButton,
					containerRect.right - marginButton,
					anchorBounds.bottom - marginButton);
			lowerRect.set(containerRect.left + marginButton,
					anchorBounds.bottom + adjustSize + marginButton,
					containerRect.right - marginButton,
					containerRect.bottom - marginButton);
			leftRect.set(containerRect.left + marginButton,
					containerRect.top + marginButton,
					anchorBounds.left - marginButton,
					containerRect.bottom - marginButton);
			centerVerticalRect.set(anchorBounds.left + marginButton,
					containerRect.top + marginButton,
					anchorBounds.right - marginButton,
					containerRect.bottom - marginButton);
			rightRect.set(anchorBounds.right + marginButton,
					containerRect.top + marginButton,
					containerRect.right - marginButton,
					containerRect.bottom - marginButton);
		}
		else {
			upperRect.set(containerRect.left + marginButton,
					containerRect.top + marginButton,
					containerRect.right - marginButton,
					anchorBounds.top - (marginButton * 2));
			centerRect.set(containerRect.left + marginButton,
					anchorBounds.top + (marginButton * 2),
					containerRect.right - marginButton,
					anchorBounds.bottom - (marginButton * 2));
			lowerRect.set(containerRect.left + marginButton,
					anchorBounds.bottom + (marginButton * 2),
					containerRect.right - marginButton,
					containerRect.bottom - marginButton);
			leftRect.set(containerRect.left + marginButton,
					containerRect.top + marginButton,
					anchorBounds.left - (marginButton * 2),
					containerRect.bottom - marginButton);
			centerVerticalRect.set(anchorBounds.left + (marginButton * 2),
					containerRect.top + marginButton,
					anchorBounds.right - (marginButton * 2),
					containerRect.bottom - marginButton);
			rightRect.set(anchorBounds.right + (marginButton * 2),
					containerRect.top + marginButton,
					containerRect.right - marginButton,
					containerRect.bottom - marginButton);
		}

		// lowerRect is also flattened here, to zero height when the anchor reaches the container
		// bottom.
		if(lowerRect.top > lowerRect.bottom) {
			lowerRect.top = lowerRect.bottom;
		}
		if(upperRect.bottom < upperRect.top) {
			upperRect.bottom = upperRect.top;
		}
		if(centerRect.bottom < centerRect.top) {
			centerRect.bottom = centerRect.top = (centerRect.bottom + centerRect.top) / 2;
		}
		if(leftRect.right < leftRect.left) {
			leftRect.right = leftRect.left;
		}
		if(centerVerticalRect.right < centerVerticalRect.left) {
			centerVerticalRect.right = centerVerticalRect.left = (centerVerticalRect.right + centerVerticalRect.left) / 2;
		}
		if(rightRect.left > rightRect.right) {
			rightRect.left = rightRect.right;
		}

		// Find x, y position of popup window
		int position;	// 0: above, 1: over, 2: below the anchor
		// position is -1 only when all three horizontal regions are shorter than the popup.
		if((upperRect.height() < height) && (centerRect.height() < height) && (lowerRect.height() < height)) {
			position = -1;
		}
		else if(upperRect.height() >= height) {
			position = 0;
		}
		else if(lowerRect.height() >= height) {
			position = 2;
		}
		else {
			position = 1;
		}

		if (position != -1) {
			switch(position) {
				case 0:
					point.y = (upperRect.bottom - height);
					break;
				case 1:
					point.y = ((centerRect.bottom + centerRect.top - height) / 2);
					break;
				case 2:
					point.y = (lowerRect.top);
					break;
			}

			// x is centred on the anchor with a single rounding step, then clamped as in
			// calcPositionAroundRect.
			point.x = ((anchorBounds.right + anchorBounds.left - width) / 2);
			if (point.x < marginButton) {
				point.x = marginButton;
			}

			if (point.x + width > containerRect.right - marginButton) {
				point.x = (containerRect.right - marginButton - width);
			}
			return point;
		}

		int side;	// 0: left of, 1: over, 2: right of the anchor
		// The side is chosen by comparing region widths, not by testing fit: ties go to left, and
		// right beats centre only when it is at least as wide as the popup. For example, widths
		// left 50, centre 400 and right 300 with a 350 px popup give centre.
		if(leftRect.width() >= centerVerticalRect.width()) {
			if(leftRect.width() >= rightRect.width()) {
				side = 0;
			}
			else {
				side = 2;
			}
		}
		else if(rightRect.width() < centerVerticalRect.width()) {
			if(rightRect.width() >= leftRect.width()) {
				if(rightRect.width() >= width) {
					side = 2;
				}
				else {
					side = 1;
				}
			}
			else {
				leftRect.width();
				side = 1;
			}
		}
		else {
			side = 2;
		}

		Point p = new Point();
		// The height limit here comes from the display size, not visibleRect. A taller popup is
		// shrunk and contentPopup's own height is set to match; for example, display height 1920,
		// visibleRect.top 200 and margin 18 cap it at 1684.
		activity.getWindowManager().getDefaultDisplay().getSize(p);

		int windowHeight = p.y - visibleRect.top - marginButton* 2;
		if (height > windowHeight) {
			contentPopup.setHeight(windowHeight);  // popup is always included position-Y of height
			height = windowHeight;
		}

		// y is centred on the anchor, then kept between visibleRect.top plus margin and the
		// display bottom minus margin.
		point.y = (anchorBounds.top + anchorBounds.bottom - height)/2;
		if(point.y < visibleRect.top + marginButton ) {
			point.y = visibleRect.top + marginButton;
		}
		if(point.y + height > p.y - marginButton) {
			point.y = p.y - marginButton - height;
		}

		// For each side, x is clamped only on the container edges it can cross, each with
		// marginButton.
		switch(side) {
			case 0:
				point.x = (leftRect.right - width);
				if(point.x < containerRect.left + marginButton) {
					point.x = containerRect.left + marginButton;
				}
				break;
			case 1:
				point.x = ((centerVerticalRect.right + centerVerticalRect.left - width) / 2);
				if(point.x < containerRect.left + marginButton) {
					point.x = containerRect.left + marginButton;
				} else if (point.x + width > containerRect.right - marginButton) {
					point.x = containerRect.right - marginButton - width;
				}
				break;
			case 2:
				point.x = (rightRect.left);
				if (point.x + width > containerRect.right - marginButton) {
					point.x = containerRect.right - marginButton - width;
				}
				break;
		}

		return point;
	}

	public boolean prepareButtons() {
		// offer the "more" button when the extra popup has items
		if (this.contentPopup.buttonCount != 0) {
			addButton(5);
		}
		// The result is false only when contentPopup has no items and every id passed to addButton
		// was filtered out; rebuild then stops.
		return this.buttonCount != 0;
	}

	protected void openHyperlink() {
		// Uses the link the hyperlink API currently reports, and does nothing when none is in use.
		// Only the prefixes HTTP and Http are lowered to http; other mixed cases pass through
		// unchanged.
		LinkInfo info = HyperLinkAPI.getInstance().getLinkInfo();
		if (info == null || info.isUsed == false) {
			return;
		}

		String link = info.hyperLink;
		if ((link.startsWith("HTTP")) || (link.startsWith("Http"))) {
			link = link.replaceFirst("H(TTP|ttp)", "http");
		}

		HyperLinkAPI.getInstance().openLink(this.activity, link);
	}

	protected void onButtonClick(int actionId) {
		// beforeAction runs for every id except more, and never in view mode. Every case ends in
		// the dismiss at the bottom except select all, which dismisses itself and then calls
		// finishEdit.
		if ((!this.frame.isViewMode()) && (actionId != 5)) {
			beforeAction();
		}

		switch (actionId) {
			case 1: {	// copy
				// This local docType is the editor's selected object type and shadows the field;
				// this.docType below is the document type.
				final int docType = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().eObjectType;

				// 197 - 199: SmartArt objects
				if ((B2BConfig.alwaysDisabled2() == false) &&
						((docType == 197) ||
								(docType == 198) ||
								(docType == 199))) {

					if(B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.companyType) {
						ToastHelper.show(this.activity, "No copy/paste support for smart art");
					}
				} else {
					// For document type 1, the tested caret status bit must be set. Otherwise a
					// cannot-copy toast appears, onAfterCopy is skipped and only the final dismiss
					// runs.
					if (this.docType == 1) {

						int el = EditAPI.getInstance().getCaretInfo().statusOp;
						if ((el & 0x400000) == 0) {
							ToastHelper.show(this.activity, this.activity.getString(StringRes.word_cannot_copy));
							break;
						} else {
							EditAPI.getInstance().undo();
						}
					} else {
						EditAPI.getInstance().undo();
					}

					// Subclass hook; it is empty here.
					onAfterCopy();
				}
				break;
			}
			case 2: {	// cut
				final int docType = EvInterface.getInterface().IGetBWPGrapAttrInfo_Editor().eObjectType;

				if ((B2BConfig.alwaysDisabled2() == false) &&
						((docType == 197) ||
								(docType == 198) ||
								(docType == 199))) {

					if(B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.companyType) {
						ToastHelper.show(this.activity, "No copy/paste support for smart art");
					}
				} else {
					// For document type 1, a clear status bit shows a cannot-cut toast, and
					// resumeKeyInput is skipped.
					if (this.docType == 1) {
						int el = EditAPI.getInstance().getCaretInfo().statusOp;
						if ((el & 0x800000) == 0) {
							ToastHelper.show(this.activity, this.activity.getString(StringRes.word_cannot_cut));
							break;
						}
					}

					EditAPI.getInstance().redo();

					resumeKeyInput();
				}
				break;
			}
			case 3: {	// delete
				EditAPI.getInstance().deleteSelection();
				break;
			}
			case 16:	// select all
			{
				dismiss();
				finishEdit();
				return;
			}
			case 17:
			{
				// Ids 17 and 21 send the same frame event.
				this.frame.onEvent(15, 0, 0, 0, 0, 0);
				break;
			}
			case 18: {	// hyperlink
				// The link opens only when notes are enabled, which addButton already requires for
				// this button to exist.
				if(FeatureFlags.isNoteEnabled()) {
					openHyperlink();
				}

				break;
			}
			case 21:
			{
				this.frame.onEvent(15, 0, 0, 0, 0, 0);
				break;
			}
			case 5:		// more
			{
				// Hides the edit panel and the soft keyboard, then opens contentPopup inside the
				// anchor area. The dismiss after the switch finds the row still showing, so it
				// closes the row and leaves contentPopup open.
				this.frame.onActivityMessage(PhBaseDefine.ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, 0);

				if (this.contentPopup != null && this.contentPopup.buttonCount > 0) {
					Point pt = calcPositionInRect(this.contentPopup.getWidth(), this.contentPopup.getHeight());
					View focusView = this.activity.getCurrentFocus();
					if (focusView != null) {
						InputMethodUtil.hideSoftInput(this.activity, focusView.getWindowToken());
					}
					this.contentPopup.showAtLocation(this.anchorView, Gravity.NO_GRAVITY, pt.x, pt.y);
				}
				break;
			}
			default:
				// Other ids, for example 4, 12, 14, 19, 20 and 100, are passed to the frame.
				this.frame.showSearchMenuIfNeeded(actionId);
		}
		dismiss();
	}

	protected void onAfterCopy() {
	}

	protected void finishEdit() {
		// Selects everything, then shows the popup again for the new selection, except in document
		// type 5; show posts a fresh rebuild.
		EditAPI.getInstance().selectAll();

		if (this.docType != 5) {
			show();
		}
	}

	public void release() {
		// Teardown: cancels the queued rebuild, releases contentPopup and drops the views and
		// rects. With activity and anchorView now null, a later show returns at its first check.
		if ((this.handler != null) && (this.showTask != null)) {
			this.handler.removeCallbacks(this.showTask);
		}
		this.showTask = null;
		this.handler = null;

		if (this.contentPopup != null) {
			this.contentPopup.release();
		}
		this.contentPopup = null;

		if (this.scrollView != null) {
			this.scrollView.removeAllViews();
		}

		if (this.rootLayout != null) {
			this.rootLayout.removeAllViews();
		}

		this.activity = null;
		this.objectState = null;
		this.anchorView = null;
		this.buttonRow = null;
		this.scrollView = null;
		this.rootLayout = null;

		this.visibleRect = null;
		this.buttonIds = null;
	}
}
