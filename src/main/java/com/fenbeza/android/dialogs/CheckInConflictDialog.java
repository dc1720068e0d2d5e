/*
 * Resolves a check-in conflict for one file in one of two modes: the file is not checked out, or
 * someone else holds the check-out. setup must run before onActivityCreated, or the instance
 * closes itself there. The four setters supply presenters and callbacks that are handed on to the
 * tasks. Once the dialog is shown, its positive and negative buttons get listener objects that
 * hold this dialog, while performAction and checkInFile start the injected check-out, discard or
 * save-copy tasks. In the checked-out-by-other mode, a name field lets the user pick a copy name,
 * tracked in uploadInfo while copyingFile is true.
 */
package com.fenbeza.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import javax.inject.Inject;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.tasks.TaskCallbacks;
import com.fenbeza.android.activities.tasks.DiscardCheckoutTaskFactory;
import com.fenbeza.android.activities.tasks.OpenFileCallback;
import com.fenbeza.android.activities.tasks.CheckoutUploadCheckinTaskFactory;
import com.fenbeza.android.activities.tasks.SaveCopyTaskFactory;
import com.fenbeza.android.dialogs.presenter.CheckInConflictPresenter;
import com.fenbeza.android.dialogs.presenter.HttpErrorPresenter;
import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.utils.UploadFileInfo;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.widgets.DetectKeyboardDismissEditText;

public class CheckInConflictDialog extends BaseDialog {

    @Inject
    EndpointManager endpointManager;
    @Inject
    FilesFoldersDatabaseManager fileSystem;
    @Inject
    OnlineStateManager dialogCallbacks;
    /**
     * Builds the check-out, upload and check-in task that performAction starts in the
     * not-checked-out mode.
     */
    @Inject
    CheckoutUploadCheckinTaskFactory checkOutStarter;
    /**
     * Builds the discard-checkout task that checkInFile starts.
     */
    @Inject
    DiscardCheckoutTaskFactory checkInStarter;
    /**
     * Builds the save-copy task that runs when a copy is saved under a new name.
     */
    @Inject
    SaveCopyTaskFactory copyStarter;

    private Activity activity;
    /**
     * Suggested copy name, computed in setup and kept across recreation; each enterCopyMode starts
     * again from it.
     */
    private String defaultFileName;
    private TextView infoText;
    private DetectKeyboardDismissEditText fileNameEdit;
    private int endpointId;
    private String message;
    private FileFolderLocation location;
    private CheckInConflictMode mode;
    /**
     * Created fresh by enterCopyMode and null before the first switch to copy mode; the name-field
     * listeners read and update it.
     */
    private UploadFileInfo uploadInfo;
    /**
     * True only between enterCopyMode and the next resetMode or updateButtons, which can happen
     * only in the checked-out-by-other mode.
     */
    private boolean copyingFile = false;
    private HttpErrorPresenter checkOutSettings;
    private CheckInConflictPresenter checkOutCallback;
    private LoadingPresenter fileTransferContext;
    private OpenFileCallback itemContext;
    private boolean doCheckOut;
    private TaskCallbacks completionListener;
    /**
     * Set only by setup and never saved, so an instance recreated by the system stays false and
     * dismisses in onActivityCreated.
     */
    private boolean initialized = false;

    public void setItemContext(OpenFileCallback context) {
        itemContext = context;
    }

    public void setFileTransferContext(LoadingPresenter view) {
        fileTransferContext = view;
    }

    public void setCheckOutSettings(HttpErrorPresenter callback) {
        checkOutSettings = callback;
    }

    public void setCheckOutCallback(CheckInConflictPresenter callback) {
        checkOutCallback = callback;
    }

