/*
 * Shows a check-box list of view options (memo, ruler, spell check, no-margin view, reflow text,
 * smart guides), picked by the document's category, and reports the chosen states back through a
 * Handler. Callers set initial states with setOption and setReflowEnabled before show(), because
 * show() builds the item list from those fields; enableItem and onConfigurationChanged work on the
 * list and adapter that show() creates. A row click flips its item, applyExclusion unchecks
 * conflicting options, and Done packs every item's state into a Bundle sent as one message with
 * the id given to the constructor. dismiss() detaches from the configuration dispatcher and closes
 * any spell checker session.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;

import com.privenex.common.dialog.ConfigurationListener;
import com.privenex.document.slide.SlideEditorFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ViewSettingDialog extends AlertDialog implements SpellCheckerSession.SpellCheckerSessionListener, ConfigurationListener
{
	// Item Resource ID
	int memoResId 			= StringRes.dm_memo_on;
	/**
	 * Together with memoResId above, these title ids also identify items in okListener, which maps
	 * each item back to its Bundle key by comparing titleResId, so they need to stay distinct from
	 * one another.
	 */
	int rulerResId 			= StringRes.dm_ruler_on;
	int spellCheckResId 	= StringRes.dm_spell_check;
	int fullWidthResId 		= StringRes.dm_full_width_view;
	int reflowResId			= StringRes.dm_reflow_text;
	int singleSlideResId	= StringRes.dm_single_slide_view_on;
	int smartGuideResId		= StringRes.dm_show_smart_guides;
	
	// Item 초기 Boolean값
	boolean memoChecked 		= false;
	/**
	 * Initial states, copied into new SettingItem objects when show() builds the list; changing
	 * them afterwards does not change rows already built.
	 */
	boolean rulerChecked 		= false;
	boolean spellCheckChecked 	= false;
	boolean noMarginChecked 	= false;
	boolean reflowChecked 		= false;
	boolean smartGuideChecked	= false;
	/**
	 * Only the reflow item takes this flag, through the four-argument SettingItem constructor;
	 * every other item starts enabled.
	 */
	boolean reflowEnabled 		= false;

	private Activity activity;
	ListView settingList;
	private BaseViewerFragment baseFrame;

	/**
	 * Rebuilt on each show(); the adapter, the click listener and okListener all index into this
	 * same list by position.
	 */
	List<SettingItem> items;
	public SettingAdapter adapter = null;
	/**
	 * Becomes the what field of the message okListener sends.
	 */
	int messageWhat;
	Handler handler;

	public TextServicesManager textServicesManager;
	/**
	 * Opened in buildDialogView only when the proof feature is on; whether one is returned decides
	 * if a SPELL_CHECK row appears. dismiss() closes it.
	 */
	public SpellCheckerSession spellCheckerSession;

	/**
	 * @breif Constructor
	 * @param baseFrame
	 * @param theme
	 * @param msg
	 */
	public ViewSettingDialog ( BaseViewerFragment baseFrame, int theme, int msg )
	{
		super(baseFrame.getActivity(), theme);
		activity = baseFrame.getActivity();
		this.baseFrame = baseFrame;
		this.messageWhat = msg;
		// Registration lets rotation reach onConfigurationChanged; dismiss() removes the listener
		// again.
		if( baseFrame != null && baseFrame.configDispatcher != null) baseFrame.configDispatcher.addListener(this);
	}

	/**
	 * @brief set the availability of a reflow-item
	 * @param boolean enable
	 */
	public void setReflowEnabled(String eventId, boolean enable)
	{
		// Only REFLOW_TEXT changes state; MEMO is accepted with no effect and other ids are
		// ignored. It matters only if called before show().
		if ( eventId == null )
			return;

		if ( eventId.equals("REFLOW_TEXT"))
			reflowEnabled = enable;
		else if ( eventId.equals("MEMO"))
		{
		}
	}

	public void dismiss()
	{
		// Unregisters first so no configuration callback reaches a dismissed dialog, then closes
		// the session and clears the field so the next show() starts fresh.
		if( baseFrame != null && baseFrame.configDispatcher != null) baseFrame.configDispatcher.removeListener(this);
		if( spellCheckerSession != null )
		{
			spellCheckerSession.close();
			spellCheckerSession = null;
		}
		super.dismiss();
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		for ( int i=0; i<items.size(); ++i )
		{
			SettingItem item = items.get(i);
			// For a slide editor, the check mirrors whether thumbnails are hidden, and the item is
			// enabled only in portrait.
			if ( item.key.equals("SINGLE_SLIDE_VIEW") )
			{
				if( baseFrame instanceof SlideEditorFragment )
				{
					SlideEditorFragment slide = (SlideEditorFragment) baseFrame;
					if ( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
					{
						item.checked = !slide.isThumbnailVisible();
						item.setEnabled(true);
					}
					else
					{
						item.checked = !slide.isThumbnailVisible();
						item.setEnabled(false);
					}
				}
			}
		}

		// Redraws the rows, then the title and button texts are set again from resources so they
		// follow the new configuration.
		adapter.notifyDataSetChanged();

		setTitle( StringRes.dm_view_setting );
		getButton(DialogInterface.BUTTON_POSITIVE).setText( StringRes.cm_btn_done );
		getButton(DialogInterface.BUTTON_NEGATIVE).setText( StringRes.cm_btn_cancel );
	}

	/**
	 * @brief do some procedures to show this dialog
	 * @see AlertDialog#show()
	 */
	@Override
	public void show()
	{
		// Content and buttons must be set before super.show() creates the dialog, and getButton
		// returns a button only after that, so the zoom styling comes last.
		buildDialogView ();
		super.show();
		//zoom
		if(FeatureFlags.isZoomEnabled())
		{
			float fSize = getContext().getResources().getDimension(DimenIds.dialog_common_button_text_size);
			getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);
			getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, fSize);

			// Done starts disabled here; applyExclusion enables it after the first accepted row
			// click.
			getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

			// Looks up the platform title divider by its resource name and gives it the content
			// background color.
			int resId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			findViewById(resId).setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));

		}
	}

	/**
	 * @brief set a value of an option
	 * @param key
	 * @param val
	 */
	public void setOption ( String key, boolean val )
	{
		// A null or unknown key is ignored, and SINGLE_SLIDE_VIEW is accepted with no effect.
		if ( key == null )
			return;

		if ( key.equals("MEMO") )
			memoChecked = val;
		else if ( key.equals("RULER") )
			rulerChecked = val;
		else if ( key.equals("SPELL_CHECK") )
			spellCheckChecked = val;
		else if ( key.equals("NO_MARGIN_VIEW") )
			noMarginChecked = val;
		else if ( key.equals("REFLOW_TEXT") )
			reflowChecked = val;
		else if ( key.equals("SINGLE_SLIDE_VIEW") )
		{
		}
		else if ( key.equals("SMART_GUIDE") )
		{
			smartGuideChecked = val;
		}
	}

	/**
	 * @brief enable an item to be clickable and activated
	 * @param key item's key
	 */
	public void enableItem ( String key )
	{
		// Marks every item with a matching key as enabled; a null key matches nothing, because
		// equals(null) is false.
		for ( SettingItem item : items )
		{
			if ( item.key.equals(key) )
				item.enabled = true;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * @breif apply exclusion(배제) logic
	 * @param item clicked item
	 */
	public void applyExclusion ( SettingItem item )
	{
		// onItemClick has already flipped the check; in landscape a SINGLE_SLIDE_VIEW click
		// returns here, skipping the rules and leaving Done as it was.
		if( item.key.equals("SINGLE_SLIDE_VIEW") )
		{
			if( getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			{
				return;
			}
		}

		// 여백없는 보기
		if ( item.key.equals("NO_MARGIN_VIEW") && item.checked == true )
		{
			// Rules act only when an item becomes checked: NO_MARGIN_VIEW clears REFLOW_TEXT and
			// RULER, REFLOW_TEXT clears NO_MARGIN_VIEW and MEMO, RULER clears NO_MARGIN_VIEW, MEMO
			// clears REFLOW_TEXT. For example, with RULER and REFLOW_TEXT on, checking
			// NO_MARGIN_VIEW turns both off. Unchecking clears nothing.
			for ( int i=0; i<items.size(); ++i )
			{
				SettingItem o = items.get(i);
				if ( o.key.equals("REFLOW_TEXT") )
				{
					o.checked = false;
					break;
				}
			}
		}
		// 텍스트 흐름 보기
		if ( item.key.equals("REFLOW_TEXT") && item.checked == true )
		{
			// Each search stops at the first item with the key; a missing key leaves the list as
			// it is.
			for ( int i=0; i<items.size(); ++i )
			{
				SettingItem o = items.get(i);
				if ( o.key.equals("NO_MARGIN_VIEW") )
				{
					o.checked = false;
					break;
				}
			}
		}
		// 여백없는 보기
		if ( item.key.equals("NO_MARGIN_VIEW") && item.checked == true )
		{
			for ( int i=0; i<items.size(); ++i )
			{
				SettingItem o = items.get(i);
				if ( o.key.equals("RULER") )
				{
					o.checked = false;
					break;
				}
			}
		}

		if ( item.key.equals("RULER") && item.checked == true )
		{
			for ( int i=0; i<items.size(); ++i )
			{
				SettingItem o = items.get(i);
				if ( o.key.equals("NO_MARGIN_VIEW") )
				{
					o.checked = false;
					break;
				}
			}
		}

		if ( item.key.equals("MEMO") && item.checked == true )
		{
			for ( int i=0; i<items.size(); ++i )
			{
				SettingItem o = items.get(i);
				if ( o.key.equals("REFLOW_TEXT") )
				{
					o.checked = false;
					break;
				}
			}
		}
		// 텍스트 흐름 보기
		if ( item.key.equals("REFLOW_TEXT") && item.checked == true )
		{
			for ( int i=0; i<items.size(); ++i )
			{
				SettingItem o = items.get(i);
				if ( o.key.equals("MEMO") )
				{
					o.checked = false;
					break;
				}
			}
		}
		// Any accepted change enables Done; the null check covers a call made before the dialog
		// has created its buttons.
		if( getButton(DialogInterface.BUTTON_POSITIVE) != null )
		{
			if( !getButton(DialogInterface.BUTTON_POSITIVE).isEnabled() )
				getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
		}

	}

	/**
	 * @brief build the view of the dialog
	 */
	private void buildDialogView ()
	{
		// Each call inflates a new layout and a new item list, discarding the rows from any
		// earlier show().
		LayoutInflater factory = LayoutInflater.from ( getContext() );

		// set the initial content view for the dialog
		LinearLayout dialogMain = (LinearLayout) factory.inflate(LayoutRes.view_sett_dlg, null);

		setView ( dialogMain );
		setTitle( StringRes.dm_view_setting );		
		
		textServicesManager = (TextServicesManager) activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
		settingList = (ListView) dialogMain.findViewById ( android.R.id.list );
		items = new ArrayList<SettingItem>();

		// With zoom enabled, the list gets the dialog background, a custom selector, no dividers
		// and a custom title view.
		if(FeatureFlags.isZoomEnabled())
		{
			LinearLayout list_layout = (LinearLayout) dialogMain.findViewById ( IdRes.list_view_dialog );
			list_layout.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
			settingList.setSelector(DrawableRes.cm_dialog_list_bg_selector);
			settingList.setDividerHeight(0);

			View customView = factory.inflate(LayoutRes.dialog_custom_title, null);
			TextView textTitle = (TextView) customView.findViewById(IdRes.myTitle);
			textTitle.setText(StringRes.dm_view_setting);
			this.setCustomTitle(customView);
		}

		// List Item을 docType 별로 구성함.
		final int docType = baseFrame.getDocInfo().getCategory();
		switch ( docType )
		{
			// The document's kind (getCategory): HWP (6) deliberately falls through, so it gets MEMO
			// followed by every item of Word (1). Any other kind leaves the list empty.
			case 6:
				items.add( new SettingItem("MEMO", memoResId, memoChecked ) );
				// fall through: type 6 also gets the items of type 1
			case 1:
				// RULER is offered only while isDocFunctionReady() returns false.
				if ( !baseFrame.isDocFunctionReady() ) items.add( new SettingItem("RULER", rulerResId, rulerChecked ) );
				// Documents whose type code is 29 get neither NO_MARGIN_VIEW nor REFLOW_TEXT.
				if( baseFrame.getDocInfo().getDocTypeCode() != 29 )
				{
					items.add( new SettingItem("NO_MARGIN_VIEW", fullWidthResId, noMarginChecked ));
					items.add( new SettingItem("REFLOW_TEXT", reflowResId, reflowChecked, reflowEnabled ));
				}
				if ( FeatureFlags.isProofEnabled() )
				{
					// The session is opened with an English locale; the SPELL_CHECK row is added
					// only if the platform returns a session.
					spellCheckerSession = textServicesManager.newSpellCheckerSession( null, Locale.ENGLISH, this, false);
					if( spellCheckerSession != null ){
						items.add( new SettingItem("SPELL_CHECK", spellCheckResId, spellCheckChecked ) );
					}
				}
				break;
			// Slide documents get MEMO, SMART_GUIDE when isDocFunctionReady() is false, and the
			// same spell-check test as above.
			case 3:
				items.add( new SettingItem("MEMO", memoResId, memoChecked ) );
				if ( !baseFrame.isDocFunctionReady() ) items.add( new SettingItem("SMART_GUIDE", smartGuideResId, smartGuideChecked ) );
				if ( FeatureFlags.isProofEnabled() )
				{
					spellCheckerSession = textServicesManager.newSpellCheckerSession( null, Locale.ENGLISH, this, false);
					if(spellCheckerSession != null){
						items.add( new SettingItem("SPELL_CHECK", spellCheckResId, spellCheckChecked ) );
					}
				}
				break;
			// Kind 7 gets only the no-margin and reflow items.
			case 7:
				items.add( new SettingItem("NO_MARGIN_VIEW", fullWidthResId, noMarginChecked ));
				items.add( new SettingItem("REFLOW_TEXT", reflowResId, reflowChecked, reflowEnabled ));
				break;
		}
		adapter = new SettingAdapter ( getContext(), messageWhat );
		settingList.setAdapter(adapter);
		// Clicks on disabled rows change nothing; otherwise the item flips, conflicting items are
		// cleared, and the list is redrawn.
		settingList.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				SettingItem item = items.get( position );
				if ( item.enabled == true) {
					item.checked = !item.checked;
					applyExclusion(item);
					adapter.notifyDataSetChanged();
				}
			}
		});


		setButton(DialogInterface.BUTTON_POSITIVE, this.getContext().getString( StringRes.cm_btn_done ), okListener );
		setButton(DialogInterface.BUTTON_NEGATIVE, this.getContext().getString( StringRes.cm_btn_cancel ), cancelListener );
		// Back and outside taps cancel without sending anything, the same outcome as the Cancel
		// button.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * @brief set a handler that is used for sending event.
	 * @param handler
	 */
	public AlertDialog setHandler ( Handler handler )
	{
		// Returns the dialog so calls can be chained; with no handler set, Done only dismisses.
		this.handler = handler;
		return this;
	}

	/**
	 * @breif OK button확인한 눌렀을 때,
	 */
	DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() 
	{
		public void onClick ( DialogInterface dialog, int which )
		{
			if ( handler != null )
			{
				Message msg = handler.obtainMessage ();
				msg.what = messageWhat; // set the message ID

				Bundle data = new Bundle(); // put data into the message
				// adapter.getCount() is items.size(), so every built row adds exactly one boolean
				// under its key.
				int idCount = adapter.getCount();
				for ( int i=0; i<idCount; ++i )
				{
					int titleResId = items.get(i).titleResId;
					if ( titleResId == memoResId )
						data.putBoolean("MEMO", items.get(i).checked );
					else if ( titleResId == rulerResId )
						data.putBoolean("RULER", items.get(i).checked );
					else if ( titleResId == spellCheckResId )
						data.putBoolean("SPELL_CHECK", items.get(i).checked );
					else if ( titleResId == fullWidthResId )
						data.putBoolean("NO_MARGIN_VIEW", items.get(i).checked );
					else if ( titleResId == reflowResId )
						data.putBoolean("REFLOW_TEXT", items.get(i).checked );
					else if ( titleResId == singleSlideResId )
						data.putBoolean("SINGLE_SLIDE_VIEW", items.get(i).checked );
					else if ( titleResId == smartGuideResId )
						data.putBoolean("SMART_GUIDE", items.get(i).checked );
				}

				msg.setData ( data );
				handler.sendMessage (msg);
			}
			// Dismisses whether or not a message was sent, which also closes the spell checker
			// session.
			dismiss ();
		}		
	};

	/**
	 * @breif Cancel button클릭할 때,
	 */
	DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() 
	{
		public void onClick( DialogInterface dialog, int which )
		{
			dismiss ();
		}
	};

	/**
	 * @brief Class - 개별 아이템 리스트
	 */
	class SettingItem
	{
		String key;
		int titleResId;
		/**
		 * key drives exclusion, enableItem and configuration handling; titleResId gives the row
		 * text and the Bundle key.
		 */
		boolean enabled = true;  // to get the activation-flag of the item
		boolean checked; // to get the check-flag of the item

		public SettingItem ( String key, int titleResId, boolean checked )
		{
			this.key = key;
			this.titleResId = titleResId;
			this.checked = checked;
		}

		public void setEnabled( boolean b )
		{
			this.enabled = b;
		}

		/**
		 * Used for the reflow item so its enabled state can come from setReflowEnabled.
		 */
		public SettingItem (String key, int titleResId, boolean checked, boolean enabled)
		{
			this.key = key;
			this.titleResId = titleResId;
			this.checked = checked;
			this.enabled = enabled;
		}
	}

	/**
	 *  list Adapter
	 */
	class SettingAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		public SettingAdapter ( Context context, int msg )
		{
			inflater = LayoutInflater.from ( context );
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public boolean isEnabled(int position)
		{
			// Returning false makes the ListView treat the row as not clickable, so onItemClick is
			// not called for it.
			if ( items != null && items.get(position).enabled == false )
				return false;

			return super.isEnabled(position);
		}

		@Override
		public Object getItem(int position) {
			// An empty list gives null instead of an out-of-range lookup.
			if ( items.size() == 0 )
				return null;
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			ItemHolder holder = null;

			// Recycled rows keep their holder in the view tag; the check box drawable is chosen
			// only when a row is first inflated.
			if ( convertView == null )
			{
				view = inflater.inflate (LayoutRes.view_sett_dlg_item, null);

				holder = new ItemHolder ();
				holder.label = (TextView) view.findViewById ( IdRes.txt );
				holder.checkBox = (CheckBox) view.findViewById ( IdRes.check );
				// PDF, slide and sheet documents (kinds 5, 3 and 2) use their own check box drawables
				if( baseFrame.getDocInfo().getCategory() == 5 )
				{
					holder.checkBox.setButtonDrawable(DrawableRes.checkbox_selector_pdf);
				}
				else if( baseFrame.getDocInfo().getCategory() == 3 )
				{
					holder.checkBox.setButtonDrawable(DrawableRes.checkbox_selector_slide);
				}
				else if( baseFrame.getDocInfo().getCategory() == 2 )
				{
					holder.checkBox.setButtonDrawable(DrawableRes.checkbox_selector_sheet);
				}
				view.setTag ( holder );
			}
			else
				holder = (ItemHolder) view.getTag ();

			SettingItem item = items.get(position);
			// The check box's tag is replaced on every bind, so a recycled row always points at
			// the item it currently shows.
			holder.checkBox.setTag( item );

			String titleString = getContext().getResources().getString(items.get(position).titleResId);
			holder.label.setText ( titleString );




			// A disabled row still shows its stored check state; only the enabled look and, under
			// zoom, the text color differ.
			if ( item.enabled == true )
			{
				holder.checkBox.setEnabled(true);
				holder.label.setEnabled(true);
				holder.checkBox.setChecked( item.checked );

				if(FeatureFlags.isZoomEnabled())
				{
					holder.label.setTextColor(getContext().getResources().getColor(ColorRes.custom_dialog_text_color_default));
				}
			}
			else
			{
				holder.label.setEnabled(false);
				holder.checkBox.setEnabled(false);
				holder.checkBox.setChecked( item.checked );
				if(FeatureFlags.isZoomEnabled())
				{
					holder.label.setTextColor(getContext().getResources().getColor(ColorRes.custom_dialog_text_color_disable));
				}
			}

			if( "SINGLE_SLIDE_VIEW".equals( item.key ) )
			{
				// In landscape the single-slide row is drawn checked and disabled whatever
				// item.checked holds; the item itself is not changed.
				if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
				{
					holder.label.setEnabled( false );
					holder.checkBox.setEnabled( false );
					holder.checkBox.setChecked( true );
				}
				else
				{
					holder.label.setEnabled( true );
					holder.checkBox.setEnabled( true );
				}
			}
			// Clears any selection left on a recycled view.
			view.setSelected(false);
			return view;
		}

		/**
		 * @breif View Item구성 TextView, CheckBox
		 */
		private class ItemHolder {	
			TextView label;
			CheckBox checkBox;
		}
	}

	/**
	 * Suggestion callbacks have empty bodies; in this class the session is only opened, tested for
	 * null and closed.
	 */
	@Override
	public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] arg0) {
	}

	@Override
	public void onGetSuggestions(SuggestionsInfo[] arg0) {
	}
}
