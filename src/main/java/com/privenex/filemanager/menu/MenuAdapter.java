/*
 * Binds a list of FileEntry records to popup action-bar rows, each showing a label alone or with a
 * leading icon. getView reuses or inflates the row, restores its original padding and picks one of
 * two text views from the entry's position and state fields. The chosen view is left in nameView,
 * where the attachListeners hook can reach it. Each row's enabled state follows the entry's
 * checked flag.
 */
package com.privenex.filemanager.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.file.FileEntry;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;

/**
 * Popup Actionbar Menu Adapter
 */
public class MenuAdapter extends BaseAdapter {
	/**
	 * Holds the name view of the most recently bound row. It is overwritten on every getView call
	 * and is what subclasses read in attachListeners.
	 */
	TextView nameView;
	
	private ArrayList<FileEntry> items = new ArrayList<FileEntry>();

	private Context context = null;
	private LayoutInflater inflater = null;

	public MenuAdapter(Context context, ArrayList<FileEntry> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows instead of failing.
		if (items == null || items.isEmpty())
			return 0;

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null instead of throwing.
		if (items == null || items.isEmpty() || items.size() <= position)
			return null;

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if(convertView != null){
			view = convertView;
		} else {
			view = inflater.inflate(LayoutRes.fm_actionbar_listitem, null);
		}

		FileEntry entry = items.get(position);
		LinearLayout layout = (LinearLayout) view.findViewById(IdRes.popup_layout);
		// The layout's first padding is saved in its tag once and re-applied on each bind. A
		// recycled row may still carry the (5, 0, 0, 0) padding set below for an icon-less first
		// row.
		if (layout.getTag() == null)
			layout.setTag(new int[]{layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), layout.getPaddingBottom()});
		int[] pad = (int[]) layout.getTag();
		layout.setPadding(pad[0], pad[1], pad[2], pad[3]);

		// Entries with position 0 and state -1 use the plain name view. All others use the
		// icon-name view, whose left drawable is entry.position read as a drawable resource id, or
		// no drawable when it is 0.
		if( entry.position == 0 && entry.state == -1 )
		{
			layout.findViewById(IdRes.popup_menu_icon_name).setVisibility(View.GONE);
			nameView = (TextView) layout.findViewById(IdRes.popup_menu_name);
		} else {
			layout.findViewById(IdRes.popup_menu_name).setVisibility(View.GONE);
			nameView = (TextView) layout.findViewById(IdRes.popup_menu_icon_name);

			if (entry.position != 0) {
				nameView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(entry.position), null, null, null);
			} else {
				nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				if( position == 0 )
					layout.setPadding( 5, 0, 0, 0 );
			}
		}

		nameView.setText( entry.label );

		if (useHover()) {
			attachListeners();
		}
		nameView.setVisibility(View.VISIBLE);

		// Rows whose entry is not checked are shown disabled, and the hover listener skips
		// disabled views.
		view.setEnabled(entry.checked);

		return view;
	}

	private boolean useHover() {
		return false;
	}
	protected void attachListeners() {};
}