    /**
     * activity must be non-null here, because the suggested copy name is built from its strings.
     */
    public void setup(Activity activity, int endpointId, CheckInConflictMode mode,
            FileFolderLocation location, String message, boolean doCheckOut, TaskCallbacks completionListener) {
        this.activity = activity;
        this.endpointId = endpointId;
        this.mode = mode;
        this.location = location;
        // FileUtils strips the extension and the copy-name format wraps that base, then a dot and
        // the original extension are appended. For a base of report and an extension of docx, the
        // result is the formatted name of report followed by .docx.
        this.defaultFileName =
                String.format(this.activity.getString(R.string.check_in_conflict_dialog_file_name_copy), FileUtils.INSTANCE.stripExtension(this.location.getName())) + "." + FileUtils.INSTANCE.getExtension(this.location.getName());
        this.message = message;
        this.doCheckOut = doCheckOut;
        this.completionListener = completionListener;
        initialized = true;
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard tied to the name field before the window closes;
        // dismissAllowingStateLoss below does the same.
        hideKeyboard();

        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        hideKeyboard();

        super.dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle aSavedState) {
        super.onActivityCreated(aSavedState);
        // A recreated instance has not run setup, so it closes here even though onCreateDialog
        // restored the saved fields. The return keeps the show listener from being installed.
        if (!initialized) {
            dismiss();
            return;
        }
        // AlertDialog buttons are only available once the dialog is shown, so the click listeners
        // are set here. Setting them on the Button replaces the AlertDialog's own handler, so a
        // click no longer closes the dialog by itself.
        getDialog().setOnShowListener(dialogInterface -> {
            AlertDialog dialog = (AlertDialog) dialogInterface;
            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(new CheckInConflictSaveClickListener(CheckInConflictDialog.this));

            b = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            b.setOnClickListener(new CheckInConflictCancelClickListener(CheckInConflictDialog.this));

            // Fills in the conflict view for the current mode: title, text, button labels and
            // which view is visible.
            updateButtons(mode);
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any @Inject field is used, since performAction and checkInFile depend on
        // those fields.
        DaggerInitializer.buildComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores the saved fields first, because the mode check below decides whether the
        // name-field listeners are wired.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        AlertDialog.Builder builder = newBuilder();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.check_in_conflict_dialog, null);

        builder.setTitle(R.string.check_in_conflict_dialog_check_in_conflict);

        infoText = (TextView) view.findViewById(R.id.dialog_check_in_conflict_info);
        fileNameEdit = (DetectKeyboardDismissEditText) view.findViewById(R.id.dialog_check_in_conflict_file_name);

        // These no-op handlers only make the buttons exist; the show listener replaces them with
        // the real listeners.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
        });

        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
        });

        // The name field serves only for copying, which only this mode offers.
        if (mode == CheckInConflictMode.MODE_CHECKOUT_CONFLICT_CHECKOUT_BY_OTHER) {
            fileNameEdit.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Runs on every edit, including the setText calls in enterCopyMode and in the
                    // listeners below; enterCopyMode creates uploadInfo before its setText runs.
                    Button positiveBtn = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
                    updateFileName(fileNameEdit.getText().toString());
                    // Disables Save when the base name is null or empty, or when the resulting
                    // file name equals the original name, so a copy cannot take the original's
                    // name.
                    if (uploadInfo.getBaseName() == null || uploadInfo.getBaseName().length() == 0 || uploadInfo.getFileName().equals(location.getName())) {
                        positiveBtn.setEnabled(false);
                    } else {
                        positiveBtn.setEnabled(true);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
            // Tapping a non-empty field swaps in the base name alone and moves the cursor to its
            // end for editing.
            fileNameEdit.setOnClickListener(view1 -> {
                if (fileNameEdit.getText().toString().length() > 0) {
                    fileNameEdit.setText(uploadInfo.getBaseName());
                    fileNameEdit.setSelection(fileNameEdit.length());
                }
            });
            // When the keyboard is dismissed, the field shows the full file name again; this
            // setText also runs the watcher above.
            fileNameEdit.addKeyboardDismissListener(() -> fileNameEdit.setText(uploadInfo.getFileName()));

            // Done also restores the full name. Returning false leaves the action unconsumed, so
            // the IME's default handling still runs.
            fileNameEdit.setOnEditorActionListener((textView, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fileNameEdit.setText(uploadInfo.getFileName());
                }
                return false;
            });
        }
        builder.setView(view);

        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets a tap outside the dialog cancel it.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle args) {
        // These keys must match the ones read in restoreState. uploadInfo, copyingFile, the
        // presenters and the listeners are not saved.
        args.putInt("endpointId", endpointId);
        args.putSerializable("mode", mode);
        args.putParcelable("location", location);
        args.putString("defaultFileName", defaultFileName);
        args.putString("message", message);
        args.putBoolean("doCheckOut", doCheckOut);
        super.onSaveInstanceState(args);
    }

    // The typed extension is stripped only when it equals the original one
    private void updateFileName(String name) {
        if (!FileUtils.INSTANCE.getExtension(name).equals(uploadInfo.getExtension())) {
            uploadInfo.setBaseName(name);
        } else {
            uploadInfo.setBaseName(FileUtils.INSTANCE.stripExtension(name));
        }
    }

    private void resetMode() {
        // Leaves copy mode and rebuilds the conflict view. uploadInfo stays until the next
        // enterCopyMode replaces it.
        copyingFile = false;
        hideKeyboard();

        updateButtons(mode);
    }

    private void hideKeyboard() {
        // fileNameEdit, set in onCreateDialog, is the view the keyboard is hidden from.
        Utility.hideKeyboard(getActivity(), fileNameEdit);
    }

    /**
     * Looks up the copy name while copy mode is active, otherwise the original name; nothing is checked
     * in when no item matches. In the checked-out-by-other mode while copying, no check-in starts
     * and the dialog returns to the conflict view.
     */
    final void checkInFile() {
        // getEndpoint can throw EndpointNotValidException; if it does, no task starts and the
        // dialog neither dismisses nor resets.
        try {
            VfsRealItem item = null;
            if (uploadInfo != null && copyingFile)
                item = fileSystem.findItemByPath(this.endpointId, location.getAccessPointId(), location.getVirtualPath(), uploadInfo.getFileName());
            else
                item = fileSystem.findItemByPath(this.endpointId, location.getAccessPointId(), location.getVirtualPath(), location.getName());

            // Both branches start the same discard task and then dismiss allowing state loss,
            // which commits even after state was saved. The checked-out-by-other mode only skips
            // them while copying.
            if (item != null) {
                if (mode == CheckInConflictMode.MODE_CHECKOUT_CONFLICT_NOT_CHECKOUT) {
                    checkInStarter.createTask(activity, fileTransferContext,
                            endpointManager.getEndpoint(this.endpointId), item, completionListener).execute();
                    dismissAllowingStateLoss();
                } else {
                    if (!copyingFile) {
                        checkInStarter.createTask(activity, fileTransferContext,
                                endpointManager.getEndpoint(this.endpointId), item, completionListener).execute();
                        dismissAllowingStateLoss();
                    }
                }
            }
            if (mode == CheckInConflictMode.MODE_CHECKOUT_CONFLICT_CHECKOUT_BY_OTHER) {
                if (copyingFile) {
                    resetMode();
                }
            }
        } catch (EndpointNotValidException e) {
        }
    }

    /**
     * In the not-checked-out mode, starts the check-out task and dismisses. In the other mode, the
     * first call enters copy mode and the next call saves the copy, unless an item with that name
     * already exists.
     */
    final void performAction() {
        // If getEndpoint throws EndpointNotValidException, nothing starts and the dialog stays
        // open as it is.
        try {
            if (mode == CheckInConflictMode.MODE_CHECKOUT_CONFLICT_NOT_CHECKOUT) {
                // Hands the task everything from setup and the setters, then starts the check-in
                // upload. Any setter that was never called leaves its field null.
                checkOutStarter.createTask(activity, checkOutSettings, fileTransferContext, checkOutCallback, endpointManager.getEndpoint(this.endpointId),
                        location, message, doCheckOut, completionListener, itemContext).startCheckInUpload();
                dismissAllowingStateLoss();
            } else {
                if (copyingFile) {
                    // Closes the keyboard before either the duplicate-name toast or the save.
                    hideKeyboard();

                    VfsRealItem existingItem = fileSystem.findItemByPath(this.endpointId, location.getAccessPointId(), location.getVirtualPath(), uploadInfo.getFileName());
                    // If an item with the copy name already exists, the dialog stays open in copy
                    // mode so another name can be typed.
                    if (existingItem != null) {
                        Toast.makeText(activity, String.format(activity.getString(R.string.check_in_conflict_dialog_file_already_exists),
                                uploadInfo.getFileName()), Toast.LENGTH_SHORT).show();//duplicate
                    } else {
                        copyStarter.create(activity, fileTransferContext, itemContext,
                                endpointManager.getEndpoint(this.endpointId), location, uploadInfo, () -> {
                                    if (completionListener != null) {completionListener.onConflictCancelled();}
                                })
                                .performSave();
                        dismissAllowingStateLoss();
                    }
                } else {
                    // The first press in this mode switches to the name-entry view instead of
                    // acting.
                    enterCopyMode();
                }
            }
        } catch (EndpointNotValidException e) {
        }
    }

    private void enterCopyMode() {
        // Starts a new UploadFileInfo from the suggested name with an empty Uri each time,
        // dropping any earlier edits.
        copyingFile = true;
        uploadInfo = new UploadFileInfo(defaultFileName, Uri.EMPTY);

        // The hint shows the full name with its extension and the text shows uploadInfo's file
        // name. setText triggers the watcher, which now finds uploadInfo set.
        fileNameEdit.setHint(uploadInfo.getFileNameWithExtension());
        fileNameEdit.setText(uploadInfo.getFileName());

        getDialog().setTitle(R.string.check_in_conflict_dialog_copy_file);
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.check_in_conflict_dialog_back);
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.check_in_conflict_dialog_save_copy);
        infoText.setVisibility(View.GONE);
        fileNameEdit.setVisibility(View.VISIBLE);
        fileNameEdit.requestFocus();
        fileNameEdit.setSelection(fileNameEdit.length());
    }

    /**
     * Called only from onCreateDialog with non-null state. The activity is read again because
     * setup does not run for a recreated instance.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            endpointId = savedInstanceState.getInt("endpointId");
            mode = (CheckInConflictMode) savedInstanceState.getSerializable("mode");
            location = savedInstanceState.getParcelable("location");
            defaultFileName = savedInstanceState.getString("defaultFileName");
            message = savedInstanceState.getString("message");
            // Defaults to false when the key is absent.
            doCheckOut = savedInstanceState.getBoolean("doCheckOut", false);
        }
        this.activity = getActivity();
    }

    /**
     * The parameter shadows the field, and callers pass the field. Resets the view for that mode
     * and re-enables Save, which the name watcher may have disabled.
     */
    private void updateButtons(CheckInConflictMode mode) {
        Button positiveBtn = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeBtn = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE);

        if (mode == CheckInConflictMode.MODE_CHECKOUT_CONFLICT_NOT_CHECKOUT) {
            getDialog().setTitle(R.string.check_in_conflict_dialog_check_in_conflict);

            infoText.setText(String.format(getString(R.string.check_in_conflict_dialog_not_checkout_text), location.getName()));
            negativeBtn.setText(R.string.check_in_conflict_dialog_discard);
            positiveBtn.setText(R.string.check_in_conflict_dialog_check_in);
        } else {
            // Ends copy mode here too, so every redraw of this mode's conflict view also ends
            // copying.
            copyingFile = false;
            getDialog().setTitle(R.string.check_in_conflict_dialog_check_in_conflict);

            infoText.setText(String.format(getString(R.string.check_in_conflict_dialog_checkout_by_other_text), location.getName()));
            negativeBtn.setText(R.string.check_in_conflict_dialog_discard);
            positiveBtn.setText(R.string.check_in_conflict_dialog_save_copy);
        }
        positiveBtn.setEnabled(true);
        infoText.setVisibility(View.VISIBLE);
        // Hides the name field in both modes; only enterCopyMode shows it.
        fileNameEdit.setVisibility(View.GONE);
    }

    /**
     * Chosen through setup. From the labels, NOT_CHECKOUT offers check-in or discard, while
     * CHECKOUT_BY_OTHER offers save copy or discard.
     */
    public enum CheckInConflictMode {
        MODE_CHECKOUT_CONFLICT_NOT_CHECKOUT,
        MODE_CHECKOUT_CONFLICT_CHECKOUT_BY_OTHER,
    }
}
