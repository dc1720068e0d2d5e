/*
 * Asks for the author name, pre-filled with the stored one, and saves it when the positive button
 * is pressed. onCreateDialog sets the labels and a click listener. onStart builds a single-line
 * edit field and installs it in the dialog. The TextWatcher callbacks enable the positive button
 * only while the text holds something besides spaces. The stored name is read and written through
 * AppAuthor.
 */
package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import app.util.DisplayUtil;

import com.privenex.common.AppAuthor;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;

/**
 * @brief 사용자 이름 입력 Dialog
 */
public class UserNameDialog extends BaseDialogFragment implements TextWatcher {

    private ExEditText nameEditText = null;
    
    
    @Override
    public void handleEvent(DialogFactory.DialogType dialogArguments, Object... params) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        positiveButtonRes = R.string.cm_btn_done;
        negativeButtonRes = R.string.cm_btn_cancel;
        titleRes = R.string.string_user_name;

        // This replaces the inherited clickListener field. Only BUTTON_POSITIVE saves, and a null
        // field or an empty name returns without calling setAuthor.
        clickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == DialogInterface.BUTTON_POSITIVE) {

                    if (nameEditText != null) {

                        String authorName = nameEditText.getText().toString();

                        // Text made only of spaces is not caught here; after an edit, the text
                        // watcher disables the positive button for it instead.
                        if (TextUtils.isEmpty(authorName)) {
                            return;
                        }

                        AppAuthor.setAuthor(getActivity(), authorName);
                    }
                }
            }
        };

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {

        // A new ExEditText is created on every start and installed with dialog.setView before
        // super.onStart runs.
        nameEditText = new ExEditText(getActivity());
        
        nameEditText.setBackgroundResource(R.drawable.textfield_selector_common);
        nameEditText.setTextColor(getActivity().getResources().getColor(R.color.cm_edit_text_normal));
        nameEditText.setTextSize(16);
        
        // Input is capped at 128 characters and also passes through DisplayUtil's filter.
        InputFilter[] inputFilters = new InputFilter[]{
                new InputFilter.LengthFilter(128),
                DisplayUtil.getInputFilter()
        };
        
        nameEditText.setFilters(inputFilters);
        nameEditText.setSingleLine();
        
        int horizontalOffset = DisplayUtil.dpToPx(getActivity(), 10.0F);
        int verticalOffset = DisplayUtil.dpToPx(getActivity(), 20.0F);

        dialog.setView(nameEditText, horizontalOffset, verticalOffset, horizontalOffset, verticalOffset);
        // auto input user name
        String authorName = AppAuthor.getAuthor(getActivity());

        nameEditText.setText(authorName);
        
        //text change listener
        nameEditText.addTextChangedListener(this);
        
        super.onStart();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
        if (s == null) {
            return;
        }
        
        String str = s.toString();
        if (str == null) {
            return;
        }
        
        // Only the space character is stripped, so text made only of tabs still enables the
        // button. getButton is checked for null because the dialog may not have created its
        // buttons yet.
        String check = str.replaceAll(" ", ""); //space제거
        
        if (TextUtils.isEmpty(check) == true) {
            Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (ok != null) {
                ok.setEnabled(false);
            }
        } else {
            Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (ok != null) {
                ok.setEnabled(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }
}
