package com.fenbeza.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenbeza.android.activities.AbstractListActivity;
import com.fenbeza.android.activities.base.SyncActionHandler;
import com.fenbeza.android.activities.navigation.AccountEntry;
import com.fenbeza.android.activities.navigation.NavigationEntry;
import com.fenbeza.android.activities.navigation.ResolvedLocationEntry;
import com.fenbeza.android.activities.navigation.RootEntry;
import com.fenbeza.android.activities.tasks.BaseAccessPointListTask;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * <p/>
 * Represents widget which shows a stack of folder ListViews (slides) side by side.
 * The first slide is the root slide, every pushed slide is stacked to the right of it.
 * <p/>
 * At most 3 slots are visible at a time; the slides can be moved with horizontal gestures.
 */
public class StackedView extends FrameLayout implements SelectionListener, ViewLayoutParamsProvider {

    /** Maximal number of visible slots */
    private static final int MAX_VISIBLE_SLOTS = 3;
    /** Width of the visible left edge of slides hidden to the left */
    private static final int SLIDE_LEFT_EDGE = 15;
    /** Width of the visible right edge of a slide following the rightmost visible one */
    private static final int SLIDE_RIGHT_EDGE = 15;
    /** Duration of a slide animation */
    private static final int ANIMATION_DURATION = 225;

    /**
     * The behaviour way describes how the widget interprets
     * the horizontal movements with finger.
     */
    private enum BehaviourWay {
        /** Normal operation - when less than three slides are visible
         */
        Normal,

        /** When three or more slides are visible - the width is divided among them
         */
        GroupView
    }

    /**
     * The Listener which is notified when the active ListView (the rightmost visible one) changes.
     */
    private final Set<PositionClickListener> pageChangeListeners;

    /**
     * Listeners notified about changes of the visible widths and of the number of visible slides.
     */
    private final Set<IndexChangeListener> visibleWidthListeners;

    /**
     * Detects the gestures which are handled by {@link SlideGestureListener}
     */
    private final GestureDetector gestureDetector;

    /**
     * Getting the size of screen used for calculating the slides width
     */
    private final Display display;

    /**
     * Width of the screen the widget is on
     */
    private int screenWidth;
    /**
     * Height of the screen the widget is on
     */
    private int screenHeight;

    /**
     * The animation queue to animate ListViews with when moving between lists
     */
    private final AnimationQueue slideAnimator;

    /**
     * Left offset of every slide, by slide index
     */
    private final List<Integer> slideOffsets;
    /**
     * Width of the scroll pane
     */
    private int scrollViewWidth;
    /**
     * The number of visible slides
     */
    private int leftSlideCount;
    /**
     * The index of slide which is the most to the right but still is visible
     * 0 - is the index of the root slide
     */
    private int rightmostVisibleIdx;
    /**
     * The default slide, showed on the first position of StackedView, called in some places "root"
     */
    private FolderNavigationListView rootList;
    /**
     * The slide which currently has the focus
     */
    private FolderNavigationListView activeList;
    /**
     * List of the slides pushed after the root slide.
     * Note that the index of a slide is its index in this list plus 1.
     */
    private final ArrayList<FolderNavigationListView> stackedLists = new ArrayList<FolderNavigationListView>();
    /**
     * Width of a slide, scaled to the screen width
     */
    private int slideWidth;
    /**
     * Getting the context - used in creating new ListViews
     */
    private final Context context;
    /**
     * The flag set during any touch event - it is set when there is a longer x-axis
     * move then this required for tap. When ACTION_UP
     * comes and if this flag is still true - the dragging slides settle.
     */
    private boolean dragging;
    /** The X distance of the current drag. */
    private int lastDragDelta;
    /** The index of the slide which is moved by the current gesture.
     */
    private int touchedSlideIdx;
    /** The gesture direction - used when settling Slides to figure out to where show more
     */
    private GestureDirection lastDirection = GestureDirection.UnknownDirection;
    /**
     * The message shown when ListView is refreshing, passed to every FolderNavigationListView
     */
    private String progressMessage;
    /**
     * The default width of ListView slide
     */
    private int defaultSlideWidth = 110;
    /**
     * The X value of last finger touch
     */
    private int touchStartX;
    /**
     * Is pull-to-refresh enabled for this ListView
     */
    private boolean pullToRefreshEnabled = true;

    /**
     * Listener notified on touch events while slides are being dragged
     */
    private Refreshable scrollListener;

    /**
     * A slide pulled down reloads the screen's levels from the server, as the screen's own reload does; the screen stops
     * each slide's spinner when its level's load ends (stopRefreshing).
     */
    private final SwipeRefreshLayout.OnRefreshListener pullListener = () -> ((SyncActionHandler.LoadContentListener) getContext())
            .onLoadContent(LoadFolderContentTask.LoadContentMode.LoadFromServer, LoadFolderContentTask.NeedScroll.No);

    /**
     * StackedView constructor does:
     * 1. Initialize all fields
     * 2. Sets up the rootList.
     */
    public StackedView(Context context) {
        super(context);
        this.context = context;
        this.pageChangeListeners =
                Collections.newSetFromMap(new WeakHashMap<PositionClickListener, Boolean>());
        this.visibleWidthListeners = Collections.newSetFromMap(new WeakHashMap<IndexChangeListener, Boolean>());
        this.gestureDetector = new GestureDetector(context, new SlideGestureListener());
        this.display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point screenSize = new Point();
        this.display.getSize(screenSize);
        this.screenWidth = screenSize.x;
        this.screenHeight = screenSize.y;
        this.scrollViewWidth = screenWidth;
        // The slide widths are computed before any slide exists, while leftSlideCount is still 0.
        this.recalculateSlideWidths();

        this.setClickable(true);
        this.setWillNotDraw(false);

        this.leftSlideCount = 0;
        // Placeholder until setupFixedView makes the root the one visible slide.
        this.rightmostVisibleIdx = -1;
        this.slideAnimator = new AnimationQueue();
        this.slideOffsets = new ArrayList<Integer>();

        // Must come last, since it stores the root offset in slideOffsets.
        this.setupFixedView(context);
    }

    /**
     * @return Visible slot of the given slide, counted from the left-most visible slide
     */
    private int visiblePositionOf(int slideIdx) {
        // Slides past the rightmost visible one skip the free slots, so the first of them lands on
        // slot 3, the right edge. With 2 visible and rightmost 3, slide 2 is slot 0, slide 3 is
        // slot 1 and slide 4 is 2 + 1 = 3.
        int position = slideIdx - getLeftVisibleSlideIdx();
        return slideIdx > rightmostVisibleIdx ? position + getRightFreeVisiblePositions() : position;
    }

    /**
     * Returns number of visible slots that would be used by a given behaviour.
     *
     * @param behaviour Behaviour
     * @return Number of slots
     */
    private int visibleSlotsFor(ShiftSlidesWay behaviour) {
        switch (behaviour) {
            case DefaultVisible:
                return 2;
            case MaximizeVisible:
                return MAX_VISIBLE_SLOTS;
            case MinimizeVisible:
                return 1;
            // KeepVisible keeps the current count.
            default:
                return leftSlideCount;
        }
    }

    /**
     * Calculate an offset for specified slide. This does not take animations into account,
     * just calculates where they should be.
     */
    private int computeSlideOffset(int currentSlot, int maxSlots, int numberOfSlots,
                                   int leftMargin, int rightMargin,
                                   boolean hasLeftSlides, boolean hasRightSlides) {
        int offset;
        // Decide by position
        if (currentSlot == 0) {
            offset = hasLeftSlides ? leftMargin : 0;
        } else if (currentSlot < maxSlots && currentSlot > 0) {
            int truePeek;
            if (behaviourFor(numberOfSlots) == BehaviourWay.GroupView) {
                int paneWidth = getStackScrollViewWidth();
                if (hasLeftSlides) {
                    paneWidth -= leftMargin;
                }
                if (hasRightSlides) {
                    paneWidth -= rightMargin;
                }
                int paneSlotWidth = paneWidth / maxSlots;
                truePeek = currentSlot * paneSlotWidth;
            } else {
                truePeek = currentSlot * defaultSlideWidth;
            }
            // Calculate offset
            offset = truePeek + (hasLeftSlides ? leftMargin : 0);
        } else if (currentSlot == maxSlots) {
            offset = getStackScrollViewWidth() - rightMargin;
        } else if (currentSlot > maxSlots) {
            offset = getStackScrollViewWidth();
        } else {
            offset = 0;
        }

        return offset;
    }

    /**
     * Store a new offset for the slide on the right position.
     */
    private void storeSlideOffset(int slideIdx, int offset) {
        // Entries can only be appended in index order, and an index past the end is ignored.
        // Entries of removed slides remain and are overwritten when a slide takes that index
        // again, as placeSlide does in pushList.
        if (slideIdx == slideOffsets.size()) {
            slideOffsets.add(offset);
        } else if (slideIdx < slideOffsets.size()) {
            slideOffsets.set(slideIdx, offset);
        }
    }

