/*
 * Full-screen progress overlay that cannot be cancelled, with a transparent window background and
 * the app's window theme applied. The constructor sets the layout and stretches the window over
 * the whole screen. setProgressText changes the message shown in the layout's progress text view.
 */
package com.fenbeza.android.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.fenbeza.android.R;
import com.fenbeza.android.utils.Utility;

public class FullscreenProgressDialog extends AppCompatDialog {

    public FullscreenProgressDialog(@NonNull Context context) {
        super(context, R.style.Theme_Fenbeza_Dialog_NoTitle);
        setContentView(R.layout.fullscreen_progress_dialog_layout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Back presses and outside taps do not close it; the caller must dismiss it.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Utility.applyWindowTheme(getWindow(), context);
    }

    public void setProgressText(String progressText) {
        TextView textView = findViewById(R.id.dialogProgressText);
        textView.setText(progressText);
    }
}
