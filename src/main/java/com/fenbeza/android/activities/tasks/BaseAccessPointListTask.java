/*
 * Base for background tasks that load access points across several endpoints, holding the
 * navigation entry they report to and leaving cancellation to subclasses.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.activities.navigation.NavigationEntry;
import com.fenbeza.android.endpoints.Endpoint;

import java.util.List;

public abstract class BaseAccessPointListTask extends MultiEndpointTask<Void, Void, Void> {
    protected final NavigationEntry listener;

    public BaseAccessPointListTask(List<Endpoint> endpoints, NavigationEntry listener) {
        super(endpoints);

        this.listener = listener;
    }

    public abstract boolean cancelLoading(boolean mayInterruptIfRunning);
}
