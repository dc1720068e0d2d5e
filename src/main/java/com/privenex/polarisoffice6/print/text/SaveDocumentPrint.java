/*
 * Prints a document either by copying its original file straight into the print destination or by
 * having the engine write it to printFilePath for release() to copy. For an all-pages request
 * exportPdf chooses between two paths. In the DOORAY configuration it sets the engine's zip
 * password from DoorayManager's key and exports a PDF. Otherwise it copies the file at filePath
 * within the call, polling for cancellation. For a page range, onWrite asks the engine to save the
 * document to printFilePath instead.
 */
package com.privenex.polarisoffice6.print.text;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import com.privenex.common.dooray.DoorayManager;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyInputStream;

import app.log.AppLog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Print adapter that copies the original file for a full print and saves the document for a page range.
 */

@SuppressLint("NewApi")
public class SaveDocumentPrint extends BasePrintAdapter {

    /**
     * Path of the original document; read only by the non-DOORAY copy in exportPdf.
     */
    private String filePath;

    public SaveDocumentPrint(int docType, String fileName, String filePath, Activity activity) {
        super(docType, fileName, activity);
        this.filePath = filePath;
    }

    private void exportPdf() {
        if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY) {
            try {
                exporting = true;
                String mCryptKey = DoorayManager.getSharedInstance(activity).fetchCryptKey();
                evInterface.ISetZipPassword(mCryptKey, null);

                int[] pageArray = new int[1];
                pageArray[0] = 0;
                evInterface.IExportPDF(printFilePath, 0, pageArray, 2, 2);
            } catch (Exception e) {
                AppLog.logStackTrace(e.getStackTrace());
                // A failure to fetch the key or start the export clears exporting and reports
                // failure at once, so the job is not left marked active.
                exporting = false;
                writeCallback.onWriteFailed(activity.getString(StringRes.dm_print_fail));
            }
        } else {

            // The copy below completes within this call, so exporting stays false: cancelListener
            // then ignores cancellation, and only the polling loop reacts to it.
            exporting = false;

            FileInputStream inStream = null;
            FileOutputStream outStream = null;

            try {
                inStream = new FileCopyInputStream(filePath);
                outStream = new FileOutputStream(fileDescriptor.getFileDescriptor());

                byte[] buf = new byte[1024 * 32];
                int len, cnt = 0;

                // 32 블록마다 취소 여부 확인
                while (true) {
                    // Same every-32-reads check as release(); a cancel here closes both streams
                    // and reports cancellation without reporting finished.
                    if (cnt == 32) {
                        if (cancellationSignal.isCanceled()) {
                            inStream.close();
                            outStream.close();
                            writeCallback.onWriteCancelled();
                            return;
                        }
                        cnt = 0;
                    }
                    len = inStream.read(buf);
                    if (len <= 0) {
                        break;
                    }
                    outStream.write(buf, 0, len);
                    cnt++;
                }
                inStream.close();
                outStream.close();

                // Reports the ALL_PAGES array set in onWrite.
                writeCallback.onWriteFinished(pageRanges);

            } catch (Exception e) {
                try {
                    if (inStream != null)
                        inStream.close();
                    if (outStream != null)
                        outStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
                writeCallback.onWriteFailed(activity.getString(StringRes.dm_print_fail));
            }
        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
            WriteResultCallback callback) {

        writeCallback = callback;
        fileDescriptor = destination;
        BasePrintAdapter.cancellationSignal = cancellationSignal;
        cancellationSignal.setOnCancelListener(cancelListener);
        // Both the copy and the save write the whole document, so release() reports all pages.
        this.pageRanges = new PageRange[] { PageRange.ALL_PAGES };

        // pageRanges 가 비어있는 경우(전체) 처리
        boolean isPageRangesAll = false;
        if (pageRanges != null && (pageRanges[0] == null || ((pageRanges[0] != null) && pageRanges[0].equals(PageRange.ALL_PAGES))))
            isPageRangesAll = true;

        if (isPageRangesAll == true) {
            exportPdf();
        } else {

            int totalCount = 0;
            for (PageRange pageRange : pageRanges) {
                for (int i = pageRange.getStart(); i <= pageRange.getEnd(); i++) {
                    totalCount++;
                }
            }
            int[] pageArray = new int[totalCount];

            int i = 0;
            for (PageRange pageRange : pageRanges) {
                for (int j = pageRange.getStart(); j <= pageRange.getEnd(); j++) {
                    pageArray[i] = j + 1;
                    i++;
                }
            }

            // In the DOORAY configuration the zip password is set before saving; a failed key
            // fetch is only logged, and the save still goes ahead.
            if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY) {
                try {
                    String mCryptKey = DoorayManager.getSharedInstance(activity).fetchCryptKey();
                    evInterface.ISetZipPassword(mCryptKey, null);
                } catch (Exception e) {
                    AppLog.logStackTrace(e.getStackTrace());
                }
            }

            exporting = true;
            // The engine saves the document to printFilePath, and exporting marks the job active
            // so cancellation reaches the engine until release() copies the result.
            evInterface.ISaveDocument(printFilePath, 2);
        }
    }
}
