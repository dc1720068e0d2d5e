/*
 * Tells whether the text after a file name's last dot is exactly one of a fixed set of office
 * extensions.
 */
package com.fenbeza.android.activities.helpers

object OfficeFileHelper {
    private val OFFICE_EXTENSIONS = hashSetOf("doc", "docx", "ppt", "pptx", "pps", "ppsx", "xls", "xlsx", "xlsm")

    @JvmStatic
    fun isOfficeFile(name: String) : Boolean {
        // A name with no dot yields an empty extension, which gives false. Matching is
        // case-sensitive, so "a.DOCX" is false.
        val extension = name.substringAfterLast('.', "")
        return OFFICE_EXTENSIONS.contains(extension)
    }
}
