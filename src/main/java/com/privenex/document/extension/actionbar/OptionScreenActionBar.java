/*
 * Builds the title-bar variants for option screens by mapping each ActionBarType to a private
 * BaseBar subclass, and passes any other type to CommandActionBar. Each subclass sets a string
 * resource id, and sometimes a tooltip or icon id, in its constructor. Its showTitle then chooses
 * which of the inherited imageButton and textButton are visible and writes titleResId into
 * titleView. Several bars also accept dispatchCommand updates that change the title, icon or
 * tooltip later. Some of these only store the new id, so it appears on the next showTitle. A few
 * bars send clicks to the host by casting the inherited fragment or activity to a concrete screen
 * class.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;

import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.sheet.activities.SheetCFActivity;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.word.PageLayoutActivity;
import com.privenex.porting.B2BConfig;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;

/**
 * Action bar layer that builds its own bars for the types listed in createBar and hands every
 * other ActionBarType to CommandActionBar.
 */
public class OptionScreenActionBar extends CommandActionBar {

	/**
	 * All four constructors pass their arguments to CommandActionBar unchanged; they differ only
	 * in whether a DocumentFragment or an Activity is given as host, and whether a StyleType is
	 * given.
	 */
	public OptionScreenActionBar(DocumentFragment df, ActionBarType type, StyleType eStyleType) {
		super(df, type, eStyleType);
	}
	
	public OptionScreenActionBar(DocumentFragment df, ActionBarType type) {
		super(df, type);
	}

	public OptionScreenActionBar(Activity activity, ActionBarType type) {
		super(activity, type);
	}

	public OptionScreenActionBar(Activity activity, ActionBarType type, StyleType eStyleType) {
		super(activity, type, eStyleType);
	}
	
	/**
	 * A factory keyed on the bar type. Several types share one class (SLIDE_ANIMATION_ADD and
	 * SLIDE_ANIMATION_EDIT; the three SHEET_NUMBER_LIST types), and those classes set their own
	 * titles. Any type without a case here falls through to the parent's factory, so adding a new
	 * bar here hides any bar the parent builds for the same type.
	 */
	@Override
	protected BaseBar createBar(ActionBarType type) {
		BaseBar baseBar = null;

		switch (type) {
		case SHEET_RESIZE_TABLE:
			baseBar = new SheetResizeTableButton();
			break;
		case INSERT_TABLE:
			baseBar = new InsertTableButton();
			break;
		case RESIZE_IMAGE:
			baseBar = new ResizeImageButton();
			break;
		case ROTATE_OBJ:
			baseBar = new RotateObjButton();
			break;
		case SPLIT_CELL:
			baseBar = new SplitCellButton();
			break;
		case PAGE_LAYOUT:
			baseBar = new PageLayoutButton();
			break;
		case SHEET_SORT:
			baseBar = new SheetSortButton();
			break;
		case CONDITIONAL_FORMAT_ACTIONBAR:
			baseBar = new ConditionalFormatButton();
			break;
		case PAGE_COLUMN:
			baseBar = new PageColumnButton();
			break;
		case PAGE_USER_WATERMARK:
			baseBar = new PageUserWatermarkButton();
			break;
		case PAGE_BACKGROUND:
			baseBar = new PageBackgroundButton();
			break;
		case ALLOCATE_PAGE:
			baseBar = new PrintCustomRangeButton();
			break;
		case INSERT_ONLINE_VIDEO: 
			baseBar = new InsertOnlineVideoButton();
			break; 
		case TRACE_SETTINGS:
			baseBar = new TraceSettingsButton();
			break;
		case SLIDE_ANIMATION_EFFECT:
			baseBar = new SlideAnimationEffectButton();
			break;
		case SLIDE_ANIMATION_ADD:
		case SLIDE_ANIMATION_EDIT:
			baseBar = new SlideAnimationEditButton();
			break;
		case SLIDE_ANIMATION_LIST:
			baseBar = new SlideAnimationListButton();
			break;
		case COMMON_BOOKMARK_SELECT_LIST:
			baseBar = new CommonBookmarkSelectButton();
			break;
		case CF_TEXT_DATE_DUPLICATE:
			baseBar = new CfTextDateDuplicateButton();
			break;
		case SLIDE_BOOKMARK_SELECT_LIST:
			baseBar = new SlideBookmarkSelectButton();
			break;
		case SHEET_NUMBER_LIST:
		case SHEET_NUMBER_LIST_DATE:
		case SHEET_NUMBER_LIST_CURRENCY:
			baseBar = new SheetNumberListButton();
			break;
		case SHEET_CF_ONE_INPUT:
			baseBar = new SheetCfOneInputButton();
			break;
		case EXPORT:
			baseBar = new ExportButton();
			break;
		case CF_MANAGE_RULE:
			baseBar = new CfManageRuleButton();
			break;
		case CF_SCOPE_CHANGE:
			baseBar = new CfScopeChangeButton();
			break;
		case SLIDE_TRANSITION:
			baseBar = new SlideTransitionButton();
			break;
		case PDF_ANNOT_LIST:
			baseBar = new PdfAnnotListButton();
			break;
		case INSERT_HYPERLINK:
			baseBar = new InsertHyperlinkButton();
			break;
		case CHART_LIST:
			baseBar = new ChartListButton();
			break;
		case PAGE_BACKGROUND_OUTLINE_OPTION:
			baseBar = new PageBackgroundOutlineButton();
			break;
		case HEADER_FOOTER:
			baseBar = new HeaderFooterButton();
			break;
		case BOOKMARK:
			baseBar = new BookmarkButton();
			break;
		case SLIDE_LAYOUT:
			baseBar = new SlideLayoutButton();
			break;
		case SHEET_INSERT_FUNCTION:
			baseBar = new InsertFunctionButton();
			break;
		case SHEET_CHART_DATA_RANGE:
			baseBar = new ChartDataRangeButton();
			break;
		default:
			baseBar = super.createBar(type);
			break;
		}
		return baseBar;
	}

