/*
 * Drives an Android print job for the document open in the engine. attachFragment hands this
 * adapter to the system PrintManager, which then calls onStart, onLayout, a subclass's onWrite and
 * onFinish in that order. onStart reads the page count from the engine and picks a temp PDF path,
 * onLayout reports that count, and onWrite starts an engine export to that path. release() then
 * streams the exported PDF into the print descriptor and reports the outcome. The write callback,
 * destination descriptor and cancellation signal are static, so every adapter instance shares
 * whatever the latest onWrite stored until onFinish clears them.
 */
package com.privenex.polarisoffice6.print.text;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyInputStream;
import com.privenex.porting.PLFile;

import app.config.AppPaths;
import app.util.FileUtil;

import com.privenex.polarisoffice6.panel2.PrintTask;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@SuppressLint("NewApi")
abstract public class BasePrintAdapter extends PrintDocumentAdapter implements EvConstants.EV_DOCTYPE, PrintTask {

    protected static PrintDocumentAdapter.WriteResultCallback writeCallback;
    protected String printFilePath = null;
    protected String fileName = null;
    protected int printType = -1;
    protected int pageCount;
    /**
     * True while an engine export is in progress; cancelListener acts only when it is set, and
     * isActive() returns it.
     */
    protected boolean exporting = false;
    protected PrintAttributes attributes;
    protected EvInterface evInterface = null;
    protected boolean attributesUnchanged = false;
    protected static ParcelFileDescriptor fileDescriptor;
    protected static CancellationSignal cancellationSignal;

    protected PageRange[] pageRanges = null;
    protected Activity activity = null;

    private String printDirPath;

    /**
     * Runs when the signal registered in onWrite is cancelled; the engine work is posted to
     * handler instead of being done inside the listener.
     */
    protected CancellationSignal.OnCancelListener cancelListener = new CancellationSignal.OnCancelListener() {

        @Override
        public void onCancel() {
            if (exporting && cancellationSignal.isCanceled()) {
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Handles message 0 from cancelListener: it stops the engine export, clears exporting and
     * reports the write as cancelled if a callback is still set. It uses the no-argument Handler
     * constructor, so it runs on the looper of the thread that created the adapter.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 0) {

                EvInterface.getInterface().ICancel();
                exporting = false;

                if (writeCallback != null) {
                    writeCallback.onWriteCancelled();
                }
            }
        }
    };

    /**
     * The job's PDF name is the given name passed through FileUtil.stripExtension with .pdf
     * appended; a null name uses a fixed default.
     */
    BasePrintAdapter(int docType, String fileName, Activity activity) {
        this.printType = docType;
        this.activity = activity;
        if (fileName != null) {
            this.fileName = FileUtil.stripExtension(fileName) + ".pdf";
        } else {
            this.fileName = "Print_Document.pdf";
        }
    }

    @Override
    public void attachFragment(final DocumentFragment docFragment) {
        String printServiceName = null;

        // Reads Context.PRINT_SERVICE by reflection; any lookup failure leaves the name null, and
        // the method returns without starting a print job.
        try {
            Field field;
            field = Context.class.getField("PRINT_SERVICE");
            try {
                printServiceName = field.get(null).toString();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        if (printServiceName == null) {
            return;
        }

        PrintManager printManager = (PrintManager) docFragment.getActivity().getSystemService(printServiceName);
        printManager.print("Document Print", this, new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build());
    }

    /**
     * Copies the PDF at printFilePath into the descriptor stored by onWrite, then reports finished
     * with the stored pageRanges, cancelled, or failed with the localised print-failure message.
     * When no exported file exists it returns without calling the callback.
     */
    @Override
    public void release() {

        exporting = false;

        PLFile mExportedFile = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;

        try {

            mExportedFile = new PLFile(printFilePath);
            if (!mExportedFile.exists()) {
                return;
            }

            inStream = new FileCopyInputStream(mExportedFile);
            outStream = new FileOutputStream(fileDescriptor.getFileDescriptor());

            byte[] buf = new byte[1024 * 32];
            int len, cnt = 0;
            boolean cancelled = false;

            // 32 블록마다 취소 여부 확인
            while (true) {
                // Checks for cancellation once every 32 reads; with 32 KiB buffers that is every
                // 32 × 32768 = 1,048,576 bytes, so a cancel is noticed within about 1 MiB.
                if (cnt == 32) {
                    if (cancellationSignal.isCanceled()) {
                        writeCallback.onWriteCancelled();
                        cancelled = true;
                        break;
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
            if (!cancelled) {
                writeCallback.onWriteFinished(pageRanges);
            }

            // In the DOORAY configuration the exported PDF is deleted right after use, both here
            // and on the failure path.
            if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY) {
                if (mExportedFile != null && mExportedFile.exists()) {
                    mExportedFile.delete();
                }
            }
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

            if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.DOORAY) {
                if (mExportedFile != null && mExportedFile.exists()) {
                    mExportedFile.delete();
                }
            }
        }
    }

    // Print 경로 설정
    public void prepareOutputPath() {

        PLFile customTempDir = null;

        if (B2BConfig.getCustomTempPath() != null) {
            customTempDir = new PLFile(B2BConfig.getCustomTempPath());
        }

        // Uses the B2B custom temp path when one is configured and the app temp folder otherwise;
        // output always goes to GooglePrint/printFile.pdf under it, so every job reuses the same
        // file name.
        PLFile mOutputTempDir = (customTempDir != null) ? customTempDir : new PLFile(AppPaths.Folders.tempDirectory);

        printDirPath = mOutputTempDir.getAbsolutePath() + "/GooglePrint";
        FileUtil.makeDirectory(printDirPath);
        printFilePath = printDirPath + "/printFile.pdf";
    }

    @Override
    public void onFinish() {

        // Clears the shared static callback and descriptor so nothing from this job is reached
        // after it ends, then deletes the print directory made in prepareOutputPath.
        exporting = false;
        attributes = null;
        writeCallback = null;
        fileDescriptor = null;

        FileUtil.deletePath(printDirPath, true);

        super.onFinish();
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
            LayoutResultCallback callback, Bundle metadata) {
        attributes = newAttributes;

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // A page count below 1 from onStart fails the layout instead of reporting an empty
        // document.
        if (pageCount < 1) {
            callback.onLayoutFailed("Page count calculation failed.");
            return;
        }

        // Content is reported as changed only when the new attributes differ from the previous
        // ones.
        attributesUnchanged = attributes.equals(oldAttributes);
        callback.onLayoutFinished(
                new PrintDocumentInfo.Builder(fileName).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(pageCount)
                        .build(), !attributesUnchanged);
    }

    @Override
    public void onStart() {
        evInterface = EvInterface.getInterface();

        // For print type 2 the count comes from ISheetGetPrintTotalPage(2); for any other type it
        // is the engine config's total page count.
        if (printType == 2) {
            pageCount = evInterface.ISheetGetPrintTotalPage(2);
        } else {
            pageCount = evInterface.IGetConfig().nTotalPages;
        }

        prepareOutputPath();

        super.onStart();
    }

    @Override
    public boolean isActive() {
        return exporting;
    }

    @Override
    public void attachActivity(Activity activity) {
    }

}
