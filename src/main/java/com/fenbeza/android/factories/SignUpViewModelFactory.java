package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.activities.login.SignUpViewModel;
import com.fenbeza.android.activities.tasks.SignUpTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Builds a SignUpViewModel via ViewModelModule.provideSignUpViewModel. SignUpTaskFactory is the
 * type TaskHelperFactory2 provides.
 */
public final class SignUpViewModelFactory implements Factory<SignUpViewModel> {
    /**
     * The six dependencies are forwarded in order without checks. Only a null result throws.
     */
    public static SignUpViewModel createSignUpViewModel(ViewModelModule viewModelModule, Context context, EndpointManager endpointManager, GlobalApplicationSettings globalApplicationSettings, ApiHelper apiHelper, SignUpTaskFactory signUpTaskFactory, CoroutineDispatcher coroutineDispatcher) {
        SignUpViewModel provideSignUpViewModel = viewModelModule.provideSignUpViewModel(context, endpointManager, globalApplicationSettings, apiHelper, signUpTaskFactory, coroutineDispatcher);
        Preconditions.checkNotNull(provideSignUpViewModel, "Cannot return null from a non-@Nullable @Provides method");
        return provideSignUpViewModel;
    }
}
