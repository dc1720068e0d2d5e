/*
 * Shows a list of strings in a popup radio list opened at the last sheet touch point, and on OK
 * passes the chosen string to SheetControl.dropDownInput. The constructor inflates the content
 * view once and wires Cancel, OK, outside-touch and key handling on it. show() then wraps that
 * view in a new PopupWindow each time it opens and binds a fresh list adapter. selectedIndex is
 * shared by the adapter's radio buttons and the OK handler, and the dismiss listener clears
 * popupWindow so isShowing() and the next show() start over.
 */
package com.privenex.document.sheet.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.sheet.SheetTouchHandler;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import app.sheet.control.SheetControl;

import java.util.Arrays;
import java.util.List;

public class DataValidationPopup implements KeyListenerFactory.KeyAction {

	private SheetEditorFragment fragment;
	private Activity activity;
	private String[] items;
	private ListView listView;

	/**
	 * Index into items of the checked entry; at -1 nothing is checked, and OK then closes the
	 * popup without writing a value.
	 */
	private int selectedIndex = -1;

	protected Button cancelButton;
	protected Button okButton;
	protected View contentView;

	private OnKeyListener keyListener;

	private PopupWindow popupWindow;

	/**
	 * Keeps the checked state in the outer selectedIndex instead of in the row views, so recycled
	 * rows can be rebound correctly from it.
	 */
	private class DataValidationAdapter extends BaseAdapter {

		private class ViewHolder {
			RadioButton radioButton = null;
			TextView label = null;
		}

		private List<String> items;

		public DataValidationAdapter() {
			items = Arrays.asList(DataValidationPopup.this.items);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.sh_datavalidation_popup_window_item, parent, false);

				holder = new ViewHolder();
				holder.radioButton = (RadioButton)convertView.findViewById(IdRes.datavalidation_radiobutton);
				holder.label = (TextView)convertView.findViewById(IdRes.datavalidation_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			holder.label.setText(items.get(position));

			// A click stores the position, then walks the laid-out child rows, checking each row
			// whose label text equals the chosen item and unchecking the rest. getChildAt returns
			// null past the visible rows, and those rows are skipped.
			holder.radioButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndex = position;
					View selectedView;
					ViewHolder selectedHolder;
					for (int i = 0; i < items.size(); i++) {
						selectedView = parent.getChildAt(i);
						if (selectedView != null) {
							selectedHolder = (ViewHolder)selectedView.getTag();
							if (selectedHolder.label.getText().toString().equals(items.get(selectedIndex))) {
								selectedHolder.radioButton.setChecked(true);
							} else {
								selectedHolder.radioButton.setChecked(false);
							}
						}
					}
				}
			});

			// A recycled row may still show another item's check, so the state is reset from
			// selectedIndex on every bind.
			if (position != selectedIndex) {
				holder.radioButton.setChecked(false);
			} else {
				holder.radioButton.setChecked(true);
			}

			return convertView;
		}
	}

	/**
	 * prevValue becomes the initially checked index, so the list opens with that entry marked.
	 */
	public DataValidationPopup(final SheetEditorFragment fragment, String[] items, int[] requestedCell, int prevValue) {
		this.fragment = fragment;
		this.activity = this.fragment.getActivity();
		this.items = items;
		this.selectedIndex = prevValue;

		LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.contentView = inflater.inflate(LayoutRes.sh_datavalidation_popup_window, null);
		this.contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// A press outside the popup width or the content height dismisses the popup;
				// returning false leaves the touch to normal handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (x < 0 || y < 0 || x > popupWindow.getWidth() || y > view.getHeight()) {
						popupWindow.dismiss();
					}
				}
				return false;
			}
		});

		this.cancelButton = (Button)this.contentView.findViewById(IdRes.button_datavalidation_cancel);
		this.okButton = (Button)this.contentView.findViewById(IdRes.button_datavalidation_ok);

		this.cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});

		this.okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (selectedIndex >= 0) {
					SheetControl.getInstance().dropDownInput(DataValidationPopup.this.items[selectedIndex]);
				}
				popupWindow.dismiss();
			}
		});

		// The fragment's event helper wraps handleKey in a key listener, and show() attaches that
		// listener to the list.
		this.keyListener = this.fragment.getEventHelper().createOnKeyListener(this);
	}

	public boolean isShowing() {
		if (this.popupWindow == null) {
			return false;
		} else {
			return this.popupWindow.isShowing();
		}
	}

	public void show() {
		// Acts as a toggle: when the popup is already showing, this call closes it instead of
		// reopening it.
		if (this.popupWindow != null && this.popupWindow.isShowing()) {
			this.popupWindow.dismiss();
			this.popupWindow = null;
			return;
		}

		this.popupWindow = new PopupWindow(this.contentView);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setBackgroundDrawable(null);
		this.popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing the reference makes isShowing() report false and makes the next show()
				// build a new window.
				popupWindow = null;
			}
		});
		this.popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Measuring with unspecified specs (0, 0) gives the content's natural width, which is then
		// used as the popup width.
		this.contentView.measure(0, 0);
		this.popupWindow.setWidth(contentView.getMeasuredWidth());

		int x = ((SheetTouchHandler) this.fragment.getView2().getGestureProc()).getLastTouchX();
		int y = ((SheetTouchHandler) this.fragment.getView2().getGestureProc()).getLastTouchY();

		this.popupWindow.showAtLocation(this.fragment.getRootLayout(), Gravity.NO_GRAVITY, x, y);

		// The list is bound after the window is shown, with a new adapter each time, so its rows
		// reflect the current selectedIndex.
		this.listView = (ListView)this.popupWindow.getContentView().findViewById(IdRes.list_data);

		DataValidationAdapter adapter = new DataValidationAdapter();
		this.listView.setAdapter(adapter);
		this.listView.setOnKeyListener(this.keyListener);
		this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	public void dismiss() {
		if (this.popupWindow != null) {
			this.popupWindow.dismiss();
		}
	}

	@Override
	public boolean handleKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
			this.popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
