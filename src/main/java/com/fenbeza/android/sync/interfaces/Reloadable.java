/*
 * Single-method contract for objects that can be told to reload.
 */
package com.fenbeza.android.sync.interfaces;

public interface Reloadable {
    void reload();
}
