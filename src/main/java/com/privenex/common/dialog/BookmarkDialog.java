/*
 * Hosts a BookmarkFragment in an alert without buttons. createDialog inflates the bookmark layout
 * and finds the fragment, onStart passes it the intent and builds its view, and onDestroyView
 * removes it. The title resource is set in onCreateDialog and used only when the zoom flag enables
 * the custom title.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;
import com.privenex.document.word.BookmarkFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

public class BookmarkDialog extends BaseDialogFragment {

	@Override public void handleEvent(DialogFactory.DialogType type, Object... args) {}

	private BookmarkFragment bookmarkFragment;
	
	@Override
	protected AlertDialog createDialog() {

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(LayoutRes.bookclip, null);
		// Must be found here, because onStart calls it without a null check.
		bookmarkFragment = (BookmarkFragment) getFragmentManager().findFragmentById(IdRes.bookmark_fragment);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getThemeStyle()).setView(layout);
		
		if(FeatureFlags.isZoomEnabled()) {
			View titleLayout = inflater.inflate(LayoutRes.dialog_custom_title, null);
			titleView = (TextView) titleLayout.findViewById(IdRes.myTitle);
			titleView.setText(titleRes);
			builder.setCustomTitle(titleLayout);
		}
		
		return builder.create();
	}

	@Override 
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Set before the base call because createDialog reads titleRes.
		titleRes = StringRes.dm_bookmark;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override public void onDestroyView() {
		super.onDestroyView();			
		if(bookmarkFragment != null) {
			// Allows the removal even after the activity has saved its state.
			getFragmentManager().beginTransaction().remove(bookmarkFragment).commitAllowingStateLoss();				
		}
	}
	
	@Override public void onStart() {
		super.onStart();
		
		bookmarkFragment.setIntent(getIntent());
		bookmarkFragment.initView();
	}
}
