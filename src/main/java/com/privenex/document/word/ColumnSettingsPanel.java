/*
 * Builds one column entry for a page layout dialog: it inflates the item, shows the column number,
 * and holds two wheel controls, one for column width and one for spacing. Wheel changes arrive as
 * messages on the panel's handler, which passes each one to the listener together with this
 * panel's column count. The wheel row is laid out side by side in landscape and stacked in
 * portrait, set in the constructor and again on orientation change.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;

public class ColumnSettingsPanel
{
	private Activity activity;
	private View rootView;
	/**
	 * Shown in the number label and sent with every forwarded wheel message, letting one listener
	 * tell panels apart.
	 */
	private int columnCount;

	private LinearLayout wheelGroup;
	private View landSpace;
	private View portSpace;
	private LinearLayout widthGroup;
	private LinearLayout spaceGroup;

	private TextView columnNumberTitle;
	private TextView columnWidthTitle;
	private WheelButtonColumnCustom columnWidthWheel;
	private TextView columnSpaceTitle;
	private WheelButtonColumnCustom columnSpaceWheel;

	/**
	 * When last is true the spacer after this item is hidden. The view is inflated without a
	 * parent, so the caller must attach getView to a container.
	 */
	public ColumnSettingsPanel(Activity act, LayoutInflater inflater, int count, boolean last)
	{
		activity = act;

		rootView = inflater.inflate(LayoutRes.word_pagelayout_etc_column_item, null);

		wheelGroup = (LinearLayout)rootView.findViewById(IdRes.wheel_group);
		landSpace = (View)rootView.findViewById(IdRes.land_space);
		portSpace = (View)rootView.findViewById(IdRes.port_space);
		widthGroup = (LinearLayout)rootView.findViewById(IdRes.width_group);
		spaceGroup = (LinearLayout)rootView.findViewById(IdRes.space_group);

		columnNumberTitle = (TextView)rootView.findViewById(IdRes.column_number_title);
		columnWidthTitle = (TextView)rootView.findViewById(IdRes.column_width_title);
		columnWidthWheel = (WheelButtonColumnCustom)rootView.findViewById(IdRes.column_width);
		columnSpaceTitle = (TextView)rootView.findViewById(IdRes.column_space_title);
		columnSpaceWheel = (WheelButtonColumnCustom)rootView.findViewById(IdRes.column_space);

		columnCount = count;
		TextView t = (TextView)rootView.findViewById(IdRes.column_number);
		t.setText(String.valueOf(count));

		if (last)
			rootView.findViewById(IdRes.next_item_space).setVisibility(View.GONE);

		int orientation = activity.getResources().getConfiguration().orientation;
		applyOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * Created with the no-argument Handler constructor, so it uses the Looper of the thread
	 * building the panel. Messages that arrive before setListener, or after it is given null, are
	 * dropped.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (listener != null)
				listener.onMessage(msg, columnCount);
		}
	};

	private ColumnMessageListener listener;
	public void setListener(ColumnMessageListener l)
	{
		listener = l;
	}

	public interface ColumnMessageListener
	{
		public void onMessage(Message msg, int columnCount);
	}

	/**
	 * Points the width wheel at this panel's handler with the given message code, so its changes
	 * reach the listener as that code; initSpaceWheel does the same for spacing.
	 */
	protected void initWidthWheel(float min, float max, float value, int message)
	{
		columnWidthWheel.setup(activity, 3, 2);
		columnWidthWheel.initFloatRange(min, max, 0.5f, value, -1);
		columnWidthWheel.setMessageHandler(handler, message);
		columnWidthWheel.reset();
	}

	protected void setWidthValue(float value)
	{
		columnWidthWheel.setFloatValue(value);
	}

	protected void setWidthRange(float min, float max, float value)
	{
		columnWidthWheel.setFloatRange(min, max, value);
	}

	protected void setWidthEnabled(boolean enabled)
	{
		columnWidthWheel.setEnabled(enabled);
	}

	protected void initSpaceWheel(float min, float max, float value, int message)
	{
		columnSpaceWheel.setup(activity, 3, 2);
		columnSpaceWheel.initFloatRange(min, max, 0.5f, value, -1);
		columnSpaceWheel.setMessageHandler(handler, message);
		columnSpaceWheel.reset();
	}

	protected void setSpaceValue(float value)
	{
		columnSpaceWheel.setFloatValue(value);
	}

	protected void setSpaceRange(float min, float max, float value)
	{
		columnSpaceWheel.setFloatRange(min, max, value);
	}

	protected void setSpaceEnabled(boolean enabled)
	{
		columnSpaceWheel.setEnabled(enabled);
	}

	protected void invalidateWheels()
	{
		columnSpaceWheel.invalidate();
		columnWidthWheel.invalidate();
	}

	protected void setEnabled(boolean enabled)
	{
		setWidthEnabled(enabled);
		setSpaceEnabled(enabled);
	}

	protected void setTitles()
	{
		columnNumberTitle.setText(StringRes.dm_wrod_pagelayout_etc_column_number);
		columnWidthTitle.setText(StringRes.dm_width);
		columnSpaceTitle.setText(StringRes.dm_spacing);
	}

	public View getView()
	{
		return rootView;
	}

	/**
	 * Any value other than ORIENTATION_LANDSCAPE, including undefined, gives the portrait layout.
	 */
	protected void onOrientationChanged(int orientation)
	{
		applyOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * A horizontal wheel group is taken to mean landscape, so a call that would not change the
	 * layout returns at once; for example, two landscape calls in a row rebuild nothing.
	 */
	private void applyOrientation(boolean isLandscape)
	{
		// nothing changed?
		if ((wheelGroup.getOrientation() == LinearLayout.HORIZONTAL) == isLandscape)
			return;

		if (isLandscape)
		{
			wheelGroup.setOrientation(LinearLayout.HORIZONTAL);
			landSpace.setVisibility(View.VISIBLE);
			portSpace.setVisibility(View.GONE);

			// Zero width with weight 1 makes the width and spacing groups split the row evenly;
			// portrait gives each the full width instead.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			widthGroup.setLayoutParams(lp);
			spaceGroup.setLayoutParams(lp);
		}
		else
		{
			wheelGroup.setOrientation(LinearLayout.VERTICAL);
			landSpace.setVisibility(View.GONE);
			portSpace.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			widthGroup.setLayoutParams(lp);
			spaceGroup.setLayoutParams(lp);
		}
	}
}
