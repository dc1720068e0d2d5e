/*
 * Shows a small floating bar of text buttons next to a tapped point in a view. The caller sets the
 * touch point and the link, then calls scheduleShow. After 300 ms showMenu resets state and adds
 * the hyperlink button if a link is set. It then turns the touch point into global coordinates
 * and, if the point is inside the anchor's visible area, builds the buttons, sizes the window to
 * them, picks x and y around the anchor and shows it. A hide task dismisses the bar 2.5 s after it
 * is shown, and tapping the button opens the link.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;
import com.privenex.porting.B2BConfig;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.sdk.SdkSession;

public class PdfPopupMenu extends PopupWindow {
	/**
	 * buttonIds has this fixed size, and addButton ignores any button beyond it.
	 */
	private static final int MAX_BUTTONS = 10;
	private static final int BUTTON_HYPERLINK = 1;

	Activity activity = null;
	Rect anchorRect = new Rect(0, 0, 0, 0);
	View anchor = null;
	Rect visibleRect = new Rect(0, 0, 0, 0);
	LinearLayout buttonContainer = null;
	HorizontalScrollView scrollView = null;
	LinearLayout root = null;
	/**
	 * This is the number of valid entries at the front of buttonIds; reset sets it back to 0.
	 */
	int buttonCount = 0;
	/**
	 * Selects the vertical placement in layoutAndShow: 2 prefers below the anchor, any other value
	 * prefers above, and 1 also shrinks the gaps. reset sets it to 0.
	 */
	int position = 0;
	int[] buttonIds = new int[MAX_BUTTONS];
	Handler handler = null;
	Runnable hideTask = null;
	Runnable showTask = null;
	String	link = null;
	
	/**
	 * setTouchPoint sets both pairs to the tap point, so the anchor rectangle built from them has
	 * zero width and height.
	 */
	int touchX = 0;
	int touchY = 0;
	int anchorX = 0;
	int anchorY = 0;

	public PdfPopupMenu(Activity activity, View anchor)
	{
		super(activity);

		this.handler = new Handler();
		this.activity = activity;
		this.anchor = anchor;

		this.scrollView = new HorizontalScrollView(activity);
		this.scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.buttonContainer = new LinearLayout(activity);
		this.buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
		this.buttonContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		this.buttonContainer.setGravity(Gravity.CENTER);
		scrollView.addView(buttonContainer);

		this.root = new LinearLayout(activity);
		this.root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		root.addView(scrollView);
		setContentView(root);
		
		scrollView.setBackgroundResource(DrawableRes.popover_bg);
		// With a null window background, the popover drawable on the scroll view is the only
		// visible frame.
		setBackgroundDrawable(null);
		
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Because the window is outside-touchable, a touch outside it arrives as
				// ACTION_OUTSIDE and closes it. Returning false lets every touch carry on as
				// usual.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
					dismiss();
				return false;
			}
		});
		
		setOutsideTouchable(true);
		// The window is not focusable, so the view underneath keeps focus and input while the bar
		// is up.
		setFocusable(false);
	}

	private boolean containsButton(int buttonId)
	{
		for (int i = 0; i < buttonCount; i++)
		{
			if (buttonIds[i] == buttonId)
			{
				return true;
			}
		}
		return false;
	}

	private void layoutAndShow()
	{
		// Nothing is shown without buttons, or when the visible area is empty and leaves no room
		// to place the bar.
		if (buttonCount == 0) {
			return;
		}

		View view = anchor;
		Context context = view.getContext();
		float density = DisplayUtil.dpToPx(context, 1.0f);

		int width = visibleRect.width();
		int height = visibleRect.height();
		int top = visibleRect.top;
		int bottom = visibleRect.bottom;

		if(width == 0 && height == 0)
			return;
		
		// Sizes are given in dp and multiplied by the one-dp pixel factor. At a factor of 2.0 the
		// side padding is 14 px, the minimum button width 137 px, the divider 1 px and the button
		// height 78 px.
		int margin = (int) (7 * density);
		int minButtonWidth = (int) (68.5f * density);
		int dividerWidth = (int) (0.5f * density);
		
		View.OnClickListener listener= new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				onButtonClicked(v.getId());
			}
		};
		
		for (int i = 0; i < buttonCount; i++)
		{
			int buttonId = buttonIds[i];
			String label = getButtonLabel(buttonId);

			// A divider goes before every button except the first, so n buttons get n-1 dividers.
			if (i > 0) {
				View divider = new View(context);
				divider.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, LinearLayout.LayoutParams.MATCH_PARENT));
				divider.setBackgroundColor(activity.getResources().getColor(ColorRes.officeview_slideshow_popupmenu_color));
				buttonContainer.addView(divider);
			}

			TextView button = new TextView(context);
			// The button id doubles as its view id, which the shared click listener passes to
			// onButtonClicked.
			button.setId(buttonId);
			button.setText(label);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			button.setTextColor(activity.getResources().getColor(ColorRes.custom_dialog_text_color_default));
			
			button.setClickable(true);
			button.setBackgroundResource(DrawableRes.bg_pressed_selector);
			
			button.setPadding(margin, 0, margin, 0);
			button.setMinWidth(minButtonWidth);
			button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (39 * density)));
			button.setGravity(Gravity.CENTER);
			button.setClickable(true);
			button.setOnClickListener(listener);
			
			buttonContainer.addView(button);
		}

		// An unspecified measure gives the natural width of all the buttons. The scroll view's
		// padding is then added so the window fits its content exactly.
		buttonContainer.measure(0, 0);
		int contentWidth = buttonContainer.getMeasuredWidth();
		int contentHeight = buttonContainer.getMeasuredHeight();

		contentWidth += scrollView.getPaddingLeft() + scrollView.getPaddingRight();
		contentHeight += scrollView.getPaddingTop() + scrollView.getPaddingBottom();

		setHeight(contentHeight);
		setWidth(contentWidth);
		
		// Restrict rect to visible area
		if (anchorRect.top < top) {
			anchorRect.top = top;
		}
		
		// Left clamps to 0 and right to the visible width, while top and bottom clamp to the
		// visible rect's own edges.
		if (anchorRect.left < 0) {
			anchorRect.left = 0;
		}
		if (anchorRect.bottom > bottom) {
			anchorRect.bottom = bottom;
		}
		if (anchorRect.right > width) {
			anchorRect.right = width;
		}

		// Calculate position
		int actualWidth = getWidth();
		int actualHeight = getHeight();
		int anchorHeight = anchorRect.bottom - anchorRect.top;

		// x centres the bar on the anchor and is then kept inside 0..width. An anchor from 100 to
		// 120 with a 300-wide bar gives 110 - 150 = -40, which is clamped to 0.
		int x = (anchorRect.right + anchorRect.left) / 2 - (actualWidth / 2);

		if (x < 0) {
			x = 0;
		} else if (x + actualWidth > width) {
			x = width - actualWidth;
		}

		int left1 = x + 33; // left of left arrow
		int left2 = x + (actualWidth / 2); // left of middle arrow
		int left3 = x + actualWidth - 33; // left of right arrow

		int arrowPos = 0;

		float d1 = -1, d2 = -1, d3 = -1;

		if (left1 > anchorRect.left && left1 < anchorRect.right) {
			if ((left1 - anchorRect.left) > (anchorRect.right - left1)) {
				d1 = (float) (left1 - anchorRect.left) / (anchorRect.right - left1);
			} else {
				d1 = (float) (anchorRect.right - left1) / (left1 - anchorRect.left);
			}
		}
		if (left2 > anchorRect.left && left2 < anchorRect.right) {
			if ((left2 - anchorRect.left) > (anchorRect.right - left2)) {
				d2 = (float) (left2 - anchorRect.left) / (anchorRect.right - left2);
			} else {
				d2 = (float) (anchorRect.right - left2) / (left2 - anchorRect.left);
			}
		}
		if (left3 > anchorRect.left && left3 < anchorRect.right) {
			if ((left3 - anchorRect.left) > (anchorRect.right - left3)) {
				d3 = (float) (left3 - anchorRect.left) / (anchorRect.right - left3);
			} else {
				d3 = (float) (anchorRect.right - left3) / (left3 - anchorRect.left);
			}
		}

		if (d1 > 0) {
			if (d2 > 0) {
				if (d3 > 0) {
					if (d1 < d3) {
						if (d1 < d2) {
							arrowPos = 1;
						} else {
							arrowPos = 2;
						}
					} else {
						if (d3 < d2) {
							arrowPos = 3;
						} else {
							arrowPos = 2;
						}
					}
				} else {
					if (d1 < d2) {
						arrowPos = 1;
					} else {
						arrowPos = 2;
					}
				}
			} else {
				if (d3 > 0 && d1 >= d3) {
					arrowPos = 3;
				} else {
					arrowPos = 1;
				}
			}
		} else if (d2 > 0) {
			if (d3 > 0 && d3 < d2) {
				arrowPos = 3;
			} else {
				arrowPos = 2;
			}
		} else if (d3 > 0) {
			arrowPos = 3;
		} else {
			// Force
			int anchorCenter = (anchorRect.right + anchorRect.left) / 2;
			int d11 = Math.abs(left1 - anchorCenter);
			int d22 = Math.abs(left2 - anchorCenter);
			int d33 = Math.abs(left3 - anchorCenter);
		}

		// -1 means "not chosen" for y, y2 and y3; the final pick takes y, else y2, else y3.
		int y = -1;
		int y2 = -1;
		int y3 = -1;
		int paddingTop, paddingBottom;
		// These are pixel gaps between the anchor and the bar; position 1 shrinks the gap above to
		// 6.
		paddingTop = 25;
		paddingBottom = 25;

		if (position == 1) {
			paddingTop = 6;
		}

		// Position 2 tries below the anchor first, then centred on it, then just under its top,
		// and last above it, clamped to the visible top. An anchor taller than two thirds of the
		// visible height is centred straight away.
		if (position == 2) {
			y3 = anchorRect.bottom + paddingBottom;

			if (anchorHeight > ((float) height * 2) / 3) {
				y3 = -1;
				y = anchorRect.top + (anchorHeight / 2) - actualHeight / 2; // MIDDLE
			} else {
				if (y3 + actualHeight <= bottom) // BOTTOMLEFT
				{
					y = -1;
				} else {
					y = -1;
					y3 = anchorRect.top + (anchorHeight / 2) - actualHeight / 2;
					if (y3 + actualHeight > bottom) {
						y2 = anchorRect.top + paddingBottom;
						y3 = -1;
						if (y2 + actualHeight > bottom) // TOPRIGHT
						{
							y = anchorRect.top - paddingTop - actualHeight;
							y2 = -1;
							if (y < top) {
								y = top + paddingTop;
							}
						}
					}
				}
			}
		} else {
			// Otherwise the bar goes above the anchor first. If that crosses the visible top, it
			// goes below the anchor with a 27 px gap (31 for position 1) when it fits, and is
			// centred on the anchor when it does not. With anchor top 500, a bar 80 high and top
			// 0: y2 = 500 - 25 - 80 = 395, which is used.
			y2 = anchorRect.top - paddingTop - actualHeight;
			if (anchorHeight > ((float) height * 2) / 3) {
				y2 = -1;
				y3 = anchorRect.top + (anchorHeight / 2) - actualHeight / 2; // MIDDLE
			} else {
				if (y2 >= top) {
					y = y2;
				} else {
					int v = anchorRect.bottom + 27;
					if (position == 1) {
						v = v + 4;
					}

					if (v + actualHeight <= bottom) // BOTTOMLEFT
					{
						y = -1;
						y2 = v;// used below for selecting y
					} else {
						y2 = -1;
						y3 = anchorRect.top + (anchorHeight / 2) - actualHeight / 2; // MIDDLE
					}
				}
			}
		}
		if (y == -1) {
			if (y2 != -1) // [if y=-1 , y2 != -1](ATOP or ABOTTOM) and [if y=-1,y2=-1,y3!=1] (AMiddle)
				y = y2;
			else
				y = y3;
		}
		// x and y are in the same global coordinates that anchorRect was built in.
		this.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);

		// The hide task is created and posted once; later shows only restart its 2.5 s countdown.
		if (hideTask == null) {
			hideTask = new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			};
			handler.postDelayed(hideTask, 2500);
		} else {
			rescheduleHide();
		}
	}

	public void setTouchPoint(int x, int y) {
		touchX = x;
		touchY = y;
		
		anchorX = x;
		anchorY = y;
	}
	
	public void scheduleShow() {
		// Without an anchor or an activity there is nothing to show the bar on.
		if (anchor == null || activity == null) {
			return;
		}

		// A bar already on screen is closed first and its pending show and hide tasks are
		// cancelled, so each tap starts from a fresh layout.
		if (isShowing()) { // already showing
			if (showTask != null) {
				handler.removeCallbacks(showTask);
			}
			if (hideTask != null) {
				handler.removeCallbacks(hideTask);
			}
			dismiss();
		}

		// A repeat call within 300 ms cancels the earlier pending show. Since showMenu reads the
		// touch point and link only when it runs, only the latest values are used.
		if (showTask == null) {
			showTask = new Runnable() {
				@Override
				public void run() {
					showMenu();
				}
			};
			handler.postDelayed(showTask, 300);
		} else {
			handler.removeCallbacks(showTask);
			if (hideTask != null) {
				handler.removeCallbacks(hideTask);
			}
			handler.postDelayed(showTask, 300);
		}
	}

	public void showMenu()
	{
		// Clears buttons and views left over from a previous show before anything new is added.
		reset();
		
		if(this.link != null) {
			addButton(BUTTON_HYPERLINK);
			
			// The touch point is in anchor-view coordinates. updateAnchorBounds offsets it by the
			// view's global position and returns false when it falls outside the visible part, in
			// which case nothing is shown.
			if (updateAnchorBounds(touchX, touchY, anchorX, anchorY)) {
				layoutAndShow();
			}
		}
	}
	
	@Override
	public void dismiss() {
		// reset runs on every dismiss, including the outside-touch and timed-hide paths, so the
		// button views are removed whenever the bar closes.
		reset();
		super.dismiss();
	}

	private void rescheduleHide() {
		if (hideTask != null) {
			handler.removeCallbacks(hideTask);
			handler.postDelayed(hideTask, 2500);
		}
	}
	
	public void setLink(String link) {
	    this.link = link;
	}
	
	private boolean updateAnchorBounds(int left, int top, int right, int bottom) {
		Rect rect = new Rect();
		Point point = new Point();

		// getGlobalVisibleRect returns false when no part of the anchor is visible; point receives
		// the global offset used to shift the view-local coordinates.
		if (anchor.getGlobalVisibleRect(rect, point)) {
			anchorRect.left = point.x + left;
			anchorRect.top = point.y + top;
			anchorRect.right = point.x + right;
			anchorRect.bottom = point.y + bottom;
		} else {
			return false;
		}

		// layoutAndShow uses this rect's width, height, top and bottom as the placement bounds.
		visibleRect.set(rect);

		// Check if anchor rect is visible
		if (anchorRect.right <= rect.left || anchorRect.left >= rect.right || anchorRect.top >= rect.bottom || anchorRect.bottom <= rect.top) {
			return false;
		}

		return true;
	}
	
	private String getButtonLabel(int buttonId)
	{
		Resources resources = anchor.getContext().getResources();
		switch (buttonId) {
		case BUTTON_HYPERLINK:
			return resources.getString(StringRes.dm_run_hyperlink);
		}
		// Unknown ids get an empty label.
		return "";
	}
	
	private void addButton(int buttonId)
	{
		// A full array or an id already present is ignored, so each id appears at most once.
		if (buttonCount == MAX_BUTTONS) {
			return;
		}
		
		if (containsButton(buttonId)) {
		    return;
		}
            
		buttonIds[buttonCount] = buttonId;
		buttonCount++;
	}
	
	public void reset()
	{
		position = 0;
		anchorRect.left = anchorRect.top = anchorRect.right = anchorRect.bottom = 0;
		buttonCount = 0;
		buttonContainer.removeAllViews();
	}
	
	protected void onButtonClicked(int buttonId) {
		// Only the hyperlink button does anything, and only when the note feature flag is on.
		// Other buttons, or a flag that is off, go straight on to dismiss.
		if (buttonId == BUTTON_HYPERLINK && FeatureFlags.isNoteEnabled()) {
		    if (this.link == null) {
		        return;
		    }
		    
		    // A link handler supplied through the SDK config takes every link. Otherwise only
		    // http, https and mailto links are opened, and other schemes are left alone.
		    if (B2BConfig.hasLinkHandler()) {
		        SdkSession.getInstance().getConfig().linkHandler.openLink(this.link);
		    } else {
    		    String urlLowerCase = this.link.toLowerCase();
                if ( urlLowerCase.startsWith("http://") ||
                        urlLowerCase.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(this.link));
                    // The link is cleared before the activity starts, so it is not opened again
                    // until setLink is called with a new one.
                    this.link = null;
                    this.activity.startActivity(intent);
                } else if(this.link.startsWith("mailto:")) {
    		        Intent intent = new Intent(Intent.ACTION_SENDTO);
    		        intent.setData(Uri.parse(this.link));
                    this.link = null;
    		        // A missing mail app is caught here, so the tap still goes on to dismiss the
    		        // bar.
    		        try {
    		            this.activity.startActivity(intent);
    		        } catch (ActivityNotFoundException e) {
    		            // No app can handle this link; just close the popup.
    		        }
    		    }
		    }
		}
		
		dismiss();
	}
}
