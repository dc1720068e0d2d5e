/*
 * Assembles a PasscodeLock from PasscodePreferences, a PolicyManager, an IntentHelper, a Clock and
 * an AuthSession. get() resolves those five providers and routes their values through the static
 * providePasscodeLock. That method calls AppModule.providePasscodeLock and rejects a null result.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.utils.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a PasscodeLock built by AppModule.providePasscodeLock. It holds no instance
 * itself, so every get() returns whatever the module builds from fresh provider values.
 */
public final class PasscodeLockFactory implements Factory<PasscodeLock> {
    private final AppModule module;
    /**
     * These field names do not follow the types they supply; the constructor and get() pair them
     * by position, in the order preferences, policy manager, intent helper, clock, auth session.
     */
    private final Provider<PasscodePreferences> stateProvider;
    private final Provider<PolicyManager> policyProvider;
    private final Provider<IntentHelper> helperProvider;
    private final Provider<Clock> utilsProvider;
    private final Provider<AuthSession> authProvider;
    
    /**
     * Stores the five providers without calling them, so no dependency of the lock is built until
     * get().
     */
    public PasscodeLockFactory(AppModule module, Provider<PasscodePreferences> stateProvider, Provider<PolicyManager> policyProvider, Provider<IntentHelper> helperProvider, Provider<Clock> utilsProvider, Provider<AuthSession> authProvider) {
                this.module = module;
                this.stateProvider = stateProvider;
                this.policyProvider = policyProvider;
                this.helperProvider = helperProvider;
                this.utilsProvider = utilsProvider;
                this.authProvider = authProvider;
    }
    
    public static PasscodeLockFactory create(AppModule module, Provider<PasscodePreferences> stateProvider, Provider<PolicyManager> policyProvider, Provider<IntentHelper> helperProvider, Provider<Clock> utilsProvider, Provider<AuthSession> authProvider) {
                return new PasscodeLockFactory(module, stateProvider, policyProvider, helperProvider, utilsProvider, authProvider);
    }
    
    /**
     * Callers that already hold the five objects can use this without a factory; it passes them to
     * the module in the order received.
     */
    public static PasscodeLock providePasscodeLock(AppModule module, PasscodePreferences preferences, PolicyManager policyManager, IntentHelper intentHelper, Clock clock, AuthSession authSession) {
                PasscodeLock providePasscodeLock = module.providePasscodeLock(preferences, policyManager, intentHelper, clock, authSession);
                Preconditions.checkNotNull(providePasscodeLock, "Cannot return null from a non-@Nullable @Provides method");
                return providePasscodeLock;
    }
    
    @Override
    public PasscodeLock get() {
                // The providers are asked left to right before the module runs; if any throws, the
                // later ones are skipped and no lock is built.
                return providePasscodeLock(this.module, this.stateProvider.get(), this.policyProvider.get(), this.helperProvider.get(), this.utilsProvider.get(), this.authProvider.get());
    }
}
