/*
 * Grid adapter that fills itself with style preview bitmaps rendered by the document engine. The
 * constructor registers the adapter as the engine's thumbnail listener, then requests one preview
 * per index. Each bitmap the engine hands back or asks for is appended to a synchronized list, so
 * getCount grows as callbacks arrive and items keep arrival order rather than thumbnail index.
 * getView shows the list entry for its position, and resizes the image when the thumbnail type is
 * 2.
 */
package com.privenex.polarisoffice6.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.custom.ExpandableGridView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import app.log.AppLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditPanelFrameStyleAdapter extends BaseAdapter implements EvListener.ShapeStyleThumbnailListener {

	private List<Bitmap> thumbnails = Collections.synchronizedList(new ArrayList<Bitmap>());
	private Context context;
	private GUIStyleInfo.StyleType styleType;
	private int thumbnailType;
	
	public EditPanelFrameStyleAdapter(Context context, int nType, GUIStyleInfo.StyleType styleType)
	{
		// Registered before any load request, so previews produced during the loop below are
		// received.
		EvInterface.getInterface().ISetShapeStyleThumbnailListener(this);
		EV.THUMBNAIL_DATA data = EvInterface.getInterface().EV().getThumbnailData();

		this.context = context;
		this.styleType = styleType;
		this.thumbnailType = nType;

		data.eThumbnailType = nType;
		data.nThemeFormatSchemeType = EvInterface.getInterface().IGetThemeFormat();
		// Type 1 requests 42 shape previews; any other type requests 21 line previews.
		if(nType == 1)
			data.nThumbnailCnt = STYLE.SHAPE.COUNT();
		else
			data.nThumbnailCnt = STYLE.LINE.COUNT();
		
		data.nThumbnailDpi = this.context.getResources().getDisplayMetrics().densityDpi;
		// One data structure is reused for every request, with only nThumbnailIdx changing.
		for (int i = 0; i < data.nThumbnailCnt; i++)
		{
			data.nThumbnailIdx = i;
			EvInterface.getInterface().ILoadThumbnailPreview(data);
		}
	}

	@Override
	public void OnDrawPreviewThumbnail(int nEventType, int nThumbnailIdx, int nWidth, int nHeight, Bitmap.Config eConfig, int nRowbytes, byte[] buffer) {
		
		Bitmap bm = null;
		// A zero dimension or a failed allocation drops this thumbnail without adding anything to
		// the list.
		if (nWidth != 0 && nHeight != 0)
		{
			try
			{
				bm = Bitmap.createBitmap(nWidth, nHeight, eConfig);
			}
			catch (OutOfMemoryError oome)
			{
				return ;
			}
		}
		
		if (buffer == null || bm == null)
			return ;

		// The buffer must hold at least the bitmap's pixel bytes, or copyPixelsFromBuffer throws.
		bm.copyPixelsFromBuffer(ByteBuffer.wrap(buffer));
		AppLog.logInfo("StyleThumbnailManager","nThumbnailIdx " + nThumbnailIdx + "  nEventType " + nEventType );
		thumbnails.add(bm);
	}
	
	@Override
	public Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nWidth, int nHeight) {
		// Hands the engine an empty RGB_565 bitmap to draw into, and lists it immediately as an
		// item.
		Bitmap retBmp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
		thumbnails.add(retBmp);
		return retBmp;
	}
	
	@Override
	public int getCount() {
		return thumbnails.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(LayoutRes.panel_edit_style_item, null);
			convertView.setBackgroundResource(GUIStyleInfo.getPanelItemBgSelector(styleType));
		}
		
		final ImageView image = (ImageView) convertView.findViewById(IdRes.style);
		// A new one-shot listener is added on every bind and removes itself after its first layout
		// pass.
		image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				/*
				 *  thumbnailType 2일 경우 ImageView의 높이를 재조절 한다.
				 */
				if (parent instanceof ExpandableGridView && thumbnailType == 2) {
					ViewGroup.LayoutParams param = image.getLayoutParams();
					// Height becomes the column width plus two vertical spacings, for example 120
					// + 2*8 = 136.
					param.height = ((ExpandableGridView)parent).getColumnWidth() + (((ExpandableGridView)parent).getVerticalSpacing() * 2);
					image.setLayoutParams(param);
				}
				
				image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		
		image.setImageBitmap(thumbnails.get(position));
		
		return convertView;
	}
	
	/**
	 * Preview counts per style set; only SHAPE and LINE are read in this class.
	 */
	enum STYLE { 
		SHAPE(42),
		LINE(21),
		TABLE_WORD(105),
		TABLE_SLIDE(74),
		TABLE_COMMON(24); 
		
		private final int cnt; 
		STYLE(int count) { 
			cnt = count; 
		} 
		public int COUNT() { 
			return this.cnt; 
		} 
	} 
}
