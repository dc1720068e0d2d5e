/*
 * Prints either the whole document or only the pages the user picked, by starting an engine PDF
 * export from onWrite after storing the job's callback, destination and signal in the shared
 * static fields. The requested ranges are kept as given, so release() reports exactly those ranges
 * when the copy finishes.
 */
package com.privenex.polarisoffice6.print.text;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import com.privenex.office.evengine.EvConstants;

public class RangePdfPrint extends BasePrintAdapter implements EvConstants.EV_DOCTYPE {

    public RangePdfPrint(int docType, String fileName, Activity activity) {
        super(docType, fileName, activity);
    }

    @Override
    public void attachActivity(Activity activity) {
    }

    @Override
    @SuppressLint("NewApi")
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
            WriteResultCallback callback) {
        writeCallback = callback;
        fileDescriptor = destination;
        BasePrintAdapter.cancellationSignal = cancellationSignal;
        cancellationSignal.setOnCancelListener(cancelListener);
        this.pageRanges = pageRanges;

        // pageRanges 가 비어있는 경우(전체) 처리
        boolean isPageRangesAll = false;
        // A non-null array whose first entry is null or PageRange.ALL_PAGES counts as all pages.
        if (pageRanges != null && (pageRanges[0] == null || ((pageRanges[0] != null) && pageRanges[0].equals(PageRange.ALL_PAGES))))
            isPageRangesAll = true;

        if (isPageRangesAll == true) {
            int[] pageArray = new int[1];
            pageArray[0] = 0;
            exporting = true;
            evInterface.IExportPDF(printFilePath, 0, pageArray, 0, 2);
        } else {

            // PageRange is zero-based and inclusive, while the exported array is one-based: ranges
            // 0–1 and 4–4 give totalCount 3 and pageArray {1, 2, 5}.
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

            exporting = true;
            evInterface.IExportPDF(printFilePath, totalCount, pageArray, 0, 2);
        }
    }
}
