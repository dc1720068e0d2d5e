/*
 * Edits track-changes display: a review mode, whether memos and insert or delete markup are shown,
 * and which reviewers are visible. The reviewer list is held in two parallel lists whose position
 * 0 is an "all reviewers" row and whose later positions follow the engine's reviewer order;
 * tapping rows keeps row 0 in step with the others. On confirm, the mode code and both flags go
 * back in the result intent, while reviewer visibility is pushed straight to TraceAPI before the
 * activity finishes.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.log.BitmapActivity;

import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TraceSettingsActivity extends BitmapActivity implements ActionBarMenuCallback.ActionBarEventListener
{
	private TextView titleForReview;
	private RadioGroup reviewModeGroup;
	private RadioButton simpleShowRadio;
	private RadioButton allShowRadio;
	private RadioButton allNotShowRadio;
	private RadioButton originalShowRadio;
	private TextView titleChangesContent;
	private CheckedTextView memoCheck;
	private CheckedTextView insertDeleteCheck;
	private TextView titleDisplayReviewer;
	private ListView reviewerList;

	ReviewerAdapter reviewerAdapter;

	/**
	 * Names and check states are parallel: the same position in each describes one list row.
	 */
	private List<String> reviewerNames = Collections.synchronizedList(new ArrayList<String>());
	private List<Boolean> reviewerChecked = Collections.synchronizedList(new ArrayList<Boolean>());
	/**
	 * Reviewer count reported by the engine, not counting the "all" row.
	 */
	private int reviewerCount;

	private class ReviewerViewHolder
	{
		CheckedTextView checkBox;
	}

	/**
	 * Covers row 0 and reviewer rows 1 through reviewerCount, then refreshes the list so the check
	 * marks redraw.
	 */
	private void setAllChecked(boolean check)
	{
		for (int i=0;i<=reviewerCount;++i)
		{
			reviewerChecked.set(i, check);
		}
		
		if (null != reviewerAdapter)
			reviewerAdapter.notifyDataSetChanged();
	}

	/**
	 * Row 0 is not read. With no reviewers the answer is true; otherwise the loop stops at the
	 * first unchecked row, so checks [all, true, false, true] give false at index 2.
	 */
	private boolean isAllChecked()
	{
		boolean result = false;
		
		if (0 == reviewerCount)
			return true;
		
		for (int i = 1; i <= reviewerCount; i++)
		{
			if (reviewerChecked.get(i) == true)
			{
				result = true;
			}
			else
			{
				result = false;
				break;
			}
		}
		
		return result;
	}

	private class ReviewerAdapter extends BaseAdapter
	{
		ReviewerViewHolder holder = null;
		private LayoutInflater inflater;

		public ReviewerAdapter()
		{
			inflater = LayoutInflater.from(TraceSettingsActivity.this);
		}

		@Override
		public int getCount()
		{
			return reviewerNames.size();
		}

		@Override
		public Object getItem(int position)
		{
			if (reviewerNames.size() == 0)
				return null;
			else
				return reviewerNames.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				holder = new ReviewerViewHolder();
				convertView = inflater.inflate(LayoutRes.trace_settings_reviewer_listitem, null);
				holder.checkBox = (CheckedTextView) convertView.findViewById(IdRes.checked_reviewer_listitem);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ReviewerViewHolder) convertView.getTag();
			}
			
			holder.checkBox.setChecked(reviewerChecked.get(position));
			holder.checkBox.setText(reviewerNames.get(position));

			// A listener is attached on every bind and captures this position, so a recycled row
			// reports the row it now shows, not the one it was first built for.
			holder.checkBox.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					CheckedTextView checkItem = (CheckedTextView) v;
					checkItem.toggle();
					reviewerChecked.set(position, checkItem.isChecked());
					
					// For a reviewer row, row 0 becomes the AND of rows 1 to the end: with three
					// reviewers all checked, unchecking one clears row 0 and rechecking it sets
					// row 0 again. Tapping row 0 copies its new state to every row.
					if (0 != position)
					{
						boolean isAllChecked = true;
						for (int i=1; i<reviewerChecked.size(); i++)
						{
							if (false ==  reviewerChecked.get(i))
							{
								reviewerChecked.set(0, false);
								isAllChecked = false;
								break;
							}
						}
						
						if (isAllChecked)
							reviewerChecked.set(0,  true);

						reviewerAdapter.notifyDataSetChanged();
					}
					else
					{
						if (checkItem.isChecked())
							setAllChecked(true);
						else
							setAllChecked(false);
					}
				}
			});

			return convertView;
		}
	}

	@Override
	public void onActionSelected(int option)
	{
		Intent resultIntent = new Intent();
		resultIntent.putExtra("REVIEW_MODE", getReviewMode());
		resultIntent.putExtra("MEMO_SHOW", memoCheck.isChecked());
		resultIntent.putExtra("INSERT_AND_DELETE", insertDeleteCheck.isChecked());

		setResult(Activity.RESULT_OK, resultIntent);
		// Only reviewer visibility is applied here; the mode and the two flags travel back solely
		// in the result intent.
		applySettings();
		finish();
	}

	/**
	 * A mode outside the four cases leaves resId at -1, and RadioGroup.check(-1) clears the
	 * selection.
	 */
	private void setReviewMode(TraceAPI.TRACE_MODE mode)
	{
		int resId = -1;

		switch (mode)
		{
		case SIMPLE_MARKUP:
			resId = IdRes.simple_show;
			break;
		case ALL_MARKUP:
			resId = IdRes.all_show;
			break;
		case NO_MARKUP:
			resId = IdRes.all_not_show;
			break;
		case SOURCE:
			resId = IdRes.original_show;
			break;
		}

		reviewModeGroup.check(resId);
	}

	/**
	 * Codes: simple 0, no markup 1, all markup 2, and 3 for original or when nothing is checked,
	 * since getCheckedRadioButtonId then returns -1.
	 */
	private int getReviewMode()
	{
		int resId = reviewModeGroup.getCheckedRadioButtonId();

		if (resId == IdRes.simple_show)
			return 0;
		else if (resId == IdRes.all_show)
			return 2;
		else if (resId == IdRes.all_not_show)
			return 1;
		else
			return 3;
	}

	@Override
	protected void onLocaleChanged(int localeType)
	{
		super.onLocaleChanged(localeType);
	    
		titleForReview.setText(StringRes.word_trace_settings_title_for_review);
		simpleShowRadio.setText(StringRes.word_trace_settings_simple_show);
		allShowRadio.setText(StringRes.word_trace_settings_all_show);
		allNotShowRadio.setText(StringRes.word_trace_settings_all_not_show);
		originalShowRadio.setText(StringRes.dm_send_email_original);
		titleChangesContent.setText(StringRes.word_trace_settings_title_changes_content_show);
		memoCheck.setText(StringRes.dm_memo);
		insertDeleteCheck.setText(StringRes.word_trace_settings_add_and_delete);
		titleDisplayReviewer.setText(StringRes.word_trace_settings_display_reviewer);
		
		// Only the row 0 label is replaced with the text for the new locale; its check state in
		// reviewerChecked is kept.
		reviewerNames.remove(0);
		reviewerNames.add(0, getResources().getString(StringRes.word_trace_settings_all_reviewer));
		reviewerAdapter.notifyDataSetChanged();
		
	}

	private void loadReviewers()
	{
		reviewModeGroup = (RadioGroup)findViewById(IdRes.for_review_group);
		titleForReview = (TextView)findViewById(IdRes.title_for_review);
		simpleShowRadio = (RadioButton)findViewById(IdRes.simple_show);
		allShowRadio = (RadioButton)findViewById(IdRes.all_show);
		allNotShowRadio = (RadioButton)findViewById(IdRes.all_not_show);
		originalShowRadio = (RadioButton)findViewById(IdRes.original_show);
		titleChangesContent = (TextView)findViewById(IdRes.title_changes_content_show);
		memoCheck = (CheckedTextView)findViewById(IdRes.memo);
		insertDeleteCheck = (CheckedTextView)findViewById(IdRes.add_and_delete);
		titleDisplayReviewer = (TextView)findViewById(IdRes.title_display_reviewer);
		reviewerList = (ListView) findViewById(IdRes.list_reviewer);

		// One reviewer info object is cleared and reused as the out-parameter of each
		// getReviewerInfo call, and its fields are read right after the call; a false return adds
		// no row.
		reviewerCount = TraceAPI.getInstance().getReviewerNameCount();
		EV.WORD_REVIEWER_INFO reviewerInfo = EvInterface.getInterface().EV().getWordReviewerInfo();
		reviewerInfo.clear();

		// "all" option
		reviewerNames.add(getResources().getString(StringRes.word_trace_settings_all_reviewer));
		reviewerChecked.add(true);

		if (reviewerCount > 0)
		{
			for (int i=0;i<reviewerCount;i++)
			{
				if (TraceAPI.getInstance().getReviewerInfo(i, reviewerInfo))
				{
					reviewerNames.add(reviewerInfo.szReviewerName);
					reviewerChecked.add(reviewerInfo.bShow);
				}
			}
		}
		// Row 0 starts checked only if every reviewer is shown, or there are none.
		reviewerChecked.set(0,isAllChecked());
		
		reviewerAdapter = new ReviewerAdapter();
		reviewerList.setDividerHeight(0);

		reviewerList.setAdapter(reviewerAdapter);
		// Runs after setAdapter because it measures rows through the list's adapter.
		adjustListHeight(reviewerList);
	}

	private void loadSettings()
	{
		setReviewMode(TraceAPI.getInstance().getTraceMode());

		boolean isMemoShown = TraceAPI.getInstance().isInsertMarkupShown();
		memoCheck.setChecked(isMemoShown);

		boolean isInsertAndDeleteShown = TraceAPI.getInstance().isDeleteMarkupShown();
		insertDeleteCheck.setChecked(isInsertAndDeleteShown);
	}

	/**
	 * Does nothing without reviewers. Two passes count the checked rows and then fill an exactly
	 * sized array with engine indices, list position minus one: checks [all, true, false, true]
	 * send {0, 2} with length 2, and none checked sends an empty array.
	 */
	public void applySettings()
	{
		if (reviewerCount < 1)
			return;

		int checkedCount = 0;
		for (int i=1;i<=reviewerCount;i++)
		{
			if (reviewerChecked.get(i))
				++checkedCount;
		}

		int checkedIndex = 0;
		int[] indices = new int[checkedCount];
		for (int i=1;i<=reviewerCount;i++)
		{
			if (reviewerChecked.get(i))
			{
				indices[checkedIndex] = i-1;
				++checkedIndex;
			}
		}

		TraceAPI.getInstance().setReviewerVisibility(indices, indices.length);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.trace_settings);

		actionBarMenu = new DocumentActionBarManager(this, this, ActionBarType.TRACE_SETTINGS);
		actionBarMenu.show();

		// loadReviewers finds the views, so it has to run before loadSettings sets them from
		// TraceAPI.
		loadReviewers();
		loadSettings();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	/**
	 * Sets the list's height to the total height of all of its items.
	 */
	private void adjustListHeight(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();

		// measure(0, 0) passes an UNSPECIFIED spec, so each row reports its natural height.
		// Dividers add their height times count minus one; with the divider set to 0 earlier,
		// three 48-pixel rows give 144.
		int totalHeight = 0;
		View listItem;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}
}
