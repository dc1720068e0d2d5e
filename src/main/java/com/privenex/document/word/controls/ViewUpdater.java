/*
 * Collects pending view changes as UpdateItem records and applies them together in applyUpdates,
 * in the order they were added. Each item holds a kind, a view and an int value; depending on the
 * kind, that value is used as a text resource id or as a drawable resource id.
 */
package com.privenex.document.word.controls;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewUpdater
{
    private ArrayList<UpdateItem> items = new ArrayList<UpdateItem>();
	
    public void addItem(UpdateItem item)
    {
    	items.add(item);
    }
	
	/**
	 * Items remain in the list after they are applied, so a later call applies them again until
	 * clear runs.
	 */
	public void applyUpdates()
	{
		if(items == null || items.isEmpty())
			return;
		
		// view 와 kind를 통해 적용되어야 하는 값을 설정어준다.
		for(UpdateItem itr : items)
		{
			// Items whose view is not a TextView, or whose kind matches neither constant, are
			// skipped without error.
			if(itr.kind == UpdateItem.TEXTVIEW_CHANGE_TEXT &&  itr.view instanceof TextView)
			{
				((TextView)itr.view).setText(itr.value);
			}
			
			// The value sets only the top drawable by resource id; the zeros for left, right and
			// bottom remove any drawables there.
			if(itr.kind == UpdateItem.TEXTVIEW_CHANGE_DRAWABLE_TOP && itr.view instanceof TextView)
			{
				((TextView)itr.view).setCompoundDrawablesWithIntrinsicBounds(0, itr.value, 0, 0);
			}
		}		
	}
	
	/** 기존에 들어와 있던 Item들을 삭제*/
	public void clear()
	{
		items.clear();
	}
	
	/**
	 * 
	 * @brief	변경할 view 를 지정해 주는 item Class
	 */
    public static class UpdateItem
    {
        /**
         * Expected to be one of the TEXTVIEW_CHANGE_ constants; applyUpdates ignores any other
         * value.
         */
        public int kind;
        public View view;
        public int value;
        
        public static final int TEXTVIEW_CHANGE_TEXT = 1;
        public static final int TEXTVIEW_CHANGE_DRAWABLE_TOP = 2;
        
        public UpdateItem(int kind, View view, int value)
        {
        	this.kind = kind;
        	this.view = view;
        	this.value = value;
        }
    }
}
