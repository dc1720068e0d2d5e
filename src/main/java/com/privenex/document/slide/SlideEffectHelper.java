/*
 * Answers slide show questions for one slide index by asking the engine interface afresh on every
 * call and turning its integer flags into booleans. It also keeps a click tally fed by
 * recordClicks. The tally stores distinct ids in first-seen order, and the per-slide lookups index
 * that order by position, not by id.
 */
package com.privenex.document.slide;

import android.webkit.URLUtil;

import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;

public class SlideEffectHelper {
    private ClickCounter clickCounter = new ClickCounter();;

    private EvInterface getEvInterface() { return EvInterface.getInterface(); }

    public boolean isLooping() {
        return getEvInterface().IGetMediaInfo().bLoop;
    }

    public boolean hasNetworkVideo() {
        // The configuration flag chooses which video path the engine returns, and that path is
        // then tested as a network URL.
        boolean isFlaskFlag=B2BConfig.useNetworkVideoPath();
        return URLUtil.isNetworkUrl(getEvInterface().IGetVideoPath(isFlaskFlag));
    }

    public boolean isAdvanceOnClick(int slideIndex) {
        return getEvInterface().IGetSlideShowEffect(slideIndex).bAdvClick == 1 ? true : false;
    }

    public boolean isSlideAnimation(int slideIndex) {
        return getEvInterface().IIsSlideAnimation(slideIndex) != 0 ? true : false;
    }

    public boolean hasEffect(int slideIndex) {
        return getEvInterface().IGetSlideShowEffect(slideIndex).nEffectType == 0 ? false : true;
    }

    public boolean hasMultipleClicks(int slideIndex) {
        ClickCounter counter = clickCounter;
        if (counter != null) {
            return counter.getCount(slideIndex) > 1 ? true : false;
        }

        return false;
    }

    public boolean isNetworkUrl(String video) {
        return video != null ? URLUtil.isNetworkUrl(video) : false;
    }

    /**
     * Zero and negative entries are skipped; each positive value is an id, counted once per
     * occurrence. Example: [3, 0, 3, 5] leaves the entries (id 3, count 2) and (id 5, count 1).
     */
    public void recordClicks(int[] clicks) {
        for (int i = 0; i < clicks.length; ++i)
        {
            if (clicks[i] > 0)
                clickCounter.recordClick(clicks[i]);
        }
    }

    /**
     * Returns the id held by the entry at that position, not a count; in the example above, index
     * 1 gives 5 and index 2 gives 0.
     */
    public int getClickCount(int slideIndex) {
        ClickCounter counter = clickCounter;
        if (counter != null) {
            return counter.getEntryId(slideIndex);
        }
        return -1;
    }

    /**
     * A position with no entry shows as 1; otherwise the stored count is shown, so index 0 in the
     * example shows 2.
     */
    public int getDisplayClickCount(int slideIndex) {
        ClickCounter counter = clickCounter;
        if (counter != null) {
            if (counter.getCount(slideIndex) == 0) {
                return 1;
            } else {
                return counter.getCount(slideIndex);
            }
        }

        return 0;
    }

    public class ClickCounter {
        private ArrayList<ClickEntry> entries = new ArrayList<ClickEntry>();

        ClickCounter() {}

        /**
         * Both lookups treat actionId as a list position and return 0 past the end.
         */
        public int getCount(int actionId) {
            return entries != null && entries.size() > actionId ? entries.get(actionId).getCount() : 0;
        }

        public int getEntryId(int actionId) {
            return entries != null && entries.size() > actionId ? entries.get(actionId).getId() : 0;
        }

        /**
         * Searches entries linearly by id; a new id is appended with count 1 because setId also
         * increments.
         */
        public void recordClick(int actionId) {
            for (int i = 0; i < entries.size(); ++i) {
                if (entries.get(i).getId() == actionId) {
                    entries.get(i).increment();
                    return;
                }
            }

            ClickEntry newEntry = new ClickEntry();
            newEntry.setId(actionId);
            entries.add(newEntry);
        }

        private class ClickEntry {
            private int id = 0;
            private int count = 0;
            public void setId(int id) { this.id = id; increment(); }
            public int getId() { return this.id; }
            public void increment() { ++count; }
            public int getCount() { return count; }
        }
    }
};