	// Sheet Resize Table
	private class SheetResizeTableButton extends BaseBar {

		public SheetResizeTableButton() {
			titleResId = StringRes.sheet_more_popup_resize_table;
		}

		@Override
		public void showTitle() {
			super.showTitle();
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}

		/**
		 * The click is sent to the hosting sheet editor. The cast assumes the fragment is a
		 * SheetEditorFragment and throws ClassCastException for any other host.
		 */
		@Override
		public void onClick(View v) {
			((SheetEditorFragment) fragment).handleMenuCommand(328);
		}

	}

	// Insert Table <--> Table Style 변경 버튼
	private class InsertTableButton extends BaseBar {

		public InsertTableButton() {
			titleResId = StringRes.dm_table_insert;
		}
		
		/**
		 * The command type is ignored; arg[0] must be an Integer or the unboxing cast throws.
		 * Example: passing 2 shows the image button and sets the title to dm_table_insert. Passing
		 * 0 hides both buttons and switches to dm_change_style. Any other value keeps the current
		 * visibility and title id, and the current title is still rewritten.
		 */
		@Override
		public void dispatchCommand(ActionBarCmd type, Object ... arg) {
			int nTableType = (Integer)arg[0];
			
			switch ( nTableType ) {
			case 0:		// CELL 선택
				imageButton.setVisibility(View.GONE);
				textButton.setVisibility(View.GONE);
				titleResId = StringRes.dm_change_style;
				break;
			case 2:		// 테이블 밖
				imageButton.setVisibility(View.VISIBLE);
				textButton.setVisibility(View.GONE);
				titleResId = StringRes.dm_table_insert;
				break;
			default:
				break;
			}

			titleView.setText(titleResId);
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}

		/**
		 * Rewrites the stored title id without touching the buttons, so whatever dispatchCommand
		 * last set stays visible.
		 */
		@Override
		public void refreshTitle() {
			titleView.setText(titleResId);
		}
	}
	
	private class ResizeImageButton extends BaseBar {

