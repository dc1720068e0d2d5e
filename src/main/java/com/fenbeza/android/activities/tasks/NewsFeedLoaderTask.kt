/*
 * Loads a page of news-feed events for one or more endpoints in the background and turns it into
 * adapter items through the NewsFeedNavigable callbacks. doTask calls buildAdapterItems, which
 * does one of two things. It either rebuilds a single file's version history, or it fetches each
 * endpoint's feed, trims and merges the results newest first. It then fills in missing user info
 * from the PII cache and, on the first account-wide page, attaches shared-link usage. The
 * eventGroups and sharedLinks fields are filled in that order and then read by buildDisplayList,
 * so the steps must keep this sequence. Connection and HTTP failures become TaskResult.Error, and
 * every other exception is rethrown.
 */
package com.fenbeza.android.activities.tasks

import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.EventGroupWrapperAdapter.EventGroupWrapper
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.log.Logger
import com.fenbeza.android.pii.PiiCache
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager
import com.fenbeza.android.sync.filesystem.SharedLinkRepository
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.webapi.WebApiManager
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import com.fenbeza.android.webapi.models.syncp.EventGroup
import com.fenbeza.android.webapi.models.syncp.EventGroup.EventType
import com.fenbeza.android.webapi.models.syncp.EventGroupFileInfo
import com.fenbeza.android.webapi.models.syncp.EventGroupMachineInfo
import com.fenbeza.android.webapi.models.syncp.FileVersion
import com.fenbeza.android.webapi.models.syncp.LinkUsageInfo
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint
import com.fenbeza.android.webapi.requests.newsfeed.GetUserNewsFeedRequest
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@AutoFactory
class NewsFeedLoaderTask(
    private val ctx: Context,
    endpoints: List<Endpoint>,
    private val newsFeedNavigable: NewsFeedNavigable,
    private val mode: Mode,
    private val includeUnfollowed: Boolean,
    private val syncpointId: Long?,
    private val maxEventDate: Date?,
    private val isHideUnfollowed: Boolean,
    private val pageOffset: Int,
    private val activityFile: VfsFenbezaFile?,
    private val needCleanOldData: Boolean,

    @Provided private val sharedLinksUtils: SharedLinksUtils,
    @Provided private val webApiManager: WebApiManager,
    @Provided private val accessPointsDatabaseManager: AccessPointManager,
    @Provided private val syncpointsRefresher: AccessPointSyncManager,
    @Provided private val sharedLinksDatabaseManager: SharedLinkRepository,
    @Provided private val sharedLinkInMemoryCache: SharedLinkInMemoryCache,
    @Provided private val piiCache: PiiCache,
    @Provided private val clock: Clock,
    @Provided private val apiRequestHelper: ApiHelper,
    @Provided bgDispatcher: CoroutineDispatcher,
) : BaseMultiEndpointTask<NewsFeedLoaderTask.TaskResult>(endpoints, bgDispatcher) {

    companion object {
        // first number found in a revision age text, 0 if there is none
        private fun parseNumber(revisionAge: String): Int {
            // Takes the first run of digits in the text, so "3 days ago" gives 3, while "a minute
            // ago" has no digits and gives 0.
            val matcher = Pattern.compile("\\d+").matcher(revisionAge)
            return if (matcher.find()) {
                Integer.valueOf(matcher.group())
            } else {
                0
            }
        }
    }

    /**
     * Success echoes the request parameters back beside the items, so the caller can apply the
     * page with the settings it was loaded under.
     */
    sealed class TaskResult {
        data class Success(
            val adapterDataList: List<EventGroupWrapper>,
            val maxEventDate: Date?,
            val isNeedCleanOldData: Boolean,
            val syncpointId: Long?,
            val isHideUnfollowed: Boolean,
            val activityFile: VfsFenbezaFile?,
            val endpoints: List<Endpoint>,
        ) : TaskResult()

        /**
         * The message is null when the sessions were not ready, and the caller gets no text in
         * that case.
         */
        data class Error(val errorMessage: String? = null) : TaskResult()

        object Empty : TaskResult()
    }

    /**
     * Refreshing with no maxEventDate triggers an access point re-sync. Loading lets
     * collectSharedLinks reuse links the navigable already holds.
     */
    enum class Mode {
        Loading,
        Refreshing
    }

    /**
     * These are callbacks into the caller. setEmptyState is invoked from doTask while still inside
     * the task's dispatcher context.
     */
    interface NewsFeedNavigable {
        fun setEmptyState(empty: Boolean)
        fun createAdapterItems(
            eventGroups: List<EventGroup>,
            pageOffset: Int,
            isHideUnfollowed: Boolean,
            sharedLinks: List<DetailedShareableLink>?
        ): List<EventGroupWrapper>
        fun setSharedLinks(sharedLinks: List<DetailedShareableLink>)
        fun getSharedLinks(): List<DetailedShareableLink>?
    }

    private var getUserNewsFeedRequest: GetUserNewsFeedRequest? = null
    /**
     * The first endpoint's server name is used as the account for the requests of every endpoint,
     * so endpoints must not be empty.
     */
    private val accountId = endpoints[0].session.getServerName()
    private val eventGroups = arrayListOf<EventGroup>()
    private val sharedLinks = arrayListOf<DetailedShareableLink>()
    /**
     * Orders groups newest first by comparing the second date against the first.
     */
    private val eventGroupComparator = Comparator<EventGroup> { event1, event2 ->
        event2.eventDate.compareTo(event1.eventDate)
    }

    override suspend fun doTask(): TaskResult = withContext(dispatcher) {
        try {
            // If areAllSessionsReady reports false, no request is made and the result is an Error
            // without a message.
            if (areAllSessionsReady().not()) {
                return@withContext TaskResult.Error()
            }

            val adapterItems = buildAdapterItems()
            // buildDisplayList appends one progress item to a feed list, so a size of 1 means
            // every fetched group was dropped by createAdapterItems. When eventGroups is empty and
            // there are no shared links, the list stays empty and falls through to Success
            // instead.
            if (adapterItems.size <= 1 && activityFile == null && eventGroups.isNotEmpty()) { // nothing to show besides the progress item
                if (maxEventDate == null) { //refresh all scenario
                    newsFeedNavigable.setEmptyState(true)
                } else { // load more
                    // For a load-more page, the empty state is shown only if the old data is being
                    // cleared as well.
                    newsFeedNavigable.setEmptyState(needCleanOldData)
                }
                return@withContext TaskResult.Empty
            } else {
                return@withContext TaskResult.Success(
                    adapterDataList = adapterItems,
                    maxEventDate = maxEventDate,
                    isNeedCleanOldData = needCleanOldData,
                    syncpointId = syncpointId,
                    isHideUnfollowed = isHideUnfollowed,
                    activityFile = activityFile,
                    endpoints = endpoints,
                )
            }

        } catch (ex: Exception) {
            Logger.error("NewsFeedLoaderTask", "News feed task failed. ${ex.message}")
            // The failure is logged first. A ConnectException gets a connection message with the
            // news-feed string as fallback. An HttpResponseException is described using the first
            // endpoint's type, and anything else propagates to the caller.
            return@withContext when (ex) {
                is ConnectException -> {
                    TaskResult.Error(
                        apiRequestHelper.getConnectionErrorMessage(
                            ex,
                            ctx.getString(
                                R.string.unable_to_retrieve_news_feed_information
                            )
                        )
                    )
                }
                is HttpResponseException -> {
                    TaskResult.Error(apiRequestHelper.getErrorMessage(endpoints[0].endpointType, ex))
                }
                else -> throw ex
            }
        }
    }

    private fun buildAdapterItems(): List<EventGroupWrapper> {
        // Only a full refresh (no date bound) re-syncs each endpoint's access points before the
        // feed is read.
        if (maxEventDate == null && mode == Mode.Refreshing) { // if full refresh
            for (endpoint in endpoints) {
                syncpointsRefresher.getAccessPoints(endpoint.endpointId)
            }
        }

        if (null != activityFile) {
            eventGroups.clear()
            eventGroups.addAll(loadFileEventGroups())
        } else {
            val allSessionEventGroups = arrayListOf<MutableList<EventGroup>>()

            for (endpoint in endpoints) {
                val session = endpoint.session as FenbezaSession
                // There are four request shapes. A null syncpointId covers all sync points,
                // otherwise just one. A null maxEventDate starts from the newest events, otherwise
                // from that date downward.
                getUserNewsFeedRequest = if (syncpointId == null) {
                    if (maxEventDate == null) { //from beginning, fetch all sp's
                        session.getNewsFeedByEmail(accountId!!, includeUnfollowed, endpoint.endpointId)
                    } else { //from middle, fetch all sp's
                        session.getNewsFeedByEmailAndDate(
                            accountId!!,
                            includeUnfollowed,
                            maxEventDate,
                            endpoint.endpointId
                        )
                    }
                } else {
                    if (maxEventDate == null) { //folder history, same as beginning but only one sp
                        session.getNewsFeedById(
                            accountId!!,
                            includeUnfollowed,
                            endpoint.endpointId,
                            syncpointId
                        )
                    } else { //folder history, in the middle of one sp
                        session.getNewsFeedByIdAndDate(
                            accountId!!,
                            includeUnfollowed,
                            endpoint.endpointId,
                            syncpointId,
                            maxEventDate
                        )
                    }
                }

                // The last request built is kept in the getUserNewsFeedRequest field. Empty
                // results are not added, so they cannot take part in the cutoff below.
                val eventGroups = webApiManager.executeRequest(getUserNewsFeedRequest)
                if (eventGroups.isNotEmpty()) {
                    allSessionEventGroups.add(eventGroups)
                }
            }

            // we need to order events between endpoints
            var oldestEventGroupDate = Date(0)

            // The last element of each list is treated as its oldest. The cutoff becomes the
            // newest of those oldest dates. Example: endpoint A ends at 10:00 and B ends at 12:00,
            // so the cutoff is 12:00.
            for (eventGroupList in allSessionEventGroups) {
                if (eventGroupList.isNotEmpty() && oldestEventGroupDate < eventGroupList[eventGroupList.size - 1].eventDate) {
                    oldestEventGroupDate = eventGroupList[eventGroupList.size - 1].eventDate
                }
            }

            // With no non-empty lists the cutoff stays at the epoch and no trimming happens.
            if (oldestEventGroupDate.time > 0) {
                for (eventGroupList in allSessionEventGroups) {
                    // Removes events older than the cutoff from the tail of each list. In the
                    // example, A's events before 12:00 are dropped, so the merged page stops where
                    // every endpoint's page still has data.
                    while (eventGroupList.isNotEmpty() && eventGroupList[eventGroupList.size - 1].eventDate < oldestEventGroupDate) {
                        eventGroupList.removeAt(eventGroupList.size - 1)
                    }
                }
            }

            eventGroups.clear()

            for (eventGroupList in allSessionEventGroups) {
                eventGroups.addAll(eventGroupList)
            }

            // A single endpoint's list keeps its server order, and only merged lists are
            // re-sorted.
            if (allSessionEventGroups.size > 1) {
                Collections.sort(eventGroups, eventGroupComparator)
            }
        }

        // The first pass uses whatever the cache already holds. On a miss, pending PII is fetched
        // and a second pass fills what arrived. Any entries still missing after the second pass
        // are left as they are.
        val hasMissingPii = fillMissingUserInfo(eventGroups)
        if (hasMissingPii) {
            piiCache.fetchPendingPii()
            fillMissingUserInfo(eventGroups)
        }

        // Shared links are gathered only for the first page of the whole-account feed, never for
        // folder or file history.
        if (pageOffset == 0 && syncpointId == null && activityFile == null) {
            collectSharedLinks()
        }

        return buildDisplayList()
    }

    /**
     * Works in place. A group's userInfo is reassigned, and file entries are replaced inside the
     * files list, so that list must be mutable. Returns true if any email was empty and the cache
     * lookup returned null.
     */
    private fun fillMissingUserInfo(eventGroups: List<EventGroup>): Boolean {
        var missingUserInfo = false
        for (eventGroup in eventGroups) {
            val userInfo = eventGroup.userInfo
            if (TextUtils.isEmpty(userInfo.email)) {
                val updated = piiCache.lookupUserInfo(eventGroup.endpointId, userInfo)
                if (updated != null) {
                    eventGroup.userInfo = updated
                } else {
                    missingUserInfo = true
                }
            }
            val files = eventGroup.files
            if (files != null) {
                for (i in files.indices) {
                    val info = files[i]
                    val fileUserInfo = info.userInfo
                    if (TextUtils.isEmpty(fileUserInfo?.email)) {
                        val fileInfoUpdated = piiCache.lookupUserInfo(
                            eventGroup.endpointId,
                            fileUserInfo
                        )
                        if (fileInfoUpdated != null) {
                            // A new EventGroupFileInfo is built with the looked-up user, and every
                            // other field is copied from the old entry.
                            files[i] = EventGroupFileInfo(
                                info.eventType,
                                info.virtualPath,
                                info.name,
                                info.length,
                                info.latestVersionId,
                                info.hasThumbnail,
                                fileInfoUpdated
                            )
                        } else {
                            missingUserInfo = true
                        }
                    }
                }
            }
        }
        return missingUserInfo
    }

    /**
     * Any exception here is only logged, so a shared-link failure never fails the feed load.
     */
    private fun collectSharedLinks() {
        try {
            // Maps each endpointId to its shared-link tokens. Links are later kept only if their
            // token appears in their own endpoint's list.
            val endpointToTokenMap = SparseArray<List<String>>()
            for (endpoint in endpoints) {
                val tokens =
                    sharedLinksDatabaseManager.getSharedLinkTokens(endpoint.endpointId, true)
                endpointToTokenMap.put(endpoint.endpointId, tokens)
            }
            sharedLinks.clear()
            var size = 0
            // Counts tokens across all endpoints. When there are none, no links are read and
            // sharedLinks stays empty.
            for (i in 0 until endpointToTokenMap.size()) {
                size += endpointToTokenMap.valueAt(i).size
            }

            if (size > 0) {
                val sharedLinksList = ArrayList<DetailedShareableLink>()
                var loadedFresh = false
                // In Loading mode the navigable's held links are reused. Otherwise each endpoint's
                // in-memory cache is read, only Data responses are used, and the result is marked
                // as freshly loaded.
                if (mode == Mode.Loading && newsFeedNavigable.getSharedLinks() != null) {
                    sharedLinksList.addAll(newsFeedNavigable.getSharedLinks()!!)
                } else {
                    for (endpoint in endpoints) {
                        val linksResponse = sharedLinkInMemoryCache.getLinks(endpoint)
                        if (linksResponse is SharedLinkInMemoryCache.CacheResponse.Data) {
                            sharedLinksList.addAll(linksResponse.links)
                        }
                    }
                    loadedFresh = true
                }

                val collectedSharedLinks = arrayListOf<DetailedShareableLink>()
                // Usage is filtered between maxEventDate (or the clock's current time when there
                // is none) and the last group's date. That lower bound is set only when more than
                // one group exists and is otherwise null.
                val maxEventDate = this.maxEventDate
                    ?: Date(clock.getDateMillis())
                var oldestEventDate: Date? = null

                if (eventGroups.size > 1) {
                    oldestEventDate = eventGroups[eventGroups.size - 1].eventDate
                }

                for (link in sharedLinksList) {
                    var filteredUsageList: List<LinkUsageInfo> = emptyList()
                    if (endpointToTokenMap[link.endpointId].contains(link.shareableLink.token)) {
                        var linkUsageList = link.linkUsageList
                        if (linkUsageList == null) {
                            linkUsageList = emptyList()
                        }
                        // For fresh links, those with any usage are collected unfiltered for the
                        // navigable to keep. Links that already came from the navigable are
                        // filtered directly.
                        if (loadedFresh) {
                            if (linkUsageList.isNotEmpty()) {
                                collectedSharedLinks.add(link)
                                filteredUsageList = sharedLinksUtils.filterUsageList(
                                    linkUsageList,
                                    maxEventDate,
                                    oldestEventDate,
                                    includeUnfollowed
                                )
                            }
                        } else {
                            filteredUsageList = sharedLinksUtils.filterUsageList(
                                linkUsageList,
                                maxEventDate,
                                oldestEventDate,
                                includeUnfollowed
                            )
                        }
                        // A copy carrying only the filtered usage entries is kept, and links with
                        // no usage in the window are dropped.
                        if (filteredUsageList.isNotEmpty()) {
                            sharedLinks.add(
                                DetailedShareableLink(
                                    link.shareableLink,
                                    link.endpointId,
                                    link.numDownloads, link.sharedDate, link.message,
                                    link.file, link.shareLinkPolicy, link.passwordProtectPolicy,
                                    link.usersList, filteredUsageList,
                                    link.isFollowed
                                )
                            )
                        }
                    }
                }

                // Only freshly loaded links replace what the navigable holds, so the next Loading
                // pass can reuse them.
                if (loadedFresh) {
                    newsFeedNavigable.setSharedLinks(collectedSharedLinks)
                }
            }
        } catch (ex: Exception) {
            Logger.error("NewsFeedLoaderTask", "Failed to collect shared links. ${ex.message}")
        }
    }

    /**
     * Returns nothing if no endpoint matches the file's endpointId. Unlike the feed path, HTTP and
     * connection failures while fetching PII are only logged here, and the versions are used with
     * whatever user info they have.
     */
    private fun loadFileEventGroups(): List<EventGroup> {
        val endpoint = endpoints.firstOrNull {
            it.endpointId == activityFile!!.endpointId
        } ?: return emptyList()
        val session = endpoint.session as FenbezaSession
        val fileVersions = session.getFileVersions(activityFile!!.accessPointId, activityFile!!.serverFileVersionId)
        val hasMissingPii = fillMissingVersionUserInfo(endpoint.endpointId, fileVersions)
        if (hasMissingPii) {
            try {
                piiCache.fetchPendingPii()
                fillMissingVersionUserInfo(endpoint.endpointId, fileVersions)
            } catch (ex: HttpResponseException) {
                Logger.error("NewsFeedLoaderTask", "Failed to get PII. ${ex.message}")
            } catch (ex: ConnectException) {
                Logger.error("NewsFeedLoaderTask", "Failed to get PII. ${ex.message}")
            }
        }
        return toEventGroups(fileVersions)
    }

    /**
     * File history is built with offset 0 and no shared links, and gets no trailing progress item.
     * The feed passes pageOffset and sharedLinks, and gets one progress item appended whenever it
     * has items or groups.
     */
    private fun buildDisplayList(): List<EventGroupWrapper> {
        val adapterItems = arrayListOf<EventGroupWrapper>()
        if (eventGroups.isNotEmpty() || sharedLinks.isNotEmpty()) {
            if (activityFile != null) {
                adapterItems.addAll(newsFeedNavigable.createAdapterItems(eventGroups, 0, isHideUnfollowed, null))
            } else {
                adapterItems.addAll(newsFeedNavigable.createAdapterItems(eventGroups, pageOffset, isHideUnfollowed, sharedLinks))
            }
            if (adapterItems.isNotEmpty() || eventGroups.isNotEmpty()) {
                if (activityFile == null) {
                    adapterItems.add(EventGroupWrapper.createProgress())
                }
            }
        }
        return adapterItems
    }

    /**
     * Same two-pass contract as fillMissingUserInfo: version.user is replaced in place, and the
     * method returns true if any email is still missing.
     */
    private fun fillMissingVersionUserInfo(endpointId: Int, fileVersions: List<FileVersion>): Boolean {
        var result = false
        for (version in fileVersions) {
            val userInfo = version.user
            if (TextUtils.isEmpty(userInfo.email)) {
                val updated = piiCache.lookupUserInfo(endpointId, userInfo)
                if (updated != null) {
                    version.user = updated
                } else {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Versions are walked in reverse. Each version becomes a one-file group whose date is derived
     * from its relative age text, with blank machine info and an empty trailing list. The access
     * point is fetched again for every version.
     */
    private fun toEventGroups(fileVersions: List<FileVersion>): List<EventGroup> {
        val eventGroups = arrayListOf<EventGroup>()
        for (fileVersion in fileVersions.reversed()) {
            val point = accessPointsDatabaseManager.getAccessPointOrThrow(
                activityFile!!.endpointId, activityFile!!.accessPointId
            )
            val userInfo = fileVersion.user
            eventGroups.add(
                EventGroup(
                    parseRevisionAge(fileVersion.dateString),
                    point.endpointId,
                    point.accessPoint as FenbezaAccessPoint,
                    userInfo,
                    EventGroupMachineInfo("", ""),
                    listOf(
                        EventGroupFileInfo(
                            toEventType(fileVersion.action),
                            activityFile!!.virtualPath,
                            activityFile!!.name,
                            fileVersion.versionId,
                            activityFile!!.serverFileVersionId,
                            activityFile!!.hasThumbnail(),
                            userInfo
                        )
                    ),
                    emptyList(), 0
                )
            )
        }
        return eventGroups
    }

    /**
     * Branch, rename and update all show as an update. Any action not listed falls back to
     * FileCreated.
     */
    private fun toEventType(action: FileVersion.Action): EventType {
        return when (action) {
            FileVersion.Action.Branched, FileVersion.Action.Renamed, FileVersion.Action.Updated -> EventType.FileUpdated
            FileVersion.Action.Created -> EventType.FileCreated
            FileVersion.Action.Removed -> EventType.FileDeleted
            FileVersion.Action.Reverted -> EventType.FileRestored
            else -> EventType.FileCreated
        }
    }

    /**
     * Turns a relative age string into an absolute Date before the clock's current time. The first
     * unit found wins, checked from seconds up to years. Example: "2 hours ago" gives now minus 2
     * × 3,600,000 ms. A month counts as 30 days and a year as 365. Text with no known unit, or
     * with no digits, yields the current time.
     */
    fun parseRevisionAge(revisionAge: String):Date {
        return when {
            revisionAge.contains("second") -> {
                val second = parseNumber(revisionAge)
                Date(clock.getDateMillis() - (second.toLong() * 1000))
            }
            revisionAge.contains("minute") -> {
                val minutes = parseNumber(revisionAge)
                Date(clock.getDateMillis() - (minutes.toLong() * 60 * 1000))
            }
            revisionAge.contains("hour") -> {
                val hours = parseNumber(revisionAge)
                Date(clock.getDateMillis() - (hours.toLong() * 60 * 60 * 1000))
            }
            revisionAge.contains("day") -> {
                val days = parseNumber(revisionAge)
                Date(clock.getDateMillis() - (days.toLong() * 24 * 60 * 60 * 1000))
            }
            revisionAge.contains("week") -> {
                val weeks = parseNumber(revisionAge)
                Date(clock.getDateMillis() - (weeks.toLong() * 7 * 24 * 60 * 60 * 1000))
            }
            revisionAge.contains("month") -> {
                val months = parseNumber(revisionAge)
                Date(clock.getDateMillis() - (months.toLong() * 30 * 24 * 60 * 60 * 1000))
            }
            revisionAge.contains("year") -> {
                val years = parseNumber(revisionAge)
                Date(clock.getDateMillis() - (years.toLong() * 365 * 24 * 60 * 60 * 1000))
            }
            else -> Date(clock.getDateMillis())
        }
    }
}
