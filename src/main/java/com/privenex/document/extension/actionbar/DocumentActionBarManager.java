/*
 * Builds and coordinates the action bar, find bar, popup, drawing toolbar and page-move view for
 * one kind of document fragment, picked by which constructor is called. Each constructor calls the
 * superclass first and then fills the inherited slots through protected factory methods that
 * subclasses can override. Mode changes, menu toggles, back handling and commands go through
 * overrides that act on the PDF free-draw bar or the pen toolbar first and then hand off to the
 * superclass. Only the PDF constructor sets pdfBar, and only the word, slide, sheet and
 * WordViewerFragment constructors set fragmentBar, so most uses test them for null.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.os.Handler;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.hwp.HwpActionBar;
import com.privenex.document.pdf.PdfActionBar;
import com.privenex.document.sheet.SheetActionBar;
import com.privenex.document.sheet.SheetPenToolbar;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.SlideActionBar;
import com.privenex.document.slide.SlideHighlightActionBar;
import com.privenex.document.viewer.ViewerFragment;
import com.privenex.document.word.PageMoveView;
import com.privenex.document.hwp.WordViewerFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.pdf.FindReplacePanel;
import com.privenex.document.pdf.PdfPageMoveBar;
import com.privenex.document.sheet.SheetFindReplacePanel;
import com.privenex.document.sheet.SheetPenExtraToolbar;
import com.privenex.document.slide.SlideEditorFragment;
import com.privenex.document.slide.SlideFindReplaceBar;
import com.privenex.document.slide.SlidePageMove;
import com.privenex.document.slide.SlideDrawActionBar;
import com.privenex.document.viewer.ViewerBaseFragment;
import com.privenex.document.viewer.ViewerBasicActionBar;
import com.privenex.document.word.WordEditActionBar;
import com.privenex.document.word.WordItemSelectHandler;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.document.word.WordDocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.ole.OleViewerFragment;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.UIMenuFilter;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkSession;
import com.privenex.sdk.UIMenu;


public class DocumentActionBarManager extends ActionBarManager implements ActionBarHost{

	/**
	 * Free-draw annotation toolbar, assigned only by the PdfEditorFragment constructor and null in
	 * every other manager.
	 */
	private FreeDrawToolbar pdfBar;
	/**
	 * Pen toolbar, assigned by the word, slide, sheet and WordViewerFragment constructors and null
	 * for PDF, viewer, OLE and the listener-based constructors.
	 */
	private PenToolbar fragmentBar;

	/**
	 * Word editing setup: the word action bar, a WordItemSelectHandler as search bar, a
	 * PenActionBarController popup built directly rather than through a factory, a pen toolbar and
	 * a PageMoveView.
	 */
	public DocumentActionBarManager(WordDocumentFragment fragment, String title) {
		super(fragment, title);
		actionBar = createWordController(fragment, title);
		searchBar = createWordSelectHandler(fragment);
		popupBar = new PenActionBarController(fragment);

		fragmentBar = createFragmentBar(fragment);
		frame = new PageMoveView(fragment);
	}

	/**
	 * The superclass updates the title first, and the same id is then passed to the pen toolbar as
	 * a mode change.
	 */
	@Override
	public void setTitle(int titleRes) {
		super.setTitle(titleRes);
		if (fragmentBar != null) {
			fragmentBar.onModeChanged(titleRes);
		}
	}

	@Override
	public void onModeChanged(int titleRes) {
		// Only a value of 2 counts as annotation mode, so 2 puts both bars into their annotation
		// layout and any other value into their normal one.
		final boolean isAnnotationMode = titleRes == 2;

		if(pdfBar != null) {
			pdfBar.updateButtonWidths(isAnnotationMode);
			pdfBar.dismissPopup();
			pdfBar.hidePenOptions();
		}

		if(fragmentBar != null) {
			fragmentBar.setLayoutForOrientation(isAnnotationMode);
			fragmentBar.closeOptions();
		}

		// The superclass runs last, after popups and pen options on the local bars are closed.
		super.onModeChanged(titleRes);
	}

	@Override
	public void hideSheet() {
		// The background-change message goes out before any bar is closed, whichever branch runs
		// next.
		fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

		// Close the first open bar; otherwise fall back to the default handling.
		if(fragmentBar != null && fragmentBar.hideToolbar()) {
		} else if(pdfBar != null && pdfBar.hide()) {
		} else if(searchBar != null && searchBar.closeBar(false)) {
			// Once the find bar has closed, viewport events stop going to it and the main action
			// bar is shown again, which undoes what dismissActionBar sets up.
			fragment.setViewportListener(null);
			actionBar.show();
		} else {
			super.hideSheet();
		}
	}

	/**
	 * Slide popup factory; override it to supply a different PenActionBarController for slide
	 * managers.
	 */
	protected PenActionBarController createSlideDelegate(
			DocumentFragment docFragment) {
		return new SlideHighlightActionBar(docFragment);
	}

	@Override
	public boolean isShowingAny() {
		// Short-circuits, so the superclass check is skipped when the pen toolbar or the free-draw
		// bar is already showing.
		return (fragmentBar != null && fragmentBar.isToolbarShowing()) || (pdfBar != null && pdfBar.isToolbarShown()) || super.isShowingAny();
	}

	@Override
	public boolean isShowing() {
		// Reports only the main action bar and ignores the search, popup and drawing bars.
		return actionBar.isShowing();
	}

	/**
	 * Requires fragmentBar to be set, so it can be called only on word, slide, sheet or
	 * WordViewerFragment managers.
	 */
	public boolean isFragmentBarShowing() { return fragmentBar.isToolbarShowing(); }

	public void dismissActionBar() {
		// The back press runs with an options delay of 20, and the delay is set back to 200
		// afterwards.
		if(popupBar != null && popupBar.isOptionsVisible()) {
			popupBar.setOptionsDelay(20);
			popupBar.onBackPressed();
			popupBar.setOptionsDelay(200);
		}
		// Sends viewport events to the search bar and puts it into find-replace; searchBar must be
		// non-null and a FindReplaceBar, or the cast below throws ClassCastException.
		fragment.setViewportListener(searchBar);
		searchBar.setFindBarState(true, false);
		((FindReplaceBar) searchBar).switchFindReplace();
	}

	public int getSelectedIndex() {
		// Casting requires the current bar to be a DocumentActionBar; the manager built with an
		// OptionScreenActionBar may not satisfy this.
		return ((DocumentActionBar) actionBar).getDefaultMode();
	}

	/**
	 * Replaces actionBar with a new OptionScreenActionBar. Because the assignment sits inside the
	 * cast, the listener is attached to the new bar.
	 */
	@Override
	protected void createBar(DocumentFragment host, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type) {
		((OptionScreenActionBar) (actionBar = new OptionScreenActionBar(host, type))).setListener(listener);
	}

	/**
	 * Same as the host overload but built from an Activity.
	 */
	@Override
	protected void createBar(Activity activity, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type) {
		((OptionScreenActionBar) (actionBar = new OptionScreenActionBar(activity, type))).setListener(listener);
	}

	/**
	 * PDF free-draw bar factory, called only from the PdfEditorFragment constructor.
	 */
	protected FreeDrawToolbar createPdfBar(PdfEditorFragment fragment) {
		return new FreeDrawToolbar(fragment);
	}

	/**
	 * Sheet pen toolbar factory; subclasses may return another PenToolbar.
	 */
	protected PenToolbar createSheetFragmentBar(DocumentFragment fragment) {
		return new SheetPenToolbar(fragment);
	}

	/**
	 * Style-aware variant that passes styleType on to the new OptionScreenActionBar.
	 */
	@Override
	protected void createBar(DocumentFragment host, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType) {
		((OptionScreenActionBar) (actionBar = new OptionScreenActionBar(host, type, styleType))).setListener(listener);
	}

	/**
	 * Slide setup builds every part through an overridable factory, with a SlidePageMove as the
	 * frame.
	 */
	public DocumentActionBarManager(SlideEditorFragment fragment, String title) {
		super(fragment, title);
		actionBar = createSlideController(fragment, title);
		searchBar = createSlideFindBar(fragment);
		popupBar = createSlideDelegate(fragment);
		fragmentBar = createSlideFragmentBar(fragment);
		frame = new SlidePageMove(fragment);
	}

	/**
	 * Activity-based style-aware variant of createBar.
	 */
	@Override
	protected void createBar(Activity activity, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType) {
		((OptionScreenActionBar) (actionBar = new OptionScreenActionBar(activity, type, styleType))).setListener(listener);
	}

	/**
	 * Slide pen toolbar factory used by the slide constructor.
	 */
	protected PenToolbar createSlideFragmentBar(DocumentFragment fragment) {
		return new SlideDrawActionBar(fragment);
	}

	/**
	 * Sheet popup factory used by the sheet constructor.
	 */
	protected PenActionBarController createSheetDelegate(DocumentFragment fragment) {
		return new SheetPenExtraToolbar(fragment);
	}

	@Override
	public void onMenuStateChanged(int menuId, boolean isEnable) {
		// Free draw can be blocked by the SDK menu settings for this B2B build
		if ((menuId == R.id.actionbar_draw1
				|| menuId == R.id.actionbar_draw2) && B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) {
			// A missing config or filter lets the menu change go ahead. A filter that hides
			// FREE_DRAW returns before the drawing bars or the superclass are touched.
			SdkConfig config = SdkSession.getInstance().getConfig();
			if (config != null) {
				UIMenuFilter restriction = config.uiMenuFilter;
				if (restriction != null && !restriction.shouldShow(UIMenu.FREE_DRAW)) {
					return;
				}
			}
		}
		// draw1 drives the PDF free-draw bar and returns without calling the superclass, whereas
		// draw2 drives the pen toolbar and then falls through to the superclass.
		if (menuId == R.id.actionbar_draw1 && pdfBar != null) {
			fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			if (isEnable) {
				// new Handler posts to the current thread's looper, so the bar is shown after this
				// call returns and after the annotation toggle below; pdfBar is checked again when
				// the task runs.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						if (pdfBar != null) {
							pdfBar.show();
						}
					}
				});
				DocumentFragment docFragment = fragment;
				// Annotations are switched on only when they are hidden, and the instanceof check
				// skips fragments that are not PDF.
				if (docFragment instanceof PdfEditorFragment && !((PdfEditorFragment) docFragment).isAnnotationShownNow()) {
					((PdfEditorFragment) fragment).toggleAnnotation();
				}
			} else {
				pdfBar.hide();
			}
			return;
		}
		if (menuId == R.id.actionbar_draw2 && fragmentBar != null) {
			// Changes the window's soft-input mode before the pen toolbar toggles.
			activity.getWindow().setSoftInputMode(2);
			fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			if (isEnable) {
				fragmentBar.showToolbarDeferred();
			} else {
				fragmentBar.hideToolbar();
			}
		}
		// Reached for draw2 and for every other menu id that was not filtered out.
		super.onMenuStateChanged(menuId, isEnable);
	}

	/**
	 * Sheet setup takes all of its parts from overridable factories, with a plain PageMoveView as
	 * the frame.
	 */
	public DocumentActionBarManager(SheetEditorFragment fragment, String title) {
		super(fragment, title);
		actionBar = createSheetController(fragment, title);
		searchBar = createSheetFindBar(fragment);
		popupBar = createSheetDelegate(fragment);
		fragmentBar = createSheetFragmentBar(fragment);
		frame = new PageMoveView(fragment);
	}

	/**
	 * PDF setup sets pdfBar instead of a popup or pen toolbar, which leaves fragmentBar and the
	 * popup unset here.
	 */
	public DocumentActionBarManager(PdfEditorFragment fragment, String title) {
		super(fragment, title);
		actionBar = createPdfController(fragment, title);
		searchBar = createPdfFindBar(fragment);
		pdfBar = createPdfBar(fragment);
		frame = new PdfPageMoveBar(fragment);
	}

	/**
	 * HWP viewing setup with a WordItemSelectHandler search bar and a pen toolbar, and no popup
	 * assigned here.
	 */
	public DocumentActionBarManager(WordViewerFragment fragment, String title) {
		super(fragment, title);
		this.actionBar = createHwpController(fragment, title);
		searchBar = createWordSelectHandler(fragment);
		fragmentBar = createFragmentBar(fragment);
		frame = new PageMoveView(fragment);
	}

	@Override
	public void dispatchCommand(ActionBarDefine.ActionBarCmd cmd, Object... params) {
		switch (cmd) {
			case UPDATE_ANNO_PEN_MODE:
				// Needs pdfBar to be set and an Integer at params[0]; the superclass never sees
				// this command.
				pdfBar.applyPenMode(((Integer) params[0]).intValue());
				break;
			case SET_SHEET_PROTECT_STATUS:
				// A true flag hides the pen toolbar, then the superclass handles the command as
				// well. The unboxing is evaluated only when fragmentBar exists, and it throws if
				// params[0] is null.
				if (fragmentBar != null && (Boolean) params[0]) {
					fragmentBar.hideToolbar();
				}
				super.dispatchCommand(cmd, params);
				break;
			// Requires actionBar to be a SlideActionBar and is not passed to the superclass.
			case UPDATE_ACTIONBAR_MASTER:
				((SlideActionBar) actionBar).updateMasterMode();
				break;
			default:
				super.dispatchCommand(cmd, params);
				break;
		}
	}

	/**
	 * Viewer setup with no popup or pen toolbar, so the drawing branches in this class never fire
	 * for it.
	 */
	public DocumentActionBarManager(ViewerFragment fragment, String title) {
		super(fragment, title);
		actionBar = createViewerController(fragment, title);
		searchBar = createWordSelectHandler(fragment);
		frame = new PageMoveView(fragment);
	}

	public DocumentActionBarManager(OleViewerFragment fragment, String title) {
		super(fragment, title);
		// Builds ViewerBasicActionBar directly, so overriding createViewerController does not affect
		// OLE viewers.
		actionBar = new ViewerBasicActionBar(fragment, this, title);
		// Search bar and frame come from the same factories as the other viewers.
		searchBar = createWordSelectHandler(fragment);
		frame = new PageMoveView(fragment);
	}

	@Override
	public DocumentActionBar getDocumentActionBar() {
		// The cast succeeds only when actionBar is a DocumentActionBar.
		return (DocumentActionBar) actionBar;
	}

	/**
	 * Word action bar factory; the manager passes itself so the bar can call back into it.
	 */
	protected WordEditActionBar createWordController(WordDocumentFragment fragment, String title) {
		return new WordEditActionBar(fragment, this, title);
	}

	/**
	 * Simplest viewer setup: it assigns only the action bar and frame, and no search bar here.
	 */
	public DocumentActionBarManager(ViewerBaseFragment fragment, String title) {
		super(fragment, title);
		actionBar = createSimpleViewerController(fragment, title);
		frame = new PageMoveView(fragment);
	}

	protected SlideActionBar createSlideController(SlideEditorFragment fragment, String title) {
		return new SlideActionBar(fragment, this, title);
	}

	protected SheetActionBar createSheetController(SheetEditorFragment fragment, String title) {
		return new SheetActionBar(fragment, this, title);
	}

	protected PdfActionBar createPdfController(PdfEditorFragment fragment, String title) {
		return new PdfActionBar(fragment, this, title);
	}

	/**
	 * Only the superclass constructor runs; pdfBar and fragmentBar stay null, so the overrides in
	 * this class fall through to the superclass.
	 */
	public DocumentActionBarManager(DocumentFragment host, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type) {
		super(host, listener, type);
	}

	/**
	 * HWP action bar factory for WordViewerFragment managers.
	 */
	protected HwpActionBar createHwpController(WordViewerFragment fragment, String title) {
		return new HwpActionBar(fragment, this, title);
	}

	/**
	 * Activity-based counterpart; the drawing bars stay null here too.
	 */
	public DocumentActionBarManager(Activity activity, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type) {
		super(activity, listener, type);
	}

	/**
	 * Viewer bar factory; the OLE constructor builds its bar without calling it.
	 */
	protected DocumentActionBar createViewerController(ViewerFragment fragment, String title) {
		return new ViewerBasicActionBar(fragment, this, title);
	}

	/**
	 * Style-aware host constructor that leaves both drawing bars null.
	 */
	public DocumentActionBarManager(DocumentFragment host, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType) {
		super(host, listener, type, styleType);
	}

	protected DocumentActionBar createSimpleViewerController(ViewerBaseFragment fragment, String title) {
		// The fully qualified name picks the viewer package's DocumentActionBar, which must be a
		// subtype of this package's DocumentActionBar return type.
		return new com.privenex.document.viewer.DocumentActionBar(fragment, this, title);
	}

	/**
	 * Style-aware Activity constructor that leaves both drawing bars null.
	 */
	public DocumentActionBarManager(Activity activity, ActionBarMenuCallback.ActionListener listener, ActionBarDefine.ActionBarType type, GUIStyleInfo.StyleType styleType) {
		super(activity, listener, type, styleType);
	}

	/**
	 * Search-bar factory shared by the word, HWP, viewer and OLE constructors.
	 */
	protected WordItemSelectHandler createWordSelectHandler(BaseViewerFragment fragment) {
		return new WordItemSelectHandler(fragment);
	}

	/**
	 * Slide find bar factory used by the slide constructor.
	 */
	protected SlideFindReplaceBar createSlideFindBar(SlideEditorFragment fragment) {
		return new SlideFindReplaceBar(fragment);
	}

	/**
	 * Sheet find bar factory used by the sheet constructor.
	 */
	protected SheetFindReplacePanel createSheetFindBar(SheetEditorFragment fragment) {
		return new SheetFindReplacePanel(fragment);
	}

	/**
	 * PDF find bar factory used by the PDF constructor.
	 */
	protected FindReplacePanel createPdfFindBar(PdfEditorFragment fragment) {
		return new FindReplacePanel(fragment);
	}

	/**
	 * Default pen toolbar factory used by the word and WordViewerFragment constructors.
	 */
	protected PenToolbar createFragmentBar(DocumentFragment fragment) {
		return new PenToolbar(fragment);
	}
}
