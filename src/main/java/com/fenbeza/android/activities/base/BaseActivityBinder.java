/*
 * Static setters fill a BaseActivity's package-private helper factory and shared-links fields. The
 * factory must be in place before the activity's onCreate runs, because onCreate reads it.
 */
package com.fenbeza.android.activities.base;

import androidx.databinding.ViewDataBinding;

import com.fenbeza.android.activities.helpers.SharedLinksUtils;

public final class BaseActivityBinder {

    public static <B extends ViewDataBinding, M extends FenbezaViewModel> void setHelperFactory(BaseActivity<B, M> activity, FenbezaActivityHelperFactory helperFactory) {
        activity.helperFactory = helperFactory;
    }

    public static <B extends ViewDataBinding, M extends FenbezaViewModel> void setSharedLinksUtils(BaseActivity<B, M> activity, SharedLinksUtils sharedLinksUtils){
        activity.sharedLinksUtils = sharedLinksUtils;
    }
}
