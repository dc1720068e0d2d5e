package com.fenbeza.android.factories;

import com.fenbeza.android.utils.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Clock provider whose only dependency is the module itself.
 */
public final class ClockFactory implements Factory<Clock> {
    private final AppModule module;

    public ClockFactory(AppModule appModule) {
        this.module = appModule;
    }

    public static ClockFactory create(AppModule appModule) {
        return new ClockFactory(appModule);
    }

    public static Clock provideClock(AppModule instance) {
        Clock provideClock = instance.provideClock();
        Preconditions.checkNotNull(provideClock, "Cannot return null from a non-@Nullable @Provides method");
        return provideClock;
    }

    @Override // javax.inject.Provider
    public Clock get() {
        // Calls provideClock on every get(). Whether callers share one Clock is decided
        // by that method, not by this factory.
        return provideClock(this.module);
    }
}
