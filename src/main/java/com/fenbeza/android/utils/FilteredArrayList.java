package com.fenbeza.android.utils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * A list that shows only the elements passing its filters: a text that the element's description
 * must contain (case-insensitive) and a flags value that the element must correspond to
 * (ObjectDescribable.isCorrespondFilter). Reads (get, size, iteration) see the filtered elements;
 * added elements are kept in full and shown whenever they pass. Changing a filter refilters the
 * kept elements in their order.
 */
public class FilteredArrayList<T extends ObjectDescribable> extends AbstractList<T> {
    private final List<T> all = new ArrayList<>();
    private final List<T> visible = new ArrayList<>();
    private String filter;
    private Integer param;

    public void setFilter(String filter) {
        this.filter = filter == null || filter.isEmpty() ? null : filter.toLowerCase(Locale.getDefault());
        refilter();
    }

    public void setParam(int param) {
        this.param = param;
        refilter();
    }

    private boolean passes(T element) {
        if (param != null && !element.isCorrespondFilter(param)) {
            return false;
        }
        if (filter != null) {
            String description = element.getObjectDescription();
            return description != null && description.toLowerCase(Locale.getDefault()).contains(filter);
        }
        return true;
    }

    private void refilter() {
        visible.clear();
        for (T element : all) {
            if (passes(element)) {
                visible.add(element);
            }
        }
    }

    @Override
    public T get(int index) {
        return visible.get(index);
    }

    @Override
    public int size() {
        return visible.size();
    }

    /**
     * The element is kept after all earlier ones, whatever the index, and shown if it passes.
     */
    @Override
    public void add(int index, T element) {
        all.add(element);
        if (passes(element)) {
            visible.add(element);
        }
        modCount++;
    }

    @Override
    public boolean addAll(Collection<? extends T> elements) {
        all.addAll(elements);
        refilter();
        modCount++;
        return !elements.isEmpty();
    }

    @Override
    public T set(int index, T element) {
        T old = visible.get(index);
        all.set(all.indexOf(old), element);
        refilter();
        return old;
    }

    @Override
    public T remove(int index) {
        T old = visible.remove(index);
        all.remove(old);
        modCount++;
        return old;
    }

    @Override
    public void clear() {
        all.clear();
        visible.clear();
        modCount++;
    }
}
