/*
 * Lets the user pick one of four break options in a dialog and reports the choice to a Handler.
 * The dialog registers with the viewer fragment's configuration dispatcher when it is constructed
 * and unregisters in dismiss, so an instance keeps receiving configuration callbacks until dismiss
 * runs. show rebuilds the whole content through buildView before the window appears, and onClick
 * makes the four checkboxes act as one exclusive group. Done sends a message whose what is
 * resultWhat and whose data holds the selectedDivision code under "PAGE_DIVDING"; Cancel only
 * closes.
 */
package com.privenex.polarisoffice6.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;
import com.privenex.common.dialog.ConfigChangeDispatcher;
import com.privenex.common.dialog.ConfigurationListener;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

public class PageDividingDialog extends AlertDialog implements View.OnClickListener, E.EV_PAGEBREAK_TYPE, ConfigurationListener
{
	
	/**
	 * Viewer fragment that supplies the activity, the configuration dispatcher and the document
	 * info read in buildView.
	 */
	private BaseViewerFragment frame;
	
	/**
	 * Copied into Message.what of the result, so the receiving handler can tell this dialog's
	 * reply from other messages.
	 */
	private int resultWhat;
	
	public PageDividingDialog(BaseViewerFragment frame, int theme, int resultWhat) {
		super(frame.getActivity(), theme);
		this.frame = frame;
		this.resultWhat = resultWhat;
		
		if (frame != null) {
			ConfigChangeDispatcher dispatcher = frame.configDispatcher;
			if (dispatcher != null) {
				dispatcher.addListener(this);
			}
		}
	}
	
	/**
	 * Sends clicks on all four checkboxes to onClick; this must run after buildView has looked
	 * them up, because the fields are null until then.
	 */
	private void bindCheckBoxes()
	{
		pageDividing1.setOnClickListener(this);
		pageDividing2.setOnClickListener(this);
		sectionDividing1.setOnClickListener(this);
		sectionDividing2.setOnClickListener(this);	
	}

	/**
	 * Unregisters before closing, matching the registration in the constructor; without it the
	 * dispatcher would keep a reference to a closed dialog and keep calling onConfigurationChanged
	 * on it.
	 */
	@Override
	public void dismiss() {

		if (frame != null) {
			ConfigChangeDispatcher dispatcher = frame.configDispatcher;
			if (dispatcher != null) {
				dispatcher.removeListener(this);
			}
		}
		
		super.dismiss();
	}

	/**
	 * Optional receiver of the result; while it is null, Done only closes the dialog.
	 */
	Handler resultHandler;
	
	/**
	 * Returns the dialog itself so the call can be chained before show.
	 */
	public AlertDialog setResultHandler(Handler handler)
	{
		resultHandler = handler;
		return this;
	}

	private CheckBox pageDividing1 = null;
	private CheckBox pageDividing2 = null;
	private CheckBox sectionDividing1 = null;
	private CheckBox sectionDividing2 = null;
	
	/**
	 * Unchecks every box except the clicked one, so at most one box stays checked. Clicking the
	 * checked box again toggles it off and leaves none checked; Done is still enabled here and
	 * would then report 0.
	 */
	public void onClick(View v) 
	{
		if (v != pageDividing1)
			pageDividing1.setChecked(false);
		if (v != pageDividing2)
			pageDividing2.setChecked(false);
		if (v != sectionDividing1)
			sectionDividing1.setChecked(false);
		if (v != sectionDividing2)
			sectionDividing2.setChecked(false);
		// getButton returns null until the dialog has been created by show, hence the null check.
		if(getButton(DialogInterface.BUTTON_POSITIVE) != null && getButton(DialogInterface.BUTTON_POSITIVE).isEnabled() == false)
		{
			getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
		}
	}
	
	/**
	 * Re-applies the title and button texts from their string resources after a configuration
	 * change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		setTitle(StringRes.dm_word_pagelayout_dividing);
		
		getButton(DialogInterface.BUTTON_POSITIVE).setText(StringRes.cm_btn_done);
		getButton(DialogInterface.BUTTON_NEGATIVE).setText(StringRes.cm_btn_cancel);		
	}
	
	/**
	 * buildView has to run before super.show because the content view and the buttons must be set
	 * before the dialog is created, and the getButton calls below only work after super.show.
	 */
	@Override
	public void show() 
	{
		buildView();
		super.show();
		
		if( FeatureFlags.isZoomEnabled() )
		{
			float fUnscaled = getContext().getResources().getDimension( DimenIds.dialog_common_button_text_size );
			getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, fUnscaled);
			getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, fUnscaled);
			
