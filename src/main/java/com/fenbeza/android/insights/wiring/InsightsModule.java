/*
 * Chooses the concrete class behind each insight dependency. Five methods each return a different
 * BaseInsightsWorker subclass, one builds the storage stack and one builds the InsightsService.
 * The factories in this package call these methods, and because the methods are protected and
 * non-final, a subclass can swap any implementation. Each call constructs new objects and passes
 * its arguments straight to the constructor.
 */
package com.fenbeza.android.insights.wiring;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.insights.sharedlinks.BaseInsightsWorker;
import com.fenbeza.android.insights.sharedlinks.MeetingInsightsWorker;
import com.fenbeza.android.insights.sharedlinks.SharePointInsightsWorker;
import com.fenbeza.android.insights.sharedlinks.SharedFolderInsightsWorker;
import com.fenbeza.android.insights.sharedlinks.SharedLinksInsightsWorker;
import com.fenbeza.android.insights.sharedlinks.UsageInsightsWorker;
import com.fenbeza.android.insights.storage.InsightRepository;
import com.fenbeza.android.insights.storage.InsightsDao;
import com.fenbeza.android.insights.storage.InsightsDbHelper;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.webapi.WebApiManager;

import dagger.Lazy;

import java.util.Map;

import javax.inject.Provider;

public class InsightsModule {

    /**
     * Remote insights come from a SharedLinksInsightsWorker that receives the endpoint manager,
     * the shared-link cache (as syncSettings) and the repository.
     */
    protected BaseInsightsWorker createRemoteInsights(
        final Context context,
        final EndpointManager endpointManager,
        final SharedLinkInMemoryCache syncSettings,
        final InsightRepository store) {
        return new SharedLinksInsightsWorker(
            context,
            endpointManager,
            syncSettings,
            store);
    }

    /**
     * Local insights need only the context.
     */
    protected BaseInsightsWorker createLocalInsights(final Context context) {
        return new MeetingInsightsWorker(context);
    }

    /**
     * Filesystem insights use a SharedFolderInsightsWorker given the access-point sync manager,
     * the endpoint manager and the repository.
     */
    protected BaseInsightsWorker createFilesystemInsights(
        final Context context,
        final AccessPointSyncManager filesystem,
        final EndpointManager endpointManager, final InsightRepository store) {
        return new SharedFolderInsightsWorker(
            context,
            filesystem,
            endpointManager,
            store);
    }

    /**
     * Web-API insights use a UsageInsightsWorker given the web API manager, the endpoint manager
     * and the files-and-folders manager.
     */
    protected BaseInsightsWorker createWebApiInsights(
        final Context context,
        final WebApiManager webApiManager,
        final EndpointManager endpointManager,
        final FilesFoldersDatabaseManager fileManager) {
        return new UsageInsightsWorker(
            context,
            webApiManager,
            endpointManager,
            fileManager);
    }

    protected BaseInsightsWorker createServiceInsights(final Context context, final EndpointManager endpointManager) {
        return new SharePointInsightsWorker(
            context,
            endpointManager);
    }

    /**
     * Builds the storage chain from the bottom up: the helper opens INSIGHTS.db, the DAO queries
     * through it and the repository wraps the DAO.
     */
    protected InsightRepository createInsightStore(final Context context) {
        return new InsightRepository(new InsightsDao(new InsightsDbHelper(context)));
    }

    /**
     * The map of workers arrives as a Provider and the notification manager as a Lazy, so neither
     * is built when the service is constructed; the service resolves them when it asks.
     */
    protected InsightsService createInsightsService(
        final Provider<Map<InsightTypes, BaseInsightsWorker>> insightProviders,
        final EndpointManager endpointManager,
        final InsightRepository store, final Lazy<InsightNotificationManager> syncStatus) {
        return new InsightsService(
            insightProviders,
            endpointManager,
            store,
            syncStatus);
    }
}
