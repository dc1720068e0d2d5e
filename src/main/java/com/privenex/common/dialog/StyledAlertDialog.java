/*
 * Builds alert dialogs that take a custom look when the zoom feature flag is on. StyledBuilder
 * installs a custom title view when it is constructed, routes every title setter to that view, and
 * after show restyles the buttons, framework panels and list. With the flag off the calls fall
 * through to the plain AlertDialog.Builder. Dialogs come from the builder.
 */
package com.privenex.common.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StyleRes;

import app.config.FileUtils.Limits;
import app.util.DisplayUtil;

import static app.config.FileUtils.FeatureFlags.isZoomEnabled;

public class StyledAlertDialog extends AlertDialog{
	/**
	 * Theme to pass to StyledBuilder, matching BaseDialogFragment.getThemeStyle.
	 */
	public static int getDialogStyle(){
		return isZoomEnabled() ? StyleRes.CustomAlertDialogStyle :  ((Limits) null).getDefaultTheme();
	}
	/**
	 * Builder를 사용 할 것.
	 */
	protected StyledAlertDialog() {
		super(null);
	}
	
	public static class StyledBuilder extends AlertDialog.Builder {
		/**
		 * Set only when the zoom flag is on at construction; the title setters write to it only
		 * under that same flag.
		 */
		protected TextView titleView;
		private Activity activity;
		
		public StyledBuilder(Context context, int themeResId){
			super(context, themeResId);
			
			// The context must be an Activity; show later reads its resources for the list
			// colours.
			activity = (Activity)context;
			if (isZoomEnabled()){
				LayoutInflater inflater =  LayoutInflater.from(getContext());
	        	View contentView =inflater.inflate(LayoutRes.dialog_custom_title, null);
	    		titleView = (TextView) contentView.findViewById(IdRes.myTitle);
	    		setCustomTitle(contentView);
	        }
		}
		
		@Override
		public AlertDialog.Builder setMessage(CharSequence message) {
			// Delegates so both names share one path; setMessageText returns StyledBuilder for
			// typed chaining.
			return setMessageText(message);
		}
		
		public StyledBuilder setMessageText(CharSequence message) {
			super.setMessage(message);
			return this;
		}

		@Override
		public AlertDialog.Builder setTitle(int titleId){
			// The overrides return the base builder type, while setTitleRes and setTitleText
			// return StyledBuilder.
			setTitleRes(titleId)	;
			return this;
		}
		
		public StyledBuilder setTitleRes(int titleId){
			if(isZoomEnabled()){
				// The text goes into the custom title, which replaces the platform title.
				titleView.setText(titleId);
			} else {
				super.setTitle(titleId);
			}
			
			return this;
		}

		@Override
		public AlertDialog.Builder setTitle(CharSequence title){
			setTitleText(title);
			return this;
		}
		
		public StyledBuilder setTitleText(CharSequence title){
			if(isZoomEnabled()){
				titleView.setText(title);
			} else {
				super.setTitle(title);
			}
			
			return this;
		}
			
		@SuppressLint("NewApi")
		@Override
		public AlertDialog show() {
			// super.show creates and shows the dialog, so the buttons and framework views exist
			// for the restyling below.
			AlertDialog dialog = super.show();
			if (isZoomEnabled()){
				// The dimension is read in pixels and applied in pixel units, avoiding a second
				// scaling.
				float size = dialog.getContext().getResources().getDimensionPixelSize(DimenIds.dialog_common_button_text_size);
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				
				// 버튼 width를 wrap_content로 강제 변경.
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).getLayoutParams().width = LayoutParams.WRAP_CONTENT;
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getLayoutParams().width = LayoutParams.WRAP_CONTENT;
				
				// content view 의 배경을 변경 
				View titleDivider = dialog.findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
				if ( titleDivider != null ){
					titleDivider.setBackgroundColor( getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
				}
				
				View contentPanel = dialog.findViewById(getContext().getResources().getIdentifier("android:id/contentPanel", null, null));
				View scrollView = dialog.findViewById(getContext().getResources().getIdentifier("android:id/scrollView", null, null));
				
				if ( scrollView != null ){
					scrollView.setBackgroundColor( getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
					if ( contentPanel != null ){
						scrollView.setMinimumHeight(  contentPanel.getMinimumHeight() );	
					}					
				}
				
				View customPanel = dialog.findViewById(getContext().getResources().getIdentifier("android:id/customPanel", null, null));
				View custom = dialog.findViewById(getContext().getResources().getIdentifier("android:id/custom", null, null));
				
				if ( custom != null ){
					custom.setBackgroundColor( getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
					if ( customPanel != null ){
						// The custom view takes the minimum height of its panel.
						custom.setMinimumHeight( customPanel.getMinimumHeight() );
					}
				}
				
				// Present for item-list dialogs; the divider and background take the content
				// colour, and the selector comes from a drawable resource.
				ListView lv = dialog.getListView();
				if ( lv != null ){
					Drawable divider = new ColorDrawable(	activity.getResources().getColor( ColorRes.custom_dialog_content_bg_color) );
					lv.setDivider(divider);
					lv.setDividerHeight( (int) DisplayUtil.dipToPx(activity, 0 ) );
					lv.setSelector( DrawableRes.cm_dialog_list_bg_selector);			
					lv.setBackgroundColor(activity.getResources().getColor( ColorRes.custom_dialog_content_bg_color));
				}
				
			}
			return dialog;
		}
	}
}
