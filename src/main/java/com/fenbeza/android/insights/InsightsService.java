/*
 * Keeps an in-memory, date-sorted copy of the stored insights, runs one worker per enabled insight
 * type, and reports changes to listeners and the notification manager. start fills the worker list
 * and loads insights. isRunning means that list is non-empty, and stop clears insights and shuts
 * the workers down. Workers return results through onLoadCompleted, which saves them, reloads the
 * list and notifies by type. The instance monitor guards the worker list, while the lock field
 * guards the insight list and repository changes.
 */
package com.fenbeza.android.insights;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.insights.model.Insight;
import com.fenbeza.android.insights.model.InsightsCallback;
import com.fenbeza.android.insights.model.MeetingInsight;
import com.fenbeza.android.insights.model.SharePointInsight;
import com.fenbeza.android.insights.sharedlinks.BaseInsightsWorker;
import com.fenbeza.android.insights.sharedlinks.MeetingInsightsWorker;
import com.fenbeza.android.insights.sharedlinks.SharePointInsightsWorker;
import com.fenbeza.android.insights.storage.InsightRepository;
import com.fenbeza.android.notifications.InsightNotificationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.inject.Provider;

import dagger.Lazy;

public class InsightsService implements InsightsCallback {

    /**
     * Each insight reports one of these through getRelatedType. getInsightsForTypes filters on
     * them, and removeInvalidEndpointInsights treats each differently.
     */
    public enum InsightEndpointType {
        INSIGHTS_COMMON,
        INSIGHTS_FENBEZA_ONLY,
        INSIGHTS_PANORAMA_ONLY;

        /**
         * EnumSet.of builds a new set on every call, so callers can change the result.
         */
        public static EnumSet<InsightEndpointType> getAllTypes() {
            return EnumSet.of(INSIGHTS_COMMON, INSIGHTS_PANORAMA_ONLY, INSIGHTS_FENBEZA_ONLY);
        }
    }

    public enum InsightAppEvent {
        INSIGHTS_APP_EVENT_APP_LAUNCH,
        INSIGHTS_APP_EVENT_HOME_SCREEN_RESUME,
        INSIGHTS_APP_EVENT_SHARED_LINK_LIST_UPDATED,
        INSIGHTS_APP_EVENT_FILE_UPLOAD,
        INSIGHTS_APP_EVENT_ACCOUNT_LIST_UPDATE
    }

    /**
     * Filled and sorted newest first by reloadInsights. Guarded by lock.
     */
    private final List<Insight> insights = new ArrayList<>();
    private final Object lock = new Object();
    /**
     * Workers created by start. The list is non-empty exactly while the service runs, and it is
     * guarded by the synchronized methods.
     */
    private final List<BaseInsightsWorker> handlers = new ArrayList<>();
    /**
     * Backed by a WeakHashMap, so a listener with no other strong reference drops out without
     * removeListener. Adding the same listener twice keeps a single entry.
     */
    private final Set<InsightsListener> listeners = Collections.newSetFromMap(new WeakHashMap());
    /**
     * start calls get() on this provider once per type it creates a worker for.
     */
    private final Provider<Map<InsightTypes, BaseInsightsWorker>> handlersProvider;
    private final EndpointManager endpointManager;
    private final InsightRepository repository;
    /**
     * Dagger Lazy creates the notification manager on first get() and reuses it afterwards.
     */
    private final Lazy<InsightNotificationManager> notifierProvider;

    public InsightsService(
            Provider<Map<InsightTypes, BaseInsightsWorker>> handlersProvider,
            EndpointManager endpointManager,
            InsightRepository repository,
            Lazy<InsightNotificationManager> notifierProvider) {
        this.handlersProvider = handlersProvider;
        this.endpointManager = endpointManager;
        this.repository = repository;
        this.notifierProvider = notifierProvider;
    }

    public void addListener(InsightsListener listener) {
        listeners.add(listener);
    }

    public void removeListener(InsightsListener listener) {
        listeners.remove(listener);
    }

    /**
     * The three notify helpers call each current listener in turn, synchronously on the caller's
     * thread.
     */
    private void notifyMeetingInsight(MeetingInsight insight) {
        Iterator unsafeIterator = listeners.iterator();

        while(unsafeIterator.hasNext()) {
            InsightsListener listener = (InsightsListener)unsafeIterator.next();
            listener.onMeetingInsight(insight);
        }

    }

