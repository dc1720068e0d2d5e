/*
 * Declares the contract for context menu rows, each of which exposes one Action from a fixed set.
 */
package com.fenbeza.android.dialogs.bottomsheet.contextmenu.model

interface IContextActionElement {
    val action: Action

    /**
     * isSwitchAction defaults to false; only Favorite and Follow pass true.
     */
    enum class Action(val isSwitchAction: Boolean = false) {
        ShareFolder,
        Sort,
        Search,
        ShareLink,
        CheckIn,
        CheckOut,
        DiscardCheckOut,
        OpenIn,
        Favorite(true),
        Follow(true),
        Activity,
        Versions,
        InfoFile,
        Copy,
        ShareVia,
        Add,
        Rename,
        Delete,
        Restore,
        PermDelete,
        CopySharedLink,
        ResetPasswordSharedLink,
        DeleteSharedLink
    }
}
