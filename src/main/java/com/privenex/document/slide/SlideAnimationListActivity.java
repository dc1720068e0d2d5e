/*
 * Lists the animations of the current slide as read from the engine, and lets the user open one
 * for editing, reorder them by dragging, or switch to a checking mode with select-all and a delete
 * button. onCreate registers the activity as the engine's PPT editor listener and fills the
 * adapter from IGetAnimationSeqCount and IGetAnimationList, converting each entry through
 * SlideAPI. The drag-and-drop list view reports clicks and moves to dragListener. A click opens
 * SlideAnimationAddActivity through editAnimation, and onActivityResult writes the returned values
 * back through SlideAPI and rebuilds the list. The mode field (1 view, 2 delete) is shared state
 * that decides what the back key, the action bar button and item clicks do.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import app.log.ActionBarActivity;
import app.config.FileUtils;
import app.util.DisplayUtil;

public class SlideAnimationListActivity extends ActionBarActivity implements EvListener.PptEditorListener, AbsListView.OnScrollListener,
		E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, ActionBarMenuCallback.ActionListener, View.OnKeyListener
{
	/**
	 * Engine interface taken in onCreate. The activity points the engine's PPT editor callbacks
	 * back at itself each time a child screen returns, before it queries the engine again.
	 */
	private EvInterface				evInterface		= null;

	/**
	 * Adapter positions are 0-based, while the engine indexes used in editAnimation and
	 * onItemMoved are 1-based, so position p is sent as p+1.
	 */
	private SlideAnimationListAdapter	adapter			= null;
	private ListView						listView		= null;
	/**
	 * Built in the constructor, so it runs on the looper of the thread that creates the activity.
	 * The adapter receives it through setViewIds, and each message's what value is forwarded to
	 * the list view's setMove. This relies on listView having been assigned in onCreate.
	 */
	private Handler							moveHandler;

	/**
	 * Read by onBackPressed, onActionSelected and the item click listener. It is changed only in
	 * toggleEditMode.
	 */
	private int								mode			= 1;		// 1: view mode, 2: delete mode
	/**
	 * Hidden in mode 1 and shown in mode 2. It is enabled only while at least one adapter item is
	 * checked.
	 */
	private TextView						deleteButton	= null;

	/**
	 * creator
	 */
	public SlideAnimationListActivity()
	{
		super();
		new SlideEffectHelper();
		this.moveHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				((SlideAnimationDragNDropListView)SlideAnimationListActivity.this.listView).setMove(msg.what);
			}
		};
	}

	/**
	 * delete button state update
	 */
	private void updateDeleteButton()
	{
		// Called after every change to the checks (item toggle, select-all toggle, entering mode
		// 2), so the button always matches the adapter's state.
		if(this.adapter.hasChecked() == true)
		{
			this.deleteButton.setEnabled(true);
		}
		else
		{
			this.deleteButton.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent _data)
	{
		super.onActivityResult(requestCode, resultCode, _data);

		// Only RESULT_OK results are handled. A cancelled child screen leaves the list as it was.
		if(resultCode == RESULT_OK)
		{
			switch(requestCode)
			{
				// Resets the slide effect info with zero size, page and offsets and the redraw
				// flag set, then rebuilds the list from the engine.
				case 42:
				{
					this.evInterface.ISetListener(null, this, null);

					SlideAPI.SlideEffectInfo effectInfo = SlideAPI.getInstance().newSlideInfo();
					effectInfo.width = 0;
					effectInfo.height = 0;
					effectInfo.pageNum = 0;
					effectInfo.offsetX = 0;
					effectInfo.offsetY = 0;
					effectInfo.effectType = 2;
					effectInfo.redraw = true;

					SlideAPI.getInstance().updateSlideInfo(effectInfo);

					reloadAnimations();
					this.adapter.notifyDataSetChanged();
				}break;

				// Request 43 is the one started by editAnimation. The returned "animation_effect"
				// array is copied field by field into the AnimationInfo fetched with index 0 and
				// stored with setAnimationInfo(info, false). Enum fields are looked up with
				// values()[n], so each of those entries must be a valid ordinal.
				case 43:
				{
					this.evInterface.ISetListener(null, this, null);

					int[] list = _data.getIntArrayExtra("animation_effect");
					// The export flag selects the array layout. A null array or one of any other
					// length skips the update, but the list is still reloaded below.
					if(FileUtils.FeatureFlags.isExportEnabled() == true)
					{
						// 12-entry layout: list[0] number, list[1..3] extended preset class, id
						// and subtype, list[4] trigger, list[5..7] delay, duration and repeat,
						// list[8..11] transparency, scales and rotation.
						if(list != null && list.length == 12)
						{
							SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);
							info.pageNum = list[0];							// animation number
							info.extPresetClass = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[list[1]];	// animation class	
							info.extPresetId = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[list[2]];;	// animation id		
							info.extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[list[3]];	// animation sub		
							info.trigger = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[list[4]];			// animation trigger	
							info.delay = list[5];							// animation delay
							info.duration = list[6];							// animation duration
							info.repeat = list[7];							// animation repeat
							info.transparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[list[8]];		// in-out transparent
							info.scaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[list[9]];			// width 크기
							info.scaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[list[10]];			// height 크기
							info.rotate = SlideAPI.ANIMATION_ROTATE_TYPE.values()[list[11]];			// angle 

							SlideAPI.getInstance().setAnimationInfo(info, false);

						}
					}
					else
					{
						// 15-entry layout: list[1..6] type, direction, shape, spokes, vanishing
						// point and preset, so the trigger moves to list[7] and the timing to
						// list[8..10]. For example, duration is list[9] here but list[6] in the
						// 12-entry layout.
						if(list != null && list.length == 15)
						{
							SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);
							info.pageNum = list[0];											// animation number
							info.type = SlideAPI.ANIMATION_TYPE.values()[list[1]];					// animation type
							info.direction = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[list[2]];		// animation direction
							info.shape = SlideAPI.ANIMATION_SHAPE_TYPE.values()[list[3]];			// animation shape	
							info.spokes = SlideAPI.ANIMATION_SPOKES_TYPE.values()[list[4]];			// animation spokes	
							info.vanishingPoint = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[list[5]];	// animation vanishing	
							info.presetType = SlideAPI.ANIMATION_PRESET_TYPE.values()[list[6]];			// animation preset type
							info.trigger = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[list[7]];			// animation trigger
							info.delay = list[8];							// animation delay
							info.duration = list[9];							// animation duration
							info.repeat = list[10];							// animation repeat
							info.transparent = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[list[11]];		// in-out transparent
							info.scaleX = SlideAPI.ANIMATION_SCALE_TYPE.values()[list[12]];			// width 크기
							info.scaleY = SlideAPI.ANIMATION_SCALE_TYPE.values()[list[13]];			// height 크기
							info.rotate = SlideAPI.ANIMATION_ROTATE_TYPE.values()[list[14]];			// angle 

							SlideAPI.getInstance().setAnimationInfo(info, false);
						}
					}

					// Rebuilt from the engine whether or not an edit was applied, so the list
					// shows the engine's current state.
					reloadAnimations();
					this.adapter.notifyDataSetChanged();
				}break;
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// In delete mode the back key only leaves the mode. Pressing back twice from mode 2 first
		// returns to mode 1, then finishes with RESULT_OK.
		if(this.mode == 2)
		{
			toggleEditMode();
		}
		else
		{
			Intent intent = new Intent();
			this.setResult(RESULT_OK, intent);
			this.finish();
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Drops any drag view the list is showing before the configuration change is handled.
		if( this.listView instanceof SlideAnimationDragNDropListView ){
		((SlideAnimationDragNDropListView) this.listView).removeDragView();
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.slide_animation_list);

		// The delete button starts GONE and becomes visible only when toggleEditMode enters mode
		// 2.
		this.deleteButton = (TextView)findViewById(IdRes.annot_btn_delete_text);
		this.deleteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Read before the adapter reloads, so the decision is based on the checks the user
				// made. If every item was checked, the screen finishes after refreshing.
				boolean empty = (SlideAnimationListActivity.this.adapter.isAllChecked() == true);

				SlideAnimationListActivity.this.adapter.reloadAnimations();
				SlideAnimationListActivity.this.adapter.notifyDataSetChanged();

				updateDeleteButton();
				updateActionBar();

				// nothing left to show once every animation was deleted
				if(empty == true)
					SlideAnimationListActivity.this.finish();
			}
		});
		this.deleteButton.setVisibility(View.GONE);

		LinearLayout layout = (LinearLayout)findViewById(IdRes.slideanimationlist_layout);

		// Action bar for the animation list. Taps on its button arrive in onActionSelected.
		this.actionBarMenu = new DocumentActionBarManager(this, this, ActionBarType.SLIDE_ANIMATION_LIST, GUIStyleInfo.StyleType.eSlide);
		this.actionBarMenu.show();

		this.evInterface = EvInterface.getInterface();
		// Registers as PPT editor listener. Most of the callbacks implemented below do nothing or
		// return empty values.
		this.evInterface.ISetListener(null, this, null);

		this.adapter = new SlideAnimationListAdapter(this);
		// View ids in order: item row, number, icon, name, move handle, check box. The handler
		// lets the adapter post moves to the list view.
		this.adapter.setViewIds(	LayoutRes.slide_animation_list_item,
							new int[] {	IdRes.slide_animation_list_item,
										IdRes.slide_animation_list_number,
										IdRes.slide_animation_list_ico,
										IdRes.slide_animation_list_name,
										IdRes.slide_animation_list_move,
										IdRes.slide_animation_list_check}, this.moveHandler);

		// Each sequence index yields an array that may be null and is then skipped. For example,
		// sequences holding 3 and 1 animations give 4 items at positions 0 to 3.
		int count = this.evInterface.IGetAnimationSeqCount();
		for(int i = 0; i < count; i++)
		{
			EV.ANIMATION_INFO[] infos = this.evInterface.IGetAnimationList(i);

			if(infos == null)
				continue;

			for(EV.ANIMATION_INFO info : infos)
			{
				this.adapter.addItem(new SlideAnimationInfo(true, SlideAPI.getInstance().convertAnimationInfo(info)));
			}
		}

		// Items at the slide's frame indexes are marked first, then the first item is selected.
		updateFrameIndexes();
		this.adapter.onItemSelected(0);

		// The cast assumes the layout's list is a SlideAnimationDragNDropListView. Clicks, drags
		// and moves then reach dragListener.
		this.listView = this.getListView();
		((SlideAnimationDragNDropListView)this.listView).setSlideAnimationDragNDropListener(this.dragListener);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnScrollListener(this);
		this.listView.setOnKeyListener(this);

		//클릭 효과 갖는 백그라운드 처리
		this.listView.setSelector( DrawableRes.panel_item_bg_selector_slide );

		// This listener acts only in mode 2, where a tap toggles the item's check and refreshes
		// the button and the title. In mode 1 it ignores the click.
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 목록 선택
				if(SlideAnimationListActivity.this.mode == 2)
				{
					SlideAnimationListActivity.this.adapter.toggleItem(position);
					updateDeleteButton();
					SlideAnimationListActivity.this.adapter.notifyDataSetChanged();
					updateActionBar();
				}
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		// Releases drawables from the whole view tree under the list's root, but only if onCreate
		// got as far as assigning the list.
		if(this.listView != null)
			DisplayUtil.unbindDrawables(this.listView.getRootView());

		super.onDestroy();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Only key-down events are handled. Returning false in every case leaves the event
		// unconsumed, so the list view still applies its own key handling.
		if(event.getAction() != KeyEvent.ACTION_DOWN)
			return false;

		switch(keyCode)
		{
			case KeyEvent.KEYCODE_DPAD_UP:		moveSelectionUp();			break;
			case KeyEvent.KEYCODE_DPAD_DOWN:	moveSelectionDown();		break;

			case KeyEvent.KEYCODE_FORWARD_DEL:
			{
				// Forward delete removes an item only when the event came from the list and an
				// item is selected.
				if(v == this.listView && this.listView.getSelectedItemPosition() != AdapterView.INVALID_POSITION)
				{
					deleteAnimation(this.listView.getSelectedItemPosition());
				}
			}break;
		}

		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	/**
	 * rebuilds the list from the animations of the engine
	 */
	private void reloadAnimations()
	{
		// Same loop as in onCreate, but the items are cleared first. Callers call
		// notifyDataSetChanged afterwards.
		this.adapter.clearItems();

		int count = this.evInterface.IGetAnimationSeqCount();
		for(int i = 0; i < count; i++)
		{
			EV.ANIMATION_INFO[] infos = this.evInterface.IGetAnimationList(i);

			if(infos == null)
				continue;

			for(EV.ANIMATION_INFO info : infos)
			{
				this.adapter.addItem(new SlideAnimationInfo(true, SlideAPI.getInstance().convertAnimationInfo(info)));
			}
		}

		updateFrameIndexes();
	}

	/**
	 * deletes one animation and closes the screen when none is left
	 */
	private void deleteAnimation(int _Index)
	{
		// If the engine reports no animations left in its list after the deletion, the screen
		// closes.
		this.adapter.deleteItem(_Index);
		this.adapter.notifyDataSetChanged();

		if(SlideAPI.getInstance().getAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.LIST, 0) == 0)
			finish();
	}

	/**
	 * marks the items at the frame indexes of the slide
	 */
	private void updateFrameIndexes()
	{
		// The FRAME count n drives queries for FRAME_INDEX 1 to n, and only positive indexes are
		// marked. For example, with n = 2 and returned indexes 3 and 0, only item 3 is previewed.
		int nCount = SlideAPI.getInstance().getAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME, 0);
		for(int i = 1; i <= nCount; i++)
		{
			int nIndex = SlideAPI.getInstance().getAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME_INDEX, i);

			if(nIndex > 0)
				this.adapter.previewItem(nIndex);
		}
	}

	private void moveSelectionUp()
	{
	}

	private void moveSelectionDown()
	{
	}

	/**
	 * updates title, button and tooltip of the action bar for the checked items
	 */
	private void updateActionBar()
	{
		// With 2 items checked, the plural message is formatted with 2. The button shows the
		// checked icon and a deselect-all tooltip only when every item is checked.
		this.actionBarMenu.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[] { String.format(getString(StringRes.fm_msg_item_select_plural), this.adapter.getCheckedCount()) });

		if(this.adapter.isAllChecked() == true)
		{
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[] { DrawableRes.title_ico_check_n } );
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, new Object[] { StringRes.fm_msg_deselect_all } );
		}
		else
		{
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[] { DrawableRes.title_ico_uncheck_n } );
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, new Object[] { StringRes.dm_select_all } );
		}
	}

	@Override
	protected void onLanguageChanged(int _nLangSet)
	{
		// Resets the activity title when the display language changes.
		this.setTitle( StringRes.dm_slides_list );
	}

	protected void editAnimation(int _nIndex)
	{
		SlideAPI api = SlideAPI.getInstance();
		// Converts the position to the engine's 1-based index, so position 0 becomes
		// ANIMATION_INDEX 1. If the info has a positive frame id, that object is selected first.
		// The result returns to onActivityResult as request 43.
		int nIndex = _nIndex + 1;

		SlideAPI.AnimationInfo pInfo = api.getAnimationInfo(nIndex);
		if(pInfo != null)
		{
			if(pInfo.frameId > 0)
				SlideAPI.getInstance().selectObject(pInfo.frameId);
		}

		Intent intent = new Intent(SlideAnimationListActivity.this, SlideAnimationAddActivity.class);
		intent.putExtra("CREATE_MODE", false);
		intent.putExtra("ANIMATION_INDEX", nIndex);

		this.startActivityForResult(intent, 43);
	}

	/**
	 * PPT editor callbacks required by the listener interface. This screen ignores them, and the
	 * ones with return values return null, an empty array or 0.
	 */
	@Override
	public void OnPptInsertchart(int _nType)
	{
		// do nothing...
	}

	@Override
	public void OnPPTMasterFuncEvent(int _nMasterID, boolean _bIsDelete)
	{
		// do nothing...
	}

	@Override
	public void OnPPTSlideHideCheck(boolean _bCheck)
	{
		// do nothing...
	}

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int _nWidth, int _nHeight)
	{
		return null;
	}

	@Override
	public int[] GetPageList()
	{
		return new int[0];
	}

	@Override
	public int GetPageListCount()
	{
		return 0;
	}

	@Override
	public void OnSpellCheck(String currWord, int currWordLength, int currWordAlignment, int isFirst, int isLast,
			int ctlX, int ctlY, int ctlWidth, int ctlHeight)
	{
	}

	@Override
	@Deprecated
	public Bitmap OnPptGetSlidenoteBitmap(int _nWidth, int _nHeight)
	{
		return null;
	}

	@Override
	@Deprecated
	public void OnPptSlideMoveNext()
	{

	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean _bIsMaster, int _nWidth, int _nHeight, int _nIndex, int _nPageIndex, int _nMasterId, boolean _bIslayoutOnMaster, String _strFileName)
	{
		return null;
	}

	@Override
	public Bitmap OnPptGetSlidesBitmap(int _nWidth, int _nHeight, int _nIndex, int _nPageIndex, boolean _bCheck, String _strFileName)
	{
		return null;
	}

	@Override
	public void OnPPTPreviewTimerStop() {

	}

	@Override
	public void OnSpuitColor(int _nShapeID, long _nRGB) {
	}

	@Override
	@Deprecated
	public void OnPptSlidenoteStart()
	{
		// do nothing...
	}

	@Override
	public void OnPptSlideShowEffectEnd(int _nIndex)
	{
		// do nothing...
	}

	@Override
	@Deprecated
	public void OnPptSlideMovePrev()
	{
		// do nothing...
	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int _nWidth, int _nHeight)
	{
		// do nothing...
	}

	@Override
	public void OnPptDrawSlidesBitmap(int _nWidth, int _nHeight)
	{
		// do nothing...
	}

	@Override
	@Deprecated
	public void OnPptOnDrawSlidenote(int _nPageIndex)
	{
		// do nothing...
	}

	@Override
	public void OnPptSlideAnimationPreview()
	{
		// do nothing...
	}

	@Override
	public void OnPptSlideShowDrawBitmap()
	{
		// do nothing...
	}

	@Override
	@Deprecated
	public void OnPptSlideexInsert()
	{
		// do nothing...
	}

	@Override
	@Deprecated
	public void OnPptSlideDelete()
	{
		// do nothing...
	}

	/**
	 * In mode 1 the action bar button enters delete mode. In mode 2 it toggles select-all and
	 * refreshes the button, the list and the title.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void onActionSelected(int _Id)
	{
		// 목록 선택/해제
		if(this.mode == 1)
		{
			toggleEditMode();
		}
		else
		{
			this.adapter.toggleSelectAll();
			updateDeleteButton();
			this.adapter.notifyDataSetChanged();
			updateActionBar();
		}
	}

	/**
	 * switches between view mode and delete mode
	 */
	@SuppressWarnings("deprecation")
	private void toggleEditMode()
	{
		// Entering mode 2 sets the title to 0 selected and the tooltip to select-all, and shows
		// the delete button. Leaving restores the manage title and the delete icon, hides the
		// button and clears every check.
		if(this.mode == 1)
		{
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[] { DrawableRes.title_ico_uncheck_n } );
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[] { String.format(getString(StringRes.fm_msg_item_select_plural), 0 ) } );
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, new Object[] { StringRes.dm_select_all } );

			this.mode = 2;
			this.adapter.setViewMode(2);


			this.deleteButton.setVisibility(View.VISIBLE);

			this.adapter.setViewMode( this.mode );
			((SlideAnimationDragNDropListView)this.listView).setListManagerMode( this.mode );



			updateDeleteButton();
		}
		else
		{
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[] { DrawableRes.title_ico_delete_n } );
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[] { getString(StringRes.dm_animation_manage_title) } );
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, new Object[] { StringRes.cm_btn_delete } );

			this.mode = 1;
			this.adapter.setViewMode(1);

			this.deleteButton.setVisibility(View.GONE);

			this.adapter.setViewMode( this.mode );
			((SlideAnimationDragNDropListView)this.listView).setListManagerMode( this.mode );
			
			this.adapter.deselectAll();
		}
	}

	// handles clicks, drags and moves of the list items
	private SlideAnimationDragNDropListView.SlideAnimationDragListener dragListener = new SlideAnimationDragNDropListView.SlideAnimationDragListener()
	{
		@Override
		public void onItemClicked(View itemView, int position)
		{
			// Items with the unknown-animation icon cannot be edited, so a toast is shown and the
			// editor is not opened.
			if( adapter.getItem( position ).getIconRes() == DrawableRes.ico_ani_unknown ){
				Toast.makeText( getApplicationContext(), getResources().getString( StringRes.slide_ani_unknown ), Toast.LENGTH_SHORT ).show();
				return;
			}

			editAnimation( position );
		}

		@Override
		public void onItemMoved(int fromPos, int toPos)
		{
			// The adapter is moved first so the list updates at once. Then the engine gets 1-based
			// positions, so dragging 0 to 2 sends ISetSlideAnimationMove(1, 3). The list is then
			// rebuilt from the engine so it follows the engine's order, and the moved item stays
			// selected.
			if(SlideAnimationListActivity.this.adapter instanceof SlideAnimationListAdapter)
			{
				SlideAnimationListActivity.this.adapter.moveItem(fromPos, toPos);
				listView.invalidateViews();

				if( FileUtils.FeatureFlags.isExportEnabled() ){
					evInterface.ISetSlideAnimationMove( fromPos+1, toPos+1 );
				}else{
					evInterface.ISetSlideAnimationMove( fromPos+1, toPos+1 );
				}

				reloadAnimations();

				SlideAnimationListActivity.this.adapter.onItemSelected(toPos);
				SlideAnimationListActivity.this.adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onDragStarted(int position)
		{
			// Starting a drag selects the dragged item so it is highlighted while moving.
			if(adapter instanceof SlideAnimationListAdapter)
			{
				adapter.onItemSelected(position);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onDragFinished(View view)
		{
			// The list is refreshed only when the drag produced a view.
			if(view != null)
			{
				adapter.notifyDataSetChanged();
			}
		}

	};
}
