/*
 * Shows a single-choice list of bookmark names and hands the chosen index back to whoever opened
 * it. DisplayUtil.isStandaloneScreen decides between two modes. In standalone mode, arguments come
 * from the host activity's intent, an action bar is built, and the result finishes the activity.
 * In embedded mode, the caller must call setIntent and setRequestCode and then readArguments
 * itself, and the result goes to InsertHyperlinkFragment or to the host's onDialogResult.
 * readArguments fills items, selectedPosition and empty, which setupListView and onActionSelected
 * then read.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.porting.TrackedFragment;

import app.log.BitmapActivity;
import app.util.DisplayUtil;

import java.util.Arrays;
import java.util.List;

public class CommonBookmarkSelectListFragment extends TrackedFragment implements CommandActionBar.ActionListener {
	/**
	 * Created only by readArguments in standalone mode, so it stays null when embedded.
	 */
	protected ActionBarManager actionBar;
	
	/**
	 * Argument source in embedded mode; setIntent must store it before readArguments runs there.
	 */
	protected Intent launchIntent = null;
	
	/**
	 * True when there are no items; the list is then never set up, the empty layout stays visible,
	 * and the result carries no position.
	 */
	private boolean empty;
	private List<String> items;
	/**
	 * Index of the checked row; it starts from the intent extra, 0 if that is absent, and is
	 * updated on each item click.
	 */
	private int selectedPosition;
	/**
	 * Guards onStart so that arguments are read only once for each created view.
	 */
	private boolean argumentsRead;
	
	private int requestCode;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		empty = items == null || items.size() == 0;
		// Reset on every view creation so that the next onStart fills the new view again.
		argumentsRead = false;
		View contentView = inflater.inflate(LayoutRes.hyperlink_select_bookmark_empty_fragment, container, false);
		
		return contentView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Only standalone mode reads its own arguments here; in embedded mode readArguments is
		// called from outside after setIntent.
		if(DisplayUtil.isStandaloneScreen(getActivity()) == true && argumentsRead == false) {
			readArguments();
			argumentsRead = true;
		}
		
	}
	
	/**
	 * Hides the empty placeholder, shows the list and binds a radio-style adapter to items; it is
	 * reached only when items is not empty. The style number is read again from the same intent
	 * that readArguments used.
	 */
	private void setupListView() {
		((LinearLayout)getView().findViewById(IdRes.bookmark_ll_empty)).setVisibility(View.GONE);
		
		final RadioListAdapter adapter = new RadioListAdapter(getActivity(), IdRes.text_view, items);
		
		StyleType styleType = StyleType.eCOMMON;
		int docType = styleType.getInt();
		
		if(DisplayUtil.isStandaloneScreen(getActivity()) == true) {
			docType = getActivity().getIntent().getIntExtra("style_type", styleType.getInt());
		} else {
			docType = launchIntent.getIntExtra("style_type", styleType.getInt());
		}

		// Maps the style number to the adapter style: 2 gives eSheet, 3 gives eSlide, 5 gives
		// ePDF, and any other value gives eCOMMON.
		switch ( docType )
		{
			case 2:
				adapter.setStyleType(StyleType.eSheet);
				break;
			case 3:
				adapter.setStyleType(StyleType.eSlide);
				break;
			case 5:
				adapter.setStyleType(StyleType.ePDF);
				break;
			default:
				adapter.setStyleType(StyleType.eCOMMON);
				break;
		}
		adapter.setSelectedPosition(selectedPosition);
		
		ListView listView = (ListView)getView().findViewById(android.R.id.list);
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedPosition = position;
				adapter.setSelectedPosition(position);
				// The refresh is posted so it runs after the click handling returns, and the radio
				// marks are then redrawn for the new position.
				view.post(new Runnable() {
					@Override
					public void run() {
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	public int getRequestCode() {
		return requestCode;
	}
	
	/**
	 * Loads the title id, selected position, items and style number, then builds the action bar in
	 * standalone mode and fills the list. It must run after onCreateView, because setupListView
	 * looks up views through getView().
	 */
	public void readArguments() {
		int actionbarTitleId = 0;
		int selected_position;
		int styleType;
		String[] bookmarkItems = null;
			if(DisplayUtil.isStandaloneScreen(getActivity()) == true) {
				actionbarTitleId = getActivity().getIntent().getIntExtra("bookmark_tab_content_int_actionbar_title_id", 0);
				selected_position = getActivity().getIntent().getIntExtra("bookmark_tab_content_int_selected_position", 0);
				selectedPosition = selected_position;
				items = getActivity().getIntent().getStringArrayListExtra("bookmark_tab_content_string_array_lists");
				bookmarkItems = getActivity().getIntent().getStringArrayExtra("bookmark_tab_content_string_lists");
				styleType = getActivity().getIntent().getIntExtra("style_type", StyleType.eCOMMON.getInt());
			} else {
				actionbarTitleId = launchIntent.getIntExtra("bookmark_tab_content_int_actionbar_title_id", 0);
				selected_position = launchIntent.getIntExtra("bookmark_tab_content_int_selected_position", 0);
				selectedPosition = selected_position;
				items = launchIntent.getStringArrayListExtra("bookmark_tab_content_string_array_lists");
				bookmarkItems = launchIntent.getStringArrayExtra("bookmark_tab_content_string_lists");
				styleType = launchIntent.getIntExtra("style_type", StyleType.eCOMMON.getInt());
			}
			
	        // The string-list extra takes priority, and the plain string array is used only when
	        // no list was sent.
	        if(items == null) {
	        	items = Arrays.asList(bookmarkItems);
	        }
			empty = items == null || items.size() == 0;
			
			if(DisplayUtil.isStandaloneScreen(getActivity()) == true) {
				final StyleType type = GUIStyleInfo.getStyleTypeFromInt(styleType);
				actionBar = new DocumentActionBarManager(getActivity(), this, ActionBarDefine.ActionBarType.COMMON_BOOKMARK_SELECT_LIST, type);
				// The title is passed as a resource id, which is 0 when the extra is absent.
				actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[] { actionbarTitleId });
				actionBar.show();
			}
			

			if(empty == false) {
				setupListView();
			}
	}
	
	public void setIntent(Intent intent) {
		launchIntent = intent;
	}
	
	public void setRequestCode(int code) {
		this.requestCode = code;
	}
	
	
	/**
	 * <p>ActionBar Click Listener</p>
	 */
	@Override
	public void onActionSelected(int command) {
		// The command value is not checked, so any action bar command returns the current
		// selection.
		Intent intent = new Intent();
		// With an empty list no position is put, so the receiver finds no selection key.
		if(empty == false) {
			intent.putExtra("bookmark_select_list_int_selected_position", selectedPosition);
		}
		
		if(DisplayUtil.isStandaloneScreen(getActivity()) == true) {
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
			// Embedded mode: deliver to the hyperlink fragment if present, else to the host
			// activity's onDialogResult, both with the stored request code.
			InsertHyperlinkFragment fragment = (InsertHyperlinkFragment)getActivity().getFragmentManager().findFragmentById(IdRes.insert_hyperlink_fragment);
			if(fragment != null){
				fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, intent);
			}else{
				((BitmapActivity)getActivity()).onDialogResult(getRequestCode(), Activity.RESULT_OK, intent);
			}
		}
	}
}
