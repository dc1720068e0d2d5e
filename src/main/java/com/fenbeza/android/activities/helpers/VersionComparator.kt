/*
 * Compares dot-separated numeric version strings part by part, returning -1, 0 or 1 for left
 * below, equal to or above right.
 */
package com.fenbeza.android.activities.helpers

object VersionComparator {

    @JvmStatic
    fun compareVersions(left: String, right: String): Int {
        val version1Numbers = left.split(".")
        val version2Numbers = right.split(".")
        // split always yields at least one part, so this is never negative.
        val maxCommon = minOf(version1Numbers.lastIndex, version2Numbers.lastIndex)
        try {
            if (maxCommon >= 0) {
                for (i in 0..maxCommon) {
                    val numberFromVersion1TillCurrentIndex = version1Numbers[i]
                    val numberFromVersion2TillCurrentIndex = version2Numbers[i]
                    val objVersion1Till = numberFromVersion1TillCurrentIndex.toInt()
                    val objVersion2Till = numberFromVersion2TillCurrentIndex.toInt()
                    if (objVersion1Till < objVersion2Till) {
                        return -1
                    } else if (objVersion1Till > objVersion2Till) {
                        return 1
                    }
                }
            }
            // When all shared parts are equal, the string with more parts is greater, so "1.2" is
            // below "1.2.0".
            if (version1Numbers.size < version2Numbers.size) {
                return -1
            } else if (version1Numbers.size > version2Numbers.size) {
                return 1
            }
        } catch (ignored: NumberFormatException) {
            // Ignored
        }
        // Also reached when a shared part is not an integer before any difference is found, so
        // "1.a" against "1.b" gives 0.
        return 0
    }
}
