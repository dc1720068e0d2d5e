/*
 * A plain holder for one entry of a MultiAdapter list: its item type, text, an index, a count
 * value, whether it is enabled, and the state of its right button. The constructors fill different
 * subsets of these fields, and only the right-button state can be changed after construction.
 */
package com.privenex.common;

public class MultiAdapterItem {
	private MultiAdapter.ITEM_TYPE  	itemType;
	/**
	 * Stays 0 unless a constructor that takes an index is used.
	 */
	private int                   		index=0;
	private int                   		count;
	/**
	 * Null until setRightButtonState is called.
	 */
	private MultiAdapter.STATE_RIGHT_BUTTON  rightButtonState;
    private String 			  			text;
    /**
     * Starts true; only the two constructors that take a boolean can set it to false.
     */
    private boolean			  			enabled = true;
    	
	public int getIndex(){
		return index;
	}
	
	public int getCount(){
		return count;
	}
	
	public MultiAdapter.ITEM_TYPE getItemType(){
		return itemType;
	}

    public MultiAdapter.STATE_RIGHT_BUTTON getRightButtonState(){
        return rightButtonState;
    }

    public String getText(){
        return text;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public void setIndex(int i){
        
    }

    public void setRightButtonState(MultiAdapter.STATE_RIGHT_BUTTON state){
        this.rightButtonState = state;
    }
	
	/**
	 * Stores the icon argument in count and leaves index at 0.
	 */
	public MultiAdapterItem(MultiAdapter.ITEM_TYPE folder, String name, int icon) {
    	this.itemType = folder;
        this.text = name;
        this.count = icon;
        this.enabled = true;
    }
    
    /**
     * Sets index and enabled from the arguments, and count keeps its default of 0.
     */
    public MultiAdapterItem(MultiAdapter.ITEM_TYPE folder, String name, int index, int icon, boolean bSupportDir) {
        this.itemType = folder;
        this.text = name;
        this.index = index;
        this.enabled = bSupportDir;
    }
    
    /**
     * Like the first constructor but also sets index, and enabled stays true.
     */
    public MultiAdapterItem( MultiAdapter.ITEM_TYPE folder, int index, String name, int icon) {

    	this.itemType = folder;
        this.text = name;
        this.count = icon;
        this.index = index;
    }

    public MultiAdapterItem( MultiAdapter.ITEM_TYPE folder, int index, String name, int icon, boolean state) {

    	this.itemType = folder;
        this.text = name;
        this.index = index;
        this.count = icon;
        this.enabled = state;
    }
}
