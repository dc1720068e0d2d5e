/*
 * Single-method callback that delivers one result of type T.
 */
package com.fenbeza.android.widgets;

public interface ResultCallback<T> {
    void onResult(T result);
}
