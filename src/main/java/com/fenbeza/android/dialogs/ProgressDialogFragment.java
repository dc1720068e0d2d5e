package com.fenbeza.android.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.presenter.ProgressListener;

/**
 * Fragment wrapper around ProgressDialog. Title and message travel as arguments, and a dismiss can
 * be requested before the fragment is attached.
 */
public class ProgressDialogFragment extends BaseDialog {

  private ProgressDialog progressDialog;

  private boolean dismissPending = false;

  /**
   * Creates and shows progress dialog fragment.
   *
   * @param title          Title, can be null or empty.
   * @param message        Message, can be null or empty.
   * @param cancelable     Determines whether dialog can be canceled by back button press or not.
   * @param fragmentManger Fragment manager instance that should be used for dialog management.
   * @return Dialog progress instance.
   */
  public static ProgressDialogFragment show(final String title, final String message,
      boolean cancelable, final FragmentManager fragmentManger) {
    final ProgressDialogFragment dialog = new ProgressDialogFragment();
    final Bundle arguments = new Bundle();

    // Empty values are left out, so the getters return null and onCreateDialog sets nothing.
    if (!TextUtils.isEmpty(title)) {
      arguments.putString("title", title);
    }

    if (!TextUtils.isEmpty(message)) {
      arguments.putString("message", message);
    }

    dialog.setCancelable(cancelable);
    dialog.setArguments(arguments);
    dialog.show(fragmentManger, "ProgressDialogFragment");
    return dialog;
  }

  /**
   * Gets message text specified in creation arguments.
   *
   * @return Specified message text or null.
   */
  private String getMessageArg() {
    return this.getArguments().getString("message");
  }

  /**
   * Gets title text specified in creation arguments.
   *
   * @return Specified title or null.
   */
  private String getTitleArg() {
    return this.getArguments().getString("title");
  }

  /**
   * Does nothing before the dialog is created or after it was canceled.
   */
  public void setMessage(final String message) {
    if (this.progressDialog != null) {
      this.progressDialog.setMessage(message);
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    final FragmentActivity activity = getActivity();

    // An activity implementing ProgressListener gets onProgress with the fixed value 11 on cancel.
    if (activity instanceof ProgressListener) {
      ((ProgressListener) activity).onProgress(11);
    }

    // Clearing this makes later setMessage calls no-ops.
    this.progressDialog = null;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Carries out a dismiss requested before the fragment was attached. The state-loss variant
    // allows it after state was saved.
    if (this.dismissPending) {
      this.dismissAllowingStateLoss();
    }
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    this.progressDialog = new ProgressDialog(getActivity(), R.style.Theme_Fenbeza_Dialog);
    String title = getTitleArg();

    if (!TextUtils.isEmpty(title)) {
      this.progressDialog.setTitle(title);
    }

    String message = getMessageArg();

    if (!TextUtils.isEmpty(message)) {
      this.progressDialog.setMessage(message);
    }

    return this.progressDialog;
  }

  /**
   * Dismisses the fragment, or marks it to be dismissed on creation when it is not attached yet.
   *
   * @param progressFragment progress fragment
   */
  public static void dismissSafely(final ProgressDialogFragment progressFragment) {
    if (progressFragment != null) {
      // Dismisses only when a fragment manager and an activity are present. Otherwise it sets a
      // flag that onCreate acts on. A null fragment is ignored.
      if (progressFragment.getFragmentManager() != null && progressFragment.getActivity() != null
          && progressFragment.getActivity().getSupportFragmentManager() != null) {
        progressFragment.dismissAllowingStateLoss();
      } else {
        progressFragment.dismissPending = true;
      }
    }
  }
}
