/*
 * Turns a list of sync event groups into display groupings or folder insights. Each public entry
 * point first splits every group into one group per file and per folder. Depending on the entry,
 * it then filters out unfollowed or non-creation events, drops or merges groups within five
 * minutes of each other, or buckets groups by folder and ranks the buckets. All steps read and
 * replace the one working list in eventGroups, so each public call continues from what the
 * previous call left there. The time-window steps stop scanning at the first group more than five
 * minutes older, so they expect the list ordered newest first.
 */
package com.fenbeza.android.activities.helpers;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.insights.model.UsageInsightFolderInfo;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.webapi.models.syncp.EventGroup;
import com.fenbeza.android.webapi.models.syncp.EventGroupFileInfo;
import com.fenbeza.android.webapi.models.syncp.EventGroupFolderInfo;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@AutoFactory
public class EventGroupProcessor {

    /**
     * Not final because the filtering and expansion steps assign a new list, while the merge steps
     * remove from it in place.
     */
    private List<EventGroup> eventGroups;
    /**
     * Used only by findFollowedFile, to read a file's follow state when its sync point is not
     * followed.
     */
    private final FilesFoldersDatabaseManager fileStore;

    public EventGroupProcessor(List<EventGroup> eventGroups,
                               @Provided final FilesFoldersDatabaseManager fileStore
    ) {
        // The list is copied so that in-place removals never change the caller's list; the
        // EventGroup objects inside it are not copied.
        this.eventGroups = new ArrayList<>(eventGroups);
        this.fileStore = fileStore;
    }

    /**
     * Keeps a group when its sync point is followed, or else when the store finds its first file
     * and marks it followed. A group from an unfollowed sync point that has no files, such as a
     * folder-only group, is dropped. So is a group whose file the store cannot find.
     */
    private void removeUnfollowedGroups() {
        final List<EventGroup> result = new ArrayList<>();
        for (final EventGroup eventGroup : eventGroups) {
            if (eventGroup.getSyncpoint().isFollowed()) {
                result.add(eventGroup);
            } else if (eventGroup.getFiles() != null && eventGroup.getFiles().size() > 0) {
                // Only the first file decides the outcome for the whole group.
                final EventGroupFileInfo fileInfo = eventGroup.getFiles().get(0);
                final VfsFenbezaFile file = findFollowedFile(fileInfo,
                        eventGroup.getEndpointId(),
                        eventGroup.getSyncpoint().getAccessPointId());
                if (file != null && file.isFollowed()) {
                    result.add(eventGroup);
                }
            }
        }
        eventGroups = result;
    }

    /**
     * Keeps only groups whose first file is a FileCreated event; groups without files, including
     * folder-only ones, are dropped.
     */
    private void keepFileCreatedGroups() {
        final List<EventGroup> result = new ArrayList<>();
        for (int i = 0; i < eventGroups.size(); i++) {
            final EventGroup eventGroup = eventGroups.get(i);
            if (eventGroup.getFiles() != null && eventGroup.getFiles().size() > 0) {
                final EventGroupFileInfo fileInfo = eventGroup.getFiles().get(0);
                if (fileInfo.getEventType() == EventGroup.EventType.FileCreated) {
                    result.add(eventGroups.get(i));
                }
            }
        }

        eventGroups = result;
    }

