/*
 * Hosts the sheet editor. It inflates the sheet layout and finds the editor fragment by its id on
 * first request.
 */
package com.privenex.document.sheet;

import android.os.Bundle;

import com.privenex.document.word.BaseDocumentActivity;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class SheetActivity extends BaseDocumentActivity {

    BaseEditorFragment fragment;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.main_sheet_activity);
    }

    @Override
    public BaseEditorFragment getDocumentFragment() {
        // The lookup repeats until it finds a fragment. Before the layout is set, it returns null.
        if (fragment == null) {
            fragment = (BaseEditorFragment) getFragmentManager().findFragmentById(IdRes.fragment);
        }

        return fragment;
    }
}
