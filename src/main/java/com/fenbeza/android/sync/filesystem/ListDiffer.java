/*
 * Classifies current items against previous ones with a DiffMatcher: a current item with no
 * matching previous item is added, a matched one whose content differs is updated, and previous
 * items matched by no current item are removed. Each current item scans the previous list until
 * its first match, so the cost grows with the product of the two list sizes.
 */
package com.fenbeza.android.sync.filesystem;

import com.fenbeza.android.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Compare current set and previous one and generate difference.
 *
 * @param <T> type of current items list.
 * @param <V> type of historic items list.
 */
public class ListDiffer<T, V> {

    private final List<T> currentItems;
    private final List<V> previousItems;
    private final DiffMatcher<T, V> matcher;

    /**
     * Both lists must be non-null; the matcher is not checked.
     */
    ListDiffer(List<T> currentItems, List<V> previousItems, DiffMatcher<T, V> matcher) {
        Preconditions.requireNonNull(currentItems);
        Preconditions.requireNonNull(previousItems);

        this.currentItems = currentItems;
        this.previousItems = previousItems;
        this.matcher = matcher;
    }

    public DiffResult<T, V> diff() {
        List<T> added = new ArrayList<>();
        List<T> updated = new ArrayList<>();
        List<V> removed = new ArrayList<>();

        // If previous list is empty then all items from current list
        //  are treated as added
        if (previousItems.size() == 0) {
            added.addAll(currentItems);
        }
        else {
            // Removed starts as a copy of all previous items and loses each one once it is
            // matched. With previous [A] and current [A2, B], where A2 matches A but differs in
            // content, the result is added [B], updated [A2], removed [].
            removed.addAll(previousItems);

            for (T current : currentItems) {
                boolean existsInPrevious = false;
                for (V previous : previousItems) {
                    // The current item is always passed first, into the parameter named second.
                    if (matcher.matches(current, previous)) {
                        // Item is present in both lists
                        existsInPrevious = true;
                        // remove uses equals and drops one occurrence, and one previous item can
                        // match several current items, so duplicates are not paired one to one.
                        removed.remove(previous);
                        if (!matcher.isContentEqual(current, previous)) {
                            updated.add(current);
                        }
                        break;
                    }
                }
                if (!existsInPrevious) {
                    added.add(current);
                }
            }
        }

        return new DiffResult<>(added, updated, removed);
    }

    public static class DiffResult<T, V> {
        private List<T> added = new ArrayList<>();
        private List<T> updated = new ArrayList<>();
        private List<V> removed = new ArrayList<>();

        DiffResult(List<T> added, List<T> updated, List<V> removed) {
            this.added = added;
            this.updated = updated;
            this.removed = removed;
        }

        /**
         * The getters return the stored lists themselves, not copies.
         */
        public List<T> getAdded() {
            return added;
        }

        public List<V> getRemoved() {
            return removed;
        }

        public List<T> getUpdated() {
            return updated;
        }

        public boolean hasChanges() {
            return added.size() > 0 || updated.size() > 0 || removed.size() > 0;
        }
    }

    public interface DiffMatcher<T, V> {
        boolean matches(T second, V first);

        boolean isContentEqual(T first, V second);
    }
}
