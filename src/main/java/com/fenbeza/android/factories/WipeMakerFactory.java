/*
 * Provides WipeMaker objects built by AppModule.provideWipeMaker from a Context, EndpointManager,
 * ApiHelper, DocProviderUtils, CoroutineScope, CoroutineDispatcher and AuthSession. get() resolves
 * all seven providers eagerly, in that order, then calls the static provideWipeMaker. That method
 * forwards the values to the module and throws NullPointerException if the module returns null.
 * Nothing is memoized here, so each get() repeats the resolution and the module call.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.provider.DocProviderUtils;
import com.fenbeza.android.utils.WipeMaker;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class WipeMakerFactory implements Factory<WipeMaker> {
    private final AppModule module;
    private final Provider<Context> context;
    private final Provider<EndpointManager> endpointManager;
    private final Provider<ApiHelper> apiHelper;
    private final Provider<DocProviderUtils> docProviderUtils;
    /**
     * Its value is passed to the module under the parameter name g0Var. The scope and the
     * dispatcher are separate bindings, resolved fifth and sixth.
     */
    private final Provider<CoroutineScope> coroutineScope;
    private final Provider<CoroutineDispatcher> coroutineDispatcher;
    private final Provider<AuthSession> authSession;

    public WipeMakerFactory(AppModule module, Provider<Context> provider, Provider<EndpointManager> provider2, Provider<ApiHelper> provider3, Provider<DocProviderUtils> provider4, Provider<CoroutineScope> provider5, Provider<CoroutineDispatcher> provider6, Provider<AuthSession> provider7) {
        this.module = module;
        this.context = provider;
        this.endpointManager = provider2;
        this.apiHelper = provider3;
        this.docProviderUtils = provider4;
        this.coroutineScope = provider5;
        this.coroutineDispatcher = provider6;
        this.authSession = provider7;
    }

    public static WipeMakerFactory create(AppModule module, Provider<Context> provider, Provider<EndpointManager> provider2, Provider<ApiHelper> provider3, Provider<DocProviderUtils> provider4, Provider<CoroutineScope> provider5, Provider<CoroutineDispatcher> provider6, Provider<AuthSession> provider7) {
        return new WipeMakerFactory(module, provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    public static WipeMaker provideWipeMaker(AppModule instance, Context context, EndpointManager endpointManager, ApiHelper apiHelper, DocProviderUtils docProviderUtils, CoroutineScope g0Var, CoroutineDispatcher coroutineDispatcher, AuthSession authSession) {
        WipeMaker provideWipeMaker = instance.provideWipeMaker(context, endpointManager, apiHelper, docProviderUtils, g0Var, coroutineDispatcher, authSession);
        Preconditions.checkNotNull(provideWipeMaker, "Cannot return null from a non-@Nullable @Provides method");
        return provideWipeMaker;
    }

    @Override // javax.inject.Provider
    public WipeMaker get() {
        // If any provider throws, the ones after it are never called and the module is not
        // reached. For example, a failing apiHelper provider leaves docProviderUtils,
        // coroutineScope, coroutineDispatcher and authSession unrequested.
        return provideWipeMaker(this.module, this.context.get(), this.endpointManager.get(), this.apiHelper.get(), this.docProviderUtils.get(), this.coroutineScope.get(), this.coroutineDispatcher.get(), this.authSession.get());
    }
}
