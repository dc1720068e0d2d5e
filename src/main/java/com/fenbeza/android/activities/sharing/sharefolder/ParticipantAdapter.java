/*
 * Backs a participant list with two lists: allParticipants holds every participant and
 * visibleParticipants holds the ones shown after filtering. Both start as the same list object; a
 * ParticipantFilter builds a result list and swaps it into visibleParticipants when it publishes.
 * The add, remove and clear overrides keep both lists in step without calling the superclass or
 * notifyDataSetChanged, and getView draws each visible item as a ContactView.
 */
package com.fenbeza.android.activities.sharing.sharefolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.fenbeza.android.R;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPermission;
import com.fenbeza.android.widgets.ContactView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class ParticipantAdapter extends ArrayAdapter<ParticipantModel> {
	private final List<ParticipantModel> allParticipants;
    private final Context context;
    private final ShareFolderHelper shareFolderHelper;
    private ResharingPermission resharingPermission;
	/**
	 * Aliases allParticipants until a filter publishes a separate list, and aliases it again after
	 * an unfiltered pass.
	 */
	private List<ParticipantModel> visibleParticipants;
	private int folderId;
	private boolean isReshareable;

	public ParticipantAdapter(final Context context, final ShareFolderHelper pathFinder, final List<ParticipantModel> objects,
		final ResharingPermission resharingPermission, final int folderId, final boolean isReshareable)
    {
        super(context, R.layout.contact_item, 0, objects);

        this.context = context;
        this.shareFolderHelper = pathFinder;
        this.allParticipants = objects;
        this.visibleParticipants = objects;
        this.resharingPermission = resharingPermission;

	    this.folderId = folderId;
	    this.isReshareable = isReshareable;
    }

	@Override
	public void addAll(Collection<? extends ParticipantModel> collection) {
		this.allParticipants.addAll(collection);
		// Adding to the visible list only when it is a separate list avoids inserting each item
		// twice while the two alias; new items then show even if they would not pass the current
		// filter.
		if (this.visibleParticipants != this.allParticipants) {
			this.visibleParticipants.addAll(collection);
		}
	}

	@Override
	public void remove(ParticipantModel object) {
		this.allParticipants.remove(object);
		// When the lists alias, this second removal finds nothing and changes nothing.
		this.visibleParticipants.remove(object);
	}

	@Override
	public void clear() {
		this.allParticipants.clear();
		this.visibleParticipants.clear();
	}

	@Override
	public int getCount() {
		return this.visibleParticipants.size();
	}

	@Override
	public Filter getFilter() {
		// Filters by text only; createFilter also restricts by permission.
		return createFilter(null);
	}


	@Override
    public View getView(final int position, View v, final ViewGroup parent)
    {
        ContactView contactView = (ContactView) v;

        // A recycled view is reused; otherwise a new ContactView is built.
        if (v == null)
        {
            contactView = new ContactView(this.context, null);
        }
        final ParticipantModel p = this.getItem(position);
	    // Deletion is offered only for an owner whose email belongs to the endpoint of folderId.
	    boolean canDelete =
		    p.isOwner() && shareFolderHelper.isEndpointEmail(folderId, p.getEmail());
        contactView.bindParticipant(p, resharingPermission, canDelete, isReshareable, true);

        return contactView;
    }

	@Override
    public ParticipantModel getItem(final int position)
    {
	    return visibleParticipants.get(position);
    }

	@Override
    public void add(final ParticipantModel object)
    {
        allParticipants.add(object);
	    if (visibleParticipants != allParticipants) {
		    visibleParticipants.add(object);
	    }
    }

	public Filter createFilter(FenbezaAccessPointPermission permission) {
		return new ParticipantFilter(permission);
	}

	private class ParticipantFilter extends Filter {
		private final FenbezaAccessPointPermission permission;

		ParticipantFilter(FenbezaAccessPointPermission permission) {
			this.permission = permission;
		}

		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			FilterResults results = new FilterResults();
			// With no query and no permission, the full list itself is returned, so after
			// publishing the two lists alias again.
			if ((charSequence == null || charSequence.length() == 0) && permission == null) {

				// No filter implemented we return all the list
				results.values = allParticipants;
				results.count = allParticipants.size();
			} else {

				// We perform filtering operation
				List<ParticipantModel> participants = new ArrayList<>();

				// A null query becomes the empty string, which every name contains, so then only
				// the permission restricts. Example: query Ann becomes ann and matches the visible
				// name Joanna.
				charSequence = (charSequence == null ? "" : charSequence.toString())
					.toLowerCase(Locale.getDefault());
				for (ParticipantModel p : allParticipants) {
					String lowerName = p.getVisibleName()
						.toLowerCase(Locale.getDefault());
					String lowerEmail = p.getEmail()
						.toLowerCase(Locale.getDefault());

					if (lowerName.contains(charSequence) || lowerEmail.contains(charSequence)) {
						// Permission is compared by identity.
						if (permission != null && permission != p.getPermission()) {
							continue;
						}
						participants.add(p);
					}
				}
				results.values = participants;
				results.count = participants.size();

			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
			FilterResults results) {
			// NOTE: this function is *always* called from the UI thread.

			// Now we have to inform the adapter about the new list filtered
			visibleParticipants = (List<ParticipantModel>) results.values;
			notifyDataSetChanged();
		}
	}
}
