/*
 * Runs timed temporary saves of the open document through Android handlers. startTimer,
 * restartTimer and refreshTimer post periodicSaveTask after the set interval. If the engine
 * reports unsaved edits, that task messages saveMessageHandler, which writes a copy into the auto
 * save folder and posts autoSaveTask ten seconds later to switch the progress view. onAutoSaveDone
 * records the copy's path and clears the running flag kept in docInfo.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.progress.ProgressEditType;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.settings.AppPreferences;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.SaveType;
import com.privenex.office.SyncDocumentInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import app.config.AppPaths;

public class AutoSaveTimer {

    private DocumentFragment fragment;

    private SyncDocumentInfo docInfo;
    private Activity activity;

    private String savePath;
    private Handler autoSaveHandler;
    private int autoSaveInterval;

    public AutoSaveTimer(DocumentFragment fragment) {

        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.docInfo = (SyncDocumentInfo) fragment.getDocInfo();
        // The stored value is taken as minutes, so the default 2 gives 2 * 60 * 1000 = 120000 ms.
        this.autoSaveInterval = (AppPreferences.getInstance().getInt(activity, 17, 2) * 1) * 60 * 1000;
    }

    // Auto save runs only when enabled in the settings and the document has no sync service type.
    private boolean isAutoSaveEnabled() {
        boolean isAutoSave = AppPreferences.getInstance().getBoolean(activity, 16, B2BConfig.isBackupEnabled());
        int syncType = this.docInfo.getSyncServiceType();


        return isAutoSave && syncType == -1;
    }

    /**
     * Cancels only a pending periodicSaveTask; a save message already sent or a pending
     * autoSaveTask stays queued.
     */
    public void stopTimer() {
        this.saveMessageHandler.removeCallbacks(periodicSaveTask);
    }

    /**
     * Removing before posting keeps a single countdown, which starts again from now on every call.
     */
    public void restartTimer() {
        if(B2BConfig.useDefaultFlag) return;
        if(!isAutoSaveEnabled()) return;

        this.saveMessageHandler.removeCallbacks(periodicSaveTask);
        this.saveMessageHandler.postDelayed(periodicSaveTask, autoSaveInterval);
    }

    /**
     * Unlike restartTimer, earlier posts are not removed first.
     */
    public void startTimer() {

        if(B2BConfig.useDefaultFlag) return;
        if(!isAutoSaveEnabled()) return;

        this.saveMessageHandler.postDelayed(periodicSaveTask, autoSaveInterval);
    }

    /**
     * Re-reads the interval so a changed setting takes effect; when auto save is off, the old
     * interval is kept and nothing is rescheduled.
     */
    public void refreshTimer() {
        if(B2BConfig.useDefaultFlag) return;
        if(!isAutoSaveEnabled()) return;

        this.autoSaveInterval = (AppPreferences.getInstance().getInt(activity, 17, 2) * 1) * 60 * 1000;
        this.saveMessageHandler.removeCallbacks(periodicSaveTask);
        this.saveMessageHandler.postDelayed(periodicSaveTask, this.autoSaveInterval);
    }

    // Saves a temporary copy of the document into the auto save folder.
    private final Handler saveMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {

            // A save in progress or an open dialog skips this round, and nothing here schedules a
            // retry.
            if (docInfo.isSaving()) {
                return;
            }
            if (fragment.isDialogShowing()) {
                return;
            }

            fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, new Object[]{SaveType.SAVE_TEMP});

            // Keeps the last slash, or adds one when there is none: "/sdcard/a.docx" and "a.docx"
            // both give "/a.docx", ready to append to the folder.
            int pos = docInfo.getFilePath().lastIndexOf('/');
            String fileName = pos < 0 ? '/' + docInfo.getFilePath() : docInfo.getFilePath().substring(pos);

            new PLFile(AppPaths.Folders.saveDirectory).mkdirs();
            savePath = AppPaths.Folders.saveDirectory + fileName;

            // These are set before the engine call so that autoSaveTask and onAutoSaveDone can
            // tell this save is an auto save.
            docInfo.setAutoSaveRunning(true);
            docInfo.setSavePath(savePath);

            fragment.showProgress(ProgressViewType.SAVE, false);
            EvInterface.getInterface().ISaveDocument(savePath, 1);
            autoSaveHandler = new Handler();
            autoSaveHandler.postDelayed(autoSaveTask, getSaveDelay());
        }
    };

    /**
     * Runs once per posting and does not post itself again.
     */
    private Runnable periodicSaveTask = new Runnable() {
        @Override
        public void run() {
            boolean isModified = EditAPI.getInstance().isDocumentModified();

            if(isModified) {
                saveMessageHandler.sendEmptyMessage(0);
            }
        }
    };

    private Runnable autoSaveTask = new Runnable() {
        @Override
        public void run() {
            // If onAutoSaveDone has already cleared the flag within the delay, the progress swap
            // is skipped.
            if (docInfo.isAutoSaveRunning()) {
                fragment.dismissProgress(ProgressViewType.SAVE);
                fragment.showProgress(ProgressEditType.AUTO_SAVE, new Object[0]);
            }
        }
    };

    public void stopAll() {
        saveMessageHandler.removeCallbacks(periodicSaveTask);
        if (autoSaveHandler != null) {
            autoSaveHandler.removeCallbacks(autoSaveTask);
        }
    }

    /**
     * Stores the pairing both ways, keyed by the temporary path and by the original path. Auto
     * save progress is hidden even when no auto save was running.
     */
    public void onAutoSaveDone(int result) {


        if (docInfo.isAutoSaveRunning()) {
            AppPreferences.getInstance().setString(activity, docInfo.getSavePath(), docInfo.getFilePath());
            AppPreferences.getInstance().setString(activity, docInfo.getFilePath(), docInfo.getSavePath());

            docInfo.setAutoSaveRunning(false);
        }

        this.fragment.hideProgress(ProgressEditType.AUTO_SAVE);
    }

    private int getSaveDelay() {
        return 1000 * 10;
    }
}
