/*
 * Wires a SignUpViewModel together through the view-model module as a Dagger Factory. get()
 * resolves six providers left to right: Context, EndpointManager, GlobalApplicationSettings,
 * ApiHelper, SignUpTaskFactory, then CoroutineDispatcher. It passes them with the module to the
 * static method, which calls the module and throws NullPointerException if the module returns
 * null. Nothing is cached, so each get() repeats the whole sequence.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.activities.login.SignUpViewModel;
import com.fenbeza.android.activities.tasks.SignUpTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds a SignUpViewModel via ViewModelModule.provideSignUpViewModel. SignUpTaskFactory is the
 * type SignUpTaskFactoryFactory provides.
 */
public final class SignUpViewModelFactory implements Factory<SignUpViewModel> {
  private final ViewModelModule viewModelModule;
  private final Provider<Context> contextProvider;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<GlobalApplicationSettings> globalApplicationSettingsProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  private final Provider<SignUpTaskFactory> signUpTaskFactoryProvider;
  /**
   * Resolved in get() and passed on as a plain CoroutineDispatcher. SignUpTaskFactoryFactory, by
   * contrast, passes its dispatcher Provider to the module unresolved.
   */
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  /**
   * Stores all six providers without resolving or checking them. A null provider shows up only as
   * a NullPointerException at the first get().
   */
  public SignUpViewModelFactory(ViewModelModule viewModelModule, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<GlobalApplicationSettings> globalApplicationSettingsProvider, Provider<ApiHelper> apiHelperProvider, Provider<SignUpTaskFactory> signUpTaskFactoryProvider, Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.viewModelModule = viewModelModule;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.globalApplicationSettingsProvider = globalApplicationSettingsProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.signUpTaskFactoryProvider = signUpTaskFactoryProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public SignUpViewModel get() {
    // A throw from any provider stops resolution there. For example, if the ApiHelper provider
    // throws, the SignUpTaskFactory and dispatcher providers are never asked and the module is not
    // reached.
    return createSignUpViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), globalApplicationSettingsProvider.get(), apiHelperProvider.get(), signUpTaskFactoryProvider.get(), coroutineDispatcherProvider.get());
  }

  public static SignUpViewModelFactory create(ViewModelModule viewModelModule, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<GlobalApplicationSettings> globalApplicationSettingsProvider, Provider<ApiHelper> apiHelperProvider, Provider<SignUpTaskFactory> signUpTaskFactoryProvider, Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new SignUpViewModelFactory(viewModelModule, contextProvider, endpointManagerProvider, globalApplicationSettingsProvider, apiHelperProvider, signUpTaskFactoryProvider, coroutineDispatcherProvider);
  }

    public static SignUpViewModel createSignUpViewModel(ViewModelModule viewModelModule, Context context, EndpointManager endpointManager, GlobalApplicationSettings globalApplicationSettings, ApiHelper apiHelper, SignUpTaskFactory signUpTaskFactory, CoroutineDispatcher coroutineDispatcher) {
        // This static method is named createSignUpViewModel, while the module method it calls is
        // provideSignUpViewModel. The arguments keep the order of the static method's own
        // parameters.
        SignUpViewModel provideSignUpViewModel = viewModelModule.provideSignUpViewModel(context, endpointManager, globalApplicationSettings, apiHelper, signUpTaskFactory, coroutineDispatcher);
        Preconditions.checkNotNull(provideSignUpViewModel, "Cannot return null from a non-@Nullable @Provides method");
        return provideSignUpViewModel;
    }
}
