/*
 * Turns cached shared links that recipients have not downloaded into shared link insights. On a
 * home screen resume or a shared link list update, processEvent gathers cached links from every
 * shared endpoint. It keeps links that have recipients, have zero downloads and are at least a day
 * old. It then drops links whose current age bucket the last recorded run already covered, and
 * links that already have an insight from the past 24 hours. The remaining links become insights
 * through createInsight, buildMessage and buildAgeLabel, which share getAgeBucket with the recency
 * check.
 */
package com.fenbeza.android.insights.sharedlinks

import android.content.Context
import com.fenbeza.android.R
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.insights.InsightTypes
import com.fenbeza.android.insights.InsightsService.InsightAppEvent
import com.fenbeza.android.insights.model.Insight
import com.fenbeza.android.insights.model.InsightsCallback
import com.fenbeza.android.insights.model.SharedLinksInsight
import com.fenbeza.android.insights.storage.InsightRepository
import com.fenbeza.android.log.Logger
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache.CacheResponse
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import java.util.ArrayList
import java.util.Date

/**
 * Generates [SharedLinksInsight] shared link notifications. Any shared link that has not been
 * downloaded by any recipient after being sent for at least 24 hours will result in an insight that
 * will be repeated as a sibling insight at 24 hour intervals, up to the fourth day, if it still has
 * zero downloads. The sibling insight will only be present once a new day has been reached.
 */
