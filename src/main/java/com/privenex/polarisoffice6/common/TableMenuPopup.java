/*
 * Shows a small floating menu of five image buttons that send table cell operations for the edit
 * view to TablePropertyApi. The centre button flips insertMode, and updateButtons then swaps the
 * icons, shows or hides the right and bottom buttons and sets the view's table guides. Each edge
 * button maps to an action code, and applyAction turns that code into a setCellSize call. Showing
 * the popup or changing mode restarts a 3-second auto-dismiss timer on the shared handler. dismiss
 * cancels that timer and resets the guides to 0, so the menu closes after an action, an outside
 * touch or inactivity.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class TableMenuPopup extends PopupWindow implements E.EV_CELL_INSERT_DELETE,E.EV_EDIT_OBJECT_TYPE,E.EV_EDIT_CURSOR_MODE,E.EV_STATUS, E.EV_DOCTYPE
{
	Activity activity = null;
	EvBaseView editView;
	/**
	 * True selects codes 21-24 and guide 0; false selects codes 1-4 and guide 1.
	 */
	protected boolean insertMode = true;
	protected ImageButton centerButton;
    protected ImageButton rightButton;
    protected ImageButton leftButton;
    protected ImageButton topButton;
    protected ImageButton bottomButton;
    /**
     * Created on the first scheduleAutoDismiss and then reused, so removeCallbacks always finds
     * the same instance.
     */
    Runnable dismissTask = null;
    public TableMenuPopup(BaseViewerFragment baseFragment)
    {
    	super(baseFragment.getActivity());
    	activity = baseFragment.getActivity();
    	editView = baseFragment.getView2();
        this.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutRes.touch_table_menu, null);
		this.setContentView(view);
		insertMode = true;
		// The popup starts with insertMode true, so the guides are set to match before any
		// updateButtons call.
		editView.setTableGuides(0);
		
		centerButton = (ImageButton) view.findViewById(IdRes.center);
        centerButton.setOnClickListener(buttonClickListener);
        rightButton = (ImageButton) view.findViewById(IdRes.right);
        rightButton.setOnClickListener(buttonClickListener);
        leftButton = (ImageButton) view.findViewById(IdRes.left);
        leftButton.setOnClickListener(buttonClickListener);
        topButton = (ImageButton) view.findViewById(IdRes.top);
        topButton.setOnClickListener(buttonClickListener);
        bottomButton = (ImageButton) view.findViewById(IdRes.buttom);
        bottomButton.setOnClickListener(buttonClickListener);
        this.setTouchable(true);
        // Not focusable, so the popup does not take input focus; outside touches still arrive as
        // ACTION_OUTSIDE because of the next line.
        this.setFocusable(false);
        this.setOutsideTouchable(true);
		view.setOnTouchListener( new View.OnTouchListener() {

           public boolean onTouch(View v, MotionEvent event) {
              if ( event.getAction() == MotionEvent.ACTION_OUTSIDE ) {
                  //dismiss menu on out side touch
                  dismiss();
              }               
              // Returning false leaves the event unconsumed.
              return false;
          }
       } );
		baseFragment.getActivity();
		this.setBackgroundDrawable(null);
    }
    
    public Point getContentSize()
    {
    	// measure(0, 0) passes an unspecified spec of size 0, so the content reports its natural
    	// size even before the popup is shown, which lets callers place it.
    	getContentView().measure(0, 0);
    	return new Point(getContentView().getMeasuredWidth(), getContentView().getMeasuredHeight());
    }
    
    /**
     * Restarts a 3000 ms timer by removing any pending dismiss before posting again; for example,
     * toggling mode 2 s after showing moves the close to 5 s after showing.
     */
    public void scheduleAutoDismiss()
    {
    	if ( dismissTask == null )
    	{
    		dismissTask = new Runnable() {
	        	public void run() {
	        		dismiss();
	        	}
	       };
	       handler.removeCallbacks( dismissTask );
	       handler.postDelayed(dismissTask, 3000);
    	}
	    else
	    {
	    	handler.removeCallbacks( dismissTask );
	    	handler.postDelayed(dismissTask, 3000);
	    }
    }
    /**
     * Example: top in insert mode gives 21, which sends setCellSize(2,2); in delete mode it gives
     * 1, which sends setCellSize(1,1).
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(final View view) {
            int id = view.getId();
            // Codes 21-24 are used in insert mode, 1-4 in delete mode
            if (id == IdRes.top) {
                applyAction(insertMode ? 21 : 1);
            } else if (id == IdRes.buttom) {
            	applyAction(insertMode ? 22 : 2);
            } else if (id == IdRes.left) {
                applyAction(insertMode ? 23 : 3);
            } else if (id == IdRes.right) {
            	applyAction(insertMode ? 24 : 4);
            } else if (id == IdRes.center) {
                // Toggling applies no action; it only redraws the buttons and restarts the timer.
                insertMode = !insertMode;
                updateButtons();
            }
        }
    };
    /**
     * Field initializers run in declaration order before the constructor body, so handler exists
     * before showAtLocation or any click can use it.
     */
    Handler handler = new Handler();

    protected void updateButtons() {
        if (insertMode) {
        	editView.setTableGuides(0);
            leftButton.setImageResource(DrawableRes.touch_table_insertcolumn_left);
            topButton.setImageResource(DrawableRes.touch_table_insertcolumn_top);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setImageResource(DrawableRes.touch_table_insertcolumn_right);
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setImageResource(DrawableRes.touch_table_insertcolumn_bottom);
            centerButton.setImageResource(DrawableRes.touch_table_center_minus);
        } else {
        	editView.setTableGuides(1);
            leftButton.setImageResource(DrawableRes.touch_table_deletecell_row);
            topButton.setImageResource(DrawableRes.touch_table_deletecell_column);
            // In delete mode the right and bottom buttons are hidden, so clicks can reach only
            // code 1 (top) and code 3 (left).
            rightButton.setVisibility(View.INVISIBLE);
            rightButton.setImageResource(DrawableRes.touch_table_deletecell_row);
            bottomButton.setVisibility(View.INVISIBLE);
            bottomButton.setImageResource(DrawableRes.touch_table_deletecell_column);
            centerButton.setImageResource(DrawableRes.touch_table_center_plus);
        }
        // Reapplies the popup's state after its content changed, then the timer restarts.
        update();
        scheduleAutoDismiss();
    }
    @Override
    public void dismiss()
    {
    	// Removing the pending task stops the timer from calling dismiss again later.
    	super.dismiss();
    	editView.setTableGuides(0);
    	if ( dismissTask != null )
    		handler.removeCallbacks( dismissTask );
    }
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
    	super.showAtLocation(parent, gravity, x, y);
    	scheduleAutoDismiss();
    }
    /**
     * Codes 1 and 2 both send setCellSize(1,1), and 3 and 4 both send (1,0); an unknown code sends
     * nothing but still resets the guides and closes the menu.
     */
    protected void applyAction(int action) {
        switch (action) {
            case 21:
            	TablePropertyApi.getInstance().setCellSize(2,2);
            	break;
            case 22:
            	TablePropertyApi.getInstance().setCellSize(2,3);
            	break;
            case 23:
            	TablePropertyApi.getInstance().setCellSize(2,0);
            	break;
            case 24:
            	TablePropertyApi.getInstance().setCellSize(2,1);
            	break;
    		case 1:
    			TablePropertyApi.getInstance().setCellSize(1,1);
    			break;
            case 2:
            	TablePropertyApi.getInstance().setCellSize(1,1);
            	break;
            case 3:
            	TablePropertyApi.getInstance().setCellSize(1,0);
            	break;
    		case 4:
    			TablePropertyApi.getInstance().setCellSize(1,0);
    			break;
            default:
                break;
        }
        editView.setTableGuides(0);
        dismiss();
    }
    
}
