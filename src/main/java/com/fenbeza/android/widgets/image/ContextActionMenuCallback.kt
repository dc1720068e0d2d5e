package com.fenbeza.android.widgets.image

import com.fenbeza.android.sync.filesystem.models.VfsItem

/**
 * The actions of the current file's context menu (CurrentFileActionMenuDialog); the activity that
 * shows the file carries them out.
 */
interface ContextActionMenuCallback {
    fun shareLink(item: VfsItem)
    fun shareVia(item: VfsItem)
    fun favorite(item: VfsItem)
    fun follow(item: VfsItem)
    fun showActivity(item: VfsItem)
    fun showVersions(item: VfsItem, versionId: Long)
    fun showInfo(item: VfsItem)
    fun copy(item: VfsItem)
    fun delete(item: VfsItem)
    fun openIn(item: VfsItem)
    fun restore(item: VfsItem)
    fun permanentlyDelete(item: VfsItem)
    fun rename(item: VfsItem)
    fun checkOut(item: VfsItem)
    fun checkIn(item: VfsItem)
    fun discardCheckOut(item: VfsItem)
}
