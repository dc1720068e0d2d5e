/*
 * Base export strategy. export builds an intent for the export screen and opens it under request
 * code 29. handleExportResult then takes the chosen file and asks the engine to write it while a
 * progress view is shown. The intent comes from an SDK custom activity when a PDF export action is
 * configured, and otherwise from createIntent, which subclasses supply. The fragment, activity and
 * document info are captured once in the constructor and shared by both steps.
 */
package com.privenex.document.docview;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import app.config.AppPaths;
import app.util.DisplayUtil;
import app.util.FileUtil;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.BaseDocInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.SdkSession;

public class ExportHandler implements ExportStrategy {
    
    protected DocumentFragment  fragment;
    protected Activity          activity;
    protected BaseDocInfo          docInfo;
    
    public ExportHandler(DocumentFragment fragment) {
        this.fragment  = fragment;
        this.activity = fragment.getActivity();
        this.docInfo = this.fragment.getDocInfo();
    }
    
    @Override
    public boolean export(Object... args) {
        
        int contentMode = docInfo.getDocType();
        
        Intent intent = null;
        
        if( B2BConfig.hasPdfExportAction() ) {
            intent = SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.PDFEXPORT);
        }
        
        if(intent == null)
            intent = createIntent();
        
        String path = docInfo.getFilePath();
        // An unwritable file gets a path with the same name in another folder, e.g.
        // "/system/x/report.docx" becomes "<documents or external storage>/report.docx".
        if( FileUtil.isWritable(docInfo.getFilePath()) == false ) {
            if(B2BConfig.isSecureContainer()) {
                path = AppPaths.Folders.documentsDir + "/" + FileUtil.getFileName(docInfo.getFilePath());
            } else {
                path = Environment.getExternalStorageDirectory().toString() + "/" + FileUtil.getFileName(docInfo.getFilePath());
            }
        }
        
        String customPath = SdkSession.getInstance().getConfig().userConfig.saveDirectory;
        String currentFilePath;
        // A configured save directory is used only when it is non-empty, is a directory and is
        // writable. It is combined with the document's own path, not with the fallback path above.
        if( !TextUtils.isEmpty(customPath) && FileUtil.isDirectory(customPath) && FileUtil.isWritable(customPath) ) {
            currentFilePath = FileUtil.combinePath(customPath, docInfo.getFilePath());
        }
        else {
            currentFilePath = path;
        }
        intent.putExtra("key_filename", docInfo.getDocTypeCode());
        intent.putExtra("key_current_file", currentFilePath);
        intent.putExtra("key_content_mode", contentMode);
        
        if(intent != null) {
            // Small screens and SDK-supplied export activities open as a full activity. Otherwise
            // the same intent is shown in an export dialog; both use request code 29.
            if( DisplayUtil.isSmallScreen(activity) || B2BConfig.hasPdfExportAction() )
                fragment.startActivityForResult(intent, 29);
            else
                fragment.showDialogForResult(DialogViewType.EXPORT, intent, 29, new Object[] {"export"});
        }
        return true;
    }

    @Override
    public void handleExportResult(Intent intent) {
        // Both flags are set before the engine call, so the document counts as exporting and
        // saving from the moment the write is requested.
        docInfo.setExporting(true);
        docInfo.setSaving(true);

        String docPath = intent.getStringExtra("key_new_file");
        docInfo.setSavePath(docPath);
        
        DisplayUtil.setBusy(activity, true);
        fragment.showProgress(ProgressViewType.PDF_EXPORT, docInfo);
        
        boolean includePenStroke = intent.getBooleanExtra("key_save_include_pendraw", false);
        if(B2BConfig.alwaysEnabled()) {
            int page[] = new int[] {0};
            // In both branches the pen-stroke choice becomes flag 2 for the engine call, or 0
            // without it.
            EvInterface.getInterface().IExportPDF(docPath, 0, page, 2, includePenStroke ? 2 : 0);
        } else {
            EvInterface.getInterface().ISaveDocument(docPath, includePenStroke ? 2 : 0);
        }
    }
    
    // Subclasses supply the export activity.
    protected Intent createIntent() {
        throw null;
    }

    @Override
    public void release() {
        
    }
}
