/*
 * Renders a news feed list whose rows wrap an event group, a shared link usage, a message, a
 * progress marker or an empty placeholder. Callers build rows with the EventGroupWrapper factories
 * and hand the adapter a list, which is also kept in wrappers and indexed directly by the header
 * and last-type logic. getView reuses an EventGroupView, binds a date header through bindHeader,
 * and then picks the expand controls from the group's file and folder counts. The filter switches
 * headers between per-day dates and a single title row.
 */
package com.fenbeza.android.activities.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.RelativeDateFormatter;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.webapi.models.AccessPoint;
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink;
import com.fenbeza.android.webapi.models.syncp.EventGroup;
import com.fenbeza.android.webapi.models.syncp.EventGroupFileInfo;
import com.fenbeza.android.webapi.models.syncp.LinkUsageInfo;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.widgets.EventGroupView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/** Custom adapter for news feed list */
public class EventGroupWrapperAdapter extends ArrayAdapter<EventGroupWrapperAdapter.EventGroupWrapper> {
	/**
	 * Same list handed to the superclass; isDateChanged, bindHeader and getLastType index into it
	 * directly.
	 */
	private final List<EventGroupWrapper> wrappers;
	private final Context context;
	private String filterText;
	/**
	 * True gives per-day date headers. False with a filter text shows that text as the header of
	 * the first row only.
	 */
	private Boolean isUnfiltered;

	/**
	 * When false, the arrow stays hidden, the shared link access check is skipped, and the first
	 * row's divider is hidden.
	 */
	private boolean expandable;

	private boolean showBottomDivider;

	/**
	 * Filled by the injection in the constructor. Its addItem result decides whether a single-file
	 * shared link row shows its expand image.
	 */
	@Inject FilesFoldersDatabaseManager linkAccessChecker;

	/** Create event groups adapter */
	public EventGroupWrapperAdapter(Context context, List<EventGroupWrapper> items, Boolean event, boolean newsfeleEndpoint, boolean showBottomDivider) {
		super(context, 0, items);
		// Must run before any getView call, because getView reads linkAccessChecker.
		DaggerInitializer.buildComponent().inject(this);
		this.isUnfiltered = event;
		this.wrappers = items;
		this.context = context;
		this.expandable = newsfeleEndpoint;
		this.showBottomDivider = showBottomDivider;
	}

	/** Set filter text for filtered mode. Provide null for unfiltered mode */
	public void setFilter(String filterText) {
		// Any non-null text, even an empty one, turns filtered mode on. Null restores per-day
		// headers.
		if (filterText != null) {
			isUnfiltered = false;
			this.filterText = filterText;
		} else {
			isUnfiltered = true;
			this.filterText = null;
		}
	}

