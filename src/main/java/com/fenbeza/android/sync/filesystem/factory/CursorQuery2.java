package com.fenbeza.android.sync.filesystem.factory;

/**
 * The same SELECT as CursorQuery, under the name its other users import.
 */
public abstract class CursorQuery2<T> extends CursorQuery<T> {
}
