/*
 * Supplies PolicyRefresher from AppModule.providePolicyRefresher, feeding it a Context,
 * EndpointManager, PolicyManager, WipeMaker, SyncConditionManager, PushRegistration and
 * CoroutineDispatcher. The constructor and create only store the module and seven providers. Each
 * get() resolves all seven in parameter order and passes the values through the static
 * providePolicyRefresher, the one place where the module is called and a null result rejected.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.policy.PolicyRefresher;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.utils.WipeMaker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class PolicyRefresherFactory implements Factory<PolicyRefresher> {
   /**
    * Shared by every get(); the factory holds no other state, so nothing about earlier refreshers
    * is remembered.
    */
   private final AppModule module;
   private final Provider<Context> contextProvider;
   private final Provider<EndpointManager> endpointManagerProvider;
   private final Provider<PolicyManager> policyProvider;
   private final Provider<WipeMaker> wipeMakerProvider;
   private final Provider<SyncConditionManager> syncProvider;
   private final Provider<PushRegistration> pushProvider;
   /**
    * Whatever dispatcher this provider yields is handed on unchanged; the factory does not choose
    * or switch threads itself.
    */
   private final Provider<CoroutineDispatcher> dispatcherProvider;

   /**
    * Only assigns fields; no provider is called here, so building the factory cannot fail on a
    * dependency.
    */
   public PolicyRefresherFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<PolicyManager> policyProvider,
      Provider<WipeMaker> wipeMakerProvider,
      Provider<SyncConditionManager> syncProvider,
      Provider<PushRegistration> pushProvider,
      Provider<CoroutineDispatcher> dispatcherProvider
   ) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.endpointManagerProvider = endpointManagerProvider;
      this.policyProvider = policyProvider;
      this.wipeMakerProvider = wipeMakerProvider;
      this.syncProvider = syncProvider;
      this.pushProvider = pushProvider;
      this.dispatcherProvider = dispatcherProvider;
   }

   /**
    * Equivalent to the constructor, with the same argument order.
    */
   public static PolicyRefresherFactory create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<PolicyManager> policyProvider,
      Provider<WipeMaker> wipeMakerProvider,
      Provider<SyncConditionManager> syncProvider,
      Provider<PushRegistration> pushProvider,
      Provider<CoroutineDispatcher> dispatcherProvider
   ) {
      return new PolicyRefresherFactory(module, contextProvider, endpointManagerProvider, policyProvider, wipeMakerProvider, syncProvider, pushProvider, dispatcherProvider);
   }

   /**
    * Callable with resolved instances and no factory; the module's own exceptions pass through,
    * while a null return becomes a NullPointerException with the message shown.
    */
   public static PolicyRefresher providePolicyRefresher(
      AppModule module,
      Context context,
      EndpointManager endpointManager,
      PolicyManager policyManager,
      WipeMaker wipeMaker,
      SyncConditionManager syncConditionManager,
      PushRegistration pushRegistration,
      CoroutineDispatcher dispatcher
   ) {
      return (PolicyRefresher)Preconditions.checkNotNull(
         module.providePolicyRefresher(context, endpointManager, policyManager, wipeMaker, syncConditionManager, pushRegistration, dispatcher), "Cannot return null from a non-@Nullable @Provides method"
      );
   }

   /**
    * Context is fetched first and the dispatcher last; a provider that blocks delays every one
    * after it.
    */
   @Override
   public PolicyRefresher get() {
      // policyProvider.get() runs on every call. If that provider is an unscoped PolicyManagerFactory,
      // each refresher gets its own PolicyManager rather than a shared one. A throwing provider
      // stops creation before the module is called.
      return providePolicyRefresher(
         this.module,
         this.contextProvider.get(),
         this.endpointManagerProvider.get(),
         this.policyProvider.get(),
         this.wipeMakerProvider.get(),
         this.syncProvider.get(),
         this.pushProvider.get(),
         this.dispatcherProvider.get()
      );
   }
}
