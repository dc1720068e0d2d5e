/*
 * Export handler that opens the export screen and treats its result differently for some document
 * categories. The extension of the chosen file decides the work: for text category in web mode, a
 * PDF target is refused with a toast. Sync details from the intent are copied into the document
 * info when they are present. For category 5 documents exported to anything but .txt, the engine
 * print settings are filled in with the chosen pages and output name. Every other case falls back
 * to the base engine save or PDF export.
 */
package com.privenex.document.docview;

import android.content.Intent;

import app.util.DisplayUtil;
import com.privenex.common.progress.ProgressViewType;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.SyncDocumentInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExportActivity;

public class PdfExportHandler extends ExportHandler {
    
    public PdfExportHandler(DocumentFragment fragment) {
        super(fragment);
    }
    
    @Override
    public void handleExportResult(Intent intent) {
        String docPath = intent.getStringExtra("key_new_file");
        // The new file name must contain a '.', otherwise lastIndexOf gives -1 and substring
        // throws.
        String extension = docPath.substring(docPath.lastIndexOf("."));
        boolean isTextMode = fragment.getDocInfo().getCategory() == 1 ? true : false;
        boolean isWebMode = EvInterface.getInterface().IsWebMode() == 1 ? true : false;
        boolean isPdfExt = (extension.equalsIgnoreCase(".pdf") || extension.equalsIgnoreCase(".PDF")) ? true : false;
        
        if(isTextMode && isWebMode && isPdfExt) {
            ToastUtil.show(activity, StringRes.pdf_can_not_save_in_reflowtext);
            return;
        }
        
        if( intent.getStringExtra("key_sync_file_path") != null ) {
            // Works only when docInfo is a SyncDocumentInfo, otherwise the cast fails. The sync is
            // only flagged as enabled and pending here.
            SyncDocumentInfo syncInfo = (SyncDocumentInfo)docInfo;
            int serviceType = intent.getIntExtra("key_sync_service_type", -1);
            String syncCurPath = intent.getStringExtra("key_sync_current_file");
            String syncDocPath = intent.getStringExtra("key_sync_file_path");
            String syncTargetID = intent.getStringExtra("key_sync_target_id");
            String syncStorageID = intent.getStringExtra("key_sync_storage_id");
            String syncFileID = intent.getStringExtra("key_sync_file_id");
            syncInfo.setSyncServiceType(serviceType);
            syncInfo.setSyncCurrentFile(syncCurPath);
            syncInfo.setSyncFilePath(syncDocPath);
            syncInfo.setSyncTargetId(syncTargetID);
            syncInfo.setSyncStorageId(syncStorageID);
            syncInfo.setSyncFileId(syncFileID);
            syncInfo.setSyncEnabled(true);
            syncInfo.setPendingSync(true);
        }
        
        boolean isPdfExport = false;
        if( docInfo.getCategory() == 5 )
            isPdfExport = true;
        
        /*
         * PDF를 Export 할 경우
         */
        if( isPdfExport && !extension.equalsIgnoreCase(".txt") ) {
            
            docInfo.setSavePath(docPath);
            
            DisplayUtil.setBusy(activity, true);
            fragment.showProgress(ProgressViewType.PDF_EXPORT, docInfo);
            ((PdfEditorFragment)fragment).setExporting(true);
            
            // Splits the path at the last '/' and the last '.', e.g. "/sdcard/out/page.png" gives
            // the name "page" and the folder "/sdcard/out".
            String docName = docPath.substring(docPath.lastIndexOf("/") + 1, docPath.lastIndexOf("."));
            String filePath = docPath.substring(0, docPath.lastIndexOf("/"));
            // 16 is the default, so any extension but .png, .jpg included, gets print option 16;
            // .png gets 18.
            int type = 16;
            
            if( extension.equalsIgnoreCase(".png") ) {
                type = 18;
            } else if( extension.equalsIgnoreCase(".jpg") ) {
                type = 16;
            }
            
            EV.PRINT_INFO printInfo = EvInterface.getInterface().EV().getPrintInfo();
            
            printInfo.nPaperSize = 0;
            printInfo.nPrintOptions = type;
            printInfo.nMargin = 0;
            printInfo.nPrintRes = 4;
            printInfo.bShowBorder = false;
            printInfo.szFilePath = null;
            printInfo.szPageBoundary = null;
            printInfo.szOutputPath = filePath;
            printInfo.bWithDraw = true;
            printInfo.szOutputFilename = docName;
            
            // Either the current page alone, e.g. page 3 gives the range 3 to 3, or the whole
            // document from page 1 to the total page count.
            if( intent.getBooleanExtra("key_export_current_page", false) ) {
                printInfo.nStartPage = EvInterface.getInterface().IGetConfig().nCurPage;
                printInfo.nEndPage = printInfo.nStartPage;
            } else {
                printInfo.nStartPage = 1;
                printInfo.nEndPage = EvInterface.getInterface().IGetConfig().nTotalPages;
            }
            
            EvInterface.getInterface().ISetPrintEx(printInfo);
        } else {
            super.handleExportResult(intent);
        }
    }
    
    @Override
    protected Intent createIntent() {
        return new Intent(activity, ExportActivity.class);
    }
}
