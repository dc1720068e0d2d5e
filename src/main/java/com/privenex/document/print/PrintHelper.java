/*
 * Runs a print job through the document engine and shows its progress. startPrint locks the
 * screen, creates a fresh output directory, orders the page range, opens the progress dialog and
 * passes the print settings to the engine. The engine then reports back through onPrintProgress,
 * once per page and with null at the end, and through onPrintFinished. The printing flag suspends
 * drawing of the document view for the whole job. restoreView, reached through the handler or any
 * cancel path, unlocks the screen, clears the flag and redraws.
 */
package com.privenex.document.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.BaseDocInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel2.PrintTaskManager;
import com.privenex.porting.PLFile;

import app.config.FileUtils;
import app.config.AppPaths;
import app.util.DisplayUtil;
import app.util.FileUtil;

import java.io.File;
import java.util.Locale;

/**
 * @file PrintHelper.java
 * @brief 프린트 기능 핸들
 */
public class PrintHelper implements PrintListener {

    protected DocumentFragment fragment;
    protected PrintTaskManager printController;
    protected BaseDocInfo docInfo;
    protected Activity activity;

    /**
     * Message -1 runs restoreView on the thread whose looper this handler was created on,
     * whichever thread calls onPrintProgress; other codes are ignored.
     */
    protected final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    restoreView();
                    break;
            }
        }
    };
    /**
     * Directory the engine writes output into; each startPrint gives it a new timestamped name.
     */
    protected String outputPath;

    /**
     * Inclusive page range of the current job, always stored with startPage not greater than
     * endPage.
     */
    protected int startPage;
    protected int endPage;


    private TextView progressText;
    private ProgressBar progressBar;

    /**
     * Pages reported so far; it starts at 1 when a job begins and never goes past totalPages.
     */
    private int printedPages;
    private int totalPages;
    private boolean printing;
    /**
     * Static, so isPrintEnabled reports the value set by the initSettings of the last helper
     * constructed; it stays false unless a subclass sets it.
     */
    protected static boolean printEnabled;

    public PrintHelper(DocumentFragment mDocumentFragment) {
        this.fragment = mDocumentFragment;

        activity = fragment.getActivity();
        docInfo = fragment.getDocInfo();
        printController = PrintTaskManager.getInstance();
        // Called last so an override can rely on activity, docInfo and printController already
        // being set.
        initSettings();
    }

    public static boolean isPrintEnabled(){
        return printEnabled;
    }

    protected void initSettings() {
    }

    private AlertDialog progressDialog;
    /**
     * Builds the dialog from the current counters, so it must run after printedPages and
     * totalPages are set.
     */
    private void showProgressDialog() {
        LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View progress = factory.inflate(LayoutRes.print_progress_popup, null);
        progressText = (TextView) progress.findViewById(IdRes.tv_printing);
        progressBar = (ProgressBar) progress.findViewById(android.R.id.progress);
        progressBar.setMax(totalPages);
        progressBar.setProgress(printedPages);
        progressText.setText(String.format(Locale.getDefault(), "%s (%d/%d)", activity.getString(StringRes.dm_progress_printing), printedPages, totalPages));
        StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(activity, StyledAlertDialog.getDialogStyle());
        builder.setTitle(activity.getResources().getString(StringRes.dm_print));
        // The cancel button, the back key and a dialog cancel all take the same three steps:
        // dismiss, ask the engine to cancel, and restore the view.
        progressDialog = builder.setView(progress)
                .setNegativeButton(activity.getText(StringRes.cm_btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.dismiss();
                        EvInterface.getInterface().ICancel();
                        restoreView();
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                    progressDialog.dismiss();
                                    EvInterface.getInterface().ICancel();
                                    restoreView();
                                }
                                // Both key-down and key-up of back are consumed, so the dialog's
                                // own back handling never runs and the cancel steps run once, on
                                // release.
                                return true;
                        }
                        return false;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        progressDialog.dismiss();
                        EvInterface.getInterface().ICancel();
                        restoreView();
                    }
                }).show();
        if (FileUtils.FeatureFlags.isZoomEnabled()) {
            progressText.setTextColor(activity.getResources().getColor(ColorRes.custom_dialog_text_color_default));
        }
        // A tap outside does not close the dialog; only the routes above end the job from here.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean isPrinting(){
        return printing;
    }

    public void restoreView(){

        // Landscape passes 1 to IPivotScreen, portrait passes 0.
        boolean forceReset = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        DisplayUtil.setScreenLocked(activity, false);
        setPrinting(false);

        // these document types redraw the page bitmap instead of pivoting the screen
        int docType = docInfo.getDocType();
        if(docType == 1 || docType == 3) {
            EvInterface.getInterface().IEditPageRedrawBitmap();
        }else {
            View docView = fragment.getDocView();
            int docViewWidth = docView.getWidth();
            int docViewHeight = docView.getHeight();
            EvInterface.getInterface().IPivotScreen(forceReset ? 1 : 0, docViewWidth, docViewHeight);
            EvInterface.getInterface().IReDraw();
        }
    }

    /**
     * Only when the SDK-level flag holds is the job handed to PrintTaskManager, with this helper
     * as listener; otherwise it returns false and nothing is started.
     */
    public boolean tryRenderPrint() {
        if (FileUtils.FeatureFlags.isSdkAtLeast19()) {
            printController.startPrint(fragment, fragment.getDocView(), docInfo.getDocType(), docInfo.getDisplayName(), this);
            return true;
        }
        return false;
    }

    @Override
    public void startPrint(int start, int end) {
        DisplayUtil.setScreenLocked(activity, true);
        String privatePath = FileUtil.buildPath(FileUtils.printDirPath, AppPaths.Folders.printFolder, AppPaths.Folders.printDirectory, activity);
        docInfo.setTempPath(outputPath);

        if (FileUtils.FeatureFlags.isSdkAtLeast19()) {
            // replace the extension of the file name with .pdf
            int endIndex = docInfo.getDisplayName().lastIndexOf('.');
            String filePath = endIndex >= 0 ? docInfo.getDisplayName().substring(0, endIndex) : docInfo.getDisplayName();
            docInfo.setDisplayName(filePath + ".pdf");
        }

        // The millisecond timestamp makes each job's directory name differ from those of earlier
        // calls.
        outputPath = privatePath + System.currentTimeMillis();
        File outputDirectory = new PLFile(outputPath);
        if (!outputDirectory.exists()) {
            // The job starts only when the directory was newly created here; if it already existed
            // or mkdir failed, no dialog opens and the engine is not called.
            if (outputDirectory.mkdir()) {
                // Execute permission for everyone, read and write for the owner only.
                outputDirectory.setExecutable(true, false);
                outputDirectory.setReadable(true, true);
                outputDirectory.setWritable(true, true);

                startPage = start;
                endPage = end;
                // A reversed range is swapped: start 5 and end 2 give pages 2 to 5, so totalPages
                // = 5 - 2 + 1 = 4.
                if (startPage > endPage) {
                    startPage = endPage;
                    endPage = start;
                }

                // The first page counts as printed up front, and each later progress message adds
                // one.
                printedPages = 1;
                totalPages = endPage - startPage + 1;

                // Set before the dialog and the engine call, so drawing of the document view is
                // already suspended.
                setPrinting(true);

                showProgressDialog();
                // The shared print info object is overwritten field by field; the page range and
                // output directory come from this job, and bWithDraw follows whether the pen
                // drawing frame is shown.
                EV.PRINT_INFO printInfo = EvInterface.getInterface().EV().getPrintInfo();
                printInfo.nPaperSize = 0;
                printInfo.nStartPage = startPage;
                printInfo.nEndPage = endPage;
                printInfo.nPrintOptions = 18;
                printInfo.nMargin = 0;
                printInfo.nPrintRes = 4;
                printInfo.bShowBorder = false;
                printInfo.szFilePath = null;
                printInfo.szPageBoundary = null;
                printInfo.szOutputPath = outputPath;
                printInfo.bWithDraw = EvInterface.getInterface().IsPenDrawFrameShow();

                EvInterface.getInterface().ISetPrintEx(printInfo);
            }
        }

    }

    @Override
    public void cancelPrint() {
        // Unlike restoreView, this does not redraw the document or ask the engine to cancel.
        DisplayUtil.setScreenLocked(activity, false);
        EvInterface.getInterface().ISetHeapSize(0);
        progressDialog.dismiss();
        setPrinting(false);
    }

    public void onPrintProgress(String message) {
        // A null message marks the end of the job: the dialog closes and the -1 message queues
        // restoreView, while the temp path is cleared at once.
        if (message == null) { // end
            if(progressDialog != null) {
                progressDialog.dismiss();
            }
            handler.sendMessage(createMessage(-1, null, 0, null, 0));
            docInfo.setTempPath(null);
        } else {
            // With totalPages 3, printedPages goes 1, 2, 3; any later messages leave the text and
            // bar at 3/3.
            if (totalPages > printedPages) {
                printedPages++;
                progressText.setText(String.format(Locale.getDefault(), "%s (%d/%d)", activity.getString(StringRes.dm_progress_printing), printedPages, totalPages));
                progressBar.setProgress(printedPages);
            }
        }
    }

    /**
     * Each change is mirrored into the document view's draw suspension, so the view stops drawing
     * while a job runs and resumes once the flag clears.
     */
    public void setPrinting(boolean printing){
        this.printing = printing;
        fragment.getDocView().setDrawSuspended(this.printing);
    }

    public void onPrintFinished(int result) {
        progressDialog.dismiss();

        // A result of 0 means nothing was printed: the view is restored, the no-content dialog
        // shown and the temp path dropped.
        if(result == 0){
            handler.sendMessage(createMessage(-1, null,0, null, 0));
            fragment.showDialog(DialogViewType.PRINT_NO_CONTENT);
            docInfo.setTempPath(null);
            return;
        }

        // Otherwise the flag is cleared only when the result matches the count reached through
        // onPrintProgress; any other value leaves printing set.
        if(result == printedPages) setPrinting(false);
    }

    /**
     * Keys that are null are left out of the bundle, so the -1 messages sent here carry an empty
     * bundle.
     */
    public Message createMessage(int what, String key1, int value1, String key2, int value2) {
        final Message msg = handler.obtainMessage();
        msg.what = what;
        final Bundle data = new Bundle();
        if (key1 != null) {
            data.putInt(key1, value1);
        }
        if (key2 != null) {
            data.putInt(key2, value2);
        }
        msg.setData(data);
        return msg;
    }
}