	@Override
	public synchronized void remove(EventGroupWrapper object) {
		super.remove(object);
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		EventGroupView res;
		if (view == null) {
			res = new EventGroupView(getContext());
		} else {
			res = (EventGroupView)view;
		}
		// Visibility is reset because a reused row may have been made invisible as an empty
		// placeholder.
		res.setVisibility(View.VISIBLE);
		bindHeader(position, res);
		// Example: with five rows and the flag on, the bottom divider shows only at position 4.
		res.setBottomDividerVisibility(showBottomDivider && position == getCount() - 1);

		try {
			EventGroupWrapper wrapper = getItem(position);
			if (wrapper != null) {
				if (wrapper.getEventGroup() != null) {
					res.bindEventGroup(wrapper.getEventGroup(), showBottomDivider);
					EventGroup eventGroup = wrapper.getEventGroup();
					// Null file or folder lists count as zero.
					int numFile = eventGroup.getFiles() != null ? eventGroup.getFiles().size() : 0;
					int numFolder = eventGroup.getFolders() != null ? eventGroup.getFolders().size() : 0;
					// With one file, Event rows collapse the button and never show the image.
					// SharedLink rows show the image only when the access check returns true.
					if (numFile == 1) {
						boolean isItemClickable = false;
						if (EventGroupWrapper.Type.Event == wrapper.getType()) {
							res.collapseExpandButton();
						} else if (EventGroupWrapper.Type.SharedLink == wrapper.getType()) {
							res.showExpandButton();
							if (expandable) {
								EventGroupFileInfo fileInfo = eventGroup.getFiles().get(0);
								AccessPoint accessPoint = eventGroup.getSyncpoint();
								if (accessPoint != null && fileInfo != null
										&& fileInfo.getVirtualPath() != null && fileInfo.getName() != null){
									// The link's endpoint, the group's access point, and the
									// file's path and name go to the access check. Its result
									// becomes the image visibility.
									isItemClickable = linkAccessChecker.addItem(wrapper.getSharedLink().getEndpointId(), accessPoint.getAccessPointId(), fileInfo.getVirtualPath(), fileInfo.getName(), false);
								}
							}
						}
						View expandableButtonImage = res.findViewById(R.id.news_feed_example_expandable_button_image);
						expandableButtonImage.setVisibility(isItemClickable ? View.VISIBLE : View.GONE);
					} else if (numFolder == 1){
						res.hideExpandButton();
					} else if (numFile > 1 || numFolder >1){
						View expandableButtonImage = res.findViewById(R.id.newsfeed_event_item_arrow_icon);
						expandableButtonImage.setVisibility(expandable ? View.VISIBLE : View.GONE);
					}
				} else if (wrapper.getMessage() != null) {
					res.showMessage(wrapper.getMessage());
				} else if (wrapper.isEmptyPlaceholder) {
					res.setVisibility(View.INVISIBLE);
				} else {
					res.showAlternateLayout();
				}

				// Outside expandable mode only the row at position 0 has its divider hidden.
				if (!expandable) {
					View rowDivider = res.findViewById(R.id.row_divider);
					if (position == 0) {
						rowDivider.setVisibility(View.GONE);
					}
				}

				// Stores the position on the view under this key so it can be read back from the
				// row itself.
				res.setTag(R.id.shared_link_item_position, position);
			}
		} catch (EndpointNotValidException e) {
			Logger.warning("EventGroupWrapperAdapter", "Event group adapter update failed. " + e.getMessage());
		}

		return res;
	}

	@Override
	public synchronized void addAll(Collection<? extends EventGroupWrapper> collection) {
		super.addAll(collection);
	}

	public void setShowBottomDivider(boolean newValue) {
		showBottomDivider = newValue;
	}

	private void bindHeader(int position, EventGroupView res) {
		// Unfiltered mode: only Event and SharedLink rows that have a group get a header, and only
		// when their day differs from the row above.
		if (isUnfiltered) {
			EventGroupWrapper wrapper = getItem(position);
			if ((EventGroupWrapper.Type.Event == wrapper.getType() || EventGroupWrapper.Type.SharedLink == wrapper.getType())
					&& wrapper.getEventGroup() != null) {
				if (isDateChanged(position)) {
					EventGroup eventGroup = wrapper.getEventGroup();
					String time = DateTimeUtils.formatDateAndTime(context, eventGroup.getEventDate().getTime());
					res.showListHeader(RelativeDateFormatter.formatRelativeDate(eventGroup.getEventDate(), getContext()), time);
				} else {
					res.hideListHeader();
				}
			} else {
				res.hideListHeader();
			}
		} else if (filterText != null && position == 0) {
			EventGroupWrapper wrapper = wrappers.get(position);
			EventGroup eventGroup = wrapper.getEventGroup();
			String time = DateTimeUtils.formatDateAndTime(context, eventGroup.getEventDate().getTime());
			res.showListHeader(filterText, time);
		} else {
			res.hideListHeader();
		}
	}

	/**
	 * Example: rows at Monday 9:00, Monday 15:00 and Tuesday 8:00 return true, false and true, so
	 * headers appear at positions 0 and 2.
	 */
	private Boolean isDateChanged(int position) {
		if (position == 0) {
			return true;
		}
		EventGroup currentGroup = wrappers.get(position).getEventGroup();
		EventGroup prevGroup = wrappers.get(position - 1).getEventGroup();
		// A previous row without a group, such as a message or progress row, starts a new header.
		if (prevGroup == null) {
			return true;
		}
		return !DataViewHelper.isSameDay(currentGroup.getEventDate(), prevGroup.getEventDate());
	}

