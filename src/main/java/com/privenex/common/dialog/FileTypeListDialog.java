/*
 * Shows a list dialog of share targets for a document and reports the tapped row through an
 * android.os.Handler. handleEvent must run first, because it stores the list type, the Handler and
 * the BaseDocInfo that buildItems and the adapter read. createDialog builds the ListView with a
 * FileTypeAdapter, and updateDialog later swaps in a freshly built adapter. A row tap sends a
 * Message carrying the list type and the row position, then dismisses the dialog.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.office.BaseDocInfo;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.StyleRes;

import app.config.FileUtils.FeatureFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileTypeListDialog extends BaseDialogFragment
{
	/**
	 * List type taken from objects[0]; 60 is the only value that gets a title, items and icons.
	 */
	private int type;
	private BaseDocInfo docInfo;
	private ListView listView;
	/**
	 * Receives the row-tap Message; when it is null, a tap only dismisses the dialog.
	 */
	private Handler handler;
	@Override
	protected void updateDialog()
	{
		super.updateDialog();
		// listView is set only by createDialog, so an update before the dialog is built does
		// nothing beyond the base update.
		if(listView != null)
		{
			FileTypeAdapter adapter = new FileTypeAdapter(getActivity(), type, buildItems());
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns a new mutable copy of a string-array resource chosen by category; any category not
	 * listed falls back to the plain text list. For every list type other than 60 it returns null.
	 */
	private List<String> buildItems()
	{
		// only the share file type list (type 60) has entries
		if(type != 60)
			return null;
		
		// folder types: 1 document, 2 sheet, 3 slide, 5 pdf, 6 hwp, 7 rtf
		switch(docInfo.getCategory())
		{
		case 1:
			return new ArrayList<String>(Arrays.asList(getResources().getStringArray(ArrayRes.popup_share_document)));
		case 2:
			return new ArrayList<String>(Arrays.asList(getResources().getStringArray(ArrayRes.popup_share_sheet)));
		case 3:
			return new ArrayList<String>(Arrays.asList(getResources().getStringArray(ArrayRes.popup_share_slide)));
		case 5:
			return new ArrayList<String>(Arrays.asList(getResources().getStringArray(ArrayRes.popup_share_pdf)));
		case 6:
			return new ArrayList<String>(Arrays.asList(getResources().getStringArray(ArrayRes.popup_share_hwp)));
		case 7:
			return new ArrayList<String>(Arrays.asList(getResources().getStringArray(ArrayRes.popup_share_rtf)));
		default:
			return new ArrayList<String>(Arrays.asList(getResources().getStringArray(ArrayRes.popup_share_text)));
		}
	}
	
	private class FileTypeAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		/**
		 * Shadows the dialog's type field with the value passed at construction.
		 */
		private int type;
		private List<String> items;

		public FileTypeAdapter(Context context, int type, List<String> items)
		{
			this.inflater = LayoutInflater.from(context);
			this.type = type;
			this.items = items;
		}

		/**
		 * For a type code of 30, a three-entry list gives a count of 1 and an empty list gives 0;
		 * otherwise the count is the list size.
		 */
		@Override
		public int getCount() {
			// macro-enabled sheets (file type 30) only offer the first entry
			if(docInfo.getDocTypeCode() == 30)
				return items.size() > 0 ? 1 : 0;
			
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			// An empty list yields null instead of indexing; otherwise the position must lie
			// within items.
			if(items.size() == 0)
				return null;

			return items.get(position);			
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ItemViewHolder holder;
			
			// reuse view
			if ( convertView == null )
			{				
				// A new row is inflated once and its two child views are cached in an
				// ItemViewHolder tag, so recycled rows skip findViewById.
				convertView = inflater.inflate(LayoutRes.list_view_dialog_item, null );
				
				holder = new ItemViewHolder();
				holder.icon = (ImageView)convertView.findViewById( com.privenex.polarisoffice6.IdRes.list_view_dialog_item_image_view );
				holder.text = (TextView)convertView.findViewById( com.privenex.polarisoffice6.IdRes.list_view_dialog_item_text_view );
				convertView.setTag(holder);
			}
			else
			{				
				holder = (ItemViewHolder)convertView.getTag();				
			}
			
			// set resource
			Drawable icon = null;
			// Icons are chosen only for list type 60. Row 0 shows the document's own format,
			// refined by type code (32 or 29 for category 1, 30 for category 2, 31 for category
			// 3). Row 1 shows the PDF icon only for categories 1, 2, 3 and 6, and row 2 always
			// shows the PDF icon.
			int fileType = docInfo.getCategory();
			
			if(type == 60)
			{
				switch(position)
				{
				case 0:
					if(fileType == 1)
					{
						icon = getResources().getDrawable(DrawableRes.home_ico_file_docx);
						if(docInfo.getDocTypeCode() == 32)
							icon = getResources().getDrawable(DrawableRes.home_ico_file_docm);
						else if(docInfo.getDocTypeCode() == 29)
							icon = getResources().getDrawable(DrawableRes.home_ico_file_odt);
					}
					else if(fileType == 2)
					{
						icon = getResources().getDrawable(DrawableRes.home_ico_file_xlsx);
						if(docInfo.getDocTypeCode() == 30)
							icon = getResources().getDrawable(DrawableRes.home_ico_file_xlsm);
					}
					else if(fileType == 3)
					{
						icon = getResources().getDrawable(DrawableRes.home_ico_file_pptx);
						if(docInfo.getDocTypeCode() == 31)
							icon = getResources().getDrawable(DrawableRes.home_ico_file_pptm);
					}
					else if(fileType == 5)
						icon = getResources().getDrawable(DrawableRes.home_ico_file_pdf);
					else if(fileType == 6)
						icon = getResources().getDrawable(DrawableRes.home_ico_file_hwp);
					else if(fileType == 7)
						icon = getResources().getDrawable(DrawableRes.home_ico_file_rtf);
					else
						icon = getResources().getDrawable(DrawableRes.home_ico_file_txt);
					
					break;
				case 1:
					if(fileType == 1 ||
							fileType == 2 ||
							fileType == 3 || 
							fileType == 6)
					{
						icon = getResources().getDrawable(DrawableRes.home_ico_file_pdf);
					}
					
					break;
				case 2:
					icon = getResources().getDrawable(DrawableRes.home_ico_file_pdf);
					break;
				}
			}
			if(icon != null)
				holder.icon.setImageDrawable(icon);
			holder.text.setText( (String)getItem(position) );
			
			// With the zoom feature flag on, row text takes the gray panel color used alongside
			// the custom-styled dialog built in createDialog.
			if(FeatureFlags.isZoomEnabled())
			{
				holder.text.setTextColor(getResources().getColor(ColorRes.panel_list_gray_text_color_default));
			}
			
			// Clears any selected state a recycled row may carry.
			convertView.setSelected(false);
			
			
			return convertView;
		}
	}
	
	private class ItemViewHolder
	{
		ImageView icon;
		TextView text;
	}
	
	@Override
	public void handleEvent(DialogFactory.DialogType type, Object...objects)
	{
		// Argument order is fixed: objects[0] the list type as an Integer, objects[1] the Handler,
		// objects[2] the BaseDocInfo. Fewer arguments or other types throw here.
		this.type = (Integer) objects[0];
		this.handler = (Handler) objects[1];
		this.docInfo = (BaseDocInfo) objects[2];
		
		// Only type 60 sets a title; other types leave titleRes unchanged.
		switch( this.type )
		{
		case 60:
			titleRes = StringRes.cm_btn_send;
			break;
		}
	}

	@Override
	public AlertDialog createDialog()
	{
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout mainLayout = (LinearLayout)inflater.inflate( LayoutRes.list_view_dialog, null );
		
		// buildItems reads docInfo, so handleEvent must have supplied it before this runs.
		FileTypeAdapter adapter = new FileTypeAdapter(getActivity(), type, buildItems());
		
		listView = (ListView) mainLayout.findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
			{
				if(handler != null)
				{
					final Message msg = handler.obtainMessage();
					// The receiver tells the list from what and the row from arg1; for example,
					// what 60 with arg1 1 means the second row.
					msg.what = type;
					msg.arg1 = position;					
					handler.sendMessage( msg );
				}
				// Dismisses after every tap, whether or not a Handler was given.
				dismiss();
			}			
		});
		setCancelable( true );
		
		if(FeatureFlags.isZoomEnabled())
		{
			// Zoom-enabled dialogs use the custom style, a content background color, a list
			// selector with no dividers, and an inflated title view that replaces the builder's
			// plain title. titleView keeps a reference to that view's TextView.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), StyleRes.CustomAlertDialogStyle);
			builder.setTitle(titleRes);
			builder.setView(mainLayout);
			LinearLayout layout = (LinearLayout)mainLayout.findViewById(IdRes.list_view_dialog);
			layout.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
			listView.setSelector(DrawableRes.cm_dialog_list_bg_selector);
			listView.setDividerHeight(0);
			
			View mTitleView = inflater.inflate(LayoutRes.dialog_custom_title, null);
			titleView = (TextView) mTitleView.findViewById(com.privenex.polarisoffice6.IdRes.myTitle);
			titleView.setText(titleRes);
			
			builder.setCustomTitle(mTitleView);
			
			return builder.create();
		}
		else
		{			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());		
			builder.setTitle(titleRes);
			builder.setView(mainLayout);
		
			return builder.create();
		}
	}
}
