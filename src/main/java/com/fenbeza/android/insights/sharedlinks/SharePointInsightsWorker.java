/*
 * Offers one insight for each connector endpoint that was not known at the previous account-list
 * update, so new SharePoint or network-share access points are announced once. The known endpoint
 * ids live in an in-memory set that is persisted in the shared InsightsWorker preferences as a
 * comma-separated string, read back in the constructor and rewritten by saveKnownIds. processEvent
 * compares the current endpoints with that set, builds insights for new ones other than the
 * current endpoint, and stores the updated set when anything was added.
 */
package com.fenbeza.android.insights.sharedlinks;

import android.content.Context;
import android.text.TextUtils;

import com.fenbeza.android.R;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.insights.model.Insight;
import com.fenbeza.android.insights.model.InsightsCallback;
import com.fenbeza.android.insights.model.SharePointInsight;
import com.fenbeza.android.preferences.PreferenceStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SharePointInsightsWorker extends BaseInsightsWorker {
    /**
     * Preference key under which saveKnownIds writes the joined id list.
     */
    private static final String PREF_KNOWN_ACCESS_POINT_IDS = "SHARE_POINT_INSIGHTS_KNOWN_LIST";
    private final Set<Integer> knownIds;
    private final EndpointManager endpointManager;
    public SharePointInsightsWorker(Context context, EndpointManager endpointManager) {
        super(context);
        this.endpointManager = endpointManager;
        knownIds = new HashSet<>();
        // Reads the string saveKnownIds wrote, such as "2,3,4", and splits it back into integers;
        // with no stored value the set starts empty, so every endpoint on the first update counts
        // as new.
        String existingStored = PreferenceStore.getPreferences(context, "InsightsWorker").getString(PREF_KNOWN_ACCESS_POINT_IDS, null);
        if(!TextUtils.isEmpty(existingStored)) {
            for(String id: existingStored.split(",")) {
                knownIds.add(Integer.valueOf(id));
            }
        }
    }

    @Override
    public InsightTypes getInsightType() {
        return InsightTypes.INSIGHT_TYPE_ACCESS_POINT;
    }

    @Override
    protected void processEvent(InsightsService.InsightAppEvent event, Object data, InsightsCallback callback) {
        switch (event) {
            case INSIGHTS_APP_EVENT_ACCOUNT_LIST_UPDATE:
                // The whole compare-and-replace of knownIds, including the call to saveKnownIds,
                // runs while holding the set's monitor.
                synchronized (knownIds) {
                    List<Insight> insightList = new ArrayList<>();
                    // LinkedHashMap keeps the endpoint manager's order, so insights come out in
                    // that order; a repeated id keeps the last endpoint put for it.
                    Map<Integer, Endpoint> connectorEndpoints = new LinkedHashMap<>();
                    for (ConnectorEndpoint connectorEndpoint : endpointManager.getConnectorEndpoints()) {
                        connectorEndpoints.put(connectorEndpoint.getEndpointId(), connectorEndpoint);
                    }
                    boolean added = false;
                    // Seeded with the ids that are both current and already known, so if the loop
                    // stops early those stay known and only the unvisited new ids are left out.
                    Set<Integer> processedIds = new HashSet<>(connectorEndpoints.keySet());
                    processedIds.retainAll(knownIds);
                    for(int endpointId: connectorEndpoints.keySet()) {
                        if(isStopped())
                            break;
                        processedIds.add(endpointId);
                        if(knownIds.contains(endpointId))
                            continue;
                        // Marked added before the current-endpoint check, so the current endpoint
                        // is recorded as known without ever producing an insight. Example: known
                        // {1,2}, current 2,3,4 with 3 as the current endpoint: only 4 yields an
                        // insight and {2,3,4} is saved.
                        added = true;
                        if (endpointManager.isCurrentEndpoint(endpointId))
                            continue;
                        Endpoint endpoint = connectorEndpoints.get(endpointId);
                        if(!(endpoint instanceof ConnectorEndpoint))
                            continue;
                        if(((ConnectorEndpoint)endpoint).isSharePoint()) {
                            insightList.add(createSharePointInsight(connectorEndpoints.get(endpointId)));
                        } else {
                            insightList.add(createNetworkShareInsight(connectorEndpoints.get(endpointId)));
                        }
                    }
                    if(added) {
                        // Replaces the known set with the current ids, less new ones not processed before a
                        // stop. An id that disappears is forgotten and would be offered again if it comes back.
                        saveKnownIds(processedIds);
                    }
                    // An update that finds no new non-current endpoint, including one with no
                    // endpoints at all, ends in notifyEmpty.
                    if (insightList.size() > 0) {
                        notifyInsights(insightList, callback);
                    } else {
                        notifyEmpty(callback);
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Both factories build the same access-point body from the endpoint URL and differ only in
     * title string and insight type.
     */
    private Insight createNetworkShareInsight(final Endpoint endpoint) {
        String title = context.getString(R.string.insights_networkshare_title);
        String message = context.getString(R.string.insights_accesspoint_body, endpoint.getUrl());
        return new SharePointInsight(new Date(), title, message, true, endpoint.getEndpointId(), InsightTypes.INSIGHT_TYPE_NS_ACCESS_POINT);
    }
    private Insight createSharePointInsight(Endpoint endpoint) {
        String title = context.getString(R.string.insights_sharepoint_title);
        String message = context.getString(R.string.insights_accesspoint_body, endpoint.getUrl());
        return new SharePointInsight(new Date(), title, message, true, endpoint.getEndpointId(), InsightTypes.INSIGHT_TYPE_SP_ACCESS_POINT);
    }
    /**
     * Replaces the in-memory set and writes the ids joined by commas; the index check puts a
     * separator after all but the last id, so {2,3,4} becomes "2,3,4".
     */
    private void saveKnownIds(Set<Integer> ids) {
        knownIds.clear();
        knownIds.addAll(ids);
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for(Integer id: ids) {
            sb.append(id);
            if(index++ < ids.size() - 1) {
                sb.append(",");
            }
        }
        PreferenceStore.getPreferences(context, "InsightsWorker").edit().putString(PREF_KNOWN_ACCESS_POINT_IDS, sb.toString()).apply();
    }
}