    private void notifyListeners() {
        Iterator unsafeIterator = listeners.iterator();

        while(unsafeIterator.hasNext()) {
            InsightsListener listener = (InsightsListener)unsafeIterator.next();
            listener.onInsightsChanged();
        }

    }

    private void notifyListenersOfType(InsightTypes type) {
        Iterator unsafeIterator = listeners.iterator();

        while(unsafeIterator.hasNext()) {
            InsightsListener listener = (InsightsListener)unsafeIterator.next();
            listener.onInsightTypeChanged(type);
        }

    }

    /**
     * Holds the instance monitor, so it cannot overlap start or stop. Each worker receives the
     * event, its sender and this service as the callback for results. Before start or after stop
     * there are no workers, so nothing happens.
     */
    public synchronized void dispatchAppEvent(InsightAppEvent event, Object eventSender) {
        Iterator unsafeIterator = handlers.iterator();

        while(unsafeIterator.hasNext()) {
            BaseInsightsWorker handler = (BaseInsightsWorker)unsafeIterator.next();
            handler.handleEvent(event, eventSender, this);
        }

    }

    /**
     * Builds a new list, so callers may change it, but the Insight objects inside are the shared
     * ones. Order follows the stored list, which is newest first.
     */
    public List<Insight> getInsightsForTypes(EnumSet<InsightEndpointType> types) {
        synchronized (lock) {
            List<Insight> returnList = new ArrayList<>();

            for (Insight r : insights) {
                if (types.contains(r.getRelatedType())) {
                    returnList.add(r);
                }
            }

            return returnList;
        }
    }

    /**
     * Order: storage first, then memory, then notifications. removeAll matches entries by equals.
     * The removal methods call this while already holding lock, and Java monitors are reentrant
     * for the same thread.
     */
    public void dismissInsights(List<Insight> insight) {
        synchronized (lock) {
            repository.deleteInsights(insight);
            this.insights.removeAll(insight);
            notifyListeners();
            // A null type asks the notification manager to show insights without singling out one
            // type.
            notifyTypeUpdated(null);
        }
    }

    /**
     * Cancels notifications before taking lock. With refresh false the general listener callback
     * is skipped, but the notification manager is still updated.
     */
    public void clearInsights(boolean refresh) {
        cancelNotifications();
        synchronized (lock) {
            repository.clear();
            insights.clear();

            if (refresh) {
                notifyListeners();
            }
            notifyTypeUpdated(null);
        }
    }

    /**
     * Marks the stored insights as not new instead of deleting them. It then rebuilds the
     * in-memory list from storage so the changed flags appear there.
     */
    public void dismissInsightsByIds(long[] insightsIds) {
        synchronized (lock) {
            List<Insight> ins = repository.getByIds(insightsIds);
            for (Insight i : ins) {
                repository.updateNew(i, false);
            }
            reloadInsights();
            notifyListeners();
        }
    }

    /**
     * Updates storage, the passed object, and the in-memory entry with the same id, since the
     * caller's object may be a different instance from the one in the list. The loop stops at the
     * first id match.
     */
    public void dismissInsight(Insight in) {
        if (in == null) {
            return;
        }

        synchronized (lock) {
            repository.updateNew(in, false);

            in.setInNew(false);

            for (Insight i : this.insights) {
                if (i.getId() == in.getId()) {
                    i.setInNew(false);
                    break;
                }
            }

            notifyListeners();
            notifyTypeUpdated(null);
        }
    }

    /**
     * Passes the service's own list along with the type. The dismiss and clear paths pass null.
     */
    public void notifyTypeUpdated(InsightTypes type) {
        notifierProvider.get().showInsights(this.insights, type);
    }

    /**
     * The count comes from the repository's new insights, not from the in-memory list.
     */
    public int getInsightCount() {
        return repository.countNew();
    }

    public List<Insight> getInsights() {
        return getInsightsForTypes(InsightEndpointType.getAllTypes());
    }

    /**
     * Order: clear insights without the general listener callback, cancel notifications, shut down
     * each worker, then empty the list so isRunning becomes false. clearInsights also empties the
     * repository. Calling stop while already stopped does nothing.
     */
    public synchronized void stop() {
        if (isRunning()) {
            clearInsights(false);
            cancelNotifications();
            Iterator<BaseInsightsWorker> baseWorkerIterator = this.handlers.iterator();
            while (baseWorkerIterator.hasNext()) {
                baseWorkerIterator.next().shutdown();
            }
            this.handlers.clear();
        }
    }

    private void cancelNotifications() {
        notifierProvider.get().cancelInsightNotifications(1300);
    }