    /**
     * Obtain an offset for specified slide (coordinates relative to drawable pane)
     */
    private int slideOffset(int slideIdx) {
        // An out-of-range index is logged and yields 0, so callers never throw here.
        if (slideIdx < 0 || slideIdx >= slideOffsets.size()) {
            Logger.error("StackedView", "slideIdx_ is out of range: " + slideIdx);
            return 0;
        } else {
            return slideOffsets.get(slideIdx);
        }
    }

    /**
     * @return Number of slides in this StackedView
     */
    private int getSlidesCount() {
        return stackedLists.size() + 1;
    }

    /**
     * @return TRUE if this StackedView has one or more slides to the left of current visible part
     */
    private boolean hasLeftSlides() {
        // True exactly when the left-most visible index is above 0.
        return (rightmostVisibleIdx - leftSlideCount) >= 0;
    }

    /**
     * @return TRUE if this StackedView has one or more slides more to the right of current visible part
     */
    private boolean hasRightSlides() {
        return rightmostVisibleIdx < getSlidesCount() - 1;
    }

    /**
     * @return Index of the left-most visible slide
     */
    private int getLeftVisibleSlideIdx() {
        return rightmostVisibleIdx - leftSlideCount + 1;
    }

    /**
     * @return Number of free visible slots on the right
     */
    private int getRightFreeVisiblePositions() {
        // Free slots among the three visible ones; two visible slides leave 1.
        return 3 - leftSlideCount;
    }

    /**
     * Returns the width of the StackedView scroll pane.
     */
    private int getStackScrollViewWidth() {
        return scrollViewWidth;
    }

    private int getNumberOfStackedViews() {
        return this.stackedLists.size();
    }

    private ListView getRootListView() {
        return this.rootList != null ? this.rootList.getFolderListView() : null;
    }

    /**
     * Creates the root slide and makes it the active one.
     */
    @SuppressLint("InflateParams")
    private void setupFixedView(Context context) {
        FolderNavigationListView slideList = new FolderNavigationListView(context, 273, -1);
        slideList.setShadowBackground(false);
        slideList.setOnRefreshListener(pullListener);
        this.addView(slideList);
        // The root is the only visible slide: one slot, with rightmost index 0.
        this.leftSlideCount = 1;
        this.rightmostVisibleIdx = 0;
        setActiveView(slideList);
        this.rootList = slideList;

        FrameLayout.LayoutParams slideParams = (FrameLayout.LayoutParams) slideList.getLayoutParams();
        // The root is never animated, so this is its only stored offset. It also fills entry 0, so
        // later slides can append in index order.
        storeSlideOffset(0, slideParams.leftMargin);
    }

    /**
     * Sets the active view and notifies the page change listeners when it changes.
     */
    private void setActiveView(FolderNavigationListView slideList) {
        FolderNavigationListView prevFocusView = this.activeList;
        // Listeners get the previous active view (null on the first call) and the new slide index,
        // where the root reports -1. No listener exists yet during construction.
        if (prevFocusView != slideList) {
            this.activeList = slideList;
            for (PositionClickListener listener : this.pageChangeListeners) {
                listener.onItemClick(prevFocusView, indexOfView(slideList));
            }
        }
    }

    public ListAdapter getActiveListAdapter() {
        return this.activeList.getFolderListAdapter();
    }

    /**
     * Returns the active ListView
     */
    public ListView getActiveListView() {
        return this.activeList.getFolderListView();
    }

    public FolderNavigationListView getActiveView() {
        return this.activeList;
    }

    public ArrayList<FolderNavigationListView> getAllLists() {
        // The index in the returned list equals the slide index.
        ArrayList<FolderNavigationListView> allViews = new ArrayList<FolderNavigationListView>();
        allViews.add(this.rootList);
        allViews.addAll(this.stackedLists);
        return allViews;
    }

