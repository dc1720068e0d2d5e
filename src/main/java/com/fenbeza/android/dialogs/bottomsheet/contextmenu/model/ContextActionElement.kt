/*
 * Models one row of a context menu: a fixed action plus a switch state. The title string and icon
 * are chosen once, at construction, from the action, and a data binding layout can read them as
 * plain fields. The binding can also observe isSwitchChecked through the BaseObservable base.
 * Equality and hashing look only at the action, so an element stands for its action in any
 * collection, whatever its switch state.
 */
package com.fenbeza.android.dialogs.bottomsheet.contextmenu.model

import androidx.databinding.BaseObservable
import com.fenbeza.android.R
import com.fenbeza.android.utils.BindableProperty

class ContextActionElement(
    override val action: IContextActionElement.Action,
    isChecked: Boolean = false
) : BaseObservable(), IContextActionElement {

    @JvmField
    val titleResId = when (action) {
        IContextActionElement.Action.Favorite -> R.string.button_favorite_menu_options
        IContextActionElement.Action.Follow -> R.string.button_follow_menu_options
        IContextActionElement.Action.Activity -> R.string.button_add_menu_activity
        IContextActionElement.Action.Delete -> R.string.button_delete_menu_options
        IContextActionElement.Action.ShareLink -> R.string.button_share_link_menu_options
        IContextActionElement.Action.ShareVia -> R.string.button_share_with_menu_options
        IContextActionElement.Action.OpenIn -> R.string.button_open_in_menu_options
        IContextActionElement.Action.Versions -> R.string.button_versions_menu_options
        IContextActionElement.Action.Copy -> R.string.button_move_copy_menu_options
        IContextActionElement.Action.Rename -> R.string.button_rename_menu_options
        IContextActionElement.Action.InfoFile -> R.string.button_file_info_menu_options
        IContextActionElement.Action.Add -> R.string.button_add_menu_options
        IContextActionElement.Action.ShareFolder -> R.string.button_share_folder_menu_options
        IContextActionElement.Action.Restore -> R.string.button_restore_menu_options
        IContextActionElement.Action.PermDelete -> R.string.button_permanently_delete_menu_options
        IContextActionElement.Action.CheckIn -> R.string.button_check_in_menu_options
        IContextActionElement.Action.CheckOut -> R.string.button_check_out_menu_options
        IContextActionElement.Action.DiscardCheckOut -> R.string.button_discard_check_out_menu_options
        IContextActionElement.Action.Sort -> R.string.filters_sort
        IContextActionElement.Action.Search -> R.string.button_search_menu_options
        IContextActionElement.Action.CopySharedLink -> R.string.button_copy_menu_options
        IContextActionElement.Action.ResetPasswordSharedLink -> R.string.button_reset_menu_options
        IContextActionElement.Action.DeleteSharedLink -> R.string.button_disable_menu_options
    }

    /**
     * Unlike the titles, two pairs share an icon: ShareVia and ShareFolder use the share drawable,
     * and Versions and Restore use the restore drawable. Icons alone therefore do not tell these
     * actions apart.
     */
    @JvmField
    val iconResId = when (action) {
        IContextActionElement.Action.Favorite -> R.drawable.folder_file_options_favorite
        IContextActionElement.Action.Follow -> R.drawable.ic_folder_file_options_follow
        IContextActionElement.Action.Activity -> R.drawable.ic_folder_file_options_activity
        IContextActionElement.Action.Delete -> R.drawable.ic_folder_file_options_delete
        IContextActionElement.Action.ShareLink -> R.drawable.ic_share_link
        IContextActionElement.Action.ShareVia, IContextActionElement.Action.ShareFolder -> R.drawable.ic_folder_file_options_share
        IContextActionElement.Action.OpenIn -> R.drawable.ic_folder_file_options_open_in
        IContextActionElement.Action.Versions, IContextActionElement.Action.Restore -> R.drawable.ic_folder_file_options_restore
        IContextActionElement.Action.Copy -> R.drawable.ic_folder_file_options_move_copy
        IContextActionElement.Action.Rename -> R.drawable.ic_folder_file_options_rename
        IContextActionElement.Action.InfoFile -> R.drawable.ic_folder_file_options_info
        IContextActionElement.Action.Add -> R.drawable.ic_add
        IContextActionElement.Action.PermDelete -> R.drawable.ic_folder_file_options_perm_delete
        IContextActionElement.Action.CheckIn -> R.drawable.ic_folder_file_options_check_in
        IContextActionElement.Action.CheckOut -> R.drawable.ic_folder_file_options_check_out
        IContextActionElement.Action.DiscardCheckOut -> R.drawable.ic_folder_file_options_discard_check_out
        IContextActionElement.Action.Sort -> R.drawable.app_bar_sort
        IContextActionElement.Action.Search -> R.drawable.app_bar_icon_search
        IContextActionElement.Action.CopySharedLink -> R.drawable.ic_folder_file_options_copy_links
        IContextActionElement.Action.ResetPasswordSharedLink -> R.drawable.ic_folder_file_options_reset_password
        IContextActionElement.Action.DeleteSharedLink -> R.drawable.ic_folder_file_options_disable_link
    }

    // 34 is the data binding property id of this value
    var isSwitchChecked by BindableProperty(isChecked, 34)

    /**
     * The switch state is ignored: ContextActionElement(Favorite, true) equals
     * ContextActionElement(Favorite, false), so a lookup such as indexOf finds the row for an
     * action whatever its toggle shows. Any other IContextActionElement implementation is never
     * equal, even with the same action.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ContextActionElement) return false

        return action == other.action
    }

    /**
     * Hashes the action alone to stay consistent with equals, so elements with the same action
     * always share a hash code.
     */
    override fun hashCode(): Int {
        return action.hashCode()
    }

    override fun toString(): String {
        return "ContextActionElement{$action}"
    }
}