		public ResizeImageButton() {
			titleResId = StringRes.dm_size;
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}		
	}
	
	private class RotateObjButton extends BaseBar {

		public RotateObjButton() {
			titleResId = StringRes.dm_rotate;
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}
		
	}
	
	private class SplitCellButton extends BaseBar {

		public SplitCellButton() {
			titleResId = StringRes.dm_split;
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}		
	}
	
	private class PageLayoutButton extends BaseBar {

		public PageLayoutButton() {
			titleResId = StringRes.dm_page_layout;
		}
		
		/**
		 * Replaces the title with the string resource id in arg[0] and shows it at once; arg must
		 * hold an Integer first element.
		 */
		@Override
		public void dispatchCommand(ActionBarCmd type, Object ... arg) {
			titleResId = (Integer)arg[0];
			titleView.setText(titleResId);
			
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
		
		/**
		 * The cast requires the host activity to be a PageLayoutActivity; the selected action is
		 * always index 0.
		 */
		@Override
		public void onClick(View v) {
			((PageLayoutActivity) activity).onActionSelected(0);
		}
	}
	
	private class SheetSortButton extends BaseBar {

		public SheetSortButton() {
			titleResId = StringRes.dm_sort;
		}
		
		/**
		 * Same contract as PageLayoutButton: arg[0] is an Integer string id that becomes the title
		 * immediately.
		 */
		@Override
		public void dispatchCommand(ActionBarCmd type, Object ... arg) {
			titleResId = (Integer)arg[0];
			titleView.setText(titleResId);
			
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
	}
	
	private class ConditionalFormatButton extends BaseBar {		
		
		/**
		 * The tooltip id is set once here, unlike the bars that change it through dispatchCommand.
		 */
		public ConditionalFormatButton() {
			titleResId = StringRes.dm_conditional_format;
			descResId = StringRes.dm_conditional_format_rule_manage;
		}
		
		@Override
		public void showTitle() {
			// The icon is set explicitly on each showTitle, so it replaces any image left on the
			// shared button by a previous bar.
			imageButton.setImageResource(DrawableRes.slideshow_settings_selector);
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
		
		/**
		 * The cast requires the host activity to be a SheetCFActivity.
		 */
		@Override
		public void onClick(View v) {
			((SheetCFActivity) activity).startRuleManageActivity();
		}
	}
	
	private class PageColumnButton extends BaseBar {
		
		public PageColumnButton() {
			titleResId = StringRes.dm_word_pagebackground_outline_applies_to_options;
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
	}
	
	private class PageUserWatermarkButton extends BaseBar {
		
		public PageUserWatermarkButton() {
			titleResId = StringRes.dm_word_page_background_user_watermark;
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
	}
	
	private class PageBackgroundButton extends BaseBar {
		
		public PageBackgroundButton() {
			titleResId = StringRes.dm_word_page_background;
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
	}
	
	private class PrintCustomRangeButton extends BaseBar {
		
		public PrintCustomRangeButton() {
			titleResId = StringRes.dm_print_custom_range;
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
	}
	
	private class InsertOnlineVideoButton extends BaseBar {
		
		public InsertOnlineVideoButton() {
			titleResId = StringRes.dm_onlinevideo;
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
	}
	
	private class TraceSettingsButton extends BaseBar {
		
		public TraceSettingsButton() {
			titleResId = StringRes.dm_word_trace_settings;
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
			// getLanguage gives the locale's language code, and the comparison ignores case. The
			// smaller 15dip size is applied only for the two listed languages. This method never
			// resets the size, so other languages keep the view's existing size.
			String lang = activity.getResources().getConfiguration().locale.getLanguage();
			
			if(lang.equalsIgnoreCase("el") || lang.equalsIgnoreCase("hr")){	// Greek, Croatian
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			}
		}
	}
	
	private class SlideAnimationEffectButton extends BaseBar {

		public SlideAnimationEffectButton() {
			titleResId = StringRes.dm_effect;
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}

	}
	
	private class SlideAnimationEditButton extends BaseBar {

