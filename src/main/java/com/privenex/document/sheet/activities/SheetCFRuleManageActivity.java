/*
 * Lists the sheet's conditional-format rules and lets the user reorder, delete, enable or disable
 * and rescope them before they are written back. Two lists are kept in step: ruleItems feeds the
 * adapter and ruleData holds the engine's CellFormatRule objects, and each move, removal or edit
 * is applied to both at the same index. listMode 1 is browsing, where a tap opens the scope
 * screen; 2 is selection, where taps check items and the bottom menu bar shows. Edits only set the
 * changed flag, and finish pushes ruleData to ConditionalFormatAPI in list order.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.sheet.SheetCFRuleList.CFRule;
import com.privenex.document.sheet.SheetCFRuleList.RuleListAdapter;
import com.privenex.document.sheet.SheetCFRuleList.SheetCFRule;
import com.privenex.document.sheet.SheetCFRuleList.SheetRuleManageDragNDropListView;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI.CellFormatRule;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI.CondFormatRuleSet;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import app.config.FileUtils.FeatureFlags;
import app.log.BitmapActivity;
import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SheetCFRuleManageActivity extends BitmapActivity implements ActionBarMenuCallback.ActionBarEventListener
{	
	/**
	 * Index-aligned with ruleData; if the two drifted apart, deletes and drags would edit the
	 * wrong engine rule.
	 */
	private List<CFRule> ruleItems	= new ArrayList<CFRule>();
	private ArrayList<CellFormatRule> ruleData = new ArrayList<CellFormatRule>();
	private SheetRuleManageDragNDropListView ruleListView;
	private LinearLayout menuBarLayout;
	private RuleListAdapter ruleAdapter;
	private TextView deleteButton = null;
	/**
	 * Set by every edit; finish calls applyRules only when it is true.
	 */
	private boolean changed = false;
	
	/**
	 * RuleListAdapter 에서 보내는 이동 요청을 리스트 뷰에 전달하는 handler
	 */
	private Handler moveHandler = new Handler()  
	{
		@Override
		public void handleMessage(Message msg)  
		{
			super.handleMessage(msg);
			// msg.what is handed straight to the list view as the move request.
			ruleListView.setMove( msg.what );
		}
	};
	
	/**
	 * 1 is browsing and 2 is selection; toggleListMode only switches between these two values.
	 */
	private int listMode = 1;
	
	/**
	 * 아이템을 클릭했을 때 범위 변경 화면을 열거나 선택 상태를 바꾸는 리스너
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick( AdapterView<?> parent, View view, int position, long id )
		{
			if( listMode == 1 )
			{
				// Request code 1 is matched in onActivityResult, and the position goes along so
				// the result can say which rule to update.
				Intent intent = new Intent( SheetCFRuleManageActivity.this, SheetCFScopeChangeActivity.class );
				intent.putExtra("CFRuleManageSelectedItemPos", position);
				intent.putExtra("CFRuleManageStartScope", ruleData.get( position ).formula );
				startActivityForResult( intent, 1 );
			}
			else
			{
				ruleAdapter.toggleItem( position );
				updateActionBarState();
				ruleAdapter.notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * 드래그를 움직일때를 위한 interface
	 */
	private SheetRuleManageDragNDropListView.DragListener dragListener = new SheetRuleManageDragNDropListView.DragListener()
	{
		@Override
		public void onDragStart( int position )
		{
			if( ruleAdapter instanceof RuleListAdapter )
			{
				ruleAdapter.setSelectedPosition( position );
				ruleAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onDragEnd( View view )
		{
			if( view != null )
				ruleAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onDragDrop( int from, int to )
		{
			if( ruleAdapter instanceof RuleListAdapter )
			{
				// The dragged entry is removed and re-inserted at the target in both lists. Moving
				// from 0 to 2 turns [A,B,C] into [B,C,A], so the order on screen and the order
				// sent to the engine stay the same.
				CFRule tempItem = ruleItems.get( from );
				ruleItems.remove( from );
				ruleItems.add( to, tempItem );
				
				CellFormatRule tempData = ruleData.get( from );
				ruleData.remove( from );
				ruleData.add( to, tempData );
				changed = true;
				
				ruleAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onDragCanceled( View view, int position )
		{
			// After a canceled drag, the dragged row stays the adapter's selected row.
			if( ruleAdapter.getSelectedPosition() != position )
				ruleAdapter.setSelectedPosition( position );
		}
	};
	
	/**
	 * Needs initViews to have found ruleListView first. Both lists are cleared before loading so
	 * the adapter sees only the engine's current rules.
	 */
	private void setupRuleList()
	{		
		ruleAdapter = new RuleListAdapter( this );
		ruleAdapter.setItemLayout( LayoutRes.sheet_conditional_format_rule_item, moveHandler );
		ruleListView.setAdapter( ruleAdapter );
		ruleListView.setSelector( DrawableRes.list_item_pressed_selector_sheet );
		
		ruleItems.clear();
		ruleData.clear();
		
		// Rules are read only when the engine reports at least one; otherwise the list stays
		// empty.
		if ( ConditionalFormatAPI.getInstance().getRuleCount() != 0 )
			loadRules( ConditionalFormatAPI.getInstance().getRuleSet() );
		
		ruleAdapter.setRules( ruleItems );
		
		ruleListView.setSheetRuleDragNDropListener( dragListener );
		ruleListView.setOnItemClickListener( itemClickListener );
	}
	
	private void initViews()
	{
		ruleListView = ( SheetRuleManageDragNDropListView )findViewById( IdRes.lv_rule_list );
		menuBarLayout = ( LinearLayout )findViewById( IdRes.ll_menubar );
		deleteButton = ( TextView )findViewById( IdRes.annot_btn_delete_text );
		deleteButton.setOnClickListener( new View.OnClickListener()
		{			
			@Override
			public void onClick( View v )
			{				
				int checkedCount = ruleAdapter.getCheckedCount();

				if ( null != ruleItems )
				{					
					int removedCount = 0;
					int listIndex = 0;
					
					// After each removal the scan starts again at index 0, because removal shifts
					// later items down. The loop stops once as many items as the adapter counted
					// as checked are gone. With checks at 1 and 3 of four rules, it removes index
					// 1 and then the former index 3, which now sits at 2.
					while ( removedCount < checkedCount )
					{
						if ( ruleItems.get( listIndex ).isChecked())
						{
							removedCount++;
							ruleItems.remove( listIndex );
							ruleData.remove( listIndex );
							listIndex = 0;
							changed = true;
						}
						else
							listIndex++;
					}
				}
				
				ruleAdapter.notifyDataSetChanged();
				updateActionBarState();
				
				// Deleting every rule leaves selection mode, since nothing is left to select.
				if ( 0 == ruleAdapter.getCount())
					toggleListMode();
			}
		} );
		
		actionBarMenu = new DocumentActionBarManager( this, this, ActionBarDefine.ActionBarType.CF_MANAGE_RULE, GUIStyleInfo.StyleType.eSheet );
		updateListModeActions();
		actionBarMenu.show();
	}
	
	private void updateActionBarState()
	{
		int checkedCount = ruleAdapter.getCheckedCount();
		// The title shows the checked count through a plural string.
		String checkedCountString = getResources().getString( StringRes.fm_msg_item_select_plural, checkedCount );
		actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[]{ checkedCountString } );
		
		// When every item is checked the button offers deselect-all, otherwise select-all. With an
		// empty list 0 equals 0, so deselect-all is shown.
		if ( checkedCount == ruleAdapter.getCount())
		{
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[]{ Integer.valueOf( DrawableRes.title_ico_check_n ) } );
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, new Object[]{ Integer.valueOf( StringRes.fm_msg_deselect_all ) } );
		}
		else
		{
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[]{ Integer.valueOf( DrawableRes.title_ico_uncheck_n ) } );
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, new Object[]{ Integer.valueOf( StringRes.dm_select_all ) } );
		}
		
		if ( checkedCount > 0 )
		{
			deleteButton.setEnabled( true );
		}
		else
		{
			deleteButton.setEnabled( false );
		}
	}
	
	private void loadRules( CondFormatRuleSet ruleSet )
	{
		for ( int i = 0; i < ruleSet.ruleCount; i++ )
		{
			// Null slots are skipped, so list indexes can differ from indexes in ruleSet.rules;
			// only ruleItems and ruleData stay aligned.
			if ( ruleSet.rules[i] == null )
			{
				continue;
			}
			
			SheetCFRule rule = new SheetCFRule( ruleSet.rules[i] );	
			CFRule aNewItem = new CFRule( rule );	
			ruleItems.add( aNewItem );
			
			ruleData.add( ruleSet.rules[i] );
		}
	}
	
	@Override
	public void finish()
	{
		// Overridden so that every way of leaving writes the edits back once. The rules go as an
		// array in the current list order, which is the order the drags produced.
		if ( changed )
		{
			CellFormatRule[] rules = new CellFormatRule[ruleData.size()];
			ruleData.toArray( rules );
			ConditionalFormatAPI.getInstance().applyRules( rules );
		}
		
		super.finish();
	}
	
	@Override
	public void onBackPressed()
	{
		// In selection mode, Back leaves that mode and clears the checks instead of closing the
		// screen.
		if ( 2 == listMode )
		{
			toggleListMode();
			ruleAdapter.deselectAll();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		if ( FeatureFlags.isSaveDisabled() )
		{
			DisplayUtil.setupWindow( this );
		}
		
		setContentView( LayoutRes.sheet_conditional_format_rule_manage );
		
		initViews();
		setupRuleList();
	}

	
	@Override
	protected void onLocaleChanged( int newLocale )
	{
	}
	
	/**
	 * Takes a View, so it is a click handler and not the lifecycle onStop. Each rule's checked
	 * mark becomes its enabled flag, so the order matters: flags are copied before deselectAll
	 * clears the marks. It indexes ruleData by the size of ruleItems, which relies on the two
	 * lists matching.
	 */
	public void onStop( View v )
	{
		updateActionBarState();
		if( ruleItems != null )
		{
			for( int i = 0; i < ruleItems.size(); ++i )
			{
				ruleData.get( i ).enabled = ruleItems.get( i ).isChecked();
			}
		}
		changed = true;
		ruleAdapter.deselectAll();
		toggleListMode();
	}
	
	/**
	 * actionbar 버튼을 눌렀을 때
	 */
	@Override
	public void onActionSelected( int n )
	{
		// In browsing mode the action-bar button enters selection mode; in selection mode it
		// checks or unchecks every item.
		if ( listMode == 1 )
		{
			toggleListMode();
			updateActionBarState();
		}
		else
		{
			ruleAdapter.toggleAll();
			updateActionBarState();
			ruleAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 범위 변경 화면에서 돌려받은 범위로 선택한 rule 을 바꾼다
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		if( requestCode == 1 && resultCode == RESULT_OK )
		{
			int changePos = data.getExtras().getInt( "CFRuleManageSelectedItemPos" );

			if( ruleAdapter instanceof RuleListAdapter )
			{
				String resultScope = data.getStringExtra("CFRuleManageChangeScope");
				// An empty scope from the scope screen is ignored; otherwise both the shown
				// description and the engine formula take the new text.
				if( !TextUtils.isEmpty( resultScope ) )
				{
					ruleItems.get( changePos ).description = resultScope;
					ruleAdapter.notifyDataSetChanged();
					ruleData.get( changePos ).formula = resultScope;
					changed = true;
				}
			}
		}
		super.onActivityResult( requestCode, resultCode, data );
	}

	
	void toggleListMode()
	{
		// A listMode other than 1 or 2 is left unchanged; the resulting mode is then passed to the
		// list view, the adapter and the action bar.
		switch ( listMode )
		{
			case 2:
				listMode = 1;
				break;
			
			case 1:
				listMode = 2;
				break;
		}
		
		ruleListView.setListManagerMode( listMode );
		ruleAdapter.setMode( listMode );
		updateListModeActions();
	}

	
	void updateListModeActions()
	{
		// Selection mode sets only the button and tooltip here; its title comes from
		// updateActionBarState, which onActionSelected runs right after entering this mode.
		if ( 2 == listMode )
		{
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[]{ Integer.valueOf( DrawableRes.title_ico_check_n ) } );
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, new Object[]{ Integer.valueOf( StringRes.fm_msg_deselect_all ) } );
			menuBarLayout.setVisibility( View.VISIBLE );
		}
		else
		{
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_TITLE, new Object[]{ getString( StringRes.dm_conditional_format_rule_manage ) } );
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_BTN, new Object[]{ Integer.valueOf( DrawableRes.title_ico_delete_n ) } );
			actionBarMenu.dispatchCommand( ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, new Object[]{ Integer.valueOf( StringRes.cm_btn_delete ) } );
			menuBarLayout.setVisibility( View.GONE );
		}
	}
}
