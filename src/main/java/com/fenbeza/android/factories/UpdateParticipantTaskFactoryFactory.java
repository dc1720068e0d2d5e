/*
 * Supplies an UpdateParticipantTaskFactory for injection. Each get call invokes the stored
 * ProviderModule's no-argument provideUpdateParticipantTaskFactory, and a null result is rejected.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpdateParticipantTaskFactoryFactory implements Factory<UpdateParticipantTaskFactory> {
  private final ProviderModule module;

  public UpdateParticipantTaskFactoryFactory(ProviderModule module) {
    this.module = module;
  }

  @Override
  public UpdateParticipantTaskFactory get() {
    return provideUpdateParticipantTaskFactory(module);
  }

  public static UpdateParticipantTaskFactoryFactory create(ProviderModule module) {
    return new UpdateParticipantTaskFactoryFactory(module);
  }

    /**
     * Needs no dependencies beyond the module. If the module returns null, checkNotNull throws a
     * NullPointerException with the message below instead of returning.
     */
    public static UpdateParticipantTaskFactory provideUpdateParticipantTaskFactory(ProviderModule module) {
        UpdateParticipantTaskFactory taskFactory = module.provideUpdateParticipantTaskFactory();
        Preconditions.checkNotNull(taskFactory, "Cannot return null from a non-@Nullable @Provides method");
        return taskFactory;
    }
}
