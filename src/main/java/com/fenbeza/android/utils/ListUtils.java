/*
 * Static helpers for lists and arrays: splitting a list into fixed-size views, lower-casing
 * strings in place, replacing a null collection with an empty one, joining two arrays into a new
 * one and retyping a list.
 */
package com.fenbeza.android.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class ListUtils {
    /**
     * Each chunk is a subList view of the input, not a copy. For 5 elements and size 2 the chunks
     * cover [0,2), [2,4) and [4,5); an empty list gives no chunks.
     */
    public static <T> List<List<T>> partition(List<T> list, int size){
        Preconditions.requireNonNull(list);
        if (size <= 0) {
            throw new IllegalArgumentException("Partition size must be a positive number");
        }

        List<List<T>> partitions = new ArrayList<>();
        for (int start = 0; start < list.size(); start += size) {
            partitions.add(list.subList(start, Math.min(list.size(), start + size)));
        }
        return partitions;
    }

    public static List<String> toLowerCaseAll (List<String> list) {
        for (ListIterator<String> it = list.listIterator(); it.hasNext();) {
            // Locale.US keeps the result the same whatever the device language, and the list must
            // support set.
            it.set(it.next().toLowerCase(Locale.US));
        }
        return list;
    }

    public static <T> Collection<T> nullToEmpty(Collection<T> list) {
        return (list == null) ? Collections.<T>emptyList() : list;
    }

    public static <T> T[] concatArrays(T[] lhs, T ... rhs) {
        if (lhs == null) {
            return cloneArray(rhs);
        }
        if (rhs == null) {
            return cloneArray(lhs);
        }
        // The result takes the runtime element type of lhs, so every rhs element must be storable
        // in it.
        @SuppressWarnings("unchecked")
        Class<T> clazz = (Class<T>) lhs.getClass().getComponentType();
        @SuppressWarnings("unchecked")
        T[] result = (T[]) Array.newInstance(clazz, lhs.length + rhs.length);
        System.arraycopy(lhs, 0, result, 0, lhs.length);
        try {
            System.arraycopy(rhs, 0, result, lhs.length, rhs.length);
        }
        catch(ArrayStoreException ase) {
            Class<?> rhsClass = rhs.getClass().getComponentType();
            // This is reported as a bad argument only when the rhs array type cannot fit lhs at
            // all; otherwise the original store failure is rethrown.
            if(!clazz.isAssignableFrom(rhsClass)) {
                throw new IllegalArgumentException("Cannot store "
                        + rhsClass.getName()
                        + " in an array of "
                        + clazz.getName(), ase);
            }
            throw ase;
        }
        return result;
    }

    public static <X,Y extends X> List<Y> castList(List<X> list) {
        if(list == null) {
            return null;
        }
        for(final X obj : list) {
            Y y = (Y) obj;
        }
        return (List<Y>) list;
    }

    private static <T> T[] cloneArray(T[] array) {
        return array == null ? null : array.clone();
    }
}
