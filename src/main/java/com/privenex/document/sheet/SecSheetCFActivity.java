/*
 * Sends the conditional-format screens to the Sec one-input and text/date/duplicate activities
 * instead of the base ones.
 */
package com.privenex.document.sheet;

import android.content.Intent;

import com.privenex.document.sheet.activities.SheetCFActivity;

public class SecSheetCFActivity extends SheetCFActivity {
    @Override
    protected Intent createOneInputIntent() {
        return new Intent(this, SecSheetCFOneInputActivity.class);
    }

    @Override
    protected Intent createDateDuplicateIntent() {
        return new Intent(this, SecSheetCFTextDateDuplicateActivity.class);
    }
}
