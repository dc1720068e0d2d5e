/*
 * Asks the user for a file or folder name, for creating or renaming, and hands the trimmed name
 * plus the extension to a NameEnteredListener. The static show methods go through the private
 * constructor, which calls initialize. A dialog rebuilt by the fragment manager through the public
 * constructor stays uninitialized and is dismissed in onActivityCreated. Names are checked by
 * validateName on each real edit, on the keyboard Done action and on the OK button. The OK
 * button's click handler is swapped for ConfirmClickListener when the dialog shows, so invalid
 * input keeps the dialog open.
 */
package com.fenbeza.android.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.fenbeza.android.R;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.utils.Utility;

import java.util.Locale;
import java.util.concurrent.ConcurrentSkipListSet;

@SuppressLint("ValidFragment")
public class NewFolderDialog extends BaseDialog {

  /**
   * Filled by initialize and may be null, so each place that calls onNameEntered checks it first.
   */
  NameEnteredListener listener;

  private ConcurrentSkipListSet<String> existingNames;
  /**
   * Not null after initialize and empty when no extension was given; it is appended to the name
   * both for the duplicate check and for the reported result.
   */
  String extension;
  private String initialName;
  private boolean isRename;
  private boolean initialized = false;
  private Handler handler;
  private Runnable showKeyboardTask;
  EditText input;
  /**
   * Last trimmed input text, shared with ConfirmClickListener and compared by the text watcher to
   * skip edits that change only outer spaces.
   */
  String currentName;
  private Button positiveButton;
  private TextWatcher textWatcher;

  /**
   * Used by the fragment manager when it recreates the dialog. Leaves the dialog uninitialized, so
   * it is dismissed in onActivityCreated.
   */
  public NewFolderDialog() {
    super();
  }

  /**
   * Private: only the static show methods call it, and it is the only path that runs initialize
   * with real values.
   */
  private NewFolderDialog(
      final NameEnteredListener listener,
      final ConcurrentSkipListSet<String> existingNames,
      final String fileExtension,
      final String initialName,
      final boolean isRename) {
    super();

    initialize(listener, existingNames, fileExtension, initialName, isRename);
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (!this.initialized) {
      dismiss();
    } else {

      // Replaces the OK button's listener once the button exists, so a click validates first
      // rather than closing the dialog straight away.
      getDialog().setOnShowListener(dialog -> {
        final Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        this.positiveButton = positiveButton;
        positiveButton.setOnClickListener(new ConfirmClickListener(this));
      });
    }
  }

