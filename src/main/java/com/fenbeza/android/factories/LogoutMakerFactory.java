/*
 * Builds a LogoutMaker by resolving a Context, the logout, connectivity, endpoint and
 * authentication managers, loading and upload item factories, job scheduling, push registration,
 * an intent helper, company users, insights, the sync and queue service handlers, an icon loader
 * and two coroutine dispatchers. All of them are handed to AppModule.provideLogoutMaker. The
 * constructor and create only store providers; get() does all the resolving. The static
 * provideLogoutMaker then makes the module call and turns a null result into an exception, so
 * callers either get an object or a NullPointerException.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.imageloader.FileIconLoader;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.jobs.JobScheduler;
import com.fenbeza.android.loader.item.LoadingItemFactory;
import com.fenbeza.android.download.ran.interfaces.RanLoadingItemFactory;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.sync.ActionsQueueServiceManager;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.uploader.factory.UploadItemFactory;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Factory for LogoutMaker, built through AppModule.provideLogoutMaker. Unlike ActionsQueueFactory
 * and DocProviderUtilsFactory, it defers nothing: all nineteen dependencies are resolved on every get()
 * call.
 */
public final class LogoutMakerFactory implements dagger.internal.Factory<LogoutMaker> {
    /**
     * The module receiving the nineteen resolved values; provideLogoutMaker is the only module
     * method this class calls, and it is called again on each get().
     */
    private final AppModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<LogoutManager> logoutProvider;
    /**
     * Holds an OnlineStateManager, which is passed to the module in the slot named settings.
     */
    private final javax.inject.Provider<OnlineStateManager> settingsProvider;
    private final javax.inject.Provider<EndpointManager> endpointManagerProvider;
    private final javax.inject.Provider<AuthenticationManager> authenticationManagerProvider;
    /**
     * Holds a LoadingItemFactory; go by the declared type rather than the name when matching it
     * against the module's parameter list.
     */
    private final javax.inject.Provider<LoadingItemFactory> authProvider;
    private final javax.inject.Provider<RanLoadingItemFactory> sessionProvider;
    /**
     * uploadProvider and uploaderProvider share the type UploadItemFactory, so exchanging them in
     * any argument list still compiles. Each is called separately in get(), and whether both yield
     * the same object depends on how each provider was bound.
     */
    private final javax.inject.Provider<UploadItemFactory> uploadProvider;
    private final javax.inject.Provider<UploadItemFactory> uploaderProvider;
    private final javax.inject.Provider<JobScheduler> jobsProvider;
    private final javax.inject.Provider<PushRegistration> pushProvider;
    private final javax.inject.Provider<IntentHelper> helperProvider;
    private final javax.inject.Provider<CompanyUsersManager> companyUsersProvider;
    private final javax.inject.Provider<InsightsService> insightsServiceProvider;
    private final javax.inject.Provider<SynchronizationServiceHandler> syncServiceHandlerProvider;
    private final javax.inject.Provider<ActionsQueueServiceManager> queueServiceManagerProvider;
    private final javax.inject.Provider<FileIconLoader> imageLoaderProvider;
    /**
     * mainDispatcherProvider precedes ioDispatcherProvider in the fields, the constructor, create,
     * get() and the module call. Both are CoroutineDispatcher, so the compiler cannot detect the
     * two being exchanged; keep the order identical everywhere.
     */
    private final javax.inject.Provider<CoroutineDispatcher> mainDispatcherProvider;
    private final javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider;

