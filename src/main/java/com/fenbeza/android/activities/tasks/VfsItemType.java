package com.fenbeza.android.activities.tasks;

/**
 * Fenbeza and Ran have file and folder kinds; SPFolder has no file kind.
 */
public enum VfsItemType {
    FenbezaFile, FenbezaFolder, RanFile, RanFolder, SPFolder
}
