/*
 * Supplies a SelectFileHelperFactory for injection by handing 11 providers, unresolved, to
 * ProviderModule.provideSelectFileHelper through the static provideDataHelper. That method throws
 * NullPointerException if the module returns null. Since get() calls none of the providers,
 * obtaining the SelectFileHelperFactory creates none of its dependencies. Nothing is cached, so
 * each get() asks the module again.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.SelectFileHelperFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.CreateFolderTaskFactory;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.ExternalStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SelectFileHelperFactoryFactory implements Factory<SelectFileHelperFactory> {
  /**
   * The only field whose method is called; the 11 providers are just forwarded.
   */
  private final ProviderModule module;
  /**
   * provider supplies the PasscodeLock, the first module argument; the numbered names carry no
   * type, so the generic parameter is the guide.
   */
  private final Provider<PasscodeLock> provider;
  /**
   * provider2 through provider5 supply IntentHelper, MdmManager, ExternalStorage and
   * DataViewHelper, arguments two to five.
   */
  private final Provider<IntentHelper> provider2;
  private final Provider<MdmManager> provider3;
  private final Provider<ExternalStorage> provider4;
  private final Provider<DataViewHelper> provider5;
  /**
   * provider6 to provider8 supply EndpointManager, AccessPointManager and
   * FilesFoldersDatabaseManager, arguments six to eight.
   */
  private final Provider<EndpointManager> provider6;
  private final Provider<AccessPointManager> provider7;
  private final Provider<FilesFoldersDatabaseManager> provider8;
  /**
   * provider9 to provider11 supply CreateFolderTaskFactory, SyncPresenterFactory and
   * UploadController, the last three arguments.
   */
  private final Provider<CreateFolderTaskFactory> provider9;
  private final Provider<SyncPresenterFactory> provider10;
  private final Provider<UploadController> provider11;

  /**
   * Stores the module and 11 providers unchanged. The numeric suffix of each parameter is its
   * position in the module call, so provider7 is the seventh argument.
   */
  public SelectFileHelperFactoryFactory(ProviderModule module, Provider<PasscodeLock> provider, Provider<IntentHelper> provider2, Provider<MdmManager> provider3, Provider<ExternalStorage> provider4, Provider<DataViewHelper> provider5, Provider<EndpointManager> provider6, Provider<AccessPointManager> provider7, Provider<FilesFoldersDatabaseManager> provider8, Provider<CreateFolderTaskFactory> provider9, Provider<SyncPresenterFactory> provider10, Provider<UploadController> provider11) {
    this.module = module;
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
  }

  @Override
  public SelectFileHelperFactory get() {
    // Passes the fields in suffix order and calls no get(), so a provider that would fail is not
    // noticed until the built SelectFileHelperFactory uses it.
    return provideDataHelper(module, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11);
  }

  /**
   * Takes the same 12 arguments as the constructor and forwards them unchanged.
   */
  public static SelectFileHelperFactoryFactory create(ProviderModule module, Provider<PasscodeLock> provider, Provider<IntentHelper> provider2, Provider<MdmManager> provider3, Provider<ExternalStorage> provider4, Provider<DataViewHelper> provider5, Provider<EndpointManager> provider6, Provider<AccessPointManager> provider7, Provider<FilesFoldersDatabaseManager> provider8, Provider<CreateFolderTaskFactory> provider9, Provider<SyncPresenterFactory> provider10, Provider<UploadController> provider11) {
    return new SelectFileHelperFactoryFactory(module, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11);
  }

    /**
     * Takes providers, not values, so it can be called before any of the 11 dependencies exists.
     */
    public static SelectFileHelperFactory provideDataHelper(ProviderModule module, Provider<PasscodeLock> provider, Provider<IntentHelper> provider2, Provider<MdmManager> provider3, Provider<ExternalStorage> provider4, Provider<DataViewHelper> provider5, Provider<EndpointManager> provider6, Provider<AccessPointManager> provider7, Provider<FilesFoldersDatabaseManager> provider8, Provider<CreateFolderTaskFactory> provider9, Provider<SyncPresenterFactory> provider10, Provider<UploadController> provider11) {
        SelectFileHelperFactory selectFileHelperFactory = module.provideSelectFileHelper(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11);
        Preconditions.checkNotNull(selectFileHelperFactory, "Cannot return null from a non-@Nullable @Provides method");
        return selectFileHelperFactory;
    }
}
