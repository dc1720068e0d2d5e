/*
 * Reads a named Settings.Secure string through the held ContentResolver; the result may be null.
 */
package com.fenbeza.android.utils

import android.content.ContentResolver
import android.provider.Settings

class SecureSettingsReader(private val resolver: ContentResolver) {
    fun getSecureString(name: String): String? {
        return Settings.Secure.getString(resolver, name)
    }
}
