/*
 * Makes a set of CheckBox views behave like radio buttons: when one becomes checked through the
 * group, the previously selected box is unchecked. addCheckBox registers each box and sets this
 * group as its click listener, so onClick runs after Android has already toggled the box and then
 * updates the shared selected field. setCheckedAt changes the selection by list index without
 * notifying the listener, while onClick reports the new id and index to it.
 */
package com.privenex.document.word.controls;

import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

public class CheckBoxGroup implements android.view.View.OnClickListener
{
	/**
	 * When true, clicking the selected box again leaves the group with no selection; when false,
	 * the box is checked again so that one stays selected.
	 */
	private boolean deselectable	= true;

	private CheckBox selected;
	private ArrayList<CheckBox> boxes = new ArrayList<CheckBox>();
	private CheckBoxGroupListener listener;

	/**
	 * @brief 그룹에 CheckBox를 추가한다. 체크된 상태라면 선택된 CheckBox가 된다.
	 */
	public void addCheckBox(CheckBox box)
	{
		if( box == null )
			return;

		if ( boxes.add(box) )
		{
			if (box.isChecked())
			{
				if (selected != null)	// 기존 설정되어 있던 무언가를 해제해준다.
					selected.setChecked( false );

				selected = box;		// group 내에서의 선택 체크 box
			}

			box.setOnClickListener(this);
		}
	}

	/** 현재 선택된 CheckBox의 id를 리턴한다. 선택된 CheckBox가 없다면 -1*/
	public int getSelectedId()
	{
		return (selected != null)? selected.getId(): -1;
	}

	/** 현재 선택된 CheckBox를 리턴 */
	public CheckBox getSelectedBox()
	{
		return selected;
	}

	@Override
	public void onClick(View v)
	{
		if (!(v instanceof CheckBox))
			return;

		CheckBox box = (CheckBox)v;
		// isChecked reads the state after the click has toggled it, so true means the box has just
		// become checked.
		boolean isCheck = box.isChecked();
		box.playSoundEffect(SoundEffectConstants.CLICK);

		if(isCheck)
		{
			if(selected != null)
				selected.setChecked(false);

			selected = box;
			box.setChecked(true);

			if(listener != null)
			{
				int id = (selected == null)? -1: selected.getId();
				int index = boxes.indexOf(selected);
				listener.onSelectionChanged(this, id, index);
			}
		}
		else
		{
			if (selected != null && selected.equals(box))
			{
				if (deselectable)
					selected = null;
				else if (!selected.isChecked())
					selected.setChecked(true);
			}
		}
	}

	/** 현재 그룹의 선택 변경 리스너 등록 */
	public void setListener(CheckBoxGroupListener listener)
	{
		this.listener = listener;
	}

	/** 현재 그룹에 해당 Index시점에 추가된 CheckBox를 리턴*/
	public CheckBox getCheckBox(int index)
	{
		return boxes.get(index);
	}

	/**
	 * Returns false without any change when the index is past the end or the box already has the
	 * requested state; unlike onClick, it never calls the listener.
	 */
	public boolean setCheckedAt(int index, boolean isChecked)
	{
		if(boxes == null || index >= boxes.size())
			return false;

		if(boxes.get(index).isChecked() == isChecked)
			return false;

		CheckBox setBox = boxes.get(index);
		if(isChecked && selected != null && selected != setBox)
			selected.setChecked(false);
		setBox.setChecked(isChecked);
		if(isChecked)
			selected = setBox;
		else if(selected == setBox)
			selected = null;

		return true;
	}

	/** 현재 선택된 것들 선택해제*/
	public void clearSelection()
	{
		// Only the box is unchecked; the selected field still refers to it, so getSelectedId keeps
		// returning its id.
		if(selected != null)
			selected.setChecked(false);
	}

	public void setDeselectable(boolean deselectable)
	{
		this.deselectable = deselectable;
	}

	public interface CheckBoxGroupListener
	{
		public void onSelectionChanged(CheckBoxGroup group, int checkedId, int checkedIndex);
	}
}
