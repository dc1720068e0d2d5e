/*
 * Dagger factory for RefreshEndpointTaskFactory. getInstance returns a single provider created
 * when InstanceHolder is first loaded. get and newInstance each return a new factory, which is
 * fine because that factory holds no state.
 */
package com.fenbeza.android.activities.tasks;

import dagger.internal.Factory;

public final class RefreshEndpointTaskFactoryProvider implements Factory<RefreshEndpointTaskFactory> {
  @Override
  public RefreshEndpointTaskFactory get() {
    return newInstance();
  }

  public static RefreshEndpointTaskFactoryProvider getInstance() {
    return InstanceHolder.instance;
  }

  public static RefreshEndpointTaskFactory newInstance() {
    return new RefreshEndpointTaskFactory();
  }

  private static final class InstanceHolder {
    private static final RefreshEndpointTaskFactoryProvider  instance = new  RefreshEndpointTaskFactoryProvider();
  }
}