    public ListAdapter getRootListAdapter() {
        return this.rootList != null ? this.rootList.getFolderListAdapter() : null;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int oldWidth = this.scrollViewWidth;

        Point screenSize = new Point();
        this.display.getSize(screenSize);
        this.screenWidth = screenSize.x;
        this.screenHeight = screenSize.y;
        this.scrollViewWidth = screenWidth;
        this.recalculateSlideWidths();

        // Scale the default slide width with the new pane width
        double scale = (double) this.scrollViewWidth / oldWidth;
        this.defaultSlideWidth = (int) Math.round(this.defaultSlideWidth * scale);

        // Also repositions the slide peeking after the rightmost one, if there is one.
        int lastIdx = rightmostVisibleIdx < getSlidesCount() - 1 ? rightmostVisibleIdx + 1 : rightmostVisibleIdx;
        for (int i = getLeftVisibleSlideIdx(); i <= lastIdx; i++) {
            repositionSlide(i);
        }
        getSlideList(getSlidesCount() - 1).refreshLayout();
        applyUpdates(false, false, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An UP ends the drag even when a child handled the gesture.
        if (event.getAction() == MotionEvent.ACTION_UP && dragging) {
            dragging = false;
        }
        // Returning the detector's result takes the event stream from the child lists once it
        // reports a gesture. onScroll reports one only for mostly horizontal moves.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging) {
            if (scrollListener != null) {
                scrollListener.onSlideDragged();
            }
        }
        int action = event.getAction();
        boolean handled = true;
        if (action == MotionEvent.ACTION_MOVE) {
            handled = gestureDetector.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new DOWN while a drag is still open means the UP was lost, so the slides are
            // settled first.
            if (dragging) {
                finishDragging();
            }
            handled = gestureDetector.onTouchEvent(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (dragging) {
                // The UP goes to the detector first so a fling can take over. onFling clears
                // dragging, which skips the settle below.
                gestureDetector.onTouchEvent(event);
                if (dragging) {
                    finishDragging();
                }
            }
        } else {
            // Other actions, such as cancel, are reported as unhandled.
            handled = false;
        }
        return handled;
    }

    /**
     * Called once the screen has registered its listeners: they learn the visible slide count and
     * the slide widths, and the root slide shows its progress until its first content arrives. The
     * page change listeners hear of the active slide when it changes (the quick navigation fragment
     * added with the screen has no view yet here).
     */
    public void initialize() {
        applyUpdates(false, true, true);
        this.rootList.showProgress();
    }

    public void setProgressMessage(String progressMessage) {
        this.progressMessage = progressMessage;
        this.rootList.setProgressMessage(progressMessage);
    }

    public void setVisibleWidthPageChangeDelegate(IndexChangeListener listener) {
        if (listener != null) {
            this.visibleWidthListeners.add(listener);
        }
    }

    /**
     * @return Index of the slide under the given X coordinate
     */
    private int slideIndexAt(int x) {
        // Inside the right edge strip, when a slide is peeking, the peeking slide after the
        // rightmost is returned. Otherwise it is the rightmost visible slide whose left is at or
        // before x. Left of all of them with slides hidden, it is the slide just left of view.
        int slideIdx = rightmostVisibleIdx;
        if (!hasRightSlides() || x <= getStackScrollViewWidth() - SLIDE_RIGHT_EDGE) {
            int i;
            for (i = 0; i < leftSlideCount; i++) {
                if (x >= slideLeft(rightmostVisibleIdx - i)) {
                    slideIdx = rightmostVisibleIdx - i;
                    break;
                }
            }
            if (i == leftSlideCount && hasLeftSlides()) {
                slideIdx = rightmostVisibleIdx - i;
            }
            return slideIdx;
        }
        slideIdx++;
        return slideIdx;
    }

    /** Calculates sizes of slides according to the screen size.
     */
    private void recalculateSlideWidths() {
        // Screens at least 480 wide get 180. Narrower ones scale it down: 320 gives 180 / 1.5 =
        // 120.
        if (screenWidth >= 480) {
            this.slideWidth = 180;
        } else {
            float scale = 180 / (480f / screenWidth);
            this.slideWidth = (int) scale;
        }

        // Limit maximum slide width to 2/3 of the screen left after the slide edges
        int leftEdgesSize = computeSlideOffset(2, MAX_VISIBLE_SLOTS, leftSlideCount, SLIDE_LEFT_EDGE, SLIDE_RIGHT_EDGE, true, true);
        int maxWidth = (screenWidth - leftEdgesSize - SLIDE_RIGHT_EDGE) * 2 / 3;
        if (slideWidth > maxWidth) {
            slideWidth = maxWidth;
        }
    }

    public View containerOf(View view) {
        return FolderNavigationListView.fromListView(view);
    }

    /**
     * 0 is the root and 1..n are the pushed slides. Anything else gives null.
     */
    public FolderNavigationListView getSlideList(int index) {
        if (index == 0) {
            return this.rootList;
        }
        if (index < 0 || index > getNumberOfStackedViews()) {
            return null;
        }
        return this.stackedLists.get(index - 1);
    }

    public void cancelAllLoads() {
        for (FolderNavigationListView list : getAllLists()) {
            list.stopRefreshing();
        }
    }

    public void trimRightSlides() {
        int lastIndex = getSlidesCount() - 1;
        // Removes from the end, so lower indices stay valid. The visible range is unaffected
        // because only slides past the rightmost go.
        for (int i = lastIndex; i > rightmostVisibleIdx; i--) {
            removeSlide(i);
        }
    }

    public void showItems(final NavigationEntry navigationLevel, VfsRealItem vfsObject,
                          AbstractListActivity.NavigationType navigationType) {
        int index = indexOfLevel(navigationLevel);
        if (index != -1) {
            FolderNavigationListView.EmptyVfsContainerType emptyViewType;
            if (navigationLevel instanceof RootEntry) {
                emptyViewType = FolderNavigationListView.EmptyVfsContainerType.SyncpointsList;
            } else {
                emptyViewType = FolderNavigationListView.EmptyVfsContainerType.Folder;
            }
            getSlideList(index).showEmptyView(vfsObject, emptyViewType, navigationType);
        }
    }

    /**
     * Returns the index of a pushed slide, or -1. The root also yields -1, but only a view that is
     * neither pushed nor the root is logged. Views compare by reference.
     */
    public int indexOfView(View currentView) {
        int index = -1;
        for (int i = 0; i < this.stackedLists.size(); i++) {
            if (this.stackedLists.get(i) == currentView) {
                index = i + 1;
                break;
            }
        }

        if (!(index != -1 || currentView == this.rootList)) {
            Logger.errorException("StackedView", "View has not been found!", new Exception());
        }

        return index;
    }

    public void setEmptyTextRes(final NavigationEntry navigationLevel, final int textResource) {
        setEmptyText(navigationLevel, this.context.getString(textResource));
    }

    public void setEmptyText(final NavigationEntry navigationLevel, final String text) {
        int slideIdx = indexOfLevel(navigationLevel);
        if (slideIdx != -1) {
            getSlideList(slideIdx).showError(text);
        }
    }

    private int slideEdgeFor(int position) {
        return computeSlideOffset(position, MAX_VISIBLE_SLOTS, leftSlideCount,
                SLIDE_LEFT_EDGE, SLIDE_RIGHT_EDGE, hasLeftSlides(), hasRightSlides());
    }

    /**
     * Moves the given slide to the position of its current slot.
     */
    private void repositionSlide(int slideIdx) {
        animateSlide(slideIdx, slideEdgeFor(visiblePositionOf(slideIdx)) - slideOffset(slideIdx));
    }

    /**
     * Shifts the slides starting at the specified index to the left, revealing slides on the right.
     *
     * @param slideIdx_      Index of the slide to start with
     * @param count          Number of slots to shift by
     * @param shiftSlidesWay Behaviour on how to calculate visible slots
     */
    private void shiftSlides(int slideIdx_, int count, ShiftSlidesWay shiftSlidesWay) {
        int oldLeft = getLeftVisibleSlideIdx();
        int slidesCount = getSlidesCount();
        int lastIdx = slidesCount - 1;

        // Only a slide from the left-most visible one up to the first one past the rightmost can
        // start a shift, and count must be positive. Otherwise nothing moves and the visible range
        // stays as it was.
        if ((slideIdx_ <= rightmostVisibleIdx + 1) && (slideIdx_ < slidesCount) && (slideIdx_ >= oldLeft)
                && (count > 0)) {
            boolean leftSlides = hasLeftSlides();
            int slotsCount = visibleSlotsFor(shiftSlidesWay);
            int rightmost = rightmostVisibleIdx;
            int spaceAfterLast = lastIdx - rightmost;
            int correctness = getRightFreeVisiblePositions();

            int changeSlidesBy = Math.min(count, visibleExtent(slideIdx_));
            if (changeSlidesBy == 0) {
                return;
            }

            // The new visible count is the old count less the shifted slots, plus the free slots
            // when the shift starts at the peeking slide. It is then widened up to the behaviour's
            // slot count as far as slides remain on the right.
            int visibleCount = leftSlideCount - changeSlidesBy;
            if (slideIdx_ > rightmostVisibleIdx) {
                visibleCount += correctness;
            }
            if (visibleCount <= 0) {
                visibleCount = Math.min(slotsCount, spaceAfterLast);
            } else if (visibleCount <= slotsCount) {
                visibleCount = Math.min(slotsCount, spaceAfterLast + visibleCount);
            }

            // Slots left empty when fewer than three slides will be visible.
            int minSpace = MAX_VISIBLE_SLOTS - visibleCount;
            int startIdx = oldLeft;
            // When starting at the peeking slide with no more than the free slots, the visible
            // slides stay put and only the incoming ones are moved.
            if (slideIdx_ > rightmostVisibleIdx && changeSlidesBy <= correctness) {
                startIdx = slideIdx_;
            }

            // Find the last slide to place
            int endIdx;
            if (slideIdx_ <= rightmostVisibleIdx) {
                endIdx = rightmostVisibleIdx;
                if (leftSlideCount - changeSlidesBy < visibleCount) {
                    int newRightmost = rightmostVisibleIdx + visibleCount - leftSlideCount + changeSlidesBy;
                    endIdx = (newRightmost + 1) < slidesCount ? newRightmost + 1 : newRightmost;
                }
            } else {
                endIdx = slideIdx_ + changeSlidesBy - MAX_VISIBLE_SLOTS + visibleCount;
                if (endIdx >= slidesCount) {
                    endIdx = lastIdx;
                }
            }

            // Find number of empty slots after the last slide once shifted
            int spaceAfterShifted = visiblePositionOf(lastIdx) - changeSlidesBy;
            if (rightmostVisibleIdx < lastIdx && spaceAfterShifted >= visibleCount) {
                spaceAfterShifted += correctness;
            }
            boolean hasSpaceAfterLast = spaceAfterShifted >= MAX_VISIBLE_SLOTS;
            // Place slides
            for (int i = startIdx; i <= endIdx && i < slidesCount; i++) {
                // Get visibility slot index
                int slot = visiblePositionOf(i) - changeSlidesBy;
                // Calculate new available slots for current slide
                if (slideIdx_ <= rightmostVisibleIdx && i > rightmostVisibleIdx
                        && slot - correctness < visibleCount) {
                    slot -= correctness;
                } else if (slideIdx_ > rightmostVisibleIdx) {
                    if (i <= rightmostVisibleIdx) {
                        slot += correctness;
                    } else if (slot >= visibleCount) {
                        slot += minSpace;
                    }
                }
                // Show slides which are brought into view
                if (i > rightmostVisibleIdx + 1) {
                    getSlideList(i).setVisibility(VISIBLE);
                }
                // Calculate a proper location
                int endX = computeSlideOffset(slot, MAX_VISIBLE_SLOTS, visibleCount,
                        SLIDE_LEFT_EDGE, SLIDE_RIGHT_EDGE, leftSlides, hasSpaceAfterLast);
                // Once a slide goes off the left, the slides after it are laid out with the left
                // edge.
                if (slot < 0) {
                    leftSlides = true;
                } else if (slot < visibleCount) {
                    rightmost = i;
                }
                // Animate this slide
                animateSlide(i, endX - slideOffset(i));
                // Hide extra-offset slides
                if (slot < 0 && i > 0) {
                    getSlideList(i - 1).setVisibility(View.GONE);
                    getSlideList(i).setShadowBackground(false);
                }
            }

            // The state is written only after the loop, because visiblePositionOf inside the loop
            // must see the old range. Callers follow with applyUpdates.
            leftSlideCount = visibleCount;
            rightmostVisibleIdx = rightmost;
        }
    }

    /**
     * Shifts the slides starting at the specified index to the right, revealing slides on the left.
     *
     * @param slideIdx_      Index of the slide to start with
     * @param count          Number of slots to shift by
     * @param shiftBehaviour Behaviour on how to calculate visible slots
     */
    private void shiftSlidesLeft(int slideIdx_, int count, ShiftSlidesWay shiftBehaviour) {
        int oldLeft = getLeftVisibleSlideIdx();
        int slidesQty = getSlidesCount();

        // The start slide must be visible or the one just left of the visible range, and never the
        // root. Otherwise nothing changes.
        if (slideIdx_ <= rightmostVisibleIdx && slideIdx_ > 0 && slideIdx_ >= oldLeft - 1
                && count > 0) {
            int changeSlidesBy = Math.min(count, minimumShift(slideIdx_));
            if (changeSlidesBy == 0) {
                return;
            }
            int slotsCount = visibleSlotsFor(shiftBehaviour);
            int rightmost = rightmostVisibleIdx;

            int availablePositions = Math.min(MAX_VISIBLE_SLOTS, slideIdx_ >= oldLeft ? changeSlidesBy : changeSlidesBy - 1);
            // Slides from the start slide through the rightmost that stay on screen. Those that
            // overflow the free right slots fall out of the count.
            int pinnedSlideCount = rightmostVisibleIdx - slideIdx_ + 1;

            // Pin additional slides if need to
            if (changeSlidesBy > getRightFreeVisiblePositions()) {
                pinnedSlideCount -= changeSlidesBy - getRightFreeVisiblePositions();
            }
            if (pinnedSlideCount < 0) {
                pinnedSlideCount = 0;
            }

            int startIdx;
            int startPos;
            if (slideIdx_ < oldLeft) {
                startIdx = slideIdx_;
                startPos = 0;
            } else {
                startPos = visiblePositionOf(slideIdx_);
                startIdx = oldLeft;
            }
            int visibleCount = startPos + pinnedSlideCount;
            if (visibleCount < slotsCount) {
                visibleCount = Math.min(slotsCount, visibleCount + Math.min(startIdx, availablePositions));
            }
            // Number of slides brought back from the left to fill the visible slots.
            int maximizeByLeft = visibleCount - pinnedSlideCount - startPos;

            int oldRight = rightmostVisibleIdx;
            boolean leftSlides = Math.min(oldLeft, slideIdx_) - maximizeByLeft > 0;
            // If the shift overflows the free slots, the peeking slide is processed too, so it
            // moves out of view.
            if (oldRight + 1 < slidesQty && changeSlidesBy > getRightFreeVisiblePositions()) {
                oldRight++;
            }

            // Find starting point
            int skipInvisible;
            if (maximizeByLeft > 0) {
                skipInvisible = Math.min(oldLeft, slideIdx_) - maximizeByLeft;
                if (skipInvisible > 0) {
                    skipInvisible--;
                }
            } else {
                skipInvisible = slideIdx_;
            }

            boolean hasSlidesOnTheRight = hasRightSlides();
            for (int i = oldRight; i >= skipInvisible; i--) {
                int slot;
                // Figure out position "slot" where slide should be placed
                if (i >= slideIdx_) {
                    slot = visiblePositionOf(i) + changeSlidesBy;
                    if (i > rightmostVisibleIdx) {
                        slot -= getRightFreeVisiblePositions();
                    }
                } else {
                    slot = visiblePositionOf(i) + oldLeft - skipInvisible;
                    if (leftSlides) {
                        slot--;
                    }
                }
                if (!hasSlidesOnTheRight) {
                    hasSlidesOnTheRight = (slot >= MAX_VISIBLE_SLOTS);
                }
                int endX = computeSlideOffset(slot, MAX_VISIBLE_SLOTS, visibleCount,
                        SLIDE_LEFT_EDGE, SLIDE_RIGHT_EDGE, leftSlides, hasSlidesOnTheRight);
                // Slides pushed out to the right are no longer visible; slides left of the pane keep their place
                if (slot >= MAX_VISIBLE_SLOTS && i <= rightmostVisibleIdx) {
                    rightmost = i - 1;
                } else if (slot < 0) {
                    endX = slideOffset(i);
                }
                // Make slides coming back from the left visible
                if (i < oldLeft && i > 0 && slot >= 0) {
                    getSlideList(i - 1).setVisibility(VISIBLE);
                    getSlideList(i).setShadowBackground(true);
                }
                // Animate this slide
                animateSlide(i, endX - slideOffset(i));
                // A slide at exactly slot 3 stays shown as the right edge, and only slides further
                // out are hidden.
                if (slot > MAX_VISIBLE_SLOTS) {
                    getSlideList(i).setVisibility(View.GONE);
                }
            }

            // Written after the loop for the same reason as in shiftSlides. Callers follow with
            // applyUpdates.
            leftSlideCount = visibleCount;
            rightmostVisibleIdx = rightmost;
        }
    }

    /**
     * Calculate how many slides need to be collapsed/moved to allow arriving to a specified slide
     */
    private int minimumShift(int slideIdx_) {
        int oldLeft = getLeftVisibleSlideIdx();
        if (slideIdx_ > 0 && slideIdx_ <= rightmostVisibleIdx) {
            // A visible slide needs this many slots to reach slot 3, the right-edge position. From
            // slot 1 that is 2. The hidden root needs 1, and anything else needs 0.
            return MAX_VISIBLE_SLOTS - visiblePositionOf(slideIdx_);
        } else if (slideIdx_ == 0 && slideIdx_ < oldLeft) {
            return 1;
        } else {
            return 0;
        }
    }

    private void removeSlide(int index) {
        // The root is never removed. The visible range fields are not adjusted here, and pushList
        // does that itself after removing visible slides.
        if (index > 0 && index < getSlidesCount()) {
            // Get the list
            FolderNavigationListView slideList = this.stackedLists.get(index - 1);
            // Cancel any animations
            this.slideAnimator.cancelAnimations(slideList);
            // Unset click listener
            slideList.getFolderListView().setOnItemClickListener(null);
            // Remove from parent
            this.removeView(slideList);
            this.stackedLists.remove(index - 1);
            slideList.setVisibility(View.GONE);

            NavigationEntry navigationLevel = slideList.getNavigationLevel();
            if (navigationLevel != null) {
                // The task is detached from its entry and then cancelled with interruption.
                BaseAccessPointListTask host = navigationLevel.getHost();
                if (host != null) {
                    navigationLevel.setHost(null);
                    host.cancel(true);
                }
            }
        }
    }

    /**
     * Snaps slides to slot positions after a drag. In Normal, slides showing less than slideWidth
     * are pushed out. Then slides squeezed against the left edge are pinned, or one more slide is
     * revealed from the left when a slide was dragged more than 30 pixels off it. In GroupView a
     * drag of at least half a slot moves by one slot, and anything less springs back.
     */
    private void settleSlides() {
        // Figure out the strategy for touch settling
        BehaviourWay behaviour = getCurrentBehaviourWay();
        boolean wasChanged = false;
        // Switch between behaviours
        switch (behaviour) {
            case Normal:
                wasChanged = false;

                int minimalOffset = 0;
                if (hasLeftSlides()) {
                    minimalOffset = SLIDE_LEFT_EDGE;
                }

                int slotsCount = leftSlideCount;

                int momentPosition = -1;
                // Find the slides which are pushed too far to the right
                for (int i = rightmostVisibleIdx; i >= getLeftVisibleSlideIdx(); i--) {
                    // A slide whose left is past the pane width minus slideWidth shows too little
                    // of itself. The scan stops at the first slide that fits, so the lowest index
                    // of the trailing run is kept.
                    if (slideOffset(i) <= getStackScrollViewWidth() - slideWidth) {
                        break;
                    } else {
                        momentPosition = i;
                    }
                }

                // If some of slides should be pinned over others, do it
                if (momentPosition != -1) {
                    shiftSlidesLeft(momentPosition, minimumShift(momentPosition), ShiftSlidesWay.MinimizeVisible);
                    wasChanged = true;
                }

                // Find the last slide which is squashed to the left edge
                int leftIdx = getLeftVisibleSlideIdx();
                int closestPosition = slideOffset(leftIdx) < minimalOffset ? leftIdx : -1;
                // Slides within 45 pixels of the left edge count as squeezed against it.
                for (int i = leftIdx + 1; i <= rightmostVisibleIdx && slideOffset(i) < minimalOffset + 45; i++) {
                    closestPosition = i;
                }
                // Find split point or stop snapping on the last slide
                int pinningPoint;
                if (closestPosition == -1) {
                    pinningPoint = getLeftVisibleSlideIdx();
                } else {
                    pinningPoint = closestPosition + 1;
                    if (pinningPoint > rightmostVisibleIdx) {
                        pinningPoint = -1;
                    }
                }
                // Slide far enough from the left edge - more slides can be shown
                boolean shouldMaximize = pinningPoint != -1
                        && slideOffset(pinningPoint) > minimalOffset + 30 && pinningPoint > 0;

                // Pin other slides
                if (closestPosition != -1) {
                    ShiftSlidesWay shiftBehaviour = ShiftSlidesWay.KeepVisible;
                    int permissionPosition;
                    // Touch started on the left half
                    if (touchStartX < getStackScrollViewWidth() / 2 && closestPosition > getLeftVisibleSlideIdx()) {
                        permissionPosition = closestPosition - 1;
                        shiftBehaviour = ShiftSlidesWay.MinimizeVisible;
                    } else {
                        // Determine split slot
                        permissionPosition =
                                (((shouldMaximize && lastDirection == GestureDirection.RightDirection)
                                        || (!shouldMaximize && !hasRightSlides()))
                                        && closestPosition > getLeftVisibleSlideIdx())
                                        ? closestPosition - 1
                                        : ((shouldMaximize && lastDirection == GestureDirection.LeftDirection)
                                        || (!shouldMaximize && hasRightSlides())
                                )
                                        ? closestPosition : -1;
                        // Validate to not to have too many slides
                        if (permissionPosition != -1
                                && (slotsCount - rightmostVisibleIdx) + permissionPosition > 0) {
                            int permissionPosition_ = (slotsCount - rightmostVisibleIdx) + permissionPosition;
                            int maxSlot = getSlidesCount() - 1;
                            if ((maxSlot - rightmostVisibleIdx) < permissionPosition_) {
                                permissionPosition -= permissionPosition_ - (maxSlot - rightmostVisibleIdx);
                            }
                            if (permissionPosition < getLeftVisibleSlideIdx()) {
                                permissionPosition = -1;
                            }
                        }
                    }
                    // Make split
                    if (permissionPosition != -1) {
                        shiftSlides(permissionPosition, visibleExtent(permissionPosition), shiftBehaviour);
                        wasChanged = true;
                    }
                    // Squeezed slides that the split did not take go back to their slot edges.
                    if (closestPosition > permissionPosition) {
                        while (closestPosition > permissionPosition
                                && closestPosition >= getLeftVisibleSlideIdx()) {
                            repositionSlide(closestPosition--);
                        }
                    }
                } else {
                    // Move to destination
                    if (shouldMaximize) {
                        shiftSlidesLeft(pinningPoint, 1, ShiftSlidesWay.MaximizeVisible);
                        wasChanged = true;
                    }
                }
                break;
            case GroupView:
                // Get current assumed values
                int leftPosition = getLeftVisibleSlideIdx();
                int rightPosition = rightmostVisibleIdx;
                // Decide on the direction where the slide will be moved
                int changeDirection = -1;
                // Half a slot width, e.g. 115 when the pane divides into 230-pixel slots.
                int halftone = (slideEdgeFor(1) - slideEdgeFor(0)) / 2;
                if (slideOffset(rightPosition) >= slideEdgeFor(visiblePositionOf(rightPosition)) + halftone) {
                    // Scrolled more, move to left
                    changeDirection = 0;
                } else if (slideOffset(rightPosition) <= slideEdgeFor(visiblePositionOf(rightPosition)) - halftone) {
                    // Scrolled less, move to right
                    changeDirection = 1;
                }
                boolean changedSlidesPositions = false;
                if (changeDirection == 0 && hasLeftSlides()) {
                    // Shift starting point to the left
                    shiftSlidesLeft(leftPosition, 1, ShiftSlidesWay.KeepVisible);
                    changedSlidesPositions = true;
                } else if (changeDirection == 1 && rightPosition < getSlidesCount() - 1) {
                    // Resize the rightmost slide
                    shiftSlides(rightPosition, 1, ShiftSlidesWay.KeepVisible);
                    changedSlidesPositions = true;
                }
                // When no shift happened, the visible slides and the peeking one spring back to
                // their slots.
                if (!changedSlidesPositions) {
                    // Settle all slides
                    for (int i = leftPosition; i <= this.rightmostVisibleIdx + 1 && i < getSlidesCount(); i++) {
                        repositionSlide(i);
                    }
                }

                // Some changes may have been done, notify
                wasChanged = changedSlidesPositions;
                break;
        }

        // Notify about other changes
        applyUpdates(wasChanged, wasChanged, true);
    }

    /**
     * Settles the slides once the dragging finishes.
     */
    private void finishDragging() {
        // A single visible slide dragged right by more than half the pane is pushed out to the
        // right, revealing the previous one.
        if (leftSlideCount == 1 && lastDirection == GestureDirection.RightDirection
                && touchedSlideIdx == rightmostVisibleIdx && lastDragDelta > getStackScrollViewWidth() / 2) {
            shiftSlidesLeft(rightmostVisibleIdx, minimumShift(rightmostVisibleIdx), ShiftSlidesWay.KeepVisible);
        } else {
            settleSlides();
        }
        // Cleared on every path, so the next DOWN does not settle again.
        dragging = false;
    }

    /**
     * Moves the slides after a fling.
     *
     * @return true if the slides were moved
     */
    private boolean slideByGesture(GestureDirection direction, int slideIdx) {
        boolean slid = true;
        if (direction == GestureDirection.LeftDirection) {
            if (rightmostVisibleIdx < getSlidesCount() - 1) {
                int shiftIdx;
                int shiftCount;
                if (leftSlideCount >= visibleSlotsFor(ShiftSlidesWay.KeepVisible)) {
                    shiftIdx = rightmostVisibleIdx;
                    shiftCount = 1;
                } else {
                    shiftCount = getRightFreeVisiblePositions();
                    shiftIdx = rightmostVisibleIdx + 1;
                }
                shiftSlides(shiftIdx, shiftCount, ShiftSlidesWay.KeepVisible);
            } else {
                slid = false;
            }
        } else if (direction == GestureDirection.RightDirection && slideIdx > 0) {
            // The count covers the touched slide through the rightmost plus the free slots, enough
            // to push the touched slide out on the right. shiftSlidesLeft caps it with
            // minimumShift.
            shiftSlidesLeft(slideIdx, rightmostVisibleIdx - slideIdx + 1 + getRightFreeVisiblePositions(),
                    ShiftSlidesWay.KeepVisible);
        } else {
            slid = false;
        }
        // When nothing moved, no listener is notified and the caller snaps the slides back.
        applyUpdates(slid, slid, slid);
        return slid;
    }

    /**
     * Helper function which gives the current behaviour way
     *
     * @return The current way for behaviour way calculated basing on the number of visible ListViews
     */
    private BehaviourWay getCurrentBehaviourWay() {
        return behaviourFor(leftSlideCount);
    }

    /**
     * Helper function which chooses a behaviour way for a given number of visible ListViews
     *
     * @param leftSlideCount The number of visible ListViews
     * @return One of possible behaviour ways
     */
    private BehaviourWay behaviourFor(int leftSlideCount) {
        BehaviourWay behaviour = BehaviourWay.Normal;
        // Three or more visible slides switch to GroupView, where the pane is divided evenly among
        // them.
        if (leftSlideCount >= MAX_VISIBLE_SLOTS) {
            behaviour = BehaviourWay.GroupView;
        }
        return behaviour;
    }

    /**
     * Returns the left edge of the View on the i-th position
     *
     * @param index The index of the View
     * @return Left edge of i-th ListView among hooked ListViews
     */
    private int slideLeft(int index) {
        return this.getSlideList(index).getLeft();
    }

    private void placeSlide(int slideIdx, int leftX) {
        FrameLayout list = getSlideList(slideIdx);
        FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams) list.getLayoutParams();
        listParams.leftMargin = leftX;
        list.setLayoutParams(listParams);
        storeSlideOffset(slideIdx, leftX);
    }

