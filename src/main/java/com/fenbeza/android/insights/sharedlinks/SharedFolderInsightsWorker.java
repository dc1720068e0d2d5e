/*
 * Turns newly created shared folders into insights each time the home screen resumes. processEvent
 * gathers the access points of every enabled endpoint, and buildShareFolderInsights keeps the
 * shared Fenbeza access points created after lastRunTime whose folder name has no stored
 * shared-folder insight yet. Each scan that is not stopped moves lastRunTime to the moment the
 * scan began, so later scans only look at folders created after it.
 */
package com.fenbeza.android.insights.sharedlinks;

import android.content.Context;
import android.text.format.DateUtils;

import com.fenbeza.android.R;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.insights.model.Insight;
import com.fenbeza.android.insights.model.InsightsCallback;
import com.fenbeza.android.insights.model.ShareFolderInsight;
import com.fenbeza.android.insights.storage.InsightRepository;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.preferences.PreferenceStore;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SharedFolderInsightsWorker extends BaseInsightsWorker {
    private final AccessPointSyncManager accessPointProvider;
    private final EndpointManager endpointManager;
    private final InsightRepository insightStore;
    public SharedFolderInsightsWorker(final Context context, final AccessPointSyncManager accessPointProvider, final EndpointManager endpointManager, final InsightRepository insightStorage) {
        super(context);
        this.accessPointProvider = accessPointProvider;
        this.endpointManager = endpointManager;
        this.insightStore = insightStorage;
    }

    @Override
    public InsightTypes getInsightType() {
        return InsightTypes.INSIGHT_TYPE_SHARED_FOLDER;
    }
    /**
     * With no stored time the default is one minute after construction, so folders created before
     * the first scan are ignored. The key is this class's name, the same key the base
     * saveLastRunTime uses for this class, so saved times are read back here; only context is
     * used, which the base constructor sets before calling this.
     */
    @Override
    protected long loadLastRunTime() {
        // need this now to prevent old shared folders from popping up
        return PreferenceStore.getPreferences(context, "InsightsWorker").getLong(SharedFolderInsightsWorker.class.getName(), new Date().getTime() + DateUtils.MINUTE_IN_MILLIS);
    }
    @Override
    protected void processEvent(InsightsService.InsightAppEvent event, Object data, InsightsCallback callback) {
        switch (event) {
            case INSIGHTS_APP_EVENT_HOME_SCREEN_RESUME:
                // A failure for any endpoint aborts the whole refresh: access points already
                // gathered are dropped and the callback gets notifyEmpty.
                try {
                    List<VfsAccessPoint> accessPoints = new ArrayList<>();
                    for (Endpoint endpoint : endpointManager.getEnabledEndpoints()) {
                        accessPoints.addAll(accessPointProvider.getAccessPoints(endpoint.getEndpointId()));
                    }
                    List<Insight> insightList = buildShareFolderInsights(accessPoints);
                    // Sent even when the list is empty, so a scan without new folders reaches
                    // onLoadCompleted rather than onLoadFailed.
                    notifyInsights(insightList, callback);
                } catch (IOException e) {
                    Logger.errorException("SharedFolderInsightsWorker", "Access points refresh failed!", e);
                    notifyEmpty(callback);
                } catch (EndpointNotValidException e) {
                    Logger.errorException("SharedFolderInsightsWorker", "Access points refresh failed! " + e.getMessage(), e);
                    notifyEmpty(callback);
                }
                break;
            default:
                break;
        }
    }

    private List<Insight> buildShareFolderInsights(final List<VfsAccessPoint> accessPoints) {
        // Captured before the scan so the saved run time is its start, and a folder created during
        // the scan is still newer than it on the next scan.
        final Date nowDate = new Date();
        List<Insight> insightList = new ArrayList<>();
        List<Insight> knownInsights = null;
        for(final VfsAccessPoint accessPoint: accessPoints) {
            if(isStopped())
                break;
            // Example: with lastRunTime 1000, a shared Fenbeza access point created at 1500 is a
            // candidate, one created at exactly 1000 is not, and access points of other types
            // never are.
            if(accessPoint.getAccessPoint().isShared() &&
                    (accessPoint instanceof VfsFenbezaAccessPoint) &&
                    ((VfsFenbezaAccessPoint)accessPoint).getCreateDate() > lastRunTime) {
                // Stored insights are fetched only once the first candidate appears, so scans
                // without candidates never touch the repository.
                if(knownInsights == null) {
                    knownInsights = insightStore.getByType(InsightTypes.INSIGHT_TYPE_SHARED_FOLDER); // this will not change with new task, so invoking before every loop would be inefficient
                }
                boolean exist = false;
                for(Insight existingInsight: knownInsights) {
                    // Duplicates are matched by folder name only, and every stored insight of this
                    // type must be a ShareFolderInsight for the cast to succeed.
                    if(((ShareFolderInsight)existingInsight).getFolderName().equals(accessPoint.getAccessPoint().getName())) {
                        exist = true;
                        break;
                    }
                }
                if(!exist) {
                    insightList.add(new ShareFolderInsight(
                            new Date(),
                            context.getString(R.string.insights_shared_folder_title),
                            context.getString(R.string.insights_shared_folder_message,
                                    accessPoint.getAccessPoint().getPermissionInfo().getOwnerFullName(),
                                    accessPoint.getAccessPoint().getName()),
                            accessPoint.getAccessPoint().getName(),
                            true));
                }
            }
        }
        // A stopped scan keeps the old run time, so its folders are looked at again next time;
        // saveLastRunTime also returns early when stopped.
        if(!isStopped())
            saveLastRunTime(nowDate.getTime());
        return insightList;
    }
}