    /**
     * Only stores the twenty references, with no null checks, so a null provider fails with a
     * NullPointerException only when get() calls it.
     */
    public LogoutMakerFactory(AppModule module,
                              javax.inject.Provider<Context> contextProvider,
                              javax.inject.Provider<LogoutManager> logoutProvider,
                              javax.inject.Provider<OnlineStateManager> settingsProvider,
                              javax.inject.Provider<EndpointManager> endpointManagerProvider,
                              javax.inject.Provider<AuthenticationManager> authenticationManagerProvider,
                              javax.inject.Provider<LoadingItemFactory> authProvider,
                              javax.inject.Provider<RanLoadingItemFactory> sessionProvider,
                              javax.inject.Provider<UploadItemFactory> uploadProvider,
                              javax.inject.Provider<UploadItemFactory> uploaderProvider,
                              javax.inject.Provider<JobScheduler> jobsProvider,
                              javax.inject.Provider<PushRegistration> pushProvider,
                              javax.inject.Provider<IntentHelper> helperProvider,
                              javax.inject.Provider<CompanyUsersManager> companyUsersProvider,
                              javax.inject.Provider<InsightsService> insightsServiceProvider,
                              javax.inject.Provider<SynchronizationServiceHandler> syncServiceHandlerProvider,
                              javax.inject.Provider<ActionsQueueServiceManager> queueServiceManagerProvider,
                              javax.inject.Provider<FileIconLoader> imageLoaderProvider,
                              javax.inject.Provider<CoroutineDispatcher> mainDispatcherProvider,
                              javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
        // Assignments mirror parameter order; none of them calls a provider, so constructing the
        // factory creates no dependency.
        this.module = module;
        this.contextProvider = contextProvider;
        this.logoutProvider = logoutProvider;
        this.settingsProvider = settingsProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.authenticationManagerProvider = authenticationManagerProvider;
        this.authProvider = authProvider;
        this.sessionProvider = sessionProvider;
        this.uploadProvider = uploadProvider;
        this.uploaderProvider = uploaderProvider;
        this.jobsProvider = jobsProvider;
        this.pushProvider = pushProvider;
        this.helperProvider = helperProvider;
        this.companyUsersProvider = companyUsersProvider;
        this.insightsServiceProvider = insightsServiceProvider;
        this.syncServiceHandlerProvider = syncServiceHandlerProvider;
        this.queueServiceManagerProvider = queueServiceManagerProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    /**
     * Static counterpart of the constructor, taking the same twenty arguments in the same order.
     */
    public static LogoutMakerFactory create(AppModule module,
                                            javax.inject.Provider<Context> contextProvider,
                                            javax.inject.Provider<LogoutManager> logoutProvider,
                                            javax.inject.Provider<OnlineStateManager> settingsProvider,
                                            javax.inject.Provider<EndpointManager> endpointManagerProvider,
                                            javax.inject.Provider<AuthenticationManager> authenticationManagerProvider,
                                            javax.inject.Provider<LoadingItemFactory> authProvider,
                                            javax.inject.Provider<RanLoadingItemFactory> sessionProvider,
                                            javax.inject.Provider<UploadItemFactory> uploadProvider,
                                            javax.inject.Provider<UploadItemFactory> uploaderProvider,
                                            javax.inject.Provider<JobScheduler> jobsProvider,
                                            javax.inject.Provider<PushRegistration> pushProvider,
                                            javax.inject.Provider<IntentHelper> helperProvider,
                                            javax.inject.Provider<CompanyUsersManager> companyUsersProvider,
                                            javax.inject.Provider<InsightsService> insightsServiceProvider,
                                            javax.inject.Provider<SynchronizationServiceHandler> syncServiceHandlerProvider,
                                            javax.inject.Provider<ActionsQueueServiceManager> queueServiceManagerProvider,
                                            javax.inject.Provider<FileIconLoader> imageLoaderProvider,
                                            javax.inject.Provider<CoroutineDispatcher> mainDispatcherProvider,
                                            javax.inject.Provider<CoroutineDispatcher> ioDispatcherProvider) {
        return new LogoutMakerFactory(module, contextProvider, logoutProvider, settingsProvider, endpointManagerProvider, authenticationManagerProvider, authProvider, sessionProvider, uploadProvider, uploaderProvider, jobsProvider, pushProvider, helperProvider, companyUsersProvider, insightsServiceProvider, syncServiceHandlerProvider, queueServiceManagerProvider, imageLoaderProvider, mainDispatcherProvider, ioDispatcherProvider);
    }

    /**
     * Lets a caller that already holds every instance build a LogoutMaker without providers. Of
     * its twenty parameters, the first is the module used as receiver; the other nineteen are
     * forwarded to it in exactly the order received.
     */
    public static LogoutMaker provideLogoutMaker(AppModule module, Context context, LogoutManager logout, OnlineStateManager settings, EndpointManager endpointManager, AuthenticationManager authenticationManager, LoadingItemFactory authProvider, RanLoadingItemFactory sessionProvider, UploadItemFactory uploadProvider, UploadItemFactory uploaderProvider, JobScheduler jobsProvider, PushRegistration pushProvider, IntentHelper helperProvider, CompanyUsersManager companyUsersProvider, InsightsService insightsServiceProvider, SynchronizationServiceHandler syncServiceHandlerProvider, ActionsQueueServiceManager queueServiceManagerProvider, FileIconLoader imageLoaderProvider, CoroutineDispatcher mainDispatcherProvider, CoroutineDispatcher ioDispatcherProvider) {
        // If provideLogoutMaker returns null, checkNotNull throws a NullPointerException with this
        // message instead of passing null on.
        return dagger.internal.Preconditions.checkNotNull(module.provideLogoutMaker(context, logout, settings, endpointManager, authenticationManager, authProvider, sessionProvider, uploadProvider, uploaderProvider, jobsProvider, pushProvider, helperProvider, companyUsersProvider, insightsServiceProvider, syncServiceHandlerProvider, queueServiceManagerProvider, imageLoaderProvider, mainDispatcherProvider, ioDispatcherProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public LogoutMaker get() {
        // Providers are called strictly left to right as written, Context first and the io
        // dispatcher last, all before the module runs. If one throws, the ones after it are
        // skipped and no LogoutMaker is built. With no Lazy wrapping, any provider that creates a
        // new object per call does so on each get().
        return provideLogoutMaker(module, contextProvider.get(), logoutProvider.get(), settingsProvider.get(), endpointManagerProvider.get(), authenticationManagerProvider.get(), authProvider.get(), sessionProvider.get(), uploadProvider.get(), uploaderProvider.get(), jobsProvider.get(), pushProvider.get(), helperProvider.get(), companyUsersProvider.get(), insightsServiceProvider.get(), syncServiceHandlerProvider.get(), queueServiceManagerProvider.get(), imageLoaderProvider.get(), mainDispatcherProvider.get(), ioDispatcherProvider.get());
    }
}
