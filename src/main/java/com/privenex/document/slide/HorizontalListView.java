/*
 * Lays out items side by side from one pixel offset, scrollOffset, and rebuilds the attached
 * children on every layout pass. The width of item 0, measured once into itemWidth, stands for
 * every item in the offset math, so the first visible position is scrollOffset / itemWidth. Drags
 * shift the offset directly; flings run a Scroller that computeScroll steps once per frame. Taps
 * and long presses hit-test the attached children. The scroll listener hears onScroll after each
 * layout and changes between idle, touch scroll and fling, always with a null view argument.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A list of slide thumbnails laid out left to right and scrolled sideways (the portrait slide
 * manager). Items are the adapter's views side by side, each as wide as it measures; only the
 * visible ones are attached.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter adapter;
	private int firstPosition = 0;
	/**
	 * Pixels scrolled past the left edge of item 0, kept within 0 to getMaxScroll() by
	 * clampScroll.
	 */
	private int scrollOffset = 0;
	private int selectedPosition = INVALID_POSITION;
	/**
	 * Zero means not yet measured; the next layout pass measures item 0 and stores its width here.
	 */
	private int itemWidth = 0;
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private boolean masterMode = false;
	private boolean landscapePaper = false;
	private AbsListView.OnScrollListener scrollListener;
	/**
	 * Detached views offered to the adapter as convertView, only within one layout pass.
	 */
	private final ArrayList<View> recycled = new ArrayList<View>();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Old views are dropped so none is handed back to the adapter after invalidation.
			recycled.clear();
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling so the list halts under the finger.
				if (!scroller.isFinished())
					scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				// distanceX is the previous x minus the current x, so dragging left gives a
				// positive dx and scrolls towards the end.
				scrollHorizontallyBy((int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				// The velocity is negated because a leftward fling has negative velocityX but must
				// raise the offset; computeScroll reads each step.
				scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, getMaxScroll(), 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int position = pointToPosition((int) e.getX(), (int) e.getY());
				if (position != INVALID_POSITION) {
					// Children hold positions from firstPosition onward, so the child index is the
					// offset from it.
					View child = getChildAt(position - firstPosition);
					performItemClick(child, position, adapter.getItemId(position));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int position = pointToPosition((int) e.getX(), (int) e.getY());
				if (position != INVALID_POSITION && getOnItemLongClickListener() != null) {
					View child = getChildAt(position - firstPosition);
					getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, child, position, adapter.getItemId(position));
				}
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(dataObserver);
		adapter = newAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(dataObserver);
		// A new adapter starts at item 0, and its item width is measured anew.
		recycled.clear();
		removeAllViewsInLayout();
		firstPosition = 0;
		scrollOffset = 0;
		itemWidth = 0;
		requestLayout();
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	/** Master mode and the master options change the item views, so the list is laid out anew. */
	public void setLayoutMode(boolean masterMode, boolean masterOptionEnabled, boolean animate) {
		this.masterMode = masterMode;
		// Clearing itemWidth makes the next layout measure the changed item views.
		resetItems();
	}

	/** The items change shape with the paper direction (landscape slides are wider). */
	public void updateItemLayout(boolean masterMode, boolean landscapePaper, boolean animate) {
		this.masterMode = masterMode;
		this.landscapePaper = landscapePaper;
		resetItems();
	}

	public boolean isMasterMode() {
		return masterMode;
	}

	public boolean isLandscapePaper() {
		return landscapePaper;
	}

	private void resetItems() {
		recycled.clear();
		removeAllViewsInLayout();
		itemWidth = 0;
		requestLayout();
	}

	@Override
	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public View getSelectedView() {
		if (selectedPosition == INVALID_POSITION)
			return null;
		return getChildAt(selectedPosition - firstPosition);
	}

	@Override
	public void setSelection(int position) {
		setSelectedItem(position);
	}

	/** Marks the item as selected and scrolls it into view. */
	public void setSelectedItem(int position) {
		selectedPosition = position;
		// Before the first layout itemWidth is 0, so only the selection is stored. With itemWidth
		// 100, scrollOffset 250 and width 300: position 2 gives left -50 and scrolls to 200;
		// position 6 gives left 350, past the edge, and scrolls to 600 - 200 = 400.
		if (position != INVALID_POSITION && itemWidth > 0) {
			int left = position * itemWidth - scrollOffset;
			if (left < 0)
				setSelectionFromLeft(position, 0);
			else if (left + itemWidth > getWidth())
				setSelectionFromLeft(position, Math.max(0, getWidth() - itemWidth));
		}
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(firstPosition + i == selectedPosition);
		requestLayout();
	}

	/** Scrolls so that the item at position starts x pixels from the left edge. */
	public void setSelectionFromLeft(int position, int x) {
		if (!scroller.isFinished())
			scroller.forceFinished(true);
		scrollOffset = clampScroll(position * itemWidth - x);
		requestLayout();
	}

	/** Scrolls the list by dx pixels (positive moves towards the end). */
	public void scrollHorizontallyBy(int dx) {
		int newOffset = clampScroll(scrollOffset + dx);
		// At either end the clamped offset does not change, and no layout is requested.
		if (newOffset == scrollOffset)
			return;
		scrollOffset = newOffset;
		requestLayout();
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		// With no children this returns firstPosition - 1.
		return firstPosition + getChildCount() - 1;
	}

	public int pointToPosition(int x, int y) {
		Rect frame = new Rect();
		// Walks from the last child so a later child drawn over an earlier one wins; only visible,
		// attached children can match.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.getHitRect(frame);
				if (frame.contains(x, y))
					return firstPosition + i;
			}
		}
		return INVALID_POSITION;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// A fling still running keeps its state; computeScroll sets idle when it ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished())
			setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		return handled || super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		// Each scroller step moves the offset, relays out and asks for another frame.
		if (scroller.computeScrollOffset()) {
			scrollOffset = clampScroll(scroller.getCurrX());
			requestLayout();
			postInvalidateOnAnimation();
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		layoutChildren();
	}

	private void layoutChildren() {
		// Every attached child is offered for reuse, then the visible range is rebuilt from
		// scratch.
		for (int i = 0; i < getChildCount(); i++)
			recycled.add(getChildAt(i));
		removeAllViewsInLayout();
		int count = getCount();
		if (count == 0) {
			firstPosition = 0;
			return;
		}
		if (itemWidth <= 0) {
			View first = obtainView(0);
			measureChild(first);
			// At least 1, so the division below never divides by zero; the measured view goes back
			// for reuse.
			itemWidth = Math.max(1, first.getMeasuredWidth());
			recycled.add(first);
		}
		scrollOffset = clampScroll(scrollOffset);
		// With itemWidth 100 and offset 250, firstPosition is 2 and x starts at -50, so item 2 is
		// clipped by 50 pixels on the left.
		firstPosition = Math.min(count - 1, scrollOffset / itemWidth);
		int x = firstPosition * itemWidth - scrollOffset;
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Stops once the next item would start at or past the right edge.
		for (int position = firstPosition; position < count && x < getWidth(); position++) {
			View child = obtainView(position);
			addViewInLayout(child, -1, child.getLayoutParams(), true);
			measureChild(child);
			// Centres the child in the padded height; a taller child is pinned to the top padding.
			int top = getPaddingTop() + Math.max(0, (height - child.getMeasuredHeight()) / 2);
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			child.setSelected(position == selectedPosition);
			x += child.getMeasuredWidth();
		}
		// Views not reused in this pass are dropped.
		recycled.clear();
		if (scrollListener != null)
			scrollListener.onScroll(null, firstPosition, getChildCount(), count);
		invalidate();
	}

	private View obtainView(int position) {
		View convertView = null;
		// Reuse is limited to a single view type because the type of each recycled view is not
		// tracked.
		if (adapter.getViewTypeCount() == 1 && !recycled.isEmpty())
			convertView = recycled.remove(recycled.size() - 1);
		View child = adapter.getView(position, convertView, this);
		if (child.getLayoutParams() == null)
			child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		return child;
	}

	private void measureChild(View child) {
		LayoutParams params = child.getLayoutParams();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Width is exact when the params give a positive width, otherwise unconstrained; height is
		// exact, else at most the padded height, or unconstrained before the list has a height.
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(Math.max(0, height), height > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	private int getMaxScroll() {
		// With 10 items 100 wide in a 300-pixel view the maximum offset is 700; shorter content
		// gives 0.
		return Math.max(0, getCount() * itemWidth - getWidth());
	}

	private int clampScroll(int offset) {
		return Math.max(0, Math.min(offset, getMaxScroll()));
	}

	private void setScrollState(int state) {
		// The listener hears only real state changes.
		if (state == scrollState)
			return;
		scrollState = state;
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(null, state);
	}
}