	/** Returns localized string for given event type */
	public static String getEventActionText(EventGroup.EventType eventType, Context context, boolean isDownloaded) {
		// Several event kinds share one string. SharedLinkDownloaded chooses between two strings
		// by isDownloaded. Unlisted kinds give null, which callers must handle.
		Resources resources = context.getResources();
		switch (eventType) {
			case FileCreated:
			case DirCreated:
				return resources.getString(R.string.newsfeed_event_action_created);

			case FileUpdated:
				return resources.getString(R.string.newsfeed_event_action_updated);

			case FileDeleted:
			case DirDeleted:
				return resources.getString(R.string.newsfeed_event_action_deleted);

			case FolderRenamed:
				return resources.getString(R.string.newsfeed_event_action_renamed);

			case FileRestored:
			case DirRestored:
			case VirtualFolderRestored:
				return resources.getString(R.string.newsfeed_event_action_restored);

			case FileRecreated:
			case DirRecreated:
				return resources.getString(R.string.newsfeed_event_action_recreated);

			case VirtualFolderMapped:
				return resources.getString(R.string.newsfeed_event_action_mapped);

			case VirtualFolderUnmapped:
				return resources.getString(R.string.newsfeed_event_action_unmapped);

			case SharedLinkDownloaded:
				return isDownloaded ? resources.getString(R.string.newsfeed_event_action_downloaded) :
						resources.getString(R.string.newsfeed_event_action_downloaded_by);

			case FileCorrupted:
				return resources.getString(R.string.newsfeed_event_action_corrupted);

			default:
				return null;
			}
	}

	/**
	 * Requires a non-empty list. It reads the backing list under the same lock as the mutating
	 * overrides.
	 */
	public synchronized EventGroupWrapper.Type getLastType() {
		return wrappers.get(wrappers.size()- 1).type;
	}

	/**
	 * An entry in the list.
	 * It may be simple event, progress, event+message or message.
	 */
	public static class EventGroupWrapper
	{
		/**
		 * Private so rows come only from the static factories, which set type and content
		 * together.
		 */
		private EventGroupWrapper() {

		}

		/** Event wrapper type */
		public enum Type
		{
			/** Regular event */
			Event,
			/** Progress event */
			Progress,
			/** Load more events message */
			LoadMoreEventsMessage,
			/** All events are loaded message */
			AllEventsLoadedMessage,
			/** Shared link item */
			SharedLink
		}

		private EventGroup eventGroup = null;
		private DetailedShareableLink sharedLink = null;
		private Type type;
		private String message = null;
		/**
		 * Set only by fromEvent for a null group; getView then makes the row invisible.
		 */
		private boolean isEmptyPlaceholder;

		/** Message text, if present */
		public String getMessage() {
			return message;
		}

		/** Get wrapper type */
		public Type getType() {
			return type;
		}

		/** Wrap list of event groups into wrapper list */
		public static List<EventGroupWrapper> fromEventGroups(List<EventGroup> events) {
			// One Event wrapper per group, in the same order. Null groups become placeholders.
			List<EventGroupWrapper> res = new ArrayList<>(events.size());
			for(EventGroup group : events) {
				res.add(fromEvent(group));
			}
			return res;
		}

		/** Get event */
		public EventGroup getEventGroup() {
			return eventGroup;
		}

		/** Constructor for event group */
		public static EventGroupWrapper fromEvent(EventGroup eventGroup) {
			EventGroupWrapper res = new EventGroupWrapper();
			res.eventGroup = eventGroup;
			res.type = Type.Event;
			if (eventGroup == null) {
				res.isEmptyPlaceholder = true;
			}
			return res;
		}

