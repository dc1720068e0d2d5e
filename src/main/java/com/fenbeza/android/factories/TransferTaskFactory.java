package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.tasks.SendConfirmationCodeTaskFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class TransferTaskFactory implements Factory<SendConfirmationCodeTaskFactory> {
    /**
     * All five providers go to the module unresolved and in declaration order. Context,
     * AccessPointSyncManager, AccessPointManager, ApiHelper and the dispatcher are therefore
     * created only when the returned factory needs them. A null result throws
     * NullPointerException.
     */
    public static SendConfirmationCodeTaskFactory provideTransferTask(ProviderModule namespace, Provider<Context> provider, Provider<AccessPointSyncManager> provider2, Provider<AccessPointManager> provider3, Provider<ApiHelper> provider4, Provider<CoroutineDispatcher> provider5) {
        SendConfirmationCodeTaskFactory sendConfirmationCodeTaskFactory = namespace.provideSendConfirmationCodeTaskFactory(provider, provider2, provider3, provider4, provider5);
        Preconditions.checkNotNull(sendConfirmationCodeTaskFactory, "Cannot return null from a non-@Nullable @Provides method");
        return sendConfirmationCodeTaskFactory;
    }
}
