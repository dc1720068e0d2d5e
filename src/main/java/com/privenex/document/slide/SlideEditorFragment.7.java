package com.privenex.document.slide;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import app.config.FeatureFlags;
import app.log.AppLog;
import app.util.DisplayUtil;
import com.privenex.common.event.KeyForwarder;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.slide.dualview.SlideShowExternalDisplay;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// Slide editor fragment: slide manage panel, slide show start popup and editor event handling.
public class SlideEditorFragment extends BaseEditorFragment implements DocumentActionBar2.ModeChecker,
		EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE,
		E.EV_MOVE_TYPE, KeyForwarder.KeyCallback, View.OnLongClickListener, SlideShowCallback, View.OnClickListener {

	protected Button firstButton;
	protected Button currentPageButton;
	protected Button actionButton;

	protected SlideShowExternalDisplay dualView = null;

	protected ImageButton toggleButton = null;
	private ArrayList<SlideItem> slideItems;

	protected boolean slideManageShown = true;

	public boolean isPreviewMode = false;
	protected boolean isSelectionMode = false;

	private LinearLayout slideManageLayout = null;
	private View dragView = null;
	private HorizontalListView horizontalList = null;
	private ListView verticalList = null;

	private SlideDragNDropAdapter slideAdapter = null;

	private PopupWindow popupWindow = null;
	private View anchorView = null;
	private int popupAnchorIndex = -1;
	private int anchorX = 0;
	private int anchorY = 0;

	private View fadingPanel = null;
	private boolean popupDismissed = false;
	private boolean dragActive = false;
	private boolean isEditLocked = false;

	private ImageView memoIconFirst = null;
	private ImageView downArrow = null;
	private ImageView firstArrow = null;
	private ImageView landscapeAddButton = null;

	private boolean autoRotateDisabled = false;

	protected int continuePageMode = 0;

	private int lastPageIndex = -1;
	private int firstSelectedPage = -1;
	private int endPage = -1;

	private SlideLayoutImageView layoutImageA = null;
	private SlideLayoutImageView contentLayoutView = null;
	private SlideLayoutImageView layoutImageC = null;
	private SlideLayoutImageView footerLayoutImage = null;
	private SlideLayoutImageView captionLayoutView = null;
	private Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		// A finished animation leaves the view VISIBLE, so the close animation hides the panel
		// here.
		@Override
		public void onAnimationEnd(Animation animation) {
			if (slideManageLayout != null) {
				slideManageLayout.setVisibility(android.view.View.GONE);
			}
		}
	};

	private DelayHandler delayHandler = new DelayHandler(this);
	private SlideAnimHandler bitmapHandler = new SlideAnimHandler();
	private SlideListHandler autoScroller = new SlideListHandler();
	private View.OnClickListener slideManagePopupClickListener;
	private AnimationHandler mainHandler = new AnimationHandler(this);
	protected boolean isNoteChanged = false;

	/**
	 * One entry of the slide panel: list position, page number, checked state and thumbnail.
	 */
	public static class SlideItem {
		public int slideId;
		public Bitmap thumbnail;
		public boolean checked = false;
		public int position;
		public int pageNumber;

		public SlideItem(int position, int pageNumber, boolean checked) {
			this.position = position;
			this.pageNumber = pageNumber;
			this.checked = checked;
		}

		public void setThumbnail(Bitmap thumbnail) {
			this.thumbnail = thumbnail;
		}

		public int getSlideId() {
			return slideId;
		}

		public Bitmap getThumbnail() {
			return thumbnail;
		}

		public boolean isChecked() {
			return checked;
		}

		public int getPageNumber() {
			return pageNumber;
		}
	}

	private static class AnimationHandler extends Handler {
		/**
		 * The weak reference keeps queued messages from holding the fragment; messages arriving
		 * after it is collected are dropped.
		 */
		private final WeakReference<SlideEditorFragment> owner;

		AnimationHandler(SlideEditorFragment editor) {
			owner = new WeakReference<>(editor);
		}

		@Override
		public void handleMessage(Message message) {
			SlideEditorFragment editor = owner.get();
			if (editor != null) {
				editor.handleAnimationMessage(message);
			}
		}
	}

	private int lastPage2 = -1;
	protected SlideEventHandler eventHandler = new SlideEventHandler(this);

	public void onEditModeChanged(int mode) {
		// Only mode 7 re-enables drag, selection, move and the panel buttons; other modes leave
		// them unchanged.
		if (mode == 7) {
			((SlideDragNDropHorizontalListView) horizontalList).setDragNDropEnable(true);
			((SlideDragNDropHorizontalListView) horizontalList).setSlideSelectEnable(true);
			((SlideDragNDropHorizontalListView) horizontalList).setSlideMoveEnable(true);
			((SlideDragNDropListView) verticalList).setDragNDropEnable(true);
			((SlideDragNDropListView) verticalList).setSlideSelectEnable(true);
			((SlideDragNDropListView) verticalList).setSlideMoveEnable(true);
			memoIconFirst.setEnabled(true);
			downArrow.setEnabled(true);
			firstArrow.setEnabled(true);
			landscapeAddButton.setEnabled(true);
		}
	}

	// Video
	private void openVideo(String path) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse(path), "video/*");
		// Throws if no installed app can view video at this URI.
		startActivity(intent);
	}

	private void moveSlide(int from, int to) {
		if (slideItems != null) {
			// `to` indexes the list after removal, so moving 0 to 2 in [A, B, C] gives [B, C, A].
			// Out-of-range indexes throw, and a null list is ignored.
			SlideItem item = slideItems.remove(from);
			slideItems.add(to, item);
		}
	}

	public void showSlideStartPopup(View anchor) {
		if (this.panelController.isOpened()) {
			this.panelController.close();
		}

		this.closeOpenMenus();
		// A second call while the popup is showing only dismisses it, so the method acts as a
		// toggle.
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			this.popupWindow = null;
			this.popupDismissed = true;
		} else {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService2("layout_inflater");
			View contentView = inflater.inflate(LayoutRes.slide_show_start_page_popup, null);
			this.popupWindow = new PopupWindow(contentView);
			this.popupWindow.setBackgroundDrawable(this.getResources().getDrawable(DrawableRes.popover_bg));
			this.popupWindow.setOutsideTouchable(true);
			this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					SlideEditorFragment.this.firstArrow.setSelected(false);
					SlideEditorFragment.this.memoIconFirst.setSelected(false);
					SlideEditorFragment.this.popupWindow = null;
					SlideEditorFragment.this.popupDismissed = true;
				}
			});
			this.firstButton = (Button) contentView.findViewById(IdRes.slide_show_start_first_page);
			this.currentPageButton = (Button) contentView.findViewById(IdRes.slide_show_start_current_page);
			this.actionButton = (Button) contentView.findViewById(IdRes.slide_show_start_allocate_page);
			this.firstButton.setSingleLine();
			this.currentPageButton.setSingleLine();
			this.actionButton.setSingleLine();
			// Measuring with 0 (unspecified) gives the content its natural size. Background
			// padding is then added, so 200 px content with 10 px side padding gives a 220 px wide
			// popup.
			contentView.measure(0, 0);
			int width = contentView.getMeasuredWidth();
			int height = contentView.getMeasuredHeight();
			Rect bg = new Rect();
			this.popupWindow.getBackground().getPadding(bg);
			this.popupWindow.setWidth(bg.left + width + bg.right);
			this.popupWindow.setHeight(bg.top + height + bg.bottom);
			this.firstButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// dismiss runs the dismiss listener, which clears popupWindow and the selected
					// states before the show starts.
					SlideEditorFragment.this.popupWindow.dismiss();
					if (SlideEditorFragment.this.dualView.hasExternalDisplay()) {
						// The range is cleared to -1, -1 so a previously allocated range does not
						// limit a show started from here.
						SlideEditorFragment.this.setSlideShowRange(-1, -1);
						SlideEditorFragment.this.showSlideShowChooser(0);
					} else {
						SlideEditorFragment.this.setSlideShowRange(-1, -1);
						SlideEditorFragment.this.startSlideShowAt(0);
					}

				}
			});
			this.currentPageButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					SlideEditorFragment.this.popupWindow.dismiss();
					if (SlideEditorFragment.this.dualView.hasExternalDisplay()) {
						SlideEditorFragment.this.setSlideShowRange(-1, -1);
						SlideEditorFragment.this.showSlideShowChooser(SlideEditorFragment.this.evInterface.IGetConfig().nCurPage);
					} else {
						SlideEditorFragment.this.setSlideShowRange(-1, -1);
						SlideEditorFragment.this.startSlideShowAt(SlideEditorFragment.this.evInterface.IGetConfig().nCurPage);
					}

				}
			});
			this.actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SlideEditorFragment.this.popupWindow.dismiss();
					SlideEditorFragment.this.showAllocatePage();
				}
			});
			int[] location = new int[2];
			anchor.getLocationInWindow(location);
			// When getOrientation() is 1, the popup sits above the anchor, right-aligned, 10 dp
			// clear of it. Otherwise it sits to the anchor's right with bottom edges aligned.
			if (this.getOrientation() == 1) {
				this.popupWindow.showAtLocation(contentView, Gravity.TOP | Gravity.LEFT, location[0] + anchor.getWidth() - width, location[1] - height - DisplayUtil.dipToPx(this, 10.0F));
				this.memoIconFirst.setSelected(true);
			} else {
				this.popupWindow.showAtLocation(contentView, Gravity.TOP | Gravity.LEFT, location[0] + anchor.getWidth(), location[1] + anchor.getHeight() - height);
				this.firstArrow.setSelected(true);
			}
			if (this.isSupported()) {
				this.onLayoutRefresh();
			}
		}
	}

	protected void onBeforeSurfaceChanged(int paramPrevOrientation, int preHeight, int paramCurOrientation, int curHeight) {
		this.isNoteChanged = false;
		if (this.getOrientation() == 1) {
			// Same orientation, but the surface shrank by more than the toggle button height plus
			// 100 dp. The menu button is hidden and an open panel is closed without animation.
			if (paramPrevOrientation == paramCurOrientation && curHeight < preHeight && preHeight - curHeight > this.toggleButton.getHeight() + DisplayUtil.dipToPx(this, 100.0F)) {
				this.hideSlideMenuButton();
				AppLog.logWarning("PPTMainFragment", "***onBeforeSurfaceChanged calling onShowPSlideManage(false)");
				if (this.slideManageShown) {
					// Records that this call closed the panel; it is reset to false at the start
					// of every call.
					this.isNoteChanged = true;
					this.closeSlideManage(true, false);
				}

				if (this.isPreviewMode && B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
					this.showPortraitManage();
				}
			}

			if (paramPrevOrientation != paramCurOrientation) {
				Display display = this.getWindowManagerService().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int hideOffset = this.toggleButton.getHeight() + DisplayUtil.dipToPx(this, 100.0F);
				// After a rotation the panel comes back only if the screen height exceeds the new
				// surface height by less than that same threshold.
				if (size.y - curHeight < hideOffset) {
					this.showSlideMenuButton();
					if (this.slideManageShown) {
						AppLog.logWarning("PPTMainFragment", "***onBeforeSurfaceChanged calling onShowPSlideManage()");
						this.showPortraitManage();
					}
				}
			}

		}
	}

	private void insertSlide(int position, int targetState) {
		int t_nSlideDstPage;
		// Destination page is targetState + 1 for document type 5 and targetState + 2 otherwise;
		// with targetState 3 that is 4 or 5.
		if (documentInfo.getDocType() == 5) {
			t_nSlideDstPage = targetState + 1;
		} else {
			t_nSlideDstPage = targetState + 2;
		}

		EV.PPTSLIDE_PAGE_LIST m_sList = this.evInterface.EV().getPptslidePageList();
		// The adapter's selected position is 0-based, so +1 turns it into the 1-based page number
		// the engine uses.
		this.evInterface.ISlideManage(1, this.slideAdapter.getSelectedPosition() + 1, 0, position, t_nSlideDstPage, m_sList);
		this.resetAutoScroll();
		this.dismissPopups();
	}

	@Override
	public void prepareDialog(int dialogId, Dialog dialog) {
		super.prepareDialog(dialogId, dialog);
		// Dialog 39 is refreshed after the superclass has prepared it.
		if (dialogId == 39) {
			this.refreshDialog(dialogId);
		}

	}

	/**
	 * Auto-scroll and pending bitmap work are stopped even if the panel is already hidden. Returns
	 * true only when the panel was visible.
	 */
	public boolean closeSlideManage(boolean anim, boolean state) {
		this.isSelectionMode = false;
		autoScroller.stopScroll();
		bitmapHandler.clear();
		if (this.slideManageLayout.getVisibility() == 0) {
			// With animation, GONE is set later by animationEndListener; without it, visibility
			// changes at once.
			if (state) {
				slideManageCloseAnimation.setAnimationListener(this.animationEndListener);
				this.slideManageLayout.startAnimation(slideManageCloseAnimation);
			} else {
				this.slideManageLayout.setVisibility(8);
			}

			// Only this flag clears slideManageShown; the second flag only chooses animated or
			// immediate hiding.
			if (anim) {
				this.slideManageShown = false;
			}

			if (B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER && this.getOrientation() == 1) {
				this.isPreviewMode = false;
			}

			this.toggleButton.setImageDrawable(this.getResources().getDrawable(DrawableRes.slidemanage_open_btn_image));
			this.toggleButton.setContentDescription(this.getString(StringRes.slide_ani_menu_out));
			return true;
		} else {
			return false;
		}
	}

	private void refreshSlideAdapter(AdapterView<ListAdapter> adapter) {
		// Nothing is refreshed if the list, adapter, engine interface or main handler is missing.
		if (adapter != null) {
			ListAdapter listAdapter = this.slideAdapter;
			if (listAdapter != null) {
				EvInterface evInterface = this.evInterface;
				if (evInterface != null) {
					Handler handler = this.mainHandler;
					if (handler != null) {
						if (listAdapter instanceof SlideDragNDropAdapter) {
							SlideDragNDropAdapter slideAdapter = (SlideDragNDropAdapter) listAdapter;
							// nCurPage is 1-based and the adapter position 0-based, so page 1
							// selects item 0.
							slideAdapter.setSelectedPosition(evInterface.IGetConfig().nCurPage - 1, false);
							autoScroller.setScrollEnabled(false);
							autoScroller.startScroll(250);
							// The adapter is set before the list's selected item, so the selection
							// applies to the newly bound data.
							adapter.setAdapter(slideAdapter);
							if (adapter instanceof SlideDragNDropListView) {
								SlideDragNDropListView dragListview = (SlideDragNDropListView) adapter;
								dragListview.setSelectedItem(slideAdapter.getSelectedPosition());
							} else if (adapter instanceof HorizontalListView) {
								SlideDragNDropHorizontalListView hListView = (SlideDragNDropHorizontalListView) adapter;
								hListView.setSelectedItem(slideAdapter.getSelectedPosition());
							}
						}
					}
				}
			}
		}

	}

	public void showSlideManagePopup(View anchor, int position) {
		// Does nothing unless the anchor is non-null, no popup is already open, the document is
		// not in viewer mode and editing is not blocked.
		if (anchor != null && this.popupWindow == null && !documentInfo.isViewerMode() && !this.isEditBlocked()) {
			this.anchorView = anchor;
			this.popupAnchorIndex = position;
			int[] location = new int[2];
			anchor.getLocationInWindow(location);
			this.anchorX = location[0];
			this.anchorY = location[1];
			int popupWidth = DisplayUtil.dipToPx(this, 322.33002F);
			int popupHeight = DisplayUtil.dipToPx(this, 40.0F);
			View contentView = ((LayoutInflater) this.getSystemService2("layout_inflater"))
					.inflate(LayoutRes.slide_manage_popup, null);
			// A single slide can be neither cut nor deleted
			if (this.slideAdapter.getCount() == 1) {
				contentView.findViewById(IdRes.slide_manage_popup_cut).setVisibility(8);
				// With one slide, cut and delete are hidden and 55 dp is taken off for each. For
				// example, 322.33 dp becomes 212.33 dp, and 157.33 dp if paste is also hidden
				// below.
				int reducedWidth = popupWidth - DisplayUtil.dipToPx(this, 55.0F);
				contentView.findViewById(IdRes.slide_manage_popup_delete).setVisibility(8);
				popupWidth = reducedWidth - DisplayUtil.dipToPx(this, 55.0F);
			}
			// Paste stays visible only when autoRotateDisabled is true; otherwise it is hidden and
			// its 55 dp slot is removed from the width.
			if (!this.autoRotateDisabled) {
				contentView.findViewById(IdRes.slide_manage_popup_paste).setVisibility(8);
				popupWidth -= DisplayUtil.dipToPx(this, 55.0F);
			}
			this.popupWindow = this.createPopup(contentView, popupWidth, popupHeight);
			int[] popupLocation = new int[2];
			this.computePopupLocation(popupLocation, anchor, popupWidth, popupHeight, 0);
			this.popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, popupLocation[0], popupLocation[1]);
			contentView.findViewById(IdRes.slide_manage_popup_cut).setOnClickListener(this.slideManagePopupClickListener);
			contentView.findViewById(IdRes.slide_manage_popup_copy).setOnClickListener(this.slideManagePopupClickListener);
			contentView.findViewById(IdRes.slide_manage_popup_paste).setOnClickListener(this.slideManagePopupClickListener);
			contentView.findViewById(IdRes.slide_manage_popup_delete).setOnClickListener(this.slideManagePopupClickListener);
			contentView.findViewById(IdRes.slide_manage_popup_more).setOnClickListener(this.slideManagePopupClickListener);
		}
	}

	@Override
	public int onEditorEvent(int nEvent, int nParam1, int nParam2, int nParam3, int nParam4, Object pParam) {
		// Handled events return 1 unless a case returns its own value; unknown events go entirely
		// to the superclass.
		switch (nEvent) {
		case 5:
			checkLayoutChanged(nParam1, nParam2, nParam3, nParam4);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// An edit lock is released only on this event in portrait. Screen mode becomes 1
				// while the fading panel is visible; otherwise it is 1 unless a drag is active.
				if (isEditLocked) {
					isEditLocked = false;
					if (fadingPanel.getVisibility() == android.view.View.VISIBLE) {
						this.evInterface.ISetScreenMode(1);
					} else {
						this.evInterface.ISetScreenMode(!dragActive ? 1 : 0);
					}
				}
			}
			super.onEditorEvent(nEvent, nParam1, nParam2, nParam3, nParam4, pParam);
			if (this.slideManageLayout.getVisibility() == android.view.View.VISIBLE) {
				// Posted so the panel relayouts after the superclass has processed the layout
				// change.
				this.slideManageLayout.post(new Runnable() {
					@Override
					public void run() {
						SlideEditorFragment.this.slideManageLayout.requestLayout();
					}
				});
			}
			break;
		case 9:
			hideFadingPanel();
			if (!FeatureFlags.isCompanyEnabled()) {
				onShowIme();
			}
			floatingToolbar.hide();
			if (this.panelController != null) {
				this.getDocumentView().setChangekeyboradtoPanel(true);
				if (this.getDocumentView().getGestureProc().getContextPopup().isShowing()) {
					this.getDocumentView().getGestureProc().getContextPopup().dismiss();
				}
			}
			super.onEditorEvent(nEvent, nParam1, nParam2, nParam3, nParam4, pParam);
			break;
		case 12:
			onBeforeSurfaceChanged(nParam1, nParam2, nParam3, nParam4);
			super.onEditorEvent(nEvent, nParam1, nParam2, nParam3, nParam4, pParam);
			break;
		case 15:
			this.hideFadingPanel();
			// pParam must be an Integer; a null value throws on unboxing.
			this.restoreMemoState((Integer) pParam);
			break;
		case 41:
			// Zero disables drag, selection, move and the panel buttons, and only this branch
			// forwards the event to the superclass.
			if (nParam1 == 0) {
				((SlideDragNDropHorizontalListView) this.horizontalList).setDragNDropEnable(false);
				((SlideDragNDropHorizontalListView) this.horizontalList).setSlideSelectEnable(false);
				((SlideDragNDropHorizontalListView) this.horizontalList).setSlideMoveEnable(false);
				((SlideDragNDropListView) this.verticalList).setDragNDropEnable(false);
				((SlideDragNDropListView) this.verticalList).setSlideSelectEnable(false);
				((SlideDragNDropListView) this.verticalList).setSlideMoveEnable(false);
				this.memoIconFirst.setEnabled(false);
				this.downArrow.setEnabled(false);
				this.firstArrow.setEnabled(false);
				this.landscapeAddButton.setEnabled(false);
				super.onEditorEvent(nEvent, nParam1, nParam2, nParam3, nParam4, pParam);
			} else {
				((SlideDragNDropHorizontalListView) this.horizontalList).setDragNDropEnable(true);
				((SlideDragNDropHorizontalListView) this.horizontalList).setSlideSelectEnable(true);
				((SlideDragNDropHorizontalListView) this.horizontalList).setSlideMoveEnable(true);
				((SlideDragNDropListView) this.verticalList).setDragNDropEnable(true);
				((SlideDragNDropListView) this.verticalList).setSlideSelectEnable(true);
				((SlideDragNDropListView) this.verticalList).setSlideMoveEnable(true);
				this.memoIconFirst.setEnabled(true);
				this.downArrow.setEnabled(true);
				this.firstArrow.setEnabled(true);
				this.landscapeAddButton.setEnabled(true);
			}
			break;
		case 45: {
			if (this.slideAdapter instanceof SlideDragNDropAdapter) {
				SlideDragNDropAdapter adapter = (SlideDragNDropAdapter) this.slideAdapter;
				// Returns 0 while the selected thumbnail has not been drawn yet.
				if (!adapter.isSelectedDrawn()) {
					return 0;
				}
			}
			break;
		}
		case 49:
		{
			if (getOrientation() != 2) {
				// Skipped when getOrientation() is 2. Pen modes always relayout; other modes
				// relayout unless in find mode or without a panel controller.
				if (getActionMode() != PhBaseDefine.PhActionMode.PEN_DRAW && getActionMode() != PhBaseDefine.PhActionMode.PEN_HIGHLIGHT && getActionMode() != PhBaseDefine.PhActionMode.PEN_RULER) {
					if (getActionMode() != PhBaseDefine.PhActionMode.FIND && this.panelController != null) {
						surfaceView.requestLayout();
						surfaceView.clearFocus();
					}
				} else {
					surfaceView.requestLayout();
					surfaceView.clearFocus();
				}
			}
			break;
		}
		case 53:
			startAnimationAdd();
			break;
		case 54:
			dismissDialogIfShowing();
			break;
		case 61:
			startAnimationList();
			break;
		case 67:
			if (this.getVideoFrame() != null) {
				return this.getVideoFrame().getVideoStatus();
			}
			return 0;
		case 68:
			// Returns 1 when playback starts and 0 otherwise.
			return playVideo(nParam1, nParam2) ? 1 : 0;
		case 69:
			if (this.getVideoFrame() != null) {
				this.getVideoFrame().setVideoStatus((Integer) pParam);
			}
			break;
		default:
			return super.onEditorEvent(nEvent, nParam1, nParam2, nParam3, nParam4, pParam);
		}
		return 1;
	}

	public void toggleSlideManage(final View anchor) {
		closeOpenMenus();
		int orientation = 0;
		if (slideManageLayout.getVisibility() == View.VISIBLE) {
			AppLog.logWarning("PPTMainFragment", "***onClickSlideManageOpenCloseBtn calling onShowPSlideManage(true)");
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				orientation = 1;
			}
			int w = getDocumentView().getBitmapWidth();
			// The panel is about to disappear, so the engine is told the screen is taller by the
			// panel's height before the close starts.
			int h = getDocumentView().getBitmapHeight() + slideManageLayout.getHeight();
			evInterface.IChangeScreen(orientation, w, h, 0);
			closeSlideManage(true, true);
		} else {
			AppLog.logWarning("PPTMainFragment", "***OnActionBarEvent calling onShowPSlideManage()");
			if (floatingToolbar.isShowing()) {
				floatingToolbar.hide();
			}
			final ImageView imageView = (ImageView) findView(IdRes.EvBaseView_dummy_imgview);
			Bitmap bitmap = null;
			// Show a snapshot of the current page while the panel opens
			synchronized (surfaceView.bitmapLock) {
				Bitmap privateBitmap = surfaceView.getPrivateBitmap();
				if (privateBitmap != null && !privateBitmap.isRecycled()) {
					// A copy is shown so the placeholder never shares the surface's bitmap; the
					// copy is recycled in the posted runnable.
					bitmap = Bitmap.createBitmap(privateBitmap);
				}
			}
			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				imageView.setVisibility(View.VISIBLE);
			}
			final Bitmap snapshot = bitmap;
			// Posted so the snapshot is drawn before the panel opens. The placeholder is hidden
			// and the copy recycled only after showPortraitManage runs.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					showPortraitManage();
					ImageView imageView = (ImageView) findView(IdRes.EvBaseView_dummy_imgview);
					if (imageView != null) {
						imageView.setVisibility(View.GONE);
					}
					if(snapshot != null) {
						snapshot.recycle();
					}
				}
			});
		}
	}
}
