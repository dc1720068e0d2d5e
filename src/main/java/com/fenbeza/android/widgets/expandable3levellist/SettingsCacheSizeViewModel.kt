package com.fenbeza.android.widgets.expandable3levellist

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.fenbeza.android.R
import com.fenbeza.android.activities.binding.BaseViewModel
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.cache.CacheManager
import com.fenbeza.android.dialogs.BaseDialog
import com.fenbeza.android.preferences.CacheSettings
import com.fenbeza.android.widgets.BytesPickerView

/**
 * The storage row of the settings: shows the encrypted storage (cache) size limit and lets the
 * user pick a new one. The limit may not go below the current unpinned cache size.
 */
class SettingsCacheSizeViewModel(
    private val context: Context,
    private val cacheManager: CacheManager,
    private val dataViewHelper: DataViewHelper
) : BaseViewModel<SettingsView>() {

    /**
     * The stored limit as text, e.g. "2 GB".
     */
    fun getSelectedSizeText(): String =
        dataViewHelper.formatFileSize(CacheSettings.getEncryptedStorageSize(context), false)

    /**
     * Opens the size picker on the attached settings screen; without one nothing is shown.
     */
    fun showSizePicker() {
        val screen = view as? Context ?: return
        val picker = BytesPickerView(screen)
        picker.bytes = CacheSettings.getEncryptedStorageSize(context)
        val dialog = BaseDialog.newBuilderForContext(screen)
            .setTitle(screen.getString(R.string.set_cache_size_limit))
            .setView(picker)
            .setNegativeButton(screen.getString(R.string.cancel)) { d, _ -> d.dismiss() }
            .setPositiveButton(screen.getString(R.string.ok)) { _, _ -> }
            .create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)
        // Set after show(): a value below the unpinned cache size keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (picker.bytes < cacheManager.unpinnedSize) {
                Toast.makeText(screen, screen.getString(R.string.cache_size_limit_cannot_be_set_lower_than_actual), Toast.LENGTH_LONG).show()
            } else {
                CacheSettings.setEncryptedStorageSize(context, picker.bytes)
                // data-binding id of selectedSizeText
                notifyPropertyChanged(3)
                dialog.dismiss()
            }
        }
    }
}
