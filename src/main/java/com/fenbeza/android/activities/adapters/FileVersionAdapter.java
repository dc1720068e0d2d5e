/*
 * Shows a file's version history as list rows, one per FileVersion, each with the item's
 * thumbnail, an action-and-time label, an author line and, on every row except the first, a revert
 * button. getView() recycles rows through a view holder kept in the row's tag. Revert taps go to
 * the FileVersionActionListener together with the version at that row's position.
 */
package com.fenbeza.android.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.imageloader.ThumbnailLoader;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.webapi.models.syncp.FileVersion;

import java.util.List;

public class FileVersionAdapter extends ArrayAdapter<FileVersion> {
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Receives revert taps; when it is null, taps are ignored.
     */
    private FileVersionActionListener actionListener;
    private final VfsRealItem vfsItem;
    private final DataViewHelper dataHelper;
	private final ThumbnailLoader thumbnailLoader;

	public FileVersionAdapter(Context context,
	                          List<FileVersion> list,
	                          VfsRealItem vfsItem,
	                          FileVersionActionListener listener,
							  DataViewHelper dataHelper,
							  ThumbnailLoader thumbnailLoader) {
        // Resource id 0 is passed because getView() inflates its own layout and never uses the
        // default text-view binding.
        super(context, 0, list);
        this.context = context;
        this.dataHelper = dataHelper;
		this.thumbnailLoader = thumbnailLoader;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.vfsItem = vfsItem;
        this.actionListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileVersionViewHolder holder;
        // New rows look up their views once and keep them in a holder on the tag; recycled rows
        // reuse that holder, so every field below is set again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.file_versions_item, parent, false);
            holder = new FileVersionViewHolder();
            holder.rowLayout = (RelativeLayout)convertView.findViewById(R.id.file_versions_item);
	        holder.fileIcon = (ImageView)convertView.findViewById(R.id.file_icon);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.author = (TextView)convertView.findViewById(R.id.author);
            holder.revertButton = (ImageView)convertView.findViewById(R.id.revertButton);
            holder.menuOptions = (RelativeLayout)convertView.findViewById(R.id.file_version_menu_options);
            holder.divider = convertView.findViewById(R.id.row_divider);
            convertView.setTag(holder);
        } else {
            holder = (FileVersionViewHolder) convertView.getTag();
        }

	    FileVersion versionItem = getItem(position);

	    // Every row shows the thumbnail of the same item; versions do not get their own image.
	    thumbnailLoader.loadThumbnail(holder.fileIcon, vfsItem);

        final FileVersion.Action action = versionItem.getAction();

        //Time
        holder.time.setText(actionLabel(action, versionItem.formatTimeAgo(context)));

        //Details
        String properties = action != FileVersion.Action.Removed
		        ? dataHelper.formatFileSize(versionItem.getModifiedTime(), true)
		        : null;

        String details;
        if (properties != null) {
            details = context.getString(R.string.file_version_author_size, versionItem.getUserFullName(), properties);
        } else {
            details = context.getString(R.string.file_version_author, versionItem.getUserFullName());
            holder.menuOptions.setVisibility(View.GONE);
            holder.rowLayout.setBackgroundResource(R.drawable.bg_list_item);

        }
        // Applied to every row after the branch, so a recycled row never keeps visible menu
        // options or an old background.
        holder.menuOptions.setVisibility(View.GONE);
        holder.rowLayout.setBackgroundResource(R.drawable.bg_list_item);

        holder.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.list_divider));

        // The first position has no revert button, and its listener is cleared so a recycled row
        // does not keep the click handler of an earlier row.
        if (position == 0) {
            holder.revertButton.setVisibility(View.GONE);
            holder.revertButton.setOnClickListener(null);

	        holder.fileIcon.getDrawable();
        }
        else {
            holder.revertButton.setVisibility(View.VISIBLE);
            holder.revertButton.setOnClickListener(view -> {
                if (actionListener != null) {
                    // Looks the version up at click time, using the captured position.
                    actionListener.onRevertClicked(getItem(position));
                }
            });
        }

        holder.author.setText(details);

        return convertView;
    }

    /** Returns action title String with the given time */
    private String actionLabel(FileVersion.Action action, String time) {
        int id;
        // Each action picks a format string that takes the time text; any action without its own
        // case uses the unknown-action string.
        switch(action) {
        case Created:
            id = R.string.file_version_action_created;break;
        case Updated:
            id = R.string.file_version_action_updated;break;
        case Branched:
            id = R.string.file_version_action_branched;break;
        case Renamed:
            id = R.string.file_version_action_renamed;break;
        case Reverted:
            id = R.string.file_version_action_reverted;break;
        case Removed:
            id = R.string.file_version_action_removed;break;
        default:
            id = R.string.file_version_action_unknown;
        }
        return context.getString(id, time);
    }

    /**
     * Holds one row's views, found once at inflation.
     */
    private static class FileVersionViewHolder {
        private ImageView fileIcon;
        private TextView time;
        private TextView author;
        private ImageView revertButton;
        private RelativeLayout menuOptions;
        private RelativeLayout rowLayout;
        private View divider;
	}

    public interface FileVersionActionListener {
        void onRevertClicked(FileVersion version);
    }
}
