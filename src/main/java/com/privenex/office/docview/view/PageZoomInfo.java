/*
 * Shows an overlay in the activity's pageinfo frame with either the current and total page or the
 * zoom percent, read from the engine config. classifyPage maps an engine page type to a view mode
 * (0 none, 1 pages, 2 zoom) through a policy picked in the constructor. setViewMode queues a show
 * or hide message and scheduleTextUpdate queues a text refresh, all handled by one Handler.
 */
package com.privenex.office.docview.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class PageZoomInfo {
	
	// view mode: 0 = none, 1 = page info, 2 = zoom percent
	private abstract class PageInfoPolicy {
		public abstract int classifyPage(int pageType);
	}
	
	/**
	 * For example, page type 27 gives 1, 16 gives 2, and an unlisted type such as 3 gives 0.
	 */
	private class FixedPagePolicy extends PageInfoPolicy {

		@Override
		public int classifyPage(int pageType) {
			switch (pageType) {
				case 2: 
				case 5: 
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 27:
				case 61:
				case 284:
					return 1;
				case 14:
				case 16:
				case 17:
				case 18:
				case 19:
					return 2;
			}
			
		    return 0;
		}
	}
	
	/**
	 * Only the zoom cases remain, so types such as 2, which give 1 under the fixed policy, give 0
	 * here.
	 */
	private class ReflowPagePolicy extends PageInfoPolicy {

		@Override
		public int classifyPage(int pageType) {
			switch (pageType)
			{
				case 14:
				case 16:
				case 17:
				case 18:
				case 19:
					return 2;
				default:
					return 0;
			}
			
		}
	}
	
	private Activity activity;
	private LinearLayout pageInfoLayout;
	private FrameLayout container;
	private TextView currentPageView;
	private TextView totalPageView;
	private TextView zoomPercentView;
	
	/**
	 * Either flag makes the next setViewMode hide the overlay; that call clears both, so each flag
	 * affects a single call.
	 */
	private boolean zoomSuppressed;
	private boolean scrollSuppressed;
	
	private PageInfoPolicy policy;
	
	private int viewMode = 0;
	
	/**
	 * Codes: 0 hides, 1 refreshes the text then shows, 2 only refreshes the text. It is built with
	 * no looper argument, so it runs on the thread that constructed this object.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: // hide
				setLayoutVisibility(View.INVISIBLE);
				break;
				
			case 1: // show
				updateText();
				setLayoutVisibility(View.VISIBLE);
				break;
				
			case 2: // update text
				updateText();
				break;
			}
		};
	};
	
	public PageZoomInfo(Activity activity, int policytype) {
		this.activity = activity;
		container = (FrameLayout)activity.findViewById(IdRes.pageinfo);
		this.activity.getLayoutInflater().inflate(LayoutRes.page_zoom_info, this.container);
		
		this.pageInfoLayout = (LinearLayout)this.container.findViewById(IdRes.page_info);
		this.currentPageView = (TextView) this.container.findViewById(IdRes.current_page);
		this.totalPageView = (TextView) this.container.findViewById(IdRes.total_page);
		
		this.zoomPercentView = (TextView) this.container.findViewById(IdRes.zoom_percent);
		
		if (policytype == 2) {
			policy = new ReflowPagePolicy();
		}
		else {
			policy = new FixedPagePolicy();
		}
	}
	
	private void updateText() {
		// Stops once the activity is going away, since a queued message can still arrive after
		// that.
		if ( activity != null && (activity.isDestroyed() || activity.isFinishing()) ) {
			return; // do nothing if activity is finishing
		}
		
		final EV.CONFIG_INFO configInfo = EvInterface.getInterface().IGetConfig();
		int curPage = configInfo.nCurPage;
		int totalPage = configInfo.nTotalPages;
		
		// Zero or negative page values leave both views unchanged, even in zoom mode.
		if (curPage <= 0 || totalPage <= 0) {
			return; // do nothing if bad input.
		}
		
		switch (this.viewMode) {
		case 1:
			{
				// check
				String cur = Integer.toString(curPage) + "/";
				if (!this.currentPageView.getText().toString().equalsIgnoreCase(cur)) {
					this.currentPageView.setText(cur);
				}
				
				// check
				String total = Integer.toString(totalPage);
				if (!this.totalPageView.getText().toString().equalsIgnoreCase(total)) {
					this.totalPageView.setText(total);
				}
				
				// visibility 
				if (this.zoomPercentView.getVisibility() != View.GONE) {
					this.zoomPercentView.setVisibility(View.GONE);
				}
				
				// visibility
				if (this.pageInfoLayout.getVisibility() != View.VISIBLE) {
					this.pageInfoLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
			
			case 2:
			{
				// get zoom percent
				int zoom = configInfo.nZoomRatio / 100;
				
				// check
				String cur = Integer.toString(zoom) + "%";
				if (!this.zoomPercentView.getText().toString().equalsIgnoreCase(cur)) {
					this.zoomPercentView.setText(cur);
				}
				
				// visibility 
				if (this.pageInfoLayout.getVisibility() != View.GONE) {
					this.pageInfoLayout.setVisibility(View.GONE);
				}
				
				// visibility
				if (this.zoomPercentView.getVisibility() != View.VISIBLE) {
					this.zoomPercentView.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}
	
	public void setZoomSuppressed(boolean zoomSuppressed) {
		this.zoomSuppressed = zoomSuppressed;
	}
	
	public void setScrollSuppressed(boolean scrollSuppressed) {
		this.scrollSuppressed = scrollSuppressed;
	}
	
	public void scheduleTextUpdate() {
		// Removing any pending refresh first leaves at most one queued; nothing is queued while
		// the mode is 0.
		this.handler.removeMessages(2);

		if (this.viewMode != 0) {
			this.handler.sendEmptyMessage(2);
		}
	}
	
	public void release() {
		// Drops queued messages so none runs after the container is emptied and cleared.
		handler.removeCallbacksAndMessages(null);
		container.removeAllViews();
		container = null;
	}
	
	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
		
		try {
			handler.removeMessages(1);
			handler.removeMessages(0);
	
			// Hides when the mode is 0 or a suppression flag is set; otherwise shows, which also
			// refreshes the text.
			if (this.viewMode == 0 || this.zoomSuppressed || this.scrollSuppressed) {
				handler.sendEmptyMessage(0);
				this.zoomSuppressed = false;
				this.scrollSuppressed = false;
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (NullPointerException e) {}
	}
	
	public int classifyPage(int pageType) {
		return this.policy.classifyPage(pageType);
	}
	
	private void setLayoutVisibility(final int visibility) {
		try {
			// The Runnable runs on the UI thread, possibly after release, hence the null check on
			// container inside it.
			container.post(new Runnable() {
				@Override
				public void run() {
					if (container != null) {
						if (container.getVisibility() != visibility) {
							container.setVisibility(visibility);
							
							if (container != null) {
								container.requestLayout();
							}
						}
					}
				}
			});
		} catch (NullPointerException e) {
			
		}
		
	}
}