class SharedLinksInsightsWorker(
    context: Context,
    private val endpointManager: EndpointManager,
    private val sharedLinkInMemoryCache: SharedLinkInMemoryCache,
    private val insightsManager: InsightRepository
) : BaseInsightsWorker(context) {


    override fun getInsightType(): InsightTypes {
        return InsightTypes.INSIGHT_TYPE_SHARED_LINK;
    }

    /**
     * Only these two app events can change which links need an insight; every other value is
     * false.
     */
    private val Any?.isValidRefreshEvent: Boolean
        get() {
            return let {
                it == InsightAppEvent.INSIGHTS_APP_EVENT_HOME_SCREEN_RESUME ||
                    it == InsightAppEvent.INSIGHTS_APP_EVENT_SHARED_LINK_LIST_UPDATED
            }
        }

    // Returns true if the last run already happened within the share's current age bucket.
    private fun isShareTooRecent(currentDate: Date, shareDate: Date): Boolean {
        // Compares the start of the share's current bucket with the last run time. Example: shared
        // at T and checked at T+50h gives bucket 2, so the bucket began at T+48h; a last run at
        // T+49h makes this true and the link is skipped, while a last run at T+30h makes it false.
        val sharedDateLong = shareDate.time
        return sharedDateLong + getAgeBucket(currentDate, shareDate) * INSIGHT_INTERVAL_MILLIS <=
            lastRunTime
    }

    override fun processEvent(
        event: InsightAppEvent,
        eventData: Any?,
        listener: InsightsCallback
    ) {
        // Other events return without notifying the listener at all.
        if (!event.isValidRefreshEvent) {
            return
        }
        val endpoints = endpointManager.fenbezaEndpoints.filter { it.isShared }

        //gather all the links data
        val links = endpoints.map { it -> sharedLinkInMemoryCache.getCachedLinks(it) }

        // One endpoint returning data is enough to go on, and error responses from other endpoints
        // are then not logged. With no shared endpoints the list is empty and the else branch
        // runs.
        if (links.any { it is CacheResponse.Data }) {
            val data = links.filterIsInstance<CacheResponse.Data>().flatMap { it -> it.links }
            // One instant is read up front, so every age check, the duplicate check and the saved
            // run time agree even if the loop crosses a bucket boundary.
            val currentDateToOnlyReadItOnceFromOtherThreads = Date()
            var allSharesLinksInsights: List<Insight>? = null
            val insights = ArrayList<Insight>()
            for (link in data) {
                // Stopping still delivers the insights gathered so far, without recording the run time.
                if (isStopped) {
                    break
                }
                // Only links sent to at least one user and downloaded by none qualify, which keeps
                // usersList non-empty for buildMessage.
                if (link.usersList != null && link.usersList.size > 0 && link.numDownloads == 0) {
                    val linkAge = currentDateToOnlyReadItOnceFromOtherThreads.time - link.sharedDate.time
                    if (linkAge < INSIGHT_INTERVAL_MILLIS) {
                        // Not old enough to generate insight yet.
                        continue
                    }
                    if (isShareTooRecent(currentDateToOnlyReadItOnceFromOtherThreads, link.sharedDate)) {
                        // The last run already covered the share's current age bucket.
                        continue
                    }
                    // The repository is read at most once per run, and only once a link passes
                    // both age checks.
                    if (allSharesLinksInsights == null) {
                        allSharesLinksInsights = insightsManager.getByType(InsightTypes.INSIGHT_TYPE_SHARED_LINK)
                    }
                    // Every stored insight of this type is cast to SharedLinksInsight. It counts
                    // as a match only for the same endpoint and token and while it is younger than
                    // 24 hours, so a day-old insight no longer blocks a sibling. Example: an
                    // insight dated 23 hours ago matches, but one dated 25 hours ago does not.
                    val exists = allSharesLinksInsights.any{
                        val data = (it as SharedLinksInsight).sharedLink
                         return@any data.endpointId == link.endpointId
                                 && data.shareableLink.token == link.shareableLink.token
                                 && currentDateToOnlyReadItOnceFromOtherThreads.time<it.date.time+ INSIGHT_INTERVAL_MILLIS
                    }

                    if (!exists) {
                        // Create new insight.
                        val newInsight = createInsight(link)
                        if (newInsight != null) {
                            insights.add(newInsight)
                        }
                    }
                }
            }
            // The listener is notified even when the list is empty.
            notifyInsights(insights, listener)
            // After a stop the previous run time is left in place, so links that the stopped loop
            // did not reach are not treated as covered.
            if (!isStopped) {
                saveLastRunTime(currentDateToOnlyReadItOnceFromOtherThreads.time)
            }
        } else {
            //error was found while requesting the shared links. Report it in the logs
            links.filterIsInstance<CacheResponse.Error>().forEach { link ->
                Logger.errorException("SharedLinksInsightsWorker", "Failed to get list of shared links!", link.exception)
            }
            // Still reports an empty result to the listener after logging.
            notifyEmpty(listener)
        }

    }

    /**
     * Invalidates the cached links of each shared endpoint and then clears the whole cache, after
     * the base shutdown.
     */
    override fun shutdown() {
        super.shutdown()
        val endpoints = endpointManager.fenbezaEndpoints.filter { it.isShared }
        endpoints.forEach(sharedLinkInMemoryCache::invalidate)
        sharedLinkInMemoryCache.clear()
    }

    /**
     * Returns null for anything that is not a DetailedShareableLink. The insight is stamped with a
     * fresh Date, slightly later than processEvent's instant. Later runs compare against this date
     * in their 24-hour duplicate check, and the age label is computed from it too.
     */
    private fun createInsight(data: Any?): Insight? {
        if (data is DetailedShareableLink) {
            val currentDateToOnlyReadItOnceFromOtherThreads = Date()
            val shareLink = data
            return SharedLinksInsight(
                currentDateToOnlyReadItOnceFromOtherThreads,
                context.getString(R.string.insights_shared_link_title),
                buildMessage(buildAgeLabel(currentDateToOnlyReadItOnceFromOtherThreads, shareLink), data),
                true,
                shareLink
            )
        }
        return null
    }


    private fun buildMessage(
        ageLabel: String?, data: DetailedShareableLink
    ): String? {

        // Chooses the message by recipient count: names for one to three users, or a plural
        // resource with the count for more. Example: five users select the quantity-5 form with 5
        // as the count argument. Zero users fall through to null.
        val USERS_NUM = data.usersList.size

        when (USERS_NUM) {
            1 ->
                return context.getString(R.string.insights_shared_link_message_1,
                    ageLabel,
                    data.usersList[0].fullName,
                    data.file.fileName)
            2 ->
                return context.getString(R.string.insights_shared_link_message_2, ageLabel,
                    data.usersList[0].fullName,
                    data.usersList[1].fullName,
                    data.file.fileName)
            3 ->
                return context.getString(R.string.insights_shared_link_message_3, ageLabel,
                    data.usersList[0].fullName,
                    data.usersList[1].fullName,
                    data.usersList[2].fullName,
                    data.file.fileName)
            else ->
                if (USERS_NUM > 3) {
                    return context.resources.getQuantityString(
                        R.plurals.insights_shared_link_message_4_more,
                        USERS_NUM,
                        ageLabel,
                        USERS_NUM,
                        data.file.fileName
                    )
                }
        }
        return null;
    }

    private fun buildAgeLabel(currentDate: Date, sharedLink: DetailedShareableLink): String? {
        // Maps buckets 1 to 4 to labels; bucket 0, a share younger than a day, gives null.
        when (getAgeBucket(currentDate, sharedLink.sharedDate)) {
            1 -> return context.getString(R.string.insights_shared_link_a_day)
            2 -> return context.getString(R.string.insights_shared_link_2_days)
            3 -> return context.getString(R.string.insights_shared_link_3_days)
            4 -> return context.getString(R.string.insights_shared_link_4_more_days)
        }
        return null
    }

    /**
     * Splits the share's age into whole-day buckets. Example: 50 hours is at least 48 and under
     * 72, which gives TWO_DAYS; any age from 96 hours on stays FOUR_MORE_DAYS. A future share date
     * gives a negative diff and NO_INSIGHT_YET.
     */
    private fun getAgeBucket(currentDate: Date, shareDate: Date): Int {
        val sharedDateLong = shareDate.time
        val diff = currentDate.time - sharedDateLong
        if (diff < INSIGHT_INTERVAL_MILLIS) {
            return NO_INSIGHT_YET
        } else if (diff < (2 * INSIGHT_INTERVAL_MILLIS)) {
            return ONE_DAY
        } else if (diff < (3 * INSIGHT_INTERVAL_MILLIS)) {
            return TWO_DAYS
        } else if (diff < (4 * INSIGHT_INTERVAL_MILLIS)) {
            return THREE_DAYS
        } else {
            return FOUR_MORE_DAYS
        }
    }

    companion object {
        /**
         * One day, 86,400,000 milliseconds, used both as the minimum age and as the bucket width.
         */
        private const val INSIGHT_INTERVAL_MILLIS = 24L * 60 * 60 * 1000

        private const val NO_INSIGHT_YET = 0
        private const val ONE_DAY = 1
        private const val TWO_DAYS = 2
        private const val THREE_DAYS = 3
        private const val FOUR_MORE_DAYS = 4
    }
}
