/*
 * Shows a tappable list built from the layout_list string array, with entries dropped by document
 * type and feature flags. On a tap it sends the Handler from setHandler a message whose arg1 is a
 * code from 0 to 5, or -1, found by matching the tapped label against fixed strings. buildLayout
 * fills items and itemIndexes, then LayoutAdapter trims both at the same positions;
 * onConfigurationChanged uses itemIndexes to reload the kept labels. The dialog registers with the
 * fragment's configDispatcher in its constructor and unregisters in dismiss.
 */
package com.privenex.polarisoffice6.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.dialog.ConfigurationListener;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.porting.B2BConfig;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

public class LayoutDialog extends AlertDialog implements ConfigurationListener {
	private BaseViewerFragment frame;
	@Override
	public void dismiss() {
		super.dismiss();
		// Mirrors the addListener in the constructor, so the dispatcher stops calling this dialog
		// once it is closed.
		if ( frame.configDispatcher != null )
			frame.configDispatcher.removeListener(this);
	}
	
	@Override
	public void onConfigurationChanged( Configuration newConfig ) {	
		// Title and labels are re-read so they follow the new configuration, such as a locale
		// change.
		setTitle( StringRes.dm_etc );
		LayoutAdapter adapter = ( LayoutAdapter )listView.getAdapter();
		if ( adapter != null ) {
			String[] list = getContext().getResources().getStringArray( ArrayRes.layout_list );
			List<String> items = adapter.getItems();
			// Row i takes the label at its original array position itemIndexes[i]; for example,
			// rows kept from positions [0, 3, 4] reload list[0], list[3] and list[4], so the
			// removals made at build time survive.
			for ( int i = 0 ; i < items.size() ; ++i )
				items.set( i, list[itemIndexes.get( i )] );
			adapter.notifyDataSetChanged();
		}
	}   
	
	@Override
	public void show() {
		super.show();

		if(FeatureFlags.isZoomEnabled()) {
			int titleDividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View titleDivider = findViewById(titleDividerId);
			if (titleDivider != null)
				titleDivider.setBackgroundColor( getContext().getResources().getColor( ColorRes.custom_dialog_content_bg_color ));
		}
	}
	