		/**
		 * createBar maps both SLIDE_ANIMATION_ADD and SLIDE_ANIMATION_EDIT to this class. So the
		 * title is picked by comparing type with SLIDE_ANIMATION_EDIT: EDIT gets the edit title,
		 * and any other type keeps slide_ani_action_bar_02.
		 */
		public SlideAnimationEditButton() {
			titleResId = StringRes.slide_ani_action_bar_02;
			if (type == ActionBarType.SLIDE_ANIMATION_EDIT)
				titleResId = StringRes.dm_animation_edit_title;
		}

		@Override
		public void showTitle() {
			titleView.setText(titleResId);

			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}
	}
	
	private class SlideAnimationListButton extends BaseBar {

		public SlideAnimationListButton() {
			titleResId = StringRes.dm_animation_manage_title;
		}

		/**
		 * Each command reads arg[0] with a different type. UPDATE_ACTIONBAR_BTN takes an Integer
		 * drawable id, UPDATE_ACTIONBAR_TITLE takes a String shown as is, and
		 * UPDATE_ACTIONBAR_TOOLTIP takes an Integer string id. Other commands do nothing.
		 */
		@Override
		public void dispatchCommand(ActionBarCmd type, Object... arg) {
			switch (type) {
			case UPDATE_ACTIONBAR_BTN:
				imageButton.setImageResource((Integer)arg[0]);
				break;
			case UPDATE_ACTIONBAR_TITLE:
				titleView.setText((String)arg[0]);
				break;
			case UPDATE_ACTIONBAR_TOOLTIP:
				descResId = (Integer)arg[0];
				break;
			}
		}

		/**
		 * The icon and tooltip are reset to the delete pair each time. An icon or tooltip set
		 * earlier through dispatchCommand is lost when showTitle runs again.
		 */
		@Override
		public void showTitle() {
			imageButton.setImageResource(DrawableRes.title_ico_delete_n);
			descResId = StringRes.cm_btn_delete;
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}

	}
	
	
	/**
	 * No title is set at construction. The caller must supply one through dispatchCommand before
	 * showTitle, or titleView receives the field's initial value.
	 */
	private class CommonBookmarkSelectButton extends BaseBar {

		private CommonBookmarkSelectButton() {}

		/**
		 * Only stores the Integer id from arg[0]; the visible text changes at the next showTitle,
		 * so the command must come before showTitle to take effect.
		 */
		@Override
		public void dispatchCommand(ActionBarCmd type, Object... arg) {
			titleResId = (Integer) arg[0];
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}
	}
	
	private class CfTextDateDuplicateButton extends BaseBar {

		private CfTextDateDuplicateButton() {}

		/**
		 * Same store-then-show contract as CommonBookmarkSelectButton: arg[0] is an Integer string
		 * id used at the next showTitle.
		 */
		@Override
		public void dispatchCommand(ActionBarCmd type, Object... arg) {
			titleResId = (Integer) arg[0];
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}
	}
	
	private class SlideBookmarkSelectButton extends BaseBar {

		public SlideBookmarkSelectButton() {
			titleResId = StringRes.dm_slide_position;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}
	}
	
	/**
	 * Shared by SHEET_NUMBER_LIST, SHEET_NUMBER_LIST_DATE and SHEET_NUMBER_LIST_CURRENCY. The
	 * constructor sets no title, so the variant's title arrives through dispatchCommand.
	 */
	private class SheetNumberListButton extends BaseBar {
		
		private SheetNumberListButton() {
			
		}
		
		/**
		 * Stores the Integer id from arg[0] without refreshing titleView; it appears when
		 * showTitle next runs.
		 */
		@Override
		public void dispatchCommand(ActionBarCmd type, Object... arg) {
			titleResId = (Integer) arg[0];
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
	}
	
	private class SheetCfOneInputButton extends BaseBar {
		private SheetCfOneInputButton() {
			
		}
		
