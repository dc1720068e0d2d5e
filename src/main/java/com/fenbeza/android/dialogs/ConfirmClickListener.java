package com.fenbeza.android.dialogs;

import android.view.View;

import com.fenbeza.android.utils.Utility;

class ConfirmClickListener implements View.OnClickListener {
  final NewFolderDialog dialog;

  /**
   * Click listener that will be used for confirmation button.
   * <p>
   * It validates the entered name first, so the dialog window is not dismissed once the confirmation button
   * is pressed while the input data is incorrect.
   *
   * @param dialog New folder dialog fragment.
   */
  ConfirmClickListener(final NewFolderDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View v) {
    // The name is re-read here so that validation sees the trimmed text as it is at the click.
    this.dialog.currentName = this.dialog.input.getText().toString().trim();

    // Passing true also disables the button for three seconds after a rejected name.
    if (this.dialog.validateName(this.dialog.currentName, true)) {
      Utility.hideKeyboard(this.dialog.getActivity(), this.dialog.input);
      this.dialog.dismiss();

      if (this.dialog.listener != null) {
        // Gets the trimmed name plus the extension, e.g. "report" and ".txt" give "report.txt".
        this.dialog.listener.onNameEntered(this.dialog.currentName + this.dialog.extension);
      }
    }
  }
}
