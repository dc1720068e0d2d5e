/*
 * Keeps an ArrayAdapter in step with a DataSourceList of synchronization actions. bindSource()
 * copies the list's current items straight in, then registers the adapter as its listener. Later
 * additions, removals and clears arrive through the listener methods and are posted to the UI
 * handler, so the adapter changes on that handler's thread instead of the caller's.
 */
package com.fenbeza.android.activities.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbeza.android.R;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.utils.MainHandler;

import java.util.Iterator;

class SyncActionListAdapter<T extends SynchronizationAction> extends ArrayAdapter<T> implements DataSourceList.DataSourceListener<T> {
    private final MainHandler uiHandler;

    SyncActionListAdapter(Context context, int resource, int textViewResourceId, MainHandler uiHandler) {
        super(context, resource, textViewResourceId);
        this.uiHandler = uiHandler;
    }

    @Override
    public void onAdded(T action) {
        // Posted, not applied, so the change lands after whatever the handler already has queued.
        this.uiHandler.post(() -> add(action));
    }

    @Override
    public void onRemoved(T action) {
        this.uiHandler.post(() -> remove(action));
    }

    public void bindSource(DataSourceList<T> objects) {
        // Items are added directly, not posted, and before the listener is registered.
        Iterator<T> iterator = objects.iterator();
        while (iterator.hasNext()) {
            add(iterator.next());
        }
        objects.setListener(this);
    }

    @Override
    public void onCleared() {
        this.uiHandler.post(this::clear);
    }

    /**
     * Caches one row's views; currentUri remembers which file the icon currently shows.
     */
    static class FileActionViewHolder {
        final ProgressBar progress;
        final TextView fileName;
        final TextView statusMessage;
        final ImageView uploadingState;
        private final ImageView fileIcon;
        private Uri currentUri;

        FileActionViewHolder(View v) {
            this.fileIcon = (ImageView)v.findViewById(R.id.file_icon);
            this.fileName = (TextView)v.findViewById(R.id.file_name);
            this.progress = (ProgressBar)v.findViewById(R.id.progress);
            this.statusMessage = (TextView)v.findViewById(R.id.status_message);
            this.uploadingState = (ImageView)v.findViewById(R.id.uploading_state);
        }

        public void bindUpload(Context context, AndroidSynchronizationAction.UploadFileAction uploadFileAction) {
            if ((this.fileIcon != null && context != null) && (uploadFileAction != null)) {

                Uri uri = uploadFileAction.getUriContainer().getUri();

                // Reload the icon only when the shown file changes
                if (this.currentUri == null || this.currentUri.compareTo(uri) != 0) {
                    this.currentUri = uri;
                    // The generic icon is set first, then the file icon loader from the legacy
                    // component is asked for this uri's icon.
                    this.fileIcon.setImageResource(R.drawable.ic_file_generic);

                    DaggerInitializer.getLegacyComponent().getFileIconLoader().loadImage(
                            context
                                    , this.fileIcon
                                    , this.currentUri);
                }
            }
        }

        public void setIconVisible(boolean visible) {
            if (this.fileIcon != null) {
                // GONE removes the icon's space from the layout, unlike INVISIBLE.
                this.fileIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
