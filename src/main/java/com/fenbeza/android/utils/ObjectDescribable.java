/*
 * Lets objects supply a text description and report whether they match an integer status flag.
 */
package com.fenbeza.android.utils;

public interface ObjectDescribable {
    String getObjectDescription();

    boolean isCorrespondFilter(int statusFlag);
}