    /**
     * Push the next View
     */
    public void pushList(int listId) {

        // A push with an id already on the stack first drops that slide and every slide after it.
        int slidesCount = getSlidesCount();
        // If a slide with this id already exists, remove it and all slides which follow it
        if (slidesCount > 0) {
            for (int i = 1; i < slidesCount; i++) {
                if (stackedLists.get(i - 1).getId() == listId) {
                    // Remove all subsequent slides
                    for (int j = slidesCount - 1; j >= i; j--) {
                        removeSlide(j);
                    }
                    // Update visible range
                    int currentVisibleIdx = rightmostVisibleIdx;
                    // Example: rightmost 4 with 3 visible and the duplicate at 3. Two visible
                    // slides go, the rightmost becomes 2 and one slide stays visible.
                    if (i <= currentVisibleIdx) {
                        int removedVisible = currentVisibleIdx - i + 1;
                        int newRightmost = currentVisibleIdx - removedVisible;
                        rightmostVisibleIdx = newRightmost;
                        if (removedVisible < leftSlideCount) {
                            leftSlideCount -= removedVisible;
                            break;
                        }
                        // No visible slide survived, so only the new rightmost stays visible and
                        // is moved back to its slot.
                        leftSlideCount = 1;
                        if (newRightmost > 0) {
                            repositionSlide(newRightmost);
                        }
                    }

                    break;
                }
            }
        }

        FolderNavigationListView childFileSystemView =
                new FolderNavigationListView(this.getContext(), listId, -1);
        childFileSystemView.setTag(stackedLists.size() - 1);
        // Slides pushed later get the stored progress message and pull-to-refresh setting.
        childFileSystemView.setProgressMessage(this.progressMessage);
        childFileSystemView.setOnRefreshListener(pullListener);
        this.stackedLists.add(childFileSystemView);

        this.addView(childFileSystemView);

        // Carries disablePullToRefresh over to slides pushed later.
        if (!this.pullToRefreshEnabled) {
            childFileSystemView.setEnabledPullToRefreshMode(false);
        }

        // The new slide starts just off the right of the pane and slides in from there. This
        // expects it to be the first slide after the rightmost visible one.
        placeSlide(rightmostVisibleIdx + 1, getStackScrollViewWidth());
        repositionSlide(rightmostVisibleIdx + 1);

        // With two or more visible slides, the shift starts at the rightmost and moves by
        // leftSlideCount - 1 (3 visible gives 2). With one visible, it starts at the new slide and
        // moves by the free slots (2).
        if (leftSlideCount >= MAX_VISIBLE_SLOTS - 1) {
            shiftSlides(rightmostVisibleIdx, leftSlideCount - MAX_VISIBLE_SLOTS + 2, ShiftSlidesWay.DefaultVisible);
        } else {
            shiftSlides(rightmostVisibleIdx + 1, MAX_VISIBLE_SLOTS - leftSlideCount,
                    ShiftSlidesWay.DefaultVisible);
        }
        applyUpdates(true, true, true);
    }

