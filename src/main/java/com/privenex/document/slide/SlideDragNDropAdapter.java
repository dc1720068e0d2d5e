/*
 * Backs the slide thumbnail list with a list of SlideItem entries and binds each one to a row
 * view. Callers change the list through the insert, delete, move and toggle methods, and most of
 * these call notifyDataSetChanged so the list redraws. getView then reads selectedPosition,
 * slideMode, landscape and layoutRes to pick the row widgets and backgrounds. setLayoutIds must
 * run before the first getView, since rows are inflated from layoutRes and their widgets are found
 * through layoutIds. An adapter parked with setInstance is handed to the next getInstance call,
 * which attaches it to a new Context.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import app.log.AppLog;

public final class SlideDragNDropAdapter extends BaseAdapter {
	
	/**
	 * Row layout to inflate; getView also compares it with LayoutRes constants to choose portrait
	 * or landscape frame drawables.
	 */
	private int layoutRes;
	/**
	 * View ids looked up in each new row: slide mode reads indexes 0 to 3 (frame, thumbnail, page
	 * number, hidden icon), master mode reads 0 to 4 (main frame, alternate frame, main image, sub
	 * image, page number).
	 */
	private int layoutIds[];
	private Context context = null;
	private LayoutInflater inflater = null;
	
	/**
	 * Row data, one entry per list position; getItem returns null for any position outside it.
	 */
	private List<SlideItem> items =  new ArrayList<SlideItem>();
	/**
	 * Index of the highlighted row. insertAfterSelected leaves it unchanged, and deleting the only
	 * item sets it to -1.
	 */
	private int selectedPosition = 0;
	private boolean selectedDrawn = true;
	/**
	 * Adapter parked by setInstance; getInstance consumes it and clears the field.
	 */
	private static SlideDragNDropAdapter instance = null;
	/**
	 * Answers per-page effect and animation queries with 1-based page numbers, hence the position
	 * + 1 at each call.
	 */
	private SlideEffectHelper marker = new SlideEffectHelper();
	/**
	 * True selects the slide row widgets and drawing; false selects the slide-master layout.
	 */
	private boolean slideMode = true;
	/**
	 * Chooses between the plain and the _01 variant of each frame drawable.
	 */
	private boolean landscape = true;

	private SlideDragNDropAdapter() {
		// To protect from instantiation...
	}

	/**
	 * Returns the parked adapter if there is one, with its items and selection kept, otherwise a
	 * fresh empty one. In both cases the Context and inflater are replaced, so getView inflates
	 * with the caller's context. Clearing the static field means a parked adapter is handed out
	 * only once.
	 */
	public static SlideDragNDropAdapter getInstance(Context context) {
		SlideDragNDropAdapter sdda = instance;
		if(sdda == null) {
			sdda = new SlideDragNDropAdapter();
		}
		else {
			instance = null;
		}
		sdda.context = context;
		sdda.inflater = LayoutInflater.from(context);
		
		return sdda;
	}
	
	//= slide properties
	public void setLayoutIds(long id, int layoutRes, int[] layoutIds) {
		// Stores the references only; rows already inflated keep the views they found with the
		// earlier ids.
		this.layoutIds = layoutIds;
		this.layoutRes = layoutRes;
	}
	
	public void setSlideMode(boolean slideMode){ this.slideMode = slideMode; }
	
	public void setLandscape(boolean landscape){ this.landscape = landscape; }
	
	public static void setInstance(SlideDragNDropAdapter instance) {
        SlideDragNDropAdapter.instance = instance;
     }
	
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	public boolean isSelectedDrawn() {
		return this.selectedDrawn;
	}
	
	/**
	 * Inserts an empty, unchecked item without a thumbnail just after the selection, leaving the
	 * selection where it is. List.add requires selectedPosition + 1 to be at most the size, so
	 * with selection 0 the list must not be empty.
	 */
	public void insertAfterSelected() {
		items.add(selectedPosition + 1, new SlideItem(false, null));
		notifyDataSetChanged();
		AppLog.logMessage("SlideDragNDropAdapter", "onInsert - notifyDataSetChanged");
	}
	
	/**
	 * Unlike insertAfterSelected, the new item becomes the selection; position may range from 0 to
	 * the current size inclusive.
	 */
	public void insertAt(int position) {
		items.add(position, new SlideItem(false, null));
		this.selectedPosition = position;
		notifyDataSetChanged();
		AppLog.logMessage("SlideDragNDropAdapter", "onInsertAtLocation - notifyDataSetChanged");
	}
	
	/**
	 * Only logs and returns the current selection; the list is left as it is.
	 */
	public int duplicateSelected() {
		AppLog.logMessage("SlideDragNDropAdapter", "onDuplicate");
		return selectedPosition;
    }
	
	/**
	 * Returns the removed index, or -1 when the selection is outside the list. The selection keeps
	 * its index, which now holds the next item, unless the last item was removed: with three items
	 * and selection 2, removal leaves two items and selection 1; removing the only item leaves
	 * selection -1.
	 */
	public int deleteSelected() {
		int deletedPosition = this.selectedPosition;
		if(deletedPosition >= 0 && deletedPosition < items.size()) {
			items.remove(deletedPosition);
			if(deletedPosition >= items.size()) {
				this.selectedPosition = deletedPosition - 1;
			}
			notifyDataSetChanged();
			AppLog.logMessage("SlideDragNDropAdapter", "onDelete - notifyDataSetChanged");
			return deletedPosition;
		}
		else
			return -1;
	}
	
	/**
	 * Same range check as deleteSelected on an explicit index. The selection changes only when
	 * location was the last index and then becomes location - 1 whatever it was: with three items
	 * and selection 0, deleteAt(2) sets the selection to 1.
	 */
	public int deleteAt(int location) {
		if(location >= 0 && location < items.size()) {
			items.remove(location);
			if(location >= items.size()) {
				this.selectedPosition = location - 1;
			}
			notifyDataSetChanged();
			AppLog.logMessage("SlideDragNDropAdapter", "onDeleteAtLocation - notifyDataSetChanged");
			return location;
		}
		else
			return -1;
    }
	
	/**
	 * context must be an Activity for the cast. The items are emptied either way, but the redraw
	 * is skipped once the activity is finishing.
	 */
	public void clearSafely() {
		items.clear();
		boolean alive = !((Activity) context).isFinishing();
		if(alive) {	// The activity has not finished
			notifyDataSetChanged();
			AppLog.logMessage("SlideDragNDropAdapter", "onClear - notifyDataSetChanged");
		}
	}
	
	/**
	 * Ids are the positions themselves, so an item's id changes when items move.
	 */
	public long getItemId(int position) {
		return position;
    }

    public void clearItems() {
    	items.clear();
	    notifyDataSetChanged();
    }
    
    /**
     * Unchecks every item without calling notifyDataSetChanged; callers redraw if rows must show
     * it.
     */
    public void clearSelections() {
    	if(this.items != null) {
	    	for(SlideItem item: this.items) {
	    		item.setChecked(false);
	    	}
    	}
    }
    
    public Bitmap getThumbnail(int location) {
    	SlideItem element = getItem(location);
    	if(element == null)
    		return null;
    	else
    		return element.getThumbnail();
    }
    
	/**
	 * Both indexes must be in range: getItem yields null for a bad from, but items.remove would
	 * then throw. Example: A B C with moveItem(0, 2) removes A, giving B C, then inserts at 2,
	 * giving B C A, and selects index 2.
	 */
	public void moveItem(int from, int to) {
		SlideItem item = getItem(from);
		items.remove(from);
		items.add(to, item);
		this.selectedPosition = to;
		notifyDataSetChanged();
		AppLog.logMessage("SlideDragNDropAdapter", "onDrop - notifyDataSetChanged");
	}
    
    /**
     * Sets the checked flag and thumbnail without redrawing, and ignores positions outside the
     * list. checked is unboxed, so it must not be null.
     */
    public void setItemImage(int slideNo, Boolean checked, Bitmap data) {
      SlideItem slideItem = getItem(slideNo);
      if (slideItem == null)
        return;
      slideItem.setChecked(checked.booleanValue());
      slideItem.setThumbnail(data);
    }
    
    /**
     * Same as setItemImage, and also stores the hidden flag.
     */
    public void setItemImageAndFlag(int slideNo, Boolean checked, Bitmap data, boolean hidden) {
      SlideItem slideItem = getItem(slideNo);
      if (slideItem == null)
    	  return;
      
      slideItem.setChecked(checked.booleanValue());
      slideItem.setThumbnail(data);
      slideItem.setHidden(hidden);
    }

    // The number is only stored when the item becomes visible (slide master mode)
    public void setItemVisible(int position, boolean visible, int number) {
      SlideItem item = getItem(position);
      if (item != null) {
        item.setVisible(visible);
        if (visible)
          item.setNumber(number);
      }
    }

    /**
     * The list is redrawn only when needRedraw is true and the value actually changes.
     */
    public void setSelectedPosition(int selectedPosition, boolean needRedraw) {
      if(needRedraw){
	      if(this.selectedPosition != selectedPosition){
	    	  this.selectedPosition = selectedPosition;
	    	  notifyDataSetChanged();
	    	  AppLog.logMessage("SlideDragNDropAdapter", "setSelectedPosition - notifyDataSetChanged");
	      }
      }
      
      // Reached in every case, so a call with needRedraw false moves the highlight without a
      // redraw until the next notifyDataSetChanged.
      this.selectedPosition = selectedPosition;
    }
    
    /**
     * Toggles the hidden state of the selected item and redraws the list.
     */
    public void toggleSelectedHidden() {
    	SlideItem selectedItem = getItem(selectedPosition);
    	if(selectedItem == null)
    		return;

    	if(!selectedItem.isHidden()) {
    		selectedItem.setHidden(true);
    	}
    	else {
    		selectedItem.setHidden(false);
    	}
    	notifyDataSetChanged();
    	AppLog.logMessage("SlideDragNDropAdapter", "onHide - notifyDataSetChanged");
    }
    
    /**
     * Index-based form of toggleSelectedHidden; it skips the redraw when location is out of range.
     */
    public void toggleHidden(int location) {
    	SlideItem item = getItem(location);
    	if(item != null) {
    		if(!item.isHidden())
    			item.setHidden(true);
    		else
    			item.setHidden(false);
    		notifyDataSetChanged();
    		AppLog.logMessage("SlideDragNDropAdapter", "onHide - notifyDataSetChanged");
    	}
    }
    
    /**
     * Updates the effect mark of the item at the given location and redraws the list.
     */
	public void toggleTransition(int location) {
		// The mark is set to the opposite of the marker's effect answer for this page.
		final SlideItem item = getItem(location);
		if(item != null) {
	        if (marker.hasEffect(location + 1))	// PageNo is stepped from 1 onwards.
	          item.setMarked(false);
	        else
	          item.setMarked(true);
		}
		
        // Runs even when location is outside the list and no item changed.
        notifyDataSetChanged();
        AppLog.logMessage("SlideDragNDropAdapter", "onTransition - notifyDataSetChanged");
	}

    public int getCount() {
      return this.items.size();
    }

    /**
     * The bounds check lets callers pass any int; the setters and toggles rely on the null to
     * ignore bad indexes.
     */
    public SlideItem getItem(int position){
      if ((position < 0) || (position >= this.items.size()))
        return null;
      return (SlideItem)this.items.get(position);
    }
    
    /**
     * Appends at the end and redraws; the selection does not change.
     */
    public void addItem(SlideItem item) {
      this.items.add(item);
      notifyDataSetChanged();
    }

    /**
     * Uses the view-holder pattern: a new row is inflated and its widgets are cached in a
     * ViewHolder set as its tag, while a recycled row reuses that tag. Which widgets are looked up
     * depends on slideMode at inflation time.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      View row = convertView;

      if (row == null) {
        // Inflated without a parent; the list attaches the returned row itself.
        row = inflater.inflate(this.layoutRes, null);
        holder = new ViewHolder();
        if(slideMode) {
            holder.thumbnailLayout = (RelativeLayout)row.findViewById(layoutIds[0]);
            holder.thumbnailImage = (ImageView)row.findViewById(layoutIds[1]);
            holder.pageNumber = (TextView) row.findViewById(layoutIds[2]);
            holder.hiddenIcon = (ImageView)row.findViewById(layoutIds[3]);
            // The animation icon, and in master mode the sub layout and tree line, are found by
            // fixed ids rather than through layoutIds.
            holder.animationIcon = (ImageView) row.findViewById(IdRes.slide_listitem_animation);
          } else {
            holder.masterLayout = (RelativeLayout)row.findViewById(layoutIds[0]);
            holder.masterAltLayout = (RelativeLayout)row.findViewById(layoutIds[1]);
            holder.masterMainImage = (ImageView)row.findViewById(layoutIds[2]);
            holder.masterSubImage = (ImageView)row.findViewById(layoutIds[3]);
            holder.pageNumber = (TextView)row.findViewById(layoutIds[4]);
            holder.masterSubLayout = (LinearLayout) row.findViewById(IdRes.slide_listitem_master_sub_layout);
            holder.treeLineHide = (ImageView) row.findViewById(IdRes.tree_line_hide);
          }
        	row.setTag(holder);
      } else {
        holder = (ViewHolder)row.getTag();
      }
      
      final SlideItem item = getItem(position);
      
      if(slideMode) {
    	  	// Selected rows get the _s frame drawables and other rows the _n ones. slide_listitem
    	  	// and slide_listitem_paper_port use portrait frames and any other layout uses
    	  	// landscape frames, and the landscape flag then picks the plain or _01 variant.
    	  	// Example: layoutRes slide_listitem, landscape true and a selected row give
    	  	// slide_thumbnail_portrait_s.
    	  	if(position == this.selectedPosition) {
    	  		if(layoutRes == LayoutRes.slide_listitem || layoutRes == LayoutRes.slide_listitem_paper_port) {
    	  			if(landscape)
    	  			  holder.thumbnailLayout.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_s);
    	  			else
    	  			  holder.thumbnailLayout.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_01_s);
    	  		}
    	  		else {
    	  			if(landscape)
    	  			  holder.thumbnailLayout.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_s);
    	  			else
    	  			  holder.thumbnailLayout.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_01_s);
    	  		}
    	  		// Records that the selected row has been bound; isSelectedDrawn exposes it.
    	  		this.selectedDrawn = true;
    	  	}
    	  	else {
    	  		if(layoutRes == LayoutRes.slide_listitem || layoutRes == LayoutRes.slide_listitem_paper_port) {
    	  			if(landscape)
    	  			  holder.thumbnailLayout.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_n);
    	  			else
    	  			  holder.thumbnailLayout.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_01_n);
    	  		}
    	  		else {
    	  			if(landscape)
    	  			  holder.thumbnailLayout.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_n);
    	  			else
    	  			  holder.thumbnailLayout.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_01_n);
    	  		}
    	  	}
    	  	
    	  	//= Page Number는 모두 표시
    	  	holder.pageNumber.setText(Integer.toString(position + 1));
    	  	
    	  	if(item != null) {
    	  		holder.thumbnailImage.setImageBitmap(item.getThumbnail());
    	  		holder.hiddenIcon.setVisibility(item.isHidden() ? View.VISIBLE : View.INVISIBLE);
    	  	}
    	  	
    	  	//= Animation Icon Setting
    	  	if (item != null) {
    	  		// Both flags need a thumbnail, so an item whose image has not arrived shows no
    	  		// animation icon; the marker is asked about page position + 1.
    	  		if (item.getThumbnail() != null && marker.hasEffect(position + 1)) {
    	  			item.setMarked(true);
    	  		} else {
    	  			item.setMarked(false);
    	  		}

    	  		if (item.getThumbnail() != null && marker.isSlideAnimation(position + 1)) {
    	  			item.setTransitioned(true);
    	  		} else {
    	  			item.setTransitioned(false);
    	  		}

    	  		// GONE rather than INVISIBLE, so the icon takes no space when absent.
    	  		if (item.isMarked() || item.isTransitioned()) {
    	  			holder.animationIcon.setVisibility(View.VISIBLE);
    	  		} else {
    	  			holder.animationIcon.setVisibility(View.GONE);
    	  		}
    	  	}
      } else {
    	  // Visible items show the main frame with their stored number; other items show the
    	  // alternate frame with the sub image.
    	  if(item.isVisible()) {
    	  	  holder.masterLayout.setVisibility(View.VISIBLE);
    	  	  holder.masterAltLayout.setVisibility(View.GONE);
    	  } else {
    		  holder.masterLayout.setVisibility(View.GONE);
    	  	  holder.masterAltLayout.setVisibility(View.VISIBLE);
    	  }
    	  
    	  // The tree connector is hidden on the last row only.
    	  if(position == getCount() - 1)
    		  holder.treeLineHide.setVisibility(View.INVISIBLE);
    	  else
    		  holder.treeLineHide.setVisibility(View.VISIBLE);
    	  
    	  if(position == this.selectedPosition) {
    		  
    		  // Same _s/_n and portrait/landscape choice as in slide mode, but for items that are
    		  // not visible the background goes on masterSubLayout, using the mastersub drawables.
    		  if(layoutRes == LayoutRes.slidemaster_listitem || layoutRes == LayoutRes.slidemaster_listitem_paper_port)
    		  {
    			  if(item.isVisible()) {
    				  if(landscape)
    				    holder.masterLayout.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_s);
    				  else
    					holder.masterLayout.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_01_s);
    			  }
    		      else {
    		    	  if(landscape)
    		    		holder.masterSubLayout.setBackgroundResource(DrawableRes.slide_thumbnail_mastersub_portrait_s);
    		          else
    		    		holder.masterSubLayout.setBackgroundResource(DrawableRes.slide_thumbnail_mastersub_portrait_01_s);
    		      }
    		  }
    		  else
  	  		{
  	  			if(item.isVisible()) {
  	  			  if(landscape)
  	  				holder.masterLayout.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_s);
  	  			  else
  	  				holder.masterLayout.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_01_s);
  	  			}
  		  		else {
  		  			if(landscape)
  		  			  holder.masterSubLayout.setBackgroundResource(DrawableRes.slide_thumbnail_mastersub_landscape_s);
  		  			else
  			  		  holder.masterSubLayout.setBackgroundResource(DrawableRes.slide_thumbnail_mastersub_landscape_01_s);
  		  		}
  	  		}
    		  

    		  this.selectedDrawn = true;
    	  } else {
    		  if(layoutRes == LayoutRes.slidemaster_listitem || layoutRes == LayoutRes.slidemaster_listitem_paper_port)
    		  {
    			  if(item.isVisible()) {
    				  if(landscape)
    				  	holder.masterLayout.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_n);
    				  else
      				    holder.masterLayout.setBackgroundResource(DrawableRes.slide_thumbnail_portrait_01_n);
    			  }
    			  else {
    				  if(landscape)
    					holder.masterSubLayout.setBackgroundResource(DrawableRes.slide_thumbnail_mastersub_portrait_n);
    				  else
    				    holder.masterSubLayout.setBackgroundResource(DrawableRes.slide_thumbnail_mastersub_portrait_01_n);
    			  }
    		  }
    		  else
    		  {
    			  if(item.isVisible()) {
    				  if(landscape)
    				    holder.masterLayout.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_n);
    				  else
    					holder.masterLayout.setBackgroundResource(DrawableRes.slide_thumbnail_landscape_01_n);
    			  }
    		      else {
    		    	  if(landscape)
    		    		holder.masterSubLayout.setBackgroundResource(DrawableRes.slide_thumbnail_mastersub_landscape_n);
    		          else
    		    		holder.masterSubLayout.setBackgroundResource(DrawableRes.slide_thumbnail_mastersub_landscape_01_n);
    		      }
    		  }
    	  }
    	  
    	  // The page number text comes from the number stored through setItemVisible, not from
    	  // position; items that are not visible leave the text as it was.
    	  if(item != null) {
    		  if(item.isVisible()) {
    			  holder.masterMainImage.setImageBitmap(item.getThumbnail());
    			  holder.pageNumber.setText(Integer.toString(item.getNumber()));
    		  } else {
    			  holder.masterSubImage.setImageBitmap(item.getThumbnail());
    		  }
    	  }
      }

      return row;
     }

    /**
     * Caches a row's widgets. Slide mode fills thumbnailLayout, thumbnailImage, pageNumber,
     * hiddenIcon and animationIcon; master mode fills the master fields, treeLineHide and
     * pageNumber; the rest stay null.
     */
    static class ViewHolder {
    	RelativeLayout thumbnailLayout;
        RelativeLayout masterLayout;
        TextView pageNumber;
        ImageView animationIcon;	// Animation icon

        ImageView thumbnailImage;
        ImageView hiddenIcon;
        LinearLayout masterSubLayout;

        ImageView treeLineHide;
        RelativeLayout masterAltLayout;
        ImageView masterMainImage;
        ImageView masterSubImage;

      }
}
