/*
 * Argument checks that throw IllegalArgumentException when a rule fails: non-null, non-negative
 * with allowed exceptions, non-empty string or collection, inside a range, and an open or writable
 * SQLite database.
 */
package com.fenbeza.android.utils;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

public class Preconditions {

    /**
     * Throws IllegalArgumentException with a null message, not NullPointerException.
     */
    public static void requireNonNull(Object o) {
        requireNonNullWithMessage(o, null);
    }

    public static void requireNonNullWithMessage(Object o, String message) {
        if (o == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Negative values listed in exclusions pass, so -1 with exclusion -1 is accepted while -2 with
     * the same exclusion throws.
     */
    public static void requireNonNegative(long value, long ... exclusions) {
        if (value < 0) {
            boolean inExclusions = false;
            for (long exclusion : exclusions) {
                if (value == exclusion) {
                    inExclusions = true;
                    break;
                }
            }
            if (!inExclusions) {
                throw new IllegalArgumentException(value + " is less than 0 and not equal to any passed exclusion!");
            }
        }
    }

    public static void requireNonEmptyString(String value) {
        // A null value throws NullPointerException here rather than the argument error.
        if (value.length() == 0) {
            throw new IllegalArgumentException("Should not be an empty string!");
        }
    }

    public static <T> void requireNonEmptyCollection(Collection<T> c) {
        if (c == null || c.isEmpty()) {
            throw new IllegalArgumentException("Collection is null or empty");
        }
    }

    public static void requireInRange(int value, int min, boolean minInclusive, int max, boolean maxInclusive) {
        // Each bound is open or closed by its flag. Value 5 with min 0 exclusive and max 5
        // exclusive fails as "5 not in range (0..5)".
        if (value <= min && !minInclusive
                || value < min && minInclusive
                || value >= max && !maxInclusive
                || value > max && maxInclusive) {
            throw new IllegalArgumentException(value + " not in range " + (minInclusive ? "[" : "(") + min + ".." + max + (maxInclusive ? "]" : ")"));
        }
    }

    public static void requireOpen(SQLiteDatabase db) {
        if (!db.isOpen()) {
            throw new IllegalArgumentException("db: SQLiteDatabase object should be open (not closed)!");
        }
    }

    public static void requireWritable(SQLiteDatabase db) {
        // Openness is checked first, so a closed database reports that rather than read-only.
        requireOpen(db);
        if (db.isReadOnly()) {
            throw new IllegalArgumentException("db: SQLiteDatabase object should have write access!");
        }
    }
}
