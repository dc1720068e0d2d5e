/*
 * Supplies a list view with rows for slide-show display settings. The constructor builds the item
 * list from a string and a drawable resource, and getView inflates or reuses a row, binding each
 * Item's text and icon through a ViewHolder cached in the row's tag. The list holds a single
 * entry, the primary display choice, so getCount returns 1. When the zoom feature flag is on, each
 * bound row's text is recolored gray.
 */
package com.privenex.document.slide.dualview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.config.FileUtils.FeatureFlags;

import java.util.ArrayList;
import java.util.List;

public class SlideShowSettingsAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private List<Item> items = new ArrayList<Item>();

	private Context context = null;

	/**
	 * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView	textView;
		ImageView	imageView;
	}

	public SlideShowSettingsAdapter(Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;

		Resources r = context.getResources();
		this.items.add(new Item(context.getString(StringRes.dm_slideshow_primary_display), (r.getDrawable(DrawableRes.dualview_ico_settings_primary))));
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public long getItemId(int position) {
		// The row index is used as the id, so an id stays tied to an item only while the list does
		// not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A null convertView means there is no recycled row to reuse; inflating with a null parent
		// leaves the row's root layout params to the list.
		if (convertView == null) {
			convertView = this.inflater.inflate(LayoutRes.slide_show_settings_listitem, null);

			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(IdRes.slide_show_settings_listitem_text);
			holder.imageView = (ImageView) convertView.findViewById(IdRes.slide_show_settings_listitem_image);

			convertView.setTag(holder);
		} else {
			 holder = (ViewHolder)convertView.getTag();
		}

		Item item = getItem(position);
		holder.textView.setText(item.getText());
		holder.imageView.setImageDrawable(item.getIcon());

		// The color is set only under the flag, so with the flag off a reused row keeps the color
		// it already had.
		if( FeatureFlags.isZoomEnabled() && context != null )
		{
			Resources r = context.getResources();
			holder.textView.setTextColor( r.getColor(ColorRes.panel_list_gray_text_color_default) );
		}

		return convertView;
	}

	@Override
	public Item getItem(int position) {
		// Out-of-range positions give null instead of throwing, and getView dereferences the
		// result, so it must get positions below getCount.
		if (0 <= position && position < this.items.size()) {
			return this.items.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Text and icon pair fixed at construction; as a non-static inner class, each instance is tied
	 * to its adapter.
	 */
	public class Item {
		private String text = null;
		private Drawable icon = null;

		public Item(String text, Drawable icon) {
			super();

			this.text = text;
			this.icon = icon;
		}

		public Drawable getIcon() {
			return this.icon;
		}

		public String getText() {
			return this.text;
		}
	}
}