    public LayoutDialog( BaseViewerFragment pFrame, int nStyle, int iMessageID, ArrayList<Boolean> boolUnderLine ) {
    	
    	// The fragment's activity is the dialog's context, so the fragment must be attached when
    	// this runs.
    	super( pFrame.getActivity(), nStyle );
    	
    	// a button listener is created here but never attached
    	new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			dismiss();
    		}
    	};
    	// frame must be set before buildLayout, which reads the fragment's document info while
    	// filtering.
    	this.frame = pFrame;
        messageWhat = iMessageID;
        this.buildLayout(boolUnderLine);
		// Registered after buildLayout so listView and its adapter exist before the first
		// configuration callback.
		if ( frame.configDispatcher != null )
			frame.configDispatcher.addListener(this);
    }
    

    /**
     * Copied into the what field of every selection message.
     */
    int messageWhat;
    /**
     * Null until setHandler is called; with no handler, a tap only closes the dialog.
     */
    private Handler handler;
    private ListView listView; 
    private List<String> items;
    // Index in the layout_list array of each entry in items, kept in the same order.
    private List<Integer> itemIndexes;

    private class ViewHolder {
        TextView label;
    }
    
    /**
     * Compares against the current resources, so labels must match the current configuration; for
     * example, the dm_bookmark text gives 3, and a label matching none of the six gives -1.
     */
    private int toLayoutCode( String result ) {
        Resources resources = getContext().getResources();
        if( TextUtils.equals( result, resources.getString( StringRes.str_insert_new_page ) ) ) {
            return 0;
        }
        else if( TextUtils.equals( result, resources.getString( StringRes.dm_page_header_footer ) ) ) {
            return 1;
        }
        else if( TextUtils.equals( result, resources.getString( StringRes.dm_hyperlink ) ) ) {
            return 2;
        }
        else if( TextUtils.equals( result, resources.getString( StringRes.dm_bookmark ) ) ) {
            return 3;
        }
        else if( TextUtils.equals( result, resources.getString( StringRes.dm_footnote ) ) ) {
        	return 4;
        }
        else if( TextUtils.equals( result, resources.getString( StringRes.dm_endnote ) ) ) {
        	return 5;
        }
        return -1;
    }
    
    private class LayoutAdapter extends BaseAdapter {
        
        private LayoutInflater inflater;
        private ArrayList<Boolean> enableList = new ArrayList<Boolean>();         
        
        /**
         * Swaps in the dialog's items list and copies one enable flag per item by position, so
         * boolUnderLine needs at least items.size() entries.
         */
        public LayoutAdapter(Context context, int messageWhat, List<String> items, ArrayList<Boolean> boolUnderLine) {
            inflater = LayoutInflater.from(context);
            LayoutDialog.this.items  = items;
            for( int i = 0 ; i < items.size() ; i++ ) {
            		int pos = i;
            		enableList.add(pos, boolUnderLine.get(i));
            }
            // Drop the third entry unless the feature is enabled and not blocked by the B2B config.
            if( FeatureFlags.isNoteEnabled() && B2BConfig.isLinkEnabled() ) {
            }else {
            	// items, enableList and itemIndexes lose the same position so they stay aligned.
            	LayoutDialog.this.items.remove(2);
            	enableList.remove(2);
            	itemIndexes.remove(2);
            }
            // Drop the second entry for document sub type 6.
			if ( LayoutDialog.this.frame.getDocInfo().getDocTypeCode() == 6 )
			{
				// Index 2 is removed before index 1, so this still hits the originally second
				// entry; with both removals, positions [0,1,2,3] become [0,3].
				LayoutDialog.this.items.remove(1);
				enableList.remove(1);
				itemIndexes.remove(1);
			}
        }
        
        public List<String> getItems() {
            return items;
        }
        
        @Override
        public int getCount() {        
            return items.size();
        }

        @Override
        public Object getItem(int position) {        
            // An empty list gives null rather than indexing into it.
            if ( items.size() == 0 )
                return null;    
            else
                return items.get(position);
        }

        @Override
        public long getItemId(int position) {        
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            
            // Enabled state and colors are set only when a row is inflated; a recycled row keeps
            // them and only its text changes.
            if (convertView == null) {
                
                convertView = inflater.inflate(LayoutRes.layout_item, null);
                
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(IdRes.txt);
                boolean enable = enableList.get(position);
                holder.label.setEnabled(enable);
                holder.label.setText((String) getItem(position));
                if (FeatureFlags.isZoomEnabled()) {
					holder.label.setTextColor(getContext().getResources().getColor(ColorRes.custom_dialog_text_color_default));
                }
                convertView.setSelected(false);
                if (!enable) {
    				if( FeatureFlags.isZoomEnabled() )
    					holder.label.setTextColor(getContext().getResources().getColor(ColorRes.custom_dialog_text_color_disable));
                    // A clickable row handles its own taps, so the list's item click listener does
                    // not fire for disabled entries.
                    convertView.setClickable(true);
                } 
                
                convertView.setTag(holder);
            }
            else {   
                holder = (ViewHolder) convertView.getTag();
                holder.label.setText((String) getItem(position));               
            }
            
            return convertView;
        }    
    }
    
    private void buildLayout(ArrayList<Boolean> listDisable) {    	
    	AppLog.logMessage("LayoutDlg ", " ");
		LayoutInflater inflater = LayoutInflater.from( getContext() );
		LinearLayout layout = (LinearLayout)inflater.inflate( LayoutRes.layout_dlg, null);
		setView(layout);
		listView = (ListView)layout.findViewById( android.R.id.list );				
		String[] list = getContext().getResources().getStringArray( ArrayRes.layout_list);
		// Initial capacity only; the array length decides the final size.
		items = new ArrayList<String>(6);
		itemIndexes = new ArrayList<Integer>(6);
		for (int i = 0 ; i < list.length ; ++i)
		{
			String item = list[i];
			// footnote and endnote are left out for document type 29
			if( this.frame.getDocInfo().getDocType() == 29 && 
				(TextUtils.equals( item, this.frame.getResources().getString( StringRes.dm_footnote ) ) ||
				TextUtils.equals( item, this.frame.getResources().getString( StringRes.dm_endnote ) )) )
			{
				continue;
			}
			
			// Records each kept label's array position; for example, if footnote and endnote sat
			// at positions 4 and 5 of a six-entry array, type 29 would give [0,1,2,3].
			items.add(item);
			itemIndexes.add(i);
		}
		setTitle( StringRes.dm_etc );    
		if( FeatureFlags.isZoomEnabled() ){

			LinearLayout view = (LinearLayout)layout.findViewById(IdRes.list_view_dialog);
			view.setBackgroundColor( this.getContext().getResources().getColor( ColorRes.custom_dialog_content_bg_color ) );
			listView.setSelector(DrawableRes.cm_dialog_list_bg_selector);
			listView.setDividerHeight(0);

			//setting custom view
			View titleView = inflater.inflate(LayoutRes.dialog_custom_title, null);
			TextView tv = (TextView)titleView.findViewById(IdRes.myTitle);
			tv.setText(StringRes.dm_etc);

			setCustomTitle(titleView);

		}
		
		// The adapter constructor removes entries from items and itemIndexes, so both must be
		// filled first.
		LayoutAdapter adapter = new LayoutAdapter( getContext(), messageWhat, items, listDisable );    
		listView.setAdapter( adapter );
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {				
					@Override
					public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
						
						AppLog.logMessage("LayoutDlg", " , select pos : " + position);
		
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.what = messageWhat;
							// Reads the label at the tapped row, so the code stays right even
							// after earlier removals shifted positions.
							msg.arg1 = toLayoutCode( items.get( position) );
							handler.sendMessage(msg);
						}
						dismiss();							
					}
					
		});
		setCancelable( true );
		// Unlike the factory's other dialogs, a touch outside closes this one.
		setCanceledOnTouchOutside(true);		 			
	}
    
    /**
     * Returns this for chaining before show(); messages go to this handler at tap time.
     */
    public AlertDialog setHandler(Handler handler) {
        
        this.handler = handler;
        return this;
    }
}
