/*
 * Prints the whole document whatever pages were chosen in the dialog: onWrite stores the job's
 * callback, destination and signal in the shared static fields, registers the cancel listener and
 * starts an engine PDF export to printFilePath.
 */
package com.privenex.polarisoffice6.print.text;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;

import com.privenex.office.evengine.EvConstants;

public class FullPdfPrint extends BasePrintAdapter implements EvConstants.EV_DOCTYPE {

    public FullPdfPrint(int docType, String fileName, Activity activity) {
        super(docType, fileName, activity);
    }

    @Override
    @SuppressLint("NewApi")
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
            WriteResultCallback callback) {
        writeCallback = callback;
        fileDescriptor = destination;
        BasePrintAdapter.cancellationSignal = cancellationSignal;
        cancellationSignal.setOnCancelListener(cancelListener);
        // Kept so release() reports all pages in onWriteFinished, since the whole document is written.
        this.pageRanges = new PageRange[] { PageRange.ALL_PAGES };

        int[] pageArray = new int[1];
        pageArray[0] = 0;
        exporting = true;
        // Passes a page count of 0 with the array {0}, the same arguments RangePdfPrint uses for
        // an all-pages request.
        evInterface.IExportPDF(printFilePath, 0, pageArray, 2, 2);
    }
}
