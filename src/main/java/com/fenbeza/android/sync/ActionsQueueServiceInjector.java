package com.fenbeza.android.sync;

/**
 * Utility injector that sets dependencies on an {@link ActionsQueueService}.
 */
public final class ActionsQueueServiceInjector {

    /**
     * Sets the service manager of the given service
     *
     * @param instance     Existent actions queue service
     * @param actionsQueueServiceManager Instance of the actions queue service manager
     */
    public static void setServiceManager(ActionsQueueService instance, ActionsQueueServiceManager actionsQueueServiceManager) {
        // Writes the field directly, with no null check. The service's field must stay visible to
        // this package.
        instance.actionsQueueServiceManager = actionsQueueServiceManager;
    }
}