    /**
     * Drops the slide at index and every slide after it; the root (0) stays.
     */
    public void removeViewsFrom(int index) {
        int slidesCount = getSlidesCount();
        if (index < 1 || index >= slidesCount) {
            return;
        }
        for (int j = slidesCount - 1; j >= index; j--) {
            removeSlide(j);
        }
        if (index <= rightmostVisibleIdx) {
            int removedVisible = rightmostVisibleIdx - index + 1;
            int newRightmost = rightmostVisibleIdx - removedVisible;
            rightmostVisibleIdx = newRightmost;
            if (removedVisible < leftSlideCount) {
                leftSlideCount -= removedVisible;
            } else {
                leftSlideCount = 1;
                if (newRightmost > 0) {
                    repositionSlide(newRightmost);
                }
            }
        }
        applyUpdates(true, true, true);
    }

    /**
     * Shows the progress on all ListViews within Stacked File View
     */
    public void showProgressOnAllLists() {
        this.rootList.showProgress();
        for (FolderNavigationListView list : this.stackedLists) {
            list.showProgress();
        }
    }

    /**
     * Disables pull-to-refresh on all current and future ListViews
     */
    public void disablePullToRefresh() {
        this.pullToRefreshEnabled = false;
        this.rootList.setEnabledPullToRefreshMode(false);
        for (FolderNavigationListView list : this.stackedLists) {
            list.setEnabledPullToRefreshMode(false);
        }
    }

