/*
 * Mutable state for one row of the slide list: the checked flag and thumbnail, the hidden, marked
 * and transitioned flags used in slide mode, and the visible flag and number used in slide-master
 * mode. The setters only store values and trigger no redraw, so callers must notify the adapter
 * themselves.
 */
package com.privenex.document.slide;

import android.graphics.Bitmap;

public class SlideItem {
	
	//= Slideshow Item Properties
	private boolean checked = false;
	private Bitmap thumbnail = null;
	
	//= Slideshow edit Properties
	private boolean hidden = false;
	private boolean marked = false;
	private boolean transitioned = false;
	
	// Slide Master Properties
	private boolean visible = true;
	/**
	 * Stays 0 until set; the adapter writes it only when an item is made visible.
	 */
	private int number = 0;
	
	public SlideItem(boolean checked, Bitmap thumbnail) {
		this.checked = checked;
		this.thumbnail = thumbnail;
	}
	
	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public Bitmap getThumbnail() {
		return this.thumbnail;
	}
	
	//for slide show edit mode
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	public boolean isHidden() {
		return this.hidden;
	}
	
	public void setMarked(boolean marked) {
		this.marked = marked;
	}
	
	public boolean isTransitioned() {
		return this.transitioned;
	}
	
	public boolean isMarked() {
		return this.marked;
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setTransitioned(boolean transitioned) {
		this.transitioned = transitioned;
	}
	
/////////////////////////////////////////	
	public int getNumber() {
		return number;
	}

	//for slide master mode
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return this.visible; 
	}
	
/////////////////////////////////////////
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	public void setNumber(int number) {
		this.number = number;
	}
}
