/*
 * Vertical scroll container for an edit panel split into as many as five sections. It keeps a
 * section radio button in step with the scroll position and snaps to section tops. Each scroll
 * change checks the button of the section with the most visible height, records the offset and the
 * largest step, and restarts a 300 ms settle timer; when the timer fires with the view still, a
 * nearby section top is snapped to. Flings go through a gesture detector that jumps to the
 * adjacent registered panel instead of scrolling freely. initListeners must run before any scroll
 * or generic motion event, since it creates the detector and handler those paths use.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

public class EditPanelBodyScrollView extends ScrollView
{
	/**
	 * Section buttons and header texts share an index from 0 to 4. A slot counts as a section only
	 * when its button is non-null, and its text's top marks where that section starts.
	 */
	private RadioButton[] radioButtons = new RadioButton[5];
	private TextView[] textViews = new TextView[5];
	/**
	 * Fling targets, held in the order addPanelView received them; only the first panelViewCount
	 * slots are used.
	 */
	private View[] panelViews = new View[10];
	/**
	 * Scroll offset at the last scroll change, which the settle runnable compares with the current
	 * offset to tell whether scrolling has stopped.
	 */
	private int lastScrollY = 0;
	/**
	 * Largest signed per-callback step since the last settle: steps of 120 then 10 keep 120. Its
	 * sign gives the snapping direction.
	 */
	private int scrollDelta = 0;
	private Handler handler = null;
	private Runnable settleRunnable = null;
	private GestureDetector.SimpleOnGestureListener gestureListener = null;
	private GestureDetector gestureDetector = null;
	private View.OnTouchListener touchListener = null;
	/**
	 * Once disableFling sets this, flings fall through to normal ScrollView behaviour, and nothing
	 * here sets it back.
	 */
	private boolean flingDisabled = false;
	
	private int panelViewCount = 0;
	
	public EditPanelBodyScrollView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initViews();
	}
	
	public EditPanelBodyScrollView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initViews();
	}
	
	public EditPanelBodyScrollView(Context context) 
	{
		super(context);
		initViews();
	}
	
	/**
	 * Returns the lowest index whose button exists and is checked, or -1 when there is no such
	 * button.
	 */
	public int getLeftSelectedButton()
	{
		int selected = -1;
		
		for (int i = 0; i < radioButtons.length; i++)
		{
			if (radioButtons[i] != null && radioButtons[i].isChecked())
			{
				selected = i;
				break;
			}
		}
		
		return selected;
	}
	
	/**
	 * Offers the event to the fling detector first, and reports every event as consumed whether or
	 * not the detector used it.
	 */
	public boolean onGenericMotionEvent(MotionEvent event) 
	{
		if (gestureDetector.onTouchEvent(event)) 
		{
			return true;
		} 
		else 
		{
			super.onGenericMotionEvent(event);
			return true;
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// Keeps whichever step has the larger magnitude; the settle runnable resets it to zero
		// once scrolling stops.
		if (Math.abs(t - oldt) > Math.abs(scrollDelta))
			scrollDelta = t - oldt;

		RadioButton selected = null;

		// 아래 코드는 RadioButton을 변경하기 위한 코드입니다. 
		if (oldt != t)
		{
			int[] top = new int[5];
			int[] bottom = new int[5];
			int[] visibleSize = new int[5];
			// Height of the scrolled content. The last section's bottom, and any absent trailing
			// slot, collapse to this value.
			int size = getChildAt(0).getHeight();
			int height = getHeight();
			int first = -1;
			int last = -1;

			// 0. 각 기능의 Top 위치 구하기
			for (int i = 4; i >= 0; i--)
			{
				// Walking from index 4 down lets each section take the next one's top as its
				// bottom. An absent slot gets zero height at the next top, so a gap never claims
				// visible area. first ends as the highest present index and last as the lowest.
				if (radioButtons[i] != null)
				{
					if (first == -1)
					{
						first = i;
					}

					top[i] = textViews[i].getTop();

					if (i == 4)
						bottom[i] = size;
					else
						bottom[i] = top[i + 1];

					last = i;
				}
				else
				{
					if (i == 4)
					{
						top[i] = size;
						bottom[i] = size;
					}
					else
					{
						top[i] = top[i + 1];
						bottom[i] = top[i + 1];
					}
				}
			}

			// 1. 각각의 화면 사이즈
			for (int i = 0; i < 5; i++)
			{
				// visibleSize is the overlap of [top, bottom] with the viewport [t, t+height]. For
				// example, with height 800 and t 500, a section spanning 300 to 900 shows 900-500
				// = 400.
				if (top[i] == bottom[i])
				{
					visibleSize[i] = 0;
				}
				else if (bottom[i] < t)
				{
					visibleSize[i] = 0;
				}
				else if (top[i] > t+height)
				{
					visibleSize[i] = 0;
				}
				else
				{
					if( top[i] < t)
					{
						if (bottom[i] < t+height)
						{
							visibleSize[i] = bottom[i]-t;
						}
						else
						{
							visibleSize[i] = height;
						}
					}
					else
					{
						if (bottom[i] < t+height)
						{
							visibleSize[i] = bottom[i]-top[i];
						}
						else
						{
							visibleSize[i] = (t+height)-top[i];	
						}
					}
				}
			}

			// 2. 가장 큰 화면 사이즈를 가진 놈 찾기
			int max = 0;
			int idx = -1;
			for (int i = 0; i < 5; i++)
			{
				// The strict comparison keeps the lower index on a tie, and leaves idx at -1 when
				// nothing is visible.
				if (visibleSize[i] > max)
				{
					idx = i;
					max = visibleSize[i];
				}
			}

			// 3. 맨 위에서는 가장 위의 항목, 맨 아래에서는 가장 아래의 항목을 선택
			if (t <= 0)
				idx = last;
			else if (t >= size - height)
				idx = first;
			
			// Before this test idx is overridden at the ends: t at or below 0 picks the lowest
			// present index, and t at or past size-height picks the highest. This lets the end
			// sections be chosen even when another visible section is larger.
			if (idx != -1)
				selected = radioButtons[idx];
		}

		if (selected != null)
			selected.setChecked(true);

		lastScrollY = t;

		// Removing the callback before reposting debounces the settle check, so it fires only 300
		// ms after the last scroll change.
		handler.removeCallbacks(settleRunnable);
		handler.postDelayed(settleRunnable, 300);

		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	private void initViews()
	{
		gestureListener = new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				if (flingDisabled)
				{
					return super.onFling(e1, e2, velocityX, velocityY);
				}
				
				// A positive velocityY is passed as isDown. With no target index or an empty slot,
				// the fling falls back to normal scrolling.
				int nextIdx = findAdjacentIndex(velocityY > 0);
				if (nextIdx != -1 && panelViews[nextIdx] != null)
				{
					int scrollY = getScrollY();

					// screen location
					int[] displayY = new int[2];
					// This view's screen top minus scrollY is where content y 0 sits on screen,
					// and a panel's screen y minus that value is its y in the content. For
					// example, a view at 200 with scrollY 300 gives -100, so a panel on screen at
					// 450 lies at 550.
					getLocationOnScreen(displayY);
					displayY[1] = displayY[1] - scrollY;

					// next view location
					int[] nextY = new int[2];
					panelViews[nextIdx].getLocationOnScreen(nextY);
					nextY[1] = nextY[1] - displayY[1];
					
					smoothScrollTo(0, nextY[1]);
					return true;
				} 
				else
				{
					return super.onFling(e1, e2, velocityX, velocityY);	
				}
			}
		};

		setVerticalFadingEdgeEnabled(false);
		
		radioButtons[0] = null;
		textViews[0] = null;
		
		radioButtons[1] = null;
		textViews[1] = null;
		
		radioButtons[2] = null;
		textViews[2] = null;
		
		radioButtons[3] = null;
		textViews[3] = null;
		
		radioButtons[4] = null;
		textViews[4] = null;
		
		OnClickListener clickListener = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		};
		
		for (int idx = 0; idx < panelViews.length; idx++)
			panelViews[idx] = null;
	}
	
	public void scrollToView(View v)
	{
		// getTop is measured within v's parent, so the scroll lands on v only when that parent is
		// the content child at offset 0.
		smoothScrollTo(0, v.getTop());
	}
	
	/** Back to the first section, at the top. */
	public void resetPosition()
	{
		scrollTo(0, 0);
	}

	public void disableFling()
	{
		flingDisabled = true;
	}

	public void release()
	{
		// Cancels a pending settle check before dropping the handler, so the runnable cannot run
		// after release.
		if(handler !=null){
			handler.removeCallbacks(settleRunnable);
			settleRunnable = null;
			handler = null;
		}
		setOnTouchListener(null);
		touchListener = null;
		gestureListener = null;
		gestureDetector = null;
		
		if(radioButtons[0] !=null)	radioButtons[0].setOnClickListener(null);
		if(radioButtons[1] !=null)	radioButtons[1].setOnClickListener(null);
		if(radioButtons[2] !=null)	radioButtons[2].setOnClickListener(null);
		if(radioButtons[3] !=null)	radioButtons[3].setOnClickListener(null);
		if(radioButtons[4] !=null)	radioButtons[4].setOnClickListener(null);
		
		radioButtons = null;
		textViews = null;
		panelViews = null;
	}
	
	public void initListeners()
	{
		// Built here rather than in initViews, so gestureDetector and handler stay null until this
		// method runs.
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		touchListener = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return gestureDetector.onTouchEvent(event);
			}
		};
		setOnTouchListener(touchListener);
		
		handler = new Handler();
		settleRunnable = new Runnable()
		{
			@Override
			public void run() 
			{
				// An unchanged offset means scrolling has stopped. Otherwise the check does
				// nothing and scrollDelta is kept for the next check.
				if (lastScrollY == getScrollY()) 
				{
					// 멈췄습니다
					if (scrollDelta > 50) 
					{
						// down 방향 이동.. 
						for (TextView tv : textViews) 
						{
							// Scanning by index, the first header at or below lastScrollY ends the
							// search. It is snapped to only if its distance is nonzero and under
							// 50 plus the step. For example, a delta of 80, an offset of 1000 and
							// a header at 1100 give 100 < 130, so the view snaps.
							if (tv == null)
								continue;

							int top = tv.getTop();
							int distance = top - lastScrollY;
							if (distance >= 0) 
							{
								if (distance < 50 + scrollDelta && distance != 0) 
								{
									smoothScrollTo(0, top);
								}
								break;
							} // if
						} // for
					} // if
					else if (scrollDelta < -50) 
					{
						// up 방향 이동.. 					
						for (int i = textViews.length - 1; i >= 0; i--) 
						{
							// Mirrors the downward scan, starting from the highest index: the
							// first header at or above the offset is snapped to when it is nearer
							// than 50 plus the step's magnitude, because scrollDelta is negative
							// here.
							if (textViews[i] == null)
								continue;

							int top = textViews[i].getTop();
							int distance = lastScrollY - top;
							if (distance >= 0) 
							{
								if (distance < 50 - scrollDelta && distance != 0) 
								{
									smoothScrollTo(0, top);
								}
								break;
							} // if
						} // for 
					} // else if 
					// Reset only after a stop, so the next gesture starts measuring from zero.
					scrollDelta = 0;
				} // if 
			} // run 
		}; // Runnable
	}
	
	/**
	 * Returns the nearest shown panel on the side the fling asks for, or -1 if there is none. With
	 * isDown it returns the last panel, in add order, whose content y is above scrollY; otherwise
	 * it returns the first one at or below scrollY. Null and hidden slots are skipped, and the
	 * early return relies on panels having been added top to bottom.
	 */
	protected int findAdjacentIndex(boolean isDown)
	{
		int nextIdx = -1;
		int scrollY = getScrollY();
		
		if (isDown)
		{
			int nth = 0;
			
			// screen location
			int[] displayY = new int[2];
			getLocationOnScreen(displayY);
			displayY[1] = displayY[1] - scrollY;

			// next view location
			for (; nth < panelViewCount; nth++)
			{
				if (panelViews[nth] == null)
					continue;
				
				if (!panelViews[nth].isShown())
					continue;
				
				int[] nextY = new int[2];
				panelViews[nth].getLocationOnScreen(nextY);
				nextY[1] = nextY[1] - displayY[1];

				if (nextY[1] >= scrollY)
					return nextIdx;
				
				nextIdx = nth;
			}
		}
		else
		{
			int nth = panelViewCount - 1;
			
			// screen location
			int[] displayY = new int[2];
			getLocationOnScreen(displayY);
			displayY[1] = displayY[1] - scrollY;

			// next view location
			for (; nth >= 0; nth--)
			{
				if (panelViews[nth] == null)
					continue;
				
				if (!panelViews[nth].isShown())
					continue;
				
				int[] nextY = new int[2];
				panelViews[nth].getLocationOnScreen(nextY);
				nextY[1] = nextY[1] - displayY[1];

				if (nextY[1] < scrollY)
					return nextIdx;
				
				nextIdx = nth;
			}
		}
		
		return nextIdx;
	}
	
	public void addPanelView(View panel)
	{
		// A null panel is ignored without error, and so is any panel after the tenth, since the
		// array holds ten.
		if (panel != null && panelViewCount != panelViews.length)
		{
			panelViews[panelViewCount] = panel;
			panelViewCount++;
		}
	}
}// class EditPanelBodyScrollView
