/*
 * Base for the app's dialog fragments. Both builders apply the app's dialog theme: one uses the
 * fragment's current activity, and the static one uses a given context.
 */
package com.fenbeza.android.dialogs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenbeza.android.R;

public abstract class BaseDialog extends DialogFragment {

    protected AlertDialog.Builder newBuilder() {
        return new AlertDialog.Builder(getActivity(), R.style.Theme_Fenbeza_Dialog);
    }

    public static AlertDialog.Builder newBuilderForContext(Context context) {
        return new AlertDialog.Builder(context, R.style.Theme_Fenbeza_Dialog);
    }
}
