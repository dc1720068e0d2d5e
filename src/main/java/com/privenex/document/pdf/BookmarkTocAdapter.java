/*
 * Shows a PDF bookmark tree as a flat list in which each row's left padding reflects its depth.
 * Tapping a parent row's icon either inserts that bookmark's children, read from the engine, right
 * after it, or removes the deeper rows that follow it. A per-item flag read through isExpanded
 * serves as the row's checkbox state; the select-all, count and delete methods all work from it.
 * Delete, move and rename go to the engine through IPDFBmkCmd. setItems and setLayoutRes must be
 * called before the list is drawn, because getCount and getView read items and layoutRes.
 */
package com.privenex.document.pdf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkTocAdapter extends BaseAdapter
{
	private LayoutInflater inflater = null;

	/**
	 * Flat ordered list in which a bookmark's visible descendants sit directly after it with
	 * greater depth; collapseBookmark depends on that run being contiguous. setItems stores the
	 * caller's list itself, so clearItems also empties the caller's list.
	 */
	private List<PdfBookmarkItem> items;

	/**
	 * Layout resource inflated for every new row in getView; it stays 0 until setLayoutRes is
	 * called.
	 */
	private int layoutRes;

	public static final int VIEW_MODE_NORMAL = 1;
	
	/**
	 * Any value other than VIEW_MODE_NORMAL makes getView take its non-normal branch, which hides
	 * the move handle and shows the check layout.
	 */
	private int viewMode = VIEW_MODE_NORMAL;

	// 북마크 편집 가능 여부 (주석 추가 및 저장 가능할 때)
	private boolean addNoteEnabled = false;

	public BookmarkTocAdapter(Context context)
	{
		initInflater(context);

		// Read once here. If the engine's add-note or save ability changes later, this adapter
		// does not pick it up.
		addNoteEnabled = EvInterface.getInterface().IIsPDFAddnoteAble() && EvInterface.getInterface().IIsPDFSaveAble();
	}

	public void setViewMode(int viewMode)
	{
		this.viewMode = viewMode;
		// Rebinds the visible rows so getView applies the new mode's visibility rules.
		notifyDataSetChanged();
	}
	
	public void deleteChecked()
	{
		// The checked total is counted first so that the loop can stop right after the last
		// checked item. For example, with checks at positions 1 and 3, delCount is 2 and the loop
		// visits 0 to 3. Each checked item's id is sent with command 5.
		int delCount = countChecked();
		int deleted = 0;
		if (items != null)
		{
			for (int i=0;deleted<delCount;i++)
			{
				if (items.get(i).isExpanded())
				{
					deleted++;
					// Delete Bookmark
					EvInterface.getInterface().IPDFBmkCmd(5, items.get(i).getItemId(), null, 0);
				}
			}
			// Empties the local list rather than removing single rows, so the caller has to supply
			// fresh items through setItems before the list is shown again.
			clearItems();
		}
	}

	public void selectUnchecked()
	{
		if (items != null)
		{
			for (PdfBookmarkItem item : items)
			{
				if (!item.isExpanded())
				{
					item.toggleExpanded();
				}
			}
		}
	}

	/**
	 * If every item is checked, all checks are cleared; otherwise every item is checked. An empty
	 * list counts as all checked, so nothing changes. This method does not call
	 * notifyDataSetChanged.
	 */
	public void toggleSelectAll()
	{
		if (items != null)
		{
			boolean allChecked = true;

			for (PdfBookmarkItem item : items)
			{
				if (!item.isExpanded())
				{
					allChecked = false;
					break;
				}
			}

			if (allChecked)
			{
				deselectChecked();
			}
			else
			{
				selectUnchecked();
			}
		}
	}

	public void deselectChecked()
	{
		if (items != null)
		{
			for (PdfBookmarkItem item : items)
			{
				if (item.isExpanded())
				{
					item.toggleExpanded();
				}
			}
		}
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the row position, so an id changes whenever expand or collapse inserts or
		// removes rows above it.
		return position;
	}

	/**
	 * Caches each row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class TocViewHolder
	{
		LinearLayout layout;

		ImageView icon;

		TextView text;

		ImageView moveIcon;

		LinearLayout checkLayout;

		CheckBox checkBox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		TocViewHolder viewHolder;
		
		if (convertView == null)
		{
			// The row is inflated with no parent, then the holder is filled and stored as the
			// view's tag for reuse.
			convertView = inflater.inflate(layoutRes, null);
			viewHolder = new TocViewHolder();
			viewHolder.layout = (LinearLayout) convertView.findViewById(IdRes.toc_item_layout);
			viewHolder.icon = (ImageView) convertView.findViewById(IdRes.toc_item_icon);
			viewHolder.text = (TextView) convertView.findViewById(IdRes.toc_item_text);
			viewHolder.moveIcon = (ImageView) convertView.findViewById(IdRes.toc_item_list_move);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(IdRes.toc_item_check);
			viewHolder.checkLayout = (LinearLayout) convertView.findViewById(IdRes.toc_item_check_layout);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (TocViewHolder) convertView.getTag();
		}

        final PdfBookmarkItem item = items.get(position);
        
        // Visibility is reset on every bind because a recycled view may last have shown a leaf and
        // been left invisible.
        viewHolder.icon.setVisibility(View.VISIBLE);
        // isSelected marks a parent as opened: an unopened parent shows toc_btn_opened_n and an
        // opened one shows toc_btn_closed_n. A leaf keeps an invisible icon, which is not GONE, so
        // its text lines up with its parent rows.
        if (item.isParent() && !item.isSelected())
        {
            viewHolder.icon.setImageResource(DrawableRes.toc_btn_opened_n);
        }
        else if (item.isParent() && item.isSelected())
        {
            viewHolder.icon.setImageResource(DrawableRes.toc_btn_closed_n);
        }
        else if (!item.isParent())
        {
            viewHolder.icon.setImageResource(DrawableRes.toc_btn_opened_n);
            viewHolder.icon.setVisibility(View.INVISIBLE);
        }

        // Left padding is (depth + 1) * 30 pixels; for example depth 0 gives 30 and depth 2 gives
        // 90. Right padding is forced to 0 and the top and bottom keep the layout's values.
        int indentWidth = 30;
        int depth = item.getDepth();
        
        viewHolder.layout.setPadding((depth + 1) * indentWidth, viewHolder.layout.getPaddingTop(), 0, viewHolder.layout.getPaddingBottom());

        viewHolder.text.setText(item.getTitle());
        
        // A new listener is attached on each bind and captures this position's item, so a recycled
        // view always toggles the bookmark it currently shows.
        viewHolder.icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (item.isSelected())
                {
                    collapseBookmark(item);
                }
                else
                {
                    expandBookmark(item);
                }

                // expandBookmark and collapseBookmark change items in place, so the list has to
                // rebind to show the inserted or removed rows.
                notifyDataSetChanged();
            }
        });

        // Set on every bind because views are recycled; the checkbox mirrors the item's isExpanded
        // flag, not its open state.
        viewHolder.checkBox.setChecked(item.isExpanded());
        
        // In normal mode, an editable document shows the checkbox and move handle and hides
        // checkLayout. A read-only document disables the text, hides the checkbox and handle, and
        // shows checkLayout.
        if (viewMode == VIEW_MODE_NORMAL)
        {
        	if (addNoteEnabled)
        	{
        		viewHolder.text.setEnabled(true);
    	        viewHolder.checkBox.setVisibility(View.VISIBLE);
    	        viewHolder.moveIcon.setVisibility(View.VISIBLE);
    	        viewHolder.checkLayout.setVisibility(View.GONE);
        	}
        	else
        	{
        		viewHolder.text.setEnabled(false);
        		viewHolder.checkBox.setVisibility(View.GONE);
    	        viewHolder.moveIcon.setVisibility(View.GONE);
    	        viewHolder.checkLayout.setVisibility(View.VISIBLE);
        	}
        }
        else
        {
        	viewHolder.moveIcon.setVisibility(View.GONE);
	        viewHolder.checkLayout.setVisibility(View.VISIBLE);
        }
        
        return convertView;
	}

	private void initInflater(Context context)
	{
		this.inflater = LayoutInflater.from(context);
	}

	public void toggleItemAt(int position)
	{
		// Only the upper bound is checked here; getItem returns null for a negative position. The
		// toggle does not refresh the list.
		if (items != null && items.size() - 1 >= position)
		{
			getItem(position).toggleExpanded();
		}
	}

	@Override
	public PdfBookmarkItem getItem(int position)
	{
	    if (position >= 0 && position < items.size())
	    {
	        return items.get(position);
	    }
	    
		return null;
	}

	public void setLayoutRes(int layoutRes)
	{
		this.layoutRes = layoutRes;
	}

	/**
	 * Returns true when items is null or empty, because no unchecked item is found.
	 */
	public boolean isAllChecked()
	{
		if (items != null)
		{
			for (PdfBookmarkItem item : items)
			{
				if (!item.isExpanded())
				{
					return false;
				}
			}
		}
		return true;
	}

	public void setItems(ArrayList<PdfBookmarkItem> items)
	{
	    this.items = items;
	}

	public void onItemSelected(int position)
	{
	}

	public void clearItems()
	{
		items.clear();
	}

	public int countChecked()
	{
		int count = 0;
		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				if (items.get(i).isExpanded())
				{
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Identical or negative indices are ignored. The move is refused when the target lies anywhere
	 * in the source's subtree, so a bookmark cannot be placed under its own descendant. asChild
	 * chooses command 7, otherwise command 6. The local list is not updated here.
	 */
	public void moveItem(int source, int target, boolean asChild)
	{
		if ((source == target) || (source < 0) || (target < 0))
		{
			return;
		}

		if (containsBookmark(getItem(source).getItemId(), getItem(target).getItemId()))
		{
			return;
		}

		if (asChild)
		{
			EvInterface.getInterface().IPDFBmkCmd(7, getItem(source).getItemId(), null, getItem(target).getItemId());
		}
		else
		{
			EvInterface.getInterface().IPDFBmkCmd(6, getItem(source).getItemId(), null, getItem(target).getItemId());
		}
	}

	/**
	 * The children are fetched in two steps: first the count, then a list filled into item objects
	 * that were preallocated from the engine. Each child gets depth + 1 and starts unopened, so
	 * grandchildren stay hidden until their own parent is expanded.
	 */
	private void expandBookmark(PdfBookmarkItem bookmark)
	{
		bookmark.setSelected(true);

		int childDepth = bookmark.getDepth() + 1;
		
		int position = items.indexOf(bookmark);

		int childCount = EvInterface.getInterface().IGetPDFBookmarkCount(bookmark.getItemId());

		EV.PDF_BOOKMARK_LIST_ITEM[] tocItems = new EV.PDF_BOOKMARK_LIST_ITEM[childCount];
		for(int i=0;i<childCount;i++)
			tocItems[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();

		EvInterface.getInterface().IGetPDFBookmarkList(bookmark.getItemId(), childCount, tocItems);
             
		// Inserting from last to first at position + 1 keeps the engine's order. For example,
		// children A, B, C are inserted C, then B, then A, which leaves A, B, C right after the
		// parent.
		for (int i = childCount - 1; i >= 0; i--)
		{
            if(tocItems[i]!=null){
    			PdfBookmarkItem item = new PdfBookmarkItem(tocItems[i]);
    			item.setDepth(childDepth);
    			item.setSelected(false);
    			items.add(position + 1, item);
            }
		}
	}

	/**
	 * Depth-first search through the engine's tree: it checks every direct child of nTarget, then
	 * recurses into each child. Every call queries the engine again, so the cost grows with the
	 * size of the subtree.
	 */
	private boolean containsBookmark(long nTarget, long nDest)
	{
		int nChilds = EvInterface.getInterface().IGetPDFBookmarkCount(nTarget);

		EV.PDF_BOOKMARK_LIST_ITEM[] tocItems = new EV.PDF_BOOKMARK_LIST_ITEM[nChilds];
		for(int i=0;i<nChilds;i++)
			tocItems[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
		
		EvInterface.getInterface().IGetPDFBookmarkList(nTarget, 0, tocItems);

		for (int i = 0; i < nChilds; i++)
		{
			if (tocItems[i].item == nDest)
			{
				return true;
			}
		}

		for (int i = 0; i < nChilds; i++)
		{
			if (containsBookmark(tocItems[i].item, nDest))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Removes the run of deeper rows that follows the bookmark and stops at the first row of equal
	 * or smaller depth. For example, a parent of depth 0 at index 2, followed by depths 1, 2, 0 at
	 * indices 3 to 5, loses indices 3 and 4.
	 */
	private void collapseBookmark(PdfBookmarkItem bookmark)
	{
		bookmark.setSelected(false);

		int position = items.indexOf(bookmark);

		List<PdfBookmarkItem> tmpItems = new ArrayList<PdfBookmarkItem>();

		for (int i = position + 1; i < items.size(); i++)
		{
			if (bookmark.getDepth() < items.get(i).getDepth())
			{
				tmpItems.add(items.get(i));
			}
			else
			{
				break;
			}
		}

		items.removeAll(tmpItems);
	}

	/**
	 * The local title is updated first so that toListItem carries the new title, which is then
	 * sent with command 3. The list is not refreshed here.
	 */
	public void renameBookmark(int position, String title)
	{
	    PdfBookmarkItem item = items.get(position);
	    item.setTitle(title);
	    EV.PDF_BOOKMARK_LIST_ITEM listItem = item.toListItem();

	    EvInterface.getInterface().IPDFBmkCmd(3, items.get(position).getItemId(), listItem, 0);
	}
}
