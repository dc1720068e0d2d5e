/*
 * Holds the data for one home thumbnail: an image as a drawable or a bitmap, a title, which frame
 * to use, a favorite flag and a type icon resource.
 */
package com.privenex.filemanager.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class HomeItem {
	
	public Drawable icon = null;
	public Bitmap bitmap = null;
	
	public String title = "";
	
	public boolean portrait = true;
	public boolean favorite = false;
	
	public int typeIconRes = 0;

}
