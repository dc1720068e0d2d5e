/*
 * Base type for each level of the navigation stack, carrying an optional owning task and the list
 * scroll position to restore on return. Base equality rests only on the scroll state, which
 * subclasses combine with their own fields.
 */
package com.fenbeza.android.activities.navigation;

import android.view.View;
import android.widget.ListView;

import com.fenbeza.android.activities.tasks.BaseAccessPointListTask;

public abstract class NavigationEntry
{
    /**
     * Starts at position 0 with offset 0, so entries that were never scrolled compare equal.
     */
    private ScrollState scrollState = new ScrollState();

    private BaseAccessPointListTask host;
    public void setHost(BaseAccessPointListTask host)
    {
        this.host = host;
    }

    public BaseAccessPointListTask getHost()
    {
        return host;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof NavigationEntry && scrollState.equals(((NavigationEntry)o).scrollState);
    }

    public static class ScrollState
    {
        private final int firstVisiblePosition;
        private final int topOffset;

        private ScrollState()
        {
            firstVisiblePosition = 0;
            topOffset = 0;
        }

        /**
         * Captures the first visible row and the pixel top of its view. With no child views the
         * offset falls back to 0.
         */
        public ScrollState(ListView v)
        {
            firstVisiblePosition = v.getFirstVisiblePosition();
            View c = v.getChildAt(0);
            topOffset = (c == null) ? 0 : c.getTop();
        }

        public void restore(ListView v)
        {
            v.setSelectionFromTop(firstVisiblePosition, topOffset);
        }

        @Override
        public boolean equals(Object o)
        {
            return o instanceof ScrollState && firstVisiblePosition == ((ScrollState)o).firstVisiblePosition && topOffset == ((ScrollState)o).topOffset;
        }
    }

    public ScrollState getScrollState()
    {
        return scrollState;
    }

    public void setScrollState(ScrollState scrollState)
    {
        this.scrollState = scrollState;
    }
}
