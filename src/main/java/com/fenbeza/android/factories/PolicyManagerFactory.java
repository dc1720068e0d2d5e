/*
 * Supplies PolicyManager from AppModule.providePolicyManager using seven dependencies. Five of
 * them are resolved on each get() call and passed as values, while the
 * SwitchSyncpointStorageTypeTaskFactory and SyncConditionManager providers are wrapped in Lazy
 * handles, so the module receives a way to obtain those two later. The constructor and create only
 * store references; all resolution happens in get(), which then routes through the static
 * providePolicyManager.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.SwitchSyncpointStorageTypeTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PolicyManagerFactory implements Factory<PolicyManager> {
   /**
    * The module that builds each PolicyManager; held for the factory's lifetime and used on every
    * get().
    */
   private final AppModule module;
   private final Provider<EndpointManager> endpointManagerProvider;
   /**
    * Names do not follow types. fileSystemProvider yields VfsStorageManager, settingsProvider
    * MdmManager, authProvider SynchronizationSettings, and webApiProvider
    * FenbezaAccessProvider.
    */
   private final Provider<VfsStorageManager> fileSystemProvider;
   private final Provider<MdmManager> settingsProvider;
   /**
    * Unlike the other providers, taskProvider and syncProvider are not invoked inside get(); an
    * exception they throw therefore surfaces later, at Lazy.get(), not when the factory builds the
    * PolicyManager.
    */
   private final Provider<SwitchSyncpointStorageTypeTaskFactory> taskProvider;
   private final Provider<SyncConditionManager> syncProvider;
   private final Provider<SynchronizationSettings> authProvider;
   /**
    * Like the endpoint, storage, MDM and settings providers, this one is called directly in get(),
    * so these five values exist before the module runs.
    */
   private final Provider<FenbezaAccessProvider> webApiProvider;

   /**
    * Stores references without calling any provider or checking for null; every Provider type
    * argument here is distinct, so a misplaced argument fails to compile.
    */
   public PolicyManagerFactory(
      AppModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<VfsStorageManager> fileSystemProvider,
      Provider<MdmManager> settingsProvider,
      Provider<SwitchSyncpointStorageTypeTaskFactory> taskProvider,
      Provider<SyncConditionManager> syncProvider,
      Provider<SynchronizationSettings> authProvider,
      Provider<FenbezaAccessProvider> webApiProvider
   ) {
      this.module = module;
      this.endpointManagerProvider = endpointManagerProvider;
      this.fileSystemProvider = fileSystemProvider;
      this.settingsProvider = settingsProvider;
      this.taskProvider = taskProvider;
      this.syncProvider = syncProvider;
      this.authProvider = authProvider;
      this.webApiProvider = webApiProvider;
   }

   /**
    * Same as the constructor; no dependency is resolved.
    */
   public static PolicyManagerFactory create(
      AppModule module,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<VfsStorageManager> fileSystemProvider,
      Provider<MdmManager> settingsProvider,
      Provider<SwitchSyncpointStorageTypeTaskFactory> taskProvider,
      Provider<SyncConditionManager> syncProvider,
      Provider<SynchronizationSettings> authProvider,
      Provider<FenbezaAccessProvider> webApiProvider
   ) {
      return new PolicyManagerFactory(module, endpointManagerProvider, fileSystemProvider, settingsProvider, taskProvider, syncProvider, authProvider, webApiProvider);
   }

   /**
    * Argument order must match AppModule.providePolicyManager. The Lazy parameters differ in their type
    * argument, so swapping them fails to compile. A null result throws NullPointerException.
    */
   public static PolicyManager providePolicyManager(
      AppModule module,
      EndpointManager endpointManager,
      VfsStorageManager vfsStorageManager,
      MdmManager mdmManager,
      Lazy<SwitchSyncpointStorageTypeTaskFactory> accessPointTaskFactory,
      Lazy<SyncConditionManager> syncConditionManager,
      SynchronizationSettings synchronizationSettings,
      FenbezaAccessProvider fenbezaAccessProvider
   ) {
      // An exception from the module propagates unchanged; only a null return is converted into a
      // NullPointerException.
      return (PolicyManager)Preconditions.checkNotNull(
         module.providePolicyManager(endpointManager, vfsStorageManager, mdmManager, accessPointTaskFactory, syncConditionManager, synchronizationSettings, fenbezaAccessProvider), "Cannot return null from a non-@Nullable @Provides method"
      );
   }

   /**
    * The five direct providers are called left to right as arguments are evaluated, so a throwing
    * endpoint provider stops creation before the VFS storage provider runs.
    */
   @Override
   public PolicyManager get() {
      // DoubleCheck.lazy delays creating SwitchSyncpointStorageTypeTaskFactory and SyncConditionManager until
      // PolicyManager first calls Lazy.get(), and then keeps that instance. A new Lazy is made on
      // each get(), so that caching holds only within one PolicyManager. Two PolicyManagers may
      // see different instances unless the providers themselves reuse one.
      return providePolicyManager(
         this.module,
         this.endpointManagerProvider.get(),
         this.fileSystemProvider.get(),
         this.settingsProvider.get(),
         DoubleCheck.lazy(this.taskProvider),
         DoubleCheck.lazy(this.syncProvider),
         this.authProvider.get(),
         this.webApiProvider.get()
      );
   }
}
