/*
 * Holds a provider for each collaborator a SendFeedbackTask needs. On every createTask call it
 * pulls one value from each provider and passes them, with the user's feedback details, into a new
 * task. Callers supply only the feedback data, and whether tasks share collaborator instances
 * depends on what each provider returns.
 */
package com.fenbeza.android.utils.feedback;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.log.LogHistory;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.utils.DeviceInfo;
import com.fenbeza.android.utils.SystemHttpClientProvider;
import com.fenbeza.android.webapi.requests.multipart.InputStreamPartFactory;
import com.fenbeza.android.webapi.requests.multipart.MultipartEntityFactory;
import com.fenbeza.android.webapi.requests.multipart.StringPartFactory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Creates tasks that send feedback
 */

public final class SendFeedbackTaskFactory {
    private final Provider<LogHistory> loggerProvider;
    private final Provider<EndpointManager> endpointManagerProvider;
    /**
     * Supplies the MdmManager despite the field name.
     */
    private final Provider<MdmManager> settingsProvider;
    private final Provider<MultipartEntityFactory> multipartEntityFactoryProvider;
    private final Provider<StringPartFactory> stringPartFactoryProvider;
    private final Provider<InputStreamPartFactory> inputStreamPartFactoryProvider;
    /**
     * Supplies DeviceInfo; utilityProvider below supplies SystemHttpClientProvider.
     */
    private final Provider<DeviceInfo> preferencesProvider;
    private final Provider<SystemHttpClientProvider> utilityProvider;
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    /**
     * Only stores the providers; none is called until createTask, so construction does no work on
     * the collaborators.
     */
    public SendFeedbackTaskFactory(Provider<LogHistory> loggerProvider,
                                   Provider<EndpointManager> endpointManagerProvider,
                                   Provider<MdmManager> settingsProvider,
                                   Provider<MultipartEntityFactory> multipartEntityFactoryProvider,
                                   Provider<StringPartFactory> stringPartFactoryProvider,
                                   Provider<InputStreamPartFactory> inputStreamPartFactoryProvider,
                                   Provider<DeviceInfo> preferencesProvider,
                                   Provider<SystemHttpClientProvider> utilityProvider,
                                   Provider<CoroutineDispatcher> dispatcherProvider) {
        this.loggerProvider = loggerProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.settingsProvider = settingsProvider;
        this.multipartEntityFactoryProvider = multipartEntityFactoryProvider;
        this.stringPartFactoryProvider = stringPartFactoryProvider;
        this.inputStreamPartFactoryProvider = inputStreamPartFactoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.utilityProvider = utilityProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * Creates new task
     */
    public SendFeedbackTask createTask(
            String type,
            String message,
            String name,
            String email,
            int emailId,
            String accountName,
            boolean sendLogs) {
        // Arguments are positional: type, message, name, email and accountName are all strings, so
        // swapping two of them compiles but sends the wrong values. Providers are resolved here,
        // once per task, in the order the SendFeedbackTask constructor expects.
        return new SendFeedbackTask(type, message, name, email, emailId, accountName, sendLogs,
                loggerProvider.get(), endpointManagerProvider.get(), settingsProvider.get(),
                multipartEntityFactoryProvider.get(), stringPartFactoryProvider.get(), inputStreamPartFactoryProvider.get(),
                                    preferencesProvider.get(), utilityProvider.get(), dispatcherProvider.get()
        );
    }
}
