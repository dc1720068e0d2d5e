/*
 * Lists the file categories a search can filter on, each paired with the string that getValue
 * returns; ANY carries an empty string.
 */
package com.fenbeza.android.webapi.requests.search;

public enum SearchCategory {
    ANY(""),
    DOCUMENT("document"),
    SPREADSHEET("spreadsheet"),
    PRESENTATION("presentation"),
    ARCHIVE("archive"),
    IMAGE("image"),
    AUDIO("audio"),
    VIDEO("video"),
    EXECUTABLE("executables");

    private final String value;
    SearchCategory(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
