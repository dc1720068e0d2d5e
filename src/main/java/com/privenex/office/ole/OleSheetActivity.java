/*
 * Hosts the sheet viewer screen from the main_ole_sheet_activity layout and returns the fragment
 * with id IdRes.fragment, looked up once and then cached.
 */
package com.privenex.office.ole;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.BaseDocumentActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class OleSheetActivity extends BaseDocumentActivity {
    DocumentFragment documentFragment;

    @Override
    public DocumentFragment getDocumentFragment() {
        // While the lookup returns null nothing is cached, so each call retries until the fragment
        // is found.
        if (documentFragment == null) {
            documentFragment = (DocumentFragment) getFragmentManager().findFragmentById(IdRes.fragment);
        }
        return documentFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.main_ole_sheet_activity);
    }
}
