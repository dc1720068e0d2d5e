package com.fenbeza.android.activities.base;

/**
 * Describes how folders are opened
 */
public enum FolderOpeningMode {
    MODE_FILES,
    MODE_FAVORITES,
    MODE_FOLDER_ONLY
}
