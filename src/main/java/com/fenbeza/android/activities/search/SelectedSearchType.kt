/*
 * File type filter values, each paired with the string resource for its label. Declaration order
 * matters because SearchFiltersActivity picks a value by child position through values(), so ANY
 * is child 0 and FOLDERS child 5.
 */
package com.fenbeza.android.activities.search

import com.fenbeza.android.R

enum class SelectedSearchType(val nameId: Int) {
    ANY(R.string.search_filter_type_any),
    ARCHIVES(R.string.search_filter_type_archives),
    AUDIO(R.string.search_filter_type_audio),
    DOCUMENTS(R.string.search_filter_type_documents),
    EXECUTABLES(R.string.search_filter_type_executables),
    FOLDERS(R.string.search_filter_type_folders),
    IMAGES(R.string.search_filter_type_images),
    PDF(R.string.search_filter_type_pdf),
    PRESENTATIONS(R.string.search_filter_type_presentations),
    SPREADSHEETS(R.string.search_filter_type_spreadsheets),
    VIDEO(R.string.search_filter_type_video);

    companion object {
        /**
         * Scans the values in order; an id that no entry uses throws NullPointerException instead
         * of returning null.
         */
        fun findByNameId(nameId: Int) : SelectedSearchType{
            for (filter in SelectedSearchType.values()) {
                if (filter.nameId == nameId){
                    return filter
                }
            }
            throw NullPointerException()
        }
    }
}
