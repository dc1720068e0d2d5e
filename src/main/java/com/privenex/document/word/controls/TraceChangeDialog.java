/*
 * Shows a list dialog of tracked-change commands and, when an item is tapped, passes the matching
 * revision action to TraceAPI. Tapped labels are compared, ignoring case, with four localized
 * strings for accepting or rejecting either the current change or all changes. Current-change
 * actions also use MOVE_TYPE.NEXT, while all-change actions use MOVE_TYPE.NONE, and any other
 * label just closes the dialog. The dialog registers with the frame's configDispatcher on creation
 * and unregisters in dismiss.
 */
package com.privenex.document.word.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.log.AppLog;

import com.privenex.common.dialog.ConfigurationListener;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TraceChangeDialog extends AlertDialog implements ConfigurationListener
{
	Context context;
	ListView listView;
	int titleRes;
	String[] items = null;
	private BaseViewerFragment frame;

	public TraceChangeDialog(com.privenex.office.baseframe.BaseViewerFragment frame, int titleRes, String[] items)
	{
		super(frame.getActivity());
		this.frame = frame;
		context = frame.getActivity();
		this.titleRes = titleRes;
		this.items = items;
		// setupView reads items and titleRes, so it must run after these assignments.
		setupView();

		if (frame.configDispatcher != null)
			frame.configDispatcher.addListener(this);
	}

	private void setupView()
	{
		AppLog.logMessage("UiTraceListDialog ", " ");
		LinearLayout root = (LinearLayout)LayoutInflater.from(getContext()).inflate(LayoutRes.layout_dlg, null);
		setView(root);
		// The list is looked up by android.R.id.list, so the inflated layout must hold a ListView
		// with that id.
		listView = (ListView)root.findViewById(android.R.id.list);

		final List<String> list = new ArrayList<String>();
		// The label list backs the adapter; a null items array would throw here.
		Collections.addAll(list, items);

		setTitle(titleRes);

		TraceChangeAdapter adapter = new TraceChangeAdapter(getContext(), list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					AppLog.logMessage("UiTraceListDialog", " , select pos : " + position);

					final String selItem = (String)parent.getItemAtPosition(position);

					// Matching is on the shown text in the current locale, so items must be passed
					// as these same resource strings for any action to run.
					if(selItem.equalsIgnoreCase(context.getString(StringRes.word_trace_current_apply)))
					{
						// Per-change actions pair with MOVE_TYPE.NEXT, whereas the all-change
						// actions below pair with MOVE_TYPE.NONE.
						TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.ACCEPT_THIS_CHANGES, TraceAPI.MOVE_TYPE.NEXT);
					} else if(selItem.equalsIgnoreCase(context.getString(StringRes.word_trace_all_apply)))
					{
						TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.ACCEPT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
					}
					else if(selItem.equalsIgnoreCase(context.getString(StringRes.word_trace_current_cancle)))
					{
						TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.REJECT_THIS_CHANGES, TraceAPI.MOVE_TYPE.NEXT);
					} 
					else if(selItem.equalsIgnoreCase(context.getString(StringRes.word_trace_all_cancle)))
					{
						TraceAPI.getInstance().applyRevision(TraceAPI.ACCEPTION_TYPE.REJECT_ALL_CHANGES, TraceAPI.MOVE_TYPE.NONE);
					}

					// The dialog closes after every tap, matched or not.
					dismiss();
				}
			});

		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void dismiss()
	{
		super.dismiss();

		// Mirrors the addListener call in the constructor; a dialog that is never dismissed stays
		// registered.
		if( frame.configDispatcher != null )
			frame.configDispatcher.removeListener(this);
	}

	private class TraceChangeAdapter extends BaseAdapter
	{
		private List<String> labels = new ArrayList<String>();
		private LayoutInflater inflater;

		public TraceChangeAdapter(Context context, List<String> labels)
		{
			inflater = LayoutInflater.from(context);
			this.labels = labels;

			for(int i = 0; i<labels.size(); i++)
			{

			}
		}

		@Override
		public int getCount()
		{
			return labels.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns null for an empty list; otherwise the label at that position.
			if(labels.size() == 0)
				return null;

			return labels.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// The holder saved as the tag when a row is first inflated lets a recycled row update
			// its label without another findViewById.
			if( convertView == null )
			{
				convertView	= inflater.inflate(LayoutRes.layout_item, null);
				TraceViewHolder holder = new TraceViewHolder();
				holder.label	= (TextView) convertView.findViewById(ViewIds.txt);
				holder.label.setText((String)getItem(position));
				convertView.setTag(holder);
			}
			else
			{
				((TraceViewHolder)convertView.getTag()).label.setText((String)getItem(position));
			}
			return convertView;
		}

	}

	private class TraceViewHolder
	{
		TextView label;
	}

	@Override
	public void onConfigurationChanged(Configuration conf)
	{

	}
}
