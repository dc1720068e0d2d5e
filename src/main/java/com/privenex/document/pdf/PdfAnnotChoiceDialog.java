/*
 * Shows the entries of a PDF list form widget as single-choice rows and writes the tapped row back
 * to the engine. The constructor stores the engine handle, annotation id, entry count and current
 * index. onStart builds the adapter, which reads one string per index from the engine, then puts
 * the list into the dialog before super.onStart. Tapping row n calls ISetPDFListWidgetAnnotation
 * with n and dismisses the dialog. onDestroy clears the engine reference, so engine calls made
 * afterwards are skipped.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 * Description : Form 위젯 선택시 List Click Dialog 용도로 사용
 * 
 *******************************************************************************/
@SuppressLint("ValidFragment") // to avoid lint error
public class PdfAnnotChoiceDialog extends BaseDialogFragment {

	private EvInterface evInterface = null;

	/**
	 * Row index drawn with a checked radio button; it is compared directly to adapter positions.
	 */
	private int selectedIndex;
	/**
	 * Engine handle for the widget, used both to read entry strings and to store the chosen index.
	 */
	private long annotId;
	/**
	 * Number of rows. getCount returns it unchanged and loadItems adds exactly this many strings,
	 * so items.get(position) stays in range.
	 */
	private int itemCount;

	public PdfAnnotChoiceDialog(EvInterface evInterface, int selectedIndex, long annotId, int itemCount, boolean isChoice){
		this.evInterface = evInterface;
		this.selectedIndex = selectedIndex;
		this.annotId = annotId;
		this.itemCount = itemCount;
	}
	
	// dialog
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The title is assigned before the base class builds the dialog.
		titleRes = StringRes.cm_btn_select;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void handleEvent(DialogFactory.DialogType type, Object... args) {}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.evInterface = null;
	}
	
	@Override
    public void onStart() {

		// The adapter constructor fetches every entry string, so the engine is queried each time
		// onStart runs.
		PdfChoiceAdapter adapter = new PdfChoiceAdapter();
		LayoutInflater mInflater = (LayoutInflater)LayoutInflater.from(getActivity());
        View row = mInflater.inflate(LayoutRes.cm_menu_popup, null);

        // initialize ListView
        ListView listView = ( ListView )row.findViewById( IdRes.cm_menu_list );
		listView.setAdapter(adapter);
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						if( evInterface != null ) {
							// The row position is passed as the list index, for example the third
							// row sends 2.
							evInterface.ISetPDFListWidgetAnnotation(annotId, position);
						}
						
						dismiss();						
					}
					
				} );
        
		// The divider is painted in the dialog content background colour, so rows show no visible
		// separator.
		listView.setDivider(new ColorDrawable( getActivity().getResources().getColor(ColorRes.custom_dialog_content_bg_color) ));
		listView.setSelector(DrawableRes.cm_dialog_list_bg_selector);
		
		// initialize Dialog
		if( titleView != null ) {
			GUIStyleInfo.setTitleBackground( titleView, GUIStyleInfo.StyleType.ePDF);
			titleView.setTextColor( Color.WHITE );
		}
		// The inflated list replaces the dialog content before the base onStart runs.
		dialog.setView(row);

		super.onStart();
    }	
	
    public class PdfChoiceAdapter extends BaseAdapter
    {
		/**
		 * Bound to the activity at construction time, so the adapter has to be created while the
		 * fragment is attached.
		 */
		private LayoutInflater mInflater = null;
		private Context mContext = null;
	
		private List<String> items = new ArrayList<String>();
		
		public PdfChoiceAdapter()
		{
			mContext = getActivity();
			mInflater = LayoutInflater.from(mContext);
	
			loadItems();
		}
		
		private void loadItems()
		{
			// With itemCount 0 no strings are loaded and the list shows no rows.
			for( int i=0; i<itemCount; i++)
			{
				// An empty string is used while the engine is gone, so the list keeps itemCount
				// entries.
				String text = "";
				if( evInterface != null ) {
					text = evInterface.IGetPDFListWidgetString(annotId, i);
				}
				
				items.add(text);	
			}				
		}
		
		public int getCount()
		{
			return itemCount;
		}
	
		/**
		 * Returns the position itself, not the entry text.
		 */
		public Object getItem( int position )
		{
			return position;
		}
	
		public long getItemId( int position )
		{
			return position;
		}
	
		public View getView( final int position, View convertView, ViewGroup parent )
		{
			
		    final int pos = position;
		    
			// Recycled rows are reused as they are, so every per-row field below is reset on each
			// call.
			if ( convertView == null )
				convertView = mInflater.inflate(LayoutRes.cm_menu_item, null);
	
			convertView.findViewById(IdRes.cm_menu_icon).setVisibility(View.GONE);
			convertView.findViewById(IdRes.cm_menu_stat).setVisibility(View.GONE);
			
			TextView textView = ((TextView) convertView.findViewById(IdRes.cm_menu_name));
			RadioButton radioButton = (RadioButton) convertView.findViewById(IdRes.cm_menu_radio);
			// 포커스 제거
			radioButton.setDuplicateParentStateEnabled(false);
			// Both branches set the checked state, because a recycled row may still carry an
			// earlier row's check.
			if( pos == selectedIndex)
				radioButton.setChecked(true);
			else
				radioButton.setChecked(false);
			
			convertView.setBackgroundColor(mContext.getResources().getColor(ColorRes.officeview_transparent));
			textView.setTextColor(Color.BLACK);
			textView.setText(items.get(position));
			
			return convertView;
		}
    }
}
