/*
 * Shows a list dialog of memo deletion commands built from the given item strings and runs the
 * matching MemoAPI call when one is tapped. The tapped label is compared, ignoring case, with
 * localized string resources, so only labels equal to one of those strings trigger an action, and
 * any other label just closes the dialog. On construction the dialog registers itself with the
 * fragment's configDispatcher, and dismiss unregisters it.
 */
package com.privenex.document.word.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.util.DisplayUtil;

import com.privenex.common.dialog.ConfigurationListener;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.ViewIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemoMenuDialog extends AlertDialog implements ConfigurationListener
{
	/**
	 * The frame's activity, used to resolve the string resources compared in the click handler.
	 */
	private Context context;
	private int titleRes;
	private String[] items = null;
	private BaseViewerFragment frame;

	public MemoMenuDialog(BaseViewerFragment frame, int titleRes, String[] items)
	{
		// The frame must already be attached to an activity, since that activity becomes the
		// dialog's context.
		super(frame.getActivity());

		// 생성만 되고 사용되지 않는 리스너
		new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				MemoMenuDialog.this.dismiss();
			}
		};

		this.frame = frame;
		context = frame.getActivity();
		this.titleRes = titleRes;
		this.items = items;
		// setupView reads items and titleRes, so it must run after these assignments.
		setupView();

		// This registration is removed only in dismiss, so a dialog that is never dismissed stays
		// registered.
		if (frame.configDispatcher != null)
			frame.configDispatcher.addListener(this);		
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
		
		if( frame.configDispatcher != null )
			frame.configDispatcher.removeListener(this);
	}
	
	private void setupView()
	{
		AppLog.logMessage("UiTraceListDialog ", " ");
		LinearLayout root = (LinearLayout)LayoutInflater.from(getContext()).inflate(LayoutRes.layout_dlg, null);
		setView(root);
		ListView listView = (ListView)root.findViewById(android.R.id.list);
		// The list gets a white background only when FeatureFlags.isCompanyEnabled() returns true;
		// otherwise the layout's own background stays.
		if(FeatureFlags.isCompanyEnabled())	listView.setBackgroundColor(Color.WHITE);

		final List<String> list = new ArrayList<String>();
		// The label list backs the adapter; a null items array would throw here.
		Collections.addAll(list, items);

		setTitle(titleRes);

		listView.setAdapter(new MemoMenuAdapter(getContext(), list));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				AppLog.logMessage("UiTraceListDialog", " , select pos : " + position);

				// getItemAtPosition returns the adapter's getItem value, which is the label text
				// shown in that row.
				final String selItem = (String)parent.getItemAtPosition(position);

				// Labels are compared with resource strings in the current locale, so the caller
				// must pass those same texts for an action to run.
				if(selItem.equalsIgnoreCase(context.getString(StringRes.memo_delete_current)))
				{
					MemoAPI.getInstance().deleteCurrent();
				} else if(selItem.equalsIgnoreCase(context.getString(StringRes.memo_delete_all)))
				{
					MemoAPI.getInstance().deleteAllComments();
				}
				else if(selItem.equalsIgnoreCase(context.getString(StringRes.memo_delete_current)))
				{
					MemoAPI.getInstance().deleteCurrent();
				} 
				else if(selItem.equalsIgnoreCase(context.getString(StringRes.memo_delete_current_slide)))
				{
					MemoAPI.getInstance().deleteAllOnPage();
				}				
				else if(selItem.equalsIgnoreCase(context.getString(StringRes.memo_delete_all)))
				{
					MemoAPI.getInstance().deleteAllComments();
				}

				// The dialog closes after every tap, whether or not a command matched.
				dismiss();
			}
		});
		
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	private class MemoMenuAdapter extends BaseAdapter
	{
		private List<String> labels = new ArrayList<String>();
		private LayoutInflater inflater;
		
		public MemoMenuAdapter(Context context, List<String> labels)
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
			// Returns null for an empty list; on a non-empty list, an out-of-range position still
			// throws from get.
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
			// A newly inflated row stores its holder as a tag, so a recycled row reuses it and
			// only its text is set again.
			if( convertView == null )
			{
				convertView	= inflater.inflate(LayoutRes.layout_item, null);
				MemoViewHolder holder = new MemoViewHolder();
				holder.label	= (TextView) convertView.findViewById(ViewIds.txt);
				holder.label.setText((String)getItem(position));
				
				// White text for the dark theme is applied only when a row is first inflated;
				// recycled rows keep the color they were given then.
				if(DisplayUtil.isDarkTheme(context))
				{
					holder.label.setTextColor(Color.WHITE);
				}
				
				convertView.setTag(holder);
			}
			else
			{
				((MemoViewHolder)convertView.getTag()).label.setText((String)getItem(position));
			}
			return convertView;
		}
		
	}	
	
	private class MemoViewHolder
	{
		TextView label;
	}

	@Override
	public void onConfigurationChanged(Configuration conf)
	{

	}
	
}