		/**
		 * Stores the title id from args[0] only; as with the other store-only bars, showTitle must
		 * follow for it to be displayed.
		 */
		@Override
		public void dispatchCommand(ActionBarCmd type, Object... args) {
			titleResId = (Integer) args[0];
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
		
	}
	
	private class ExportButton extends BaseBar {

		/**
		 * The save icon is chosen once at construction: the white-theme drawable replaces the
		 * default when B2BConfig.useWhiteTheme() returns true.
		 */
		public ExportButton() {
			titleResId = StringRes.dm_actionbar_export;
			descResId	= StringRes.dm_save;
			iconResId = DrawableRes.actionbar_save;
			if (B2BConfig.useWhiteTheme()) {
				iconResId = DrawableRes.actionbar_save_whitetheme;
			}
		}

		/**
		 * The icon chosen in the constructor is applied here, so the theme check runs only when
		 * the bar is created, not on each show.
		 */
		@Override
		public void showTitle() {
			imageButton.setImageResource(iconResId);
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}

	}
	
	private class CfManageRuleButton extends BaseBar {
		
		private CfManageRuleButton() {
			
		}
		
		/**
		 * Accepts the same three commands as SlideAnimationListButton with the same argument
		 * types. Unlike that bar, it also forces the image button visible and the text button gone
		 * after every command, including commands it does not handle.
		 */
		@Override
		public void dispatchCommand(ActionBarCmd type, Object ... arg) {
			switch(type) {
			case UPDATE_ACTIONBAR_BTN:
				imageButton.setImageResource((Integer)arg[0]);
				break;
			case UPDATE_ACTIONBAR_TITLE:
				titleView.setText((String)arg[0]);
				break;
			case UPDATE_ACTIONBAR_TOOLTIP:
				descResId = (Integer)arg[0];
				break;
			}
			
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}
		
		/**
		 * Sets visibility only; the title text comes only from UPDATE_ACTIONBAR_TITLE, which
		 * writes a String straight into titleView.
		 */
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}
	}
	
	private class CfScopeChangeButton extends BaseBar {
		public CfScopeChangeButton() {
			titleResId = StringRes.sheet_scope_change;
		}
		
		/**
		 * The done-style icon is set on each show, overriding whatever image the shared button
		 * held before.
		 */
		@Override
		public void showTitle() {
			imageButton.setImageResource(DrawableRes.cm_title_ico_done_selector);
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
	}
	
	private class SlideTransitionButton extends BaseBar {
		public SlideTransitionButton() {
			titleResId = StringRes.slide_show_transition_layout;
		}
		
		/**
		 * Both buttons are hidden, so this bar shows the title alone.
		 */
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
	}


	private class PdfAnnotListButton extends BaseBar {

		/**
		 * Only the tooltip id has a default here; the title and icon are supplied through
		 * dispatchCommand.
		 */
		public PdfAnnotListButton() {
			descResId = StringRes.cm_btn_delete;
		}

		/**
		 * UPDATE_ACTIONBAR_BTN expects an Integer drawable id, UPDATE_ACTIONBAR_TITLE a String,
		 * and UPDATE_ACTIONBAR_TOOLTIP an Integer string id. Any other command is ignored.
		 */
		@Override
		public void dispatchCommand(ActionBarCmd type, Object... arg) {
			switch (type) {
			case UPDATE_ACTIONBAR_BTN:
				imageButton.setImageResource((Integer)arg[0]);
				break;
			case UPDATE_ACTIONBAR_TITLE:
				titleView.setText((String)arg[0]);
				break;
			case UPDATE_ACTIONBAR_TOOLTIP:
				descResId = (Integer)arg[0];
				break;
			}
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);

		}
	}	

	private class InsertHyperlinkButton extends BaseBar {

		private InsertHyperlinkButton() {
		}

		/**
		 * The command value is not checked; any command stores args[0] as the title id, shown at
		 * the next showTitle.
		 */
		@Override
		public void dispatchCommand(ActionBarCmd cmd, Object... args) {
			titleResId = (Integer) args[0];
		}

		@Override
		public void showTitle() {
			titleView.setText(titleResId);
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}
	}

