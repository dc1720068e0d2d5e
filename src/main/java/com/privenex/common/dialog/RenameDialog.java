/*
 * Asks the user for a new name in an edit box and reports it together with a stored position.
 * handleEvent supplies the position, the old name and the listener. createDialog builds the box
 * and watches its text, and onStart fills in the old name once. onTextChanged keeps OK disabled
 * until the text is non-blank and differs from the old name.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;

import app.config.FileUtils.FeatureFlags;

public class RenameDialog extends BaseDialogFragment implements TextWatcher {

	private EditText nameEditText;
	private AlertDialog	alertDialog;
	private int position;
	private String originalName;
	private RenameListener renameListener;
	/**
	 * Reset in createDialog and set in onStart, so each newly built dialog gets the old name
	 * written once and later onStart calls keep the user's edits.
	 */
	private boolean nameInitialized;

	private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// OK passes the stored position and the edit box text as it is now; nothing here trims
			// it.
			if(which == AlertDialog.BUTTON_POSITIVE)
				renameListener.onRenameConfirmed(position, nameEditText.getText().toString());
			else
				dialog.dismiss();
		}
	};


    public interface RenameListener {
		void onRenameConfirmed(int position, String newName);
    }


	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		positiveButtonRes = R.string.cm_btn_ok;
		negativeButtonRes = R.string.cm_btn_cancel;
		titleRes = R.string.dm_rename;
		return super.onCreateDialog(savedInstanceState);
	}

    @Override
	public void onDestroyView() {
		super.onDestroyView();
	}

    @Override
	public void onStart()
	{
		super.onStart();

		if(!nameInitialized) {
			nameInitialized = true;
			nameEditText.setText(originalName);
		}
	}

    @Override
	public void afterTextChanged(final Editable s) {
	}

    @Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

    @Override
    public void onTextChanged(final CharSequence sequence, final int start, final int before, final int count) {
    	// Text can change before the dialog or its OK button exists; such events are ignored.
    	if(alertDialog == null)
    		return;
        Button mRenameButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if(mRenameButton == null)
        	return;
        if(sequence == null)
        	return;
        String s = sequence.toString();
        if(s == null)
        	return;

        // Disallow blank names and names equal to the original one
        if (TextUtils.isEmpty(s.replaceAll(" ", "")) || TextUtils.isEmpty(sequence) || TextUtils.equals(sequence, originalName)) {
            mRenameButton.setEnabled(false);
        } else {
            mRenameButton.setEnabled(true);
        }
    }

	@Override
	public void handleEvent(final DialogFactory.DialogType eDialogType, final Object... objParams) {
		// objParams must be an Integer, a String and a RenameListener in that order; a shorter
		// array or other types throw.
		position = (Integer)objParams[0];
		originalName = (String)objParams[1];
		renameListener = (RenameListener)objParams[2];
	}

    @Override
	protected AlertDialog createDialog() {

		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.rename_dialog, null);
		nameEditText = (EditText)view.findViewById(R.id.edit_name);
		nameInitialized = false;
		// The watcher is attached before onStart writes the old name, so that first write also
		// runs the check and leaves OK disabled.
		nameEditText.addTextChangedListener(this);

		AlertDialog.Builder builder = new StyledAlertDialog.StyledBuilder(getActivity(), BaseDialogFragment.getThemeStyle())
									.setPositiveButton(positiveButtonRes, buttonListener)
									.setNegativeButton(negativeButtonRes, buttonListener)
									.setView(view);

		if( FeatureFlags.isZoomEnabled() ) {
			View customTitle = inflater.inflate(R.layout.dialog_custom_title, null);
			titleView = (TextView)customTitle.findViewById(R.id.myTitle);
			titleView.setText(titleRes);
			builder.setCustomTitle(customTitle);
		}
		alertDialog = builder.create();
		return alertDialog;
	}
}
