/*
 * Supplies a SendFeedbackTaskFactory by passing nine Provider handles directly to
 * ProviderModule.provideSendFeedbackTaskFactory. The handles are for log history, the multipart
 * entity and part factories, the endpoint and MDM managers, device info, an HTTP client provider
 * and a coroutine dispatcher. get() resolves none of them, so building the task factory constructs
 * none of those collaborators; the module's result decides when each is requested. The constructor
 * and create only store the handles, and the static provide method null-checks what the module
 * returns.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.log.LogHistory;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.utils.DeviceInfo;
import com.fenbeza.android.utils.SystemHttpClientProvider;
import com.fenbeza.android.utils.feedback.SendFeedbackTaskFactory;
import com.fenbeza.android.webapi.requests.multipart.InputStreamPartFactory;
import com.fenbeza.android.webapi.requests.multipart.MultipartEntityFactory;
import com.fenbeza.android.webapi.requests.multipart.StringPartFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SendFeedbackTaskFactoryFactory implements Factory<SendFeedbackTaskFactory> {
  /**
   * Named instance rather than module, but it is the ProviderModule whose method runs on every
   * get() call.
   */
  private final ProviderModule instance;
  private final Provider<LogHistory> logHistoryProvider;
  private final Provider<MultipartEntityFactory> multipartEntityFactoryProvider;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<MdmManager> mdmManagerProvider;
  private final Provider<StringPartFactory> stringPartFactoryProvider;
  /**
   * Any Provider of InputStreamPartFactory fits here; InputStreamPartFactoryProvider in this
   * package is one Factory of that type.
   */
  private final Provider<InputStreamPartFactory> inputStreamPartFactoryProvider;
  private final Provider<DeviceInfo> deviceInfoProvider;
  /**
   * The element type is itself SystemHttpClientProvider. Reaching a client takes two steps: get()
   * on this handle, then a call on the object it returns.
   */
  private final Provider<SystemHttpClientProvider> systemHttpClientProvider;
  /**
   * A kotlinx.coroutines CoroutineDispatcher handed over as a Provider. The dispatcher is
   * therefore not resolved during get() but whenever the module's result asks for it.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public SendFeedbackTaskFactoryFactory(ProviderModule instance, Provider<LogHistory> logHistoryProvider, Provider<MultipartEntityFactory> multipartEntityFactoryProvider, Provider<EndpointManager> endpointManagerProvider, Provider<MdmManager> mdmManagerProvider, Provider<StringPartFactory> stringPartFactoryProvider, Provider<InputStreamPartFactory> inputStreamPartFactoryProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<SystemHttpClientProvider> systemHttpClientProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.instance = instance;
    this.logHistoryProvider = logHistoryProvider;
    this.multipartEntityFactoryProvider = multipartEntityFactoryProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.mdmManagerProvider = mdmManagerProvider;
    this.stringPartFactoryProvider = stringPartFactoryProvider;
    this.inputStreamPartFactoryProvider = inputStreamPartFactoryProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.systemHttpClientProvider = systemHttpClientProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SendFeedbackTaskFactory get() {
    // Each of the nine handles has a distinct type, so swapping two of them fails to compile. Each
    // call asks the module anew, and the result is not cached here.
    return provideSendFeedbackTaskFactory(instance, logHistoryProvider, multipartEntityFactoryProvider, endpointManagerProvider, mdmManagerProvider, stringPartFactoryProvider, inputStreamPartFactoryProvider, deviceInfoProvider, systemHttpClientProvider, dispatcherProvider);
  }

  public static SendFeedbackTaskFactoryFactory create(ProviderModule instance, Provider<LogHistory> logHistoryProvider, Provider<MultipartEntityFactory> multipartEntityFactoryProvider, Provider<EndpointManager> endpointManagerProvider, Provider<MdmManager> mdmManagerProvider, Provider<StringPartFactory> stringPartFactoryProvider, Provider<InputStreamPartFactory> inputStreamPartFactoryProvider, Provider<DeviceInfo> deviceInfoProvider, Provider<SystemHttpClientProvider> systemHttpClientProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new SendFeedbackTaskFactoryFactory(instance, logHistoryProvider, multipartEntityFactoryProvider, endpointManagerProvider, mdmManagerProvider, stringPartFactoryProvider, inputStreamPartFactoryProvider, deviceInfoProvider, systemHttpClientProvider, dispatcherProvider);
  }

    public static SendFeedbackTaskFactory provideSendFeedbackTaskFactory(ProviderModule instance,
                                                                 Provider<LogHistory> logHistoryProvider,
                                                                 Provider<MultipartEntityFactory> multipartEntityFactoryProvider,
                                                                 Provider<EndpointManager> endpointManagerProvider,
                                                                 Provider<MdmManager> mdmManagerProvider,
                                                                 Provider<StringPartFactory> stringPartFactoryProvider,
                                                                 Provider<InputStreamPartFactory> inputStreamPartFactoryProvider,
                                                                 Provider<DeviceInfo> deviceInfoProvider,
                                                                 Provider<SystemHttpClientProvider> systemHttpClientProvider,
                                                                 Provider<CoroutineDispatcher> dispatcherProvider) {
        // A null result from the module becomes a NullPointerException with this message instead
        // of reaching the caller.
        return Preconditions.checkNotNull(instance.provideSendFeedbackTaskFactory(logHistoryProvider, multipartEntityFactoryProvider, endpointManagerProvider, mdmManagerProvider, stringPartFactoryProvider, inputStreamPartFactoryProvider, deviceInfoProvider, systemHttpClientProvider, dispatcherProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
