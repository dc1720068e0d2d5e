/*
 * Backs option lists used in menus and settings dialogs: new-document templates with icons, text
 * encodings, cm or inch units, view or edit mode, a one-to-ten list built from the
 * auto-recovery-cycle string, and sort orders. The menu type given at construction decides both
 * which items rebuildItems creates and how getView draws them. getView marks the current choice
 * with a radio button, or with a direction arrow for sorting, using state held in fields that the
 * setters change. notifyDataSetChanged rebuilds the items and then has the list redraw, so new
 * setter values show once it is called.
 */
package com.privenex.filemanager.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.settings.AppPreferences;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.config.FileUtils.FeatureFlags;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class OptionMenuAdapter extends BaseAdapter
{
	/**
	 * Rebuilt from scratch by rebuildItems. Its order fixes the positions that getView checks for
	 * the unit and mode menus.
	 */
	private ArrayList<OptionMenuItem> items = new ArrayList<OptionMenuItem>();
	/**
	 * Color state list for item names in the full layout. It stays null when no context was given.
	 */
	private ColorStateList color = null;

	private LayoutInflater inflater = null;
	private Context context = null;

	private String selectedValue;

	/**
	 * One of the menu constants below, selecting both the item set and the render path.
	 */
	private int menuType;
	/**
	 * For the sort menu, 5 adds a recent item first, and 1, 3, 4 and 5 add a size item.
	 */
	private int viewType = VIEW_EXPLORER_TYPE;
	/**
	 * Picks which sort row shows the direction arrow: 1 name, 2 date, 3 size, 4 menu id 33, 5
	 * type, 6 recent. Any other value shows no arrow.
	 */
	private int sortKey = 1;
	/**
	 * With the default 2, the item at position 1 of the ten-item list is checked.
	 */
	private int selectedCycle = 2;

	/**
	 * When true, rows use the smaller item layout and do not get the name color state list.
	 */
	private boolean compact		= false;
	/**
	 * Chooses the ascending or descending arrow drawn next to the active sort row.
	 */
	private boolean ascending	= true;
	/**
	 * True checks the view-mode row at position 0; false checks the edit-mode row at position 1.
	 */
	private boolean defaultChecked = true;
	/**
	 * True checks the inch row; false checks the cm row.
	 */
	private boolean inchUnit = false;

	// ITEM
	public static final int DEFAULT_MENU			= 0;
	public static final int SORTMENU				= 6;
	public static final int DEFAULT_MENU_LAYOUT_TYPE = 11;
	public static final int ENCODING_MENU			= 50;
	public static final int CM_INCH_MENU		= 101;
	public static final int FONT_SIZE_MENU			= 12;

	// Sub ID
	public static final int SORT_BY_NAME			= 30;
	public static final int SORT_BY_DATE			= 31;
	public static final int SORT_BY_SIZE			= 32;
	public static final int SORT_BY_TYPE			= 34;

	/**
	 * Menu ids of the new-document template items, one per file format, stored in
	 * OptionMenuItem.menuId.
	 */
	public static final int GENERAL_TEMPLATE_DOC	= 20;
	public static final int GENERAL_TEMPLATE_DOCX	= 21;
	public static final int GENERAL_TEMPLATE_XLS	= 22;
	public static final int GENERAL_TEMPLATE_XLSX	= 23;
	public static final int GENERAL_TEMPLATE_PPT	= 24;
	public static final int GENERAL_TEMPLATE_PPTX	= 25;
	public static final int GENERAL_TEMPLATE_TXT	= 26;

	public static final int SORT_BY_RECENT			= 35;

	/**
	 * Only two view types are named. The sort menu also handles 3 and 4 when it adds the size
	 * item.
	 */
	private static final int VIEW_EXPLORER_TYPE	= 1;
	private static final int VIEW_MYCLOUD_TYPE	= 5;

	public OptionMenuAdapter(Context context, int menuType, int viewType, int selectedValue)
	{
		inflater = LayoutInflater.from(context);
		items = new ArrayList<OptionMenuItem>();
		// Only the color lookup is guarded here. The item strings and getView still read from the
		// context.
		if( context != null )
			color = context.getResources().getColorStateList(ColorRes.cm_list_item_name);

		AppPreferences.getInstance();

		this.context = context;
		this.menuType = menuType;
		this.viewType = viewType;
		// Runs last because it reads context, menuType and viewType, which must be stored first.
		rebuildItems();
	}

	public void setSelectedCycle(int cycle)
	{
		selectedCycle = cycle;
	}

	public void setInchUnit(boolean inchUnit)
	{
		this.inchUnit = inchUnit;
	}

	public void setDefaultChecked(boolean defaultChecked)
	{
		this.defaultChecked = defaultChecked;
	}
	
	@Override
	public int getCount()
	{
		if ( items == null || items.isEmpty() )
			return 0;

		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		if ( items == null || items.isEmpty() || items.size() <= position )
			return null;

		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		View view;

		// Each call inflates a fresh row, so no checked radio or shown arrow carries over from an
		// earlier bind.
		if (compact)
			view = inflater.inflate(LayoutRes.cm_menu_item, null);
		else
			view = inflater.inflate(LayoutRes.cm_icon_menu_item, null);

		holder = new ViewHolder();
		holder.icon = (ImageView)view.findViewById(IdRes.cm_menu_icon);
		holder.name = (TextView)view.findViewById(IdRes.cm_menu_name);
		holder.status = (ImageView)view.findViewById(IdRes.cm_menu_stat);
		holder.radio = (RadioButton)view.findViewById(IdRes.cm_menu_radio);

		view.setBackgroundColor(context.getResources().getColor(ColorRes.officeview_transparent));

		// Only the full layout takes the color state list. The compact layout keeps the color
		// defined in its own layout.
		if (!compact)
			holder.name.setTextColor(color);

		// All four child views start hidden, and each menu type below shows only the ones it uses.
		// An unknown menu type returns the row with nothing visible.
		holder.icon.setVisibility(View.GONE);
		holder.name.setVisibility(View.GONE);
		holder.status.setVisibility(View.GONE);
		holder.radio.setVisibility(View.GONE);

		OptionMenuItem item = items.get(position);
		
		switch (menuType)
		{
		case DEFAULT_MENU:
			holder.name.setText(item.title);
			holder.icon.setBackgroundResource(item.iconRes);
			holder.name.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.VISIBLE);
			break;
		case ENCODING_MENU:
		{
			holder.name.setText(item.title);
			holder.name.setVisibility(View.VISIBLE);
			holder.radio.setVisibility(View.VISIBLE);

			// An encoding row is checked only when its title equals selectedValue exactly. Radios
			// are only ever set to true because every row starts fresh.
			if(item.title.equals(selectedValue)) {
				holder.radio.setChecked(true);
			}
		}
			break;
		case CM_INCH_MENU:
		{
			holder.name.setText(item.title);
			holder.name.setVisibility(View.VISIBLE);
			holder.radio.setVisibility(View.VISIBLE);

			// Positions follow rebuildItems, where 0 is cm and 1 is inch. So with inchUnit false,
			// row 0 is checked.
			if(position == 0 && !inchUnit) {
				holder.radio.setChecked(true);
			} else if(position == 1 && inchUnit) {
				holder.radio.setChecked(true);
			}
			// With the zoom feature flag on, the text takes the custom dialog default color. This
			// replaces the color state list set above for the full layout.
			if(FeatureFlags.isZoomEnabled()) {
				holder.name.setTextColor(context.getResources().getColor(ColorRes.custom_dialog_text_color_default));
			}		
		}
			break;	
		case DEFAULT_MENU_LAYOUT_TYPE:
		{	
			holder.name.setText(item.title);
			holder.name.setVisibility(View.VISIBLE);
			holder.radio.setVisibility(View.VISIBLE);

			// Row 0 is view mode and row 1 is edit mode, so defaultChecked true checks row 0.
			if(position == 0 && defaultChecked) {
				holder.radio.setChecked(true);
			} else if(position == 1 && !defaultChecked) {
				holder.radio.setChecked(true);
			}
			if(FeatureFlags.isZoomEnabled()) {
				holder.name.setTextColor(context.getResources().getColor(ColorRes.custom_dialog_text_color_default));
			}
		}
		break;

		case FONT_SIZE_MENU:
		{
			// The choice is matched by text. selectedCycle is formatted with the same string
			// resource rebuildItems uses, so cycle 2 gives the same title as the item built with i
			// = 2, at position 1.
			String autoRecoveryCycle =  String.format( context.getString(StringRes.cm_setting_auto_recovery_cycle_item), selectedCycle );
			holder.name.setText(item.title);
			holder.name.setVisibility(View.VISIBLE);
			holder.radio.setVisibility(View.VISIBLE);

			if(item.title.equals(autoRecoveryCycle)) {
				holder.radio.setChecked(true);
			}
			
			if(FeatureFlags.isZoomEnabled()) {
				holder.name.setTextColor(context.getResources().getColor(ColorRes.custom_dialog_text_color_default));
			}
		}
		break;
		case SORTMENU:
			holder.radio.setVisibility(View.GONE);
			holder.name.setText(item.title);
			holder.name.setVisibility(View.VISIBLE);

			// The arrow image is set on every sort row, but it is only made visible on the row
			// matching sortKey.
			if (ascending)
			{
				holder.status.setImageResource(DrawableRes.fm_ico_sort_ascending);
			}
			else
			{
				holder.status.setImageResource(DrawableRes.fm_ico_sort_descending);
			}

			switch (sortKey)
			{
			case 1:

				if (item.menuId == SORT_BY_NAME)
				{
					holder.status.setVisibility(View.VISIBLE);
				}

				break;

			case 2:

				if (item.menuId == SORT_BY_DATE)
				{
					holder.status.setVisibility(View.VISIBLE);
				}

				break;

			case 3:

				if (item.menuId == SORT_BY_SIZE)
				{
					holder.status.setVisibility(View.VISIBLE);
				}

				break;

			case 4:

				if (item.menuId == 33)
				{
					holder.status.setVisibility(View.VISIBLE);
				}

				break;

			case 5:

				if (item.menuId == SORT_BY_TYPE)
				{
					holder.status.setVisibility(View.VISIBLE);
				}

				break;

			case 6:

				if (item.menuId == SORT_BY_RECENT)
				{
					holder.status.setVisibility(View.VISIBLE);
				}

				break;

			default:
				break;
			}

			// Sort rows never show an icon, and their items carry -1 as iconRes.
			holder.icon.setVisibility(View.GONE);

			break;
		default:
			break;
		}

		return view;
	}

	/**
	 * Items are rebuilt first so that getCount and getView see the new list when the base class
	 * notifies observers.
	 */
	@Override
	public void notifyDataSetChanged()
	{
		rebuildItems();

		super.notifyDataSetChanged();
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	private void rebuildItems()
	{
		// Clearing first keeps repeated rebuilds from appending duplicates.
		items.clear();
		switch (menuType)
		{
		// Seven template items: doc, docx, xls, xlsx, ppt and pptx, followed by txt, each with its
		// own file-type icon.
		case DEFAULT_MENU:
			items.add(new OptionMenuItem(GENERAL_TEMPLATE_DOC,	DrawableRes.ico_file_doc, context.getString(StringRes.po_menu_item_new_doc)+" (97-2003)"));
			items.add(new OptionMenuItem(GENERAL_TEMPLATE_DOCX,	DrawableRes.ico_file_docx, context.getString(StringRes.po_menu_item_new_doc)+" (2007)"));
			items.add(new OptionMenuItem(GENERAL_TEMPLATE_XLS,	DrawableRes.ico_file_xls, context.getString(StringRes.po_menu_item_new_xls)+" (97-2003)"));
			items.add(new OptionMenuItem(GENERAL_TEMPLATE_XLSX,	DrawableRes.ico_file_xlsx, context.getString(StringRes.po_menu_item_new_xls)+" (2007)"));
			items.add(new OptionMenuItem(GENERAL_TEMPLATE_PPT,	DrawableRes.ico_file_ppt, context.getString(StringRes.po_menu_item_new_ppt)+" (97-2003)"));
			items.add(new OptionMenuItem(GENERAL_TEMPLATE_PPTX,	DrawableRes.ico_file_pptx, context.getString(StringRes.po_menu_item_new_ppt)+" (2007)"));
			items.add(new OptionMenuItem(GENERAL_TEMPLATE_TXT,	DrawableRes.ico_file_txt, context.getString(StringRes.po_menu_item_new_txt)));
			break;
		case ENCODING_MENU:
		{
			// The first entry comes from the runtime's default charset, followed by fixed
			// code-page names. All of them use -1 for id and icon.
			String defaultencode= Charset.defaultCharset().displayName();  //디폴트 인코딩
			
			items.add(new OptionMenuItem(-1, -1, defaultencode));
			items.add(new OptionMenuItem(-1, -1, "windows-932"));	//일본어
			items.add(new OptionMenuItem(-1, -1, "windows-936"));	//중국어(간단한) 
			items.add(new OptionMenuItem(-1, -1, "windows-949"));	//한국어
			items.add(new OptionMenuItem(-1, -1, "windows-950"));	//중국어(번체)
			items.add(new OptionMenuItem(-1, -1, "windows-1251"));	//Cyrillic
			items.add(new OptionMenuItem(-1, -1, "windows-1252"));	//Western European 
			items.add(new OptionMenuItem(-1, -1, "windows-1253"));	//Greek
			items.add(new OptionMenuItem(-1, -1, "windows-1254"));	//Turkish
			items.add(new OptionMenuItem(-1, -1, "windows-1255"));	//Hebrew
			items.add(new OptionMenuItem(-1, -1, "windows-1256"));	//Arabic
			items.add(new OptionMenuItem(-1, -1, "windows-1257"));	//Baltic
			items.add(new OptionMenuItem(-1, -1, "windows-1258"));	//Vietnamese
			}
			break;
		case CM_INCH_MENU:
		{
			// Order matters, because getView treats position 0 as cm and position 1 as inch.
			items.add(new OptionMenuItem(-1, -1, context.getString(StringRes.str_unit_cm)));
			items.add(new OptionMenuItem(-1, -1, context.getString(StringRes.str_unit_inch)));

		}
			break;
		case DEFAULT_MENU_LAYOUT_TYPE:
			{
				// Order matters, because getView treats position 0 as view mode and position 1 as
				// edit mode.
				items.add(new OptionMenuItem(-1, -1, context.getString(StringRes.dm_view_mode)));
				items.add(new OptionMenuItem(-1, -1, context.getString(StringRes.dm_edit_mode)));

			}
			break;
		case FONT_SIZE_MENU:
			{
				// Builds ten items for the values 1 through 10, since the bound 11 is excluded.
				for( int i=1; i<11; i++ )
				{
					String autoRecoveryCycle =  String.format( context.getString(StringRes.cm_setting_auto_recovery_cycle_item), i );
					items.add(new OptionMenuItem(-1, -1, autoRecoveryCycle));
				}
			}
			break;

		case SORTMENU:
			// For example, viewType 5 gives recent, name, date, size, type, and viewType 1 gives
			// name, date, size, type. A view type outside 1, 3, 4 and 5 gives name, date, type.
			if (viewType == VIEW_MYCLOUD_TYPE)
				items.add(new OptionMenuItem(SORT_BY_RECENT, -1, context.getString(StringRes.po_menu_item_sort_recent)));

			items.add(new OptionMenuItem(SORT_BY_NAME, -1, context.getString(StringRes.cm_hint_filename)));
			items.add(new OptionMenuItem(SORT_BY_DATE, -1, context.getString(StringRes.po_menu_item_sort_date)));

			switch (viewType)
			{
			case VIEW_EXPLORER_TYPE:
				items.add(new OptionMenuItem(SORT_BY_SIZE, -1, context.getString(StringRes.dm_size)));
				break;

			case 3:
			case 4:
			case VIEW_MYCLOUD_TYPE:
				items.add(new OptionMenuItem(SORT_BY_SIZE, -1, context.getString(StringRes.dm_size)));
				break;

			default:
				break;
			}

			items.add(new OptionMenuItem(SORT_BY_TYPE, -1, context.getString(StringRes.fm_property_item_type)));
			break;
		}
	}

	/**
	 * Groups the four child views found in a row during one getView call.
	 */
	private class ViewHolder {
		ImageView icon;
		TextView name;
		ImageView status;
		RadioButton radio;
	}
}
