/*
 * Builds a lazily created PopupWindow listing save-as type names as buttons and places it below an
 * anchor view, right-aligned with the anchor. bindAnchor stores the anchor and item listener and
 * makes an anchor click hide the soft keyboard and open the popup through activateAnchor. showAt
 * creates the window on first use, filled from getItems. One shared click handler reports the
 * chosen text, moves the selected state to that button and dismisses the popup. While the popup is
 * open the anchor stays selected and swallows touches until dismissal restores it.
 */
package com.privenex.polarisoffice6.common.saveas;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import app.util.DisplayUtil;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;

public class SaveAsPopup
{
	public interface OnSaveAsItemListener
	{
		abstract public void onItemSelected(String selected);
	}
	
	private PopupWindow popupWindow;
	private View popupView;
	private View anchorView;
	
	private OnSaveAsItemListener itemListener;
	private Button selectedButton;
	private GridLayout gridLayout;
	protected int leftBackgroundRes = DrawableRes.btn_multi_left_selector_common;
    protected int rightBackgroundRes = DrawableRes.btn_multi_right_selector_common;
    protected int centerBackgroundRes = DrawableRes.btn_multi_center_selector_common;
    
	
	private Context context;
	private View.OnClickListener itemClickListener;
	
	public SaveAsPopup( Context context )
	{
		this.context = context;
	}

	/**
	 * Reached only from showAt while popupWindow is null, so the items are inflated once and later
	 * getItems results are not shown.
	 */
	private void createPopup()
	{
		LayoutInflater inflater = LayoutInflater.from( context );
		popupView = inflater.inflate(LayoutRes.popupwindow_save_as, null, false);
		
		gridLayout = (GridLayout)popupView.findViewById(IdRes.save_as_gridview);
		populateItems();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A fully transparent background lets PopupWindow handle outside touches for dismissal
        // without drawing anything behind the layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
	}
	
	// Subclasses supply the save-as types.
	public ArrayList<String> getItems()
	{
		throw null;
	}
	
	private void populateItems()
	{
		LayoutInflater inflater = LayoutInflater.from( context );
		ArrayList<String> items = getItems();
		int count = items.size();
		for(int i=0; i<count; i++)
		{
			View view = inflater.inflate(LayoutRes.save_as_type_item, null);
			Button button = (Button)view.findViewById( IdRes.button );
			button.setText( items.get(i) );
			button.setOnClickListener( getItemClickListener() );
			
			// The last item always gets the right piece; the others cycle left, center, center,
			// center, right by i%5. With 7 items: left, center, center, center, right, left,
			// right.
			if( i != count-1 )
			{
				switch(i%5)
				{
					case 0:
						button.setBackgroundResource( leftBackgroundRes );
						break;
					case 4:
						button.setBackgroundResource( rightBackgroundRes );
						break;
					default:
						button.setBackgroundResource( centerBackgroundRes );
						break;
				}	
			}
			else
				button.setBackgroundResource( rightBackgroundRes );
			
			// Only with five or more items does each i%5 == 2 button get a fixed width of 62.67dp
			// converted to pixels.
			boolean isCenter = (i%5) == 2 ;
			if( count >= 5 && isCenter )
				button.setWidth( DisplayUtil.dipToPixel(context, 62.67f) );
			
			gridLayout.addView(view);
		}
	}
	
	private void updatePosition( final View anchor )
	{
		if( anchor == null )
			return;
		
		// Waits 150 ms before moving the window; -1, -1 keeps its current width and height.
		anchor.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// popupWindow is null until showAt has run once.
				if( popupWindow == null )
					return;
				Rect global = new Rect();
				anchor.getGlobalVisibleRect(global);
				popupWindow.update(global.right - getContentWidth(), global.bottom, -1, -1);
			}
		}, 150);
	}
	
	/**
	 * Created on first use and shared by every item button.
	 */
	private View.OnClickListener getItemClickListener()
	{
		if( itemClickListener != null )
			return itemClickListener;
		
		itemClickListener =  new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Button button = (Button)view;
				if( itemListener != null )
					itemListener.onItemSelected( button.getText().toString() );
				
				if( selectedButton != null )
					selectedButton.setSelected(false);
				
				button.setSelected(true);
				selectedButton = button;
				popupWindow.dismiss();
			}
		};
		return itemClickListener;
	}
	
	/**
	 * The popup's x is anchor right minus this value, so its right padding hangs past the anchor:
	 * anchor right 500, width 200, padding 10 gives x 310 and content ending at 500.
	 */
	private int getContentWidth()
	{
		if( popupView.getWidth() == 0)
		{
			// Before the first layout the width is 0, so the view is measured with unconstrained
			// specs and the measured width is used.
			popupView.measure(0, 0);
			return popupView.getMeasuredWidth() - popupView.getPaddingRight();
		}
		return popupView.getWidth() - popupView.getPaddingRight();
	}
	
	public void activateAnchor()
	{
		if( anchorView == null )
			return;
		
		anchorView.setSelected(true);
		showAt(anchorView);
		// Consumes every touch on the anchor while the popup is open, so tapping it again cannot
		// reopen the popup.
		anchorView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return true;
			}
		});
		
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Removal is posted, so the touch that dismissed the popup is still consumed and
				// the anchor click does not reopen it at once.
				anchorView.post(new Runnable()
				{
					@Override
					public void run()
					{
						anchorView.setOnTouchListener(null);
					}
				});
				anchorView.setSelected(false);
			}
		});
	}

	public void repositionPopup()
	{
		updatePosition(anchorView);
	}
	
	public void showAt(View anchor)
	{
		if( popupWindow == null )
			createPopup();
		
		Rect global = new Rect();
		anchor.getGlobalVisibleRect(global);
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, global.right - getContentWidth(), global.bottom);
	}
	
	/**
	 * Must be called before activateAnchor or repositionPopup, which do nothing while anchorView
	 * is null.
	 */
	public void bindAnchor(View anchor, OnSaveAsItemListener listener, final View tokenView)
	{
		itemListener = listener;
		anchorView = anchor;
		anchor.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow( tokenView.getWindowToken(), 0);
				activateAnchor();
			}
		});
	}

	/**
	 * False before the first showAt, when no window exists yet.
	 */
	public boolean isPopupShowing()
	{
		if( popupWindow != null )
			return popupWindow.isShowing();
		
		return false;
	}

	public void dismiss()
	{
		if( popupWindow != null && popupWindow.isShowing() )
			popupWindow.dismiss();
	}
}
