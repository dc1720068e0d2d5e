/*
 * Callback that receives the SelectFileAction chosen for a file; the action is annotated as
 * non-null.
 */
package com.fenbeza.android.dialogs;

import androidx.annotation.NonNull;

import com.fenbeza.android.activities.helpers.SelectFileHelper.SelectFileAction;

public interface FileSelectedListener {

	void onFileAction(@NonNull SelectFileAction action);
}
