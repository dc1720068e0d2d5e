/*
 * Cancels the background refresh jobs in response to logout events. During a logout they are
 * cancelled only for a remote wipe, or for a connector logout that leaves no active endpoints. A
 * completed logout always cancels them.
 */
package com.fenbeza.android.jobs;

import com.fenbeza.android.auth.logout.ConnectorLogoutInfo;
import com.fenbeza.android.auth.logout.LogoutCallback;
import com.fenbeza.android.auth.logout.LogoutInfo;
import com.fenbeza.android.auth.logout.LogoutListener;
import com.fenbeza.android.endpoints.EndpointManager;

public class LogoutJobHandler implements LogoutCallback, LogoutListener {
    private JobScheduler scheduler;
    private EndpointManager endpointManager;

    public LogoutJobHandler(JobScheduler jobScheduler, EndpointManager endpointManager) {
        this.scheduler = jobScheduler;
        this.endpointManager = endpointManager;
    }

    @Override
    public void onLogout(LogoutInfo logoutInfo) {
        // A connector logout that leaves other endpoints active keeps the jobs running.
        if (logoutInfo.getReason() == LogoutInfo.LogoutReason.RemoteWipe ||
                (logoutInfo instanceof ConnectorLogoutInfo && !endpointManager.hasActiveEndpoints())) {
            scheduler.cancelRefreshWork();
        }
    }

    @Override
    public void onLogoutComplete() {
        scheduler.cancelRefreshWork();
    }
}
