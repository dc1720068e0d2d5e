/*
 * Hosts a document viewer screen built from the main_ole_activity layout and hands out the
 * fragment with id IdRes.fragment, caching it after the first successful lookup.
 */
package com.privenex.office.ole;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.BaseDocumentActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class OleActivity extends BaseDocumentActivity {
    DocumentFragment documentFragment;

    @Override
    public DocumentFragment getDocumentFragment() {
        // A null lookup leaves the field null, so the next call searches again instead of keeping
        // a failed result.
        if (documentFragment == null) {
            documentFragment = (DocumentFragment) getFragmentManager().findFragmentById(IdRes.fragment);
        }
        return documentFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.main_ole_activity);
    }
}
