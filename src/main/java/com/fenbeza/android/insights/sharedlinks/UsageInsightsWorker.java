/*
 * Decides on each app launch whether the gap since the last counted launch is long enough to
 * summarise activity, using a running average of gaps kept in the shared InsightsWorker
 * preferences. When it is, loadNewsFeedEvents pages through the news feed of every Fenbeza
 * endpoint back to the last launch, and createUsageInsight hands those events to
 * EventGroupProcessor for folder summaries. buildUsageInsight then words one insight from the
 * first one to three folders. The launch statistics are updated afterwards, and shutdown also
 * cancels any news-feed request still in flight.
 */
package com.fenbeza.android.insights.sharedlinks;

import android.content.Context;
import android.text.format.DateUtils;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.EventGroupProcessor;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.insights.model.Insight;
import com.fenbeza.android.insights.model.InsightsCallback;
import com.fenbeza.android.insights.model.UsageInsight;
import com.fenbeza.android.insights.model.UsageInsightFolderInfo;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.preferences.PreferenceStore;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.models.syncp.EventGroup;
import com.fenbeza.android.webapi.requests.HttpRequest;
import com.fenbeza.android.webapi.requests.newsfeed.GetUserNewsFeedRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * On app launch, summarizes news-feed activity across Fenbeza endpoints when the gap since the
 * last counted launch is unusually long.
 */
public class UsageInsightsWorker extends BaseInsightsWorker {
    private final WebApiManager newsFeedClient;
    private final EndpointManager endpointManager;
    private final FilesFoldersDatabaseManager folderIndex;
    /**
     * Set from preferences at the start of each launch event and read later in the same run by
     * buildUsageInsight and loadNewsFeedEvents.
     */
    private long lastLaunchTime;
    /**
     * Holds the most recent news-feed request so shutdown, which may run on a different thread
     * than the worker, can cancel it; volatile makes each new assignment visible there.
     */
    private volatile GetUserNewsFeedRequest newsFeedRequest;

