/*
 * Caches the child views of one home thumbnail cell: a portrait frame and a landscape frame, each
 * with an image and a type icon, plus the favorite icon and the name text.
 */
package com.privenex.filemanager.home;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ThumbnailViewHolder {
	
	public RelativeLayout portraitLayout;
	public ImageView portraitImage;
	public ImageView portraitType;
	
	public RelativeLayout landLayout;
	public ImageView landImage;
	public ImageView landType;

	public ImageView favoriteIcon;
	public TextView nameText;
	
}
