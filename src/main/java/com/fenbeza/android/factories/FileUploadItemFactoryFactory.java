/*
 * Builds the FileUploadItemFactory binding from a ProviderModule and five dependency providers
 * held in final fields. get() forwards the stored fields to the static
 * provideFileUploadItemFactory, the single place that calls the module and checks its result for
 * null.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.upload.factory.FileUploadItemFactory;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FileUploadItemFactory. Like FileLoaderFactoryFactory, it passes Provider objects, so the
 * module controls when each dependency is created.
 */
public final class FileUploadItemFactoryFactory implements Factory<FileUploadItemFactory> {
   private final ProviderModule module;
   private final Provider<Context> contextProvider;
   /**
    * Names do not follow types: fileProvider yields AccessPointManager, helperProvider
    * SvaAuthIntentFactory and webHelperProvider ApiHelper.
    */
   private final Provider<AccessPointManager> fileProvider;
   private final Provider<EndpointManager> endpointManagerProvider;
   private final Provider<SvaAuthIntentFactory> helperProvider;
   private final Provider<ApiHelper> webHelperProvider;

   /**
    * Only stores the six references; none is called or null-checked here, so creating the factory
    * builds no dependency.
    */
   public FileUploadItemFactoryFactory(
      ProviderModule module,
      Provider<Context> contextProvider,
      Provider<AccessPointManager> fileProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<SvaAuthIntentFactory> helperProvider,
      Provider<ApiHelper> webHelperProvider
   ) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.fileProvider = fileProvider;
      this.endpointManagerProvider = endpointManagerProvider;
      this.helperProvider = helperProvider;
      this.webHelperProvider = webHelperProvider;
   }

   public static FileUploadItemFactoryFactory create(
      ProviderModule module,
      Provider<Context> contextProvider,
      Provider<AccessPointManager> fileProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<SvaAuthIntentFactory> helperProvider,
      Provider<ApiHelper> webHelperProvider
   ) {
      return new FileUploadItemFactoryFactory(module, contextProvider, fileProvider, endpointManagerProvider, helperProvider, webHelperProvider);
   }

   public static FileUploadItemFactory provideFileUploadItemFactory(
      ProviderModule module,
      Provider<Context> contextProvider,
      Provider<AccessPointManager> fileProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<SvaAuthIntentFactory> helperProvider,
      Provider<ApiHelper> webHelperProvider
   ) {
      // The module gets the Provider objects in the order context, access point, endpoint, auth
      // intent, API helper; their type arguments all differ, so a misordered call fails to
      // compile. A null result becomes a NullPointerException carrying the message shown.
      return (FileUploadItemFactory)Preconditions.checkNotNull(
         module.provideFileUploadItemFactory(contextProvider, fileProvider, endpointManagerProvider, helperProvider, webHelperProvider), "Cannot return null from a non-@Nullable @Provides method"
      );
   }

   @Override
   public FileUploadItemFactory get() {
      // No instance is cached here; every call reaches the module again, and an exception from it
      // propagates to the caller unchanged.
      return provideFileUploadItemFactory(
         this.module, this.contextProvider, this.fileProvider, this.endpointManagerProvider, this.helperProvider, this.webHelperProvider
      );
   }
}
