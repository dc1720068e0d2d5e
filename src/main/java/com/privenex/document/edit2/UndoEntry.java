/*
 * One recorded edit: text, its length, an offset and whether apply inserts or deletes it. apply
 * turns the stored offset into a block and an offset within it through the edit control.
 * UndoManager flips the insert flag after each apply, so the same entry reverses that change on
 * the next undo or redo.
 */
package com.privenex.document.edit2;

import com.privenex.document.text.control.EditCtrl;

public class UndoEntry
{
	private EditCtrl editCtrl	= null;
	private String text			= "";
	private int start 			= 0;
	private int paragraph		= 0;
	private int length			= 0;
	private boolean insert		= true;
	private int group			= 0;

	public UndoEntry(EditCtrl editCtrl, int paragraph, String text, int start, int length, boolean insert, int group)
	{
		this.paragraph = paragraph;
		this.editCtrl = editCtrl;
		this.text = text;
		this.start = start;
		this.length = length;
		this.insert = insert;
		this.group = group;
	}

	public void setInsert(boolean value)
	{
		insert = value;
	}

	/**
	 * Takes an offset within the entry's paragraph and stores it as an absolute offset by adding
	 * that paragraph's cumulative length.
	 */
	public void shiftStart(int offset)
	{
		start = offset + editCtrl.getCumulativeLength(paragraph);
	}

	public int getLength()
	{
		return length;
	}

	public int getGroup()
	{
		return group;
	}

	/**
	 * Returns the stored start as an offset within its block; UndoManager compares this value when
	 * merging.
	 */
	public int getEndOffset()
	{
		return editCtrl.getOffsetInBlock(start);
	}

	public String getText()
	{
		return text;
	}

	public boolean isInsert()
	{
		return insert;
	}

	public int apply()
	{
		int start = editCtrl.getOffsetInBlock(this.start);
		paragraph = editCtrl.getBlockIndex(this.start);
		editCtrl.getBlockTextWithNeighbors(paragraph);

		if(insert)
		{
			editCtrl.insertIntoBuffer(paragraph, start, text);
			start += length;
		}
		else
		{
			int remaining = length;
			int block = paragraph;
			int from = start;
			int OFFSETS_PER_BLOCK = editCtrl.getBlockLength(block);

			// For example, with block length 10, from 7 and length 5, it deletes 7 to 10, then 0
			// to 2 of the next block.
			if(from != OFFSETS_PER_BLOCK)
			{
				// The tail of each block the range runs past is deleted, then deletion continues
				// at the start of the next block with that block's length.
				while(from + remaining > OFFSETS_PER_BLOCK)
				{
					remaining -= OFFSETS_PER_BLOCK - from;
					editCtrl.deleteBlockRange(block, from, OFFSETS_PER_BLOCK);
					block++;
					from = 0;
					OFFSETS_PER_BLOCK = editCtrl.getBlockLength(block);
				}
			}

			editCtrl.deleteBlockRange(block, from, from + remaining);
		}

		return start;
	}

	public int getParagraph()
	{
		return paragraph;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setLength(int length)
	{
		this.length = length;
	}
}
