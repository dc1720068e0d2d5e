/*
 * Supplies IntentHelper by resolving eleven dependencies and passing them to
 * AppModule.provideIntentHelper. The constructor and create only store the module and providers;
 * get() calls every provider, in declaration order, on each request and forwards the values to the
 * static provideIntentHelper, which calls the module and rejects a null result. Because values,
 * not providers, reach the module, all eleven dependencies exist before the IntentHelper is built.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.ActivityChooser;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.sync.upload.source.FileSourceResolver;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.ExternalStorage;
import com.fenbeza.android.utils.FileUriHelper;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.SdkLevel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntentHelperFactory implements Factory<IntentHelper> {
   /**
    * The module instance whose provideIntentHelper builds each result; every get() call uses this
    * same object.
    */
   private final AppModule module;
   private final Provider<Context> contextProvider;
   /**
    * Names do not follow types: utilsProvider yields ExternalStorage, settingsProvider MdmManager,
    * prefsProvider SdkLevel, networkProvider FileUriHelper, helperProvider ActivityChooser,
    * sourceProvider FileSourceResolver and appStateProvider Clock.
    */
   private final Provider<ExternalStorage> utilsProvider;
   private final Provider<EndpointManager> endpointManagerProvider;
   private final Provider<MdmManager> settingsProvider;
   private final Provider<SdkLevel> prefsProvider;
   private final Provider<MixPanelManager> mixPanelProvider;
   private final Provider<FileUriHelper> networkProvider;
   private final Provider<ActivityChooser> helperProvider;
   private final Provider<FileSourceResolver> sourceProvider;
   private final Provider<Clock> appStateProvider;
   private final Provider<ActivityFinisher> finisherProvider;

   /**
    * Parameter order here is the order in which get() later passes the resolved values on; a new
    * dependency must go in the same position in this constructor, create, get() and
    * provideIntentHelper.
    */
   public IntentHelperFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<ExternalStorage> utilsProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<MdmManager> settingsProvider,
      Provider<SdkLevel> prefsProvider,
      Provider<MixPanelManager> mixPanelProvider,
      Provider<FileUriHelper> networkProvider,
      Provider<ActivityChooser> helperProvider,
      Provider<FileSourceResolver> sourceProvider,
      Provider<Clock> appStateProvider,
      Provider<ActivityFinisher> finisherProvider
   ) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.utilsProvider = utilsProvider;
      this.endpointManagerProvider = endpointManagerProvider;
      this.settingsProvider = settingsProvider;
      this.prefsProvider = prefsProvider;
      this.mixPanelProvider = mixPanelProvider;
      this.networkProvider = networkProvider;
      this.helperProvider = helperProvider;
      this.sourceProvider = sourceProvider;
      this.appStateProvider = appStateProvider;
      this.finisherProvider = finisherProvider;
   }

   /**
    * Same as calling the constructor with these arguments; no provider is invoked.
    */
   public static IntentHelperFactory create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<ExternalStorage> utilsProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<MdmManager> settingsProvider,
      Provider<SdkLevel> prefsProvider,
      Provider<MixPanelManager> mixPanelProvider,
      Provider<FileUriHelper> networkProvider,
      Provider<ActivityChooser> helperProvider,
      Provider<FileSourceResolver> sourceProvider,
      Provider<Clock> appStateProvider,
      Provider<ActivityFinisher> finisherProvider
   ) {
      return new IntentHelperFactory(module, contextProvider, utilsProvider, endpointManagerProvider, settingsProvider, prefsProvider, mixPanelProvider, networkProvider, helperProvider, sourceProvider, appStateProvider, finisherProvider);
   }

   /**
    * Takes already-resolved instances and can be called without a factory instance. All eleven
    * types differ, so a swapped argument against provideIntentHelper fails to compile. A null
    * result throws NullPointerException.
    */
   public static IntentHelper provideIntentHelper(
      AppModule module,
      Context context,
      ExternalStorage externalStorage,
      EndpointManager endpointManager,
      MdmManager mdmManager,
      SdkLevel sdkLevel,
      MixPanelManager mixPanelManager,
      FileUriHelper fileUriHelper,
      ActivityChooser activityChooser,
      FileSourceResolver fileSourceResolver,
      Clock clock,
      ActivityFinisher activityFinisher
   ) {
      return (IntentHelper)Preconditions.checkNotNull(
         module.provideIntentHelper(context, externalStorage, endpointManager, mdmManager, sdkLevel, mixPanelManager, fileUriHelper, activityChooser, fileSourceResolver, clock, activityFinisher),
         "Cannot return null from a non-@Nullable @Provides method"
      );
   }

   @Override
   public IntentHelper get() {
      // Java evaluates these arguments left to right, so the providers are called in this order;
      // if one throws, the later ones are not called and the module is never reached. Each call
      // fetches fresh values and a new module result unless the providers or the module reuse
      // instances. Example: a contextProvider that throws leaves the other ten providers
      // untouched.
      return provideIntentHelper(
         this.module,
         this.contextProvider.get(),
         this.utilsProvider.get(),
         this.endpointManagerProvider.get(),
         this.settingsProvider.get(),
         this.prefsProvider.get(),
         this.mixPanelProvider.get(),
         this.networkProvider.get(),
         this.helperProvider.get(),
         this.sourceProvider.get(),
         this.appStateProvider.get(),
         this.finisherProvider.get()
      );
   }
}
