/*
 * PDF export handler that opens the same export screen as its parent and passes every result to
 * PdfExportHandler. The parent's text-mode and web-mode check still applies to PDF targets.
 */
package com.privenex.document.docview;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.ExportActivity;

public class SecPdfExportHandler extends PdfExportHandler {
    
    public SecPdfExportHandler(DocumentFragment fragment) {
        super(fragment);
    }

    @Override
    public void handleExportResult(Intent intent) {
        boolean isTextMode = fragment.getDocInfo().getCategory() == 1 ? true : false;
        boolean isWebMode = EvInterface.getInterface().IsWebMode() == 1 ? true : false;
        
        if(isTextMode && isWebMode) {
            super.handleExportResult(intent);
            return;
        }
        
        super.handleExportResult(intent);
    }
    
    @Override
    protected Intent createIntent() {
        // Builds the intent for the export screen that export uses when no SDK custom activity
        // supplies one.
        return new Intent(activity, ExportActivity.class);
    }
}
