/*
 * Supplies the thumbnail cells of the home screen. Callers add HomeItem entries and set the
 * orientation. getView binds each item to a recycled or new view whose child views are cached in a
 * ThumbnailViewHolder. The orientation picks the layout resource at inflation. Each item's
 * portrait flag then picks which of the cell's two thumbnail frames is shown.
 */
package com.privenex.filemanager.home;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.IntegerRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HomeItem> items = null;
	/**
	 * Compared with Configuration.ORIENTATION_PORTRAIT only when a cell is inflated; any other
	 * value, including the default 0, selects the landscape layout, and recycled cells keep the
	 * layout they were built with.
	 */
	private int orientation;

	public HomeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		items = new ArrayList<HomeItem>();
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null; any other out-of-range position still throws from
		// ArrayList.get.
		if (items.size() == 0)
			return null;
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ThumbnailViewHolder holder;

		// Child views are found once per inflated cell; a recycled cell takes its holder back from
		// the tag.
		if (view == null) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				view = inflater.inflate(LayoutRes.po_home_thumbnail, null);
			} else {
				view = inflater
						.inflate(LayoutRes.po_home_thumbnail_landscape, null);
			}

			holder = new ThumbnailViewHolder();

			holder.portraitLayout = (RelativeLayout) view
					.findViewById(IdRes.home_thumbnail_port);
			holder.portraitImage = (ImageView) view
					.findViewById(IdRes.home_thumbnail_image_port);
			holder.portraitType = (ImageView) view
					.findViewById(IdRes.home_thumbnail_type_port);

			holder.landLayout = (RelativeLayout) view
					.findViewById(IdRes.home_thumbnail_land);
			holder.landImage = (ImageView) view
					.findViewById(IdRes.home_thumbnail_image_land);
			holder.landType = (ImageView) view
					.findViewById(IdRes.home_thumbnail_type_land);

			holder.favoriteIcon = (ImageView) view
					.findViewById(IdRes.home_thumbnail_favorite);
			holder.nameText = (TextView) view
					.findViewById(IdRes.home_thumbnail_name);

			view.setTag(holder);
		} else {
			holder = (ThumbnailViewHolder) view.getTag();
		}

		HomeItem item = (HomeItem) items.get(position);
		// The item is stored under a separate tag key so that click handlers can read it back from
		// the cell.
		view.setTag(IntegerRes.tag_file_item, item);

		// The unused frame is hidden on every bind, so a recycled cell never keeps the previous
		// item's frame visible.
		if (item.portrait) {
			holder.portraitLayout.setVisibility(View.VISIBLE);
			holder.landLayout.setVisibility(View.GONE);

			// A drawable takes priority over the bitmap; when both are null, setImageBitmap(null)
			// leaves the image empty.
			if (item.icon != null) {
				holder.portraitImage.setImageDrawable(item.icon);
			} else {
				holder.portraitImage.setImageBitmap(item.bitmap);
			}
			holder.portraitImage.setScaleType(ScaleType.FIT_XY);

			holder.portraitType.setImageResource(item.typeIconRes);
		} else {
			holder.portraitLayout.setVisibility(View.GONE);
			holder.landLayout.setVisibility(View.VISIBLE);

			if (item.icon != null) {
				holder.landImage.setImageDrawable(item.icon);
			} else {
				holder.landImage.setImageBitmap(item.bitmap);
			}
			holder.landImage.setScaleType(ScaleType.FIT_XY);

			holder.landType.setImageResource(item.typeIconRes);
		}

		// Set in both directions because a recycled cell may still show the previous item's
		// favorite state.
		if (item.favorite) {
			holder.favoriteIcon.setVisibility(View.VISIBLE);
		} else {
			holder.favoriteIcon.setVisibility(View.GONE);
		}

		holder.nameText.setText(item.title);

		return view;
	}

	public void addItem(HomeItem item) {
		items.add(item);
	}
}
