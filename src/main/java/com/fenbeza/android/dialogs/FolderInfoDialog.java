/*
 * Shows a folder's name and icon, and its size when the arguments mark it as a favorite.
 * onCreateDialog injects the endpoint manager, reads the name, icon bytes, favorite flag and item
 * from the arguments, and builds an AlertDialog with an OK button. For favorites, loadFolderSize
 * asks the endpoint's file system for the size on a background task, and showSize writes the
 * result into the size view when the task finishes. For other folders the size view is hidden.
 */
package com.fenbeza.android.dialogs;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.tasks.EndpointAsyncTask;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

import java.io.ByteArrayInputStream;
import java.util.Objects;

public class FolderInfoDialog extends BaseDialog {

    /**
     * Written on the main thread by showSize after the background task ends, or hidden by
     * hideSize.
     */
    private TextView sizeTextView;

    private VfsRealItem item;
    /**
     * Assigned by FolderInfoDialogInjector; used to resolve the item's endpoint before the size
     * task starts.
     */
    EndpointManager endpointManager;

    /**
     * Requires setItem() to have been called, or the item in the arguments after recreation.
     */
    private void loadFolderSize() {
        final int endpointId = this.item.getEndpointId();
        final long accessPointId = this.item.getAccessPointId();
        final String virtualPath = this.item.getVirtualPath();
        final String name = this.item.getName();

        try {
            // The endpoint is resolved on the calling thread; if its id is invalid, no task starts
            // and the error is only logged.
            new EndpointAsyncTask<Void, Void, Long>(this.endpointManager.getEndpoint(endpointId)){
                @Override
                protected Long doInBackground(Void... voids) {
                    // Without a ready session the task cancels itself; AsyncTask then calls
                    // onCancelled instead of onPostExecute, so showSize is not reached.
                    if(!this.isSessionReady()) {
                        this.cancel(true);
                        return null;
                    }

                    return this.getEndpoint().getFileSystem().getItemSize(accessPointId, virtualPath, name);
                }

                @Override
                protected void onPostExecute(Long data) {
                    showSize(data);
                }
            }.execute();
        } catch (EndpointNotValidException e) {
            Logger.errorException("DataViewHelper", "Endpoint not valid", e);
        }
    }

    private void hideSize() {
        this.sizeTextView.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        DaggerInitializer.buildComponent().inject(this);
        // Get the layout inflater
        LayoutInflater inflater = Objects.requireNonNull(getActivity()).getLayoutInflater();
        View view = inflater.inflate(R.layout.folder_info_dialog, null);

        AlertDialog.Builder builder = newBuilder();

        sizeTextView = view.findViewById(R.id.folderSizeTextView);

        ImageView folderLogoImageView = view.findViewById(R.id.folderDialogLogo);

        Bundle args = getArguments();
        boolean isOfflineFolder = args.getBoolean("dialog folder is favorite");
        byte[] bDrawable = args.getByteArray("dialog folder image");
        String folderName = args.getString("dialog folder name");
        // An item given through setItem takes precedence; the serialized copy in the arguments is
        // used only when none was set, such as after the fragment is recreated.
        if (item == null) {
            item = (VfsRealItem) args.getSerializable("dialog folder item");
        }
        if (isOfflineFolder) {
            loadFolderSize();
        } else {
            hideSize();
        }
        // The icon arrives as bytes in the arguments and is decoded into a drawable here.
        folderLogoImageView.setImageDrawable(Drawable.createFromStream(new ByteArrayInputStream(bDrawable), "IMAGE"));

        builder.setTitle(folderName);
        builder.setView(view);
        builder.setNegativeButton(R.string.ok, (dialog, which) -> FolderInfoDialog.this.dismiss());
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is already set here because DialogFragment creates the dialog before its
        // view; tapping outside then closes it.
        this.getDialog().setCanceledOnTouchOutside(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Call before the dialog is created so onCreateDialog uses this item instead of the one in the
     * arguments.
     */
    public void setItem(VfsRealItem item) {
        this.item = item;
    }

    /**
     * Sizes of 1024 bytes and up are shown in KB using integer division, e.g. 1536 → "1". Smaller
     * sizes are shown in bytes, e.g. 1023 → "1023". The strings come through the size view, which
     * keeps its resources when the dialog was dismissed before the size arrived.
     */
    private void showSize(long data) {
        this.sizeTextView.setText(data >= 1024 ? String.format(this.sizeTextView.getResources().getString(R.string.dialog_file_folder_size_in_KB_format), Long.toString(data / 1024)) : String.format(this.sizeTextView.getResources().getString(R.string.dialog_file_folder_size_in_byte_format), Long.toString(data)));
    }
}
