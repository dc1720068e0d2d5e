/*
 * Builds, sizes and places a drop-down popover menu for the action bar, on top of the
 * ActionBarPopup base class. show() clears the content layout, picks row backgrounds from the
 * style type and adds one row per item through addMenuItemView. It then measures the content and
 * fits the window to the screen below the anchor view. Row titles come from getItemTitle, which
 * maps item ids to string resources and asks the host fragment or the SheetControl singleton for
 * labels that depend on state. SDK configuration can override titles in two id ranges. When the
 * item is SETTING_HEADERFOOTER, the rows are text-only buttons instead of full menu rows.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.log.BitmapFragment;
import app.sheet.control.SheetControl;
import app.util.DisplayUtil;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarItem;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.SdkSession;

public class ActionBarPopover extends ActionBarPopup
{
	public ActionBarPopover(BitmapFragment fragment, View anchor, final View.OnClickListener listener)
	{
		super(fragment, anchor, listener);
	}

	public ActionBarPopover(Activity activity, View anchor, final View.OnClickListener listener)
	{
		super(activity, anchor, listener);
	}

	@Override
	protected void addMenuItemView(int position, int itemBackground)
	{
		// For SETTING_HEADERFOOTER every row is a text-only button from createSimpleButton. The
		// early return keeps super.addMenuItemView from adding a second view for the same
		// position.
		if (actionItem == ActionBarItem.SETTING_HEADERFOOTER)
		{
			LinearLayout menuItemView = createSimpleButton(position);
			menuItemView.setBackgroundResource(itemBackground);
			menuItemView.setId(itemIds[position]);
			menuItemView.setOnClickListener(clickListener);
			contentLayout.addView(menuItemView);
			return;
		}
		super.addMenuItemView(position, itemBackground);
	}

	@Override
	protected ActionBarMenuItem createMenuItem(int position)
	{
		// itemIds, itemIcons, itemEnabled, itemChecked and itemCheckTypes are parallel arrays
		// indexed by row position. The title goes through getItemTitle so that the SDK title
		// overrides also apply here.
		return new ActionBarMenuItem(activity, itemIds[position], itemIcons[position], getItemTitle(itemIds[position]), itemEnabled[position], itemChecked[position], getStyleType(), itemCheckTypes[position]);
	}

	@Override
	protected String getItemTitle(int id)
	{
		// idRes stays 0 when only the default branch runs. In that case the superclass title is
		// kept and no resource lookup happens below.
		int idRes = 0;
		String title = null;

		switch (id)
		{
		case 1:
			idRes = StringRes.dm_save;
			break;
		case 2:
			idRes = StringRes.dm_actionbar_export;
			break;
		case 3:
			idRes = StringRes.dm_save_as;
			break;
		case 4:
			idRes = StringRes.cm_action_bar_find_replace;
			break;
		case 6:
			idRes = StringRes.dm_full_width_view;
			break;
		case 7:
			idRes = StringRes.te_tts_title_whole;
			break;
		case 8:
			idRes = StringRes.dm_memo_on;
			break;
		case 9:
			idRes = StringRes.dm_page_layout;
			break;
		case 16:
			idRes = StringRes.dm_hyperlink;
			break;
		case 17:
			idRes = StringRes.dm_shape;
			break;
		case 18:
		case 114:
			idRes = StringRes.dm_table;
			break;
		case 19:
			idRes = StringRes.dm_chart;
			break;
		case 20:
			idRes = StringRes.dm_insert_col;
			break;
		case 21:
			idRes = StringRes.dm_insert_row;
			break;
		case 22:
			idRes = StringRes.dm_cell;
			break;
		case 23:
			idRes = StringRes.dm_insert_gallery;
			break;
		case 24:
			idRes = StringRes.dm_camera;
			break;
		case 25:
			idRes = StringRes.dm_insert_textbox;
			break;
		case 33:
			idRes = StringRes.dm_manage_sheet;
			break;
		case 34:
		{
			// This assumes the host is a SheetEditorFragment whenever id 34 is shown. The label
			// offers the opposite of the current state: unprotect when the sheet is protected,
			// protect otherwise.
			SheetEditorFragment sheetFragment = (SheetEditorFragment)host;
			if(sheetFragment.isSheetProtected())
				idRes = StringRes.dm_unprotect_sheet;
			else
				idRes = StringRes.dm_protect_sheet;
		} break;
		case 36:
			idRes = StringRes.dm_recalculate;
			break;
		case 37:
			idRes = StringRes.dm_sort;
			break;
		case 38:
			// The label follows the live filter state of the SheetControl singleton. While a
			// filter is running, this id shows the same erase-filter text as id 39.
			SheetControl control = SheetControl.getInstance();
			if (control.isFilterRunning())
				idRes = StringRes.dm_erase_filter;
			else
				idRes = StringRes.dm_filter;	
			break;
		case 39:
			idRes = StringRes.dm_erase_filter;	
			break;
		case 40:
			idRes = StringRes.dm_slide_show;
			break;
		case 41:
			idRes = StringRes.dm_manage_slide;
			break;
		case 48:
			idRes = StringRes.dm_single_slide_view_on;
			break;
		case 49:
			idRes = StringRes.dm_view_slide_note;
			break;
		case 50:
			idRes = StringRes.cm_action_bar_freedraw_annot;
			break;
		case 53:
			idRes = StringRes.dm_bookmark;
			break;
		case 54:
			idRes = StringRes.dm_annotation_on;
			break;
		case 57:
			idRes = StringRes.dm_reflow_text;
			break;
		case 73:
			idRes = StringRes.dm_shape;
			break;
		case 81:
			idRes = StringRes.dm_print;
			break;
		case 87:
			idRes = StringRes.cm_information;
			break;
		case 96:
			idRes = StringRes.dm_symbol;
			break;
		case 97:
			idRes = StringRes.dm_footnote;
			break;
		case 98:
			idRes = StringRes.dm_ruler_on;
			break;
		case 100:
			idRes = StringRes.dm_bookmark;
			break;
		case 112:
			idRes = StringRes.dm_PDFAnnotList_title;
			break;
		case 115:
			idRes = StringRes.cm_btn_cancel;
			break;
		case 116:
			idRes = StringRes.cm_action_bar_table_delete;
			break;
		case 117:
			idRes = StringRes.slide_show_transition_layout;
			break;
		case 118:
			idRes = StringRes.dm_recording_video;
			break;
		case 119:
			idRes = StringRes.dm_insert_textbox_hori;
			break;
		case 120:
			idRes = StringRes.dm_insert_textbox_verti;
			break;
		case 121:
			idRes = StringRes.dm_view_setting;
			break;
		case 129:
			idRes = StringRes.cm_action_bar_pendraw_lasso;
			break;
		case 130:
			idRes = StringRes.bc_title_broadcast;
			break;
		case 131:
			idRes = StringRes.dm_PDFDoublePageLayout;
			break;
		case 133:
			idRes = StringRes.dm_etc;
			break;
		case 134:
			idRes = StringRes.dm_PDFHighlight;
			break;
		case 135:
			idRes = StringRes.dm_font_underline;
			break;
		case 136:
			idRes = StringRes.dm_PDFStrikeOut;
			break;
		case 137:
			idRes = StringRes.dm_shape_rectangle;
			break;
		case 144:
			idRes = StringRes.dm_PDFOval;
			break;
		case 145:
			idRes = StringRes.dm_arrow;
			break;
		case 146:
			idRes = StringRes.dm_line;
			break;
		case 152:
			idRes = StringRes.dm_PDFSinglePageLayout;
			break;
		case 153:
			idRes = StringRes.dm_PDFContinuousPageLayout;
			break;
		case 259:
		case 281:
		{
			// The host is cast to BaseViewerFragment. The label names the mode to switch to: edit
			// while in view mode, view otherwise.
			BaseViewerFragment frag = (BaseViewerFragment)host;
			if (frag.isViewMode())
				idRes = StringRes.dm_edit_mode;
			else
				idRes = StringRes.dm_view_mode;
		} break;
		case 288:
			idRes = StringRes.dm_headerfooter_diff_first_page;
			break;
		case 289:
			idRes= StringRes.dm_headerfooter_diff_odd__even_page;
			break;
		case 290:
			idRes= StringRes.dm_link_to_pre_header;
			break;
		case 291:
			idRes= StringRes.dm_headerfooter_link_to_prev_footer;
			break;
		case 293:
			idRes = StringRes.sheet_move_to_cell;
			break;
		case 294:
			idRes = StringRes.dm_column_default_width;			
			break;
		case 295:
			idRes = StringRes.dm_onlinevideo;			
			break;
		case 320:
			idRes = StringRes.dm_word_trace_start;
			break;
		case 321:
			idRes = StringRes.dm_word_trace_end;
			break;
		case 322:
			idRes = StringRes.dm_word_trace_settings;
			break;
		case 323:
			idRes = StringRes.dm_insert_textbox;
			break;
		case 324:
			idRes = StringRes.dm_view_slide_move;
			break;
		case 326:
			idRes = StringRes.cm_btn_send;
			break;
		case 329:
			idRes = StringRes.dm_word_page_background;
			break;
		case 336:
			idRes = StringRes.dm_word_page_background_user_watermark;
			break;
		case 337:
			idRes = StringRes.ink_display;				    
			break;
		case 338:
			idRes = StringRes.dm_slide_master;				    
			break;
		case 339:
			idRes = StringRes.dm_slide_show_start_first_page;
			break;
		case 340:
			idRes = StringRes.pdf_presentation_current_page;
			break;
		case 341:
			idRes = StringRes.dm_print_custom_range;
			break;
		case 344:
			idRes = StringRes.dm_slide_show_start_current_page;
			break;
		case 352:
			idRes = StringRes.dm_word_pagelayout_page_dividing;
			break;
		case 512:
			idRes = StringRes.dm_manage_thumbnail;
			break;
		case 8228:
			idRes = StringRes.dm_insert_object;
			break;

		default:
			title = super.getItemTitle(id);
			break;
		}

		// The resource lookup runs first, so the SDK range checks below can replace its result.
		// For example, id 4100 takes entry 4 of the additional menu titles. Id 1283 returns the
		// title of custom menu item 3 at once, skipping the final return.
		if (idRes > 0)
			title = activity.getResources().getString(idRes);

		// B2B shortcut menu titles
		if (B2BConfig.hasAdditionalMenu() && id >= 4096 && id <= 4128)
			title = (String) SdkSession.getInstance().getConfig().additionalMenu.getMenuTitles().get(id - 4096);

		// B2B user custom menu titles
		if (B2BConfig.useUserCustomMenu() && id >= 1280 && id <= 1296)
			return ((IUserCustomMenu.CustomMenuItem) SdkSession.getInstance().getConfig().customMenu.getItems().get(id - 1280)).getTitle();

		return title;
	}

	@Override
	protected int getItemBackground(ActionBarItem item)
	{
		switch (item)
		{
		// Header/footer rows use popover_bg_02 instead of the background inherited from the
		// superclass.
		case SETTING_HEADERFOOTER:
			return DrawableRes.popover_bg_02;
		default:
			return super.getItemBackground(item);
		}
	}

	protected ActionBarMenuItem createSimpleButton(int position)
	{
		// Uses the shorter ActionBarMenuItem constructor, which takes no icon, style type or check
		// type.
		return new ActionBarMenuItem(activity, itemIds[position], getItemTitle(itemIds[position]), itemEnabled[position], itemChecked[position]);
	}
	
	@Override
	public void show()
    {
        // With no items nothing is built, and any window already open stays as it is.
        if( itemCount == 0 )
            return;
        
        // A popover that is already open is closed and its anchor deselected, so the rows below
        // are rebuilt from the current item state.
        if (isShowing())
        {
    		anchorView.setSelected(false);
    		closeWindow();
        }

        float dip = DisplayUtil.dipToPx(activity, 1.0f);
        
        // Each call re-adds every row, so earlier rows must be removed first.
        contentLayout.removeAllViews();

		int popoverBg;
		int popoverBgTop;
		int popoverBgBottom;

		int styleType = getStyleType();
		// Style types 2, 3 and 5 choose the sheet, slide and pdf selectors, and any other value
		// chooses the common selector. In every branch the top and bottom rows get the same
		// drawable.
		switch (styleType)
		{
		case 2:
			popoverBgTop = DrawableRes.popover_bg_selector_sheet;
			popoverBgBottom = DrawableRes.popover_bg_selector_sheet;
			break;
		case 3:
			popoverBgTop = DrawableRes.popover_bg_selector_slide;
			popoverBgBottom = DrawableRes.popover_bg_selector_slide;
			break;
		case 5:
			popoverBgTop = DrawableRes.popover_bg_selector_pdf;
			popoverBgBottom = DrawableRes.popover_bg_selector_pdf;
			break;
		default:
			popoverBgTop = DrawableRes.popover_bg_selector_common;
			popoverBgBottom = DrawableRes.popover_bg_selector_common;
			break;
		}

		// Rows in the middle share the bottom background.
		popoverBg = popoverBgBottom;
		
		
        if( itemCount == 1 )
        {
    		switch (styleType)
    		{
    		case 2:
    			popoverBgTop = DrawableRes.popover_bg_selector_sheet;
    			break;
    		case 3:
    			popoverBgTop = DrawableRes.popover_bg_selector_slide;
    			break;
    		case 5:
    			popoverBgTop = DrawableRes.popover_bg_selector_pdf;
    			break;
    		default:
    			popoverBgTop = DrawableRes.popover_bg_selector_common;
    			break;
    		}
        }
        
        LinearLayout.LayoutParams menuItemLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(dip * 0.67));
        // The first row gets the top background, the last row the bottom one, and the rest the
        // middle one. With a single item only the i == 0 branch runs, so that row gets the top
        // background.
        for (int i=0; i<itemCount; i++)
        {
        	int itemBackground = -1;
        	if( i == 0 )
        	{
        		itemBackground = popoverBgTop;
        	}
        	else if( i == itemCount-1 )
        	{
        		itemBackground = popoverBgBottom;
        	}
        	else
        	{
        		itemBackground = popoverBg;        		
        	}
        	addMenuItemView(i, itemBackground);
        }

        // The minimum width is 141.33 dip, rounded to pixels. At 2.0 px per dip that is 282.66 +
        // 0.5, truncated to 283. measure(0, 0) passes unspecified specs, so the measured size is
        // the content's natural size.
        contentLayout.setMinimumWidth((int)(dip * 141.33f + 0.5));
        contentLayout.measure(0, 0);
        
		// Width is the content width plus the scroll view's horizontal padding. It stays 0 if
		// either view is null.
		int width = 0;
		if (contentLayout != null && scrollView != null)
			width = contentLayout.getMeasuredWidth() + scrollView.getPaddingLeft() + scrollView.getPaddingRight();

		int maxWidth = DisplayUtil.getScreenWidth(this.activity);		
        // Content narrower than the screen keeps its width; otherwise the popover is 10 px
        // narrower than the screen. For a 1080 px screen, 600 stays 600 and 1200 becomes 1070.
        if( maxWidth > width )
			setWidth(width);
		else
			setWidth(maxWidth - 10);

		int height = 0;
		if (contentLayout != null && scrollView != null)
			height = contentLayout.getMeasuredHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();

		// The popover's top edge is the bottom of the anchor's visible rectangle in global
		// coordinates.
		Rect rect = new Rect();
    	anchorView.getGlobalVisibleRect(rect);
		int positionY = rect.bottom;

		// The height is applied and the popover shown only when the activity has a window with a
		// decor view.
		if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null)
		{
			View decorView = activity.getWindow().getDecorView();
			// By default the right edge lines up with the decor view's right edge. In an RTL
			// locale the popover is pinned to x = 0.
			int positionX = decorView.getRight() - getWidth();
			if (DisplayUtil.isRtlLocale(this.activity.getResources().getConfiguration().locale))
				positionX = 0;

			// Height is capped to the room below the anchor. With decor bottom 1920, positionY 200
			// and height 2000, the height becomes 1720.
			if (height >= (decorView.getBottom() - positionY))
				height = decorView.getBottom() - positionY; 

			// A second cap uses the configured screen height in dp, converted to pixels, minus
			// positionY. If the height exceeds that, it becomes one pixel less than the limit.
			int maxHeight = DisplayUtil.dipToPxInt(activity, activity.getResources().getConfiguration().screenHeightDp) - positionY;
			if (height > maxHeight)
				height = maxHeight - 1;

			setHeight(height);

			// The freedraw text and shape anchors use showAsDropDown, so the framework places the
			// popover under the anchor. All other anchors use the computed coordinates with
			// top-left gravity.
			if (anchorView.getId() == IdRes.toolbar_freedraw_Text || anchorView.getId() == IdRes.toolbar_freedraw_Shape)
				showAsDropDown(anchorView);
			else
				showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, positionX, positionY);
		}
    }
}
