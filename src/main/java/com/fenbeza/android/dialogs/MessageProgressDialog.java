/*
 * Builds a progress dialog from a custom layout whose message text and spinner are set up when it
 * is created, and whose cancelability is fixed at that point. showProgress creates it through
 * create, which sets the message and cancel listener and picks which progress views are visible,
 * and then shows it. show does nothing while the owning activity is finishing. setCancelable
 * throws, so cancelability can only be given to the constructor.
 */
package com.fenbeza.android.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenbeza.android.R;

public class MessageProgressDialog extends AlertDialog {

  private final ProgressBar indeterminateProgress;
  private final LinearLayout textProgressLayout;
  private final TextView messageView;
  private final ProgressBar progressBar;
  private final Activity activity;
  private boolean indeterminate;

  private MessageProgressDialog(final Activity context, final boolean cancelable) {
    super(context, R.style.Theme_Fenbeza_Dialog);
    final View view =
        LayoutInflater.from(context).inflate(R.layout.progress_dialog_2, null);
    setView(view);

    this.activity = context;
    this.indeterminateProgress = (ProgressBar)view.findViewById(R.id.indeterminate_progress);
    this.messageView = (TextView)view.findViewById(R.id.message);
    this.textProgressLayout = (LinearLayout)view.findViewById(R.id.text_progress_layout);
    this.progressBar = (ProgressBar)view.findViewById(R.id.progress);
    // Progress range is 0 to 100.
    this.progressBar.setMax(100);
    this.indeterminate = false;

    // Calls the superclass directly because the overridden setCancelable throws.
    super.setCancelable(cancelable);
    super.setCanceledOnTouchOutside(cancelable);
    // Only a cancelable dialog gets a Cancel button; it calls cancel(), which reaches the listener
    // passed to create.
    if (cancelable) {
      setButton(DialogInterface.BUTTON_NEGATIVE, this.activity.getString(R.string.cancel), (dialog, which) -> cancel());
    }
  }

  public static MessageProgressDialog showProgress(final Activity context,
                                            final CharSequence message,
                                            final boolean cancelable,
                                            final DialogInterface.OnCancelListener cancelListener) {
    // The returned dialog may not be showing if the activity was already finishing.
    MessageProgressDialog d = MessageProgressDialog.create(context, message, cancelable, cancelListener);
    d.show();
    return d;
  }

  @Override
  @Deprecated
  public void setCancelable(boolean flag) {
    throw new UnsupportedOperationException("Cancelable property should be specified during creation.");
  }

  @Override
  public void show() {
    if (this.activity.isFinishing()) {
      return;
    }
    super.show();
  }

  private static MessageProgressDialog create(
      final Activity context,
      final CharSequence message,
      final boolean cancelable,
      final DialogInterface.OnCancelListener cancelListener) {
    final MessageProgressDialog dialog = new MessageProgressDialog(context, cancelable);
    dialog.setMessage(message);
    dialog.setOnCancelListener(cancelListener);
    dialog.updateVisibility();
    return dialog;
  }

  private void updateVisibility() {
    // The constructor leaves indeterminate false, so after creation the else branch runs: the
    // indeterminate_progress view shows, and the progress bar and text layout are hidden.
    if (this.indeterminate) {
      this.progressBar.setIndeterminate(true);
      this.indeterminateProgress.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.VISIBLE);
      this.textProgressLayout.setVisibility(View.INVISIBLE);
    } else {
      this.indeterminateProgress.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.GONE);
      this.textProgressLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Routes the message to the layout's own TextView instead of the AlertDialog message area.
   */
  @Override
  public void setMessage(CharSequence message) {
    this.messageView.setText(message);
  }
}
