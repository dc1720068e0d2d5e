package com.fenbeza.android.activities.tasks;

import dagger.internal.Factory;

public final class SharingTaskFactoryProvider implements Factory<SharingTaskFactory> {
  @Override
  public SharingTaskFactory get() {
    return newInstance();
  }

  public static SharingTaskFactoryProvider getInstance() {
    return InstanceHolder.instance;
  }

  public static SharingTaskFactory newInstance() {
    return new SharingTaskFactory();
  }

  /**
   * Holder idiom: the shared provider is created lazily, once, when getInstance first loads this
   * class.
   */
  private static final class InstanceHolder {
    private static final SharingTaskFactoryProvider  instance = new  SharingTaskFactoryProvider();
  }
}