	private class ChartListButton extends BaseBar {

		public ChartListButton() {
			titleResId = StringRes.dm_sheet_insert_chart;
		}

		/**
		 * Shows the title only, with both buttons hidden.
		 */
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}
	}

	private class PageBackgroundOutlineButton extends BaseBar {		
		
		public PageBackgroundOutlineButton() {
			titleResId = StringRes.dm_word_outline_options_actionbar_title;
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
	}

	private class HeaderFooterButton extends BaseBar {

		public HeaderFooterButton() {
			titleResId = StringRes.dm_page_header_footer;
		}

		/**
		 * Title-only bar: neither button is shown.
		 */
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}
	}


	private class BookmarkButton extends BaseBar {

		public BookmarkButton() {
			titleResId = StringRes.dm_bookmark;
		}

		/**
		 * Handles two image buttons. UPDATE_ACTIONBAR_BTN shows the first button only when a
		 * second argument is present and is Boolean true; for example, (id) alone or (id, false)
		 * hides it, while (id, true) shows it. A null second argument would throw on unboxing.
		 * SET_DONE_BTN_GONE hides imageButton2, and UPDATE_ACTIONBAR_DONE_BTN sets its Integer
		 * drawable and shows it.
		 */
		@Override
		public void dispatchCommand(ActionBarCmd type, Object... arg) {
			switch (type) {
			case UPDATE_ACTIONBAR_BTN:
				imageButton.setImageResource((Integer)arg[0]);
				if (arg.length > 1 && (Boolean) arg[1]) {
					imageButton.setVisibility(View.VISIBLE);
				} else {
					imageButton.setVisibility(View.GONE);
				}
				break;
			case UPDATE_ACTIONBAR_TITLE:
				titleView.setText((String)arg[0]);
				break;
			case UPDATE_ACTIONBAR_TOOLTIP:
				descResId = (Integer)arg[0];
				break;
			case SET_DONE_BTN_GONE:
				imageButton2.setVisibility(View.GONE);
				break;
			case UPDATE_ACTIONBAR_DONE_BTN:
				imageButton2.setImageResource((Integer)arg[0]);
				imageButton2.setVisibility(View.VISIBLE);
				break;
			}
		}

		/**
		 * Starts with both image buttons hidden. The edit icon and delete tooltip are preset so
		 * that a later UPDATE_ACTIONBAR_BTN or UPDATE_ACTIONBAR_DONE_BTN can reveal a button.
		 */
		@Override
		public void showTitle() {
			imageButton.setImageResource(DrawableRes.title_ico_edit);
			descResId = StringRes.cm_btn_delete;
			imageButton.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
			imageButton2.setVisibility(View.GONE);
		}

		/**
		 * Picks the action code by matching the clicked view against the two buttons. Clicks from
		 * any other view send nothing to the listener.
		 */
		@Override
		public void onClick(View v) {
			if(v == imageButton) {
				listener.onActionSelected(8230);
			} else if(v == imageButton2) {
				listener.onActionSelected(8229);
			}
		}
	}

	private class SlideLayoutButton extends BaseBar {
		public SlideLayoutButton() {
			titleResId = StringRes.dm_layout;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}
	}

	private class InsertFunctionButton extends BaseBar {
		public InsertFunctionButton() {
			titleResId = StringRes.dm_function;
		}

		@Override
		public void showTitle() {
			// Title-only bar with both buttons hidden.
			imageButton.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);

			titleView.setText(titleResId);
		}
	}
	
	private class ChartDataRangeButton extends BaseBar {		
		
		public ChartDataRangeButton() {
			titleResId = StringRes.dm_chart_data_range;
		}
		
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			
			titleView.setText(titleResId);
		}
		
		/**
		 * As with SheetResizeTableButton, the fragment must be a SheetEditorFragment, or the cast
		 * throws before the command is sent.
		 */
		@Override
		public void onClick(View v) {
			((SheetEditorFragment) fragment).handleMenuCommand(262);
		}
	}

}
