package com.fenbeza.android.dialogs;

import android.view.View;
import android.widget.Button;

/**
 * Forwards every click to updateButtonVisibility with the dialog type and buttons fixed at
 * construction, plus the clicked view. The fields are final, so a different button set needs a new
 * listener.
 */
public final class AddNewContentClickListener implements View.OnClickListener {
    private final AddNewContentDialog dialog;
    private final Button button1;
    private final AddNewContentDialog.AddDialogType addDialogType;
    private final Button button2;
    private final Button button3;
    private final Button button4;
    private final Button button5;
    private final Button button6;

    public AddNewContentClickListener(AddNewContentDialog dialog, Button button1, AddNewContentDialog.AddDialogType addDialogType, Button button2, Button button3, Button button4, Button button5, Button button6) {
        this.dialog = dialog;
        this.button1 = button1;
        this.addDialogType = addDialogType;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
    }

    @Override
    public final void onClick(View view) {
        AddNewContentDialog target = this.dialog;
        Button button = this.button1;
        AddNewContentDialog.AddDialogType type = this.addDialogType;
        target.updateButtonVisibility(button, type, this.button2, this.button3, this.button4, this.button5, this.button6, view);
    }
}
