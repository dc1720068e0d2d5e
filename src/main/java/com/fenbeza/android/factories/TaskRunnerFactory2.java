package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.GetFileVersionListTaskFactory;
import com.fenbeza.android.pii.PiiCache;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class TaskRunnerFactory2 implements Factory<GetFileVersionListTaskFactory> {
    /**
     * Passes the PiiCache and CoroutineDispatcher providers unresolved, so nothing is fetched
     * until the returned factory uses them. Throws NullPointerException if the module yields null.
     */
    public static GetFileVersionListTaskFactory provideTaskRunner(ProviderModule namespace, Provider<PiiCache> provider, Provider<CoroutineDispatcher> provider2) {
        GetFileVersionListTaskFactory getFileVersionListTaskFactory = namespace.provideGetFileVersionListTaskFactory(provider, provider2);
        Preconditions.checkNotNull(getFileVersionListTaskFactory, "Cannot return null from a non-@Nullable @Provides method");
        return getFileVersionListTaskFactory;
    }
}
