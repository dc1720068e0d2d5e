/*
 * Describes an office app by its resources, package, mime type, store link and display name.
 * create maps exactly Word, Excel or PowerPoint to an instance; any other name or null gives null.
 */
package com.fenbeza.android.activities.helpers.officeapps

abstract class OfficeApp {

    abstract val nameRes: Int

    abstract val iconRes: Int

    abstract val appPackage: String

    abstract val mimeType: String

    abstract val packageId: String

    abstract val storeUrl: String

    abstract val displayName: String

    companion object {
        fun create(name: String?): OfficeApp? {
            return when (name) {
                "Word" -> WordApp()
                "Excel" -> ExcelApp()
                "PowerPoint" -> PowerPointApp()
                else -> null
            }
        }
    }
}
