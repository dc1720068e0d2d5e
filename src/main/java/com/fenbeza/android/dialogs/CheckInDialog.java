/*
 * Collects a commit message and a check-out choice for checking in one item and hands them to an
 * ItemActionListener. The caller must call setListener and setItem before the dialog is attached.
 * These are plain fields, not arguments, so an instance recreated by the framework has neither,
 * and onActivityCreated closes it. The OK and Cancel buttons both close through dismiss, which
 * hides the soft keyboard first.
 */
package com.fenbeza.android.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.utils.Utility;

public class CheckInDialog extends BaseDialog {

	private ItemActionListener listener;
	private VfsRealItem item;
	private SwitchCompat checkOutSwitch;
	private EditText commitMessageView;

	@Override
	public void dismiss() {
		hideKeyboard();
		super.dismiss();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// dialog cannot work without listener and item
		if ((listener == null) || (item == null)) {
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = newBuilder();

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.check_in_dialog, null);

		builder.setTitle(R.string.check_in_dialog_check_in);

		checkOutSwitch = (SwitchCompat) view.findViewById(R.id.doCheckOutView);
		// The switch always starts off, so checking out again is opt-in.
		checkOutSwitch.setChecked(false);

		commitMessageView = ((EditText) view.findViewById(R.id.commitTextView));


		builder.setPositiveButton(R.string.ok, (dialog, which) -> {
			// Checked again here because the dialog can be open without them; OK then only closes.
			if ((listener != null) && (item != null)) {
				// The message is passed as typed, possibly empty, together with the switch state.
				listener.onItemAction(item, commitMessageView.getText().toString(), checkOutSwitch.isChecked());
			}

			dismiss();
		});

		builder.setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) -> dismiss());

		builder.setView(view);

		return builder.create();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Tapping outside cancels without calling the listener and without going through the
		// overridden dismiss.
		getDialog().setCanceledOnTouchOutside(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void hideKeyboard() {
		Utility.hideKeyboard(getActivity(), commitMessageView);
	}

	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}

	public void setItem(VfsRealItem item) {
		this.item = item;
	}
}
