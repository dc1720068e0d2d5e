/*
 * Builds one row of the action-bar popup from an inflated layout with an optional leading image, a
 * text label, an optional trailing image and a check mark. The two icon constructors go through
 * initView, which inflates popover_menu_item and shows each optional part only when it has a
 * resource or is checked. The text-only constructor inflates popover_menu_item_check and uses a
 * real CheckBox that performClick toggles. setEnabled passes the state to each child that was
 * found, and hover listeners that recolor text and image are attached only when isCheckable()
 * returns true.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class CustomActionButton extends LinearLayout
{

	/**
	 * Which children are set depends on the constructor: checkBox only by the text-only one, and
	 * beforeImage, afterImage and afterCheck only by initView; the rest stay null.
	 */
	private View beforeImage;
	private TextView textView;
	private CheckBox checkBox;
	private View afterImage;
	private View afterCheck;

	public CustomActionButton(Activity activity, int nItem_ID, int nBefore_ID, String nTxt ,boolean isChecked,boolean isEnabled)
	{
		super(activity);
		// A checkType of -1 falls to the default branch of setCheckImage, and afterRes 0 hides the
		// trailing image.
		initView(activity, nItem_ID, nBefore_ID, nTxt, isChecked, isEnabled, -1, 0);
	}

	public CustomActionButton(Activity activity, int nItem_ID, int nBefore_ID, String nTxt ,boolean isChecked,boolean isEnabled, int checkType, int afterRes)
	{
		super(activity);
		initView(activity, nItem_ID, nBefore_ID, nTxt, isChecked, isEnabled, checkType, afterRes);
	}

	public CustomActionButton(Activity activity, int nItem_ID, String nTxt, boolean isChecked, boolean isEnabled)
	{
		super(activity);
		activity.getLayoutInflater().inflate(LayoutRes.popover_menu_item_check, this, true);

		textView = (TextView) findViewById(IdRes.middle_text);
		checkBox = (CheckBox) findViewById(IdRes.after_check);
		// The CheckBox takes the item id; the row's own id is set by whoever adds it, as
		// addMenuItemView does.
		checkBox.setId(nItem_ID);
		textView.setText(nTxt);
		checkBox.setChecked(isChecked);
		// The CheckBox does not react to taps itself; performClick on the row toggles it, so a tap
		// anywhere on the row flips the mark.
		checkBox.setClickable(false);
		setEnabled(isEnabled);

		setClickable(true);
		setFocusable(true);
		if (isCheckable())
		{
			if( null != textView ){
				textView.setTag(beforeImage);
				textView.setOnHoverListener(textHoverListener);
			}

			if( null != beforeImage ){
				beforeImage.setTag(textView);
				beforeImage.setOnHoverListener(imageHoverListener);
			}
		}
	}
	
	private void initView(Activity activity, int nItem_ID, int nBefore_ID, String nTxt ,boolean isChecked,boolean isEnabled, int checkType, int afterRes) {
		LayoutInflater inflater = activity.getLayoutInflater();
		inflater.inflate(LayoutRes.popover_menu_item, this, true);

		beforeImage = findViewById(IdRes.before_image);
		textView = (TextView) findViewById(IdRes.middle_text);
		afterImage = findViewById(IdRes.after_image);
		afterCheck = findViewById(IdRes.after_check);
		
		setContentDescription(nTxt);
		
		// A resource id of 0 means no image: no background is set and the view is hidden with
		// GONE, so it takes no space.
		if (nBefore_ID != 0)
			beforeImage.setBackgroundResource(nBefore_ID);
		beforeImage.setVisibility((nBefore_ID == 0) ? View.GONE:View.VISIBLE);
		if (afterRes != 0) {
			afterImage.setBackgroundResource(afterRes);
		}
		afterImage.setVisibility((afterRes == 0) ? View.GONE:View.VISIBLE);
		textView.setText(nTxt);
		// afterCheck is visible only for checked items, and only then does its drawable get set.
		if (isChecked) {
			setCheckImage(checkType);
		}
		afterCheck.setVisibility((isChecked) ? View.VISIBLE : View.GONE);
		setEnabled(isEnabled);

		setClickable(true);
		setFocusable(true);
		if (isCheckable())
		{
			if( null != textView ){
				textView.setTag(beforeImage);
				textView.setOnHoverListener(textHoverListener);
			}
			
			if( null != beforeImage ){
				beforeImage.setTag(textView);
				beforeImage.setOnHoverListener(imageHoverListener);
			}
		}
	}

	boolean isCheckable()
	{
		return false;
	}

	/**
	 * Reads only the CheckBox, so rows built by initView report false even when their check mark
	 * is shown.
	 */
	public boolean isChecked()
	{
		return ( null != checkBox && checkBox.isChecked() );
	}

	public void toggleCheck()
	{
		if ( null != checkBox )
			checkBox.toggle();
	}

	/**
	 * Toggles before super.performClick, so a click listener that reads isChecked sees the new
	 * state.
	 */
	@Override
	public boolean performClick()
	{
		toggleCheck();
		return super.performClick();
	}

	/**
	 * Passes the same state to every child the chosen constructor found, so selectors and color
	 * lists on icon, text and check can show the disabled look; missing children are skipped.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if (null != beforeImage)
		{
			beforeImage.setEnabled(enabled);
		}
		
		if (null != afterCheck) {
			afterCheck.setEnabled(enabled);
		}
		if ( null != textView )
		{
			textView.setEnabled(enabled);
		}
		if (null != checkBox)
		{
			checkBox.setEnabled(enabled);
		}
		if ( null != afterImage )
		{
			afterImage.setEnabled( enabled );
		}
	}

	/**
	 * 2, 3 and 5 select the xlsx, pptx and pdf selection icons, and any other value, such as -1,
	 * selects the common one.
	 */
	private void setCheckImage(int checkType) {
		switch(checkType) {
		case 2:
			afterCheck.setBackgroundResource(DrawableRes.ico_selection_xlsx);
			break;
		case 3:
			afterCheck.setBackgroundResource(DrawableRes.ico_selection_pptx);
			break;
		case 5:
			afterCheck.setBackgroundResource(DrawableRes.ico_selection_pdf);
			break;
		default:
			afterCheck.setBackgroundResource(DrawableRes.ico_selection_common);
			break;
		}
	}
	
	/**
	 * On hover enter the text takes the hovered color and the image stored in its tag is marked
	 * hovered; on exit both are restored. Disabled views are ignored, and returning false leaves
	 * the event unconsumed.
	 */
	private OnHoverListener textHoverListener = new OnHoverListener() {
		@Override
		public boolean onHover( View v, MotionEvent event )
		{
			if (!v.isEnabled()) {
				return false;
			}
			
			final TextView tv = (v instanceof TextView) ? (TextView) v : null;
			final ImageView im = (v.getTag() instanceof ImageView) ? (ImageView)v.getTag() : null;
			
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_HOVER_ENTER: {
				if ( null != tv )
					tv.setTextColor(getResources().getColor(ColorRes.cm_menu_item_name_hovered));
				if ( null != im )
					im.setHovered(true);
				break;
			}
				
			case MotionEvent.ACTION_HOVER_EXIT: {
				if ( null != tv )
					if(v.getId()==IdRes.ListItemText1){
						tv.setTextColor(getResources().getColor(ColorRes.actionbar_menu_text_color_normal));
					}else {
						tv.setTextColor(getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
					}
				if ( null != im )
					im.setHovered(false);
				break;
			}
			}
			return false;
		}};
	
	/**
	 * Mirror of textHoverListener, triggered from the image: the tag holds the paired TextView,
	 * and on exit the text always gets the color state list back.
	 */
	private OnHoverListener imageHoverListener = new OnHoverListener() {
		@Override
		public boolean onHover( View v, MotionEvent event )
		{
			if (!v.isEnabled()) {
				return false;
			}
			
			final ImageView im = (v instanceof ImageView) ? (ImageView) v : null;
			final TextView tv = (v.getTag() instanceof TextView)?(TextView) v.getTag() : null;
			
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_HOVER_ENTER: {
				if ( null != tv )
					tv.setTextColor(v.getResources().getColor(ColorRes.cm_menu_item_name_hovered));
				if ( null != im )
					im.setHovered(true);
				break;
			}
				
			case MotionEvent.ACTION_HOVER_EXIT: {
				if ( null != tv ){
					tv.setTextColor(v.getResources().getColorStateList(ColorRes.actionbar_menu_text_color));
				}
				if ( null != im )
					im.setHovered(false);
				break;
			}
			}
			return false;
		}};
}