		/** Constructor for "no more events" notification */
		public static EventGroupWrapper fromNoMoreEvents(Context context) {
			EventGroupWrapper res = new EventGroupWrapper();
			// The message makes getView render this row through showMessage.
			res.message = context.getString(R.string.newsfeed_no_more_events);
			res.type = Type.AllEventsLoadedMessage;
			return res;
		}

		/** Create progress event wrapper */
		public static EventGroupWrapper createProgress() {
			// Has no group or message and is not a placeholder, so getView shows the alternate
			// layout for it.
			EventGroupWrapper res = new EventGroupWrapper();
			res.type = Type.Progress;
			return res;
		}

		/** Get shared link */
		public DetailedShareableLink getSharedLink() {
			return sharedLink;
		}

		/**
		 * Expands one shared link into one SharedLink row per usage entry. A null or empty usage
		 * list, or an access point that cannot be found, gives an empty list.
		 */
		public static List<EventGroupWrapper> fromSharedLink(DetailedShareableLink link) {
			List<EventGroupWrapper> link_items = new ArrayList<>();

			List<LinkUsageInfo> usage = link.getLinkUsageList();
			if (usage != null && !usage.isEmpty()) {
				FenbezaAccessPoint acsPoint = null;
				VfsAccessPoint vfsAccessPoint = DaggerInitializer.getLegacyComponent().getAccessPointManager()
						.getAccessPoint(link.getEndpointId(), link.getShareableLink().getSyncpointId());
				if (vfsAccessPoint != null) {
					acsPoint = (FenbezaAccessPoint) vfsAccessPoint.getAccessPoint();
				}
				// When the first lookup finds nothing, the endpoint is fetched and the lookup
				// repeated. Any exception is swallowed, and the finally block returns the empty
				// list if the access point is still missing.
				if (acsPoint == null) {
					try {
						DaggerInitializer.getLegacyComponent().getEndpointManager()
								.getEndpoint(link.getEndpointId());
						vfsAccessPoint = DaggerInitializer.getLegacyComponent().getAccessPointManager()
								.getAccessPoint(link.getEndpointId(), link.getShareableLink().getSyncpointId());
						acsPoint = (FenbezaAccessPoint) vfsAccessPoint.getAccessPoint();
					} catch (Exception e) {
						// a missing access point is handled below
					} finally {
						if (acsPoint == null) {
							return link_items;
						}
					}
				}

				// Every row shares this one-entry file list, so each row takes the single-file
				// branch in getView.
				List<EventGroupFileInfo> fileInfos = new ArrayList<>();

				// The file entry names the first usage's user, and both numeric arguments are
				// zero.
				EventGroupFileInfo eventGroupFileInfo = new EventGroupFileInfo(EventGroup.EventType.SharedLinkDownloaded,
						link.getShareableLink().getVirtualPath(),
						link.getFile().getFileName(),
						0,
						0, link.getFile().getHasThumbnail(),
						usage.get(0).getUser());
				fileInfos.add(eventGroupFileInfo);

				for (LinkUsageInfo aUsage : usage) {
					EventGroupWrapper item = new EventGroupWrapper();
					item.sharedLink = link;
					item.type = Type.SharedLink;
					// Each row's group is dated by that usage's last download and names its user,
					// with no folders. For example, three usage entries give three rows, each of
					// which may get its own date header.
					item.eventGroup = new EventGroup(aUsage.getLastDownloadDate(),
							link.getEndpointId(),
							acsPoint,
							aUsage.getUser(),
							null,
							fileInfos,
							new ArrayList<>(),
							0);

					link_items.add(item);
				}
			}
			return link_items;
		}
	}

	/**
	 * The synchronized overrides lock on the adapter before delegating, the same lock getLastType
	 * takes.
	 */
	@Override
	public synchronized void addAll(EventGroupWrapper... items) {
		super.addAll(items);
	}

	@Override
	public synchronized void add(EventGroupWrapper object) {
		super.add(object);
	}

	@Override
	public synchronized void insert(EventGroupWrapper object, int index) {
		super.insert(object, index);
	}
}
