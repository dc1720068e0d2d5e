/*
 * Base for a loader that transfers one BaseLoadingItem in load(), reporting byte counts to the
 * SynchronizationManager and checking the item's status to decide when to stop. The nested
 * exception types separate general, fatal, no-retry, interrupted and empty-endpoint-list failures,
 * so callers can catch each case on its own.
 */
package com.fenbeza.android.baseloader;

import com.fenbeza.android.sync.SynchronizationManager;

public abstract class FileLoader {

    protected final BaseLoadingItem item;
    private final SynchronizationManager syncManager;

    protected FileLoader(BaseLoadingItem item, SynchronizationManager syncManager) {
        this.item = item;
        this.syncManager = syncManager;
    }

    /**
     * Only Canceled and Paused count as stopped. Waiting, InProgress, Complete and Failed items do
     * not.
     */
    protected boolean isStopped(BaseLoadingItem item) {
        final BaseLoadingItem.Status status = item.getStatus();
        return status == BaseLoadingItem.Status.Canceled
                || status == BaseLoadingItem.Status.Paused;
    }

    public final BaseLoadingItem getItem() {
        return item;
    }

    /**
     * Synchronized on the loader, so concurrent reports from one loader reach the manager one at a
     * time.
     */
    protected synchronized void onBytesTransferred(long byteCount) {
        syncManager.recordBytesTransferred(byteCount);
    }

    public abstract void load();

    public static class FileLoadingException extends Exception {

        private static final long serialVersionUID = 4721275849144866382L;

        /**
         * This protected no-argument constructor lets subclasses be built without a message.
         * EndpointsListEmptyException depends on it through its implicit default constructor.
         */
        protected FileLoadingException() {
            super();
        }

        public FileLoadingException(String message) {
            super(message);
        }

        public FileLoadingException(Throwable cause) {
            super(cause);
        }

    }

    public static class FileLoadingFatalException extends FileLoadingException {

        private static final long serialVersionUID = 7897572066320642996L;

        public FileLoadingFatalException(String message) {
            super(message);
        }

        public FileLoadingFatalException(Throwable cause) {
            super(cause);
        }

    }

    public static class FileLoadingNoRetryException extends FileLoadingException {

        private static final long serialVersionUID = 6877671955219531885L;

        public FileLoadingNoRetryException(String message) {
            super(message);
        }

        public FileLoadingNoRetryException(Throwable cause) {
            super(cause);
        }

    }

    public static class FileLoadingInterruptedException extends FileLoadingException {

        private static final long serialVersionUID = -8110035781698350284L;

        public FileLoadingInterruptedException() {
            super();
        }

        public FileLoadingInterruptedException(String detailMessage) {
            super(detailMessage);
        }

        public FileLoadingInterruptedException(Throwable e) {
            super(e);
        }

    }

    public static class EndpointsListEmptyException extends FileLoadingException {

        private static final long serialVersionUID = -4473695642402890270L;

    }

}