    /**
     * Buckets groups by folder path, ranks the buckets by size and returns up to three folder
     * insights, largest first. A folder group takes precedence over any files it also holds when
     * choosing its key.
     */
    private List<UsageInsightFolderInfo> buildFolderInsights() {
        final Map<String, List<EventGroup>> insightGroups = new LinkedHashMap<>();
        for (int i = 0; i < eventGroups.size(); i++) {
            final EventGroup eventGroup = eventGroups.get(i);
            if (eventGroup.getFolders() != null && eventGroup.getFolders().size() > 0) {
                final EventGroupFolderInfo folderInfo = eventGroup.getFolders().get(0);
                // The key is the separator and the sync point name, then the folder's virtual path
                // and name joined by combinePath; the sync point name keeps equal paths in
                // different sync points apart.
                String path = VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath) + eventGroup.getSyncpoint().getName();
                path = VirtualPathHelper.combinePath(path, folderInfo.getVirtualPath(), VirtualPathHelper.PathType.FenbezaPath);
                path = VirtualPathHelper.combinePath(path, folderInfo.getName(), VirtualPathHelper.PathType.FenbezaPath);
                if (!insightGroups.containsKey(path)) {
                    insightGroups.put(path, new ArrayList<EventGroup>());
                }
                insightGroups.get(path).add(eventGroup);
            } else if (eventGroup.getFiles() != null && eventGroup.getFiles().size() > 0) {
                final EventGroupFileInfo fileInfo = eventGroup.getFiles().get(0);
                // File groups are keyed by the file's virtual path and not its name, so files
                // under one virtual path share a bucket.
                String path = VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath) + eventGroup.getSyncpoint().getName();
                path = VirtualPathHelper.combinePath(path, fileInfo.getVirtualPath(), VirtualPathHelper.PathType.FenbezaPath);
                if (!insightGroups.containsKey(path)) {
                    insightGroups.put(path, new ArrayList<EventGroup>());
                }
                insightGroups.get(path).add(eventGroup);
            }
        }

        final List<List<EventGroup>> insightList = new ArrayList<>();
        for (final String key : insightGroups.keySet()) {
            insightList.add(insightGroups.get(key));
        }

        // Collections.sort is stable, so buckets of equal size keep the LinkedHashMap's first-seen
        // order. For example, sizes 2, 5, 5, 1 sort to 5, 5, 2, 1, with the earlier 5 first.
        Collections.sort(insightList, new Comparator<List<EventGroup>>() {
            public int compare(final List<EventGroup> lhs, final List<EventGroup> rhs) {
                final Integer lhsCount = lhs.size();
                return Integer.valueOf(rhs.size()).compareTo(lhsCount);
            }
        });

        final List<UsageInsightFolderInfo> folders = new ArrayList<>();

        // At most three buckets become insights, each described by its first group; a folder group
        // reports its own virtual path here, not the combined key built above.
        for (int i = 0; i < 3 && i < insightList.size(); i++) {
            final EventGroup eventGroup = insightList.get(i).get(0);
            if (eventGroup.getFolders() != null && eventGroup.getFolders().size() > 0) {
                final EventGroupFolderInfo folderInfo = eventGroup.getFolders().get(0);
                folders.add(buildFolderInfo(eventGroup.getEndpointId(),
                        eventGroup.getSyncpoint(),
                        folderInfo.getVirtualPath()));
            } else if (eventGroup.getFiles() != null && eventGroup.getFiles().size() > 0) {
                final EventGroupFileInfo fileInfo = eventGroup.getFiles().get(0);
                folders.add(buildFolderInfo(eventGroup.getEndpointId(), eventGroup.getSyncpoint(), fileInfo.getVirtualPath()));
            }
        }
        return folders;
    }

    // Merge single-file events for the same file within 5 minutes of the first one, if there are 3 or more of them.
    private void mergeRapidFileEvents() {
        // Reused for each candidate and cleared at the start of every outer iteration.
        final List<EventGroup> mergedEvents = new ArrayList<>();
        for (int i = 0; i < eventGroups.size(); i++) {
            mergedEvents.clear();
            EventGroupFileInfo fileInfo;
            final EventGroup eventGroup = eventGroups.get(i);
            if (eventGroup.getFiles() != null && eventGroup.getFiles().size() == 1) {
                fileInfo = eventGroup.getFiles().get(0);
            } else {
                fileInfo = null;
            }
            if (fileInfo != null) {
                mergedEvents.add(eventGroup);
                for (int j = i + 1; j < eventGroups.size(); j++) {
                    final EventGroup neighborGroup = eventGroups.get(j);
                    // The window is measured from the candidate's own date, not from the last
                    // match. With the candidate at 10:00 and neighbours at 9:57 and 9:54, the scan
                    // stops at 9:54 because six minutes exceeds five.
                    if (eventGroup.getEventDate().getTime() - neighborGroup.getEventDate().getTime() > 5 * DateUtils.MINUTE_IN_MILLIS) {
                        break;
                    }

                    EventGroupFileInfo neighborFileInfo;
                    if (neighborGroup.getFiles() != null && neighborGroup.getFiles().size() == 1) {
                        neighborFileInfo = neighborGroup.getFiles().get(0);
                    } else {
                        neighborFileInfo = null;
                    }

                    // Endpoint ids compare with == and sync point names compare case-sensitively,
                    // while the path and the file name ignore case. A neighbour that does not
                    // match does not end the scan.
                    if (neighborFileInfo != null && eventGroup.getEndpointId() == neighborGroup.getEndpointId()
                            && eventGroup.getSyncpoint().getName().equals(neighborGroup.getSyncpoint().getName())
                            && fileInfo.getVirtualPath().equalsIgnoreCase(neighborFileInfo.getVirtualPath())
                            && fileInfo.getName().equalsIgnoreCase(neighborFileInfo.getName())) {
                        mergedEvents.add(neighborGroup);
                    }
                }
                // The count includes the candidate, so the candidate plus two matches triggers a
                // merge. Matches always sit after index i, so removing them never shifts the
                // candidate or groups already visited.
                if (mergedEvents.size() >= 3) {
                    for (int j = 1; j < mergedEvents.size(); j++) {
                        eventGroup.mergeFrom(mergedEvents.get(j));
                        eventGroups.remove(mergedEvents.get(j));
                    }
                    eventGroup.groupedByFile = true;
                }
            }
        }
    }

    /**
     * Folds every later group with the same email, compared ignoring case, into the first group
     * from that address, with no time limit. Afterwards the list holds at most one group per
     * email.
     */
    private void mergeSameEmailGroups() {
        for (int i = 0; i < eventGroups.size(); i++) {
            final EventGroup eventGroup = eventGroups.get(i);
            for (int j = i + 1; j < eventGroups.size(); j++) {
                final EventGroup neighborGroup = eventGroups.get(j);
                if (eventGroup.getUserInfo().getEmail().equalsIgnoreCase(neighborGroup.getUserInfo().getEmail())) {
                    eventGroup.mergeFrom(neighborGroup);
                    eventGroups.remove(neighborGroup);
                    // Step back, because remove shifted the next group into index j.
                    j--;
                    eventGroup.groupedByPerson = true;
                }
            }
        }
    }

    /**
     * Merges a group holding exactly one file or one folder with later groups that have the same
     * endpoint, sync point name and virtual path (ignoring case) within five minutes. The merge
     * happens when at least two groups match, the candidate included. Files are compared only with
     * files and folders only with folders. For files only the virtual path counts, not the name,
     * so different files under one path merge.
     */
    private void mergeRelatedEvents() {
        final List<EventGroup> mergedEvents = new ArrayList<>();
        for (int i = 0; i < eventGroups.size(); i++) {
            mergedEvents.clear();

            EventGroupFileInfo fileInfo;
            EventGroupFolderInfo folderInfo;
            final EventGroup eventGroup = eventGroups.get(i);
            if (eventGroup.getFiles() != null && eventGroup.getFiles().size() == 1) {
                fileInfo = eventGroup.getFiles().get(0);
            } else {
                fileInfo = null;
            }
            if (eventGroup.getFolders() != null && eventGroup.getFolders().size() == 1) {
                folderInfo = eventGroup.getFolders().get(0);
            } else {
                folderInfo = null;
            }
            if (fileInfo != null || folderInfo != null) {
                mergedEvents.add(eventGroup);
                for (int j = i + 1; j < eventGroups.size(); j++) {
                    final EventGroup neighborGroup = eventGroups.get(j);
                    if (eventGroup.getEventDate().getTime() - neighborGroup.getEventDate().getTime() > 5 * DateUtils.MINUTE_IN_MILLIS) {
                        // Our neighbors are too far away, so let's quit
                        if (mergedEvents.size() >= 2) {
                            for (int k = 1; k < mergedEvents.size(); k++) {
                                eventGroup.mergeFrom(mergedEvents.get(k));
                                eventGroups.remove(mergedEvents.get(k));
                            }
                            eventGroup.groupedByPath = true;
                        }
                        // Cleared after merging so that the size check after the loop does not
                        // merge the same groups a second time.
                        mergedEvents.clear();
                        break;
                    }
                    EventGroupFileInfo neighborFileInfo;
                    if (neighborGroup.getFiles() != null && neighborGroup.getFiles().size() == 1) {
                        neighborFileInfo = neighborGroup.getFiles().get(0);
                    } else {
                        neighborFileInfo = null;
                    }
                    EventGroupFolderInfo neighborFolderInfo;
                    if (neighborGroup.getFolders() != null && neighborGroup.getFolders().size() == 1) {
                        neighborFolderInfo = neighborGroup.getFolders().get(0);
                    } else {
                        neighborFolderInfo = null;
                    }
                    if (neighborFileInfo != null || neighborFolderInfo != null) {
                        if (fileInfo != null && neighborFileInfo != null && eventGroup.getEndpointId() == neighborGroup.getEndpointId()
                                && eventGroup.getSyncpoint().getName().equals(neighborGroup.getSyncpoint().getName())
                                && fileInfo.getVirtualPath().equalsIgnoreCase(neighborFileInfo.getVirtualPath())) {
                            mergedEvents.add(neighborGroup);
                        }
                        if (folderInfo != null && neighborFolderInfo != null && eventGroup.getEndpointId() == neighborGroup.getEndpointId()
                                && eventGroup.getSyncpoint().getName().equals(neighborGroup.getSyncpoint().getName())
                                && folderInfo.getVirtualPath().equalsIgnoreCase(neighborFolderInfo.getVirtualPath())) {

                            mergedEvents.add(neighborGroup);
                        }
                    }
                }
                // Reached with entries only when the scan ran to the end of the list without
                // leaving the window.
                if (mergedEvents.size() >= 2) {
                    for (int k = 1; k < mergedEvents.size(); k++) {
                        eventGroup.mergeFrom(mergedEvents.get(k));
                        eventGroups.remove(mergedEvents.get(k));
                    }
                    eventGroup.groupedByPath = true;
                }
            }
        }
    }

    /**
     * Replaces each group with one group per file, then one group per folder, keeping the input
     * order. A group with neither files nor folders produces nothing and so disappears.
     */
    private void expandGroupsPerItem() {
        final List<EventGroup> result = new ArrayList<>();
        for (final EventGroup eventGroup : eventGroups) {
            final List<EventGroupFileInfo> files = eventGroup.getFiles();
            if (files != null) {
                for (final EventGroupFileInfo file : files) {
                    final EventGroup onePerItemGroup = new EventGroup(eventGroup, false);
                    onePerItemGroup.addFile(file);
                    // The file's own user info replaces the source group's, so
                    // mergeSameEmailGroups compares the user of each file.
                    onePerItemGroup.setUserInfo(file.getUserInfo());
                    result.add(onePerItemGroup);
                }
            }
            final List<EventGroupFolderInfo> folders = eventGroup.getFolders();
            if (folders != null) {
                for (final EventGroupFolderInfo folder : folders) {
                    final EventGroup onePerItemGroup = new EventGroup(eventGroup, false);
                    onePerItemGroup.addFolder(folder);
                    result.add(onePerItemGroup);
                }
            }
        }
        eventGroups = result;
    }

    /**
     * Returns up to three folder insights; the working list stays expanded afterwards.
     */
    public List<UsageInsightFolderInfo> getFolderInsights() {
        expandGroupsPerItem();
        return buildFolderInsights();
    }

    /**
     * Returns the processor's own working list, not a copy, so later changes by the caller or by
     * another call on this processor show up in it.
     */
    public List<EventGroup> groupEventsByEmail(final boolean followedOnly) {
        expandGroupsPerItem();
        if (followedOnly) {
            removeUnfollowedGroups();
        }
        mergeNearbyGroups();
        mergeSameEmailGroups();
        return eventGroups;
    }

    public List<EventGroup> groupNearbyEvents(final boolean followedOnly) {
        expandGroupsPerItem();
        if (followedOnly) {
            removeUnfollowedGroups();
        }
        mergeNearbyGroups();
        return eventGroups;
    }

    /**
     * Same-file merging, which needs three or more groups, runs before path merging, which needs
     * two. A burst on one file therefore becomes a file group, and the groups it absorbs are
     * removed before mergeRelatedEvents sees them.
     */
    public List<EventGroup> groupEvents(final boolean followedOnly) {
        expandGroupsPerItem();
        if (followedOnly) {
            removeUnfollowedGroups();
        }
        mergeNearbyGroups();
        mergeRapidFileEvents();
        mergeRelatedEvents();
        return eventGroups;
    }

    /**
     * Within five minutes of group i, a neighbour for which isMatchingGroup is true is removed
     * outright; mergeFrom is not called here.
     */
    private void mergeNearbyGroups() {
        for (int i = 0; i < eventGroups.size(); i++) {
            final EventGroup eventGroup = eventGroups.get(i);
            final long groupDate = eventGroup.getEventDate().getTime();
            for (int j = i + 1; j < eventGroups.size(); j++) {
                final EventGroup neighborGroup = eventGroups.get(j);
                if (groupDate - neighborGroup.getEventDate().getTime() > 5 * DateUtils.MINUTE_IN_MILLIS) {
                    break;
                }
                if (eventGroup.isMatchingGroup(neighborGroup)) {
                    eventGroups.remove(j);
                    // Revisit index j, which now holds the next group.
                    j--;
                }
            }
        }
    }

    public List<EventGroup> getCreatedFileGroups() {
        expandGroupsPerItem();
        keepFileCreatedGroups();
        return eventGroups;
    }

    private UsageInsightFolderInfo buildFolderInfo(final int endpointId,
                                                   final FenbezaAccessPoint syncpoint,
                                                   final String path) {
        final String folderName;
        // A path equal to the bare separator is the sync point root, which has no folder name of
        // its own, so the sync point name is shown instead.
        if (path.equals(VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath))) {
            folderName = syncpoint.getName();
        } else {
            folderName = VirtualPathHelper.splitPath(path, VirtualPathHelper.PathType.FenbezaPath)[1];
        }
        return new UsageInsightFolderInfo(endpointId, syncpoint.getAccessPointId(), path, folderName);
    }

    private VfsFenbezaFile findFollowedFile(final EventGroupFileInfo fileInfo,
                                                final int endpointId,
                                                final long accessPointId) {

        // Returns null without querying the store for a negative access point id or an empty path
        // or name. The cast assumes the store returns a VfsFenbezaFile for such a path.
        if (accessPointId < 0
                || TextUtils.isEmpty(fileInfo.getVirtualPath())
                || TextUtils.isEmpty(fileInfo.getName())) {
            return null;
        }
        return (VfsFenbezaFile) fileStore.findItemByPath(endpointId, accessPointId, fileInfo.getVirtualPath(), fileInfo.getName());
    }

}
