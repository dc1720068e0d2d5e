/*
 * Drives an expandable list of insights. Each group row shows an insight's title, message and new
 * badge, plus a relative date header when the day differs from the row above. Usage insights
 * expand into child rows naming their folders. A touch listener on each group row turns a quick
 * tap into onInsightClicked and a leftward swipe past a quarter of the row width into a dismissal.
 * A dismissal is reported to InsightsService and the listener, then the remaining rows animate
 * from their old positions to their new ones. The list stays disabled from the end of a swipe
 * until those animations finish.
 */
package com.fenbeza.android.activities.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.RelativeDateFormatter;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.insights.model.Insight;
import com.fenbeza.android.insights.model.UsageInsight;
import com.fenbeza.android.insights.model.UsageInsightFolderInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class InsightsExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Top edge of each visible row just before a dismissal, keyed by its insight. It is filled in
     * animateReorder and emptied after the following pre-draw pass has compared the new positions.
     */
    private final HashMap<Insight, Integer> previousTops = new HashMap<Insight, Integer>();
    private final LayoutInflater inflater;
    private final Context context;
    private final ExpandableListView listView;
    /**
     * Row that received the latest touch event. Its pressed state is set and cleared through this
     * field.
     */
    private View pressedView;
    /**
     * Shared by every row's touch listener. It becomes true once a drag goes mainly leftward by
     * more than 7 pixels. A rightward drag, a snap-back or the end of the reorder pass clears it.
     */
    private boolean swiping = false;
    private InsightActionListener insightActionListener;
    public InsightsExpandableAdapter(Context context, List<Insight> items, ExpandableListView listView) {
        DaggerInitializer.buildComponent().inject(this);
        this.context = context;
        // The caller's list is kept by reference; setInsights replaces it.
        this.insights = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
    }


    /**
     * Only usage insights have children, one per folder info entry. Every other type reports zero
     * and never expands.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        Insight insight = getGroup(groupPosition);
        if (insight.getType() == InsightTypes.INSIGHT_TYPE_USAGE) {
            UsageInsight usageInsight = (UsageInsight) insight;
            // A new folder adapter replaces the single shared field on every call. getChild and
            // getChildView build their own adapter for the requested group.
            folderAdapter = createFolderAdapter(context, inflater, usageInsight.getFolderInfoList());
            return folderAdapter.getCount();
        }
        return 0;
    }

    private List<Insight> insights;
    private FolderListAdapter folderAdapter;
    /**
     * Package-private so InsightsServiceInjector, in the same package, can assign it;
     * dismissInsight reads it.
     */
    InsightsService insightsService;

    /**
     * Returns the UsageInsightFolderInfo at childPosition for a usage group, and null for any
     * other type.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return insights.get(groupPosition).getType() == InsightTypes.INSIGHT_TYPE_USAGE
                ? createFolderAdapter(context, inflater, ((UsageInsight) insights.get(groupPosition)).getFolderInfoList())
                .getItem(childPosition)
                : null;
    }

    /**
     * Child ids are plain positions, consistent with hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Insight insight = insights.get(groupPosition);
        if (insight.getType() == InsightTypes.INSIGHT_TYPE_USAGE) {
            return createFolderAdapter(context, inflater, ((UsageInsight) insight).getFolderInfoList())
                    .getView(childPosition, convertView, parent);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return insights.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Reuses the recycled row and its holder and rebinds texts, badge and date header. It then
     * attaches a fresh touch listener that captures this call's groupPosition and isExpanded.
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {


        InsightViewHolder viewHolder;
        // A newly inflated row caches its view lookups in a holder stored as the view's tag.
        // Recycled rows read the holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.insight_list_item, parent, false);

            viewHolder = new InsightViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.insightsName);
            viewHolder.newBadge = (TextView) convertView.findViewById(R.id.insightsNew);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.insightsText);
            viewHolder.headerView = (TextView) convertView.findViewById(R.id.insightHeader);
            viewHolder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.insightHeaderLayout);

            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (InsightViewHolder)convertView.getTag();

        // Guards against a position past the current list. Such a row keeps its old content and
        // only gets the background reset below.
        if(insights.size() > groupPosition){
            // Both header views are hidden first because a recycled row may still show the header
            // of the row it last displayed. bindDateHeader turns them back on only where needed.
            viewHolder.headerView.setVisibility(View.GONE);
            viewHolder.headerLayout.setVisibility(View.GONE);
            bindDateHeader(groupPosition, viewHolder);
            viewHolder.titleView.setText(insights.get(groupPosition).getTitle());
            viewHolder.newBadge.setVisibility(insights.get(groupPosition).isNew() ? View.VISIBLE : View.GONE);
            viewHolder.messageView.setText(insights.get(groupPosition).getMessage());

            // The listener is replaced on every bind in this branch, so its captured groupPosition
            // and isExpanded match the row's current content.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                private float downX = 0;
                private float downY = 0;
                private long downTime;

                private float translationX;

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(final View view, MotionEvent motionEvent) {
                    pressedView = view;
                    switch (motionEvent.getAction()) {
                        // DOWN shows the pressed background, records the time and coordinates, and
                        // starts each gesture as not swiping.
                        case MotionEvent.ACTION_DOWN:
                            setItemBackground(view, isExpanded, true);
                            // capture DOWN state
                            final Calendar calendar = Calendar.getInstance();
                            downTime = calendar.getTimeInMillis();

                            pressedView.setPressed(true);
                            swiping = false;
                            downX = motionEvent.getX();
                            downY = motionEvent.getY();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            // Offset of the finger from the DOWN point plus the row view's own
                            // translation. It is applied to the inner insightItem view, which is
                            // what slides.
                            translationX = motionEvent.getX() + view.getTranslationX() - downX;
                            final float deltaXAbs = Math.abs(translationX);
                            final float deltaX = motionEvent.getX() - downX;
                            final float deltaY = motionEvent.getY() - downY;

                            view.findViewById(R.id.insightItem).setTranslationX(translationX);

                            // Alpha fades linearly with distance: on a 400 px row, a 100 px drag
                            // gives 1 - 100/400 = 0.75.
                            view.findViewById(R.id.insightItem).setAlpha(1 - (deltaXAbs / (float) view.getWidth()));

                            // Only a mainly horizontal move of more than 7 px picks a direction.
                            // Smaller or mainly vertical moves leave the swiping flag as it was.
                            if ((Math.abs(deltaX) >= Math.abs(deltaY)) && Math.abs(deltaX) > 7) {

                                // A rightward drag cancels the swipe, snaps the item back and lets
                                // the list intercept touches again, for example to scroll.
                                if (deltaX > 0) {
                                    swiping = false;
                                    resetItemView(view);
                                    view.getParent().requestDisallowInterceptTouchEvent(false);
                                } else {
                                    // A leftward drag marks the gesture as a swipe and stops the
                                    // list from taking over the touch stream.
                                    swiping = true;
                                    view.getParent().requestDisallowInterceptTouchEvent(true);
                                }

                            }

                            break;

                        // On CANCEL the row clears its background and pressed state, snaps the
                        // item back and hands touch interception back to the list.
                        case MotionEvent.ACTION_CANCEL:
                            // cancel
                            view.setBackgroundColor(0);
                            pressedView.setPressed(false);
                            resetItemView(view);
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;

                        // UP ends the gesture in one of three ways. A swipe animates to dismissal
                        // or snap-back, a touch shorter than 500 ms counts as a tap, and anything
                        // else only resets the item.
                        case MotionEvent.ACTION_UP:
                            // reset background
                            setItemBackground(view, isExpanded, false);

                            final Calendar calendar2 = Calendar.getInstance();
                            final long timeBetweenClicks = calendar2.getTimeInMillis() - downTime;

                            boolean dismissRow = false;
                            if (swiping) {
                                final float deltaX2 = motionEvent.getX() + view.getTranslationX() - downX;
                                final float deltaXAbs2 = Math.abs(deltaX2);
                                float finalAlpha;
                                float animationProgress;
                                float finalTranslation;


                                // Dismisses when the drag ends more than a quarter of the width to
                                // the left. On a 400 px row, ending at -200 gives 200 > 100, so
                                // animationProgress is 0.5 and the remaining slide takes (1 - 0.5)
                                // * 250 = 125 ms.
                                if (deltaXAbs2 > view.getWidth() / 4f && deltaX2 < 0) {


                                    dismissRow = true;
                                    finalAlpha = 0;
                                    animationProgress = deltaXAbs2 / (float) view.getWidth();

                                    // deltaX2 is negative in this branch, so the item slides one
                                    // full width to the left.
                                    finalTranslation = deltaX2 < 0 ? -view.getWidth() : view.getWidth();
                                } else {
                                    // Snap-back: ending at -60 on a 400 px row gives
                                    // animationProgress 1 - 0.15 = 0.85 and a duration of (int)
                                    // 37.5 = 37 ms.
                                    finalTranslation = 0;
                                    finalAlpha = 1;
                                    dismissRow = false;
                                    animationProgress = 1 - (deltaXAbs2 / (float) view.getWidth());
                                }
                                // the remaining part of the swipe determines the animation length
                                final long duration = (int) (((1 - animationProgress) * 250));
                                // The list stays disabled until the animation ends. On snap back
                                // the end action re-enables it. After a dismissal, the reorder
                                // pass does, through its first animation's end action if any.
                                listView.setEnabled(false);
                                final boolean finaldismissRow = dismissRow;
                                view.findViewById(R.id.insightItem)
                                        .animate()
                                        .setDuration(duration)
                                        .alpha(finalAlpha)
                                        .translationX(finalTranslation)
                                        .withEndAction(() -> {
                                            // The item returns to full alpha and zero offset in
                                            // both outcomes, because after a dismissal this row
                                            // view stays in the list and will show other content.
                                            resetItemView(view);
                                            if (finaldismissRow) {
                                                animateReorder(listView, view);
                                            }
                                            else {
                                                swiping = false;
                                                resetItemView(view);
                                                listView.setEnabled(true);
                                            }
                                        });

                            } else if (timeBetweenClicks < 500) {

                                // A tap is reported only when a listener is set; the row is reset
                                // either way.
                                if(insightActionListener != null)
                                    insightActionListener.onInsightClicked(insights.get(groupPosition), groupPosition);
                                resetItemView(view);
                            } else {
                                resetItemView(view);
                            }
                            pressedView.setPressed(false);
                            break;

                    }
                    // Returning true consumes each event, so this row receives the whole gesture
                    // from DOWN to UP.
                    return true;
                }


            });

        }

        // Runs on every bind, including out-of-range positions, so a recycled row drops any
        // pressed color it carried.
        setItemBackground(convertView, isExpanded, false);
        return convertView;

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns null only when the list is empty; otherwise the index goes straight to the list.
     */
    public Insight getGroup(int groupPosition){
        return insights.size() > 0 ? insights.get(groupPosition) : null;

    }

    /**
     * A header starts the first row and any row whose date falls on a different day from the row
     * above. For example, dates Mon, Mon, Tue give headers at positions 0 and 2.
     */
    private Boolean shouldShowDateHeader(int position){

        if(position == 0)
            return true;

        Insight current = insights.get(position);
        Insight prev = insights.get(position-1);

        return !DataViewHelper.isSameDay(current.getDate(), prev.getDate());
    }

    public void setInsights(List<Insight> insights){
        this.insights = insights;
        notifyDataSetChanged();
    }


    /**
     * Cached child views of a group row, stored as its tag.
     */
    private static class InsightViewHolder {
        TextView titleView;
        TextView newBadge;
        TextView messageView;
        TextView headerView;
        RelativeLayout headerLayout;
    }

    /**
     * Minimal adapter over one usage insight's folder infos; each row shows a folder name. A new
     * instance is built for every child query.
     */
    private class FolderListAdapter extends BaseAdapter{

        final LayoutInflater inflater;
        final int childLayoutRes;
        final List<UsageInsightFolderInfo> folders;
        public FolderListAdapter(LayoutInflater inflater, int childLayoutRes, List<UsageInsightFolderInfo> folders) {
            this.folders = folders;
            this.inflater = inflater;
            this.childLayoutRes = childLayoutRes;
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public UsageInsightFolderInfo getItem(int i) {
            return folders.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(view == null)
                view = inflater.inflate(childLayoutRes, viewGroup, false);


            TextView infoView = (TextView) view.findViewById(R.id.insight_drawer_child_item_text);
            infoView.setText(getItem(i).getFolderName());

            return view;
        }
    }

    /**
     * Restores the inner insightItem view to full opacity and no horizontal offset; a null view is
     * ignored.
     */
    private void resetItemView(View view) {
        if (view != null) {
            view.findViewById(R.id.insightItem).setAlpha(1);
            view.findViewById(R.id.insightItem).setTranslationX(0);
        }
    }

    /**
     * Runs after a swipe dismissal, while the list is disabled. It records the tops of the other
     * visible group rows, dismisses the swiped insight, and on the next pre-draw pass slides each
     * row from its old top to its new one. The first animation started re-enables the list when it
     * ends.
     */
    private void animateReorder(final ExpandableListView listview, final View pressedView) {



        int firstVisiblePosition = listview.getFirstVisiblePosition();
        for (int i = 0; i < listview.getChildCount(); ++i) {
            View child = listview.getChildAt(i);
            // The swiped row is left out, so its slot cannot be matched to a stale top after the
            // dismissal.
            if (child != pressedView) {

                // Child rows of expanded groups map to null and are not recorded.
                Insight currentInsight = getGroupInsightAt(listview, firstVisiblePosition + i);

                if (currentInsight != null)
                    previousTops.put(currentInsight, child.getTop());
            }
        }


        // The swiped row's flat position is resolved from its view before dismissInsight runs.
        dismissInsight(getGroupInsightAt(listview, listView.getPositionForView(pressedView)));

        final ViewTreeObserver observer = listview.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first call, so the pass runs for a single frame.
                observer.removeOnPreDrawListener(this);
                // Stays true until some row gets an animation. That first animation carries the
                // end action that clears swiping and re-enables the list.
                boolean firstAnimation = true;
                for (int i = 0; i < listview.getChildCount(); ++i) {
                    final View child = listview.getChildAt(i);
                    int position = firstVisiblePosition + i;
                    Insight currentInsight = getGroupInsightAt(listview, position);
                    // Rows are matched by insight rather than position, so a row that moved up
                    // after the removal still finds its old top.
                    Integer previousTop = previousTops.get(currentInsight);
                    int top = child.getTop();
                    if (previousTop != null) {
                        if (previousTop != top) {

                            // The row is shifted back to where it was drawn, then animated to
                            // zero. An old top of 300 and a new top of 180 give translationY 120,
                            // so the row slides up 120 px over MOVE_DURATION.
                            int delta = previousTop - top;
                            child.setTranslationY(delta);
                            child.animate()
                                    .setDuration(MOVE_DURATION)
                                    .translationY(0);
                            if (firstAnimation) {
                                child.animate()
                                        .withEndAction(() -> {
                                            swiping = false;
                                            listView.setEnabled(true);
                                        });
                                firstAnimation = false;
                            }
                        }
                    } else {
                        // A row with no recorded top, such as a newly visible row or a child row
                        // that maps to null, slides in by one row height plus the divider. It
                        // comes from below unless it is the first visible child.
                        int childHeight = child.getHeight() + listview.getDividerHeight();
                        int delta = i > 0 ? childHeight : -childHeight;
                        child.setTranslationY(delta);
                        child.animate().setDuration(MOVE_DURATION).translationY(0);
                        if (firstAnimation) {
                            child.animate().withEndAction(() -> {
                                swiping = false;
                                listView.setEnabled(true);
                            });
                            firstAnimation = false;
                        }
                    }
                }

                // No row moved, so no end action will fire; the list is re-enabled at once.
                if (firstAnimation) {
                    swiping = false;
                    listView.setEnabled(true);
                }

                // Emptied so the next dismissal starts from fresh tops.
                previousTops.clear();
                return true;
            }
        });
    }

    /**
     * Picks among four colors: expanded pressed, expanded, collapsed pressed, and transparent for
     * a collapsed row at rest.
     */
    private void setItemBackground(View view, boolean isExpanded, boolean isPressed) {
        int backgroundColorId = isExpanded
                ? isPressed ? R.color.endpoint_expanded_pressed : R.color.endpoint_expanded_color
                : isPressed ? R.color.endpoint_not_expanded_pressed : android.R.color.transparent;
        view.setBackgroundColor(ContextCompat.getColor(context, backgroundColorId));
    }

    /**
     * Returns null for a null or empty list or for a position past its end.
     */
    private Insight getInsightAt(int position){
        if(insights != null && insights.size() > 0 && position < insights.size()){
            return insights.get(position);
        }
        return null;
    }

    /**
     * Converts a flat list position into the insight of a group row. Child rows and positions that
     * map to no item return null.
     */
    private Insight getGroupInsightAt(ExpandableListView listview, int flatPosition) {
        long packed = listview.getExpandableListPosition(flatPosition);
        if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            return null;
        }
        return getInsightAt(ExpandableListView.getPackedPositionGroup(packed));
    }

    /**
     * The service is called only while it reports running. The listener's onDismissed fires
     * regardless, even when insight is null.
     */
    private void dismissInsight(Insight insight){
        if(insight != null){
            List<Insight> list = new ArrayList<Insight>();
            list.add(insight);
            if(insightsService.isRunning())
                insightsService.dismissInsights(list);
        }
        if(insightActionListener != null)
            insightActionListener.onDismissed();
    }

    private FolderListAdapter createFolderAdapter(Context context, LayoutInflater inflater, List<UsageInsightFolderInfo> folders){

        return new FolderListAdapter(inflater, R.layout.insight_folder_child_item, folders);

    }

    /**
     * Shows the header only for in-range positions where shouldShowDateHeader agrees, with the
     * date formatted by RelativeDateFormatter.
     */
    private void bindDateHeader(int position, InsightViewHolder holder) {
        if(position < insights.size() && shouldShowDateHeader(position)){


            Insight insight = insights.get(position);
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_white));

            holder.headerView.setText(RelativeDateFormatter.formatRelativeDate(insight.getDate(),context));

        }
    }

    public void setInsightActionListener(InsightActionListener listener){
        insightActionListener = listener;
    }
    /**
     * Length in milliseconds of each row's slide in the reorder pass.
     */
    private static final int MOVE_DURATION = 150;

    /**
     * Callbacks for a swipe dismissal and for a quick tap; the tap passes the insight and its
     * group position.
     */
    public interface InsightActionListener{
        void onDismissed();
        void onInsightClicked(Insight insight, int position);
    }
}
