/*
 * Turns the user's search filter into the parameters of a SearchTask and builds it. The type,
 * category and extension mappers each read only the filter's type. The date mapper turns the
 * modified-date choice into an optional from/to pair in epoch milliseconds. createSearchTask
 * combines these with the owner and size choices and resolves each provider at call time.
 */
package com.fenbeza.android.activities.tasks

import android.content.Context
import com.fenbeza.android.activities.search.SelectedSearchDateModified
import com.fenbeza.android.activities.search.SelectedSearchFilter
import com.fenbeza.android.activities.search.SelectedSearchOwner
import com.fenbeza.android.activities.search.SelectedSearchType
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.search.SearchCategory
import com.fenbeza.android.webapi.requests.search.SearchType
import javax.inject.Provider
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import kotlinx.coroutines.CoroutineDispatcher

class SearchTaskFactory(
    private val contextProvider: Provider<Context>,
    private val endpointManagerProvider: Provider<EndpointManager>,
    private val accessPointsDatabaseManagerProvider: Provider<AccessPointManager>,
    private val apiRequestHelperProvider: Provider<ApiHelper>,
    private val bgCoroutineDispatcherProvider: Provider<CoroutineDispatcher>,
) {

    /**
     * ANY and FOLDERS map directly; every other type, including PDF and the media types, searches
     * files only.
     */
    fun toSearchType(searchFilter: SelectedSearchFilter): SearchType {
        return when (searchFilter.type) {
            SelectedSearchType.ANY -> SearchType.ALL
            SelectedSearchType.FOLDERS -> SearchType.FOLDERS
            else -> SearchType.FILES
        }
    }

    /**
     * ANY, FOLDERS and PDF fall through to ANY, so a PDF search is narrowed by extension instead.
     */
    fun toSearchCategory(searchFilter: SelectedSearchFilter): SearchCategory {
        return when (searchFilter.type) {
            SelectedSearchType.ARCHIVES -> SearchCategory.ARCHIVE
            SelectedSearchType.AUDIO -> SearchCategory.AUDIO
            SelectedSearchType.DOCUMENTS -> SearchCategory.DOCUMENT
            SelectedSearchType.SPREADSHEETS -> SearchCategory.SPREADSHEET
            SelectedSearchType.PRESENTATIONS -> SearchCategory.PRESENTATION
            SelectedSearchType.EXECUTABLES -> SearchCategory.EXECUTABLE
            SelectedSearchType.IMAGES -> SearchCategory.IMAGE
            SelectedSearchType.VIDEO -> SearchCategory.VIDEO
            else -> SearchCategory.ANY
        }
    }

    /**
     * PDF is the only type that restricts extensions; null means no extension filter.
     */
    fun getExtensions(searchFilter: SelectedSearchFilter): List<String>? {
        return when (searchFilter.type) {
            SelectedSearchType.PDF -> listOf("pdf")
            else -> null
        }
    }

    /**
     * Returns (min, max) in epoch milliseconds, with null meaning no bound on that side.
     */
    fun getDateRange(
        searchFilter: SelectedSearchFilter,
        nowMillis: Long
    ): Pair<Long?, Long?> {
        return when (searchFilter.dateModified) {
            SelectedSearchDateModified.ANY -> Pair(null, null)
            // From 24 hours before now up to now, e.g. now 10:00 on the 5th gives 10:00 on the
            // 4th.
            SelectedSearchDateModified.DAY -> Pair(
                addToTime(
                    nowMillis,
                    Calendar.HOUR,
                    -24
                ), nowMillis
            )
            SelectedSearchDateModified.WEEK -> Pair(
                addToTime(
                    nowMillis,
                    Calendar.DAY_OF_YEAR,
                    -7
                ), nowMillis
            )
            // Calendar month arithmetic clamps the day, so 31 March 10:00 gives 28 or 29 February
            // 10:00.
            SelectedSearchDateModified.MONTH -> Pair(
                addToTime(
                    nowMillis,
                    Calendar.MONTH,
                    -1
                ), nowMillis
            )
            SelectedSearchDateModified.QUARTER -> Pair(
                addToTime(
                    nowMillis,
                    Calendar.MONTH,
                    -3
                ), nowMillis
            )
            SelectedSearchDateModified.YEAR -> Pair(
                addToTime(
                    nowMillis,
                    Calendar.YEAR,
                    -1
                ), nowMillis
            )
            // Only the upper bound is set, so the range covers items modified more than a year
            // ago.
            SelectedSearchDateModified.MORE_YEAR -> Pair(
                null, addToTime(
                    nowMillis,
                    Calendar.YEAR,
                    -1
                )
            )
        }
    }

    private fun addToTime(nowMillis: Long, field: Int, amount: Int): Long {
        // Uses the default time zone, so day, month and year steps follow local calendar rules.
        val calendar = GregorianCalendar()
        calendar.timeInMillis = nowMillis
        calendar.add(field, amount)
        return calendar.time.time
    }

    fun createSearchTask(
        endpoints: List<Endpoint>,
        query: String,
        searchFilter: SelectedSearchFilter,
        folder: VfsFenbezaFolder?,
        endpointId: Int?,
        accessPointId: Long?
    ): SearchTask {
        // The owner filter becomes the followed flag: only ME sets it.
        val isFollowed = searchFilter.owner == SelectedSearchOwner.ME
        val searchType = toSearchType(searchFilter)
        val searchCategory = toSearchCategory(searchFilter)
        val searchExtensions = getExtensions(searchFilter)
        // The current time is read once so both ends of a range share the same now.
        val dateRange = getDateRange(searchFilter, Date().time)
        val sizeMin = searchFilter.size.getSizeRange().first
        val sizeMax = searchFilter.size.getSizeRange().second
        return SearchTask(
            endpoints,
            query = query,
            folder = folder,
            searchEndpointId = endpointId,
            accessPointId = accessPointId,
            isFollowed = isFollowed,
            searchType = searchType,
            searchCategory = searchCategory,
            searchExtensions = searchExtensions,
            sizeMin = sizeMin,
            sizeMax = sizeMax,
            lastModifiedMin = dateRange.first,
            lastModifiedMax = dateRange.second,
            contextProvider.get(),
            endpointManagerProvider.get(),
            accessPointsDatabaseManagerProvider.get(),
            apiRequestHelperProvider.get(),
            bgCoroutineDispatcherProvider.get()
        )
    }
}
