/*
 * Keeps undo and redo stacks of UndoEntry records tagged with group ids, so one undo or redo moves
 * every adjacent entry of the newest group. record merges consecutive edits into the last entry
 * unless breakMerge was called. Every record between setGrouping(true) and setGrouping(false)
 * joins one group. Older groups are trimmed by count, and also when creating an entry seems to use
 * more memory than remains free.
 */
package com.privenex.document.edit2;

import com.privenex.document.text.control.EditCtrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UndoManager {

	private List<UndoEntry> undoStack = null;
	private List<UndoEntry> redoStack = null;
	private List<Integer> groupIds = null;

	private EditCtrl editCtrl = null;
	private boolean skipMerge = false;

	private boolean grouping = false;
	private int groupCounter = 0;
	private boolean groupOverflow = false;

	public UndoManager(EditCtrl editCtrl)
	{
		this.editCtrl = editCtrl;
		undoStack = Collections.synchronizedList(new ArrayList<UndoEntry>());
		redoStack = Collections.synchronizedList(new ArrayList<UndoEntry>());
		groupIds = Collections.synchronizedList(new ArrayList<Integer>());
	}

	/**
	 * Merges only with an entry of the same kind in the same paragraph. An insert merges when it
	 * ends at the last entry's start and is prepended. A delete merges when it starts where the
	 * last ends and is appended: a last delete at 4 of length 2 takes one at 6.
	 */
	private boolean tryMerge(int paragraph, String text, int offset, int length, boolean insert)
	{
		UndoEntry last = undoStack.get(undoCount() - 1);
		String lastText = last.getText();

		if(last.isInsert() != insert || last.getParagraph() != paragraph)
			return false;

		if(insert)
		{
		    // If the last text starts with a space, newline or tab, only another single such
		    // character merges, which keeps words in separate entries; substring needs lastText
		    // non-empty.
		    String firstLetter = lastText.substring(0, 1);

		    if(firstLetter.compareTo(" ") == 0 ||
		       firstLetter.compareTo("\n") == 0 ||
		       firstLetter.compareTo("\t") == 0)
		    {
		    	if(text.compareTo(" ") != 0 &&
		    	   text.compareTo("\n") != 0 &&
		    	   text.compareTo("\t") != 0)
		    		return false;
		    }

		    if(offset + length != last.getEndOffset())
		    	return false;

		    last.shiftStart(offset);
		    text = text + lastText;
		}
		else
		{
		    String lastLetter = "";

		    if(lastText.length() > 0)
		        lastLetter = lastText.substring(lastText.length() - 1);

		    if(lastLetter.compareTo(" ") == 0 ||
		       lastLetter.compareTo("\n") == 0 ||
		       lastLetter.compareTo("\t") == 0)
		    {
		        if(text.compareTo(" ") != 0 &&
		           text.compareTo("\n") != 0 &&
		           text.compareTo("\t") != 0)
		            return false;
		    }

		    if(last.getEndOffset() + last.getLength() != offset)
		    	return false;

		    text = lastText + text;
		}

		last.setText(text);
		last.setLength(last.getLength() + length);
		return true;
	}

	/**
	 * Ids run 1 to 10; after handing out 10 the counter resets, so the next call gives 1.
	 */
	private void advanceGroup()
	{
		++groupCounter;
		groupIds.add(groupCounter);

		if(groupCounter >= 10)
			groupCounter = 0;
	}

	/**
	 * Drops every bottom entry sharing the first entry's group id, plus the oldest id; the undo
	 * stack must be non-empty.
	 */
	private void removeOldestGroup()
	{
		int groupId = undoStack.get(0).getGroup();

		while(undoCount() > 0 && groupId == undoStack.get(0).getGroup())
			undoStack.remove(0);

		groupIds.remove(0);
	}

	public void clear()
	{
		redoStack.clear();
		undoStack.clear();
		groupIds.clear();
		groupCounter = 0;
	}

	/**
	 * Rewrites the last entry's tail when the edit matches its paragraph and kind and starts at or
	 * after its in-block start. Last text "hello" with length 2 and text "p!" gives "help!"; a
	 * length above the last entry's replaces the whole text.
	 */
	public void updateLast(int paragraph, String text, int offset, int length, boolean insert)
	{
		if(undoCount() == 0)
			return;

		UndoEntry last = undoStack.get(undoCount() - 1);
		String lastText = last.getText();

		if(paragraph != last.getParagraph())
			return;

		if(offset < last.getEndOffset())
			return;

		if(insert != last.isInsert())
			return;

		String newText = "";

		if(last.getLength() < length)
			newText = text;
		else
			newText = lastText.substring(0, last.getLength() - length) + text;

		last.setText(newText);
		last.setLength(newText.length());
	}

	public boolean canUndo()
	{
		return undoStack.toArray().length > 0;
	}

	/**
	 * Mirrors undo and puts the group id back into groupIds.
	 */
	public int redo()
	{
		int count = redoStack.toArray().length;

		if(count <= 0)
			return -1;

		int groupId = redoStack.get(count - 1).getGroup();
		int result = -1;

		while(count > 0 && groupId == redoStack.get(count - 1).getGroup())
		{
			count--;

			UndoEntry redo = redoStack.get(count);
			redoStack.remove(count);
			result = redo.apply();
			redo.setInsert(!redo.isInsert());
			undoStack.add(redo);
		}

		groupIds.add(groupId);

		return result;
	}

	public void breakMerge()
	{
		skipMerge = true;
	}

	/**
	 * Pops every top entry sharing the newest group id, applying newest first and moving each,
	 * flipped, to the redo stack; returns the last apply's offset, or -1 when empty.
	 */
	public int undo()
	{
		int count = undoCount();

		if(count <= 0)
			return -1;

		int groupId = undoStack.get(count - 1).getGroup();
		int result = -1;

		while(count > 0 && groupId == undoStack.get(count - 1).getGroup())
		{
			count--;

			UndoEntry undo = undoStack.get(count);
			undoStack.remove(count);
			result = undo.apply();
			undo.setInsert(!undo.isInsert());
			redoStack.add(undo);
		}

		if(groupIds.size() > 0)
			groupIds.remove(groupIds.size() - 1);

		return result;
	}

	/**
	 * A merged edit only clears redo. Otherwise, inside a grouping bracket, the entry joins the
	 * open group and groupOverflow notes it; outside, a new group starts.
	 */
	public void record(int paragraph, String text, int offset, int length, boolean insert)
	{
		if(undoCount() != 0 &&
		   skipMerge == false &&
		   tryMerge(paragraph, text, offset, length, insert) == true)
		{
			redoStack.clear();
			return;
		}

		if(grouping)
			groupOverflow = true;
		else
			advanceGroup();

		skipMerge = false;

		redoStack.clear();
		// The free-memory drop around creating the entry estimates its cost; while that exceeds
		// what is still free, oldest groups are dropped.
		long initialMemory = Runtime.getRuntime().freeMemory();

		UndoEntry undo = new UndoEntry(editCtrl, paragraph, text, offset, length, insert, groupCounter);
		long differenceMemory = initialMemory - Runtime.getRuntime().freeMemory();

		while(differenceMemory > Runtime.getRuntime().freeMemory() && undoCount() != 0)
			removeOldestGroup();

		undoStack.add(undo);

		// Once there are more than 10 entries, the oldest group goes whenever more than 10 group
		// ids are held.
		if(groupIds.size() > 10 && undoCount() > 10)
			removeOldestGroup();
	}

	public int undoCount()
	{
		return undoStack.toArray().length;
	}

	public boolean canRedo()
	{
		return redoStack.toArray().length > 0;
	}

	/**
	 * Opening takes a new group id; closing with no record made in between gives that id back.
	 */
	public void setGrouping(boolean value)
	{
		grouping = value;

		if(grouping)
		{
			advanceGroup();
			groupOverflow = false;
		}
		else
		{
			if(groupOverflow == false)
			{
				groupIds.remove(groupIds.size() - 1);
				groupCounter--;
			}
		}
	}
}