			// With zoom enabled, Done starts disabled and only the first checkbox click in onClick
			// enables it, so the dialog cannot be confirmed before a box has been touched.
			getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			
			// Looks up the platform title divider by its resource name and tints it with the
			// content background color.
			int idTitleRes = getContext().getResources().getIdentifier("android:id/titleDivider",null,null);
			View vTitleSeparator = findViewById(idTitleRes);
			vTitleSeparator.setBackgroundColor( getContext().getResources().getColor( ColorRes.custom_dialog_content_bg_color ) );
		}
	}

	/**
	 * Builds the message from the result handler, so it is delivered on that handler's thread, and
	 * closes the dialog afterwards.
	 */
	DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which)
		{
			
			if(resultHandler != null)
			{
				Message msg = resultHandler.obtainMessage();
				msg.what = resultWhat;				
				Bundle bundle = new Bundle();
				bundle.putInt("PAGE_DIVDING", selectedDivision());
				msg.setData(bundle);
				
				resultHandler.sendMessage(msg);
			}

			dismiss();
		}
	};

	DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which)
		{
			dismiss();
		}
	};
	
	/**
	 * Maps the checked box to a code: first page box 1, second page box 2, first section box 3,
	 * second section box 5, and 0 when nothing is checked. The boxes are tested in that order, so
	 * the earliest checked box wins; with only the second section box checked the result is 5.
	 */
	private int selectedDivision()
	{
		int    ret = 0;
		
		if(pageDividing1.isChecked()){
			ret = 1;
		} else if(pageDividing2.isChecked()){
			ret = 2;
		} else if(sectionDividing1.isChecked()){
			ret = 3;
		} else if(sectionDividing2.isChecked()){
			ret = 5;
		}
		
		return ret;
	}
	
	/**
	 * Inflates a new layout on every call, so the checkbox fields are replaced and an earlier
	 * selection is lost each time show runs.
	 */
	private void buildView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		LinearLayout linearLayout  = (LinearLayout)inflater.inflate(LayoutRes.word_pagelayout_dividing, null);
		setView(linearLayout);
		
		setTitle(StringRes.dm_word_pagelayout_dividing);
		
		// With zoom enabled, the content background is recolored and a custom title view replaces
		// the standard title.
		if( FeatureFlags.isZoomEnabled() )
		{
			((LinearLayout)linearLayout.findViewById(IdRes.word_pagebreak_dividing)).setBackgroundColor( getContext().getResources().getColor( ColorRes.custom_dialog_content_bg_color ) );
	
			View customTitleView = inflater.inflate(LayoutRes.dialog_custom_title, null);
			
			TextView titletv = (TextView)customTitleView.findViewById(IdRes.myTitle);
			titletv.setText(StringRes.dm_word_pagelayout_dividing);
					
			setCustomTitle(customTitleView);
		}
		
		pageDividing1 = (CheckBox)linearLayout.findViewById(IdRes.pagelayout_page_dividing_1);
		pageDividing2 = (CheckBox)linearLayout.findViewById(IdRes.pagelayout_page_dividing_2);
		sectionDividing1 = (CheckBox)linearLayout.findViewById(IdRes.pagelayout_section_dividing_1);
		sectionDividing2 = (CheckBox)linearLayout.findViewById(IdRes.pagelayout_section_dividing_2);
		bindCheckBoxes();

		TextView pgText = (TextView)linearLayout.findViewById(IdRes.word_pagelayout_page_dividing);
		TextView sectionText = (TextView)linearLayout.findViewById(IdRes.word_pagelayout_section_dividing);

		pgText.setText(StringRes.dm_word_pagelayout_page_dividing);
		sectionText.setText(StringRes.dm_word_pagelayout_section_dividing);

		// hide the second section dividing option for these document types
		if (frame.getDocInfo().getDocType() == 6 || 
				frame.getDocInfo().getDocTypeCode() == 29) {
			// The first section row gets weight 5 so that it fills the space left by the hidden
			// second row.
			LinearLayout parentLayout1 = (LinearLayout)sectionDividing1.getParent();
			((LinearLayout)sectionDividing2.getParent()).setVisibility(View.GONE);
			sectionDividing2.setVisibility(View.GONE);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)parentLayout1.getLayoutParams();
			param.weight = 5.0f;
			parentLayout1.setLayoutParams(param);
		}

		// button
		setButton(DialogInterface.BUTTON1, getContext().getString(StringRes.cm_btn_done), okListener);
		// BUTTON1 above and BUTTON2 here are the older names for the positive and negative buttons
		// that the rest of the class reads through BUTTON_POSITIVE and BUTTON_NEGATIVE.
		setButton(DialogInterface.BUTTON2, getContext().getString(StringRes.cm_btn_cancel), cancelListener);

		// Back and outside touches cancel the dialog, which goes through dismiss and so also
		// unregisters the listener, but sends no result.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

}
