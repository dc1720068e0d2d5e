/*
 * Keeps an ArrayList in ascending natural order by placing every element added through add or
 * addAll at a binary-searched position; inserting at a chosen index throws.
 */
package com.fenbeza.android.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

public class SortedList<T extends Comparable<T>> extends ArrayList<T> {

    private static final long serialVersionUID = -8045997167586409185L;

    public SortedList() {
        super();
    }

    private void addSorted(T element) {
        super.add(findPositionToInsert(element), element);
    }


    @Override
    public boolean addAll(@NonNull Collection<? extends T> collection) {
        // Returns false for an empty collection; otherwise each element is placed one at a time.
        if (collection.isEmpty()) {
            return false;
        }
        for (T object : collection) {
            addSorted(object);
        }
        return true;
    }

    @Override
    public void add(int i, @NonNull T object) {
        throw new UnsupportedOperationException("Sorted array do not allows to insert at specific position.");
    }

    @Override
    public boolean addAll(int i, Collection<? extends T> collection) {
        throw new UnsupportedOperationException("Sorted array do not allows to insert at specific position.");
    }

    @Override
    public boolean add(@NonNull T object) {
        addSorted(object);
        return true;
    }

    /**
     * Returns the index that keeps the order, or the index of an equal element so the new one goes
     * before it. For [1,3,5] and key 4, the search narrows low and high to 2, and since 4 < 5 the
     * result is 2; key 6 gives 3. An empty list leaves high at -1 and returns (0 + -1) / 2, which
     * is 0.
     */
    public int findPositionToInsert(Comparable<T> key) {
        int low = 0;
        int high = size() - 1;
        int cmp = -1;
        while (low < high) {
            int mid = (low + high) / 2;
            T midVal = get(mid);
            cmp = key.compareTo(midVal);
            if (cmp == 0) {
                return mid;
            }
            if (cmp < 0) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        if (low == high) {
            T lowVal = get(low);
            cmp = key.compareTo(lowVal);
            if (cmp == 0) {
                return low;
            }
        }
        if (cmp < 0) {
            return (low + high) / 2;
        }
        return (low + high) / 2 + 1;
    }

    public T getSafely(int position) {
        if (position < 0 || position >= size()) {
            return null;
        }
        return get(position);
    }
}
