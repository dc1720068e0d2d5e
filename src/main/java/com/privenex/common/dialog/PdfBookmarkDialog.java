/*
 * Shows the PDF bookmark list in a dialog. onCreateDialog sets the title id first so that
 * createDialog sees it. createDialog inflates the list layout and finds the PdfBookmarkFragment by
 * id. onStart gives that fragment the launch intent and builds its view, and onDestroyView removes
 * the fragment again.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.document.pdf.PdfBookmarkFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import static app.config.FileUtils.FeatureFlags.isZoomEnabled;

public class PdfBookmarkDialog extends BaseDialogFragment {

	private PdfBookmarkFragment bookmarkFragment;

	@Override
	protected AlertDialog createDialog() {
		LayoutInflater inflater =  (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(LayoutRes.pdf_tableofcontent_listview, null);
        // Looked up after the layout is inflated; onStart needs it to be non-null.
        bookmarkFragment = (PdfBookmarkFragment)getFragmentManager().findFragmentById(IdRes.pdf_bookmark_fragment);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), BaseDialogFragment.getThemeStyle())
        		.setView(contentView);
    	
        // With zoom off no title is set, because the base createDialog title logic is not used
        // here.
        if (isZoomEnabled()){
        	contentView =inflater.inflate(LayoutRes.dialog_custom_title, null);
    		titleView = (TextView) contentView.findViewById(IdRes.myTitle);
    		titleView.setText(titleRes);
    		builder.setCustomTitle(contentView);
        }
        
		return builder.create();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		titleRes = StringRes.dm_bookmark;		
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if(bookmarkFragment != null) {
			// Drops the fragment from the fragment manager when the dialog view goes, allowing
			// state loss as the base show does.
			getFragmentManager().beginTransaction().remove(bookmarkFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		
		bookmarkFragment.setLaunchIntent(getIntent());
		bookmarkFragment.setupBookmarkView();
	}
	
	@Override
	public void handleEvent(DialogFactory.DialogType mode, Object... args) {
	}
	
}
