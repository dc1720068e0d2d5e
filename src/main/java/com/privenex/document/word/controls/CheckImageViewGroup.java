/*
 * Groups CheckImageView views so that checking one through the group unchecks the one checked
 * before it, driven by checked-change callbacks rather than clicks. Every added view shares the
 * single checkListener, which updates the selected field and reports each change, whether a check
 * or an uncheck, to the group listener.
 */
package com.privenex.document.word.controls;

import com.privenex.common.control.custom.CheckImageView;

import java.util.ArrayList;

public class CheckImageViewGroup
{
	private CheckImageView selected;
	private ArrayList<CheckImageView> views = new ArrayList<CheckImageView>();
	private CheckImageViewGroupListener listener;

	private CheckImageView.OnCheckedChangeListener checkListener = new CheckImageView.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CheckImageView checkImageView, boolean isChecked)
		{
			if(isChecked)
			{
				if (selected != null)
				{
					// selected moves to the new view before the old one is unchecked, so if
					// unchecking calls back into this listener, the else branch sees a different
					// view and leaves selected alone.
					CheckImageView unchecked = selected;
					selected = checkImageView;
					unchecked.setChecked(false);
				}
				else
				{
					selected = checkImageView;
				}
			}
			else
			{
				if (selected.equals(checkImageView))
					selected = null;
			}

			if (listener != null)
			{
				int id = (selected == null)? -1: selected.getId();
				int index = views.indexOf(selected);
				// On an uncheck of the selected view, both id and index are -1; index comes from
				// indexOf(null), and addView never stores null.
				listener.onSelectionChanged(CheckImageViewGroup.this, isChecked, id, index);
			}
		}
	};

	public CheckImageView getSelected()
	{
		return selected;
	}

	/** 현재 그룹내에 순서대로 추가되는 ImageView */
	public void addView(CheckImageView view)
	{
		if( view == null )
			return;

		if (views.add(view))
		{
			if (view.isChecked())
			{
				if (selected != null)	// 기존 설정되어 있던 무언가를 해제해 준다.
					selected.setChecked( false );

				selected = view;		// group 내에서의 선택 체크 버튼
			}

			view.setOnCheckedChangeListener(checkListener);
		}
	}

	/** 현재 그룹에 해당 클래스에 리스너 등록 */
	public void setListener(CheckImageViewGroupListener listener)
	{
		this.listener = listener;
	}

	/** 기존 선택을 해제한 뒤 해당 index의 ImageView 선택 상태를 설정 */
	public boolean setCheckedAt(int i, boolean isChecked)
	{
		if(views == null || views.size() == 0)
			return false;

		CheckImageView setView = views.get(i);

		if(setView != null)
		{
			clearSelection();
			setView.setChecked(isChecked);
			return true;
		}

		return false;
	}

	/** 현재 선택된 것들 선택해제*/
	public void clearSelection()
	{
		if (selected != null)
			selected.setChecked(false);
	}

	public interface CheckImageViewGroupListener
	{
		public void	onSelectionChanged (CheckImageViewGroup group, boolean isChecked, int checkedId, int checkedIndex);
	}
}
