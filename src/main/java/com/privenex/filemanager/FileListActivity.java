/*
 * Shows a folder-selection dialog over an empty layout as soon as the activity is created, and
 * returns the chosen folder to the caller. onCreate reads the starting folder, storage type and
 * file extension from the launch extras, then showFolderPicker opens the dialog and wires its
 * confirm, cancel and dismiss callbacks to finishing the activity. Confirming goes through
 * finishWithFolder, which sets a RESULT_OK result.
 */
package com.privenex.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.TrackedActivity;

public class FileListActivity extends TrackedActivity
{
    private String currentFolder = null;
    private int serviceType = 1;
    private String selectedFolder = null;
    private String fileExtension;

    public void finishWithFolder(Object... params)
    {
        // The chosen folder is sent under both the current-folder and new-folder keys, together
        // with the storage type read at launch.
        selectedFolder = (String) params[0];
        Intent intent = new Intent();
        intent.putExtra("key_current_folder", selectedFolder);
        intent.putExtra("key_new_folder", selectedFolder);
        intent.putExtra("key_storage_type", serviceType);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showFolderPicker()
    {
        SelectFolderDialog folderDialog = SelectFolderDialog.newInstance(currentFolder);

        // The extension filter is passed to the dialog only for the JISU company type.
        if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) {
            folderDialog.setExtension(fileExtension);
        }
        folderDialog.show(getFragmentManager(), "selectfolder");

        folderDialog.setListener(new SelectFolderDialog.FolderSelectListener()
        {
            @Override
            public void onConfirm(String selected)
            {
                FileListActivity.this.finishWithFolder(selected);
            }

            @Override
            public void onDismiss()
            {
                FileListActivity.this.finish();
            }

            @Override
            public void onCancel()
            {
                FileListActivity.this.setResult(RESULT_CANCELED, null);
                FileListActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle extra = getIntent().getExtras();
        if ( extra != null ) {
            extra.getString("key_current_file");
            currentFolder = extra.getString("key_current_folder");
            // Bundle.getInt returns 0 when the key is absent, which replaces the default of 1.
            serviceType = extra.getInt("key_service_type");
            fileExtension = extra.getString("key_file_ext");
        } else {
            // finish() does not leave onCreate, so the layout and picker below still run with the
            // default field values.
            finish();
        }

        setContentView(LayoutRes.cm_dummy_view);
        showFolderPicker();
    }
}
