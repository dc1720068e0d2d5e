/*
 * Shows a single-choice list of slide link positions from a string array resource and returns the
 * chosen index. loadSelection reads the starting index (from the activity intent on tablets, from
 * setIntent on phones), creates the tablet action bar and fills the list, and taps then update the
 * selection. On confirm, the index is sent under the extra key that
 * InsertHyperlinkFragment.onActivityResult reads. Tablets return it through setResult and finish;
 * phones call that fragment's onActivityResult directly with the stored request code.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.log.BitmapActivity;
import app.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback.ActionListener;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.porting.TrackedFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideBookmarkSelectListFragment extends TrackedFragment implements ActionListener {
	protected ActionBarManager actionBar;
	private int requestCode;

	private List<String> positions;
	private int selectedPosition;
	/**
	 * Shared by every instance. Each onCreateView detaches the previous view from its parent
	 * before inflating a new one, and if inflation throws InflateException the previous view, or
	 * null, is returned.
	 */
	private static View cachedView;
	protected Intent intent = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		if(cachedView != null){
			ViewGroup pareng = (ViewGroup) cachedView.getParent();
			if(pareng != null)
				pareng.removeView(cachedView);
		}
		try {
			cachedView = inflater.inflate(LayoutRes.hyperlink_select_bookmark_fragment, parent, false);
		} catch (InflateException e) {
		}
		return cachedView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Tablets load on every start; on phones loadSelection must be called after setIntent.
		if(DisplayUtil.isTablet(getActivity()) )
			loadSelection();
	}

	public void loadSelection() {
		if (DisplayUtil.isTablet(getActivity()))
			this.selectedPosition = getActivity().getIntent().getIntExtra("bookmark_tab_content_int_selected_slide_position", 0);
		else
			this.selectedPosition = intent.getIntExtra("bookmark_tab_content_int_selected_slide_position", 0);

		if (DisplayUtil.isTablet(getActivity())) {
			actionBar = new DocumentActionBarManager(getActivity(), this, ActionBarType.SLIDE_BOOKMARK_SELECT_LIST, GUIStyleInfo.StyleType.eSlide);

			actionBar.show();
		}

		// Indexes into this list are the positions sent back as the result.
		this.positions = new ArrayList<String>(Arrays.asList(getResources().getStringArray(ArrayRes.slide_link_position_list)));
		setupList();
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	private void setupList() {
		final RadioListAdapter adapter = new RadioListAdapter(getActivity(), IdRes.text_view, this.positions);
	    adapter.setStyleType(GUIStyleInfo.StyleType.eSlide);
	    adapter.setSelectedPosition(this.selectedPosition);

	    ListView listView = (ListView) getView().findViewById(android.R.id.list);
	    listView.setAdapter(adapter);
	    listView.setDivider(null);
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
	    		// Keeps the field and the adapter's radio mark pointing at the same index.
	    		selectedPosition = position;
	    		adapter.setSelectedPosition(position);
	    		// 목록 갱신은 뷰에 게시하여 나중에 실행
	    		view.post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
	    	}
		});
	}

	@Override
	public void onActionSelected(int buttonId) {
		Intent result = new Intent();
		result.putExtra("bookmark_select_list_int_selected_position", this.selectedPosition);
		if (DisplayUtil.isTablet(getActivity())) {
			getActivity().setResult(Activity.RESULT_OK, result);
			getActivity().finish();
		} else {
			// The hyperlink fragment is found by its view id; without it, the result goes to the
			// activity's onDialogResult.
			InsertHyperlinkFragment fragment = (InsertHyperlinkFragment) getActivity().getFragmentManager().findFragmentById(
					IdRes.insert_hyperlink_fragment);
			if (fragment != null) {
				fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, result);
			} else {
				((BitmapActivity)getActivity()).onDialogResult(getRequestCode(), Activity.RESULT_OK, result);
			}
		}
	}

	public int getRequestCode() {
		return this.requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void setDialog(AlertDialog dialog) {
	}
}
