/*
 * Binds a caller-owned list of MultiAdapterItem entries to list rows, choosing one of four row
 * layouts from each item's ITEM_TYPE. getItemViewType gives each type its own recycling id, so
 * getView can reuse a convertView as is and inflates only when none is passed. getView then fills
 * text, icon or checkbox from the item's text, index (used as a drawable resource id), enabled
 * flag and right-button state. LIST_TYPE_02 rows forward right-button clicks to the Handler as
 * messages. Hover listeners are attached only when a subclass enables them, and they work through
 * the textView and iconView fields last set by getView.
 */
package com.privenex.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.AppLog;
import app.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;

public class MultiAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up in getCount
	 * and getView.
	 */
	private ArrayList<MultiAdapterItem> items;

	private LayoutInflater inflater;
	/**
	 * Set by getView to the views of the row it just bound; setHoverListeners reads them right
	 * afterwards.
	 */
	protected TextView textView;
	protected ImageView iconView;

	/**
	 * True only when the four-argument constructor passes it; read only for the last
	 * POPOVER_TYPE_03 row.
	 */
	private boolean hasDivider;
	/**
	 * Receives the LIST_TYPE_02 right-button messages; when null, no click listener is attached.
	 */
	private Handler handler;

	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

	public enum ITEM_TYPE
	{
		POPOVER_TYPE_01,
		POPOVER_TYPE_03,
		POPOVER_TYPE_03_TEXT_EDITOR,
		LIST_TYPE_02
	}

	public enum STATE_RIGHT_BUTTON
	{
		FALSE,
		SELECTED,
		DISABLE
	}

	/**
	 * Created and stored as the row tag only for POPOVER_TYPE_03 rows.
	 */
	public class ViewHolder {
		RelativeLayout layout;
	}

	public MultiAdapter(Context context, ArrayList<MultiAdapterItem> items, Handler handler) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.handler = handler;
	}

	public MultiAdapter(Context context, ArrayList<MultiAdapterItem> items, Handler handler, boolean bDivider) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.handler = handler;
		this.hasDivider = bDivider;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	/**
	 * Must be larger than the highest id returned by getItemViewType, which is 8.
	 */
	@Override
	public int getViewTypeCount() {
		return 9;
	}

	@Override
	public int getItemViewType(int position) {

		// Gives each row type its own id so ListView only hands getView a recycled view inflated
		// with the same layout.
		switch(this.items.get(position).getItemType())
		{
		case POPOVER_TYPE_01:
			return 2;
		case LIST_TYPE_02:
			return 5;
		case POPOVER_TYPE_03:
			return 7;
		case POPOVER_TYPE_03_TEXT_EDITOR:
			return 8;
		}

		return 0;
	}

	@Override
	public MultiAdapterItem getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		ViewHolder holder = null;

		int layoutId = 0;

		// A layout is inflated only for a fresh row; a recycled view already has the right layout
		// because of the view type ids.
		if(view == null) {
			switch(this.items.get(position).getItemType()){
				case POPOVER_TYPE_01:
					layoutId = LayoutRes.listitem_2_icon;
					break;
				case POPOVER_TYPE_03:
					layoutId = LayoutRes.listitem_1_checkbox;
					break;
				case LIST_TYPE_02:
					layoutId = LayoutRes.listitem_1_btn;
					break;
				case POPOVER_TYPE_03_TEXT_EDITOR:
					layoutId = LayoutRes.listitem_1_btn_checkbox;
					break;
			}

			view = (View) inflater.inflate(layoutId, null, false);

			if(this.items.get(position).getItemType() == ITEM_TYPE.POPOVER_TYPE_03) {
				holder = new ViewHolder();

				holder.layout = (RelativeLayout)view.findViewById(IdRes.find_item_layout);
				view.setTag(holder);
			}
		} else if(this.items.get(position).getItemType() == ITEM_TYPE.POPOVER_TYPE_03) {
			holder = (ViewHolder)view.getTag();
		}

		switch(this.items.get(position).getItemType()) {
			case POPOVER_TYPE_01: {
				this.textView = (TextView) view.findViewById(IdRes.ListItemText1);
				if(this.textView != null) {
					this.textView.setText( this.items.get(position).getText());
					if(this.items.get(position).isEnabled() == true) {
						this.textView.setEnabled(true);
					} else {
						this.textView.setEnabled(false);
					}
					this.textView.setSelected(true);

				}

				this.iconView = (ImageView)view.findViewById(IdRes.ListItemIcon1);
				if(this.iconView != null) {
					// getIndex is used as a drawable resource id throughout.
					this.iconView.setBackgroundResource( this.items.get(position).getIndex() );
					if(this.items.get(position).isEnabled() == true){
						this.iconView.setEnabled(true);
					} else {
						this.iconView.setEnabled(false);
					}

				}

				break;
			}

			case POPOVER_TYPE_03: {

				this.textView = (TextView) view.findViewById(IdRes.ListItemText1);

				RelativeLayout layout = holder.layout;
				// Every position gets the same style-dependent selector; disabled rows drop it
				// again below.
				int resId = GUIStyleInfo.getPopoverBgSelector(this.styleType);
				if(position == 0) {
					layout.setBackgroundResource(resId);
				} else if(position == getCount()-1) {
					if ( hasDivider == true ) {
						layout.setBackgroundResource(resId);
					} else {
						layout.setBackgroundResource(resId);
					}
				} else {
					layout.setBackgroundResource(resId);
				}

				if(this.textView != null) {
					this.textView.setText( this.items.get(position).getText());
					this.textView.setFocusable(false);
					this.textView.setFocusableInTouchMode(false);
				}

				CheckBox checkbox = (CheckBox) view.findViewById(IdRes.CheckBox01);
				// A disabled item keeps its row visible but unchecked, shown with the radio-off
				// drawable and no background.
				if (this.items.get(position).isEnabled() == false) {
					if(checkbox != null) {
						checkbox.setClickable(false);
						checkbox.setFocusable(false);

						checkbox.setChecked(false);
						checkbox.setBackground(null);
					}

					this.textView.setEnabled(false);

					view.setEnabled(false);
					view.setActivated(false);
					layout.setBackground(null);

					checkbox.setButtonDrawable(DrawableRes.btn_radio_off_n);
				} else {
					view.setEnabled(true);
					view.setActivated(true);

					if(checkbox != null) {
						checkbox.setClickable(false);
						checkbox.setFocusable(false);
						// The final checked state follows the right-button state alone: only
						// SELECTED ends checked.
						checkbox.setChecked(true);

						if ( this.items.get(position).getRightButtonState() == STATE_RIGHT_BUTTON.SELECTED )
						{
							checkbox.setChecked(true);
						}
						else
						{
							checkbox.setChecked(false);
						}
					}

					this.textView.setEnabled(true);

					// In tablet mode the item's drawable becomes the checkbox background instead
					// of its button drawable.
					if (DisplayUtil.isTabletMode())
					{
						checkbox.setButtonDrawable(null);
						checkbox.setBackgroundResource(this.items.get(position).getIndex());
					}
					else
					{
						checkbox.setButtonDrawable(this.items.get(position).getIndex());
					}
				}

				break;
			}

			case LIST_TYPE_02: {
				this.textView = (TextView)view.findViewById(IdRes.ListItemText1);
				if(this.textView != null) {
					this.textView.setText( this.items.get(position).getText() );
				}

				ImageView listImageView = (ImageView)view.findViewById(IdRes.RightButton);
				listImageView.setImageResource( this.items.get(position).getIndex() );

				// Forwards touches that land on the right button to it
				view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							return false;
						}

						int x = (int) event.getRawX();
						int y = (int) event.getRawY();

						if (v instanceof LinearLayout) {
		
							View button = ((LinearLayout) v).getChildAt(1);
							
							if (button == null)
								return false;
							
								
							Rect r = new Rect();
							button.getGlobalVisibleRect(r);
	
							if (r.contains(x, y)) {
								button.setClickable(true);
								button.dispatchTouchEvent(event);
								return true;
							} else {
								button.setClickable(false);
							}
						}
						return false;
					}
				});

				if(listImageView != null) {
					if (items.get(position).isEnabled() == true) {

						listImageView.setVisibility(View.VISIBLE);
						// The position is stored on the button because the click listener outlives
						// this call and reads it back from the tag.
						listImageView.setTag(Integer.valueOf(position));
						listImageView.setImageResource( this.items.get(position).getIndex() );
						if (handler != null) {
							listImageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									int position = Integer.parseInt(v.getTag().toString());

									AppLog.logMessage("MulitiAdapter", "position = " + position);
									// The handler gets a bundle with LIST_RIGHT_BTN true and
									// BUTTON_POS set to the tapped row.
									Message msg = handler.obtainMessage();
									Bundle bundle = new Bundle();
									bundle.putBoolean("LIST_RIGHT_BTN", true);
									bundle.putInt("BUTTON_POS", position);
									msg.setData(bundle);
									handler.sendMessage(msg);
								}
							});
						}
					} else {
						// Disabled items hide the right button entirely.
						listImageView.setVisibility(View.GONE);
					}
				}

				break;
			}

			case POPOVER_TYPE_03_TEXT_EDITOR: {
				this.textView = (TextView)view.findViewById(IdRes.ListItemText1);
				if(this.textView != null) {
					this.textView.setText( this.items.get(position).getText() );
					this.textView.setEnabled(this.items.get(position).isEnabled());
				}

				this.iconView = (ImageView)view.findViewById(IdRes.ListItemIcon1);
				if(this.iconView != null) {
					this.iconView.setBackgroundResource( this.items.get(position).getIndex() );
					if(this.items.get(position).isEnabled() == true){
						this.iconView.setEnabled(true);
					} else {
						this.iconView.setEnabled(false);
					}

				}

				// Looks up checkBox01, a different id from the CheckBox01 used for POPOVER_TYPE_03
				// rows.
				CheckBox btncheck = (CheckBox)view.findViewById(IdRes.checkBox01);

				if(btncheck != null) {
					btncheck.setClickable(false);
					btncheck.setFocusable(false);

					btncheck.setChecked(true);

					if ( this.items.get(position).getRightButtonState() == STATE_RIGHT_BUTTON.SELECTED )
					{
						btncheck.setChecked(true);
					}
					else
					{
						btncheck.setChecked(false);
					}

					btncheck.setButtonDrawable(this.items.get(position).getIndex());
				}

				// The right text button mirrors the row label; only the row at position 2 shows it
				// in place of the label and checkbox, and the icon is always hidden.
				TextView rightTextBtn = (TextView)view.findViewById(IdRes.rightButton);
				rightTextBtn.setText(this.textView.getText());

				this.iconView.setVisibility(View.GONE);
				if (position == 2 ) {
					this.textView.setVisibility(View.GONE);
					btncheck.setVisibility(View.GONE);
					rightTextBtn.setVisibility(View.VISIBLE);
				}
				else {
					this.textView.setVisibility(View.VISIBLE);
					btncheck.setVisibility(View.VISIBLE);
					rightTextBtn.setVisibility(View.GONE);
				}
				break;
			}
		}

		// Always false here, so hover listeners are attached only by subclasses that override
		// isHoverEnabled.
		if (isHoverEnabled()) {
			setHoverListeners(this.items.get(position).getItemType());
		}

		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		switch( this.items.get(position).getItemType() ) {
			case POPOVER_TYPE_01:
				return items.get(position).isEnabled();
			default:
				return true;
		}
	}

	protected boolean isHoverEnabled() {
		return false;
	}

	protected void setHoverListeners(ITEM_TYPE type) {
		if (!isHoverEnabled())
			return;

		switch (type) {
			case POPOVER_TYPE_03_TEXT_EDITOR:
				textView.setOnHoverListener(textHoverListener);
				iconView.setOnHoverListener(iconHoverListener);
				break;
			default:
				textView.setOnHoverListener(textHoverListener);
		}
	}

	/**
	 * On enter it highlights the text and marks an ImageView stored in the tag as hovered. On exit
	 * ListItemText1 gets the fixed normal color while other text views return to the color state
	 * list. Returning false lets the event continue.
	 */
	private View.OnHoverListener textHoverListener = new View.OnHoverListener() {
		@Override
		public boolean onHover(View v, MotionEvent event) {
			if (!v.isEnabled())
				return false;

			TextView textView = (v instanceof TextView) ? (TextView)v : null;
			ImageView imageView = (v.getTag() instanceof ImageView) ? (ImageView)v.getTag() : null;

			switch (event.getAction()) {
				case MotionEvent.ACTION_HOVER_ENTER:
					if (textView != null)
						textView.setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
					if (imageView != null)
						imageView.setHovered(true);
					break;
				case MotionEvent.ACTION_HOVER_EXIT:
					if (textView != null) {
						if (v.getId() ==  IdRes.ListItemText1 ) {
							textView.setTextColor(v.getResources().getColor(ColorRes.actionbar_menu_text_color_normal));
						} else {
							textView.setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
						}
					}
					if (imageView != null)
						imageView.setHovered(false);
					break;
			}

			return false;
		}
	};

	/**
	 * Mirror of textHoverListener for the icon: the paired TextView comes from the icon's tag, and
	 * exit always restores the color state list.
	 */
	private View.OnHoverListener iconHoverListener = new View.OnHoverListener() {
		@Override
		public boolean onHover(View v, MotionEvent event) {
			if (!v.isEnabled())
				return false;

			ImageView imageView = (v instanceof ImageView) ? (ImageView)v : null;
			TextView textView = (v.getTag() instanceof TextView) ? (TextView)v.getTag() : null;

			switch (event.getAction()) {
				case MotionEvent.ACTION_HOVER_ENTER:
					if (textView != null)
						textView.setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
					if (imageView != null)
						imageView.setHovered(true);
					break;
				case MotionEvent.ACTION_HOVER_EXIT:
					if (textView != null)
						textView.setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
					if (imageView != null)
						imageView.setHovered(false);
					break;
			}

			return false;
		}
	};

	/**
	 * Affects the POPOVER_TYPE_03 background selector of rows bound after the call.
	 */
	public void setStyleType(GUIStyleInfo.StyleType styleType) {
		this.styleType = styleType;
	}
}
