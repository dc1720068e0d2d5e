/*
 * Supplies a FileOpenHelperFactory by passing a ProviderModule and eighteen dependency providers
 * to ProviderModule.provideFileOpenHelper. No provider is resolved here: get passes the Provider
 * objects themselves, in the order the constructor received them, so the module method decides
 * when each dependency is fetched. The result is null-checked before it is returned. Nothing is
 * cached, so each get call runs the module method again.
 */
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

public final class FileOpenHelperFactoryFactory implements Factory<FileOpenHelperFactory> {
  /**
   * The module whose provideFileOpenHelper builds the result. It is stored once and reused for
   * every get call.
   */
  private final ProviderModule providerModule;
  /**
   * The fields provider through provider18 are kept in the same order as the module method's
   * parameters. That order is the only link between a field and its parameter slot.
   */
  private final Provider<Context> provider;
  private final Provider<PasscodeLock> provider2;
  private final Provider<MdmManager> provider3;
  private final Provider<Lifecycle> provider4;
  private final Provider<PolicyManager> provider5;
  private final Provider<EndpointManager> provider6;
  private final Provider<AccessPointManager> provider7;
  private final Provider<FilesFoldersDatabaseManager> provider8;
  private final Provider<IntentHelper> provider9;
  private final Provider<OpenFileTaskFactory> provider10;
  private final Provider<UploadController> provider11;
  private final Provider<OfficeAppResolver> provider12;
  private final Provider<OpenWopiTaskFactory> provider13;
  /**
   * provider14 and provider15 have the same type, Provider<CoroutineDispatcher>, so swapping them
   * would go unnoticed by type. Only their position tells which dispatcher fills which module
   * parameter.
   */
  private final Provider<CoroutineDispatcher> provider14;
  private final Provider<CoroutineDispatcher> provider15;
  private final Provider<ApiHelper> provider16;
  private final Provider<DecryptedFileWatcher> provider17;
  private final Provider<MixPanelManager> provider18;

  /**
   * Stores each argument as given, with no null checks here.
   */
  public FileOpenHelperFactoryFactory(ProviderModule providerModule, Provider<Context> provider, Provider<PasscodeLock> provider2, Provider<MdmManager> provider3, Provider<Lifecycle> provider4, Provider<PolicyManager> provider5, Provider<EndpointManager> provider6, Provider<AccessPointManager> provider7, Provider<FilesFoldersDatabaseManager> provider8, Provider<IntentHelper> provider9, Provider<OpenFileTaskFactory> provider10, Provider<UploadController> provider11, Provider<OfficeAppResolver> provider12, Provider<OpenWopiTaskFactory> provider13, Provider<CoroutineDispatcher> provider14, Provider<CoroutineDispatcher> provider15, Provider<ApiHelper> provider16, Provider<DecryptedFileWatcher> provider17, Provider<MixPanelManager> provider18) {
    this.providerModule = providerModule;
    this.provider = provider;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
    this.provider7 = provider7;
    this.provider8 = provider8;
    this.provider9 = provider9;
    this.provider10 = provider10;
    this.provider11 = provider11;
    this.provider12 = provider12;
    this.provider13 = provider13;
    this.provider14 = provider14;
    this.provider15 = provider15;
    this.provider16 = provider16;
    this.provider17 = provider17;
    this.provider18 = provider18;
  }

  @Override
  public FileOpenHelperFactory get() {
    // Each call runs the module method afresh and returns what it builds on that call. No provider
    // is called here.
    return provideActivityHelper(providerModule, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18);
  }

  /**
   * Static equivalent of the constructor. It takes the same nineteen arguments in the same order
   * and must change in step with it.
   */
  public static FileOpenHelperFactoryFactory create(ProviderModule providerModule, Provider<Context> provider, Provider<PasscodeLock> provider2, Provider<MdmManager> provider3, Provider<Lifecycle> provider4, Provider<PolicyManager> provider5, Provider<EndpointManager> provider6, Provider<AccessPointManager> provider7, Provider<FilesFoldersDatabaseManager> provider8, Provider<IntentHelper> provider9, Provider<OpenFileTaskFactory> provider10, Provider<UploadController> provider11, Provider<OfficeAppResolver> provider12, Provider<OpenWopiTaskFactory> provider13, Provider<CoroutineDispatcher> provider14, Provider<CoroutineDispatcher> provider15, Provider<ApiHelper> provider16, Provider<DecryptedFileWatcher> provider17, Provider<MixPanelManager> provider18) {
    return new FileOpenHelperFactoryFactory(providerModule, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18);
  }

    /**
     * Can be called without a factory instance. The providers reach provideFileOpenHelper in the
     * order received. If it returns null, checkNotNull throws a NullPointerException with the
     * message below rather than returning.
     */
    public static FileOpenHelperFactory provideActivityHelper(ProviderModule providerModule, Provider<Context> provider, Provider<PasscodeLock> provider2, Provider<MdmManager> provider3, Provider<Lifecycle> provider4, Provider<PolicyManager> provider5, Provider<EndpointManager> provider6, Provider<AccessPointManager> provider7, Provider<FilesFoldersDatabaseManager> provider8, Provider<IntentHelper> provider9, Provider<OpenFileTaskFactory> provider10, Provider<UploadController> provider11, Provider<OfficeAppResolver> provider12, Provider<OpenWopiTaskFactory> provider13, Provider<CoroutineDispatcher> provider14, Provider<CoroutineDispatcher> provider15, Provider<ApiHelper> provider16, Provider<DecryptedFileWatcher> provider17, Provider<MixPanelManager> provider18) {
        FileOpenHelperFactory helperFactory = providerModule.provideFileOpenHelper(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18);
        Preconditions.checkNotNull(helperFactory, "Cannot return null from a non-@Nullable @Provides method");
        return (FileOpenHelperFactory) helperFactory;
    }
}
