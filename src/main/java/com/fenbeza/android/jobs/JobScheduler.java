/*
 * Schedules and cancels the app's background refresh work with WorkManager. When logged in, it
 * enqueues four unique periodic jobs for tokens and policies, storage endpoints, WOPI extensions
 * and company users, each tagged refreshWork. When not logged in, it cancels all work with that
 * tag. The shared tag is what lets cancelRefreshWork stop every one of these jobs in one call.
 */
package com.fenbeza.android.jobs;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.fenbeza.android.companyusers.CompanyUsersRefresher;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.log.Logger;

import java.util.concurrent.TimeUnit;

public class JobScheduler {
    private Context context;
    private EndpointManager endpointManager;

    public JobScheduler(Context context, EndpointManager endpointManager) {
        this.context = context;
        this.endpointManager = endpointManager;
    }

    /**
     * Cancels by tag rather than by unique name, so one call stops every job scheduleRefreshWork
     * enqueued.
     */
    public void cancelRefreshWork() {
        WorkManager.getInstance(context)
                // Cancel ALL work associated with the refreshWork tag
                .cancelAllWorkByTag("refreshWork");
    }

    /**
     * Can be called repeatedly. Under the KEEP policy, a job already enqueued under the same
     * unique name stays as it is, so changes to its interval or constraints here do not replace
     * it.
     */
    public void scheduleRefreshWork() {
        if (endpointManager.isLoggedIn()) {
            WorkManager workManager = WorkManager.getInstance(context);
            // Unique work is added with a unique name. This is so we don't re-add it if it already exists
            PeriodicWorkRequest refreshJob =
                    new PeriodicWorkRequest.Builder(TokensAndPoliciesRefresher.class, 15, TimeUnit.MINUTES)
                            .addTag("refreshWork")
                            .build();

            workManager
                    .enqueueUniquePeriodicWork("TokensAndPoliciesRefresher", ExistingPeriodicWorkPolicy.KEEP, refreshJob);

            refreshJob =
                    new PeriodicWorkRequest.Builder(StorageEndpointsRefresher.class, 60, TimeUnit.MINUTES)
                            .addTag("refreshWork")
                            .build();

            workManager
                    .enqueueUniquePeriodicWork("StorageEndpointsRefresher", ExistingPeriodicWorkPolicy.KEEP, refreshJob);

            refreshJob =
                    new PeriodicWorkRequest.Builder(WopiExtensionsRefresher.class, 24, TimeUnit.HOURS)
                            .addTag("refreshWork")
                            .build();

            workManager
                    .enqueueUniquePeriodicWork("WopiExtensionsRefresher", ExistingPeriodicWorkPolicy.KEEP, refreshJob);


            // Only the company users job has constraints: it waits until the device is charging
            // and on an unmetered network.
            Constraints.Builder constraintsBuilder = new Constraints.Builder();
            constraintsBuilder.setRequiresCharging(true);
            constraintsBuilder.setRequiredNetworkType(NetworkType.UNMETERED);
            Constraints workConstraints = constraintsBuilder.build();

            refreshJob =
                    new PeriodicWorkRequest.Builder(CompanyUsersRefresher.class, 24, TimeUnit.HOURS)
                            .setConstraints(workConstraints)
                            .addTag("refreshWork")
                            .build();

            workManager
                    .enqueueUniquePeriodicWork("CompanyUsersRefresher", ExistingPeriodicWorkPolicy.KEEP, refreshJob);
        } else {
            // Scheduling while logged out also removes any refresh jobs that are still enqueued.
            Logger.debug("JobsManager", "Job services was not scheduled. We are not logged in.");
            cancelRefreshWork();
        }
    }
}