  @Override
  @SuppressLint("InflateParams")
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    // A rebuilt dialog still needs non-null fields (handler, extension, existingNames) to build
    // its view. It is therefore initialized with defaults and then flagged as uninitialized again,
    // so onActivityCreated dismisses it.
    if (!this.initialized) {
      initialize(null, null, null, null, false);
      this.initialized = false;
    }
    AlertDialog.Builder builder = newBuilder();
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.name_selection_dialog, null);
    builder.setView(view);
    this.input = view.findViewById(R.id.input);
    this.input.requestFocus();

    // A non-empty extension means a document and an empty one a folder; that and isRename choose
    // one of four title and hint pairs.
    if (this.isRename) {
      if (!TextUtils.isEmpty(this.extension)) {
        builder.setTitle(R.string.files_and_folders_rename_document);
        this.input.setHint(R.string.files_and_folders_new_file_rename);
      } else {
        builder.setTitle(R.string.files_and_folders_rename_folder);
        this.input.setHint(R.string.files_and_folders_new_folder_rename);
      }
    } else {
      if (!TextUtils.isEmpty(this.extension)) {
        builder.setTitle(R.string.files_and_folders_create_document);
        this.input.setHint(R.string.files_and_folders_new_file_name);
      } else {
        builder.setTitle(R.string.files_and_folders_create_folder);
        this.input.setHint(R.string.files_and_folders_new_folder_name);
      }
    }

    // The initial name is shown only for a rename; creating always starts with an empty field,
    // even when a suggested name was passed.
    if (!this.isRename || TextUtils.isEmpty(this.initialName)) {
      this.input.setText("");
    } else {
      this.input.setText(this.initialName);
      // Puts the cursor after the prefilled name.
      this.input.setSelection(this.initialName.length());
    }

    this.currentName = this.input.getText().toString().trim();
    this.textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

      }

      @Override
      public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

      }

      @Override
      public void afterTextChanged(final Editable s) {
        // Validates only when the trimmed text differs from currentName: typing a trailing space
        // after "abc" still trims to "abc" and shows no warning.
        if (!NewFolderDialog.this.currentName.equals(NewFolderDialog.this.input.getText().toString().trim())) {
          NewFolderDialog.this.currentName = NewFolderDialog.this.input.getText().toString().trim();
          validateName(NewFolderDialog.this.currentName, false);
        }
      }
    };
    this.input.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        this.currentName = this.input.getText().toString().trim();

        // Passes false, so an invalid name here only shows the warning and leaves OK enabled.
        if (validateName(this.currentName, false)) {
          Utility.hideKeyboard(getActivity(), this.input);
          dismiss();

          if (this.listener != null) {
            this.listener.onNameEntered(this.currentName + this.extension);
          }
        }

        return true;
      }
      return false;
    });
    // The null listener is replaced in the show listener set in onActivityCreated.
    builder.setPositiveButton(R.string.ok, null); // See #ConfirmClickListener

    builder.setNegativeButton(R.string.cancel, (dialog, id) -> {
      Utility.hideKeyboard(getActivity(), NewFolderDialog.this.input);
      NewFolderDialog.this.dismiss();
    });

    return builder.create();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The keyboard task runs 100 ms after start. The watcher is added here, after onCreateDialog
    // has set the initial text, so prefilling does not trigger validation.
    handler.postDelayed(this.showKeyboardTask, 100);
    this.input.addTextChangedListener(this.textWatcher);
  }

  @Override
  public void onStop() {
    // Removes the pending keyboard task and the watcher, matching what onStart added.
    handler.removeCallbacks(this.showKeyboardTask);
    this.input.removeTextChangedListener(this.textWatcher);
    super.onStop();
  }

  public interface NameEnteredListener {

    void onNameEntered(final String name);
  }

  public static void showCreate(final FragmentActivity activity,
      final NameEnteredListener listener, final ConcurrentSkipListSet<String> exitingNames) {
    final NewFolderDialog dialog = new NewFolderDialog(listener, exitingNames, null, null, false);
    dialog.show(activity.getSupportFragmentManager(), "NewFolder");
  }

  private void showWarning(final String text, final boolean disableButton) {

    // With disableButton, OK is off for 3000 ms and then turned back on; before the dialog shows,
    // positiveButton is null and only the toast appears.
    if (this.positiveButton != null && disableButton) {
      this.positiveButton.setEnabled(false); // disable confirm button for 3 seconds
      new Handler().postDelayed(() ->
              NewFolderDialog.this.positiveButton.setEnabled(true)
          , 3000);
    }

    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
  }

  /**
   * Passes no extension, so the titles and duplicate checks are those for folders.
   */
  public static void showWithName(final FragmentActivity activity,
      final NameEnteredListener listener, final ConcurrentSkipListSet<String> exitingNames,
      final String itemName,
      final boolean isRename) {
    final NewFolderDialog dialog = new NewFolderDialog(listener, exitingNames, null, itemName, isRename);
    dialog.show(activity.getSupportFragmentManager(), "NewFolder");
  }

  public static void showWithExtension(final FragmentActivity activity,
      final NameEnteredListener listener, final ConcurrentSkipListSet<String> exitingNames,
      final String fileExtension,
      final String suggestedName,
      final boolean isRename) {
    final NewFolderDialog dialog = new NewFolderDialog(listener, exitingNames, fileExtension, suggestedName, isRename);
    dialog.show(activity.getSupportFragmentManager(), "NewFolder");
  }

  private void initialize(final NameEnteredListener listener,
      final ConcurrentSkipListSet<String> exitingNames,
      final String extension,
      final String initialValue,
      final boolean isRename) {

    this.listener = listener;

    // Null sets are replaced by empty ones so validateName can always call contains.
    this.existingNames = (exitingNames == null) ? new ConcurrentSkipListSet<>() : exitingNames;

    this.extension = (extension == null) ? "" : extension;
    this.initialName = (initialValue == null) ? "" : initialValue;
    this.isRename = isRename;
    this.handler = new Handler();
    // Runs only while attached to an activity: hides the keyboard on the input, then toggles it.
    this.showKeyboardTask = () -> {
      final FragmentActivity activity = getActivity();
      if (activity != null) {
        Utility.hideKeyboard(getActivity(), NewFolderDialog.this.input);
        Utility.toggleKeyboard(activity);
      }
    };
    this.initialized = true;
  }

  final boolean validateName(final String name, final boolean disableButton) {

    // Checks run in order and the first failure wins: empty, then forbidden parts, then
    // duplicates.
    if (TextUtils.isEmpty(name)) {
      showWarning(getActivity().getString(R.string.files_and_folders_folder_name_should_not_be_empty), disableButton);
      return false;
    }

    if (LocalFileManager.containsForbiddenPart(name)) {
      showWarning(getString(R.string.files_and_folders_cannot_use_characters,
          TextUtils.join(",", LocalFileManager.forbiddenPathParts)), disableButton);
      return false;
    }

    // Lower-cases the name with Locale.US and adds the extension before the lookup, so the set
    // matches only entries stored lower-cased with their extension: "Report" with ".docx" is
    // looked up as "report.docx".
    if (this.existingNames.contains(name.toLowerCase(Locale.US) + this.extension)) {
      if (!TextUtils.isEmpty(this.extension)) {
        showWarning(getActivity().getString(R.string.files_and_folders_creating_file_duplication_warning), disableButton);
      } else {
        showWarning(getActivity().getString(R.string.files_and_folders_creating_folder_duplication_warning), disableButton);
      }

      return false;
    }
    return true;
  }
}
