/*
 * Keeps one process-wide current presenter behind a weak reference, so holding it here never keeps
 * it alive. Every accessor synchronizes on the class, and getCurrent returns null after clearing
 * or collection.
 */
package com.fenbeza.android.dialogs;

import com.fenbeza.android.dialogs.presenter.BasePresenter;

import java.lang.ref.WeakReference;

public class ActiveDialogHolder {

    private static WeakReference<BasePresenter> current = new WeakReference<>(null);

    public static synchronized BasePresenter getCurrent() {
        return current.get();
    }

    public static synchronized void clearCurrent() {
        current.clear();
    }

    public static synchronized void setCurrent(BasePresenter presenter) {
        current = new WeakReference<>(presenter);
    }
}
