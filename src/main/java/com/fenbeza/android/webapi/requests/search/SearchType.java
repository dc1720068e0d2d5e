/*
 * Enumerates whether a search returns files, folders or both.
 */
package com.fenbeza.android.webapi.requests.search;

public enum SearchType {
    ALL,    // all items
    FILES,
    FOLDERS
}
