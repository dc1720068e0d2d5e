package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.UploadConflictDialog.UploadConflictDialogButtonType;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.dialogs.presenter.UploadConflictPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.utils.UploadDestination;
import com.fenbeza.android.utils.UploadFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Before files are uploaded into a folder, asks the user about each one whose name is already taken there:
 * replace it, keep both (the new file gets a free name such as "report (1).pdf") or leave it out. A choice
 * "for all" answers the remaining conflicts too. The files to upload are then handed to the listener.
 * The walk stops while the screen is paused ({@link UploadFlowListener#canContinue()}) and goes on with
 * {@link #processNext()}.
 */
public class UploadConflictTask extends EndpointTask {

    /** The screen that started the upload. */
    public interface UploadFlowListener {
        /** @return false while the screen can't show a dialog */
        boolean canContinue();

        /** Every conflict is answered: these files go up, with their final names. */
        void onFilesReady(List<UploadFileInfo> uploadFiles);
    }

    private final Context context;
    private final ErrorMessagePresenter progressPresenter;
    private final UploadConflictPresenter conflictPresenter;
    private final List<UploadFileInfo> pending;
    private final List<UploadFileInfo> ready = new ArrayList<>();
    private final UploadDestination destination;
    private final UploadFlowListener listener;
    private final FilesFoldersDatabaseManager filesFoldersDatabaseManager;
    private final VirtualPathHelper.PathType pathType;
    private UploadConflictDialogButtonType answerForAll;
    private boolean waitingForAnswer;
    private boolean finished;

    UploadConflictTask(ErrorMessagePresenter progressPresenter, UploadConflictPresenter conflictPresenter,
                       Endpoint endpoint, List<UploadFileInfo> uploadFiles, UploadDestination destination,
                       UploadFlowListener listener, Context context,
                       FilesFoldersDatabaseManager filesFoldersDatabaseManager) {
        super(endpoint);
        this.progressPresenter = progressPresenter;
        this.conflictPresenter = conflictPresenter;
        this.pending = new ArrayList<>(uploadFiles);
        this.destination = destination;
        this.listener = listener;
        this.context = context;
        this.filesFoldersDatabaseManager = filesFoldersDatabaseManager;
        this.pathType = endpoint.isFenbeza() ? VirtualPathHelper.PathType.FenbezaPath
                : VirtualPathHelper.PathType.ConnectorPath;
    }

    public void start() {
        progressPresenter.showProgress(context.getString(R.string.upload_staging_preparing), false);
        processNext();
    }

    /**
     * Goes on with the files not handled yet; does nothing while a dialog waits for the user or the screen is
     * paused.
     */
    public void processNext() {
        while (!finished && !waitingForAnswer && listener.canContinue()) {
            if (pending.isEmpty()) {
                finished = true;
                progressPresenter.dismiss(false);
                listener.onFilesReady(ready);
                return;
            }
            final UploadFileInfo file = pending.get(0);
            if (!isTaken(file.getFileName())) {
                ready.add(pending.remove(0));
            } else if (answerForAll != null) {
                resolve(pending.remove(0), answerForAll);
            } else {
                waitingForAnswer = true;
                progressPresenter.dismiss(false);
                conflictPresenter.showUploadConflict(file.getFileName(), pending.size() > 1, (buttonType, forAll) -> {
                    waitingForAnswer = false;
                    if (forAll) {
                        answerForAll = buttonType;
                    }
                    resolve(pending.remove(0), buttonType);
                    processNext();
                });
            }
        }
    }

    private void resolve(UploadFileInfo file, UploadConflictDialogButtonType answer) {
        switch (answer) {
            case REPLACE:
                ready.add(file);
                break;
            case KEEP_BOTH:
                String baseName = file.getBaseName();
                int number = 1;
                do {
                    file.setBaseName(baseName + " (" + number++ + ")");
                } while (isTaken(file.getFileName()));
                ready.add(file);
                break;
            case CANCEL:
            default:
                break;
        }
    }

    /** A file of that name is in the destination folder, or another file of this upload already took it. */
    private boolean isTaken(String fileName) {
        for (UploadFileInfo file : ready) {
            if (file.getFileName().equalsIgnoreCase(fileName)) {
                return true;
            }
        }
        // UploadDestination holds: type = endpoint id, size = access point id, name = parent path, mimeType =
        // folder name (see UploadStagingViewModel).
        String folderPath = VirtualPathHelper.combinePath(destination.getName(), destination.getMimeType(), pathType);
        return filesFoldersDatabaseManager.findItemByName(destination.getType(), destination.getSize(),
                folderPath, fileName) != null;
    }
}
