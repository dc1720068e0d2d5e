/*
 * Secure PDF editor fragment that changes how the document is set up: it binds the engine view,
 * creates the save, render and print helpers, and builds an ActionBarFactory from the document's
 * file path. The other two overrides only pass through to the parent.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import com.privenex.document.baseframe.control.DefaultDocumentController;
import com.privenex.document.docview.DocumentSaveHandler;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.actionbar.ActionBarFactory;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.IdRes;

public class SecPdfEditFragment extends PdfEditorFragment {

    private EvBaseView evView;

    @Override
    protected void loadDocument() {
        docView = (EvBaseView) findView(IdRes.EvBaseView);
        // docView and evBaseView refer to the same view.
        evBaseView = (EvBaseView) docView;

        // Runs after the view is bound and before the helpers are created, which are all given
        // this fragment.
        initDocInfo();

        docFunction = new DocumentSaveHandler(this);
        frameRenderer = new DefaultDocumentController(this);
        printController = new PrintHelper(this);
    }

    @Override
    protected void prepareDocument() {
        // Uses docInfo, so it needs initDocInfo from loadDocument to have run first.
        actionBar = new ActionBarFactory(this, docInfo.getFilePath());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onEditCopyCut(int type, int coordType, int flags, String selText, String path, int sendTo) {
        super.onEditCopyCut( type,  coordType,  flags, selText, path,  sendTo);
    }
}