    public void setNavigationLevelForActiveListView(NavigationEntry navigationLevel) {
        this.activeList.setNavigationLevel(navigationLevel);
    }

    public void setActivePageChangeDelegate(PositionClickListener listener) {
        if (listener != null) {
            this.pageChangeListeners.add(listener);
        }
    }

    /**
     * Set the listener notified on touch events while slides are being dragged
     *
     * @param scrollListener The interested listener to be notified
     */
    public void setOnScrollListener(Refreshable scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams(View view) {
        // Slides are never narrower than 300 pixels in portrait or 400 in landscape.
        int minimalWidth = this.screenWidth <= this.screenHeight
                ? 300 /*pixels for portrait*/
                : 400 /*pixels for landscape*/;
        ViewGroup.LayoutParams layoutParams = this.createSlotLayoutParams(view);
        if (layoutParams != null && layoutParams.width < minimalWidth) {
            layoutParams.width = minimalWidth;
        }
        return layoutParams;
    }

    private ViewGroup.LayoutParams createSlotLayoutParams(View view) {
        int slideIdx = this.indexOfView(view);
        if (slideIdx < this.getSlidesCount()) {
            // -1, the root or an unknown view, is sized as the root.
            int slideIdxFixed = (slideIdx == -1) ? 0 : slideIdx;
            // Uses slot 0 or 1 of a two-slot Normal layout. The root gets the full pane less the
            // left edge when slides are hidden. Other slides get the pane less slot 1's offset,
            // e.g. 720 - 110 = 610 with nothing hidden.
            int minOffset = Math.min(slideIdxFixed, MAX_VISIBLE_SLOTS - 2);
            return new ViewGroup.LayoutParams(
                    this.getStackScrollViewWidth() - this.computeSlideOffset(minOffset,
                            MAX_VISIBLE_SLOTS, MAX_VISIBLE_SLOTS - 1,
                            SLIDE_LEFT_EDGE, SLIDE_RIGHT_EDGE, hasLeftSlides(), hasRightSlides()),
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return null;
    }

    /**
     * Mark slide as selected by scrolling to it.
     */
    @Override
    public void onSelected(int slideIdx) {
        // Selecting the rightmost slide or an out-of-range index does nothing.
        if (slideIdx != rightmostVisibleIdx && slideIdx >= 0 && slideIdx < getSlidesCount()) {
            if (slideIdx >= rightmostVisibleIdx) {
                int visibleCount = visibleSlotsFor(ShiftSlidesWay.DefaultVisible);
                // Brings slides in a step at a time until the target is at most the peeking slide.
                while (slideIdx > rightmostVisibleIdx + 1) {
                    int count = visibleExtent(rightmostVisibleIdx + 1);
                    if (visibleCount - slideIdx + rightmostVisibleIdx + 1 > 0) {
                        count -= visibleCount - slideIdx + rightmostVisibleIdx + 1;
                    }
                    shiftSlides(rightmostVisibleIdx + 1, count, ShiftSlidesWay.DefaultVisible);
                }
                if (slideIdx > rightmostVisibleIdx) {
                    int correctness = getRightFreeVisiblePositions();
                    // Widens the shift if the target would otherwise land past the default visible
                    // count.
                    int position = visiblePositionOf(slideIdx) - correctness - visibleCount + 1;
                    if (position > 0) {
                        correctness += position;
                    }
                    shiftSlides(slideIdx, correctness, ShiftSlidesWay.DefaultVisible);
                }
            } else {
                // Reveals hidden left slides until the target is visible or just left of view.
                while (slideIdx < getLeftVisibleSlideIdx() - 1) {
                    shiftSlidesLeft(getLeftVisibleSlideIdx() - 1, minimumShift(getLeftVisibleSlideIdx() - 1),
                            ShiftSlidesWay.DefaultVisible);
                }
                // Pushes every slide after the target out on the right, so the target becomes the
                // rightmost.
                if (slideIdx < rightmostVisibleIdx) {
                    shiftSlidesLeft(slideIdx + 1, MAX_VISIBLE_SLOTS - visiblePositionOf(slideIdx + 1),
                            ShiftSlidesWay.DefaultVisible);
                }
            }

            applyUpdates(true, true, true);
        }
    }

    /**
     * Perform updates or set animation state.
     */
    private void applyUpdates(boolean rightmostChanged, boolean sizesChanged, boolean allChanged) {
        // rightmostChanged makes the rightmost visible slide the active one. sizesChanged reports
        // leftSlideCount, and allChanged reports each slide's width.
        if (rightmostChanged) {
            setActiveView(getSlideList(rightmostVisibleIdx));
        }
        if (sizesChanged) {
            notifyLeftCount();
        }
        if (allChanged) {
            notifyVisibleWidths();
        }
    }

    /**
     * Notify listeners about size change event
     */
    private void notifyLeftCount() {
        for (IndexChangeListener listener : this.visibleWidthListeners) {
            listener.onPositionChanged(leftSlideCount);
        }
    }

    /**
     * Notifies parties involved that the widths of shown ListViews changed.
     */
    private void notifyVisibleWidths() {
        // Each reported width is the distance to the next slide's left, starting with the partly
        // hidden slide on the left if there is one.
        for (IndexChangeListener listener : this.visibleWidthListeners) {
            // Notify left slides
            int firstSlideToNotify = getLeftVisibleSlideIdx();
            if (hasLeftSlides()) {
                firstSlideToNotify--;
            }
            for (int i = firstSlideToNotify; i < rightmostVisibleIdx; i++) {
                listener.onRangeChanged(i, slideOffset(i + 1) - slideOffset(i));
            }
            // Notify rightmost slide and the edge of the following one
            if (hasRightSlides()) {
                int extent = slideOffset(rightmostVisibleIdx + 1) - slideOffset(rightmostVisibleIdx);
                listener.onRangeChanged(rightmostVisibleIdx, extent);
                listener.onRangeChanged(rightmostVisibleIdx + 1, SLIDE_RIGHT_EDGE);
            } else {
                // Include ALL empty space
                int extent = getStackScrollViewWidth() - slideOffset(rightmostVisibleIdx);
                listener.onRangeChanged(rightmostVisibleIdx, extent);
            }
        }
    }

    public void finishLoading(final NavigationEntry navigationLevel) {
        int slideIdx = this.indexOfLevel(navigationLevel);
        if (slideIdx != -1) {
            this.getSlideList(slideIdx).hideProgress();
        }
    }

    public void stopLoading(final NavigationEntry navigationLevel) {
        int index = this.indexOfLevel(navigationLevel);
        if (index != -1) {
            this.getSlideList(index).showPullToRefreshList();
        }
    }

    public void removeLevel(final NavigationEntry navigationLevel) {
        int index = this.indexOfLevel(navigationLevel);
        if (index != -1) {
            removeSlide(index);
            if (index > 0 && index <= rightmostVisibleIdx) {
                // A hidden slide on the left keeps the visible count; a visible one reduces it.
                boolean wasVisible = index >= getLeftVisibleSlideIdx();
                rightmostVisibleIdx--;
                if (wasVisible && leftSlideCount > 1) {
                    leftSlideCount--;
                } else if (wasVisible && rightmostVisibleIdx > 0) {
                    repositionSlide(rightmostVisibleIdx);
                }
                applyUpdates(true, true, true);
            }
        }
    }

    public void hideProgress(final NavigationEntry navigationLevel) {
        int index = this.indexOfLevel(navigationLevel);
        if (index != -1) {
            this.getSlideList(index).hideProgress();
        }
    }

    public void stopRefreshing(final NavigationEntry navigationLevel) {
        FolderNavigationListView listView = findListFor(navigationLevel);
        if (listView != null) {
            listView.stopRefreshing();
        }
    }

    private FolderNavigationListView findListFor(NavigationEntry navigationLevel) {
        if (this.rootList.getNavigationLevel() == navigationLevel) {
            return this.rootList;
        }
        for (FolderNavigationListView listView : this.stackedLists) {
            if (listView.getNavigationLevel() == navigationLevel) {
                return listView;
            }
        }
        return null;
    }

    /**
     * Entries compare by reference, and the root is checked first. With no match it returns -1 and
     * logs an error.
     */
    private int indexOfLevel(NavigationEntry navigationLevel) {
        int level = -1;
        if (this.rootList.getNavigationLevel() == navigationLevel) {
            level = 0;
        } else {
            for (int i = 0; i < this.stackedLists.size(); i++) {
                FolderNavigationListView listView = this.stackedLists.get(i);
                if (listView.getNavigationLevel() == navigationLevel) {
                    level = i + 1;
                    break;
                }
            }
        }
        if (level == -1) {
            Logger.errorException("StackedView", "View has not been found!", new Exception());
        }
        return level;
    }

    /**
     * Gets the list view for specified directory. Root, account and resolved location
     * entries give the root ListView.
     *
     * @param directoryDescriptor Directory descriptor
     * @return List view for given directory
     */
    public ListView listViewFor(NavigationEntry directoryDescriptor) {
        // These entry types always map to the root list. Other entries are matched by reference
        // among the pushed slides only.
        if (directoryDescriptor instanceof RootEntry
                || directoryDescriptor instanceof AccountEntry
                || directoryDescriptor instanceof ResolvedLocationEntry) {
            return getRootListView();
        } else {
            for (FolderNavigationListView child : stackedLists) {
                if (child.getNavigationLevel() == directoryDescriptor) {
                    return child.getFolderListView();
                }
            }
            return null;
        }
    }

    /**
     * Ignores the root (index 0), out-of-range indices and a zero delta, so the root keeps the
     * offset stored when it was set up.
     */
    private void animateSlide(int slideIdx, int offsetDelta) {
        if (offsetDelta != 0 && slideIdx > 0 && slideIdx < getSlidesCount()) {
            FolderNavigationListView slideView = getSlideList(slideIdx);
            int endValue = slideOffset(slideIdx) + offsetDelta;
            // Stores the target offset before the animation runs. Later slot math and further drag
            // steps in the same gesture then start from where the slide will end, not from where
            // it is drawn.
            storeSlideOffset(slideIdx, endValue);
            int startValue;
            int targetValue;
            // The values are relative to the real left margin, which SlideAnimationListener moves
            // at the start of a leftward move and at the end of a rightward one. Moving 300 to 200
            // sets the margin to 200 and animates 100 to 0. Moving 300 to 400 animates 0 to 100
            // and then sets the margin to 400.
            if (offsetDelta < 0) {
                startValue = -offsetDelta;
                targetValue = 0;
            } else {
                targetValue = offsetDelta;
                startValue = 0;
            }
            // Animate slide scroll
            this.slideAnimator.enqueue(slideView, startValue, targetValue, ANIMATION_DURATION,
                    new SlideAnimationListener(slideIdx, offsetDelta, endValue));
        }
    }

    /**
     * Slots to shift so the slide at index passes the left edge: its position, plus one if another
     * slide follows it. A slide in slot 2 with a follower gives 3. Outside the range from the
     * left-most visible slide to the peeking one it gives 0, which makes shiftSlides do nothing.
     */
    private int visibleExtent(int index) {
        int minimalSpacing = 0;
        int oldLeft = getLeftVisibleSlideIdx();
        int slidesCount = getSlidesCount();
        if (index <= rightmostVisibleIdx + 1 && index < slidesCount && index >= oldLeft) {
            minimalSpacing = visiblePositionOf(index);
            if (index + 1 < getSlidesCount()) {
                minimalSpacing += 1;
            }
        }
        return minimalSpacing;
    }

    class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Only mostly horizontal flings are handled.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                // Decide if it is an intended flick or not
                if (Math.abs(diffX) > getStackScrollViewWidth() / 2.0F && Math.abs(velocityX) > 1500) {
                    // Determine current slot
                    if (!dragging) {
                        // During a drag the slide chosen at the start of the scroll is kept.
                        touchedSlideIdx = slideIndexAt((int) e1.getX());
                    }
                    // Try to slide
                    if (diffX > 0) {
                        if (touchedSlideIdx > rightmostVisibleIdx) {
                            touchedSlideIdx = rightmostVisibleIdx;
                        }
                        if (!slideByGesture(GestureDirection.RightDirection, touchedSlideIdx)) {
                            for (int i = touchedSlideIdx; i <= rightmostVisibleIdx; i++) {
                                repositionSlide(i);
                            }
                        }
                    } else {
                        int start = getLeftVisibleSlideIdx();
                        if (touchedSlideIdx < start) {
                            touchedSlideIdx = start;
                        }
                        // When no slide change was possible, the slides snap back to their slots.
                        if (!slideByGesture(GestureDirection.LeftDirection, touchedSlideIdx)) {
                            for (int i = touchedSlideIdx; i >= getLeftVisibleSlideIdx(); i--) {
                                repositionSlide(i);
                            }
                        }
                    }
                    dragging = false;
                    result = true;
                } else if (Math.abs(velocityX) > 150) {
                    // A slower fling is handled as a scroll
                    result = onScroll(e1, e2, -velocityX / 10, 0);
                }
            }

            return result;
        }

        /**
         * Main slide gesture movement implementation.
         *
         * @see android.view.GestureDetector.OnGestureListener#onScroll(MotionEvent, MotionEvent, float, float)
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Mostly vertical moves return false and are left to the lists.
            if (Math.abs(distanceY) < Math.abs(distanceX)) {
                // Record only once at the start of move
                if (!dragging) {
                    dragging = true;
                    // e2's x plus distanceX is the previous event's x, where this drag step began.
                    touchStartX = (int) (e2.getX(0) + distanceX);
                    // Assume the index of the list which needs moving
                    touchedSlideIdx = Math.max(slideIndexAt(touchStartX), 1);
                }
                lastDragDelta = (int) (e2.getX() - e1.getX());
                // Only move and up events move slides, and only while the dragged slide is
                // visible.
                if (touchedSlideIdx >= getLeftVisibleSlideIdx() && touchedSlideIdx <= rightmostVisibleIdx
                        && (e2.getAction() == MotionEvent.ACTION_MOVE || e2.getAction() == MotionEvent.ACTION_UP)) {
                    // One entry per visible slot plus one for the peeking slide after the
                    // rightmost. Each entry is a pixel distance, and 0 leaves the slide where it
                    // is.
                    int[] moveBy = new int[leftSlideCount + 1];
                    int slidesCount = getSlidesCount();
                    if (distanceX > 0) /* Moving left */ {
                        lastDirection = GestureDirection.LeftDirection;
                        if (getCurrentBehaviourWay() == BehaviourWay.Normal) {
                            // Apply change to selected item
                            moveBy[visiblePositionOf(touchedSlideIdx)] =
                                    (int) Math.min(distanceX, slideOffset(touchedSlideIdx));
                            // Apply to the left edge
                            int pos = visiblePositionOf(touchedSlideIdx) - 1;
                            int idx = touchedSlideIdx - 1;
                            while (pos >= 0) {
                                int edge = slideEdgeFor(pos);
                                // A slide still right of its slot edge follows the finger up to
                                // that edge. A slide at or left of its edge moves only when the
                                // slide after it would come closer than SLIDE_LEFT_EDGE, and never
                                // below 0.
                                if (slideOffset(idx) > edge) {
                                    // Past its slot edge, it is free to move
                                    moveBy[pos] = Math.min((int) distanceX,
                                            slideLeft(idx) - edge);
                                } else {
                                    // Keep slides packed tightly
                                    if (slideOffset(idx + 1) - moveBy[pos + 1] - slideOffset(idx) < SLIDE_LEFT_EDGE
                                            && slideOffset(idx) > 0) {
                                        // Figure out where the previous slide edge is after movement
                                        int previousEdge = slideOffset(idx + 1) - moveBy[pos + 1]
                                                - SLIDE_LEFT_EDGE;
                                        if (previousEdge < 0) {
                                            previousEdge = 0;
                                        }
                                        moveBy[pos] = slideOffset(idx) - previousEdge;
                                    } else {
                                        moveBy[pos] = 0;
                                    }
                                }
                                pos--;
                                idx--;
                            }
                            // Resize slides following the touched one
                            pos = visiblePositionOf(touchedSlideIdx) + 1;
                            idx = touchedSlideIdx + 1;
                            for (; pos <= leftSlideCount && idx < slidesCount; pos++, idx++) {
                                // Get "peek" (space or overlapping) of rigid slide
                                int peek = slideOffset(idx) - slideOffset(idx - 1) + moveBy[pos - 1];

                                // Calculate default edge for the slot which given place takes
                                int leftSlideEdge = slideEdgeFor(visiblePositionOf(idx));
                                // A following slide is pulled along only once its gap exceeds
                                // defaultSlideWidth, and never past its own slot edge.
                                if (slideOffset(idx) > leftSlideEdge && peek >= defaultSlideWidth) {
                                    // Move as peek exceeds the default width
                                    moveBy[pos] = Math.min((int) distanceX, peek - defaultSlideWidth);
                                    // Trim at the slot edge
                                    moveBy[pos] = Math.min(moveBy[pos], slideOffset(idx) - leftSlideEdge);
                                }
                            }
                        } else {
                            float newX = slideOffset(rightmostVisibleIdx) - distanceX;
                            int edge = slideEdgeFor(visiblePositionOf(rightmostVisibleIdx) - 1);
                            // In GroupView, reaching the previous slot edge turns the drag into a
                            // one-slot shift. Before that, every slide including the peeking one
                            // moves by the same distance.
                            if (newX <= edge) {
                                // Rightmost slide reached the previous slot - shift slides
                                shiftSlides(rightmostVisibleIdx, 1, ShiftSlidesWay.KeepVisible);
                                applyUpdates(true, true, true);
                                return true;
                            }
                            // Just apply equal distances to all slides
                            int idx = hasRightSlides() ? rightmostVisibleIdx + 1 : rightmostVisibleIdx;
                            int pos = hasRightSlides() ? leftSlideCount : leftSlideCount - 1;
                            for (; pos >= 0 && idx > 0; pos--, idx--) {
                                moveBy[pos] = (int) distanceX;
                            }
                        }
                        // Apply movements to slides
                        int idx = getLeftVisibleSlideIdx();
                        for (int slot = 0; slot <= leftSlideCount && idx < slidesCount; slot++, idx++) {
                            if (moveBy[slot] > 0) {
                                animateSlide(idx, -moveBy[slot]);
                            }
                        }
                    } else if (distanceX < 0) { /* Moving right */
                        lastDirection = GestureDirection.RightDirection;
                        if (getCurrentBehaviourWay() == BehaviourWay.Normal) {
                            // Apply change to the touched slide
                            moveBy[visiblePositionOf(touchedSlideIdx)] =
                                    (int) Math.min(-distanceX,
                                            getStackScrollViewWidth() - slideOffset(touchedSlideIdx));
                            // Apply the peek (space) changes to following slides
                            int pos = visiblePositionOf(touchedSlideIdx) + 1;
                            int idx = touchedSlideIdx + 1;
                            for (; pos <= leftSlideCount && idx < slidesCount; pos++, idx++) {
                                int peek = slideOffset(idx) - slideOffset(idx - 1) - moveBy[pos - 1];
                                int defaultWidth = slideEdgeFor(pos) - slideEdgeFor(pos - 1);
                                // Following slides are pushed to keep at least their slot width,
                                // or SLIDE_RIGHT_EDGE for the peeking slide, and are clamped at
                                // the pane width.
                                if ((peek <= defaultWidth && idx <= rightmostVisibleIdx)
                                        || (peek <= SLIDE_RIGHT_EDGE && idx == rightmostVisibleIdx + 1)) {
                                    if (slideOffset(idx) < getStackScrollViewWidth()) {
                                        moveBy[pos] =
                                                idx <= rightmostVisibleIdx
                                                        ? (defaultWidth - peek)
                                                        : (SLIDE_RIGHT_EDGE - peek);
                                        // Do not move the slide out of the pane
                                        if (slideOffset(idx) + moveBy[pos] > getStackScrollViewWidth()) {
                                            moveBy[pos] = getStackScrollViewWidth() - slideOffset(idx);
                                        }
                                    }
                                } else {
                                    moveBy[pos] = 0;
                                }
                            }

                            // Move slides on the left edge by half the distance
                            pos = visiblePositionOf(touchedSlideIdx) - 1;
                            idx = touchedSlideIdx - 1;
                            while (pos >= 0) {
                                // Slides on the left follow at half speed once the gap to the next
                                // slide reaches SLIDE_LEFT_EDGE.
                                if (slideOffset(idx + 1) + moveBy[pos + 1] - slideOffset(idx) >= SLIDE_LEFT_EDGE) {
                                    moveBy[pos] = (int) (-distanceX / 2);
                                }
                                pos--;
                                idx--;
                            }
                        } else {
                            float newX = slideOffset(rightmostVisibleIdx) - distanceX;
                            int edge = slideEdgeFor(visiblePositionOf(rightmostVisibleIdx) + 1);
                            if (newX >= edge) {
                                shiftSlidesLeft(rightmostVisibleIdx, 1, ShiftSlidesWay.KeepVisible);
                                applyUpdates(true, true, true);
                                return true;
                            }

                            // Just apply equal distances to all slides
                            int idx = hasRightSlides() ? rightmostVisibleIdx + 1 : rightmostVisibleIdx;
                            int pos = hasRightSlides() ? leftSlideCount : leftSlideCount - 1;
                            for (; pos >= 0 && idx > 0; pos--, idx--) {
                                moveBy[pos] = (int) -distanceX;
                            }
                        }
                        // Apply movements to slides
                        int idx = hasRightSlides() ? rightmostVisibleIdx + 1 : rightmostVisibleIdx;
                        int pos = hasRightSlides() ? leftSlideCount : leftSlideCount - 1;
                        for (; pos >= 0; pos--, idx--) {
                            if (moveBy[pos] > 0) {
                                animateSlide(idx, moveBy[pos]);
                            }
                        }
                    }
                }
                return true;
            }
            return false;
        }
    }

    private enum ShiftSlidesWay {
        MaximizeVisible,
        MinimizeVisible,
        DefaultVisible,
        KeepVisible
    }

    private enum GestureDirection {
        UnknownDirection,
        LeftDirection,
        RightDirection
    }

    /**
     * Sets the slide's left margin to its target at the start of a leftward move or at the end of
     * a rightward one. This matches the relative start and target values that animateSlide queues.
     */
    private class SlideAnimationListener implements Animation.AnimationListener {
        private final int slideIdx;
        private final int delta;
        private final int targetMargin;

        public SlideAnimationListener(final int slideIdx, final int delta, final int targetMargin) {
            this.slideIdx = slideIdx;
            this.delta = delta;
            this.targetMargin = targetMargin;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (this.delta < 0) {
                FrameLayout slideView = getSlideList(this.slideIdx);
                // The slide may have been removed meanwhile, and then getSlideList gives null.
                if (slideView != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slideView.getLayoutParams();
                    layoutParams.leftMargin = this.targetMargin;
                    layoutParams.gravity = Gravity.START;
                    slideView.setLayoutParams(layoutParams);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (this.delta > 0) {
                FrameLayout slideView = getSlideList(this.slideIdx);
                if (slideView != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slideView.getLayoutParams();
                    layoutParams.leftMargin = this.targetMargin;
                    layoutParams.gravity = Gravity.START;
                    slideView.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
