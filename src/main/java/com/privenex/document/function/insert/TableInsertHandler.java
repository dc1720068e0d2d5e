/*
 * Opens InsertTableActivity so the user can pick a table size, and sends it the replace flag and
 * the document type. When the result comes back, InsertController creates a table of that size in
 * Color.BLACK. export must run before handleExportResult, and release clears the fragment and
 * activity, so neither method can be used after it.
 */
package com.privenex.document.function.insert;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import app.insert.InsertController;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docview.ExportStrategy;

public class TableInsertHandler implements ExportStrategy {

    protected DocumentFragment fragment;
    protected Activity activity;

    public TableInsertHandler(DocumentFragment fragment) {

        this.fragment = fragment;
        activity = fragment.getActivity();
    }

    @Override
    public boolean export(Object... args) {

        // An empty args array leaves replaceMode false, but a null first element would throw when
        // unboxed.
        boolean replaceMode = false;
        try {
            replaceMode = (boolean) args[0];
        } catch (ArrayIndexOutOfBoundsException e) {
            // no argument given: keep the default
        }
        Intent intent = new Intent(activity, InsertTableActivity.class);
        intent.putExtra("id_place_holder", replaceMode);
        intent.putExtra("doc_type", fragment.getDocInfo().getDocType());
        fragment.startActivityForResult(intent, 5);
        return true;
    }

    @Override
    public void handleExportResult(Intent data) {

        int row = data.getIntExtra("id_inserttable_row", 0);
        int col = data.getIntExtra("id_inserttable_col", 0);
        boolean replaceMode = data.getBooleanExtra("id_place_holder", false);
        // A zero row or column means no table is created, and zero is also the default when the
        // extra is missing.
        if (row != 0 && col != 0) {

            InsertController.getInstance().createTable(row, col, Color.BLACK, 0, replaceMode);
        }
    }

    @Override
    public void release() {

        activity = null;
        fragment = null;
    }
}
