/*
 * Holds the newsfeed filter state in memory and writes each new state through NewsfeedPreferences.
 * On construction only the saved include-my-events flag is reused; endpoint, syncpoint and name
 * start from fixed values. setState saves first and then replaces the held state.
 */
package com.fenbeza.android.filters;

import android.content.Context;

import com.fenbeza.android.preferences.NewsfeedPreferences;

public class FilterStateStore {
    private FilterState state;

    /**
     * Immutable value; equals and hashCode cover the include flag, endpointId and syncpointId but
     * not syncpointName, so two states differing only in name are equal.
     */
    public static class FilterState {
        public FilterState(boolean isIncludeMyEvents, int endpointId, long syncpointId, String syncpointName) {
            this.isIncludeMyEvents_ = isIncludeMyEvents;
            this.endpointId_ = endpointId;
            this.syncpointId_ = syncpointId;
            this.syncpointName = syncpointName;
        }

        public int getEndpointId() {
            return endpointId_;
        }

        public long getSyncpointId() {
            return syncpointId_;
        }

        public String getSyncpointName() {
            return syncpointName;
        }

        public boolean isIncludeMyEvents() {
            return isIncludeMyEvents_;
        }

        private final int endpointId_;
        private final long syncpointId_;
        private final String syncpointName;
        private final boolean isIncludeMyEvents_;

        @Override
        public final boolean equals(final Object other) {
            if (this == other)
                return true;
            if (other == null)
                return false;

            // equals is final, so instanceof lets any subclass compare equal on these three
            // fields.
            if (!(other instanceof FilterState)) {
                return false;
            }
            FilterState rhs = (FilterState) other;
            if (isIncludeMyEvents_ != rhs.isIncludeMyEvents_)
                return false;
            if (endpointId_ != rhs.endpointId_)
                return false;
            if (syncpointId_ != rhs.syncpointId_)
                return false;
            return true;
        }

        @Override
        public final int hashCode() {
            final int prime = 31;
            int hashCode = 1;

            // 1231 and 1237 are the hashes Boolean.hashCode uses for true and false.
            hashCode = prime * hashCode + (isIncludeMyEvents_ ? 1231 : 1237);
            hashCode = prime * hashCode + endpointId_;
            // Folds the long into an int by XOR of its high and low halves: syncpointId -1 gives
            // 0xFFFFFFFF00000000, which casts to 0.
            hashCode = prime * hashCode + (int) (syncpointId_ ^ (syncpointId_ >>> 32));

            return hashCode;
        }

        @Override
        public String toString() {
            return "State{" +
                    "endpointId_=" + endpointId_ +
                    ", syncpointId_=" + syncpointId_ +
                    ", syncpointName=" + syncpointName +
                    ", isIncludeMyEvents_=" + isIncludeMyEvents_ +
                    '}';
        }
    }

    public FilterStateStore(Context context) {
        FilterState newsfeedFilter = NewsfeedPreferences.loadNewsfeedFilter(context);
        // Each new store starts with endpointId -3, syncpointId -1 and an empty name, whatever was
        // saved before.
        this.state = new FilterState(newsfeedFilter.isIncludeMyEvents(), -3, -1, "");
    }

    public FilterState getState()
    {
        return state;
    }

    /**
     * The state is persisted before it becomes visible through getState.
     */
    public synchronized void setState(Context context, FilterState value)
    {
        NewsfeedPreferences.saveNewsfeedFilter(context, value);
        this.state = value;
    }

}
