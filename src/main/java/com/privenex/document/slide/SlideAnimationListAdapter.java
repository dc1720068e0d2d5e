/*
 * Backs a list of slide animations. Rows are inflated from a caller-supplied layout and view ids,
 * and each row is bound from a SlideAnimationInfo that carries its selection and finished state.
 * The selection helpers walk the in-memory list. The delete paths remove entries, tell the engine
 * the 1-based position, and then rebuild the whole list from the engine's animation sequences.
 * Only setViewMode refreshes the views itself; after any other list change the caller must call
 * notifyDataSetChanged.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.FileUtils;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;

import java.util.ArrayList;
import java.util.List;

public final class SlideAnimationListAdapter extends BaseAdapter {
	private LayoutInflater 		inflater = null;
	private int layoutResId;
	/**
	 * Holds six view ids in this order: container, number, icon, title, drag handle, check box.
	 * They are set by setViewIds, which must run before the first getView.
	 */
	private int[] viewIds;
	private List<SlideAnimationInfo> items = new ArrayList<>();
	private EvInterface evInterface = null;
	private Context context = null;
	private int viewMode = 1; // 1: drag handle shown, otherwise check layout shown

	public SlideAnimationListAdapter(Context context) {
		super();
		this.context = context;
		initInflater(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public SlideAnimationInfo getItem(int position) {
		// Positions out of range, whether negative or past the end, yield null instead of
		// throwing.
		if (position >= 0 && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Holder lookups run only when a row is first inflated; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);

			holder = new ViewHolder();
			holder.container = convertView.findViewById(viewIds[0]);
			holder.numberView = convertView.findViewById(viewIds[1]);
			holder.iconView = convertView.findViewById(viewIds[2]);
			holder.titleView = convertView.findViewById(viewIds[3]);
			holder.dragHandle = convertView.findViewById(viewIds[4]);
			holder.checkBox = convertView.findViewById(viewIds[5]);
			// The check layout is found by a fixed id rather than through viewIds, so every
			// supplied layout must contain it.
			holder.checkLayout = convertView.findViewById(IdRes.slide_animation_list_check_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SlideAnimationInfo item = getItem(position);

		// When the frame icon resource is 0, the row is returned without being bound.
		if (item.getFrameIconRes() != 0) {
			String title = context.getString(item.getFrameIconRes());

			holder.container.setBackgroundResource(DrawableRes.panel_item_bg_selector_slide);

			// The number badge shows the duration, and its background depends on the finished flag
			// that previewItem sets.
			holder.numberView.setText(String.valueOf(item.getDuration()));
			if (item.isFinished()) {
				holder.numberView.setBackgroundResource(DrawableRes.box_number_s);
			} else {
				holder.numberView.setBackgroundResource(DrawableRes.box_number_n);
			}

			holder.iconView.setImageResource(item.getIconRes());
			holder.titleView.setText(title);
			// Tagging the handle with its position lets drag code read which row the handle
			// belongs to.
			holder.dragHandle.setTag(position);
			holder.checkBox.setChecked(item.isSelected());

			if (viewMode == 1) {
				holder.dragHandle.setVisibility(View.VISIBLE);
				holder.checkLayout.setVisibility(View.GONE);
			} else {
				holder.dragHandle.setVisibility(View.GONE);
				holder.checkLayout.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Counts selected items in one full pass; an empty list gives 0.
	 */
	public int getCheckedCount() {
		int count = 0;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				SlideAnimationInfo item = items.get(i);
				if (item.isSelected()) {
					count++;
				}
			}
		}
		return count;
	}

	public void setViewIds(int layoutResId, int[] ids, Handler handler) {
		viewIds = ids;
		this.layoutResId = layoutResId;
	}

	static class ViewHolder {
		LinearLayout container;
		TextView numberView;
		ImageView iconView;
		TextView titleView;
		ImageView dragHandle;
		CheckBox checkBox;
		LinearLayout checkLayout;
	}

	private void initInflater(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public boolean hasChecked() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				SlideAnimationInfo item = items.get(i);
				if (item.isSelected()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true for an empty list, because no unselected item is found.
	 */
	public boolean isAllChecked() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				SlideAnimationInfo item = items.get(i);
				if (!item.isSelected()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Calls toggleSelected only on items in the other state, so selection is set rather than
	 * flipped.
	 */
	public void selectAll() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				SlideAnimationInfo item = items.get(i);
				if (!item.isSelected()) {
					item.toggleSelected();
				}
			}
		}
	}

	public void deselectAll() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				SlideAnimationInfo item = items.get(i);
				if (item.isSelected()) {
					item.toggleSelected();
				}
			}
		}
	}

	/**
	 * Deletes every selected animation from both the local list and the engine, then refills the
	 * list from the engine. The checked count is taken first because the removals change it.
	 */
	public void reloadAnimations() {
		int mSelectedCount = 0;
		mSelectedCount = this.getCheckedCount();
		evInterface = EvInterface.getInterface();

		if (items != null) {
			int j = 0;

			// delete the checked animations, then rebuild the list from the engine
			for (int i = 0; j < mSelectedCount;) {
				if (items.get(i).isSelected()) {
					++j;
					removeItem(i);
					if (FileUtils.FeatureFlags.isExportEnabled()) {
						evInterface.ISetSlideAnimationDelete(i + 1);
					} else {
						evInterface.ISetSlideAnimationDelete(i + 1);
					}
				} else {
					i++;
				}
			}
			// The local list is discarded and rebuilt, so afterwards it matches the engine's
			// order.
			clearItems();

			// Each sequence may hold several animations, which are appended in sequence order; a
			// null list for a sequence adds nothing.
			int count = evInterface.IGetAnimationSeqCount();
			for (int i = 0; i < count; i++) {
				EV.ANIMATION_INFO[] list = evInterface.IGetAnimationList(i);
				if (list != null) {
					for (EV.ANIMATION_INFO animation_info : list) {
						addItem(new SlideAnimationInfo(true, SlideAPI.getInstance().convertAnimationInfo(animation_info)));
					}
				}
			}

		}
	}

	/**
	 * Removes one animation at a 0-based position, passes its 1-based position to the engine, then
	 * rebuilds the list from the engine the same way reloadAnimations does.
	 */
	public void deleteItem(int position) {
		evInterface = EvInterface.getInterface();

		if (items != null) {
			removeItem(position);
			if (FileUtils.FeatureFlags.isExportEnabled()) {
				evInterface.ISetSlideAnimationDelete(position + 1);
			} else {
				evInterface.ISetSlideAnimationDelete(position + 1);
			}

			clearItems();
			int count = evInterface.IGetAnimationSeqCount();
			for (int i = 0; i < count; i++) {
				EV.ANIMATION_INFO[] list = evInterface.IGetAnimationList(i);
				if (list != null) {
					for (EV.ANIMATION_INFO animation_info : list) {
						addItem(new SlideAnimationInfo(true, SlideAPI.getInstance().convertAnimationInfo(animation_info)));
					}
				}
			}
		}
	}

	/**
	 * The index to refers to the list after removal, so moving 0 to 2 in [A, B, C] gives [B, C,
	 * A]. The engine is not told.
	 */
	public void moveItem(int from, int to) {
		SlideAnimationInfo item = getItem(from);
		removeItem(from);
		insertItem(to, item);
	}

	public void toggleItem(int position) {
		// Positions past the end are ignored.
		if (items != null && items.size() - 1 >= position) {
			getItem(position).toggleSelected();
		}
	}

	public void addItem(SlideAnimationInfo item) {
		items.add(item);
	}

	public void removeItem(int position) {
		items.remove(position);
	}

	public void insertItem(int position, SlideAnimationInfo item) {
		items.add(position, item);
	}

	public void clearItems() {
		items.clear();
	}

	/**
	 * Unlike the list mutators, this refreshes the attached views at once.
	 */
	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
		notifyDataSetChanged();
	}

	public void onItemSelected(int position) {
	}

	/**
	 * Takes a 1-based position, so position 1 marks the first item finished.
	 */
	public void previewItem(int position) {
		SlideAnimationInfo item = items.get(position - 1);
		item.markFinished();
	}

	/**
	 * An empty list counts as all selected, so it goes to deselectAll, which then has nothing to
	 * do.
	 */
	public void toggleSelectAll() {
		if (items != null) {
			boolean all_selected = true;

			for (SlideAnimationInfo item : items) {
				if (!item.isSelected()) {
					all_selected = false;
					break;
				}
			}

			if (all_selected) {
				deselectAll();
			} else {
				selectAll();
			}
		}
	}
}
