/*
 * Holds a strength bar's percent, label and color resource, where 0 means no color.
 */
package com.fenbeza.android.widgets

data class PasswordStrengthProperties(val strengthPercent: Int,
                                      val strengthDescription: String,
                                      val colorIndicator: Int = 0) {

}
