package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TaskFactory4 implements Factory<UpdateParticipantTaskFactory> {
    /**
     * Takes no dependencies, since the module alone builds the UpdateParticipantTaskFactory. A
     * null result throws NullPointerException.
     */
    public static UpdateParticipantTaskFactory provideTask(ProviderModule module) {
        UpdateParticipantTaskFactory taskFactory = module.provideUpdateParticipantTaskFactory();
        Preconditions.checkNotNull(taskFactory, "Cannot return null from a non-@Nullable @Provides method");
        return taskFactory;
    }
}
