package com.fenbeza.android.factories;

import com.fenbeza.android.MockHelpersDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies MockHelpersDetector from AppModule.provideMockHelpersDetector, which takes no inputs. Every get()
 * calls it again, and a null result throws NullPointerException.
 */
public final class MockHelpersDetectorFactory implements Factory<MockHelpersDetector> {
    private final AppModule module;

    public MockHelpersDetectorFactory(AppModule module) {
        this.module = module;
    }

    public static MockHelpersDetectorFactory create(AppModule module) {
        return new MockHelpersDetectorFactory(module);
    }

    public static MockHelpersDetector provideMockHelpersDetector(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideMockHelpersDetector(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MockHelpersDetector get() {
        return provideMockHelpersDetector(module);
    }
}
