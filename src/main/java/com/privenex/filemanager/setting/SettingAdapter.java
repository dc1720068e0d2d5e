/*
 * Binds a list of SettingItem rows to recycled list views and draws each one either as a section
 * header or as a settings row with a title, a subtitle and an optional checkbox. The row state
 * comes from the item fields and from stored preferences. Some types work out their subtitle or
 * enabled flag at bind time, and checkbox types read their checked state from a boolean
 * preference. A checkbox tap sends the item's type as an empty message to the handler given at
 * construction. setItems replaces the list and keeps it non-null.
 */
package com.privenex.filemanager.setting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.common.settings.AppPreferences;
import com.privenex.filemanager.recent.RecentFileMgr;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

import app.util.DisplayUtil;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context context;
    private ArrayList<SettingItem> items = new ArrayList<SettingItem>();
    /**
     * These colors for row titles and subtitles are loaded once in the constructor, and they stay
     * null when the adapter is built with a null context.
     */
    private ColorStateList nameColor = null;
    private ColorStateList infoColor = null;
    /**
     * Gets an empty message whose what is the item type each time a row's checkbox is clicked; it
     * may be null.
     */
    private Handler handler;

    public SettingAdapter(Context context, Handler handler) {
    	
        inflater 	= LayoutInflater.from( context );
        items 		= new ArrayList<SettingItem>();
        if (context != null) {
        	nameColor = context.getResources().getColorStateList(ColorRes.cm_list_item_name);
        	infoColor = context.getResources().getColorStateList(ColorRes.cm_list_item_info);
        }
        
        this.context = context;
       	this.handler = handler;
    }
        
    @Override
    public int getCount() {
    	if( items == null || items.isEmpty())
    		return 0;
    	
        return items.size();
    }

    @Override
    public Object getItem(int position) {
    	
    	// A position at or past the end yields null instead of throwing.
    	if( items == null || items.isEmpty() || items.size() <= position)
    		return null;
    	
        return items.get( position );
    }

    /**
     * The first item of the given type, or null when the list holds none.
     */
    public SettingItem getItemByType(int type) {
        for (SettingItem item : items) {
            if (item.type == type)
                return item;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not follow its item when setItems reorders
        // the list.
        return position;
    }
    
	/**
	 * Caches the child views of one inflated row; it is stored as the row's tag so that a recycled
	 * row skips the lookups.
	 */
	private class ViewHolder{
		public TextView headerText;
		public TextView titleText;
		public TextView subtitleText;
		public CheckBox checkBox;
	}    
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	ViewHolder viewHolder;
        if( convertView == null){
            
            convertView = inflater.inflate(LayoutRes.cm_settings_item, null);
            
            viewHolder = new ViewHolder();
            viewHolder.headerText = (TextView)convertView.findViewById( IdRes.cm_btn_sign_up );
            viewHolder.titleText = (TextView)convertView.findViewById( IdRes.settings_item_title );
            viewHolder.subtitleText = (TextView)convertView.findViewById( IdRes.settings_item_sub_title );
            viewHolder.checkBox = (CheckBox)convertView.findViewById( IdRes.settings_item_selected );
            
            convertView .setTag( viewHolder );
        }else{
        	viewHolder = (ViewHolder)convertView.getTag();
        }
        
    	final SettingItem item = items.get( position );
    	
    	// A recycled view may last have shown the other kind of row, so both branches set the
    	// visibility of every child.
    	if( item.header ){
    		viewHolder.headerText.setVisibility(View.VISIBLE);
    		viewHolder.headerText.setText(item.titleResId);
    		
			viewHolder.titleText.setVisibility(View.GONE);
			viewHolder.subtitleText.setVisibility(View.GONE);
			viewHolder.checkBox.setVisibility(View.GONE);
			convertView.setClickable( false );
    	}else{
			viewHolder.headerText.setVisibility(View.GONE);
    		viewHolder.titleText.setVisibility(View.VISIBLE);
			viewHolder.subtitleText.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			
    		viewHolder.titleText.setTextColor(nameColor);
    		viewHolder.subtitleText.setTextColor(infoColor);
    		
			final AppPreferences prefs = AppPreferences.getInstance();    		
			viewHolder.titleText.setText( item.titleResId );
			
			if (item.subtitleResId > 0) {
				viewHolder.subtitleText.setText( item.subtitleResId );
			}
			
			switch( item.type ){
				case 0:
					// Int preference 11 defaults to 1: a stored 0 shows the 2003 format text, and
					// any other value, including the default, shows the 2007 one.
					if( prefs.getInt(context, 11, 1) == 0){
						viewHolder.subtitleText.setText(StringRes.cm_setting_default_format_2003);
					}
					else {
						viewHolder.subtitleText.setText(StringRes.cm_setting_default_format_2007);
					}
					break;

				case 4:
					// The item itself is changed here, so once it is disabled it stays disabled on
					// later binds of the same item object.
					if(item.enabled && RecentFileMgr.getInstance().hasNoValidEntries(context)) {
						item.enabled = false;
					}
				break;
											
				case 21:
					// Overwrites any subtitle set above with "Version " followed by the version
					// name, plus a fixed revision suffix on BlackBerry-family devices.
					String versionInfo = "Version " + DisplayUtil.getVersionName(context);
					if(B2BConfig.isBlackberryFamily()){
					    versionInfo += " (rev.51655_3.4.1.78)";
					}
					viewHolder.subtitleText.setText(versionInfo);
					break;
			}
	    
    		// 타이틀영역의 enable on/off를 체크항목이 있는 경우는 하위 레이아웃까지
    		viewHolder.titleText.setEnabled(item.enabled);
    		viewHolder.subtitleText.setEnabled(item.enabled);
    		viewHolder.checkBox.setEnabled(item.enabled);
    		convertView.setEnabled(item.enabled);

			// This replaces the VISIBLE set earlier in this branch, so the item's checkVisibility
			// decides the final state.
			viewHolder.checkBox.setVisibility(item.checkVisibility);
			if( item.checkVisibility == View.VISIBLE ){
				viewHolder.checkBox.setButtonDrawable(context.getResources().getDrawable(DrawableRes.btn_check));			
					
				final ViewHolder finalHolder = viewHolder;
				// The listener is replaced on every bind so that a recycled checkbox reports the
				// item it now shows, not the one it was created for.
				viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {			
					if( handler != null ){
						handler.sendEmptyMessage(item.type);
					}
					// For type 11 both branches pass false, so the box is left unchecked right
					// after the tap whatever preference 18 holds; the next bind shows preference
					// 18 again.
					if(item.type == 11){
					    boolean requireOnline = prefs.getBoolean(context, 18, false);
					    if(requireOnline){
					        // To prevent checkbox from displaying checked status.
					        finalHolder.checkBox.setChecked(!requireOnline);
					    }else
					    {
					        finalHolder.checkBox.setChecked(requireOnline);
					    }
					}
				}
				});

				// Types 2, 1, 8 and 11 read boolean preferences 13, 12, 16 and 18; any other
				// checkbox type is shown unchecked.
				boolean auto = false;
				switch( item.type ){
				case 2:
					auto = prefs.getBoolean(context, 13, true );
					break;
				case 1:
					auto = prefs.getBoolean(context, 12, false );
				    break;
				case 8:
					auto = prefs.getBoolean(context, 16, B2BConfig.isNotBlackberryDoorayFlag());
					break;
				case 11:
					auto = prefs.getBoolean(context, 18, false);
					break;
				}

				viewHolder.checkBox.setChecked(auto);
			}
    	}
    	
    	// Measuring with 0 specs, which means unspecified mode, computes the row's natural size
    	// before the row is handed back.
    	convertView.measure( 0, 0 );
        return convertView;   
    }
    
    /**
     * Scans the list in order and returns the first item whose type matches, or null if none does.
     */
    public SettingItem findItemByType(int type) {
    	
    	if( items == null || items.isEmpty() )
    		return null;
    	
    	for( int i=0; i<items.size(); i++ ){
    		SettingItem item = items.get(i);
    		if( item.type == type ){
    			return item;
    		}
    	}
    	
    	return null;
    }
    
    public void setItems(ArrayList<SettingItem> items) {
    	// The list is stored by reference, not copied, so later changes by the caller show
    	// through; null becomes an empty list.
    	this.items = items;
    	
    	if( this.items == null )
    		this.items = new ArrayList<SettingItem>();
    }
}
