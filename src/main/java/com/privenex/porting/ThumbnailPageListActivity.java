/*
 * Shows a grid of page thumbnails for the document open in the EvInterface engine and moves to the
 * page that is tapped. onCreate registers the activity as the engine's thumbnail listener and
 * requests up to the first 20 pages in a loop. Once the window is attached, ThumbnailHandler
 * requests the remaining pages one at a time, 100 ms after each finished thumbnail. Thumbnails
 * arrive through OnDrawThumbnailBitmap, which uses the bitmap from GetThumbnailBitmap, or through
 * OnDrawGetPageThumbnail, which decodes a saved PNG. Both append to the list the adapter shows.
 */
package com.privenex.porting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.log.AppLog;
import app.util.FileUtil;

import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

import java.util.ArrayList;
import java.util.Locale;

public class ThumbnailPageListActivity extends TrackedActivity implements EvListener.ThumbnailListener, View.OnTouchListener {
	Activity activity;
	
	String thumbnailDir;
	GridView thumbnailGrid;
	ArrayList<Bitmap> thumbnails;
	
	Bitmap thumbnailBitmap;
	
	/**
	 * requestPage is the highest page number requested so far; comparing it with totalPages
	 * decides when the request chain stops.
	 */
	int totalPages;
	int requestPage;
	
	boolean isExternal;
	boolean useTempFile;
	/**
	 * Set by a grid tap; after that no thumbnail is requested and callbacks no longer refresh the
	 * grid.
	 */
	boolean pageSelected;
	
	/**
	 * Callbacks use the adapter only once this is true, and by then onCreate has assigned it.
	 */
	boolean attached;
	/**
	 * Set when a thumbnail bitmap cannot be allocated; the next requestThumbnail then shows the
	 * memory error and closes the activity.
	 */
	boolean outOfMemory;
	
	String fileName;

	// For zoom mode.
	int 	touchMode = 0;
	int		downX = 0, moveX = 0;
	int		downY = 0, moveY = 0;
	float	lastDistance = 1f;
	float	currentDistance = 1f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		EvInterface.getInterface().ISetThumbnailListener(this);
		useTempFile = false;
		isExternal = false;
		outOfMemory = false;
		attached = false;
		
		setContentView(LayoutRes.zoom_thumbnail_pagelist);
		
		thumbnailGrid = (GridView)findViewById(IdRes.zoom_pagelist_grid);
		
		thumbnailGrid.setOnItemClickListener(itemClickListener);
		
		thumbnails = new ArrayList<Bitmap>();
		
		Intent intent = this.getIntent();
		if (intent != null) {
			fileName = intent.getStringExtra("filename");
		}
		
		if (fileName == null) {
			// Without a filename extra, thumbnails go to a cache directory keyed by
			// getDocumentKey.
			thumbnailDir = FileUtil.getCacheThumbnailDir(this, String.valueOf(getDocumentKey()));
		} else {
			isExternal = FileUtil.isExternalPath(this, fileName);
			thumbnailDir = FileUtil.getThumbnailDir(this, fileName);
		}
		
		totalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
		
		// A 50-page document gets pages 1 to 20 here, with requestPage ending at 20; pages 21 to
		// 50 follow through the handler.
		int endPage = totalPages > 20 ? 20 : totalPages;
		
		for (int i=0; i<endPage; i++) {
			if (!outOfMemory) {
				requestThumbnail(i+1);
				requestPage = i+1;
			}
			else {
				break;
			}
		}

		// The adapter shares the thumbnails list, so appended bitmaps appear after
		// notifyDataSetChanged.
		adapter = new ThumbnailAdapter(this, thumbnails);
        thumbnailGrid.setAdapter(adapter);	
        
        thumbnailGrid.setOnTouchListener(this);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		AppLog.logInfo("TEST", "[onAttachedToWindow] mTotalPage : " + totalPages);
		
