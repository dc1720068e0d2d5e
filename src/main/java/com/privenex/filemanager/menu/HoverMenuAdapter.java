/*
 * Highlights popup action-bar menu rows while a pointer hovers over them, on top of the list
 * binding inherited from MenuAdapter. It overrides attachListeners, the hook the base class
 * exposes, to register one shared hover listener on the name view in nameView. That listener
 * recolors the text and toggles the hovered state of a check image kept in the view's tag.
 */
package com.privenex.filemanager.menu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.base.file.FileEntry;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;

import java.util.ArrayList;

/**
 * PopupActionbar MenuAdapter class.
 * 
 */
public class HoverMenuAdapter extends MenuAdapter {

	public HoverMenuAdapter(Context context, ArrayList<FileEntry> items) {
		super(context, items);
	}
	@Override
	protected void attachListeners() {
		nameView.setOnHoverListener(hoverListener);
	}
	
	/**
	 * One listener instance serves every row. It finds the row's views through the event's view,
	 * so it keeps no per-row state.
	 */
	private View.OnHoverListener hoverListener = new View.OnHoverListener() {
		@Override
		public boolean onHover(View v, MotionEvent event) {
			// Disabled rows keep their normal look. Returning false leaves the event to other
			// handlers.
			if (!v.isEnabled()) {
				return false;
			}

			final TextView nameView = (v instanceof TextView) ? (TextView)v : null;
			// The tag is used as a check image only when it really is an ImageView; any other tag
			// is ignored.
			final ImageView ivCheckImage = (v.getTag() instanceof ImageView) ? (ImageView)v.getTag() : null;

			switch(event.getAction()) {
			case MotionEvent.ACTION_HOVER_ENTER: {
				if (nameView != null) {
					nameView.setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
				}
				if (ivCheckImage != null) {
					ivCheckImage.setHovered(true);
				}
				break;
			}
			case MotionEvent.ACTION_HOVER_EXIT: {
				if (nameView != null) {
					// On exit, the ListItemText1 view gets its plain normal color. Other name
					// views get the color state list back, so pressed or disabled states still
					// change their color.
					if(v.getId() == IdRes.ListItemText1) {
						nameView.setTextColor(v.getResources().getColor(ColorRes.actionbar_menu_text_color_normal));
					} else {
						nameView.setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
					}
				}
				if (ivCheckImage != null) {
					ivCheckImage.setHovered(false);
				}
				break;
			}
			}
			// Hover is never consumed, on either enter or exit.
			return false;
		}
	};

}
