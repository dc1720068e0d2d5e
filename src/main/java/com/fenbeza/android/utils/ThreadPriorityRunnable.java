/*
 * A thread factory wraps each task so the new thread lowers itself to background priority before
 * running the task.
 */
package com.fenbeza.android.utils;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Thread runnable which sets its priority first,
 * then runs the delegate.
 */
public class ThreadPriorityRunnable implements Runnable {
    private final Runnable delegate;

    public static class PriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(new ThreadPriorityRunnable(runnable));
        }

        public Thread newNamedThread(Runnable runnable, String name) {
            return new Thread(new ThreadPriorityRunnable(runnable), name);
        }
    }

    /**
     * Private, so instances come only from the factory.
     */
    private ThreadPriorityRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        // This applies to the calling thread, and it comes first so the whole delegate runs at
        // this priority.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        delegate.run();
    }
}
