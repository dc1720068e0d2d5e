/*
 * Forwards activity pause and resume callbacks to a PasscodeLock: every pause is reported, but a
 * resume is passed on as onStart only while the lock reports an active session.
 */
package com.fenbeza.android.utils;

import android.app.Activity;

import com.fenbeza.android.activities.passcode.PasscodeLock;

public class ActivityLifecycleTracker extends ActivityLifecycleAdapter {

    private final PasscodeLock tracker;

    public ActivityLifecycleTracker(PasscodeLock tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        tracker.onPause(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (tracker.isSessionActive()) {
            tracker.onStart(activity);
        }
    }
}
