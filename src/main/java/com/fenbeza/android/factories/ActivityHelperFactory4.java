package com.fenbeza.android.factories;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.OpenFileTaskFactory;
import com.fenbeza.android.activities.tasks.OpenWopiTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Supplies a FileOpenHelperFactory from ProviderModule.provideActivityHelper.
 */
public final class ActivityHelperFactory4 implements Factory<FileOpenHelperFactory> {
    /**
     * Every dependency stays an unresolved Provider, so nothing is built until the module asks for
     * it. provider14 and provider15 have the same type, Provider<CoroutineDispatcher>. Swapping
     * them still compiles but gives each dispatcher the other's role, so their order must match
     * the module method.
     */
    public static FileOpenHelperFactory provideActivityHelper(ProviderModule providerModule, Provider<Context> provider, Provider<PasscodeLock> provider2, Provider<MdmManager> provider3, Provider<Lifecycle> provider4, Provider<PolicyManager> provider5, Provider<EndpointManager> provider6, Provider<AccessPointManager> provider7, Provider<FilesFoldersDatabaseManager> provider8, Provider<IntentHelper> provider9, Provider<OpenFileTaskFactory> provider10, Provider<UploadController> provider11, Provider<OfficeAppResolver> provider12, Provider<OpenWopiTaskFactory> provider13, Provider<CoroutineDispatcher> provider14, Provider<CoroutineDispatcher> provider15, Provider<ApiHelper> provider16, Provider<DecryptedFileWatcher> provider17, Provider<MixPanelManager> provider18) {
        FileOpenHelperFactory helperFactory = providerModule.provideActivityHelper(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18);
        // A null result throws NullPointerException.
        Preconditions.checkNotNull(helperFactory, "Cannot return null from a non-@Nullable @Provides method");
        return (FileOpenHelperFactory) helperFactory;
    }
}
