/*
 * Exposes the open-in-MS-apps preference as a bindable property; reads go straight to
 * WopiPreferences, and each write is stored before the binding is notified.
 */
package com.fenbeza.android.widgets.expandable3levellist

import com.fenbeza.android.activities.binding.BaseViewModel
import com.fenbeza.android.preferences.WopiPreferences

class WopiPreferencesViewModel(private val wopiPreferencesManager: WopiPreferences) : BaseViewModel<SettingsView>() {

    fun isWopiEnabled() = wopiPreferencesManager.isOpenInMsApps

    fun toggleWopiEnabled() {
        // Flips the value currently stored.
        setWopiEnabled(!isWopiEnabled())
    }

    fun setWopiEnabled(newValue: Boolean) {
        wopiPreferencesManager.isOpenInMsApps = newValue
        // data-binding id of the changed property
        notifyPropertyChanged(10)
    }
}
