/*
 * Controls the action bar views shown while editing a slide master. The constructor looks the
 * views up in the activity, attaches long-click tooltips, applies the theme when a customizing API
 * exists, and mirrors the master button group for right-to-left locales. showMasterMode and
 * hideMasterMode swap the normal save, title and right group with the master title and master
 * group, and masterActive records which is shown. Click handlers come from the caller through
 * setButtonClickListener and setObjectEditClickListener. refreshLocale re-checks the text
 * direction and mirrors again only when it changed since the last application.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.ThemeHelper;
import app.log.AppLog;
import app.util.ActionBarTooltip;
import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SlideMasterActionBar
{
	private Activity activity;
	private RelativeLayout editRoot;

	private TextView masterTitleView;
	private TextView titleView;

	private ImageButton saveButton;

	private ImageButton insertMasterButton;
	private ImageButton insertLayoutButton;
	private ImageButton objectEditButton;
	private ImageButton doneButton;

	private LinearLayout masterRightLayout;
	private LinearLayout rightLayout;

	private boolean masterActive = false;
	protected boolean rtlLayout = false;

	/**
	 * The fragment must already be attached to an activity whose main action bar layout holds all
	 * these ids; none of the lookups are null-checked.
	 */
	public SlideMasterActionBar(SlideEditorFragment slideFragment)
	{
		activity = slideFragment.getActivity();

		LinearLayout actionBarLayout = (LinearLayout)activity.findViewById(IdRes.main_actionbar_layout);
		editRoot		= (RelativeLayout)	actionBarLayout.findViewById(IdRes.actionbar_edit_root);
		saveButton		= (ImageButton)		editRoot.findViewById(IdRes.actionbar_save);
		titleView		= (TextView)		editRoot.findViewById(IdRes.actionbar_title);
		masterTitleView	= (TextView)		editRoot.findViewById(IdRes.actionbar_master_title);
		rightLayout		= (LinearLayout)	editRoot.findViewById(IdRes.actionbar_rightlayout);

		masterTitleView.setText(StringRes.dm_slide_master);

		masterRightLayout	= (LinearLayout)	editRoot.findViewById(IdRes.actionbar_master_rightlayout);
		insertMasterButton	= (ImageButton )	editRoot.findViewById(IdRes.actionbar_marster_insert);
		insertLayoutButton	= (ImageButton )	editRoot.findViewById(IdRes.actionbar_layout_insert);
		objectEditButton	= (ImageButton )	editRoot.findViewById(IdRes.actionbar_object_edit);
		doneButton			= (ImageButton )	editRoot.findViewById(IdRes.actionbar_master_done);

		// Long-press shows a tooltip on the four master buttons; saveButton gets none.
		insertMasterButton.	setLongClickable(true); insertMasterButton.  setOnLongClickListener(longClickListener);
		insertLayoutButton.	setLongClickable(true); insertLayoutButton.  setOnLongClickListener(longClickListener);
		objectEditButton.setLongClickable(true); objectEditButton.  setOnLongClickListener(longClickListener);
		doneButton.			setLongClickable(true); doneButton.			 setOnLongClickListener(longClickListener);

		if( B2BConfig.hasCustomizingApi() )
			applyTheme();

		// mirror the master layout for right-to-left locales
		boolean rtl = DisplayUtil.isRtl(activity.getResources().getConfiguration().locale);
		// The layout's own child order serves left-to-right, so only a right-to-left locale needs
		// the reversal here. rtlLayout records the direction actually applied, for refreshLocale
		// to compare against.
		if( rtl )
		{
			applyLocaleGravity(rtl);
		}
		rtlLayout = rtl;
	}

	/**
	 * reverseChildOrder flips the current order, so calling this on each direction change
	 * alternates correctly. Going right-to-left and then back to left-to-right restores the
	 * original order.
	 */
	private void applyLocaleGravity(boolean rtl)
	{
		if(masterRightLayout != null )
		{
			reverseChildOrder(masterRightLayout);
		}

		if(rtl )	masterTitleView.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
		else		masterTitleView.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);

		rtlLayout = rtl;
	}

	/**
	 * objectEditButton is left out here; it gets its handler from setObjectEditClickListener.
	 */
	public void setButtonClickListener(View.OnClickListener listener)
	{
		insertMasterButton.	setOnClickListener(listener);
		insertLayoutButton.	setOnClickListener(listener);
		doneButton.			setOnClickListener(listener);
	}

	View.OnLongClickListener longClickListener = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick( View v )
		{
			AppLog.logDebug("SlideMasterActionBar", "onLongClick : " + v.getId());

			// The tooltip is anchored to the pressed button inside the main action bar. An unknown
			// id returns false, leaving the long press unconsumed.
			LinearLayout actionBarLayout = (LinearLayout)activity.findViewById(IdRes.main_actionbar_layout);
			int resId = v.getId();
			if( resId == IdRes.actionbar_marster_insert )
			{
				ActionBarTooltip.show(activity, actionBarLayout, insertMasterButton, StringRes.dm_insert_slidemaster);
			}
			else if( resId == IdRes.actionbar_layout_insert)
			{
				ActionBarTooltip.show(activity, actionBarLayout, insertLayoutButton, StringRes.dm_slide_master_insert_layout);
			}
			else if( resId == IdRes.actionbar_object_edit )
			{
				ActionBarTooltip.show(activity, actionBarLayout, objectEditButton, StringRes.dm_slide_master_object_edit);
			}
			else if( resId == IdRes.actionbar_master_done )
			{
				ActionBarTooltip.show(activity, actionBarLayout, doneButton, StringRes.cm_btn_done);
			}
			else
				return false;

			return true;
		}
	};

	public void refreshLocale()
	{
		if( activity != null )
		{
			boolean rtl = DisplayUtil.isRtl(activity.getResources().getConfiguration().locale);
			// Applies only on a real change, so the children are not reversed twice for the same
			// direction.
			if (rtlLayout != rtl)
				applyLocaleGravity(rtl);
		}
	}

	/**
	 * Every button gets its own selector instance. Text colors come from the footer color string
	 * and backgrounds from the header color string. Color.parseColor throws
	 * IllegalArgumentException if either string cannot be parsed.
	 */
	public void applyTheme()
	{
		ThemeHelper ts = ThemeHelper.getInstance();

		saveButton.setBackground( ts.createBackgroundSelector(false));
		insertMasterButton.setBackground( ts.createBackgroundSelector(false));
		insertLayoutButton.setBackground( ts.createBackgroundSelector(false));
		objectEditButton.setBackground(ts.createBackgroundSelector(false));
		doneButton.		   setBackground( ts.createBackgroundSelector(false));

		titleView.setTextColor(Color.parseColor(ts.getFooterText()));
		masterTitleView.setTextColor(Color.parseColor(ts.getFooterText()));

		editRoot.		setBackgroundColor(Color.parseColor(ts.getHeaderText()));
		masterRightLayout.setBackgroundColor(Color.parseColor(ts.getHeaderText()));
		rightLayout.	setBackgroundColor(Color.parseColor(ts.getHeaderText()));

		// Only the white icon theme swaps icons; other themes keep the layout's icons.
		if( ts.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
		{
			insertMasterButton.	setImageResource(DrawableRes.title_ico_insertmaster_selector_whitetheme);
			insertLayoutButton.	setImageResource(DrawableRes.title_ico_insertlayout_selector_whitetheme);
			objectEditButton.setImageResource(DrawableRes.title_ico_insertlayout_selector_whitetheme);
			doneButton.			setImageResource(DrawableRes.cm_title_ico_done_selector_whitetheme);
		}
	}

	public void showMasterMode()
	{
		masterActive = true;

		saveButton.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);
		masterRightLayout.setVisibility(View.VISIBLE);

		titleView.setVisibility(View.GONE);
		masterTitleView.setVisibility(View.VISIBLE);
	}

	public boolean isMasterMode()
	{
		return masterActive;
	}

	/**
	 * Collects the non-null children, removes all of them, and re-adds them in reverse at indices
	 * 0 onward. For example, A, B, C becomes C, B, A.
	 */
	protected void reverseChildOrder( ViewGroup parent )
	{
		final int origCount = parent.getChildCount();
		final List<View> containerViews = new ArrayList<View>();

		for( int i = 0; i < origCount; i++ )
		{
			final View child = parent.getChildAt(i);
			if(child != null)
				containerViews.add( child );
		}

		parent.removeAllViews();
		final int count = containerViews.size();
		for( int i = 0; i < count; i++ )
		{
			final View child = containerViews.get( count - 1 - i );
			if(child != null)
				parent.addView( child, i );
		}
	}

	public void hideMasterMode()
	{
		masterActive = false;

		saveButton.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);
		masterRightLayout.setVisibility(View.GONE);

		titleView.setVisibility(View.VISIBLE);
		masterTitleView.setVisibility(View.GONE);
	}

	public void setObjectEditClickListener(View.OnClickListener listener)
	{
		objectEditButton.setOnClickListener(listener);
	}

	/**
	 * The width goes straight into LayoutParams, so it is in pixels or a constant such as
	 * WRAP_CONTENT.
	 */
	public void setMasterTitleWidth(int width)
	{
		ViewGroup.LayoutParams params = masterTitleView.getLayoutParams();
		params.width = width;
		masterTitleView.setLayoutParams(params);
	}
}