    /**
     * Creates a worker for each value except the three skipped. With the seven values in
     * InsightTypes, that adds four: meeting, shared link, usage and access point. Calling start
     * again while running does nothing.
     */
    public synchronized void start() {
        if (!isRunning()) {

            for (InsightTypes t : InsightTypes.values()) {
                if (t == InsightTypes.INSIGHT_TYPE_SHARED_FOLDER
                        || t == InsightTypes.INSIGHT_TYPE_SP_ACCESS_POINT
                        || t == InsightTypes.INSIGHT_TYPE_NS_ACCESS_POINT) {
                    continue;
                }
                BaseInsightsWorker handler = handlersProvider.get().get(t);
                handlers.add(handler);
            }
            // Takes lock here because the insight list is guarded by lock, not by the monitor
            // start already holds.
            synchronized (lock) {
                reloadInsights();
            }
        }
    }

    /**
     * Runs with lock already held from onLoadCompleted. An insight is dropped only when
     * getEndpoint throws EndpointNotValidException, and a null endpoint id keeps it. Matches are
     * collected first and dismissed afterwards, because removing from insights during the for-each
     * loop would throw ConcurrentModificationException.
     */
    private void removeInvalidSharePointInsights() {
        List<Insight> remList = new ArrayList<Insight>();
        for (Insight i : insights) {
            if (i instanceof SharePointInsight) {
                Integer endpointId = ((SharePointInsight) i).getEndpointId();
                if (endpointId != null) {
                    try {
                        endpointManager.getEndpoint(endpointId);
                    } catch (EndpointNotValidException e) {
                        remList.add(i);
                    }
                }
            }
        }

        if (!remList.isEmpty()) {
            dismissInsights(remList);
        }
    }

    /**
     * Synchronized so it sees the worker list as start or stop last left it.
     */
    public synchronized boolean isRunning() {
        return !handlers.isEmpty();
    }

    /**
     * Fenbeza-only insights are always removed. A common SharePoint insight is removed only
     * when its endpoint is no longer valid.
     */
    public void removeInvalidEndpointInsights() {
        // Uses the same collect-then-dismiss pattern as removeInvalidSharePointInsights. A common
        // SharePoint insight with a null endpoint id is kept.
        synchronized (lock) {
            List<Insight> insightsToRemove = new ArrayList<Insight>();

            for (Insight i : insights) {
                if (i.getRelatedType() == InsightEndpointType.INSIGHTS_FENBEZA_ONLY) {
                    insightsToRemove.add(i);
                } else if (i.getRelatedType() == InsightEndpointType.INSIGHTS_COMMON && i instanceof SharePointInsight) {
                    Integer endpointId = ((SharePointInsight) i).getEndpointId();
                    if (endpointId != null) {
                        try {
                            endpointManager.getEndpoint(endpointId);
                        } catch (EndpointNotValidException e) {
                            insightsToRemove.add(i);
                        }
                    }
                }
            }

            if (insightsToRemove.size() > 0) {
                dismissInsights(insightsToRemove);
            }
        }
    }

    /**
     * The caller must hold lock. This replaces the list with everything in the repository and
     * sorts by date descending. For example, dates of 1000 and 3000 ms come out as 3000 then 1000,
     * because d2 is compared to d1.
     */
    private void reloadInsights() {
        insights.clear();
        insights.addAll(repository.getAll());
        Collections.sort(insights, (f1, f2) -> {
            Long d1 = f1.getDate().getTime();
            Long d2 = f2.getDate().getTime();
            return d2.compareTo(d1);
        });
    }


    @Override
    public void onLoadCompleted(BaseInsightsWorker worker, List<Insight> insights) {
        if (insights.isEmpty()) {
            return;
        }
        if (worker instanceof MeetingInsightsWorker) {
            if (insights.size() == 1 && insights.get(0) instanceof MeetingInsight) {
                notifyMeetingInsight((MeetingInsight) insights.get(0));
            }
        } else {
            synchronized (lock) {
                // Invalid SharePoint insights already in the list are pruned before the new batch
                // is saved. The new batch is saved without that check.
                if (worker instanceof SharePointInsightsWorker) {
                    removeInvalidSharePointInsights();
                }
                repository.save(insights);
                reloadInsights();
                notifyTypeUpdated(worker.getInsightType());
                notifyListenersOfType(worker.getInsightType());
            }
        }
    }

    @Override
    public void onLoadFailed(BaseInsightsWorker worker) {
    }
}
