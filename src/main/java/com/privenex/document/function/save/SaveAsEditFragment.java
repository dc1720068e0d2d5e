/*
 * Adds a cloud sync target (syncServiceType not -1) to the save-as screen. When one is set, the
 * new name is checked against the web file cache, and the result carries a temp-directory path
 * plus the sync details. Without one, the parent handles the action. onActivityResult records the
 * chosen target and resizes the location icon, and onStart repeats that resize.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.base.file.FileErrorMessage;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.filemanager.webcache.WebFileCache;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.porting.PLFile;

import app.config.AppPaths;
import app.util.DisplayUtil;

public class SaveAsEditFragment extends SaveAsViewFragment implements CommandActionBar.ActionListener {
	
	@Override
	public void onActionSelected( int fileType ) {
        
        final EditText nameText = (EditText)getView().findViewById( IdRes.saveas_editname );
        final String sEditTextName = nameText.getText( ).toString().trim( );
        // Joins the folder path, the trimmed name and the format text; for example, folder /docs,
        // name " a " and format .docx give /docs/a.docx.
        final String sEditFullPathName = fileItem.getPath()+"/"+ sEditTextName + formatText.getText();

        if( syncServiceType != -1 ) {
            WebFileCache cache = WebFileCache.getInstance( getActivity().getApplicationContext() );
            // A root sync path avoids a double slash: "/" with a.docx gives /a.docx, while /work
            // gives /work/a.docx.
            String filePath = syncFilePath.equals( "/" ) ? "/" + sEditTextName + formatText.getText() : syncFilePath + "/" + sEditTextName + formatText.getText();
            // If the cache already holds this name for the service and storage, error message -3
            // is shown and the result is set to cancelled; only tablets close the activity here.
            if( cache.containsFile( syncServiceType, syncStorageId, filePath )) {
                ToastHelper.show( getActivity(), FileErrorMessage.getErrorMessage( getActivity(), -3 ) );
                getActivity().setResult(Activity.RESULT_CANCELED);
                if( DisplayUtil.isTablet(getActivity() ) ) {
                    getActivity().finish();
                }
                return;
            } else {
                nameText.removeTextChangedListener( textWatcher );
                Intent intent = new Intent();
                intent.putExtra( "key_new_file", sEditFullPathName );
                if( syncServiceType != -1 ) {
                    // Replaces the key_new_file value put just above with a temp-directory path
                    // under the same name, and the sync extras name the target that file belongs
                    // to.
                    intent.putExtra("key_new_file", new PLFile(AppPaths.Folders.tempDirectory).getAbsoluteFile()+"/"+ sEditTextName + formatText.getText());
                    intent.putExtra( "key_sync_file_path", syncFilePath );
                    intent.putExtra( "key_sync_target_id", syncTargetId );
                    intent.putExtra( "key_sync_storage_id", syncStorageId );
                    intent.putExtra( "key_sync_service_type", syncServiceType );
                }
                if( DisplayUtil.isTablet( getActivity() ) ) {
                    getActivity().setResult( Activity.RESULT_OK, intent );
                    getActivity().finish();
                } else {
                    // On phones the activity stays open, and the DocumentFragment in
                    // IdRes.fragment gets the result directly with this fragment's request code;
                    // if no such fragment is found, nothing is delivered.
                    DocumentFragment documentFragment = (DocumentFragment) (getActivity().getFragmentManager()).findFragmentById( IdRes.fragment );
                    if (documentFragment != null) {
                        documentFragment.onActivityResult( getRequestCode(), Activity.RESULT_OK, intent );
                    }
                }
            }
        } else {
            // Without a sync target, the parent's local save-as handling applies.
            super.onActionSelected( fileType);
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);

        if( resultCode != Activity.RESULT_OK ) {
            return;
        }

        // A result without key_sync_service_type resets this field to -1, so the next action
        // becomes a local save.
        syncServiceType = data.getIntExtra( "key_sync_service_type", -1 );
        if( syncServiceType != -1 ) {
            syncFilePath = data.getStringExtra( "key_sync_file_path" );
            syncStorageId = data.getStringExtra( "key_sync_storage_id" );
            syncTargetId = data.getStringExtra( "key_sync_target_id" );
            // Sizes the location icon to 40 by 41.5 dp for a sync target, the same size onStart
            // applies.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) locationIcon.getLayoutParams();

            lp.width = DisplayUtil.dpToPx( getActivity(), 40.0F );
            lp.height = DisplayUtil.dpToPx( getActivity(), 41.5F );
            locationIcon.setLayoutParams(lp);

            if( syncFilePath != null ) {
                folderText.setText(syncFilePath);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // With no sync target, the icon keeps the layout set by the parent.
        if( syncServiceType == -1 ) {
            return;
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) locationIcon.getLayoutParams();

        lp.width = DisplayUtil.dpToPx( getActivity(), 40.0F );
        lp.height = DisplayUtil.dpToPx( getActivity(), 41.5F );
        locationIcon.setLayoutParams(lp);
    }
}
