/*
 * Customises the inherited text editor by supplying its own search-option popup, action popover,
 * save-as activity and main layout. Once the activity is created it switches off marked-area
 * detection on the edit control. The main view shows a watermark image whenever the SDK session
 * reports one. Several overrides only pass straight to the parent.
 */
package com.privenex.document.text.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.document.text.control.ActionPopoverMenu;
import com.privenex.document.text.control.PopoverMenu;
import com.privenex.document.text.control.SearchOptionPopup;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.panel2.PrintTaskManager;
import com.privenex.sdk.SdkSession;

public class SecTextEditorFragment extends TextEditFragment {

	@Override
	public void setViewAt(int position, View view) {
		super.setViewAt(position, view);
	}

	@Override
	protected SearchOptionPopup createOptionPopup(int menuIndex) {
		SearchOptionPopup searchBar;
		// A new popup bound to the host activity and this fragment is built on each call; nothing
		// is cached here.
		searchBar = new SearchOptionPopup(getActivity(), this, menuIndex);
		return searchBar;
	}


	@Override
	protected PopoverMenu createPopover(int optionIndex) {
		PopoverMenu optionBar;
		optionBar = new ActionPopoverMenu(getActivity(), this, optionIndex);
		return optionBar;
	}

	@Override
	protected Intent createSaveAsIntent() {
		return new Intent(getActivity(), SaveAsEditActivity.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// disable detector for finding marked area for selecting default selection.
		editCtrl.setDetectingMarkedArea(false);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The returned manager is discarded; the call only makes sure getInstance is reached
		// during creation.
		PrintTaskManager.getInstance();
	}		
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without attaching it to container, because the fragment manager
		// adds it. The parent's onCreateView is not called, so this layout takes its place.
		View secMainView = inflater.inflate(LayoutRes.sec_te_textmain, container, false);

		// The watermark view is only ever made visible here, never hidden.
		if ( SdkSession.getInstance().hasWaterMark() ) {
			View textWaterMark = secMainView.findViewById( IdRes.userWaterMarkImageView );
			textWaterMark.setVisibility(View.VISIBLE);
		}

		return secMainView;
	}
}
