/*
 * Shows a drop-down window of spreadsheet functions below an anchor view, with five image buttons
 * for quick picks plus a list filled from a string-array resource. Construction applies the window
 * settings and builds the content once, and show() then sizes the window for the fragment's
 * orientation before displaying it. The buttons and the list rows both dismiss the window and
 * report the choice to one optional listener, with a flag telling which of the two the choice came
 * from.
 */
package com.privenex.document.sheet.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;

import app.util.DisplayUtil;

public class SheetFragmentPopupBase extends PopupWindow {

	/**
	 * Button picks pass a code from 1 to 5 with fromList false, while list picks pass the row
	 * position from 0 with fromList true, so the two numberings must not be mixed.
	 */
	public interface OnFunctionSelectedListener {
		void onFunctionSelected(int functionIndex, boolean fromList);
	}
	
	protected SheetEditorFragment fragment = null;
	protected Activity activity = null;
	protected View anchorView = null;
	private OnFunctionSelectedListener listener = null; 
	
	private ImageButton sumButton=null;
	private ImageButton avgButton=null;
	private ImageButton countButton=null;
	private ImageButton maxButton=null;
	private ImageButton minButton=null;
	
    public SheetFragmentPopupBase(SheetEditorFragment fragment, View anchorView) {
        super();
        
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.anchorView = anchorView;
        // A fragment that is not attached to an activity has no resources or inflater, so
        // construction fails here with a NullPointerException before any window setup.
        if (this.activity == null) throw new NullPointerException("Sheet - FunctionList popup create failed, activity is NULL");
        
        // The clickListener field is initialized before this constructor body runs, so buildView
        // can attach it to the buttons.
        setupWindow();
        buildView();
    }
    
	public void show() {
	    prepareShow();
		
		// The window appears about 50 ms later on the looper of the thread that called show(),
		// while update() below runs right away.
		new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAsDropDown(anchorView, 0, 0);
            }
        }, 50);
		
		update();
	}
	
	/**
	 * Landscape uses 291.33 dp and every other orientation uses 424 dp, converted to pixels;
	 * subclasses may override this to size the window differently.
	 */
	protected void prepareShow() {
        int height = fragment.getOrientation() == Configuration.ORIENTATION_LANDSCAPE
                ? DisplayUtil.dpToPx(activity,291.33f) : DisplayUtil.dpToPx(activity,424);

        setHeight(height);
	}

	public void setListener(OnFunctionSelectedListener listener) {
	    this.listener = listener;
	}

	private void setupWindow() {
	    setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	    // With a background set and focus and outside touch enabled, tapping outside the window
	    // dismisses it.
	    setBackgroundDrawable(activity.getResources().getDrawable(DrawableRes.popover_bg_03));
	    setFocusable(true);
	    setTouchable(true);
	    setOutsideTouchable(true);
	}

    private  void buildView() {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupContent = inflater.inflate(LayoutRes.sheet_function_popup, null);
        
        String[] items = activity.getResources().getStringArray(ArrayRes.function);

        sumButton = (ImageButton)popupContent.findViewById(IdRes.sheet_function_button_sum);
        avgButton = (ImageButton)popupContent.findViewById(IdRes.sheet_function_button_avg);
        countButton = (ImageButton)popupContent.findViewById(IdRes.sheet_function_button_count);
        maxButton = (ImageButton)popupContent.findViewById(IdRes.sheet_function_button_max);
        minButton = (ImageButton)popupContent.findViewById(IdRes.sheet_function_button_min);
        
        sumButton.setOnClickListener(clickListener);
        avgButton.setOnClickListener(clickListener);
        countButton.setOnClickListener(clickListener);
        maxButton.setOnClickListener(clickListener);
        minButton.setOnClickListener(clickListener);
        
        int count = items.length;        
        
        // The resource strings are copied in order, so row position i shows items[i] and is the
        // index reported to the listener.
        ArrayList<String> itemsList = new ArrayList<String>();
        for(int i=0;i<count;i++){
        	itemsList.add(i,items[i]);
        } 

        FunctionAdapter adapter = new FunctionAdapter(popupContent.getContext(),itemsList); 
        ListView list = (ListView) popupContent.findViewById(IdRes.sheet_function_popup_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The window is dismissed and the document view reselected before the listener is
				// told, so the listener runs with the popup already closed.
				dismiss();
		        
				fragment.getDocView().setSelected(true);
				
				if(listener != null)
		        listener.onFunctionSelected(position,true);
			}
		});
        
        setContentView(popupContent);
    }
    
    
    View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            int id = v.getId();
            
            int functionCode = -1;

            // Sum, average, count, max and min map to 1 through 5. A view with any other id keeps
            // -1, which still dismisses the window but reports nothing. For example, tapping the
            // average button reports (2, false).
            if(id == IdRes.sheet_function_button_sum)         functionCode = 1;
            else if(id == IdRes.sheet_function_button_avg)    functionCode = 2;
            else if(id == IdRes.sheet_function_button_count)  functionCode = 3;
            else if(id == IdRes.sheet_function_button_max)    functionCode = 4;
            else if(id == IdRes.sheet_function_button_min)    functionCode = 5;
            
            
            dismiss();
            
            if(listener != null && functionCode > 0)
            listener.onFunctionSelected(functionCode,false);
        }
    };
    
    
    
    
    /**
     * Backs the list with the given strings, reusing recycled row views and inflating a new row
     * only when none is passed in.
     */
    private class FunctionAdapter extends BaseAdapter
    {
    	private LayoutInflater inflater;
    	private ArrayList<String> items = new ArrayList<String>();
    	TextView itemText=null;
    	public FunctionAdapter(Context c, ArrayList<String> data)
    	{
    		inflater = LayoutInflater.from(c);
    		items = data;
    	}
    	
    	@Override
    	public int getCount()
    	{
    		return items.size();
    	}
    	
    	@Override
    	public Object getItem(int position)
    	{
    		// An empty list gives null instead of calling get; otherwise the position is used
    		// directly as the index.
    		return items.size() == 0 ? null : items.get(position); 
    	}
    	
    	@Override
    	public long getItemId(int position)
    	{
    		return position;
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent)
    	{
    		if(convertView == null)
    		{
    			convertView = inflater.inflate(LayoutRes.sheet_list_popup, null);
    		}
    		RelativeLayout bg = (RelativeLayout)convertView.findViewById(IdRes.layout_sheet_list_popup);
			itemText = (TextView)convertView.findViewById(IdRes.tv_sheet_list_popup);
			
    			itemText.setText((String)getItem(position));
    			return convertView;
    	}
    }
}
