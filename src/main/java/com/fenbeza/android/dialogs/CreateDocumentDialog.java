/*
 * Offers three document types as buttons in a custom layout and reports the pick to the host
 * activity. The host must implement DocumentTypeListener, or onCreateDialog throws
 * IllegalArgumentException. One click listener serves all three buttons: it matches the clicked
 * view by id, calls onDocumentTypeSelected, and then closes the dialog.
 */
package com.fenbeza.android.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.fenbeza.android.R;

public class CreateDocumentDialog extends BaseDialog {

    private DocumentTypeListener delegate;
    private Button wordButton;
    private Button excelButton;
    private Button powerPointButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (!(getActivity() instanceof DocumentTypeListener)) {
            throw new IllegalArgumentException(getActivity().toString()
                    + " must implement CreateDocumentDialogDelegate");
        }

        // Read again from the activity on each onCreateDialog, so a recreated dialog reports to
        // the current activity.
        delegate = (DocumentTypeListener) getActivity();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.create_document_dialog_layout, null);

        wordButton = (Button) v.findViewById(R.id.buttonWord);
        excelButton = (Button) v.findViewById(R.id.buttonExcel);
        powerPointButton = (Button) v.findViewById(R.id.buttonPowerPoint);

        // dismiss runs after whichever branch matches, and also when none matches.
        View.OnClickListener listener = view -> {
            if (view.getId() == wordButton.getId()) {
                if (null != delegate) {
                    delegate.onDocumentTypeSelected(DocumentType.WORD);
                }
            } else if (view.getId() == excelButton.getId()) {
                if (null != delegate) {
                    delegate.onDocumentTypeSelected(DocumentType.EXCEL);
                }
            } else if (view.getId() == powerPointButton.getId()) {
                if (null != delegate) {
                    delegate.onDocumentTypeSelected(DocumentType.POWERPOINT);
                }
            }
            dismiss();
        };
        wordButton.setOnClickListener(listener);
        excelButton.setOnClickListener(listener);
        powerPointButton.setOnClickListener(listener);

        AlertDialog.Builder builder = newBuilder();
        builder.setView(v);
        builder.setTitle(getResources().getString(R.string.create_document_dialog_title));
        // A null listener still lets Cancel close the dialog, without reporting any type.
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets a tap outside cancel the dialog, which also reports no type.
        getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public enum DocumentType {
        WORD,
        EXCEL,
        POWERPOINT
    }
}