    public UsageInsightsWorker(final Context context, final WebApiManager newsFeedClient,
                               final EndpointManager endpointManager, FilesFoldersDatabaseManager folderIndex) {
        super(context);
        this.newsFeedClient = newsFeedClient;
        this.endpointManager = endpointManager;
        this.folderIndex = folderIndex;
    }
    @Override
    public InsightTypes getInsightType() {
        return InsightTypes.INSIGHT_TYPE_USAGE;
    }
    @Override
    protected void processEvent(InsightsService.InsightAppEvent event, Object data, InsightsCallback callback) {
        switch (event) {
            case INSIGHTS_APP_EVENT_APP_LAUNCH:
                long now = System.currentTimeMillis();
                // Defaults on the very first launch: last launch equals now, so delta is 0, the
                // average is half a day and the count is 1.
                lastLaunchTime = PreferenceStore.getPreferences(context, "InsightsWorker").getLong("USAGE_INSIGHTS_WORKER_LAST_LAUNCH", now);
                float average = PreferenceStore.getPreferences(context, "InsightsWorker").getFloat("USAGE_INSIGHTS_WORKER_AVARAGE_DATE", (float)DateUtils.DAY_IN_MILLIS / 2);
                long count = PreferenceStore.getPreferences(context, "InsightsWorker").getLong("USAGE_INSIGHTS_WORKER_COUNT", 1);
                long delta = now - lastLaunchTime;
                // An insight is considered only when the gap exceeds 1.5 times the average and is
                // at least a day. Example: with an average of 2 days, a 4-day gap passes because 4
                // > 3, while a 2.5-day gap does not.
                if (delta > (average * 1.5f) && delta >= DateUtils.DAY_IN_MILLIS) {
                    List<EventGroup> events = loadNewsFeedEvents();
                    Insight usageInsight = createUsageInsight(events);
                    if (usageInsight != null) {
                        List<Insight> insightList = new ArrayList<>();
                        insightList.add(usageInsight);
                        notifyInsights(insightList, callback);
                    } else {
                        notifyEmpty(callback);
                    }
                } else {
                    notifyEmpty(callback);
                }
                // Only gaps of a day or more are counted, and only they move the stored last
                // launch; shorter gaps leave everything untouched, so the next gap is still
                // measured from the last counted launch. Example: average 2 days, count 3 and
                // delta 4 days give count 4 and average (2*3+4)/4 = 2.5 days.
                if (delta >= DateUtils.DAY_IN_MILLIS) {
                    count++;
                    average = (average * (count - 1) + (float)delta) / count;
                    PreferenceStore.getPreferences(context, "InsightsWorker").edit()
                            .putLong("USAGE_INSIGHTS_WORKER_LAST_LAUNCH", now)
                            .putFloat("USAGE_INSIGHTS_WORKER_AVARAGE_DATE", average)
                            .putLong("USAGE_INSIGHTS_WORKER_COUNT", count)
                            .apply();
                } else if (delta == 0) {
                    // delta is 0 on the first launch, when nothing was stored yet, so this writes
                    // the defaults and starts the clock at now.
                    PreferenceStore.getPreferences(context, "InsightsWorker").edit()
                            .putLong("USAGE_INSIGHTS_WORKER_LAST_LAUNCH", now)
                            .putFloat("USAGE_INSIGHTS_WORKER_AVARAGE_DATE", average)
                            .putLong("USAGE_INSIGHTS_WORKER_COUNT", count)
                            .apply();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void shutdown() {
        // The base shutdown runs first, marking the worker stopped and waiting for its thread to
        // end, and only then is the request cancelled.
        super.shutdown();
        // Read once into a local so the null check and the cancel act on the same request.
        HttpRequest request = newsFeedRequest;
        if(request != null)
            request.cancel();
    }

    private Insight createUsageInsight(List<EventGroup> events) {
        // Returns null, which processEvent turns into notifyEmpty, when insights are disabled or
        // the processor yields no folders.
        if (endpointManager.isInsightsEnabled()) {
            EventGroupProcessor eventProcessor = new EventGroupProcessor(events, folderIndex);
            List<UsageInsightFolderInfo> folders = eventProcessor.getFolderInsights();
            if (folders.size() > 0) {
                return buildUsageInsight(folders);
            }
        }
        return null;
    }
    private Insight buildUsageInsight(List<UsageInsightFolderInfo> folderInfo) {
        Date now = new Date();
        // Whole days since the last counted launch, truncated: 3.7 days gives 3. Callers only get
        // here after a gap of at least one day, so the count is at least 1.
        int days = (int)((now.getTime() - lastLaunchTime) / DateUtils.DAY_IN_MILLIS);
        String timeInterval = context.getResources().getQuantityString(R.plurals.time_dimension_day, days, days);
        String body;
        // Picks the message by folder count: one, two, or three and more, where only the first
        // three names are shown; the caller guarantees at least one folder.
        if(folderInfo.size() == 1) {
            body = context.getString(R.string.insights_usage_message_1,
                    timeInterval,
                    folderInfo.get(0).getFolderName());
        } else if(folderInfo.size() == 2) {
            body = context.getString(R.string.insights_usage_message_2,
                    timeInterval,
                    folderInfo.get(0).getFolderName(),
                    folderInfo.get(1).getFolderName());
        } else {
            body = context.getString(R.string.insights_usage_message_3,
                    timeInterval,
                    folderInfo.get(0).getFolderName(),
                    folderInfo.get(1).getFolderName(),
                    folderInfo.get(2).getFolderName());
        }
        return new UsageInsight(now,
                context.getString(R.string.insights_usage_title),
                body,
                true, folderInfo);
    }

    private List<EventGroup> loadNewsFeedEvents() {
        List<EventGroup> allEvents = new ArrayList<>();
        for (Endpoint endpoint: endpointManager.getEndpoints()) {
            // Only Fenbeza endpoints are queried, which the FenbezaSession casts below
            // rely on.
            if(!endpoint.isFenbeza())
                continue;
            List<EventGroup> events = new ArrayList<>();
            Session session = endpoint.getSession();
            long serverNewestDate = 0;
            String rootUrl = session.getServerName();
            try {
                // Each request is stored in the field before it runs, so shutdown can cancel it.
                newsFeedRequest = ((FenbezaSession) session).getNewsFeedByEmail(rootUrl, true, endpoint.getEndpointId());
                List<EventGroup> eventList = newsFeedClient.executeRequest(newsFeedRequest);
                if (!eventList.isEmpty()) {
                    events.addAll(eventList);
                    // The date of the last event on a page is the cursor for the next request.
                    // Paging repeats while that date is later than lastLaunchTime, and ends on an
                    // empty page or a stop. Example: with lastLaunchTime at day 10, a page ending
                    // at day 12 triggers another request from day 12.
                    serverNewestDate = events.get(events.size() - 1).getEventDate().getTime();
                    while (serverNewestDate > lastLaunchTime && !isStopped()) {
                        newsFeedRequest = ((FenbezaSession) session).getNewsFeedByEmailAndDate(rootUrl, true, new Date(serverNewestDate), endpoint.getEndpointId());
                        eventList = newsFeedClient.executeRequest(newsFeedRequest);
                        if (eventList.isEmpty())
                            break;
                        else
                            events.addAll(eventList);

                        serverNewestDate = events.get(events.size() - 1).getEventDate().getTime();
                    }
                }
            } catch (IOException e) {
                Logger.errorException("UsageInsightsWorker", "Failed to load events from server!", e);
            } finally {
                // Runs on failure too, so events from pages read before an IOException are still
                // returned, and a failing endpoint does not stop the ones after it.
                allEvents.addAll(events);
            }
        }
        return allEvents;
    }
}