		// With 11 to 20 pages onCreate has already requested every page, so the handler finds
		// requestPage equal to totalPages and stops; above 20 pages it continues with page 21.
		if (totalPages > 10) {
			requestNextThumbnail();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Pending requests are dropped first so the handler cannot ask the engine for pages after
		// the bitmaps are recycled.
		removeAllMessages();
		if (thumbnails != null) {
			for (Bitmap bitmap : thumbnails) {
				bitmap.recycle();
			}
			thumbnails.clear();
		}
		
		System.gc();
		
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	private void requestNextThumbnail() {
		AppLog.logInfo("TEST", "[request] ");
		
		// Removing any queued message first keeps at most one request scheduled.
		removeAllMessages();
		
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessageDelayed(msg, 100);
	}
	
	private void removeAllMessages() {
		AppLog.logInfo("TEST", "[removeAllMessage] ");
		handler.removeMessages(0);
	}
	
	private long getDocumentKey() {
		return EvInterface.getInterface().IInitInterfaceHandleAddress() + EvInterface.getInterface().IGetConfig().nTotalPages;
	}
	
	private String getThumbnailFileName(int nPage) {
		// Page 7 gives thumb_img007.png; page numbers of 1000 and above keep all their digits, as
		// in thumb_img1234.png.
		return ("thumb_img"
				+ String.format(Locale.getDefault(), "%03d",nPage)
				+ ".png");
	}
	
	private void requestThumbnail(int nPage) {
		AppLog.logInfo("TEST", "[requestThumbnail] page : " + nPage);
		if (pageSelected) {
			return;
		}
		
		if (outOfMemory) {
			showMemoryError();
			return;
		}
		
		// With a temp file on an external path the saved PNG is read back directly; otherwise the
		// engine is asked for a 212 by 212 dp thumbnail written under thumbnailDir.
		if (useTempFile && isExternal) {
			OnDrawGetPageThumbnail(nPage);
		}
		else {
			EvInterface.getInterface().IGetPageThumbnail(useTempFile ? 1 : 0, nPage, dipToPx(this, 212), dipToPx(this, 212), thumbnailDir);
		}
	}
	
	private static int dipToPx(Context context, float dip) {
		// 212 dp at a display density of 2.0 is 424 px; a null context gives 0.
		if (context != null) {
			return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()));
		}
		return 0;
	}
	
	private class ThumbnailAdapter extends BaseAdapter {
		LayoutInflater inflater;
		private ArrayList<Bitmap> bitmaps; 
		
		public ThumbnailAdapter(Context context, ArrayList<Bitmap> bitmap) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			bitmaps = bitmap;
		}

		@Override
		public int getCount() {
			return bitmaps.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Rows are recycled: the ViewHolder kept in the view's tag avoids repeating the
			// findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(LayoutRes.zoom_thumbnail_item, parent, false);
				
				holder = new ViewHolder();
				holder.thumbnailView = (ImageView)convertView.findViewById(IdRes.thumbnail_image);
				holder.pageNumberView = (TextView)convertView.findViewById(IdRes.thumbnail_pagenumber);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.thumbnailView.setImageBitmap(bitmaps.get(position));
			holder.pageNumberView.setText(Integer.toString(position+1));
			
			return convertView;
		}
		
		public class ViewHolder {
			public ImageView thumbnailView;
			public TextView pageNumberView;
		}
		
	}
	
	private ThumbnailAdapter adapter = null;
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Stops further requests and keeps late callbacks from refreshing the grid.
			pageSelected = true;
			
			removeAllMessages();
			
			// The engine moves to the tapped page, which is the grid position plus one.
			EvInterface.getInterface().IMovePage(6, position+1);
			finish();
		}
		
	};
	
	private void showMemoryError() {
		// The toast and finish run one second later on the current thread's looper, after queued
		// requests are cancelled.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				removeAllMessages();
				Toast.makeText(activity, activity.getResources().getString(StringRes.cm_not_enough_memory), Toast.LENGTH_LONG).show();
				finish();
			}
		}, 1000);
	}

	private class ThumbnailHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				AppLog.logInfo("TEST", "[ThumbnailHandler] mRequestPage : " + requestPage);
				// Requests the page after requestPage and advances it; once every page has been
				// requested the queue is cleared and the chain ends.
				if (requestPage < totalPages) {
					requestThumbnail(requestPage + 1);
					++requestPage;
				}
				else {
					removeAllMessages();
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	private ThumbnailHandler handler = new ThumbnailHandler();
	
	@Override
	public Bitmap GetThumbnailBitmap(int nPageNum, int w, int h) {
		AppLog.logInfo("TEST", "[GetThumbnailBitmap] nPageNum : " + nPageNum + ", w : " + w + ", h : " + h);
		try {
			// The engine draws into this RGB_565 bitmap, at 2 bytes per pixel, so 424 by 424 takes
			// 359552 bytes; it stays in thumbnailBitmap until OnDrawThumbnailBitmap stores it.
			if (w > 0 && h > 0) {
					thumbnailBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
					return thumbnailBitmap;
			} else {
				// A zero or negative size frees any pending bitmap and returns null.
				if (thumbnailBitmap != null)
					thumbnailBitmap.recycle();
				thumbnailBitmap = null;
					return null;
			}
		} catch (OutOfMemoryError ome) {
			ome.printStackTrace();
			// The error does not reach the engine; the flag makes the next request show the error
			// instead.
			outOfMemory = true;
			thumbnailBitmap = null;
			return null;
		}
	}

	@Override
	public void OnDrawGetPageThumbnail(int nPageNum) {
		
		String fileName = thumbnailDir + "/" + getThumbnailFileName(nPageNum);
		// A missing or unreadable file decodes to null and is skipped, so no grid cell is added
		// for that page.
		Bitmap thumbnail = BitmapFactory.decodeFile(fileName);
		if (thumbnail != null)
			thumbnails.add(thumbnail);
		
		// The next request is scheduled only while pages remain, the window is attached and no
		// page has been chosen.
		if (requestPage < totalPages) {
			if (attached && !pageSelected) {
				adapter.notifyDataSetChanged();
				removeAllMessages();
				requestNextThumbnail();
			}
		}
	}

	@Override
	public void OnDrawThumbnailBitmap(int nPageNum) {
		if (thumbnailBitmap != null)
			thumbnails.add(thumbnailBitmap);
		// Clearing the field keeps GetThumbnailBitmap's recycle path from freeing a bitmap the
		// grid now shows.
		thumbnailBitmap = null;
		
		if (requestPage < totalPages) {
			if (attached && !pageSelected) {
				adapter.notifyDataSetChanged();
				removeAllMessages();
				requestNextThumbnail();
			}
		}
	}
	
	// Pinch-out closes the page list.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_MASK strips the pointer index, so a second finger going down or up arrives as
		// POINTER_DOWN or POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        	downX = (int)event.getX();
        	downY = (int)event.getY();
        	touchMode = 1;
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
        	touchMode = 2;
        	currentDistance = getPinchDistance(event);
            lastDistance = getPinchDistance(event);
            break;

        case MotionEvent.ACTION_MOVE:
        	if(touchMode == 1) {
        		moveX = (int)event.getX();
	            moveY = (int)event.getY();
	            
	            // A single-finger move of more than 20 px on either axis only resets the reference
	            // point.
	            if(Math.abs(moveX-downX) > 20 || Math.abs(moveY-downY) > 20) {
	            	downX = moveX;
	            	downY = moveY;
	            }
        	}
        	else if(touchMode == 2) {
    			currentDistance =  getPinchDistance(event) ;
    			// Fingers 100 px apart that spread to 125 px pass the 20 px threshold and close
    			// the list; pinching inward by more than 20 px only resets the baseline.
    			if(currentDistance-lastDistance > 20) {			// zoom in
    				lastDistance = currentDistance;
    				finish();
    			}
    			else if(lastDistance-currentDistance > 20) {	// zoom out
    				lastDistance = currentDistance;
    			}
        	}
            break;

        case MotionEvent.ACTION_UP:
        	touchMode = 0;
            break;

        case MotionEvent.ACTION_POINTER_UP:
        	touchMode = 0;
            break;
		}
		// Returning the activity's own onTouchEvent result, normally false, leaves the event to
		// the grid for scrolling and taps.
		return super.onTouchEvent(event);
	}
	
	private float getPinchDistance(MotionEvent event) {
		// Straight-line distance between the first two pointers: offsets of 30 and 40 px give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}
}
